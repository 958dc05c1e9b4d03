/*
 * Builds one Swing menu bar from path strings such as "_File|_Open", where '|' separates menu
 * levels and '_' marks the mnemonic letter. addMenuItem creates any missing menus on the way and
 * ends in a plain, check, radio, separator or script item. Plain, check and radio items are
 * indexed by their underscore-free path, which also becomes their action command. getMenuBar
 * receives the current command-to-Action table, syncs each item's enabled state with it, restores
 * saved radio choices and refreshes dynamic item texts. The listeners look commands up in that
 * table, and until getMenuBar is called it is empty.
 */
package elixir.workspace;

import elixir.ui.MenuAction;
import elixir.ui.ScriptTemplate;
import elixir.util.Assert;
import elixir.util.StringUtil;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import sg.com.telmezo.reportwriter.script.ScriptEngine;

public class MenuBarBuilder {
	/**
	 * Underscore-free menu path, e.g. "File|Recent", mapped to its JMenu, so items that share a
	 * path share one menu.
	 */
	Hashtable menuByPath;
	JMenuBar menuBar;
	/**
	 * Full underscore-free item path mapped to its item. Script items are kept apart, in
	 * namedMenuItems.
	 */
	Hashtable menuItemsByCommand;
	Hashtable actionsByCommand;
	/**
	 * Radio group names mapped to their ButtonGroups. Its keys are also the config names that
	 * applySavedSelections restores.
	 */
	Hashtable buttonGroups;
	Hashtable namedMenuItems;
	Vector dynamicActions;
	ActionMenuListener actionListener;
	ScriptMenuListener scriptListener;
	private static final int PLAIN_ITEM = 1;
	private static final int RADIO_ITEM = 2;
	private static final int CHECK_ITEM = 3;

	public MenuBarBuilder() {
		menuByPath = new Hashtable();
		menuBar = new JMenuBar();
		menuItemsByCommand = new Hashtable();
		actionsByCommand = new Hashtable();
		buttonGroups = new Hashtable();
		namedMenuItems = new Hashtable();
		dynamicActions = new Vector();
		actionListener = new ActionMenuListener();
		scriptListener = new ScriptMenuListener();
	}

	/**
	 * Every indexed item is disabled first, so an item with no matching Action in the new table
	 * stays disabled. The link is each Action's ELXMENUNAME value, not its table key. The same
	 * JMenuBar instance is returned on every call.
	 */
	public JMenuBar getMenuBar(Hashtable actionsByCommand) {
		this.actionsByCommand = actionsByCommand;

		// first disable all
		Enumeration menuItems = menuItemsByCommand.elements();

		while (menuItems.hasMoreElements()) {
			JMenuItem mi = (JMenuItem)menuItems.nextElement();
			mi.setEnabled(false);
		}

		Enumeration actions = this.actionsByCommand.elements();

		while (actions.hasMoreElements()) {
			Action a = (Action)actions.nextElement();
			// ELXMENUNAME links action to menu item
			JMenuItem mi =
					(JMenuItem)menuItemsByCommand.get(a
					.getValue("ELXMENUNAME"));

			if (mi != null) {
				mi.setEnabled(a.isEnabled());
			}
		}

		// This runs after the enabled states are set and uses the table just stored, so restored
		// radio clicks reach the current actions.
		applySavedSelections();
		updateDynamicActions();

		return menuBar;
	}

	/**
	 * Indexed items are searched first, then script items. Script items are keyed by their full
	 * underscore-free string, including the "=" part.
	 */
	public JMenuItem getMenuItem(String command) {
		JMenuItem mi = (JMenuItem)menuItemsByCommand.get(command);
		if (mi != null) {
			return mi;
		}

		return (JMenuItem)namedMenuItems.get(command);
	}

	public void addMenuItems(String items[]) {
		for (int i = 0; i < items.length; i++)
			if (items[i].length() > 0)
				addMenuItem(items[i]);
	}

