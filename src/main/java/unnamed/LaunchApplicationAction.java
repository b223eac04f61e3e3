package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serializable container for 7 text fields
 */

public final class LaunchApplicationAction extends Persistable {
    public String 
       first = "", 
       second = "", 
       third = "", 
       fourth = "", 
       fifth = "", 
       sixth = "", 
       seventh = "";

    public LaunchApplicationAction(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    protected LaunchApplicationAction() { }    
    
    /**
     * Fields are written in fixed order and fromBytes reads them back in the same order; a null
     * field throws.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeUTF(first);
        dos.writeUTF(second);
        dos.writeUTF(third);
        dos.writeUTF(fourth);
        dos.writeUTF(fifth);
        dos.writeUTF(sixth); 
        dos.writeUTF(seventh); 
        dos.flush(); 
        return baos.toByteArray(); 
    }
    
    public static LaunchApplicationAction fromBytes(byte[] ba) throws IOException { 
        LaunchApplicationAction s = new LaunchApplicationAction();
        ByteArrayInputStream bis = new ByteArrayInputStream(ba);
        DataInputStream dis = new DataInputStream(bis);
        s.first = dis.readUTF();
        s.second = dis.readUTF();
        s.third = dis.readUTF();
        s.fourth = dis.readUTF();      
        s.fifth = dis.readUTF(); 
        s.sixth = dis.readUTF();
        s.seventh = dis.readUTF();
        return s;
    }
}
