package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

/**
 * The teaser strip, full view, ad menu, save picture and keyword suggestions.
 */
public class TeaserTest {

    private MainCanvas canvas;

    @Before
    public void setUp() throws Exception {
        // The phone and the canvas as CanvasTest sets them up.
        CanvasTest phone = new CanvasTest();
        phone.setUp();
        this.canvas = phone.canvas;
        TestHost.requests.clear();
    }

    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void storeAd(String id, String start, String end, String[] titles, String[] actions, String[] params) throws Exception {
        String[] none = new String[titles.length];
        for (int i = 0; i < none.length; i++) {
            none[i] = "000";
        }
        RecordStore content = AppUtils.cache.openStore("Content");
        AppUtils.cache.saveContent(content, id, "0", "", start, end, "0", 0, new MenuSerializer("m", titles, titles, titles, actions, params, none).toBytes());
        content.closeRecordStore();
        AppUtils.cache.saveFile(png(40, 20), id, false);
        AppUtils.cache.saveFile(png(40, 60), id, true);
    }

    @Test
    public void stripSkipsExpiredAdsAndTheMenuCallsOrPreparesTheAdSms() throws Exception {
        storeAd("ad1", "", "", new String[]{"Call", "Sms"}, new String[]{"CallNow", "SendSmS"}, new String[]{"123$%@000$%@000$%@000", "456$%@000$%@000$%@Hi there"});
        storeAd("old", "2001-01-01", "2002-01-01", new String[]{"Call"}, new String[]{"CallNow"}, new String[]{"9$%@000$%@000$%@000"});
        storeAd("ad2", "", "", new String[]{"Call"}, new String[]{"CallNow"}, new String[]{"789$%@000$%@000$%@000"});
        TeaserController teaser = this.canvas.teaser;
        teaser.refresh();
        assertEquals("ad1", teaser.currentItem);
        // The strip turns on its timer and the whole screen is redrawn, the composer's too.
        int owed = this.canvas.redrawCount;
        teaser.tick();
        assertEquals("ad2", teaser.currentItem);
        assertTrue(this.canvas.redrawCount > owed);
        teaser.handleKey(-4);
        assertEquals("ad1", teaser.currentItem);

        teaser.handleKey(-5);
        assertTrue(teaser.isExpanded());
        teaser.handleKey(-6);
        teaser.handleKey(-5);
        assertTrue(TestHost.requests.containsKey("tel:123"));

        teaser.handleKey(-6);
        teaser.handleKey(-2);
        teaser.handleKey(-5);
        assertFalse(teaser.isExpanded());
        assertTrue(teaser.pendingReport);
        // The ad of the pending message stays, for its report.
        teaser.tick();
        assertEquals("ad1", teaser.currentItem);
        assertEquals("Hi there", this.canvas.composer.buffer.toString());
        assertEquals("456", this.canvas.recipientField.getUniqueNumbers()[0]);
        assertEquals(1, this.canvas.screenState);
    }

    @Test
    public void theFullViewKeepsAPictureBelowTextWithSpaceAfterOnEveryPaint() throws Exception {
        storeAd("ad1", "", "", new String[0], new String[0], new String[0]);
        Vector document = new Vector();
        document.addElement(new SaveInfo("0 0 100% 100%", "", "", "", ""));
        document.addElement(new TextElement("", "", "", "", "", "", "", "10", "Pizza Friday"));
        document.addElement(new RecordData("left", 0, 0, "", "image/png", "pic", false, "pic"));
        AppUtils.cache.writeFile(png(10, 10), "pic");
        AppUtils.cache.saveElements(document, "ad1", true);
        this.canvas.teaser.refresh();
        this.canvas.teaser.handleKey(-5);
        final Vector tops = new Vector();
        Graphics g = new Graphics() {
            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void setClip(int x, int y, int width, int height) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
            }

            public void drawString(String s, int x, int y, int anchor) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
                tops.addElement(new Integer(y));
            }
        };
        // The first paint lays the text out and stores its lines; the second replays them.
        this.canvas.teaser.paint(g);
        this.canvas.teaser.paint(g);
        assertEquals(2, tops.size());
        assertEquals(tops.elementAt(0), tops.elementAt(1));
    }

    @Test
    public void aTypedKeywordShowsItsAd() throws Exception {
        storeAd("ad1", "", "", new String[0], new String[0], new String[0]);
        storeAd("ad2", "", "", new String[0], new String[0], new String[0]);
        RecordStore keywords = AppUtils.cache.openStore("Keyword");
        AppUtils.cache.addKeyword(keywords, "pizza", "ad2");
        keywords.closeRecordStore();
        this.canvas.teaser.refresh();
        this.canvas.composer.appendText("I want pizza");
        assertEquals("ad2", this.canvas.teaser.currentItem);
    }

    @Test
    public void savePictureWritesTheTeaserAsBmp() throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), "teasertest" + System.nanoTime());
        new File(root, "photos").mkdirs();
        HashMap config = new HashMap();
        config.put(FileSystem.fsRootConfigProperty, root.getPath());
        new FileSystem().registerImplementation(config);
        String photos = AppUtils.photosDir;
        AppUtils.photosDir = "file:///photos/";
        storeAd("ad1", "", "", new String[0], new String[0], new String[0]);
        this.canvas.teaser.refresh();
        try {
            this.canvas.teaser.savePicture();
        } finally {
            AppUtils.photosDir = photos;
        }
        byte[] head = new byte[2];
        FileInputStream in = new FileInputStream(new File(root, "photos/ad1.bmp"));
        in.read(head);
        in.close();
        assertEquals("BM", new String(head));
    }
}
