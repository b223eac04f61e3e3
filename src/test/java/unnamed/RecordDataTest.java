package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import org.junit.Test;

public class RecordDataTest {
    @Test
    public void readsTheFieldsInWriterOrderAndRefusesAShortRecord() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("box");
        out.writeInt(2);
        out.writeInt(30);
        out.writeUTF("http://127.0.0.1/a.png");
        out.writeUTF("a.png");
        out.writeUTF("a box");
        out.writeBoolean(true);
        out.writeUTF("label");
        out.writeInt(-1);
        out.writeInt(9);
        byte[] record = bytes.toByteArray();
        RecordData data = RecordData.fromBytes(record);
        assertEquals("box", data.name);
        assertEquals(30, data.length);
        assertEquals("a.png", data.path);
        assertTrue(data.enabled);
        assertEquals(9, data.maxScore);
        byte[] shortRecord = new byte[record.length - 4];
        System.arraycopy(record, 0, shortRecord, 0, shortRecord.length);
        try {
            RecordData.fromBytes(shortRecord);
            fail();
        } catch (EOFException expected) {
        }
    }
}
