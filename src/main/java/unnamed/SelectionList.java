package unnamed;

import java.util.Vector;

/**
 * The phone book's contacts: names in items and their numbers ("n1&n2&") in values, index-aligned.
 * An index into both is a slot. Each slot has a mark (1 = marked), and filter keeps the slots whose
 * name matches the search text.
 */
public final class SelectionList {
   public Vector items = new Vector();
   public Vector values = new Vector();
   private int[] marks = new int[0];
   private int[] matches = new int[0];
   private boolean changed = false;

   public final void addItem(String name) {
      this.items.addElement(name);
      this.changed = true;
   }

   public final void setItems(Vector names, Vector numbers) {
      this.items = names;
      this.values = numbers;
      this.changed = false;
   }

   public final void initMarks() {
      this.marks = new int[this.items.size()];
      this.resetFilter();
   }

   public final void clear() {
      this.items.removeAllElements();
      this.values.removeAllElements();
      this.initMarks();
      this.changed = false;
   }

   public final String getName(int slot) {
      return (String)this.items.elementAt(slot);
   }

   public final String getNumbers(int slot) {
      return (String)this.values.elementAt(slot);
   }

   public final void removeItemAt(int slot) {
      this.items.removeElementAt(slot);
   }

   public final void removeValueAt(int slot) {
      this.values.removeElementAt(slot);
   }

   public final boolean hasChanged() {
      return this.changed;
   }

   /**
    * Keeps the slots whose name starts with text, ignoring case, and returns how many there are.
    */
   public final int filter(String text) {
      String prefix = text.toLowerCase();
      int[] found = new int[this.items.size()];
      int count = 0;

      for(int slot = 0; slot < found.length; ++slot) {
         if(this.getName(slot).toLowerCase().startsWith(prefix)) {
            found[count++] = slot;
         }
      }

      this.matches = new int[count];
      System.arraycopy(found, 0, this.matches, 0, count);
      return count;
   }

   public final void resetFilter() {
      this.matches = new int[0];
   }

   /**
    * The slot shown at position pos: pos itself without a filter, else the pos-th match. The screen
    * asks for its current row even when nothing matches; it then gets pos and draws no row.
    */
   public final int itemAt(int pos, int filterLength) {
      return filterLength == 0 || pos >= this.matches.length ? pos : this.matches[pos];
   }

   /**
    * The screen paints the imported rows while they are sorted, before initMarks: those have no
    * mark yet.
    */
   public final int getMark(int slot) {
      return slot < this.marks.length ? this.marks[slot] : 0;
   }

   public final void toggleMark(int slot) {
      this.marks[slot] = 1 - this.marks[slot];
   }

   public final boolean hasMarked() {
      return this.markedCount() > 0;
   }

   public final int markedCount() {
      int count = 0;

      for(int slot = 0; slot < this.marks.length; ++slot) {
         count += this.marks[slot];
      }

      return count;
   }

   public final void markAll() {
      this.setAll(1);
   }

   public final void unmarkAll() {
      this.setAll(0);
   }

   private void setAll(int mark) {
      for(int slot = 0; slot < this.marks.length; ++slot) {
         this.marks[slot] = mark;
      }
   }

   public final void markAllFiltered() {
      for(int i = 0; i < this.matches.length; ++i) {
         this.marks[this.matches[i]] = 1;
      }
   }

   public final void unmarkAllFiltered() {
      for(int i = 0; i < this.matches.length; ++i) {
         this.marks[this.matches[i]] = 0;
      }
   }

   /**
    * Where the list scrolls back to: the top.
    */
   public final int restoreIndex(boolean searchActive, int itemCount, int filterLength) {
      return 0;
   }
}
