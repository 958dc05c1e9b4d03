package com.alvator.report.customplugin;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sg.com.telmezo.reportwriter.ui.WindowOwner;

/**
 * A simple service locator that is used by the report writer application to load 
 * plugin data and to obtain selection dialog to the user.  This registry class 
 * contains the necessary static methods to load all registered plugin components
 * into the report writer application.
 */
public final class PluginRegistry {
	/**
	 * Set once in the static block, after loadComponentRegistry has run.
	 */
	private static boolean imagingAvailable;

	private static Icon[] icons;
	private static String[] displayNames;
	private static String[] classNames;

	static {
		// This runs at class load, so a failure here surfaces when PluginRegistry is first used.
		loadComponentRegistry();
		// check whether java.awt.image.BufferedImage is available
		try {
			Class.forName("java.awt.image.BufferedImage");
			imagingAvailable = true;
		} catch (Exception e) {
			imagingAvailable = false;
		}
	}

	/**
	 * Reads in the properties file and prepares the component information that
	 * will be read into the UI display.
	 */
	public static void loadComponentRegistry() {
		Properties plugins = new Properties();
		try {
			// If the resource is missing, load throws, the error is printed and the registry ends
			// up empty.
			plugins
				.load(ClassLoader
					.getSystemResourceAsStream("com/alvator/report/"
						+ "customplugin/plugin.properties"));
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}

		// pre-load the components
		Enumeration es = plugins.propertyNames();
		Vector v = new Vector();
		while (es.hasMoreElements()) {
			v.addElement(es.nextElement());
		}
		int vsize = v.size();
		IPluginComponent ipc;
		Vector legals = new Vector();
		// Every listed class is instantiated, even if isLoadable returns false; failures are
		// printed and skipped.
		for (int i = 0; i < vsize; i++) {
			Class cls = null;
			String clsName =
				plugins.get(v.elementAt(i)).toString();
			try {
				cls = Class.forName(clsName);
				ipc = (IPluginComponent) cls.newInstance();
				if (ipc.isLoadable()) {
					legals.addElement(ipc);
				}
			} catch (Exception e) {
				System.err.println("Exception: " + e);
			}
		}

		// once all the components are loaded, get the display names and icons
		// if available
		int lgsize = legals.size();
		// These three arrays are index-aligned, so entry i of each describes the same plugin. The
		// arrays are returned directly, so callers share them.
		icons = new Icon[lgsize];
		displayNames = new String[lgsize];
		classNames = new String[lgsize];
		for (int i = 0; i < lgsize; i++) {
			ipc = (IPluginComponent) legals.elementAt(i);
			displayNames[i] = ipc.getName();
			icons[i] = ipc.getIcon();
			classNames[i] = ipc.getClass().getName();
		}
	}

	public static String[] getComponentDisplayNameList() {
		return displayNames;
	}

	public static Icon[] getIcons() {
		return icons;
	}

	public static String[] getClassNames() {
		return classNames;
	}

	/**
	 * Shows the dialog to select one of the available plugin components.
	 * 
	 * @return the class name of the selected plugin component, or null if none
	 *         was selected.
	 */
	public static String triggerDialogSelectedComponent() {
		PluginSelectionDialog dialog =
			new PluginSelectionDialog(displayNames, icons);
		dialog.setVisible(true);
		int ix = dialog.getIndex();
		// The dialog is modal, so getIndex is read only after it closes.
		return (ix == -1) ? null : classNames[ix];
	}

	/**
	 * @return true if java.awt.image.BufferedImage could be loaded.
	 */
	public static boolean bufferedImageAvailable() {
		return imagingAvailable;
	}

	/**
	 * A dialog that is used to provide the respective list selection for the 
	 * respective plugin components to be used.  This dialog will provide the 
	 * icons if the plugin components have been configured with such entries.
	 */
	static final class PluginSelectionDialog extends JDialog {
		private JList list = new JList();
		private int selectedIndex = -1;
		private Icon[] icons;

		public PluginSelectionDialog(String[] strs, Icon[] icns) {
			// The dialog is modal and owned by the current application frame.
			super(WindowOwner.current().getFrame(), true);
			setTitle("Report Plugin Component Selection");

			list = new JList(strs);
			list.setCellRenderer(new IconCellRenderer());
			JComponent pane = new JScrollPane(list);
			getContentPane().add("Center", pane);
			pane.setBorder(BorderFactory.createEtchedBorder());

			// attach listeners to the list
			list.addListSelectionListener(new SelectionListener());
			addKeyListener(new EscapeKeyListener());
			icons = icns;
		}

		public void setVisible(boolean isVisible) {
			pack();
			WindowOwner.current().centerDialog(this);
			super.setVisible(isVisible);
		}

		public int getIndex() {
			return selectedIndex;
		}

		final class IconCellRenderer extends DefaultListCellRenderer {
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
				Component comp =
					super.getListCellRendererComponent(
						list,
						value,
						index,
						isSelected,
						cellHasFocus);
				// The index is into the icons array aligned with strs, and null icons are skipped.
				if (icons[index] != null) {
					setIcon(icons[index]);
				}
				return comp;
			}
		}
		
		//listener to capture list selection events
		final class SelectionListener implements ListSelectionListener {
			public void valueChanged(ListSelectionEvent lse) {
				// The first changed index may differ from the newly selected one; any change of
				// selection closes the dialog.
				int ix = lse.getFirstIndex();
				if (ix > -1) {
					selectedIndex = ix;
				}
				dispose();
			}
		}
		
		//listener to provide escape key functionality
		final class EscapeKeyListener implements KeyListener {
			public void keyPressed(KeyEvent kev) {
			}

			public void keyTyped(KeyEvent kev) {
			}

			public void keyReleased(KeyEvent kev) {
				// Escape clears any selection, so the caller receives null.
				if (kev.getKeyCode() == KeyEvent.VK_ESCAPE) {
					selectedIndex = -1;
					dispose();
				}
			}
		}
	}
}
