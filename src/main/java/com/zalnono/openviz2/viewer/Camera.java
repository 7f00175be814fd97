package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.util.Debug;

/** 
 * Modifiable camera, defined by its view volume, its position
 * and its orientation.
 * @see ICamera
 */
public final class Camera
	extends ReadOnlyCamera
	implements ICamera
{
	/** 
	 * Constructs a camera from the default view volume, position and orientation.
	 */
	public Camera()
	{
		// The default camera is not read-only.
		this(
		    ViewVolumeDefault,
		    PositionDefault,
		    OrientationDefault,
			false);
	}

	/**
	 * Constructs a camera with the specified view volume, position and orientation
	 * @param viewVolume view volume
	 * @param position position
	 * @param orientation orientation
	 * @param readOnly passed on to {@link ReadOnlyCamera}
	 */
	public Camera(ViewVolumeBase viewVolume, PointFloat3 position, Rotation orientation, boolean readOnly)
	{
		super(viewVolume, position, orientation, readOnly);
	}
	

	/** 
	 * Sets the view volume to a copy of the given orthographic view volume.
	 * 
	 * @param viewVolume view volume
	 */
	public void setOrthographic(ViewVolume viewVolume)
	{
		// The camera keeps its own copy, so later changes to the caller's object do not reach it.
		// The type is set only after the copy is made.
		_viewVolume = new ViewVolume(viewVolume);
		Debug.assertion(_viewVolume.isSymmetric());
		_type = CameraTypeEnum.ORTHOGRAPHIC;

	}

	/**  
	 * Sets the view volume to a copy of the given perspective view volume.
	 * 
	 * @param viewVolume viewVolume
	 */
	public void setPerspective(Frustum viewVolume)
	{
		_viewVolume = new Frustum(viewVolume);

		Debug.assertion(_viewVolume.isSymmetric());
		_type = CameraTypeEnum.PERSPECTIVE;

	}

	/** 
	 * Sets the position of the camera in world space.
	 * 
	 * @param position position
	 */
	public void setPosition(PointFloat3 position)
	{
		_position = new PointFloat3(position);
	}

	/** 
	 * Sets the orientation rotation necessary to 
	 * rotate from the 
	 * initial default orientation to the actual orientation.
	 * @param orientation orientation
	 */
	public void setOrientation(Rotation orientation)
	{
		_orientation = new Rotation(orientation);
	}

	/**
	 * Set the aspect ratio of the camera.  
	 * This is the width to height ratio of the view volume.
	 * @param aspectRatio aspectRatio
	*/
	public void setAspectRatio(double aspectRatio)
	{
		// NaN and infinite ratios are ignored silently. Zero and negative ratios are still
		// applied.
		if (Double.isNaN(aspectRatio) || Double.isInfinite(aspectRatio))
			// invalid value, just ignore it
			return;

		// keep the x center and make the x extent aspectRatio times the y extent;
		// y is not changed
		double xMin = (_viewVolume.getXMin() + _viewVolume.getXMax()) * 0.5;
		// Despite the names, xMin holds the x center and yMax holds the new x half-width. For
		// example, x -1..3 and y -2..2 with ratio 1.5 give a center of 1 and a half-width of 3, so
		// x becomes -2..4.
		double yMax = (_viewVolume.getYMax() - _viewVolume.getYMin()) * 0.5 * aspectRatio;
		_viewVolume.setXMin(xMin - yMax);
		_viewVolume.setXMax(xMin + yMax);

	}

	/** 
	 * Sets the orientation of the camera so that it is viewing the point 
	 * specified from its current position.
	 * The position is not changed.
	 * 
	 * @param point a point different from the camera's current position
	 */
	public void pointAt(PointFloat3 point)
	{
		// The target must differ from the position. A zero direction gives no rotation to compute.
		Debug.assertion(!_position.epsilonEquals(point));
		// compute the rotation from the default direction to (point - _position)
		PointFloat3 direction = new PointFloat3(point).subtract(_position);
		_orientation = new Rotation(DirectionDefault, direction);
	}

	/** 
	 * Zoom in or out of the current field of view.
	 * This function only affects the x and y extents of the camera view volume.
	 * rate > 1.0 zooms in, rate < 1.0 zooms out, and rate must be greater than 0.0.
	 * @param rate rate
	 */
	public void zoom(double rate)
	{
		// rate must be positive; 0 would make inverseRate infinite.
		Debug.assertion(rate > 0.0);
		Debug.assertion(_viewVolume != null);
		// Each bound moves toward the middle by the factor 1/rate, and the center stays fixed.
		// With rate 2, x -4..4 becomes -2..2. z is left untouched.
		final double inverseRate = 1.0 / rate;
		double min, max, middle;
		min = _viewVolume.getXMin();
		max = _viewVolume.getXMax();
		// zoom along x		
		middle = (min + max) * 0.5;
		_viewVolume.setXMin((1.0 - inverseRate) * middle + inverseRate * min);
		_viewVolume.setXMax((1.0 - inverseRate) * middle + inverseRate * max);

		// zoom along y		
		min = _viewVolume.getYMin();
		max = _viewVolume.getYMax();
		middle = (min + max) * 0.5;
		_viewVolume.setYMin((1.0 - inverseRate) * middle + inverseRate * min);
		_viewVolume.setYMax((1.0 - inverseRate) * middle + inverseRate * max);
	}
}
