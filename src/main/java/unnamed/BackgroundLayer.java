package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an Image element of a document in the current box of a TextFlow and moves the flow past
 * it. The RecordData holds the element's rect, width, height, margins, mime-type, stored file name,
 * flush and id as name, rank, length, url, path, description, enabled and label.
 */
final class BackgroundLayer {
    private final TextFlow flow;
    private final RecordData item;
    private final int cursorX, cursorY, areaWidth, startX, startY, boxWidth, boxHeight;
    private final boolean last, pending;

    BackgroundLayer(TextFlow flow, RecordData item, int originX, int originY, int cursorX, int cursorY,
            int areaWidth, int startX, int startY, int boxWidth, int boxHeight, int scrollOffset, int anchorY,
            int contentBottom, boolean last, boolean inline, boolean pending) {
        this.flow = flow;
        this.item = item;
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        this.areaWidth = areaWidth;
        this.startX = startX;
        this.startY = startY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.last = last;
        this.pending = pending;
    }

    /**
     * rect is "tiled" or "centered" for a box background, "x1 y1 x2 y2" for a fixed place, else
     * left, right or center in the text flow. Nothing is drawn while the flow only measures.
     */
    void paint(Graphics g) {
        Image image;
        try {
            byte[] data = AppUtils.cache.loadBytes(this.item.description);
            image = Image.createImage(data, 0, data.length);
            if (this.item.rank > 0 && this.item.length > 0)
                image = ScreenLayout.stretchImage(image, this.item.rank, this.item.length);
        } catch (Exception e) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // Margins are "top right bottom left".
        String[] m = TextFlow.split(this.item.url, " ", 4);
        int top = m[0] == null ? 0 : TextFlow.parsePixels(m[0], this.boxHeight);
        int right = m[1] == null ? 0 : TextFlow.parsePixels(m[1], this.boxWidth);
        int bottom = m[2] == null ? 0 : TextFlow.parsePixels(m[2], this.boxHeight);
        int left = m[3] == null ? 0 : TextFlow.parsePixels(m[3], this.boxWidth);
        String align = this.item.name;
        String[] place = TextFlow.split(align, " ", 4);
        if (align.equalsIgnoreCase("tiled") || align.equalsIgnoreCase("centered")) {
            if (!this.pending) {
                if (align.equalsIgnoreCase("centered")) {
                    g.drawImage(image, this.startX + this.boxWidth / 2, this.startY + this.boxHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    for (int y = this.startY; y < this.startY + this.boxHeight; y += h)
                        for (int x = this.startX; x < this.startX + this.boxWidth; x += w)
                            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
            this.flow.applyBackgroundMode(align);
        } else if (place[3] != null) {
            int x = this.startX + TextFlow.parsePixels(place[0], this.boxWidth);
            int y = this.startY + TextFlow.parsePixels(place[1], this.boxHeight);
            if (!this.pending)
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            this.flow.placeBlock(align, x, y, w, h, this.last);
        } else {
            int x;
            if (align.equalsIgnoreCase("right")) {
                x = this.cursorX + this.areaWidth - right - w;
            } else if (align.equalsIgnoreCase("center")) {
                x = this.startX + (this.boxWidth - w) / 2;
            } else {
                align = "left";
                x = this.cursorX + left;
            }
            if (!this.pending)
                g.drawImage(image, x, this.cursorY + top, Graphics.TOP | Graphics.LEFT);
            this.flow.placeInline(align, x, this.cursorY, w, h + top, left, right, bottom, false, this.last);
        }
    }
}
