/*
 * Builds an on-screen control made of a centre reset part and four arrow parts, and uses it to
 * step the tilt and twist angles of a target scene node, writing the resulting rotation into that
 * node's matrix. Public setters take degrees and store radians. Each setter then rebuilds the part
 * geometry (_assemble then _build), refits the control's placement (_updateTransform), or
 * reapplies the rotation to the node (_updateSceneNode). _press and _release act on whichever part
 * the base class has put in _activePart: they swap that part's geometry among its normal, active
 * and pressed states, step and clamp the angles, and notify TiltManipulatorListener objects with
 * codes 0 to 4. _updateSceneNode applies the twist about _twistAxis and then the tilt about
 * _tiltAxis on top of the start matrix. All four appearance builders share one layout whose arrow
 * tips reach ±1, and _updateTransform scales that layout to the extents and turns it to face the
 * chosen axis.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

//-----------------
// Public APIs
//-----------------
/**
 * TiltManipulator implements a manipulator to allow tilting and twisting of a scene node.
 * This manipulator allows both tilt and twist rotations to be constrained.
 *
 * @see #setExtents
 * @see #getExtents
 * @see #setTiltAxis
 * @see #setTwistAxis
 * @see #setTiltIncrement
 * @see #getTiltIncrement
 * @see #setTwistIncrement
 * @see #getTwistIncrement
 * @see #setTiltLimitsEnabled
 * @see #getTiltLimitsEnabled
 * @see #setTwistLimitsEnabled
 * @see #getTwistLimitsEnabled
 * @see #setDefaultTiltAngle
 * @see #getDefaultTiltAngle
 * @see #setDefaultTwistAngle
 * @see #getDefaultTwistAngle
 * @see #setMinTiltAngle
 * @see #getMinTiltAngle
 * @see #setMinTwistAngle
 * @see #getMinTwistAngle
 * @see #setMaxTiltAngle
 * @see #getMaxTiltAngle
 * @see #setMaxTwistAngle
 * @see #getMaxTwistAngle
 * @see #setTiltAngle
 * @see #getTiltAngle
 * @see #setTwistAngle
 * @see #getTwistAngle
 * @see #setTiltEnabled
 * @see #getTiltEnabled
 * @see #setTwistEnabled
 * @see #getTwistEnabled
 * @see #reset
 * @see #setColor
 * @see #getColor
 * @see #setActiveColor
 * @see #getActiveColor
 * @see #setPressedColor
 * @see #getPressedColor
 * @see TiltManipulatorListener
 * @see GeometrySceneNode
 */
public class TiltManipulator extends PointManipulatorBase
{
    // resources

    private Color _color = new Color(0xc8c8c8);
    /**
     * These two colours and _color feed every appearance builder: _color for state 0, _activeColor
     * for state 1 and _pressedColor for state 2. In the TWO_D look the frame cells also take
     * darker() and brighter() variants of _color in every state. Each colour setter rebuilds the
     * geometry. resetProperty restores exactly these initial literals, so a changed default has to
     * be edited in both places.
     */
    private Color _activeColor = new Color(0xc8c800);
    private Color _pressedColor = new Color(0x646464);

    // components

    private GroupSceneNode _resetGroup = new GroupSceneNode();
    /**
     * Each group holds the geometry of one clickable part: the centre resets, and the four arrows
     * step the angles. The constructor makes each group a child of _geometryGroup and registers it
     * with three states. _press and _release tell the parts apart by comparing _activePart against
     * these references with ==. The groups are therefore only emptied and refilled, never
     * replaced.
     */
    private GroupSceneNode _upGroup = new GroupSceneNode();
    private GroupSceneNode _downGroup = new GroupSceneNode();
    private GroupSceneNode _leftGroup = new GroupSceneNode();
    private GroupSceneNode _rightGroup = new GroupSceneNode();

    // propeties

    // tilt event listeners
    protected Vector _listeners = new Vector();

    /**
     * Angles are held in radians, while every public getter and setter speaks degrees. The
     * defaults work out to a 10° increment (π/18) and limits of ±45° (±π/4). _tiltAngle is the
     * rotation about _tiltAxis that _updateSceneNode applies after the twist. The up arrow lowers
     * it and the down arrow raises it.
     */
    private double _tiltAngle = 0;
    private double _tiltIncrement = Math.PI / 18;
    private double _minTiltAngle = -Math.PI / 4;
    private double _maxTiltAngle = Math.PI / 4;
    private double _defaultTiltAngle = 0;
    private boolean _tiltEnabled = true;
    /**
     * Off by default, so presses and setTiltAngle leave the angle unbounded until limits are
     * switched on. Switching them on does not by itself pull the current angle into range.
     */
    private boolean _tiltLimitsEnabled = false;

    /**
     * The twist set mirrors the tilt set: the same radian storage, 10° step and ±45° limits. The
     * left arrow lowers _twistAngle and the right arrow raises it. _updateSceneNode applies the
     * twist first, before the tilt.
     */
    private double _twistAngle = 0;
    private double _twistIncrement = Math.PI / 18;
    private double _minTwistAngle = -Math.PI / 4;
    private double _maxTwistAngle = Math.PI / 4;
    private double _defaultTwistAngle = 0;
    private boolean _twistEnabled = true;
    private boolean _twistLimitsEnabled = false;

    /**
     * Stays null until setSceneNode is called. While it is null, _updateSceneNode does nothing, so
     * angle changes are only stored. A non-null node must implement IAttributeSceneNode, because
     * _updateSceneNode casts to that type; otherwise the cast throws ClassCastException.
     */
    private ISceneNode _sceneNode = null;	// scene node being tilted
    /**
     * The base orientation that the rotations are applied on top of. Its inverse is also what
     * carries both axes into the node's own frame. setStartMatrix stores the caller's object
     * itself, and getStartMatrix hands that same object back.
     */
    private Matrix4x4 _startMatrix = new Matrix4x4();	// starting matrix of scene node

