package unnamed;

import com.evrarex.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Runs the action of a dashboard item: call, send SMS, open the browser, launch (download) an
 * application, or show a text. The action's prompt is asked first; yes runs it.
 */
public final class ActionHandler implements CommandListener {

    private MainCanvas host;
    private DashboardAction pending;
    private TextBox editor;
    private Command yes = new Command(UiStrings.yes[Midlet.languageID], Command.OK, 1);
    private Command no = new Command(UiStrings.back[Midlet.languageID], Command.BACK, 1);

    public ActionHandler(MainCanvas host) {
        this.host = host;
    }

    public final void handle(String dashboardId, String itemId, byte[] actionBytes) throws IOException {
        this.pending = DashboardAction.fromBytes(actionBytes);
        String text = "";
        boolean ask = true;
        if (pending.callNow != null)
            text = pending.callNow.prompt;
        else if (pending.sendSms != null)
            text = pending.sendSms.prompt;
        else if (pending.launchBrowser != null)
            text = pending.launchBrowser.name;
        else if (pending.launchApplication != null)
            text = pending.launchApplication.third;
        else if (pending.displayText != null) {
            text = pending.displayText.text;
            ask = false;
        } else
            return;
        Alert alert = new Alert("", text, null, null);
        alert.setTimeout(Alert.FOREVER);
        if (ask)
            alert.addCommand(yes);
        alert.addCommand(no);
        alert.setCommandListener(this);
        host.setDisplay(alert);
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            if (c == yes) {
                if (d == editor) {
                    SmsSearchMenu.sendSms(pending.sendSms.textHeader + editor.getString(), pending.sendSms.destinationAddress);
                } else if (pending.callNow != null) {
                    request("tel:" + pending.callNow.destinationAddress);
                } else if (pending.sendSms != null) {
                    if (pending.sendSms.editableText) {
                        // the body is edited first; yes in the editor sends it
                        editor = new TextBox(pending.sendSms.destinationAddress, pending.sendSms.textBody, 160, TextField.ANY);
                        editor.addCommand(yes);
                        editor.addCommand(no);
                        editor.setCommandListener(this);
                        host.setDisplay(editor);
                        return;
                    }
                    SmsSearchMenu.sendSms(pending.sendSms.textHeader + pending.sendSms.textBody, pending.sendSms.destinationAddress);
                } else if (pending.launchBrowser != null) {
                    request(pending.launchBrowser.value);
                } else if (pending.launchApplication != null) {
                    request(pending.launchApplication.fourth);
                }
            }
        } catch (Exception e) {
            System.out.println("Dashboard action : " + e.toString());
        }
        host.setDisplay(host);
    }

    /** A platform that handles the request only after the MIDlet ends asks to close it. */
    private void request(String url) throws Exception {
        if (host.midlet.platformRequest(url))
            host.confirmExit();
    }
}
