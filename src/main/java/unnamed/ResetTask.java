package unnamed;

import java.util.TimerTask;

/**
 * One-shot timer job: when it fires it acts on the owner's screen and then clears the owner's
 * timer and task references.
 */
final class ResetTask extends TimerTask {

    private final MessageBox owner;

    /**
     * The marker is ignored; it only makes this constructor's signature differ from the
     * package-level one.
     */
    private ResetTask(MessageBox owner, byte marker) {
        this.owner = owner;
    }

    public final void run() {

        // The screen is touched only while a dialog is shown, but the references are
        // cleared either way.
        if (AppUtils.dialogShown) {

            MessageBox.getScreen(owner).keyPressed(-5);
            MessageBox.getScreen(owner).redrawCount++;

            MessageBox.getScreen(owner).requestRepaint();
        }

        // Clearing the references lets the owner see that no reset is pending.
        MessageBox.setTimer(owner, null);
        MessageBox.setTask(owner, null);
    }

    ResetTask(MessageBox owner) {
        this(owner, (byte) 0);
    }
}
