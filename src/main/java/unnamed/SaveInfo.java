package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Plain data holder for a saved entry's metadata; it is read only and has no toBytes, so the field
 * order in fromBytes defines the format by itself.
 */
public final class SaveInfo {

    public String name = "";

    public String version = "";

    public String author = "";

    public String path = "";

    public String description = "";

    /**
     * Integer.MIN_VALUE marks an unset level until fromBytes or a caller assigns one.
     */
    public int minLevel = Integer.MIN_VALUE;

    public int maxLevel = Integer.MIN_VALUE;

    public int count = 0;

    public int flags = 0;

    public int revision = Integer.MIN_VALUE;

    public SaveInfo(String name, String version, String author, String path, String description) {
        this.name = name;
        this.version = version;
        this.author = author;
        this.path = path;
        this.description = description;
    }

    protected SaveInfo() {
    }

    public static SaveInfo fromBytes(byte[] data) throws IOException {

        SaveInfo record = new SaveInfo();
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);

        record.name = in.readUTF();
        record.version = in.readUTF();
        record.author = in.readUTF();
        record.path = in.readUTF();
        record.description = in.readUTF();
        // The five strings come first, then count and flags before the levels; any change to this
        // order breaks existing data.
        record.count = in.readInt();
        record.flags = in.readInt();
        record.minLevel = in.readInt();
        record.maxLevel = in.readInt();
        record.revision = in.readInt();

        return record;
    }
}
