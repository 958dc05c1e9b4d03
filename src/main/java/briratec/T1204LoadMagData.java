/*
 * Reads a fixed-width text file made of one 920 transmitter record, 300 slip records and one 501
 * summary record, and fills attribute objects for the panels from it. Each loader opens the file
 * on its own, walks a running offset through the line in fixed field widths, and closes the file.
 * The code lists for province, country, recipient and BN2 are looked up in static combo boxes on
 * T1204Slip_Panel, Employer_Panel and Trans_Panel, so those boxes must already hold their items
 * when a loader runs, or no index is set. validateMagFile checks the record counts, their order
 * and the line lengths without building any objects.
 */
package briratec;

import belvifen.Belvifen_Utility_Class;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class T1204LoadMagData {
  /**
   * Only the first line of the file is checked for this prefix when loading, while validateMagFile
   * counts every line that carries it.
   */
  public static String TransmitterTransCode = "920"; //Transmitter Transaction Code = the first three characters of the transmitter record
  public static String SummaryTransCode     = "501"; //Summary Transaction Code = the first three characters of the summary record
  /**
   * Only lines starting with this code are parsed as slips; it is the same value as the default of
   * T1204SlipFieldLengths.TypeCode.
   */
  public static String SlipTransCode        = "300"; //Slip Transaction Code = the first three characters of the slip record

  //Get Slip information from mag file (T1204)
  public static Vector LoadSlipData(String fileName) {
    // startChar is the running offset: each field is read from startChar to startChar plus its
    // width, then startChar moves past it, so the offsets follow the widths in
    // T1204SlipFieldLengths and end at 288.
    int startChar            = 0;
    BufferedReader inFile    = null;
    String line              = null;
    Vector T1204SlipDetails  = new Vector();
    String strTemp           = null;
    Slip_Attributes_Class ta = null;
    // Counts the parsed slips so that reading stops after 5000, the same limit validateMagFile
    // enforces.
    int iSlipCount           = 0;

    try {
      inFile=new BufferedReader(new FileReader(fileName));

      line = inFile.readLine();
      // Reading ends at end of file, at the first line whose trimmed length is under 3 (so a blank
      // line ends the read even if records follow it), or after 5000 slips; lines with any other
      // prefix are skipped.
      while ((line != null) && (line.trim().length() >= 3) && (iSlipCount < 5000))
      {
        //T1204
        if (line.substring(0,3).equals(SlipTransCode)) {
          iSlipCount++;
          ta = new Slip_Attributes_Class();  //create slip record
          startChar = 0;
          ta.setSlipTypeCode(line.substring(startChar, startChar+3).trim());    //(TC) - Transaction Code
          startChar = startChar+3;
          ta.setSlipSurname(line.substring(startChar,startChar+20).trim().toUpperCase());  //(IN3) - Surname
          startChar = startChar+20;
          ta.setSlipFName(line.substring(startChar,startChar+12).trim().toUpperCase());    //(IN4) - First name
          startChar = startChar+12;
          ta.setSlipInit(line.substring(startChar,startChar+1).trim().toUpperCase());      //(IN5) - Initial
          startChar = startChar+1;
          // The SIN sits at offsets 36 to 45 and is stored as read, so leading zeros stay; the
          // parse only catches an all-zero value, e.g. "000000000" parses to 0 and is stored as
          // "". A non-numeric value throws NumberFormatException, which is not caught here.
          strTemp=line.substring(startChar,startChar+9).trim();  // (IN6) - SIN
          long iTemp = 0;
          if (strTemp.length() != 0) {
            iTemp = Long.parseLong(strTemp);
          }
          if (iTemp == 0) {
            strTemp = "";
          }

          ta.setSlipSin(strTemp);  //(IN6) - SIN
          startChar = startChar+9;
          // iTemp still holds the SIN value, but a blank PB1 is already "" and stays "", so only
          // an all-zero PB1 such as "000000000" is changed by the zero check.
          strTemp = line.substring(startChar,startChar+9).trim(); //(PB1)
          if (strTemp.length() != 0) {
            iTemp = Long.parseLong(strTemp);
          }
          if (iTemp == 0) {
            strTemp = "";
          }
          ta.setSlipBn1(strTemp);  //(PB1)
          startChar = startChar+9;
          ta.setSlipBn2(line.substring(startChar,startChar+2).trim().toUpperCase());  //(PB2)
          // Matches the two-letter code exactly against each item; the loop does not break, so the
          // last matching item wins, and with no match the index setter is never called.
          for (int i = 0; i < (T1204Slip_Panel.bn2ComboBox.getItemCount()); i++) {
            if ((T1204Slip_Panel.bn2ComboBox.getItemAt(i)).equals(ta.getSlipBn2())) {
              ta.setSlipBn2Index(i);
            }
          }
          startChar = startChar+2;
          strTemp = line.substring(startChar,startChar+4).trim(); //(PB3)
          if (strTemp.length() != 0) {
            iTemp = Long.parseLong(strTemp);
          }
          if (iTemp == 0) {
            strTemp = "";
          }
          ta.setSlipBn3(strTemp);  //(PB3)
          startChar = startChar+4;
          ta.setSlipBusinessName1(line.substring(startChar,startChar+30).trim().toUpperCase());  //(IN9) - Name of Business line 1
          startChar = startChar+30;
          ta.setSlipBusinessName2(line.substring(startChar,startChar+30).trim().toUpperCase());  //(IN10) - Name of Business line 2
          startChar = startChar+30;
          // The recipient code is the single character at offset 120.
          ta.setSlipRecipient(line.substring(startChar,startChar+1).trim());                      //(CD1) - Code of Recipient or Beneficiary
          startChar = startChar+1;
          // Only the first character of each item's string form is compared with the one-letter
          // recipient code.
          for (int i = 0; i < (T1204Slip_Panel.recipientComboBox.getItemCount()); i++) {
            if (((String.valueOf(T1204Slip_Panel.recipientComboBox.getItemAt(i))).substring(0,1)).equals(ta.getSlipRecipient())) {
              ta.setSlipRecipientIndex(i);
            }
          }
          ta.setSlipAdd1(line.substring(startChar,startChar+30).trim().toUpperCase());  //(AD1) - Address line 1
          startChar = startChar+30;
          ta.setSlipAdd2(line.substring(startChar,startChar+30).trim().toUpperCase());  //(AD2) - Address line 2
          startChar = startChar+30;
          ta.setSlipCity(line.substring(startChar,startChar+28).trim().toUpperCase());  //(CT) - City
          startChar = startChar+28;
          // The province at offsets 209 to 211 is kept untrimmed, so both characters must equal a
          // code from retrieveProvinceCode exactly for an index to be found.
          ta.setSlipProv(line.substring(startChar,startChar+2).toUpperCase());      //(PRV) - Province code
          ta.setSlipFinalProv(ta.getSlipProv().toUpperCase());
          startChar = startChar+2;
          // Combo index i is paired with retrieveProvinceCode(i), so the utility's code order must
          // match the order of the combo box items for the index to point at the right entry.
          for (int i = 0; i < (T1204Slip_Panel.provinceComboBox.getItemCount()); i++) {
            if (Belvifen_Utility_Class.retrieveProvinceCode(i).equals(ta.getSlipProv())) {
              ta.setSlipProvIndex(i);
            }
          }
          // The country at offsets 211 to 214 is untrimmed and stored both as the country and as
          // the final country.
          ta.setSlipCountry(line.substring(startChar,startChar+3).toUpperCase());  //(CTY) - Country code
          ta.setSlipFinalCountry(line.substring(startChar,startChar+3).toUpperCase());
          startChar = startChar+3;
          for (int i = 0; i < (T1204Slip_Panel.countryComboBox.getItemCount()); i++) {
            if (Belvifen_Utility_Class.retrieveCountryCode(i).equals(ta.getSlipCountry())) {
              ta.setSlipCountryIndex(i);
            }
          }                                                           //(POCD) - Postal / Zip code
          // The postal code sits at offsets 214 to 224.
          ta.setSlipPostal(line.substring(startChar,startChar+10).trim().toUpperCase());
          startChar = startChar+10;
          // Offsets 224 to 239 hold the three payer business number parts; they are skipped and
          // not stored.
          startChar = startChar+9;  //(PB1) reference Slip
          startChar=startChar+2;    //(PB2) reference Slip
          startChar=startChar+4;    //(PB3) reference Slip

          //Amounts are stored in cents; format them with at most 2 decimals
          NumberFormat englishLocaleNumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
          englishLocaleNumberFormat.setMaximumFractionDigits(2);
          englishLocaleNumberFormat.setMaximumFractionDigits(2);
          englishLocaleNumberFormat.setGroupingUsed(false);
          strTemp=line.substring(startChar,startChar+12).trim();  //Amount
          double dTemp=0;
          double dTemp2=0;
          dTemp = Double.parseDouble (strTemp);
          dTemp2 = dTemp/100;
          ta.setSlipServicePayments(englishLocaleNumberFormat.format(dTemp2));
          startChar=startChar+12;
          strTemp=line.substring(startChar,startChar+12).trim();  //Amount
          dTemp = Double.parseDouble (strTemp);
          dTemp2 = dTemp/100;
          ta.setSlipServicesGoodsPayments(englishLocaleNumberFormat.format(dTemp2));
          startChar=startChar+12;
          // FIN sits at offsets 263 to 272; the 16 filler characters up to 288 are not read.
          ta.setSlipFin(line.substring(startChar,startChar+9).trim());  //(FIN)
          startChar=startChar+9;
          startChar=startChar+16;  //Filler Field

          //Add Slip Element to Vector
          T1204SlipDetails.add(ta);
        }
        line = inFile.readLine();
      }
      inFile.close();
    }

    catch (IOException ex) {
      // On an open or read failure, the slips already collected are dropped and null is returned,
      // so callers must handle null.
      System.out.println("Error -- "+ex.toString());
      return null;
    }
    //return vector containing slip information
    return (Vector)(T1204SlipDetails);
  }

  //Get Summary information from mag file
  public static Summary_Attributes_Class LoadSummaryData(String fileName) {
    int startChar = 0;
    BufferedReader inFile = null;
    String line = null;
    // The summary object is returned even when the file has no 501 line, with none of its setters
    // called; if there are several 501 lines, each one overwrites the same object and the last one
    // wins.
    Summary_Attributes_Class T1204SummDetails = new Summary_Attributes_Class();  //create summary record
    String strTemp;
    try {
      inFile=new BufferedReader(new FileReader(fileName));

      line = inFile.readLine();
      // As in LoadSlipData, a blank line ends reading, but there is no record limit here.
      while ((line != null) && (line.trim().length() >= 3)) {
        if (line.substring(0,3).toString().equals(SummaryTransCode)) { //if summary record

          startChar = 0;
          startChar = startChar+3;  //(TC) - Transaction Code -- not saved
          // The summary's business number parts sit at offsets 3 to 18, followed by three
          // 30-character name lines at 18 to 108.
          T1204SummDetails.setsumBN1(line.substring(startChar,startChar+9).trim());  //(PB1)
          startChar = startChar+9;
          T1204SummDetails.setsumBN2(line.substring(startChar,startChar+2).trim());  //(PB2)
          startChar = startChar+2;
          T1204SummDetails.setsumBN3(line.substring(startChar,startChar+4).trim());  //(PB3)
          startChar = startChar+4;
          T1204SummDetails.setextraName1(line.substring(startChar,startChar+30).trim().toUpperCase());  //(IN1) -Name line 1 of Employer
          startChar = startChar+30;
          T1204SummDetails.setextraName2(line.substring(startChar,startChar+30).trim().toUpperCase());  //(IN2) -Name line 2 of Employer
          startChar = startChar+30;
          T1204SummDetails.setextraName3(line.substring(startChar,startChar+30).trim().toUpperCase());  //(IN3) -Name line 3 of Employer
          startChar = startChar+30;
          // The two address lines are at 108 to 168, the city at 168 to 196 and the untrimmed
          // province at 196 to 198.
          T1204SummDetails.setextraAdd1(line.substring(startChar,startChar+30).trim().toUpperCase());  //(AD1) -Address line 1 of Employer
          startChar = startChar+30;
          T1204SummDetails.setextraAdd2(line.substring(startChar,startChar+30).trim().toUpperCase());  //(AD2) -Address line 2 of Employer
          startChar = startChar+30;
          T1204SummDetails.setextraCity(line.substring(startChar,startChar+28).trim().toUpperCase());  //(CT) -City of Employer
          startChar = startChar+28;
          T1204SummDetails.setextraFinalProvince(line.substring(startChar,startChar+2).toUpperCase());  //(PRV) -Province code of Employer
          startChar = startChar+2;
          // Besides the index, the combo item's display text is copied into extraProvince; the
          // last match wins, and when nothing matches neither value is set.
          for (int i = 0; i < (Employer_Panel.employProvinceComboBox.getItemCount()); i++) {
            if ((Belvifen_Utility_Class.retrieveProvinceCode(i)).equals(T1204SummDetails.getextraFinalProvince())) {
              T1204SummDetails.setExtraProvinceIndex(i);
              T1204SummDetails.setextraProvince((Employer_Panel.employProvinceComboBox.getItemAt(i)).toString());
            }
          }
          T1204SummDetails.setextraFinalCountry(line.substring(startChar,startChar+3).toUpperCase());   //(CTY) -Country code of Employer
          startChar = startChar+3;
          for (int i = 0; i < (Employer_Panel.employCountryComboBox.getItemCount()); i++) {
            if (((Belvifen_Utility_Class.retrieveCountryCode(i)).equals(T1204SummDetails.getextraFinalCountry()))) {
              T1204SummDetails.setExtraCountryIndex(i);
              T1204SummDetails.setextraCountry((Employer_Panel.employCountryComboBox.getItemAt(i)).toString());
            }
          }
          // The postal code is at 201 to 211, the contact name at 211 to 233, the area code at 233
          // to 236 and the phone number at 236 to 243.
          T1204SummDetails.setextraPostalCode(line.substring(startChar,startChar+10).trim().toUpperCase());  //(POCD) -Postal / Zip Code of Employer
          startChar = startChar+10;
          T1204SummDetails.setsumContName(line.substring(startChar,startChar+22).trim().toUpperCase());  //(IN4) -Name of Designated Contact
          startChar = startChar+22;
          T1204SummDetails.setsumContArea(line.substring(startChar,startChar+3).trim());  //(AC) -Area Code of Designated Contact
          startChar = startChar+3;
          T1204SummDetails.setsumContPhone(line.substring(startChar,startChar+7).trim());  //(ARI) -Phone of Designated Contact
          startChar= startChar+7;

          // The extension is at 243 to 247; "0000" is stored as "", and a non-numeric value throws
          // NumberFormatException.
          strTemp = line.substring(startChar,startChar+4).trim();
          int iTemp = 0;
          if (strTemp.length() != 0) {
            iTemp = Integer.parseInt(strTemp);
          }
          if (iTemp == 0) {
            strTemp = "";
          }
          T1204SummDetails.setsumContExt(strTemp);  //(EXT) -Extension  of Designated Contact
          startChar = startChar+4;
          T1204SummDetails.setsumTaxYear(line.substring(startChar,startChar+4).trim());  //Tax year
          startChar = startChar+4;
          // The slip count is at 251 to 258, e.g. "0000042" becomes "42"; there is no empty check,
          // so a blank field throws NumberFormatException.
          strTemp = line.substring(startChar,startChar+7).trim();  //(NSR) -Number of T1204 Slips
          strTemp = Integer.toString(Integer.parseInt(strTemp));  //strip leading zeroes
          T1204SummDetails.setsumNumberSlip(strTemp);
          startChar = startChar+7;
          // The summary amounts at 258 to 272 and 272 to 286 are stored as raw trimmed text, not
          // divided by 100 and formatted as the slip amounts are.
          T1204SummDetails.setsumService((line.substring(startChar,startChar+14)).trim());
          startChar = startChar+14;
          T1204SummDetails.setsumServicesGoods((line.substring(startChar,startChar+14)).trim());
          startChar = startChar+14;

        }
        line = inFile.readLine();
      }
      inFile.close();
      //return summary information
      return (Summary_Attributes_Class) T1204SummDetails;
    }

    catch (IOException ex) {
      // On an IOException, null is returned instead of a partly filled summary.
      System.out.println("Error -- "+ex.toString());
      return null;
    }
  }

  //Get Transmitter information from mag file
  public static Transmitter_Attributes_Class LoadTransData(String fileName) {
    int startChar = 0;
    BufferedReader inFile = null;
    String line = null;
    Transmitter_Attributes_Class T1204TransDetails = new Transmitter_Attributes_Class();  //create transmitter record

    try {
      inFile=new BufferedReader(new FileReader(fileName));
      // Only the first line is read and the file is closed at once, so the transmitter record must
      // be the first line.
      line = inFile.readLine();
      inFile.close();

      // Returns null for an empty file or when the first line does not start with the 920 code.
      if ((line == null) || !(line.substring(0,3).toString().equals(TransmitterTransCode))) {
        return null;
      }
      else {
        // Offsets 0 to 6 (the transaction code, an indicator byte and two more characters) are
        // skipped.
        startChar = 3 ;  //(TC) - Transaction Code -- not saved
        startChar=startChar+1;   //indicator byte
        startChar=startChar+2;
        String strTemp;
        int iTemp = 0;
        // The transmitter number is at 6 to 12; "000000" is stored as "", and a non-numeric value
        // throws NumberFormatException.
        strTemp = line.substring(startChar,startChar+6).trim();

        if (strTemp.length() != 0) {
          iTemp = Integer.parseInt(strTemp);
        }

        if (iTemp == 0) {
          strTemp = "";
        }

        T1204TransDetails.settransNumber(strTemp);  //(TN) sequence number
        startChar = startChar+6;

        // The type digit is at offset 12; a blank or non-digit value throws NumberFormatException.
        int transtype = Integer.parseInt(line.substring(startChar,startChar+1).trim());

        // Types 1 and 2 are stored as 5 and 6, and any other type is kept unchanged, e.g. 3 stays
        // 3.
        if (!((transtype == 1) || (transtype == 2))) {
          T1204TransDetails.settransTypeIndicator(transtype);
        }
        else {
          T1204TransDetails.settransTypeIndicator(transtype+4);  //types 1 and 2 become 5 and 6
        }
        startChar = startChar+1;

        // Offsets 13 to 19 are skipped; names, addresses and the city then run from 19 to 167.
        startChar = startChar+6;
        T1204TransDetails.settransName1(line.substring(startChar,startChar+30).trim().toUpperCase());
        startChar = startChar+30;
        T1204TransDetails.settransName2(line.substring(startChar,startChar+30).trim().toUpperCase());
        startChar = startChar+30;
        T1204TransDetails.settransAdd1(line.substring(startChar,startChar+30).trim().toUpperCase());
        startChar = startChar+30;
        T1204TransDetails.settransAdd2(line.substring(startChar,startChar+30).trim().toUpperCase());
        startChar = startChar+30;
        T1204TransDetails.settransCity(line.substring(startChar,startChar+28).trim().toUpperCase());
        startChar = startChar+28;
        // The province at 167 to 169 is untrimmed, and its index is looked up in Trans_Panel's
        // province combo box; no final province is set here.
        T1204TransDetails.settransProv(line.substring(startChar,startChar+2).toUpperCase());
        startChar = startChar+2;
        for (int i = 0; i < (Trans_Panel.provinceComboBox.getItemCount()); i++) {
          if ((Belvifen_Utility_Class.retrieveProvinceCode(i)).equals(T1204TransDetails.gettransProv())) {
            T1204TransDetails.setTransProvinceIndex(i);
          }
        }

        // The country at 169 to 172 is stored both as the country and as the final country.
        T1204TransDetails.settransCountry(line.substring(startChar,startChar+3).toUpperCase());
        T1204TransDetails.settransFinalCountry(line.substring(startChar,startChar+3).toUpperCase());
        startChar = startChar+3;
        for (int i = 0; i < (Trans_Panel.countryComboBox.getItemCount()); i++) {
          if (Belvifen_Utility_Class.retrieveCountryCode(i).equals(T1204TransDetails.gettransCountry())) {
            T1204TransDetails.setTransCountryIndex(i);
          }
        }

        // The postal code is at 172 to 182, the technical contact name at 182 to 204, the area
        // code at 204 to 207 and the phone number at 207 to 214.
        T1204TransDetails.settransPostal(line.substring(startChar,startChar+10).trim().toUpperCase());
        startChar = startChar+10;
        T1204TransDetails.settransTechName(line.substring(startChar,startChar+22).trim().toUpperCase());
        startChar = startChar+22;
        strTemp =line.substring(startChar,startChar+3).trim();
        T1204TransDetails.settransTechArea(strTemp);
        startChar = startChar+3;
        strTemp =line.substring(startChar,startChar+7).trim();
        T1204TransDetails.settransTechPhone(strTemp);
        startChar = startChar+7;
        // The language code is the single character at offset 214.
        T1204TransDetails.settransLanguage(line.substring(startChar,startChar+1).trim().toUpperCase());
        startChar = startChar+1;
      }
    }
    catch (IOException ex) {
      System.out.println("Error -- "+ex.toString());
      return null;
    }
    //return transmitter information
    return (Transmitter_Attributes_Class)(T1204TransDetails);
  }

  //Validate mag file contents -- record counts, order and lengths
  public static boolean validateMagFile(String filename) {
      BufferedReader inFile    = null;
      String line              = null;
      boolean bValid           = true;
      int nbTransRecord        = 0;
      int nbSlipRecord         = 0;
      int nbSummaryRecord      = 0;
      int transRecordIndex     = 0;
      int firstSlipRecordIndex = 0;
      int lastSlipRecordIndex  = 0;
      int summaryRecordIndex   = 0;
      // nbLine is the 1-based physical line number, counting blank lines too; it records where
      // each record type appears.
      int nbLine               = 0;

      try {
          inFile=new BufferedReader(new FileReader(filename));
          line = inFile.readLine();
          // Unlike the loaders, this loop does not stop at blank lines: they are counted and
          // skipped.
          while (line != null) {
            nbLine++;
            if (line.trim().length() >= 3) {
              if (line.substring(0,3).equals(TransmitterTransCode)) {
                nbTransRecord++;
                transRecordIndex = nbLine;
                // Every record type, the transmitter and summary included, is compared with the
                // sum of the slip widths, 288, so every record line must be exactly 288 characters
                // long, trailing spaces included.
                if (line.length() != T1204SlipFieldLengths.TypeCodeLength + T1204SlipFieldLengths.lastNameLength + T1204SlipFieldLengths.firstNameLength + T1204SlipFieldLengths.initialLength + T1204SlipFieldLengths.sinLength + T1204SlipFieldLengths.bn1Length + T1204SlipFieldLengths.bn2Length + T1204SlipFieldLengths.bn3Length + T1204SlipFieldLengths.business1Length + T1204SlipFieldLengths.business2Length + T1204SlipFieldLengths.typeLength + T1204SlipFieldLengths.address1Length + T1204SlipFieldLengths.address2Length + T1204SlipFieldLengths.cityLength + T1204SlipFieldLengths.provLength + T1204SlipFieldLengths.countryLength + T1204SlipFieldLengths.postalLength + T1204SlipFieldLengths.PayerBN1Length + T1204SlipFieldLengths.PayerBN2Length + T1204SlipFieldLengths.PayerBN3Length + T1204SlipFieldLengths.servicesLength + T1204SlipFieldLengths.goodsLength + T1204SlipFieldLengths.finLength + T1204SlipFieldLengths.FillerLength) {
                  bValid = false;
                }
              }
              else if (line.substring(0,3).equals(SlipTransCode)) {
                nbSlipRecord++;
                // A value of 0 means no slip has been seen yet, so only the first slip sets it,
                // while lastSlipRecordIndex moves with each slip.
                if (firstSlipRecordIndex == 0) {
                  firstSlipRecordIndex = nbLine;
                }
                lastSlipRecordIndex = nbLine;
                if (line.length() != T1204SlipFieldLengths.TypeCodeLength + T1204SlipFieldLengths.lastNameLength + T1204SlipFieldLengths.firstNameLength + T1204SlipFieldLengths.initialLength + T1204SlipFieldLengths.sinLength + T1204SlipFieldLengths.bn1Length + T1204SlipFieldLengths.bn2Length + T1204SlipFieldLengths.bn3Length + T1204SlipFieldLengths.business1Length + T1204SlipFieldLengths.business2Length + T1204SlipFieldLengths.typeLength + T1204SlipFieldLengths.address1Length + T1204SlipFieldLengths.address2Length + T1204SlipFieldLengths.cityLength + T1204SlipFieldLengths.provLength + T1204SlipFieldLengths.countryLength + T1204SlipFieldLengths.postalLength + T1204SlipFieldLengths.PayerBN1Length + T1204SlipFieldLengths.PayerBN2Length + T1204SlipFieldLengths.PayerBN3Length + T1204SlipFieldLengths.servicesLength + T1204SlipFieldLengths.goodsLength + T1204SlipFieldLengths.finLength + T1204SlipFieldLengths.FillerLength) {
                  bValid = false;
                }
              }
              else if (line.substring(0,3).equals(SummaryTransCode)) {
                nbSummaryRecord++;
                summaryRecordIndex = nbLine;
                if (line.length() != T1204SlipFieldLengths.TypeCodeLength + T1204SlipFieldLengths.lastNameLength + T1204SlipFieldLengths.firstNameLength + T1204SlipFieldLengths.initialLength + T1204SlipFieldLengths.sinLength + T1204SlipFieldLengths.bn1Length + T1204SlipFieldLengths.bn2Length + T1204SlipFieldLengths.bn3Length + T1204SlipFieldLengths.business1Length + T1204SlipFieldLengths.business2Length + T1204SlipFieldLengths.typeLength + T1204SlipFieldLengths.address1Length + T1204SlipFieldLengths.address2Length + T1204SlipFieldLengths.cityLength + T1204SlipFieldLengths.provLength + T1204SlipFieldLengths.countryLength + T1204SlipFieldLengths.postalLength + T1204SlipFieldLengths.PayerBN1Length + T1204SlipFieldLengths.PayerBN2Length + T1204SlipFieldLengths.PayerBN3Length + T1204SlipFieldLengths.servicesLength + T1204SlipFieldLengths.goodsLength + T1204SlipFieldLengths.finLength + T1204SlipFieldLengths.FillerLength) {
                  bValid = false;
                }
              }
              else { bValid = false; }
            }
            line = inFile.readLine();
          }
          inFile.close();
      }
      catch (Exception ex) {
          // After any exception the message is printed and the checks below run on the counts
          // gathered so far; e.g. a file that cannot be opened has 0 transmitter records, so the
          // result is false.
          System.out.println("Error -- "+ex.toString());
      }

      // There must be exactly one transmitter record and exactly one summary record, and no more
      // than 5000 slips.
      if (nbTransRecord != 1) {
          bValid = false;
      }
      if (nbSlipRecord > 5000) {
          bValid = false;
      }
      if (nbSummaryRecord != 1) {
          bValid = false;
      }
      if ((transRecordIndex > firstSlipRecordIndex) || (transRecordIndex > summaryRecordIndex)) {
          bValid = false;
      }
      // The last slip must come before the summary.
      if (lastSlipRecordIndex > summaryRecordIndex) {
          bValid = false;
      }

      return bValid;
  }

} //end of class
