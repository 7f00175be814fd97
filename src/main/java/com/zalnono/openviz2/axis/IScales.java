package com.zalnono.openviz2.axis;

/**
 * Status properties for axis scales, one per edge set of a 3D box plus visible, hidden and
 * blocking groups. Each edge-set property names the matching AxisEdgeSetEnum constant in its own
 * doc comment.
 */
public interface IScales {

	/**
	 * Gets the status of scales for visible axis.
	 */
	AxisElementStatusEnum getVisible();

	/**
	 * Sets the status of scales for visible axis.
	 */
	void setVisible(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales for hidden axis.
	 */
	AxisElementStatusEnum getHidden();

	/**
	 * Sets the status of scales for hidden axis.
	 */
	void setHidden(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales that need to be blocked for visible axis.
	 */
	AxisElementStatusEnum getBlocking();

	/**
	 * Sets the status of scales that need to be blocked for visible axis.
	 */
	void setBlocking(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from top and on left side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#TOP_LEFT
	 */
	AxisElementStatusEnum getTopLeft();

	/**
	 * Sets the status of scales located from top and on left side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#TOP_LEFT
	 */
	void setTopLeft(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from top and on right side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#TOP_RIGHT
	 */
	AxisElementStatusEnum getTopRight();

	/**
	 * Sets the status of scales located from top and on right side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#TOP_RIGHT
	 */
	void setTopRight(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from top and on front side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#TOP_FRONT
	 */
	AxisElementStatusEnum getTopFront();

	/**
	 * Sets the status of scales located from top and on front side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#TOP_FRONT
	 */
	void setTopFront(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from top and on back side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#TOP_BACK
	 */
	AxisElementStatusEnum getTopBack();

	/**
	 * Sets the status of scales located from top and on back side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#TOP_BACK
	 */
	void setTopBack(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from bottom and on left side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#BOTTOM_LEFT
	 */
	AxisElementStatusEnum getBottomLeft();

	/**
	 * Sets the status of scales located from bottom and on left side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#BOTTOM_LEFT
	 */
	void setBottomLeft(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from bottom and on right side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#BOTTOM_RIGHT
	 */
	AxisElementStatusEnum getBottomRight();

	/**
	 * Sets the status of scales located from bottom and on right side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#BOTTOM_RIGHT
	 */
	void setBottomRight(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from bottom and on front side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#BOTTOM_FRONT
	 */
	AxisElementStatusEnum getBottomFront();

	/**
	 * Sets the status of scales located from bottom and on front side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#BOTTOM_FRONT
	 */
	void setBottomFront(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from bottom and on back side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#BOTTOM_BACK
	 */
	AxisElementStatusEnum getBottomBack();

	/**
	 * Sets the status of scales located from bottom and on back side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#BOTTOM_BACK
	 */
	void setBottomBack(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from front and on left side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#FRONT_LEFT
	 */
	AxisElementStatusEnum getFrontLeft();

	/**
	 * Sets the status of scales located from front and on left side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#FRONT_LEFT
	 */
	void setFrontLeft(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from front and on right side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#FRONT_RIGHT
	 */
	AxisElementStatusEnum getFrontRight();

	/**
	 * Sets the status of scales located from front and on right side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#FRONT_RIGHT
	 */
	void setFrontRight(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from left and on back side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#LEFT_BACK
	 */
	AxisElementStatusEnum getLeftBack();

	/**
	 * Sets the status of scales located from left and on back side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#LEFT_BACK
	 */
	void setLeftBack(AxisElementStatusEnum value);

	/**
	 * Gets the status of scales located from right and on back side for visible 
	 * axis.
	 * @see AxisEdgeSetEnum#RIGHT_BACK
	 */
	AxisElementStatusEnum getRightBack();

	/**
	 * Sets the status of scales located from right and on back side
	 * of visible axis.
	 * @see AxisEdgeSetEnum#RIGHT_BACK
	 */
	void setRightBack(AxisElementStatusEnum value);

	/**
	 * Returns the property named by the ScalesPropertyEnum constant to its default value.
	 */
	void resetProperty(ScalesPropertyEnum value);
}
