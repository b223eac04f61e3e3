package unnamed;

import java.util.TimerTask;

/**
 * Counts the seconds of the delay the server asked for;
 * once they pass it, the sync goes on at phase 3.
 */
final class DelayTask extends TimerTask {

	private final SyncManager m;

	/**
	 * Default constructor.
	 * @param m The SyncManager.
	 */
	private DelayTask(SyncManager m, byte b) {
		this.m = m;
	}

	/**
	 * Delay task.
	 */
	public final void run() {
		// The fail count grows once per run; above the delay time the shared phase becomes 3 and
		// the delay timer is cancelled.
		SyncManager.incrementFailCount(m);
		if (SyncManager.getFailCount(m) >
			SyncManager.getDelayTime(m)) {
				SyncManager.phase = 3;
			SyncManager.cancelDelayTimer(m);
		}
	}

	DelayTask(SyncManager m) {
		this(m, (byte) 0);
	}

}
