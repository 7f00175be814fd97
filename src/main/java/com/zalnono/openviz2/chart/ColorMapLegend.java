package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.IInternalComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Creates a legend for <i>UniformDataMap, BinnedDataMap</i> and <i>DiscreteDataMap</i> objects. For a
 * <i>UniformDataMap</i>, a legend is created in which the colors are uniformly interpolated over several entries;
 * the labels indicate, at fixed increments, the corresponding value.
 * 
 * For a <i>BinnedDataMap</i>, a legend is displayed in which each bin corresponds to one entry; the labels denote
 * the value range associated with a bin
 * 
 * For a <i>DiscreteDataMap</i>, a legend is displayed in which each value (<i>outputValue</i> property)
 * corresponds to an entry; the labels indicate the value (<i>inputValue</i> property) which maps to a specific
 * color
 */
public class ColorMapLegend extends ManageableComponentSceneNode implements IContextDispatched
{
    private static String COPR = "Copyright 1997-2000 Example Corp"; //$NON-NLS-1$

    /**
     * This is a relative tolerance factor for near-equal comparisons.
     */
    protected final static double EPSILON_FACTOR           = 5.0e-14;

    /**
     * Invalid argument specified for a method.
     * 
     * com.zalnono.openviz2.chart.ColorMapLegend
     */
    public static final int       E_INVALID_ARG            = 1;

    /**
     * The text mode has not been set correctly.
     * 
     * com.zalnono.openviz2.chart.ColorMapLegend
     */
    public static final int       E_BAD_TEXT_MODE          = 2;

    /**
     * The font size was set to a value less than 1.0.
     * 
     * com.zalnono.openviz2.chart.ColorMapLegend
     */
    public static final int       E_BAD_FONT_SIZE          = 3;

    /**
     * The text scale was set to a value less than or equal to 0.0.
     * 
     * com.zalnono.openviz2.chart.ColorMapLegend
     */
    public static final int       E_BAD_TEXT_SCALE         = 4;

    /**
     * Colormap does not generate color objects or is not uniform, binned, or discrete.
     * 
     * com.zalnono.openviz2.chart.ColorMapLegend
     */
    public static final int       E_BAD_COLORMAP           = 5;

    /**
     * The number of resolution entries in the color bar.
     */
    private static int            _legendColorResolution   = 50;

    /**
     * The length of the color bar as a fraction of the available length. Only used if length not set by the user.
     */
    private static double         _managedBarLengthFraction = 0.9;

    /**
     * The width of the color bar as a fraction of the available width. Only used if width not set by the user.
     */
    private static double         _managedBarWidthFraction = 0.3;

    /** The number of passes to use to scale the text relative to the color bar. */
    private static int            _textSizePasses          = 5;

    /** How much to multiply the step value by when dealing with decimal numbers. */
    private static int[]          STEP_VALUE               = { 1, 2, 5, 5, 5, 10, 10, 10, 10, 10 };
    /** How much to multiply the step value by when dealing with months or hours. */
    private static final int[]    DOZEN_FIRST_STEP_VALUE   = { 1, 2, 3, 4, 6, 6, 12, 12, 12, 12 };
    /**
     * How much to multiply the step value by when dealing
     * with hours.
     */
    private static final int[]    DOZEN_SECOND_STEP_VALUE  = { 12, 24, 36, 48, 60, 72, 84, 96, 108, 120 };
    /**
     * How much to multiply the step value by when dealing
     * with seconds or minutes.
     */
    private static final int[]    THREE_SCORE_FIRST_STEP_VALUE = { 1, 2, 3, 4, 5, 6, 10, 10, 10, 10 };
    /**
     * How much to multiply the step value by when dealing
     * with seconds or minutes.
     */
    private static final int[]    THREE_SCORE_SECOND_STEP_VALUE = { 1, 2, 3, 6, 6, 6, 12, 12, 12, 12 };

    /**
     * The time elements to consider when finding appropriate increments for label values.
     */

    private static final AxisTimeElementEnum[] CCYYMMDDhhmmss        = { AxisTimeElementEnum.SECOND,
            AxisTimeElementEnum.MINUTE, AxisTimeElementEnum.HOUR, AxisTimeElementEnum.DAY,
            AxisTimeElementEnum.MONTH, AxisTimeElementEnum.YEAR };
    
    /**
     * The maximum value to be used when examining step intervals (increments).
     * When using "day", this value is limited to 27 to avoid
     * going into months. When using minutes or seconds, this value must be limited to 60.
     */
    private static final double[] MAX_STEP_TIME_ELEMENT  = { 60, 60, 24, 27, 11, -1 };
    /**
     * The x position of the corner of the legend.
     */
    private AttributeNumber       _x;

    /**
     * The y position of the corner of the legend.
     */
    private AttributeNumber       _y;

    /**
     * The width of the colorbar.
     */
    private AttributeNumber       _colorBarWidth;

    /**
     * The length of the colorbar.
     */
    private AttributeNumber       _colorBarLength;

    /**
     * Whether to layout the colorbar vertically or horizontally.
     */
    private AttributeEnum         _layout;

    /**
     * The point on the legend (corner or center) to place at the x,y location.
     */
    private AttributeEnum         _justification;

    /**
     * Whether to draw a background behind the legend.
     */
    private AttributeBoolean      _background;

    /**
     * Whether to draw a border around the legend (independent of background).
     */
    private AttributeBoolean      _backgroundBorder;

    /**
     * The gap to leave around the edge of the whole legend.
     */
    private AttributeNumber       _edgeClearance;

    /**
     * The clearance between the color bar and the labels.
     */
    private AttributeNumber       _labelClearance;

    /**
     * Whether to use the min and max of the dataRange in producing the labelled values.
     */
    private AttributeBoolean      _useBoundsArray;

    /**
     * The preferred number of entries when evenly spacing the labels if not using the bounds array.
     */
    private AttributeNumber       _preferredNumberOfEntries;
    
    /**
     * Whether to proportion the bins differently.
     */
    private AttributeBoolean      _proportionalBins;
    
    /**
     * The layout of the labels.
     */
    private AttributeEnum         _labelLayout;

    /**
     * The alignment of the labels to the color bar.
     */
    private AttributeEnum         _labelPosition;
    /**
     * When set to true, the legend will layout to the size and
     * position requested by the ComponentManager. This will ignore
     * the length, width, justification, and position set by the user.
     */
    private AttributeBoolean      _autoLayout;

    /**
     * Whether to display the title of the legend.
     */
    private AttributeBoolean      _showTitle;

    /**
     * The title position on the legend.
     */
    private AttributeEnum         _titlePlacement;

    /**
     * The vertical clearance between the legend title and the colorbar.
     */
    private AttributeNumber       _titleHeightClearance;

    /**
     * The horizontal clearance between the legend title and the colorbar.
     */
    private AttributeNumber       _titleWidthClearance;

    /**
     * The auto text scale to best fit the text to the color bar
     * cannot go below the value indicated by this attribute.
     */
    private AttributeNumber       _entryTextMinimumFontSize;

    /**
     * The auto text scale to best fit the text to the color bar
     * cannot go below the value indicated by this attribute.
     */
    private AttributeNumber       _entryTextMinimumTextScale;
    /**
     * The auto text scale to best fit the text to the
     * colorbar cannot go below the value indicated by this attribute.
     */
    private AttributeNumber       _titleMinimumFontSize;

    /**
     * The auto text scale to best fit the text to the color bar
     * cannot go below the value indicated by this attribute.
     */
    private AttributeNumber       _titleMinimumTextScale;

    /**
     * The scene node containing the geometry of the background.
     */
    private GeometrySceneNode     _backgroundGeom;

    /**
     * The group node for child nodes containing title text, such as child scene node and attribute list.
     */
    private GroupSceneNode        _titleGroup;

    /**
     * The scene node containing the geometry for the legend title.
     */
    private GeometrySceneNode     _titleGeom;

    /**
     * The group node for child nodes containing entry text, such as child scene node and attribute list.
     */
    private GroupSceneNode        _entryTextGroup;

    /**
     * The scene node containing the geometry (text) for the legend entries.
     */
    private GeometrySceneNode     _entryTextGeom;

    /**
     * The scene node containing the geometry of the legend itself.
     */
    private GeometrySceneNode     _legendGeom;
    
    /**
     * The scene node containing the geometry of the outline
     * of the legend.
     */
    private GeometrySceneNode     _outlineLegendGeom;
    
    private AttributeDataMap      m_pColorMap;
    
    private Vector                _vecEntriesText;

    /**
     * The border line width.
     */
    private AttributeNumber       _lineWidth;

    /**
     * The entry text font size.
     */
    private AttributeNumber       _textFontSize;

    /**
     * The entry text scale.
     */
    private AttributeNumber       _textTextScale;

    /**
     * The entry text mode.
     */
    private AttributeEnum         _textTextMode;

    /**
     * The entry billboard text size mode.
     */
    private AttributeEnum         _textBillboardTextSizeMode;

    /**
     * The calculated entry text scale factor.
     */
    private double                _calcTextScaleFactor;

    /**
     * The max text width.
     */
    private double                _maxTextWidth;

    /**
     * The max text height.
     */
    private double                _maxTextHeight;

    /**
     * The Legend Title.
     */
    private LegendTitle           _title;

    /**
     * The title font size.
     */
    private AttributeNumber       _titleFontSize;

    /**
     * The title text scale.
     */
    private AttributeNumber       _titleTextScale;

    /**
     * The title text mode.
     */
    private AttributeEnum         _titleTextMode;

    /**
     * The title billboard text size mode.
     */
    private AttributeEnum         _titleBillboardTextSizeMode;

    /**
     * The calculated title text scale factor.
     */
    private double                _calcTitleTextScaleFactor;

    /**
     * The horizontal span of the title.
     */
    private double                _titleWidth;

    /**
     * The vertical span of the title.
     */
    private double                _titleHeight;

    /**
     * The UniformDataMap to use.
     */
    private IUniformDataMapInfo   _uniformDataMap;

    /**
     * The BinnedDataMap to use.
     */
    private IBinnedDataMapInfo    _binnedDataMap;

    /**
     * The DiscreteDataMap to use.
     */
    private IDiscreteDataMapInfo  _discreteDataMap;

    /**
     * The input DataMap.
     * Must be a uniform, binned, or discrete data map.
     */
    private DataMapSourceProxy    _inputColorMap;

    /**
     * Set to true in <code>contextUpdate</code> if we do not
     * throw an exception. When true, <code>drawComponent</code>
     * can proceed; when false, <code>drawComponent</code> will
     * not change anything.
     */
    private boolean               _drawUpdateSucceeded = false;
    
    /**
     * Indicates that the scene nodes need to be regenerated.
     */
    private boolean               _legendDirty = true;
    
    /**
     * The ShapeBuilder used to create the legend geometry
     * and the text entries.
     */
    private ShapeBuilder          _legendBuilder = null;
    
    /**
     * The ShapeBuilder used to create the outline of the legend
     * and the tick marks for the text.
     */
    private ShapeBuilder          _outlineBuilder = null;
    
    /**
     * The ShapeBuilder used to create the surface or outline
     * of the background.
     */
    private ShapeBuilder          _backgroundBuilder = null;
    
    /**
     * The ShapeBuilder used to create the text geometry
     * for the entries.
     */
    private ShapeBuilder          _textBuilder = null;
    
    /**
     * The pick map for the color squares.
     */
    private GeometryBuilder.PickMap        _legendPickMap = null;
    
    /**
     * The pick map for the outline.
     */
    private GeometryBuilder.PickMap        _outlinePickMap = null;
    
    /**
     * The pick map for the text.
     */
    private GeometryBuilder.PickMap        _textPickMap = null;
    
    /**
     * The object for obtaining the preferred currency format.
     */
    private CurrencyFormat        _currencyFormat;
    
    /**
     * Scale factor to convert from world coordinate units to centimeters.
     */
    double _worldToCM;
    /**
     * Scale factor to convert from centimeter distances to NDC units.
     */
    double _CMtoNDC;
    /**
     * The width of the background frame in CM.
     */
    double _frameWidth;

    /**
     * The date time object to use.
     */
    protected DateTimeAttributes _calendar;
    
    //
    // Static variable to provide class reference for
    // data type checking.
    // Name(s) used in string(s) must be adjusted if class is moved
    // or renamed.
    //
    static Class colorClass;
    static Class dateClass;
    static Class bigDecimalClass;
    
    /**
     * Build a ColorMapLegend object with default values.
     */
    public ColorMapLegend()
    {
        this("ColorMapLegend");
    }

