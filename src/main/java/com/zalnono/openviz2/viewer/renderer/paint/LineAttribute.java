package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/**
 * Class encapsulating the attributes that are used to render line geometry.
 *
 */
public class LineAttribute
{

	private int _style;
	private Color _color;
	private float _width;

	/**
	 * Constructor.
	 * @param color line color
	 * @param width line width
	 * @param style line style
	 */
	public LineAttribute(Color color, double width, int style)
	{
		_color = color;
		// Width is narrowed to float on storage, so callers lose double precision here.
		_width = (float) width;
		_style = style;
	}

	/**
	 * Return the color of the line.
	 */
	public Color getColor()
	{
		return _color;
	}

	/**
	 * Return the line width
	 */
	public float getLineWidth()
	{
		return _width;
	}

	/**
	 * Return the line Style
	 */
	public int getLineStyle()
	{
		return _style;
	}

}
