/*
 * Holds twenty-seven two-character string constants named lookupKey01 through lookupKey27. As
 * interface fields they are implicitly public, static and final, so code reads them as
 * LookupKeys.lookupKeyNN or inherits them by implementing the interface, which declares no
 * methods.
 */
package sg.com.telmezo.reportwriter.engine;

public interface LookupKeys {
  String lookupKey01 = "tL";
  String lookupKey02 = "cR";
  String lookupKey03 = "CR";
  String lookupKey04 = "cA";
  String lookupKey05 = "dr";
  String lookupKey06 = "dA";
  String lookupKey07 = "dB";
  String lookupKey08 = "dC";
  String lookupKey09 = "dL";
  String lookupKey10 = "dO";
  String lookupKey11 = "dP";
  String lookupKey12 = "dp";
  String lookupKey13 = "dR";
  String lookupKey14 = "rU";
  String lookupKey15 = "dS";
  String lookupKey16 = "dI";
  String lookupKey17 = "fr";
  String lookupKey18 = "fA";
  String lookupKey19 = "fO";
  String lookupKey20 = "fP";
  String lookupKey21 = "fR";
  String lookupKey22 = "fU";
  String lookupKey23 = "sC";
  String lookupKey24 = "sL";
  String lookupKey25 = "sF";
  String lookupKey26 = "pB";
  String lookupKey27 = "rK";
}
