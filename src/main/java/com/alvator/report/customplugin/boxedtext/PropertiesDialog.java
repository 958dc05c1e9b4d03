/*
 * Modal dialog that edits a BoxedInTextField's Properties object in place. The constructor builds
 * the label and editor pairs, fills them from the properties through loadValues, and packs. show
 * centers the dialog on its owner and blocks until the dialog is disposed. An "Ok" action runs
 * commit and storeValues, which write every field back as a string under the same keys; any other
 * button only disposes, leaving the properties untouched. The caller holds the same object, so
 * stored changes are visible to it as soon as show returns.
 */
package com.alvator.report.customplugin.boxedtext;

import com.alvator.awt.FontManager;
import com.alvator.report.ui.LayoutUtil;
import com.alvator.report.util.UIResourceFactory;
import com.alvator.ui.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

final class PropertiesDialog extends JDialog {
	private UIResourceFactory strings;
	private FontManager fontManager;
	private Properties properties;
	private JTextArea controlSourceArea;
	private JComboBox fontCombo;
	/**
	 * These initial texts are replaced by loadValues before the dialog is shown.
	 */
	private JTextField fontSizeField = new JTextField("11");
	private JComboBox fontStyleCombo;
	private ColorComboBox colorCombo = new ColorComboBox();
	private JTextField boxCountField = new JTextField("10");
	private JTextField offsetXField = new JTextField("0");
	private JTextField offsetYField = new JTextField("0");
	private JTextField lineHeightField = new JTextField("1.0");
	private JCheckBox topCheck = new JCheckBox();
	private JCheckBox bottomCheck = new JCheckBox();
	private JCheckBox sideCheck = new JCheckBox();

	private JButton okButton;
	private JButton cancelButton;
	private Frame owner;

	public PropertiesDialog(Frame parent, Properties source) {
		// Modal, so show blocks until disposal; BoxedInTextField.showPropertyEditor relies on this
		// to reapply properties only after editing ends.
		super(parent, true);
		properties = source;
		owner = parent;
		buildUI();
	}

	/**
	 * Positions the dialog relative to its owner before the blocking super.show.
	 */
	public void show() {
		setLocationRelativeTo(owner);
		super.show();
	}

