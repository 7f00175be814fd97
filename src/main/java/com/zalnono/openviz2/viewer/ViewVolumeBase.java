package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.Common;

/**
 * Base of the view volumes a camera holds: the x, y, z ranges that map the
 * viewing (eye) coordinates to normalized device coordinates.
 * An orthographic volume ({@link ViewVolume}) keeps zMin and zMax as the near and far
 * distances; a perspective volume ({@link Frustum}) keeps x and y at the near plane and
 * zMin, zMax as the eye space z of the near and far planes (zMin = -near, zMax = -far).
 * @see Camera
 */
public abstract class ViewVolumeBase
{
	/**
	 * The kind of projection a view volume describes.
	 */
	public static final class ViewVolumeTypeEnum extends com.zalnono.openviz2.fw.util.Enum
	{
		private ViewVolumeTypeEnum(String name, int value)
		{
			super(name, value);
		}

		public static final ViewVolumeTypeEnum ORTHOGRAPHIC = new ViewVolumeTypeEnum("ORTHOGRAPHIC", 1);
		public static final ViewVolumeTypeEnum PERSPECTIVE = new ViewVolumeTypeEnum("PERSPECTIVE", 2);
	}

	/**
	 * Creates an empty view volume; the subclass sets it with setOrtho or setPerspective.
	 */
	protected ViewVolumeBase()
	{
	}

	/**
	 * Creates a copy of another view volume.
	 */
	protected ViewVolumeBase(ViewVolumeBase other)
	{
		this(other._xMin, other._xMax, other._yMin, other._yMax, other._zMin, other._zMax, other._type);
	}

	protected ViewVolumeBase(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax,
			ViewVolumeTypeEnum type)
	{
		_xMin = xMin;
		_xMax = xMax;
		_yMin = yMin;
		_yMax = yMax;
		_zMin = zMin;
		_zMax = zMax;
		_type = type;
	}

	/**
	 * Sets an orthographic volume; zMin and zMax are the near and far distances.
	 */
	protected void setOrtho(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax)
	{
		_xMin = xMin;
		_xMax = xMax;
		_yMin = yMin;
		_yMax = yMax;
		_zMin = zMin;
		_zMax = zMax;
		_type = ViewVolumeTypeEnum.ORTHOGRAPHIC;
	}

	/**
	 * Sets a symmetric perspective volume.
	 *
	 * @param fovy vertical view angle in radians
	 * @param aspectRatio width to height ratio
	 * @param zNear distance to the near clipping plane
	 * @param zFar distance to the far clipping plane
	 */
	protected void setPerspective(double fovy, double aspectRatio, double zNear, double zFar)
	{
		// Half the near-plane height, e.g. fovy π/2 and zNear 1 give yMax 1, and aspect 2 then
		// gives xMax 2.
		_yMax = zNear * Math.tan(fovy * 0.5);
		_yMin = -_yMax;
		_xMax = _yMax * aspectRatio;
		_xMin = -_xMax;
		_zMin = -zNear;
		_zMax = -zFar;
		_type = ViewVolumeTypeEnum.PERSPECTIVE;
	}

	public double getXMin()
	{
		return _xMin;
	}

	public double getXMax()
	{
		return _xMax;
	}

	public double getYMin()
	{
		return _yMin;
	}

	public double getYMax()
	{
		return _yMax;
	}

	public double getZMax()
	{
		return _zMax;
	}

	public void setXMin(double xMin)
	{
		_xMin = xMin;
	}

	public void setXMax(double xMax)
	{
		_xMax = xMax;
	}

	public void setYMin(double yMin)
	{
		_yMin = yMin;
	}

	public void setYMax(double yMax)
	{
		_yMax = yMax;
	}

	/** Returns true for a perspective view volume. */
	public boolean isPerspective()
	{
		return _type == ViewVolumeTypeEnum.PERSPECTIVE;
	}

	/** Returns true if the volume is centred on the viewing axis in x and y. */
	public boolean isSymmetric()
	{
		// This reads the stored ranges only, so getTransform offsets never change the result.
		return Common.isEqual(-_xMin, _xMax) && Common.isEqual(-_yMin, _yMax);
	}

	/**
	 * Returns the projection matrix of this volume (as glOrtho or glFrustum build it),
	 * with the x and y ranges shifted by the given offsets (in view volume units at
	 * the near plane), so that the image moves by that amount.
	 */
	public Matrix4x4 getTransform(float offsetX, float offsetY)
	{
		// Subtracting the offsets moves the image the other way from the range. For example, xMin
		// -1, xMax 1 and offsetX 0.5 give l -1.5 and r 0.5, so eye x 0 lands at +0.5 in normalized
		// coordinates. Equal bounds, or near equal to far, divide by zero and give infinite or NaN
		// entries.
		double l = _xMin - offsetX;
		double r = _xMax - offsetX;
		double b = _yMin - offsetY;
		double t = _yMax - offsetY;
		Matrix4x4 m = new Matrix4x4();

		if (isPerspective()) {
			// A perspective volume stores zMin and zMax as -near and -far, so they are negated
			// back to positive distances here.
			double n = -_zMin;
			double f = -_zMax;
			m.setValue(0, 0, 2.0 * n / (r - l));
			m.setValue(0, 2, (r + l) / (r - l));
			m.setValue(1, 1, 2.0 * n / (t - b));
			m.setValue(1, 2, (t + b) / (t - b));
			m.setValue(2, 2, -(f + n) / (f - n));
			m.setValue(2, 3, -2.0 * f * n / (f - n));
			// This row makes w equal -z, which gives the perspective divide; w no longer depends
			// on the eye w.
			m.setValue(3, 2, -1.0);
			m.setValue(3, 3, 0.0);
		}
		else {
			// An orthographic volume already stores near and far as distances, so they are used
			// unnegated.
			double n = _zMin;
			double f = _zMax;
			m.setValue(0, 0, 2.0 / (r - l));
			m.setValue(0, 3, -(r + l) / (r - l));
			m.setValue(1, 1, 2.0 / (t - b));
			m.setValue(1, 3, -(t + b) / (t - b));
			m.setValue(2, 2, -2.0 / (f - n));
			m.setValue(2, 3, -(f + n) / (f - n));
		}
		return m;
	}

	/** Creates a copy of this view volume. */
	protected abstract Object clone();

	protected double _xMin;
	protected double _xMax;
	protected double _yMin;
	protected double _yMax;
	protected double _zMin;
	protected double _zMax;
	protected ViewVolumeTypeEnum _type;
}
