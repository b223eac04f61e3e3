package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The received-message view ("Message of the day") over the messages stored in "Trigger1", newest
 * first. The message is shown in the composer's history view; left/right step through the
 * messages and the view's menu replies, forwards and deletes.
 */
public final class AlertPanel {

    private MainCanvas host;

    /** Per message: record id (Integer), text, sender number, sender name. */
    private Vector messages = new Vector();

    private int index = 0;

    public AlertPanel(MainCanvas host) {
        this.host = host;
        refresh();
    }

    public final void reset() {
        this.messages.removeAllElements();
        this.index = 0;
    }

    /**
     * Record layout (ByteCache addMessageToStore): text, sender, name (UTF), then the time.
     */
    public final void refresh() {
        this.messages.removeAllElements();
        RecordStore rs = AppUtils.cache.openStore("Trigger1");
        if (rs == null) {
            return;
        }
        try {
            for (int i = rs.getNextRecordID() - 1; i > 0; i--) {
                byte[] record = ByteCache.record(rs, i);
                if (record == null) {
                    continue;
                }
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                this.messages.addElement(new Object[]{new Integer(i), in.readUTF(), in.readUTF(), in.readUTF()});
            }
        } catch (Exception e) {
        }
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        if (this.index >= this.messages.size()) {
            this.index = 0;
        }
    }

    /**
     * Shows message i. The composer's own colours are kept first, since a message brings its own;
     * leaving the view restores them.
     */
    public final void select(int i) {
        if (i >= this.messages.size()) {
            return;
        }
        this.index = i;
        if (!this.host.composer.historyMode) {
            this.host.saveColourState();
        }
        this.host.composer.setText(messageText());
        this.host.setScreenState(1);
    }

    /** A new message came in: the list is read again, and an open view shows the newest. */
    public final void onNewMessage() {
        reset();
        refresh();
        if (this.host.composer.historyMode) {
            select(0);
        }
    }

    /** Menu "View message of the day". */
    public final void handleKey(int keyCode) {
        if (keyCode == -5) {
            reset();
            refresh();
            select(0);
        }
    }

    public final int count() {
        return this.messages.size();
    }

    public final int currentIndex() {
        return this.index;
    }

    public final void step(int delta) {
        if (this.messages.size() > 0) {
            this.index = (this.index + delta + this.messages.size()) % this.messages.size();
            this.host.composer.setText(messageText());
        }
    }

    /**
     * The composer has already left the view; it opens again on the next message, or the composer
     * gets its colours back when none is left.
     */
    public final void deleteCurrent() {
        if (this.messages.size() == 0) {
            return;
        }
        RecordStore rs = AppUtils.cache.openStore("Trigger1");
        try {
            rs.deleteRecord(((Integer) field(this.index, 0)).intValue());
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        this.messages.removeElementAt(this.index);
        if (this.index >= this.messages.size()) {
            this.index = 0;
        }
        if (this.messages.size() > 0) {
            this.host.composer.setText(messageText());
            this.host.setScreenState(1);
        } else {
            close();
        }
    }

    public final void deleteAll() {
        ByteCache.deleteStore("Trigger1");
        reset();
        close();
    }

    private void close() {
        this.host.restoreColourState();
        this.host.teaser.refresh();
        this.host.setScreenState(1);
    }

    /** The text with its 4-character colour tail, if it has one. */
    public final String messageText() {
        return (String) field(this.index, 1);
    }

    public final String[] recipients() {
        return new String[]{(String) field(this.index, 2)};
    }

    /** The names that go with recipients(), for the reply's To field. */
    public final String[] replyTarget() {
        return new String[]{(String) field(this.index, 3)};
    }

    public final String senderName() {
        return (String) field(this.index, 3);
    }

    private Object field(int i, int f) {
        if (i >= this.messages.size()) {
            return "";
        }
        return ((Object[]) this.messages.elementAt(i))[f];
    }
}
