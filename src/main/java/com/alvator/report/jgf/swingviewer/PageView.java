package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.GraphicsPlayer;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JgfConstants;
import com.alvator.report.jgf.ScalablePageView;
import com.alvator.report.jgf.ScaleException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * The PageView is a component for a JGFModel. It provide basic paging of the model.  
 * This paging UI allows scaling of the page. The user can either keep it fixed or  
 * scale to either fit the component or fit the width. This component also allows 
 * the user to show paper boundary and paint the object on the paper. 
 * 
 * @see com.alvator.report.jgf.swingviewer.NavigationBar
 * @see com.alvator.report.jgf.GraphicsPlayer
 * @see com.alvator.report.jgf.JGFModel
 */
public final class PageView extends JComponent implements ScalablePageView {
	/**
	 * Blank space in unscaled pixels around the paper on each side.
	 */
	static public int MARGIN_X = 10;
	static public int MARGIN_Y = 10;
	static public float MIN_SCALE = 0.25f;
	static public float MAX_SCALE = 8.0f;

	static public int FIT_NONE = 0;
	static public int FIT_WIDTH = 1;
	static public int FIT_PAGE = 2;
	/**
	 * Sentinel size that never equals a real view size, forcing the next fit to recompute.
	 */
	static private Dimension NO_SIZE = new Dimension(-999, -999);

	private int currentPage = 0;
	private int totalPage = 0;
	//The image to paint will be generated from the JGFModel
	private boolean noModel = false;
	private boolean paintPaper = true;
	private boolean paintBorder = false;
	private boolean pageChanged = false;
	private boolean needsRepaint = true;
	private boolean fitChanged = false;
	private int fitMode = FIT_NONE;
	private Dimension viewSize;
	private Dimension lastFitSize = NO_SIZE;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	private float aspectRatio;
	private Dimension paperSize;
	private Dimension preferredSize;
	private Dimension contentSize;

	private Image pageImage;
	private int renderedPage = -1;
	private JGFModel model;
	private GraphicsPlayer painter = new GraphicsPlayer();

	public PageView() {
		this(null);
	}

	/**
	 * Creates a new PageView for the given JGFModel. 
	 * @param model 
	 */
	public PageView(JGFModel model) {
		setModel(model);
	}

	/** 
	 * Sets the model for the page view.
	 * @param model 
	 */
	public void setModel(JGFModel model) {
		this.model = model;
		painter.setModel(this.model);
		if (model != null) {
			noModel = false;
			totalPage = this.model.getPageCount();
			// Page numbers are 1-based; 0 means there are no pages.
			currentPage = (totalPage == 0 ? 0 : 1);
			// Paper dimensions from the model are divided by 20 to get pixels; e.g. a width of
			// 12000 gives 600 pixels.
			paperSize =
			new Dimension(
			(int) (this.model.getPaperWidth() / 20.0f),
			(int) (this.model.getPaperHeight() / 20.0f));
			contentSize = new Dimension(paperSize);
			contentSize.width += MARGIN_X * 2;
			//% to have margin each of left and right
			contentSize.height += MARGIN_Y * 2;
			//% to have margin each of top and bottom
			preferredSize = new Dimension(contentSize);
			// Zero paper height gives an infinite or NaN ratio.
			aspectRatio = paperSize.width / (float) paperSize.height;
			// Forces a fresh render of the page image for the new model.
			renderedPage = -1;
			preferredSize.width = (int) (contentSize.width * scaleX);
			preferredSize.height = (int) (contentSize.height * scaleY);
		} else {
			noModel = true;
			totalPage = 0;
			currentPage = 0;
			// With no model, paperSize, contentSize and preferredSize are the same empty Dimension
			// object, so resizing one resizes the others.
			contentSize = paperSize = new Dimension();
			preferredSize = paperSize;
			aspectRatio = 1.0f;
		}
	}

	/** Returns the preferred size based on the scale.
	 * @return the preferred size 
	 */
	public Dimension getPreferredSize() {
		return preferredSize;
	}

	/**
	 * Sets the paint level as enabled.
	 * @param index
	 * @param enable 
	 */
	public void setPaintLevelEnable(byte index, boolean enable) {
		if (index == JgfConstants.PAINT_LEVEL_PAPER) {
			setPaintPaper(enable);
			repaint();
		} else if (index == JgfConstants.PAINT_LEVEL_BORDER) {
			setPaintBorder(enable);
			repaint();
		}
	}

	/**
	 * Sets the flag for whether to paint object on the paper.
	 * @param paint
	 */
	public void setPaintPaper(boolean paint) {
		// Compares before assigning so a repaint is requested only on a real change; a later
		// unchanged call clears a pending request.
		needsRepaint = (paintPaper != paint);
		paintPaper = paint;
	}

	/**
	 * Sets flag for whether to paint the paper boundary.
	 * @param paint
	 */
	public void setPaintBorder(boolean paint) {
		needsRepaint = (paintBorder != paint);
		paintBorder = paint;
	}

