/*
 * Collects phone numbers and sends the cached referral message to each of them as an SMS. The form
 * starts with one number field and an add button. Each press of the button inserts another field
 * just before it, up to five more, and the button is removed once the fifth is added. The send
 * command gathers every non-empty number, opens one SMS connection per number and hands each
 * message to its own SmsSendTask thread, then returns to the canvas. The static accessors expose
 * the current connection and canvas to other classes.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class InviteForm extends Form
  implements CommandListener, ItemCommandListener
{
  private final int languageIndex = Midlet.languageID;

  /**
   * A phone number field, limited to 15 characters.
   */
  private final TextField recipientField = new TextField("", "", 15, TextField.PHONENUMBER);

  private final Command sendCommand = new Command(UiStrings.send[this.languageIndex], Command.OK, 1);

  private final Command backCommand = new Command(UiStrings.cancel[this.languageIndex], Command.CANCEL, 1);

  private final Command addNumberCommand = new Command(UiStrings.select[this.languageIndex], Command.OK, 1);

  private final StringItem addNumberItem = new StringItem("", UiStrings.addMore[this.languageIndex], Item.BUTTON);

  private MainCanvas canvas = null;

  /**
   * Count of extra fields added so far; extraNumberFields is filled in order from index 0, so
   * slots at and after this count are null.
   */
  private int extraFieldCount = 0;
  private TextField[] extraNumberFields = new TextField[5];

  /**
   * Last seen keyboard type, kept so sizeChanged can tell a keyboard change from other resizes; it
   * is never null after construction.
   */
  private String keyboardType = "";

  private MessageConnection messageConnection = null;

  public InviteForm(MainCanvas canvas)
  {
    super(UiStrings.appName);

    this.canvas = canvas;

    append(new StringBuffer().append(UiStrings.friendPhoneNumber[this.languageIndex]).append("\n").toString());
    append(this.recipientField);
    append(this.addNumberItem);
    this.addNumberItem.setDefaultCommand(this.addNumberCommand);
    this.addNumberItem.setItemCommandListener(this);
    // The add button carries both select and cancel, and its commands go to the item listener
    // rather than the form listener.
    this.addNumberItem.addCommand(this.addNumberCommand);
    this.addNumberItem.addCommand(this.backCommand);
    addCommand(this.backCommand);
    addCommand(this.sendCommand);
    setCommandListener(this);
    this.keyboardType = System.getProperty("com.nokia.keyboard.type");
    if (null == this.keyboardType)
      this.keyboardType = "";
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c == this.sendCommand)
    {
      // allEmpty stays 1 only when every number field is empty; then sending does nothing.
      int allEmpty = 1;
      for (int j = 0; j < 5; j++)
        if ((this.extraNumberFields[j] != null) && 
          (!this.extraNumberFields[j].getString().equals("")))
        {
          allEmpty = 0;
          break;
        }
      if (!this.recipientField.getString().equals(""))
        allEmpty = 0;
      if (0 == allEmpty)
      {
        Vector numbers = new Vector();
        // Both commands are removed before sending, so the form cannot be sent or cancelled again
        // while messages go out.
        removeCommand(this.sendCommand);
        removeCommand(this.backCommand);
        String message = AppUtils.cache.getString("KAffleReferralMessage");
        
        
        String number = this.recipientField.getString();
        if (!number.equals(""))
          numbers.addElement(number);
        // Extra fields are scanned by slot, skipping nulls, so numbers keep the order in which
        // their fields were added.
        for (int k = 0; k < 5; k++)
        {
          String extraNumber;
          if ((this.extraNumberFields[k] != null) && 
            (!(extraNumber = this.extraNumberFields[k].getString()).equals("")))
            numbers.addElement(extraNumber);
        }
        int count = numbers.size();
        if (count > 0)
        {
          sendInvites(message, numbers);
        }
        this.canvas.setDisplay(this.canvas);
      }
    }
    else if (c == this.backCommand)
    {
      this.canvas.setDisplay(this.canvas);
    }
  }

  public final void commandAction(Command c, Item item)
  {
    if (c == this.addNumberCommand)
    {
      if (this.extraFieldCount < 5)
      {
        this.extraNumberFields[this.extraFieldCount] = new TextField("", "", 15, TextField.PHONENUMBER);
        // The add button is the form's last item, so inserting at size() - 1 puts the new field
        // just above it: with the label, the first field and the button, the size is 3 and the
        // field goes in at index 2.
        insert(size() - 1, this.extraNumberFields[this.extraFieldCount]);
        this.canvas.midlet.display.setCurrentItem(this.extraNumberFields[this.extraFieldCount]);
        this.extraFieldCount += 1;
      }
      // After the fifth field is added, the last item is the button, and deleting it stops further
      // additions.
      if (this.extraFieldCount == 5)
        delete(size() - 1);
    }
    else if (c == this.backCommand)
    {
      this.canvas.setDisplay(this.canvas);
    }
  }

  public final void sizeChanged(int w, int h)
  {
    String keyboard;
    // Only a change in the reported keyboard type is passed on to the canvas; other size changes
    // are ignored.
    if (((keyboard = System.getProperty("com.nokia.keyboard.type")) != null) && (!keyboard.equals(this.keyboardType)))
    {
      this.keyboardType = keyboard;
      this.canvas.sizeChanged(w, h);
    }
  }

  /* Sends the message to every number, each on its own thread. */
  private void sendInvites(String message, Vector numbers)
  {
    try
    {
      int j = numbers.size();
      for (int i = 0; i < j; i++)
      {
        // Each number opens a new connection into the same field; SmsSendTask takes it before the
        // next number replaces it.
        this.messageConnection = (MessageConnection)Connector.open(new StringBuffer().append("sms://").append(numbers.elementAt(i)).toString());
        TextMessage textMessage = (TextMessage)this.messageConnection.newMessage("text");
        textMessage.setPayloadText(message);
        SmsSendTask task = new SmsSendTask(this, textMessage, new String[] { (String)numbers.elementAt(i), message });
        Thread thread = new Thread(task);
        thread.start();
      }
    }
    catch (SecurityException se)
    {
      this.canvas.showDialog(UiStrings.information[this.languageIndex], UiStrings.messageNotSent[this.languageIndex], "", UiStrings.ok[this.languageIndex], "", -1, false);
    }
    catch (Exception e)
    {
      this.canvas.showDialog(UiStrings.information[this.languageIndex], UiStrings.messageNotSent[this.languageIndex], "", UiStrings.ok[this.languageIndex], "", -1, false);
    }
  }

  static MessageConnection getMessageConnection(InviteForm form)
  {
    return form.messageConnection;
  }

  static MainCanvas getCanvas(InviteForm form)
  {
    return form.canvas;
  }
}
