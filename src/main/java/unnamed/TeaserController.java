package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.evrarex.Midlet;

/**
 * The teaser strip below the composer and its full view over the ads AdSync stored. State 0 is
 * the strip, which moves to the next ad every few seconds while more than one is stored; 1 is the
 * full view of the current ad with its menu; 2 is the strip held still.
 */
public final class TeaserController extends ScreenLayout {

    public boolean animating = false;

    /** True while the ads are being reloaded; the sync waits for it to clear. */
    public volatile boolean busy = false;

    /** A message started from the ad is still to be reported as sent or not. */
    public boolean pendingReport = false;

    /** Id of the ad shown, "" when there is none. */
    public String currentItem = "";

    private final int languageId = Midlet.languageID;

    private MainCanvas host;

    private AdSync loader = new AdSync();

    private Vector ids = new Vector();

    private Vector menus = new Vector();

    private int index = 0;

    /** The ads come from the bundled (Default*) stores. */
    private boolean bundled = false;

    private byte state = 0;

    /** Image or ScrollableCanvas of the strip, and of the full view while it is open. */
    private Object teaser = null;

    private Object full = null;

    private MenuSerializer actions = null;

    private ScrollMenu menu = null;

    /** Address to open once the user confirms the dialog this class raised. */
    private String pendingRequest = null;

    private Timer timer = null;

    public TeaserController(MainCanvas host) {
        this.host = host;
    }

    public final synchronized void setState(byte state) {
        this.state = state;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.animating = state == 0 && this.ids.size() > 1;
        if (this.animating) {
            this.timer = new Timer();
            this.timer.schedule(new FrameTask(this), 5000, 5000);
        }
    }

    public final boolean isExpanded() {
        return this.state == 1;
    }

    /**
     * Result 0: the message the ad started was sent; 1: it was not (cleared, failed or exit).
     */
    public final void reportItem(String item, int result) {
        this.host.usageLog.logCommand(item, result == 0 ? "Sent" : "NotSent", "Affle.Actions.Common", "SendSmS");
    }

    public final synchronized void refresh() {
        this.busy = true;
        String id = this.currentItem;
        this.ids.removeAllElements();
        this.menus.removeAllElements();
        this.bundled = false;
        readAds("Content");
        if (this.ids.size() == 0) {
            this.bundled = true;
            readAds("DefaultContent");
        }
        this.index = this.ids.indexOf(id) < 0 ? 0 : this.ids.indexOf(id);
        load();
        if (this.state != 1) {
            setState((byte) 0);
        }
        this.busy = false;
        this.host.requestRepaint();
    }

