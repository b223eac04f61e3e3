package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A menu of the dashboard: its styles, header icon, MenuItem entries and title (heading).
 * Layout: four length-prefixed nested records, the item list, then the title.
 */
public final class DashboardMenu extends Persistable {

    private GridStyle gridStyle = null;
    private DashboardImage headerIcon = null;
    private ListStyle listStyle = null;
    private HeaderStyle headerStyle = null;
    public Vector menuItems = new Vector();
    public String heading = "";

    public DashboardMenu(GridStyle gridStyle, DashboardImage headerIcon, ListStyle listStyle, HeaderStyle headerStyle, Vector menuItems, String title) {
        this.gridStyle = gridStyle;
        this.headerIcon = headerIcon;
        this.listStyle = listStyle;
        this.headerStyle = headerStyle;
        this.menuItems = menuItems;
        this.heading = title;
    }

    protected DashboardMenu() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        writeField(out, gridStyle);
        writeField(out, headerIcon);
        writeField(out, listStyle);
        writeField(out, headerStyle);
        writeList(out, menuItems);
        out.writeUTF(heading);
        out.flush();
        return bout.toByteArray();
    }

    public static DashboardMenu fromBytes(byte[] data) throws IOException {
        DashboardMenu record = new DashboardMenu();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int l;
        if ((l = in.readInt()) > 0) record.gridStyle = GridStyle.fromBytes(readBytes(in, l));
        if ((l = in.readInt()) > 0) record.headerIcon = DashboardImage.fromBytes(readBytes(in, l));
        if ((l = in.readInt()) > 0) record.listStyle = ListStyle.fromBytes(readBytes(in, l));
        if ((l = in.readInt()) > 0) record.headerStyle = HeaderStyle.fromBytes(readBytes(in, l));
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            if ((l = in.readInt()) > 0)
                record.menuItems.addElement(MenuItem.fromBytes(readBytes(in, l)));
        }
        record.heading = in.readUTF();
        return record;
    }
}
