package sg.com.telmezo.reportwriter.engine.engine11;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.FontFactory;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * Element implementation for text objects.
 * All element implementation should implement the Renderer and PageNavigator interface
 */
public final class TextElement implements Renderer, PageNavigator, IModelConstant
{
    /**
     * controlSource is the text drawn by the layout paint and the source of the expression
     * evaluated in getActualRect.
     */
    private String controlSource;
    private String runningSum;
    private String locale;
    private String format;
    private boolean visible;
    private boolean hideDuplicates;
    private boolean canGrow;
    private boolean canShrink;
    private int left;
    private int top;
    private int width;
    private int height;
    private String backStyle;
    private Color backColor;
    private String borderStyle;
    private Color borderColor;
    private int borderWidth;
    private Color fontColor;
    private boolean underline;
    private String textAlign;
    /**
     * Starts empty, so the first value is always shown unless it evaluates to an empty string.
     */
    private String lastValue = "";

    //support
    private TextBlock textBlock;
    private Font font;
    private Rectangle bounds;
    private Rectangle actualBounds;
    private Rectangle textBounds;
    private IModel model;
    private FontMetrics fontMetrics;
    private boolean autoWrap;
    private Script scriptEngine;
    private String expression;

    /**
     * Constructor. Performs initialization steps.
     * @param model Model object
     */
    public TextElement(IModel model)
    {
        // The model and textBlock must exist before format() runs, because format() configures
        // textBlock from model properties.
        this.model = model;
        textBlock = new TextBlock();
        // The script engine is taken once, when the element is built. Every later evaluation uses
        // this same engine.
        scriptEngine = ScriptEngine.current();

        format();
    }

