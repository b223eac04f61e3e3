package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ResultForm extends Form
  implements CommandListener
{
  private Command closeCommand;
  private MainCanvas midlet;

  private ResultForm()
  {
    super(null);
  }

  public final void clear()
  {
    // Drops references; a later close command then finds no matching command.
    this.closeCommand = null;
    this.midlet = null;
  }

  public final void commandAction(Command paramCommand, Displayable paramDisplayable){
    if (paramCommand == this.closeCommand)
      this.midlet.returnToMain();
  }
}
