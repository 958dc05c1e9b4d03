/*
 * Checks whether a string has the letter, digit, letter, digit, letter, digit shape of a Canadian
 * postal code, using the character constants as lookup sets.
 */
package belvifen;

public class Postal_Class 
{
   public static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
   public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
   public static final String NUMERIC = "0123456789";
   public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  public Postal_Class()
  {
  }

 public static boolean isCanadian(String pCode)
 {

  boolean good = false;
  // Exactly six characters with no space are required: "K1A0B1" passes, while "K1A 0B1" has length
  // seven and fails.
  if (pCode.length() == 6)
    {
      String l1 = pCode.substring(0,1);
      String l2 = pCode.substring(2,3);
      String l3 = pCode.substring(4,5);
      String n1 = pCode.substring(1,2);
      String n2 = pCode.substring(3,4);
      String n3 = pCode.substring(5,6);
      // ALPHA accepts letters in either case.
      if (ALPHA.indexOf(l1)!=-1&&ALPHA.indexOf(l2)!=-1&&ALPHA.indexOf(l3)!=-1&&NUMERIC.indexOf(n1)!=-1&&NUMERIC.indexOf(n2)!=-1&&NUMERIC.indexOf(n3)!=-1)
       {
  good= true;
    }
    }
    return good;
   }
}
