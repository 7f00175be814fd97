package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.viewer.renderer.paint.AWTPainter;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;

import java.awt.Image;

/**
* This class extends the Renderer
* capabilities to use the java.awt.Graphics class to paint on a java.awt.Image.
* It extends the {@link PaintRenderer} class. 
* @see       Renderer
*/
public final class AWTRenderer extends PaintRenderer
{
	/**
	* Construct an Renderer
	* @param rawRendering passed on to the {@link AWTPainter}
	*/
	public AWTRenderer(boolean rawRendering)
	{
		// Both constructors clear the two-pass transparency flag and then install an AWTPainter.
		// Every method below casts _painter to AWTPainter, so any new constructor must do the
		// same.
		_doesTwoPassTransparency = false;
		_painter = new AWTPainter(rawRendering);
	}

  /**
	* Construct an Renderer
	*/
  public AWTRenderer()
	{
		_doesTwoPassTransparency = false;
		_painter = new AWTPainter(false);
	}

  /**
  * Return the number of loadable line patterns.
  * @return number of patterns
  * @see #setLinePattern
  */
  public int getNumLinePatterns()
  {
    // Pattern and stipple numbers are 1-based. A count of N means identifiers 1..N are valid, and
    // 0 is never valid.
    return ((AWTPainter) _painter).getNumLinePatterns();
  }
  
  /**
  * Create/Replace a line pattern in the renderer.<p>
  * <em>pattern</em> is client defined and holds the lengths
  * of the alternating on and off segments of the pattern.
  * When not null, its length must be even and at least two.
  * @param linePatternNo numeric identifier of pattern to create
  * @param pattern pattern specification
  * @throws Error if <em>linePatternNo</em> is
  *  not in range [ 1 , NumLinePatterns ], or
  *  <em>pattern</em> is not null and its length is less than 2
  *  or is not a multiple of two
	* @see #getNumLinePatterns
  */
  public void setLinePattern(int linePatternNo, double[] pattern)
  {

    int nLinePatterns = ((AWTPainter) _painter).getNumLinePatterns();
    if ((linePatternNo < 1) || (linePatternNo > nLinePatterns))
      throw new Error("Invalid index");
	  // A null pattern is passed through unchecked. Otherwise the length must be even and at least
	  // 2; "& 1" picks out odd lengths. Lengths 0, 1 and 3 are rejected, while 2 and 4 are
	  // accepted.
	  if ((pattern != null ) && (((pattern.length) < 2) || (((pattern.length) & 1) == 1)))
      throw new Error("Invalid pattern");

		((AWTPainter) _painter).setLinePattern(linePatternNo, pattern);
  }

  /**
  * Return the number of loadable surface stipples.
  * @return number of surface stipples
  * @see #setSurfaceStipple
  */
  public int getNumSurfaceStipples()
  {
    return ((AWTPainter) _painter).getNumSurfaceStipples();
  }
  
  /**
  * Create/Replace a surface stipple in the renderer.
  * @param surfaceStippleNo numeric identifier of surface stipple to create
  * @param surfaceStipple the stipple image
  * @throws Error if surfaceStipple numeric identifier is not in range [ 1 , NumSurfaceStipples ]
	* @see #getNumSurfaceStipples
  */
  public void setSurfaceStipple(int surfaceStippleNo, Image surfaceStipple)
  {
    int nSurfaceStipples = ((AWTPainter) _painter).getNumSurfaceStipples();
    // Uses the same 1-based range as line patterns. The image itself is passed on without any
    // check.
    if ((surfaceStippleNo < 1) || (surfaceStippleNo > nSurfaceStipples))
      throw new Error("Invalid index");
		((AWTPainter) _painter).setSurfaceStipple(surfaceStippleNo, surfaceStipple);
  }

	/**
	* Set the rotated text mode.
	* @param rotatedTextMode rotated text mode
	* @see RotatedTextModeEnum
	*/
	public void setRotatedTextMode(RotatedTextModeEnum rotatedTextMode)
	{
		// The superclass records the mode first, and then the painter is given the same value so
		// the two stay in step.
		super.setRotatedTextMode(rotatedTextMode);
		((AWTPainter) _painter).setRotatedTextMode(rotatedTextMode);
	}
}
