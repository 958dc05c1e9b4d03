package sg.com.telmezo.reportwriter.util;

import elixir.util.Assert;

/**
 * Contains list of strings
 *
 */
public final class StringList
{
    private String[] items;

    /**
     * Creates an empty string list
     */
    public StringList()
    {
        this(0);
    }

    /**
     * Creates a string list of a given number of elements
     */
    public StringList(int nElements)
    {
        items = new String[nElements];
    }

    public StringList(String[] list)
    {
        // The array is shared, not copied, so outside changes to it show through here, and
        // setString writes back into it.
        items = list;
    }

    /**
     * Sets the value of a string at an index position
     *
     * @param index int
     * @param value String
     */
    public void setString(int index, String value)
    {
        // An out-of-range index fails the assertion here rather than raising
        // ArrayIndexOutOfBoundsException.
        Assert.isTrue(index > -1 && index < items.length);
        items[index] = value;
    }

    /**
     * Gets the value of a string at a given position
     *
     * @param index int
     * @return String
     */
    public String getString(int index)
    {
        Assert.isTrue(index > -1 && index < items.length);
        return items[index];
    }

    /**
     * Get the length of this StringList
     *
     * @return int
     */
    public int length()
    {
        return items.length;
    }
}