    /**
     * Read in _release. When true, a released part goes back to its active look (state 1) and the
     * manipulator stays selected. When false, the part shows its normal look (state 0) and
     * _deactivate is called.
     */
    private boolean _remainActive = true;
	/**
	 * The world axis that the flat layout faces. Only _updateTransform reads it, to choose which
	 * axis permutation goes into the placement matrix.
	 */
	private AxisEnum _eNormal = AxisEnum.Z;
	/**
	 * Selects one of the four builders in _assemble. PLAIN is also the fallback for any value that
	 * matches none of the named looks.
	 */
	private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;
	/**
	 * Extents of the box the control is fitted into. The geometry is drawn with arrow tips at ±1.
	 * _updateTransform scales by half the extent width and shifts to the midpoint, so these ±0.5
	 * defaults give a scale of 0.5 and no shift, placing the tips at ±0.5.
	 */
	private float _fXMin = -0.5f;
	private float _fYMin = -0.5f;
	private float _fZMin = -0.5f;
	private float _fXMax = 0.5f;
	private float _fYMax = 0.5f;
	private float _fZMax = 0.5f;
    /**
     * Both axes are given in the coordinates the start matrix maps into. _updateSceneNode carries
     * each one through the inverse of the matrix built so far before rotating about it. The tilt
     * default is x and the twist default is y. Both fields have package visibility, so code in
     * this package can replace them without going through the setters.
     */
    PointFloat3 _tiltAxis = new PointFloat3(1, 0, 0);
    PointFloat3 _twistAxis = new PointFloat3(0, 1, 0);
	/**
	 * A matrix attribute that the constructor places on _geometryGroup. _updateTransform rewrites
	 * its matrix and translation whenever the axis or the extents change. That moves and orients
	 * all five parts at once without rebuilding their geometry.
	 */
	private AttributeMatrix4x4 _extentsTransform
		= new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

/**
 * Tilt Manipulator constructor.
 *
 */
public TiltManipulator()
{
	// Builds the complete control: the five part groups, the placement attribute, the default
	// PLAIN geometry, and the placement for the default ±0.5 extents with z as the normal axis.
	super("TiltManipulator");

	// Each group is attached to _geometryGroup and then registered under a name with 3 states. The
	// three states match the normal, active and pressed geometries that _assemble supplies for it.
	_geometryGroup.addChild(_resetGroup);
    _addPart("Reset", _resetGroup, 3);
    _geometryGroup.addChild(_upGroup);
    _addPart("Up", _upGroup, 3);
    _geometryGroup.addChild(_downGroup);
    _addPart("Down", _downGroup, 3);
    _geometryGroup.addChild(_leftGroup);
    _addPart("Left", _leftGroup, 3);
    _geometryGroup.addChild(_rightGroup);
    _addPart("Right", _rightGroup, 3);

    // create transform from coordinates
	_geometryGroup.getAttributeList().addAttribute(_extentsTransform);

	// _assemble runs before _build so that every registered part already has its three state
	// geometries when _build is called. _updateTransform sets the placement matrix for the default
	// axis and extents.
	_assemble();
	_updateTransform();
	_build();
}

/**
 * Set display style of the manipulator.
 * @param appearance
 * @see ManipulatorAppearanceEnum
 * @see #getAppearance
 */
public void setAppearance(ManipulatorAppearanceEnum appearance)
{
	// A new look needs new geometry, so _assemble refills all three states of every part and
	// _build then uses them. The placement transform and the angles are left untouched.
	_eAppearance = appearance;
    _assemble();
	_build();
}

/**
 * Get display style property of the manipulator.
 * @return Manipulator display style.
* @see ManipulatorAppearanceEnum
 * @see #setAppearance
 */
public ManipulatorAppearanceEnum getAppearance()
{
	return _eAppearance;
}

/**
 * Set X, Y, or Z axis to be the axis perpendicular to the plane containing the manipulator.
 * @param axis
 * @see AxisEnum
 * @see #setTiltAxis
 * @see #setTwistAxis
 */
public void setAxis(AxisEnum axis)
{
	// Only the placement changes here: _updateTransform rewrites the orientation block and the
	// part geometry is reused as built. The tilt and twist axes are separate settings and do not
	// follow this value.
	_eNormal = axis;
	_updateTransform();
}

/**
 * Get axis perpendicular to plane containing manipulator.
 * @return Current axis.
 * @see AxisEnum
 * @see #setAxis
 * @see #setTiltAxis
 * @see #setTwistAxis
 */
public AxisEnum getAxis()
{
	return _eNormal;
}

/**
 * Set minimum and maximum x, y, and z values.
 * @param xMin minimum value of X to be represented.
 * @param yMin minimum value of Y to be represented.
 * @param zMin minimum value of Z to be represented.
 * @param xMax maximum value of X to be represented.
 * @param yMax maximum value of Y to be represented.
 * @param zMax maximum value of Z to be represented.
 * @see #getExtents
 */
public void setExtents(float xMin, float yMin, float zMin, float xMax, float yMax, float zMax)
{
    // Equal bounds pass the check and give that axis a scale of zero in _updateTransform,
    // flattening the control along it. For example, xMin = xMax = 2 gives a zero x scale and an x
    // shift of 2. Any comparison involving NaN is false, so NaN bounds also pass. The fields are
    // written only after all three pairs have passed.
    if ((xMax < xMin) || (yMax < yMin) || (zMax < zMin))
        throw new IllegalArgumentException("Invalid extents");
	_fXMin = xMin;
	_fYMin = yMin;
	_fZMin = zMin;
	_fXMax = xMax;
	_fYMax = yMax;
	_fZMax = zMax;
	_updateTransform();
}

/**
 * Get mimimum and maximum x, y, and z values.
 * @return array containing 2 PointFloat3 values. First point contains 3 minimum values,
 * 						and second point contains 3 maximum values.
 * @see #setExtents
 */
public PointFloat3[] getExtents()
{
	// Each call builds two fresh points from the six floats, so editing the returned points never
	// changes the extents; setExtents is the only way to change them.
	PointFloat3[] points = new PointFloat3[2];
	points[0] = new PointFloat3(_fXMin, _fYMin, _fZMin);
	points[1] = new PointFloat3(_fXMax, _fYMax, _fZMax);
	return points;
}

/**
 * Set axis around which object will be tilted.
 * @param x x value.
 * @param y y value.
 * @param z z value.
 * @see #setAxis
 * @see AxisEnum
 * @see #setTwistAxis
 */
public void setTiltAxis(float x, float y, float z)
{
	// A new point is built from the three values and stored. The new axis reaches the node at the
	// next _updateSceneNode call, which is triggered by any angle change, reset, setSceneNode or
	// setStartMatrix. The _updateTransform call here only refits the control's placement.
	_tiltAxis = new PointFloat3(x, y, z);
	_updateTransform();
}

/**
 * Set axis around which object will be twisted.
 * @param x x value.
 * @param y y value.
 * @param z z value.
 * @see #setAxis
 * @see AxisEnum
 * @see #setTiltAxis
 */
public void setTwistAxis(float x, float y, float z)
{
	// Same handling as setTiltAxis. The twist axis is read at the next _updateSceneNode, where it
	// is applied before the tilt.
	_twistAxis = new PointFloat3(x, y, z);
	_updateTransform();
}

/**
 * Set remain active flag.
 * @param remain Define if the manipulator should remain active after picking the graphic arrows.
 */
public void setRemainActive(boolean remain)
{
	// Read only in _release, at the moment a part is let go, so a change takes effect at the next
	// release.
	_remainActive = remain;
}

/**
 * Get remain active flag.
 * @return true if the manipulator will remain active after picking the graphic arrows,
 *					false if it will become inactive.
 */
public boolean getRemainActive()
{
	return _remainActive;
}

/**
 * Enable or disable tilt (up and down arrows).
 * @param enabled Whether arrows enabled or disabled.
 */
public void setTiltEnabled(boolean enabled)
{
    // Turning tilt off makes _assemble give the up and down parts empty groups for all three
    // states, so they draw nothing. _tiltAngle and its effect on the node are kept.
    _tiltEnabled = enabled;
    _assemble();
	_build();
}

/**
 * Return true or false if tilt (up and down arrows) is or is not enabled.
 * @return true: tilt is enabled. false: tilt is disabled.
 */
public boolean getTiltEnabled()
{
	return _tiltEnabled;
}

/**
 * Enable or disable tilt angle limits. Wheh enabled the tilt angle will be constrained between
 * {@link #getMinTiltAngle} and {@link #getMaxTiltAngle}.
 * @param enabled Whether limits enabled.
 * @see #getTiltEnabled
 * @see #setMinTiltAngle
 * @see #getMinTiltAngle
 * @see #setMaxTiltAngle
 * @see #getMaxTiltAngle
 *
 */
public void setTiltLimitsEnabled(boolean enabled)
{
    // Only the flag changes; the current tilt is not clamped here. It is bounded at the next
    // setTiltAngle call, at a setMinTiltAngle or setMaxTiltAngle call that finds it outside, or at
    // an up or down press. reset() and the centre part assign the default without checking the
    // limits.
    _tiltLimitsEnabled = enabled;
}

/**
 * Return enabled flag for tilt angle limits.
 * @return True if limits enabled.
 * @see #setTiltLimitsEnabled
 *
 */
public boolean getTiltLimitsEnabled()
{
	return _tiltLimitsEnabled;
}

/**
 * Enable or disable twist (left and right arrows).
 * @param enabled Whether arrows enabled or disabled.
 */
public void setTwistEnabled(boolean enabled)
{
    // Same as setTiltEnabled, but for the left and right parts; the twist angle is kept.
    _twistEnabled = enabled;
    _assemble();
	_build();
}

/**
 * Return true or false if twist (left and right arrows) is or is not enabled.
 * @return true: twist arrows enabled. flase: twist arrows disabled.
 */
public boolean getTwistEnabled()
{
	return _twistEnabled;
}

/**
 * Enable or disable twist angle limits. When enabled the twist angle will be constrained between
 * {@link #setMinTwistAngle} and {@link #setMaxTwistAngle}.
 * @param enabled Whether limits enabled.
 * @see #getTwistEnabled
 * @see #setMinTwistAngle
 * @see #getMinTwistAngle
 * @see #setMaxTwistAngle
 * @see #getMaxTwistAngle
 *
 */
public void setTwistLimitsEnabled(boolean enabled)
{
    // As with the tilt limits, the current twist angle stays as it is until the next set or press
    // applies the bounds.
    _twistLimitsEnabled = enabled;
}

/**
 * Return enabled flag for twist angle limits.
 * @return True if limits enabled.
 * @see #setTwistLimitsEnabled
 *
 */
public boolean getTwistLimitsEnabled()
{
	return _twistLimitsEnabled;
}

/**
 * Sets default tilt angle, the value reset() method will set.
 * @param angle Default tilt angle, in degrees.
 * @see #getDefaultTiltAngle
 * @see #setDefaultTwistAngle
 * @see #getDefaultTwistAngle
 */
public void setDefaultTiltAngle(float angle)
{
    // Degrees in, radians stored: 30 becomes 30 × 2π / 360 ≈ 0.5236. The value is not checked
    // against the limits, and reset() and the centre part use it as stored.
    _defaultTiltAngle = angle * 2 * Math.PI / 360.0;
}

/**
 * Get default tilt angle.
 * @return Default tilt angle in degrees.
 * @see #setDefaultTiltAngle
 * @see #setDefaultTwistAngle
 * @see #getDefaultTwistAngle
 *
 */
public float getDefaultTiltAngle()
{
	// Inverse of the setter's conversion: π/6 radians comes back as 30, subject to float rounding.
	return (float)(_defaultTiltAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets default twist angle, the value reset() method will set.
 * @param angle Default twist angle, in degrees.
 * @see #getDefaultTwistAngle
 * @see #setDefaultTiltAngle
 * @see #getDefaultTiltAngle
 */
public void setDefaultTwistAngle(float angle)
{
    // Same conversion as setDefaultTiltAngle. reset() and the centre part use this value without
    // clamping.
    _defaultTwistAngle = angle * 2 * Math.PI / 360.0;
}

/**
 * Get default twist angle.
 * @return Default twist angle in degrees.
 * @see #setDefaultTwistAngle
 * @see #setDefaultTiltAngle
 * @see #getDefaultTiltAngle
 *
 */
public float getDefaultTwistAngle()
{
	return (float)(_defaultTwistAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets minimum tilt angle used to limit tilt when tilt limits are enabled.
 * @param angle Minimum tilt angle.
 * @see #getMinTiltAngle
 * @see #getMaxTiltAngle
 * @see #setMaxTiltAngle
 * @see #setTiltLimitsEnabled
 */
public void setMinTiltAngle(float angle)
{
    // The minimum is stored first. If limits are on and the current tilt sits below the new
    // minimum, setTiltAngle(angle) moves the tilt onto the minimum and refreshes the node. With
    // limits off, the current angle stays where it is. Nothing here compares the minimum against
    // the maximum.
    _minTiltAngle = angle * 2 * Math.PI / 360.0;
	if (_tiltLimitsEnabled)
	{
	    // Example: with the tilt at -40° and limits on, a new minimum of -30° makes -0.6981 <
	    // -0.5236 true, so the tilt becomes -30°. If the new minimum is above the maximum,
	    // setTiltAngle applies the maximum clamp last, so the tilt ends at the maximum.
	    if (_tiltAngle < _minTiltAngle)
	    	setTiltAngle(angle);
	}
}

/**
 * Get minimum tilt angle used to limit tilt when tilt limits are enabled.
 * @return  Minimum tilt angle.
 * @see #setMinTiltAngle
 * @see #getMaxTiltAngle
 * @see #setMaxTiltAngle
 * @see #setTiltLimitsEnabled
 */
public float getMinTiltAngle()
{
	// Returns degrees: the initial -π/4 reads back as -45.
	return (float)(_minTiltAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets minimum twist angle used to limit twist when twist limits are enabled.
 * @param angle Minimum twist angle.
 * @see #getMinTwistAngle
 * @see #getMaxTwistAngle
 * @see #setMaxTwistAngle
 * @see #setTwistLimitsEnabled
 */
public void setMinTwistAngle(float angle)
{
    // Twist counterpart of setMinTiltAngle: the current twist is pulled up to the new minimum only
    // while twist limits are on.
    _minTwistAngle = angle * 2 * Math.PI / 360.0;
	if (_twistLimitsEnabled)
	{
	    if (_twistAngle < _minTwistAngle)
	    	setTwistAngle(angle);
	}
}

/**
 * Get minimum twist angle used to limit twist when twist limits are enabled.
 * @return  Minimum twist angle.
 * @see #setMinTwistAngle
 * @see #getMaxTwistAngle
 * @see #setMaxTwistAngle
 * @see #setTwistLimitsEnabled
 */
public float getMinTwistAngle()
{
	return (float)(_minTwistAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets maximum tilt angle used to limit tilt when tilt limits are enabled.
 * @param angle Maximum tilt angle.
 * @see #setMinTiltAngle
 * @see #getMinTiltAngle
 * @see #getMaxTiltAngle
 * @see #setTiltLimitsEnabled
 */
public void setMaxTiltAngle(float angle)
{
    // Mirror of setMinTiltAngle. With limits on, a tilt above the new maximum is moved down to it
    // through setTiltAngle; for example, a tilt of 40° and a new maximum of 20° leaves the tilt at
    // 20°.
    _maxTiltAngle = angle * 2 * Math.PI / 360.0;
    if (_tiltLimitsEnabled)
	{
	    if (_tiltAngle > _maxTiltAngle)
	    	setTiltAngle(angle);
	}
}

/**
 * Get maximum tilt angle used to limit tilt when tilt limits are enabled.
 * @return  Maximum tilt angle.
 * @see #setMinTiltAngle
 * @see #getMinTiltAngle
 * @see #setMaxTiltAngle
 * @see #setTiltLimitsEnabled
 */
public float getMaxTiltAngle()
{
	return (float)(_maxTiltAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets maximum twist angle used to limit twist when twist limits are enabled.
 * @param angle Maximum twist angle.
 * @see #setMinTwistAngle
 * @see #getMinTwistAngle
 * @see #getMaxTwistAngle
 * @see #setTwistLimitsEnabled
 */
public void setMaxTwistAngle(float angle)
{
    // Twist counterpart of setMaxTiltAngle: a twist above the new maximum is moved down to it only
    // while twist limits are on.
    _maxTwistAngle = angle * 2 * Math.PI / 360.0;
    if (_twistLimitsEnabled)
	{
	    if (_twistAngle > _maxTwistAngle)
	    	setTwistAngle(angle);
	}
}

/**
 * Get maximum twist angle used to limit twist when twist limits are enabled.
 * @return  Maximum twist angle.
 * @see #setMinTwistAngle
 * @see #getMinTwistAngle
 * @see #setMaxTwistAngle
 * @see #setTwistLimitsEnabled
 */
public float getMaxTwistAngle()
{
	return (float)(_maxTwistAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets amount to tilt each time manipulator is pressed.
 * @param angle Tilt angle increment.
 * @see #getTiltIncrement
 * @see #setTwistIncrement
 * @see #getTwistIncrement
 */
public void setTiltIncrement(float angle)
{
    // Size of one up or down step, given in degrees and stored in radians: 5 becomes 0.0873. The
    // value is not checked, so a negative increment makes the up arrow raise the tilt and the down
    // arrow lower it.
    _tiltIncrement = angle * 2 * Math.PI / 360.0;
}

/** Get amount to tilt each time manipulator is pressed.
 * @return Tilt angle increment.
 * @see #setTiltIncrement
 * @see #setTwistIncrement
 * @see #getTwistIncrement
 */
public float getTiltIncrement()
{
	return (float)(_tiltIncrement * 360.0 / (2 * Math.PI));
}

/** Set amount to twist each time manipulator is pressed.
 * @param angle Twist increment.
 * @see #getTwistIncrement
 * @see #setTiltIncrement
 * @see #getTiltIncrement
 */
public void setTwistIncrement(float angle)
{
    // The twist step used by the left and right arrows, with the same conversion as the tilt
    // increment.
    _twistIncrement = angle * 2 * Math.PI / 360.0;
}

/** Get amount to twist each time manipulator is pressed.
 * @return Twist increment.
 * @see #setTwistIncrement
 * @see #setTiltIncrement
 * @see #getTiltIncrement
 */
public float getTwistIncrement()
{
	return (float)(_twistIncrement * 360.0 / (2 * Math.PI));
}

/**
 * Sets current tilt angle.
 * @param angle Tilt angle.
 * @see #getTiltAngle
 * @see #setTwistAngle
 * @see #getTwistAngle
 */
public void setTiltAngle(float angle)
{
    // The angle is converted to radians and then clamped to [min, max] only while limits are on;
    // the minimum test runs first and the maximum test second. Example: with limits of ±45°, an
    // angle of 60 gives 1.0472, which is above 0.7854, so the stored tilt is π/4.
    _tiltAngle = angle * 2 * Math.PI / 360.0;
    if (_tiltLimitsEnabled)
    {
	    if (_tiltAngle < _minTiltAngle)
	    	_tiltAngle = _minTiltAngle;
	    if (_tiltAngle > _maxTiltAngle)
	    	_tiltAngle = _maxTiltAngle;
    }
    // Applies the new tilt on top of the start matrix and the current twist. Without a scene node
    // this does nothing.
    _updateSceneNode();
}

/**
 * Gets current tilt angle.
 * @return Tilt angle.
 * @see #setTiltAngle
 * @see #setTwistAngle
 * @see #getTwistAngle
 */
public float getTiltAngle()
{
	return (float)(_tiltAngle * 360.0 / (2 * Math.PI));
}

/**
 * Sets current twist angle.
 * @param angle Twist angle.
 * @see #getTwistAngle
 * @see #setTiltAngle
 * @see #getTiltAngle
 */
public void setTwistAngle(float angle)
{
    // Same clamp rule as setTiltAngle, using the twist bounds: for example, -90 with limits of
    // ±45° is stored as -π/4.
    _twistAngle = angle * 2 * Math.PI / 360.0;
    if (_twistLimitsEnabled)
    {
	    if (_twistAngle < _minTwistAngle)
	    	_twistAngle = _minTwistAngle;
	    if (_twistAngle > _maxTwistAngle)
	    	_twistAngle = _maxTwistAngle;
    }
    _updateSceneNode();
}

/**
 * Gets current twist angle.
 * @return Twist angle.
 * @see #setTwistAngle
 * @see #setTiltAngle
 * @see #getTiltAngle
 */
public float getTwistAngle()
{
	return (float)(_twistAngle * 360.0 / (2 * Math.PI));
}

/**
 * Set primary color of tilt manipulator.
 * @param color value.
 */
public void setColor(Color color)
{
	// Colours are baked into the geometry as it is built, so any change needs the full _assemble
	// and _build.
	_color = color;
	_assemble();
	_build();
}

/**
 * Get primary color of tilt manipulator.
 * @return primary color value.
 */
public Color getColor()
{
	return _color;
}

/**
 * Set secondary color of tilt manipulator. This color is
 * used when one of the parts is active.
 * @param color value.
 */
public void setActiveColor(Color color)
{
	// Drives the active state (1) of every part, rebuilt the same way as setColor.
	_activeColor = color;
	_assemble();
	_build();
}

/**
 * Get active color of tilt manipulator.
 * @return active color value.
 */
public Color getActiveColor()
{
	return _activeColor;
}

/**
 * Set third color of tilt manipulator. This color is
 * used when one of the parts is pressed.
 * @param color value.
 */
public void setPressedColor(Color color)
{
	// Drives the pressed state (2), which _press shows from the press until _release swaps it out.
	_pressedColor = color;
	_assemble();
	_build();
}

/**
 * Get pressed color of tilt manipulator.
 * @return pressed color value.
 */
public Color getPressedColor()
{
	return _pressedColor;
}

/**
 * Reset manipulator to default state, that is tilt to default tilt angle and
 * twist angle to default twist angle.
 * @see #setDefaultTiltAngle
 * @see #getDefaultTiltAngle
 * @see #setDefaultTwistAngle
 * @see #getDefaultTwistAngle
 */
public void reset()
{
    // Assigns the defaults directly, bypassing setTiltAngle and setTwistAngle, so the limits are
    // not applied and no listener event is sent. The centre part's press does the same and also
    // fires event 0.
    _tiltAngle = _defaultTiltAngle;
    _twistAngle = _defaultTwistAngle;
    _updateSceneNode();
}

/**
 * Set scene node which will be tilted by manipulator.
 * @param sceneNode Scene node to tilt.
 */
public void setSceneNode(ISceneNode sceneNode)
{
	// Setting a node applies the current angles to it at once. Passing null stops further updates
	// and leaves the previous node's matrix as it was last written.
	_sceneNode = sceneNode;
	_updateSceneNode();
}

/**
 * Set starting matrix of affected scene.  The twist and tilt rotations are applied
 * on top of this matrix.
 * @param matrix start matrix.
 * @see #setSceneNode
 */
public void setStartMatrix(Matrix4x4 matrix)
{
	// The stored matrix is the caller's object. _updateSceneNode builds new Matrix4x4 objects from
	// it and then writes the result into the node, so the angles are reapplied at once on this new
	// base.
	_startMatrix = matrix;
	_updateSceneNode();
}

/**
 * Get starting matrix of affected scene.
 *
 * @return start matrix.
 * @see #setStartMatrix
 */
public Matrix4x4 getStartMatrix()
{
	// Returns the stored object itself. Changing it in place alters the base used by the next
	// _updateSceneNode, but does not trigger one.
	return _startMatrix;
}

/**
 * Restore one or all properties to the default values.
 * @param ePropertyID Enumeration value indicating which properties to reset.
 * @see TiltManipulatorPropertyEnum
 */
public synchronized void resetProperty(TiltManipulatorPropertyEnum ePropertyID)
{
	// instanceof is false for null, so a null argument ends here with IllegalArgumentException.
	if (!(ePropertyID instanceof TiltManipulatorPropertyEnum))
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	// Each property branch only sets these flags for work that is costly or should happen once.
	// Resetting ALL therefore rebuilds the geometry and refits the placement at most once, after
	// the loop.
	boolean reassemble = false;
	boolean retransform = false;
	boolean updateSceneNode = false;

	// ALL walks every integer value from EXTENTS to START_MATRIX inclusive. A single property sets
	// both bounds to its own value, so the loop runs once. A property whose value lies outside
	// that span is never reached by ALL.
	int nStart = ePropertyID == TiltManipulatorPropertyEnum.ALL ? TiltManipulatorPropertyEnum.EXTENTS.getValue() : ePropertyID.getValue();
	int nEnd = ePropertyID == TiltManipulatorPropertyEnum.ALL ? TiltManipulatorPropertyEnum.START_MATRIX.getValue() : ePropertyID.getValue();
	TiltManipulatorPropertyEnum.EXTENTS.getValue();

	// Each value is matched against the chain below, and a value that matches no branch is skipped
	// without error. Some branches call public setters, which update the node immediately and read
	// flags such as the limits as they stand at that point in the loop. For ALL, the outcome
	// therefore depends on the order of the enum values.
	for (int i = nStart; i <= nEnd; i++)
	{
		if (i == TiltManipulatorPropertyEnum.EXTENTS.getValue())
		{
			// The same ±0.5 defaults as the field initialisers. Only the placement needs
			// refitting, so retransform is flagged rather than reassemble.
			_fXMin = -0.5f;
			_fYMin = -0.5f;
			_fZMin = -0.5f;
			_fXMax = 0.5f;
			_fYMax = 0.5f;
			_fZMax = 0.5f;
			retransform = true;
		}
		else if (i == TiltManipulatorPropertyEnum.AXIS.getValue())
		{
			// Axis and extents share retransform because only _updateTransform reads them.
			_eNormal = AxisEnum.Z;
			retransform = true;
		}
		else if (i == TiltManipulatorPropertyEnum.APPEARANCE.getValue())
		{
			// A new appearance needs fresh geometry, which the deferred _assemble and _build
			// provide.
			_eAppearance = ManipulatorAppearanceEnum.PLAIN;
			reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.SCENE_NODE.getValue())
		{
		    // Goes through setSceneNode, whose _updateSceneNode skips all work for null, so the
		    // previously controlled node keeps its last matrix.
		    setSceneNode(null);
		}
		else if (i == TiltManipulatorPropertyEnum.REMAIN_ACTIVE.getValue())
		{
			// Restores the release behaviour in which parts return to their active look and the
			// manipulator stays selected.
			_remainActive = true;
		}
		else if (i == TiltManipulatorPropertyEnum.DEFAULT_TILT_ANGLE.getValue())
		{
		    _defaultTiltAngle = 0.0;
		}
		else if (i == TiltManipulatorPropertyEnum.DEFAULT_TWIST_ANGLE.getValue())
		{
		    _defaultTwistAngle = 0.0;
		}
		else if (i == TiltManipulatorPropertyEnum.TILT_INCREMENT.getValue())
		{
		    _tiltIncrement = Math.PI / 18;
		}
		else if (i == TiltManipulatorPropertyEnum.TWIST_INCREMENT.getValue())
		{
		    _twistIncrement = Math.PI / 18;
		}
		else if (i == TiltManipulatorPropertyEnum.MAX_TILT_ANGLE.getValue())
		{
		    // These setters take degrees, so 45 restores the initial π/4. If limits are on at this
		    // point in the loop, the current tilt is also pulled inside the new bound.
		    setMaxTiltAngle(45);
		}
		else if (i == TiltManipulatorPropertyEnum.MAX_TWIST_ANGLE.getValue())
		{
		    setMaxTwistAngle(45);
		}
		else if (i == TiltManipulatorPropertyEnum.MIN_TILT_ANGLE.getValue())
		{
		    setMinTiltAngle(-45);
		}
		else if (i == TiltManipulatorPropertyEnum.MIN_TWIST_ANGLE.getValue())
		{
		    setMinTwistAngle(-45);
		}
		else if (i == TiltManipulatorPropertyEnum.TILT_ENABLED.getValue())
		{
		    _tiltEnabled = true;
		    reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.TILT_LIMITS_ENABLED.getValue())
		{
		    _tiltLimitsEnabled = false;
		}
		else if (i == TiltManipulatorPropertyEnum.TWIST_ENABLED.getValue())
		{
		    _twistEnabled = true;
		    reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.TWIST_LIMITS_ENABLED.getValue())
		{
		    _twistLimitsEnabled = false;
		}
		else if (i == TiltManipulatorPropertyEnum.TILT_AXIS.getValue())
		{
		    _tiltAxis = new PointFloat3(1, 0, 0);
		    retransform = true;
		}
		else if (i == TiltManipulatorPropertyEnum.TWIST_AXIS.getValue())
		{
		    _twistAxis = new PointFloat3(0, 1, 0);
		    retransform = true;
		}
		else if (i == TiltManipulatorPropertyEnum.TILT_ANGLE.getValue())
		{
		    // setTiltAngle(0) already updates the node and clamps against the limits as they stand
		    // at this point. The flag repeats the node update after the loop.
		    setTiltAngle(0);
		    updateSceneNode = true;
		}
		else if (i == TiltManipulatorPropertyEnum.TWIST_ANGLE.getValue())
		{
		    setTwistAngle(0);
		    updateSceneNode = true;
		}
		else if (i == TiltManipulatorPropertyEnum.COLOR.getValue())
		{
			// The same literals as the field initialisers. The geometry is rebuilt after the loop
			// because the colours are baked into it.
			_color = new Color(0xc8c8c8);
			reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
		{
			_activeColor = new Color(0xc8c800);
			reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.PRESSED_COLOR.getValue())
		{
			_pressedColor = new Color(0x646464);
			reassemble = true;
		}
		else if (i == TiltManipulatorPropertyEnum.START_MATRIX.getValue())
		{
		    // A fresh matrix replaces the stored reference, so a matrix passed to setStartMatrix
		    // earlier is no longer used.
		    _startMatrix = new Matrix4x4();
		    updateSceneNode = true;
		}
	}
	// The order matters: new geometry first, then the placement, then _build on the assembled
	// parts, then the node. _build runs only when reassembly has happened.
	if (reassemble)
		_assemble();
	if (retransform)
		_updateTransform();
	if (reassemble)
		_build();
	if (updateSceneNode)
	    _updateSceneNode();
}

/**
 * Add a tilt manipulator event listener.
 * @param listener TiltManipulator listener.
 * @see #removeTiltListener
 */
public synchronized void addTiltListener(TiltManipulatorListener listener)
{
    // Vector's own methods are synchronized, and this method also holds the manipulator's lock,
    // which is the lock _fireTiltManipulatorEvent takes while copying the list. The same listener
    // can be added twice and is then notified twice per event.
    _listeners.addElement(listener);
}

/**
 * Remove a tilt manipulator event listener.
 * @param listener TiltManipulator listener.
 * @see #addTiltListener
 */
public synchronized void removeTiltListener(TiltManipulatorListener listener)
{
    // removeElement drops only the first matching entry, so a listener that was added twice must
    // be removed twice.
    _listeners.removeElement(listener);
}

//-----------------
// Private APIs
//-----------------
// notify listeners: 0 reset, 1 up, 2 down, 3 left, 4 right
private void _fireTiltManipulatorEvent(int nID)
{
    // The list is copied under the lock and the listeners are called outside it. A listener may
    // therefore add or remove listeners during its callback without disturbing this pass; such
    // changes take effect from the next event.
    Vector listeners;
    synchronized(this)
    {
        listeners = (Vector)_listeners.clone();
    }
    // One event object, built with this manipulator, is shared by every listener in the pass.
    TiltManipulatorEvent event = new TiltManipulatorEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
        TiltManipulatorListener listener = (TiltManipulatorListener)listeners.elementAt(i);
        // Codes outside 0 to 4 fall to default and call nothing, although the loop still visits
        // each listener.
        switch (nID)
        {
            case 0:
            {
                listener.reset(event);
                break;
            }
            case 1:
            {
                listener.rotateUp(event);
                break;
            }
            case 2:
            {
                listener.rotateDown(event);
                break;
            }
            case 3:
            {
                listener.rotateLeft(event);
                break;
            }
            case 4:
            {
                listener.rotateRight(event);
                break;
            }
            default:
                break;
		}
    }
}

/**
 * @hidden
 */
protected boolean _press(float fX, float fY)
{
    // special handling if "active part" exists
    if (_activePart != null)
    {
	    // Each branch swaps the pressed geometry (state 2) into the part, changes the angles,
	    // refreshes the node and only then notifies listeners. Listeners that read getTiltAngle or
	    // getTwistAngle therefore see the new values.
	    if (_activePart == _resetGroup)
	    {
            // Calling removeAllChildren before addChild keeps exactly one state geometry in the
            // group at a time.
            _resetGroup.removeAllChildren();
            _resetGroup.addChild(_findPart(_resetGroup, 2));
            // The centre part restores both defaults without clamping them to the limits.
            _tiltAngle = _defaultTiltAngle;
            _twistAngle = _defaultTwistAngle;
            _updateSceneNode();
	    	_fireTiltManipulatorEvent(0);
		}
	    else if (_activePart == _upGroup)
	    {
            _upGroup.removeAllChildren();
            _upGroup.addChild(_findPart(_upGroup, 2));
            // Up lowers the tilt, and only the lower bound is checked. Example: tilt 0, step 10°,
            // minimum -45° with limits on gives -10, -20, -30, -40; the next -50 is clamped to
            // -45, and further presses stay at -45.
            _tiltAngle -= _tiltIncrement;
            if (_tiltLimitsEnabled && _tiltAngle < _minTiltAngle)
            	_tiltAngle = _minTiltAngle;	// limit angle
            _updateSceneNode();
	    	_fireTiltManipulatorEvent(1);
	    }
	    else if (_activePart == _downGroup)
	    {
            _downGroup.removeAllChildren();
            _downGroup.addChild(_findPart(_downGroup, 2));
            // Down raises the tilt and checks only the upper bound: from 40° with a 10° step and a
            // maximum of 45°, the next press gives 45°.
            _tiltAngle += _tiltIncrement;
            if (_tiltLimitsEnabled && _tiltAngle > _maxTiltAngle)
            	_tiltAngle = _maxTiltAngle;	// limit angle
            _updateSceneNode();
	    	_fireTiltManipulatorEvent(2);
	    }
	    else if (_activePart == _leftGroup)
	    {
            _leftGroup.removeAllChildren();
            _leftGroup.addChild(_findPart(_leftGroup, 2));
            // Left lowers the twist; with limits on, it cannot pass below the minimum.
            _twistAngle -= _twistIncrement;
            if (_twistLimitsEnabled && _twistAngle < _minTwistAngle)
            	_twistAngle = _minTwistAngle;	// limit angle
            _updateSceneNode();
	    	_fireTiltManipulatorEvent(3);
	    }
	    else if (_activePart == _rightGroup)
	    {
	    	_rightGroup.removeAllChildren();
	    	_rightGroup.addChild(_findPart(_rightGroup, 2));
            // Right raises the twist and is bounded above when limits are on.
            _twistAngle += _twistIncrement;
            if (_twistLimitsEnabled && _twistAngle > _maxTwistAngle)
            	_twistAngle = _maxTwistAngle;	// limit angle
            _updateSceneNode();
	    	_fireTiltManipulatorEvent(4);
	    }
    }
	// The base-class interactor event fires on every press, even when no part is active and no
	// angle changed, and the method always reports true.
	fireInteractorEvent();
    return true;
}

/**
 * @hidden
 */
protected boolean _release(float fX, float fY)
{
	// Chooses the state shown after release: 1 (active) when the manipulator stays selected, 0
	// (normal) when it does not.
	boolean bRemain = _remainActive;
	if (_activePart != null)
	{
	    if (_activePart == _resetGroup)
	    {
            _resetGroup.removeAllChildren();
            _resetGroup.addChild(_findPart(_resetGroup, bRemain ? 1 : 0));
		}
	    else if (_activePart == _upGroup)
	    {
            _upGroup.removeAllChildren();
            _upGroup.addChild(_findPart(_upGroup, bRemain ? 1 : 0));
	    }
	    else if (_activePart == _downGroup)
	    {
            _downGroup.removeAllChildren();
            _downGroup.addChild(_findPart(_downGroup, bRemain ? 1 : 0));
	    }
	    else if (_activePart == _leftGroup)
	    {
            _leftGroup.removeAllChildren();
            _leftGroup.addChild(_findPart(_leftGroup, bRemain ? 1 : 0));
	    }
	    else if (_activePart == _rightGroup)
	    {
	    	_rightGroup.removeAllChildren();
	    	_rightGroup.addChild(_findPart(_rightGroup, bRemain ? 1 : 0));
	    }
    }

	// Deactivation comes after the released part's look has been switched, so that part already
	// shows its normal state when the manipulator is deselected.
	if (! _remainActive)		// auto deselect if not remain active
		_deactivate();
	// As in _press, the interactor event fires and true is returned whether or not a part was
	// active.
	fireInteractorEvent();
	return true;
}

/**
 * @hidden
 */
protected void _finishUpdate()
{
}

// each part gets geometry for state 0 (normal), 1 (active) and 2 (pressed)
private void _assemble()
{
	// Dispatches on the appearance with ==, and a null or unmatched value builds the PLAIN look.
	// Every builder sets all three states of all five parts, giving empty groups to disabled
	// arrows, so no part keeps geometry from a previous look.
	if (_eAppearance == ManipulatorAppearanceEnum.TWO_D)
		_assemble2D();
	else if (_eAppearance == ManipulatorAppearanceEnum.SIMPLE)
		_assembleSimple();
	else if (_eAppearance == ManipulatorAppearanceEnum.FANCY)
		_assembleFancy();
	else								// default
		_assemblePlain();
}

//TwoD representation

private void _assemble2D()
{
//Center part (rectangle)
	ArrayPointFloat3 aInP1 = new ArrayPointFloat3(new Dimensions(4));
	// The filled centre square spans ±0.43, matching the inner edge of the frame built next, so
	// the two meet without a gap.
	aInP1.setValue(0, new PointFloat3(-0.43f, -0.43f, 0.0f));
	aInP1.setValue(1, new PointFloat3(-0.43f, 0.43f, 0.0f));
	aInP1.setValue(2, new PointFloat3(0.43f, 0.43f, 0.0f));
	aInP1.setValue(3, new PointFloat3(0.43f, -0.43f, 0.0f));
	QuadrilateralCellSet aInQuad = new QuadrilateralCellSet(1);
	UnstructuredField aUFCenter = new UnstructuredField(aInP1);
	aUFCenter.addCellSet(aInQuad);

	// frame around the center (outer rectangle and inner rectangle)
	ArrayPointFloat3 aInPts2 = new ArrayPointFloat3(new Dimensions(8));
	// Points 0–3 are the outer square at ±0.48 and points 4–7 the inner square at ±0.43. Both are
	// listed in the same corner order, so outer corner k pairs with inner corner k + 4.
	ArrayInt aIn2Outer = new ArrayInt(new Dimensions(16));
	aInPts2.setValue(0, new PointFloat3(-0.48f, -0.48f, 0.0f));
	aInPts2.setValue(1, new PointFloat3(0.48f, -0.48f, 0.0f));
	aInPts2.setValue(2, new PointFloat3(0.48f, 0.48f, 0.0f));
	aInPts2.setValue(3, new PointFloat3(-0.48f, 0.48f, 0.0f));
	aInPts2.setValue(4, new PointFloat3(-0.43f, -0.43f, 0.0f));
	aInPts2.setValue(5, new PointFloat3(0.43f, -0.43f, 0.0f));
	aInPts2.setValue(6, new PointFloat3(0.43f, 0.43f, 0.0f));
	aInPts2.setValue(7, new PointFloat3(-0.43f, 0.43f, 0.0f));
	// The 16 indices form four quads, one per side of the frame: (0,1,5,4) bottom, (1,2,6,5)
	// right, (2,3,7,6) top and (3,0,4,7) left. Each quad joins an outer edge to its inner edge.
	aIn2Outer.setValue(0, 0);
	aIn2Outer.setValue(1, 1);
	aIn2Outer.setValue(2, 5);
	aIn2Outer.setValue(3, 4);
	aIn2Outer.setValue(4, 1);
	aIn2Outer.setValue(5, 2);
	aIn2Outer.setValue(6, 6);
	aIn2Outer.setValue(7, 5);
	aIn2Outer.setValue(8, 2);
	aIn2Outer.setValue(9, 3);
	aIn2Outer.setValue(10, 7);
	aIn2Outer.setValue(11, 6);
	aIn2Outer.setValue(12, 3);
	aIn2Outer.setValue(13, 0);
	aIn2Outer.setValue(14, 4);
	aIn2Outer.setValue(15, 7);
	CellSetBase aCellSet2Outer = new QuadrilateralCellSet(aIn2Outer);
	UnstructuredField aUnstructuredField2 = new UnstructuredField(aInPts2);
	aUnstructuredField2.addCellSet(aCellSet2Outer);
	// set color of this part
	ArrayColor InColorArray2Outer = new ArrayColor(new Dimensions(4));
	InColorArray2Outer.setValue(0, _color.darker());
	InColorArray2Outer.setValue(1, _color.darker());
	InColorArray2Outer.setValue(2, _color.brighter());
	InColorArray2Outer.setValue(3, _color.brighter());
	aCellSet2Outer.addArrayAsCellData(InColorArray2Outer).setTag(DataTagEnum.COLOR);

	// inner outline (rectangle)
	ArrayPointFloat3 aInPts2Inner = new ArrayPointFloat3(new Dimensions(4));
	// A closed outline at ±0.38: the five indices visit corners 0, 1, 2 and 3 and return to 0 to
	// close the loop. Only the active and pressed states include it.
	ArrayInt aIn2Inner = new ArrayInt(new Dimensions(5));
	ArrayInt anVertPerPoly2 = new ArrayInt(new Dimensions(1));
	aInPts2Inner.setValue(0, new PointFloat3(-0.38f, -0.38f, 0.0f));
	aInPts2Inner.setValue(1, new PointFloat3(-0.38f, 0.38f, 0.0f));
	aInPts2Inner.setValue(2, new PointFloat3(0.38f, 0.38f, 0.0f));
	aInPts2Inner.setValue(3, new PointFloat3(0.38f, -0.38f, 0.0f));
	anVertPerPoly2.setValue(0, 0);
	aIn2Inner.setValue(0, 0);
	aIn2Inner.setValue(1, 1);
	aIn2Inner.setValue(2, 2);
	aIn2Inner.setValue(3, 3);
	aIn2Inner.setValue(4, 0);
	LineStripCellSet aCellSet2Inner = new LineStripCellSet(aIn2Inner, anVertPerPoly2);
	UnstructuredField aUnstructuredField2Inner = new UnstructuredField(aInPts2Inner);
	aUnstructuredField2Inner.addCellSet(aCellSet2Inner);

	//Set center part geometry
	GroupSceneNode gnCenter = new GroupSceneNode();
	// The normal state shows the filled square and the frame. The active and pressed states below
	// add the inner outline and differ from each other only in surface colour.
	gnCenter.addChild(new GeometrySceneNode(aUFCenter));
	gnCenter.addChild(new GeometrySceneNode(aUnstructuredField2));
	gnCenter.getSurfaceAttributes().setSurfaceColor(_color);
	_setPartGeometry(_resetGroup, gnCenter, 0);

//Center active part (rectangle)
	GroupSceneNode gnCenterActive = new GroupSceneNode();
	// The three state groups share the same UnstructuredField objects; only the GeometrySceneNode
	// wrappers and each group's surface colour are separate.
	gnCenterActive.addChild(new GeometrySceneNode(aUFCenter));
	gnCenterActive.addChild(new GeometrySceneNode(aUnstructuredField2));
	gnCenterActive.addChild(new GeometrySceneNode(aUnstructuredField2Inner));
	//Set center active part geometry
	gnCenterActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
	_setPartGeometry(_resetGroup, gnCenterActive, 1);

//Center pressed part (rectangle)
	GroupSceneNode gnCenterPressed = new GroupSceneNode();
	gnCenterPressed.addChild(new GeometrySceneNode(aUFCenter));
	gnCenterPressed.addChild(new GeometrySceneNode(aUnstructuredField2));
	gnCenterPressed.addChild(new GeometrySceneNode(aUnstructuredField2Inner));
	//Set center pressed part geometry
	gnCenterPressed.getSurfaceAttributes().setSurfaceColor(_pressedColor);
	_setPartGeometry(_resetGroup, gnCenterPressed, 2);

	// The TWO_D shapes are drawn without generated normals, whereas PLAIN and SIMPLE request CELL
	// normals and FANCY supplies its own as data.
	_resetGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);	// no normals
	_resetGroup.getLineAttributes().setLinePatternIndex(2);

	// With tilt off, the else branch gives both the up and down parts an empty group in each
	// state.
	if (_tiltEnabled)
	{
	//Up part (triangle)
		ArrayPointFloat3 aInPts3 = new ArrayPointFloat3(new Dimensions(3));
		// The filled up triangle has its base at y 0.55 with x ±0.4 and its tip at y 0.95. It is
		// inset from the frame's outer triangle, which runs from y 0.5 to 1.0.
		aInPts3.setValue(0, new PointFloat3(-0.4f, 0.55f, 0.0f));
		aInPts3.setValue(1, new PointFloat3(0.4f, 0.55f, 0.0f));
		aInPts3.setValue(2, new PointFloat3(0.0f, 0.95f, 0.0f));
		TriangleCellSet aCellSet3 = new TriangleCellSet(1);
		UnstructuredField aUnstructuredField3 = new UnstructuredField(aInPts3);
		aUnstructuredField3.addCellSet(aCellSet3);
		// frame around the triangle
		ArrayPointFloat3 aInPts32 = new ArrayPointFloat3(new Dimensions(6));
		// Points 0–2 are the outer triangle and points 3–5 the inner one, in matching order, so
		// corner k pairs with k + 3. The 12 indices make three quads, one per side: (0,1,4,3)
		// along the base, (1,2,5,4) on the right slope and (2,0,3,5) on the left slope.
		ArrayInt anVertPerPoly32 = new ArrayInt(new Dimensions(12));
		aInPts32.setValue(0, new PointFloat3(-0.5f, 0.5f, 0.0f));
		aInPts32.setValue(1, new PointFloat3(0.5f, 0.5f, 0.0f));
		aInPts32.setValue(2, new PointFloat3(0.0f, 1.0f, 0.0f));
		aInPts32.setValue(3, new PointFloat3(-0.4f, 0.55f, 0.0f));
		aInPts32.setValue(4, new PointFloat3(0.4f, 0.55f, 0.0f));
		aInPts32.setValue(5, new PointFloat3(0.0f, 0.95f, 0.0f));
		anVertPerPoly32.setValue(0, 0);
		anVertPerPoly32.setValue(1, 1);
		anVertPerPoly32.setValue(2, 4);
		anVertPerPoly32.setValue(3, 3);
		anVertPerPoly32.setValue(4, 1);
		anVertPerPoly32.setValue(5, 2);
		anVertPerPoly32.setValue(6, 5);
		anVertPerPoly32.setValue(7, 4);
		anVertPerPoly32.setValue(8, 2);
		anVertPerPoly32.setValue(9, 0);
		anVertPerPoly32.setValue(10, 3);
		anVertPerPoly32.setValue(11, 5);
		CellSetBase aCellSet32 = new QuadrilateralCellSet(anVertPerPoly32);
		UnstructuredField aUnstructuredField32 = new UnstructuredField(aInPts32);
		aUnstructuredField32.addCellSet(aCellSet32);
		// set color of this part
		ArrayColor InColorArray32 = new ArrayColor(new Dimensions(3));
		// The base and the right slope take the darker shade, and the left slope, which faces up
		// and left, takes the brighter one: three colours for three quads.
		InColorArray32.setValue(0, _color.darker());
		InColorArray32.setValue(1, _color.darker());
		InColorArray32.setValue(2, _color.brighter());
		aCellSet32.addArrayAsCellData(InColorArray32).setTag(DataTagEnum.COLOR);

		// inner outline (triangle)
		ArrayPointFloat3 aInPts2InnerUP = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn2InnerUP = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly2UP = new ArrayInt(new Dimensions(1));
		// The inner outline for the active and pressed states: a triangle from y 0.6 to 0.9,
		// closed by the fourth index returning to 0.
		aInPts2InnerUP.setValue(0, new PointFloat3(-0.3f, 0.6f, 0.0f));
		aInPts2InnerUP.setValue(1, new PointFloat3(0.3f, 0.6f, 0.0f));
		aInPts2InnerUP.setValue(2, new PointFloat3(0.0f, 0.9f, 0.0f));
		anVertPerPoly2UP.setValue(0, 0);
		aIn2InnerUP.setValue(0, 0);
		aIn2InnerUP.setValue(1, 1);
		aIn2InnerUP.setValue(2, 2);
		aIn2InnerUP.setValue(3, 0);
		LineStripCellSet aCellSet2InnerUP = new LineStripCellSet(aIn2InnerUP, anVertPerPoly2UP);
		UnstructuredField aUnstructuredField2InnerUP = new UnstructuredField(aInPts2InnerUP);
		aUnstructuredField2InnerUP.addCellSet(aCellSet2InnerUP);

	//Up part (triangle)
		GroupSceneNode gnUp = new GroupSceneNode();
		// The normal state has the fill and the frame; the active and pressed states add the
		// outline.
		gnUp.addChild(new GeometrySceneNode(aUnstructuredField3));
		gnUp.addChild(new GeometrySceneNode(aUnstructuredField32));
	//Set up part geometry
		gnUp.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_upGroup, gnUp, 0);

	//Up active part (triangle)
		GroupSceneNode gnUpActiveGRP = new GroupSceneNode();
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField3));
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField32));
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerUP));
		//Set for up active part
		gnUpActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_upGroup, gnUpActiveGRP, 1);

	//Up pressed part (triangle)
		GroupSceneNode gnUpPressedGRP = new GroupSceneNode();
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField3));
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField32));
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerUP));
		//Set for up pressed part
		gnUpPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_upGroup, gnUpPressedGRP, 2);

		_upGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);	// no normals
		_upGroup.getLineAttributes().setLinePatternIndex(2);

	//Down part (triangle)
		ArrayPointFloat3 aInDOWNPts3 = new ArrayPointFloat3(new Dimensions(3));
		// Down mirrors up in y. Its base points are listed right to left, (0.4, -0.55) then (-0.4,
		// -0.55), followed by the tip at -0.95.
		aInDOWNPts3.setValue(0, new PointFloat3(0.4f, -0.55f, 0.0f));
		aInDOWNPts3.setValue(1, new PointFloat3(-0.4f, -0.55f, 0.0f));
		aInDOWNPts3.setValue(2, new PointFloat3(0.0f, -0.95f, 0.0f));
		TriangleCellSet aDOWNCellSet3 = new TriangleCellSet(1);
		UnstructuredField aDOWNUnstructuredField3 = new UnstructuredField(aInDOWNPts3);
		aDOWNUnstructuredField3.addCellSet(aDOWNCellSet3);
		// frame around the triangle
		ArrayPointFloat3 aDOWNInPts32 = new ArrayPointFloat3(new Dimensions(6));
		ArrayInt anDOWNVertPerPoly32 = new ArrayInt(new Dimensions(12));
		// Same pairing as the up frame, k with k + 3. Quad 0 runs along the top edge at y -0.5,
		// quad 1 from (-0.5, -0.5) to the tip, and quad 2 from the tip back to (0.5, -0.5).
		aDOWNInPts32.setValue(0, new PointFloat3(0.5f, -0.5f, 0.0f));
		aDOWNInPts32.setValue(1, new PointFloat3(-0.5f, -0.5f, 0.0f));
		aDOWNInPts32.setValue(2, new PointFloat3(0.0f, -1.0f, 0.0f));
		aDOWNInPts32.setValue(3, new PointFloat3(0.4f, -0.55f, 0.0f));
		aDOWNInPts32.setValue(4, new PointFloat3(-0.4f, -0.55f, 0.0f));
		aDOWNInPts32.setValue(5, new PointFloat3(0.0f, -0.95f, 0.0f));
		anDOWNVertPerPoly32.setValue(0, 0);
		anDOWNVertPerPoly32.setValue(1, 1);
		anDOWNVertPerPoly32.setValue(2, 4);
		anDOWNVertPerPoly32.setValue(3, 3);
		anDOWNVertPerPoly32.setValue(4, 1);
		anDOWNVertPerPoly32.setValue(5, 2);
		anDOWNVertPerPoly32.setValue(6, 5);
		anDOWNVertPerPoly32.setValue(7, 4);
		anDOWNVertPerPoly32.setValue(8, 2);
		anDOWNVertPerPoly32.setValue(9, 0);
		anDOWNVertPerPoly32.setValue(10, 3);
		anDOWNVertPerPoly32.setValue(11, 5);
		CellSetBase aDOWNCellSet32 = new QuadrilateralCellSet(anDOWNVertPerPoly32);
		UnstructuredField aDOWNUnstructuredField32 = new UnstructuredField(aDOWNInPts32);
		aDOWNUnstructuredField32.addCellSet(aDOWNCellSet32);
		// set color of this part
		ArrayColor InColorArray32DOWN = new ArrayColor(new Dimensions(3));
		// The top edge faces up and takes brighter(), while both lower slopes take darker(),
		// keeping the rule that edges facing up or left are brighter.
		InColorArray32DOWN.setValue(0, _color.brighter());
		InColorArray32DOWN.setValue(1, _color.darker());
		InColorArray32DOWN.setValue(2, _color.darker());
		aDOWNCellSet32.addArrayAsCellData(InColorArray32DOWN).setTag(DataTagEnum.COLOR);

		// inner outline (triangle)
		ArrayPointFloat3 aInPts2InnerDOWN = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn2InnerDOWN = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly2DOWN = new ArrayInt(new Dimensions(1));
		aInPts2InnerDOWN.setValue(0, new PointFloat3(-0.3f, -0.6f, 0.0f));
		aInPts2InnerDOWN.setValue(1, new PointFloat3(0.3f, -0.6f, 0.0f));
		aInPts2InnerDOWN.setValue(2, new PointFloat3(0.0f, -0.9f, 0.0f));
		anVertPerPoly2DOWN.setValue(0, 0);
		aIn2InnerDOWN.setValue(0, 0);
		aIn2InnerDOWN.setValue(1, 1);
		aIn2InnerDOWN.setValue(2, 2);
		aIn2InnerDOWN.setValue(3, 0);
		LineStripCellSet aCellSet2InnerDOWN = new LineStripCellSet(aIn2InnerDOWN, anVertPerPoly2DOWN);
		UnstructuredField aUnstructuredField2InnerDOWN = new UnstructuredField(aInPts2InnerDOWN);
		aUnstructuredField2InnerDOWN.addCellSet(aCellSet2InnerDOWN);

	//Down part (triangle)
		GroupSceneNode gnDown = new GroupSceneNode();
		gnDown.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
		gnDown.addChild(new GeometrySceneNode(aDOWNUnstructuredField32));
	//Set down part geometry
		gnDown.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_downGroup, gnDown, 0);

	//Down active part (triangle)
		GroupSceneNode gnDownActiveGRP = new GroupSceneNode();
		gnDownActiveGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
		gnDownActiveGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField32));
		gnDownActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerDOWN));
		//Set for down active part
		gnDownActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_downGroup, gnDownActiveGRP, 1);

	//Down pressed part (triangle)
		GroupSceneNode gnDownPressedGRP = new GroupSceneNode();
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField32));
		gnDownPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerDOWN));
		//Set for down pressed part
		gnDownPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_downGroup, gnDownPressedGRP, 2);

		_downGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);	// no normals
		_downGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		// Empty groups in all three states leave the parts attached to _geometryGroup but with
		// nothing to draw.
		_setPartGeometry(_upGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 2);
	}

	// With twist off, the else branch gives the left and right parts empty groups instead.
	if (_twistEnabled)
	{
	//Left triangle
		ArrayPointFloat3 aInPts4 = new ArrayPointFloat3(new Dimensions(3));
		aInPts4.setValue(0, new PointFloat3(-0.55f, -0.4f, 0.0f));
		aInPts4.setValue(1, new PointFloat3(-0.55f, 0.4f, 0.0f));
		aInPts4.setValue(2, new PointFloat3(-0.95f, 0.0f, 0.0f));
		TriangleCellSet aCellSet4 = new TriangleCellSet(1);
		UnstructuredField aUnstructuredField4 = new UnstructuredField(aInPts4);
		aUnstructuredField4.addCellSet(aCellSet4);
		// frame around the triangle
		ArrayPointFloat3 aInPts42 = new ArrayPointFloat3(new Dimensions(6));
		ArrayInt anVertPerPoly42 = new ArrayInt(new Dimensions(12));
		// Outer points 0–2 (right edge at x -0.5, tip at x -1.0) pair with inner points 3–5. Quad
		// 0 is the vertical edge, quad 1 the upper-left slope and quad 2 the lower-left slope.
		aInPts42.setValue(0, new PointFloat3(-0.5f, -0.5f, 0.0f));
		aInPts42.setValue(1, new PointFloat3(-0.5f, 0.5f, 0.0f));
		aInPts42.setValue(2, new PointFloat3(-1.0f, 0.0f, 0.0f));
		aInPts42.setValue(3, new PointFloat3(-0.55f, -0.4f, 0.0f));
		aInPts42.setValue(4, new PointFloat3(-0.55f, 0.4f, 0.0f));
		aInPts42.setValue(5, new PointFloat3(-0.95f, 0.0f, 0.0f));
		anVertPerPoly42.setValue(0, 0);
		anVertPerPoly42.setValue(1, 1);
		anVertPerPoly42.setValue(2, 4);
		anVertPerPoly42.setValue(3, 3);
		anVertPerPoly42.setValue(4, 1);
		anVertPerPoly42.setValue(5, 2);
		anVertPerPoly42.setValue(6, 5);
		anVertPerPoly42.setValue(7, 4);
		anVertPerPoly42.setValue(8, 2);
		anVertPerPoly42.setValue(9, 0);
		anVertPerPoly42.setValue(10, 3);
		anVertPerPoly42.setValue(11, 5);
		CellSetBase aCellSet42 = new QuadrilateralCellSet(anVertPerPoly42);
		UnstructuredField aUnstructuredField42 = new UnstructuredField(aInPts42);
		aUnstructuredField42.addCellSet(aCellSet42);
		// set color of this part
		ArrayColor InColorArray42 = new ArrayColor(new Dimensions(3));
		// Only the upper-left slope is brighter; the vertical edge, which faces right, and the
		// lower-left slope are darker.
		InColorArray42.setValue(0, _color.darker());
		InColorArray42.setValue(1, _color.brighter());
		InColorArray42.setValue(2, _color.darker());
		aCellSet42.addArrayAsCellData(InColorArray42).setTag(DataTagEnum.COLOR);

		// inner outline (triangle)
		ArrayPointFloat3 aInPts2InnerLEFT = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn2InnerLEFT = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly2LEFT = new ArrayInt(new Dimensions(1));
		aInPts2InnerLEFT.setValue(0, new PointFloat3(-0.6f, -0.3f, 0.0f));
		aInPts2InnerLEFT.setValue(1, new PointFloat3(-0.6f, 0.3f, 0.0f));
		aInPts2InnerLEFT.setValue(2, new PointFloat3(-0.9f, 0.0f, 0.0f));
		anVertPerPoly2LEFT.setValue(0, 0);
		aIn2InnerLEFT.setValue(0, 0);
		aIn2InnerLEFT.setValue(1, 1);
		aIn2InnerLEFT.setValue(2, 2);
		aIn2InnerLEFT.setValue(3, 0);
		LineStripCellSet aCellSet2InnerLEFT = new LineStripCellSet(aIn2InnerLEFT, anVertPerPoly2LEFT);
		UnstructuredField aUnstructuredField2InnerLEFT = new UnstructuredField(aInPts2InnerLEFT);
		aUnstructuredField2InnerLEFT.addCellSet(aCellSet2InnerLEFT);

	//Left part (triangle)
		GroupSceneNode gnLeft = new GroupSceneNode();
		gnLeft.addChild(new GeometrySceneNode(aUnstructuredField4));
		gnLeft.addChild(new GeometrySceneNode(aUnstructuredField42));
	//Set left part geometry
		gnLeft.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_leftGroup, gnLeft, 0);

	//Left active part (triangle)
		GroupSceneNode gnLeftActiveGRP = new GroupSceneNode();
		gnLeftActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField4));
		gnLeftActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField42));
		gnLeftActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerLEFT));
		//Set for left active part
		gnLeftActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_leftGroup, gnLeftActiveGRP, 1);

	//Left pressed part (triangle)
		GroupSceneNode gnLeftPressedGRP = new GroupSceneNode();
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField4));
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField42));
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerLEFT));
		//Set for left pressed part
		gnLeftPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_leftGroup, gnLeftPressedGRP, 2);

		_leftGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);	// no normals
		_leftGroup.getLineAttributes().setLinePatternIndex(2);

	//Right part (triangle)
		ArrayPointFloat3 aRightInPoint5 = new ArrayPointFloat3(new Dimensions(3));
		// Right mirrors left in x, with its base at x 0.55 and its tip at 0.95; the base points
		// are listed from top to bottom.
		aRightInPoint5.setValue(0, new PointFloat3(0.55f, 0.4f, 0.0f));
		aRightInPoint5.setValue(1, new PointFloat3(0.55f, -0.4f, 0.0f));
		aRightInPoint5.setValue(2, new PointFloat3(0.95f, 0.0f, 0.0f));
		TriangleCellSet aRightCell5 = new TriangleCellSet(1);
		UnstructuredField aRightUnstructuredField5 = new UnstructuredField(aRightInPoint5);
		aRightUnstructuredField5.addCellSet(aRightCell5);
		// frame around the triangle
		ArrayPointFloat3 aRightInPoint52 = new ArrayPointFloat3(new Dimensions(6));
		ArrayInt aRightVertPerPoly52 = new ArrayInt(new Dimensions(12));
		// Quad 0 lies on the vertical edge at x 0.5, which faces left and gets brighter(). Quads 1
		// and 2 are the lower-right and upper-right slopes, and both get darker().
		aRightInPoint52.setValue(0, new PointFloat3(0.5f, 0.5f, 0.0f));
		aRightInPoint52.setValue(1, new PointFloat3(0.5f, -0.5f, 0.0f));
		aRightInPoint52.setValue(2, new PointFloat3(1.0f, 0.0f, 0.0f));
		aRightInPoint52.setValue(3, new PointFloat3(0.55f, 0.4f, 0.0f));
		aRightInPoint52.setValue(4, new PointFloat3(0.55f, -0.4f, 0.0f));
		aRightInPoint52.setValue(5, new PointFloat3(0.95f, 0.0f, 0.0f));
		aRightVertPerPoly52.setValue(0, 0);
		aRightVertPerPoly52.setValue(1, 1);
		aRightVertPerPoly52.setValue(2, 4);
		aRightVertPerPoly52.setValue(3, 3);
		aRightVertPerPoly52.setValue(4, 1);
		aRightVertPerPoly52.setValue(5, 2);
		aRightVertPerPoly52.setValue(6, 5);
		aRightVertPerPoly52.setValue(7, 4);
		aRightVertPerPoly52.setValue(8, 2);
		aRightVertPerPoly52.setValue(9, 0);
		aRightVertPerPoly52.setValue(10, 3);
		aRightVertPerPoly52.setValue(11, 5);
		CellSetBase aRightCellSet52 = new QuadrilateralCellSet(aRightVertPerPoly52);
		UnstructuredField aRightUnstructuredField52 = new UnstructuredField(aRightInPoint52);
		aRightUnstructuredField52.addCellSet(aRightCellSet52);
		// set color of this part
		ArrayColor RightInColorArray52 = new ArrayColor(new Dimensions(3));
		RightInColorArray52.setValue(0, _color.brighter());
		RightInColorArray52.setValue(1, _color.darker());
		RightInColorArray52.setValue(2, _color.darker());
		aRightCellSet52.addArrayAsCellData(RightInColorArray52).setTag(DataTagEnum.COLOR);

		// inner outline (triangle)
		ArrayPointFloat3 aRightInPtsInner6 = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aRightInInner6 = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPolyInner6 = new ArrayInt(new Dimensions(1));
		aRightInPtsInner6.setValue(0, new PointFloat3(0.6f, -0.3f, 0.0f));
		aRightInPtsInner6.setValue(1, new PointFloat3(0.6f, 0.3f, 0.0f));
		aRightInPtsInner6.setValue(2, new PointFloat3(0.9f, 0.0f, 0.0f));
		anVertPerPolyInner6.setValue(0, 0);
		aRightInInner6.setValue(0, 0);
		aRightInInner6.setValue(1, 1);
		aRightInInner6.setValue(2, 2);
		aRightInInner6.setValue(3, 0);
		LineStripCellSet aRightCellSetInner6 = new LineStripCellSet(aRightInInner6, anVertPerPolyInner6);
		UnstructuredField aRightUnstructuredFieldInner6 = new UnstructuredField(aRightInPtsInner6);
		aRightUnstructuredFieldInner6.addCellSet(aRightCellSetInner6);

	//Right part (triangle)
		GroupSceneNode gnRight = new GroupSceneNode();
		gnRight.addChild(new GeometrySceneNode(aRightUnstructuredField5));
		gnRight.addChild(new GeometrySceneNode(aRightUnstructuredField52));
	//Set right part geometry
		gnRight.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_rightGroup, gnRight, 0);

	//Right active part (triangle)
		GroupSceneNode gnRightActiveGRP = new GroupSceneNode();
		gnRightActiveGRP.addChild(new GeometrySceneNode(aRightUnstructuredField5));
		gnRightActiveGRP.addChild(new GeometrySceneNode(aRightUnstructuredField52));
		gnRightActiveGRP.addChild(new GeometrySceneNode(aRightUnstructuredFieldInner6));
		//Set for right active part
		gnRightActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_rightGroup, gnRightActiveGRP, 1);

	//Right pressed part (triangle)
		GroupSceneNode gnRightPressed = new GroupSceneNode();
		gnRightPressed.addChild(new GeometrySceneNode(aRightUnstructuredField5));
		gnRightPressed.addChild(new GeometrySceneNode(aRightUnstructuredField52));
		gnRightPressed.addChild(new GeometrySceneNode(aRightUnstructuredFieldInner6));
		//Set for right pressed part
		gnRightPressed.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_rightGroup, gnRightPressed, 2);

		_rightGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);	// no normals
		_rightGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 2);
	}
}

