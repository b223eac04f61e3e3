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
        if (pending.header != null)
            text = pending.header.prompt;
        else if (pending.meta != null)
            text = pending.meta.prompt;
        else if (pending.extra != null)
            text = pending.extra.name;
        else if (pending.footer != null)
            text = pending.footer.third;
        else if (pending.body != null) {
            text = pending.body.text;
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
                    SmsSearchMenu.sendSms(pending.meta.textHeader + editor.getString(), pending.meta.destinationAddress);
                } else if (pending.header != null) {
                    request("tel:" + pending.header.destinationAddress);
                } else if (pending.meta != null) {
                    if (pending.meta.editableText) {
                        // the body is edited first; yes in the editor sends it
                        editor = new TextBox(pending.meta.destinationAddress, pending.meta.textBody, 160, TextField.ANY);
                        editor.addCommand(yes);
                        editor.addCommand(no);
                        editor.setCommandListener(this);
                        host.setDisplay(editor);
                        return;
                    }
                    SmsSearchMenu.sendSms(pending.meta.textHeader + pending.meta.textBody, pending.meta.destinationAddress);
                } else if (pending.extra != null) {
                    request(pending.extra.value);
                } else if (pending.footer != null) {
                    request(pending.footer.fourth);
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
