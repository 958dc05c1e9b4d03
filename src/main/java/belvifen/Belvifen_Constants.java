package belvifen;

/**
 * Constants shared by the panels: the taxation years offered in the payer's tax year list.
 */
public final class Belvifen_Constants {
  private Belvifen_Constants() {}

  public static String[] aryTaxationYears = {"2003", "2004", "2005"};
}
