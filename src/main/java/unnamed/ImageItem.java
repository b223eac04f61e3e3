package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

/**
 * Holds an image with its bounds, a label and a text, plus a static helper that encodes an
 * Image as an uncompressed 24-bit BMP.
 */
public class ImageItem
{

    public int x, y, width, height;
    public Image icon;
    public String label;
    public String text;
    
    /**
     * The BMP is bottom-up with 3 bytes per pixel and alpha dropped. For w=4, h=2: rowbytes=12,
     * pad=0, filesize=54+2*12=78.
     */
    public static byte[] toBmpBytes(Image image) {
        try {
            final int w = image.getWidth();
            final int h = image.getHeight();
            final int[] rgb = new int[w*h];
            image.getRGB(rgb, 0, w, 0, 0, w, h);
            // rgb now holds w*h pixels in format 0xAARRGGBB
            final int pad = (4 - w % 4) % 4;
            final int rowbytes = 3*w + pad;
            // A 14-byte BITMAPFILEHEADER followed by a 40-byte BITMAPINFOHEADER, so pixel data
            // starts at byte 54.
            final int dataoffset = 14+40;
            final int filesize = dataoffset + h*rowbytes;

            // The buffer is sized to the expected file size, and that size is checked against the
            // bytes actually written.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(filesize);
            // DataOutputStream writes big-endian but BMP fields are little-endian, so nonzero
            // multi-byte fields go through reverseInt/reverseShort. Zero needs no swap.
            final DataOutputStream dos = new DataOutputStream(baos);
            //write BITMAPFILEHEADER
            // magic bytes at offset 0
            dos.writeByte( 'B' );
            dos.writeByte( 'M' );
            // file size BITMAPFILEHEADER.bfSize
            dos.writeInt( reverseInt( filesize ) );
            // 2 x reserved BITMAPFILEHEADER.bfReserved1, BITMAPFILEHEADER.bfReserved2
            dos.writeInt( 0 );
            // data offset (offset to the image data BITMAPFILEHEADER.bfOffsetBits)
            dos.writeInt( reverseInt( dataoffset ) );

            //write BITMAPINFOHEADER
            // the size of this header BITMAPINFOHEADER.biSize
            dos.writeInt( reverseInt( 40 ) );
            // width BITMAPINFOHEADER.biWidth
            dos.writeInt( reverseInt( w ) );
            // height BITMAPINFOHEADER.biHeight
            dos.writeInt( reverseInt( h ) );
            // the number of colour planes BITMAPINFOHEADER.biPlanes
            dos.writeShort( reverseShort( (short) 1 ) );
            // bits per pixel BITMAPINFOHEADER.biBitCount
            dos.writeShort( reverseShort( (short) (3*8) ) );
            // compression BITMAPINFOHEADER.biCompression
            dos.writeInt( 0 );
            // size of raw image data BITMAPINFOHEADER.biSizeImage
            dos.writeInt( 0 );
            // X pixels per metre BITMAPINFOHEADER.biXPelsPerMeter
            dos.writeInt( 0 );
            // Y pixels per metre BITMAPINFOHEADER.biYPelsPerMeter
            dos.writeInt( 0 );
            // unused BITMAPINFOHEADER.biClrUsed
            dos.writeInt( 0 );
            // unused BITMAPINFOHEADER.biClrImportant
            dos.writeInt( 0 );

            // A positive biHeight means bottom-up rows, so the last image row is written first.
            for(int y = h-1; y >= 0; --y) {
                for(int x = 0; x < w; ++x) {
                    final int pixel = rgb[x+y*w];
                    // Bytes go out as blue, green, red; the alpha byte of 0xAARRGGBB is discarded.
                    dos.writeByte( pixel & 0xff );
                    dos.writeByte( (pixel >>> 8) & 0xff );
                    dos.writeByte( (pixel >>> 16) & 0xff );
                }
                for (int i = 0; i < pad; ++i) {
                    dos.writeByte( 0 );
                }
            }

            final byte[] bytes = baos.toByteArray();
            baos.close();
            // Any disagreement between the header size and the written bytes is reported as a
            // RuntimeException rather than returning a corrupt file.
            if(bytes.length != filesize) {
                throw new RuntimeException("bad math");
            }
            return bytes;
        } catch (final Throwable t) {
            // Any Throwable from getRGB or the stream propagates unchanged and unchecked.
            throw rethrow(t);
        }
    }
    // Reverse order of bytes in an int
    private static int reverseInt(final int i) {
        // The top byte is taken with >>> so the sign bit does not spread; the other bytes are
        // masked. 0x12345678 becomes 0x78563412.
        return (i & 0xff) << 24 | ((i >> 8) & 0xff) << 16 | ((i >> 16) & 0xff) << 8 | (i >>> 24);
    }
    // Reverse order of bytes in a short
    private static short reverseShort(final short i) {
        // 0x0001 becomes 0x0100.
        return (short)( (i & 0xff) << 8 | (i >> 8) & 0xff);
    }

    public ImageItem() {        
    }
    
    /**
     * The caption argument becomes the label; the text field stays "" until setText is
     * called. Bounds start at 0.
     */
    public ImageItem(final String iconname, final String caption, final Image iconimage) {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        icon = null;
        label = "";
        this.text = "";
        label = caption;
        icon = iconimage;
    }

    /**
     * Shrinks proportionally to fit maxw by maxh and never enlarges; a non-positive bound does
     * nothing. Width is fitted first, then height is tested on the result. For 200x100 into
     * 100x40: 100x50, then 80x40. Requires icon to be non-null.
     */
    public void fitIcon(final int maxw, final int maxh) {
        if (maxw > 0 && maxh > 0) {
            int w = icon.getWidth(), h = icon.getHeight();
            if(w > maxw) {
                icon = ScreenLayout.scaleImage(icon, maxw, h*maxw/w);
            }
            w = icon.getWidth(); h = icon.getHeight();
            if(h > maxh) {
                icon = ScreenLayout.scaleImage(icon, w*maxh/h, maxh);
            }
        }
    }
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        x = left;
        y = top;
        width = right;
        height = bottom;
    }

    public void setText(final String caption) {
        this.text = caption;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Under erasure the cast is unchecked, so the throwable is thrown as is. The return type
        // lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }

}
