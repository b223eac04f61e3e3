/*
 * An IOException subtype with no members, letting callers catch application I/O failures apart
 * from other IOExceptions.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public final class RecipientField extends ScreenLayout implements CommandListener {

    /* ================= Recipient / phone book state ================= */

    /** Current language id (used to index localized strings). */
    private final int languageId = Midlet.languageID;

    /** Width in pixels reserved for painting "To : " label. */
    private final int labelWidth; // = regularFont.stringWidth("To : ")

    /** Logical width available for drawing the textual line. */
    private int lineWidth = 0;

    // Internal editing state
    private int entryIndex;            // index of current entry in `entries` vector
    /**
     * Measured from lineStart, not from the start of joinedText, so it starts again near zero on
     * each wrapped line.
     */
    private int caretOffset;          // pixel offset of caret within visibleText (x)
    /**
     * Set by wrapLines as cursorPos minus lineStart; paint measures the caret's x position inside
     * visibleText with it.
     */
    private int caretInLine;          // index of caret in `visibleText`
    private int cursorPos;            // char index within joinedText
    private int lastAction;           // last key/action code
    /**
     * Digits go into inputBuffer at cursorPos minus this value, so it must hold the joinedText
     * index where the current entry begins; updateEntryStart keeps it in step after each move.
     */
    private int entryStart;           // char offset where current entry editing starts
    private int lineStart;            // char index where current wrapped line starts
    private int lineEnd;              // char index where current wrapped line ends
    private int textLength;           // length of joinedText

    private boolean blinkOn;          // caret blink state
    private boolean inputStarted;     // whether user typed into current entry
    private boolean newEntry;         // suppresses highlighting of the current entry
    /**
     * While true, paint draws nothing for this field and a nested handleKey call is ignored, so a
     * repaint in the middle of an event never shows half-updated text or caret state.
     */
    private boolean handlingCommand;  // reentrancy guard for handleKey

    // Storage of enumerated entries and their raw numeric forms
    private Vector entries = new Vector<>();   // labels / names as shown
    /**
     * Kept parallel to entries: applyEdit changes both at the same index, and getUniqueEntries
     * reads both by the same index.
     */
    private Vector numbers = new Vector<>();   // numeric / address values

    // Text shown in the field
    private String joinedText;         // all entries joined with "; "
    private String visibleText;        // part of joinedText on the visible line
    private String currentEntry;       // text of the entry at entryIndex
    private StringBuffer inputBuffer;  // entry being edited

    // Caret blink and multi-tap timers
    private Timer blinkTimer;
    private Timer multiTapTimer;
    private BlinkTask blinkTask;
    private MultiTapTask multiTapTask;

    // Host canvas and phone book popup
    private MainCanvas host;           // MainCanvas reference that owns this recipient UI
    public PhoneBookScreen popup;           // displayed phone book list screen

    /**
     * Refreshed from entries.size() in applyEdit and addItems and zeroed in clearAll; an
     * entryIndex equal to it means the empty slot after the last entry, where getCurrentEntry
     * returns an empty string.
     */
    public int entryCount;           // number of entries (mirrors entries.size())

    // Flags
    public boolean inPopup;           // true while the phone book popup is shown
    public boolean forwardMode;       // set when the message is forwarded
    /**
     * When true the caret edits character by character; handleDigit always sets it back to true
     * after typing.
     */
    public boolean atEntryEnd;       // false while the current entry is selected as a whole
    /**
     * Starts at -1 and is set to 3 when '0' is typed; while it is still above zero and lastKey is
     * '0', the next '0' rewrites the last character instead of inserting one.
     */
    private int multiTapCount;
    private int lastKey;              // last key pressed (for multi-tap detection)
    // Misc
    private int zeroTapCount;
    private boolean pendingAction;

    private TextBox textBox = null;
    private Command backCommand, okCommand;

    /**
     * Builds an empty field in caret mode at the slot after the last entry; both commands take
     * their labels from UiStrings for the current language, and host is set before updateLayout
     * runs.
     */
    public RecipientField(MainCanvas host) {
        this.labelWidth = regularFont.stringWidth("To : ");
        this.lineWidth = 0;
        this.entryIndex = 0;
        this.caretOffset = 0;
        this.caretInLine = 0;
        this.cursorPos = 0;
        this.lastAction = 0;
        this.entryStart = 0;
        this.lineStart = 0;
        this.lineEnd = 0;
        this.textLength = 0;
        this.blinkOn = false;
        this.inputStarted = false;
        this.newEntry = true;
        this.handlingCommand = false;
        this.entries = new Vector<>();
        this.numbers = new Vector<>();
        // Strings
        this.joinedText = "";
        this.visibleText = "";
        this.currentEntry = "";
        this.inputBuffer = new StringBuffer();
        // Timers / tasks not yet created
        this.blinkTimer = null;
        this.multiTapTimer = null;
        this.blinkTask = null;
        this.multiTapTask = null;
        // Phone book popup / host reference
        this.host = null;
        this.popup = null;
        // Flags and counters
        this.entryCount = 0;
        this.inPopup = false;
        this.atEntryEnd = true;
        this.multiTapCount = -1;
        this.lastKey = -1;
        this.zeroTapCount = 0;
        this.pendingAction = false;
        // Simple commands
        this.textBox = null;
        this.backCommand = new Command(UiStrings.cancel[languageId], Command.CANCEL, 1);
        this.okCommand = new Command(UiStrings.done[languageId], Command.OK, 1);
        this.host = host;
        updateLayout();
    }

    /**
     * Attempt to restore cached recipient entries and numbers.
     * If present, appends them and rebuilds the displayed text.
     */
    protected final void restoreEntries() {
        // Names come from savedRecipients and numbers from the semicolon-separated savedNumber;
        // both pass through addItems, which drops empty strings, and the text is rebuilt and
        // wrapped so the restored entries show at once.
        String[] entries = AppUtils.cache.savedRecipients();
        String joined = AppUtils.cache.savedNumber();
        /* no cached entries -> nothing to restore */
        if (entries == null) {
            return;
        }

        addItems(entries, true);

        /* ensure a trailing ';' before splitting */
        if (joined.charAt(joined.length() - 1) != ';') {
            joined = new StringBuffer().append(joined).append(";").toString();
        }

        addItems(AppUtils.split(joined, ";"), false);
        rebuildText();
        wrapLines();
    }

    protected final void openPhoneBook() {
        // The popup is built once and kept; later opens reset its view and, if it is still loading
        // and its state is not 5, restart loading when a PhoneBook store exists or show the
        // contact access prompt when none does.
        if (popup == null) {
            popup = new PhoneBookScreen(this.host);
        } else {
            popup.resetView();

            if (popup.loading && popup.state != 5) {
                if (!AppUtils.cache.hasStore("PhoneBook")) {
                    this.host.showDialog(UiStrings.information[languageId], UiStrings.contactAccessPrompt[languageId], "",
                            UiStrings.ok[languageId], "", 9, false);
                } else {
                    popup.startLoading(false);
                }
            }
        }

        // Setting inPopup routes paint and handleKey to the popup until setEntries clears it.
        inPopup = true;
    }

    /**
     * Cancels both the task and its timer and drops the references so startBlink can create a
     * fresh pair; blinkOn is cleared even when no timer ran, so paint draws no caret.
     */
    public final void stopBlink() {
        if (blinkTimer != null && blinkTask != null) {
            blinkTask.cancel();
            blinkTimer.cancel();
            blinkTimer = null;
            blinkTask = null;
            System.gc();
        }

        blinkOn = false;
    }

    protected final void startBlink() {
        // The null checks keep a second timer from starting while one runs; the task runs at once
        // and then every 500 ms.
        if (blinkTimer == null && blinkTask == null) {
            blinkTimer = new Timer();
            blinkTask = new BlinkTask(this);
            blinkTimer.schedule(blinkTask, 0L, 500L);
        }
    }

    private void updateLayout() {
        // Space left for text after the border, the "To : " label and fixed margins; a 240 px
        // screen with a 30 px label gives 240 - 2 - 30 - 4 - 14 = 190 px.
        lineWidth = screenWidth - 2 - labelWidth - 4 - 14;
    }

    private String getCurrentEntry() {
        // entryIndex equal to entryCount is the slot after the last entry, which has no text yet.
        if (entryIndex == entryCount) {
            return "";
        } else {
            return entries.elementAt(entryIndex).toString();
        }
    }

    /**
     * Action 0 removes the entry at entryIndex, 1 replaces it with inputBuffer and any other value
     * inserts inputBuffer before it; the same text goes into entries and numbers, so typed
     * recipients have equal label and number, and entryCount is refreshed last.
     */
    private void applyEdit(byte action) {
        if (action == 0) {
            entries.removeElementAt(entryIndex);
            numbers.removeElementAt(entryIndex);
        } else if (action == 1) {
            String text = inputBuffer.toString();
            entries.setElementAt(text, entryIndex);
            numbers.setElementAt(text, entryIndex);
        } else {
            String text = inputBuffer.toString();
            entries.insertElementAt(text, entryIndex);
            numbers.insertElementAt(text, entryIndex);
        }

        entryCount = entries.size();
    }

    private void rebuildText() {
        // Empty entries are skipped and each kept entry is followed by "; ", so "Ann" and "123"
        // give "Ann; 123; " with textLength 10; every entry, the last included, ends in ';', which
        // the navigation code looks for.
        joinedText = "";

        for (int i = 0; i < entryCount; ++i) {
            String entry = entries.elementAt(i).toString();
            if (!entry.equals("")) {
                entry = entry + "; ";
                joinedText = joinedText + entry;
            }
        }

        textLength = joinedText.length();
    }

    /**
     * Places cursorPos on the entry at entryIndex by searching for its text in joinedText, with
     * lastAction choosing the search; the slot after the last entry maps to the end of the text.
     */
    private void moveCursorToEntry() {
        if (entryIndex == entryCount) {
            cursorPos = textLength;
        } else {
            currentEntry = getCurrentEntry();
            // The forward search loops until indexOf finds a match past the cursor; with none
            // left, the cursor stays where it is.
            if (lastAction == -4) {
                // A match counts only if it lies past the cursor: by more than the previous
                // entry's length (or 1 for the first entry) when the cursor is inside an entry, or
                // by any amount when it sits on a ';'.
                int iter = 0;
                while (true) {
                    int pos;
                    if ((pos = joinedText.indexOf(currentEntry, iter)) >= 0) {
                        if (joinedText.charAt(cursorPos) != ';'
                                && pos > cursorPos + (entryIndex != 0 ? entries
                                .elementAt(entryIndex - 1).toString().length() : 1)) {
                            cursorPos = pos;
                            break;
                        }
                        if (joinedText.charAt(cursorPos) == ';'
                                && pos > cursorPos) {
                            cursorPos = pos;
                            break;
                        }
                        iter = pos + 1;
                    } else {
                        break;
                    }
                }
            } else if (lastAction == -3 || lastAction == -7 || lastAction == 8
                    || lastAction == -8) {
                // Matches before the cursor are skipped, and offset ends one past the last of
                // them, so offset - 1 is that match. With "Ann; 123; ", cursor 5 and entry "Ann",
                // the match at 0 is skipped, no later match exists, and cursorPos becomes 0.
                int offset = 0;
                while (true) {
                    int pos;
                    if ((pos = joinedText.indexOf(currentEntry, offset)) < 0) {
                        cursorPos = offset - 1;
                        if (cursorPos < 0) {
                            cursorPos = 0;
                        }
                        break;
                    }
                    if (pos < cursorPos) {
                        offset = pos + 1;
                        continue;
                    }
                    if (lastAction == -3) {
                        cursorPos = offset - 1;
                    } else if (lastAction == -7 || lastAction == 8
                            || lastAction == -8) {
                        cursorPos = pos;
                    }
                    if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    break;
                }

                /* move cursor past the entry if it is a phone number */
                if (lastAction == -3 && isPhoneNumber(currentEntry)
                        || lastAction == -7 && isPhoneNumber(currentEntry)
                        || lastAction == -8 && isPhoneNumber(currentEntry)
                        || lastAction == 8 && isPhoneNumber(currentEntry)) {
                    // For example, moving left onto "123" at index 5 lands the caret on 8, right
                    // after the digits, so further left moves step through them one character at a
                    // time.
                    cursorPos += currentEntry.length();
                }

            } else {
                // Any other action takes the first occurrence, so an identical entry text earlier
                // in the list wins.
                cursorPos = joinedText.indexOf(currentEntry);
            }
        }

    }

    /**
     * Wraps navigation: stepping past the last entry while a whole entry is selected returns to
     * index 0 in caret mode, and stepping before the first entry moves to the empty slot after the
     * last one in caret mode.
     */
    private void clampEntryIndex() {
        if (entryIndex == entryCount && !atEntryEnd) {
            entryIndex = 0;
            cursorPos = 0;
            atEntryEnd = true;
        } else if (entryIndex < 0) {
            entryIndex = entryCount;
            atEntryEnd = true;
        }
    }

    /**
     * Inserts at cursorPos - entryStart, the caret's offset inside inputBuffer, then advances
     * cursorPos by one; the early return for '*' leaves both buffer and caret unchanged.
     */
    private void insertDigit(int keyCode) {
        String digit;
        // In this mode '*' and '+' type '+'. In the other mode '*' is ignored and '+' comes from
        // the '+' key or from tapping '0' twice in a row.
        if (manufacturer.equals("nokia")) {
            if (keyCode == '*' || keyCode == '+') {
                digit = "+";
            } else {
                digit = String.valueOf("0123456789".charAt(keyCode - '0'));
            }

            inputBuffer.insert(cursorPos - entryStart, digit);
        } else {
            if (keyCode == '*') {
                return;
            }

            if (keyCode == '+') {
                inputBuffer.insert(cursorPos - entryStart, "+");
            } else {
                digit = String.valueOf("0123456789".charAt(keyCode - '0'));

                if (keyCode == '0') {
                    // A second '0' while the multi-tap window is open rewrites the character just
                    // typed instead of adding one: cursorPos steps back, the character is
                    // overwritten, and the final increment restores the caret. Typing '0','0'
                    // gives "+", and a third '0' gives "0" again.
                    if (multiTapCount > 0 && lastKey == keyCode) {
                        ++zeroTapCount;
                        if (zeroTapCount % 2 == 1) {
                            digit = "+";
                        } else {
                            digit = "0";
                        }
                        multiTapCount = 3;
                        --cursorPos;
                        inputBuffer.setCharAt(cursorPos - entryStart, digit
                                .charAt(0));
                    } else {
                        // A first '0' opens the window with count 3 and starts a 500 ms
                        // MultiTapTask timer if none is running.
                        multiTapCount = 3;
                        lastKey = keyCode;
                        zeroTapCount = 0;
                        if (multiTapTimer == null && multiTapTask == null) {
                            multiTapTimer = new Timer();
                            multiTapTask = new MultiTapTask(this);
                            multiTapTimer.schedule(multiTapTask, 0L, 500L);
                        }

                        inputBuffer.insert(cursorPos - entryStart, digit);
                    }
                } else {
                    // Any other digit closes the window and stops the multi-tap timer, so a
                    // following '0' starts fresh.
                    lastKey = -1;
                    if (multiTapTimer != null && multiTapTask != null) {
                        multiTapTask.cancel();
                        multiTapTimer.cancel();
                        multiTapTask = null;
                        multiTapTimer = null;
                        System.gc();
                    }

                    inputBuffer.insert(cursorPos - entryStart, digit);
                }
            }
        }

        ++cursorPos;
    }

    /**
     * Derives where the current entry begins from cursorPos; after left or delete actions the
     * caret sits at the end of a phone-number entry, so its length is subtracted, e.g. "123" at 5
     * with the caret at 8 gives 5. An index beyond entryCount maps to the end of the text.
     */
    private void updateEntryStart() {
        if (entryIndex > entryCount) {
            entryStart = textLength;
        } else {
            entryStart = cursorPos;
            String entry = getCurrentEntry();
            if ((lastAction == -3 || lastAction == -7 || lastAction == 8 || lastAction == -8)
                    && isPhoneNumber(entry)) {
                entryStart -= entry.length();
            }
        }
    }

    /**
     * Pixel width from the start of the visible line to the caret; paint offsets the entry
     * highlight by it, so it must be recomputed after wrapLines changes lineStart.
     */
    private void updateCaretOffset() {
        if (cursorPos <= 0) {
            caretOffset = 0;
        } else {
            caretOffset = regularFont.stringWidth(joinedText.substring(lineStart, cursorPos));
        }
    }

    /**
     * Breaks joinedText into lines that fit lineWidth by measuring ever longer prefixes from
     * lineStart; the first prefix reaching the width closes a line at that index, and the scan
     * stops on the line holding cursorPos or runs on to the end.
     */
    private void wrapLines() {
        int i;
        if (textLength > 0) {
            lineStart = 0;
            /* stop loop if we found the line containing the caret */
            for (i = 1; i <= textLength; ++i) {
                String subs = joinedText.substring(lineStart, i);
                /* stop when the substring would overflow the available lineWidth */
                if (regularFont.stringWidth(subs) >= lineWidth) {
                    lineEnd = i;
                    if (lineStart <= cursorPos && cursorPos < lineEnd) {
                        break;
                    }
                    lineStart = i;
                }
            }
            // Reached only when the loop finished without a break, so the caret was in no line
            // closed earlier and the last line ends at textLength.
            if (i == textLength + 1) {
                lineEnd =  textLength;
            }
            visibleText = joinedText.substring(lineStart, lineEnd);
        } else {
            visibleText = "";
        }
        // paint places the caret by measuring visibleText up to this relative index.
        caretInLine = cursorPos - lineStart;
    }

    /** Return unique phone numbers (skip duplicates). */
    public final String[] getUniqueNumbers() {
        // Keeps the first occurrence of each number in list order by checking every earlier index,
        // so "1","2","1" give "1","2"; the scratch array is sized for the worst case and trimmed
        // by the copy.
        String[] temp = new String[entryCount];
        int idx = 0;
        for (int i = 0; i < entryCount; ++i) {
            String num = numbers.elementAt(i).toString();
            if (!containsBefore(num, i)) {
                temp[idx++] = num;
            }
        }

        String[] out = new String[idx];
        System.arraycopy(temp, 0, out, 0, idx);
        return out;
    }

    /** Helper to check for duplicates in numbers vector for index `idx`. */
    private boolean containsBefore(String s, int idx) {
        // Linear scan over indices 0 to idx - 1, which makes both callers quadratic in entryCount.
        for (int i = 0; i < idx; ++i) {
            String n = numbers.elementAt(i).toString();
            if (n.equals(s)) return true;
        }
        return false;
    }

    /** Return unique entries (dedupe based on numbers). */
    public final String[] getUniqueEntries() {
        // Applies the same first-occurrence test to numbers but returns the label at each kept
        // index, so its output lines up element by element with getUniqueNumbers; numbers needs at
        // least entryCount elements.
        String[] temp = new String[entryCount];
        int idx = 0;
        for (int i = 0; i < entryCount; ++i) {
            if (!containsBefore(numbers.elementAt(i).toString(), i)) {
                temp[idx++] = entries.elementAt(i).toString();
            }
        }

        String[] out = new String[idx];
        System.arraycopy(temp, 0, out, 0, idx);
        return out;
    }


    public final boolean isPopupShown() {
        // False until the popup exists; afterwards it reflects the popup's searchActive flag.
        if (popup == null) {
            return false;
        }
        return popup.searchActive;
    }

    public final int getPopupState() {
        // 0 when no popup exists, otherwise the popup's own state value.
        if (popup == null) {
            return 0;
        }
        return popup.state;
    }


    /**
     * Hands drawing to the popup while inPopup is set and draws nothing while handleKey runs;
     * otherwise it redoes layout when AppUtils.isDirty is set, then draws background, label,
     * border, selection, text, title bar and caret in that order so later parts sit on top.
     */
    public final void paint(Graphics g) {

        if (inPopup) {
            popup.draw(g);
        } else if (!handlingCommand) {
            if (AppUtils.isDirty) {
                updateLayout();
                wrapLines();
                updateCaretOffset();
            }

            g.setColor(host.backColour);
            g.fillRect(0, barY, screenWidth, gap);

            g.setColor(host.textColour);
            g.setFont(regularFont);
            g.drawString("To : ", 4, barY + 1 + (gap - lineHeight) / 2, Graphics.TOP | Graphics.LEFT);

            /* draw border for the text area */
            g.drawRect(1, barY + 1, screenWidth - 2, gap - 2);

            // A whole-entry selection is a filled bar starting at caretOffset; when the entry runs
            // past lineEnd the bar is cut to the characters still on this line.
            if (!atEntryEnd && !newEntry) {
                currentEntry = getCurrentEntry();
                g.setColor(11458559);
                int highlightWidth = regularFont.stringWidth(currentEntry);
                if (cursorPos + currentEntry.length() > lineEnd) {
                    highlightWidth = regularFont.stringWidth(currentEntry.substring(0, lineEnd - cursorPos));
                    g.fillRect(labelWidth + 4 + caretOffset, barY + 3 + 1, highlightWidth, (gap * 9) / 10 - 4);
                } else {
                    g.fillRect(labelWidth + 4 + caretOffset, barY + 3 + 1, highlightWidth, (gap * 9) / 10 - 4);
                }
            }

            g.setColor(host.textColour);
            g.setFont(regularFont);
            g.drawString(visibleText, labelWidth + 4, barY + 1 + (gap - lineHeight) / 2, Graphics.TOP | Graphics.LEFT);

            // The third title-bar label is clear when any entry exists and close when the list is
            // empty.
            if (host.screenState == 0) {
                if (entryCount > 0) {
                    drawTitleBar(g, UiStrings.options[languageId], UiStrings.add[languageId], UiStrings.clear[languageId]);
                } else {
                    drawTitleBar(g, UiStrings.options[languageId], UiStrings.add[languageId], UiStrings.close[languageId]);
                }
            }

            // The caret is drawn only in caret mode or on the first entry, and only while blinkOn
            // is set.
            if (blinkOn && (entryIndex == 0 || atEntryEnd)) {
                g.setColor(host.textColour);
                g.setFont(regularFont);
                /* compute x position of caret within the visible text */
                int caretX = labelWidth + 4 + regularFont.stringWidth(visibleText.substring(0, caretInLine));
                /* draw a vertical caret line */
                g.drawLine(caretX, barY + 3 + 1, caretX, barY + 3 + 1 + ((gap * 9) / 10) - 4);
            }
        }
    }
    /**
     * High-level key handler for the recipient UI.
     *
     * Accepts a raw key code or a logical action code (negative values).
     */
    public final void handleKey(int event) {
        // Each call stops the blink first and, for most events, starts a fresh blink timer at the
        // end.
        pendingAction = false;
        lastAction = event;
        // A navigation or soft key ends a '0' multi-tap, so the next '0' is typed where the caret
        // now is.
        if (event < 0) {
            lastKey = -1;
        }
        stopBlink();

        if (inPopup) {
            popup.handleKey(event);
        } else if (!handlingCommand) {
            handlingCommand = true;

            // Event -1 switches to caret mode at the current position and clears newEntry so later
            // whole-entry selections are highlighted.
            if (event == -1) {
                atEntryEnd = true;
                newEntry = false;
                updateEntryStart();
            } else if (event == -2) {
                resetCursor();
            } else if (event == -3) {
                moveLeft();
            } else if (event == -4) {
                // Event -4 moves right: from a ';' in caret mode it steps to the next entry,
                // inside a phone number it moves one character, and on a name it selects the whole
                // entry; with a whole entry already selected it moves on to the next entry in
                // caret mode.
                if (atEntryEnd) {
                    if (cursorPos != textLength && joinedText.charAt(cursorPos) == ';') {
                        atEntryEnd = true;
                        inputStarted = false;
                        ++entryIndex;
                        clampEntryIndex();
                        moveCursorToEntry();
                        updateEntryStart();
                    } else {
                        currentEntry = getCurrentEntry();
                        if (isPhoneNumber(currentEntry)) {
                            ++cursorPos;
                        } else if (textLength > 0) {
                            atEntryEnd = false;
                            if (entryIndex == 0) {
                                currentEntry = getCurrentEntry();
                            } else if (entryIndex == entryCount) {
                                clampEntryIndex();
                                updateEntryStart();
                            }

                            updateCaretOffset();
                        }
                    }
                } else if (!atEntryEnd) {
                    atEntryEnd = true;
                    ++entryIndex;
                    clampEntryIndex();
                    moveCursorToEntry();
                    updateEntryStart();
                }

                wrapLines();
            } else if (event != -5 && event != 10) {
                if (event == -6) {
                    host.commandRouter.handleBack();
                    host.setScreenState(3);
                } else if (event != -7 && event != 8
                        && (event != -8 || textLength <= 0)) {
                    // Events -7 and 8, and -8 while text exists, reach the delete branch below;
                    // every other event is checked here for exit, digit keys, send and mapped
                    // letter keys.
                    if (event == -11) {
                        host.confirmExit();
                    } else if ((event < '0' || event > '9') && event != '*'
                            && event != '+') {
                        if (event == -10) {
                            if (host.hasTextToSend()) {
                                host.trySend(false);
                            }
                        } else {
                            // When the keyboard type property reports the limited keyboard value,
                            // letters stand for digit keys, so a letter is turned into its key
                            // code and typed as that digit; unmapped keys leave digit at 0 and do
                            // nothing.
                            String kb = System
                                    .getProperty("com.nokia.keyboard.type");

                            if (kb != null && kb.equals("LimitedKeyboard3x11")) {
                                int digit = 0;

                                /* map specific keys to digits for limited keyboards */
                                switch (event) {
                                    case 'p':
                                    case 'P':
                                        digit = Canvas.KEY_NUM0;
                                        break;

                                    case 'q':
                                    case 'Q':
                                        digit = Canvas.KEY_NUM1;
                                        break;

                                    case 'w':
                                    case 'W':
                                        digit = Canvas.KEY_NUM2;
                                        break;

                                    case 'e':
                                    case 'E':
                                        digit = Canvas.KEY_NUM3;
                                        break;

                                    case 'r':
                                    case 'R':
                                        digit = Canvas.KEY_NUM4;
                                        break;

                                    case 't':
                                    case 'T':
                                        digit = Canvas.KEY_NUM5;
                                        break;

                                    case 'y':
                                    case 'Y':
                                        digit = Canvas.KEY_NUM6;
                                        break;

                                    case 'f':
                                    case '+':
                                        digit = Canvas.KEY_STAR;
                                        break;

                                    case 'u':
                                    case 'U':
                                        digit = Canvas.KEY_NUM7;
                                        break;

                                    case 'i':
                                    case 'I':
                                        digit = Canvas.KEY_NUM8;
                                        break;

                                    case 'o':
                                    case 'O':
                                        digit = Canvas.KEY_NUM9;
                                }

                                if (digit != 0) {
                                    /* forward mapped digit to handleDigit() */
                                    handleDigit(digit);
                                }
                            }
                        }
                    } else {
                        handleDigit(event);
                    }
                } else if (atEntryEnd) {
                    // Delete in caret mode: with the caret just after "; " it moves into the
                    // previous entry like a left move; otherwise it removes the character before
                    // the caret from a copy of the current entry and writes the copy back, or
                    // removes the entry once it is empty.
                    if (cursorPos != 0) {
                        if (cursorPos != 1 && (cursorPos == 1 || joinedText
                                .charAt(cursorPos - 2) == ';')) {
                            lastAction = -3;
                            moveLeft();
                        } else {
                            inputBuffer.delete(0, inputBuffer.length());
                            inputBuffer.append(getCurrentEntry());
                            if (cursorPos != 0) {
                                // The first entry starts at index 0, so the caret index is its own
                                // offset; later entries subtract entryStart. For "Ann; 12; " with
                                // entryStart 5 and caret 7, offset 1 is removed and "12" becomes
                                // "1".
                                if (entryIndex == 0) {
                                    inputBuffer = inputBuffer.deleteCharAt(cursorPos - 1);
                                } else {
                                    inputBuffer = inputBuffer.deleteCharAt(cursorPos - entryStart - 1);
                                }

                                --cursorPos;
                                caretInLine = lineEnd - cursorPos;
                            }

                            if (inputBuffer.toString().equals("")) {
                                applyEdit((byte) 0);
                                if (entryIndex == entryCount) {
                                    atEntryEnd = true;
                                }
                            } else {
                                applyEdit((byte) 1);
                            }

                            rebuildText();
                            wrapLines();
                        }
                    } else {
                        // With the caret at the very start, an empty field and an event other than
                        // 8 ask the host to confirm exit, unless host.isRepeating() reports true.
                        if (textLength == 0 && lastAction != 8 && !host.isRepeating()) {
                            host.confirmExit();
                        }
                    }
                } else {
                    // With a whole entry selected, delete removes that entry and its number; if
                    // the caret then rests on a phone number it returns to caret mode. Once no
                    // entries remain the field goes back to caret mode with highlighting
                    // suppressed.
                    if (entryCount > 0) {
                        if (entryIndex != 0 || entryIndex == 0 && !atEntryEnd) {
                            applyEdit((byte) 0);
                            if (entryIndex == entryCount) {
                                atEntryEnd = true;
                            }

                            rebuildText();
                            wrapLines();
                            if (isPhoneNumber(getCurrentEntry())) {
                                atEntryEnd = true;
                            }

                            updateEntryStart();
                        }
                    } else if (!host.isRepeating()) {
                        host.confirmExit();
                    }

                    if (entryCount == 0) {
                        atEntryEnd = true;
                        newEntry = true;
                    }
                }
            } else {
                // The phone book opens only while fewer than 20 entries exist; otherwise a dialog
                // reports the limit.
                if (entryCount < 20) {
                    inPopup = true;
                    openPhoneBook();
                    host.requestRepaint();
                    startBlink();
                } else {
                    host.showDialog(UiStrings.information[languageId], UiStrings.maxRecipients[languageId]
                                    + 20, "", UiStrings.ok[languageId], "",
                            12, false);
                }
            }

            // No new blink timer when the host's screenState is -1, nor after events -2, -5, 10
            // and -6.
            if (host.screenState != -1) {
                if (event != -2 && event != -5 && event != 10 && event != -6) {
                    startBlink();
                }
            }

            // Cleared last so paint draws again only after every step of the event has finished.
            handlingCommand = false;
        }
    }

    /**
     * Selects the first entry at index 0 with its highlight suppressed and switches the host to
     * screen state 1.
     */
    protected final void resetCursor() {
        atEntryEnd = false;
        newEntry = true;
        entryIndex = 0;
        cursorPos = 0;

        wrapLines();

        host.setScreenState(1);
    }

    /**
     * In caret mode: at position 0 it goes to the previous entry (from the first entry to the
     * empty slot at the end); just after "; " it enters the previous entry, in caret mode for a
     * phone number and selected whole otherwise; inside a phone number it moves one character;
     * inside a name it selects the previous entry. With a whole entry selected it only returns to
     * caret mode.
     */
    private void moveLeft() {
        if (atEntryEnd) {
            if (cursorPos <= 0) {
                if (cursorPos < 0) {
                    cursorPos = 0;
                }
                inputStarted = false;
                --entryIndex;
                clampEntryIndex();
                moveCursorToEntry();
                updateEntryStart();
            } else if (cursorPos != 0 && cursorPos != 1
                    && joinedText.charAt(cursorPos - 2) == ';') {
                currentEntry = entries.elementAt(entryIndex - 1).toString();
                if (isPhoneNumber(currentEntry)) {
                    atEntryEnd = true;
                } else {
                    atEntryEnd = false;
                }

                inputStarted = false;
                --entryIndex;
                clampEntryIndex();
                moveCursorToEntry();
                updateEntryStart();
            } else {
                currentEntry = getCurrentEntry();
                if (isPhoneNumber(currentEntry)) {
                    --cursorPos;
                } else {
                    atEntryEnd = false;
                    inputStarted = false;
                    --entryIndex;
                    clampEntryIndex();
                    moveCursorToEntry();
                    updateEntryStart();
                }
            }
        } else if (!atEntryEnd) {
            atEntryEnd = true;
        }

        // Both layout steps run on every path because cursorPos may now lie on another wrapped
        // line.
        wrapLines();
        updateCaretOffset();
    }

    /**
     * On a slot or name that is not a phone number, the first digit inserts a new entry (action 2)
     * if fewer than 20 exist; that entry is then a phone number, so later digits replace it in
     * place (action 1). inputStarted is cleared by navigation, so the buffer is reloaded from the
     * entry only after the caret moves. Typing over a selected entry starts from an empty buffer
     * and replaces it.
     */
    private void handleDigit(int keyCode) {
        String entry;
        if (atEntryEnd) {
            entry = getCurrentEntry();
            if (isPhoneNumber(entry)) {
                if (!inputStarted) {
                    inputBuffer.delete(0, inputBuffer.length());
                    inputBuffer.append(entry);
                    inputStarted = true;
                }

                insertDigit(keyCode);
                applyEdit((byte) 1);
            } else if (entryCount < 20) {
                if (!inputStarted) {
                    inputBuffer.delete(0, inputBuffer.length());
                    inputStarted = true;
                }

                insertDigit(keyCode);
                applyEdit((byte) 2);
            }
        } else {
            if (!inputStarted) {
                inputBuffer.delete(0, inputBuffer.length());
                inputStarted = true;
            }

            insertDigit(keyCode);
            applyEdit((byte) 1);
        }

        rebuildText();
        wrapLines();
        // Typing always leaves caret mode on, so the next key edits characters rather than a
        // selection.
        atEntryEnd = true;
    }

    /**
     * True only for non-empty text made of digits and '+', e.g. "+4412" passes while "Ann" and
     * "12-3" do not; this test decides whether navigation moves by character or by whole entry.
     */
    private static boolean isPhoneNumber(String str) {
        if (str.equals("")) {
            return false;
        } else {
            int len = str.length();

            for (int i = 0; i < len; ++i) {
                if (!Character.isDigit(str.charAt(i))
                        && str.charAt(i) != '+') {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Empties both vectors and the buffer and resets every index to the start in caret mode;
     * rebuilding and wrapping afterwards leaves joinedText and visibleText empty.
     */
    public final void clearAll() {
        entries.removeAllElements();
        numbers.removeAllElements();
        inputBuffer.delete(0, inputBuffer.length());
        entryCount = 0;
        rebuildText();
        cursorPos = 0;
        entryIndex = 0;
        lineEnd = 0;
        lineStart = 0;
        entryStart = 0;
        atEntryEnd = true;
        wrapLines();
    }

    /**
     * Names and addresses are appended separately, so pairing by index relies on both arrays
     * having the same non-empty positions; entryIndex -1 is clamped to entryCount, which puts the
     * caret at the end of the text in caret mode.
     */
    public final void setEntries(String[] entryNames, String[] entryAddrs) {
        inPopup = false;
        addItems(entryNames, true);
        addItems(entryAddrs, false);
        rebuildText();
        atEntryEnd = true;
        newEntry = false;
        entryIndex = -1;
        inputBuffer.delete(0, inputBuffer.length());
        entryStart = 0;
        clampEntryIndex();
        moveCursorToEntry();
        updateEntryStart();
        wrapLines();
        updateCaretOffset();
        host.redrawCount = host.redrawCount + 1;
        host.requestRepaint();
    }
    /**
     * Empty strings are dropped, so a vector can grow by fewer items than given; only the names
     * path refreshes entryCount.
     */
    private void addItems(String[] items, boolean isEntries) {
        int count = items.length;
        if (isEntries) {
            for (int i = 0; i < count; ++i) {
                if (!items[i].equals("")) {
                    entries.addElement(items[i]);
                }
            }

            entryCount = entries.size();
        } else {
            for (int i = 0; i < count; ++i) {
                if (!items[i].equals("")) {
                    numbers.addElement(items[i]);
                }
            }
        }

    }

    /**
     * OK takes the typed text from the text box as both name and number and passes it to the
     * host's recipientField, not to this field.
     */
    public final void commandAction(Command c, Displayable d) {
        // Cancel only switches the display back to the host canvas and leaves the entries
        // unchanged.
        if (c == backCommand) {
            host.setDisplay(host);
        } else if (c == okCommand) {
            String[] number = new String[]{textBox.getString()};
            host.recipientField.setEntries(number, number);
            host.setDisplay(host);
        }
    }

    /**
     * Static accessors give other classes in the package reach to the private blink flag, host and
     * multi-tap state.
     */
    static boolean isBlinkOn(RecipientField field) {
        return field.blinkOn;
    }

    /**
     * Returns the value just assigned.
     */
    static boolean setBlinkOn(RecipientField field, boolean blinkOn) {
        return field.blinkOn = blinkOn;
    }

    static MainCanvas getHost(RecipientField field) {
        return field.host;
    }

    /**
     * Post-decrement: returns the count before lowering it, so after a '0' press successive calls
     * see 3, 2, 1, 0.
     */
    static int decrementMultiTap(RecipientField field) {
        return field.multiTapCount--;
    }

    static int getMultiTap(RecipientField field) {
        return field.multiTapCount;
    }

    /**
     * keyCode is ignored; lastKey is always reset to -1 and that value returned, which ends any
     * '0' double tap.
     */
    static int resetLastKey(RecipientField field, int keyCode) {
        field.lastKey = -1;

        return field.lastKey;
    }
}
