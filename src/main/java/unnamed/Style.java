package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One style of the style sheet. Layout: the 7 ints and 12 strings in constructor order, the
 * three length-prefixed insets, then the font family count and names.
 */
public final class Style extends Persistable {

    private int[] numbers;
    private String[] texts;
    private Insets border, margin, padding;
    private Vector fontFamilies;

    public Style(int borderCornerRadius, int fontSize, int textLineHeight, int backgroundColor, int borderColor, int color, int textMaxLines,
            String backgroundAttachment, String backgroundHorizontalAlignment, String backgroundImageUri, String backgroundRepeat, String backgroundVerticalAlignment,
            String floatPosition, String fontStyle, String fontWeight, String id, String textAlignment, String textDecoration, String textTransform,
            Insets border, Insets margin, Insets padding, Vector fontFamilies) {
        this.numbers = new int[] {borderCornerRadius, fontSize, textLineHeight, backgroundColor, borderColor, color, textMaxLines};
        this.texts = new String[] {backgroundAttachment, backgroundHorizontalAlignment, backgroundImageUri, backgroundRepeat, backgroundVerticalAlignment,
            floatPosition, fontStyle, fontWeight, id, textAlignment, textDecoration, textTransform};
        this.border = border;
        this.margin = margin;
        this.padding = padding;
        this.fontFamilies = fontFamilies;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        for (int i = 0; i < numbers.length; i++)
            out.writeInt(numbers[i]);
        for (int i = 0; i < texts.length; i++)
            out.writeUTF(texts[i]);
        writeField(out, border);
        writeField(out, margin);
        writeField(out, padding);
        out.writeInt(fontFamilies.size());
        for (int i = 0; i < fontFamilies.size(); i++)
            out.writeUTF(String.valueOf(fontFamilies.elementAt(i)));
        out.flush();
        return bout.toByteArray();
    }
}
