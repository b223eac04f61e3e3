package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A header style: four style ids.
 */
public final class ConnectionInfo extends Persistable {

    private String iconStyleId = "";
    private String styleId = "";
    private String subtitleStyleId = "";
    private String titleStyleId = "";

    public ConnectionInfo(String iconStyleId, String styleId, String subtitleStyleId, String titleStyleId) {
        this.iconStyleId = iconStyleId;
        this.styleId = styleId;
        this.subtitleStyleId = subtitleStyleId;
        this.titleStyleId = titleStyleId;
    }

    protected ConnectionInfo() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeUTF(iconStyleId);
        out.writeUTF(styleId);
        out.writeUTF(subtitleStyleId);
        out.writeUTF(titleStyleId);
        out.flush();
        return bout.toByteArray();
    }

    public static ConnectionInfo fromBytes(byte[] data) throws IOException {
        ConnectionInfo record = new ConnectionInfo();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        record.iconStyleId = in.readUTF();
        record.styleId = in.readUTF();
        record.subtitleStyleId = in.readUTF();
        record.titleStyleId = in.readUTF();
        return record;
    }
}
