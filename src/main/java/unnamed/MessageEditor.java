/*
 * Edits a message on a MIDP canvas using multi-tap digit keys, direct key input, selection, cut
 * and paste, and emoticon text drawn as images. Key events enter through onKey. While historyMode
 * is set, onKey pages through a received text and runs its command menu; otherwise it passes keys
 * to handleKeyEvent, where digits cycle through keyChars and other keys move the caret, delete,
 * select or open menus. Each edit changes buffer and keeps textLength, wideCount, euroCount and
 * the emoticon markers in step, and the insert methods check every addition against a limit of 198
 * or 456 characters, 4 fewer when colour info is sent. After an edit, relayout word-wraps the text
 * into lineLengths, updateScroll keeps the caret line in view and recalcMetrics sizes the scroll
 * thumb; paint then draws the title bar, counter, text, caret and scrollbar from that state. Timer
 * tasks reach the private state through the static accessors at the end.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class MessageEditor extends ScreenLayout implements CommandListener {
   /**
    * Index into every UiStrings array used here, copied once when the editor is created.
    */
   private final int languageIndex = Midlet.languageID;
   private MainCanvas host;
   private EmoticonPicker emoticonPicker = null;
   private Timer refreshTimer = null;
   private RefreshTask refreshTask = null;
   private TextBox textBox = null;
   private ScrollMenu popupMenu = null;
   private ScrollMenu commandMenu = null;
   private TextBoxLimitTask limitTask = null;
   private Timer limitTimer = null;
   private Image enterIcon = null;
   /**
    * Row 0 of keyChars on devices whose manufacturer string is "nokia"; index 2 is the newline
    * that handleKey turns into newlineMode.
    */
   private char[] spaceAndEnterKeys = new char[]{' ', '0', '\n'};
   private char[] plusAndZeroKeys = new char[]{'+', '0'};
   /**
    * Characters each digit key cycles through, one row per digit from 0 to 9, indexed by key code
    * minus Canvas.KEY_NUM0 and then by keyIndex. Row 0 depends on the manufacturer string. Letters
    * are stored in lowercase, and currentKeyChar uppercases them whenever inputMode is not 0.
    */
   final char[][] keyChars = new char[][]{
      manufacturer.equals("nokia") ? spaceAndEnterKeys : plusAndZeroKeys, {'.', ',', '\'', '?', '!', '"', '1', '-', '(', ')', '@', '/', ':', '_'}, {'a', 'b', 'c', '2', '\u00e4', '\u00e6', '\u00e5', '\u00e0', '\u00e1', '\u00e2', '\u00e3', '\u00e7'}, {'d', 'e', 'f', '3', '\u00e8', '\u00e9', '\u00ea', '\u00eb', '\u00f0'}, {'g', 'h', 'i', '4', '\u00ec', '\u00ed', '\u00ee', '\u00ef'}, {'j', 'k', 'l', '5', '\u00a3'}, {'m', 'n', 'o', '6', '\u00f6', '\u00f8', '\u00f2', '\u00f3', '\u00f4', '\u00f5', '\u00f1'}, {'p', 'q', 'r', 's', '7', '\u00df', '$'}, {'t', 'u', 'v', '8', '\u00f9', '\u00fa', '\u00fb', '\u00fc'}, {'w', 'x', 'y', 'z', '9', '\u00fd', '\u00fe'}
   };
   /**
    * Names and matching labels of the extra entries handed to EmoticonPicker; keyLabels holds the
    * space and newline characters themselves, paired with keyNames by index.
    */
   private final String[] keyNames = new String[]{"space", "enter"};
   private final String[] keyLabels = new String[]{String.valueOf(' '), String.valueOf('\n')};
   /**
    * Back command on the TextBox opened by openTextBoxEditor; commandAction copies the TextBox
    * contents back only for this command.
    */
   private final Command okCommand;
   /**
    * Insertion point as an index into buffer, from 0 to textLength; characters are inserted at it
    * and deleted just before it.
    */
   private int caretPos;
   private int lineY;
   /**
    * First wrapped line drawn, as an index into lineLengths.
    */
   private int scrollTop;
   /**
    * Wrapped line holding the caret, as lineIndexOfCaret reports it; partial relayout and
    * deleteBack rely on it being current.
    */
   private int scrollLine;
   /**
    * Text lines that fit in contentHeight at largeHeight each; scrollPad adds the further lines
    * that fit when teaserOff gives the text the bar area too.
    */
   private int linesPerPage;
   /**
    * Caret x offset in pixels from the 4-pixel text inset, set by paintCaret and read by paint to
    * draw the cursor line.
    */
   private int caretX;
   /**
    * Pixel column that up and down moves aim for; it is kept across repeated vertical presses so
    * the caret returns to the same column after passing a shorter line.
    */
   private int targetX;
   private int cursorY;
   /**
    * Position in the current digit's keyChars row for multi-tap cycling.
    */
   private int keyIndex;
   private int scrollPad;
   /**
    * Selection bounds as buffer indices, kept with selectionStart <= selectionEnd; selectionAnchor
    * is the end that stays put while the caret moves the other (see normalizeSelection).
    */
   private int selectionStart;
   private int selectionEnd;
   private int selectionAnchor;
   /**
    * Scroll thumb metrics from recalcMetrics: pageCount counts pages in history mode, thumbStep is
    * the pixels per scroll position, and leftoverPixels is the remainder of viewHeight that paint
    * spreads over the last positions one pixel each.
    */
   private int pageCount;
   /**
    * Number of wrapped lines found by the last relayout.
    */
   private int totalLines;
   /**
    * Height in pixels of the scrollbar track.
    */
   private int viewHeight;
   private int thumbStep;
   private int thumbHeight;
   private int leftoverPixels;
   /**
    * Y coordinate of the top of the scrollbar track.
    */
   private int topOffset;
   private boolean cursorVisible;
   /**
    * When false while the blink timer runs, the next press of the same digit replaces the
    * character before the caret instead of inserting a new one. handleKey clears it after each
    * digit, and navigation keys set it to end the cycle.
    */
   private boolean pendingKey;
   /**
    * Set when the character just entered is a newline from multi-tap or the space key. paintCaret
    * then draws the enter icon at the caret, and paintText leaves room for it after newlines.
    */
   private boolean newlineMode;
   /**
    * Set once suggestWordBeforeCaret shows a reply; while set, neither it nor trySuggestion shows
    * another. clearAll resets it.
    */
   private boolean suggestionShown;
   /**
    * Tells paint to fill the strip above an open menu with the pattern once; paint clears it after
    * that fill.
    */
   private boolean menuBgDirty;
   /**
    * Set by recalcMetrics when the thumb was enlarged to its minimum height; paint then pins the
    * thumb to the track bottom at the last scroll position.
    */
   private boolean thumbAtMinimum;
   /**
    * Set when the command menu was opened from screen state 2, so closing or choosing the teaser
    * entry returns there.
    */
   private boolean returnToTeaser;
   /**
    * Set by deleteBack and cleared at the end of relayout; while set, paint skips drawing the
    * text.
    */
   private boolean deleting;
   /**
    * Set by left or right in history mode; onKey ignores further keys until paint has drawn the
    * text and cleared it, so one step happens per repaint.
    */
   private boolean navPending;
   public boolean emoticonMode;
   public boolean selecting;
   public boolean historyMode;
   /**
    * When set, offerSave returns false without showing a prompt.
    */
   public boolean promptDisabled;
   /**
    * Number of buffer characters on each wrapped line, with a newline counted at the start of the
    * line it begins. A line's start offset is the sum of all earlier entries, and the first 0
    * after the text marks the end of the layout.
    */
   private byte[] lineLengths;
   /**
    * Occurrences of character code 8364 in buffer; each one adds one more to the length counted
    * against the limit.
    */
   private short euroCount;
   /**
    * Characters counted by countCharUnits; any value above 0 switches every limit check from 456
    * to 198.
    */
   private short wideCount;
   /**
    * Image cache shared by all editors, indexed like AppUtils.smileyNames and filled the first
    * time paintText draws each emoticon.
    */
   private static Image[] emoticonImages = new Image[AppUtils.smileyNames.length];
   public StringBuffer buffer;
   /**
    * Kept equal to buffer.length() by the edit paths, which use it in limit checks and layout
    * loops.
    */
   public int textLength;
   /**
    * Key code of the previous handleKeyEvent call; multi-tap compares it with the new key, and
    * vertical moves check it to decide whether to keep targetX.
    */
   public int lastKey;
   /**
    * Case and entry mode: currentKeyChar keeps letters lowercase only at 0, handleKey inserts the
    * raw key character at 2, and updateInputMode sets 3 at the start of a sentence.
    */
   public byte inputMode;
   /**
    * Text captured from the last selection; it outlives the selection so the option menu can offer
    * paste.
    */
   public String selectedText;
   /**
    * Start positions of emoticon text runs as decimal Strings in ascending order, with
    * markerLengths holding each run's length at the same index. Every insert or delete before a
    * marker must shift it, or the markers must be rebuilt from the text.
    */
   public Vector markerPositions;
   public Vector markerLengths;
   private Font font;
   private int fontHeight;
   /**
    * One-shot shift state: 1 after a single shift press, restored by updateCase after the next
    * character.
    */
   private int shiftState;
   /**
    * Fn state: 1 or 2 while inputMode is forced to 2; updateCase ends state 1 after one character.
    */
   private int fnState;
   private int modifierMask;
   public byte savedInputMode;
   /**
    * Concatenated names of the modifier bits that updateModifiers found set; handleKeyEvent checks
    * it for "CHR".
    */
   public String modifierKeys;
   /**
    * When set, digit and mode keys insert their own character instead of cycling or changing mode.
    */
   private boolean locked;

   /**
    * Sets every field to its start value. updateLayout runs before recalcMetrics so the thumb is
    * sized from the real page height, and host is assigned before loadEnterIcon because the icon
    * is tinted with host.textColour.
    */
   public MessageEditor(MainCanvas host) {
      this.okCommand = new Command(UiStrings.back[this.languageIndex], Command.BACK, 1);
      this.caretPos = 0;
      this.lineY = 0;
      this.scrollTop = 0;
      this.scrollLine = 0;
      this.linesPerPage = 0;
      this.caretX = 0;
      this.targetX = 0;
      this.cursorY = 0;
      this.keyIndex = 0;
      this.scrollPad = 0;
      this.selectionStart = 0;
      this.selectionEnd = 0;
      this.selectionAnchor = 0;
      this.pageCount = 0;
      this.totalLines = 0;
      this.viewHeight = 0;
      this.thumbStep = 0;
      this.thumbHeight = 0;
      this.leftoverPixels = 0;
      // The scrollbar track starts 2 pixels below the top bar plus its gap; setText and clearAll
      // reset it the same way.
      this.topOffset = barY + gap + 2;
      this.cursorVisible = false;
      this.pendingKey = false;
      this.newlineMode = false;
      this.suggestionShown = false;
      this.menuBgDirty = false;
      this.thumbAtMinimum = false;
      this.returnToTeaser = false;
      this.deleting = false;
      this.navPending = false;
      this.emoticonMode = false;
      this.selecting = false;
      this.historyMode = false;
      this.promptDisabled = false;
      this.lineLengths = new byte[456];
      this.euroCount = 0;
      this.wideCount = 0;
      this.buffer = null;
      this.textLength = 0;
      this.lastKey = 0;
      this.inputMode = 0;
      this.selectedText = "";
      this.markerPositions = new Vector();
      this.markerLengths = new Vector();
      // Devices whose manufacturer string is "samsung" draw text in largeFont, all others in
      // regularFont; fontHeight also sizes emoticons and the enter icon.
      this.font = manufacturer.equals("samsung") ? largeFont : regularFont;
      this.fontHeight = this.font.getHeight();
      this.shiftState = 0;
      this.fnState = 0;
      this.modifierMask = 0;
      this.savedInputMode = 0;
      this.modifierKeys = "";
      this.locked = false;
      this.host = host;
      this.updateLayout();
      this.buffer = new StringBuffer();
      this.enterIcon = this.loadEnterIcon();
      this.recalcMetrics();
   }

   /**
    * Returns false without prompting in history mode, when prompts are disabled, or when the cache
    * holds no recipients, number or text. Otherwise it shows a yes/no confirmation dialog through
    * the host and returns true, so the caller knows a prompt is on screen.
    */
   public final boolean offerSave() {
      if (this.historyMode || this.promptDisabled || AppUtils.cache.savedRecipients() == null && AppUtils.cache.savedNumber().equals("") && AppUtils.cache.savedText().equals("")) {
         return false;
      } else {
         this.host.showDialog(UiStrings.confirmation[this.languageIndex], UiStrings.loadSavedMessage[this.languageIndex], UiStrings.yes[this.languageIndex], "", UiStrings.no[this.languageIndex], 3, false);
         return true;
      }
   }

   /**
    * Appends the cached unsent text and takes the cached markers as they are; the marker positions
    * match only if the buffer was empty before, as after clearAll in onKey. It returns 1 when a
    * keyword suggestion was shown and -1 otherwise, including when no text was cached.
    */
   public final int loadPendingText() {
      if (!AppUtils.cache.savedText().equals("")) {
         this.buffer.append(AppUtils.cache.savedText());
         this.markerPositions = AppUtils.cache.savedMarkerPositions();
         this.markerLengths = AppUtils.cache.savedMarkerLengths();
         // The cache may hold no markers; both vectors are then recreated so later marker code
         // never sees null.
         if (this.markerPositions == null) {
            this.markerPositions = new Vector();
            this.markerLengths = new Vector();
         }

         // The pending copy is cleared once it is in the buffer, so it is not offered again.
         ByteCache.clearPending();
         this.textLength = this.buffer.length();
         // The caret goes to the end of the loaded text, and both counts are recomputed from the
         // whole string before the full relayout.
         this.caretPos = this.textLength;
         String text = this.buffer.toString();
         this.wideCount = countCharUnits(text);
         this.euroCount = countEuroChars(text);
         this.relayout(true);
         if (this.trySuggestion()) {
            return 1;
         }

         return -1;
      }

      return -1;
   }

   /**
    * Shows a received text read-only: scroll and caret go to the top, historyMode switches onKey
    * to paging, and layout and metrics are recomputed before applyText fills the buffer.
    */
   public final void setText(String text) {
      this.scrollLine = 0;
      this.scrollTop = 0;
      this.caretPos = 0;
      this.historyMode = true;
      this.updateLayout();
      this.topOffset = barY + gap + 2;
      this.recalcMetrics();
      this.applyText(text);
   }

   /**
    * Loads text into the buffer, first taking an optional colour suffix off its end. Four trailing
    * characters that are each a space, carriage return or newline are read as a colour code;
    * otherwise the host's stored colours are loaded. It always returns -1 and leaves caretPos
    * unchanged.
    */
   private int applyText(String text) {
      if (text.length() >= 4) {
         String tail = text.substring(text.length() - 4, text.length());
         byte blanks = 0;

         // Counts how many of the last four characters are space, carriage return or newline; only
         // a count of 4 is a colour code.
         for(int index = 0; index < 4; ++index) {
            if (tail.charAt(index) == ' ' || tail.charAt(index) == '\r' || tail.charAt(index) == '\n') {
               ++blanks;
            }
         }

         if (blanks == 4) {
            // four trailing whitespace characters encode the text and background colours
            text = text.substring(0, text.length() - 4);
            // Each code character becomes a letter, and the last two and first two letters are
            // decoded in reverse order. For a tail of space, newline, carriage return, space the
            // code is "SLCS", giving "SC" for the text colour and "LS" for the background.
            String code = tail.replace(' ', 'S').replace('\r', 'C').replace('\n', 'L');
            int textColour = ColourPicker.decodeColour(code.charAt(3) + "" + code.charAt(2));
            int backColour = ColourPicker.decodeColour(code.charAt(1) + "" + code.charAt(0));
            // If both colours decode to the same index, the cached defaults are used for the
            // encoded colour string, and the host colours are left as they were.
            if (textColour == backColour) {
               textColour = AppUtils.cache.getInt("KIntTextDefaultColorIndex");
               backColour = AppUtils.cache.getInt("KIntBackDefaultColorIndex");
            } else {
               this.host.textColour = textColour;
               this.host.backColour = backColour;
            }

            // With sendColourInfo at 1, every limit check in this class reserves 4 characters, the
            // length of the suffix removed here.
            this.host.sendColourInfo = 1;
            this.host.colourString = new StringBuffer(ColourPicker.encodeColours(backColour, textColour));
         } else {
            this.host.loadColours();
         }
      } else {
         this.host.loadColours();
      }

      // Carriage returns are removed, so the buffer holds only newline line breaks; layout and
      // drawing look only for newline characters.
      String cleaned = AppUtils.replaceAll(text, "\r", "");
      this.buffer = null;
      this.buffer = new StringBuffer(cleaned);
      this.textLength = this.buffer.length();
      String content = this.buffer.toString();
      // Markers are found again by scanning the new text, since positions from any earlier text no
      // longer apply.
      this.rebuildMarkers();
      this.wideCount = countCharUnits(content);
      this.euroCount = countEuroChars(content);
      this.relayout(true);
      return -1;
   }

   /**
    * For example, a contentHeight of 200, largeHeight of 20 and barHeight of 38 give 10 lines per
    * page, and (200 + 38 + 2) / 20 = 12 gives a scrollPad of 2.
    */
   private void updateLayout() {
      this.linesPerPage = contentHeight / largeHeight;
      this.scrollPad = (contentHeight + barHeight + 2) / largeHeight - this.linesPerPage;
   }

   /**
    * Empties the editor and leaves history mode. Caret, scroll, counts and key state return to
    * zero, markers and line lengths get new storage, and page height and thumb metrics are
    * recomputed for the empty text.
    */
   public final void clearAll() {
      this.historyMode = false;
      this.buffer.delete(0, this.textLength);
      this.suggestionShown = false;
      this.topOffset = barY + gap + 2;
      this.caretPos = 0;
      this.lineY = 0;
      this.scrollTop = 0;
      this.scrollLine = 0;
      this.linesPerPage = 0;
      this.caretX = 0;
      this.targetX = 0;
      this.cursorY = 0;
      this.keyIndex = 0;
      this.textLength = 0;
      this.lastKey = 0;
      this.euroCount = 0;
      this.wideCount = 0;
      this.totalLines = 0;
      this.updateLayout();
      this.markerPositions = null;
      this.markerLengths = null;
      this.lineLengths = null;
      this.markerPositions = null;
      this.markerLengths = null;
      this.markerPositions = new Vector();
      this.markerLengths = new Vector();
      this.lineLengths = new byte[456];
      this.recalcMetrics();
      System.gc();
   }

   /**
    * Moves keyIndex to the next character of the digit's row that still fits when it replaces the
    * character before the caret. Candidates that would break the limit are skipped, and it wraps
    * to 0 at the end of the row or when it lands back on startKeyIndex. It reads the character
    * before the caret, so it expects caretPos > 0 whenever the buffer has text.
    */
   private void advanceKeyCycle(int digit, int startKeyIndex) {
      // The units and euros of the character about to be replaced are subtracted below, because
      // cycling swaps it rather than adding one.
      short previousUnits = this.buffer.length() > 0 ? countCharUnits(String.valueOf(this.buffer.charAt(this.caretPos - 1))) : 0;
      short previousEuros = this.buffer.length() > 0 ? countEuroChars(String.valueOf(this.buffer.charAt(this.caretPos - 1))) : 0;
      // Once keyIndex is on the last entry of the row, the cycle starts again at 0 without a limit
      // check.
      if (this.keyIndex < this.keyChars[digit - Canvas.KEY_NUM0].length - 1) {
         boolean searching = true;

         while(searching) {
            String candidate = String.valueOf(this.keyChars[digit - Canvas.KEY_NUM0][this.keyIndex + 1]);
            // Modes 1 and 3 produce uppercase letters, and an uppercase letter can count
            // differently in countCharUnits, so the case-adjusted candidate is the one checked.
            if (this.inputMode == 1 || this.inputMode == 3) {
               candidate = candidate.toUpperCase();
            }

            short units = countCharUnits(candidate);
            short euros = countEuroChars(candidate);
            // limit is 198 when wide characters are present, 456 otherwise
            if (this.textLength + this.euroCount + euros - previousEuros <= (this.wideCount + units - previousUnits > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
               ++this.keyIndex;
               searching = false;
            } else {
               // The candidate does not fit, so it is passed over; the loop stops at the row's
               // last index and resets to 0 instead of testing that entry.
               ++this.keyIndex;
               if (this.keyIndex >= this.keyChars[digit - Canvas.KEY_NUM0].length - 1) {
                  searching = false;
                  this.keyIndex = 0;
               }
            }
         }
      } else {
         this.keyIndex = 0;
      }

      // A search that changed nothing leaves the cycle at the row's first character.
      if (startKeyIndex == this.keyIndex) {
         this.keyIndex = 0;
      }

   }

   /**
    * Uppercases any mode other than 0; digits and symbols are unchanged by toUpperCase.
    */
   private char currentKeyChar(int digit) {
      return this.inputMode == 0 ? this.keyChars[digit - Canvas.KEY_NUM0][this.keyIndex] : Character.toUpperCase(this.keyChars[digit - Canvas.KEY_NUM0][this.keyIndex]);
   }

   /**
    * Inserts one character at the caret when it fits the limit and drops it silently otherwise.
    * For example, with no wide or code-8364 characters and no colour info, 455 characters plus one
    * give 456 <= 456, so it is inserted, and the next character is refused.
    */
   private void insertChar(char c) {
      short units = countCharUnits(String.valueOf(c));
      short euros = countEuroChars(String.valueOf(c));
      if (this.textLength + 1 + this.euroCount + euros <= (this.wideCount + units > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
         // Markers at or after the caret move one place first, so they still point at their
         // emoticon text after the insert.
         this.shiftMarkers(this.caretPos, true, 1);
         this.buffer.insert(this.caretPos, c);
         ++this.textLength;
         ++this.caretPos;
         this.wideCount += units;
         this.euroCount += euros;
         // A one-shot shift or fn ends after one character has gone in.
         this.updateCase();
         this.relayout(false);
      }
   }

   /**
    * Undoes a one-shot shift or fn after a character is typed. When shift was pressed in mode 3,
    * the mode stays as shift left it instead of going back to 3.
    */
   public final void updateCase() {
      if (this.shiftState == 1) {
         this.shiftState = 0;
         if (this.savedInputMode != 3) {
            this.inputMode = this.savedInputMode;
         }
      }

      if (this.fnState == 1) {
         this.fnState = 0;
         this.inputMode = this.savedInputMode;
      }

   }

   /**
    * Returns the length of the marker that ends exactly at the caret, or -1 when the caret does
    * not follow a marker. It scans back to the nearest marker start. For example, with a marker at
    * 5 of length 2, caret 7 gives 2, but caret 8 gives -1 because 5 + 2 is not 8.
    */
   private int findCharSpan() {
      for(int position = this.caretPos - 1; position >= 0; --position) {
         int span = this.markerLength(position);
         if (span != 0) {
            if (position + span == this.caretPos) {
               return span;
            }

            return -1;
         }
      }

      return -1;
   }

   /**
    * Deletes buffer[start, end) and puts the caret at start. The counts are taken from the text
    * before it goes, markers are rebuilt from scratch rather than shifted, and a full relayout
    * follows because lines anywhere after start may change.
    */
   private void deleteRange(int start, int end) {
      this.wideCount = (short)(this.wideCount - countCharUnits(this.buffer.toString().substring(start, end)));
      this.euroCount = (short)(this.euroCount - countEuroChars(this.buffer.toString().substring(start, end)));
      this.buffer.delete(start, end);
      this.caretPos = start;
      this.textLength = this.buffer.length();
      this.rebuildMarkers();
      this.updateInputMode();
      this.relayout(true);
   }

   /**
    * Overwrites the character before the caret during multi-tap. The length does not change, so
    * the check uses only the current totals, and wideCount and euroCount swap the old character's
    * share for the new one's. It does no relayout; callers request a repaint.
    */
   private void replaceChar(char c) {
      if (this.textLength + this.euroCount <= (this.wideCount > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
         short oldUnits = countCharUnits(String.valueOf(this.buffer.charAt(this.caretPos - 1)));
         short oldEuros = countEuroChars(String.valueOf(this.buffer.charAt(this.caretPos - 1)));
         short newUnits = countCharUnits(String.valueOf(c));
         short newEuros = countEuroChars(String.valueOf(c));
         this.wideCount = (short)(this.wideCount - oldUnits);
         this.euroCount = (short)(this.euroCount - oldEuros);
         this.buffer.setCharAt(this.caretPos - 1, c);
         this.wideCount = (short)(this.wideCount + newUnits);
         this.euroCount = (short)(this.euroCount + newEuros);
      }
   }

   public final void insertText(String text) {
      short units = countCharUnits(text);
      short euros = countEuroChars(text);
      // The wide and euro characters of the text count as insertTextDirect counts them. The inserted
      // text is recorded as one marker, so the caret and deletion treat it as a single unit.
      if (this.textLength + text.length() + this.euroCount + euros <= (this.wideCount + units > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
         this.wideCount += units;
         this.euroCount += euros;
         this.textLength += text.length();
         // Markers at or after the caret move first, so the new marker added at the caret is not
         // shifted along with them.
         this.shiftMarkers(this.caretPos, true, text.length());
         this.buffer.insert(this.caretPos, text);
         this.addMarker(this.caretPos, text.length());
         this.caretPos += text.length();
         this.relayout(false);
      }
   }

   /**
    * Inserts text without recording it as one unit; rebuildMarkers then finds any emoticon
    * patterns it contains, including ones formed together with neighbouring text.
    */
   public final void insertTextDirect(String text) {
      short units = countCharUnits(text);
      short euros = countEuroChars(text);
      if (this.textLength + text.length() + this.euroCount + euros <= (this.wideCount + units > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
         this.wideCount += units;
         this.euroCount += euros;
         this.buffer.insert(this.caretPos, text);
         this.caretPos += text.length();
         this.textLength += text.length();
         this.rebuildMarkers();
         this.relayout(false);
      }
   }

   /**
    * Applies a digit press: the row-0 and row-1 keys and other digits either overwrite the
    * character before the caret while a cycle is open (pendingKey false and text present) or
    * insert a new one. Nokia 3x11 keyboards and mode 2 take the key code as a literal character.
    */
   private void handleKey(int key) {
      String keyType;
      // On this keyboard type every key is inserted as its own character, with no multi-tap.
      if ((keyType = System.getProperty("com.nokia.keyboard.type")) != null && keyType.equals("LimitedKeyboard3x11")) {
         this.insertChar((char)key);
      } else if (this.inputMode == 2) {
         if (this.host.isRepeating()) {
            this.replaceChar((char)key);
         } else {
            this.insertChar((char)key);
         }
      } else if (key == Canvas.KEY_NUM0) {
         if (!this.pendingKey && this.textLength > 0) {
            this.replaceChar(this.keyChars[0][this.keyIndex]);
            // Only the nokia row 0 has an index 2, the newline; choosing it turns on newlineMode
            // so the enter icon is drawn.
            if (this.keyIndex == 2) {
               this.newlineMode = true;
            } else {
               this.newlineMode = false;
            }

            this.host.requestRepaint();
         } else {
            this.insertChar(this.keyChars[0][this.keyIndex]);
         }
      } else if (key == Canvas.KEY_NUM1) {
         if (!this.pendingKey && this.textLength > 0) {
            this.replaceChar(this.keyChars[1][this.keyIndex]);
            this.host.requestRepaint();
         } else {
            this.insertChar(this.keyChars[1][this.keyIndex]);
         }
      } else if (!this.pendingKey && this.textLength > 0) {
         this.replaceChar(this.currentKeyChar(key));
         this.host.requestRepaint();
      } else {
         // Automatic capitalisation runs unless the previous key was the mode key (star on most
         // devices, pound on nokia and motorola), so a mode the user just picked is not
         // overridden.
         if (!manufacturer.equals("nokia") && !manufacturer.equals("motorola")) {
            if (this.lastKey != Canvas.KEY_STAR) {
               this.updateInputMode();
            }
         } else if (this.lastKey != Canvas.KEY_POUND) {
            this.updateInputMode();
         }

         this.insertChar(this.currentKeyChar(key));
      }

      // Clearing pendingKey makes a second press of the same digit overwrite this character
      // instead of inserting another.
      if (this.pendingKey) {
         this.pendingKey = false;
      }

   }

   /**
    * Deletes the character or whole emoticon run before the caret and relayouts from one line
    * above the caret line.
    */
   private void deleteBack() {
      if (this.caretPos > 0) {
         this.deleting = true;
         // The counts are reduced by the single character just before the caret.
         this.wideCount = (short)(this.wideCount - countCharUnits(String.valueOf(this.buffer.charAt(this.caretPos - 1))));
         this.euroCount = (short)(this.euroCount - countEuroChars(String.valueOf(this.buffer.charAt(this.caretPos - 1))));
         int span;
         if ((span = this.findCharSpan()) != -1) {
            this.buffer.delete(this.caretPos - span, this.caretPos);
            // The caret line loses the deleted characters in lineLengths before the partial
            // relayout, so lineStartOffset sums stay in step with the shorter buffer until the
            // lines are rebuilt.
            this.lineLengths[this.scrollLine] = (byte)(this.lineLengths[this.scrollLine] - span);
            this.deleteMarker(this.caretPos - span);
            this.shiftMarkers(this.caretPos, false, span);
            this.caretPos -= span;
            this.textLength -= span;
         } else {
            this.lineLengths[this.scrollLine] = (byte)(this.lineLengths[this.scrollLine] - 1);
            // Markers after the caret move back by one to stay on their text.
            this.shiftMarkers(this.caretPos, false, 1);
            --this.textLength;
            this.buffer.deleteCharAt(this.caretPos - 1);
            --this.caretPos;
         }

         // Deleting can put the caret back at a sentence start, so the capitalisation mode is
         // recomputed.
         this.updateInputMode();
         this.relayout(false);
      }

   }

   /**
    * Stops the blink task and timer. A null refreshTimer is also what handleKeyEvent reads as "no
    * multi-tap cycle open", so calling this ends any cycle. The cursor stays shown except in
    * screen state -1.
    */
   public final void cancelCursorTimer() {
      if (this.refreshTimer != null && this.refreshTask != null) {
         this.refreshTask.cancel();
         this.refreshTimer.cancel();
         this.refreshTask = null;
         this.refreshTimer = null;
         if (this.host.screenState != -1) {
            this.cursorVisible = true;
         }
      }

   }

   /**
    * Starts a blink task every 500 ms, at once for delayMode 0 or after 500 ms for delayMode 1. It
    * does nothing while a timer exists. Any other delayMode creates the timer and task without
    * scheduling them, which blocks later starts until cancelCursorTimer runs.
    */
   public final void startCursorBlink(int delayMode) {
      if (this.refreshTimer == null && this.refreshTask == null) {
         this.refreshTimer = new Timer();
         this.refreshTask = new RefreshTask(this);
         if (delayMode == 0) {
            this.refreshTimer.schedule(this.refreshTask, 0L, 500L);
         } else if (delayMode == 1) {
            this.refreshTimer.schedule(this.refreshTask, 500L, 500L);
         }
      }

   }

   /**
    * Chooses mode 3 at a sentence start: caret 0, caret 1 while no cycle is open, right after a
    * period, or after only spaces back to the text start or to a period. Otherwise, if mode 3 was
    * set and a new character is starting, it falls back to 0. For example, in "Hi. " with the
    * caret at 4, the scan skips the space and finds the period, so the mode becomes 3.
    */
   public final void updateInputMode() {
      if (this.caretPos != 0 && (this.caretPos != 1 || this.pendingKey)) {
         if (this.caretPos > 0 && this.buffer.charAt(this.caretPos - 1) == '.') {
            this.inputMode = 3;
         } else {
            if (this.caretPos > 0) {
               boolean scanning = true;
               int position = this.caretPos;

               // Walks back over spaces from the caret; position ends on the index after the first
               // non-space or at 0.
               while(scanning) {
                  if (this.buffer.charAt(position - 1) != ' ') {
                     scanning = false;
                  } else {
                     if (position > 0) {
                        --position;
                     }

                     if (position == 0) {
                        scanning = false;
                     }
                  }
               }

               if (position == 0 || this.buffer.charAt(position - 1) == '.') {
                  this.inputMode = 3;
                  return;
               }

               if (this.inputMode == 3 && this.pendingKey) {
                  this.inputMode = 0;
               }
            }

         }
      } else {
         this.inputMode = 3;
      }
   }

   /**
    * Maps emoticon text to its image name: first through smileyTexts to smileyNames, then through
    * asciiEmoticons to smileyAliases. Returns an empty string when neither list contains the code.
    */
   private static String lookupEmoticonName(String code) {
      String name = "";
      int count = AppUtils.smileyTexts.length;

      for(int index = 0; index < count; ++index) {
         if (AppUtils.smileyTexts[index].equals(code)) {
            name = AppUtils.smileyNames[index];
            break;
         }
      }

      if (name.equals("")) {
         int asciiCount = AppUtils.asciiEmoticons.length;

         for(int index = 0; index < asciiCount; ++index) {
            if (AppUtils.asciiEmoticons[index].equals(code)) {
               return AppUtils.smileyAliases[index];
            }
         }

         return name;
      }

      return name;
   }

   /**
    * Index of the name in AppUtils.smileyNames, or -1 when absent; paintText uses it to index
    * emoticonImages.
    */
   private static int emoticonIndex(String name) {
      int result = -1;
      int count = AppUtils.smileyNames.length;

      for(int idx = 0; idx < count; ++idx) {
         if (AppUtils.smileyNames[idx].equals(name)) {
            result = idx;
            break;
         }
      }

      return result;
   }

   /**
    * Draws the editor. The title and counter bars come first, then the text unless a delete is in
    * progress, then the scrollbar, the caret line and any open menu. While the emoticon picker is
    * open, only its frame is drawn unless the host asked for a full redraw.
    */
   public final void paint(Graphics g) {
      // While AppUtils.isDirty is set, every paint rebuilds line lengths, page height, layout and
      // markers from the buffer before drawing.
      if (AppUtils.isDirty) {
         this.lineLengths = null;
         this.lineLengths = new byte[456];
         this.recalcMetrics();
         this.updateLayout();
         this.relayout(true);
         this.rebuildMarkers();
      }

      if (!this.emoticonMode || this.host.redrawCount > 0) {
         // Soft-key labels depend on the mode: history with or without its menu, editing (the
         // right label is close when empty and clear otherwise), or selecting with or without the
         // popup.
         if (this.host.screenState == 1) {
            if (this.historyMode) {
               if (this.isCommandMenuShown()) {
                  this.drawTitleBar(g, "", UiStrings.select[this.languageIndex], UiStrings.cancel[this.languageIndex]);
               } else {
                  this.drawTitleBar(g, UiStrings.options[this.languageIndex], this.host.teaserOff ? UiStrings.forwardPrefix[this.languageIndex] : UiStrings.view[this.languageIndex], UiStrings.newSms[this.languageIndex]);
               }
            } else if (!this.selecting) {
               this.drawTitleBar(g, UiStrings.options[this.languageIndex], "T9", this.textLength == 0 ? UiStrings.close[this.languageIndex] : UiStrings.clear[this.languageIndex]);
            } else if (this.isPopupShown()) {
               this.drawTitleBar(g, "", UiStrings.select[this.languageIndex], UiStrings.cancel[this.languageIndex]);
            } else {
               this.drawTitleBar(g, UiStrings.options[this.languageIndex], UiStrings.copy[this.languageIndex], UiStrings.unmark[this.languageIndex]);
            }
         }

         if (!this.isPopupShown() && !this.isCommandMenuShown() || this.isPopupShown() && this.host.redrawCount > 0 || this.isCommandMenuShown() && this.host.redrawCount > 0) {
            int logoWidth = this.host.logo.getWidth();
            g.setColor(13687);
            g.fillRect(logoWidth, 0, screenWidth - logoWidth, barY);
            g.setColor(16777215);
            g.setFont(smallFont);
            // History mode shows the message position as "<index/count>", counting from 1.
            if (this.historyMode) {
               int index = this.host.alertPanel.currentIndex();
               int count = this.host.alertPanel.count();
               String counter = "<" + String.valueOf(index + 1) + "/" + String.valueOf(count) + ">";
               g.drawString(counter, (screenWidth - smallFont.stringWidth(counter)) / 2, 0, Graphics.TOP | Graphics.LEFT);
            } else {
               StringBuffer counter = new StringBuffer();
               // Used length counts each code-8364 character twice and adds 4 when colour info is
               // sent, matching the limit checks.
               int used = this.textLength + this.euroCount + (this.host.sendColourInfo == 1 ? 4 : 0);
               int firstPart;
               int secondPart;
               // Part thresholds: without wide characters, part 1 covers 160 and part 2 a further
               // 144; with them, 70 and 62. For example, 156 used with no wide characters shows
               // "300/1", and 170 shows "286/2".
               if (this.wideCount == 0) {
                  firstPart = 160;
                  secondPart = 144;
               } else {
                  firstPart = 70;
                  secondPart = 62;
               }

               if (used <= firstPart) {
                  counter.append((this.wideCount == 0 ? 456 : 198) - used).append("/1");
               } else if (used <= firstPart + secondPart) {
                  counter.append((this.wideCount == 0 ? 456 : 198) - used).append("/2");
               } else {
                  counter.append((this.wideCount == 0 ? 456 : 198) - used).append("/3");
               }

               g.drawString(counter.toString(), (screenWidth - smallFont.stringWidth(counter.toString())) / 2, (barY - smallHeight) / 2, Graphics.TOP | Graphics.LEFT);
            }
         }

         // The text is skipped while deleting is set; drawing then resumes once relayout has
         // cleared it.
         if (!this.deleting) {
            this.paintText(g);
            if (this.navPending) {
               this.navPending = false;
            }
         }

         // Number of scroll positions, at least 1: lines beyond one screen plus one. For example,
         // 12 lines on an 8-line screen give 5 positions.
         int scrollLines = this.totalLines < this.linesPerPage + (this.host.teaserOff ? this.scrollPad : 0) ? 1 : this.totalLines - this.linesPerPage - (this.host.teaserOff ? this.scrollPad : 0) + 1;
         // Positions at or past extraLimit get one extra pixel each, which spreads leftoverPixels
         // over the last positions so the thumb ends near the bottom.
         int extraLimit = this.historyMode ? this.pageCount - this.leftoverPixels : scrollLines - this.leftoverPixels;
         int backColour;
         int trackColour;
         int thumbColour;
         // The track and thumb colours are picked by background, with separate pairs for
         // backgrounds 16777215 and 0 and one for all others.
         if ((backColour = this.host.backColour) == 16777215) {
            trackColour = 10066329;
            thumbColour = 13687;
         } else if (backColour == 0) {
            trackColour = 10066329;
            thumbColour = 16777215;
         } else {
            trackColour = 13687;
            thumbColour = 11458559;
         }

         g.setColor(trackColour);
         g.fillRoundRect(screenWidth - lineSpacing + (margin - indent) / 2, this.topOffset, indent, this.viewHeight, platformOffset, platformOffset);
         g.setColor(thumbColour);
         // In history mode the thumb moves by whole pages, so the page index is scrollTop divided
         // by the lines per page.
         int page = this.scrollTop / (this.host.teaserOff ? this.linesPerPage + this.scrollPad : this.linesPerPage);
         if (this.historyMode) {
            if (page == 0) {
               g.fillRoundRect(screenWidth - lineSpacing, this.topOffset, margin, this.thumbHeight, platformOffset, platformOffset);
            } else {
               g.fillRoundRect(screenWidth - lineSpacing, this.topOffset + page * this.thumbStep + (page - extraLimit < 0 ? 0 : page - extraLimit), margin, this.thumbHeight, platformOffset, platformOffset);
            }
         } else if (this.scrollTop == 0) {
            g.fillRoundRect(screenWidth - lineSpacing, this.topOffset, margin, this.thumbHeight, platformOffset, platformOffset);
         } else if (this.thumbAtMinimum && this.scrollTop == scrollLines - 1 || this.scrollTop * this.thumbStep + this.thumbHeight + (this.scrollTop - extraLimit < 0 ? 0 : this.scrollTop - extraLimit) > this.viewHeight) {
            g.fillRoundRect(screenWidth - lineSpacing, this.topOffset + this.viewHeight - this.thumbHeight, margin, this.thumbHeight, 5, 5);
         } else {
            g.fillRoundRect(screenWidth - lineSpacing, this.topOffset + this.scrollTop * this.thumbStep + (this.scrollTop - extraLimit < 0 ? 0 : this.scrollTop - extraLimit), margin, this.thumbHeight, platformOffset, platformOffset);
         }

         // The cursor line sits 4 pixels right of caretX, the same inset paintText uses for text.
         if (this.cursorVisible && !this.historyMode) {
            g.setColor(this.host.textColour);
            g.drawLine(this.caretX + 4, barY + gap + this.cursorY, this.caretX + 4, barY + gap + this.cursorY + this.fontHeight);
         }

         // An open popup or command menu is drawn over a patterned background, and the strip above
         // it is filled only once per opening or on a full redraw.
         if (this.selecting && this.isPopupShown()) {
            if (this.menuBgDirty || this.host.redrawCount > 0) {
               this.fillPattern(g, 0, barY + gap);
               this.menuBgDirty = false;
            }

            this.fillPattern(g, barY + gap, screenHeight - bottomBarHeight);
            this.popupMenu.redrawFlag = false;
            this.popupMenu.paint(g);
         } else if (this.historyMode && this.isCommandMenuShown()) {
            if (this.menuBgDirty || this.host.redrawCount > 0) {
               this.fillPattern(g, 0, barY);
               this.menuBgDirty = false;
            }

            this.fillPattern(g, barY, screenHeight - bottomBarHeight);
            this.commandMenu.redrawFlag = false;
            this.commandMenu.paint(g);
         }
      }

      if (this.emoticonMode) {
         this.emoticonPicker.drawFrame(g);
      }

   }

   /**
    * Routes a key while editing. An open selection popup takes keys first, then digits (multi-tap,
    * held-key digits), navigation keys, soft and special keys, and finally delete, clear and exit
    * keys. After any key it records lastKey and restarts the blink timer with a delay when editing
    * is on screen.
    */
   private void handleKeyEvent(int keyCode) {
      // In the popup, -7 or -11 closes it, -5 or 10 runs the chosen item, and every other key
      // moves the list.
      if (this.selecting && this.popupMenu != null && this.popupMenu.listVisible) {
         if (keyCode != -7 && keyCode != -11) {
            if (keyCode != -5 && keyCode != 10) {
               this.popupMenu.handleKey(keyCode);
               ++this.host.redrawCount;
               this.host.requestRepaint();
               return;
            }

            this.handlePopupChoice();
            return;
         }

         this.closePopup();
         return;
      }

      // A digit while a cycle is open (blink timer running, pendingKey false): a held key turns
      // the cycled character into the digit itself, and a new press advances the cycle.
      if (keyCode > 47 && keyCode < 58 && !this.pendingKey && this.refreshTimer != null && !this.emoticonMode && !this.locked) {
         if (this.host.isRepeating()) {
            byte savedMode = this.inputMode;
            this.inputMode = 2;
            // Mode 2 is set only for this call, so handleKey, seeing the key held, overwrites the
            // character with the digit of lastKey.
            this.handleKey(this.lastKey);
            this.inputMode = savedMode;
            this.host.stopRepeat();
            this.host.requestRepaint();
         } else {
            // The cycle advances first; when the key differs from the last one, the result is
            // discarded and a fresh character starts at index 0 instead.
            this.advanceKeyCycle(keyCode, this.keyIndex);
            if (keyCode != this.lastKey) {
               this.keyIndex = 0;
               this.pendingKey = true;
               this.newlineMode = false;
            }

            // Cancelling the timer here and restarting it at the end of this method gives each
            // press a new cycle window.
            this.cancelCursorTimer();
            this.handleKey(keyCode);
         }
      } else if (keyCode > 47 && keyCode < 58 && !this.emoticonMode && !this.locked) {
         if (this.host.isRepeating()) {
            // The test is equality with the limit, so a full buffer blocks both a new character
            // and the held-key digit.
            if (this.pendingKey && this.textLength + this.euroCount != (this.wideCount > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
               byte savedMode = this.inputMode;
               this.inputMode = 2;
               this.handleKey(this.lastKey);
               this.inputMode = savedMode;
               this.host.stopRepeat();
               this.host.requestRepaint();
            }
         } else {
            if (this.newlineMode) {
               this.newlineMode = false;
            }

            if (this.pendingKey && this.textLength + this.euroCount != (this.wideCount > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0)) {
               this.cancelCursorTimer();
               this.handleKey(keyCode);
            }
         }
      } else if (keyCode > -5 && keyCode < 0) {
         this.cancelCursorTimer();
         this.pendingKey = true;
         if (!this.emoticonMode) {
            if (keyCode == -1) {
               // Up on the first line, when not selecting, hands focus to the recipient field and
               // switches to screen state 0, unless the teaser is busy.
               if (!this.selecting && this.scrollLine == 0) {
                  this.cursorVisible = false;
                  if (!this.host.teaser.busy) {
                     this.host.recipientField.handleKey(keyCode);
                     this.host.setScreenState(0);
                  }
               } else {
                  // targetX is taken from the caret only when the previous key was not a vertical
                  // move; during a run of up and down presses the first column is kept.
                  if (this.lastKey != -1 && this.lastKey != -2) {
                     if (this.caretPos > 0 && this.buffer.charAt(this.caretPos - 1) == '\n') {
                        this.targetX = 0;
                     } else {
                        this.targetX = this.measureWidth(this.lineStartOffset(this.scrollLine), this.caretPos, false);
                     }
                  }

                  this.moveCaretUp();
               }
            } else if (keyCode == -2) {
               // Down on the last line goes to screen state 2 when the teaser is on; with the
               // teaser off, it moves the caret to the end of the text instead.
               if (this.lineLengths[this.scrollLine] + this.lineStartOffset(this.scrollLine) >= this.textLength) {
                  if (!this.selecting && !this.host.teaserOff) {
                     this.cursorVisible = false;
                     this.host.setScreenState(2);
                  } else if (!this.selecting && this.caretPos != this.textLength) {
                     this.caretPos = this.textLength;
                     this.targetX = this.measureWidth(this.lineStartOffset(this.scrollLine), this.caretPos, false);
                     this.normalizeSelection();
                  }
               } else {
                  if (this.lastKey != -1 && this.lastKey != -2) {
                     if (this.caretPos > 0 && this.buffer.charAt(this.caretPos - 1) == '\n') {
                        this.targetX = 0;
                     } else {
                        this.targetX = this.measureWidth(this.lineStartOffset(this.scrollLine), this.caretPos, false);
                     }
                  }

                  this.moveCaretDown();
               }
            } else if (keyCode == -3) {
               this.moveCaretLeft();
            } else if (keyCode == -4) {
               // Right steps over a whole marker. At the end of the text it wraps to 0, but only
               // when not selecting.
               if (this.caretPos < this.textLength) {
                  int span;
                  if ((span = this.markerLength(this.caretPos)) != 0) {
                     this.caretPos += span;
                  } else {
                     ++this.caretPos;
                  }
               } else if (!this.selecting) {
                  this.caretPos = 0;
               }

               if (this.selecting) {
                  this.normalizeSelection();
               }

               this.updateScroll();
               this.host.requestRepaint();
            }
         } else {
            this.emoticonPicker.moveSelection(keyCode);
            this.host.requestRepaint();
         }
      } else if (keyCode != -7 && (keyCode != -8 || this.buffer.length() <= 0) && keyCode != -11) {
         if (keyCode != Canvas.KEY_POUND && keyCode != Canvas.KEY_STAR) {
            // Keys -5 and 10 come here only for -5, or for 10 while the picker or a selection is
            // active: insert the picked character, open the TextBox editor, or copy the selection.
            if (keyCode != -5 && (keyCode != 10 || !this.emoticonMode) && (keyCode != 10 || !this.selecting)) {
               // -6 opens the host command screen (state 3) while editing, or the cut and paste
               // popup while selecting.
               if (keyCode == -6) {
                  if (!this.emoticonMode) {
                     if (!this.selecting) {
                        this.cancelCursorTimer();
                        this.host.commandRouter.activate();
                        this.cursorVisible = false;
                        this.host.setScreenState(3);
                     } else {
                        this.cancelCursorTimer();
                        this.showOptionMenu();
                     }
                  }
               } else if (keyCode == -10) {
                  if (!this.emoticonMode && !this.selecting && this.host.hasTextToSend()) {
                     this.cancelCursorTimer();
                     this.host.trySend(false);
                  }
               } else if (!this.emoticonMode && !this.selecting) {
                  // Keys -50 and -36 open the emoticon picker, -50 only when the CHR modifier is
                  // down.
                  if (keyCode != -50 && keyCode != -36) {
                     // Key code 8 deletes backwards; other positive codes are typed characters
                     // from a full keyboard.
                     if (keyCode == 8) {
                        this.deleteBack();
                     } else if (keyCode > 0) {
                        if (manufacturer.equals("huawei")) {
                           this.openTextBoxEditor();
                        } else {
                           // Mode 3 forces uppercase, and a one-shot shift pressed in mode 3 makes
                           // this character lowercase.
                           if (this.inputMode == 3) {
                              this.insertChar(Character.toUpperCase((char)keyCode));
                           } else if (this.shiftState == 1 && this.savedInputMode == 3 && this.inputMode == 0) {
                              this.insertChar(Character.toLowerCase((char)keyCode));
                           } else {
                              this.insertChar((char)keyCode);
                           }

                           this.updateInputMode();
                        }
                     }
                  } else {
                     if ((this.modifierKeys.equals("CHR") || keyCode == -36) && !this.emoticonMode) {
                        if (this.host.screenState != 1) {
                           this.host.setScreenState(1);
                        }

                        this.showEmoticons();
                     }

                     this.host.requestRepaint();
                  }
               }
            } else {
               this.cancelCursorTimer();
               if (this.emoticonMode) {
                  this.insertChar(this.emoticonPicker.getSelectedChar());
                  this.emoticonMode = false;
                  if (this.host.screenState != 1) {
                     this.host.setScreenState(1);
                  }

                  ++this.host.redrawCount;
               } else if (!this.selecting) {
                  this.openTextBoxEditor();
               } else {
                  this.captureSelectedText();
                  this.clearSelection();
               }
            }
         } else if (manufacturer.equals("nokia")) {
            if (keyCode == Canvas.KEY_POUND) {
               String keyType;
               if ((keyType = System.getProperty("com.nokia.keyboard.type")) != null && keyType.equals("LimitedKeyboard3x11")) {
                  this.insertChar((char)keyCode);
               } else if (!this.emoticonMode) {
                  this.cancelCursorTimer();
                  if (this.inputMode < 2) {
                     ++this.inputMode;
                  } else {
                     this.inputMode = 0;
                  }
               }
            } else {
               String keyType;
               if ((keyType = System.getProperty("com.nokia.keyboard.type")) != null && keyType.equals("LimitedKeyboard3x11")) {
                  this.insertChar((char)keyCode);
               } else {
                  this.cancelCursorTimer();
                  this.showEmoticons();
               }
            }
         } else if (this.locked) {
            if (manufacturer.equals("huawei")) {
               this.openTextBoxEditor();
            } else {
               this.insertChar((char)keyCode);
            }
         } else if (manufacturer.equals("motorola") && keyCode == Canvas.KEY_POUND || !manufacturer.equals("motorola") && keyCode == Canvas.KEY_STAR) {
            if (!this.emoticonMode) {
               this.cancelCursorTimer();
               if (this.inputMode < 2) {
                  ++this.inputMode;
               } else {
                  this.inputMode = 0;
               }
            }
         } else if ((manufacturer.equals("motorola") && keyCode == Canvas.KEY_STAR || !manufacturer.equals("motorola") && keyCode == Canvas.KEY_POUND) && !this.host.isRepeating() && !this.emoticonMode) {
            // A second press within the cycle window toggles the character just typed between
            // space and newline and sets newlineMode to match. It writes caretPos - 1, so it
            // relies on a character before the caret, which the first press supplied.
            if (!this.pendingKey && this.refreshTimer != null && (manufacturer.equals("motorola") && this.lastKey == Canvas.KEY_STAR || !manufacturer.equals("motorola") && this.lastKey == Canvas.KEY_POUND)) {
               this.cancelCursorTimer();
               if (this.buffer.charAt(this.caretPos - 1) == ' ') {
                  this.buffer.setCharAt(this.caretPos - 1, '\n');
                  this.newlineMode = true;
               } else {
                  this.buffer.setCharAt(this.caretPos - 1, ' ');
                  this.newlineMode = false;
               }

               if (this.pendingKey) {
                  this.pendingKey = false;
               }
            } else {
               this.cancelCursorTimer();
               this.insertChar(' ');
               if (this.pendingKey) {
                  this.pendingKey = false;
               }
            }

            this.host.requestRepaint();
         }
      } else {
         this.cancelCursorTimer();
         if (!this.emoticonMode) {
            if (!this.selecting) {
               if (this.textLength == 0) {
                  if (!this.host.isRepeating()) {
                     this.host.confirmExit();
                  }
               } else if (keyCode == -11) {
                  this.host.confirmExit();
               } else {
                  this.deleteBack();
               }
            } else {
               this.clearSelection();
            }
         } else {
            this.emoticonMode = false;
            ++this.host.redrawCount;
         }
      }

      // lastKey is recorded for every key, so the next press can tell a repeated digit from a new
      // one.
      this.lastKey = keyCode;
      // The blink timer restarts with a 500 ms delay only in screen states 1 and 2, with no
      // selection, no expanded teaser and no open popup; its running state reopens the multi-tap
      // window.
      if (!this.selecting && !this.host.teaser.isExpanded() && (this.host.screenState == 1 || this.host.screenState == 2) && (this.popupMenu == null || !this.popupMenu.listVisible)) {
         this.startCursorBlink(1);
         this.cursorVisible = true;
      }

   }

   /**
    * In history mode, up and down page the text, left and right step through messages, fire acts
    * on the menu or opens the message for editing, -6 opens the menu, and -7 or -11 leave or exit.
    * Outside history mode every key goes to handleKeyEvent.
    */
   public final void onKey(int keyCode) {
      if (this.historyMode) {
         if (!this.navPending) {
            if (keyCode == -1) {
               if (this.isCommandMenuShown()) {
                  this.commandMenu.handleKey(keyCode);
               } else {
                  // One page is linesPerPage, or linesPerPage + scrollPad with the teaser off; the
                  // caret goes to the first line of the page.
                  this.scrollTop -= this.host.teaserOff ? this.scrollPad + this.linesPerPage : this.linesPerPage;
                  if (this.scrollTop < 0) {
                     this.scrollTop = 0;
                  }

                  this.scrollLine = this.scrollTop;
                  this.caretPos = this.lineStartOffset(this.scrollLine);
               }

               this.host.requestRepaint();
               return;
            }

            if (keyCode == -2) {
               if (this.isCommandMenuShown()) {
                  this.commandMenu.handleKey(keyCode);
               } else {
                  int lastLine = this.lastLineIndex();
                  // Paging down only when a whole page remains before the last line; otherwise,
                  // with the teaser on, focus passes to the teaser in state 2.
                  if (this.scrollTop + (this.host.teaserOff ? this.scrollPad + this.linesPerPage : this.linesPerPage) <= lastLine) {
                     this.scrollTop += this.host.teaserOff ? this.scrollPad + this.linesPerPage : this.linesPerPage;
                     this.scrollLine = this.scrollTop;
                     this.caretPos = this.lineStartOffset(this.scrollLine);
                  } else if (!this.host.teaserOff) {
                     this.host.setScreenState(2);
                  }
               }

               this.host.requestRepaint();
               return;
            }

            if (keyCode == -3) {
               this.navPending = true;
               // Stepping happens only when there is more than one message and the key is not
               // held.
               if (!this.isCommandMenuShown() && !this.host.isRepeating() && this.host.alertPanel.count() != 1) {
                  this.host.alertPanel.step(-1);
               } else if (this.isCommandMenuShown()) {
                  this.commandMenu.handleKey(keyCode);
               }

               this.host.requestRepaint();
               return;
            }

            if (keyCode == -4) {
               this.navPending = true;
               if (!this.isCommandMenuShown() && !this.host.isRepeating() && this.host.alertPanel.count() != 1) {
                  this.host.alertPanel.step(1);
               } else if (this.isCommandMenuShown()) {
                  this.commandMenu.handleKey(keyCode);
               }

               this.host.requestRepaint();
               return;
            }

            if (keyCode == -5 || keyCode == 10) {
               if (this.isCommandMenuShown()) {
                  // Fire on an entry with sub-items that are not yet open opens them rather than
                  // choosing.
                  if (this.commandMenu.hasSubItems() && !this.commandMenu.subOpen) {
                     this.commandMenu.handleKey(keyCode);
                     return;
                  }

                  String item = this.commandMenu.getSelectedItem();
                  int subIndex = this.commandMenu.subSelectedIndex;
                  this.commandMenu.reset();
                  // Every choice except teaser and exit leaves history mode and empties the editor
                  // before acting.
                  if (!item.equals(UiStrings.teaser[this.languageIndex]) && !item.equals(UiStrings.exit[this.languageIndex])) {
                     this.historyMode = false;
                     this.clearAll();
                  }

                  // Reply fills the recipient field from the reply target and recipients of the
                  // current message and loads the stored colours.
                  if (item.equals(UiStrings.reply[this.languageIndex])) {
                     this.host.usageLog.setState(1, 2);
                     this.host.usageLog.setState(0, 1);
                     this.host.teaser.refresh();
                     ++this.host.redrawCount;
                     this.host.loadColours();
                     this.host.recipientField.clearAll();
                     this.host.recipientField.setEntries(this.host.alertPanel.replyTarget(), this.host.alertPanel.recipients());
                     this.host.requestRepaint();
                  } else if (!item.equals(UiStrings.forward[this.languageIndex]) && !item.equals(UiStrings.forwardPrefix[this.languageIndex])) {
                     if (item.equals(UiStrings.delete[this.languageIndex])) {
                        ++this.host.redrawCount;
                        this.host.alertPanel.deleteCurrent();
                     } else if (item.equals(UiStrings.deleteAll[this.languageIndex])) {
                        this.host.alertPanel.deleteAll();
                     } else if (item.equals(UiStrings.teaser[this.languageIndex])) {
                        // Teaser sub-item 0 returns to the teaser and fires it if the menu came
                        // from there, or else turns the teaser off. Item 1 saves its picture, and
                        // item 2 turns it on; turning it on or off changes the text height, so the
                        // metrics are recomputed.
                        if (subIndex == 0) {
                           if (this.returnToTeaser) {
                              this.host.setScreenState(2);
                              this.host.teaser.handleKey(-5);
                           } else {
                              ++this.host.redrawCount;
                              this.host.setTeaserEnabled(false);
                              this.recalcMetrics();
                              this.host.requestRepaint();
                           }
                        } else if (subIndex == 1) {
                           this.host.setScreenState(2);
                           this.host.teaser.savePicture();
                        } else if (subIndex == 2) {
                           ++this.host.redrawCount;
                           this.host.setTeaserEnabled(true);
                           this.recalcMetrics();
                           this.host.requestRepaint();
                        }
                     } else if (item.equals(UiStrings.exit[this.languageIndex])) {
                        ++this.host.redrawCount;
                        this.host.confirmExit();
                     }
                  } else {
                     this.cursorVisible = false;
                     this.host.usageLog.setState(1, 2);
                     this.host.usageLog.setState(0, 1);
                     ByteCache.clearPending();
                     this.applyText(this.host.alertPanel.messageText());
                     this.host.teaser.refresh();
                     this.host.recipientField.forwardMode = true;
                     this.host.setScreenState(0);
                  }

                  this.returnToTeaser = false;
                  return;
               }

               // Fire without the menu follows the middle label: with the teaser on it goes to the
               // teaser; with it off it loads the message for forwarding without setting
               // forwardMode.
               if (!this.host.teaserOff) {
                  this.host.setScreenState(2);
                  this.host.teaser.handleKey(-5);
                  return;
               }

               this.cursorVisible = false;
               ByteCache.clearPending();
               this.historyMode = false;
               this.host.usageLog.setState(1, 2);
               this.host.usageLog.setState(0, 1);
               this.clearAll();
               this.applyText(this.host.alertPanel.messageText());
               this.host.teaser.refresh();
               this.host.setScreenState(0);
               return;
            }

            if (keyCode == -6) {
               if (!this.isCommandMenuShown()) {
                  this.showCommandMenu();
                  return;
               }
            } else if (keyCode == -7 || keyCode == -11) {
               if (!this.isCommandMenuShown()) {
                  if (keyCode == -11) {
                     this.host.confirmExit();
                     return;
                  }

                  this.cancelCursorTimer();
                  this.historyMode = false;
                  this.host.usageLog.setState(1, 2);
                  this.host.usageLog.setState(0, 1);
                  this.clearAll();
                  this.host.restoreColourState();
                  // Saved text is offered or loaded. Only if neither happens is the recipientField
                  // reset.
                  if (!this.offerSave() && this.loadPendingText() == -1) {
                     this.host.recipientField.clearAll();
                     this.host.teaser.refresh();
                  }

                  this.cursorVisible = false;
                  this.host.setScreenState(1);
                  return;
               }

               // -7 or -11 with the menu open closes it and returns to state 2 if the menu was
               // opened there.
               this.commandMenu.reset();
               if (this.returnToTeaser) {
                  this.returnToTeaser = false;
                  this.host.setScreenState(2);
               }

               ++this.host.redrawCount;
               this.host.requestRepaint();
            }
         }

         return;
      }

      this.handleKeyEvent(keyCode);
   }

   /**
    * Moves the caret to the previous line at the first position whose width from the line start
    * reaches targetX, stepping over markers whole.
    */
   private void moveCaretUp() {
      if (this.scrollLine > 0) {
         int lineStart = this.lineStartOffset(this.scrollLine - 1);
         byte lineLength = this.lineLengths[this.scrollLine - 1];
         int offset = 0;

         // Widths are measured with newlines included, and the walk stops at the line's length, so
         // a short line leaves the caret at its end.
         while(offset < lineLength && this.measureWidth(lineStart, lineStart + offset, true) < this.targetX) {
            int span;
            if ((span = this.markerLength(lineStart + offset)) != 0) {
               offset += span;
            } else {
               ++offset;
            }
         }

         if (offset == 0 && this.scrollLine != 1) {
            int span;
            if ((span = this.markerLength(lineStart)) != 0) {
               offset += span;
            } else {
               ++offset;
            }
         }

         this.caretPos = lineStart + offset;
         if (this.selecting) {
            this.normalizeSelection();
         }

         this.updateScroll();
         this.host.requestRepaint();
      }

   }

   /**
    * Moves the caret to the next line by the same targetX walk; it does nothing when the caret
    * line already reaches textLength.
    */
   private void moveCaretDown() {
      if (this.lineStartOffset(this.scrollLine) + this.lineLengths[this.scrollLine] < this.textLength) {
         int lineStart = this.lineStartOffset(this.scrollLine + 1);
         byte lineLength = this.lineLengths[this.scrollLine + 1];
         int offset = 0;

         while(offset < lineLength && this.measureWidth(lineStart, lineStart + offset, true) < this.targetX) {
            int span;
            if ((span = this.markerLength(lineStart + offset)) != 0) {
               offset += span;
            } else {
               ++offset;
            }
         }

         if (offset == 0) {
            int span;
            if ((span = this.markerLength(lineStart)) != 0) {
               offset += span;
            } else {
               ++offset;
            }
         }

         this.caretPos = lineStart + offset;
         if (this.selecting) {
            this.normalizeSelection();
         }

         this.updateScroll();
         this.host.requestRepaint();
      }

   }

   /**
    * Moves left by one character, or by a whole marker when the caret follows one. At position 0,
    * when not selecting, it wraps to the end of the text.
    */
   private void moveCaretLeft() {
      if (this.caretPos > 0) {
         int span;
         if ((span = this.findCharSpan()) == -1) {
            --this.caretPos;
         } else {
            this.caretPos -= span;
         }

         this.updateScroll();
         if (this.selecting) {
            this.normalizeSelection();
         }

         this.host.requestRepaint();
      } else if (!this.selecting) {
         this.caretPos = this.textLength;
         this.scrollLine = 0;
         this.updateScroll();
      }

   }

   private void relayout(boolean full) {
      try {
         int line = 0;
         int position = 0;
         int lineChars = 0;
         int length = this.textLength;
         int lineWidth = 0;
         boolean breakAtNewline = false;
         String text = this.buffer.toString();
         if (!full) {
            // Starting one line above the caret line lets a word that now fits move back up after
            // a delete.
            int startLine = this.scrollLine > 0 ? this.scrollLine - 1 : this.scrollLine;
            if (this.textLength > 0) {
               for(; this.buffer.charAt(this.lineStartOffset(startLine)) == '\n' && startLine > 0; --startLine) {
               }
            }

            line = startLine;
            position = this.lineStartOffset(line);
         } else {
            for(int index = 0; index < 456; ++index) {
               this.lineLengths[index] = 0;
            }
         }

         while(position < length) {
            int wordEnd;
            // The next space ends a word, but a space inside the literal "(in love)" is skipped so
            // that emoticon text stays in one word.
            for(wordEnd = text.indexOf(32, position); wordEnd + 6 <= this.textLength && wordEnd > 3 && text.substring(wordEnd - 3, wordEnd + 6).equals("(in love)"); wordEnd = text.indexOf(32, wordEnd + 6)) {
            }

            int newline = text.indexOf(10, position);
            if (wordEnd == -1 && newline == -1) {
               wordEnd = length;
            } else if (wordEnd != -1 && newline != -1 && newline < wordEnd || wordEnd == -1 && newline != -1) {
               wordEnd = newline;
               breakAtNewline = true;
            } else {
               // Without a newline, the word keeps its trailing space, so the space is measured
               // and stays at the end of its line.
               ++wordEnd;
            }

            // A word too wide for the rest of a non-empty line starts a new line; on an empty line
            // it is broken by the per-character loop below instead.
            if (this.measureWidth(position, wordEnd, false) + lineWidth > screenWidth - itemSpacing && lineWidth != 0) {
               line = this.setLineLength(line, (byte)lineChars);
               lineWidth = 0;
               lineChars = 0;
            }

            for(int index = position; index < wordEnd; ++index) {
               int span;
               int charWidth;
               if ((span = this.markerLength(index)) != 0) {
                  charWidth = this.fontHeight;
               } else {
                  char c = this.buffer.charAt(index);
                  charWidth = this.font.charWidth(c);
               }

               // Still too wide: the line closes before this character, and the character (or
               // whole marker) opens the next line.
               if (lineWidth + charWidth > screenWidth - itemSpacing) {
                  line = this.setLineLength(line, (byte)lineChars);
                  lineWidth = 0;
                  if (span != 0) {
                     lineChars = span;
                  } else {
                     lineChars = 1;
                  }
               } else if (span != 0) {
                  lineChars += span;
               } else {
                  ++lineChars;
               }

               lineWidth += charWidth;
               // A marker is taken whole, and if it runs past the word end, the word end is moved
               // past it so the next word starts after the emoticon.
               if (span != 0) {
                  index += span - 1;
                  if (wordEnd <= index) {
                     wordEnd = index + 1;
                  }
               }
            }

            position = wordEnd;
            // The newline is counted as the first character of the next line, and position skips
            // it.
            if (breakAtNewline) {
               line = this.setLineLength(line, (byte)lineChars);
               lineWidth = 0;
               lineChars = 1;
               ++position;
               breakAtNewline = false;
            }
         }

         if (lineChars > 0) {
            line = this.setLineLength(line, (byte)lineChars);
         }

         this.totalLines = line;
         // A 0 entry after the last line marks the layout's end for updateScroll and paintText.
         this.setLineLength(line, (byte)0);
         this.updateScroll();
         this.recalcMetrics();
         if (this.deleting) {
            this.deleting = false;
         }

         this.host.requestRepaint();
      } catch (Exception e) {
      }

   }

   /**
    * Start offset of a line, as the sum of the lengths of all earlier lines.
    */
   private int lineStartOffset(int line) {
      int offset = 0;

      for(int index = 0; index < line; ++index) {
         offset += this.lineLengths[index];
      }

      return offset;
   }

   /**
    * Index of the first line at which the running sum of line lengths equals textLength, i.e. the
    * last text line; empty text gives 0.
    */
   private int lastLineIndex() {
      int total = 0;
      int line;

      for(line = 0; line < 456 && (total += this.lineLengths[line]) != this.textLength; ++line) {
      }

      return line;
   }

   /**
    * Pixel width of buffer[start, end): each marker counts as fontHeight and skips its span, and
    * newlines are left out unless includeNewlines is set. The remaining characters are measured in
    * one stringWidth call.
    */
   private int measureWidth(int start, int end, boolean includeNewlines) {
      int width = 0;
      StringBuffer plain = new StringBuffer();

      for(int index = start; index < end; ++index) {
         int span;
         if ((span = this.markerLength(index)) != 0) {
            width += this.fontHeight;
            index += span - 1;
         } else if (this.buffer.charAt(index) != '\n') {
            plain.append(this.buffer.charAt(index));
         } else if (includeNewlines) {
            plain.append(this.buffer.charAt(index));
         }
      }

      return width + this.font.stringWidth(plain.toString());
   }

   /**
    * Stores one line length and returns the next line index, so relayout can write line =
    * setLineLength(line, n).
    */
   private int setLineLength(int line, byte length) {
      this.lineLengths[line] = length;
      return line + 1;
   }

   /**
    * Sets scrollLine from the caret and scrolls so it is in view. A one-line overflow scrolls by
    * one, and a larger jump puts the caret line at the bottom. Caret 0 always shows the top.
    */
   public final void updateScroll() {
      int visibleLines = this.host.teaserOff ? this.linesPerPage + this.scrollPad : this.linesPerPage;
      this.scrollLine = this.lineIndexOfCaret();
      if (this.caretPos == 0) {
         this.scrollTop = 0;
      } else if (this.scrollTop > this.scrollLine) {
         this.scrollTop = this.scrollLine;
      } else if (this.scrollLine - this.scrollTop >= visibleLines) {
         if (this.scrollLine - this.scrollTop == visibleLines) {
            ++this.scrollTop;
         } else {
            this.scrollTop = this.scrollLine - visibleLines + 1;
         }
      }

      int firstLine;
      for(int line = firstLine = this.scrollTop; line < firstLine + visibleLines; ++line) {
         if (this.lineLengths[line] == 0 && this.scrollTop > 0) {
            --this.scrollTop;
         }
      }

   }

   private int lineIndexOfCaret() {
      int line = 0;
      int total = 0;

      for(int index = 0; index < 456 && this.caretPos > total; ++index) {
         total += this.lineLengths[index];
         line = index;
      }

      return line;
   }

   /**
    * Lists the marker positions in [from, to) as "p;p;", stopping once a position passes to, which
    * relies on the ascending order kept by addMarker.
    */
   private String markersInRange(int from, int to) {
      int size = this.markerPositions.size();
      String result = "";

      for(int index = 0; index < size; ++index) {
         int position;
         if ((position = Integer.parseInt(String.valueOf(this.markerPositions.elementAt(index)))) >= from && position < to) {
            result = result + position + ";";
         }

         if (position > to) {
            break;
         }
      }

      return result;
   }

   /**
    * Draws the visible lines from scrollTop over the text background, with an optional sender
    * header in history mode. Lines without markers are drawn as text split at newlines; lines with
    * markers are drawn segment by segment, with emoticon images between segments. The selection
    * highlight goes under the text, and paintCaret runs after each line.
    */
   private void paintText(Graphics g) {
      g.setColor(this.host.backColour);
      g.fillRect(0, barY + (!this.historyMode ? gap : 0), screenWidth, (this.historyMode ? gap : 0) + contentHeight + (this.host.teaserOff ? barHeight + 2 : 0));
      g.setFont(this.font);
      if (this.historyMode) {
         g.setColor(this.host.textColour);
         g.drawString("From: " + this.host.alertPanel.senderName(), 4, barY, Graphics.TOP | Graphics.LEFT);
         // The separator is centred in the gap below the sender line.
         int separatorY = barY + this.font.getHeight() + (gap - this.font.getHeight()) / 2;
         g.drawLine(2, separatorY, screenWidth - 10, separatorY);
      }

      int visibleLines = this.host.teaserOff ? this.linesPerPage + this.scrollPad : this.linesPerPage;
      int lineStart = this.lineStartOffset(this.scrollTop);
      String text = this.buffer.toString();
      this.lineY = barY + gap;

      for(int line = this.scrollTop; line < this.scrollTop + visibleLines; ++line) {
         if (this.lineLengths[line] > 0) {
            String markers;
            // Lines without markers take the simpler path; the width sums below then need only
            // stringWidth.
            if ((markers = this.markersInRange(lineStart, lineStart + this.lineLengths[line])).equals("")) {
               if (this.selecting) {
                  int from = lineStart;
                  int to = lineStart + this.lineLengths[line];
                  if (this.selectionStart > from) {
                     from = this.selectionStart;
                  }

                  if (this.selectionEnd < to) {
                     to = this.selectionEnd;
                  }

                  if (from >= this.selectionStart && to <= this.selectionEnd && from < to) {
                     int offsetX = 0;
                     int width;
                     // A leading newline is not drawn, so it is left out of the highlight width
                     // and offset.
                     if (from == lineStart && this.buffer.charAt(lineStart) == '\n' && this.lineLengths[line] > 1) {
                        width = this.font.stringWidth(this.buffer.toString().substring(from + 1, to));
                     } else {
                        width = this.font.stringWidth(this.buffer.toString().substring(from, to));
                     }

                     if (from > lineStart) {
                        if (this.buffer.charAt(lineStart) == '\n' && this.lineLengths[line] > 1) {
                           offsetX = this.font.stringWidth(this.buffer.toString().substring(lineStart + 1, from));
                        } else {
                           offsetX = this.font.stringWidth(this.buffer.toString().substring(lineStart, from));
                        }
                     }

                     fillHighlight(g, offsetX + 4, this.lineY, width, largeHeight);
                  }
               }

               g.setColor(this.host.textColour);
               text.substring(lineStart, lineStart + this.lineLengths[line]).indexOf(10);
               int segmentStart = 0;
               int x = 0;

               int newline;
               // Each newline splits the line; the segments are drawn side by side, so the newline
               // itself takes no space.
               for(; (newline = text.substring(lineStart, lineStart + this.lineLengths[line]).indexOf(10, segmentStart)) >= 0; segmentStart = newline + 1) {
                  g.drawString(text.substring(lineStart + segmentStart, lineStart + newline), x + 4, this.lineY, Graphics.TOP | Graphics.LEFT);
                  x += this.font.stringWidth(text.substring(lineStart + segmentStart, lineStart + newline));
                  if (this.newlineMode && (newline != 0 || segmentStart != 0 || line == 0 && this.caretPos == 1 && newline == 0)) {
                     x += this.enterIcon.getWidth();
                  }
               }

               g.drawString(text.substring(lineStart + segmentStart, lineStart + this.lineLengths[line]), x + 4, this.lineY, Graphics.TOP | Graphics.LEFT);
            } else {
               g.setColor(this.host.textColour);
               String lineText = text.substring(lineStart, lineStart + this.lineLengths[line]);
               String[] positions = AppUtils.split(markers, ";");
               int offset = 0;
               int x = 4;
               int span = 0;
               if (this.selecting) {
                  int from = lineStart;
                  int to = lineStart + this.lineLengths[line];
                  if (this.selectionStart > from) {
                     from = this.selectionStart;
                  }

                  if (this.selectionEnd < to) {
                     to = this.selectionEnd;
                  }

                  if (from >= this.selectionStart && to <= this.selectionEnd && from < to) {
                     int width = 0;
                     int offsetX = 0;
                     String inner;
                     // Highlight width counts each marker inside the selection as fontHeight plus
                     // the plain text between markers.
                     if ((inner = this.markersInRange(from, to)).equals("")) {
                        width = this.font.stringWidth(this.buffer.toString().substring(from, to));
                     } else {
                        String[] innerPositions = AppUtils.split(inner, ";");
                        int segmentFrom = from;

                        for(int index = 0; index <= innerPositions.length; ++index) {
                           if (index < innerPositions.length) {
                              int markerPos = Integer.parseInt(innerPositions[index]);
                              width = width + this.font.stringWidth(this.buffer.toString().substring(segmentFrom, markerPos)) + this.fontHeight;
                              segmentFrom = markerPos + this.markerLength(markerPos);
                           } else {
                              width += this.font.stringWidth(this.buffer.toString().substring(segmentFrom, to));
                           }
                        }
                     }

                     if (from > lineStart) {
                        String before;
                        if ((before = this.markersInRange(lineStart, from)).equals("")) {
                           offsetX = this.font.stringWidth(this.buffer.toString().substring(lineStart, from));
                        } else {
                           String[] beforePositions = AppUtils.split(before, ";");
                           int segmentFrom = lineStart;

                           for(int index = 0; index <= beforePositions.length; ++index) {
                              if (index < beforePositions.length) {
                                 int markerPos = Integer.parseInt(beforePositions[index]);
                                 offsetX = offsetX + this.font.stringWidth(this.buffer.toString().substring(segmentFrom, markerPos)) + this.fontHeight;
                                 segmentFrom = markerPos + this.markerLength(markerPos);
                              } else {
                                 offsetX += this.font.stringWidth(this.buffer.toString().substring(segmentFrom, from));
                              }
                           }
                        }
                     }

                     fillHighlight(g, offsetX + 4, this.lineY, width, largeHeight);
                  }
               }

               // The position of the line's last newline is used below to decide whether a leading
               // newline in a segment gets the enter icon.
               int lastNewline = lineText.lastIndexOf(10);

               // One pass per marker plus one for the text after the last marker; each pass draws
               // the text before the marker, then the image.
               for(int index = 0; index <= positions.length; ++index) {
                  String segment;
                  if (index < positions.length) {
                     int markerPos = Integer.parseInt(positions[index]);
                     span = this.markerLength(markerPos);
                     segment = lineText.substring(offset, markerPos - lineStart);
                  } else {
                     segment = lineText.substring(offset, lineText.length());
                  }

                  if (!segment.equals("")) {
                     g.setColor(this.host.textColour);
                     if (this.newlineMode) {
                        boolean drawIcon = true;
                        int firstNewline = segment.indexOf(10);
                        int lastSegmentNewline = segment.lastIndexOf(10);
                        String before = "";
                        String after = "";
                        // A segment with two newlines is drawn as the text around them, with one
                        // icon gap between the two parts.
                        if (firstNewline >= 0 && lastSegmentNewline >= 0 && firstNewline != lastSegmentNewline) {
                           if (lastSegmentNewline == firstNewline + 1) {
                              before = segment.substring(0, firstNewline);
                              after = segment.substring(lastSegmentNewline + 1, segment.length());
                           } else {
                              before = segment.substring(firstNewline + 1, lastSegmentNewline);
                              after = segment.substring(lastSegmentNewline + 1, segment.length());
                           }
                        } else if (firstNewline >= 0) {
                           // A leading newline gets no icon gap when another newline follows later
                           // in the line, or when it is the only newline and the caret is not
                           // right after it.
                           if (firstNewline == 0 && lastNewline > 0 && lastNewline != offset + firstNewline || firstNewline == 0 && lastNewline == firstNewline && this.caretPos != lineStart + 1) {
                              drawIcon = false;
                           }

                           before = segment.substring(0, firstNewline);
                           after = segment.substring(firstNewline + 1, segment.length());
                        }

                        if (firstNewline == -1) {
                           g.drawString(segment, x, this.lineY, Graphics.TOP | Graphics.LEFT);
                           x += this.font.stringWidth(segment);
                        } else {
                           g.drawString(before, x, this.lineY, Graphics.TOP | Graphics.LEFT);
                           int nextX = x + this.font.stringWidth(before);
                           if (drawIcon) {
                              nextX += this.enterIcon.getWidth();
                           }

                           g.drawString(after, nextX, this.lineY, Graphics.TOP | Graphics.LEFT);
                           x = nextX + this.font.stringWidth(after);
                        }
                     } else {
                        // Outside newlineMode, a leading newline is dropped; otherwise only the
                        // text before the first newline is drawn.
                        int newline;
                        if ((newline = segment.indexOf(10)) >= 0) {
                           if (newline == 0) {
                              g.drawString(segment.substring(1, segment.length()), x, this.lineY, Graphics.TOP | Graphics.LEFT);
                              x += this.font.stringWidth(segment.substring(1, segment.length()));
                           } else {
                              g.drawString(segment.substring(0, newline), x, this.lineY, Graphics.TOP | Graphics.LEFT);
                              x += this.font.stringWidth(segment.substring(0, newline));
                           }
                        } else {
                           g.drawString(segment, x, this.lineY, Graphics.TOP | Graphics.LEFT);
                           x += this.font.stringWidth(segment);
                        }
                     }

                     offset += segment.length();
                  }

                  if (index < positions.length) {
                     try {
                        String name;
                        // An emoticon whose name is unknown gives index -1, and the exception is
                        // swallowed, so its space is left blank. Images wider than fontHeight are
                        // scaled down once and kept in the cache.
                        int imageIndex = emoticonIndex(name = lookupEmoticonName(lineText.substring(offset, offset + span)));
                        if (emoticonImages[imageIndex] == null) {
                           emoticonImages[imageIndex] = Image.createImage("/emoticon/" + name + ".png");
                           if (emoticonImages[imageIndex].getWidth() > this.fontHeight) {
                              emoticonImages[imageIndex] = this.scaleImage(emoticonImages[imageIndex], this.fontHeight, this.fontHeight);
                           }
                        }

                        g.drawImage(emoticonImages[imageIndex], x, this.lineY, Graphics.TOP | Graphics.LEFT);
                     } catch (Exception e) {
                     }

                     x += this.fontHeight;
                     offset += span;
                  }
               }
            }
         }

         this.lineY += largeHeight;
         lineStart += this.lineLengths[line];
         // paintCaret works from scrollLine rather than this loop's line, so each call recomputes
         // the same caret position.
         this.paintCaret(g);
      }

   }

   /**
    * Computes caretX and cursorY for the caret line, counting markers as fontHeight and skipping a
    * leading newline, and draws the enter icon at the caret in newlineMode. It returns early when
    * scrollLine is out of date.
    */
   private void paintCaret(Graphics g) {
      int caret = this.caretPos;
      String text = this.buffer.toString();
      int lineStart = this.lineStartOffset(this.scrollLine);
      if (this.lineIndexOfCaret() != this.scrollLine) {
         return;
      }

      String markers = this.markersInRange(lineStart, caret);
      this.caretX = 0;
      this.cursorY = 0;
      if (!markers.equals("")) {
         String[] positions = AppUtils.split(markers, ";");
         String lineText = text.substring(lineStart, lineStart + this.lineLengths[this.scrollLine]);
         int base = lineStart;
         int offset = 0;
         int limit = caret - base;

         for(int index = 0; index <= positions.length; ++index) {
            String segment;
            if (index < positions.length) {
               segment = lineText.substring(offset, Integer.parseInt(positions[index]) - base);
            } else {
               segment = lineText.substring(offset, limit);
            }

            if (!segment.equals("")) {
               if (offset == 0 && segment.charAt(offset) == '\n') {
                  int lastNewline;
                  if ((lastNewline = segment.lastIndexOf(10)) != 0) {
                     this.caretX += this.font.stringWidth(segment.substring(1, lastNewline));
                  } else {
                     this.caretX += this.font.stringWidth(segment.substring(1));
                  }
               } else if (this.newlineMode && segment.indexOf(10) >= 0) {
                  int newline = segment.indexOf(10);
                  this.caretX += this.font.substringWidth(segment, 0, newline);
               } else {
                  this.caretX += this.font.stringWidth(segment);
               }

               offset += segment.length();
            }

            if (index < positions.length) {
               this.caretX += this.fontHeight;
               // A caret that falls inside a marker is moved to the end of that marker, so the
               // caret never splits an emoticon.
               if ((offset += this.markerLength(Integer.parseInt(positions[index]))) > limit) {
                  this.caretPos = base + offset;
               }
            }

            if (offset > limit) {
               break;
            }
         }
      } else if (!this.newlineMode && text.length() > 0 && text.charAt(lineStart) == '\n') {
         if (caret > 0) {
            this.caretX = this.font.stringWidth(text.substring(lineStart + 1, caret));
         }
      } else if (this.newlineMode && text.length() > 0) {
         if (this.caretPos == 1) {
            this.caretX = this.font.stringWidth(text.substring(lineStart, caret - 1));
         } else if (text.charAt(lineStart) == '\n') {
            this.caretX = this.font.stringWidth(text.substring(lineStart + 1, caret - 1));
         } else {
            this.caretX = this.font.stringWidth(text.substring(lineStart, caret - 1));
         }
      } else {
         this.caretX = this.font.stringWidth(text.substring(lineStart, caret));
      }

      // cursorY is relative to the first visible line, one largeHeight per line.
      this.cursorY = (this.scrollLine - this.scrollTop) * largeHeight;
      if (this.newlineMode) {
         g.drawImage(this.enterIcon, 4 + this.caretX, barY + gap + this.cursorY, Graphics.TOP | Graphics.LEFT);
         this.caretX += this.enterIcon.getWidth();
      }

   }

   /**
    * Replaces the whole text with the given string after deactivating the host's command router,
    * then rescans markers and counts and lays out. Returns true when a keyword suggestion was
    * shown.
    */
   public final boolean appendText(String text) {
      this.host.commandRouter.deactivate();
      this.clearAll();
      this.buffer.append(text);
      this.textLength = this.buffer.length();
      String content = this.buffer.toString();
      this.rebuildMarkers();
      this.wideCount = countCharUnits(content);
      this.euroCount = countEuroChars(content);
      this.relayout(true);
      if (this.trySuggestion()) {
         return true;
      } else {
         return false;
      }
   }

   public final void alignScrollToPage() {
      this.scrollTop = this.lineIndexOfCaret() / ((this.host.teaserOff ? this.scrollPad : 0) + this.linesPerPage) * ((this.host.teaserOff ? this.scrollPad : 0) + this.linesPerPage);
      this.scrollLine = this.scrollTop;
      this.caretPos = this.lineStartOffset(this.scrollLine);
   }

   /**
    * Tints the enter icon again, for use after host.textColour changes.
    */
   public final void reloadEnterIcon() {
      this.enterIcon = this.loadEnterIcon();
   }

   /**
    * Shows a reply for a random word of the text that appears in the cached keyword list, unless a
    * suggestion was already shown or the teaser is off. Words are split on space, period, comma,
    * question mark and exclamation mark. It does not set suggestionShown itself.
    */
   private boolean trySuggestion() {
      if (!this.suggestionShown && !this.host.teaserOff) {
         String text = this.buffer.toString();
         String separators = " .,?!";
         String keywords;
         if (!text.trim().equals("") && !(keywords = AppUtils.cache.keywordList().toLowerCase()).equals("")) {
            String[] words = AppUtils.splitAll(text.trim() + " ", separators);
            int count = words.length;
            Vector matches = new Vector();

            for(int index = 0; index < count; ++index) {
               // A word matches only where the lowercased list holds it with a space on each side.
               if (keywords.indexOf(" " + words[index].trim().toLowerCase() + " ") >= 0) {
                  matches.addElement(words[index]);
               }
            }

            if (matches.size() > 0) {
               Random random = new Random();
               int choice = random.nextInt(matches.size());
               String reply;
               if (!(reply = AppUtils.cache.lookupKeyword((String)matches.elementAt(choice), this.host.teaser.isBundled())).equals("")) {
                  this.host.onTextInput(reply);
                  this.host.teaser.recordWord((String)matches.elementAt(choice));
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * When the TextBox's Back command fires, stops the limit timer and copies the TextBox text and
    * caret into the editor. It then recounts, rebuilds markers, lays out fully and shows the host
    * canvas again.
    */
   public final void commandAction(Command c, Displayable d) {
      if (c == this.okCommand) {
         if (this.limitTimer != null && this.limitTask != null) {
            this.limitTask.cancel();
            this.limitTimer.cancel();
            this.limitTimer = null;
            this.limitTask = null;
         }

         this.buffer.delete(0, this.textLength);
         this.buffer.append(this.textBox.getString());
         this.caretPos = this.textBox.getCaretPosition();
         this.textLength = this.buffer.length();
         // The caret is clamped so it never points past the copied text.
         if (this.caretPos > this.textLength) {
            this.caretPos = this.textLength;
         }

         this.scrollLine = 0;
         String text = this.buffer.toString();
         this.wideCount = countCharUnits(text);
         this.euroCount = countEuroChars(text);
         this.rebuildMarkers();
         this.relayout(true);
         ++this.host.redrawCount;
         this.host.setDisplay(this.host);
      }

   }

   /**
    * Finds every occurrence of each smiley text and each ASCII emoticon of the subset, and records
    * non-overlapping runs as markers. Patterns are tried in array order, so an earlier pattern
    * that already covers a match position wins over a later one.
    */
   private void rebuildMarkers() {
      this.markerPositions.removeAllElements();
      this.markerLengths.removeAllElements();
      int smileyCount = AppUtils.smileyTexts.length;
      int extraCount = AppUtils.asciiEmoticonsSubset.length;
      int total;
      String[] patterns = new String[total = smileyCount + extraCount];
      System.arraycopy(AppUtils.smileyTexts, 0, patterns, 0, smileyCount);
      System.arraycopy(AppUtils.asciiEmoticonsSubset, 0, patterns, smileyCount, extraCount);
      String text = this.buffer.toString();

      for(int pattern = 0; pattern < total; ++pattern) {
         int found = 0;
         int from = 0;

         while(found >= 0) {
            if ((found = text.indexOf(patterns[pattern], from)) >= 0) {
               int patternLength = patterns[pattern].length();
               int size = this.markerPositions.size();
               boolean add = true;

               // skip matches inside an existing marker, replace markers that start inside this match
               for(int index = 0; index < size; ++index) {
                  int start = Integer.parseInt(String.valueOf(this.markerPositions.elementAt(index)));
                  int span = Integer.parseInt(String.valueOf(this.markerLengths.elementAt(index)));
                  // A match starting inside an existing marker is ignored. For example, a marker
                  // at 5 of length 2 covers 5 and 6.
                  if (found >= start && found <= start + span - 1) {
                     add = false;
                     break;
                  }

                  // An existing marker that starts inside this match is replaced by it. For
                  // example, a marker at 6 of length 2 gives way to a 3-character match at 5. Only
                  // the first such marker is removed.
                  if (start >= found && start <= found + patternLength - 1) {
                     this.markerPositions.removeElementAt(index);
                     this.markerLengths.removeElementAt(index);
                     break;
                  }
               }

               if (add) {
                  this.addMarker(found, patterns[pattern].length());
               }

               // The search continues after the match, so overlapping occurrences of the same
               // pattern are not counted.
               from = found + patterns[pattern].length();
            }
         }
      }

   }

   /**
    * Counts characters that switch the editor to the smaller limit: every character above 255
    * except code 8364, plus characters up to 255 whose decimal code appears in the #-delimited
    * list.
    */
   private static short countCharUnits(String s) {
      short units = 0;

      for(int index = 0; index < s.length(); ++index) {
         char c;
         if ((c = s.charAt(index)) > 255 && c != 8364) {
            ++units;
         } else if (c <= 255) {
            String code = String.valueOf((int)c);
            if ("#225#226#227#231#234#235#237#238#239#240#243#244#245#250#251#253#254#192#193#194#195#200#202#203#204#205#206#207#208#210#211#212#213#217#218#219#221#".indexOf("#" + code + "#") >= 0) {
               ++units;
            }
         }
      }

      return units;
   }

   /**
    * Counts characters with code 8364; the limit checks add this count to the length, so each such
    * character costs two.
    */
   private static short countEuroChars(String s) {
      short count = 0;
      int from = 0;

      while(s.indexOf(8364, from) >= 0) {
         from = s.indexOf(8364, from) + 1;
         ++count;
      }

      return count;
   }

   /**
    * Selects the whole text with the caret at its end, anchored at 0.
    */
   public final void startSelection() {
      this.selecting = true;
      this.caretPos = this.textLength;
      this.selectionStart = 0;
      this.selectionAnchor = 0;
      this.selectionEnd = this.caretPos;
      this.relayout(true);
   }

   /**
    * Fills the highlight rectangle under selected text in the fixed highlight colour.
    */
   private static void fillHighlight(Graphics g, int x, int y, int width, int height) {
      g.setColor(11458559);
      g.fillRect(x, y, width, height);
   }

   /**
    * Starts a selection of one unit at the caret: the last character or marker when the caret is
    * at the end, anchored at the end, or else the next character or marker, anchored at its start.
    * The blink timer stops while selecting.
    */
   public final void extendSelection() {
      this.cancelCursorTimer();
      this.selectionAnchor = this.caretPos;
      if (this.selectionAnchor == this.textLength) {
         this.selectionEnd = this.selectionAnchor;
         int span;
         if ((span = this.findCharSpan()) == -1) {
            this.selectionStart = this.selectionAnchor - 1;
            --this.caretPos;
         } else {
            this.selectionStart = this.selectionAnchor - span;
            this.caretPos -= span;
         }
      } else {
         this.selectionStart = this.selectionAnchor;
         if (this.markerLength(this.selectionStart) != 0) {
            this.selectionEnd = this.selectionStart + this.markerLength(this.selectionStart);
            this.caretPos = this.selectionEnd;
         } else {
            this.selectionEnd = this.selectionStart + 1;
            ++this.caretPos;
         }
      }

      this.selecting = true;
   }

   /**
    * Moves the non-anchor end to the caret and swaps the ends if they cross. For example, with the
    * anchor and start at 5, end 6, and the caret moving to 3, the end becomes 3, the swap gives 3
    * to 5, and start now follows the caret.
    */
   private void normalizeSelection() {
      if (this.selectionStart == this.selectionAnchor) {
         this.selectionEnd = this.caretPos;
      } else {
         this.selectionStart = this.caretPos;
      }

      if (this.selectionEnd < this.selectionStart) {
         // XOR swap of selectionStart and selectionEnd.
         this.selectionEnd ^= this.selectionStart;
         this.selectionStart ^= this.selectionEnd;
         this.selectionEnd ^= this.selectionStart;
      }

   }

   /**
    * Opens the selection popup with cut, plus paste when text was captured earlier; at most 5 rows
    * are visible.
    */
   private void showOptionMenu() {
      if (this.popupMenu == null) {
         this.popupMenu = new ScrollMenu();
      }

      String[] items = new String[this.hasSelectedText() ? 2 : 1];
      items[0] = UiStrings.cutMarked[this.languageIndex];
      if (this.hasSelectedText()) {
         items[1] = UiStrings.paste[this.languageIndex];
      }

      this.popupMenu.setItems(items, false, items.length > 5 ? 5 : items.length);
      ScrollMenu.setLabels("", UiStrings.select[this.languageIndex], UiStrings.cancel[this.languageIndex]);
      this.popupMenu.setListVisible(true);
      this.menuBgDirty = true;
      ++this.host.redrawCount;
      this.host.requestRepaint();
   }

   /**
    * Builds the history command menu: reply only when the first recipient contains only '+' and
    * digits, then forward, delete, delete all, an optional teaser entry with sub-items, and exit.
    * Opening it from state 2 records returnToTeaser and switches to state 1.
    */
   public final void showCommandMenu() {
      if (this.commandMenu == null) {
         this.commandMenu = new ScrollMenu();
      }

      Vector items = new Vector();
      String number = this.host.alertPanel.recipients()[0];
      boolean numeric = true;
      boolean hasTeaser = false;
      int teaserIndex = 0;

      for(int index = 0; index < number.length(); ++index) {
         if (number.charAt(index) != '+' && !Character.isDigit(number.charAt(index))) {
            numeric = false;
         }
      }

      if (numeric) {
         items.addElement(UiStrings.reply[this.languageIndex]);
      }

      items.addElement(UiStrings.forward[this.languageIndex]);
      items.addElement(UiStrings.delete[this.languageIndex]);
      items.addElement(UiStrings.deleteAll[this.languageIndex]);
      // The teaser entry appears with the teaser off in state 1 (its only sub-item turns the
      // teaser on) or with the teaser on in state 2 (full teaser menu).
      if (this.host.teaserOff && this.host.screenState == 1 || this.host.screenState == 2 && !this.host.teaserOff) {
         teaserIndex = items.size();
         items.addElement(UiStrings.teaser[this.languageIndex]);
         hasTeaser = true;
      }

      items.addElement(UiStrings.exit[this.languageIndex]);
      String[] labels = new String[items.size()];

      for(int index = 0; index < labels.length; ++index) {
         labels[index] = items.elementAt(index).toString();
      }

      this.commandMenu.setItems(labels, hasTeaser, labels.length > 5 ? 5 : labels.length);
      if (hasTeaser) {
         if (this.host.screenState == 1) {
            String[] subItems = new String[]{UiStrings.enableTeaser[this.languageIndex]};
            this.commandMenu.setSubItems(subItems, teaserIndex);
         } else {
            this.commandMenu.setSubItems(UiStrings.teaserMenu[this.languageIndex], teaserIndex);
         }
      }

      ScrollMenu.setLabels("", UiStrings.select[this.languageIndex], UiStrings.cancel[this.languageIndex]);
      this.commandMenu.setListVisible(true);
      this.menuBgDirty = true;
      if (this.host.screenState == 2) {
         this.returnToTeaser = true;
         this.host.setScreenState(1);
      }

      this.host.requestRepaint();
   }

   /**
    * Copies the selected range; it needs selectionStart <= selectionEnd within the buffer.
    */
   private void captureSelectedText() {
      this.selectedText = this.buffer.toString().substring(this.selectionStart, this.selectionEnd);
   }

   public final boolean hasSelectedText() {
      return !this.selectedText.equals("");
   }

   /**
    * Ends selection mode without clearing selectedText, so it can still be pasted.
    */
   private void clearSelection() {
      this.selecting = false;
      ++this.host.redrawCount;
      this.host.requestRepaint();
   }

   private void closePopup() {
      this.popupMenu.reset();
      ++this.host.redrawCount;
      this.host.requestRepaint();
   }

   /**
    * Runs the popup choice. Cut captures the range before deleteRange removes it. Paste replaces
    * the range with the captured text through insertTextDirect, so markers are rebuilt. A third
    * label only leaves selection mode.
    */
   private void handlePopupChoice() {
      String item;
      if ((item = this.popupMenu.getSelectedItem()).equals(UiStrings.cutMarked[this.languageIndex])) {
         this.selecting = false;
         this.captureSelectedText();
         this.deleteRange(this.selectionStart, this.selectionEnd);
         this.closePopup();
      } else if (item.equals(UiStrings.exitMarked[this.languageIndex])) {
         this.selecting = false;
         this.closePopup();
      } else if (item.equals(UiStrings.paste[this.languageIndex])) {
         this.deleteRange(this.selectionStart, this.selectionEnd);
         this.insertTextDirect(this.selectedText);
         this.selecting = false;
         this.closePopup();
      }

   }

   protected final boolean isPopupShown() {
      if (this.popupMenu == null) {
         return false;
      } else {
         return this.popupMenu.listVisible;
      }
   }

   protected final boolean isCommandMenuShown() {
      if (this.commandMenu == null) {
         return false;
      } else {
         return this.commandMenu.listVisible;
      }
   }

   /**
    * Compares textLength alone with the limit less 4, whatever sendColourInfo is.
    */
   public final boolean isFull() {
      return this.textLength >= (this.wideCount > 0 ? 198 : 456) - 4;
   }

   /**
    * Sizes the scroll thumb for the track height, which grows by the bar area with the teaser off.
    * In history mode the thumb is one page of the track; otherwise it is one scroll position, with
    * a minimum of a fifteenth of the track.
    */
   public final void recalcMetrics() {
      if (this.historyMode) {
         if (this.host.teaserOff) {
            this.viewHeight = contentHeight + barHeight + 2 - 5;
         } else {
            this.viewHeight = contentHeight - 5;
         }

         int lines = this.lastLineIndex() + 1;
         // Pages are rounded up; for example, 13 lines with 6-line pages give 3 pages, and a
         // viewHeight of 95 gives a thumb of 31 with 2 leftover pixels.
         this.pageCount = lines / (this.host.teaserOff ? this.linesPerPage + this.scrollPad : this.linesPerPage) + (lines % (this.host.teaserOff ? this.linesPerPage + this.scrollPad : this.linesPerPage) == 0 ? 0 : 1);
         this.thumbHeight = this.thumbStep = this.viewHeight / this.pageCount;
         this.leftoverPixels = this.viewHeight % this.pageCount;
         this.thumbAtMinimum = false;
      } else {
         if (this.host.teaserOff) {
            this.viewHeight = contentHeight + barHeight + 2 - 5;
         } else {
            this.viewHeight = contentHeight - 5;
         }

         this.thumbAtMinimum = false;
         // Same position count as in paint. For example, a viewHeight of 150 over 20 positions
         // gives a thumbStep of 7, below 150 / 15 = 10, so the thumb grows to 10 and
         // thumbAtMinimum is set.
         int scrollLines = this.totalLines < this.linesPerPage + (this.host.teaserOff ? this.scrollPad : 0) ? 1 : this.totalLines - this.linesPerPage - (this.host.teaserOff ? this.scrollPad : 0) + 1;
         this.thumbHeight = this.thumbStep = this.viewHeight / scrollLines;
         this.leftoverPixels = this.viewHeight % scrollLines;
         // The thumb is never shorter than 1/15 of the track. thumbAtMinimum then tells paint to
         // pin the thumb to the bottom at the last position.
         if (this.thumbHeight < this.viewHeight / 15) {
            this.thumbAtMinimum = true;
            this.thumbHeight = this.viewHeight / 15;
         }
      }

   }

   /**
    * Inserts the marker before the first one with a larger position, or appends it, keeping both
    * vectors in ascending order and aligned.
    */
   private void addMarker(int position, int length) {
      int size = this.markerPositions.size();
      String positionText = String.valueOf(position);
      String lengthText = String.valueOf(length);

      int index;
      for(index = 0; index < size; ++index) {
         if (position < Integer.parseInt(String.valueOf(this.markerPositions.elementAt(index)))) {
            this.markerPositions.insertElementAt(positionText, index);
            this.markerLengths.insertElementAt(lengthText, index);
            break;
         }
      }

      if (index == size) {
         this.markerPositions.addElement(positionText);
         this.markerLengths.addElement(lengthText);
      }

   }

   /**
    * Length of the marker starting exactly at position, or 0 if none starts there; other positions
    * inside a marker also give 0.
    */
   private int markerLength(int position) {
      String positionText = String.valueOf(position);
      int size = this.markerPositions.size();

      for(int index = 0; index < size; ++index) {
         if (positionText.equals(this.markerPositions.elementAt(index))) {
            return Integer.parseInt(String.valueOf(this.markerLengths.elementAt(index)));
         }
      }

      return 0;
   }

   /**
    * Removes the marker that starts at position, if any, from both vectors.
    */
   private void deleteMarker(int position) {
      String positionText = String.valueOf(position);
      int size = this.markerPositions.size();

      for(int index = 0; index < size; ++index) {
         if (positionText.equals(this.markerPositions.elementAt(index))) {
            this.markerPositions.removeElementAt(index);
            this.markerLengths.removeElementAt(index);
            break;
         }
      }

   }

   /**
    * Moves every marker at or after fromIndex by amount, forward or back; markers before it stay
    * put.
    */
   private void shiftMarkers(int fromIndex, boolean forward, int amount) {
      int size = this.markerPositions.size();
      if (forward) {
         for(int index = 0; index < size; ++index) {
            int position = Integer.parseInt(String.valueOf(this.markerPositions.elementAt(index)));
            if (fromIndex <= position) {
               this.markerPositions.setElementAt(position + amount + "", index);
            }
         }
      } else {
         for(int index = 0; index < size; ++index) {
            int position = Integer.parseInt(String.valueOf(this.markerPositions.elementAt(index)));
            if (fromIndex <= position) {
               this.markerPositions.setElementAt(position - amount + "", index);
            }
         }
      }

   }

   /**
    * Opens the emoticon picker unless it is already open or a selection is active. The picker is
    * created on first use, and later openings reset its selection and layout.
    */
   public final void showEmoticons() {
      if (!this.emoticonMode && !this.selecting) {
         if (this.emoticonPicker == null) {
            this.emoticonPicker = new EmoticonPicker(this.keyNames, this.keyLabels, "", ".png", punctuation, false, UiStrings.symbols[this.languageIndex]);
         } else {
            this.emoticonPicker.selected = 0;
            this.emoticonPicker.needsLayout = true;
         }

         this.emoticonMode = true;
      }
   }

   /**
    * Reads the Nokia modifier property as an integer; Integer.parseInt throws if the property is
    * absent or not numeric. Each modifier name is added when all bits of its mask are set, and
    * only the exact strings "LSHIFT" and "FN" change the mode.
    */
   public final void updateModifiers() {
      this.modifierMask = Integer.parseInt(System.getProperty("com.nokia.key.modifier"));
      this.modifierKeys = "";
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 160) == 160 ? "LCTRL" : "");
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 192) == 192 ? "RCTRL" : "");
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 1280) == 1280 ? "LSHIFT" : "");
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 1536) == 1536 ? "RSHIFT" : "");
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 12288) == 12288 ? "FN" : "");
      this.modifierKeys = this.modifierKeys + ((this.modifierMask & 10240) == 10240 ? "CHR" : "");
      // First shift press: a one-shot case toggle (0 to 3, 1 to 4, 3 to 0) that updateCase undoes
      // after one character. Second press: locks the case opposite to the saved mode and resets
      // shiftState to 0.
      if (this.modifierKeys.equals("LSHIFT")) {
         if (this.inputMode != 2) {
            if (this.shiftState == 0) {
               this.savedInputMode = this.inputMode;
            }

            if (this.shiftState >= 2) {
               this.shiftState = 0;
               this.inputMode = this.savedInputMode;
            } else {
               ++this.shiftState;
               if (this.shiftState == 1) {
                  if (this.inputMode == 0) {
                     this.inputMode = 3;
                  } else if (this.inputMode == 1) {
                     this.inputMode = 4;
                  } else if (this.inputMode == 3) {
                     this.inputMode = 0;
                  }
               } else if (this.shiftState == 2) {
                  if (this.savedInputMode == 0) {
                     this.inputMode = 1;
                  } else if (this.savedInputMode == 1) {
                     this.inputMode = 0;
                  } else if (this.savedInputMode == 3) {
                     this.inputMode = 0;
                  }

                  this.shiftState = 0;
               }
            }
         }
      } else if (this.modifierKeys.equals("FN")) {
         if (this.fnState == 0) {
            this.savedInputMode = this.inputMode;
         }

         if (this.fnState < 2) {
            ++this.fnState;
            this.inputMode = 2;
         } else {
            this.fnState = 0;
            this.inputMode = 0;
         }
      }

   }

   /**
    * Arms a one-shot shift with the same case toggle as the first shift press in updateModifiers;
    * mode 2 is left alone.
    */
   public final void armShift(int key) {
      if (this.inputMode != 2) {
         this.shiftState = 1;
         this.savedInputMode = this.inputMode;
         if (this.inputMode == 0) {
            this.inputMode = 3;
         } else if (this.inputMode == 1) {
            this.inputMode = 4;
         } else if (this.inputMode == 3) {
            this.inputMode = 0;
         }
      }

   }

   public final void setLocked(boolean value) {
      this.locked = value;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   /**
    * Steps the mode 0 to 3 to 1 to 0; modes 2 and 4 are left unchanged.
    */
   public final void cycleInputMode() {
      if (this.inputMode != 2) {
         if (this.inputMode == 0) {
            this.inputMode = 3;
         } else if (this.inputMode == 1) {
            this.inputMode = 0;
         } else if (this.inputMode == 3) {
            this.inputMode = 1;
         }

      }
   }

   /**
    * Opens a full-screen TextBox on the current text with the current limit, placing its caret at
    * the editor's caret. A 2-second timer task runs while the box is shown, and commandAction
    * copies the text back.
    */
   private void openTextBoxEditor() {
      this.host.stopRepeat();
      if (this.textBox == null) {
         // The TextBox is created once with the largest size, then its maximum is set to the
         // current limit each time it opens.
         this.textBox = new TextBox("", "", 456, TextField.ANY);
         this.textBox.setMaxSize((this.wideCount > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0));
         this.textBox.addCommand(this.okCommand);
         this.textBox.setCommandListener(this);
         Ticker ticker = new Ticker(UiStrings.startTyping[this.languageIndex]);
         this.textBox.setTicker(ticker);
      }

      this.textBox.setMaxSize((this.wideCount > 0 ? 198 : 456) - (this.host.sendColourInfo == 1 ? 4 : 0));
      this.textBox.setString(this.buffer.toString());
      // The caret trick is skipped when the text is already at the limit, because inserting even
      // one character into a full TextBox throws.
      if (this.wideCount > 0 && this.textLength != 198 - (this.host.sendColourInfo == 1 ? 4 : 0) || this.wideCount == 0 && this.textLength != 456 - (this.host.sendColourInfo == 1 ? 4 : 0)) {
         // places the text box caret at the editor's caret position
         this.textBox.insert("a", this.caretPos);
         this.textBox.delete(this.caretPos, 1);
      }

      this.host.setDisplay(this.textBox);
      if (this.limitTimer == null && this.limitTask == null) {
         this.limitTimer = new Timer();
         this.limitTask = new TextBoxLimitTask(this);
         // Every 2 seconds the limit task can act on the text box while it is shown.
         this.limitTimer.schedule(this.limitTask, 2000L, 2000L);
      }

   }

   /**
    * Loads the enter icon and recolours every pixel that differs from the top-left pixel to
    * host.textColour, then scales it to a fontHeight square. It returns null if loading or scaling
    * fails.
    */
   private Image loadEnterIcon() {
      try {
         Image image = Image.createImage("/enter.png");
         int width = image.getWidth();
         int height = image.getHeight();
         int[] pixels = new int[width * height];
         image.getRGB(pixels, 0, width, 0, 0, width, height);
         int background = pixels[0];

         for(int index = 0; index < image.getWidth() * image.getHeight(); ++index) {
            if (pixels[index] != background) {
               // -16777216 supplies the alpha byte that createRGBImage reads when processAlpha is
               // true, so tinted pixels are opaque.
               pixels[index] = -16777216 + this.host.textColour;
            }
         }

         Image tinted = Image.createRGBImage(pixels, width, height, true);
         return this.scaleImage(tinted, this.fontHeight, this.fontHeight);
      } catch (Exception e) {
         return null;
      }
   }

   // accessors used by the timer tasks

   static MainCanvas hostOf(MessageEditor editor) {
      return editor.host;
   }

   static boolean isPendingKey(MessageEditor editor) {
      return editor.pendingKey;
   }

   static int keyIndexOf(MessageEditor editor) {
      return editor.keyIndex;
   }

   static void suggestWordBeforeCaret(MessageEditor editor) {
      // Needs a character before the caret; at caret 0 the substring below would throw on the timer thread.
      if (editor.caretPos >= 1 && !editor.suggestionShown && !editor.host.teaserOff) {
         int wordStart = -1;

         // The scan starts two before the caret, skipping the separator just typed, and stops at
         // the nearest earlier separator. For example, with "say hi." and the caret at 7, the
         // space at 3 gives the word "hi".
         for(int index = editor.caretPos - 2; index >= 0; --index) {
            if (editor.buffer.charAt(index) == ' ' || editor.buffer.charAt(index) == '.' || editor.buffer.charAt(index) == ',' || editor.buffer.charAt(index) == '?' || editor.buffer.charAt(index) == '!') {
               wordStart = index;
               break;
            }
         }

         ++wordStart;
         String word = editor.buffer.toString().substring(wordStart, editor.caretPos - 1);
         String reply;
         if (!(reply = AppUtils.cache.lookupKeyword(word, editor.host.teaser.isBundled())).equals("")) {
            editor.suggestionShown = true;
            editor.host.onTextInput(reply);
            editor.host.teaser.recordWord(word);
         }
      }
   }

   /**
    * Sets keyIndex to 0 and returns 0.
    */
   static int resetKeyIndex(MessageEditor editor, int value) {
      editor.keyIndex = 0;
      return 0;
   }

   /**
    * Sets pendingKey to true and returns true, so the next digit starts a new character.
    */
   static boolean markPendingKey(MessageEditor editor, boolean value) {
      editor.pendingKey = true;
      return true;
   }

   static boolean isNewlineMode(MessageEditor editor) {
      return editor.newlineMode;
   }

   /**
    * Sets newlineMode to false and returns false.
    */
   static boolean clearNewlineMode(MessageEditor editor, boolean value) {
      editor.newlineMode = false;
      return false;
   }

   /**
    * Runs a partial relayout from one line above the caret line.
    */
   static void relayoutPartial(MessageEditor editor, boolean value) {
      editor.relayout(false);
   }

   static boolean isCursorVisible(MessageEditor editor) {
      return editor.cursorVisible;
   }

   static boolean setCursorVisible(MessageEditor editor, boolean cursorVisible) {
      editor.cursorVisible = cursorVisible;
      return cursorVisible;
   }

   static TextBox textBoxOf(MessageEditor editor) {
      return editor.textBox;
   }

   static short setWideCount(MessageEditor editor, short wideCount) {
      editor.wideCount = wideCount;
      return wideCount;
   }

   static short unitsOf(MessageEditor editor, String text) {
      return countCharUnits(text);
   }

   static short setEuroCount(MessageEditor editor, short euroCount) {
      editor.euroCount = euroCount;
      return euroCount;
   }

   static short eurosOf(MessageEditor editor, String text) {
      return countEuroChars(text);
   }

   static short wideCountOf(MessageEditor editor) {
      return editor.wideCount;
   }
}
