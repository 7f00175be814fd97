package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;

/**
 * AxisBase represents the base functionality of all axes.
 * Axes do not implement any drawing methods, but delegate that to their
 * sub-components. This base class implements the shared code used across the
 * various axis subclasses.
 */

public abstract class AxisBase extends ComponentSceneNode
implements IContextDispatched, IAxisComponent
{
/**
 * The two end points of the axis, or null if they are not known.
 */
protected ArrayPointFloat3 _axisExtents;

/**
 * Several of these attributes also appear in the reset table of _resetProperty. They are reset by
 * their slot position there, not by name.
 */
protected AttributeEnum _textMode;
protected AttributeEnum	_billboardTextSizeMode;
protected AttributeEnum _justification;
protected AttributeEnum _scaleResolution;
protected AttributeEnum _axisDimension;
protected AttributeDataMap _colorMap;
protected AttributeEnum _colorMapValue;
protected AttributeEnum _axis;
protected AttributeEnum _axisScope;
protected AttributeBoolean _autoLayout;
/**
 * The minimum size in pixels of the font
 */
protected AttributeNumber _minimumFontSize;
/**
 * The maximum size in pixels of the font
 */
protected AttributeNumber _maximumFontSize;

/**
 * The values at which the first primary cross axis intersects a line drawn
 * parallel to a secondary axis.
 */
protected AttributeNumber _firstCross;
/**
 * Counterpart of _firstCross for the second primary cross axis.
 */
protected AttributeNumber _secondCross;

/**
 * The 3D locations on this axis at which the first and second primary cross axes
 * intersect this axis.
 */
 
protected AttributeObject _firstCrossPosition;
/**
 * Counterpart of _firstCrossPosition for the second cross axis; it holds either a point or a
 * single value, as its setter describes.
 */
protected AttributeObject _secondCrossPosition;

/**
 * Defines the units in which values are specified for the positions of the
 * primary cross axes.
 */
protected AttributeEnum _firstCrossPositionUnits;
protected AttributeEnum _secondCrossPositionUnits;

/**
 * The amount to be added to the position of the axis in the parallel direction.
 */
 
protected AttributeNumber _parallelCrossOffset;
/**
 * The amount to be added to the position of the axis in the perpendicular direction.
 */
protected AttributeNumber _perpendicularCrossOffset;
/**
 * Defines the units in which values of the offsets are specified.
 */
protected AttributeEnum _parallelCrossOffsetUnits;
protected AttributeEnum _perpendicularCrossOffsetUnits;

/**
 * Defines the modifier which is applied to the offset specified.
 */
protected AttributeEnum _parallelCrossOffsetModifier;
protected AttributeEnum _perpendicularCrossOffsetModifier;

/**
 * This property only has meaning for axes being drawn in 3D. It specifies
 * the plane in which the axis is located.
 */
protected AttributeEnum _plane;
protected AttributeEnum _orientation;
protected AttributeEnum _tickLinePlane;
/**
 * Properties of the axle element. Their setters describe them as applying to axes drawn in a 3D
 * scene.
 */
protected AttributeColor _axleColor;
protected AttributeEnum _axleColorStyle;
protected AttributeNumber _axleStyle;
protected AttributeNumber _axleWidth;
protected AttributeEnum _axleElement;

/**
 * Does nothing at this level.
 */
public synchronized void contextUpdate(Context c)
{
}

/**
 * How or whether this instance is drawn.
 * @return A non-null AxisEnum value
 */
 final public synchronized AxisEnum getAxis()
{
	return (AxisEnum) _axis.getValue();
}

/**
 * Specify how or whether this instance will be drawn. AxisEnum.X 
 * indicates that it will be drawn along the model's X axis, 
 * AxisEnum.Y indicates that it will be drawn along the model's Y axis, while 
 * AxisEnum.NONE indicates that it will not be drawn at all.
 * @param axis Must be one of the enumerated values of AxisEnum
 */
final public synchronized void setAxis(AxisEnum axis)
{
	// The store is skipped only when the value is unchanged and already set locally by the user.
	// An equal value that is still default or inherited is stored again, so it counts as set by
	// the user, and an update is sent. Enum values are compared by identity. The other guarded
	// setters follow this same pattern.
	if(getAxis() != axis || _axis.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axis.setValue(axis);
		sendUpdateNeeded();
	}
}

/**
 * The scope of this axis. The scope determines whether the axis is drawn
 * relative to the absolute scale, as in a local coordinate system, or relative
 * to the model's x,y, or z coordinate system.
 * @return A non-null AxisScopeEnum value
 */
final public synchronized AxisScopeEnum getAxisScope()
{
	return (AxisScopeEnum) _axisScope.getValue();
}

/**
 * Specifies the scope of this axis. Use AxisScopeEnum.ABSOLUTE to draw the 
 * axis relative to the absolute scale, as in a local coordinate system; 
 * use AxisScopeEnum.VISUALIZATION to draw the axis relative to the model's 
 * coordinate system.
 * @param axisScope Must be a non-null AxisScopeEnum object
 */
final public synchronized void setAxisScope(AxisScopeEnum axisScope)
{
	if(getAxisScope() != axisScope || _axisScope.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axisScope.setValue(axisScope);
		sendUpdateNeeded();
	}
}

/**
 * Determine if the axis's ticks and labels will be drawn using automatic
 * determination of step and string length, or whether labels are permitted
 * to overlap each other.
 * @return True if labels and ticks will be drawn using automatic layout
 */
final public synchronized boolean getAutoLayout()
{
	return _autoLayout.getValue();
}

/**
 * Specifies whether or not this axis's ticks and labels will be automatically
 * laid out or drawn according to the minimumStep property value and the
 * format strings of the ticks. Note that turning off AutoLayout can result in
 * ticks and tick labels that overlap though the resolution is still maintained.
 */
final public synchronized void setAutoLayout(boolean autoLayout)
{
	if(getAutoLayout() != autoLayout || _autoLayout.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_autoLayout.setValue(new Boolean(autoLayout));
		sendUpdateNeeded();
	}
}

/**
 * The color map which determines the color of this axis being drawn based
 * on its scalar position.
 * @return IDataMapSource interface or null if no color map is set for this axis
 */
final public synchronized IDataMapSource getColorMap()
{
	return (IDataMapSource) _colorMap.getValue();
}

/**
 * Specifies a color map which is used by the axis to determine the color of the
 * axis's line and labels. Based on the extents of this axis and the 
 * colorMapValue property, appropriate color values are computed from the data
 * map. If the axis is being drawn in a Scene, then the colors will actually be 
 * computed exactly once for each unique pass value.
 * @param colorMap an IDataMapSource object or null
 */
final public synchronized void setColorMap(IDataMapSource colorMap)
{
	// This setter has no equality check. Every call stores the value and sends an update, even
	// with the same map or null.
	_colorMap.setValue(colorMap);
	sendUpdateNeeded();
}

/**
 * The DataMap interface associated with the attribute object
 * @return a DataMap or null
 */
protected IDataMap _getColorMap()
{
	IDataMapSource dmapSource = (IDataMapSource) _colorMap.getValue();
	// A null source means no color map is set, and null is returned instead of a DataMap.
	if(dmapSource == null)
	{
		return null;	
	}
	return dmapSource.getDataMap();
}

/**
 * What the color map's units are controlled by.
 * @return A non-null AxisColorMapValueEnum value
 */
final AxisColorMapValueEnum _getColorMapValue()
{
	return (AxisColorMapValueEnum) _colorMapValue.getValue();
}

/**
 * Determines what the units of a color map would control in the labeling if
 * the labels are color coded. The possible values are AxisColorMapValueEnum.LABEL
 * which implies that a map like value->label will be used to color the labels, or
 * AxisColorMapValueEnum.PASS which implies that a map like pass->color will be
 * used. Note that colorMapValue has no relevance to the axis's linework which
 * always depends on the extents of the axis.
 * @param axisColorMapValue Must be AxisColorMapValueEnum.LABEL or AxisColorMapValueEnum.PASS
 */
final void _setColorMapValue(AxisColorMapValueEnum axisColorMapValue)
{
	if(_getColorMapValue() != axisColorMapValue || _colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_colorMapValue.setValue(axisColorMapValue);
		sendUpdateNeeded();
	}
}

/**
 * Specifies whether tick labels should be drawn as billboards or 
 * oriented in the 3D scene. 
 * @return A non-null TextModeEnum value
 */
final public synchronized TextModeEnum getTextMode()
{
	return (TextModeEnum) _textMode.getValue();
}

/**
 * Control how the text is presented. TextModeEnum.BILLBOARD means that the 
 * text will always face the camera.
 * @param textMode A non-null TextModeEnum
 */
final public synchronized void setTextMode(TextModeEnum textMode)
{
	if(getTextMode() != textMode || _textMode.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_textMode.setValue(textMode);
		sendUpdateNeeded();
	}
}

/**
 * The techniqe to use to size bilboard text
 * @return Non-null BillboardTextSizeModeEnum value
 */
final public synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
{
	return (BillboardTextSizeModeEnum) _billboardTextSizeMode.getValue();
}

/**
 * Set the techniqe to use to size bilboard text
 */
final public synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode)
{
	if(getBillboardTextSizeMode() != billboardTextSizeMode || _billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_billboardTextSizeMode.setValue(billboardTextSizeMode);
		sendUpdateNeeded();
	}	
}

