/*
 * Holds everything entered about a transmitter, from names, address and technical contact to tax
 * year and return type, behind plain getters and setters, and can be serialized or copied with
 * cloneData. Some getters turn a missing value into an empty string, while the rest may return
 * null. The ...Index fields keep the selected list positions beside the chosen text. The Final...
 * fields hold shortened forms set from display text: a 3-character country, a 2-character province
 * and a label derived from the return code.
 */
package briratec;

import java.io.Serializable;

public class Transmitter_Attributes_Class implements Serializable {
   private int transTypeIndicator;
   private String transName1;
   private String transName2;
   private String transName3;
   private String transNumber;
   private String transAdd1;
   private String transAdd2;
   private String transCountry;
   private int transCountryIndex;
   private String transCity;
   private String transPostal;
   private String taxYear;
   /**
    * There is no setter for this code, so it changes only when cloneData copies it from another
    * instance.
    */
   private String transTypeCode = "904";
   private String transDataCode;
   private String transSummaryCount;
   private String transTechName;
   private String transTechArea;
   private String transTechPhone;
   private String transTechExt;
   private String transLanguage;
   private String transProv;
   private int transProvIndex;
   private int transTaxIndex;
   private boolean taxationYearVerified;
   private String transRtn_tcd;
   private String transFinalRtn_tcd;
   private String transFinalCountry;
   private String transFinalProv;
   public boolean behalfOfSelf, inEnglish;

   /**
    * Starts with data code and summary count "1", a preset tax year, an empty language and an
    * unverified tax year. Every other String field except transTypeCode stays null until it is
    * set.
    */
   public Transmitter_Attributes_Class()
   {
	   transDataCode = "1";
	   transSummaryCount = "1";  // default for 1204
	   taxYear = "2005";
       transLanguage = "";
       taxationYearVerified = false;
   }

   /**
    * Builds a new instance and copies every field one by one, including the public flags. Strings
    * are immutable, so sharing them keeps the copy independent. A field added to the class must
    * also be copied here, or the copy will hold the constructor default.
    */
   public Transmitter_Attributes_Class cloneData()
   {
	   Transmitter_Attributes_Class data = new Transmitter_Attributes_Class();

	   data.taxYear = taxYear;
	   data.transTypeCode = transTypeCode;
	   data.transDataCode = transDataCode;
	   data.transNumber = transNumber;
	   data.transTypeIndicator = transTypeIndicator;
	   data.transSummaryCount = transSummaryCount;
	   data.transName1 = transName1;
	   data.transName2 = transName2;
	   data.transName3 = transName3;
	   data.transAdd1 = transAdd1;
	   data.transAdd2 = transAdd2;
	   data.transCity = transCity;
	   data.transProv = transProv;
	   data.transCountry = transCountry;
	   data.transPostal = transPostal;
	   data.transTechName = transTechName;
	   data.transTechArea = transTechArea;
	   data.transTechPhone = transTechPhone;
	   data.transTechExt = transTechExt;
	   data.transLanguage = transLanguage;
	   data.transFinalProv = transFinalProv;
	   data.transFinalCountry = transFinalCountry;
	   data.transProvIndex = transProvIndex;
	   data.transCountryIndex = transCountryIndex;
	   data.transTaxIndex = transTaxIndex;
	   data.inEnglish = inEnglish;
	   data.behalfOfSelf = behalfOfSelf;
	   data.taxationYearVerified = taxationYearVerified;
	   data.transRtn_tcd = transRtn_tcd;
	   data.transFinalRtn_tcd = transFinalRtn_tcd;

       return data;
   }

   public boolean getTaxationYearVerified()
   {
	   return taxationYearVerified;
   }

   public int getTransCountryIndex()
   {
	   return transCountryIndex;
   }

   public int getTransProvinceIndex()
   {
	   return transProvIndex;
   }

   public int getTransTaxIndex()
   {
	   return transTaxIndex;
   }
   
   public String gettaxYear()
   {
	   return taxYear;
   }

   public String gettransAdd1()
   {
       return transAdd1;
   }

   public String gettransAdd2()
   {
       return transAdd2;
   }

   public String gettransCity()
   {
       return transCity;
   }

   /**
    * Treats null and the placeholder " choose a country " as no choice and returns "" for both.
    * Any other text, e.g. "CAN Canada", is returned unchanged.
    */
   public String gettransCountry()
   {
	   if(transCountry == null)  return "";
	   if(transCountry.equals(" choose a country "))
	   { return ""; } else
	   {
         return transCountry;
	   }
   }

