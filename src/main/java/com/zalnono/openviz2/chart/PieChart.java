/*
 * Builds and lays out a 3D pie or ring chart from the node data of one input field. Each PieSeries
 * turns one data array into PieSector children, and each sector owns surface, border, leader and
 * label geometry nodes. contextUpdate runs after data or settings change: it validates the series,
 * splits 2π among the non-null values, places each series in a grid cell or a concentric ring,
 * fills sector properties, label text and SVG or image-map strings, and sets _regeneratePieChart.
 * The next drawComponent then runs regenerateLabels, regenerateLeaderLines, reLayout and
 * regeneratePies, in that order; regeneratePies' generate* helpers append to shared m_* buffers
 * from which each sector's fields are made. Every setter ends in sendUpdateNeeded, which also
 * marks the axis-map outputs dirty for updateValueAxisMap.
 */
package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.text.TextLayout;
import java.awt.Color;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;

/**
 * A pie chart scene node holding one or more pie series.
 */
public class PieChart extends ComponentSceneNode
    implements IContextDispatched, IChartComponent
    {

    // PieChart attributes.
    private AttributeEnum _type;
    /**
     * Height as a fraction of the outer radius: contextUpdate multiplies it by getOuterRadius, so
     * the default 0.1 with radius 1.0 gives slabs 0.1 thick.
     */
    private AttributeNumber _height;
    /**
     * Inner radius as a fraction of the outer radius (contextUpdate computes getInnerRadius() *
     * outerRadius); 0 gives a full pie with no hole and no inner walls.
     */
    private AttributeNumber _innerRadius;
    private AttributeNumber _outerRadius;
    /**
     * Sampling density: getAngularSamples returns ten times this value as the number of steps per
     * full turn, and getRadialSamples returns it unchanged as the steps per quarter-circle of a
     * rounded bevel.
     */
    private AttributeNumber _renderQuality;
    /**
     * Which horizontal edges are beveled (NONE, TOP, BOTTOM or BOTH); regeneratePies swaps TOP and
     * BOTTOM for sectors with negative height.
     */
    private AttributeEnum _bevelType;
    /**
     * FLAT gives a straight chamfer with normals at 45 degrees; any other value gives a
     * quarter-circle profile sampled getRadialSamples times.
     */
    private AttributeEnum _bevelStyle;
    /**
     * Bevel size as a fraction of each sector's height; regeneratePies multiplies it by the height
     * and then clamps it by the ring width and the height.
     */
    private AttributeNumber _bevelWidth;
    private AttributeEnum _labelType;
    /**
     * When false the border fields are still built, but without a LineCellSet, so no lines are
     * drawn.
     */
    private AttributeBoolean _showBorders;
    private AttributeBoolean _showLabelLeaders;
    /**
     * In degrees; contextUpdate converts it to radians and starts the first sector of every series
     * there.
     */
    private AttributeNumber _startAngle;
    /**
     * Distance between grid cell centers as a multiple of the outer radius, used both in
     * contextUpdate and when regenerateLabels spreads the grid apart.
     */
    private AttributeNumber _gridSpacing;
    private AttributeNumber _xPosition;
    private AttributeNumber _yPosition;
    private AttributeNumber _zPosition;
    /**
     * Label distance from the series center as a multiple of the sector's outer radius; the leader
     * ends slightly inside it, reduced by labelRadialClearance.
     */
    private AttributeNumber _labelRadialOffset;
    /**
     * Label height as a multiple of the sector height; getLeaderStart also uses it, with
     * thresholds 0.1 and 1, to choose base, middle or top of the slab.
     */
    private AttributeNumber _labelHeightOffset;
    /**
     * When true, drawComponent redoes the whole label, leader and alignment layout on every draw,
     * not only after contextUpdate.
     */
    private AttributeBoolean _autoLayout;
    /**
     * Colors sectors by their position j in the series when no color index is set by the user; an
     * unset attribute leaves sector colors to inheritance.
     */
    private AttributeDataMap _seriesColorMap;
    /**
     * Maps the sector position j to a stipple index, applied in regeneratePies like the color map.
     */
    private AttributeDataMap _seriesSurfaceStippleMap;
    /**
     * When set locally, contextUpdate builds an ImageMapAreaParser from it and stores one
     * image-map area string per sector surface.
     */
    private AttributeString _imageMapTemplate;
    /**
     * Replaces null values in image-map strings; only applied when the template is also set
     * locally.
     */
    private AttributeString _imageMapNullString;
    /**
     * Chart default for label staggering; series carry an inheritable attribute of the same name
     * that regenerateLabels reads through PieSeries.getLabelFitting.
     */
    private AttributeEnum _labelFitting;
    /**
     * Default radial step between label levels, read through each series' inheritable attribute of
     * the same name.
     */
    private AttributeNumber _levelStepFactor;
    /**
     * Chart-level cap on label levels; the non-ring spreading loop in regenerateLabels stops when
     * its level counter reaches this value minus one.
     */
    private AttributeNumber _maxNumLevels;
    /**
     * Chart-wide mode for hiding overlapping labels; any value other than NONE routes label boxes
     * through the chart PolygonOverlapUtil before labels are generated.
     */
    private AttributeEnum _labelFiltering;
    /**
     * Fraction by which the leader end radius is shortened relative to the label radius, so the
     * leader stops short of the text.
     */
    private AttributeNumber _labelRadialClearance;
    /**
     * Fraction by which the leader end height is lowered relative to the label height.
     */
    private AttributeNumber _labelHeightClearance;
    // Error codes.
    public static final int E_NO_DATA = 1;
    public static final int E_PROGRAM = 2;
    public static final int E_BAD_INDEX = 3;
    public static final int E_BAD_DATA = 4;
    public static final int E_NULL_DATA = 5;
    public static final int E_INVALID_SVG_TEMPLATE = 7;

    // Input data source.
    private FieldSourceProxy _inputField;

    // Axis map output data sources.
    private boolean _axisMapsDirty;
    /**
     * Output spans recomputed by updateValueAxisMap: x and y cover the grid or the single pie, z
     * covers the scaled height range.
     */
    private ValueAxisMapSource _xAxisMap;
    private ValueAxisMapSource _yAxisMap;
    private ValueAxisMapSource _zAxisMap;

    // Internal attributes.
    private AttributeEnum _textMode;
    /**
     * Local transform of the chart; reLayout composes it with the camera view, projection and
     * viewport aspect ratio to bring leader points to screen space.
     */
    private AttributeMatrix4x4 _matrix;

    // Vector of pie chart series.
    private Vector theSeries;

    // Geometry buffers.
    private ArrayPointFloat3 m_normals;
    /**
     * Per-slice geometry buffers: regeneratePies replaces all five before each generateSlice call,
     * and createQuad, createLine and the generate* methods append to them. Each surface vertex
     * gets exactly one index and one normal, so indices 4k to 4k+3 form quad k and the three
     * arrays stay the same length.
     */
    private ArrayPointFloat3 m_coords;
    private ArrayInt m_indices;
    private ArrayPointFloat3 m_border_coords;
    private ArrayInt m_border_indices;

    // Set when the pie chart has to be regenerated.
    private boolean _regeneratePieChart;

    // Polygon overlap utilities at chart level and at series level.
    private PolygonOverlapUtil _chartPolygonOverlapUtil = null;
    /**
     * Holds the label boxes of a single series at a time; used only by the non-ring staggering in
     * regenerateLabels to find overlaps within one series.
     */
    private PolygonOverlapUtil _seriesPolygonOverlapUtil = null;
    
    // SVG parser.
    private PieChartSVGTemplateInterpreter _svgParser =
        new PieChartSVGTemplateInterpreter("PieChart");

    /**
     * Default constructor.
     *
     * @see com.zalnono.openviz2.fw.base.ComponentSceneNode
     */

    public PieChart()
        {
        this("PieChart");
        }

    /**
     * Constructor with name.
     *
     * @see com.zalnono.openviz2.fw.base.ComponentSceneNode
     * @param name the name of this scene node
     */

    public PieChart(String name)
        {
        // The constructor registers every attribute in the node's attribute list, creates the
        // input proxy and three axis outputs, and sets up the context dispatcher.
        super(name);

        // Create the attributes for this object.
        AttributeList attributeList = getAttributeList();

        _type = new AttributeEnum("type", 
            PieChartTypeEnum.GRID);
        attributeList.addAttribute(_type);

        // With the default outer radius 1.0 this default gives a slab 0.1 thick.
        _height = new AttributeNumber("height", new Double(0.1));
        attributeList.addAttribute(_height);

        _innerRadius = new AttributeNumber("innerRadius", new Double(0.0));
        attributeList.addAttribute(_innerRadius);

        _outerRadius = new AttributeNumber("outerRadius", new Double(1.0));
        attributeList.addAttribute(_outerRadius);
        
        // Default 3 means 30 angular steps per full circle, 12 degrees each, and 3 steps per
        // quarter-circle of a rounded bevel.
        _renderQuality = new AttributeNumber("renderQuality", new Integer(3));
        attributeList.addAttribute(_renderQuality);

        _bevelType = new AttributeEnum("bevelType", 
            PieChartBevelTypeEnum.NONE);
        attributeList.addAttribute(_bevelType);

        _bevelStyle = new AttributeEnum("bevelStyle",
            PieChartBevelStyleEnum.FLAT);
        attributeList.addAttribute(_bevelStyle);

        _bevelWidth = new AttributeNumber("bevelWidth", new Double(0.1));
        attributeList.addAttribute(_bevelWidth);

        _labelType = new AttributeEnum("labelType", 
            PieChartLabelTypeEnum.PERCENT);
        attributeList.addAttribute(_labelType);

        _showBorders = new AttributeBoolean("showBorders", new Boolean(true));
        attributeList.addAttribute(_showBorders);
        
        _showLabelLeaders = new AttributeBoolean("showLabelLeaders", new Boolean(true));
        attributeList.addAttribute(_showLabelLeaders);

        _startAngle = new AttributeNumber("startAngle", new Double(0.0));
        attributeList.addAttribute(_startAngle);

        _gridSpacing = new AttributeNumber("gridSpacing", new Double(4.0));
        attributeList.addAttribute(_gridSpacing);

        _xPosition = new AttributeNumber("xPosition", new Double(0.0));
        attributeList.addAttribute(_xPosition);

        _yPosition = new AttributeNumber("yPosition", new Double(0.0));
        attributeList.addAttribute(_yPosition);

        _zPosition = new AttributeNumber("zPosition", new Double(0.0));
        attributeList.addAttribute(_zPosition);
        
        // With outer radius 1.0 a level-0 label sits 1.25 from the series center.
        _labelRadialOffset = new AttributeNumber("labelRadialOffset", new Double(1.25));
        attributeList.addAttribute(_labelRadialOffset);

        _labelHeightOffset = new AttributeNumber("labelHeightOffset", new Double(1.25));
        attributeList.addAttribute(_labelHeightOffset);        

        _autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));
        attributeList.addAttribute(_autoLayout);

        // Inheritable, so a color map set on an ancestor node applies unless this chart sets its
        // own.
        _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesColorMap);

        _seriesSurfaceStippleMap = 
            new AttributeDataMap("seriesDefaultSurfaceStippleMap",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesSurfaceStippleMap);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(_imageMapTemplate);
        
        _imageMapNullString = new AttributeString("imageMapNullString");
        attributeList.addAttribute(_imageMapNullString);
        
        // Shares its name with the series attribute so that PieSeries can inherit it from the
        // chart.
        _labelFitting =
            new AttributeEnum("pieLabelFitting", PieLabelFittingEnum.NONE,
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_labelFitting);
        
        _levelStepFactor = 
            new AttributeNumber("pieLevelStepFactor", new Double(0.25), 
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_levelStepFactor);
        
        _maxNumLevels = 
            new AttributeNumber("pieMaxNumLevels", new Integer(100), 
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_maxNumLevels);
        
        _labelFiltering =
            new AttributeEnum("pieLabelFiltering", PieLabelFilteringEnum.NONE);
        attributeList.addAttribute(_labelFiltering);
        
        // Default 0.03 ends the leader at 97% of the label radius.
        _labelRadialClearance = new AttributeNumber("labelRadialClearance", new Double(0.03));
        attributeList.addAttribute(_labelRadialClearance);

        _labelHeightClearance = new AttributeNumber("labelHeightClearance", new Double(0.03));
        attributeList.addAttribute(_labelHeightClearance);                

        // Create the input data source proxy.
        _inputField = new FieldSourceProxy(this, "inputField");
        // Registered as an input source so a change of the field reaches this node; drawComponent,
        // updateValueAxisMap and contextUpdate all stop early while it has no source or field.
        _addInputDataSource(_inputField);

        // Create the output axis map objects.
        _axisMapsDirty = true;
        _xAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_xAxisMap);
        _yAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_yAxisMap);
        _zAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_zAxisMap);

        // Create the internal attributes.
        _textMode = new AttributeEnum("textMode", 
            AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_textMode);

        // Internal matrix used by reLayout as the chart's local-to-world transform.
        _matrix = new AttributeMatrix4x4("matrix", 
            AttributeBehaviorModeEnum.BINARY_OPERATION);
        attributeList.addAttribute(_matrix);

        // Create the vector of pie chart series.
        theSeries = new Vector();

        // Set the dispatcher context for the pie chart scene node.
        _setDispatcher(new ContextDispatcher(this));

        // Initialize regeneratePieChart flag
        _regeneratePieChart = false;
        
        // One overlap object for the whole chart and one for a single series; both are reused
        // across draws and cleared at the start of each use.
        _chartPolygonOverlapUtil = new PolygonOverlapUtil();
        _seriesPolygonOverlapUtil = new PolygonOverlapUtil();
        }

    /**
     * Get the type.
     *  @return The type.
     */

    public final synchronized PieChartTypeEnum getType() {
        return (PieChartTypeEnum) _type.getValue();
    }

    /**
     * Set the type.
     *  @param type The new type.
     */

    public final synchronized void setType(PieChartTypeEnum type) {
        // Returning on an equal value avoids sendUpdateNeeded, which would otherwise mark the axis
        // maps dirty and request a rebuild; every setter below follows this pattern.
        if (getType() == type) {
            return;
        }

        _type.setValue(type);

        sendUpdateNeeded();
    } // end method

    /**
     * Gets the relative height of the pie chart. Default is 0.1.
     * 
     *  @return The pie chart relative height.
     */

    public final synchronized double getHeight() {
        return (_height.getValue().doubleValue());
    }

    /**
     * Sets the relative height of the pie chart. Default is 0.1.
     *  @param value The relative height of the pie chart.
     */
    public final synchronized void setHeight(double value) {
        // Compared as a raw fraction; contextUpdate and updateValueAxisMap multiply it by the
        // outer radius.
        if (getHeight() == value) {
            return;
        }

        _height.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Returns the fraction of the outer radius, not a length.
     */
    public final synchronized double getInnerRadius() {
        return (_innerRadius.getValue().doubleValue());
    }

    /**
     * Setting 0 removes the hole: generateInner then adds nothing and generateEnd draws a single
     * vertical line at the pie center.
     */
    public final synchronized void setInnerRadius(double value) {
        if (getInnerRadius() == value) {
            return;
        }

        _innerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Absolute radius in model units; in ring mode it is split evenly among the series.
     */
    public final synchronized double getOuterRadius() {
        return (_outerRadius.getValue().doubleValue());
    }

    /**
     * Scales the whole layout: radii, height, grid spacing and the x and y axis spans all derive
     * from it.
     */
    public final synchronized void setOuterRadius(double value) {
        if (getOuterRadius() == value) {
            return;
        }

        _outerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    /**
     * Quality multiplies the sampling counts; see getAngularSamples and getRadialSamples.
     */
    public final synchronized int getRenderQuality() {
        return (_renderQuality.getValue().intValue());
    }
    
    /**
     * Higher values add quads linearly: the number of angular steps per slice face grows as value
     * times 10.
     */
    public final synchronized void setRenderQuality(int value) {
        if (getRenderQuality() == value) {
            return;
        }

        _renderQuality.setValue(new Integer(value));
        sendUpdateNeeded();
    } // end method    

    /**
     * Global bevel type; regeneratePies may swap TOP and BOTTOM per sector.
     */
    public final synchronized PieChartBevelTypeEnum getBevelType() {
        return (PieChartBevelTypeEnum) _bevelType.getValue();
    }

    /**
     * NONE sets the bevel width to 0 and disables bevels on both edges of every slice.
     */
    public final synchronized void setBevelType(PieChartBevelTypeEnum type) {
        if (getBevelType() == type) {
            return;
        }

        _bevelType.setValue(type);

        sendUpdateNeeded();
    } // end method

    /**
     * Read both by generateEnd and by the two bevel generators, so all three stay consistent for a
     * slice.
     */
    public final synchronized PieChartBevelStyleEnum getBevelStyle() {
        return (PieChartBevelStyleEnum) _bevelStyle.getValue();
    }

    /**
     * Any value other than FLAT selects the rounded profile.
     */
    public final synchronized void setBevelStyle(PieChartBevelStyleEnum style) {
        if (getBevelStyle() == style) {
            return;
        }

        _bevelStyle.setValue(style);

        sendUpdateNeeded();
    } // end method

    /**
     * Gets the relative width of the bevel. Default is 0.1.
     * 
     *  @return The relative bevel width.
     */

    public final synchronized double getBevelWidth() {
        return (_bevelWidth.getValue().doubleValue());
    }

    /**
     * Sets the relative width of the bevel. Default is 0.1.
     * 
     * @param value The relative bevel width.
     */
    public final synchronized void setBevelWidth(double value) {
        // The bevel actually used is this value times the sector height, clamped to half the ring
        // width and to half the height (or the full height for a one-sided bevel).
        if (getBevelWidth() == value) {
            return;
        }

        _bevelWidth.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Get the labelType for the pie sectors.
     * 
     *  @return The label type for the pie sectors.
     */

    public final synchronized PieChartLabelTypeEnum getLabelType() {
        return (PieChartLabelTypeEnum) _labelType.getValue();
    }

    /**
     * Set the labelType for the pie sectors.
     * 
     *  @param type The new label type for the pie sectors. 
     */

    public final synchronized void setLabelType(PieChartLabelTypeEnum type) {
        // Only contextUpdate reads the label type to produce label strings; NONE leaves every
        // label null, which makes regenerateLabels do nothing.
        if (getLabelType() == type) {
            return;
        }

        _labelType.setValue(type);

        sendUpdateNeeded();
    } // end method

    /**
     * Get whether or not series borders are shown.
     * 
     *  @return Whether or not the series borders are shown.
     */
    
    public final synchronized boolean getShowBorders() {
        return _showBorders.getValue();
    }
    
    /**
     * Sets whether or not series borders are shown.
     * 
     *  @param value Whether or not the series borders are shown.
     */
    
    public final synchronized void setShowBorders(boolean value) {
        // Applied in regeneratePies when border fields are rebuilt.
        if (getShowBorders() == value) {
            return;
        }
        
        _showBorders.setValue(new Boolean(value));
        sendUpdateNeeded();        
    } // end method

    /**
     * Get whether or not label leader lines are displayed.
     * 
     *  @return Whether or not leader lines are displayed.
     */
    
    public final synchronized boolean getShowLabelLeaders() {
        return _showLabelLeaders.getValue();
    }
    
    /**
     * Sets whether or not label leader lines are displayed.
     * 
     *  @param value Whether or not leader lines are displayed.
     */
    
    public final synchronized void setShowLabelLeaders(boolean value) {
        // When false, regenerateLeaderLines does nothing, so leader geometry built earlier is not
        // removed by it.
        if (getShowLabelLeaders() == value) {
            return;
        }
        
        _showLabelLeaders.setValue(new Boolean(value));
        sendUpdateNeeded();        
    } // end method

    /**
     * Get the angle of the start of the first sector.
     * 
     *  @return The start angle.
     */

    public final synchronized double getStartAngle() {
        return (_startAngle.getValue().doubleValue());
    }

    /**
     * Set the angle of the start of the first sector.
     * 
     *  @param value The new start angle.
     */
    public final synchronized void setStartAngle(double value) {
        // Value in degrees, turned into radians with the factor 2π/360 in contextUpdate.
        if (getStartAngle() == value) {
            return;
        }

        _startAngle.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Get the grid spacing.
     * 
     *  @return The grid spacing.
     */

    public final synchronized double getGridSpacing() {
        return (_gridSpacing.getValue().doubleValue());
    }

    /**
     * Set the grid spacing.
     * 
     *  @param value The new grid spacing.
     */
    public final synchronized void setGridSpacing(double value) {
        // Also the base of the spacing that regenerateLabels enlarges when labels of neighbouring
        // grid cells overlap.
        if (getGridSpacing() == value) {
            return;
        }

        _gridSpacing.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getXPosition() {
        return (_xPosition.getValue().doubleValue());
    }

    /**
     * Added to every series center, in grid and ring mode alike.
     */
    public final synchronized void setXPosition(double value) {
        if (getXPosition() == value) {
            return;
        }

        _xPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getYPosition() {
        return (_yPosition.getValue().doubleValue());
    }

    /**
     * In grid mode rows are laid out downward from this position.
     */
    public final synchronized void setYPosition(double value) {
        if (getYPosition() == value) {
            return;
        }

        _yPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    public final synchronized double getZPosition() {
        return (_zPosition.getValue().doubleValue());
    }

    /**
     * Base z of every slab; sectors with negative height extend below it.
     */
    public final synchronized void setZPosition(double value) {
        if (getZPosition() == value) {
            return;
        }

        _zPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    /**
     * Get the relative radial offset of the labels. Default is 1.25.
     * 
     *  @return The relative label radial offset
     */
    
    public final synchronized double getLabelRadialOffset() {
        return (_labelRadialOffset.getValue().doubleValue());
    }
    
    /**
     * Set the relative radial offset of the labels. Default is 1.25.
     * 
     *  @param value The new label radial offset
     */
    public final synchronized void setLabelRadialOffset(double value) {
        // Changing it moves labels and leader ends of every sector on the next contextUpdate,
        // which passes this value into setSectorProperties.
        if (getLabelRadialOffset() == value) {
            return;
        }

        _labelRadialOffset.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method    

    /**
     * Get the relative height offset of the labels. Default is 1.25.
     * 
     *  @return The relative label height offset
     */
    
    public final synchronized double getLabelHeightOffset() {
        return (_labelHeightOffset.getValue().doubleValue());
    }
    
    /**
     * Set the relative height offset of the labels. Default is 1.25.
     *
     *  @param value The new label height offset
     */
    public final synchronized void setLabelHeightOffset(double value) {
        // Values of 1 or more put the leader start at the slab top, values from 0.1 below 1 at
        // mid-height, and smaller values at the base (mirrored for negative heights).
        if (getLabelHeightOffset() == value) {
            return;
        }

        _labelHeightOffset.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method        
    
    /**
     * Gets the clearance radius for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @return The clearance radius for pie chart label placement.
     */
    public final synchronized double getLabelRadialClearance() {
        return _labelRadialClearance.getValue().doubleValue();
    }
    
    /**
     * Sets the clearance radius for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @param value The clearance radius for pie chart label placement.
     *  @see getLabelRadialClearance
     */
    public final synchronized void setLabelRadialClearance(double value) {
        // getLeaderEndRadius multiplies the label radius term by 1 minus this value.
        if (getLabelRadialClearance() == value) {
            return;
        }

        _labelRadialClearance.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method    

    /**
     * Gets the clearance height for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @return The clearance height for pie chart label placement.
     */
    public final synchronized double getLabelHeightClearance() {
        return _labelHeightClearance.getValue().doubleValue();
    }
    
    /**
     * Sets the clearance height for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @param value The clearance height for pie chart label placement.
     *  @see getLabelHeightClearance
     */
    public final synchronized void setLabelHeightClearance(double value) {
        // getLeaderEnd multiplies the label height term by 1 minus this value.
        if (getLabelHeightClearance() == value) {
            return;
        }

        _labelHeightClearance.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Returns whether or not automatic layout is enabled or
     * disabled. 
     * 
     *  @return The current auto layout attribute state.
     */
    public final synchronized boolean getAutoLayout() {
        return _autoLayout.getValue();
    }

    /**
     * Sets whether or not automatic layout is enabled or
     * disabled. 
     * 
     *  @param value The new auto layout attribute state.
     */
    public final synchronized void setAutoLayout(boolean value) {
        // drawComponent checks this flag on every draw; true makes it re-run label overlap
        // resolution even when data is unchanged.
        if (getAutoLayout() == value) {
            return;
        }

        _autoLayout.setValue(new Boolean(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Returns the template for constructing image map 
     * areas for pie sector objects.
     * 
     *  @return The pie image map template.
     */
    public final synchronized String getImageMapTemplate() {
        return _imageMapTemplate.getValue();
    } // end method    
    
    /**
     * Sets the template for constructing image map 
     * areas for pie sector objects. A null value resets it.
     *  @param value The new pie image map template.
     */
    public final synchronized void setImageMapTemplate(String value) {
        // No equality check: every call sends an update, and a null argument resets the attribute
        // so contextUpdate stops building image-map areas.
        if (value != null) {
            _imageMapTemplate.setValue(value);
        } else {
            _imageMapTemplate.resetValue();
        }
        sendUpdateNeeded();
    } // end method    
    
    /**
     * Returns the null string representation used in the image 
     * map.
     * 
     * @return A String representing the null string used in the 
     *    image map.
     */
    public final synchronized String getImageMapNullString() {
        return _imageMapNullString.getValue();
    } // end method
    
    /**
     * Sets the string representation for null used in the image 
     * map. A null value resets it.
     * 
     *  @param nullString A String defining the null string used in the image 
     *    map.
     */        
    public final synchronized void setImageMapNullString(String nullString) {
        // Only used when the template is set locally too.
        if (nullString != null) { 
            _imageMapNullString.setValue(nullString);
        } else {
            _imageMapNullString.resetValue();
        }
        sendUpdateNeeded();
    } // end method

    /**
     * Returns the SVG properties of the pie chart.
     */
    public final synchronized IChartSVGProperties getSVGProperties()
        {
        // Returns the live interpreter, so settings made through it take effect on the next
        // contextUpdate.
        return _svgParser;
        } // end method
    
    /**
     * Set the input field for this pie chart, replacing any existing field.  
     *
     * @see com.zalnono.openviz2.fw.base.IFieldSource
     * @param inputField the data source to set as the input for this pie chart 
     */

    public synchronized void setInputField(IFieldSource inputField) {
        // Replaces the source of the input proxy; resetProperty with INPUT_FIELD passes null here
        // to detach it.
        _inputField.setSource(inputField);
    }

    /**
     * Connect the input field for this pie chart, replacing any existing value.  
     *
     * @see com.zalnono.openviz2.fw.base.IFieldSource
     * @param inputField the data source to connect as the input for this pie chart 
     */
    public synchronized void connectInputField(IFieldSource inputField) {
        _inputField.connect(inputField);
    }

    /**
     * Get the x axis map output of this pie chart.
     * 
     * @return AxisMapSource for the x axis
     */

    public synchronized AxisMapSource getOutputXAxisMap() {
        // The map inside is null until updateValueAxisMap has run with a field and at least one
        // series.
        return _xAxisMap;
    }

    public synchronized AxisMapSource getOutputYAxisMap() {
        return _yAxisMap;
    }

    public synchronized AxisMapSource getOutputZAxisMap() {
        return _zAxisMap;
    }

    /**
    * Reset the pie chart properties according to the property enumeration
    * specified.
    *
    * @param property The property enumeration specifying which property or 
    * properties chart should be reset. Note that if the ALL enumerator is
    * specified, then the chart will be reset, but the input fields will be 
    * torn down, but if INPUT_FIELD is specified, just the input field is 
    * removed.
    */    
    public synchronized void resetProperty(PieChartPropertyEnum property) {

        // Make sure it's one of our supported enumerated types
        if(!(property instanceof PieChartPropertyEnum)) {
            // The parameter is already typed PieChartPropertyEnum, so this test fails only for a
            // null argument.
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        } // end if

        // Set the initial and final property ranges and store the starting
        // enum's id so that we can adjust the index accordingly.
        int initialProperty =
            property == PieChartPropertyEnum.ALL ?
            PieChartPropertyEnum.INPUT_FIELD.getValue() :
            property.getValue();
        int finalProperty =
            property == PieChartPropertyEnum.ALL ?
            PieChartPropertyEnum.LABEL_HEIGHT_CLEARANCE.getValue() :
            property.getValue();
        // Offset subtracted from enum values to get array positions.
        int startId = PieChartPropertyEnum.INPUT_FIELD.getValue();

        boolean hasReset = false; // Boolean flag to indicate any property resets.        
        // Array position must equal the enum value minus startId, so this order has to follow
        // PieChartPropertyEnum exactly; for example the value startId + 3 resets _innerRadius.
        // Slot 0 is null because the input field is a proxy, not an attribute.
        IAttribute[] chartAttribs = new IAttribute[] {
            // NOTE: User input data is array index 0.                     
            null,                                     
            _type,                    _height,          _innerRadius,
            _outerRadius,             _renderQuality,   _bevelType,
            _bevelStyle,              _bevelWidth,      _labelType,
            _showBorders,             _startAngle,      _gridSpacing,
            _xPosition,               _yPosition,       _zPosition,   
            _labelRadialOffset,       _labelHeightOffset,
            _autoLayout,              _imageMapTemplate, _imageMapNullString,
            _showLabelLeaders,        _labelFiltering,   _labelFitting,
            _levelStepFactor,         _maxNumLevels, 
            _labelRadialClearance,    _labelHeightClearance
        };
        
        // For ALL this resets every attribute in the array, one pass, in array order.
        for (int rIndex = initialProperty; rIndex <= finalProperty; rIndex++) {        
            if (chartAttribs[rIndex - startId] == null) {
                // Detaching the input field always counts as a change.
                if (rIndex == PieChartPropertyEnum.INPUT_FIELD.getValue()) {
                    hasReset = true;
                    _inputField.setSource(null);
                } // end if
            } else {
                // Only attributes set locally by the user count as changes, so resetting an
                // already inherited or default value sends no update.
                hasReset = hasReset || 
                    (chartAttribs[rIndex - startId].getLocalSourceMode() == 
                    AttributeSourceModeEnum.SET_BY_USER);
                chartAttribs[rIndex - startId].resetValue();                
            } // end if
        } // end for 

        // A single notification after all resets, and none if nothing was user-set.
        if (hasReset) {
            sendUpdateNeeded();                
        } // end if
        
    } // end method    
    
    /**
    * Gets the label fitting mode.
    */
    public final synchronized PieLabelFittingEnum getLabelFitting() {
        return (PieLabelFittingEnum) _labelFitting.getValue();
    }    
    
    /**
    * Sets the label fitting mode.
    */
    public final synchronized void setLabelFitting(PieLabelFittingEnum mode) {
        
        // Chart-level default; a series that sets its own fitting ignores it.
        if (getLabelFitting() == mode) {
            return;
        } // end if
        
        _labelFitting.setValue(mode);
        sendUpdateNeeded();        
        
    }
    
    /**
    * Gets the step factor between label levels. Default is 0.25.
    */
    public final synchronized double getLevelStepFactor() {
        return _levelStepFactor.getValue().doubleValue();
    }
    
    /**
    * Sets the step factor between label levels. Default is 0.25.
    */
    public final synchronized void setLevelStepFactor(double newFactor) {
        // Used by sectors through their series' inheritable attribute; a sector's level spacing is
        // this factor times the number of grid columns times the outer radius.
        if (getLevelStepFactor() == newFactor) {
            return;
        } // end if
        
        _levelStepFactor.setValue(new Double(newFactor));
        sendUpdateNeeded();    
    } 
  
    /**
     * Gets the maximum number of pie label levels. Default is 100.
     */
    public final synchronized int getMaxNumLevels() {
        return _maxNumLevels.getValue().intValue();
    }
    
    /**
     * Sets the maximum number of pie label levels. Default is 100.
     */
    public final synchronized void setMaxNumLevels(int maxNumLevels) {
        
        // Chart limit for the grid spreading loop; the per-series value limits individual sector
        // levels.
        if (getMaxNumLevels() == maxNumLevels) {
            return;
        } // end if
        
        _maxNumLevels.setValue(new Integer(maxNumLevels));
        sendUpdateNeeded();
    }
    
    /**
     * Returns the filtering mode for pie labels.
     */
    public final synchronized PieLabelFilteringEnum getLabelFiltering() {
        return (PieLabelFilteringEnum) _labelFiltering.getValue();
    }
    
    /**
     * Sets the filtering mode for pie labels.
     */
    public final synchronized void setLabelFiltering(PieLabelFilteringEnum newMode) {
        
        // Switching between NONE and any other mode changes which gathering path regenerateLabels
        // takes.
        if (getLabelFiltering() == newMode) {
            return;
        } // end if
        
        _labelFiltering.setValue(newMode);
        sendUpdateNeeded();
    }

    /**
     * Gets the release information.
     *
     *  @return The release information string.
     */

    public String getReleaseInfo() {
        return ("OV242/46389");
    }

    /**
     * Create a new pie series for this pie chart, appending to end.
     *
     * @param type the type of the new series
     * @return PieSeries created
     */

    public synchronized PieSeries newSeries(int type) {
        // The int argument becomes the series' node data index, and the series index is its
        // position at creation; the series is only attached as a scene child by contextUpdate.
        PieSeries series = new PieSeries(this, type, theSeries.size());

        theSeries.addElement(series);

        return series;
    } // end method

    /**
     * Gets the number of pie series for this pie chart.
     *
     * @return int the number of pie series for this pie chart.
     */

    public synchronized int getNumSeries() {
        // Counts series created, including any whose data later fails validation.
        return theSeries.size();
    } // end method

    /**
     * Get the pie series specified by the index for this pie chart.
     *
     * @param index index of the series
     * @return the PieSeries at the index; null if the index is too large
     */

    public synchronized PieSeries getSeries(int index) {
        // Only the upper bound is checked; a negative index reaches Vector.elementAt, which
        // throws.
        if (index < theSeries.size()) {
            return (PieSeries) (theSeries.elementAt(index));
        } else {
            return null;
        }
    } // end method

    /**
     * Remove a pie series for this pie chart.
     *
     * @param index index of the series to be removed
     */

    public synchronized void removeSeries(int index) {
        // Later series keep the index they were created with, so getIndex no longer equals the
        // position after a removal.
        if (index < theSeries.size()) {

            PieSeries series = (PieSeries) theSeries.elementAt(index);

            theSeries.removeElement(series);

            // Clears every sector's geometry before the series leaves the scene graph.
            series.freeAllSectors();
            removeChild(series);
        }
    } // end method

    /**
     * Remove all series for this pie chart.
     */

    public synchronized void freeAllSeries() {
        // Each series is cleared and detached before the vector is emptied, so no series stays a
        // scene child.
        Enumeration enumeration = theSeries.elements();

        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) (enumeration.nextElement());

            series.freeAllSectors();
            removeChild(series);
        } // end while

        theSeries.removeAllElements();
    } // end method
    
    /**
     *  Return the pie series corresponding to the given scene
     *  object.
     *  @param selectedObject The scene object.
     *  @return The picked pie series; null if none exists.
     */
    public synchronized PieSeries getPickedSeries(
        GeometrySceneNode selectedObject) {
        
        // A picked geometry node sits under a PieSector, which sits under a PieSeries, so the
        // grandparent is the candidate series.
        IGroupSceneNode selectedSeries = 
            selectedObject.getParentSceneNode().getParentSceneNode();
        
        Enumeration enumeration = theSeries.elements();
        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) (enumeration.nextElement());
            // Identity comparison, so a node under a different chart returns null.
            if (selectedSeries == series) {
                return series;
            } // end if
        } // end while
        
        return null;
        
    } // end method

    
    /**
      * Gets the selected series index reference.  If the given selection list
      * does not contain a valid series reference, then -1 is returned.
      * @param selectionList Selection list which contains the series reference.
      * @return Selected series reference.  -1 if selection is not a series.
      */
    public synchronized int getSelectedSeries(ISelectionList selectionList)
    {

    	IGroupSceneNode parentSceneNode;
        PieSeries series;
    	
       	// A null list returns -1, the same value as a list without series.
       	if (selectionList == null) return -1;

        int nsl = selectionList.getNumberSelectedSceneNodes();

        for (int s=0; s < nsl; s++)
        {

            // The first selected node that resolves to one of this chart's series wins; later ones
            // are not examined.
            ISceneNode sceneNode = selectionList.getSelectedSceneNode(s).getSceneNode();

            if (sceneNode == null) continue;
        
            // Geometry nodes sit two levels below a series, sectors one level, so each case climbs
            // to the candidate series.
            if (sceneNode instanceof GeometrySceneNode)
            {
                parentSceneNode = (IGroupSceneNode) (sceneNode.getParentSceneNode()).getParentSceneNode();
            }
            else if (sceneNode instanceof PieSector)
            {
        	    parentSceneNode = (IGroupSceneNode)sceneNode.getParentSceneNode();
            }
            else if (sceneNode instanceof PieSeries)
            {
                parentSceneNode = (IGroupSceneNode) sceneNode;
            }
            else 
            {
        		// Nodes of any other type are ignored rather than treated as errors.
        		continue;
            }
		
	        // Here if selected node is a pie series.
		    
	        if (parentSceneNode instanceof PieSeries)
		    {
			    // Checks that the series belongs to this chart, not just that it is a PieSeries.
			    Enumeration e = theSeries.elements();
			    
			    while (e.hasMoreElements())
			    {
	                series = (PieSeries) e.nextElement();
				    if (parentSceneNode == series)
				    {
					    // Returns the creation index, which after removeSeries may differ from the
					    // position in theSeries.
					    return(series.getIndex());
				    }
			    }
		    }
        }
        
        return -1;
    }
    
    /**
      * Gets the picked sector from the given picked geometry scene node.  If the given picked node
      * does not contain a sector reference, then null is returned.
      * @param node Picked geometry scene node.
      * @return Selected sector reference.  null if selection is not a pie sector.
      */
    public synchronized PieSector getPickedSector(GeometrySceneNode node)
    {

        IGroupSceneNode parentSceneNode;
        PieSector sector;

        // The parent of a picked geometry node is its sector.
        parentSceneNode = node.getParentSceneNode();

        Enumeration e = theSeries.elements();

        while (e.hasMoreElements())
        {
            PieSeries series = (PieSeries) e.nextElement();
            // i stays below getNumSectors, so getSector only reads and never allocates here.
            for (int i=0; i<series.getNumSectors(); i++)
            {
                sector = series.getSector(i);
                if (parentSceneNode == sector)
                {
                    return(sector);
                }
            }
        }

        return null;
    }

    /**
      * Gets the selected index reference.  If the given selection list
      * does not contain a valid sector reference, then -1 is returned.
      * @param selectionList Selection list which contains the index reference.
      * @return Selected index reference.  -1 if selection is not an index.
      */
    public synchronized int getSelectedIndex(ISelectionList selectionList)
    {

    	IGroupSceneNode parentSceneNode;
		PieSector sector;
    	
       	// A null list returns -1.
       	if (selectionList == null) return -1;

        int nsl = selectionList.getNumberSelectedSceneNodes();

        for (int s=0; s < nsl; s++)
        {

            ISceneNode sceneNode = selectionList.getSelectedSceneNode(s).getSceneNode();

            if (sceneNode == null) continue;
        
            // A geometry node's parent is its sector; a directly selected PieSector or PieSeries
            // is a GroupSceneNode and is tested as is.
            if (sceneNode instanceof GeometrySceneNode)
            {
                parentSceneNode = (IGroupSceneNode) sceneNode.getParentSceneNode();
            }
            else if (sceneNode instanceof GroupSceneNode)
            {
                parentSceneNode = (IGroupSceneNode) sceneNode;
            }
            else 
            {
        		// Other node types, including other geometry not under a sector, are skipped.
        		continue;
            }
		
	        // Here if selected node is a sector.
		    
	        if (parentSceneNode instanceof PieSector)
		    {
			    // Confirms the sector belongs to one of this chart's series.
			    Enumeration e = theSeries.elements();
			    
			    while (e.hasMoreElements())
			    {
	                PieSeries series = (PieSeries) e.nextElement();
                    for (int i=0; i<series.getNumSectors(); i++)
                    {
                        sector = series.getSector(i);
                        if (parentSceneNode == sector)
                        {
                            // Returns the sector's position within its series, which equals its
                            // category; the series it belongs to is not reported.
                            return(sector.getIndex());
                        }
	                }
			    }
		    }
        }
        
        return -1;
    }
    
    /**
     * Return a SelectionList associated with categry and series indices.
     * @param seriesIndex Series index.  Should be in range of series created.
     * @param categoryIndex Category index.  Should be in range of series created.
     * @return SelectionList containing a sector reference or null if invalid selection.
     */
    public synchronized SelectionList getIndexSelectionList(int seriesIndex, int categoryIndex)
    {
        SelectionList selectionList;
 
        // Returns null when the series index is past the end.
        PieSeries series = getSeries(seriesIndex);
        if (series == null) return null;
        
        PieSector curSector;
        // getSector allocates missing sectors up to categoryIndex, so a large non-negative index
        // grows the series instead of returning null.
        curSector = series.getSector(categoryIndex);
        if (curSector == null) return null;
        
        selectionList = new SelectionList();
        selectionList.addSceneNode(curSector);
        return selectionList;
    }

    /**
     * Return a SelectionList associated with a series.
     * @param i Desired series index.
     * @return SelectionList containing a series reference or null if not found.
     */
    public synchronized SelectionList getSeriesSelectionList(int i)
    {
        SelectionList selectionList;

        // Null for an index past the end; a negative index throws inside getSeries.
        PieSeries series = getSeries(i);
        if ( series == null) return null;
        selectionList = new SelectionList();
        selectionList.addSceneNode(series);
        return selectionList;

    }

	public synchronized void markDirty(){
        // Dirtying the axis maps first means any redraw request also forces a new axis
        // computation.
        _axisMapsDirty = true;
		super.markDirty();
	}


	public synchronized void sendUpdateNeeded(){
        // Every attribute setter of the chart, its series and its sectors funnels through here.
        _axisMapsDirty = true;
		super.sendUpdateNeeded();
	}


	/**
	 * Pie charts have no category or series axes, so these two updates do nothing.
	 */
	public synchronized void updateCategoryAxisMap(){
		//no action
	}


	public synchronized void updateSeriesAxisMap(){
		//no action
	}


	public synchronized void updateValueAxisMap(){
        // Work is skipped while the maps are clean; the flag is only cleared at the end of a
        // complete computation.
        if(_axisMapsDirty){
            //make sure to clear all axes maps if we have no field
            _xAxisMap.setAxisMap(null);
            _yAxisMap.setAxisMap(null);
            _zAxisMap.setAxisMap(null);
        
            // On these early returns the maps stay null and the flag stays set, so the next call
            // tries again.
            if(_inputField.getSource() == null){
                return;
            }
        
            IField field = _inputField.getSource().getField();
            if(field == null){
                return;
            }

        	FieldAdapter fa = new FieldAdapter(field);

            int numSeries = theSeries.size();
            // Series are created by the caller; until then no spans are published.
            if (numSeries <= 0)
            {
                //wait until init pie chart is called.
                return;
            }

            //get the extents from the series field.
            //calculate the range needed to display the chart.
            //set up the axes
            ArrayDouble extents = new ArrayDouble(new Dimensions(2));

            double scale;

            double firstAngle;
            double lastAngle;
            // Height as an absolute length: with height fraction 0.1 and outer radius 2 the range
            // is 0.2.
            double range = getHeight() * getOuterRadius();

            //for dataframe calculate the range.
            if(getAxisExtents(fa, extents) == false){
                //no extents: use the full range.
                firstAngle = 0.0;
                // Without numeric height data the z span runs from 0 up to the uniform slab
                // height.
                lastAngle = range;
                double halfRange = 0.0;
                double zSpan = getHeight();
            }
            else
            {
                // scale maps the largest absolute height value onto range: for extents [-2, 5] and
                // range 0.1 the scale is 0.02.
                if (Math.abs(extents.getValue(0)) > Math.abs(extents.getValue(1)))
                {
                    scale = range / Math.abs(extents.getValue(0));
                }
                else
                {
                    scale = range / Math.abs(extents.getValue(1));
                }

                // All heights non-negative: z spans 0 to max * scale, e.g. [0, 0.1] for extents
                // [0, 5].
                if (extents.getValue(0) >= 0.0 && extents.getValue(1) > 0.0)
                {
                    firstAngle = 0.0;
                    lastAngle = extents.getValue(1) * scale;
                    double halfRange = 0.0;
                    double zSpan = extents.getValue(1);
                }
                else if (extents.getValue(0) < 0.0 && extents.getValue(1) <= 0.0)
                {
                    // All heights non-positive: z spans min * scale up to 0.
                    firstAngle = extents.getValue(0) * scale;
                    lastAngle = 0.0;
                    double zSpan = extents.getValue(0);
                    double halfRange = 0.0;
                }
                else 
                {
                    // Mixed signs: with extents [-2, 5] and scale 0.02 the z span is [-0.04, 0.1].
                    firstAngle = extents.getValue(0) * scale;
                    lastAngle = extents.getValue(1) * scale;
                    double zSpan = extents.getValue(0);
                    double halfRange = extents.getValue(1);
                }

            }

            double xSpan, ySpan;
            // Grid mode with several series spans the whole grid; the column count is the ceiling
            // of the square root of the series count.
            if (getType() == PieChartTypeEnum.GRID && numSeries > 1)
            {
                 double radius = getOuterRadius();
                 double gridRange = radius * getGridSpacing();
                 // For 5 series the square root truncates to 2, and since 2 * 2 != 5 it becomes 3.
                 int nx = (int) Math.sqrt(numSeries);
                 if (nx*nx != numSeries) nx++;
                 // Half the distance between outer cell centers plus one radius: 3 columns,
                 // spacing 4 and radius 1 give (3 - 1) * 4 / 2 + 1 = 5, so the axis runs from -5
                 // to 5.
                 xSpan = (nx - 1) * gridRange / 2.0 + radius;
                 ySpan = (nx - 1) * gridRange / 2.0 + radius;

            }
            else 
            {
                 // A single pie or the ring layout fits inside one outer radius around the center.
                 xSpan = getOuterRadius();
                 ySpan = getOuterRadius();
             }
        
            // The spans are symmetric around 0 and do not include the x, y or z position
            // attributes.
            float[] xSpanValues = new float[2];
            xSpanValues[0] = (float) -xSpan; 
            xSpanValues[1] = (float) xSpan;
            ArrayFloat xSpanArray = new ArrayFloat(xSpanValues);
                
            // The same array is passed as both arguments, mapping the span onto itself.
            _xAxisMap.setAxisMap(new LinearAxisMapImpl(xSpanArray, xSpanArray, null));
            
            float[] ySpanValues = new float[2];
            ySpanValues[0] = (float) -ySpan; 
            ySpanValues[1] = (float) ySpan;
            ArrayFloat ySpanArray = new ArrayFloat(ySpanValues);
                
            _yAxisMap.setAxisMap(new LinearAxisMapImpl(ySpanArray, ySpanArray, null));

            //z span is the range of the data field.
            float[] zSpanValues = new float[2];
            // z follows the height data range computed above, not the slab's base position.
            zSpanValues[0] = (float) firstAngle;
            zSpanValues[1] = (float) lastAngle;
            ArrayFloat zSpanArray = new ArrayFloat(zSpanValues);
                
            _zAxisMap.setAxisMap(new LinearAxisMapImpl(zSpanArray, zSpanArray, null));

        
    	    // Cleared only here, after all three maps are set.
    	    _axisMapsDirty = false;
        }
	}


    /**
     * Requests a new layout by signalling that an update is needed.
     */
    public synchronized void reLayout()
	{
		// Lets callers request a new label layout without changing any attribute.
		sendUpdateNeeded();
	}
	
    /**
     * Draws the pie chart.
     */
	public synchronized void drawComponent(Context context)
	{
        // Invisible charts skip label and geometry work entirely, leaving _regeneratePieChart set
        // for a later visible draw.
        if(!getVisible()){
            return;
        }
        
        // Both a source and a field are needed; without them nothing is regenerated.
        if(_inputField.getSource() == null || _inputField.getSource().getField() == null){
            return;
        }

        // contextUpdate rebuilds sectors only when series exist, so there is nothing to lay out.
        if (theSeries.size() <= 0)
        {
            //wait until init pie chart is called.
            return;
        }
        // Each layout starts from an empty chart overlap set, since regenerateLabels refills it
        // from the current camera.
        _chartPolygonOverlapUtil.clearBoundingBoxes();
        // Order matters: labels settle levels and offsets and may set _regeneratePieChart, leaders
        // read the overlap flags left by labelling, reLayout needs the leader points, and pies
        // last use the possibly moved sector offsets.
        if (getAutoLayout() || _regeneratePieChart)
        {
            regenerateLabels(context);         // utilizes the polygon overlap utility to find non overlapping labels.
            regenerateLeaderLines();           // moves the leader line to connect the label/pie slice.
            reLayout(context);                 // finalized pie series positions.
           if (_regeneratePieChart)
               regeneratePies();               // re-creates pie slices if field is modified.
        }
        // Cleared after every draw, so without auto layout the next layout happens only after
        // another contextUpdate.
        _regeneratePieChart = false;

	}

	/**
	 * Generates the labels for the PieChart.
	 * The bounding boxes of the labels of all series are gathered first, and overlapping
	 * labels are then staggered to other levels or filtered out, taking all series into account.
	 * @param p_context The Context.
	 */
	private void regenerateLabels(Context p_context)
	{
		// With labels of type NONE nothing here runs; existing label geometry is neither generated
		// nor cleared.
		if (_labelType.getValue() != PieChartLabelTypeEnum.NONE) {
			int l_totalSectors = 0;
			// Becomes true if any series uses label fitting, and then the whole chart takes the
			// staggering path.
			boolean l_labelWithinSeriesOnly = false;
			// Any filtering mode other than NONE defers label generation until boxes are filtered.
			boolean l_filtering = _labelFiltering.getValue() != PieLabelFilteringEnum.NONE;
			int l_numSeries = theSeries.size();
			PieSector l_sector;
			PieSeries l_pieSeries;
			ArrayPointFloat3 l_LabelBackgroundVertices;
			LabelFilteringEnum l_specialLabelFiltering;

			// Reset the level parameters of all sectors and check whether any series uses label fitting.
			for (int l_series = 0; l_series < l_numSeries; l_series++)
			{
				l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
				// One series with fitting is enough to switch on staggering for all.
				l_labelWithinSeriesOnly = l_labelWithinSeriesOnly || PieLabelFittingEnum.NONE != l_pieSeries.getLabelFitting();
				l_totalSectors = l_pieSeries.getNumSectors();
				for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
				{
					l_sector = l_pieSeries.getSector(l_sectors);
					// resetLevelParameters puts each sector back at level 0 and at its initial
					// offsets; for labelled sectors a true result (offsets had been moved by grid
					// spreading) forces the pies to be regenerated.
					if (l_sector.hasLabel())
						_regeneratePieChart = _regeneratePieChart || l_sector.resetLevelParameters();
					else
						l_sector.resetLevelParameters();
				}
			}

			// Gather the label bounding boxes of each series, or generate the labels directly if neither fitting nor filtering is wanted.
			for (int l_series = 0; l_series < l_numSeries; l_series++)
			{
				l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
				// Boxes of series without fitting are added with filtering NONE, so they are never
				// flagged as overlapping and never restaggered.
				l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;

				// vertex points defining the boxes.
				ArrayPointFloat3 l_specialLabelBoxes = new ArrayPointFloat3(new Dimensions(0));
				// label priorities of the boxes (only for filtering by percent)
				ArrayDouble l_specialLabelPriorities = new ArrayDouble(new Dimensions(0));
				// When none of the three holds, this series' labels are left as built before;
				// later steps do not touch them either.
				if (_regeneratePieChart || l_labelWithinSeriesOnly || l_filtering) {
					l_totalSectors = l_pieSeries.getNumSectors();
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
					{
						l_sector = l_pieSeries.getSector(l_sectors);
						// Without staggering, filtering gathers all of a series' labelled boxes
						// into one entry; with neither staggering nor filtering labels are
						// generated right away.
						if (!l_labelWithinSeriesOnly) {
							if (l_filtering) {
								if (l_sector.hasLabel()) {
									// Vertices of every labelled box of the series are
									// concatenated into one array.
									ArrayPointFloat3 l_vertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelBoxes.pushBack(l_vertices.getValue(l_j));
									// One priority per vertex; SMALLER_OF_THE_TWO negates the
									// sector percent so its ordering is the reverse of
									// BIGGER_OF_THE_TWO.
									if (_labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO) {
										double l_labelPriority = l_sector.getPercent();
										for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
											l_specialLabelPriorities.pushBack(-l_labelPriority);
									} else if (_labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
										double l_labelPriority = l_sector.getPercent();
										for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
											l_specialLabelPriorities.pushBack(l_labelPriority);
									}
								}
							} else {
								// No fitting and no filtering: the label is built immediately at
								// level 0.
								l_sector.generateLabel();
							}
						} else {
							// Pass this sector's label bounding box to the chart level filtering object.
							l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
							// In staggering mode there is one chart entry per sector, including
							// unlabelled ones (whose vertex array is empty), so entry numbers
							// equal a running sector index across all series.
							_chartPolygonOverlapUtil.addBoundingBoxes(l_LabelBackgroundVertices, l_specialLabelFiltering);
						}
					}
					// Add the gathered boxes of the series with the filtering parameters determined.
					if (!l_labelWithinSeriesOnly && l_filtering) {
						// One chart entry per series, added only when filtering and not
						// staggering; the final filtering step reads entry l_series.
						if (_labelFiltering.getValue() != PieLabelFilteringEnum.SMALLER_OF_THE_TWO && _labelFiltering.getValue() != PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
							LabelFilteringEnum l_lfo;
							if (_labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
								l_lfo = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
							} else {
								l_lfo = LabelFilteringEnum.ALL;
							}
							// ALL_EXCEPT_AT_ENDS is passed through; every other non-priority mode
							// becomes ALL.
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, l_lfo);
						} else {
							// Percent-based modes hand the per-vertex priorities to the overlap
							// utility.
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, LabelFilteringEnum.ALL, l_specialLabelPriorities);
						}
					}
				}
			}

			// Now that the bounding boxes have been gathered, check whether any of them overlap.
			boolean l_areOverlappingBoundingBoxes = false;
			// Only the staggering path tests for overlap; otherwise both resolution loops below
			// are skipped.
			if (l_labelWithinSeriesOnly) {
				_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
				Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
				int l_numBBs = l_filterOutBBs.size();
				// The first flag of each entry tells whether that sector's box was filtered out;
				// one such flag is enough to start resolving.
				for (int l_i = 0; l_i < l_numBBs && !l_areOverlappingBoundingBoxes; l_i++) {
					if (l_filterOutBBs.elementAt(l_i) != null)
						l_areOverlappingBoundingBoxes = ((boolean[]) l_filterOutBBs.elementAt(l_i))[0];
				}
			}

			// Resolve the overlap by staggering the labels.
			if (getType() == PieChartTypeEnum.RING)
			{
				// Ring mode repeats passes until one changes nothing; each pass stops after the
				// first series in which it moved a label, then refilters.
				while (l_areOverlappingBoundingBoxes)
				{
					boolean l_foundOverlap = false;
					l_areOverlappingBoundingBoxes = false;
					// Largest next-level label radius among the series already visited in this
					// pass; labels of outer rings must reach at least this far.
					double l_nextLabelRadius = 0.0;

					// Use the filtered out labels to determine if there is any overlap among the labels for the entire chart.
					Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
					// Running index into the chart entries, one per sector, reset at each pass.
					int l_start = 0;

					for (int l_series = 0; l_series < l_numSeries && !l_foundOverlap; l_series++) {
						l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
						l_totalSectors = l_pieSeries.getNumSectors();
						// Per-series level cap, inherited from the chart unless the series sets
						// it.
						int l_maxPieLevels = l_pieSeries.getMaxNumLevels();
						PieLabelFittingEnum l_labelFitting = l_pieSeries.getLabelFitting();
						boolean l_overlapInSeries = false;
						int l_sectorIndex = l_start;

						// Series without sectors are skipped and add nothing to l_start.
						if (l_totalSectors != 0) {
							// With NORMAL fitting all labels of the series are moved together if any of them overlaps.
							if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
								// NORMAL fitting moves all labels of a series together, so first
								// look for any overlapping box in the series.
								for (int l_j = 0; l_j < l_totalSectors; l_j++) {
									if (l_filterOutBBs.elementAt(l_sectorIndex) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
										l_overlapInSeries = true;
										break;
									}
									l_sectorIndex++;
								}
								// Rewind so the sector loop below walks the same entries.
								l_sectorIndex = l_start;
							}

							// Determines the one label to bump out for FINELY_STAGGERED fitting, so that never two grow at the same time.
							boolean l_bumpOne = false;
							// Candidate for FINELY_STAGGERED: the overlapping sector and its chart
							// entry, plus the smallest third coordinate seen so far.
							int l_overlappingSector = 0, l_overlappingSectorIndex = 0;
							double l_localSmallestBB = 0.0;

							// l_sectorIndex advances for every sector so it stays aligned with the
							// one-entry-per-sector layout.
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel()) {
									if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
										if (l_overlapInSeries) {
											// Outer rings first grow radially until they clear the
											// previous ring's labels, then step up a level.
											if (l_series > 0) {
												// For example a next radius of 1.5 and a label
												// radius of 1.25 gives an offset of 0.25; the
												// following pass finds a difference of 0 and raises
												// the level instead.
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_sector.setLevel(l_sector.getLevel() + 1);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
											}
											// The box is rebuilt from the new level or offset; at
											// the last level it is added with NONE so it can no
											// longer count as overlapping and the loop can end.
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_series > 0) {
											// NORMAL series with no overlap still get pushed
											// outside the inner ring's labels when they lie inside
											// them.
											double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
											if (l_labelRadiusDistanceToExpand > 0.0) {
												l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
												// regenerate the bounding box to account for the radial change
												l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
												_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
											} else {
												// Already clear of the inner ring: marked NONE so
												// this label is not moved later.
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
											}
										} else {
											// With one series and no overlap there is nothing left
											// to do in this series.
											if (l_numSeries <= 1)
												break;
											// First series of several, without overlap: marked
											// NONE so the outer rings move around it instead.
											_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
										}
									} else if (l_filterOutBBs.elementAt(l_sectorIndex) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
										// COARSELY_STAGGERED moves every overlapping label of the
										// series in the same pass.
										if (l_labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED) {
											if (l_series > 0) {
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_sector.setLevel(l_sector.getLevel() + 1);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
											}
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_labelFitting == PieLabelFittingEnum.FINELY_STAGGERED) {
											// Finely staggered labels are bumped out one at a time: the one whose box has the smallest third coordinate.
											if (l_series > 0) {
												// As for the other modes, an outer ring first grows
												// radially past the inner ring's labels.
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
													// Among overlapping labels the one with the smallest
													// third coordinate over its first four box vertices
													// is chosen; with <= a tie goes to the later sector.
													if (l_bumpOne) {
														ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
														double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
														for (int k = 1; k < 4; k++) {
															l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
														}
														if (l_localNewBB <= l_localSmallestBB) {
															l_overlappingSector = l_sectors;
															l_overlappingSectorIndex = l_sectorIndex;
															l_localSmallestBB = l_localNewBB;
														}
													} else {
														// First overlapping sector of the series: it becomes
														// the candidate and its minimum sets the reference
														// value.
														l_bumpOne = true;
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
														l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
														for (int k = 1; k < 4; k++) {
															l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
														}
													}
												} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
													// at the last level the bounding box is no longer filtered
													l_specialLabelFiltering = LabelFilteringEnum.NONE;
													// A finely staggered label that already reached the
													// last level is made unfilterable so it no longer
													// blocks termination.
													_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												// Same selection for the first ring, which needs no
												// radial push.
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
												if (l_bumpOne) {
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
													double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
													}
													if (l_localNewBB <= l_localSmallestBB) {
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														l_localSmallestBB = l_localNewBB;
													}
												} else {
													l_bumpOne = true;
													l_overlappingSector = l_sectors;
													l_overlappingSectorIndex = l_sectorIndex;
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
													l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
													}
												}
											} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
												// Last level reached: this label stays where it is
												// and stops counting as overlapping.
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
											}
										}
									} else if (l_series > 0) {
										// Labels without overlap in outer rings still have to
										// clear the inner ring's labels.
										double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
										if (l_labelRadiusDistanceToExpand > 0.0) {
											l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
											l_areOverlappingBoundingBoxes = true;
											l_foundOverlap = true;
											// regenerate the bounding box to account for the radial change
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
										} else {
											// Clear already: fixed with NONE.
											_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
										}
									} else if (l_numSeries > 1) {
										// First ring with several series: non-overlapping labels
										// are fixed so outer rings move around them.
										_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
									}
								}
								// Advances for unlabelled sectors too, keeping chart entries
								// aligned with sectors.
								l_sectorIndex++;
							}
							// if finely-staggered and an overlapping sector was chosen, bump it out one level
							if (l_bumpOne) {
								// Exactly one finely staggered sector per series moves one level
								// per pass.
								l_sector = l_pieSeries.getSector(l_overlappingSector);
								l_sector.setLevel(l_sector.getLevel() + 1);
								l_specialLabelFiltering = LabelFilteringEnum.ALL;
								l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								if (l_sector.getLevel() == l_maxPieLevels - 1) {
									// at the last level the bounding box is no longer filtered
									l_specialLabelFiltering = LabelFilteringEnum.NONE;
								}
								// The chosen sector's box is refreshed at its stored chart entry.
								_chartPolygonOverlapUtil.setBoundingBoxes(l_overlappingSectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
							}
							// The labels of the next series must lie outside the labels of this one.
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel() && l_numSeries > 1) {
									// Not reset between series, so this becomes the maximum
									// next-level radius over all rings visited so far in the pass.
									l_nextLabelRadius = Math.max(l_sector.getNextLabelRadius(), l_nextLabelRadius);
								}
							}
							// The next series' entries start after this series' sectors.
							l_start += l_totalSectors;
						}
					}

					// Without changes the flag stays false and the ring loop ends.
					if (l_areOverlappingBoundingBoxes) {
						// refilter, since the sector levels and bounding boxes have been updated above.
						_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
					}
				}
			}
			else // Non ring plot.
			{
				// Counters for spreading the grid: minLevel widens the column spacing and maxLevel
				// widens the row spacing.
				int l_minLevel = 0, l_maxLevel = 0;
				// Stops when overlaps are gone or when maxLevel reaches the chart's level cap
				// minus one.
				while (l_areOverlappingBoundingBoxes && l_maxLevel != _maxNumLevels.getValue().intValue() - 1)
				{
					l_areOverlappingBoundingBoxes = false;
					// Start of the current series' entries in the chart overlap object.
					int l_globalSectorIndex = 0;

					// First resolve the overlapping labels within each series.
					for (int l_series = 0; l_series < l_numSeries; l_series++)
					{
						// A series is processed again as long as a pass raised any of its levels.
						boolean l_repeatSeries = true;
						while (l_repeatSeries) {
							l_repeatSeries = false;
							l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
							l_totalSectors = l_pieSeries.getNumSectors();
							int l_maxPieLevels = l_pieSeries.getMaxNumLevels();
							PieLabelFittingEnum l_labelFitting = l_pieSeries.getLabelFitting();
							boolean l_overlapInSeries = false;
							int l_sectorIndex = l_globalSectorIndex;

							// Copy the bounding boxes of this series into the series level filtering object.
							_seriesPolygonOverlapUtil.clearBoundingBoxes();
							// An empty series leaves the repeat loop; the global index then
							// advances by 0.
							if (l_totalSectors == 0)
								break;
							// Copies this series' boxes and options into the series overlap
							// object, whose entries are numbered from 0 within the series.
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								ArrayPointFloat3 l_boundingBoxes = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
								LabelFilteringEnum l_labelFilteringOption = _chartPolygonOverlapUtil.getLabelFilteringOption(l_sectorIndex);
								_seriesPolygonOverlapUtil.addBoundingBoxes(l_boundingBoxes, l_labelFilteringOption);
								l_sectorIndex++;
							}
							l_sectorIndex = l_globalSectorIndex;

							// Check the filtering results to see if we have overlap of label backgrounds.
							_seriesPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
							// Results here are indexed by the sector's position in the series,
							// while updates go to the chart entries at l_sectorIndex.
							Vector l_filterOutBBs = _seriesPolygonOverlapUtil.getFilterOutBoundingBoxes();
							// NORMAL fitting looks for any overlap inside the series.
							if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
								for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
									if (l_filterOutBBs.elementAt(l_sectors) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectors))[0]) {
										l_overlapInSeries = true;
										break;
									}
								}
							}

							// Determines the one label to bump out for FINELY_STAGGERED fitting, so that never two grow at the same time.
							boolean l_bumpOne = false;
							int l_overlappingSector = 0, l_overlappingSectorIndex = 0;
							double l_localSmallestBB = 0.0;

							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel()) {
									if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
										// No overlap under NORMAL: the series needs no change, and
										// repeatSeries stays false.
										if (!l_overlapInSeries)
											break;
										// Every labelled sector rises one level; once all are at
										// the cap repeatSeries stays false and the series loop
										// moves on.
										if (l_sector.getLevel() < l_maxPieLevels - 1) {
											l_sector.setLevel(l_sector.getLevel() + 1);
											l_repeatSeries = true;
										}
										l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
										l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
										if (l_sector.getLevel() == l_maxPieLevels - 1) {
											// at the last level the bounding box is no longer filtered
											l_specialLabelFiltering = LabelFilteringEnum.NONE;
										}
										_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
									} else if (l_filterOutBBs.elementAt(l_sectors) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectors))[0]) {
										// COARSELY_STAGGERED raises each overlapping label
										// independently.
										if (l_labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED) {
											if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_repeatSeries = true;
											}
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_labelFitting == PieLabelFittingEnum.FINELY_STAGGERED) {
											// Finely staggered labels are bumped out one at a time: the one whose box has the smallest third coordinate.
											if (l_sector.getLevel() < l_maxPieLevels - 1) {
												// A finely staggered candidate remains, so the
												// series is examined again after the single bump
												// below.
												l_repeatSeries = true;
												if (l_bumpOne) {
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
													double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
													}
													if (l_localNewBB <= l_localSmallestBB) {
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														l_localSmallestBB = l_localNewBB;
													}
												} else {
													l_bumpOne = true;
													l_overlappingSector = l_sectors;
													l_overlappingSectorIndex = l_sectorIndex;
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
													l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
													}
												}
											} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
												// At the cap the label is made unfilterable in the
												// chart entries.
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
											}
										}
									}
								}
								// Keeps the chart entry index aligned with the sector loop.
								l_sectorIndex++;
							}
							// if finely-staggered and an overlapping sector was chosen, bump it out one level
							if (l_bumpOne) {
								// Only the single chosen sector rises one level.
								l_sector = l_pieSeries.getSector(l_overlappingSector);
								l_sector.setLevel(l_sector.getLevel() + 1);
								l_specialLabelFiltering = LabelFilteringEnum.ALL;
								l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								if (l_sector.getLevel() == l_maxPieLevels - 1) {
									// at the last level the bounding box is no longer filtered
									l_specialLabelFiltering = LabelFilteringEnum.NONE;
								}
								_chartPolygonOverlapUtil.setBoundingBoxes(l_overlappingSectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
							}
						}
						// The next series' chart entries start after this series' sectors.
						l_globalSectorIndex += l_totalSectors;
					}

					// filter the new states of the boxes at the chart level.
					_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();

					// If labels are still filtered out, spread the series further apart.
					boolean l_stateChanged = true;
					// At most one spreading step happens per outer pass: a detected overlap ends
					// with l_stateChanged cleared and the outer loop set to run again.
					while (l_stateChanged) {
						l_stateChanged = false;
						Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
						l_globalSectorIndex = 0;

						for (int l_series = 0; l_series < l_numSeries; l_series++) {
							int l_sectorIndex = l_globalSectorIndex;
							l_totalSectors = ((PieSeries) theSeries.elementAt(l_series)).getNumSectors();
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								// Any filtered-out box anywhere in the chart, after the
								// within-series fixes, means series overlap one another.
								if (l_filterOutBBs.elementAt(l_sectorIndex) != null
										&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
									l_stateChanged = true;
									break;
								}
								l_sectorIndex++;
							}
							l_globalSectorIndex += l_totalSectors;
						}
						// Spreading moves sector centers, so the pie geometry must be rebuilt
						// afterwards.
						_regeneratePieChart = _regeneratePieChart || l_stateChanged;
						if (l_stateChanged) {
							// Raise the levels so that inner levels are filled before outer ones.
							if (l_minLevel == l_maxLevel && l_minLevel < _maxNumLevels.getValue().intValue() - 1) {
								// Starting at (min, max) = (0, 0), the pairs go (1, 0), (0, 1),
								// (1, 1), (2, 1), (1, 2), (2, 2) and so on, widening columns and
								// rows in turn.
								l_minLevel++;
							} else if (l_maxLevel < l_minLevel) {
								int l_temp = l_maxLevel;
								l_maxLevel = l_minLevel;
								l_minLevel = l_temp;
							} else if (l_maxLevel > l_minLevel) {
								l_minLevel = l_maxLevel;
							}

							// the series are laid out in a grid with l_seriesRow series per row
							int l_seriesRow = (int) Math.sqrt(l_numSeries);
							// Ceiling of the square root: 5 series give 3 per row.
							if (l_seriesRow * l_seriesRow != l_numSeries)
								l_seriesRow++;

							// Column spacing: grid spacing 4, step 0.25, 3 per row, minLevel 1 and
							// outer radius 1 give (4 + 0.75) * 1 = 4.75.
							double l_auxRadius = (getGridSpacing() + l_minLevel * _levelStepFactor.getValue().doubleValue() * l_seriesRow) * getOuterRadius();
							double l_auxRadius2 = (getGridSpacing() + l_maxLevel * _levelStepFactor.getValue().doubleValue() * l_seriesRow) * getOuterRadius();
							// Half the total width and height, used to center the grid on the
							// chart position.
							double l_xAux = (l_seriesRow - 1) * l_auxRadius / 2.0;
							double l_yAux = (l_seriesRow - 1) * l_auxRadius2 / 2.0;

							// Change the series layout geometry to spread out the series, then recompute the label bounding boxes.
							l_globalSectorIndex = 0;
							for (int l_series = 0; l_series < l_numSeries; l_series++) {
								int l_sectorIndex = l_globalSectorIndex;
								l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
								l_totalSectors = l_pieSeries.getNumSectors();

								double l_xPosition = getXPosition();
								double l_yPosition = getYPosition();
								// Column is series % seriesRow and row is series / seriesRow, the
								// same placement as contextUpdate but with separate x and y
								// spacing.
								double l_dXAux = l_xPosition + (l_series % l_seriesRow * l_auxRadius - l_xAux);
								double l_dYAux = l_yPosition + (l_yAux - l_series / l_seriesRow * l_auxRadius2);
								int l_rows = (l_numSeries - 1) / l_seriesRow + 1;
								// With fewer rows than columns the grid moves down by half a row
								// spacing; 5 series in 3 columns make 2 rows.
								if (l_rows < l_seriesRow)
									l_dYAux -= l_auxRadius2 / 2.0;
								// center an incomplete last row
								if (l_series >= (l_rows - 1) * l_seriesRow) {
									// For 5 series the last row holds 2, so it shifts right by (3
									// - 2) * l_auxRadius / 2 to be centered.
									int l_lastRowCount = l_numSeries - (l_rows - 1) * l_seriesRow;
									if (l_lastRowCount < l_seriesRow)
										l_dXAux += (l_seriesRow - l_lastRowCount) * l_auxRadius / 2.0;
								}
								for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
									l_sector = l_pieSeries.getSector(l_sectors);
									if (l_sector.hasLabel()) {
										// The new center is the series center pushed out along the
										// sector's middle angle by the explode scale, as in
										// contextUpdate.
										double l_startAngle = l_sector.getStart();
										double l_endAngle = l_sector.getEnd();
										float l_centerX = (float) l_dXAux;
										float l_centerY = (float) l_dYAux;
										float l_posXAux = l_centerX + (float) (Math.cos(l_startAngle + (l_endAngle - l_startAngle) / 2.0)
												* l_sector.getExplodeScale() * getOuterRadius());
										float l_posYAux = l_centerY + (float) (Math.sin(l_startAngle + (l_endAngle - l_startAngle) / 2.0)
												* l_sector.getExplodeScale() * getOuterRadius());
										// These setters also reset the level and radial offset to
										// 0 and move the slice itself, since regeneratePies reads
										// the same offsets.
										l_sector.setLabelXOffset(l_posXAux);
										l_sector.setLabelYOffset(l_posYAux);
										l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
										// Refreshes the chart entry so the next outer pass sees
										// the new positions.
										_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
									}
									l_sectorIndex++;
								}
								l_globalSectorIndex += l_totalSectors;
							}
							l_stateChanged = false;
							// Forces another outer pass to restagger labels at the new positions.
							l_areOverlappingBoundingBoxes = true;
						}
					}
				}
			}

			// Now that the overlap is handled, gather the boxes for the label filtering, or generate the labels directly.
			if (l_labelWithinSeriesOnly) {
				// After staggering the chart entries are one per sector; with filtering they are
				// replaced by one entry per series, the layout the final filtering step and
				// regenerateLeaderLines expect.
				if (l_filtering)
					_chartPolygonOverlapUtil.clearBoundingBoxes();
				for (int l_series = 0; l_series < l_numSeries; l_series++) {
					l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
					l_totalSectors = l_pieSeries.getNumSectors();
					ArrayPointFloat3 l_specialLabelBoxes = new ArrayPointFloat3(new Dimensions(0));
					ArrayDouble l_specialLabelPriorities = new ArrayDouble(new Dimensions(0));
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
						l_sector = l_pieSeries.getSector(l_sectors);
						if (l_filtering) {
							if (l_sector.hasLabel()) {
								ArrayPointFloat3 l_vertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
									l_specialLabelBoxes.pushBack(l_vertices.getValue(l_j));
								if (_labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO) {
									double l_labelPriority = l_sector.getPercent();
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelPriorities.pushBack(-l_labelPriority);
								} else if (_labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
									double l_labelPriority = l_sector.getPercent();
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelPriorities.pushBack(l_labelPriority);
								}
							}
						} else {
							// Staggering without filtering: labels are built at their final
							// levels.
							l_sector.generateLabel();
						}
					}
					if (l_filtering) {
						if (_labelFiltering.getValue() != PieLabelFilteringEnum.SMALLER_OF_THE_TWO && _labelFiltering.getValue() != PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
							LabelFilteringEnum l_lfo;
							if (_labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
								l_lfo = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
							} else {
								l_lfo = LabelFilteringEnum.ALL;
							}
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, l_lfo);
						} else {
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, LabelFilteringEnum.ALL, l_specialLabelPriorities);
						}
					}
				}
			}

			// All the bounding boxes have been gathered; filter them and generate the labels that are not filtered out.
			if (l_filtering) {
				// Filters the per-series entries, each holding the boxes of all labelled sectors
				// of one series.
				_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
				Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
				for (int l_series = 0; l_series < l_numSeries; l_series++) {
					l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
					l_totalSectors = l_pieSeries.getNumSectors();
					// the boxes of a series were added together, one per labelled sector
					int l_labelIndex = 0;
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
					{
						l_sector = l_pieSeries.getSector(l_sectors);
						if (l_sector.hasLabel()) {
							// Entry l_series holds one flag per labelled sector, in sector order,
							// counted by l_labelIndex.
							if (!((boolean[]) l_filterOutBBs.elementAt(l_series))[l_labelIndex])
								l_sector.generateLabel();
							else
								l_sector.clearLabel();
							l_labelIndex++;
						} else {
							// Unlabelled sectors get any old label geometry removed.
							l_sector.clearLabel();
						}
					}
				}
			}
		}
	}


    /**
     * Rebuilds leader lines; when label filtering is active a leader is shown only if its label
     * survived filtering.
     */
    private void regenerateLeaderLines()
    {

        // With leaders off nothing is built or cleared here.
        if ( _showLabelLeaders.getValue() )
        {
            PieSector sector;
            // Filtering decides whether flags are read for each leader.
            boolean labelFilteringNotNone =
                _labelFiltering.getValue() != PieLabelFilteringEnum.NONE;   // true unless label filtering is NONE

            // per series, one flag for each labelled sector telling whether its label is filtered out
            Vector filterOutBoundingBoxes =
                _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();

            // loop through all sectors
            int numSeries = theSeries.size();
            // Entry s of the chart overlap object belongs to series s because the labelling step
            // left one entry per series when filtering.
            for ( int s = 0; s < numSeries; ++s )
            {
                PieSeries serie = (PieSeries) theSeries.elementAt( s );

                // Without regeneration, fitting or filtering the leaders could not have changed,
                // so those built before are kept.
                if ( !_regeneratePieChart &&
                    serie.getLabelFitting() == PieLabelFittingEnum.NONE &&
                    !labelFilteringNotNone )
                {
                    // nothing that could alter the leaderline state
                    continue;
                }

                // Sectors whose value was null have no label and are cleared or skipped like empty
                // ones.
                int numSectors       = serie.getNumSectors();

                // index among the sectors that have a label
                int numNonEmptySectors = 0;
                for (int k = 0; k < numSectors; ++k )
                {
                    sector = serie.getSector(k);

                    // The flag index counts only labelled sectors, matching how regenerateLabels
                    // added their boxes.
                    if ( labelFilteringNotNone )  // true unless label filtering is set to NONE
                    {
                        if ( !sector.hasLabel() )
                        {
                            // no label, so no leader
                            sector.clearLeader();
                            continue;
                        }

                        // if the label is filtered out, then don't draw the leaderline either
                        if ( ((boolean[])filterOutBoundingBoxes.elementAt(s))[numNonEmptySectors++] == true )
                        {
                            // A filtered-out label hides its leader too.
                            sector.clearLeader();
                            continue;
                        }
                    }

                    // leaders are drawn if no label filtering is set,
                    // or if the label for this leader is displayed
                    sector.generateLeader();

                }

            }  // for (int s = 0; s < numSeries; ++s)

        }   // if ( _showLabelLeaders.getValue() )
    }

    /**
     * Rebuilds the surface and border fields of every sector from the angles, heights and offsets
     * that contextUpdate and regenerateLabels left in the sectors.
     */
    private void regeneratePies()
    {

        // drawComponent checks the source before calling, so only a missing field needs handling
        // here.
        IField inputField = _inputField.getSource().getField();
        if ( inputField == null )
        {
            return;
        }

        FieldAdapter fieldA = new FieldAdapter( inputField );

        int numSeries = theSeries.size();
        // No series, no geometry.
        if ( numSeries <= 0 )
            return;                       // no series then return

        int i, j;
        PieSeries serie;
        PieSector sector;

        int nodeDataIndex;

        ArrayInt indices, indexArray;
        double startAngle;
        double endAngle;
        double height;
        boolean doA0;
        boolean doA1;
        float xOffset, yOffset, zOffset;

        // Absolute hole radius, e.g. outer 1 and inner fraction 0.25 give 0.25.
        double centerHoleRadius = getOuterRadius() * getInnerRadius();
        double outerPos = getOuterRadius() * getHeight();
        // Radial width of one ring: (1 - 0.25) / 4 = 0.1875 for four series; used to cap ring
        // bevels.
        double seriesWidth = (getOuterRadius() - centerHoleRadius) / numSeries;
        double outer;
        double inner;
        double nsHeight;
        double bevelWidth;
        DataArrayAdapter colorDataA;

        // An empty field is reported with code 1, the same as in contextUpdate.
        int numDomainData = fieldA.getNumNodeData();
        if ( numDomainData <= 0 )
        {
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 1, "No node data in input field" );
        }

        //-- Generate Geometry from Input Domain Data and ColorMap
        for ( i = 0; i < numSeries; ++i )
        {
            //-- Check point property indices
            serie = (PieSeries) theSeries.elementAt( i );

            // each index must be a valid node data index
            validateSeriesProperties( serie, numDomainData );

            //-- See if they actually want us to use the color property
            colorDataA = new DataArrayAdapter();
            // Color data is read only for series with a user-set color index; otherwise the
            // adapter stays empty and is not used.
            if ( serie.isColorIndexSetByUser() )
            {
                fieldA.getNodeData( serie.getColorIndex(), colorDataA );
                NullMask nullMask = colorDataA.getNullMask();
                if ( (nullMask != null) && (nullMask.hasNullValues() == true) )
                {
                    throw new ComponentException( this,
                            ExceptionTypeEnum.COMPONENT, 5, "Can't support NULL data for color" );
                }
            }

            //-- So far we only support scalar color values
            if ( serie.isColorIndexSetByUser() && (colorDataA.getDimensions().getNumDimensions() != 1) )
            {
                // Code 4 for multi-dimensional color data.
                throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 4, "PieChart only support scalar color data" );
            }

            // Includes sectors left from a larger earlier data set; those are skipped by
            // hasSector.
            int numSectors = serie.getNumSectors();

            for ( j = 0; j < numSectors; ++j )
            {
                // j stays below the sector count, so no sector is allocated here.
                sector = serie.getSector( j );
                if ( sector == null )
                {
                    throw new ComponentException( this,
                            ExceptionTypeEnum.COMPONENT, 2,
                            "Internal program error, can't get sector" );
                }

                // if there isn't really a sector here, then go on to the next loop
                if ( !sector.hasSector() )
                    continue;

                // freeAllSectors clears every sector but keeps it in the series vector, so only
                // sectors refilled by the last contextUpdate reach this point.
                startAngle = sector.getStart();
                endAngle = sector.getEnd();
                height = sector.getHeight();
                // The height read above is already positive; contextUpdate stored its absolute
                // value and moved the base down for negative data.
                doA0 = sector.getNegativeHeight();
                PieChartBevelTypeEnum piechartbeveltypeenum = getBevelType();
                if ( doA0 )
                {
                    // a negative height swaps top and bottom bevels
                    if ( piechartbeveltypeenum == PieChartBevelTypeEnum.TOP )
                    {
                        piechartbeveltypeenum = PieChartBevelTypeEnum.BOTTOM;
                    }
                    else if ( piechartbeveltypeenum == PieChartBevelTypeEnum.BOTTOM )
                    {
                        piechartbeveltypeenum = PieChartBevelTypeEnum.TOP;
                    }
                }
                outer = sector.getOuter();
                inner = sector.getInner();
                xOffset = sector.getXOffset();
                yOffset = sector.getYOffset();
                zOffset = sector.getZOffset();

                nodeDataIndex = sector.getNodeDataIndex();
                // From here doA0 and doA1 mean bevel the inner edge and bevel the outer edge.
                doA0 = true;
                doA1 = true;
                nsHeight = height;

                //-- Setup Bevel
                if ( piechartbeveltypeenum == PieChartBevelTypeEnum.NONE )
                    bevelWidth = 0.0D;
                else
                    bevelWidth = getBevelWidth() * nsHeight;
                // In ring mode only the innermost series bevels its inner edge and only the
                // outermost its outer edge, so neighbouring rings meet flush; in grid mode both
                // edges are beveled.
                if ( piechartbeveltypeenum == PieChartBevelTypeEnum.NONE )
                    doA0 = doA1 = false;
                else if ( getType() == PieChartTypeEnum.RING )
                {
                    doA0 = i == 0;
                    doA1 = i == numSeries - 1;
                }

                if ( getType() == PieChartTypeEnum.RING )
                {
                    // Ring bevels are capped at half a ring width, e.g. 0.09375 for a width of
                    // 0.1875.
                    if ( bevelWidth > seriesWidth / 2D )
                        bevelWidth = seriesWidth / 2D;
                }
                else if ( bevelWidth > (outer - inner) / 2.0D )
                    bevelWidth = (outer - inner) / 2.0D;
                // A two-sided bevel may use at most half the height, a one-sided bevel the full
                // height; height 0.1 and bevel fraction 0.1 give 0.01, well under both caps.
                if ( piechartbeveltypeenum != PieChartBevelTypeEnum.TOP && piechartbeveltypeenum != PieChartBevelTypeEnum.BOTTOM )
                {
                    if ( bevelWidth > nsHeight / 2.0D )
                        bevelWidth = nsHeight / 2D;
                }
                else if ( bevelWidth > nsHeight )
                    bevelWidth = nsHeight;

                //-- Generate Wedge
                m_normals     = new ArrayPointFloat3( new Dimensions(0) );
                // Fresh buffers per sector, so each sector gets its own independent fields.
                m_coords      = new ArrayPointFloat3( new Dimensions(0) );
                m_indices     = new ArrayInt( new Dimensions(0) );
                m_border_coords  = new ArrayPointFloat3( new Dimensions(0) );
                m_border_indices = new ArrayInt( new Dimensions(0) );
                // Fills the buffers with quads for the surface and line pairs for the border.
                generateSlice( startAngle, endAngle, nsHeight, piechartbeveltypeenum, bevelWidth, doA0, doA1, xOffset, yOffset, zOffset, inner, outer );

                //-- Create field
                UnstructuredField mySurfField = new UnstructuredField( m_coords );
                // Every four consecutive indices form one quadrilateral.
                mySurfField.addCellSet( new QuadrilateralCellSet(m_indices) );

                // For each sector, compute a color and stipple pattern.
                // If the series' color index is set then take the color from
                // the node data.

                sector.resetSurfaceColor();
                // With a color index the color comes from the data at the sector's value position
                // and travels as cell set data on the surface field.
                if ( serie.isColorIndexSetByUser() )
                {
                    // Add the color for this wedge.

                    indexArray = new ArrayInt( new Dimensions(1) );
                    // The sector's node data index is the position of its value in the data array,
                    // set by contextUpdate.
                    indexArray.setValue( 0, nodeDataIndex );
                    // get an array of colors from this node data (of size size of indexArray)
                    Array indexedColors = colorDataA.getValuesAtIndices( indexArray );
                    DataArrayBase colorD = new DataArray( indexedColors );
                    colorD.setTag( DataTagEnum.COLOR );
                    // add the color as cell set data
                    mySurfField.addCellSetData( colorD );

                }
                else if ( _seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET )
                {
                    //-- color per sector from the series color map
                    IDataMapSource colorMapSource = _seriesColorMap.getValue();
                    // The map is indexed by the sector position j, so sector 0 of every series
                    // gets the same map color.
                    IDataMap colorMap = null;
                    if ( colorMapSource != null )
                        colorMap = colorMapSource.getDataMap();
                    if ( colorMap != null )
                    {
                        indices = new ArrayInt( new int [] {j} );
                        IDataMap.Result outputArray = colorMap.mapValues( indices, null );
                        ArrayColor colorArray = new ArrayColor( outputArray.getArray() );
                        // setSurfaceColor keeps a color set by the user and otherwise stores it as
                        // calculated.
                        sector.setSurfaceColor( colorArray.getValue(0) );
                    }
                }


                // now the stipple pattern

                sector.resetSurfaceStipple();
                // Stipple follows the same rule as the color map, also indexed by j.
                if ( _seriesSurfaceStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET )
                {
                    IDataMapSource stippleMapSource = _seriesSurfaceStippleMap.getValue();
                    IDataMap stippleMap = null;
                    if ( stippleMapSource != null )
                        stippleMap = stippleMapSource.getDataMap();
                    if ( stippleMap != null )
                    {
                        indices = new ArrayInt( new int [] {j} );
                        IDataMap.Result outputArray = stippleMap.mapValues( indices, null );
                        ArrayInt intArray = new ArrayInt( outputArray.getArray() );
                        sector.setSurfaceStipple( intArray.getValue(0) );
                    }
                }

                // now the normals
                DataArrayBase normD = new DataArray( m_normals );
                // One normal per vertex, aligned with m_coords.
                normD.setTag( DataTagEnum.NORMAL );
                mySurfField.addNodeData( normD );
                
                // Set the sector's surface field
                sector.setSurface( mySurfField );

                // Create the border field
                UnstructuredField noticeSurfField = new UnstructuredField( m_border_coords );
                // The border field always exists; lines are only attached when borders are shown.
                if ( getShowBorders() )
                    noticeSurfField.addCellSet( new LineCellSet(m_border_indices) );
                sector.setBorder( noticeSurfField );
            }
        }
    }

    /**
     * Aligns each label with its leader as seen on screen, using the same rules as
     * PieSector.evaluateLabelAlignments.
     */
    private void reLayout( Context context )
    {
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 view = camera.getViewTransform();
        Matrix4x4 proj = camera.getProjection();

        // Builds projection * view * local, so points go from chart space to clip space in one
        // transform.
        Matrix4x4 tMatrix = new Matrix4x4( _matrix.getMatrix() );

        // appending the view and projection to the
        //  local matrix to get the 3d to 2d matrix:
        
        tMatrix.premultiply( view );
        tMatrix.premultiply( proj );

        Viewport viewport = context.getViewport();
        if ( viewport != null )
        {
            // x is scaled by the viewport aspect ratio so screen directions are measured
            // uniformly.
            Matrix4x4 aspectRatio =
                Matrix4x4.createScale( viewport.getAspectRatio(), 1.0D, 1.0D ) ;

            tMatrix.premultiply( aspectRatio );
        }

        int numSeries = theSeries.size();

        // loop through all sectors
        PieSector sector;
        for ( int s = 0; s < numSeries; ++s )
        {
            PieSeries serie = (PieSeries) theSeries.elementAt( s );
            int numSectors       = serie.getNumSectors();

            for (int k = 0; k < numSectors; ++k )
            {
                sector = serie.getSector(k);

                // Unlabelled sectors need no alignment.
                if ( !sector.hasLabel() )
                {
                    continue;
                }

                // Project the leader onto the screen and align the label
                // according to the leader's direction there.

                PointFloat3 leaderStartPoint = sector.getLeaderStart();
                PointFloat3 leaderEndPoint   = sector.getLeaderEnd();
                // For sectors never filled by setSectorProperties these points are null; the
                // method then returns, so later sectors keep their previous alignment.
                if ( leaderStartPoint == null || leaderEndPoint == null )  // leader not created
                {
                    return ;
                }

                // point perpendicular to the leader in the xy plane, offset from the leader start
                PointFloat3 af0cross1 = new PointFloat3( 0.0f, 0.0f, 1.0f );

                // Crossing +z with the leader direction rotates it 90 degrees in the xy plane: a
                // leader along (1, 0, 0) gives (0, 1, 0), added to the start point.
                PointFloat3 pf0mean = PointFloat3.crossProduct( af0cross1,
                    PointFloat3.subtract( leaderEndPoint, leaderStartPoint ) );
                pf0mean.add( leaderStartPoint );

                PointFloat4 af0start = new PointFloat4( leaderStartPoint );
                PointFloat4 af0end   = new PointFloat4( leaderEndPoint );
                PointFloat4 af0mean  = new PointFloat4( pf0mean );

                // All three points go through the same combined transform.
                tMatrix.transform( af0start, af0start );
                tMatrix.transform( af0end,   af0end );
                tMatrix.transform( af0mean,  af0mean );


                PointFloat3 af = new PointFloat3(af0start.project());
                PointFloat3 af1 = new PointFloat3(af0end.project());
                PointFloat3 af2 = new PointFloat3(af0mean.project());


                // the leaderline on the screen:
                PointFloat3 a_leaderscreen = PointFloat3.subtract( af1, af );

                // the projected perpendicular point, relative to the leader start
                PointFloat3 a_af0meandiff = af2;
                a_af0meandiff.subtract( af );


                if ( (TextModeEnum)_textMode.getValue() == TextModeEnum.BILLBOARD )
                {

                    //
                    // compute the horizontal alignment for the text: either to the left or to the right
                    // of the leaderline
                    //

                    a_leaderscreen.normalize();
                    // Normalized screen x below 0.4 in magnitude centers the text; otherwise it is
                    // right-aligned for leaders pointing left and left-aligned for leaders
                    // pointing right. A leader of (-0.8, 0.6) gives RIGHT.
                    float af_f = a_leaderscreen.getValue(0);
                    if ( Math.abs(af_f) < 0.4D )
                    {
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.CENTER );
                    }
                    else if ( af_f < 0.0D )
                    {
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
                    }
                    else
                    {
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.LEFT );
                    }
                    //
                    // compute the vertical alignment for the text: middle, top or bottom
                    //
                    af_f = a_leaderscreen.getValue(1);
                    // Same rule vertically: (-0.8, 0.6) gives BOTTOM because 0.6 is at least 0.4
                    // and positive.
                    if ( Math.abs(af_f) < 0.4D )
                    {
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.MIDDLE );
                    }
                    else if ( af_f < 0.0D )
                    {
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.TOP );
                    }
                    else
                    {
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.BOTTOM );
                    }
                }
                else
                {

                    PointFloat3 baselineVector, upVector;
                    // In this mode, we always want middle vertical alignment for the text
                    sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.MIDDLE );

                    // The text alignment depends on which way the leader points on the screen
                    baselineVector = new PointFloat3( sector.getBaselineVector() );
                    // Copies are taken so the sector's cached vectors are not changed by negate.
                    upVector       = new PointFloat3( sector.getUpVector() );
                    // The sign of the dot product with the camera's right vector tells whether the
                    // leader points left on screen.
                    if ( a_leaderscreen.dotProduct( camera.getRightVector() ) < 0.0f )
                    {
                        // the leader points to the left of the screen
                        sector.setTextBaselineVector( baselineVector.negate() );

                        // Since we've flipped over the baseline vector we need to change our
                        //  alignment to right-aligned so the text isn't horizontally flopped.

                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
                    }
                    else
                    {
                        sector.setTextBaselineVector( baselineVector );   // reset to user setting

                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.LEFT );
                    }

                    // The up vector stays the same
                    sector.setTextUpVector( upVector );
                }
                
                // Clear the label's render cache in case the position changed in camera space
                if ( sector.getLabel() != null )
                    sector.getLabel().setRenderCache( null );
            }
        }   // for (int s = 0; s < numSeries; ++s)
    }


    /**
     * Throws code 3 for any index outside 0 to numDomainData - 1.
     */
    private void validateSeriesProperties( PieSeries serie, int numDomainData )
    {
        // The node data index is always checked, and its default of -1 fails until a valid index
        // is set; the optional indices are only checked when set by the user.
        if ( (serie.getNodeDataIndex() < 0) ||
             (serie.getNodeDataIndex() >= numDomainData) )
        {
            //-- Invalid node data index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Node Data Index" );
        }

        //-- Verify height index
        if ( serie.isHeightIndexSetByUser() &&
            ((serie.getHeightIndex() < 0) || (serie.getHeightIndex() >= numDomainData)) )
        {
            //-- Invalid height index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Height Index" );
        }

        //-- Verify color index
        if ( serie.isColorIndexSetByUser() &&
            ((serie.getColorIndex() < 0) || (serie.getColorIndex() >= numDomainData)) )
        {
            //-- Invalid color index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Color Index" );
        }

        //-- Verify label text index
        if ( serie.isLabelIndexSetByUser() &&
            ((serie.getLabelIndex() < 0) || (serie.getLabelIndex() >= numDomainData)) )
        {
            //-- Invalid label index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Label Index" );
        }
    }

    // Rebuilds all series and their sectors from the current input field.
    public synchronized void contextUpdate(Context context) {
        // Every series is emptied and detached first; series are attached again only at the end of
        // their own successful iteration, so an early return or exception leaves them detached.
        Enumeration enumeration = theSeries.elements();
        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) enumeration.nextElement();
            series.freeAllSectors();
            removeChild(series);
        }
        // Without a source or field the series stay empty.
        if (_inputField.getSource() == null) {
            return;
        }
        IField field = _inputField.getSource().getField();
        if (field == null) {
            return;
        }
        FieldAdapter adapter = new FieldAdapter(field);
        // The SVG interpreter is reset with the node data of the field before any series data is
        // added.
        if (_svgParser.isUsingSVG()) {
            _svgParser.addForeachArgument("surface");
            try {
                _svgParser.initialize(adapter.getInterface().getNodeDataCollection());
            } catch (Error e) {
                // Errors raised by template processing become ComponentException code 7.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
            }
        }
        // No series: return before _regeneratePieChart is set, so drawComponent does nothing.
        int size = theSeries.size();
        if (size <= 0) {
            return;
        }
        // Tells the next drawComponent to rerun label layout and rebuild the pie geometry.
        _regeneratePieChart = true;
        double outerRadius = getOuterRadius();
        // Turns the fractions into lengths: outer 2 and inner fraction 0.25 give an absolute inner
        // radius of 0.5; height fraction 0.1 gives 0.2 and grid spacing 4 gives 8.
        double innerRadius = getInnerRadius() * outerRadius;
        double height = getHeight() * outerRadius;
        double gridSpacing = getGridSpacing() * outerRadius;
        // Number of grid columns: the ceiling of the square root of the series count
        int gridColumns = (int) Math.sqrt(size);
        // Rounds the truncated square root up unless it is exact: 5 series give 3 columns, 4
        // series give 2.
        if (gridColumns * gridColumns != size) {
            gridColumns++;
        }
        // Half the width between the outermost column centers: 3 columns at spacing 8 give 8.
        double gridOffset = (gridColumns - 1) * gridSpacing / 2.0;
        // Equal radial share per ring: inner 0.5 and outer 2 with 3 series give 0.5.
        double ringWidth = (outerRadius - innerRadius) / size;
        int numNodeData = adapter.getNumNodeData();
        // A field without node data is reported with code 1.
        if (numNodeData <= 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1, "No node data in input field");
        }
        double heightScale = 1.0;
        ArrayDouble extents = new ArrayDouble(new Dimensions(2));
        // Height data is scaled so the largest absolute value reaches the slab height: extents
        // [-3, 6] and height 0.2 give a scale of 0.2 / 6, so 6 becomes 0.2 and -3 becomes -0.1.
        if (getAxisExtents(adapter, extents)) {
            heightScale = Math.abs(extents.getValue(0)) > Math.abs(extents.getValue(1))
                    ? height / Math.abs(extents.getValue(0))
                    : height / Math.abs(extents.getValue(1));
        }
        ImageMapAreaParser parser = null;
        // Image-map strings are built only when the template is set locally on this chart.
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            parser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                parser.setNullString(_imageMapNullString.getValue());
            }
        }
        for (int seriesIndex = 0; seriesIndex < size; seriesIndex++) {
            PieSeries series = (PieSeries) theSeries.elementAt(seriesIndex);
            // Throws before any sector of this series is filled.
            validateSeriesProperties(series, numNodeData);
            DataArrayAdapter dataAdapter = new DataArrayAdapter();
            // The adapter now holds the value array of this series.
            adapter.getNodeData(series.getNodeDataIndex(), dataAdapter);
            Object unused = null;
            ArrayDouble values;
            try {
                // Data that cannot be converted to doubles is reported with code 4.
                values = new ArrayDouble(dataAdapter.getValues());
            } catch (Exception e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "Unsupported data type for node data");
            }
            // Read now, because the same adapter is reused for heights next.
            NullMask nullMask = dataAdapter.getNullMask();
            ArrayDouble heights = null;
            if (series.isHeightIndexSetByUser()) {
                // Overwrites dataAdapter with the height data; the value null mask was saved
                // above.
                adapter.getNodeData(series.getHeightIndex(), dataAdapter);
                try {
                    heights = new ArrayDouble(dataAdapter.getValues());
                } catch (Exception e) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                            "Unsupported data type for height data");
                }
                NullMask heightNullMask = dataAdapter.getNullMask();
                // Nulls are allowed in values (those entries get no sector) but not in heights or
                // colors.
                if (heightNullMask != null && heightNullMask.hasNullValues()) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                            "Can't support NULL data for height");
                }
            }
            DataArrayAdapter colorAdapter = new DataArrayAdapter();
            if (series.isColorIndexSetByUser()) {
                adapter.getNodeData(series.getColorIndex(), colorAdapter);
                NullMask colorNullMask = colorAdapter.getNullMask();
                if (colorNullMask != null && colorNullMask.hasNullValues()) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                            "Can't support NULL data for color");
                }
            }
            IDataArray labelArray = null;
            if (series.isLabelIndexSetByUser()) {
                // Label values are taken directly from the field's data collection.
                labelArray = adapter.getInterface().getNodeDataCollection().getDataArray(series.getLabelIndex());
            }
            // Only one-dimensional arrays are supported; each failure uses code 4.
            if (values.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar node data");
            }
            if (series.isHeightIndexSetByUser() && heights.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar height data");
            }
            if (series.isColorIndexSetByUser() && colorAdapter.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar color data");
            }
            // numSectors counts non-null values and must later equal the number of sectors filled.
            double sum = 0.0;
            int numSectors = 0;
            for (int index = 0; index < values.getNumValues(); index++) {
                if (nullMask == null || !nullMask.getNull(index)) {
                    double value = values.getValue(index);
                    // Negative values cannot form a pie and are rejected with code 4.
                    if (value < 0.0) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                                "PieChart node data can not be negative");
                    }
                    sum += value;
                    numSectors++;
                }
            }
            // Also catches all-zero or all-null data, which would otherwise divide by zero below.
            if (sum <= 0.0) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "Invalid node data array, sum = 0.0");
            }
            double sliceInnerRadius = innerRadius;
            double sliceOuterRadius = outerRadius;
            double xPosition = getXPosition();
            double yPosition = getYPosition();
            double zPosition = getZPosition();
            int columns;
            // Grid mode moves the series center to its cell; ring mode keeps the center and
            // narrows the radii.
            if (getType() == PieChartTypeEnum.GRID) {
                // Place each series in its grid cell, centering a partial last row
                xPosition += seriesIndex % gridColumns * gridSpacing - gridOffset;
                // For 5 series in 3 columns with spacing 8 and offset 8, series 4 is in column 1,
                // row 1: x = 0 and y = 0, before the adjustments below.
                yPosition += gridOffset - seriesIndex / gridColumns * gridSpacing;
                int numRows = (size - 1) / gridColumns + 1;
                // Fewer rows than columns: the grid drops half a spacing, so series 4 ends at y =
                // -4.
                if (numRows < gridColumns) {
                    yPosition -= gridSpacing / 2.0;
                }
                if (seriesIndex >= (numRows - 1) * gridColumns) {
                    // The last row holds 2 of 3 slots, so its series shift right by 4; series 3
                    // and 4 end at x = -4 and x = 4.
                    int lastRowCount = size - (numRows - 1) * gridColumns;
                    if (lastRowCount < gridColumns) {
                        xPosition += (gridColumns - lastRowCount) * gridSpacing / 2.0;
                    }
                }
                // Passed into each sector, where it multiplies the label level step so levels
                // scale with the grid size.
                columns = gridColumns;
            } else {
                // Concentric rings, one per series
                sliceInnerRadius = innerRadius + seriesIndex * ringWidth;
                // Series 1 with inner 0.5 and ring width 0.5 spans radii 1.0 to 1.5.
                sliceOuterRadius = innerRadius + (seriesIndex + 1) * ringWidth;
                columns = 1;
            }
            if (parser != null) {
                // Binds the Value keyword to this series' data array before per-sector strings are
                // built.
                parser.loadKeyword("Value", series.getNodeDataIndex());
                parser.setCurrencyFormat(series._getCurrencyFormat());
            }
            // Start angle in radians: 90 degrees becomes π/2.
            double angle = getStartAngle() * 6.283185307179586 / 360.0;
            CurrencyFormat format = series._getCurrencyFormat();
            if (_svgParser.isUsingSVG()) {
                // Series-level SVG data: its center and its actual ring radii.
                _svgParser.addToSeriesIndexList(seriesIndex);
                _svgParser.addToSeriesIdList(seriesIndex);
                _svgParser.addToSeriesDataList(seriesIndex, xPosition, yPosition, sliceInnerRadius, sliceOuterRadius);
                try {
                    String svgSeriesString = _svgParser.getSVGSeriesString(seriesIndex);
                    series.getSceneNodeAttributes().setSVGFormat(svgSeriesString);
                } catch (Error e) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                }
            }
            ImageMapAreaParser labelParser = null;
            if (series.getLabelTemplate() != null) {
                labelParser = new ImageMapAreaParser(series.getLabelTemplate());
            }
            // The label template parser is created per series, with the same keyword and currency
            // format as the image-map parser.
            if (labelParser != null) {
                labelParser.loadKeyword("Value", series.getNodeDataIndex());
                labelParser.setCurrencyFormat(format);
            }
            // Counts only non-null values: sector j is the j-th non-null value, while valueIndex
            // keeps its position in the data.
            int sectorIndex = 0;
            for (int valueIndex = 0; valueIndex < values.getNumValues(); valueIndex++) {
                if (nullMask == null || !nullMask.getNull(valueIndex)) {
                    // getSector allocates any missing sectors, so the series grows to fit the
                    // data.
                    PieSector sector = series.getSector(sectorIndex);
                    if (sector == null) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
                                "Internal program error, can't get sector");
                    }
                    double startAngle = angle;
                    // Percent of the total: values 1 and 3 give 25 and 75.
                    sector.setPercent(values.getValue(valueIndex) * 100.0 / sum);
                    // Each sector covers its value's share of 2π: values 1 and 3 with start 0 give
                    // sectors from 0 to π/2 and from π/2 to 2π.
                    angle = startAngle + values.getValue(valueIndex) / sum * 6.283185307179586;
                    // With height data each sector gets its own scaled height, otherwise the
                    // uniform slab height.
                    double sectorHeight = series.isHeightIndexSetByUser()
                            ? heights.getValue(valueIndex) * heightScale : height;
                    float baseX = (float) xPosition;
                    float baseY = (float) yPosition;
                    float baseZ = (float) zPosition;
                    boolean negative = false;
                    // Negative heights become a positive slab hanging below the base, flagged for
                    // label and bevel handling.
                    if (sectorHeight < 0.0) {
                        negative = true;
                        sectorHeight = -sectorHeight;
                        baseZ = (float) (baseZ - sectorHeight);
                    }
                    // The sector's own center is pushed out along its middle angle by explode
                    // scale times the chart outer radius: explode 0.1, radius 2 and middle angle 0
                    // add 0.2 to x.
                    float sectorX = baseX + (float) (Math.cos(startAngle + (angle - startAngle) / 2.0)
                            * sector.getExplodeScale() * outerRadius);
                    float sectorY = baseY + (float) (Math.sin(startAngle + (angle - startAngle) / 2.0)
                            * sector.getExplodeScale() * outerRadius);
                    float sectorZ;
                    // The raise moves the slab away from the base in the direction of its height,
                    // in units of the uniform height.
                    if (negative) {
                        sectorZ = baseZ - (float) (sector.getRaiseScale() * height);
                    } else {
                        sectorZ = baseZ + (float) (sector.getRaiseScale() * height);
                    }
                    String label = null;
                    DataTagEnum dataTag = DataTagEnum.SIMPLE_TEXT;
                    // INDEX uses the sector position, not the data position; PERCENT rounds half
                    // up, so 1/3 gives 33.33 + 0.5, truncated to 33, shown as "33%".
                    if (getLabelType() == PieChartLabelTypeEnum.INDEX) {
                        label = Integer.toString(sectorIndex);
                    } else if (getLabelType() == PieChartLabelTypeEnum.PERCENT) {
                        label = new StringBuffer()
                                .append(Integer.toString((int) (values.getValue(valueIndex) / sum * 100.0 + 0.5)))
                                .append("%").toString();
                    } else if (getLabelType() == PieChartLabelTypeEnum.NODE_DATA) {
                        // NODE_DATA prefers the series label template; otherwise a user-set label
                        // index is formatted at the value's position; with neither the label stays
                        // null and the sector gets no label.
                        if (labelParser != null) {
                            label = labelParser.getString(seriesIndex, valueIndex,
                                    adapter.getInterface().getNodeDataCollection());
                            // Labels with markup are tagged as formatted text so the text layout
                            // interprets them.
                            if (new FormattedTextParser(label).containsTags()) {
                                dataTag = DataTagEnum.FORMATTED_TEXT;
                            }
                        } else if (series.isLabelIndexSetByUser()) {
                            ArrayFormatter formatter = new ArrayFormatter(labelArray);
                            formatter.setCurrencyFormat(format);
                            label = formatter.getString(valueIndex);
                            if (new FormattedTextParser(label).containsTags()) {
                                dataTag = DataTagEnum.FORMATTED_TEXT;
                            }
                        }
                    }
                    // Also resets level and radial offset and records the offsets that
                    // resetLevelParameters returns to; valueIndex becomes the node data index used
                    // for per-sector color lookup.
                    sector.setSectorProperties(label, dataTag, startAngle, angle, sectorHeight, sliceOuterRadius,
                            sliceInnerRadius, sectorX, sectorY, sectorZ, negative, getLabelHeightOffset(),
                            getLabelRadialOffset(), columns, valueIndex);
                    if (_svgParser.isUsingSVG()) {
                        _svgParser.addToSectorDataList(seriesIndex, valueIndex, startAngle, angle);
                        _svgParser.addToItemIdList(seriesIndex, valueIndex);
                        // The item index list is built once, from the first series.
                        if (seriesIndex == 0) {
                            _svgParser.addToItemIndexList(valueIndex);
                        }
                        try {
                            String svgItemString = _svgParser.getSVGItemString(seriesIndex, valueIndex);
                            sector.getSceneNodeAttributes().setSVGFormat(svgItemString);
                            String svgObjectString = _svgParser.getSVGObjectString("surface", seriesIndex, valueIndex);
                            sector.getSurface().getSceneNodeAttributes().setSVGFormat(svgObjectString);
                        } catch (Error e) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                        }
                    }
                    if (parser != null) {
                        String string = parser.getString(seriesIndex, valueIndex,
                                adapter.getInterface().getNodeDataCollection());
                        // The image-map string is attached to the surface node of the sector.
                        sector.getSurface().getSceneNodeAttributes().setImageMapArea(string);
                    }
                    series.addChild(sector);
                    sectorIndex++;
                    if (_svgParser.isUsingSVG()) {
                        try {
                            // The label SVG string is set on the label node.
                            String svgLabelString = _svgParser.getSVGLabelString(seriesIndex, valueIndex);
                            sector.getLabel().getSceneNodeAttributes().setSVGFormat(svgLabelString);
                        } catch (Error e) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                        }
                    }
                }
            }
            // Every non-null value must have produced exactly one sector.
            if (sectorIndex != numSectors) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
                        "Internal program error, sectorIndex != numSectors");
            }
            // The series rejoins the scene only after all its sectors are filled.
            addChild(series);
        }
        // The chart-level SVG string comes last, after all series and sectors were recorded.
        if (_svgParser.isUsingSVG()) {
            try {
                String svgChartString = _svgParser.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(svgChartString);
            } catch (Error e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
            }
        }
    }

    // Combined min/max of all numeric height arrays; returns false if no series has one.
    private boolean getAxisExtents(FieldAdapter adapter, ArrayDouble extents) {
        // extents receives min at 0 and max at 1 across all series with numeric height data; other
        // data classes are ignored, and false means none qualified.
        boolean found = false;
        int size = theSeries.size();
        for (int i = 0; i < size; i++) {
            PieSeries series = (PieSeries) theSeries.elementAt(i);
            if (series.isHeightIndexSetByUser()) {
                DataArrayAdapter heightAdapter = new DataArrayAdapter();
                adapter.getNodeData(series.getHeightIndex(), heightAdapter);
                Class dataClass = heightAdapter.getDataClass();
                if (dataClass == byte.class || dataClass == short.class || dataClass == int.class
                        || dataClass == float.class || dataClass == double.class) {
                    // The first qualifying series initializes both bounds; later ones only widen
                    // them.
                    if (!found) {
                        ArrayDouble seriesExtents = new ArrayDouble(heightAdapter.getExtents());
                        extents.setValue(0, seriesExtents.getValue(0));
                        extents.setValue(1, seriesExtents.getValue(1));
                    } else {
                        ArrayDouble seriesExtents = new ArrayDouble(heightAdapter.getExtents());
                        if (seriesExtents.getValue(0) < extents.getValue(0)) {
                            extents.setValue(0, seriesExtents.getValue(0));
                        }
                        if (seriesExtents.getValue(1) > extents.getValue(1)) {
                            extents.setValue(1, seriesExtents.getValue(1));
                        }
                    }
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Steps per full circle: quality 3 gives 30 steps of 12 degrees.
     */
    private int getAngularSamples() {
        return getRenderQuality() * 10;
    }

    /**
     * Steps per quarter-circle of a rounded bevel.
     */
    private int getRadialSamples() {
        return getRenderQuality();
    }

    /**
     * Emits one slice: top, optional bottom, two end faces, outer and inner walls and bevels, all
     * appended to the shared buffers.
     */
    private void generateSlice(double startAngle, double endAngle, double height, PieChartBevelTypeEnum bevelType,
            double bevelSize, boolean bevelInner, boolean bevelOuter, float baseX, float baseY, float baseZ,
            double innerRadius, double outerRadius) {
        // With no hole the end faces start at the center; otherwise they start a bevel width
        // outside the hole.
        double innerBevelRadius = innerRadius > 0.0 ? innerRadius + bevelSize : 0.0;
        // Outer edge of the flat part: outer 1 and bevel 0.05 give 0.95.
        double outerBevelRadius = outerRadius - bevelSize;
        // A zero-width sector, equal as judged by Common.isEqual, gets a single end face and
        // nothing else.
        if (Common.isEqual(startAngle, endAngle)) {
            generateEnd(startAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            return;
        }
        // Reversed angles produce no geometry.
        if (endAngle < startAngle) {
            return;
        }
        // Edge lines on the top are drawn only where no top bevel exists on that edge; beveled
        // edges get their lines from generateEnd instead.
        boolean drawTopInner = !bevelInner
                || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.TOP;
        boolean drawTopOuter = !bevelOuter
                || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.TOP;
        // The top face shrinks by the bevel width on each beveled edge.
        generateTop(startAngle, endAngle, height, baseX, baseY, baseZ,
                bevelInner && innerRadius > 0.0
                        && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.TOP)
                        ? innerRadius + bevelSize : innerRadius,
                bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.TOP)
                        ? outerRadius - bevelSize : outerRadius,
                drawTopInner, drawTopOuter);
        // A flat slice of height 0 gets only its top face.
        if (height > 0.0) {
            boolean drawBottomInner = !bevelInner
                    || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.BOTTOM;
            boolean drawBottomOuter = !bevelOuter
                    || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.BOTTOM;
            generateBottom(startAngle, endAngle, baseX, baseY, baseZ,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.BOTTOM)
                            ? innerRadius + bevelSize : innerRadius,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.BOTTOM)
                            ? outerRadius - bevelSize : outerRadius,
                    drawBottomInner, drawBottomOuter);
            generateEnd(startAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            generateEnd(endAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            // The outer wall runs between the bevels: height 0.1 and bevel 0.02 with BOTH give a
            // wall from 0.02 to 0.08.
            generateOuter(startAngle, endAngle, baseX, baseY, baseZ, outerRadius,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTTOM || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? bevelSize : 0.0,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? height - bevelSize : height);
            // The rounded or chamfered outer band, only when this edge is beveled and the bevel is
            // non-zero.
            if (bevelOuter && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                generateOuterBevel(startAngle, endAngle, height, bevelType, bevelSize, baseX, baseY, baseZ,
                        outerRadius, outerBevelRadius);
            }
            // generateInner adds nothing when there is no hole.
            generateInner(startAngle, endAngle, baseX, baseY, baseZ, innerRadius,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.BOTTOM || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? bevelSize : 0.0,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? height - bevelSize : height);
            // The inner bevel is passed the hole radius and the hole radius plus the bevel width.
            if (bevelInner & innerRadius > 0.0 && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                generateInnerBevel(startAngle, endAngle, height, bevelType, bevelSize, baseX, baseY, baseZ,
                        innerRadius, innerBevelRadius);
            }
        }
    }

    // Top face of a slice as a strip of quads between the two radii, with optional edge lines.
    private void generateTop(double startAngle, double endAngle, double height, float baseX, float baseY,
            float baseZ, double innerRadius, double outerRadius, boolean drawInnerEdge, boolean drawOuterEdge) {
        // The loop stops one step short of the end so the final quad below ends exactly at
        // endAngle: start 0, end 0.5 and step 0.2094 give quads at 0, 0.2094 and a last one from
        // 0.4189 to 0.5.
        double angle = startAngle;
        double step = 6.283185307179586 / getAngularSamples();
        PointFloat3 normal = new PointFloat3(0.0F, 0.0F, 1.0F);
        float topZ = baseZ + (float) height;
        for (; angle < endAngle - step; angle += step) {
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double nextCos = Math.cos(angle + step);
            double nextSin = Math.sin(angle + step);
            if (drawInnerEdge) {
                // Optional edge lines along the inner and outer arcs at top height.
                createLine(new PointFloat3(baseX + (float) (innerRadius * cos), baseY + (float) (innerRadius * sin), topZ),
                        new PointFloat3(baseX + (float) (innerRadius * nextCos), baseY + (float) (innerRadius * nextSin), topZ));
            }
            if (drawOuterEdge) {
                createLine(new PointFloat3(baseX + (float) (outerRadius * cos), baseY + (float) (outerRadius * sin), topZ),
                        new PointFloat3(baseX + (float) (outerRadius * nextCos), baseY + (float) (outerRadius * nextSin), topZ));
            }
            // Vertex order inner-current, outer-current, outer-next, inner-next, with an upward
            // normal.
            createQuad(normal, new PointFloat3((float) (cos * innerRadius) + baseX, (float) (sin * innerRadius) + baseY, topZ),
                    new PointFloat3((float) (cos * outerRadius) + baseX, (float) (sin * outerRadius) + baseY, topZ),
                    new PointFloat3((float) (nextCos * outerRadius) + baseX, (float) (nextSin * outerRadius) + baseY, topZ),
                    new PointFloat3((float) (nextCos * innerRadius) + baseX, (float) (nextSin * innerRadius) + baseY, topZ));
        }
        // Last, possibly shorter, step up to the end angle
        double cos = Math.cos(angle);
        // Closes the arc from the last full step to the end angle.
        double sin = Math.sin(angle);
        double nextCos = Math.cos(endAngle);
        double nextSin = Math.sin(endAngle);
        if (drawInnerEdge) {
            createLine(new PointFloat3(baseX + (float) (innerRadius * cos), baseY + (float) (innerRadius * sin), topZ),
                    new PointFloat3(baseX + (float) (innerRadius * nextCos), baseY + (float) (innerRadius * nextSin), topZ));
        }
        if (drawOuterEdge) {
            createLine(new PointFloat3(baseX + (float) (outerRadius * cos), baseY + (float) (outerRadius * sin), topZ),
                    new PointFloat3(baseX + (float) (outerRadius * nextCos), baseY + (float) (outerRadius * nextSin), topZ));
        }
        createQuad(normal, new PointFloat3((float) (cos * innerRadius) + baseX, (float) (sin * innerRadius) + baseY, topZ),
                new PointFloat3((float) (cos * outerRadius) + baseX, (float) (sin * outerRadius) + baseY, topZ),
                new PointFloat3((float) (nextCos * outerRadius) + baseX, (float) (nextSin * outerRadius) + baseY, topZ),
                new PointFloat3((float) (nextCos * innerRadius) + baseX, (float) (nextSin * innerRadius) + baseY, topZ));
    }

    /**
     * Mirror of generateTop at the slab base, with a downward normal and the opposite vertex
     * order.
     */
    private void generateBottom(double startAngle, double endAngle, float originX, float originY,
            float zValue, double innerRadius, double outerRadius, boolean drawInnerLines, boolean drawOuterLines) {
        double currentAngle = startAngle;
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        final PointFloat3 normal = new PointFloat3(0, 0, -1);

        // Same stepping as the top: full steps, then one closing quad to endAngle.
        while (currentAngle < endAngle - angleIncrement) {
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
            final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

            if (drawInnerLines) {
                createLine(new PointFloat3(originX + (float) (innerRadius * cosCurrentAngle), originY
                        + (float) (innerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                        + (float) (innerRadius * cosNextAngle), originY + (float) (innerRadius * sinNextAngle),
                        zValue));
            }

            if (drawOuterLines) {
                createLine(new PointFloat3(originX + (float) (outerRadius * cosCurrentAngle), originY
                        + (float) (outerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                        + (float) (outerRadius * cosNextAngle), originY + (float) (outerRadius * sinNextAngle),
                        zValue));
            }

            // Vertex order inner-current, inner-next, outer-next, outer-current.
            createQuad(normal, new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, zValue), new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, zValue), new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, zValue), new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, zValue));

            currentAngle += angleIncrement;
        }

        // Renders the remaining portion of the circle that was skipped if
        // "currentAngle" + "angleIncrement" goes past "endAngle".
        final double cosCurrentAngle = Math.cos(currentAngle);
        final double sinCurrentAngle = Math.sin(currentAngle);

        final double cosNextAngle = Math.cos(endAngle);
        final double sinNextAngle = Math.sin(endAngle);

        if (drawInnerLines) {
            createLine(new PointFloat3(originX + (float) (innerRadius * cosCurrentAngle), originY
                    + (float) (innerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                    + (float) (innerRadius * cosNextAngle), originY + (float) (innerRadius * sinNextAngle), zValue));
        }

        if (drawOuterLines) {
            createLine(new PointFloat3(originX + (float) (outerRadius * cosCurrentAngle), originY
                    + (float) (outerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                    + (float) (outerRadius * cosNextAngle), originY + (float) (outerRadius * sinNextAngle), zValue));
        }

        createQuad(normal, new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                * innerRadius)
                + originY, zValue), new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                * innerRadius)
                + originY, zValue), new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, zValue), new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, zValue));

    }

    /**
     * Inner cylindrical wall between heights zLow and zHigh above zValue, with normals pointing
     * toward the center.
     */
    private void generateInner(double startAngle, double endAngle, float originX, float originY,
            float zValue, double innerRadius, double zLow, double zHigh) {
        double currentAngle = startAngle;
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        final double cosStartAngle = Math.cos(startAngle);
        final double sinStartAngle = Math.sin(startAngle);

        final double cosEndAngle = Math.cos(endAngle);
        final double sinEndAngle = Math.sin(endAngle);

        // No hole, no inner wall.
        if (innerRadius > 0) {

            while (currentAngle < endAngle - angleIncrement) {
                final double cosCurrentAngle = Math.cos(currentAngle);
                final double sinCurrentAngle = Math.sin(currentAngle);

                final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
                final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

                // Each vertex gets the index it will have in m_coords, with a matching normal
                // pushed right after.
                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                        * innerRadius)
                        + originY, (float) zLow + zValue));
                // Inward normal: the negated radial direction.
                m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                        * innerRadius)
                        + originY, (float) zHigh + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                        * innerRadius)
                        + originY, (float) zHigh + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                        * innerRadius)
                        + originY, (float) zLow + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

                currentAngle += angleIncrement;
            }

            // Renders the remaining portion of the circle that was skipped if
            // "currentAngle" + "angleIncrement" goes past "endAngle".
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(endAngle);
            final double sinNextAngle = Math.sin(endAngle);

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));
        }
    }

    /**
     * Outer cylindrical wall between zLow and zHigh above zValue, with outward radial normals.
     */
    private void generateOuter(double startAngle, double endAngle, float originX, float originY,
            float zValue, double outerRadius, double zLow, double zHigh) {
        double currentAngle = startAngle;
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        final double cosStartAngle = Math.cos(startAngle);
        final double sinStartAngle = Math.sin(startAngle);

        final double cosEndAngle = Math.cos(endAngle);
        final double sinEndAngle = Math.sin(endAngle);

        while (currentAngle < endAngle - angleIncrement) {
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
            final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

            // Vertex order low-current, low-next, high-next, high-current.
            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

            currentAngle += angleIncrement;
        }

        // Renders the remaining portion of the circle that was skipped if
        // "currentAngle" + "angleIncrement" goes past "endAngle".
        final double cosCurrentAngle = Math.cos(currentAngle);
        final double sinCurrentAngle = Math.sin(currentAngle);

        final double cosNextAngle = Math.cos(endAngle);
        final double sinNextAngle = Math.sin(endAngle);

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, (float) zLow + zValue));
        m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, (float) zLow + zValue));
        m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, (float) zHigh + zValue));
        m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, (float) zHigh + zValue));
        m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

    }
				// Surface mesh vertex connectivity indices
	
	
	/**
	* Syntax:<br>
	*		generateInnerBevel(...); <br><br>
	* Description:<br>
     *			This method generates a bevel on the pie slice's inner edge. <br><br>
	* Arguments:<br>
     *			startAngle:  Starting angle of pie slice <br>
     *			endAngle:  Ending angle of pie slice <br>
     *			height: Vertical size of slice pie<br>
     *			bevelType:  Bevel on inner edge (or no bevel) <br>
     *			bevelSize:  Size of the inner bevel<br>
	*			centerX: Pie center in X<br>
	*			centerY: Pie center in Y<br>
	*			baseZ: Pie base in Z<br>
     *			innerRadius: Inner edge of pie chart, measured from center<br>
     *			outerRadius: Outer edge of pie chart, measured from center<br>
 	**/
	private void generateInnerBevel( 
			double startAngle, 
			double endAngle, 
			double height,
			PieChartBevelTypeEnum bevelType, 
			double bevelSize,
			float centerX,
			float centerY,
			float baseZ,
			double innerRadius, double outerRadius)
	{
		// The bevel band uses the same angular step as the faces so their edges line up.
		double deltaTheta = 2.f * Math.PI / getAngularSamples(); // stepping in theta direction
		
		double s0, c0;			// sin() and cos() of current bevel angle
		double s1, c1;			// sin() and cos() of next bevel angle
		double cs, ss;			// cos() and sin() of starting angle
		double ce, se;			// cos() and sin() of ending angle
		double r0, r1;
		float z0, z1;
		double theta;

		// Flat style: straight chamfers with normals at 45 degrees toward the center.
		if (getBevelStyle() == PieChartBevelStyleEnum.FLAT)
		{
			if ((bevelType == PieChartBevelTypeEnum.TOP) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				// r0 is the hole radius and r1 the second radius argument, which generateSlice
				// passes as hole radius plus bevel width.
				r0 = innerRadius;			// polar radiuses at points on pie surface
				r1 = outerRadius;		
				
				// The top chamfer rises from the hole edge at height - bevel to the wider radius
				// at full height.
				z0 = baseZ + (float)(height - bevelSize);			// lower plane of inner pie bevel
				z1 = baseZ + (float)(height);						// upper plane of inner pie bevel
	
				cs = Math.cos(startAngle);		ss = Math.sin(startAngle);			// trig values for starting angle
				ce = Math.cos(endAngle);		se = Math.sin(endAngle);			// trig values for ending angle
	
				for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
				{
					double ca = Math.cos(theta), 					sa = Math.sin(theta);
					double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
					 // Normal of about 0.707 inward and 0.707 up, the direction of a 45 degree
					 // face.
					 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
			
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1)); 	// coord1
					 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
	
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1)); 	// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
					 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
				}
	
		// Last quad of the inner bevel surface for pie slice (top), closed at the ending angle
	
				double ca = Math.cos(theta), 					sa = Math.sin(theta);
				double cb = Math.cos(endAngle), 				sb = Math.sin(endAngle);

				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
				 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
		
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1)); 	// coord1
				 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
	
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1)); 	// coord2
				 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
				 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
			} // if
				
	
		// Mesh the inner cusp surface for pie slice (bottom)
			if ((bevelType == PieChartBevelTypeEnum.BOTTOM) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				// The bottom chamfer goes from the wider radius at the base to the hole edge at
				// bevel height.
				z0 = baseZ + (float)(0.0);	z1 = baseZ + (float)(bevelSize); 		// plane of bevel or cusp
				r0 = outerRadius;	r1 = innerRadius;
	
				cs = Math.cos(startAngle);		ss = Math.sin(startAngle); 			// trig values for starting angle
				ce = Math.cos(endAngle);		se = Math.sin(endAngle); 				// trig values for ending angle
	
				for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
				{
					double ca = Math.cos(theta), 					sa = Math.sin(theta);
					double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);

				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
				 	// Normals point inward and down.
				 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(ca*r1) + centerX, (float)(sa*r1) + centerY, z1)); 		// coord1
				 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-0.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(cb*r1) + centerX, (float)(sb*r1) + centerY, z1)); 		// coord2
				 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
				 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
				}
	
				double ca = Math.cos(theta), 					sa = Math.sin(theta);
				double cb = Math.cos(endAngle), 				sb = Math.sin(endAngle);

			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
			 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-.707)));

			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(ca*r1) + centerX, (float)(sa*r1) + centerY, z1)); 		// coord1
			 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-0.707)));
	
			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(cb*r1) + centerX, (float)(sb*r1) + centerY, z1)); 		// coord2
			 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
	
			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
			 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
			} // if
		}
		else	// rounded bevel
		{
			// Rounded style: quarter circles sampled getRadialSamples times.
			double deltaPhi = Math.PI / 2.f / getRadialSamples(); // stepping in Phi direction

			if ((bevelType == PieChartBevelTypeEnum.TOP) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				double phi;	// angle of bevel with respect to horizontal
				
			// Mesh the inner bevel surface for pie slice (top, NOT side)
	
				for (phi = Math.PI / 2.0f; phi < Math.PI; phi+= deltaPhi)
				{
				// Trig values for current phi angle
					s0 = Math.sin(phi);				s1 = Math.sin(phi + deltaPhi);
					c0 = Math.cos(phi);				c1 = Math.cos(phi + deltaPhi);
		
				// Bevel position in R
					r0 = outerRadius + (bevelSize * c0);		
					// For phi from π/2 to π the radius goes from hole + bevel down to the hole, on
					// a circle centered at hole + bevel.
					r1 = outerRadius + (bevelSize * c1);
		
				// Bevel position in Z
					z0 = baseZ + (float)(height - bevelSize + (bevelSize * s0));
					// Height goes from full height down to height - bevel over the same quarter
					// circle.
					z1 = baseZ + (float)(height - bevelSize + (bevelSize * s1));
	
				// Trig values for starting angle
					cs = Math.cos(startAngle);		ss = Math.sin(startAngle);
		
				// Trig values for ending angle
					ce = Math.cos(endAngle);		se = Math.sin(endAngle);
		
				// Mesh-in-theta of the inner bevel
					for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
					{
						double ca = Math.cos(theta), 					sa = Math.sin(theta);
						double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
						 // Normals follow the circle: straight up at π/2 and toward the center at
						 // π.
						 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
						 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
						 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
						 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
					}
	
					double ca = Math.cos(theta), 						sa = Math.sin(theta);
					double cb = Math.cos(endAngle), 					sb = Math.sin(endAngle);
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
					 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
					 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
					 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
				}
	
			} // if
				
	
		// Mesh the inner cusp surface for pie slice (bottom)
			if ((bevelType == PieChartBevelTypeEnum.BOTTOM) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				for (double phi = Math.PI; phi < 3.f/2.f * Math.PI; phi+= deltaPhi)
				{
				// Trig values for current phi angle
					s0 = Math.sin(phi);				s1 = Math.sin(phi + deltaPhi);
					c0 = Math.cos(phi);				c1 = Math.cos(phi + deltaPhi);

				// Bevel position in R
					r0 = outerRadius + (bevelSize * c0);		
					// For phi from π to 3π/2 the radius goes from the hole to hole + bevel.
					r1 = outerRadius + (bevelSize * c1);
		
				// Bevel position in Z
					z0 = baseZ + (float)(bevelSize * (1.0f + s0));
					// Height goes from bevel down to the base.
					z1 = baseZ + (float)(bevelSize * (1.0f + s1));
	
				// Trig values for starting angle
					cs = Math.cos(startAngle);		ss = Math.sin(startAngle);
		
				// Trig values for ending angle
					ce = Math.cos(endAngle);		se = Math.sin(endAngle);
		
				// Mesh-in-theta of the inner bevel
					for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
					{
						double ca = Math.cos(theta), 						sa = Math.sin(theta);
						double cb = Math.cos(theta + deltaTheta), 			sb = Math.sin(theta + deltaTheta);
						
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
						 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
						 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
						 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
						 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
					}
	
					double ca = Math.cos(theta), 						sa = Math.sin(theta);
					double cb = Math.cos(endAngle), 					sb = Math.sin(endAngle);
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
					 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
					 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
					 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
				}
			} // if
		} // endif
	}

	/**
	 * generateSlice passes the outer radius as inInnerRadius and outer radius - bevel as
	 * inOuterRadius.
	 */
	private void generateOuterBevel(double my_startAngle, double my_endAngle,
			double in_height, PieChartBevelTypeEnum in_topBottom,
			double in_BevelWidth, float inXFocus, float inYFocus, float inZFocus,
			double inInnerRadius, double inOuterRadius) {
		// Same angular step as the faces and walls.
		double uStep = 2 * Math.PI / getAngularSamples();

		if (getBevelStyle() != PieChartBevelStyleEnum.FLAT) {

			// Rounded style: steps per quarter circle.
			double vStep = (Math.PI / 2) / getRadialSamples();

			if (in_topBottom == PieChartBevelTypeEnum.TOP
					|| in_topBottom == PieChartBevelTypeEnum.BOTH) {

				for (double v = 0; v < (Math.PI / 2); v += vStep) {
					double cosV = Math.cos(v);
					double sinV = Math.sin(v);
					double cosVStep = Math.cos(v + vStep);
					double sinVStep = Math.sin(v + vStep);
					// For v from 0 to π/2 the radius goes from the outer radius in to outer -
					// bevel, on a circle centered at outer - bevel.
					double r1 = inOuterRadius + (in_BevelWidth * cosV);
					double r2 = inOuterRadius + (in_BevelWidth * cosVStep);
					// Height goes from height - bevel up to full height.
					float z1 = inZFocus + (float) (in_height - in_BevelWidth + (in_BevelWidth * sinV));
					float z2 = inZFocus + (float) (in_height - in_BevelWidth
							+ (in_BevelWidth * sinVStep));

					double cosStart = Math.cos(my_startAngle);
					double sinStart = Math.sin(my_startAngle);
					double cosEnd = Math.cos(my_endAngle);
					double sinEnd = Math.sin(my_endAngle);

					double cos1, sin1, cos2, sin2;

					double u;
					for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
						cos1 = Math.cos(u);
						sin1 = Math.sin(u);
						cos2 = Math.cos(u + uStep);
						sin2 = Math.sin(u + uStep);

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
								+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));
						// Normals turn from horizontal outward to straight up.
						m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
								(float) (cosV * sin1), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
								+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
								(float) (cosV * sin2), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
								+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
								(float) (cosVStep * sin2), (float) sinVStep));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
								+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
								(float) (cosVStep * sin1), (float) sinVStep));

					}

					// Last u

					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(my_endAngle);
					sin2 = Math.sin(my_endAngle);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
							+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
							(float) (cosV * sin1), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
							+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
							(float) (cosV * sin2), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
							+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
							(float) (cosVStep * sin2), (float) sinVStep));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
							+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
							(float) (cosVStep * sin1), (float) sinVStep));

				}
			}
			if (in_topBottom == PieChartBevelTypeEnum.BOTTOM
					|| in_topBottom == PieChartBevelTypeEnum.BOTH) {

				// For v from 3π/2 to 2π the circle runs from outer - bevel at the base to the
				// outer radius at bevel height.
				for (double v = 3 * Math.PI / 2; v < (2 * Math.PI); v += vStep) {
					double cosV = Math.cos(v);
					double sinV = Math.sin(v);
					double cosVStep = Math.cos(v + vStep);
					double sinVStep = Math.sin(v + vStep);
					double r1 = inOuterRadius + (in_BevelWidth * cosV);
					double r2 = inOuterRadius + (in_BevelWidth * cosVStep);
					float z1 = inZFocus + (float) (in_BevelWidth * (1 + sinV));
					float z2 = inZFocus + (float) (in_BevelWidth * (1 + sinVStep));
					double cosStart = Math.cos(my_startAngle);
					double sinStart = Math.sin(my_startAngle);
					double cosEnd = Math.cos(my_endAngle);
					double sinEnd = Math.sin(my_endAngle);

					double cos1, sin1, cos2, sin2;

					double u;
					for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
						cos1 = Math.cos(u);
						sin1 = Math.sin(u);
						cos2 = Math.cos(u + uStep);
						sin2 = Math.sin(u + uStep);

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
								+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
								(float) (cosV * sin1), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
								+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
								(float) (cosV * sin2), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
								+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
								(float) (cosVStep * sin2), (float) sinVStep));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
								+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
								(float) (cosVStep * sin1), (float) sinVStep));

					}

					// Last u

					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(my_endAngle);
					sin2 = Math.sin(my_endAngle);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
							+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
							(float) (cosV * sin1), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
							+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
							(float) (cosV * sin2), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
							+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
							(float) (cosVStep * sin2), (float) sinVStep));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
							+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
							(float) (cosVStep * sin1), (float) sinVStep));

				}
			}

		} else /* Flat Bevel Style */{

			double cos1, sin1, cos2, sin2;

			if ((in_topBottom == PieChartBevelTypeEnum.TOP)
					|| (in_topBottom == PieChartBevelTypeEnum.BOTH)) {
					
				// Flat top chamfer from the outer radius at height - bevel to outer - bevel at
				// full height.
				float z1 = inZFocus + (float) (in_height - in_BevelWidth);
				float z2 = inZFocus + (float) in_height;

				double cosStart = Math.cos(my_startAngle);
				double sinStart = Math.sin(my_startAngle);
				double cosEnd = Math.cos(my_endAngle);
				double sinEnd = Math.sin(my_endAngle);

				double u;
				for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(u + uStep);
					sin2 = Math.sin(u + uStep);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos1) + inXFocus,
							(float) (inInnerRadius * sin1) + inYFocus, z1));
					// Normal about 0.707 outward and 0.707 up.
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos2) + inXFocus,
							(float) (inInnerRadius * sin2) + inYFocus, z1));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos2) + inXFocus,
							(float) (inOuterRadius * sin2) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos1) + inXFocus,
							(float) (inOuterRadius * sin1) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) .707));
				}

				// Last U

				cos1 = Math.cos(u);
				sin1 = Math.sin(u);
				cos2 = Math.cos(my_endAngle);
				sin2 = Math.sin(my_endAngle);
				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos1)
						+ inXFocus, (float) (inInnerRadius * sin1) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos2)
						+ inXFocus, (float) (inInnerRadius * sin2) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos2)
						+ inXFocus, (float) (inOuterRadius * sin2) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos1)
						+ inXFocus, (float) (inOuterRadius * sin1) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) .707));
			}

			if ((in_topBottom == PieChartBevelTypeEnum.BOTTOM)
					|| (in_topBottom == PieChartBevelTypeEnum.BOTH)) {
				// Flat bottom chamfer from outer - bevel at the base to the outer radius at bevel
				// height.
				float z1 = (float) (inZFocus + 0);
				float z2 = inZFocus + (float) in_BevelWidth;

				double cosStart = Math.cos(my_startAngle);
				double sinStart = Math.sin(my_startAngle);
				double cosEnd = Math.cos(my_endAngle);
				double sinEnd = Math.sin(my_endAngle);

				double u;
				for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(u + uStep);
					sin2 = Math.sin(u + uStep);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos1) + inXFocus,
							(float) (inOuterRadius * sin1) + inYFocus, z1));
					// Normal about 0.707 outward and 0.707 down.
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos2) + inXFocus,
							(float) (inOuterRadius * sin2) + inYFocus, z1));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos2) + inXFocus,
							(float) (inInnerRadius * sin2) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos1) + inXFocus,
							(float) (inInnerRadius * sin1) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) -.707));
				}

				// Last U

				cos1 = Math.cos(u);
				sin1 = Math.sin(u);
				cos2 = Math.cos(my_endAngle);
				sin2 = Math.sin(my_endAngle);
				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos1)
						+ inXFocus, (float) (inOuterRadius * sin1) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos2)
						+ inXFocus, (float) (inOuterRadius * sin2) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos2)
						+ inXFocus, (float) (inInnerRadius * sin2) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos1)
						+ inXFocus, (float) (inInnerRadius * sin1) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) -.707));

			}

		}

	}

    /**
     * Emits the flat face at one end angle of a slice, including its bevel profile; useRing is the
     * inner-bevel flag and fullBevel the outer-bevel flag passed by generateSlice.
     */
    private void generateEnd(double angle, double depth, PieChartBevelTypeEnum bevel_type, double bevel, boolean useRing, boolean fullBevel, float x, float y, float z, 
    		double innerRadius, double outerRadius, double innerBevelRadius, double outerBevelRadius) {

    	double s_theta = Math.sin(angle);
    	double c_theta = Math.cos(angle);
    	
    	// The face runs from the slab base to base + depth.
    	float bottomZ = z + 0;
        float topZ = z + (float)depth;

        PointFloat3 up = new PointFloat3(0, 0, 1);
        PointFloat3 normal = new PointFloat3((float)c_theta, (float)s_theta, 0);
        normal.crossProduct(up);

        // Face between the inner and outer bevel radii
        createQuad(normal, 
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ),
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        // Bottom and top edges of the central rectangle.
        createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ));

        createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ),
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        // Without a bevel the bevel radii equal the real radii, so the central rectangle is the
        // whole face and only its vertical edges remain.
        if(bevel <= 0.0) {
        	
        	// No bevel, just close the face with its vertical edges
        	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        	createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ),
        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ));
        	return;
        }

        // Outer edge beveled: the face's outer band follows the bevel profile.
        if(fullBevel) {

        	// Straight middle band between the two bevel zones, only if they do not overlap: depth
        	// 0.1 and bevel 0.02 give 0.02 to 0.08.
        	float bevelBottomZ = z + (float)bevel;
        	float bevelTopZ = z + (float)(depth - bevel);
        		
        	if(bevelTopZ > bevelBottomZ) {

            	// Not overlapping top and bottom bevels yet, so make straight cylindrical section
            	createQuad(normal, 
            			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelTopZ),
            			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bevelTopZ));

            	createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelTopZ));
        	}
        		
        	// Square bottom corner, clipped where the bevels overlap
        	if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.TOP) {

    			float cornerBottomZ = z + 0;
            	float cornerTopZ = ((depth - bevel) < bevel) ? z + (float)(depth - bevel) : z + (float)(bevel);
                   
                createQuad(normal, 
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ));
                                        
    		    createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
    	    			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));

    		    createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
        	    		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ));
        	}
        	
        	// Square top corner, clipped where the bevels overlap
        	if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.BOTTOM) {
            		
        		// Without a top bevel the upper corner is square, starting at depth - bevel or at
        		// bevel when that is higher.
        		float cornerBottomZ = ((depth - bevel) < bevel) ? z + (float)bevel : z + (float)(depth - bevel); 
        		float cornerTopZ = z + (float)depth;

                createQuad(normal, 
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ));
                    
                createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));

                createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));
        	}

        	// Flat style fills the triangle under each 45 degree chamfer.
        	if(getBevelStyle() == PieChartBevelStyleEnum.FLAT) {
                    
                float topBevelBottomZ = z + (float)(depth - bevel);
                float topBevelTopZ = z + (float)depth;
        			
                if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {
	        	    // The fourth vertex repeats the first, so this quad covers the triangle
	        	    // between the chamfer and the flat part.
	        	    createQuad(normal, 
	        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
	        		       	new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, topBevelBottomZ),
	        		       	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelTopZ),
	        		       	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
	                    
	        	    createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, topBevelBottomZ),
	        	    		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelTopZ));
                }

                if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {
                    float bottomBevelBottomZ = z + 0;
                    float bottomBevelTopZ = z + (float)bevel;

	        		// Same fill for the bottom chamfer.
	        		createQuad(normal, 
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		        			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bottomBevelTopZ),
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));

	        	    createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		        	    	new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bottomBevelTopZ));
                }
        	}
        	else {
	        	// Rounded style: a fan of triangles around the center of the bevel quarter circle.
	        	if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

	                float topBevelBottomZ = z + (float)(depth - bevel); 
	        			
	                // Create quads around top bevel   		
	                double dtheta = (Math.PI/2)/getRadialSamples();
	            
	                // Quarter circle centered at outer - bevel and height - bevel, matching
	                // generateOuterBevel.
	                for( double theta = 0; theta < Math.PI/2; theta += dtheta) {
	                        
	                    double ct0 = Math.cos(theta);
	                    double st0 = Math.sin(theta);
	                    double ct1 = Math.cos(theta + dtheta);
	                    double st1 = Math.sin(theta + dtheta);
	                    	
	                    double r0 = outerBevelRadius + bevel*ct0;
	                    double r1 = outerBevelRadius + bevel*ct1;
	                    	
	                    float b0 = z + (float)(depth - bevel + bevel*st0);
	                    float b1 = z + (float)(depth - bevel + bevel*st1);
	                        	
	                    float a0 = (float)(r0*c_theta) + x;
	                    float a1 = (float)(r0*s_theta) + y;
	                    float b3 = (float)(r1*c_theta) + x;
	                    float b4 = (float)(r1*s_theta) + y;

		                // Each quad repeats its first vertex, making a fan triangle from the
		                // circle center to two neighbouring profile points.
		                createQuad(normal, 
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
			        		    new PointFloat3(a0, a1, b0),
			        		    new PointFloat3(b3, b4, b1),
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
	                
	        		    createLine(new PointFloat3(a0, a1, b0),new PointFloat3(b3, b4, b1));
	        		}
	        	}
	
	        	if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

		            float bottomBevelTopZ = z + (float)bevel;

	                // Create quads around bottom bevel
	                double dtheta = (Math.PI/2)/getRadialSamples();
	                // Bottom quarter circle centered at outer - bevel and bevel height.
	                for(double theta = (3*Math.PI)/2; theta < 2*Math.PI; theta += dtheta) {
	        		            
	        		    double ct2 = Math.cos(theta);
	        		    double st2 = Math.sin(theta);
	        		    double ct3 = Math.cos(theta + dtheta);
	        		    double st3 = Math.sin(theta + dtheta);
	        		            
	        		    double ra0 = outerBevelRadius + bevel*ct2;
	        		    double ra1 = outerBevelRadius + bevel*ct3;
	        		        	
	        		    float b0 = z + (float)(bevel + bevel*st2);
	        		    float b1 = z + (float)(bevel + bevel*st3);
	        		        	
	        		    float a0 = (float)(ra0*c_theta) + x;
	        		    float a1 = (float)(ra0*s_theta) + y;
	        		    float b3 = (float)(ra1*c_theta) + x;
	        		    float b4 = (float)(ra1*s_theta) + y;

		        		createQuad(normal, 
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
			        		    new PointFloat3(a0, a1, b0),
			        		    new PointFloat3(b3, b4, b1),
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));
	                
		        		createLine(new PointFloat3(a0, a1, b0),new PointFloat3(b3, b4, b1));
	                }
	        	}
        	}
        }
        else {

            // Outer edge without bevel
            float edgeBottomZ = z + 0;
            // Outer edge not beveled while a bevel width is in use: fills the band between outer -
            // bevel and the outer radius over the full height.
            float edgeTopZ = z + (float)depth;

            createQuad(normal, 
            		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ),
            		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeTopZ));
                
            createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ));

            createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeTopZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ));

            createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ));
        }

        // Only slices with a hole have an inner band on their end faces.
        if(innerRadius > 0.0) {
        	
        	// Create ring segment
        	if(useRing) {

                // Same structure as the outer edge, mirrored at the hole radius.
                float bevelBottomZ = z + (float)(bevel);
                float bevelTopZ = z + (float)(depth - bevel);
                	
                if(bevelTopZ > bevelBottomZ) {
                	createQuad(normal, 
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bevelBottomZ));
                    
                	createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelBottomZ));
                }
                	
                // Square lower corner at the hole edge when there is no bottom bevel.
                if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.TOP) {
                		
            		float cornerBottomZ = z + 0;
                	float cornerTopZ = ((depth - bevel) < bevel) ? z + (float)(depth - bevel) : z + (float)(bevel);
                         
                    createQuad(normal, 
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ));
                        
                    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ));

                    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ));
            	}
                	
                // Square upper corner at the hole edge when there is no top bevel.
                if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.BOTTOM) {
                		
                	float cornerBottomZ = ((depth - bevel) < bevel) ? z + (float)(bevel) : z + (float)(depth - bevel);
                	float cornerTopZ = z + (float)depth;

                    createQuad(normal, 
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));
                        
                    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));

                    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));
                }

                // Flat style fills the triangle under each inner chamfer.
                if(getBevelStyle() == PieChartBevelStyleEnum.FLAT) {
            			
    	            if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

    			        float topBevelBottomZ = z + (float)(depth - bevel);
    		            float topBevelTopZ = z + (float)depth;

    	    		    createQuad(normal,
    	        		    	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelBottomZ),
    	        		       	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelTopZ),
    	        		       	new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, topBevelBottomZ),
    	        		       	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelBottomZ));
    	                    
    	    		    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelTopZ),
    	        	    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, topBevelBottomZ));
                    }

                    if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

                        float bottomBevelBottomZ = z + 0;
                        float bottomBevelTopZ = z + (float)bevel;

		    		    createQuad(normal, 
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelTopZ),
		    			       	new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bottomBevelTopZ),
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelTopZ));

		    		    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bottomBevelTopZ),
		    			    	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelBottomZ));
	                }
                }
                else {
            			
    	            if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

            			float topBevelBottomZ = z + (float)(depth - bevel);

    		            // Create quads around top bevel
    		            double dtheta = (Math.PI/2)/getRadialSamples();
    		                
    		            for (double theta = Math.PI/2; theta < Math.PI; theta += dtheta ) {

    		                double ct2 = Math.cos(theta);
    		                double st2 = Math.sin(theta);
    		                double ct3 = Math.cos(theta + dtheta);
    		                double st3 = Math.sin(theta + dtheta);
    		                    
    		                double ra0 = innerBevelRadius + bevel*ct2;
    		                double ra1 = innerBevelRadius + bevel*ct3;
    		                    	
    		                float b0 = z + (float)(depth - bevel + bevel*st2);
    		                float b1 = z + (float)(depth - bevel + bevel*st3);
    		                    	
    		                float a0 = (float)(ra0*c_theta) + x;
    		                float a1 = (float)(ra0*s_theta) + y;
    		                float b3 = (float)(ra1*c_theta) + x;
    		                float b4 = (float)(ra1*s_theta) + y;

    	                    createQuad(normal, 
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
    		        		    	new PointFloat3(a0, a1, b0),
    		        		    	new PointFloat3(b3, b4, b1),
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
    	                    
    		                createLine(new PointFloat3(a0, a1, b0),
    		                		new PointFloat3(b3, b4, b1));
    		            }
                    }

                    if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

                        float bottomBevelTopZ = z + (float)bevel;

                        // Create quads around bottom bevel                
    		            double dtheta = (Math.PI/2)/getRadialSamples();

    		            for (double theta = Math.PI; theta < (3*Math.PI)/2; theta += dtheta ) {

    		                double ct2 = Math.cos(theta);
    		                double st2 = Math.sin(theta);
    		                double ct3 = Math.cos(theta + dtheta);
    		                double st3 = Math.sin(theta + dtheta);
    		                    
    		                double ra0 = innerBevelRadius + bevel*ct2;
    		                double ra1 = innerBevelRadius + bevel*ct3;
    		                    	
    		                float b0 = z + (float)(bevel + bevel*st2);
    		                float b1 = z + (float)(bevel + bevel*st3);
    		                    	
    		                float a0 = (float)(ra0*c_theta) + x;
    		                float a1 = (float)(ra0*s_theta) + y;
    		                float b3 = (float)(ra1*c_theta) + x;
    		                float b4 = (float)(ra1*s_theta) + y;

    	                    createQuad(normal, 
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
    		        		    	new PointFloat3(a0, a1, b0),
    		        		    	new PointFloat3(b3, b4, b1),
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));
		                	
    	                    createLine(new PointFloat3(a0, a1, b0),
		                			new PointFloat3(b3, b4, b1));
    		            }
                    }
                }
        	}
        	else {
            	// Create ring without bevels
            	float edgeBottomZ = z + 0;
            	// No inner bevel: a plain band from the hole to the inner bevel radius over the
            	// full height.
            	float edgeTopZ = z + (float)depth;

                createQuad(normal, 
            			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ));
            	
            	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ));

            	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ));

            	createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ));
            }
        }
        else {
        	
        	// No solid part in middle, just create slash mark that marks edge of wedge
        	float a = (float)(innerRadius*c_theta) + x;
        	float b = (float)(innerRadius*s_theta) + y;
        	
        	// With no hole this point is the pie center, so the line marks the vertical edge of
        	// the wedge.
        	createLine(new PointFloat3(a, b, z + 0), new PointFloat3(a, b, z + (float)depth));
        }
    }

    /**
     * Appends one quad: four indices, four coordinates and the same normal four times, keeping the
     * surface arrays aligned.
     */
    private void createQuad(PointFloat3 normal, PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d) {
	
    	// Each index is the coordinate count before the push, i.e. the position the coordinate is
    	// about to take.
    	int ia = m_coords.getNumValues();
    	m_indices.pushBack(ia);
    	m_coords.pushBack(a);
    	m_normals.pushBack(normal);
    	
    	int ib = m_coords.getNumValues();
    	m_indices.pushBack(ib);
    	m_coords.pushBack(b);
    	m_normals.pushBack(normal);
    	
    	int ic = m_coords.getNumValues();
    	m_indices.pushBack(ic);
    	m_coords.pushBack(c);
    	m_normals.pushBack(normal);

    	int id = m_coords.getNumValues();
    	m_indices.pushBack(id);
    	m_coords.pushBack(d);
    	m_normals.pushBack(normal);
    	
    }

    /**
     * Appends one border segment as two coordinates and two indices, independent of the surface
     * arrays.
     */
    private void createLine(PointFloat3 a, PointFloat3 b) {

        int ia = m_border_coords.getNumValues();
    	m_border_indices.pushBack(ia);
    	m_border_coords.pushBack(a);
    	
    	int ib = m_border_coords.getNumValues();
    	m_border_indices.pushBack(ib);
    	m_border_coords.pushBack(b);
    	
    }

    /**
     * Adds pie sector angles to the SVG template tags of the chart interpreter.
     */
    private class PieChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {
        private Hashtable _sectorData = null;
        private Hashtable _seriesData = null;

        // Constructor
        public PieChartSVGTemplateInterpreter(String templateName) {
            super(templateName);
        }

        /**
        @overload com.zalnono.openviz2.fw.base.ISVGTemplateInterpreter.initialize
        <p class="overloadClsDesc">
        Initializes this svg template interpreter with the given data array collection.
        */
        public void initialize(IDataArrayCollection collection) {
            // New tables on each initialize, so data from an earlier contextUpdate is dropped.
            _sectorData = new Hashtable();
            _seriesData = new Hashtable();
            super.initialize(collection);
        }

        /**
         * Keyed by the series index as a string; all values are stored as decimal strings.
         */
        public void addToSeriesDataList(int seriesIndex, double centerX, double centerY, double innerRadius,
                double outerRadius) {
            String series = Integer.toString(seriesIndex);
            _seriesData.put(series, new SeriesData(Double.toString(centerX), Double.toString(centerY),
                    Double.toString(innerRadius), Double.toString(outerRadius)));
        }

        public void addToSectorDataList(int seriesIndex, int sectorIndex, double startValue, double endValue) {
            String series = Integer.toString(seriesIndex);
            // Key "series_sector", e.g. "2_5" for sector 5 of series 2.
            String index = series + "_" + Integer.toString(sectorIndex);

            // Angles are stored shifted by π/2 from the chart's angles.
            double a = startValue + Math.PI / 2.0;
            double b = endValue + Math.PI / 2.0;

            _sectorData.put(index, new SectorData(Double.toString(a), Double.toString(b)));
        }

        /**
        * Adds the sector angle tags to the ones that are already provided by ChartSVGTemplateInterpreter.
        * The series index and group index select the sector; a negative group index gives "bad scope".
        * The chart bounds tags have no argument for a pie chart and return null.
        */
        protected String getTagArgument(String templateTag, int seriesIndex, int groupIndex) {
            String result = null;
            if (templateTag.equals("sectorAngleStart")) {
                // Sector tags need a sector scope; without one the literal "bad scope" is
                // returned.
                if (groupIndex < 0)
                    return "bad scope";
                String index = Integer.toString(seriesIndex) + "_" + Integer.toString(groupIndex);
                // A missing key makes get return null and the field access throw; the empty catch
                // leaves result null, so the superclass is asked.
                try {
                    result = ((SectorData)_sectorData.get(index))._startAngle;
                } catch (Exception e) {
                }
            } else if (templateTag.equals("sectorAngleStop")) {
                if (groupIndex < 0)
                    return "bad scope";
                String index = Integer.toString(seriesIndex) + "_" + Integer.toString(groupIndex);
                try {
                    result = ((SectorData)_sectorData.get(index))._stopAngle;
                } catch (Exception e) {
                }
            } else if (templateTag.equals("chartLeft")) {
                // Chart bound tags return null here and never reach the superclass.
                return null;
            } else if (templateTag.equals("chartBottom")) {
                return null;
            } else if (templateTag.equals("chartRight")) {
                return null;
            } else if (templateTag.equals("chartTop")) {
                return null;
            } else if (templateTag.equals("chartX0")) {
                return null;
            } else if (templateTag.equals("chartY0")) {
                return null;
            } else if (templateTag.equals("chartX1")) {
                return null;
            } else if (templateTag.equals("chartY1")) {
                return null;
            } else if (templateTag.equals("chartX2")) {
                return null;
            } else if (templateTag.equals("chartY2")) {
                return null;
            } else if (templateTag.equals("chartX3")) {
                return null;
            } else if (templateTag.equals("chartY3")) {
                return null;
            } else if (templateTag.equals("chartWidth")) {
                return null;
            } else if (templateTag.equals("chartHeight")) {
                return null;
            }
            // Any tag not answered above falls through to the generic chart tags.
            if (result == null)
                result = super.getTagArgument(templateTag, seriesIndex, groupIndex);
            return result;
        }

        protected Vector getTagArgumentList(String listType) {
            // No pie-specific lists; everything comes from the superclass.
            return super.getTagArgumentList(listType);
        }

        // Start and stop angles of one sector, as template arguments
        private class SectorData {
            /**
             * Stored as strings because they are substituted directly into template text.
             */
            String _startAngle;
            String _stopAngle;

            public SectorData(String startValue, String endValue) {
                _startAngle = startValue;
                _stopAngle = endValue;
            }
        }

        // Center and radii of one pie series, as template arguments
        private class SeriesData {
            /**
             * Center and ring radii of one series, as decimal strings.
             */
            String _centerX;
            String _centerY;
            String _innerRadius;
            String _outerRadius;

            public SeriesData(String cx, String cy, String ir, String or) {
                _centerX = cx;
                _centerY = cy;
                _innerRadius = ir;
                _outerRadius = or;
            }
        }
    }

    /**
    * A PieSector node holds a single sector of a pie chart: the surface, border, leader and
    * label geometry of that sector, together with its explode and raise scales and text attributes.
    */
    public class PieSector extends GroupSceneNode {
        /**
         * Fraction of the chart's outer radius by which the sector center moves outward along its
         * middle angle.
         */
        private AttributeNumber _explodeScale = new AttributeNumber("explodeScale", new Double(0.0));
        /**
         * Fraction of the uniform slab height by which the sector lifts away from its base.
         */
        private AttributeNumber _raiseScale = new AttributeNumber("raiseScale", new Double(0.0));
        /**
         * Calculated from the series color map unless set by the user; resetSurfaceColor clears
         * only calculated values.
         */
        private AttributeColor _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber("surfaceStippleIndex",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE,
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum("textJustification",
                AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Read by evaluateLabelAlignments to choose billboard or oriented alignment.
         */
        private AttributeEnum _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textRotation = new AttributeNumber("textRotation",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textScale = new AttributeNumber("textScale", new Double(.1),
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Transform handed to the text layout and used to project leader points.
         */
        private AttributeMatrix4x4 _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Four children added in the constructor: surface, border, leader and label geometry.
         */
        private GeometrySceneNode _surfaceNode;
        private GeometrySceneNode _borderNode;
        private GeometrySceneNode _leaderNode;
        private GeometrySceneNode _labelNode;

        // Parent objects
        private PieChart _chartParent;
        /**
         * May be null for the one-argument constructor; the level and clearance methods then fall
         * back to fixed defaults.
         */
        private PieSeries _seriesParent;

        private int _index;
        /**
         * True between setSectorProperties and clearSector; regeneratePies skips sectors where it
         * is false.
         */
        private boolean _sector;
        private double _percent;
        private double _start;
        private double _end;
        private double _height;
        private double _outer;
        private double _inner;
        /**
         * Center of the sector's own arc, including explode shift; regenerateLabels may move it
         * when spreading the grid.
         */
        private float _xOffset;
        private float _yOffset;
        private float _zOffset;
        /**
         * Position of the sector's value in the data array, which can differ from _index when
         * nulls are skipped.
         */
        private int _nodeDataIndex;
        private boolean _negativeHeight;
        private double _labelRadialOffset;
        private double _labelHeightOffset;
        /**
         * Grid column count or 1 in ring mode; multiplies the level step.
         */
        private int _numRowsColumns;
        private DataTagEnum _dataTag;
        private String _label;
        /**
         * Extra radius from ring staggering, added to label and leader radii.
         */
        private double _levelRadialOffset;

        // Flags are set when the label, leader or text vectors need to be recalculated and
        // cleared when recalculation occurs.
        private boolean _recalculateLeaderStart;
        /**
         * Lazily recomputed leader end; setLevel and setLevelRadialOffset set this flag.
         */
        private boolean _recalculateLeaderEnd;
        private boolean _recalculateTextVectors;

        // The x and y offset passed into the node (which may not be the final values after
        // nodes are placed
        private float _initializedXOffset;
        /**
         * Offsets from setSectorProperties, restored by resetLevelParameters.
         */
        private float _initializedYOffset;

        /**
         * Label level; each level adds step factor * columns * outer radius to the label radius.
         */
        private int _level;
        private PointFloat3 _leaderStart;
        private PointFloat3 _leaderEnd;
        private PointFloat3 _baselineVector;
        private PointFloat3 _upVector;
        /**
         * Reused for every box computation of this sector.
         */
        private TextLayout _textLayout;

        /**
         * Without parents the sector uses step 0.1 and clearances 0.03.
         */
        public PieSector(int index) {
            this(null, null, index);
        }

        public PieSector(PieChart chartParent, PieSeries seriesParent, int index) {
            super();

            _chartParent = chartParent;
            _seriesParent = seriesParent;

            AttributeList list = getAttributeList();
            list.addAttribute(_explodeScale);
            list.addAttribute(_raiseScale);
            list.addAttribute(_surfaceCol);
            list.addAttribute(_surfaceStipple);
            list.addAttribute(_fontSize);
            list.addAttribute(_fontFamily);
            list.addAttribute(_fontStyle);
            list.addAttribute(_fontWeight);
            list.addAttribute(_textAutoFlip);
            list.addAttribute(_textBaselineVector);
            list.addAttribute(_textColor);
            list.addAttribute(_textHorizontalAlignment);
            list.addAttribute(_textJustification);
            list.addAttribute(_textMode);
            list.addAttribute(_billboardTextSizeMode);
            list.addAttribute(_textRotation);
            list.addAttribute(_textScale);
            list.addAttribute(_textUpVector);
            list.addAttribute(_textVerticalAlignment);
            list.addAttribute(_matrix);

            // The order of addChild determines the order of the four children.
            _surfaceNode = new GeometrySceneNode(null);
            addChild(_surfaceNode);

            _borderNode = new GeometrySceneNode(null);
            addChild(_borderNode);

            _leaderNode = new GeometrySceneNode(null);
            addChild(_leaderNode);

            _labelNode = new GeometrySceneNode(null);
            addChild(_labelNode);

            _leaderStart = null;
            _leaderEnd = null;
            _baselineVector = null;
            _upVector = null;

            _index = index;
            _percent = 0;
            _recalculateLeaderStart = false;
            _recalculateLeaderEnd = false;
            _recalculateTextVectors = false;
            _level = 0;
            _outer = 0;
            _levelRadialOffset = 0;
            _initializedXOffset = 0f;
            _initializedYOffset = 0f;
            _xOffset = 0f;
            _yOffset = 0f;

            _sector = false;

            // now, create the text layout for this label node
            _textLayout = new TextLayout();
        }

        public synchronized int getIndex() {
            return _index;
        }

        private void setPercent(double percent) {
            _percent = percent;
        }

        /**
         * Clears all four geometry fields and the label text, so hasLabel and hasSector both
         * become false.
         */
        private void clearSector() {
            _surfaceNode.setField(null);
            _borderNode.setField(null);
            _leaderNode.setField(null);
            _labelNode.setField(null);
            _label = null;
            _sector = false;
        }

        /**
         * Keeps the label text, so hasLabel stays true and a later filtering pass may show it
         * again.
         */
        private void clearLabel() {
            _labelNode.setField(null);
        }

        private void clearLeader() {
            _leaderNode.setField(null);
        }

        /**
         * Share of the series total in percent, set by contextUpdate; the percent-based filtering
         * modes use it as priority.
         */
        public synchronized double getPercent() {
            return _percent;
        }

        /**
      * Returns the explode scale. The default value is 0.0.
      */
        public final synchronized double getExplodeScale() {
            return _explodeScale.getValue().doubleValue();
        }

        /**
      * Sets the explode scale and requests an update of the chart if the value changes.
      */
        public synchronized void setExplodeScale(double explodeScale) {
            // The new value is read when contextUpdate and regenerateLabels next place the sector.
            if (getExplodeScale() == explodeScale)
                return;
            _explodeScale.setValue(new Double(explodeScale));
            PieChart.this.sendUpdateNeeded();
        }

        /**
        * Returns the raise scale. The default value is 0.0.
        */
        public final synchronized double getRaiseScale() {
            return _raiseScale.getValue().doubleValue();
        }

        /**
        * Sets the raise scale and requests an update of the chart if the value changes.
        */
        public synchronized void setRaiseScale(double raiseScale) {
            if (getRaiseScale() == raiseScale)
                return;
            _raiseScale.setValue(new Double(raiseScale));
            PieChart.this.sendUpdateNeeded();
        }

        /**
        * Resets the given property to its default value. If the "all" value is specified, all
        * of the properties of this pie sector are set to their default values. (Note that
        * none of the properties contained in the inherited attributes will be reset.)
        */
        public synchronized void resetProperty(PieSectorPropertyEnum property) {
            // The parameter is already typed, so this test fails only for null.
            if (!(property instanceof PieSectorPropertyEnum))
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

            // get the bounds of the request found in PieSectorPropertyEnum.  All of the
            // attributes of the PieSector are grouped in a pie sector property.
            int first =
                    property == PieSectorPropertyEnum.ALL
                            ? PieSectorPropertyEnum.EXPLODE_SCALE.getValue()
                            : (property.getValue());
            int last =
                    property == PieSectorPropertyEnum.ALL
                            ? PieSectorPropertyEnum.RAISE_SCALE.getValue()
                            : (property.getValue());
            // convert the bounds to attribute indices in the grouped properties
            int offset = PieSectorPropertyEnum.EXPLODE_SCALE.getValue();
            int firstAttribute = first - offset;
            int lastAttribute = last - offset;
            // go through all of the attributes and reset to default value.  Track whether anything
            // has changed so that the layout can be redone.
            boolean layoutNeeded = false;
            // Array order must follow the enum values starting at EXPLODE_SCALE.
            IAttribute attributes[] = {_explodeScale, _raiseScale};
            for (int i = firstAttribute; i <= lastAttribute; i++) {
                // Only user-set values count as changes.
                layoutNeeded =
                        layoutNeeded
                                || (attributes[i].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[i].resetValue();
            }
            // if anything changed, then layout.
            if (layoutNeeded)
                PieChart.this.sendUpdateNeeded();
        }

        /**
         * Called from regeneratePies with the mapped color.
         */
        public synchronized void setSurfaceColor(Color surfaceCol) {
            // a value set by the user is kept
            if (_surfaceCol.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                _surfaceCol.setValue(surfaceCol, AttributeSourceModeEnum.CALCULATED);
        }

        /**
         * Clears only calculated colors, so each regeneratePies recomputes them while user colors
         * persist.
         */
        private void resetSurfaceColor() {
            if (_surfaceCol.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
                _surfaceCol.setSourceMode(AttributeSourceModeEnum.UNSET);
        }

        public synchronized void setSurfaceStipple(int surfaceStipple) {
            // a value set by the user is kept
            if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                _surfaceStipple.setValue(
                    new Integer(surfaceStipple),
                    AttributeSourceModeEnum.CALCULATED);
        }

        private void resetSurfaceStipple() {
            if (_surfaceStipple.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
                _surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
        }

        private void setSurface(IField surfaceField) {
            _surfaceNode.setField(surfaceField);
        }

        private GeometrySceneNode getSurface() {
            return _surfaceNode;
        }

        private void setBorder(IField borderField) {
            _borderNode.setField(borderField);
        }

        private GeometrySceneNode getLabel() {
            return _labelNode;
        }

        /**
         * A null or empty label means no label, no leader and an empty box.
         */
        private boolean hasLabel() {
            return _label != null && _label.length() != 0;
        }

        private boolean hasSector() {
            return _sector;
        }

        // The baseline vector follows the leader, projected onto the xy plane; the up vector is
        // perpendicular to it, the cross product of the baseline vector with -z.
        private void setTextVectors() {
            // Baseline follows the leader flattened onto the xy plane; for a leader along (1, 0,
            // 0) the up vector becomes (0, 1, 0).
            _baselineVector = PointFloat3.subtract(getLeaderEnd(), getLeaderStart());
            _baselineVector.setValue(2, 0f);
            _baselineVector.normalize();
            _upVector = PointFloat3.crossProduct(_baselineVector, new PointFloat3(0f, 0f, -1f));
        }

        // Point on the outer edge at the middle angle of the sector, raised by the label height offset
        private PointFloat3 getLeaderStart() {
            // The start lies on the sector's outer radius at its middle angle, around the exploded
            // center.
            if (_recalculateLeaderStart) {
                float x =
                    _xOffset
                        + (float)(_outer * Math.cos(_start + (_end - _start) / 2.0));
                float y =
                    _yOffset
                        + (float)(_outer * Math.sin(_start + (_end - _start) / 2.0));
                float z = _zOffset;
                // For positive slabs an offset of 1 or more starts at the top, 0.1 up to 1 at
                // mid-height and below 0.1 at the base; negative slabs mirror this because their
                // base was moved down by the height.
                if (_negativeHeight) {
                    if (_labelHeightOffset < .1) {
                        z += _height;
                    } else if (_labelHeightOffset < 1) {
                        z += (_height * .5);
                    }
                } else {
                    if (_labelHeightOffset >= 1) {
                        z += _height;
                    } else if (_labelHeightOffset >= .1) {
                        z += (_height * .5);
                    }
                }

                _leaderStart = new PointFloat3(x, y, z);
                _recalculateLeaderStart = false;
            }
            return _leaderStart;
        }

        private PointFloat3 getLeaderEnd() {
            // The end lies on the leader end radius at the middle angle.
            if (_recalculateLeaderEnd) {
                float x =
                    _xOffset
                        + (float)(getLeaderEndRadius()
                            * Math.cos(_start + (_end - _start) / 2.0));
                float y =
                    _yOffset
                        + (float)(getLeaderEndRadius()
                            * Math.sin(_start + (_end - _start) / 2.0));
                float z;
                double labelHeightClearance;
                if (_chartParent == null) {
                    labelHeightClearance = .03;
                } else {
                    labelHeightClearance = _chartParent.getLabelHeightClearance();
                }
                if (_negativeHeight) {
                    z =
                        _zOffset
                            + (float)_height
                            - (float)(_height
                                * _labelHeightOffset
                                * (1. - labelHeightClearance));
                } else {
                    // Height 0.2, offset 1.25 and clearance 0.03 put the end at 0.2 * 1.25 * 0.97
                    // = 0.2425 above the base.
                    z =
                        _zOffset
                            + (float)(_height
                                * _labelHeightOffset
                                * (1. - labelHeightClearance));
                }
                _leaderEnd = new PointFloat3(x, y, z);
                _recalculateLeaderEnd = false;
            }
            return _leaderEnd;
        }

        /**
         * Text vectors are computed on first use after a change and cached.
         */
        private PointFloat3 getBaselineVector() {
            if (_recalculateTextVectors) {
                setTextVectors();
                _recalculateTextVectors = false;
            }
            return _baselineVector;
        }

        private PointFloat3 getUpVector() {
            if (_recalculateTextVectors) {
                setTextVectors();
                _recalculateTextVectors = false;
            }
            return _upVector;
        }

        private void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignmentEnum) {
            _textHorizontalAlignment.setValue(horizontalAlignmentEnum);
        }

        private void setTextVerticalAlignment(TextVerticalAlignmentEnum verticalAlignmentEnum) {
            _textVerticalAlignment.setValue(verticalAlignmentEnum);
        }

        private void setTextBaselineVector(PointFloat3 baselineVector) {
            _textBaselineVector.setValue(baselineVector);
        }

        private void setTextUpVector(PointFloat3 upVector) {
            _textUpVector.setValue(upVector);
        }

        private void setSectorProperties(
            String label,
            DataTagEnum dataTag,
            double start,
            double end,
            double height,
            double outer,
            double inner,
            float xOffset,
            float yOffset,
            float zOffset,
            boolean negativeHeight,
            double labelHeightOffset,
            double labelRadialOffset,
            int numRowsColumns,
            int nodeDataIndex) {
            // Stores everything contextUpdate computed and marks leader and text vectors for
            // recomputation; level and radial offset restart at 0.
            _label = label;
            _dataTag = dataTag;
            _start = start;
            _end = end;
            _height = height;
            _outer = outer;
            _inner = inner;
            _xOffset = xOffset;
            _yOffset = yOffset;
            _zOffset = zOffset;
            _initializedXOffset = xOffset;
            _initializedYOffset = yOffset;
            _negativeHeight = negativeHeight;
            _labelHeightOffset = labelHeightOffset;
            _labelRadialOffset = labelRadialOffset;
            _numRowsColumns = numRowsColumns;
            _nodeDataIndex = nodeDataIndex;
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
            _sector = true;
        }

        // When the label is moved, the xOffset moves but the start angle stays the same
        private void setLabelXOffset(float xOffset) {
            // Moves the slice too, since regeneratePies reads the same offset; level and radial
            // offset return to 0.
            _xOffset = xOffset;
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
        }

        private void setLabelYOffset(float yOffset) {
            // When the label is moved, the yOffset moves but the start angle stays the same
            _yOffset = yOffset;
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
        }

        private double getStart() {
            return _start;
        }

        private double getEnd() {
            return _end;
        }

        private double getHeight() {
            return _height;
        }

        private boolean getNegativeHeight() {
            return _negativeHeight;
        }

        private double getOuter() {
            return _outer;
        }

        private double getInner() {
            return _inner;
        }

        private float getXOffset() {
            return _xOffset;
        }

        private float getYOffset() {
            return _yOffset;
        }

        private float getZOffset() {
            return _zOffset;
        }

        private int getNodeDataIndex() {
            return _nodeDataIndex;
        }

        /**
         * Only the leader end depends on the level; label positions are computed from it on
         * demand.
         */
        private void setLevel(int level) {
            _recalculateLeaderEnd = true;
            _level = level;
        }

        private int getLevel() {
            return _level;
        }

        /**
         * Replaces, rather than adds to, the previous radial offset.
         */
        private void setLevelRadialOffset(double levelRadialOffset) {
            _recalculateLeaderEnd = true;
            _levelRadialOffset = levelRadialOffset;
        }

        // Label radius one level further out than the current level.
        private double getNextLabelRadius() {
            // Radius the label would have one level further out: outer 1, offset 1.25, level 0,
            // step 0.25 and 3 columns give 1.25 + 0.75 = 2.0.
            double labelRadialStep;
            if (_seriesParent == null) {
                labelRadialStep = .1;
            } else {
                labelRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelVerticalSpaceNeeded = labelRadialStep * (double)_numRowsColumns;
            return _outer * _labelRadialOffset
                + ((double)(_level + 1) * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }

        /**
         * Returns true when grid spreading had moved the offsets away from their initial values.
         */
        private boolean resetLevelParameters() {
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0.;
            // Return whether the offsets had moved from their initial values
            boolean levelChange = _initializedXOffset != _xOffset || _initializedYOffset != _yOffset;
            _xOffset = _initializedXOffset;
            _yOffset = _initializedYOffset;
            return levelChange;
        }

        /**
         * Level 0 with outer 1 and offset 1.25 gives 1.25; level 2 with step 0.25 and 3 columns
         * adds 2 * 0.75, giving 2.75.
         */
        private double getLabelRadius() {
            // This value depends on the level of the label (which might be zero)
            double useLabelRadialStep;
            if (_seriesParent == null) {
                useLabelRadialStep = .1;
            } else {
                useLabelRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelVerticalSpaceNeeded = useLabelRadialStep * (double)_numRowsColumns;
            return _outer * _labelRadialOffset
                + ((double)_level * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }

        /**
         * Level 0 with offset 1.25 and clearance 0.03 gives 1.2125, just inside the label.
         */
        private double getLeaderEndRadius() {
            // This value depends on the level of the label (which might be zero)
            double leaderRadialStep;
            if (_seriesParent == null) {
                leaderRadialStep = .1;
            } else {
                leaderRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelRadialClearance;
            if (_chartParent == null) {
                labelRadialClearance = .03;
            } else {
                labelRadialClearance = _chartParent.getLabelRadialClearance();
            }
            double labelVerticalSpaceNeeded = leaderRadialStep * (double)_numRowsColumns;
            return _outer * _labelRadialOffset * (1. - labelRadialClearance)
                + ((double)_level * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }


        /**
         * Generates the geometry for the leader.
         */
        private void generateLeader() {
            // A two-point line field from leader start to leader end.
            if (hasLabel()) {
                ArrayInt indices = new ArrayInt(new Dimensions(2));
                ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
                indices.setValue(0, 0);
                points.setValue(0, new PointFloat3(getLeaderStart()));
                indices.setValue(1, 1);
                points.setValue(1, new PointFloat3(getLeaderEnd()));
                UnstructuredField geometry = new UnstructuredField(points);
                geometry.addCellSet(new LineCellSet(indices));
                _leaderNode.setField(geometry);
            }
        }

        /**
         * Generates the sector labels.
         */
        private void generateLabel() {
            // Places a single text point at the label radius and height; height 0.2 and offset
            // 1.25 give z = 0.25.
            if (hasLabel()) {
                // Create a geometry field and add a cell data set
                ArrayInt indices = new ArrayInt(new Dimensions(1));
                ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
                ArrayString labels = new ArrayString(new Dimensions(1));
                float x = _xOffset + (float) (Math.cos(_start + (_end - _start) / 2.0) * getLabelRadius());
                float y = _yOffset + (float) (Math.sin(_start + (_end - _start) / 2.0) * getLabelRadius());
                float z;
                if (_negativeHeight) {
                    z = _zOffset + (float) _height - (float) (_height * _labelHeightOffset);
                } else {
                    z = _zOffset + (float) (_height * _labelHeightOffset);
                }

                indices.setValue(0, 0);
                points.setValue(0, new PointFloat3(x, y, z));
                labels.setValue(0, _label);

                UnstructuredField geometry = new UnstructuredField(points);
                CellSetBase cellSet = new PointCellSet(indices);
                DataArrayBase data = new DataArray(labels);
                data.setTag(_dataTag);
                cellSet.addCellData(data);
                geometry.addCellSet(cellSet);
                _labelNode.setField(geometry);
            }
        }

        /** 
         * Return the labels background.
         * @param viewerContext the context used for generating this drawing.
         * @return the projected background vertices of the label, empty if there is no label.
         */
        private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context viewerContext) {
            // An empty array still occupies an entry in staggering mode, keeping one entry per
            // sector.
            if (!hasLabel()) {
                return new ArrayPointFloat3(new Dimensions(0));
            }

            // Create a geometry field and add a cell data set
            ArrayInt indices = new ArrayInt(new Dimensions(1));
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
            ArrayString labels = new ArrayString(new Dimensions(1));
            float x = _xOffset + (float) (Math.cos(_start + (_end - _start) / 2.0) * getLabelRadius());
            float y = _yOffset + (float) (Math.sin(_start + (_end - _start) / 2.0) * getLabelRadius());
            float z;
            if (_negativeHeight) {
                z = _zOffset + (float) _height - (float) (_height * _labelHeightOffset);
            } else {
                z = _zOffset + (float) (_height * _labelHeightOffset);
            }

            indices.setValue(0, 0);
            points.setValue(0, new PointFloat3(x, y, z));
            labels.setValue(0, _label);

            // Pie uses a text layout to turn the label into a visible drawing.
            _textLayout.setStrings(labels);
            // Same point that generateLabel uses, so the box matches the drawn label.
            _textLayout.setCoords(points);

            // Alignments are set from the current view before the text attributes are read.
            this.evaluateLabelAlignments(viewerContext);
            _textLayout.setFontFamily(_fontFamily.getValue());
            _textLayout.setFontSize(_fontSize.getValue().doubleValue());
            _textLayout.setFontStyle((FontStyleEnum) _fontStyle.getValue());
            _textLayout.setFontWeight((FontWeightEnum) _fontWeight.getValue());
            _textLayout.setTextAutoFlip(_textAutoFlip.getValue());
            _textLayout.setTextBaselineVector(_textBaselineVector.getValue());
            _textLayout.setTextColor(_textColor.getValue());
            _textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) _textHorizontalAlignment.getValue());
            _textLayout.setTextJustification((TextJustificationEnum) _textJustification.getValue());
            _textLayout.setTextMode((TextModeEnum) _textMode.getValue());
            _textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum) _billboardTextSizeMode.getValue());
            _textLayout.setTextRotation(_textRotation.getValue().doubleValue());
            _textLayout.setTextScale(_textScale.getValue().doubleValue());
            _textLayout.setTextUpVector(_textUpVector.getValue());
            _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum) _textVerticalAlignment.getValue());
            _textLayout.setTextDataTag(_dataTag);

            Matrix4x4 rotation = new Matrix4x4(_matrix.getMatrix());
            _textLayout.layoutOnPoints(viewerContext, rotation, false, false, true);

            // The box vertices come from the laid-out text in projected coordinates.
            return _textLayout.getProjectedLabelBackgroundVertices();
        }

        /**
         * Set the alignment/orientation of a label to be in screen space aligned 
         * with the leader each time the view changes.
         * @param viewerContext a {@link Context} in whose space the   
         * label alignments need to be evaluated.
         */
        private void evaluateLabelAlignments(Context viewerContext) {
            // Need to calculate screen space directions of the leader and the labels vectors.
            IReadOnlyCamera camera = viewerContext.getCamera();
            // World to view matrix.
            Matrix4x4 cam = camera.getViewTransform();
            // View to screen (Persp, or ortho) projection matrix.
            Matrix4x4 proj = camera.getProjection();
            // Construct matrix that represents the total transform from label space to world to view to screen space.
            Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
            matrix.premultiply(cam);
            matrix.premultiply(proj);
            // Account for non uniform viewports by a viewport to screen transform.
            Matrix4x4 toScreen;
            Viewport viewport = viewerContext.getViewport();
            if (viewport != null) {
                // Scale for the aspect ratio.
                toScreen = Matrix4x4.createScale(viewport.getAspectRatio(), 1.0, 1.0);
                matrix.premultiply(toScreen);
            }

            PointFloat3 startView = getLeaderStart();
            PointFloat3 endView = getLeaderEnd();
            if (startView == null || endView == null) {
                return;
            }
            // figure out a third non colinear point to construct a out-of-plane vector.
            PointFloat3 thirdPtWorld = PointFloat3.crossProduct(new PointFloat3(0.f, 0.f, 1.f),
                PointFloat3.subtract(endView, startView));
            thirdPtWorld.add(startView);

            // Convert all 3 points to the homogeneous form and transform it into screen space.
            PointFloat4 start4 = new PointFloat4(startView);
            PointFloat4 end4 = new PointFloat4(endView);
            PointFloat4 third4 = new PointFloat4(thirdPtWorld);
            matrix.transform(start4, start4);
            matrix.transform(end4, end4);
            matrix.transform(third4, third4);

            // Project them into screen/viewport space.
            PointFloat3 startScreen = new PointFloat3(start4.project());
            PointFloat3 endScreen = new PointFloat3(end4.project());
            PointFloat3 thirdScreen = new PointFloat3(third4.project());

            // Set the alignments/orientation based on the screen space vectors.
            PointFloat3 leaderVector = PointFloat3.subtract(endScreen, startScreen);
            thirdScreen.subtract(startScreen);

            // Same 0.4 thresholds as reLayout, applied to the normalized leader direction on
            // screen.
            if (((TextModeEnum) _textMode.getValue()) == TextModeEnum.BILLBOARD) {
                leaderVector.normalize();
                if (Math.abs(leaderVector.getValue(0)) < .4) {
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
                } else {
                    if (leaderVector.getValue(0) < 0.f) {
                        setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                    } else {
                        setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                    }
                }
                if (Math.abs(leaderVector.getValue(1)) < .4) {
                    setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
                } else {
                    if (leaderVector.getValue(1) < 0.f) {
                        setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                    } else {
                        setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                    }
                }
            } else {
                // Oriented text is always vertically centered and flipped toward the reader.
                setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);

                // View orientation based auto flipping.

                PointFloat3 baselineVector = new PointFloat3(getBaselineVector());
                PointFloat3 upVector = new PointFloat3(getUpVector());

                // Dot the leader direction with the camera's right vector and flip accordingly.
                if (leaderVector.dotProduct(camera.getRightVector()) < 0.f) {
                    setTextBaselineVector(baselineVector.negate());
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                } else {
                    setTextBaselineVector(baselineVector);
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                }

                setTextUpVector(upVector);
            }
        }
    }

    /**
     * A series of pie sectors.
     */
    public class PieSeries
        extends GroupSceneNode {

        /** The data set node index of the series */
        private AttributeNumber _nodeDataIndex;

        /** The data set label index of the series. */
        private AttributeNumber _labelIndex;

        /** The data set color index of the series. */
        private AttributeNumber _colorIndex;

        /** The data set height index of the series. */
        private AttributeNumber _heightIndex;

        /** A format string for pie labels. */
        private AttributeString _labelTemplate;

        /** Label fitting mode. */
        private AttributeEnum _labelFitting;

        /** Multi-level label scale factor */
        private AttributeNumber _levelStepFactor;

        /**
         * The maximum number of levels to produce multi-level label tree.
         */
        private AttributeNumber _maxNumLevels;

        /**
         * A Vector of the current pie sector objects.
         */
        Vector theSectors;

        /** The series index.
         *  Order in which series were originally added.
         */
        int _index;

        /**
         * Currency format for label and image-map formatting of this series.
         */
        private CurrencyFormat _currencyFormat;

        private PieChart _parent;

        /**
         * Constructor.
         */
        public PieSeries(PieChart chart, int nodeDataIndex, int index) {
            // The chart is the owner passed to new sectors and to the currency format.
            super();

            _parent = chart;
            
            // Instantiate the sectors Vector.
            theSectors = new Vector();

            // Default -1 fails validation; the constructor immediately sets the real index.
            _nodeDataIndex = new AttributeNumber("nodeDataIndex"
                , new Integer(-1)
                );

            // No defaults: the optional indices take effect only when set by the user.
            _labelIndex = new AttributeNumber("labelIndex"
                );

            _colorIndex = new AttributeNumber("colorIndex"
                );

            _heightIndex = new AttributeNumber("heightIndex"
                );

            _labelTemplate = new AttributeString("labelTemplate"
                );
                
            // Inheritable, with the same name as the chart attribute, so the chart's value applies
            // unless this series sets one.
            _labelFitting = new AttributeEnum("pieLabelFitting"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            _levelStepFactor = new AttributeNumber("pieLevelStepFactor"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            _maxNumLevels = new AttributeNumber("pieMaxNumLevels"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            AttributeList attributeList = getAttributeList();
            attributeList.addAttribute(_nodeDataIndex);
            attributeList.addAttribute(_labelIndex);
            attributeList.addAttribute(_colorIndex);
            attributeList.addAttribute(_heightIndex);
            attributeList.addAttribute(_labelTemplate);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
                
            // Sends an update whenever the index differs from the default -1.
            setNodeDataIndex(nodeDataIndex);
            _index = index;
            _currencyFormat = new CurrencyFormat(chart);
        }

        
        /**
         * Get series index. Indicates the order in which series was added
         * to collection.
         */
        public synchronized int getIndex() {
            return _index;
        }
        
        /**
         * Allocate a new sector on the series.
         * @return the new sector.
         */
        public synchronized PieSector newSector() {
            // Create a new sector.
            PieSector sector = new PieSector(_parent, this, theSectors.size());
    
            // Add it to the Vector.
            theSectors.addElement(sector);
    
            // The sector joins the scene immediately.
            addChild(sector);
            
            // Return the handle to the new sector.
            return sector;
        }
    
        /**
         * Returns the specified {@link PieSector}.
         * @param sectorIndex
         * The index of the PieSector object to return.
         * Sector index for a series starts with zero(0).
         * @return the specified PieSector object; missing sectors up to the index
         * are created.
         */
        public synchronized PieSector getSector(int sectorIndex) {
            // If theSectors is smaller than the requested size ...
            if (theSectors.size() <= sectorIndex) {
                // Allocates every missing sector up to the index, so the vector never has gaps.
                for (int index = theSectors.size(); index <= sectorIndex; index++) {
                    newSector();
                }
            }
                
            // Return the specified sector
            return (PieSector) theSectors.elementAt(sectorIndex);
        }
    
        /**
         * Return the number of sectors.
         */
        public synchronized int getNumSectors() {
            // Includes cleared sectors that contextUpdate did not refill.
            return theSectors.size();
        }
        
        /**
         * Remove the specified {@link PieSector}.
         * @param sectorIndex
         * The index of the PieSector object to remove.
         * If the specified PieSector doesn't exist,
         * there is no effect.
         */
        public synchronized void removeSector(int sectorIndex) {
            // If the sectorIndex is less than the size of theSectors Vector...
            if (sectorIndex < theSectors.size()) {
                // Clear out the PieSector.
                PieSector sector = (PieSector) theSectors.elementAt(sectorIndex);
                // The sector is cleared and detached but stays in the vector, so sector count and
                // indices stay unchanged.
                sector.clearSector();
                removeChild(sector);
            }
        }
    
        /**
         * Free all allocated sectors and associated data.
         */
        public synchronized void freeAllSectors() {
           // Entries stay in the vector; contextUpdate refills them by position.
           for (Enumeration e = theSectors.elements() ; e.hasMoreElements() ;) {
                PieSector sector = (PieSector) e.nextElement();
                sector.clearSector();
                removeChild(sector);
            }
        }

        /**
         * Return the node data index set as an attribute.
         */
        public final synchronized int getNodeDataIndex() {
            // Returns -1 until a valid index is set.
            return _nodeDataIndex.getValue().intValue();
        }
        
        /**
         * Specify the node data index in to the parent {@link DataSet}.
         * This allows use of multiple nodes in a data set.
         * @param index
         * The index of this pie series.
         */
        public synchronized void setNodeDataIndex(int index) {
            if (getNodeDataIndex() == index) {
                return;
            }
        
            _nodeDataIndex.setValue(new Integer(index));
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return the data set labels index set as an attribute.
         */
        public final synchronized int getLabelIndex() {
            return _labelIndex.getValue().intValue();
        }
        
        /**
         * Specify the labels index in to the parent {@link DataSet}.
         * This allows use of multiple labels in a data set.
         * @param labelIndex
         * The index of label value to use for this pie chart.
         */
        public synchronized void setLabelIndex(Integer labelIndex) {
            // null unsets a user value and sends an update only if one existed.
            if (labelIndex == null) {
                if (isLabelIndexSetByUser()) {
                    _labelIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isLabelIndexSetByUser() && getLabelIndex() == labelIndex.intValue()) {
                return;
            }
        
            // Setting the same value as an inherited one still marks it user-set, since only
            // user-set values are compared.
            _labelIndex.setValue(labelIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Returns the template used for formatting labels.
         * @see #setLabelTemplate(java.lang.String)
         */
        public final synchronized String getLabelTemplate() {
            return _labelTemplate.getValue();
        }
        
        /**
         * Specify the template for formatting the pie sector labels.
         * @param labelTemplate the format to use for labels.
         */
        public final synchronized void setLabelTemplate(String labelTemplate) {
            // Compares references, so an equal but distinct string still sends an update.
            if (getLabelTemplate() == labelTemplate
                && _labelTemplate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
                return;
            }
        
            _labelTemplate.setValue(labelTemplate);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the label index attribute has been set by user
         */
        public synchronized boolean isLabelIndexSetByUser() {
            // Only a local user setting counts; contextUpdate and validateSeriesProperties use
            // this to decide whether to read label data.
            return (_labelIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the color index index set as an attribute.
         */
        public final synchronized int getColorIndex() {
            return _colorIndex.getValue().intValue();
        }
        
        /**
         * Specify the colors index in to the parent {@link DataSet}.
         * This allows use of multiple colors in a data set.
         * @param colorIndex
         * The index of color value to use for this pie chart.
         */
        public synchronized void setColorIndex(Integer colorIndex) {
            // Same unset and compare rules as setLabelIndex.
            if (colorIndex == null) {
                if (isColorIndexSetByUser()) {
                    _colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isColorIndexSetByUser() && getColorIndex() == colorIndex.intValue()) {
                return;
            }
        
            _colorIndex.setValue(colorIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the color index attribute has been set by user
         */
        public synchronized boolean isColorIndexSetByUser() {
            // Gates both color data reading in regeneratePies and the color index check.
            return (_colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the height index index set as an attribute.
         */
        public final synchronized int getHeightIndex() {
            return _heightIndex.getValue().intValue();
        }
        
        /**
         * Specify the heights index in to the parent {@link DataSet}.
         * This allows use of multiple heights in a data set.
         * @param heightIndex
         * The index of height value to use for this pie chart.
         */
        public synchronized void setHeightIndex(Integer heightIndex) {
            // Same unset and compare rules as setLabelIndex.
            if (heightIndex == null) {
                if (isHeightIndexSetByUser()) {
                    _heightIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isHeightIndexSetByUser() && getHeightIndex() == heightIndex.intValue()) {
                return;
            }
        
            _heightIndex.setValue(heightIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the height index attribute has been set by user
         */
        public synchronized boolean isHeightIndexSetByUser() {
            // Gates height data reading and the axis extents computation.
            return (_heightIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the currency format local to series.
         */
        public final synchronized ICurrencyFormat getCurrencyFormat() {
            return _currencyFormat;
        }
        
        /**
         * Package access for contextUpdate, without synchronization.
         */
        CurrencyFormat _getCurrencyFormat() {
            return _currencyFormat;
        }
        
        /**
         * Return the label fitting setting for this series. Series can override the chart setting.
         */
        public final synchronized PieLabelFittingEnum getLabelFitting() {
            // Inherited from the chart's pieLabelFitting unless set here.
            return (PieLabelFittingEnum) _labelFitting.getValue();
        }
        
        /**
         * Set the label fitting for this series. Series can override the chart setting.
         * @param labelFitting how to make use of the available area for the label.
         */
        public final synchronized void setLabelFitting(PieLabelFittingEnum labelFitting) {
            if (getLabelFitting() == labelFitting) {
                return;
            }
        
            _labelFitting.setValue(labelFitting);
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Return the multi-level label tree level step scale factor for this series. Series can override the chart setting.
         */
        public final synchronized double getLevelStepFactor() {
            // Used by the sectors as their level step.
            return _levelStepFactor.getValue().doubleValue();
        }
        
        /**
         * Set the multi-level label tree level step scale factor for this series. Series can override the chart setting.
         * @param levelStepFactor scale applied to the height of each level in multi-level label tree case.
         */
        public final synchronized void setLevelStepFactor(double levelStepFactor) {
            if (getLevelStepFactor() == levelStepFactor) {
                return;
            }
        
            _levelStepFactor.setValue(new Double(levelStepFactor));
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Return the maximum number of levels in the multi-level label tree for this series. 
         * Series can override the chart setting.
         */
        public final synchronized int getMaxNumLevels() {
            // Per-series cap on sector levels in regenerateLabels.
            return _maxNumLevels.getValue().intValue();
        }
        
        /**
         * Set the maximum number of levels the multi-level label tree can have for this series.
         * Series can override the chart setting.
         * @param maxNumLevels maximum number of levels.
         */
        public final synchronized void setMaxNumLevels(int maxNumLevels) {
            if (getMaxNumLevels() == maxNumLevels) {
                return;
            }
        
            _maxNumLevels.setValue(new Integer(maxNumLevels));
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Reset the property specified.
         * If ALL is specified, all properties.
         * @param property which property to reset.
         */
        public synchronized void resetProperty(PieSeriesPropertyEnum property) {
            // The parameter is already typed, so this test fails only for null.
            if (!(property instanceof PieSeriesPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
        
            int propertyMin
                = property == PieSeriesPropertyEnum.ALL
                ? PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue()
                : property.getValue()
                ;
        
            int propertyMax
                = property == PieSeriesPropertyEnum.ALL
                ? PieSeriesPropertyEnum.MAX_NUM_LEVELS.getValue()
                : property.getValue()
                ;
        
            int propertyIndexOffset = PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue();
            // Array order must follow PieSeriesPropertyEnum starting at NODE_DATA_INDEX: node
            // data, color, height, label, template, fitting, step factor, max levels.
            IAttribute[] attribute = {
                    _nodeDataIndex
                ,   _colorIndex
                ,   _heightIndex
                ,   _labelIndex
                ,   _labelTemplate
                ,   _labelFitting
                ,   _levelStepFactor
                ,   _maxNumLevels
                };
        
            boolean needsUpdate = false;
            for (int index = propertyMin; index <= propertyMax; index++) {
                // Only user-set values count as changes.
                needsUpdate = needsUpdate || (attribute[ index - propertyIndexOffset ].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attribute[ index - propertyIndexOffset ].resetValue();
            }
        
            if (needsUpdate) {
                PieChart.this.sendUpdateNeeded();
            }
        }

    }
} // end class