    /**
     * Ads whose publish/expiry dates do not include today are left out. Record layout (ByteCache
     * saveContent): id, status, keywords, publish date, expiry date, flag, int, int length, menu.
     */
    private void readAds(String storeName) {
        RecordStore rs = AppUtils.cache.openStore(storeName);
        if (rs == null) {
            return;
        }
        try {
            for (int i = 1; i < rs.getNextRecordID(); i++) {
                byte[] record = ByteCache.record(rs, i);
                if (record == null) {
                    continue;
                }
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                String id = in.readUTF();
                in.readUTF();
                in.readUTF();
                String start = in.readUTF();
                String end = in.readUTF();
                in.readUTF();
                in.readInt();
                byte[] menuBytes = new byte[in.readInt()];
                in.readFully(menuBytes);
                if (AppUtils.isWithinRange(start, end)) {
                    this.ids.addElement(id);
                    this.menus.addElement(menuBytes);
                }
            }
        } catch (Exception e) {
        }
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private void load() {
        this.teaser = null;
        if (this.ids.size() == 0) {
            this.currentItem = "";
            return;
        }
        this.currentItem = (String) this.ids.elementAt(this.index);
        this.teaser = loadView("T" + this.currentItem, barY + gap + contentHeight + 1, barHeight, false);
    }

    /**
     * An image is scaled into the box; a document (the element vector DocumentParser saved) is
     * laid out by ScrollableCanvas. Bundled image ads keep only a marker in the slot, so their
     * image comes from the JAR through loadScaledImage.
     */
    private Object loadView(String slot, int y, int h, boolean fullView) {
        int w = screenWidth - 2 * getMargin();
        String id = slot.substring(1);
        byte[] data = fullView ? AppUtils.cache.readFunctionalData(id, this.bundled) : AppUtils.cache.readTextualData(id, this.bundled);
        try {
            Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            try {
                return new ScrollableCanvas(TextFlow.parseItems(data), getMargin(), y, w, h, id, fullView);
            } catch (Exception e2) {
            }
        }
        return this.loader.loadScaledImage(slot, w, h, this.bundled);
    }

    /** Back to the first ad (after a send); refresh follows. */
    public final synchronized void reset() {
        this.currentItem = "";
        this.state = 0;
        this.full = null;
        this.menu = null;
    }

    /**
     * Shows the ad a typed keyword matched (ByteCache.lookupKeyword gives its id). The ad of a
     * pending message stays.
     */
    public final synchronized void showAd(String id) {
        int i = this.ids.indexOf(id);
        if (i < 0 || this.pendingReport) {
            return;
        }
        this.index = i;
        load();
        this.host.usageLog.logView(this.currentItem, "1", "teaser");
    }

    public final void recordWord(String word) {
        this.host.usageLog.logAction(this.currentItem, 1, 4, word);
    }

    public final boolean isBundled() {
        return this.bundled;
    }

    /** All ads were deleted. */
    public final synchronized void clear() {
        this.ids.removeAllElements();
        this.menus.removeAllElements();
        this.full = null;
        this.menu = null;
        setState((byte) 0);
        load();
    }

    public final int getMargin() {
        return margin;
    }

    /** One frame on FrameTask's timer: the next ad. The ad of a pending message stays. */
    final synchronized void tick() {
        if (this.state == 0 && this.ids.size() > 1 && !this.host.teaserOff && !this.pendingReport) {
            this.index = (this.index + 1) % this.ids.size();
            load();
            this.host.redrawCount++;
            this.host.requestRepaint();
        }
    }

    /**
     * Strip: select opens the full view, left/right go to the previous/next ad; in the teaser
     * state (2) the soft keys do what they do in the composer. Full view: up/down scroll, Options
     * opens the ad's menu, Back returns to the strip.
     */
    public final synchronized void handleKey(int keyCode) {
        if (this.state == 1) {
            if (this.menu != null) {
                if (keyCode == -5 || keyCode == 10) {
                    int i = this.menu.selectedIndex;
                    this.menu = null;
                    runAction(i);
                } else if (keyCode == -7 || keyCode == -11) {
                    this.menu = null;
                } else {
                    this.menu.handleKey(keyCode);
                }
            } else if (keyCode == -6) {
                openMenu();
            } else if (keyCode == -7 || keyCode == -11) {
                this.full = null;
                setState((byte) 0);
            } else if (this.full instanceof ScrollableCanvas) {
                ((ScrollableCanvas) this.full).keyPressed(keyCode);
            }
            this.host.redrawCount++;
        } else if (keyCode == -5 || keyCode == 10) {
            if (!this.currentItem.equals("")) {
                setState((byte) 1);
                this.full = loadView("F" + this.currentItem, barY, screenHeight - barY - bottomBarHeight, true);
                this.host.usageLog.logView(this.currentItem, "1", "full");
                this.host.setScreenState(2);
            }
        } else if ((keyCode == -3 || keyCode == -4) && this.ids.size() > 0) {
            this.index = (this.index + (keyCode == -3 ? this.ids.size() - 1 : 1)) % this.ids.size();
            load();
        } else if (this.host.screenState == 2 && this.host.composer.historyMode) {
            if (keyCode == -6) {
                this.host.composer.showCommandMenu();
            } else if (keyCode == -1) {
                this.host.setScreenState(1);
            } else if (keyCode == -7 || keyCode == -11) {
                this.host.composer.onKey(keyCode);
            }
        } else if (this.host.screenState == 2 && (keyCode == -6 || keyCode == -7 || keyCode == -10 || keyCode == -11)) {
            this.host.composer.onKey(keyCode);
        }
        this.host.requestRepaint();
    }

    private void openMenu() {
        try {
            this.actions = MenuSerializer.fromBytes((byte[]) this.menus.elementAt(this.index));
        } catch (Exception e) {
            return;
        }
        int n = this.actions.values.length;
        if (n > 0) {
            this.menu = new ScrollMenu();
            this.menu.setItems(this.actions.values, false, n > 5 ? 5 : n);
            this.menu.setListVisible(true);
            this.menu.redrawFlag = false;
        }
    }

    /**
     * Menu item fields (AdSync): keys = item id, values = title, hints = action library, notes =
     * action, codes = "number$%@auto$%@notify$%@text" ("000" = none), extras = URL.
     */
    private void runAction(int i) {
        String action = this.actions.notes[i];
        String[] params = AppUtils.split(this.actions.codes[i] + "$%@", "$%@");
        for (int p = 0; p < params.length; p++) {
            if (params[p].equals("000")) {
                params[p] = "";
            }
        }
        this.host.usageLog.logCommand(this.currentItem, this.actions.values[i], this.actions.hints[i], action);
        if (action.equalsIgnoreCase("CallNow")) {
            request("tel:" + params[0]);
        } else if (action.equalsIgnoreCase("LaunchBrowser")) {
            this.pendingRequest = this.actions.extras[i];
            this.host.showDialog(UiStrings.confirmation[this.languageId], UiStrings.openBrowserConfirm[this.languageId], UiStrings.yes[this.languageId], "", UiStrings.no[this.languageId], 4, false);
        } else if (action.equalsIgnoreCase("SendSmS")) {
            // The text and number go into the composer; sending or clearing them reports the ad.
            this.pendingReport = true;
            this.full = null;
            setState((byte) 0);
            this.host.recipientField.clearAll();
            this.host.recipientField.setEntries(new String[]{params[0]}, new String[]{params[0]});
            this.host.composer.appendText(params[3]);
            this.host.setScreenState(1);
        } else if (action.equalsIgnoreCase("DisplayText")) {
            this.host.showDialog(this.actions.values[i], params[3], "", UiStrings.ok[this.languageId], "", 4, false);
        } else if (action.equalsIgnoreCase("CallMeBack")) {
            // The failure message rides in the "auto" field when the ad has one.
            if (SmsSearchMenu.sendSms(params[3], params[0]) == 0) {
                if (!params[2].equals("")) {
                    this.host.showDialog(this.actions.values[i], params[2], "", UiStrings.ok[this.languageId], "", 4, false);
                }
            } else {
                this.host.showDialog(this.actions.values[i], params[1].equals("") ? UiStrings.messageNotSent[this.languageId] : params[1], "", UiStrings.ok[this.languageId], "", 4, false);
            }
        }
    }

    private void request(String url) {
        try {
            if (this.host.midlet.platformRequest(url)) {
                // The phone opens it only after the MIDlet has closed.
                this.host.markExitPrompted(true);
                this.host.confirmExit();
            }
        } catch (Exception e) {
        }
    }

    /** Result of the dialogs this class raises (type 4). */
    public final void onDialogResult(String result) {
        String url = this.pendingRequest;
        this.pendingRequest = null;
        if (url != null && result.equals(UiStrings.yes[this.languageId])) {
            request(url);
        }
    }

    /**
     * Writes the teaser as a BMP to the phone's photos folder.
     */
    public final void savePicture() {
        String name = this.currentItem + ".bmp";
        boolean saved = false;
        FileConnection file = null;
        OutputStream out = null;
        try {
            Image image;
            if (this.teaser instanceof ScrollableCanvas) {
                ScrollableCanvas canvas = (ScrollableCanvas) this.teaser;
                canvas.resetBuffer();
                canvas.renderBuffer();
                image = canvas.cropBuffer();
            } else {
                image = (Image) this.teaser;
            }
            byte[] bmp = ImageItem.toBmpBytes(image);
            file = (FileConnection) Connector.open(AppUtils.photosDir + name);
            if (file.exists()) {
                file.truncate(0);
            } else {
                file.create();
            }
            out = file.openOutputStream();
            out.write(bmp);
            saved = true;
        } catch (Exception e) {
        }
        try {
            if (out != null) {
                out.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
        }
        this.host.showDialog(UiStrings.information[this.languageId], saved ? UiStrings.pictureSavedAs[this.languageId] + name : UiStrings.savePictureFailed[this.languageId], "", UiStrings.ok[this.languageId], "", 4, false);
    }

    public final synchronized void paint(Graphics g) {
        if (this.host.teaserOff) {
            return;
        }
        if (this.state == 1) {
            g.setColor(16777215);
            g.fillRect(0, barY, screenWidth, screenHeight - barY - bottomBarHeight);
            draw(g, this.full, barY, screenHeight - barY - bottomBarHeight);
            if (this.menu != null) {
                ScrollMenu.setLabels("", UiStrings.select[this.languageId], UiStrings.cancel[this.languageId]);
                this.menu.paint(g);
            } else {
                drawTitleBar(g, UiStrings.options[this.languageId], "", UiStrings.back[this.languageId]);
            }
            return;
        }
        int y = barY + gap + contentHeight;
        g.setColor(this.host.backColour);
        g.fillRect(0, y, screenWidth, barHeight + 2);
        draw(g, this.teaser, y + 1, barHeight);
        // With the focus on the strip, the soft keys are this class's (see handleKey).
        if (this.host.screenState == 2) {
            drawBorder(g, 13687);
            drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.view[this.languageId], this.host.composer.historyMode ? UiStrings.newSms[this.languageId] : this.host.composer.buffer.length() == 0 ? UiStrings.close[this.languageId] : UiStrings.clear[this.languageId]);
        }
    }

    private static void draw(Graphics g, Object view, int y, int h) {
        if (view instanceof Image) {
            g.drawImage((Image) view, screenWidth / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (view instanceof ScrollableCanvas) {
            ((ScrollableCanvas) view).paint(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }
}
