/*
 * Turns font name, style and size strings into AWT Font objects and caches each result under a key
 * built from the three strings. The constructor picks a provider once: the attribute-based one
 * when java.awt.font.TextAttribute can be loaded, otherwise the Toolkit-based one. Static helpers
 * convert style names to Font style bits and back, and a single shared instance is built when the
 * class initialises.
 */
package com.alvator.awt;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Map;

public final class FontManager  {

    public static final String PLAIN_STYLE  = "plain";
    public static final String NORMAL_STYLE = "normal";
    public static final String BOLD_STYLE   = "bold";
    public static final String ITALIC_STYLE = "italic";

    public static String[] STYLE_NAMES = { PLAIN_STYLE, BOLD_STYLE, ITALIC_STYLE, "bold+italic"};
    public static String[] FONT_SIZES  = { "8", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "26", "38"};

    public static String[] fontList;

    /**
     * Built during class initialisation, so current() returns the same object for the life of the
     * class.
     */
    public static FontManager INSTANCE = makeFontManager();

    public static FontManager current() {
        return INSTANCE;
    }

    public static FontManager makeFontManager() {
        return new FontManager();
    }

    /**
     * Chosen once in the constructor; every getFont and getFontList call goes through it.
     */
    private FontProvider provider;
    protected FontManager() {
        try {
            // fails when the TextAttribute API is not available
            Class.forName("java.awt.font.TextAttribute");
            provider = new AttributedFontProvider();
        } catch (Exception ex) {
            provider = new ToolkitFontProvider();
        }
    }

    /**
     * Maps the concatenated name, style and size strings to a Font; for example "Serif", "bold",
     * "12" is stored under "Serifbold12".
     */
    private Hashtable fontCache = new Hashtable(5);

    public  Font getFont(final String fontname, final String style, final String size) {
        final StringBuffer fontKey = new StringBuffer(fontname).append(style).append(size);

        // The raw style string is part of the key, so "normal" and "plain" are cached separately
        // even though both resolve to Font.PLAIN.
        Object obj = fontCache.get(fontKey.toString());
        if (obj != null)
            return (Font)obj;

        // The style string becomes Font style bits through getStyle(String), which turns unknown
        // names into PLAIN.
        Font font = provider.getFont(fontname, getStyle(style), size);

        fontCache.put(fontKey.toString(), font);

        return font;
    }

    /**
     * Fills the static fontList on the first call and returns the same array afterwards; the lock
     * is this instance.
     */
    public synchronized String[] getFontList() {
        if (fontList == null) {
            fontList = provider.getFontList();
        }
        return fontList;
    }

    public  static synchronized int getStyle(String styleName) {
        int style;

        // Null and any name not in STYLE_NAMES resolve to Font.PLAIN, and that includes
        // NORMAL_STYLE, which the array does not list.
        if (styleName == null)
            return Font.PLAIN;
        
        if (styleName.equals(STYLE_NAMES[0])) {
            style = Font.PLAIN;
        } else if (styleName.equals(STYLE_NAMES[1])) {
            style = Font.BOLD;
        } else if (styleName.equals(STYLE_NAMES[2])) {
            style = Font.ITALIC;
        } else if (styleName.equals(STYLE_NAMES[3])) {
            style = Font.ITALIC | Font.BOLD;
        } else {
            style = Font.PLAIN;
        }

        return style;
    }

    /**
     * Needs an exact match: only BOLD, ITALIC and BOLD|ITALIC get their own names, and any other
     * value, including combinations with other bits, gives "plain".
     */
    public  static synchronized String getStyle(int style) {
        String styleName;

        if (style ==  (Font.ITALIC | Font.BOLD))
            styleName = STYLE_NAMES[3];
        else if (style == Font.BOLD)
            styleName = STYLE_NAMES[1];
        else if (style ==Font.ITALIC)
            styleName = STYLE_NAMES[2];
        else
            styleName = STYLE_NAMES[0];

        return styleName;
    }

    public  static synchronized String[] getSizes() {
        return FONT_SIZES;
    }

    /**
     * Prints every available family name, then every font with its maximum character bounds,
     * measured with the render context of an offscreen 100x100 image.
     */
    public static void main(String args[]) {     
        String fontList[] = GraphicsEnvironment
                                .getLocalGraphicsEnvironment()
                                .getAvailableFontFamilyNames();
        System.out.println("font family");
        for (int i = 0; i < fontList.length; i++) {
            System.out.println(fontList[i]);                            
        }
        System.out.println("font family");     
        Font fonts[]= GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB );
        Graphics2D g = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(image);
        FontRenderContext r =  g.getFontRenderContext();
        System.out.println("font");   
        for (int i = 0; i < fonts.length; i++) {
            System.out.println(fonts[i]);
            System.out.println(fonts[i].getMaxCharBounds(r));                                

        }
        System.out.println("font");     
    }

    /**
     * The size string is parsed as an integer, so a value such as "12.5" throws
     * NumberFormatException.
     */
    static class ToolkitFontProvider implements FontProvider {
        public Font getFont(String fontname, int fontStyle, String fontSize) {
            return new Font(fontname, fontStyle, Integer.valueOf(fontSize).intValue());
        }

        public String[] getFontList() {
            return Toolkit.getDefaultToolkit().getFontList();
        }
    }
    
    /**
     * Looks up a font by family alone, then derives the style and a float size from it, so
     * fractional sizes are accepted.
     */
    static class AttributedFontProvider implements FontProvider {
        public Font getFont(String fontname, int fontStyle, String fontSize) {
            Map attr = new Hashtable();
            attr.put(TextAttribute.FAMILY, fontname);

            Font font = Font.getFont(attr).deriveFont(fontStyle, Float.parseFloat(fontSize));

            return font;
        }

        public String[] getFontList() {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
    }
    
    /**
     * Contract shared by both providers: resolve a font from a name, style bits and size string,
     * and list the available font names.
     */
    interface FontProvider {
        Font getFont(String fontname, int fontStyle, String fontSize);
        String[] getFontList();
    }
}
