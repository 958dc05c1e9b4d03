/*
 * Holds one slip's data as a serializable bean, with text values kept as strings and combo-box
 * positions as ints. Province, recipient province and country each have three related fields:
 * display text, list index and a short code. Each has its own setter, and none updates the others,
 * so callers must keep them in step. setslipRtn_tcd derives a printable label alongside the return
 * type code. cloneData gives a field-by-field copy, and the type code is static and so shared by
 * every slip.
 */
package briratec;

import java.io.Serializable;

/**
 *  slip attributes are declared using STRING type rather than using INT types
 */

public class Slip_Attributes_Class implements Serializable {
  /**
   * Not set by either constructor, so it stays 0 until setSlipId is called.
   */
  private int SlipId;
  /**
   * Static: one value serves all instances, so the constructor or setSlipTypeCode on any slip
   * changes it for every slip.
   */
  private static String slipTypeCode = "110";
  private String slipBn1;   //Business Number
  private String slipBn2; //RZ
  private int slipBn2Index; //index into combo list
  private String slipBn3;     //Ref. No.
  private String slipBusinessName1;  //Business Name
  private String slipBusinessName2;
  private String slipSurname;   //last name
  private String slipFName;   //first name
  private String slipInit;   //init
  private String slipAdd1;  //address line 1
  private String slipAdd2; 
  private String slipCity;   // city
  private String slipRecipient;  // recipient province
  /**
   * List position of the recipient province, stored apart from slipRecipient and
   * slipFinalRecipient.
   */
  private int slipRecipientIndex;
  private String slipFinalRecipient;  // recipient province code
  private String slipProv;   // province
  private int slipProvIndex;
  private String slipFinalProv;  // province code
  private String slipCountry;  //  country
  private int slipCountryIndex; 
  private String slipFinalCountry;  // country code
  private String slipPostal;  // postal code.
  private String slipSin;  // sin  
  /**
   * Verification flags start false, change only through their setters, and are carried over by
   * cloneData.
   */
  private boolean slipSinVerified=false;
  private String slipFin;  // FIN
  private boolean slipBnVerified = false;
  private boolean slipFinVerified = false;
  private String slipServicePayments; //Payments otherthan for services and goods
  private String slipServicesGoodsPayments;   //Pyments for services and goods
  private boolean slipTaxDeductedVerified = false;
  private String slipRtn_tcd; //return type code O,A,C
  private String slipFinalRtn_tcd;
 
  /**
   * Fills the text fields from the arguments. The indexes, flags and slip id keep their defaults
   * of 0 and false, and the final province, recipient and country codes stay null.
   * slipFinalRtn_tcd is taken as given rather than derived as setslipRtn_tcd does, so the caller
   * must pass a label that matches slipRtn_tcd.
   */
  public Slip_Attributes_Class(String slipTypeCode, String slipBn1, String slipBn2, String slipBn3, String slipFin, String slipSurname, String slipFName, String slipInit, String slipAdd1, String slipAdd2, String slipCity, String slipRecipient, String slipProv, String slipCountry, String slipPostal, String slipSin, String slipServicePayments, String slipServicesGoodsPayments, String slipRtn_tcd, String slipFinalRtn_tcd){
  	this.slipTypeCode = slipTypeCode;
  	this.slipBusinessName1 = slipBusinessName1;
  	this.slipBusinessName2 = slipBusinessName2;
  	this.slipBn1 = slipBn1;
  	this.slipBn2 = slipBn2;
  	this.slipBn3 = slipBn3;
  	this.slipFin = slipFin;
  	this.slipSurname = slipSurname;
  	this.slipFName = slipFName;
  	this.slipInit = slipInit;
  	this.slipAdd1 = slipAdd1;
  	this.slipAdd2 = slipAdd2;
  	this.slipCity = slipCity;
  	this.slipRecipient = slipRecipient;
  	this.slipProv = slipProv;
  	this.slipCountry = slipCountry;
  	this.slipPostal = slipPostal;
  	this.slipSin = slipSin;
  	this.slipServicePayments = slipServicePayments;
  	this.slipServicesGoodsPayments = slipServicesGoodsPayments;
  	this.slipRtn_tcd = slipRtn_tcd;
  	this.slipFinalRtn_tcd = slipFinalRtn_tcd;
  }
  
  /**
   * Leaves every instance field at its Java default (null, 0 or false); cloneData starts from
   * this.
   */
  public Slip_Attributes_Class() {
  }
  
