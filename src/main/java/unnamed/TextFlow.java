/*
 * Decodes a typed byte stream into display items and paints them into regions cut from a
 * ScrollableCanvas whose bounds 0 to 3 serve as left, top, right and bottom edges. paint walks the
 * items through drawItem. A left, right, top or bottom region is first only measured (pending);
 * the walk then restarts with the measured extent in alignOffset, and the resulting box is cached
 * in the SaveInfo and written back to the host. Painters receive this object and the cursor; the
 * public placement methods move the shared cursor and shrink the host bounds as regions finish.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Lays out and paints a list of parsed items inside a box taken from the host canvas; a SaveInfo
 * opens a box, RecordData and TextElement draw inside it, and a String closes it.
 */
public class TextFlow {
  /**
   * Private copy of the constructor's vector; itemCount is fixed at construction.
   */
  private Vector items;
  private ScrollableCanvas host;
  /**
   * SaveInfo that opened the current region; it receives the cached box and row count and is
   * handed back to the host by paint.
   */
  private SaveInfo currentItem;
  /**
   * Vertical scroll applied in resetCursor; scrollBy keeps it at zero or below, so content shifts
   * upward.
   */
  private int scrollOffset;
  private int originX;
  private int originY;
  /**
   * -1 outside any region, otherwise 0 left, 1 right, 2 center, 3 top, 4 bottom, or 5 for four
   * explicit coordinates.
   */
  private byte alignMode;
  /**
   * Integer.MIN_VALUE means no fill; otherwise an RGB value for Graphics.setColor.
   */
  private int backgroundColor;
  private int arcWidth;
  private int arcHeight;
  /**
   * Integer.MIN_VALUE until a positive line spacing is applied, then the host's top bound at that
   * moment.
   */
  private int anchorY;
  /**
   * Lowest y at which text may start; a TextElement whose cursor lies below it is skipped unless
   * fixedBottom is set.
   */
  private int contentBottom;
  public int width;
  public int height;
  /**
   * Shared layout cursor, moved by the placement methods and reset to the padded corner of the box
   * by resetCursor and newLine.
   */
  public int cursorX;
  public int cursorY;
  /**
   * Inner space left in the current row and box after padding and placed content.
   */
  public int remainingWidth;
  public int remainingHeight;
  /**
   * Top-left corner and size of the current region.
   */
  public int startX;
  public int startY;
  public int boxWidth;
  public int boxHeight;
  /**
   * Set from a SaveInfo's padding and kept for later regions whose padding is empty.
   */
  public int paddingLeft;
  public int paddingRight;
  public int paddingTop;
  public int paddingBottom;
  /**
   * maxY is the lowest edge reached in the current row, maxX the widest right edge in left or
   * right regions; Integer.MIN_VALUE means none yet.
   */
  public int maxY;
  public int maxX;
  /**
   * Line spacing in pixels; scrollBy steps by it and paint divides overflow by it to count rows.
   */
  private int blockHeight;
  private int itemCount;
  private int baseY;
  private int currentIndex;
  /**
   * Extent measured by the pending pass; Integer.MIN_VALUE means the region has not been measured.
   */
  private int alignOffset;
  private int offsetY;
  /**
   * Index of the SaveInfo that opened the current region, used to write it back to the host.
   */
  private int itemStartIndex;
  /**
   * Set by paint when no text was skipped and the cursor ended at or above contentBottom; scrollBy
   * will not scroll further down while it holds.
   */
  private boolean overflowing;
  private boolean clipped;
  /**
   * Set when a TextElement is skipped for lying below contentBottom.
   */
  private boolean atStart;
  /**
   * True during the measuring pass of a left, right, top or bottom region, when host bounds are
   * left untouched.
   */
  private boolean pending;
  /**
   * Set while line spacing applies before a row count is known; paint then computes the count and
   * clears it.
   */
  private boolean fixedBottom;
  /**
   * Asks paint to write currentItem back to the host after its cached box or row count changed.
   */
  private boolean needsRepaint;
  /**
   * Set when an explicit region starts below the visible area; content items are skipped until the
   * next paint.
   */
  private boolean stopped;

  public TextFlow() {
  }

