package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * DiscreteAxisBase abstract class.
 */
public abstract class DiscreteAxisBase extends AxisBase {


    /**
     * @brief
     * Reference for computations of offsets from endpoints of axle on yPlane
     * for DISCRETE axes
     */
    protected double    _yMinOffset;

    /**
     * @brief
     * Reference for computations of offsets from endpoints of axle on yPlane
     * for DISCRETE axes
     */
    protected double    _yMaxOffset;

    /**
     * @brief
     * Reference for computations for offsets from axle on yPlane for all axes
     */
    protected double    _yMinGap;

    /**
     * @brief
     * Reference for computations for offsets from axle on yPlane for all axes
     */
    protected double    _yMaxGap;


    /**
     * @brief
     * False unless hierarchical labels are displayed
     */
    protected boolean  _hierarchicalScale;

    /**
     * @brief
     * Copy of final actual label size based on scale factor
     */
    protected Vector   _labelActualSize;

    /**
     * @brief
     * Starting and ending label level
     */
    protected int _startLabelLevel, _endLabelLevel;


    /**
     * @brief
     * Axis unit string
     */
    private AttributeString _unit;

    /**
     * Builds the unit text data of the axis and places it next to the axle,
     * unless the user has set its position.
     */
    protected final void
    translateAxisUnitAttributes (Context context)
    {
        int                 beginLabelLevel; 
        double              tmp_angle, yUnit, xUnit, labelSize, axisUnitValue;
        float               vertexX, vertexY, vertexZ;
        double              labelClearance;
        IDataMap            cMap = null;
        PointFloat3         v = null;
        ArrayPointFloat3    unitTextExtents;
        double              labelScaleFactor;
        AttributeEnum       verticalAlign = new AttributeEnum("textVerticalAlignment");
        AttributeEnum       horizontalAlign = new AttributeEnum("textHorizontalAlignment");
        FontStyleEnum       fontStyle;
        FontWeightEnum      fontWeight; 
        PointFloat3         anchor, baseline, up;
        ArrayColor          colorOutput;
        ArrayDouble         colorInput = new ArrayDouble(new Dimensions(1));
        String              fontFamily;
        double[] bline=new double[3];
        double[] uvec=new double[3];
	double	deltaX, deltaY, xMaxUnit, xMinUnit, yMaxUnit, yMinUnit, cellheight;
        double					unitX, unitY, deltaYSave, eXMin, eXMax, eYMax, eYMin;
	int	k, x, y, z;

	if (_hierarchicalScale) {
	    // choose first included level for testing value for labelActualSize
	    beginLabelLevel = _startLabelLevel;
	    for (k = _startLabelLevel; k <= _endLabelLevel; k++) {
		AxisLabelsLevel a;
		if ((a = getAxisLabelsLevel(k)) != null) {
		    if (a.getElement() == AxisElementStatusEnum.INCLUDE) {
			beginLabelLevel = k;
			break;
		    }
		}
	    }
	}
	else 
	    beginLabelLevel =  _startLabelLevel;

	// With hierarchical labels and no included level in range, the size of _startLabelLevel is
	// used. The element must be a Double, or the cast throws.
	labelSize = ((Double)(_labelActualSize.elementAt(beginLabelLevel))).doubleValue();
  
	if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
	    _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
	    // In billboard font-size mode label sizes are in points, so they are scaled by
	    // _pointToWorkbox into the units of the offsets below.
	    labelScaleFactor = labelSize * _pointToWorkbox;
	}
	else {
	    labelScaleFactor = labelSize;
	}

	// x, y, z are the coordinate indices of the axis dimensions
	// for the current wall orientation

	x    = XWALL[_wall] - 1;
	y    = YWALL[_wall] - 1;
	z    = ZWALL[_wall] - 1;

	// Temporary value holders.
	Dimensions pointDim = new Dimensions(1);
	colorOutput = new ArrayColor(pointDim);

	// Reset first so no text is reported when the unit is excluded, has no text, or the text is
	// empty.
	_unitDataCount = 0;

