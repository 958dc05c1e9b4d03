package sg.com.telmezo.reportwriter.util;

import java.awt.FontMetrics;

/**
 * Class that allows measurement of the width and height of a text given the font metrics
 */
public final class TextMeasure
{
    private int width = 0;
    private boolean dirty = false;

    //The current text that this is working on
    private StringBuffer buffer;

    //The current font metrics
    private FontMetrics metrics;

    /**
     *  Constructor taking only a font metrics for use 
     */
    public TextMeasure(FontMetrics fontMetrics)
    {
        this(fontMetrics, "");
    }

    /**
     *  Standard constructor taking font metrics and text
     */
    public TextMeasure(FontMetrics fontMetrics, String text)
    {
        metrics = fontMetrics;
        buffer = new StringBuffer(text);
        // Marked dirty so the width is measured on first request rather than in the constructor.
        dirty = true;
    }

    /**
     *  Sets the font to be used in measurement
     */
    public void setFont(FontMetrics fontMetrics)
    {
        metrics = fontMetrics;
        dirty = true;
    }

    public int getWidth()
    {
        // Width is cached and remeasured only after text or font changes, since stringWidth can be
        // costly on long text.
        if (dirty)
            measure();

        return width;
    }

    public int getHeight()
    {
        // Leading is excluded, so stacked lines measured this way touch with no line gap.
        return metrics.getAscent() + metrics.getDescent();
    }

    public TextMeasure append(String text)
    {
        buffer.append(text);
        dirty = true;
        return this;
    }

    public TextMeasure append(char ch)
    {
        buffer.append(ch);
        dirty = true;
        return this;
    }

    public int length()
    {
        return buffer.length();
    }

    public String toString()
    {
        return buffer.toString();
    }

    /**
     * Does the actual dirty work of measurement
     */
    private void measure()
    {
        width = metrics.stringWidth(buffer.toString());
        dirty = false;
    }
}
