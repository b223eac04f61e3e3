/*
 * Runs the contact picker behind the recipient field, keeping names in itemList.items and numbers
 * in itemList.values at matching indexes; contacts read from the PIM get their numbers joined with
 * an & after each one. startLoading runs a ContactImporter on a new thread, and importContacts
 * either reads the PhoneBook store or walks the device PIM lists, sorts them by name and rewrites
 * the store. Typed text narrows the list through SelectionList.filter. itemCount, pageStart and
 * selectedIndex then index the filtered view, which itemAt maps back to underlying slots. Choosing
 * contacts calls collectSelected and then resolveNumbers. That step can stop at a number popup
 * until the select or skip key resumes it, and it ends by handing names and numbers to the owner's
 * recipientField.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.rms.RecordStore;

/**
 * Phone book picker: loads contacts from the device PIM or the "PhoneBook" record store cache,
 * filters them by typed text, lets the user mark entries and passes the chosen names and numbers
 * to the owner's recipientField. The state field drives both painting and key handling: 1 list, 2
 * options menu, 3 number choice popup, 4 symbol picker, 5 message box.
 */
public final class PhoneBookScreen extends PagedList {
   /**
    * Read once at construction, so every label lookup in this screen uses the language that was
    * active when the screen was built.
    */
   private final int languageId = Midlet.languageID;
   /**
    * Parallel to keyChars and handed to the symbol picker: the label "space" pairs with ' ' and
    * "enter" pairs with '\n'.
    */
   private final String[] keyNames = new String[]{"space", "enter"};
   private final String[] keyChars = new String[]{String.valueOf(' '), String.valueOf('\n')};
   private String[] resultNames;
   private String[] resultValues;
   private String[] menuItems;
   /**
    * Vertical padding that centres a check box averageCharWidth pixels square inside a row; for
    * example, rowHeight 30 and averageCharWidth 10 give 10.
    */
   private int checkboxOffset = 0;
   /**
    * Number of rows in the current view: the filter match count while text is typed, otherwise
    * totalCount.
    */
   private int itemCount = 0;
   private int totalCount = 0;
   /**
    * Position in selectedSlots and the result arrays of the next contact to resolve;
    * resolveNumbers continues from here, and resetView sets it back to 0.
    */
   private int resolveIndex = 0;
   private int[] selectedSlots;
   public boolean searchActive = false;
   /**
    * Stays true until importContacts finishes; while the list is empty, paintSelection shows the
    * copying message instead of the no-contacts message.
    */
   public boolean loading = true;
   public boolean suspended = false;
   public int state = 1;
   /**
    * Width used to centre the empty-list messages, kept 15 pixels short of the screen width and
    * recomputed in draw when the layout is dirty.
    */
   private int startX = 0;
   /**
    * Number of names in pimLists that importContacts opens; it is set through the static
    * accessors.
    */
   private int pimListCount = 0;
   /**
    * Kept in the range 1 to iconNames.length by the left and right keys when no search is active.
    */
   private int softKeyIndex = 1;
   private PagedList listPopup = null;
   private MainCanvas owner = null;
   private EmoticonPicker symbolPicker = null;
   private ScrollMenu menu = null;
   private RecordStore recordStore = null;
   private MessageBox messageBox = null;
   private Thread loadThread = null;
   private PIM pim = null;
   private String[] pimLists = null;
   private SelectionList itemList = null;
   private InputField inputField = null;
   private Image[] softKeyIcons = null;
   private String[] iconNames = new String[]{"/phone_book.png", "/facebook.png", "/twitter.png"};

   public PhoneBookScreen(MainCanvas screen) {
      super(UiStrings.names[Midlet.languageID], 0, 30);
      this.owner = screen;
      this.itemList = new SelectionList();
      this.inputField = new InputField(screen, "", this.screenWidth, 3, 0, 0);
      this.inputField.setMargin(15);
      // Example: rowHeight 30 and averageCharWidth 10 give (30 - 10) / 2 = 10 pixels above the
      // box.
      this.checkboxOffset = (this.rowHeight - this.averageCharWidth) / 2;
      this.startX = this.screenWidth - 15;
      // loading is still true from its initializer at this point. Without a cached store, the
      // owner shows an access prompt (dialog id 9) and no import starts here; with a cache,
      // startLoading(false) fills the list from it.
      if(this.loading) {
         if(!AppUtils.cache.hasStore("PhoneBook")) {
            this.owner.showDialog(UiStrings.information[this.languageId], UiStrings.contactAccessPrompt[this.languageId], "", UiStrings.ok[this.languageId], "", 9, false);
         } else {
            this.startLoading(false);
         }
      }

      // Each icon is scaled to titleHeight - 4 pixels high, keeping its width. If loading fails,
      // for example because a resource is missing, the exception is swallowed and the remaining
      // entries stay null.
      try {
         this.softKeyIcons = new Image[this.iconNames.length];

         for(int i = 0; i < this.softKeyIcons.length; ++i) {
            this.softKeyIcons[i] = Image.createImage(this.iconNames[i]);
            this.softKeyIcons[i] = this.scaleImage(this.softKeyIcons[i], this.softKeyIcons[i].getWidth(), titleHeight - 4);
         }
      } catch (Exception ignored) {
         ;
      }

   }

   public final void restoreScroll() {
      // restoreIndex receives the filter state and filter length so it can choose the row to show;
      // scrollToIndex then brings that row into view.
      this.scrollToIndex(this.itemList.restoreIndex(this.searchActive, this.itemCount, this.inputField.length()));
   }

