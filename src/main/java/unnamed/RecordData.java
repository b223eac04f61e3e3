package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * RecordData holds the fields of a stored resource record.
 */
public final class RecordData {

    /**
     * The name of this record.
     */
    public String name;

    /**
     * The index of this record in the record store.
     */
    public int rank;

    /**
     * The length of the data in bytes.
     */
    public int length;

    /**
     * The url of the file where the resource resides.
     */
    public String url;

    /**
     * The path to the resource after being unzipped.
     */
    public String path;

    /**
     * The textual description of the resource.
     */
    public String description;

    /**
     * Whether or not the resource has been enabled.
     */
    public boolean enabled;

    /**
     * The textual description of the resource currently
     * in use.
     */
    public String label;

    public int minScore;

    public int maxScore;

    /**
     * Creates a new record.
     * @param name The name of the record.
     * @param rank The index in the record store.
     * @param length The length of the data in bytes.
     * @param url The URL of the resource.
     * @param path The path to the resource.
     * @param description The description of the resource.
     * @param enabled Whether the resource is enabled.
     * @param label The label of the resource.
     */
    public RecordData(String name, int rank, int length, String url,
			String path, String description, boolean enabled,
			String label) {
		// minScore and maxScore default to Integer.MIN_VALUE, which no constructor argument
		// replaces.
		this.enabled = false;
		this.label = "";
		this.minScore = Integer.MIN_VALUE;
		this.maxScore = Integer.MIN_VALUE;
		this.name = name;
		this.rank = rank;
		this.length = length;
		this.url = url;
		this.path = path;
		this.description = description;
		this.enabled = enabled;
		this.label = label;
	}

    protected RecordData() {
    	this.name = "";
    	this.url = "";
    	this.path = "";
    	this.description = "";
    	this.enabled = false;
    	this.label = "";
    	this.minScore = Integer.MIN_VALUE;
		this.maxScore = Integer.MIN_VALUE;
	}

	/**
	 * Field order must match the writer exactly: name, rank, length, url, path, description,
	 * enabled, label, minScore, maxScore; a short record throws EOFException.
	 */
	public static RecordData
	fromBytes(byte[] record) throws IOException {
		RecordData data = new RecordData();
		ByteArrayInputStream bais = new ByteArrayInputStream(record);
		DataInputStream dis = new DataInputStream(bais);
		data.name = dis.readUTF();
		data.rank = dis.readInt();
		data.length = dis.readInt();
		data.url = dis.readUTF();
		data.path = dis.readUTF();
		data.description = dis.readUTF();
		data.enabled = dis.readBoolean();
		data.label = dis.readUTF();
		data.minScore  = dis.readInt();
		data.maxScore  = dis.readInt();
		return data;
	}

}
