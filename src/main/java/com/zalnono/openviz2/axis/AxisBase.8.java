package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
	protected AxisCoordinateEnum _coordinate;





	//Axis tick mark placement

	protected double _inputAngle;

	protected double _outputAngle;

	protected double _a1;

	protected double _a2;

	protected double _b1;

	protected double _b2;

	protected double _c1;

	protected double _c2;

	protected double _d1;

	protected double _d2;

	protected double _e1;

	protected double _e2;

	protected double _f1;

	protected double _f2;

	protected boolean _inputMatrixSpecified;

	protected boolean _outputMatrixSpecified;

	protected int _xPlane;

	protected int _yPlane;

	protected int _zPlane;

	protected int _xTickLinePlane;

	protected int _yTickLinePlane;

	protected int _zTickLinePlane;

	protected int _wall;

	protected int _tickLineWall;

	protected double _xStart;

	protected double _xEnd;

	protected double _yStart;

	protected double _yEnd;

	protected double _transformedXEnd;





	//Axis elements

	protected boolean _axleSpecified;

	protected boolean _majorTickMarkSpecified;

	protected AttributeEnum _majorTickMarkBaseLayout;

	protected AttributeEnum _majorTickMarkStepOption;

	protected MajorTickMarkData[] _majorTickMarkData;

	protected int _majorTickMarkDataCount;

	protected double _majorTickMarkActualLength;

	protected boolean _minorTickMarkSpecified;

	protected AttributeEnum _minorTickMarkStepLayout;

	protected boolean _labelSpecified;

	protected LabelUnitTextData[] _labelData;

	protected int _labelDataCount;

	protected boolean _unitSpecified;

	protected LabelUnitTextData[] _unitData;

	protected int _unitDataCount;

	protected boolean _textSpecified;

	protected LabelUnitTextData[] _textData;

	protected int _textDataCount;

	protected boolean _majorTickLineSpecified;

	protected boolean _minorTickLineSpecified;




	//Axis style

	protected AttributeEnum _axleColorStyle;

	protected AttributeEnum _majorTickMarkJustification;

	protected AttributeNumber _majorTickMarkWidth;

	protected AttributeEnum _majorTickMarkElement;

	protected AttributeEnum _minorTickMarkElement;

	protected AttributeEnum _labelElement;

	protected AttributeEnum _unitElement;

	protected AttributeEnum _textElement;

	protected AttributeNumber _majorTickLineWidth;

	protected AttributeEnum _majorTickLineElement;

	protected AttributeEnum _minorTickLineElement;





	protected final void constructElements() {
		// Must run first: it rejects a missing axle and sets _outputAngle, which the label, unit
		// and text angles below depend on.
		constructAxle();

		IDataMap colorMap = _getColorMap();

		// Major tick marks
		if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null) {
			// NUMBER and STEP style minor layouts are placed relative to major ticks, so every
			// case that builds major ticks needs an axle.
			if (_axleSpecified == false && (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))) {
				throwAxisException(2);
			}
			constructMajorTickMarks();
		}

		// Minor tick marks
		if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null) {
			if (_majorTickMarkSpecified == false && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
				throwAxisException(2);
			}
			if (_minorTickMarkSpecified == false) {
				throwAxisException(3);
			}
			else {
				// Step-based minor layouts cannot be combined with a major step option of NUMBER.
				if ( (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) && _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
					throwAxisException(4);
				}
				// AXIS_VALUE and X_VALUE minor layouts do not go through constructMinorTickMarks.
				if (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.X_VALUE) {
				}
				else {
					constructMinorTickMarks();
				}
			}
		}

		// Labels
		if (_labelElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_labelSpecified == false)
				throwAxisException(5);
		// Angles are set for all stored labels even when the label element is not included. Only
		// the first _labelDataCount entries are used, so this is the count of valid entries.
		if (_labelData != null)
			for (int i = 0; i < _labelDataCount; i++)
				_labelData[i].setAngle(_labelData[i].getRelativeAngle() + _outputAngle);

		// Units
		if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_unitSpecified == false)
				throwAxisException(6);
		if (_unitData != null)
			for (int i = 0; i < _unitDataCount; i++)
				_unitData[i].setAngle(_unitData[i].getRelativeAngle() + _outputAngle);

		// Text
		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_textSpecified == false)
				throwAxisException(7);
		if (_textData != null)
			for (int i = 0; i < _textDataCount; i++)
				_textData[i].setAngle(_textData[i].getRelativeAngle() + _outputAngle);

		// Major tick line
		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_majorTickLineSpecified == false)
				throwAxisException(8);

		// Minor tick line
		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_minorTickLineSpecified == false)
				throwAxisException(9);
	}

	protected final void constructAxle() {
		//Axle
		if (_axleSpecified == false)
			throwAxisException(1);

		double deltaX = _xEnd - _xStart;
		double deltaY = _yEnd - _yStart;
		_transformedXEnd = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		// Axle angle in degrees, normalised to [0, 360). Example: start (1,1), end (4,5) gives
		// delta (3,4), length 5 and about 53.13 degrees; an end straight below the start gives
		// -90, stored as 270.
		_outputAngle = Math.atan2(deltaY, deltaX) * 180.0 / Math.PI;
		if (_outputAngle < 0.0)
			_outputAngle += 360.0;

		_inputAngle = -_outputAngle;

		double angle = Common.degreesToRadians(_inputAngle);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		_a1 = cos;
		_a2 = sin;
		_b1 = -sin;
		_b2 = cos;
		// Input matrix rotates by the negative axle angle about the start point, so the start maps
		// to the origin and the end to (_transformedXEnd, 0). Maps x' = a1*x + b1*y + c1, y' =
		// a2*x + b2*y + c2.
		_c1 = cos * (-_xStart) + sin * (_yStart);
		_c2 = sin * (-_xStart) + cos * (-_yStart);
		_inputMatrixSpecified = true;

		angle = Common.degreesToRadians(_outputAngle);
		cos = Math.cos(angle);
		sin = Math.sin(angle);
		_d1 = cos;
		_d2 = sin;
		_e1 = -sin;
		_e2 = cos;
		// Output matrix is the inverse of the input one: rotate by _outputAngle, then translate
		// back by the start point.
		_f1 = _xStart;
		_f2 = _yStart;
		_outputMatrixSpecified = true;

		// Wall index comes from the z plane: |z|-1 when |x| < |y|, otherwise |z|+2. Tick lines
		// follow the same rule with their own planes.
		if (Math.abs(_xPlane) < Math.abs(_yPlane))
			_wall = Math.abs(_zPlane) - 1;
		else
			_wall = Math.abs(_zPlane) + 2;

		if (Math.abs(_xTickLinePlane) < Math.abs(_yTickLinePlane))
			_tickLineWall = Math.abs(_zTickLinePlane) - 1;
		else
			_tickLineWall = Math.abs(_zTickLinePlane) + 2;
	}

	protected void constructMajorTickMarks() {
		// A NUMBER step option cannot be combined with any limit- or reference-based base layout.
		if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)) {
			throwAxisException(10);
		}

		if (_coordinate == AxisCoordinateEnum.CURRENCY)
			createMajorTickMarkCurrencyValues();
		else
			createMajorTickMarkValues();


		// Every major tick takes the shared mark and line widths and is reset to full length
		// before layout.
		for (int i = 0; i < _majorTickMarkDataCount; i++) {
			_majorTickMarkData[i].setTickMarkWidth(_majorTickMarkWidth.getValue().doubleValue());
			_majorTickMarkData[i].setTickLineWidth(_majorTickLineWidth.getValue().doubleValue());
			_majorTickMarkData[i].setShortened(false);
		}


		//Major tick mark lengths and offsets by justification

		if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
			double xOffset;
			double yOffset;
			// RIGHT gives a negative length and LEFT a positive one. Any other justification
			// centres the tick: with an actual length of 10, the length is 10 and the y offset is
			// -5.
			if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
				xOffset = -_majorTickMarkActualLength;
				yOffset = 0;
			}
			else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
				xOffset = _majorTickMarkActualLength;
				yOffset = 0;
			}
			else {
				xOffset = _majorTickMarkActualLength;
				yOffset = -_majorTickMarkActualLength / 2;
			}
			for (int i = 0; i < _majorTickMarkDataCount; i++) {
				_majorTickMarkData[i].setLength(xOffset);
				_majorTickMarkData[i].setYOffset(yOffset);
				_majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
				_majorTickMarkData[i].setShared(true);
				_majorTickMarkData[i].setInclude(true);
			}
		}
	}

}
