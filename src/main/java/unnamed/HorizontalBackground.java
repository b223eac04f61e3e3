package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A horizontal background in three images (left, middle, right) and its style id.
 */
public final class HorizontalBackground extends Persistable {

    private DashboardImage left = null;
    private DashboardImage middle = null;
    private DashboardImage right = null;
    private String styleId = "";

    public HorizontalBackground(DashboardImage left, DashboardImage middle, DashboardImage right, String styleId) {
        this.left = left;
        this.middle = middle;
        this.right = right;
        this.styleId = styleId;
    }

    protected HorizontalBackground() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        writeField(out, left);
        writeField(out, middle);
        writeField(out, right);
        out.writeUTF(styleId);
        out.flush();
        return bout.toByteArray();
    }

    public static HorizontalBackground fromBytes(byte[] data) throws IOException {
        HorizontalBackground record = new HorizontalBackground();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int l;
        if ((l = in.readInt()) > 0) record.left = DashboardImage.fromBytes(readBytes(in, l));
        if ((l = in.readInt()) > 0) record.middle = DashboardImage.fromBytes(readBytes(in, l));
        if ((l = in.readInt()) > 0) record.right = DashboardImage.fromBytes(readBytes(in, l));
        record.styleId = in.readUTF();
        return record;
    }
}
