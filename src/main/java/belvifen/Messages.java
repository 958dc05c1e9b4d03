/*
 * Supplies the English text of a T4 and T1204 slip-filing form as key and value pairs: validation
 * errors tagged "(Err # n)", dialog titles, toolbar labels and field tooltips. The only link to
 * the rest of the program is the inherited ResourceBundle lookup. ListResourceBundle calls
 * getContents and builds its key table from the rows it returns. Each lookup by key then reads
 * that table. Every value is a String, so getString and getObject both return the text as written
 * here. No state is shared beyond the one static table, and nothing has to be called in any order
 * before a lookup.
 */
package belvifen;

import java.util.ListResourceBundle;

/**
 * Default English bundle for the belvifen messages, loaded through ResourceBundle.getBundle under
 * the base name "belvifen.Messages". A locale-specific subclass, for example one with a "_fr"
 * suffix, only needs to list the keys it translates. Any key it leaves out falls back to the value
 * in this class. Looking up a key that is in neither bundle throws MissingResourceException, so
 * every key the application asks for must exist here.
 */
public class Messages extends ListResourceBundle {
	/**
	 * Hands the static table itself to ListResourceBundle rather than a copy, so the bundle's
	 * lookup and this class read the same rows. ListResourceBundle treats each row as {key,
	 * value}. The key must be a String, and a null key or value makes it throw
	 * NullPointerException when it builds its table. Because the rows go into a map one after
	 * another, a key listed twice keeps only its later value. For example, "74Title" appears first
	 * as "Box 74 or 75 SIN of proprietor(s)" and later as "Box 74 SIN", so lookups return "Box 74
	 * SIN".
	 */
	public  Object[][] getContents() {
	return contents;
      }
      /**
       * Rows fall into groups by key prefix: "mess…" for error and prompt text, "…Title" for
       * dialog and field titles, and "tool…" for toolbar labels and tooltips. A key with a suffix
       * such as "_1204", "_T4", "_T1204" or "b" is a separate entry with its own text. For
       * example, "mess14" mentions entering zero for a nil return, but "mess14_1204" does not, and
       * "mess51b" allows 366 days where "mess51" allows 365. Values that begin with "<html>" use
       * "<br>" and "&nbsp;" for line breaks and indents, which Swing components render as HTML. A
       * few plain-text values use "\n" instead, so they rely on the displaying component to break
       * the line.
       */
      static final Object[][] contents = {
	// LOCALIZE THIS
	{"mess1" , new String("Please select the language in which you want the CRA to " +
                              "communicate with you. (Err # 1)")},
	{"mess2" , new String("Please indicate whether you are filing on your behalf or on " +
                              "behalf of another employer. (Err # 2)")},
	{"mess3" , new String( "Please indicate whether you are filing on your behalf or on behalf " +  
                               "of another payer. (Err # 3)")},
	{"mess4" , new String("<html>The amount entered for Pensionable Earnings is greater than Employment Income " +
                              "or $99,999.00.<br>Please verify the reported amount. (Err # 4)</html>")},
	{"mess5" , new String("<html>The amount entered for Employment Insurable Earnings is greater than the " +
                              "allowed Yearly Maximum.<br>Please verify the reported amount. (Err # 5)</html>")},
	{"mess6" , new String("<html>The Business Number is either missing or invalid.  Please enter your payroll source " +
                              "deduction Business Number,<br>which is indicated on Form PD7A, <i>Statement of Account " +
                              "for Current Source Deductions</i> (e.g., 123456789RP1234) (Err # 6)</html>")},
        {"mess9", new String("Please enter the mailing address.  Use the next line if required. (Err # 9)")},	
	{"mess10", new String("Please enter the name of the accounting person to be contacted about the information " +
                              "reported. (Err # 10)")},
	{"mess12", new String("Please select a country code. (Err # 12)")},	
        {"mess13", new String("Please enter the Canadian postal code. (Err # 13)")},
	{"mess14", new String("Please enter the total number of slips to be filed.  Enter zero (0) if this is a nil return. " +
                              "(Err # 14)")},
	{"mess14_1204", new String("Please enter the total number of slips to be filed. " +
                              "(Err # 14)")},
	{"mess16", new String("Please enter the U.S. zip code, or the 'Other' country postal code. (Err # 16)")},
	{"mess17", new String("The area code is either missing or invalid.  Please enter the 3-digit area code. " +
                              "(Err # 17)")},
	{"mess18", new String("The telephone number is either missing or invalid.  Please enter the 7-digit phone " +
                              "number. (Err # 18)")},
	{"mess20", new String("<html>The social insurance number is either missing or invalid.<br>Please enter the " +
                              "9-digit social insurance number. (Err # 20)</html>")},
	{"mess27", new String("Please enter the transmitter's name. (Err # 27)")},
	{"mess30", new String("Please enter the last name.  Do not include titles such as Mr., Mrs., or Ms. (Err # 30)")},
	{"mess31", new String("Please enter the first name.  Do not include titles such as Mr., Mrs., or Ms. (Err # 31)")},
	{"mess32", new String("Please enter the name of the city. (Err # 32)")},	
	{"mess33", new String("Please select a province. (Err # 33)")},
	{"mess35", new String("Please enter the name of the technical person to be contacted about the " +
                              "transmitted file. (Err # 35)")},
	{"mess37", new String("<html>You have indicated that the employee's province of employment is other than " +
                              "the Province of Quebec.<br>Please verify whether or not the amount should be " +
                              "reported in the 'CPP Premiums' box <br>(and not the 'QPP Premiums' box). (Err # 37)</html>")},
	{"mess38", new String("<html>You have indicated that the employee's province of employment is Quebec. " +
                              "<br>Please verify whether or not the amount should be reported in the 'QPP Premiums' " +
                              "box <br>(and not the 'CPP Premiums' box). (Err # 38)</html>")},
	{"mess39", new String("Please enter the amount (dollars and cents). (Err # 39)")},
	{"mess40", new String("Please enter the amount (dollars and cents). (Err # 40)")},
	{"mess44", new String("Please verify and correct 'CPP-QPP Premiums' and 'CPP-QPP Pensionable Earnings'. " +
                              "(Err # 44)")},
	{"mess45", new String("Please verify and correct 'EI Premiums' and 'Employment Insurable Earnings'. " +
                              "(Err # 45)")},
	{"mess47", new String("<html>The number of slips you have prepared does not equal the number indicated" +
                              "<br>in the 'Total Number of Slips' box.  Please correct. (Err # 47)</html>")},
	{"mess48", new String("Please select a province of employment. (Err # 48)")},
	{"mess49", new String("<html>You indicated that the employee's employment code is 11, 12, 13, or 16. " +
                              "<br>Please correct the employment income or the employment code. (Err # 49)</html>")},
	{"mess50", new String("Please select a code in the 'Other Information' box. (Err # 50)")},
	{"mess51", new String("Please enter the number of days the employee was employed outside Canada" +
	                      "(365 or less). (Err # 51)")},
	{"mess51b", new String("Please enter the number of days the employee was employed outside Canada" +
	                      "(366 or less). (Err # 51)")},
	{"mess53", new String("<html>You have entered code 72 (for 'Section 122.3 Income - Employment Outside " +
	                      "Canada').<br>In the next Other Information box, please select code 73 (for 'Number " +
	                      "of Days Outside of Canada'). (Err # 53)</html>")},
	{"mess54", new String("<html>You have entered code 73 (for 'Number of Days Outside of Canada').<br>" +
	                      "In the next Other Information box, please select code 72 (for 'Section 122.3 " +
	                      "Income - Employment Outside Canada'). (Err # 54)</html>")},
	{"mess55", new String("Please enter the amount (dollars and cents). (Err # 55)")},
	{"mess58", new String("<html>Please verify and correct the number of slips: 70 slips is the maximum" +
	                      "<br>allowed during a single submission.  (Err # 58)</html>")},
	{"mess59", new String("<html>You have exceeded the maximum number of slips (70) allowed during a " +
	                      "single submission.<br>Please create a second return. (Err # 59)</html>")},	    
	{"mess62_T4", new String("This T4 return must have one slip to complete this function. (Err # 63)")},		    
	{"mess67", new String("Please enter the amount (dollars and cents) of the total tax deducted. (Err # 67)")},
	{"mess68", new String("<html>You have selected a taxation year other than last year.<br>Please verify. " +
	                      "(Err # 68)</html>")},	    
        {"mess69", new String("Please enter your business name.  Use the next line if required. (Err # 69)")},
	{"mess70", new String("FYHP is only valid for the 2000 tax year. (Err # 70)")},				
	{"mess71", new String("Slip contains Other Information Code, which is not valid for the entered tax year. " +
	                      "(Err # 71)")},	    
	{"mess72", new String("Slip contains Employment Code 16, which is not valid for the entered tax year. " +
	                      "(Err # 72)")},	    
	{"mess73", new String("Please correct the employment income or the employment code. (Err # 73)")},
	{"mess74", new String("Please enter the employment income (box 14). (Err # 74)")},

	{"mess22", new String("The partnership filer identification number is either missing or invalid. "+
	                      " Please verify.(Err # 22)")},
	{"mess24", new String("The Business Number is either missing or invalid. Please enter the Business Number\n"
	                      +"provided by the recipient (e.g., 123456789AA1234). (Err # 24)")},
	{"mess25", new String("Please select a recipient type. (Err # 25)")},
	{"mess42", new String("Please enter a dollar amount in either the 'Service payments only' box or\n"
	                      + "the 'Mixed services and goods payments' box. (Err # 42)")},
	{"mess28", new String("Please enter the name of your federal department, agency, or Crown corporation. "
	                      + "(Err # 28)")},	    
	{"mess29", new String("Please enter the recipient's business name.  Use the next line if required. "
	                      + "(Err # 29)")},
	{"mess60", new String("You have exceeded the maximum number of slips (90) allowed during a single " +
	                      "Internet submission.\nPlease create a second return, if you want to file via " + 
	                      "the Internet. (Err # 60)")},
        {"mess61", new String("You have exceeded the maximum number of slips (5,000) allowed for a single " +
	                      "Magnetic Media submission.\nPlease create a second return. (Err # 61)")},
	{"mess62_T1204", new String("This T1204 return must have one slip to complete this function. (Err # 62)")},

	{"mess75", new String("Please indicate if you are filing an Original or Amended return. (Err # 75)")},
	{"mess76", new String("Please indicate if this is an Amended or Cancelled slip. (Err # 76)")},
        {"mess77", new String("You are saving an Amended return.")},
        {"mess78", new String("Are you importing an Original or an Amended return?")},

	// TITLES
	{"langTitle", new String("Language of communication")},
	{"typeTitle" , new String("Filer type")},
	{"yearTitle" , new String("Taxation year")},	
	{"bnTitle", new String("Business Number")},
	{"nameTitle" , new String("Name")},	
	{"addTitle" , new String("Address")},	
	{"cityTitle" , new String("City")},
	{"provTitle" , new String("Province")},	
	{"countryTitle" , new String("Country")},
	{"postalTitle" , new String("Postal code")},
	{"19Title" , new String("Box 19 Employer's EI Premiums")},
	{"27Title" , new String("Box 27 Employer's CPP Contributions")},
	{"74Title" , new String("Box 74 or 75 SIN of proprietor(s)")},
	{"76Title" , new String("Accounting contact name")},
	{"areaTitle" , new String("Area code")},
	{"teleTitle" , new String("Telephone number")},
	{"88Title" , new String("Box 88 Total Number of T4 slips filed")},
	{"88Title_1204" , new String("Box 88 Total Number of T1204 slips filed")},
	{"10Title" , new String("Box 10 Province of employment")},
	{"sinTitle" , new String("Box 12 SIN")},		
	{"14Title" , new String("Box 14 Employment income")},
	{"16Title" , new String("Box 16 Employee's CPP contributions")},
	{"17Title" , new String("Box 17 Employee's QPP contributions")},
	{"18Title" , new String("Box 18 Employee's EI premiums")},
	{"22Title" , new String("Box 22 Income tax deducted")},
	{"24Title" , new String("Box 24 EI Insurable Earnings")},
	{"26Title" , new String("Box 26 CPP-QPP Pensionable Earnings")},
	{"28Title" , new String("Box 28 Exempt code")},
	{"29Title" , new String("Box 29 Employment code")},
	{"otherTitle" , new String("Other information fields")},
	{"74Title" , new String("Box 74 SIN")},
	{"75Title" , new String("Box 75 SIN")},
	{"98Title" , new String("Box 98 Federal Youth Hires Program")},
	{"box29Title" , new String("Box 29 Employment code")},
        {"addSlipTitle", new String("Add")},	
	{"recipientTitle" , new String("Box 23 Recipient type")},	
	{"recipientType1Title" , new String("Box 12 SIN")},		
	{"recipientType2Title" , new String("Box 61 Business Number")},			
	{"recipientType3Title" , new String("Box 61 Business Number")},
	{"sinBnTitle" , new String("Box 61 Business Number")},
	{"finTitle" , new String("Box 86 FIN")},
	{"financialTitle" , new String("Payments")},
	{"businessNameTitle" , new String("Business name")},
	{"payerNameTitle" , new String("Payer name")},
	{"exportMagTitle" , new String("Export return")},
	{"nilReturnTitle" , new String("Nil return")},		
	{"maxSlipTitle" , new String("Maximum slips")},
	{"mess75Title" , new String("Type of T1204 return")},
	{"mess76Title" , new String("Type of slip")},	
	{"mess77Title" , new String("Saving an Amended return reminder")},	
	{"mess78Title" , new String("Import \u2013 Data type")},
		
	
	
        {"toolOpen" , new String("Open return")},
	{"toolSave" , new String("Save")},
	{"toolPrint" , new String("Print")},
	{"toolXML" , new String("Create XML file")},
	{"toolHelp" , new String("T4 Internet help")},	


        // TOOLTIPS
        {"toolTran" , new String("<html>&nbsp; Enter the transmitter number (e.g., MM123456) " +
	                         "<br>&nbsp; provided by the CRA. If you do not " +
	                         "<br>&nbsp; have one, leave the field blank.</html>")},

	{"toolBName" , new String("Please enter the (care of) or (attention to) name.")},
	{"toolSinP" , new String("Enter the proprietor's or principal owner's 9-digit social insurance number " +
	                         "(e.g., 123456789).")},
	{"toolNameC" , new String("Enter first name then last name. Do not use titles (e.g., Mr., Mrs., Ms.).")},
	{"toolFyhp" , new String("<html>&nbsp; Check this box if the Federal Youth Hires " +
	                         "<br>&nbsp; Program applies to you. Please see " +
	                         "<br>&nbsp; the Employer's guide for more information.</html>")},
	{"toolLName" , new String("Enter last name only.  Do not use titles (e.g., Mr., Mrs., Ms.).")},
	{"toolFName" , new String("Enter first name only.  Do not use titles (e.g. Mr., Mrs., Ms.).")},
	{"tool12" , new String("Enter the employee's 9-digit social insurance number (e.g., 123456789).")},
	{"tool14" , new String("<html>&nbsp; Enter the total income before deductions, " +
	                         "<br>&nbsp; including any taxable benefits.</html>")},	    
	{"tool16" , new String("<html>&nbsp; Enter the amount deducted for CPP.  " +
	                         "<br>&nbsp; Do not report the employer's share.<br>&nbsp; " +
	                         "Please see the Employer's guide for more information.</html>")},	    
	{"tool17" , new String("<html>&nbsp; Enter the amount deducted for QPP.  " +
	                       "<br>&nbsp; Do not report the employer's share.<br>&nbsp; " +
	                       "Please see the Employer's guide for more information.</html>")},
	{"tool18" , new String("<html>&nbsp; Enter the amount deducted for EI premiums." +
	                       "<br>&nbsp; Do not report the employer's share." +
	                       "<br>&nbsp; Please see the Employer's guide for" +
	                       " more information.</html>")},
	{"tool26" , new String("<html>&nbsp; If the employee is subject to CPP or QPP," +
	                       "<br>&nbsp; please enter the appropriate pensionable" +
	                       " earnings amounts.<br>&nbsp; Please see the Employer's guide for more information.</html>")},
	{"tool28" , new String("Please see the Employer's guide for details on selecting an exempt code.")},	
	{"tool29" , new String("<html>&nbsp; If applicable, select one of the employment codes. " +
	                       " <br>&nbsp; Otherwise, leave blank. Please see the" +
	                       " <br>&nbsp; Employer's guide for more information.</html>")},
	
        {"toolTName" , new String("Please enter the transmitter's name.")},
	{"toolBN" , new String("Enter the recipient's 15-character Business Number (e.g., 123456789AA1234).")},
	{"toolBusinessName" , new String("Enter the recipient's business name.")},
	{"toolFilerNumber" , new String("Enter the partnership filer identification number (e.g., AA1234567).")},
	{"toolServicePayments" , new String("Enter the amounts in Canadian dollars and cents.")},
	{"toolServicesGoodsPayments" , new String("Enter the amounts in Canadian dollars and cents.")},
	{"toolSIN" , new String("Enter the recipient's 9-digit social insurance number (e.g., 123456789).")},
	{"toolSummBN" , new String("Enter the 15-character Business Number (e.g., 123456789RP1234) " +
	                           "(payroll deductions).")},
        {"toolT1204Help", new String("T1204 Internet help")}
    };
}
