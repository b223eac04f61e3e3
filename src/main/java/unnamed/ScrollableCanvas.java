/*
 * Draws a list of layout items, split into TextFlow rows, with an optional vertical scrollbar
 * along its right edge, either straight to a Graphics or into an off-screen buffer. The
 * constructor groups the items once and places the scrollbar; buffered use calls resetBuffer or
 * createBuffer, then renderBuffer or renderRows, then a crop method. Key presses go to every row
 * and move a cursor that positions the scrollbar thumb against itemCount, which is set from
 * outside. Items replaced through setItem are saved through AppUtils.cache on the next paint or
 * renderBuffer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollableCanvas extends Canvas {

    private TextFlow[]    rows = null;

    private Image                      buffer = null;
    private Graphics                   bufferGraphics = null;

    private Vector                     items = null;
    public boolean               keyHandled = false;
    public boolean               scrollable = false;
    private boolean              dirty = false;

    private int                  rowCount = 0;
    /**
     * Holds x, y, right and bottom in that order; right excludes a 5-pixel strip when the
     * scrollbar is drawn.
     */
    private int[]                bounds = new int[4];
    private int                  x = 0, y = 0;
    private String                     name = "";
    private boolean              scrollbarVisible = false;
    private int                  right = 0, bottom = 0, width = 0, height = 0;

    public int                   scrollOffset = 0;
    private int                  scrollbarX = 0;
    private int                  thumbX = 0;
    private int                        thumbWidth = 2;
    private int                  trackLength = 0;
    private int                        thumbBarWidth = 4;
    private int                  thumbLength = 0;
    private int                        cornerRadius = 5;
    /**
     * Selected step, kept between 0 and itemCount inclusive by keyPressed; here it only positions
     * the thumb.
     */
    private int                        cursor = 0;

    public int                   itemCount = 0;
    private int                  stepSize = 0;
    private int                  remainder = 0;
    private boolean              lastStepAdjusted = false;
    /**
     * While true, paintScrollbar reuses the stored step and thumb sizes; clear it after changing
     * itemCount so they are recomputed.
     */
    public boolean               thumbInitialized = false;

    public ScrollableCanvas(Vector items, int x, int y, int width, int height, String componentName, boolean drawScrollbar) {

        this.items = items;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        right = x + width;
        if (drawScrollbar) {
            right -= 5;
        }
        bottom = y + height;

        name = componentName;
        scrollbarVisible = drawScrollbar;

        updateBounds();
        buildRows();

        // The track is 2 pixels wide at x+width-3 and the thumb 4 pixels wide at x+width-4, so
        // both sit in the component's last 4 pixels.
        scrollbarX = x + width - 3;
        thumbX = x + width - 4;
        trackLength = height;
    }

    public final void resetBuffer(){

        buffer = null;
        bufferGraphics = null;
        // Sized from the origin rather than the component so rows can draw at their absolute x and
        // y; cropBuffer later cuts out the component's rectangle.
        buffer = Image.createImage(x + width, y + height);
        bufferGraphics = buffer.getGraphics();

        updateBounds();

    }

    public final void createBuffer() {

        buffer = null;
        bufferGraphics = null;
        // Leaves out the thumb's 4-pixel strip when the scrollbar is shown, matching the widths
        // used by renderRows and cropBufferToBounds.
        buffer = Image.createImage(x + (scrollbarVisible ? (width - thumbBarWidth) : width), y + height);
        bufferGraphics = buffer.getGraphics();

    }

    public final void updateBounds() {

        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = right;
        bounds[3] = bottom;

    }

    /**
     * Each SaveInfo starts a row that takes every following item up to the next SaveInfo; items
     * before the first SaveInfo join the first row. [Layer, regionA, text, regionB, image] gives
     * [Layer, regionA, text] starting at 0 and [regionB, image] starting at 3. With no SaveInfo
     * there are no rows.
     */
    private void buildRows() {

        int size = items.size();
        int nRows = 0;
        Object obj;

        // count rows
        int count = items.size();
        for( int i = 0; i < count; i++ ){
            if( ( obj = items.elementAt(i) )instanceof SaveInfo ){
                nRows++;
            }
        }

        rowCount = nRows;
        rows = new TextFlow[rowCount];

        int n = 0;
        Vector temp = new Vector();
        int lastStart = 0;

        for( int i = 0; i < size; i++ ){
            obj = items.elementAt(i);

            if( obj instanceof SaveInfo ){
                if( n != 0 ){
                    rows[n-1] = new TextFlow( this, temp, n - 1, lastStart, (scrollbarVisible ? width - 5 : width), height, x, y );
                    temp.removeAllElements();
                    lastStart = i;
                }
                n++;
            }

            temp.addElement(obj);
        }

        if( rowCount > 0 ){
            // The last group has no following SaveInfo to close it, so it is built here.
            rows[n-1] = new TextFlow( this, temp, n - 1, lastStart, (scrollbarVisible ? width - 5 : width), height, x, y );
        }
    }

    public final void setItem(Object obj, int i) {

        dirty = true;
        items.setElementAt(obj, i);

    }

    public final void paint(Graphics g) {

        for (int i = 0; i < rowCount; i++) {
            rows[i].paint(g);
        }
        // The clip spans the full width so the scrollbar strip at the right edge is drawn.
        g.setClip( x, y, width, height );
        paintScrollbar(g);

        if( dirty ){
            AppUtils.cache.saveElements(items, name, scrollbarVisible);
        }
    }

    public final void renderBuffer() {

        for (int i = 0; i < rowCount; i++) {
            rows[i].paint(bufferGraphics);
        }
        bufferGraphics.setClip( x, y, width, height );
        paintScrollbar(bufferGraphics);

        if( dirty ){
            AppUtils.cache.saveElements(items, name, scrollbarVisible);
        }
    }

    public final void renderRows() {

        for (int i = 0; i < rowCount; i++) {
            rows[i].paint(bufferGraphics);
        }
        // Unlike renderBuffer, this draws no scrollbar and saves nothing.
        bufferGraphics.setClip( x, y, (scrollbarVisible ? width - thumbBarWidth : width), height );
    }

    private void paintScrollbar(Graphics g) {

        if (scrollbarVisible) {

            g.setColor(0x00999999);
            g.fillRoundRect(scrollbarX, y, thumbWidth, trackLength, cornerRadius, cornerRadius);

            if (itemCount > 0) {

                // Steps from fixBound on each add one pixel, spreading the remainder: a 105-pixel
                // track with 8 items has stepSize 10 and remainder 5, so fixBound is 3 and cursor
                // 8 puts the thumb at 80 + 5 = 85, ending at the track's end.
                int fixBound = itemCount - remainder;

                if (!thumbInitialized) {
                    lastStepAdjusted = false;
                    // The track is split into itemCount+2 equal steps and the thumb spans two: a
                    // 200-pixel track with 8 items gives stepSize 20 and thumbLength 40.
                    stepSize = (trackLength / (itemCount + 2));
                    thumbLength = stepSize * 2;
                    if (stepSize == 0){
                        stepSize = 1;
                    }
                    remainder = (trackLength % (itemCount + 2));
                    // A thumb under a twentieth of the track is enlarged: 98 items on a 100-pixel
                    // track give thumbLength 2, raised to 5, and the last item is then pinned to
                    // the bottom.
                    if ( thumbLength < (trackLength / 20) ){
                        lastStepAdjusted = true;
                        thumbLength = (trackLength / 20);
                    }
                    thumbInitialized = true;
                }

                g.setColor(0x00003577);

                if (cursor == 0) {
                    g.fillRoundRect(thumbX, y, thumbBarWidth, thumbLength, cornerRadius, cornerRadius);
                } else if ( ( lastStepAdjusted && cursor == (itemCount - 1) )
                    || ( (cursor * stepSize) + thumbLength + (cursor < fixBound ? 0 : cursor - fixBound ) ) > trackLength ){
                    // A thumb that would run past the track's end is drawn flush with its bottom
                    // instead.
                    g.fillRoundRect(thumbX, y + trackLength - thumbLength, thumbBarWidth, thumbLength, cornerRadius, cornerRadius);
                } else {
                    g.fillRoundRect(thumbX, y + (cursor * stepSize) + (cursor < fixBound ? 0 : cursor - fixBound ), thumbBarWidth, thumbLength, cornerRadius, cornerRadius);
                }
            }
        }

    }

    /**
     * i must be 0 to 3, in the order set by updateBounds; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int getBound(int i) {

        return bounds[i];

    }

    public final void setBound(int i, int value) {

        bounds[i] = value;

    }

    public final Image cropBuffer() {

        if (buffer != null) {
            // buffer now refers to the cropped copy while bufferGraphics still draws on the
            // uncropped image, so resetBuffer or createBuffer must run before rendering again.
            buffer = Image.createImage(buffer, x, y, width, height, Sprite.TRANS_NONE);
        }

        return buffer;

    }

    public final Image cropBufferToBounds() {

        if (buffer != null) {
            buffer = Image.createImage(buffer, x, y, (scrollbarVisible ? width - thumbBarWidth : width), height, Sprite.TRANS_NONE);
        }

        return buffer;

    }

    public final void keyPressed(int kCode) {

        keyHandled = false;
        // Every key code reaches each row before the cursor moves.
        for (int i = 0; i < rowCount; i++) {

            rows[i].scrollBy(kCode);

        }

        // raw device key codes: -2 = down, -1 = up
        switch (kCode) {
            case -2:
                cursor++;
                // The cursor may reach itemCount, one past the last item index.
                if (cursor > itemCount) {
                    cursor = itemCount;
                }
                break;
            case -1:
                cursor--;
                if (cursor < 0) {
                    cursor = 0;
                    return;
                }
                break;
        }
    }

}
