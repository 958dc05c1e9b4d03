/*
 * Holds a return's summary as a serializable bean: business number parts, tax year, slip count, a
 * name and address block, payment totals, contact details and a return type code. Most setters
 * store their input unchanged. The final country and province setters cut their input to a
 * fixed-length code, and setsumRtn_tcd derives a printable label alongside the code. cloneData
 * copies every field into a new instance so the copy can be edited on its own.
 */
package briratec;

import java.io.Serializable;

/**
 *  summary attributes are declared using STRING type rather than using INT types
 */

public class Summary_Attributes_Class implements Serializable {
  private String sumBN1;   //Business Number1
  private String sumBN2;   //Business Number2
  private String sumBN3;   //Business Number3
  /**
   * Has a fixed default, so a new or cloned summary carries that year until setsumTaxYear replaces
   * it.
   */
  private String sumTaxYear = "2005";
  /**
   * Stored as text and not computed here; callers set it to match the slips they hold.
   */
  private String sumNumberSlip;  //number of slips
  private String extraName1;
  private String extraName2;
  private String extraName3;
  private String extraAdd1;   //address line 1
  private String extraAdd2;   //address line 2
  private String extraCity;   // city
  private String extraPostalCode;  // postal code
  private String extraProvince;  // province
  /**
   * Two-character code cut from the province text by setextraFinalProvince. It stays null until
   * that setter runs, and setextraProvince does not update it.
   */
  private String extraFinalProvince;  // province code
  private int extraProvinceIndex;
  private String extraCountry;  // country
  /**
   * Three-character code set only by setextraFinalCountry; setextraCountry leaves it alone.
   */
  private String extraFinalCountry;  // country code
  private int extraCountryIndex;
  private String sumService;  // service
  private String sumServicesGoods;  // services and goods
  private String sumContName;  // cont name
  private String sumContArea;  // area
  private String sumContPhone;  // phone
  private String sumContExt;  // ext
  private String  sumRtn_tcd; //return type code O,A
  private String  sumFinalRtn_tcd;

/**
 * Leaves every field null or 0 except sumTaxYear, which keeps its default.
 */
public Summary_Attributes_Class(){
  }
  /**
   * Copies every field, including both indexes and both return type fields. Strings are shared by
   * reference, which keeps the copy independent because they are immutable.
   */
  public Summary_Attributes_Class cloneData(){
  	Summary_Attributes_Class data = new Summary_Attributes_Class();
  	
  	data.sumBN1 = this.sumBN1;
  	data.sumBN2 = this.sumBN2;
  	data.sumBN3 = this.sumBN3;
  	data.sumTaxYear = this.sumTaxYear;
  	data.sumNumberSlip = this.sumNumberSlip;
  	data.extraName1 = this.extraName1;
  	data.extraName2 = this.extraName2;
  	data.extraName3 = this.extraName3;
  	data.extraAdd1 = this.extraAdd1;
  	data.extraAdd2 = this.extraAdd2;
  	data.extraCity = this.extraCity;
  	data.extraPostalCode = this.extraPostalCode;
  	data.extraProvince = this.extraProvince;
  	data.extraFinalProvince = this.extraFinalProvince;
  	data.extraProvinceIndex = this.extraProvinceIndex;
  	data.extraCountry = this.extraCountry;
  	data.extraFinalCountry = this.extraFinalCountry;
  	data.extraCountryIndex = this.extraCountryIndex;
  	data.sumService = this.sumService;
  	data.sumServicesGoods = this.sumServicesGoods;
  	data.sumContName = this.sumContName;
  	data.sumContArea = this.sumContArea;
  	data.sumContPhone = this.sumContPhone;
  	data.sumContExt = this.sumContExt;
  	data.sumRtn_tcd =this.sumRtn_tcd;
  	data.sumFinalRtn_tcd = this.sumFinalRtn_tcd;
  	return data;
  }
  public  int getExtraCountryIndex(){
    return extraCountryIndex;
  }
  public int getExtraProvinceIndex(){
    return extraProvinceIndex;
  }
  public String getSumFinalRtn_tcd(){
    return sumFinalRtn_tcd;
  }
  public String getextraAdd1(){
    return extraAdd1;
  }
  public String getextraAdd2(){
    return extraAdd2;
  }
  public String getextraCity(){
    return extraCity;
  }
  public String getextraCountry(){
    return extraCountry;
  }
   public String getextraFinalCountry(){
    return extraFinalCountry;
  }
    public String getextraFinalProvince(){
    return extraFinalProvince;
  }
  public String getextraName1(){
    return extraName1;
  }
   public String getextraName2(){
    return extraName2;
  }
  public String getextraName3(){
    return extraName3;
  }
  public String getextraPostalCode(){
    return extraPostalCode;
  }
  public String getextraProvince(){
    return extraProvince;
  }

