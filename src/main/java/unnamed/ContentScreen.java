/*
 * Shows one dashboard section as a grid of menu items under a coloured header strip and above a
 * label bar. The constructor splits the screen into header and body rectangles. Until setSection
 * supplies a section, reset leaves the body showing a network-access prompt; setSection then turns
 * the section's items and icons into an ItemGrid. onKey moves the selection and writes it back to
 * AppUtils.savedSelection, and an activating key passes the chosen item's action to the
 * ActionHandler. paint needs reset or setSection to have run first, since only they create the
 * label bar, and onKey needs setSection for its items and grid.
 */
package unnamed;

import com.evrarex.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentScreen
{
  private int languageIndex = Midlet.languageID;
  private int[] bodyBounds;
  private int[] headerBounds;
  public Dashboard currentSection;
  private MenuItem[] items;
  private ScrollMenu labelBar;
  private ItemGrid menu;
  public ActionHandler navigator;
  private int selectedIndex = 0;

  private String titleText = "";
  private String subtitleText = "";
  private String footerText = "";

  /**
   * Page jumps in onKey move by this many items, taken from AppUtils.gridColumns.
   */
  private int pageSize = AppUtils.gridColumns;

  /**
   * False until setSection runs; while it is false, paint shows the prompt text instead of the
   * grid.
   */
  private boolean sectionLoaded;

  private TextWrapper textPainter = new TextWrapper();

  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

  private byte fontHeight = (byte)this.font.getHeight();

  public ContentScreen(MainCanvas canvas)
  {
    this.navigator = new ActionHandler(canvas);
    this.bodyBounds = new int[4];
    this.headerBounds = new int[4];
    int i = ScreenLayout.screenWidth;
    int j = ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight;
    int k = ScreenLayout.barY;
    // Each bounds array holds x, y, width, height: for a 240 by 320 screen with barY 30 and a
    // 40-pixel bottom bar, the header becomes 0,0,240,30 and the body 0,30,240,250.
    this.headerBounds[0] = 0;
    this.headerBounds[1] = 0;
    this.headerBounds[2] = i;
    this.headerBounds[3] = k;
    this.bodyBounds[0] = 0;
    this.bodyBounds[1] = k;
    this.bodyBounds[2] = i;
    this.bodyBounds[3] = (j - k);
    // Selection is shared through AppUtils.savedSelection so it survives screen rebuilds.
    this.selectedIndex = AppUtils.savedSelection;
  }

  public final void reset()
  {
    this.sectionLoaded = false;
    this.titleText = "";
    this.subtitleText = "";
    this.footerText = UiStrings.back[this.languageIndex];
    showLabelBar(this.titleText, this.subtitleText, this.footerText);
  }

  public final void setSection(Dashboard section)
  {
    this.currentSection = section;
    this.sectionLoaded = true;
    // Restores the shared selection; a section with fewer items starts at its first.
    if (AppUtils.savedSelection >= this.currentSection.menu.menuItems.size())
      AppUtils.savedSelection = 0;
    this.selectedIndex = AppUtils.savedSelection;
    Vector menuItems = this.currentSection.menu.menuItems;
    int i = menuItems.size();
    this.items = new MenuItem[i];
    String[] titles = new String[i];
    String[] ids = new String[i];
    Image[] icons = new Image[i];


    for (int j = 0; j < i; j++)
    {
      this.items[j] = ((MenuItem)menuItems.elementAt(j));
      ids[j] = this.items[j].id;
      titles[j] = this.items[j].title;
      if (this.items[j].icon != null)
      {
        byte[] imageBytes = AppUtils.cache.loadBytes(this.items[j].icon.path);
        try
        {
          // Items whose icon image fails to load keep a null image until the check below.
          icons[j] = Image.createImage(imageBytes, 0, imageBytes.length);
        }
        catch (Exception localException)
        {
        }
      }
      // ItemGrid measures every icon, so an item without one gets an empty image.
      if (icons[j] == null)
        icons[j] = Image.createImage(1, 1);
    }
    // The grid style is fixed here: no border, spacing or margins, 4 pixels of padding on each
    // side, and the small system font.
    Theme localMenuStyle = new Theme();
    localMenuStyle.backgroundColor = 16777215;
    localMenuStyle.selectionColor = 15658734;
    localMenuStyle.textColour = 3757432;
    localMenuStyle.borderWidth = 0;
    localMenuStyle.spacing = 0;
    localMenuStyle.marginTop = 0;
    localMenuStyle.marginLeft = 0;
    localMenuStyle.marginRight = 0;
    localMenuStyle.padTop = 4;
    localMenuStyle.padBottom = 4;
    localMenuStyle.padRight = 4;
    localMenuStyle.padLeft = 4;
    localMenuStyle.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.menu = new ItemGrid(localMenuStyle, ids, titles, icons, this.bodyBounds, (byte) 0);
    this.menu.setSelected(this.selectedIndex);
    this.titleText = UiStrings.select[this.languageIndex];
    this.subtitleText = "";
    this.footerText = UiStrings.back[this.languageIndex];
    showLabelBar(this.titleText, this.subtitleText, this.footerText);
  }

  private void showLabelBar(String title, String center, String right)
  {
    this.labelBar = new ScrollMenu();
    // The bar has no rows, but paint lays the list out again after a resize.
    this.labelBar.setItems(new String[0], false, 1);
    ScrollMenu.setLabels(title, center, right);
  }

  public final void paint(Graphics paramGraphics)
  {
    paramGraphics.setColor(13687);
    paramGraphics.fillRect(0, 0, ScreenLayout.screenWidth, ScreenLayout.barY);
    paramGraphics.setColor(16777215);
    paramGraphics.setFont(this.font);
    // The header text is centred vertically in the bar, so with barY 30 and a 14-pixel font it is
    // drawn at y 8; it shows the section's heading once one is set, otherwise a fixed label.
    if (this.currentSection != null)
      paramGraphics.drawString(this.currentSection.menu.heading, 3, (ScreenLayout.barY - this.fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
    else
      paramGraphics.drawString(UiStrings.whatsHot[this.languageIndex], 3, (ScreenLayout.barY - this.fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
    if (this.sectionLoaded)
    {
      this.menu.paint(paramGraphics);
    }
    else
    {
      // Height of the body between the header and the bottom bar; the prompt is drawn 20 pixels
      // above its middle, inset 5 pixels and wrapped to the screen width less 10.
      int i = ScreenLayout.screenHeight - ScreenLayout.bottomBarHeight - ScreenLayout.barY;
      paramGraphics.setColor(16777215);
      paramGraphics.fillRect(0, ScreenLayout.barY, ScreenLayout.screenWidth, i);
      this.textPainter.drawText(paramGraphics, this.font, UiStrings.allowNetworkAccess[this.languageIndex], 5, i / 2 - 20, 0x14, ScreenLayout.screenWidth - 10, 0, 10, true, '\n');
    }
    this.labelBar.paint(paramGraphics);
  }

  public final void onKey(int keyCode)
  {
    int i = this.items.length;
    switch (keyCode)
    {
    case -6:
    case -5:
      {
        // Activation reads the shared saved selection rather than this.selectedIndex; the two
        // agree because every onKey call ends by copying selectedIndex into it.
        this.selectedIndex = AppUtils.savedSelection;
        MenuItem item = this.items[this.selectedIndex];
        this.menu.setSelected(this.selectedIndex);
        String type = item.type;
        if (type.equals(MenuItem.actionType))
        {
          try
          {
            // The action is serialised with toBytes and passed with the section and item ids; any
            // exception from this is ignored and the screen stays as it was.
            this.navigator.handle(this.currentSection.id, item.id, item.action.toBytes());
          }
          catch (Exception localException)
          {
          }
        }
        else
        {
          // Social items trigger no action here.
          type.equals(MenuItem.socialType);
        }
        break;
      }
    // Single steps forward and back stop at the ends instead of wrapping.
    case -4:
      if (this.selectedIndex < i - 1)
        this.selectedIndex += 1;
      else
        this.selectedIndex = (i - 1);
      break;
    case -3:
      if (this.selectedIndex > 0)
        this.selectedIndex -= 1;
      else
        this.selectedIndex = 0;
      break;
    case -2:
      // A page jump happens only when the target stays inside the list; otherwise the selection
      // stays put, so with 10 items and pageSize 3, index 8 does not move because 11 is not below
      // 10.
      if (this.selectedIndex + this.pageSize < i)
        this.selectedIndex += this.pageSize;
      break;
    case -1:
      if (this.selectedIndex - this.pageSize >= 0)
        this.selectedIndex -= this.pageSize;
      break;
    default:
      break;
    }
    // Every key, including unknown ones, re-applies the selection to the grid and stores it for
    // the next rebuild.
    this.menu.setSelected(this.selectedIndex);
    AppUtils.savedSelection = this.selectedIndex;
  }
}
