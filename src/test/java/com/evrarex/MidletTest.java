package com.evrarex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.InputMethod;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.microedition.ImplFactory;

import standin.SmsNetwork;
import unnamed.AppUtils;
import unnamed.ByteCache;
import unnamed.MainCanvas;
import unnamed.RegistrationScreen;
import unnamed.SmsManager;
import unnamed.TestHost;
import unnamed.UiStrings;

public class MidletTest {
    private Midlet midlet;

    @Before
    public void setUp() {
        TestHost.install();
        installScreen();
        TestHost.properties.put("SMS2-Language", "EN");
        TestHost.properties.put("MIDlet-Name", "SmsMate");
        TestHost.properties.put("MIDlet-Version", "1.0.0");
    }

    @Test
    public void globalBuildAsksForTheOperatorAndAForeignOperatorIsRefused() {
        midlet = new Midlet();
        midlet.startApp();
        ChoiceGroup operators = (ChoiceGroup) ((Form) midlet.display.getCurrent()).get(0);
        assertEquals(3, operators.size());
        assertEquals("Airtel", operators.getString(0));
        assertEquals(UiStrings.continueAnyway[0], operators.getString(2));
        assertTrue(Midlet.isLoadOperator);

        TestHost.properties.put("SMS2-Operator", "Vodafone");
        midlet = new Midlet();
        midlet.startApp();
        Form warning = (Form) midlet.display.getCurrent();
        assertEquals("Warning", warning.getTitle());
        assertEquals(UiStrings.notInstalledProperly[0], ((StringItem) warning.get(0)).getText());
    }

    @Test
    public void configSmsGoesToTheConfigurationAndOnlyTheBodyIsStored() throws Exception {
        midlet = new Midlet();
        midlet.receiveMessage("##NEWS KAffleServerName=X :: Hello", "sms://+62811:7672");
        assertEquals("Hello", AppUtils.cache.getLatestMessage(false));
        assertEquals("+62811", latestSender());
        assertEquals("", AppUtils.cache.getString("KAffleServerName"));

        midlet.receiveMessage("##CONFIG KRegistrationPhoneNum=9999\nKIntSyncFrequencyMinutes=5 :: Settings updated", "+62811:7672");
        assertEquals("9999", AppUtils.cache.getString("KRegistrationPhoneNum"));
        assertEquals(5, AppUtils.cache.getInt("KIntSyncFrequencyMinutes"));
        assertEquals("Settings updated", AppUtils.cache.getLatestMessage(false));
        assertEquals("+62811", latestSender());
    }

    @Test
    public void wizardChecksEachStepThenSendsTheRegistrationSms() throws Exception {
        ImplFactory.registerGCF("sms", new SmsNetwork());
        midlet = new Midlet();
        AppUtils.cache.setString("opName", "Telkomsel");
        midlet.checkString(new StringBuffer(read("/SMS2Configuration-Telkomsel.cfg")), false);
        RegistrationScreen wizard = new RegistrationScreen(midlet);
        wizard.start();
        press(wizard, "nextCommand");

        Form details = (Form) midlet.display.getCurrent();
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

        Form messages = (Form) midlet.display.getCurrent();
        assertEquals(UiStrings.selectFreeMessageOfTheDay[0], pressAndRead(wizard, "submitCommand"));
        ((ChoiceGroup) messages.get(0)).setSelectedIndex(0, true);
        ChoiceGroup interests = (ChoiceGroup) field(wizard, "interestGroup");
        interests.setSelectedFlags(new boolean[interests.size()]);
        assertEquals(UiStrings.selectInterest[0], pressAndRead(wizard, "submitCommand"));
        interests.setSelectedIndex(0, true);
        interests.setSelectedIndex(2, true);
        try {
            press(wizard, "submitCommand");
        } catch (NullPointerException noCanvas) {
            // once sent, the wizard opens the editor, which this test does not build
        }

        String sent = new String(Files.readAllBytes(TestHost.outbox.toPath()), StandardCharsets.UTF_8);
        assertEquals("+15550100 regMATE rv15;Ann;F;1995-03-07;ann@mail.co;1,3;1;daily;"
                + System.getProperty("microedition.locale") + ";" + RegistrationScreen.getOrCreateId() + ";\n", sent);
    }