  /**
   * Reads an int count, then per item a type byte, an int length and that many bytes: 1 is a
   * String, skipped when the length is zero or less, 2 a SaveInfo, 3 a RecordData, 4 a
   * TextElement. Any other type byte ends parsing with an IOException. new String(buf) uses the
   * platform default charset.
   */
  public static Vector parseItems(byte[] data) throws IOException {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    DataInputStream dataIn = new DataInputStream(byteIn);
    Vector result = new Vector();
    int count = dataIn.readInt();
    for(int i = 0; i < count; i++) {
      byte type = dataIn.readByte();
      if(type == 1) {
        int length = dataIn.readInt();
        if(length > 0) {
          byte[] buf = new byte[length];
          dataIn.readFully(buf);
          result.addElement(new String(buf));
        }
      } else if(type == 2) {
        int length = dataIn.readInt();
        byte[] buf = new byte[length];
        dataIn.readFully(buf);
        try {
          result.addElement(SaveInfo.fromBytes(buf));
        } catch(IOException e) {
          throw e;
        } catch(Exception e) {
          // Non-I/O decoding failures are rethrown as IOException, so callers handle a single
          // exception type.
          throw new IOException(new StringBuffer().append("Exception ").append(e.toString()).toString());
        }
      } else if(type == 3) {
        int length = dataIn.readInt();
        byte[] buf = new byte[length];
        dataIn.readFully(buf);
        try {
          result.addElement(RecordData.fromBytes(buf));
        } catch(IOException e) {
          throw e;
        } catch(Exception e) {
          throw new IOException(new StringBuffer().append("Exception ").append(e.toString()).toString());
        }
      } else if(type == 4) {
        int length = dataIn.readInt();
        byte[] buf = new byte[length];
        dataIn.readFully(buf);
        try {
          result.addElement(TextElement.fromBytes(buf));
        } catch(IOException e) {
          throw e;
        } catch(Exception e) {
          throw new IOException(new StringBuffer().append("Exception ").append(e.toString()).toString());
        }
      } else {
        throw new IOException(new StringBuffer().append("Unknown type ").append(type).toString());
      }
    }
    return result;
  }

  /**
   * Sentinel fields start at Integer.MIN_VALUE or zero; the cursor starts at originX and
   * contentBottom at height until a region sets them.
   */
  public TextFlow(ScrollableCanvas host, Vector items, int baseY, int offsetY, int width, int height, int originX, int originY) {
    this.items = new Vector();
    this.scrollOffset = 0;
    this.originX = 0;
    this.originY = 0;
    this.alignMode = -1;
    this.backgroundColor = Integer.MIN_VALUE;
    this.arcWidth = 0;
    this.arcHeight = 0;
    this.anchorY = Integer.MIN_VALUE;
    this.contentBottom = 0;
    this.width = 0;
    this.height = 0;
    this.cursorX = 0;
    this.cursorY = 0;
    this.remainingWidth = 0;
    this.remainingHeight = 0;
    this.startX = 0;
    this.startY = 0;
    this.boxWidth = 0;
    this.boxHeight = 0;
    this.paddingLeft = 0;
    this.paddingRight = 0;
    this.paddingTop = 0;
    this.paddingBottom = 0;
    this.maxY = Integer.MIN_VALUE;
    this.maxX = Integer.MIN_VALUE;
    this.blockHeight = 0;
    this.itemCount = 0;
    this.baseY = 0;
    this.currentIndex = 0;
    this.alignOffset = Integer.MIN_VALUE;
    this.offsetY = 0;
    this.itemStartIndex = 0;
    this.overflowing = false;
    this.clipped = false;
    this.atStart = true;
    this.pending = false;
    this.fixedBottom = false;
    this.needsRepaint = false;
    this.stopped = false;
    this.host = host;
    // Only element references are copied, so the items themselves are shared with the caller.
    copyInto(items, this.items);
    this.baseY = baseY;
    this.offsetY = offsetY;
    this.width = width;
    this.height = height;
    this.originX = originX;
    this.originY = originY;
    this.cursorX = originX;
    this.startX = originX;
    this.itemCount = items.size();
    this.contentBottom = height;
  }

