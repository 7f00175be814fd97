package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;

//=======================================================================================================================
public abstract class DiscreteAxisBase extends AxisBase {
	//===================================================================================================================
	// Offsets and gaps from the axle, used during layout
	protected double _xMinOffset;
	protected double _xMaxOffset;
	protected double _yMinOffset;
	protected double _yMaxOffset;
	protected double _xMinGap;
	protected double _xMaxGap;
	protected double _yMinGap;
	protected double _yMaxGap;

	//===================================================================================================================
	protected final void translateMinorTickMarkAttributes()
	{
		IDataMap		map	= null;

		// Determine minimum and maximum offsets for minor tick marks and minor tick lines
		// The offsets are distances from the axle in the workbox coordinate system perpendicular to the axle direction.
		// Retrieve the actual minor tick mark length value.
		if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			// An unset length defaults to half the major actual length and stays UNSET, so it
			// keeps tracking later major changes. The value is already in workbox units, so no
			// conversion is needed.
			_minorTickMarkLength.setValue(new Double(.5 * _majorTickMarkActualLength), AttributeSourceModeEnum.UNSET);
			_minorTickMarkActualLength = _minorTickMarkLength.getValue().doubleValue();
		}
		else  {
			_minorTickMarkActualLength = convertToWorkboxUnits(_minorTickMarkLength.getValue().doubleValue(),
					(DimensionUnitsEnum) _minorTickMarkLengthUnits.getValue());
		}

		if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkWidth.setValue(new Double(.5 * _majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		// This runs after the mark-width default so that an unset line width copies the final mark
		// width.
		if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineWidth.setValue(new Double(_minorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		// The clearance default depends on the actual length computed above. For example, a length
		// of 0.1 gives 0.025.
		if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkClearance.setValue(new Double(.25 * _minorTickMarkActualLength), AttributeSourceModeEnum.UNSET);

		map	= _getColorMap();

		// Because && binds tighter than ||, the color scale counts only when a color map exists;
		// either included element alone is enough.
		if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
			|| _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
			|| _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null) {
			if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED) {
				// Minor spacing divides the gap between the first two major ticks into frequency+1
				// parts. For example, ticks at 0 and 10 with frequency 4 give a step of 2. With
				// fewer than two ticks, half the axle span is used instead.
				if (_majorTickMarkDataCount > 1)
					_minorTickMarkStep	= Math.abs(_majorTickMarkData[1].getValue() - _majorTickMarkData[0].getValue())/
											(_minorTickMarkFrequency.getValue().intValue() + 1);
				else
					_minorTickMarkStep	= .5 * Math.abs(_axleEnd - _axleStart)/(_minorTickMarkFrequency.getValue().intValue() + 1);
				_minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
			}
			else
				_minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);
			if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
				if (_direction.getValue() == AxisDirectionEnum.X) {
					if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
						// Min and max only ever widen the extents that other elements have already
						// accumulated. On an X axis, RIGHT extends toward negative y and LEFT
						// toward positive y; centered marks split the length and the clearance
						// evenly.
						_yMinOffset	= Math.min(-_minorTickMarkActualLength, _yMinOffset);
						_yMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _yMinGap);
					}

					else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
						_yMaxOffset	= Math.max(_minorTickMarkActualLength, _yMaxOffset);
						_yMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue(), _yMaxGap);
					}
					else {
						_yMinOffset	= Math.min(-_minorTickMarkActualLength/2, _yMinOffset);
						_yMaxOffset	= Math.max(_minorTickMarkActualLength/2, _yMaxOffset);
						_yMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue()/2, _yMinGap);
						_yMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue()/2, _yMaxGap);
					}
				}
				else {
					if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
						_xMaxOffset	= Math.max(_minorTickMarkActualLength, _xMaxOffset);
						_xMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue(), _xMaxGap);
					}
					else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
						_xMinOffset	= Math.min(-_minorTickMarkActualLength, _xMinOffset);
						_xMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _xMinGap);
					}
					else {
						_xMinOffset	= Math.min(-_minorTickMarkActualLength/2, _xMinOffset);
						_xMaxOffset	= Math.max(_minorTickMarkActualLength/2, _xMaxOffset);
						_xMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue()/2, _xMinGap);
						_xMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue()/2, _xMaxGap);
					}
				}
			}
			_minorTickMarkSpecified	= true;
		}
	}

}
