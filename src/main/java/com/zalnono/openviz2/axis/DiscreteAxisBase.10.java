package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Base for axes with discrete labels. The protected Vectors hold one entry per label level,
 * indexed by _currentLabelLevel. Entries that are arrays are indexed by label number minus one.
 */
public abstract class DiscreteAxisBase extends AxisBase
{
    private Vector _binRangeCoords;
    protected Vector _labelMinDisplacement;
    protected Vector _labelMaxDisplacement;
    protected Vector _labelActualSize;
    protected Vector _filterOutLabels;
    protected boolean _hierarchicalScale;
    private Vector _binRangeStartIndices;
    private Vector _binRangeEndIndices;
    protected Vector _formattedTextLabels;
    protected Vector _filtering;
    protected Vector _labelFormattedText;
    protected int _currentLabelLevel;
    protected Vector _labelBackground;
    protected AttributeEnum _hierarchicalLayout;

    /**
     * Walks the labels of the current level in order. It reports whether a label overlaps the last
     * kept label or, for non-classic hierarchical layouts, whether a label spills outside its bin.
     * It also stores the level's formatted-text flag, label backgrounds when background removal or
     * extents are requested, and min and max label displacement. Filter marks are set only outside
     * the plane-level test. It returns false when there are no labels.
     */
    protected final boolean testLabelOverlap(Context context,
            boolean testAtPlaneLevel)
    {
        // By default, there is no overlap
        boolean hasOverlap = false;

        int labelIndex = 0;
        // The previous values track the last kept label, which the next label is compared with.
        double labelValue, previousLabelValue = 0;
        String labelString, previousLabelString = null;

        AxisElementData data = new AxisElementData();

        // Load the first label value
        // "done" returns true if nextLabelValue() has returned the last
        // value
        // "number" returns the number of the label in major/minor ticks
        // "value" returns the label value
        boolean done = nextLabelValue(data);
        int number = data.getNumber();
        labelValue = data.getValue();
        labelString = data.getString();
        labelIndex++;
        // This stays the first label's number and selects its bin range and filter slot.
        int firstNumber = number;

        double previousLabelBackgroundBottominY = 0, labelBackgroundBottominY = 0;
        double previousLabelBackgroundTopinY = 0, labelBackgroundTopinY = 0;
        double labelBackgroundLeftinX = 0;
        double labelBackgroundRightinX = 0;

        double firstLabelBackgroundBottominY = 0, firstLabelBackgroundTopinY =
                0;
        double firstLabelBackgroundLeftinX = 0, firstLabelBackgroundRightinX =
                0;

        // Label outlines as closed polygons of x/y pairs for overlap testing
        double[] polygon1 = new double[10];
        double[] polygon2 = new double[10];

        double padding = 0.0;
        double previousOffset = 0.0;
        double offset = 0.0;
        double overlapWidth = 0.0;
        double firstMinY = 0.0;
        double firstMaxY = 0.0;
        double firstMinX = 0.0;
        double firstMaxX = 0.0;

        double referenceCross = 0.0;
        double referencePlane = 0.0;
        double[] rotationVector = new double[3];
        double[] orientationVector = new double[3];
        // This combined angle drives orientation, alignment and text attributes.
        double angle = _getLabelTextAngle() + _outputAngle;
        boolean tickInterlayerOverlap = false;

        AttributeEnum horizontal = new AttributeEnum("textHorizontalAlignment");
        AttributeEnum vertical = new AttributeEnum("textVerticalAlignment");

        vertical.setValue(_getLabelTextVerticalAlignment());
        horizontal.setValue(_getLabelTextHorizontalAlignment());
        evaluateTextOrientationAlignment(angle, rotationVector,
                orientationVector, horizontal, vertical);

        PointFloat3 pointOrientation =
                new PointFloat3(
                        (float)orientationVector[0],
                        (float)orientationVector[1],
                        (float)orientationVector[2]);
        PointFloat3 pointRotation =
                new PointFloat3(
                        (float)rotationVector[0],
                        (float)rotationVector[1],
                        (float)rotationVector[2]);
        PointFloat3 point = new PointFloat3(0.0f, 0.0f, 0.0f);

        double fontSize;
        // fontSize is in workbox units. In billboard FONT_SIZE mode the level's size is scaled by
        // _pointToWorkbox; otherwise it is used as is.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
        {
            if (_billboardTextSizeMode.getValue() ==
                    BillboardTextSizeModeEnum.FONT_SIZE)
            {
                fontSize =
                        ((Double)_labelActualSize.elementAt(_currentLabelLevel))
                                .doubleValue() * _pointToWorkbox;
            }
            else
            {
                fontSize =
                        ((Double)_labelActualSize.elementAt(_currentLabelLevel))
                                .doubleValue();
            }
        }
        else
        {
            fontSize =
                    ((Double)_labelActualSize.elementAt(_currentLabelLevel))
                            .doubleValue();
        }

        // Labels at multiples of 90 degrees are compared by their extents
        // along the axis, others by polygon overlap
        boolean onTickAxis = true;

        if (done == false)
        { // more than one value
            // Non-classic hierarchical layouts test each label against its own bin range, not only
            // against its neighbour.
            if (_hierarchicalScale == true
                    && _hierarchicalLayout.getValue() !=
                            AxisHierarchicalLayoutEnum.CLASSIC)
            {
                tickInterlayerOverlap = true;
                double motionWidth;

                if (_majorTickMarkWidth.getLocalSourceMode() ==
                        AttributeSourceModeEnum.UNSET)
                {
                    if (_axleWidth.getLocalSourceMode() ==
                            AttributeSourceModeEnum.UNSET)
                    {
                        // assume axleWidth of 0.003 scale.length, constrained by axleWidth not being > 0.25 fontSize.
                        if (_textMode.getValue() ==
                                TextModeEnum.BILLBOARD &&
                                _billboardTextSizeMode.getValue() ==
                                        BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            fontSize =
                                    ((Double)_labelActualSize
                                            .elementAt(_currentLabelLevel))
                                            .doubleValue() * _pointToWorkbox;
                        }
                        else
                        {
                            fontSize =
                                    ((Double)_labelActualSize
                                            .elementAt(_currentLabelLevel))
                                            .doubleValue();
                        }

                        // This is the default tick width in points when neither tick nor axle
                        // width is set: the smaller of 0.3% of the reference axle length and a
                        // quarter of the font size, converted from workbox units. Example: axle
                        // length 10 and fontSize 0.2 give min(0.03, 0.05) = 0.03, so padding
                        // becomes 0.015 in workbox units.
                        motionWidth =
                                Math.min(_referenceAxleLength * 0.003,
                                        fontSize * 0.25)
                                        / _pointToWorkbox;
                    }
                    else
                    {
                        motionWidth = _axleWidth.getValue().doubleValue();
                    }
                }
                else
                {
                    motionWidth = _majorTickMarkWidth.getValue().doubleValue();
                }

                // Pad each side by half the tick width
                padding = 0.5 * motionWidth * _pointToWorkbox;
            }
            else
            {
                // This uses the label angle alone, without _outputAngle. Text at about 0 or 180
                // degrees gets one font size of padding on each side; other angles get none.
                double normalizedAngle = normalizeAngle(_getLabelTextAngle());
                if (ComparePrecision.reallyIdentical(normalizedAngle, 0.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 180.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 360.0, 1.0))
                    padding = 1.0 * fontSize;
                else
                    padding = 0.0;

                onTickAxis = (ComparePrecision.reallyIdentical(normalizedAngle, 0.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 90.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 180.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 270.0, 1.0)
                        || ComparePrecision.reallyIdentical(normalizedAngle, 360.0, 1.0)) ? true : false;

                tickInterlayerOverlap = false;
            }

            previousLabelValue = labelValue;
            previousLabelString = labelString;
            previousOffset = labelValue - _axleStart;
        }

        ArrayPointFloat3 firstExtents = null;
        ArrayPointFloat3 firstExtentsFrame = null;
        ArrayPointFloat3 extents = null;
        ArrayPointFloat3 extentsFrame = null;

        double offsetPlaneValueToUse = 0.0;

        // The per-label size, scale and vectors set below are undone in the finally block, even if
        // measuring a label throws.
        context.saveFontAttributes();
        try
        {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical
                    .getValue());
            context
                    .setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal
                            .getValue());

