/*
 * Drives the app's main screen on a MIDP canvas. The constructor resets cached stores when the
 * stored version differs, loads the first-run configuration and colours, and builds the sub-views
 * that paint and keyPressed later reach by screenState. Keys are first remapped per device model,
 * then routed to the recipient field, composer, teaser or menu, or to handleDialogResult while a
 * dialog flag in AppUtils is set. Menu commands run inside paint through handleAction, which
 * matches the selected label against localized strings and reads the key left in pendingKey. Every
 * state change must call requestRepaint, and a whole-screen change must also raise redrawCount,
 * because paint does nothing unless repaintPending is set and repaints every layer only while
 * redrawCount is above zero.
 */
package unnamed;

import com.evrarex.Midlet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen J2ME canvas that paints every screen and routes every key. It owns the recipient
 * field, composer, teaser strip, main menu and the modal dialogs. Painting runs only when
 * requestRepaint has set repaintPending, and redrawCount counts the full repaints still owed.
 */
public final class MainCanvas extends Canvas implements Runnable {

    /** 語言索引，用於選擇對應語言的字串。 */
    private final int languageId = Midlet.languageID;

    /**
     * Recomputed from the canvas size in the constructor and in sizeChanged; its fonts and
     * lineHeight size the logo, the input-mode label and the sync arrow.
     */
    private ScreenLayout layout = new ScreenLayout();

    /** 狀態列顯示的輸入模式標籤。 */
    private final String[] inputModes;

    /** 背景執行緒要執行的工作：1 = 初始化畫面，2 = 短暫延遲後重繪。 */
    private int task;

    /** 狀態列中輸入模式標籤的目前索引。 */
    private int inputModeIndex;

    /** 長按時重複送出的按鍵碼。 */
    private int repeatKeyCode;

    /**
     * True while the sync-progress exit dialog (type 7) is open; paint rewrites that dialog's text
     * on each pass so the percentage stays current, and confirmExit treats it like exitPrompted.
     */
    public boolean promptShown;

    /**
     * Created on demand by ensureMenuPanel and dropped by releaseMenuPanel; handleAction paints it
     * only while it is non-null.
     */
    public PagedList templateList;

    /**
     * Created on the first colour command in handleAction and released by releaseColourPicker;
     * type-2 dialog answers are sent to it, so it must exist while such a dialog is open.
     */
    private ColourPicker colourPicker;

    public RecipientField recipientField;

    public MessageEditor composer;

    public ScrollMenu mainMenu;

    public TeaserController teaser;

    public AlertPanel alertPanel;

    public Midlet midlet;

    /**
     * Created on demand by ensureEmoticonPanel for the smiley command and painted by handleAction
     * only while non-null.
     */
    public EmoticonPicker emoticonPanel;

    public UsageLog usageLog;

    public SyncManager syncManager;

    /**
     * Receives the send, search, template, smiley and text-panel commands from handleAction; its
     * resetState is called after most commands to leave the menu.
     */
    public SmsSearchMenu commandRouter;

    private SupportPanel aboutScreen;
    /**
     * Null until the what's-hot command opens it, and set back to null when that view is left with
     * key -7 or -11.
     */
    private ContentScreen contentScreen;

    private InviteForm inviteForm;

    /**
     * Exists, together with repeatTask, only while a key auto-repeats; isRepeating tests both, and
     * stopRepeat cancels and clears both.
     */
    private Timer repeatTimer;

    private KeyRepeatTask repeatTask;

    /**
     * Starts as three spaces and a carriage return, which trims to empty; loadConfiguration may
     * store that value on first run, and loadColours then treats the key as blank and rebuilds it
     * from the colour indexes.
     */
    public StringBuffer colourString;

    /** Teaser 已停用時為 true。 */
    public boolean teaserOff;

    /**
     * True once a menu command has been chosen on screen 3; paint then calls handleAction on each
     * pass instead of painting the menu.
     */
    public boolean actionMode;

    /**
     * Gate for paint: set by requestRepaint and cleared at the start of paint, so a
     * system-triggered paint with this false draws nothing and only re-queues the serial callback.
     */
    private boolean repaintPending;

    /**
     * Starts true, so paint shows only the splash until hideSplash or leaveSplash clears it; while
     * it is true, no view or dialog receives key presses.
     */
    private boolean splashShowing;

    /**
     * Set by the first confirmExit; while it (or promptShown) is true, the next confirmExit with
     * no sync running skips the question and closes the app.
     */
    private boolean exitPrompted;

    /**
     * Set to 2 at start when the teaser is on and to 0 when a recipient is added; the template and
     * smiley commands reset the recipient cursor only when it is 0.
     */
    public int mode;

    /**
     * Parsed from KIntSendGlobalColourInformation, 0 when that key is blank or defaults are
     * loaded.
     */
    public int sendColourInfo;

    /**
     * Colour index values read from the cache or from the stored defaults; they are handed, with
     * colourString, to the colour picker and to ColourPicker.encodeColours.
     */
    public int backColour;

    public int textColour;

    /**
     * Key handed from keyPressed to handleAction while actionMode is on; 0 marks a command's first
     * pass, on which the screen behind the command is repainted before its own view is drawn.
     */
    public int pendingKey;

    /**
     * Chooses which view paint draws and which gets keys: 0 recipient field, 1 composer, 2 teaser
     * above the composer, 3 main menu, -1 composer alone.
     */
    public int screenState;

    /** 目前對話方塊的類型，決定 {@link #handleDialogResult} 如何處理結果。 */
    public int dialogType;

    /**
     * Last remapped key; while auto-repeat runs, keyPressed drops any key that differs from it.
     */
    private int lastKey;

    /**
     * Loaded from /logo.png and scaled in initViews; paintBackground fills a title-bar strip
     * exactly as wide as this image.
     */
    public Image logo;

    public SplashScreen splashScreen;

    /**
     * Kept apart from dialog and checked first in paint, keyReleased and handleDialogResult, so it
     * covers and outranks an ordinary dialog when both flags are set.
     */
    private MessageBox teaserDialog;

    public MessageBox dialog;

    /**
     * Snapshot filled by saveColourState and read back by restoreColourState, so colours changed
     * in memory can be put back.
     */
    private int savedTextColour;

    private int savedBackColour;

    private int savedSendColour;

    private String savedColourString;

    /**
     * Set in the constructor only when a version change made the midlet save its pre-embedded
     * message content.
     */
    public boolean preEmbeddedSaved;

    /**
     * True until initViews finishes building the sub-views.
     */
    public boolean initializing;

    /** 尚需完整重繪的次數。 */
    public int redrawCount;

    /**
     * Manufacturer string taken from ScreenLayout and compared in keyPressed to pick one
     * key-remapping branch.
     */
    private String deviceModel;

    /**
     * Holds one of two marker strings depending on whether the system property read in the
     * constructor exists; handleAction calls searchNow for one value and startSearch for the
     * other.
     */
    private String symbianMarker;

    /**
     * Letter-indexed tables: entry i belongs to key code 65 + i, so code 66 reads index 1. keyMapA
     * serves the remapping branch that handles codes -37 and -35, keyMapB the branch that handles
     * -21 and -101.
     */
    private char[] keyMapA;

    private char[] keyMapB;

    /**
     * Panel closed and cleared by returnToMain when the canvas is shown again.
     */
    InputPanel pendingPanel;

    /**
     * Lowercased platform name, searched in keyPressed to enable the last remapping branch.
     */
    private String platformLower;

    /**
     * Letters whose position i becomes KEY_NUM1 + i in the recipient field on the matching
     * platform; 'e' gives KEY_NUM1 and 'v', at index 8, gives KEY_NUM9.
     */
    private char[] huaweiKeys;

    public DashboardStore preferences;

    /**
     * Built with this canvas; handleAction uses its lookup to fill the text editor for command
     * labels that match no fixed entry.
     */
    public HashtableCodec inputTranslator;

    public TextEditor textEditor;

    /**
     * When true, the text editor is filled from inputTranslator for the chosen command; when false
     * it is cleared instead.
     */
    public boolean textEditorActive;

