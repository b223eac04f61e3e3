package unnamed;

import javax.microedition.pim.PIM;

/**
 * Loader thread of the phone book: imports the phone's contacts, or reads the "PhoneBook" cache,
 * then shows the list.
 */
final class ContactImporter implements Runnable {
   private final PhoneBookScreen screen;
   private final boolean forceReload;

   ContactImporter(PhoneBookScreen screen, boolean forceReload) {
      this.screen = screen;
      this.forceReload = forceReload;
   }

   /**
    * A refused PIM leaves the access-denied message up with whatever the cache holds. Otherwise the
    * list is shown once loading is done.
    */
   public final void run() {
      int languageId = PhoneBookScreen.getLanguageId(this.screen);
      this.screen.showMessage(UiStrings.copyingPhoneContacts[languageId]);

      try {
         if(this.forceReload || !AppUtils.cache.hasStore("PhoneBook")) {
            // A re-sync starts from an empty list; the import appends to it.
            PhoneBookScreen.getItemList(this.screen).clear();
            PIM pim = PhoneBookScreen.setPim(this.screen, PIM.getInstance());
            PhoneBookScreen.setPimListCount(this.screen, PhoneBookScreen.setPimLists(this.screen, pim.listPIMLists(PIM.CONTACT_LIST)).length);
         }

         this.screen.importContacts(this.forceReload);
      } catch (SecurityException e) {
         this.screen.showMessage(UiStrings.accessDeniedMessage[languageId]);
         PhoneBookScreen.restoreCache(this.screen);
      }

      if(!this.screen.loading) {
         this.screen.state = 1;
         this.screen.updateScrollBar();
      }

      ++PhoneBookScreen.getOwner(this.screen).redrawCount;
      PhoneBookScreen.getOwner(this.screen).requestRepaint();
   }
}
