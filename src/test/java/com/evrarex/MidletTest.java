package com.evrarex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;

import standin.SmsNetwork;
import unnamed.AppUtils;
import unnamed.InviteForm;
import unnamed.MainCanvas;
import unnamed.RegistrationScreen;
import unnamed.TestHost;
import unnamed.UiStrings;

public class MidletTest {
    private Midlet midlet;

    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
        TestHost.properties.put("SMS2-Language", "EN");
        TestHost.properties.put("MIDlet-Name", "SmsMate");
        TestHost.properties.put("MIDlet-Version", "1.0.0");
    }

    @Test
    public void globalBuildAsksForTheOperatorAndAForeignOperatorIsRefused() throws Exception {
        midlet = new Midlet();
        midlet.startApp();
        ChoiceGroup operators = (ChoiceGroup) ((Form) shown()).get(0);
        assertEquals(3, operators.size());
        assertEquals("Airtel", operators.getString(0));
        assertEquals(UiStrings.continueAnyway[0], operators.getString(2));
        assertTrue(Midlet.isLoadOperator);

        TestHost.properties.put("SMS2-Operator", "Vodafone");
        midlet = new Midlet();
        midlet.startApp();
        Form warning = (Form) shown();
        assertEquals("Warning", warning.getTitle());
        assertEquals(UiStrings.notInstalledProperly[0], ((StringItem) warning.get(0)).getText());
    }

    @Test
    public void configSmsGoesToTheConfigurationAndOnlyTheBodyIsStored() throws Exception {
        canvas("Telkomsel");
        midlet.receiveMessage("##NEWS KAffleServerName=X :: Hello", "sms://+62811:7672");
        assertEquals("Hello", AppUtils.cache.getLatestMessage(false));
        assertEquals("+62811", latestSender());
        assertEquals("MATE", AppUtils.cache.getString("KAffleServerName"));

        // A CONFIG SMS from another number than the service's changes nothing; its body is stored.
        midlet.receiveMessage("##CONFIG KRegistrationPhoneNum=+66600 :: Settings updated", "sms://+62811:7672");
        assertEquals("+15550100", AppUtils.cache.getString("KRegistrationPhoneNum"));
        assertEquals("Settings updated", AppUtils.cache.getLatestMessage(false));

        midlet.receiveMessage("##CONFIG KRegistrationPhoneNum=9999\nKIntSyncFrequencyMinutes=5 :: Settings updated", "+15550100:7672");
        assertEquals("9999", AppUtils.cache.getString("KRegistrationPhoneNum"));
        assertEquals(5, AppUtils.cache.getInt("KIntSyncFrequencyMinutes"));
        assertEquals("Settings updated", AppUtils.cache.getLatestMessage(false));
        assertEquals("+15550100", latestSender());

        // A header too short to hold a prefix and CONFIG is no configuration; the message is stored.
        midlet.receiveMessage("I am :: on my way", "sms://+6281234:7672");
        assertEquals("on my way", AppUtils.cache.getLatestMessage(false));
    }

    @Test
    public void anSmsAfterPauseAndResumeIsStillReceived() throws Exception {
        File inbox = Files.createTempDirectory("inbox").toFile();
        System.setProperty("sms.inbox", inbox.getPath());
        SmsNetwork network = new SmsNetwork();
        ImplFactory.registerGCF("sms", network);
        network.start();
        AppUtils.cache.setString("isGlobal", "true");
        AppUtils.cache.setString("opName", "Telkomsel");
        AppUtils.cache.setStep((byte) 1);
        midlet = new Midlet();
        midlet.startApp();
        midlet.pauseApp();
        midlet.startApp();

        Files.write(new File(inbox, "sms").toPath(), "+6281234\nBack again".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 50 && !"Back again".equals(AppUtils.cache.getLatestMessage(false)); i++) {
            Thread.sleep(100);
        }
        assertEquals("Back again", AppUtils.cache.getLatestMessage(false));
    }

    @Test
    public void wizardChecksEachStepThenSendsTheRegistrationSms() throws Exception {
        ImplFactory.registerGCF("sms", new SmsNetwork());
        MainCanvas canvas = canvas("Telkomsel");
        RegistrationScreen wizard = new RegistrationScreen(midlet);
        wizard.start();
        press(wizard, "nextCommand");

        Form details = (Form) shown();
        assertEquals(UiStrings.enterNamePrompt[0], pressAndRead(wizard, "nextCommand"));
        ((TextField) details.get(0)).setString("Ann");
        ((ChoiceGroup) details.get(1)).setSelectedIndex(1, true);
        ((DateField) details.get(2)).setDate(date(1899));
        assertEquals(UiStrings.invalidDateOfBirth[0], pressAndRead(wizard, "nextCommand"));
        ((DateField) details.get(2)).setDate(date(1995));
        ((TextField) details.get(3)).setString("ann@mail");
        assertEquals(UiStrings.invalidEmail[0], pressAndRead(wizard, "nextCommand"));
        ((TextField) details.get(3)).setString("ann@mail.co");
        press(wizard, "nextCommand");

        Form messages = (Form) shown();
        assertEquals(UiStrings.selectFreeMessageOfTheDay[0], pressAndRead(wizard, "submitCommand"));
        ((ChoiceGroup) messages.get(0)).setSelectedIndex(0, true);
        ChoiceGroup interests = (ChoiceGroup) field(wizard, "interestGroup");
        interests.setSelectedFlags(new boolean[interests.size()]);
        assertEquals(UiStrings.selectInterest[0], pressAndRead(wizard, "submitCommand"));
        interests.setSelectedIndex(0, true);
        interests.setSelectedIndex(2, true);
        press(wizard, "submitCommand");
        assertSame(canvas, shown());

        String sent = new String(Files.readAllBytes(TestHost.outbox.toPath()), StandardCharsets.UTF_8);
        assertEquals("+15550100 regMATE rv15;Ann;F;1995-03-07;ann@mail.co;1,3;1;daily;"
                + System.getProperty("microedition.locale") + ";" + RegistrationScreen.getOrCreateId() + ";\n", sent);
    }

    @Test
    public void recommendSendsTheReferralSmsToEachOfUpToSixNumbers() throws Exception {
        ImplFactory.registerGCF("sms", new SmsNetwork());
        MainCanvas canvas = canvas("Telkomsel");
        InviteForm invite = new InviteForm(canvas);
        for (int i = 0; i < 5; i++) {
            invite.commandAction((Command) field(invite, "addNumberCommand"), invite.get(invite.size() - 1));
        }
        assertEquals(7, invite.size());
        for (int i = 1; i < 7; i++) {
            ((TextField) invite.get(i)).setString("555010" + i);
        }
        invite.commandAction((Command) field(invite, "sendCommand"), invite);
        assertSame(canvas, shown());

        String referral = AppUtils.cache.getString("KAffleReferralMessage");
        String sent = "";
        for (int i = 0; i < 50 && sent.split("\n").length < 6; i++) {
            Thread.sleep(100);
            sent = new String(Files.readAllBytes(TestHost.outbox.toPath()), StandardCharsets.UTF_8);
        }
        for (int i = 1; i < 7; i++) {
            assertTrue(sent, sent.indexOf("555010" + i + " " + referral + "\n") >= 0);
        }
    }

    @Test
    public void choosingNoneAsksAgainAndNoGoesBackToTheChoice() throws Exception {
        canvas("Airtel");
        RegistrationScreen wizard = new RegistrationScreen(midlet);
        wizard.start();
        press(wizard, "nextCommand");
        ((TextField) ((Form) shown()).get(0)).setString("Ann");
        press(wizard, "nextCommand");

        Form messages = (Form) shown();
        ChoiceGroup group = (ChoiceGroup) messages.get(0);
        group.setSelectedIndex(3, true);
        wizard.itemStateChanged(group);
        assertEquals(UiStrings.confirmDeclineFreeUpdate[0], ((Alert) shown()).getString());
        press(wizard, "noCommand");
        assertSame(messages, shown());
        assertEquals(0, group.getSelectedIndex());
    }

    /** The app's canvas as Midlet.showNewMsg makes it, on the operator's bundled configuration. */
    private MainCanvas canvas(String operator) throws Exception {
        midlet = new Midlet();
        AppUtils.cache.setString("opName", operator);
        midlet.newMsg = new MainCanvas(midlet);
        midlet.newMsg.hideSplash(1);
        return midlet.newMsg;
    }

    /** What the display shows once MicroEmulator's event thread has run the screen changes asked so far. */
    private Displayable shown() throws Exception {
        final boolean[] done = new boolean[1];
        midlet.display.callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
        }
        return midlet.display.getCurrent();
    }

    private static String latestSender() throws Exception {
        RecordStore inbox = RecordStore.openRecordStore("Trigger1", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(inbox.getRecord(inbox.getNextRecordID() - 1)));
        in.readUTF();
        return in.readUTF();
    }

    private static java.util.Date date(int year) {
        Calendar day = Calendar.getInstance();
        day.set(year, Calendar.MARCH, 7, 12, 0, 0);
        return day.getTime();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void press(RegistrationScreen wizard, String command) throws Exception {
        wizard.commandAction((Command) field(wizard, command), shown());
    }

    private String pressAndRead(RegistrationScreen wizard, String command) throws Exception {
        press(wizard, command);
        return ((Alert) shown()).getString();
    }
}