/**
 * The value used to justify the axis against the extents of the scene, prior to
 * scaling by the tick end properties.
 * @return A non-null AxisJustificationEnum
 */
final public synchronized AxisJustificationEnum getJustification()
{
	return (AxisJustificationEnum) _justification.getValue();
}

/**
 * Selects whether the vertical axis is flush left or right against the extents
 * of the scene, prior to scaling by the tick end properties, or whether it is 
 * centered in X,Y in the scene's extents. Using AxisJustificationEnum.LEFT_FLUSH
 * will result in the vertical axis being drawn on the left side of the scene's
 * extents, and vice-versa for AxisJustificationEnum.RIGHT_FLUSH. Choosing
 * AxisJustificationEnum.CENTER will cause the vertical axis to be drawn
 * through the center of the scene.
 * @param justification Must be AxisJustificationEnum.LEFT_FLUSH, 
 * AxisJustificationEnum.CENTER, or AxisJustificationEnum.RIGHT_FLUSH
 */
final public synchronized void setJustification(AxisJustificationEnum justification)
{
	if(getJustification() != justification || _justification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_justification.setValue(justification);
		sendUpdateNeeded();
	}
}

/**
 * The scale resolution of this axis.
 * @return the AxisScaleResolutionEnum value of the property
 */
final public synchronized AxisScaleResolutionEnum getScaleResolution()
{
	return (AxisScaleResolutionEnum) _scaleResolution.getValue();
}

