package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeFormatter;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.DateTimeFormatterPropertyEnum;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import java.util.Date;
import java.util.Vector;

/**
 * Base class for date-time type axes. It holds the date-time style attributes, one set per time
 * element from seconds to years and one for the custom periods, and builds the date-time scale:
 * it reads the date-time axis map, chooses the time elements and steps of the label levels,
 * writes the labels with their names, numbers and designators, lays the levels out so that their
 * labels do not overlap, adds the master label and the unit names, and hands the tick marks,
 * labels, unit and text to the element generation of AxisBase.
 */
public abstract class DateTimeAxisBase extends AxisBase {

    /**
     * Default label size as a share of the reference axle length.
     */
    protected static final double LABEL_SIZE_FACTOR = 0.05;

    /**
     * Each size reduction of labels keeps this share of the previous size.
     */
    protected static final double LABEL_SIZE_REDUCTION_FACTOR = 0.8;

    /**
     * Labels of unset size shrink this many times at most before they are filtered out.
     */
    protected static final int MAXIMUM_SIZE_REDUCTIONS = 3;

    /**
     * Default maximum number of label levels.
     */
    protected static final int DEFAULT_MAXIMUM_LABEL_LEVELS = 3;

    /**
     * The time elements from the shortest to the longest. The master label formats are listed in
     * this order.
     */
    protected static final AxisTimeElementEnum[] TIME_ELEMENTS = {
        AxisTimeElementEnum.SECOND,
        AxisTimeElementEnum.MINUTE,
        AxisTimeElementEnum.HOUR,
        AxisTimeElementEnum.DAY,
        AxisTimeElementEnum.WEEK,
        AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT,
        AxisTimeElementEnum.MONTH,
        AxisTimeElementEnum.PERIOD_OF_28_DAYS,
        AxisTimeElementEnum.PERIOD_OF_30_DAYS,
        AxisTimeElementEnum.QUARTER,
        AxisTimeElementEnum.PERIOD_OF_4_MONTHS,
        AxisTimeElementEnum.YEAR };

    /**
     * Indices of the style attribute sets: one per time element, and one shared by the custom
     * periods (fortnights, periods of 28 and 30 days, periods of 4 months).
     */
    protected static final int SECOND_STYLE = 0;
    protected static final int MINUTE_STYLE = 1;
    protected static final int HOUR_STYLE = 2;
    protected static final int DAY_STYLE = 3;
    protected static final int WEEK_STYLE = 4;
    protected static final int MONTH_STYLE = 5;
    protected static final int QUARTER_STYLE = 6;
    protected static final int YEAR_STYLE = 7;
    protected static final int CUSTOM_PERIOD_STYLE = 8;

    protected static final String[] STYLE_NAMES = {
        "second", "minute", "hour", "day", "week", "month", "quarter", "year", "customPeriod" };

    protected static final String[] DEFAULT_UNIT_NAMES = {
        "Seconds", "Minutes", "Hours", "Days", "Weeks", "Months", "Quarters", "Years", "Periods" };

    /**
     * Steps of each time element, in TIME_ELEMENTS order, tried in turn while labels overlap.
     */
    protected static final int[][] TIME_ELEMENT_STEPS = {
        { 1, 2, 5, 10, 15, 20, 30 },
        { 1, 2, 5, 10, 15, 20, 30 },
        { 1, 2, 3, 4, 6, 12 },
        { 1, 2, 7, 14 },
        { 1, 2, 4, 13, 26 },
        { 1, 2 },
        { 1, 2, 3, 4, 6 },
        { 1 },
        { 1 },
        { 1, 2 },
        { 1 },
        { 1, 2, 5, 10, 20, 25, 50, 100, 200, 250, 500, 1000 } };

    /**
     * Default master label formats, in TIME_ELEMENTS order. The master label writes the axis start
     * with the format of the longest time element among the label levels, so it gives what the
     * levels leave out.
     */
    protected static final String[] DEFAULT_MASTER_LABEL_FORMATS = {
        "%d %o %C", "%d %o %C", "%d %o %C", "%o %C", "%o %C", "%o %C",
        "%C", "%C", "%C", "%C", "%C", "" };

    // axis fields

    protected AttributeEnum _dateTimeScale;

    protected AttributeEnum _timeElementResolution;

    private IAxisMap _dateTimeAxisMap;

    private IDateTimeAxisMapUtil _dateTimeAxisMapUtil;

    private AttributeString _unit;

    private AttributeString _title;

    /**
     * Writes the labels; it holds the day, month, quarter and custom period names and the time
     * qualifiers.
     */
    protected DateTimeFormatter _formatter;

    // date-time style fields

    protected AttributeEnum _majorTickMarkTimeElement;

    protected AttributeObject _majorTickMarkDateTimeReference;

    protected AttributeNumber _majorTickMarkDateTimeStep;

    protected AttributeEnum _labelAlignment;

    protected AttributeColor _saturdayLabelTextColor;

    protected AttributeColor _sundayLabelTextColor;

    protected AttributeColor _holidayLabelTextColor;

    protected AttributeColor _timePeriodLabelTextColor;

    protected AttributeEnum _labelNameFormat;

    protected AttributeEnum _timeElementAlgorithm;

    protected AttributeNumber _maximumLabelLevels;

    protected AttributeEnum _labelLevelsReduction;

    /**
     * The label and unit attributes of each time element, indexed by the style indices.
     */
    protected AttributeNumber[] _elementLabelSize;

    protected AttributeEnum[] _elementLabelElement;

    protected AttributeEnum[] _elementLabelEnds;

    protected AttributeString[] _elementLabelLevelFormat;

    protected AttributeNumber[] _elementUnitSize;

    protected AttributeEnum[] _elementUnitElement;

    protected AttributeString[] _elementUnitName;

    /**
     * The two week designators, full and abbreviated, written before week numbers.
     */
    protected AttributeObject _weekLabelDesignators;

    // master label fields

    protected AttributeNumber _masterLabelSize;

    protected AttributeEnum _masterLabelElement;

    protected AttributeObject _masterLabelLevelFormats;

    protected AttributeEnum _masterLabelOrder;

    protected AttributeObject _masterLabelValue;

    protected AttributeObject _firstMasterLabelPosition;

    protected AttributeObject _secondMasterLabelPosition;

    protected AttributeEnum _firstMasterLabelPositionUnits;

    protected AttributeEnum _secondMasterLabelPositionUnits;

    protected AttributeNumber _masterLabelTextAngle;

    protected AttributeEnum _masterLabelTextHorizontalAlignment;

    protected AttributeEnum _masterLabelTextVerticalAlignment;

    protected AttributeEnum _masterLabelTextJustification;

    /**
     * The master label positions evaluated along and across the axle, and in X and Y.
     */
    protected AttributeNumber _masterLabelFirstPosition;

    protected AttributeNumber _masterLabelSecondPosition;

    protected AttributeNumber _masterLabelXPosition;

    protected AttributeNumber _masterLabelYPosition;

    // scale fields, rebuilt on each update

    /**
     * The axis start and end in days, uncompressed, counted as by DateTimeAttributes.
     */
    protected double _startDays;

    protected double _endDays;

    /**
     * Index into the time elements of the date-time scale of its shortest element in use, and the
     * time elements of the scale from the longest to the shortest.
     */
    protected AxisTimeElementEnum[] _scaleElements;

    protected int _resolutionIndex;

    protected boolean _automaticResolution;

    protected boolean _automaticStep;

    /**
     * One entry per label level, from the shortest time element outward: the level data, its time
     * element, and per label the day it stands for, its place along the axle in compressed days,
     * its distance from the axle start, its text, color, filter flag, formatting tag flag and
     * measured background. The boundaries are the tick mark places of the level.
     */
    protected int _levelCount;

    protected Vector _levelData;

    protected Vector _levelElements;

    protected Vector _levelLabelDays;

    protected Vector _levelLabelPositions;

    protected Vector _levelLabelOffsets;

    protected Vector _levelLabelStrings;

    protected Vector _levelLabelColors;

    protected Vector _levelFilterOutLabels;

    protected Vector _levelFormattedTextLabels;

    protected Vector _levelLabelBackground;

    protected Vector _levelBoundaries;

    protected Vector _levelSizeReductions;

    protected int _currentLabelLevel;

    protected double _xMinOffset, _yMinOffset, _xMaxOffset, _yMaxOffset;

    protected double _xMinGap, _yMinGap, _xMaxGap, _yMaxGap;

    protected double _majorTickLineXMin;

    protected double _majorTickLineYMin;

    protected double _majorTickLineXMax;

    protected double _majorTickLineYMax;

    protected double _minorTickLineXMin;

    protected double _minorTickLineYMin;

    protected double _minorTickLineXMax;

    protected double _minorTickLineYMax;

    /**
     * Creates a new DateTimeAxisBase object.
     */
    protected DateTimeAxisBase() {
        this("DateTimeAxisBase");
    }