	if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) {
	    cMap = _getColorMap();
	}

	// Default size, clearance and justification of the unit text.

	if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _unitSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
	// The default clearance is a quarter of the unit size, e.g. size 0.08 gives 0.02. It is stored
	// in UNSET mode, the same mode these checks test for.
	if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
		_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
		_unitClearance.setValue(new Double(0.25*_unitSize.getValue().doubleValue()*_pointToWorkbox), 
				AttributeSourceModeEnum.UNSET);
	    else 
		_unitClearance.setValue(new Double(0.25*_unitSize.getValue().doubleValue()), 
				    AttributeSourceModeEnum.UNSET);
	}
	// Default justification follows horizontal alignment: LEFT gives START, RIGHT gives END,
	// anything else gives MIDDLE.
	if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    if (_unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
		_unitTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
	    else if (_unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
		_unitTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
	    else
		_unitTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
	}

	// Unit-specific font attributes override the axis-wide ones only when set locally.
	if (_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontFamily = _unitFontFamily.getValue();
	else
	    fontFamily = _fontFamily.getValue();
	if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontStyle = (FontStyleEnum)_unitFontStyle.getValue();
	else
	    fontStyle = (FontStyleEnum)_fontStyle.getValue();
	if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontWeight = (FontWeightEnum)_unitFontWeight.getValue();
	else
	    fontWeight = (FontWeightEnum)_fontWeight.getValue();

	// _unitSpecified becomes true whenever the unit is included, even if no unit data is built.
	if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE) {
	    if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || 
		_unit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		_unitData = new LabelUnitTextData[1];
		_unitData[0] = new LabelUnitTextData();

		// Add label text element.
		// Unit text takes precedence over the axis unit
		if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		    _unitData[0].setString(_unitText.getValue());
		else
		    _unitData[0].setString(_unit.getValue());

		// If non-empty string.
		if (_unitData[0].getString() != null && _unitData[0].getString().length() > 0) {
		    // Does the string contain formatting tags, ex. <b> </b>
		    _unitFormattedText = hasFormattingTags(_unitData[0].getString());

		    // Insert remaining label data for String.
		    verticalAlign.setValue(_unitTextVerticalAlignment.getValue());
		    horizontalAlign.setValue(_unitTextHorizontalAlignment.getValue());
		    _unitData[0].setRelativeAngle(((Double)_unitTextAngle.getValue()).doubleValue());

		    _unitData[0].setSize(((Double)_unitSize.getValue()).doubleValue());

		    _unitData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlign.getValue());
		    _unitData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlign.getValue());
                    _unitData[0].setTextJustification((TextJustificationEnum)_unitTextJustification.getValue());
		    _unitData[0].setFontFamily(fontFamily);
		    _unitData[0].setFontStyle(fontStyle);
		    _unitData[0].setFontWeight(fontWeight);
		    _unitData[0].setElement(com.zalnono.openviz2.axis.AxisElementEnum.UNIT);
		    _unitData[0].setInclude (true);
		    _unitData[0].setFormattedText(_unitFormattedText);

		    // Calculate initial position
		    if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) { 
			if (_direction.getValue() == AxisDirectionEnum.X)
			    unitX = _xStart + (_axleLength / 2.0);
			else
			    unitX = _xStart;
		    }
		    else {
			// User specified position
			unitX = ((Double)_unitXPosition.getValue()).doubleValue();
		    }
		    if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			if (_direction.getValue() == AxisDirectionEnum.X)
			    unitY = _yStart;
			else
			    unitY = _yEnd;
		    }
		    else {
			unitY = ((Double)_unitYPosition.getValue()).doubleValue();
		    }

		    // Extents are needed for the background box, or to place the text when either
		    // coordinate is automatic.
		    if (_unitExtents ||
		    	_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
			_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			labelClearance = ((Double)_labelClearance.getValue()).doubleValue();
			// Hierarchical axes take the clearance of the first included level, the same level
			// that gave labelSize.
			if (_hierarchicalScale) {
			    AxisLabelsLevel a = null;
			    if ((a = getAxisLabelsLevel(beginLabelLevel)) != null)
				labelClearance = a.getClearance();
			}
			bline = new double[3];
			uvec = new double[3];
 			// The unit angle is relative to the axis, so the axis output angle is added.
 			tmp_angle = ((Double)_unitTextAngle.getValue()).doubleValue() + _outputAngle;
			// Compute vectors for text orientation so they will always be
			// readable from the front.
			evaluateTextOrientationAlignment(tmp_angle, uvec, bline, horizontalAlign, verticalAlign);

			baseline = new PointFloat3((float)bline[0], 
					(float)bline[1], (float)bline[2]);
			up = new PointFloat3((float)uvec[0],  (float)uvec[1], (float)uvec[2]);
			anchor = new PointFloat3(0, 0, 0);
			// Set label position to 3D coordinates according to dimensional orientation 
			anchor.setValue(x, (float)unitX);
			anchor.setValue(y, (float)unitY);
			anchor.setValue(z, (float)_planeLevel);
			// set up context for text placement
			context.saveFontAttributes();

			// Font attributes saved just above are restored even if extent computation throws.
			try {
			    context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlign.getValue());
			    context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlign.getValue());
			    setTextAttributesToContext(context, AxisElementEnum.UNIT, 0, _unitFontFamily, _unitFontStyle,
							  _unitFontWeight, _textMode, tmp_angle);
			    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
				if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
				    context.setFontSize(_unitSize.getValue().doubleValue());
				}
				else {
				    context.setTextScale(_unitSize.getValue().doubleValue());
				}
			    }
			    else {
				context.setTextScale(_unitSize.getValue().doubleValue());
				context.setTextBaselineVector(baseline);
				context.setTextUpVector(up);
			    }

			    unitTextExtents = (ArrayPointFloat3)context.getTextExtents(_unitData[0].getString(),
								 _unitFormattedText, 
								 anchor,null);
			    if (_unitExtents) {
				// Extents hold four corner points. The background vertices are captured at the
				// initial anchor and shifted later.
				for (k = 0; k < 4; k++) {
				    _unitData[0].setXBackgroundVertex(k, unitTextExtents.getValue(k).getValue(0));
				    _unitData[0].setYBackgroundVertex(k, unitTextExtents.getValue(k).getValue(1));
				    _unitData[0].setZBackgroundVertex(k, unitTextExtents.getValue(k).getValue(2));
				}
			    }
			}
			finally {
			    context.restoreFontAttributes();
			}

			// Billboard text gets its extents rebuilt from the anchor, alignment and angle.
			if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
			    // Determine text extents
			    buildAxisTextExtents(anchor, (TextHorizontalAlignmentEnum)_unitData[0].getTextHorizontalAlignment(), 
				                 (TextVerticalAlignmentEnum)_unitData[0].getTextVerticalAlignment(), tmp_angle, 
					         _planeLevel, unitTextExtents);
			}

			eYMin = eYMax = unitTextExtents.getValue(0).getValue(y);
			eXMin = eXMax =  unitTextExtents.getValue(0).getValue(x);
			for (k = 1; k < 4; k++) {
			    eYMin = Math.min(eYMin, unitTextExtents.getValue(k).getValue(y));
			    eYMax = Math.max(eYMax, unitTextExtents.getValue(k).getValue(y));

			    eXMin = Math.min(eXMin, unitTextExtents.getValue(k).getValue(x));
			    eXMax = Math.max(eXMax, unitTextExtents.getValue(k).getValue(x));
			}

			// Extents become offsets from the anchor, e.g. corners spanning x 1.2 to 1.5 with
			// unitX 1.0 give 0.2 and 0.5.
			xMinUnit = eXMin - unitX;
			xMaxUnit = eXMax - unitX;
			yMinUnit = eYMin - unitY;
			yMaxUnit = eYMax - unitY;

			deltaX = deltaY = 0.0;
			// Position should be changed if not explicitly set by user
			if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			    if (_direction.getValue() == AxisDirectionEnum.X) {
				xUnit = _xStart + (_axleLength / 2.0);
				deltaX = xUnit - unitX;
			    }
			    else {
				// For a vertical axle the unit goes past the ticks, twice the larger clearance and
				// the label band. The text's near edge is then aligned there, e.g. 0 + 0.05 +
				// 2*0.03 + 0.1 - (-0.2) = 0.41.
				if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
				    xUnit = _xStart
					+ _majorTickMarkActualLength
					+ (2.0 * Math.max(labelClearance, _unitClearance.getValue().doubleValue()))
					+ labelScaleFactor - xMinUnit;
				    deltaX = xUnit - unitX;
				}
				else {
				    xUnit = _xStart
					- _majorTickMarkActualLength
					- (2.0 * Math.max(labelClearance, _unitClearance.getValue().doubleValue()))
					- labelScaleFactor - xMaxUnit;
				    deltaX = ( xUnit - unitX );
				}
			    }
			    unitX = xUnit;
			    // Save X position
			    _unitXPosition.setValue(new Double(xUnit), AttributeSourceModeEnum.UNSET);
			}

			// Position should be changed if not explicitly set by user
			if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			    if (_direction.getValue() == AxisDirectionEnum.X) {
				if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
				    // Below the axle the unit stacks under the lowest element placed so far. The
				    // smaller (more negative) gap wins, and the text's top edge is lined up, e.g.
				    // -0.3 + min(-0.02, -0.03) - 0.05 = -0.38.
				    yUnit = _yMinOffset + Math.min(_yMinGap, -_unitClearance.getValue().doubleValue()) -
					yMaxUnit;
				    // The offset from _yStart is kept so the stacking references stay relative to
				    // the axle.
				    deltaYSave = yUnit;
				    yUnit = _yStart + yUnit;
				    deltaY = yUnit - unitY;
				    // Lower extent of the placed unit, reference for the next element below the axle
				    _yMinOffset = yMinUnit + deltaYSave;
				    _yMinGap = -_unitClearance.getValue().doubleValue();
				}
				else {
				    yUnit = _yMaxOffset + Math.max(_yMinGap, _unitClearance.getValue().doubleValue()) -
					yMinUnit;
				    deltaYSave = yUnit;
				    yUnit = _yStart + yUnit;
				    deltaY = yUnit - unitY;
				    // Upper extent of the placed unit, reference for the next element above the axle
				    _yMaxOffset = yMaxUnit + deltaYSave;
				    _yMaxGap = _unitClearance.getValue().doubleValue();
				}
			    }
			    else {
				// For a vertical axle the unit sits above _yEnd. Cell height is the extent on the
				// side facing the axle end, which flips for billboard text when _yPlane is
				// negative.
				if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
				    if (_yPlane < 0)
					cellheight = yMaxUnit;
				    else
					cellheight = -yMinUnit;
				}
				else {
				    cellheight = -yMinUnit;
				}
				yUnit = _yEnd + labelScaleFactor + Math.max(labelClearance, _unitClearance.getValue().doubleValue()) +
				    cellheight;
				deltaY = yUnit - unitY;
			    }
			    unitY = yUnit;
			    _unitYPosition.setValue(new Double(yUnit), AttributeSourceModeEnum.UNSET);
			}
			// The background box was measured at the initial anchor, so it gets the same deltaX
			// and deltaY the anchor moved. Indices x and y pick which of the three components to
			// shift.
			if (_unitExtents) {
			    for (k = 0; k < 4; k++) {
				vertexX = _unitData[0].getXBackgroundVertex(k);
				vertexY = _unitData[0].getYBackgroundVertex(k);
				vertexZ = _unitData[0].getZBackgroundVertex(k);
				v = new PointFloat3(vertexX, vertexY, vertexZ);
				if (x == 0)
				    v.setValue(x, vertexX + (float)deltaX);
				else if (x == 1)
				    v.setValue(x, vertexY + (float)deltaX);
				else if (x == 2)
				    v.setValue(x, vertexZ + (float)deltaX);

				if (y == 0)
				    v.setValue(y, vertexX + (float)deltaY);
				else if (y == 1)
				    v.setValue(y, vertexY + (float)deltaY);
				else if (y == 2)
				    v.setValue(y, vertexZ + (float)deltaY);

				_unitData[0].setXBackgroundVertex(k, v.getValue(0));
				_unitData[0].setYBackgroundVertex(k, v.getValue(1));
				_unitData[0].setZBackgroundVertex(k, v.getValue(2));
			    }
			}
		    }

		    // Determine color
		    if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && cMap != null) {

			// Map the unit position back to an axis value.
			if (_direction.getValue() == AxisDirectionEnum.X) {
			    // Linear map from wall position back to an axis value, e.g. axle 0..100 over
			    // length 2 starting at 0 puts unitX 1 at 50. A zero _axleLength gives an infinite
			    // or NaN value.
			    axisUnitValue = _axleStart + ((_axleEnd - _axleStart) * (unitX - _xStart)) /
				_axleLength;
			}
			else {
			    axisUnitValue = _axleStart + ((_axleEnd - _axleStart) * (unitY - _yStart)) /
				_axleLength;
			}
			colorInput.setValue(0, AxisValueToColorMapInputDoubleValue(axisUnitValue));
			colorOutput =
			    (ArrayColor)cMap.mapValues(colorInput, null).getArray();
			_unitData[0].setColor(colorOutput.getValue(0));
		    }
		    else {
			_unitData[0].setColor(_unitTextColor.getValue());
		    }
		    // The final 2D position passes through the coefficients _a1.._c2. unitX and unitY are
		    // the adjusted values here, not the initial ones.
		    _unitData[0].setX(unitX * _a1 + unitY * _b1 + _c1);
		    _unitData[0].setY(unitX * _a2 + unitY * _b2 + _c2);
		    // Set only when a non-empty unit string produced data.
		    _unitDataCount = 1;
		}
	    }
	    _unitSpecified = true;
	}
    }

}