	private void buildUI() {
		strings = new UIResourceFactory(
				"com/alvator/report/customplugin/boxedtext/resources/boxindialog");
		setTitle(strings.getTitle("Dialog"));
		fontManager = FontManager.current();

		String[] fontNames = { "serif", "sansserif ", "dialog", "monospaced",
				"dialoginput" };

		fontCombo = new JComboBox(fontNames);
		// The style combo holds FontManager.STYLE_NAMES, so a stored style appears selected only
		// if it matches one of those entries.
		fontStyleCombo = new JComboBox(FontManager.STYLE_NAMES);

		JLabel colorLabel = strings.makeLabel("Color");
		// The color label's icon is taken from the color combo, tied to the label.
		colorLabel.setIcon(colorCombo.getViewIcon(colorLabel));

		controlSourceArea = new JTextArea(3, 25);
		JScrollPane controlScrollPane = new JScrollPane(controlSourceArea);
		controlSourceArea.setWrapStyleWord(true);
		controlSourceArea.setLineWrap(true);

		JPanel uiPanel = LayoutUtil.setEmptyBorder(new JPanel(), new Insets(2, 10, 2, 10));
		// The array alternates a label and its editor, giving one labelled row per property.
		LayoutUtil
				.arrangeAsPairs(
						uiPanel,
						new Component[] {
								strings.makeLabel("Font"),
								fontCombo,
								strings.makeLabel("Font_Size"),
								fontSizeField,
								strings.makeLabel("Font_Style"),
								fontStyleCombo,
								colorLabel,
								colorCombo,
								strings.makeLabel("OffsetX"),
								offsetXField,
								strings.makeLabel("OffsetY"),
								offsetYField,
								strings.makeLabel("BoxNumber"),
								boxCountField,
								strings.makeLabel("LineHeight"),
								lineHeightField,
								strings.makeLabel("Top"),
								topCheck,
								strings.makeLabel("Bottom"),
								bottomCheck,
								strings.makeLabel("Side"),
								sideCheck,
								strings.makeLabel("ControlSource"),
								controlScrollPane }, "", 0, 0);

		getContentPane().add("Center", uiPanel);

		okButton = strings.makeButton("Ok");
		cancelButton = strings.makeButton("Cancel");
		// A 1x2 grid makes both buttons the same width, and the FlowLayout holder keeps that pair
		// centered at its preferred size.
		Container buttonPanel = new JPanel(new GridLayout(1, 2));

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		Container flowGridHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));

		flowGridHolder.add(buttonPanel);
		getContentPane().add("South", flowGridHolder);

		ButtonListener listener = new ButtonListener();

		cancelButton.addActionListener(listener);
		okButton.addActionListener(listener);

		// Values are loaded before pack, so the layout is sized to the loaded text.
		loadValues();
		pack();
	}

	/**
	 * Expects every key to be present, since each value is dereferenced;
	 * BoxedInTextField.loadModel supplies them all.
	 */
	private void loadValues() {
		// On a non-editable JComboBox a value not in the list leaves the selection unchanged.
		fontCombo.setSelectedItem(properties.get(BoxedInTextField.FONT_NAME_KEY));
		fontSizeField.setText(properties.get(BoxedInTextField.FONT_SIZE_KEY).toString());
		fontStyleCombo.setSelectedItem(properties.get(BoxedInTextField.FONT_STYLE_KEY));
		// Black is the fallback when the stored color is missing or not an integer.
		Color color = Color.black;
		try {
			color = new Color(Integer.parseInt(properties.get(BoxedInTextField.COLOR_KEY).toString()));
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		colorCombo.setColor(color);
		boxCountField.setText(properties.get(BoxedInTextField.BOX_COUNT_KEY).toString());
		offsetXField.setText(properties.get(BoxedInTextField.OFFSET_X_KEY).toString());
		offsetYField.setText(properties.get(BoxedInTextField.OFFSET_Y_KEY).toString());
		lineHeightField.setText(properties.get(BoxedInTextField.LINE_HEIGHT_KEY).toString());
		topCheck.setSelected(properties.get(BoxedInTextField.TOP_SIDE_KEY).equals(BoxedInTextField.TRUE_VALUE));
		bottomCheck.setSelected(properties.get(BoxedInTextField.BOTTOM_SIDE_KEY).equals(BoxedInTextField.TRUE_VALUE));
		sideCheck.setSelected(properties.get(BoxedInTextField.SIDE_KEY).equals(BoxedInTextField.TRUE_VALUE));
		controlSourceArea.setText(properties.get(BoxedInTextField.CONTROL_SOURCE_KEY).toString());
	}

	private void storeValues() {
		properties.put(BoxedInTextField.CONTROL_SOURCE_KEY, controlSourceArea.getText());
		properties.put(BoxedInTextField.FONT_NAME_KEY, fontCombo.getSelectedItem().toString());
		// The numeric fields are stored as typed; BoxedInTextField.applyProperties parses them
		// later and keeps its old value on bad input.
		properties.put(BoxedInTextField.FONT_SIZE_KEY, fontSizeField.getText());
		properties.put(BoxedInTextField.FONT_STYLE_KEY, fontStyleCombo.getSelectedItem().toString());
		properties.put(BoxedInTextField.COLOR_KEY, colorCombo.getRGBString());
		properties.put(BoxedInTextField.BOX_COUNT_KEY, boxCountField.getText());
		properties.put(BoxedInTextField.OFFSET_X_KEY, offsetXField.getText());
		properties.put(BoxedInTextField.OFFSET_Y_KEY, offsetYField.getText());

		String val = "";
		if (topCheck.isSelected()) {
			val = BoxedInTextField.TRUE_VALUE;
		} else {
			val = BoxedInTextField.FALSE_VALUE;
		}
		properties.put(BoxedInTextField.TOP_SIDE_KEY, val);

		if (bottomCheck.isSelected()) {
			val = BoxedInTextField.TRUE_VALUE;
		} else {
			val = BoxedInTextField.FALSE_VALUE;
		}
		properties.put(BoxedInTextField.BOTTOM_SIDE_KEY, val);

		if (sideCheck.isSelected()) {
			val = BoxedInTextField.TRUE_VALUE;
		} else {
			val = BoxedInTextField.FALSE_VALUE;
		}
		properties.put(BoxedInTextField.SIDE_KEY, val);

		// Line height is checked here as well: "0.5" is stored as typed, while "1.5", "0" or "abc"
		// store "1.0".
		val = "1.0";
		try {
			Double val1 = new Double(lineHeightField.getText());
			if (val1 > 0 && val1 <= 1.0) {
				val = lineHeightField.getText();
			}
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}

		properties.put(BoxedInTextField.LINE_HEIGHT_KEY, val);
	}

	/**
	 * Static entry point that the button listener uses to store the fields.
	 */
	static void commit(PropertiesDialog me) {
		me.storeValues();
	}

	final class ButtonListener implements ActionListener {
		private final PropertiesDialog dialog;

		ButtonListener() {
			dialog = PropertiesDialog.this;
		}

		public void actionPerformed(ActionEvent evt) {
			// Only an action command equal to "Ok" stores values; any other command, such as
			// Cancel, just closes.
			if (evt.getActionCommand().equals("Ok")) {
				commit(dialog);
			}
			// Disposing ends the modal show call in every case.
			dialog.dispose();
		}
	}
}
