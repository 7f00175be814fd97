package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Scene node that keeps the display state of each axis scale and tick line as a separate
 * AttributeEnum, read and written through the paired accessors below. Every setter here has the
 * same shape: skip the write only when nothing would change, otherwise store the value and call
 * sendUpdateNeeded so the change reaches the rendered axes. The accessors are final and
 * package-private, so subclasses cannot override them and code outside this package cannot reach
 * them.
 */
public class AxisSystem extends 
				ComponentSceneNode implements IContextDispatched,
				ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
	
	/**
	 * Scale display states, one attribute per edge and axis pair. Each getter casts the
	 * attribute's value to AxisElementStatusEnum, so putting a value of any other type into one of
	 * these attributes would make that getter throw ClassCastException.
	 */
	protected AttributeEnum _bottomFrontYScale;
	protected AttributeEnum _bottomFrontZScale;
	protected AttributeEnum _bottomBackXScale;
	protected AttributeEnum _bottomBackYScale;
	protected AttributeEnum _bottomBackZScale;
	protected AttributeEnum _frontLeftXScale;
	protected AttributeEnum _frontLeftYScale;
	protected AttributeEnum _frontLeftZScale;
	protected AttributeEnum _frontRightXScale;
	protected AttributeEnum _frontRightYScale;
	protected AttributeEnum _frontRightZScale;
	protected AttributeEnum _leftBackXScale;
	protected AttributeEnum _leftBackYScale;
	protected AttributeEnum _leftBackZScale;
	protected AttributeEnum _rightBackXScale;
	protected AttributeEnum _rightBackYScale;
	protected AttributeEnum _rightBackZScale;
	/**
	 * Tick line display states, one attribute per side and axis pair, read and written the same
	 * way as the scale attributes above.
	 */
	protected AttributeEnum _behindXTickLine;
	protected AttributeEnum _behindYTickLine;
	protected AttributeEnum _behindZTickLine;
	protected AttributeEnum _blockingXTickLine;
	protected AttributeEnum _blockingYTickLine;
	protected AttributeEnum _blockingZTickLine;
	protected AttributeEnum _leftXTickLine;
	protected AttributeEnum _leftYTickLine;
	protected AttributeEnum _leftZTickLine;
	protected AttributeEnum _rightXTickLine;
	protected AttributeEnum _rightYTickLine;
	protected AttributeEnum _rightZTickLine;
	protected AttributeEnum _topXTickLine;
	protected AttributeEnum _topYTickLine;
	protected AttributeEnum _topZTickLine;
	protected AttributeEnum _bottomXTickLine;
	protected AttributeEnum _bottomYTickLine;
	protected AttributeEnum _bottomZTickLine;
	protected AttributeEnum _frontXTickLine;
	protected AttributeEnum _frontYTickLine;
	protected AttributeEnum _frontZTickLine;
	protected AttributeEnum _backXTickLine;
	protected AttributeEnum _backYTickLine;
	protected AttributeEnum _backZTickLine;
	protected AttributeEnum _topXScale;
	/**
	 * Single X and Y tick line states with no side in their name. They have their own accessors
	 * below and follow the same write-and-notify rule.
	 */
	protected AttributeEnum _xTickLine;
	protected AttributeEnum _yTickLine;

	
	
	/**
	 * Write rule shared by every setter in this class. The write is skipped only when both of
	 * these hold: the stored value is already value_, and the local source mode is SET_BY_USER. If
	 * the attribute holds the same value but has some other local source mode, the setter still
	 * writes it and still calls sendUpdateNeeded. So a repeated call is free only after the value
	 * has been recorded as set by the user.
	 */
	final void setBottomFrontYScale(AxisElementStatusEnum value_) {
		// The value check uses ==, so it is a reference comparison. Null is a valid argument here:
		// if both the stored value and value_ are null, the first half of the test passes.
		if(getBottomFrontYScale() == value_ && _bottomFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		// Store first, then notify. This order means whatever handles the update already sees the
		// new value when it reads it back through the getter.
		_bottomFrontYScale.setValue(value_);
		// Reached on every write that is not skipped, including writes that leave the value
		// unchanged but come from a source mode other than SET_BY_USER.
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomFrontZ displays.
	 */
	final AxisElementStatusEnum getBottomFrontZScale() {
		// A null stored value casts without error and comes back as null.
		return (AxisElementStatusEnum) _bottomFrontZScale.getValue(); 
		
	}

	final void setBottomFrontZScale(AxisElementStatusEnum value_) {
		// Same skip rule as setBottomFrontYScale: equal value and SET_BY_USER source mode together
		// suppress both the write and the update.
		if(getBottomFrontZScale() == value_ && _bottomFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomFrontZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackX displays.
	 */
	final AxisElementStatusEnum getBottomBackXScale() {
		return (AxisElementStatusEnum) _bottomBackXScale.getValue(); 
		
	}

	final void setBottomBackXScale(AxisElementStatusEnum value_) {
		if(getBottomBackXScale() == value_ && _bottomBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackY displays.
	 */
	final AxisElementStatusEnum getBottomBackYScale() {
		return (AxisElementStatusEnum) _bottomBackYScale.getValue(); 
		
	}

	final void setBottomBackYScale(AxisElementStatusEnum value_) {
		if(getBottomBackYScale() == value_ && _bottomBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackZ displays.
	 */
	final AxisElementStatusEnum getBottomBackZScale() {
		return (AxisElementStatusEnum) _bottomBackZScale.getValue(); 
		
	}

	final void setBottomBackZScale(AxisElementStatusEnum value_) {
		if(getBottomBackZScale() == value_ && _bottomBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftX displays.
	 */
	final AxisElementStatusEnum getFrontLeftXScale() {
		return (AxisElementStatusEnum) _frontLeftXScale.getValue(); 
		
	}

	final void setFrontLeftXScale(AxisElementStatusEnum value_) {
		// The value test and the source mode test are joined by &&. If the value differs, the
		// source mode is never read.
		if(getFrontLeftXScale() == value_ && _frontLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftY displays.
	 */
	final AxisElementStatusEnum getFrontLeftYScale() {
		return (AxisElementStatusEnum) _frontLeftYScale.getValue(); 
		
	}

	final void setFrontLeftYScale(AxisElementStatusEnum value_) {
		if(getFrontLeftYScale() == value_ && _frontLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftZ displays.
	 */
	final AxisElementStatusEnum getFrontLeftZScale() {
		return (AxisElementStatusEnum) _frontLeftZScale.getValue(); 
		
	}

	final void setFrontLeftZScale(AxisElementStatusEnum value_) {
		if(getFrontLeftZScale() == value_ && _frontLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightX displays.
	 */
	final AxisElementStatusEnum getFrontRightXScale() {
		return (AxisElementStatusEnum) _frontRightXScale.getValue(); 
		
	}

	final void setFrontRightXScale(AxisElementStatusEnum value_) {
		if(getFrontRightXScale() == value_ && _frontRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightY displays.
	 */
	final AxisElementStatusEnum getFrontRightYScale() {
		return (AxisElementStatusEnum) _frontRightYScale.getValue(); 
		
	}

	final void setFrontRightYScale(AxisElementStatusEnum value_) {
		if(getFrontRightYScale() == value_ && _frontRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightZ displays.
	 */
	final AxisElementStatusEnum getFrontRightZScale() {
		return (AxisElementStatusEnum) _frontRightZScale.getValue(); 
		
	}

	final void setFrontRightZScale(AxisElementStatusEnum value_) {
		if(getFrontRightZScale() == value_ && _frontRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackX displays.
	 */
	final AxisElementStatusEnum getLeftBackXScale() {
		return (AxisElementStatusEnum) _leftBackXScale.getValue(); 
		
	}

	final void setLeftBackXScale(AxisElementStatusEnum value_) {
		if(getLeftBackXScale() == value_ && _leftBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackY displays.
	 */
	final AxisElementStatusEnum getLeftBackYScale() {
		return (AxisElementStatusEnum) _leftBackYScale.getValue(); 
		
	}

	final void setLeftBackYScale(AxisElementStatusEnum value_) {
		if(getLeftBackYScale() == value_ && _leftBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackZ displays.
	 */
	final AxisElementStatusEnum getLeftBackZScale() {
		return (AxisElementStatusEnum) _leftBackZScale.getValue(); 
		
	}

	final void setLeftBackZScale(AxisElementStatusEnum value_) {
		if(getLeftBackZScale() == value_ && _leftBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackX displays.
	 */
	final AxisElementStatusEnum getRightBackXScale() {
		return (AxisElementStatusEnum) _rightBackXScale.getValue(); 
		
	}

	final void setRightBackXScale(AxisElementStatusEnum value_) {
		if(getRightBackXScale() == value_ && _rightBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackY displays.
	 */
	final AxisElementStatusEnum getRightBackYScale() {
		return (AxisElementStatusEnum) _rightBackYScale.getValue(); 
		
	}

	final void setRightBackYScale(AxisElementStatusEnum value_) {
		if(getRightBackYScale() == value_ && _rightBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackZ displays.
	 */
	final AxisElementStatusEnum getRightBackZScale() {
		return (AxisElementStatusEnum) _rightBackZScale.getValue(); 
		
	}

	final void setRightBackZScale(AxisElementStatusEnum value_) {
		if(getRightBackZScale() == value_ && _rightBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindX display.
	 */
	final AxisElementStatusEnum getBehindXTickLine() {
		return (AxisElementStatusEnum) _behindXTickLine.getValue(); 
		
	}

	/**
	 * Tick line setters use the same skip rule as the scale setters. A repeated equal value with a
	 * source mode other than SET_BY_USER still triggers sendUpdateNeeded.
	 */
	final void setBehindXTickLine(AxisElementStatusEnum value_) {
		if(getBehindXTickLine() == value_ && _behindXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Returns the X tick line state stored apart from the per-side tick line attributes. It is
	 * cast to AxisElementStatusEnum like the others.
	 */
	final AxisElementStatusEnum getXTickLine() {
		return (AxisElementStatusEnum) _xTickLine.getValue(); 
		
	}

	/**
	 * Writes the standalone X tick line state. This attribute is separate from _behindXTickLine,
	 * _leftXTickLine and the other per-side X attributes, so setting it does not change them here.
	 */
	final void setXTickLine(AxisElementStatusEnum value_) {
		if(getXTickLine() == value_ && _xTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_xTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Returns the Y tick line state stored apart from the per-side tick line attributes.
	 */
	final AxisElementStatusEnum getYTickLine() {
		return (AxisElementStatusEnum) _yTickLine.getValue(); 
		
	}

	/**
	 * Writes the standalone Y tick line state. It is separate from the per-side Y tick line
	 * attributes, so setting it does not change them here.
	 */
	final void setYTickLine(AxisElementStatusEnum value_) {
		if(getYTickLine() == value_ && _yTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_yTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindY display.
	 */
	final AxisElementStatusEnum getBehindYTickLine() {
		return (AxisElementStatusEnum) _behindYTickLine.getValue(); 
		
	}

	final void setBehindYTickLine(AxisElementStatusEnum value_) {
		if(getBehindYTickLine() == value_ && _behindYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindZ display.
	 */
	final AxisElementStatusEnum getBehindZTickLine() {
		return (AxisElementStatusEnum) _behindZTickLine.getValue(); 
		
	}

	final void setBehindZTickLine(AxisElementStatusEnum value_) {
		if(getBehindZTickLine() == value_ && _behindZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingX display.
	 */
	final AxisElementStatusEnum getBlockingXTickLine() {
		return (AxisElementStatusEnum) _blockingXTickLine.getValue(); 
		
	}

	/**
	 * "Blocking" and "Behind" are distinct attributes. Setting one leaves the other untouched, and
	 * each sends its own update.
	 */
	final void setBlockingXTickLine(AxisElementStatusEnum value_) {
		if(getBlockingXTickLine() == value_ && _blockingXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingY display.
	 */
	final AxisElementStatusEnum getBlockingYTickLine() {
		return (AxisElementStatusEnum) _blockingYTickLine.getValue(); 
		
	}

	final void setBlockingYTickLine(AxisElementStatusEnum value_) {
		if(getBlockingYTickLine() == value_ && _blockingYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingZ display.
	 */
	final AxisElementStatusEnum getBlockingZTickLine() {
		return (AxisElementStatusEnum) _blockingZTickLine.getValue(); 
		
	}

	final void setBlockingZTickLine(AxisElementStatusEnum value_) {
		if(getBlockingZTickLine() == value_ && _blockingZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftX display.
	 */
	final AxisElementStatusEnum getLeftXTickLine() {
		return (AxisElementStatusEnum) _leftXTickLine.getValue(); 
		
	}

	final void setLeftXTickLine(AxisElementStatusEnum value_) {
		if(getLeftXTickLine() == value_ && _leftXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftY display.
	 */
	final AxisElementStatusEnum getLeftYTickLine() {
		return (AxisElementStatusEnum) _leftYTickLine.getValue(); 
		
	}

	final void setLeftYTickLine(AxisElementStatusEnum value_) {
		if(getLeftYTickLine() == value_ && _leftYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftZ display.
	 */
	final AxisElementStatusEnum getLeftZTickLine() {
		return (AxisElementStatusEnum) _leftZTickLine.getValue(); 
		
	}

	final void setLeftZTickLine(AxisElementStatusEnum value_) {
		if(getLeftZTickLine() == value_ && _leftZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightX display.
	 */
	final AxisElementStatusEnum getRightXTickLine() {
		return (AxisElementStatusEnum) _rightXTickLine.getValue(); 
		
	}

	final void setRightXTickLine(AxisElementStatusEnum value_) {
		if(getRightXTickLine() == value_ && _rightXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightY display.
	 */
	final AxisElementStatusEnum getRightYTickLine() {
		return (AxisElementStatusEnum) _rightYTickLine.getValue(); 
		
	}

	final void setRightYTickLine(AxisElementStatusEnum value_) {
		if(getRightYTickLine() == value_ && _rightYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightZ display.
	 */
	final AxisElementStatusEnum getRightZTickLine() {
		return (AxisElementStatusEnum) _rightZTickLine.getValue(); 
		
	}

	final void setRightZTickLine(AxisElementStatusEnum value_) {
		if(getRightZTickLine() == value_ && _rightZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopX display.
	 */
	final AxisElementStatusEnum getTopXTickLine() {
		return (AxisElementStatusEnum) _topXTickLine.getValue(); 
		
	}

	/**
	 * Each of the three attributes for a side (X, Y, Z) is written independently. Changing all
	 * three through these setters can call sendUpdateNeeded up to three times.
	 */
	final void setTopXTickLine(AxisElementStatusEnum value_) {
		if(getTopXTickLine() == value_ && _topXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopY display.
	 */
	final AxisElementStatusEnum getTopYTickLine() {
		return (AxisElementStatusEnum) _topYTickLine.getValue(); 
		
	}

	final void setTopYTickLine(AxisElementStatusEnum value_) {
		if(getTopYTickLine() == value_ && _topYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopZ display.
	 */
	final AxisElementStatusEnum getTopZTickLine() {
		return (AxisElementStatusEnum) _topZTickLine.getValue(); 
		
	}

	final void setTopZTickLine(AxisElementStatusEnum value_) {
		if(getTopZTickLine() == value_ && _topZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomX display.
	 */
	final AxisElementStatusEnum getBottomXTickLine() {
		return (AxisElementStatusEnum) _bottomXTickLine.getValue(); 
		
	}

	final void setBottomXTickLine(AxisElementStatusEnum value_) {
		if(getBottomXTickLine() == value_ && _bottomXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomY display.
	 */
	final AxisElementStatusEnum getBottomYTickLine() {
		return (AxisElementStatusEnum) _bottomYTickLine.getValue(); 
		
	}

	final void setBottomYTickLine(AxisElementStatusEnum value_) {
		if(getBottomYTickLine() == value_ && _bottomYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomZ display.
	 */
	final AxisElementStatusEnum getBottomZTickLine() {
		return (AxisElementStatusEnum) _bottomZTickLine.getValue(); 
		
	}

	final void setBottomZTickLine(AxisElementStatusEnum value_) {
		if(getBottomZTickLine() == value_ && _bottomZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontX display.
	 */
	final AxisElementStatusEnum getFrontXTickLine() {
		return (AxisElementStatusEnum) _frontXTickLine.getValue(); 
		
	}

	final void setFrontXTickLine(AxisElementStatusEnum value_) {
		if(getFrontXTickLine() == value_ && _frontXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontY display.
	 */
	final AxisElementStatusEnum getFrontYTickLine() {
		return (AxisElementStatusEnum) _frontYTickLine.getValue(); 
		
	}

	final void setFrontYTickLine(AxisElementStatusEnum value_) {
		if(getFrontYTickLine() == value_ && _frontYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontZ display.
	 */
	final AxisElementStatusEnum getFrontZTickLine() {
		return (AxisElementStatusEnum) _frontZTickLine.getValue(); 
		
	}

	final void setFrontZTickLine(AxisElementStatusEnum value_) {
		if(getFrontZTickLine() == value_ && _frontZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackX display.
	 */
	final AxisElementStatusEnum getBackXTickLine() {
		return (AxisElementStatusEnum) _backXTickLine.getValue(); 
		
	}

	final void setBackXTickLine(AxisElementStatusEnum value_) {
		if(getBackXTickLine() == value_ && _backXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackY display.
	 */
	final AxisElementStatusEnum getBackYTickLine() {
		return (AxisElementStatusEnum) _backYTickLine.getValue(); 
		
	}

	final void setBackYTickLine(AxisElementStatusEnum value_) {
		if(getBackYTickLine() == value_ && _backYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackZ display.
	 */
	final AxisElementStatusEnum getBackZTickLine() {
		return (AxisElementStatusEnum) _backZTickLine.getValue(); 
		
	}

	final void setBackZTickLine(AxisElementStatusEnum value_) {
		if(getBackZTickLine() == value_ && _backZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for TopX displays.
	 */
	final AxisElementStatusEnum getTopXScale() {
		// Read-only here: _topXScale has a getter but no setter in this class, so nothing below
		// changes it or sends an update for it.
		return (AxisElementStatusEnum) _topXScale.getValue(); 
		
	}

	
}