    @Test
    public void recommendSendsTheReferralSmsToEachOfUpToSixNumbers() throws Exception {
        ImplFactory.registerGCF("sms", new SmsNetwork());
        midlet = new Midlet();
        AppUtils.cache.setString("opName", "Telkomsel");
        midlet.checkString(new StringBuffer(read("/SMS2Configuration-Telkomsel.cfg")), false);
        Object factory = Class.forName("sun.reflect.ReflectionFactory").getMethod("getReflectionFactory").invoke(null);
        MainCanvas canvas = (MainCanvas) ((Constructor) factory.getClass().getMethod("newConstructorForSerialization", Class.class,
                Constructor.class).invoke(factory, MainCanvas.class, Object.class.getDeclaredConstructor())).newInstance();
        canvas.midlet = midlet;
        SmsManager invite = new SmsManager(canvas);
        for (int i = 0; i < 5; i++) {
            invite.commandAction((Command) field(invite, "addNumberCommand"), invite.get(invite.size() - 1));
        }
        assertEquals(7, invite.size());
        for (int i = 1; i < 7; i++) {
            ((TextField) invite.get(i)).setString("555010" + i);
        }
        try {
            invite.commandAction((Command) field(invite, "sendCommand"), invite);
        } catch (NullPointerException noCanvas) {
            // once the invites are on their way, the form goes back to the canvas, which this test does not build
        }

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
        midlet = new Midlet();
        AppUtils.cache.setString("opName", "Airtel");
        midlet.checkString(new StringBuffer(read("/SMS2Configuration-Airtel.cfg")), false);
        RegistrationScreen wizard = new RegistrationScreen(midlet);
        wizard.start();
        press(wizard, "nextCommand");
        ((TextField) ((Form) midlet.display.getCurrent()).get(0)).setString("Ann");
        press(wizard, "nextCommand");

        Form messages = (Form) midlet.display.getCurrent();
        ChoiceGroup group = (ChoiceGroup) messages.get(0);
        group.setSelectedIndex(3, true);
        wizard.itemStateChanged(group);
        assertEquals(UiStrings.confirmDeclineFreeUpdate[0], ((Alert) midlet.display.getCurrent()).getString());
        press(wizard, "editCommand");
        assertSame(messages, midlet.display.getCurrent());
        assertEquals(0, group.getSelectedIndex());
    }

    private static String read(String resource) throws Exception {
        InputStreamReader in = new InputStreamReader(MidletTest.class.getResourceAsStream(resource), "UTF-8");
        StringBuffer text = new StringBuffer();
        for (int c; (c = in.read()) >= 0; ) {
            text.append((char) c);
        }
        return text.toString();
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
        wizard.commandAction((Command) field(wizard, command), midlet.display.getCurrent());
    }

    private String pressAndRead(RegistrationScreen wizard, String command) throws Exception {
        press(wizard, command);
        return ((Alert) midlet.display.getCurrent()).getString();
    }

    /** A screen that keeps no pixels: every UI part answers with nothing, events run at once. */
    private static void installScreen() {
        final InputMethod input = new InputMethod() {
            public void dispose() {
            }

            public int getGameAction(int key) {
                return 0;
            }

            public int getKeyCode(int action) {
                return 0;
            }

            public String getKeyName(int key) {
                return "";
            }
        };
        final EventDispatcher events = new EventDispatcher() {
            public void put(EventDispatcher.Event event) {
                event.run();
            }

            public void put(Runnable runnable) {
                runnable.run();
            }
        };
        InvocationHandler parts = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method == null) {
                    return null; // a call made while the proxy class itself is being set up
                }
                Class type = method.getReturnType();
                if (method.getName().equals("equals")) {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if (type == boolean.class) {
                    return Boolean.FALSE;
                }
                if (type == int.class) {
                    return Integer.valueOf(0);
                }
                if (type == EventDispatcher.class) {
                    return events;
                }
                if (type == InputMethod.class) {
                    return input;
                }
                if (type == java.util.Vector.class) {
                    return new java.util.Vector();
                }
                return type.isInterface() ? Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, this) : null;
            }
        };
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, parts));
    }
}
