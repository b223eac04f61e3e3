package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.evrarex.Midlet;

/**
 * The Options menu of the main canvas, driven through its keys and paints as on the phone: each
 * job's path through MainCanvas.handleAction and the dialog results it rests on.
 */
public class CanvasTest implements EmulatorContext, DisplayComponent {

    static final File OUTBOX = new File(System.getProperty("java.io.tmpdir"), "canvastest-outbox.txt");

    private final J2SEDeviceDisplay display = new J2SEDeviceDisplay(this);
    private final J2SEFontManager fonts = new J2SEFontManager();
    private final J2SEInputMethod input = new J2SEInputMethod();

    MainCanvas canvas;
    Graphics g;

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("microedition.platform", "MicroEmulator");
        System.setProperty("microedition.profiles", "MIDP-2.0");
        System.setProperty("microedition.configuration", "CLDC-1.1");
        System.setProperty("sms.outbox", OUTBOX.getPath());
        OUTBOX.delete();
        TestHost.install();
        DeviceFactory.setDevice(DeviceImpl.create(this, getClass().getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        new standin.SmsNetwork().registerImplementation(null);
        ByteCache.settings = null;
        AppUtils.cache.setString("opName", "Airtel");
        AppUtils.isRunning = false;
        Midlet midlet = new Midlet();
        canvas = new MainCanvas(midlet);
        midlet.newMsg = canvas;
        canvas.hideSplash(1);
        canvas.screenState = 1;
        g = Image.createImage(ScreenLayout.screenWidth, ScreenLayout.screenHeight).getGraphics();
    }

    /** Opens Options from the composer and presses select on the entry (and sub-entry). */
    private void choose(String label, int subIndex) {
        canvas.commandRouter.activate();
        canvas.setScreenState(3);
        for (int i = 0; i < 40 && !canvas.mainMenu.getSelectedItem().equals(label); i++) {
            press(-2);
        }
        assertEquals(label, canvas.mainMenu.getSelectedItem());
        if (subIndex >= 0) {
            press(-5);
            for (int i = 0; i < subIndex; i++) {
                press(-2);
            }
        }
        press(-5);
    }

    private void press(int key) {
        canvas.keyPressed(key);
        canvas.requestRepaint();
        canvas.paint(g);
    }

    private void compose(String text) {
        canvas.chatList.setEntries(new String[]{"Bob"}, new String[]{"5551234"});
        canvas.composer.insertTextDirect(text);
    }

    private static String outbox() throws Exception {
        if (!OUTBOX.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(OUTBOX);
        byte[] bytes = new byte[(int) OUTBOX.length()];
        in.read(bytes);
        in.close();
        return new String(bytes, "UTF-8");
    }

    @Test
    public void sendMessageGoesOutWithItsColourCodeAndClearsTheComposer() throws Exception {
        compose("hello");
        canvas.sendColourInfo = 1;
        choose(UiStrings.sendMessage[0], -1);
        assertEquals("5551234 hello   \r\n", outbox());
        assertEquals(0, canvas.composer.buffer.length());
        assertEquals(0, canvas.chatList.entryCount);
        assertFalse(canvas.colourMode);
    }

    @Test
    public void freeMessageGoesToTheServiceNumberAndFallsBackToNormalOnYes() throws Exception {
        compose("hi");
        choose(UiStrings.sendFreeMessage[0], -1);
        assertEquals("9999 5551234;hi\n", outbox());

        compose("again");
        AppUtils.cache.setString("KFeedbackShortCode", "");
        ByteCache.settings = null;
        choose(UiStrings.sendFreeMessage[0], -1);
        assertTrue(AppUtils.isRunning);
        assertEquals(6, canvas.dialogType);
        press(-6);
        assertTrue(outbox().endsWith("5551234 again\n"));
    }

    @Test
    public void templateAndSmileyPanelsInsertIntoTheComposer() throws Exception {
        choose(UiStrings.insertTemplate[0], -1);
        press(-2);
        press(-5);
        assertEquals(UiStrings.templates[0][1], canvas.composer.buffer.toString());
        assertNull(canvas.menuPanel);

        choose(UiStrings.insertSmileys[0], -1);
        press(-4);
        press(-5);
        assertTrue(canvas.composer.buffer.toString().endsWith(AppUtils.smileyTexts[1]));
        assertEquals(1, canvas.screenState);

        choose(UiStrings.insertSmileys[0], -1);
        press(-7);
        assertNull(canvas.emoticonPanel);
        assertFalse(canvas.colourMode);
    }

    @Test
    public void colourThisMessageAsksBeforeSameColoursAndKeepsTheCodec() {
        assertEquals("   \r", ColourPicker.encodeColours(0xFFFFFF, 0));
        assertEquals(0xFFFFFF, ColourPicker.decodeColour("SS"));
        assertEquals(0, ColourPicker.decodeColour("CS"));

        choose(UiStrings.colourMySms[0], 0);
        press(-3);
        press(-3);
        press(-3);
        press(-5);
        assertEquals(2, canvas.dialogType);
        press(-7);
        assertTrue(canvas.colourMode);
        press(-4);
        press(-5);
        assertFalse(canvas.colourMode);
        assertEquals(0xFF0000, canvas.textColour);
        assertEquals(ColourPicker.encodeColours(0xFFFFFF, 0xFF0000), canvas.colourString.toString());
        assertFalse(AppUtils.cache.getString("KIntTextGlobalColorIndex").equals(String.valueOf(0xFF0000)));
    }

    @Test
    public void searchOpensTheBrowserOnExitAfterYes() throws Exception {
        AppUtils.cache.setString("KAffleSearchUrl", "http://search.example/?c=");
        ByteCache.settings = null;
        canvas.composer.insertTextDirect("cheap flights");
        choose(UiStrings.search[0], 1);
        assertEquals(0, canvas.dialogType);
        press(-6);
        assertTrue(TestHost.requests.containsKey("http://search.example/?c=Wikipedia&q=cheap+flights"));
    }

    @Test
    public void exitAfterConfirmationKeepsTheUnsentMessage() {
        compose("draft");
        choose(UiStrings.exit[0], -1);
        assertEquals(8, canvas.dialogType);
        press(-6);
        assertEquals("draft", AppUtils.cache.savedText());
        assertEquals("5551234;", AppUtils.cache.savedNumber());
        assertEquals("Bob", AppUtils.cache.savedRecipients()[0]);

        canvas = new MainCanvas(canvas.midlet);
        canvas.hideSplash(1);
        assertTrue(canvas.composer.offerSave());
        press(-6);
        assertEquals("draft", canvas.composer.buffer.toString());
        assertEquals(1, canvas.chatList.entryCount);
    }

    @Test
    public void freeSmsOverTheLimitIsRefusedAndTimedSmsIsSentAtItsTime() throws Exception {
        StringBuffer longText = new StringBuffer();
        for (int i = 0; i < 161; i++) {
            longText.append('a');
        }
        compose(longText.toString());
        choose(UiStrings.sendFreeSms[0], -1);
        assertEquals(-1, canvas.dialogType);
        assertEquals("", outbox());
        press(-5);

        choose(UiStrings.sendTimedSms[0], -1);
        InputPanel panel = canvas.pendingPanel;
        assertNotNull(panel);
        panel.commandAction(panel.sendCommand, panel);
        Thread.sleep(500);
        assertEquals("5551234 " + longText + "\n", outbox());
        assertEquals(0, canvas.composer.buffer.length());
        assertNull(canvas.pendingPanel);
    }

    @Test
    public void dialogAutoCloseAnswersWithTheCentreLabel() throws Exception {
        canvas.showDialog("", "text", "", UiStrings.ok[0], "", 12, false);
        canvas.dialog.autoClose(10);
        Thread.sleep(500);
        assertFalse(AppUtils.isRunning);
    }

    public DisplayComponent getDisplayComponent() {
        return this;
    }

    public InputMethod getDeviceInputMethod() {
        return input;
    }

    public DeviceDisplay getDeviceDisplay() {
        return display;
    }

    public FontManager getDeviceFontManager() {
        return fonts;
    }

    public java.io.InputStream getResourceAsStream(String name) {
        return CanvasTest.class.getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        return false;
    }

    public void addDisplayRepaintListener(org.microemu.app.ui.DisplayRepaintListener l) {
    }

    public void removeDisplayRepaintListener(org.microemu.app.ui.DisplayRepaintListener l) {
    }

    public org.microemu.device.MutableImage getDisplayImage() {
        return null;
    }

    public void repaintRequest(int x, int y, int w, int h) {
    }
}
