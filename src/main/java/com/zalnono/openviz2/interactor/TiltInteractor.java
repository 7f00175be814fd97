package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;

/** An interactor for changing the tilt and twist angles of a scene node.
 *	<p> The interactor operates by multiplying the local matrix by an incremental matrix
 *	as the drag is extended.  The incremental matrix represents the difference between
 *	the current and initial orientation.  The angle of rotation is derived from the cross
 *	product of the NDC vectors, which are simply transformed into local coords using the
 *	inverted accumulated matrix.
 *	<p> By default the tilt axis is the X-axis.  Horizontal tilt means that the tilt axis
 *	is the Y-axis.  The twist axis is perpendicular to the tilt axis and follows the
 *	current tilt angle.
 */
public class TiltInteractor extends DragInteractorBase implements ISceneNodeInteractor {
	
	protected SceneNodeInteractorBase _sceneNodeBase;

	protected IAttributeMatrix4x4 _matrixAttribute;
	protected IAttribute		_tiltAngleAttribute;
	protected IAttribute		_twistAngleAttribute;

	protected Matrix4x4 _startMatrix;

	protected float	_initialTiltAngle = 0;
	protected float	_initialTwistAngle = 0;

	protected float _startTiltAngle;
	protected float _startTwistAngle;
	protected float _startX;
	protected float _startY;
	protected long _previousTime;
	protected long _currentTime;
	protected float _tiltIncrement;
	protected float _twistIncrement;

	//properties etc
	protected boolean _horizontalTilt = false;

	protected boolean _tiltEnabled = true;
	protected boolean _tiltLimitsEnabled = false;
	protected boolean _tiltTrackingEnabled = false;

	protected float _minTiltAngle = -45;
	protected float _maxTiltAngle =  45;

	protected boolean _twistEnabled = true;
	protected boolean _twistLimitsEnabled = false;
	protected boolean _twistTrackingEnabled = false;

