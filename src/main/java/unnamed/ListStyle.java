package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serializable list style of three horizontal backgrounds, a dashboard image and four text fields
 */

public final class ListStyle extends Persistable {
    private HorizontalBackground primary = null, secondary = null, tertiary = null;
    private DashboardImage attachment = null;
    private String
       title = "",
       subtitle = "",
       footer = "",
       note = "";
   
    public ListStyle(HorizontalBackground primary, HorizontalBackground secondary, HorizontalBackground tertiary, DashboardImage attachment, String title, String subtitle, String footer, String note) { 
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.attachment = attachment;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.note = note;
    }

    protected ListStyle() { }    
    
    /**
     * The layout is four length-prefixed nested objects and then four UTF strings; fromBytes must
     * keep this order.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);           
        writeField(dos, primary);
        writeField(dos, secondary);
        writeField(dos, tertiary);
        writeField(dos, attachment);
        dos.writeUTF(title); 
        dos.writeUTF(subtitle);  
        dos.writeUTF(footer);        
        dos.writeUTF(note);  
        dos.flush(); 
        return baos.toByteArray(); 
    }
    
    public static ListStyle fromBytes(byte[] ba) throws IOException { 
        ListStyle s = new ListStyle();
        ByteArrayInputStream bis = new ByteArrayInputStream(ba);
        DataInputStream dis = new DataInputStream(bis); 
        int l = 0;
        l = dis.readInt();
        // A non-positive length leaves the background null.
        if (l > 0) s.primary = HorizontalBackground.fromBytes(readBytes(dis, l));     
        l = dis.readInt();
        if (l > 0) s.secondary = HorizontalBackground.fromBytes(readBytes(dis, l));
        l = dis.readInt();
        if (l > 0) s.tertiary = HorizontalBackground.fromBytes(readBytes(dis, l));  
        l = dis.readInt();
        if (l > 0) s.attachment = DashboardImage.fromBytes(readBytes(dis, l));        
        s.title = dis.readUTF();      
        s.subtitle = dis.readUTF();  
        s.footer = dis.readUTF(); 
        s.note = dis.readUTF();
        return s;
    }
}