  private static void copyInto(Vector source, Vector target) {
    target.ensureCapacity(source.size() + target.size());
    for(int i = 0; i < source.size(); i++) {
      target.addElement(source.elementAt(i));
    }
  }

  /**
   * A SaveInfo sets up the region: padding from author, color and corner radius from path and
   * description, alignment from name, line spacing from version. Content items are drawn only
   * while the region is neither clipped, marked scrollable nor stopped.
   */
  private void drawItem(Object o, Graphics graphics) {
    if(o instanceof SaveInfo) {
      maxY = Integer.MIN_VALUE;
      currentItem = (SaveInfo)o;
      itemStartIndex = currentIndex;
      String lineSpacing = currentItem.version;
      String author = currentItem.author;
      applyPadding(author);
      applyColorAndRadius(currentItem.path, currentItem.description);
      String align = currentItem.name;
      int mode;
      if(!align.equalsIgnoreCase("left")) {
        if(align.equalsIgnoreCase("right")) {
          mode = 1;
        } else if(align.equalsIgnoreCase("center")) {
          mode = 2;
        } else if(align.equalsIgnoreCase("top")) {
          mode = 3;
        } else if(align.equalsIgnoreCase("bottom")) {
          mode = 4;
        } else {
          // Four non-null parts mean four space-separated values such as "10 20 110 220"; any
          // other unrecognized value falls back to left.
          String[] parts = split(align, " ", 4);
          if(parts[0] != null && parts[1] != null && parts[2] != null && parts[3] != null) {
            mode = 5;
          } else {
            mode = 0;
          }
        }
      } else {
        mode = 0;
      }
      alignMode = (byte)mode;
      if(alignMode == 5) {
        String[] parts = split(align, " ", 4);
        int length = parts.length;
        int[] values = new int[length];
        // Even parts are x values scaled against width and odd parts y values against height, so
        // percentages follow the matching axis.
        for(int i = 0; i < length; i++) {
          values[i] = parsePixels(parts[i], i % 2 == 0 ? width : height);
        }
        host.setBound(0, values[0] + originX);
        host.setBound(1, values[1] + originY);
        startX = values[0] + originX;
        startY = values[1] + originY;
        // Parts are left, top, right, bottom. For "10 20 110 220" with origin (5, 5), width 200
        // and height 150: startX 15, startY 25, boxWidth 100, boxHeight 200 capped to 155 - 25 =
        // 130, and contentBottom 225 capped to 155.
        boxWidth = values[2] - values[0];
        boxHeight = values[3] - values[1];
        // A region starting below the visible bottom draws nothing, and stopped suppresses its
        // content items.
        if(startY > originY + height) {
          stopped = true;
        } else {
          if(startX + boxWidth > originX + width) {
            boxWidth = originX + width - startX;
          }
          if(startY + boxHeight > originY + height) {
            boxHeight = originY + height - startY;
          }
          resetCursor();
          recalcRemaining();
          contentBottom = values[3] + originY;
          if(values[3] + originY > originY + height) {
            contentBottom = originY + height;
          }
          graphics.setClip(startX, startY, boxWidth, boxHeight);
          if(backgroundColor != Integer.MIN_VALUE) {
            graphics.setColor(backgroundColor);
            graphics.fillRoundRect(startX, startY, boxWidth, boxHeight, arcWidth, arcHeight);
          }
        }
        // Explicit regions always clear clipped and the host's scrollable flag, whatever earlier
        // regions left.
        clipped = false;
        host.scrollable = false;
        if(!stopped) {
          if(currentItem.revision == Integer.MIN_VALUE) {
            applyLineSpacing(lineSpacing, true);
          } else {
            applyLineSpacing(lineSpacing, false);
          }
        }
        return;
      }
      // Only regions whose baseY lies below the host scroll position take the host's keyHandled
      // flag as clipped.
      if(baseY > host.scrollOffset) {
        clipped = host.keyHandled;
      }
      // No cached size yet: the first pass measures, and the second turns alignOffset into a box
      // cached in count, flags, minLevel and maxLevel.
      if(alignMode != 2 && currentItem.minLevel == Integer.MIN_VALUE && currentItem.maxLevel == Integer.MIN_VALUE) {
        // Left and top regions indent the cursor from startX; right and bottom ones start from
        // paddingLeft alone.
        int useStartX = alignMode != 3 && alignMode != 0 ? 0 : 1;
        switch(alignMode) {
          case 0: 
          case 1: 
          case 3: 
          case 4: 
            // Measuring pass: the full host area is used and nothing is drawn. updateOverflow
            // marks the host scrollable when 20 pixels or less remain, which blocks paint's
            // restart.
            if(alignOffset == Integer.MIN_VALUE) {
              pending = true;
              startX = host.getBound(0);
              startY = host.getBound(1);
              if(useStartX != 0) {
                cursorX = startX + paddingLeft;
              } else {
                cursorX = paddingLeft;
              }
              cursorY = paddingTop;
              boxWidth = host.getBound(2) - host.getBound(0);
              boxHeight = host.getBound(3) - host.getBound(1);
              recalcRemaining();
              updateOverflow();
              break;
            }
            switch(alignMode) {
              case 0: 
                currentItem.count = startX = host.getBound(0);
                currentItem.flags = startY = host.getBound(1);
                currentItem.minLevel = boxWidth = alignOffset < boxWidth ? alignOffset : boxWidth;
                currentItem.maxLevel = boxHeight = host.getBound(3) - host.getBound(1);
                break;
              case 1: 
                // Right alignment hugs the host's right edge unless the content is wider than the
                // box: with bounds 0 to 240 and alignOffset 80, startX is 160 and the width 80.
                currentItem.count = startX = alignOffset > boxWidth ? host.getBound(0) : host.getBound(2) - alignOffset;
                currentItem.flags = startY = host.getBound(1);
                currentItem.minLevel = boxWidth = alignOffset < boxWidth ? alignOffset : boxWidth;
                currentItem.maxLevel = boxHeight = host.getBound(3) - host.getBound(1);
                break;
              case 3: 
                currentItem.count = startX = host.getBound(0);
                currentItem.flags = startY = host.getBound(1);
                currentItem.minLevel = boxWidth = host.getBound(2) - host.getBound(0);
                currentItem.maxLevel = boxHeight = alignOffset > boxHeight ? boxHeight : alignOffset;
                break;
              case 4: 
                currentItem.count = startX = host.getBound(0);
                // Bottom alignment hugs the host's bottom edge the same way, with alignOffset as
                // the height.
                currentItem.flags = startY = alignOffset > boxHeight ? host.getBound(1) : host.getBound(3) - alignOffset;
                currentItem.minLevel = boxWidth = host.getBound(2) - host.getBound(0);
                currentItem.maxLevel = boxHeight = alignOffset > boxHeight ? boxHeight : alignOffset;
                break;
            }
            needsRepaint = true;
            resetCursor();
            recalcRemaining();
            contentBottom = host.getBound(3);
            drawBackground(graphics, startX, startY, currentItem.minLevel, currentItem.maxLevel);
            break;
        }
      } else {
        // Cached or centered regions: layout uses the full host area while the background uses the
        // cached size; a centered region fills the host bounds and moves the host scroll offset to
        // baseY.
        switch(alignMode) {
          case 0: 
          case 1: 
          case 3: 
          case 4: 
            startX = currentItem.count;
            startY = currentItem.flags;
            boxWidth = host.getBound(2) - host.getBound(0);
            boxHeight = host.getBound(3) - host.getBound(1);
            resetCursor();
            recalcRemaining();
            drawBackground(graphics, currentItem.count, currentItem.flags, currentItem.minLevel, currentItem.maxLevel);
            break;
          case 2: 
            layoutFixed();
            host.scrollOffset = baseY;
            drawBackground(graphics, startX, startY, boxWidth, boxHeight);
            break;
        }
        contentBottom = host.getBound(3);
      }
      // Line spacing is fixed, with the row count still unknown, only while revision holds
      // Integer.MIN_VALUE.
      if(!host.scrollable) {
        if(currentItem.revision == Integer.MIN_VALUE) {
          applyLineSpacing(lineSpacing, true);
        } else {
          applyLineSpacing(lineSpacing, false);
        }
      }
      return;
    }
    if(o instanceof RecordData) {
      if(!clipped && !host.scrollable && !stopped) {
        BackgroundLayer layer = new BackgroundLayer(this, (RecordData)o, originX, this.originY, this.cursorX, this.cursorY, this.remainingWidth, startX, startY, this.boxWidth, boxHeight, scrollOffset, anchorY, contentBottom, isLastItem(), isInlineAlign(), pending);
        layer.paint(graphics);
      }
      return;
    }
    if(o instanceof TextElement) {
      if(!clipped && !host.scrollable && !stopped) {
        // Text below contentBottom is skipped and noted in atStart, which paint uses to decide
        // whether scrolling down is still possible.
        if(fixedBottom || this.cursorY <= contentBottom) {
          TextItemPainter painter = new TextItemPainter(this, (TextElement)o, this.cursorX, this.cursorY, this.remainingWidth, remainingHeight, startX, startY, boxHeight, scrollOffset, contentBottom, anchorY, isLastItem(), isInlineAlign(), pending);
          painter.paint(graphics);
        } else {
          atStart = true;
        }
      }
      return;
    }
    // A String ends the region: alignment is cleared and the host recomputes its bounds.
    if(o instanceof String) {
      alignMode = -1;
      host.keyHandled = false;
      host.updateBounds();
    }
  }

