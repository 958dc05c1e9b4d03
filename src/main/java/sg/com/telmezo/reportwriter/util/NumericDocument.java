package sg.com.telmezo.reportwriter.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Allows for only digits to be entered in a document. Handles String insertions as well
 * as individual keypress entry
 *
 */
public final class NumericDocument
    extends PlainDocument
{
//Types of numeric documents
    public static final int DIGITS_ONLY = 0;
    /**
     * There is no constant for 1; any type other than 0 or 2 leaves filter null.
     */
    public static final int DIGITS_AND_DOT = 2;

//The type of filter to use
    InsertFilter filter;

    /**
     * Default constructor
     */
    public NumericDocument()
    {
//By default we assign a filter that allow digits and the decimal point character
        filter = new DigitsAndDotFilter();
    }

    /**
     * Constructor with a given type of filter to use
     */
    public NumericDocument(int type)
    {
        // With an unknown type no filter is set, and the first insertString then throws
        // NullPointerException.
        if (type == DIGITS_AND_DOT)
            filter = new DigitsAndDotFilter();
        else if (type == DIGITS_ONLY)
            filter = new DigitsOnlyFilter();

    }

    public void insertString(int offset, String string, AttributeSet attr)
        throws BadLocationException
    {
        // The filter runs before the text is stored and throws on any disallowed character, so a
        // rejected string leaves the document unchanged. Note it throws NumberFormatException,
        // which is not a BadLocationException.
        filter.insertString(offset, string, attr);
        super.insertString(offset, string, attr);
    }

    interface InsertFilter
    {
        public void insertString(int offset, String string, AttributeSet attr)
            throws BadLocationException;
    }

    /** Allows all the digits 0-9 */
    private final class DigitsOnlyFilter
        implements InsertFilter
    {
        private final NumericDocument owner = NumericDocument.this;

        public void insertString(int offset, String string, AttributeSet attributes)
            throws BadLocationException
        {
            for (int i = 0; i < string.length(); i++)
            {
                char ch = string.charAt(i);
                // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
                if (!Character.isDigit(ch))
                    throw new NumberFormatException();
            }
        }
    }

    private final class DigitsAndDotFilter
        implements InsertFilter
    {
        private final NumericDocument owner = NumericDocument.this;

        public void insertString(int offset, String string, AttributeSet attributes)
            throws BadLocationException
        {
            for (int i = 0; i < string.length(); i++)
            {
                char ch = string.charAt(i);
                // Dots are accepted anywhere and any number of times, so "1..2" passes this
                // filter.
                if (!Character.isDigit(ch) && ch != '.')
                    throw new NumberFormatException();
            }
        }
    }
}
