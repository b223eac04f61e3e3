package unnamed;

import java.util.TimerTask;

/**
 * Repeats the held key every 125 ms until MainCanvas.stopRepeat cancels it.
 */
final class KeyRepeatTask extends TimerTask {

    private final MainCanvas canvas;

    KeyRepeatTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.keyPressed(MainCanvas.repeatKeyOf(this.canvas));
    }
}
