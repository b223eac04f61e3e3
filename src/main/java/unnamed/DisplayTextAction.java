/*
 * Serializes one text string to bytes and back with DataOutputStream.writeUTF, a two-byte length
 * followed by modified UTF-8, so fromBytes reads exactly what toBytes wrote.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DisplayTextAction extends Persistable {

    public String text = "";

    public DisplayTextAction(String s) {
        text = s;
    }

    protected DisplayTextAction() {
    }

    /**
     * writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream( byteStream );
        data.writeUTF(text);
        data.flush();
        byte[] result = byteStream.toByteArray();
        return result;
    }

    public static DisplayTextAction fromBytes(byte[] state) throws IOException {
        DisplayTextAction obj = new DisplayTextAction();
        ByteArrayInputStream byteStream = new ByteArrayInputStream(state);
        DataInputStream data = new DataInputStream(byteStream);
        // Only the first string is read; bytes after it are ignored, and a truncated array raises
        // EOFException.
        String s = data.readUTF();
        obj.text = s;
        return obj;
    }
}
