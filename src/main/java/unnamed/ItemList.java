/*
 * Holds a vector of Dashboard entries and converts it to and from bytes. toBytes leaves the layout
 * to writeList, while fromBytes reads an int count and then, per entry, an int length whose bytes
 * readBytes supplies to Dashboard.fromBytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Persistable list of Dashboard entries.
 */
public final class ItemList extends Persistable {

    private Vector items = null;

    public ItemList(Vector list) {
        items = list;
    }

    protected ItemList() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream( byteStream );
        writeList( data,items );

        data.flush();
        return byteStream.toByteArray();
    }

    public static ItemList fromBytes(byte[] state) throws IOException {
        ItemList obj = new ItemList();
        ByteArrayInputStream byteStream = new ByteArrayInputStream(state);
        DataInputStream data = new DataInputStream(byteStream);

        int length;
        obj.items = new Vector();
        int count = data.readInt();
        for (int i=0; i<count; i++) {
            length = data.readInt();
            // Entries with a zero or negative length are skipped, so the rebuilt list can hold
            // fewer than count items.
            if ( length > 0 )
                obj.items.addElement( Dashboard.fromBytes(readBytes(data, length)) );
        }
        return obj;
    }

    public final Dashboard getItem(int index) {
        return (Dashboard)items.elementAt(index);
    }

    public final int getCount() {
        // A null vector counts as zero entries; getItem has no such guard.
        return (items==null) ? 0 : items.size();
    }
}
