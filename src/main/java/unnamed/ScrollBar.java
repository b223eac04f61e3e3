/*
 * Draws a vertical scroll bar whose thumb marks the current index among the positions a list can
 * scroll through. updateLayout turns the item count and visible rows into a thumb height and a
 * step size. paint spreads any leftover track pixels over the first positions, then draws the
 * track and thumb. scrollUp and scrollDown wrap around at the ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends ScreenLayout
{
  private int thumbWidth = 0;
  private int trackWidth = 0;

  private int top = 0;
  private int left = 0;

  private int thumbHeight = 0;
  private int visibleItems = 0;
  private int steps = 0;
  private int stepSize = 0;
  private int trackLength = 0;
  private int index = 0;
  private int minThumbHeight = 0;

  public ScrollBar(int width, int trackLength, int top, int visibleItems, int itemCount)
  {
    this.top = top;

    this.thumbWidth = margin;
    this.trackWidth = indent;

    this.trackLength = trackLength;
    this.minThumbHeight = (trackLength / 20);

    this.visibleItems = visibleItems;

    this.left = (width - this.thumbWidth - 3);

    updateLayout(itemCount);
  }

  public final void reset(int trackLength, int visibleItems, int itemCount)
  {
    this.trackLength = trackLength;
    this.minThumbHeight = (trackLength / 20);

    this.visibleItems = visibleItems;

    updateLayout(itemCount);

    this.index = 0;
  }

  private void updateLayout(int itemCount)
  {
    // There is one position for each possible first visible item. For example, 14 items with 5
    // visible give 10 steps, and on a 100-pixel track the step and thumb are both 10; with 204
    // items the step is 0, so the thumb takes the minimum of 5 and the step becomes 1.
    this.steps = (itemCount - this.visibleItems + 1);

    if (this.steps > 0)
    {
      this.stepSize = (this.trackLength / this.steps);
      if (this.stepSize < this.minThumbHeight)
        this.thumbHeight = this.minThumbHeight;
      else
        this.thumbHeight = this.stepSize;
      if (this.stepSize == 0)
        this.stepSize = 1;
    }
    else
    {
      this.thumbHeight = this.trackLength;
    }

  }

  public final void paint(Graphics paramGraphics)
  {
    // With trackLength 103 and 10 steps, the remainder of 3 gives the first three positions 11
    // pixels each, so index 2 sits at top + 22 and index 5 at top + 53; the enlarged-thumb branch
    // shrinks that remainder by the extra thumb height.
    int i = this.steps > 0 ? this.trackLength / this.steps : 0;
    int j;
    if (i < this.minThumbHeight)
    {
      if (i > 0)
      {
        if (this.index < this.trackLength % this.steps - (this.thumbHeight - this.stepSize))
          j = this.top + this.index * (this.stepSize + 1);
        else
          j = this.top + this.index * this.stepSize + this.trackLength % this.steps - (this.thumbHeight - this.stepSize);
      }
      else
        j = this.top + this.index * this.stepSize;
    }
    else if (this.index < this.trackLength % this.steps)
      j = this.top + this.index * (this.stepSize + 1);
    else {
      j = this.top + this.index * this.stepSize + this.trackLength % this.steps;
    }
    // The clamp keeps the thumb fully inside the track.
    if (j < this.top)
      j = this.top;
    else if (j + this.thumbHeight > this.top + this.trackLength)
      j = this.top + this.trackLength - this.thumbHeight;

    paramGraphics.setColor(11458559);
    paramGraphics.fillRoundRect(this.left, this.top, this.trackWidth, this.trackLength, this.platformOffset, this.platformOffset);
    paramGraphics.setColor(16777215);
    paramGraphics.fillRoundRect(this.left - 1, j, this.thumbWidth, this.thumbHeight, this.platformOffset, this.platformOffset);
  }

  public final void scrollUp()
  {
    this.index -= 1;
    if (this.index < 0)
      this.index = (this.steps - 1);
  }

  public final void scrollDown()
  {
    this.index += 1;
    if (this.index > this.steps - 1)
      this.index = 0;
  }

  public final void setIndex(int paramInt)
  {
    this.index = paramInt;
  }
}
