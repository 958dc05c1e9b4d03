/*
 * Wraps a JPanel in a GridBagLayout with one shared GridBagConstraints object that callers tune
 * before each add. Each add copies the current constraint values into the layout for that
 * component, so fill, weights, anchor and insets carry over to later adds until they are changed.
 */
package sg.com.telmezo.reportwriter.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridBagPanel extends JPanel {

	protected GridBagLayout gridLayout;
	/**
	 * Mutable template: GridBagLayout.setConstraints copies it, so later changes do not affect
	 * components already added.
	 */
	protected GridBagConstraints constraints;
	
	// constructor
	
	public GridBagPanel() {
		super();

		initLayout();
	}
	
	private void initLayout() {

		gridLayout = new GridBagLayout();
		setLayout(gridLayout);

		constraints = new GridBagConstraints();
		// Starting values are an east anchor, fill in both directions and zero weights.
		setAnchor(GridBagConstraints.EAST);
		setConstraintParm(GridBagConstraints.BOTH, 0, 0);
	}
	
	// setup GridBagConstraint parameters
	
	public void setConstraintParm(int fill, int weightx, int weighty) {
		
		constraints.fill = fill;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
	}

	public void setConstraintParm(int fill, int weightx, int weighty, Insets insets) {

		constraints.insets = insets;
		setConstraintParm(fill, weightx, weighty);
	}
	
	/**
	 * x and y give the grid cell, and w and h give the span in cells.
	 */
	public void add(Component component, int x, int y, int w, int h) {

		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = w;
		constraints.gridheight = h;
		gridLayout.setConstraints(component, constraints);

		super.add(component);
	}
	
	public void setAnchor(int anchor) { constraints.anchor = anchor; }
	
	public void setConstraintsInsets(Insets insets) { constraints.insets = insets; }

}
