package belvifen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

/** The index-based province and country codes, the lists they follow, and names without titles. */
class CountryCodesTest {

    @Test
    void everyListEntryStartsWithTheCodeOfItsIndexInBothLanguages() {
        for (Locale locale : new Locale[] {Locale.ENGLISH, Locale.FRENCH}) {
            ResourceBundle res = ResourceBundle.getBundle("belvifen.CountryRes", locale);
            String[] provinces = res.getStringArray("province");
            assertEquals(67, provinces.length);
            for (int i = 1; i < provinces.length; i++) {
                assertTrue(provinces[i].startsWith(Belvifen_Utility_Class.retrieveProvinceCode(i) + " "), provinces[i]);
            }
            String[] countries = res.getStringArray("country");
            for (int i = 1; i < countries.length; i++) {
                assertTrue(countries[i].startsWith(Belvifen_Utility_Class.retrieveCountryCode(i)), countries[i]);
            }
            assertEquals("1", res.getStringArray("recipient")[1].substring(0, 1));
        }
        assertEquals("ON", Belvifen_Utility_Class.retrieveProvinceCode(9));
        assertEquals("ZZ", Belvifen_Utility_Class.retrieveProvinceCode(66));
        assertEquals(2, Belvifen_Utility_Class.retrieveProvinceCode(0).length());
        assertEquals(3, Belvifen_Utility_Class.retrieveCountryCode(0).length());
    }

    @Test
    void titlesAndFoldersAreDropped() {
        assertEquals("JANE DOE", Belvifen_Utility_Class.stripTitle("Mrs. JANE DOE"));
        assertEquals("TREMBLAY", Belvifen_Utility_Class.stripTitle("M. TREMBLAY"));
        assertEquals("MARTIN", Belvifen_Utility_Class.stripTitle("MARTIN"));
        assertEquals("return", Belvifen_Utility_Class.getFilenameWithoutExtension("/home/a/return.T1204"));
        assertEquals("return", Belvifen_Utility_Class.getFilenameWithoutExtension("C:\\data\\return.T1204"));
    }
}