  /**
   * Clears per-walk flags and walks every item; only after the loop does it turn a fixed line
   * spacing into a row count and push the updated SaveInfo to the host.
   */
  public void paint(Graphics graphics) {
    host.scrollable = false;
    atStart = false;
    stopped = false;
    alignMode = -1;
    maxY = Integer.MIN_VALUE;
    currentItem = null;
    for(int i = 0; i < itemCount; i++) {
      currentIndex = i;
      drawItem(items.elementAt(i), graphics);
      // At the end of a measuring pass the index becomes -1, so the loop increment restarts at
      // item 0 with alignOffset taken from cursorY for top and bottom or maxX for left and right
      // (0 if nothing was placed); clearing pending makes this happen once.
      if(isLastItem() && pending && !host.scrollable) {
        i = -1;
        if(alignMode == 3 || alignMode == 4) {
          alignOffset = cursorY;
        } else if(alignMode == 0 || alignMode == 1) {
          if(maxX == Integer.MIN_VALUE) {
            maxX = 0;
          }
          alignOffset = maxX;
        }
        pending = false;
      }
    }
    if(fixedBottom) {
      if(blockHeight > 0) {
        int diff, rows;
        // Rows needed to cover content below the box, rounded up: cursorY 500, startY 20,
        // boxHeight 300 and blockHeight 50 give diff 180 and 3 + 1 = 4 rows. A negative diff gives
        // 0 or less.
        rows = (diff = cursorY - startY - boxHeight) / blockHeight + (diff % blockHeight > 0 ? 1 : 0);
        currentItem.revision = rows;
        needsRepaint = true;
        // The host keeps the largest row count reported by any region.
        host.itemCount = rows > host.itemCount ? rows : host.itemCount;
      }
      fixedBottom = false;
    } else {
      if(!host.thumbInitialized) {
        // Until the host's thumb is initialized it still learns row counts cached by earlier
        // paints.
        host.itemCount = currentItem.revision > host.itemCount ? currentItem.revision : host.itemCount;
      }
    }
    if(needsRepaint) {
      host.setItem(currentItem, offsetY + itemStartIndex);
      needsRepaint = false;
    }
    if(!atStart && cursorY <= contentBottom) {
      overflowing = true;
    } else {
      overflowing = false;
    }
    if(alignMode == 2) {
      host.keyHandled = true;
    }
  }

