package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * "Call this number", asked first with prompt.
 */
public final class CallNowAction extends Persistable {

    public String destinationAddress = "";
    public String prompt = "";

    public CallNowAction(String destinationAddress, String prompt) {
        this.destinationAddress = destinationAddress;
        this.prompt = prompt;
    }

    protected CallNowAction() {
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeUTF(destinationAddress);
        out.writeUTF(prompt);
        out.flush();
        return bout.toByteArray();
    }

    public static CallNowAction fromBytes(byte[] data) throws IOException {
        CallNowAction record = new CallNowAction();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        record.destinationAddress = in.readUTF();
        record.prompt = in.readUTF();
        return record;
    }
}
