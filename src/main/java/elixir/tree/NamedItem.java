package elixir.tree;

/**
 * Anything that has a name, such as a tree node or a class-file attribute.
 */
public interface NamedItem
{
    public String getName();
}