   /**
    * Fills selectedSlots with the first count marked slots in slot order, then sizes the result
    * arrays to count. If fewer than count slots are marked, the tail of selectedSlots stays 0.
    */
   private void collectSelected(int count) {
      // index counts the slots found so far; the loop stops early once count of them are
      // collected.
      int index = 0;
      this.selectedSlots = new int[count];

      for(int slotIndex = 0; slotIndex < this.totalCount; ++slotIndex) {
         if(this.itemList.getMark(slotIndex) == 1) {
            this.selectedSlots[index] = slotIndex;
            ++index;
            if(index == count) {
               break;
            }
         }
      }

      // Both result arrays are sized to count, and resolveNumbers fills them at resolveIndex.
      this.resultNames = new String[count];
      this.resultValues = new String[count];
   }

   public final void startLoading(boolean forceReload) {
      // State 5 is set even when the screen is suspended, so the message box is painted in place
      // of the list.
      this.state = 5;
      if(!this.suspended) {
         if(this.loadThread != null) {
            this.loadThread = null;
         }

         // No rows are painted under the message box while the importer refills itemList.
         this.itemCount = 0;
         // When forceReload is false and a cached store exists, importContacts reads the cache
         // instead of the PIM lists.
         this.loadThread = new Thread(new ContactImporter(this, forceReload));
         this.loadThread.start();
      }

   }

   protected final void updateScrollBar() {
      if(this.scrollBar != null) {
         int trackHeight;
         if(this.searchActive) {
            // The input field takes up part of the track while a search is active, so its height
            // is subtracted as well.
            trackHeight = this.screenHeight - titleHeight - bottomBarHeight - this.inputField.getHeight();
         } else {
            trackHeight = this.screenHeight - titleHeight - bottomBarHeight;
         }

         // visibleRows and itemCount let the bar size its thumb to the filtered view rather than
         // to the full list.
         this.scrollBar.reset(trackHeight, this.visibleRows, this.itemCount);
      }

   }

   private void buildMenuItems() {
      // Menu set 0 is used when nothing is marked, set 1 when something is marked and the filter
      // matches rows, and set 2 when something is marked but the filter matches nothing.
      boolean hasChecked = this.itemList.hasMarked();
      int menuSetIndex;
      if(!hasChecked) {
         menuSetIndex = 0;
      } else if(hasChecked && this.itemCount > 0) {
         menuSetIndex = 1;
      } else {
         menuSetIndex = 2;
      }

      // One extra slot is reserved at the front for Add when contacts are marked during a search,
      // and the offset below shifts the other entries past it.
      this.menuItems = new String[UiStrings.contactMenus[this.languageId][menuSetIndex].length + (hasChecked && this.searchActive?1:0)];
      int offset = 0;
      if(hasChecked && this.searchActive) {
         this.menuItems[0] = UiStrings.add[this.languageId];
         ++offset;
      }

      for(int i = 0; i < UiStrings.contactMenus[this.languageId][menuSetIndex].length; ++i) {
         this.menuItems[i + offset] = UiStrings.contactMenus[this.languageId][menuSetIndex][i];
         // With filter text "ab" and matching rows, the entry becomes Mark all 'ab'. handleKey
         // matches these entries by prefix with indexOf(...) == 0, so the suffix does not stop the
         // match.
         if((this.menuItems[i + offset].equals(UiStrings.markAll[this.languageId]) || this.menuItems[i + offset].equals(UiStrings.unmarkAll[this.languageId])) && this.inputField.length() > 0 && this.itemCount > 0) {
            this.menuItems[i + offset] = (new StringBuffer()).append(this.menuItems[i + offset]).append(" \'").append(this.inputField.getText()).append("\'").toString();
         }
      }

   }

   /**
    * Resolves selectedSlots from resolveIndex up to maxCount. A contact with one number is taken
    * directly. At the first contact with more than one number the loop stops and fills listPopup,
    * and key handling in state 3 resumes it. When every slot is done, the collected results are
    * sent to the recipientField.
    */
   private void resolveNumbers(int maxCount) {
      while(this.resolveIndex < maxCount) {
         // Each slot's name and numbers are read through selectedSlots, so the results follow slot
         // order and not the order in which contacts were marked.
         String numbers = this.itemList.getNumbers(this.selectedSlots[this.resolveIndex]);
         String displayName = this.itemList.getName(this.selectedSlots[this.resolveIndex]);
         String allNumbers = String.valueOf(this.itemList.values.elementAt(this.selectedSlots[this.resolveIndex]));
         // The joined form ends every number with &. "123&" has one &, so its first and last
         // positions are equal, while "123&456&" has two, so they differ. A value with no & at all
         // gives -1 for both and is taken as a single number.
         boolean hasMultipleNumbers = allNumbers.indexOf("&") != allNumbers.lastIndexOf('&');
         if(!hasMultipleNumbers) {
            this.resultNames[this.resolveIndex] = displayName;
            // The last character of numbers, the trailing & of the joined form, is cut off.
            this.resultValues[this.resolveIndex] = numbers.substring(0, numbers.length() - 1);
            ++this.resolveIndex;
         } else {
            String[] numberParts = AppUtils.split(numbers, "&");
            if(this.listPopup == null) {
               // The popup is created once and reused. Its title carries the contact's name, which
               // state 3 in handleKey reads back as the result name.
               this.listPopup = new PagedList(displayName, 0, 10, numberParts);
            } else {
               this.listPopup.reset();
               this.listPopup.title = displayName;
               this.listPopup.setItems(numberParts);
            }
            break;
         }
      }

      // The hand-off happens only after every slot up to maxCount has a result. Contacts skipped
      // in the popup are passed on with empty strings.
      if(this.resolveIndex >= maxCount) {
         this.state = 1;
         this.owner.recipientField.setEntries(this.resultNames, this.resultValues);
      }

   }

