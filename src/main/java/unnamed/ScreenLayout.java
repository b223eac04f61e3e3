package unnamed;

import com.evrarex.Midlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen metrics are held in static fields shared by all instances and recomputed by updateLayout.
 */
public class ScreenLayout {

    protected final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    protected final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    protected final Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    protected final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    protected final Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Font heights are narrowed to a byte, which assumes every height is under 128 pixels.
     */
    protected final byte titleHeight = (byte) boldFont.getHeight();

    protected final byte lineHeight = (byte) regularFont.getHeight();

    protected final byte largeHeight = (byte) largeFont.getHeight();

    protected final byte smallHeight;

    protected final byte angleWidth;

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static int barY = 0;

    public static int gap = 0;

    public static int contentHeight = 0;

    public static int barHeight = 0;

    public static int bottomBarHeight = 0;

    public static int itemSpacing = 0;

    public static int lineSpacing = 0;

    public static int indent = 0;

    public static int margin = 0;

    protected final char[] punctuation;

    public static String titleText = "";

    public static String centerText = "";

    public static String rightText = "";

    public static String manufacturer = "";

    public static final int platformOffset;

    public ScreenLayout() {

        // The result of this call is discarded.
        this.boldSmallFont.getHeight();
        this.smallHeight = (byte) this.smallFont.getHeight();
        // Width of "<" in the small font.
        this.angleWidth = (byte) this.smallFont.stringWidth("<");

        this.punctuation = new char[]{'.', ',', '\'', '?', '!', '"', '-', '(', ')', '@', '/', ':', '_', ';', '+', '&', '%', '*', '=', '<', '>', '\u00a3', '\u20ac', '$', '\u00a5', '\u00a4', '[', ']', '{', '}', '\\', '~', '^', '`', '\u00a1', '\u00bf', '\u00a7', '#', '|'};
    }

    /***
     * Recomputes the layout metrics for the given screen size.
     *
     * @return true if the size was unchanged and nothing was recomputed
     */
    public final boolean updateLayout(int screenWidth, int screenHeight) {

        // if the width and height haven't changed
        if (ScreenLayout.screenWidth == screenWidth && ScreenLayout.screenHeight == screenHeight) {
            return true; // nothing left to do
        }

        ScreenLayout.screenWidth = screenWidth;
        ScreenLayout.screenHeight = screenHeight;

        // On a 20-pixel line height, barY = 24, gap = 20 * 15 / 10 = 30, and on a 320-pixel screen
        // barHeight = 64.
        ScreenLayout.barY = this.lineHeight + 4;
        ScreenLayout.gap = this.lineHeight * 15 / 10;
        ScreenLayout.barHeight = 20 * ScreenLayout.screenHeight / 100;

        // wider screens get a taller bottom bar
        if (ScreenLayout.screenWidth > 240) {
            ScreenLayout.bottomBarHeight = this.largeHeight + this.smallHeight / 2;
        } else {
            ScreenLayout.bottomBarHeight = this.titleHeight;
        }

        // compute the total height of the standard content box
        ScreenLayout.contentHeight = ScreenLayout.screenHeight - ScreenLayout.barY - ScreenLayout.gap - ScreenLayout.barHeight - 2 - ScreenLayout.bottomBarHeight;

        // define spacing and indenting constants based on the screen size
        if (ScreenLayout.screenWidth > 240) {

            ScreenLayout.itemSpacing = 5 * 8;
            ScreenLayout.lineSpacing = 15;
            ScreenLayout.margin = 12;
            ScreenLayout.indent = 12;

        } // otherwise we're at 240 or less
        else {

            ScreenLayout.itemSpacing = 5 * 4;
            ScreenLayout.lineSpacing = 6;
            ScreenLayout.margin = 4;
            ScreenLayout.indent = 2;
        }

        return false;
    }

