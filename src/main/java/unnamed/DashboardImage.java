package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An image of the dashboard. path is the local name its bytes are cached under.
 * Layout: five strings in constructor order, then fileSize, height and width.
 */
public final class DashboardImage extends Persistable {

    private String contentType = "";
    private String id = "";
    private String styleId = "";
    private String uri = "";
    public String path = "";
    private int fileSize = 0;
    private int height = 0;
    private int width = 0;

    public DashboardImage(String contentType, String id, String styleId, String uri, String path, int fileSize, int height, int width) {
        this.contentType = contentType;
        this.id = id;
        this.styleId = styleId;
        this.uri = uri;
        this.path = path;
        this.fileSize = fileSize;
        this.height = height;
        this.width = width;
    }

    protected DashboardImage() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeUTF(contentType);
        out.writeUTF(id);
        out.writeUTF(styleId);
        out.writeUTF(uri);
        out.writeUTF(path);
        out.writeInt(fileSize);
        out.writeInt(height);
        out.writeInt(width);
        out.flush();
        return bout.toByteArray();
    }

    public static DashboardImage fromBytes(byte[] data) throws IOException {
        DashboardImage record = new DashboardImage();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        record.contentType = in.readUTF();
        record.id = in.readUTF();
        record.styleId = in.readUTF();
        record.uri = in.readUTF();
        record.path = in.readUTF();
        record.fileSize = in.readInt();
        record.height = in.readInt();
        record.width = in.readInt();
        return record;
    }
}
