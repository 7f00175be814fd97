package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.awt.Color;

/**
 * Access to a light's state: enabled flag, type, color, angle, referenced scene node, direction
 * and position. Each setter pairs with a getter. A direction must be three dimensional.
 * resetProperty returns a single property to its default and leaves the others unchanged.
 */
public interface ILight
{
	/** 
	* Gets the enabled state of the light.
	* @return the state (true=enabled)
	* @see #setEnabled
	*/
	public boolean getEnabled();

	/** 
	* Sets the enabled state of the light.
	* @param enabled the state (true=enabled)
	* @see #getEnabled
	*/
	public void setEnabled(boolean enabled);

	/** 
	* Gets the type of this light.
	* @return the type enum
	* @see #setType
	*/
	public LightTypeEnum getType();

	/** 
	* Sets the type of this light.
	* @param type type enum
	* @see #getType
	*/
	public void setType(LightTypeEnum type);

	/** 
	* Gets the color of the light.
	* @return the color
	* @see #setColor
	*/
	public Color getColor();

	/** 
	* Sets the color of this light.
	* @param color color
	* @see #getColor
	*/
	public void setColor(Color color);

	/** 
	* Gets the angle of the light.
	* @return the angle
	* @see #setAngle
	*/
	public double getAngle();
	
	/** 
	* Sets the angle of the light.
	* @param angle angle
	* @see #getAngle
	*/
	public void setAngle(double angle);

	/** 
	* Gets the SceneNode the light references.
	* @return the scene node
	* @see #setSceneNode
	*/
	public ISceneNode getSceneNode();

	/** 
	* Sets the SceneNode the light references.
	* @param sceneNode scene node
	* @see #getSceneNode
	*/
	public void setSceneNode(ISceneNode sceneNode);

	/** 
	* Gets the direction of the light.
	* @return the direction (a three dimensional vector)
	* @see #setDirection
	*/
	public PointFloat3 getDirection();

	/** 
	* Sets the direction of the light.
	* @param direction (must be three dimensional)
	* @see #getDirection
	*/
	public void setDirection(PointFloat3 direction);

	/** 
	* Gets the position of the light.
	* @return the position
	* @see #setPosition
	*/
	public PointFloat3 getPosition();

	/** 
	* Sets the position of the light.
	* @param position the new position
	* @see #getPosition
	*/
	public void setPosition(PointFloat3 position);

	/** 
	* Resets a light's property to its default value.
	* @param property the property to reset
	* @see LightPropertyEnum
	*/
	public void resetProperty(LightPropertyEnum property);

}
