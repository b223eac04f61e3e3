/*
 * Draws a paged, scrolling list of strings on a ScreenLayout canvas and moves a highlighted cursor
 * through it. The position is kept as pageStart, the first item shown, plus selectedIndex, the row
 * within that page, so the selected item is items[pageStart + selectedIndex]. recalculateLayout
 * fits the rows between the title bar and the bottom bar; paintList redraws background, title,
 * highlight, visible rows, softkey labels and scroll bar, and moveSelection moves and wraps the
 * cursor while keeping the ScrollBar in step.
 */
package unnamed;

import com.evrarex.Midlet;

import javax.microedition.lcdui.Graphics;

public class PagedList extends ScreenLayout{

    /**
     * Width of x in the regular font, measured once when the list is built and narrowed to a byte.
     */
    protected final byte averageCharWidth = (byte)regularFont.stringWidth("x") ;
    private int pageMargin = 0 ;
    protected int rowHeight = 0 ;
    /**
     * The 7 is only a starting value; both constructors replace it through recalculateLayout.
     */
    protected int visibleRows = 7 ;
	protected int topOffset = 0 ;
    protected int selectedIndex = 0 ;//cursor position on the page
    protected int pageStart = 0 ;//index where the selected page starts
    private String[] items = null;
    private int scrollMode = 0;
    /**
     * Left x of every item's text: 30 with the title-only constructor, 10 with the constructor
     * that takes items.
     */
    private int itemIndent = 0;
    public String title="";
    protected ScrollBar scrollBar = null ;

    /**
     * Constructor for PagedList.
     *
     * @param p_title The list title/header
     * @param p_width Not used
     * @param p_height Not used
     */
    public PagedList(String p_title,int p_width, int p_height){
        super();
        
    	this.title = p_title;
        this.scrollMode = 0;
        this.itemIndent = 30;

    	// This constructor leaves items and scrollBar null; setItems dereferences scrollBar and
    	// paintList reads items.length, so both must be provided before the list is painted.
    	recalculateLayout();
    }
    
    public PagedList(String p_title,int p_width, int p_height, String[] p_items){
        super();

    	this.title = p_title;
        this.scrollMode = 0;
        this.itemIndent = 10;
        this.items = p_items;

        recalculateLayout();
        
        // The bar covers the height between title bar and bottom bar and is given the page size
        // and item count.
        if (scrollBar == null)
        	scrollBar = new ScrollBar(screenWidth, screenHeight-barY-bottomBarHeight, barY, visibleRows, this.items.length);
    }
    
    protected final void recalculateLayout(){
    	// Example: width 240 gives pageMargin 12; with height 320, barY 30, bottomBarHeight 30 and
    	// lineHeight 16, rowHeight is 22, visibleRows is 260 / 22 = 11 and the 18 leftover pixels
    	// are split, so topOffset is 9.
    	pageMargin = screenWidth * 5 / 100;
    	rowHeight = lineHeight + 6 ;
        visibleRows = (screenHeight-barY-bottomBarHeight) /rowHeight ;
        topOffset =  ((screenHeight-barY-bottomBarHeight) % rowHeight) / 2 ;
    }
    
    /**
     * Keeps the current rowHeight, so it follows a changed screen or bar height but not a font
     * change.
     */
    public final void recalculateVisibleRows(){
        visibleRows = (screenHeight-barY-bottomBarHeight) /rowHeight ;
    }
    
    protected void updateScrollBar(){
    	// Needs to run after visibleRows or items change, since the bar's range depends on both.
    	scrollBar.reset(screenHeight-barY-bottomBarHeight, visibleRows, this.items.length);
    }

	public final void reset(){
		pageStart = 0;
		selectedIndex = 0;
	}
	
	public final void setItems(String[] p_items){
		// The cursor is not moved, so after a shorter array call reset or scrollToIndex before
		// reading the selection.
		items = p_items;
		updateScrollBar();
	}
	