    /**
     * Return the model name of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public String getModelName()
    {
        return model.getPropertyValue("Model Name");
    }

    /**
     * Return name of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public String getName()
    {
        return model.getPropertyValue("Name");
    }

    /**
     * Return flag if this element can grow.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public boolean isCanGrow()
    {
        return canGrow;
    }

    /**
     * Return flag if this element can shrink.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public boolean isCanShrink()
    {
        return canShrink;
    }

    /**
     * Return the default bounds/size of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getDefaultRect()
    {
        return bounds;
    }

    /**
     * Return the actual bounds/size of this element after laying out its contents.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getActualRect()
    {
        // Each call runs the expression again and changes lastValue and textBlock, so calling
        // twice for one record can hide a value as a duplicate.
        String tmpEval = scriptEngine.evaluateValue(expression).trim();

        //check result
        if(tmpEval.equals("()"))
        {
            //make this empty to prevent "()" from appearing in report doc
            tmpEval = "";
        }
        else if(tmpEval.startsWith("\"") && tmpEval.endsWith("\""))
        {
            //remove the quotation marks
            tmpEval = tmpEval.substring(1, tmpEval.length() - 1);
        }

        //set result as text
        if(hideDuplicates)
        {
            // Compares with the last shown value only. The pair A, A, B, B shows A, empty, B,
            // empty.
            if(lastValue.equals(tmpEval.toString()))
            {
                //hide duplicates
                textBlock.setString("");
            }
            else
            {
                //update buffer
                lastValue = tmpEval.toString();
                textBlock.setString(lastValue);
            }
        }
        else
        {
            textBlock.setString(tmpEval);
        }
        // format() must run before getHeight, and before paint(Graphics) draws the already
        // formatted block.
        textBlock.format();

        //get the width/height
        int height = textBlock.getHeight();

        //set the actual bounds
        actualBounds = new Rectangle(bounds);

        //decide if the element can grow
        if(height > bounds.height && canGrow)
        {
            // textBounds is changed in place and is never reset, so a later record still starts
            // from the last grown or shrunk height.
            textBounds.height = height;
            // Adds the border on both sides. A text height of 40 with border width 2 gives a
            // height of 44.
            actualBounds.height = height + (borderWidth * 2);
        }

        //decide if the element can shrink
        else if(height < bounds.height && canShrink)
        {
            textBounds.height = height;
            actualBounds.height = height + (borderWidth * 2);
        }

        // paint(Graphics) uses this rectangle, so getActualRect must be called before the plain
        // paint, or actualBounds is null.
        return actualBounds;
    }

    /**
     * Paint with offset to the specified graphics object.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics graphics, int offsetX, int offsetY)
    {
        //keep track of the actual bounds
        bounds.x = offsetX;
        // Only x and y are moved. The stored width and height stay as they came from the model.
        bounds.y = offsetY;

        //keep track of the actual text bounds with respect to the border width
        textBounds.x = bounds.x + borderWidth;
        // The text area moves with the offset and stays inside the border by the border width.
        textBounds.y = bounds.y + borderWidth;

        //paint content
        paintText(graphics);

        //check border style to determine how to paint this object
        if(borderStyle.equals("Transparent"))
            TextBlock.paintBorder(graphics, bounds, "Solid", 1, Color.lightGray);
        else
            TextBlock.paintBorder(graphics, bounds, borderStyle, borderWidth, borderColor);
    }

    /**
     * Paint this element for layout purposes.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paintLayout(Graphics graphics)
    {
        //layout does not resize element
        if(visible)
        {
            // Layout painting draws the raw control source text, not the evaluated value, at the
            // model size.
            paintText(graphics);

            // The border is drawn after the text so that it stays on top of any text that is
            // clipped at the edge.
            TextBlock.paintBorder(graphics, bounds, borderStyle, borderWidth, borderColor);
        }
    }

    /**
     * Paint this element even in grown or shrank condition.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics g)
    {
        // The plain paint relies on getActualRect having set actualBounds and formatted textBlock
        // for this record.
        if(visible)
        {
            //paint content with grown/shrank settings
            paintGrownText(g);

            //draw border with grown/shrank settings
            TextBlock.paintBorder(g, actualBounds, borderStyle, borderWidth, borderColor);
        }
    }

    /**
     * Retrieve the properties defined in the Model object and assign them locally.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public void format()
    {
        //preparation/gathering properties
        controlSource = model.getPropertyValue("Control Source");
        runningSum = model.getPropertyValue("Running Sum");
        locale = model.getPropertyValue("Locale");
        format = model.getPropertyValue("Format");
        // Every flag is true only for the exact string "Yes". A missing property throws a
        // NullPointerException.
        visible = model.getPropertyValue("Visible").equals("Yes");
        hideDuplicates = model.getPropertyValue("Hide Duplicates").equals("Yes");
        canGrow = model.getPropertyValue("Can Grow").equals("Yes");
        canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
        left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));
        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
        width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
        backStyle = model.getPropertyValue("Back Style");
        backColor = StyleUtil.getColor(model.getPropertyValue("Back Color"));
        borderStyle = model.getPropertyValue("Border Style");
        borderColor = StyleUtil.getColor(model.getPropertyValue("Border Color"));
        borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));
        fontColor = StyleUtil.getColor(model.getPropertyValue("Font Color"));
        autoWrap = model.getPropertyValue("Auto Wrap").equals("Yes");
        //fonts
        String name = model.getPropertyValue("Font Name");
        // A Font Size value that is not a number throws NumberFormatException, and the font is
        // then left unset.
        int size = Integer.valueOf(model.getPropertyValue("Font Size")).intValue();
        // BOLD and ITALIC are separate bits, so adding them gives the bold italic style.
        int style = (model.getPropertyValue("Font Weight").equals("Bold") ? Font.BOLD : 0) + (model.getPropertyValue("Font Italic").equals("Yes") ? Font.ITALIC : 0);
        underline = model.getPropertyValue("Font Underline").equals("Yes");
        textAlign = model.getPropertyValue("Text Align");
        //text
        font = FontFactory.createFont(name, style, size);
        bounds = new Rectangle(left, top, width, height);
        // The text area is inset by the border on each side. With width 100 and border 2, the text
        // width is 96.
        textBounds = new Rectangle(left + borderWidth, top + borderWidth, width - (borderWidth * 2), height - (borderWidth * 2));
        fontMetrics = FontFactory.getFontMetrics(font);
        //textBlock
        textBlock.setRectWidth(textBounds.width);
        textBlock.setFontMetric(fontMetrics);
        textBlock.setTextAlignment(textAlign);
        textBlock.setUnderline(underline);
        textBlock.setAutoWrap(autoWrap);

        //build the expression for evaluation
        if(controlSource.startsWith("="))
        {
            // An "=" at the start marks an expression. The rest is passed to the script engine
            // after the brackets are rewritten.
            expression = controlSource.substring(1, controlSource.length());

            //replace all occurrence of objects
            expression = StringUtil.findAndReplace(expression, new String[] {"[", "]"}, new String[] {"(obj \"", "\")"});
        }
        else if(runningSum.equals("Over Group"))
        {
            // Control Source is inserted without escaping, so a name that contains a quote breaks
            // the expression.
            expression = new StringBuffer().append("(get-running-sum-overgroup \"").append(this.controlSource).append("\")").toString();
        }
        else if(runningSum.equals("Over All"))
        {
            expression = new StringBuffer().append("(get-running-sum-overall \"").append(this.controlSource).append("\")").toString();
        }
        else
        {
            // A plain field name is looked up as an object. This is the default when there is no
            // running sum.
            expression = new StringBuffer().append("(obj \"").append(this.controlSource).append("\")").toString();
        }

        //support locale formatting
        if(this.format.trim().length() > 0)
        {
            // Wraps the expression with the format, the report locale and the element locale, so
            // the value is formatted after it is evaluated.
            StringBuffer temp = new StringBuffer();
            temp.append("(format-locale ").append(expression).append(" ");
            temp.append("\"").append(format.trim()).append("\" ");
            // The report locale is read from the current report each time format() runs.
            temp.append("\"").append(getReportLocale()).append("\" ");
            temp.append("\"").append(this.locale).append("\")");
            expression = temp.toString();
        }
    }

    //******************************************************************************
    //                      Convenience Methods
    //******************************************************************************

    /**
     * Draws the text and formats it to a text block.
     */
    private void paintText(Graphics g)
    {
        //fill in background; other back styles let the page background show through
        if(backStyle.equals("Normal"))
        {
            g.setColor(backColor);
            // The fill is one pixel smaller on the right and bottom, so it stays inside a border
            // drawn at the outer edge.
            g.fillRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }

        //clip text content
        Rectangle clip = g.getClipBounds();
        // clipRect only narrows the current clip, so the text never draws outside the earlier clip
        // either.
        g.clipRect(textBounds.x, textBounds.y, textBounds.width, textBounds.height);

        //translate to add margins or border
        g.translate(textBounds.x, textBounds.y);

        //paint
        g.setColor(fontColor);
        g.setFont(font);
        // Formats the raw control source, which replaces any value set by getActualRect.
        textBlock.setString(controlSource);
        textBlock.format();
        textBlock.paint(g);

        //reset translation
        g.translate(-textBounds.x, -textBounds.y);

        //reset clip
        g.setClip(clip);
    }

