package unnamed;

import java.util.TimerTask;

/**
 * Counts the seconds of the delay the server asked for;
 * once they pass it, the sync goes on at phase 3.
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
