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
   * Constraint 3 is TextField.PHONENUMBER, limited to 15 characters.
   */
  private final TextField recipientField = new TextField("", "", 15, 3);

  private final Command sendCommand = new Command(UiStrings.send[this.languageIndex], 4, 1);

  private final Command backCommand = new Command(UiStrings.cancel[this.languageIndex], 3, 1);

  private final Command addNumberCommand = new Command(UiStrings.select[this.languageIndex], 4, 1);

  private final StringItem addNumberItem = new StringItem("", UiStrings.addMore[this.languageIndex], 2);

  private MainCanvas canvas = null;

  private int extraFieldCount = 0;
  /**
   * Up to five extra numbers beyond the main field.
   */
  private TextField[] extraNumberFields = new TextField[5];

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
    this.addNumberItem.addCommand(this.addNumberCommand);
    this.addNumberItem.addCommand(this.backCommand);
    addCommand(this.backCommand);
    addCommand(this.sendCommand);
    setCommandListener(this);
    this.keyboardType = System.getProperty("com.nokia.keyboard.type");
    if (null == this.keyboardType)
      this.keyboardType = "";
  }

  public final void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    if (paramCommand == this.sendCommand)
    {
      // i stays 1 only when every number field is empty; then sending does nothing.
      int i = 1;
      for (int j = 0; j < 5; j++)
        if ((this.extraNumberFields[j] != null) && 
          (!this.extraNumberFields[j].getString().equals("")))
        {
          i = 0;
          break;
        }
      if (!this.recipientField.getString().equals(""))
        i = 0;
      if (0 == i)
      {
        Vector localVector = new Vector();
        // Commands are removed so a second send cannot start while this one runs.
        removeCommand(this.sendCommand);
        removeCommand(this.backCommand);
        String str = AppUtils.cache.getString("KAffleReferralMessage");
        
        
        String str1 = this.recipientField.getString();
        if (!str1.equals(""))
          localVector.addElement(str1);
        for (int k = 0; k < 5; k++)
        {
          String str2;
          if ((this.extraNumberFields[k] != null) && 
            (!(str2 = this.extraNumberFields[k].getString()).equals("")))
            localVector.addElement(str2);
        }
        int l = localVector.size();
        if (l > 0)
        {
          sendInvites(str, localVector);
        }
        this.canvas.setDisplay((Displayable) this.canvas);
      }
    }
    else if (paramCommand == this.backCommand)
    {
      this.canvas.setDisplay((Displayable) this.canvas);
    }
  }

  public final void commandAction(Command paramCommand, Item paramItem)
  {
    if (paramCommand == this.addNumberCommand)
    {
      if (this.extraFieldCount < 5)
      {
        this.extraNumberFields[this.extraFieldCount] = new TextField("", "", 15, 3);
        // Inserts above the add-more item, which stays last.
        insert(size() - 1, this.extraNumberFields[this.extraFieldCount]);
        this.canvas.midlet.display.setCurrentItem(this.extraNumberFields[this.extraFieldCount]);
        this.extraFieldCount += 1;
      }
      // Once five extra fields exist, the add-more item is removed.
      if (this.extraFieldCount == 5)
        delete(size() - 1);
    }
    else if (paramCommand == this.backCommand)
    {
      this.canvas.setDisplay((Displayable) this.canvas);
    }
  }

  public final void sizeChanged(int paramInt1, int paramInt2)
  {
    String str;
    // Only a change of keyboard type is forwarded; other resizes are ignored.
    if (((str = System.getProperty("com.nokia.keyboard.type")) != null) && (!str.equals(this.keyboardType)))
    {
      this.keyboardType = str;
      this.canvas.sizeChanged(paramInt1, paramInt2);
    }
  }

  /* Sends the message to every number, each on its own thread. */
  private void sendInvites(String paramString, Vector paramVector)
  {
    try
    {
      int j = paramVector.size();
      for (int i = 0; i < j; i++)
      {
        // Each number opens a new connection into the same field; SmsSendTask takes it before the
        // next number replaces it.
        this.messageConnection = (MessageConnection)Connector.open(new StringBuffer().append("sms://").append(paramVector.elementAt(i)).toString());
        TextMessage localTextMessage = (TextMessage)this.messageConnection.newMessage("text");
        localTextMessage.setPayloadText(paramString);
        SmsSendTask localSmsSendTask = new SmsSendTask(this, localTextMessage, new String[] { (String)paramVector.elementAt(i), paramString });
        Thread localThread = new Thread(localSmsSendTask);
        localThread.start();
      }
    }
    catch (SecurityException localSecurityException)
    {
      this.canvas.showDialog(UiStrings.information[this.languageIndex], UiStrings.messageNotSent[this.languageIndex], "", UiStrings.ok[this.languageIndex], "", -1, false);
    }
    catch (Exception localException)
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
