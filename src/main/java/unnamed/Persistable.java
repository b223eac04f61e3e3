package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Base of the records that are stored as bytes. A nested record is written as an int length and
 * then its bytes; a length of zero means it is absent.
 */
public abstract class Persistable {

    public abstract byte[] toBytes() throws IOException;

    protected static byte[] readBytes(DataInputStream in, int len) throws IOException {
        byte[] b = new byte[len];
        in.readFully(b);
        return b;
    }

    protected static void writeField(DataOutputStream out, Persistable p) throws IOException {
        if (p == null) {
            out.writeInt(0);
            return;
        }
        byte[] b = p.toBytes();
        out.writeInt(b.length);
        out.write(b);
    }

    protected static void writeList(DataOutputStream out, Vector v) throws IOException {
        int n = (v == null) ? 0 : v.size();
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            writeField(out, (Persistable) v.elementAt(i));
        }
    }
}
