package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A styled Text element of a document. The fields hold the Text attributes in the order of the
 * constructor; items, options and entries keep the laid-out lines (text, x, y) for TextItemPainter.
 */
public final class ProfileRecord {

    // colour, "#rrggbb"
    public String title;

    // alignment
    public String category;

    // font-family
    public String name;

    // font-size
    public String url;

    // font-style
    public String version;

    // font-weight
    public String locale;

    // space-before
    public String token;

    // space-after
    public String host;

    // the text itself
    public String port;

    public Vector items = new Vector();

    public Vector options = new Vector();

    public Vector entries = new Vector();

    public ProfileRecord(String colour, String alignment, String fontFamily, String fontSize, String fontStyle,
            String fontWeight, String spaceBefore, String spaceAfter, String text) {
        this.title = colour;
        this.category = alignment;
        this.name = fontFamily;
        this.url = fontSize;
        this.version = fontStyle;
        this.locale = fontWeight;
        this.token = spaceBefore;
        this.host = spaceAfter;
        this.port = text;
    }

    /**
     * The nine strings in constructor order, then the count of laid-out lines and each line's text,
     * x and y.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeUTF(this.title);
        out.writeUTF(this.category);
        out.writeUTF(this.name);
        out.writeUTF(this.url);
        out.writeUTF(this.version);
        out.writeUTF(this.locale);
        out.writeUTF(this.token);
        out.writeUTF(this.host);
        out.writeUTF(this.port);
        int count = this.items.size();
        out.writeInt(count);
        for (int i = 0; i < count; i++) {
            out.writeUTF(this.items.elementAt(i).toString());
            out.writeUTF(this.options.elementAt(i).toString());
            out.writeUTF(this.entries.elementAt(i).toString());
        }
        out.close();
        return bout.toByteArray();
    }

    public static ProfileRecord fromBytes(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ProfileRecord record = new ProfileRecord(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
                in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            record.items.addElement(in.readUTF());
            record.options.addElement(in.readUTF());
            record.entries.addElement(in.readUTF());
        }
        return record;
    }
}
