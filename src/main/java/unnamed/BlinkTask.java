package unnamed;

import java.util.TimerTask;

/**
 * Blinks the caret of a recipient field.
 */
final class BlinkTask extends TimerTask {

	private final RecipientField f;

	private BlinkTask(RecipientField f, byte b) {
		this.f = f;
	}

	public final void run() {
		RecipientField.setBlinkOn(f, !RecipientField.isBlinkOn(f));
		RecipientField.getHost(f).requestRepaint();
	}

	BlinkTask(RecipientField f) {
		this(f, (byte) 0);
	}

}
