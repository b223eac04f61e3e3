/*
 * A form that is its own command listener. When commandAction receives a null command it calls
 * resetMenu, which empties the form and its commands and rebuilds them with one item and two
 * commands; the call then returns.
 */
package unnamed;

import com.evrarex.Midlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public final class MessageNotifier extends Form implements CommandListener
   {

       public MessageNotifier()
       {
           // The form is created with a null title and no items.
           super(null);

       }

       /**
        * Everything is deleted before anything is appended, so repeated calls never accumulate
        * items.
        */
       private void resetMenu()
       {
           this.deleteAll();
           this.removeCommand(null);
           this.removeCommand(null);
           this.removeCommand(null);

           this.append((Item) null);
           this.addCommand(null);
           this.addCommand(null);
       }

       public final void commandAction(final Command command, final Displayable d)
       {
           if (command == null) {
               this.resetMenu();
               return;
           } else if (command == null) {
               ( (Midlet) null).notifyDestroyed();
               return;
           } else if (command == null) {
               int sendStatus = (SmsSearchMenu.sendSms(null, null));
               if (sendStatus == 0) {
                   ( (Midlet) null).setRegisterFreeApp();
               } else {
                   ((Midlet) null).setCurrent(null, this);
               }
               return;
           } else if (command == null) {
               this.deleteAll();
               this.removeCommand(null);
               this.removeCommand(null);
               this.append((Item) null);
               this.addCommand(null);
               this.addCommand(null);
               return;

           } else if (command == null) {
               this.resetMenu();

           }
       }

   }
