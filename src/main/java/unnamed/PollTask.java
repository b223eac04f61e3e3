package unnamed;

import java.util.TimerTask;

/**
 * Counts down the multi-tap state of a recipient field.
 */
final class PollTask extends TimerTask
				{

	
	/**
	 * Only touched through RecipientField's static accessors.
	 */
	private final RecipientField scheduler; /* The input handling class */

	private PollTask (RecipientField fly, byte unused) {
		this.scheduler = fly;
	}

	/* Clears the last key once the multi-tap count drops below zero. */
	public final void run () {
		RecipientField.decrementMultiTap(this.scheduler);
		// The last key is cleared once the count goes below zero, not at zero.
		if (RecipientField.getMultiTap(this.scheduler) < 0) {
			RecipientField.resetLastKey(this.scheduler, -1);
		}
	}

	PollTask (RecipientField fly) {
		this(fly, (byte) 0);
	}

}
