/*
 * Shows a grid of characters followed by icons above the bottom bar, with a title row and the
 * selected item's label over it. The constructor counts the items, computes the layout and loads
 * the icons. drawFrame paints the band, the selection box and the cells. moveSelection changes
 * selected and scrolls firstRow so the selection stays within the visibleRows rows drawn. Index
 * selected runs over chars first, then labels, and icons are indexed the same way past the chars.
 */
package unnamed;

import com.evrarex.Midlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Grid picker used to select characters and icons such as smileys.
public final class EmoticonPicker extends ScreenLayout {

    /**
     * cellWidth is the pitch of the grid both across and down, while cellSize (the font height) is
     * the size of a glyph or icon inside a cell; firstRow is the first grid row on screen and
     * rowOffset the height of the grid area.
     */
    private int columns=0, rowCount=0, cellSize=0, cellWidth=0, totalItems=0, rowOffset=0, firstRow=0, visibleRows=0, gridY=0, gridX=0, textY=0;
    private Image []icons = null;
    private char []chars = null;
    private String []labels = null, iconNames=null;
    private boolean showLabel = false;
    private String title="", folder="", extension="";
    public boolean needsLayout = true;
    public int selected = 0;
    /**
     * Font choice depends on the value of manufacturer. Cell height and the label row both follow this
     * font.
     */
    private final Font font = manufacturer.equals("samsung") ? largeFont : regularFont;
    private final int fontHeight = font.getHeight();

    public EmoticonPicker(final String[] iconNames, final String[] labels, final String folder, final String extension, final char[] chars, final boolean showLabel, final String title)
    {
        this.labels = labels;
        this.chars = chars;
        this.showLabel = showLabel;
        this.title = title;
        columns = (screenWidth/2 >= screenHeight)? 15 : 9;

        this.iconNames=iconNames; this.folder=folder; this.extension=extension;
        // Items are counted from labels and chars, not from iconNames, so each label needs an icon
        // at the same index for drawCells.
        this.totalItems = (labels != null ? labels.length : 0) + (this.chars != null ? this.chars.length : 0);
        // Layout runs before loadIcons because icons are scaled against cellSize, which is only
        // set here.
        recalculateLayout();
        if(iconNames != null) {
            loadIcons(iconNames, folder, extension);
        }
    }

    /**
     * Landscape (width at least twice height) gets 15 columns. The grid uses 5 px margins on each
     * side and at most half the height above the bottom bar. rowCount is the number of rows rounded
     * up: 20 items in 7 columns give 3. At width 240, cellWidth=230/7=32.
     */
    private void recalculateLayout() {
        columns = (screenWidth/2 >= screenHeight) ? 15 : 7;
        cellWidth = (screenWidth-10) / columns;
        cellSize = fontHeight;
        // Rows are as tall as cells are wide, and the grid may take half the space above the
        // bottom bar: height 320 with a 40 px bar and cellWidth 32 gives 140/32 = 4 rows, cut to
        // rowCount if there are fewer.
        visibleRows = ((screenHeight-bottomBarHeight) / 2) / cellWidth;
        rowCount = (totalItems / columns) + (totalItems % columns == 0 ? 0 : 1);
        if(visibleRows > rowCount) {
            visibleRows = rowCount;
        }
        // With 4 rows of 32 px this is 144, so gridY = 320-40-144 = 136; textY adds a quarter cell
        // and centres a 16 px font in the cell: 136+8+8 = 152.
        rowOffset = visibleRows * cellWidth + cellWidth/2;
        gridY = screenHeight - bottomBarHeight - rowOffset; 
        textY = (screenHeight - bottomBarHeight - rowOffset + cellWidth/4)+(cellWidth - cellSize )/2;
        gridX = 5 + (cellWidth - cellSize)/2;
    }
    private void loadIcons(final String[] iconNames, final String folder, final String extension)  {
        // An exception stops the loop, leaving later entries null, and is not reported.
        try {
            icons = new Image[iconNames.length];
            for(int i=0; i<icons.length; ++i) {
                icons[i] = Image.createImage(folder + "/" + iconNames[i] + extension);
                // Only icons wider than cellSize are shrunk, and always to a cellSize square;
                // height alone does not trigger scaling.
                if(icons[i].getWidth() > cellSize) {
                    icons[i] = scaleImage(icons[i], cellSize, cellSize);
                }
            }
        } catch(final Exception ex) {
        }
    }
    
    /**
     * Chars come first, so a label is indexed past them; a selected char is its own label.
     */
    public final String getSelectedLabel() {
        if(chars != null && selected < chars.length) {
            return String.valueOf(chars[selected]);
        }
        return labels[selected - (chars != null ? chars.length : 0)];
    }
    /**
     * Unlike getSelectedLabel this needs chars to be non-null, and a selected label must be
     * non-empty since its first character is returned.
     */
    public final char getSelectedChar() {
        if(selected < chars.length) {
            return chars[selected];
        }
        return labels[selected-chars.length].charAt(0);
    }