	/**
	 * command is computed from the whole string, so "View|?size?Large" is indexed as exactly that,
	 * markers included.
	 */
	public void addMenuItem(String item) {
		String command = stripMnemonicMarkers(item);
		String[] components = StringUtil.arrayOfSubstrings(item, '|');
		String itemName;
		Container currentContainer = menuBar;

		// For "A|B|C" this looks up or creates menu "A", then "A|B" inside it, and leaves
		// currentContainer at "A|B".
		for (int i = 0; i < components.length - 1; i++) {
			StringBuffer s = new StringBuffer();

			for (int j = 0; j < i; j++)
				s.append(components[j]).append('|');

			s.append(components[i]);
			String menuPath = stripMnemonicMarkers(s.toString());
			//follow the menu choices one at a time
			JComponent c = (JComponent)menuByPath.get(menuPath);

			if (c == null) {
				// The menu shows only its own component text, while the map key is the full path,
				// so same-named submenus under different parents stay separate.
				c = createMenu(components[i]);
				menuByPath.put(menuPath, c);
				currentContainer.add(c);
			}
			currentContainer = c;
		}

		//The last component is an item or a separator
		itemName = components[components.length - 1];

		// A trailing '|', as in "Tools|", only makes sure the menus exist.
		if (itemName.length() == 0)
			return;

		// The cast needs a JMenu, so a separator must sit at least one level below the bar.
		if (itemName.charAt(0) == '-') {
			((JMenu)currentContainer).addSeparator();
		}
		else {
			AbstractButton mi;
			// A leading '&' makes a check box item; it is indexed but gets no listener here.
			if (itemName.charAt(0) == '&') {
				mi = createMenuItem(itemName.substring(1), CHECK_ITEM);
			}
			else if (itemName.charAt(0) == '?') {
				String groupName = null;
				ButtonGroup group = null;
				itemName = itemName.substring(1);
				int groupPos = itemName.indexOf('?');
				if (groupPos > 0) {
					groupName = itemName.substring(0, groupPos);
					group = (ButtonGroup)buttonGroups.get(groupName);
					if (group == null) {
						group = new ButtonGroup();
						buttonGroups.put(groupName, group);
					}
					itemName = itemName.substring(groupPos + 1);
				}
				mi = createMenuItem(itemName, RADIO_ITEM);
				if (group != null) {
					group.add(mi);
				}
				mi.addItemListener(new RadioItemListener(groupName, item));
			}
			else {
				// An '=' after a non-empty label makes a script item whose action command is the
				// text after '='. It is left out of menuItemsByCommand, so getMenuBar never
				// disables it, and the early return keeps the path from overwriting that command.
				if (itemName.indexOf('=') > 0) {
					String[] s = StringUtil.split(
							itemName, itemName.indexOf('='));
					mi = createMenuItem(s[0], PLAIN_ITEM);
					mi.addActionListener(scriptListener);
					namedMenuItems.put(
							stripMnemonicMarkers(item), mi);
					mi.setActionCommand(s[1].substring(1));
					currentContainer.add(mi);
					return;
				}
				else {
					mi = createMenuItem(itemName, PLAIN_ITEM);
					mi.addActionListener(actionListener);
				}
			}

			menuItemsByCommand.put(command, mi);
			mi.setActionCommand(command);
			currentContainer.add(mi);
		}
	}

	/**
	 * Only the first '_' counts, and one in last position stays as text. "_File" splits into ""
	 * and "_File", giving mnemonic 'F' and the text "File".
	 */
	private JMenu createMenu(String menuText) {
		int mnemonicPos = menuText.indexOf('_');
		JMenu menu;

		if (mnemonicPos >= 0 && mnemonicPos != menuText.length() - 1) {
			String[] s = StringUtil.split(menuText, mnemonicPos);
			char mnemonic = s[1].charAt(1);
			menuText = new StringBuffer()
					.append(s[0])
					.append(s[1].substring(1))
					.toString();
			menu = new JMenu(menuText);
			menu.setMnemonic(mnemonic);
		}
		else
			menu = new JMenu(menuText);
		return menu;
	}

	private JMenuItem createMenuItem(String menuText, int kind) {
		JMenuItem mi;
		char mnemonic = 0;
		int mnemonicPos = menuText.indexOf('_');

		if (mnemonicPos >= 0 && mnemonicPos < menuText.length() - 1) {
			String[] s = StringUtil.split(menuText, mnemonicPos);
			mnemonic = s[1].charAt(1);
			menuText = new StringBuffer()
					.append(s[0])
					.append(s[1].substring(1))
					.toString();
		}
		if (kind == PLAIN_ITEM)
			mi = new JMenuItem(menuText, null);
		else if (kind == RADIO_ITEM)
			mi = new JRadioButtonMenuItem(menuText, null);
		else
			mi = new JCheckBoxMenuItem(menuText, null);
		// A mnemonic of 0 means no usable '_' was found.
		if (mnemonic != 0)
			mi.setMnemonic(mnemonic);

		return mi;
	}