   public String gettransFinalCountry()
   {
   	   // Null becomes "", so callers can write the value without a null check.
   	   if(transFinalCountry == null) return "";
       return transFinalCountry;
   }
   
   /**
    * Unlike gettransFinalCountry, returns null until settransFinalProv has run.
    */
   public String gettransFinalProv()
   {
       return transFinalProv;
   }
   
   public String gettransFinalRtn_tcd()
   {
       return transFinalRtn_tcd;
   }
   
   public String gettransLanguage()
   {
	   // Null becomes "", though the constructor already starts this field as "".
	   if (transLanguage == null) return "";
       return transLanguage;
   }

   public String gettransName1()
   {
       return transName1;
   }

   public String gettransName2()
   {
       return transName2;
   }

   public String gettransName3()
   {
       return transName3;
   }

   public String gettransNumber()
   {
       return transNumber;
   }

   public String gettransPostal()
   {
       return transPostal;
   }

   public String gettransProv()
   {
       // Null becomes "", so an unset province reads as empty text.
       if (transProv == null)         return "";
		   return transProv;
   }

   public String gettransRtn_tcd()
   {
       return transRtn_tcd;
   }
   
   public String gettransTechArea()
   {
       return transTechArea;
   }

   public String gettransTechExt()
   {
       return transTechExt;
   }

   public String gettransTechName()
   {
       return transTechName;
   }

   public String gettransTechPhone()
   {
       return transTechPhone;
   }

   public int gettransTypeIndicator()
   {
       return transTypeIndicator;
   }

   public void setTaxationYearVerified(boolean bVerified)
   {
	   taxationYearVerified = bVerified;
   }

   public void setTransCountryIndex(int index)
   {
	   transCountryIndex = index;
   }

   public void setTransProvinceIndex(int index)
   {
	   transProvIndex = index;
   }

   public void setTransTaxIndex(int index)
   {
	   transTaxIndex = index;
   }

   public void settaxYear(String year)
   {
	   taxYear = year;
   }

   public void settransAdd1(String transAdd1)
   {
       this.transAdd1 = transAdd1;
   }

   public void settransAdd2(String transAdd2)
   {
       this.transAdd2 = transAdd2;
   }

   public void settransCity(String transCity)
   {
       this.transCity = transCity;
   }

   public void settransCountry(String transCountry)
   {
       this.transCountry = transCountry;
   }

   /**
    * Keeps the first three characters, so "CAN Canada" becomes "CAN". Input shorter than three
    * characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
    */
   public void settransFinalCountry(String transCountry)
   {
       this.transFinalCountry = transCountry.substring(0,3);
   }

   /**
    * Keeps the first two characters, e.g. "ON Ontario" becomes "ON". Shorter input throws
    * StringIndexOutOfBoundsException.
    */
   public void settransFinalProv(String transProv)
   {
       this.transFinalProv = transProv.substring(0,2);
   }


   public void settransLanguage(String transLanguage)
   {
       this.transLanguage = transLanguage;
   }


   public void settransName1(String transName1)
   {
       this.transName1 = transName1;
   }

   public void settransName2(String transName2)
   {
       this.transName2 = transName2;
   }

   public void settransName3(String transName3)
   {
       this.transName3 = transName3;
   }

   public void settransNumber(String transNumber)
   {
       this.transNumber = transNumber;
   }

   public void settransPostal(String transPostal)
   {
       this.transPostal = transPostal;
   }

   public void settransProv(String transProv)
   {
       this.transProv = transProv;
   }

   /**
    * Only "O" and "A" change anything: "O" clears the final label to "", and "A" sets it to the
    * bilingual amended label. The unbraced if governs only the assignment, but the nested checks
    * test the same two values, so any other input leaves both fields unchanged. Null throws
    * NullPointerException.
    */
   public void settransRtn_tcd(String input)
   {
       if (input.equals("O") || input.equals("A")) 
       	this.transRtn_tcd = input;
       	if (input.equals("O")) {
       		transFinalRtn_tcd = "";
       	} else
       	if (input.equals("A")) {
       		transFinalRtn_tcd = "AMENDED/MODIFI\u00C9";
       	}
   }

   public void settransTechArea(String transTechArea)
   {
       this.transTechArea = transTechArea;
   }


   public void settransTechExt(String extension)
   {
       this.transTechExt = extension;
   }

   public void settransTechName(String transTechName)
   {
       this.transTechName = transTechName;
   }

   public void settransTechPhone(String transTechPhone)
   {
       this.transTechPhone = transTechPhone;
   }

   public void settransTypeIndicator(int transTypeIndicator)
   {
       this.transTypeIndicator = transTypeIndicator;
   }
  }
