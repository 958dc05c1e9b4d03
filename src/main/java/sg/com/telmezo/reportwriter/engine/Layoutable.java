package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;

/**
 * A report section as the data paginator lays it out: its height for the current record, its
 * page and column breaks, and its painting.
 */
public interface Layoutable {
    boolean isVisible();

    void validate();

    int getHeight();

    /** Height for the current record, after its elements have grown or shrunk. */
    int getActualHeight();

    void paint(Graphics g);

    String getForceNewPage();

    String getNewRowCol();

    boolean isKeepTogether();

    String getModelName();
}