/**
 * Specifies the scale resolution of this axis.
 * @param scaleResolution An AxisScaleResolutionEnum value
 */
final public synchronized void setScaleResolution(
		AxisScaleResolutionEnum scaleResolution)
{
	if(getScaleResolution() != scaleResolution || _scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_scaleResolution.setValue(scaleResolution);
		sendUpdateNeeded();
	}
}

/**
 * The dimension of this axis, either AxisDimensionEnum.TWO_DIMENSIONAL
 * or AxisDimensionEnum.THREE_DIMENSIONAL or AxisDimensionEnum.AUTO_SELECT
 * The value returned by this method indicates what dimension this axis 
 * will be drawn in regardless of the actual dimension of the scene in which 
 * it is being drawn.
 * @return A non-null AxisDimensionEnum value
 */
final public synchronized AxisDimensionEnum getAxisDimension()
{
	return (AxisDimensionEnum) _axisDimension.getValue();
}

/**
 * Specify the dimension of the axis. The axis may appear to have two or three 
 * dimensions depending on how this property is set, and on the dimension of the 
 * scene in which the axis is being drawn. The axis can be drawn as two dimensional 
 * on a three dimensional plane, or three dimensional on a two dimensional plane. 
 * Passing AxisDimensionEnum.TWO_DIMENSIONAL is like having a foreground axis 
 * and is best suited to having text always face the camera. Using 
 * AxisDimensionEnum.THREE_DIMENSIONAL as an argument is like having a background 
 * axis in any dimensional scene. Using AxisDimensionEnum.AUTO_SELECT will 
 * cause the axis dimension to match the dimension of its parent scene.
 * @param axisDimension Must be TWO_DIMENSIONAL or THREE_DIMENSIONAL or 
 * AUTO_SELECT
 */
final public synchronized void setAxisDimension(
		AxisDimensionEnum axisDimension)
{
	if(getAxisDimension() != axisDimension || _axisDimension.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axisDimension.setValue(axisDimension);
		sendUpdateNeeded();
	}
}

/**
 * The minimum size of the font in pixels. Used in conjunction with the
 * specified extents of the axis, this value limits the size decrease of labels 
 * against their specified size. This is typically used when there is a fixed
 * amount of space on a panel and we don't want items to get too small and 
 * unreadable but we also don't want items to overlap each other.
 * @return A positive non-zero value or Double.NaN
 */
