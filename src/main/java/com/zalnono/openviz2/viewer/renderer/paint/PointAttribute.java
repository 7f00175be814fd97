package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/**
 * Color and size of points; the size is narrowed from double to float.
 */
public class PointAttribute {
	private Color _color;
	private float _size;

	/**
    *   Constructor for PointAttribute.
    **/
    public PointAttribute(Color color, double pointSize) {
		_color = color;
		_size = (float)pointSize;
    }

	/**
	*	Returns the color of this PointAttribute object.
	**/
	public Color getColor() { 
		return _color; 
	}

	/**
	*	Returns the size of this PointAttribute object.
	**/
	public float getPointSize() { 
		return _size; 
	}
}
