package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.util.Vector;

/**
 * Base Discrete Axis.
 * This is the superclass of all discrete axes.
 */

public abstract class DiscreteAxisBase extends AxisBase {

    /**
     * This flag gates the hierarchy layout check and the per-level label checks in
     * doSimpleRangeChecking. While it is false, neither _hierarchicalLayout nor _binLabels is read
     * there.
     */
    protected boolean _hierarchicalScale = false;

    /**
     * Fitting, rotation and truncation are declared here rather than inherited. They are checked
     * against AxisLabelFittingEnum, AxisLabelRotationEnum and AxisLabelTruncationEnum
     * respectively, under codes 160, 197 and 210.
     */
    protected AttributeEnum _labelFitting;
    protected AttributeEnum _labelRotation;
    protected AttributeEnum _labelTruncation;

    // Hierarchical scale
    protected AttributeEnum _hierarchicalLayout;

    // Bin labels
    private Vector _binLabels;


    /**
     * Perform simple range checking here.
     * This will check for individual invalid attribute values;
     * attributes whose local value is unset are skipped.
     */
    protected final void doSimpleRangeChecking() {

	// axis ////////////////////////////////////////////////////////////
	if (_axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Every check follows the same rule. An attribute whose local source mode is UNSET is not
		// examined, so values that are not set locally are never validated here. A locally set
		// value of the wrong type is reported with its text and the attribute name. Each attribute
		// is checked on its own, and no relation between two attributes (for example, major versus
		// minor lengths) is tested.
		if (!(_axisOrder.getValue() instanceof AxisOrderEnum)) {
		    throwAxisException(165, _axisOrder.getValue().toString(), _axisOrder.getName());
		}
	}

	if (_axisScope.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axisScope.getValue() instanceof AxisScopeEnum)) {
		    throwAxisException(166, _axisScope.getValue().toString(), _axisScope.getName());
		}
	}

	if (_justification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_justification.getValue() instanceof AxisJustificationEnum)) {
		    // Several attributes share an enum type but each has its own error code. For example,
		    // axis, label, unit and text justification all use AxisJustificationEnum with codes
		    // 33, 38, 49 and 56. When editing a check, keep the code paired with its attribute
		    // rather than with its type.
		    throwAxisException(33, _justification.getValue().toString(), _justification.getName());
		}
	}

	if (_scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_scaleResolution.getValue() instanceof AxisScaleResolutionEnum)) {
		    throwAxisException(34, _scaleResolution.getValue().toString(), _scaleResolution.getName());
		}
	}

	if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textMode.getValue() instanceof TextModeEnum)) {
		    throwAxisException(109, _textMode.getValue().toString(), _textMode.getName());
		}
	}

	if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_billboardTextSizeMode.getValue() instanceof BillboardTextSizeModeEnum)) {
		    throwAxisException(207, _billboardTextSizeMode.getValue().toString(), _billboardTextSizeMode.getName());
		}
	}

	if (_colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// DOMAIN is rejected here even though it belongs to AxisColorMapValueEnum. A discrete axis
		// accepts every other member of that type, so both halves of this condition report under
		// code 180.
		if (!(_colorMapValue.getValue() instanceof AxisColorMapValueEnum) ||
		    (_colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN)) {
		    throwAxisException(180, _colorMapValue.getValue().toString(), _colorMapValue.getName());
		}
	}

	// axle ////////////////////////////////////////////////////////////
	if (_axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axleColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(35, _axleColorStyle.getValue().toString(), _axleColorStyle.getName());
		}
	}

	if (_axleElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axleElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(36, _axleElement.getValue().toString(), _axleElement.getName());
		}
	}

	if (_axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Styles are integers and only negative values are rejected. There is no upper bound here,
		// so any style of 0 or more passes.
		if (_axleStyle.getValue().intValue() < 0) {
		    throwAxisException(104, Integer.toString(_axleStyle.getValue().intValue()), _axleStyle.getName());
		}
	}

	if (_axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Widths are rejected only when negative. A width of 0 is accepted.
		if (_axleWidth.getValue().doubleValue() < 0) {
		    throwAxisException(37, Double.toString(_axleWidth.getValue().doubleValue()), _axleWidth.getName());
		}
	}

	// hierarchy //////////////////////////////////
	if (_hierarchicalScale){
	// The hierarchical layout is checked only while _hierarchicalScale is true. With a flat scale,
	// any locally set value passes here unchecked.
	if (_hierarchicalLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_hierarchicalLayout.getValue() instanceof AxisHierarchicalLayoutEnum)) {
		    throwAxisException(198, _hierarchicalLayout.getValue().toString(), _hierarchicalLayout.getName());
		}
	}
	}

	// Major ticks ////////////////////////////////////////////////////////////
	if (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
		    throwAxisException(70, _majorTickMarkJustification.getValue().toString(), _majorTickMarkJustification.getName());
		}
	}

	if (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(74, _majorTickMarkColorStyle.getValue().toString(), _majorTickMarkColorStyle.getName());
		}
	}

	if (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(77, _majorTickMarkElement.getValue().toString(), _majorTickMarkElement.getName());
		}
	}

	if (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(78, _majorTickMarkEnds.getValue().toString(), _majorTickMarkEnds.getName());
		}
	}

	if (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Lengths follow the same rule as widths: negative values fail and 0 passes.
		if (_majorTickMarkLength.getValue().doubleValue() < 0) {
		    throwAxisException(73, Double.toString(_majorTickMarkLength.getValue().doubleValue()), _majorTickMarkLength.getName());
		}
	}

	if (_majorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Major and minor length units share code 211, so the attribute name is what tells the two
		// failures apart.
		if (!(_majorTickMarkLengthUnits.getValue() instanceof DimensionUnitsEnum)) {
		    throwAxisException(211, _majorTickMarkLengthUnits.getValue().toString(), _majorTickMarkLengthUnits.getName());
		}
	}

	if (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkStyle.getValue().intValue() < 0) {
		    throwAxisException(105, Integer.toString(_majorTickMarkStyle.getValue().intValue()), _majorTickMarkStyle.getName());
		}
	}

	if (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkWidth.getValue().doubleValue() < 0) {
		    throwAxisException(75, Double.toString(_majorTickMarkWidth.getValue().doubleValue()), _majorTickMarkWidth.getName());
		}
	}

	if (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Clearance may be 0; only a negative clearance is reported.
		if (_majorTickMarkClearance.getValue().doubleValue() < 0) {
		    throwAxisException(76, Double.toString(_majorTickMarkClearance.getValue().doubleValue()), _majorTickMarkClearance.getName());
		}
	}

	// Minor ticks ////////////////////////////////////////////////////////////
	if (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
		    throwAxisException(79, _minorTickMarkJustification.getValue().toString(), _minorTickMarkJustification.getName());
		}
	}

	if (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Minor tick marks have a range attribute that major tick marks lack. Major tick marks
		// instead have an ends attribute that is not checked for minor tick marks.
		if (!(_minorTickMarkRange.getValue() instanceof AxisMinorTickMarkRangeEnum)) {
		    throwAxisException(80, _minorTickMarkRange.getValue().toString(), _minorTickMarkRange.getName());
		}
	}

	if (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(83, _minorTickMarkColorStyle.getValue().toString(), _minorTickMarkColorStyle.getName());
		}
	}

	if (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(86, _minorTickMarkElement.getValue().toString(), _minorTickMarkElement.getName());
		}
	}

	if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Frequency is the one tick attribute with a two-sided bound. The value is passed to
		// isOutsideRange with 1 and 100 as the limits, and it is reported under code 81 when that
		// call says it falls outside.
		if (isOutsideRange(_minorTickMarkFrequency.getValue().intValue(), 1, 100)) {
		    throwAxisException(81, Integer.toString(_minorTickMarkFrequency.getValue().intValue()), _minorTickMarkFrequency.getName());
		}
	}

	if (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkLength.getValue().doubleValue() < 0) {
		    throwAxisException(82, Double.toString(_minorTickMarkLength.getValue().doubleValue()), _minorTickMarkLength.getName());
		}
	}

	if (_minorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkLengthUnits.getValue() instanceof DimensionUnitsEnum)) {
		    throwAxisException(211, _minorTickMarkLengthUnits.getValue().toString(), _minorTickMarkLengthUnits.getName());
		}
	}

	if (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkStyle.getValue().intValue() < 0) {
		    throwAxisException(106, Integer.toString(_minorTickMarkStyle.getValue().intValue()), _minorTickMarkStyle.getName());
		}
	}

	if (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkWidth.getValue().doubleValue() < 0) {
		    throwAxisException(84, Double.toString(_minorTickMarkWidth.getValue().doubleValue()), _minorTickMarkWidth.getName());
		}
	}

	if (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkClearance.getValue().doubleValue() < 0) {
		    throwAxisException(85, Double.toString(_minorTickMarkClearance.getValue().doubleValue()), _minorTickMarkClearance.getName());
		}
	}

	// Labels ////////////////////////////////////////////////////////////
	if (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Code 179 is shared by the label, per-level label, unit and text billboard angle
		// restrictions. The attribute name is what distinguishes which one failed.
		if (!(_restrictLabelBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    throwAxisException(179, _restrictLabelBillboardTextAngle.getValue().toString(), _restrictLabelBillboardTextAngle.getName());
		}
	}

	if (_labelFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFontStyle.getValue() instanceof FontStyleEnum)) {
		    throwAxisException(98, _labelFontStyle.getValue().toString(), _labelFontStyle.getName());
		}
	}

	if (_labelFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(99, _labelFontWeight.getValue().toString(), _labelFontWeight.getName());
		}
	}

	if (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(38, _labelJustification.getValue().toString(), _labelJustification.getName());
		}
	}

	if (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(41, _labelTextHorizontalAlignment.getValue().toString(), _labelTextHorizontalAlignment.getName());
		}
	}

	if (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(42, _labelTextVerticalAlignment.getValue().toString(), _labelTextVerticalAlignment.getName());
		}
	}

	if (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(194, _labelTextJustification.getValue().toString(), _labelTextJustification.getName());
		}
	}

	if (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(43, _labelColorStyle.getValue().toString(), _labelColorStyle.getName());
		}
	}

	if (_labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Label fitting has no per-level counterpart below, so a hierarchical axis validates it
		// once for all levels.
		if (!(_labelFitting.getValue() instanceof AxisLabelFittingEnum)) {
		    throwAxisException(160, _labelFitting.getValue().toString(), _labelFitting.getName());
		}
	}

	if (_labelElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(47, _labelElement.getValue().toString(), _labelElement.getName());
		}
	}

	if (_labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(48, _labelEnds.getValue().toString(), _labelEnds.getName());
		}
	}

	if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Label size may be 0; only a negative size is reported.
		if (_labelSize.getValue().doubleValue() < 0) {
		    throwAxisException(39, Double.toString(_labelSize.getValue().doubleValue()), _labelSize.getName());
		}
	}

	if (_labelClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_labelClearance.getValue().doubleValue() < 0) {
		    throwAxisException(40, Double.toString(_labelClearance.getValue().doubleValue()), _labelClearance.getName());
		}
	}

	if (_labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Rotation is checked as an enum here, not as a numeric angle, so numeric angle limits are
		// not part of this check.
		if (!(_labelRotation.getValue() instanceof AxisLabelRotationEnum)) {
		    throwAxisException(197, _labelRotation.getValue().toString(), _labelRotation.getName());
		}
	}

	if (_labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFiltering.getValue() instanceof LabelFilteringEnum)) {
		    throwAxisException(206, _labelFiltering.getValue().toString(), _labelFiltering.getName());
		}
	}

	if (_labelTruncation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Truncation, like fitting and rotation, is validated only at axis level and not for each
		// labels level.
		if (!(_labelTruncation.getValue() instanceof AxisLabelTruncationEnum)) {
		    throwAxisException(210, _labelTruncation.getValue().toString(), _labelTruncation.getName());
		}
	}

	// Label Levels //////////////////////////////
	if (_hierarchicalScale){
	// When _hierarchicalScale is true, _binLabels must be non-null here, because its size bounds
	// the loop. Each index i is treated as a label level number, so the number of levels checked
	// equals the number of bin labels. For example, three bin labels means levels 0, 1 and 2 are
	// checked if they exist.
	for (int i=0; i< _binLabels.size(); i++ ) {
		// Not every index has a labels level. Indices without one are skipped rather than treated
		// as an error.
		if (labelsLevelExists(i)){
			AxisLabelsLevel level = getAxisLabelsLevel(i);
			// A level that exists but comes back null is also skipped silently.
			if (level != null ){

				// AxisLabelsLevel attributes ////////
				AttributeEnum rotationAngle = level._getRestrictLabelBillboardTextAngle();
				// The per-level checks reuse the axis-wide error codes: 179, 38, 39, 40, 41, 42,
				// 194, 43, 98, 99, 47, 48 and 206. A failure in a level reads like a failure of
				// the axis attribute and differs only by the attribute name passed along. Only
				// this subset of label attributes is checked per level. Fitting, rotation and
				// truncation are checked at axis level only.
				if (rotationAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(rotationAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
					    throwAxisException(179, rotationAngle.getValue().toString(), rotationAngle.getName());
					}
				}

				AttributeEnum just = level._getLabelJustification();
				if (just.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(just.getValue() instanceof AxisJustificationEnum)) {
					    throwAxisException(38, just.getValue().toString(), just.getName());
					}
				}

				AttributeNumber size = level._getLabelSize();
				if (size.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (size.getValue().doubleValue() < 0) {
					    throwAxisException(39, Double.toString(size.getValue().doubleValue()), size.getName());
					}
				}

				AttributeNumber clearance = level._getLabelClearance();
				if (clearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (clearance.getValue().doubleValue() < 0) {
					    throwAxisException(40, Double.toString(clearance.getValue().doubleValue()), clearance.getName());
					}
				}

				AttributeEnum textAlignH = level._getLabelTextHorizontalAlignment();
				if (textAlignH.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(textAlignH.getValue() instanceof TextHorizontalAlignmentEnum)) {
					    throwAxisException(41, textAlignH.getValue().toString(), textAlignH.getName());
					}
				}

				AttributeEnum textAlignV = level._getLabelTextVerticalAlignment();
				if (textAlignV.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(textAlignV.getValue() instanceof TextVerticalAlignmentEnum)) {
					    throwAxisException(42, textAlignV.getValue().toString(), textAlignV.getName());
					}
				}

				AttributeEnum textJust = level._getLabelTextJustification();
				if (textJust.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(textJust.getValue() instanceof TextJustificationEnum)) {
					    throwAxisException(194, textJust.getValue().toString(), textJust.getName());
					}
				}

				AttributeEnum color = level._getLabelColorStyle();
				if (color.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(color.getValue() instanceof AxisColorStyleEnum)) {
					    throwAxisException(43, color.getValue().toString(), color.getName());
					}
				}

				AttributeEnum fontStyle = level._getLabelFontStyle();
				if (fontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(fontStyle.getValue() instanceof FontStyleEnum)) {
					    throwAxisException(98, fontStyle.getValue().toString(), fontStyle.getName());
					}
				}

				AttributeEnum fontWeight = level._getLabelFontWeight();
				if (fontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(fontWeight.getValue() instanceof FontWeightEnum)) {
					    throwAxisException(99, fontWeight.getValue().toString(), fontWeight.getName());
					}
				}

				AttributeEnum element = level._getLabelElement();
				if (element.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(element.getValue() instanceof AxisElementStatusEnum)) {
					    throwAxisException(47, element.getValue().toString(), element.getName());
					}
				}

				AttributeEnum ends = level._getLabelEnds();
				if (ends.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(ends.getValue() instanceof AxisElementEndsEnum)) {
					    throwAxisException(48, ends.getValue().toString(), ends.getName());
					}
				}

				AttributeEnum filtering = level._getLabelFiltering();
				if (filtering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					if (!(filtering.getValue() instanceof LabelFilteringEnum)) {
					    throwAxisException(206, filtering.getValue().toString(), filtering.getName());
					}
				}

			} //level != null
		} //labelsLevelExists(i)

	} // for
	} // if (_hierarchicalScale)

	// units /////////////////////////////
	if (_restrictUnitBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_restrictUnitBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    // The unit angle restriction uses the same code 179 as the label and text
		    // restrictions.
		    throwAxisException(179, _restrictUnitBillboardTextAngle.getValue().toString(), _restrictUnitBillboardTextAngle.getName());
		}
	}

	if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitFontStyle.getValue() instanceof FontStyleEnum)) {
		    // Unit font style and weight use codes 100 and 101, distinct from the label codes 98
		    // and 99 and the text codes 102 and 103, even though the enum types are the same.
		    throwAxisException(100, _unitFontStyle.getValue().toString(), _unitFontStyle.getName());
		}
	}

	if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(101, _unitFontWeight.getValue().toString(), _unitFontWeight.getName());
		}
	}

	if (_unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(49, _unitJustification.getValue().toString(), _unitJustification.getName());
		}
	}

	if (_unitTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(52, _unitTextHorizontalAlignment.getValue().toString(), _unitTextHorizontalAlignment.getName());
		}
	}

	if (_unitTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(53, _unitTextVerticalAlignment.getValue().toString(), _unitTextVerticalAlignment.getName());
		}
	}

	if (_unitTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(195, _unitTextJustification.getValue().toString(), _unitTextJustification.getName());
		}
	}

	if (_unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(54, _unitColorStyle.getValue().toString(), _unitColorStyle.getName());
		}
	}

	if (_unitElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(55, _unitElement.getValue().toString(), _unitElement.getName());
		}
	}

	if (_unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_unitClearance.getValue().doubleValue() < 0) {
		    // Unit clearance and size accept 0 and reject only negative values.
		    throwAxisException(50, Double.toString(_unitClearance.getValue().doubleValue()), _unitClearance.getName());
		}
	}

	if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_unitSize.getValue().doubleValue() < 0) {
		    throwAxisException(51, Double.toString(_unitSize.getValue().doubleValue()), _unitSize.getName());
		}
	}


	// text /////////////////////////////
	if (_restrictTextBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_restrictTextBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    throwAxisException(179, _restrictTextBillboardTextAngle.getValue().toString(), _restrictTextBillboardTextAngle.getName());
		}
	}

	if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textFontStyle.getValue() instanceof FontStyleEnum)) {
		    throwAxisException(102, _textFontStyle.getValue().toString(), _textFontStyle.getName());
		}
	}

	if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(103, _textFontWeight.getValue().toString(), _textFontWeight.getName());
		}
	}

	if (_textJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(56, _textJustification.getValue().toString(), _textJustification.getName());
		}
	}

	if (_textTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(58, _textTextHorizontalAlignment.getValue().toString(), _textTextHorizontalAlignment.getName());
		}
	}

	if (_textTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(59, _textTextVerticalAlignment.getValue().toString(), _textTextVerticalAlignment.getName());
		}
	}

	if (_textTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(196, _textTextJustification.getValue().toString(), _textTextJustification.getName());
		}
	}

	if (_textColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(60, _textColorStyle.getValue().toString(), _textColorStyle.getName());
		}
	}

	if (_textElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(62, _textElement.getValue().toString(), _textElement.getName());
		}
	}

	if (_textSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_textSize.getValue().doubleValue() < 0) {
		    // Text size and clearance follow the same rule: negative values fail and 0 passes.
		    throwAxisException(57, Double.toString(_textSize.getValue().doubleValue()), _textSize.getName());
		}
	}

	if (_textClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_textClearance.getValue().doubleValue() < 0) {
		    throwAxisException(61, Double.toString(_textClearance.getValue().doubleValue()), _textClearance.getName());
		}
	}

	// tick lines - major /////////////////////////////
	if (_majorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Tick line styles, like axle and tick mark styles, are integers checked only for being
		// negative.
		if (_majorTickLineStyle.getValue().intValue() < 0) {
		    throwAxisException(107, Integer.toString(_majorTickLineStyle.getValue().intValue()), _majorTickLineStyle.getName());
		}
	}

	if (_majorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Tick line widths may be 0; only a negative width is reported.
		if (_majorTickLineWidth.getValue().doubleValue() < 0) {
		    throwAxisException(63, Double.toString(_majorTickLineWidth.getValue().doubleValue()), _majorTickLineWidth.getName());
		}
	}

	if (_majorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(64, _majorTickLineColorStyle.getValue().toString(), _majorTickLineColorStyle.getName());
		}
	}

	if (_majorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(65, _majorTickLineElement.getValue().toString(), _majorTickLineElement.getName());
		}
	}

	if (_majorTickLineEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Only major tick lines have an ends attribute checked. The minor tick line group below
		// stops at the element status.
		if (!(_majorTickLineEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(66, _majorTickLineEnds.getValue().toString(), _majorTickLineEnds.getName());
		}
	}

	// tick lines - minor /////////////////////////////
	if (_minorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickLineStyle.getValue().intValue() < 0) {
		    throwAxisException(108, Integer.toString(_minorTickLineStyle.getValue().intValue()), _minorTickLineStyle.getName());
		}
	}

	if (_minorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickLineWidth.getValue().doubleValue() < 0) {
		    throwAxisException(67, Double.toString(_minorTickLineWidth.getValue().doubleValue()), _minorTickLineWidth.getName());
		}
	}

	if (_minorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(68, _minorTickLineColorStyle.getValue().toString(), _minorTickLineColorStyle.getName());
		}
	}

	if (_minorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// This is the last check in the method. Any new attribute check added after it runs only
		// if every earlier check passed, assuming throwAxisException does not return.
		if (!(_minorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(69, _minorTickLineElement.getValue().toString(), _minorTickLineElement.getName());
		}
	}

    }

}
