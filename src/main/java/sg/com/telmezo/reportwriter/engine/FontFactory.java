package sg.com.telmezo.reportwriter.engine;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * Fonts and their metrics for the element renderers.
 */
public final class FontFactory {
    private FontFactory() {
    }

    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }

    public static FontMetrics getFontMetrics(Font font) {
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
}
