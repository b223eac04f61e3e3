package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A styled Text element of a document. The fields hold the Text attributes in the order of the
 * constructor; lineTexts, lineXs and lineYs keep the laid-out lines (text, x, y) for TextItemPainter.
 */
public final class TextElement {

    // colour, "#rrggbb"
    public String colour;

    // alignment
    public String alignment;

    // font-family
    public String fontFamily;

    // font-size
    public String fontSize;

    // font-style
    public String fontStyle;

    // font-weight
    public String fontWeight;

    // space-before
    public String spaceBefore;

    // space-after
    public String spaceAfter;

    // the text itself
    public String text;

    public Vector lineTexts = new Vector();

    public Vector lineXs = new Vector();

    public Vector lineYs = new Vector();

    public TextElement(String colour, String alignment, String fontFamily, String fontSize, String fontStyle,
            String fontWeight, String spaceBefore, String spaceAfter, String text) {
        this.colour = colour;
        this.alignment = alignment;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
        this.text = text;
    }

    /**
     * The nine strings in constructor order, then the count of laid-out lines and each line's text,
     * x and y.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeUTF(this.colour);
        out.writeUTF(this.alignment);
        out.writeUTF(this.fontFamily);
        out.writeUTF(this.fontSize);
        out.writeUTF(this.fontStyle);
        out.writeUTF(this.fontWeight);
        out.writeUTF(this.spaceBefore);
        out.writeUTF(this.spaceAfter);
        out.writeUTF(this.text);
        int count = this.lineTexts.size();
        out.writeInt(count);
        for (int i = 0; i < count; i++) {
            out.writeUTF(this.lineTexts.elementAt(i).toString());
            out.writeUTF(this.lineXs.elementAt(i).toString());
            out.writeUTF(this.lineYs.elementAt(i).toString());
        }
        out.close();
        return bout.toByteArray();
    }

    public static TextElement fromBytes(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        TextElement record = new TextElement(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
                in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            record.lineTexts.addElement(in.readUTF());
            record.lineXs.addElement(in.readUTF());
            record.lineYs.addElement(in.readUTF());
        }
        return record;
    }
}
