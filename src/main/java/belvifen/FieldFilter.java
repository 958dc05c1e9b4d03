/*
 * Swing document model that vets every insertion into a text field. Rejected text is dropped
 * silently, with no exception. Each insert is checked against an allowed-character set and a
 * maximum length. The MONEY_AMOUNT set adds rules that use the parent frame's currency decimal
 * separator and locale: the integer part is limited to three fewer characters than the maximum,
 * there are at most two decimals, and there is one separator. The frame's overtype flag makes an
 * insert replace existing characters. Accepted text is stored in uppercase. setNegativeAccepted
 * widens some sets to allow a leading minus.
 */
package belvifen;

import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Wraps typical input fields to accept a subset of characters.
 * Filters out characters that are not part of the acceptable set.
 * Only accepts a limited number of characters.
 */
public class FieldFilter extends PlainDocument {
    public static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String ALPHA_NUMERIC = 
	"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final String ALPHA_NUMERIC_SPECIAL = 
	"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. ";
    public static final String FLOAT = "0123456789.";
    public static final String FRENCH_CHARS = "éàâçèêëîïôùüûÉÀÂÇÈÊËÎÏÔÙÜÛ";
    public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    public static final String LOWERCASE_FRENCH_CHARS = "éàâçèêëîïôùüû";
    public static final String MONEY_AMOUNT = "0123456789.,";
    /**
     * Total length the document may reach. The money rules reserve the last three places for the
     * separator and two decimals.
     */
    int MaxNumberOfCharacters;
    public static final int NO_LIMIT = -1;
    public static final String NUMERIC = "0123456789";
    public static final String NUMERIC_TIME = "0123456789:";
    public static final String SIGNED_NUMERIC = "0123456789+-";
    public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String UPPERCASE_FRENCH_CHARS = "ÉÀÂÇÈÊËÎÏÔÙÜÛ";
    public static final String UPPERCASE_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-";
    public static final String UPPER_ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * The rule blocks below pick their checks by equals() against the public constants, so only
     * those exact strings, or the same with "-" appended, get the float and money rules.
     */
    protected String acceptedChars = null;
    protected boolean negativeAccepted = false;
    /**
     * insertString reads the decimal separator, locale and overtype flag from this frame, so it
     * needs a non-null frame.
     */
    Belvifen_Frame parentFrame;

    public FieldFilter(String acceptedchars, int nMax, Belvifen_Frame frame) {
	super();
	acceptedChars = acceptedchars;
	MaxNumberOfCharacters = nMax;
	parentFrame = frame;
  }

    public FieldFilter() {
	this( ALPHA_NUMERIC, NO_LIMIT, null );
  }

