package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Border, margin or padding widths of a style.
 */
public final class Insets extends Persistable {

    private int top, right, bottom, left;

    public Insets(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeInt(top);
        out.writeInt(right);
        out.writeInt(bottom);
        out.writeInt(left);
        out.flush();
        return bout.toByteArray();
    }
}
