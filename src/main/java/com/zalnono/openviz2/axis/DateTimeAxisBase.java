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
    /**
     * The style indices run from 0 to 8 without gaps. STYLE_NAMES and DEFAULT_UNIT_NAMES are read
     * with these indices, so all three must keep the same order and length.
     */
    protected static final int MINUTE_STYLE = 1;
    protected static final int HOUR_STYLE = 2;
    protected static final int DAY_STYLE = 3;
    protected static final int WEEK_STYLE = 4;
    protected static final int MONTH_STYLE = 5;
    protected static final int QUARTER_STYLE = 6;
    protected static final int YEAR_STYLE = 7;
    protected static final int CUSTOM_PERIOD_STYLE = 8;

    /**
     * Each name is the prefix of the attribute names of its style, so "second" gives
     * "secondLabelSize", "secondUnitName" and so on.
     */
    protected static final String[] STYLE_NAMES = {
        "second", "minute", "hour", "day", "week", "month", "quarter", "year", "customPeriod" };

    /**
     * Default unit names, one per style index; the custom periods share the last.
     */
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

    /**
     * It stays UNSET until the user sets it. chooseResolution writes the chosen element back with
     * source mode UNSET, so the getter reports it while the next update still chooses again.
     */
    protected AttributeEnum _timeElementResolution;

    /**
     * The axis map and its date-time utilities are the same object, saved by updateAttributes;
     * both are null before the first update.
     */
    private IAxisMap _dateTimeAxisMap;

    private IDateTimeAxisMapUtil _dateTimeAxisMapUtil;

    /**
     * Writes the labels; it holds the day, month, quarter and custom period names and the time
     * qualifiers.
     */
    protected DateTimeFormatter _formatter;

    // date-time style fields

    protected AttributeEnum _majorTickMarkTimeElement;

    /**
     * It holds what the setter was given and is read through objectDateToDays; chooseResolution
     * rejects a reference outside the axis range.
     */
    protected AttributeObject _majorTickMarkDateTimeReference;

    /**
     * When set, the step must be positive, and it may only be set together with the tick mark time
     * element; chooseResolution rejects a step set alone.
     */
    protected AttributeNumber _majorTickMarkDateTimeStep;

    protected AttributeEnum _labelAlignment;

    protected AttributeColor _saturdayLabelTextColor;

    protected AttributeColor _sundayLabelTextColor;

    protected AttributeColor _holidayLabelTextColor;

    protected AttributeColor _timePeriodLabelTextColor;

    protected AttributeEnum _labelNameFormat;

    protected AttributeEnum _timeElementAlgorithm;

    /**
     * When set, the value must be positive; buildLevels still treats anything below 1 as 1.
     */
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

    /**
     * -1 when the chosen element is not in the scale. modifyLabelLayout moves to a longer element
     * only while the index is above 0.
     */
    protected int _resolutionIndex;

    /**
     * True only when neither the tick mark time element nor the time element resolution is set by
     * the user; only then may modifyLabelLayout move to a longer element.
     */
    protected boolean _automaticResolution;

    /**
     * False once the user sets the tick mark time element; only then is the step fixed.
     */
    protected boolean _automaticStep;

    /**
     * One entry per label level, from the shortest time element outward: the level data, its time
     * element, and per label the day it stands for, its place along the axle in compressed days,
     * its distance from the axle start, its text, color, filter flag, formatting tag flag and
     * measured background. The boundaries are the tick mark places of the level.
     */
    protected int _levelCount;

    /**
     * Every level vector holds one entry per level index. buildLevels clears them all and refills
     * them from level 0 outward.
     */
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

    /**
     * Integer count per level of size reductions so far, capped at MAXIMUM_SIZE_REDUCTIONS and
     * reset to 0 whenever the level is rebuilt.
     */
    protected Vector _levelSizeReductions;

    /**
     * The level that analyseAxis is working on; testLabelOverlap and modifyLabelLayout act on this
     * level only.
     */
    protected int _currentLabelLevel;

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

        // The coordinate is set before the attributes are added, so the axis is typed as date-time
        // from construction on.
        _coordinate = AxisCoordinateEnum.DATE_TIME;
        _formatter = new DateTimeFormatter(this);

        AttributeList axisAttrs = getAttributeList();

        // The default scale CCYYMMDDhhmmss reads, through scaleElements, as years, months, days,
        // hours, minutes and seconds.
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
        // Default of three levels, for example days, months and years.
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
        // Index 0 is the full designator and index 1 the abbreviated one; formatTimeLabel picks by
        // the name format, and the setter takes exactly two.
        _weekLabelDesignators = new AttributeObject("weekLabelDesignators", new String[] { "Week ", "W" }, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_weekLabelDesignators);

        // master label
        _masterLabelSize = new AttributeNumber("masterLabelSize", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelSize);
        _masterLabelElement = new AttributeEnum("masterLabelElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_masterLabelElement);
        // The attribute gets a clone, not the shared constant array, and masterLabelText reads
        // this array directly.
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
        // These four hold evaluated positions, not user settings; the evaluate methods reset them
        // to 0 with source mode UNSET on each update.
        _masterLabelFirstPosition = new AttributeNumber("masterLabelFirstPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelFirstPosition);
        _masterLabelSecondPosition = new AttributeNumber("masterLabelSecondPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelSecondPosition);
        _masterLabelXPosition = new AttributeNumber("masterLabelXPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelXPosition);
        _masterLabelYPosition = new AttributeNumber("masterLabelYPosition", AttributeBehaviorModeEnum.NONE);
        axisAttrs.addAttribute(_masterLabelYPosition);

        // The level vectors start empty and only hold data after the first call to buildLevels.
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
        // Enums compare by identity. The value is written when it differs or was not set by the
        // user, so writing the current default still marks it SET_BY_USER, and an update is
        // requested either way.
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
        // NaN != NaN is true, so setting NaN always writes and requests an update.
        if (getElementNumber(attribute) != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(new Double(value));
            sendUpdateNeeded();
        }
    }

    private void setElementValue(AttributeEnum attribute, com.zalnono.openviz2.fw.util.Enum value) {
        // Enum values compare by identity, the same rule the public setters use.
        if (attribute.getValue() != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(value);
            sendUpdateNeeded();
        }
    }

    private void setElementString(AttributeString attribute, String value) {
        // Strings compare by reference here, so an equal string of another identity is written
        // again and requests an update.
        if (attribute.getValue() != value
                || attribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            attribute.setValue(value);
            sendUpdateNeeded();
        }
    }

    // second

    final double getSecondLabelSize() {
        // An unset element label size reads as NaN; buildLevel then uses the axis label size.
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

    /**
     * An unset element unit size reads as NaN; translateUnitNameAttributes fills it from the axis
     * unit size when the name is shown.
     */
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

    /**
     * A step that is set is always positive (doStyleRangeChecking), so 0 can only mean unset.
     */
    final int getMajorTickMarkDateTimeStep() {
        // An unset number with no value reads as 0.
        if (_majorTickMarkDateTimeStep.getValue() != null)
            return _majorTickMarkDateTimeStep.getValue().intValue();
        return 0;
    }

    /**
     * The step may only be set together with the tick mark time element; chooseResolution rejects
     * a step set alone.
     */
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

    /**
     * Colors compare by reference in the setter, so an equal Color of another identity is written
     * again.
     */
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

    /**
     * The attribute gets a default of three at construction, so 0 is read only when its value is
     * null.
     */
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

    /**
     * Any object is accepted; masterLabelText reads it through objectDateToDays.
     */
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
        // The qualifiers live in the formatter; this only forwards to it.
        return _formatter.getTimeLabelQualifiers();
    }

    final void setTimeLabelQualifiers(String[] value) {
        // The update is requested even when the formatter already held these names.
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
        // The caller gets a copy, so editing the returned array does not change the attribute. The
        // copy is shallow, which suffices because strings are immutable.
        String[] designators = (String[]) _weekLabelDesignators.getValue();
        return designators == null ? null : (String[]) designators.clone();
    }

    final void setWeekLabelDesignators(String[] value) {
        // Null is allowed and clears the designators, so week numbers are written without one. Any
        // other array must hold exactly two.
        if (value != null && value.length != 2)
            throwAxisException(145, Integer.toString(value.length), _weekLabelDesignators.getName());
        // The attribute keeps its own copy, so the caller's later edits do not reach it.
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
        // There must be exactly one format per entry of TIME_ELEMENTS, twelve in all. Null is
        // allowed, and masterLabelText then uses the defaults.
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
            // Whether the position was set is read before it is cleared; clearing an unset
            // position requests no update.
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
        // With ALL the whole range first..last is reset; otherwise only the one property. For
        // example, property first+3 resets only attrs[3].
        int startProperty = property == all ? first : property;
        int endProperty = property == all ? last : property;
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            // The source mode is read before resetValue runs.
            if (attrs[i - first] != null) {
                // Once needUpdate is true the source mode is no longer read, but resetValue still
                // runs on every non-null slot.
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
        // The parameter already has this type, so the check fails only for null.
        if (!(property instanceof DateTimeStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // The order follows the enum from MAJOR_TICK_MARK_TIME_ELEMENT to LABEL_LEVELS_REDUCTION.
        // The null slot is the time label qualifiers, held by the formatter and reset below.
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
            // Properties held by the formatter always count as changed, since whether the user set
            // them is not read here.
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
        // The order follows the enum from LABEL_SIZE to UNIT_NAME. The null slot is the label
        // names, reset below through the formatter.
        IAttribute[] attrs = new IAttribute[] { _elementLabelSize[style], _elementLabelElement[style],
                _elementLabelEnds[style], _elementLabelLevelFormat[style], null, _elementUnitSize[style],
                _elementUnitElement[style], _elementUnitName[style] };
        int all = DateTimeNamesStylePropertyEnum.ALL.getValue();
        boolean needUpdate = resetProperties(attrs, property.getValue(), all,
                DateTimeNamesStylePropertyEnum.LABEL_SIZE.getValue(),
                DateTimeNamesStylePropertyEnum.UNIT_NAME.getValue());
        if (covers(property.getValue(), all, DateTimeNamesStylePropertyEnum.LABEL_NAMES.getValue())) {
            // Any style other than day or month resets the quarter names, so only day, month and
            // quarter should be passed here.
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
        // The number styles have no names, so this array has no null slot and runs straight from
        // LABEL_SIZE to UNIT_NAME.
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
        // For weeks the designators take the slot that the name styles leave null.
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
        // The order follows the enum from LABEL_SIZE to TEXT_JUSTIFICATION. The evaluated
        // positions are not part of it; they are rebuilt on each update.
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
        // Every other element, including the four custom periods, uses the shared custom period
        // style; a null element lands here as well.
        return CUSTOM_PERIOD_STYLE;
    }

    /**
     * Gives the index of a time element in TIME_ELEMENTS.
     */
    protected static int timeElementIndex(AxisTimeElementEnum element) {
        for (int i = 0; i < TIME_ELEMENTS.length; i++)
            if (TIME_ELEMENTS[i] == element)
                return i;
        // Callers pass elements of TIME_ELEMENTS. A -1 result used as an index into
        // TIME_ELEMENT_STEPS or the master formats would throw ArrayIndexOutOfBoundsException.
        return -1;
    }

    /**
     * Evaluates the first and second master label positions into their coordinate attributes,
     * the way the unit and text positions are evaluated. Both are reset to 0 / UNSET first, so a
     * position that is unset ends up at 0.
     */
    protected void evaluateMasterLabelCoordinates() {
        double[] limits = getWorkboxLimits();

        // The reset keeps a value from the previous update from surviving once its position is
        // cleared.
        _masterLabelFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // The first position is measured along this axis's own map.
        if (_firstMasterLabelPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            AxisMapSourceProxy field = _getAxisMapSource();
            double workboxBegin, workboxExtent;
            if (_direction.getValue() == AxisDirectionEnum.X) {
                // The limits pair up around index 3: plane p begins at limits[3 - p] and ends at
                // limits[3 + p]. For p = 2 that is limits[1] and limits[5], the same pair the Y
                // domain uses.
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
            // A position in domain units is converted through the axis map, so it needs a
            // connected map.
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
            // In 2D the crossing axis has no domain limits of its own here, so its domain range is
            // taken to be the workbox range.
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
        // A connected source may still give no map; that case is checked next.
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
        // The calendar and the formatter get the same first quarter month, so element numbers and
        // quarter labels agree on where a quarter starts.
        _formatter.setFirstQuarterMonth(_dateTimeAxisMapUtil.getFirstQuarterMonth());
        _calendar.setFirstQuarterMonth(_dateTimeAxisMapUtil.getFirstQuarterMonth());

        updateTitleAndUnit(axmap);

        // The axle runs over the compressed days from the start to the end date, so eliminated
        // weekends, holidays and time periods take no room.
        ArrayDate valueExtents = new ArrayDate(axmap.getValueExtents());
        _startDays = _calendar.objectDateToDays(valueExtents.getValue(0));
        _endDays = _calendar.objectDateToDays(valueExtents.getValue(1));
        // A range whose ends compare as identical leaves nothing to lay out.
        if (ComparePrecision.reallyIdentical(_startDays, _endDays, 1.0))
            throwAxisException(140, valueExtents.getValue(0).toString(), valueExtents.getValue(1).toString());
        _axleStart = compressedDays(_startDays);
        _axleEnd = compressedDays(_endDays);
        // The ends can also coincide after compression, for example when the whole range lies in
        // weekend days that the map leaves out, since both ends move to the same kept day.
        if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
            throwAxisException(161);

        // The axle attributes need _axleStart and _axleEnd, so this step comes after the
        // compression.
        updateAxleAttributes(cx, workboxLimits, workboxDimensions);

        // The color map is fed dates in the domain when it takes them, and days otherwise.
        if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _colorMapValue.setValue(AxisColorMapValueEnum.DOMAIN, AttributeSourceModeEnum.UNSET);
        // Dates go to the color map when the value is DOMAIN and the map accepts them; in every
        // other case it gets doubles from AxisValueToColorMapInputDoubleValue.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN && checkColorMapInputDataTypeSupport(Date.class))
            _colorMapInputDataType = Date.class;
        else
            _colorMapInputDataType = double.class;
        if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
            throwAxisException(193, _colorMap.getName());
        checkColorMapOutputDataType();

        // The element attributes come last, because they use the axle set up above.
        updateElementAttributes(cx, workboxLimits);
    }

    /**
     * Gives the compressed day of an uncompressed day. A day the axis map eliminates, such as a
     * weekend day left out, moves on to the start of the next day that is kept; a time within an
     * eliminated time period of a kept day moves on to the end of the period.
     */
    protected final double compressedDays(double days) {
        double day = days;
        // At most 400 eliminated whole days are skipped. A longer run gives NaN, and buildLevel
        // leaves out ticks and labels at NaN.
        for (int i = 0; i < 400; i++) {
            try {
                return _dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, day);
            }
            catch (ComponentException ex) {
                try {
                    // The kept day spans one compressed day from its whole compressed days; the
                    // end of the period is the first compressed value mapping back to the time.
                    double low = _dateTimeAxisMapUtil.getCompressedWholeDaysFromUncompressed(day);
                    // Each of the 40 halvings halves a one-day bracket, so the result is within
                    // 2^-40 of a day, about 8e-8 seconds.
                    double high = low + 1.0;
                    for (int j = 0; j < 40; j++) {
                        double middle = 0.5 * (low + high);
                        if (compressedToUncompressedDays(middle) < day)
                            low = middle;
                        else
                            high = middle;
                    }
                    return high;
                }
                catch (ComponentException wholeDay) {
                    // The whole day is eliminated, so the search tries the start of the next day.
                    day = ComparePrecision.floor(day) + 1.0;
                }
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
        // For example, an axle 10 long over compressed days 0 to 20 puts day 5 at offset 2.5.
        // updateAttributes has already ruled out equal ends.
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
        // Longer tokens are tried first where they share a prefix: "DDD" before "DD" before "D".
        // Matching is case-sensitive, so "MM" is months and "mm" minutes.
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
            // A character that starts no token is skipped, one at a time.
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
            // Day labels follow the scale name: "DDD" gives day of the year (%J), a "D" with no
            // "DD" gives day of the week (%a), and anything else gives day of the month (%D).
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
        // YEAR, and any element not listed above, is written as %C.
        return "%C";
    }

    /**
     * Gives the label format of a time element: its level format if set, the default otherwise.
     */
    protected final String levelFormat(AxisTimeElementEnum element) {
        String format = _elementLabelLevelFormat[styleIndex(element)].getValue();
        // A level format that is unset, or set to null, falls back to the default format.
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
        // The name mode of the formatter is shared, and masterLabelText sets it too, so every
        // writer sets it just before formatting.
        if (data.getNameFormat() == AxisLabelNameFormatEnum.FULL)
            _formatter.useFullNames();
        else
            _formatter.useAbbreviatedNames();
        // A small shift keeps a day that starts exactly on a boundary from reading as the end of
        // the element before it.
        String text = _formatter.formatDateTime(day + 1.0e-7, levelFormat(element));
        if (element == AxisTimeElementEnum.WEEK) {
            String[] designators = (String[])_weekLabelDesignators.getValue();
            // With null designators, week numbers are written bare.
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
        // Java's % keeps the sign of the dividend, so adding the step makes the remainder
        // non-negative before the test. For n = -3, origin 0, step 2: -3 % 2 = -1, then (-1 + 2) %
        // 2 = 1, so n is off the grid. For months at step 3 from origin 1, month 4 gives 3 % 3 = 0
        // and is on the grid.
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
        // low and high are in ascending order, so a descending axis is built the same way and
        // reversed once the labels are in.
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
        // An unset element size falls back to the axis label size.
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
            // The 1e-9 keeps a month number just below a whole number, from rounding, from falling
            // back to the month before.
            long month = (long)Math.floor(_calendar.getTimeElementFromDays(AxisTimeElementEnum.MONTH, low) + 1.0e-9);
            boolean done = false;
            // The guard caps the walk at 100000 months.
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
            // The walk starts from the element at or before the axis start and moves back to the
            // nearest element on the step grid; with a positive step this takes fewer than step
            // moves.
            long n = (long)Math.floor(firstNumber + 1.0e-9);
            while (!isOnStepGrid(element, n, step, reference))
                n--;
            for (int guard = 0; guard < 100000; guard++) {
                double day = _calendar.getDaysFromTimeElement(element, (double)n);
                boundaryDays.addElement(new Double(day));
                // The walk stops once a boundary at or past the end has been added, so the last
                // interval closes the axis.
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
            // Boundaries outside the axis get no tick, but they still open or close the intervals
            // that reach into the axis.
            boolean inside = day >= low - 1.0e-9 && day <= high + 1.0e-9;
            if (inside) {
                double compressed = compressedDays(day);
                if (!Double.isNaN(compressed))
                    ticks.addElement(new Double(compressed));
                if (!intervals && !Double.isNaN(compressed)) {
                    // The label day is sent through compression and back, so a boundary on an
                    // eliminated day is labelled by the kept day it moves to.
                    labelDays.addElement(new Double(compressedToUncompressedDays(compressed)));
                    labelPositions.addElement(new Double(compressed));
                }
            }
            if (intervals && j + 1 < boundaryDays.size()) {
                double next = ((Double)boundaryDays.elementAt(j + 1)).doubleValue();
                // The interval is clipped to the axis range, and an empty clip gives no label.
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
                // The label names the start of the whole element, not the clipped start, so a cut
                // interval still reads as its full month or week.
                labelDays.addElement(new Double(compressedToUncompressedDays(compressedDays(day))));
                // The label stands in the middle of the part that lies on the axis, not of the
                // whole element.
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
            // The level counts as formatted text when any one of its labels has formatting tags.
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
        // Filter flags start all false, and the backgrounds stay null until the last pass of
        // analyseAxis measures them.
        setLevel(level, _levelFilterOutLabels, new boolean[count]);
        setLevel(level, _levelFormattedTextLabels, formatted);
        setLevel(level, _levelLabelBackground, new ArrayPointFloat3[count]);
        setLevel(level, _levelBoundaries, boundaries);
        // A rebuilt level starts again with no size reductions.
        setLevel(level, _levelSizeReductions, new Integer(0));
    }

    private static void setLevel(int level, Vector vector, Object value) {
        // The vector is appended to when it is shorter. buildLevels clears the vectors and builds
        // the levels in order from 0, so the appended entry lands at index level.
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
        // The same small shift as in formatTimeLabel keeps a day that starts on a boundary inside
        // that day. In this calendar's numbering 6 is Saturday and 7 is Sunday.
        _calendar.setDateTime(day + 1.0e-7);
        int dayOfWeek = _calendar.getDayOfWeek();
        if (dayOfWeek == 6 && _saturdayLabelTextColor.getValue() != null)
            color = _saturdayLabelTextColor.getValue();
        if (dayOfWeek == 7 && _sundayLabelTextColor.getValue() != null)
            color = _sundayLabelTextColor.getValue();
        // Later checks win: a holiday color overrides a time period color, which overrides the
        // weekend colors.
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

        // A step given without its time element is rejected.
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
        // A time element set by the user fixes the step: the user's step, or 1 when the step is
        // unset. The step then never grows during layout.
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
            // If no element of the scale is short enough, the longest one is used.
            resolution = _scaleElements[0];
            // The scale runs from longest to shortest, so the walk starts with the shortest. For
            // example, six months on the default scale with room for 33: seconds (about 15.6
            // million), minutes and hours (about 4344) all exceed 330, so days (about 181) are
            // chosen.
            for (int i = _scaleElements.length - 1; i >= 0; i--) {
                if (timeElementUnits(_scaleElements[i]) <= 10.0 * room) {
                    resolution = _scaleElements[i];
                    break;
                }
            }
            int[] steps = timeElementSteps(resolution);
            // If even the largest step leaves too many units, the largest step is kept.
            step = steps[steps.length - 1];
            // Continuing the example, days go 181 / 1 and 181 / 2 = 90.5, both above 33, then 181
            // / 7 ≈ 26, so the step is 7.
            for (int i = 0; i < steps.length; i++) {
                if (timeElementUnits(resolution) / steps[i] <= room) {
                    step = steps[i];
                    break;
                }
            }
        }
        // The index stays -1 when a resolution set by the user is not part of the scale.
        _resolutionIndex = -1;
        for (int i = 0; i < _scaleElements.length; i++)
            if (_scaleElements[i] == resolution)
                _resolutionIndex = i;
        // The choices are written back with source mode UNSET, so the getters report them and the
        // next update still chooses afresh.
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
        // The returned array is the shared table row, except for day-of-week formats, so callers
        // must not change it.
        int[] steps = TIME_ELEMENT_STEPS[timeElementIndex(element)];
        if (element == AxisTimeElementEnum.DAY) {
            String format = levelFormat(element);
            // A day format with %a or %B keeps only the steps below 7, so the day steps become {1,
            // 2}.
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
        // The absolute value makes a descending axis span as many units as an ascending one.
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
            // When the resolution is in the scale, "longer" means earlier in the scale, which
            // lists elements longest first; otherwise it means later in TIME_ELEMENTS. The walk
            // runs backwards, so levels are appended from the shortest outward.
            boolean longer = (_resolutionIndex >= 0) ? i < _resolutionIndex : timeElementIndex(element) > resolutionTableIndex;
            if (longer && !elements.contains(element))
                elements.addElement(element);
        }
        // A value below 1 still gives one level, the shortest element.
        int maximum = Math.max(1, _maximumLabelLevels.getValue().intValue());
        // For example, with the default scale and resolution HOUR the levels are HOUR, DAY, MONTH,
        // YEAR. With a maximum of 3, SMALLEST_TIME_ELEMENT keeps HOUR, DAY, MONTH, and
        // LARGEST_TIME_ELEMENT keeps HOUR, MONTH, YEAR.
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
        // The step's index in the step list lets modifyLabelLayout move to the next larger step; a
        // step not in the list leaves the index at 0.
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
        // The cap of 1000 passes ends the layout even if some labels still overlap.
        while (_currentLabelLevel < _levelCount && passes < 1000) {
            passes++;
            // An excluded level and a level without overlap both move on to the next level.
            if (levelData(_currentLabelLevel).getStatus() == AxisElementStatusEnum.EXCLUDE ||
                !testLabelOverlap(context, false)) {
                _currentLabelLevel++;
                continue;
            }
            // A true result tests the same level again. Rebuilds only happen from level 0, so a
            // rebuild always restarts from the shortest level.
            if (!modifyLabelLayout()) {
                // A false result leaves the level as it is, overlap or not, and moves on.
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
        // Only the shortest level may change its step or time element, and only the parts the user
        // left automatic.
        if (_currentLabelLevel == 0 && (_automaticStep || _automaticResolution)) {
            int[] steps = timeElementSteps(element);
            // The next larger step of the element is taken; for days at step 7 the next is 14.
            if (_automaticStep && data.getIncrementIndex() + 1 < steps.length) {
                int step = steps[data.getIncrementIndex() + 1];
                // The step is written with source mode UNSET, so it stays automatic on the next
                // update.
                _majorTickMarkDateTimeStep.setValue(new Integer(step), AttributeSourceModeEnum.UNSET);
                buildLevels(element, step);
                return true;
            }
            // The scale lists elements longest first, so decreasing the index moves to the next
            // longer element. An index of 0 or -1 stops here.
            if (_automaticResolution && _resolutionIndex > 0) {
                _resolutionIndex--;
                AxisTimeElementEnum longer = _scaleElements[_resolutionIndex];
                _timeElementResolution.setValue(longer, AttributeSourceModeEnum.UNSET);
                _majorTickMarkTimeElement.setValue(longer, AttributeSourceModeEnum.UNSET);
                // The new, longer element starts again from step 1.
                _majorTickMarkDateTimeStep.setValue(new Integer(1), AttributeSourceModeEnum.UNSET);
                buildLevels(longer, 1);
                return true;
            }
        }
        // Names written in full are abbreviated first.
        if (data.getNameFormat() == AxisLabelNameFormatEnum.FULL) {
            String format = levelFormat(element);
            // Only formats that write names, and weeks with their designators, can get shorter by
            // abbreviating.
            if (format.indexOf("%a") >= 0 || format.indexOf("%o") >= 0 || format.indexOf("%q") >= 0 ||
                format.indexOf("%F") >= 0 || format.indexOf("%T") >= 0 || format.indexOf("%U") >= 0 ||
                format.indexOf("%X") >= 0 || element == AxisTimeElementEnum.WEEK) {
                data.setNameFormat(AxisLabelNameFormatEnum.ABBREVIATED);
                double[] days = (double[])_levelLabelDays.elementAt(_currentLabelLevel);
                String[] strings = (String[])_levelLabelStrings.elementAt(_currentLabelLevel);
                // The strings are rewritten in place, inside the same array the level vector
                // holds.
                for (int i = 0; i < strings.length; i++)
                    strings[i] = formatTimeLabel(element, days[i], data);
                return true;
            }
        }
        // Then labels of unset size shrink, three times at most and not below the minimum font
        // size.
        int style = styleIndex(element);
        int reductions = ((Integer)_levelSizeReductions.elementAt(_currentLabelLevel)).intValue();
        // Shrinking needs both the element size and the axis label size unset. For example, 0.2
        // becomes 0.16, then 0.128, then 0.1024, unless the minimum font size stops it sooner.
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
        // With one kept label or none, nothing can overlap, and false moves the layout on.
        if (kept <= 1)
            return false;
        // k counts only the labels still kept, so each pass halves them: 7 kept go down to 4 (the
        // 1st, 3rd, 5th and 7th), then to 2.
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
        // The wall tables are 1-based, while the point coordinates are indexed from 0.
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
        // The alignments are copied into local attributes so that evaluating the orientation does
        // not change the label attributes themselves.
        evaluateTextOrientationAlignment(angle, rotationVector, orientationVector, horizontal, vertical);
        PointFloat3 pointOrientation = new PointFloat3((float)orientationVector[0], (float)orientationVector[1], (float)orientationVector[2]);
        PointFloat3 pointRotation = new PointFloat3((float)rotationVector[0], (float)rotationVector[1], (float)rotationVector[2]);

        double size = data.getSize();
        double fontSize = size;
        // In billboard font-size mode sizes are held in points, so the padding needs the size in
        // workbox units.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            fontSize *= _pointToWorkbox;
        // Labels read along the axle keep half a font size clear on each side.
        double normalizedAngle = normalizeAngle(_labelTextAngle.getValue().doubleValue());
        boolean alongAxle = ComparePrecision.reallyIdentical(normalizedAngle, 0.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 180.0, 1.0) ||
            ComparePrecision.reallyIdentical(normalizedAngle, 360.0, 1.0);
        // Labels at other angles get no padding.
        double padding = alongAxle ? 0.5 * fontSize : 0.0;

        double referenceCross, referencePlane;
        // The layout passes measure at the reference cross; the last pass measures at the axle
        // itself.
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
            // The context keeps the evaluated alignments, while the extents below are built with
            // the label's own alignments again.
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
                // The background is copied from the raw frame before the margins are added in
                // place below.
                if (testAtPlaneLevel && (_removeBehindAndObscuredLabels || _labelExtents)) {
                    backgrounds[i] = extentsFrame.pseudoclonePointFloat3();
                    for (int k = 0; k < extentsFrame.getNumValues(); k++)
                        backgrounds[i].setValue(k, new PointFloat3(extentsFrame.getValue(k)));
                }
                // This copy, without margins, gives the extents across the axle; the frame with
                // margins gives the extents along it.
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
                // Only the first four corners of the frame are read.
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
                // Each label is compared only with the previous kept label, so labels must run in
                // order along the axle. Boxes that only touch do not overlap.
                if (!first && labelMinAlong < previousMax && labelMaxAlong > previousMin) {
                    hasOverlap = true;
                    // The layout passes stop at the first overlap. The pass at the axle goes on,
                    // so that the displacements cover every kept label.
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
            // For example, with label boxes from 0.2 to 0.5 across the axle and the cross at 0.6,
            // the displacements are -0.4 and -0.1.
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
     * Gives the label size of the first level in workbox units; the default axle width is
     * worked out from it.
     */
    protected final double axleWidthLabelSize() {
        return sizeInWorkbox(levelSize(0));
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

        updateMajorTickMarkDefaults(labelSize);

        IDataMap colorMap = _getColorMap();
        // Tick positions are built when any tick mark or tick line is shown, or when the axle is
        // colored by a color scale and has a color map.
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
            // The tolerance is relative to the axle span: 100 compressed days give 1e-7.
            double tolerance = 1.0e-9 * Math.abs(_axleEnd - _axleStart);
            Vector unique = new Vector();
            // The levels share boundaries, such as a month start that is also a day boundary, and
            // each position becomes one tick.
            for (int i = 0; i < sorted.length; i++)
                if (unique.size() == 0 || sorted[i] - ((Double)unique.lastElement()).doubleValue() > tolerance)
                    unique.addElement(new Double(sorted[i]));

            double length, offset;
            // A RIGHT tick runs to the negative side and a LEFT tick to the positive side; any
            // other justification centres the tick, so a length of 0.1 gets an offset of -0.05 and
            // runs from -0.05 to 0.05.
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
            // The ticks run from the axle start, so a descending axle lists them backwards.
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
                recordMajorTickMarkOffsets();
            }
            _majorTickMarkSpecified = true;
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
                // The band's far edge goes past the side's last edge by the larger of the
                // clearance and the previous gap. For example, with _yMinOffset -0.3, gap -0.05,
                // clearance 0.05 and displacements -0.2 to 0, the offset is -0.35 and the new edge
                // is at -0.55.
                offset = _yMinOffset + Math.min(-clearance, _yMinGap) - maxDisplacement;
                _yMinOffset = minDisplacement + offset;
                _yMinGap = -clearance;
            }
            else {
                // On this side the band stacks toward positive values: its near edge,
                // minDisplacement, is put past the last edge.
                offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - minDisplacement;
                _yMaxOffset = maxDisplacement + offset;
                _yMaxGap = clearance;
            }
        }
        else {
            // Along Y, RIGHT stacks toward positive X; along X it stacks toward negative Y.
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
        // For example, a first level of size 0.2 gives a clearance of 0.05.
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

        // The clearance and justification defaults are written before this return, so they hold
        // even when labels are left out; no label data is built then.
        if (_labelElement.getValue() == AxisElementStatusEnum.EXCLUDE)
            return;

        String masterText = masterLabelText();
        // An empty master label text also leaves the master label out.
        boolean master = (_masterLabelElement.getValue() == AxisElementStatusEnum.INCLUDE && masterText.length() > 0);

        // The array is sized for the kept labels of the shown levels, plus one for the master
        // label.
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
            // The cross offset is the middle of the level's band; translateUnitNameAttributes
            // places the level's unit name there.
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
                    // The color map input comes from the label position, not from the label day.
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
                // The bin index counts every label built for the level, kept or filtered out.
                label.setBinIndex(i);
                label.setLevel(level);
                label.setFormattedText(data.getFormattedText());
                label.setString(strings[i]);
                // The ends of each level are suppressed as the time element asks.
                AxisElementEndsEnum ends = data.getEnds();
                // index counts kept labels only, so the ends are the first and last labels shown.
                // A level with one label suppresses it under SUPPRESS_FIRST, SUPPRESS_LAST and
                // SUPPRESS_ENDS alike.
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
                // The background was measured at the axle, so it is moved across by the band's
                // offset.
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
                // Each level adds one vector of item indices, matched by position to the filter
                // results below.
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
            // Both lists are read only as far as the shorter one goes.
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
        // The common axis coordinates go through the affine _a, _b and _c coefficients to the
        // label's X and Y.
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
        // Levels run from the shortest outward, so the last level holds the longest element.
        AxisTimeElementEnum longest = (AxisTimeElementEnum)_levelElements.elementAt(_levelCount - 1);
        String[] formats = (String[])_masterLabelLevelFormats.getValue();
        if (formats == null)
            formats = DEFAULT_MASTER_LABEL_FORMATS;
        // The master formats are indexed like TIME_ELEMENTS, and their setter takes exactly
        // twelve.
        String format = formats[timeElementIndex(longest)];
        // The default for YEAR is empty, so when years are among the levels no master label is
        // shown.
        if (format == null || format.length() == 0)
            return "";
        if (_labelNameFormat.getValue() == AxisLabelNameFormatEnum.FULL)
            _formatter.useFullNames();
        else
            _formatter.useAbbreviatedNames();
        if (_masterLabelValue.getValue() != null)
            return _formatter.formatDateTime(objectDateToDays(_masterLabelValue) + 1.0e-7, format);
        // The start is read just after and the end just before, so a range that ends on the first
        // of a month reads as the month before.
        String first = _formatter.formatDateTime(Math.min(_startDays, _endDays) + 1.0e-7, format);
        String last = _formatter.formatDateTime(Math.max(_startDays, _endDays) - 1.0e-7, format);
        if (first.equals(last))
            return first;
        // The two ends are written only when they read differently.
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
        // In billboard mode buildAxisTextExtents changes the extents in place, so the background
        // is copied first.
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

        // The extremes are taken from the cross, like the displacements of the levels.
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
        // The master label's level is one past the last label level.
        label.setLevel(_levelCount);
        label.setFormattedText(formatted);
        label.setString(text);
        label.setInclude(true);
        // firstLabel still true means no level label was built, so the master label opens no new
        // level.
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
        // The evaluated X and Y positions, where set, replace the stacked ones, and the shift
        // moves the background with the label.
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
     * Gives the size of the first label level; the unit and the text are placed beyond it.
     */
    protected final double placementLabelSize() {
        return levelSize(0);
    }

    /**
     * Adds the unit names of the label levels that include them to the unit data. Each name
     * stands past the axle end, across from the labels of its level.
     */
    protected final void translateUnitNameAttributes() {
        if (_unitElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;
        // Only levels whose time element includes its unit name add an entry.
        int names = 0;
        for (int level = 0; level < _levelCount; level++)
            if (_elementUnitElement[styleIndex((AxisTimeElementEnum)_levelElements.elementAt(level))].getValue() == AxisElementStatusEnum.INCLUDE)
                names++;
        if (names == 0)
            return;

        // The names are appended after the unit data already built.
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
            // The name stands past the axle end by the clearance, and across the axle at the cross
            // offset of its level. That offset is set by translateAxisLabelAttributes, so the
            // labels must be translated first.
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
        // For example, a value halfway between _axleStart and _axleEnd gives 50.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
            return 100.0 * (value - _axleStart) / (_axleEnd - _axleStart);
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX)
            return ((_direction.getValue() == AxisDirectionEnum.X) ? _xStart : _yStart) + compressedToAxleOffset(value);
        return compressedToUncompressedDays(value);
    }


    /**
     * Checks the date-time, time element and master label style attributes.
     */
    protected final void doStyleRangeChecking() {

	// date-time ////////////////////////////////////////////////////////////
	if (_dateTimeScale.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// instanceof is also false for a null value, so a null scale is rejected too.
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
		// The step must be at least 1.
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
		// A maximum that is set must be at least 1.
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
			// A size of 0 passes; only negative sizes are rejected.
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
		// Only a size set by the user is checked, not the one filled in from the first level's
		// size.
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
