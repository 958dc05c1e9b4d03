package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;

/**
 * A report section as the layout paginator places it: designed height and width, page-break and
 * keep-together settings, and its layout painting.
 */
public interface PageSection {
    boolean isVisible();

    int getHeight();

    int getWidth();

    /** "None", "Before", "After" or "Before and After". */
    String getForceNewPage();

    boolean isKeepTogether();

    void paintLayout(Graphics g);
}
