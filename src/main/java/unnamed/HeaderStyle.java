package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A header style: four style ids.
 */
public final class HeaderStyle extends Persistable {

    private String iconStyleId = "";
    private String styleId = "";
    private String subtitleStyleId = "";
    private String titleStyleId = "";

    public HeaderStyle(String iconStyleId, String styleId, String subtitleStyleId, String titleStyleId) {
        this.iconStyleId = iconStyleId;
        this.styleId = styleId;
        this.subtitleStyleId = subtitleStyleId;
        this.titleStyleId = titleStyleId;
    }

    protected HeaderStyle() {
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

    public static HeaderStyle fromBytes(byte[] data) throws IOException {
        HeaderStyle record = new HeaderStyle();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        record.iconStyleId = in.readUTF();
        record.styleId = in.readUTF();
        record.subtitleStyleId = in.readUTF();
        record.titleStyleId = in.readUTF();
        return record;
    }
}
