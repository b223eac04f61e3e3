package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serializable grid style of three dashboard images, a horizontal background and three text fields
 */

public final class GridStyle extends Persistable {
    private DashboardImage primary = null, secondary = null, tertiary = null;
    private HorizontalBackground meta = null;
    private String 
       title = "", 
       subtitle = "", 
       footer = "";
   
    public GridStyle(DashboardImage primary, DashboardImage secondary, DashboardImage tertiary, HorizontalBackground meta, String title, String subtitle, String footer) { 
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.meta = meta;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    protected GridStyle() { }        
    
    /**
     * The field order here must match fromBytes exactly; nested objects are length-prefixed by
     * writeField.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);        
        writeField(dos, primary);
        writeField(dos, secondary);
        writeField(dos, tertiary);
        writeField(dos, meta);
        dos.writeUTF(title);
        dos.writeUTF(subtitle);
        dos.writeUTF(footer);
        dos.flush(); 
        return baos.toByteArray(); 
    }
    
    public static GridStyle fromBytes(byte[] ba) throws IOException { 
        GridStyle s = new GridStyle();
        ByteArrayInputStream bis = new ByteArrayInputStream(ba);
        DataInputStream dis = new DataInputStream(bis);        
        int l = 0;
        // A length of zero or less leaves the field null, so a nested object written as null comes
        // back null.
        l = dis.readInt();
        if (l > 0) s.primary = DashboardImage.fromBytes(readBytes(dis, l));
        l = dis.readInt();
        if (l > 0) s.secondary = DashboardImage.fromBytes(readBytes(dis, l));
        l = dis.readInt();
        if (l > 0) s.tertiary = DashboardImage.fromBytes(readBytes(dis, l));        
        l = dis.readInt();
        if (l > 0) s.meta = HorizontalBackground.fromBytes(readBytes(dis, l));        
        // The text fields come last and are read in the order they were written.
        s.title = dis.readUTF();
        s.subtitle = dis.readUTF();       
        s.footer = dis.readUTF();
        return s;
    }
}