final public synchronized double getMinimumFontSize()
{
	// An unset value is reported as NaN rather than null. NaN compares unequal to everything, so
	// callers must test it with Double.isNaN.
	if(_minimumFontSize.getValue() != null)
	{
		return _minimumFontSize.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Determines the minimum size that labels on this axis (if any) may be scaled
 * to in pixels. Note that if extents are in normalized scale, pixel sizes make
 * no sense. If no labels exist or if extents are on an absolute scale, this 
 * setting has no affect.
 * @param minimumFontSize Must be a positive non-zero value
 */
public final synchronized void setMinimumFontSize(double minimumFontSize)
{
	// While the attribute is unset the getter returns NaN and the comparison is true, so the first
	// call always stores. A NaN argument is never skipped either, because NaN != NaN.
	if(getMinimumFontSize() != minimumFontSize || _minimumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_minimumFontSize.setValue(new Double(minimumFontSize));
		sendUpdateNeeded();
	}
}

/**
 * The maximum size of the font in pixels. Used in conjunction with the
 * specified extents of the axis, this value limits the size increase of labels 
 * against their specified size. This is typically used when there are not a
 * lot of points but still a fixed amount of space on a panel.
 * @return A positive non-zero value or Double.NaN
 */
final public synchronized double getMaximumFontSize()
{
	if(_maximumFontSize.getValue() != null)
	{
		return _maximumFontSize.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Determines the maximum size that labels on this axis (if any) may be scaled
 * to in pixels. Note that if extents are in normalized scale, pixel sizes make
 * no sense. If no labels exist or if extents are on an absolute scale, this 
 * setting has no affect.
 */
public final synchronized void setMaximumFontSize(double maximumFontSize)
{
	// Same rule as setMinimumFontSize: while unset, or when NaN is passed, the value is always
	// stored and an update is sent.
	if(getMaximumFontSize() != maximumFontSize || _maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_maximumFontSize.setValue(new Double(maximumFontSize));
		sendUpdateNeeded();
	}
}

/**
 * Get a copy of the the extents of the axis
 * @return A copy of the extents, or null if the extents are not set
 */
final protected ArrayPointFloat3 _getExtents()
{
	if(_axisExtents == null)
	{
		return null;	
	}
	// Only indices 0 and 1 are read, so _axisExtents must hold at least two points. The caller
	// gets a new two-element array built from new PointFloat3 objects rather than the stored array
	// itself.
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
	// Copy the data so that we can't screw our own values inadvertently
	points.setValue(0, new PointFloat3(_axisExtents.getValue(0)));
	points.setValue(1, new PointFloat3(_axisExtents.getValue(1)));
	return points;
}

/**
 * Returns the value of the primary  cross axis at which it is drawn
 * perpendicular to this axis. For example, by default, the Y axis is located 
 * at the X origin, such that X = 0 along the Y axis. By setting this property, 
 * the Y axis would be located at X = firstCross.
 * @return a double, or Double.NaN if the value is not set
 */
protected double _getFirstCross()
{
	if(_firstCross.getValue() != null)
	{
		return _firstCross.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * The locations on this axis at which the cross axis intersect this axis.
 * @return The position object, or null if none is set
 */
final Object getFirstCrossPosition()
{
	return _firstCrossPosition.getValue();
}

/**
 * For AxisType.Y and AxisTYpe.PolarCoordinate axes, CrossPosition is the position along the axis 
 * at which the cross axis intersects this axis. For example, if you wanted to 
 * draw an Radial axis that intersects the source axis at an angle of 30 degrees 
 * then you would set that value here.
 * For AxisType.RadialCoordinate axes, CrossPosition is the angle around the polar axis at which
 * the radial axis will originate.
 * @param point An XYZ point if this is a primary cross axis or a single floating
 * point value if it is a secondary cross axes.
 */
final void setFirstCrossPosition(Object point)
{
	// A null point clears the attribute back to UNSET. If it was already UNSET, the clear is
	// repeated but no update is sent; from any other state the clear is followed by an update.
	if(point == null)
	{
		if(_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_firstCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
			return;
		}
		else
		{
			_firstCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
		}
	}
	else
	{
		// This is an identity comparison. An equal but distinct point object counts as a change,
		// is stored and is followed by an update. Only the very same object, already set by the
		// user, is skipped.
		if(getFirstCrossPosition() != point || _firstCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
		{
			_firstCrossPosition.setValue(point);
		}
		else // if throttled
		{
			return;
		}
	}
	// Reached only after clearing a value that was not UNSET, or after storing a non-null point.
	sendUpdateNeeded();
}

/**
 * The locations on this axis at which the cross axis intersect this axis.
 * @return The position object, or null if none is set
 */
final Object getSecondCrossPosition()
{
	return _secondCrossPosition.getValue();
}

/**
 * For AxisType.Y and AxisTYpe.PolarCoordinate axes, CrossPosition is the position along the axis 
 * at which the cross axis intersects this axis. For example, if you wanted to 
 * draw an Radial axis that intersects the source axis at an angle of 30 degrees 
 * then you would set that value here.
 * For AxisType.RadialCoordinate axes, CrossPosition is the angle around the polar axis at which
 * the radial axis will originate.
 * @param point An XYZ point if this is a primary cross axis or a single floating
 * point value if it is a secondary cross axes.
 */
final void setSecondCrossPosition(Object point)
{
	// Same rules as setFirstCrossPosition: null clears to UNSET and sends an update only if the
	// attribute was not already UNSET.
	if(point == null)
	{
		if(_secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_secondCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
			return;
		}
		else
		{
			_secondCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
		}
	}
	else
	{
		// Compared by reference, so a distinct but equal object always counts as a change.
		if(getSecondCrossPosition() != point || _secondCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
		{
			_secondCrossPosition.setValue(point);
		}
		else // if throttled
		{
			return;
		}
	}
	sendUpdateNeeded();
}



/**
 * Returns the value that indicates the units in which the value of FirstCrossPosition
 * is specified.
 * @return A non-null AxisCoordinateUnitsEnum value
 */
final AxisCoordinateUnitsEnum getFirstCrossPositionUnits()
{
	return (AxisCoordinateUnitsEnum)_firstCrossPositionUnits.getValue();
}

/**
 * Indicates the coordinate units in which FirstCrossPosition is specified.
 */
final void setFirstCrossPositionUnits(AxisCoordinateUnitsEnum units)
{
	if(getFirstCrossPositionUnits() != units || _firstCrossPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_firstCrossPositionUnits.setValue(units);
		sendUpdateNeeded();
	}
}

/**
 * Returns the value that indicates the units in which the value of SecondCrossPosition
 * is specified.
 * @return A non-null AxisCoordinateUnitsEnum value
 */
final AxisCoordinateUnitsEnum getSecondCrossPositionUnits()
{
	return (AxisCoordinateUnitsEnum)_secondCrossPositionUnits.getValue();
}

/**
 * Indicates the coordinate units in which SecondCrossPosition is specified.
 */
final void setSecondCrossPositionUnits(AxisCoordinateUnitsEnum units)
{
	if(getSecondCrossPositionUnits() != units || _secondCrossPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_secondCrossPositionUnits.setValue(units);
		sendUpdateNeeded();
	}
}

/**
 * The offset in axis scale in units to apply to the position of this axis
 * parallel to itself.
 * @return double, or Double.NaN if the value is not set
 */
final double getParallelCrossOffset()
{
	if(_parallelCrossOffset.getValue() != null)
	{
		return _parallelCrossOffset.getValue().doubleValue();
	}
	return Double.NaN;
}
    
/**
 * The offset in axis scale in units to apply to the position of this axis
 * parallel to itself. This value will add to a positive direction in the
 * direction of the axis, for example, if the XAxis is located at Y = 0, 
 * passing +3 will cause it to appear at Y = 3 in FullScope; passing 3 when
 * the scope is AxisScopeEnum.ABSOLUTE will depend on the orientation of the
 * axis. For example, if the RAxis is at position 0, and 3 is passed, then
 * the axis value of the parallel offset is -3 along a Radius line.
 * @param offset A double value specified in the same units as the axis
 * and relative to the axis's scope
 */
final void setParallelCrossOffset(double offset)
{
	// An unset offset reads back as NaN, so the first call always stores; a NaN argument is never
	// skipped, since NaN equals nothing.
	if(getParallelCrossOffset() != offset || _parallelCrossOffset.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffset.setValue(new Double(offset));
		sendUpdateNeeded();
	}
}

/**
 * The offset in axis scale in units to apply to the position of this axis's
 * cross axis, that is the target of FirstCrossPosition or SecondCrossPosition
 * @return double, or Double.NaN if the value is not set
 */
final double getPerpendicularCrossOffset()
{
	if(_perpendicularCrossOffset.getValue() != null)
	{
		return _perpendicularCrossOffset.getValue().doubleValue();
	}
	return Double.NaN;
}
    
/**
 * The offset in axis scale in units to apply to the position of this axis's
 * cross axis, that is the target of FirstCrossPosition or SecondCrossPosition.
 * This value will add to a positive direction in the direction of the cross
 * axis, for example, if the XAxis is located at Y = 0, passing +3 will cause 
 * it to appear at Y = 3 in FullScope; passing 3 when the scope is 
 * AxisScopeEnum.ABSOLUTE will depend on the orientation of the
 * axis. For example, if the RAxis is at position 0, and 3 is passed, then
 * the axis value of the parallel offset is -3 along a Radius line.
 * @param offset A double value specified in the same units as the axis
 * and relative to the axis's scope
 */
final void setPerpendicularCrossOffset(double offset)
{
	// Same NaN rule as setParallelCrossOffset: while unset, or when NaN is passed, the value is
	// always stored.
	if(getPerpendicularCrossOffset() != offset || _perpendicularCrossOffset.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffset.setValue(new Double(offset));
		sendUpdateNeeded();
	}
}

final AxisOffsetUnitsEnum getParallelCrossOffsetUnits()
{
	return (AxisOffsetUnitsEnum) _parallelCrossOffsetUnits.getValue();
}

final void setParallelCrossOffsetUnits(AxisOffsetUnitsEnum units)
{
	// A non-null argument already satisfies the static type, so only null fails instanceof. It is
	// rejected with IllegalArgumentException before any comparison.
	if(!(units instanceof AxisOffsetUnitsEnum))
	{
		throw new IllegalArgumentException("Invalid parallel cross offset units specified as argument");	
	}
	if(getParallelCrossOffsetUnits() != units || _parallelCrossOffsetUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffsetUnits.setValue(units);
		sendUpdateNeeded();
	}
}

final AxisOffsetUnitsEnum getPerpendicularCrossOffsetUnits()
{
	return (AxisOffsetUnitsEnum) _perpendicularCrossOffsetUnits.getValue();
}

final void setPerpendicularCrossOffsetUnits(AxisOffsetUnitsEnum units)
{
	// As in setParallelCrossOffsetUnits, only a null argument is rejected here.
	if(!(units instanceof AxisOffsetUnitsEnum))
	{
		throw new IllegalArgumentException("Invalid perpendicular cross offset units specified as argument");	
	}
	if(getPerpendicularCrossOffsetUnits() != units || _perpendicularCrossOffsetUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffsetUnits.setValue(units);
		sendUpdateNeeded();
	}
}

final AxisOffsetModifierEnum getParallelCrossOffsetModifier()
{
	return (AxisOffsetModifierEnum) _parallelCrossOffsetModifier.getValue();
}

/**
  * Determines how an axis placed on the opposite side of another axis,
  * and offset by some amount parallel to the parent axis, will "locate
  * itself."
  */
final void setParallelCrossOffsetModifier(AxisOffsetModifierEnum offsetModifier)
{
	// Only a null modifier fails this test and throws.
	if(!(offsetModifier instanceof AxisOffsetModifierEnum))
	{
		throw new IllegalArgumentException("Invalid parallel cross offset modifier specified as argument");	
	}
	if(getParallelCrossOffsetModifier() != offsetModifier || _parallelCrossOffsetModifier.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffsetModifier.setValue(offsetModifier);
		sendUpdateNeeded();
	}
}

final AxisOffsetModifierEnum getPerpendicularCrossOffsetModifier()
{
	return (AxisOffsetModifierEnum) _perpendicularCrossOffsetModifier.getValue();
}

/**
 * Determines how an axis placed in a cross position to another axis, and offset
 * by some amount perpendicular to the parent axis, will "locate
 * itself." For example, by default, the Y axis is located at X = 0 along the
 * origin, that is, it is located at parent.getFirstCross(). If its
 * _perpendicularCrossOffset property is set to 1.0, the Y axis will be
 * drawn at X = 1 when its _perpendicularCrossOffset property is 
 * AxisOffsetModifier.ADD, but when its _perpendicularCrossOffset property is 
 * AxisOffsetModifier.SUBTRACT, then the Y axis will be drawn at X = -1.
 */
final void setPerpendicularCrossOffsetModifier(AxisOffsetModifierEnum offsetModifier)
{
	// Only a null modifier fails this test and throws.
	if(!(offsetModifier instanceof AxisOffsetModifierEnum))
	{
		throw new IllegalArgumentException("Invalid perpendicular cross offset modifier specified as argument");	
	}
	if(getPerpendicularCrossOffsetModifier() != offsetModifier || _perpendicularCrossOffsetModifier.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffsetModifier.setValue(offsetModifier);
		sendUpdateNeeded();
	}
}

/**
 * Resets the supplied property's value to its original value.
 * @param prop  An enumerated value specifying the property to reset.
 */
final void _resetProperty(AxisPropertyEnum prop)
{
	// Only null fails this test. It is rejected here before prop.getValue() below would be called
	// on it.
	if(!(prop instanceof AxisPropertyEnum))
	{
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");	
	}
	
	// i and j bound an inclusive range of enum values. ALL spans AXIS_DIMENSION through
	// MAXIMUM_FONT_SIZE; any other value resets just itself, so i == j.
	int i = (prop == AxisPropertyEnum.ALL) ?
		AxisPropertyEnum.AXIS_DIMENSION.getValue():
		prop.getValue();

	int j = (prop == AxisPropertyEnum.ALL) ?
		AxisPropertyEnum.MAXIMUM_FONT_SIZE.getValue() :
		prop.getValue();
	
	// Enum values are turned into array slots by subtracting AXIS_DIMENSION's value. The values
	// from AXIS_DIMENSION to MAXIMUM_FONT_SIZE must therefore be consecutive and in the same order
	// as the array below. For example, a value of min + 5 selects _minimumFontSize. A value
	// outside that range indexes outside the array and throws ArrayIndexOutOfBoundsException.
	int min = AxisPropertyEnum.AXIS_DIMENSION.getValue();
	boolean changed = false;
	// Order matters: slot k must be the attribute whose enum value is AXIS_DIMENSION's value plus
	// k. A property added to the enum needs its attribute added here at the matching position.
	IAttribute[] attributes = { 	_axisDimension,
									_axisScope,
									_justification,
									_scaleResolution,
									_textMode,
									_minimumFontSize,
									_colorMapValue,
									_orientation,
									_autoLayout,
									_billboardTextSizeMode,
									_maximumFontSize
								};
	for( ; i <= j; ++i)
	{
		// The source mode is read before resetValue, so it reflects the state prior to the reset.
		// Attributes not set by the user are still reset, but they do not trigger an update on
		// their own.
		changed |= (attributes[i - min].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		attributes[i-min].resetValue();
	}
	// At most one update is sent for the whole range, and none if nothing in it had been set by
	// the user.
	if(changed)
	{
		sendUpdateNeeded();
	}
}

/**
 * Resets the supplied cross property's value to its original value.
 * @param prop  An enumerated value specifying the property to reset.
 */
final void resetProperty(AxisCrossPropertyEnum prop)
{
	// Slot k is addressed as the enum value minus FIRST_POSITION's value, so this order must
	// follow AxisCrossPropertyEnum's values from FIRST_POSITION upward. With ten entries,
	// FIRST_POSITION through PERPENDICULAR_OFFSET_MODIFIER may span at most ten consecutive values
	// for ALL to stay in bounds.
	IAttribute[] attributes = {	_firstCross,
								_secondCross,
								_firstCrossPosition,
								_secondCrossPosition,
								_parallelCrossOffset,
								_perpendicularCrossOffset,
								_parallelCrossOffsetUnits,
								_perpendicularCrossOffsetUnits,
								_parallelCrossOffsetModifier,
								_perpendicularCrossOffsetModifier
							};

	// Checked after the array is built but before any attribute is touched. A non-null argument
	// always passes, so only null is rejected here.
	if(!(prop instanceof AxisCrossPropertyEnum))
	{
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");	
	}
	
	// ALL covers FIRST_POSITION through PERPENDICULAR_OFFSET_MODIFIER inclusive; any other value
	// resets a single slot.
	int i = (prop == AxisCrossPropertyEnum.ALL) ?
		 AxisCrossPropertyEnum.FIRST_POSITION.getValue():
		 prop.getValue();

	int j = (prop == AxisCrossPropertyEnum.ALL) ?
		 AxisCrossPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue():
		 prop.getValue();

	int min = AxisCrossPropertyEnum.FIRST_POSITION.getValue();
	boolean changed = false;
	// As in _resetProperty, the mode is read before each reset, and at most one update is sent
	// after the loop.
	for( ; i <= j; ++i)
	{
		changed |= (attributes[i - min].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		attributes[i - min].resetValue();
	}
	if(changed)
	{
		sendUpdateNeeded();
	}
}

/**
 * Not only does this property determine the plane of a three dimensional axis,
 * it is also used to automatically pick the plane in which to draw ticks
 * and labels. For example, the XAxis must be in YZ, XZ or XY.
 * Labels will automatically face the camera if in plane XZ.
 * @return A non-null Axis3DPlaneEnum object
 */
final public synchronized Axis3DPlaneEnum getPlane()
{
	return (Axis3DPlaneEnum) _plane.getValue();
}

/**
 * Specifies the plane where this three dimensional axis should be drawn. 
 * This property does not effect two dimensional axes, and must be compatible
 * with other properties of the axis. For example, the XAxis must be in 
 * planes Axis3d_YZ, Axis3D_XZ, or Axis3D_XY. The ZAxis must be in
 * either Axis3D_XZ or Axis3D_YZ.
 * @param plane Must be Axis3D_YZ, Axis3D_XZ, or Axis3D_XY.
 */
final public synchronized void setPlane(Axis3DPlaneEnum plane)
{
	if(getPlane() != plane || _plane.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_plane.setValue(plane);
		sendUpdateNeeded();
	}
}

/**
 * This property affects only 3D axes. It controls the line and polygon work
 * drawn on the axle element of the axis. This property specifies whether the
 * plane of the axis's line and polygon work should always orient itself on 
 * the up and xy , xz, or yz axis. This allows you to always draw an axis 
 * in the same orientation, irrespective of the actual orientation of the 
 * scene. This is particularly useful in cases where an indicator in a view 
 * is always intended to point in a particular compass direction, and it 
 * would be confusing if, for example, the indicator changed from east to north.
 * @return A non-null Axis3DPlaneEnum object
 */
final public synchronized Axis3DPlaneEnum getTickLinePlane()
{
	return (Axis3DPlaneEnum) _tickLinePlane.getValue();
}

/**
 * This property affects only 3D axes. It is used to set the line and polygon work
 * drawn on the axle element of the axis to one of the axis aligned planes. 
 * It allows you to always draw an axis 
 * in the same orientation, irrespective of the actual orientation of the 
 * scene. This is particularly useful in cases where an indicator in a view 
 * is always intended to point in a particular compass direction, and it 
 * would be confusing if, for example, the indicator changed from east to north.
 * AXIS_XZ means that whenever the axis is used, it will be drawn along the x and z axes.
 * @param ticklinePlane A value between AXIS_DEFAULT and AXIS_XY
 */
final public synchronized void setTickLinePlane(Axis3DPlaneEnum ticklinePlane)
{
	if(getTickLinePlane() != ticklinePlane || _tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_tickLinePlane.setValue(ticklinePlane);
		sendUpdateNeeded();
	}
}

/**
 * The orientation of this axis. If this is a three dimensional axis drawn in 
 * a three dimensional scene, this property can be used to modify where the 
 * labels will be placed with respect to the scene. This property also 
 * specifies the direction in which ticks will be drawn for an x,y and z axis
 * if they are being drawn in a plane parallel to the direction of the tick's
 * length. For example, if the YAxis orientation is POSITIVE, we know
 * that the XAxis was drawn in plane Axis3D_YZ and that the ticks are being
 * drawn in a positive Z direction from the axis.
 * @return A non-null Axis3DOrientationEnum value
 */
final public synchronized Axis3DOrientationEnum getOrientation()
{
	return (Axis3DOrientationEnum) _orientation.getValue();
}

/**
 * Specifies how the axis and ticks will be oriented.
 * @param orientation Must be Axis3D_NEGATIVE or Axis3D_POSITIVE
 */
final public synchronized void setOrientation(Axis3DOrientationEnum orientation)
{
	if(getOrientation() != orientation || _orientation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_orientation.setValue(orientation);
		sendUpdateNeeded();
	}
}

final Color getAxleColor()
{
	return (Color) _axleColor.getValue();
}

/**
 * Control the color of the axle element of an axis drawn in a 3D scene.
 * Curve like axles are drawn using this color
 * @param color A Color object or null
 */
final void setAxleColor(Color color)
{
	Color axleColor = getAxleColor();
	// A null current color always stores and sends an update, even when null is passed again.
	// Passing null while a color is set also stores, since equals(null) is false. Only a color
	// equal to the current one that the user has already set is skipped.
	if(axleColor == null || !axleColor.equals(color) || _axleColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleColor.setValue(color);
		sendUpdateNeeded();
	}
}

final AxisColorStyleEnum getAxleColorStyle()
{
	return (AxisColorStyleEnum) _axleColorStyle.getValue();
}

/**
 * Control the how the color of the axle element of an axis is applied in a 3D scene.
 * @param colorStyle Must be a non-null AxisColorStyleEnum object.
 */
final void setAxleColorStyle(AxisColorStyleEnum colorStyle)
{
	if(getAxleColorStyle() != colorStyle || _axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleColorStyle.setValue(colorStyle);
		sendUpdateNeeded();
	}
}

final int getAxleStyle()
{
	// Requires _axleStyle to hold a value. Unlike getAxleWidth there is no NaN-style fallback, so
	// a null value would throw NullPointerException on intValue.
	return _axleStyle.getValue().intValue();
}

/**
 * Control the line style used to draw the axle element of an axis drawn 
 * in a 3D scene.
 * @param lineStyle must be one of the _TYPE constants in ILine
 */
 final void setAxleStyle(int lineStyle)
{
	if(getAxleStyle() != lineStyle || _axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleStyle.setValue(new Integer(lineStyle));
		sendUpdateNeeded();
	}
}

/**
 * returns the width of the axle element of an axis drawn in a 3D scene
 * @return Returns a double, or Double.NaN if the value is not set
 */
final double getAxleWidth()
{
	if(_axleWidth.getValue() != null)
	{
		return _axleWidth.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Control the line width of the axle element of an axis drawn in
 * a 3D scene.
 * @param lineWidth double [0..MAXDOUBLE]
 */
 final void setAxleWidth(double lineWidth)
{
	// An unset width reads back as NaN, so the first call always stores; a NaN argument is never
	// skipped.
	if(getAxleWidth() != lineWidth || _axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleWidth.setValue(new Double(lineWidth));
		sendUpdateNeeded();
	}
}

/**
 * Control whether to include the axle element draw in a 3D scene.
 * @return The AxisElementStatusEnum value of the axle element
 */
final AxisElementStatusEnum getAxleElement()
{
	return (AxisElementStatusEnum) _axleElement.getValue();
}

/**
 * Control whether to include the axle element draw in a 3D scene.
 */
final void setAxleElement(AxisElementStatusEnum axleElement)
{
	if(getAxleElement() != axleElement || _axleElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleElement.setValue(axleElement);
		sendUpdateNeeded();
	}
}
}