    /**
     * Order matters: configuration is loaded before showSplash and initViews, which read the cache
     * values it may have just written, and the layout is measured only after setFullScreenMode so
     * getWidth and getHeight give the full-screen size.
     */
    public MainCanvas(Midlet midlet) {
        this.inputModes = new String[]{"abc", "ABC", "123", "Abc", "aBC"};
        this.task = 0;
        this.inputModeIndex = 0;
        this.repeatKeyCode = 0;
        this.promptShown = false;
        this.templateList = null;
        this.colourPicker = null;
        this.recipientField = null;
        this.composer = null;
        this.colourString = new StringBuffer().append(' ').append(' ').append(' ').append('\r');
        this.splashShowing = true;
        this.backColour = 16777215;
        this.lastKey = 0;
        this.splashScreen = null;
        this.teaserDialog = null;
        this.dialog = null;
        this.preEmbeddedSaved = false;
        this.initializing = true;
        this.redrawCount = 0;
        this.deviceModel = "";
        this.symbianMarker = "";
        this.keyMapA = new char[]{'/', '9', '7', ';', '_', '4', '5', '6', '-', '#', '\'', '\"', '.', '0', '+', '@', '(', '1', ':', '2', '*', '8', ')', ',', '3', '!'};
        this.keyMapB = new char[]{'[', '9', '7', '`', '%', '4', '5', '6', '^', '#', '(', ')', ';', '0', '&', '-', '~', '1', ']', '2', '*', '8', '$', '=', '3', '+'};
        this.pendingPanel = null;
        this.platformLower = "";
        this.huaweiKeys = new char[]{'e', 'r', 't', 'd', 'f', 'g', 'x', 'c', 'v'};
        this.preferences = null;
        this.inputTranslator = new HashtableCodec(this);
        this.textEditor = null;
        this.textEditorActive = false;

        // Only the presence of the property is tested; its value is never read.
        if (System.getProperty("com.nokia.memoryramfree") == null) {
            this.symbianMarker = "null";
        } else {
            this.symbianMarker = "isSymbian";
        }
        this.deviceModel = ScreenLayout.manufacturer;

        // Lowercased once so keyPressed can match a platform token regardless of case.
        this.platformLower = System.getProperty("microedition.platform").toLowerCase();

        setFullScreenMode(true);

        this.layout.updateLayout(getWidth(), getHeight());
        this.midlet = midlet;

        this.usageLog = new UsageLog();
        this.preferences = new DashboardStore();

        this.recipientField = new RecipientField(this);
        this.mainMenu = new ScrollMenu();

        try {
            // A missing or unreadable URL cache leaves DocumentParser.urlCache as it was, since
            // the exception is dropped.
            DocumentParser.urlCache = HashtableCodec.parse(AppUtils.cache.readUrlCache());
        } catch (Exception e7) {
        }

        // 版本變更時重設首次執行狀態並清除快取的內容。
        try {
            if (!AppUtils.cache.getVersion().equals(Midlet.VERSION)) {
                // Setting the flag back to "1" makes loadConfiguration, called next, reload the
                // bundled configuration file.
                AppUtils.cache.setString("KIntFirstTimeRun", "1");
                AppUtils.cache.resetCaches();
                ByteCache.deleteStore("LastUpdate");
                if (this.midlet.savePreEmbeddedMessageContent()) {
                    this.preEmbeddedSaved = true;
                }
                ByteCache.deleteStore("DefaultContent");
                ByteCache.deleteStore("DefaultKeyword");
                ByteCache.deleteStore("DefaultArtifact");
            }
        } catch (Exception e8) {
        }

        loadConfiguration();
        showSplash(1);
        initViews();

        // Screens wider than 176 px raise AppUtils.gridColumns to 3.
        if (getWidth() > 176) {
            AppUtils.gridColumns = 3;
        }
    }

    /**
     * Any stored KIntTeaserEnabled other than "0", including an empty one, keeps the teaser on and
     * moves focus to screen 2 with mode 2; with the teaser off, screenState is left as it was.
     * Colours are loaded before the composer is built, and the views are then created in a fixed
     * order, teaser first, with the composer locked when the screen is wider than tall.
     */
    private void initViews() {
        if (AppUtils.cache.getString("KIntTeaserEnabled").equals("0")) {
            this.teaserOff = true;
        } else {
            this.teaserOff = false;
        }

        if (!this.teaserOff) {
            this.mode = 2;
            this.screenState = 2;
        }

        loadColours();

        this.teaser = new TeaserController(this);
        this.composer = new MessageEditor(this);
        if (getWidth() > getHeight()) {
            this.composer.setLocked(true);
        }
        this.alertPanel = new AlertPanel(this);

        this.syncManager = new SyncManager(this);
        this.commandRouter = new SmsSearchMenu(this);

        // 標誌圖片縮放至標題列高度與半個螢幕寬度以內。
        try {
            this.logo = Image.createImage("/logo.png");
            // Worked example: a 100x40 logo with lineHeight 20 becomes 50x20; on a 176-pixel-wide
            // screen the width cap is 176/2 - 15 = 73, so it stays, while a 200x20 logo would be
            // scaled to 73 wide by 20*73/200 = 7 high.
            if (this.logo.getHeight() > this.layout.lineHeight) {
                this.logo = ScreenLayout.scaleImage(this.logo, (this.logo.getWidth() * this.layout.lineHeight) / this.logo.getHeight(), this.layout.lineHeight);
            }
            if (this.logo.getWidth() > (ScreenLayout.screenWidth / 2) - 15) {
                this.logo = ScreenLayout.scaleImage(this.logo, (ScreenLayout.screenWidth / 2) - 15, (this.logo.getHeight() * ((ScreenLayout.screenWidth / 2) - 15)) / this.logo.getWidth());
            }
        } catch (Exception e) {
        }

        // Cleared only after every view above exists, including when the logo failed to load.
        this.initializing = false;
    }

    /**
     * Starts the sync manager only when it is neither running nor security-blocked and has no
     * thread, so repeated calls do not start a second sync.
     */
    public final void startSetupIfNeeded() {
        if (!this.syncManager.running && !this.syncManager.securityBlocked && this.syncManager.thread == null) {
            this.syncManager.start();
        }
    }

    /**
     * Loads the bundled configuration only on first run: when KIntFirstTimeRun is empty or "1",
     * the file name is built from the stored opName, the current colourString is stored as
     * KCharacterColour, and the flag becomes "0" before commitState. A missing resource is
     * absorbed inside loadConfigStream, so the flag still becomes "0". ByteCache.settings is
     * refreshed on every call, and gc runs even after an exception.
     */
    public final void loadConfiguration() {
        try {
            if (AppUtils.cache.getString("KIntFirstTimeRun").equals("") || AppUtils.cache.getString("KIntFirstTimeRun").equals("1")) {
                loadConfigStream(getClass().getResourceAsStream(new StringBuffer().append("/SMS2Configuration-").append(AppUtils.cache.getString("opName")).append(".cfg").toString()), false);
                AppUtils.cache.setString("KCharacterColour", this.colourString.toString());
                AppUtils.cache.setString("KIntFirstTimeRun", "0");
                AppUtils.cache.commitState();
            }
            ByteCache.settings = AppUtils.cache.getSettingsTable();
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Reads the whole stream as UTF-8, one char at a time, before parsing, so parseConfig always
     * sees complete text; a null stream or read error is dropped and nothing is written. isUpdate
     * selects the UpdateConfiguration store over Configuration.
     */
    public final void loadConfigStream(InputStream is, boolean isUpdate) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            while (true) {
                int ch = reader.read();
                if (ch < 0) {
                    break;
                }
                sb.append(((char) ch));
            }
            reader.close();
            parseConfig(sb, isUpdate);
        } catch (Exception e) {
        }
    }

