package elixir.ui;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * This class implements a crude way to add or modify key bindings by rewriting
 * key events that match a registered binding.
 */
public class KeyBindings {

	/**
	 * A single shared instance holds all bindings.
	 */
	private static KeyBindings instance = new KeyBindings();

	private Vector bindings = new Vector();

	public static KeyBindings current() {
		return instance;
	}

	/** Add a keybinding */
	public void add(int keyCode, int modifiers, char keyChar, int destCode, int destModifiers, char destChar) {
		// Bindings are tried in insertion order, so earlier ones win over later ones that also
		// match.
		bindings.addElement(new KeyBinding(keyCode, modifiers, keyChar, destCode, destModifiers, destChar));
	}

	/**
	 * Rewrite the keyboard event according to the first matching binding.
	 */
	public void processKeyEvent(KeyEvent e) {
		KeyBinding b = findBinding(e);
		if (b == null) {
			return; // No binding - exit.
		}
		// A zero mapped key code or a '\0' mapped char leaves that part of the event unchanged;
		// modifiers are always replaced.
		if (b.mappedKeyCode != 0) {
			e.setKeyCode(b.mappedKeyCode);
		}
		e.setModifiers(b.mappedModifiers);
		if (b.mappedChar != '\0') {
			e.setKeyChar(b.mappedChar);
		}
	}

	private KeyBinding findBinding(KeyEvent e) {
		int srcCode = e.getKeyCode();
		int modifiers = e.getModifiers();
		char srcChar = e.getKeyChar();

		int size = bindings.size();
		for (int i = 0; i < size; ++i) {
			KeyBinding b = (KeyBinding) bindings.elementAt(i);
			// A zero key code or '\0' char acts as a wildcard, but modifiers must match exactly.
			if ((b.keyCode == 0 || b.keyCode == srcCode) && b.modifiers == modifiers && (b.keyChar == '\0' || b.keyChar == srcChar)) {
				return b;
			}
		}
		return null;
	}

	public static class KeyBinding {

		public int keyCode;

		public int modifiers;

		public char keyChar;

		public int mappedKeyCode;

		public int mappedModifiers;

		public char mappedChar;

		public KeyBinding(int code, int mods, char c, int dcode, int dmods, char dst) {
			keyCode = code;
			modifiers = mods;
			keyChar = c;
			mappedKeyCode = dcode;
			mappedModifiers = dmods;
			mappedChar = dst;
		}
	}
}
