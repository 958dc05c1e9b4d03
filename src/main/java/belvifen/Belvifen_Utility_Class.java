package belvifen;

import java.io.File;

/**
 * Static helpers of the panels: the province and country codes behind the index of the province
 * and country lists (the order of the arrays "province" and "country" in CountryRes), the removal
 * of titles from names, and the base name of a file.
 */
public final class Belvifen_Utility_Class {
  private Belvifen_Utility_Class() {}

  /**
   * Index 0 is the empty "not chosen" entry, 1-13 are the Canadian provinces and territories,
   * 14-65 the American states, 66 any other place.
   */
  private static final String[] PROVINCE_CODES = {"  ",
      "AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT",
      "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA", "ID", "IL",
      "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE",
      "NH", "NJ", "NM", "NV", "NY", "OH", "OK", "OR", "PA", "PR", "RI", "SC", "SD", "TN", "TX",
      "UT", "VA", "VT", "WA", "WI", "WV", "WY",
      "ZZ"};

  /** Index 0 is the " choose a country " entry, then Canada, the United States and other. */
  private static final String[] COUNTRY_CODES = {"   ", "CAN", "USA", "ZZZ"};

  /** Two-character code of the province list entry at comboIndex; blanks when out of range. */
  public static String retrieveProvinceCode(int comboIndex) {
    if (comboIndex < 0 || comboIndex >= PROVINCE_CODES.length) {
      return PROVINCE_CODES[0];
    }
    return PROVINCE_CODES[comboIndex];
  }

  /** Three-character code of the country list entry at comboIndex; blanks when out of range. */
  public static String retrieveCountryCode(int comboIndex) {
    if (comboIndex < 0 || comboIndex >= COUNTRY_CODES.length) {
      return COUNTRY_CODES[0];
    }
    return COUNTRY_CODES[comboIndex];
  }

  /**
   * Drops leading titles such as "Mr.", "Mrs", "Ms.", "Dr", "M.", "Mme" or "Mlle" from a name,
   * for example "Mrs. Jane Doe" gives "Jane Doe". A name that is only a title is kept.
   */
  public static String stripTitle(String name) {
    if (name == null) {
      return null;
    }
    String stripped = name.trim();
    String previous;
    do {
      previous = stripped;
      stripped = stripped.replaceFirst(
          "^(?i)(mr|mrs|ms|miss|dr|mme|mlle|mmes|mlles|m(?=\\.))\\.?\\s+", "");
    } while (!stripped.equals(previous));
    return stripped;
  }

  /** File name of path without its folder and its last extension: "c:/a/return.T1204" gives "return". */
  public static String getFilenameWithoutExtension(String path) {
    String name = new File(path.replace('\\', File.separatorChar)).getName();
    int dot = name.lastIndexOf('.');
    return (dot > 0) ? name.substring(0, dot) : name;
  }
}
