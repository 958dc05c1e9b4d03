/*
 * Builds a fixed-width text file of transmitter, slip and summary records from the application's
 * data model. setupMagData copies values from All_Attributes_Class into a T619FieldLengths object,
 * a T1204SummaryFieldLengths object and an array of T1204SlipFieldLengths. Along the way it
 * right-pads text with spaces and turns amounts into zero-filled whole cents, then gets a file
 * name from FileHandling and hands everything to saveData. saveData appends one line per record in
 * a fixed order: the transmitter line, then each slip line, then the summary line. Its return code
 * tells setupMagData whether to show an error message and delete the file.
 */
package briratec;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

/**
 * Only static members, so the class is used without creating an instance.
 */
public class T1204SaveMagFile 
{
	/**
	 * Public, non-final static record codes, filled in once by the static initializer below; the
	 * write code in this class takes its codes from the field-length objects instead.
	 */
	public static String TransmitterTransCode;
	public static String SummaryTransCode;
	public static String SlipTransCode;
	
	/**
	 * Runs once when the class is first loaded, before either static method can be called.
	 */
	static
	{
		TransmitterTransCode = "920";
		SummaryTransCode = "501";
		SlipTransCode = "300";
	}
	
	
	//************************************************************************************************************************
	//**********************	Saving Data Section		**********************************************************************
	//************************************************************************************************************************
	
