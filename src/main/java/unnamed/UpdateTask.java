/*
 * On each run, flushes the field's pending input if any; otherwise it resets phase and mode to
 * zero, sets the field active when its limit is within the threshold, and commits when ready.
 * Either way it then flips the paused flag and restarts the sync manager's timeout timer.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Timer task that updates the state of an input field.
 */
final class UpdateTask extends TimerTask {

	private final InputField f;

	/**
	 * Default constructor.
	 * @param f The parent field.
	 */
	private UpdateTask(InputField f, byte b) {
		this.f = f;
	}

	public final void run() {
		if (InputField.getPendingCount(f) > 0) {
			InputField.setActive(f, false);
			InputField.flushPending(f);
		} else {
			InputField.setPhase(f, (byte) 0);
			InputField.setMode(f, (byte) 0);
			if (InputField.getLimit(f) <= InputField.getThreshold(f))
				InputField.setActive(f, true);

			if (InputField.isReady(f)) {
				InputField.commit(f);
				InputField.finish(f);
				InputField.setFlag(f, false);
			}
		}
		// Paused flips on every run, so successive runs alternate it.
		if (InputField.isPaused(f))
			InputField.setPaused(f, false);
		else InputField.setPaused(f, true);
		InputField.getSyncManager(f).startTimeoutTimer();
	}

	UpdateTask(InputField f) {
		this(f, (byte) 0);
	}

}
