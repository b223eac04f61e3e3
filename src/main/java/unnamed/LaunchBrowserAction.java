package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Three strings in the order type, name, value, read back in the same order by fromBytes.
 */
public final class LaunchBrowserAction extends Persistable {

    private String type = "";

    public String name = "";

    public String value = "";

    /**
     * The fullName argument is stored in the name field.
     */
    public LaunchBrowserAction(String type, String fullName, String value) {
        this.type = type;
        this.name = fullName;
        this.value = value;
    }

    protected LaunchBrowserAction() {
    }

    /***
     * Serializes this record to bytes.
     */
    @Override
    public final byte[] toBytes() throws IOException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);

        // Each string is written with a two-byte length prefix, so none may encode to more than
        // 65535 bytes.
        out.writeUTF(type);
        out.writeUTF(name);
        out.writeUTF(value);

        out.flush();

        return bout.toByteArray();
    }

    public static LaunchBrowserAction fromBytes(byte[] data) throws IOException {

        LaunchBrowserAction record = new LaunchBrowserAction();
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);

        record.type = in.readUTF();
        record.name = in.readUTF();
        record.value = in.readUTF();

        return record;
    }
}