	//The real component drawing
	public void paintChildren(Graphics g) {
		// Nothing is drawn without a model; pageImage would also be null here.
		if (noModel) {
			return;
		}
		// Fit modes re-evaluate on each paint so a resized viewport updates the scale.
		if (fitMode == FIT_WIDTH) {
			applyFitWidth();
		} else if (fitMode == FIT_PAGE) {
			applyFitPage();
		}
		// The image is drawn past the margin, which is not itself scaled.
		g.translate(MARGIN_X, MARGIN_Y);
		// move origin past the margin
		if ((renderedPage != currentPage) || needsRepaint) {
			renderPage();
		}
		int srcX1 = 0, srcY1 = 0;
		int srcX2 = paperSize.width;
		int srcY2 = paperSize.height;

		int dstX1 = 0, dstY1 = 0;
		// The cached image holds the page at scale 1 and is stretched here, e.g. 600 wide at scale
		// 1.5 draws 900 wide.
		int dstX2 = (int) (scaleX * paperSize.width);
		int dstY2 = (int) (scaleY * paperSize.height);
		g.drawImage(
			pageImage,
			dstX1,
			dstY1,
			dstX2,
			dstY2,
			srcX1,
			srcY1,
			srcX2,
			srcY2,
			null);
	}

	public void first() {
		// With no pages, first sets page 1 even though totalPage is 0.
		pageChanged = (currentPage != 1);
		currentPage = 1;
		repaint();
	}

	public boolean previous() {
		if (currentPage - 1 > 0) {
			pageChanged = true;
			currentPage--;
			repaint();
			return true;
		} else {
			pageChanged = false;
			return false;
		}
	}

	public boolean next() {
		if (currentPage + 1 <= totalPage) {
			pageChanged = true;
			currentPage++;
			repaint();
			return true;
		} else {
			pageChanged = false;
			return false;
		}
	}

	public void last() {
		// With no pages, last sets page 0.
		pageChanged = (currentPage != totalPage);
		currentPage = totalPage;
		repaint();
	}

	public boolean gopage(int goPage) {
		if ((goPage > 0) && (goPage <= totalPage)) {
			pageChanged = (currentPage != goPage);
			currentPage = goPage;
			repaint();
			return true;
		} else {
			pageChanged = false;
			return false;
		}
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void fitComponentWidth(Component view) {
		fitComponentWidth(view.getSize());
	}

	public void fitComponentDimension(Component view) {
		fitComponentDimension(view.getSize());
	}

	public void fitComponentWidth(Dimension size) {
		viewSize = size;
		fitChanged = (fitMode != FIT_WIDTH);
		fitMode = FIT_WIDTH;
		applyFitWidth();
	}

	public void fitComponentDimension(Dimension size) {
		viewSize = size;
		fitChanged = (fitMode != FIT_PAGE);
		fitMode = FIT_PAGE;
		applyFitPage();
	}

	public void setScaleFactor(float factor) throws ScaleException {
		// Range is inclusive, 0.25 to 8.0; a rejected factor leaves scale and fit mode unchanged.
		if ((factor < MIN_SCALE) || (factor > MAX_SCALE)) {
			throw new ScaleException("Invalid scale factor.");
		} else {
			scaleY = factor;
			scaleX = factor;
		}
		fitChanged = (fitMode != FIT_NONE);
		fitMode = FIT_NONE;
		// Resetting the last fit size makes a later fit recompute even if the view size is
		// unchanged.
		lastFitSize = NO_SIZE;
		updateSize();
	}

	public JGFModel getModel() {
		return model;
	}

	private void applyFitWidth() {
		Dimension size = viewSize;
		// Width fit depends only on width, so height changes alone do not rescale.
		boolean newFit =
			fitChanged || (lastFitSize.width != size.width);
		needsRepaint |= newFit;
		if (newFit) {
			// Scale includes the margins, e.g. a 640 wide view and 620 wide content give about
			// 1.03.
			scaleY = scaleX = (float) size.width / contentSize.width;
			lastFitSize = size;
			updateSize();
		}
	}

	private void applyFitPage() {
		Dimension size = viewSize;
		boolean newFit = fitChanged || !lastFitSize.equals(size);
		needsRepaint |= newFit;
		if (newFit) {
			float scaleXnew = (float) size.width / contentSize.width;
			float scaleYnew = (float) size.height / contentSize.height;
			System.out.println(scaleXnew + "," + scaleYnew);
			// The smaller of the two ratios is used so the whole page fits both directions.
			if (scaleXnew > scaleYnew) {
				scaleX = scaleY = scaleYnew;
			} else {
				scaleX = scaleY = scaleXnew;
			}
			lastFitSize = size;
			updateSize();
		}
	}

	private void updateSize() {
		preferredSize.width = (int) (contentSize.width * scaleX);
		preferredSize.height = (int) (contentSize.height * scaleY);
		// Requires the view to already have a parent; a null parent throws here.
		getParent().doLayout();
	}

	private void renderPage() {
		if (pageImage != null) {
			// Releases the old image's resources before replacing it.
			pageImage.flush();
			pageImage = null;
		}
		renderedPage = currentPage;
		// One extra pixel each way so outlines drawn on the paper's right and bottom edge are
		// kept.
		pageImage = createImage(paperSize.width + 1, paperSize.height + 1);
		Graphics contextGraphics = pageImage.getGraphics();
		if (paintPaper) {
			// Paint the background
			painter.paint(contextGraphics, currentPage, JgfConstants.PAINT_LEVEL_PAPER);
		}
		if (paintBorder) {
			// Paint the border
			painter.paint(contextGraphics, currentPage, JgfConstants.PAINT_LEVEL_BORDER);
		}
		// Paint the content
		painter.paint(contextGraphics, currentPage, JgfConstants.PAINT_LEVEL_CONTENT);
		contextGraphics.dispose();
		contextGraphics = null;
		needsRepaint = false;
	}
}
