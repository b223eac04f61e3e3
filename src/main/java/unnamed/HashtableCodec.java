package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A String to String table and its byte form: an int count, then each key and value as UTF.
 */
public final class HashtableCodec {

    private final Hashtable table = new Hashtable();

    public HashtableCodec(MainCanvas host) {
    }

    /**
     * The value for key, or "" when there is none.
     */
    public String lookup(String key) {
        Object value = this.table.get(key);
        return value == null ? "" : (String) value;
    }

    /**
     * Never null: no data gives an empty table.
     */
    public static Hashtable parse(byte[] data) throws IOException {
        Hashtable result = new Hashtable();
        if (data == null || data.length == 0) {
            return result;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            String key = in.readUTF();
            result.put(key, in.readUTF());
        }
        return result;
    }

    public static byte[] encode(Hashtable table) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeInt(table.size());
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            out.writeUTF(key.toString());
            out.writeUTF(table.get(key).toString());
        }
        return bout.toByteArray();
    }
}
