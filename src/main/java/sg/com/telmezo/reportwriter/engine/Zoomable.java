package sg.com.telmezo.reportwriter.engine;

/**
 * A page view that the page navigator and the zoom box drive: page moves (pages count from 1)
 * and the scale.
 */
public interface Zoomable {
    void first();

    boolean previous();

    boolean next();

    void last();

    boolean gopage(int page);

    int getTotalPage();

    int getCurrentPage();

    void setToFit();

    /** Scales by scaleX/baseX across and scaleY/baseY down. */
    void setZoomScale(float scaleX, float baseX, float scaleY, float baseY);
}