    /***
     * Scales an image to the given size by nearest-neighbour sampling of its pixels.
     *
     * @see stretchImage
     *
     * @return the image passed in if it already has the given width and height,
     * otherwise a new scaled image of that size.
     */
    public static Image scaleImage(Image image, int width, int height) {

        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();

        // if the image's dimensions match the prescribed dimensions nothing to do
        if (originalWidth == width && originalHeight == height) {
            return image; // So pass the original image back
        }

        // Otherwise, create a buffer large enough to contain all the image's pixels
        int[] pixels = new int[originalWidth * originalHeight];

        // Retrieving the image's pixels
        image.getRGB(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);

        int[] newPixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Multiplying before dividing keeps integer precision, and the index always stays
                // within the source bounds.
                newPixels[y * width + x] = pixels[y * originalHeight / height * originalWidth + x * originalWidth / width];
            }
        }

        System.gc();

        // Return the new RGB image with scaled proportions
        return Image.createRGBImage(newPixels, width, height, true);
    }

    /***
     * Scales an image by stretching it column by column along x, then row by
     * row along y.
     *
     * @param image The image to scale.
     * @param width The target width of the image.
     * @param height The target height of the image.
     *
     * @return A new image of the given size.
     */
    public static Image stretchImage(Image image, int width, int height) {

        int originalWidth = image.getWidth(); // create the requisite width and height integers
        int originalHeight = image.getHeight(); // and get their values

        Image first = Image.createImage(width, originalHeight); // create the initial image
        Graphics graphics = first.getGraphics(); // and a graphics object out of it

        // Computing 16.16 fixed-point x scale increment
        int xScale = (originalWidth << 16) / width;
        // Starting at half a step samples each target column at a source pixel's center.
        int xFraction = xScale / 2;

        // Stretching the image along the x axis
        for (int i = 0; i < width; i++) {
            graphics.setClip(i, 0, 1, originalHeight);
            // The clip is one column wide, and shifting the image left puts the wanted source
            // column under column i.
            graphics.drawImage(image, i - (xFraction >> 16), 0, Graphics.LEFT | Graphics.TOP);
            xFraction += xScale;
        }

        Image second = Image.createImage(width, height);
        graphics = second.getGraphics();

        // Compute 16.16 fixed-point y increment
        int yScale = (originalHeight << 16) / height;
        int yFraction = yScale / 2;

        // Redraw the image along the y axis
        for (int i = 0; i < height; i++) {
            graphics.setClip(0, i, width, 1);
            // The second pass samples the already-widened image row by row.
            graphics.drawImage(first, 0, i - (yFraction >> 16), Graphics.LEFT | Graphics.TOP);
            yFraction += yScale;
        }

        return second;
    }

    /***
     * Tiles a translucent white 10x10 pattern across the screen width between
     * the given rows.
     */
    protected static void fillPattern(Graphics graphics, int topMargin, int heightBefore) {

        int[] pattern = new int[100];

        for (int i = 0; i < 100; i++) {
            // The value 0x55ffffff is white at about one-third opacity.
            pattern[i] = 0x55ffffff;
        }

        Image patternImage = Image.createRGBImage(pattern, 10, 10, true);
        System.gc();

        // The last tile may spill past the edges, where the graphics clip or screen bounds cut it
        // off.
        for (int col = 0; col < ScreenLayout.screenWidth; col += patternImage.getWidth()) {
            for (int row = topMargin; row < heightBefore; row += patternImage.getHeight()) {
                graphics.drawImage(patternImage, col, row, Graphics.LEFT | Graphics.TOP);
            }
        }

        System.gc();
    }

    protected static void drawBorder(Graphics graphics, int color) {

        graphics.setColor(color);
        // The rectangle surrounds the bar below the content area, and its height of barHeight + 1
        // covers both the top and bottom edge lines.
        graphics.drawRect(0, ScreenLayout.barY + ScreenLayout.gap + ScreenLayout.contentHeight, ScreenLayout.screenWidth - 1, ScreenLayout.barHeight + 1);
    }

    /***
     * Draws the bottom bar with left, centered and right aligned labels.
     */
    public final void drawTitleBar(Graphics graphics, String leftText, String centerText, String rightText) {

        ScreenLayout.titleText = leftText;
        ScreenLayout.centerText = centerText;
        ScreenLayout.rightText = rightText;

        graphics.setColor(0x00003577);
        graphics.fillRect(0, ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight, ScreenLayout.screenWidth, ScreenLayout.bottomBarHeight);

        graphics.setColor(0x00ffffff);
        graphics.setFont(this.regularFont);

        // All three labels are centered vertically inside the bar, so a 20-pixel line in a
        // 30-pixel bar starts 5 pixels down.
        graphics.drawString(ScreenLayout.titleText, 0, ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight + (ScreenLayout.bottomBarHeight - this.lineHeight) / 2, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(ScreenLayout.centerText, (ScreenLayout.screenWidth - this.regularFont.stringWidth(ScreenLayout.centerText)) / 2, ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight + (ScreenLayout.bottomBarHeight - this.lineHeight) / 2, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(ScreenLayout.rightText, ScreenLayout.screenWidth - this.regularFont.stringWidth(ScreenLayout.rightText), ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight + (ScreenLayout.bottomBarHeight - this.lineHeight) / 2, Graphics.LEFT | Graphics.TOP);
    }

    static {
        // platformOffset is fixed once per class load, with 0 on "samsung" and 5 on every other
        // platform.
        platformOffset = Midlet.platform().equals("samsung") ? 0 : 5;
    }
}
