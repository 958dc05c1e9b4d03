/*
 * Finds ${...} placeholders in a set of strings, asks the user for a value for each distinct one
 * in a modal OK/Cancel dialog, and writes the answers back into the strings. replaceStringUsingUI
 * drives the sequence: extractUniqueValue collects names, start creates the shared editors list,
 * execute parses each name and adds editors before showDialog lays them out, getValues reads the
 * answers in insertion order, and end clears the list. All state is static and shared by every
 * caller, and the add methods need start to have run first.
 */
package sg.com.telmezo.reportwriter.ui;

import elixir.util.StringUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ParameterPrompt {
	public static final String trueText = Boolean.TRUE.toString();
	public static final String falseText = Boolean.FALSE.toString();
	/**
	 * Divides a placeholder into label, type or choice list, and default, as in
	 * "Region#North,South#South".
	 */
	public final static char separator = '#';

	static Vector editors;
	static boolean ready = true;
	static boolean cancelled = false;

	private static ActionListener listener;

	public static String[] replaceStringUsingUI(
		String[] replaceStrings) {

		// A Vector keeps first-seen order, which is also the order in which editors are added and
		// values are returned.
		Vector parmStringCollection = new Vector();

		// Put unique Parameters from each String into the Array

		for (int i = 0; i < replaceStrings.length; i++) {
			String[] parmStrings = 
				extractUniqueValue(replaceStrings[i]);

			for (int j = 0; j < parmStrings.length; j++) {

				// Repeats within or across strings are skipped, so each name is offered once.
				if (parmStringCollection.indexOf(parmStrings[j]) == -1) {
					parmStringCollection.addElement(parmStrings[j]);
				}

			}

		}

		// When there are no placeholders, the array is returned untouched and no dialog is shown.
		if (parmStringCollection.size() < 1) {
			return replaceStrings;
		}

		String[] parmStrings = new String[parmStringCollection.size()];
		parmStringCollection.copyInto(parmStrings);

		// start must come before execute because the editor methods add to the list it creates.
		start();

		execute(parmStrings);

		// Values are read before end sets editors to null; getCancelStatus reports which button
		// closed the dialog.
		String[] parmValues = getValues();

		end();

		for (int i = 0; i < replaceStrings.length; i++) {
			String replaceString = replaceStrings[i];

			for (int j = 0; j < parmStrings.length; j++) {
				// The whole placeholder text, including any # parts, is rebuilt and replaced, so
				// "${Mode#A,B}" is replaced as one unit. replaceStrings is changed in place and
				// then returned.
				replaceString = StringUtil.findAndReplace(replaceString,
					"${" + parmStrings[j] + "}", parmValues[j]);
			}
			replaceStrings[i] = replaceString;
		}
		return replaceStrings;

	}

	/**
	 * Cases: one part gives a text field with an empty default. A one-character second part of f
	 * or t gives a checkbox, p gives a password field with the third part as its default, and any
	 * other character becomes a text default. A longer second part with commas, such as
	 * "Mode#A,B,C#B", gives a combo box; "Name#Smith" gives a text field defaulting to Smith.
	 */
	public static boolean execute(String[] parmStrings) {

		for (String parmInUse : parmStrings) {

			// look for the separater
			String[] result = StringUtil.arrayOfSubstrings(parmInUse, separator);
			int resultTokens = result.length;

			if (result.length == 0) continue;

			if (result.length == 1) {
				textVal(result[0], "");
			} else if (result[1].length() == 1) {
				if (result[1].equals("f")) {
					boolValue(result[0], false);
				} else if (result[1].equals("t")) {
					boolValue(result[0], true);
				} else if (result[1].equals("p")) {
					String value = (result.length > 2 ? result[2] : "");
					password(result[0], value);
				} else {
					textVal(result[0], result[1]);
				}
			} else {
				String[] choices = StringUtil.arrayOfSubstrings(result[1], ',');
				int choiceTokens = choices.length;
				if (choices == null) {
					textVal(result[0], "");
				} else if (choices.length <= 1) {
					textVal(result[0], result[1]);
				} else {
					// A default is taken only when there are exactly three parts; otherwise null
					// makes ChoiceEditor select the first entry.
					String value = (result.length == 3 ? result[2] : null);
					choices(result[0], result[1], value);
				}
			}
		}

		// The dialog shows every editor added since start.
		return showDialog();

	}

	public static boolean getCancelStatus() {
		return cancelled;
	}

	// public methods

	public static boolean start() {
		// end resets ready and drops any editors from an earlier session before a new list is
		// made.
		end();
		if (!ready) return false;
		ready = false;
		editors = new Vector();
		return ready;
	}

	public static boolean end() {
		ready = true;
		editors = null;
		return !ready;
	}

	/**
	 * Returns one value per editor in insertion order, or an empty array once end has run.
	 */
	public static String[] getValues() {
		if (editors == null) return new String[0];
		int size = editors.size();

		String values[] = new String[size];

		for (int i = 0; i < size; i++) {
			values[i] = ((ParameterEditor)editors.elementAt(i)).getValue();
		}

		return values;
	}

	public static void hookUp(ActionListener actionListener) {
		if (actionListener != null) listener = actionListener;
	}

	public static void unHook(ActionListener actionListener) {
		listener = null;
	}

	public static boolean showDialog() {
		return showDialog("");
	}

	public static boolean showDialog(String title) {
		// Needs a WindowOwner instance to exist, since its frame parents the dialog.
		Frame parent = WindowOwner.current().getFrame();
		GridBagPanel panel = newGridPanel();

		// Because the constraints are shared, weightx 100 applies to labels and editors alike, so
		// both stretch as the dialog widens.
		panel.setConstraintParm(GridBagConstraints.BOTH, 100, 0);
		for (int i = 0, size = editors.size(); i < size; i++) {
			ParameterEditor p = (ParameterEditor)editors.elementAt(i);
			// Row i holds the label in column 0 and the editor spanning columns 1 to 3.
			panel.add(p.getNameView(), 0, i, 1, 1);
			panel.add(p.getEditorView(), 1, i, 3, 1);
		}

		OkCancelDialog dialog = new OkCancelDialog(parent, title, panel, null);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// Blocks here until OK or Cancel disposes the modal dialog.
		dialog.setVisible(true);

		// "Cancel" is the text of OkCancelDialog.CANCEL_LABEL.
		if (OkCancelDialog.lastChoice.equals("Cancel")) {
			cancelled = true;
		} else {
			cancelled = false;
		}

		return true;
	}

	// internal methods

	static GridBagPanel newGridPanel() {
		return new GridBagPanel();
	}

	// extract values between ${ and }

	public static String[] extractUniqueValue(String stringSrc)
	{
		Vector result = new Vector();
		int p1;
		int p2 = 0;
		int p3;

		// Each ${ is paired with the next } after it, and the text between them is kept untrimmed
		// and with repeats. For "${a${b}}" the first } is at index 6, which gives "a${b"; no ${
		// follows, so the scan ends. An unclosed ${ ends the scan early.
		while ((p1 = stringSrc.indexOf("${", p2)) != -1) {
			if ((p3 = stringSrc.indexOf("}", p1)) == -1) {
				break;
			}
			result.addElement(stringSrc.substring(p1+2, p3));
			p2 = p3;
		}

		String[] returnVector = new String[result.size()];
		result.copyInto(returnVector);

		return returnVector;
	}

	public static boolean password(String labelText, String defaultText) {
		ParameterEditor p = new PasswordEditor(new JLabel(labelText), defaultText);

		editors.addElement(p);

		return true;
	}

	public static boolean textVal(String labelText, String defaultText) {
		ParameterEditor p = new TextEditor(new JLabel(labelText), defaultText);

		editors.addElement(p);

		return true;
	}

	public static boolean choices(String labelText, String choicesText, String defaultText)
	{
		int choiceCount = 0;
		// Two tokenizer passes: the first counts tokens to size the array and the second fills it.
		// StringTokenizer drops empty tokens, so "A,,B" yields two choices.
		StringTokenizer choicesTokenizer = new StringTokenizer(choicesText, ",");
		while (choicesTokenizer.hasMoreTokens()) {
			choicesTokenizer.nextToken();
			choiceCount++;
		}

		String[] choices= new String[choiceCount];

		choicesTokenizer = new StringTokenizer(choicesText, ",");
		choiceCount = 0;
		while (choicesTokenizer.hasMoreTokens()) {
			choices[choiceCount] = choicesTokenizer.nextToken();
			choiceCount++;
		}

		ParameterEditor p = new ChoiceEditor(new JLabel(labelText), choices, defaultText);

		editors.addElement(p);

		return true;
	}

	public static boolean boolValue(String name, boolean defaultValue) {
		ParameterEditor p = new BooleanEditor(new JLabel(name), defaultValue);

		editors.addElement(p);

		return true;
	}

	// editors

	interface ParameterEditor {
		public String getValue();
		public void setValue(String defalutValue);

		public JComponent getNameView();
		public JComponent getEditorView();
	}

	// CheckBox-based boolean editor

	static class BooleanEditor implements ParameterEditor {
		JCheckBox checkBox;
		JLabel nameLabel;

		public BooleanEditor(JLabel labelText, boolean defaultValue) {
			checkBox = new JCheckBox();
			checkBox.setSelected(defaultValue);
			nameLabel = labelText;
		}

		public String getValue() {
			// Produces "true" or "false", matching trueText and falseText.
			return new Boolean(checkBox.isSelected()).toString();
		}

		public void setValue(String value) {
			// Any text other than exactly "true" clears the checkbox.
			if (value.equals(ParameterPrompt.trueText)) {
				checkBox.setSelected(true);
			} else {
				checkBox.setSelected(false);
			}
		}

		public JComponent getNameView() { return nameLabel; }
		public JComponent getEditorView() { return checkBox; }
	}

	// ComboBox-base editor

	static class ChoiceEditor implements ParameterEditor {
		JComboBox comboBox;
		JLabel nameLabel;

		public ChoiceEditor(JLabel labelText, String choices[], String defaultChoice) {
			comboBox = new JComboBox(choices);
			// Because the box is editable, getValue can return typed text that is not in the list,
			// and a default outside the list still shows as the selection.
			comboBox.setEditable(true);
			nameLabel = labelText;
			if (defaultChoice == null) {
				comboBox.setSelectedIndex(0);
			} else {
				comboBox.setSelectedItem(defaultChoice);
			}
		}

		public String getValue() {
			return (String)comboBox.getSelectedItem();
		}

		public void setValue(String value) {
			comboBox.setSelectedItem(value);
		}

		public JComponent getNameView() { return nameLabel; }
		public JComponent getEditorView() { return comboBox; }
	}

	static class TextEditor implements ParameterEditor {
		JTextField textField;
		JLabel nameLabel;

		public TextEditor(JLabel labelText, String defaultValue) {
			// 20 is the column count used to set the field's preferred width.
			textField = new JTextField(20);
			textField.setText(defaultValue);
			nameLabel = labelText;
		}

		public String getValue() {
			return textField.getText();
		}

		public void setValue(String value) {
			textField.setText(value);
		}

		public JComponent getEditorView() {
			return textField;
		}

		public JComponent getNameView() {
			return nameLabel;
		}

	}

	static class PasswordEditor implements ParameterEditor {
		JPasswordField passwordField;
		JLabel nameLabel;

		public PasswordEditor(JLabel labelText, String defaultValue) {
			passwordField = new JPasswordField(defaultValue);
			nameLabel = labelText;
		}

		public String getValue() {
			// Returns the typed characters as a plain String.
			return passwordField.getText();
		}

		public void setValue(String value) {
			passwordField.setText(value);
		}

		public JComponent getEditorView() {
			return passwordField;
		}

		public JComponent getNameView() {
			return nameLabel;
		}

	}
}
