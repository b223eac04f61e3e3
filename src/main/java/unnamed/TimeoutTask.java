package unnamed;

import java.util.TimerTask;

/**
 * Increments a counter that indicates whether
 * the connection has timed out or not.
 */
final class TimeoutTask extends TimerTask {

	private final SyncManager m;

	/**
	 * Default constructor.
	 * @param m The SyncManager.
	 */
	private TimeoutTask(SyncManager m, byte b) {
		this.m = m;
	}

	/**
	 * Timeout task.
	 */
	public final void run() {
		// The fail count grows once per run; above the delay time the shared phase becomes 3 and
		// the delay timer is cancelled.
		SyncManager.incrementFailCount(m);
		TimeoutTask t = this;
		/* when the timeout counter exceeds the
		 * threshold, the connection is cancelled.
		 */
		if (SyncManager.getFailCount(m) >
			SyncManager.getDelayTime(t.m)) {
				SyncManager.phase = 3;
			SyncManager.cancelDelayTimer(t.m);
		}
	}

	TimeoutTask(SyncManager m) {
		this(m, (byte) 0);
	}

}