private void _assemblePlain()
{
//Center part (rectangle)
	ArrayPointFloat3 aInP1 = new ArrayPointFloat3(new Dimensions(4));
	// The PLAIN centre square spans ±0.45 and has no frame. Its outline at ±0.4 appears only in
	// the active and pressed states.
	aInP1.setValue(0, new PointFloat3(-0.45f, -0.45f, 0.0f));
	aInP1.setValue(1, new PointFloat3(-0.45f, 0.45f, 0.0f));
	aInP1.setValue(2, new PointFloat3(0.45f, 0.45f, 0.0f));
	aInP1.setValue(3, new PointFloat3(0.45f, -0.45f, 0.0f));
	QuadrilateralCellSet aInQuad = new QuadrilateralCellSet(1);
	UnstructuredField aUFCenter = new UnstructuredField(aInP1);
	aUFCenter.addCellSet(aInQuad);

	// outline (rectangle)
	ArrayPointFloat3 aInPts2 = new ArrayPointFloat3(new Dimensions(4));
	// A closed strip: indices 0, 1, 2 and 3, then 0 again to draw the fourth side.
	ArrayInt aIn2Outer = new ArrayInt(new Dimensions(5));
	ArrayInt anVertPerPoly2 = new ArrayInt(new Dimensions(1));
	aInPts2.setValue(0, new PointFloat3(-0.4f, -0.4f, 0.0f));
	aInPts2.setValue(1, new PointFloat3(-0.4f, 0.4f, 0.0f));
	aInPts2.setValue(2, new PointFloat3(0.4f, 0.4f, 0.0f));
	aInPts2.setValue(3, new PointFloat3(0.4f, -0.4f, 0.0f));
	anVertPerPoly2.setValue(0, 0);
	aIn2Outer.setValue(0, 0);
	aIn2Outer.setValue(1, 1);
	aIn2Outer.setValue(2, 2);
	aIn2Outer.setValue(3, 3);
	aIn2Outer.setValue(4, 0);
	LineStripCellSet aCellSet2Outer = new LineStripCellSet(aIn2Outer, anVertPerPoly2);
	UnstructuredField aUnstructuredField2 = new UnstructuredField(aInPts2);
	aUnstructuredField2.addCellSet(aCellSet2Outer);

	//Set center part geometry
	GroupSceneNode gnCenter = new GroupSceneNode();
	// The normal state has the fill only. Besides the colour, the outline is what marks a part as
	// active or pressed in this look.
	gnCenter.addChild(new GeometrySceneNode(aUFCenter));
	gnCenter.getSurfaceAttributes().setSurfaceColor(_color);
	_setPartGeometry(_resetGroup, gnCenter, 0);

//Center active part (rectangle)
	GroupSceneNode gnCenterActive = new GroupSceneNode();
	gnCenterActive.addChild(new GeometrySceneNode(aUFCenter));
	gnCenterActive.addChild(new GeometrySceneNode(aUnstructuredField2));
	//Set center active part geometry
	gnCenterActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
	_setPartGeometry(_resetGroup, gnCenterActive, 1);

//Center pressed part (rectangle)
	GroupSceneNode gnCenterPressed = new GroupSceneNode();
	gnCenterPressed.addChild(new GeometrySceneNode(aUFCenter));
	gnCenterPressed.addChild(new GeometrySceneNode(aUnstructuredField2));
	//Set center pressed part geometry
	gnCenterPressed.getSurfaceAttributes().setSurfaceColor(_pressedColor);
	_setPartGeometry(_resetGroup, gnCenterPressed, 2);

	// CELL requests one normal per face for these flat shapes, as the SIMPLE look also does.
	_resetGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
	_resetGroup.getLineAttributes().setLinePatternIndex(2);

	if (_tiltEnabled)
	{
	//Up part (triangle)
		ArrayPointFloat3 aInPts3 = new ArrayPointFloat3(new Dimensions(3));
		// The up triangle has its base at y 0.5 spanning x ±0.45 and its tip at y 1.0, so it
		// starts just beyond the centre square's edge at 0.45.
		aInPts3.setValue(0, new PointFloat3(-0.45f, 0.5f, 0.0f));
		aInPts3.setValue(1, new PointFloat3(0.45f, 0.5f, 0.0f));
		aInPts3.setValue(2, new PointFloat3(0.0f, 1.0f, 0.0f));
		TriangleCellSet aCellSet3 = new TriangleCellSet(1);
		UnstructuredField aUnstructuredField3 = new UnstructuredField(aInPts3);
		aUnstructuredField3.addCellSet(aCellSet3);
		// outline (triangle)
		ArrayPointFloat3 aInPts32 = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn32 = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly32 = new ArrayInt(new Dimensions(1));
		// The outline sits 0.05 inside the triangle: base at y 0.55 with x ±0.35, tip at y 0.95.
		aInPts32.setValue(0, new PointFloat3(-0.35f, 0.55f, 0.0f));
		aInPts32.setValue(1, new PointFloat3(0.35f, 0.55f, 0.0f));
		aInPts32.setValue(2, new PointFloat3(0.0f, 0.95f, 0.0f));
		anVertPerPoly32.setValue(0, 0);
		aIn32.setValue(0, 0);
		aIn32.setValue(1, 1);
		aIn32.setValue(2, 2);
		aIn32.setValue(3, 0);
		LineStripCellSet aCellSet32 = new LineStripCellSet(aIn32, anVertPerPoly32);
		UnstructuredField aUnstructuredField32 = new UnstructuredField(aInPts32);
		aUnstructuredField32.addCellSet(aCellSet32);
	//Up part (triangle)
		GroupSceneNode gnUp = new GroupSceneNode();
		gnUp.addChild(new GeometrySceneNode(aUnstructuredField3));
	//Set up part geometry
		gnUp.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_upGroup, gnUp, 0);

	//Up active part (triangle)
		GroupSceneNode gnUpActiveGRP = new GroupSceneNode();
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField3));
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField32));
		//Set for up active part
		gnUpActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_upGroup, gnUpActiveGRP, 1);

	//Up pressed part (triangle)
		GroupSceneNode gnUpPressedGRP = new GroupSceneNode();
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField3));
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField32));
		//Set for up pressed part
		gnUpPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_upGroup, gnUpPressedGRP, 2);

		_upGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_upGroup.getLineAttributes().setLinePatternIndex(2);

	//Down part (triangle)
		ArrayPointFloat3 aInDOWNPts3 = new ArrayPointFloat3(new Dimensions(3));
		// Down is the up triangle mirrored in y, with its tip at y -1.0.
		aInDOWNPts3.setValue(0, new PointFloat3(0.45f, -0.5f, 0.0f));
		aInDOWNPts3.setValue(1, new PointFloat3(-0.45f, -0.5f, 0.0f));
		aInDOWNPts3.setValue(2, new PointFloat3(0.0f, -1.0f, 0.0f));
		TriangleCellSet aDOWNCellSet3 = new TriangleCellSet(1);
		UnstructuredField aDOWNUnstructuredField3 = new UnstructuredField(aInDOWNPts3);
		aDOWNUnstructuredField3.addCellSet(aDOWNCellSet3);
		// outline (triangle)
		ArrayPointFloat3 aInPts2InnerUP = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn2InnerUP = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly2UP = new ArrayInt(new Dimensions(1));
		// This outline belongs to the down arrow: base at y -0.55 and tip at -0.95, 0.05 inside
		// the triangle.
		aInPts2InnerUP.setValue(0, new PointFloat3(-0.35f, -0.55f, 0.0f));
		aInPts2InnerUP.setValue(1, new PointFloat3(0.35f, -0.55f, 0.0f));
		aInPts2InnerUP.setValue(2, new PointFloat3(0.0f, -0.95f, 0.0f));
		anVertPerPoly2UP.setValue(0, 0);
		aIn2InnerUP.setValue(0, 0);
		aIn2InnerUP.setValue(1, 1);
		aIn2InnerUP.setValue(2, 2);
		aIn2InnerUP.setValue(3, 0);
		LineStripCellSet aCellSet2InnerUP = new LineStripCellSet(aIn2InnerUP, anVertPerPoly2UP);
		UnstructuredField aUnstructuredField2InnerUP = new UnstructuredField(aInPts2InnerUP);
		aUnstructuredField2InnerUP.addCellSet(aCellSet2InnerUP);
	//Down part (triangle)
		GroupSceneNode gnDown = new GroupSceneNode();
		gnDown.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
	//Set down part geometry
		gnDown.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_downGroup, gnDown, 0);

	//Down active part (triangle)
		GroupSceneNode gnDownActiveGRP = new GroupSceneNode();
		gnDownActiveGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
		gnDownActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerUP));
		//Set for down active part
		gnDownActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_downGroup, gnDownActiveGRP, 1);

	//Down pressed part (triangle)
		GroupSceneNode gnDownPressedGRP = new GroupSceneNode();
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDOWNUnstructuredField3));
		gnDownPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField2InnerUP));
		//Set for down pressed part
		gnDownPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_downGroup, gnDownPressedGRP, 2);

		_downGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_downGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		_setPartGeometry(_upGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 2);
	}

	if (_twistEnabled)
	{
	//Left part
		ArrayPointFloat3 aInPts4 = new ArrayPointFloat3(new Dimensions(3));
		// The left triangle has its base on x -0.5 spanning y ±0.45 and its tip at x -1.0. The
		// outline inside it is inset by 0.05.
		aInPts4.setValue(0, new PointFloat3(-0.5f, -0.45f, 0.0f));
		aInPts4.setValue(1, new PointFloat3(-0.5f, 0.45f, 0.0f));
		aInPts4.setValue(2, new PointFloat3(-1.0f, 0.0f, 0.0f));
		TriangleCellSet aCellSet4 = new TriangleCellSet(1);
		UnstructuredField aUnstructuredField4 = new UnstructuredField(aInPts4);
		aUnstructuredField4.addCellSet(aCellSet4);
		// outline (triangle)
		ArrayPointFloat3 aInPts42 = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aIn42 = new ArrayInt(new Dimensions(4));
		ArrayInt anVertPerPoly42 = new ArrayInt(new Dimensions(1));
		aInPts42.setValue(0, new PointFloat3(-0.55f, -0.35f, 0.0f));
		aInPts42.setValue(1, new PointFloat3(-0.55f, 0.35f, 0.0f));
		aInPts42.setValue(2, new PointFloat3(-0.95f, 0.0f, 0.0f));
		anVertPerPoly42.setValue(0, 0);
		aIn42.setValue(0, 0);
		aIn42.setValue(1, 1);
		aIn42.setValue(2, 2);
		aIn42.setValue(3, 0);
		LineStripCellSet aCellSet42 = new LineStripCellSet(aIn42, anVertPerPoly42);
		UnstructuredField aUnstructuredField42 = new UnstructuredField(aInPts42);
		aUnstructuredField42.addCellSet(aCellSet42);
		//Left part (triangle)
		GroupSceneNode gnLeft = new GroupSceneNode();
		gnLeft.addChild(new GeometrySceneNode(aUnstructuredField4));
	//Set left part geometry
		gnLeft.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_leftGroup, gnLeft, 0);

	//Left active part (triangle)
		GroupSceneNode gnLeftActiveGRP = new GroupSceneNode();
		gnLeftActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField4));
		gnLeftActiveGRP.addChild(new GeometrySceneNode(aUnstructuredField42));
		//Set for left active part
		gnLeftActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_leftGroup, gnLeftActiveGRP, 1);

	//Left pressed part (triangle)
		GroupSceneNode gnLeftPressedGRP = new GroupSceneNode();
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField4));
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aUnstructuredField42));
		//Set for left pressed part
		gnLeftPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_leftGroup, gnLeftPressedGRP, 2);

		_leftGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_leftGroup.getLineAttributes().setLinePatternIndex(2);

	//Right part
		ArrayPointFloat3 aRightInPoint5 = new ArrayPointFloat3(new Dimensions(3));
		// The right triangle mirrors the left in x, with its base on x 0.5 and its tip at 1.0; its
		// outline follows below.
		aRightInPoint5.setValue(0, new PointFloat3(0.5f, 0.45f, 0.0f));
		aRightInPoint5.setValue(1, new PointFloat3(0.5f, -0.45f, 0.0f));
		aRightInPoint5.setValue(2, new PointFloat3(1.0f, 0.0f, 0.0f));
		TriangleCellSet aRightCell5 = new TriangleCellSet(1);
		UnstructuredField aRightUnstructuredField5 = new UnstructuredField(aRightInPoint5);
		aRightUnstructuredField5.addCellSet(aRightCell5);
		// outline (triangle)
		ArrayPointFloat3 aRightPoint52 = new ArrayPointFloat3(new Dimensions(3));
		ArrayInt aRightIn52 = new ArrayInt(new Dimensions(4));
		ArrayInt aRightVertPerPoly52 = new ArrayInt(new Dimensions(1));
		aRightPoint52.setValue(0, new PointFloat3(0.55f, -0.35f, 0.0f));
		aRightPoint52.setValue(1, new PointFloat3(0.55f, 0.35f, 0.0f));
		aRightPoint52.setValue(2, new PointFloat3(0.95f, 0.0f, 0.0f));
		aRightVertPerPoly52.setValue(0, 0);
		aRightIn52.setValue(0, 0);
		aRightIn52.setValue(1, 1);
		aRightIn52.setValue(2, 2);
		aRightIn52.setValue(3, 0);
		LineStripCellSet aRightCell52 = new LineStripCellSet(aRightIn52, aRightVertPerPoly52);
		UnstructuredField aRightUnstructuredField52 = new UnstructuredField(aRightPoint52);
		aRightUnstructuredField52.addCellSet(aRightCell52);
		//Right part (triangle)
		GroupSceneNode gnRight = new GroupSceneNode();
		gnRight.addChild(new GeometrySceneNode(aRightUnstructuredField5));
	//Set right part geometry
		gnRight.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_rightGroup, gnRight, 0);

	//Right active part (triangle)
		GroupSceneNode gnRightActiveGRP = new GroupSceneNode();
		gnRightActiveGRP.addChild(new GeometrySceneNode(aRightUnstructuredField5));
		gnRightActiveGRP.addChild(new GeometrySceneNode(aRightUnstructuredField52));
		//Set for right active part
		gnRightActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_rightGroup, gnRightActiveGRP, 1);

	//Right pressed part (triangle)
		GroupSceneNode gnRightPressedGRP = new GroupSceneNode();
		gnRightPressedGRP.addChild(new GeometrySceneNode(aRightUnstructuredField5));
		gnRightPressedGRP.addChild(new GeometrySceneNode(aRightUnstructuredField52));
		//Set for right pressed part
		gnRightPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_rightGroup, gnRightPressedGRP, 2);

		_rightGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_rightGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 2);
	}
}

