/*
 * Holds a number split into an int whole part and a float fraction. value() adds them back
 * together, so 3 and 0.25 give 3.25, and toString prints both parts.
 */
package com.alvator.chart;

public final class SplitNumber {

  public int whole;
  public float fraction;

  public SplitNumber(int wholeNumber, float remainder) {
    whole = wholeNumber;
    fraction = remainder;
  }

  public SplitNumber() {}

  public int wholeNumber() {
    return whole;

  }

  public float remainder() {
    return fraction;
  }

  public float value() {
    return whole + fraction;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Whole Number, ");
    buf.append(whole);
    buf.append(" Remainder, ");
    buf.append(fraction);
    return buf.toString();
  }

}
