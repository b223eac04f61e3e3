package unnamed;

import javax.microedition.lcdui.TextBox;
import java.util.TimerTask;

/**
 * Keeps the native text box's length limit in step with the characters typed into it.
 */
final class TextBoxLimitTask extends TimerTask {

	private final MessageEditor e;

	private TextBoxLimitTask(MessageEditor e, byte b) {
		this.e = e;
	}

	/**
	 * A wide character lowers the limit from 456 to 198; 4 more are kept for colour info.
	 */
	public final void run() {
		TextBox tb = MessageEditor.textBoxOf(e);
		String s = tb.getString();
		short old = MessageEditor.wideCountOf(e);
		short wide = MessageEditor.setWideCount(e, MessageEditor.unitsOf(e, s));
		MessageEditor.setEuroCount(e, MessageEditor.eurosOf(e, s));
		if ((old > 0) != (wide > 0)) {
			tb.setMaxSize((wide > 0 ? 198 : 456) - (MessageEditor.hostOf(e).sendColourInfo == 1 ? 4 : 0));
		}
	}

	TextBoxLimitTask(MessageEditor e) {
		this(e, (byte) 0);
	}

}
