/*
 * Lays out the labels and tick marks of a discrete axis, either as one flat row of bin labels or,
 * when the connected map is hierarchical and the style allows it, as one label row per depth.
 * updateDiscrete runs the steps in a fixed order. updateAttributes reads the discrete axis map and
 * fills per-level label strings and axle-scaled coordinates. analyseAxis measures each level's
 * labels and rotates, shrinks or filters them until neighbours stop overlapping.
 * translateAttributes follows, then generateDiscrete builds the elements;
 * translateMajorTickMarkAttributes and translateAxisLabelAttributes turn the result into tick mark
 * and label records. Most state lives in parallel Vectors indexed by label level, appended in
 * level order and read through the _currentLabelLevel cursor that nextLabelLevel advances and
 * nextLabelValue uses.
 */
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
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.awt.Color;
import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.AxisOrderEnum;

/**
 * Base class for discrete type axes.
 */
public abstract class DiscreteAxisBase extends AxisBase {

    protected static final double LABEL_DISCRETE_GAP_FACTOR = 1.0;

    protected static final double DISCRETE_LABEL_SIZE_FACTOR = 0.05;

    /**
     * testLabelOverlap also uses 0.003 of the reference axle length as the default axle width when
     * neither a tick mark width nor an axle width has been set.
     */
    protected static final double AXLE_WIDTH_LENGTH_FACTOR = 0.003;

    /**
     * The 0.25 matches the cap that testLabelOverlap puts on that default width: at most a quarter
     * of the label font size in workbox units.
     */
    protected static final double AXLE_WIDTH_LABEL_SIZE_FACTOR = 0.25;

    protected static final double LABEL_MAXIMUM_SIZE_FACTOR = 0.5;

    protected static final double MAJOR_TICK_MARK_LENGTH_FACTOR = 0.9;

    /**
     * The 0.5 ratio matches the default minor tick mark length that
     * translateMajorTickMarkAttributes sets, which is half the actual major tick mark length.
     */
    protected static final double MINOR_TICK_MARK_LENGTH_FACTOR = 0.5;

    protected static final double MINOR_TICK_MARK_WIDTH_FACTOR = 0.5;

    protected static final double MAJOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    protected static final double MINOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    /**
     * A quarter of the label size is also the default label clearance that
     * translateMajorTickMarkAttributes and translateAxisLabelAttributes write when no clearance
     * has been set.
     */
    protected static final double LABEL_CLEARANCE_FACTOR = 0.25;

    protected static final double UNIT_CLEARANCE_FACTOR = 0.25;

    protected static final double TEXT_CLEARANCE_FACTOR = 0.25;

    /**
     * generateDiscrete multiplies the length and widths of tick marks under filtered labels by the
     * same 0.7.
     */
    protected static final double MAJOR_TICK_MARK_REDUCTION_FACTOR = 0.7;

    // hierarchical fields
    private IDiscreteAxisMapBase _discreteAxisMap;
    /**
     * Set only when the map also supports hierarchy. It then answers the depth-wise queries for
     * values, bin indices, bin depths, rollup status and node indices. The discrete map above
     * serves both flat and hierarchical scales for bin counts, labels and coordinates.
     */
    private IHierarchicalAxisMapInfo _hierarchicalAxisMap;
    
    
    /**
     * True only when the connected map is hierarchical and hierarchicalStyleEnabled is true.
     * Throughout the class it decides between a single label level and one level per depth, and
     * whether per-level attribute objects are consulted.
     */
    protected boolean _hierarchicalScale;
    
    // base class fields
    
    private Vector _coords;

    /**
     * Holds a single ArrayFloat, filled only on hierarchical scales, with every bin edge of the
     * map scaled to axle units. The start and end indices stored per label point into it, so all
     * levels share the same edge positions.
     */
    private Vector _binRangeCoords;

    /**
     * Per level, an ArrayInt with the index of the bin edge where each label's range starts.
     */
    private Vector _binRangeStartIndices;

    /**
     * Per level, the matching edge index where each label's range ends, so label j of a level
     * covers edges start[j] to end[j] in _binRangeCoords.
     */
    private Vector _binRangeEndIndices;

    /**
     * Per level, an ArrayString of the final label text after formatting, prefixes and truncation.
     * It is kept in the same order as that level's coordinates in _coords, because
     * tandemSortLabels swaps both together.
     */
    private Vector _binLabels;

    /**
     * Per level, an Integer index into the angle table of modifyLabelLayout (0, 30, 45, 60 and 90
     * degrees). It starts at 0 and moves up by one on each rotation attempt.
     */
    protected Vector _labelAngleIndex;

    /**
     * Per level, a Double giving the lowest coordinate across the axle reached by any measured
     * label, relative to the cross position used in testLabelOverlap, which writes it at the end
     * of each pass.
     */
    protected Vector _labelMinDisplacement;

    /**
     * Per level, the highest such coordinate. Together with the minimum it gives the band a level
     * occupies, which the tick mark and label placement code stacks outward from the axle.
     */
    protected Vector _labelMaxDisplacement;

    /**
     * Per level, a Double label size. It starts at the axis or level label size and shrinks by a
     * factor of 0.8 per fitting step, never going below the minimum font size. In billboard
     * font-size mode it is in points and is multiplied by _pointToWorkbox wherever it is used as a
     * length.
     */
    protected Vector _labelActualSize;

    /**
     * Per level, an Integer count of labels. A flat scale has one entry equal to the number of
     * bins.
     */
    protected Vector _labelCount;

    /**
     * Per level, a boolean[] with one flag per label marking it as filtered out, or null for a
     * level with no labels. nextLabelValue skips flagged labels, so filtered labels drop out of
     * measuring and label records.
     */
    protected Vector _filterOutLabels;

    /**
     * Per level, a boolean[] recording whether each label's text contains formatting tags, as
     * found by hasFormattingTags.
     */
    protected Vector _formattedTextLabels;

    /**
     * Per level, a Boolean that becomes true once the fitting has switched to dropping overlapping
     * labels instead of resizing or rotating them.
     */
    protected Vector _filtering;

    /**
     * Per level, a Boolean that says whether the label size may still shrink. It becomes false
     * once a shrink reaches the minimum font size.
     */
    protected Vector _sizeReduction;

    /**
     * Per level, a Boolean that is true when any label measured on that level is formatted text.
     * It is copied into every label record of the level.
     */
    protected Vector _labelFormattedText;

    /**
     * First label level processed; analyseAxis sets it to 0.
     */
    protected int _startLabelLevel;

    /**
     * Last and deepest label level, equal to the number of label rows minus one.
     */
    protected int _endLabelLevel;

    /**
     * Level cursor shared by the layout methods. nextLabelLevel advances it, and several loops
     * below reuse it as their loop variable, so after such a call it holds the loop's end value
     * rather than the level being analysed.
     */
    protected int _currentLabelLevel;

    /**
     * Per level, an ArrayPointFloat3[] with the measured text outline of each label, used for
     * label extents and for removing hidden labels. A level with labels gets an entry only when
     * one of those features is on; a level without labels gets null.
     */
    protected Vector _labelBackground;

    
    // hierarchical style fields

    protected AttributeBoolean _hierarchicalStyleEnabled;

    /**
     * CLASSIC, FENCE or TABULAR. The two non-classic layouts draw tick marks at bin range edges
     * and stack the levels as bands across the axle.
     */
    protected AttributeEnum _hierarchicalLayout;

    // discrete style based fields.

    protected AttributeNumber _maxLabelLength;

    /**
     * Text appended by addEllipsisToString when a label is shortened to the maximum label length.
     */
    protected AttributeString _labelEllipsis;

    /**
     * Prefix put in front of hierarchical labels whose start bin is flagged in the rollup mask and
     * sits at the label's own depth.
     */
    protected AttributeString _rolledUpLabelPrefix;

    /**
     * Prefix for the other hierarchical labels. It has no default and is only added once it has
     * been set.
     */
    protected AttributeString _rolledDownLabelPrefix;

    /**
     * Pattern applied to each label by formatLabel, in which %v stands for the label text.
     */
    protected AttributeString _labelFormat;

    /**
     * Creates a new DiscreteAxisBase object.
     */
    protected DiscreteAxisBase() {
        // Delegates with the class name so that both constructors run the same attribute setup.
        this("DiscreteAxisBase");
    }
    
    /**
     * Creates a new DiscreteAxisBase object.
     */
    protected DiscreteAxisBase(String className) {
        super(className);
        
        // Records that this axis works in discrete coordinates.
        _coordinate = AxisCoordinateEnum.DISCRETE;

        // Each attribute is added to the axis attribute list so it can be set, reset and inherited
        // like the base class attributes.
        AttributeList axisAttrs = getAttributeList();

        // Hierarchical drawing is on by default, but it only takes effect when the connected map
        // supports hierarchy.
        _hierarchicalStyleEnabled = new AttributeBoolean("hierarchicalStyleEnabled", new Boolean(true), AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_hierarchicalStyleEnabled);

        // set default hierarchical style values for the attrs.
        _hierarchicalLayout = new AttributeEnum("hierarchicalLayout", AxisHierarchicalLayoutEnum.CLASSIC, AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_hierarchicalLayout);

        // No default fitting is given. While this attribute stays unset, isValidToIterate picks a
        // fixed or fitted fitting for each level.
        _labelFitting = new AttributeEnum("labelFitting", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFitting);
        
        // By default labels turn counter-clockwise when modifyLabelLayout tilts them.
        _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE, AttributeBehaviorModeEnum.NONE, false);

