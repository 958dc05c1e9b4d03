/*
 * Totals money amounts over the slips held in the parent frame's m_allAtt. Each slip's amount
 * string is parsed by stringToDouble, where null or blank counts as zero. The sum is rounded to
 * two decimals by roundDoubleAt. The parent's m_allAtt and its slips Vector must exist before
 * either total is asked for.
 */
package briratec;

import java.text.NumberFormat;

public class Compute {

  T1204Frame parent = null;
  
  public Compute(T1204Frame frame) {
    parent = frame;
  }

  public double computeTotalServicePayments() {
    
    double dTotalServicePayments = 0.0d;
    int iNbOfSlips = parent.m_allAtt.getSlips().size();
    
    // Every element of the slips Vector must be a Slip_Attributes_Class, or the cast throws
    // ClassCastException.
    for ( int i = 0 ; i < iNbOfSlips ; i++ ) {
      Slip_Attributes_Class slipAtt = (Slip_Attributes_Class) parent.m_allAtt.getSlips().get(i);
      // A non-numeric amount makes Double.parseDouble throw NumberFormatException, which stops the
      // whole total.
      double dServicePayments = stringToDouble(slipAtt.getSlipServicePayments());
      dTotalServicePayments += dServicePayments;
 
    }
    
    return roundDoubleAt(dTotalServicePayments, 2);
 
  }

  public double computeTotalServicesGoodsPayments() {
    
    double dTotalServicesGoodsPayments = 0.0d;
    int iNbOfSlips = parent.m_allAtt.getSlips().size();
    
    for ( int i = 0 ; i < iNbOfSlips ; i++ ) {
      Slip_Attributes_Class slipAtt = (Slip_Attributes_Class) parent.m_allAtt.getSlips().get(i);
      double dServicesGoodsPayments = stringToDouble(slipAtt.getSlipServicesGoodsPayments());
      dTotalServicesGoodsPayments += dServicesGoodsPayments;
    }

    return roundDoubleAt(dTotalServicesGoodsPayments, 2);
  }
  
/**
* roundDoubleAt().
* Rounds a double to the specified position.
*
* Input:
*  d        - double to rounded.
*  i        - position to round.
*
* Output:
*  double - rounded double.
*
*/
public double roundDoubleAt(double d, int i )
{
	// Scales, rounds to a whole number, then scales back; for example, d=12.3456 and i=2 gives
	// 1234.56, which rounds to 1235 and returns 12.35.
	double s = Math.pow(10,i);
	return (double)Math.round(d*s)/s;
}

/*
 ** Method:      stringToDouble()
 **
 ** Description: Converts a string to a double
 */
public static double stringToDouble(String strDouble) {
  double dReturn=0;

  if ((strDouble != null) && (strDouble.trim().length() != 0)) {
    dReturn = Double.parseDouble(strDouble);
  }

  return dReturn;
}

  /*
   ** Method:       stringToDouble() 
   **
   ** Description: Get a double value from a formatted string   
   */
public static double stringToDouble( String strDouble, NumberFormat nbFormat ) {
  double dReturn=0;

  if ((strDouble != null) && (strDouble.trim().length() != 0)) {
    try {              
      // NumberFormat.parse reads from the start of the text and stops at the first character it
      // cannot use.
      dReturn = nbFormat.parse(strDouble + " ").doubleValue();         
    } 
    catch (Exception e) {
      // On a parse failure the message is printed and the method returns 0.
      System.out.println( "Parsing error in stringToDouble()" + strDouble );
    }
  }

  return dReturn;
}

}
