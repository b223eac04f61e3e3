package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A TextWrap takes a long piece of text and splits
 * the text using the maximum amount of space on right
 * side.
 */
public final class TextWrapper {

    /** The container for the lines. */
    public Vector lines;

    /** The index to start the current line at. */
    private int lineStart;

    /** The index to end the current line at. */
    private int breakIndex;

    /** Whether the next line output is skipped because a
     * long word was already split into lines.
     */
    private boolean skipNext;

    /** The maximum number of lines before the the line width
     * is adjusted.
     */
    private int maxLines;

    /** The number of lines added so far. Used together with
     * max lines.
     */
    private int lineCount;

    /** The line width to use once maxLines lines have been added. */
    private int spare;

    /** The width of the drawing area. */
    private int lineWidth;

    /**
     * Creates a new text wrapper
     */
    public TextWrapper() {
		this.lines = new Vector();
		this.lineStart = 0;
		this.breakIndex = -1;
		this.skipNext = false;
		this.maxLines = -1;
		this.lineCount = 0;
		this.spare = 0;
		this.lineWidth = 0;
	}

    /**
     * Takes a string and splits it up into smaller strings
     * of the desired width by checking spaces and newlines.
     * @param s The string to wrap against.
     * @param f The font to use when wrapping.
     * @param w The maximum width of each line.
     * @param replaceWith The character replaced by a space in each line.
     * @return A vector containing the lines that can be rendered
     * with the wrapping font.
     */
    public final Vector wrapReplacing(String s, Font f, int w, char replaceWith) {
	/* get out early if we can */
	if (s == null || s.equals(""))
		return this.lines;
	int length = s.length();
	boolean go = true;
	int line = -1;
	/* loop through entire string, wrapping only at valid points */
	while (go) {
		int lastBreak;
		while (true) {
			lastBreak = this.breakIndex;
			// Parsing ends once the last break reaches the final character; breakIndex persists
			// between calls, so reset() must come before wrapping new text.
			if (lastBreak >= (length - 1)) {
				go = false;
				break;
			}
			int spaceIndex = s.indexOf(' ', this.breakIndex + 1);
			int newlineIndex = s.indexOf('\n', this.breakIndex + 1);
			// The next break is the nearer space or newline; with neither, the rest of the string
			// forms one token.
			if (spaceIndex == -1 && newlineIndex == -1)
				this.breakIndex = length - 1;
			else if (spaceIndex < newlineIndex)
				this.breakIndex = (spaceIndex == -1) ? newlineIndex : spaceIndex;
			else
				this.breakIndex = (newlineIndex != -1) ? newlineIndex : spaceIndex;

			line = f.substringWidth(s, this.lineStart,
				this.breakIndex - this.lineStart + 1);
			if (line > w && lastBreak != -1) {
				/* check whether a single word is too big */
				if (this.lineStart == lastBreak + 1) {
					splitLine(s.substring(this.lineStart,
						this.breakIndex + 1), f, w, false);
					/* overwrite the next split using the
					 * current word */
					this.skipNext = true;
				} else {
					this.breakIndex = lastBreak;
				}
				break;
			}
			// Only a newline forces a line end; a space that still fits keeps extending the line.
			if (this.breakIndex != newlineIndex || this.breakIndex == -1)
				continue;
			/* a newline ends the current line */
			if (line <= w || this.lineStart == lastBreak + 1)
				lastBreak = this.breakIndex;
			break;
		}
		if (!skipNext) {
			/* draw the string */
			String str = s.substring(this.lineStart, lastBreak + 1);
			if (replaceWith != ' ') {
				str = str.replace(replaceWith, ' ');
			}
			// Both sides test the same width, so any line wider than w is split; the last line of
			// the string is emitted in full.
			if (f.stringWidth(str) > w && (lastBreak + 1) == 0 ||
				f.stringWidth(str) > w) {
				if (lastBreak + 1 == length) {
					splitLine(str, f, w, true);
					continue;
				}
				splitLine(str, f, w, false);
				continue;
			}
			// An empty span adds no line, so back-to-back breaks add no blank lines.
			if (this.lineStart != lastBreak + 1) {
				addLine(str);
				this.lineStart = lastBreak + 1;
			}
		} else {
			this.skipNext = false;
		}
	}
	return this.lines;
    }

