/*
 * Turns style strings from the report model into AWT colours and fonts. Colour names and decimal
 * RGB numbers become Color objects. A font name, weight, size and italic flag become a Font, which
 * is either returned or set on a Graphics.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import sg.com.telmezo.reportwriter.util.RectangleUtils;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

public final class StyleUtil implements IModelConstant {
    public static void setFontColor(Graphics g, String foreColor) {
        Color color = getColor(foreColor);
        g.setColor(color);
    }

    /**
     * Names must match one of thirteen fixed names exactly, including case. Anything else is
     * parsed as a decimal integer whose low 24 bits give an opaque colour, so 16711680 is red and
     * -1 is white. A string that does not parse, such as purple, stays black.
     */
    public static Color getColor(String c) {
        Color color = Color.black;
        if(c.equals("Black"))
            color = Color.black;
        else
        if(c.equals("Blue"))
            color = Color.blue;
        else
        if(c.equals("Cyan"))
            color = Color.cyan;
        else
        if(c.equals("Dark Gray"))
            color = Color.darkGray;
        else
        if(c.equals("Gray"))
            color = Color.gray;
        else
        if(c.equals("Green"))
            color = Color.green;
        else
        if(c.equals("Light Gray"))
            color = Color.lightGray;
        else
        if(c.equals("Magenta"))
            color = Color.magenta;
        else
        if(c.equals("Orange"))
            color = Color.orange;
        else
        if(c.equals("Pink"))
            color = Color.pink;
        else
        if(c.equals("Red"))
            color = Color.red;
        else
        if(c.equals("White"))
            color = Color.white;
        else
        if(c.equals("Yellow"))
            color = Color.yellow;
        else{
            //otherwise a numeric RGB value, falling back to black
            try {
                int rgb = Integer.parseInt(c);
                color = new Color(rgb);
            }catch(NumberFormatException nfe) {
            }
        }
        return color;
    }

    public static Font getFont(String fontName, String weight, String size, String italic) {
        Font font = null;
        // Only exactly Bold and Yes set style bits; BOLD is 1 and ITALIC is 2, so their sum works
        // as a bitwise OR and gives 3 for bold italic.
        int b = weight.equals("Bold")?Font.BOLD:Font.PLAIN;
        int i = italic.equals("Yes")?Font.ITALIC:Font.PLAIN;
        font = new Font(fontName, b+i, RectangleUtils.intValue(size));
        return font;
    }

    /**
     * Builds the same font as getFont from the same rules and sets it on g instead of returning
     * it.
     */
    public static void setFont(Graphics g, String fontName, String weight, String size, String italic) {
        int b = weight.equals("Bold")?Font.BOLD:Font.PLAIN;
        int i = italic.equals("Yes")?Font.ITALIC:Font.PLAIN;
        Font font = new Font(fontName, b+i, RectangleUtils.intValue(size));
        g.setFont(font);
    }
}
