/*
 * Keeps two static lookup tables for the whole program. The first holds Swing actions keyed by
 * their Action.NAME value; it is seeded from DefaultEditorKit's text actions and grown through
 * addAction. The second maps key names to KeyEvent virtual key codes. keyStrokeFromString turns
 * hyphen-separated text such as "ctrl-shift-f5" into a KeyStroke: it splits on '-', folds modifier
 * names into a mask and looks the remaining token up in keyCodes. Both tables are filled in the
 * static initializer, so they are ready before any method runs.
 */
package elixir.workspace;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

public class ActionRegistry {

	/**
	 * Action name to Action. A later action with the same name replaces the earlier entry.
	 * Hashtable rejects null keys, so an action whose NAME value is null makes put throw
	 * NullPointerException.
	 */
	static Hashtable actionsByName;
	/**
	 * Most names are lower case, but function keys ("F1") and numpad keys ("NUMPAD0") are upper
	 * case, which is why keyStrokeFromString tries both cases.
	 */
	static Hashtable keyCodes;

	static {
		// The kit is used only to obtain the default text-editing actions, such as caret movement
		// and copy/paste, so that they can be looked up by name.
		DefaultEditorKit edkit = new DefaultEditorKit();
		Action[] actionList = edkit.getActions();
		actionsByName = new Hashtable();

		for (int i = 0; i < actionList.length; i++)
			actionsByName.put(actionList[i].getValue(Action.NAME),
					actionList[i]);
		keyCodes = new Hashtable();
		keyCodes.put("tab", new Integer(KeyEvent.VK_TAB));
		keyCodes.put("home", new Integer(KeyEvent.VK_HOME));
		keyCodes.put("end", new Integer(KeyEvent.VK_END));
		keyCodes.put("up", new Integer(KeyEvent.VK_UP));
		keyCodes.put("down", new Integer(KeyEvent.VK_DOWN));
		keyCodes.put("insert", new Integer(KeyEvent.VK_INSERT));
		keyCodes.put("delete", new Integer(KeyEvent.VK_DELETE));
		keyCodes.put("pageup", new Integer(KeyEvent.VK_PAGE_UP));
		keyCodes.put("pagedown", new Integer(KeyEvent.VK_PAGE_DOWN));
		keyCodes.put("enter", new Integer(KeyEvent.VK_ENTER));
		keyCodes.put("escape", new Integer(KeyEvent.VK_ESCAPE));
		keyCodes.put("left", new Integer(KeyEvent.VK_LEFT));
		keyCodes.put("right", new Integer(KeyEvent.VK_RIGHT));

		keyCodes.put("openbracket", new Integer(KeyEvent.VK_OPEN_BRACKET));
		keyCodes.put("closebracket", new Integer(KeyEvent.VK_CLOSE_BRACKET));
		keyCodes.put("comma", new Integer(KeyEvent.VK_COMMA));
		keyCodes.put("period", new Integer(KeyEvent.VK_PERIOD));
		keyCodes.put("backslash", new Integer(KeyEvent.VK_BACK_SLASH));
		keyCodes.put("backspace", new Integer(KeyEvent.VK_BACK_SPACE));
		keyCodes.put("add", new Integer(KeyEvent.VK_ADD));
		keyCodes.put("subtract", new Integer(KeyEvent.VK_SUBTRACT));

		keyCodes.put("a", new Integer(KeyEvent.VK_A));
		keyCodes.put("b", new Integer(KeyEvent.VK_B));
		keyCodes.put("c", new Integer(KeyEvent.VK_C));
		keyCodes.put("d", new Integer(KeyEvent.VK_D));
		keyCodes.put("e", new Integer(KeyEvent.VK_E));
		keyCodes.put("f", new Integer(KeyEvent.VK_F));
		keyCodes.put("g", new Integer(KeyEvent.VK_G));
		keyCodes.put("h", new Integer(KeyEvent.VK_H));
		keyCodes.put("i", new Integer(KeyEvent.VK_I));
		keyCodes.put("j", new Integer(KeyEvent.VK_J));
		keyCodes.put("k", new Integer(KeyEvent.VK_K));
		keyCodes.put("l", new Integer(KeyEvent.VK_L));
		keyCodes.put("m", new Integer(KeyEvent.VK_M));
		keyCodes.put("n", new Integer(KeyEvent.VK_N));
		keyCodes.put("o", new Integer(KeyEvent.VK_O));
		keyCodes.put("p", new Integer(KeyEvent.VK_P));
		keyCodes.put("q", new Integer(KeyEvent.VK_Q));
		keyCodes.put("r", new Integer(KeyEvent.VK_R));
		keyCodes.put("s", new Integer(KeyEvent.VK_S));
		keyCodes.put("t", new Integer(KeyEvent.VK_T));
		keyCodes.put("u", new Integer(KeyEvent.VK_U));
		keyCodes.put("v", new Integer(KeyEvent.VK_V));
		keyCodes.put("w", new Integer(KeyEvent.VK_W));
		keyCodes.put("x", new Integer(KeyEvent.VK_X));
		keyCodes.put("y", new Integer(KeyEvent.VK_Y));
		keyCodes.put("z", new Integer(KeyEvent.VK_Z));
		keyCodes.put("1", new Integer(KeyEvent.VK_1));
		keyCodes.put("2", new Integer(KeyEvent.VK_2));
		keyCodes.put("3", new Integer(KeyEvent.VK_3));
		keyCodes.put("4", new Integer(KeyEvent.VK_4));
		keyCodes.put("5", new Integer(KeyEvent.VK_5));
		keyCodes.put("6", new Integer(KeyEvent.VK_6));
		keyCodes.put("7", new Integer(KeyEvent.VK_7));
		keyCodes.put("8", new Integer(KeyEvent.VK_8));
		keyCodes.put("9", new Integer(KeyEvent.VK_9));
		keyCodes.put("0", new Integer(KeyEvent.VK_0));
		keyCodes.put("F1", new Integer(KeyEvent.VK_F1));
		keyCodes.put("F2", new Integer(KeyEvent.VK_F2));
		keyCodes.put("F3", new Integer(KeyEvent.VK_F3));
		keyCodes.put("F4", new Integer(KeyEvent.VK_F4));
		keyCodes.put("F5", new Integer(KeyEvent.VK_F5));
		keyCodes.put("F6", new Integer(KeyEvent.VK_F6));
		keyCodes.put("F7", new Integer(KeyEvent.VK_F7));
		keyCodes.put("F8", new Integer(KeyEvent.VK_F8));
		keyCodes.put("F9", new Integer(KeyEvent.VK_F9));
		keyCodes.put("F10", new Integer(KeyEvent.VK_F10));
		keyCodes.put("F11", new Integer(KeyEvent.VK_F11));
		keyCodes.put("F12", new Integer(KeyEvent.VK_F12));

		keyCodes.put("NUMPAD0", new Integer(KeyEvent.VK_NUMPAD0));
		keyCodes.put("NUMPAD1", new Integer(KeyEvent.VK_NUMPAD1));
		keyCodes.put("NUMPAD2", new Integer(KeyEvent.VK_NUMPAD2));
		keyCodes.put("NUMPAD3", new Integer(KeyEvent.VK_NUMPAD3));
		keyCodes.put("NUMPAD4", new Integer(KeyEvent.VK_NUMPAD4));
		keyCodes.put("NUMPAD5", new Integer(KeyEvent.VK_NUMPAD5));
		keyCodes.put("NUMPAD6", new Integer(KeyEvent.VK_NUMPAD6));
		keyCodes.put("NUMPAD7", new Integer(KeyEvent.VK_NUMPAD7));
		keyCodes.put("NUMPAD8", new Integer(KeyEvent.VK_NUMPAD8));
		keyCodes.put("NUMPAD9", new Integer(KeyEvent.VK_NUMPAD9));
		keyCodes.put("NUMPAD0", new Integer(KeyEvent.VK_NUMPAD0));
	}

