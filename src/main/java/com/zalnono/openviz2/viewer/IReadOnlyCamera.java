package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;

/**
 * Read access to a camera.<p>
 */
public interface IReadOnlyCamera
{

	/**
	 * Return the position of the camera.
	 * @return position
	 */
	public PointFloat3 getPosition();

	/**
	 * Return the orientation of the camera from the default to the actual orientation of the camera.
	 *
	 * @return orientation
	 */
	public Rotation getOrientation();

	/**
	 * Access the camera projection type.
	 * @return the type of the camera
	 */
	public CameraTypeEnum getType();

	/**
	 * Get the current view volume.
	 * @return current view volume
	 */
	public ViewVolumeBase getViewVolume();

	/**
	 * Get the view transform of the camera in world coordinates.
	 * 
	 * @return viewTransform viewTransform
	 */
	public Matrix4x4 getViewTransform();

	/**
	 * Get the camera projection matrix for this Camera.
	 * 
	 * @return projection matrix
	 * @see #getProjection(float, float)
	 */
	public Matrix4x4 getProjection();

	/**
	 * Get the camera projection matrix for this Camera, while taking into account a different set of
	 * near and far planes than are currently set in the view volume.
	 * 
	 * @param zNear Value for near plane
	 * @param zFar Value for far plane
	 * @return projection matrix
	 */
	public Matrix4x4 getProjection(float zNear, float zFar);

	/**
	 * Get the right vector of the camera.
	 * @return right vector
	 */
	public PointFloat3 getRightVector();

	/**
	 * Get the up vector of the camera.
	 * @return up vector
	 */
	public PointFloat3 getUpVector();
}