	public final String getSelectedItem(){
		// An empty array throws ArrayIndexOutOfBoundsException here, since the index is at least
		// 0.
		return items[(pageStart+selectedIndex)];
	}
	
	protected static void paintBackground(Graphics p_graphics){
		p_graphics.setColor(0x13CA9);	
		p_graphics.fillRect(0, 0, screenWidth, screenHeight);
	}
	
    /**
     * Paints the title bar.
     *
     */
	protected final void paintTitle(Graphics p_graphics){
		p_graphics.setColor(0x3577);
        p_graphics.fillRect(0, 0, screenWidth, barY);
    	p_graphics.setColor(0xffffff);
        p_graphics.setFont(regularFont);
        // (barY - lineHeight) / 2 centers the text vertically, e.g. a 30-pixel bar and 16-pixel
        // line give y 7.
        p_graphics.drawString(title,3,(barY-lineHeight)/2,Graphics.TOP | Graphics.LEFT);
	}
	
    /**
    * Paints the selection rectangle.
    *
    * @param p_graphics The graphics to paint on.
    */
    protected void paintSelection(Graphics p_graphics){
        p_graphics.setColor(0xAED7FF);
        // Fill and border use the same rectangle, placed on the same row offsets paintItem uses;
        // with scrollMode 0 it is narrowed by itemSpacing, the mode in which paintList draws the
        // scroll bar.
        p_graphics.fillRoundRect(5, barY+topOffset+selectedIndex*rowHeight, ((scrollMode == 0)? screenWidth-itemSpacing : screenWidth-10), rowHeight, platformOffset, platformOffset) ;

        //selection border
        p_graphics.setColor(0xffffff);
        p_graphics.drawRoundRect(5, barY+topOffset+selectedIndex*rowHeight, ((scrollMode == 0)? screenWidth-itemSpacing : screenWidth-10), rowHeight, platformOffset, platformOffset) ;
    }
    
    /**
     * Text of item p_item; a subclass that keeps its rows elsewhere returns them here.
     */
    protected String itemText(int p_item){
        return items[p_item];
    }

    protected final void paintItem(Graphics p_graphics, int p_page, int p_index, int p_row){
    	p_graphics.setFont(regularFont);
        // p_index is compared with the absolute selected index to pick the dark text colour on the
        // highlighted row, while p_page picks the text.
        p_graphics.setColor(((p_index == (pageStart+selectedIndex))? 0x3577 : 0xffffff));
        
        String text = itemText(p_page);
    	int calcWidth = regularFont.stringWidth(text);
    	// Width left for text after the indent and margin, less itemSpacing in scrollMode 0,
    	// matching the narrower highlight.
    	int availWidth = ((scrollMode == 0)? screenWidth-itemIndent-itemSpacing-pageMargin : screenWidth-itemIndent-pageMargin);
    	
    	if (calcWidth > availWidth){
    		String shortText = truncate(text, availWidth);
    		// The +3 sits the text inside a row that is lineHeight plus 6 tall.
    		p_graphics.drawString(shortText+"...",itemIndent,barY+topOffset+3+p_row*rowHeight,Graphics.TOP | Graphics.LEFT);
    	}
    	else
    		p_graphics.drawString(text,itemIndent,barY+topOffset+3+p_row*rowHeight,Graphics.TOP | Graphics.LEFT);
    }
    
    private String truncate(String p_original, int p_truncWidth){
    	StringBuffer sb = new StringBuffer(p_original);
    	String temp;
    	int len = sb.length();
    	// Room for the ellipsis is taken off first, then characters are cut from the end one at a
    	// time until the rest fits; the loop always cuts at least one, which holds because
    	// paintItem calls this only when the full text is too wide.
    	int targetWidth = p_truncWidth - regularFont.stringWidth("...");
    	
    	do{
    		sb.deleteCharAt(len-1);
    		temp = sb.toString();
    		len--;
    	}while(regularFont.stringWidth(temp) > targetWidth);
    	
    	return temp;
    }

