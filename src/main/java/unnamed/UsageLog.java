package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Usage log in the record store "ActivityLogVer2"; each record is a long time, an int kind and four
 * UTF fields. ByteCache.exportActivityLog reads the records back for upload.
 */
public final class UsageLog {

    public RecordStore logStore;

    /**
     * Log size in bytes the sync compares against.
     */
    public int maxLogSize;

    public UsageLog() {
        this.logStore = AppUtils.cache.openStore("ActivityLogVer2");
    }

    /**
     * Session start (phase 0) or end (phase 1); mode 1 is compose, 2 is history.
     */
    public void setState(int phase, int mode) {
        append(1, String.valueOf(phase), String.valueOf(mode), "", "");
    }

    public void logEvent(int type, Object data) {
        append(2, String.valueOf(type), data == null ? "" : data.toString(), "", "");
    }

    public void logAction(String itemId, int action, int target, String text) {
        append(3, itemId, String.valueOf(action), String.valueOf(target), text);
    }

    public void logView(String itemId, String count, String view) {
        append(4, itemId, count, view, "");
    }

    public void logCommand(String itemId, String command, String library, String action) {
        append(5, itemId, command, library, action);
    }

    private synchronized void append(int kind, String a, String b, String c, String d) {
        // Nothing is written while the sync exports the log.
        if (AppUtils.exportingLog) {
            return;
        }
        try {
            if (this.logStore == null) {
                this.logStore = AppUtils.cache.openStore("ActivityLogVer2");
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            out.writeLong(System.currentTimeMillis());
            out.writeInt(kind);
            out.writeUTF(a == null ? "" : a);
            out.writeUTF(b);
            out.writeUTF(c);
            out.writeUTF(d);
            byte[] rec = bout.toByteArray();
            this.logStore.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
        }
    }
}