        axisAttrs.addAttribute(_labelRotation);
        _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelEllipsis);
        
        // Rolled-up labels get a plus sign in front by default.
        _rolledUpLabelPrefix = new AttributeString("rolledUpLabelPrefix", "+", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_rolledUpLabelPrefix);
        // Created without a default, so its source mode stays unset and updateAttributes adds no
        // rolled-down prefix until a value is set.
        _rolledDownLabelPrefix = new AttributeString("rolledDownLabelPrefix", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_rolledDownLabelPrefix);
        // No default maximum length. Truncation in updateAttributes is skipped while this is
        // unset, and getMaxLabelLength reports 0.
        _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_maxLabelLength);
        
        // The default truncation mode is passed to addEllipsisToString together with the maximum
        // length and the ellipsis.
        _labelTruncation = new AttributeEnum("labelTruncation", AxisLabelTruncationEnum.MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH, AttributeBehaviorModeEnum.NONE, false);

        axisAttrs.addAttribute(_labelTruncation);
        // Registered under the name discreteLabelFormat. Its default %v leaves each label text
        // unchanged.
        _labelFormat = new AttributeString("discreteLabelFormat", "%v", AttributeBehaviorModeEnum.NONE, false);
        axisAttrs.addAttribute(_labelFormat);

        
        // The per-level Vectors are created once here and are emptied and refilled on each update,
        // so references to them stay valid. _coords holds one ArrayFloat of axle-scaled tick
        // positions per level. On hierarchical scales it also holds one extra entry after the last
        // level, with the midpoint of every finest bin.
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
    }

    
    
    // getter and setters common to all discrete axes
    final boolean getHierarchicalStyleEnabled() {
        // Unboxes the attribute value, which starts as true from the constructor.
        return _hierarchicalStyleEnabled.getValue().booleanValue();
    }

    final void setHierarchicalStyleEnabled(boolean flag) {
        // The value is stored and an update requested when the value differs, and also while the
        // attribute is not yet user-set. A call that repeats the current default therefore still
        // goes through setValue. The setters below follow the same rule.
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
        // An unset maximum length has a null value, which is reported as 0.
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
        // The array must follow the enum order from LABEL_FITTING to LABEL_TRUNCATION, because
        // each value minus LABEL_FITTING's value indexes it. With LABEL_FITTING at v,
        // LABEL_ROTATION has to be v+1 to reach _labelRotation, and so on up to index 5.
        IAttribute[] attrs = new IAttribute[] { _labelFitting, _labelRotation,
                _maxLabelLength, _labelEllipsis, _labelFormat, _labelTruncation };
        if (!(property instanceof DiscreteStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // ALL covers the whole range from LABEL_FITTING to LABEL_TRUNCATION; any other value is a
        // range of one.
        int startProperty = property == DiscreteStylePropertyEnum.ALL ? DiscreteStylePropertyEnum.LABEL_FITTING
                .getValue()
                : property.getValue();
        int endProperty = property == DiscreteStylePropertyEnum.ALL ? DiscreteStylePropertyEnum.LABEL_TRUNCATION
                .getValue()
                : property.getValue();

        int startIndex = DiscreteStylePropertyEnum.LABEL_FITTING.getValue();
        boolean needUpdate = false;
        // Every attribute in the range is reset whatever its mode, but an update is sent only if
        // at least one of them had been set by the user.
        for (int i = startProperty; i <= endProperty; i++) {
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
        // Indexed by value minus ENABLED's value, so the enum must list enabled, layout, rolled-up
        // prefix and rolled-down prefix consecutively in this order.
        IAttribute[] attrs = new IAttribute[] { _hierarchicalStyleEnabled,
                _hierarchicalLayout, _rolledUpLabelPrefix,
                _rolledDownLabelPrefix };
        if (!(property instanceof HierarchicalStylePropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // ALL resets all four, from ENABLED through ROLLED_DOWN_LABEL_PREFIX.
        int startProperty = property == HierarchicalStylePropertyEnum.ALL ? HierarchicalStylePropertyEnum.ENABLED
                .getValue()
                : property.getValue();
        int endProperty = property == HierarchicalStylePropertyEnum.ALL ? HierarchicalStylePropertyEnum.ROLLED_DOWN_LABEL_PREFIX
                .getValue()
                : property.getValue();

        int startIndex = HierarchicalStylePropertyEnum.ENABLED.getValue();
        boolean needUpdate = false;
        for (int i = startProperty; i <= endProperty; i++) {
            needUpdate = (needUpdate || attrs[i - startIndex]
                    .getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - startIndex].resetValue();
        }
        if (needUpdate) {
            sendUpdateNeeded();
        }
    }

    AxisLabelsLevel getAxisLabelsLevel(int level) {
        // Returns null in this class. Per-level attribute objects are then absent, and every
        // level-specific branch below falls back to the axis-wide attributes unless a subclass
        // overrides this.
        return null;
    }

    boolean labelsLevelExists(int level) {
        // Returns false in this class, which makes the loops that test labelsLevelExists skip
        // every level unless a subclass overrides it.
        return false;
    }

    
    
    
    /**
     * Generates the axis display objects.
     * 
     * @param context the context passed on to each update step.
     */
    protected final void updateDiscrete(Context context) {
        // Each step reads what the one before it built. analyseAxis needs the labels, counts and
        // coordinates from updateAttributes, and generateDiscrete needs the per-level sizes and
        // records made after it. Running them out of order would read stale or empty per-level
        // Vectors.
        updateAttributes(context);
        analyseAxis(context);
        translateAttributes(context);
        generateDiscrete(context);
    }

 //Prefix to be added to labels for rolled down bins, only used if _hierarchicalStyleEnabled is true

	/**
	* Update the attributes. This method performs the following tasks:
	*	Gets the AxisMap from its data connection, and saves it. From this it 
	*		obtains the axis title and unit.
	*	Constructs the internal array of labels and a corresponding array to hold  
	*		a count of the number of labels at each hierarchical level.
	*	Computes and records the coordinates of the ticks, the tick marks and the base.
	*	Sets the colors corresponding to the ticks, the tick marks, the base and each  
	*		of the labels to initial values based on their corresponding line and text colors.
	*/
	protected final void updateAttributes(Context cx)
	{
		// The workbox limits and dimensions feed updateAxleAttributes, which sets the _axleLength
		// used for scaling, and updateUnitTextAndTickLineAttributes at the end.
		double workboxLimits[] = getWorkboxLimits();
		double workboxDimensions[] = getWorkboxDimensions();
		AxisMapSourceProxy axmprox = _getAxisMapSource();

		int numBins, depth, i, j, k;
		
		// getAxisMap
		if(!axmprox.isConnected())
		{
			// Error 131 means no data source is connected, so there is no axis map to read.
			throwAxisException(131);
		}
		IAxisMap axmap = (IAxisMap)(axmprox.getSource().getAxisMap());
		if(axmap == null)
		{
			throwAxisException(130);
		}
		// Error 130 covers both a missing map and a map that is not discrete.
		if(!(axmap instanceof IDiscreteAxisMapBase))
		{
			throwAxisException(130);
		}
		_discreteAxisMap  = (IDiscreteAxisMapBase)axmap;	
		// Hierarchy needs both a hierarchical map and the style flag. Otherwise the axis uses one
		// flat label level even if the map has depth.
		if(axmap instanceof IHierarchicalAxisMapInfo)
		{
			_hierarchicalAxisMap = (IHierarchicalAxisMapInfo)axmap;
			_hierarchicalScale = _hierarchicalStyleEnabled.getValue();
		}
		else
		{
			_hierarchicalScale = false;
		}
	
		// Title and unit are taken from the map before the labels are built.
		updateTitleAndUnit(axmap);
	
	//  set _labelCount, _binLabels and _filterOutLabels
		numBins = _discreteAxisMap.getNumBins();
	    // All three per-level Vectors are cleared because each update rebuilds them from the
	    // current map; leftover entries would shift the level indexes.
	    _filterOutLabels.removeAllElements(); //for label filtering
	    _binLabels.removeAllElements();
	    _labelCount.removeAllElements();
		if(!_hierarchicalScale)
		{		
			// A flat scale has a single level whose count is the number of bins.
			_labelCount.addElement(new Integer(numBins));
		
			ArrayString theLabels = _discreteAxisMap.getBinLabels();
			// For binned maps, range labels replace the bin labels when those are missing or their
			// count differs from the bins, for example 4 bins with only 3 bin labels.
			if((axmap instanceof IBinnedAxisMapInfo) && numBins!= 0)
			{
				if(theLabels == null || theLabels.getNumValues() != numBins)
				{
					theLabels = ((IBinnedAxisMapInfo)axmap).getBinRangeLabels();
				}
			}
			// Label strings are used only when their count matches the bins. With zero bins this
			// branch runs as well and leaves an empty level.
			if(numBins == 0 || (theLabels != null && theLabels.getNumValues() == numBins))
			{												//labels are ArrayString
				if(theLabels != null)
				{
					_binLabels.addElement(new ArrayString(new Dimensions(numBins)));
					for(i=0; i<theLabels.getNumValues(); i++)
					{
						String label = formatLabel(theLabels.getValue(i));
						// Truncation applies only when a maximum length is set. Formatting runs
						// first, so any text the format adds counts toward the length limit.
						if(_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
							((ArrayString)_binLabels.elementAt(0)).setValue(i, addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue()));
						else
							((ArrayString)_binLabels.elementAt(0)).setValue(i, label);
					}
				}
				else
				{
					// Zero bins and no labels: an empty ArrayString keeps level 0 present.
					_binLabels.addElement(new ArrayString(new Dimensions(0)));
				}
			}
			else
			{
												//no usable label strings, so format the values
				Array theValues = _discreteAxisMap.getValues();
				// With no usable strings, each bin value is turned into text by ArrayFormatter and
				// then formatted and truncated like string labels. The level takes the dimensions
				// of the value array rather than numBins.
				_binLabels.addElement(new ArrayString(theValues.getDimensions()));
				ArrayFormatter af = new ArrayFormatter(theValues);
				for(i=0; i<theValues.getNumValues(); i++)
				{
					String label = af.getString(i);
					label = formatLabel(label);
                    if (_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
                        ((ArrayString)_binLabels.elementAt(0)).setValue(i, addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue()));
					else
						((ArrayString)_binLabels.elementAt(0)).setValue(i, label);
				}
			}
			// A new boolean array starts all false, so no label is filtered at first. An empty
			// level gets null, which nextLabelValue never reads because the count is 0.
			if(numBins != 0)
				_filterOutLabels.addElement(new boolean[numBins]);
			else
				_filterOutLabels.addElement(null);
		}
		else						//handle hierarchical scale
		{
			// Depths run from 0 to maxDepth inclusive, giving maxDepth+1 levels; for example, a
			// maxDepth of 2 gives levels 0, 1 and 2.
			depth = _hierarchicalAxisMap.getMaxDepth();
			for(i = 0; i<=depth; i++)
			{
				Array theValues = _hierarchicalAxisMap.getValuesAtDepth(i);
				ArrayFormatter af = new ArrayFormatter(theValues);
				// Each level's count is the number of values at that depth. The labels are stored
				// raw here; formatting, prefixes and truncation are applied in the coordinate pass
				// below.
				numBins = theValues.getNumValues();
				_labelCount.addElement(new Integer(numBins));
		
				_binLabels.addElement(new ArrayString(theValues.getDimensions()));
				for(j=0; j < theValues.getNumValues(); j++)
				{ 
					String label = af.getString(j);
					((ArrayString)_binLabels.elementAt(i)).setValue(j,label);
				}
				if(numBins != 0)
					_filterOutLabels.addElement(new boolean[numBins]);
				else
					_filterOutLabels.addElement(null);
			}
		}

		// This must run before scaling, because it sets the _axleLength that scale and translate
		// use.
		updateAxleAttributes(cx, workboxLimits, workboxDimensions);

		double scale, translate;
		ArrayFloat theCoords = _discreteAxisMap.getCoordinateExtents();
		_coords.removeAllElements();

		// Maps the map's coordinate extents onto an axle centred on zero. With extents 0 to 10 and
		// an axle length of 2, scale is 0.2 and translate is -1, so 0 maps to -1, 5 to 0 and 10 to
		// 1.
		scale = _axleLength/(theCoords.getValue(1) - theCoords.getValue(0));
		translate = -theCoords.getValue(0)* scale - 0.5 * _axleLength;

		if(!_hierarchicalScale)
		{
			// Flat ticks: one coordinate per bin, scaled the same way as the extents.
			ArrayFloat tickCoords = _discreteAxisMap.getCoordinates();
			_coords.addElement(new ArrayFloat(new Dimensions(((Integer)_labelCount.elementAt(0)).intValue())));

			//scale tick coordinates and save the values
			for(i=0; i< ((Integer)_labelCount.elementAt(0)).intValue(); i++)
			{
				((ArrayFloat)_coords.elementAt(0)).setValue(i,  (float)(scale*tickCoords.getValue(i) + translate));
			}
		}
		else						//handle hierarchical scale
		{
			int tempEnd;
            depth = _hierarchicalAxisMap.getMaxDepth();

			// Bin edges: numCoords values bound numCoords-1 finest bins.
			ArrayFloat binEnds = _discreteAxisMap.getBinRangeCoordinates();
			int numCoords = binEnds.getNumValues();
		
			// Holds a depth value per bin, compared with the level depth to find where a label's
			// range stops. The rollup mask flags bins for the prefix choice.
			ArrayInt binListShallowest = _hierarchicalAxisMap.getBinDepths();
			NullMask rollupNull = _hierarchicalAxisMap.getBinRollupStatus();

			_binRangeCoords.removeAllElements();
			_binRangeStartIndices.removeAllElements();
			_binRangeEndIndices.removeAllElements();
		
			// For each depth, the map lists the bins where labels start. Each label spans from its
			// start bin up to the next label's start at that depth or the first shallower bin,
			// whichever comes first.
			for(i = 0; i<=depth; i++)
			{
				ArrayInt tempBins = _hierarchicalAxisMap.getBinIndicesAtDepth(i);

				int numBins1 = tempBins.getNumValues();
				ArrayFloat tickCoords = new ArrayFloat(new Dimensions(numBins1));
				ArrayFloat tempBinEnds = new ArrayFloat(new Dimensions(numBins1+1));
				_binRangeStartIndices.addElement(new ArrayInt(new Dimensions(numBins1)));
				_binRangeEndIndices.addElement(new ArrayInt(new Dimensions(numBins1)));

				for(j = 0; j<numBins1; j++)
				{ 
					//find right end of range
					if(j==numBins1-1)
						tempEnd = numCoords-1; //last bin right edge is last coordinates
					else
						tempEnd = tempBins.getValue(j+1);

					// Scans forward while bins stay at depth i or deeper, and stops at the first
					// shallower bin or at tempEnd; k is the end edge. Example at depth 1 with
					// starts 0 and 3, bin depths 0,1,1,0,1 and 6 edges: the first label ends at
					// edge 3 and the second at edge 5.
					for(k=tempBins.getValue(j)+1; k <tempEnd && i<=binListShallowest.getValue(k); k++);

					//add tick coordinate and bin range end to arrays
					tickCoords.setValue(j, (float)(0.5*(binEnds.getValue(tempBins.getValue(j)) + binEnds.getValue(k))));
					((ArrayInt)_binRangeStartIndices.elementAt(i)).setValue(j, tempBins.getValue(j));
					((ArrayInt)_binRangeEndIndices.elementAt(i)).setValue(j, k);

					//format label, prepend rolled up/down prefix according to rollupNull and binListShallowest, append ellipsis
					String label =((ArrayString) _binLabels.elementAt(i)).getValue(j);
					// Formatting happens before the prefix, so the format pattern wraps only the
					// raw depth value text.
					label = formatLabel(label);
					((ArrayString) _binLabels.elementAt(i)).setValue(j, label);
					// The rolled-up prefix goes on when the start bin is flagged in the rollup
					// mask and its depth equals this level. Otherwise the rolled-down prefix, if
					// set, goes on labels whose start bin is flagged or sits at another depth.
					// Labels meeting neither condition get no prefix.
					if(rollupNull.getNull(tempBins.getValue(j)) && binListShallowest.getValue(tempBins.getValue(j)) == i)
					{
						String tempLabel =((ArrayString) _binLabels.elementAt(i)).getValue(j);
						((ArrayString) _binLabels.elementAt(i)).setValue(j, _rolledUpLabelPrefix.getValue()+tempLabel);
					}
					else if((_rolledDownLabelPrefix.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
							  (rollupNull.getNull(tempBins.getValue(j)) || 
							  (binListShallowest.getValue(tempBins.getValue(j)) !=i)))
					{
						String tempLabel =((ArrayString) _binLabels.elementAt(i)).getValue(j);
						((ArrayString) _binLabels.elementAt(i)).setValue(j, _rolledDownLabelPrefix.getValue()+tempLabel);
					}
				
                   // Truncation comes after the prefix, so the prefix counts toward the maximum
                   // length.
                   if(_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
                   {
                       label =((ArrayString) _binLabels.elementAt(i)).getValue(j);
                       label = addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue());
                       ((ArrayString) _binLabels.elementAt(i)).setValue(j, label);
                   }
				}
				// One scaled tick coordinate per label at this depth, midway between its range
				// edges.
				_coords.addElement(new ArrayFloat(new Dimensions(numBins1)));

				//scale tick coordinates and save the values
				for(j=0; j< numBins1; j++)
				{
					((ArrayFloat)_coords.elementAt(i)).setValue(j,  (float)(scale*tickCoords.getValue(j) + translate));
				}
			}

			// The extra level at index depth+1 holds the midpoint of every finest bin; CLASSIC
			// tick marks are built from it. With 6 edges it has 5 entries.
			_coords.addElement(new ArrayFloat(new Dimensions(numCoords-1)));
			// Bin edges scaled to axle units, shared by all levels through their start and end
			// indices.
			_binRangeCoords.addElement(new ArrayFloat(new Dimensions(numCoords)));
			//tick coords midway between bin ends, one fewer than the size of binEnds
			for(i=0; i< numCoords-1; i++)
			{
				((ArrayFloat)_coords.elementAt(depth+1)).setValue(i,  (float)(scale*(0.5*(binEnds.getValue(i) + binEnds.getValue(i+1))) + translate));
			}
			//scale and translate the bin range coordinates
			for(i=0; i< numCoords; i++)
			{
				((ArrayFloat)_binRangeCoords.elementAt(0)).setValue(i,  (float)(scale*binEnds.getValue(i) + translate));
			}
		}

		//sort labels and coordinates at each depth
		for(i=0;i < _binLabels.size(); i++)
			tandemSortLabels( i, 0, ((ArrayString)_binLabels.elementAt(i)).getNumValues()-1);


    //determine AxleStart and axleEnd
		_axleStart = scale*theCoords.getValue(0) + translate;
		// Because translate subtracts scale times the first extent, the axle starts at minus half
		// the axle length and ends at plus half; with an axle length of 2 that is -1 and 1.
		_axleEnd = scale*theCoords.getValue(1) + translate;

		// Error 159 is raised when the start and end coincide within the comparison precision, for
		// instance for a zero axle length.
		if(ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
			throwAxisException(159, Double.toString(_axleStart), Double.toString(_axleEnd));

		// WORKBOX becomes the default while the attribute stays marked unset, so a later user
		// value is still recognised as the user's own.
		if(_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_colorMapValue.setValue(AxisColorMapValueEnum.WORKBOX, AttributeSourceModeEnum.UNSET);
		// Discrete axes feed the color map double values. Error 192 is raised when the map cannot
		// accept them.
		_colorMapInputDataType = double.class;
		if(!checkColorMapInputDataTypeSupport(double.class))
			throwAxisException(192, _colorMap.getName());		
		checkColorMapOutputDataType();

		constructAxleAndLabelFonts(cx);

		// The default minimum font size is 1 point in billboard font-size mode and otherwise 5e-14
		// times the axle length. A user value below that bound raises error 190.
		if(_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
				_minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
			else
				_minimumFontSize.setValue( new Double(0.00000000000005 * _axleLength), AttributeSourceModeEnum.UNSET);
		}
		else //user specified minimumFontSize
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_minimumFontSize.getValue().doubleValue() < 1.0)
				{
					throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
				}
			}
			else if(_minimumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
			{
				throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
			}
		}
		// A user maximum must pass the same lower bound (error 209). The minimum is then lowered
		// to the maximum if it is larger: with a minimum of 10 and a maximum of 4, both end up as
		// 4, because the second line compares the already lowered minimum.
		if(_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_maximumFontSize.getValue().doubleValue() < 1.0)
				{
					throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
				}
			}
			else if(_maximumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
			{
				throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
			}
			_minimumFontSize.setValue(new Double(Math.min(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _minimumFontSize.getLocalSourceMode());
			_maximumFontSize.setValue(new Double(Math.max(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _maximumFontSize.getLocalSourceMode());
		}


		// updateLabelSize sets the axis label size that the checks below read.
		updateLabelSize();

		double tempSize;
		// tempSize is the label size as a workbox length, converted from points with
		// _pointToWorkbox in billboard font-size mode. Error 31 is raised when the size in points
		// exceeds half the axle length expressed in points while being no more than 1.
		if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
		{
			if((_labelSize.getValue().doubleValue() > 0.5*_axleLength/_pointToWorkbox) && (_labelSize.getValue().doubleValue() <= 1.0)) 
					throwAxisException(31, Double.toString(_axleLength));
			tempSize = _labelSize.getValue().doubleValue()*_pointToWorkbox;
		}
		else
			tempSize = _labelSize.getValue().doubleValue();

		// User-set level sizes face the same bounds: below 1 point, or below 5e-14 times the axle
		// length, gives error 14. Only levels for which labelsLevelExists is true and a level
		// object is returned are checked.
		if(_hierarchicalScale)
		{
			for(i=0; i< _binLabels.size(); i++)
			{
				if(labelsLevelExists(i))
				{
					AxisLabelsLevel labelsLevel = getAxisLabelsLevel(i);
					if(labelsLevel != null) 
					{
						AttributeNumber labSize = labelsLevel._getLabelSize();
						if(labSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
						{
							if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
							{
								if(labSize.getValue().doubleValue() < 1.0)
									throwAxisException(14, Double.toString(labSize.getValue().doubleValue()));
								if((labSize.getValue().doubleValue() > 0.5*_axleLength/_pointToWorkbox) && (labSize.getValue().doubleValue() <= 1.0)) 
										throwAxisException(31, Double.toString(_axleLength));
							}
							else if(labSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
								throwAxisException(14, Double.toString(labSize.getValue().doubleValue()));
						}
					}
				}
			}
		}

		// Tick mark and label defaults are derived from the workbox label size.
		updateTickMarkAndLabelAttributes(tempSize);

		// The filtering flag is worked out again on each update from the levels and the axis. It
		// then drives background capture and the removal of hidden labels.
		_removeBehindAndObscuredLabels = false;		//reset label filtering flag
		if (_hierarchicalScale)						//set labels elements unique to each level
		{
			
			// Each level inherits every axis-wide label attribute it has not set itself. The
			// copies keep UNSET mode, so they remain defaults that follow the axis on the next
			// update.
			for(i=0; i< _binLabels.size(); i++)
			{
				AxisLabelsLevel labelsLevel = getAxisLabelsLevel(i);
				if(labelsLevel != null)
				{
					AttributeEnum labJust = labelsLevel._getLabelJustification();
					if(labJust.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labJust.setValue(_labelJustification.getValue(), AttributeSourceModeEnum.UNSET);
	
					AttributeNumber labSize = labelsLevel._getLabelSize();
					if(labSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labSize.setValue(new Double(_labelSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeNumber labTextAng = labelsLevel._getLabelTextAngle();
					if(labTextAng.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextAng.setValue(new Double(_labelTextAngle.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeEnum labRestrictBBTextAngle = labelsLevel._getRestrictLabelBillboardTextAngle();
					if(labRestrictBBTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labRestrictBBTextAngle.setValue(_restrictLabelBillboardTextAngle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextHoriAlign = labelsLevel._getLabelTextHorizontalAlignment();
					if(labTextHoriAlign.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextHoriAlign.setValue(_labelTextHorizontalAlignment.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextVertAlign = labelsLevel._getLabelTextVerticalAlignment();
					if(labTextVertAlign.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextVertAlign.setValue(_labelTextVerticalAlignment.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextJust = labelsLevel._getLabelTextJustification();
					if(labTextJust.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextJust.setValue(_labelTextJustification.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeColor labTextColor = labelsLevel._getLabelTextColor();
					if(labTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextColor.setValue(_labelTextColor.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labColorStyle = labelsLevel._getLabelColorStyle();
					if(labColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labColorStyle.setValue(_labelColorStyle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeNumber labClearance = labelsLevel._getLabelClearance();
					if(labClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET  &&  (_labelClearance.getValue() != null))
						labClearance.setValue(new Double(_labelClearance.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeString labFontFamily = labelsLevel._getLabelFontFamily();
					if(labFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontFamily.setValue(_labelFontFamily.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFontStyle = labelsLevel._getLabelFontStyle();
					if(labFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontStyle.setValue(_labelFontStyle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFontWeight = labelsLevel._getLabelFontWeight();
					if(labFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontWeight.setValue(_labelFontWeight.getValue(), AttributeSourceModeEnum.UNSET);

					//exclude level 0 labels when deeper levels exist
					AttributeEnum labElement = labelsLevel._getLabelElement();
					// With a single level the axis element is copied instead. A level element that
					// the user has set is left untouched.
					if(labElement.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						if(i ==0 && _binLabels.size() > 1)
							labElement.setValue(AxisElementStatusEnum.EXCLUDE, AttributeSourceModeEnum.UNSET);
						else
							labElement.setValue(_labelElement.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labEnds = labelsLevel._getLabelEnds();
					if(labEnds.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labEnds.setValue(_labelEnds.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFiltering = labelsLevel._getLabelFiltering();
					if(labFiltering.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFiltering.setValue(_labelFiltering.getValue(), AttributeSourceModeEnum.UNSET);
					// Filtering on any one level turns the flag on for the whole axis.
					if(!_removeBehindAndObscuredLabels && (labFiltering.getValue() != LabelFilteringEnum.NONE))
						_removeBehindAndObscuredLabels = true;
				}
			}
		}

		if(!_removeBehindAndObscuredLabels && (_labelFiltering.getValue() != LabelFilteringEnum.NONE))
			_removeBehindAndObscuredLabels = true;

		// Unit text and tick lines are placed last, once the label attributes are final.
		updateUnitTextAndTickLineAttributes(workboxLimits);
	}


// analysis methods






   /**
    * Sorts the discrete labels within an axis into ascending order of their coordinates (quicksort).
    * It is a tandem sort: whenever two coordinates are swapped, the matching label strings are swapped too,
    * so each label stays paired with its coordinate.
    * @param floatArrayIndex index to coordinates within axis category
    * @param i first index
    * @param j second index
   */
   protected final void tandemSortLabels(int floatArrayIndex, int i, int j)
   {
      // Ranges of zero or one element are already sorted. The middle element is moved to i as the
      // pivot, the loop gathers smaller coordinates just after it, and k ends at the pivot's final
      // place. Example [3,1,2]: pivot 1 goes first, nothing is smaller, then [3,2] sorts to [2,3],
      // giving [1,2,3].
      if (i >= j)
         return;
      swapLabels(floatArrayIndex, i, (i + j) / 2);
      int k = i;
      // Equal coordinates stay to the right of the pivot. Ties are kept, but their relative order
      // is not preserved.
      for (int l = i + 1; l <= j; l++)
         if (((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(l) < ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(i))
         {
            k++;
            swapLabels(floatArrayIndex, k, l);
         }

      swapLabels(floatArrayIndex, i, k);
      tandemSortLabels(floatArrayIndex, i, k - 1);
      tandemSortLabels(floatArrayIndex, k + 1, j);
   }




   /**
    * Swaps two coordinates together with their labels.
    * @param floatArrayIndex index to coordinates within axis category
    * @param i first index
    * @param j second index
    */
   protected final void swapLabels(int floatArrayIndex, int i, int j)
   {
      // Swapping an index with itself is skipped. Coordinates and label strings of the same level
      // move together, keeping _coords and _binLabels paired entry by entry.
      if (i == j)
         return;
      float f = ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(i);
      ((ArrayFloat)_coords.elementAt(floatArrayIndex)).setValue(i, ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(j));
      ((ArrayFloat)_coords.elementAt(floatArrayIndex)).setValue(j, f);
      String s = ((ArrayString)_binLabels.elementAt(floatArrayIndex)).getValue(i);
      ((ArrayString)_binLabels.elementAt(floatArrayIndex)).setValue(i, ((ArrayString)_binLabels.elementAt(floatArrayIndex)).getValue(j));
      ((ArrayString)_binLabels.elementAt(floatArrayIndex)).setValue(j, s);
   }









   /**
    * Resets the per-level label state and lays out each label level, modifying the layout while labels overlap.
    */
   protected final void analyseAxis(Context context)
   {
      // Starting the cursor one below the first level makes the first nextLabelLevel call land on
      // level 0. The loop then visits every level up to _endLabelLevel.
      _startLabelLevel = 0;
      _currentLabelLevel = _startLabelLevel - 1;
      // One level per label row built by updateAttributes; the extra midpoint entry of _coords is
      // not a label level.
      _endLabelLevel = _binLabels.size() - 1;
      // Every per-level Vector filled by isValidToIterate is emptied, so that entry n once again
      // belongs to level n.
      _formattedTextLabels.removeAllElements();
      _labelAngleIndex.removeAllElements();
      _sizeReduction.removeAllElements();
      _labelFormattedText.removeAllElements();
      _filtering.removeAllElements();
      _labelMinDisplacement.removeAllElements();
      _labelMaxDisplacement.removeAllElements();
      _labelActualSize.removeAllElements();
      _labelBackground.removeAllElements();

      // check data and resolve for layout
      while (nextLabelLevel())
         if (isValidToIterate())
         {
            // isValidToIterate runs once for each level before anything else, appending that
            // level's defaults. The catch-all branch relies on those entries too.
            boolean isOverlapping;
            boolean removedOverlappingLabel = true;

            // The first test runs at the reference cross and plane. With filtering on, it may mark
            // labels as filtered as it goes.
            isOverlapping = testLabelOverlap(context, false);
            while (isOverlapping)
            {
               // modifyLabelLayout rotates, shrinks or switches on filtering, and returns false
               // when nothing is left to try. One last test at plane level then records
               // displacements and backgrounds for the layout as it stands.
               removedOverlappingLabel = modifyLabelLayout();
               if (!removedOverlappingLabel)
               {
                  testLabelOverlap(context, true);
                  break;
               }
               isOverlapping = testLabelOverlap(context, false);
            }

            // After the overlap is resolved, a plane-level pass is needed only when label
            // backgrounds are used, for filtering or extents; the last reference-level test
            // already stored the displacements. Checking removedOverlappingLabel avoids repeating
            // the plane-level pass that ran just before the break. Levels that cannot iterate get
            // a single plane-level pass with no layout changes.
            if (removedOverlappingLabel && (_removeBehindAndObscuredLabels || _labelExtents))
               testLabelOverlap(context, true);
         }
         else  // the catch all solution
            testLabelOverlap(context, true);
   }




   /**
    * Gives the size of the last label level in workbox units; the default axle width is worked
    * out from it.
    */
   protected final double axleWidthLabelSize()
   {
      // Reads the last level, so analyseAxis must have run first. Example: 12 points with
      // _pointToWorkbox 0.01 gives 0.12 in billboard font-size mode; in other modes the stored
      // size is returned unchanged.
      double labelSizeData = _textMode.getValue() == TextModeEnum.BILLBOARD
         && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE ? 
         (((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox) : ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
      return labelSizeData;
   }
    
    //---------------------------------------------------------------------
    protected final void translateMajorTickMarkAttributes () {
        MajorTickMarkData[] majorTMData = null;
        double labelSize;
        // The deepest level's size, as a workbox length, sets the major tick mark defaults.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            labelSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox;
        else
            labelSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
            
        updateMajorTickMarkDefaults(labelSize);

        IDataMap colorMap = _getColorMap();
        
        //Tick mark data is only built when tick marks, tick lines or a color scale are drawn
        if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null)) {

            // Positions come from the tick data built below, so the base layout is marked as user
            // defined.
            _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);

            if (_hierarchicalScale) {
                int size = 0;
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
                    //If using Classic layout for the hierarchical axis, there just need to be
                    //enough tick marks to support the last level of the scale.
                    size = ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getNumValues();
                } else {
                    // Example for two levels with 2 and 5 labels over 6 bin edges: FENCE needs
                    // 2*7+6 = 20 slots and TABULAR 3*7+6 = 27, the third per label being its bar
                    // along the axle.
                    if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.FENCE) {
                        //Count the tick marks: one is drawn where every label starts and one
                        //where it stops
                        for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                             _currentLabelLevel--) {
                            size += 2 * ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                        }
                        //Add one hidden tick mark for every bin boundary
                        size += ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    } else {
                        //For Tabular
                        for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                             _currentLabelLevel--) {
                            size += 3 * ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                        }
                        size += ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    }
                }
                // The array is sized for the largest number of tick marks that can be made. Fewer
                // may be written, and _majorTickMarkDataCount records how many.
                _majorTickMarkData = new MajorTickMarkData[size];
            } else {
                // Flat scale: at most one tick per label of the single level.
                _majorTickMarkData = new MajorTickMarkData[((Integer)_labelCount.elementAt(_endLabelLevel)).intValue()];
            }
            // i counts the tick records written so far and ends up as _majorTickMarkDataCount.
            int i = 0;
            double length, offset;
            // RIGHT draws the tick toward negative offsets, LEFT toward positive ones, and CENTER
            // straddles the axle: with a length of 0.04 the tick runs from -0.02 to 0.02.
            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                length = -_majorTickMarkActualLength;
                offset = 0;
            } else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                length = _majorTickMarkActualLength;
                offset = 0;
            } else {
                length = _majorTickMarkActualLength;
                offset = -_majorTickMarkActualLength / 2;
            }
            boolean found, filterOut;
            if (_hierarchicalScale) {
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
                    // Classic ticks sit at the midpoint of every finest bin.
                    for (int j = 0; j < ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getNumValues(); j++) {
                        found = false;
                        filterOut = false;
                        // With COARSE resolution a tick is dropped when the deepest level that has
                        // a label at the same coordinate has filtered that label out. FINE keeps
                        // every tick. Coordinates are compared within ComparePrecision's
                        // tolerance.
                        if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) {
                            for (int currentLevel = _endLabelLevel;
                                 currentLevel >= _startLabelLevel && found == false; currentLevel--) {
                                for (int k = 0; k < ((Integer)_labelCount.elementAt(currentLevel)).intValue(); k++) {
                                    if (ComparePrecision.reallyIdenticalFloat(((ArrayFloat)_coords.elementAt(currentLevel)).getValue(k),
                                                                              ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getValue(j),
                                                                              (float)1.0)) {
                                        found = true;
                                        filterOut = ((boolean[])_filterOutLabels.elementAt(currentLevel))[k];
                                        break;
                                    }
                                }
                            }
                        }
                        if (!filterOut) {
                            _majorTickMarkData[i] = new MajorTickMarkData();
                            _majorTickMarkData[i].setValue(((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getValue(j));
                            _majorTickMarkData[i].setLength(length);
                            _majorTickMarkData[i].setYOffset(offset);
                            _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                            _majorTickMarkData[i].setShared(true);
                            _majorTickMarkData[i].setInclude(true);
                            i++;
                        }
                    }
                    //Suppress the tick marks based on the majorTickMarkEnds setting.
                    for (int j = 0; j < i; j++) {
                        // Ends are applied to the ticks that were kept, in order. SUPPRESS_FIRST
                        // therefore hides the first tick that survived filtering, not necessarily
                        // the one at the first bin.
                        if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && j == 0) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (j == i - 1 || j == 0)) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && j == i - 1)) {
                            _majorTickMarkData[j].setInclude(false);
                        } else {
                            _majorTickMarkData[j].setInclude(true);
                        }
                    }
                } else {
                    // Non-classic layouts draw ticks at bin edges. endX and startX record, per
                    // edge, how far ticks already reach on the negative and positive side, so each
                    // level's tick continues from where the inner levels stopped.
                    int numIntervals = ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    double[] endX = new double[numIntervals];
                    double[] startX = new double[numIntervals];
                    double minorMinOffset = 0;
                    double minorMaxOffset = 0;
                    // When included, minor ticks reserve room next to the axle. Their default
                    // length is half the actual major length, stored as an unset default.
                    if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
                        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                            _minorTickMarkLength.setValue(new Double(0.5 * _majorTickMarkActualLength), AttributeSourceModeEnum.UNSET);
                            _minorTickMarkActualLength = _minorTickMarkLength.getValue().doubleValue();
                        } else {
                            _minorTickMarkActualLength = convertToWorkboxUnits(
                                 _minorTickMarkLength.getValue().doubleValue(),
                                 (DimensionUnitsEnum)_minorTickMarkLengthUnits.getValue());
                        }
                        // RIGHT minor ticks take room on the negative side, LEFT ones on the
                        // positive side, and CENTER ones half on each side.
                        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                            minorMinOffset = -_minorTickMarkActualLength;
                        else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                            minorMaxOffset = _minorTickMarkActualLength;
                        else {
                            minorMinOffset = -_minorTickMarkActualLength / 2;
                            minorMaxOffset = _minorTickMarkActualLength / 2;
                        }
                    }
                    for (int j = 0; j < numIntervals; j++) {
                        endX[j] = 0;
                        startX[j] = 0;
                    }
                    // Running outer boundaries of the levels placed so far, starting just beyond
                    // the minor ticks.
                    double originalEndX = minorMinOffset;
                    double originalStartX = minorMaxOffset;
                    double width = 0;
                    // Levels go from the deepest, nearest the axle, outward to level 0.
                    for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                         _currentLabelLevel--) {
                        AxisLabelsLevel labelsLevel = getAxisLabelsLevel(_currentLabelLevel);
                        // Without level objects the method returns here, leaving
                        // _majorTickMarkDataCount and _majorTickMarkSpecified as they were.
                        if (labelsLevel == null) return;
                        AxisElementStatusEnum element = labelsLevel.getElement();
                        if (((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues() == 0 ||
                            element == AxisElementStatusEnum.EXCLUDE) {
                            //Skip levels without visible labels.
                            continue;
                        }
                        AxisJustificationEnum justify = (AxisJustificationEnum)labelsLevel._getLabelJustification().getValue();

                        double levelLabelSize = ((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue();
                        double size;
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
                            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                            size = levelLabelSize * _pointToWorkbox;
                        else
                            size = levelLabelSize;
                        // The level's default clearance is a quarter of its label size in workbox
                        // units.
                        AttributeNumber clear = labelsLevel._getLabelClearance();
                        if (clear.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                            clear.setValue( new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
                        double clearance = clear.getValue().doubleValue();
                        double tabularSeparation;
                        // width is the level's band across the axle: the label extent plus
                        // clearance, negative for RIGHT justification so the band grows toward
                        // negative offsets. TABULAR adds one more clearance beyond the band for
                        // its bar.
                        if (justify == AxisJustificationEnum.RIGHT) {
                            width = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() -
                                    ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() - clearance;
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                                tabularSeparation = -clearance;
                            else
                                tabularSeparation = 0;
                        } else {
                            width = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() -
                                    ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() + clearance;
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                                tabularSeparation = clearance;
                            else
                                tabularSeparation = 0;
                        }
                        // Each label contributes up to two ticks, one at its start edge (k = 0)
                        // and one at its end edge (k = 1).
                        for (int j = 0;
                             j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                             j++) {
                            int[] startAndEnd = new int[2];
                            startAndEnd[0] = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j);
                            startAndEnd[1] = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j);
                            for (int k = 0; k < 2; k++) {
                                // A start edge equal to the previous label's end edge is skipped,
                                // because that tick was just made. With COARSE resolution an end
                                // edge is also skipped when the next label starts there and both
                                // labels are filtered out.
                                if ((j != 0 && k == 0 &&
                                     startAndEnd[k] == ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j - 1)) ||
                                     (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE &&
                                      j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue() - 1 &&
                                      k == 1 &&
                                      startAndEnd[k] == ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j + 1) &&
                                      ((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[j] &&
                                      ((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[j+1])) {
                                    //Skip this tick, as it is in the middle of an interval
                                } else {
                                    // Each tick spans from where ticks already reach at this edge
                                    // out to the level's outer boundary. LEFT example in FENCE
                                    // with no minor ticks: a first level of width 0.1 gives a tick
                                    // of length 0.1 at offset 0 on edge e. A next level of width
                                    // 0.08 gives length 0.08 at offset 0.1 on e, but length 0.18
                                    // at offset 0 on an edge the first level never used.
                                    if (justify == AxisJustificationEnum.RIGHT) {
                                        length = (originalEndX - endX[startAndEnd[k]]) + width + tabularSeparation;
                                        offset = endX[startAndEnd[k]];
                                        endX[startAndEnd[k]] += length;
                                    } else {
                                        length = (originalStartX - startX[startAndEnd[k]]) + width + tabularSeparation;
                                        offset = startX[startAndEnd[k]];
                                        startX[startAndEnd[k]] += length;
                                    }
                                    _majorTickMarkData[i] = new MajorTickMarkData();
                                    _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(startAndEnd[k]));
                                    _majorTickMarkData[i].setLength(length);
                                    _majorTickMarkData[i].setYOffset(offset);
                                    _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                                    // Edge ticks of non-classic layouts are not shared, unlike the
                                    // classic midpoint ticks and the hidden edge markers.
                                    _majorTickMarkData[i].setShared(false);
                                    // End suppression here tests the edge index, so at every level
                                    // SUPPRESS_FIRST hides ticks on edge 0 and SUPPRESS_LAST hides
                                    // those on the last edge.
                                    if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && startAndEnd[k] == 0) ||
                                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS &&
                                         (startAndEnd[k] == numIntervals - 1 || startAndEnd[k] == 0)) ||
                                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
                                         startAndEnd[k] == numIntervals - 1))  {
                                            _majorTickMarkData[i].setInclude(false);
                                    } else {
                                        _majorTickMarkData[i].setInclude(true);
                                    }
                                    i++;
                                }                                
                            }
                        }
                        double levelOffset;
                        if (justify == AxisJustificationEnum.RIGHT) {
                            // The chained assignment moves the level boundary outward by the band
                            // and keeps the same value as this level's offset for the TABULAR bar.
                            levelOffset = originalEndX += width + tabularSeparation;
                        } else {
                            levelOffset = originalStartX += width + tabularSeparation;
                        }
                        //Record the offsets and gaps taken up by the levels so far
                        if (_direction.getValue() == AxisDirectionEnum.X) {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _yMinOffset = originalEndX;
                                _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                            } else {
                                _yMaxOffset = originalStartX;
                                _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            }
                        } else {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _xMaxOffset = originalStartX;
                                _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            } else {
                                _xMinOffset = originalEndX;
                                _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                            }
                        }
                        // TABULAR adds one bar per label along the axle at the level boundary; its
                        // value is the start edge coordinate and its length is the end edge
                        // coordinate. Intermediate colors: a label spanning 3 bins with a minor
                        // frequency of 1 gets 3*2-1 = 5.
                        if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
                            for (int j = 0; j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue(); j++) {
                                _majorTickMarkData[i] = new MajorTickMarkData();
                                _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(
                                                               ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j)));
                                _majorTickMarkData[i].setLength(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(
                                                                ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j)));
                                _majorTickMarkData[i].setYOffset(levelOffset);
                                _majorTickMarkData[i].setDirection(AxisDirectionEnum.X);
                                _majorTickMarkData[i].setShared(false);
                                _majorTickMarkData[i].setInclude(true);
                                int end = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j);
                                int start = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j);
                                _majorTickMarkData[i].setNumIntermediateColors(
                                     (end - start) * (_minorTickMarkFrequency.getValue().intValue()+1) - 1);
                                i++;
                            }
                        }
                    }
                    //Add a shared, hidden tick mark at every bin boundary.
                    for (int j = 0; j < numIntervals; j++) {
                        // Length 0 and include false: these records give every edge a shared
                        // position without drawing anything.
                        _majorTickMarkData[i] = new MajorTickMarkData();
                        _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(j));
                        _majorTickMarkData[i].setLength(0);
                        _majorTickMarkData[i].setYOffset(0);
                        _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                        _majorTickMarkData[i].setShared(true);
                        _majorTickMarkData[i].setInclude(false);
                        i++;
                    }
                }
            } else {
                i = 0;
                // Flat scale: one tick per label, except that COARSE resolution leaves out the
                // ticks of filtered labels. FINE keeps them all, so tick j then matches label j.
                for (int j = 0; j < ((Integer)_labelCount.elementAt(_endLabelLevel)).intValue(); j++) {
                    if (_scaleResolution.getValue() == AxisScaleResolutionEnum.FINE ||
                        !((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[j]) {
                        _majorTickMarkData[i] = new MajorTickMarkData();
                        _majorTickMarkData[i].setValue(((ArrayFloat)_coords.elementAt(_endLabelLevel)).getValue(j));
                        _majorTickMarkData[i].setLength(length);
                        _majorTickMarkData[i].setYOffset(offset);
                        i++;
                    }
                }
                //Suppress the tick marks based on the majorTickMarkEnds setting.
                for (int j = 0; j < i; j++) {
                    if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && j == 0) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (j == i - 1 || j == 0)) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && j == i - 1)) {
                        _majorTickMarkData[j].setInclude(false);
                    } else {
                        _majorTickMarkData[j].setInclude(true);
                    }
                }
            }
            // Slots beyond this count may stay null.
            _majorTickMarkDataCount = i;

            // Only flat and classic layouts record major tick offsets here; the non-classic branch
            // has already written the offset fields itself.
            if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) && 
                (_hierarchicalScale == false ||
                 (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC))) {
                recordMajorTickMarkOffsets();
            }
            
            _majorTickMarkSpecified = true;
        }
    }
   
   /**
    * Translate the axis label attributes to LabelUnitTextData instances.
    * @param context  the context.
    **/
   protected final void translateAxisLabelAttributes(Context context)
   {
      // make full dimensions
      Dimensions fullDimensions = new Dimensions(1);
      
      // wall mapping
      int xWallIndex = XWALL[_wall] - 1;
      // XWALL, YWALL and ZWALL give 1-based coordinate components for the wall; minus one, they
      // index PointFloat3 values.
      int yWallIndex = YWALL[_wall] - 1;
      int zWallIndex = ZWALL[_wall] - 1;
      
      // allocate double used to map the axis value
      ArrayDouble valueArray = new ArrayDouble(fullDimensions);
      
      // allocate color map output
      ArrayColor outputColor = new ArrayColor(fullDimensions);
      
      // Alignment attributes
      AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment");
      AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment");
      
      // initialize temporaries
      double offset=0, clearance=0;
      TextJustificationEnum textJustification = null;
      AxisJustificationEnum justification = null;
      AxisColorStyleEnum colorStyle = null;
      Color labelTextColor = null;
      double textAngle = 0;
      AxisElementEndsEnum ends = null;
      // labelDataItem counts records across all levels and starts at -1, so the first label gets
      // index 0. firstLabel marks the very first record, which does not begin a new level.
      int labelDataItem = -1;
      boolean firstLabel = true;
      // When set, minClearance and maxClearance make the first level placed on that side restart
      // its offset from the minor tick extent instead of carrying on from the tick marks.
      boolean minClearance = false;
      boolean maxClearance = false;
      IDataMap colorArrayValueConverter = null;
      
      // set color mapper
      if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
         colorArrayValueConverter = _getColorMap();
      
      // initialize data
      _labelDataCount = 0;
      // There is at least one level; each later level that produces a label adds one.
      _labelLevelCount = 1;
      _labelBoundingBoxes = false;
      
      // get data count
      int dataCount = 0;
      // dataCount counts every label on the levels in use, filtered ones included, so _labelData
      // may have unused slots. _labelDataCount ends at the last written index plus one.
      for (int j = _startLabelLevel; j <= _endLabelLevel; j++)
         dataCount += ((ArrayString)_binLabels.elementAt(j)).getNumValues();

      // axis value increment
      double incrementValue=0;
      
      // evaluate size
      double size = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
      
      // evaluate offset and orient
      if (_hierarchicalScale == false)
      {
         // evaluate size
         if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
            BillboardTextSizeModeEnum.FONT_SIZE)
            size *= _pointToWorkbox;   
         
         // set clearance
         if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
            
         // default justification for text
         if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
         {
            // Default text justification follows the horizontal alignment: LEFT gives START, RIGHT
            // gives END, and anything else gives MIDDLE.
            if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
               _labelTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
               _labelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
               _labelTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
         }
         
         // From here on, the flat scale has one fixed clearance, justification, color setting,
         // angle and ends rule for its single level.
         clearance = _labelClearance.getValue().doubleValue();
         textJustification = (TextJustificationEnum)_labelTextJustification.getValue();
         justification = (AxisJustificationEnum)_labelJustification.getValue();
         colorStyle = (AxisColorStyleEnum)_labelColorStyle.getValue();
         labelTextColor = _labelTextColor.getValue();
         textAngle = _labelTextAngle.getValue().doubleValue();
         ends = (AxisElementEndsEnum)_labelEnds.getValue();
      }
      else
      {
         // evaluate size
         size = ((Double)_labelActualSize.elementAt(_startLabelLevel)).doubleValue();
         if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
            BillboardTextSizeModeEnum.FONT_SIZE)
            size *= _pointToWorkbox;  
            
         // set clearance
         if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
         
         // non-classic layouts restart the clearances and use bin bounding boxes
         if (_hierarchicalLayout.getValue() != AxisHierarchicalLayoutEnum.CLASSIC)
         {
            // Non-classic layouts start the label bands fresh beside the minor ticks, and when
            // there are labels they draw a box for each label over its bin range.
            minClearance = true;
            maxClearance = true;
            if (dataCount > 0)
               _labelBoundingBoxes = true;
         }
      }
         
      // set bounding arrays
      int points = 0;
      double[] pointsMinOffset = null;
      double[] pointsMaxOffset = null;
      int[] extents = null;
      if (_labelBoundingBoxes)
      {
         // One slot per bin edge holds the outer offset reached so far at that edge on each side,
         // starting at 0. extents holds the current label's start and end edge.
         points = ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
         pointsMinOffset = new double[points];
         pointsMaxOffset = new double[points];
         extents = new int[2];
      }
      
      // clear list of bounding boxes
      _polygonOverlapUtil.clearBoundingBoxes();
            
      // create filter index list
      Vector filterOutBoundingBoxesInitial = new Vector();
      
      // proceed if we must do something
      if (dataCount > 0)
      {
         // allocate the label unit data
         _labelData = new LabelUnitTextData[dataCount];
         
         // allocate individual data
         for (int j = 0; j < dataCount; j++)
            _labelData[j] = new LabelUnitTextData();
               
         // set initial gap values
         if (_labelBoundingBoxes)
         {
            for (int j = 0; j < points; j++)
               pointsMinOffset[j] = pointsMaxOffset[j] = 0;
         }
         
         // process label definitions
         for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; 
            _currentLabelLevel--)
         {
            // allocate polygon overlap temporaries
            Dimensions dimensionsOfSizeZero = new Dimensions(0);
            // Created fresh for each level: the outlines and record indexes of this level's labels
            // for the overlap filter.
            ArrayPointFloat3 pointsProjection = new ArrayPointFloat3(dimensionsOfSizeZero);
            ArrayInt polygonIndexVector = new ArrayInt(dimensionsOfSizeZero);
            
            // get entity definition 
            AxisLabelsLevel entity = null;
            AxisElementStatusEnum labelElement;
            LabelFilteringEnum labelFiltering;
            if (_hierarchicalScale == true)
            {
               entity = getAxisLabelsLevel(_currentLabelLevel);
               if (entity == null)
                  continue;
               // On hierarchical scales, levels without a level object are skipped entirely.
               labelElement = entity.getElement();
               // labelFiltering is passed with this level's boxes to the overlap utility.
               labelFiltering = entity.getFiltering();
            }
            else
            {
               labelElement = (AxisElementStatusEnum)_labelElement.getValue();
               labelFiltering = (LabelFilteringEnum)_labelFiltering.getValue();
            }
            ArrayString labelsForLevel = (ArrayString)_binLabels.elementAt(_currentLabelLevel);
            
            // only include if data exists and included
            if (labelsForLevel.getNumValues() == 0 || labelElement == AxisElementStatusEnum.EXCLUDE)
               continue;
               
            // node indices
            ArrayInt dataIndices = null;
            // Hierarchical records carry the node indices at this depth instead of bin indices.
            if (_hierarchicalScale == true)
               dataIndices = _hierarchicalAxisMap.getNodeIndicesAtDepth(_currentLabelLevel);            
                              
            // alignment
            verticalAlignment.setValue(_getLabelTextVerticalAlignment());
            horizontalAlignment.setValue(_getLabelTextHorizontalAlignment());
            
            // evaluate size
            size = ((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue();
            
            // fonts
            AttributeString labelFontFamilyAttribute = _labelFontFamily;
            AttributeEnum labelFontStyleAttribute = _labelFontStyle;
            AttributeEnum labelFontWeightAttribute = _labelFontWeight;

            // evaluate offset and orient
            if (_hierarchicalScale == true)
            {
               // evaluate size used for the clearance
               double scaledSize = size;
               // The size used for the clearance default is converted to workbox units in
               // billboard font-size mode, while the record size below keeps the stored units.
               if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
                  BillboardTextSizeModeEnum.FONT_SIZE)
                  scaledSize *= _pointToWorkbox;  
               
               AxisLabelsLevel levelEntity = (AxisLabelsLevel)entity;
               
               // set clearance
               AttributeNumber labelClearanceAttribute = levelEntity._getLabelClearance();
               if (labelClearanceAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                  labelClearanceAttribute.setValue(new Double(0.25 * scaledSize), AttributeSourceModeEnum.UNSET);
               clearance = labelClearanceAttribute.getValue().doubleValue();
               
               // default justification for text
               AttributeEnum labelTextJustificationAttribute = levelEntity._getLabelTextJustification();
               if (labelTextJustificationAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
               {
                  if (horizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
                  else if (horizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
                  else
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
               }
               textJustification = (TextJustificationEnum)labelTextJustificationAttribute.getValue();
               justification = (AxisJustificationEnum)levelEntity._getLabelJustification().getValue();
               
               // color mapping
               colorStyle = (AxisColorStyleEnum)levelEntity._getLabelColorStyle().getValue();
               // The color map is fetched the first time it is needed, when only a level asks for
               // COLOR_SCALE.
               if (colorStyle == AxisColorStyleEnum.COLOR_SCALE)
               {
                  if (colorArrayValueConverter == null)
                     colorArrayValueConverter = _getColorMap();
               }

               labelTextColor = levelEntity._getLabelTextColor().getValue();
 
               textAngle = levelEntity._getLabelTextAngle().getValue().doubleValue();
               ends = (AxisElementEndsEnum)levelEntity._getLabelEnds().getValue();
               
               // fonts
               labelFontFamilyAttribute = levelEntity._getLabelFontFamily();
               labelFontStyleAttribute = levelEntity._getLabelFontStyle();
               labelFontWeightAttribute = levelEntity._getLabelFontWeight();
            }
            
            // fonts
            String fontFamily = labelFontFamilyAttribute.getValue();
            FontStyleEnum fontStyle = (FontStyleEnum)labelFontStyleAttribute.getValue();
            FontWeightEnum fontWeight = (FontWeightEnum)labelFontWeightAttribute.getValue();
            
            // fixed color or color map
            boolean labelFixedColor = true;
            // Labels take the mapped color only when COLOR_SCALE is chosen and a map exists;
            // otherwise they use the fixed text color.
            if (colorStyle == AxisColorStyleEnum.COLOR_SCALE && colorArrayValueConverter != null)
               labelFixedColor = false;
                     
            // process all labels of this type
            boolean endOfList = false;
            boolean firstLabelOfType = true;
            AxisElementData labelData = new AxisElementData();
            int binNumber = -1;
            // nextLabelValue yields the next unfiltered label of the current level, numbered from
            // one, and returns true once it is past the last.
            while (endOfList == false)
            {
               // next value
               endOfList = nextLabelValue(labelData);
               
               // get output data
               binNumber = labelData.getNumber();
               // value is the tick coordinate in axle units, and string is the final label text.
               double axisValue = labelData.getValue();
               String labelText = labelData.getString();
               
               // check if finished
               if (endOfList == true)
                  break;
               
               // increment data index
               labelDataItem++;
               
               // bin extents
               if (_labelBoundingBoxes)
               {
                  // binNumber is one-based, hence the -1 when reading the label's start and end
                  // edges.
                  extents[0] = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(binNumber - 1);
                  extents[1] = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(binNumber - 1);
               }
                  
               // new label level
               if (firstLabelOfType == true)
               {
                  // set a few things for this pass
                  firstLabelOfType = false;
                  
                  // evaluate
                  int nextLabelData = labelDataItem;

                  // The offset across the axle is worked out once per level, at its first label.
                  // On X axes with RIGHT justification the level goes below the previous boundary:
                  // offset = _yMinOffset + min(-clearance, _yMinGap) - labelMax. With _yMinOffset
                  // -0.05, clearance 0.02, gap -0.01 and labelMax 0.03, that is -0.10; with
                  // labelMin -0.01 the new _yMinOffset is -0.11.
                  if (_direction.getValue() == AxisDirectionEnum.X)
                  {
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        if (minClearance == true)
                        {
                           minClearance = false;                       
                           // The first level on this side starts beyond any minor ticks reaching
                           // into it: their full length for RIGHT ticks, half for CENTER ticks,
                           // and nothing for LEFT ticks or when there are no minor ticks.
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                                 _yMinOffset = -_minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _yMinOffset = -_minorTickMarkActualLength/2.;
                              else
                                 _yMinOffset = 0;
                           }
                           else
                           {
                              _yMinOffset = 0;
                           }                          
                        }
                        // TABULAR leaves one more clearance past each band for the bar.
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = -clearance;
                        offset = _yMinOffset + Math.min(-clearance, _yMinGap) - 
                           ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _yMinOffset = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        _yMinGap = -clearance;                        
                     }
                     else
                     {
                        // Positive side: the same stacking mirrored, using max(clearance,
                        // _yMaxGap) and placing the level's minimum displacement just beyond
                        // _yMaxOffset.
                        if (maxClearance == true)
                        {
                           maxClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                                 _yMaxOffset = _minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _yMaxOffset = _minorTickMarkActualLength/2.;
                              else
                                 _yMaxOffset = 0;
                           }
                           else
                           {
                              _yMaxOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = clearance;
                        offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - 
                           ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _yMaxOffset = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        _yMaxGap = clearance; 
                     }
                  }
                  else
                  {
                     // Y axes stack across x, and RIGHT justification goes to the positive side,
                     // the opposite of the X case.
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        if (maxClearance == true)
                        {
                           maxClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                                 _xMaxOffset = _minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _xMaxOffset = _minorTickMarkActualLength/2.;
                              else
                                 _xMaxOffset = 0;
                           }
                           else
                           {
                              _xMaxOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = clearance;
                        offset = _xMaxOffset + Math.max(clearance, _xMaxGap) - 
                           ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _xMaxOffset = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        _xMaxGap = clearance;                       
                     }
                     else
                     {
                        if (minClearance == true)
                        {
                           minClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                                 _xMinOffset = -_minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _xMinOffset = -_minorTickMarkActualLength/2.;
                              else
                                 _xMinOffset = 0;
                           }
                           else
                           {
                              _xMinOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = -clearance;
                        offset = _xMinOffset + Math.min(-clearance, _xMinGap) - 
                           ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _xMinOffset = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;                       
                        _xMinGap = -clearance;    
                     }
                  } 
                  
                  // The first record of each level after the very first is flagged as starting a
                  // new level, and the level count grows by one.
                  if (firstLabel == true)
                  {
                     firstLabel = false;
                     _labelData[labelDataItem].setNextLevel(false);
                  }
                  else
                  {
                     _labelLevelCount++;
                     _labelData[labelDataItem].setNextLevel(true);
                  }   
               }
               else
               {
                  _labelData[labelDataItem].setNextLevel(false);
               }
                 
               // set text data
               if (labelFixedColor == true)
               {
                  _labelData[labelDataItem].setColor(labelTextColor);
               }
               else
               {
                  // The color map input is the axis value, or its percentage of the axle when the
                  // map value mode is WORKBOX_PERCENT.
                  valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(axisValue));
                  ArrayColor outputValues = (ArrayColor)colorArrayValueConverter.mapValues(valueArray, null).getArray();
                  _labelData[labelDataItem].setColor(outputValues.getValue(0));
               }
               // Size is the stored level size, in points in billboard font-size mode.
               _labelData[labelDataItem].setRelativeAngle(textAngle);
               _labelData[labelDataItem].setSize(size);
               _labelData[labelDataItem].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
               _labelData[labelDataItem].setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());
               _labelData[labelDataItem].setTextJustification(textJustification);
               _labelData[labelDataItem].setFontFamily(fontFamily);
               _labelData[labelDataItem].setFontStyle(fontStyle);
               _labelData[labelDataItem].setFontWeight(fontWeight);
               
               // element kind and index
               _labelData[labelDataItem].setElement(AxisElementEnum.LABEL);
               if (_hierarchicalScale == true && dataIndices != null)
                  _labelData[labelDataItem].setNodeIndex(dataIndices.getValue(binNumber-1));
               else
                  _labelData[labelDataItem].setBinIndex(binNumber-1);
               
               // check if label at each end is suppressed
               if (ends == AxisElementEndsEnum.SUPPRESS_FIRST && binNumber == 1 ||
                  ends == AxisElementEndsEnum.SUPPRESS_ENDS && (binNumber == 
                  ((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues() || binNumber == 1) ||
                  ends == AxisElementEndsEnum.SUPPRESS_LAST && binNumber == 
                  ((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues())
                  _labelData[labelDataItem].setInclude(false);
               else
                  _labelData[labelDataItem].setInclude(true);
               
               // which level
               _labelData[labelDataItem].setLevel(_currentLabelLevel);
               
               // formatted text flag
               _labelData[labelDataItem].setFormattedText(((Boolean)_labelFormattedText.elementAt(_currentLabelLevel)).booleanValue());
                  
               // make world coordinate offsets, set label text, and position
               incrementValue = axisValue - _axleStart;
               // incrementValue is the distance along the axle from its start, and offset is the
               // distance across it. The affine coefficients _a1 to _c2 map this local pair to
               // output x and y.
               _labelData[labelDataItem].setString(labelText);
               double xOffset = 0;
               double yOffset = 0;
               if (_direction.getValue() == AxisDirectionEnum.X)
               {
                  xOffset = _xStart + incrementValue;
                  yOffset = _yStart + offset;
               }
               else
               {
                  xOffset = _xStart + offset;
                  yOffset = _yStart + incrementValue;
               }
               _labelData[labelDataItem].setX(xOffset*_a1+yOffset*_b1+_c1);
               _labelData[labelDataItem].setY(xOffset*_a2+yOffset*_b2+_c2);
                              
               // bounding box projection
               if (_labelBoundingBoxes)
               {
                  // The box spans the bin range along the axle, from start edge to end edge.
                  // Across the axle it runs from the outer offset stored at the start edge to this
                  // level's new outer offset, which is then stored there; only the start edge's
                  // slot is updated.
                  double xOffsetStart = 0;
                  double xOffsetEnd = 0;
                  double yOffsetStart = 0;
                  double yOffsetEnd = 0;
                  if (_direction.getValue() == AxisDirectionEnum.X)
                  {
                     xOffsetStart = _xStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[0]) - _axleStart;
                     xOffsetEnd = _xStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[1]) - _axleStart;
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        yOffsetStart = _yStart + pointsMinOffset[extents[0]];
                        pointsMinOffset[extents[0]] = _yMinOffset;
                        yOffsetEnd = _yStart + pointsMinOffset[extents[0]];
                     }
                     else
                     {
                        yOffsetStart = _yStart + pointsMaxOffset[extents[0]];
                        pointsMaxOffset[extents[0]] = _yMaxOffset;
                        yOffsetEnd = _yStart + pointsMaxOffset[extents[0]];
                     }
                  }
                  else
                  {
                     yOffsetStart = _yStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[0]) - _axleStart;
                     yOffsetEnd = _yStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[1]) - _axleStart;
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        xOffsetStart = _xStart + pointsMaxOffset[extents[0]];
                        pointsMaxOffset[extents[0]] = _xMaxOffset;
                        xOffsetEnd = _xStart + pointsMaxOffset[extents[0]];
                     }
                     else
                     {
                        xOffsetStart = _xStart + pointsMinOffset[extents[0]];
                        pointsMinOffset[extents[0]] = _xMinOffset;
                        xOffsetEnd = _xStart + pointsMinOffset[extents[0]];
                     }
                  }
                  
                  // Vertices go start/start, end/start, end/end and start/end, so the four corners
                  // trace the box in order.
                  _labelData[labelDataItem].setXBoundingVertex(0, (float)(xOffsetStart*_a1+yOffsetStart*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(0, (float)(xOffsetStart*_a2+yOffsetStart*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(1, (float)(xOffsetEnd*_a1+yOffsetStart*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(1, (float)(xOffsetEnd*_a2+yOffsetStart*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(2, (float)(xOffsetEnd*_a1+yOffsetEnd*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(2, (float)(xOffsetEnd*_a2+yOffsetEnd*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(3, (float)(xOffsetStart*_a1+yOffsetEnd*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(3, (float)(xOffsetStart*_a2+yOffsetEnd*_b2+_c2));
               }
                  
               // label extents and label bounding box filtering
               if ((_labelExtents || _removeBehindAndObscuredLabels) && _labelData[labelDataItem].getInclude())
               {
                  // loop over points
                  for (int k = 0; k < 4; k++)
                  {
                     // construct recentered background
                     PointFloat3 point = new PointFloat3(((ArrayPointFloat3[])_labelBackground.
                        elementAt(_currentLabelLevel))[binNumber-1].getValue(k));
                     // Backgrounds were measured without the level offset, so the outline is
                     // shifted across the axle by this level's offset: along the y component for X
                     // axes and the x component otherwise.
                     if (_direction.getValue() == AxisDirectionEnum.X)
                        point.setValue(yWallIndex, (float)offset + point.getValue(yWallIndex));
                     else
                        point.setValue(xWallIndex, (float)offset + point.getValue(xWallIndex));
                        
                     // label extents
                     if (_labelExtents)
                     {
                        _labelData[labelDataItem].setXBackgroundVertex(k, point.getValue(0));
                        _labelData[labelDataItem].setYBackgroundVertex(k, point.getValue(1));
                        _labelData[labelDataItem].setZBackgroundVertex(k, point.getValue(2));
                     }
                     
                     // label bounding box filtering
                     if (_removeBehindAndObscuredLabels)
                        pointsProjection.pushBack(point);
                  }
                  
                  // label bounding box filtering
                  if (_removeBehindAndObscuredLabels)
                     polygonIndexVector.pushBack(labelDataItem); 
               }
            }
            
            // label bounding box filtering
            if (_removeBehindAndObscuredLabels)
            {
               // project to window coordinates
               _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), pointsProjection);
               
               // add bounding boxes
               _polygonOverlapUtil.addBoundingBoxes(pointsProjection, labelFiltering);
               
               // add to list that will be filtered
               filterOutBoundingBoxesInitial.addElement(polygonIndexVector);
            }
               
            // set count
            _labelDataCount = labelDataItem+1;
         }
         
         // label bounding box filtering
         if (_removeBehindAndObscuredLabels)
         {
            // filter out polygon overlaps
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            
            // get results
            Vector filterOutBoundingBoxesResult = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            
            // exclude the labels whose bounding boxes were filtered out
            for (int j = 0; j < filterOutBoundingBoxesResult.size(); j++)
            {
               // loop through points
               for (int k = 0; k < ((ArrayInt)filterOutBoundingBoxesInitial.elementAt(j)).getNumValues(); k++)
               {
                  // check filter results
                  if (((boolean[])filterOutBoundingBoxesResult.elementAt(j))[k])
                     _labelData[((ArrayInt)filterOutBoundingBoxesInitial.elementAt(j)).getValue(k)].setInclude(false);
               }
            }
         }
         
         // labels are specified
         _labelSpecified = true;
               
      } // end if something to do  
   }

    /**
     * Gives the clearance of the labels the unit is placed beyond: on a hierarchical axis the
     * clearance of the first included level.
     */
    protected final double placementLabelClearance(double labelClearance)
    {
        // On a flat scale the argument is returned unchanged. On a hierarchical one, the first
        // level whose element is INCLUDE is chosen, falling back to the start level, and that
        // level's clearance replaces the argument when its level object exists.
        int                 beginLabelLevel; 
	int	k;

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

			if (_hierarchicalScale) {
			    AxisLabelsLevel a = null;
			    if ((a = getAxisLabelsLevel(beginLabelLevel)) != null)
				labelClearance = a.getClearance();
			}
	return labelClearance;
    }


	/**
	 * Gives the actual size of the labels the unit and the text are placed beyond: on a
	 * hierarchical axis the size of the first included level.
	 */
	protected final double placementLabelSize()
	{
		// Returns the stored size without unit conversion, so in billboard font-size mode the
		// caller gets points. It falls back to the start level when no level is included or no
		// level objects exist.
		int textLabelLevel = _startLabelLevel;
		if (_hierarchicalScale)
		{
			for (int i=_startLabelLevel; i<=_endLabelLevel; i++)
			{
				AxisLabelsLevel labelsLevel = null;
				if ((labelsLevel = getAxisLabelsLevel(i)) != null && labelsLevel.getElement() == AxisElementStatusEnum.INCLUDE)
				{
					textLabelLevel = i;
					break;
				}
			}
		}

		double textSize = ((Double)_labelActualSize.elementAt(textLabelLevel)).doubleValue();
		return textSize;
	}

	/**
	 *  Builds the elements, shortens the major tick marks of filtered out
	 *  labels and generates the elements with all labels and end tick marks enabled.
	**/

	protected final void generateDiscrete(com.zalnono.openviz2.viewer.Context context)
	{	
		// -- Build arrays--

		constructElements();

		// ---- Determine which tick marks need to be shortened if necessary ----
	
		if ((_scaleResolution.getValue() != AxisScaleResolutionEnum.COARSE &&
			(_majorTickMarkElement.getValue() != AxisElementStatusEnum.EXCLUDE ||
			_majorTickLineElement.getValue() != AxisElementStatusEnum.EXCLUDE)) &&
			(!_hierarchicalScale || _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
		)
		{
			// Shortening applies only with a resolution other than COARSE, with tick marks or tick
			// lines present, and with a flat or classic layout. Under COARSE, the ticks of
			// filtered labels were already left out.
			boolean labelPresent;
			
			for (int i=0; i<_majorTickMarkDataCount; i++)
			{
				labelPresent = false;

				// Classic: tick index i is matched against each level's start edge indices,
				// deepest level first, and the first match decides. Flat: under FINE every label
				// has a tick, so index i reads label i's flag directly.
				if (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
				{
					// -- Stop at the first level whose bin starts at this tick --
					boolean found = false;
					for (int j=_endLabelLevel; j>=_startLabelLevel; j--)
					{
						for (int k=0; k<((Integer)(_labelCount.elementAt(j))).intValue(); k++)
						{
							if (i == ((ArrayInt)_binRangeStartIndices.elementAt(j)).getValue(k))
							{
								found = true;
								labelPresent = ((boolean[])_filterOutLabels.elementAt(j))[k];
								break;
							}
						}
						if (found) break;
					}
				}
				else
				{
					labelPresent = ((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[i];
				}

				if (labelPresent)
				{
					// A tick under a filtered label keeps 70% of its mark width, line width and
					// length and is flagged as shortened; a length of 0.04, for example, becomes
					// 0.028.
					_majorTickMarkData[i].setTickMarkWidth(.7*_majorTickMarkData[i].getTickMarkWidth());
					_majorTickMarkData[i].setTickLineWidth(.7*_majorTickMarkData[i].getTickLineWidth());
					_majorTickMarkData[i].setLength(.7*_majorTickMarkData[i].getLength());
					_majorTickMarkData[i].setShortened(true);
				}
			}
		}

		AxisElementEndsEnum labelEnds;
		AxisElementEndsEnum tickMarkEnds;
		AxisElementStatusEnum labelElement;
		AttributeSourceModeEnum labelEndsLocal;
		AttributeSourceModeEnum majorTickMarkEndsLocal;
		AttributeSourceModeEnum labelElementLocal;

		// -- We must modify the ends property of the labels to generate properly --

		labelEnds = (AxisElementEndsEnum)_labelEnds.getValue();
		labelEndsLocal = _labelEnds.getLocalSourceMode();
		// The ends settings are saved with their source modes and forced to SUPPRESS_NONE for the
		// build, because suppression is already carried by the include flag of each tick and label
		// record.
		_labelEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE,AttributeSourceModeEnum.UNSET);

		// -- We must modify the ends property of the tick marks to properly position labels --

		tickMarkEnds = (AxisElementEndsEnum)_majorTickMarkEnds.getValue();
		majorTickMarkEndsLocal = _majorTickMarkEnds.getLocalSourceMode();
		_majorTickMarkEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE,AttributeSourceModeEnum.UNSET);

		// We must modify the element property of the labels so the end labels are generated --

		labelElement = (AxisElementStatusEnum)_labelElement.getValue();
		labelElementLocal = _labelElement.getLocalSourceMode();
		{
			// Labels are switched on for generation only when records exist; excluded levels were
			// already skipped when the records were built.
			if (_labelDataCount > 0)
				_labelElement.setValue(AxisElementStatusEnum.INCLUDE, AttributeSourceModeEnum.UNSET);
		}

		generateElements(context);

		// -- Return the label ends, tick mark ends and element properties to their actual values --

		_labelEnds.setValue(labelEnds,labelEndsLocal);
		// The original values and their source modes are put back, so user settings and defaults
		// stay as they were.
		_labelElement.setValue(labelElement,labelElementLocal);
		_majorTickMarkEnds.setValue(tickMarkEnds,majorTickMarkEndsLocal);

	}

	protected final boolean isValidToIterate() {
		boolean doIterate = false;

		// Appends one entry per level to each per-level Vector. This must happen exactly once per
		// level and in level order, because later code reads the entries by _currentLabelLevel.
		_labelAngleIndex.addElement(new Integer(0));
		_filtering.addElement(new Boolean(false));

		_labelMinDisplacement.addElement(new Double(0.0));
		_labelMaxDisplacement.addElement(new Double(0.0));

		_labelFormattedText.addElement(new Boolean(false));

		// The starting size is the axis label size, or on hierarchical scales the level's own size
		// when its level object exists.
		double actualSize = _labelSize.getValue().doubleValue();

		if (_hierarchicalScale) {
			Object lvl;
			AxisLabelsLevel one;

			lvl = null;
			if ((one = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				actualSize = one.getSize();
			}
		}

		_labelActualSize.addElement(new Double(actualSize));

		int labelCount = ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
		if (labelCount > 0) {
			// Each label's formatted flag is worked out once here; testLabelOverlap reads it by
			// label number.
			_formattedTextLabels.addElement(new boolean[labelCount]);
			for (int i = 0; i < labelCount; i++) {
				((boolean[])_formattedTextLabels.elementAt(_currentLabelLevel))[i] = 
						hasFormattingTags(((ArrayString)_binLabels.elementAt(
						_currentLabelLevel)).getValue(i));
			}

			// Outline slots are needed only for label extents or hidden-label filtering;
			// testLabelOverlap fills them.
			if (_removeBehindAndObscuredLabels || _labelExtents) {
				_labelBackground.addElement(new ArrayPointFloat3[labelCount]);
			}

		} else {
			_formattedTextLabels.addElement(null);
			_labelBackground.addElement(null);
		}

		// With no user fitting, FIXED_LABEL_SIZE_WITH_FILTERING is chosen when the level or axis
		// label size has been set, and FITTED_LABEL_SIZE_WITH_FILTERING otherwise. It is written
		// with source mode UNSET, which lets the next level or update choose again.
		if (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			Object lvl;
			AxisLabelsLevel labels;

			lvl = null;
			if (_hierarchicalScale && 
					(labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				if (labels._getLabelSize().getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, 
							AttributeSourceModeEnum.UNSET);
				} else {
					_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, 
							AttributeSourceModeEnum.UNSET);
				}

			} else if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
				_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, 
						AttributeSourceModeEnum.UNSET);

			} else {
				_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, 
						AttributeSourceModeEnum.UNSET);
			}

		}

		// sizeReduce says whether fitting may shrink labels. The three flags below together cover
		// the five fitting values that allow iteration.
		boolean sizeReduce = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

		boolean isFitted = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE;
		boolean sizeFixed = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
		boolean fittedFilter = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

		boolean isValidToIterate = isFitted || sizeFixed || fittedFilter;
		_sizeReduction.addElement(new Boolean(sizeReduce));

		// Y axes can only resize or filter, so they iterate just for those fittings. X axes may
		// also iterate to rotate or realign labels while the text angle or either alignment is
		// still unset.
		if (_direction.getValue() == AxisDirectionEnum.Y) {
			if (!isValidToIterate) {
				doIterate = false;
			} else {
				doIterate = true;
			}
		} else {
			Object lvl;
			AxisLabelsLevel labels;

			lvl = null;
			if (_hierarchicalScale && 
					(labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				AttributeBase textAngle = (AttributeBase)labels._getLabelTextAngle();
				AttributeBase labelHJ = (AttributeBase)labels._getLabelTextHorizontalAlignment();
				AttributeBase labelVJ = (AttributeBase)labels._getLabelTextVerticalAlignment();

				if (isValidToIterate || 
						textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelHJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelVJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
					doIterate = true;
				}

			} else if (isValidToIterate || 
				_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
				_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
				_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

				doIterate = true;
			}
		}
		
		return doIterate;
	}

	protected final boolean isValidToFilter(int level, int i) {
		// IGNORE first label and filter an extra label.
		boolean doIt = false;

		// The plain filtering modes filter any overlapping label they are asked about.
		// EXCEPT_AT_ENDS modes never filter label 0; for the last label they instead filter the
		// nearest unfiltered label before it, down to index 1, so both ends stay. Example with 5
		// labels and i = 4: labels 3, 2 and 1 are tried in that order. Other fittings never
		// filter.
		if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING) {
			doIt = true;

		} else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
			if (i != 0) {
				if (((Integer)_labelCount.elementAt(level)).intValue() == i + 1) {
					for (int x = i - 1; x > 0; x--) {
						if (!((boolean[])_filterOutLabels.elementAt(level))[x]) {
							((boolean[])_filterOutLabels.elementAt(level))[x] = true;
							break;
						}
					}

				} else {
					doIt = true;
				}
			}
		}
		return doIt;
	}

	protected final boolean isValidToOverlap(boolean bOverlap, int level, int i) {
		boolean doIt = bOverlap;

		// In EXCEPT_AT_ENDS modes, overlap is still reported only while i is not 0 and some
		// interior label, from index 1 to count-2, remains unfiltered; other modes return the
		// value passed in. With 3 labels only label 1 is checked.
		if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
			_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

			doIt = false;
			if (i != 0) {
				for (int x = 1; x < ((Integer)_labelCount.elementAt(level)).intValue() - 1; x++) {
					if (!((boolean[])_filterOutLabels.elementAt(level))[x]) {
						doIt = true;
						break;
					}
				}

			}
		}

		return doIt;
	}

	protected final boolean modifyLabelLayout() {
		double angle;
		// Rotation steps in degrees, tried in order through _labelAngleIndex.
		double[] angleDegree = new double[] { 0.0d, 30.0d, 45.0d, 60.0d, 90.0d };
		boolean doIterate = false;
		AxisLabelsLevel labels = null;

		// Once filtering is on, nothing else changes. Only the EXCEPT_AT_ENDS modes ask for
		// another test, since each of their passes may filter one more label.
		if (((Boolean)_filtering.elementAt(_currentLabelLevel)).booleanValue()) {
			if (_labelFitting.getValue() == 
					AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
				doIterate = true;

			} else {
				doIterate = false;
			}

			return doIterate;
		}

		if (_direction.getValue() == AxisDirectionEnum.Y) {
			// Y axes shrink fitted labels by 0.8 per call, for example 10, 8, 6.4. Once below the
			// minimum, the size is clamped to it and, in the fitted filtering modes, filtering
			// starts; plain FITTED_LABEL_SIZE then returns false. The fixed-size filtering modes
			// turn filtering on at once.
			if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
					_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

				_labelActualSize.setElementAt(new Double(((Double)_labelActualSize.
						elementAt(_currentLabelLevel)).doubleValue() * 0.80d),
						_currentLabelLevel);

				if (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < 
						_minimumFontSize.getValue().doubleValue()) {

					_labelActualSize.setElementAt(new Double(_minimumFontSize.
							getValue().doubleValue()), _currentLabelLevel);

					if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

						_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

						doIterate = true;
					}

				} else {
					doIterate = true;
				}

				// The shrunk size is also written back as the unset default of the axis or level
				// label size.
				_setLabelSize(((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue());

			} else if (_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

				_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

				doIterate = true;
			}

		} else {
			// X axes iterate for fitted sizes, or while the text angle or alignments are still
			// unset and so may be changed.
			if (_hierarchicalScale && (labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				AttributeBase textAngle = (AttributeBase)labels._getLabelTextAngle();
				AttributeBase labelHJ = (AttributeBase)labels._getLabelTextHorizontalAlignment();
				AttributeBase labelVJ = (AttributeBase)labels._getLabelTextVerticalAlignment();

				doIterate = 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
						_labelFitting.getValue() == 
						AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
						textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET 
						|| labelHJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelVJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
			} else {
				doIterate = 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
						_labelFitting.getValue() == 
						AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
						_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
					_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
			}

			if (doIterate) {
				boolean sizeChanged = false;

    			// The index moves before it is used, so the first call tries 30 degrees. Past the
    			// last entry, fitted modes with size reduction still allowed restart at 0 degrees
    			// and shrink; otherwise the index steps back and nothing changes.
    			_labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.
					   elementAt(_currentLabelLevel)).intValue() + 1),
					   _currentLabelLevel);

				if (((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue( ) + 1 > angleDegree.length) {
					if (((Boolean)_sizeReduction.elementAt(_currentLabelLevel)).booleanValue() && 
							(_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
							_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
							_labelFitting.getValue() == 
							AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)) {
						_labelAngleIndex.setElementAt(new Integer(0), _currentLabelLevel);
						sizeChanged = true;

					} else {
						_labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.
								elementAt(_currentLabelLevel)).intValue( ) - 1), _currentLabelLevel);

						doIterate = false;
					}
				}

				if (doIterate) {
					int i = ((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue();

					// CLOCKWISE negates the angle. The right-justified modes take the sign from
					// the label justification, flip it when _yPlane is negative, and pass it
					// through adjustLabelRotationAngle. Any other rotation uses the positive
					// angle.
					if (_labelRotation.getValue() == AxisLabelRotationEnum.CLOCKWISE) {
						angle = -angleDegree[i];
					} else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE) {
						double a;

						if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
							a = -angleDegree[i];
						} else {
							a = angleDegree[i];
						}

						if (_yPlane < 0) a = -a;

						angle = adjustLabelRotationAngle(a);

					} else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE) {
						double a;

						if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
							a = angleDegree[i];
						} else {
							a = -angleDegree[i];
						}

						if (_yPlane < 0) a = -a;

						angle = adjustLabelRotationAngle(a);
					} else {
						angle = angleDegree[i];
					}

					AttributeNumber textAngle;
					if (_hierarchicalScale) {
						textAngle = (AttributeNumber)labels._getLabelTextAngle();
					} else {
						textAngle = _labelTextAngle;
					}

					// The angle is applied only while it is unset. If the total with the axis
					// deviation and output angles falls between 90 and 270 degrees, the angle is
					// turned by 180 so the text is not upside down: 30 with a total of 200 becomes
					// 210.
					if (textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
						textAngle.setValue(new Double(angle),
							AttributeSourceModeEnum.UNSET);

						double totalAngle = normalizeAngle(textAngle.getValue().
							   doubleValue() + _axisDeviationAngle + _outputAngle);

						// Flip labels whose total angle would leave them upside down.
						if (ComparePrecision.reallyGreater(totalAngle, 90.0d, 1.0d) && 
								ComparePrecision.reallySmaller(totalAngle, 270.0d, 1.0d)) {
							textAngle.setValue(new Double(textAngle.getValue().
								doubleValue( ) + 180.0d), AttributeSourceModeEnum.UNSET);
						}

						// Billboard text is limited to the allowed angle range. With ZERO_DEGREE
						// the index jumps to the last entry, so the next call finds the table
						// exhausted.
						if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
							BillboardTextAngleRangeEnum restrictedAngle;

							if (_hierarchicalScale) {
								restrictedAngle = labels.getRestrictBillboardTextAngle();
							} else {
								restrictedAngle = (BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue();
							}

							textAngle.setValue(new Double(restrictTextAngle(
									restrictedAngle,
									textAngle.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);

							if (restrictedAngle == 
									BillboardTextAngleRangeEnum.ZERO_DEGREE) {
								_labelAngleIndex.setElementAt(new Integer(angleDegree.length - 1),
										_currentLabelLevel);
							}
						}
					}

					AttributeEnum labelHJustify = null;
					AttributeEnum labelVJustify = null;
					if (_hierarchicalScale) {
						labelHJustify = (AttributeEnum)labels._getLabelTextHorizontalAlignment();
						labelVJustify = (AttributeEnum)labels._getLabelTextVerticalAlignment();
					} else {
						labelHJustify = _labelTextHorizontalAlignment;
						labelVJustify = _labelTextVerticalAlignment;
					}

					// Alignments that are unset are recomputed from the new angle through
					// getTextAlignment.
					if (labelHJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
							labelVJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
						AxisTextAlignmentData axisTAD = getTextAlignment(AxisElementEnum.LABEL, textAngle.getValue().doubleValue());

						if (labelHJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
							labelHJustify.setValue(axisTAD.getTextHorizontalAlignment(), 
									AttributeSourceModeEnum.UNSET);
						}
						if (labelVJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
							labelVJustify.setValue(axisTAD.getTextVerticalAlignment(), 
									AttributeSourceModeEnum.UNSET);
						}
					}

					// Shrinking happens after the angle table wraps around. Reaching the minimum
					// clamps the size and turns off further size reduction for the level, so the
					// next wrap stops iterating.
					if (sizeChanged) {
						_labelActualSize.setElementAt(new Double(((Double)_labelActualSize.
							elementAt(_currentLabelLevel)).doubleValue() * 0.80d), _currentLabelLevel);

						if (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < 
								_minimumFontSize.getValue().doubleValue()) {

							_sizeReduction.setElementAt(new Boolean(false), _currentLabelLevel);
							_labelActualSize.setElementAt(new Double(_minimumFontSize.getValue()
									.doubleValue()), _currentLabelLevel);
						}

						_setLabelSize(((Double)_labelActualSize.
								elementAt(_currentLabelLevel)).doubleValue());
					}

				}	// if doIterate

			} else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
					// X axes that cannot rotate or resize switch to filtering in the fixed-size
					// filtering modes.
					_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

					doIterate = true;
			}
		}

		return doIterate;
	}

    protected final boolean testLabelOverlap(Context context,
            boolean testAtPlaneLevel)
    {
        // By default, there is no overlap
        boolean hasOverlap = false;

        // labelIndex counts the labels read from nextLabelValue. A value of 2 marks the first
        // comparison: the first label against the second, or against itself when it is alone.
        int labelIndex = 0;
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
        // firstNumber is the one-based number of the first unfiltered label, used where the first
        // label's own bin range is tested.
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
        // The current level's text angle plus the output angle, used for orientation, billboard
        // rotation and extents.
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

        // fontSize is a workbox length: the actual size times _pointToWorkbox in billboard
        // font-size mode, and the stored value otherwise.
        double fontSize;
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

        // When the level has no unfiltered label there is nothing to compare, and the loop below
        // is skipped.
        if (done == false)
        { // more than one value
            if (_hierarchicalScale == true
                    && _hierarchicalLayout.getValue() !=
                            AxisHierarchicalLayoutEnum.CLASSIC)
            {
                // Non-classic hierarchy tests each label against its own bin range, padded on each
                // side by half the tick width. That width is the user tick mark width, else the
                // user axle width, else min(0.003 times the reference axle length, 0.25 times the
                // font size) converted to points; padding turns half of it back into workbox
                // units.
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
                // Horizontal text at 0, 180 or 360 degrees gets a gap of one font size between
                // neighbours; other angles get none.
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

            // The first label becomes the previous label for the first comparison.
            previousLabelValue = labelValue;
            previousLabelString = labelString;
            previousOffset = labelValue - _axleStart;
        }

        ArrayPointFloat3 firstExtents = null;
        ArrayPointFloat3 firstExtentsFrame = null;
        ArrayPointFloat3 extents = null;
        ArrayPointFloat3 extentsFrame = null;

        double offsetPlaneValueToUse = 0.0;

        // Font state is saved so that the alignments, fonts and sizes set for measuring are undone
        // in finally, even if measuring throws.
        context.saveFontAttributes();
        try
        {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical
                    .getValue());
            context
                    .setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal
                            .getValue());

            vertical.setValue(_getLabelTextVerticalAlignment());
            horizontal.setValue(_getLabelTextHorizontalAlignment());

            setTextAttributesToContext(context, AxisElementEnum.LABEL,
                    this._currentLabelLevel, _labelFontFamily, _labelFontStyle,
                    _labelFontWeight, _textMode, angle);

            // At plane level, labels are measured where they will be drawn, at the axle start
            // across the axle and at the plane level. Otherwise they are measured at the reference
            // cross and reference plane.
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

                // A lone label leaves nextLabelValue with done true and labelIndex 2. It is then
                // compared with itself using the previous value and string, so non-classic layouts
                // can still detect a label wider than its bin.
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

                // offset is measured along the axle from its start; equal offsets mean labels at
                // the same position.
                offset = labelValue - _axleStart;

                // At the first comparison, the first label is measured, its outline stored, and
                // the across-axle minimum and maximum started from it.
                if (labelIndex == 2)
                {
                    String text = previousLabelString;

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
                        // Points are copied one by one into new PointFloat3 objects, so the stored
                        // outline shares no point objects with the measured frame.
                        for (int i = 0; i < firstExtentsFrame.getNumValues(); i++)
                        {
                            ((ArrayPointFloat3[])_labelBackground
                                    .elementAt(this._currentLabelLevel))[0]
                                    .setValue(i, new PointFloat3(firstExtentsFrame
                                            .getValue(i)));
                        }
                    }

                    firstExtents =
                            firstExtentsFrame.pseudoclonePointFloat3();
                    for (int e = 0; e < firstExtentsFrame.getNumValues(); e++)
                    {
                        firstExtents.setValue(e, new PointFloat3(firstExtentsFrame.getValue(e)));
                    }

                    // extents keeps the label outline, adjusted by buildAxisTextExtents in
                    // billboard mode. The frame is passed with the padding to
                    // buildAxisTextExtentsWithMargins and serves the along-axle and polygon tests.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        buildAxisTextExtents(point, (TextHorizontalAlignmentEnum)horizontal
                                .getValue(), (TextVerticalAlignmentEnum)vertical
                                .getValue(), angle, referencePlane, firstExtents);
                    buildAxisTextExtentsWithMargins(point, (TextHorizontalAlignmentEnum)horizontal
                            .getValue(), (TextVerticalAlignmentEnum)vertical
                            .getValue(), angle, referencePlane, padding, padding, firstExtentsFrame);

                    // The across-axle minimum and maximum start from the first label. Every later
                    // label widens them, and their final values give the level's displacements.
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

                    // Polygons hold four x,y corners plus the first corner again to close the
                    // shape, ten values in all.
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
                // The lone-label case reuses label 1's formatted flag; otherwise the flag of label
                // number is used.
                if (done == true && labelIndex == 2)
                {
                    formattedText =
                            ((boolean[])_formattedTextLabels
                                    .elementAt(this._currentLabelLevel))[0];
                }
                else
                {
                    formattedText =
                            ((boolean[])_formattedTextLabels
                                    .elementAt(this._currentLabelLevel))[number - 1];
                }
                // The level is marked as formatted once any measured label is.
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

                // Billboard font-size mode sets a point size. Other billboard modes and
                // non-billboard text set a scale instead, and non-billboard text also sets the
                // baseline and up vectors derived from the angle.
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

                // Measured at the label's position, with the level's size applied just above.
                extentsFrame =
                        context.getTextExtents(text, formattedText, point, null);

                // The repeated measurement of a lone label stores no background, because label 1's
                // background was stored above.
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
                    // Lone label in a non-classic layout: overlap means the padded label spills
                    // past its bin's start or end edge. The other lone-label cases report no
                    // overlap.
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
                                // At the first comparison the first label's fit in its bin is
                                // tested too; with filtering on, a misfit can filter that label at
                                // once.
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

                                // Padded span of the current label along the axle, tested against
                                // its bin range below.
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
                                // Tick-centred labels without bin ranges overlap when the previous
                                // label's far edge passes the current label's near edge:
                                // overlapWidth = previous max - current min + padding, and any
                                // value above 0 counts. Previous max 0.30, current min 0.28 and
                                // padding 0 give 0.02, an overlap.
                                maxValue = firstExtentsFrame.getValue(0).getValue(AxisBase.XWALL[_wall] - 1);
                                minValue = extentsFrame.getValue(0).getValue(AxisBase.XWALL[_wall] - 1);
                                for (int i = 1; i < 4; i++)
                                {
                                    maxValue = Math.max(maxValue, firstExtentsFrame.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                    minValue = Math.min(minValue, extentsFrame.getValue(i).getValue(AxisBase.XWALL[_wall] - 1));
                                }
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

                        // Bin test: overlap when the label spills out of its range and does not
                        // sit at the same position as the previous label, or when the first label
                        // already failed.
                        if (tickInterlayerOverlap)
                        {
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
                            // In this branch, labels at the same position as the previous one
                            // never count as overlapping.
                            hasOverlap =
                                    (overlapWidth > 0 && ComparePrecision.reallyIdentical(offset,
                                            previousOffset, 1.0) == false) ? true : false;
                        }
                    }
                    else
                    {
                        // Tilted labels are tested by polygon intersection of the padded outlines;
                        // labels at the same position are skipped.
                        hasOverlap =
                                ComparePrecision.reallyIdentical(offset,
                                        previousOffset, 1.0) ? false
                                : _polygonOverlapUtil.isOverlap(
                                        polygon1,
                                        polygon2);
                    }
                }

                // On overlap in a reference-level pass with filtering on, the label is flagged out
                // according to isValidToFilter and the loop goes on, comparing the next label with
                // the same previous one. Without filtering, the loop stops and the overlap is
                // reported so the layout can change.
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

                                // In the lone-label case, it is the first label's flag that
                                // changes.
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
                        done = true;
                    }
                }
                else
                {
                    // The label does not overlap; it becomes the previous label

                    previousLabelValue = labelValue;
                    // A label that fits becomes the new previous label, together with its outlines
                    // and polygon.
                    previousLabelString = labelString;
                    previousOffset = offset;

                    firstExtents = extents;
                    firstExtentsFrame = extentsFrame;

                    if (onTickAxis == false)
                    {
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

        // Displacements are the across-axle band of all measured labels, relative to the cross
        // position used, so callers can place the band at any offset.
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

  

    // Advances to the next label of the current level that is not filtered out.
    // Returns true once the labels of the level are exhausted.
    protected final boolean nextLabelValue(AxisElementData $data)  {

        boolean $done;

      

        // Label numbers are one-based, so number n reads index n-1; a data object whose number is
        // 0 moves to label 1 on this call.
        $data.setNumber($data.getNumber() + 1);

        boolean $skip;

        $done = true;

        $skip = true;

        int $number = $data.getNumber();

        while ($skip)  {

            $skip = false;

      

            // The loop is done once the number passes the level count; value and string then keep
            // their earlier contents. A level with a count of 0 ends here without touching its
            // null filter array.
            $done = ($number > ((Integer) _labelCount.elementAt(_currentLabelLevel)).intValue());

            if (!$done)  {

                boolean[] $filterOutLabels = (boolean[]) _filterOutLabels.elementAt(_currentLabelLevel);

                // Filtered labels are skipped by moving to the next number and checking again.
                if ($filterOutLabels[$number - 1])  {

                    $data.setNumber($data.getNumber() + 1);

                    $number = $data.getNumber();

                    $skip = true;

                }

                else  {

                    $data.setValue(((ArrayFloat) _coords.elementAt(_currentLabelLevel)).getValue($number - 1));

                    $data.setString(((ArrayString) _binLabels.elementAt(_currentLabelLevel)).getValue($number - 1));

                }

            }

        }

        return $done;

    }



    /**
     * Checks the hierarchical layout.
     */
    protected final void doLayoutRangeChecking() {

	// hierarchy //////////////////////////////////
	if (_hierarchicalScale){
	// Only a user-set layout on a hierarchical scale is checked. Error 198 is raised when the
	// value is not a hierarchical layout enumerator.
	if (_hierarchicalLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_hierarchicalLayout.getValue() instanceof AxisHierarchicalLayoutEnum)) {
		    throwAxisException(198, _hierarchicalLayout.getValue().toString(), _hierarchicalLayout.getName());
		}
	}
	}
    }

    /**
     * Checks the attributes of each labels level of a hierarchical axis.
     */
    protected final void doLabelLevelsRangeChecking() {

	// Label Levels //////////////////////////////
	if (_hierarchicalScale){
	// For each existing level, every user-set attribute is checked for type or range, each with
	// its own error code: type errors for the enumerations, and errors 39 and 40 for a negative
	// size or clearance. Unset attributes and missing levels are skipped.
	for (int i=0; i< _binLabels.size(); i++ ) {
		if (labelsLevelExists(i)){
			AxisLabelsLevel level = getAxisLabelsLevel(i);
			if (level != null ){

				// AxisLabelsLevel attributes ////////
				AttributeEnum rotationAngle = level._getRestrictLabelBillboardTextAngle();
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
    }

    protected double AxisValueToColorMapInputDoubleValue(double value) {
        double doubleValue;
        // WORKBOX_PERCENT turns a position into a percentage of the axle: with an axle from -1 to
        // 1, a value of 0 gives 50 and a value of 1 gives 100. Other modes pass the value through
        // unchanged.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
            doubleValue = 100.0 * (value - _axleStart) / (_axleEnd - _axleStart);
        else
            doubleValue = value;

        return doubleValue;
    }

    protected void setTextAttributesToContext(Context context,
                                            AxisElementEnum element, int labelLevel, 
                                            AttributeString labelFontFamily,
                                            AttributeEnum labelFontStyle,
                                            AttributeEnum labelFontWeight,
                                            AttributeEnum textMode,
                                            double angle) {
        String fontFamily;
        FontStyleEnum fontStyle;
        FontWeightEnum fontWeight;
        AxisLabelsLevel axisLabelsLevel;
        AttributeString levelFontFamily;
        AttributeEnum levelFontStyle;
        AttributeEnum levelFontWeight;

        // Hierarchical labels with an existing level object take that level's font family, style
        // and weight; everything else uses the attributes passed in.
        if ( element==AxisElementEnum.LABEL && _hierarchicalScale &&
             labelsLevelExists( labelLevel ) )
            {
            axisLabelsLevel = getAxisLabelsLevel(labelLevel);

            if (axisLabelsLevel != null) {
                levelFontFamily = axisLabelsLevel._getLabelFontFamily();
                levelFontStyle = axisLabelsLevel._getLabelFontStyle();
                levelFontWeight = axisLabelsLevel._getLabelFontWeight();

                fontFamily = (String)levelFontFamily.getValue();
                fontStyle = (FontStyleEnum)levelFontStyle.getValue();
                fontWeight = (FontWeightEnum)levelFontWeight.getValue();
                }
            
            else {
                fontFamily = (String)labelFontFamily.getValue();
                fontStyle = (FontStyleEnum)labelFontStyle.getValue();
                fontWeight = (FontWeightEnum)labelFontWeight.getValue();
                }
            }

        else {
            fontFamily = (String)labelFontFamily.getValue();
            fontStyle = (FontStyleEnum)labelFontStyle.getValue();
            fontWeight = (FontWeightEnum)labelFontWeight.getValue();
            }

        context.setFontFamily(fontFamily);
        context.setFontStyle(fontStyle);
        context.setFontWeight(fontWeight);
        context.setTextMode((TextModeEnum)textMode.getValue());

        //  Only set text rotation for billboard labeling mode. 

        if (textMode.getValue() == TextModeEnum.BILLBOARD)
            context.setTextRotation(angle + _rollAngle);

        // The billboard size mode is set whatever the text mode.
        context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
    }

    protected boolean nextLabelLevel() {
        // Returns false without moving once the cursor reaches the last level. Starting from
        // _startLabelLevel-1, it visits each level once.
        if (_currentLabelLevel >= _endLabelLevel) return false;
        _currentLabelLevel++;
        return true;
    }

    protected TextVerticalAlignmentEnum _getLabelTextVerticalAlignment() {
        // The axis value is the fallback when the scale is flat or there is no level object for
        // the current level. The horizontal alignment and angle getters below follow the same
        // rule.
        TextVerticalAlignmentEnum verticalAlignment = (TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue();

        AxisLabelsLevel axisLabelsLevel;

        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                verticalAlignment = (TextVerticalAlignmentEnum)axisLabelsLevel._getLabelTextVerticalAlignment().getValue();
            }

        return verticalAlignment;
    }

    protected TextHorizontalAlignmentEnum _getLabelTextHorizontalAlignment() {
        TextHorizontalAlignmentEnum horizontalAlignment = (TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue();

        AxisLabelsLevel axisLabelsLevel;

        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                horizontalAlignment = (TextHorizontalAlignmentEnum)axisLabelsLevel._getLabelTextHorizontalAlignment().getValue();
            }

        return horizontalAlignment;
    }

    protected double _getLabelTextAngle() {
        double textAngle = _labelTextAngle.getValue().doubleValue();

        AxisLabelsLevel axisLabelsLevel;

        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                textAngle = axisLabelsLevel._getLabelTextAngle().getValue().doubleValue();
            }

        return textAngle;
    }

    //  Routine  to set initial label text angle. For normal scales this sets  
    //  _labelTextAngle, for hierarchical scales it sets the label text angle
    //  of the current AxisLabelsLevel. Either is only set while still unset.
    protected void _setLabelTextAngle(double textAngle) {
        AxisLabelsLevel axisLabelsLevel;

        if ( _hierarchicalScale ) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null) {
                AttributeNumber levelTextAngle = axisLabelsLevel._getLabelTextAngle();
                if ( levelTextAngle.getLocalSourceMode()==AttributeSourceModeEnum.UNSET )
                    levelTextAngle.setValue(new Double(textAngle), AttributeSourceModeEnum.UNSET);
                }
            }

        else if ( _labelTextAngle.getLocalSourceMode()==AttributeSourceModeEnum.UNSET ) 
            _labelTextAngle.setValue(new Double(textAngle), AttributeSourceModeEnum.UNSET);
    }

    //  Routine  to set initial label  size. For normal scales this sets  
    //  _labelSize, for hierarchical scales it sets the label size of the
    //  current AxisLabelsLevel. Either is only set while still unset.
    protected void _setLabelSize(double labelSize) {
        AxisLabelsLevel axisLabelsLevel;

        if ( _hierarchicalScale ) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null) {
                AttributeNumber levelLabelSize = axisLabelsLevel._getLabelSize();
                if ( levelLabelSize.getLocalSourceMode()==AttributeSourceModeEnum.UNSET )
                    levelLabelSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
                }
            }

        else if ( _labelSize.getLocalSourceMode()==AttributeSourceModeEnum.UNSET ) 
            _labelSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
    }

    protected String formatLabel(String data) {
        // Only %v and %% are replaced, %v by the label and %% by a single %. Any other pair, such
        // as %d, is copied as it is, and a lone % at the end is kept. Without any % the format
        // itself becomes the label and the data is dropped; a null or empty format gives an empty
        // label.
        String format = (String)_labelFormat.getValue();

        if (format == null)
            return new String("");

        int len = format.length();
        if (len == 0)
            return new String("");

        /********************************************************************** 
        **  Check if any format directives exist, if not return the  
        **  label format back.
        **********************************************************************/
        if (format.indexOf('%', 0) == -1)
            return new String(format);

        String formattedData = "";

        boolean looping = true;

        // Example: the format Q%v (%%) with data 3 gives Q3 (%).
        int curpos = 0;
        while (looping) {
            int nextpos = format.indexOf('%', curpos);
            if (nextpos == -1) {
                // Text after the last % is copied unchanged.
                formattedData = formattedData + format.substring(curpos);
                looping = false;
                }

            else {
                //  First copy starting part of string to formatted...
                formattedData = formattedData + format.substring(curpos, nextpos);

                curpos = nextpos;
                nextpos++;
                if (nextpos < len) {
                    if (format.regionMatches(nextpos, "v", 0, 1))
                        formattedData = formattedData + data;

                    else if (format.regionMatches(nextpos, "%", 0, 1))
                        formattedData = formattedData + "%";

                    else
                        formattedData = formattedData + format.substring(curpos, 
                            curpos + 2);

                    //  Move past the two characters.
                    curpos += 2;
                    // curpos skips the % and its directive character; reaching the end stops the
                    // loop.
                    if (curpos >= len)
                        looping = false;
                    }

                else {
                    //  Jumbled entry at end, just copy it.
                    formattedData = formattedData + format.substring(curpos);
                    looping = false;
                    }
                }
            }
        return formattedData;
    }
}
