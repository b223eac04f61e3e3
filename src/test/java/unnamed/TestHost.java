package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The part of MicroEmulator that the app's code reaches: record stores kept in memory, the JAD
 * properties of the test, resources from the classpath, MicroEmulator's plain Java device for fonts
 * and images (no window), and an outbox file of its own for the phone-network stand-in.
 */
public class TestHost implements MicroEmulator, EmulatorContext, DisplayComponent {
    public static final Hashtable properties = new Hashtable();
    public static final Hashtable requests = new Hashtable();
    /** Where the phone-network stand-in writes each sent SMS, emptied by install(). */
    public static final File outbox;
    private final RecordStoreManager stores = new MemoryRecordStoreManager();
    private final InputMethod input = new J2SEInputMethod();
    private final DeviceDisplay display = new J2SEDeviceDisplay(this);
    private final FontManager fonts = new J2SEFontManager();

    static {
        System.setProperty("microedition.platform", "MicroEmulator");
        System.setProperty("microedition.profiles", "MIDP-2.0");
        System.setProperty("microedition.configuration", "CLDC-1.1");
        try {
            outbox = File.createTempFile("outbox", ".txt");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        outbox.deleteOnExit();
        System.setProperty("sms.outbox", outbox.getPath());
    }

    /** A fresh phone: empty record stores, an empty outbox and only the given JAD properties. */
    public static TestHost install() {
        TestHost host = new TestHost();
        host.stores.init(host);
        properties.clear();
        outbox.delete();
        ByteCache.settings = null;
        MIDletBridge.setMicroEmulator(host);
        return host;
    }

    /** A fresh phone with a screen: install() and MicroEmulator's default device. */
    public static TestHost installDevice() throws Exception {
        TestHost host = install();
        DeviceFactory.setDevice(DeviceImpl.create(host, TestHost.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION,
                J2SEDevice.class));
        return host;
    }

    public RecordStoreManager getRecordStoreManager() {
        return stores;
    }

    public Launcher getLauncher() {
        return null;
    }

    public String getAppProperty(String key) {
        return (String) properties.get(key);
    }

    public InputStream getResourceAsStream(String name) {
        return TestHost.class.getResourceAsStream(name);
    }

    public void notifyDestroyed(MIDletContext context) {
    }

    public void destroyMIDletContext(MIDletContext context) {
    }

    public int checkPermission(String permission) {
        return 1;
    }

    public boolean platformRequest(String url) {
        requests.put(url, url);
        return false;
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

    public void addDisplayRepaintListener(DisplayRepaintListener listener) {
    }

    public void removeDisplayRepaintListener(DisplayRepaintListener listener) {
    }

    public MutableImage getDisplayImage() {
        return null;
    }

    public void repaintRequest(int x, int y, int width, int height) {
    }
}
