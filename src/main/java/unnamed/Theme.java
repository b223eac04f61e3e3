package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Colours, padding and font of an ItemGrid. ItemGrid draws the labels in black, so textColour,
 * borderWidth, spacing and the margins are kept but not used by it.
 */
public final class Theme {

    public Font font;
    public int padLeft, padRight, padTop, padBottom;
    public int backgroundColor, borderColor, selectionColor;
    public int textColour, borderWidth, spacing, marginTop, marginLeft, marginRight;
}
