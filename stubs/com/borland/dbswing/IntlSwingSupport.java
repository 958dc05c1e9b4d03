package com.borland.dbswing;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Stand-in for JBuilder's IntlSwingSupport (com.borland.dbswing): sets the locale of the texts in
 * Swing's own dialogs and choosers (JOptionPane buttons, JFileChooser, JColorChooser), which the
 * JDK carries for several languages, French among them. Dialogs made after the call use it.
 */
public class IntlSwingSupport {

	public void setLocale(Locale locale) {
		JComponent.setDefaultLocale(locale);
		UIManager.getDefaults().setDefaultLocale(locale);
		UIManager.getLookAndFeelDefaults().setDefaultLocale(locale);
	}
}
