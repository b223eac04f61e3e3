/*
 * Lays out and draws one TextElement's text inside a TextFlow, using a system font picked from the
 * element's size, style and weight fields. On the first paint it wraps the text with TextWrapper
 * and draws each line, or in inline collecting mode only records it. Each line's text, x and y go
 * into the element's three vectors. Later paints replay those stored lines, shifted by offsetY and
 * skipped when outside clipTop to clipBottom, instead of wrapping again. Both paths end with the
 * scroller's advanceY at the last line's y plus spaceAfter, so the flow cursor moves below the
 * item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItemPainter
{
	private Font fontBoldSmall;
	private Font fontBoldMedium;
	private Font fontBoldLarge;
	private Font fontPlainSmall;
	private Font fontPlainMedium;
	private Font fontPlainLarge;
	private Font fontItalicSmall;
	private Font fontItalicMedium;
	private Font fontItalicLarge;
	private Font fontBoldItalicSmall;
	private Font fontBoldItalicMedium;
	private Font fontBoldItalicLarge;
	/**
	 * Line breaking is delegated to this wrapper; it is reset before each wrap so limits from an
	 * earlier call do not carry over.
	 */
	private TextWrapper wrapper;
	private TextFlow scroller;
	private TextElement textItem;
	private Font currentFont;
	private boolean scrollEnabled;
	private boolean inlineMode;
	private boolean collectLines;
	private boolean linesCollected;
	private int currentX;
	private int currentY;
	/**
	 * Vertical scroll shift: stored line y values exclude it, and the replay path adds it back.
	 */
	private int offsetY;
	private int clipTop;
	private int clipBottom;
	private int areaWidth;
	private int areaHeight;
	private int originX;
	private int baseY;
	private int spaceBefore;
	private int spaceAfter;
	
	public TextItemPainter( TextFlow scroller, TextElement textItem, int originX, int originY, int areaWidth,
					    	int areaHeight, int bullet, int baseY, int indent, int offsetY, int clipBottom, 
			 		    	int clipTop, boolean scrollEnabled, boolean collectLines, boolean enableInline )
	{
		this.fontBoldSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
		this.fontBoldMedium = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
		this.fontBoldLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE );
		this.fontPlainSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		this.fontPlainMedium = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
		this.fontPlainLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE );
		this.fontItalicSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL );
		this.fontItalicMedium = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM );
		this.fontItalicLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_LARGE );
		this.fontBoldItalicSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL );
		this.fontBoldItalicMedium = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM );
		this.fontBoldItalicLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE );
		this.wrapper = new TextWrapper();
		this.scroller = scroller;
		this.textItem = textItem;
		this.originX = originX;
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		this.baseY = baseY;
		this.offsetY = offsetY;
		this.clipBottom = clipBottom;
		this.clipTop = clipTop;
		this.scrollEnabled = scrollEnabled;
		this.collectLines = collectLines;
		this.inlineMode = enableInline;
		this.spaceBefore = TextFlow.parsePixels(textItem.spaceBefore, 0);
		this.spaceAfter = TextFlow.parsePixels(textItem.spaceAfter, 0);
		this.currentX = originX;
		// Drawing starts spaceBefore pixels below the given top; the padding values go through
		// TextFlow.parsePixels with a default of 0.
		this.currentY = originY + this.spaceBefore;
		String sizeValue = textItem.fontSize;
		String styleName = textItem.fontStyle;
		String weightName = textItem.fontWeight;
		int fontSize = TextFlow.parsePixels( sizeValue, 0 );
		// The size comes from the font-size field. Up to 10 is small, 11 to 15 is medium, and anything
		// else is large, including a value that parses to 0.
		boolean sizeSmall = fontSize <= 10;
		// A size of 0 or less also satisfies fontSize <= 10 above, so it takes the small font.
		boolean sizeMedium = fontSize >= 11 && fontSize <= 15;
		// The plain font is chosen only when both fields are empty or "normal".
		// A non-normal font-weight gives bold, and a non-normal font-style gives italic.
		boolean styleNormal = styleName.equals( "" ) || styleName.equalsIgnoreCase( "normal" );
		boolean weightNormal = weightName.equals( "" ) || weightName.equalsIgnoreCase( "normal" );
		if( sizeSmall )
		{
			if( styleNormal )
			{
				if( weightNormal )
				{
					this.currentFont = this.fontPlainSmall;
				}
				else
				{
					this.currentFont = this.fontBoldSmall;
				}
			}
			else
			{
				if( weightNormal )
				{
					this.currentFont = this.fontItalicSmall;
				}
				else
				{
					this.currentFont = this.fontBoldItalicSmall;
				}
			}	
		}
		else if( sizeMedium )
		{
			if( styleNormal )
			{
				if( weightNormal )
				{
					this.currentFont = this.fontPlainMedium;
				}
				else
				{
					this.currentFont = this.fontBoldMedium;
				}
			}
			else
			{
				if( weightNormal )
				{
					this.currentFont = this.fontItalicMedium;
				}
				else
				{
					this.currentFont = this.fontBoldItalicMedium;
				}
			}
		}
		else
		{
			if( styleNormal )
			{
				if( weightNormal )
				{
					this.currentFont = this.fontPlainLarge;
				}
				else
				{
					this.currentFont = this.fontBoldLarge;
				}
			}
			else
			{
				if( weightNormal )
				{
					this.currentFont = this.fontItalicLarge;
				}
				else
				{
					this.currentFont = this.fontBoldItalicLarge;
				}
			}
		}
	}
	public final void paint( Graphics g )
	{
		// The replay path needs all three vectors non-empty and of equal length, which holds after
		// drawOrCollectLine has recorded at least one line.
		if( this.textItem.lineTexts.size() > 0
			&& this.textItem.lineXs.size() > 0
			&& this.textItem.lineYs.size() > 0
			&& this.textItem.lineTexts.size() == this.textItem.lineXs.size()
			&& this.textItem.lineXs.size() == this.textItem.lineYs.size() )
		{
			int colorInt = 0x0;
			String colorValue = this.textItem.colour;
			int itemCount = this.textItem.lineTexts.size();
			int rowHeight = this.currentFont.getHeight();
			if( !colorValue.equals( "" ) )
			{
				// The colour field is read as a leading character followed by hex digits, so
				// "#FF0000" gives 0xFF0000; an empty field leaves black.
				colorInt = Integer.parseInt( colorValue.substring( 1 ), 16 );
			}
			g.setFont( this.currentFont );
			g.setColor( colorInt );
			for( int index = 0; index < itemCount; index++ )
			{
				try
				{
					// If a stored value does not parse, the previous line's position is kept.
					this.currentX = Integer.parseInt( this.textItem.lineXs.elementAt( index ).toString() );
					this.currentY = Integer.parseInt( this.textItem.lineYs.elementAt( index ).toString() ) + this.offsetY;
				}
				catch( Exception e )
				{
				}
				// A line is drawn when any part of it lies between clipTop and clipBottom, and the
				// last line is always drawn; lines above the clip are skipped, and the first line
				// below it ends the loop.
				if( index == itemCount - 1 || ( this.currentY <= this.clipBottom && this.currentY + rowHeight >= this.clipTop ) )
				{
					g.drawString( this.textItem.lineTexts.elementAt( index ).toString(), this.currentX, this.currentY, Graphics.TOP | Graphics.LEFT );	
				}
				else if( this.currentY > this.clipBottom )
				{
					break;
				}
			}
			if( itemCount > 0 )
			{
				// The cursor always moves past the last stored line and the space after it, as on
				// the first paint, even if the loop stopped early.
				this.currentY = Integer.parseInt( this.textItem.lineYs.elementAt( itemCount - 1 ).toString() ) + this.offsetY;
				// The flow's cursor moves past the last stored line and its spaceAfter, as on the
				// first paint.
				this.scroller.advanceY( this.currentY + this.spaceAfter, rowHeight, this.scrollEnabled );
			}
		}
		else
		{
			int lineLimit = -1;
			String textString = this.textItem.text;
			String colorValue = this.textItem.colour;
			String textAlign = this.textItem.alignment;
			Vector vecLines = new Vector();
			int rowHeight = this.currentFont.getHeight();
			int colorInt = 0x0;
			int currentRenderY = 0;
			int textWidth = this.areaWidth;
			int textHeight = this.areaHeight;
			int availableWidth = this.scroller.getAvailableWidth();
			// When the flow is not yet filled, wrapping is limited to the lines that fit the
			// remaining area height.
			boolean lineLimited = this.scroller.isFilled();
			if( !colorValue.equals( "" ) )
			{
				colorInt = Integer.parseInt( colorValue.substring( 1 ), 16 );
			}
			g.setFont( this.currentFont );
			g.setColor( colorInt );
			// Wrapping is needed only when the text is wider than the area; a zero width takes the
			// single-line path.
			if( this.currentFont.stringWidth( textString ) > textWidth && textWidth > 0 )
			{
				this.wrapper.reset();
				if( !lineLimited )
				{
					// The line count rounds up, so a height of 50 with rows of 16 allows 4 lines.
					int maxLines = textHeight / rowHeight + ( textHeight % rowHeight > 0 ? 1 : 0 );
					this.wrapper.setMaxLines( maxLines );
					lineLimit = maxLines;
					this.wrapper.setSpareWidth( availableWidth );
				}
				vecLines = this.wrapper.wrapText( textString, this.currentFont, textWidth );
				int itemsWritten = 0;
				int itemCount = vecLines.size();
				if( lineLimit != -1 )
				{
					itemsWritten = lineLimit > itemCount ? itemCount : lineLimit;
					for( int lineIndex = 0; lineIndex < itemsWritten; lineIndex++ )
					{
						String cellText = ( String ) vecLines.elementAt( lineIndex );
						// Lines are rowHeight + 3 apart; with a row of 16, the second line is 19
						// pixels below the first.
						currentRenderY = this.currentY + lineIndex * ( rowHeight + 3 );
						this.applyAlignment( textAlign, cellText, this.currentFont );
						this.drawOrCollectLine( g, cellText, currentRenderY );
					}
					// After the limited lines, maxY grows to cover them, and the scroller starts a
					// new line; the cursor, width and height are then read back from it for the
					// lines that remain.
					this.scroller.maxY = ( currentRenderY + rowHeight > this.scroller.maxY ) ? currentRenderY + rowHeight : this.scroller.maxY;
					this.scroller.newLine();
					this.originX = this.scroller.cursorX;
					this.currentX = this.scroller.cursorX;
					this.currentY = this.scroller.cursorY;
					this.areaWidth = this.scroller.remainingWidth;
					this.areaHeight = this.scroller.remainingHeight;
				}
				int innerIndex = 0;
				// The remaining lines restart at innerIndex 0 from the new cursor, and
				// applyAlignment now uses the scroller's remaining width.
				for( int lineIndex = itemsWritten; lineIndex < itemCount; lineIndex++ )
				{
					String cellText = ( String ) vecLines.elementAt( lineIndex );
					currentRenderY = this.currentY + innerIndex * ( rowHeight + 3 );
					this.applyAlignment( textAlign, cellText, this.currentFont );
					this.drawOrCollectLine( g, cellText, currentRenderY );
					innerIndex++;
				}
			}
			else
			{
				currentRenderY = this.currentY;
				this.applyAlignment( textAlign, textString, this.currentFont );
				// A single line is kept only if its bottom is at or below clipTop.
				if( this.currentY + rowHeight >= this.clipTop )
				{
					this.drawOrCollectLine( g, textString, currentRenderY );
				}
			}
			if( this.linesCollected )
			{
				// Recorded lines are handed to the scroller with the element.
				this.scroller.paintItem( this.textItem );
			}
			this.scroller.advanceY( currentRenderY + this.spaceAfter, rowHeight, this.scrollEnabled );
		}
	}
	private void drawOrCollectLine( Graphics g, String text, int renderY )
	{
		// Inline collecting only records the line, with y shifted by baseY; inline mode without
		// collecting neither records nor draws.
		if( this.inlineMode && this.collectLines )
		{
			this.linesCollected = true;
			this.textItem.lineTexts.addElement( text );
			this.textItem.lineXs.addElement( String.valueOf( this.currentX ) );
			this.textItem.lineYs.addElement( String.valueOf( this.baseY + renderY - this.offsetY ) );	
		}
		else if( !this.inlineMode )
		{
			this.linesCollected = true;
			this.textItem.lineTexts.addElement( text );
			this.textItem.lineXs.addElement( String.valueOf( this.currentX ) );
			// The stored y has offsetY removed, so a later replay can add the current offset back.
			this.textItem.lineYs.addElement( String.valueOf( renderY - this.offsetY ) );	
			g.drawString( text, this.currentX, renderY, Graphics.TOP | Graphics.LEFT );	
		}
	}
	/**
	 * Sets the text start position for the given alignment.
	 * 
	 * @param textAlign
	 * @param textString
	 * @param currentFont
	 */
	private void applyAlignment(String textAlign, String textString,Font currentFont)
	{
		// Empty, left and justified all start at originX; any other unknown value leaves currentX
		// where it was.
		if(textAlign.equalsIgnoreCase("") || textAlign.equalsIgnoreCase("left") ||textAlign.equalsIgnoreCase("justified"))
        {
        	//start at the left side
        	currentX = originX;
        }
        else if(textAlign.equalsIgnoreCase("right"))
        {
             // For right alignment the text ends at the area's right edge; with originX 10, width
             // 100 and text 40 wide, x is 70, and centred it would be 40.
             currentX = originX + areaWidth - currentFont.stringWidth(textString);
        }       
		else if(textAlign.equalsIgnoreCase("center"))
		{
			currentX = originX +(areaWidth -currentFont.stringWidth(textString))/2;
		}
	}

	public TextItemPainter()
	{
	}
}
