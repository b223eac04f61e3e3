package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;
import org.junit.Test;

import com.evrarex.Midlet;

public class StorageTest {
    @Before
    public void setUp() {
        TestHost.install();
    }

    @Test
    public void updatesOverrideTheBundledConfigurationUntilAnOperatorChange() throws Exception {
        DeviceFactory.setDevice(new J2SEDevice());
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

    @Test
    public void phoneBookPairsAreReadBackInWriterOrder() throws Exception {
        RecordStore rs = AppUtils.cache.openStore("PhoneBook");
        String[][] contacts = { { "Ana", "123&" }, { "Bj\u00f6rn \u0e01", "456&789&" }, { "Zed", "0&" } };
        for (int i = 0; i < contacts.length; i++) {
            byte[] name = AppUtils.encodeUtf(contacts[i][0]);
            byte[] numbers = contacts[i][1].getBytes();
            rs.addRecord(name, 0, name.length);
            rs.addRecord(numbers, 0, numbers.length);
        }
        rs.closeRecordStore();
        assertTrue(AppUtils.cache.hasStore("PhoneBook"));
        Vector names = new Vector(), values = new Vector();
        AppUtils.cache.readContacts(names, values);
        assertEquals(3, names.size());
        for (int i = 0; i < contacts.length; i++) {
            assertEquals(contacts[i][0], names.elementAt(i));
            assertEquals(contacts[i][1], values.elementAt(i));
        }
    }

    @Test
    public void savedElementsAreReadBackByTextFlow() throws Exception {
        Vector elements = new Vector();
        elements.addElement("Layer");
        SaveInfo region = new SaveInfo("0 0 10 10", "2", "1 2 3 4", "#fff", null);
        region.count = 3;
        region.revision = 9;
        elements.addElement(region);
        elements.addElement(new RecordData("r", 5, 6, "1 1 1 1", "image/png", "_a_Ts", true, null));
        elements.addElement(new ProfileRecord("#f00", "left", "", "12", "", "bold", "1", "2", "Hi"));
        assertTrue(AppUtils.cache.saveElements(elements, "7", true));

        Vector items = TextFlow.parseItems(AppUtils.cache.readFunctionalData("7", false));
        assertEquals(4, items.size());
        assertEquals("Layer", items.elementAt(0));
        SaveInfo info = (SaveInfo) items.elementAt(1);
        assertEquals("1 2 3 4", info.author);
        assertEquals("", info.description);
        assertEquals(3, info.count);
        assertEquals(9, info.revision);
        RecordData data = (RecordData) items.elementAt(2);
        assertEquals("_a_Ts", data.description);
        assertEquals(6, data.length);
        assertTrue(data.enabled);
        assertEquals("", data.label);
        assertEquals("Hi", ((ProfileRecord) items.elementAt(3)).port);
        assertNull(AppUtils.cache.readTextualData("7", false));
    }

    @Test
    public void theDraftComesBackOnceAndIsThenGone() {
        Vector positions = new Vector(), lengths = new Vector();
        positions.addElement("4");
        lengths.addElement("2");
        AppUtils.cache.savePending("Hi :) you", "123;456;", new String[] { "Ana", "Bo" }, positions, lengths);
        assertArrayEquals(new String[] { "Ana", "Bo" }, AppUtils.cache.savedRecipients());
        assertEquals("123;456;", AppUtils.cache.savedNumber());
        assertEquals("Hi :) you", AppUtils.cache.savedText());
        assertEquals(positions, AppUtils.cache.savedMarkerPositions());
        assertEquals(lengths, AppUtils.cache.savedMarkerLengths());

        ByteCache.clearPending();
        assertNull(AppUtils.cache.savedRecipients());
        assertEquals("", AppUtils.cache.savedText());
        // Names with no numbers are not offered, or the recipient field would split "".
        AppUtils.cache.savePending("x", "", new String[] { "Ana" }, null, null);
        assertNull(AppUtils.cache.savedRecipients());
    }

    private static int messages() throws Exception {
        RecordStore rs = AppUtils.cache.openStore("Trigger1");
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    @Test
    public void theJokesAndTheBundledConfigurationAreLoadedOncePerVersion() throws Exception {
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
            Midlet.VERSION = "1.1";
            new MainCanvas(phone.canvas.midlet);
            assertEquals(2 * jokes, messages());
        } finally {
            Midlet.VERSION = "";
            Midlet.midletName = "";
        }
    }

    @Test
    public void aVersionResetDropsDownloadsKeepsSettingsAndIsStored() throws Exception {
        Midlet.VERSION = "1.1";
        AppUtils.cache.setString("opName", "Airtel");
        AppUtils.cache.writeFile(new byte[] { 1 }, "_a_Ts");
        RecordStore content = AppUtils.cache.openStore("Content");
        AppUtils.cache.saveContent(content, "7", "0", "tea", "", "", "0", 0, "0".getBytes());
        content.closeRecordStore();
        RecordStore keywords = AppUtils.cache.openStore("Keyword");
        AppUtils.cache.addKeyword(keywords, "tea", "7");
        keywords.closeRecordStore();
        assertEquals("7", AppUtils.cache.lookupKeyword("TEA", false));
        AppUtils.cache.addMessage("hello", "123", "123");
        assertFalse(AppUtils.cache.getVersion().equals(Midlet.VERSION));

        AppUtils.cache.resetCaches();
        assertEquals("1.1", AppUtils.cache.getVersion());
        assertFalse(AppUtils.cache.fileExists("_a_Ts"));
        assertEquals("", AppUtils.cache.keywordList());
        assertEquals("Airtel", AppUtils.cache.getString("opName"));
        assertEquals("hello", AppUtils.cache.getLatestMessage(false));
    }

    @Test
    public void usageIsLoggedExceptWhileExportingAndExportedOnce() throws Exception {
        UsageLog log = new UsageLog();
        log.setState(0, 1);
        AppUtils.exportingLog = true;
        log.logEvent(8, null);
        AppUtils.exportingLog = false;
        log.logView("7", "1", "full");
        // As SyncManager does before the export.
        log.logStore.closeRecordStore();
        log.logStore = null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(AppUtils.cache.exportActivityLog(false)));
        in.skip(in.readInt());
        in.readInt();
        in.readLong();
        assertEquals(4, in.readInt());
        assertEquals("7", in.readUTF());
        assertEquals("1", in.readUTF());
        assertEquals("full", in.readUTF());
        in.readUTF();
        assertEquals(0, in.available());
        assertEquals(0, AppUtils.cache.exportActivityLog(false).length);
    }
}
