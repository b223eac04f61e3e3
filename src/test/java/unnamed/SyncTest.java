package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.evrarex.Midlet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SyncTest {
    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
    }

    private HttpServer server;
    private SyncManager sync;
    // "METHOD /path" of each request, in order, and the bodies posted.
    private final Vector seen = new Vector();
    private final Hashtable posted = new Hashtable();
    // The seconds the server asks the phone to wait before going on.
    private String delay = "0";
    // Bodies served as they are, by path; "/ads" among them replaces the empty ads list.
    private final Hashtable files = new Hashtable();
    private MainCanvas canvas;

    @After
    public void tearDown() {
        if (sync != null) {
            sync.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /** A content server on a free port that answers clientIdStatus to /clientid and 200 elsewhere. */
    private String serve(final int clientIdStatus) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                String reply = "";
                int status = 200;
                if (path.equals("/clientid")) {
                    status = clientIdStatus;
                    reply = "<client-identifier><imsi>510</imsi><imei>3566</imei><cid>c1</cid></client-identifier>";
                } else if (path.equals("/delay")) {
                    reply = delay;
                } else if (path.equals("/config")) {
                    reply = "KTestValue=42\n";
                } else if (path.equals("/dashboard")) {
                    reply = RecordsTest.DASHBOARD;
                } else if (path.equals("/ads")) {
                    reply = "<Ads/>";
                }
                posted.put(path, body.toString("UTF-8"));
                seen.addElement(ex.getRequestMethod() + " " + path + "?" + ex.getRequestURI().getRawQuery());
                byte[] bytes = files.containsKey(path) ? (byte[]) files.get(path) : reply.getBytes("UTF-8");
                ex.sendResponseHeaders(status, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String[] keys = { "KAffleServerGetClientIDUrl", "/clientid", "KAffleServerDelayReqUrl", "/delay",
                "KAffleServerActivityLogUploadUrl", "/log", "KAffleServerConfigUpdateUrl", "/config",
                "KAffleServerDashboardDownloadUrl", "/dashboard?v=1", "KAffleServerCacheUpdateUrl", "/ads",
                "KAffleServerReportUploadUrl", "/report" };
        for (int i = 0; i < keys.length; i += 2) {
            AppUtils.cache.setString(keys[i], base + keys[i + 1]);
        }
        AppUtils.cache.setString("KAffleDefaultmd5", "defaultmd5");
        ByteCache.settings = null;
        return base;
    }

    /** Runs one sync cycle against the server as the app's canvas starts it, until the report arrives. */
    private void runCycle() throws Exception {
        canvas = new MainCanvas(new Midlet());
        canvas.usageLog.logView("ad1", "1", "T");
        canvas.startSetupIfNeeded();
        sync = canvas.syncManager;
        for (int i = 0; i < 200 && !posted.containsKey("/report"); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    private String paths() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < seen.size(); i++) {
            String s = (String) seen.elementAt(i);
            b.append(s.substring(0, s.indexOf('?'))).append(';');
        }
        return b.toString();
    }

    @Test
    public void aSyncRunsEveryPhaseInOrderAndRecordsItself() throws Exception {
        serve(200);
        runCycle();
        assertEquals("GET /clientid;GET /delay;POST /log;GET /config;GET /dashboard;GET /ads;POST /report;", paths());
        assertTrue(((String) seen.elementAt(1)).indexOf("md5=c1&imsi=510&imei=3566&") > 0);
        assertTrue(((String) seen.elementAt(4)).indexOf("?v=1&clientid=c1&phonemodel=") > 0);
        String report = (String) posted.get("/report");
        assertTrue(report.startsWith("------------V2ymHFg03ehbqgZCaKO6jy\r\nContent-Disposition: form-data; name="));
        assertTrue(report.indexOf("CACHE-LIST-START CACHE-LIST-END\nFREE-SPACE-BYTES-START ") > 0);
        String log = (String) posted.get("/log");
        assertTrue(log.indexOf("application/x-sms2-activity-log-v2") > 0 && log.indexOf("ad1") > 0);
        assertEquals("Hot \u0e01", new DashboardStore().loadDashboards().getItem(0).menu.heading);
        assertEquals("42", AppUtils.cache.getString("KTestValue"));
        assertTrue(AppUtils.cache.getLastSyncTime() > 0);
        assertEquals(8, SyncManager.phase);
        assertFalse(sync.running);
    }

    @Test
    public void aDelayFromTheServerIsWaitedOutAndTheSyncGoesOn() throws Exception {
        delay = "1";
        serve(200);
        runCycle();
        assertEquals("GET /clientid;GET /delay;POST /log;GET /config;GET /dashboard;GET /ads;POST /report;", paths());
        assertFalse(sync.running);
    }

    @Test
    public void withoutAClientIdTheDefaultIdentityIsUsedAndTheSyncIsNotRecorded() throws Exception {
        serve(404);
        runCycle();
        assertTrue(posted.containsKey("/report"));
        assertTrue(((String) seen.elementAt(1)).indexOf("md5=defaultmd5&") > 0);
        assertFalse(AppUtils.cache.hasIdentity());
        assertEquals(0L, AppUtils.cache.getLastSyncTime());
    }

    private static void put(ZipOutputStream zip, String name, byte[] data, boolean stored) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        if (stored) {
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
        }
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] readEntry(ZipEntryStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        int n;
        while ((n = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A page with a picture from uri and a text, as the server writes its documents. */
    private static String page(String uri) {
        return "<Document><Layer><Region margins=\"1 2 3 4\"><Unknown a=\"b\"><c/></Unknown><Image mime-type=\"image/png\" uri=\""
                + uri + "\"/><Text colour=\"#ff0000\">Tom &amp; Jerry</Text></Region></Layer></Document>";
    }

    @Test
    public void adsWithAPageAndAZippedPageAreStoredAsTheTeaserReadsThem() throws Exception {
        String base = serve(200);
        byte[] picture = TeaserTest.png(40, 20);
        files.put("/teaser.png", picture);
        files.put("/pic.png", picture);
        files.put("/doc.xml", page(base + "/pic.png").getBytes("UTF-8"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "pic.png", picture, false);
        put(zip, "index.savage", page("pic.png").getBytes("UTF-8"), false);
        zip.close();
        files.put("/doc.zip", bytes.toByteArray());
        // An expiry with seconds and a zone letter bounds the ad like any other date.
        String ad = "<Ad><AdInfo><ID>%s</ID><KeyWords>%s</KeyWords><PublishDate>2024-01-01</PublishDate>"
                + "<ExpiryDate>2099-12-31T23:59:59Z</ExpiryDate><AdTeaser content=\"image/png\" type=\"t\">" + base
                + "/teaser.png</AdTeaser><AdFunctional content=\"%s\" type=\"f\">" + base + "%s</AdFunctional></AdInfo>"
                + "<Menu><MenuID>m</MenuID><MenuItem><MenuID>i</MenuID><MenuTitle>Call</MenuTitle><ActionLib>phone</ActionLib>"
                + "<Action>CallNow</Action><ActionParams actionNumber=\"%s\"/></MenuItem></Menu></Ad>";
        files.put("/ads", ("<Ads>" + String.format(ad, "doc", "tea", "text/x-sms2-savage-v1", "/doc.xml?a=1&amp;b=2", "123")
                + String.format(ad, "zip", "", "application/x-sms2-savage-v1-zipped", "/doc.zip", "456") + "</Ads>").getBytes("UTF-8"));
        runCycle();
        assertTrue(seen.contains("GET /doc.xml?a=1&b=2"));
        assertEquals("doc", AppUtils.cache.lookupKeyword("TEA", false));

        String[] ids = { "doc", "zip" };
        for (int i = 0; i < ids.length; i++) {
            assertArrayEquals(picture, AppUtils.cache.readTextualData(ids[i], false));
            Vector items = TextFlow.parseItems(AppUtils.cache.readFunctionalData(ids[i], false));
            assertEquals(4, items.size());
            assertEquals("1 2 3 4", ((SaveInfo) items.elementAt(1)).author);
            assertArrayEquals(ids[i], picture, AppUtils.cache.loadBytes(((RecordData) items.elementAt(2)).description));
            TextElement text = (TextElement) items.elementAt(3);
            assertEquals("Tom & Jerry", text.text);
            assertEquals("#ff0000", text.colour);
        }
        // The strip shows the first ad; its full view's menu calls the ad's number, and the next ad is the zipped one.
        TeaserController teaser = canvas.teaser;
        assertEquals("doc", teaser.currentItem);
        teaser.handleKey(-5);
        teaser.handleKey(-6);
        teaser.handleKey(-5);
        assertTrue(TestHost.requests.containsKey("tel:123"));
        teaser.handleKey(-7);
        teaser.handleKey(-4);
        assertEquals("zip", teaser.currentItem);
    }

    @Test
    public void dashboardAndStyleImagesAreFetchedAtTheirAddressAsGiven() throws Exception {
        String base = serve(200);
        byte[] picture = TeaserTest.png(40, 20);
        files.put("/img/Icon.png", picture);
        files.put("/img/Back.png", picture);
        files.put("/dashboard", (RecordsTest.DASHBOARD.replace("\"ic_sms.png\"", "\"" + base + "/img/Icon.png\"")
                .replace(" }] }", " }], \"styleCount\": 1, \"styleList\": [{\"id\": \"grid\", \"backgroundImageUri\": \""
                        + base + "/img/Back.png\", \"fontFamilyCount\": 0, \"fontFamilyList\": []}] }")).getBytes("UTF-8"));
        runCycle();
        assertArrayEquals(picture, AppUtils.cache.loadBytes("ic_sms"));
        // The style's image is kept under its lowercased name.
        assertArrayEquals(picture, AppUtils.cache.loadBytes("back.png"));
    }

    @Test
    public void aStoredArchiveEntryReadsBackAndABadCrcFails() throws Exception {
        byte[] image = new byte[700];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "a.png", image, true);
        zip.close();
        byte[] archive = bytes.toByteArray();
        ZipEntryStream in = new ZipEntryStream(new ByteArrayInputStream(archive));
        assertEquals("a.png", in.getNextEntry().getName());
        assertArrayEquals(image, readEntry(in));
        assertNull(in.getNextEntry());

        // One byte of the image changed (after the 30-byte header and the name): its CRC no longer matches.
        archive[30 + 5 + 100] ^= 1;
        in = new ZipEntryStream(new ByteArrayInputStream(archive));
        in.getNextEntry();
        try {
            readEntry(in);
            fail();
        } catch (IOException expected) {
        }
    }
}