    /**
     * 解析以換行分隔的 key=value 設定，並寫入 RMS 儲存區。
     * 最後一行可不以換行結尾。
     */
    private static void parseConfig(StringBuffer buffer, boolean isUpdate) {
        RecordStore cache = null;
        int manual = 0;
        int prevIndex = 0;
        String lastKey = "";
        int skip = 0;

        if (isUpdate) {
            cache = AppUtils.cache.openStore("UpdateConfiguration");
        } else {
            cache = AppUtils.cache.openStore("Configuration");
        }

        // Each pass takes the key from manual up to the next '=', then the value up to the next
        // '\n', and moves manual past that newline. Only '\n' ends a line, so a '\r' before it
        // stays in the value, an '=' inside a value stays in the value, and a line with no '=' is
        // joined into the key of the next line that has one.
        while (skip >= 0) {
            skip = buffer.toString().indexOf("=", manual);
            prevIndex = skip;
            if (skip == -1) {
                break;
            }

            char[] keyBuf = new char[skip - manual];
            buffer.getChars(manual, skip, keyBuf, 0);
            lastKey = new String(keyBuf);

            int valEnd = skip + 1;
            skip = buffer.toString().indexOf("\n", valEnd);
            if (skip == -1) {
                // A final line without '\n' leaves skip at -1 while prevIndex still points at its
                // '='; the block after the loop stores that tail.
                break;
            }

            char[] valBuf = new char[skip - valEnd];
            buffer.getChars(valEnd, skip, valBuf, 0);
            String val = new String(valBuf);

            manual = skip + 1;
            try {
                // A failed putRecord skips only that pair; parsing continues with the next line.
                AppUtils.cache.putRecord(cache, lastKey, val);
            } catch (Exception e) {
            }
        }

        // Worked example: for "a=1\nb=2" the loop stores a=1, then finds '=' at index 5 and no
        // newline after index 6, and breaks; here the tail from index 6 to the end, "2", is stored
        // under "b". When the text ends with '\n', the last indexOf('=') returns -1, so prevIndex
        // is -1 and nothing extra is written.
        if (prevIndex > 0 && skip == -1) {
            char[] extra = new char[buffer.length() - (prevIndex + 1)];
            buffer.getChars(prevIndex + 1, buffer.length(), extra, 0);
            String ext = new String(extra);
            try {
                AppUtils.cache.putRecord(cache, lastKey, ext);
            } catch (Exception e) {
            }
        }

        try {
            // The store is closed after the last pair; a close failure is ignored.
            cache.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * The argument is true to turn the teaser off. A running animation is stopped first; disabling
     * logs event 8, enabling logs event 9 plus an action and a view of the current item. The flag
     * is stored as "0" or "1", the composer's scroll is recomputed (page-aligned in history mode),
     * and one full redraw is queued.
     */
    public final void setTeaserEnabled(boolean disabled) {
        this.teaserOff = disabled;
        if (this.teaser.animating) {
            this.teaser.setState((byte) 2);
        }
        if (disabled) {
            this.usageLog.logEvent(8, null);
        } else {
            this.usageLog.logEvent(9, null);
            this.usageLog.logAction(this.teaser.currentItem, 1, 4, "");
            this.usageLog.logView(this.teaser.currentItem, "1", this.teaser.isExpanded() ? "full" : "teaser");
        }
        try {
            AppUtils.cache.setString("KIntTeaserEnabled", disabled ? "0" : "1");
        } catch (Exception e) {
        }
        if (this.composer.historyMode) {
            this.composer.alignScrollToPage();
        } else {
            this.composer.updateScroll();
        }
        this.redrawCount++;

        requestRepaint();
    }

    /**
     * A blank KIntBackGlobalColorIndex means no global colours were saved, so the defaults are
     * loaded and stored instead. Otherwise a blank text or send value falls back to 0, and a
     * KCharacterColour that is blank after trim is rebuilt with ColourPicker.encodeColours and
     * written back. A non-numeric stored value makes Integer.parseInt throw out of this method.
     */
    public final void loadColours() {
        String bg = AppUtils.cache.getString("KIntBackGlobalColorIndex");
        if (bg.equals("")) {
            loadDefaultColours();
            return;
        }
        this.backColour = bg.equals("") ? -1 : Integer.parseInt(bg);

        String tc = AppUtils.cache.getString("KIntTextGlobalColorIndex");
        this.textColour = tc.equals("") ? 0 : Integer.parseInt(tc);

        String sc = AppUtils.cache.getString("KIntSendGlobalColourInformation");
        this.sendColourInfo = sc.equals("") ? 0 : Integer.parseInt(sc);

        String cs = AppUtils.cache.getString("KCharacterColour");
        if (cs.trim().equals("")) {
            this.colourString = new StringBuffer(ColourPicker.encodeColours(this.backColour, this.textColour));
            try {
                AppUtils.cache.setString("KCharacterColour", this.colourString.toString());
            } catch (Exception e) {
            }
        } else {
            this.colourString = new StringBuffer(cs);
        }
    }

    /**
     * Reads the default indexes and writes them as the global ones with send info 0, so the next
     * loadColours finds a saved background and takes its normal path.
     */
    private void loadDefaultColours() {
        this.textColour = AppUtils.cache.getInt("KIntTextDefaultColorIndex");
        this.backColour = AppUtils.cache.getInt("KIntBackDefaultColorIndex");
        this.sendColourInfo = 0;

        this.colourString = new StringBuffer(ColourPicker.encodeColours(this.backColour, this.textColour));

        saveColours(this.backColour, this.textColour, this.sendColourInfo, this.colourString.toString());
    }

    /**
     * colourString is stored by reference, so the caller must not reuse that buffer. When save is
     * false, the colours apply only in memory until saved.
     */
    protected final void setColours(int backgroundColour, int textColour, int sendColour, StringBuffer colourString, boolean save) {
        this.backColour = backgroundColour;
        this.textColour = textColour;
        this.sendColourInfo = sendColour;
        this.colourString = colourString;
        if (save) {
            saveColours(this.backColour, textColour, sendColour, colourString.toString());
        }
        // The composer's enter icon is reloaded on every call, whether or not the colours were
        // saved.
        this.composer.reloadEnterIcon();
    }

    /**
     * Writes four cache keys in order; an exception stops the remaining writes and is dropped, so
     * a failure can leave only the earlier keys updated.
     */
    private static void saveColours(int backgroundColour, int textColour, int sendColour, String colourString) {
        try {
            AppUtils.cache.setString("KIntBackGlobalColorIndex", String.valueOf(backgroundColour));
            AppUtils.cache.setString("KIntTextGlobalColorIndex", String.valueOf(textColour));
            AppUtils.cache.setString("KIntSendGlobalColourInformation", String.valueOf(sendColour));
            AppUtils.cache.setString("KCharacterColour", colourString);
        } catch (Exception e) {
        }
    }

    /**
     * Runs inside paint while actionMode is on. The command is chosen by comparing the menu's
     * selected label with UiStrings values for languageId, so changing a label's text changes
     * which branch runs. On a command's first pass (pendingKey 0) the logo strip, recipient field,
     * composer and teaser are painted first; commands with their own view then consume pendingKey
     * and set it back to 0.
     */
    private void handleAction(Graphics g2) {
        String freeNotice;
        if (this.pendingKey == 0) {
            paintBackground(g2);
            this.recipientField.paint(g2);
            this.composer.paint(g2);
            this.teaser.paint(g2);
        }
        String cmd = this.mainMenu.getSelectedItem();
        // Entries with sub-items read subSelectedIndex into that entry's own localized submenu
        // array, so the index must fit the array of the chosen entry.
        if (this.mainMenu.hasSubItems()) {
            int index = this.mainMenu.subSelectedIndex;
            if (cmd.equals(UiStrings.colourMySms[this.languageId])) {
                String scope = UiStrings.messageScopeMenu[this.languageId][index];
                if (scope.equals(UiStrings.thisMessage[this.languageId]) || scope.equals(UiStrings.allMessages[this.languageId])) {
                    if (this.colourPicker == null) {
                        this.colourPicker = new ColourPicker(this);
                    }
                    if (this.pendingKey != 0) {
                        this.colourPicker.handleKey(this.pendingKey);
                        // Key value 1 refills the area above the bottom bar before the picker
                        // paints. After any forwarded key, pendingKey is left at 1 rather than 0,
                        // so later passes skip both the repaint at the top and the init path
                        // below.
                        if (this.pendingKey == 1) {
                            ScreenLayout.fillPattern(g2, 0, ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight);
                        }
                        this.pendingKey = 1;
                    } else {
                        // The first pass sets applyToAll from the chosen scope; only the
                        // all-messages scope reloads the stored colours before init hands the
                        // current colours to the picker.
                        if (scope.equals(UiStrings.thisMessage[this.languageId])) {
                            this.colourPicker.applyToAll = false;
                        } else if (scope.equals(UiStrings.allMessages[this.languageId])) {
                            loadColours();
                            this.colourPicker.applyToAll = true;
                        }
                        ScreenLayout.fillPattern(g2, 0, ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight);
                        this.colourPicker.init(this.backColour, this.textColour, this.sendColourInfo, this.colourString);
                    }
                    if (this.colourPicker != null) {
                        this.colourPicker.paint(g2);
                    }
                } else {
                    // The remove-colours item leaves the menu, reloads and stores the default
                    // colours, and reloads the enter icon.
                    if (scope.equals(UiStrings.removeColours[this.languageId])) {
                        this.commandRouter.resetState();
                        loadDefaultColours();
                        this.composer.reloadEnterIcon();
                    }
                }
            } else if (cmd.equals(UiStrings.search[this.languageId])) {
                // The marker set in the constructor picks searchNow over startSearch; the second
                // argument is 1 for this search entry and 2 for the four fixed English labels
                // below.
                if (this.symbianMarker.equals("isSymbian")) {
                    this.commandRouter.searchNow(this.composer.buffer.toString(), 1);
                } else {
                    this.commandRouter.startSearch(this.composer.buffer.toString(), 1);
                }
            } else if (cmd.equals(UiStrings.teaser[this.languageId])) {
                this.commandRouter.resetState();
                // While the teaser is off, this entry turns it back on directly without reading
                // the submenu; otherwise the sub-item chooses detail view (sent to the teaser as
                // key -5), saving the picture after stopping any animation, or disabling, which
                // also moves focus to the composer.
                if (this.teaserOff) {
                    setTeaserEnabled(false);
                    this.composer.recalcMetrics();
                    this.redrawCount++;
                } else {
                    String teaserItem = UiStrings.teaserMenu[this.languageId][index];
                    if (teaserItem.equals(UiStrings.viewTeaserDetail[this.languageId])) {
                        this.teaser.handleKey(-5);
                    } else if (teaserItem.equals(UiStrings.savePicture[this.languageId])) {
                        if (this.teaser.animating) {
                            this.teaser.setState((byte) 2);
                        }
                        this.usageLog.logCommand(this.teaser.currentItem, "SavePicture", "Affle.Actions.Common", "SavePicture");
                        this.teaser.savePicture();
                    } else if (teaserItem.equals(UiStrings.disableTeaser[this.languageId])) {
                        setTeaserEnabled(true);
                        this.composer.recalcMetrics();
                        this.screenState = 1;
                        this.redrawCount++;
                    }
                }
            }
            // gc runs after every submenu command, whichever branch ran.
            System.gc();
        } else if (cmd.equals(UiStrings.addRecipient[this.languageId])) {
            this.mode = 0;
            this.commandRouter.resetState();
            // At 20 recipients the phone book stays closed and an information dialog of type 12 is
            // shown, which handleDialogResult only closes.
            if (this.recipientField.entryCount < 20) {
                this.recipientField.openPhoneBook();
            } else {
                showDialog(UiStrings.information[this.languageId], new StringBuffer().append(UiStrings.maxRecipients[this.languageId]).append(20).toString(), "", UiStrings.ok[this.languageId], "", 12, false);
            }
        } else if (cmd.equals("Airtel Live")) {
            // These fixed-label entries all start the type-2 search with the composer text,
            // choosing the call by the same marker as the search entry.
            if (this.symbianMarker.equals("isSymbian")) {
                this.commandRouter.searchNow(this.composer.buffer.toString(), 2);
            } else {
                this.commandRouter.startSearch(this.composer.buffer.toString(), 2);
            }
        } else if (cmd.equals("Go to Dive-in")) {
            if (this.symbianMarker.equals("isSymbian")) {
                this.commandRouter.searchNow(this.composer.buffer.toString(), 2);
            } else {
                this.commandRouter.startSearch(this.composer.buffer.toString(), 2);
            }
        } else if (cmd.equals("Go to Idea Fresh")) {
            if (this.symbianMarker.equals("isSymbian")) {
                this.commandRouter.searchNow(this.composer.buffer.toString(), 2);
            } else {
                this.commandRouter.startSearch(this.composer.buffer.toString(), 2);
            }
        } else if (cmd.equals("Go to RWorld")) {
            if (this.symbianMarker.equals("isSymbian")) {
                this.commandRouter.searchNow(this.composer.buffer.toString(), 2);
            } else {
                this.commandRouter.startSearch(this.composer.buffer.toString(), 2);
            }
        } else if (cmd.equals(UiStrings.sendMessage[this.languageId])) {
            this.commandRouter.resetState();
            // The plain send passes false; the free-message entry passes true and first moves
            // focus to the composer.
            trySend(false);
        } else if (cmd.equals(UiStrings.sendFreeMessage[this.languageId])) {
            this.commandRouter.resetState();
            this.screenState = 1;
            trySend(true);
        } else if (cmd.equals(UiStrings.sendFreeSms[this.languageId])) {
            this.commandRouter.resetState();
            sendDietMessage(false);
        } else if (cmd.equals(UiStrings.sendTimedSms[this.languageId])) {
            this.commandRouter.resetState();
            this.commandRouter.showTimedSmsForm();
        } else if (cmd.equals(UiStrings.viewMessageOfTheDay[this.languageId]) || cmd.equals(UiStrings.messageOfTheDay[this.languageId])) {
            this.commandRouter.resetState();
            this.alertPanel.handleKey(-5);
        } else if (cmd.equals(UiStrings.insertSymbols[this.languageId])) {
            this.commandRouter.resetState();
            this.composer.showEmoticons();
        } else {
            if (cmd.equals(UiStrings.insertTemplate[this.languageId])) {
                ensureMenuPanel();
                // A confirm key (-5 or 10) resets the recipient cursor only when mode is 0; the
                // router then handles pendingKey, the list is painted if it still exists, and
                // pendingKey is cleared.
                if (this.pendingKey == -5 || this.pendingKey == 10) {
                    if (this.mode == 0) {
                        this.recipientField.resetCursor();
                    }
                }
                this.commandRouter.handleTemplateKey(this.pendingKey);
                if (this.templateList != null) {
                    this.templateList.paintList(g2);
                }
                this.pendingKey = 0;
            } else if (cmd.equals(UiStrings.insertSmileys[this.languageId])) {
                ensureEmoticonPanel();
                // Same flow as the template entry, with the emoticon panel in place of the
                // template list.
                if (this.pendingKey == -5 || this.pendingKey == 10) {
                    if (this.mode == 0) {
                        this.recipientField.resetCursor();
                    }
                }
                this.commandRouter.handleSmileyKey(this.pendingKey);
                if (this.emoticonPanel != null) {
                    this.emoticonPanel.drawFrame(g2);
                    // During a full redraw the panel is flagged to lay itself out again on its
                    // next draw.
                    if (this.redrawCount > 0) {
                        this.emoticonPanel.needsLayout = true;
                    }
                }
                this.pendingKey = 0;
            } else if (cmd.equals(UiStrings.clearContact[this.languageId])) {
                this.recipientField.clearAll();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.clearMessage[this.languageId])) {
                this.composer.clearAll();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.markText[this.languageId])) {
                this.composer.extendSelection();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.markAll[this.languageId])) {
                this.composer.startSelection();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.paste[this.languageId])) {
                this.composer.insertTextDirect(this.composer.selectedText);
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.updateProfile[this.languageId]) || cmd.equals(UiStrings.register[this.languageId])) {
                this.midlet.showRegistration();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.changeNetwork[this.languageId])) {
                this.midlet.showOperator();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.recommendApp[this.languageId])) {
                // A previous invite form is emptied and dropped, so each visit starts with a fresh
                // form.
                if (this.inviteForm != null) {
                    this.inviteForm.deleteAll();
                    this.inviteForm = null;
                }
                this.inviteForm = new InviteForm(this);
                setDisplay(this.inviteForm);
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.getNewContent[this.languageId])) {
                // Marks the sync as user-started and shows a type-13 dialog; pressing OK there,
                // when the sync is neither running nor blocked, stops it, marks it due and starts
                // it again through startSetupIfNeeded.
                this.syncManager.setUserInitiated(true);
                if (AppUtils.cache.getString("opName").equals("globalclient")) {
                    freeNotice = "";
                } else {
                    freeNotice = new StringBuffer().append(UiStrings.itsFree[this.languageId]).append(" ").append(UiStrings.noDataCharges[this.languageId]).toString();
                }
                showDialog(UiStrings.information[this.languageId], new StringBuffer().append(UiStrings.allowNetworkAccessWait[this.languageId]).append(" ").append(freeNotice).toString(), "", UiStrings.ok[this.languageId], "", 13, false);
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.help[this.languageId])) {
                showHelp();
                this.commandRouter.resetState();
            } else if (cmd.equals(UiStrings.whatsHot[this.languageId])) {
                // The stored dashboard opens on the first pass; Back returns to the composer and
                // the other keys go to the screen.
                if (this.pendingKey == -7 || this.pendingKey == -11) {
                    this.contentScreen = null;
                    this.commandRouter.resetState();
                    this.screenState = 1;
                    return;
                }
                if (this.contentScreen == null) {
                    this.contentScreen = new ContentScreen(this);
                    ItemList dashboards = this.preferences.loadDashboards();
                    if (dashboards != null && dashboards.getCount() > 0) {
                        this.contentScreen.setSection(dashboards.getItem(0));
                    } else {
                        this.contentScreen.reset();
                    }
                } else if (this.pendingKey != 0 && this.contentScreen.currentSection != null) {
                    this.contentScreen.onKey(this.pendingKey);
                    this.pendingKey = 0;
                }
                this.contentScreen.paint(g2);
            } else if (cmd.equals(UiStrings.about[this.languageId])) {
                // Confirm keys -5, 10 or -11 leave the about screen through resetState without
                // painting; any other key repaints it.
                if (this.pendingKey == -5 || this.pendingKey == 10 || this.pendingKey == -11) {
                    this.commandRouter.resetState();
                    return;
                }
                ensureAboutPanel();
                if (this.aboutScreen != null) {
                    this.aboutScreen.paint(g2);
                }
            } else if (cmd.equals(UiStrings.clearPremiumSms[this.languageId])) {
                // Reports the current teaser item with 1, clears the pending report, stops both
                // cursors and empties recipients and text before one full redraw.
                this.teaser.reportItem(this.teaser.currentItem, 1);
                this.teaser.pendingReport = false;
                this.commandRouter.resetState();
                this.screenState = 1;
                this.composer.cancelCursorTimer();
                this.recipientField.stopBlink();
                this.composer.clearAll();
                this.recipientField.clearAll();
                this.redrawCount++;
                requestRepaint();
            } else if (cmd.equals(UiStrings.exit[this.languageId])) {
                this.commandRouter.resetState();
                confirmExit();
            } else {
                // Any label not matched above is treated as a text-panel command: the editor is
                // created if needed, filled with inputTranslator's lookup of the label when
                // textEditorActive or cleared otherwise, then given pendingKey.
                ensureTextEditor();
                if (this.textEditorActive) {
                    this.textEditor.setContent(this.inputTranslator.lookup(cmd));
                } else {
                    this.textEditor.clear();
                }
                this.commandRouter.handleTextPanelKey(this.pendingKey);
                if (this.textEditor != null) {
                    this.textEditor.paint(g2);
                }
                this.pendingKey = 0;
            }
        }
    }

    /**
     * Fills only the part of the title bar as wide as the logo and centres the logo vertically:
     * with barY 24 and a 20-pixel-high logo it is drawn at y = 2.
     */
    private void paintBackground(Graphics g2) {
        g2.setColor(13687);
        g2.fillRect(0, 0, this.logo.getWidth(), ScreenLayout.barY);
        g2.drawImage(this.logo, 0, (ScreenLayout.barY - this.logo.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * With the flag set, the splash wins over everything, and a dialog alone is repainted only
     * when no full redraw is owed. Otherwise a full redraw (redrawCount above 0) repaints every
     * layer, reruns handleAction or the menu, restarts the right cursor blink and marks any open
     * dialog for redraw, using up one count; then the focused view is painted again by screenState
     * and an open dialog is drawn on top.
     */
    public final void paint(Graphics g2) {
        if (this.repaintPending) {
            this.repaintPending = false;
            if (this.splashShowing) {
                this.splashScreen.drawScreen(g2);
            } else if (AppUtils.teaserDialogShown && this.redrawCount <= 0) {
                this.teaserDialog.paint(g2);
            } else if (AppUtils.dialogShown && this.redrawCount <= 0) {
                if (this.promptShown && this.dialog != null) {
                    // The text is rebuilt on each pass from AppUtils.elapsed and formatRemaining,
                    // so the progress shown follows the running sync.
                    this.dialog.setText(new StringBuffer().append(AppUtils.cache.getString("opName").equals("globalclient") ? UiStrings.completeDownload[this.languageId] : UiStrings.completeFreeDownload[this.languageId]).append('\n').append(AppUtils.elapsed).append(UiStrings.percentCompleted[this.languageId]).append('\n').append(AppUtils.formatRemaining()).toString());
                }
                // This runs even when promptShown is false, so showDialog must have created dialog
                // before AppUtils.dialogShown is set. showDialog does both in that order.
                this.dialog.paint(g2);
            } else {
                if (this.redrawCount > 0) {
                    paintBackground(g2);
                    if (!this.composer.historyMode) {
                        this.recipientField.paint(g2);
                    }
                    this.composer.paint(g2);
                    this.teaser.paint(g2);
                    if (this.actionMode) {
                        handleAction(g2);
                    } else if (this.screenState == 3) {
                        this.mainMenu.redrawFlag = true;
                        this.mainMenu.paint(g2);
                    }
                    // The recipient field blinks on screen 0; on screens 1 and 2 the composer
                    // cursor blinks only when nothing is being selected, the teaser is collapsed
                    // and history mode is off.
                    if (this.screenState == 0 && !this.composer.historyMode) {
                        this.recipientField.startBlink();
                    } else if ((this.screenState == 1 || this.screenState == 2) && !this.composer.selecting && !this.teaser.isExpanded() && !this.composer.historyMode) {
                        this.composer.startCursorBlink(0);
                    }
                    if (AppUtils.teaserDialogShown) {
                        this.teaserDialog.redrawFlag = true;
                    } else if (AppUtils.dialogShown) {
                        this.dialog.redrawFlag = true;
                    }
                    this.redrawCount--;
                }
                // After any full redraw only the focused view is painted again; the input-mode
                // label is skipped while a popup, emoticon mode or history mode is active, except
                // that the recipient field shows it with its popup in state 1 or 3.
                if (this.screenState == 0) {
                    this.recipientField.paint(g2);
                    if (!this.recipientField.inPopup) {
                        paintInputMode(g2);
                    } else if (this.recipientField.isPopupShown() && (this.recipientField.getPopupState() == 1 || this.recipientField.getPopupState() == 3)) {
                        paintInputMode(g2);
                    }
                } else if (this.screenState == 1) {
                    if (this.composer.historyMode) {
                        this.teaser.paint(g2);
                    }
                    this.composer.paint(g2);
                    if (!this.composer.isPopupShown() && !this.composer.emoticonMode && !this.composer.historyMode) {
                        paintInputMode(g2);
                    }
                } else if (this.screenState == 2) {
                    this.teaser.paint(g2);
                    if (!this.teaser.isExpanded()) {
                        if (!this.composer.historyMode) {
                            this.composer.paint(g2);
                        }
                        if (!this.composer.isPopupShown() && !this.composer.emoticonMode && !this.composer.historyMode) {
                            paintInputMode(g2);
                        }
                    }
                } else if (this.screenState == 3) {
                    if (this.actionMode) {
                        handleAction(g2);
                    } else {
                        this.mainMenu.paint(g2);
                    }
                } else if (this.screenState == -1) {
                    this.composer.paint(g2);
                    if (!this.composer.isPopupShown() && !this.composer.emoticonMode && !this.composer.historyMode) {
                        paintInputMode(g2);
                    }
                }
                // 同步進行中時在狀態列繪製雙向箭頭。
                if (this.syncManager.running) {
                    // Worked example for a 240x320 screen: x = 240 - 8 = 232 and the arrow length
                    // is 240/17 = 14, so arrowX = 232 - 14 - 5 = 213, moved further left by the
                    // width of "ABC" when the teaser is collapsed, history mode is off and the
                    // recipient field has no popup or a searching one. Each bar spans 221 to 235;
                    // the upper barb leaves the right end going up and left, the lower one leaves
                    // the left end going down and right, each 3*320/200 = 4 pixels tall.
                    int x = ScreenLayout.screenWidth - (ScreenLayout.screenWidth / 30);
                    int arrowX = (!this.teaser.isExpanded() && (!this.recipientField.inPopup || this.recipientField.popup.searchActive) && !this.composer.historyMode) ? (x - (ScreenLayout.screenWidth / 17)) - 5 - this.layout.regularFont.stringWidth("ABC") : (x - (ScreenLayout.screenWidth / 17)) - 5;
                    g2.setColor(16777215);
                    g2.drawLine((ScreenLayout.screenWidth / 30) + arrowX, (ScreenLayout.barY / 2) - 2, (ScreenLayout.screenWidth / 30) + arrowX + (ScreenLayout.screenWidth / 17), (ScreenLayout.barY / 2) - 2);
                    g2.drawLine((ScreenLayout.screenWidth / 30) + arrowX + (ScreenLayout.screenWidth / 17), (ScreenLayout.barY / 2) - 2, arrowX + (ScreenLayout.screenWidth / 17), ((ScreenLayout.barY / 2) - 2) - ((ScreenLayout.screenHeight * 3) / 200));
                    g2.drawLine((ScreenLayout.screenWidth / 30) + arrowX, ScreenLayout.barY / 2, (ScreenLayout.screenWidth / 30) + arrowX + (ScreenLayout.screenWidth / 17), ScreenLayout.barY / 2);
                    g2.drawLine((ScreenLayout.screenWidth / 30) + arrowX, ScreenLayout.barY / 2, arrowX + (ScreenLayout.screenWidth / 17), (ScreenLayout.barY / 2) + ((ScreenLayout.screenHeight * 3) / 200));
                }
                if (AppUtils.teaserDialogShown) {
                    this.teaserDialog.paint(g2);
                } else if (AppUtils.dialogShown) {
                    this.dialog.paint(g2);
                }
                // Cleared only after a pass that reached the views; sizeChanged sets it again.
                AppUtils.isDirty = false;
            }
        }
        // This re-queues the canvas through callSerially after every paint, successful or not, so
        // the display keeps calling back. On that callback, run() sees the current task. Task 2
        // (a failed send) sleeps and adds one redraw, then clears itself.
        this.midlet.display.callSerially(this);
    }

    /**
     * Remaps the raw code per deviceModel, drops it if auto-repeat is running for another key,
     * records it as lastKey and routes it: to the focused view by screenState when no dialog is
     * open, or to handleDialogResult otherwise. While the splash shows, no view or dialog receives
     * it. Text and edit codes finally refresh the composer's case state, whichever view took them.
     */
    public final void keyPressed(int keyCode) {
        int new_kc = keyCode;
        // 依裝置廠商重新對應按鍵碼。
        if (this.deviceModel.equals("motorola") && keyCode < 0) {
            int newKey;
            // For negative codes the game action decides: up, down, left, right and fire become
            // -1, -2, -3, -4 and -5, and codes -21 and -22 become -6 and -7; anything else passes
            // through unchanged.
            switch (getGameAction(keyCode)) {
                case UP:
                    newKey = -1;
                    break;
                case LEFT:
                    newKey = -3;
                    break;
                case RIGHT:
                    newKey = -4;
                    break;
                case DOWN:
                    newKey = -2;
                    break;
                case FIRE:
                    newKey = -5;
                    break;
                default:
                    newKey = keyCode;
                    if (keyCode == -21) {
                        newKey = -6;
                    } else if (keyCode == -22) {
                        newKey = -7;
                    }
                    break;
            }
            new_kc = newKey;
        } else if (this.deviceModel.equals("micromax")) {
            int newKey;
            // In this branch -37 arms shift, -35 cycles composer.inputMode through 0, 1 and 2, and
            // -31, -38 and -43 become the codes for ' ', '?' and '$' (32, 63, 36).
            if (keyCode == -37) {
                this.composer.armShift(1);
                newKey = keyCode;
            } else if (keyCode == -35) {
                if (this.composer.inputMode < 2) {
                    this.composer.inputMode++;
                    newKey = keyCode;
                } else {
                    this.composer.inputMode = 0;
                    newKey = keyCode;
                }
            } else if (keyCode == -31) {
                newKey = 32;
            } else if (keyCode == -38) {
                newKey = 63;
            } else if (keyCode == -43) {
                newKey = 36;
            } else {
                newKey = keyCode;
            }
            // Positive codes other than digits, '*' and '#' follow the input mode outside the bare
            // recipient field: lower case in modes 0 and 4, upper case in 1 and 3, keyMapA in mode
            // 2. In the recipient field without a popup, letters always go through keyMapA; for
            // example code 66 reads keyMapA[1], '9'.
            if (keyCode > 0) {
                int mappedKey;
                if (newKey == KEY_POUND || newKey == KEY_STAR || (newKey >= KEY_NUM0 && newKey <= KEY_NUM9)) {
                    mappedKey = newKey;
                } else if (this.screenState != 0 || this.recipientField.inPopup) {
                    if (this.composer.inputMode == 0 || this.composer.inputMode == 4) {
                        mappedKey = Character.toLowerCase((char) newKey);
                    } else if (this.composer.inputMode == 1 || this.composer.inputMode == 3) {
                        mappedKey = Character.toUpperCase((char) newKey);
                    } else if (this.composer.inputMode == 2) {
                        mappedKey = this.keyMapA[newKey - 65];
                    } else {
                        mappedKey = newKey;
                    }
                } else {
                    mappedKey = this.keyMapA[newKey - 65];
                }
                new_kc = mappedKey;
            } else {
                new_kc = newKey;
            }
        } else if (this.deviceModel.equals("LG-GW300")) {
            int newKey = keyCode;
            // -21 cycles the input mode; -101 toggles mode 2 (labelled "123"), saving the previous
            // mode so the next press returns to it; -16 and -20 become -7 and 10; -100 opens
            // emoticons only on screen 1.
            if (newKey == -21) {
                this.composer.cycleInputMode();
                updateInputMode();
            } else if (newKey == -101) {
                if (this.composer.inputMode == 2) {
                    this.composer.inputMode = this.composer.savedInputMode;
                } else {
                    this.composer.savedInputMode = this.composer.inputMode;
                    this.composer.inputMode = 2;
                }
                updateInputMode();
            } else if (newKey == -16) {
                newKey = -7;
            } else if (newKey == -20) {
                newKey = 10;
            } else if (newKey == -100 && this.screenState == 1) {
                this.composer.showEmoticons();
            }
            // Outside mode 2 the composer gives letters the mode's case and maps other symbols
            // back to the letter whose keyMapB entry they match, with ':', '/', '!' and '\''
            // pinned to '?', '@', ',' and '.'. In mode 2 the reverse applies: letters become
            // keyMapB symbols and those four pairs swap back. The bare recipient field sends
            // letters through keyMapB at index uppercase - 65.
            if (newKey > 0) {
                if (this.screenState == 0 && !this.recipientField.inPopup) {
                    int i;
                    if ((newKey < 63 || newKey > 90) && ((newKey < 97 || newKey > 122) && newKey != 44 && newKey != 46)) {
                        i = newKey;
                    } else {
                        i = this.keyMapB[Character.toUpperCase((char) newKey) - 65];
                    }
                    newKey = i;
                } else if (this.composer.inputMode != 2 && ((newKey >= 63 && newKey <= 90) || ((newKey >= 97 && newKey <= 122) || newKey == 44 || newKey == 46))) {
                    if (this.composer.inputMode == 0 || this.composer.inputMode == 4) {
                        newKey = Character.toLowerCase((char) newKey);
                    } else if (this.composer.inputMode == 1 || this.composer.inputMode == 3) {
                        newKey = Character.toUpperCase((char) newKey);
                    }
                } else if (this.composer.inputMode != 2) {
                    if (((char) newKey) == ':') {
                        newKey = 63;
                    } else if (((char) newKey) == '/') {
                        newKey = 64;
                    } else if (((char) newKey) == '!') {
                        newKey = 44;
                    } else if (((char) newKey) == '\'') {
                        newKey = 46;
                    } else {
                        for (int i = 0; i < this.keyMapB.length; i++) {
                            if (((char) newKey) == this.keyMapB[i]) {
                                newKey = i + 65;
                                break;
                            }
                        }
                        if (this.composer.inputMode == 0 || this.composer.inputMode == 4) {
                            newKey = Character.toLowerCase((char) newKey);
                        }
                    }
                } else if (this.composer.inputMode == 2 && ((newKey >= 65 && newKey <= 90) || (newKey >= 97 && newKey <= 122))) {
                    newKey = this.keyMapB[Character.toUpperCase((char) newKey) - 65];
                } else if (this.composer.inputMode == 2) {
                    if (((char) newKey) == '?') {
                        newKey = 58;
                    } else if (((char) newKey) == '@') {
                        newKey = 47;
                    } else if (((char) newKey) == ',') {
                        newKey = 33;
                    } else if (((char) newKey) == '.') {
                        newKey = 39;
                    }
                }
            }
            new_kc = newKey;
        } else if (this.deviceModel.equals("huawei") && this.screenState == 0 && !this.recipientField.inPopup && this.platformLower.indexOf("huaweiu9130") >= 0) {
            int newKey = keyCode;
            if (newKey >= 65 && newKey <= 90) {
                newKey = String.valueOf((char) newKey).toLowerCase().charAt(0);
            }
            if (newKey >= 97 && newKey <= 122) {
                for (int i = 0; i < this.huaweiKeys.length; i++) {
                    if (this.huaweiKeys[i] == ((char) newKey)) {
                        newKey = i + KEY_NUM1;
                        break;
                    }
                }
            }
            new_kc = newKey;
        }
        // While a repeat timer runs, a different key is ignored so the repeating key is not
        // interrupted; the same key passes through.
        if (isRepeating() && new_kc != this.lastKey) {
            return;
        }
        this.lastKey = new_kc;
        if (new_kc == -50) {
            this.composer.updateModifiers();
        }
        // Dialog keys reach handleDialogResult only after the splash has gone.
        if (!AppUtils.dialogShown && !AppUtils.teaserDialogShown || this.splashShowing) {
            if (!this.splashShowing) {
                if (this.screenState == 0) {
                    this.recipientField.handleKey(new_kc);
                } else if (this.screenState == 1) {
                    this.composer.onKey(new_kc);
                    // In history mode left and right (-3, -4) also page the teaser, unless the
                    // composer's command menu is open or the key comes from auto-repeat.
                    if (this.composer.historyMode && !this.composer.isCommandMenuShown() && ((new_kc == -3 || new_kc == -4) && !isRepeating())) {
                        this.teaser.handleKey(new_kc);
                    }
                } else if (this.screenState == 2) {
                    if (!this.composer.emoticonMode) {
                        this.teaser.handleKey(new_kc);
                    }
                    // The teaser sees every key unless emoticon mode is on. The composer gets
                    // digits, '*', '#', -1, -2 and, in emoticon mode, -3, -4, -5, -7 and 10 only
                    // when the key is not a repeat, history mode is off and the teaser is
                    // collapsed; codes 33–90, 97–122, -50 and -8 reach it regardless. Any other
                    // key except -3 and -4 stops its cursor timer.
                    if (!isRepeating() && !this.composer.historyMode && !this.teaser.isExpanded() && (new_kc >= KEY_NUM0 && new_kc <= KEY_NUM9 || new_kc == KEY_POUND || new_kc == KEY_STAR || new_kc == -2
                            || new_kc == -1 || (new_kc == -5 || new_kc == -7 || new_kc == -3 || new_kc == -4 || new_kc == 10) && this.composer.emoticonMode)
                            || new_kc >= 33 && new_kc <= 90 || new_kc >= 97 && new_kc <= 122 || new_kc == -50 || new_kc == -8) {
                        this.composer.onKey(new_kc);
                    } else if (new_kc != -3 && new_kc != -4) {
                        this.composer.cancelCursorTimer();
                    }
                } else if (this.screenState == 3) {
                    // A confirm key (-5 or 10) on an entry without sub-items, or with its submenu
                    // open, enters actionMode with pendingKey 0; later keys are left in pendingKey
                    // for handleAction; -7 and -11 leave the menu through resetState; other keys
                    // move through the menu.
                    if (!this.actionMode && ((new_kc == -5 || new_kc == 10) && !this.mainMenu.hasSubItems() || (new_kc == -5 || new_kc == 10) && this.mainMenu.subOpen)) {
                        this.actionMode = true;
                        this.pendingKey = 0;
                        requestRepaint();
                    } else if (this.actionMode) {
                        this.pendingKey = new_kc;
                        requestRepaint();
                    } else if (new_kc != -7 && new_kc != -11) {
                        this.mainMenu.handleKey(new_kc);
                        requestRepaint();
                    } else {
                        this.commandRouter.resetState();
                    }
                }
            }
        } else {
            handleDialogResult(new_kc);
        }
        if (new_kc == 8 || new_kc == 10 || ((new_kc >= 33 && new_kc <= 90) || (new_kc >= 97 && new_kc <= 122))) {
            this.composer.updateCase();
        }
    }

    /**
     * Confirm keys never auto-repeat. The first repeat event starts a timer that runs
     * KeyRepeatTask at once and then every 125 ms; further repeat events are ignored until
     * keyReleased, hideNotify or another stopRepeat call removes the timer.
     */
    public final void keyRepeated(int keyCode) {
        if (keyCode == -5 || keyCode == 10) {
            return;
        }
        if (this.repeatTimer == null && this.repeatTask == null) {
            this.repeatKeyCode = keyCode;
            this.repeatTimer = new Timer();
            this.repeatTask = new KeyRepeatTask(this);
            this.repeatTimer.schedule(this.repeatTask, 0, 125);
        }
    }

    public final void keyReleased(int keyCode) {
        // The release goes to the teaser dialog if shown, else to the ordinary dialog, and
        // auto-repeat is stopped in every case.
        if (AppUtils.teaserDialogShown) {
            this.teaserDialog.onKeyReleased(keyCode);
        } else if (AppUtils.dialogShown) {
            this.dialog.onKeyReleased(keyCode);
        }
        stopRepeat();
    }

    /**
     * Cursors stop before sending. A pending teaser report is sent with 0 on success or 1 on
     * failure, and stays pending after a failure. Success clears recipients and text through
     * resetComposer; failure starts a thread that, through run with task 2, waits 100 ms and
     * queues one full redraw.
     */
    public final void trySend(boolean useSci) {
        this.composer.cancelCursorTimer();
        this.recipientField.stopBlink();
        boolean success = this.commandRouter.sendMessages(useSci);
        if (this.teaser.pendingReport) {
            this.teaser.reportItem(this.teaser.currentItem, !success ? 1 : 0);
            if (success) {
                this.teaser.pendingReport = false;
            }
        }
        if (success) {
            resetComposer();
            return;
        }
        this.task = 2;
        new Thread(this).start();
    }

    /**
     * Text longer than KIntDietSMSMaxLength is refused with an information dialog of type -1,
     * which handleDialogResult only closes: with a limit of 100, 101 characters show the dialog
     * and 100 are sent. Otherwise it follows trySend's success and failure paths, without the
     * teaser report.
     */
    private void sendDietMessage(boolean useSci) {
        this.composer.cancelCursorTimer();
        this.recipientField.stopBlink();

        int maxLength = AppUtils.cache.getInt("KIntDietSMSMaxLength");
        if (this.composer.buffer.length() > maxLength) {
            showDialog(UiStrings.information[this.languageId], new StringBuffer().append(UiStrings.sendOnlyUpTo[this.languageId]).append(maxLength).append(UiStrings.freeSmsTooLong[this.languageId]).toString(), "", UiStrings.ok[this.languageId], "", -1, false);
        } else if (this.commandRouter.sendDietSms()) {
            resetComposer();
        } else {
            this.task = 2;
            new Thread(this).start();
        }
    }

    /**
     * Empties recipients and text, reloads the stored colours (dropping any set only in memory),
     * moves focus to the teaser screen and resets and refreshes the teaser.
     */
    public final void resetComposer() {
        this.recipientField.clearAll();
        this.composer.clearAll();
        loadColours();
        this.screenState = 2;
        this.teaser.reset();
        this.teaser.refresh();
        requestRepaint();
    }

    public final void setDisplay(Displayable displayable) {
        this.midlet.setCurrent(displayable);
    }

    /**
     * Unlike showDialog, the flag is set before the box exists, needTimer and state are ignored
     * and dialogType is always 5, so every answer goes to midlet.alertPressed.
     */
    public final void showTeaserDialog(String title, String text, String left, String centre, String right, int state, boolean needTimer) {
        AppUtils.teaserDialogShown = true;
        if (this.teaserDialog == null) {
            this.teaserDialog = new MessageBox(this, title, text, left, centre, right, false);
        } else {
            this.teaserDialog.update(title, text, left, centre, right, false);
        }
        this.dialogType = 5;
        requestRepaint();
    }

    /**
     * Setting dialogShown routes the next keys to handleDialogResult, and the state value picks the
     * branch there. Reusing one MessageBox means a new dialog replaces the text of an open one.
     */
    public final void showDialog(String title, String text, String left, String centre, String right, int state, boolean needTimer) {
        if (this.dialog == null) {
            this.dialog = new MessageBox(this, title, text, left, centre, right, needTimer);
        } else {
            this.dialog.update(title, text, left, centre, right, needTimer);
        }
        AppUtils.dialogShown = true;
        this.dialogType = state;
        requestRepaint();
    }

    /**
     * Works in three stages. A running sync shows a progress dialog of type 7 (Yes in the centre,
     * No on the right) and sets promptShown. Otherwise the first call asks with a type-8 dialog
     * and sets exitPrompted. A later call, or one with promptShown still set, saves the unsent
     * message outside history mode or reports the teaser item, logs state, closes the usage log
     * store and ends the midlet.
     */
    public final void confirmExit() {
        if (this.syncManager.running) {
            showDialog("", new StringBuffer().append(AppUtils.cache.getString("opName").equals("globalclient") ? UiStrings.completeDownload[this.languageId] : UiStrings.completeFreeDownload[this.languageId]).append('\n').append(AppUtils.elapsed).append(UiStrings.percentCompleted[this.languageId]).append('\n').append(AppUtils.formatRemaining()).toString(), "", UiStrings.yes[this.languageId], UiStrings.no[this.languageId], 7, true);
            this.promptShown = true;
        } else if (!this.exitPrompted && !this.promptShown) {
            showDialog(UiStrings.confirmation[this.languageId], UiStrings.closeAppConfirm[this.languageId], UiStrings.yes[this.languageId], "", UiStrings.no[this.languageId], 8, false);
            this.exitPrompted = true;
        } else {
            if (!this.teaser.pendingReport) {
                if (!this.composer.historyMode) {
                    this.commandRouter.savePendingMessage();
                }
            } else {
                this.teaser.reportItem(this.teaser.currentItem, 1);
            }
            if (this.midlet.isRun) {
                this.usageLog.setState(1, this.composer.historyMode ? 2 : 1);
            }
            try {
                this.usageLog.logStore.closeRecordStore();
            } catch (Exception e) {
            }
            this.midlet.notifyDestroyed();
        }
    }

    /**
     * Runs on the display's serial callback queued by every paint and on the threads started after
     * a failed send; task 1 builds the views again, task 2 is handled once, and task 0 returns at
     * once.
     */
    public final void run() {
        switch (this.task) {
            case 1:
                initViews();
                return;
            case 2:
                // One redraw per failed send; later callbacks find no task.
                this.task = 0;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                this.redrawCount++;
                requestRepaint();
                return;
            default:
                return;
        }
    }

    /**
     * Clears a box at the right of the title bar as wide as "ABC" in the small font, then draws
     * the current mode label in white 2 pixels from the right edge, centred vertically in barY.
     */
    private void paintInputMode(Graphics g2) {
        g2.setColor(13687);
        g2.fillRect(ScreenLayout.screenWidth - this.layout.smallFont.stringWidth("ABC"), 0, this.layout.smallFont.stringWidth("ABC"), ScreenLayout.barY);
        g2.setColor(16777215);
        g2.setFont(this.layout.smallFont);
        updateInputMode();
        g2.drawString(this.inputModes[this.inputModeIndex], (ScreenLayout.screenWidth - this.layout.smallFont.stringWidth(this.inputModes[this.inputModeIndex])) - 2, (ScreenLayout.barY - this.layout.smallHeight) / 2, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * On the recipient field the label is "ABC" when its popup is shown and "123" otherwise; on
     * screens 1, 2 and -1 it follows composer.inputMode, which must stay within 0–4 to index
     * inputModes; on screen 3 the index is kept.
     */
    private void updateInputMode() {
        if (this.screenState == 0) {
            if (this.recipientField.isPopupShown()) {
                this.inputModeIndex = 1;
            } else {
                this.inputModeIndex = 2;
            }
        } else if (this.screenState == 1 || this.screenState == 2 || this.screenState == -1) {
            this.inputModeIndex = this.composer.inputMode;
        }
    }

    /**
     * Shows the teaser ad for the given text and queues a full redraw so the changed teaser area
     * is repainted with everything else.
     */
    protected final void onTextInput(String text) {
        this.teaser.showAd(text);
        this.redrawCount++;
        requestRepaint();
    }

    private void ensureMenuPanel() {
        if (this.templateList == null) {
            this.templateList = new PagedList(UiStrings.template[this.languageId], 0, 10, UiStrings.templates[this.languageId]);
        }
    }

    private void ensureEmoticonPanel() {
        if (this.emoticonPanel == null) {
            this.emoticonPanel = new EmoticonPicker(AppUtils.smileyNames, AppUtils.smileyTexts, "/emoticon", ".png", null, true, UiStrings.emoticon[this.languageId]);
        }
    }

    /**
     * Besides creating the panel once, flags it to lay itself out again whenever a full redraw is
     * owed.
     */
    private void ensureAboutPanel() {
        if (this.aboutScreen == null) {
            this.aboutScreen = new SupportPanel(this);
        }
        if (this.redrawCount > 0) {
            this.aboutScreen.needsLayout = true;
        }
    }

    public final void ensureTextEditor() {
        if (this.textEditor == null) {
            this.textEditor = new TextEditor(this);
        }
    }

    /**
     * Changing focus needs a full redraw because paint's per-state pass repaints only the focused
     * view.
     */
    public final void setScreenState(int state) {
        this.screenState = state;
        this.redrawCount++;
        requestRepaint();
    }

    /**
     * Expects the picker to exist; it is disposed and dropped, then gc runs.
     */
    protected final void releaseColourPicker() {
        this.colourPicker.dispose();
        this.colourPicker = null;
        System.gc();
    }

    public final void releaseMenuPanel() {
        this.templateList.dispose();
        this.templateList = null;
        System.gc();
    }

    /**
     * True only when the composer holds text and there is at least one recipient.
     */
    public final boolean hasTextToSend() {
        if (this.composer.buffer.length() == 0 || this.recipientField.entryCount <= 0) {
            return false;
        }
        return true;
    }

    public final void stopRepeat() {
        if (this.repeatTimer != null && this.repeatTask != null) {
            this.repeatTask.cancel();
            this.repeatTimer.cancel();
            this.repeatTask = null;
            this.repeatTimer = null;
        }
    }

    public final boolean isRepeating() {
        if (this.repeatTimer == null || this.repeatTask == null) {
            return false;
        }
        return true;
    }

    /**
     * The splash is left only while a sync is running; a repaint is requested either way.
     */
    public final void leaveSplash() {
        if (this.splashShowing && this.syncManager.running) {
            this.splashShowing = false;
            this.splashScreen.stopAnimation();
        }
        requestRepaint();
    }

    /**
     * Leaves the splash if a sync is running, stops auto-repeat so no timer outlives the hidden
     * canvas, and queues a full redraw for when it is shown again.
     */
    public final void hideNotify() {
        leaveSplash();
        stopRepeat();
        this.redrawCount++;
        requestRepaint();
    }

    public final void showNotify() {
        this.redrawCount++;
        requestRepaint();
    }

    /**
     * Type 0 restarts the splash at phase 0 and type 1 starts its animation; any other value only
     * shows it.
     */
    public final void showSplash(int type) {
        this.splashShowing = true;
        if (this.splashScreen == null) {
            this.splashScreen = new SplashScreen(this);
        }
        if (type == 0) {
            this.splashScreen.phase = 0;
        } else if (type == 1) {
            this.splashScreen.startAnimation();
        }
        this.redrawCount++;
        requestRepaint();
    }

    /**
     * Does nothing when the splash is already hidden, so repeated calls add no redraw.
     */
    public final void hideSplash(int type) {
        if (this.splashShowing) {
            this.splashShowing = false;
            if (this.splashScreen != null) {
                this.splashScreen.stopAnimation();
            }
            this.redrawCount++;
            requestRepaint();
        }
    }

    /**
     * Maps the key to a button of the top dialog: -5, 10 or -11 the centre label, -7 the right, -6
     * the left. A button with an empty label, or any other key, does nothing and keeps the dialog
     * open. The chosen label text, not its position, is passed on by dialogType, so branches
     * compare it with UiStrings values; any handled label closes the dialog and queues a full
     * redraw, including types with no branch.
     */
    public final void handleDialogResult(int keyCode) {
        String result = "";
        switch (keyCode) {
            case -11:
            case -5:
            case 10:
                // The teaser dialog is checked first; while it is shown, the ordinary dialog
                // cannot answer even if its flag is also set.
                if (AppUtils.teaserDialogShown) {
                    if (!this.teaserDialog.centerLabel.equals("")) {
                        result = this.teaserDialog.centerLabel;
                        AppUtils.teaserDialogShown = false;
                        break;
                    }
                } else if (AppUtils.dialogShown && !this.dialog.centerLabel.equals("")) {
                    result = this.dialog.centerLabel;
                    AppUtils.dialogShown = false;
                    break;
                }
                break;
            case -7:
                if (AppUtils.teaserDialogShown) {
                    if (!this.teaserDialog.rightLabel.equals("")) {
                        result = this.teaserDialog.rightLabel;
                        AppUtils.teaserDialogShown = false;
                        break;
                    }
                } else if (AppUtils.dialogShown && !this.dialog.rightLabel.equals("")) {
                    result = this.dialog.rightLabel;
                    AppUtils.dialogShown = false;
                    break;
                }
                break;
            case -6:
                if (AppUtils.teaserDialogShown) {
                    if (!this.teaserDialog.leftLabel.equals("")) {
                        result = this.teaserDialog.leftLabel;
                        AppUtils.teaserDialogShown = false;
                        break;
                    }
                } else if (AppUtils.dialogShown && !this.dialog.leftLabel.equals("")) {
                    result = this.dialog.leftLabel;
                    AppUtils.dialogShown = false;
                    break;
                }
                break;
        }
        if (!result.equals("")) {
            switch (this.dialogType) {
                case 0:
                    // Type 0: Yes prepares the exit in the command router and then runs
                    // confirmExit.
                    if (result.equals(UiStrings.yes[this.languageId])) {
                        this.commandRouter.prepareExit();
                        confirmExit();
                        break;
                    }
                    break;
                case 1:
                    this.syncManager.handleAction(result);
                    break;
                case 2:
                    this.colourPicker.onDialogResult(result);
                    break;
                case 3:
                    // Type 3: Yes restores the recipient entries and pending text and moves to the
                    // composer; No clears the pending store; both set promptDisabled on the
                    // composer.
                    if (result.equals(UiStrings.yes[this.languageId])) {
                        this.recipientField.restoreEntries();
                        this.composer.loadPendingText();
                        setScreenState(1);
                        if (this.recipientField.entryCount > 0) {
                            this.recipientField.stopBlink();
                            this.recipientField.resetCursor();
                            this.recipientField.atEntryEnd = false;
                        }
                        this.composer.promptDisabled = true;
                        break;
                    } else if (result.equals(UiStrings.no[this.languageId])) {
                        ByteCache.clearPending();
                        this.composer.promptDisabled = true;
                        break;
                    }
                    break;
                case 4:
                    this.teaser.onDialogResult(result);
                    break;
                case 5:
                    this.midlet.alertPressed(result);
                    break;
                case 6:
                    this.commandRouter.onSendNormalResult(result);
                    break;
                case 7:
                    // Type 7: Yes only closes the progress dialog; No clears the running flag and
                    // calls confirmExit, which then exits because promptShown is still true.
                    if (result.equals(UiStrings.yes[this.languageId]) && this.promptShown) {
                        this.promptShown = false;
                        break;
                    } else if (result.equals(UiStrings.no[this.languageId]) && this.promptShown) {
                        this.syncManager.running = false;
                        confirmExit();
                        break;
                    }
                    break;
                case 8:
                    // Type 8: Yes calls confirmExit again, which now exits because exitPrompted is
                    // set; No clears the flag so the question is asked again next time.
                    if (result.equals(UiStrings.yes[this.languageId])) {
                        confirmExit();
                        break;
                    } else if (result.equals(UiStrings.no[this.languageId])) {
                        this.exitPrompted = false;
                        setDisplay(this);
                        break;
                    }
                    break;
                case 9:
                    this.recipientField.popup.startLoading(false);
                    break;
                case 10:
                    this.recipientField.popup.startLoading(true);
                    break;
                case 11:
                    this.recipientField.popup.onDialogButton(result);
                    break;
                case 13:
                    if (result.equals(UiStrings.ok[this.languageId])) {
                        // The sync flags are printed to standard output before the restart check.
                        System.out.println(new StringBuffer().append(this.syncManager.running).append(" ").append(this.syncManager.securityBlocked).toString());
                        if (!this.syncManager.running && !this.syncManager.securityBlocked) {
                            this.syncManager.stop();
                            this.syncManager.markSyncDue();
                            startSetupIfNeeded();
                            break;
                        }
                    }
                    break;
                case 14:
                    // Type 14 is the help dialog; Back ends its scrolling.
                    if (result.equals(UiStrings.back[this.languageId])) {
                        this.dialog.scrolling = false;
                        break;
                    }
                    break;
                case 15:
                    this.textEditor.options.select(result);
                    break;
            }
            this.redrawCount++;
            requestRepaint();
        }
    }

    /**
     * Copies the colour string as text, so later edits to colourString do not change the snapshot.
     */
    public final void saveColourState() {
        this.savedBackColour = this.backColour;
        this.savedTextColour = this.textColour;
        this.savedSendColour = this.sendColourInfo;
        this.savedColourString = this.colourString.toString();
    }

    /**
     * Wraps the saved text in a new buffer so the restored colourString shares storage with
     * nothing else; needs a prior saveColourState.
     */
    public final void restoreColourState() {
        this.backColour = this.savedBackColour;
        this.textColour = this.savedTextColour;
        this.sendColourInfo = this.savedSendColour;
        this.colourString = new StringBuffer(this.savedColourString);
    }

    /**
     * paint does real work only after this; raise redrawCount first when the whole screen must be
     * redrawn.
     */
    public final void requestRepaint() {
        this.repaintPending = true;
        repaint();
    }

    /**
     * Rebuilds the layout for the new size and queues a full redraw; isDirty stays set until paint
     * finishes a pass.
     */
    public final void sizeChanged(int width, int height) {
        this.layout.updateLayout(width, height);
        this.redrawCount++;
        AppUtils.isDirty = true;
        requestRepaint();
    }

    /**
     * The splash is reset and the sync stopped before the LastUpdate store is deleted, then a new
     * update begins.
     */
    public final void onUpdateReset() {
        this.splashScreen.reset();
        this.syncManager.stop();
        ByteCache.deleteStore("LastUpdate");
        this.syncManager.beginUpdate();
    }

    /**
     * Loads the help text resource named by language and midlet name, dropping carriage returns
     * (code 13), shows it as a type-14 dialog with Back on the right, and then makes it
     * scrollable, which needs the dialog showDialog has just made. A missing resource is dropped
     * and no dialog appears.
     */
    private void showHelp() {
        try {
            InputStreamReader inTemp = new InputStreamReader(getClass().getResourceAsStream(new StringBuffer().append("/Help-").append(Midlet.sLanguage).append("-").append(Midlet.midletName).append(".txt").toString()), "UTF-8");
            StringBuffer textTemp = new StringBuffer();
            while (true) {
                int ch = inTemp.read();
                if (ch >= 0) {
                    if (ch != 13) {
                        textTemp.append((char) ch);
                    }
                } else {
                    inTemp.close();
                    showDialog(UiStrings.help[this.languageId], textTemp.toString(), "", "", UiStrings.back[this.languageId], 14, false);
                    this.dialog.makeScrollable();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 將此畫布設回目前顯示畫面，並關閉待處理的輸入面板。
     */
    public final void returnToMain() {
        this.midlet.setCurrent(this);
        if (this.pendingPanel != null) {
            this.pendingPanel.close();
        }
        this.pendingPanel = null;
    }

    /**
     * Sets exitPrompted, so the next confirmExit with no sync running exits without asking.
     */
    public final void markExitPrompted(boolean prompted) {
        this.exitPrompted = true;
    }

    /** 供 {@link KeyRepeatTask} 取得目前重複的按鍵碼。 */
    static int repeatKeyOf(MainCanvas canvas) {
        return canvas.repeatKeyCode;
    }
}
