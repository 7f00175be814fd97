package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Base class for discrete type axes.
 */
public abstract class DiscreteAxisBase extends AxisBase {

    protected static final double LABEL_DISCRETE_GAP_FACTOR = 1.0;

    protected static final double DISCRETE_LABEL_SIZE_FACTOR = 0.05;

    protected static final double AXLE_WIDTH_LENGTH_FACTOR = 0.003;

    protected static final double AXLE_WIDTH_LABEL_SIZE_FACTOR = 0.25;

    protected static final double LABEL_MAXIMUM_SIZE_FACTOR = 0.5;

    protected static final double MAJOR_TICK_MARK_LENGTH_FACTOR = 0.9;

    protected static final double MINOR_TICK_MARK_LENGTH_FACTOR = 0.5;

    protected static final double MINOR_TICK_MARK_WIDTH_FACTOR = 0.5;

    protected static final double MAJOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    protected static final double MINOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    protected static final double LABEL_CLEARANCE_FACTOR = 0.25;

    protected static final double UNIT_CLEARANCE_FACTOR = 0.25;

    protected static final double TEXT_CLEARANCE_FACTOR = 0.25;

    protected static final double MAJOR_TICK_MARK_REDUCTION_FACTOR = 0.7;

    // hierarchical fields
    private IDiscreteAxisMapBase _discreteAxisMap;
    private IHierarchicalAxisMapInfo _hierarchicalAxisMap;
    protected double _xMinOffset, _yMinOffset, _xMaxOffset, _yMaxOffset;
    protected double _xMinGap, _yMinGap, _xMaxGap, _yMaxGap;
    
    
    protected boolean _hierarchicalScale;
    
    // base class fields
    
    private Vector _coords;

    private Vector _binRangeCoords;

    private Vector _binRangeStartIndices;

    private Vector _binRangeEndIndices;

    private Vector _binLabels;

    protected Vector _labelAngleIndex;

    protected Vector _labelMinDisplacement;

    protected Vector _labelMaxDisplacement;

    protected Vector _labelActualSize;

    protected Vector _labelCount;

    protected Vector _filterOutLabels;

    protected Vector _formattedTextLabels;

    protected Vector _filtering;

    protected Vector _sizeReduction;

    protected Vector _labelFormattedText;

    protected int _startLabelLevel;

    protected int _endLabelLevel;

    protected int _currentLabelLevel;

    protected Vector _labelBackground;

    private AttributeString _unit;

    private AttributeString _title;

    protected double _majorTickLineXMin;

    protected double _majorTickLineYMin;

    protected double _majorTickLineXMax;

    protected double _majorTickLineYMax;

    protected double _minorTickLineXMin;

    protected double _minorTickLineYMin;

    protected double _minorTickLineXMax;

    protected double _minorTickLineYMax;
    
    // hierarchical style fields

    protected AttributeBoolean _hierarchicalStyleEnabled;

    protected AttributeEnum _hierarchicalLayout;

    // discrete style based fields.

    protected AttributeEnum _labelFitting;

    protected AttributeEnum _labelRotation;

    protected AttributeNumber _maxLabelLength;

    protected AttributeString _labelEllipsis;

    protected AttributeEnum _labelTruncation;

    protected AttributeString _rolledUpLabelPrefix;

    protected AttributeString _rolledDownLabelPrefix;

    protected AttributeString _labelFormat;

    /**
     * Creates a new DiscreteAxisBase object.
     */
    protected DiscreteAxisBase() {
        this("DiscreteAxisBase");
    }
    
    /**
     * Creates a new DiscreteAxisBase object.
     */
    protected DiscreteAxisBase(String className) {
        super(className);
        
        // The coordinate kind is fixed after the superclass constructor runs, so every discrete
        // axis reports DISCRETE.
        _coordinate = AxisCoordinateEnum.DISCRETE;

        AttributeList axisAttrs = getAttributeList();

        _hierarchicalStyleEnabled = new AttributeBoolean("hierarchicalStyleEnabled", new Boolean(true), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_hierarchicalStyleEnabled);

        // set default hierarchical style values for the attrs.
        _hierarchicalLayout = new AttributeEnum("hierarchicalLayout", AxisHierarchicalLayoutEnum.CLASSIC, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_hierarchicalLayout);

        // labelFitting, rolledDownLabelPrefix and maxLabelLength are created without defaults, so
        // their getters can return null. getMaxLabelLength is the exception and maps null to 0.
        _labelFitting = new AttributeEnum("labelFitting", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFitting);
        
        _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE, AttributeBehaviorModeEnum.NONE, false);