  /**
   * Builds a new instance and copies the fields one by one. The strings are shared by reference,
   * and because they are immutable, later setter calls on either object do not reach the other.
   */
  public Slip_Attributes_Class cloneData(){
  	Slip_Attributes_Class data = new Slip_Attributes_Class();
  	
    data.SlipId = this.SlipId;
    data.slipTypeCode = this.slipTypeCode;
    data.slipBn1 = this.slipBn1;
    data.slipBn2 = this.slipBn2;
    data.slipBn2Index = this.slipBn2Index;
    data.slipBn3 = this.slipBn3;
    data.slipBusinessName1 = this.slipBusinessName1;
    data.slipBusinessName2 = this.slipBusinessName2;
    data.slipSurname = this.slipSurname;
    data.slipFName = this.slipFName;
    data.slipInit = this.slipInit;
    data.slipAdd1 = this.slipAdd1;
    data.slipAdd2 = this.slipAdd2;
    data.slipCity = this.slipCity;
    data.slipRecipient = this.slipRecipient;
    data.slipRecipientIndex = this.slipRecipientIndex;
    data.slipFinalRecipient = this.slipFinalRecipient;
    data.slipProv = this.slipProv;
    data.slipProvIndex = this.slipProvIndex;
    data.slipFinalProv = this.slipFinalProv;
    data.slipCountry = this.slipCountry;
    data.slipFinalCountry = this.slipFinalCountry;
    data.slipCountryIndex = this.slipCountryIndex;
    data.slipPostal = this.slipPostal;
    data.slipSin = this.slipSin;
    data.slipFin = this.slipFin;
    data.slipServicePayments = this.slipServicePayments;
    data.slipServicesGoodsPayments = this.slipServicesGoodsPayments;
    data.slipSinVerified = this.slipSinVerified;
    data.slipBnVerified = this.slipBnVerified;
    data.slipFinVerified = this.slipFinVerified;
    data.slipRtn_tcd = this.slipRtn_tcd;
    data.slipFinalRtn_tcd = this.slipFinalRtn_tcd;
    return data;
  }
  public String getSlipAdd1(){
    return slipAdd1;
  }
  public String getSlipAdd2(){
    return slipAdd2;
  }
  public String getSlipBn1(){
    return slipBn1;
  }
  public String getSlipBn2(){
    return slipBn2;
  }
  public int getSlipBn2Index(){
    return slipBn2Index;
  }
  public String getSlipBn3(){
    return slipBn3;
  }
  public boolean getSlipBnVerified(){
    return slipBnVerified;
  }
  public String getSlipBusinessName1(){
    return slipBusinessName1;
  }
  public String getSlipBusinessName2(){
    return slipBusinessName2;
  }
  public String getSlipCity(){
    return slipCity;
  }
  public String getSlipCountry(){
  	// Maps the placeholder text, with its leading and trailing spaces, to an empty string so an
  	// unchosen country reads as blank. slipCountry must be non-null here, or equals throws
  	// NullPointerException.
  	if(slipCountry.equals(" choose a country ")){
  		return "";
  	}
    return slipCountry;
  }
  public int getSlipCountryIndex(){
    return slipCountryIndex;
  }
  public String getSlipFName(){
    return slipFName;
  }
  public String getSlipFin(){
    return slipFin;
  }
  public boolean getSlipFinVerified(){
    return slipFinVerified;
  }
  public String getSlipFinalCountry(){
  // Unlike getSlipFinalProv and getSlipFinalRecipient, this turns a null code into an empty
  // string, so a slip whose country code was never set reads as blank.
  if(slipFinalCountry==null)return ""; 
  return slipFinalCountry;
  }
  public String getSlipFinalProv(){
    return slipFinalProv;
  }
   public String getSlipFinalRecipient(){
    return slipFinalRecipient;
  }
   public String getSlipFinalRtn_tcd(){
    return slipFinalRtn_tcd;
  }
  public int getSlipId(){
    return SlipId;
  }
  public String getSlipInit(){
    return slipInit;
  }
  public String getSlipPostal(){
    return slipPostal;
  }
  public String getSlipProv(){
    return slipProv;
  }
  public int getSlipProvIndex(){
    return slipProvIndex;
  }
  public String getSlipRecipient(){
    return slipRecipient;
  }
  public int getSlipRecipientIndex(){
    return slipRecipientIndex;
  }
  public String getSlipServicePayments(){
    return slipServicePayments;
  }
  public String getSlipServicesGoodsPayments(){
    return slipServicesGoodsPayments;
  }
  public String getSlipSin(){
    return slipSin;
  }
    public boolean getSlipSinVerified(){
    return slipSinVerified;
  }
  public String getSlipSurname(){
    return slipSurname;
  }
  public String getSlipTypeCode(){
    return slipTypeCode;
  }
  