  /**
   * Color is a prefix character followed by hex digits, e.g. "#FF0000"; a parse failure gives
   * white (0xFFFFFF). Radius "8 6" sets arcWidth 8 and arcHeight 6 and is read only when a color
   * is given; a failure keeps the previous arcs, and an empty color keeps the previous region's
   * color.
   */
  private void applyColorAndRadius(String color, String radius) {
    if(!color.equals("")) {
      try {
        backgroundColor = Integer.parseInt(color.substring(1), 16);
      } catch(Exception ex) {
        backgroundColor = 16777215;
      }
      if(!radius.equals("")) {
        String[] parts = split(radius, " ", 2);
        try {
          arcWidth = Integer.parseInt(parts[0]);
          arcHeight = Integer.parseInt(parts[1]);
        } catch(Exception ex) {
        }
      }
    }
  }

  /**
   * Values come in top, right, bottom, left order, vertical ones scaled against height and
   * horizontal ones against width. A failure keeps the values already read and zeroes the rest: "5
   * 10" gives top 5, right 10, bottom and left 0.
   */
  private void applyPadding(String spec) {
    if(!spec.equals("")) {
      String[] parts = split(spec, " ", 4);
      int top = 0;
      int right = 0;
      int bottom = 0;
      int left = 0;
      try {
        top = parsePixels(parts[0], height);
        right = parsePixels(parts[1], width);
        bottom = parsePixels(parts[2], height);
        left = parsePixels(parts[3], width);
      } catch(Exception ex) {
      }
      paddingLeft = left;
      paddingRight = right;
      paddingTop = top;
      paddingBottom = bottom;
    }
  }

