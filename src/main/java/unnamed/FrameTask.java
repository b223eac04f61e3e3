package unnamed;

import java.util.TimerTask;

/**
 * Runs the controller's periodic tick.
 */
final class FrameTask extends TimerTask {

	private final AppController c;

	/**
	 * Default constructor.
	 * @param c The parent controller.
	 */
	private FrameTask(AppController c, byte b) {
		this.c = c;
	}

	public final void run() {
		// Runs on the timer's thread, not the UI thread.
		c.tick();
	}

	FrameTask(AppController c) {
		this(c, (byte) 0);
	}

}
