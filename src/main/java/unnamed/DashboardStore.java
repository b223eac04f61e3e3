package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the downloaded dashboards, their version and styles, each in a record store of its own
 * (record 1 holds the bytes), apart from the byte cache's files.
 */
public final class DashboardStore {

    public DashboardStore() {
    }

    /** A null list (failed parse) keeps the dashboards stored before. */
    public final void saveDashboard(ItemList list) {
        try {
            if (list != null)
                save("Dashboards", list.toBytes());
        } catch (Exception e) {
            System.out.println("saveDashboard : " + e.toString());
        }
    }

    public final void saveVersion(String key, byte[] value) {
        save(key, value);
    }

    /** Makes the cached image storedName loadable under wantedName too. */
    public final void saveMapping(String storedName, String wantedName) {
        byte[] b = AppUtils.cache.loadBytes(storedName);
        if (b != null)
            AppUtils.cache.writeFile(b, wantedName);
    }

    public final void saveStyles(StyleSet styles) {
        try {
            if (styles != null)
                save("DashboardStyles", styles.toBytes());
        } catch (Exception e) {
            System.out.println("saveStyles : " + e.toString());
        }
    }

    /** The stored dashboards, or null if none were saved or they cannot be read. */
    public final ItemList loadDashboards() {
        try {
            byte[] b = load("Dashboards");
            return (b == null) ? null : ItemList.fromBytes(b);
        } catch (Exception e) {
            return null;
        }
    }

    private static void save(String name, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("DashboardStore " + name + " : " + e.toString());
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) { }
        }
    }

    private static byte[] load(String name) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            return rs.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) { }
        }
    }
}
