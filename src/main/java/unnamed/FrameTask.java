package unnamed;

import java.util.TimerTask;

/**
 * Runs the controller's periodic tick.
 */
final class FrameTask extends TimerTask {

	private final TeaserController c;

	/**
	 * Default constructor.
	 * @param c The parent controller.
	 */
	private FrameTask(TeaserController c, byte b) {
		this.c = c;
	}

	public final void run() {
		// Runs on the timer's thread, not the UI thread.
		c.tick();
	}

	FrameTask(TeaserController c) {
		this(c, (byte) 0);
	}

}