    /**
     * Creates a new DateTimeAxisBase object.
     */
    protected DateTimeAxisBase(String className) {
        super(className);

        _coordinate = AxisCoordinateEnum.DATE_TIME;
        _formatter = new DateTimeFormatter(this);

        AttributeList axisAttrs = getAttributeList();

        _dateTimeScale = new AttributeEnum("dateTimeScale", AxisDateTimeScaleEnum.CCYYMMDDhhmmss, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_dateTimeScale);
        // Unset, the shortest time element follows the axis range and the room for the labels.
        _timeElementResolution = new AttributeEnum("timeElementResolution", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_timeElementResolution);

        // date-time style; the tick time element, reference and step have no default
        _majorTickMarkTimeElement = new AttributeEnum("majorTickMarkTimeElement", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkTimeElement);
        _majorTickMarkDateTimeReference = new AttributeObject("majorTickMarkDateTimeReference", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkDateTimeReference);
        _majorTickMarkDateTimeStep = new AttributeNumber("majorTickMarkDateTimeStep", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_majorTickMarkDateTimeStep);
        _labelAlignment = new AttributeEnum("labelAlignment", AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelAlignment);
        // Unset colors leave weekend, holiday and time period labels in the label text color.
        _saturdayLabelTextColor = new AttributeColor("saturdayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_saturdayLabelTextColor);
        _sundayLabelTextColor = new AttributeColor("sundayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_sundayLabelTextColor);
        _holidayLabelTextColor = new AttributeColor("holidayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_holidayLabelTextColor);
        _timePeriodLabelTextColor = new AttributeColor("timePeriodLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_timePeriodLabelTextColor);
        _labelNameFormat = new AttributeEnum("labelNameFormat", AxisLabelNameFormatEnum.ABBREVIATED, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelNameFormat);
        _timeElementAlgorithm = new AttributeEnum("timeElementAlgorithm", TimeElementAlgorithmEnum.REGULAR_OR_IRREGULAR_STEP, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_timeElementAlgorithm);
        _maximumLabelLevels = new AttributeNumber("maximumLabelLevels", new Integer(DEFAULT_MAXIMUM_LABEL_LEVELS), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_maximumLabelLevels);
        _labelLevelsReduction = new AttributeEnum("labelLevelsReduction", LabelLevelsReductionEnum.SMALLEST_TIME_ELEMENT, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelLevelsReduction);

        // One set of label and unit attributes per time element. Unset sizes follow the label and
        // unit sizes of the axis, unset level formats follow the date-time scale.
        int styles = STYLE_NAMES.length;
        _elementLabelSize = new AttributeNumber[styles];
        _elementLabelElement = new AttributeEnum[styles];
        _elementLabelEnds = new AttributeEnum[styles];
        _elementLabelLevelFormat = new AttributeString[styles];
        _elementUnitSize = new AttributeNumber[styles];
        _elementUnitElement = new AttributeEnum[styles];
        _elementUnitName = new AttributeString[styles];
        for (int i = 0; i < styles; i++) {
            _elementLabelSize[i] = new AttributeNumber(STYLE_NAMES[i] + "LabelSize", AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementLabelSize[i]);
            _elementLabelElement[i] = new AttributeEnum(STYLE_NAMES[i] + "LabelElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementLabelElement[i]);
            _elementLabelEnds[i] = new AttributeEnum(STYLE_NAMES[i] + "LabelEnds", AxisElementEndsEnum.SUPPRESS_NONE, AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementLabelEnds[i]);
            _elementLabelLevelFormat[i] = new AttributeString(STYLE_NAMES[i] + "LabelLevelFormat", AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementLabelLevelFormat[i]);
            _elementUnitSize[i] = new AttributeNumber(STYLE_NAMES[i] + "UnitSize", AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementUnitSize[i]);
            // Unit names are left out unless asked for.
            _elementUnitElement[i] = new AttributeEnum(STYLE_NAMES[i] + "UnitElement", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementUnitElement[i]);
            _elementUnitName[i] = new AttributeString(STYLE_NAMES[i] + "UnitName", DEFAULT_UNIT_NAMES[i], AttributeBehaviorModeEnum.NONE, false);
            axisAttrs.addAttribute(_elementUnitName[i]);
        }
        _weekLabelDesignators = new AttributeObject("weekLabelDesignators", new String[] { "Week ", "W" }, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_weekLabelDesignators);

        // master label
        _masterLabelSize = new AttributeNumber("masterLabelSize", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelSize);
        _masterLabelElement = new AttributeEnum("masterLabelElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelElement);
        _masterLabelLevelFormats = new AttributeObject("masterLabelLevelFormats", DEFAULT_MASTER_LABEL_FORMATS.clone(), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelLevelFormats);
        _masterLabelOrder = new AttributeEnum("masterLabelOrder", AxisMasterLabelOrderEnum.ASCENDING, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelOrder);
        // Unset, the master label writes the axis start.
        _masterLabelValue = new AttributeObject("masterLabelValue", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelValue);
        _firstMasterLabelPosition = new AttributeObject("firstMasterLabelPosition", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_firstMasterLabelPosition);
        _secondMasterLabelPosition = new AttributeObject("secondMasterLabelPosition", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_secondMasterLabelPosition);
        _firstMasterLabelPositionUnits = new AttributeEnum("firstMasterLabelPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_firstMasterLabelPositionUnits);
        _secondMasterLabelPositionUnits = new AttributeEnum("secondMasterLabelPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_secondMasterLabelPositionUnits);
        _masterLabelTextAngle = new AttributeNumber("masterLabelTextAngle", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelTextAngle);
        _masterLabelTextHorizontalAlignment = new AttributeEnum("masterLabelTextHorizontalAlignment", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelTextHorizontalAlignment);
        _masterLabelTextVerticalAlignment = new AttributeEnum("masterLabelTextVerticalAlignment", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelTextVerticalAlignment);
        _masterLabelTextJustification = new AttributeEnum("masterLabelTextJustification", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelTextJustification);
        _masterLabelFirstPosition = new AttributeNumber("masterLabelFirstPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelFirstPosition);
        _masterLabelSecondPosition = new AttributeNumber("masterLabelSecondPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelSecondPosition);
        _masterLabelXPosition = new AttributeNumber("masterLabelXPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelXPosition);
        _masterLabelYPosition = new AttributeNumber("masterLabelYPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelYPosition);

        _levelCount = 0;
        _levelData = new Vector();
        _levelElements = new Vector();
        _levelLabelDays = new Vector();
        _levelLabelPositions = new Vector();
        _levelLabelOffsets = new Vector();
        _levelLabelStrings = new Vector();
        _levelLabelColors = new Vector();
        _levelFilterOutLabels = new Vector();
        _levelFormattedTextLabels = new Vector();
        _levelLabelBackground = new Vector();
        _levelBoundaries = new Vector();
        _levelSizeReductions = new Vector();

        // unit and title come from the axis map; like the other axes they are not listed.
        _unit = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
        _title = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);
    }

    public final synchronized AxisColorMapValueEnum getColorMapValue() {
        return _getColorMapValue();
    }

    public final synchronized void setColorMapValue(AxisColorMapValueEnum value) {
        _setColorMapValue(value);
    }

    /**
     * The date-time scale: the time elements, from the year down to the second, that the label
     * levels may show.
     * @return A non-null AxisDateTimeScaleEnum value
     */
    public final synchronized AxisDateTimeScaleEnum getDateTimeScale() {
        return (AxisDateTimeScaleEnum) _dateTimeScale.getValue();
    }

    public final synchronized void setDateTimeScale(AxisDateTimeScaleEnum dateTimeScale) {
        if (getDateTimeScale() != dateTimeScale
                || _dateTimeScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _dateTimeScale.setValue(dateTimeScale);
            sendUpdateNeeded();
        }
    }

    /**
     * The shortest time element the labels show. Until it is set, the time element in use after
     * the last update is returned.
     * @return an AxisTimeElementEnum value, or null before the first update
     */
    public final synchronized AxisTimeElementEnum getTimeElementResolution() {
        return (AxisTimeElementEnum) _timeElementResolution.getValue();
    }

    public final synchronized void setTimeElementResolution(AxisTimeElementEnum timeElementResolution) {
        if (getTimeElementResolution() != timeElementResolution
                || _timeElementResolution.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _timeElementResolution.setValue(timeElementResolution);
            sendUpdateNeeded();
        }
    }

    // time element accessors; each time element keeps its own label and unit attributes

    private double getElementNumber(AttributeNumber attribute) {
        // An unset number with no value reads as NaN.
        if (attribute.getValue() != null)
            return attribute.getValue().doubleValue();
        return Double.NaN;
    }

    private void setElementNumber(AttributeNumber attribute, double value) {
        if (getElementNumber(attribute) != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    private void setElementValue(AttributeEnum attribute, com.zalnono.openviz2.fw.util.Enum value) {
        if (attribute.getValue() != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(value);
            sendUpdateNeeded();
        }
    }

    private void setElementString(AttributeString attribute, String value) {
        if (attribute.getValue() != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(value);
            sendUpdateNeeded();
        }
    }

    // second

    final double getSecondLabelSize() {
        return getElementNumber(_elementLabelSize[SECOND_STYLE]);
    }

    final void setSecondLabelSize(double value) {
        setElementNumber(_elementLabelSize[SECOND_STYLE], value);
    }

    final AxisElementStatusEnum getSecondLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[SECOND_STYLE].getValue();
    }

    final void setSecondLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[SECOND_STYLE], value);
    }

    final AxisElementEndsEnum getSecondLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[SECOND_STYLE].getValue();
    }

    final void setSecondLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[SECOND_STYLE], value);
    }

    final String getSecondLabelLevelFormat() {
        return _elementLabelLevelFormat[SECOND_STYLE].getValue();
    }

    final void setSecondLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[SECOND_STYLE], value);
    }

    final double getSecondUnitSize() {
        return getElementNumber(_elementUnitSize[SECOND_STYLE]);
    }

    final void setSecondUnitSize(double value) {
        setElementNumber(_elementUnitSize[SECOND_STYLE], value);
    }

    final AxisElementStatusEnum getSecondUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[SECOND_STYLE].getValue();
    }

    final void setSecondUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[SECOND_STYLE], value);
    }

    final String getSecondUnitName() {
        return _elementUnitName[SECOND_STYLE].getValue();
    }

    final void setSecondUnitName(String value) {
        setElementString(_elementUnitName[SECOND_STYLE], value);
    }

    // minute

    final double getMinuteLabelSize() {
        return getElementNumber(_elementLabelSize[MINUTE_STYLE]);
    }

    final void setMinuteLabelSize(double value) {
        setElementNumber(_elementLabelSize[MINUTE_STYLE], value);
    }

    final AxisElementStatusEnum getMinuteLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[MINUTE_STYLE].getValue();
    }

    final void setMinuteLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[MINUTE_STYLE], value);
    }

    final AxisElementEndsEnum getMinuteLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[MINUTE_STYLE].getValue();
    }

    final void setMinuteLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[MINUTE_STYLE], value);
    }

    final String getMinuteLabelLevelFormat() {
        return _elementLabelLevelFormat[MINUTE_STYLE].getValue();
    }

    final void setMinuteLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[MINUTE_STYLE], value);
    }

    final double getMinuteUnitSize() {
        return getElementNumber(_elementUnitSize[MINUTE_STYLE]);
    }

    final void setMinuteUnitSize(double value) {
        setElementNumber(_elementUnitSize[MINUTE_STYLE], value);
    }

    final AxisElementStatusEnum getMinuteUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[MINUTE_STYLE].getValue();
    }

    final void setMinuteUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[MINUTE_STYLE], value);
    }

    final String getMinuteUnitName() {
        return _elementUnitName[MINUTE_STYLE].getValue();
    }

    final void setMinuteUnitName(String value) {
        setElementString(_elementUnitName[MINUTE_STYLE], value);
    }

    // hour

    final double getHourLabelSize() {
        return getElementNumber(_elementLabelSize[HOUR_STYLE]);
    }

    final void setHourLabelSize(double value) {
        setElementNumber(_elementLabelSize[HOUR_STYLE], value);
    }

    final AxisElementStatusEnum getHourLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[HOUR_STYLE].getValue();
    }

    final void setHourLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[HOUR_STYLE], value);
    }

    final AxisElementEndsEnum getHourLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[HOUR_STYLE].getValue();
    }

    final void setHourLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[HOUR_STYLE], value);
    }

    final String getHourLabelLevelFormat() {
        return _elementLabelLevelFormat[HOUR_STYLE].getValue();
    }

    final void setHourLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[HOUR_STYLE], value);
    }

    final double getHourUnitSize() {
        return getElementNumber(_elementUnitSize[HOUR_STYLE]);
    }

    final void setHourUnitSize(double value) {
        setElementNumber(_elementUnitSize[HOUR_STYLE], value);
    }

    final AxisElementStatusEnum getHourUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[HOUR_STYLE].getValue();
    }

    final void setHourUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[HOUR_STYLE], value);
    }

    final String getHourUnitName() {
        return _elementUnitName[HOUR_STYLE].getValue();
    }

    final void setHourUnitName(String value) {
        setElementString(_elementUnitName[HOUR_STYLE], value);
    }

    // day

    final double getDayLabelSize() {
        return getElementNumber(_elementLabelSize[DAY_STYLE]);
    }

    final void setDayLabelSize(double value) {
        setElementNumber(_elementLabelSize[DAY_STYLE], value);
    }

    final AxisElementStatusEnum getDayLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[DAY_STYLE].getValue();
    }

    final void setDayLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[DAY_STYLE], value);
    }

    final AxisElementEndsEnum getDayLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[DAY_STYLE].getValue();
    }

    final void setDayLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[DAY_STYLE], value);
    }

    final String getDayLabelLevelFormat() {
        return _elementLabelLevelFormat[DAY_STYLE].getValue();
    }

    final void setDayLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[DAY_STYLE], value);
    }

    final double getDayUnitSize() {
        return getElementNumber(_elementUnitSize[DAY_STYLE]);
    }

    final void setDayUnitSize(double value) {
        setElementNumber(_elementUnitSize[DAY_STYLE], value);
    }

    final AxisElementStatusEnum getDayUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[DAY_STYLE].getValue();
    }

    final void setDayUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[DAY_STYLE], value);
    }

    final String getDayUnitName() {
        return _elementUnitName[DAY_STYLE].getValue();
    }

    final void setDayUnitName(String value) {
        setElementString(_elementUnitName[DAY_STYLE], value);
    }

    // week

    final double getWeekLabelSize() {
        return getElementNumber(_elementLabelSize[WEEK_STYLE]);
    }

    final void setWeekLabelSize(double value) {
        setElementNumber(_elementLabelSize[WEEK_STYLE], value);
    }

    final AxisElementStatusEnum getWeekLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[WEEK_STYLE].getValue();
    }

    final void setWeekLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[WEEK_STYLE], value);
    }

    final AxisElementEndsEnum getWeekLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[WEEK_STYLE].getValue();
    }

    final void setWeekLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[WEEK_STYLE], value);
    }

    final String getWeekLabelLevelFormat() {
        return _elementLabelLevelFormat[WEEK_STYLE].getValue();
    }

    final void setWeekLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[WEEK_STYLE], value);
    }

    final double getWeekUnitSize() {
        return getElementNumber(_elementUnitSize[WEEK_STYLE]);
    }

    final void setWeekUnitSize(double value) {
        setElementNumber(_elementUnitSize[WEEK_STYLE], value);
    }

    final AxisElementStatusEnum getWeekUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[WEEK_STYLE].getValue();
    }

    final void setWeekUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[WEEK_STYLE], value);
    }

    final String getWeekUnitName() {
        return _elementUnitName[WEEK_STYLE].getValue();
    }

    final void setWeekUnitName(String value) {
        setElementString(_elementUnitName[WEEK_STYLE], value);
    }

    // month

    final double getMonthLabelSize() {
        return getElementNumber(_elementLabelSize[MONTH_STYLE]);
    }

    final void setMonthLabelSize(double value) {
        setElementNumber(_elementLabelSize[MONTH_STYLE], value);
    }

    final AxisElementStatusEnum getMonthLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[MONTH_STYLE].getValue();
    }

    final void setMonthLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[MONTH_STYLE], value);
    }

    final AxisElementEndsEnum getMonthLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[MONTH_STYLE].getValue();
    }

    final void setMonthLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[MONTH_STYLE], value);
    }

    final String getMonthLabelLevelFormat() {
        return _elementLabelLevelFormat[MONTH_STYLE].getValue();
    }

    final void setMonthLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[MONTH_STYLE], value);
    }

    final double getMonthUnitSize() {
        return getElementNumber(_elementUnitSize[MONTH_STYLE]);
    }

    final void setMonthUnitSize(double value) {
        setElementNumber(_elementUnitSize[MONTH_STYLE], value);
    }

    final AxisElementStatusEnum getMonthUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[MONTH_STYLE].getValue();
    }

    final void setMonthUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[MONTH_STYLE], value);
    }

    final String getMonthUnitName() {
        return _elementUnitName[MONTH_STYLE].getValue();
    }

    final void setMonthUnitName(String value) {
        setElementString(_elementUnitName[MONTH_STYLE], value);
    }

    // quarter

    final double getQuarterLabelSize() {
        return getElementNumber(_elementLabelSize[QUARTER_STYLE]);
    }

    final void setQuarterLabelSize(double value) {
        setElementNumber(_elementLabelSize[QUARTER_STYLE], value);
    }

    final AxisElementStatusEnum getQuarterLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[QUARTER_STYLE].getValue();
    }

    final void setQuarterLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[QUARTER_STYLE], value);
    }

    final AxisElementEndsEnum getQuarterLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[QUARTER_STYLE].getValue();
    }

    final void setQuarterLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[QUARTER_STYLE], value);
    }

    final String getQuarterLabelLevelFormat() {
        return _elementLabelLevelFormat[QUARTER_STYLE].getValue();
    }

    final void setQuarterLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[QUARTER_STYLE], value);
    }

    final double getQuarterUnitSize() {
        return getElementNumber(_elementUnitSize[QUARTER_STYLE]);
    }

    final void setQuarterUnitSize(double value) {
        setElementNumber(_elementUnitSize[QUARTER_STYLE], value);
    }

    final AxisElementStatusEnum getQuarterUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[QUARTER_STYLE].getValue();
    }

    final void setQuarterUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[QUARTER_STYLE], value);
    }

    final String getQuarterUnitName() {
        return _elementUnitName[QUARTER_STYLE].getValue();
    }

    final void setQuarterUnitName(String value) {
        setElementString(_elementUnitName[QUARTER_STYLE], value);
    }

    // year

    final double getYearLabelSize() {
        return getElementNumber(_elementLabelSize[YEAR_STYLE]);
    }

    final void setYearLabelSize(double value) {
        setElementNumber(_elementLabelSize[YEAR_STYLE], value);
    }

    final AxisElementStatusEnum getYearLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[YEAR_STYLE].getValue();
    }

    final void setYearLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[YEAR_STYLE], value);
    }

    final AxisElementEndsEnum getYearLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[YEAR_STYLE].getValue();
    }

    final void setYearLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[YEAR_STYLE], value);
    }

    final String getYearLabelLevelFormat() {
        return _elementLabelLevelFormat[YEAR_STYLE].getValue();
    }

    final void setYearLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[YEAR_STYLE], value);
    }

    final double getYearUnitSize() {
        return getElementNumber(_elementUnitSize[YEAR_STYLE]);
    }

    final void setYearUnitSize(double value) {
        setElementNumber(_elementUnitSize[YEAR_STYLE], value);
    }

    final AxisElementStatusEnum getYearUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[YEAR_STYLE].getValue();
    }

    final void setYearUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[YEAR_STYLE], value);
    }

    final String getYearUnitName() {
        return _elementUnitName[YEAR_STYLE].getValue();
    }

    final void setYearUnitName(String value) {
        setElementString(_elementUnitName[YEAR_STYLE], value);
    }

    // customperiod

    final double getCustomPeriodLabelSize() {
        return getElementNumber(_elementLabelSize[CUSTOM_PERIOD_STYLE]);
    }

    final void setCustomPeriodLabelSize(double value) {
        setElementNumber(_elementLabelSize[CUSTOM_PERIOD_STYLE], value);
    }

    final AxisElementStatusEnum getCustomPeriodLabelElement() {
        return (AxisElementStatusEnum) _elementLabelElement[CUSTOM_PERIOD_STYLE].getValue();
    }

    final void setCustomPeriodLabelElement(AxisElementStatusEnum value) {
        setElementValue(_elementLabelElement[CUSTOM_PERIOD_STYLE], value);
    }

    final AxisElementEndsEnum getCustomPeriodLabelEnds() {
        return (AxisElementEndsEnum) _elementLabelEnds[CUSTOM_PERIOD_STYLE].getValue();
    }

    final void setCustomPeriodLabelEnds(AxisElementEndsEnum value) {
        setElementValue(_elementLabelEnds[CUSTOM_PERIOD_STYLE], value);
    }

    final String getCustomPeriodLabelLevelFormat() {
        return _elementLabelLevelFormat[CUSTOM_PERIOD_STYLE].getValue();
    }

    final void setCustomPeriodLabelLevelFormat(String value) {
        setElementString(_elementLabelLevelFormat[CUSTOM_PERIOD_STYLE], value);
    }

    final double getCustomPeriodUnitSize() {
        return getElementNumber(_elementUnitSize[CUSTOM_PERIOD_STYLE]);
    }

    final void setCustomPeriodUnitSize(double value) {
        setElementNumber(_elementUnitSize[CUSTOM_PERIOD_STYLE], value);
    }

    final AxisElementStatusEnum getCustomPeriodUnitElement() {
        return (AxisElementStatusEnum) _elementUnitElement[CUSTOM_PERIOD_STYLE].getValue();
    }

    final void setCustomPeriodUnitElement(AxisElementStatusEnum value) {
        setElementValue(_elementUnitElement[CUSTOM_PERIOD_STYLE], value);
    }

    final String getCustomPeriodUnitName() {
        return _elementUnitName[CUSTOM_PERIOD_STYLE].getValue();
    }

    final void setCustomPeriodUnitName(String value) {
        setElementString(_elementUnitName[CUSTOM_PERIOD_STYLE], value);
    }

    // date-time style accessors

    final AxisTimeElementEnum getMajorTickMarkTimeElement() {
        return (AxisTimeElementEnum) _majorTickMarkTimeElement.getValue();
    }

    final void setMajorTickMarkTimeElement(AxisTimeElementEnum value) {
        if (getMajorTickMarkTimeElement() != value
                || _majorTickMarkTimeElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkTimeElement.setValue(value);
            sendUpdateNeeded();
        }
    }

    final int getMajorTickMarkDateTimeStep() {
        // An unset number with no value reads as 0.
        if (_majorTickMarkDateTimeStep.getValue() != null)
            return _majorTickMarkDateTimeStep.getValue().intValue();
        return 0;
    }

    final void setMajorTickMarkDateTimeStep(int value) {
        if (getMajorTickMarkDateTimeStep() != value
                || _majorTickMarkDateTimeStep.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkDateTimeStep.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final AxisLabelAlignmentEnum getLabelAlignment() {
        return (AxisLabelAlignmentEnum) _labelAlignment.getValue();
    }

    final void setLabelAlignment(AxisLabelAlignmentEnum value) {
        if (getLabelAlignment() != value
                || _labelAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelAlignment.setValue(value);
            sendUpdateNeeded();
        }
    }

    final Color getSaturdayLabelTextColor() {
        return _saturdayLabelTextColor.getValue();
    }

    final void setSaturdayLabelTextColor(Color value) {
        if (getSaturdayLabelTextColor() != value
                || _saturdayLabelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _saturdayLabelTextColor.setValue(value);
            sendUpdateNeeded();
        }
    }

    final Color getSundayLabelTextColor() {
        return _sundayLabelTextColor.getValue();
    }

    final void setSundayLabelTextColor(Color value) {
        if (getSundayLabelTextColor() != value
                || _sundayLabelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _sundayLabelTextColor.setValue(value);
            sendUpdateNeeded();
        }
    }

    final Color getHolidayLabelTextColor() {
        return _holidayLabelTextColor.getValue();
    }

    final void setHolidayLabelTextColor(Color value) {
        if (getHolidayLabelTextColor() != value
                || _holidayLabelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _holidayLabelTextColor.setValue(value);
            sendUpdateNeeded();
        }
    }

    final Color getTimePeriodLabelTextColor() {
        return _timePeriodLabelTextColor.getValue();
    }

    final void setTimePeriodLabelTextColor(Color value) {
        if (getTimePeriodLabelTextColor() != value
                || _timePeriodLabelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _timePeriodLabelTextColor.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisLabelNameFormatEnum getLabelNameFormat() {
        return (AxisLabelNameFormatEnum) _labelNameFormat.getValue();
    }

    final void setLabelNameFormat(AxisLabelNameFormatEnum value) {
        if (getLabelNameFormat() != value
                || _labelNameFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelNameFormat.setValue(value);
            sendUpdateNeeded();
        }
    }

    final TimeElementAlgorithmEnum getTimeElementAlgorithm() {
        return (TimeElementAlgorithmEnum) _timeElementAlgorithm.getValue();
    }

    final void setTimeElementAlgorithm(TimeElementAlgorithmEnum value) {
        if (getTimeElementAlgorithm() != value
                || _timeElementAlgorithm.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _timeElementAlgorithm.setValue(value);
            sendUpdateNeeded();
        }
    }

    final int getMaximumLabelLevels() {
        // An unset number with no value reads as 0.
        if (_maximumLabelLevels.getValue() != null)
            return _maximumLabelLevels.getValue().intValue();
        return 0;
    }

    final void setMaximumLabelLevels(int value) {
        if (getMaximumLabelLevels() != value
                || _maximumLabelLevels.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _maximumLabelLevels.setValue(new Integer(value));
            sendUpdateNeeded();
        }
    }

    final LabelLevelsReductionEnum getLabelLevelsReduction() {
        return (LabelLevelsReductionEnum) _labelLevelsReduction.getValue();
    }

    final void setLabelLevelsReduction(LabelLevelsReductionEnum value) {
        if (getLabelLevelsReduction() != value
                || _labelLevelsReduction.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelLevelsReduction.setValue(value);
            sendUpdateNeeded();
        }
    }

    // master label accessors

    final double getMasterLabelSize() {
        // An unset number with no value reads as NaN.
        if (_masterLabelSize.getValue() != null)
            return _masterLabelSize.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMasterLabelSize(double value) {
        if (getMasterLabelSize() != value
                || _masterLabelSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelSize.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final AxisElementStatusEnum getMasterLabelElement() {
        return (AxisElementStatusEnum) _masterLabelElement.getValue();
    }

    final void setMasterLabelElement(AxisElementStatusEnum value) {
        if (getMasterLabelElement() != value
                || _masterLabelElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelElement.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisMasterLabelOrderEnum getMasterLabelOrder() {
        return (AxisMasterLabelOrderEnum) _masterLabelOrder.getValue();
    }

    final void setMasterLabelOrder(AxisMasterLabelOrderEnum value) {
        if (getMasterLabelOrder() != value
                || _masterLabelOrder.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelOrder.setValue(value);
            sendUpdateNeeded();
        }
    }

    final Object getMasterLabelValue() {
        return (Object) _masterLabelValue.getValue();
    }

    final void setMasterLabelValue(Object value) {
        if (getMasterLabelValue() != value
                || _masterLabelValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelValue.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisCoordinateUnitsEnum getFirstMasterLabelPositionUnits() {
        return (AxisCoordinateUnitsEnum) _firstMasterLabelPositionUnits.getValue();
    }

    final void setFirstMasterLabelPositionUnits(AxisCoordinateUnitsEnum value) {
        if (getFirstMasterLabelPositionUnits() != value
                || _firstMasterLabelPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _firstMasterLabelPositionUnits.setValue(value);
            sendUpdateNeeded();
        }
    }

    final AxisCoordinateUnitsEnum getSecondMasterLabelPositionUnits() {
        return (AxisCoordinateUnitsEnum) _secondMasterLabelPositionUnits.getValue();
    }

    final void setSecondMasterLabelPositionUnits(AxisCoordinateUnitsEnum value) {
        if (getSecondMasterLabelPositionUnits() != value
                || _secondMasterLabelPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _secondMasterLabelPositionUnits.setValue(value);
            sendUpdateNeeded();
        }
    }

    final double getMasterLabelTextAngle() {
        // An unset number with no value reads as NaN.
        if (_masterLabelTextAngle.getValue() != null)
            return _masterLabelTextAngle.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMasterLabelTextAngle(double value) {
        if (getMasterLabelTextAngle() != value
                || _masterLabelTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelTextAngle.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    final TextHorizontalAlignmentEnum getMasterLabelTextHorizontalAlignment() {
        return (TextHorizontalAlignmentEnum) _masterLabelTextHorizontalAlignment.getValue();
    }

    final void setMasterLabelTextHorizontalAlignment(TextHorizontalAlignmentEnum value) {
        if (getMasterLabelTextHorizontalAlignment() != value
                || _masterLabelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelTextHorizontalAlignment.setValue(value);
            sendUpdateNeeded();
        }
    }

    final TextVerticalAlignmentEnum getMasterLabelTextVerticalAlignment() {
        return (TextVerticalAlignmentEnum) _masterLabelTextVerticalAlignment.getValue();
    }

    final void setMasterLabelTextVerticalAlignment(TextVerticalAlignmentEnum value) {
        if (getMasterLabelTextVerticalAlignment() != value
                || _masterLabelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelTextVerticalAlignment.setValue(value);
            sendUpdateNeeded();
        }
    }

    final TextJustificationEnum getMasterLabelTextJustification() {
        return (TextJustificationEnum) _masterLabelTextJustification.getValue();
    }

    final void setMasterLabelTextJustification(TextJustificationEnum value) {
        if (getMasterLabelTextJustification() != value
                || _masterLabelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _masterLabelTextJustification.setValue(value);
            sendUpdateNeeded();
        }
    }

    /**
     * The reference of the major tick marks: a date, or a date and time string, on which a tick
     * mark falls. Unset, the tick marks fall on the whole steps of their time element.
     */
    final Object getMajorTickMarkDateTimeReference() {
        return _majorTickMarkDateTimeReference.getValue();
    }

    final void setMajorTickMarkDateTimeReference(Object value) {
        if (getMajorTickMarkDateTimeReference() != value
                || _majorTickMarkDateTimeReference.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _majorTickMarkDateTimeReference.setValue(value);
            sendUpdateNeeded();
        }
    }

    // The names are held by the formatter, which checks their number.

    final String[] getTimeLabelQualifiers() {
        return _formatter.getTimeLabelQualifiers();
    }

    final void setTimeLabelQualifiers(String[] value) {
        _formatter.setTimeLabelQualifiers(value);
        sendUpdateNeeded();
    }

    final String[] getDayLabelNames() {
        return _formatter.getDayLabelNames();
    }

    final void setDayLabelNames(String[] value) {
        _formatter.setDayLabelNames(value);
        sendUpdateNeeded();
    }

    final String[] getMonthLabelNames() {
        return _formatter.getMonthLabelNames();
    }

    final void setMonthLabelNames(String[] value) {
        _formatter.setMonthLabelNames(value);
        sendUpdateNeeded();
    }

    final String[] getQuarterLabelNames() {
        return _formatter.getQuarterLabelNames();
    }

    final void setQuarterLabelNames(String[] value) {
        _formatter.setQuarterLabelNames(value);
        sendUpdateNeeded();
    }

    final String[] getCustomPeriodLabelNames() {
        return _formatter.getCustomPeriodLabelNames();
    }

    final void setCustomPeriodLabelNames(String[] value) {
        _formatter.setCustomPeriodLabelNames(value);
        sendUpdateNeeded();
    }

    /**
     * The full and the abbreviated week designator, written before the week numbers.
     */
    final String[] getWeekLabelDesignators() {
        String[] designators = (String[]) _weekLabelDesignators.getValue();
        return designators == null ? null : (String[]) designators.clone();
    }

    final void setWeekLabelDesignators(String[] value) {
        if (value != null && value.length != 2)
            throwAxisException(145, Integer.toString(value.length), _weekLabelDesignators.getName());
        _weekLabelDesignators.setValue(value == null ? null : value.clone());
        sendUpdateNeeded();
    }

    /**
     * The twelve master label formats, one per time element from the second to the year.
     */
    final String[] getMasterLabelLevelFormats() {
        String[] formats = (String[]) _masterLabelLevelFormats.getValue();
        return formats == null ? null : (String[]) formats.clone();
    }

    final void setMasterLabelLevelFormats(String[] value) {
        if (value != null && value.length != TIME_ELEMENTS.length)
            throwAxisException(184, Integer.toString(value.length), _masterLabelLevelFormats.getName());
        _masterLabelLevelFormats.setValue(value == null ? null : value.clone());
        sendUpdateNeeded();
    }

    /**
     * The position of the master label along the axle. Unset, the master label stands below the
     * label levels, in the middle of the axle.
     */
    final Object getFirstMasterLabelPosition() {
        return _firstMasterLabelPosition.getValue();
    }

    final void setFirstMasterLabelPosition(Object point) {
        setMasterLabelPosition(_firstMasterLabelPosition, point);
    }

    /**
     * The position of the master label across the axle.
     */
    final Object getSecondMasterLabelPosition() {
        return _secondMasterLabelPosition.getValue();
    }

    final void setSecondMasterLabelPosition(Object point) {
        setMasterLabelPosition(_secondMasterLabelPosition, point);
    }

    /**
     * A null position clears the attribute back to UNSET; an update is only sent if it was set.
     */
    private void setMasterLabelPosition(AttributeObject position, Object point) {
        if (point == null) {
            boolean wasSet = position.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
            position.setValue(point, AttributeSourceModeEnum.UNSET);
            if (!wasSet)
                return;
        }
        else if (position.getValue() != point || position.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            position.setValue(point);
        }
        else {
            return;
        }
        sendUpdateNeeded();
    }

    /**
     * Resets attributes of a style. The array order must follow the enumerator values from the
     * first to the last property, because each value minus the first value indexes the array;
     * null slots are reset by the caller. Returns whether a reset attribute had been set by the
     * user.
     */
    private boolean resetProperties(IAttribute[] attrs, int property, int all, int first, int last) {
        int startProperty = property == all ? first : property;
        int endProperty = property == all ? last : property;
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            // The source mode is read before resetValue runs.
            if (attrs[i - first] != null) {
                needUpdate = (needUpdate || attrs[i - first]
                        .getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attrs[i - first].resetValue();
            }
        }
        return needUpdate;
    }

    /**
     * True when the property, or ALL, covers the given one.
     */
    private static boolean covers(int property, int all, int given) {
        return property == all || property == given;
    }

    /**
     * Resets the date-time style properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(DateTimeStylePropertyEnum property) {
        if (!(property instanceof DateTimeStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _majorTickMarkTimeElement, _majorTickMarkDateTimeReference,
                _majorTickMarkDateTimeStep, _labelAlignment, _saturdayLabelTextColor, _sundayLabelTextColor,
                _holidayLabelTextColor, _timePeriodLabelTextColor, null, _labelNameFormat,
                _timeElementAlgorithm, _maximumLabelLevels, _labelLevelsReduction };
        int all = DateTimeStylePropertyEnum.ALL.getValue();
        boolean needUpdate = resetProperties(attrs, property.getValue(), all,
                DateTimeStylePropertyEnum.MAJOR_TICK_MARK_TIME_ELEMENT.getValue(),
                DateTimeStylePropertyEnum.LABEL_LEVELS_REDUCTION.getValue());
        if (covers(property.getValue(), all, DateTimeStylePropertyEnum.TIME_LABEL_QUALIFIERS.getValue())) {
            _formatter.resetProperty(DateTimeFormatterPropertyEnum.TIME_LABEL_QUALIFIERS);
            needUpdate = true;
        }
        if (needUpdate)
            sendUpdateNeeded();
    }

    /**
     * Resets the properties of the days, months or quarters.
     * @param timeElement the time element of the style.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(AxisTimeElementEnum timeElement, DateTimeNamesStylePropertyEnum property) {
        if (!(property instanceof DateTimeNamesStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        int style = styleIndex(timeElement);
        IAttribute[] attrs = new IAttribute[] { _elementLabelSize[style], _elementLabelElement[style],
                _elementLabelEnds[style], _elementLabelLevelFormat[style], null, _elementUnitSize[style],
                _elementUnitElement[style], _elementUnitName[style] };
        int all = DateTimeNamesStylePropertyEnum.ALL.getValue();
        boolean needUpdate = resetProperties(attrs, property.getValue(), all,
                DateTimeNamesStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeNamesStylePropertyEnum.UNIT_NAME.getValue());
        if (covers(property.getValue(), all, DateTimeNamesStylePropertyEnum.LABEL_NAMES.getValue())) {
            if (style == DAY_STYLE)
                _formatter.resetProperty(DateTimeFormatterPropertyEnum.DAY_LABEL_NAMES);
            else if (style == MONTH_STYLE)
                _formatter.resetProperty(DateTimeFormatterPropertyEnum.MONTH_LABEL_NAMES);
            else
                _formatter.resetProperty(DateTimeFormatterPropertyEnum.QUARTER_LABEL_NAMES);
            needUpdate = true;
        }
        if (needUpdate)
            sendUpdateNeeded();
    }

    /**
     * Resets the properties of the seconds, minutes, hours or years.
     * @param timeElement the time element of the style.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(AxisTimeElementEnum timeElement, DateTimeNumbersStylePropertyEnum property) {
        if (!(property instanceof DateTimeNumbersStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        int style = styleIndex(timeElement);
        IAttribute[] attrs = new IAttribute[] { _elementLabelSize[style], _elementLabelElement[style],
                _elementLabelEnds[style], _elementLabelLevelFormat[style], _elementUnitSize[style],
                _elementUnitElement[style], _elementUnitName[style] };
        if (resetProperties(attrs, property.getValue(), DateTimeNumbersStylePropertyEnum.ALL.getValue(),
                DateTimeNumbersStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeNumbersStylePropertyEnum.UNIT_NAME.getValue()))
            sendUpdateNeeded();
    }

    /**
     * Resets the properties of the weeks.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(DateTimeDesignatorsStylePropertyEnum property) {
        if (!(property instanceof DateTimeDesignatorsStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _elementLabelSize[WEEK_STYLE], _elementLabelElement[WEEK_STYLE],
                _elementLabelEnds[WEEK_STYLE], _elementLabelLevelFormat[WEEK_STYLE], _weekLabelDesignators,
                _elementUnitSize[WEEK_STYLE], _elementUnitElement[WEEK_STYLE], _elementUnitName[WEEK_STYLE] };
        if (resetProperties(attrs, property.getValue(), DateTimeDesignatorsStylePropertyEnum.ALL.getValue(),
                DateTimeDesignatorsStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeDesignatorsStylePropertyEnum.UNIT_NAME.getValue()))
            sendUpdateNeeded();
    }

    /**
     * Resets the properties of the custom periods.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(DateTimeCustomPeriodsStylePropertyEnum property) {
        if (!(property instanceof DateTimeCustomPeriodsStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _elementLabelSize[CUSTOM_PERIOD_STYLE],
                _elementLabelElement[CUSTOM_PERIOD_STYLE], _elementLabelEnds[CUSTOM_PERIOD_STYLE],
                _elementLabelLevelFormat[CUSTOM_PERIOD_STYLE], null, _elementUnitSize[CUSTOM_PERIOD_STYLE],
                _elementUnitElement[CUSTOM_PERIOD_STYLE], _elementUnitName[CUSTOM_PERIOD_STYLE] };
        int all = DateTimeCustomPeriodsStylePropertyEnum.ALL.getValue();
        boolean needUpdate = resetProperties(attrs, property.getValue(), all,
                DateTimeCustomPeriodsStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeCustomPeriodsStylePropertyEnum.UNIT_NAME.getValue());
        if (covers(property.getValue(), all, DateTimeCustomPeriodsStylePropertyEnum.LABEL_NAMES.getValue())) {
            _formatter.resetProperty(DateTimeFormatterPropertyEnum.CUSTOM_PERIOD_LABEL_NAMES);
            needUpdate = true;
        }
        if (needUpdate)
            sendUpdateNeeded();
    }

    /**
     * Resets the master label properties.
     * @param property property to reset, or ALL.
     */
    final void resetProperty(DateTimeMasterLabelStylePropertyEnum property) {
        if (!(property instanceof DateTimeMasterLabelStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        IAttribute[] attrs = new IAttribute[] { _masterLabelSize, _masterLabelElement, _masterLabelLevelFormats,
                _masterLabelOrder, _masterLabelValue, _firstMasterLabelPosition, _secondMasterLabelPosition,
                _firstMasterLabelPositionUnits, _secondMasterLabelPositionUnits, _masterLabelTextAngle,
                _masterLabelTextHorizontalAlignment, _masterLabelTextVerticalAlignment,
                _masterLabelTextJustification };
        if (resetProperties(attrs, property.getValue(), DateTimeMasterLabelStylePropertyEnum.ALL.getValue(),
                DateTimeMasterLabelStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeMasterLabelStylePropertyEnum.TEXT_JUSTIFICATION.getValue()))
            sendUpdateNeeded();
    }

    /**
     * Gives the index of the style attributes of a time element; the custom periods share one.
     */
    protected static int styleIndex(AxisTimeElementEnum element) {
        if (element == AxisTimeElementEnum.SECOND)
            return SECOND_STYLE;
        if (element == AxisTimeElementEnum.MINUTE)
            return MINUTE_STYLE;
        if (element == AxisTimeElementEnum.HOUR)
            return HOUR_STYLE;
        if (element == AxisTimeElementEnum.DAY)
            return DAY_STYLE;
        if (element == AxisTimeElementEnum.WEEK)
            return WEEK_STYLE;
        if (element == AxisTimeElementEnum.MONTH)
            return MONTH_STYLE;
        if (element == AxisTimeElementEnum.QUARTER)
            return QUARTER_STYLE;
        if (element == AxisTimeElementEnum.YEAR)
            return YEAR_STYLE;
        return CUSTOM_PERIOD_STYLE;
    }

    /**
     * Gives the index of a time element in TIME_ELEMENTS.
     */
    protected static int timeElementIndex(AxisTimeElementEnum element) {
        for (int i = 0; i < TIME_ELEMENTS.length; i++)
            if (TIME_ELEMENTS[i] == element)
                return i;
        return -1;
    }

    /**
     * Evaluates the first and second master label positions into their coordinate attributes,
     * the way the unit and text positions are evaluated. Both are reset to 0 / UNSET first, so a
     * position that is unset ends up at 0.
     */
    protected void evaluateMasterLabelCoordinates() {
        double[] limits = getWorkboxLimits();

        _masterLabelFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // The first position is measured along this axis's own map.
        if (_firstMasterLabelPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            AxisMapSourceProxy field = _getAxisMapSource();
            double workboxBegin, workboxExtent;
            if (_direction.getValue() == AxisDirectionEnum.X) {
                workboxBegin = limits[3 - Math.abs(_xPlane)];
                workboxExtent = Math.abs(limits[3 + Math.abs(_xPlane)] - workboxBegin);
            }
            else {
                workboxBegin = limits[3 - Math.abs(_yPlane)];
                workboxExtent = Math.abs(limits[3 + Math.abs(_yPlane)] - workboxBegin);
            }
            double domainBegin, domainExtent;
            if (_axis.getValue() == AxisEnum.X) {
                domainBegin = limits[2];
                domainExtent = Math.abs(limits[4] - domainBegin);
            }
            else if (_axis.getValue() == AxisEnum.Y) {
                domainBegin = limits[1];
                domainExtent = Math.abs(limits[5] - domainBegin);
            }
            else {
                domainBegin = limits[0];
                domainExtent = Math.abs(limits[6] - domainBegin);
            }
            if (!field.isConnected() && _firstMasterLabelPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
                throwAxisException(181);
            setPositionCoordinate(field, _firstMasterLabelPosition, _firstMasterLabelPositionUnits,
                                  workboxBegin, workboxExtent, domainBegin, domainExtent, _masterLabelFirstPosition);
        }

        // The second position lies across the axis, so it is measured along the map and plane
        // of the crossing axis.
        if (_secondMasterLabelPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            AxisMapSourceProxy field;
            double workboxBegin, workboxExtent, domainBegin, domainExtent;
            if (_direction.getValue() == AxisDirectionEnum.X) {
                workboxBegin = limits[3 - Math.abs(_yPlane)];
                workboxExtent = Math.abs(limits[3 + Math.abs(_yPlane)] - workboxBegin);
            }
            else {
                workboxBegin = limits[3 - Math.abs(_xPlane)];
                workboxExtent = Math.abs(limits[3 + Math.abs(_xPlane)] - workboxBegin);
            }
            if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
                field = (_axis.getValue() == AxisEnum.X) ? _getYAxisMap() : _getXAxisMap();
                domainBegin = workboxBegin;
                domainExtent = workboxExtent;
            }
            else if (_axis.getValue() == AxisEnum.X) {
                field = _getYAxisMap();
                domainBegin = limits[1];
                domainExtent = Math.abs(limits[5] - domainBegin);
            }
            else {
                field = _getXAxisMap();
                domainBegin = limits[2];
                domainExtent = Math.abs(limits[4] - domainBegin);
            }
            if (!field.isConnected() && _secondMasterLabelPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
                throwAxisException(181);
            setPositionCoordinate(field, _secondMasterLabelPosition, _secondMasterLabelPositionUnits,
                                  workboxBegin, workboxExtent, domainBegin, domainExtent, _masterLabelSecondPosition);
        }
    }

    /**
     * The master label position along the axle, as evaluated by evaluateMasterLabelCoordinates.
     */
    protected final double getMasterLabelFirstPosition() {
        return _masterLabelFirstPosition.getValue().doubleValue();
    }

    /**
     * The master label position across the axle, as evaluated by evaluateMasterLabelCoordinates.
     */
    protected final double getMasterLabelSecondPosition() {
        return _masterLabelSecondPosition.getValue().doubleValue();
    }

    /**
     * Sets the X and Y master label positions of a 3D axis from the evaluated first and second
     * positions, following the plane the axis is drawn in, as the wall projection does for the
     * unit and text positions.
     */
    protected void setMasterLabelLocalCoordinates() {
        _masterLabelXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // The first position runs along the axle: it is the X position when the axle lies in
        // the first plane axis, and the Y position otherwise.
        int axisPlane = (_actualAxis == AxisEnum.X) ? 1 : (_actualAxis == AxisEnum.Y) ? 2 : 3;
        boolean alongX = Math.abs(_xPlane) == axisPlane;
        if (_masterLabelFirstPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (alongX)
                _masterLabelXPosition.setValue(new Double(getMasterLabelFirstPosition()));
            else
                _masterLabelYPosition.setValue(new Double(getMasterLabelFirstPosition()));
        }
        if (_masterLabelSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (alongX)
                _masterLabelYPosition.setValue(new Double(getMasterLabelSecondPosition()));
            else
                _masterLabelXPosition.setValue(new Double(getMasterLabelSecondPosition()));
        }
    }

    /**
     * Generates the axis display objects.
     *
     * @param context the context passed on to each update step.
     */
    protected final void updateDateTime(Context context) {
        // The four steps always run in this order on each call, and generation comes last.
        updateAttributes(context);
        analyseAxis(context);
        translateAttributes(context);
        generateDateTime(context);
    }

    /**
     * Update the attributes. This method performs the following tasks:
     *   Gets the AxisMap from its data connection and saves it. From this it obtains the axis
     *     start and end dates, the first quarter month, the axis title and unit.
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
        // The map must hold dates and offer the date-time utilities that compress the days.
        if (!(axmap instanceof IDateTimeAxisMapUtil)) {
            throwAxisException(158);
        }
        if (axmap.getDataClass() != Date.class) {
            throwAxisException(157);
        }
        _dateTimeAxisMap = axmap;
        _dateTimeAxisMapUtil = (IDateTimeAxisMapUtil)axmap;
        _formatter.setFirstQuarterMonth(_dateTimeAxisMapUtil.getFirstQuarterMonth());
        _calendar.setFirstQuarterMonth(_dateTimeAxisMapUtil.getFirstQuarterMonth());

        if (axmap.getLabel() != null)
            _title.setValue(axmap.getLabel());
        else
            _title.setValue("", AttributeSourceModeEnum.UNSET);
        if (axmap.getUnit() != null)
            _unit.setValue(axmap.getUnit());
        else
            _unit.setValue("", AttributeSourceModeEnum.UNSET);

        // The axle runs over the compressed days from the start to the end date, so eliminated
        // weekends, holidays and time periods take no room.
        ArrayDate valueExtents = new ArrayDate(axmap.getValueExtents());
        _startDays = _calendar.objectDateToDays(valueExtents.getValue(0));
        _endDays = _calendar.objectDateToDays(valueExtents.getValue(1));
        if (ComparePrecision.reallyIdentical(_startDays, _endDays, 1.0))
            throwAxisException(140, valueExtents.getValue(0).toString(), valueExtents.getValue(1).toString());
        _axleStart = compressedDays(_startDays);
        _axleEnd = compressedDays(_endDays);
        if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
            throwAxisException(161);

        // compute axle start and end points
        if (_direction.getValue() == AxisDirectionEnum.X) {
            // An X axle runs along x at fixed y, and a Y axle runs along y at fixed x.
            _xStart = workboxLimits[3 - Math.abs(_xPlane)];
            _yStart = workboxLimits[3 - Math.abs(_yPlane)];
            _xEnd = workboxLimits[3 + Math.abs(_xPlane)];
            _yEnd = workboxLimits[3 - Math.abs(_yPlane)];
        }
        else {
            _xStart = workboxLimits[3 - Math.abs(_xPlane)];
            _yStart = workboxLimits[3 - Math.abs(_yPlane)];
            _xEnd = workboxLimits[3 - Math.abs(_xPlane)];
            _yEnd = workboxLimits[3 + Math.abs(_yPlane)];
        }
        // determine if user specified the cross location
        if (_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_direction.getValue() == AxisDirectionEnum.X)
                _cross.setValue(new Double(_yStart), AttributeSourceModeEnum.UNSET);
            else
                _cross.setValue(new Double(_xStart), AttributeSourceModeEnum.UNSET);
        }
        else {
            if (_direction.getValue() == AxisDirectionEnum.X) {
                _yStart = _cross.getValue().doubleValue();
                _yEnd = _yStart;
            }
            else {
                _xStart = _cross.getValue().doubleValue();
                _xEnd = _xStart;
            }
        }

        // determine if the user specified referenceCross and tickLineCross
        if (_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _referenceCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        }
        if (_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _tickLineCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        }
        // determine if the user specified justification
        if (_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            double tempBigger, tempSmaller, tempMid;
            if (_direction.getValue() == AxisDirectionEnum.X) {
                tempSmaller = workboxLimits[3 - Math.abs(_yPlane)];
                tempBigger = workboxLimits[3 + Math.abs(_yPlane)];
            }
            else {
                tempSmaller = workboxLimits[3 - Math.abs(_xPlane)];
                tempBigger = workboxLimits[3 + Math.abs(_xPlane)];
            }
            // An axis on the lower half of the workbox puts its labels outside, below or left of
            // the axle; one on the upper half puts them above or right of it.
            tempMid = 0.5 * (tempSmaller + tempBigger);
            boolean putItRight;
            if (tempSmaller < tempBigger) {
                if (_direction.getValue() == AxisDirectionEnum.X)
                    putItRight = !ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), tempMid, 1.0);
                else
                    putItRight = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), tempMid, 1.0);
            }
            else {
                if (_direction.getValue() == AxisDirectionEnum.X)
                    putItRight = !ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), tempMid, 1.0);
                else
                    putItRight = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), tempMid, 1.0);
            }
            if (putItRight)
                _justification.setValue(AxisJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
            else
                _justification.setValue(AxisJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
        }
        if (_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _axleColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        }
        if (_direction.getValue() == AxisDirectionEnum.X)
            _axleLength = Math.abs(workboxLimits[3 + _xPlane] - workboxLimits[3 - _xPlane]);
        else
            _axleLength = Math.abs(workboxLimits[3 + _yPlane] - workboxLimits[3 - _yPlane]);
        if (ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_axleLength));

        evaluateReferenceAxleLength(cx, _axleLength, workboxDimensions);
        if (ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_referenceAxleLength));

        // The color map is fed dates in the domain when it takes them, and days otherwise.
        if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _colorMapValue.setValue(AxisColorMapValueEnum.DOMAIN, AttributeSourceModeEnum.UNSET);
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN && checkColorMapInputDataTypeSupport(Date.class))
            _colorMapInputDataType = Date.class;
        else
            _colorMapInputDataType = double.class;
        if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
            throwAxisException(193, _colorMap.getName());
        checkColorMapOutputDataType();

        // Set before constructAxle builds the axle from the endpoints computed above.
        _axleSpecified = true;
        constructAxle();

        if (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontFamily.setValue(_fontFamily.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontStyle.setValue(_fontStyle.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontWeight.setValue(_fontWeight.getValue(), AttributeSourceModeEnum.UNSET);

        // special methods that perform consistency checks on the attributes
        _axisDeviationAngle = computeAxisDeviationAngle(cx);
        // Must run before label size, since _pointToWorkbox converts between points and workbox
        // units.
        computePointsToWorkBoxUnitsFactor(cx);

        boolean fontSizeMode = (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
            (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);
        if (_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode)
                _minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
            else
                _minimumFontSize.setValue(new Double(0.00000000000005 * _axleLength), AttributeSourceModeEnum.UNSET);
        }
        else if (fontSizeMode ? _minimumFontSize.getValue().doubleValue() < 1.0
                 : _minimumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength) {
            throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
        }
        if (_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode ? _maximumFontSize.getValue().doubleValue() < 1.0
                : _maximumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
                throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
            // A minimum above the maximum is lowered to it.
            _minimumFontSize.setValue(new Double(Math.min(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _minimumFontSize.getLocalSourceMode());
        }

        // set or check labelSize
        if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode)
                _labelSize.setValue(new Double(Math.max(LABEL_SIZE_FACTOR * _referenceAxleLength / _pointToWorkbox, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
            else
                _labelSize.setValue(new Double(Math.max(LABEL_SIZE_FACTOR * _referenceAxleLength, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
            if (_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                _labelSize.setValue(new Double(Math.min(_labelSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
            }
        }
        else if (fontSizeMode ? _labelSize.getValue().doubleValue() < 1.0
                 : _labelSize.getValue().doubleValue() < 0.00000000000005 * _axleLength) {
            throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
        }
        // tempSize is always in workbox units, converted from points in billboard font-size mode.
        double tempSize = fontSizeMode ? _labelSize.getValue().doubleValue() * _pointToWorkbox
            : _labelSize.getValue().doubleValue();
        if (tempSize > 0.5 * _axleLength)
            throwAxisException(13, Double.toString(_labelSize.getValue().doubleValue()));

        // set or check axleWidth
        if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _axleWidth.setValue(new Double(Math.min(_referenceAxleLength * 0.003, tempSize * 0.25) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);
        }

        // set defaults for tick marks
        if (_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_justification.getValue() == AxisJustificationEnum.LEFT)
                _majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
            else
                _majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
        }
        if (_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkJustification.setValue(_majorTickMarkJustification.getValue(), AttributeSourceModeEnum.UNSET);

        // set labels parameters if not set
        if (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            // Angles are relative to the axle, so -90 keeps the labels of a Y axle horizontal.
            if (_direction.getValue() == AxisDirectionEnum.X)
                _labelTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
            else
                _labelTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
            resolveTextAngle(_labelTextAngle, _restrictLabelBillboardTextAngle);
        }
        if ((_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
            (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)) {
            AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.LABEL, _labelTextAngle.getValue().doubleValue());
            if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }
        _removeBehindAndObscuredLabels = (_labelFiltering.getValue() != LabelFilteringEnum.NONE);

        if (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
        if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode ? _unitSize.getValue().doubleValue() < 1.0 : _unitSize.getValue().doubleValue() == 0.0)
                throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
        }
        if (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_direction.getValue() == AxisDirectionEnum.X)
                _unitTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
            else
                _unitTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
            resolveTextAngle(_unitTextAngle, _restrictUnitBillboardTextAngle);
        }
        if ((_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
            (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)) {
            AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.UNIT, _unitTextAngle.getValue().doubleValue());
            if (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _unitTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _unitTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }

        if (_textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
        if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            if (fontSizeMode ? _textSize.getValue().doubleValue() < 1.0 : _textSize.getValue().doubleValue() == 0.0)
                throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
        }
        if (_textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            // The title reads along the axle.
            _textTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
            resolveTextAngle(_textTextAngle, _restrictTextBillboardTextAngle);
        }
        if ((_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
            (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)) {
            AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.TEXT, _textTextAngle.getValue().doubleValue());
            if (_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _textTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _textTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }

        // determine tick line color and tick line location if not already set
        if (_majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineColor.setValue(_majorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineColorStyle.setValue(_majorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);
        // Tick lines run across the workbox perpendicular to the axle.
        if (_direction.getValue() == AxisDirectionEnum.X) {
            _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
            _majorTickLineXMax = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMax = workboxLimits[3 + Math.abs(_yTickLinePlane)];
        }
        else {
            _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
            _majorTickLineXMax = workboxLimits[3 + Math.abs(_xTickLinePlane)];
            _majorTickLineYMax = workboxLimits[3 - Math.abs(_yTickLinePlane)];
        }
        if (_minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineColor.setValue(_minorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineColorStyle.setValue(_minorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);
        _minorTickLineXMin = _majorTickLineXMin;
        _minorTickLineYMin = _majorTickLineYMin;
        _minorTickLineXMax = _majorTickLineXMax;
        _minorTickLineYMax = _majorTickLineYMax;
    }

    /**
     * Turns an unset text angle upright: an angle that would put the text upside down on the
     * screen is turned by 180 degrees, and billboard text is held to its allowed angle range. The
     * result is stored with source mode UNSET, so it stays a default.
     */
    private void resolveTextAngle(AttributeNumber textAngle, AttributeEnum restriction) {
        double tempAngle = normalizeAngle(textAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallyGreater(tempAngle, 90, 1) && ComparePrecision.reallySmaller(tempAngle, 270, 1))
            textAngle.setValue(new Double(textAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);
        if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
            double destInRange = restrictTextAngle((BillboardTextAngleRangeEnum)restriction.getValue(),
                                                   textAngle.getValue().doubleValue());
            textAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
        }
    }

    /**
     * Gives the compressed day of an uncompressed day. A day the axis map eliminates, such as a
     * weekend day left out, moves on to the start of the next day that is kept.
     */
    protected final double compressedDays(double days) {
        double day = days;
        for (int i = 0; i < 400; i++) {
            try {
                return _dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, day);
            }
            catch (ComponentException ex) {
                day = ComparePrecision.floor(day) + 1.0;
            }
        }
        return Double.NaN;
    }

    /**
     * Converts a compressed axis value to an uncompressed one, the inverse of compressedDays.
     */
    protected final double compressedToUncompressedDays(double value) {
        return _dateTimeAxisMapUtil.getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, value);
    }

    /**
     * Converts an uncompressed axis value, in days, to the compressed days of the axle.
     */
    protected double uncompressedAxisValueToCompressed(double value) {
        return compressedDays(value);
    }

    /**
     * Gives the distance along the axle, from its start, of a compressed day.
     */
    protected final double compressedToAxleOffset(double compressed) {
        return _axleLength * (compressed - _axleStart) / (_axleEnd - _axleStart);
    }

    /**
     * Gives the time elements of a date-time scale, from the longest to the shortest, read from
     * its name: CCYY years, Qq quarters, X periods of 4 months, M28 and M30 periods of 28 and 30
     * days, MM months, FF fortnights, Www weeks, DDD, DD or D days, hh hours, mm minutes and ss
     * seconds. For example, CCYYQqMMDDhhmmss gives years, quarters, months, days, hours, minutes
     * and seconds.
     */
    protected static AxisTimeElementEnum[] scaleElements(AxisDateTimeScaleEnum scale) {
        String[] tokens = { "CCYY", "Qq", "M28", "M30", "MM", "FF", "Www", "DDD", "DD", "D", "X", "hh", "mm", "ss" };
        AxisTimeElementEnum[] elements = {
            AxisTimeElementEnum.YEAR, AxisTimeElementEnum.QUARTER, AxisTimeElementEnum.PERIOD_OF_28_DAYS,
            AxisTimeElementEnum.PERIOD_OF_30_DAYS, AxisTimeElementEnum.MONTH, AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT,
            AxisTimeElementEnum.WEEK, AxisTimeElementEnum.DAY, AxisTimeElementEnum.DAY, AxisTimeElementEnum.DAY,
            AxisTimeElementEnum.PERIOD_OF_4_MONTHS, AxisTimeElementEnum.HOUR, AxisTimeElementEnum.MINUTE,
            AxisTimeElementEnum.SECOND };
        String name = scale.toString();
        Vector result = new Vector();
        int position = 0;
        while (position < name.length()) {
            boolean found = false;
            for (int i = 0; i < tokens.length && !found; i++) {
                if (name.startsWith(tokens[i], position)) {
                    result.addElement(elements[i]);
                    position += tokens[i].length();
                    found = true;
                }
            }
            if (!found)
                position++;
        }
        AxisTimeElementEnum[] list = new AxisTimeElementEnum[result.size()];
        result.copyInto(list);
        return list;
    }

    /**
     * Gives the default label format of a time element: the pattern DateTimeFormatter writes its
     * labels with. Days are written as the scale asks: day of the year for DDD, day of the week
     * for a single D, day of the month otherwise.
     */
    protected final String defaultLevelFormat(AxisTimeElementEnum element) {
        if (element == AxisTimeElementEnum.SECOND)
            return "%s";
        if (element == AxisTimeElementEnum.MINUTE)
            return "%h:%m";
        if (element == AxisTimeElementEnum.HOUR)
            return "%h:00";
        if (element == AxisTimeElementEnum.DAY) {
            String name = _dateTimeScale.getValue().toString();
            if (name.indexOf("DDD") >= 0)
                return "%J";
            if (name.indexOf("DD") < 0 && name.indexOf("D") >= 0)
                return "%a";
            return "%D";
        }
        if (element == AxisTimeElementEnum.WEEK)
            return "%W";
        if (element == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
            return "%F";
        if (element == AxisTimeElementEnum.MONTH)
            return "%o";
        if (element == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
            return "%T";
        if (element == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
            return "%U";
        if (element == AxisTimeElementEnum.QUARTER)
            return "%q";
        if (element == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
            return "%X";
        return "%C";
    }

    /**
     * Gives the label format of a time element: its level format if set, the default otherwise.
     */
    protected final String levelFormat(AxisTimeElementEnum element) {
        String format = _elementLabelLevelFormat[styleIndex(element)].getValue();
        if (_elementLabelLevelFormat[styleIndex(element)].getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
            format == null)
            return defaultLevelFormat(element);
        return format;
    }

    /**
     * Writes the label of a time element that starts on the given day. Names are written full or
     * abbreviated as the level asks, and week numbers follow the week designator.
     */
    protected final String formatTimeLabel(AxisTimeElementEnum element, double day, AxisDateTimeLabelData data) {
        if (data.getNameFormat() == AxisLabelNameFormatEnum.FULL)
            _formatter.useFullNames();
        else
            _formatter.useAbbreviatedNames();
        // A small shift keeps a day that starts exactly on a boundary from reading as the end of
        // the element before it.
        String text = _formatter.formatDateTime(day + 1.0e-7, levelFormat(element));
        if (element == AxisTimeElementEnum.WEEK) {
            String[] designators = (String[])_weekLabelDesignators.getValue();
            if (designators != null)
                text = designators[data.getNameFormat() == AxisLabelNameFormatEnum.FULL ? 0 : 1] + text;
        }
        return text;
    }

    /**
     * True when element number n of the time element falls on the grid of the step. A step
     * counts from the reference when one is set; otherwise years count from year 0, hours,
     * minutes and seconds from midnight and the other elements from the first of their kind, so
     * that three months start in January, April, July and October.
     */
    protected final boolean isOnStepGrid(AxisTimeElementEnum element, long n, int step, double referenceNumber) {
        if (step <= 1)
            return true;
        long origin;
        if (!Double.isNaN(referenceNumber))
            origin = (long)Math.rint(referenceNumber);
        else if (element == AxisTimeElementEnum.YEAR)
            origin = -1600;
        else if (element == AxisTimeElementEnum.SECOND || element == AxisTimeElementEnum.MINUTE ||
                 element == AxisTimeElementEnum.HOUR)
            origin = 0;
        else
            origin = 1;
        return (((n - origin) % step) + step) % step == 0;
    }

    /**
     * Gives the element number of the major tick mark reference in the given time element, or NaN
     * when no reference is set.
     */
    protected final double referenceNumber(AxisTimeElementEnum element) {
        if (_majorTickMarkDateTimeReference.getValue() == null)
            return Double.NaN;
        double days = objectDateToDays(_majorTickMarkDateTimeReference);
        return _calendar.getTimeElementFromDays(element, days);
    }

    /**
     * Builds one label level of the given time element and step: its tick mark boundaries and its
     * labels. Aligned with the tick mark intervals, each interval between boundaries gets a label
     * in the middle of the part of it that lies on the axis; the shortest element leaves out end
     * intervals cut to less than half. Aligned with the tick marks, each boundary gets a label.
     */
    protected final void buildLevel(int level, AxisTimeElementEnum element, int step, int stepIndex) {
        double low = Math.min(_startDays, _endDays);
        double high = Math.max(_startDays, _endDays);
        double reference = referenceNumber(element);

        AxisDateTimeLabelData data = new AxisDateTimeLabelData();
        int style = styleIndex(element);
        data.setStep(step);
        data.setIncrementIndex(stepIndex);
        data.setStatus((AxisElementStatusEnum)_elementLabelElement[style].getValue());
        data.setEnds((AxisElementEndsEnum)_elementLabelEnds[style].getValue());
        data.setAlgorithm((TimeElementAlgorithmEnum)_timeElementAlgorithm.getValue());
        data.setNameFormat((AxisLabelNameFormatEnum)_labelNameFormat.getValue());
        if (_elementLabelSize[style].getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            data.setSize(_elementLabelSize[style].getValue().doubleValue());
        else
            data.setSize(_labelSize.getValue().doubleValue());

        // Boundaries: the grid element numbers from the one at or before the start to the first
        // one at or after the end.
        double firstNumber = _calendar.getTimeElementFromDays(element, low);
        double lastNumber = _calendar.getTimeElementFromDays(element, high);
        data.setFirst(firstNumber);
        data.setLast(lastNumber);
        Vector boundaryDays = new Vector();
        // With irregular steps allowed and no reference set, days of a scale with months step by
        // the weeks or fortnights of their month, from its first day, or by whole months.
        if (element == AxisTimeElementEnum.DAY && step >= 7 && Double.isNaN(reference) &&
            data.getAlgorithm() == TimeElementAlgorithmEnum.REGULAR_OR_IRREGULAR_STEP && scaleHasElement(AxisTimeElementEnum.MONTH)) {
            MonthDaysPatternEnum pattern = (step == 7) ? MonthDaysPatternEnum.WEEK :
                (step == 14) ? MonthDaysPatternEnum.FORTNIGHT : MonthDaysPatternEnum.MONTH;
            data.setPattern(pattern);
            int[] monthDays = (pattern == MonthDaysPatternEnum.WEEK) ? new int[] { 0, 7, 14, 21 } :
                (pattern == MonthDaysPatternEnum.FORTNIGHT) ? new int[] { 0, 14 } : new int[] { 0 };
            long month = (long)Math.floor(_calendar.getTimeElementFromDays(AxisTimeElementEnum.MONTH, low) + 1.0e-9);
            boolean done = false;
            for (int guard = 0; guard < 100000 && !done; guard++, month++) {
                double monthStart = _calendar.getDaysFromTimeElement(AxisTimeElementEnum.MONTH, (double)month);
                for (int i = 0; i < monthDays.length && !done; i++) {
                    double day = monthStart + monthDays[i];
                    // Only the last boundary at or before the start is kept of the earlier ones.
                    if (day <= low + 1.0e-9)
                        boundaryDays.removeAllElements();
                    boundaryDays.addElement(new Double(day));
                    done = (day >= high - 1.0e-9);
                }
            }
        }
        else {
            long n = (long)Math.floor(firstNumber + 1.0e-9);
            while (!isOnStepGrid(element, n, step, reference))
                n--;
            for (int guard = 0; guard < 100000; guard++) {
                double day = _calendar.getDaysFromTimeElement(element, (double)n);
                boundaryDays.addElement(new Double(day));
                if (day >= high - 1.0e-9)
                    break;
                n += step;
            }
        }

        Vector ticks = new Vector();
        Vector labelDays = new Vector();
        Vector labelPositions = new Vector();
        boolean intervals = (_labelAlignment.getValue() == AxisLabelAlignmentEnum.TICK_MARK_INTERVAL);
        for (int j = 0; j < boundaryDays.size(); j++) {
            double day = ((Double)boundaryDays.elementAt(j)).doubleValue();
            boolean inside = day >= low - 1.0e-9 && day <= high + 1.0e-9;
            if (inside) {
                double compressed = compressedDays(day);
                if (!Double.isNaN(compressed))
                    ticks.addElement(new Double(compressed));
                if (!intervals && !Double.isNaN(compressed)) {
                    labelDays.addElement(new Double(day));
                    labelPositions.addElement(new Double(compressed));
                }
            }
            if (intervals && j + 1 < boundaryDays.size()) {
                double next = ((Double)boundaryDays.elementAt(j + 1)).doubleValue();
                double from = Math.max(day, low);
                double to = Math.min(next, high);
                if (to - from <= 1.0e-9)
                    continue;
                double compressedFrom = compressedDays(from);
                double compressedTo = compressedDays(to);
                if (Double.isNaN(compressedFrom) || Double.isNaN(compressedTo) ||
                    compressedTo - compressedFrom <= 1.0e-9)
                    continue;
                // The shortest element shows only intervals that lie more than half on the axis.
                if (level == 0 && (from > day || to < next)) {
                    double full = compressedDays(next) - compressedDays(day);
                    if (!Double.isNaN(full) && compressedTo - compressedFrom <= 0.5 * full + 1.0e-9)
                        continue;
                }
                labelDays.addElement(new Double(day));
                labelPositions.addElement(new Double(0.5 * (compressedFrom + compressedTo)));
            }
        }

        int count = labelDays.size();
        // Labels run from the axis start, so a descending axis lists them backwards.
        boolean ascending = _startDays <= _endDays;
        double[] days = new double[count];
        double[] positions = new double[count];
        double[] offsets = new double[count];
        String[] strings = new String[count];
        Color[] colors = new Color[count];
        boolean[] formatted = new boolean[count];
        for (int i = 0; i < count; i++) {
            int j = ascending ? i : count - 1 - i;
            days[i] = ((Double)labelDays.elementAt(j)).doubleValue();
            positions[i] = ((Double)labelPositions.elementAt(j)).doubleValue();
            offsets[i] = compressedToAxleOffset(positions[i]);
            strings[i] = formatTimeLabel(element, days[i], data);
            colors[i] = labelColor(element, days[i]);
            formatted[i] = hasFormattingTags(strings[i]);
            data.setFormattedText(data.getFormattedText() || formatted[i]);
        }
        double[] boundaries = new double[ticks.size()];
        for (int i = 0; i < boundaries.length; i++)
            boundaries[i] = ((Double)ticks.elementAt(ascending ? i : boundaries.length - 1 - i)).doubleValue();
        data.setCount(count);

        setLevel(level, _levelData, data);
        setLevel(level, _levelElements, element);
        setLevel(level, _levelLabelDays, days);
        setLevel(level, _levelLabelPositions, positions);
        setLevel(level, _levelLabelOffsets, offsets);
        setLevel(level, _levelLabelStrings, strings);
        setLevel(level, _levelLabelColors, colors);
        setLevel(level, _levelFilterOutLabels, new boolean[count]);
        setLevel(level, _levelFormattedTextLabels, formatted);
        setLevel(level, _levelLabelBackground, new ArrayPointFloat3[count]);
        setLevel(level, _levelBoundaries, boundaries);
        setLevel(level, _levelSizeReductions, new Integer(0));
    }

    private static void setLevel(int level, Vector vector, Object value) {
        if (vector.size() > level)
            vector.setElementAt(value, level);
        else
            vector.addElement(value);
    }

    /**
     * Gives the text color of a label. Day labels of Saturdays, Sundays, holidays and days within
     * the time periods of the map take their own colors when these are set.
     */
    protected final Color labelColor(AxisTimeElementEnum element, double day) {
        Color color = _labelTextColor.getValue();
        if (element != AxisTimeElementEnum.DAY)
            return color;
        _calendar.setDateTime(day + 1.0e-7);
        int dayOfWeek = _calendar.getDayOfWeek();
        if (dayOfWeek == 6 && _saturdayLabelTextColor.getValue() != null)
            color = _saturdayLabelTextColor.getValue();
        if (dayOfWeek == 7 && _sundayLabelTextColor.getValue() != null)
            color = _sundayLabelTextColor.getValue();
        if (_timePeriodLabelTextColor.getValue() != null && _dateTimeAxisMapUtil.isWithinTimePeriods(day))
            color = _timePeriodLabelTextColor.getValue();
        if (_holidayLabelTextColor.getValue() != null && _dateTimeAxisMapUtil.isHoliday(day))
            color = _holidayLabelTextColor.getValue();
        return color;
    }

    /**
     * Chooses the shortest time element and its step. A major tick mark time element set by the
     * user fixes both, with its step or 1; a time element resolution set by the user fixes the
     * element. Otherwise the element is the shortest of the scale whose units number no more
     * than ten times the labels the axle has room for, and its step the smallest that leaves no
     * more units than that room.
     */
    protected final void chooseResolution() {
        _scaleElements = scaleElements((AxisDateTimeScaleEnum)_dateTimeScale.getValue());
        _automaticResolution = false;
        _automaticStep = true;

        if (_majorTickMarkDateTimeStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
            _majorTickMarkTimeElement.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            throwAxisException(152, _majorTickMarkDateTimeStep.getName());
        // A reference must be a date within the axis.
        if (_majorTickMarkDateTimeReference.getValue() != null) {
            double reference = objectDateToDays(_majorTickMarkDateTimeReference);
            if (reference < Math.min(_startDays, _endDays) || reference > Math.max(_startDays, _endDays))
                throwAxisException(141, new String[] { _majorTickMarkDateTimeReference.getValue().toString(),
                    _calendar.daysToDate(Math.min(_startDays, _endDays)).toString(),
                    _calendar.daysToDate(Math.max(_startDays, _endDays)).toString() });
        }

        AxisTimeElementEnum resolution;
        int step = 1;
        if (_majorTickMarkTimeElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            resolution = (AxisTimeElementEnum)_majorTickMarkTimeElement.getValue();
            if (_majorTickMarkDateTimeStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                step = _majorTickMarkDateTimeStep.getValue().intValue();
            _automaticStep = false;
        }
        else if (_timeElementResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            resolution = (AxisTimeElementEnum)_timeElementResolution.getValue();
        }
        else {
            _automaticResolution = true;
            double size = _labelSize.getValue().doubleValue();
            if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                size *= _pointToWorkbox;
            // A short label with its clearance takes about one and a half label sizes; labels
            // that need more room make the step grow later.
            int room = Math.max(2, (int)(_axleLength / (1.5 * size)));
            resolution = _scaleElements[0];
            for (int i = _scaleElements.length - 1; i >= 0; i--) {
                if (timeElementUnits(_scaleElements[i]) <= 10.0 * room) {
                    resolution = _scaleElements[i];
                    break;
                }
            }
            int[] steps = timeElementSteps(resolution);
            step = steps[steps.length - 1];
            for (int i = 0; i < steps.length; i++) {
                if (timeElementUnits(resolution) / steps[i] <= room) {
                    step = steps[i];
                    break;
                }
            }
        }
        _resolutionIndex = -1;
        for (int i = 0; i < _scaleElements.length; i++)
            if (_scaleElements[i] == resolution)
                _resolutionIndex = i;
        if (_timeElementResolution.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _timeElementResolution.setValue(resolution, AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkTimeElement.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkTimeElement.setValue(resolution, AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkDateTimeStep.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkDateTimeStep.setValue(new Integer(step), AttributeSourceModeEnum.UNSET);
        buildLevels(resolution, step);
    }

    /**
     * Gives the steps of a time element. Days written as days of the week step by less than a
     * week, since longer steps would name the same day over and over.
     */
    protected final int[] timeElementSteps(AxisTimeElementEnum element) {
        int[] steps = TIME_ELEMENT_STEPS[timeElementIndex(element)];
        if (element == AxisTimeElementEnum.DAY) {
            String format = levelFormat(element);
            if (format.indexOf("%a") >= 0 || format.indexOf("%B") >= 0) {
                int count = 0;
                while (count < steps.length && steps[count] < 7)
                    count++;
                int[] weekSteps = new int[count];
                System.arraycopy(steps, 0, weekSteps, 0, count);
                return weekSteps;
            }
        }
        return steps;
    }

    /**
     * True when the date-time scale holds the time element.
     */
    protected final boolean scaleHasElement(AxisTimeElementEnum element) {
        for (int i = 0; i < _scaleElements.length; i++)
            if (_scaleElements[i] == element)
                return true;
        return false;
    }

    /**
     * Gives how many units of a time element the axis spans.
     */
    protected final double timeElementUnits(AxisTimeElementEnum element) {
        return Math.abs(_calendar.getTimeElementFromDays(element, _endDays) -
                        _calendar.getTimeElementFromDays(element, _startDays));
    }

    /**
     * Builds the label levels: the shortest time element with its step, then the longer elements
     * of the scale with a step of one, up to the maximum number of levels. Too many levels are
     * reduced by dropping the longest elements, or by keeping the longest ones next to the
     * shortest, as the label levels reduction asks.
     */
    protected final void buildLevels(AxisTimeElementEnum resolution, int step) {
        Vector elements = new Vector();
        elements.addElement(resolution);
        int resolutionTableIndex = timeElementIndex(resolution);
        for (int i = _scaleElements.length - 1; i >= 0; i--) {
            AxisTimeElementEnum element = _scaleElements[i];
            boolean longer = (_resolutionIndex >= 0) ? i < _resolutionIndex : timeElementIndex(element) > resolutionTableIndex;
            if (longer && !elements.contains(element))
                elements.addElement(element);
        }
        int maximum = Math.max(1, _maximumLabelLevels.getValue().intValue());
        if (elements.size() > maximum) {
            if (_labelLevelsReduction.getValue() == LabelLevelsReductionEnum.LARGEST_TIME_ELEMENT) {
                Vector kept = new Vector();
                kept.addElement(elements.elementAt(0));
                for (int i = elements.size() - maximum + 1; i < elements.size(); i++)
                    kept.addElement(elements.elementAt(i));
                elements = kept;
            }
            else {
                elements.setSize(maximum);
            }
        }

        _levelCount = elements.size();
        _levelData.removeAllElements();
        _levelElements.removeAllElements();
        _levelLabelDays.removeAllElements();
        _levelLabelPositions.removeAllElements();
        _levelLabelOffsets.removeAllElements();
        _levelLabelStrings.removeAllElements();
        _levelLabelColors.removeAllElements();
        _levelFilterOutLabels.removeAllElements();
        _levelFormattedTextLabels.removeAllElements();
        _levelLabelBackground.removeAllElements();
        _levelBoundaries.removeAllElements();
        _levelSizeReductions.removeAllElements();
        int[] steps = timeElementSteps(resolution);
        int stepIndex = 0;
        for (int i = 0; i < steps.length; i++)
            if (steps[i] == step)
                stepIndex = i;
        for (int level = 0; level < _levelCount; level++) {
            if (level == 0)
                buildLevel(0, resolution, step, stepIndex);
            else
                buildLevel(level, (AxisTimeElementEnum)elements.elementAt(level), 1, 0);
        }
    }

    /**
     * Chooses the label levels and lays their labels out. While the labels of a level overlap,
     * its layout is changed by modifyLabelLayout, from the shortest level outward; a change of the
     * shortest level rebuilds every level. A last pass measures the labels at the axle.
     */
    protected final void analyseAxis(Context context) {
        // The labels are laid out even when they are left out, so that an axis drawing only tick
        // lines chooses the same levels as the axis drawing the scale.
        chooseResolution();

        int passes = 0;
        _currentLabelLevel = 0;
        while (_currentLabelLevel < _levelCount && passes < 1000) {
            passes++;
            if (levelData(_currentLabelLevel).getStatus() == AxisElementStatusEnum.EXCLUDE ||
                !testLabelOverlap(context, false)) {
                _currentLabelLevel++;
                continue;
            }
            if (!modifyLabelLayout()) {
                _currentLabelLevel++;
            }
        }
        // The last pass measures the kept labels at the axle for their displacements and
        // backgrounds.
        for (_currentLabelLevel = 0; _currentLabelLevel < _levelCount; _currentLabelLevel++)
            testLabelOverlap(context, true);
    }

    protected final AxisDateTimeLabelData levelData(int level) {
        return (AxisDateTimeLabelData)_levelData.elementAt(level);
    }

    /**
     * Makes one layout adjustment to the current level and returns true if another pass should
     * run. The shortest level takes the next step of its time element, or, once the steps are
     * used up, the next longer element of the scale; both rebuild all levels and restart from the
     * shortest. A level then switches its names to the abbreviated form, shrinks while its label
     * size is unset, and at last filters labels out.
     */
    protected final boolean modifyLabelLayout() {
        AxisDateTimeLabelData data = levelData(_currentLabelLevel);
        AxisTimeElementEnum element = (AxisTimeElementEnum)_levelElements.elementAt(_currentLabelLevel);
        if (_currentLabelLevel == 0 && (_automaticStep || _automaticResolution)) {
            int[] steps = timeElementSteps(element);
            if (_automaticStep && data.getIncrementIndex() + 1 < steps.length) {
                int step = steps[data.getIncrementIndex() + 1];
                _majorTickMarkDateTimeStep.setValue(new Integer(step), AttributeSourceModeEnum.UNSET);
                buildLevels(element, step);
                return true;
            }
            if (_automaticResolution && _resolutionIndex > 0) {
                _resolutionIndex--;
                AxisTimeElementEnum longer = _scaleElements[_resolutionIndex];
                _timeElementResolution.setValue(longer, AttributeSourceModeEnum.UNSET);
                _majorTickMarkTimeElement.setValue(longer, AttributeSourceModeEnum.UNSET);
                _majorTickMarkDateTimeStep.setValue(new Integer(1), AttributeSourceModeEnum.UNSET);
                buildLevels(longer, 1);
                return true;
            }
        }
        // Names written in full are abbreviated first.
        if (data.getNameFormat() == AxisLabelNameFormatEnum.FULL) {
            String format = levelFormat(element);
            if (format.indexOf("%a") >= 0 || format.indexOf("%o") >= 0 || format.indexOf("%q") >= 0 ||
                format.indexOf("%F") >= 0 || format.indexOf("%T") >= 0 || format.indexOf("%U") >= 0 ||
                format.indexOf("%X") >= 0 || element == AxisTimeElementEnum.WEEK) {
                data.setNameFormat(AxisLabelNameFormatEnum.ABBREVIATED);
                double[] days = (double[])_levelLabelDays.elementAt(_currentLabelLevel);
                String[] strings = (String[])_levelLabelStrings.elementAt(_currentLabelLevel);
                for (int i = 0; i < strings.length; i++)
                    strings[i] = formatTimeLabel(element, days[i], data);
                return true;
            }
        }
        // Then labels of unset size shrink, three times at most and not below the minimum font
        // size.
        int style = styleIndex(element);
        int reductions = ((Integer)_levelSizeReductions.elementAt(_currentLabelLevel)).intValue();
        if (_elementLabelSize[style].getLocalSourceMode() == AttributeSourceModeEnum.UNSET &&
            _labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET &&
            data.getSize() > _minimumFontSize.getValue().doubleValue() && reductions < MAXIMUM_SIZE_REDUCTIONS) {
            data.setSize(Math.max(data.getSize() * LABEL_SIZE_REDUCTION_FACTOR, _minimumFontSize.getValue().doubleValue()));
            _levelSizeReductions.setElementAt(new Integer(reductions + 1), _currentLabelLevel);
            return true;
        }
        // At last, every other label is filtered out.
        boolean[] filterOut = (boolean[])_levelFilterOutLabels.elementAt(_currentLabelLevel);
        int kept = 0;
        for (int i = 0; i < filterOut.length; i++)
            if (!filterOut[i])
                kept++;
        if (kept <= 1)
            return false;
        int k = 0;
        for (int i = 0; i < filterOut.length; i++) {
            if (!filterOut[i]) {
                if (k % 2 == 1)
                    filterOut[i] = true;
                k++;
            }
        }
        return true;
    }

    /**
     * Measures the labels of the current level that are not filtered out and reports whether two
     * neighbours overlap. Labels are measured at the reference cross, or at the axle when
     * testAtPlaneLevel is set; at the axle the pass also records the label displacements across
     * the axle and the label backgrounds.
     */
    protected final boolean testLabelOverlap(Context context, boolean testAtPlaneLevel) {
        AxisDateTimeLabelData data = levelData(_currentLabelLevel);
        double[] offsets = (double[])_levelLabelOffsets.elementAt(_currentLabelLevel);
        String[] strings = (String[])_levelLabelStrings.elementAt(_currentLabelLevel);
        boolean[] filterOut = (boolean[])_levelFilterOutLabels.elementAt(_currentLabelLevel);
        boolean[] formatted = (boolean[])_levelFormattedTextLabels.elementAt(_currentLabelLevel);
        ArrayPointFloat3[] backgrounds = (ArrayPointFloat3[])_levelLabelBackground.elementAt(_currentLabelLevel);

        boolean hasOverlap = false;
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;
        int along = (_direction.getValue() == AxisDirectionEnum.X) ? xWall : yWall;
        int across = (_direction.getValue() == AxisDirectionEnum.X) ? yWall : xWall;

        double angle = _labelTextAngle.getValue().doubleValue() + _outputAngle;
        double[] rotationVector = new double[3];
        double[] orientationVector = new double[3];
        AttributeEnum horizontal = new AttributeEnum("textHorizontalAlignment");
        AttributeEnum vertical = new AttributeEnum("textVerticalAlignment");
        horizontal.setValue(_labelTextHorizontalAlignment.getValue());
        vertical.setValue(_labelTextVerticalAlignment.getValue());
        evaluateTextOrientationAlignment(angle, rotationVector, orientationVector, horizontal, vertical);
        PointFloat3 pointOrientation = new PointFloat3((float)orientationVector[0], (float)orientationVector[1], (float)orientationVector[2]);
        PointFloat3 pointRotation = new PointFloat3((float)rotationVector[0], (float)rotationVector[1], (float)rotationVector[2]);

        double size = data.getSize();
        double fontSize = size;
        if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            fontSize *= _pointToWorkbox;
        // Labels read along the axle keep half a font size clear on each side.
        double normalizedAngle = normalizeAngle(_labelTextAngle.getValue().doubleValue());
        boolean alongAxle = ComparePrecision.reallyIdentical(normalizedAngle, 0.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 180.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 360.0, 1.0);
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

        context.saveFontAttributes();
        try {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
            vertical.setValue(_labelTextVerticalAlignment.getValue());
            horizontal.setValue(_labelTextHorizontalAlignment.getValue());
            setTextAttributesToContext(context, AxisElementEnum.LABEL, _currentLabelLevel, _labelFontFamily,
                                       _labelFontStyle, _labelFontWeight, _textMode, angle);
            if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                    context.setFontSize(size);
                else
                    context.setTextScale(size);
            }
            else {
                context.setTextScale(size);
                context.setTextBaselineVector(pointOrientation);
                context.setTextUpVector(pointRotation);
            }

            for (int i = 0; i < offsets.length; i++) {
                if (filterOut[i])
                    continue;
                PointFloat3 point = new PointFloat3(0.0f, 0.0f, 0.0f);
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    point.setValue(xWall, (float)(_xStart + offsets[i]));
                    point.setValue(yWall, (float)referenceCross);
                }
                else {
                    point.setValue(xWall, (float)referenceCross);
                    point.setValue(yWall, (float)(_yStart + offsets[i]));
                }
                point.setValue(zWall, (float)referencePlane);

                ArrayPointFloat3 extentsFrame = context.getTextExtents(strings[i], formatted[i], point, null);
                if (testAtPlaneLevel && (_removeBehindAndObscuredLabels || _labelExtents)) {
                    backgrounds[i] = extentsFrame.pseudoclonePointFloat3();
                    for (int k = 0; k < extentsFrame.getNumValues(); k++)
                        backgrounds[i].setValue(k, new PointFloat3(extentsFrame.getValue(k)));
                }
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
                for (int k = 0; k < 4; k++) {
                    labelMinAlong = Math.min(labelMinAlong, extentsFrame.getValue(k).getValue(along));
                    labelMaxAlong = Math.max(labelMaxAlong, extentsFrame.getValue(k).getValue(along));
                    double c = extents.getValue(k).getValue(across);
                    if (first && k == 0) {
                        minAcross = maxAcross = c;
                    }
                    else {
                        minAcross = Math.min(minAcross, c);
                        maxAcross = Math.max(maxAcross, c);
                    }
                }
                if (!first && labelMinAlong < previousMax && labelMaxAlong > previousMin) {
                    hasOverlap = true;
                    if (!testAtPlaneLevel)
                        break;
                }
                first = false;
                previousMin = labelMinAlong;
                previousMax = labelMaxAlong;
            }
        }
        finally {
            // Put back the original context text font state attributes
            context.restoreFontAttributes();
        }

        // Displacements are the extremes of the label boxes across the axle, from the cross.
        if (_direction.getValue() == AxisDirectionEnum.X) {
            data.setMinYDisplacement(minAcross - referenceCross);
            data.setMaxYDisplacement(maxAcross - referenceCross);
        }
        else {
            data.setMinXDisplacement(minAcross - referenceCross);
            data.setMaxXDisplacement(maxAcross - referenceCross);
        }
        return hasOverlap;
    }

    /**
     * Resets offsets, gaps and "specified" flags, then translates the individual axis attributes.
     *
     * @param context The context that (major tick marks etc, ) will be drawn into
     */
    protected final void translateAttributes(Context context) {
        // make sure these are initialised
        _yMaxOffset = 0.0;
        _xMaxOffset = 0.0;
        _yMinOffset = 0.0;
        _xMinOffset = 0.0;

        _yMaxGap = 0.0;
        _xMaxGap = 0.0;
        _yMinGap = 0.0;
        _xMinGap = 0.0;

        _labelSpecified = false;
        _majorTickMarkSpecified = false;
        _minorTickMarkSpecified = false;
        _unitSpecified = false;
        _textSpecified = false;
        _majorTickLineSpecified = false;
        _minorTickLineSpecified = false;

        double labelSizeData = sizeInWorkbox(levelSize(0));
        if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _axleWidth.setValue(new Double(Math.min(0.003 * _referenceAxleLength, 0.25 * labelSizeData) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

        translateMajorTickMarkAttributes();
        translateMinorTickMarkAttributes();
        translateAxisLabelAttributes(context);
        translateAxisUnitAttributes(context);
        translateUnitNameAttributes();
        translateAxisTextAttributes(context);
        translateMajorTickLineAttributes();
        translateMinorTickLineAttributes();
    }

    /**
     * Gives a text size in workbox units; in billboard font-size mode sizes are held in points.
     */
    private double sizeInWorkbox(double size) {
        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            return size * _pointToWorkbox;
        return size;
    }

    /**
     * Gives the label size of a level, or the axis label size when there is no such level.
     */
    private double levelSize(int level) {
        if (level < _levelCount)
            return levelData(level).getSize();
        return _labelSize.getValue().doubleValue();
    }

    /**
     * Places the major tick marks at the boundaries of every label level: the steps of the
     * shortest time element and the starts of the longer ones.
     */
    protected final void translateMajorTickMarkAttributes() {
        double labelSize = sizeInWorkbox(levelSize(0));

        // An unset length defaults to 0.9 of the label size, in workbox units.
        if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _majorTickMarkLength.setValue(new Double(0.9 * labelSize), AttributeSourceModeEnum.UNSET);
            _majorTickMarkActualLength = _majorTickMarkLength.getValue().doubleValue();
        }
        else {
            _majorTickMarkActualLength = convertToWorkboxUnits(_majorTickMarkLength.getValue().doubleValue(),
                                                               (DimensionUnitsEnum)_majorTickMarkLengthUnits.getValue());
        }
        if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkClearance.setValue(new Double(0.25 * _majorTickMarkActualLength), AttributeSourceModeEnum.UNSET);

        IDataMap colorMap = _getColorMap();
        if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null)) {

            // Tick positions come from the levels, so the base layout is set to user defined.
            _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
            _majorTickMarkStepOption.setValue(AxisMajorTickMarkStepEnum.STEP);

            // The boundaries of all levels, sorted from the axis start and without repeats.
            Vector values = new Vector();
            for (int level = 0; level < _levelCount; level++) {
                double[] boundaries = (double[])_levelBoundaries.elementAt(level);
                for (int i = 0; i < boundaries.length; i++)
                    values.addElement(new Double(boundaries[i]));
            }
            double[] sorted = new double[values.size()];
            for (int i = 0; i < sorted.length; i++)
                sorted[i] = ((Double)values.elementAt(i)).doubleValue();
            java.util.Arrays.sort(sorted);
            double tolerance = 1.0e-9 * Math.abs(_axleEnd - _axleStart);
            Vector unique = new Vector();
            for (int i = 0; i < sorted.length; i++)
                if (unique.size() == 0 || sorted[i] - ((Double)unique.lastElement()).doubleValue() > tolerance)
                    unique.addElement(new Double(sorted[i]));

            double length, offset;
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
                offset = -_majorTickMarkActualLength / 2;
            }
            int count = unique.size();
            boolean ascending = _axleStart <= _axleEnd;
            _majorTickMarkData = new MajorTickMarkData[count];
            for (int i = 0; i < count; i++) {
                _majorTickMarkData[i] = new MajorTickMarkData();
                _majorTickMarkData[i].setValue(((Double)unique.elementAt(ascending ? i : count - 1 - i)).doubleValue());
                _majorTickMarkData[i].setLength(length);
                _majorTickMarkData[i].setYOffset(offset);
                _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                _majorTickMarkData[i].setShared(true);
                _majorTickMarkData[i].setInclude(true);
            }
            _majorTickMarkDataCount = count;

            if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                        _yMinOffset = -_majorTickMarkActualLength;
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    }
                    else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                        _yMaxOffset = _majorTickMarkActualLength;
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    }
                    else {
                        _yMinOffset = -_majorTickMarkActualLength / 2;
                        _yMaxOffset = _majorTickMarkActualLength / 2;
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue() / 2;
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue() / 2;
                    }
                }
                else {
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                        _xMaxOffset = _majorTickMarkActualLength;
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    }
                    else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                        _xMinOffset = -_majorTickMarkActualLength;
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    }
                    else {
                        _xMinOffset = -_majorTickMarkActualLength / 2;
                        _xMaxOffset = _majorTickMarkActualLength / 2;
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue() / 2;
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue() / 2;
                    }
                }
            }
            _majorTickMarkSpecified = true;
        }
    }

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

    /**
     * Stacks a band of labels beyond what lies on the side of the label justification, at the
     * clearance, and returns the offset of its anchors across the axle. The band's extremes are
     * given as displacements from its anchors.
     */
    private double stackLabels(double minDisplacement, double maxDisplacement, double clearance) {
        double offset;
        if (_direction.getValue() == AxisDirectionEnum.X) {
            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
                offset = _yMinOffset + Math.min(-clearance, _yMinGap) - maxDisplacement;
                _yMinOffset = minDisplacement + offset;
                _yMinGap = -clearance;
            }
            else {
                offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - minDisplacement;
                _yMaxOffset = maxDisplacement + offset;
                _yMaxGap = clearance;
            }
        }
        else {
            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
                offset = _xMaxOffset + Math.max(clearance, _xMaxGap) - minDisplacement;
                _xMaxOffset = maxDisplacement + offset;
                _xMaxGap = clearance;
            }
            else {
                offset = _xMinOffset + Math.min(-clearance, _xMinGap) - maxDisplacement;
                _xMinOffset = minDisplacement + offset;
                _xMinGap = -clearance;
            }
        }
        return offset;
    }

    /**
     * Translates the label levels and the master label to LabelUnitTextData instances. Each
     * level stacks beyond the previous one, the shortest time element next to the axle; the
     * master label follows the levels unless its position is set.
     * @param context  the context.
     */
    protected final void translateAxisLabelAttributes(Context context) {
        int xWallIndex = XWALL[_wall] - 1;
        int yWallIndex = YWALL[_wall] - 1;

        Dimensions fullDimensions = new Dimensions(1);
        ArrayDouble valueArray = new ArrayDouble(fullDimensions);
        ArrayDate dateArray = new ArrayDate(fullDimensions);

        _labelDataCount = 0;
        _labelLevelCount = 1;
        _labelBoundingBoxes = false;

        double firstSize = sizeInWorkbox(levelSize(0));
        if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * firstSize), AttributeSourceModeEnum.UNSET);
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

        if (_labelElement.getValue() == AxisElementStatusEnum.EXCLUDE)
            return;

        String masterText = masterLabelText();
        boolean master = (_masterLabelElement.getValue() == AxisElementStatusEnum.INCLUDE && masterText.length() > 0);

        int dataCount = master ? 1 : 0;
        for (int level = 0; level < _levelCount; level++) {
            if (levelData(level).getStatus() == AxisElementStatusEnum.EXCLUDE)
                continue;
            boolean[] filterOut = (boolean[])_levelFilterOutLabels.elementAt(level);
            for (int i = 0; i < filterOut.length; i++)
                if (!filterOut[i])
                    dataCount++;
        }
        if (dataCount == 0)
            return;

        String fontFamily = _labelFontFamily.getValue();
        FontStyleEnum fontStyle = (FontStyleEnum)_labelFontStyle.getValue();
        FontWeightEnum fontWeight = (FontWeightEnum)_labelFontWeight.getValue();
        _polygonOverlapUtil.clearBoundingBoxes();
        Vector filterOutBoundingBoxesInitial = new Vector();

        _labelData = new LabelUnitTextData[dataCount];
        int item = 0;
        boolean firstLabel = true;
        for (int level = 0; level < _levelCount; level++) {
            AxisDateTimeLabelData data = levelData(level);
            if (data.getStatus() == AxisElementStatusEnum.EXCLUDE)
                continue;
            double[] positions = (double[])_levelLabelPositions.elementAt(level);
            double[] offsets = (double[])_levelLabelOffsets.elementAt(level);
            String[] strings = (String[])_levelLabelStrings.elementAt(level);
            Color[] colors = (Color[])_levelLabelColors.elementAt(level);
            boolean[] filterOut = (boolean[])_levelFilterOutLabels.elementAt(level);
            ArrayPointFloat3[] backgrounds = (ArrayPointFloat3[])_levelLabelBackground.elementAt(level);
            double minDisplacement = (_direction.getValue() == AxisDirectionEnum.X) ? data.getMinYDisplacement() : data.getMinXDisplacement();
            double maxDisplacement = (_direction.getValue() == AxisDirectionEnum.X) ? data.getMaxYDisplacement() : data.getMaxXDisplacement();

            double offset = stackLabels(minDisplacement, maxDisplacement, clearance);
            data.setCrossOffset(offset + 0.5 * (minDisplacement + maxDisplacement));

            ArrayPointFloat3 pointsProjection = new ArrayPointFloat3(new Dimensions(0));
            ArrayInt polygonIndexVector = new ArrayInt(new Dimensions(0));
            boolean firstOfLevel = true;
            int kept = 0;
            for (int i = 0; i < filterOut.length; i++)
                if (!filterOut[i])
                    kept++;
            int index = 0;
            for (int i = 0; i < strings.length; i++) {
                if (filterOut[i])
                    continue;
                LabelUnitTextData label = new LabelUnitTextData();
                _labelData[item] = label;
                if (colorMap == null) {
                    label.setColor(colors[i]);
                }
                else if (_colorMapInputDataType == Date.class) {
                    dateArray.setValue(0, _calendar.daysToDate(AxisValueToColorMapInputDoubleValue(positions[i])));
                    label.setColor(((ArrayColor)colorMap.mapValues(dateArray, null).getArray()).getValue(0));
                }
                else {
                    valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(positions[i]));
                    label.setColor(((ArrayColor)colorMap.mapValues(valueArray, null).getArray()).getValue(0));
                }
                label.setRelativeAngle(_labelTextAngle.getValue().doubleValue());
                label.setSize(data.getSize());
                label.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue());
                label.setTextVerticalAlignment((TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue());
                label.setTextJustification((TextJustificationEnum)_labelTextJustification.getValue());
                label.setFontFamily(fontFamily);
                label.setFontStyle(fontStyle);
                label.setFontWeight(fontWeight);
                label.setElement(AxisElementEnum.LABEL);
                label.setBinIndex(i);
                label.setLevel(level);
                label.setFormattedText(data.getFormattedText());
                label.setString(strings[i]);
                // The ends of each level are suppressed as the time element asks.
                AxisElementEndsEnum ends = data.getEnds();
                boolean suppressed = (index == 0 && (ends == AxisElementEndsEnum.SUPPRESS_FIRST || ends == AxisElementEndsEnum.SUPPRESS_ENDS)) ||
                    (index == kept - 1 && (ends == AxisElementEndsEnum.SUPPRESS_LAST || ends == AxisElementEndsEnum.SUPPRESS_ENDS));
                label.setInclude(!suppressed);
                index++;
                // The first label of each later level opens a new level.
                if (firstOfLevel && !firstLabel) {
                    _labelLevelCount++;
                    label.setNextLevel(true);
                }
                else {
                    label.setNextLevel(false);
                }
                firstOfLevel = false;
                firstLabel = false;

                placeLabel(label, offsets[i], offset);
                if ((_labelExtents || _removeBehindAndObscuredLabels) && backgrounds[i] != null && label.getInclude()) {
                    for (int k = 0; k < 4; k++) {
                        PointFloat3 point = new PointFloat3(backgrounds[i].getValue(k));
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            point.setValue(yWallIndex, (float)offset + point.getValue(yWallIndex));
                        else
                            point.setValue(xWallIndex, (float)offset + point.getValue(xWallIndex));
                        if (_labelExtents) {
                            label.setXBackgroundVertex(k, point.getValue(0));
                            label.setYBackgroundVertex(k, point.getValue(1));
                            label.setZBackgroundVertex(k, point.getValue(2));
                        }
                        if (_removeBehindAndObscuredLabels)
                            pointsProjection.pushBack(point);
                    }
                    if (_removeBehindAndObscuredLabels)
                        polygonIndexVector.pushBack(item);
                }
                item++;
            }
            if (_removeBehindAndObscuredLabels) {
                _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), pointsProjection);
                _polygonOverlapUtil.addBoundingBoxes(pointsProjection, (LabelFilteringEnum)_labelFiltering.getValue());
                filterOutBoundingBoxesInitial.addElement(polygonIndexVector);
            }
        }

        if (master)
            translateMasterLabel(context, masterText, clearance, item++, firstLabel);
        _labelDataCount = item;

        // label bounding box filtering
        if (_removeBehindAndObscuredLabels) {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxesResult = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            for (int j = 0; j < filterOutBoundingBoxesResult.size() && j < filterOutBoundingBoxesInitial.size(); j++) {
                ArrayInt indices = (ArrayInt)filterOutBoundingBoxesInitial.elementAt(j);
                boolean[] filtered = (boolean[])filterOutBoundingBoxesResult.elementAt(j);
                for (int k = 0; k < indices.getNumValues(); k++)
                    if (filtered[k])
                        _labelData[indices.getValue(k)].setInclude(false);
            }
        }
        _labelSpecified = true;
    }

    /**
     * Places a label at a distance along the axle and an offset across it, in common axis
     * coordinates.
     */
    private void placeLabel(LabelUnitTextData label, double along, double across) {
        double xOffset, yOffset;
        if (_direction.getValue() == AxisDirectionEnum.X) {
            xOffset = _xStart + along;
            yOffset = _yStart + across;
        }
        else {
            xOffset = _xStart + across;
            yOffset = _yStart + along;
        }
        label.setX(xOffset * _a1 + yOffset * _b1 + _c1);
        label.setY(xOffset * _a2 + yOffset * _b2 + _c2);
    }

    /**
     * Gives the text of the master label: the master value, or the axis start, written with the
     * master label format of the longest time element among the levels. When the axis end reads
     * differently, both are given, in the master label order.
     */
    protected final String masterLabelText() {
        if (_levelCount == 0)
            return "";
        AxisTimeElementEnum longest = (AxisTimeElementEnum)_levelElements.elementAt(_levelCount - 1);
        String[] formats = (String[])_masterLabelLevelFormats.getValue();
        if (formats == null)
            formats = DEFAULT_MASTER_LABEL_FORMATS;
        String format = formats[timeElementIndex(longest)];
        if (format == null || format.length() == 0)
            return "";
        if (_labelNameFormat.getValue() == AxisLabelNameFormatEnum.FULL)
            _formatter.useFullNames();
        else
            _formatter.useAbbreviatedNames();
        if (_masterLabelValue.getValue() != null)
            return _formatter.formatDateTime(objectDateToDays(_masterLabelValue) + 1.0e-7, format);
        String first = _formatter.formatDateTime(Math.min(_startDays, _endDays) + 1.0e-7, format);
        String last = _formatter.formatDateTime(Math.max(_startDays, _endDays) - 1.0e-7, format);
        if (first.equals(last))
            return first;
        if (_masterLabelOrder.getValue() == AxisMasterLabelOrderEnum.DESCENDING)
            return last + " - " + first;
        return first + " - " + last;
    }

    /**
     * Translates the master label. Unless its position is set, it stands in the middle of the
     * axle beyond the label levels; its angle and alignments default to those of the labels.
     */
    private void translateMasterLabel(Context context, String text, double clearance, int item, boolean firstLabel) {
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;
        if (_masterLabelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _masterLabelSize.setValue(new Double(levelSize(0)), AttributeSourceModeEnum.UNSET);
        if (_masterLabelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _masterLabelTextAngle.setValue(new Double(_labelTextAngle.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_masterLabelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
            _masterLabelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.LABEL, _masterLabelTextAngle.getValue().doubleValue());
            if (_masterLabelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _masterLabelTextHorizontalAlignment.setValue(alignment.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_masterLabelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _masterLabelTextVerticalAlignment.setValue(alignment.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }
        if (_masterLabelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (_masterLabelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
                _masterLabelTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (_masterLabelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
                _masterLabelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
                _masterLabelTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
        }
        double size = _masterLabelSize.getValue().doubleValue();
        double angle = _masterLabelTextAngle.getValue().doubleValue() + _outputAngle;
        boolean formatted = hasFormattingTags(text);

        // The master label is measured in the middle of the axle, at the axle.
        double along = 0.5 * _axleLength;
        double cross = (_direction.getValue() == AxisDirectionEnum.X) ? _yStart : _xStart;
        PointFloat3 point = new PointFloat3(0.0f, 0.0f, 0.0f);
        if (_direction.getValue() == AxisDirectionEnum.X) {
            point.setValue(xWall, (float)(_xStart + along));
            point.setValue(yWall, (float)cross);
        }
        else {
            point.setValue(xWall, (float)cross);
            point.setValue(yWall, (float)(_yStart + along));
        }
        point.setValue(zWall, (float)_planeLevel);
        double[] upVector = new double[3];
        double[] baselineVector = new double[3];
        AttributeEnum horizontal = new AttributeEnum("textHorizontalAlignment");
        AttributeEnum vertical = new AttributeEnum("textVerticalAlignment");
        horizontal.setValue(_masterLabelTextHorizontalAlignment.getValue());
        vertical.setValue(_masterLabelTextVerticalAlignment.getValue());
        evaluateTextOrientationAlignment(angle, upVector, baselineVector, horizontal, vertical);
        ArrayPointFloat3 extents;
        context.saveFontAttributes();
        try {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
            setTextAttributesToContext(context, AxisElementEnum.LABEL, 0, _labelFontFamily, _labelFontStyle,
                                       _labelFontWeight, _textMode, angle);
            if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                    context.setFontSize(size);
                else
                    context.setTextScale(size);
            }
            else {
                context.setTextScale(size);
                context.setTextBaselineVector(new PointFloat3((float)baselineVector[0], (float)baselineVector[1], (float)baselineVector[2]));
                context.setTextUpVector(new PointFloat3((float)upVector[0], (float)upVector[1], (float)upVector[2]));
            }
            extents = context.getTextExtents(text, formatted, point, null);
        }
        finally {
            context.restoreFontAttributes();
        }
        ArrayPointFloat3 background = extents.pseudoclonePointFloat3();
        for (int k = 0; k < extents.getNumValues(); k++)
            background.setValue(k, new PointFloat3(extents.getValue(k)));
        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            buildAxisTextExtents(point, (TextHorizontalAlignmentEnum)_masterLabelTextHorizontalAlignment.getValue(),
                                 (TextVerticalAlignmentEnum)_masterLabelTextVerticalAlignment.getValue(), angle, _planeLevel, extents);
        int acrossIndex = (_direction.getValue() == AxisDirectionEnum.X) ? yWall : xWall;
        double minAcross = extents.getValue(0).getValue(acrossIndex);
        double maxAcross = minAcross;
        for (int k = 1; k < 4; k++) {
            minAcross = Math.min(minAcross, extents.getValue(k).getValue(acrossIndex));
            maxAcross = Math.max(maxAcross, extents.getValue(k).getValue(acrossIndex));
        }

        double offset = stackLabels(minAcross - cross, maxAcross - cross, clearance);
        LabelUnitTextData label = new LabelUnitTextData();
        _labelData[item] = label;
        label.setColor(_labelTextColor.getValue());
        label.setRelativeAngle(_masterLabelTextAngle.getValue().doubleValue());
        label.setSize(size);
        label.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_masterLabelTextHorizontalAlignment.getValue());
        label.setTextVerticalAlignment((TextVerticalAlignmentEnum)_masterLabelTextVerticalAlignment.getValue());
        label.setTextJustification((TextJustificationEnum)_masterLabelTextJustification.getValue());
        label.setFontFamily(_labelFontFamily.getValue());
        label.setFontStyle((FontStyleEnum)_labelFontStyle.getValue());
        label.setFontWeight((FontWeightEnum)_labelFontWeight.getValue());
        label.setElement(AxisElementEnum.MASTER_LABEL);
        label.setBinIndex(-1);
        label.setLevel(_levelCount);
        label.setFormattedText(formatted);
        label.setString(text);
        label.setInclude(true);
        if (firstLabel) {
            label.setNextLevel(false);
        }
        else {
            _labelLevelCount++;
            label.setNextLevel(true);
        }

        // A position set by the user replaces the stacked one.
        double xPosition, yPosition;
        if (_direction.getValue() == AxisDirectionEnum.X) {
            xPosition = _xStart + along;
            yPosition = _yStart + offset;
        }
        else {
            xPosition = _xStart + offset;
            yPosition = _yStart + along;
        }
        double xShift = 0.0, yShift = 0.0;
        if (_masterLabelXPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            xShift = _masterLabelXPosition.getValue().doubleValue() - xPosition;
            xPosition = _masterLabelXPosition.getValue().doubleValue();
        }
        if (_masterLabelYPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            yShift = _masterLabelYPosition.getValue().doubleValue() - yPosition;
            yPosition = _masterLabelYPosition.getValue().doubleValue();
        }
        label.setX(xPosition * _a1 + yPosition * _b1 + _c1);
        label.setY(xPosition * _a2 + yPosition * _b2 + _c2);
        if (_labelExtents) {
            // The background was measured at the axle; it moves with the label.
            double backgroundXShift = xShift + ((_direction.getValue() == AxisDirectionEnum.X) ? 0.0 : offset);
            double backgroundYShift = yShift + ((_direction.getValue() == AxisDirectionEnum.X) ? offset : 0.0);
            for (int k = 0; k < 4; k++) {
                PointFloat3 corner = new PointFloat3(background.getValue(k));
                corner.setValue(xWall, (float)backgroundXShift + corner.getValue(xWall));
                corner.setValue(yWall, (float)backgroundYShift + corner.getValue(yWall));
                label.setXBackgroundVertex(k, corner.getValue(0));
                label.setYBackgroundVertex(k, corner.getValue(1));
                label.setZBackgroundVertex(k, corner.getValue(2));
            }
        }
    }

    /**
     * Builds the unit text data of the axis and places it next to the axle,
     * unless the user has set its position.
     */
    protected final void
    translateAxisUnitAttributes (Context context)
    {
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

	labelSize = levelSize(0);
  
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


	protected final void translateAxisTextAttributes(com.zalnono.openviz2.viewer.Context context)
	{
		double textSize = levelSize(0);

		PointFloat3 baselineVector = null;
		PointFloat3 upVector = null;
		PointFloat3 point = null;
		double[] baselineVectorArray = new double[3];
		double[] upVectorArray = new double[3];
		double textAngle;
		double xPos = 0.0;
		double yPos = 0.0;

		// The wall tables give one-based component numbers. Subtracting one yields the 0..2 index
		// used with PointFloat3 and with the corners in regionVec.
		int xWall = XWALL[_wall] - 1;
		int yWall = YWALL[_wall] - 1;
		int zWall = ZWALL[_wall] - 1;

		Dimensions dims = new Dimensions(1);
		ArrayColor colorScaleColors = new ArrayColor(dims);
		ArrayDouble colorScaleValues = new ArrayDouble(dims);
		AttributeEnum tempVerticalAlign = new AttributeEnum("textVerticalAlignment");
		AttributeEnum tempHorizontalAlign = new AttributeEnum("textHorizontalAlignment");

		double vertShift = 0.0;
		double horiShift = 0.0;

		IDataMap cMap = null;
		if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
		{
			cMap = _getColorMap();
		}

		// -- If the text size has not been set, default to the font size for the paragraph --

		if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
			|| _textSize.getLocalSourceMode() == AttributeSourceModeEnum.INITIALIZED)
		{
			_textSize.setValue(new Double(textSize),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text clearance has not been set,    --
		// -- default to 25% of the text size            --

		if (_textClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default clearance is a quarter of the text size, so a size of 12 gives 3. In
			// billboard font-size mode the size is in points, so it is also scaled by
			// _pointToWorkbox.
			if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
				_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
				_textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()*_pointToWorkbox),AttributeSourceModeEnum.UNSET);
			else _textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text justification has not been set,   	--
		// -- default to match the specified horizontal			--
		// -- justification (NOTE: the viewer is choosing baseline  --
		// -- justification, the horizontal alignment is irrelevant --

		if (_textTextJustification.getLocalSourceMode()
			== AttributeSourceModeEnum.UNSET)
		{
			if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.LEFT)
				_textTextJustification.setValue(TextJustificationEnum.START,AttributeSourceModeEnum.UNSET);
			else if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.RIGHT)
				_textTextJustification.setValue(TextJustificationEnum.END,AttributeSourceModeEnum.UNSET);
			else _textTextJustification.setValue(TextJustificationEnum.MIDDLE,AttributeSourceModeEnum.UNSET);
		}

		// --- Resolve font attributes specified locally by the text element ---

		String fontFamily;
		if (_textFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontFamily = (String)_textFontFamily.getValue();
		else fontFamily = (String)_fontFamily.getValue();

		FontStyleEnum fontStyle;
		if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontStyle = (FontStyleEnum)_textFontStyle.getValue();
		else fontStyle = (FontStyleEnum)_fontStyle.getValue();

		FontWeightEnum fontWeight;
		if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontWeight = (FontWeightEnum)_textFontWeight.getValue();
		else fontWeight = (FontWeightEnum)_fontWeight.getValue();


		// The count is reset first, so a missing or empty string leaves no text from an earlier
		// pass. It becomes 1 only once a non-empty string has been fully set up.
		_textDataCount = 0;

		// ----- Determine if the text element should be generated -----

		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// --- Build text unit text data ---

			if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
				_title.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				// Local text takes priority over the title.
				_textData = new LabelUnitTextData[1];
				_textData[0] = new LabelUnitTextData();
				if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_textData[0].setString(_textText.getValue());
				else _textData[0].setString(_title.getValue());

				if (_textData[0].getString() != null && _textData[0].getString().length() > 0)
				{
					// -- Determine if the text data has special formatting commands in it --
					_textFormattedText = hasFormattingTags(_textData[0].getString());

					// -- Determine text alignment values --

					tempVerticalAlign.setValue(_textTextVerticalAlignment.getValue());
					tempHorizontalAlign.setValue(_textTextHorizontalAlignment.getValue());

					_textData[0].setRelativeAngle(_textTextAngle.getValue().doubleValue());
					_textData[0].setSize(_textSize.getValue().doubleValue());
					_textData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)(tempHorizontalAlign.getValue()));
					_textData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)(tempVerticalAlign.getValue()));
					_textData[0].setTextJustification((TextJustificationEnum)_textTextJustification.getValue());
					_textData[0].setFontFamily(fontFamily);
					_textData[0].setFontStyle(fontStyle);
					_textData[0].setFontWeight(fontWeight);
					_textData[0].setElement(AxisElementEnum.TEXT);
					_textData[0].setInclude(true);
					_textData[0].setFormattedText(_textFormattedText);

					// -- Determine the text position --

					if (_textXPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						xPos = ((Double)_textXPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --

						if (_direction.getValue() == AxisDirectionEnum.X)
							xPos = _xStart + _axleLength / 2.0;
						else xPos = _xStart;
					}

					if (_textYPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						yPos = ((Double)_textYPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --

						if (_direction.getValue() == AxisDirectionEnum.X)
							yPos = _yStart;
						else yPos = _yStart + _axleLength / 2.0;
					}

					ArrayPointFloat3 regionVec = null;

					// -- Justification value is irrelevant;  the viewer is choosing --
					// -- baseline justification;  this is to obtain the text position --
					// -- in the mapping into common axis --

					if (_textExtents || _textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
						|| _textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					{
						textAngle = _textTextAngle.getValue().doubleValue() + _outputAngle;
						evaluateTextOrientationAlignment(textAngle,
														 upVectorArray,
														 baselineVectorArray,
														 tempHorizontalAlign,
														 tempVerticalAlign);
						baselineVector = new PointFloat3((float) baselineVectorArray[0],
														 (float) baselineVectorArray[1],
														 (float) baselineVectorArray[2]);
						upVector = new PointFloat3((float) upVectorArray[0],
												   (float) upVectorArray[1],
												   (float) upVectorArray[2]);

						point = new PointFloat3(0f, 0f, 0f);
						point.setValue(xWall, (float)xPos);
						point.setValue(yWall, (float)yPos);
						point.setValue(zWall, (float)_planeLevel);

						// -- Note that the text alignment should not matter because it --
						// -- is just finding the center of the paragraph               --

						context.saveFontAttributes();

						try
						{
							context.setTextVerticalAlignment((TextVerticalAlignmentEnum)tempVerticalAlign.getValue());
							context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)tempHorizontalAlign.getValue());

							setTextAttributesToContext(context,AxisElementEnum.TEXT,0,
													   _textFontFamily,_textFontStyle,_textFontWeight,
													   _textMode,textAngle);

							if (_textMode.getValue() == TextModeEnum.BILLBOARD)
							{
								if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
									context.setFontSize(_textSize.getValue().doubleValue());
								else context.setTextScale(_textSize.getValue().doubleValue());
							}
							else
							{
								context.setTextScale(_textSize.getValue().doubleValue());
								context.setTextBaselineVector(baselineVector);
								context.setTextUpVector(upVector);
							}

							// The extents come back as four corner points. The loops below read
							// exactly indices 0 through 3.
							regionVec = context.getTextExtents(_textData[0].getString(),
															   _textFormattedText,
															   point, null);

							if (_textExtents)
							{
								for (int i=0; i<4; i++)
								{
									_textData[0].setXBackgroundVertex(i,regionVec.getValue(i).getValue(0));
									_textData[0].setYBackgroundVertex(i,regionVec.getValue(i).getValue(1));
									_textData[0].setZBackgroundVertex(i,regionVec.getValue(i).getValue(2));
								}
							}
						}
						finally
						{
							context.restoreFontAttributes();
						}

						if (_textMode.getValue() == TextModeEnum.BILLBOARD)
						{
							buildAxisTextExtents(point,_textData[0].getTextHorizontalAlignment(),_textData[0].getTextVerticalAlignment(),
												 textAngle, _planeLevel, regionVec);
						}

						// This is the bounding box of the four corners, measured along the wall's
						// two in-plane components.
						double xMin, xMax, yMin, yMax;
						yMin = yMax = regionVec.getValue(0).getValue(yWall);
						xMin = xMax = regionVec.getValue(0).getValue(xWall);

						for (int i=1; i<4; i++)
						{
							yMin = Math.min(yMin, regionVec.getValue(i).getValue(yWall));
							yMax = Math.max(yMax, regionVec.getValue(i).getValue(yWall));
							xMin = Math.min(xMin, regionVec.getValue(i).getValue(xWall));
							xMax = Math.max(xMax, regionVec.getValue(i).getValue(xWall));
						}

						// -- Find deltas between point position and bounding box --

						double diffXMin, diffYMin, diffXMax, diffYMax;
						// The box edges are kept relative to the anchor, so the box can be moved
						// by moving the anchor alone.
						diffXMin = xMin - xPos;
						diffYMin = yMin - yPos;
						diffXMax = xMax - xPos;
						diffYMax = yMax - yPos;

						// -- Find out how much to shift text position after the deltas are taken into account --

						if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// -- This is a 2D axis --

								horiShift = _xStart + _axleLength / 2.0 - xPos;
								xPos = _xStart + _axleLength / 2.0;
							}
							else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMaxOffset + Math.max(_xMaxGap, _textClearance.getValue().doubleValue()) - diffXMin;
								// The gap is the larger of the gap the labels need and the text
								// clearance. Subtracting diffXMin puts the box's near edge just
								// past that gap. For example, with _xMaxOffset 2, _xMaxGap 0.5,
								// clearance 0.3 and diffXMin -1, diffX is 3.5 and the left edge of
								// the box lands at _xStart + 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								// The offset moves to the far edge of the text box, and the gap
								// becomes the clearance, so anything placed later stacks outward
								// beyond the text.
								_xMaxOffset = diffXMax + diffX;
								_xMaxGap = _textClearance.getValue().doubleValue();
							}
							else
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMinOffset + Math.min(_xMinGap, -_textClearance.getValue().doubleValue()) - diffXMax;
								// On the min side, offsets and gaps are negative, so Math.min
								// picks the wider gap. Subtracting diffXMax puts the box's right
								// edge at that gap. For example, with _xMinOffset -2, _xMinGap
								// -0.5, clearance 0.3 and diffXMax 1, diffX is -3.5 and the right
								// edge of the box lands at _xStart - 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								_xMinOffset = diffXMin + diffX;
								_xMinGap = -_textClearance.getValue().doubleValue();
							}
							// The computed position is stored with source mode UNSET, so it is not
							// treated as set locally.
							_textXPosition.setValue(new Double(xPos),AttributeSourceModeEnum.UNSET);
						}
						if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// For an X-direction axis the mapping is inverted: RIGHT
								// justification places the text on the min y side, below the
								// earlier elements, and any other value places it on the max y
								// side. For a Y-direction axis, RIGHT goes to the max x side.
								if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMinOffset + Math.min(_yMinGap, -_textClearance.getValue().doubleValue()) - diffYMax;
									vertShift =  _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMinOffset = diffYMin + diffY;
									_yMinGap = -_textClearance.getValue().doubleValue();
								}
								else
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMaxOffset + Math.max(_yMaxGap, _textClearance.getValue().doubleValue()) - diffYMin;
									vertShift = _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMaxOffset = diffYMax + diffY;
									_yMaxGap = _textClearance.getValue().doubleValue();
								}
							}
							else
							{
								// -- This is a 2D axis --

								vertShift = _yStart + _axleLength / 2.0 - yPos;
								yPos = _yStart + _axleLength / 2.0;
							}
							_textYPosition.setValue(new Double(yPos),AttributeSourceModeEnum.UNSET);
						}

						// -- Shift text background box to the new position --

						if (_textExtents)
						{
							// The background corners move by the same shifts as the anchor, and
							// only along the wall's x and y components. The plane component keeps
							// its value. Both shifts are zero for a coordinate that was set
							// locally.
							for (int i=0; i<4; i++)
							{
								float tempX = _textData[0].getXBackgroundVertex(i);
								float tempY = _textData[0].getYBackgroundVertex(i);
								float tempZ = _textData[0].getZBackgroundVertex(i);
								PointFloat3 pnt = new PointFloat3(tempX,tempY,tempZ);
								if (xWall == 0)
									pnt.setValue(xWall, tempX+(float)horiShift);
								else if (xWall == 1)
									pnt.setValue(xWall, tempY+(float)horiShift);
								else if (xWall == 2)
									pnt.setValue(xWall, tempZ+(float)horiShift);
								if (yWall == 0)
									pnt.setValue(yWall, tempX+(float)vertShift);
								else if (yWall == 1)
									pnt.setValue(yWall, tempY+(float)vertShift);
								else if (yWall == 2)
									pnt.setValue(yWall, tempZ+(float)vertShift);
								_textData[0].setXBackgroundVertex(i,pnt.getValue(0));
								_textData[0].setYBackgroundVertex(i,pnt.getValue(1));
								_textData[0].setZBackgroundVertex(i,pnt.getValue(2));
							}
						}
					}

					if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && cMap != null)
					{
						double value;

						// The position is mapped linearly onto the axle's value range. For
						// example, with _axleStart 0, _axleEnd 10, _xStart 0, _axleLength 5 and
						// xPos 2.5, the value is 5.
						if (_direction.getValue() == AxisDirectionEnum.X)
							value = _axleStart + (_axleEnd - _axleStart) * (xPos - _xStart) / _axleLength;
						else value = _axleStart + (_axleEnd - _axleStart) * (yPos - _yStart) / _axleLength;
						colorScaleValues.setValue(0, AxisValueToColorMapInputDoubleValue(value));
						colorScaleColors  = (ArrayColor)cMap.mapValues(colorScaleValues, null).getArray();
						_textData[0].setColor(colorScaleColors.getValue(0));
					}
					else
						_textData[0].setColor(_textTextColor.getValue());

					// -- Place text units in common axis space.  For now this is text sized to fit --
					// -- the paragraph. --


					_textData[0].setX(xPos*_a1+yPos*_b1+_c1);
					_textData[0].setY(xPos*_a2+yPos*_b2+_c2);

					_textDataCount = 1;
				}
			}
			_textSpecified = true;
		}
	}

	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMajorTickLineAttributes()
	{
		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// Only the y ends of the tick line are mapped, using the second row of the map. The x
			// extent is not stored here.
			_majorTickLineTransformedYStart = _majorTickLineXMin*_a2+_majorTickLineYMin*_b2+_c2;
			_majorTickLineTransformedYEnd = _majorTickLineXMax*_a2+_majorTickLineYMax*_b2+_c2;
			_majorTickLineSpecified = true;
		}
	}


	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMinorTickLineAttributes()
	{
		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// As for major ticks, only the y ends are mapped, with _a2, _b2 and _c2.
			_minorTickLineTransformedYStart = _minorTickLineXMin*_a2+_minorTickLineYMin*_b2+_c2;
			_minorTickLineTransformedYEnd = _minorTickLineXMax*_a2+_minorTickLineYMax*_b2+_c2;
			_minorTickLineSpecified = true;
		}
	}

    /**
     * Adds the unit names of the label levels that include them to the unit data. Each name
     * stands past the axle end, across from the labels of its level.
     */
    protected final void translateUnitNameAttributes() {
        if (_unitElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;
        int names = 0;
        for (int level = 0; level < _levelCount; level++)
            if (_elementUnitElement[styleIndex((AxisTimeElementEnum)_levelElements.elementAt(level))].getValue() == AxisElementStatusEnum.INCLUDE)
                names++;
        if (names == 0)
            return;

        LabelUnitTextData[] unitData = new LabelUnitTextData[_unitDataCount + names];
        for (int i = 0; i < _unitDataCount; i++)
            unitData[i] = _unitData[i];
        int item = _unitDataCount;
        double clearance = _unitClearance.getValue().doubleValue();
        for (int level = 0; level < _levelCount; level++) {
            int style = styleIndex((AxisTimeElementEnum)_levelElements.elementAt(level));
            if (_elementUnitElement[style].getValue() != AxisElementStatusEnum.INCLUDE)
                continue;
            if (_elementUnitSize[style].getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _elementUnitSize[style].setValue(new Double(_unitSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            LabelUnitTextData unit = new LabelUnitTextData();
            unitData[item++] = unit;
            String name = _elementUnitName[style].getValue();
            unit.setString(name == null ? "" : name);
            unit.setColor(_unitTextColor.getValue());
            unit.setRelativeAngle(_unitTextAngle.getValue().doubleValue());
            unit.setSize(_elementUnitSize[style].getValue().doubleValue());
            // Past the end of an X axle the name reads on from it; above a Y axle it stands
            // centered.
            if (_direction.getValue() == AxisDirectionEnum.X) {
                unit.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                unit.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
                unit.setTextJustification(TextJustificationEnum.START);
            }
            else {
                unit.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
                unit.setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                unit.setTextJustification(TextJustificationEnum.MIDDLE);
            }
            unit.setFontFamily(_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ? _unitFontFamily.getValue() : _fontFamily.getValue());
            unit.setFontStyle((FontStyleEnum)(_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ? _unitFontStyle.getValue() : _fontStyle.getValue()));
            unit.setFontWeight((FontWeightEnum)(_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ? _unitFontWeight.getValue() : _fontWeight.getValue()));
            unit.setElement(AxisElementEnum.UNIT_NAME);
            unit.setInclude(true);
            unit.setLevel(level);
            unit.setFormattedText(hasFormattingTags(unit.getString()));
            placeLabel(unit, _axleLength + clearance, levelData(level).getCrossOffset());
        }
        _unitData = unitData;
        _unitDataCount = item;
        _unitSpecified = true;
    }

    /**
     * Builds the elements and generates them.
     */
    protected final void generateDateTime(Context context) {
        constructElements();
        generateElements(context);
    }

    /**
     * Maps an axis value, in compressed days, to the color map input. DOMAIN gives the
     * uncompressed days, WORKBOX the position along the axle in workbox units and
     * WORKBOX_PERCENT its share of the axle, from 0 at the start to 100 at the end.
     */
    protected double AxisValueToColorMapInputDoubleValue(double value) {
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
            return 100.0 * (value - _axleStart) / (_axleEnd - _axleStart);
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX)
            return ((_direction.getValue() == AxisDirectionEnum.X) ? _xStart : _yStart) + compressedToAxleOffset(value);
        return compressedToUncompressedDays(value);
    }

    /**
     * Both bounds are inclusive, so value 5 with start 0 and end 5 is inside.
     */
    protected final boolean isOutsideRange(int value, int start, int end) {
        return value < start || value > end;
    }

    /**
     * Computes the text alignment of an axis element from its rotation angle and justification.
     * The angle falls into one of four bands around 0, 90, 180 and 270 degrees; labels and text
     * then take their alignment from the band and their justification, and units on an axle
     * along Y from the quadrant.
     */
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum element, double rotationAngle) {
        // Row 0 is used for RIGHT justification and row 1 otherwise; the column is the band.
        TextVerticalAlignmentEnum[][] vertTable = new TextVerticalAlignmentEnum[][] {
            { TextVerticalAlignmentEnum.TOP, TextVerticalAlignmentEnum.MIDDLE,
              TextVerticalAlignmentEnum.BOTTOM, TextVerticalAlignmentEnum.MIDDLE },
            { TextVerticalAlignmentEnum.BOTTOM, TextVerticalAlignmentEnum.MIDDLE,
              TextVerticalAlignmentEnum.TOP, TextVerticalAlignmentEnum.MIDDLE } };
        TextHorizontalAlignmentEnum[][] horizTable = new TextHorizontalAlignmentEnum[][] {
            { TextHorizontalAlignmentEnum.CENTER, TextHorizontalAlignmentEnum.RIGHT,
              TextHorizontalAlignmentEnum.CENTER, TextHorizontalAlignmentEnum.LEFT },
            { TextHorizontalAlignmentEnum.CENTER, TextHorizontalAlignmentEnum.LEFT,
              TextHorizontalAlignmentEnum.CENTER, TextHorizontalAlignmentEnum.RIGHT } };
        TextVerticalAlignmentEnum[][] vertTable1 = new TextVerticalAlignmentEnum[][] {
            { TextVerticalAlignmentEnum.TOP, TextVerticalAlignmentEnum.TOP,
              TextVerticalAlignmentEnum.BOTTOM, TextVerticalAlignmentEnum.BOTTOM },
            { TextVerticalAlignmentEnum.BOTTOM, TextVerticalAlignmentEnum.TOP,
              TextVerticalAlignmentEnum.TOP, TextVerticalAlignmentEnum.BOTTOM } };
        TextHorizontalAlignmentEnum[][] horizTable1 = new TextHorizontalAlignmentEnum[][] {
            { TextHorizontalAlignmentEnum.LEFT, TextHorizontalAlignmentEnum.RIGHT,
              TextHorizontalAlignmentEnum.RIGHT, TextHorizontalAlignmentEnum.LEFT },
            { TextHorizontalAlignmentEnum.LEFT, TextHorizontalAlignmentEnum.LEFT,
              TextHorizontalAlignmentEnum.RIGHT, TextHorizontalAlignmentEnum.RIGHT } };
        AxisTextAlignmentData alignmentData = new AxisTextAlignmentData();

        // Reduce the angle modulo 360, mapping negative angles to their positive equivalent.
        double modAngle = Math.abs(rotationAngle) % 360.0D;
        if (rotationAngle < 0.0D)
            modAngle = 360.0D - modAngle;

        boolean quadrants = (element == AxisElementEnum.UNIT && _direction.getValue() != AxisDirectionEnum.X);
        int alignmentId;
        if (quadrants) {
            if (ComparePrecision.reallySmaller(modAngle, 90.0D, 1.0D))
                alignmentId = 0;
            else if (ComparePrecision.reallySmaller(modAngle, 180.0D, 1.0D))
                alignmentId = 1;
            else if (ComparePrecision.reallySmaller(modAngle, 270.0D, 1.0D))
                alignmentId = 2;
            else
                alignmentId = 3;
        }
        else {
            if (ComparePrecision.reallyIdenticalOrSmaller(modAngle, 15.0D, 1.0D))
                alignmentId = 0;
            else if (ComparePrecision.reallyIdenticalOrSmaller(modAngle, 165.0D, 1.0D))
                alignmentId = 1;
            else if (ComparePrecision.reallyIdenticalOrSmaller(modAngle, 195.0D, 1.0D))
                alignmentId = 2;
            else if (ComparePrecision.reallyIdenticalOrSmaller(modAngle, 345.0D, 1.0D))
                alignmentId = 3;
            else
                alignmentId = 0;
        }

        AttributeEnum justification;
        if (element == AxisElementEnum.UNIT)
            justification = _unitJustification;
        else if (element == AxisElementEnum.TEXT)
            justification = _textJustification;
        else
            justification = _labelJustification;
        int justTableId = (justification.getValue() == AxisJustificationEnum.RIGHT) ? 0 : 1;

        if (quadrants) {
            alignmentData.setTextHorizontalAlignment(horizTable1[justTableId][alignmentId]);
            alignmentData.setTextVerticalAlignment(vertTable1[justTableId][alignmentId]);
        }
        else {
            alignmentData.setTextHorizontalAlignment(horizTable[justTableId][alignmentId]);
            alignmentData.setTextVerticalAlignment(vertTable[justTableId][alignmentId]);
        }
        return alignmentData;
    }


    /**
     * Perform simple range checking here.
     * This will check for individual invalid attribute values;
     * attributes whose local value is unset are skipped.
     */
    protected final void doSimpleRangeChecking() {

	// axis ////////////////////////////////////////////////////////////
	if (_axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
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
		    // axis, label, unit and text justification all use AxisJustificationEnum with codes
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
		if (!(_colorMapValue.getValue() instanceof AxisColorMapValueEnum)) {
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
		if (_axleStyle.getValue().intValue() < 0) {
		    throwAxisException(104, Integer.toString(_axleStyle.getValue().intValue()), _axleStyle.getName());
		}
	}

	if (_axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_axleWidth.getValue().doubleValue() < 0) {
		    throwAxisException(37, Double.toString(_axleWidth.getValue().doubleValue()), _axleWidth.getName());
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
		if (_majorTickMarkLength.getValue().doubleValue() < 0) {
		    throwAxisException(73, Double.toString(_majorTickMarkLength.getValue().doubleValue()), _majorTickMarkLength.getName());
		}
	}

	if (_majorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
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
		if (_labelSize.getValue().doubleValue() < 0) {
		    throwAxisException(39, Double.toString(_labelSize.getValue().doubleValue()), _labelSize.getName());
		}
	}

	if (_labelClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_labelClearance.getValue().doubleValue() < 0) {
		    throwAxisException(40, Double.toString(_labelClearance.getValue().doubleValue()), _labelClearance.getName());
		}
	}

	if (_labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFiltering.getValue() instanceof LabelFilteringEnum)) {
		    throwAxisException(206, _labelFiltering.getValue().toString(), _labelFiltering.getName());
		}
	}

	// units /////////////////////////////
	if (_restrictUnitBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_restrictUnitBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    throwAxisException(179, _restrictUnitBillboardTextAngle.getValue().toString(), _restrictUnitBillboardTextAngle.getName());
		}
	}

	if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitFontStyle.getValue() instanceof FontStyleEnum)) {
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
		if (_majorTickLineStyle.getValue().intValue() < 0) {
		    throwAxisException(107, Integer.toString(_majorTickLineStyle.getValue().intValue()), _majorTickLineStyle.getName());
		}
	}

	if (_majorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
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
		if (!(_minorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(69, _minorTickLineElement.getValue().toString(), _minorTickLineElement.getName());
		}
		}

	// date-time ////////////////////////////////////////////////////////////
	if (_dateTimeScale.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_dateTimeScale.getValue() instanceof AxisDateTimeScaleEnum)) {
		    throwAxisException(137, _dateTimeScale.getValue().toString(), _dateTimeScale.getName());
		}
	}

	if (_timeElementResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_timeElementResolution.getValue() instanceof AxisTimeElementEnum)) {
		    throwAxisException(138, String.valueOf(_timeElementResolution.getValue()), _timeElementResolution.getName());
		}
	}

	if (_majorTickMarkTimeElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkTimeElement.getValue() instanceof AxisTimeElementEnum)) {
		    throwAxisException(138, String.valueOf(_majorTickMarkTimeElement.getValue()), _majorTickMarkTimeElement.getName());
		}
	}

	if (_majorTickMarkDateTimeStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkDateTimeStep.getValue().intValue() <= 0) {
		    throwAxisException(139, Integer.toString(_majorTickMarkDateTimeStep.getValue().intValue()), _majorTickMarkDateTimeStep.getName());
		}
	}

	if (_labelAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelAlignment.getValue() instanceof AxisLabelAlignmentEnum)) {
		    throwAxisException(142, _labelAlignment.getValue().toString(), _labelAlignment.getName());
		}
	}

	if (_labelNameFormat.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelNameFormat.getValue() instanceof AxisLabelNameFormatEnum)) {
		    throwAxisException(148, _labelNameFormat.getValue().toString(), _labelNameFormat.getName());
		}
	}

	if (_timeElementAlgorithm.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_timeElementAlgorithm.getValue() instanceof TimeElementAlgorithmEnum)) {
		    throwAxisException(187, _timeElementAlgorithm.getValue().toString(), _timeElementAlgorithm.getName());
		}
	}

	if (_maximumLabelLevels.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_maximumLabelLevels.getValue().intValue() <= 0) {
		    throwAxisException(188, Integer.toString(_maximumLabelLevels.getValue().intValue()), _maximumLabelLevels.getName());
		}
	}

	if (_labelLevelsReduction.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelLevelsReduction.getValue() instanceof LabelLevelsReductionEnum)) {
		    throwAxisException(189, _labelLevelsReduction.getValue().toString(), _labelLevelsReduction.getName());
		}
	}

	for (int i = 0; i < STYLE_NAMES.length; i++) {
		if (_elementLabelSize[i].getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			if (_elementLabelSize[i].getValue().doubleValue() < 0) {
			    throwAxisException(39, Double.toString(_elementLabelSize[i].getValue().doubleValue()), _elementLabelSize[i].getName());
			}
		}
		if (_elementLabelElement[i].getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			if (!(_elementLabelElement[i].getValue() instanceof AxisElementStatusEnum)) {
			    throwAxisException(47, _elementLabelElement[i].getValue().toString(), _elementLabelElement[i].getName());
			}
		}
		if (_elementLabelEnds[i].getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			if (!(_elementLabelEnds[i].getValue() instanceof AxisElementEndsEnum)) {
			    throwAxisException(48, _elementLabelEnds[i].getValue().toString(), _elementLabelEnds[i].getName());
			}
		}
		if (_elementUnitSize[i].getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			if (_elementUnitSize[i].getValue().doubleValue() < 0) {
			    throwAxisException(51, Double.toString(_elementUnitSize[i].getValue().doubleValue()), _elementUnitSize[i].getName());
			}
		}
		if (_elementUnitElement[i].getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			if (!(_elementUnitElement[i].getValue() instanceof AxisElementStatusEnum)) {
			    throwAxisException(55, _elementUnitElement[i].getValue().toString(), _elementUnitElement[i].getName());
			}
		}
	}

	// master label ////////////////////////////////////////////////////////////
	if (_masterLabelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
		if (_masterLabelSize.getValue().doubleValue() < 0) {
		    throwAxisException(39, Double.toString(_masterLabelSize.getValue().doubleValue()), _masterLabelSize.getName());
		}
	}

	if (_masterLabelElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_masterLabelElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(47, _masterLabelElement.getValue().toString(), _masterLabelElement.getName());
		}
	}

	if (_masterLabelOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_masterLabelOrder.getValue() instanceof AxisMasterLabelOrderEnum)) {
		    throwAxisException(185, _masterLabelOrder.getValue().toString(), _masterLabelOrder.getName());
		}
	}

	if (_firstMasterLabelPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_firstMasterLabelPositionUnits.getValue() instanceof AxisCoordinateUnitsEnum)) {
		    throwAxisException(186, _firstMasterLabelPositionUnits.getValue().toString(), _firstMasterLabelPositionUnits.getName());
		}
	}

	if (_secondMasterLabelPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_secondMasterLabelPositionUnits.getValue() instanceof AxisCoordinateUnitsEnum)) {
		    throwAxisException(186, _secondMasterLabelPositionUnits.getValue().toString(), _secondMasterLabelPositionUnits.getName());
		}
	}
    }
}
