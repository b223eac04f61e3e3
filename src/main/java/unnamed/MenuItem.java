package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serialized layout: five length-prefixed nested records written in a fixed order, then label,
 * shortcut, startTime, endTime and imageKey. fromBytes must read them in exactly this order.
 */
public final class MenuItem extends Persistable {

    public static String actionType    = "MenuItemType_action";
    public static String menuType      = "MenuItemType_menu";
    public static String socialType    = "MenuItemType_social";

    public CompositeRecord                    command = null;
    private CompositeMessage                   style = null;
    public SessionRecord                    border = null;
    private ComplexRecord                    palette = null;
    private ThemeBundle                  timer = null;

    public String                label = "";
    public String                shortcut = "";

    private long                startTime = 0;
    private long                endTime = 0;

    public String                imageKey = "";

    public MenuItem(CompositeRecord cmd, CompositeMessage st,
                                    SessionRecord br, ComplexRecord pl,
                                    ThemeBundle tr, String label, String shortCut,
                                    long startTime, long endTime, String imageKey) {
        command = cmd;
        style = st;
        border = br;
        palette = pl;
        timer = tr;

        this.label = label;
        this.shortcut = shortCut;
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageKey = imageKey;
    }

    protected MenuItem() {
    }

    public final byte[] toBytes() throws IOException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(result);

        // writeField must write an int length before the bytes, and that length must not be
        // positive for null, because fromBytes only reads a body when the length is above zero.
        writeField(writer, command);
        writeField(writer, style);
        writeField(writer, border);
        writeField(writer, palette);
        writeField(writer, timer);

        // writeUTF throws on null, so label, shortcut and imageKey must not be null when
        // serializing.
        writer.writeUTF(label);
        writer.writeUTF(shortcut);
        writer.writeLong(startTime);
        writer.writeLong(endTime);
        writer.writeUTF(imageKey);

        writer.flush();
        return result.toByteArray();
    }

    public static MenuItem fromBytes(byte[] data) throws IOException {

        MenuItem result = new MenuItem();
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream reader = new DataInputStream(source);

        // A record absent from the data stays null in the result.
        int length = 0;

        // read command
        if ((length = reader.readInt()) > 0) {
            result.command = CompositeRecord.fromBytes(readBytes(reader, length));
        }

        // read style
        if ((length = reader.readInt()) > 0) {
            result.style = CompositeMessage.fromBytes(readBytes(reader, length));
        }

        // read border
        if ((length = reader.readInt()) > 0) {
            result.border = SessionRecord.fromBytes(readBytes(reader, length));
        }

        // read palette
        if ((length = reader.readInt()) > 0) {
            result.palette = ComplexRecord.fromBytes(readBytes(reader, length));
        }

        // read timer
        if ((length = reader.readInt()) > 0) {
            result.timer = ThemeBundle.fromBytes(readBytes(reader, length));
        }

        result.label = reader.readUTF();
        result.shortcut = reader.readUTF();
        result.startTime = reader.readLong();
        result.endTime = reader.readLong();
        result.imageKey = reader.readUTF();

        return result;
    }

}