	/**
	 * Every '_' is removed, not just the first, so "A_b|_C" becomes "Ab|C".
	 */
	private String stripMnemonicMarkers(String item) {
		StringBuffer s = new StringBuffer();
		int len = item.length();

		for (int i = 0; i < len; i++) {
			char ch = item.charAt(i);
			if (ch == '_')
				continue;
			s.append(ch);
		}
		return s.toString();
	}

	/**
	 * For each group, the config value is the raw item string saved by RadioItemListener. doClick
	 * selects that item, which fires RadioItemListener if the selection changes, running the
	 * action and saving the choice again.
	 */
	private void applySavedSelections() {
		ConfigFile config = FrameManager.current().getConfigManager();
		Enumeration e = buttonGroups.keys();

		while (e.hasMoreElements()) {
			String groupName = (String)e.nextElement();
			String buttonName = config.getProperty(groupName);

			if (buttonName != null) {
				JRadioButtonMenuItem mi =
						(JRadioButtonMenuItem)getMenuItem(buttonName);

				if (mi != null)
					mi.doClick();
				else
					ConsolePanel.current().println(
							new StringBuffer().append("No menu item called ")
							.append(buttonName).toString());
			}
		}
	}

	public void addDynamicAction(MenuAction action) {
		dynamicActions.addElement(action);
	}

	/**
	 * Each dynamic action needs an indexed item under its ELXMENUNAME value; that item's text and
	 * enabled state follow the action.
	 */
	private void updateDynamicActions() {
		int size = dynamicActions.size();
		for (int i = 0; i < size; i++) {
			MenuAction action = (MenuAction)dynamicActions.elementAt(i);
			// ELXMENUNAME links action to menu item
			JMenuItem mi =
					(JMenuItem)menuItemsByCommand.get(action
					.getValue("ELXMENUNAME"));
			mi.setText((String)action.getValue(Action.NAME));
			mi.setEnabled(action.isEnabled());
		}
	}

	/**
	 * Handles plain items only; radio items go through RadioItemListener, as the assertion checks.
	 */
	class ActionMenuListener implements ActionListener {
		private final MenuBarBuilder outer = MenuBarBuilder.this;

		public void actionPerformed(ActionEvent e) {
			Assert.isFalse(e.getSource() instanceof JRadioButtonMenuItem);

			Action a = (Action)outer
					.actionsByCommand.get(e.getActionCommand());

			if (a != null) {
				a.actionPerformed(e);
			}
			else
				ConsolePanel.current().println(
						new StringBuffer()
						.append("No action for command ")
						.append(e.getActionCommand())
						.toString());
		}
	}

	class ScriptMenuListener implements ActionListener {
		private final MenuBarBuilder outer = MenuBarBuilder.this;

		/**
		 * The action command holds the script template, built here with an empty Hashtable. A null
		 * result evaluates nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			Assert.isFalse(e.getSource() instanceof JRadioButtonMenuItem);

			String script =
					ScriptTemplate.build(e.getActionCommand(), new Hashtable());

			if (script != null) {
				ScriptEngine.current().evaluate(script);
			}
		}
	}

	class RadioItemListener implements ItemListener {
		String groupName;
		String command;
		private final MenuBarBuilder outer = MenuBarBuilder.this;

		public RadioItemListener(String groupName, String command) {
			this.groupName = groupName;
			this.command = command;
		}

		public void itemStateChanged(ItemEvent e) {

			// Only selection counts; the DESELECTED event that the ButtonGroup sends to the
			// previous item is ignored.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				//save the current selection for next time.
				FrameManager.current().getConfigManager().setProperty(
						groupName, command);
				AbstractButton source = (AbstractButton)e.getSource();
				String actionCommand = source.getActionCommand();
				// The action is looked up by the item's underscore-free action command, not by the
				// raw command field, and it receives a null event.
				Action a = (Action)outer.actionsByCommand.get(actionCommand);
				if (a != null)
					a.actionPerformed(null);
				else
					ConsolePanel.current().println(
							new StringBuffer().append(
							"No action for command ").append(
							actionCommand).toString());
			}
		}
	}
}