	public static int saveData(String fileName, T619FieldLengths transDetails, 
						        T1204SlipFieldLengths [] slipDetails,
						        T1204SummaryFieldLengths summaryDetails)
	{
	
		// create temporary variables for each of the 3 components of the file
	
		T619FieldLengths tempTransDetails;
		// Each section opens its own writer, so the three parts run independently: a failure in
		// one section does not stop the later sections unless it returns 2 or 3.
		T1204SlipFieldLengths [] tempSlipDetails;
		T1204SummaryFieldLengths tempSummaryDetails;
	
		BufferedWriter bw = null;
	
		if (transDetails != null)
		{
			try
			{
				// The second argument true opens the file in append mode, so these records go
				// after anything the file already holds, and the slip and summary sections that
				// reopen it add to the same file.
				FileWriter fw = new FileWriter(fileName, true);
				bw = new BufferedWriter(fw);
			
				tempTransDetails = transDetails;
		          
				// write(String, 0, n) copies exactly the first n characters, so every field must
				// be at least n characters long; a longer value is cut to n, which is why
				// setupMagData pads but never truncates. For example, a 35-character name written
				// with length 30 loses its last 5 characters.
				bw.write(tempTransDetails.TransCode, 0, 3);              		  // Trans Code
				bw.write(tempTransDetails.TransData, 0, 1);              		  // Trans Data
				bw.write(tempTransDetails.TransNumPrefix, 0, 2);          // Prefix
				bw.write(tempTransDetails.TransNum, 0, 6);                       // Trans Num
				bw.write(tempTransDetails.TransType, 0, 1);                     // Trans Type
				bw.write(tempTransDetails.NumSumm, 0, 6);                         // Number of Summaries
				bw.write(tempTransDetails.TransName1, 0, 30);                   // Trans Name 1
				bw.write(tempTransDetails.TransName2, 0, 30);                   // Trans Name 2
				bw.write(tempTransDetails.Transadd1, 0, 30);                     // Trans Add 1
				bw.write(tempTransDetails.Transadd2, 0, 30);                     // Trans Add 2
				bw.write(tempTransDetails.TransCity, 0, 28);                     // Trans City
				bw.write(tempTransDetails.TransProv, 0, 2);                     // Trans Province
				bw.write(tempTransDetails.TransCountry, 0, 3);               // Trans Country
				bw.write(tempTransDetails.TransPostal, 0, 10);                 // Trans PostalCode
				bw.write(tempTransDetails.ContactName, 0, 22);                 // Contact Name
				bw.write(tempTransDetails.ContactArea, 0, 3);                 // Contact Area
				bw.write(tempTransDetails.ContactPhone, 0, 7);               // Contact Phone
				bw.write(tempTransDetails.Lang, 0, 1);              				      // Language
				bw.write(tempTransDetails.Filler, 0, 73);                           // Filler
	
				// newLine uses the platform line separator, so each record ends with the separator
				// of the machine that runs the export.
				bw.newLine();
				bw.flush();
				bw.close();
	    			}
			catch(Exception ex)
			{
				// Only the exception message decides the return code: 2 when it is exactly the
				// out-of-space text, 3 when it contains the access or missing-path text. Any other
				// exception is printed and execution moves on to the next section.
				System.out.println("Error: " + ex.toString());
				if(ex.getMessage().equals("There is not enough space on the disk"))
					return 2;
				if(ex.getMessage().indexOf("Access is denied") != -1 || ex.getMessage().indexOf("The system cannot find the path specified") != -1)
					return 3;
			}
		}
		
		// The transmitter line is always written before the slip lines because the sections run in
		// this order and each one appends.
		if (slipDetails != null)
		{
			try
			{                
				FileWriter fw = new FileWriter(fileName, true);
				bw = new BufferedWriter(fw);
				
				tempSlipDetails = (T1204SlipFieldLengths[])slipDetails;
												
				// The loop has no length check and stops at the first null entry, so the array
				// must hold a null after the last slip. setupMagData's 5000-slot array leaves the
				// unused slots null for this purpose.
				for(int i = 0; tempSlipDetails[i] != null; i++)
				{
					bw.write(tempSlipDetails[i].TypeCode, 0, 3);              // Type Number
					bw.write(tempSlipDetails[i].lastName, 0, 20);                   // last Name
					bw.write(tempSlipDetails[i].firstName, 0, 12);                  // first name
					bw.write(tempSlipDetails[i].initial, 0, 1);                       // initial of name
					bw.write(tempSlipDetails[i].sin, 0, 9);                             // social sin
					bw.write(tempSlipDetails[i].bn1, 0, 9);                      // Bn1
					bw.write(tempSlipDetails[i].bn2, 0, 2);                        // bn2
					bw.write(tempSlipDetails[i].bn3, 0, 4);                    	        // Bn3
					bw.write(tempSlipDetails[i].business1, 0, 30);                // Business 1
					bw.write(tempSlipDetails[i].business2, 0, 30);                // business 2
					bw.write(tempSlipDetails[i].type, 0, 1);                                // recipient type
					bw.write(tempSlipDetails[i].address1, 0, 30);                // Address 1
					bw.write(tempSlipDetails[i].address2, 0, 30);                // Address 2
					bw.write(tempSlipDetails[i].city, 0, 28);                               // city
					bw.write(tempSlipDetails[i].prov, 0, 2);                              // province
					bw.write(tempSlipDetails[i].country, 0, 3);                   // country
					bw.write(tempSlipDetails[i].postal, 0, 10);                    // Postal code
					bw.write(tempSlipDetails[i].PayerBN1, 0, 9);        // paying bn1
					bw.write(tempSlipDetails[i].PayerBN2, 0, 2);           // paying bn2
					bw.write(tempSlipDetails[i].PayerBN3, 0, 4);         // paying bn3
					bw.write(tempSlipDetails[i].services, 0, 12);               // Services amount
					bw.write(tempSlipDetails[i].goods, 0, 12);                   // Goods Amount
					bw.write(tempSlipDetails[i].fin, 0, 9);                          // FIN
					bw.write(tempSlipDetails[i].Filler, 0, 16);                  // Filler
				                    
					bw.newLine();
					// Flushing after each slip pushes every completed line to the file before the
					// next one is built, so a write failure leaves only whole earlier lines
					// behind.
					bw.flush();
				}
                    		bw.close();      
			}
	    		catch(Exception ex)
	    		{
				System.out.println("Error: " + ex.toString());
				if(ex.getMessage().equals("There is not enough space on the disk"))
					return 2;
				if(ex.getMessage().indexOf("Access is denied") != -1 || ex.getMessage().indexOf("The system cannot find the path specified") != -1)
					return 3;
	    		}
		}
	
		// The summary line is appended last, after all slip lines.
		if (summaryDetails != null)
		{
			try
			{                
				FileWriter fw = new FileWriter(fileName, true);
				bw = new BufferedWriter(fw);
				tempSummaryDetails = summaryDetails;
				
				bw.write(tempSummaryDetails.SumCode, 0, 3);          // Type Number
				bw.write(tempSummaryDetails.SumBN1, 0, 9);            // Bn1
				// The two-character program part of the payer number is always the literal RP
				// here, whatever SumBN2 holds; setupMagData passes the same literal into each
				// slip.
				bw.write("RP", 0, 2);                                                                   // Software program code
				// SumBN3 is trimmed before the fixed 4-character write, so it must still have 4
				// characters after trimming; a padded value such as "12  " would trim to 2
				// characters.
				bw.write(tempSummaryDetails.SumBN3.trim(), 0, 4);            // Bn3
				bw.write(tempSummaryDetails.SumPay1, 0, 30);          // Payer Name 1
				bw.write(tempSummaryDetails.SumPay2, 0, 30);          // Payer Name 2
				bw.write(tempSummaryDetails.SumPay3, 0, 30);          // Payer Name 3
				bw.write(tempSummaryDetails.Sumadd1, 0, 30);          // Address 1
				bw.write(tempSummaryDetails.Sumadd2, 0, 30);          // Address 2
				bw.write(tempSummaryDetails.SumCity, 0, 28);          // city
				bw.write(tempSummaryDetails.SumProv, 0, 2);          // province
				bw.write(tempSummaryDetails.SumCountry, 0, 3);    // country
				bw.write(tempSummaryDetails.SumPostal, 0, 10);      // Postal Code
				bw.write(tempSummaryDetails.ContactName, 0, 22);    // Contact Name
				bw.write(tempSummaryDetails.ContactArea, 0, 3);    // Contact Area
				bw.write(tempSummaryDetails.ContactPhone, 0, 7);  // Contact Phone
				bw.write(tempSummaryDetails.ContactExt, 0, 4);       // Contact Extension
				bw.write(tempSummaryDetails.TaxYear, 0, 4);            // Tax Year
				bw.write(tempSummaryDetails.SumSlips, 0, 7);          // Number of Slips
				bw.write(tempSummaryDetails.SumServices, 0, 14);    // Total Services
				bw.write(tempSummaryDetails.SumGoods, 0, 14);          // Total Goods and Services
				bw.write(tempSummaryDetails.Filler, 0, 2);              // Filler
				
				bw.newLine();
				bw.flush();
				bw.close();
			}
	    		catch(Exception ex)
			{
				System.out.println("Error: " + ex.toString());
				if(ex.getMessage().equals("There is not enough space on the disk"))
					return 2;
				if(ex.getMessage().indexOf("Access is denied") != -1 || ex.getMessage().indexOf("The system cannot find the path specified") != -1)
					return 3;
	    		}
		}
		// 0 means no recognised error, which also covers exceptions that were only printed to the
		// console.
		return 0;
	}
	