    private void drawCells(final Graphics g)
    {
        // With 10 chars, 7 columns and firstRow 2, the first visible cell is 14, so iconIndex
        // starts at 4.
        final int length = chars==null ? 0 : chars.length;
        // Icons follow the chars, so the first one drawn is the first in a visible row.
        int row=0, iconIndex = firstRow*columns > length ? firstRow*columns - length : 0;
        g.setFont( font );
        g.setColor( 0xffffff );
        for(int i=firstRow; i<firstRow+visibleRows; ++i) {
            for(int j=0; j<columns; ++j) {
                if(((i*columns)+j) < totalItems) {
                    if(chars != null) {
                        if(((i*columns)+j) < length) {
                            // Each char is centred horizontally by its own width inside cellSize;
                            // the vertical term is zero because cellSize equals fontHeight.
                            g.drawChar( chars[i*columns + j], gridX + cellWidth*j + (cellSize - font.charWidth( chars[i*columns + j] ) )/2, textY + cellWidth*row + (cellSize - fontHeight)/2, Graphics.TOP | Graphics.LEFT);
                        } else {
                            // Icons after the chars are placed at the cell's top-left without
                            // centring, and iconIndex advances in reading order.
                            g.drawImage(icons[iconIndex], gridX + cellWidth*j, textY + cellWidth*row, Graphics.TOP | Graphics.LEFT);
                            ++iconIndex;
                        }
                    } else {
                        // Without chars, cell number and icon index coincide, and each icon is
                        // centred in the full cellWidth by its own size.
                        g.drawImage(icons[i*columns+j], 5 + cellWidth*j + (cellWidth - icons[i*columns+j].getWidth())/2,
                        screenHeight - bottomBarHeight - rowOffset + cellWidth/4 + cellWidth*row + (cellWidth - icons[i*columns+j].getHeight())/2,
                        Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            ++row;
        }
    }

    public final void drawFrame( final Graphics g )
    {
        // The global dirty flag forces layout and icon scaling to be redone; the flag is not
        // cleared here.
        if(AppUtils.isDirty) {
            recalculateLayout();
            loadIcons(iconNames, folder, extension);
        }
        // The patterned background is painted once; later frames only repaint the band below it,
        // until needsLayout is set true again.
        if(needsLayout) {
            fillPattern(g, 0, screenHeight - bottomBarHeight);
            needsLayout = false;
        }

        final int langID = Midlet.languageID;
        // draw title bar
        drawTitleBar(g, "", UiStrings.use[langID], UiStrings.back[langID]);
        // draw selected label
        g.setColor( 81065 );
        // Clearing from the label row down to the bottom bar erases the previous selection box and
        // cells each frame.
        g.fillRect( 0, screenHeight - bottomBarHeight - rowOffset - fontHeight, screenWidth, rowOffset + fontHeight  );
        g.setColor( 0xffffff );
        g.setFont( font );
        if(showLabel) {
            g.drawString( title + " : " + getSelectedLabel(), 10, screenHeight-bottomBarHeight - rowOffset - fontHeight, Graphics.TOP | Graphics.LEFT );
        } else {
            g.drawString( title, 10, screenHeight-bottomBarHeight - rowOffset - fontHeight, Graphics.TOP | Graphics.LEFT );
        }
        // horizontal separation line
        g.drawLine(7, screenHeight - bottomBarHeight - rowOffset + cellWidth/8, screenWidth - 14, screenHeight - bottomBarHeight - rowOffset + cellWidth/8);
        // draw selection box
        g.setColor(0x4385fe);
        // Selected 16 with 7 columns and firstRow 1 gives column 2 and on-screen row 1: x = 5+64,
        // y = gridY+32+8. The box is drawn before the cells so glyphs sit on top.
        g.fillRoundRect(5 + (selected % columns) * cellWidth, gridY + ((selected / columns) - firstRow) * cellWidth + cellWidth/4, cellWidth, cellWidth, platformOffset, platformOffset);

        // draw cells
        drawCells(g);
    }

    /**
     * -1 and -2 move a row up or down, -3 and -4 move one item back or forward; any other value
     * does nothing. Every move wraps around, and firstRow follows the selection.
     */
    public final void moveSelection(final int direction)
    {
        if(direction == -1)
        {
            if((selected / columns)-1 >= 0) { // don't wrap around
                selected = selected - columns;
                // scroll?
                if((firstRow>0) && (firstRow > selected/columns)) {
                    --firstRow;
                }
            } else {
                // wrap to last row
                if(((rowCount - 1) * columns + selected % columns) > totalItems - 1)
                {
                    // The same column in the last row may be empty: with 20 items, 7 columns and
                    // selected 6, 2*7+6 = 20 exceeds 19, so the last item is chosen.
                    selected = totalItems - 1;
                    firstRow = rowCount - visibleRows;
                }
                else
                {
                    selected = (rowCount - 1) * columns + selected % columns;
                    firstRow = rowCount - visibleRows;
                }
            }
        }
        else if(direction == -2)
        {
            if((selected / columns)+1 <= rowCount-1) { // don't wrap around
                // If the cell below is past the last item, the selection is clamped to the last
                // item and the last page is shown.
                if(selected + columns <= totalItems-1)
                {
                    selected = selected + columns;
                    // scroll?
                    if(firstRow + visibleRows <= selected/columns) {
                        ++firstRow;
                    }
                }
                else
                {
                    // clamp to last item
                    selected = totalItems - 1;
                    firstRow = rowCount - visibleRows;
                }
            } else {
                // wrap to top
                selected %= columns;
                // Together with selected %= columns, wrapping down from the last row returns to
                // the same column of the top row.
                firstRow = 0;
            }
        }
        else if(direction == -3)
        {
            if(selected > 0)
            {
                --selected;
                if((firstRow>0) && (firstRow > selected/columns)) {
                    --firstRow;
                }
            }
            else
            {
                selected = totalItems - 1;
                firstRow = rowCount - visibleRows;
            }
        }
        else if(direction == -4)
        {
            if(selected < totalItems-1)
            {
                ++selected;
                // scroll?
                if(firstRow + visibleRows <= selected/columns) {
                    ++firstRow;
                }
            }
            else
            {
                selected = 0;
                firstRow = 0;
            }
        }
    }
}
