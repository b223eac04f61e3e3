package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Modal dialog painted over the canvas: a title, wrapped text and the three soft-key labels. An
 * empty label means no button. The key results are read by MainCanvas.handleDialogResult.
 */
public final class MessageBox extends ScreenLayout {

    private MainCanvas screen;

    private String title = "";

    public String leftLabel = "";

    public String centerLabel = "";

    public String rightLabel = "";

    /** Fill the pattern behind the box once, on the next paint. */
    public boolean redrawFlag = true;

    /** Long text (help) scrolls line by line with up and down. */
    public boolean scrolling = false;

    private int firstLine = 0;

    private int visibleLines = 0;

    private Vector lines = new Vector();

    private TextWrapper wrapper = new TextWrapper();

    private Timer timer = null;

    private ResetTask task = null;

    public MessageBox() {
    }

    public MessageBox(MainCanvas screen, String title, String text, String left, String centre, String right, boolean needTimer) {
        this.screen = screen;
        update(title, text, left, centre, right, needTimer);
    }

    /**
     * needTimer answers the box with its centre label after a while (the exit prompt shown
     * during a sync keeps the download going when nobody answers).
     */
    public final void update(String title, String text, String left, String centre, String right, boolean needTimer) {
        cancelTimer();
        this.title = title;
        this.leftLabel = left;
        this.centerLabel = centre;
        this.rightLabel = right;
        this.scrolling = false;
        this.redrawFlag = true;
        setText(text);
        if (needTimer) {
            autoClose(8000L);
        }
    }

    /** Message panel without a canvas (phone book). */
    public final void show(String text, boolean redraw) {
        this.title = "";
        this.leftLabel = "";
        this.centerLabel = "";
        this.rightLabel = "";
        this.redrawFlag = redraw;
        setText(text);
    }

    public final void setText(String text) {
        this.firstLine = 0;
        this.wrapper.reset();
        this.lines = this.wrapper.wrapReplacing(text, this.regularFont, screenWidth - 10, '\n');
    }

    public final void makeScrollable() {
        this.scrolling = true;
        this.firstLine = 0;
    }

    public final void onKeyReleased(int keyCode) {
        if (!this.scrolling) {
            return;
        }
        if (keyCode == -1 && this.firstLine > 0) {
            this.firstLine--;
        } else if (keyCode == -2 && this.firstLine + this.visibleLines < this.lines.size()) {
            this.firstLine++;
        } else {
            return;
        }
        if (this.screen != null) {
            this.screen.requestRepaint();
        }
    }

    public final void autoClose(long delay) {
        cancelTimer();
        this.timer = new Timer();
        this.task = new ResetTask(this);
        this.timer.schedule(this.task, delay);
    }

    public final void dismiss() {
        cancelTimer();
        AppUtils.dialogShown = false;
    }

    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.task != null) {
            this.task.cancel();
        }
        this.timer = null;
        this.task = null;
    }

    public final void paint(Graphics g) {
        if (this.redrawFlag) {
            fillPattern(g, 0, screenHeight - bottomBarHeight);
            this.redrawFlag = false;
        }
        // The box sits on the bottom bar and grows upwards with the text, at most to the top bar.
        int maxLines = (screenHeight - bottomBarHeight - barY - 2 * this.lineHeight) / this.lineHeight;
        this.visibleLines = this.lines.size() < maxLines ? this.lines.size() : maxLines;
        int textTop = screenHeight - bottomBarHeight - this.visibleLines * this.lineHeight - this.lineHeight / 2;
        int top = textTop - this.lineHeight;

        g.setColor(13687);
        g.fillRect(0, top, screenWidth, this.lineHeight);
        g.setColor(81065);
        g.fillRect(0, textTop, screenWidth, screenHeight - bottomBarHeight - textTop);
        g.setColor(16777215);
        g.setFont(this.boldFont);
        g.drawString(this.title, 5, top, Graphics.LEFT | Graphics.TOP);
        g.setFont(this.regularFont);
        for (int i = 0; i < this.visibleLines && this.firstLine + i < this.lines.size(); i++) {
            g.drawString(this.lines.elementAt(this.firstLine + i).toString(), 5, textTop + i * this.lineHeight, Graphics.LEFT | Graphics.TOP);
        }
        drawTitleBar(g, this.leftLabel, this.centerLabel, this.rightLabel);
    }

    static MainCanvas getScreen(MessageBox box) {
        return box.screen;
    }

    static void setTimer(MessageBox box, Timer timer) {
        box.timer = timer;
    }

    static void setTask(MessageBox box, ResetTask task) {
        box.task = task;
    }
}