	/**
	 * Reads values from m_allAtt, writes defaults back into it for empty extension, amount and SIN
	 * values, and builds the three record parts. It asks for a file name only after all formatting
	 * is done, so a NumberFormatException from a non-numeric value leaves this method before any
	 * file is opened.
	 */
	public static void setupMagData(All_Attributes_Class m_allAtt, T1204Frame frame)
	{
		// Transmitter fields not assigned below, such as TransCode, TransNumPrefix, NumSumm and
		// Filler, keep whatever values a new T619FieldLengths starts with, and saveData writes
		// them as they are.
		T619FieldLengths T1204TransDetails = new T619FieldLengths();
		T1204SummaryFieldLengths T1204SumDetails = new T1204SummaryFieldLengths();
		// Fixed capacity of 5000: slot i holds slip i and the rest stay null, which ends
		// saveData's loop. A 5001st slip would throw ArrayIndexOutOfBoundsException when it is
		// stored.
		T1204SlipFieldLengths [] T1204DetailArray = new T1204SlipFieldLengths[5000];  // created an array of slips limited to 5000 slips
		
		StringBuffer tranNumBuffer = new StringBuffer();
		StringBuffer tranName1Buffer = new StringBuffer();
		StringBuffer tranName2Buffer = new StringBuffer();
		StringBuffer tranAdd1Buffer = new StringBuffer();
		StringBuffer tranAdd2Buffer = new StringBuffer();
		StringBuffer tranTypeIndBuffer = new StringBuffer();
		StringBuffer tranCityBuffer = new StringBuffer();
		StringBuffer tranProvBuffer = new StringBuffer();
		StringBuffer tranCountryBuffer = new StringBuffer();
		StringBuffer tranPostalBuffer = new StringBuffer();
		StringBuffer ContNameBuffer = new StringBuffer();	
		StringBuffer ContAreaBuffer = new StringBuffer();
		StringBuffer ContPhoneBuffer = new StringBuffer();
		StringBuffer LangBuffer = new StringBuffer();
		
		StringBuffer EmprBNRootBuffer = new StringBuffer();
		StringBuffer EmprBNPgmBuffer = new StringBuffer();
		StringBuffer EmprBNAcctBuffer = new StringBuffer();
		StringBuffer EmprName1Buffer = new StringBuffer();
		StringBuffer EmprName2Buffer = new StringBuffer();
		StringBuffer EmprName3Buffer = new StringBuffer();
		StringBuffer EmprAdd1Buffer = new StringBuffer();
		StringBuffer EmprAdd2Buffer = new StringBuffer();
		StringBuffer EmprCityBuffer = new StringBuffer();
		StringBuffer EmprProvBuffer = new StringBuffer();
		StringBuffer EmprCountryBuffer = new StringBuffer();
		StringBuffer EmprPostalBuffer = new StringBuffer();
		StringBuffer AcctNameBuffer = new StringBuffer();
		StringBuffer AcctAreaBuffer = new StringBuffer();
		StringBuffer AcctPhoneBuffer = new StringBuffer();
		StringBuffer TaxYrBuffer = new StringBuffer();
		
		StringBuffer SlipSINBuffer = new StringBuffer();
		StringBuffer SlipBN1Buffer = new StringBuffer();
		
		StringBuffer SlipUniqueBuffer = new StringBuffer();
		
	//************************************************************************************************************************
	//**************************  Saving MAG data into t1204 Blank Objects    **********************************************
	//************************************************************************************************************************

	
		tranNumBuffer.append(m_allAtt.ta.gettransNumber());
		while(tranNumBuffer.length() < 6)tranNumBuffer.append("0");
		// Each value is right-padded up to its field width and never shortened; the transaction
		// number is padded with zeros on the right, so "AB12" becomes "AB1200". The other
		// transmitter text fields are padded with spaces.
		T1204TransDetails.TransNum = tranNumBuffer.toString();

		tranName1Buffer.append(m_allAtt.ta.gettransName1());
		while(tranName1Buffer.length() < 30)tranName1Buffer.append(" ");
		T1204TransDetails.TransName1 = tranName1Buffer.toString();

		tranName2Buffer.append(m_allAtt.ta.gettransName2());
		while(tranName2Buffer.length() < 30)tranName2Buffer.append(" ");
		T1204TransDetails.TransName2 = tranName2Buffer.toString();

		tranAdd1Buffer.append(m_allAtt.ta.gettransAdd1());
		while(tranAdd1Buffer.length() < 30)tranAdd1Buffer.append(" ");
		T1204TransDetails.Transadd1 = tranAdd1Buffer.toString();

		tranAdd2Buffer.append(m_allAtt.ta.gettransAdd2());
		while(tranAdd2Buffer.length() < 30)tranAdd2Buffer.append(" ");
		T1204TransDetails.Transadd2 = tranAdd2Buffer.toString();

		tranTypeIndBuffer.append(m_allAtt.ta.gettransTypeIndicator());
		while(tranTypeIndBuffer.length() < 1)tranTypeIndBuffer.append(" ");
		T1204TransDetails.TransType = tranTypeIndBuffer.toString();

		tranCityBuffer.append(m_allAtt.ta.gettransCity());
		while(tranCityBuffer.length() < 28)tranCityBuffer.append(" ");
		T1204TransDetails.TransCity = tranCityBuffer.toString();

		tranProvBuffer.append(m_allAtt.ta.gettransFinalProv());
		while(tranProvBuffer.length() < 2)tranProvBuffer.append(" ");
		T1204TransDetails.TransProv = tranProvBuffer.toString();

		tranCountryBuffer.append(m_allAtt.ta.gettransFinalCountry());
		
		while(tranCountryBuffer.length() < 3) tranCountryBuffer.append(" ");
		T1204TransDetails.TransCountry = tranCountryBuffer.toString();

		tranPostalBuffer.append(m_allAtt.ta.gettransPostal());
		while(tranPostalBuffer.length() < 10)tranPostalBuffer.append(" ");
		T1204TransDetails.TransPostal = tranPostalBuffer.toString();

		ContNameBuffer.append(m_allAtt.ta.gettransTechName());
		while(ContNameBuffer.length() < 22) ContNameBuffer.append(" ");
		T1204TransDetails.ContactName = ContNameBuffer.toString();

		ContAreaBuffer.append(m_allAtt.ta.gettransTechArea());
		while(ContAreaBuffer.length() < 3) ContAreaBuffer.append(" ");
		T1204TransDetails.ContactArea = ContAreaBuffer.toString();

		ContPhoneBuffer.append(m_allAtt.ta.gettransTechPhone());
		while(ContPhoneBuffer.length() < 7) ContPhoneBuffer.append(" ");
		T1204TransDetails.ContactPhone = ContPhoneBuffer.toString();
		
		LangBuffer.append(m_allAtt.ta.gettransLanguage());
		while(LangBuffer.length() < 1)LangBuffer.append(" ");
		T1204TransDetails.Lang = LangBuffer.toString();
		
		// SumBN1, SumBN2 and SumBN3 are set through the class name, so they are static fields
		// shared by every T1204SummaryFieldLengths instance. saveData reads SumBN1 and SumBN3
		// through its summary object, and each slip copies them as its payer number.
		EmprBNRootBuffer.append(m_allAtt.sa.getsumBN1());
		while(EmprBNRootBuffer.length() < 9)EmprBNRootBuffer.append(" ");
		T1204SummaryFieldLengths.SumBN1 = EmprBNRootBuffer.toString();
		
		EmprBNPgmBuffer.append(m_allAtt.sa.getsumBN2());
		while(EmprBNPgmBuffer.length() < 2)EmprBNPgmBuffer.append(" ");
		T1204SummaryFieldLengths.SumBN2 = EmprBNPgmBuffer.toString();
		
		EmprBNAcctBuffer.append(m_allAtt.sa.getsumBN3());
		while(EmprBNAcctBuffer.length() < 4)EmprBNAcctBuffer.append(" ");
		T1204SummaryFieldLengths.SumBN3 = EmprBNAcctBuffer.toString();
		
		EmprName1Buffer.append(m_allAtt.sa.getextraName1());
		while(EmprName1Buffer.length() < 30)EmprName1Buffer.append(" ");
		T1204SumDetails.SumPay1 = EmprName1Buffer.toString();
		
		EmprName2Buffer.append(m_allAtt.sa.getextraName2());
		while(EmprName2Buffer.length() < 30)EmprName2Buffer.append(" ");
		T1204SumDetails.SumPay2 = EmprName2Buffer.toString();
		
		EmprName3Buffer.append(m_allAtt.sa.getextraName3());
		while(EmprName3Buffer.length() < 30)EmprName3Buffer.append(" ");
		T1204SumDetails.SumPay3 = EmprName3Buffer.toString();
		
		EmprAdd1Buffer.append(m_allAtt.sa.getextraAdd1());
		while(EmprAdd1Buffer.length() < 30)EmprAdd1Buffer.append(" ");
		T1204SumDetails.Sumadd1 = EmprAdd1Buffer.toString();
		
		EmprAdd2Buffer.append(m_allAtt.sa.getextraAdd2());
		while(EmprAdd2Buffer.length() < 30)EmprAdd2Buffer.append(" ");
		T1204SumDetails.Sumadd2 = EmprAdd2Buffer.toString();
		
		EmprCityBuffer.append(m_allAtt.sa.getextraCity());
		while(EmprCityBuffer.length() < 28) EmprCityBuffer.append(" ");
		T1204SumDetails.SumCity = EmprCityBuffer.toString();
		
		EmprProvBuffer.append(m_allAtt.sa.getextraFinalProvince());
		while(EmprProvBuffer.length() < 2)EmprProvBuffer.append(" ");
		T1204SumDetails.SumProv = EmprProvBuffer.toString();
		
		EmprCountryBuffer.append(m_allAtt.sa.getextraFinalCountry());
		while(EmprCountryBuffer.length() < 3)EmprCountryBuffer.append(" ");
		T1204SumDetails.SumCountry = EmprCountryBuffer.toString();
		
		EmprPostalBuffer.append(m_allAtt.sa.getextraPostalCode());
		while(EmprPostalBuffer.length() < 10)EmprPostalBuffer.append(" ");
		T1204SumDetails.SumPostal = EmprPostalBuffer.toString();
		
		AcctNameBuffer.append(m_allAtt.sa.getsumContName());
		while(AcctNameBuffer.length() < 22)AcctNameBuffer.append(" ");
		T1204SumDetails.ContactName = AcctNameBuffer.toString();
		
		AcctAreaBuffer.append(m_allAtt.sa.getsumContArea());
		while(AcctAreaBuffer.length() < 3)AcctAreaBuffer.append("0");
		// Unlike the transmitter contact fields, the summary contact area, phone and tax year are
		// padded on the right with 0 rather than spaces, so an area of "41" becomes "410".
		T1204SumDetails.ContactArea = AcctAreaBuffer.toString();
		
		AcctPhoneBuffer.append(m_allAtt.sa.getsumContPhone());
		while(AcctPhoneBuffer.length() < 7)AcctPhoneBuffer.append("0");
		T1204SumDetails.ContactPhone = AcctPhoneBuffer.toString();
		
		TaxYrBuffer.append(m_allAtt.sa.getsumTaxYear());
		while(TaxYrBuffer.length() < 4)TaxYrBuffer.append("0");
		T1204SumDetails.TaxYear = TaxYrBuffer.toString();

		String PadAmt4 = "0000";
		String PadAmt6 = "000000";
		String PadAmt7 = "0000000";
		String PadAmt9 = "000000000";
		String PadAmt10 = "0000000000";
		String PadAmt11 = "00000000000";
		String PadAmt12 = "000000000000";
		String PadAmt13 = "0000000000000";
		String PadAmt14 = "00000000000000";
		
		double dTemp = 0;
		
		DecimalFormat FourDigits = new DecimalFormat("0000");
		DecimalFormat SixDigits = new DecimalFormat("000000");
		DecimalFormat SevenDigits = new DecimalFormat("0000000");
		DecimalFormat NineDigits = new DecimalFormat("000000000");
		DecimalFormat TenDigits = new DecimalFormat("0000000000");
		DecimalFormat ElevenDigits = new DecimalFormat("00000000000");
		DecimalFormat TwelveDigits = new DecimalFormat("000000000000");
		DecimalFormat ThirteenDigits = new DecimalFormat("0000000000000");
		DecimalFormat FourteenDigits = new DecimalFormat("00000000000000");
		
		
	//	processing summary table first
			
		if(m_allAtt.sa.getsumContExt() == null || m_allAtt.sa.getsumContExt().length() < 1) m_allAtt.sa.setsumContExt("0000");
		// An empty or null extension is first written back into the model as "0000", then parsed
		// and reformatted to four digits, so "12" becomes "0012". A value with more than four
		// integer digits would come out longer than four characters.
		PadAmt4 = "0000";
		PadAmt4 = FourDigits.format(Double.parseDouble(m_allAtt.sa.getsumContExt()));
		T1204SumDetails.ContactExt = PadAmt4;
		
		PadAmt7 = "0000000";
		// The slip count is parsed as a double and zero-filled to seven digits, so "42" becomes
		// "0000042"; there is no empty-value default here.
		PadAmt7 = SevenDigits.format(Double.parseDouble(m_allAtt.sa.getsumNumberSlip()));
		T1204SumDetails.SumSlips = PadAmt7;
		
		PadAmt14 = "00000000000000";
		
		// A missing total is stored back into the model as "0.00", so the export changes the
		// caller's data as well as the file.
		if (m_allAtt.sa.getsumService() == null || m_allAtt.sa.getsumService().length() == 0)
			m_allAtt.sa.setsumService("0.00");
				
		String TotService = String.valueOf(m_allAtt.sa.getsumService());
					
		// Dollars become whole cents: "250.50" times 100 gives 25050.0, which the 14-zero pattern
		// prints as "00000000025050". The pattern has no decimals, so DecimalFormat rounds any
		// leftover fraction half-even.
		dTemp = (Double.parseDouble(TotService) * 100);
					
		PadAmt14 = FourteenDigits.format(dTemp);
				
		T1204SumDetails.SumServices = PadAmt14;
				
		PadAmt14 = "00000000000000";
				
		if(m_allAtt.sa.getsumServicesGoods() == null || m_allAtt.sa.getsumServicesGoods().length() == 0 )
			m_allAtt.sa.setsumServicesGoods("0.00");
				
		String TotGoodsServices = String.valueOf(m_allAtt.sa.getsumServicesGoods());
				
		// Same cents conversion for the goods-and-services total, for example "1000" becomes
		// 100000.0 and then "00000000100000".
		dTemp = (Double.parseDouble(TotGoodsServices) * 100);
				
		PadAmt14 = FourteenDigits.format(dTemp);
		
		T1204SumDetails.SumGoods = PadAmt14;
		
		T1204SummaryFieldLengths.Filler = T1204SummaryFieldLengths.Filler; 
		
		
		//now create t1204 slip array
		
		int iSlipIndex = 0;
		// The slips collection drives the number of slip records; each index maps to the same
		// index in T1204DetailArray.
		int rowCount = m_allAtt.getSlips().size();
		
		// This first value is replaced at the start of every loop pass; the call still needs an
		// element at index 0 to exist.
		Slip_Attributes_Class slip = ((Slip_Attributes_Class)m_allAtt.getSlips().get(iSlipIndex));
		
		
		// Fresh buffers are created on each pass so padding from one slip never carries into the
		// next.
		for(iSlipIndex = 0; iSlipIndex < rowCount; iSlipIndex++)
		{
			StringBuffer LastNameBuffer = new StringBuffer();
			StringBuffer FirstNameBuffer = new StringBuffer();
			StringBuffer InitBuffer = new StringBuffer();

			StringBuffer Add1Buffer = new StringBuffer();
			StringBuffer Add2Buffer = new StringBuffer();
			StringBuffer CityBuffer = new StringBuffer();
			StringBuffer ProvBuffer = new StringBuffer();
			StringBuffer CountryBuffer = new StringBuffer();
			StringBuffer PostalBuffer = new StringBuffer();
			
			String SINBuffer = "000000000";
				
			StringBuffer Business1Buffer = new StringBuffer();
			StringBuffer Business2Buffer = new StringBuffer();
			StringBuffer RecipTypeBuffer = new StringBuffer();
					
			StringBuffer RecBN1Buffer = new StringBuffer();
			StringBuffer RecBN2Buffer = new StringBuffer();
			StringBuffer RecBN3Buffer = new StringBuffer();
				
			StringBuffer FINBuffer = new StringBuffer();

			String SlipServicesBuffer = "000000000000";
			String SlipGoodsBuffer = "000000000000";
					

			// Each slip's text fields are right-padded with spaces to the widths saveData writes,
			// for example a 5-letter surname gains 15 spaces to reach 20.
			slip = ((Slip_Attributes_Class)m_allAtt.getSlips().get(iSlipIndex));
			
			LastNameBuffer.append(slip.getSlipSurname());
			while(LastNameBuffer.length() < 20) LastNameBuffer.append(" ");
		
			FirstNameBuffer.append(slip.getSlipFName());
			while(FirstNameBuffer.length() < 12) FirstNameBuffer.append(" ");
		
			InitBuffer.append(slip.getSlipInit());
			while(InitBuffer.length() < 1) InitBuffer.append(" ");
		
			Add1Buffer.append(slip.getSlipAdd1());
			while(Add1Buffer.length() < 30) Add1Buffer.append(" ");
		
			Add2Buffer.append(slip.getSlipAdd2());
			while(Add2Buffer.length() < 30) Add2Buffer.append(" ");
		
			CityBuffer.append(slip.getSlipCity());
			while(CityBuffer.length() < 28) CityBuffer.append(" ");
		
			ProvBuffer.append(slip.getSlipFinalProv());
			while(ProvBuffer.length() < 2) ProvBuffer.append(" ");
		
			CountryBuffer.append(slip.getSlipFinalCountry());
			while(CountryBuffer.length() < 3) CountryBuffer.append(" ");
	
			PostalBuffer.append(slip.getSlipPostal());
			while(PostalBuffer.length() < 10) PostalBuffer.append(" ");
		
			Business1Buffer.append(slip.getSlipBusinessName1());
			while(Business1Buffer.length() < 30) Business1Buffer.append(" ");
		
			Business2Buffer.append(slip.getSlipBusinessName2());
			while(Business2Buffer.length() < 30) Business2Buffer.append(" ");
		
			RecipTypeBuffer.append(slip.getSlipRecipient());
			while(RecipTypeBuffer.length() < 1) RecipTypeBuffer.append(" ");
		
			RecBN1Buffer.append(slip.getSlipBn1());
			while(RecBN1Buffer.length() < 9) RecBN1Buffer.append(" ");		
		
			RecBN2Buffer.append(slip.getSlipBn2());
			while(RecBN2Buffer.length() < 2) RecBN2Buffer.append(" ");
		
			RecBN3Buffer.append(slip.getSlipBn3());
			while(RecBN3Buffer.length() < 4) RecBN3Buffer.append(" ");
		
			FINBuffer.append(slip.getSlipFin());
			while(FINBuffer.length() < 9) FINBuffer.append(" ");
		
			PadAmt9 = "000000000";
			// A null or empty SIN is written back to the slip as nine zeros; any value is then
			// parsed as a number and refilled to nine digits, so "123" becomes "000000123".
			if(slip.getSlipSin() == null) slip.setSlipSin("000000000");
			if(slip.getSlipSin().length() == 0) slip.setSlipSin("000000000");
		
			String slipSin = String.valueOf(slip.getSlipSin());
			
			double slipSinInt = Double.parseDouble(slipSin);
			
			PadAmt9 = NineDigits.format(slipSinInt);
		
			SINBuffer = PadAmt9;
				
			PadAmt12 = "000000000000";
			if (slip.getSlipServicePayments() == null)
				slip.setSlipServicePayments("0.00");
		
			if (slip.getSlipServicePayments().length() == 0)
				slip.setSlipServicePayments("0.00");
		
			String slipServices = String.valueOf(slip.getSlipServicePayments());
	
			// Slip amounts use the same cents conversion with a 12-digit pattern, so "75.25"
			// becomes 7525.0 and then "000000007525"; missing values are first stored back into
			// the slip as "0.00".
			dTemp = (Double.parseDouble(slipServices) * 100);
				
			PadAmt12 = TwelveDigits.format(dTemp);
		
			SlipServicesBuffer = PadAmt12;
	
			PadAmt12 = "000000000000";
			if (slip.getSlipServicesGoodsPayments() == null) 
				slip.setSlipServicesGoodsPayments("0.00");
		
			if (slip.getSlipServicesGoodsPayments().length() == 0)
				slip.setSlipServicesGoodsPayments("0.00");
				
			String slipGoods = String.valueOf(slip.getSlipServicesGoodsPayments());
		
			dTemp = (Double.parseDouble(slipGoods) * 100);
			
			PadAmt12 = TwelveDigits.format(dTemp);
			
			SlipGoodsBuffer = PadAmt12;
		
			// Type code and filler come from static fields of T1204SlipFieldLengths. The payer
			// number is built from the shared summary SumBN1, the fixed RP and the trimmed SumBN3,
			// so every slip carries the same payer number as the summary line.
			T1204DetailArray[iSlipIndex] = new T1204SlipFieldLengths(T1204SlipFieldLengths.TypeCode,
                                                    				  LastNameBuffer.toString(),
                                                    					FirstNameBuffer.toString(), 
                                                    					InitBuffer.toString(), 
                                                    					SINBuffer.toString(), 
                                                    					RecBN1Buffer.toString(), 
                                                    					RecBN2Buffer.toString(), 
                                                    					RecBN3Buffer.toString(), 
                                                    					Business1Buffer.toString(), 
                                                    					Business2Buffer.toString(),
                                                    					RecipTypeBuffer.toString(),
                                                    					Add1Buffer.toString(), 
                                                    					Add2Buffer.toString(), 
                                                    					CityBuffer.toString(), 
                                                    					ProvBuffer.toString(), 
                                                    					CountryBuffer.toString(), 
                                                    					PostalBuffer.toString(), 
                                                    					T1204SummaryFieldLengths.SumBN1.toString(),
															  "RP",
                                                    					T1204SummaryFieldLengths.SumBN3.toString().trim(),
                                                    					SlipServicesBuffer.toString(), 
                                                    					SlipGoodsBuffer.toString(), 
                                                    					FINBuffer.toString(), 
                                                    					T1204SlipFieldLengths.Filler);
		}
	
		
	//*****************************************************************************************************************
	//***************************************  Saving the File     ****************************************************
	//*****************************************************************************************************************
	
		String filename = FileHandling.saveMMDialog(frame, "RCTTAX.001");
		
		int returnCode = 0;
		
		// A null name means no file was chosen, and nothing is written.
		if (filename != null)
		{
			// The three parts are passed together, so saveData writes transmitter, slips and
			// summary in that order to the one file.
			returnCode = saveData(filename, T1204TransDetails, T1204DetailArray, T1204SumDetails);
			if (returnCode == 2)
			{
				// On code 2 or 3 the message text is looked up by key, and the whole file is
				// deleted. Because saveData appends, that also removes anything the chosen file
				// held before the export.
				File file = new File(filename);
				JOptionPane.showMessageDialog(frame, T1204Frame.res4.getString("diskFullMsg"), T1204Frame.res1.getString("export"), JOptionPane.ERROR_MESSAGE);
				file.delete();
			}
			else if (returnCode == 3)
			{
				File file = new File(filename);
				JOptionPane.showMessageDialog(frame, T1204Frame.res4.getString("diskReadOnlyMsg"), T1204Frame.res1.getString("export"), JOptionPane.ERROR_MESSAGE);
				file.delete();
			}
		}
		
		T1204DetailArray = null;

	}
}
