/*
 * Lays out and paints one picture element of a report from the properties of its model, for both
 * the layout view and the rendered output. format() reads the model, and a Picture value that does
 * not start with "=" is loaded once through loadImage(). A value starting with "=" is kept as a
 * script expression that getActualRect() evaluates on each call to choose the image, either from a
 * per-instance cache or from the static hand-over slot filled by setImage(). The paint methods
 * then draw the image into the content rectangle according to the size mode and alignment, and
 * draw the border around it.
 */
package sg.com.telmezo.reportwriter.engine.engine11;

import elixir.ui.ImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.RecordingGraphics;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.engine.RendererFactory;
import sg.com.telmezo.reportwriter.rt.IRenderImage;
import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

public final class ImageRenderer implements Renderer, PageNavigator,
        IModelConstant {
    /**
     * Drawn by the layout painters in place of the picture whenever the Picture property is a
     * formula, since its image is only known once the formula is evaluated.
     */
    private static final ImageIcon LINK_ICON = (ImageIcon) ImageManager
            .getIconResource("sg/com/telmezo/reportwriter/images/imagelink.gif");

    /**
     * Drawn by the layout painters when a fixed Picture source failed to load.
     */
    private static final ImageIcon LINK_MISSING_ICON = (ImageIcon) ImageManager
            .getIconResource("sg/com/telmezo/reportwriter/images/imagelinkmissing.gif");

    /**
     * A formula result equal to this takes the image most recently passed to setImage() instead of
     * loading a source.
     */
    public static final String PICK_UP = "<PickUp>";

    /**
     * Shared by every instance: setImage() stores here, and the PICK_UP path in getActualRect()
     * reads the value and then clears it.
     */
    private static Image currentImage;

    /**
     * Incremented on each setImage(), so every handed-over image gets its own resolvedSource key
     * such as "<PickUp>3".
     */
    private static int imageVersion = 0;

    // REFERENCES
    private IRenderImage renderImage;

    // VARIABLES
    private String elementName;

    private float aspectRatio;

    private Image image;

    /**
     * format() reparses the source only when the trimmed Picture property differs from the value
     * held here.
     */
    private String pictureSpec = "©®®©";

    private String pictureType;

    private String sizeMode;

    private String pictureAlignment;

    private boolean visible;

    private int left, top, width, height;

    private String borderStyle;

    private Color borderColor;

    private int borderWidth;

    /**
     * defaultRect is the whole element box; contentRect is the same box inset by borderWidth on
     * each side, and the image is drawn into it.
     */
    private Rectangle defaultRect, contentRect;

    private IModel model;

    private MediaTracker mediaTracker;

    /**
     * MediaTracker needs a Component; this host's imageUpdate keeps loading going until the image
     * completes or aborts.
     */
    private Component observer;

    private boolean isFormula = false;

    private boolean isLoaded = false;

    private String formulaExpression;

    /**
     * Key of the image currently shown, used for the cache and for the resource name written to
     * RecordingGraphics.
     */
    private String resolvedSource = "";

    private Script scriptContext;

    /**
     * Maps each evaluated formula source to its loaded Image, so a repeated source is not
     * reloaded.
     */
    private Hashtable imageCache = new Hashtable();

    /**
     * Stores an image for the next formula that evaluates to PICK_UP and bumps the version.
     */
    public static void setImage(Image image) {
        currentImage = image;
        imageVersion++;
    }

    public static Image getImage() {
        return currentImage;
    }

    //
    // Constructors and Initialization
    //

    public ImageRenderer(IModel model) {
        this.model = model;
        // The script context is captured once here, so later formula evaluation uses this context
        // rather than whichever one is current at paint time.
        scriptContext = ScriptEngine.current();
        observer = new ImageObserverHost();
        format();
    }

    public String getModelName() {
        return model.getPropertyValue("Model Name");
    }

    public String getName() {
        return model.getPropertyValue("Name");
    }

    public boolean isCanGrow() {
        return false;
    }

    public boolean isCanShrink() {
        return false;
    }

    public Rectangle getDefaultRect() {
        return defaultRect;
    }

    /**
     * For formula pictures, evaluates the expression on every call and loads or fetches the
     * matching image as a side effect; the returned rectangle never changes, because the element
     * cannot grow or shrink.
     */
    public Rectangle getActualRect() {
        if (isFormula) {
            resolvedSource = scriptContext.evaluateValue(formulaExpression);

            resolvedSource = resolvedSource.trim();
            // A result of "()" is treated as no source; a result wrapped in double quotes, such as
            // "\"logo.gif\"", is unquoted to logo.gif.
            if (resolvedSource.equals("()")) {
                resolvedSource = "";
            } else if (resolvedSource.startsWith("\"")
                    && resolvedSource.endsWith("\"")) {
                resolvedSource = resolvedSource.substring(1,
                        resolvedSource.length() - 1);
            }

            if (resolvedSource.equals(PICK_UP)) {
                image = getImage();
                // Clearing the slot means each handed-over image is consumed once; a second
                // evaluation before another setImage() gets null and marks the picture as not
                // loaded.
                currentImage = null; // ask for new image
                resolvedSource = PICK_UP + imageVersion;
                isLoaded = (image != null);
                if (isLoaded) {
                    aspectRatio = (float) image.getWidth(null)
                            / image.getHeight(null);
                }
            } else if (imageCache.containsKey(resolvedSource)) {
                image = (Image) imageCache.get(resolvedSource);
                isLoaded = true;
                aspectRatio = (float) image.getWidth(null)
                        / image.getHeight(null);
            } else {
                // loadImage() stores its result in the image field, which is cached only on
                // success.
                isLoaded = loadImage(resolvedSource);
                if (isLoaded) {
                    imageCache.put(resolvedSource, image);
                    aspectRatio = (float) image.getWidth(null)
                            / image.getHeight(null);
                }
            }
        }
        return defaultRect;
    }

    /**
     * Paints at the given origin by moving both rectangles there first. It draws the link icon for
     * formulas and the missing icon for failed loads, and ignores the Visible property.
     */
    public void paint(Graphics g, int x, int y) {
        defaultRect.x = x;
        defaultRect.y = y;
        contentRect.x = defaultRect.x + borderWidth;
        contentRect.y = defaultRect.y + borderWidth;

        if (isFormula) {
            paintLinkIcon(g);
        } else if (!isLoaded) {
            paintErrorIcon(g);
        } else {
            paintImage(g);
        }
        // A transparent border is still outlined as a 1-point light-gray solid line, so the
        // element's bounds stay visible.
        if (borderStyle.equals("Transparent")) {
            TextBlock.paintBorder(g, defaultRect, "Solid", 1, Color.lightGray);
        } else {
            TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
        }
    }

    //
    // Painter
    //
    public void paintLayout(Graphics g) {
        // Layout-view painting at the stored position; hidden elements draw nothing, and the
        // border is painted with the model's style as it stands.
        if (!visible) {
            return;
        }

        if (isFormula) {
            paintLinkIcon(g);
        } else if (!isLoaded) {
            paintErrorIcon(g);
        } else {
            paintImage(g);
        }
        if (borderStyle.equals("Transparent")) {
            TextBlock.paintBorder(g, defaultRect, "Solid", 1, Color.lightGray);
        } else {
            TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
        }
    }

    /**
     * Output painting: draws the resolved image only, with no placeholder icons; nothing is drawn
     * inside the border when loading failed.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        if (isLoaded) {
            // While recording, the image drawing is bracketed as a resource named
            // "elementName|resolvedSource", so each distinct source or PICK_UP version gets its
            // own name.
            boolean isRecording = g instanceof RecordingGraphics;
            if (isRecording) {
                ((RecordingGraphics) g).beginResourceTrans(elementName + "|"
                        + resolvedSource);
            }
            paintImage(g);
            if (isRecording) {
                ((RecordingGraphics) g).endResourceTrans();
            }
        }
        TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
    }

    /**
     * Rereads every property from the model and rebuilds both rectangles; the source is reloaded
     * only when the Picture value changed.
     */
    public void format() {
        elementName = model.getPropertyValue("Name");

        String newPict = model.getPropertyValue("Picture").trim();
        if (!newPict.equals(pictureSpec)) {
            pictureSpec = newPict;

            if (pictureSpec.startsWith("=")) // formula
            {
                isFormula = true;
                formulaExpression = pictureSpec.substring(1);

                // Square brackets in the formula are paired with "(obj \"" and "\")" before it
                // reaches the script engine.
                formulaExpression = StringUtil
                        .findAndReplace(formulaExpression, new String[]{"[",
                                "]"}, new String[]{"(obj \"", "\")"});
            } else {
                isFormula = false;

                // A fixed source is loaded immediately, and the aspect ratio is taken from the
                // loaded pixel size, for example 400 by 100 gives 4.0.
                isLoaded = loadImage(pictureSpec); // with local file/URL
                if (isLoaded) {
                    aspectRatio = (float) image.getWidth(null)
                            / image.getHeight(null);
                }
            }
        }
        pictureType = model.getPropertyValue("Picture Type");

        sizeMode = model.getPropertyValue("Size Mode");

        pictureAlignment = model.getPropertyValue("Picture Alignment");

        visible = model.getPropertyValue("Visible").equals("Yes");

        left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));

        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));

        width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));

        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));

        borderStyle = model.getPropertyValue("Border Style");

        borderColor = StyleUtil
                .getColor(model.getPropertyValue("Border Color"));

        borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));

        defaultRect = new Rectangle(left, top, width, height);

        // For example, width 100 with border width 2 gives a content width of 96.
        contentRect = new Rectangle(left + borderWidth, top + borderWidth,
                width - 2 * borderWidth, height - 2 * borderWidth);
    }

    private String getTemplatePath() {
        return ModelFactory.getCurrentReport().getHiddenPropertyValue("Template Path");
    }

    /**
     * Returns true only when a non-blank source produced an image that the MediaTracker finished
     * loading without error. It tries the source as a URL first and falls back to a file path,
     * then to a resource from ImageManager.
     */
    private boolean loadImage(String aSource) {
        if (aSource.trim().length() == 0) {
            return false;
        }

        // The previous image is flushed and dropped before anything else is loaded.
        if (image != null) {
            image.flush();
            image = null;
        }

        Object imageConsumer = null;

        try {
            // A malformed URL, or content that is not an ImageProducer so that the cast fails,
            // lands in the catch below and the file fallback is tried.
            URL templateUrl = new URL(aSource);

            imageConsumer = templateUrl.getContent();

            if (imageConsumer != null) {
                image = Toolkit.getDefaultToolkit().createImage(
                        (ImageProducer) imageConsumer);
            }
        } catch (Exception ex) {
            try {
                String aResolvedSource = new String(aSource);

                // A source starting with ./ or ../, or with no separator at all, is prefixed with
                // the template path by plain concatenation, so no separator is inserted between
                // the two.
                if (aSource.startsWith("." + File.separator)
                        || aSource.startsWith(".." + File.separator)
                        || aSource.indexOf(File.separator) == -1) {
                    aResolvedSource = getTemplatePath() + aResolvedSource;
                }

                if ((new File(aResolvedSource)).exists()) {
                    image = Toolkit.getDefaultToolkit().getImage(
                            aResolvedSource);
                } else {
                    // When no such file exists, the unprefixed source is looked up through
                    // ImageManager.
                    image = ImageManager.getImageResource(aSource);
                }

                if (image == null) {
                    return false;
                }
            } catch (Exception ex2) {
                return false;
            }
        }

        // Blocks the calling thread until the image is fully loaded or has failed; an interrupted
        // wait is ignored, and the error check below decides the result.
        mediaTracker = new MediaTracker(observer);
        mediaTracker.addImage(image, 0);

        try {
            mediaTracker.waitForID(0);
        } catch (Exception ex) {
        }

        if (mediaTracker.isErrorAny()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Draws the missing icon at its own pixel size at the top-left of the content area, with no
     * scaling and no clipping to the element.
     */
    private void paintErrorIcon(Graphics g) {
        Rectangle crect = contentRect;

        int contentWidth = LINK_MISSING_ICON.getIconWidth();
        int contentHeight = LINK_MISSING_ICON.getIconHeight();

        int dx1 = 0;
        int dy1 = 0;
        int dx2 = 0;
        int dy2 = 0;

        int sx1 = 0;
        int sy1 = 0;
        int sx2 = sx1 + contentWidth;
        int sy2 = sy1 + contentHeight;

        dx1 = crect.x;
        dy1 = crect.y;
        dx2 = dx1 + contentWidth;
        dy2 = dy1 + contentHeight;
        sx1 = 0;
        sy1 = 0;
        sx2 = sx1 + contentWidth;
        sy2 = sy1 + contentHeight;

        g.drawImage((Image) LINK_MISSING_ICON.getImage(), dx1, dy1, dx2, dy2,
                sx1, sy1, sx2, sy2, null);
    }

    /**
     * Draws the link icon in the same way as the missing icon: at its own size, at the content
     * origin.
     */
    private void paintLinkIcon(Graphics g) {
        Rectangle crect = contentRect;

        int contentWidth = LINK_ICON.getIconWidth();
        int contentHeight = LINK_ICON.getIconHeight();

        int dx1 = 0;
        int dy1 = 0;
        int dx2 = 0;
        int dy2 = 0;

        int sx1 = 0;
        int sy1 = 0;
        int sx2 = sx1 + contentWidth;
        int sy2 = sy1 + contentHeight;

        dx1 = crect.x;
        dy1 = crect.y;
        dx2 = dx1 + contentWidth;
        dy2 = dy1 + contentHeight;
        sx1 = 0;
        sy1 = 0;
        sx2 = sx1 + contentWidth;
        sy2 = sy1 + contentHeight;

        g.drawImage((Image) LINK_ICON.getImage(), dx1, dy1, dx2, dy2, sx1, sy1,
                sx2, sy2, null);
    }

    /**
     * Maps the image into contentRect according to sizeMode: "Stretch" fills the box, "Zoom"
     * scales keeping the aspect ratio, and any other mode draws at native size, cropped to the
     * box. Destination and source corners are computed, then passed to a single drawImage call.
     */
    private void paintImage(Graphics g) {
        if (image != null) {
            Rectangle crect = contentRect;

            int imageWidth = image.getWidth(null);
            int imageHeight = image.getHeight(null);

            int dx1 = 0;
            int dy1 = 0;
            int dx2 = 0;
            int dy2 = 0;

            int sx1 = 0;
            int sy1 = 0;
            int sx2 = sx1 + imageWidth;
            int sy2 = sy1 + imageHeight;

            if (sizeMode.equals("Stretch")) {
                dx1 = crect.x;
                dy1 = crect.y;
                dx2 = dx1 + crect.width;
                dy2 = dy1 + crect.height;
            } else if (sizeMode.equals("Zoom")) {
                // Each zoom factor is the box size divided by the image size on that axis; the
                // smaller factor is the one that fits the image inside the box.
                float zoomWidth = crect.width / (float) imageWidth;
                float zoomHeight = crect.height / (float) imageHeight;

                int wRatio;
                int hRatio;

                // For example, a 200x100 box and a 400x100 image give zoomWidth 0.5 and zoomHeight
                // 1.0, so the width is fixed at 200 and the height becomes 200 / 4.0 = 50.
                if (zoomWidth > zoomHeight) {
                    hRatio = crect.height;
                    wRatio = (int) (hRatio * aspectRatio);
                } else {
                    wRatio = crect.width;
                    hRatio = (int) (wRatio / aspectRatio);
                }

                // When width limits the zoom, only the vertical position uses the alignment; in
                // the example above, "Center" puts dy1 at y + (100 - 50) / 2 = y + 25. An
                // alignment outside the five handled values leaves all destination corners at 0,
                // so nothing is drawn.
                if (zoomWidth < zoomHeight) // zoom according to width
                {
                    if (pictureAlignment.equals("Top Left")
                            || pictureAlignment.equals("Top Right")) {
                        dx1 = crect.x;
                        dy1 = crect.y;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    } else if (pictureAlignment.equals("Bottom Left")
                            || pictureAlignment.equals("Bottom Right")) {
                        dx1 = crect.x;
                        dy1 = crect.y + crect.height - hRatio;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    } else if (pictureAlignment.equals("Center")) {
                        dx1 = crect.x;
                        dy1 = crect.y + (crect.height - hRatio) / 2;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    }
                } else {
                    if (pictureAlignment.equals("Top Left")
                            || pictureAlignment.equals("Bottom Left")) {
                        dx1 = crect.x;
                        dy1 = crect.y;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    } else if (pictureAlignment.equals("Top Right")
                            || pictureAlignment.equals("Bottom Right")) {
                        dx1 = crect.x + crect.width - wRatio;
                        dy1 = crect.y;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    } else if (pictureAlignment.equals("Center")) {
                        dx1 = crect.x + (crect.width - wRatio) / 2;
                        dy1 = crect.y;
                        dx2 = dx1 + wRatio;
                        dy2 = dy1 + hRatio;
                    }
                }

            } else {
                // At native size, any axis larger than the box is cropped: the source rectangle
                // takes the part nearest the alignment corner, or the middle part for "Center".
                if (pictureAlignment.equals("Top Left")) {
                    int wRatio, hRatio;
                    wRatio = imageWidth > crect.width ? crect.width : imageWidth;
                    hRatio = imageHeight > crect.height ? crect.height : imageHeight;

                    dx1 = crect.x;
                    dy1 = crect.y;
                    dx2 = dx1 + wRatio;
                    dy2 = dy1 + hRatio;

                    sx1 = 0;
                    sy1 = 0;
                    sx2 = sx1 + wRatio;
                    sy2 = sy1 + hRatio;
                } else if (pictureAlignment.equals("Top Right")) {
                    int wRatio, hRatio;
                    wRatio = imageWidth > crect.width ? crect.width : imageWidth;
                    hRatio = imageHeight > crect.height ? crect.height : imageHeight;

                    // For example, a 300-wide image in a 200-wide box copies source columns 100 to
                    // 300, its right part, across the full box width.
                    if (imageWidth < crect.width) {
                        dx1 = crect.x + crect.width - imageWidth;
                        dx2 = dx1 + imageWidth;
                        sx1 = 0;
                        sx2 = wRatio;
                    } else {
                        dx1 = crect.x;
                        dx2 = dx1 + crect.width;
                        sx1 = imageWidth - crect.width;
                        sx2 = imageWidth;
                    }
                    sy1 = 0;
                    sy2 = hRatio;

                    dy1 = crect.y;
                    dy2 = dy1 + hRatio;
                } else if (pictureAlignment.equals("Center")) {
                    int wRatio, hRatio;
                    wRatio = imageWidth > crect.width ? crect.width : imageWidth;
                    hRatio = imageHeight > crect.height ? crect.height : imageHeight;
                    if (imageWidth < crect.width) {
                        dx1 = crect.x + (crect.width - imageWidth) / 2;
                        dx2 = dx1 + imageWidth;
                        sx1 = 0;
                        sx2 = wRatio;
                    } else {
                        dx1 = crect.x;
                        dx2 = dx1 + crect.width;
                        // With a 300-wide image and a 200-wide box, the centred crop copies source
                        // columns 50 to 250.
                        sx1 = (imageWidth - crect.width) / 2;
                        sx2 = sx1 + crect.width;
                    }

                    if (imageHeight < crect.height) {
                        dy1 = crect.y + (crect.height - imageHeight) / 2;
                        dy2 = dy1 + imageHeight;
                        sy1 = 0;
                        sy2 = hRatio;
                    } else {
                        dy1 = crect.y;
                        dy2 = dy1 + crect.height;
                        sy1 = (imageHeight - crect.height) / 2;
                        sy2 = sy1 + crect.height;
                    }
                } else if (pictureAlignment.equals("Bottom Left")) {
                    int wRatio, hRatio;
                    wRatio = imageWidth > crect.width ? crect.width : imageWidth;
                    hRatio = imageHeight > crect.height ? crect.height : imageHeight;

                    dx1 = crect.x;
                    dx2 = dx1 + wRatio;
                    sx1 = 0;
                    sx2 = sx1 + wRatio;
                    if (imageHeight < crect.height) {
                        dy1 = crect.y + crect.height - imageHeight;
                        dy2 = dy1 + imageHeight;
                        sy1 = 0;
                        sy2 = hRatio;
                    } else {
                        dy1 = crect.y;
                        dy2 = dy1 + crect.height;
                        sy1 = imageHeight - crect.height;
                        sy2 = imageHeight;
                    }
                } else if (pictureAlignment.equals("Bottom Right")) {
                    // Bottom Right handles each axis on its own: it right- or bottom-aligns a
                    // smaller image and keeps the right or bottom part of a larger one.
                    if (imageWidth < crect.width) {
                        dx1 = crect.x + crect.width - imageWidth;
                        dx2 = dx1 + imageWidth;
                        sx1 = 0;
                        sx2 = imageWidth;
                    } else {
                        dx1 = crect.x;
                        dx2 = dx1 + crect.width;
                        sx1 = imageWidth - crect.width;
                        sx2 = imageWidth;
                    }

                    if (imageHeight < crect.height) {
                        dy1 = crect.y + crect.height - imageHeight;
                        dy2 = dy1 + imageHeight;
                        sy1 = 0;
                        sy2 = imageHeight;
                    } else {
                        dy1 = crect.y;
                        dy2 = dy1 + crect.height;
                        sy1 = imageHeight - crect.height;
                        sy2 = imageHeight;
                    }
                }
            }

            // The null observer means drawing does not wait on pixels that are still arriving;
            // loadImage has already blocked until loading finished.
            g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        }
    }

    /**
     * Creates an offscreen image on the render surface, sized by renderImage when it reports a
     * size and by the element otherwise. It paints into that image with the element size and
     * binding name, then makes the result the current image.
     */
    private void renderToImage(String bindingName) {
        Component renderSurface = RendererFactory.getRenderSurface();

        Image aImage;

        Dimension dim = renderImage.getSize();

        int width = this.width;
        int height = this.height;
        if (dim != null) {
            width = dim.width;
            height = dim.height;
        }

        aImage = renderSurface.createImage(width, height);
        if (aImage != null) {
            renderImage.paint(aImage.getGraphics(), this.width, this.height,
                    bindingName);
        }

        image = aImage;
    }

    /**
     * Returning true from imageUpdate asks for further updates; returning false once ALLBITS or
     * ABORT is set stops them.
     */
    static final class ImageObserverHost extends Component {
        public boolean imageUpdate(Image img, int infoflags, int x, int y,
                                   int width, int height) {
            // keep loading until the image is complete or aborted
            if ((infoflags & (ALLBITS | ABORT)) == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Flushes every cached image to release its pixel data when the renderer is finalized.
     */
    public void finalize() {
        for (Enumeration en = imageCache.elements(); en.hasMoreElements();) {
            Image image = (Image) en.nextElement();
            image.flush();
        }
        imageCache = null;
    }
}
