/*
 * A Swing Action whose values live in a Hashtable. The full "|"-separated menu path is stored
 * under ELXMENUNAME and only its last segment under NAME. Enabled state is a plain flag, and
 * property-change listeners are kept in a Vector.
 */
package elixir.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A base class for manipulating menus.
 */
public class MenuAction implements Action {

	protected Vector propertyListeners = new Vector();

	protected Hashtable properties = new Hashtable();

	protected boolean enabled = true;

	public static final String ELXMENUNAME = "ELXMENUNAME";

	public MenuAction(String menuName, Icon icon) {
		putValue(ELXMENUNAME, menuName);
		// The icon is stored only when it is non-null, because Hashtable rejects null values.
		if (icon != null)
			putValue(Action.SMALL_ICON, icon);
		String name = menuName; // By default, use the menuName
		// For example "File|Open" yields the NAME "Open". A path without "|" is used whole.
		int delim = menuName.lastIndexOf("|");
		if (delim >= 0) {
			name = menuName.substring(delim + 1); // But just the part after the last "|".
		}
		putValue(Action.NAME, name);
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("ActionEx: " + (String) getValue(Action.NAME));
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyListeners.addElement(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		// Removes only the first listener equal to l. An unknown listener is ignored.
		int idx = propertyListeners.indexOf(l);
		if (idx >= 0) {
			propertyListeners.removeElementAt(idx);
		}
	}

	public Object getValue(String key) {
		return properties.get(key);
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Hashtable.put throws NullPointerException for a null key or value, so neither may be null.
	 */
	public void putValue(String key, Object value) {
		properties.put(key, value);
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}
}
