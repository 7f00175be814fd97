/*
 * Casts an AWT Graphics to Graphics2D so that one rendering hint can be set on it.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class PaintTextCellSetRenderCacheJava2DHelper
{
  /**
   * Throws ClassCastException when the given Graphics is not a Graphics2D.
   */
  public static void setRenderingHint(Graphics g, RenderingHints.Key key, Object value)
  {
    ((Graphics2D) g).setRenderingHint(key, value);
  }

}
