/*
 * Holds the fields of a send-SMS action, filled by the dashboard parser, and turns them into bytes
 * and back. toBytes writes the four strings with writeUTF and then the flag, and deserialize reads
 * them back in the same order through the protected no-argument constructor, so the two methods
 * must change together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SendSmsAction extends Persistable{

    public String destinationAddress = "";
    public String prompt = "";
    public String textBody = "";
    public String textHeader = "";
    public boolean editableText = false;

    public SendSmsAction(String destinationAddress, String prompt, String textBody, String textHeader, boolean editableText){
    
        this.destinationAddress = destinationAddress;
        this.prompt = prompt;
        this.textBody = textBody;
        this.textHeader = textHeader;
        this.editableText = editableText;
        
    }
    
    protected SendSmsAction(){}

    public final byte[] toBytes() throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        // writeUTF throws NullPointerException for a null field and UTFDataFormatException when a
        // string's encoded form exceeds 65535 bytes.
        dos.writeUTF(this.destinationAddress);
        dos.writeUTF(this.prompt);
        dos.writeUTF(this.textBody);
        dos.writeUTF(this.textHeader);
        dos.writeBoolean(this.editableText);

        dos.flush();
        return baos.toByteArray();
    }

    /**
     * Expects the exact layout written by toBytes. Too few bytes raise EOFException, which
     * reaches the caller as an IOException.
     */
    public static SendSmsAction deserialize(byte[] data) throws IOException{
        SendSmsAction obj = new SendSmsAction();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        
        obj.destinationAddress = dis.readUTF();
        obj.prompt = dis.readUTF();
        obj.textBody = dis.readUTF();
        obj.textHeader = dis.readUTF();
        obj.editableText = dis.readBoolean();

        return obj;
    }

}
