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

    private GridStyle gridStyle = null;

    private HeaderStyle headerStyle = null;

    private ListStyle listStyle = null;

    public DashboardMenu menu = null;

    public String id = "";

    private String language = "";

    public String title = "";

    private long endTime = 0;

    private long startTime = 0;

    private int revision = 0;

    public Dashboard(GridStyle gridStyle, HeaderStyle headerStyle, ListStyle listStyle, DashboardMenu menu, String id, String language, String title, long endTime, long startTime, int revision) {

        this.gridStyle = gridStyle;
        this.headerStyle = headerStyle;
        this.listStyle = listStyle;
        this.menu = menu;
        this.id = id;
        this.language = language;
        this.title = title;
        this.endTime = endTime;
        this.startTime = startTime;
        this.revision = revision;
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
        writeField(out, gridStyle);
        writeField(out, headerStyle);
        writeField(out, listStyle);
        writeField(out, menu);
        out.writeUTF(id);
        out.writeUTF(language);
        out.writeUTF(title);
        // The timestamps are written as raw 8-byte longs, and this class gives them no unit.
        out.writeLong(endTime);
        out.writeLong(startTime);
        out.writeInt(revision);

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
            record.gridStyle = GridStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.headerStyle = HeaderStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.listStyle = ListStyle.fromBytes(readBytes(in, fieldSize));
        }

        if ((fieldSize = in.readInt()) > 0) {
            record.menu = DashboardMenu.fromBytes(readBytes(in, fieldSize));
        }

        // The strings and numbers after the nested records are always present, so truncated data
        // fails here with an EOFException.
        record.id = in.readUTF();
        record.language = in.readUTF();
        record.title = in.readUTF();
        record.endTime = in.readLong();
        record.startTime = in.readLong();
        record.revision = in.readInt();

        return record;
    }
}
