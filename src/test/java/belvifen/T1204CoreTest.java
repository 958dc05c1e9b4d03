package belvifen;

import static org.junit.jupiter.api.Assertions.*;

import briratec.All_Attributes_Class;
import briratec.Slip_Attributes_Class;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The checks and the file storage the T1204 panels rest on. */
class T1204CoreTest {

    @Test
    void sinCheckDigit() {
        assertTrue(Mod_10.isValid("046454286"));
        assertFalse(Mod_10.isValid("046454287"));
        assertEquals(0, Mod_10.validate("046454286"));
        assertEquals(1, Mod_10.validate("04645428A"));
        assertEquals(2, Mod_10.validate("000000000"));
        assertEquals(3, Mod_10.validate("46454286"));
        assertEquals(4, Mod_10.validate("046454287"));
    }

    @Test
    void canadianPostalCode() {
        assertTrue(Postal_Class.isCanadian("K1A0B1"));
        assertFalse(Postal_Class.isCanadian("K1A 0B1"));
        assertFalse(Postal_Class.isCanadian("1KA0B1"));
    }

    @Test
    void returnFileWrittenAndReadBack(@TempDir Path dir) throws Exception {
        All_Attributes_Class all = new All_Attributes_Class();
        Slip_Attributes_Class slip = new Slip_Attributes_Class();
        slip.setSlipAdd1("12 Main Street");
        Vector slips = new Vector();
        slips.add(slip);
        all.setSlips(slips);
        all.getSummary().setsumBN1("046454286");

        String name = new File(dir.toFile(), "return.T1204").getPath();
        ObjectFileHandler handler = new ObjectFileHandler(); // one handler, as T1204Frame keeps
        handler.setFileName(name);
        handler.writeObject(all);
        All_Attributes_Class back = (All_Attributes_Class) handler.readObject(name);

        assertEquals("046454286", back.getSummary().getsumBN1());
        assertEquals(1, back.getSlips().size());
        assertEquals("12 Main Street", ((Slip_Attributes_Class) back.getSlips().get(0)).getSlipAdd1());
    }
}