	public final Vector wrapText(String s, Font f, int w) {
	/* get out early if we can */
	if (s == null || s.equals(""))
		return this.lines;
	int length = s.length();
	boolean go = true;
	int line = -1;
	this.lineWidth = w;
	/* loop through entire string, wrapping only at valid points */
	while (go) {
		int lastBreak;
		while (true) {
			lastBreak = this.breakIndex;
			if (lastBreak >= (length - 1)) {
				go = false;
				break;
			}
			int spaceIndex = s.indexOf(' ', this.breakIndex + 1);
			int newlineIndex = s.indexOf('\n', this.breakIndex + 1);
			if (spaceIndex == -1 && newlineIndex == -1)
				this.breakIndex = length - 1;
			else if (spaceIndex < newlineIndex)
				this.breakIndex = (spaceIndex == -1) ? newlineIndex : spaceIndex;
			else
				this.breakIndex = (newlineIndex != -1) ? newlineIndex : spaceIndex;

			line = f.substringWidth(s, this.lineStart,
				this.breakIndex - this.lineStart + 1);
			if (line > this.lineWidth && lastBreak != -1) {
			/* check whether a single word is too big */
				if (this.lineStart == lastBreak + 1) {
					splitLine(s.substring(this.lineStart,
						this.breakIndex + 1), f, this.lineWidth, false);
					/* overwrite the next split using the
					 * current word */
					this.skipNext = true;
				} else {
					this.breakIndex = lastBreak;
				}
				break;
			}
			if (this.breakIndex != newlineIndex || this.breakIndex == -1)
				continue;
			/* a newline ends the current line */
			if (line <= this.lineWidth || this.lineStart == lastBreak + 1)
				lastBreak = this.breakIndex;
			break;
		}
		if (!skipNext) {
			/* draw the string */
			String str = s.substring(this.lineStart, lastBreak + 1);
			if (f.stringWidth(str) > this.lineWidth && (lastBreak + 1) == 0 ||
				f.stringWidth(str) > this.lineWidth) {
				if (lastBreak + 1 == length) {
					splitLine(str, f, this.lineWidth, true);
					continue;
				}
				splitLine(str, f, this.lineWidth, false);
				continue;
			}
			if (this.lineStart != lastBreak + 1) {
				addLine(str);
				this.lineStart = lastBreak + 1;
			}
		} else {
			this.skipNext = false;
		}
	}
	return this.lines;
    }

    /**
     * Calculates the lines a single token occupies and append
     * those strings to the current line.
     * @param s The token to split.
     * @param f The font to use.
     * @param w The maximum width of each line.
     * @param complete Whether or not to add the last line to
     * the list of lines.
     */
    private void splitLine(String s, Font f, int w, boolean complete) {
	int length = s.length();
	int pieceStart = 0;
	int breakIndex = 1;
	String str;
	int line = 0;
	// A piece is cut when adding the next character would pass w; with complete false, the
	// leftover becomes the start of the next line.
	while (breakIndex < length) {
		line = f.substringWidth(s, pieceStart, breakIndex -
			pieceStart + 1);
		if (line > w) {
			str = s.substring(pieceStart,
				breakIndex);
			addLine(str);
			pieceStart = breakIndex;
		}
		breakIndex++;
	}
	if (complete)
		addLine(s.substring(pieceStart, length));
	this.lineStart += pieceStart;
	// breakIndex is set just before lineStart so the next scan starts at the first character not
	// yet emitted.
	this.breakIndex = this.lineStart - 1;
    }

    /**
     * Adds a new line to the container.
     * @param s The line to add.
     */
    private void addLine(String s) {
	this.lines.addElement(s);
	this.lineCount++;
	// After exactly maxLines lines the width becomes spare, but only in wrapText, which reads
	// lineWidth.
	if (this.maxLines != -1 && this.lineCount == this.maxLines &&
		this.spare > 0) {
		this.lineWidth = this.spare;
	}
    }

    /**
     * Wraps the string and draws one page of its lines.
     * @param g the graphics context to draw with.
     * @param f the font to draw with.
     * @param s the string to draw.
     * @param x the x coordinates to draw from.
     * @param y the y coordinates to draw from.
     * @param lineHeight not used; the font height is used instead.
     * @param w the maximum width at paint time.
     * @param pageNumber the page number to render.
     * @param pageLength the maximum number of lines to
     * draw at once.
     * @param center a value indicating whether or not
     * the text should be centered on the given x value.
     * @param replaceWith not used; newlines are replaced.
     */
    public final void drawText(Graphics g, Font f, String s,
    		int x, int y, int lineHeight, int w, int pageNumber,
    		int pageLength, boolean center, char replaceWith) {
    	reset();
    	g.setColor(0x00000000);
		g.setFont(f);
		// Wrapping replaces every newline in a line with a space, whatever replaceWith is.
		Vector lines = wrapReplacing(s, f, w, '\n');
		for (int i = 0; i < pageLength; i++) {
			int py = y + (i * f.getHeight());
			// Page n shows lines n*pageLength up to (n+1)*pageLength-1; lines beyond the end are
			// skipped.
			int index = (pageNumber * pageLength) + i;
			if (index < lines.size()) {
				s = (String) lines.elementAt(index);
				if (center) {
					int px = x + ((w - f.stringWidth(s)) / 2);
					g.drawString(s, px, py, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawString(s, x, py, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
    }

    /**
     * Resets the wrap class in order to process a different text.
     */
    public final void reset() {
	if (this.lines != null)
		this.lines.removeAllElements();
	this.lineStart = 0;
	this.breakIndex = -1;
	this.maxLines = -1;
	this.lineCount = 0;
	this.spare = 0;
    }

    /**
     * Sets the maximum lines to draw.
     * @param maxLines The maximum lines.
     */
    public final void setMaxLines(int maxLines) {
	this.maxLines = maxLines;
    }

    /**
     * Sets a secondary maximum width to use whenever
     * the number of lines reached maxLines lines.
     * @param spare The secondary width.
     */
    public final void setSpareWidth(int spare) {
	this.spare = spare;
    }

}
