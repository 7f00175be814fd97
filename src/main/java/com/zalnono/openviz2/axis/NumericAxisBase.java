package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Base class for numeric type axes. It holds the numeric style attributes and builds the
 * linear, log10, currency and binned scales: it reads the axis map, chooses the major tick step,
 * formats the tick labels, lays them out so that they do not overlap and hands the tick marks,
 * labels, unit and text to the element generation of AxisBase.
 */
public abstract class NumericAxisBase extends AxisBase {

    /**
     * Each size reduction of fitted labels keeps this share of the previous size.
     */
    protected static final double LABEL_SIZE_REDUCTION_FACTOR = 0.8;

    /**
     * Number of major intervals the first automatic step aims at, for a fine and a coarse scale.
     * Overlapping labels then make the step grow.
     */
    protected static final int FINE_INTERVAL_COUNT = 10;

    /**
     * Used instead of FINE_INTERVAL_COUNT when the scale resolution is COARSE. For a range of
     * 0..87 the first target step is then 17.4, which gives the step 20 instead of 10.
     */
    protected static final int COARSE_INTERVAL_COUNT = 5;

    /**
     * Mantissas of the automatic linear steps; each decade holds 1, 2 and 5 times its power of ten.
     */
    protected static final double[] NICE_STEP_MANTISSAS = { 1.0, 2.0, 5.0 };

    /**
     * Multipliers of each decade, one row per AxisLog10Enum pattern, in the order of
     * LOG10_PATTERN_ENUMS.
     */
    protected static final double[][] LOG10_PATTERNS = {
        { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0 },
        { 1.0, 2.0, 4.0, 6.0, 8.0 },
        { 1.0, 2.0, 4.0, 7.0 },
        { 1.0, 3.0, 6.0 },
        { 1.0, 5.0 },
        { 1.0 } };

    /**
     * Must stay parallel to LOG10_PATTERNS: row i of that table is the pattern
     * LOG10_PATTERN_ENUMS[i], and log10PatternIndex and storeLog10Choices translate between the
     * two by position. Rows run from the densest pattern to the sparsest, which is the order in
     * which the labels are thinned.
     */
    protected static final AxisLog10Enum[] LOG10_PATTERN_ENUMS = {
        AxisLog10Enum.PATTERN_123456789,
        AxisLog10Enum.PATTERN_12468,
        AxisLog10Enum.PATTERN_1247,
        AxisLog10Enum.PATTERN_136,
        AxisLog10Enum.PATTERN_15,
        AxisLog10Enum.PATTERN_1 };

    /**
     * Automatic decade steps of a log10 scale, tried in this order while labels overlap.
     */
    protected static final int[] LOG10_STEPS = { 1, 2, 3, 4, 5, 10, 20, 25, 50, 100 };

    /**
     * Largest magnitude, and smallest non-zero magnitude, written without an exponent by the
     * automatic label formats.
     */
    protected static final double AUTO_FORMAT_UPPER_LIMIT = 1.0e6;

    /**
     * A non-zero magnitude below this limit also switches the automatic formats to exponents, for
     * example labels that reach only 0.00005. AUTO_FORMAT_UPPER_LIMIT squared, 1e12, is the amount
     * from which automatic currency labels are taken down by thousands.
     */
    protected static final double AUTO_FORMAT_LOWER_LIMIT = 1.0e-4;

    /**
     * Magnitude from which the formats without multipliers switch to exponents.
     */
    protected static final double NO_MULTIPLIERS_LIMIT = 1.0e5;

    /**
     * The scale type: linear, log10 or binned. Set from the axis map on each update.
     */
    protected AxisTypeEnum _type;

    private IAxisMap _numericAxisMap;

    /**
     * Non-null only while _type is BINNED. It is cleared at the start of each update, so a map
     * that is no longer binned, or a disabled bin style, leaves no bin map behind.
     */
    private IBinnedAxisMapInfo _binnedAxisMap;

    // numeric style fields

    protected AttributeEnum _labelFormat;

    /**
     * Holds either the user's decimal places or, with source mode UNSET, the places
     * prepareLabelFormat worked out for the last scale.
     */
    protected AttributeNumber _labelDecimalPlaces;

    protected AttributeNumber _labelPower;

    protected AttributeEnum _labelZeroFractions;

    protected AttributeString _labelDecimalPoint;

    protected AttributeString _labelPlusSign;

    protected AttributeString _labelMinusSign;

    protected AttributeString _label3DigitSpacer;

    protected AttributeString _labelPositiveFormat;

    protected AttributeString _labelNegativeFormat;

    protected AttributeNumber _labelScaleFactor;

    // linear style fields

    protected AttributeEnum _majorTickMarkLayout;

    protected AttributeNumber _majorTickMarkFirstReference;

    protected AttributeNumber _majorTickMarkSecondReference;

    protected AttributeNumber _majorTickMarkStep;

    // log10 style fields

    protected AttributeEnum _majorTickMarkLog10Pattern;

    protected AttributeNumber _majorTickMarkLog10Step;

    protected AttributeNumber _majorTickMarkLog10Reference;

    protected AttributeEnum _labelLog10Pattern;

    // bin style fields

    protected AttributeBoolean _binStyleEnabled;

    protected AttributeString _binLabelFormat;

    protected AttributeEnum _binLabelAlignment;

    protected AttributeNumber _maxLabelLength;

    protected AttributeString _labelEllipsis;

    // currency style fields

    protected AttributeBoolean _currencyStyleEnabled;

    /**
     * Holds decimal places, symbol, decimal point, negative sign, grouping, leading zero and the
     * positive and negative formats of the currency labels.
     */
    protected CurrencyFormat _currencyFormat;

    protected AttributeNumber _currencyLabelPower;

    protected AttributeObject _currencyLabelScaleFactor;

    protected AttributeEnum _currencyLabelFormat;

    // linear currency style fields

    protected AttributeEnum _currencyMajorTickMarkLayout;

    protected AttributeObject _currencyMajorTickMarkFirstReference;

    protected AttributeObject _currencyMajorTickMarkSecondReference;

    protected AttributeObject _currencyMajorTickMarkStep;

    // log10 currency style fields

    protected AttributeEnum _currencyMajorTickMarkLog10Pattern;

    protected AttributeObject _currencyMajorTickMarkLog10Step;

    protected AttributeObject _currencyMajorTickMarkLog10Reference;

    protected AttributeEnum _currencyLabelLog10Pattern;

    // scale fields, rebuilt on each update

    /**
     * The labels of the scale. Entry i holds the axis value, the currency value (currency axes
     * only), the text, the distance from the axle start along the axle, the bin index (binned
     * axes only), the filter flag, the formatting tag flag and the text extents measured at the
     * reference cross.
     */
    protected int _labelCount;

    /**
     * All label arrays have _labelCount entries and are replaced together by allocateLabels, so
     * index i is the same label in each of them.
     */
    protected double[] _labelValues;

    /**
     * Null entries on numeric axes. On currency axes this is the exact value the label text is
     * written from.
     */
    protected BigDecimal[] _labelCurrencyValues;

    protected String[] _labelStrings;

    /**
     * Distances from valueToAxleOffset. They run from 0 at the axle start to _axleLength at its
     * end, also on a descending axis.
     */
    protected double[] _labelOffsets;

    /**
     * -1 on linear and log10 scales. On binned scales this is the bin of the label, and the
     * closing boundary takes the last bin.
     */
    protected int[] _labelBinIndices;

    /**
     * Set only while filtering in testLabelOverlap. allocateLabels clears them whenever the scale
     * is rebuilt.
     */
    protected boolean[] _filterOutLabels;

    protected boolean[] _formattedTextLabels;

    protected ArrayPointFloat3[] _labelBackground;

    /**
     * Starts at the label size on each analyseAxis and only shrinks there, by
     * LABEL_SIZE_REDUCTION_FACTOR, down to the minimum font size.
     */
    protected double _labelActualSize;

    /**
     * Extremes of the label boxes across the axle, relative to the cross they were measured at.
     * translateAxisLabelAttributes uses them to stack the labels beyond the tick marks.
     */
    protected double _labelMinDisplacement;

    protected double _labelMaxDisplacement;

    protected boolean _labelLevelFormattedText;

    /**
     * Index into the angle list of modifyLabelLayout; 0 is the unturned label.
     */
    protected int _labelAngleIndex;

    /**
     * Once true, testLabelOverlap drops overlapping labels instead of reporting them, and
     * modifyLabelLayout makes no further change.
     */
    protected boolean _filtering;

    /**
     * True while fitted labels may still shrink. It is cleared once the minimum font size is
     * reached.
     */
    protected boolean _sizeReduction;

    /**
     * Step in use: the linear step, its currency form, the index into NICE_STEP_MANTISSAS with
     * its power of ten, the decade step of a log10 scale and the log10 patterns of labels and
     * tick marks (indices into LOG10_PATTERNS).
     */
    protected double _scaleStep;

    protected BigDecimal _currencyScaleStep;

    /**
     * With _niceStepExponent, this makes the step NICE_STEP_MANTISSAS[_niceStepIndex] x
     * 10^_niceStepExponent. For example, index 1 with exponent -2 is the step 0.02.
     */
    protected int _niceStepIndex;

    protected int _niceStepExponent;

    /**
     * At least 1: user values are clamped and the automatic values come from LOG10_STEPS.
     */
    protected int _log10Step;

    protected int _log10LabelPattern;

    protected int _log10TickPattern;

    /**
     * Decimal places and power of ten of the labels in use.
     */
    protected int _labelDigits;

    /**
     * Set as a side effect of labelScale from the label power; it is 0 when the power is unset.
     */
    protected int _labelExponent;

    /**
     * Decided for each scale in prepareLabelFormat and used by numeric axes only. Currency labels
     * have their own automatic exponent in formatCurrencyValue.
     */
    protected boolean _exponentLabels;

    /**
     * Creates a new NumericAxisBase object.
     */
    protected NumericAxisBase() {
        this("NumericAxisBase");
    }

