package unnamed;

import com.evrarex.Midlet;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * "Send timed SMS": asks for the date, month, hour and minute, then a thread sends the message
 * at that time.
 */
final class InputPanel extends Form implements CommandListener, Runnable {

    private final int languageId = Midlet.languageID;

    private MainCanvas host;

    private final String text;

    private final String[] numbers;

    private final TextField[] fields = new TextField[4];

    final Command sendCommand;

    private final Command backCommand;

    private long delay = 0;

    InputPanel(MainCanvas host, String text, String[] numbers) {
        super(UiStrings.sendTimedSms[Midlet.languageID]);
        this.host = host;
        this.text = text;
        this.numbers = numbers;
        Calendar now = Calendar.getInstance();
        String[][] labels = {UiStrings.date, UiStrings.month, UiStrings.hour, UiStrings.minute};
        int[] values = {now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        for (int i = 0; i < 4; i++) {
            this.fields[i] = new TextField(labels[i][this.languageId], String.valueOf(values[i]), 2, TextField.NUMERIC);
            append(this.fields[i]);
        }
        this.sendCommand = new Command(UiStrings.send[this.languageId], Command.OK, 1);
        this.backCommand = new Command(UiStrings.back[this.languageId], Command.BACK, 2);
        addCommand(this.sendCommand);
        addCommand(this.backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.sendCommand) {
            Calendar at = Calendar.getInstance();
            try {
                at.set(Calendar.DAY_OF_MONTH, Integer.parseInt(this.fields[0].getString()));
                at.set(Calendar.MONTH, Integer.parseInt(this.fields[1].getString()) - 1);
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.fields[2].getString()));
                at.set(Calendar.MINUTE, Integer.parseInt(this.fields[3].getString()));
                at.set(Calendar.SECOND, 0);
            } catch (Exception e) {
                return;
            }
            this.delay = at.getTime().getTime() - System.currentTimeMillis();
            new Thread(this).start();
            this.host.resetComposer();
        }
        this.host.returnToMain();
    }

    /** Waits for the chosen time, then sends to every recipient. */
    public final void run() {
        try {
            if (this.delay > 0) {
                Thread.sleep(this.delay);
            }
        } catch (InterruptedException e) {
        }
        for (int i = 0; i < this.numbers.length; i++) {
            SmsSearchMenu.sendSms(this.text, this.numbers[i]);
        }
    }

    /** Called by MainCanvas.returnToMain: the form is done with. */
    public final void close() {
        setCommandListener(null);
        deleteAll();
        this.host = null;
    }
}
