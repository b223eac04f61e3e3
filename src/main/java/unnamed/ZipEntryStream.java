package unnamed;

import com.jcraft.jzlib.CRC32;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class ZipEntryStream extends InflatingStream {
    private CRC32 crc;

    private ArchiveEntry currentEntry;

    private int compressedSize;

    private int size;

    private int method;

    private int flags;

    private int available;

    private boolean entryEnded;

    /**
     * Creates a new Input stream that decompresses zip files read.
     *
     * @param in the input stream to read from
     */
    public ZipEntryStream(InputStream in) {
	super(in, new Decompressor(true));
	this.crc = new CRC32();
	this.currentEntry = null;
    }

    /**
     * Fills the buffer with more data to decompress.
     */
    private void fill() throws IOException {
	// bufferEnd and available are set together so that bufferEnd - available is always the index
	// of the next unread byte; a read of -1 at end of stream leaves both negative, which callers
	// treat as empty.
	this.available = this.bufferEnd = this.stream.read(this.buf, 0,
		this.buf.length);
    }

    /**
     * Copies buffered data into the given array, refilling the
     * buffer when it is empty.
     *
     * @param b    The buffer to read in
     * @param off  The offset in the buffer
     * @param len  The maximum length to get.
     * @return The amount of data read, or -1 if no data is left.
     */
    private int readBuffer(byte[] b, int off, int len)
	    throws IOException {
	if (this.available <= 0) {
	    fill();
	    if (this.available <= 0) {
		return -1;
	    }
	}
	if (len > this.available) {
	    len = this.available;
	}
	// Unread bytes sit at the tail of buf, ending at bufferEnd; for example bufferEnd 100 and
	// available 30 start the copy at index 70.
	System.arraycopy(this.buf, this.bufferEnd - this.available,
		b, off, len);
	this.available -= len;
	return len;
    }

    /**
     * Fills the whole buffer.
     *
     * @param b    The buffer to read in
     * @exception EOFException if the stream ended before the buffer was full.
     */
    private void readFully(byte[] b) throws IOException {
	int off = 0;
	int len = b.length;
	while (len > 0) {
	    int count = readBuffer(b, off, len);
	    if (count == -1) {
		throw new EOFException();
	    }
	    off += count;
	    len -= count;
	}
    }

    /**
     * Read an unsigned byte from the stream.
     * @return the byte.
     * @exception AppIOException if the stream ended.
     */
    private int readByte() throws IOException {
	if (this.available <= 0) {
	    fill();
	    if (this.available <= 0) {
		throw new AppIOException();
	    }
	}
	// Post-decrementing available moves the read position forward by one, keeping bufferEnd -
	// available pointing at the next unread byte.
	return this.buf[this.bufferEnd - this.available--] & 0xff;
    }

    /**
     * Reads an unsigned little-endian short.
     * @return the value read.
     * @exception AppIOException if the stream ended.
     */
    private int readShort() throws IOException {
	return (readByte() | (readByte() << 8));
    }

    /**
     * Reads a little-endian int.
     * @return the value read.
     * @exception AppIOException if the stream ended.
     */
    private int readInt() throws IOException {
	// The low short comes first; the result is a signed int, so values of 0x80000000 and above
	// come out negative and are masked with 0xffffffffL where stored as long.
	return (readShort() | (readShort() << 16));
    }

    /**
     * Opens the next entry from the zip archive, and returns it.
     * Automatically closes the previous entry if neccessary.  A new
     * stream can then be read with the read() method.
     *
     * @return the entry that was opened, or null if there was no
     * entry, i.e. the end of the zip archive was reached.
     * @exception IOException if the actual file is not a zip file,
     * or if a i/o error occured.
     */
    public final ArchiveEntry getNextEntry() throws IOException {
	if (this.crc == null)
	    throw new IOException("Stream closed.");
	if (this.currentEntry != null)
	    closeEntry();

	// A central directory signature means no more local entries follow, so the stream is closed
	// and null marks the end of the archive.
	int header = readInt();
	if (header == 0x02014b50) {
	    /* central header found, close the actual stream */
	    close();
	    return null;
	}

	if (header != 0x04034b50) {
	    new StringBuffer().append("Wrong Local header signature: ").append(Integer.toHexString(header)).toString();
	    throw new AppIOException();
	}
	/* skip version & extract */
	readShort();
	this.flags = readShort();
	this.method = readShort();
	int dostime = readInt();
	int crc = readInt();
	this.compressedSize = readInt();
	this.size = readInt();
	int nameLen = readShort();
	int extraLen = readShort();

	/* stored entries must not be compressed */
	if (this.method == 0
		&& (this.compressedSize != this.size))
	    throw new AppIOException();

	byte[] buffer = new byte[nameLen];
	readFully(buffer);

	String name;
	try {
	    name = new String(buffer, "UTF-8");
	} catch (UnsupportedEncodingException uee) {
	    throw new ValueError(uee);
	}
	this.currentEntry = new ArchiveEntry(name);


	this.entryEnded = false;
	/* only stored (0) and deflated (8) entries are supported */
	if (this.method != 0 && this.method != 8)
	    throw new IllegalArgumentException();
	// With bit 3 set, the header's CRC and size fields are not used; the values come from the data
	// descriptor after the compressed data, read in read().
	if ((this.flags & 8) == 0) {
	    this.currentEntry.setCrc(crc & 0xffffffffL);
	    this.currentEntry.setSize(this.size & 0xffffffffL);
	}
	this.currentEntry.markFinal(dostime);
	if (extraLen > 0) {
	    byte[] extra = new byte[extraLen];
	    readFully(extra);
	    if (extra != null && extra.length > 65535)
		throw new IllegalArgumentException();
	}

	// Header bytes already buffered past the local header belong to the compressed data; they are
	// moved to the front of buf and handed to the inflater so they are not skipped.
	if (this.method == 8 && this.available > 0) {
	    System.arraycopy(this.buf, this.bufferEnd - this.available,
		    this.buf, 0, this.available);
	    this.bufferEnd = this.available;
	    this.available = 0;
	    this.inflater.setInput(this.buf, 0, this.bufferEnd);
	}
	return this.currentEntry;
    }

    /**
     * Closes the current entry.
     * @exception IOException if a i/o error occured.
     */
    private void closeEntry() throws IOException {
	if (this.crc == null)
	    throw new IOException("Stream closed.");

	if (this.currentEntry == null) {
	    /* no entry to close */
	    return;
	}

	// For deflated data the raw buffer was handed to the inflater, so the unconsumed count comes
	// from the inflater rather than from available.
	if (this.method == 8) {
	    if ((this.flags & 8) != 0) {
		/* We don't know how much we must skip, read until
		 * end.
		 */
		byte[] tmp = new byte[2048];
		// Draining through read() lets it parse the data descriptor and end the entry, since the
		// compressed length is not known in advance.
		while (read(tmp) > 0)
		    ;
		/* read will close this entry */
		return;
	    }
	    this.compressedSize -= this.inflater.getBytesRead();
	    this.available = this.inflater.getRemaining();
	}
	// If the rest of the entry lies in the buffer, only available is reduced; otherwise the buffer
	// is dropped and the rest is skipped on the underlying stream.
	if (this.available > this.compressedSize
		&& this.compressedSize >= 0)
	    this.available -= this.compressedSize;
	else {
	    this.compressedSize -= this.available;
	    this.available = 0;
	    while (this.compressedSize != 0) {
		long skipped;
		skipped = this.stream.skip(this.compressedSize & 0xffffffffL);
		// A skip that makes no progress is treated as a truncated archive instead of looping
		// forever.
		if (skipped <= 0) {
		    throw new AppIOException();
		}
		this.compressedSize -= skipped;
	    }
	}
	this.size = 0;
	this.crc.reset();
	if (this.method == 8)
	    this.inflater.reset();
	this.currentEntry = null;
	this.entryEnded = true;
    }

    public final int available() {
	// 1 only signals that the current entry may have more data; it is not a byte count.
	return this.entryEnded ? 0 : 1;
    }

    /**
     * Reads a byte from the current zip entry.
     * @return the byte or -1 if the end of the entry has been
     * reached.
     */
    public final int read() throws IOException {
	byte[] b = new byte[1];
	if (read(b, 0, 1) <= 0)
	    return -1;
	return b[0] & 0xff;
    }

    /**
     * Reads a block of bytes from the current zip entry.
     * @return the number of bytes read, or -1 if the end of the
     * entry has been reached.
     */
    public final int read(byte[] b, int off, int len) throws IOException {
	/* Handle some easy cases. */
	if (len == 0)
	    return 0;
	if (this.crc == null)
	    throw new IOException("Stream closed.");

	if (this.currentEntry == null)
	    return -1;

	/* The following are used to determine the end of the
	 * stream for the different types. */
	boolean finished = false;

	switch (this.method) {
	    case 8 :
		if ((len = super.read(b, off, len)) < 0) {
		    // super.read returns negative when inflation stopped; if the inflater has not
		    // finished, the compressed data ended before the deflate stream did.
		    if (!this.inflater.finished())
			throw new AppIOException();

		    // Input bytes the inflater did not consume belong to whatever follows the entry, so
		    // they become readable through readBuffer again.
		    this.available = this.inflater.getRemaining();

		    if ((this.flags & 8) != 0) {
			/* a data descriptor follows the entry data */
			if (readInt() != 0x08074b50)
			    throw new AppIOException();
			this.currentEntry.setCrc(readInt() & 0xffffffffL);
			this.compressedSize = readInt();
			this.size = readInt();
			this.currentEntry.setSize(this.size & 0xffffffffL);
		    }

		    // The inflater's counts must match the sizes from the header or descriptor, otherwise
		    // the entry is rejected.
		    if (this.inflater.getBytesRead() != this.compressedSize ||
			    this.inflater.getBytesWritten() != this.size) {
			    new StringBuffer().append("size mismatch: ").append(this.compressedSize).append(";").append(this.size).append(" <-> ").append(this.inflater.getBytesRead()).append(";").append(this.inflater.getBytesWritten()).toString();
			    throw new AppIOException();
			}
			this.inflater.reset();
			finished = true;
		    }
		    break;
	    case 0 :
		// Stored entries read at most the remaining compressedSize so the next header is left in
		// the buffer.
		if (len > this.compressedSize
			&& this.compressedSize >= 0)
		    len = this.compressedSize;
		if ((len = readBuffer(b, off, len)) > 0) {
		    this.compressedSize -= len;
		    this.size -= len;
		}
		if (this.compressedSize == 0)
		    finished = true;
		else if (len < 0) {
		    throw new AppIOException();
		}
		break;
	}
	if (len > 0)
	    this.crc.update(b, off, len);
	if (finished) {
	    // The CRC over all bytes returned for the entry must equal the expected value before the
	    // entry counts as finished.
	    if ((this.crc.getValue() & 0xffffffffL) != this.currentEntry.getCrc())
		throw new AppIOException();
	    this.crc.reset();
	    this.currentEntry = null;
	    this.entryEnded = true;
	}
	return len;
    }

    /**
     * Closes the zip file.
     * @exception IOException if a i/o error occured.
     */
    public final void close() throws IOException {
	super.close();
	// A null crc is the closed marker that the other methods check.
	this.crc = null;
	this.currentEntry = null;
	this.entryEnded = true;
    }
}
