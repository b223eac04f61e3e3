/*
 * Draws a start-up screen in two phases selected by phase: 0 shows an orange background with logos
 * and a greeting note, 1 shows the same background with a row of growing coloured boxes.
 * startAnimation switches to phase 1 and runs a SplashTimerTask every second. The package-level
 * static helpers expose stepCount and colorIndex, which drawProgress reads to choose how many
 * boxes and which colours to draw. Sizes and logos are recomputed when the global dirty flag is
 * set and on reset.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends ScreenLayout {

    private final int languageId = Midlet.languageID;
    private int bandHeight = 0, logoSize = 0, logoGap = 0;
    private String note = "";
    private TextWrapper noteRenderer = new TextWrapper();
    private Timer timer = null;
    private SplashTimerTask timerTask = null;

    /**
     * drawProgress indexes rows by colorIndex and columns by 0..stepCount, so colorIndex must stay
     * below 3 and stepCount below 6.
     */
    private int[][] shadeTable = new int[][] {
    	{ 0xcccc,0xaaaa,0x9999,0x6666,0x3333,0x0 },
        { 0xcc00cc,0xaa00aa,0x990099,0x660066,0x330033,0x0 },
    	{ 0xcccc00,0xaaaa00,0x999900,0x666600,0x333300,0x0 }
    };
    /**
     * A shade is added to, not ORed with, its base colour: 0xff0000 + 0x00cccc = 0xffcccc, and
     * 0x00ff00 + 0xcc00cc = 0xccffcc.
     */
    private int[] baseColors = new int[] { 0xff0000, 0x00ff00, 0x0000ff };
    private int colorIndex = 0, stepCount = 0;
    private Image splashLogo = null, operatorLogo = null, affleLogo = null;
    public byte phase = 0; // 0 = note screen, 1 = progress animation
    private MainCanvas host = null;
    
    public SplashScreen(final MainCanvas host) {
        this.host = host;
        layoutSizes();
        loadImages();
    }

    /**
     * Logo height is a tenth of the height inside the top and bottom bands, and the gap is 15% of
     * it. For height 320: logoSize=31, logoGap=4.
     */
    private void layoutSizes()
    {
        bandHeight = 3;
        logoSize = (screenHeight - bandHeight*2)/10;
        logoGap =(logoSize*15)/100;
    }
    public final void loadImages()
    {
        // load splash, operator and affle logos
        try {
            splashLogo = Image.createImage("/splash_sms2.png");
            // Each logo is scaled to logoSize tall with its aspect kept: a 200x50 image with
            // logoSize 31 becomes 124x31.
            splashLogo = scaleImage(splashLogo, (splashLogo.getWidth()*logoSize)/splashLogo.getHeight(), logoSize);
            // load operator logo
            try {
                // The operator logo is optional and chosen by the cached opName; its failure only
                // clears it, while a failure on either other logo silently abandons the rest of
                // loading.
                operatorLogo = Image.createImage("/operatorLogo-"+AppUtils.cache.getString("opName")+".png");
                operatorLogo = scaleImage(operatorLogo, (operatorLogo.getWidth()*logoSize)/operatorLogo.getHeight(), logoSize);
            } catch(final Exception ex) {
                operatorLogo = null;
            }
            affleLogo = Image.createImage("/affle.png");
            affleLogo = scaleImage(affleLogo, (affleLogo.getWidth()*logoSize)/affleLogo.getHeight(), logoSize);
        } catch(final Exception ex) {
        }
    }
    private void drawBackground(final Graphics g) {
        // orange background with darker bands at top and bottom
        g.setColor( 0xff9900 );
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor( 0xcc6600 );
        g.fillRect(0, 0, screenWidth, bandHeight  );
        g.fillRect(0, screenHeight-bandHeight, screenWidth, bandHeight );
        
        final int opLogoWidth = operatorLogo == null ? 0: operatorLogo.getWidth();
        // The operator logo and the logo after it are centred as a pair with 5 px between them:
        // width 240 with logos 60 and 40 wide gives x = 67.
        int x = (screenWidth - affleLogo.getWidth() - opLogoWidth - 5)/2;

        // draw operator logo
        if(operatorLogo != null) {
            g.drawImage(operatorLogo, x, screenHeight-bandHeight-logoSize-logoGap, Graphics.LEFT | Graphics.TOP);
        }
        // draw splash logo
        g.drawImage(splashLogo, (screenWidth - splashLogo.getWidth())/2, screenHeight-bandHeight-logoSize*2-logoGap, Graphics.LEFT | Graphics.TOP);
        g.drawImage(affleLogo, x + opLogoWidth + 5, screenHeight-bandHeight-logoSize-logoGap, Graphics.LEFT | Graphics.TOP);
        String text = UiStrings.broughtBy[languageId];
        g.setColor(0);
        g.setFont( smallFont );
        // The caption sits one small-font line above the splash logo, which sits one logo height
        // above the bottom logo row.
        g.drawString(text, (screenWidth-smallFont.stringWidth(text))/2, screenHeight-bandHeight-logoSize*2-logoGap-smallHeight, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void drawScreen(final Graphics g)
    {
        // The dirty flag makes sizes and logos be recomputed before drawing.
        if(AppUtils.isDirty) {
            layoutSizes();
            loadImages();
        }
        if(phase == 0) {
            // draw splash "info" screen - first screen
            drawBackground(g);
            // now draw sender / promo note
            g.setColor( 0 );
            g.setFont( regularFont );
            // Line breaks in the cached name become spaces so the name stays on the greeting's
            // line.
            String nameStr = AppUtils.cache.getName().replace('\n', ' ');
            note = AppUtils.cache.getString("KAffleSplashNote");
            // Encoded %0A sequences in the stored note become real line breaks.
            note = AppUtils.replaceAll(note, "%0A", "\n");
            // The greeting is added only for a non-empty name, and a bold font is used on 128 px
            // wide screens.
            noteRenderer.drawText(g, screenWidth==128 ? boldFont : regularFont, nameStr.equals("") ? note : ("Hi, " + nameStr + "\n" + note), 5, 5, 20, screenWidth-10, 0, 10, true, '\n');

        } else if(phase == 1) {
            // draw "progress" screen
            drawBackground(g);
            drawProgress(g);

        }
    }
    private void drawProgress(final Graphics g)
    {
        // Width 240 gives boxSize 36, panelW 6 and panelH 18, so boxSize is capped to 20 and
        // startX = (240-120)/2 = 60.
        int boxSize = (screenWidth-20) / 6;
        int panelW = (int)Math.sqrt(boxSize);
        final int panelH = panelW + 12;
        if(boxSize > panelH + 2) boxSize = panelH + 2;
        int startX = (screenWidth - (boxSize * 6))/2, startY;

        final int totalHeight = panelH + lineHeight;
        startY = (screenHeight - totalHeight)/2;
        g.setColor(0xff9900);
        g.fillRect(0, startY, screenWidth, totalHeight);

        // one box per step so far, each 2 pixels larger than the previous
        for(int i=0; i<=stepCount; ++i) {
            g.setColor(baseColors[colorIndex] + shadeTable[colorIndex][i]);
            // As panelW grows by 2 the top moves up by 1, so every box stays centred on the same
            // line; stepCount 0 draws one box.
            g.fillRect(startX, startY + (boxSize - panelW)/2, panelW, panelW);
            startX += boxSize;
            panelW += 2;
        }
        // draw loading message below the boxes
        startX = (screenWidth - (boxSize * 6))/2;
        g.setColor( 0 );
        g.setFont( regularFont );
        g.drawString(UiStrings.pleaseWait[languageId], startX, startY + panelH, Graphics.TOP | Graphics.LEFT);
    }

    public final void startAnimation()
    {
        phase = 1;
        timer = new Timer();
        timerTask = new SplashTimerTask(this);
        timer.schedule(timerTask, 1000, 1000); // 1 s delay, 1 s period
    }
    public final void stopAnimation()
    {
        // Both references are cleared after cancelling, so a second call does nothing.
        if(timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }
    /**
     * The operator changed: its logo is loaded again and the animation starts over.
     */
    public final void reset()
    {
        stopAnimation();
        // Counters go back to zero so progress restarts with a single box in the first colour.
        stepCount = 0;
        colorIndex = 0;
        layoutSizes();
        loadImages();
    }

    static int getStepCount(final SplashScreen screen) {
        return screen.stepCount;
    }

    static int nextStep(final SplashScreen screen) {
        // Returns the value before the increment: 2 is returned and stepCount becomes 3.
        return screen.stepCount++;
    }

    static int getColorIndex(final SplashScreen screen) {
        return screen.colorIndex;
    }

    static int nextColor(final SplashScreen screen) {
        // Like nextStep, returns colorIndex as it was before the increment.
        return screen.colorIndex++;
    }

    // value is ignored; the color index is always reset to 0
    static int resetColorIndex(final SplashScreen screen, final int value) {
        screen.colorIndex = 0;
        return 0;
    }

    // value is ignored; the step count is always reset to 0
    static int resetStepCount(final SplashScreen screen, final int value) {
        screen.stepCount = 0;
        return 0;
    }

    static MainCanvas getHost(final SplashScreen screen) {
        return screen.host;
    }
}