    /**
     * Draws the background and the already formatted text using the grown/shrank bounds.
     */
    private void paintGrownText(Graphics g)
    {
        //fill in background; other back styles let the page background show through
        if(backStyle.equals("Normal"))
        {
            g.setColor(backColor);
            // Uses the grown or shrunk height from getActualRect, one pixel smaller on the right
            // and bottom like the layout fill.
            g.fillRect(actualBounds.x, actualBounds.y, actualBounds.width - 1, actualBounds.height - 1);
        }

        //clip text content
        Rectangle clip = g.getClipBounds();
        g.clipRect(textBounds.x, textBounds.y, textBounds.width, textBounds.height);

        //translate to add margins or border
        g.translate(textBounds.x, textBounds.y);

        //paint...
        g.setColor(fontColor);
        g.setFont(font);
        // Draws the block as formatted by getActualRect, without formatting it again.
        textBlock.paint(g);

        //reset translation
        g.translate(-textBounds.x, -textBounds.y);

        //reset clip
        g.setClip(clip);
    }

    /**
     * Get the default locale from report description.
     * @return The default locale
     */
    private String getReportLocale()
    {
        // Needs a current report. Without one, this call fails during format().
        return ModelFactory.getCurrentReport().getPropertyValue("Locale");
    }
}
