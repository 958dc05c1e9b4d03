/*
 * Describes a fixed-width transmitter record as pairs of a text value and its character width, and
 * those widths add up to 288. TransCode, TransData, TransNumPrefix, NumSumm and Filler are static
 * with preset values. The transmitter's name, address, contact and language are per-instance
 * fields filled by the long constructor. Because the constructor also writes the static fields,
 * each new instance replaces those values for every other instance.
 */
package briratec;

public class T619FieldLengths {

	public static String TransCode = "920";
	public static final int TransCodeLength = 3;
	public static String TransData = "1";
	public static final int TransDataLength = 1;
	public static String TransNumPrefix = "MM";
	public static final int TransNumPrefixLength = 2;
	public String TransNum;
	public static final int TransNumLength = 6;
	public String TransType;
	public static final int TransTypeLength = 1;
	/**
	 * Preset to six digits, so the count already fills NumSummLength.
	 */
	public static String NumSumm = "000001";
	public static final int NumSummLength = 6;
	public String TransName1;
	public static final int TransName1Length = 30;
	public String TransName2;
	public static final int TransName2Length = 30;
	public String Transadd1;
	public static final int Transadd1Length = 30;
	public String Transadd2;
	public static final int Transadd2Length = 30;
	public String TransCity;
	public static final int TransCityLength = 28;
	public String TransProv;
	public static final int TransProvLength = 2;
	public String TransCountry;
	public static final int TransCountryLength = 3;
	public String TransPostal;
	public static final int TransPostalLength = 10;
	public String ContactName;
	public static final int ContactNameLength = 22;
	public String ContactArea;
	public static final int ContactAreaLength = 3;
	public String ContactPhone;
	public static final int ContactPhoneLength = 7;
	public String Lang;
	public static final int LangLength = 1;
	public static String Filler = "                                                                         ";
	public static final int TransFillerLength = 73;	
	
	public T619FieldLengths() {
		
	}
	
	/**
	 * Stores each argument as given, and nothing trims or pads it to the ...Length widths, so
	 * callers must do that before writing the record. Passing null for one of the static fields
	 * sets it to null for all instances.
	 */
	public T619FieldLengths(String TransCode, String TransData, String TransNumPrefix, String TransNum, String TransType, String NumSumm,
		String TransName1, String TransName2, String Transadd1, String Transadd2, String TransCity, String TransProv, String TransCountry,
		String TransPostal, String ContactName, String ContactArea, String ContactPhone, String Lang, String Filler) {
		
		this.TransCode = TransCode;
		this.TransData = TransData;
		this.TransNumPrefix = TransNumPrefix;
		this.TransNum = TransNum;
		this.TransType = TransType;
		this.NumSumm = NumSumm;
		this.TransName1 = TransName1;
		this.TransName2 = TransName2;
		this.Transadd1 = Transadd1;
		this.Transadd2 = Transadd2;
		this.TransCity = TransCity;
		this.TransProv = TransProv;
		this.TransCountry = TransCountry;
		this.TransPostal = TransPostal;
		this.ContactName = ContactName;
		this.ContactArea = ContactArea;
		this.ContactPhone = ContactPhone;
		this.Lang = Lang;
		this.Filler = Filler;
			
	}
	
}
