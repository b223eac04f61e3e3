package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Holds a list of strings and measures their widths.
 */
public final class StringList {

    /** The internal string list. */
    private String[] strings;

    protected StringList(TextChunks c) {
    	this.strings = null;
    }

    /**
     * Sets the string list to clone.
     * @param strings The string list to clone.
     */
    protected final void setItems(String[] strings) {
	// The array is stored, not copied, so later changes by the caller show through.
	this.strings = strings;
    }

    /**
     * Returns the string list that was to be cloned at
     * the end of the split operation.
     * @return The internal array.
     */
    protected final String[] getItems() {
	return this.strings;
    }

    /**
     * Clears the object and informs the VM that it can
     * reclaim free memory.
     */
    protected final void clear() {
	this.strings = null;
	// System.gc() only asks the VM to reclaim memory; it may return before anything is freed.
	System.gc();
    }

    /**
     * Gets the width of the item with the
     * largest size.
     * @return The width of the largest item in the set.
     */
    protected final int maxWidth() {
	int max = 0;
	Font font;
	// A medium font is used when manufacturer is "samsung", otherwise small; the result must match the
	// font used to draw the strings.
	if (ScreenLayout.manufacturer.equals("samsung"))
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	else
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	for (int i = 0; i < this.strings.length; i++) {
	    int width = font.stringWidth(this.strings[i]);
	    if (width > max)
	    	max = font.stringWidth(this.strings[i]);
	}
	System.gc();
	return max;
    }

    /**
     * Gets the number of elements stored in this 
     * collection.
     * @return The number of elements.
     */
    protected final int size() {
	return this.strings.length;
    }

}
