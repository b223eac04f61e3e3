package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Its byte layout is five length-prefixed nested records followed by tag and label, and toBytes
 * and both readers must keep the same order.
 */
public class DashboardAction extends Persistable {

    public CallNowAction callNow = null;

    public DisplayTextAction displayText = null;

    public LaunchApplicationAction launchApplication = null;

    public LaunchBrowserAction launchBrowser = null;

    public SendSmsAction sendSms = null;

    public String tag = "";

    public String label = "";

    public DashboardAction(CallNowAction callNow, DisplayTextAction displayText, LaunchApplicationAction launchApplication, LaunchBrowserAction launchBrowser, SendSmsAction sendSms, String tag, String label) {
        this.callNow = callNow;
        this.displayText = displayText;
        this.launchApplication = launchApplication;
        this.launchBrowser = launchBrowser;
        this.sendSms = sendSms;
        this.tag = tag;
        this.label = label;
    }

    protected DashboardAction() {
    }

    /***
     * Serializes this record to bytes.
     */
    @Override
    public final byte[] toBytes() throws IOException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);

        // Each nested record goes through writeField, which the readers below expect to produce an
        // int length and then that many bytes.
        writeField(out, callNow);
        writeField(out, displayText);
        writeField(out, launchApplication);
        writeField(out, launchBrowser);
        writeField(out, sendSms);
        // writeUTF rejects strings whose encoded form is over 65535 bytes, so tag and label must
        // stay within that.
        out.writeUTF(tag);
        out.writeUTF(label);

        out.flush();

        return bout.toByteArray();
    }

    /**
     * Absent nested records stay null, because the protected constructor sets nothing.
     */
    public static DashboardAction fromBytes(byte[] data) throws IOException {

        DashboardAction record = new DashboardAction();
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);

        int fieldSize = 0;

        // each nested record is length-prefixed; a non-positive length means it is absent
        if ((fieldSize = in.readInt()) > 0) {
            record.callNow = CallNowAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.displayText = DisplayTextAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.launchApplication = LaunchApplicationAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.launchBrowser = LaunchBrowserAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            // Unlike the other nested types, sendSms is decoded through deserialize rather than
            // fromBytes.
            record.sendSms = SendSmsAction.deserialize(readBytes(in, fieldSize));
        }

        record.tag = in.readUTF();
        record.label = in.readUTF();

        return record;
    }

    /***
     * Populates this record from the given bytes.
     *
     * @param data the bytes to deserialize
     * @throws java.io.IOException if unable to properly read the data
     */
    public final void readFrom(byte[] data) throws IOException {

        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);

        int fieldSize = 0;

        // each nested record is length-prefixed; a non-positive length means it is absent
        if ((fieldSize = in.readInt()) > 0) {
            this.callNow = CallNowAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.displayText = DisplayTextAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.launchApplication = LaunchApplicationAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.launchBrowser = LaunchBrowserAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.sendSms = SendSmsAction.deserialize(readBytes(in, fieldSize));
        }

        this.tag = in.readUTF();
        this.label = in.readUTF();
    }
}
