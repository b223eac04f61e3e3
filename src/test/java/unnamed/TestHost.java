package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The part of MicroEmulator that the app's code reaches outside the screen: record stores kept in
 * memory, the JAD properties of the test, resources from the classpath.
 */
public class TestHost implements MicroEmulator {
    public static final Hashtable properties = new Hashtable();
    public static final Hashtable requests = new Hashtable();
    private final RecordStoreManager stores = new MemoryRecordStoreManager();

    /** A fresh phone: empty record stores and only the given JAD properties. */
    public static TestHost install() {
        TestHost host = new TestHost();
        host.stores.init(host);
        properties.clear();
        ByteCache.settings = null;
        MIDletBridge.setMicroEmulator(host);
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
}
