/*
 * Records one match in a file, its path, line number, column and line text, as public fields with
 * matching getters.
 */
package elixir.util;

/**
 * SearchResult contains the path and line number of a match in a file.
 */
public class SearchResult2
{
    public String filename;
    public int lineNumber;
    /**
     * FileUtil sets this to the match's start offset plus one.
     */
    public int columnNumber;
    /**
     * FileUtil stores the line trimmed, so the column counts from the untrimmed line.
     */
    public String line;

    public SearchResult2(String filename, int lineNumber, int columnNumber, String line)
    {
        this.filename = filename;
        this.lineNumber = lineNumber;
        this.columnNumber = columnNumber;
        this.line = line;
    }

    protected SearchResult2()
    {
    }

    public String getFilename()
    {
        return filename;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public int getColumnNumber()
    {
        return columnNumber;
    }

    public String getLine()
    {
    	return line;
    }
}
