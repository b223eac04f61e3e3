package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One-line text field: the phone book's search line. Keypad digits type letters by multi-tap, with
 * the letters of the message editor's keys.
 */
public final class InputField extends ScreenLayout {
   private MainCanvas host;
   private StringBuffer text;
   private int width;
   private byte mode;
   private int x;
   private int y;
   private int margin = 0;
   private int caret;
   private int key = -1;
   private int lastKey = -1;
   private int keyIndex = 0;
   private long keyTime = 0L;
   private boolean visible = false;
   private boolean paused = false;

   public InputField(MainCanvas host, String text, int width, int mode, int x, int y) {
      this.host = host;
      this.text = new StringBuffer(text);
      this.caret = this.text.length();
      this.width = width;
      this.mode = (byte)mode;
      this.x = x;
      this.y = y;
   }

   public final void setMargin(int margin) {
      this.margin = margin;
   }

   public final int length() {
      return this.text.length();
   }

   public final String getText() {
      return this.text.toString();
   }

   public final void setText(String text) {
      this.text = new StringBuffer(text);
      this.caret = this.text.length();
      this.lastKey = -1;
   }

   public final void clear() {
      this.setText("");
      this.key = -1;
   }

   /**
    * Takes a keypad digit; commit applies it.
    */
   public final void appendKey(int keyCode) {
      this.key = keyCode;
   }

   /**
    * The same key again within a second replaces the character before the caret with the next
    * letter on that key; any other key adds a new character.
    */
   public final void commit() {
      if (this.key >= Canvas.KEY_NUM0 && this.key <= Canvas.KEY_NUM9) {
         char[] letters = this.host.composer.keyChars[this.key - Canvas.KEY_NUM0];
         long now = System.currentTimeMillis();
         if (this.key == this.lastKey && now - this.keyTime < 1000L && this.caret > 0) {
            this.keyIndex = (this.keyIndex + 1) % letters.length;
            this.text.setCharAt(this.caret - 1, letters[this.keyIndex]);
         } else {
            this.keyIndex = 0;
            this.text.insert(this.caret++, letters[0]);
         }

         this.lastKey = this.key;
         this.keyTime = now;
      }

      this.key = -1;
   }

   public final void appendChar(int ch) {
      this.text.insert(this.caret++, (char)ch);
      this.lastKey = -1;
   }

   public final void deleteChar() {
      if (this.caret > 0) {
         this.text.deleteCharAt(--this.caret);
      }

      this.lastKey = -1;
   }

   /**
    * -3 moves the caret left, -4 right.
    */
   public final void moveCursor(int keyCode) {
      if (keyCode == -3 && this.caret > 0) {
         --this.caret;
      } else if (keyCode == -4 && this.caret < this.text.length()) {
         ++this.caret;
      }

      this.lastKey = -1;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final void setY(int y) {
      this.y = y;
   }

   public final int getHeight() {
      return this.lineHeight + 6;
   }

   public final void paint(Graphics g) {
      if (this.visible) {
         g.setColor(16777215);
         g.fillRect(this.x, this.y, this.width, this.getHeight());
         g.setColor(0);
         g.drawRect(this.x, this.y, this.width - 1, this.getHeight() - 1);
         g.setFont(this.regularFont);
         g.drawString(this.text.toString(), this.x + this.margin, this.y + 3, Graphics.TOP | Graphics.LEFT);
         if (!this.paused) {
            int caretX = this.x + this.margin + this.regularFont.stringWidth(this.text.toString().substring(0, this.caret));
            g.drawLine(caretX, this.y + 3, caretX, this.y + 3 + this.lineHeight);
         }
      }
   }

   // Accessors used by UpdateTask, which nothing schedules
   static int getPendingCount(InputField f) { return f.key < 0 ? 0 : 1; }
   static void flushPending(InputField f) { f.commit(); }
   static void commit(InputField f) { f.commit(); }
   static void setActive(InputField f, boolean active) { f.paused = !active; }
   static void setPhase(InputField f, byte phase) { f.keyIndex = phase; }
   static void setMode(InputField f, byte mode) { f.mode = mode; }
   static int getLimit(InputField f) { return f.text.length(); }
   static int getThreshold(InputField f) { return f.width; }
   static boolean isReady(InputField f) { return f.lastKey >= 0; }
   static void finish(InputField f) { f.lastKey = -1; }
   static void setFlag(InputField f, boolean flag) { f.key = flag ? f.key : -1; }
   static boolean isPaused(InputField f) { return f.paused; }
   static void setPaused(InputField f, boolean paused) { f.paused = paused; }
   static SyncManager getSyncManager(InputField f) { return f.host.syncManager; }
}
