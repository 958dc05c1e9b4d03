/*
 * Assembles a viewer panel: a toolbar with zoom combo, print button and margins checkbox at the
 * top, a scrollable PageView in the centre and a NavigationBar at the bottom. Every control acts
 * on the same ScalablePageView instance, and the navigation bar reads page numbers from it.
 * setModel swaps the model into that view, refreshes the bar's labels and then validates, and the
 * validate override re-runs setStatus so button enabling follows the page count. The constructor
 * also hands the print agent class names to PrintAgentRegistry, which the print button later uses.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JgfConstants;
import com.alvator.report.jgf.PrintAgentRegistry;
import com.alvator.report.jgf.ResourceUIRegistry;
import com.alvator.report.jgf.ScalablePageView;
import com.alvator.report.jgf.ScaleException;
import com.alvator.report.ui.IconLoader;
import com.alvator.report.util.UIResourceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The JgfViewerPanel is a demonstration version of paging UI. It can embed in any 
 * container and work as a viewer for JGF model. User can navigate through the pages, 
 * scale the paper, and print. 
 * 
 *@see com.alvator.report.jgf.swingviewer.PageView
 *@see com.alvator.report.jgf.swingviewer.NavigationBar
 * @see com.alvator.report.jgf.JGFModel
 */
public class JgfViewerPanel extends JPanel implements JgfConstants {
	public static int ALIGNMENT_LEFT = FlowLayout.LEFT;
	public static int DEFAULT_ZOOM_INDEX = 2;
	public static int NAV_ALIGNMENT = ALIGNMENT_LEFT;

	private JScrollPane scrollPane;
	private ScalablePageView pageView;
	private NavigationBar navigationBar;
	private JButton printButton;

	/** Creates empty UI.*/
	public JgfViewerPanel() {
		this(null);
	}

	/**
	 * Creates UI for a given JGFModel.
	 * @param model 
	 */
	public JgfViewerPanel(JGFModel model) {
		super(new BorderLayout());

		// The field is typed as ScalablePageView, but the casts to PageView in the scroll pane and
		// print handler depend on this concrete class being created here.
		pageView = new PageView(model);
		// The scroll pane must wrap the view before createToolBar runs, because selecting the
		// default zoom calls updateSize, which lays out the view's parent.
		scrollPane = new JScrollPane((PageView) pageView, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Scroll arrows move 75 pixels horizontally and 50 vertically per click.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(75);
		scrollPane.getVerticalScrollBar().setUnitIncrement(50);

		add(createToolBar(), BorderLayout.NORTH);
		navigationBar = new NavigationBar(pageView, NAV_ALIGNMENT);
		add(navigationBar, BorderLayout.SOUTH);
		add(scrollPane, BorderLayout.CENTER);
		// The three candidate class names are passed in the order they appear in
		// PRINT_AGENT_CLASSES.
		PrintAgentRegistry.loadPrintAgent(PRINT_AGENT_CLASSES[0], PRINT_AGENT_CLASSES[1], PRINT_AGENT_CLASSES[2]);
		PrintAgentRegistry.loaded = true;
		// Called only after both navigationBar and printButton exist, since setStatus dereferences
		// both.
		setStatus();
	}

	/** Refreshes the model.*/
	public void setModel(JGFModel model) {
		// PageView.setModel resets the current page to 1, or to 0 when there are no pages; refresh
		// then rewrites the page field and total label to match.
		pageView.setModel(model);
		navigationBar.refresh();
		validate();
	}

	/**
	 * Overridden so that any layout validation also recomputes which controls are enabled.
	 */
	public void validate() {
		super.validate();
		setStatus();
	}

	public void setStatus() {
		navigationBar.setStatus();
		// Printing is offered only when the view has at least one page, including when no model is
		// set.
		printButton.setEnabled(pageView.getTotalPage() > 0);
	}

	private JPanel createToolBar() {
		UIResourceFactory ui = ResourceUIRegistry.getResourceUIFactory();
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(ALIGNMENT_LEFT));
		panel.setBorder(BorderFactory.createEtchedBorder());
		// Entries must be an integer followed by one trailing character, because ZoomListener
		// strips the last character and parses the rest.
		Object items[] = {
			"50%", "75%", "100%", "125%", "150%", "200%", "400%"
		};
		JComboBox combo = new JComboBox(items);
		combo.setToolTipText(ui.getButtonTip("Zoom"));
		combo.addItemListener(new ZoomListener());
		panel.add(new JLabel(ui.getButtonTip("Zoom") + ": "));
		panel.add(combo);
		// Changing the selection from the combo's initial 50% fires ZoomListener, so the view
		// starts at a scale of 1.0.
		combo.setSelectedIndex(DEFAULT_ZOOM_INDEX);
		//Set Print Button	
		Dimension size = new Dimension(25, 25);
		// No listener is passed here; the print handler is attached separately just below.
		printButton =
			ui.makeIconizedButton(
				IconLoader.getIconResource(PRINT_ICON),
				PRINT_ACTION,
				PRINT_ACTION,
				size,
				null);
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Any failure while printing is only reported to standard output with its
					// stack trace.
					PrintAgentRegistry.current().printInteractive(
						((PageView) pageView).getModel(),
						findParentFrame());
				} catch (Exception pe) {
					System.out.println("Exception: " + pe);
					pe.printStackTrace(System.out);
				}
			}

		});

		panel.add(printButton);

		//Show Margins Button
		AbstractButton showMarginsButton = ui.makeCheckBox(SHOW_MARGINS_ACTION);
		showMarginsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checkbox toggles the border paint level; PageView records the flag and
				// repaints.
				pageView.setPaintLevelEnable(
					PAINT_LEVEL_BORDER,
					((JCheckBox) e.getSource()).isSelected());
			}
		});
		panel.add(showMarginsButton);
		return panel;
	}

	/**
	 * Walks up the parent chain until a Frame is found; if none exists, getParent eventually
	 * yields null, the next call throws, and the catch returns null.
	 */
	private Frame findParentFrame() {
		Component parent = JgfViewerPanel.this;
		Frame frame;
		try {
			while (!(parent instanceof Frame)) {
				parent = parent.getParent();
			}
			frame = (Frame) parent;
		} catch (Exception e) {
			frame = null;
		}
		return frame;
	}

	final class ZoomListener implements ItemListener {

		public void itemStateChanged(ItemEvent ie) {
			Object obj[] = ie.getItemSelectable().getSelectedObjects();
			// These labels switch the view into fit-to-page or fit-to-width mode, measured against
			// the scroll pane's viewport.
			if (obj[0].equals("Fit Page")) {
				pageView.fitComponentDimension(scrollPane.getViewport());
			} else if (obj[0].equals("Fit Width")) {
				pageView.fitComponentWidth(scrollPane.getViewport());
			} else {
				String tmp = (String) obj[0];
				tmp = tmp.substring(0, tmp.length() - 1);
				// For example, "125%" becomes "125", then 1.25f; a factor outside PageView's 0.25
				// to 8.0 range throws ScaleException and leaves the scale unchanged.
				float factor = (Integer.valueOf(tmp).intValue ()) / 100.0f;
				try {
					pageView.setScaleFactor(factor);
				} catch (ScaleException e) {}
			}
		}

	}

}