        axisAttrs.addAttribute(_labelRotation);
        _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelEllipsis);
        
        _rolledUpLabelPrefix = new AttributeString("rolledUpLabelPrefix", "+", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_rolledUpLabelPrefix);
        _rolledDownLabelPrefix = new AttributeString("rolledDownLabelPrefix", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_rolledDownLabelPrefix);
        _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_maxLabelLength);
        
        _labelTruncation = new AttributeEnum("labelTruncation", AxisLabelTruncationEnum.MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH, AttributeBehaviorModeEnum.NONE, false);

        axisAttrs.addAttribute(_labelTruncation);
        _labelFormat = new AttributeString("discreteLabelFormat", "%v", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFormat);

        
        _coords = new Vector();
        _binRangeCoords = new Vector();
        _binRangeStartIndices = new Vector();
        _binRangeEndIndices = new Vector();
        _binLabels = new Vector();

        _labelAngleIndex = new Vector();
        _labelMinDisplacement = new Vector();
        _labelMaxDisplacement = new Vector();
        _labelActualSize = new Vector();
        _labelCount = new Vector();
        _filterOutLabels = new Vector();
        _formattedTextLabels = new Vector();
        _filtering = new Vector();
        _sizeReduction = new Vector();
        _labelFormattedText = new Vector();
        _labelBackground = new Vector();

        // unit and title are created here but not added to axisAttrs, unlike the style attributes
        // above.
        _unit = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
        _title = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);
    }

    /**
     * This is synchronized and final so that all discrete axes read the color map value under the
     * object's lock.
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue() {
        return _getColorMapValue();
    }

    public final synchronized void setColorMapValue(AxisColorMapValueEnum value) {
        _setColorMapValue(value);
    }

    
    
    // getter and setters common to all discrete axes
    final boolean getHierarchicalStyleEnabled() {
        return _hierarchicalStyleEnabled.getValue().booleanValue();
    }

    final void setHierarchicalStyleEnabled(boolean flag) {
        // The value is written even when it is unchanged if it was not yet set by the user, so
        // passing the current default still marks it user-set and triggers an update. The other
        // setters follow the same rule.
        if (getHierarchicalStyleEnabled() != flag
                || _hierarchicalStyleEnabled.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _hierarchicalStyleEnabled.setValue(new Boolean(flag));
            sendUpdateNeeded();
        }
    }

    final AxisHierarchicalLayoutEnum getHierarchicalLayout() {
        return (AxisHierarchicalLayoutEnum) _hierarchicalLayout.getValue();
    }

    final void setHierarchicalLayout(AxisHierarchicalLayoutEnum layout) {
        if (getHierarchicalLayout() != layout
                || _hierarchicalLayout.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _hierarchicalLayout.setValue(layout);
            sendUpdateNeeded();
        }
    }

    final AxisLabelFittingEnum getLabelFitting() {
        return (AxisLabelFittingEnum) _labelFitting.getValue();
    }

    final void setLabelFitting(AxisLabelFittingEnum fitting) {
        if (getLabelFitting() != fitting
                || _labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelFitting.setValue(fitting);
            sendUpdateNeeded();
        }
    }
    
    final AxisLabelRotationEnum getLabelRotation() {
        return (AxisLabelRotationEnum) _labelRotation.getValue();
    }

    final void setLabelRotation(AxisLabelRotationEnum rotation) {
        if (getLabelRotation() != rotation
                || _labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelRotation.setValue(rotation);
            sendUpdateNeeded();
        }
    }

    final int getMaxLabelLength() {
        // maxLabelLength is created without a default, so an unset value reads as 0.
        if (_maxLabelLength.getValue() != null)
            return _maxLabelLength.getValue().intValue();
        return 0;
    }

    final void setMaxLabelLength(int length) {
        if (getMaxLabelLength() != length
                || _maxLabelLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _maxLabelLength.setValue(new Integer(length));
            sendUpdateNeeded();
        }
    }

    final String getLabelEllipsis() {
        return (String) _labelEllipsis.getValue();
    }

    final void setLabelEllipsis(String ellipsis) {
        if (getLabelEllipsis() != ellipsis
                || _labelEllipsis.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelEllipsis.setValue(ellipsis);
            sendUpdateNeeded();
        }
    }

    final AxisLabelTruncationEnum getLabelTruncation() {
        return (AxisLabelTruncationEnum) _labelTruncation.getValue();
    }

    final void setLabelTruncation(AxisLabelTruncationEnum truncationEnum) {
        if (getLabelTruncation() != truncationEnum
                || _labelTruncation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelTruncation.setValue(truncationEnum);
            sendUpdateNeeded();
        }
    }

    final String getRolledUpLabelPrefix() {
        return (String) _rolledUpLabelPrefix.getValue();
    }

    final void setRolledUpLabelPrefix(String prefix) {
        if (getRolledUpLabelPrefix() != prefix
                || _rolledUpLabelPrefix.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _rolledUpLabelPrefix.setValue(prefix);
            sendUpdateNeeded();
        }
    }

    final String getRolledDownLabelPrefix() {
        return (String) _rolledDownLabelPrefix.getValue();
    }

    final void setRolledDownLabelPrefix(String prefix) {
        if (getRolledDownLabelPrefix() != prefix
                || _rolledDownLabelPrefix.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _rolledDownLabelPrefix.setValue(prefix);
            sendUpdateNeeded();
        }
    }

    final String getLabelFormat() {
        return (String) _labelFormat.getValue();
    }

    final void setLabelFormat(String format) {
        if (getLabelFormat() != format
                || _labelFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _labelFormat.setValue(format);
            sendUpdateNeeded();
        }
    }

    /**
     * Resets the label discrete  style based properties.
     *  
     * @param property attribute to reset
     */    
    final void resetProperty(DiscreteStylePropertyEnum property) {
        // The array order must follow the enumerator values from LABEL_FITTING to
        // LABEL_TRUNCATION, because each value minus LABEL_FITTING's value is used directly as an
        // index into this array.
        IAttribute[] attrs = new IAttribute[] { _labelFitting, _labelRotation,
                _maxLabelLength, _labelEllipsis, _labelFormat, _labelTruncation };
        // A null argument fails instanceof, so a null property ends here with an
        // IllegalArgumentException instead of a NullPointerException further down.
        if (!(property instanceof DiscreteStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // ALL expands to the whole LABEL_FITTING..LABEL_TRUNCATION range, and any other value
        // resets only its own attribute.
        int startProperty = property == DiscreteStylePropertyEnum.ALL ? DiscreteStylePropertyEnum.LABEL_FITTING
                .getValue()
                : property.getValue();
        int endProperty = property == DiscreteStylePropertyEnum.ALL ? DiscreteStylePropertyEnum.LABEL_TRUNCATION
                .getValue()
                : property.getValue();

        // This offset turns an enumerator value into a zero-based array index, so the first
        // enumerator in the range always maps to slot 0.
        int startIndex = DiscreteStylePropertyEnum.LABEL_FITTING.getValue();
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            // The source mode is read before resetValue runs, so an update is requested only when
            // at least one attribute in the range had been set by the user.
            needUpdate = (needUpdate || attrs[i - startIndex]
                    .getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - startIndex].resetValue();
        }
        if (needUpdate) {
            sendUpdateNeeded();
        }
    }

    /**
     * Resets the hierarchical style properties.
     * @param property property to reset.
     */
    final void resetProperty(HierarchicalStylePropertyEnum property) {
        // The array order must follow the enumerator values from ENABLED to
        // ROLLED_DOWN_LABEL_PREFIX, because each value minus ENABLED's value is used as the array
        // index.
        IAttribute[] attrs = new IAttribute[] { _hierarchicalStyleEnabled,
                _hierarchicalLayout, _rolledUpLabelPrefix,
                _rolledDownLabelPrefix };
        // A null argument fails instanceof, so a null property throws an IllegalArgumentException
        // here.
        if (!(property instanceof HierarchicalStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        int startProperty = property == HierarchicalStylePropertyEnum.ALL ? HierarchicalStylePropertyEnum.ENABLED
                .getValue()
                : property.getValue();
        int endProperty = property == HierarchicalStylePropertyEnum.ALL ? HierarchicalStylePropertyEnum.ROLLED_DOWN_LABEL_PREFIX
                .getValue()
                : property.getValue();

        int startIndex = HierarchicalStylePropertyEnum.ENABLED.getValue();
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            // The user-set check comes before the reset, so resetting attributes that still hold
            // their defaults sends no update.
            needUpdate = (needUpdate || attrs[i - startIndex]
                    .getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - startIndex].resetValue();
        }
        if (needUpdate) {
            sendUpdateNeeded();
        }
    }

    /**
     * The base class has no label levels, so callers must handle a null result unless a subclass
     * overrides this.
     */
    AxisLabelsLevel getAxisLabelsLevel(int level) {
        return null;
    }

    /**
     * By default no level exists, which matches the null returned by getAxisLabelsLevel.
     */
    boolean labelsLevelExists(int level) {
        return false;
    }

    
    
    
    /**
     * Generates the axis display objects.
     * 
     * @param context the context passed on to each update step.
     */
    protected final void updateDiscrete(Context context) {
        // The four steps always run in this order on each call, and generation comes last.
        updateAttributes(context);
        analyseAxis(context);
        translateAttributes(context);
        generateDiscrete(context);
    }

}