  /**
   * Spacing may be a percentage of the box height; a zero or unparsable result leaves fixedBottom
   * and anchorY unchanged.
   */
  private void applyLineSpacing(String spec, boolean fixed) {
    if(!spec.equals("")) {
      blockHeight = parsePixels(spec, boxHeight);
      if(blockHeight > 0) {
        fixedBottom = fixed;
        anchorY = host.getBound(1);
      }
    }
  }

  private void drawBackground(Graphics graphics, int x, int y, int w, int h) {
    // The clip is always narrowed to the box so later drawing stays inside it, while the fill is
    // skipped for clipped regions or when no color is set.
    graphics.setClip(x, y, w, h);
    if(backgroundColor != Integer.MIN_VALUE && !clipped) {
      graphics.setColor(backgroundColor);
      graphics.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
    }
  }

  private void layoutFixed() {
    startX = host.getBound(0);
    startY = host.getBound(1);
    boxWidth = host.getBound(2) - host.getBound(0);
    boxHeight = host.getBound(3) - host.getBound(1);
    resetCursor();
    recalcRemaining();
    updateOverflow();
  }

  /**
   * Moves the cursor past an element of size w by h. Left and right elements that are neither
   * floating nor last share a row: left ones advance cursorX, right ones only shrink
   * remainingWidth, and both lower maxY to the row's lowest edge. Centered, floating or last
   * elements move the cursor to the line below y.
   */
  public void placeInline(String align, int x, int y, int w, int h, int padL, int padR, int padB, boolean floating, boolean last) {
    int isLeftMode = alignMode == 0 ? 1 : 0;
    int isRightMode = alignMode == 1 ? 1 : 0;
    if(!floating && !last && !align.equalsIgnoreCase("center")) {
      if(align.equalsIgnoreCase("left")) {
        cursorX = x;
        if(isLeftMode != 0 || isRightMode != 0) {
          maxX = cursorX + w + padR > maxX ? cursorX + w + padR : maxX;
        }
        cursorX += w + padR;
        remainingWidth -= w + padR;
        maxY = cursorY + h + padB > maxY ? cursorY + h + padB : maxY;
        remainingHeight = maxY - cursorY;
        // Wraps once less than 40% of the width remains: with width 240, when remainingWidth drops
        // below 96.
        wrapIfNarrow();
      } else if(align.equalsIgnoreCase("right")) {
        if(isLeftMode != 0 || isRightMode != 0) {
          maxX = cursorX + w > maxX ? cursorX + w : maxX;
        }
        remainingWidth -= w + padL;
        maxY = cursorY + h + padB > maxY ? cursorY + h + padB : maxY;
        remainingHeight = maxY - cursorY;
        wrapIfNarrow();
      }
    } else {
      if(!floating) {
        cursorX = x;
      }
      cursorY = y;
      if(isLeftMode != 0 || isRightMode != 0) {
        maxX = cursorX + w + padR > maxX ? cursorX + w + padR : maxX;
      }
      // cursorX held x only to measure maxX; the next element starts at the left padding.
      cursorX = startX + paddingLeft;
      cursorY += h;
      if(!last) {
        cursorY += padB;
      }
      recalcRemaining();
      // Only the second, non-measuring pass shrinks the host bounds.
      if(last && !pending) {
        syncHostPosition();
      }
    }
  }

