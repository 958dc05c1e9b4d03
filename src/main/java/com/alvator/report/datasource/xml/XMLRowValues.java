/*
 * Fixed-size row of string values, one per field, addressed by position. The numeric getters parse
 * the stored string and return zero on any exception: bad format, a null value or an index out of
 * range. Each such failure prints a message to standard error. getDateAt passes the string to
 * StringUtilities with no handling of its own.
 */
package com.alvator.report.datasource.xml;

import java.util.Date;

import sg.com.telmezo.reportwriter.util.StringUtilities;

public final class XMLRowValues {

    String[] values;

    public XMLRowValues(int size) {
        // The size is fixed here. setItemAt and getItemAt outside 0 to size-1 throw
        // ArrayIndexOutOfBoundsException.
        values = new String[size];
    }

    public void setItemAt(String value, int index) {
        values[index] = value;
    }

    public int getSize() {
        return values.length;
    }

    public String getItemAt(int index) {
        return values[index];
    }

    public int getIntAt(int index) {
        try {
            // For example, "42" gives 42, while "4.2" or a null value prints a message and gives
            // 0.
            return Integer.parseInt(values[index]);
        } catch (Exception dright) {
            System.err.println("can't resolve type" + dright);
            return 0;
        }
    }

    public double getDoubleAt(int index) {
        try {
            // Accepts forms such as "4.2" or "1e3". A null value throws and is caught, giving 0.0.
            return (new Double(values[index])).doubleValue();
        } catch (Exception dright) {
            System.err.println("can't resolve type" + dright);
            return 0.0d;
        }
    }


    public byte getByteAt(int index) {
        try {
            // Values outside -128 to 127, such as "200", fail to parse and give 0.
            return Byte.parseByte(values[index]);
        } catch (Exception nbyte) {
            System.err.println("can't resolve type" + nbyte);
            return 0;
        }
    }

    public float getFloatAt(int index) {
        try {
            return (new Float(values[index])).floatValue();
        } catch (Exception dright) {
            System.err.println("can't resolve type" + dright);
            return 0.0f;
        }
    }

    public short getShortAt(int index) {
        try {
            return Short.parseShort(values[index]);
        } catch (Exception dright) {
            System.err.println("can't resolve type" + dright);
            return 0;
        }
    }

    public long getLongAt(int index) {
        try {
            return Long.parseLong(values[index]);
        } catch (Exception dright) {
            System.err.println("can't resolve type" + dright);
            return 0;
        }
    }

    public Date getDateAt(int index,
                          String format) {
        // Unlike the numeric getters, nothing is caught here.
        return StringUtilities.StringToDate(values[index], format);
    }

    public String toString() {
        // Shows only the first value. A row of size 0 throws ArrayIndexOutOfBoundsException.
        return super.toString() + "\n" + values[0];
    }

    public static void main(String argv[]) {
    }
}