   public final void importContacts(boolean forceReload) {
      // The cache path skips sorting: when this screen writes the store, it does so after sorting.
      if(!forceReload && AppUtils.cache.hasStore("PhoneBook")) {
         Vector itemStrings = new Vector();
         Vector itemValues = new Vector();
         AppUtils.cache.readContacts(itemStrings, itemValues);
         this.itemList.setItems(itemStrings, itemValues);
         this.itemList.initMarks();
         this.totalCount = this.itemCount = this.itemList.items.size();
         this.loading = false;
         return;
      }

      ContactList contactList = null;

      try {
         // Each PIM contact list is opened in turn, the one before closed; a list that fails to
         // open is skipped.
         for(int listIndex = 0; listIndex < this.pimListCount; ++listIndex) {
            if(contactList != null) {
               try {
                  contactList.close();
               } catch (Exception ignored) {
                  ;
               }
               contactList = null;
            }
            try {
               contactList = (ContactList)this.pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, this.pimLists[listIndex]);
            } catch (Exception ignored) {
               continue;
            }

            // 105: formatted name, 106: name parts, 115: telephone
            boolean hasFormattedName = contactList.isSupportedField(Contact.FORMATTED_NAME);
            boolean hasNameParts = contactList.isSupportedField(Contact.NAME);
            // A list that has neither name field, or that has no telephone field, gives no usable
            // entries and is skipped.
            if (!hasFormattedName && !hasNameParts || !contactList.isSupportedField(Contact.TEL)) continue;

            Enumeration contacts = contactList.items();

            while(contacts.hasMoreElements()) {
               Contact aContact = (Contact)contacts.nextElement();
               // A name and a value are each added only when the contact has at least one number,
               // so items and values stay the same length and aligned.
               int phoneCount = aContact.countValues(Contact.TEL);
               int contactNameCount;
               if(hasFormattedName) {
                  contactNameCount = aContact.countValues(Contact.FORMATTED_NAME);
               } else {
                  contactNameCount = aContact.countValues(Contact.NAME);
               }

               String fullPhoneNumber = "";
               // A contact without a name appears under its first number.
               if(contactNameCount == 0) {
                  if (phoneCount <= 0) continue;

                  String singleNumber = aContact.getString(Contact.TEL, 0);
                  this.itemList.addItem(singleNumber);
               } else {
                  String displayName;
                  if (hasFormattedName) {
                     displayName = aContact.getString(Contact.FORMATTED_NAME, 0);
                  } else {
                     // Given and family names are joined with one space only when the given name
                     // is non-empty. Given "Ann" and family "Lee" give "Ann Lee"; a null given
                     // name and "Lee" give "Lee". trim below strips any stray spaces.
                     String givenName = aContact.getStringArray(Contact.NAME, 0)[Contact.NAME_GIVEN];
                     String familyName = aContact.getStringArray(Contact.NAME, 0)[Contact.NAME_FAMILY];
                     displayName = givenName != null?givenName:"";
                     if(!displayName.equals("")) {
                        displayName = (new StringBuffer()).append(displayName).append(" ").toString();
                     }

                     displayName = (new StringBuffer()).append(displayName).append(familyName != null?familyName:"").toString();
                  }

                  if(phoneCount > 0) {
                     this.itemList.addItem(displayName.trim());
                  }
               }

               if(phoneCount <= 0) continue;

               // Numbers "123" and "456" build "123&456&".
               for(int value = 0; value < phoneCount; ++value) {
                  String phoneNumber = aContact.getString(Contact.TEL, value);
                  fullPhoneNumber = (new StringBuffer()).append(fullPhoneNumber).append(phoneNumber).append("&").toString();
               }

               this.itemList.values.addElement(fullPhoneNumber);
            }
         }

         // With no contacts, sortRange(0, -1) returns at once.
         this.totalCount = this.itemCount = this.itemList.items.size();
         this.sortRange(0, this.totalCount - 1);
         // Saving after the sort stores the contacts in name order. initMarks comes after the list
         // is complete so that marks cover every slot.
         this.saveToRecordStore();
         this.itemList.initMarks();
         this.loading = false;
         if(this.recordStore != null) {
            this.recordStore.closeRecordStore();
            this.recordStore = null;
         }
      } catch (SecurityException securityException) {
         if(this.messageBox != null) {
            this.messageBox.setText(UiStrings.accessDeniedMessage[this.languageId]);
         }

         this.loadCachedContacts();
      } catch (Exception exception) {
         // Any other failure leaves loading true, so the empty list keeps showing the copying
         // message.
         this.loading = true;
      } finally {
         // pim and pimLists are cleared on every exit, so the next import needs them set again
         // through the accessors.
         this.pim = null;
         if(contactList != null) {
            try {
               contactList.close();
            } catch (Exception ignored) {
               ;
            }
         }

         this.pimLists = null;
         System.gc();
      }

   }

   private void loadCachedContacts() {
      // loading ends up true on both paths, so paintSelection keeps the copying message if the
      // list is empty.
      this.loading = true;
      if(AppUtils.cache.hasStore("PhoneBook")) {
         Vector cachedNames = new Vector();
         Vector itemValues = new Vector();
         AppUtils.cache.readContacts(cachedNames, itemValues);
         this.itemList.setItems(cachedNames, itemValues);
         this.itemList.initMarks();
      } else {
         this.itemList.clear();
      }

   }

   private void saveToRecordStore() {
      // The store is rewritten only when itemList reports a change.
      if(this.itemList.hasChanged()) {
         try {
            if(this.recordStore != null) {
               this.recordStore.closeRecordStore();
               this.recordStore = null;
            }

            // The old store is deleted and recreated so that no stale records remain; an error
            // here, such as a missing store, is ignored.
            RecordStore.deleteRecordStore("PhoneBook");
         } catch (Exception ignored) {
            ;
         }

         this.recordStore = AppUtils.cache.openStore("PhoneBook");

         // Two records are written per contact, the UTF-encoded name followed by the numbers in
         // the platform default encoding, so the store alternates name and numbers in list order.
         for(int i = 0; i < this.totalCount; ++i) {
            String nameStr = this.itemList.getName(i);
            String numbersStr = this.itemList.getNumbers(i);
            byte[] nameBytes = AppUtils.encodeUtf(nameStr);
            byte[] numberBytes = numbersStr.getBytes();

            try {
               this.recordStore.addRecord(nameBytes, 0, nameBytes.length);
               this.recordStore.addRecord(numberBytes, 0, numberBytes.length);
            } catch (Exception ignored) {
               ;
            }
         }

      }
   }

   private void sortRange(int first, int last) {
      // This is a quicksort that uses the last element as pivot. The left part is sorted by a
      // recursive call and the right part by looping again with first moved past the pivot.
      while(last > first) {
         int pivot = last;
         int left = first - 1;
         int right = last;

         while(true) {
            ++left;
            // left stops at the pivot at the latest, because an item is never less than itself.
            if(!this.isLess(left, pivot)) {
               do {
                  --right;
               } while(this.isLess(pivot, right) && right != first);

               // Once the scans cross, the pivot is swapped into left, its final place. Example
               // with ["b","a","c"]: left stops at 2 and right at 1, so the pivot "c" stays at 2
               // and only 0 to 1 is sorted next.
               if(left >= right) {
                  this.swapItems(left, pivot);
                  int partitionIndex = left;
                  this.sortRange(first, partitionIndex - 1);
                  first = partitionIndex + 1;
                  break;
               }

               // left is below right, and right is below the pivot, so this swap never moves the
               // pivot.
               this.swapItems(left, right);
            }
         }
      }

   }

   private boolean isLess(int first, int second) {
      // String.compareTo compares UTF-16 code units, so the order is case-sensitive and "Zoe"
      // sorts before "adam".
      return this.itemList.getName(first).compareTo(this.itemList.getName(second)) < 0;
   }

   private void swapItems(int slotA, int slotB) {
      if(slotA != slotB) {
         int hi;
         int lo;
         // The higher index is changed first, so removing at it does not shift the element at the
         // lower index.
         if(slotA > slotB) {
            hi = slotA;
            lo = slotB;
         } else {
            hi = slotB;
            lo = slotA;
         }

         // The name at the higher index is saved before its removal. The lower element is then
         // copied into that place, and the saved name replaces the lower element.
         String hiName = this.itemList.getName(hi);
         this.itemList.removeItemAt(hi);
         this.itemList.items.insertElementAt(this.itemList.items.elementAt(lo), hi);
         this.itemList.removeItemAt(lo);
         this.itemList.items.insertElementAt(hiName, lo);
         // This is read after the names are swapped but before values changes, so it is still the
         // higher slot's numbers.
         String hiNumbers = this.itemList.getNumbers(hi);
         this.itemList.removeValueAt(hi);
         this.itemList.values.insertElementAt(this.itemList.values.elementAt(lo), hi);
         this.itemList.removeValueAt(lo);
         this.itemList.values.insertElementAt(hiNumbers, lo);
      }

   }

   public final void resetView() {
      // While suspended, only the message box state is set and the list is left as it is.
      if(this.suspended) {
         this.state = 5;
      }

      if(!this.suspended) {
         // Filter, marks, paging, resolution progress and scroll bar are all returned to the
         // unfiltered start.
         this.itemList.resetFilter();
         this.itemList.unmarkAll();
         this.reset();
         this.clearFilter();
         this.resolveIndex = 0;
         this.updateScrollBar();
      }

   }

   private void clearFilter() {
      this.state = 1;
      // The row count is recalculated before itemCount goes back to totalCount, which returns the
      // row that the search field had taken.
      this.recalculateVisibleRows();
      this.itemCount = this.totalCount;
      this.inputField.clear();
      this.searchActive = false;
   }

   public final void draw(Graphics g) {
      // On a layout change the absolute row is remembered and restored after the new layout. One
      // row is taken away for the search field, matching handleKey.
      if(AppUtils.isDirty) {
         int currentItem = this.pageStart + this.selectedIndex;
         this.startX = this.screenWidth - 15;
         this.recalculateLayout();
         this.updateScrollBar();
         if(this.searchActive) {
            --this.visibleRows;
         }

         this.scrollToIndex(currentItem);
      }

      // The list is painted first so that the menu, popup, picker or message box in states 2 to 5
      // lands on top of it.
      this.paintContacts(g);
      this.paintScrollBar(g);
      switch(this.state) {
      case 1:
         this.paintContacts(g);
         this.paintScrollBar(g);
         break;
      case 2:
         if(this.menu != null) {
            this.menu.redrawFlag = true;
            this.menu.paint(g);
         }
         break;
      case 3:
         if(this.listPopup != null) {
            this.listPopup.paintList(g);
         }
         break;
      case 4:
         if(this.symbolPicker != null) {
            this.symbolPicker.needsLayout = true;
            this.symbolPicker.drawFrame(g);
         }
         break;
      case 5:
         if(this.messageBox != null) {
            this.messageBox.redrawFlag = true;
            this.messageBox.paint(g);
         }
      }

      // The soft key labels follow handleKey. Options appears only where -6 opens the menu, and
      // the middle label shows Select when nothing is marked (select then takes the current
      // contact at once), Mark or Unmark for the current row once something is marked, and View
      // all when the filter matches nothing. The right label shows Clear while text is typed and
      // Back otherwise. State 5 draws no labels.
      int currentItem = this.currentIndex();
      switch(this.state) {
      case 1:
         if(this.inputField.length() > 0) {
            if(this.itemCount > 0) {
               if(this.itemList.hasMarked()) {
                  if(this.itemList.getMark(currentItem) == 1) {
                     this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.unmark[this.languageId], UiStrings.clear[this.languageId]);
                  } else {
                     this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.mark[this.languageId], UiStrings.clear[this.languageId]);
                  }
               } else {
                  this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.select[this.languageId], UiStrings.clear[this.languageId]);
               }
            } else if(this.itemList.hasMarked()) {
               this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.viewAll[this.languageId], UiStrings.clear[this.languageId]);
            } else {
               this.drawTitleBar(g, "", UiStrings.viewAll[this.languageId], UiStrings.clear[this.languageId]);
            }
         } else if(this.itemCount > 0) {
            if(this.itemList.hasMarked()) {
               if(this.itemList.getMark(currentItem) == 1) {
                  this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.unmark[this.languageId], UiStrings.back[this.languageId]);
               } else {
                  this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.mark[this.languageId], UiStrings.back[this.languageId]);
               }
            } else {
               this.drawTitleBar(g, UiStrings.options[this.languageId], UiStrings.select[this.languageId], UiStrings.back[this.languageId]);
            }
         } else {
            this.drawTitleBar(g, "", "", UiStrings.back[this.languageId]);
         }
         break;
      case 2:
         this.drawTitleBar(g, "", UiStrings.select[this.languageId], UiStrings.back[this.languageId]);
         break;
      case 3:
         this.drawTitleBar(g, "", UiStrings.select[this.languageId], UiStrings.skip[this.languageId]);
         break;
      case 4:
         this.drawTitleBar(g, "", UiStrings.use[this.languageId], UiStrings.back[this.languageId]);
      }
   }

   private void paintContacts(Graphics g) {
      this.paintBackground(g);
      this.paintTitle(g);
      if(!this.suspended) {
         this.paintSelection(g);
         // Only min(visibleRows, itemCount) rows are painted; with 12 matches and 5 visible rows,
         // 5 are drawn.
         int itemsToPaint = this.visibleRows > this.itemCount?this.itemCount:this.visibleRows;
         int currentItemIndex = this.pageStart;
         int slotIndex = 0;

         while(true) {
            if(slotIndex < itemsToPaint) {
               int filterLength = this.inputField.length();
               // The visible position pageStart + slot is mapped through the filter to the
               // underlying slot, whose mark and text are drawn.
               int itemIndex = this.itemList.itemAt(currentItemIndex, filterLength);

               // Check box in front of each row
               g.setColor(16777215);
               g.fillRect(9, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight, this.averageCharWidth, this.averageCharWidth);
               g.setColor(0);
               g.drawRect(9, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight, this.averageCharWidth, this.averageCharWidth);
               if(this.itemList.getMark(itemIndex) == 1) {
                  g.setFont(this.regularFont);
                  // A marked row gets an X through its box, drawn as its two diagonals.
                  g.drawLine(9, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight, 9 + this.averageCharWidth, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight + this.averageCharWidth);
                  g.drawLine(9 + this.averageCharWidth, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight, 9, titleHeight + this.topOffset + this.checkboxOffset + slotIndex * this.rowHeight + this.averageCharWidth);
               }

               if(filterLength == 0) {
                  this.paintItem(g, itemIndex, currentItemIndex, slotIndex);
               } else if(this.itemCount > 0) {
                  this.paintItem(g, itemIndex, currentItemIndex, slotIndex);
               }
               ++slotIndex;
               ++currentItemIndex;
               continue;
            }

            if(this.searchActive) {
               // The field sits just below the last visible row, which is why one row is taken
               // from visibleRows while searching.
               this.inputField.setY(titleHeight + this.topOffset + this.visibleRows * this.rowHeight + 2);
               this.inputField.paint(g);
            }
            break;
         }
      }

   }

   protected final String itemText(int slot) {
      // Supplies PagedList with a row's text by slot.
      return this.itemList.getName(slot);
   }

   protected final void paintSelection(Graphics g) {
      if(this.itemCount > 0) {
         super.paintSelection(g);
      } else {
         g.setColor(16777215);
         g.setFont(this.regularFont);
         if(this.loading) {
            // Text is centred within startX. Example: screen width 240 gives startX 225, and text
            // 105 wide starts at x 60.
            g.drawString(UiStrings.copyingPhoneContacts[this.languageId], (this.startX - regularFont.stringWidth(UiStrings.copyingPhoneContacts[this.languageId])) / 2, barY + 5, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawString(UiStrings.noContacts[this.languageId], (this.startX - regularFont.stringWidth(UiStrings.noContacts[this.languageId])) / 2, barY + 5, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   public final void handleKey(int keyCode) {
      // -1 and -2 reach the final branch below, -3 and -4 the left and right branch, and -5 and 10
      // the select branch. Every other code goes through the soft key, back, digit and character
      // checks.
      if(keyCode != -1 && keyCode != -2) {
         if(keyCode != -3 && keyCode != -4) {
            if(keyCode != -5 && keyCode != 10) {
               if(keyCode == -6) {
                  // The menu opens only from the list, and only when rows are shown or contacts
                  // are marked.
                  if(this.state == 1 && (this.itemCount > 0 || this.itemList.hasMarked() && this.itemCount == 0)) {
                     this.state = 2;
                     this.buildMenuItems();
                     if(this.menu == null) {
                        this.menu = new ScrollMenu();
                        // The menu shows at most 5 rows at a time.
                        this.menu.setItems(this.menuItems, false, 5 > this.menuItems.length?this.menuItems.length:5);
                        ScrollMenu.setLabels("", UiStrings.select[this.languageId], UiStrings.back[this.languageId]);
                     } else {
                        this.menu.setItems(this.menuItems, false, 5 > this.menuItems.length?this.menuItems.length:5);
                     }

                     this.menu.setListVisible(true);
                  }
               } else if(keyCode != -7 && keyCode != -11) {
                  // While searching in the list, -8 behaves like back: it deletes one character or
                  // closes an empty search.
                  if(keyCode == -8 && this.state == 1 && this.searchActive) {
                     this.handleBack();
                  } else if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                     // When the composer is locked, digits are added as plain characters;
                     // otherwise appendKey handles them.
                     if(this.owner.composer.isLocked()) {
                        this.appendChar(keyCode);
                     } else if(this.state == 1) {
                        if(!this.searchActive) {
                           this.searchActive = true;
                           --this.visibleRows;
                           this.inputField.setVisible(true);
                        }

                        // Every filter change returns the view to the first matching row, and
                        // filter returns the new match count.
                        this.pageStart = 0;
                        this.selectedIndex = 0;
                        this.inputField.appendKey(keyCode);
                        this.inputField.commit();
                        this.itemCount = this.itemList.filter(this.inputField.getText());
                        this.selectedIndex = 0;
                        this.updateScrollBar();
                     }
                  } else if(keyCode != Canvas.KEY_STAR && keyCode != -50) {
                     if(keyCode == 8) {
                        if(this.searchActive) {
                           // Deleting from an empty field closes the search and gives back its
                           // row.
                           if(this.inputField.length() == 0) {
                              this.searchActive = false;
                              this.recalculateVisibleRows();
                              this.inputField.setVisible(false);
                              this.inputField.setText("");
                           } else {
                              this.inputField.deleteChar();
                              this.itemCount = this.itemList.filter(this.inputField.getText());
                              this.selectedIndex = 0;
                              this.updateScrollBar();
                           }
                        }
                     } else if(keyCode != 0 && keyCode != 1 && keyCode != -12) {
                        String keyboardType;
                        // Other character codes are added when the device reports this keyboard
                        // type, or when the composer is locked and the code is positive.
                        if((keyboardType = System.getProperty("com.nokia.keyboard.type")) != null && keyboardType.equals("LimitedKeyboard3x11")) {
                           this.appendChar(keyCode);
                        } else if(this.owner.composer.isLocked() && keyCode > 0) {
                           this.appendChar(keyCode);
                        }
                     }
                  } else if(keyCode == -50) {
                     // -50 opens the symbol picker only while the CHR modifier is active.
                     if(this.owner.composer.modifierKeys.equals("CHR")) {
                        this.openSymbolPicker();
                     }
                  } else if(keyCode == Canvas.KEY_STAR) {
                     // When the composer is unlocked, the star key opens the symbol picker; when
                     // it is locked, the star is added to the filter.
                     if(!this.owner.composer.isLocked()) {
                        this.openSymbolPicker();
                     } else {
                        this.appendChar(keyCode);
                     }
                  }
               } else {
                  this.handleBack();
               }
            } else {
               int currentItem = this.currentIndex();
               switch(this.state) {
               case 1:
                  if(this.itemCount > 0) {
                     // When other contacts are marked, select only toggles the current row. When
                     // none are marked, it marks this one and resolves it at once as the single
                     // result.
                     if(this.itemList.hasMarked()) {
                        this.itemList.toggleMark(currentItem);
                     } else {
                        this.itemList.toggleMark(currentItem);
                        this.state = 3;
                        this.inputField.setVisible(false);
                        this.collectSelected(1);
                        this.resolveNumbers(1);
                     }
                  } else {
                     // With no matching rows, select works as View all and clears the filter.
                     this.reset();
                     this.clearFilter();
                     this.updateScrollBar();
                  }
                  break;
               case 2:
                  String choice = this.menu.getSelectedItem();
                  int filterLength = this.inputField.length();
                  if(choice.equals(UiStrings.add[this.languageId])) {
                     this.state = 3;
                     int maxCount = this.itemList.markedCount();
                     // At most 20 recipients in total
                     if(maxCount > 20 - this.owner.recipientField.entryCount) {
                        String msg = (new StringBuffer()).append(UiStrings.canOnlyAddFirst[this.languageId]).append(20 - this.owner.recipientField.entryCount).append(UiStrings.contactsChangeSelection[this.languageId]).toString();
                        this.owner.showDialog(UiStrings.information[this.languageId], msg, "", UiStrings.cancel[this.languageId], UiStrings.continueText[this.languageId], 11, false);
                     } else {
                        this.collectSelected(maxCount);
                        this.resolveNumbers(maxCount);
                     }
                  } else if(choice.equals(UiStrings.mark[this.languageId])) {
                     this.itemList.toggleMark(currentItem);
                  } else if(choice.indexOf(UiStrings.markAll[this.languageId]) == 0) {
                     if(filterLength == 0) {
                        this.itemList.markAll();
                     } else {
                        this.itemList.markAllFiltered();
                     }
                  } else if(choice.indexOf(UiStrings.unmarkAll[this.languageId]) == 0) {
                     if(filterLength == 0 || this.itemCount == 0) {
                        this.itemList.unmarkAll();
                     } else {
                        this.itemList.unmarkAllFiltered();
                     }
                  } else if(choice.equals(UiStrings.syncContact[this.languageId])) {
                     this.reset();
                     this.resetView();
                     this.owner.showDialog(UiStrings.information[this.languageId], UiStrings.contactAccessPrompt[this.languageId], "", UiStrings.ok[this.languageId], "", 10, false);
                  }

                  // Add and Sync set their own state, and every other choice returns to the list.
                  if(!choice.equals(UiStrings.add[this.languageId]) && !choice.equals(UiStrings.syncContact[this.languageId])) {
                     this.state = 1;
                  }
                  break;
               case 3:
                  // The popup title is the contact's name and the chosen row gives the number.
                  // Resolution then continues up to min(markedCount, 20 - entryCount).
                  this.resultNames[this.resolveIndex] = this.listPopup.title;
                  this.resultValues[this.resolveIndex] = this.listPopup.getSelectedItem();
                  ++this.resolveIndex;
                  int maxCount = this.itemList.markedCount();
                  if(maxCount < 20 - this.owner.recipientField.entryCount) {
                     this.resolveNumbers(maxCount);
                  } else {
                     this.resolveNumbers(20 - this.owner.recipientField.entryCount);
                  }
                  break;
               case 4:
                  // The chosen symbol extends the filter, and the list returns with the new
                  // matches.
                  this.inputField.appendChar(this.symbolPicker.getSelectedChar());
                  this.itemCount = this.itemList.filter(this.inputField.getText());
                  this.selectedIndex = 0;
                  this.updateScrollBar();
                  this.state = 1;
               }
            }
         } else if(this.state == 1) {
            // While searching, left and right move the cursor in the field. Otherwise they step
            // softKeyIndex, clamped to 1 through 3.
            if(this.searchActive) {
               this.inputField.moveCursor(keyCode);
            } else if(keyCode == -3) {
               --this.softKeyIndex;
               if(this.softKeyIndex <= 0) {
                  this.softKeyIndex = 1;
               }
            } else {
               ++this.softKeyIndex;
               if(this.softKeyIndex > this.iconNames.length) {
                  this.softKeyIndex = this.iconNames.length;
               }
            }
         } else if(this.state == 4 && this.symbolPicker != null) {
            this.symbolPicker.moveSelection(keyCode);
         }
      } else {
         switch(this.state) {
         case 1:
            if(keyCode == -1) {
               --this.selectedIndex;
            } else if(keyCode == -2) {
               ++this.selectedIndex;
            }

            // Example with 12 rows and 5 visible: up from the very first row gives selectedIndex 4
            // and pageStart 7, landing on row 11. Down from row 11 gives 7 + 5 >= 12, which wraps
            // to 0.
            int rowsShown = this.visibleRows > this.itemCount?this.itemCount:this.visibleRows;
            // With an empty view, both directions end at selectedIndex 0 and pageStart 0.
            if(this.selectedIndex < 0) {
               if(this.itemCount == 0) {
                  this.selectedIndex = 0;
               } else if(this.pageStart + this.selectedIndex < 0) {
                  this.selectedIndex = rowsShown - 1;
                  this.pageStart = this.itemCount - rowsShown;
               } else {
                  this.selectedIndex = 0;
                  --this.pageStart;
               }
            } else if(this.selectedIndex >= rowsShown) {
               if(this.pageStart + this.selectedIndex >= this.itemCount) {
                  this.selectedIndex = 0;
                  this.pageStart = 0;
               } else {
                  this.selectedIndex = rowsShown - 1;
                  ++this.pageStart;
               }
            }
            break;
         case 2:
            if(this.menu != null) {
               this.menu.handleKey(keyCode);
            }
            break;
         case 3:
            if(this.listPopup != null) {
               this.listPopup.moveSelection(keyCode);
            }
            break;
         case 4:
            if(this.symbolPicker != null) {
               this.symbolPicker.moveSelection(keyCode);
            }
         }
      }

      // Every key press requests a repaint, even one that changes nothing.
      this.owner.requestRepaint();
   }

   private void appendChar(int ch) {
      // Works only in the list state. It opens the search field on the first character, as digit
      // entry does, and refilters from the top.
      if(this.state == 1) {
         if(!this.searchActive) {
            this.searchActive = true;
            --this.visibleRows;
            this.inputField.setVisible(true);
         }

         this.pageStart = 0;
         this.selectedIndex = 0;
         this.inputField.appendChar(ch);
         this.inputField.commit();
         this.itemCount = this.itemList.filter(this.inputField.getText());
         this.selectedIndex = 0;
         this.updateScrollBar();
      }

   }

   private void handleBack() {
      switch(this.state) {
      case 1:
         if(this.searchActive) {
            if(this.inputField.length() == 0) {
               this.searchActive = false;
               this.recalculateVisibleRows();
               this.inputField.setVisible(false);
               this.inputField.setText("");
            } else {
               this.inputField.deleteChar();
               this.itemCount = this.itemList.filter(this.inputField.getText());
               this.selectedIndex = 0;
               this.updateScrollBar();
            }
         } else {
            // Back from the list resolves every marked contact, as Add does. With nothing marked,
            // collectSelected(0) and resolveNumbers(0) hand empty arrays to the recipient field
            // and return to the list.
            this.state = 3;
            this.inputField.setVisible(false);
            int maxCount = this.itemList.markedCount();
            if(maxCount > 20 - this.owner.recipientField.entryCount) {
               String msg = (new StringBuffer()).append(UiStrings.canOnlyAddFirst[this.languageId]).append(20 - this.owner.recipientField.entryCount).append(UiStrings.contactsChangeSelection[this.languageId]).toString();
               this.owner.showDialog(UiStrings.information[this.languageId], msg, "", UiStrings.cancel[this.languageId], UiStrings.continueText[this.languageId], 11, false);
            } else {
               this.collectSelected(maxCount);
               this.resolveNumbers(maxCount);
            }
         }
         break;
      case 2:
         this.menu.reset();
         this.state = 1;
         break;
      case 3:
         // Skipping a contact records empty strings for it and goes on to the next slot, under the
         // same limit as selecting.
         this.resultNames[this.resolveIndex] = "";
         this.resultValues[this.resolveIndex] = "";
         ++this.resolveIndex;
         int maxCount = this.itemList.markedCount();
         if(maxCount < 20 - this.owner.recipientField.entryCount) {
            this.resolveNumbers(maxCount);
         } else {
            this.resolveNumbers(20 - this.owner.recipientField.entryCount);
         }
         break;
      case 4:
         this.state = 1;
         break;
      case 5:
         // The message box state itself is left unchanged; only the owner's popup flag and redraw
         // counter are updated before a repaint.
         this.owner.recipientField.inPopup = false;
         ++this.owner.redrawCount;
         this.owner.requestRepaint();
      }

   }

   private void openSymbolPicker() {
      // The picker opens only while searching, because its symbol goes into the filter text.
      if(this.searchActive) {
         if(this.symbolPicker == null) {
            this.symbolPicker = new EmoticonPicker(this.keyNames, this.keyChars, "", ".png", this.punctuation, false, UiStrings.symbols[this.languageId]);
         } else {
            // On reopen, the selection goes back to the first symbol, and the layout is redone
            // unless the picker is already open.
            this.symbolPicker.selected = 0;
            if(this.state != 4) {
               this.symbolPicker.needsLayout = true;
            }
         }

         this.state = 4;
      }

   }

   private int currentIndex() {
      // Turns the highlighted visible row into its underlying slot, which is the index that
      // getMark and toggleMark use.
      return this.itemList.itemAt(this.pageStart + this.selectedIndex, this.inputField.length());
   }

   public final void showMessage(String msg) {
      if(this.messageBox == null) {
         // The box is created on first use and reused afterwards; it is painted only in state 5.
         this.messageBox = new MessageBox();
      }

      this.messageBox.show(msg, true);
   }

   public final void onDialogButton(String btnPressed) {
      // The button labels are compared ignoring case with the localized Cancel and Continue.
      // Cancel leaves the marks in place and returns to the list.
      if(btnPressed.equalsIgnoreCase(UiStrings.cancel[this.languageId])) {
         this.state = 1;
      } else if(btnPressed.equalsIgnoreCase(UiStrings.continueText[this.languageId])) {
         // Continue resolves only the marked contacts that fit in the room left: with entryCount
         // 17, the first 3 in slot order.
         int maxItems = 20 - this.owner.recipientField.entryCount;
         this.collectSelected(maxItems);
         this.resolveNumbers(maxItems);
      }

      // Cleared for any button, including labels that match neither branch.
      AppUtils.dialogShown = false;
   }

   // Accessors used by ContactImporter
   static PIM setPim(PhoneBookScreen screen, PIM pim) {
      // Each setter returns the value it stores, so a caller can assign and use it in one
      // expression.
      screen.pim = pim;
      return pim;
   }

   static String[] setPimLists(PhoneBookScreen screen, String[] pimLists) {
      screen.pimLists = pimLists;
      return pimLists;
   }

   static PIM getPim(PhoneBookScreen screen) {
      return screen.pim;
   }

   static int setPimListCount(PhoneBookScreen screen, int pimListCount) {
      screen.pimListCount = pimListCount;
      return pimListCount;
   }

   static String[] getPimLists(PhoneBookScreen screen) {
      return screen.pimLists;
   }

   static int getPimListCount(PhoneBookScreen screen) {
      return screen.pimListCount;
   }

   static int getLanguageId(PhoneBookScreen screen) {
      return screen.languageId;
   }

   static SelectionList getItemList(PhoneBookScreen screen) {
      return screen.itemList;
   }

   static void restoreCache(PhoneBookScreen screen) {
      screen.loadCachedContacts();
   }

   static MainCanvas getOwner(PhoneBookScreen screen) {
      return screen.owner;
   }
}
