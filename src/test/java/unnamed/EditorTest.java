package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class EditorTest {
    private MainCanvas host;

    /** The phone and the canvas as CanvasTest sets them up. */
    @Before
    public void setUp() throws Exception {
        CanvasTest phone = new CanvasTest();
        phone.setUp();
        host = phone.canvas;
    }

    @Test
    public void theCaretBlinksAtTheStartAndAKeyPressedAgainCyclesUntilTheTimerCommits() throws Exception {
        MessageEditor composer = host.composer;
        composer.startCursorBlink(0);
        Thread.sleep(250);
        boolean caret = MessageEditor.isCursorVisible(composer);
        Thread.sleep(500);
        assertTrue("the timer died at caret 0", caret != MessageEditor.isCursorVisible(composer));
        composer.onKey('2');
        composer.onKey('2');
        assertEquals("b", composer.buffer.toString().toLowerCase());
        Thread.sleep(800);
        composer.onKey('2');
        assertEquals("ba", composer.buffer.toString().toLowerCase());
        composer.cancelCursorTimer();
    }

    @Test
    public void onANokiaThePlusKeyTypesAPlusInTheToField() {
        ScreenLayout.manufacturer = "nokia";
        try {
            host.screenState = 0;
            host.keyPressed('+');
            host.keyPressed('1');
            host.recipientField.stopBlink();
            assertEquals("+1", host.recipientField.getUniqueNumbers()[0]);
        } finally {
            ScreenLayout.manufacturer = "";
        }
    }

    @Test
    public void aZeroTypedAfterTheCaretMovedLeftIsANewDigitNotATapOnTheLastZero() {
        host.screenState = 0;
        host.keyPressed('0');
        host.keyPressed(-3);
        host.keyPressed('0');
        host.recipientField.stopBlink();
        assertEquals("00", host.recipientField.getUniqueNumbers()[0]);
    }

    @Test
    public void theCachedPhoneBookFiltersAsYouTypeAndMarksAllMatches() throws Exception {
        RecordStore store = RecordStore.openRecordStore("PhoneBook", true);
        addContact(store, "Alice", "111&");
        addContact(store, "Bob", "222&333&");
        addContact(store, "Carol", "444&");
        store.closeRecordStore();
        PhoneBookScreen book = loaded(new PhoneBookScreen(host));
        SelectionList list = PhoneBookScreen.getItemList(book);
        assertEquals(3, list.items.size());
        book.handleKey('2');
        assertEquals(1, list.filter("a"));
        book.handleKey('2');
        assertEquals(1, list.itemAt(0, 1));
        book.handleKey(-6);
        book.handleKey(-2);
        book.handleKey(-2);
        book.handleKey(-5);
        assertEquals(1, list.markedCount());
        assertEquals(1, list.getMark(1));
        book.handleKey(8);
        assertEquals(3, list.filter(""));
        assertEquals(0, list.getMark(0));
    }

    @Test
    public void theImportReadsThePhoneContactsSortedCachesThemAndReSyncReplacesThem() throws Exception {
        File contacts = File.createTempFile("contacts", ".txt");
        contacts.deleteOnExit();
        FileOutputStream out = new FileOutputStream(contacts);
        out.write("Zo\u00eb Adams;0811\nBob;0812;0813\nNobody\n".getBytes("UTF-8"));
        out.close();
        System.setProperty("pim.contacts", contacts.getPath());
        PhoneBookScreen book = new PhoneBookScreen(host);
        assertEquals(9, host.dialogType);
        book.startLoading(false);
        SelectionList list = PhoneBookScreen.getItemList(loaded(book));
        assertEquals("Bob", list.getName(0));
        assertEquals("0812&0813&", list.getNumbers(0));
        assertEquals("Zo\u00eb Adams", list.getName(1));
        assertEquals(0, list.getMark(1));
        assertTrue(AppUtils.cache.hasStore("PhoneBook"));
        book.startLoading(true);
        assertEquals(2, PhoneBookScreen.getItemList(loaded(book)).items.size());
    }

    private static void addContact(RecordStore store, String name, String numbers) throws Exception {
        byte[] bytes = AppUtils.encodeUtf(name);
        store.addRecord(bytes, 0, bytes.length);
        bytes = numbers.getBytes();
        store.addRecord(bytes, 0, bytes.length);
    }

    /** Waits for the loader thread to show the list. */
    private static PhoneBookScreen loaded(PhoneBookScreen book) throws InterruptedException {
        for (int i = 0; i < 50 && (book.loading || book.state != 1); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, book.state);
        return book;
    }
}
