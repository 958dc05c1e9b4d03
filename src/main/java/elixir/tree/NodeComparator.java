package elixir.tree;

import elixir.util.Sorter;

/**
 * Orders tree nodes by name, ignoring case.
 */
public class NodeComparator implements Sorter.Comparison
{
    public boolean lessThan(Object a, Object b)
    {
        return ((NamedItem) a).getName().compareToIgnoreCase(((NamedItem) b).getName()) < 0;
    }
}
