/*
 * Holds the application's shared constants: the default return file name and folder, integer
 * selectors for save dialogs, panel positions and slip operations, two disk error codes, a slip
 * count cap, a scroll speed, and English and French web addresses for filing and help.
 */
package briratec;

/**
  *@Description: setup some important declarations/variables.
  *
  */

public class BriraTec_Constants {
  public static final String APPLICATION_VERSION = "Version 6.1";
  public static final String DEFAULT_T1204_FILENAME = "return.T1204";
  /**
   * The doubled backslash in the literal is one backslash, so the stored path starts with a single
   * Windows-style separator.
   */
  public static final String DEFAULT_TAXFILE_PATH = "\\T1204Internet";
  public static final int FILE_SAVE_DIALOG = 0;
  public static final int FILE_SAVE_AS_DIALOG = 1;
  public static final int EMPLOYER_PANEL_INDEX = 0;
  public static final int TRANSMITTER_PANEL_INDEX = 1;
  public static final int SLIP_ADD_OPERATION = 0;
  public static final int SLIP_DELETE_OPERATION = 1;
  public static final String SLIP_ADD_OPERATION_STRING = "add";
  /**
   * Same value as SLIP_ADD_OPERATION, so only the string forms tell add and modify apart.
   */
  public static final int SLIP_MODIFY_OPERATION = 0;
  public static final String SLIP_MODIFY_OPERATION_STRING = "modify";
  public static final int DISK_FULL = 2;
  public static final int DISK_ACCESS_DENIED = 3;
  /**
   * As static final primitives, these values are inlined into the classes that use them, so
   * changing one means recompiling those classes.
   */
  public static final int MAXIMUM_NUMBER_OF_MAG_SLIPS = 5000;
  public static final int SLIP_PANEL_SCROLLBAR_SPEED = 10;
  
  public static final String T1204_FILING_URL
				= "http://www.cra-arc.gc.ca/eservices/iref/file_trans-e.html";
  public static final String T1204_FILING_URL_FRENCH
				= "http://www.cra-arc.gc.ca/eservices/iref/file_trans-f.html";
  public static final String T1204_HELP_ON_THE_WEB_URL
				= "http://www.cra-arc.gc.ca/tax/business/contract/t1204/menu-e.html";
  public static final String T1204_HELP_ON_THE_WEB_URL_FRENCH
				= "http://www.cra-arc.gc.ca/tax/business/contract/t1204/menu-f.html";

}