  /**
   * Raises maxX, in left or right regions, and maxY to the sum of the paddings; on the last
   * element it drops the cursor to maxY and, outside the measuring pass, shrinks the host bounds.
   */
  public void placeBlock(String spec, int padL, int padT, int padR, int padB, boolean last) {
    int isLeftMode = alignMode == 0 ? 1 : 0;
    int isRightMode = alignMode == 1 ? 1 : 0;
    String[] parts = split(spec, " ", 4);
    int[] values = new int[4];
    try {
      for(int i = 0; i < 4; i++) {
        values[i] = parsePixels(parts[i], 0);
      }
    } catch(Exception ex) {
    }
    if(isLeftMode != 0 || isRightMode != 0) {
      maxX = padL + padR > maxX ? padL + padR : maxX;
    }
    maxY = padT + padB > maxY ? padT + padB : maxY;
    if(last) {
      cursorY = maxY;
    }
    if(last && !pending) {
      syncHostPosition();
    }
  }

  // A tiled or centered background fills the whole box.
  public void applyBackgroundMode(String mode) {
    if(mode.equalsIgnoreCase("tiled") || mode.equalsIgnoreCase("centered")) {
      // Cursor and extents jump to the bottom and full width of the box, so the measuring pass
      // sizes the region to the whole box.
      cursorY = startY + boxHeight;
      maxY = cursorY;
      maxX = boxWidth;
    }
  }

  /**
   * Non-last elements move the cursor to base + 2 * step; a cursor still above maxY only reduces
   * remainingHeight, otherwise a new row starts with full inner space. The last element moves to
   * the larger y of base + step and maxY and, outside the measuring pass, shrinks the host bounds
   * past the content.
   */
  public void advanceY(int base, int step, boolean last) {
    int previousY = cursorY;
    if(!last) {
      cursorY = base + step * 2;
      int delta = cursorY - previousY;
      if(cursorY < maxY) {
        remainingHeight -= delta;
      } else {
        remainingWidth = boxWidth - paddingLeft - paddingRight;
        remainingHeight = boxHeight - paddingTop - paddingBottom;
        cursorX = startX + paddingLeft;
        maxY = cursorY;
      }
      maxX = width;
    } else {
      cursorY = base + step;
      maxX = boxWidth;
      cursorY = cursorY > maxY ? cursorY : maxY;
      maxY = cursorY;
      cursorX = startX + paddingLeft;
      recalcRemaining();
      if(!pending) {
        switch(alignMode) {
          case 0: 
            host.setBound(0, startX + maxX);
            break;
          case 1: 
            host.setBound(2, startX);
            break;
          case 3: 
            host.setBound(1, cursorY);
            break;
          case 4: 
            host.setBound(3, startY);
            break;
        }
      }
    }
  }

  /**
   * Shrinks the host bounds past the cached box so the next region goes beside it: a left box of
   * width 80 at x 0 moves the left bound to 80, a right box moves the right bound to its startX,
   * and top and bottom boxes move the top bound below it or the bottom bound to its startY.
   */
  private void syncHostPosition() {
    switch(alignMode) {
      case 0: 
        host.setBound(0, startX + currentItem.minLevel);
        break;
      case 1: 
        host.setBound(2, startX);
        break;
      case 3: 
        host.setBound(1, startY + currentItem.maxLevel);
        break;
      case 4: 
        host.setBound(3, startY);
        break;
    }
  }

  private void wrapIfNarrow() {
    if(remainingWidth < 0.4d * width) {
      newLine();
    }
  }

  private void updateOverflow() {
    // Twenty pixels or less of inner width or height marks the host scrollable, which halts
    // content drawing and the measuring restart.
    if(remainingWidth > 20 && remainingHeight > 20) {
      host.scrollable = false;
    } else {
      host.scrollable = true;
    }
  }

