package com.zalnono.openviz2.axis;

/**
 * Status properties for axis tick lines. Behind and blocking apply to the visible axis, and the
 * rest are grouped by side.
 */
public interface ITickLines {
	
	/**
	 * Gets the status of tick lines located behind visible axis.
	 */
	AxisElementStatusEnum getBehind();
	
	/**
	 * Sets the status of tick lines located behind visible axis.
	 */
	void setBehind(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of tick lines for visible axis that need to be blocked.
	 */
	AxisElementStatusEnum getBlocking();
	
	/**
	 * Sets the status of tick lines for visible axis that need to be blocked.
	 */
	void setBlocking(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of left tick lines.
	 */
	AxisElementStatusEnum getLeft();
	
	/**
	 * Sets the status of left tick lines.
	 */
	void setLeft(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of right tick lines.
	 */
	AxisElementStatusEnum getRight();
	
	/**
	 * Sets the status of right tick lines.
	 */
	void setRight(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of top tick lines.
	 */
	AxisElementStatusEnum getTop();
	
	/**
	 * Sets the status of top tick lines.
	 */
	void setTop(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of bottom tick lines.
	 */
	AxisElementStatusEnum getBottom();
	
	/**
	 * Sets the status of bottom tick lines.
	 */
	void setBottom(AxisElementStatusEnum value);
	
	/**
	 * Gets the status of front tick lines.
	 */
	AxisElementStatusEnum getFront();
	
	/**
	 * Sets the status of front tick lines.
	 */
	void setFront(AxisElementStatusEnum value);
	
	
	/**
	 * Gets the status of back tick lines.
	 */
	AxisElementStatusEnum getBack();
	
	/**
	 * Sets the status of back tick lines.
	 */
	void setBack(AxisElementStatusEnum value);
	
	/**
	 * Returns the property named by the TickLinesPropertyEnum constant to its default value.
	 */
	void resetProperty(TickLinesPropertyEnum value);
}