    /**
     * Build a ColorMapLegend object with default values.
     * 
     * @param name
     *            The name of the legend. Used in debugging.
     */
    public ColorMapLegend(String name)
    {
        super(name);
        AttributeList al = this.getAttributeList();

        // Create the attributes for the legend and add them to the component scene node.
        _x = new AttributeNumber("x", new Double(0)); //$NON-NLS-1$
        al.addAttribute(_x);
        _y = new AttributeNumber("y", new Double(0)); //$NON-NLS-1$
        al.addAttribute(_y);
        _colorBarWidth = new AttributeNumber("colorBarWidth", new Double(1)); //$NON-NLS-1$
        al.addAttribute(_colorBarWidth);
        _colorBarLength = new AttributeNumber("colorBarLength", new Double(3)); //$NON-NLS-1$
        al.addAttribute(_colorBarLength);
        _layout = new AttributeEnum("layout", ColorMapLegendLayoutEnum.VERTICAL); //$NON-NLS-1$
        al.addAttribute(_layout);
        _justification = new AttributeEnum("justification", ColorMapLegendJustificationEnum.LOWER_LEFT); //$NON-NLS-1$
        al.addAttribute(_justification);
        _background = new AttributeBoolean("background", new Boolean(false)); //$NON-NLS-1$
        al.addAttribute(_background);
        _backgroundBorder = new AttributeBoolean("backgroundBorder", new Boolean(true)); //$NON-NLS-1$
        al.addAttribute(_backgroundBorder);
        _edgeClearance = new AttributeNumber("edgeClearance", new Double(0.2)); //$NON-NLS-1$
        al.addAttribute(_edgeClearance);
        _labelClearance = new AttributeNumber("labelClearance", new Double(0.2)); //$NON-NLS-1$
        al.addAttribute(_labelClearance);
        _useBoundsArray = new AttributeBoolean("useBoundsArray", new Boolean(true)); //$NON-NLS-1$
        al.addAttribute(_useBoundsArray);
        _preferredNumberOfEntries = new AttributeNumber("preferredNumberOfEntries", new Integer(10)); //$NON-NLS-1$
        al.addAttribute(_preferredNumberOfEntries);
        _proportionalBins = new AttributeBoolean("proportionalBins", new Boolean(false)); //$NON-NLS-1$
        al.addAttribute(_proportionalBins);
        _labelLayout = new AttributeEnum("labelLayout", ColorMapLegendLayoutEnum.HORIZONTAL); //$NON-NLS-1$
        al.addAttribute(_labelLayout);
        _labelPosition = new AttributeEnum("labelPosition", ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT); //$NON-NLS-1$
        al.addAttribute(_labelPosition);
        _autoLayout = new AttributeBoolean("autoLayout", new Boolean(false)); //$NON-NLS-1$
        al.addAttribute(_autoLayout);
        _showTitle = new AttributeBoolean("showTitle", new Boolean(true)); //$NON-NLS-1$
        al.addAttribute(_showTitle);
        _titlePlacement = new AttributeEnum("titlePlacement", LegendTitlePlacementEnum.UPPER_CENTER); //$NON-NLS-1$
        al.addAttribute(_titlePlacement);
        _titleWidthClearance = new AttributeNumber("titleWidthClearance", new Double(0.2)); //$NON-NLS-1$
        al.addAttribute(_titleWidthClearance);
        _titleHeightClearance = new AttributeNumber("titleHeightClearance", new Double(0.2)); //$NON-NLS-1$
        al.addAttribute(_titleHeightClearance);
        _entryTextMinimumFontSize  = new AttributeNumber("entryTextMinimumFontSize", new Double(1.0)); //$NON-NLS-1$
        al.addAttribute(_entryTextMinimumFontSize);
        _entryTextMinimumTextScale  = new AttributeNumber("entryTextMinimumTextScale"); //$NON-NLS-1$
        al.addAttribute(_entryTextMinimumTextScale);
        _titleMinimumFontSize = new AttributeNumber("titleMinimumFontSize", new Double(1.0)); //$NON-NLS-1$
        al.addAttribute(_titleMinimumFontSize);
        _titleMinimumTextScale = new AttributeNumber("titleMinimumTextScale"); //$NON-NLS-1$
        al.addAttribute(_titleMinimumTextScale);

        // Build the other pieces of the scene graph for the legend and add them as children of this node.        
        _backgroundGeom = new GeometrySceneNode(null);
        this.addChild(_backgroundGeom);
        _lineWidth = new AttributeNumber("lineWidth", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        _backgroundGeom.getAttributeList().addAttribute(_lineWidth);

        _legendGeom = new GeometrySceneNode(null);
        this.addChild(_legendGeom);
        
        _outlineLegendGeom = new GeometrySceneNode(null);
        this.addChild(_outlineLegendGeom);

        // Build the sub-branch for the entry text.
        _entryTextGroup = new GroupSceneNode ();
        this.addChild(_entryTextGroup);

        _entryTextGeom = new GeometrySceneNode(null);
        _entryTextGroup.addChild(_entryTextGeom);

        AttributeList alLocal = _entryTextGroup.getAttributeList();

        _textTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal.addAttribute(_textTextMode);

        _textFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal.addAttribute(_textFontSize);

        _textTextScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal.addAttribute(_textTextScale);

        _textBillboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal.addAttribute(_textBillboardTextSizeMode);

        _calcTextScaleFactor = 1.0;

        // Build the sub-branch for the title.
        _titleGroup = new GroupSceneNode ();
        this.addChild(_titleGroup);

        _titleGeom = new GeometrySceneNode(null);
        _titleGroup.addChild(_titleGeom);

        _title = new LegendTitle(this);
        _titleGroup.addChild(_title);        

        AttributeList alLocal2 = _titleGroup.getAttributeList();

        _titleTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal2.addAttribute(_titleTextMode);

        _titleFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal2.addAttribute(_titleFontSize);

        _titleTextScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal2.addAttribute(_titleTextScale);

        _titleBillboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        alLocal2.addAttribute(_titleBillboardTextSizeMode);

        _calcTitleTextScaleFactor = 1.0;
        // Create the InputColorMap source mechanism and connect it up.
        _inputColorMap = new DataMapSourceProxy(this, "inputColorMap"); //$NON-NLS-1$
        this._addInputDataSource(_inputColorMap);
        m_pColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        al.addAttribute(m_pColorMap);

        // The field is nulled after the attribute is added, so the list keeps the attribute while
        // this reference is never used.
        m_pColorMap = null;

        _vecEntriesText = new Vector();
        _vecEntriesText.clear();

        // Connect the constructor with this object.
        this._setDispatcher(new ContextDispatcher(this));

        _currencyFormat = new CurrencyFormat(this);
        _calendar = new DateTimeAttributes();
    }

    /**
     * Get the x position of the corner of the legend.
     * 
     * @return the x position in world coordinates
     */
    public final synchronized double getX()
    {
        return _x.getValue().doubleValue();
    }

    /**
     * Set the x position of the corner of the legend to the passed value.
     * 
     * @param val
     *            the x position in world coordinates
     */
    public final synchronized void setX(double val)
    {
        Double v = new Double(val);
        if (getX() == val)
            return;
        _x.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the y position of the corner of the legend.
     * 
     * @return the y position in world coordinates
     */
    public final synchronized double getY()
    {
        return _y.getValue().doubleValue();
    }

    /**
     * Set the y position of the corner of the legend to the passed value.
     * 
     * @param val
     *            the y position in world coordinates
     */
    public final synchronized void setY(double val)
    {
        Double v = new Double(val);
        if (getY() == val)
            return;
        _y.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the width of the color bar.
     * 
     * @return the width in world coordinates
     */
    public final synchronized double getColorBarWidth()
    {
        return _colorBarWidth.getValue().doubleValue();
    }

    /**
     * Set the width of the color bar to the given value.
     * 
     * @param val
     *            the width in world coordinates
     */
    public final synchronized void setColorBarWidth(double val)
    {
        Double v = new Double(val);
        if (getColorBarWidth() == val)
            return;
        _colorBarWidth.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the length that the color bar extends across the legend.
     * 
     * @return the length in world coordinates
     */
    public final synchronized double getColorBarLength()
    {
        return _colorBarLength.getValue().doubleValue();
    }

    /**
     * Set the length that the color bar extends across the legend to the given value.
     * 
     * @param val
     *            the length in world coordinates
     */
    public final synchronized void setColorBarLength(double val)
    {
        Double v = new Double(val);
        if (getColorBarLength() == val)
            return;
        _colorBarLength.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the layout (direction in which the color bar is created) of the legend.
     * 
     * @return the color map legend layout enumerator for the direction the color bar is oriented
     */
    public final synchronized ColorMapLegendLayoutEnum getLayout()
    {
        return (ColorMapLegendLayoutEnum) _layout.getValue();
    }

    /**
     * Set the layout (direction in which the color bar is created) of the legend.
     * 
     * @param val
     *            the color map legend layout enumerator for the direction the color bar is oriented
     */
    public final synchronized void setLayout(ColorMapLegendLayoutEnum val)
    {
        if (getLayout() == val)
            return;
        _layout.setValue(val);
        this.sendUpdateNeeded();
    }

    /**
     * Get the justification (point on the legend to place at the x, y coordinates) of the legend.
     * 
     * @return the color map legend justification enumerator of the point on the legend to place at
     *         the x, y coordinates
     */
    public final synchronized ColorMapLegendJustificationEnum getJustification()
    {
        return (ColorMapLegendJustificationEnum) _justification.getValue();
    }

    /**
     * Set the justification (point on the legend to place at the x, y coordinates) of the legend.
     * 
     * @param val
     *            the color map legend justification enumerator of the point on the legend to place
     *            at the x, y coordinates
     */
    public final synchronized void setJustification(ColorMapLegendJustificationEnum val)
    {
        if (getJustification() == val)
            return;
        _justification.setValue(val);
        this.sendUpdateNeeded();
    }

    /**
     * Get whether or not to show the background of the legend.
     * 
     * @return true if the background will be filled, otherwise false
     */
    public final synchronized boolean getShowBackground()
    {
        return ((Boolean) _background.getValue()).booleanValue();
    }

    /**
     * Set the visibility of the background of the legend to the given value.
     * 
     * @param val
     *            whether to show the background of the legend (true/false)
     */
    public final synchronized void setShowBackground(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getShowBackground() == val)
            return;
        _background.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get whether or not to show the background border of the legend.
     * 
     * @return true if the background border will be displayed, otherwise false
     */
    public final synchronized boolean getShowBackgroundBorder()
    {
        return ((Boolean) _backgroundBorder.getValue()).booleanValue();
    }

    /**
     * Set the visibility of the border of the background of the legend to the given value.
     * 
     * @param val
     *            whether to show the border of the background of the legend (true/false)
     */
    public final synchronized void setShowBackgroundBorder(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getShowBackgroundBorder() == val)
            return;
        _backgroundBorder.setValue(v);
        this.sendUpdateNeeded();

    }

    /**
     * Get the distance of the color bar from the edge of the legend.
     * 
     * @return the gap in world coordinates
     */
    public final synchronized double getEdgeClearance()
    {
        return _edgeClearance.getValue().doubleValue();
    }

    /**
     * Set the distance of the color bar from the edge of the legend to the given value.
     * 
     * @param val
     *            the gap in world coordinates
     */
    public final synchronized void setEdgeClearance(double val)
    {
        Double v = new Double(val);
        if (getEdgeClearance() == val)
            return;
        if (val < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: EdgeClearance must be >= 0."); //$NON-NLS-1$
        _edgeClearance.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the distance of the color bar from the labels of the legend.
     * 
     * @return the gap in world coordinates
     */
    public final synchronized double getLabelClearance()
    {
        return _labelClearance.getValue().doubleValue();
    }

    /**
     * Set the distance of the color bar from the labels of the legend to the given value.
     * 
     * @param val
     *            the gap in world coordinates
     */
    public final synchronized void setLabelClearance(double val)
    {
        Double v = new Double(val);
        if (getLabelClearance() == val)
            return;
        if (val < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: LabelClearance must be >= 0."); //$NON-NLS-1$
        _labelClearance.setValue(v);
        this.sendUpdateNeeded();
    }
    
    /**
     * Get whether or not to use the bounds of the data range
     * in the labels of the legend.
     * 
     * @return true if the bounds are the min and max of the data range, otherwise false.
     */
    public final synchronized boolean getUseBoundsArray()
    {
        return ((Boolean) _useBoundsArray.getValue()).booleanValue();
    }

    /**
     * Set the flag to indicate that the bounds of the data range
     * should be used
     * in the labels of the legend to the given value.
     * 
     * @param val
     *            whether to use the bounds of the data range
     */
    public final synchronized void setUseBoundsArray(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getUseBoundsArray() == val)
            return;
        _useBoundsArray.setValue(v);
        this.sendUpdateNeeded();
    }
    
    /**
     * Get the number of entries to uniformly space out the labels
     * on the color bar.
     * The actual value used may be different.
     * 
     * @return the preferred number of entries
     * 
     */
    public final synchronized int getPreferredNumberOfEntries()
    {
        return _preferredNumberOfEntries.getValue().intValue();
    }

    /**
     * Set the desired number of entries to uniformly space out the labels
     * on the color bar.
     * 
     * @param count
     *            the number of entries to use
     */
    public final synchronized void setPreferredNumberOfEntries(int count)
    {
        if (getPreferredNumberOfEntries() == count)
            return;
        // At least 2 entries are needed, so the range has two ends.
        if (count < 2)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: preferredNumberOfEntries must be >= 2"); //$NON-NLS-1$
        _preferredNumberOfEntries.setValue(new Integer(count));
        this.sendUpdateNeeded();
    }

    /**
     * Get whether or not to space the values on the color bar proportionally.
     * Used for the <i>BinnedDataMap</i> only.
     * 
     * @return true when the entries (bins) will be proportionally sized based on the original range
     * 
     */
    public final synchronized boolean getProportionalBins()
    {
        return ((Boolean) _proportionalBins.getValue()).booleanValue();
    }

    /**
     * Set the flag to indicate whether to proportionally space out the values
     * on the color bar.
     * Used for the <i>BinnedDataMap</i> only.
     * 
     * @param val
     *            proportionally space out the values.
     */
    public final synchronized void setProportionalBins(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getProportionalBins() == val)
            return;
        _proportionalBins.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the layout of the labels.
     * 
     * @return the color map legend layout enumerator for the direction the labels are oriented
     */
    public final synchronized ColorMapLegendLayoutEnum getLabelLayout()
    {
        return (ColorMapLegendLayoutEnum) _labelLayout.getValue();
    }

    /**
     * Set the layout of the labels.
     * 
     * @param val
     *            the color map legend layout enumerator for the direction the labels are oriented
     */
    public final synchronized void setLabelLayout(ColorMapLegendLayoutEnum val)
    {
        if (getLabelLayout() == val)
            return;
        _labelLayout.setValue(val);
        this.sendUpdateNeeded();
    }

    /**
     * Get which side of the color bar the labels appear on.
     * 
     * @return the color map legend label position
     */
    public final synchronized ColorMapLegendLabelPositionEnum getLabelPosition()
    {
        return (ColorMapLegendLabelPositionEnum) _labelPosition.getValue();
    }

    /**
     * Set which side of the color bar the labels appear on.
     * 
     * @param val
     *            the color map legend label position
     */
    public final synchronized void setLabelPosition(ColorMapLegendLabelPositionEnum val)
    {
        if (getLabelPosition() == val)
            return;
        _labelPosition.setValue(val);
        this.sendUpdateNeeded();
    }

    /**
     * Get whether the legend automatically lays itself out to fill the area provided
     * by the component manager.
     *
     * @return true if the legend will automatically layout,
     *         false otherwise
     */
    public final synchronized boolean getAutoLayout()
    {
        return ((Boolean) _autoLayout.getValue()).booleanValue();
    }

    /**
     * Set the legend to automatically layout to fill up the area provided
     * by the component manager.
     *
     * @param val
     *            true if the legend should automatically layout,
     *            false otherwise
     */
    public final synchronized void setAutoLayout(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getAutoLayout() == val)
            return;
        _autoLayout.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the title string for the legend.
     * 
     * @return the title
     */
    public final synchronized String getTitle()
    {
        return _title.getText();
    }

    /**
     * Set the title for the legend to the given value.
     * 
     * @param val
     *            the new title
     */
    public final synchronized void setTitle(String val)
    {
        this._title.setText(val);
    }

    /**
     * Get whether to show the title of the legend.
     * 
     * @return true if the title should be displayed, otherwise false
     */
    public final synchronized boolean getShowTitle()
    {
        return ((Boolean) _showTitle.getValue()).booleanValue();
    }

    /**
     * Set the visibility of the title of the legend to the given value.
     * 
     * @param val
     *            whether to show the title of the legend (true/false)
     */
    public final synchronized void setShowTitle(boolean val)
    {
        Boolean v = new Boolean(val);
        if (getShowTitle() == val)
            return;
        _showTitle.setValue(v);
        this.sendUpdateNeeded();
    }
    
    /**
     * Get the title placement (position relative to the center of the colorbar) of the legend.
     * 
     * @return the legend title placement enumerator for the displacement of the title
     */
    public final synchronized LegendTitlePlacementEnum getTitlePlacement()
    {
        return (LegendTitlePlacementEnum) _titlePlacement.getValue();
    }

    /**
     * Set the title placement (position relative to the center of the colorbar) of the legend.
     * 
     * @param val
     *            the legend layout enumerator for the displacement of the title
     */
    public final synchronized void setTitlePlacement(LegendTitlePlacementEnum val)
    {
        if (getTitlePlacement() == val)
            return;
        _titlePlacement.setValue(val);
        this.sendUpdateNeeded();
    }

    /**
     * Get the distance between the top of the title and the colorbar.
     * Only used if <code>getShowTitle</code>() returns true.
     *  
     * @return the clearance in world units
     */
    public final synchronized double getTitleHeightClearance()
    {
        return _titleHeightClearance.getValue().doubleValue();
    }

    /**
     * Set the distance between the top of the title and the colorbar to the given value.
     * Only used if <code>getShowTitle</code>() returns true.
     * 
     * @param val
     *            the clearance in world units
     */
    public final synchronized void setTitleHeightClearance(double val)
    {
        Double v = new Double(val);
        if (getTitleHeightClearance() == val)
            return;
        if (val < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: TitleHeightClearance must be >= 0."); //$NON-NLS-1$
        _titleHeightClearance.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Get the horizontal distance reserved for the title on each side
     * of the colorbar.
     * Only used if <code>getShowTitle</code>() returns true.
     * 
     * @return the clearance in world units
     */
    public final synchronized double getTitleWidthClearance()
    {
        return _titleWidthClearance.getValue().doubleValue();
    }

    /**
     * Set the width reserved for the title on each side
     * of the colorbar to the given value.
     * Only used if <code>getShowTitle</code>() returns true.
     * 
     * @param val
     *            the clearance in world units
     */
    public final synchronized void setTitleWidthClearance(double val)
    {
        Double v = new Double(val);
        if (getTitleWidthClearance() == val)
            return;
        if (val < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: TitleWidthClearance must be >= 0."); //$NON-NLS-1$
        _titleWidthClearance.setValue(v);
        this.sendUpdateNeeded();
    }

    /**
     * Set the minimum font size used by the legend entries if
     * <code>TextMode</code> is <code>BILLBOARD</code>.
     * <p>
     * @param val the font size to use (must be >= 1)     
     */
    public final synchronized void setEntryTextMinimumFontSize(double val)
    {
        // Setting the current value is skipped only when it was already user-set. This lets a
        // default value still be marked as user-set, which switches on the minimum.
        if (getEntryTextMinimumFontSize() == val && _entryTextMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        if (val < 1.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: EntryTextMinimumFontSize must be >= 1.0"); //$NON-NLS-1$
        _entryTextMinimumFontSize.setValue(new Double(val));
        this.sendUpdateNeeded();
    }
 
    /**
     * Get the minimum font size used by the legend entries if
     * <code>TextMode</code> is <code>BILLBOARD</code>.
     * Only relevant if the factor returned by this attribute
     * is greater than the calculated text scale factor for 
     * the rest of the legend.
     * Scale stretches beyond the color bar length/width
     * if needed to get to this value. If drawing fails, set this
     * to a smaller value.
     * <p>
     * @return the minimum font size
     */

    public final synchronized double getEntryTextMinimumFontSize()
    {
        return _entryTextMinimumFontSize.getValue().doubleValue();
    }
    /**
     * Set the minimum text scale used by the legend entries if
     * <code>TextMode</code> is not <code>BILLBOARD</code>.
     * <p>
     * Scale stretches beyond the color bar length/width
     * if needed to get to this value. If drawing fails, set this
     * to a smaller value.
     * <p>
     * @param val the text scale to use (must be > 0)     
     */

    public final synchronized void setEntryTextMinimumTextScale(double val)
    {
        // A missing value reads as NaN, so the first call always stores the value.
        if (getEntryTextMinimumTextScale() == val && _entryTextMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        if (val <= 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: EntryTextMinimumTextScale must be > 0.0"); //$NON-NLS-1$
        _entryTextMinimumTextScale.setValue(new Double(val));
        this.sendUpdateNeeded();
    }
    
    /**
     * Get the minimum factor used by the legend entries if
     * <code>TextMode</code> is not <code>BILLBOARD</code>
     * when laying out the labels on the colorbar.
     * Scale stretches beyond the color bar length/width
     * if needed to get to this factor. If drawing fails, set this
     * to a smaller value.
     *
     * @return the minimum factor, or Double.NaN if no value is set
     */
    public final synchronized double getEntryTextMinimumTextScale()
    {
        // value of null means it has never been set
        if (_entryTextMinimumTextScale.getValue() != null ){
            return _entryTextMinimumTextScale.getValue().doubleValue();
        }
        else {
            return Double.NaN;
        }
    }



    /**
     * Set the minimum font size used by the legend title if
     * <code>TextMode</code> is <code>BILLBOARD</code>.
     * <p>
     * Only relevant if the factor returned by this attribute
     * is greater than the calculated text scale factor.
     * Scale stretches beyond the color bar length/width
     * if needed to get to this value. If drawing fails, set this
     * to a smaller value.
     * <p>
     * @param val the font size to use (must be >= 1)
     */

    public final synchronized void setTitleMinimumFontSize(double val)
    {
        if (getTitleMinimumFontSize() == val && _titleMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        if (val < 1.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: TitleMinimumFontSize must be >= 1.0"); //$NON-NLS-1$
        _titleMinimumFontSize.setValue(new Double(val));
        this.sendUpdateNeeded();
    }
    /**
     * Get the minimum font size used by the legend title if
     * <code>TextMode</code> is <code>BILLBOARD</code>.
     * <p>
     * @return the font size to use
     */

    public final synchronized double getTitleMinimumFontSize()
    {
        return _titleMinimumFontSize.getValue().doubleValue();
    }

    /**
     * Set the minimum text scale used by the legend title if
     * <code>TextMode</code> is not <code>BILLBOARD</code>.
     * <p>
     * @param val the text scale to use (must be > 0)     
     */

    public final synchronized void setTitleMinimumTextScale(double val)
    {
        if (getTitleMinimumTextScale() == val && _titleMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        if (val <= 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                    "Invalid argument: TitleMinimumTextScale must be > 0.0"); //$NON-NLS-1$
        _titleMinimumTextScale.setValue(new Double(val));
        this.sendUpdateNeeded();
    }
    /**
     * Get the minimum factor used by the legend title if
     * <code>TextMode</code> is not <code>BILLBOARD</code>.
     * <p>
     * Only relevant if the factor returned by this attribute
     * is greater than the calculated text scale factor.
     * Scale stretches beyond the color bar length/width
     * if needed to get to this factor. If drawing fails, set this
     * to a smaller value.
     *
     * @return the minimum factor, or Double.NaN if no value is set
     */
    public final synchronized double getTitleMinimumTextScale()
    {
        // value of null means it has never been set.
        if (_titleMinimumTextScale.getValue() != null ){
            return _titleMinimumTextScale.getValue().doubleValue();
        }
        else {
            return Double.NaN;
        }
    }

    /**
     * Gets the <code>IAttributeSceneNode</code> object whose text attributes
     * (text mode, font size, text scale, billboard text size mode) affect the title.
     * <p>
     * @return the legend title scene node.
     */
    public final synchronized IAttributeSceneNode getTitleSceneNode()
    { return _titleGroup; }

     /**
     * Gets the <code>IAttributeSceneNode</code> object that the background affects.
     * <p>
     * @return the legend's background node.
     */
    public final synchronized IAttributeSceneNode getBackgroundSceneNode()
    { return _backgroundGeom; }
    /**
     * Gets the <code>IAttributeSceneNode</code> object that the entry text affects.
     * <p>
     * Use the object to set the <code>TextMode</code> and <code>BillboardTextSizeMode</code>
     * properties.
     *
     * @return the legend's entry text node.
     */
    public final synchronized IAttributeSceneNode getEntryTextSceneNode()
    { return _entryTextGroup; }
    

    /**
     * Establishes the input color map.
     * @param val An IDataMapSource object.
     */
    public final synchronized void setInputColorMap(IDataMapSource val)
    {
        // The data map must generate colors.
        DataCheckEnum check = val.getDataMap().checkOutputDataType((colorClass == null) ? (colorClass=classForName("java.awt.Color")):colorClass); //$NON-NLS-1$
        if (check == DataCheckEnum.NO)
            throw new IllegalArgumentException("Input color map must generate colors"); //$NON-NLS-1$
        _inputColorMap.setSource(val);
        this.sendUpdateNeeded();
    }

    /**
     * Connects the input color map.
     * @param value An IDataMapSource object.
     */
    public final synchronized void connectInputColorMap(IDataMapSource value)
    {
        // The data map must generate colors.
        DataCheckEnum check = value.getDataMap().checkOutputDataType((colorClass == null) ? (colorClass=classForName("java.awt.Color")):colorClass); //$NON-NLS-1$
        if (check == DataCheckEnum.NO)
            throw new IllegalArgumentException("Input color map must generate colors"); //$NON-NLS-1$
        _inputColorMap.connect(value);
        this.sendUpdateNeeded();
    }

    /**
     * Obtains the size needed by the <code>ColorMapLegend</code> component. This is the
     * same as the preferred size.
     * 
     * @return the minimum size in world coordinates of the 
     * <code>ColorMapLegend</code> component.
     */

    public final synchronized ViewportSize getMinimumSize()
    {

        return getPreferredSize();
    }
    /** 
     * Obtains the preferred size needed by the <code>ColorMapLegend</code> component.
     * 
     * If a preferred size has been set, it is returned; otherwise the size is
     * computed from the color bar, the entries and the title.
     * 
     * @return the preferred size in world coordinates of the 
     * <code>ColorMapLegend</code> component.
     */

    public final synchronized ViewportSize getPreferredSize()
    {
        // If the preferred size is set, return it.
        if (_preferredSize != null 
            && _preferredSize.getWidth() > 0.0 
            && _preferredSize.getHeight() > 0.0) {
            return _preferredSize;
        }
        return computeLegendSize();
    }
    
    /**
     * Obtains the API specific revision that the component is based on.
     * <p>
     * Based on  = OV242/46389.
     * @return API Release information.
     */
    public final synchronized String getReleaseInfo()
    {
        return "OV242/46389"; //$NON-NLS-1$
    }

    /**
     * Draws the color map legend.
     * 
     * @param context Current rendering context.
     */
    public final synchronized void drawComponent( Context context )
    {
        // If this component is turned off then don't draw it.
        if (!getVisible())
        { return; }

        // Set up the viewport scale.
        _worldToCM = context.getViewport().getHeight() / ( context.getScreenResolution() * 2.0 );

        // Find the preferred size to return.
        computeLegendSize();

        // Managed drawing depends on contextUpdate having succeeded. Unmanaged drawing happens
        // only with autoLayout.
        if (_isManaged)
        {    
            if (!_drawUpdateSucceeded) {
                // If the last contextUpdate call didn't complete successfully then 
                // we probably threw a ComponentException in that method. So, 
                // quietly return to avoid problems and let the viewport show
                // whatever it wants.
                return;
            }
            // Draw the managed version of the legend.
            drawManaged(context);
        } else {
            if (getAutoLayout())
            {
                // Draw the legend but using the preferred size. 
                // This is needed to be able to get the position.
                double[] extents = new double[4];
                figurePreferredSize(extents);
                drawAtGivenSize(context, extents);
            }
        }
        // otherwise, just don't do anything here.
        return;
    }
    
    /**
     * Process context based updated requests.
     * 
     * @param context Current rendering context.
     */
    public final synchronized void contextUpdate(Context context)
    {
        // Both flags are reset first, so a throw partway through leaves drawComponent doing
        // nothing and forces the next draw to regenerate.
        _drawUpdateSucceeded = false;
        _legendDirty = true;
        NullMask nullMask = null;
        IDataMap dataMap = _inputColorMap.getSource().getDataMap();
        if (dataMap == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                    "Color Map not connected"); //$NON-NLS-1$
        }
        // Only YES passes. A map that only sometimes returns colors is rejected here, although the
        // setters accepted it.
        DataCheckEnum check = dataMap.checkOutputDataType((colorClass == null) ? (colorClass=classForName("java.awt.Color")):colorClass); //$NON-NLS-1$
        if (check != DataCheckEnum.YES) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                    "Data Map doesn't always return colors"); //$NON-NLS-1$
        }
        _uniformDataMap = null;
        _binnedDataMap = null;
        _discreteDataMap = null;
        Class klass;
        if (dataMap instanceof IUniformDataMapInfo) {
            _uniformDataMap = ((IUniformDataMapInfo)dataMap);
            klass = _uniformDataMap.getRange().getDataType();
            if (klass == ((dateClass == null) ? (dateClass=classForName("java.util.Date")):dateClass) //$NON-NLS-1$
                    || Common.isDataTypeNumeric(klass)) {
                // Dates are handled in a special way.
            }
            else {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                        "Uniform Data Map must map dates or numeric values."); //$NON-NLS-1$
            }
        }
        else if (dataMap instanceof IBinnedDataMapInfo) {
            _binnedDataMap = ((IBinnedDataMapInfo)dataMap);
            klass = _binnedDataMap.getRange().getDataType();
            if (klass == ((dateClass == null) ? (dateClass=classForName("java.util.Date")):dateClass) //$NON-NLS-1$
                    || Common.isDataTypeNumeric(klass)) {
                // Dates are handled in a special way.
            }
            else {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                        "Binned Data Map must map dates or numeric values."); //$NON-NLS-1$
            }
        }
        else if (dataMap instanceof IDiscreteDataMapInfo) {
            _discreteDataMap = ((IDiscreteDataMapInfo)dataMap);
        }
        else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                    "Data Map isn't Uniform, Binned, or Discrete"); //$NON-NLS-1$
        }       
        // Set up the viewport scale.
        _worldToCM = context.getViewport().getHeight() / ( context.getScreenResolution() * 2.0 );

        // Set up the text formatter.
        int numEntries = 0;
        Array rangeArray = null;
        Object temp = null;
        if (_uniformDataMap != null) {
            Array rangeArray0=_uniformDataMap.getRange();
            temp = _uniformDataMap.getSourceRanges();
            IUniformDataMapInfo.Range range1 = (IUniformDataMapInfo.Range) temp;
            Array minArray = range1.getMinArray();
            range1.getMaxArray();
            rangeArray = minArray;
            // appendArray modifies the source min array. The labels become the interval minimums
            // plus the range maximum, so n intervals give n+1 labels.
            ArrayUtil.appendArray(rangeArray,rangeArray0.getSubarray(1,1));
            numEntries = rangeArray.getNumValues();
            // When nice values replace the bounds, the label count comes from getNiceValues and
            // may differ from the preferred count.
            if (!_useBoundsArray.getValue()) {
                rangeArray = getNiceValues( rangeArray, _preferredNumberOfEntries.getValue().intValue() ); 
                numEntries = rangeArray.getNumValues();
            }
        }
        else if (_discreteDataMap != null) {
            numEntries = _discreteDataMap.getNumValues();
            IDiscreteDataMapInfo.Result discreteInputRange0;
            discreteInputRange0 = _discreteDataMap.getInputValues();
            rangeArray = discreteInputRange0.getArray();
            nullMask = discreteInputRange0.getNullMask();
        }
        else if (_binnedDataMap != null) {
            numEntries = _binnedDataMap.getNumBins();
            temp = _binnedDataMap.getBinRanges();
            IBinnedDataMapInfo.Range binRange = (IBinnedDataMapInfo.Range) temp;
            Array minArray = binRange.getMinArray();
            binRange.getMaxArray();
            rangeArray = minArray;
            Array rangeArray1 =_binnedDataMap.getRange();
            ArrayUtil.appendArray(rangeArray,rangeArray1.getSubarray(1,1));
            numEntries = rangeArray.getNumValues();
        }
        ArrayFormatter fc = new ArrayFormatter(rangeArray, nullMask);
        fc.setNullString("-"); //$NON-NLS-1$
        fc.setCurrencyFormat(_currencyFormat);

        // Forget the old text entries.
        for (int j = 0; j < _vecEntriesText.size(); j++) {
            _entryTextGroup.removeChild((LegendTitle) _vecEntriesText.elementAt(j));
        }
        _vecEntriesText.clear();

        // Create new text strings.
        for (int j = 0; j < numEntries; j++) {
            // Each entry is a LegendTitle, so its text extents can be measured with the current
            // text attributes when sizing the legend.
            LegendTitle entryText = new LegendTitle(this);
            _entryTextGroup.addChild(entryText);          
            _vecEntriesText.add(entryText);
            entryText.setParent(this);
            String s = fc.getString(j);
            entryText.setText(s);
        }

        _drawUpdateSucceeded = true;
        return;
    }

    /**
     * Figure out which entry (if any) of the ColorMapLegend
     * is picked by the passed in selection list.
     * 
     * @param selList The selection list to check (can be null).
     * 
     * @return The index of the selected entry, or -1 if
     *              no entry is selected.
     */
    public synchronized int getSelectedIndex( ISelectionList selList ) {
        if (selList == null) {
            return -1;
        }
        int numSceneNodes = selList.getNumberSelectedSceneNodes();
        for (int i = 0; i < numSceneNodes; i++) {
            ISelectedSceneNode sel = selList.getSelectedSceneNode(i);
            if (sel != null) {
                ISceneNode sn = sel.getSceneNode();
                if (sn != null) {
                    ISelectedCellSet cs = sel.getSelectedCellSet(0);
                    if (cs != null) {
                        int setIndex = cs.getIndex();
                        int pickedCell = cs.getSelectedCell(0);
                        // Uniform quads represent color resolution steps, not entries, so picking
                        // the bar of a uniform map returns -1.
                        if (sn == _legendGeom && _legendPickMap != null) {
                            if (_uniformDataMap != null) {
                                // This has no particular mapping to entries.
                                return -1;
                            }
                            return _legendPickMap.getPickedIndex(setIndex,pickedCell);
                        }
                        else if (sn == _entryTextGeom && _textPickMap != null) {
                            return _textPickMap.getPickedIndex(setIndex,pickedCell);
                        }
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Obtains the currency format used when creating the label text.
     * 
     * @return the currency format used for the entry labels.
     */

    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
        return _currencyFormat;
    }
    
    /** Reset the value of this property to the default value. 
     * 
     * @param propEnum The property to reset, or ALL.
     */
    public synchronized void resetProperty( ColorMapLegendPropertyEnum propEnum ) {
        boolean changed = false;
        // A null argument fails this instanceof test and is rejected with
        // IllegalArgumentException.
        if (!(propEnum instanceof ColorMapLegendPropertyEnum)){
            throw
                new IllegalArgumentException("Invalid reset property enumerator specified as argument"); //$NON-NLS-1$
        }
        int startEnum = (propEnum == ColorMapLegendPropertyEnum.ALL) ? ColorMapLegendPropertyEnum.INPUT_COLOR_MAP.getValue() : propEnum.getValue();
        int endEnum = (propEnum == ColorMapLegendPropertyEnum.ALL) ? ColorMapLegendPropertyEnum.PREFERRED_NUMBER_OF_ENTRIES.getValue() : propEnum.getValue();
        int startOffset = ColorMapLegendPropertyEnum.INPUT_COLOR_MAP.getValue();
        int i = startOffset;
        // The array order must match ColorMapLegendPropertyEnum values counted from
        // INPUT_COLOR_MAP. The null slots are the input map and the title, which are reset
        // separately.
        IAttribute attributesForReset[] = {
            null,
            _x,
            _y,
            _colorBarWidth,
            _colorBarLength,
            _layout,
            _justification,
            _background,
            _backgroundBorder,
            _edgeClearance,
            _labelClearance,
            _proportionalBins,
            _labelPosition,
            _labelLayout,
            _autoLayout,
            null,
            _showTitle,
            _titlePlacement,
            _titleHeightClearance,
            _titleWidthClearance,
            _entryTextMinimumFontSize,          
            _entryTextMinimumTextScale,         
            _titleMinimumFontSize,  
            _titleMinimumTextScale, 
            _useBoundsArray,
            _preferredNumberOfEntries           
        };
        for( i = startEnum; i <= endEnum; i++ ) {
            // If the attribute is null, then this either the 
            // input color map, which requires special handling,
            // or the title, which is really a separate object.
            if (attributesForReset[i - startOffset] != null){
                // A reset only triggers an update when at least one attribute had actually been
                // set by the user.
                changed = (changed || attributesForReset[i - startOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributesForReset[i - startOffset].resetValue();
            }
            else if (i == ColorMapLegendPropertyEnum.INPUT_COLOR_MAP.getValue()) {
                changed = true;
                _inputColorMap.setSource(null);
            }
            else if (i == ColorMapLegendPropertyEnum.TITLE.getValue()) {
                changed = true;
                _title.setText(null);
            }
        }
        if (changed) {
            this.sendUpdateNeeded();
        }
    }
    
    /**
     * Determine the actual size needed to draw the component.
     * 
     * @return The actual size needed in world coordinates.
     */

    private ViewportSize computeLegendSize() {
        // Initialize the size returned by the title.
        _titleWidth = 0.0;
        _titleHeight = 0.0;
        // Get the information on the text entries.
        double[] maxExtents = new double[2];
        findMaxLabelExtents(maxExtents);
        _maxTextWidth = maxExtents[0];
        _maxTextHeight = maxExtents[1];
        // We need to adjust these dimensions because of how the
        // text will be laid out in relation to the breakpoint values
        // for the discrete data map:
        // vertical - center / horizontal - next to
        // vertical - next to / horizontal - center
        // vertical - below / horizontal - right
        if (_discreteDataMap != null) {
            double minSpacing;
            minSpacing = findLabelSpacing(getColorBarLength());
            if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    _maxTextWidth -= minSpacing;
                    if ( _maxTextWidth < 0.0) {
                        _maxTextWidth = 0.0;
                    }
                }
                else {
                    _maxTextHeight -= minSpacing;
                    if ( _maxTextHeight < 0.0) {
                        _maxTextHeight = 0.0;
                    }
                }
            }
            else {
                if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    _maxTextHeight -= minSpacing;
                    if ( _maxTextHeight < 0.0) {
                        _maxTextHeight = 0.0;
                    }
                }
                else {
                    _maxTextWidth -= minSpacing;
                    if ( _maxTextWidth < 0.0) {
                        _maxTextWidth = 0.0;
                    }
                }
            }
        }
            // Now get the vertices for the title
        if (getShowTitle() && _title.getText() != null && _title.getText().length() > 0)
        {
            ArrayPointFloat3 titleVertices = _title.getTextVertices();
            if (titleVertices != null && titleVertices.getNumValues() > 0) {
                _titleWidth = titleVertices.getValue(1).getX() - titleVertices.getValue(0).getX();
                _titleHeight = titleVertices.getValue(2).getY() - titleVertices.getValue(1).getY();
            }
            // In managed mode the text extents are converted to centimeters to match the other
            // sizes.
            if ( isManaged() ) {
                _titleWidth *= _worldToCM;
                _titleHeight *= _worldToCM;
            }
        }
        double extents[] = new double[4];
        figurePreferredSize(extents);

        double xLeft = extents[0];
        double yBottom = extents[1];
        double xRight = extents[2];
        double yTop = extents[3];

        double width = xRight - xLeft + _insets.getLeft() + _insets.getRight(); 
        double height = yTop - yBottom + _insets.getTop() + _insets.getBottom();
        ViewportSize reqdSize = new ViewportSize((float) width, (float) height);
        return reqdSize;
    }
    /**
     * Figure the left, right, bottom, and top extents of the
     * ColorMapLegend for a non-managed situation.
     * 
     * @param extents The array to update with the left, bottom,
     *                right, top extents.
     */
    private void figurePreferredSize(double[] extents) {
        // Start by getting the amount of space the labels take.
        double maxLabelWidth = _maxTextWidth;    
        double maxLabelHeight = _maxTextHeight;    
        if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // Switch the space they take
            maxLabelWidth = _maxTextHeight;
            maxLabelHeight = _maxTextWidth;
        }
        double titleWidth = 0.0;
        double titleHeight = 0.0;
        double titleWidthClearance = 0.0;
        double titleHeightClearance = 0.0;
        if (getShowTitle() && _title.getText() != null && _title.getText().length() > 0) {
            titleWidth = _titleWidth;
            titleHeight = _titleHeight;
            titleWidthClearance = _titleWidthClearance.getValue().doubleValue();
            titleHeightClearance = _titleHeightClearance.getValue().doubleValue();
        }
        // Get the width of the frame in cm.
        _frameWidth = 0.0;
        if (_backgroundBorder.getValue()) {
            // The border line width is in points. Dividing by 72 and multiplying by 2.54 converts
            // it to cm, with at least 1 point. For example, a width of 2 gives about 0.0706.
            _frameWidth = (Math.max( _lineWidth.getValue().doubleValue(), 1.0 ))/72.0*2.54;
        }
        // Now figure out how the text entry area is allocated
        // based on whether we're vertical or horizontal.
        
        // Start by initializing to shrink-wrap the color bar.
        double width, height;
        double x = 0.0;
        double y = 0.0;

        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // First add in the edge and frame clearances.
            width = _frameWidth + 2.0 * getEdgeClearance() + (getColorBarWidth());
            // Add in the label clearance and width to the color bar width.
            width += (getLabelClearance() + maxLabelWidth);
            // Make sure there's room for the title.
            if (width < (_frameWidth + 2.0 * titleWidthClearance) + titleWidth) {
                width = (_frameWidth + 2.0 * titleWidthClearance) + titleWidth;
            }

            // Add in the label clearance and width to the color bar width.
            height = _frameWidth + 2.0 * getEdgeClearance() + titleHeightClearance + titleHeight;
            height += (maxLabelHeight + (getColorBarLength()));
        }
        else {
            // First add in the edge and frame clearances.
            width = _frameWidth + 2.0 * getEdgeClearance();
            // Add in the label clearance and width to the color bar width.
            width += (maxLabelWidth + getColorBarLength());
            // Make sure there's room for the title.
            if (width < (_frameWidth + 2.0 * titleWidthClearance) + titleWidth) {
                width = (_frameWidth + 2.0 * titleWidthClearance) + titleWidth;
            }

            // Add in the edge and frame clearances.
            height = _frameWidth + 2.0 * getEdgeClearance() + titleHeightClearance + titleHeight;
            // Add in the label clearance and height to the color bar width.
            height += (getColorBarWidth() + getLabelClearance() + maxLabelHeight);
        }
        // Now shift the x, y by the appropriate amount based on
        // the justification.
        double xLeft = 0.0;
        double yBottom = 0.0;
        double xRight, yTop;
        // Check for the managed case.
        if (_isManaged) {
            xLeft = 0.0; 
            xRight = width; 
            yBottom = 0.0;
            yTop = height;
        }
        else {
            if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT 
                || getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT) {
                xLeft = getX();
            }
            else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                     || getJustification() == ColorMapLegendJustificationEnum.CENTER
                     || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER) {
                xLeft = getX() - 0.5*width;
            }
            else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT
                     || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT
                     || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
                xLeft = getX() - width;
            }
            if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT 
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT) {
                yBottom = getY();
            }
            else if (getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                     || getJustification() == ColorMapLegendJustificationEnum.CENTER
                     || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT) {
                yBottom = getY() - 0.5*height;
            }
            else if (getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT
                     || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER
                     || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
                yBottom = getY() - height;
            }
            xRight = xLeft + width; 
            yTop = yBottom + height;
        }
        extents[0] = xLeft;
        extents[1] = yBottom;
        extents[2] = xRight;
        extents[3] = yTop;
        return;
    }

    private void drawManaged(Context context) {
        Viewport vp = context.getViewport();
        // Scene nodes are rebuilt only after contextUpdate, a title change, or a viewport change.
        if ((!_legendDirty) && (!vp.getDirty())) {
            // The geometry has been generated and the viewport hasn't
            // changed, so there's no reason to re-generate the scene nodes.
            return;
        }
        _backgroundGeom.setField(null);
        _titleGeom.setField(null);
        _entryTextGeom.setField(null);
        _legendGeom.setField(null);
        _outlineLegendGeom.setField(null);
        double edgeClearance = this.getEdgeClearance();
        double labelClearance = this.getLabelClearance();
        double colorBarWidth = this.getColorBarWidth();
        double colorBarLength = this.getColorBarLength();
        double titleWidth = 0.0;
        double titleHeight = 0.0;
        double titleHeightClearance = 0.0;
        double titleWidthClearance = 0.0;
        // Use the component's bounds to get the width
        // and height of the component's viewport.
        ViewportBounds bounds = getBounds();
        double worldWidth = bounds.getWidth();
        double worldHeight = bounds.getHeight();
        // The conversion from cm to NDC maps the component height onto the 2-unit NDC span.
        _CMtoNDC = 2.0 / worldHeight;
        double halfWorldWidth = worldWidth * 0.5;
        double halfWorldHeight = worldHeight * 0.5;
        // Use the preferred size if it was set and it's smaller.
        if (_preferredSize != null 
            && _preferredSize.getWidth() > 0.0 
            && _preferredSize.getWidth() < worldWidth) {
            worldWidth = _preferredSize.getWidth();
        }
        if (_preferredSize != null 
            && _preferredSize.getHeight() > 0.0 
            && _preferredSize.getHeight() < worldHeight) {
            worldHeight = _preferredSize.getHeight();
        }

        // The _frameWidth used here comes from the figurePreferredSize call in computeLegendSize,
        // which drawComponent runs first.
        double worldWidthAvailable = worldWidth - _insets.getLeft()
            - _insets.getRight();
        double worldHeightAvailable = worldHeight - _insets.getTop() - _insets.getBottom();
        // Determine the amount of space that any border will
        // take up.
        double frameWorldWidthAvailable = worldWidthAvailable - _frameWidth;
        double frameWorldHeightAvailable = worldHeightAvailable - _frameWidth;

        // Find the scaling factor for the title if it's to be shown.
        if ( getShowTitle() && _title.getText() != null && _title.getText().length() > 0 ) {
            // Initialize with the sizes from the preliminary layout.
            titleWidth = _titleWidth;
            titleHeight = _titleHeight;
            titleHeightClearance = this.getTitleHeightClearance();
            titleWidthClearance = this.getTitleWidthClearance();
            boolean scaleText = true;
            _calcTitleTextScaleFactor = 1.0;
            // The title is auto-scaled only when the user has not set the size property that is in
            // effect for the current text mode.
            if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
                if  (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {                       
                    scaleText =
                        _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
                }
                else {
                    // TextScale
                    scaleText =
                        _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
                }
            }
            else {
                //ThreeD
                scaleText =
                    _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
            }
            if (scaleText) {
                // We need to set the factor for the text so it does not
                // overlap the color bar.
                double ratio;
                boolean done = false;
                double oldfactor;
                ratio = 0.0;
                oldfactor = 1.0;
                boolean firstPass = true;
                
                boolean scaleByFontSize = (_titleTextMode.getValue() == TextModeEnum.BILLBOARD);                       
                double itsFontSize = _titleFontSize.getValue().doubleValue();
                
                // This is an iterative fit. The title is measured at the current factor, the
                // factor is scaled by the fit ratio, and the loop repeats until the ratio
                // stabilizes, an overshoot occurs, or _textSizePasses is exceeded.
                for (int pass = 0; !done; pass++) {
                    // This is where we check how big the title will be
                    // based on the current scaling factor.
                    ArrayPointFloat3 titleVerts = _title.getTextVertices(context, _calcTitleTextScaleFactor);
                    if (titleVerts != null && titleVerts.getNumValues() > 0) {
                        titleWidth = _titleWidth = titleVerts.getValue(1).getX() - titleVerts.getValue(0).getX();
                        titleHeight = _titleHeight = titleVerts.getValue(2).getY() - titleVerts.getValue(1).getY();
                    }
                    if ( this.isManaged() ) {
                        titleWidth = _titleWidth *= _worldToCM;
                        titleHeight = _titleHeight *= _worldToCM;
                    }
                    
                    ratio = (frameWorldWidthAvailable - 2.0 * getTitleWidthClearance()) / titleWidth;
                    
                    if (firstPass) {
                        firstPass = false;
                        // The title is only shrunk; if it already fits,
                        // no scaling is needed.
                        ratio = (worldWidthAvailable - 2.0 * getTitleWidthClearance()) / titleWidth;
                        if (ratio > 1.0) {
                            done = true;
                        }
                    }
                    else {
                        // Exit when the value didn't change significantly,
                        // we got to the desired range, or when scaling might cause the
                        // label to overlap the color bar.
                        if (Common.isEqual(ratio, 1.0) || Common.isEqual(ratio, oldfactor)) {
                            done = true;
                        }
                        else if ((ratio > 1.0) && (oldfactor < 1.0)) {
                            done = true;
                            ratio = oldfactor;
                        }
                        else if (pass > _textSizePasses) {
                            done = true;
                        }
                    }

                    if (!done) {
                        // This is where the scale factor for the title gets set.
                        if (scaleByFontSize) {
                            // We are in billboard mode with font size set.
                            int incr = 0;
                            // In font-size mode the factor moves in whole font-size points. For
                            // example, for size 12 and a target of 0.7, sizes drop until 8/12 ≈
                            // 0.667 ≤ 0.7.
                            while ((itsFontSize - incr) / itsFontSize
                                    > ratio *_calcTitleTextScaleFactor) {
                                incr += 1;
                            }
                            _calcTitleTextScaleFactor = (itsFontSize - incr)/itsFontSize;
                        }
                        else {
                            _calcTitleTextScaleFactor *= ratio;
                        }
                        oldfactor = ratio;                  
                  }
               }
               ratio = 1.0;
               double minTextScale;
               // The fitted factor is then raised to the user's minimum, if one was set. Without
               // one, billboard font size is kept at least at the default minimum, capped by the
               // font size.
               if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
                   if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {  
                       if (_titleMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                           minTextScale = Math.max((_titleMinimumFontSize.getValue().doubleValue() / _titleFontSize.getValue().doubleValue()), _calcTitleTextScaleFactor);
                       }
                       else {
                           minTextScale = Math.max( (Math.min( _titleFontSize.getValue().doubleValue(), _titleMinimumFontSize.getValue().doubleValue() )) / _titleFontSize.getValue().doubleValue(), _calcTitleTextScaleFactor);
                       }
                   }
                   else {
                       // TextScale Factor
                       if (_titleMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                           minTextScale = Math.max( (_titleMinimumTextScale.getValue().doubleValue() / _titleTextScale.getValue().doubleValue()), _calcTitleTextScaleFactor );
                       }
                       else {
                           minTextScale =  _calcTitleTextScaleFactor;
                       }
                   }
               }
               else {
                   // THREE_D
                   if (_titleMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                       minTextScale = Math.max( (_titleMinimumTextScale.getValue().doubleValue() / _titleTextScale.getValue().doubleValue()), _calcTitleTextScaleFactor );
                   }
                   else {
                       minTextScale =  _calcTitleTextScaleFactor;
                   }
               }
               _calcTitleTextScaleFactor = minTextScale;
            }
            if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
                if  (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {                       
                    // The applied font size never drops below 1.
                    _titleGeom.getTextAttributes().setFontSize( Math.max(1.0,_calcTitleTextScaleFactor * _titleFontSize.getValue().doubleValue()));
                }
                else {
                    // TextScale
                    _titleGeom.getTextAttributes().setTextScale(_calcTitleTextScaleFactor * _titleTextScale.getValue().doubleValue());
                }
            }
            else {
                //ThreeD
                _titleGeom.getTextAttributes().setTextScale(_calcTitleTextScaleFactor * _titleTextScale.getValue().doubleValue());
          
            }
            // For convenience, store the final values in case they are
            // needed by drawLegend.
            ArrayPointFloat3 titleVerts = _title.getTextVertices(context, _calcTitleTextScaleFactor);
            if (titleVerts != null && titleVerts.getNumValues() > 0) {
                titleWidth = _titleWidth = titleVerts.getValue(1).getX() - titleVerts.getValue(0).getX();
                titleHeight = _titleHeight = titleVerts.getValue(2).getY() - titleVerts.getValue(1).getY();
            }
            if ( this.isManaged() ) {
                titleWidth = _titleWidth *= _worldToCM;
                titleHeight = _titleHeight *= _worldToCM;
            }
        }
        
        // At this point, we've determined the amount of space taken up by the
        // existing title, if any.
        // Now we can figure out what we have left for the text entries and
        // the length/width of the color bar.
        // Here "width" is measured along the color bar and "height" across it.
        double worldHeightAvailableForColorBar;
        double worldWidthAvailableForColorBar;
        
        // Here "width" runs along the bar. In vertical layout that is the legend height, so the
        // axes are swapped.
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            worldWidthAvailableForColorBar = frameWorldHeightAvailable - 2.0 * edgeClearance
                                              - titleHeight - titleHeightClearance;
            worldHeightAvailableForColorBar = frameWorldWidthAvailable - 2.0 * edgeClearance - labelClearance;
        }
        else {
            worldWidthAvailableForColorBar = frameWorldWidthAvailable - 2.0 * edgeClearance;
            worldHeightAvailableForColorBar = frameWorldHeightAvailable - 2.0 * edgeClearance - labelClearance
                                              - titleHeight - titleHeightClearance;
        }
        // When the user fixed the text size, the labels cannot shrink, so their extent along the
        // bar is reserved up front in these layouts.
        if (_textTextMode.getValue() == TextModeEnum.BILLBOARD && _textFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
            || _textTextMode.getValue() == TextModeEnum.THREE_D && _textTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            // Some combinations of layouts require that we subtract
            // out the label width.
            if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    worldWidthAvailableForColorBar -= _maxTextWidth;
                }
            }
            else if (getLabelLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                worldWidthAvailableForColorBar -= _maxTextWidth;
            }
        }
        // If there is not enough room, nothing is drawn this time and _legendDirty stays true, so
        // the next draw retries.
        if (worldHeightAvailableForColorBar < 0.0 || worldWidthAvailableForColorBar < 0.0) {
            // Not enough room to draw the legend.
            return;    
        }
        
        // Sizes the user did not set take a fixed fraction of the available space: 0.9 along the
        // bar and 0.3 across it.
        if (_colorBarLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            colorBarLength = _managedBarLengthFraction * worldWidthAvailableForColorBar;
        }
        if (_colorBarWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            colorBarWidth = _managedBarWidthFraction * worldHeightAvailableForColorBar;
        }
        double worldWidthAvailableForText = worldWidthAvailableForColorBar - colorBarLength;
        double worldHeightAvailableForText = worldHeightAvailableForColorBar - colorBarWidth;
        
        // Determine the value of the text scale.
        boolean scaleText = true;
        _calcTextScaleFactor = 1.0;
        if (_textTextMode.getValue() == TextModeEnum.BILLBOARD) {
            if  (_textBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {                       
                scaleText =
                    _textFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
            }
            else {
                // TextScale
                scaleText =
                    _textTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
            }
        }
        else {
            //ThreeD
            scaleText =
                _textTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
        }
        if (scaleText) {
            // We need to calculate the scaling of the text to use based on the
            // current size of the color bar in correlation with the labels.
        
            double ratio;
            boolean done = false;
            double oldfactor;
            ratio = 0.0;
            oldfactor = 1.0;
            boolean firstPass = true;
            double minSpacing = findLabelSpacing(colorBarLength);
            // Label spacing cannot exceed the space left along the bar for text.
            if (worldWidthAvailableForText < minSpacing) {
                minSpacing = worldWidthAvailableForText;
            }
            boolean scaleByFontSize = (_textTextMode.getValue() == TextModeEnum.BILLBOARD);                       
            double itsFontSize = _textFontSize.getValue().doubleValue();
            for (int pass = 0; !done; pass++) {
                // This is where we check how big the longest text
                // string is based on the current scaling factor.
               double ratio1;
               double ratio2;

               double baseExtents[] = new double[2];
               findMaxLabelExtents( context, _calcTextScaleFactor, baseExtents );

               double maxLabelWidth = baseExtents[0];
               double maxLabelHeight = baseExtents[1];

               // Check first if the major axis needs to be done vertical or horizontal.
               // Then set the minor axis from the leftover color bar height
               // and set the other axis from the space between entry values.
               if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                   // ratio1 and ratio2 fit the label across the bar and along it, depending on how
                   // the bar and label orientations combine. The smaller ratio governs.
                   if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                       ratio1 = worldHeightAvailableForText / maxLabelHeight; 
                       ratio2 = minSpacing / maxLabelWidth;
                   }
                   else {
                       ratio1 = worldHeightAvailableForText / maxLabelWidth; 
                       ratio2 = minSpacing / maxLabelHeight;
                   }
               }
               else {
                   if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                       ratio1 = minSpacing / maxLabelHeight;
                       ratio2 = worldHeightAvailableForText / maxLabelWidth; 
                   }
                   else {
                       ratio1 = minSpacing / maxLabelWidth;
                       ratio2 = worldHeightAvailableForText / maxLabelHeight; 
                   }
               }
               ratio = ratio1 < ratio2 ? ratio1 : ratio2;
                
                if (firstPass) {
                    firstPass = false;
                    // The text is only shrunk; if it already fits,
                    // no scaling is needed.
                    if (ratio > 1.0) {
                        done = true;
                    }
                }
                else {
                    // Exit when the value didn't change significantly,
                    // we got to the desired range, or when scaling might cause the
                    // label to overlap the color bar.
                    if (Common.isEqual(ratio, 1.0) || Common.isEqual(ratio, oldfactor)) {
                        done = true;
                    }
                    else if ((ratio > 1.0) && (oldfactor < 1.0)) {
                        done = true;
                        ratio = oldfactor;
                    }
                    else if (pass > _textSizePasses) {
                        done = true;
                    }
                }

                if (!done  ) {
                    // This is where the scale factor gets set.
                   if (scaleByFontSize) {
                       // We are in billboard mode with font size set.
                       int incr = 0;
                       while ((itsFontSize - incr) / itsFontSize
                              > ratio *_calcTextScaleFactor) {
                          incr += 1;
                       }
                       _calcTextScaleFactor = (itsFontSize - incr)/itsFontSize;
                   }
                   else {
                      _calcTextScaleFactor *= ratio;
                   }
                   oldfactor = ratio;
                   
              }
           }
           ratio = 1.0;
           double minTextScale;
           if (_textTextMode.getValue() == TextModeEnum.BILLBOARD) {
               if (_textBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {  
                   if (_entryTextMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                       minTextScale = Math.max((_entryTextMinimumFontSize.getValue().doubleValue() / _textFontSize.getValue().doubleValue()), _calcTextScaleFactor);
                   }
                   else {
                       minTextScale = Math.max( (Math.min( _textFontSize.getValue().doubleValue(), _entryTextMinimumFontSize.getValue().doubleValue() )) / _textFontSize.getValue().doubleValue(), _calcTextScaleFactor);
                   }
               }
               else {
                   // TextScale Factor
                   if (_entryTextMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                       minTextScale = Math.max( (_entryTextMinimumTextScale.getValue().doubleValue() / _textTextScale.getValue().doubleValue()), _calcTextScaleFactor );
                   }
                   else {
                       minTextScale =  _calcTextScaleFactor;
                   }
               }
           }
           else {
               // THREE_D
               if (_entryTextMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                   minTextScale = Math.max( (_entryTextMinimumTextScale.getValue().doubleValue() / _textTextScale.getValue().doubleValue()), _calcTextScaleFactor );
               }
               else {
                   minTextScale =  _calcTextScaleFactor;
               }
           }
           _calcTextScaleFactor = minTextScale;
        }  
        // Set the entry text size.   
        if (_textTextMode.getValue() == TextModeEnum.BILLBOARD) {
            if  (_textBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {                       
                _entryTextGeom.getTextAttributes().setFontSize( Math.max(1.0,_calcTextScaleFactor * _textFontSize.getValue().doubleValue()));
            }
            else {
                // TextScale
                _entryTextGeom.getTextAttributes().setTextScale(_calcTextScaleFactor * _textTextScale.getValue().doubleValue());
            }
        }
        else {
            //ThreeD
            _entryTextGeom.getTextAttributes().setTextScale(_calcTextScaleFactor * _textTextScale.getValue().doubleValue());
      
        }
        
        // At this point, we've determined what the scale factor should be.
        // Now we need to get the dimensions of the text entries to determine
        //  how much space the text takes.
        double extents[] = new double[2];
        
        findMaxLabelExtents( context, _calcTextScaleFactor, extents );
        double maxLabelWidth = extents[0];    
        double maxLabelHeight = extents[1];
            
        if (_discreteDataMap != null) {
            double minSpacing;
            minSpacing = findLabelSpacing(getColorBarLength());
            if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    maxLabelWidth -= minSpacing;
                    if ( maxLabelWidth < 0.0) {
                        maxLabelWidth = 0.0;
                    }
                }
                else {
                    maxLabelHeight -= minSpacing;
                    if ( maxLabelHeight < 0.0) {
                        maxLabelHeight = 0.0;
                    }
                }
            }
            else {
                if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    maxLabelHeight -= minSpacing;
                    if ( maxLabelHeight < 0.0) {
                        maxLabelHeight = 0.0;
                    }
                }
                else {
                    maxLabelWidth -= minSpacing;
                    if ( maxLabelWidth < 0.0) {
                        maxLabelWidth = 0.0;
                    }
                }
            }
        }
        // We have to make sure the available width is based on the
        // width of the (potentially) scaled text entries.
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // First add in the edge and frame clearances.
            
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                worldHeightAvailableForColorBar = 2.0 * edgeClearance + titleHeight + titleHeightClearance;
                worldHeightAvailableForColorBar += maxLabelWidth + colorBarLength;
                worldWidthAvailableForColorBar = 2.0 * edgeClearance + colorBarWidth + labelClearance + maxLabelHeight;
                // Make sure the width isn't being set less than the width of the title.
                if (worldWidthAvailableForColorBar < (2.0 * titleWidthClearance) + titleWidth) {
                    worldWidthAvailableForColorBar = (2.0 * titleWidthClearance) + titleWidth;
                }
            }
            else {
                worldHeightAvailableForColorBar = 2.0 * edgeClearance
                                                  + titleHeight + titleHeightClearance
                                                  + maxLabelHeight + colorBarLength;
                worldWidthAvailableForColorBar = 2.0 * edgeClearance + colorBarWidth + labelClearance + maxLabelWidth;
                // Make sure the width isn't being set less than the width of the title.
                if (worldWidthAvailableForColorBar < (2.0 * titleWidthClearance) + titleWidth) {
                    worldWidthAvailableForColorBar = (2.0 * titleWidthClearance) + titleWidth;
                }

            }
            
        }
        else {
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                worldWidthAvailableForColorBar = 2.0 * edgeClearance + colorBarLength + maxLabelHeight;
                // Make sure the width isn't being set less than the width of the title.
                if (worldWidthAvailableForColorBar < (2.0 * titleWidthClearance) + titleWidth) {
                    worldWidthAvailableForColorBar = (2.0 * titleWidthClearance) + titleWidth;
                }
                worldHeightAvailableForColorBar = 2.0 * edgeClearance
                                                  + titleHeight + titleHeightClearance
                                                  + colorBarWidth + labelClearance + maxLabelWidth;
            }
            else {
                // Label width is counted on both ends in horizontal layout, since the end labels
                // are centered on the bar ends.
                worldWidthAvailableForColorBar = 2.0 * edgeClearance + maxLabelWidth + colorBarLength + maxLabelWidth;
                // Make sure the width isn't being set less than the width of the title.
                if (worldWidthAvailableForColorBar < (2.0 * titleWidthClearance) + titleWidth) {
                    worldWidthAvailableForColorBar = (2.0 * titleWidthClearance) + titleWidth;
                }

                worldHeightAvailableForColorBar = 2.0 * edgeClearance
                                                  + titleHeight + titleHeightClearance
                                                  + colorBarWidth + labelClearance + maxLabelHeight;
            }
            
        }
        // Now we can figure out the width, height, and location of the
        // bounding box for the legend.
        double x = 0.0;
        double y = 0.0;

        // Now shift the x, y by the appropriate amount based on
        // the justification.
        if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT 
                || getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT) {
                // Justification places the box inside the component bounds, which are centered on
                // the origin, with half a frame width and the insets kept clear.
                x = -halfWorldWidth  + _frameWidth/2 + _insets.getLeft();
        }
        else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                 || getJustification() == ColorMapLegendJustificationEnum.CENTER
                 || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER) {
                x = -0.5*worldWidthAvailableForColorBar;
        }
        else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT
                 || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT
                 || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
                x = halfWorldWidth - _frameWidth/2 - worldWidthAvailableForColorBar - _insets.getRight();
        }
        if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT 
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT) {
            y = -halfWorldHeight + _frameWidth/2 + _insets.getBottom();
        }
        else if (getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                 || getJustification() == ColorMapLegendJustificationEnum.CENTER
                 || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT) {
            y = -0.5*worldHeightAvailableForColorBar;
        }
        else if (getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT
                 || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER
                 || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
            y = halfWorldHeight - _frameWidth/2 - worldHeightAvailableForColorBar - _insets.getTop();
        }

        // Here, we get the final square taken up in world units by the viewport,
        // then convert it to NDC coordinates for the actual drawing.
        double xRight, yTop;

        xRight = x + worldWidthAvailableForColorBar; 
        yTop = y + worldHeightAvailableForColorBar;
        // Everything so far was measured in cm. drawLegend works in NDC, so every length is
        // converted with the same factor.
        double xLeftNDC = x * _CMtoNDC;
        double yBottomNDC = y * _CMtoNDC;
        double xRightNDC = xRight * _CMtoNDC;
        double yTopNDC = yTop * _CMtoNDC;

        double edgeClearanceNDC = edgeClearance * _CMtoNDC;
        double labelClearanceNDC = labelClearance * _CMtoNDC;
        double colorBarWidthNDC = colorBarWidth * _CMtoNDC;
        double colorBarLengthNDC = colorBarLength * _CMtoNDC;
        double titleHeightNDC = titleHeight * _CMtoNDC;
        drawLegend(context, xLeftNDC, yBottomNDC, xRightNDC, yTopNDC, edgeClearanceNDC, labelClearanceNDC,
                   colorBarWidthNDC, colorBarLengthNDC,
                   (titleHeightClearance*_CMtoNDC), (titleWidthClearance*_CMtoNDC), titleHeightNDC);
        _legendDirty = false;
        return;  
    }

    /**
     * This draws the unmanaged legend at precomputed extents. All sizes are the raw attribute
     * values, in world units.
     */
    private void drawAtGivenSize(Context context, double[] extents) {
        double xLeft = extents[0];
        double yBottom = extents[1];
        double xRight= extents[2];
        double yTop = extents[3];
        _backgroundGeom.setField(null);
        _titleGeom.setField(null);
        _entryTextGeom.setField(null);
        _legendGeom.setField(null);
        _outlineLegendGeom.setField(null);
        double edgeClearance = this.getEdgeClearance();
        
        double labelClearance = this.getLabelClearance();
        double colorBarWidth = this.getColorBarWidth();
        double colorBarLength = this.getColorBarLength();
        double titleHeightClearance = this.getTitleHeightClearance();
        double titleWidthClearance = this.getTitleWidthClearance();
        drawLegend(context, xLeft, yBottom, xRight, yTop, edgeClearance, labelClearance,
                   colorBarWidth, colorBarLength,
                   titleHeightClearance, titleWidthClearance, _titleHeight);
        _legendDirty = false;
        return;  
    }

    private void drawLegend(Context context, double xLeft, double yBottom, double xRight, double yTop, double edgeClearance, double labelClearance,
            double colorBarWidth, double colorBarLength,
            double titleHeightClearance, double titleWidthClearance, double titleHeight) {
        // Find the location of the origin of the title, if 
        // it has to be shown.
        double titleClearance = 0.0;
        double titleHtClearance = 0.0;
        if (getShowTitle() && _title.getText() != null && _title.getText().length() > 0) {
            double xTitle = 0.0;
            double yTitle = 0.0;
        
            if (getTitlePlacement() == LegendTitlePlacementEnum.LOWER_LEFT) {
                xTitle = xLeft + titleWidthClearance;
                yTitle = yBottom + titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                // titleClearance reserves space below the bar for a bottom title. titleHtClearance
                // reserves space above it for a top title.
                titleClearance = titleHeightClearance + titleHeight;
            }
            else if (getTitlePlacement() == LegendTitlePlacementEnum.LOWER_RIGHT) {
                xTitle = xRight - titleWidthClearance;
                yTitle = yBottom + titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                titleClearance = titleHeightClearance + titleHeight;
            }
            else if (getTitlePlacement() == LegendTitlePlacementEnum.UPPER_LEFT) {
                xTitle = xLeft + titleWidthClearance;
                yTitle = yTop - titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                titleHtClearance = titleHeightClearance + titleHeight;
            }
            else if (getTitlePlacement() == LegendTitlePlacementEnum.UPPER_RIGHT) {
                xTitle = xRight - titleWidthClearance;
                yTitle = yTop - titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                titleHtClearance = titleHeightClearance + titleHeight;
            }
            else if (getTitlePlacement() == LegendTitlePlacementEnum.LOWER_CENTER) {
                xTitle = (xLeft + xRight) * 0.5;
                yTitle = yBottom + titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                titleClearance = titleHeightClearance + titleHeight;
            }
            else if (getTitlePlacement() == LegendTitlePlacementEnum.UPPER_CENTER) {
                xTitle = (xLeft + xRight) * 0.5;
                yTitle = yTop - titleHeightClearance;
                _titleGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
                _titleGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                titleHtClearance = titleHeightClearance + titleHeight;
            }
            // Generate the title field at the computed origin.
            IField fl = _title.generateTitle((float)xTitle, (float)yTitle);
            _titleGeom.setField(fl);
        }
        // Now we can figure out the endpoints of the color bar.
        double xLeftColorBar, xRightColorBar, yBottomColorBar, yTopColorBar;
        double xLeftEntries, xRightEntries, yBottomEntries, yTopEntries;
        
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                xLeftColorBar = xLeft + edgeClearance;
                xRightColorBar = xLeftColorBar + colorBarWidth;
                xLeftEntries = xRightColorBar + labelClearance;
                // Entries have zero extent across the bar: left and right are equal, and the text
                // alignment set below keeps labels beside the bar.
                xRightEntries = xRightColorBar + labelClearance;
                
            }
            else {
                xRightColorBar = xRight - edgeClearance;
                xLeftColorBar = xRightColorBar - colorBarWidth;
                xLeftEntries = xLeftColorBar - labelClearance;
                xRightEntries = xLeftColorBar - labelClearance;
            }
            // Need to center the color bar in the allowed space.
            yBottomColorBar = (yBottom + yTop - colorBarLength - titleClearance - titleHtClearance) * 0.5 + titleClearance;
            yTopColorBar = yBottomColorBar + colorBarLength;
            yBottomEntries = yBottomColorBar;
            yTopEntries = yTopColorBar;
        }
        else {
            xLeftColorBar = (xLeft + xRight - colorBarLength) * 0.5;
            xRightColorBar = xLeftColorBar + colorBarLength;
            
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                yTopColorBar = yTop - edgeClearance - titleHtClearance;
                yBottomColorBar = yTopColorBar - colorBarWidth;
                yTopEntries = yBottomColorBar - labelClearance;
                yBottomEntries = yBottomColorBar - labelClearance;
            }
            else {
                yBottomColorBar = yBottom + edgeClearance + titleClearance;
                yTopColorBar = yBottomColorBar + colorBarWidth;
                yBottomEntries = yTopColorBar + labelClearance;
                yTopEntries = yTopColorBar + labelClearance;
            }
            xLeftEntries = xLeftColorBar;
            xRightEntries = xRightColorBar;
        }
        // Now it's time to generate the background of the legend and the color
        // bar itself.
        generateBackground( xLeft, yBottom, xRight, yTop);
        // Determine the tick length from the label clearance.
        double labelHeight = labelClearance * 0.75;
        if (_uniformDataMap != null) {
            generateUniformLegend( xLeftColorBar, yBottomColorBar, xRightColorBar, yTopColorBar,
                                   labelHeight,
                                   xLeftEntries, yBottomEntries, xRightEntries, yTopEntries); 
        }
        else if (_discreteDataMap != null) {
            generateDiscreteLegend( xLeftColorBar, yBottomColorBar, xRightColorBar, yTopColorBar,
                                    labelHeight,
                                    xLeftEntries, yBottomEntries, xRightEntries, yTopEntries); 
        }
        else if (_binnedDataMap != null) {
            generateBinnedLegend( xLeftColorBar, yBottomColorBar, xRightColorBar, yTopColorBar,
                                  labelHeight,
                                  xLeftEntries, yBottomEntries, xRightEntries, yTopEntries);
        }
        // Now, the entry text has to be set up based on the layout and where
        // the labels are in relation to the color bar.
        IAttributeSceneNode asn;
        asn = _entryTextGeom;
        // When the labels run along the bar, they are centered on their tick and set on the far
        // side. When they run across it, they are middle-aligned and pushed away from the bar.
        if (getLayout() == getLabelLayout()) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                asn.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
            }
            else {
                asn.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
            }
        }
        else {
            asn.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
        }
        if (getLayout() == getLabelLayout()) {
            asn.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
        }
        else if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                asn.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
            }
            else {
                asn.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
            }
        }
        else {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                asn.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
            }
            else {
                asn.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
            }
        }
        if (_textTextMode.getValue() == TextModeEnum.BILLBOARD) { 
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                asn.getTextAttributes().setTextRotation(90.0);
            }
            else {
                asn.getTextAttributes().setTextRotation(0.0);
            }
        }
        else {
            // THREE_D
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                // Rotate the letters so bottom to top
                asn.getTextAttributes().setTextBaselineVector( new PointFloat3(0.0f, 1.0f, 0.0f) );
            }
            else {
                // Horizontal letters
                asn.getTextAttributes().setTextBaselineVector( new PointFloat3(1.0f, 0.0f, 0.0f) );
            }
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                // Rotate the letters so up is to the left
                asn.getTextAttributes().setTextUpVector( new PointFloat3(-1.0f, 0.0f, 0.0f) );
            }
            else {
                // Horizontal letters, so up is vertical
                asn.getTextAttributes().setTextUpVector( new PointFloat3(0.0f, 1.0f, 0.0f) );
            }
        }
        return;
        
    }
    
    /**
     * Find the minimum spacing between entries along the color bar.
     * 
     * @param length The total length of the color bar.
     * 
     * @return The actual minimum spacing in world units.
     */
    private double findLabelSpacing(double length) {
        // The spacing is the smallest gap between adjacent labels along a bar of the given length.
        // It limits how large the label text may grow.
        Array ranges = null;
        Array minArray = null;
        
        if (_uniformDataMap != null) {
            minArray = _uniformDataMap.getSourceRanges().getMinArray();
            ranges = _uniformDataMap.getRange();
            if (_useBoundsArray.getValue()) {
                // With bounds labels and only one source interval, that single interval spans the
                // whole bar.
                if (minArray.getNumValues() == 1) {
                    // Only one interval, so it spans the whole length.
                    return length;
                }
            }
            else {
                // appendArray modifies minArray, which came from the data map's source ranges. The
                // last nice value is then dropped, so the tick loop below treats the final gap as
                // running to 1.0.
                ArrayUtil.appendArray(minArray, ranges.getSubarray(1,1));
                Array badArray = getNiceValues( minArray, _preferredNumberOfEntries.getValue().intValue() );
                // We don't want to count the last entry since we want
                // to make sure only the first n-1 values of the array
                // are used.
                minArray= badArray.getSubarray(0, badArray.getNumValues()-1);
            }
        } 
        else if (_discreteDataMap != null) {
            // Discrete entries are evenly spaced, so each one gets length / count. For example, a
            // bar of length 3 with 4 values gives 0.75.
            return length/_discreteDataMap.getNumValues();
        }
        else if (_binnedDataMap != null) {
            int numBins = _binnedDataMap.getNumBins();
            if (!getProportionalBins()) {
                return length/numBins;
            }
            // Go with the proportional calculation below.
            minArray = _binnedDataMap.getBinRanges().getMinArray();
            ranges = _binnedDataMap.getRange();
        }
        // calculate the fractional positions between the endpoints
        // and find the smallest difference.
        ArrayDouble tickFractions;
        // In the loop below, the gap before the last tick is measured from the previous fraction
        // to 1.0 (the bar end) rather than to the last fraction.
        tickFractions = arrayToFractionArray( minArray, ranges);
        int numTicks = tickFractions.getNumValues();
        double minSpacing = length;
        for (int i = 1; i < numTicks; i++) {
            double spacing;
            if (i == (numTicks-1)) {
                spacing = (1.0 - tickFractions.getValue(i-1)) * length; 
            } else {
                spacing = (tickFractions.getValue(i) - tickFractions.getValue(i-1)) * length; 
            }
            if (spacing < minSpacing) {
                minSpacing = spacing;
            }
        }
        
        return minSpacing;
    }
    /**
     * Determine the width and height of the max label in a set of labels.
     * If managed, this will get us the sizes in cm.
     *
     * @param dims The array for the max extents to return.
     */
    void findMaxLabelExtents( double[] dims ) {
        // Get the width of the max label first.
        double maxWidth = -1.0;
        double maxHeight = -1.0;
        for( int i = 0; i < _vecEntriesText.size(); i++ ) {
            LegendTitle legTitle = (LegendTitle) (_vecEntriesText.elementAt(i));
            ArrayPointFloat3 textVerts = legTitle.getTextVertices();
            if (textVerts != null && textVerts.getNumValues() > 0) {
                double width = textVerts.getValue(1).getX() - textVerts.getValue(0).getX();
                double height = textVerts.getValue(2).getY() - textVerts.getValue(1).getY();
                if (width > maxWidth ) {
                    maxWidth = width;
                }
                if (height > maxHeight ) {
                    maxHeight = height;
                }
            }
        }
        if ( isManaged() ) {
            maxHeight *= _worldToCM;
            maxWidth *= _worldToCM;
        }
        dims[0] = maxWidth;
        dims[1] = maxHeight;
        return;
    }
    
    /**
     * Determine the width and height of the max label in a set of labels.
     * If managed, this will get us the sizes in cm, otherwise it's in
     * world units.
     * This method has a parameter specified to be used for the scaling
     * factor applied to the text.
     *
     * @param context The rendering context to pass to the label.
     * @param textScale The scaling factor for the text size set by the user
     *                  and/or legend.
     * @param dims The array for the max extents to return.
     */
    void findMaxLabelExtents( Context context, double textScale, double[] dims ) {
        // Get the width of the max label first.
        double maxWidth = -1.0;
        double maxHeight = -1.0;
        for( int i = 0; i < _vecEntriesText.size(); i++ ) {
            LegendTitle legTitle = (LegendTitle) (_vecEntriesText.elementAt(i));
            ArrayPointFloat3 textVerts = legTitle.getTextVertices(context, textScale);
            if (textVerts != null && textVerts.getNumValues() > 0) {
                double width = textVerts.getValue(1).getX() - textVerts.getValue(0).getX();
                double height = textVerts.getValue(2).getY() - textVerts.getValue(1).getY();
                if (width > maxWidth ) {
                    maxWidth = width;
                }
                if (height > maxHeight ) {
                    maxHeight = height;
                }
            }
        }
        if ( isManaged() ) {
            maxHeight *= _worldToCM;
            maxWidth *= _worldToCM;
        }
        dims[0] = maxWidth;
        dims[1] = maxHeight;
        return;
    }

    /**
     * Turn an array into a set of fraction values between
     * the minimum and maximum value of the array.
     * This uses the pairs of values in scaleArray
     * Minimum -> Maximum
     * Lowest index -> Greatest index
     * 
     * @param valueArray The array to be used to generated interpolated values.
     * @param scaleArray The scale values.
     * 
     * @return The array of interpolated values.
     */
    private ArrayDouble arrayToFractionArray( Array valueArray, Array scaleArray){
        // The fractions are each value's position between scaleArray[0] and scaleArray[1]. For
        // example, the value 25 in the range 0..100 gives 0.25. A zero-width scale divides by
        // zero.
        Object o = null;
        Class myClass = valueArray.getDataType();
        int numValues = valueArray.getNumValues();
        ArrayDouble fractions = new ArrayDouble( new Dimensions(numValues));
        // Date is tested explicitly because it is not a numeric type. The comparison uses epoch
        // milliseconds.
        if (myClass != ((dateClass==null) ? (dateClass=classForName("java.util.Date")) : dateClass) //$NON-NLS-1$
            && (Common.isDataTypeNumeric(myClass))) {
            o = new ArrayDouble(scaleArray);
            ArrayDouble rangeArray = (ArrayDouble) o;
            o = new ArrayDouble(valueArray);
            ArrayDouble numArray = (ArrayDouble) o;
            double a = rangeArray.getValue(0);
            double b = rangeArray.getValue(1);
            double scale = b - a;
            for( int i = 0; i < numValues; i++ ) {
                double value = numArray.getValue(i);
                value -= a;
                value /= scale;
                fractions.setValue(i,value);
            }        
        }
        else if (myClass == ((dateClass==null) ? (dateClass=classForName("java.util.Date")) : dateClass)) { //$NON-NLS-1$
            o = new ArrayDate(scaleArray);
            ArrayDate rangeArray = (ArrayDate) o;
            o = new ArrayDate(valueArray);
            ArrayDate dateArray = (ArrayDate) o;
            double a = rangeArray.getValue(0).getTime();
            double b = rangeArray.getValue(1).getTime();
            double scale = b - a;
            for( int i = 0; i < numValues; i++ ) {
                double value = (dateArray.getValue(i)).getTime(); // Create a long value
                value -= a;
                value /= scale;
                fractions.setValue(i,value);
            }        
        }
        else {
            // Values of any other type are spread evenly as i / n, so the last value gets (n-1)/n
            // and never reaches 1.
            for( int i = 0; i < numValues; i++ ) {
                double value = (double) i;
                value /= numValues;
                fractions.setValue(i,value);
            }
        }
        // All we need is an array of fractions from 0 to 1.
        return fractions;
    }
    /**
     * Create an array of nice values between the first and last
     * value of the given array.
     * Only works on single component values for now.
     * 
     * @param dataRange The Array object to use as a template
     *                  for the nice range values.
     * @param tickCount The requested number of tick values.
     * 
     * @return The calculated array of nice tick values.
     */
    
    private Array getNiceValues( 
        Array dataRange,
        int tickCount ) {

        Object temp = null;
        Array niceRange = null;
        // Only the first and last values are used as the range to fill with nice values.
        int subRange[] = { 0, dataRange.getNumValues() -1 };
        
        ArrayInt indices = new ArrayInt(subRange);
        
        // BigDecimal is checked before the generic numeric test, so that it keeps its precision
        // instead of being converted to double.
        if ( dataRange.getDataClass() == ((bigDecimalClass == null)?(bigDecimalClass=classForName("java.math.BigDecimal")):bigDecimalClass) ) {
            temp = new ArrayBigDecimal( dataRange.getValuesAtIndices(indices) );
            ArrayBigDecimal trueExtremes = (ArrayBigDecimal) temp;
            niceRange = getNiceValues( trueExtremes.getValue(0), trueExtremes.getValue(1), tickCount);
        } else if ( Common.isDataTypeNumeric( dataRange.getDataClass() )) {
            // Touch up the labels to be nice and pleasant.
            temp = new ArrayDouble( dataRange.getValuesAtIndices(indices));
            ArrayDouble d = (ArrayDouble) temp;
            niceRange = getNiceValues(d.getValue(0),d.getValue(1),tickCount );
        } else if ( dataRange.getDataClass() == ((dateClass==null) ? (dateClass=classForName("java.util.Date")) : dateClass) ) { //$NON-NLS-1$
            temp = new ArrayDate( dataRange.getValuesAtIndices(indices));
            ArrayDate d = (ArrayDate) temp;
            niceRange = getNiceValues(d.getValue(0),d.getValue(1),tickCount );
        } else {
            // If it's not numeric, then we don't do anything.
            niceRange = new Array( dataRange.getValuesAtIndices(indices) );
        }
        return niceRange;
    }
    
    /**
     * Calculate the locations along the axis that should be tick values
     * based on the starting value, ending value, and number of requested ticks.
     * Only works on single component values.
     *
     * @param startValue The starting value for the range.
     * @param endValue The ending value for the range.
     * @param tickCount The number of ticks to create in the range.
     * 
     * @return Array object of nice values for the endpoints and
     *              the tick marks in between.
     */
    private ArrayDouble getNiceValues( 
	    double startValue,
	    double endValue,
	    int tickCount )
    {
        // A tick count below 2 is raised to 2, so the interval division by (tickCount - 1) below
        // never divides by zero.
        tickCount = Math.max(tickCount,2);
        
        // protect against thrashing with the same value.
        if ( ComparePrecision.reallyIdentical( startValue, endValue, 1.0 ) ) {
            ArrayDouble array = new ArrayDouble(new Dimensions(1));
            array.setValue(0,startValue);
            return array;
        }
         
        while (true) {

		    // The interval is the spacing the requested tick count would give. For example, a
		    // range of 0 to 100 with 6 ticks gives 100 / 5 = 20.
		    double interval = Math.abs(endValue - startValue)/( tickCount - 1 );
		    
		    int exponent = ComparePrecision.exponentOf( interval );

		    // stepIndex is the mantissa of the interval rounded up to a whole number and clamped
		    // to 1..STEP_VALUE.length. It picks the multiplier in STEP_VALUE. For an interval of
		    // 20 the exponent is 1 and the mantissa is 2, so STEP_VALUE[1] = 2 gives an increment
		    // of 20. For an interval of 23 the mantissa rounds up to 3, and STEP_VALUE[2] = 5
		    // gives an increment of 50.
		    int stepIndex = Math.min( 
			    Math.max(ComparePrecision.nextWholeNumberOf(Math.abs(interval)/Math.pow( 10.0, (double) exponent)), 1),
			    STEP_VALUE.length);
		
		    double increment = STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
            // If one increment already spans the whole range, the tick count is raised and the
            // loop retries, which gives a smaller interval and so a smaller increment.
            if (increment > Math.abs(endValue - startValue)) {
                // The range isn't big enough for the desired number of ticks.
                ++tickCount;
                continue;
            }

            boolean startIsSmaller;
            boolean endIsSmaller;

            if (endValue > startValue ) {
                startIsSmaller = true;
                endIsSmaller = false;
            }
            else {
                startIsSmaller = false;
                endIsSmaller = true;
            }
		    // dataFactor and dataMarker are the start and end values snapped onto multiples of the
		    // increment, kept inside the start..end range. The direction flags let the range run
		    // downward as well as upward.
		    double dataFactor = ComparePrecision.nearestValueOf( startValue, increment, 0.0, startValue, endValue, startIsSmaller);
            double dataMarker = ComparePrecision.nearestValueOf( endValue, increment, dataFactor, startValue, endValue, endIsSmaller );
            // When both ends snap to the same value, the result would hold a single tick. Another
            // tick is asked for so the array always gets at least two distinct values.
            if (ComparePrecision.reallyIdentical(dataFactor,dataMarker,increment)) {
                // Add an extra tick to make sure we get a valid array
                // from which we can vertex values.
                ++tickCount;
                continue;
            }
            // The ticks are emitted from dataFactor toward dataMarker. The last one is always
            // dataMarker itself, so accumulated rounding never leaves a stray value just short of
            // the end.
            int counter = 0;
            ArrayDouble rangeArray = new ArrayDouble( new Dimensions(0) );
            for(;;) {
                if (counter == 0) {
                    rangeArray.pushBack(dataFactor);
                }
                else if (dataFactor < dataMarker) {
                    double value = dataFactor+(counter*increment);
                    if (ComparePrecision.reallyIdenticalOrGreater(value,dataMarker,increment)) {
                        rangeArray.pushBack(dataMarker);
                        break;
                    }
                    rangeArray.pushBack(value);
                }
                else {
                    double value = dataFactor-(counter*increment);
                    if (ComparePrecision.reallyIdenticalOrSmaller(value,dataMarker,increment)) {
                        rangeArray.pushBack(dataMarker);
                        break;
                    }
                    rangeArray.pushBack(value);
                }
                ++counter;
            }
            return rangeArray;
        }        
    }

    /**
     * Calculate the locations along the axis that should be tick values
     * based on the starting value, ending value, and number of requested ticks.
     * Only works on single component values.
     *
     * @param startValue The starting value for the range.
     * @param endValue The ending value for the range.
     * @param tickCount The number of ticks to create in the range.
     * 
     * @return Array object of nice values for the endpoints and
     *              the tick marks in between.
     */
    private ArrayBigDecimal getNiceValues( 
	    BigDecimal startValue,
	    BigDecimal endValue,
	    int tickCount ) {

        // This is the same algorithm as the double version, carried out in BigDecimal. The tick
        // count is again at least 2.
        tickCount = Math.max(tickCount,2);
        
        // protect against thrashing with the same value.
        if ( ComparePrecision.reallyIdenticalDecimal( startValue, endValue, BigDecimal.valueOf(1) ) ) {
            ArrayBigDecimal array = new ArrayBigDecimal(new Dimensions(1));
            array.setValue(0,startValue);
            return array;
        }
         
        while (true) {
            // The interval multiplies by a BigDecimal built from the double 1/(tickCount-1). That
            // factor therefore carries double rounding, which the following exponent and step
            // lookup absorb.
            BigDecimal interval = endValue.subtract(startValue).abs().multiply
                (new BigDecimal(1.0/(tickCount-1))); 

            int exponent = ComparePrecision.exponentOf( interval );
            int stepIndex = Math.min(Math.max(ComparePrecision.nextWholeNumberOf(interval.abs().movePointLeft(exponent).doubleValue()), 1), STEP_VALUE.length);
            // The increment is STEP_VALUE[stepIndex-1] with its decimal point moved by the
            // exponent. For example, step 5 with an exponent of -2 gives 0.05.
            BigDecimal increment = new BigDecimal((double) STEP_VALUE[stepIndex - 1]).movePointRight(exponent);

            if (increment.compareTo(endValue.subtract(startValue).abs()) > 0) {
                // The range isn't big enough for the desired number of ticks.
                ++tickCount;
                continue;
            }
            boolean startIsSmaller;
            boolean endIsSmaller;

            if (endValue.compareTo(startValue) > 0 ) {
                startIsSmaller = true;
                endIsSmaller = false;
            }
            else {
                startIsSmaller = false;
                endIsSmaller = true;
            }
	    BigDecimal dataFactor = ComparePrecision.nearestValueOf( startValue, increment, BigDecimal.valueOf(0), startValue, endValue, startIsSmaller);
            BigDecimal dataMarker = ComparePrecision.nearestValueOf( endValue, increment, dataFactor, startValue, endValue, endIsSmaller );
            if (ComparePrecision.reallyIdenticalDecimal(dataFactor,dataMarker,increment)) {
                // Add an extra tick to make sure we get a valid array
                // from which we can vertex values.
                ++tickCount;
                continue;
            }
            int counter = 0;
            ArrayBigDecimal rangeArray = new ArrayBigDecimal( new Dimensions(0) );
            for(;;) {
                if (counter == 0) {
                    rangeArray.pushBack(dataFactor);
                }
                else if (dataFactor.compareTo(dataMarker) < 0) {
                    BigDecimal value = dataFactor.add(increment.multiply(BigDecimal.valueOf(counter)));
                    // This covers the "identical or greater" case with two calls, because the
                    // decimal helpers used here have no combined form for it.
                    if (ComparePrecision.reallyIdenticalDecimal(value,dataMarker,increment) || ComparePrecision.reallyGreaterDecimal(value,dataMarker,increment)) {
                        rangeArray.pushBack(dataMarker);
                        break;
                    }
                    rangeArray.pushBack(value);
                }
                else {
                    BigDecimal value = dataFactor.subtract(increment.multiply(BigDecimal.valueOf(counter)));
                    if (ComparePrecision.reallyIdenticalOrSmallerDecimal(value,dataMarker,increment)) {
                        rangeArray.pushBack(dataMarker);
                        break;
                    }
                    rangeArray.pushBack(value);
                }
                ++counter;
            }
            return rangeArray;
        }        
    }

    /**
     * Calculate the locations along the axis that should be tick values
     * based on the starting value, ending value, and number of requested ticks.
     * Only works on single component values.
     *
     * @param startDate The starting value for the range.
     * @param endDate The ending value for the range.
     * @param tickCount The number of ticks to create in the range.
     * 
     * @return Array object of nice values for the endpoints and
     *              the tick marks in between.
     */
    private ArrayDate getNiceValues( 
	    Date startDate,
	    Date endDate,
	    int tickCount )
    {
        // Dates are converted to day numbers, and ticks are chosen on a single calendar element
        // (second through year). This lets increments follow calendar units instead of raw
        // milliseconds.
        double valueFactor = 1.0;
        double increment = 1.0;
        double startDays;
        double endDays;
        // If either date cannot be converted to days, the two given dates are returned unchanged
        // as the only labels.
        try {
            startDays = _calendar.objectDateToDays(startDate);
        }
        catch (ComponentException ce) {
            // Had a problem with the start date. Use the ones given.
            ArrayDate array = new ArrayDate(new Dimensions(2));
            array.setValue(0,startDate);
            array.setValue(1,endDate);
            return array;
        }
        try {
            endDays = _calendar.objectDateToDays(endDate);
        }
        catch (ComponentException ce) {
            // Had a problem with the end date. Use the ones given.
            ArrayDate array = new ArrayDate(new Dimensions(2));
            array.setValue(0,startDate);
            array.setValue(1,endDate);
            return array;
        }
        _calendar.setDateTime(startDays);
        
        int yearMonthDay = _calendar.getISODate();
        int timeOfDay = _calendar.getISOTime();
        
        _calendar.setDateTime(endDays);
        int yearMonthDay2 = _calendar.getISODate();
        int timeOfDay2 = _calendar.getISOTime();
        // If the date itself is identical, and no time difference, then return one date only.
        if (yearMonthDay == yearMonthDay2 && timeOfDay == timeOfDay2) {
            ArrayDate array = new ArrayDate(new Dimensions(1));
            array.setValue(0,startDate);
            return array;
        }
        tickCount = Math.max(tickCount,2);
        double valueMarker = 0.0;
        double valueFactor2 = 0.0;
        boolean done = false;
        boolean startLessThanEnd;
        startLessThanEnd = (endDays > startDays);
 
        // Each pass looks for the largest time element that can hold both ends inside the range
        // and leaves at least one whole unit per tick. If none is found, the pass adds a tick and
        // retries.
        while (true) {
            // Find the largest time element for which the start and end
            // values lie in the range and give at least one whole unit
            // per tick.
            int i;
            // The search runs from YEAR (the last entry) down to SECOND, so the coarsest usable
            // element wins.
            for (i = CCYYMMDDhhmmss.length-1; i > -1; i--) {
                double value1 = _calendar.getTimeElementFromDays( CCYYMMDDhhmmss[i], startDays);
                double value2 = _calendar.getTimeElementFromDays( CCYYMMDDhhmmss[i], endDays);
                done = true;
                // This steps the start value by whole units until its day number lies inside
                // start..end. valueFactor2 records the accepted start value.
                while (done) {
                    value1 = ComparePrecision.floor(value1);
                    double dayNum = _calendar.getDaysFromTimeElement( CCYYMMDDhhmmss[i], value1);
                    if (startLessThanEnd) {
                        // Start time smaller than end time.
                        done = (ComparePrecision.reallySmaller( dayNum, startDays, 1.0)
                                || ComparePrecision.reallyGreater( dayNum, endDays, 1.0)); 
                    }
                    else {
                        // Start time greater than end time.
                        done = (ComparePrecision.reallyGreater( dayNum, startDays, 1.0)
                                || ComparePrecision.reallySmaller( dayNum, endDays, 1.0)); 
                    }
                    if (!done) {
                        valueFactor2 = value1;
                        continue;
                    }
                    if (startLessThanEnd) {
                        if (!ComparePrecision.reallyGreater( dayNum, endDays, 1.0)) {
                            value1 += 1.0;
                            continue;
                        }
                    }
                    else if (!ComparePrecision.reallySmaller( dayNum, endDays, 1.0)) {
                        value1 -= 1.0;
                        continue;
                    }
                    // The start value can't be brought into the range.
                    break;
                }
                if (!done) {
                    done = true;
       
                    // This walks the end value toward the start until it lies inside the range.
                    // valueMarker records the accepted end value.
                    while (done) {
                        value2 = ComparePrecision.floor(value2);
                        double dayNum = _calendar.getDaysFromTimeElement( CCYYMMDDhhmmss[i], value2);
                        if (startLessThanEnd) {
                            // Start time smaller than end time.
                            done = (ComparePrecision.reallyGreater( dayNum, endDays, 1.0));
                        }
                        else {
                            // Start time greater than end time.
                            done = (ComparePrecision.reallySmaller( dayNum, endDays, 1.0));
                        }
                        if (!done) {
                            valueMarker = value2;
                            continue;
                        }
                        if (startLessThanEnd) {
                            if (!ComparePrecision.reallySmaller( dayNum, startDays, 1.0)) {
                                value2 -= 1.0;
                                continue;
                            }
                        }
                        else if (!ComparePrecision.reallyGreater( dayNum, startDays, 1.0)) {
                            value2 += 1.0;
                            continue;
                        }
                        // The end value can't be brought into the range.
                        break;
                    }
                    if (!done) {
                        // The element is accepted only if the start-to-end span gives at least one
                        // whole unit per tick, for example 10 months over 6 ticks gives 2.
                        double dayNumDiff = Math.abs(valueMarker - valueFactor2)/ (tickCount-1);
                        if (dayNumDiff >= 1.0) {
                            break;
                        }
                    }
                }
            }
            if (done) {
                // No time element fits; try again with an extra tick.
                ++tickCount;
            }
            else {
                // From this we can get the time element number 0 = second, 1 = minute,
                // 2 = hour, 3 = day, 4 = month, 5 = year. Note that weeks are not
                // considered.
                int elemIndex = Math.max(0,i);
                AxisTimeElementEnum timeElem = CCYYMMDDhhmmss[elemIndex];
                // The interval is at least one unit, so that an exponent of 0 or more picks a
                // whole-unit step.
                double interval = Math.max(1.0,Math.abs(valueMarker - valueFactor2)/ (tickCount-1));
                // We have to figure out the increment to use, taking care
                // not to get into months when the element is day.

                int exponent = ComparePrecision.exponentOf( interval );
                int stepIndex = Math.min(Math.max(ComparePrecision.nextWholeNumberOf(Math.abs(interval)/Math.pow( 10.0, (double) exponent)), 1), STEP_VALUE.length);
                double increment2;
                // Months use DOZEN_FIRST_STEP_VALUE so that steps divide a year: 1, 2, 3, 4, 6 or
                // 12.
                if ( timeElem == AxisTimeElementEnum.MONTH) {
                    increment2 = DOZEN_FIRST_STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                } else if (timeElem == AxisTimeElementEnum.HOUR) {
                	// For hours, an exponent of 0 uses steps that divide a day. A larger exponent
                	// uses multiples of 12 scaled down by one power, for example 24 × 10^0 = 24
                	// hours.
                	if (exponent == 0) {
                        increment2 = DOZEN_FIRST_STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                	} else if (exponent > 0) {
                        increment2 = DOZEN_SECOND_STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent - 1);
                	} else {
                        increment2 = STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                	}
                } else if ((timeElem == AxisTimeElementEnum.SECOND) ||
                		(timeElem == AxisTimeElementEnum.MINUTE)) {
                	// Seconds and minutes use steps of 1–6 or 10 at exponent 0, and 1–12 tens at
                	// higher exponents, so labels land on familiar clock values.
                	if (exponent == 0) {
                        increment2 = THREE_SCORE_FIRST_STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                	} else if (exponent > 0) {
                        increment2 = THREE_SCORE_SECOND_STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent);
                	} else {
                        increment2 = STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                	}
                } else {
                    increment2 = STEP_VALUE[stepIndex - 1] * Math.pow( 10.0, (double) exponent );
                }

                if (increment2 > (Math.abs(valueMarker-valueFactor2))) {
                    // The range isn't big enough for the desired number of ticks.
                    ++tickCount;
                }
                else if (elemIndex != CCYYMMDDhhmmss.length - 1 && increment2 > MAX_STEP_TIME_ELEMENT[elemIndex]) {
                    // The increment would run into the next time element.
                    ++tickCount;
                }
                else {
                    // We must do the calculations using the difference between
                    // the value obtained at valueFactor2 (start) and
                    // at valueMarker (end).

                    boolean startIsSmaller = startLessThanEnd;
                    boolean endIsSmaller = !startIsSmaller;
                    double dataFactor;
                    double dataMarker;
                    // Second, minute, hour and year values count from 0, while day and month
                    // values count from 1. The snapping origin passed to nearestValueOf is chosen
                    // to match.
                    if ((timeElem == AxisTimeElementEnum.SECOND) || (timeElem == AxisTimeElementEnum.MINUTE)
                    		|| (timeElem == AxisTimeElementEnum.HOUR) || (timeElem == AxisTimeElementEnum.YEAR)) {
                        dataFactor = ComparePrecision.nearestValueOf( valueFactor2, increment2, 0.0, valueFactor2, valueMarker, startIsSmaller);
                        dataMarker = ComparePrecision.nearestValueOf( valueMarker, increment2, dataFactor, valueFactor2, valueMarker, endIsSmaller );
                    } else {
                        dataFactor = ComparePrecision.nearestValueOf( valueFactor2, increment2, 1.0, valueFactor2, valueMarker, startIsSmaller);
                        dataMarker = ComparePrecision.nearestValueOf( valueMarker, increment2, dataFactor, valueFactor2, valueMarker, endIsSmaller );
                    }
                    if (ComparePrecision.reallyIdentical(dataFactor,dataMarker,increment2)) {
                        // Add an extra tick to make sure we get a valid array
                        // from which we can vertex values.
                        ++tickCount;
                    }
                    else {
                        int counter = 0;
                        ArrayDate rangeArray = new ArrayDate( new Dimensions(0) );
                        // Tick values are in units of the chosen element and are converted back
                        // through days to Date objects. As in the numeric versions, the sequence
                        // ends exactly at dataMarker.
                        for(;;) {
                            if (counter == 0) {
                                double dayValue =
                                    _calendar.getDaysFromTimeElement
                                    (
                                        CCYYMMDDhhmmss[elemIndex],
                                        dataFactor
                                    );
                                rangeArray.pushBack
                                    (_calendar.daysToDate(dayValue));
                            }
                            else if (dataFactor < dataMarker) {
                                double value = dataFactor+(counter*increment2);
                                if (ComparePrecision.reallyIdenticalOrGreater(value,dataMarker,increment2)) {
                                    double dayValue =
                                    _calendar.getDaysFromTimeElement
                                    (
                                        CCYYMMDDhhmmss[elemIndex],
                                        dataMarker
                                    );
                                    rangeArray.pushBack
                                        (_calendar.daysToDate(dayValue));
                                    break;
                                }
                                double dayValue =
                                    _calendar.getDaysFromTimeElement
                                    (
                                        CCYYMMDDhhmmss[elemIndex],
                                        value
                                    );

                                rangeArray.pushBack
                                    (_calendar.daysToDate(dayValue));
                            }
                            else {
                                double value = dataFactor-(counter*increment2);
                                if (ComparePrecision.reallyIdenticalOrSmaller(value,dataMarker,increment2)) {
                                    double dayValue =
                                        _calendar.getDaysFromTimeElement
                                        (
                                            CCYYMMDDhhmmss[elemIndex],
                                            dataMarker
                                        );
                                    rangeArray.pushBack
                                        (_calendar.daysToDate(dayValue));
                                    break;
                                }
                                double dayValue =
                                    _calendar.getDaysFromTimeElement
                                    (
                                        CCYYMMDDhhmmss[elemIndex],
                                        value
                                    );
                                rangeArray.pushBack
                                    (_calendar.daysToDate(dayValue));
                            }
                            ++counter;
                        }
                        return rangeArray;
                    }
                }
            }
        }
    }


    private void addUniformQuads(ShapeBuilder geomBldr, int breakpointCount, 
                          double xLeft, double yBottom, double xRight, double yTop,
                          ArrayColor colorArray, NullMask nullMask)
    {

       // deltaVar is the step between breakpointCount boundary positions, so breakpointCount - 1
       // quads are drawn. A count of 1 would divide by zero.
       double varLeft;
       double deltaVar;
       if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
           varLeft = xLeft;
           deltaVar = (xRight-xLeft)/(breakpointCount - 1);
       } else {
           varLeft = yBottom;
           deltaVar = (yTop - yBottom)/(breakpointCount - 1);
       }
       PointFloat3 pf0 = null;
       PointFloat3 pf1 = null;
       ArrayInt valueIndexArray = new ArrayInt( new Dimensions(1) );
       Array valueColorArray = null;
       NullMask valueNullMask = null;
       PointFloat3 pf0new = null;
       PointFloat3 pf1new = null;
       for (int i = 0; i < breakpointCount; i++) {
          // Quad i-1 takes color i-1, and its object id is i-1, which ties each color cell to its
          // picked index.
          if (i > 0) {
              if (colorArray != null) {
                  valueIndexArray.setValue( 0, i - 1 );
                  valueColorArray = colorArray.getValuesAtIndices(valueIndexArray);
                  if (nullMask != null) {
                      valueNullMask = nullMask.getNullMaskAtIndices(valueIndexArray);
                  }
                  geomBldr.setCurrentColor( true,
                                            valueColorArray,
                                            valueNullMask );
              }         
              geomBldr.setObjectId( i - 1 );
          }
          if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
              // The last boundary is set exactly to the bar end, so accumulated float steps do not
              // leave a gap or overshoot.
              if (i == breakpointCount - 1) {
                  varLeft = xRight;  // get rid of the round-off errors.
              }
              pf0new = new PointFloat3((float) varLeft, (float) yBottom, 0.0F);
              pf1new = new PointFloat3((float) varLeft, (float)yTop, 0.0F);
              if (i > 0) {
                  geomBldr.generateQuad(pf0, pf0new, pf1new, pf1);                  
              }
          }
          else {
              if (i == breakpointCount - 1) {
                  varLeft = yTop;  // get rid of the round-off errors.
              }
              pf0new = new PointFloat3((float) xLeft, (float) varLeft, 0.0F);
              pf1new = new PointFloat3((float) xRight, (float) varLeft, 0.0F);
              if (i > 0) {
                  // In the vertical layout the corners are passed in a different order from the
                  // horizontal case, so both layouts keep the same winding.
                  geomBldr.generateQuad(pf0, pf1, pf1new, pf0new);                  
              }
          }
          varLeft += deltaVar;
          pf0 = pf0new;
          pf1 = pf1new;
       }
    }

    private void addQuadsFromFractionArray(ShapeBuilder geomBldr,
                                    ArrayDouble breakPoints,
                                    double xLeft, double yBottom, double xRight,
                                    double yTop, ArrayColor colorArray,
                                    NullMask nullMask) {
        int numBreakValues = breakPoints.getNumValues();
        double varLeft = 0.0;
        PointFloat3 pf0 = null;
        PointFloat3 pf1 = null;
        ArrayInt valueIndexArray = new ArrayInt( new Dimensions(1) );
        Array valueColorArray = null;
        NullMask valueNullMask = null;
        PointFloat3 pf0new = null;
        PointFloat3 pf1new = null;
        for (int i = 0; i < numBreakValues; i++) {
          if (i > 0) {
              if (colorArray != null) {
                  valueIndexArray.setValue( 0, i - 1 );
                  valueColorArray = colorArray.getValuesAtIndices(valueIndexArray);
                  if (nullMask != null) {
                      valueNullMask = nullMask.getNullMaskAtIndices(valueIndexArray);
                  }
                  geomBldr.setCurrentColor( true,
                                            valueColorArray,
                                            valueNullMask );
              }         
              geomBldr.setObjectId( i - 1 );
          }
          if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
              if (i == numBreakValues - 1) {
                  varLeft = xRight;  // get rid of the round-off errors.
              } else {
                  // Interior boundaries come from the fractions. The last one is pinned to the bar
                  // end, so the final fraction value itself is never used for placement.
                  varLeft = xLeft + breakPoints.getValue(i)*(xRight - xLeft);
              }
              pf0new = new PointFloat3((float) varLeft, (float) yBottom, 0.0F);
              pf1new = new PointFloat3((float) varLeft, (float) yTop, 0.0F);
              if (i > 0) {
                  geomBldr.generateQuad(pf0, pf0new, pf1new, pf1);                  
              }
          }
          else {
              if (i == numBreakValues - 1) {
                  varLeft = yTop;  // get rid of the round-off errors.
              } else {
                  varLeft = yBottom + breakPoints.getValue(i)*(yTop - yBottom);
              }
              pf0new = new PointFloat3((float) xLeft, (float) varLeft, 0.0F);
              pf1new = new PointFloat3((float) xRight, (float) varLeft, 0.0F);
              if (i > 0) {
                  geomBldr.generateQuad(pf0, pf1, pf1new, pf0new);                  
              }
          }
          pf0 = pf0new;
          pf1 = pf1new;
       }
    }

    private void addUniformLines(ShapeBuilder geomBldr, 
                          int breakpointCount, 
                          double xLeft, double yBottom, double xRight, double yTop, double labelHeight)
    {
        // Draw the lines to separate the various intervals for the
        // uniform legend map color scheme.
        double varLeft, pf0new, pf1new;
        double varBefore, varAfter;
        double deltaVar;
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            varLeft = xLeft;
            deltaVar = (xRight-xLeft)/(breakpointCount - 1);            
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                varBefore = yBottom - labelHeight;
                varAfter = yTop;
            }
            else {
                varBefore = yBottom;
                varAfter = yTop + labelHeight;
            }
        } else {
            varLeft = yBottom;
            deltaVar = (yTop - yBottom)/(breakpointCount - 1);
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                varBefore = xLeft;
                varAfter = xRight + labelHeight;
            }
            else {
                varBefore = xLeft - labelHeight;
                varAfter = xRight;
            }
        }
        // Object id -1 keeps separator and border lines out of the entry indices returned by
        // picking.
        geomBldr.setObjectId(-1);
        for (int i = 0; i < breakpointCount; i++) {
            if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                // The loop stops at breakpointCount - 1, so this branch never runs. The last
                // separator uses the accumulated position.
                if (i == breakpointCount) {
                    varLeft = xRight;  // get rid of the round-off errors.
                }
                pf0new = varLeft; // x
                pf1new = varLeft; // x
                varBefore = (float) varBefore;
                varAfter = (float) varAfter;
                geomBldr.generateLine((float)pf0new,(float)varBefore,0.0f,(float)pf1new,(float)varAfter,0.0f);
            }
            else {
                if (i == breakpointCount) {
                    varLeft = yTop;  // get rid of the round-off errors.
                }
                pf0new = varLeft; // y
                pf1new = varLeft; // y
                varBefore = (float) varBefore;
                varAfter = (float) varAfter;
                geomBldr.generateLine((float)varBefore,(float)pf0new,0.0f,(float)varAfter,(float)pf1new,0.0f);
            }
            varLeft += deltaVar;
        }
        // Draw the border of the legend box along the length of the
        // color bar; the ends are covered by the separator lines.
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
           // We always have a top and bottom line.
           geomBldr.generateLine((float)xLeft,(float)yBottom,0.0f,(float)xRight,(float)yBottom,0.0f); // bottom
           geomBldr.generateLine((float)xLeft,(float)yTop,0.0f,(float)xRight,(float)yTop,0.0f); // top

        }
        else {
           // We always have a left and right line.
           geomBldr.generateLine((float)xLeft,(float)yBottom,0.0f,(float)xLeft,(float)yTop,0.0f); // left
           geomBldr.generateLine((float)xRight,(float)yBottom,0.0f,(float)xRight,(float)yTop,0.0f); // right
        }
        
    }
    
    private void addLinesFromFractionArray(
                    ShapeBuilder geomBldr,
                    ArrayDouble breakPoints,
                    boolean coverEndValues,
                    double xLeft, double yBottom, double xRight, double yTop,
                    double labelHeight
                    ) {
        // The loop runs one more time than there are fractions. That extra pass draws a closing
        // separator at the bar end, but only when coverEndValues is true.
        int numBreakValues = breakPoints.getNumValues()+1;
        double varLeft, pf0new, pf1new;
        double varBefore, varAfter;
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                varBefore = yBottom - labelHeight;
                varAfter = yTop;
            }
            else {
                varBefore = yBottom;
                varAfter = yTop + labelHeight;
            }
        } else {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                varBefore = xLeft;
                varAfter = xRight + labelHeight;
            }
            else {
                varBefore = xLeft - labelHeight;
                varAfter = xRight;
            }
        }
        geomBldr.setObjectId(-1);
        for (int i = 0; i < numBreakValues; i++) {

          if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
              if ( i == (numBreakValues - 1)) {
                  if (coverEndValues) {
                      varLeft = xRight;
                  }
                  else {
                      break;
                  }
              } else {
                  varLeft = xLeft + breakPoints.getValue(i)*(xRight - xLeft);
              }
              pf0new = varLeft; // x
              pf1new = varLeft; // x
              varBefore = (float) varBefore;
              varAfter = (float) varAfter;
              geomBldr.generateLine((float)pf0new,(float)varBefore,0.0f,(float)pf1new,(float)varAfter,0.0f);
          }
          else {
              if (i == (numBreakValues - 1)) {
                  if (coverEndValues) {
                      varLeft = yTop;
                  }
                  else {
                      break;
                  }
              } else {
                  varLeft = yBottom + breakPoints.getValue(i)*(yTop - yBottom);
              }
              pf0new = varLeft; // y
              pf1new = varLeft; // y
              varBefore = (float) varBefore;
              varAfter = (float) varAfter;
              geomBldr.generateLine((float)varBefore,(float)pf0new,0.0f,(float)varAfter,(float)pf1new,0.0f);
          }
       }
       // Draw the border of the legend box. We always have a left, right,
       // top, bottom line to draw the borders.
       geomBldr.generateLine((float)xLeft,(float)yBottom,0.0f,(float)xRight,(float)yBottom,0.0f); // bottom
       geomBldr.generateLine((float)xRight,(float)yBottom,0.0f,(float)xRight,(float)yTop,0.0f); // right
       geomBldr.generateLine((float)xRight,(float)yTop,0.0f,(float)xLeft,(float)yTop,0.0f); // top
       geomBldr.generateLine((float)xLeft,(float)yTop,0.0f,(float)xLeft,(float)yBottom,0.0f); // left
    }

    private void generateBackground(
                double xLeft,
                double yBottom,
                double xRight,
                double yTop
                ) {
        _backgroundBuilder = new ShapeBuilder();
        // The background quad sits at z -0.01, slightly behind the color bar and text at z 0.
        if ( getShowBackground() || getShowBackgroundBorder()) {
            _backgroundBuilder.setObjectId(-1);
            _backgroundBuilder.setCreateBorder(getShowBackgroundBorder());
            _backgroundBuilder.setCreateSurface(getShowBackground());
            _backgroundBuilder.generateQuad((float)xLeft,(float)yBottom,
                                            (float)xRight,(float)yBottom,
                                            (float)xRight,(float)yTop,
                                            (float)xLeft,(float)yTop,
                                            -0.01f);
            UnstructuredField field = (UnstructuredField ) _backgroundBuilder.getField();
            _backgroundGeom.setField(field);
        }
        else {
            _backgroundGeom.setField(null);
        }
        
    }
    
    private void addUniformText(
        ShapeBuilder geomBldr,
        int breakpointCount,
        ArrayFormatter formatter,
        int labelCount,
        double xLeft, double yBottom, double xRight, double yTop,
        boolean fillToShow
                )
    {
        // Add the labels.
        double deltaVarX = (xRight - xLeft)/breakpointCount;
        double deltaVarY = (yTop - yBottom)/breakpointCount;

        double varLeftX = xLeft;
        double varLeftY = yBottom;
        if (fillToShow) {
            varLeftX = xLeft + 0.5*deltaVarX;
            varLeftY = yBottom + 0.5*deltaVarY;
        }
        for (int i = 0; i < labelCount; i++) {
            geomBldr.setObjectId(i);
            geomBldr.setCurrentTextString( true, formatter.getString(i) );
            geomBldr.generateText( (float)varLeftX, (float) varLeftY, 0.0f );
            varLeftX += deltaVarX;
            varLeftY += deltaVarY;
        }
    }

    private void addTextFromFractionArray(ShapeBuilder geomBldr,
                                    ArrayDouble breakPoints,
                                    ArrayFormatter formatter,
                                    double xLeft, double yBottom, double xRight,
                                    double yTop
                                    ) {
        int numBreakValues = breakPoints.getNumValues();
        double varLeftX, varLeftY;
        for (int i = 0; i < numBreakValues; i++) {
            // Place each label at its fractional position along the entries.
            varLeftX = xLeft + breakPoints.getValue(i)*(xRight - xLeft);
            varLeftY = yBottom + breakPoints.getValue(i)*(yTop - yBottom);
            geomBldr.setObjectId(i);
            geomBldr.setCurrentTextString( true, formatter.getString(i) );
            geomBldr.generateText( (float)varLeftX, (float) varLeftY, 0.0f );
        }
    }

    
    private void generateUniformLegend(double xLeftColorBar, double yBottomColorBar,
                                  double xRightColorBar, double yTopColorBar,
                                  double labelHeight,
                                  double xLeftEntries, double yBottomEntries,
                                  double xRightEntries, double yTopEntries)
                                  
    {       
        // Generate the legend.
            
        // Step One:
        //      Set up the color bar with a fixed number of color divisions.
     
        int userSetColorDivisionCount = _legendColorResolution;
        
        // The UniformDataMap is currently being used.
     
        Object newRange;
        Array dataRange = _uniformDataMap.getRange();
        newRange = _uniformDataMap.getSourceRanges();
        IUniformDataMapInfo.Range range = (IUniformDataMapInfo.Range) newRange;
        Array minArray = range.getMinArray();
        range.getMaxArray();
        Array labelArray = minArray;
        // appendArray modifies minArray, which came from the data map. Adding the range maximum
        // gives n+1 boundary labels for n intervals.
        ArrayUtil.appendArray(labelArray,dataRange.getSubarray(1,1));
        boolean coverEntries = true;
        if (!_useBoundsArray.getValue()) {
            // Use "nice" values for the labels instead of the bounds.
            labelArray =
                getNiceValues
                (
                    labelArray,
                    _preferredNumberOfEntries.getValue().intValue()
                );
            // Nice values do not necessarily end at the range maximum, so no closing separator is
            // drawn at the bar end.
            coverEntries = false;
        }
      // Calculate the fractional endpoints for the remaining interpolated values.
        ArrayDouble tickFractions; 
        tickFractions = arrayToFractionArray( labelArray, dataRange);
        
        _legendBuilder = new ShapeBuilder();
        _outlineBuilder = new ShapeBuilder();
        _textBuilder = new ShapeBuilder();
        
        // The bar is built from _legendColorResolution boundary positions, which gives
        // _legendColorResolution - 1 quads. They are colored per vertex below.
        addUniformQuads(_legendBuilder, userSetColorDivisionCount, xLeftColorBar, yBottomColorBar, xRightColorBar, yTopColorBar, null, null);
        UnstructuredField fl = (UnstructuredField) _legendBuilder.getField();
        Dimensions colorDims = new Dimensions( userSetColorDivisionCount );
        ArrayColor rgbArray = new ArrayColor( colorDims );
        rgbArray = (ArrayColor) _uniformDataMap.mapUniformRange(dataRange, userSetColorDivisionCount).getArray();
        
        // Each quad edge gets its color at both of its vertices.
        ArrayColor colorArray = new ArrayColor( new Dimensions(0));
        // Every interior boundary color is pushed four times and each end color twice. This
        // matches two vertices per boundary for each adjacent quad, so colors interpolate smoothly
        // along the bar.
        for (int t = 0; t < userSetColorDivisionCount; t++) {
            Color feuDeJour = rgbArray.getValue(t);
            if ((t > 0) && (t < (userSetColorDivisionCount - 1))) {
                colorArray.pushBack(feuDeJour);
                colorArray.pushBack(feuDeJour);
            }
            colorArray.pushBack(feuDeJour);
            colorArray.pushBack(feuDeJour);
        }

        DataArrayBase col = new DataArray(colorArray);
        col.setTag(DataTagEnum.COLOR);
        fl.addNodeData(col);
        
        _legendGeom.setField(fl);

        ArrayFormatter formatter = new ArrayFormatter( labelArray, null ); 
        formatter.setCurrencyFormat(_currencyFormat);

        // Step Two:
        //      Add the breakpoint labels.

        addLinesFromFractionArray(_outlineBuilder,tickFractions,coverEntries,
                                  xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar, labelHeight);
                
        addTextFromFractionArray(_textBuilder,tickFractions,formatter,xLeftEntries,yBottomEntries,xRightEntries,yTopEntries);        
        _outlineLegendGeom.setField(_outlineBuilder.getField());
        
        _entryTextGeom.setField(_textBuilder.getField());
        _legendPickMap = _legendBuilder.getPickMap();
        _outlinePickMap = _outlineBuilder.getPickMap();
        _textPickMap = _textBuilder.getPickMap();
        
        return;
    }

    private void generateDiscreteLegend(double xLeftColorBar, double yBottomColorBar,
                                  double xRightColorBar, double yTopColorBar,
                                  double labelHeight,
                                  double xLeftEntries, double yBottomEntries,
                                  double xRightEntries, double yTopEntries)
                                  
    {       
        int userSetColorDivisionCount;

        userSetColorDivisionCount = _discreteDataMap.getNumValues();
               
        IDiscreteDataMapInfo.Result discreteOutputArrayResult = _discreteDataMap.getOutputValues();
        Array colorArray = discreteOutputArrayResult.getArray();
        final ArrayColor colorFnArray = new ArrayColor(colorArray);
        NullMask nullMask = discreteOutputArrayResult.getNullMask();
        
        
        IDiscreteDataMapInfo.Result discreteInputArrayResult =  _discreteDataMap.getInputValues();
        Array labelArray = discreteInputArrayResult.getArray();
        ArrayFormatter formatter = new ArrayFormatter( labelArray, nullMask ); 
        formatter.setNullString("-"); //$NON-NLS-1$
        formatter.setCurrencyFormat(_currencyFormat);

        _legendBuilder = new ShapeBuilder();
        _outlineBuilder = new ShapeBuilder();
        _textBuilder = new ShapeBuilder();
        
        // N discrete values need N+1 boundaries, so each value gets one equal cell.
        addUniformQuads( _legendBuilder, userSetColorDivisionCount+1, xLeftColorBar,
                         yBottomColorBar, xRightColorBar, yTopColorBar,
                         colorFnArray,nullMask);
        addUniformLines(_outlineBuilder,userSetColorDivisionCount+1,
                        xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar, labelHeight);
        
        addUniformText(_textBuilder,userSetColorDivisionCount,
                       formatter,
                       userSetColorDivisionCount,
                       xLeftEntries,yBottomEntries,xRightEntries,yTopEntries,
                       true);   
    
        _legendGeom.setField(_legendBuilder.getField());
        _outlineLegendGeom.setField(_outlineBuilder.getField());
        _entryTextGeom.setField(_textBuilder.getField());
        _legendPickMap = _legendBuilder.getPickMap();
        _outlinePickMap = _outlineBuilder.getPickMap();
        _textPickMap = _textBuilder.getPickMap();
        return;
    }


    private void generateBinnedLegend(double xLeftColorBar, double yBottomColorBar,
                                  double xRightColorBar, double yTopColorBar,
                                  double labelHeight,
                                  double xLeftEntries, double yBottomEntries,
                                  double xRightEntries, double yTopEntries)
    {
        // The BinnedDataMap is currently being used.
     
        Object newRange;
        Array dataRange = _binnedDataMap.getRange();
        int numBins = _binnedDataMap.getNumBins();
        newRange = _binnedDataMap.getBinRanges();
        IBinnedDataMapInfo.Range range = (IBinnedDataMapInfo.Range) newRange;
        Array minArray = range.getMinArray();
        range.getMaxArray();
        Array labelArray = minArray;
        ArrayUtil.appendArray(labelArray,dataRange.getSubarray(1,1));

        // Calculate the fractional endpoints for the remaining interpolated values.
        ArrayDouble tickFractions; 
        tickFractions = arrayToFractionArray( labelArray, dataRange);
        
        // The colors of the bins.
        IBinnedDataMapInfo.Result rangeEvaluationResult =  _binnedDataMap.getBinValues();
        ArrayColor rgbArray = new ArrayColor(rangeEvaluationResult.getArray());
        NullMask nullMask = rangeEvaluationResult.getNullMask();

        ArrayFormatter formatter = new ArrayFormatter( labelArray, null ); 
        formatter.setCurrencyFormat(_currencyFormat);

        _legendBuilder = new ShapeBuilder();
        _outlineBuilder = new ShapeBuilder();
        _textBuilder = new ShapeBuilder();
        
        // Proportional bins size each cell by its value range. Otherwise all bins get equal cells
        // with N+1 labels at the boundaries.
        if (getProportionalBins()) {
            // Do the legend differently depending on whether we're
            // non-proportional or proportional.
            addQuadsFromFractionArray(_legendBuilder,tickFractions,
                                      xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar,rgbArray,nullMask);
            addLinesFromFractionArray(_outlineBuilder, tickFractions, true,
                                      xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar,labelHeight);
            addTextFromFractionArray(_textBuilder, tickFractions, formatter, 
                                     xLeftEntries,yBottomEntries,xRightEntries,yTopEntries);
        }
        else {
            addUniformQuads(_legendBuilder,numBins+1,
                            xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar,rgbArray, nullMask );
            addUniformLines(_outlineBuilder, numBins + 1,                            
                            xLeftColorBar,yBottomColorBar,xRightColorBar,yTopColorBar,labelHeight);
            // With N bins and N+1 labels, the step is span / N, so the labels fall exactly on the
            // bin boundaries.
            addUniformText(_textBuilder,numBins,formatter,
                           numBins+1,
                           xLeftEntries,yBottomEntries,xRightEntries,yTopEntries,
                           false);

        }
        _legendGeom.setField(_legendBuilder.getField());
        _outlineLegendGeom.setField(_outlineBuilder.getField());
        _entryTextGeom.setField(_textBuilder.getField());
        _legendPickMap = _legendBuilder.getPickMap();
        _outlinePickMap = _outlineBuilder.getPickMap();
        _textPickMap = _textBuilder.getPickMap();
        return;
    }

    void regenerate() {
        _legendDirty = true;    
    }
    
    /**
     * Class literals are resolved by name and cached in the static fields. A missing class becomes
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Builds information needed for creation of a legend title
     * or a legend entry label.
     *
     */
    public static class LegendTitle extends ComponentSceneNode implements IInternalComponent, IContextDispatched {

      private AttributeString _text;
      private AttributeNumber _fontSize;
      private AttributeString _fontFamily;
      private AttributeEnum _fontStyle;
      private AttributeEnum _fontWeight;
      private AttributeBoolean _textAutoFlip;
      private AttributePointFloat3 _textBaselineVector;
      private AttributeColor _textColor;
      private AttributeEnum _textHorizontalAlignment;
      private AttributeEnum _textJustification;
      private AttributeEnum _textMode;
      private AttributeEnum _billboardTextSizeMode;
      private AttributeNumber _textRotation;
      private AttributeNumber _textScale;
      private AttributePointFloat3 _textUpVector;
      private AttributeEnum _textVerticalAlignment;
      private AttributeMatrix4x4 _matrix;
      private ColorMapLegend _parent;
      private TextLayout _textLayout;
      private ArrayPointFloat3 _textVertices;
      private final ColorMapLegend colorMapLegend;
      /**
       * Text extents are cached per context update, and the owning legend is marked to rebuild its
       * geometry.
       */
      public synchronized void contextUpdate(Context context)
      {
          _textVertices = getTextVertices(context);
          if (_parent != null) {
            _parent.regenerate();
          }
      }                
      void setParent(ColorMapLegend parent) {
        _parent = parent;
      }
      
      public String getReleaseInfo()
      {
        return "OV242/46389"; //$NON-NLS-1$
      }
      
      /**
       * Constructs an empty LegendTitle object. Used internally.
       */
      public LegendTitle(ColorMapLegend parent) {
        this(parent,null);
      }

      /**
       * Constructs a LegendTitle object. Used internally.
       * @param titleText
       */
      public LegendTitle(ColorMapLegend parent, String titleText) {
        super("LegendTitle");  //$NON-NLS-1$
        colorMapLegend = parent;
        _text = new AttributeString("text",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _fontSize = new AttributeNumber("fontSize",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _fontFamily = new AttributeString("fontFamily",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$       
        _fontStyle = new AttributeEnum("fontStyle",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _fontWeight = new AttributeEnum("fontWeight",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _textAutoFlip = new AttributeBoolean("textAutoFlip",Boolean.TRUE,AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _textBaselineVector  = new AttributePointFloat3("textBaselineVector",new PointFloat3(1.0f,0.0f,0.0f),AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$        
        _textColor  = new AttributeColor("textColor",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textHorizontalAlignment  = new AttributeEnum("textHorizontalAlignment",TextHorizontalAlignmentEnum.LEFT,AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$    
        _textJustification = new AttributeEnum("textJustification",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textMode = new AttributeEnum("textMode",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textRotation  = new AttributeNumber("textRotation",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textScale  = new AttributeNumber("textScale",AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textUpVector = new AttributePointFloat3("textUpVector",new PointFloat3(0.0f,1.0f,0.0f),AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",TextVerticalAlignmentEnum.MIDDLE,AttributeBehaviorModeEnum.INHERITABLE,true); //$NON-NLS-1$
        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        _parent = null;
        _textLayout = new TextLayout();         
        _textVertices = null;
        AttributeList al = getAttributeList();
        al.addAttribute(_text);
        al.addAttribute(_fontSize);
        al.addAttribute(_fontFamily);
        al.addAttribute(_fontStyle);
        al.addAttribute(_fontWeight);
        al.addAttribute(_textAutoFlip);
        al.addAttribute(_textBaselineVector);
        al.addAttribute(_textColor);
	al.addAttribute(_textHorizontalAlignment);
        al.addAttribute(_textJustification);
        al.addAttribute(_textMode);
        al.addAttribute(_billboardTextSizeMode);
        al.addAttribute(_textRotation);
        al.addAttribute(_textScale);
        al.addAttribute(_textUpVector);
	al.addAttribute(_textVerticalAlignment);
        al.addAttribute(_matrix);
        setText(titleText);
        _setDispatcher( new ContextDispatcher(this) );
      }


      /**
       * Obtains the text for this legend title.
       * @return The text string.
       */
      public final synchronized String getText() {
        return (String)_text.getValue();
      }

      /**
       * Specifies the text for this legend title.
       * @param text The text to display.
       */
      public final synchronized void setText(String text) {
        // This is a reference comparison. An equal but distinct string still counts as a change
        // and triggers an update.
        if (this.getText()==text)
	    return;
        _text.setValue(text);
        this.sendUpdateNeeded();
        // The owning legend is only notified after setParent. The title, created with the parent
        // only in the constructor, never notifies.
        if (_parent != null) {
          _parent.sendUpdateNeeded();
        }
      }
      
      /**
       * Builds a text field for the title at the given location.
       * @param x X-coordinate of the title.
       * @param y Y-coordinate of the title.
       * @return A Field component object.
       */

      private IField generateTitle(float x, float y)
      {
        Dimensions d = new Dimensions(1);
        ArrayPointFloat3 vertices = new ArrayPointFloat3(d);
        ArrayInt indices = new ArrayInt(d);
        ArrayString s = new ArrayString(d);
	int ix = 0;
        vertices.setValue(ix,new PointFloat3(x,y,0.0f));
        s.setValue(ix,this.getText());
        DataTagEnum dt = DataTagEnum.SIMPLE_TEXT;
        // Text holding formatting tags is tagged FORMATTED_TEXT, so the renderer parses the tags.
        if (new FormattedTextParser(this.getText()).containsTags())
	    dt = DataTagEnum.FORMATTED_TEXT;
        indices.setValue(ix,ix);
        DataArray dataArray = new DataArray(vertices);
        UnstructuredMesh mesh = new UnstructuredMesh(dataArray);
        PointCellSet tagSet = new PointCellSet(indices);
        mesh.addCellSet(tagSet);
        FieldBase field = new FieldBase(mesh);
        DataArrayBase labels = new DataArray(s);
        labels.setTag(dt);
        field.addNodeData(labels);
        return field;
      }
    
    
    /**
      * Helper method to obtain the bounding box for the text string
      * based on the attribute values and the matrix.
      *
      * @param context -  viewing context to be used to compute label bounding vertices.
      * @param textScale - the text scale factor to use in the calculation.
      *
      * @return The bounding vertices, or null if there is no text.
     */

     ArrayPointFloat3 getTextVertices(Context context, double textScale)
     {

        // Null or empty text has no box. Callers check for null before measuring.
        if ((_text.getValue() == null) || (_text.getValue().length() == 0))
        {
            return null;
        }

        ArrayInt arrayInt = new ArrayInt(new Dimensions(1));
        ArrayPointFloat3 textVertices = new ArrayPointFloat3(new Dimensions(1));
        ArrayString arrayStr = new ArrayString(new Dimensions(1));

        arrayInt.setValue(0, 0);
        // The box is laid out at the origin, so its vertices give only the width and height.
        // Vertices 0→1 give the width and 1→2 give the height.
        textVertices.setValue(0, new PointFloat3(0.0f,0.0f,0.0f));
        arrayStr.setValue(0,(String)_text.getValue());

        _textLayout.setStrings( arrayStr );
        _textLayout.setCoords( textVertices );
        _textLayout.setBorder(true);
        _textLayout.setFontFamily( (String)_fontFamily.getValue() );
        // The scale multiplies both the font size and the text scale, so the measurement matches
        // whichever size mode is active.
        _textLayout.setFontSize( textScale * _fontSize.getValue().doubleValue() );
        _textLayout.setFontStyle( (FontStyleEnum) _fontStyle.getValue() );
        _textLayout.setFontWeight( (FontWeightEnum) _fontWeight.getValue() );
        _textLayout.setTextAutoFlip( _textAutoFlip.getValue() );
        _textLayout.setTextBaselineVector( (PointFloat3) _textBaselineVector.getValue() );
        _textLayout.setTextColor( (Color) _textColor.getValue() );
	_textLayout.setTextHorizontalAlignment(  (TextHorizontalAlignmentEnum) _textHorizontalAlignment.getValue() );
        _textLayout.setTextJustification(  (TextJustificationEnum) _textJustification.getValue() );
        _textLayout.setTextMode( (TextModeEnum) _textMode.getValue() );
        _textLayout.setBillboardTextSizeMode( (BillboardTextSizeModeEnum) _billboardTextSizeMode.getValue() );
        _textLayout.setTextRotation( _textRotation.getValue().doubleValue() );
        _textLayout.setTextScale( textScale * _textScale.getValue().doubleValue() );
        _textLayout.setTextUpVector( (PointFloat3) _textUpVector.getValue() );
	_textLayout.setTextVerticalAlignment( (TextVerticalAlignmentEnum) _textVerticalAlignment.getValue() );
        DataTagEnum dt = DataTagEnum.SIMPLE_TEXT;
        if (new FormattedTextParser(_text.getValue()).containsTags())
            dt = DataTagEnum.FORMATTED_TEXT;
        _textLayout.setTextDataTag( dt );

        Matrix4x4 matrix = new Matrix4x4((Matrix4x4)_matrix.getMatrix());        
        _textLayout.layoutOnPoints(context, matrix, false, false, false);
        ArrayPointFloat3 bgVertices = _textLayout.getLabelBackgroundVertices();
        return bgVertices;
    }
        

    /**
     * Obtain the text vertices for the LegendTitle computed during
     * the last context update.
     *
     * @return Array of PointFloat3 entries that describe the
     *          vertices of the legend title.
     */
    ArrayPointFloat3 getTextVertices() {
        return _textVertices;
    }
        
    /**
     * Obtain the text vertices for the LegendTitle with an
     * unscaled text size.
     *
     * @param context The rendering context to use.
     * @return Array of PointFloat3 entries that describe the
     *          vertices of the legend title.
     */
    private ArrayPointFloat3 getTextVertices( Context context ) {
        return getTextVertices(context,1.0);
    }
}
    
}