	protected float _minTwistAngle = -45;
	protected float _maxTwistAngle =  45;

/** Constructor.  Defines a single default trigger.
 */
public TiltInteractor() {
	super("TiltInteractor");

	//default trigger
	_dragHandler.addTrigger(1, 0, -1, null);

	_sceneNodeBase = new SceneNodeInteractorBase();
}

/** Get the attached scene node.
 */
public ISceneNode getSceneNode() { 
	return _sceneNodeBase.getSceneNode(); 
}

/** Set the attached scene node.
 */
public void setSceneNode(ISceneNode sceneNode) {
	_sceneNodeBase.setSceneNode(sceneNode);

	if(sceneNode == null) {
		_matrixAttribute = null;
		_tiltAngleAttribute = null;
		_twistAngleAttribute = null;
		return;
	}

	if(!(sceneNode instanceof IAttributeSceneNode)) {
		// Detaches before throwing, so the interactor never keeps a node that lacks attributes.
		setSceneNode(null);	
		throw new RuntimeException("SceneNode must support attributes");
	}

	IAttributes list = ((IAttributeSceneNode)sceneNode).getAttributeList();

	//find or create an OpenViz2 matrix attribute
	String matrixAttribute = "matrix";
	_matrixAttribute = (IAttributeMatrix4x4)list.lookupAttribute(matrixAttribute);
	if(_matrixAttribute == null) {
		// A missing matrix is created as identity with a zero point and inheritable behavior, then
		// added to the node.
		_matrixAttribute = new AttributeMatrix4x4(matrixAttribute, new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.INHERITABLE);
		list.addAttribute((IAttribute)_matrixAttribute);
	}

	String tiltAngleAttribute = "tiltAngle";
	_tiltAngleAttribute = list.lookupAttribute(tiltAngleAttribute);
	if(_tiltAngleAttribute == null) {
		// The angle attributes hold radians as Float; 0 is used when none exists yet.
		_tiltAngleAttribute = new AttributeNumber(tiltAngleAttribute, new Float(0));
		list.addAttribute(_tiltAngleAttribute);
	}

	String twistAngleAttribute = "twistAngle";
	_twistAngleAttribute = list.lookupAttribute(twistAngleAttribute);
	if(_twistAngleAttribute == null) {
		_twistAngleAttribute = new AttributeNumber(twistAngleAttribute, new Float(0));
		list.addAttribute(_twistAngleAttribute);
	}

	// The start matrix and start angles are captured on attach, so property setters used before
	// any drag rotate relative to the attached state.
	_startMatrix = new Matrix4x4(_matrixAttribute.getLocalMatrix());

	_startTiltAngle = _getTiltAngle();
	_startTwistAngle = _getTwistAngle();

	//clean up tilt/twist legality
	setTiltAngle(getTiltAngle());
	_initialTiltAngle = getTiltAngle();
	setTwistAngle(getTwistAngle());
	_initialTwistAngle = getTwistAngle();

}

//restore one or all properties to the default values
public synchronized void resetProperty(SceneNodeInteractorPropertyEnum property) {
	if(!(property instanceof SceneNodeInteractorPropertyEnum))
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	int firstProperty = (property == SceneNodeInteractorPropertyEnum.ALL)?
		SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : property.getValue();
	int lastProperty = (property == SceneNodeInteractorPropertyEnum.ALL)?
		SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : property.getValue();

	SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

	for(int i = firstProperty; i <= lastProperty; i++) {
		if(i == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()) {
			setSceneNode(null);
		}
	}
}

//property horizontalTilt
public boolean getHorizontalTilt() { return _horizontalTilt; }
public void setHorizontalTilt(boolean value) {
	_horizontalTilt = value;
}

//property tiltEnabled
public boolean getTiltEnabled() { return _tiltEnabled; }
public void setTiltEnabled(boolean value) {
	_tiltEnabled = value;
}

//property tiltLimitsEnabled
public boolean getTiltLimitsEnabled() { return _tiltLimitsEnabled; }
public void setTiltLimitsEnabled(boolean value) {
	_tiltLimitsEnabled = value;
}

//property tiltTrackingEnabled
public boolean getTiltTrackingEnabled() { return _tiltTrackingEnabled; }
public void setTiltTrackingEnabled(boolean value) {
	_tiltTrackingEnabled = value;
}

//property maxTiltAngle
public float getMaxTiltAngle() { return _maxTiltAngle;	}
public void setMaxTiltAngle(float value) { 
	_maxTiltAngle = value;
	// Narrowing a limit while limits are on pulls the current angle inside the new range at once.
	if(_tiltLimitsEnabled && getTiltAngle() > _maxTiltAngle)
		setTiltAngle(_maxTiltAngle);
}

//property minTiltAngle
public float getMinTiltAngle() {	return _minTiltAngle;	}
public void setMinTiltAngle(float value) { 
	_minTiltAngle = value; 
	// Same as the maximum: the current angle moves up only when limits are enabled.
	if(_tiltLimitsEnabled && getTiltAngle() < _minTiltAngle)
		setTiltAngle(_minTiltAngle);
}

//property twistEnabled
public boolean getTwistEnabled() { return _twistEnabled; }
public void setTwistEnabled(boolean value) {
	_twistEnabled = value;
}

//property twistLimitsEnabled
public boolean getTwistLimitsEnabled() { return _twistLimitsEnabled; }
public void setTwistLimitsEnabled(boolean value) {
	_twistLimitsEnabled = value;
}

//property twistTrackingEnabled
public boolean getTwistTrackingEnabled() { return _twistTrackingEnabled; }
public void setTwistTrackingEnabled(boolean value) {
	_twistTrackingEnabled = value;
}

//property maxTwistAngle
public float getMaxTwistAngle() { return _maxTwistAngle;	}
public void setMaxTwistAngle(float value) { 
	_maxTwistAngle = value;
	if(_twistLimitsEnabled && getTwistAngle() > _maxTwistAngle)
		setTwistAngle(_maxTwistAngle);
}

//property minTwistAngle
public float getMinTwistAngle() {	return _minTwistAngle;	}
public void setMinTwistAngle(float value) { 
	_minTwistAngle = value; 
	if(_twistLimitsEnabled && getTwistAngle() < _minTwistAngle)
		setTwistAngle(_minTwistAngle);
}

//property tiltAngle
public float getTiltAngle() {
	// The attribute stores radians and this property is in degrees; for example, 1.5708 rad reads
	// as 90.0.
	return (float)(_getTiltAngle() * 360.0 / (2 * Math.PI) );
}
public void setTiltAngle(float degrees) {
	// Limits are in degrees and are applied before conversion.
	if(_tiltLimitsEnabled) {
		if(degrees < _minTiltAngle) degrees = _minTiltAngle;
		if(degrees > _maxTiltAngle) degrees = _maxTiltAngle;
	}

	// For example, 45° becomes 0.785 rad before it is stored and applied.
	float radians = (float)(degrees * 2.0 * Math.PI/ 360); 
	_setTiltAngle(radians);
	_applyRotation( _getTiltAngle(), _getTwistAngle());
}

//property twistAngle
public float getTwistAngle() {
	return (float)(_getTwistAngle() * 360.0 / (2 * Math.PI) );
}
public void setTwistAngle(float degrees) {
	if(_twistLimitsEnabled) {
		if(degrees < _minTwistAngle) degrees = _minTwistAngle;
		if(degrees > _maxTwistAngle) degrees = _maxTwistAngle;
	}

	float radians = (float)(degrees * 2.0 * Math.PI/ 360); 
	_setTwistAngle(radians);
	_applyRotation( _getTiltAngle(), _getTwistAngle());
}

//restore one or all properties to the default values
public synchronized void resetProperty(TiltInteractorPropertyEnum property) {
	if(!(property instanceof TiltInteractorPropertyEnum))
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	int firstProperty = (property == TiltInteractorPropertyEnum.ALL)?
		TiltInteractorPropertyEnum.HORIZONTAL_TILT.getValue() : property.getValue();
	int lastProperty = (property == TiltInteractorPropertyEnum.ALL)?
		TiltInteractorPropertyEnum.TWIST_ANGLE.getValue() : property.getValue();

	TiltInteractorPropertyEnum.HORIZONTAL_TILT.getValue();

	for(int i = firstProperty; i <= lastProperty; i++) {
		if(i == TiltInteractorPropertyEnum.HORIZONTAL_TILT.getValue()) {
			_horizontalTilt = false;
		} else if(i == TiltInteractorPropertyEnum.MAX_TILT_ANGLE.getValue()) {
			// Restoring a limit goes through the setter, so it may also clamp the current angle.
			setMaxTiltAngle(45f);
		} else if(i == TiltInteractorPropertyEnum.MAX_TWIST_ANGLE.getValue()) {
			setMaxTwistAngle(45f);
		} else if(i == TiltInteractorPropertyEnum.MIN_TILT_ANGLE.getValue()) {
			setMinTiltAngle(-45f);
		} else if(i == TiltInteractorPropertyEnum.MIN_TWIST_ANGLE.getValue()) {
			setMinTwistAngle(-45f);
		} else if(i == TiltInteractorPropertyEnum.TILT_ENABLED.getValue()) {
			_tiltEnabled = true;
		} else if(i == TiltInteractorPropertyEnum.TILT_LIMITS_ENABLED.getValue()) {
			_tiltLimitsEnabled = false;
		} else if(i == TiltInteractorPropertyEnum.TILT_TRACKING_ENABLED.getValue()) {
			_tiltTrackingEnabled = false;
		} else if(i == TiltInteractorPropertyEnum.TWIST_ENABLED.getValue()) {
			_twistEnabled = true;
		} else if(i == TiltInteractorPropertyEnum.TWIST_LIMITS_ENABLED.getValue()) {
			_twistLimitsEnabled = false;
		} else if(i == TiltInteractorPropertyEnum.TWIST_TRACKING_ENABLED.getValue()) {
			_twistTrackingEnabled = false;
		} else if(i == TiltInteractorPropertyEnum.TILT_ANGLE.getValue()) {
			// Restores the angle saved when the node was attached, not zero.
			setTiltAngle(_initialTiltAngle);
		} else if(i == TiltInteractorPropertyEnum.TWIST_ANGLE.getValue()) {
			setTwistAngle(_initialTwistAngle);
		}
	}
}

/************ DragInteractorBase abstract methods ************/
/** Called when a drag is started.
 */
public boolean startDrag(int screenX, int screenY, Object triggerData) {
	ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
	// Without a viewer or a scene node the drag is accepted but does nothing.
	if(_viewer == null || sceneNode == null) return true;
	PointFloat3 ndc = _getNDC(screenX, screenY);
	_startX = ndc.getValue(0);
	_startY = ndc.getValue(1);
	_previousTime = System.currentTimeMillis();
	_currentTime = _previousTime;
		
	// This snapshot serves both as the base for _applyRotation during the drag and as the state
	// cancelDrag restores.
	_startMatrix    = new Matrix4x4(_matrixAttribute.getLocalMatrix());
	_startTiltAngle = _getTiltAngle();
	_startTwistAngle = _getTwistAngle();

	return true;
}

/** Called to update the interactor information during a drag.
 */
public boolean extendDrag(int screenX, int screenY, Object triggerData){
	ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
	if(_viewer == null || sceneNode == null) return true;

	PointFloat3 ndc = _getNDC(screenX, screenY);
	_rotate(ndc.getValue(0), ndc.getValue(1));

	return true;
}

/** Called when a drag ends; starts tracking if the last movement was fast enough.
 */
public boolean endDrag(int screenX, int screenY, Object triggerData){
	ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
	if(_viewer == null || sceneNode == null) return true;

	// A zero gap means fewer than two movements were recorded, so tracking never starts and the
	// division below cannot be by zero.
	float time = (float)(_currentTime - _previousTime);
	if(time == 0) return true;

	if(_tiltTrackingEnabled) {
		// The threshold is 0.001 rad per millisecond, which is about 1 rad per second.
		if(Math.abs(_tiltIncrement/time) > .001F) {
			_tracking = true;
		}
	}
	if(_twistTrackingEnabled) {
		if(Math.abs(_twistIncrement/time) > .001F) {
			_tracking = true;
		}
	}

	return true; 
}

/**
 * Called if an application wants the drag to be forcibly
 * canceled.  Should reset the current state to the start state
 * as if the drag had never started.
 */
public boolean cancelDrag() {
	ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
	if(_viewer == null || sceneNode == null) return true;

	// Restores the matrix and the raw angles directly, skipping limit clamping, then notifies
	// listeners once.
	_matrixAttribute.setMatrix(_startMatrix);
	_setTiltAngle(_startTiltAngle);
	_setTwistAngle(_startTwistAngle);
	fireInteractorEvent();
	return true;
}

/**
 * Called by super to update the interactor while tracking.
 */
public void track() {
	ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
	if(_viewer == null || sceneNode == null) return;

	float newTiltAngle = _getTiltAngle();
	float newTwistAngle = _getTwistAngle();

	// An axis whose tracking is off keeps its current angle while the other axis tracks.
	if(_tiltTrackingEnabled)
		newTiltAngle += _tiltIncrement;

	if(_twistTrackingEnabled)
		newTwistAngle += _twistIncrement;

	// At a limit the increment is negated, so tracking bounces back and forth between min and max
	// instead of sticking at the limit.
	if(_tiltLimitsEnabled) {
		float min = (float)(2 * Math.PI * _minTiltAngle/360);
		float max = (float)(2 * Math.PI * _maxTiltAngle/360);

		newTiltAngle = Math.min(Math.max(newTiltAngle, min), max);
		if(newTiltAngle == min || newTiltAngle == max)
			_tiltIncrement = -_tiltIncrement;
	}
	if(_twistLimitsEnabled) {
		float min = (float)(2 * Math.PI * _minTwistAngle/360);
		float max = (float)(2 * Math.PI * _maxTwistAngle/360);

		newTwistAngle = Math.min(Math.max(newTwistAngle, min), max);
		if(newTwistAngle == min || newTwistAngle == max)
			_twistIncrement = -_twistIncrement;
	}

	_applyRotation(newTiltAngle, newTwistAngle);
}
/**
 * Called to indicate that a tracking action has completed.
 */
public void stopTracking() {}

/************ Internal Methods ************/
/** Updates the tilt and twist angles for the given NDC position.
 */
protected void _rotate(float x, float y) {
	float newTiltAngle, newTwistAngle; 
	newTiltAngle  = _getTiltAngle();
	newTwistAngle = _getTwistAngle();

	float currentTiltAngle  = newTiltAngle;
	float currentTwistAngle = newTwistAngle;

	if(_tiltEnabled) {
		newTiltAngle = _calculateTiltAngle(x, y);
	}

	if(_twistEnabled) {
		newTwistAngle = _calculateTwistAngle(x, y);
	}

	// When nothing changed, this returns before the increments and timestamps are touched, so
	// endDrag still sees the last real movement.
	if(newTiltAngle == currentTiltAngle && newTwistAngle == currentTwistAngle)
		return;

	_tiltIncrement = newTiltAngle - currentTiltAngle;
	_twistIncrement = newTwistAngle - currentTwistAngle;

	_applyRotation(newTiltAngle, newTwistAngle);

	// Keeps the times of the last two real movements; endDrag divides the last increment by their
	// gap.
	_previousTime = _currentTime;
	_currentTime = System.currentTimeMillis();
}

/** This method takes the incremental rotation matrix and premultiplies it into the
 *	matrix attribute. The incremental rotation is the difference between the start
 *  tilt/twist angle and the given one.
 *	<p> The axis of rotation is the axis along which we wish the angle of rotation to
 *	be grown (or shrunk)
 */
protected void _applyRotation(
float tiltAngle,
float twistAngle
) {
		if(_matrixAttribute == null) return;

		PointFloat3 tiltAxis;
		if(_horizontalTilt)
			tiltAxis = new PointFloat3(0,1,0);
		else
			tiltAxis   = new PointFloat3(1,0,0);

		// The twist axis turns with the tilt angle. For vertical tilt, a tilt of 0 gives (0,1,0)
		// and a tilt of π/2 gives (0,0,1).
		PointFloat3 twistAxis;
		if(_horizontalTilt)
			twistAxis = new PointFloat3((float)Math.cos(tiltAngle),
												0,
												-(float)Math.sin(tiltAngle));
		else
			twistAxis = new PointFloat3(0, (float)Math.cos(tiltAngle), 
												(float)Math.sin(tiltAngle));


		// Resets to the matrix captured at drag start or attach time before applying rotations.
		// The rotations are full differences from the start angles, so without this reset each
		// call would compound on the last one.
		_matrixAttribute.setMatrix(_startMatrix);

		// The tilt rotation is premultiplied first and the twist second, so the twist is applied
		// about an axis already expressed for the new tilt. Swapping these two calls changes the
		// result.
		_matrixAttribute.premultiply(Matrix4x4.createRotation(tiltAngle -  _startTiltAngle, tiltAxis));
		_matrixAttribute.premultiply(Matrix4x4.createRotation(twistAngle - _startTwistAngle, twistAxis));

		// Stores the angles only after the matrix is built, because the rotations above are
		// measured from the stored start angles, not from these attributes.
		_setTiltAngle(tiltAngle);
		_setTwistAngle(twistAngle);

		fireInteractorEvent();

}	

/** Calculate the new tilt angle
 */
protected float _calculateTiltAngle(float x, float y) {

	// With horizontal tilt, only x motion drives the tilt and y is pinned to 0. Otherwise only y
	// motion drives it.
	float startX, localStartX;
	if(_horizontalTilt) {
		startX = _startX; localStartX = x;
	} else {
		startX = 0; localStartX = 0;
	}
	float startY, localStartY;
	if(_horizontalTilt){
		startY = 0; localStartY = 0;
	} else {
		startY = _startY; localStartY = y;
	}

	float newTiltAngle = _calculateRotationAngle(_horizontalTilt, startX, startY, localStartX, localStartY);
	// The result is an absolute angle: the offset of this drag plus the angle at drag start.
	// Limits are applied to that sum in radians, so a limit of 45° clamps at 0.785 rad.
	newTiltAngle += _startTiltAngle;
	if(_tiltLimitsEnabled) {
		float min = (float)(2 * Math.PI * _minTiltAngle/360);
		float max = (float)(2 * Math.PI * _maxTiltAngle/360);
		newTiltAngle = Math.min(Math.max(newTiltAngle, min), max);
	}
	return newTiltAngle;
}

/** Calculate the new twist angle
 */
protected float _calculateTwistAngle(float x, float y) {
	// This is the mirror of the tilt case: twist uses whichever screen axis tilt does not.
	float startX, localStartX;
	if(_horizontalTilt) {
		startX = 0; localStartX = 0;
	} else {
		startX = _startX; localStartX = x;
	}
	float startY, localStartY;
	if(_horizontalTilt){
		startY = _startY; localStartY = y;
	} else {
		startY = 0; localStartY = 0;
	}

	float newTwistAngle = _calculateRotationAngle(!_horizontalTilt, startX, startY, localStartX, localStartY);
	newTwistAngle += _startTwistAngle;
	if(_twistLimitsEnabled) {
		float min = (float)(2 * Math.PI * _minTwistAngle/360);
		float max = (float)(2 * Math.PI * _maxTwistAngle/360);
		newTwistAngle = Math.min(Math.max(newTwistAngle, min), max);
	}
	return newTwistAngle;
}

/** Determine the angle of a rotation around the axis.
 *	The axis is specified as an indicator... either around the X axis or around the
 *	Y axis.  
 */
protected float _calculateRotationAngle(boolean around_x, float x0, float y0, float x1, float y1) {

	PointFloat3 pi = new PointFloat3();
	PointFloat3 pe = new PointFloat3(x0, y0, 1.0f);
	PointFloat3 pf = new PointFloat3(x1, y1, 1.0f);

	// The inverted accumulated matrix carries the NDC points into local coordinates. The point pi,
	// the transformed origin, is the pivot for both vectors.
	Matrix4x4 accumulatedMatrix = _sceneNodeBase.getAccumulatedMatrix();
	accumulatedMatrix.invert();
	accumulatedMatrix.transform(pi, pi);
	accumulatedMatrix.transform(pe, pe);
	accumulatedMatrix.transform(pf, pf);

	PointFloat3 vE = pe.subtract(pi);
	PointFloat3 vF = pf.subtract(pi);
	vE.normalize();
	vF.normalize();

	float sinTheta;
	PointFloat3 vCross;

	// In a 2D layer only the signed z of the cross product counts. The axis is flipped so that
	// sinTheta stays non-negative and the sign moves into vCross.
	if(_sceneNodeBase.getLayerIs2D()) {
		vCross = new PointFloat3(0,0,1);
		sinTheta = vE.getValue(0) * vF.getValue(1) - vE.getValue(1) * vF.getValue(0);
		if(sinTheta < 0) {
			vCross.negate(); sinTheta = -sinTheta;
		}
	} else {
		vCross = new PointFloat3(vE);
		vCross.crossProduct(vF);
		sinTheta = vCross.length();
	}
	
	// Moves below 1e-5 count as no rotation, so numeric noise cannot pick a sign or an axis.
	if(sinTheta < .00001) return 0;

	float theta;
	if(Math.abs(sinTheta) < 1.0)
  		theta = 2 * (float)Math.asin(sinTheta);
	else
		theta = (float)Math.PI;
	// An obtuse angle between the vectors adds π/2 to theta.
	if(vE.dotProduct(vF) < 0) {
		theta += .5f * (float)Math.PI;
	}

	// The sign of theta comes from the cross-product component on the other screen axis.
	if(around_x) {
		if(vCross.getValue(1) < 0) theta = -theta;
	} else {
		if(vCross.getValue(0) < 0) theta = -theta;
	}

	return theta;
}

/**
 * With no attached node the angle reads as 0.
 */
protected float _getTiltAngle() {
	if(_tiltAngleAttribute != null)
			return ((Number)_tiltAngleAttribute.getObject()).floatValue();

	return 0.0f;
}

protected void _setTiltAngle(float angle) {

	// Wraps the angle at most once, into roughly [-π, π]. For example, 3.5 rad becomes 3.5 - 6.283
	// = -2.783 rad. An input beyond ±3π stays outside that range.
	if(angle > Math.PI)
		angle = (float)(angle - 2 * Math.PI);
	else if(angle < -Math.PI)
		angle = (float)(angle + 2 * Math.PI);

	if(_tiltAngleAttribute != null)
			_tiltAngleAttribute.setObject(new Float(angle));
}

protected float _getTwistAngle() {
	if(_twistAngleAttribute != null)
			return ((Number)_twistAngleAttribute.getObject()).floatValue();

	return 0.0f;
}

protected void _setTwistAngle(float angle) {

	// Same single wrap as the tilt setter. For example, -4.0 rad becomes -4.0 + 6.283 = 2.283 rad.
	if(angle > Math.PI)
		angle = (float)(angle - 2 * Math.PI);
	else if(angle < -Math.PI)
		angle = (float)(angle + 2 * Math.PI);

	if(_twistAngleAttribute != null)
			_twistAngleAttribute.setObject(new Float(angle));
}

}
