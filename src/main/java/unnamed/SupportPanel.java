/*
 * Paints an about panel at the bottom of the screen. It draws a header strip with the logo and an
 * about label, then the version and powered-by lines, the wrapped support address, the wrapped
 * contact details, and finally a title bar with an ok label. Both texts are read from the shared
 * cache on every paint, but they are re-wrapped, and the footer height recomputed, only when one
 * differs from what was last shown. needsLayout makes the background pattern paint only on the
 * first call after it is set.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SupportPanel extends ScreenLayout {
    private final int languageIndex = Midlet.languageID;

    /**
     * Starting height before any text is wrapped. lineSpacing2, a quarter of this value, is fixed
     * from it and sets the gap between the version, powered-by and first address lines; with
     * lineHeight 20 the height is 108 and the spacing 27.
     */
    private int footerHeight = lineHeight * 9 * 12 / 20;
    private final int lineSpacing2 = footerHeight / 4;
    private int footerTop = 0;

    private int sidePadding = 0;

    private Image logo;

    private String contactDetails = "";
    private String supportUrl = "";

    private String shownContactDetails = "";
    private String shownSupportUrl = "";

    private Vector contactLines = new Vector();
    private Vector supportLines = new Vector();

    public boolean needsLayout = true;

    private TextWrapper textWrapper = new TextWrapper();

    public SupportPanel (MainCanvas canvas) {
        try {
            this.logo = Image.createImage("/logo.png");
            // A logo taller than one line is scaled down to lineHeight, keeping its aspect ratio:
            // 60 by 40 with lineHeight 20 becomes 30 by 20.
            if (this.logo.getHeight() > lineHeight) {
                this.logo = scaleImage(this.logo, this.logo.getWidth() * lineHeight / this.logo.getHeight(), lineHeight);
            }
        } catch (Exception _ex) {
        }
    }

    /* Render the about/footer panel to the canvas. */
    public final void paint (Graphics g) {
        this.footerTop = screenHeight - this.footerHeight - bottomBarHeight;
        this.sidePadding = screenWidth / 20 + 2;

        if (this.needsLayout) {
            fillPattern(g, 0, screenHeight - bottomBarHeight);
            this.needsLayout = false;
        }

        this.contactDetails = AppUtils.cache.getString("KAffleContactDetails");
        this.supportUrl = AppUtils.cache.getString("KAffleSupportUrl");
        if (this.supportUrl.equals("")) {
            this.supportUrl = "http://support.example";
        }

        if (!this.shownContactDetails.equals(this.contactDetails) || !this.shownSupportUrl.equals(this.supportUrl)) {
            if (!this.shownContactDetails.equals(this.contactDetails)) {
                this.textWrapper.reset();
                this.contactLines.removeAllElements();
                Vector nextLines = this.textWrapper.wrapReplacing(this.contactDetails, this.regularFont, screenWidth - 2 * this.sidePadding, ' ');
                appendAll(nextLines, this.contactLines);
                this.shownContactDetails = this.contactDetails;
            }
            if (!this.shownSupportUrl.equals(this.supportUrl)) {
                this.textWrapper.reset();
                this.supportLines.removeAllElements();
                Vector supportTextLines = this.textWrapper.wrapReplacing(this.supportUrl, this.regularFont, screenWidth - 2 * this.sidePadding, ' ');
                appendAll(supportTextLines, this.supportLines);
                this.shownSupportUrl = this.supportUrl;
            }
            // Two lines are added to the wrapped ones: with lineHeight 20, one address line, two
            // contact lines and a 30-pixel bottom bar, the height is 20 * 5 + 30 = 130.
            this.footerHeight = this.lineHeight * (this.contactLines.size() + this.supportLines.size() + 2) + this.bottomBarHeight;
        }

        // Recomputed on every paint, so the advances made in the drawing loops below never carry
        // over; on a 320-pixel screen the example above gives 320 - 130 - 30 = 160.
        this.footerTop = screenHeight - this.footerHeight - this.bottomBarHeight;

        g.setColor(13687);
        g.fillRect(0, this.footerTop - this.lineHeight, screenWidth, this.lineHeight);
        g.setColor(16777215);
        g.setFont(this.regularFont);
        g.drawImage(this.logo, screenWidth / 20, (this.footerTop - this.lineHeight) + (this.lineHeight - this.logo.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        g.drawString(UiStrings.about[this.languageIndex], screenWidth / 20 + this.logo.getWidth() + 5, this.footerTop - this.lineHeight, Graphics.LEFT | Graphics.TOP);
        // Paint about footer background area
        g.setColor(81065);
        g.fillRect(0, this.footerTop, screenWidth, this.footerHeight);

        // Paint version
        g.setColor(16777215);
        g.setFont(this.regularFont);
        g.drawString(UiStrings.version[this.languageIndex] + Midlet.VERSION + "", this.sidePadding, this.footerTop, Graphics.LEFT | Graphics.TOP);
        g.drawString(UiStrings.poweredBy[this.languageIndex], this.sidePadding, this.footerTop + this.lineSpacing2, Graphics.LEFT | Graphics.TOP);

        // Each wrapped line moves footerTop down by one line, so the contact lines continue under
        // the address lines at the same offset.
        for (int i = 0; i < this.supportLines.size(); i++) {
            g.drawString(this.supportLines.elementAt(i).toString(), this.sidePadding, this.footerTop + 2 * this.lineSpacing2, Graphics.LEFT | Graphics.TOP);
            this.footerTop += this.lineHeight;
        }

        for (int i = 0; i < this.contactLines.size(); i++) {
            g.drawString(this.contactLines.elementAt(i).toString(), this.sidePadding, this.footerTop + 2 * this.lineSpacing2, Graphics.LEFT | Graphics.TOP);
            this.footerTop += this.lineHeight;
        }

        drawTitleBar(g, "", UiStrings.ok[this.languageIndex], "");
    }

    private static void appendAll (Vector source, Vector target) {
        // Lines are appended in order after anything already in target.
        target.ensureCapacity(source.size() + target.size());
        for (int i = 0; i < source.size(); i++) {
            target.addElement(source.elementAt(i));
        }
    }
}
