package unnamed;

import com.jcraft.jzlib.Inflater;
import com.jcraft.jzlib.JZlib;

/**
 * Inflates deflate data through JZlib; with nowrap the data has no zlib header, as in zip
 * entries.
 */
public final class Decompressor {
    private final boolean nowrap;

    private final Inflater z = new Inflater();

    public Decompressor(boolean nowrap) {
        this.nowrap = nowrap;
        this.z.init(nowrap);
    }

    public void setInput(byte[] b, int off, int len) {
        this.z.setInput(b, off, len, false);
    }

    /**
     * Returns the number of bytes written to b; 0 when more input is needed or the data ended.
     */
    public int inflate(byte[] b, int off, int len) throws InflateException {
        this.z.setOutput(b, off, len);
        int err = this.z.inflate(JZlib.Z_NO_FLUSH);
        if (err != JZlib.Z_OK && err != JZlib.Z_STREAM_END && err != JZlib.Z_BUF_ERROR)
            throw new InflateException();
        return len - this.z.getAvailOut();
    }

    public boolean finished() {
        return this.z.finished();
    }

    public boolean needsInput() {
        return this.z.getAvailIn() == 0;
    }

    // Input bytes not yet used; they end at the end of the last input.
    public int getRemaining() {
        return this.z.getAvailIn();
    }

    public long getBytesRead() {
        return this.z.getTotalIn();
    }

    public long getBytesWritten() {
        return this.z.getTotalOut();
    }

    public void reset() {
        this.z.init(this.nowrap);
    }
}
