/*
 * Draws a scrolling pick list above the bottom bar and moves its selection on key codes, with an
 * optional second list that pops out at the right edge for the highlighted item. setItems loads
 * the names into a TextChunks and computes the main geometry, and setSubItems fills the
 * second-level list for one index. handleKey only changes indexes and flags, and paint turns them
 * into pixels. paint recomputes the layout when AppUtils.isDirty is set or when opening the sub
 * list left refreshPending set. Because layoutSub runs at the start of paint, the sub list is
 * placed at the highlightY stored by the previous paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollMenu
extends ScreenLayout
{
	/**
	 * Stays null until the first setItems call, so every other method needs setItems to have run
	 * first.
	 */
	private TextChunks itemList = null;
	/**
	 * Set by handleKey when the sub list opens and cleared by layoutSub, so the sub geometry is
	 * computed once on the next paint.
	 */
	private boolean refreshPending = false;
	private int listHeight;
	private int topIndex;
	private int visibleCount;
	/**
	 * Top y of the highlighted main row, recomputed on each paint while the list is visible and
	 * read by layoutSub as the sub list's top.
	 */
	private int highlightY;
	private int subTop;
	private int subTopIndex;
	private int subCount;
	private int subWidth;
	private int subHeight;
	/**
	 * boxY and boxAvail are the top and length of the main scroll track; scrollStep is how far the
	 * thumb moves per topIndex step.
	 */
	private int boxY;
	private int boxAvail;
	private int scrollThumbHeight;
	private int scrollStep;
	private int subBoxY;
	private int subAvail;
	private int subThumbHeight;
	private int subScrollStep;
	/**
	 * selectedIndex indexes names directly and handleKey keeps it between topIndex and topIndex +
	 * visibleCount - 1, so the highlight row is selectedIndex - topIndex.
	 */
	public int selectedIndex = 0;
	public int subSelectedIndex = 0;
	public boolean subOpen = false;
	public boolean listVisible = false;
	public boolean redrawFlag = false;
	/**
	 * When the manufacturer string is "samsung", both lists use one step larger fonts than on
	 * other devices.
	 */
	private Font normalFont = manufacturer.equals("samsung")?largeFont:regularFont;
	private Font subFont = manufacturer.equals("samsung")?regularFont:smallFont;
	private int fontHeight = normalFont.getHeight();
	private int subFontHeight = subFont.getHeight();
	
	private void layoutMain() {
		// Each row is 1.4 font heights, plus half a font height of padding above and below; with
		// fontHeight 20 and 5 visible rows, that is 28 * 5 + 20 = 160.
		this.listHeight = this.fontHeight * 14 / 10 * this.visibleCount + this.fontHeight;
		this.boxY = this.screenHeight - this.bottomBarHeight + this.fontHeight / 2 - this.listHeight;
		this.boxAvail = this.listHeight - this.fontHeight;
		// pages counts the possible topIndex values; 8 names with 5 visible give 4, and a list
		// that fits gives 1.
		int pages = this.itemList.names.length < this.visibleCount ? 1 : this.itemList.names.length - this.visibleCount + 1;
		this.scrollStep = this.boxAvail / pages;
		// The remainder goes to the thumb so that at the last topIndex it ends exactly at the
		// track end; for a track of 140 with 6 pages, the step is 23, the thumb is 25, and 5 * 23
		// + 25 = 140.
		this.scrollThumbHeight = this.scrollStep + this.boxAvail % pages;
	}
	
	public final void setItems(String[] items, boolean withSubLists, int maxVisible) {
		if ( this.itemList == null )
		{
			this.itemList = new TextChunks();
		}
		this.itemList.setNames(items, withSubLists);
		this.visibleCount = maxVisible;
		// layoutMain reads visibleCount and the new names, so it must run after both are stored.
		this.layoutMain();
		this.topIndex = 0;
		this.selectedIndex = 0;
	}
	
	private void layoutSub() {
		// Geometry comes from the chunk of the currently selected main item; the box is as wide as
		// its widest text plus itemSpacing and 10 pixels of margin.
		subCount = itemList.getChunkSize(selectedIndex);
		this.subWidth = this.itemList.getChunkWidth(selectedIndex) + itemSpacing + 10;
		// The box shows at most visibleCount rows of the sub font, the same row limit as the main
		// list.
		if (this.subCount > this.visibleCount) {
			this.subHeight = this.visibleCount * this.subFontHeight * 14 / 10 + this.subFontHeight;
		} else {
			this.subHeight = this.subCount * this.subFontHeight * 14 / 10 + this.subFontHeight;
		}
		this.subTop = this.highlightY;
		this.refreshPending = false;

		int pages = this.subCount < this.visibleCount ? 1 : this.subCount - this.visibleCount + 1;
		
		// The sub track is inset 5 pixels at each end, matching subBoxY = subTop + 5 in paint.
		this.subAvail = subHeight - 10;
		
		this.subScrollStep = this.subAvail / pages;
		this.subThumbHeight = this.subScrollStep + this.subAvail % pages;
	}
	
	public final void setSubItems(String[] items, int index) {
		this.itemList.setChunk(items, index);
	}
	
	public final void reset()
	{
		this.topIndex = 0;
		this.selectedIndex = 0;
		this.subTopIndex = 0;
		this.subSelectedIndex = 0;
		this.listVisible = false;
		this.redrawFlag = false;
		this.subOpen = false;
		this.refreshPending = false;
	}
	
	/**
	 * Writes static fields, so the labels are shared by every instance and take effect on the next
	 * drawTitleBar.
	 */
	public static void setLabels(String title, String center, String right)
	{
		titleText = title;
		centerText = center;
		rightText = right;
	}
	
	public final String getSelectedItem()
	{
		return this.itemList.names[this.selectedIndex];
	}

	public final void setListVisible(boolean visible)
	{
		// Showing the list also sets redrawFlag, so the next paint fills the pattern background
		// once before drawing the list.
		this.listVisible = visible;
		if ( visible )
		{
			this.redrawFlag = true;
		}
	}
	
	public final boolean hasSubItems() {
		if (this.itemList.getChunkSize(this.selectedIndex) > 0)
			return true;
		return false;
	}
	
	private void drawSub(Graphics g)
	{
		
		String[] subItemList = this.itemList.getChunk(this.selectedIndex);
		int itemStep = 0;
		
		g.setFont(this.subFont);
		int itemToShow;
		// Only min(subCount, visibleCount) rows starting at subTopIndex are drawn, so subTopIndex
		// scrolls the window over the chunk.
		if( this.subCount > this.visibleCount )
		{
			itemToShow = this.visibleCount;
		}
		else
		{
			itemToShow = this.subCount;
		}
		for (int index = this.subTopIndex; index < this.subTopIndex + itemToShow; ++index)
		{
			if ( index == this.subSelectedIndex )
			{
				g.setColor(0x3577);
			}
			else
			{
				g.setColor(0xFFFFFF);
			}
			
			int stringX = this.screenWidth - this.subWidth + 10;
			// The text sits half a font height into the box plus half the row's extra 0.4 font
			// height; with subFontHeight 10, the row is 14 and the first row is at subTop + 5 + 2.
			int stringY = this.subTop + this.subFontHeight / 2 + (this.subFontHeight * 14 / 10 - this.subFontHeight) / 2 + itemStep * (this.subFontHeight * 14 / 10);
			g.drawString(subItemList[index], stringX, stringY, Graphics.TOP | Graphics.LEFT);
			++itemStep;
		}
		
		System.gc();
	}

	public final void paint(Graphics g)
	{
		// A dirty flag recomputes whichever layout is showing; refreshPending then covers a sub
		// list that was just opened.
		if( AppUtils.isDirty )
		{
			if ( this.subOpen )
			{
				this.layoutSub();
			}
			else
			{
				this.layoutMain();
			}
		}
		if( this.refreshPending )
		{
			this.layoutSub();
		}

		this.drawTitleBar(g, titleText, centerText, rightText);
		if( this.redrawFlag )
		{
			// The pattern covers the area above the list, from y 0 down to the list's top, and the
			// flag is cleared so this happens only once per setListVisible(true).
			fillPattern(g, 0, this.screenHeight - this.listHeight - this.bottomBarHeight );
			this.redrawFlag = false;
		}
		if( this.listVisible )
		{
			try {
			g.setColor(0x13CA9);
			g.fillRect(0, this.screenHeight - this.bottomBarHeight - this.listHeight, this.screenWidth, this.listHeight);			
			// The same list top as boxY, shifted down one row height for each row between topIndex
			// and the selection.
			this.highlightY = this.screenHeight - this.bottomBarHeight + this.fontHeight / 2 - this.listHeight + this.fontHeight * 14 / 10 * (this.selectedIndex - this.topIndex);
			g.setColor(0xAED7FF);
			g.fillRoundRect(4, this.highlightY - 1, this.screenWidth - itemSpacing, this.fontHeight * 14 / 10 + 1, platformOffset, platformOffset);
			g.setColor(0xFFFFFF);
			g.drawRoundRect(4, this.highlightY - 1, this.screenWidth - itemSpacing, this.fontHeight * 14 / 10 + 1, platformOffset, platformOffset);
			g.setColor(0xFFFFFF);
			g.setFont(this.normalFont);
			int stringY = this.screenHeight - this.bottomBarHeight + this.fontHeight / 2 - this.listHeight + (this.fontHeight * 14 / 10 - this.fontHeight) / 2;			
			// A list shorter than visibleCount draws only the names it has.
			for (int index = this.topIndex; index < this.topIndex + this.visibleCount && index < this.itemList.names.length; ++index)
			{
				if ( index == this.selectedIndex )
				{
					g.setColor(0x3577);
				}
				else
				{
					g.setColor(0xFFFFFF);
				}
				
				String text = this.itemList.names[index];
				int maxSize = this.screenWidth - itemSpacing;
								
				// shorten the text with ".." until it fits the row
			    StringBuffer newString = new StringBuffer();
			    // Chars are removed from the end until the text fits maxSize, then two more come
			    // off so the appended ".." takes their place.
			    if (this.normalFont.stringWidth(text) > maxSize) {
			        newString.append(text);
			        do {
			            newString.deleteCharAt(newString.length() - 1);
			        } while(this.normalFont.stringWidth(newString.toString()) > maxSize);
			        newString.delete(newString.length() - 2, newString.length());
			        newString.append("..");
			        text = newString.toString();
			    }
				
				g.drawString(text, 8, stringY, Graphics.TOP | Graphics.LEFT);
				// A small right-pointing triangle at the row's right end marks items that have a
				// sub list.
				if (this.itemList.hasChunk(index))
				{
					g.fillTriangle(this.screenWidth - itemSpacing, stringY + (this.fontHeight - 6) / 2, this.screenWidth - itemSpacing, stringY + (this.fontHeight - 6) / 2 + 6, this.screenWidth - itemSpacing + 3, stringY + (this.fontHeight - 6) / 2 + 3);//triangle
				}
				stringY +=  this.fontHeight * 14 / 10;
			}
			g.setColor(0x3577);
			// Track first, then the thumb over it; the thumb's y moves by scrollStep for each step
			// of topIndex.
			g.fillRoundRect( this.screenWidth - lineSpacing + ( margin - indent ) / 2, boxY, indent, boxAvail, platformOffset, platformOffset );
			g.drawRect(0, 0, 0, 0);
			g.setColor(0xFFFFFF);
			g.fillRoundRect( this.screenWidth - lineSpacing, boxY + this.topIndex * scrollStep, margin, scrollThumbHeight, platformOffset, platformOffset );
			if (this.subOpen)
			{
				g.setColor(0x145C5);
				// If the box would run into the bottom bar, its bottom is pinned to the bar and
				// subTop is rewritten, so the highlight, drawSub and the track below all use the
				// moved position.
				if ( this.subHeight + this.subTop < this.screenHeight - this.bottomBarHeight )
				{
					g.fillRect( this.screenWidth -this.subWidth, this.subTop, this.subWidth, this.subHeight );
				}
				else
				{
					g.fillRect( this.screenWidth - this.subWidth, this.screenHeight - this.bottomBarHeight - this.subHeight, this.subWidth, this.subHeight );
					this.subTop = this.screenHeight - this.bottomBarHeight - this.subHeight;
				}
				g.setColor(0xAED7FF);
				// The sub highlight follows the same row arithmetic as the main one, with
				// subFontHeight and subSelectedIndex - subTopIndex.
				g.fillRoundRect( this.screenWidth - this.subWidth + 5, this.subTop + this.subFontHeight / 2 + (this.subFontHeight * 14 / 10) * (this.subSelectedIndex - this.subTopIndex) - 1, this.subWidth - itemSpacing, this.subFontHeight * 14 / 10 + 1, platformOffset , platformOffset );
				g.setColor(0xFFFFFF);
				g.drawRoundRect( this.screenWidth - this.subWidth + 5, this.subTop + this.subFontHeight / 2 + (this.subFontHeight * 14 / 10) * (this.subSelectedIndex - this.subTopIndex) - 1, this.subWidth - itemSpacing, this.subFontHeight * 14 / 10 + 1, platformOffset , platformOffset );
				this.drawSub(g);
				
				if ( this.subHeight + this.subTop < this.screenHeight - this.bottomBarHeight )
				{
					this.subBoxY = this.subTop + 5;
				}
				else
				{
					this.subBoxY = this.screenHeight - this.bottomBarHeight - this.subHeight + 5;
				}
				
				g.setColor(0x3577);
				g.fillRoundRect( this.screenWidth - lineSpacing + ( margin - indent ) / 2, this.subBoxY, indent, this.subAvail, platformOffset, platformOffset );
				g.setColor(0xFFFFFF);
				g.fillRoundRect( this.screenWidth - lineSpacing, this.subBoxY + this.subTopIndex * this.subScrollStep, margin, this.subThumbHeight, platformOffset, platformOffset );
			}
			}
			catch(Exception e) {
				// drawing errors are ignored
			}
		}
	}
	public final void handleKey(int keyCode)
	{
		// up
		if ( keyCode == -1 )
		{
			if ( !this.subOpen )
			{
				
				// Both indexes are never negative, so this is true only on the first item; going
				// up from there wraps to the last item.
				if ( this.topIndex + this.selectedIndex <= 0)
				{
					this.selectedIndex = this.itemList.names.length - 1;
					// The window is moved so the last item sits on the bottom row; 8 names with 5
					// visible give selectedIndex 7 and topIndex 3, and 3 names give 2 and 0.
					this.topIndex = this.selectedIndex - ( this.visibleCount < this.itemList.names.length ? this.visibleCount : this.itemList.names.length ) + 1;
				}
				else
				{
					// Only when the selection is on the top visible row does the window scroll up
					// with it.
					if ( this.topIndex > 0 && this.selectedIndex - this.topIndex == 0 )
					{
						--this.topIndex;
					}
					--this.selectedIndex;
				}
			}
			else
			{

				// Same wrapping rule as the main list, using subCount and the shared visibleCount.
				if ( this.subTopIndex + this.subSelectedIndex <= 0)
				{
					this.subSelectedIndex = this.subCount - 1;
					this.subTopIndex = this.subSelectedIndex - ( this.visibleCount < this.subCount ? this.visibleCount : this.subCount ) + 1;
				}
				else
				{
					if ( this.subTopIndex > 0 && this.subSelectedIndex - this.subTopIndex == 0 )
					{
						--this.subTopIndex;
					}
					--this.subSelectedIndex;
				}
			}
		}
		// down
		else if ( keyCode == -2 )
		{
			if ( !this.subOpen )
			{

				// Going down from the last item wraps to the first and resets the window to the
				// top.
				if ( this.selectedIndex >= this.itemList.names.length - 1)
				{
					this.topIndex = 0;
					this.selectedIndex = 0;
				}
				else
				{
					// When the selection is on the bottom visible row, the window scrolls down one
					// step before the selection moves.
					if ( this.selectedIndex - this.topIndex == this.visibleCount - 1)
					{
						++this.topIndex;
					}
					++this.selectedIndex;
				}
			}
			else
			{
				if ( this.subSelectedIndex >= this.subCount - 1)
				{
					this.subTopIndex = 0;
					this.subSelectedIndex = 0;
				}
				else
				{
					if ( this.subSelectedIndex - this.subTopIndex == this.visibleCount - 1)
					{
						++this.subTopIndex;
					}
					++this.subSelectedIndex;
				}
			}
		}
		// left closes the sub list
		else if( keyCode == -3 )
		{
			if ( this.subOpen )
			{
				this.subOpen = false;
			}
		}
		// right, fire or enter opens the sub list
		else if ( ( keyCode == -4 || keyCode == -5 || keyCode == 10 ))
		{
			// Opening starts the sub list at its first row, and refreshPending makes the next
			// paint run layoutSub with the current highlightY.
			if ( !this.subOpen && this.hasSubItems() )
			{
				this.subSelectedIndex = 0;
				this.subTopIndex = 0;
				this.subOpen = true;
				this.refreshPending = true;
			}
		}
	}
}
