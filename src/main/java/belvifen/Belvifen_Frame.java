/*
 * Frame holding the overtype flag, currency format and locale that FieldFilter reads.
 */
package belvifen;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFrame;

public class Belvifen_Frame extends JFrame {
public boolean bOvertype = false;
public NumberFormat currentCurrencyFormat;
public Locale currentLocale;

public Locale getCurrentLocale() {
	return currentLocale;
}
}
