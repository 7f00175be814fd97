/*
 * Adds an int pixel array, taken from the same Bitmap at the same resolution, to the bit data,
 * sizes and placement that TextBitmap already keeps.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.viewer.renderer.Bitmap;

public class TextPixelmap extends TextBitmap
{
  public TextPixelmap(Bitmap bitmap, double resolution, PointFloat2 offset, float baseline, float angle,
                   int textWidth, int textHeight)
{
  super(bitmap,resolution,offset,baseline,angle,textWidth,textHeight);
  // Passes null where the superclass passed an extent, so the sizes come only from the earlier
  // getBits call.
  _pixels = bitmap.getPixels(resolution,null);
}

public int[] getPixels()
{
  return _pixels;
}

private int[] _pixels;
}
