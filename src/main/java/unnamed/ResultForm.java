/*
 * A form whose close command sends the canvas back to its main view; clear drops both references,
 * after which commandAction no longer reaches the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ResultForm extends Form
  implements CommandListener
{
  private Command closeCommand;
  private MainCanvas canvas;

  private ResultForm()
  {
    super(null);
  }

  public final void clear()
  {
    this.closeCommand = null;
    this.canvas = null;
  }

  public final void commandAction(Command c, Displayable d){
    if (c == this.closeCommand)
      this.canvas.returnToMain();
  }
}
