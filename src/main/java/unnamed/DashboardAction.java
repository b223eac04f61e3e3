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

    public CallNowAction header = null;

    public DisplayTextAction body = null;

    public LaunchApplicationAction footer = null;

    public LaunchBrowserAction extra = null;

    public SendSmsAction meta = null;

    public String tag = "";

    public String label = "";

    public DashboardAction(CallNowAction header, DisplayTextAction body, LaunchApplicationAction footer, LaunchBrowserAction extra, SendSmsAction meta, String tag, String label) {
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.extra = extra;
        this.meta = meta;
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
        writeField(out, header);
        writeField(out, body);
        writeField(out, footer);
        writeField(out, extra);
        writeField(out, meta);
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
            record.header = CallNowAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.body = DisplayTextAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.footer = LaunchApplicationAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.extra = LaunchBrowserAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            // Unlike the other nested types, meta is decoded through deserialize rather than
            // fromBytes.
            record.meta = SendSmsAction.deserialize(readBytes(in, fieldSize));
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
            this.header = CallNowAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.body = DisplayTextAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.footer = LaunchApplicationAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.extra = LaunchBrowserAction.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            this.meta = SendSmsAction.deserialize(readBytes(in, fieldSize));
        }

        this.tag = in.readUTF();
        this.label = in.readUTF();
    }
}
