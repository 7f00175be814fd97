package com.zalnono.openviz2.axis;

/**
 * Status properties for X scales on each of the four sides of a 2D plot.
 */
public interface IXScales {

	/**
	 * Gets the status of X scales located on left side in the 2D plot.
	 */
	AxisElementStatusEnum getLeft();

	/**
	 * Sets the status of X scales located on left side in the 2D plot.
	 */
	void setLeft(AxisElementStatusEnum value);

	/**
	 * Gets the status of X scales located on right side in the 2D plot.
	 */
	AxisElementStatusEnum getRight();

	/**
	 * Sets the status of X scales located on right side in the 2D plot.
	 */
	void setRight(AxisElementStatusEnum value);

	/**
	 * Gets the status of X scales located on bottom side in the 2D plot.
	 */
	AxisElementStatusEnum getBottom();

	/**
	 * Sets the status of X scales located on bottom side in the 2D plot.
	 */
	void setBottom(AxisElementStatusEnum value);

	/**
	 * Gets the status of X scales located on top side in the 2D plot.
	 */
	AxisElementStatusEnum getTop();

	/**
	 * Sets the status of X scales located on top side in the 2D plot.
	 */
	void setTop(AxisElementStatusEnum value);

	/**
	 * Returns the property named by the XScalesPropertyEnum constant to its default value.
	 */
	void resetProperty(XScalesPropertyEnum value);
}