private void _assembleSimple()
{
	// Every SIMPLE part is a solid. The centre is a box, and each arrow is a square-based pyramid
	// whose base lies at ARROW_MIDDLE and whose apex lies at ARROW_END along its direction.
	final float HALF = 0.45f;		// half the width of each manipulator face
	final float DEPTH = 0.5f;		// half the depth of each manipulator face
	// The arrow bases sit at ±0.5, just beyond the box faces at ±0.45, and the apexes at ±1.0, the
	// same reach as the other looks.
	final float ARROW_MIDDLE = 0.5f;
	final float ARROW_END = 1.0f;	 // end of arrow

//Center part
	// box
	ArrayPointFloat3 aInP = new ArrayPointFloat3(new Dimensions(24));
	// There are 24 points, four per face, and no point is shared between faces: 0–3 front at z
	// +DEPTH, 4–7 top at y +HALF, 8–11 back at z -DEPTH, 12–15 bottom at y -HALF, 16–19 right at x
	// +HALF and 20–23 left at x -HALF.
	aInP.setValue(0, new PointFloat3(-HALF, -HALF, +DEPTH));
	aInP.setValue(1, new PointFloat3(+HALF, -HALF, +DEPTH));
	aInP.setValue(2, new PointFloat3(+HALF, +HALF, +DEPTH));
	aInP.setValue(3, new PointFloat3(-HALF, +HALF, +DEPTH));
	aInP.setValue(4, new PointFloat3(-HALF, +HALF, +DEPTH));
	aInP.setValue(5, new PointFloat3(+HALF, +HALF, +DEPTH));
	aInP.setValue(6, new PointFloat3(+HALF, +HALF, -DEPTH));
	aInP.setValue(7, new PointFloat3(-HALF, +HALF, -DEPTH));
	aInP.setValue(8, new PointFloat3(+HALF, -HALF, -DEPTH));
	aInP.setValue(9, new PointFloat3(-HALF, -HALF, -DEPTH));
	aInP.setValue(10, new PointFloat3(-HALF, +HALF, -DEPTH));
	aInP.setValue(11, new PointFloat3(+HALF, +HALF, -DEPTH));
	aInP.setValue(12, new PointFloat3(-HALF, -HALF, -DEPTH));
	aInP.setValue(13, new PointFloat3(+HALF, -HALF, -DEPTH));
	aInP.setValue(14, new PointFloat3(+HALF, -HALF, +DEPTH));
	aInP.setValue(15, new PointFloat3(-HALF, -HALF, +DEPTH));
	aInP.setValue(16, new PointFloat3(+HALF, -HALF, +DEPTH));
	aInP.setValue(17, new PointFloat3(+HALF, -HALF, -DEPTH));
	aInP.setValue(18, new PointFloat3(+HALF, +HALF, -DEPTH));
	aInP.setValue(19, new PointFloat3(+HALF, +HALF, +DEPTH));
	aInP.setValue(20, new PointFloat3(-HALF, -HALF, -DEPTH));
	aInP.setValue(21, new PointFloat3(-HALF, -HALF, +DEPTH));
	aInP.setValue(22, new PointFloat3(-HALF, +HALF, +DEPTH));
	aInP.setValue(23, new PointFloat3(-HALF, +HALF, -DEPTH));

	// Six quadrilaterals, one for each face of the box, with one normal generated per face.
	QuadrilateralCellSet aInQuad = new QuadrilateralCellSet(6);
	UnstructuredField aUFCenter = new UnstructuredField(aInP);
	aUFCenter.addCellSet(aInQuad);
	//Set center part geometry
	GroupSceneNode gnCenter = new GroupSceneNode();
	gnCenter.addChild(new GeometrySceneNode(aUFCenter));
	gnCenter.getSurfaceAttributes().setSurfaceColor(_color);
	_setPartGeometry(_resetGroup, gnCenter, 0);

//Center active part
	GroupSceneNode gnCenterActive = new GroupSceneNode();
	gnCenterActive.addChild(new GeometrySceneNode(aUFCenter));
	//Set center active part geometry
	gnCenterActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
	_setPartGeometry(_resetGroup, gnCenterActive, 1);

//Center pressed part
	GroupSceneNode gnCenterPressed = new GroupSceneNode();
	gnCenterPressed.addChild(new GeometrySceneNode(aUFCenter));
	//Set center pressed part geometry
	gnCenterPressed.getSurfaceAttributes().setSurfaceColor(_pressedColor);
	_setPartGeometry(_resetGroup, gnCenterPressed, 2);

	_resetGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals

	if (_tiltEnabled)
	{
	//Up part (pyramid)
		ArrayPointFloat3 aUpPts = new ArrayPointFloat3(new Dimensions(5));
		// Points 0–3 form the square base at y ARROW_MIDDLE, spanning x ±HALF and z ±DEPTH. Point
		// 4 is the apex at ARROW_END on the centre line.
		aUpPts.setValue(0, new PointFloat3(-HALF, ARROW_MIDDLE, +DEPTH));
		aUpPts.setValue(1, new PointFloat3(+HALF, ARROW_MIDDLE, +DEPTH));
		aUpPts.setValue(2, new PointFloat3(+HALF, ARROW_MIDDLE, -DEPTH));
		aUpPts.setValue(3, new PointFloat3(-HALF, ARROW_MIDDLE, -DEPTH));
		aUpPts.setValue(4, new PointFloat3(0.0f, ARROW_END, 0.0f));
		ArrayInt aTriangles = new ArrayInt(new Dimensions(4 * 3));		// 4 faces
		// Four side triangles, each joining one base edge to apex 4: (1,0,4), (2,1,4), (3,2,4) and
		// (0,3,4).
		aTriangles.setValue(0, 1);
		aTriangles.setValue(1, 0);
		aTriangles.setValue(2, 4);
		aTriangles.setValue(3, 2);
		aTriangles.setValue(4, 1);
		aTriangles.setValue(5, 4);
		aTriangles.setValue(6, 3);
		aTriangles.setValue(7, 2);
		aTriangles.setValue(8, 4);
		aTriangles.setValue(9, 0);
		aTriangles.setValue(10, 3);
		aTriangles.setValue(11, 4);
		TriangleCellSet aUpTriangles = new TriangleCellSet(aTriangles);
		ArrayInt aQuads = new ArrayInt(new Dimensions(4));			// 1 face
		// One quad over points 0–3 closes the base, making the pyramid a closed solid. Both cell
		// sets share the five points of aUpField.
		aQuads.setValue(0, 0);
		aQuads.setValue(1, 1);
		aQuads.setValue(2, 2);
		aQuads.setValue(3, 3);
		QuadrilateralCellSet aUpQuads = new QuadrilateralCellSet(aQuads);
		UnstructuredField aUpField = new UnstructuredField(aUpPts);
		aUpField.addCellSet(aUpTriangles);
		aUpField.addCellSet(aUpQuads);

		//Up part
		GroupSceneNode gnUp = new GroupSceneNode();
		gnUp.addChild(new GeometrySceneNode(aUpField));
	//Set up part geometry
		gnUp.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_upGroup, gnUp, 0);

	//Up active part
		GroupSceneNode gnUpActive = new GroupSceneNode();
		gnUpActive.addChild(new GeometrySceneNode(aUpField));
		//Set for up active part
		gnUpActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_upGroup, gnUpActive, 1);

	//Up pressed part
		GroupSceneNode gnUpPressedGRP = new GroupSceneNode();
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUpField));
		//Set for up pressed part
		gnUpPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_upGroup, gnUpPressedGRP, 2);

		_upGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_upGroup.getLineAttributes().setLinePatternIndex(2);

	//Down part (pyramid)
		ArrayPointFloat3 aDownPts = new ArrayPointFloat3(new Dimensions(5));
		// Down reuses the up index lists with the points mirrored in y: the base at -ARROW_MIDDLE
		// and the apex at -ARROW_END.
		aDownPts.setValue(0, new PointFloat3(-HALF, -ARROW_MIDDLE, +DEPTH));
		aDownPts.setValue(1, new PointFloat3(+HALF, -ARROW_MIDDLE, +DEPTH));
		aDownPts.setValue(2, new PointFloat3(+HALF, -ARROW_MIDDLE, -DEPTH));
		aDownPts.setValue(3, new PointFloat3(-HALF, -ARROW_MIDDLE, -DEPTH));
		aDownPts.setValue(4, new PointFloat3(0.0f, -ARROW_END, 0.0f));
		ArrayInt aTriangles2 = new ArrayInt(new Dimensions(4 * 3));		// 4 faces
		aTriangles2.setValue(0, 1);
		aTriangles2.setValue(1, 0);
		aTriangles2.setValue(2, 4);
		aTriangles2.setValue(3, 2);
		aTriangles2.setValue(4, 1);
		aTriangles2.setValue(5, 4);
		aTriangles2.setValue(6, 3);
		aTriangles2.setValue(7, 2);
		aTriangles2.setValue(8, 4);
		aTriangles2.setValue(9, 0);
		aTriangles2.setValue(10, 3);
		aTriangles2.setValue(11, 4);
		TriangleCellSet aDownTriangles = new TriangleCellSet(aTriangles2);
		ArrayInt aQuads2 = new ArrayInt(new Dimensions(4));			// 1 face
		aQuads2.setValue(0, 0);
		aQuads2.setValue(1, 1);
		aQuads2.setValue(2, 2);
		aQuads2.setValue(3, 3);
		QuadrilateralCellSet aDownQuads = new QuadrilateralCellSet(aQuads2);
		UnstructuredField aDownField = new UnstructuredField(aDownPts);
		aDownField.addCellSet(aDownTriangles);
		aDownField.addCellSet(aDownQuads);

		//Down part
		GroupSceneNode gnDown = new GroupSceneNode();
		gnDown.addChild(new GeometrySceneNode(aDownField));
	//Set down part geometry
		gnDown.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_downGroup, gnDown, 0);

	//Down active part
		GroupSceneNode gnDownActive = new GroupSceneNode();
		gnDownActive.addChild(new GeometrySceneNode(aDownField));
		//Set for down active part
		gnDownActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_downGroup, gnDownActive, 1);

	//Down pressed part
		GroupSceneNode gnDownPressedGRP = new GroupSceneNode();
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDownField));
		//Set for down pressed part
		gnDownPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_downGroup, gnDownPressedGRP, 2);

		_downGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_downGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		_setPartGeometry(_upGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 2);
	}


	if (_twistEnabled)
	{
	//Left part (pyramid)
		ArrayPointFloat3 aLeftPts = new ArrayPointFloat3(new Dimensions(5));
		// The left pyramid's base square lies in the plane x = -ARROW_MIDDLE, spanning y ±HALF and
		// z ±DEPTH, with the apex at x -ARROW_END. It uses the same triangle and quad index
		// pattern as up.
		aLeftPts.setValue(0, new PointFloat3(-ARROW_MIDDLE, -HALF, +DEPTH));
		aLeftPts.setValue(1, new PointFloat3(-ARROW_MIDDLE, +HALF, +DEPTH));
		aLeftPts.setValue(2, new PointFloat3(-ARROW_MIDDLE, +HALF, -DEPTH));
		aLeftPts.setValue(3, new PointFloat3(-ARROW_MIDDLE, -HALF, -DEPTH));
		aLeftPts.setValue(4, new PointFloat3(-ARROW_END, 0.0f, 0.0f));
		ArrayInt aTriangles3 = new ArrayInt(new Dimensions(4 * 3));		// 4 faces
		aTriangles3.setValue(0, 1);
		aTriangles3.setValue(1, 0);
		aTriangles3.setValue(2, 4);
		aTriangles3.setValue(3, 2);
		aTriangles3.setValue(4, 1);
		aTriangles3.setValue(5, 4);
		aTriangles3.setValue(6, 3);
		aTriangles3.setValue(7, 2);
		aTriangles3.setValue(8, 4);
		aTriangles3.setValue(9, 0);
		aTriangles3.setValue(10, 3);
		aTriangles3.setValue(11, 4);
		TriangleCellSet aLeftTriangles = new TriangleCellSet(aTriangles3);
		ArrayInt aQuads3 = new ArrayInt(new Dimensions(4));			// 1 face
		aQuads3.setValue(0, 0);
		aQuads3.setValue(1, 1);
		aQuads3.setValue(2, 2);
		aQuads3.setValue(3, 3);
		QuadrilateralCellSet aLeftQuads = new QuadrilateralCellSet(aQuads3);
		UnstructuredField aLeftField = new UnstructuredField(aLeftPts);
		aLeftField.addCellSet(aLeftTriangles);
		aLeftField.addCellSet(aLeftQuads);

		//Left part
		GroupSceneNode gnLeft = new GroupSceneNode();
		gnLeft.addChild(new GeometrySceneNode(aLeftField));
	//Set left part geometry
		gnLeft.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_leftGroup, gnLeft, 0);

	//Left active part
		GroupSceneNode gnLeftActive = new GroupSceneNode();
		gnLeftActive.addChild(new GeometrySceneNode(aLeftField));
		//Set for left active part
		gnLeftActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_leftGroup, gnLeftActive, 1);

	//Left pressed part
		GroupSceneNode gnLeftPressedGRP = new GroupSceneNode();
		gnLeftPressedGRP.addChild(new GeometrySceneNode(aLeftField));
		//Set for left pressed part
		gnLeftPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_leftGroup, gnLeftPressedGRP, 2);

		_leftGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_leftGroup.getLineAttributes().setLinePatternIndex(2);

	//Right part (pyramid)
		ArrayPointFloat3 RightPts5 = new ArrayPointFloat3(new Dimensions(5));
		// The right pyramid's base lies in the plane x = ARROW_MIDDLE with the apex at x
		// ARROW_END; its indices follow the same pattern as the other pyramids.
		RightPts5.setValue(0, new PointFloat3(ARROW_MIDDLE, -HALF, +DEPTH));
		RightPts5.setValue(1, new PointFloat3(ARROW_MIDDLE, +HALF, +DEPTH));
		RightPts5.setValue(2, new PointFloat3(ARROW_MIDDLE, +HALF, -DEPTH));
		RightPts5.setValue(3, new PointFloat3(ARROW_MIDDLE, -HALF, -DEPTH));
		RightPts5.setValue(4, new PointFloat3(ARROW_END, 0.0f, 0.0f));
		ArrayInt aTriangles4 = new ArrayInt(new Dimensions(4 * 3));		// 4 faces
		aTriangles4.setValue(0, 1);
		aTriangles4.setValue(1, 0);
		aTriangles4.setValue(2, 4);
		aTriangles4.setValue(3, 2);
		aTriangles4.setValue(4, 1);
		aTriangles4.setValue(5, 4);
		aTriangles4.setValue(6, 3);
		aTriangles4.setValue(7, 2);
		aTriangles4.setValue(8, 4);
		aTriangles4.setValue(9, 0);
		aTriangles4.setValue(10, 3);
		aTriangles4.setValue(11, 4);
		TriangleCellSet RightTriangles = new TriangleCellSet(aTriangles4);
		ArrayInt aQuads4 = new ArrayInt(new Dimensions(4));			// 1 face
		aQuads4.setValue(0, 0);
		aQuads4.setValue(1, 1);
		aQuads4.setValue(2, 2);
		aQuads4.setValue(3, 3);
		QuadrilateralCellSet RightQuads = new QuadrilateralCellSet(aQuads4);
		UnstructuredField RightField = new UnstructuredField(RightPts5);
		RightField.addCellSet(RightTriangles);
		RightField.addCellSet(RightQuads);

		//Right part
		GroupSceneNode gnRight = new GroupSceneNode();
		gnRight.addChild(new GeometrySceneNode(RightField));
	//Set right part geometry
		gnRight.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_rightGroup, gnRight, 0);

	//Right active part
		GroupSceneNode gnRightActive = new GroupSceneNode();
		gnRightActive.addChild(new GeometrySceneNode(RightField));
		//Set for right active part
		gnRightActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_rightGroup, gnRightActive, 1);

	//Right pressed part
		GroupSceneNode gnRightPressedGRP = new GroupSceneNode();
		gnRightPressedGRP.addChild(new GeometrySceneNode(RightField));
		//Set for right pressed part
		gnRightPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_rightGroup, gnRightPressedGRP, 2);

		_rightGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);	// generate face normals
		_rightGroup.getLineAttributes().setLinePatternIndex(2);
	}
	else
	{
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 2);
	}
}

