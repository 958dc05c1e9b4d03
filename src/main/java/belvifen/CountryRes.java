package belvifen;

import java.util.ListResourceBundle;

/**
 * Default bundle of the "belvifen.CountryRes" family: the province and country lists of the
 * payer, transmitter and slip forms, and the slip's recipient types. The province and country
 * codes follow the index of these entries (Belvifen_Utility_Class), and a recipient entry starts
 * with its one-character code, so both languages keep the same order.
 */
public class CountryRes extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        {"province", new String[] {
            "",
            "AB Alberta",
            "BC British Columbia",
            "MB Manitoba",
            "NB New Brunswick",
            "NL Newfoundland and Labrador",
            "NS Nova Scotia",
            "NT Northwest Territories",
            "NU Nunavut",
            "ON Ontario",
            "PE Prince Edward Island",
            "QC Quebec",
            "SK Saskatchewan",
            "YT Yukon",
            "AK Alaska",
            "AL Alabama",
            "AR Arkansas",
            "AZ Arizona",
            "CA California",
            "CO Colorado",
            "CT Connecticut",
            "DC District of Columbia",
            "DE Delaware",
            "FL Florida",
            "GA Georgia",
            "HI Hawaii",
            "IA Iowa",
            "ID Idaho",
            "IL Illinois",
            "IN Indiana",
            "KS Kansas",
            "KY Kentucky",
            "LA Louisiana",
            "MA Massachusetts",
            "MD Maryland",
            "ME Maine",
            "MI Michigan",
            "MN Minnesota",
            "MO Missouri",
            "MS Mississippi",
            "MT Montana",
            "NC North Carolina",
            "ND North Dakota",
            "NE Nebraska",
            "NH New Hampshire",
            "NJ New Jersey",
            "NM New Mexico",
            "NV Nevada",
            "NY New York",
            "OH Ohio",
            "OK Oklahoma",
            "OR Oregon",
            "PA Pennsylvania",
            "PR Puerto Rico",
            "RI Rhode Island",
            "SC South Carolina",
            "SD South Dakota",
            "TN Tennessee",
            "TX Texas",
            "UT Utah",
            "VA Virginia",
            "VT Vermont",
            "WA Washington",
            "WI Wisconsin",
            "WV West Virginia",
            "WY Wyoming",
            "ZZ Other",
        }},
        {"country", new String[] {
            " choose a country ",
            "CAN - Canada",
            "USA - United States",
            "ZZZ - Other",
        }},
        {"recipient", new String[] {
            " choose a recipient type ",
            "1 - Individual",
            "2 - Partnership",
            "3 - Corporation",
        }},
    };
}
