package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/** 
* Class to represent a perspective view volume or "frustum".
* @see Camera
* @see ViewVolume
*/
public final class Frustum extends ViewVolumeBase
{
	/**
	 * Constructs a perspective view volume with reasonable default values.
	 */
	public Frustum()
	{
		// The defaults are a 45 degree field of view, aspect ratio 1, near 1 and far 7.
		this(45.0, 1.0, 1.0, 7.0);
	}

	public Frustum(Frustum other)
	{
		super(other);
		// The type is checked only after the superclass has copied it. A non-perspective source
		// throws Error.
		if (_type != ViewVolumeTypeEnum.PERSPECTIVE)
			throw new Error("Orthographic view volume passed");
	}


	/** 
	 *  Constructs a perspective view volume specified by 
	 * its features instead of the xMin, xMax,... representation.
	 * 
	 * @param fov view angle in degrees
	 * @param aspectRatio aspect ratio (horizontal distance/vertical distance)
	 * @param zNear distance to near clipping plane
	 * @param zFar distance to far clipping plane
	 */
	public Frustum(double fov, double aspectRatio, double zNear, double zFar)
	{
		// The angle is given in degrees and converted to radians before setPerspective.
		setPerspective(Common.degreesToRadians(fov), aspectRatio, zNear, zFar);
	}


	public Frustum(
		double xMin,
		double xMax,
		double yMin,
		double yMax,
		double zMin,
		double zMax)
	{
		super(xMin, xMax, yMin, yMax, zMin, zMax, ViewVolumeTypeEnum.PERSPECTIVE);
	}

	/**
	 * Gets the field of view angle, in degrees, of the frustum. This is a vertical measurement.
	 * 
	 * @return fovy view angle in degrees
	 */
	public double getFOVY()
	{
		return Common.radiansToDegrees (_calculateFovy());
	}

	protected Object clone ()
	{
	    return new Frustum(this);
	}

	private double _calculateFovy()
	{
        // The near plane lies at negative z, so the distance is -_zMin. For example, yMax 1 and
        // zMin -1 give 2*atan(1), which is 90 degrees.
        double distance = -_zMin;
	    Debug.assertion((distance >= 0) );

	    // something seriously wrong if the following fails
	    Debug.assertion(Common.isEqual(-_yMin, _yMax));
	    return 2.0 * Math.atan (_yMax/distance);
	}

}
