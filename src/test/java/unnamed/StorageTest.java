package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import com.evrarex.Midlet;

public class StorageTest {
    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
    }

    @Test
    public void updatesOverrideTheBundledConfigurationUntilAnOperatorChange() throws Exception {
        Midlet midlet = new Midlet();
        midlet.checkString(new StringBuffer("K=base\nB=only\n"), false);
        midlet.checkString(new StringBuffer("K=update\nC=last"), true);
        assertEquals("update", AppUtils.cache.getString("K"));
        assertEquals("only", AppUtils.cache.getString("B"));
        assertEquals("last", AppUtils.cache.getString("C"));
        // A reload replaces the key instead of adding a second record.
        midlet.checkString(new StringBuffer("K=base2\n"), false);
        ByteCache.deleteStore("UpdateConfiguration");
        assertEquals("base2", AppUtils.cache.getString("K"));
        assertEquals(-1, AppUtils.cache.getInt("B"));

        midlet.setOpName("Airtel");
        AppUtils.cache.setStep((byte) 2);
        midlet.resetConfig();
        assertEquals("", AppUtils.cache.getString("K"));
        assertEquals("Airtel", AppUtils.cache.getString("opName"));
        assertEquals("1", AppUtils.cache.getString("KIntFirstTimeRun"));
        assertEquals(0, AppUtils.cache.getRegistrationStatus());
    }

    private static int messages() throws Exception {
        RecordStore rs = AppUtils.cache.openStore("Trigger1");
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    @Test
    public void theJokesAndTheBundledConfigurationAreLoadedOncePerVersionAndANewOneDropsTheDownloads() throws Exception {
        Midlet.VERSION = "1.0";
        Midlet.midletName = "SmsMate";
        try {
            CanvasTest phone = new CanvasTest();
            phone.setUp();
            int jokes = messages();
            assertTrue(jokes > 0);
            assertEquals("Airtel", AppUtils.cache.getString("KAffleOperatorname"));
            assertEquals("0", AppUtils.cache.getString("KIntFirstTimeRun"));
            new MainCanvas(phone.canvas.midlet);
            assertEquals(jokes, messages());

            // A new version drops the downloads and keeps the messages and settings.
            AppUtils.cache.writeFile(new byte[] { 1 }, "_a_Ts");
            RecordStore keywords = AppUtils.cache.openStore("Keyword");
            AppUtils.cache.addKeyword(keywords, "tea", "7");
            keywords.closeRecordStore();
            Midlet.VERSION = "1.1";
            new MainCanvas(phone.canvas.midlet);
            assertEquals(2 * jokes, messages());
            assertEquals("1.1", AppUtils.cache.getVersion());
            assertFalse(AppUtils.cache.fileExists("_a_Ts"));
            assertEquals("", AppUtils.cache.keywordList());
            assertEquals("Airtel", AppUtils.cache.getString("opName"));
        } finally {
            Midlet.VERSION = "";
            Midlet.midletName = "";
        }
    }
}
