/*
 * Holds a rendered text bitmap, its bit data and pixel size, together with the anchor offset,
 * baseline, rotation and nominal text size used to place it. getOffset combines these into the
 * anchor point for a chosen horizontal and vertical alignment.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.StringExtent;

public class TextBitmap 
{
  public TextBitmap(Bitmap bitmap, 
                    double resolution, 
                    PointFloat2 offset, 
                    float baseline, 
                    float angle,
                    int textWidth,
                    int textHeight)
  {
    StringExtent extent = new StringExtent(0,0);
    // The extent starts at 0 by 0 and is read back after getBits, so _width and _height are
    // whatever that call leaves in it.
    _bits = bitmap.getBits(resolution,extent);
    _width = extent.getWidth();
    _height = extent.getHeight();
    _offset = new PointFloat2(offset);
    _angle = angle;
    _baseline = baseline;
    _textWidth = textWidth;
    _textHeight = textHeight;
  }

  public int getWidth()
  {
    return _width;
  }

  public int getHeight()
  {
    return _height;
  }

  public int getBytesPerScanline()
  {
    // Rounds the width up to whole bytes at one bit per pixel: width 16 gives 2, width 17 gives 3,
    // width 0 gives 0.
    return (_width%8==0) ? (_width/8) : (_width/8)+1;
  }

  public byte[] getBits()
  {
    return _bits;
  }

  public PointFloat2 getOffset(TextHorizontalAlignmentEnum horizontalAlignment,
                               TextVerticalAlignmentEnum verticalAlignment)
  {
    // An alignment matching none of the listed values, null included, leaves its shift at 0, the
    // same as LEFT or BOTTOM.
    float dx = 0;
    if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT)
    {
      dx = 0;
    }
    else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER)
    {
      dx = 0.5f*_textWidth;
    }
    else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT)
    {
      dx = _textWidth;
    }

    float dy = 0;
    if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
    {
      dy = _textHeight;
    }
    else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
    {
      dy = 0.5f*_textHeight;
    }
    else if (verticalAlignment == TextVerticalAlignmentEnum.BOTTOM)
    {
      dy = 0;
    }
    else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
    {
      // With nominal height 20 and baseline 5, BASELINE gives dy 15.
      dy = _textHeight-_baseline;
    }

    // The shift is rotated by _angle, which Math.cos and Math.sin take as radians; with CENTER and
    // MIDDLE on a 40 by 20 text, (20, 10) at a quarter turn becomes about (-10, 20).
    if (!Common.isZero(_angle))
    {
      float c = (float)Math.cos(_angle);
      float s = (float)Math.sin(_angle);
      float x = c*dx - s*dy;
      float y = s*dx + c*dy;
      dx = x;
      dy = y;
    }
    return new PointFloat2(_offset.getValue(0)+dx,_offset.getValue(1)+dy);
  }

  private byte[] _bits;
  private int _width;
  private int _height;
  private int _textWidth; //nominal
  private int _textHeight; //nominal
  private PointFloat2 _offset;
  private double _angle;
  private float _baseline;
}
