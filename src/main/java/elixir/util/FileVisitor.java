package elixir.util;

/**
 * Used by FileUtil.visit to walk a directory hierarchy
 */
public interface FileVisitor
{
    /**
     * Called for each entry that exists and is not a directory.
     */
    void acceptFileName(String pathname);

    /**
     * Returning false skips the directory's contents and its unacceptDirectoryName call.
     */
    boolean acceptDirectoryName(String pathname);

    void unacceptDirectoryName(String pathname);
}
