package unnamed;

import java.util.TimerTask;

/**
 * Blinks the message editor's caret and commits an open multi-tap character.
 */
final class RefreshTask extends TimerTask {

	private final MessageEditor e;

	private RefreshTask(MessageEditor e, byte b) {
		this.e = e;
	}

	/**
	 * Runs every 500 ms. A character still cycling on its key is committed, so the next digit
	 * starts a new one; a pending '\n' becomes a real line break.
	 */
	public final void run() {
		if (!MessageEditor.isPendingKey(e)) {
			MessageEditor.markPendingKey(e, true);
			MessageEditor.resetKeyIndex(e, 0);
			if (MessageEditor.isNewlineMode(e)) {
				MessageEditor.clearNewlineMode(e, false);
				MessageEditor.relayoutPartial(e, false);
			}
			MessageEditor.suggestWordBeforeCaret(e);
		}
		MessageEditor.setCursorVisible(e, !MessageEditor.isCursorVisible(e));
		MessageEditor.hostOf(e).requestRepaint();
	}

	RefreshTask(MessageEditor e) {
		this(e, (byte) 0);
	}

}
