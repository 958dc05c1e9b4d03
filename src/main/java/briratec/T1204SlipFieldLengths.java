/*
 * Lists the fixed width of each slip record field in the order LoadSlipData reads them; together
 * the widths total 288, which validateMagFile requires as the length of every record line. The
 * class also holds one value for each field, set through the constructor.
 */
package briratec;

import java.io.Serializable;

public class T1204SlipFieldLengths implements Serializable{
    public static final int TypeCodeLength = 3;
    public static final int lastNameLength = 20;
    public static final int firstNameLength = 12;
    public static final int initialLength = 1;
    public static final int sinLength = 9;
    public static final int bn1Length = 9;
    public static final int bn2Length = 2;
    public static final int bn3Length = 4;
    public static final int business1Length = 30;
    public static final int business2Length = 30;
    public static final int typeLength = 1;
    public static final int address1Length = 30;
    public static final int address2Length = 30;
    public static final int cityLength = 28;
    public static final int provLength = 2;
    public static final int countryLength = 3;
    public static final int postalLength = 10;
    public static final int PayerBN1Length = 9;
    public static final int PayerBN2Length = 2;
    public static final int PayerBN3Length = 4;
    public static final int servicesLength = 12;
    public static final int goodsLength = 12;
    public static final int finLength = 9;
    public static final int FillerLength = 16;

    /**
     * TypeCode, country and Filler are static, so each constructor call replaces the value shared
     * by every instance and the last call wins; Java serialization also leaves static fields out.
     */
    public static String TypeCode = "300";
    public String lastName;
    public String firstName;
    public String initial;
    public String sin;
    public String bn1;
    public String bn2;
    public String bn3;
    public String business1;
    public String business2;
    public String type;
    public String address1;
    public String address2;
    public String city;
    public String prov;
    public static String country = "CAN";
    public String postal;
    public String PayerBN1;
    public String PayerBN2;
    public String PayerBN3;
    public String services;
    public String goods;
    public String fin;
    /**
     * The default filler is a run of blank spaces.
     */
    public static String Filler                      = "                ";

    /**
     * Each argument is assigned as given, with no check of its width against the length constants.
     */
    public T1204SlipFieldLengths(String TypeCode, String lastName, String firstName, String initial, String sin, String bn1, String bn2, String bn3, String business1, String business2, String type, String address1, String address2, String city, String prov, String country, String postal, String PayerBN1, String PayerBN2, String PayerBN3, String services, String goods, String fin, String Filler) {
	T1204SlipFieldLengths.TypeCode = TypeCode;
	this.lastName = lastName;
	this.firstName = firstName;
	this.initial = initial;
	this.sin = sin;
  this.bn1 = bn1;
	this.bn2 = bn2;
  this.bn3 = bn3;
	this.business1 = business1;
	this.business2 = business2;
	this.type = type;
	this.address1 = address1;
	this.address2 = address2;
	this.city = city;
	this.prov = prov;
	T1204SlipFieldLengths.country = country;
	this.postal = postal;
  this.PayerBN1 = PayerBN1;
	this.PayerBN2 = PayerBN2;
  this.PayerBN3 = PayerBN3;
	this.services = services;
	this.goods = goods;
	this.fin = fin;
	T1204SlipFieldLengths.Filler = Filler;
    }
    // default constructor
    public T1204SlipFieldLengths() {
    }
}
