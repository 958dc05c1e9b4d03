/*
 * Integer codes for selecting a language: English, French or both.
 */
package belvifen;

public interface RCLiterals
{
  //LANGUAGE
  public static final int ENGLISH = 0;
  public static final int FRENCH = 1;
  public static final int BOTH = 2;
}