	public static void addAction(Action action) {
		actionsByName.put(action.getValue(Action.NAME), action);
	}

	public static Action getAction(String actionName) {
		// Returns null for a name that was never registered.
		return (Action)actionsByName.get(actionName);
	}

	/**
	 * Tokens are trimmed and lower-cased, so " Ctrl - X " and "CTRL-x" give the same stroke.
	 * Unknown tokens are skipped, and if several key tokens appear the last known one wins.
	 * Example: "Alt-F4" gives the tokens "alt" and "f4"; "f4" misses, "F4" hits, and the result is
	 * VK_F4 with ALT_MASK.
	 */
	public static KeyStroke keyStrokeFromString(String keyName) {
		int modifiers = 0;
		int key = 0;
		// Because '-' is the delimiter, consecutive hyphens collapse and no token is ever empty.
		StringTokenizer st = new StringTokenizer(keyName, "-", false);

		while (st.hasMoreElements()) {
			String keyToken = ((String)st.nextElement()).trim().toLowerCase();

			if (keyToken.equals("ctrl"))
				modifiers |= InputEvent.CTRL_MASK;
			else if (keyToken.equals("alt"))
				modifiers |= InputEvent.ALT_MASK;
			else if (keyToken.equals("shift"))
				modifiers |= InputEvent.SHIFT_MASK;
			else if (keyToken.equals("meta"))
				modifiers |= InputEvent.META_MASK;
			else {
				Integer code = (Integer)keyCodes.get(keyToken);

				// function and numpad keys are registered in upper case
				if (code == null)
					code = (Integer)keyCodes.get(keyToken.toUpperCase());

				if (code != null)
					key = code.intValue();
			}
		}
		// An empty string, or one with only modifiers, reaches this line with key 0.
		return KeyStroke.getKeyStroke(key, modifiers);
	}

}
