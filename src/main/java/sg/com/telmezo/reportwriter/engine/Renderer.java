package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * One report element (label, text, line, image, chart ...) drawn by a section.
 */
public interface Renderer {
    String getModelName();

    String getName();

    boolean isCanGrow();

    boolean isCanShrink();

    /** Bounds as designed, in points. */
    Rectangle getDefaultRect();

    /** Bounds for the current record; evaluates the element's content. */
    Rectangle getActualRect();

    /** Moves the element to the given place and paints it. */
    void paint(Graphics g, int x, int y);

    /** Paints the design view. */
    void paintLayout(Graphics g);

    /** Paints the current record as measured by the last getActualRect. */
    void paint(Graphics g);

    /** Reads the element's properties from its model again. */
    void format();
}