    public final void paintScrollBar(Graphics p_graphics){
    	if (scrollBar != null)
    		scrollBar.paint(p_graphics);
    }

    public void paintList(Graphics p_graphics){

    	// The absolute index is saved before visibleRows is recomputed, and scrollToIndex then
    	// rebuilds pageStart and selectedIndex so the same item stays selected after the layout
    	// change.
    	if (AppUtils.isDirty){
    		int temp = pageStart+selectedIndex;
    		recalculateLayout();
    		updateScrollBar();
    		scrollToIndex(temp);
    	}
 
        paintBackground(p_graphics);
    	paintTitle(p_graphics);
        paintSelection(p_graphics);
        
        int j = items.length;
        // At most one page is drawn; fewer rows when the list is shorter than a page.
        int count = (visibleRows > j) ? j : visibleRows;
        for (int k = 0; k < count; k++)
          paintItem(p_graphics, pageStart + k, pageStart + k, k);

        int idx = Midlet.languageID;
        // Softkey labels come from UiStrings arrays indexed by the current language id.
        drawTitleBar(p_graphics, "", UiStrings.select[idx], UiStrings.cancel[idx]);
        if (scrollMode == 0)
        	paintScrollBar(p_graphics);
    }
    
    public final void scrollToIndex(int p_cuIndex){
    	// Equivalent to pageStart = max(0, index - visibleRows + 1): index 15 with 11 visible rows
    	// gives pageStart 5 and selectedIndex 10, the last row; index 4 gives 0 and 4.
    	pageStart = 0;
    	int temp = p_cuIndex;
    	
    	while(temp >= visibleRows){
    		pageStart++;
    		temp--;
    	}
    	selectedIndex=temp;
    }

    public void moveSelection(int p_keyCode){
        // -1 moves the cursor up, -2 moves it down
        if(p_keyCode==-1)
            selectedIndex--;
        else if(p_keyCode==-2)
            selectedIndex++;
        
        PagedList localParent = this;
        int j = localParent.items.length;
        int count = (localParent.visibleRows > j) ? j : localParent.visibleRows;

        // Above the top: a list that fits on one page wraps to its last item; otherwise the page
        // scrolls back one item, and the pageStart check below turns a scroll past the first item
        // into a wrap to the end.
        if (localParent.selectedIndex < 0){
            if (count == j){
              if (j == 0){
                localParent.selectedIndex = 0;
                localParent.pageStart = 0;
              }else{
                localParent.selectedIndex = (byte)(count - 1);
                localParent.pageStart = (byte)(j - count);
              }
              localParent.scrollBar.setIndex(localParent.pageStart);
            }else{
              localParent.selectedIndex = 0;
              localParent.pageStart -= 1;
              localParent.scrollBar.scrollUp();
            }
        }

        // Below the bottom: a list that fits wraps to the first item; otherwise the page scrolls
        // on one item, and the check below wraps to the top once past the last item, e.g. 20
        // items, 11 rows and item 19 selected gives pageStart 10, then 0.
        if (localParent.selectedIndex >= count){
            if (count == j){
              localParent.selectedIndex = 0;
              localParent.pageStart = 0;
              localParent.scrollBar.setIndex(localParent.pageStart);
            }else{
              localParent.selectedIndex = (byte)(count - 1);
              localParent.pageStart += 1;
              localParent.scrollBar.scrollDown();
            }
        }

        // With no items both positions are already 0 and the final scroll-bar sync is skipped.
        if (j == 0)
    		return;
        
        if (localParent.pageStart < 0){
    		localParent.selectedIndex = (byte)(count - 1);
    		localParent.pageStart = j - count;
    	}else if (localParent.pageStart + localParent.selectedIndex >= j){
    		localParent.selectedIndex = 0;
    		localParent.pageStart = 0;
    	}

    	localParent.scrollBar.setIndex(localParent.pageStart);
    }
    
    public final void dispose(){
    	// Afterwards paintList and getSelectedItem need a new array from setItems.
    	items = null;
    	System.gc();
    }
}
