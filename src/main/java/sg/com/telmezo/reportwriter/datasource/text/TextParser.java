package sg.com.telmezo.reportwriter.datasource.text;

import elixir.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
/////// TextParser
/////// This class is to parse the text source into  repeating rows, and the object is TextRow
/////// It is a concrete class. To create a TextParser, use the constructor with all the required parameters
///////////////////////////////////////////////////////////////////////////////
final class TextParser
{

    /**
     * Row cap applied by each reader when partial is set.
     */
    static int maxRows = 10;
    public static int FORMAT_DELIMITED = 0;
    public static int FORMAT_SPACE_DELIMITED = 1;
    public static int FORMAT_FIXED_WIDTH = 2;
    public static int FORMAT_ROW = 3;
    URL url = null;
    File file = null;
    String delimiter;
    boolean firstRowIsFieldName = false;
    boolean quoted = false;

    String textQualifier;
    int format;

    private boolean partial = false;
    private String encoding = "";

    ///////////////////////////////////////////////////////////////////////////////
    /////// TextParser(String pFileOrURL, int pFormat, String pDlim, boolean pPartial, boolean pIsFieldName, String pQulifier, String pEncoding)
    /////// @param pFileOrURL: file name(URL name) to read text from
    /////// @param pFormat: Format of the text file such as delimeted, fixed width
    /////// @param pDlim: delimeter of the file 
    /////// @param pPartial: whether to read all the lines(true: oly read part of the lines)
    /////// @param pIsFieldName: whether the first row of the file is field name
    /////// @param pQualifier: Qulifier of the file such as quotation mark or '.
    /////// @param pEncoding: encoding name of the file
    ///////
    /////// @exception Exception
    ///////////////////////////////////////////////////////////////////////////////
    public TextParser(String pFileOrURL, int pFormat, String pDlim, boolean pPartial, boolean pIsFieldName, String pQulifier, String pEncoding) throws Exception
    {

        this(pFileOrURL, pFormat, pDlim, pEncoding);
        partial = pPartial;
        firstRowIsFieldName = pIsFieldName;
        textQualifier = pQulifier;

        // Stripping is turned on only for a double or single quote. Any other qualifier leaves
        // cells as read.
        if (textQualifier.equals("\"") || textQualifier.equals("'"))
            quoted = true;

    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// TextParser(String pFileOrURL, int pFormat, String pDlim, String pEncoding)
    /////// @param pFileOrURL: file name(URL name) to read text from
    /////// @param pFormat: Format of the text file such as delimeted, fixed width
    /////// @param pDlim: delimeter of the file
    /////// @param pEncoding: encoding name of the file
    ///////
    /////// @exception Exception
    ///////////////////////////////////////////////////////////////////////////////
    public TextParser(String pFileOrURL, int pFormat,
                      String pDlim, String pEncoding) throws Exception
    {
        String fileOrURL = pFileOrURL.trim();

        if (!fileOrURL.startsWith("file://") && !fileOrURL.startsWith("http://"))
        {
            this.file = new File(fileOrURL);
            if (!file.exists())
                throw (new Exception("Text Datasource: Data file cannot be found " + fileOrURL));
            if (!file.canRead())
                throw (new Exception("Text Datasource: Data file cannot be read " + fileOrURL));
        }
        else
        {
            this.url = new URL(fileOrURL);
        }
        this.delimiter = new String(pDlim);
        this.format = pFormat;
        this.encoding = pEncoding;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getRows()
    ///////
    /////// @return   an array of TextRow
    /////// Get the set of rows from the data source
    /////// if pIsFieldName is true, then the first row will be considered as title
    ///////////////////////////////////////////////////////////////////////////////
    public TextRow[] getRows()
    {
        Vector rows = null;

        try
        {
            BufferedReader br = null;
            FileInputStream fis = null;
            // URL streams get a 4096-byte buffer. Both paths decode with the given encoding name.
            if (url != null)
                br = new BufferedReader(new InputStreamReader(
                        new BufferedInputStream(this.url.openStream(), 4096)
                        , encoding));
            else
            {
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis, encoding));
            }
            if (format == FORMAT_DELIMITED)
                rows = readDelimitedRows(br);

            else if (format == FORMAT_SPACE_DELIMITED)
                rows = readSpaceDelimitedRows(br);
            else if (format == FORMAT_FIXED_WIDTH)
                rows = readFixedWidthRows(br);
            else if (format == FORMAT_ROW)
                rows = readSingleColumnRows(br);
            br.close();
            if (fis != null)
                fis.close();
        }
        catch (Exception e)
        {
            System.err.println("Exception: " + e);
        }

        // The header line is dropped only when there are at least two rows, so a file holding a
        // single line returns it as data.
        int offset = (firstRowIsFieldName && rows.size() > 1) ? 1 : 0;
        TextRow[] trows = new TextRow[rows.size() - offset];
        for (int i = 0; i < trows.length; i++)
        {
            trows[i] = (TextRow) rows.elementAt(i + offset);
        }
        return trows;

    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getLines()
    ///////
    /////// @return   String array
    /////// Get an array of strings by splitting the whole file into lines
    ///////////////////////////////////////////////////////////////////////////////
    public final String[] getLines()
    {
        BufferedReader br1 = null;
        try
        {
            String aRow = null;
            BufferedReader br = null;
            FileInputStream fis = null;

            if (url != null)

                br = new BufferedReader(new InputStreamReader(
                        new BufferedInputStream(this.url.openStream(), 4096)
                        , encoding));
            else
            {
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis, encoding));
            }

            // This goes through the single-column reader, so partial also caps the lines here and
            // qualifier stripping applies to each line.
            Vector rows = this.readSingleColumnRows(br);
            int size = rows.size();
            String[] lines = new String[size];
            for (int i = 0; i < size; i++)
            {
                lines[i] = ((TextRow) rows.elementAt(i)).getItemAt(0);
            }
            if (br != null)
                br.close();

            return lines;
        } catch (Exception e)
        {
            System.err.println("Exception: " + e);
        }
        return new String[0];
    }

    // sub methods that read a line from br
    public final String readLine(BufferedReader br)
    {
        String aLine = null;
        try
        {
            // An IOException is printed and reported as null, which ends every read loop the same
            // way as end of input.
            aLine = br.readLine();
        }
        catch (Exception e)
        {
            System.err.println("Exception: " + e);
        }
        return aLine;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// protected Vector readSingleColumnRows(BufferedReader pBr) throws IOException
    ///////
    /////// @return   Vector which contains all rows of the text file, and the text file has
    ///////          just one column
    /////// Read all rows of the text source and save it to a Vector
    ///////////////////////////////////////////////////////////////////////////////
    protected Vector readSingleColumnRows(BufferedReader pBr) throws IOException
    {
        Vector rows = new Vector();
        String aLine = readLine(pBr);
        int max = 0;
        while (null != aLine)
        {
            TextRow aRow = new TextRow(1);

            storeCell(aRow, aLine, 0);
            rows.addElement(aRow);
            aLine = readLine(pBr);
            // The cap is checked after a row is stored, so partial yields at most maxRows rows, 10
            // by default.
            if (partial && rows.size() >= TextParser.maxRows) aLine = null;
        }
        return rows;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// protected Vector readSpaceDelimitedRows(BufferedReader pBr) throws IOException
    ///////////////////////////////////////////////////////////////////////////////
    protected Vector readSpaceDelimitedRows(BufferedReader pBr) throws IOException
    {
        StringTokenizer tempst1;
        Vector rows = new Vector();
        StringTokenizer ste = null;
        String dlm = "";
        int columnCount = -1;
        String aLine = readLine(pBr);
        while (null != aLine)
        {
            TextRow aRow;
            // The first line fixes the column count for every row. Tokens are split on runs of
            // space, tab, newline, carriage return or form feed. Later lines with more tokens are
            // cut, and fewer tokens leave trailing cells null. A first line a b c gives 3 columns,
            // and a later x y leaves the third cell null.
            if (columnCount == -1)
            {
                columnCount = 0;
                tempst1 = new StringTokenizer(aLine);
                while (tempst1.hasMoreTokens())
                {
                    tempst1.nextToken();
                    columnCount++;
                }
                aRow = new TextRow(columnCount);
            }
            else
            {
                aRow = new TextRow(columnCount);
            }
            ste = new StringTokenizer(aLine);
            int index = 0;
            while (index < columnCount && ste.hasMoreTokens())
            {
                storeCell(aRow, ste.nextToken(), index++);
            }
            rows.addElement(aRow);
            aLine = readLine(pBr);
            if (partial && rows.size() >= TextParser.maxRows) aLine = null;
        }
        return rows;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// protected Vector readDelimitedRows(BufferedReader pBr) throws IOException
    ///////////////////////////////////////////////////////////////////////////////
    protected Vector readDelimitedRows(BufferedReader pBr) throws IOException
    {
        StringTokenizer tempst1;
        Vector rows = new Vector();
        StringTokenizer ste = null;
        String dlm = "";
        int columnCount = -1;
        String aLine = readLine(pBr);

        while (null != aLine)
        {
            TextRow aRow;

            // Determine the number of columns
            if (columnCount == -1)
            {
                columnCount = 0;
                // StringTokenizer treats every character of delimiter as a separator and skips
                // empty fields, so a first line a,,b counts 2 columns.
                tempst1 = new StringTokenizer(aLine, delimiter);
                while (tempst1.hasMoreTokens())
                {
                    tempst1.nextToken();
                    columnCount++;
                }
                aRow = new TextRow(columnCount);
            }
            else
            {
                aRow = new TextRow(columnCount);
            }

            // Cells are split on the first character of delimiter only, so the delimiter must be
            // non-empty. The split does not see the text qualifier, so a delimiter inside quotes
            // still starts a new cell.
            String[] parts = StringUtil.arrayOfSubstrings(aLine, delimiter.toCharArray()[0]);

            // Put the cell contents in the row.
            int index = 0;
            // Parts beyond the column count are dropped, and missing ones leave null cells.
            while (index < columnCount && index < parts.length)
            {
                storeCell(aRow, parts[index], index++);
            }
            rows.addElement(aRow);
            aLine = readLine(pBr);
            if (partial && rows.size() >= TextParser.maxRows) aLine = null;
        }
        return rows;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// protected Vector readFixedWidthRows(BufferedReader pBr) throws IOException
    ///////////////////////////////////////////////////////////////////////////////
    protected Vector readFixedWidthRows(BufferedReader pBr) throws IOException
    {
        Vector rows = new Vector();
        // Each value is the offset at which a column ends, counted from the line start, not a
        // width, because each cell starts where the previous one ended. Values must be integers,
        // or parseInt throws out of this method, and must rise for the cells to be filled.
        StringTokenizer temps1 = new StringTokenizer(delimiter, ",");
        int aColumnCount = 0;
        while (temps1.hasMoreTokens())
        {
            aColumnCount++;
            temps1.nextToken();
        }

        int[] aCellLength = new int[aColumnCount];
        temps1 = new StringTokenizer(delimiter, ",");
        int index = 0;
        while (temps1.hasMoreTokens())
        {
            aCellLength[index] = Integer.parseInt(temps1.nextToken());
            index++;
        }


        StringTokenizer ste = null;
        String dlm = "";
        String aLine = readLine(pBr);
        while (null != aLine)
        {
            // A row has one cell more than there are breaks, and the last cell takes the rest of
            // the line. With breaks 5,12 the line ABCDEFGHIJKLMNOP gives ABCDE, FGHIJKL and MNOP.
            TextRow aRow = new TextRow(aColumnCount + 1);
            int start = 0;
            int end = 0;
            for (int i = 0; i < aColumnCount + 1; i++)
            {
                if (i == aColumnCount)
                    end = aLine.length();
                else
                    end = aCellLength[i];
                try
                {
                    // A line shorter than a break makes substring throw. That cell stays null, and
                    // the next one still starts at the break.
                    storeCell(aRow, aLine.substring(start, end), i);
                }
                catch (Exception e)
                {
                    System.err.println("Exception: " + e);
                }
                start = end;
            }
            rows.addElement(aRow);
            aLine = readLine(pBr);
            if (partial && rows.size() >= TextParser.maxRows) aLine = null;
        }
        return rows;
    }

    public void setPartial(boolean pPartial)
    {
        partial = pPartial;
    }

    public boolean isPartial()
    {
        return this.partial;
    }

    /**
     * Removes at most one qualifier character from each end, and only when present, so a lone
     * qualifier becomes an empty cell. Qualifiers inside the text are kept.
     */
    private final void storeCell(TextRow thisRow, String cellValue, int index)
    {
        if (quoted)
        {
            if (cellValue.startsWith(textQualifier))
                cellValue = cellValue.substring(1);
            if (cellValue.endsWith(textQualifier))
                cellValue = cellValue.substring(0, cellValue.length() - 1);
        }
        thisRow.setItemAt(cellValue, index);
    }

}
