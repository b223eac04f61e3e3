package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGrid {

	/** The amount of columns used by the grid layout. */
	private int n;

	/** The amount of rows. */
	private int m;

	/** The amount of columns in the current layout. */
	private int d;

	/** The total number of items to store. */
	private int size;

	/** The allocated width of the component. */
	private int w;

	/** The allocated height of the component. */
	private int h;

	/** The top left x-coordinates of the component. */
	private int x;

	/** The top left y-coordinates of the component. */
	private int y;

	/** The current selected item. */
	private int selected;

	/** The move amount when scrolling. */
	private int delta;

	/** The way that the grid lays out. */
	private byte layout;

	/** A value indicating whether or not to show the current item selected. */
	private boolean showSelectedItem;

	/** A value indicating whether or not to show each item's text. */
	private boolean showLabels;

	private Image fieldOn;

	private Image fieldOff;

	/** The stored items. */
	private ImageItem[] data;

	/** The theme to use. */
	private Theme theme;

	/**
	 * Initialises the component.
	 * @param theme The theme to use.
	 * @param items The items to add.
	 * @param labels The labels to accompany the items.
	 * @param icons The necessary icons to represent the items.
	 * @param box The x, y, width and height of the component.
	 * @param style Not used; the grid layout is always applied.
	 */
	public ItemGrid(final Theme theme, String[] items, String[] labels, Image [] icons, int [] box, byte style) {
		this.x = 0; this.y = 0; this.w = 0; this.h = 0;
		this.fieldOn = null; this.fieldOff = null;
		// Grid column count comes from AppUtils.gridColumns; it must be non-zero because layoutGrid
		// divides by it.
		this.n = AppUtils.gridColumns; this.m = 0; this.size = 0; this.d = 0;
		this.data = null;
		this.showLabels = true; this.showSelectedItem = true;
		this.delta = 0;
		this.layout = 0;
		this.theme = theme;

		/* store the dimensions of the component */
		this.x = box[0];
		this.y = box[1];
		this.w = box[2];
		this.h = box[3];
		// Layout is fixed to 0 here, so the style argument has no effect and the grid layout
		// always runs.
		this.layout = 0;

		/* read initial items */
		this.size = items.length;
		createItems(items, labels, icons);
		/* layout 1 is a single column, layout 0 is a grid */
		if (this.layout == 1) layoutSingle();
		else if (this.layout == 0) layoutGrid();
	}

	/**
	 * Creates the component items using the initial data set.
	 */
	private void createItems(String[] items, String[] labels, Image [] icons) {
		int index = 0;
		this.data = new ImageItem[this.size];
		// labels must be at least as long as items; an item without an icon gets an empty image.
		for (int i = 0; i < size; i++)
			this.data[index++] = new ImageItem(items[i], labels[i],
				(icons == null || icons[i] == null) ? Image.createImage(1, 1) : icons[i]);
	}

	/**
	 * Lays out the items with a single column
	 */
	private void layoutSingle() {
		this.d = 1;
		this.m = this.size;

		int xpos = this.x;
		int ypos = this.y;
		int w = (this.w - this.x);
		int h = (this.w / this.n);

		for (int i = 0; i < this.size; i++) {
			int height = (h > this.h) ? this.h : h;
			this.data[i].setBounds(xpos, ypos, w, height);
			this.data[i].fitIcon(h - this.theme.padLeft -
				this.theme.padRight, height -
				this.theme.padTop - this.theme.padBottom);
			xpos = this.x;
			ypos += height;
		}
	}

	/**
	 * Lays out the items in a grid
	 */
	private void layoutGrid() {
		this.d = n;
		// Rows round up: 7 items in 3 columns give 2 + 1 = 3 rows.
		this.m = (size / d) + ((size % d == 0) ? 0 : 1);
		int xpos = x;
		int ypos = y;
		int h = 0;
		/* find the side length for given width and number of columns */
		int w = (this.w / d);

		for (int i = 0; i < this.size; ) {
			h = w;

			/* reserve an extra row for the label
			 * if labels are enabled
			 */
			if (this.showLabels)
				h +=  this.theme.font.getHeight();

			/* set the actual item's position */
			this.data[i].setBounds(xpos, ypos, w, h);
			this.data[i].fitIcon(w - this.theme.padLeft -
				this.theme.padRight, w - this.theme.padTop -
				this.theme.padBottom);

			// The index is advanced before the test, so after every d items the position wraps to
			// the start of the next row.
			if (++i % d == 0) {
					/* go to the start of the next row */
					xpos = x;
					ypos += h;
			} else {
				/* normal operation, forward the current
				 * x position */
				xpos += w;
			}
		}
	}

	/**
	 * Paints the component onto the specified graphics
	 * context.
	 */
	public final void paint(Graphics g) {
		/* paint background */
		g.setColor(this.theme.backgroundColor);
		g.fillRect(this.x, this.y, this.w, this.h);

		/* paint all items */
		g.setClip(this.x, this.y, this.w, this.h);
		for (int y = 0; y < this.m; y++) {
			for (int x = 0; x < this.d; x++) {
				String text;
				int px0 = 0, py0 = 0;
				int px1 = 0, py1 = 0;
				int index = x + (y * this.d);
				if (index >= this.size)
					continue;
				int b = theme.padLeft + theme.padRight;
				int divh = this.data[index].height;
				/* check for extra row reservation */
				if (this.layout == 0 && this.showLabels)
					divh = divh - this.theme.font.getHeight();
				/* draw an outline for the item to indicate
				 * where the user selected item is positioned
				 */
				g.setColor(this.theme.borderColor);
				g.drawRoundRect(this.data[index].x, this.delta +
					this.data[index].y, this.data[index].width, divh - 1,
					0, 0);
				if (index == this.selected && this.showSelectedItem) {
					/* tint the background of the selected item */
					g.setColor(this.theme.selectionColor);
					g.fillRoundRect(this.data[index].x + 1,
						this.delta + this.data[index].y + 1,
						this.data[index].width - 1, divh - 2, 0, 0);
				}
				text = this.data[index].text;
				/* if the text is empty, and we are allowed to
				 * draw the labels, the text is the clipped
				 * label */
				if (text.equals("") && this.showLabels) {
					text = this.data[index].label;
					// The label is truncated once and cached with setText, so later paints see
					// non-empty text and skip this step.
					int available = this.data[index].width - this.data[index].x -
						this.data[index].icon.getWidth() - b - this.theme.padLeft;
					int limit = (this.layout == 1) ? available : this.data[index].width;
					if (this.theme.font.stringWidth(text) > limit)
						text = truncateText(this.theme.font, text, limit);
					this.data[index].setText(text);
				}
				/* if this is a single layout, draw icon and text side by
				 * side */
				if (this.layout == 1) {
					px0 = this.data[index].x + this.theme.padLeft;
					py0 = this.delta + this.data[index].y +
						this.theme.padTop;
					/* check to see whether the font should
					 * be drawn */
					if (this.showLabels) {
						px1 = px0 + this.data[index].icon.getWidth() +
							this.theme.padRight + this.theme.padLeft;
						py1 = this.delta + this.data[index].y +
							((this.data[index].height -
							this.theme.font.getHeight()) / 2);
					}
				} else if (this.layout == 0) {
					/* the icon is centered and raised slightly */
					px0 = this.data[index].x + ((this.data[index].width -
						this.data[index].icon.getWidth()) / 2);
					// The 10 pixel offset raises the icon above centre to leave room for the
					// label.
					py0 = this.delta + this.data[index].y +
						((this.data[index].height - this.data[index].icon.getHeight()) / 2) - 10;
					/* check and see whether the font should be drawn
					 * as well */
					if (this.showLabels) {
						px1 = this.data[index].x + ((this.data[index].width -
							this.theme.font.stringWidth(text)) / 2);
						py1 = this.delta + this.data[index].y +
							this.data[index].height -
							this.theme.font.getHeight();
					}
				}
				if (this.data[index].icon != null) {
					/* draw the icon correlating to the item */
					g.drawImage(this.data[index].icon, px0, py0, Graphics.TOP | Graphics.LEFT);
					/* draw the items actual text */
					if (this.showLabels) {
						g.setColor(0);
						g.setFont(this.theme.font);
						g.drawString(text, px1, py1, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		// The clip is reset to the full screen so later drawing is not limited to this component.
		g.setClip(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
	}

	/**
	 * Truncates the string to fit the given width.
	 * @param f The font to render using.
	 * @param s The string to truncate.
	 * @param w The width of the bounding area.
	 * @return The resultant string.
	 */
	private static String truncateText(Font f, String s, int w) {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(s);
			do {
				// Characters are dropped until the text fits; then the last two are replaced by
				// "..". Strings that shrink to under two characters throw, and the exception
				// returns the original string.
				buf.deleteCharAt(buf.length() - 1);
			} while (f.stringWidth(buf.toString()) > w);
			buf.delete(buf.length() - 2, buf.length());
			buf.append("..");
			s = buf.toString();
		} catch (Exception e) {
		}
		return s;
	}

	public final void setSelected(int id) {
		this.selected = id;

		/* scroll down relative to the height of the item */
		int bot = this.y + this.h - this.delta;
		// Scrolling keeps the selected item's bottom edge inside the visible area and, failing
		// that, its top edge.
		int topItem = this.data[this.selected].y +
			this.data[this.selected].height;
		if (bot < topItem)
			this.delta -= (topItem - bot);
		else {
			/* checks that the current positon is beyond the
			 * starting position */
			if (this.data[this.selected].y + this.delta <
					this.y)
				this.delta += this.y -
					this.data[this.selected].y - this.delta;
		}

		/* check to make sure that delta doesn't shift
		 * the screen down */
		if (this.delta > 0)
			this.delta = 0;
	}

}
