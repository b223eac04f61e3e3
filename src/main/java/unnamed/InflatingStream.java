package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads compressed data from stream and hands back what the inflater makes of it. The subclass
 * reads headers from the same buffer, so buf and bufferEnd are shared with it.
 */
public abstract class InflatingStream extends InputStream {
    protected InputStream stream;

    protected Decompressor inflater;

    protected byte[] buf;

    // The number of valid bytes in buf.
    protected int bufferEnd;

    public InflatingStream(InputStream in, Decompressor inflater) {
        this.stream = in;
        this.inflater = inflater;
        this.buf = new byte[2048];
    }

    /**
     * Returns -1 once the inflater has finished; an input that ends before that throws.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        for (;;) {
            int count;
            try {
                count = this.inflater.inflate(b, off, len);
            } catch (InflateException e) {
                throw new AppIOException();
            }
            if (count > 0)
                return count;
            if (this.inflater.finished())
                return -1;
            if (!this.inflater.needsInput())
                throw new AppIOException();
            refill();
        }
    }

    private void refill() throws IOException {
        this.bufferEnd = this.stream.read(this.buf, 0, this.buf.length);
        if (this.bufferEnd < 0)
            throw new AppIOException();
        this.inflater.setInput(this.buf, 0, this.bufferEnd);
    }

    public void close() throws IOException {
        this.stream.close();
    }
}