private void _assembleFancy()
{
	// FANCY uses a sphere for the centre. Each arrow is a short cylinder of radius 0.3 from 0.5 to
	// 0.7 along its axis, capped by a cone that runs to the tip at 1.0. All normals are supplied
	// as data rather than generated.
	final float SIZE = 0.45f;		// radius of sphere
	final int NUM_DIV = 32;			// number of divisions around each cone
	final double ANGLE = Math.PI / 4.0;	// slope of the cone side normals
	// With NUM_DIV = 32, STEP = 2π/32 ≈ 0.19635 rad, or 11.25°. It is used to take each tip normal
	// from the following division's angle.
	final double STEP = 2.0 * Math.PI / NUM_DIV;	// angle between divisions

//Center part
	// unit sphere made of 128 triangles, scaled to SIZE below
	ArrayPointFloat3 aInP = new ArrayPointFloat3(new Dimensions(384));
	// Each consecutive run of three points is one triangle, giving 128 × 3 = 384 entries.
	// Triangles do not share entries, so the same corner position appears several times, as (1, 0,
	// 0) does at entries 0, 190, 192 and 353.
	aInP.setValue(0, new PointFloat3(1.0f, 0.0f, 0.0f));
	aInP.setValue(1, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(2, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(3, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(4, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(5, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(6, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(7, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(8, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(9, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(10, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(11, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(12, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(13, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(14, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(15, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(16, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(17, new PointFloat3(0.0f, 0.0f, 1.0f));
	aInP.setValue(18, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(19, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(20, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(21, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(22, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(23, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(24, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(25, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(26, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(27, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(28, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(29, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(30, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(31, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(32, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(33, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(34, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(35, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(36, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(37, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(38, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(39, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(40, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(41, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(42, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(43, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(44, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(45, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(46, new PointFloat3(0.0f, 1.0f, 0.0f));
	aInP.setValue(47, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(48, new PointFloat3(0.0f, 1.0f, 0.0f));
	aInP.setValue(49, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(50, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(51, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(52, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(53, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(54, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(55, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(56, new PointFloat3(0.0f, 0.92388f, 0.382683f));
	aInP.setValue(57, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(58, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(59, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(60, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(61, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(62, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(63, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(64, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(65, new PointFloat3(0.0f, 0.0f, 1.0f));
	aInP.setValue(66, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(67, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(68, new PointFloat3(0.0f, 0.382683f, 0.92388f));
	aInP.setValue(69, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(70, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(71, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(72, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(73, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(74, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(75, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(76, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(77, new PointFloat3(0.0f, 0.707107f, 0.707107f));
	aInP.setValue(78, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(79, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(80, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
	aInP.setValue(81, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(82, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(83, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
	aInP.setValue(84, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(85, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(86, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(87, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(88, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(89, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(90, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(91, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(92, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
	aInP.setValue(93, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(94, new PointFloat3(-1.0f, 0.0f, 0.0f));
	aInP.setValue(95, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(96, new PointFloat3(-1.0f, 0.0f, 0.0f));
	aInP.setValue(97, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(98, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(99, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(100, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(101, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(102, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(103, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(104, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
	aInP.setValue(105, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(106, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(107, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(108, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(109, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(110, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(111, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(112, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(113, new PointFloat3(0.0f, 0.0f, 1.0f));
	aInP.setValue(114, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(115, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(116, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
	aInP.setValue(117, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(118, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(119, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(120, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(121, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(122, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(123, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(124, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(125, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
	aInP.setValue(126, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(127, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(128, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(129, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(130, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(131, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(132, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(133, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(134, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(135, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(136, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(137, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(138, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(139, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(140, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(141, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(142, new PointFloat3(0.0f, -1.0f, 0.0f));
	aInP.setValue(143, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(144, new PointFloat3(0.0f, -1.0f, 0.0f));
	aInP.setValue(145, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(146, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(147, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(148, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(149, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(150, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(151, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(152, new PointFloat3(0.0f, -0.92388f, 0.382683f));
	aInP.setValue(153, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(154, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(155, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(156, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(157, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(158, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(159, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(160, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(161, new PointFloat3(0.0f, 0.0f, 1.0f));
	aInP.setValue(162, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(163, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(164, new PointFloat3(0.0f, -0.382683f, 0.92388f));
	aInP.setValue(165, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(166, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(167, new PointFloat3(0.382683f, 0.0f, 0.92388f));
	aInP.setValue(168, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(169, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(170, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(171, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(172, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(173, new PointFloat3(0.0f, -0.707107f, 0.707107f));
	aInP.setValue(174, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(175, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(176, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
	aInP.setValue(177, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(178, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(179, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
	aInP.setValue(180, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(181, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(182, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(183, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(184, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(185, new PointFloat3(0.707107f, 0.0f, 0.707107f));
	aInP.setValue(186, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(187, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(188, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
	aInP.setValue(189, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(190, new PointFloat3(1.0f, 0.0f, 0.0f));
	aInP.setValue(191, new PointFloat3(0.92388f, 0.0f, 0.382683f));
	aInP.setValue(192, new PointFloat3(1.0f, 0.0f, 0.0f));
	aInP.setValue(193, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(194, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(195, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(196, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(197, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(198, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(199, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(200, new PointFloat3(0.92388f, 0.382683f, 0.0f));
	aInP.setValue(201, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(202, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(203, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(204, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(205, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(206, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(207, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(208, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(209, new PointFloat3(0.0f, 1.0f, 0.0f));
	aInP.setValue(210, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(211, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(212, new PointFloat3(0.382683f, 0.92388f, 0.0f));
	aInP.setValue(213, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(214, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(215, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(216, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(217, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(218, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(219, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(220, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(221, new PointFloat3(0.707107f, 0.707107f, 0.0f));
	aInP.setValue(222, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(223, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(224, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(225, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(226, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(227, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(228, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(229, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	aInP.setValue(230, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(231, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(232, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(233, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(234, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	aInP.setValue(235, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(236, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(237, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	aInP.setValue(238, new PointFloat3(0.0f, 0.0f, -1.0f));
	aInP.setValue(239, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(240, new PointFloat3(0.0f, 1.0f, 0.0f));
	aInP.setValue(241, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(242, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(243, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(244, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(245, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(246, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(247, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(248, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
	aInP.setValue(249, new PointFloat3(0.0f, 0.92388f, -0.382683f));
	aInP.setValue(250, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(251, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(252, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(253, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(254, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(255, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(256, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(257, new PointFloat3(-1.0f, 0.0f, 0.0f));
	aInP.setValue(258, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(259, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(260, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
	aInP.setValue(261, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(262, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(263, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(264, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(265, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(266, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(267, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(268, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(269, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
	aInP.setValue(270, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(271, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(272, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
	aInP.setValue(273, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(274, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(275, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
	aInP.setValue(276, new PointFloat3(0.0f, 0.707107f, -0.707107f));
	aInP.setValue(277, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(278, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(279, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(280, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(281, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(282, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(283, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(284, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
	aInP.setValue(285, new PointFloat3(0.0f, 0.382683f, -0.92388f));
	aInP.setValue(286, new PointFloat3(0.0f, 0.0f, -1.0f));
	aInP.setValue(287, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(288, new PointFloat3(-1.0f, 0.0f, 0.0f));
	aInP.setValue(289, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(290, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(291, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(292, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(293, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(294, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(295, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(296, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
	aInP.setValue(297, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
	aInP.setValue(298, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(299, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(300, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(301, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(302, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(303, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(304, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(305, new PointFloat3(0.0f, -1.0f, 0.0f));
	aInP.setValue(306, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(307, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(308, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
	aInP.setValue(309, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(310, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(311, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(312, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(313, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(314, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(315, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(316, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(317, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
	aInP.setValue(318, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(319, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(320, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(321, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(322, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(323, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(324, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
	aInP.setValue(325, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(326, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(327, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(328, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(329, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(330, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(331, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(332, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(333, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
	aInP.setValue(334, new PointFloat3(0.0f, 0.0f, -1.0f));
	aInP.setValue(335, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(336, new PointFloat3(0.0f, -1.0f, 0.0f));
	aInP.setValue(337, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(338, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(339, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(340, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(341, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(342, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(343, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(344, new PointFloat3(0.382683f, -0.92388f, 0.0f));
	aInP.setValue(345, new PointFloat3(0.0f, -0.92388f, -0.382683f));
	aInP.setValue(346, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(347, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(348, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(349, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(350, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(351, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(352, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(353, new PointFloat3(1.0f, 0.0f, 0.0f));
	aInP.setValue(354, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(355, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(356, new PointFloat3(0.92388f, -0.382683f, 0.0f));
	aInP.setValue(357, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(358, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(359, new PointFloat3(0.92388f, 0.0f, -0.382683f));
	aInP.setValue(360, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(361, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(362, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(363, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(364, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(365, new PointFloat3(0.707107f, -0.707107f, 0.0f));
	aInP.setValue(366, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(367, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(368, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
	aInP.setValue(369, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(370, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(371, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
	aInP.setValue(372, new PointFloat3(0.0f, -0.707107f, -0.707107f));
	aInP.setValue(373, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(374, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(375, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(376, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	aInP.setValue(377, new PointFloat3(0.707107f, 0.0f, -0.707107f));
	aInP.setValue(378, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(379, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	aInP.setValue(380, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
	aInP.setValue(381, new PointFloat3(0.0f, -0.382683f, -0.92388f));
	aInP.setValue(382, new PointFloat3(0.0f, 0.0f, -1.0f));
	aInP.setValue(383, new PointFloat3(0.382683f, 0.0f, -0.92388f));
	for (int i = 0; i < 384; i++)
		aInP.getValue(i).multiply(SIZE);

	// 128 triangles over the 384 points, three consecutive points each.
	TriangleCellSet aInQuad = new TriangleCellSet(128);
	UnstructuredField aUFCenter = new UnstructuredField(aInP);
	aUFCenter.addCellSet(aInQuad);
	// The point array itself is attached as node normals. For a sphere centred at the origin, each
	// point's direction from the centre is its outward normal, so no separate normal array is
	// built.
	aUFCenter.addArrayAsNodeData(aInP).setTag(DataTagEnum.NORMAL);
	//Set center part geometry
	GroupSceneNode gnCenter = new GroupSceneNode();
	gnCenter.addChild(new GeometrySceneNode(aUFCenter));
	gnCenter.getSurfaceAttributes().setSurfaceColor(_color);
	_setPartGeometry(_resetGroup, gnCenter, 0);

//Center active part
	GroupSceneNode gnCenterActive = new GroupSceneNode();
	gnCenterActive.addChild(new GeometrySceneNode(aUFCenter));
	//Set center active part geometry
	gnCenterActive.getSurfaceAttributes().setSurfaceColor(_activeColor);
	_setPartGeometry(_resetGroup, gnCenterActive, 1);

//Center pressed part
	GroupSceneNode gnCenterPressed = new GroupSceneNode();
	gnCenterPressed.addChild(new GeometrySceneNode(aUFCenter));
	//Set center pressed part geometry
	gnCenterPressed.getSurfaceAttributes().setSurfaceColor(_pressedColor);
	_setPartGeometry(_resetGroup, gnCenterPressed, 2);

	if (_tiltEnabled)
	{
	//Up part (cone)
	// point 0 is the middle of the base, then per division: tip, upper ring, lower ring
		ArrayPointFloat3 aUpPts1 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		// The index arrays cover 32 cells each: 96 base-triangle indices, 96 tip-triangle indices
		// and 128 quad indices. The point and node-normal arrays hold 1 + 96 = 97 entries.
		ArrayInt aTriangles1 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// base triangles
		ArrayInt aDiagonals = new ArrayInt(new Dimensions(NUM_DIV * 3));	// tip triangles
		ArrayInt aQuads1 = new ArrayInt(new Dimensions(NUM_DIV * 4));	// ring of quadrilaterals
		ArrayPointFloat3 aUpBaseNormals1 = new ArrayPointFloat3(new Dimensions(NUM_DIV));
		ArrayPointFloat3 aUpNormals1 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		// With ANGLE = π/4, cos and sin are both ≈ 0.7071, so the side normals lean 45° from the
		// axis. That matches the cone's radius of 0.3 over its height of 0.3, from y 0.7 to 1.0.
		double dCos1 = Math.cos(ANGLE);
		double dSin1 = Math.sin(ANGLE);
		// Point 0 is the middle of the base disk at y 0.5, and its node normal points down, away
		// from the tip.
		aUpPts1.setValue(0, new PointFloat3(0.0f, 0.5f, 0.0f));
		aUpNormals1.setValue(0, new PointFloat3(0.0f, -1.0f, 0.0f));
		for (int i = 0; i < NUM_DIV; i++)
		{
			// Example for i = 1: angle = 0.19635, giving the upper ring point (0.2942, 0.7,
			// 0.0585) and the lower ring point (0.2942, 0.5, 0.0585).
			double angle = i * 2.0 * Math.PI / NUM_DIV;
			// The tip is stored once per division at the same position, (0, 1, 0), so that each
			// copy can carry its own node normal.
			aUpPts1.setValue(i * 3 + 1, new PointFloat3(0.0f, 1.0f, 0.0f));
			aUpPts1.setValue(i * 3 + 2, new PointFloat3((float)Math.cos(angle) * 0.3f, 0.7f, (float)Math.sin(angle) * 0.3f));
			aUpPts1.setValue(i * 3 + 3, new PointFloat3((float)Math.cos(angle) * 0.3f, 0.5f, (float)Math.sin(angle) * 0.3f));
			// The tip normal uses the next division's angle, angle + STEP, while the upper ring
			// normal uses this division's angle; both lean 45° outward and upward. The lower
			// ring's normal is horizontal, (cos, 0, sin), for the cylinder wall.
			aUpNormals1.setValue(i * 3 + 1, new PointFloat3((float)(Math.cos(angle + STEP) * dCos1), (float)dSin1, (float)(Math.sin(angle + STEP) * dCos1)));
			aUpNormals1.setValue(i * 3 + 2, new PointFloat3((float)(Math.cos(angle) * dCos1), (float)dSin1, (float)(Math.sin(angle) * dCos1)));
			aUpNormals1.setValue(i * 3 + 3, new PointFloat3((float)Math.cos(angle), 0.0f, (float)Math.sin(angle)));
			aUpBaseNormals1.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
			// Base triangle i joins lower ring point i (3i + 3), lower ring point i + 1 (3i + 6)
			// and the centre, point 0.
			aTriangles1.setValue(i * 3 + 0, i * 3 + 3);
			aTriangles1.setValue(i * 3 + 1, i * 3 + 6);
			aTriangles1.setValue(i * 3 + 2, 0);
			// Tip triangle i joins upper ring point i + 1 (3i + 5), upper ring point i (3i + 2)
			// and tip copy i (3i + 1).
			aDiagonals.setValue(i * 3 + 0, i * 3 + 5);
			aDiagonals.setValue(i * 3 + 1, i * 3 + 2);
			aDiagonals.setValue(i * 3 + 2, i * 3 + 1);
			// Wall quad i runs lower i, upper i, upper i + 1, lower i + 1, so the 32 quads close a
			// cylinder from y 0.5 to 0.7.
			aQuads1.setValue(i * 4 + 0, i * 3 + 3);
			aQuads1.setValue(i * 4 + 1, i * 3 + 2);
			aQuads1.setValue(i * 4 + 2, i * 3 + 5);
			aQuads1.setValue(i * 4 + 3, i * 3 + 6);
		}
	// correct the last values to wrap around
		aTriangles1.setValue(94, 3);
		// For i = 31, the i + 1 references would be 3·31 + 6 = 99 and 3·31 + 5 = 98, past the last
		// index, 96. These four writes point them back to division 0's lower ring point (3) and
		// upper ring point (2), closing the circle.
		aDiagonals.setValue(93, 2);
		aQuads1.setValue(126, 2);
		aQuads1.setValue(127, 3);

		// Each base triangle carries one cell normal, (0, -1, 0), while the tip triangles and wall
		// quads rely on the node normals added to the field.
		CellSetBase aUpTriangles1 = new TriangleCellSet(aTriangles1);
		aUpTriangles1.addArrayAsCellData(aUpBaseNormals1).setTag(DataTagEnum.NORMAL);
		TriangleCellSet aUpDiagonals1 = new TriangleCellSet(aDiagonals);
		QuadrilateralCellSet aUpQuads1 = new QuadrilateralCellSet(aQuads1);

		UnstructuredField aUpCone = new UnstructuredField(aUpPts1);
		aUpCone.addArrayAsNodeData(aUpNormals1).setTag(DataTagEnum.NORMAL);
		aUpCone.addCellSet(aUpTriangles1);
		aUpCone.addCellSet(aUpDiagonals1);
		aUpCone.addCellSet(aUpQuads1);

		//Up part
		GroupSceneNode gnUpCone = new GroupSceneNode();
		// The three states share the one cone field and differ only in surface colour.
		gnUpCone.addChild(new GeometrySceneNode(aUpCone));
	//Set up part geometry
		gnUpCone.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_upGroup, gnUpCone, 0);

	//Up active part
		GroupSceneNode gnUpActiveGRP = new GroupSceneNode();
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUpCone));
		//Set for up active part
		gnUpActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_upGroup, gnUpActiveGRP, 1);

	//Up pressed part
		GroupSceneNode gnUpPressedGRP = new GroupSceneNode();
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUpCone));
		//Set for up pressed part
		gnUpPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_upGroup, gnUpPressedGRP, 2);

	//Down part (cone) - mirror of up cone
		ArrayPointFloat3 aDownPts2 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		ArrayInt aTriangles2 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// base triangles
		ArrayInt aDiagonals2 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// tip triangles
		ArrayInt aQuads2 = new ArrayInt(new Dimensions(NUM_DIV * 4));	// ring of quadrilaterals
		ArrayPointFloat3 aDownBaseNormals2 = new ArrayPointFloat3(new Dimensions(NUM_DIV));
		ArrayPointFloat3 aDownNormals2 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		// cos(-π/4) ≈ 0.7071 and sin(-π/4) ≈ -0.7071, so the down cone's side normals lean
		// downward, mirroring the up cone.
		double dCos2 = Math.cos(-ANGLE);
		double dSin2 = Math.sin(-ANGLE);
		// The centre of the base disk sits at y -0.5 with an upward node normal, pointing away
		// from the tip at -1.0.
		aDownPts2.setValue(0, new PointFloat3(0.0f, -0.5f, 0.0f));
		aDownNormals2.setValue(0, new PointFloat3(0.0f, 1.0f, 0.0f));
		for (int i = 0; i < NUM_DIV; i++)
		{
			double angle = i * 2.0 * Math.PI / NUM_DIV;
			aDownPts2.setValue(i * 3 + 1, new PointFloat3(0.0f, -1.0f, 0.0f));
			aDownPts2.setValue(i * 3 + 2, new PointFloat3((float)Math.cos(angle) * 0.3f, -0.7f, (float)Math.sin(angle) * 0.3f));
			aDownPts2.setValue(i * 3 + 3, new PointFloat3((float)Math.cos(angle) * 0.3f, -0.5f, (float)Math.sin(angle) * 0.3f));
			aDownNormals2.setValue(i * 3 + 1, new PointFloat3((float)(Math.cos(angle + STEP) * dCos2), (float)dSin2, (float)(Math.sin(angle + STEP) * dCos2)));
			aDownNormals2.setValue(i * 3 + 2, new PointFloat3((float)(Math.cos(angle) * dCos2), (float)dSin2, (float)(Math.sin(angle) * dCos2)));
			aDownNormals2.setValue(i * 3 + 3, new PointFloat3((float)Math.cos(angle), 0.0f, (float)Math.sin(angle)));
			aDownBaseNormals2.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
			// The index orders are reversed relative to the up cone: base triangle (3i + 6, 3i +
			// 3, 0), tip triangle (3i + 2, 3i + 5, 3i + 1) and wall quad (upper i, lower i, lower
			// i + 1, upper i + 1).
			aTriangles2.setValue(i * 3 + 0, i * 3 + 6);
			aTriangles2.setValue(i * 3 + 1, i * 3 + 3);
			aTriangles2.setValue(i * 3 + 2, 0);
			aDiagonals2.setValue(i * 3 + 0, i * 3 + 2);
			aDiagonals2.setValue(i * 3 + 1, i * 3 + 5);
			aDiagonals2.setValue(i * 3 + 2, i * 3 + 1);
			aQuads2.setValue(i * 4 + 0, i * 3 + 2);
			aQuads2.setValue(i * 4 + 1, i * 3 + 3);
			aQuads2.setValue(i * 4 + 2, i * 3 + 6);
			aQuads2.setValue(i * 4 + 3, i * 3 + 5);
		}
	// correct the last values to wrap around
		aTriangles2.setValue(93, 3);
		// Because of the reversed order, the references past the end land in different slots. Slot
		// 93 holds 99 for the base triangles and slot 94 holds 98 for the tips, and quad slots 126
		// and 127 hold 99 and 98. Each is redirected to 3 or 2.
		aDiagonals2.setValue(94, 2);
		aQuads2.setValue(126, 3);
		aQuads2.setValue(127, 2);

		CellSetBase aDownTriangles2 = new TriangleCellSet(aTriangles2);
		aDownTriangles2.addArrayAsCellData(aDownBaseNormals2).setTag(DataTagEnum.NORMAL);
		TriangleCellSet aDownDiagonals2 = new TriangleCellSet(aDiagonals2);
		QuadrilateralCellSet aDownQuads2 = new QuadrilateralCellSet(aQuads2);
		UnstructuredField aDownCone = new UnstructuredField(aDownPts2);
		aDownCone.addArrayAsNodeData(aDownNormals2).setTag(DataTagEnum.NORMAL);
		aDownCone.addCellSet(aDownTriangles2);
		aDownCone.addCellSet(aDownDiagonals2);
		aDownCone.addCellSet(aDownQuads2);

		//Down part
		GroupSceneNode gnDownCone = new GroupSceneNode();
		gnDownCone.addChild(new GeometrySceneNode(aDownCone));
	//Set down part geometry
		gnDownCone.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_downGroup, gnDownCone, 0);

	//Down active part
		GroupSceneNode gnDownActiveGRP = new GroupSceneNode();
		gnDownActiveGRP.addChild(new GeometrySceneNode(aDownCone));
		//Set for down active part
		gnDownActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_downGroup, gnDownActiveGRP, 1);

	//Down pressed part
		GroupSceneNode gnDownPressedGRP = new GroupSceneNode();
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDownCone));
		//Set for down pressed part
		gnDownPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_downGroup, gnDownPressedGRP, 2);
	}
	else
	{
		_setPartGeometry(_upGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_upGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_downGroup, new GroupSceneNode(), 2);
	}

	if (_twistEnabled)
	{
	//Right part (cone)
	// point 0 is the middle of the base, then per division: tip, outer ring, inner ring
		ArrayPointFloat3 aUpPts1 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		ArrayInt aTriangles1 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// base triangles
		ArrayInt aDiagonals = new ArrayInt(new Dimensions(NUM_DIV * 3));	// tip triangles
		ArrayInt aQuads1 = new ArrayInt(new Dimensions(NUM_DIV * 4));	// ring of quadrilaterals
		ArrayPointFloat3 aUpBaseNormals1 = new ArrayPointFloat3(new Dimensions(NUM_DIV));
		ArrayPointFloat3 aUpNormals1 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		double dCos1 = Math.cos(ANGLE);
		double dSin1 = Math.sin(ANGLE);
		// The right cone points along +x and is built like the down cone with x and y exchanged.
		// Its base centre is at x 0.5 with node normal (-1, 0, 0), and its ring coordinates lie in
		// the y–z plane.
		aUpPts1.setValue(0, new PointFloat3(0.5f, 0.0f, 0.0f));
		aUpNormals1.setValue(0, new PointFloat3(-1.0f, 0.0f, 0.0f));
		for (int i = 0; i < NUM_DIV; i++)
		{
			double angle = i * 2.0 * Math.PI / NUM_DIV;
			aUpPts1.setValue(i * 3 + 1, new PointFloat3(1.0f, 0.0f, 0.0f));
			aUpPts1.setValue(i * 3 + 2, new PointFloat3(0.7f, (float)Math.cos(angle) * 0.3f, (float)Math.sin(angle) * 0.3f));
			aUpPts1.setValue(i * 3 + 3, new PointFloat3(0.5f, (float)Math.cos(angle) * 0.3f, (float)Math.sin(angle) * 0.3f));
			// The axial part of the side normals is sin(π/4) ≈ 0.7071, pointing toward the tip at
			// x 1.0, and the radial part lies in the y–z plane.
			aUpNormals1.setValue(i * 3 + 1, new PointFloat3((float)dSin1, (float)(Math.cos(angle + STEP) * dCos1), (float)(Math.sin(angle + STEP) * dCos1)));
			aUpNormals1.setValue(i * 3 + 2, new PointFloat3((float)dSin1, (float)(Math.cos(angle) * dCos1), (float)(Math.sin(angle) * dCos1)));
			aUpNormals1.setValue(i * 3 + 3, new PointFloat3(0.0f, (float)Math.cos(angle), (float)Math.sin(angle)));
			aUpBaseNormals1.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
			// Same index order as the down cone, and therefore the same wrap corrections at slots
			// 93, 94, 126 and 127.
			aTriangles1.setValue(i * 3 + 0, i * 3 + 6);
			aTriangles1.setValue(i * 3 + 1, i * 3 + 3);
			aTriangles1.setValue(i * 3 + 2, 0);
			aDiagonals.setValue(i * 3 + 0, i * 3 + 2);
			aDiagonals.setValue(i * 3 + 1, i * 3 + 5);
			aDiagonals.setValue(i * 3 + 2, i * 3 + 1);
			aQuads1.setValue(i * 4 + 0, i * 3 + 2);
			aQuads1.setValue(i * 4 + 1, i * 3 + 3);
			aQuads1.setValue(i * 4 + 2, i * 3 + 6);
			aQuads1.setValue(i * 4 + 3, i * 3 + 5);
		}
	// correct the last values to wrap around
		aTriangles1.setValue(93, 3);
		// For i = 31, slot 93 held 99, slot 94 held 98, and quad slots 126 and 127 held 99 and 98.
		// They now point to division 0's lower ring point 3 and upper ring point 2.
		aDiagonals.setValue(94, 2);
		aQuads1.setValue(126, 3);
		aQuads1.setValue(127, 2);

		CellSetBase aUpTriangles1 = new TriangleCellSet(aTriangles1);
		aUpTriangles1.addArrayAsCellData(aUpBaseNormals1).setTag(DataTagEnum.NORMAL);
		TriangleCellSet aUpDiagonals1 = new TriangleCellSet(aDiagonals);
		QuadrilateralCellSet aUpQuads1 = new QuadrilateralCellSet(aQuads1);
		UnstructuredField aUpCone = new UnstructuredField(aUpPts1);
		aUpCone.addArrayAsNodeData(aUpNormals1).setTag(DataTagEnum.NORMAL);
		aUpCone.addCellSet(aUpTriangles1);
		aUpCone.addCellSet(aUpDiagonals1);
		aUpCone.addCellSet(aUpQuads1);

		//Right part
		GroupSceneNode gnUpCone = new GroupSceneNode();
		gnUpCone.addChild(new GeometrySceneNode(aUpCone));
	//Set right part geometry
		gnUpCone.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_rightGroup, gnUpCone, 0);

	//Right active part
		GroupSceneNode gnUpActiveGRP = new GroupSceneNode();
		gnUpActiveGRP.addChild(new GeometrySceneNode(aUpCone));
		//Set for right active part
		gnUpActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_rightGroup, gnUpActiveGRP, 1);

	//Right pressed part
		GroupSceneNode gnUpPressedGRP = new GroupSceneNode();
		gnUpPressedGRP.addChild(new GeometrySceneNode(aUpCone));
		//Set for right pressed part
		gnUpPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_rightGroup, gnUpPressedGRP, 2);

	//Left part (cone)
		ArrayPointFloat3 aDownPts2 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		ArrayInt aTriangles2 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// base triangles
		ArrayInt aDiagonals2 = new ArrayInt(new Dimensions(NUM_DIV * 3));	// tip triangles
		ArrayInt aQuads2 = new ArrayInt(new Dimensions(NUM_DIV * 4));	// ring of quadrilaterals
		ArrayPointFloat3 aDownBaseNormals1 = new ArrayPointFloat3(new Dimensions(NUM_DIV));
		ArrayPointFloat3 aDownNormals1 = new ArrayPointFloat3(new Dimensions(1 + NUM_DIV * 3));
		double dCos2 = Math.cos(-ANGLE);
		double dSin2 = Math.sin(-ANGLE);
		// The left cone points along -x and is built like the up cone. Its base centre is at x
		// -0.5 with node normal (1, 0, 0), and its side normals have an x part of sin(-π/4) ≈
		// -0.7071, toward the tip at -1.0.
		aDownPts2.setValue(0, new PointFloat3(-0.5f, 0.0f, 0.0f));
		aDownNormals1.setValue(0, new PointFloat3(1.0f, 0.0f, 0.0f));
		for (int i = 0; i < NUM_DIV; i++)
		{
			double angle = i * 2.0 * Math.PI / NUM_DIV;
			aDownPts2.setValue(i * 3 + 1, new PointFloat3(-1.0f, 0.0f, 0.0f));
			aDownPts2.setValue(i * 3 + 2, new PointFloat3(-0.7f, (float)Math.cos(angle) * 0.3f, (float)Math.sin(angle) * 0.3f));
			aDownPts2.setValue(i * 3 + 3, new PointFloat3(-0.5f, (float)Math.cos(angle) * 0.3f, (float)Math.sin(angle) * 0.3f));
			aDownNormals1.setValue(i * 3 + 1, new PointFloat3((float)dSin2, (float)(Math.cos(angle + STEP) * dCos2), (float)(Math.sin(angle + STEP) * dCos2)));
			aDownNormals1.setValue(i * 3 + 2, new PointFloat3((float)dSin2, (float)(Math.cos(angle) * dCos2), (float)(Math.sin(angle) * dCos2)));
			aDownNormals1.setValue(i * 3 + 3, new PointFloat3(0.0f, (float)Math.cos(angle), (float)Math.sin(angle)));
			aDownBaseNormals1.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));
			aTriangles2.setValue(i * 3 + 0, i * 3 + 3);
			aTriangles2.setValue(i * 3 + 1, i * 3 + 6);
			aTriangles2.setValue(i * 3 + 2, 0);
			aDiagonals2.setValue(i * 3 + 0, i * 3 + 5);
			aDiagonals2.setValue(i * 3 + 1, i * 3 + 2);
			aDiagonals2.setValue(i * 3 + 2, i * 3 + 1);
			aQuads2.setValue(i * 4 + 0, i * 3 + 3);
			aQuads2.setValue(i * 4 + 1, i * 3 + 2);
			aQuads2.setValue(i * 4 + 2, i * 3 + 5);
			aQuads2.setValue(i * 4 + 3, i * 3 + 6);
		}
	// correct the last values to wrap around
		aTriangles2.setValue(94, 3);
		// The wrap corrections follow the up-cone pattern: slot 94 (was 99) becomes 3, slot 93
		// (was 98) becomes 2, and quad slots 126 and 127 become 2 and 3.
		aDiagonals2.setValue(93, 2);
		aQuads2.setValue(126, 2);
		aQuads2.setValue(127, 3);

		CellSetBase aDownTriangles1 = new TriangleCellSet(aTriangles2);
		aDownTriangles1.addArrayAsCellData(aDownBaseNormals1).setTag(DataTagEnum.NORMAL);
		TriangleCellSet aDownDiagonals1 = new TriangleCellSet(aDiagonals2);
		QuadrilateralCellSet aDownQuads1 = new QuadrilateralCellSet(aQuads2);
		UnstructuredField aDownCone = new UnstructuredField(aDownPts2);
		aDownCone.addArrayAsNodeData(aDownNormals1).setTag(DataTagEnum.NORMAL);
		aDownCone.addCellSet(aDownTriangles1);
		aDownCone.addCellSet(aDownDiagonals1);
		aDownCone.addCellSet(aDownQuads1);

		//Left part
		GroupSceneNode gnDownCone = new GroupSceneNode();
		gnDownCone.addChild(new GeometrySceneNode(aDownCone));
	//Set left part geometry
		gnDownCone.getSurfaceAttributes().setSurfaceColor(_color);
		_setPartGeometry(_leftGroup, gnDownCone, 0);

	//Left active part
		GroupSceneNode gnDownActiveGRP = new GroupSceneNode();
		gnDownActiveGRP.addChild(new GeometrySceneNode(aDownCone));
		//Set for left active part
		gnDownActiveGRP.getSurfaceAttributes().setSurfaceColor(_activeColor);
		_setPartGeometry(_leftGroup, gnDownActiveGRP, 1);

	//Left pressed part
		GroupSceneNode gnDownPressedGRP = new GroupSceneNode();
		gnDownPressedGRP.addChild(new GeometrySceneNode(aDownCone));
		//Set for left pressed part
		gnDownPressedGRP.getSurfaceAttributes().setSurfaceColor(_pressedColor);
		_setPartGeometry(_leftGroup, gnDownPressedGRP, 2);
	}
	else
	{
		// With twist off, the left and right parts get empty groups in all three states.
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_leftGroup, new GroupSceneNode(), 2);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 0);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 1);
		_setPartGeometry(_rightGroup, new GroupSceneNode(), 2);
	}
}

private void _updateSceneNode()
{
	// The node's matrix is rebuilt from scratch on each call: start matrix, then twist, then tilt.
	// Nothing accumulates between calls, so repeated calls with unchanged angles, axes and start
	// matrix write the same matrix.
	if (_sceneNode != null)		// if object to be transformed is specified
	{
		// matOut collects the result, and m is reused for each inverse and each rotation.
		Matrix4x4 matOut = new Matrix4x4(_startMatrix);		// start matrix from node
		Matrix4x4 m = new Matrix4x4(matOut);				// copy so don't change original
		// Mapping the twist axis through the inverse of the start matrix expresses it in the
		// node's own coordinates before the rotation is built.
		m.invert();
		PointFloat3 twistAxis = new PointFloat3();
		m.transform(_twistAxis, twistAxis);
		// A rotation of _twistAngle radians about the mapped axis, combined into matOut by
		// multiply.
		m = Matrix4x4.createRotation(_twistAngle, twistAxis);
		matOut.multiply(m);
		// The inverse is taken again from matOut, which now includes the twist. The tilt axis is
		// therefore expressed in the already twisted frame, and the tilt is applied after the
		// twist.
		m = new Matrix4x4(matOut);
		m.invert();
		PointFloat3 tiltAxis = new PointFloat3();
		m.transform(_tiltAxis, tiltAxis);
		m = Matrix4x4.createRotation(_tiltAngle, tiltAxis);
		// This multiply completes matOut with the tilt, and the next line writes the result into
		// the node's matrix attribute. That cast requires the node to implement
		// IAttributeSceneNode.
		matOut.multiply(m);
	 	((IAttributeSceneNode)_sceneNode).getSceneNodeAttributes().getMatrix().setMatrix(matOut);
	}
}

private void _updateTransform()
{
	// Builds the placement for the whole control from _eNormal and the extents, then hands it to
	// _extentsTransform as a matrix plus a separate translation.
	Matrix4x4 matrix = new Matrix4x4();

	// axis for controller - x,y,z become one of 3 orientations
	matrix.setValue(0, 0, 0.0);
	// The diagonal is cleared so that each branch below sets only the entries its axis needs.
	matrix.setValue(1, 1, 0.0);
	matrix.setValue(2, 2, 0.0);
	// Z keeps the layout as drawn, in the xy plane.
	if (_eNormal == AxisEnum.Z)		// xy plane (normal z)
	{
		matrix.setValue(0, 0, 1.0);
		matrix.setValue(1, 1, 1.0);
		matrix.setValue(2, 2, 1.0);
	}
	else if (_eNormal == AxisEnum.Y)	// xz plane (normal y)
	{
		// Y places the layout in the xz plane. x stays where it is, and the y and z entries are
		// exchanged with one of the pair negated, carrying the layout's y direction onto the z
		// axis.
		matrix.setValue(0, 0, 1.0);	// x
		matrix.setValue(2, 1, -1.0);	// y
		matrix.setValue(1, 2, 1.0);	// z
	}
	else if (_eNormal == AxisEnum.X)	// yz plane (normal x)
	{
		// X places the layout in the yz plane. y stays where it is, and the x and z entries are
		// exchanged, again with one of the pair negated.
		matrix.setValue(2, 0, -1.0);	// x
		matrix.setValue(1, 1, 1.0);	// y
		matrix.setValue(0, 2, 1.0);	// z
	}

	// range for controller
	matrix.premultiply(Matrix4x4.createScale((_fXMax - _fXMin) / 2.0f, (_fYMax - _fYMin) / 2.0f, (_fZMax - _fZMin) / 2.0f));

	// The premultiplied scale is half the extent width on each axis, and the translation is the
	// midpoint, mapping the layout's -1..1 onto min..max. Example for the Z axis: x extents from 0
	// to 4 give a scale of 2 and a shift of 2, so the arrow tips at ±1 land at 0 and 4.
	PointFloat3 translate = new PointFloat3((_fXMax + _fXMin) * 0.5f, (_fYMax + _fYMin) * 0.5f, (_fZMax + _fZMin) * 0.5f);
	_extentsTransform.setMatrix(matrix);
	_extentsTransform.setTranslation(translate);
}

}
