package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The styles of the style sheet, written as a list.
 */
public final class StyleSet extends Persistable {

    private Vector styles;

    public StyleSet(Vector styles) {
        this.styles = styles;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        writeList(out, styles);
        out.flush();
        return bout.toByteArray();
    }
}
