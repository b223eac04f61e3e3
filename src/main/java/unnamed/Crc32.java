package unnamed;

import com.jcraft.jzlib.CRC32;

/**
 * The CRC-32 of zip entries, worked out by JZlib.
 */
public final class Crc32 {
    private final CRC32 crc = new CRC32();

    public void update(byte[] b, int off, int len) {
        this.crc.update(b, off, len);
    }

    public long getValue() {
        return this.crc.getValue();
    }

    public void reset() {
        this.crc.reset();
    }
}
