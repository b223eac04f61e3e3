package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Its byte layout is four length-prefixed nested records, three strings, two longs and an int;
 * toBytes and fromBytes must agree on this order.
 */
public final class Dashboard extends Persistable {

    private GridStyle parent = null;

    private HeaderStyle info = null;

    private ListStyle config = null;

    public DashboardMenu menu = null;

    public String key = "";

    private String title = "";

    public String note = "";

    private long createdAt = 0;

    private long updatedAt = 0;

    private int version = 0;

    public Dashboard(GridStyle parent, HeaderStyle info, ListStyle config, DashboardMenu menu, String key, String title, String note, long createdAt, long updatedAt, int version) {

        this.parent = parent;
        this.info = info;
        this.config = config;
        this.menu = menu;
        this.key = key;
        this.title = title;
        this.note = note;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.version = version;
    }

    protected Dashboard() {
    }

    /***
     * Serializes this record to bytes.
     */
    @Override
    public final byte[] toBytes() throws IOException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);

        // Each nested record is written through writeField and read back as an int length followed
        // by that many bytes.
        writeField(out, parent);
        writeField(out, info);
        writeField(out, config);
        writeField(out, menu);
        out.writeUTF(key);
        out.writeUTF(title);
        out.writeUTF(note);
        // The timestamps are written as raw 8-byte longs, and this class gives them no unit.
        out.writeLong(createdAt);
        out.writeLong(updatedAt);
        out.writeInt(version);

        out.flush();

        return bout.toByteArray();
    }

    /**
     * Nested records whose length prefix is not positive stay null, and the scalar fields keep
     * their defaults until they are read.
     */
    public static Dashboard fromBytes(byte[] data) throws IOException {

        Dashboard record = new Dashboard();
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);

        int fieldSize = 0;

        // each nested record is length-prefixed; a non-positive length means it is absent
        if ((fieldSize = in.readInt()) > 0) {
            record.parent = GridStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.info = HeaderStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.config = ListStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.menu = DashboardMenu.fromBytes(readBytes(in, fieldSize));
        }

        // The strings and numbers after the nested records are always present, so truncated data
        // fails here with an EOFException.
        record.key = in.readUTF();
        record.title = in.readUTF();
        record.note = in.readUTF();
        record.createdAt = in.readLong();
        record.updatedAt = in.readLong();
        record.version = in.readInt();

        return record;
    }
}
