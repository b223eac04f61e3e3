package unnamed;

import java.util.TimerTask;

/**
 * One step of the splash progress animation each second: six boxes grow, then the colour
 * changes, through three colours.
 */
final class SplashTimerTask extends TimerTask {

    private final SplashScreen screen;

    SplashTimerTask(SplashScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (SplashScreen.getStepCount(this.screen) < 5) {
            SplashScreen.nextStep(this.screen);
        } else {
            SplashScreen.resetStepCount(this.screen, 0);
            if (SplashScreen.getColorIndex(this.screen) < 2) {
                SplashScreen.nextColor(this.screen);
            } else {
                SplashScreen.resetColorIndex(this.screen, 0);
            }
        }
        SplashScreen.getHost(this.screen).requestRepaint();
    }
}
