package sg.com.telmezo.reportwriter.engine;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Rendered report pages, as the printers and the XHTML exporter read them.
 */
public interface IReportPreviewRenderer {
    /** Paints page pageNumber (from 1). */
    void paint(Graphics g, int pageNumber);

    int getCount();

    /** Paper size in points. */
    Dimension getPreferredSize();
}