    public void insertString( int offset, String text, AttributeSet attr )
  throws BadLocationException {
    // The cast requires the frame's currency format to be a DecimalFormat. A French format gives
    // ',' and an English one gives '.'.
    char decimalChar = ((DecimalFormat)parentFrame.currentCurrencyFormat).getDecimalFormatSymbols().getDecimalSeparator();

	if (text == null) {
	    return;
	}
	if (text.length() > MaxNumberOfCharacters) {
	    return;
	}


	// With a maximum of 10, a separator inserted at index 8 or later of the text is refused,
	// because 10 - 3 = 7.
	if( acceptedChars.equals( MONEY_AMOUNT ) && text.indexOf( decimalChar ) > MaxNumberOfCharacters - 3 )
	{ 

            return; 
	}

	// Refuses more than two digits after the separator in one insert. For "1.234" the length is 5
	// and the separator index is 1, and 5 - 1 = 4 > 3, so it is refused; "1.23" gives exactly 3
	// and passes.
	if( acceptedChars.equals( MONEY_AMOUNT )
		    && ( text.indexOf( decimalChar ) != -1 &&  text.length() - text.indexOf( decimalChar ) > 3 ) )
	{
	    return;
	}
 
	// Text without a separator may be at most maximum minus three long, so with a maximum of 10 an
	// 8-digit paste is refused.
	if ( acceptedChars.equals( MONEY_AMOUNT )
		&& ( text.indexOf ( decimalChar ) == -1)
		&& ( text.length() > MaxNumberOfCharacters - 3 )
		)
	{
	    return;
	}
        // Money fields accept only the separator of the frame's locale: a comma is refused for the
        // Locale.ENGLISH instance, and a period for Locale.FRENCH.
        if( acceptedChars.equals( MONEY_AMOUNT ) && parentFrame.getCurrentLocale() == Locale.ENGLISH &&  text.indexOf( "," ) != -1 )
        {
	    return;
        }
        if( acceptedChars.equals( MONEY_AMOUNT ) && parentFrame.getCurrentLocale() == Locale.FRENCH &&  text.indexOf( "." ) != -1 )
        {
	   return;
        }

	// A single character outside the allowed set rejects the whole inserted string, not just that
	// character.
	for (int i=0; i < text.length(); i++) {
	    if (acceptedChars.indexOf(String.valueOf(text.charAt(i))) == -1) {
		return;
	    }
	}

   // A separator typed alone at position 0 is refused, so the value cannot begin with the
   // separator.
   if ( (acceptedChars.equals( FLOAT ) 
       || (acceptedChars.equals( FLOAT+'-'  ) && negativeAccepted) 
       || acceptedChars.equals( MONEY_AMOUNT ))
       && (text.indexOf(decimalChar) != -1 && offset == 0 && text.length() == 1) 
   ){
		return;
   }

   // When the document already holds a minus, a separator at offset 1 is refused, which blocks
   // "-." at the start.
   if ( (acceptedChars.equals( FLOAT ) 
       || (acceptedChars.equals( FLOAT+'-'  ) && negativeAccepted)
       || acceptedChars.equals( MONEY_AMOUNT )) 
       && (getText( 0, getLength() ).indexOf("-") != -1 && (offset == 1 && text.indexOf(decimalChar) != -1
   ))){
		return;
   }

   // A second separator is refused if the document already contains one.
   if ( (acceptedChars.equals( FLOAT ) 
       || (acceptedChars.equals( FLOAT+'-'  ) && negativeAccepted) 
       || acceptedChars.equals( MONEY_AMOUNT )) 
       && (text.indexOf(decimalChar) != -1 && getText( 0, getLength() ).indexOf(decimalChar) != -1 )
   ){
	return;
   }
	
	// A minus is accepted only as the first character of the inserted text and only at offset 0.
	if ( negativeAccepted && text.indexOf("-") != -1) {
	    if (text.indexOf("-") != 0 || offset != 0) {
		return;
	    }
	}

	if ( acceptedChars.equals( SIGNED_NUMERIC ) ) {
	    if (text.indexOf("-") != -1) {
		if (text.indexOf("-") != 0 || offset != 0) {
		return;
		}
	    }
	}
	if ( acceptedChars.equals( MONEY_AMOUNT ) && text.indexOf(decimalChar) > MaxNumberOfCharacters - 3 ) { 
            return; 
          }
	// The uppercase copy is what gets inserted, while all the checks above use the original text.
	char[] upper = text.toCharArray();
	for (int i = 0; i < upper.length; i++) {
	    upper[i] = Character.toUpperCase(upper[i]);
	}

	// Once the document is longer than maximum minus three, a separator may only go in in overtype
	// mode and at an offset no greater than maximum minus three.
	if ( acceptedChars.equals( MONEY_AMOUNT ) &&
		( ( getLength() > MaxNumberOfCharacters - 3 ) &&  text.indexOf(decimalChar) >= 0 ) )
		{
			if(!parentFrame.bOvertype)
			{
				return; 
			}
			
			if( offset > MaxNumberOfCharacters - 3)
			{
				return;
			}
		}
		
	String strCurrent = getText( 0, getLength() );
	// A separator placed more than three characters before the end would leave over two decimals,
	// so it is refused.
	if( acceptedChars.equals( MONEY_AMOUNT )
		    && ( text.indexOf( decimalChar ) != -1 &&  getLength() - offset > 3 ) )
	{
	    return;
	}
	// In insert mode, with no separator in the document or the text, digits stop once the integer
	// part reaches maximum minus three characters.
	if ( acceptedChars.equals( MONEY_AMOUNT )
        && strCurrent.indexOf ( decimalChar ) ==  -1
		&& text.indexOf ( decimalChar ) == -1
		&& !parentFrame.bOvertype 
		&& strCurrent.length () >= MaxNumberOfCharacters - 3
		)
	{
		return;
	}
	
    // At the reserved position maximum minus three, only a separator may start the decimal part.
    // Typing over the separator's own position is refused.
    if ( offset==  MaxNumberOfCharacters - 3)
    {
		if ( acceptedChars.equals( MONEY_AMOUNT )
						&& strCurrent.indexOf ( decimalChar ) ==  -1
						&& text.indexOf ( decimalChar ) == -1)
						
			{
			return;
			}
			
		if ( acceptedChars.equals( MONEY_AMOUNT )
				&& strCurrent.indexOf ( decimalChar ) == offset)
				
				{
				return;
				}
				
    }
	
	// With a separator present, an insert-mode keystroke after it is refused when two decimals
	// already follow it. Any offset beyond separator plus two is refused in either mode.
	if ( acceptedChars.equals( MONEY_AMOUNT ) 
		&& strCurrent.indexOf ( decimalChar ) !=  -1)
		{
			if( offset > strCurrent.indexOf ( decimalChar ) &&
				strCurrent.indexOf ( decimalChar ) < getLength() - 2 && !parentFrame.bOvertype)
			{	
				return;
			}
			if( offset > strCurrent.indexOf ( decimalChar ) + 2 ) 
			{
				return;
			}
		}
	
	// Inserting a separator is refused when three or more characters follow the offset in insert
	// mode, or more than three in overtype mode.
	if ( acceptedChars.equals( MONEY_AMOUNT )
		&& text.indexOf ( decimalChar ) != -1 ) 
	{
		if ( getLength() - offset >= 3 && !parentFrame.bOvertype)
		{
			return;
		}
	
		if ( getLength() - offset > 3 )
		{
			return;
		}
	}

	// Overtype removes as many characters as are being typed, clamped to the end of the document.
	// For document "1234", offset 2 and text "567", the remainder is 2, so "34" is removed before
	// the insert.
	if ( parentFrame.bOvertype ) 
	{
	   int doclength = getLength ();

	   if ( offset < doclength )
	   {
           int remainder = doclength - offset;
           int length = text.length();
           length = (length > remainder) ? remainder : length;
           remove( offset, length );
	   }
	}
	// An insert that would pass the maximum is skipped here, but the post-checks below still run.
	if ( getLength() + text.length() <= MaxNumberOfCharacters) {
	    super.insertString(offset, new String(upper), attr);
	}
	strCurrent = getText( 0, getLength() );
	
	// After the insert, the just-inserted range is removed again if the separator ended up first
	// or, in insert mode, if more than two characters follow it.
	if ( acceptedChars.equals( MONEY_AMOUNT ) && strCurrent.indexOf ( decimalChar ) == 0 ) {
		remove( offset, text.length() );
	} else if ( acceptedChars.equals( MONEY_AMOUNT ) &&
		strCurrent.indexOf ( decimalChar ) != -1 
		&& !parentFrame.bOvertype && strCurrent.trim().length() - strCurrent.trim().indexOf ( decimalChar ) > 3 ) {
      		remove( offset, text.length() );
	}
    }

    /**
     * Only NUMERIC, FLOAT and ALPHA_NUMERIC are widened, by appending "-" (for example FLOAT
     * becomes FLOAT+'-'). A later call no longer matches, so the flag and set change only once.
     */
    public void setNegativeAccepted(boolean negativeaccepted) {
	if ((acceptedChars.equals(NUMERIC))
	    || (acceptedChars.equals(FLOAT))
	    || (acceptedChars.equals(ALPHA_NUMERIC))) {
	    negativeAccepted = negativeaccepted;
	    acceptedChars = acceptedChars + "-";
	}
    }
}