  /**
   * Drops to the lowest edge of the finished row, or stays put if nothing was placed, then starts
   * a fresh row with full inner space.
   */
  public void newLine() {
    cursorX = startX + paddingLeft;
    if(maxY != Integer.MIN_VALUE) {
      cursorY = maxY;
    }
    recalcRemaining();
    maxY = Integer.MIN_VALUE;
  }

  /**
   * True when remainingHeight equals the full inner height, meaning nothing has taken vertical
   * space since the last recalculation.
   */
  public boolean isFilled() {
    if(remainingHeight == boxHeight - paddingTop - paddingBottom) {
      return true;
    }
    return false;
  }

  private void resetCursor() {
    cursorX = startX + paddingLeft;
    // scrollOffset is zero or negative, so scrolling moves the starting row upward.
    cursorY = startY + paddingTop + scrollOffset;
  }

  private void recalcRemaining() {
    remainingWidth = boxWidth - paddingLeft - paddingRight;
    remainingHeight = boxHeight - paddingTop - paddingBottom;
  }

  /**
   * Accepts "50%", scaled by base and truncated (50% of 241 is 120), a number followed by pt, px
   * or tw taken as pixels, or a bare integer. Empty or unparsable input gives 0, a unit or percent
   * sign at position 0 is not recognized, and spec must not be null.
   */
  public static int parsePixels(String spec, int base) {
    int result = 0;
    if(!spec.equals("")) {
      String trimmed = spec.trim();
      try {
        int percentPos;
        if((percentPos = trimmed.indexOf("%")) > 0) {
          result = Integer.parseInt(trimmed.substring(0, percentPos)) * base / 100;
        } else {
          int unitPos;
          if((unitPos = trimmed.indexOf("pt")) > 0 || (unitPos = trimmed.indexOf("px")) > 0 || (unitPos = trimmed.indexOf("tw")) > 0) {
            result = Integer.parseInt(trimmed.substring(0, unitPos));
          } else {
            result = Integer.parseInt(trimmed);
          }
        }
      } catch(Exception ex) {
      }
    }
    return result;
  }

  /**
   * Fills exactly count slots: "10 20 30" with count 4 gives "10", "20", "30", null. Adjacent
   * spaces yield empty strings, and more pieces than count throw ArrayIndexOutOfBoundsException.
   */
  public static String[] split(String text, String delimiter, int count) {
    // The text is padded with one space and start advances by one character, so the last piece is
    // found only with a single-space delimiter.
    String padded = new StringBuffer().append(text.trim()).append(" ").toString();
    int found = 0;
    int start = 0;
    int index = 0;
    String[] parts = new String[count];
    while(found >= 0) {
      if((found = padded.indexOf(delimiter, start)) >= 0) {
        parts[index] = padded.substring(start, found);
        index++;
        start = found + 1;
      }
    }
    return parts;
  }

  public void paintItem(Object item) {
    // Stores an item back into the host at the index of the item being drawn.
    host.setItem(item, offsetY + currentIndex);
  }

  private boolean isLastItem() {
    // A trailing String only closes the region, so the item before it also counts as last.
    if(currentIndex == itemCount - 1 || (currentIndex == itemCount - 2 && items.elementAt(itemCount - 1) instanceof String)) {
      return true;
    }
    return false;
  }

  private boolean isInlineAlign() {
    // Left and top regions count as inline.
    switch(alignMode) {
      case 0: 
      case 3: 
        return true;
      default: 
        return false;
    }
  }

  public int getAvailableWidth() {
    return boxWidth - paddingLeft - paddingRight;
  }

  /**
   * -1 scrolls back up one line and -2 one line further down, the latter only when the last paint
   * left content past the bottom. The offset is kept at zero or below: with blockHeight 20, two -2
   * steps give -40 and a -1 then gives -20. Other directions, or no line spacing, do nothing.
   */
  protected void scrollBy(int direction) {
    if(blockHeight > 0) {
      switch(direction) {
        case -1: 
          scrollOffset += blockHeight;
          break;
        case -2: 
          if(!overflowing) {
            scrollOffset -= blockHeight;
          }
          break;
      }
      if(scrollOffset > 0) {
        scrollOffset = 0;
      }
    }
  }
}
