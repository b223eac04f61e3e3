package unnamed;

import com.evrarex.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Panel for a menu entry the app does not know itself: shows the text stored for it, scrolled
 * with up and down. Select or Back closes it (SmsSearchMenu.handleTextPanelKey).
 */
public final class TextEditor extends ScreenLayout {

    private final int languageId = Midlet.languageID;

    private String content = null;

    private Vector lines = new Vector();

    private int firstLine = 0;

    private TextWrapper wrapper = new TextWrapper();

    /** Receives the result of this panel's dialog (type 15). */
    public TextEditor options;

    private MainCanvas host;

    public TextEditor(MainCanvas host) {
        this.host = host;
        this.options = this;
    }

    public final void setContent(String content) {
        if (!content.equals(this.content)) {
            this.content = content;
            this.firstLine = 0;
            this.wrapper.reset();
            this.lines = this.wrapper.wrapReplacing(content, this.regularFont, screenWidth - 10, '\n');
        }
    }

    public final void clear() {
        setContent("");
    }

    public final void scroll(int key) {
        if (key == -1 && this.firstLine > 0) {
            this.firstLine--;
        } else if (key == -2 && this.firstLine < this.lines.size() - 1) {
            this.firstLine++;
        }
    }

    public final void select(String result) {
        this.host.commandRouter.resetState();
    }

    public final void paint(Graphics g) {
        int top = barY;
        g.setColor(81065);
        g.fillRect(0, top, screenWidth, screenHeight - bottomBarHeight - top);
        g.setColor(16777215);
        g.setFont(this.regularFont);
        for (int i = this.firstLine; i < this.lines.size() && top + this.lineHeight <= screenHeight - bottomBarHeight; i++) {
            g.drawString(this.lines.elementAt(i).toString(), 5, top, Graphics.LEFT | Graphics.TOP);
            top += this.lineHeight;
        }
        drawTitleBar(g, "", UiStrings.ok[this.languageId], UiStrings.back[this.languageId]);
    }
}
