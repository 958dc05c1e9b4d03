/*
 * Describes one fixed-width summary record as pairs of a text value and the number of characters
 * that value takes, and those widths add up to 288. Callers fill the values through the long
 * constructor or by direct assignment, then read the matching ...Length constants to pad or cut
 * each value. SumCode, the three SumBN parts and Filler are static, so every instance shares them,
 * and any construction overwrites them for all instances.
 */
package briratec;

public class T1204SummaryFieldLengths {
	
	public String TaxYear;
	public static final int TaxYearLength = 4;
	public String SumSlips;
	public static final int SumSlipsLength = 7;
	/**
	 * Defaults to "501", which already fills its 3-character width.
	 */
	public static String SumCode = "501";
	public static final int SumCodeLength = 3;
	public static String SumBN1;
	public static final int SumBN1Length = 9;
	public static String SumBN2;
	public static final int SumBN2Length = 2;
	public static String SumBN3;
	public static final int SumBN3Length = 4;
	public String SumPay1;
	public static final int SumPay1Length = 30;
	public String SumPay2;
	public static final int SumPay2Length = 30;
	public String SumPay3;
	public static final int SumPay3Length = 30;
	public String Sumadd1;
	public static final int Sumadd1Length = 30;
	public String Sumadd2;
	public static final int Sumadd2Length = 30;
	public String SumCity;
	public static final int SumCityLength = 28;
	public String SumProv;
	public static final int SumProvLength = 2;
	public String SumCountry;
	public static final int SumCountryLength = 3;
	public String SumPostal;
	public static final int SumPostalLength = 10;
	public String ContactName;
	public static final int ContactNameLength = 22;
	public String ContactArea;
	public static final int ContactAreaLength = 3;
	public String ContactPhone;
	public static final int ContactPhoneLength = 7;
	public String ContactExt;
	public static final int ContactExtLength = 4;
	public String SumServices;
	public static final int SumServicesLength = 14;
	public String SumGoods;
	public static final int SumGoodsLength = 14;
	/**
	 * Two spaces, matching SumFillerLength.
	 */
	public static String Filler = "  ";
	public static final int SumFillerLength = 2;
	
	public T1204SummaryFieldLengths() { }
	/**
	 * Parameters are not in declaration order: TaxYear and SumSlips come after ContactExt, so
	 * callers must follow this list, not the field layout. Values are stored as given, with no
	 * check against the widths.
	 */
	public T1204SummaryFieldLengths(String SumCode, String SumBN1, String SumBN2, String SumBN3, String SumPay1, String SumPay2, String SumPay3, 
			 String Sumadd1, String Sumadd2, String SumCity, String SumProv, String SumCountry, String SumPostal, String ContactName, 
			 String ContactArea, String ContactPhone, String ContactExt, String TaxYear, String SumSlips,	String SumServices, String SumGoods, String Filler )
			{
				// SumCode, SumBN1, SumBN2, SumBN3 and Filler are static, so these assignments
				// replace the values that every other instance sees too.
				this.SumCode = SumCode;
				this.SumBN1 = SumBN1;
				this.SumBN2 = SumBN2;
				this.SumBN3 = SumBN3;
				this.SumPay1 = SumPay1;
				this.SumPay2 = SumPay2;
				this.SumPay3 = SumPay3;
				this.Sumadd1 = Sumadd1;
				this.Sumadd2 = Sumadd2;
				this.SumCity = SumCity;
				this.SumProv = SumProv;
				this.SumCountry = SumCountry;
				this.SumPostal = SumPostal;
				this.ContactName = ContactName;
				this.ContactArea = ContactArea;
				this.ContactPhone = ContactPhone;
				this.ContactExt = ContactExt;
				this.TaxYear = TaxYear;
				this.SumSlips = SumSlips;
				this.SumServices = SumServices;
				this.SumGoods = SumGoods;
				this.Filler = Filler;

			}		
	
}
