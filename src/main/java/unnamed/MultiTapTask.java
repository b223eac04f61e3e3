package unnamed;

import java.util.TimerTask;

/**
 * Counts down the multi-tap state of a recipient field.
 */
final class MultiTapTask extends TimerTask
				{

	
	/**
	 * Only touched through RecipientField's static accessors.
	 */
	private final RecipientField scheduler; /* The input handling class */

	private MultiTapTask (RecipientField field, byte unused) {
		this.scheduler = field;
	}

	/* Clears the last key once the multi-tap count drops below zero. */
	public final void run () {
		RecipientField.decrementMultiTap(this.scheduler);
		// The last key is cleared once the count goes below zero, not at zero.
		if (RecipientField.getMultiTap(this.scheduler) < 0) {
			RecipientField.resetLastKey(this.scheduler, -1);
		}
	}

	MultiTapTask (RecipientField field) {
		this(field, (byte) 0);
	}

}
