package unnamed;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.evrarex.Midlet;

/**
 * The Options menu of the main canvas, driven through its keys and paints as on the phone: each
 * job's path through MainCanvas.handleAction and the dialog results it rests on.
 */
public class CanvasTest {

    MainCanvas canvas;
    Graphics g;

    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
        new standin.SmsNetwork().registerImplementation(null);
        ByteCache.settings = null;
        AppUtils.cache.setString("opName", "Airtel");
        AppUtils.dialogShown = false;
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
        canvas.recipientField.setEntries(new String[]{"Bob"}, new String[]{"5551234"});
        canvas.composer.insertTextDirect(text);
    }

    private static String outbox() throws Exception {
        if (!TestHost.outbox.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(TestHost.outbox);
        byte[] bytes = new byte[(int) TestHost.outbox.length()];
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
        assertEquals(0, canvas.recipientField.entryCount);
        assertFalse(canvas.actionMode);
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
        assertTrue(AppUtils.dialogShown);
        assertEquals(6, canvas.dialogType);
        // The failed send asks for one redraw; the display's callbacks after each paint do nothing.
        Thread.sleep(300);
        int owed = canvas.redrawCount;
        canvas.run();
        assertEquals(owed, canvas.redrawCount);
        press(-6);
        assertTrue(outbox().endsWith("5551234 again\n"));
    }

    @Test
    public void templateAndSmileyPanelsInsertIntoTheComposer() throws Exception {
        choose(UiStrings.insertTemplate[0], -1);
        press(-2);
        press(-5);
        assertEquals(UiStrings.templates[0][1], canvas.composer.buffer.toString());
        assertNull(canvas.templateList);

        choose(UiStrings.insertSmileys[0], -1);
        press(-4);
        press(-5);
        assertTrue(canvas.composer.buffer.toString().endsWith(AppUtils.smileyTexts[1]));
        assertEquals(1, canvas.screenState);

        choose(UiStrings.insertSmileys[0], -1);
        press(-7);
        assertNull(canvas.emoticonPanel);
        assertFalse(canvas.actionMode);
    }

    @Test
    public void addRecipientFromTheComposerOpensThePhoneBookInTheToField() {
        choose(UiStrings.addRecipient[0], -1);
        assertTrue(canvas.recipientField.inPopup);
        assertEquals(0, canvas.screenState);
    }

    @Test
    public void colourThisMessageAsksBeforeSameColoursAndCodesOnlyThisMessage() {
        choose(UiStrings.colourMySms[0], 0);
        press(-3);
        press(-3);
        press(-3);
        press(-5);
        assertEquals(2, canvas.dialogType);
        press(-7);
        assertTrue(canvas.actionMode);
        press(-4);
        press(-5);
        assertFalse(canvas.actionMode);
        assertEquals(0xFF0000, canvas.textColour);
        assertEquals("  \r ", canvas.colourString.toString());
        assertFalse(AppUtils.cache.getString("KIntTextGlobalColorIndex").equals(String.valueOf(0xFF0000)));
    }

    @Test
    public void searchOpensTheBrowserOnExitAfterYes() throws Exception {
        // The address comes from the operator's bundled configuration.
        canvas.composer.insertTextDirect("cheap flights");
        choose(UiStrings.search[0], 1);
        assertEquals(0, canvas.dialogType);
        press(-6);
        assertTrue(TestHost.requests.containsKey("http://127.0.0.1:8642/search?c=Wikipedia&q=cheap+flights"));
    }

    @Test
    public void messagesKeptFromAnEarlierRunAreViewedNewestFirstAndDeletedFromTheMenu() {
        AppUtils.cache.addMessage("first", "+111", "+111");
        AppUtils.cache.addMessage("second \r\n\n", "+222", "+222");
        AppUtils.cache.addMessage("third", "+333", "+333");
        canvas = new MainCanvas(canvas.midlet);
        canvas.hideSplash(1);
        canvas.screenState = 1;
        int back = canvas.backColour;
        AlertPanel view = canvas.alertPanel;
        MessageEditor editor = canvas.composer;
        choose(UiStrings.viewMessageOfTheDay[0], -1);
        assertEquals(3, view.count());
        assertEquals("third", view.messageText());
        assertTrue(editor.historyMode);
        view.step(-1);
        assertEquals(2, view.currentIndex());
        assertEquals("first", view.messageText());
        view.step(1);
        assertEquals(0, view.currentIndex());

        // Options: Reply, Forward, Delete, Delete all, ...
        editor.onKey(-6);
        editor.onKey(-2);
        editor.onKey(-2);
        editor.onKey(-5);
        assertEquals(2, view.count());
        assertEquals("+222", view.recipients()[0]);
        assertTrue(editor.historyMode);
        // its four trailing blanks are a colour code
        assertTrue(canvas.backColour != back);

        editor.onKey(-6);
        editor.onKey(-2);
        editor.onKey(-2);
        editor.onKey(-2);
        editor.onKey(-5);
        assertEquals(0, view.count());
        assertFalse(editor.historyMode);
        assertEquals(back, canvas.backColour);
    }

    @Test
    public void exitAfterConfirmationKeepsTheUnsentMessage() {
        compose("draft");
        choose(UiStrings.exit[0], -1);
        assertEquals(8, canvas.dialogType);
        press(-6);
        try {
            canvas.usageLog.logStore.getNumRecords();
            fail("the usage log stays open");
        } catch (javax.microedition.rms.RecordStoreNotOpenException closed) {
        }
        assertEquals("draft", AppUtils.cache.savedText());
        assertEquals("5551234;", AppUtils.cache.savedNumber());
        assertEquals("Bob", AppUtils.cache.savedRecipients()[0]);

        canvas = new MainCanvas(canvas.midlet);
        canvas.hideSplash(1);
        assertTrue(canvas.composer.offerSave());
        press(-6);
        assertEquals("draft", canvas.composer.buffer.toString());
        assertEquals(1, canvas.recipientField.entryCount);
        assertEquals("", AppUtils.cache.savedText());

        // Recipients alone are kept too; once sent, an exit with nothing to keep leaves no draft.
        choose(UiStrings.sendMessage[0], -1);
        canvas.recipientField.setEntries(new String[]{"Bob"}, new String[]{"5551234"});
        exitAndStartAgain();
        assertTrue(canvas.composer.offerSave());
        press(-6);
        canvas.composer.insertTextDirect("X");
        choose(UiStrings.sendMessage[0], -1);
        exitAndStartAgain();
        assertFalse(canvas.composer.offerSave());
    }

    private void exitAndStartAgain() {
        choose(UiStrings.exit[0], -1);
        press(-6);
        canvas = new MainCanvas(canvas.midlet);
        canvas.hideSplash(1);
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
        for (int i = 0; i < 500 && outbox().length() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals("5551234 " + longText + "\n", outbox());
        assertEquals(0, canvas.composer.buffer.length());
        assertNull(canvas.pendingPanel);
    }

    @Test
    public void splashShowsProgressThenTheGreetingAndTakesNoKeys() {
        AppUtils.cache.saveProfile("Ann", "1", "19950307", "", "1|", "0", "");
        canvas = new MainCanvas(canvas.midlet);
        canvas.screenState = 1;
        Graphics screen = g;
        final StringBuffer text = new StringBuffer();
        g = new Graphics() {
            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('|');
            }
        };
        press(-6);
        assertTrue(text.toString(), text.toString().endsWith("|" + UiStrings.pleaseWait[0] + "|"));
        canvas.showSplash(0);
        press(-6);
        assertTrue(text.toString(), text.toString().indexOf("|Hi, Ann") > 0);
        assertEquals(1, canvas.screenState);

        g = screen;
        canvas.hideSplash(1);
        press(-6);
        assertEquals(3, canvas.screenState);
    }

    @Test
    public void helpScrollsTheBundledTextAndAboutClosesOnSelect() {
        Midlet.midletName = "SmsMate";
        choose(UiStrings.help[0], -1);
        assertEquals(14, canvas.dialogType);
        assertTrue(canvas.dialog.scrolling);
        press(-7);
        assertFalse(canvas.dialog.scrolling);
        assertFalse(AppUtils.dialogShown);

        choose(UiStrings.about[0], -1);
        assertEquals(3, canvas.screenState);
        press(-5);
        assertEquals(1, canvas.screenState);
    }

    @Test
    public void whatsHotShowsTheStoredDashboardAndItsItemAsksItsPrompt() throws Exception {
        new DashboardParser(RecordsTest.DASHBOARD, new Hashtable(), new Hashtable()).parseDashboards();
        choose(UiStrings.whatsHot[0], -1);
        press(-4);
        press(-5);
        // Display.setCurrent takes effect on MicroEmulator's event thread.
        for (int i = 0; i < 100 && canvas.midlet.display.getCurrent() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("Call now?", ((Alert) canvas.midlet.display.getCurrent()).getString());
        press(-7);
        assertEquals(1, canvas.screenState);

        // The next dashboard has one item: What's Hot opens on it.
        new DashboardParser(RecordsTest.DASHBOARD.replaceFirst("\"revision\": 3", "\"revision\": 4")
                .replaceFirst("\"itemCount\": 2", "\"itemCount\": 1"), new Hashtable(), new Hashtable()).parseDashboards();
        choose(UiStrings.whatsHot[0], -1);
        press(-5);
        for (int i = 0; i < 100 && ((Alert) canvas.midlet.display.getCurrent()).getString().equals("Call now?"); i++) {
            Thread.sleep(10);
        }
        assertEquals("Send request?", ((Alert) canvas.midlet.display.getCurrent()).getString());
    }

    @Test
    public void exitDuringASyncShowsTheProgressAndAutoCloseAnswersWithTheCentreLabel() throws Exception {
        canvas.syncManager.running = true;
        choose(UiStrings.exit[0], -1);
        assertEquals(7, canvas.dialogType);
        canvas.dialog.autoClose(10);
        Thread.sleep(500);
        // Yes: the progress closes and the download goes on.
        assertFalse(AppUtils.dialogShown);
        assertFalse(canvas.promptShown);
        assertTrue(canvas.syncManager.running);
    }
}