  public String getsumBN1(){
    return sumBN1;
  }
  public String getsumBN2(){
    return sumBN2;
  }
  public String getsumBN3(){
    return sumBN3;
  }
  public String getsumContArea(){
    return sumContArea;
  }
  public String getsumContExt(){
    return sumContExt;
  }
   public String getsumContName(){
    return sumContName;
  }
  public String getsumContPhone(){
    return sumContPhone;
  }
  public String getsumNumberSlip(){
    return sumNumberSlip;
  }
  public String getsumRtn_tcd(){
    return sumRtn_tcd;
  }
  public String getsumService(){
    return sumService;
  }
  public String getsumServicesGoods(){
    return sumServicesGoods;
  }
  public String getsumTaxYear(){
    return sumTaxYear;
  }

  public void setExtraCountryIndex(int index){
    extraCountryIndex = index;
  }
  public void setExtraProvinceIndex(int index){
    extraProvinceIndex = index;
  }
  public void setextraAdd1(String extraAdd1){
    this.extraAdd1 = extraAdd1;
  }
  public void setextraAdd2(String extraAdd2){
    this.extraAdd2 = extraAdd2;
  }
  public void setextraCity(String extraCity){
    this.extraCity = extraCity;
  }
  public void setextraCountry(String extraCountry){
    this.extraCountry = extraCountry;
  }
   public void setextraFinalCountry(String extraCountry){
    // Takes the first three characters with no length check, so "CAN Canada" gives "CAN". Input
    // under three characters throws StringIndexOutOfBoundsException, whereas the slip's country
    // setter keeps short input.
    extraFinalCountry = extraCountry.substring(0,3);
  }
   public void setextraFinalProvince(String extraProvince){
    // Takes the first two characters, so "QC Quebec" gives "QC". Shorter input throws
    // StringIndexOutOfBoundsException, and null throws NullPointerException.
    extraFinalProvince = extraProvince.substring(0,2);
  }
  public void setextraName1(String extraName1){
    this.extraName1 = extraName1;
  }
  public void setextraName2(String extraName2){
    this.extraName2 = extraName2;
  }
  public void setextraName3(String extraName3){
    this.extraName3 = extraName3;
  }
  public void setextraPostalCode(String extraPostalCode){
    this.extraPostalCode = extraPostalCode;
  }
  public void setextraProvince(String extraProvince){
    this.extraProvince = extraProvince;
  }
  public void setsumBN1(String sumBN1){
    this.sumBN1 = sumBN1;
  }
  public void setsumBN2(String sumBN2){
    this.sumBN2 = sumBN2;
  }
  public void setsumBN3(String sumBN3){
    this.sumBN3 = sumBN3;
  }
  public void setsumContArea(String sumContArea){
     this.sumContArea = sumContArea;
  }
  public void setsumContExt(String sumContExt){
     this.sumContExt = sumContExt;
  }
   public void setsumContName(String sumContName){
     this.sumContName = sumContName;
  }
  public void setsumContPhone(String sumContPhone){
    this.sumContPhone = sumContPhone;
  }
  public void setsumNumberSlip(String sumNumberSlip){
  	this.sumNumberSlip = sumNumberSlip;
  }
  public void setsumRtn_tcd(String input){
   // Accepts only O and A, unlike the slip setter, which also takes C. Any other string, C
   // included, leaves both fields unchanged.
   if(input.equals("O")||input.equals("A")){
  	sumRtn_tcd = input;
   }
  // O clears the label to an empty string, and A sets the bilingual amended text ending in an
  // accented capital E.
  if(input.equals("O")){
     sumFinalRtn_tcd = "";
   }else if (input.equals("A")){
     sumFinalRtn_tcd = "AMENDED/MODIFI\u00c9";
   }
  }
  public void setsumService(String input){
    sumService = input;
  }
  public void setsumServicesGoods(String input){
  	sumServicesGoods = input;
  }
  public void setsumTaxYear(String sumTaxYear){
    this.sumTaxYear = sumTaxYear;
  }
 }
