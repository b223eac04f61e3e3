package unnamed;

import com.evrarex.Midlet;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one invite on its own thread: the message goes out on the connection the manager had
 * open when the task was made, and that connection is closed afterwards.
 */
final class SmsSendTask implements Runnable {

    private final InviteForm owner;

    private final TextMessage message;

    /**
     * Taken here, in the same pass that opened it, since the manager's field is replaced for the
     * next number.
     */
    private final MessageConnection connection;

    /**
     * info holds the recipient number and the text; the message already carries both.
     */
    SmsSendTask(InviteForm owner, TextMessage message, String[] info) {
        this.owner = owner;
        this.message = message;
        this.connection = InviteForm.getMessageConnection(owner);
    }

    public final void run() {
        try {
            this.connection.send(this.message);
        } catch (Exception e) {
            // IOException, a refused send (SecurityException) or anything else.
            int lang = Midlet.languageID;
            InviteForm.getCanvas(this.owner).showDialog(UiStrings.information[lang], UiStrings.messageNotSent[lang], "", UiStrings.ok[lang], "", -1, false);
        }
        try {
            this.connection.close();
        } catch (Exception e) {
        }
    }
}
