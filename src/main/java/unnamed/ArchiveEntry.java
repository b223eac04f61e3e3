package unnamed;

/**
 * Representation of a single archive entry
 */

public final class ArchiveEntry {
    private final String name;
    private int crc;
    private byte flags = 0;

    public ArchiveEntry(String name) {
        int i = name.length();
        // The limit matches a 16-bit length field.
        if (i > 65535) {
            throw new IllegalArgumentException("name length is " + i);
        }
        this.name = name;
    }

    /**
     * Sets bit 0x10 and clears bit 0x08; the argument is ignored.
     */
    final void markFinal(int i) {
        flags |= 0x10;
        flags &= ~(0x8);
    }

    public final String getName() {
        return name;
    }

    /**
     * Only values that fit in 32 unsigned bits are accepted; the size itself is not kept, only
     * flag 0x01.
     */
    public final void setSize(long lng) {
        if ((lng & 0xffffffff00000000L) != 0) {
            throw new IllegalArgumentException();
        }
        flags |= 0x01;
    }

    public final void setCrc(long lng) {
        if ((lng & 0xffffffff00000000L) != 0) {
            throw new IllegalArgumentException();
        }
        // Kept as a signed int and read back unsigned through getCrc.
        crc = (int) lng;
        flags |= 0x04;
    }

    public final long getCrc() {
        // Returns -1 until setCrc has been called.
        if ((flags & 0x04) != 0) {
            return (crc & 0xffffffffL);
        } else {
            return -1;
        }
    }

    /**
     * Returns the name of this entry
     */
    public final String toString() {
        return name;
    }

    /**
     * Hash uses the name only; equals is not overridden, so equal names still differ as keys.
     */
    public final int hashCode() {
        return name.hashCode();
    }

}