  public String getslipRtn_tcd(){
    return slipRtn_tcd;
  }
  
  
  /**
   * Plain setters store their input unchanged, null included. Only the final-code setters and
   * setslipRtn_tcd transform it.
   */
  public void setSlipAdd1(String input){
  	slipAdd1 = input;
  }
  public void setSlipAdd2(String input){
  	slipAdd2 = input;
  }
  public void setSlipBn1(String input){
  	slipBn1 = input;
  }
  public void setSlipBn2(String input){
  	slipBn2 = input;
  }
    public void setSlipBn2Index(int input){
  	slipBn2Index = input;
  }
  public void setSlipBn3(String input){
  	slipBn3 = input;
  }
  public void setSlipBnVerified(boolean bVerified){
  	slipBnVerified = bVerified;
  }
  public void setSlipBusinessName1(String input){
  	slipBusinessName1 = input;
  }
  public void setSlipBusinessName2(String input){
  	slipBusinessName2 = input;
  }
  public void setSlipCity(String input){
  	slipCity = input;
  }
  public void setSlipCountry(String input){
  	slipCountry = input;
  }
   public void setSlipCountryIndex(int input){
  	slipCountryIndex = input;
  }
  public void setSlipFName(String input){
  	slipFName = input;
  }
  public void setSlipFin(String input){
  	slipFin = input;
  }
  public void setSlipFinVerified(boolean bVerified){
  	slipFinVerified = bVerified;
  }
  public void setSlipFinalCountry(String input){
    // The length is tested on the trimmed input but the cut is made on the original. "CAN Canada"
    // becomes "CAN", while the two-character "US" is stored unchanged. Null input throws
    // NullPointerException.
    if(input.trim().length()>=3){    
    	input = input.substring(0,3);
    }
    slipFinalCountry = input;
  }
  public void setSlipFinalProv(String input){
     // Keeps the first two characters, so "ON Ontario" gives "ON". A one-character input such as
     // "Q" is stored as is, and null throws NullPointerException.
     if(input.trim().length()>=2){
      slipFinalProv = input.substring(0,2);  
     }else{
      slipFinalProv = input;
     }
  }
   public void setSlipFinalRecipient(String input){
    // Always cuts to two characters with no length check: "BC British Columbia" gives "BC", but
    // input shorter than two characters throws StringIndexOutOfBoundsException.
    slipFinalRecipient = input.substring(0,2);  
  }
  public void setSlipId(int id){
  	SlipId = id;
  }
  public void setSlipInit(String input){
  	slipInit = input;
  }
  public void setSlipPostal(String input){
  	slipPostal = input;
  }
  public void setSlipProv(String input){
  	slipProv = input;
  }
  public void setSlipProvIndex(int input){
  	slipProvIndex = input;
  }
  public void setSlipRecipient(String input){
  	slipRecipient = input;
  }
   public void setSlipRecipientIndex(int input){
  	slipRecipientIndex = input;
  }
  public void setSlipServicePayments(String input){
  	slipServicePayments = input;
  }
  public void setSlipServicesGoodsPayments(String input){
  	slipServicesGoodsPayments = input;
  }
  public void setSlipSin(String input){
  	slipSin = input;
  }
  public void setSlipSinVerified(boolean bVerified){
  	slipSinVerified = bVerified;
  }
  public void setSlipSurname(String input){
  	slipSurname = input;
  }
  public void setSlipTypeCode(String input){
  	slipTypeCode = input;
  }
  
  public void setslipRtn_tcd(String input){
   // Only the codes O, A and C are stored. Any other non-null string leaves both slipRtn_tcd and
   // slipFinalRtn_tcd as they were, and null throws NullPointerException.
   if(input.equals("O")||input.equals("A")||input.equals("C")){
  	slipRtn_tcd = input;
   }
  // Derives the printed label from the code. O gives an empty label, A the bilingual amended text
  // and C the bilingual cancelled text, each ending in an accented capital E.
  if(input.equals("O")){
     slipFinalRtn_tcd = "";
   }else if (input.equals("A")){
     slipFinalRtn_tcd = "AMENDED/MODIFI\u00c9";
   }else if (input.equals("C")){
     slipFinalRtn_tcd = "CANCELLED/ANNUL\u00c9"; 
   } 
  }
}
