/*
 * Holds one fixed-size row of string values for an LDAP result, the class the data source names as
 * its schema object class. Typed getters parse the string at an index; on any failure they print
 * to stderr and return 0 instead of throwing.
 */
package com.alvator.report.datasource.ldap;

import java.util.Date;

import sg.com.telmezo.reportwriter.util.StringUtilities;

public final class LDAPRowValues {

	String[] values;

	public LDAPRowValues ( int size ) {
		super();

		// The size is fixed here; setItemAt or getItemAt outside 0..size-1 throws
		// ArrayIndexOutOfBoundsException.
		values = new String[size];
	}//end of constructor

	public void setItemAt ( String item, int index ) {

		values[index] = item;
	}//end of method
	
	public int getSize ( ) {
		
		return values.length;
	}
	
	public String getItemAt ( int index ) {
		
		return values[index];
	}

	public int getIntAt ( int index ) {
		int type = 0;
		
		try {
			// A null value, unparsable text or an out-of-range index is all caught here, so "12x"
			// gives 0.
			type = Integer.parseInt( values[index] );
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public double getDoubleAt ( int index ) {
		double type = 0;
		
		try {
			// Double.valueOf also accepts forms such as "1.5e3", giving 1500.0.
			type = Double.valueOf( values[index] ).doubleValue();
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public byte getByteAt ( int index ) {
		byte type = 0;
		
		try {
			// Values outside -128..127, such as "300", fail to parse and give 0.
			type = Byte.parseByte( values[index] );
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public float getFloatAt ( int index ) {
		float type = 0;
		
		try {
			type = Float.valueOf( values[index] ).floatValue();
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public short getShortAt ( int index ) {
		short type = 0;
		
		try {
			type = Short.parseShort( values[index] );
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public long getLongAt ( int index ) {
		long type = 0;
		
		try {
			type = Long.parseLong( values[index] );
		} catch( Exception e ) {
			System.err.println("can't resolve type" + e );
		}

		return type;
	}

	public Date getDateAt ( int index, String dateFormat ) {
		
		// No catch here: failures depend on StringUtilities, and a bad index throws.
		return StringUtilities.StringToDate( values[index], dateFormat );
	}

	public String toString() {
		// Shows only the first value; a row of size 0 throws here.
		return super.toString() + "\n" + values[0];
	}

	public static void main( String[] argv ) {

	}//end of method

}// end of class LDAPRowValues
