package unnamed;

import com.evrarex.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 * "Colour my SMS": text colour, background colour and whether the colours go with the SMS. A
 * coloured SMS ends in four characters, each a space, CR or LF (read as the letters S, C, L):
 * characters 1 and 0 name the background colour, 3 and 2 the text colour, out of nine.
 */
public final class ColourPicker extends ScreenLayout {

    private static final String LETTERS = "SCL";

    private static final String CODES = " \r\n";

    /** Index = 3 * first letter + second letter, so "SS" is white and "CS" black. */
    private static final int[] PALETTE = {0xFFFFFF, 0xFF0000, 0x00AA00, 0x000000, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFF9900};

    private final int languageId = Midlet.languageID;

    private MainCanvas host;

    /** false = this message only, true = all messages (saved). */
    public boolean applyToAll = false;

    private int row = 0;

    private int backIndex = 0;

    private int textIndex = 3;

    private int send = 0;

    /** Which question the open dialog asks: 1 same colours, 2 colour enabled, 3 message full. */
    private int question = 0;

    public ColourPicker(MainCanvas host) {
        this.host = host;
    }

    public static String encodeColours(int back, int text) {
        int b = indexOf(back);
        int t = indexOf(text);
        if (b < 0) {
            b = 0;
        }
        if (t < 0) {
            t = 3;
        }
        return new StringBuffer().append(CODES.charAt(b % 3)).append(CODES.charAt(b / 3)).append(CODES.charAt(t % 3)).append(CODES.charAt(t / 3)).toString();
    }

    /** The colour of a pair of code letters, e.g. "CS" (black). */
    public static int decodeColour(String letters) {
        return PALETTE[3 * LETTERS.indexOf(letters.charAt(0)) + LETTERS.indexOf(letters.charAt(1))];
    }

    private static int indexOf(int colour) {
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    public final void init(int back, int text, int send, StringBuffer colourString) {
        this.row = 0;
        this.send = send;
        this.backIndex = indexOf(back) < 0 ? 0 : indexOf(back);
        this.textIndex = indexOf(text) < 0 ? 3 : indexOf(text);
    }

    public final void handleKey(int key) {
        if (key == -1) {
            this.row = (this.row + 2) % 3;
        } else if (key == -2) {
            this.row = (this.row + 1) % 3;
        } else if (key == -3 || key == -4) {
            int step = key == -3 ? PALETTE.length - 1 : 1;
            if (this.row == 0) {
                this.textIndex = (this.textIndex + step) % PALETTE.length;
            } else if (this.row == 1) {
                this.backIndex = (this.backIndex + step) % PALETTE.length;
            } else {
                this.send = 1 - this.send;
            }
        } else if (key == -5 || key == 10) {
            if (this.textIndex == this.backIndex) {
                ask(1, UiStrings.sameColourWarning[this.languageId], UiStrings.yes[this.languageId], UiStrings.no[this.languageId]);
            } else {
                apply();
            }
        } else if (key == -7 || key == -11) {
            close();
        }
    }

    private void ask(int question, String text, String left, String right) {
        this.question = question;
        this.host.showDialog(UiStrings.colourMySms[this.languageId], text, left, left.equals("") ? UiStrings.ok[this.languageId] : "", right, 2, false);
    }

    private void apply() {
        if (this.send == 1 && this.host.sendColourInfo == 0 && this.host.composer.isFull()) {
            this.send = 0;
            ask(3, UiStrings.maxCharactersForColour[this.languageId], "", "");
            return;
        }
        boolean enabled = this.send == 1 && this.host.sendColourInfo == 0;
        this.host.setColours(PALETTE[this.backIndex], PALETTE[this.textIndex], this.send, new StringBuffer(encodeColours(PALETTE[this.backIndex], PALETTE[this.textIndex])), this.applyToAll);
        if (enabled) {
            ask(2, UiStrings.colourEnabledInfo[this.languageId], "", "");
        } else {
            close();
        }
    }

    private void close() {
        this.host.commandRouter.resetState();
        this.host.releaseColourPicker();
    }

    /** Result of this panel's dialog (type 2). */
    public final void onDialogResult(String result) {
        if (this.question == 1) {
            if (result.equals(UiStrings.yes[this.languageId])) {
                apply();
            }
        } else if (this.question == 2) {
            close();
        }
    }

    public final void dispose() {
        this.host = null;
    }

    public final void paint(Graphics g) {
        int rowHeight = this.lineHeight * 14 / 10;
        int top = screenHeight - bottomBarHeight - 4 * rowHeight;
        g.setColor(13687);
        g.fillRect(0, top, screenWidth, rowHeight);
        g.setColor(81065);
        g.fillRect(0, top + rowHeight, screenWidth, 3 * rowHeight);
        g.setFont(this.regularFont);
        g.setColor(16777215);
        g.drawString(UiStrings.colourMySms[this.languageId], 5, top, Graphics.LEFT | Graphics.TOP);
        int swatch = this.lineHeight - 4;
        for (int i = 0; i < 3; i++) {
            int y = top + (i + 1) * rowHeight;
            if (i == this.row) {
                g.setColor(0xAED7FF);
                g.fillRoundRect(2, y, screenWidth - 4, rowHeight, platformOffset, platformOffset);
                g.setColor(0x3577);
            } else {
                g.setColor(16777215);
            }
            g.drawString(UiStrings.colourSettings[this.languageId][i], 5, y + (rowHeight - this.lineHeight) / 2, Graphics.LEFT | Graphics.TOP);
            if (i == 2) {
                String value = this.send == 1 ? UiStrings.yes[this.languageId] : UiStrings.no[this.languageId];
                g.drawString("< " + value + " >", screenWidth - 5, y + (rowHeight - this.lineHeight) / 2, Graphics.RIGHT | Graphics.TOP);
            } else {
                g.setColor(PALETTE[i == 0 ? this.textIndex : this.backIndex]);
                g.fillRect(screenWidth - 5 - swatch, y + (rowHeight - swatch) / 2, swatch, swatch);
                g.setColor(0);
                g.drawRect(screenWidth - 5 - swatch, y + (rowHeight - swatch) / 2, swatch, swatch);
            }
        }
        drawTitleBar(g, "", UiStrings.ok[this.languageId], UiStrings.back[this.languageId]);
    }
}