    /**
     * Creates a new NumericAxisBase object.
     */
    protected NumericAxisBase(String className) {
        super(className);

        // Both values are provisional. updateAttributes sets the coordinate and the type from the
        // axis map on every update.
        _coordinate = AxisCoordinateEnum.NUMERIC;
        _type = AxisTypeEnum.LINEAR;

        AttributeList axisAttrs = getAttributeList();

        // numeric style
        _labelFormat = new AttributeEnum("numericLabelFormat", AxisLabelFormatEnum.AUTO_FORMAT, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFormat);
        // Decimal places and power have no default: unset, they follow the step in use.
        _labelDecimalPlaces = new AttributeNumber("labelDecimalPlaces", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelDecimalPlaces);
        _labelPower = new AttributeNumber("labelPower", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelPower);
        _labelZeroFractions = new AttributeEnum("labelZeroFractions", AxisLabelZeroFractionsEnum.OMIT_ZEROS, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelZeroFractions);
        _labelDecimalPoint = new AttributeString("labelDecimalPoint", ".", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelDecimalPoint);
        _labelPlusSign = new AttributeString("labelPlusSign", "", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelPlusSign);
        _labelMinusSign = new AttributeString("labelMinusSign", "-", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelMinusSign);
        _label3DigitSpacer = new AttributeString("label3DigitSpacer", "", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_label3DigitSpacer);
        _labelPositiveFormat = new AttributeString("labelPositiveFormat", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelPositiveFormat);
        _labelNegativeFormat = new AttributeString("labelNegativeFormat", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelNegativeFormat);
        _labelScaleFactor = new AttributeNumber("labelScaleFactor", new Double(1.0), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelScaleFactor);

        // linear style; unset references and step are chosen from the data range
        _majorTickMarkLayout = new AttributeEnum("majorTickMarkLayout", AxisMajorTickMarkLayoutEnum.NICE_START_END, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkLayout);
        _majorTickMarkFirstReference = new AttributeNumber("majorTickMarkFirstReference", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkFirstReference);
        _majorTickMarkSecondReference = new AttributeNumber("majorTickMarkSecondReference", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkSecondReference);
        _majorTickMarkStep = new AttributeNumber("majorTickMarkStep", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkStep);

        // log10 style; unset patterns and step are chosen from the data range
        _majorTickMarkLog10Pattern = new AttributeEnum("majorTickMarkLog10Pattern", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkLog10Pattern);
        _majorTickMarkLog10Step = new AttributeNumber("majorTickMarkLog10Step", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkLog10Step);
        _majorTickMarkLog10Reference = new AttributeNumber("majorTickMarkLog10Reference", new Double(1.0), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkLog10Reference);
        _labelLog10Pattern = new AttributeEnum("labelLog10Pattern", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelLog10Pattern);

        // bin style
        _binStyleEnabled = new AttributeBoolean("binStyleEnabled", new Boolean(true), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_binStyleEnabled);
        // Fitting, format and maximum length have no default. Unset, the fitting follows the label
        // size and the labels come from the axis map.
        _labelFitting = new AttributeEnum("labelFitting", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFitting);
        _binLabelFormat = new AttributeString("binLabelFormat", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_binLabelFormat);
        _binLabelAlignment = new AttributeEnum("binLabelAlignment", AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_binLabelAlignment);
        // _labelRotation, like _labelFitting and _labelTruncation, is declared in a superclass.
        // This constructor creates it and adds it to this axis's attribute list.
        _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelRotation);
        _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_maxLabelLength);
        _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelEllipsis);
        _labelTruncation = new AttributeEnum("labelTruncation", AxisLabelTruncationEnum.MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelTruncation);

        // currency style
        _currencyStyleEnabled = new AttributeBoolean("currencyStyleEnabled", new Boolean(true), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyStyleEnabled);
        // Decimal places, symbol and the other currency format settings are kept by this object
        // and reset through its own resetProperty.
        _currencyFormat = new CurrencyFormat(this);
        _currencyLabelPower = new AttributeNumber("currencyLabelPower", new Integer(0), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyLabelPower);
        _currencyLabelScaleFactor = new AttributeObject("currencyLabelScaleFactor", BigDecimal.valueOf(1), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyLabelScaleFactor);
        _currencyLabelFormat = new AttributeEnum("currencyLabelFormat", AxisLabelCurrencyFormatEnum.AUTO_FORMAT, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyLabelFormat);

        // linear currency style
        _currencyMajorTickMarkLayout = new AttributeEnum("currencyMajorTickMarkLayout", AxisMajorTickMarkLayoutEnum.NICE_START_END, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkLayout);
        _currencyMajorTickMarkFirstReference = new AttributeObject("currencyMajorTickMarkFirstReference", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkFirstReference);
        _currencyMajorTickMarkSecondReference = new AttributeObject("currencyMajorTickMarkSecondReference", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkSecondReference);
        _currencyMajorTickMarkStep = new AttributeObject("currencyMajorTickMarkStep", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkStep);

        // log10 currency style
        _currencyMajorTickMarkLog10Pattern = new AttributeEnum("currencyMajorTickMarkLog10Pattern", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkLog10Pattern);
        _currencyMajorTickMarkLog10Step = new AttributeObject("currencyMajorTickMarkLog10Step", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkLog10Step);
        _currencyMajorTickMarkLog10Reference = new AttributeObject("currencyMajorTickMarkLog10Reference", BigDecimal.valueOf(1), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyMajorTickMarkLog10Reference);
        _currencyLabelLog10Pattern = new AttributeEnum("currencyLabelLog10Pattern", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_currencyLabelLog10Pattern);

        // No labels exist until the first analyseAxis, and the label arrays stay null until then.
        _labelCount = 0;
    }

    // numeric style accessors

    final AxisLabelFormatEnum getLabelFormat() {
        return (AxisLabelFormatEnum) _labelFormat.getValue();
    }

    /**
     * The value is written and an update sent when it differs from the current one, or when the
     * local source mode is not SET_BY_USER. Only an equal value that the user already set is
     * skipped. The setters below follow the same rule.
     */
    final void setLabelFormat(AxisLabelFormatEnum value) {
        if (getLabelFormat() != value
                || _labelFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    final int getLabelDecimalPlaces() {
        // An unset number with no value reads as 0.
        if (_labelDecimalPlaces.getValue() != null)
            return _labelDecimalPlaces.getValue().intValue();
        return 0;
    }

    final void setLabelDecimalPlaces(int value) {
        if (getLabelDecimalPlaces() != value
                || _labelDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelDecimalPlaces.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final int getLabelPower() {
        // An unset number with no value reads as 0.
        if (_labelPower.getValue() != null)
            return _labelPower.getValue().intValue();
        return 0;
    }

    final void setLabelPower(int value) {
        if (getLabelPower() != value
                || _labelPower.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelPower.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final AxisLabelZeroFractionsEnum getLabelZeroFractions() {
        return (AxisLabelZeroFractionsEnum) _labelZeroFractions.getValue();
    }

    final void setLabelZeroFractions(AxisLabelZeroFractionsEnum value) {
        if (getLabelZeroFractions() != value
                || _labelZeroFractions.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelZeroFractions.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabelDecimalPoint() {
        return (String) _labelDecimalPoint.getValue();
    }

    final void setLabelDecimalPoint(String value) {
        if (getLabelDecimalPoint() != value
                || _labelDecimalPoint.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelDecimalPoint.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabelPlusSign() {
        return (String) _labelPlusSign.getValue();
    }

    final void setLabelPlusSign(String value) {
        if (getLabelPlusSign() != value
                || _labelPlusSign.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelPlusSign.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabelMinusSign() {
        return (String) _labelMinusSign.getValue();
    }

    final void setLabelMinusSign(String value) {
        if (getLabelMinusSign() != value
                || _labelMinusSign.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelMinusSign.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabel3DigitSpacer() {
        return (String) _label3DigitSpacer.getValue();
    }

    final void setLabel3DigitSpacer(String value) {
        if (getLabel3DigitSpacer() != value
                || _label3DigitSpacer.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _label3DigitSpacer.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabelPositiveFormat() {
        return (String) _labelPositiveFormat.getValue();
    }

    final void setLabelPositiveFormat(String value) {
        if (getLabelPositiveFormat() != value
                || _labelPositiveFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelPositiveFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getLabelNegativeFormat() {
        return (String) _labelNegativeFormat.getValue();
    }

    final void setLabelNegativeFormat(String value) {
        if (getLabelNegativeFormat() != value
                || _labelNegativeFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelNegativeFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    final double getLabelScaleFactor() {
        // An unset number with no value reads as NaN.
        if (_labelScaleFactor.getValue() != null)
            return _labelScaleFactor.getValue().doubleValue();
        return Double.NaN;
    }

    final void setLabelScaleFactor(double value) {
        if (getLabelScaleFactor() != value
                || _labelScaleFactor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelScaleFactor.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    // linear style accessors

    final AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout() {
        return (AxisMajorTickMarkLayoutEnum) _majorTickMarkLayout.getValue();
    }

    final void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value) {
        if (getMajorTickMarkLayout() != value
                || _majorTickMarkLayout.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkLayout.setValue(value);
            sendUpdateNeeded();
        }
    }

    final double getMajorTickMarkFirstReference() {
        // An unset number with no value reads as NaN.
        if (_majorTickMarkFirstReference.getValue() != null)
            return _majorTickMarkFirstReference.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkFirstReference(double value) {
        if (getMajorTickMarkFirstReference() != value
                || _majorTickMarkFirstReference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkFirstReference.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final double getMajorTickMarkSecondReference() {
        // An unset number with no value reads as NaN.
        if (_majorTickMarkSecondReference.getValue() != null)
            return _majorTickMarkSecondReference.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkSecondReference(double value) {
        if (getMajorTickMarkSecondReference() != value
                || _majorTickMarkSecondReference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkSecondReference.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final double getMajorTickMarkStep() {
        // An unset number with no value reads as NaN.
        if (_majorTickMarkStep.getValue() != null)
            return _majorTickMarkStep.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkStep(double value) {
        if (getMajorTickMarkStep() != value
                || _majorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkStep.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    // log10 style accessors

    final AxisLog10Enum getMajorTickMarkLog10Pattern() {
        return (AxisLog10Enum) _majorTickMarkLog10Pattern.getValue();
    }

    final void setMajorTickMarkLog10Pattern(AxisLog10Enum value) {
        if (getMajorTickMarkLog10Pattern() != value
                || _majorTickMarkLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkLog10Pattern.setValue(value);
            sendUpdateNeeded();
        }
    }

    final double getMajorTickMarkLog10Step() {
        // An unset number with no value reads as NaN.
        if (_majorTickMarkLog10Step.getValue() != null)
            return _majorTickMarkLog10Step.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkLog10Step(double value) {
        if (getMajorTickMarkLog10Step() != value
                || _majorTickMarkLog10Step.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkLog10Step.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final double getMajorTickMarkLog10Reference() {
        // An unset number with no value reads as NaN.
        if (_majorTickMarkLog10Reference.getValue() != null)
            return _majorTickMarkLog10Reference.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkLog10Reference(double value) {
        if (getMajorTickMarkLog10Reference() != value
                || _majorTickMarkLog10Reference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkLog10Reference.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final AxisLog10Enum getLabelLog10Pattern() {
        return (AxisLog10Enum) _labelLog10Pattern.getValue();
    }

    final void setLabelLog10Pattern(AxisLog10Enum value) {
        if (getLabelLog10Pattern() != value
                || _labelLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelLog10Pattern.setValue(value);
            sendUpdateNeeded();
        }
    }

    // bin style accessors

    final boolean getBinStyleEnabled() {
        return _binStyleEnabled.getValue().booleanValue();
    }

    final void setBinStyleEnabled(boolean value) {
        if (getBinStyleEnabled() != value
                || _binStyleEnabled.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _binStyleEnabled.setValue(new Boolean(value));
            sendUpdateNeeded();
        }
    }

    final AxisLabelFittingEnum getLabelFitting() {
        return (AxisLabelFittingEnum) _labelFitting.getValue();
    }

    final void setLabelFitting(AxisLabelFittingEnum value) {
        if (getLabelFitting() != value
                || _labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelFitting.setValue(value);
            sendUpdateNeeded();
        }
    }

    final String getBinLabelFormat() {
        return (String) _binLabelFormat.getValue();
    }

    final void setBinLabelFormat(String value) {
        if (getBinLabelFormat() != value
                || _binLabelFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _binLabelFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLabelAlignmentEnum getBinLabelAlignment() {
        return (AxisLabelAlignmentEnum) _binLabelAlignment.getValue();
    }

    final void setBinLabelAlignment(AxisLabelAlignmentEnum value) {
        if (getBinLabelAlignment() != value
                || _binLabelAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _binLabelAlignment.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLabelRotationEnum getLabelRotation() {
        return (AxisLabelRotationEnum) _labelRotation.getValue();
    }

    final void setLabelRotation(AxisLabelRotationEnum value) {
        if (getLabelRotation() != value
                || _labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelRotation.setValue(value);
            sendUpdateNeeded();
        }
    }

    final int getMaxLabelLength() {
        // An unset number with no value reads as 0.
        if (_maxLabelLength.getValue() != null)
            return _maxLabelLength.getValue().intValue();
        return 0;
    }

    final void setMaxLabelLength(int value) {
        if (getMaxLabelLength() != value
                || _maxLabelLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _maxLabelLength.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final String getLabelEllipsis() {
        return (String) _labelEllipsis.getValue();
    }

    final void setLabelEllipsis(String value) {
        if (getLabelEllipsis() != value
                || _labelEllipsis.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelEllipsis.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLabelTruncationEnum getLabelTruncation() {
        return (AxisLabelTruncationEnum) _labelTruncation.getValue();
    }

    final void setLabelTruncation(AxisLabelTruncationEnum value) {
        if (getLabelTruncation() != value
                || _labelTruncation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelTruncation.setValue(value);
            sendUpdateNeeded();
        }
    }

    // currency style accessors

    final boolean getCurrencyStyleEnabled() {
        return _currencyStyleEnabled.getValue().booleanValue();
    }

    final void setCurrencyStyleEnabled(boolean value) {
        if (getCurrencyStyleEnabled() != value
                || _currencyStyleEnabled.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyStyleEnabled.setValue(new Boolean(value));
            sendUpdateNeeded();
        }
    }

    final int getCurrencyLabelPower() {
        // An unset number with no value reads as 0.
        if (_currencyLabelPower.getValue() != null)
            return _currencyLabelPower.getValue().intValue();
        return 0;
    }

    final void setCurrencyLabelPower(int value) {
        if (getCurrencyLabelPower() != value
                || _currencyLabelPower.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyLabelPower.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyLabelScaleFactor() {
        return (BigDecimal) _currencyLabelScaleFactor.getValue();
    }

    final void setCurrencyLabelScaleFactor(BigDecimal value) {
        if (getCurrencyLabelScaleFactor() != value
                || _currencyLabelScaleFactor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyLabelScaleFactor.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLabelCurrencyFormatEnum getCurrencyLabelFormat() {
        return (AxisLabelCurrencyFormatEnum) _currencyLabelFormat.getValue();
    }

    final void setCurrencyLabelFormat(AxisLabelCurrencyFormatEnum value) {
        if (getCurrencyLabelFormat() != value
                || _currencyLabelFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyLabelFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    // The currency format settings live in the CurrencyFormat, which sends the update itself.

    final int getCurrencyLabelDecimalPlaces() {
        return _currencyFormat.getDecimalPlaces();
    }

    final void setCurrencyLabelDecimalPlaces(int value) {
        _currencyFormat.setDecimalPlaces(value);
    }

    final String getCurrencyLabelCurrencySymbol() {
        return _currencyFormat.getCurrencySymbol();
    }

    final void setCurrencyLabelCurrencySymbol(String value) {
        _currencyFormat.setCurrencySymbol(value);
    }

    final String getCurrencyLabelDecimalPoint() {
        return _currencyFormat.getDecimalPoint();
    }

    final void setCurrencyLabelDecimalPoint(String value) {
        _currencyFormat.setDecimalPoint(value);
    }

    final String getCurrencyLabelNegativeSign() {
        return _currencyFormat.getNegativeSign();
    }

    final void setCurrencyLabelNegativeSign(String value) {
        _currencyFormat.setNegativeSign(value);
    }

    final int getCurrencyLabelGroupingSize() {
        return _currencyFormat.getGroupingSize();
    }

    final void setCurrencyLabelGroupingSize(int value) {
        _currencyFormat.setGroupingSize(value);
    }

    final String getCurrencyLabelGroupingSpacer() {
        return _currencyFormat.getGroupingSpacer();
    }

    final void setCurrencyLabelGroupingSpacer(String value) {
        _currencyFormat.setGroupingSpacer(value);
    }

    final boolean getCurrencyLabelLeadingZero() {
        return _currencyFormat.getLeadingZero();
    }

    final void setCurrencyLabelLeadingZero(boolean value) {
        _currencyFormat.setLeadingZero(value);
    }

    final String getPositiveCurrencyLabelFormat() {
        return _currencyFormat.getPositiveFormat();
    }

    final void setPositiveCurrencyLabelFormat(String value) {
        _currencyFormat.setPositiveFormat(value);
    }

    final String getNegativeCurrencyLabelFormat() {
        return _currencyFormat.getNegativeFormat();
    }

    final void setNegativeCurrencyLabelFormat(String value) {
        _currencyFormat.setNegativeFormat(value);
    }

    // linear currency style accessors

    final AxisMajorTickMarkLayoutEnum getCurrencyMajorTickMarkLayout() {
        return (AxisMajorTickMarkLayoutEnum) _currencyMajorTickMarkLayout.getValue();
    }

    final void setCurrencyMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value) {
        if (getCurrencyMajorTickMarkLayout() != value
                || _currencyMajorTickMarkLayout.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkLayout.setValue(value);
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyMajorTickMarkFirstReference() {
        return (BigDecimal) _currencyMajorTickMarkFirstReference.getValue();
    }

    final void setCurrencyMajorTickMarkFirstReference(BigDecimal value) {
        if (getCurrencyMajorTickMarkFirstReference() != value
                || _currencyMajorTickMarkFirstReference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkFirstReference.setValue(value);
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyMajorTickMarkSecondReference() {
        return (BigDecimal) _currencyMajorTickMarkSecondReference.getValue();
    }

    final void setCurrencyMajorTickMarkSecondReference(BigDecimal value) {
        if (getCurrencyMajorTickMarkSecondReference() != value
                || _currencyMajorTickMarkSecondReference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkSecondReference.setValue(value);
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyMajorTickMarkStep() {
        return (BigDecimal) _currencyMajorTickMarkStep.getValue();
    }

    final void setCurrencyMajorTickMarkStep(BigDecimal value) {
        if (getCurrencyMajorTickMarkStep() != value
                || _currencyMajorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkStep.setValue(value);
            sendUpdateNeeded();
        }
    }

    // log10 currency style accessors

    final AxisLog10Enum getCurrencyMajorTickMarkLog10Pattern() {
        return (AxisLog10Enum) _currencyMajorTickMarkLog10Pattern.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Pattern(AxisLog10Enum value) {
        if (getCurrencyMajorTickMarkLog10Pattern() != value
                || _currencyMajorTickMarkLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkLog10Pattern.setValue(value);
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyMajorTickMarkLog10Step() {
        return (BigDecimal) _currencyMajorTickMarkLog10Step.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Step(BigDecimal value) {
        if (getCurrencyMajorTickMarkLog10Step() != value
                || _currencyMajorTickMarkLog10Step.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkLog10Step.setValue(value);
            sendUpdateNeeded();
        }
    }

    final BigDecimal getCurrencyMajorTickMarkLog10Reference() {
        return (BigDecimal) _currencyMajorTickMarkLog10Reference.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Reference(BigDecimal value) {
        if (getCurrencyMajorTickMarkLog10Reference() != value
                || _currencyMajorTickMarkLog10Reference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyMajorTickMarkLog10Reference.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLog10Enum getCurrencyLabelLog10Pattern() {
        return (AxisLog10Enum) _currencyLabelLog10Pattern.getValue();
    }

    final void setCurrencyLabelLog10Pattern(AxisLog10Enum value) {
        if (getCurrencyLabelLog10Pattern() != value
                || _currencyLabelLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _currencyLabelLog10Pattern.setValue(value);
            sendUpdateNeeded();
        }
    }

    /**
     * Resets the attributes of a style. The array order must follow the enumerator values from
     * the first to the last property, because each value minus the first value indexes the
     * array. A null slot is reset by the caller's own code.
     */
    private void resetProperties(IAttribute[] attrs, int property, int all, int first, int last) {
        // With property equal to all, the whole range from first to last is reset; otherwise only
        // property itself is. For example, with first 3 and property 5, only attrs[2] is reset.
        int startProperty = property == all ? first : property;
        int endProperty = property == all ? last : property;
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            // The source mode is read before resetValue runs, so only a user-set value asks for an
            // update.
            if (attrs[i - first] != null) {
                needUpdate = (needUpdate || attrs[i - first]
                        .getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attrs[i - first].resetValue();
            }
        }
        if (needUpdate) {
            sendUpdateNeeded();
        }
    }

    /**
     * Resets the numeric style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(NumericStylePropertyEnum property) {
        // With a typed parameter this test fails only for null. A null property therefore raises
        // IllegalArgumentException rather than failing later in getValue.
        if (!(property instanceof NumericStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // This order must follow the enumerator values, not the field declarations:
        // _labelScaleFactor comes before the positive and negative formats.
        IAttribute[] attrs = new IAttribute[] { _labelFormat, _labelDecimalPlaces, _labelPower,
                _labelZeroFractions, _labelDecimalPoint, _labelPlusSign, _labelMinusSign,
                _label3DigitSpacer, _labelScaleFactor, _labelPositiveFormat, _labelNegativeFormat };
        resetProperties(attrs, property.getValue(), NumericStylePropertyEnum.ALL.getValue(),
                NumericStylePropertyEnum.LABEL_FORMAT.getValue(),
                NumericStylePropertyEnum.LABEL_NEGATIVE_FORMAT.getValue());
    }

    /**
     * Resets the linear style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(LinearStylePropertyEnum property) {
        if (!(property instanceof LinearStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _majorTickMarkLayout, _majorTickMarkFirstReference,
                _majorTickMarkSecondReference, _majorTickMarkStep };
        resetProperties(attrs, property.getValue(), LinearStylePropertyEnum.ALL.getValue(),
                LinearStylePropertyEnum.MAJOR_TICKMARK_LAYOUT.getValue(),
                LinearStylePropertyEnum.MAJOR_TICK_MARK_STEP.getValue());
    }

    /**
     * Resets the log10 style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(Log10StylePropertyEnum property) {
        if (!(property instanceof Log10StylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // The order follows Log10StylePropertyEnum from MAJOR_TICK_MARK_PATTERN to LABEL_PATTERN,
        // so the reference sits before the step.
        IAttribute[] attrs = new IAttribute[] { _majorTickMarkLog10Pattern, _majorTickMarkLog10Reference,
                _majorTickMarkLog10Step, _labelLog10Pattern };
        resetProperties(attrs, property.getValue(), Log10StylePropertyEnum.ALL.getValue(),
                Log10StylePropertyEnum.MAJOR_TICK_MARK_PATTERN.getValue(),
                Log10StylePropertyEnum.LABEL_PATTERN.getValue());
    }

    /**
     * Resets the bin style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(BinStylePropertyEnum property) {
        if (!(property instanceof BinStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // Slots run from ENABLED to LABEL_TRUNCATION, so _labelFitting, _labelRotation and
        // _labelTruncation are reset with the bin style.
        IAttribute[] attrs = new IAttribute[] { _binStyleEnabled, _labelFitting, _binLabelFormat,
                _binLabelAlignment, _labelRotation, _maxLabelLength, _labelEllipsis, _labelTruncation };
        resetProperties(attrs, property.getValue(), BinStylePropertyEnum.ALL.getValue(),
                BinStylePropertyEnum.ENABLED.getValue(),
                BinStylePropertyEnum.LABEL_TRUNCATION.getValue());
    }

    /**
     * Resets the currency style properties. The properties held by the currency format are reset
     * there.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(CurrencyStylePropertyEnum property) {
        if (!(property instanceof CurrencyStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // Null slots are the currency format properties, listed in the same order below.
        IAttribute[] attrs = new IAttribute[] { _currencyStyleEnabled, null, _currencyLabelPower,
                null, null, null, null, null, null, null, null, _currencyLabelScaleFactor,
                _currencyLabelFormat };
        // Parallel to attrs: each index holds either an attribute of this axis or a property of
        // the currency format, never both. Each currency style property is therefore reset exactly
        // once.
        CurrencyFormatPropertyEnum[] formatProperties = new CurrencyFormatPropertyEnum[] { null,
                CurrencyFormatPropertyEnum.DECIMAL_PLACES, null,
                CurrencyFormatPropertyEnum.CURRENCY_SYMBOL, CurrencyFormatPropertyEnum.DECIMAL_POINT,
                CurrencyFormatPropertyEnum.NEGATIVE_SIGN, CurrencyFormatPropertyEnum.GROUPING_SIZE,
                CurrencyFormatPropertyEnum.GROUPING_SPACER, CurrencyFormatPropertyEnum.LEADING_ZERO,
                CurrencyFormatPropertyEnum.POSITIVE_FORMAT, CurrencyFormatPropertyEnum.NEGATIVE_FORMAT,
                null, null };
        int first = CurrencyStylePropertyEnum.ENABLED.getValue();
        int last = CurrencyStylePropertyEnum.LABEL_FORMAT.getValue();
        int startProperty = property == CurrencyStylePropertyEnum.ALL ? first : property.getValue();
        int endProperty = property == CurrencyStylePropertyEnum.ALL ? last : property.getValue();
        // The currency format properties are reset first. resetProperties then resets the
        // attributes and sends an update only for values the user had set.
        for (int i = startProperty; i <= endProperty; i++) {
            if (formatProperties[i - first] != null)
                _currencyFormat.resetProperty(formatProperties[i - first]);
        }
        resetProperties(attrs, property.getValue(), CurrencyStylePropertyEnum.ALL.getValue(), first, last);
    }

    /**
     * Resets every currency style property.
     */
    final void resetCurrencyStyle() {
        resetProperty(CurrencyStylePropertyEnum.ALL);
    }

    /**
     * Resets the linear currency style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(LinearCurrencyStylePropertyEnum property) {
        if (!(property instanceof LinearCurrencyStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _currencyMajorTickMarkLayout,
                _currencyMajorTickMarkFirstReference, _currencyMajorTickMarkSecondReference,
                _currencyMajorTickMarkStep };
        resetProperties(attrs, property.getValue(), LinearCurrencyStylePropertyEnum.ALL.getValue(),
                LinearCurrencyStylePropertyEnum.MAJOR_TICKMARK_LAYOUT.getValue(),
                LinearCurrencyStylePropertyEnum.MAJOR_TICK_MARK_STEP.getValue());
    }

    /**
     * Resets the log10 currency style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(Log10CurrencyStylePropertyEnum property) {
        if (!(property instanceof Log10CurrencyStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _currencyMajorTickMarkLog10Pattern,
                _currencyMajorTickMarkLog10Reference, _currencyMajorTickMarkLog10Step,
                _currencyLabelLog10Pattern };
        resetProperties(attrs, property.getValue(), Log10CurrencyStylePropertyEnum.ALL.getValue(),
                Log10CurrencyStylePropertyEnum.MAJOR_TICK_MARK_PATTERN.getValue(),
                Log10CurrencyStylePropertyEnum.LABEL_PATTERN.getValue());
    }

    /**
     * Generates the axis display objects.
     *
     * @param context the context passed on to each update step.
     */
    protected final void updateNumeric(Context context) {
        // The four steps always run in this order on each call, and generation comes last.
        updateAttributes(context);
        analyseAxis(context);
        translateAttributes(context);
        generateNumeric(context);
    }

    /**
     * Update the attributes. This method performs the following tasks:
     *   Gets the AxisMap from its data connection and saves it. From this it obtains the scale
     *     type, the axis extents, the axis title and unit.
     *   Computes the axle start and end points, the cross and the justification.
     *   Sets the colors, fonts and sizes of the axis elements that have not been set to values
     *     based on their corresponding line and text attributes.
     */
    protected final void updateAttributes(Context cx) {
        double workboxLimits[] = getWorkboxLimits();
        double workboxDimensions[] = getWorkboxDimensions();
        AxisMapSourceProxy axmprox = _getAxisMapSource();

        // getAxisMap
        if (!axmprox.isConnected()) {
            throwAxisException(131);
        }
        IAxisMap axmap = (IAxisMap)(axmprox.getSource().getAxisMap());
        if (axmap == null) {
            throwAxisException(130);
        }
        // Numeric and BigDecimal values only; dates and strings have their own axes.
        if (!Common.isDataTypeNumeric(axmap.getDataClass())) {
            throwAxisException(130);
        }
        _numericAxisMap = axmap;

        // A binned map is drawn bin by bin while the bin style is enabled; otherwise its value
        // extents make a linear scale like any other map.
        _binnedAxisMap = null;
        // Binned is tested before log10, so a map that offers both is drawn binned while the bin
        // style is enabled.
        if (axmap instanceof IBinnedAxisMapInfo && _binStyleEnabled.getValue().booleanValue()) {
            _binnedAxisMap = (IBinnedAxisMapInfo)axmap;
            _type = AxisTypeEnum.BINNED;
        }
        else if (axmap instanceof ILogAxisMapInfo) {
            _type = AxisTypeEnum.LOG10;
        }
        else {
            _type = AxisTypeEnum.LINEAR;
        }

        // BigDecimal values make a currency axis, whose values stay exact. A binned axis is placed
        // by its bin coordinates, so it stays numeric whatever the values are.
        if (axmap.getDataClass() == BigDecimal.class && _type != AxisTypeEnum.BINNED) {
            _coordinate = AxisCoordinateEnum.CURRENCY;
            com.zalnono.openviz2.fw.base.ICurrencyFormat mapFormat = null;
            if (axmap instanceof ILinearAxisMapInfo)
                mapFormat = ((ILinearAxisMapInfo)axmap).getCurrencyFormat();
            else if (axmap instanceof ILogAxisMapInfo)
                mapFormat = ((ILogAxisMapInfo)axmap).getCurrencyFormat();
            else if (axmap instanceof IBinnedAxisMapInfo)
                mapFormat = ((IBinnedAxisMapInfo)axmap).getCurrencyFormat();
            // Only the settings the user has not made on this axis are taken from the map.
            if (mapFormat != null)
                _currencyFormat.updateCurrencyFormat(mapFormat);
        }
        else {
            _coordinate = AxisCoordinateEnum.NUMERIC;
        }

        updateTitleAndUnit(axmap);

        // axis extents; a binned axis runs over the bin coordinates, the others over the values
        if (_type == AxisTypeEnum.BINNED) {
            // A binned axis never takes the currency path, so _currencyAxleStart and
            // _currencyAxleEnd are not refreshed for it.
            ArrayFloat coordinateExtents = axmap.getCoordinateExtents();
            _axleStart = coordinateExtents.getValue(0);
            _axleEnd = coordinateExtents.getValue(1);
            if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
                throwAxisException(159, Double.toString(_axleStart), Double.toString(_axleEnd));
        }
        else {
            Array valueExtents = axmap.getValueExtents();
            if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                // The BigDecimal extents are kept for the exact currency grid. The doubles derived
                // from them only place the labels along the axle.
                ArrayBigDecimal currencyExtents = new ArrayBigDecimal(valueExtents);
                _currencyAxleStart = currencyExtents.getValue(0);
                _currencyAxleEnd = currencyExtents.getValue(1);
                _axleStart = _currencyAxleStart.doubleValue();
                _axleEnd = _currencyAxleEnd.doubleValue();
            }
            else {
                ArrayDouble doubleExtents = new ArrayDouble(valueExtents);
                _axleStart = doubleExtents.getValue(0);
                _axleEnd = doubleExtents.getValue(1);
            }
            if (_type == AxisTypeEnum.LOG10) {
                // Logarithms need positive extents that differ in their logarithms.
                if (_axleStart <= 0.0 || _axleEnd <= 0.0)
                    throwAxisException(177, Double.toString(_axleStart), Double.toString(_axleEnd));
                // For example, 0.001..1000 passes, while 0..100 is refused by the first test
                // before any logarithm is taken.
                if (ComparePrecision.reallyIdentical(Common.log10(_axleStart), Common.log10(_axleEnd), 1.0))
                    throwAxisException(200, Double.toString(_axleStart), Double.toString(_axleEnd));
            }
            else if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0)) {
                // Equal extents would give the axle a zero span, and valueToAxleOffset would then
                // divide by zero.
                throwAxisException(12, Double.toString(_axleStart), Double.toString(_axleEnd));
            }
        }

        updateAxleAttributes(cx, workboxLimits, workboxDimensions);

        // The color map is fed BigDecimal values on a currency axis when it takes them, and
        // doubles otherwise.
        if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _colorMapValue.setValue(AxisColorMapValueEnum.DOMAIN, AttributeSourceModeEnum.UNSET);
        // BigDecimal input is used only for DOMAIN. The WORKBOX and WORKBOX_PERCENT inputs are
        // worked out in double in any case.
        if (_coordinate == AxisCoordinateEnum.CURRENCY && _colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN
                && checkColorMapInputDataTypeSupport(BigDecimal.class))
            _colorMapInputDataType = BigDecimal.class;
        else
            _colorMapInputDataType = double.class;
        // The double fallback is checked too, so a color map that takes neither type stops the
        // update here.
        if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
            throwAxisException(192, _colorMap.getName());
        checkColorMapOutputDataType();

        updateElementAttributes(cx, workboxLimits);
    }

    /**
     * Turns an unset text angle upright: an angle that would put the text upside down on the
     * screen is turned by 180 degrees, and billboard text is held to its allowed angle range. The
     * result is stored with source mode UNSET, so it stays a default.
     */
    private void resolveTextAngle(AttributeNumber textAngle, AttributeEnum restriction) {
        // The deviation and output angles are added because the test concerns the angle after
        // them, not the stored one. A stored 120 with no deviation becomes 300; 90 and 270
        // themselves are kept.
        double tempAngle = normalizeAngle(textAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallyGreater(tempAngle, 90, 1) && ComparePrecision.reallySmaller(tempAngle, 270, 1))
            textAngle.setValue(new Double(textAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);
        // Billboard text is then held to its allowed range, and that result is also stored with
        // source mode UNSET.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
            double destInRange = restrictTextAngle((BillboardTextAngleRangeEnum)restriction.getValue(),
                                                   textAngle.getValue().doubleValue());
            textAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
        }
    }

    /**
     * Gives the AxisBase base layout that stands for a major tick mark layout. The layouts share
     * their names; the nice layout steps from the multiples of the step, as ANY_REFERENCE does
     * with a reference on that grid.
     */
    private AxisMajorTickMarkBaseLayoutEnum toBaseLayout(AxisMajorTickMarkLayoutEnum layout) {
        // layouts and baseLayouts are parallel arrays, so both must keep the same length and
        // order. A layout that is not found also gives ANY_REFERENCE.
        AxisMajorTickMarkLayoutEnum[] layouts = {
            AxisMajorTickMarkLayoutEnum.NICE_START_END,
            AxisMajorTickMarkLayoutEnum.ANY_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_LIMIT,
            AxisMajorTickMarkLayoutEnum.END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_REFERENCE,
            AxisMajorTickMarkLayoutEnum.END_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_END_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_REFERENCE_END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_REFERENCE_END_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_START_REFERENCE,
            AxisMajorTickMarkLayoutEnum.END_LIMIT_END_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE,
            AxisMajorTickMarkLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT };
        AxisMajorTickMarkBaseLayoutEnum[] baseLayouts = {
            AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE,
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT };
        for (int i = 0; i < layouts.length; i++)
            if (layouts[i] == layout)
                return baseLayouts[i];
        return AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE;
    }

    /**
     * Gives the automatic step: mantissa 1, 2 or 5 of NICE_STEP_MANTISSAS times a power of ten.
     */
    private BigDecimal niceStep() {
        // scaleByPowerOfTen is exact, so the only rounding is the final doubleValue. Mantissa 2
        // with exponent -3 gives the double nearest to 0.002.
        return new BigDecimal(NICE_STEP_MANTISSAS[_niceStepIndex]).scaleByPowerOfTen(_niceStepExponent);
    }

    /**
     * Chooses the step of the scale. A step the user has set is kept. Otherwise the first
     * automatic step is the smallest nice step that splits the axis into no more than the fine
     * or coarse number of intervals; overlapping labels make it grow later. Log10 scales choose
     * their decade step and patterns the same way.
     */
    protected final void initialiseStep() {
        // updateAttributes has already refused equal extents, so for linear scales the range is
        // positive and log10(target) below is finite.
        double range = Math.abs(_axleEnd - _axleStart);
        int intervals = (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) ?
            COARSE_INTERVAL_COUNT : FINE_INTERVAL_COUNT;

        if (_type == AxisTypeEnum.LOG10) {
            // stepAttribute stays null on currency axes; only the non-currency branch below reads
            // it.
            AttributeNumber stepAttribute = (_coordinate == AxisCoordinateEnum.CURRENCY) ? null : _majorTickMarkLog10Step;
            _log10Step = 1;
            if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                // intValue truncates, so a step of 2.7 decades becomes 2, and Math.max keeps the
                // step at 1 or more. The same holds for the numeric step below.
                if (_currencyMajorTickMarkLog10Step.getValue() != null)
                    _log10Step = Math.max(1, ((BigDecimal)_currencyMajorTickMarkLog10Step.getValue()).intValue());
            }
            else if (stepAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                _log10Step = Math.max(1, stepAttribute.getValue().intValue());
            }
            AttributeEnum labelPattern = log10LabelPatternAttribute();
            AttributeEnum tickPattern = log10TickPatternAttribute();
            if (labelPattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                _log10LabelPattern = log10PatternIndex((AxisLog10Enum)labelPattern.getValue());
            }
            else {
                // The finest pattern whose labels fit the number of intervals comes first.
                _log10LabelPattern = LOG10_PATTERNS.length - 1;
                for (int i = 0; i < LOG10_PATTERNS.length; i++) {
                    // n intervals give n + 1 labels. Rows run from dense to sparse, so the first
                    // match is the finest pattern that fits; if none fits, the sparsest row stays.
                    if (log10Values(i, _log10Step).length <= intervals + 1) {
                        _log10LabelPattern = i;
                        break;
                    }
                }
            }
            if (tickPattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                _log10TickPattern = log10PatternIndex((AxisLog10Enum)tickPattern.getValue());
            else
                _log10TickPattern = _log10LabelPattern;
            // The chosen values are stored with source mode UNSET. The style getters report them,
            // and the next update still chooses afresh.
            storeLog10Choices();
            return;
        }
        // Binned scales have no step; their labels come from the bins.
        if (_type == AxisTypeEnum.BINNED)
            return;

        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            if (_currencyMajorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
                _currencyMajorTickMarkStep.getValue() != null) {
                // A user step is used as given. modifyLabelLayout never grows it, because
                // linearStepIsAutomatic is then false.
                _currencyScaleStep = (BigDecimal)_currencyMajorTickMarkStep.getValue();
                _scaleStep = _currencyScaleStep.doubleValue();
                return;
            }
        }
        else if (_majorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            _scaleStep = _majorTickMarkStep.getValue().doubleValue();
            // Double.toString gives the short decimal form, so a step of 0.1 becomes the
            // BigDecimal 0.1 rather than the binary expansion of the double.
            _currencyScaleStep = new BigDecimal(Double.toString(_scaleStep));
            return;
        }

        // Smallest step of the 1, 2, 5 sequence that is not below range / intervals. For
        // example, a range of 0..87 with 10 intervals gives 8.7 and so the step 10.
        double target = range / intervals;
        // The floor puts the first candidate at or below the target. For example, a target of 0.35
        // gives exponent -1 and the candidates 0.1, 0.2 and 0.5, so the step is 0.5.
        _niceStepExponent = (int)Math.floor(Common.log10(target));
        _niceStepIndex = 0;
        // EPSILON_FACTOR lets a target that lies a hair above a nice step, through rounding, still
        // take that step instead of the next one.
        while (niceStep().doubleValue() < target * (1.0 - EPSILON_FACTOR))
            nextNiceStep();
        _currencyScaleStep = niceStep();
        _scaleStep = _currencyScaleStep.doubleValue();
        storeStep();
    }

    /**
     * Moves the automatic step on to the next value of the 1, 2, 5 sequence.
     */
    private void nextNiceStep() {
        // After mantissa 5 the sequence moves on to the next decade, so 5 x 10^0 is followed by 1
        // x 10^1.
        _niceStepIndex++;
        if (_niceStepIndex >= NICE_STEP_MANTISSAS.length) {
            _niceStepIndex = 0;
            _niceStepExponent++;
        }
    }

    /**
     * Keeps the step in use in the unset step attribute, so that the style getters report it.
     */
    private void storeStep() {
        // Source mode UNSET keeps the step automatic: initialiseStep and linearStepIsAutomatic
        // still treat the attribute as unset on the next update.
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
            _currencyMajorTickMarkStep.setValue(_currencyScaleStep, AttributeSourceModeEnum.UNSET);
        else
            _majorTickMarkStep.setValue(new Double(_scaleStep), AttributeSourceModeEnum.UNSET);
    }

    /**
     * Keeps the log10 step and patterns in use in their unset attributes.
     */
    private void storeLog10Choices() {
        AttributeEnum labelPattern = log10LabelPatternAttribute();
        AttributeEnum tickPattern = log10TickPatternAttribute();
        if (labelPattern.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            labelPattern.setValue(LOG10_PATTERN_ENUMS[_log10LabelPattern], AttributeSourceModeEnum.UNSET);
        if (tickPattern.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            tickPattern.setValue(LOG10_PATTERN_ENUMS[_log10TickPattern], AttributeSourceModeEnum.UNSET);
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            if (_currencyMajorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _currencyMajorTickMarkLog10Step.setValue(BigDecimal.valueOf(_log10Step), AttributeSourceModeEnum.UNSET);
        }
        else if (_majorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _majorTickMarkLog10Step.setValue(new Double(_log10Step), AttributeSourceModeEnum.UNSET);
        }
    }

    /**
     * Currency axes keep their log10 choices in the currency attributes, and the other axes in the
     * numeric ones. The helpers below follow the same split.
     */
    private AttributeEnum log10LabelPatternAttribute() {
        return (_coordinate == AxisCoordinateEnum.CURRENCY) ? _currencyLabelLog10Pattern : _labelLog10Pattern;
    }

    private AttributeEnum log10TickPatternAttribute() {
        return (_coordinate == AxisCoordinateEnum.CURRENCY) ? _currencyMajorTickMarkLog10Pattern : _majorTickMarkLog10Pattern;
    }

    private boolean log10StepIsAutomatic() {
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
            return _currencyMajorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
        return _majorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
    }

    private boolean linearStepIsAutomatic() {
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
            return _currencyMajorTickMarkStep.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
        return _majorTickMarkStep.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
    }

    /**
     * Gives the row of LOG10_PATTERNS of a log10 pattern enumerator.
     */
    private int log10PatternIndex(AxisLog10Enum pattern) {
        for (int i = 0; i < LOG10_PATTERN_ENUMS.length; i++)
            if (LOG10_PATTERN_ENUMS[i] == pattern)
                return i;
        // An enumerator that is not in the table, including null, gives the sparsest pattern.
        return LOG10_PATTERNS.length - 1;
    }

    /**
     * Gives the log10 reference value: ticks fall on the decades that lie a whole number of decade
     * steps from the decade of the reference.
     */
    private double log10Reference() {
        double reference = 1.0;
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            if (_currencyMajorTickMarkLog10Reference.getValue() != null)
                reference = ((BigDecimal)_currencyMajorTickMarkLog10Reference.getValue()).doubleValue();
        }
        else if (_majorTickMarkLog10Reference.getValue() != null) {
            reference = _majorTickMarkLog10Reference.getValue().doubleValue();
        }
        // A reference of zero or less has no logarithm, so 1 is used instead.
        return reference > 0.0 ? reference : 1.0;
    }

    /**
     * Gives the values of a log10 scale, in order from the axis start to its end: each decade
     * that lies a whole number of steps from the reference decade contributes the multipliers of
     * the pattern. For example, 1..1000 with pattern 1, 5 and step 1 gives 1, 5, 10, 50, 100,
     * 500 and 1000.
     */
    protected final double[] log10Values(int pattern, int step) {
        double low = Math.min(_axleStart, _axleEnd);
        double high = Math.max(_axleStart, _axleEnd);
        // EPSILON_FACTOR is added before the floor, so a value on a decade, such as 1000 whose
        // logarithm may come out just under 3, is counted in that decade.
        int firstDecade = (int)Math.floor(Common.log10(low) + EPSILON_FACTOR);
        int lastDecade = (int)Math.floor(Common.log10(high) + EPSILON_FACTOR);
        int referenceDecade = (int)Math.floor(Common.log10(log10Reference()) + EPSILON_FACTOR);
        Vector values = new Vector();
        for (int decade = firstDecade; decade <= lastDecade; decade++) {
            // For example, with step 2 and reference decade 0, decades -2, 0 and 2 are kept and
            // decades -1 and 1 are skipped.
            int fromReference = decade - referenceDecade;
            // The remainder is taken so that decades below the reference count too.
            if (((fromReference % step) + step) % step != 0)
                continue;
            for (int i = 0; i < LOG10_PATTERNS[pattern].length; i++) {
                // Built through BigDecimal, so multiplier 2 in decade -3 becomes the double
                // nearest to 0.002.
                double value = new BigDecimal(LOG10_PATTERNS[pattern][i]).scaleByPowerOfTen(decade).doubleValue();
                // Multipliers outside the axis in its first and last decades are dropped. For
                // example, 3..1000 with pattern 1, 5 gives 5, 10, 50, 100, 500 and 1000.
                if (ComparePrecision.reallyIdenticalOrGreater(value, low, 1.0) &&
                    ComparePrecision.reallyIdenticalOrSmaller(value, high, 1.0))
                    values.addElement(new Double(value));
            }
        }
        // Decades and multipliers both ascend, so values is in ascending order here. An empty
        // result means no value of the pattern falls on the axis.
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            // Values run from the start, so a descending axis lists them backwards.
            int j = (_axleStart <= _axleEnd) ? i : result.length - 1 - i;
            result[i] = ((Double)values.elementAt(j)).doubleValue();
        }
        return result;
    }

    /**
     * Sets the AxisBase major tick mark layout of a linear scale: its base layout, step and
     * references. An unset reference is the step multiple next to the axis start (first
     * reference) or the axis end (second reference).
     */
    protected final void setupLinearTickMarks() {
        boolean currency = (_coordinate == AxisCoordinateEnum.CURRENCY);
        AxisMajorTickMarkLayoutEnum layout = (AxisMajorTickMarkLayoutEnum)
            (currency ? _currencyMajorTickMarkLayout.getValue() : _majorTickMarkLayout.getValue());
        _majorTickMarkBaseLayout.setValue(toBaseLayout(layout));
        _majorTickMarkStepOption.setValue(AxisMajorTickMarkStepEnum.STEP);

        boolean ascending = _axleStart <= _axleEnd;
        if (currency) {
            // The absolute step builds the grid the same way on ascending and descending axes.
            BigDecimal step = _currencyScaleStep.abs();
            _currencyMajorTickMarkBaseStep = step;
            BigDecimal first, second;
            // Unset references fall on the grid just inside the axis ends. The axis 13..47 with
            // step 5 gives 15 and 45; the descending axis 47..13 gives 45 and 15.
            if (_currencyMajorTickMarkFirstReference.getValue() != null)
                first = (BigDecimal)_currencyMajorTickMarkFirstReference.getValue();
            else
                first = gridValue(_currencyAxleStart, step, ascending);
            if (_currencyMajorTickMarkSecondReference.getValue() != null)
                second = (BigDecimal)_currencyMajorTickMarkSecondReference.getValue();
            else
                second = gridValue(_currencyAxleEnd, step, !ascending);
            _currencyMajorTickMarkNormalizedFirstReference.setValue(first);
            _currencyMajorTickMarkNormalizedSecondReference.setValue(second);
        }
        else {
            double step = Math.abs(_scaleStep);
            _majorTickMarkBaseStep = step;
            double first, second;
            if (_majorTickMarkFirstReference.getValue() != null)
                first = _majorTickMarkFirstReference.getValue().doubleValue();
            else
                first = gridValue(_axleStart, step, ascending);
            if (_majorTickMarkSecondReference.getValue() != null)
                second = _majorTickMarkSecondReference.getValue().doubleValue();
            else
                second = gridValue(_axleEnd, step, !ascending);
            _majorTickMarkNormalizedFirstReference.setValue(new Double(first));
            _majorTickMarkNormalizedSecondReference.setValue(new Double(second));
        }
    }

    /**
     * Gives the multiple of step nearest to value on the side of larger values (up) or of
     * smaller values. For example, 13 with step 5 gives 15 up and 10 down.
     */
    private double gridValue(double value, double step, boolean up) {
        double quotient = value / step;
        // The 1e-9 slack keeps a value already on the grid in place. 0.3 / 0.1 is
        // 2.9999999999999996, and without the slack the downward case would give 0.2 instead of
        // 0.3.
        double whole = up ? Math.ceil(quotient - 1.0e-9) : Math.floor(quotient + 1.0e-9);
        // The product is taken in BigDecimal with the decimal form of step, so 3 x 0.1 gives 0.3
        // and not 0.30000000000000004.
        return new BigDecimal(whole).multiply(new BigDecimal(Double.toString(step))).doubleValue();
    }

    private BigDecimal gridValue(BigDecimal value, BigDecimal step, boolean up) {
        // Division with scale 0 and CEILING or FLOOR rounding is exact, so no slack is needed.
        // step must be non-zero; a zero step makes divide throw ArithmeticException.
        BigDecimal whole = value.divide(step, 0, up ? BigDecimal.ROUND_CEILING : BigDecimal.ROUND_FLOOR);
        return whole.multiply(step);
    }

    /**
     * Builds the labels of the scale for the step in use: their values, texts, positions along the
     * axle and, on binned axes, their bins. Linear and currency scales take their values from the
     * major tick marks AxisBase lays out for the step; log10 and binned scales have their own.
     */
    protected final void buildScale() {
        if (_type == AxisTypeEnum.BINNED) {
            buildBinnedScale();
        }
        else {
            if (_type == AxisTypeEnum.LOG10) {
                double[] values = log10Values(_log10LabelPattern, _log10Step);
                allocateLabels(values.length);
                for (int i = 0; i < values.length; i++) {
                    _labelValues[i] = values[i];
                    // Double.toString keeps the short decimal form, so 0.002 stays 0.002 in the
                    // currency label.
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        _labelCurrencyValues[i] = new BigDecimal(Double.toString(values[i]));
                }
            }
            else {
                // The layout must be set before the tick values are created from it. The labels
                // then follow the major tick marks one to one.
                setupLinearTickMarks();
                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                    createMajorTickMarkCurrencyValues();
                else
                    createMajorTickMarkValues();
                allocateLabels(_majorTickMarkDataCount);
                for (int i = 0; i < _majorTickMarkDataCount; i++) {
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                        _labelCurrencyValues[i] = _majorTickMarkData[i].getCurrencyValue();
                        _labelValues[i] = _labelCurrencyValues[i].doubleValue();
                    }
                    else {
                        _labelValues[i] = _majorTickMarkData[i].getValue();
                    }
                }
            }
            // Called after all values are known and before any text is made, because the decimal
            // places and the exponent choice depend on every label value.
            prepareLabelFormat();
            for (int i = 0; i < _labelCount; i++) {
                _labelOffsets[i] = valueToAxleOffset(_labelValues[i]);
                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                    _labelStrings[i] = formatCurrencyValue(_labelCurrencyValues[i]);
                else
                    _labelStrings[i] = formatNumericValue(_labelValues[i]);
                _labelBinIndices[i] = -1;
            }
        }
        // Labels written with the ten formats hold <sup> tags. This flag decides how
        // testLabelOverlap measures each label.
        for (int i = 0; i < _labelCount; i++)
            _formattedTextLabels[i] = hasFormattingTags(_labelStrings[i]);
    }

    /**
     * Every label array is replaced on each build, so filter flags and backgrounds from an earlier
     * step never carry over.
     */
    private void allocateLabels(int count) {
        _labelCount = count;
        _labelValues = new double[count];
        _labelCurrencyValues = new BigDecimal[count];
        _labelStrings = new String[count];
        _labelOffsets = new double[count];
        _labelBinIndices = new int[count];
        _filterOutLabels = new boolean[count];
        _formattedTextLabels = new boolean[count];
        _labelBackground = new ArrayPointFloat3[count];
    }

    /**
     * Builds the labels of a binned scale. Aligned with the tick mark intervals, each bin gets one
     * label at its middle, taken from the bin labels of the map or, failing those, from its
     * range; aligned with the tick marks, each bin boundary gets the value it stands for. A bin
     * label format, when set, formats the values instead.
     */
    private void buildBinnedScale() {
        // Bin i spans the coordinates binEdges[i]..binEdges[i + 1] and the values
        // rangeValues[2i]..rangeValues[2i + 1]. binEdges must therefore hold numBins + 1 values,
        // and rangeValues two per bin.
        int numBins = _binnedAxisMap.getNumBins();
        ArrayFloat binEdges = _binnedAxisMap.getBinRangeCoordinates();
        Array rangeValues = _binnedAxisMap.getBinRangeValues();
        ArrayFormatter rangeFormatter = new ArrayFormatter(rangeValues);
        String format = _binLabelFormat.getValue();
        boolean formatted = (format != null && format.length() > 0);
        ArrayString mapLabels = _binnedAxisMap.getBinLabels();
        // Map labels are used only when there is one for each bin; otherwise the range labels
        // stand in.
        if (mapLabels == null || mapLabels.getNumValues() != numBins)
            mapLabels = _binnedAxisMap.getBinRangeLabels();

        if (_binLabelAlignment.getValue() == AxisLabelAlignmentEnum.TICK_MARK) {
            // n bins have n + 1 boundaries, and no bins give no labels. With 3 bins, boundaries 0
            // to 2 show the low values of bins 0 to 2 (range indices 0, 2 and 4), and boundary 3
            // shows the high value of bin 2 (range index 5).
            allocateLabels(numBins > 0 ? numBins + 1 : 0);
            for (int i = 0; i < _labelCount; i++) {
                // Boundary i opens bin i; the last boundary closes the last bin.
                int bin = Math.min(i, numBins - 1);
                int rangeIndex = (i < numBins) ? 2 * i : 2 * (numBins - 1) + 1;
                _labelValues[i] = binEdges.getValue(i);
                _labelBinIndices[i] = bin;
                if (formatted)
                    _labelStrings[i] = formatBinValue(format, rangeValues, rangeIndex, mapLabels.getValue(bin));
                else
                    _labelStrings[i] = rangeFormatter.getString(rangeIndex);
            }
        }
        else {
            // Labels sit at the bin centers. A formatted label joins the low and high values, for
            // example "1.0 - 2.0" with the format %.1f.
            ArrayFloat centers = _binnedAxisMap.getCoordinates();
            allocateLabels(numBins);
            for (int i = 0; i < numBins; i++) {
                _labelValues[i] = centers.getValue(i);
                _labelBinIndices[i] = i;
                if (formatted)
                    _labelStrings[i] = formatBinValue(format, rangeValues, 2 * i, mapLabels.getValue(i)) +
                        " - " + formatBinValue(format, rangeValues, 2 * i + 1, mapLabels.getValue(i));
                else
                    _labelStrings[i] = mapLabels.getValue(i);
            }
        }
        for (int i = 0; i < _labelCount; i++) {
            // A missing text becomes empty, so truncation, measuring and drawing never meet null.
            if (_labelStrings[i] == null)
                _labelStrings[i] = "";
            // The maximum length applies only once it is set, and only to binned labels.
            if (_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET && _maxLabelLength.getValue() != null)
                _labelStrings[i] = addEllipsisToString(_labelStrings[i], _maxLabelLength.getValue().intValue(),
                    (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue());
            _labelOffsets[i] = valueToAxleOffset(_labelValues[i]);
        }
    }

    /**
     * Formats one bin value with the bin label format. The format takes the value through its
     * numeric conversion, for example %08.3f, and the label of the bin from the map at %S.
     */
    private String formatBinValue(String format, Array values, int index, String mapLabel) {
        // BigDecimal values reach the formatter unchanged, so %f writes them exactly; all other
        // values are passed as Double.
        Object value;
        if (values.getDataClass() == BigDecimal.class)
            value = new ArrayBigDecimal(values).getValue(index);
        else
            value = new Double(new ArrayDouble(values).getValue(index));
        // %S names the label of the map, so it becomes the second argument of the formatter.
        String javaFormat = format.replaceAll("%S", "%2\\$s");
        // Locale.US fixes the decimal point to '.' whatever the default locale is. For example,
        // "%.1f (%S)" with 2.5 and the label "low" gives "2.5 (low)".
        try {
            return String.format(java.util.Locale.US, javaFormat, new Object[] { value, mapLabel == null ? "" : mapLabel });
        }
        catch (java.util.IllegalFormatException ex) {
            throwAxisException(44, format, _binLabelFormat.getName());
        }
        return "";
    }

    /**
     * Gives the distance along the axle, from its start, of an axis value. Values are spaced by
     * the axle function, so a log10 axis gives each decade the same length.
     */
    protected final double valueToAxleOffset(double value) {
        // updateAttributes makes sure that end differs from start, so the division is defined. A
        // linear axle 0..50 of length 10 puts 20 at 4; a log10 axle 1..1000 of length 3 puts 10 at
        // 1.
        double start = axleFunction(_axleStart);
        double end = axleFunction(_axleEnd);
        return _axleLength * (axleFunction(value) - start) / (end - start);
    }

    /**
     * Decides how the labels of a linear or log10 scale are written: with or without exponents,
     * and with how many decimal places. Unset decimal places are the fewest that write every
     * label exactly.
     */
    protected final void prepareLabelFormat() {
        // Currency labels are written by the currency format, which has its own decimal places.
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
            return;
        // labelScale also sets _labelExponent from the label power.
        double scale = labelScale();
        double maxAbs = 0.0;
        double minAbs = Double.MAX_VALUE;
        for (int i = 0; i < _labelCount; i++) {
            double a = Math.abs(_labelValues[i] * scale);
            maxAbs = Math.max(maxAbs, a);
            if (a > 0.0)
                minAbs = Math.min(minAbs, a);
        }
        // With the automatic format, labels up to 2,000,000 use exponents, labels up to 500,000 do
        // not, and labels that are all zero never do. The formats without multipliers switch from
        // 100,000 on.
        AxisLabelFormatEnum format = (AxisLabelFormatEnum)_labelFormat.getValue();
        if (format == AxisLabelFormatEnum.EE_FORMAT || format == AxisLabelFormatEnum.TEN_FORMAT)
            _exponentLabels = true;
        else if (format == AxisLabelFormatEnum.AUTO_FORMAT_NO_EXPONENTS)
            _exponentLabels = false;
        else if (format == AxisLabelFormatEnum.EE_FORMAT_NO_MULTIPLIERS || format == AxisLabelFormatEnum.TEN_FORMAT_NO_MULTIPLIERS)
            _exponentLabels = maxAbs >= NO_MULTIPLIERS_LIMIT || (maxAbs > 0.0 && maxAbs < AUTO_FORMAT_LOWER_LIMIT);
        else
            _exponentLabels = maxAbs >= AUTO_FORMAT_UPPER_LIMIT || (maxAbs > 0.0 && maxAbs < AUTO_FORMAT_LOWER_LIMIT);

        if (_labelDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
            _labelDecimalPlaces.getValue() != null) {
            _labelDigits = _labelDecimalPlaces.getValue().intValue();
        }
        else {
            _labelDigits = 0;
            for (int i = 0; i < _labelCount; i++) {
                double x = _labelValues[i] * scale;
                // With exponents, the decimal places come from the mantissa: 2,500,000 is written
                // as 2.5e6 and needs one place.
                if (_exponentLabels && x != 0.0)
                    x = mantissa(x);
                _labelDigits = Math.max(_labelDigits, decimalPlacesOf(x));
            }
            // Stored with source mode UNSET, so the getter reports the value while the next scale
            // still works it out again.
            _labelDecimalPlaces.setValue(new Integer(_labelDigits), AttributeSourceModeEnum.UNSET);
        }
    }

    /**
     * Gives the factor that takes an axis value to the number written: the scale factor divided by
     * ten to the label power.
     */
    private double labelScale() {
        double factor = 1.0;
        if (_labelScaleFactor.getValue() != null)
            factor = _labelScaleFactor.getValue().doubleValue();
        _labelExponent = 0;
        if (_labelPower.getValue() != null)
            _labelExponent = _labelPower.getValue().intValue();
        return factor / Math.pow(10.0, _labelExponent);
    }

    /**
     * Gives the fewest decimal places that write x exactly, up to AXIS_DEFAULT_MAX_DECIMAL.
     * For example, 2.5 needs 1 and 0.125 needs 3.
     */
    private static int decimalPlacesOf(double x) {
        // The tolerance is relative, so 0.30000000000000004 counts as 0.3 and needs one place
        // rather than the maximum.
        for (int digits = 0; digits < AXIS_DEFAULT_MAX_DECIMAL; digits++) {
            double scaled = x * Math.pow(10.0, digits);
            if (Math.abs(scaled - Math.rint(scaled)) <= 1.0e-9 * Math.max(1.0, Math.abs(scaled)))
                return digits;
        }
        return AXIS_DEFAULT_MAX_DECIMAL;
    }

    /**
     * x must be non-zero, because the logarithm of 0 is not finite. The small slack keeps 1000 at
     * exponent 3 if its logarithm comes out just under 3.
     */
    private static int exponentOf(double x) {
        int exponent = (int)Math.floor(Common.log10(Math.abs(x)) + 1.0e-12);
        return exponent;
    }

    /**
     * The result is never negative; for example, -2500 gives 2.5. The caller handles the sign.
     * Like exponentOf, this needs a non-zero x.
     */
    private static double mantissa(double x) {
        return Math.abs(x) / Math.pow(10.0, exponentOf(x));
    }

    /**
     * Writes an axis value as a label of a linear or log10 scale, following the numeric style:
     * scale factor and power, exponents, decimal places, zero fractions, decimal point, three
     * digit spacer, signs and the positive and negative formats.
     */
    protected final String formatNumericValue(double value) {
        double x = value * labelScale();
        // Values that only differ from zero by rounding, such as 1e-17 on a 0.1 step, are zero.
        if (Math.abs(x) < 1.0e-9 * Math.abs(_scaleStep * labelScale()))
            x = 0.0;
        AxisLabelFormatEnum format = (AxisLabelFormatEnum)_labelFormat.getValue();
        String body;
        // Zero is never written with an exponent, since it has no logarithm. It goes through
        // fixedText and is written as 0.
        if (_exponentLabels && x != 0.0) {
            int exponent = exponentOf(x);
            String mantissaText = fixedText(mantissa(x), _labelDigits);
            if (format == AxisLabelFormatEnum.TEN_FORMAT || format == AxisLabelFormatEnum.TEN_FORMAT_NO_MULTIPLIERS) {
                // The formats without multipliers write 1x10^3 as 10^3.
                if (format == AxisLabelFormatEnum.TEN_FORMAT_NO_MULTIPLIERS && mantissaText.equals("1"))
                    body = "10<sup>" + exponent + "</sup>";
                else
                    body = mantissaText + "x10<sup>" + exponent + "</sup>";
            }
            else {
                // The EE formats write the exponent after an e, as in 2.5e6; the ten formats write
                // 2.5x10<sup>6</sup>.
                body = mantissaText + "e" + exponent;
            }
        }
        else {
            // The sign is added below, so body always holds the magnitude.
            body = fixedText(Math.abs(x), _labelDigits);
        }
        String text;
        // A negative format replaces the minus sign rather than adding to it: with "(%v)" the
        // value -3 reads (3).
        if (x < 0.0) {
            String negativeFormat = _labelNegativeFormat.getValue();
            if (negativeFormat != null && negativeFormat.length() > 0)
                text = expandFormat(negativeFormat, body);
            else
                text = _labelMinusSign.getValue() + body;
        }
        else {
            // The plus sign goes into body before the positive format wraps it: "+" with "%v m"
            // gives "+3 m". Zero gets neither sign.
            if (x > 0.0 && _labelPlusSign.getValue() != null)
                body = _labelPlusSign.getValue() + body;
            String positiveFormat = _labelPositiveFormat.getValue();
            if (positiveFormat != null && positiveFormat.length() > 0)
                text = expandFormat(positiveFormat, body);
            else
                text = body;
        }
        return text;
    }

    /**
     * Writes a non-negative number with the given decimal places, the decimal point and the three
     * digit spacer of the numeric style, dropping zero fractions when asked to.
     */
    private String fixedText(double a, int digits) {
        // Double.toString gives the shortest decimal form, so rounding works on 2.25 and not on
        // its binary expansion: one place with HALF_UP gives 2.3. toPlainString never writes an
        // exponent.
        String plain = new BigDecimal(Double.toString(a)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        String whole = plain;
        String fraction = "";
        int point = plain.indexOf('.');
        if (point >= 0) {
            whole = plain.substring(0, point);
            fraction = plain.substring(point + 1);
        }
        // OMIT_ZEROS drops trailing zeros and, when none are left, the decimal point as well: 2.50
        // reads 2.5 and 3.00 reads 3.
        if (_labelZeroFractions.getValue() == AxisLabelZeroFractionsEnum.OMIT_ZEROS) {
            int end = fraction.length();
            while (end > 0 && fraction.charAt(end - 1) == '0')
                end--;
            fraction = fraction.substring(0, end);
        }
        String spacer = _label3DigitSpacer.getValue();
        // Groups of three are counted from the right: 1234567 with the spacer "," reads 1,234,567.
        // Numbers of three digits or fewer are left alone.
        if (spacer != null && spacer.length() > 0 && whole.length() > 3) {
            StringBuffer grouped = new StringBuffer();
            for (int i = 0; i < whole.length(); i++) {
                if (i > 0 && (whole.length() - i) % 3 == 0)
                    grouped.append(spacer);
                grouped.append(whole.charAt(i));
            }
            whole = grouped.toString();
        }
        if (fraction.length() == 0)
            return whole;
        return whole + _labelDecimalPoint.getValue() + fraction;
    }

    /**
     * Expands a label format: "%v" becomes the data, "%%" a single "%", and any other "%x" pair is
     * copied as it stands. For example, "%v m" with data "3" gives "3 m".
     */
    private String expandFormat(String format, String data) {
        StringBuffer result = new StringBuffer();
        int position = 0;
        while (position < format.length()) {
            char c = format.charAt(position);
            // A '%' at the very end has no directive and is copied as it stands. For example,
            // "%v%%" with the data "5" gives "5%".
            if (c == '%' && position + 1 < format.length()) {
                char directive = format.charAt(position + 1);
                if (directive == 'v')
                    result.append(data);
                else if (directive == '%')
                    result.append('%');
                else
                    result.append(c).append(directive);
                position += 2;
            }
            else {
                result.append(c);
                position++;
            }
        }
        return result.toString();
    }

    /**
     * Writes a currency value as a label: scaled by the currency scale factor and power, then
     * written by the currency format, with the currency symbol while the currency style is
     * enabled. The automatic format takes very large amounts down by thousands and writes the
     * exponent after them.
     */
    protected final String formatCurrencyValue(BigDecimal value) {
        BigDecimal x = value;
        // Scaling is done in BigDecimal, so amounts stay exact; movePointLeft divides by ten to
        // the power without rounding.
        if (_currencyLabelScaleFactor.getValue() != null)
            x = x.multiply((BigDecimal)_currencyLabelScaleFactor.getValue());
        if (_currencyLabelPower.getValue() != null)
            x = x.movePointLeft(_currencyLabelPower.getValue().intValue());
        int exponent = 0;
        if (_currencyLabelFormat.getValue() == AxisLabelCurrencyFormatEnum.AUTO_FORMAT) {
            // The limit is AUTO_FORMAT_UPPER_LIMIT squared, 1e12. For example, 2.5e15 is taken
            // down twice to 2.5e9 and written with "e6" after it.
            BigDecimal limit = BigDecimal.valueOf(AUTO_FORMAT_UPPER_LIMIT).multiply(BigDecimal.valueOf(AUTO_FORMAT_UPPER_LIMIT));
            while (x.abs().compareTo(limit) >= 0) {
                x = x.movePointLeft(3);
                exponent += 3;
            }
        }
        String text = _currencyStyleEnabled.getValue().booleanValue() ?
            _currencyFormat.getString(x) : _currencyFormat.getNumberString(x);
        if (exponent != 0)
            text = text + "e" + exponent;
        return text;
    }

    /**
     * Chooses the step and lays the labels out. While labels overlap, the layout is changed by
     * modifyLabelLayout: automatic steps grow first, then fitted labels turn or shrink, then
     * labels are filtered out. A last pass measures the labels at the axle.
     */
    protected final void analyseAxis(Context context) {
        // Each analysis starts from the full label size, the first angle index and no filtering,
        // so reductions from an earlier update do not carry over.
        _labelActualSize = _labelSize.getValue().doubleValue();
        _labelAngleIndex = 0;
        _filtering = false;
        _labelMinDisplacement = 0.0;
        _labelMaxDisplacement = 0.0;
        _labelLevelFormattedText = false;

        // Picks a default fitting mode when none was set: an explicitly set label size means
        // fixed size, otherwise the size is fitted.
        if (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                _labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
            else
                _labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
        }
        // Only the fitted modes may shrink labels. Fixed sizes go from step changes straight to
        // filtering.
        _sizeReduction = isFittedLabelSize();

        initialiseStep();
        buildScale();

        // The labels are laid out even when they are left out, so that an axis drawing only tick
        // lines chooses the same step as the axis drawing the scale.
        if (_labelCount == 0)
            return;

        // The loop ends because each kind of change is bounded. The step stops once it spans the
        // axis, patterns and decade steps run out, the angle list and the size reach their ends,
        // and filtering is switched on at most once; after that, modifyLabelLayout returns false.
        boolean isOverlapping = testLabelOverlap(context, false);
        while (isOverlapping) {
            if (!modifyLabelLayout())
                break;
            isOverlapping = testLabelOverlap(context, false);
        }
        // The last pass measures the kept labels at the axle for their displacements and
        // backgrounds.
        testLabelOverlap(context, true);
    }

    private boolean isFittedLabelSize() {
        return _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
    }

    private boolean isFilteringFitting() {
        return _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
    }

    /**
     * Makes one layout adjustment and returns true if another pass should run. An automatic
     * linear step moves on along 1, 2, 5; a log10 scale first thins its label pattern, then
     * widens its decade step. Once the scale is fixed, binned labels turn while their angle is
     * unset, fitted labels shrink down to the minimum font size, and the filtering modes then
     * filter labels out.
     */
    protected final boolean modifyLabelLayout() {
        // Once filtering is on, no other change is made. The next pass has already dropped every
        // label it is allowed to drop.
        if (_filtering)
            return false;

        // The step grows before labels are turned or shrunk, so labels only shrink once the step
        // spans the axis. For example, a range of 87 goes through 10, 20, 50 and 100 and stops at
        // 100.
        if (_type == AxisTypeEnum.LINEAR && linearStepIsAutomatic()) {
            // The step stops growing once it spans the whole axis; one label is left then.
            if (_scaleStep < Math.abs(_axleEnd - _axleStart)) {
                nextNiceStep();
                _currencyScaleStep = niceStep();
                _scaleStep = _currencyScaleStep.doubleValue();
                storeStep();
                buildScale();
                return true;
            }
        }
        else if (_type == AxisTypeEnum.LOG10) {
            boolean changed = false;
            // The label pattern is thinned before the decade step is widened. The tick pattern
            // follows it unless the user set it.
            if (log10LabelPatternAttribute().getLocalSourceMode() == AttributeSourceModeEnum.UNSET &&
                _log10LabelPattern < LOG10_PATTERNS.length - 1) {
                _log10LabelPattern++;
                if (log10TickPatternAttribute().getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    _log10TickPattern = _log10LabelPattern;
                changed = true;
            }
            else if (log10StepIsAutomatic() && log10Values(_log10LabelPattern, _log10Step).length > 1) {
                // LOG10_STEPS must be ascending, since the first entry above the current step is
                // taken. A step of 100 or more has no larger entry, so nothing changes here.
                for (int i = 0; i < LOG10_STEPS.length; i++) {
                    if (LOG10_STEPS[i] > _log10Step) {
                        _log10Step = LOG10_STEPS[i];
                        changed = true;
                        break;
                    }
                }
            }
            // With nothing left to change, a log10 scale falls through to the size reduction and
            // filtering below.
            if (changed) {
                storeLog10Choices();
                buildScale();
                return true;
            }
        }

        // Binned labels on an X axle turn through 30, 45, 60 and 90 degrees while their angle is
        // unset.
        double[] angleDegree = new double[] { 0.0d, 30.0d, 45.0d, 60.0d, 90.0d };
        // Index 0 of angleDegree is the unturned label, so the first pass turns to 30. The new
        // angle is stored with source mode UNSET, so this test stays true and later passes keep
        // turning.
        if (_type == AxisTypeEnum.BINNED && _direction.getValue() == AxisDirectionEnum.X &&
            _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET &&
            _labelAngleIndex + 1 < angleDegree.length) {
            _labelAngleIndex++;
            double angle = angleDegree[_labelAngleIndex];
            // CLOCKWISE negates the angle. The right-justified modes take the sign from the label
            // justification and pass the angle through adjustLabelRotationAngle.
            if (_labelRotation.getValue() == AxisLabelRotationEnum.CLOCKWISE)
                angle = -angle;
            else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE)
                angle = adjustLabelRotationAngle(_labelJustification.getValue() == AxisJustificationEnum.RIGHT ? -angle : angle);
            else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE)
                angle = adjustLabelRotationAngle(_labelJustification.getValue() == AxisJustificationEnum.RIGHT ? angle : -angle);
            _labelTextAngle.setValue(new Double(angle), AttributeSourceModeEnum.UNSET);
            resolveTextAngle(_labelTextAngle, _restrictLabelBillboardTextAngle);
            // The alignment follows the new angle unless the user set it.
            if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.LABEL, _labelTextAngle.getValue().doubleValue());
                if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    _labelTextHorizontalAlignment.setValue(alignment.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
                if (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    _labelTextVerticalAlignment.setValue(alignment.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
            }
            return true;
        }

        if (_sizeReduction) {
            // Shrinks by 20% per pass; reaching the minimum size ends the shrinking.
            _labelActualSize = _labelActualSize * LABEL_SIZE_REDUCTION_FACTOR;
            // For example, from 10 the size goes 8, 6.4 and 5.12. A minimum of 6 clamps the third
            // pass to 6, and that size is still tested once before filtering.
            if (_labelActualSize <= _minimumFontSize.getValue().doubleValue()) {
                _labelActualSize = _minimumFontSize.getValue().doubleValue();
                _sizeReduction = false;
            }
            // Only an unset size reports the shrunk value; a user size keeps its value while
            // _labelActualSize shrinks.
            if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelSize.setValue(new Double(_labelActualSize), AttributeSourceModeEnum.UNSET);
            return true;
        }

        // Filtering is the last resort. Without a filtering mode the overlapping layout is kept.
        if (isFilteringFitting()) {
            _filtering = true;
            return true;
        }
        return false;
    }

    /**
     * Decides whether label i may be filtered out. The modes that keep the ends never filter the
     * first or the last label.
     */
    private boolean isValidToFilter(int i) {
        if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
            _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
            return i != 0 && i != _labelCount - 1;
        return true;
    }

    /**
     * Measures the labels that are not filtered out and reports whether two neighbours overlap.
     * Labels are measured at the reference cross, or at the axle when testAtPlaneLevel is set.
     * While filtering, an overlapping label is filtered out instead and the next one is compared
     * with the last kept label. The pass records the label displacements across the axle, from
     * the cross, and, at the axle, the label backgrounds.
     */
    protected final boolean testLabelOverlap(Context context, boolean testAtPlaneLevel) {
        boolean hasOverlap = false;
        // The wall tables hold numbers that start at 1; subtracting one gives the component index
        // used with getValue and setValue below.
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;
        // along is the coordinate that runs with the axle, across the one that leaves it
        int along = (_direction.getValue() == AxisDirectionEnum.X) ? xWall : yWall;
        int across = (_direction.getValue() == AxisDirectionEnum.X) ? yWall : xWall;

        double angle = _labelTextAngle.getValue().doubleValue() + _outputAngle;
        double[] rotationVector = new double[3];
        double[] orientationVector = new double[3];
        // Copies are passed, so the label alignment attributes themselves are never handed to
        // evaluateTextOrientationAlignment.
        AttributeEnum horizontal = new AttributeEnum("textHorizontalAlignment");
        AttributeEnum vertical = new AttributeEnum("textVerticalAlignment");
        horizontal.setValue(_labelTextHorizontalAlignment.getValue());
        vertical.setValue(_labelTextVerticalAlignment.getValue());
        evaluateTextOrientationAlignment(angle, rotationVector, orientationVector, horizontal, vertical);
        PointFloat3 pointOrientation = new PointFloat3((float)orientationVector[0], (float)orientationVector[1], (float)orientationVector[2]);
        PointFloat3 pointRotation = new PointFloat3((float)rotationVector[0], (float)rotationVector[1], (float)rotationVector[2]);

        double fontSize = _labelActualSize;
        // In billboard font-size mode the size is in points, and it is turned into workbox units
        // for the padding.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            fontSize *= _pointToWorkbox;

        // Labels read along the axle keep half a font size clear on each side; labels at right
        // angles to it are compared by their extents along the axle, others as polygons.
        double normalizedAngle = normalizeAngle(_labelTextAngle.getValue().doubleValue());
        boolean alongAxle = ComparePrecision.reallyIdentical(normalizedAngle, 0.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 180.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 360.0, 1.0);
        boolean onTickAxis = alongAxle || ComparePrecision.reallyIdentical(normalizedAngle, 90.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 270.0, 1.0);
        // Only labels that read along the axle get padding; turned labels get none.
        double padding = alongAxle ? 0.5 * fontSize : 0.0;

        double referenceCross, referencePlane;
        if (testAtPlaneLevel) {
            referenceCross = (_direction.getValue() == AxisDirectionEnum.X) ? _yStart : _xStart;
            referencePlane = _planeLevel;
        }
        else {
            referenceCross = _referenceCross.getValue().doubleValue();
            referencePlane = _referencePlaneLevel;
        }

        double minAcross = 0.0, maxAcross = 0.0;
        boolean first = true;
        double previousMin = 0.0, previousMax = 0.0;
        double[] previousPolygon = null;
        double previousOffset = 0.0;
        _labelLevelFormattedText = false;

        // The font state is restored in finally, so measuring leaves the context as it was even
        // when an exception ends the loop.
        context.saveFontAttributes();
        try {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
            // The copies go back to the label alignment for the extents built below, after the
            // context has taken the evaluated alignment.
            vertical.setValue(_labelTextVerticalAlignment.getValue());
            horizontal.setValue(_labelTextHorizontalAlignment.getValue());
            setTextAttributesToContext(context, AxisElementEnum.LABEL, 0, _labelFontFamily, _labelFontStyle,
                                       _labelFontWeight, _textMode, angle);
            if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                    context.setFontSize(_labelActualSize);
                else
                    context.setTextScale(_labelActualSize);
            }
            else {
                context.setTextScale(_labelActualSize);
                context.setTextBaselineVector(pointOrientation);
                context.setTextUpVector(pointRotation);
            }

            for (int i = 0; i < _labelCount; i++) {
                if (_filterOutLabels[i])
                    continue;
                _labelLevelFormattedText = _labelLevelFormattedText || _formattedTextLabels[i];

                PointFloat3 point = new PointFloat3(0.0f, 0.0f, 0.0f);
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    point.setValue(xWall, (float)(_xStart + _labelOffsets[i]));
                    point.setValue(yWall, (float)referenceCross);
                }
                else {
                    point.setValue(xWall, (float)referenceCross);
                    point.setValue(yWall, (float)(_yStart + _labelOffsets[i]));
                }
                point.setValue(zWall, (float)referencePlane);

                ArrayPointFloat3 extentsFrame = context.getTextExtents(_labelStrings[i], _formattedTextLabels[i], point, null);
                // The background is copied before any margins are added, and only at the axle,
                // where the labels are finally measured.
                if (testAtPlaneLevel && (_removeBehindAndObscuredLabels || _labelExtents)) {
                    _labelBackground[i] = extentsFrame.pseudoclonePointFloat3();
                    for (int k = 0; k < extentsFrame.getNumValues(); k++)
                        _labelBackground[i].setValue(k, new PointFloat3(extentsFrame.getValue(k)));
                }
                // extents keeps its own copy for the displacements across the axle. Whatever
                // buildAxisTextExtentsWithMargins does to extentsFrame therefore does not reach
                // them.
                ArrayPointFloat3 extents = extentsFrame.pseudoclonePointFloat3();
                for (int k = 0; k < extentsFrame.getNumValues(); k++)
                    extents.setValue(k, new PointFloat3(extentsFrame.getValue(k)));
                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    buildAxisTextExtents(point, (TextHorizontalAlignmentEnum)horizontal.getValue(),
                                         (TextVerticalAlignmentEnum)vertical.getValue(), angle, referencePlane, extents);
                buildAxisTextExtentsWithMargins(point, (TextHorizontalAlignmentEnum)horizontal.getValue(),
                                                (TextVerticalAlignmentEnum)vertical.getValue(), angle, referencePlane,
                                                padding, padding, extentsFrame);

                double labelMinAlong = extentsFrame.getValue(0).getValue(along);
                double labelMaxAlong = labelMinAlong;
                // Only the first four points, the corners of the box, are used.
                for (int k = 0; k < 4; k++) {
                    double a = extentsFrame.getValue(k).getValue(along);
                    labelMinAlong = Math.min(labelMinAlong, a);
                    labelMaxAlong = Math.max(labelMaxAlong, a);
                    double c = extents.getValue(k).getValue(across);
                    // The across extremes start from the first corner measured, so they cover
                    // every kept label.
                    if (first && k == 0) {
                        minAcross = maxAcross = c;
                    }
                    else {
                        minAcross = Math.min(minAcross, c);
                        maxAcross = Math.max(maxAcross, c);
                    }
                }
                double[] polygon = null;
                if (!onTickAxis) {
                    polygon = new double[10];
                    for (int k = 0; k < 4; k++) {
                        polygon[2 * k] = extentsFrame.getValue(k).getValue(xWall);
                        polygon[2 * k + 1] = extentsFrame.getValue(k).getValue(yWall);
                    }
                    // Close the polygon
                    polygon[8] = polygon[0];
                    polygon[9] = polygon[1];
                }

                boolean overlap = false;
                // A label at the same offset as the previous kept label is not compared with it.
                if (!first && !ComparePrecision.reallyIdentical(_labelOffsets[i], previousOffset, 1.0)) {
                    if (onTickAxis)
                        overlap = labelMinAlong < previousMax && labelMaxAlong > previousMin;
                    else
                        overlap = _polygonOverlapUtil.isOverlap(previousPolygon, polygon);
                }
                // At the axle an overlap is not acted upon; that pass only measures.
                if (overlap && !testAtPlaneLevel) {
                    if (_filtering && isValidToFilter(i)) {
                        // The label is dropped and the next one is compared with the last kept
                        // label.
                        _filterOutLabels[i] = true;
                        continue;
                    }
                    // An end label that may not be filtered still counts as an overlap. While
                    // filtering, the loop goes on so the remaining labels are still thinned.
                    hasOverlap = true;
                    if (!_filtering)
                        break;
                }
                // Only kept labels become the previous label, so a dropped label never takes part
                // in the next comparison.
                first = false;
                previousMin = labelMinAlong;
                previousMax = labelMaxAlong;
                previousPolygon = polygon;
                previousOffset = _labelOffsets[i];
            }
        }
        finally {
            // Put back the original context text font state attributes
            context.restoreFontAttributes();
        }

        // Displacements are the extremes of the label boxes across the axle, from the cross.
        _labelMinDisplacement = minAcross - referenceCross;
        _labelMaxDisplacement = maxAcross - referenceCross;
        return hasOverlap;
    }

    /**
     * Gives the label size in workbox units; the default axle width is worked out from it.
     */
    protected final double axleWidthLabelSize() {
        return labelSizeInWorkbox();
    }

    /**
     * Gives the label size in workbox units; in billboard font-size mode it is held in points.
     */
    private double labelSizeInWorkbox() {
        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            return _labelActualSize * _pointToWorkbox;
        return _labelActualSize;
    }

    /**
     * Sets the major tick marks up. A linear scale hands its layout, step and references to
     * AxisBase, which places the tick marks; log10 and binned scales place their own tick marks:
     * at the values of the tick pattern, or at the bin boundaries.
     */
    protected final void translateMajorTickMarkAttributes() {
        double labelSize = labelSizeInWorkbox();

        updateMajorTickMarkDefaults(labelSize);

        IDataMap colorMap = _getColorMap();

        // Tick mark data is only built when tick marks, tick lines or a color scale are drawn
        if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null)) {

            if (_type == AxisTypeEnum.LINEAR) {
                setupLinearTickMarks();
            }
            else {
                // Tick positions come from the data built below, so the base layout is set to
                // user defined.
                _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
                _majorTickMarkStepOption.setValue(AxisMajorTickMarkStepEnum.STEP);
                double[] values;
                if (_type == AxisTypeEnum.LOG10) {
                    values = log10Values(_log10TickPattern, _log10Step);
                }
                else {
                    ArrayFloat binEdges = _binnedAxisMap.getBinRangeCoordinates();
                    values = new double[binEdges.getNumValues()];
                    for (int i = 0; i < values.length; i++)
                        values[i] = binEdges.getValue(i);
                }
                double length, offset;
                // RIGHT draws from the axle toward negative values, LEFT toward positive values,
                // and any other justification centers the tick on the axle.
                if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                    length = -_majorTickMarkActualLength;
                    offset = 0;
                }
                else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                    length = _majorTickMarkActualLength;
                    offset = 0;
                }
                else {
                    length = _majorTickMarkActualLength;
                    // Centered ticks are shifted back by half their length, -0.05 for a length of
                    // 0.1.
                    offset = -_majorTickMarkActualLength / 2;
                }
                _majorTickMarkData = new MajorTickMarkData[values.length];
                for (int i = 0; i < values.length; i++) {
                    _majorTickMarkData[i] = new MajorTickMarkData();
                    _majorTickMarkData[i].setValue(values[i]);
                    // Double.toString keeps the short decimal form of the tick value in the
                    // currency value.
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        _majorTickMarkData[i].setCurrencyValue(new BigDecimal(Double.toString(values[i])));
                    _majorTickMarkData[i].setLength(length);
                    _majorTickMarkData[i].setYOffset(offset);
                    _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                    _majorTickMarkData[i].setShared(true);
                    _majorTickMarkData[i].setInclude(true);
                }
                _majorTickMarkDataCount = values.length;
            }

            // The tick marks take the space next to the axle on their side; labels stack beyond.
            if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
                recordMajorTickMarkOffsets();
            }
            // Set only when tick mark data was built.
            _majorTickMarkSpecified = true;
        }
    }

    /**
     * Translates the labels of the scale to LabelUnitTextData instances. The labels stand beyond
     * the tick marks on the side of the label justification, at the distance of the label
     * clearance, and are placed in common axis coordinates.
     * @param context  the context.
     */
    protected final void translateAxisLabelAttributes(Context context) {
        int xWallIndex = XWALL[_wall] - 1;
        int yWallIndex = YWALL[_wall] - 1;

        Dimensions fullDimensions = new Dimensions(1);
        ArrayDouble valueArray = new ArrayDouble(fullDimensions);
        ArrayBigDecimal currencyArray = new ArrayBigDecimal(fullDimensions);

        _labelDataCount = 0;
        _labelLevelCount = 1;
        _labelBoundingBoxes = false;

        double size = labelSizeInWorkbox();
        // The default clearance is a quarter of the label size, so a size of 0.2 gives 0.05.
        if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
        // A justification that was never set locally defaults from the horizontal alignment.
        if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
                _labelTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
                _labelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
                _labelTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
        }
        double clearance = _labelClearance.getValue().doubleValue();

        IDataMap colorMap = null;
        if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMap = _getColorMap();

        // Boxes from the last update are cleared before any return, so an axis without labels
        // leaves none behind.
        _polygonOverlapUtil.clearBoundingBoxes();

        int dataCount = 0;
        for (int i = 0; i < _labelCount; i++)
            if (!_filterOutLabels[i])
                dataCount++;
        // Without kept labels nothing is placed and _labelSpecified is not set; _labelDataCount
        // stays 0.
        if (_labelElement.getValue() == AxisElementStatusEnum.EXCLUDE || dataCount == 0)
            return;

        // The labels sit beyond the tick marks: on an X axle RIGHT justification stacks them on
        // the -y side, on a Y axle on the +x side. With _yMinOffset -0.1, clearance 0.05 and
        // label displacements -0.2..0, the offset is -0.15 and the new edge -0.35.
        double offset;
        if (_direction.getValue() == AxisDirectionEnum.X) {
            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
                // The larger of this clearance and the gap left by the previous element is used.
                // This clearance is then the gap left for the next element.
                offset = _yMinOffset + Math.min(-clearance, _yMinGap) - _labelMaxDisplacement;
                _yMinOffset = _labelMinDisplacement + offset;
                _yMinGap = -clearance;
            }
            else {
                // This mirrors the -y case: offset adds the clearance and subtracts the lowest
                // label displacement, so the lowest label edge starts that far beyond the previous
                // edge.
                offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - _labelMinDisplacement;
                _yMaxOffset = _labelMaxDisplacement + offset;
                _yMaxGap = clearance;
            }
        }
        else {
            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
                // On a Y axle, RIGHT justification stacks on the +x side, the mirror of an X axle.
                offset = _xMaxOffset + Math.max(clearance, _xMaxGap) - _labelMinDisplacement;
                _xMaxOffset = _labelMaxDisplacement + offset;
                _xMaxGap = clearance;
            }
            else {
                offset = _xMinOffset + Math.min(-clearance, _xMinGap) - _labelMaxDisplacement;
                _xMinOffset = _labelMinDisplacement + offset;
                _xMinGap = -clearance;
            }
        }

        String fontFamily = _labelFontFamily.getValue();
        FontStyleEnum fontStyle = (FontStyleEnum)_labelFontStyle.getValue();
        FontWeightEnum fontWeight = (FontWeightEnum)_labelFontWeight.getValue();
        ArrayPointFloat3 pointsProjection = new ArrayPointFloat3(new Dimensions(0));
        ArrayInt polygonIndexVector = new ArrayInt(new Dimensions(0));

        // _labelData holds kept labels only. item is the index into it, which falls behind i once
        // labels are filtered out.
        _labelData = new LabelUnitTextData[dataCount];
        int item = 0;
        for (int i = 0; i < _labelCount; i++) {
            if (_filterOutLabels[i])
                continue;
            LabelUnitTextData data = new LabelUnitTextData();
            _labelData[item] = data;

            if (colorMap == null) {
                data.setColor(_labelTextColor.getValue());
            }
            else if (_colorMapInputDataType == BigDecimal.class) {
                // The color map inputs go through one-element arrays that are reused for every
                // label.
                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(_labelCurrencyValues[i]));
                data.setColor(((ArrayColor)colorMap.mapValues(currencyArray, null).getArray()).getValue(0));
            }
            else {
                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(_labelValues[i]));
                data.setColor(((ArrayColor)colorMap.mapValues(valueArray, null).getArray()).getValue(0));
            }
            data.setRelativeAngle(_labelTextAngle.getValue().doubleValue());
            data.setSize(_labelActualSize);
            data.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue());
            data.setTextVerticalAlignment((TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue());
            data.setTextJustification((TextJustificationEnum)_labelTextJustification.getValue());
            data.setFontFamily(fontFamily);
            data.setFontStyle(fontStyle);
            data.setFontWeight(fontWeight);
            data.setElement(AxisElementEnum.LABEL);
            data.setBinIndex(_labelBinIndices[i]);
            data.setInclude(true);
            data.setLevel(0);
            data.setNextLevel(false);
            data.setFormattedText(_labelLevelFormattedText);
            data.setString(_labelStrings[i]);

            // make world coordinate offsets, set label text, and position
            double xOffset, yOffset;
            if (_direction.getValue() == AxisDirectionEnum.X) {
                xOffset = _xStart + _labelOffsets[i];
                yOffset = _yStart + offset;
            }
            else {
                xOffset = _xStart + offset;
                yOffset = _yStart + _labelOffsets[i];
            }
            // Affine map from axis-plane offsets to output coordinates.
            data.setX(xOffset * _a1 + yOffset * _b1 + _c1);
            data.setY(xOffset * _a2 + yOffset * _b2 + _c2);

            // label extents and label bounding box filtering
            if ((_labelExtents || _removeBehindAndObscuredLabels) && _labelBackground[i] != null) {
                for (int k = 0; k < 4; k++) {
                    // The background was measured at the axle; it moves across it by the offset.
                    PointFloat3 point = new PointFloat3(_labelBackground[i].getValue(k));
                    if (_direction.getValue() == AxisDirectionEnum.X)
                        point.setValue(yWallIndex, (float)offset + point.getValue(yWallIndex));
                    else
                        point.setValue(xWallIndex, (float)offset + point.getValue(xWallIndex));
                    if (_labelExtents) {
                        data.setXBackgroundVertex(k, point.getValue(0));
                        data.setYBackgroundVertex(k, point.getValue(1));
                        data.setZBackgroundVertex(k, point.getValue(2));
                    }
                    if (_removeBehindAndObscuredLabels)
                        pointsProjection.pushBack(point);
                }
                // Each label with a background pushes four points and one index, so polygon k of
                // the filter result belongs to _labelData[polygonIndexVector k]. Labels without a
                // background are never filtered by box.
                if (_removeBehindAndObscuredLabels)
                    polygonIndexVector.pushBack(item);
            }
            item++;
        }
        _labelDataCount = item;

        // label bounding box filtering
        if (_removeBehindAndObscuredLabels) {
            _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), pointsProjection);
            _polygonOverlapUtil.addBoundingBoxes(pointsProjection, (LabelFilteringEnum)_labelFiltering.getValue());
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxesResult = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            if (filterOutBoundingBoxesResult.size() > 0) {
                // The flags are read in the order the polygons were added.
                boolean[] filtered = (boolean[])filterOutBoundingBoxesResult.elementAt(0);
                for (int k = 0; k < polygonIndexVector.getNumValues(); k++)
                    if (filtered[k])
                        _labelData[polygonIndexVector.getValue(k)].setInclude(false);
            }
        }

        // labels are specified
        _labelSpecified = true;
    }

    /**
     * Gives the actual size of the labels; the unit and the text are placed beyond them.
     */
    protected final double placementLabelSize() {
        return _labelActualSize;
    }

    /**
     * Gives the unit written next to the axle, or null when there is none.
     */
    protected final String unitString() {
        String unitString = numericUnitString();
        // An empty unit string is reported as null.
        return unitString.length() > 0 ? unitString : null;
    }

    /**
     * Gives the unit written next to the axle: the unit of the axis map, led by the power of ten
     * the labels are divided by, if any. For example, a label power of 3 with the unit "m" gives
     * "x10<sup>3</sup> m".
     */
    private String numericUnitString() {
        int power = 0;
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            if (_currencyLabelPower.getValue() != null)
                power = _currencyLabelPower.getValue().intValue();
        }
        else if (_labelPower.getValue() != null) {
            power = _labelPower.getValue().intValue();
        }
        String unit = "";
        // Only a unit set on this axis is written. With only a power of ten, the result is just
        // "x10<sup>3</sup>".
        if (_unit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _unit.getValue() != null)
            unit = _unit.getValue();
        if (power != 0)
            return "x10<sup>" + power + "</sup>" + (unit.length() > 0 ? " " + unit : "");
        return unit;
    }

    /**
     * Gives the axis value at a distance along the axle from its start; the inverse of
     * valueToAxleOffset.
     */
    protected final double axleOffsetToValue(double offset) {
        // On a log10 axle 1..1000 of length 3, offset 1 gives 10; on a linear axle 0..50 of length
        // 10, offset 4 gives 20.
        double fraction = offset / _axleLength;
        if (_type == AxisTypeEnum.LOG10) {
            double start = Common.log10(_axleStart);
            double end = Common.log10(_axleEnd);
            return Math.pow(10.0, start + fraction * (end - start));
        }
        return _axleStart + fraction * (_axleEnd - _axleStart);
    }

    /**
     * Builds the elements and generates them. When labels were filtered out of a linear scale,
     * their tick marks are shortened on a fine scale and left out on a coarse one.
     */
    protected final void generateNumeric(Context context) {
        constructElements();

        // Tick i matches label i only when both come from the same AxisBase layout with the same
        // count. User-defined layouts and other scale types are left as they are.
        if (_type == AxisTypeEnum.LINEAR && _majorTickMarkSpecified && _majorTickMarkDataCount == _labelCount &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if (!_filterOutLabels[i])
                    continue;
                if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) {
                    // A coarse scale drops the tick of a filtered label. A fine scale keeps a
                    // shortened tick, so a length of 0.1 becomes 0.07.
                    _majorTickMarkData[i].setInclude(false);
                }
                else {
                    // Width, line width and length are all scaled to 70%.
                    _majorTickMarkData[i].setTickMarkWidth(.7 * _majorTickMarkData[i].getTickMarkWidth());
                    _majorTickMarkData[i].setTickLineWidth(.7 * _majorTickMarkData[i].getTickLineWidth());
                    _majorTickMarkData[i].setLength(.7 * _majorTickMarkData[i].getLength());
                    _majorTickMarkData[i].setShortened(true);
                }
            }
        }

        generateElements(context);
    }

    /**
     * Maps a value along the axle: a log10 axle spaces values by their base-10 logarithm, the
     * other axles keep them as they are.
     */
    protected double axleFunction(double value) {
        if (_type == AxisTypeEnum.LOG10)
            return Common.log10(value);
        return value;
    }

    protected BigDecimal axleFunction(BigDecimal value) {
        // The logarithm is taken in double, so the result is no longer exact.
        if (_type == AxisTypeEnum.LOG10)
            return new BigDecimal(Common.log10(value.doubleValue()));
        return value;
    }

    /**
     * Maps an axis value to the color map input. DOMAIN passes the value, WORKBOX its position
     * along the axle in workbox units and WORKBOX_PERCENT its share of the axle, from 0 at the
     * start to 100 at the end.
     */
    protected double AxisValueToColorMapInputDoubleValue(double value) {
        // For example, offset 2.5 on an axle of length 10 gives 25.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
            return 100.0 * valueToAxleOffset(value) / _axleLength;
        // WORKBOX adds the axle start to the offset: on an X axle, _xStart -1 with offset 0.5
        // gives -0.5.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX)
            return ((_direction.getValue() == AxisDirectionEnum.X) ? _xStart : _yStart) + valueToAxleOffset(value);
        return value;
    }

    protected double AxisValueToColorMapInputDoubleValue(BigDecimal value) {
        return AxisValueToColorMapInputDoubleValue(value.doubleValue());
    }

    protected BigDecimal AxisValueToColorMapInputCurrencyValue(BigDecimal value) {
        // Only DOMAIN keeps the exact BigDecimal. The other inputs are worked out in double and
        // converted back.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN)
            return value;
        return new BigDecimal(AxisValueToColorMapInputDoubleValue(value.doubleValue()));
    }


    /**
     * Checks the numeric, linear, log10, bin and currency style attributes.
     */
    protected final void doStyleRangeChecking() {

	// numeric style //////////////////////////////////////////////////////
	if (_labelFormat.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Only locally set attributes are checked. The instanceof tests reject a value of another
		// type set through the generic attribute.
		if (!(_labelFormat.getValue() instanceof AxisLabelFormatEnum)) {
		    throwAxisException(44, _labelFormat.getValue().toString(), _labelFormat.getName());
		}
	}

	if (_labelDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Decimal places run from 0 to the most a double can hold.
		if (_labelDecimalPlaces.getValue().intValue() < 0 ||
		    _labelDecimalPlaces.getValue().intValue() > AXIS_DEFAULT_MAX_DECIMAL) {
		    throwAxisException(45, Integer.toString(_labelDecimalPlaces.getValue().intValue()), _labelDecimalPlaces.getName());
		}
	}

	if (_labelZeroFractions.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelZeroFractions.getValue() instanceof AxisLabelZeroFractionsEnum)) {
		    throwAxisException(46, _labelZeroFractions.getValue().toString(), _labelZeroFractions.getName());
		}
	}

	// linear style //////////////////////////////////////////////////////
	if (_majorTickMarkLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkLayout.getValue() instanceof AxisMajorTickMarkLayoutEnum)) {
		    throwAxisException(71, _majorTickMarkLayout.getValue().toString(), _majorTickMarkLayout.getName());
		}
	}

	// Negative and zero steps are refused separately. Zero is tested with a tolerance, so a step
	// that rounds to zero counts as zero.
	if (_majorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkStep.getValue().doubleValue() < 0) {
		    throwAxisException(72, Double.toString(_majorTickMarkStep.getValue().doubleValue()), _majorTickMarkStep.getName());
		}
		if (ComparePrecision.reallyIdentical(_majorTickMarkStep.getValue().doubleValue(), 0.0, 1.0)) {
		    throwAxisException(27, Double.toString(_majorTickMarkStep.getValue().doubleValue()));
		}
	}

	// log10 style //////////////////////////////////////////////////////
	if (_majorTickMarkLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkLog10Pattern.getValue() instanceof AxisLog10Enum)) {
		    throwAxisException(178, _majorTickMarkLog10Pattern.getValue().toString(), _majorTickMarkLog10Pattern.getName());
		}
	}

	if (_labelLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelLog10Pattern.getValue() instanceof AxisLog10Enum)) {
		    throwAxisException(178, _labelLog10Pattern.getValue().toString(), _labelLog10Pattern.getName());
		}
	}

	if (_majorTickMarkLog10Step.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// The decade step is a whole number of decades, at least one.
		if (_majorTickMarkLog10Step.getValue().doubleValue() < 1.0) {
		    throwAxisException(139, Double.toString(_majorTickMarkLog10Step.getValue().doubleValue()), _majorTickMarkLog10Step.getName());
		}
	}

	if (_majorTickMarkLog10Reference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// A log10 reference must be positive to have a logarithm; log10Reference also falls back
		// to 1 for such values.
		if (_majorTickMarkLog10Reference.getValue().doubleValue() <= 0) {
		    throwAxisException(177, Double.toString(_majorTickMarkLog10Reference.getValue().doubleValue()),
		                       Double.toString(_majorTickMarkLog10Reference.getValue().doubleValue()));
		}
	}

	// bin style //////////////////////////////////////////////////////
	if (_binLabelAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_binLabelAlignment.getValue() instanceof AxisLabelAlignmentEnum)) {
		    throwAxisException(142, _binLabelAlignment.getValue().toString(), _binLabelAlignment.getName());
		}
	}

	// currency style //////////////////////////////////////////////////////
	if (_currencyLabelFormat.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_currencyLabelFormat.getValue() instanceof AxisLabelCurrencyFormatEnum)) {
		    throwAxisException(44, _currencyLabelFormat.getValue().toString(), _currencyLabelFormat.getName());
		}
	}

	if (_currencyMajorTickMarkLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_currencyMajorTickMarkLayout.getValue() instanceof AxisMajorTickMarkLayoutEnum)) {
		    throwAxisException(71, _currencyMajorTickMarkLayout.getValue().toString(), _currencyMajorTickMarkLayout.getName());
		}
	}

	// The currency step is exact, so zero is tested by its sign without a tolerance.
	if (_currencyMajorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
	    _currencyMajorTickMarkStep.getValue() != null) {
		BigDecimal step = (BigDecimal)_currencyMajorTickMarkStep.getValue();
		if (step.signum() < 0) {
		    throwAxisException(72, step.toString(), _currencyMajorTickMarkStep.getName());
		}
		if (step.signum() == 0) {
		    throwAxisException(27, step.toString());
		}
	}

	if (_currencyMajorTickMarkLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_currencyMajorTickMarkLog10Pattern.getValue() instanceof AxisLog10Enum)) {
		    throwAxisException(178, _currencyMajorTickMarkLog10Pattern.getValue().toString(), _currencyMajorTickMarkLog10Pattern.getName());
		}
	}

	if (_currencyLabelLog10Pattern.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_currencyLabelLog10Pattern.getValue() instanceof AxisLog10Enum)) {
		    throwAxisException(178, _currencyLabelLog10Pattern.getValue().toString(), _currencyLabelLog10Pattern.getName());
		}
	}
    }
}
