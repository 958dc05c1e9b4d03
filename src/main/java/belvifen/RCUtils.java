package belvifen;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class RCUtils
{
   //IMAGE LOADERS
  private static Class loaderClass;
  static  //Class forName can throw ClassNotFoundException, so this must be wrapped within try/catch
  {
    try
    {
      // The lookup names this class itself, so it gives the same class as RCUtils.class.
      loaderClass = Class.forName("belvifen.RCUtils");
    }catch(ClassNotFoundException cnfe)
    {
      //this is a static initializer so any exception we throw must be unchecked.  however, we don't want to catch Throwable or any other exception
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }


  /**
  Generically loads an image icon.  In most cases, users of this utility should be using 
  this signature.  If the given class cannot find the image, then the image is loaded
  relative to the image base URL instead
  @param iconFilePath path to the image
  @param loaderClass class to use for loads
  @return javax.swing.ImageIcon object representing the icon to use.
  */
  public static ImageIcon getImageIcon(String iconFilePath,Class loaderClass)
  {

    try
    {
      // getResource returns null for a missing image, and ImageIcon(null) then throws, which sends
      // the load into the URL retry below.
      return new ImageIcon(loaderClass.getResource(iconFilePath));
    }catch(Throwable e)
    {
      System.out.println("Unable to load image "+iconFilePath+
                         " from jar file."+
                         "  Retrying with URL");
      try
      {
        //avoid a doubled slash when joining the path to the image base
        if (imageBase.toString().endsWith("/") && iconFilePath.startsWith("/"))
          iconFilePath = iconFilePath.substring(1);
        // imageBase defaults to "file:/", so a relative path resolves from the filesystem root
        // unless setImageBase was called.
        ImageIcon i = new ImageIcon(new URL(imageBase, iconFilePath));
        System.out.println("loading from "+imageBase.toString()+","+iconFilePath);
        return i;
     }catch(MalformedURLException ee)
     {
        System.out.println("Malformed URL:  "+
               imageBase+iconFilePath);
        return null;
     }
    }
  }

  /**
  get an image icon located in the current JAR file.
  equivalent to RCUtils.getImageIcon(iconFilePath,RCUtils.class)
  @see #getImageIcon(String, Class)
  */
  public static ImageIcon getImageIcon(String iconFilePath)
  {
    return getImageIcon(iconFilePath,loaderClass);
  }

  /**
   * If the default URL cannot be built, imageBase stays null and the retry throws a
   * NullPointerException instead of returning null.
   */
  private static URL imageBase = null;
  static{try{imageBase = new URL("file","","/");}catch(MalformedURLException mu){}};

  /**
  Simple check digit validation function that returns true if the given string is a social insurance number
  */
  public static boolean mod10Check(String s)
  {
    //THE ALGORITHM USED HERE REFLECTS THE REQUIREMENTS OF SOCIAL INSURANCE NUMBERS

    if (s.length()!=9)
      return false;
    // Character.isDigit also accepts non-ASCII digits, and Character.digit gives their values too.
    if (!Character.isDigit(s.charAt(0)))
      return false;
    if (!Character.isDigit(s.charAt(1)))
      return false;
    if (!Character.isDigit(s.charAt(2)))
      return false;
    if (!Character.isDigit(s.charAt(3)))
      return false;
    if (!Character.isDigit(s.charAt(4)))
      return false;
    if (!Character.isDigit(s.charAt(5)))
      return false;
    if (!Character.isDigit(s.charAt(6)))
      return false;
    if (!Character.isDigit(s.charAt(7)))
      return false;
    if (!Character.isDigit(s.charAt(8)))
      return false;

    //DIGITS AT POSITIONS 0, 2, 4 AND 6 ARE ADDED AS THEY ARE

    int odd = Character.digit(s.charAt(0),10);
    odd = odd + Character.digit(s.charAt(2),10);
    odd = odd + Character.digit(s.charAt(4),10);
    odd = odd + Character.digit(s.charAt(6),10);

    //DIGITS AT POSITIONS 1, 3, 5 AND 7 ARE DOUBLED AND THE DIGITS OF EACH PRODUCT ARE ADDED

    int eT = Character.digit(s.charAt(1),10) * 2;
    // A doubled digit is at most 18, so its digit sum is the tens digit plus the units digit. For
    // example, 7*2=14 gives 1+4=5.
    int eTS = eT % 10;
    int eTT = eT / 10;
    eTT = eTT + eTS;


    int eF = Character.digit(s.charAt(3),10) * 2;
    eTS = eF % 10;
    eTT = eTT + eF / 10;
    eTT = eTT + eTS;


    int eS = Character.digit(s.charAt(5),10) * 2;
    eTS = eS % 10;
    eTT = eTT + eS / 10;
    eTT = eTT + eTS;


    int eEi = Character.digit(s.charAt(7),10) * 2;
    eTS = eEi % 10;
    eTT = eTT + eEi / 10;
    eTT = eTT + eTS;

    odd = odd + eTT;

    // This gives the amount needed to bring the total to a multiple of 10. A total of 47 needs 3;
    // a total of 50 gives 10, which is wrapped to 0.
    int oS = 10 - odd % 10;
    if (oS==10)
      oS = 0;

    if (Character.digit(s.charAt(8),10)!=oS)
     return false;

    return true;
  }

  /**
  sets the base URL used for loading images that cannot be found by the loader class
  */
  public static void setImageBase(String loc)
  {
    try
    {
      imageBase = new java.net.URL(loc);
      // A bad URL keeps the previous imageBase.
      System.out.println("imagebase = "+imageBase.toString());
    }catch(java.net.MalformedURLException mfe)
    {
      System.out.println("XXUtilities failed to set imageBase:  "+
               mfe.getMessage());
    }
  }

}
