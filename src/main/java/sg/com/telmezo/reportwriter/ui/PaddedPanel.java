/*
 * JPanel whose getInsets returns the Insets supplied at construction, which layout managers use as
 * the gap between the panel edge and its children.
 */
package sg.com.telmezo.reportwriter.ui;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class PaddedPanel extends JPanel {

	private Insets padding;
	
	public PaddedPanel(LayoutManager layoutManager, boolean isDoubleBuffered, Insets indents) {

		super(layoutManager, isDoubleBuffered);
		this.padding = indents;

	}

	public PaddedPanel(LayoutManager layoutManager, Insets indents) {

		super(layoutManager);
		this.padding = indents;

	}

	public PaddedPanel(boolean isDoubleBuffered, Insets indents) {

		super(isDoubleBuffered);
		this.padding = indents;

	}

	public PaddedPanel(Insets indents) {

		super();
		this.padding = indents;

	}
	
	/**
	 * Returns the stored object itself, so changing that Insets object later changes the padding.
	 */
	public Insets getInsets() { return padding; }
	
}