            // The context already took the alignment as passed through
            // evaluateTextOrientationAlignment. The attributes go back to the configured
            // alignment, which is what the extents builders receive.
            vertical.setValue(_getLabelTextVerticalAlignment());
            horizontal.setValue(_getLabelTextHorizontalAlignment());

            setTextAttributesToContext(context, AxisElementEnum.LABEL,
                    this._currentLabelLevel, _labelFontFamily, _labelFontStyle,
                    _labelFontWeight, _textMode, angle);

            // The plane-level test places labels at the axis start on the crossing direction and
            // at _planeLevel. Otherwise the configured reference cross and plane are used.
            // Displacements are measured from whichever cross value is chosen here.
            if (testAtPlaneLevel)
            {
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    referenceCross = _yStart;
                }
                else
                {
                    referenceCross = _xStart;
                }
                referencePlane = _planeLevel;
            }
            else
            {
                referenceCross = _referenceCross.getValue().doubleValue();
                referencePlane = _referencePlaneLevel;
            }

            while (!done)
            {
                // Load the next label value
                done = nextLabelValue(data);
                number = data.getNumber();
                labelValue = data.getValue();
                labelString = data.getString();

                labelIndex++;

                // This is reached only on the first pass, when the first label turns out to be the
                // only one. It is then measured against itself. Identical offsets keep the
                // neighbour tests from reporting an overlap, so only the bin-range test of a
                // hierarchical layout can report one.
                if (done == true && labelIndex == 2)
                {
                    // Only one label: test it against itself
                    labelValue = previousLabelValue;
                    labelString = previousLabelString;
                }
                else if (done == true)
                {
                    // No more labels
                    break;
                }

                // Offsets are measured from _axleStart and added to _xStart or _yStart to place
                // the label.
                offset = labelValue - _axleStart;

                if (labelIndex == 2)
                {
                    String text = previousLabelString;

                    // The level's formatted-text flag starts from the first label's flag and is
                    // ORed with every later label's flag below. It ends true if any measured label
                    // is formatted. The first label is read from slot 0, not firstNumber - 1.
                    _labelFormattedText.setElementAt(new Boolean(
                            ((boolean[])_formattedTextLabels
                                    .elementAt(this._currentLabelLevel))[0]),
                            this._currentLabelLevel);

                    if (_direction.getValue() == AxisDirectionEnum.X)
                    {
                        point.setValue(AxisBase.XWALL[_wall] - 1,
                                (float)(_xStart + previousOffset));
                        point.setValue(AxisBase.YWALL[_wall] - 1,
                                (float)referenceCross);
                    }
                    else
                    {
                        point.setValue(AxisBase.XWALL[_wall] - 1,
                                (float)referenceCross);
                        point.setValue(AxisBase.YWALL[_wall] - 1,
                                (float)(_yStart + previousOffset));
                    }
                    point.setValue(AxisBase.ZWALL[_wall] - 1,
                            (float)referencePlane);

                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    {
                        if (_billboardTextSizeMode.getValue() ==
                                BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            context
                                    .setFontSize(
                                            ((Double)_labelActualSize
                                                    .elementAt(_currentLabelLevel))
                                                    .doubleValue());
                        }
                        else
                        {
                            context
                                    .setTextScale(((Double)_labelActualSize
                                            .elementAt(_currentLabelLevel))
                                            .doubleValue());
                        }
                    }
                    else
                    {
                        context.setTextScale(((Double)_labelActualSize
                                .elementAt(_currentLabelLevel)).doubleValue());
                        context.setTextBaselineVector(pointOrientation);
                        context.setTextUpVector(pointRotation);
                    }

                    // Obtain the text extents of the first label
                    firstExtentsFrame =
                            context.getTextExtents(
                                    text,
                                    ((Boolean)_labelFormattedText
                                            .elementAt(this._currentLabelLevel))
                                            .booleanValue(),
                                    point,
                                    null);

                    // Store a copy as the label background
                    if (_removeBehindAndObscuredLabels || _labelExtents)
                    {
                        ((ArrayPointFloat3[])_labelBackground
                                .elementAt(this._currentLabelLevel))[0] =
                                firstExtentsFrame.pseudoclonePointFloat3();
                        for (int i = 0; i < firstExtentsFrame.getNumValues(); i++)
                        {
                            ((ArrayPointFloat3[])_labelBackground
                                    .elementAt(this._currentLabelLevel))[0]
                                    .setValue(i, new PointFloat3(firstExtentsFrame
                                            .getValue(i)));
                        }
                    }

                    // Copy the frame point by point before buildAxisTextExtentsWithMargins pads
                    // it. The copy, adjusted by buildAxisTextExtents in billboard mode, feeds the
                    // displacement extremes and bin-range tests. The padded frame feeds the
                    // neighbour test and the outline.
                    firstExtents =
                            firstExtentsFrame.pseudoclonePointFloat3();
                    for (int e = 0; e < firstExtentsFrame.getNumValues(); e++)
                    {
                        firstExtents.setValue(e, new PointFloat3(firstExtentsFrame.getValue(e)));
                    }

                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        buildAxisTextExtents(point, (TextHorizontalAlignmentEnum)horizontal
                                .getValue(), (TextVerticalAlignmentEnum)vertical
                                .getValue(), angle, referencePlane, firstExtents);
                    buildAxisTextExtentsWithMargins(point, (TextHorizontalAlignmentEnum)horizontal
                            .getValue(), (TextVerticalAlignmentEnum)vertical
                            .getValue(), angle, referencePlane, padding, padding, firstExtentsFrame);

                    if (_direction.getValue() == AxisDirectionEnum.X)
                    {
                        firstMinY =
                                firstMaxY =
                                        firstExtents.getValue(0).getValue(
                                                AxisBase.YWALL[_wall] - 1);
                        for (int i = 1; i < 4; i++)
                        {
                            firstMinY =
                                    Math.min(firstMinY, firstExtents
                                            .getValue(i).getValue(
                                                    AxisBase.YWALL[_wall] - 1));
                            firstMaxY =
                                    Math.max(firstMaxY, firstExtents
                                            .getValue(i).getValue(
                                                    AxisBase.YWALL[_wall] - 1));
                        }
                    }
                    else
                    {
                        firstMinX =
                                firstMaxX =
                                        firstExtents.getValue(0).getValue(
                                                AxisBase.XWALL[_wall] - 1);
                        for (int i = 1; i < 4; i++)
                        {
                            firstMinX =
                                    Math.min(
                                            firstMinX,
                                            firstExtents.getValue(i).getValue(
                                                    AxisBase.XWALL[_wall] - 1));
                            firstMaxX =
                                    Math.max(
                                            firstMaxX,
                                            firstExtents.getValue(i).getValue(
                                                    AxisBase.XWALL[_wall] - 1));
                        }
                    }

                    if (onTickAxis == false)
                    {
                        for (int i = 0; i < 4; i++)
                        {

                            polygon1[2 * i] =
                                    (float)firstExtentsFrame.getValue(i).getValue(
                                            AxisBase.XWALL[_wall] - 1);
                            polygon1[2 * i + 1] =
                                    (float)firstExtentsFrame.getValue(i).getValue(
                                            AxisBase.YWALL[_wall] - 1);
                        }

                        // Close the polygon
                        polygon1[8] = polygon1[0];
                        polygon1[9] = polygon1[1];
                    }
                }

                String text = labelString;
                boolean formattedText;
                if (done == true && labelIndex == 2)
                {
                    formattedText =
                            ((boolean[])_formattedTextLabels
                                    .elementAt(this._currentLabelLevel))[0];
                }
                else
                {
                    // Label numbers are 1-based; number - 1 indexes the per-level arrays.
                    formattedText =
                            ((boolean[])_formattedTextLabels
                                    .elementAt(this._currentLabelLevel))[number - 1];
                }
                _labelFormattedText.setElementAt(new Boolean(
                        ((Boolean)_labelFormattedText
                                .elementAt(this._currentLabelLevel)).booleanValue()
                                || formattedText),
                        this._currentLabelLevel);

                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    point.setValue(AxisBase.XWALL[_wall] - 1,
                            (float)(_xStart + offset));
                    point.setValue(AxisBase.YWALL[_wall] - 1,
                            (float)referenceCross);
                }
                else
                {
                    point.setValue(AxisBase.XWALL[_wall] - 1,
                            (float)referenceCross);
                    point.setValue(AxisBase.YWALL[_wall] - 1,
                            (float)(_yStart + offset));
                }
                point.setValue(AxisBase.ZWALL[_wall] - 1,
                        (float)referencePlane);

                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                {
                    if (_billboardTextSizeMode.getValue() ==
                            BillboardTextSizeModeEnum.FONT_SIZE)
                    {
                        context
                                .setFontSize(((Double)_labelActualSize
                                        .elementAt(_currentLabelLevel))
                                        .doubleValue());
                    }
                    else
                    {
                        context
                                .setTextScale(((Double)_labelActualSize
                                        .elementAt(_currentLabelLevel))
                                        .doubleValue());
                    }
                }
                else
                {
                    context.setTextScale(((Double)_labelActualSize
                            .elementAt(_currentLabelLevel)).doubleValue());
                    context.setTextBaselineVector(pointOrientation);
                    context.setTextUpVector(pointRotation);
                }

                extentsFrame =
                        context.getTextExtents(text, formattedText, point, null);

                // When done is true here, the label is the first label again, whose background is
                // already in slot 0.
                if (done == false)
                {
                    if (_removeBehindAndObscuredLabels || _labelExtents)
                    {
                        ((ArrayPointFloat3[])_labelBackground
                                .elementAt(this._currentLabelLevel))[number - 1] =
                                extentsFrame.pseudoclonePointFloat3();
                        for (int i = 0; i < extentsFrame.getNumValues(); i++)
                        {
                            ((ArrayPointFloat3[])_labelBackground
                                    .elementAt(this._currentLabelLevel))[number - 1]
                                    .setValue(i, new PointFloat3(extentsFrame
                                            .getValue(i)));
                        }
                    }
                }

                // The same split as for the first label: extents stays unpadded for displacement
                // and bin tests, and extentsFrame is padded next for the neighbour test and
                // outline.
                extents =
                        extentsFrame.pseudoclonePointFloat3();
                for (int e = 0; e < extentsFrame.getNumValues(); e++)
                {
                    extents
                            .setValue(e, new PointFloat3(extentsFrame.getValue(e)));
                }

                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    buildAxisTextExtents(point, (TextHorizontalAlignmentEnum)horizontal
                            .getValue(), (TextVerticalAlignmentEnum)vertical
                            .getValue(), angle, referencePlane, extents);

                buildAxisTextExtentsWithMargins(point, (TextHorizontalAlignmentEnum)horizontal
                        .getValue(), (TextVerticalAlignmentEnum)vertical
                        .getValue(), angle, referencePlane, padding, padding, extentsFrame);

                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        firstMinY =
                                Math.min(firstMinY, extents.getValue(i)
                                        .getValue(AxisBase.YWALL[_wall] - 1));
                        firstMaxY =
                                Math.max(firstMaxY, extents.getValue(i)
                                        .getValue(AxisBase.YWALL[_wall] - 1));
                    }
                }
                else
                {
                    for (int i = 0; i < 4; i++)
                    {
                        firstMinX =
                                Math.min(firstMinX, extents.getValue(i)
                                        .getValue(AxisBase.XWALL[_wall] - 1));
                        firstMaxX =
                                Math.max(firstMaxX, extents.getValue(i)
                                        .getValue(AxisBase.XWALL[_wall] - 1));
                    }
                }

                if (onTickAxis == false)
                {
                    for (int i = 0; i < 4; i++)
                    {

                        polygon2[2 * i] =
                                (float)extentsFrame.getValue(i).getValue(
                                        AxisBase.XWALL[_wall] - 1);
                        polygon2[2 * i + 1] =
                                (float)extentsFrame.getValue(i).getValue(
                                        AxisBase.YWALL[_wall] - 1);
                    }

                    // Close the polygon
                    polygon2[8] = polygon2[0];
                    polygon2[9] = polygon2[1];
                }

                double minValue, maxValue;
                if (done == true && labelIndex == 2)
                {
                    if (tickInterlayerOverlap)
                    {
                        if (_direction.getValue() == AxisDirectionEnum.X)
                        {
                            minValue =
                                    maxValue =
                                            firstExtents.getValue(0).getValue(
                                                    AxisBase.XWALL[_wall] - 1);
                            for (int i = 1; i < 4; i++)
                            {
                                minValue =
                                        Math.min(minValue, firstExtents
                                                .getValue(i).getValue(
                                                        AxisBase.XWALL[_wall] - 1));
                                maxValue =
                                        Math.max(maxValue, firstExtents
                                                .getValue(i).getValue(
                                                        AxisBase.XWALL[_wall] - 1));
                            }
                            labelBackgroundLeftinX = minValue - padding;
                            labelBackgroundRightinX = maxValue + padding;

                            // A lone label overlaps when its padded extent along the axis leaves
                            // its bin. The bin bounds are the binRangeCoords entries at the
                            // level's start and end indices for firstNumber.
                            hasOverlap =
                                    labelBackgroundRightinX > ((ArrayFloat)this._binRangeCoords
                                            .elementAt(0))
                                            .getValue(((ArrayInt)_binRangeEndIndices
                                                    .elementAt(_currentLabelLevel))
                                                    .getValue(firstNumber - 1))
                                            || labelBackgroundLeftinX < ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeStartIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(firstNumber - 1));
                        }
                        else
                        {
                            minValue =
                                    maxValue =
                                            firstExtents.getValue(0).getValue(
                                                    AxisBase.YWALL[_wall] - 1);
                            for (int i = 1; i < 4; i++)
                            {
                                minValue =
                                        Math
                                                .min(minValue, firstExtents
                                                        .getValue(i).getValue(
                                                                AxisBase.YWALL[_wall] - 1));
                                maxValue =
                                        Math
                                                .max(maxValue, firstExtents
                                                        .getValue(i).getValue(
                                                                AxisBase.YWALL[_wall] - 1));
                            }
                            labelBackgroundLeftinX = minValue - padding;
                            labelBackgroundRightinX = maxValue + padding;

                            hasOverlap =
                                    labelBackgroundRightinX > ((ArrayFloat)this._binRangeCoords
                                            .elementAt(0))
                                            .getValue(((ArrayInt)_binRangeEndIndices
                                                    .elementAt(_currentLabelLevel))
                                                    .getValue(firstNumber - 1))
                                            || labelBackgroundLeftinX < ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeStartIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(firstNumber - 1));
                        }

                    }
                    else
                    {
                        // Without bin-range testing a lone label cannot overlap.
                        hasOverlap = false;
                    }
                }
                else
                {
                    if (onTickAxis == true)
                    {
                        if (_direction.getValue() == AxisDirectionEnum.X)
                        {
                            if (tickInterlayerOverlap == true)
                            {
                                // On the first pass the first label is checked against its own bin
                                // range. When filtering applies, it is marked at once, before the
                                // current label is checked.
                                if (labelIndex == 2)
                                {
                                    minValue =
                                            maxValue =
                                                    firstExtents.getValue(0).getValue(
                                                            AxisBase.XWALL[_wall] - 1);
                                    for (int i = 1; i < 4; i++)
                                    {
                                        minValue =
                                                Math.min(minValue, firstExtents
                                                        .getValue(i).getValue(
                                                                AxisBase.XWALL[_wall] - 1));
                                        maxValue =
                                                Math.max(maxValue, firstExtents
                                                        .getValue(i).getValue(
                                                                AxisBase.XWALL[_wall] - 1));
                                    }

                                    hasOverlap =
                                            maxValue + padding > ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeEndIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(firstNumber - 1))
                                                    || minValue - padding < ((ArrayFloat)this._binRangeCoords
                                                            .elementAt(0))
                                                            .getValue(((ArrayInt)_binRangeStartIndices
                                                                    .elementAt(_currentLabelLevel))
                                                                    .getValue(firstNumber - 1));
                                    // Filter marks are written only outside the plane-level test.
                                    if (testAtPlaneLevel == false
                                            && hasOverlap == true
                                            && ((Boolean)_filtering
                                                    .elementAt(this._currentLabelLevel)).booleanValue())
                                    {
                                        ((boolean[])_filterOutLabels
                                                .elementAt(this._currentLabelLevel))[firstNumber - 1] = isValidToFilter(_currentLabelLevel, firstNumber - 1);

                                        hasOverlap =
                                                isValidToOverlap(
                                                        false,
                                                        _currentLabelLevel, firstNumber - 1);
                                    }
                                }

                                minValue = maxValue = extents.getValue(0).getValue(AxisBase.XWALL[_wall] - 1);
                                for (int i = 1; i < 4; i++)
                                {
                                    maxValue = Math.max(maxValue, extents.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                    minValue = Math.min(minValue, extentsFrame.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                }
                                labelBackgroundLeftinX = minValue - padding;
                                labelBackgroundRightinX = maxValue + padding;
                            }
                            else
                            {
                                maxValue = firstExtentsFrame.getValue(0).getValue(AxisBase.XWALL[_wall] - 1);
                                minValue = extentsFrame.getValue(0).getValue(AxisBase.XWALL[_wall] - 1);
                                for (int i = 1; i < 4; i++)
                                {
                                    maxValue = Math.max(maxValue, firstExtentsFrame.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                    minValue = Math.min(minValue, extentsFrame.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                }
                                // A positive width means the previous label's padded frame plus
                                // padding reaches past the current frame's lowest point. This
                                // presumes the current label lies at higher coordinates than the
                                // previous one. Example: previous ends at 2.0, current starts at
                                // 2.1, padding 0.15 gives 0.05, which counts as overlap.
                                overlapWidth = maxValue - minValue + padding;
                            }

                        }
                        else
                        { // The axis direction is Y

                            if (tickInterlayerOverlap == true)
                            {
                                if (labelIndex == 2)
                                {
                                    minValue =
                                            maxValue =
                                                    firstExtents.getValue(0).getValue(
                                                            AxisBase.YWALL[_wall] - 1);
                                    for (int i = 1; i < 4; i++)
                                    {
                                        minValue =
                                                Math
                                                        .min(minValue, firstExtents
                                                                .getValue(i).getValue(
                                                                        AxisBase.YWALL[_wall] - 1));
                                        maxValue =
                                                Math
                                                        .max(maxValue, firstExtents
                                                                .getValue(i).getValue(
                                                                        AxisBase.YWALL[_wall] - 1));
                                    }

                                    hasOverlap =
                                            maxValue + padding > ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeEndIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(firstNumber - 1))
                                                    || minValue - padding < ((ArrayFloat)this._binRangeCoords
                                                            .elementAt(0))
                                                            .getValue(((ArrayInt)_binRangeStartIndices
                                                                    .elementAt(_currentLabelLevel))
                                                                    .getValue(firstNumber - 1));
                                    if (testAtPlaneLevel == false
                                            && hasOverlap == true
                                            && ((Boolean)_filtering
                                                    .elementAt(this._currentLabelLevel)).booleanValue())
                                    {
                                        ((boolean[])_filterOutLabels
                                                .elementAt(this._currentLabelLevel))[firstNumber - 1] = isValidToFilter(_currentLabelLevel, firstNumber - 1);

                                        hasOverlap =
                                                isValidToOverlap(
                                                        false,
                                                        _currentLabelLevel, firstNumber - 1);
                                    }
                                }
                                minValue = maxValue = extents.getValue(0).getValue(AxisBase.YWALL[_wall] - 1);
                                for (int i = 1; i < 4; i++)
                                {
                                    maxValue = Math.max(maxValue, extents.getValue(i).getValue(AxisBase.YWALL[_wall] - 1));
                                    minValue = Math.min(minValue, extents.getValue(i).getValue(AxisBase.YWALL[_wall] - 1));
                                }
                                labelBackgroundLeftinX = minValue - padding;
                                labelBackgroundRightinX = maxValue + padding;
                            }
                            else
                            {
                                maxValue = firstExtentsFrame.getValue(0).getValue(AxisBase.YWALL[_wall] - 1);
                                minValue = extentsFrame.getValue(0).getValue(AxisBase.YWALL[_wall] - 1);
                                for (int i = 1; i < 4; i++)
                                {
                                    maxValue = Math.max(maxValue, firstExtentsFrame.getValue(i).getValue(AxisBase.YWALL[_wall] - 1));
                                    minValue = Math.min(minValue, extentsFrame.getValue(i).getValue(AxisBase.YWALL[_wall] - 1));
                                }
                                overlapWidth = maxValue - minValue + padding;
                            }
                        }

                        if (tickInterlayerOverlap)
                        {
                            // Since && binds tighter than ||, the current label's bin-range test
                            // counts only when its offset differs from the previous label's. An
                            // overlap already found for the first label on this pass carries
                            // through unchanged.
                            hasOverlap =
                                    hasOverlap
                                            || (labelBackgroundRightinX > ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeEndIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(number - 1))
                                            || labelBackgroundLeftinX < ((ArrayFloat)this._binRangeCoords
                                                    .elementAt(0))
                                                    .getValue(((ArrayInt)_binRangeStartIndices
                                                            .elementAt(_currentLabelLevel))
                                                            .getValue(number - 1)))
                                            && !ComparePrecision.reallyIdentical(offset,
                                                    previousOffset, 1.0);
                        }
                        else
                        {
                            // Labels at the same offset never overlap, which also covers a lone
                            // label tested against itself.
                            hasOverlap =
                                    (overlapWidth > 0 && ComparePrecision.reallyIdentical(offset,
                                            previousOffset, 1.0) == false) ? true : false;
                        }
                    }
                    else
                    {
                        // Labels at the same offset never overlap. Otherwise the two closed
                        // outlines from the frames are intersected.
                        hasOverlap =
                                ComparePrecision.reallyIdentical(offset,
                                        previousOffset, 1.0) ? false
                                : _polygonOverlapUtil.isOverlap(
                                        polygon1,
                                        polygon2);
                    }
                }

                // An overlap changes state only outside the plane-level test. With filtering on,
                // the current label (or the first label when it is the only one) is marked in
                // _filterOutLabels and hasOverlap becomes the isValidToOverlap result. With
                // filtering off, the scan stops and the overlap is returned. In both cases the
                // previous label is not advanced, so the next label is compared with the last
                // label that was kept.
                if ((!testAtPlaneLevel) && hasOverlap)
                {
                    if (((Boolean)_filtering.elementAt(this._currentLabelLevel)).booleanValue())
                    {
                        if (tickInterlayerOverlap)
                        {
                            if (done == true && labelIndex == 2)
                            {
                                ((boolean[])_filterOutLabels
                                        .elementAt(this._currentLabelLevel))[firstNumber - 1] = isValidToFilter(_currentLabelLevel, firstNumber - 1);

                                hasOverlap =
                                        isValidToOverlap(
                                                true,
                                                _currentLabelLevel, firstNumber - 1);
                            }
                            else
                            {
                                ((boolean[])_filterOutLabels
                                        .elementAt(this._currentLabelLevel))[number - 1] = isValidToFilter(_currentLabelLevel, number-1);

                                hasOverlap =
                                        isValidToOverlap(
                                                true,
                                                _currentLabelLevel, number-1);
                            }
                        }
                        else
                        {
                            ((boolean[])this._filterOutLabels
                                    .elementAt(_currentLabelLevel))[number - 1] = isValidToFilter(_currentLabelLevel, number-1);

                            hasOverlap =
                                    isValidToOverlap(
                                            true,
                                            _currentLabelLevel, number-1);
                        }
                    }
                    else
                    {
                        // Without filtering, the first overlap ends the scan and is returned
                        // unchanged.
                        done = true;
                    }
                }
                else
                {
                    // The label does not overlap; it becomes the previous label

                    previousLabelValue = labelValue;
                    previousLabelString = labelString;
                    previousOffset = offset;

                    // These now refer to the current label's arrays. The next pass assigns new
                    // results to extents and extentsFrame rather than writing into these
                    // variables.
                    firstExtents = extents;
                    firstExtentsFrame = extentsFrame;

                    if (onTickAxis == false)
                    {
                        // Copy by element because polygon2 is refilled in place on the next pass.
                        // Sharing the array would make the next test compare a label with itself.
                        for (int i = 0; i < 10; i++)
                        {
                            polygon1[i] = polygon2[i];
                        }
                    }
                }
            }// end while

        }
        finally
        {
            // Put back the original context text font state attributes
            context.restoreFontAttributes();
        }

        // Displacements are the extremes of the label boxes across the axis, measured from
        // referenceCross. They cover every label measured in the loop, including ones that
        // overlapped or were filtered. Example: referenceCross 1.0 and boxes spanning 0.7 to 0.95
        // in Y give -0.3 and -0.05. If the loop never ran, both become -referenceCross.
        if (_direction.getValue() == AxisDirectionEnum.X)
        {
            _labelMinDisplacement.setElementAt(new Double(firstMinY
                    - referenceCross), _currentLabelLevel);
            _labelMaxDisplacement.setElementAt(new Double(firstMaxY
                    - referenceCross), _currentLabelLevel);
        }
        else
        {
            _labelMinDisplacement.setElementAt(new Double(firstMinX
                    - referenceCross), _currentLabelLevel);
            _labelMaxDisplacement.setElementAt(new Double(firstMaxX
                    - referenceCross), _currentLabelLevel);
        }

        return hasOverlap;
    }
}
