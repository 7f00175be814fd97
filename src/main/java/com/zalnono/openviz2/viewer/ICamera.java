package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;

/**
 * A camera whose view volume, position and orientation can be changed.<p>
 */
public interface ICamera extends IReadOnlyCamera
{
	/** 
	 * Setup the camera to be orthographic with the given view volume.
	 * 
	 * @param volume view volume
	 */
	public void setOrthographic(ViewVolume volume);

	/**
	 * Setup the camera to be in perspective mode with the given view volume.
	 * The position of the camera and orientation rotation are unchanged.
	 * @see    Frustum
	 * @param volume view volume
	 */
	public void setPerspective(Frustum volume);

	/**
	 * Sets the position of the camera.
	 *
	 * @param p	position
	 * @see #getPosition
	*/
	public void setPosition(PointFloat3 p);

	/**
	 * Sets the orientation.
	 *
	 * @param o	orientation
	 * @see #getOrientation
	*/
	public void setOrientation(Rotation o);

	/** 
	 * Points the camera so that it is viewing the point provided from the current camera
	 * position.
	 * @param point 
	 */
	public void pointAt(PointFloat3 point);

	/** 
	 * Zoom in or out of the current field of view.
	 * 
	 * @param rate rate
	 */
	public void zoom(double rate);

	/**
	 * Set the aspect ratio (width to height) of the view volume.
	 * @param ratio the aspect ratio
	 **/
	public void setAspectRatio(double ratio);

}
