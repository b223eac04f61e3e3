package unnamed;

import java.util.TimerTask;

/**
 * Counts the seconds of a sync; once they pass KMasterSyncTimeout the sync has timed out, its
 * connection is cancelled and the watchdog stops.
 */
final class IdleCheckTask extends TimerTask {

	private final SyncManager m;

	private IdleCheckTask(SyncManager m, byte b) {
		this.m = m;
	}

	public final void run() {
		SyncManager.incrementTimeoutTicks(m);
		if (SyncManager.getTimeoutTicks(m) > SyncManager.getMasterSyncTimeout(m)) {
			m.closeConnection();
			SyncManager.resetStateOf(m);
			SyncManager.stopTimeoutTimerOf(m);
		}
	}

	IdleCheckTask(SyncManager m) {
		this(m, (byte) 0);
	}
}
