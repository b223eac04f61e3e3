package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serialized layout: five length-prefixed nested records written in a fixed order, then id,
 * title, startTime, endTime and type. fromBytes must read them in exactly this order.
 */
public final class MenuItem extends Persistable {

    public static String actionType    = "MenuItemType_action";
    public static String menuType      = "MenuItemType_menu";
    public static String socialType    = "MenuItemType_social";

    public DashboardAction                    action = null;
    private GridStyle                   gridStyle = null;
    public DashboardImage                    icon = null;
    private ListStyle                    listStyle = null;
    private DashboardMenu                  menu = null;

    public String                id = "";
    public String                title = "";

    private long                startTime = 0;
    private long                endTime = 0;

    public String                type = "";

    public MenuItem(DashboardAction action, GridStyle gridStyle,
                                    DashboardImage icon, ListStyle listStyle,
                                    DashboardMenu menu, String id, String title,
                                    long startTime, long endTime, String type) {
        this.action = action;
        this.gridStyle = gridStyle;
        this.icon = icon;
        this.listStyle = listStyle;
        this.menu = menu;

        this.id = id;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    protected MenuItem() {
    }

    public final byte[] toBytes() throws IOException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(result);

        // writeField must write an int length before the bytes, and that length must not be
        // positive for null, because fromBytes only reads a body when the length is above zero.
        writeField(writer, action);
        writeField(writer, gridStyle);
        writeField(writer, icon);
        writeField(writer, listStyle);
        writeField(writer, menu);

        // writeUTF throws on null, so id, title and type must not be null when
        // serializing.
        writer.writeUTF(id);
        writer.writeUTF(title);
        writer.writeLong(startTime);
        writer.writeLong(endTime);
        writer.writeUTF(type);

        writer.flush();
        return result.toByteArray();
    }

    public static MenuItem fromBytes(byte[] data) throws IOException {

        MenuItem result = new MenuItem();
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream reader = new DataInputStream(source);

        // A record absent from the data stays null in the result.
        int length = 0;

        // read action
        if ((length = reader.readInt()) > 0) {
            result.action = DashboardAction.fromBytes(readBytes(reader, length));
        }

        // read gridStyle
        if ((length = reader.readInt()) > 0) {
            result.gridStyle = GridStyle.fromBytes(readBytes(reader, length));
        }

        // read icon
        if ((length = reader.readInt()) > 0) {
            result.icon = DashboardImage.fromBytes(readBytes(reader, length));
        }

        // read listStyle
        if ((length = reader.readInt()) > 0) {
            result.listStyle = ListStyle.fromBytes(readBytes(reader, length));
        }

        // read menu
        if ((length = reader.readInt()) > 0) {
            result.menu = DashboardMenu.fromBytes(readBytes(reader, length));
        }

        result.id = reader.readUTF();
        result.title = reader.readUTF();
        result.startTime = reader.readLong();
        result.endTime = reader.readLong();
        result.type = reader.readUTF();

        return result;
    }

}
