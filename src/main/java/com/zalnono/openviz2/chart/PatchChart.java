/*
 * Turns each node value of a two-dimensional uniform field into a flat patch parallel to the
 * xy-plane, optionally lifted to a height taken from one node-data array and colored from another,
 * and adds border, drop-line, label and grid-line geometry under three child scene nodes. Setters
 * store options and call sendUpdateNeeded; contextUpdate records whether the camera is 2D, derives
 * text attributes and validates the field and the X/Y axis maps; updateValueAxisMap publishes the
 * value axis map; drawComponent clears the children and rebuilds them through createOutputField.
 * createOutputField uses generateOutputCoords when neither the X nor the Y axis map is valid and
 * generateOutputCoordsUsingAxismaps otherwise, then builds cell sets from the returned point
 * arrays. When the height data carries a null mask, null nodes get no patch, and two index arrays
 * translate between field nodes and emitted quads for the selection methods. validateField must
 * run before validateAxisMaps.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.math.BigDecimal;

/**
 * This component renders a patch chart.
 *  Each cell of the 2D UNIFORM input field becomes a patch in a grid parallel to the xy-plane.
 * Node data can be used for the height and the color of the patches.
 **/
public class PatchChart extends ComponentSceneNode implements IChartComponent, IContextDispatched
{


    
    /**
     * The input field does not have 2 dimensions.
     **/
    public static final int E_UNSUPPORTED_DIMENSION = 1;
    
    /**
     * The input field requires node data.
     **/
    public static final int E_NO_NODEDATA = 2;
    
    /**
     * The input mesh is not valid: it must be UNIFORM, have coordinates and a non-zero step size.
     **/
    public static final int E_INVALID_MESH = 3;
    
    /**
     * The input field does not exist.
     **/
    public static final int E_INVALID_FIELD = 4;
    
    /**
     * Invalid value sent for padding. Must be between 0 and 1.
     **/
    public static final int E_INVALID_PADDING = 5; 
    
    /**
     * Axis map is invalid. X or Y axis map is not Discrete or the value axis map is not valid.
     **/
    public static final int E_INVALID_AXIS_MAP = 6;
    
    /**
     * Error occured while mapping data value to coordinate.
     **/
    public static final int E_MAPPING_VALUES = 7;
     
	/**
	 * Thrown by getTextScaleForLabel when the context cannot report the extents of a label;
	 * E_UNSUPPORTED_AUTOSCALE is thrown by contextUpdate when auto-scaled text meets BILLBOARD
	 * text in FONT_SIZE mode or a camera that is not TWO_D.
	 */
	public static final int E_EXTENTS_QUERY_FAILED = 8;
	public static final int E_UNSUPPORTED_AUTOSCALE = 9;
    
    /**
     * Proxy for the input field. drawComponent, contextUpdate and updateTextScale dereference its
     * source directly, so those calls need a connected field; updateValueAxisMap instead returns
     * early when the source or its field is null.
     */
    private FieldSourceProxy _inputField;
    /**
     * Mesh type, coordinate dimensions and their count are captured by validateField; _inDims
     * supplies the node counts per axis that createOutputField passes on as the column and row
     * counts.
     */
    private MeshTypeEnum _meshType;
    private Dimensions _inDims;
    private int _numDims;
    
    /**
     * Coordinate extents and the mesh coordinate data, both refreshed by validateField;
     * createOutputField reads _aCoordinates to get the node positions.
     */
    private ArrayPointFloat3 _extents;
    private DataArrayAdapter _aCoordinates;
    /**
     * True when contextUpdate sees a TWO_D camera. In that mode heights are ignored even with a
     * height index: patches lie flat at the calculated cross-over value, no drop lines are built
     * and every text point is a label point.
     */
    private boolean _twoD;
    /**
     * Built only when the height array has a null mask. _fieldToQuadIndex has one entry per field
     * node in row order, holding its quad number or -1 for a null node; _quadToFieldIndex has one
     * entry per emitted quad, holding its field index. For a row of three with the middle node
     * null they hold [0, -1, 1] and [0, 2].
     */
    private ArrayInt _fieldToQuadIndex;
    private ArrayInt _quadToFieldIndex;
    /**
     * Next quad number handed out while filling the two index arrays; reset to 0 whenever they are
     * reallocated.
     */
    private int _quadIndexCounter = 0;
    /**
     * Cleared at the start of each createOutputField and assigned again only in the height
     * branches of the coordinate generators, so it describes the quads currently built and tells
     * the label, color, image map and selection code whether the index arrays apply.
     */
    private boolean _hasNullMask = false;
    
    /**
     * Count of node-data arrays and of values in the first one; validateField rejects a field when
     * either is below 1 and bounds _heightIndex by _numData.
     */
    private int _numData;
    private int _numValues;
    
    /**
     * Node-data indices for height and color, where -1 switches the feature off. The height index
     * is range-checked in validateField; the color index is used only when it is 0 or more.
     */
    private int _heightIndex = -1;
    private int _colorIndex = -1;
    
    /**
     * Template for per-patch label text, expanded by ImageMapAreaParser once per node; labels are
     * built only while it is non-null and _showLabels is set.
     */
    private String _labelTemplate;

    /**
     * Fraction of half the cell step removed from each side of a patch, kept within [0, 1] by the
     * setters. With step 2 and padding 0.5 each side loses 0.5, leaving a patch 1 wide; padding 1
     * leaves zero width.
     */
    private float _cellPaddingX = 0.0f;
    private float _cellPaddingY = 0.0f;

    private boolean _showBorders = false;
    private boolean _showDropLines = false;
    private boolean _showLabels = false;
    private boolean _showGridLines = false;
    
    /**
     * Where calculateGridCoord places the grid plane; BOTTOM is also the value resetProperty
     * restores.
     */
    private PatchChartGridLinePositionEnum _gridPosition = PatchChartGridLinePositionEnum.BOTTOM;
    
    /**
     * Quad count of the last build and the number of columns and rows the generators laid out;
     * _numOutputX is the row length used by getXYFromIndex and getIndexFromXY.
     */
    private int _numOutputQuads = 0;
    private int _numOutputX = 0;
    private int _numOutputY = 0;
    
    /**
     * Set by contextUpdate and cleared by updateTextScale, so the label scale is fitted once after
     * each context change rather than on every draw.
     */
    private boolean _ctxChanged = false;
    /**
     * One point per emitted quad giving its width and height before the axis-order transform, with
     * z 0; updateTextScale fits label text into these sizes.
     */
    private ArrayPointFloat3 _outputQuadSizes;
    
   
    /**
     * When set, contextUpdate makes TEXT_SCALE the calculated billboard size mode and
     * updateTextScale fits label text to the patches.
     */
    private boolean _autoScaleText = false;
    
    // Text attributes
    protected AttributeNumber _textScale;
    protected AttributeEnum _textMode;
    /**
     * The billboard size mode is registered on this component's own attribute list, while the
     * other text attributes sit on the text and drop-line node.
     */
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeEnum _textHorizontalAlignment;
    protected AttributeEnum _textVerticalAlignment;
    /**
     * Axis order is stored on the patch node; createOutputField reads it and setAxisOrder turns it
     * into _transform, which every generated point passes through.
     */
    protected AttributeEnum _axisOrder;
    protected AttributePointFloat3 _textUpVector;
    protected AttributePointFloat3 _textBaselineVector;
    private AttributeBoolean _autoFlip;
    
    // Component Attributes
    private AttributeObject _crossOverValue;
    /**
     * Cross-over value as a float coordinate, recomputed by updateCrossOverValue; it is the z of
     * flat patches, the grid height for CROSSOVER, and a bound that widens the derived value axis
     * map.
     */
    private float _calculatedCrossOverValue = 0f;
    /**
     * A locally set image map template turns on one image map string per quad; the null string,
     * when locally set, is passed to the parser through setNullString.
     */
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    
    
    
    /**
     * Output value axis map: the input value map when that is valid, otherwise a linear map built
     * from the height extents, or none.
     */
    private ValueAxisMapSource _outputValueAxisMap;
    
    private AxisMapSourceProxy _inputXAxisMap = null;
    private AxisMapSourceProxy _inputYAxisMap = null;
    private AxisMapSourceProxy _inputValueAxisMap = null;
    
    /**
     * Bin descriptions taken from the X and Y axis maps once validated; the generators read
     * numBins + 1 boundary coordinates from each, and these replace the mesh step along that axis.
     */
    protected IDiscreteAxisMapBase _xAxisBinInfo = null;
    protected IDiscreteAxisMapBase _yAxisBinInfo = null;
    
    /**
     * For each axis map, the check flag asks validateAxisMaps to examine it again and the valid
     * flag says it passed and may be used. Setters and connectors set check and clear valid;
     * validateAxisMaps clears every check flag when it finishes without throwing.
     */
    private boolean _validXAxisMap = false;
    private boolean _validYAxisMap = false;
    private boolean _validValueAxisMap = false;
    private boolean _checkXAxisMap = false;
    private boolean _checkYAxisMap = false;
    private boolean _checkValueAxisMap = false;
    
    /**
     * Raw extents of the height node data and of the coordinates. calculateGridCoord reads the
     * value extents for TOP and BOTTOM, and updateValueAxisMap widens them into the derived axis
     * map.
     */
    private Array _valueExtents;
    private Array _coordExtents;
    private boolean _updateValueAxisMap = false;

    /**
     * Child nodes for patches and borders, for labels and drop lines, and for grid lines;
     * getSelectedIndex and getIndexSelectionList tell them apart by identity.
     */
    private GeometrySceneNode _geom;
    private GeometrySceneNode _geomTextDropLines;
    private GeometrySceneNode _geomGridLines;
    /**
     * Axis-order matrix rebuilt by setAxisOrder at the start of each createOutputField; the
     * generators apply it in place to each point after the patch sizes are measured.
     */
    private Matrix4x4 _transform;
    
    /**
     * Position passed when measuring label extents, so only the size of the returned box matters
     * to getTextScaleForLabel.
     */
    static PointFloat3 _ptOrigin = new PointFloat3(0f, 0f, 0f);
    /**
     * Shared by the image map and label parsers and by the linear axis map built in
     * updateValueAxisMap, so all of them format currency the same way.
     */
    private CurrencyFormat _currencyFormat;
    
    public PatchChart()
    {
        this("PatchChart");
    }
 
    /**
     * Wires four input proxies (field, X, Y and value axis maps) and the output value axis map,
     * creates the three child geometry nodes and registers attributes on them. Children are added
     * in the order patches, text and drop lines, grid lines.
     */
    public PatchChart(String name)
    {
        super(name);
        
        _setDispatcher(new ContextDispatcher(this));
             
        _inputField = new FieldSourceProxy(this, "inputField");
        this._addInputDataSource(_inputField);
        
        _inputXAxisMap = new AxisMapSourceProxy(this, "inputXAxisMap");
        this._addInputDataSource(_inputXAxisMap);
        
        _inputYAxisMap = new AxisMapSourceProxy(this, "inputYAxisMap");
        this._addInputDataSource(_inputYAxisMap);
        
        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        this._addInputDataSource(_inputValueAxisMap);
       
        AttributeList attList = this.getAttributeList();
        
        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attList.addAttribute(_imageMapTemplate);
        
        _imageMapNullString = new AttributeString("imageMapNullString");
        attList.addAttribute(_imageMapNullString);
       
        //Create geometry node for the patches with attributes
        _geom = new GeometrySceneNode(null);
        AttributeList geomAttrs = _geom.getAttributeList();
        
        // Axis order defaults to XYZ, which setAxisOrder turns into the identity matrix.
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE,  true);
        geomAttrs.addAttribute(_axisOrder);
        
        // Starts as Double 0 on the patch node; updateCrossOverValue reads the stored value only
        // while the attribute's local source mode is SET_BY_USER, and uses 0 otherwise.
        _crossOverValue = new AttributeObject("crossOverValue", new Double(0d));
        geomAttrs.addAttribute(_crossOverValue);
        
        
        _geomTextDropLines = new GeometrySceneNode(null);
        AttributeList textAttrs = _geomTextDropLines.getAttributeList();
              
        _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);
        textAttrs.addAttribute(_textScale);
        
        _autoFlip = new AttributeBoolean("textAutoFlip", new Boolean(true), AttributeBehaviorModeEnum.INHERITABLE);
        textAttrs.addAttribute(_autoFlip);
        
        _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        textAttrs.addAttribute(_textMode);
        
        // contextUpdate sets this to TEXT_SCALE while auto-scaling and resets it otherwise, in
        // both cases only when the user has not set it.
        _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE, true);
        getAttributeList().addAttribute(_billboardTextSizeMode);
        
        
        _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        // Alignments are stored with CALCULATED source mode, so text is centered on its point
        // unless a user value replaces them.
        _textVerticalAlignment.setValue(TextVerticalAlignmentEnum.MIDDLE, AttributeSourceModeEnum.CALCULATED);
        textAttrs.addAttribute(_textVerticalAlignment);

        _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        _textHorizontalAlignment.setValue(TextHorizontalAlignmentEnum.CENTER, AttributeSourceModeEnum.CALCULATED);
        textAttrs.addAttribute(_textHorizontalAlignment);
        
        _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        textAttrs.addAttribute(_textUpVector);
        
        _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        textAttrs.addAttribute(_textBaselineVector);
        
        
        // The grid node gets no attributes of its own; its field is replaced on every draw.
        _geomGridLines = new GeometrySceneNode(null);
       

        
        this.addChild(_geom);
        this.addChild(_geomTextDropLines);
        this.addChild(_geomGridLines);

        // Output axis map whose contents are supplied later by updateValueAxisMap.
        _outputValueAxisMap = new ValueAxisMapSource(this);
        this._addOutputDataSource(_outputValueAxisMap);
        
        _currencyFormat = new CurrencyFormat(this);
        
    }
    
  
                   
    /**
     * Unlike the axis-map setters, replacing or connecting the field neither sends an update nor
     * touches the axis-map flags.
     */
    public synchronized void setInputField( IFieldSource src )
    {
        _inputField.setSource(src);
    }
                                                                
    public synchronized void connectInputField( IFieldSource src )
    {
        _inputField.connect(src);
    }
   
    public final synchronized boolean getAutoScaleText()
    {
        return _autoScaleText;
    }

    /**
     * Setters of this kind return early when the value is unchanged and otherwise store it and
     * call sendUpdateNeeded so the chart is rebuilt.
     */
    public final synchronized void setAutoScaleText(boolean autoScaleText)
    {
        if ( _autoScaleText == autoScaleText )
            return;

        _autoScaleText = autoScaleText;
        sendUpdateNeeded();
    }
                
    
    public final synchronized Integer getHeightIndex()
    {
        return new Integer(_heightIndex);
    }

    /**
     * A null argument sets the index to -1 (no height) and returns without sending an update; any
     * other value is range-checked later by validateField, which accepts -1 through _numData - 1.
     */
    public final synchronized void setHeightIndex(Integer heightIndex)
    {
        if ( heightIndex == null )
        {
           _heightIndex = -1;
           return;
        }
          
        if ( _heightIndex == heightIndex.intValue() )
            return;

        _heightIndex = heightIndex.intValue();
        sendUpdateNeeded();
    }
                
    public final synchronized String getLabelTemplate()
    {
        return _labelTemplate;
    }

    /**
     * Strings are compared by reference, so an equal string in a different object still counts as
     * a change; null clears the template without an update, which turns labels off at the next
     * draw.
     */
    public final synchronized void setLabelTemplate(String labelTemplate)
    {
        if ( labelTemplate == null )
        {
            _labelTemplate = null;
            return;
        }
          
        if ( _labelTemplate == labelTemplate )
            return;

        _labelTemplate = labelTemplate;
        sendUpdateNeeded();
    }
                 
    public final synchronized String getImageMapTemplate()
    {
        return (String)_imageMapTemplate.getValue();
    }

    /**
     * Sends an update on every call. A null argument resets the attribute; createOutputField
     * builds image map strings only while its local source mode is not UNSET.
     */
    public final synchronized void setImageMapTemplate(String imageMapTemplate)
    {
        if ( imageMapTemplate != null )
            _imageMapTemplate.setValue(imageMapTemplate);
        else
            _imageMapTemplate.resetValue();
        
        sendUpdateNeeded();
    }
    
    public final synchronized String getImageMapNullString()
    {
        return (String)_imageMapNullString.getValue();
    }

    /**
     * The null string is applied by createOutputField only while its local source mode is not
     * UNSET.
     */
    public final synchronized void setImageMapNullString(String imageMapNullString)
    {
        if (imageMapNullString != null)
            _imageMapNullString.setValue(imageMapNullString);
        else
            _imageMapNullString.resetValue();

        sendUpdateNeeded();
    }
    
    public final synchronized float getXPadding()
    {
        return _cellPaddingX;
    }
    
    /**
     * Values outside [0, 1] throw E_INVALID_PADDING before the unchanged test, so an invalid value
     * throws even when nothing would change.
     */
    public final synchronized void setXPadding(float padding)
    {
        if ( padding < 0 || padding > 1 )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PADDING, "Padding value must be between 0 and 1");
            
        if ( _cellPaddingX == padding )
            return;
            
        _cellPaddingX = padding;
        
        // Send Update Needed message to parent
        sendUpdateNeeded();
    }
      
    public final synchronized float getYPadding()
    {
        return _cellPaddingY;
    }
    
    /**
     * Same rule and range as setXPadding, for the Y sides of each patch.
     */
    public final synchronized void setYPadding(float padding)
    {
        if ( padding < 0 || padding > 1 )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PADDING, "Padding value must be between 0 and 1");
            
        if ( _cellPaddingY == padding )
            return;
            
        _cellPaddingY = padding;
        
        // Send Update Needed message to parent
        sendUpdateNeeded();
    }
    
    public final synchronized Integer getColorIndex()
    {
        return new Integer(_colorIndex);
    }

    /**
     * Null switches color off without an update. The index is not range-checked here;
     * createOutputField reads the array only when the index is 0 or more.
     */
    public final synchronized void setColorIndex(Integer colorIndex)
    {
        if ( colorIndex == null )
        {
           _colorIndex = -1;
           return;
        }
          
        if ( _colorIndex == colorIndex.intValue() )
            return;
            
        _colorIndex = colorIndex.intValue();
        // Send Update Needed message to parent
        sendUpdateNeeded();
    }
       
    public final synchronized boolean getShowBorders()
    {
        return _showBorders;
    }
  
    public final synchronized void setShowBorders(boolean showBorders)
    {
        if ( _showBorders == showBorders )
            return;

        _showBorders = showBorders;
        sendUpdateNeeded();
    }
                
    public final synchronized boolean getShowDropLines()
    {
        return _showDropLines;
    }

    public final synchronized void setShowDropLines(boolean showDropLines)
    {
        if ( _showDropLines == showDropLines )
            return;

        _showDropLines = showDropLines;

        // Send Update Needed message to parent
        sendUpdateNeeded();
    }
                
    public final synchronized boolean getShowLabels()
    {
        return _showLabels;
    }

    public final synchronized void setShowLabels(boolean showLabels)
    {
        if ( _showLabels == showLabels )
            return;

        _showLabels = showLabels;
        sendUpdateNeeded();
    }              
    
    public final synchronized boolean getShowGridLines()
    {
        return _showGridLines;
    }

    /**
     * Grid geometry is computed on every draw; this flag only decides whether its line-strip cell
     * set is added.
     */
    public final synchronized void setShowGridLines(boolean showGridLines)
    {
        if ( _showGridLines == showGridLines )
            return;

        _showGridLines = showGridLines;
        sendUpdateNeeded();
    }
                    
    public final synchronized PatchChartGridLinePositionEnum getGridLinePosition()
    {
        return _gridPosition;
    }

    /**
     * Positions are compared by identity. A null position is stored as given, and
     * calculateGridCoord then leaves the grid at 0 in 3D with a height index.
     */
    public final synchronized void setGridLinePosition(PatchChartGridLinePositionEnum position)
    {
        if ( _gridPosition == position )
            return;

        _gridPosition = position;
        sendUpdateNeeded();
    }  
                        
    public final synchronized Object getCrossOverValue()
    {
        return _crossOverValue.getValue();
    }

    /**
     * A null value unsets the attribute only when the user had set it, and then sends an update. A
     * non-null value is stored, every axis map that was valid is marked for checking and invalid,
     * and an update is sent.
     */
    public final synchronized void setCrossOverValue(Object value)
    {
    	// If crossOverValue is null, unset it
    	if ( value == null )
    	{
    		if ( _crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
	    		{
	    			_crossOverValue.setSourceMode(AttributeSourceModeEnum.UNSET);
	    			sendUpdateNeeded();
	    		}
	    		return;
	    	}
                
    	// The early return needs the very same object and a user-set attribute; an equal but
    	// separate Double still counts as a change.
    	if ( ( getCrossOverValue() == value ) && ( _crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) )
            return;
        
        // Set the attribute value of this component
        _crossOverValue.setValue(value);
        // A new cross-over value changes every base and grid height, so the valid axis maps are
        // invalidated and flagged for checking again.
        _checkValueAxisMap = _checkValueAxisMap || _validValueAxisMap;
        _checkYAxisMap = _checkYAxisMap || _validYAxisMap;
        _checkXAxisMap = _checkXAxisMap || _validXAxisMap;
        _validValueAxisMap = false;
        _validYAxisMap = false;
        _validXAxisMap = false;
        sendUpdateNeeded();
    }       
    

    
    /**
     * Each X, Y and value axis map setter or connector marks that map for checking and invalid
     * until validateAxisMaps runs again, then requests an update.
     */
    public synchronized void setInputXAxisMap( IAxisMapSource src )
    {
        _inputXAxisMap.setSource(src);
        _checkXAxisMap = true;
        _validXAxisMap = false;
        sendUpdateNeeded();
    }

    public synchronized void connectInputXAxisMap( IAxisMapSource src )
    {
        _inputXAxisMap.connect(src);
        _checkXAxisMap = true;
        _validXAxisMap = false;
        sendUpdateNeeded();
    }

     public synchronized void setInputYAxisMap( IAxisMapSource src )
     {
        _inputYAxisMap.setSource(src);
        _checkYAxisMap = true;
        _validYAxisMap = false;
        sendUpdateNeeded();
     }

     public synchronized void connectInputYAxisMap( IAxisMapSource src )
     {
        _inputYAxisMap.connect(src);
        _checkYAxisMap = true;
        _validYAxisMap = false;
        sendUpdateNeeded();
     }
     
     /**
      * The value map is accepted by validateAxisMaps when it is connected and yields a non-null
      * axis map, with no type requirement.
      */
     public synchronized void setInputValueAxisMap( IAxisMapSource src )
    {
        _inputValueAxisMap.setSource(src);
        _checkValueAxisMap = true;
        _validValueAxisMap = false;
        sendUpdateNeeded();
    }

     public synchronized void connectInputValueAxisMap( IAxisMapSource src )
     {
        _inputValueAxisMap.connect(src);
        _checkValueAxisMap = true;
        _validValueAxisMap = false;
        sendUpdateNeeded();
     }
     
     public synchronized AxisMapSource getOutputValueAxisMap()
     {
         return _outputValueAxisMap;
     }
     
      public final synchronized ICurrencyFormat getCurrencyFormat() 
      {
        return _currencyFormat;
      }
    
      /**
       * Resets any specified enumerated property.
       * @param property  The property to be reset.
       */
       public synchronized void resetProperty(PatchChartPropertyEnum property)
       {
           // Check the validity of the chart property.
           if (!(property instanceof PatchChartPropertyEnum))
               throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
               
           // Obtain the range of chart properties to reset.
           int minProp = property == PatchChartPropertyEnum.ALL ? PatchChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
           // ALL resets INPUT_FIELD through AUTO_SCALE_TEXT; any other property gives a
           // one-element range. The loop indexes propAttrs by value minus INPUT_FIELD, so the enum
           // values must be consecutive and in the order of the array below, where only
           // CROSS_OVER_VALUE has an attribute.
           int maxProp = property == PatchChartPropertyEnum.ALL ? PatchChartPropertyEnum.AUTO_SCALE_TEXT.getValue() : property.getValue();
           
           // Set the Update Needed Flag if any attribute has been reset by the user
           boolean isUpdateNeeded = false;
           
           // Declare the base chart property enumerator.
           int inputField = PatchChartPropertyEnum.INPUT_FIELD.getValue();
               
           // Create an array of attribute references.
           IAttribute [] propAttrs= new IAttribute [] 
           {
               null, 			// INPUT_FIELD
               null, 			// INPUT_X_AXIS_MAP
               null,		 	// INPUT_Y_AXIS_MAP
               null, 			// INPUT_VALUE_AXIS_MAP
               null, 			// HEIGHT_INDEX
               null, 			// X_PADDING
               null, 			// Y_PADDING
               null, 	// SHOW_BORDERS
               null, 	// SHOW_GRID_LINES
               null, 				// COLOR_INDEX
               null, 	// SHOW_DROP_LINES
               null, 	// SHOW_LABELS
               null, 			// LABEL_TEMPLATE
               null, 	// GRID_LINE_POSITION
               _crossOverValue, 	// CROSS_OVER_VALUE
               null 							// AUTO_SCALE_TEXT
           };
           
           // Enumerate through the list of properties reseting each one.
           for (int i = minProp; i <= maxProp; i++)
           {
               // Reset the property, if its attribute has been changed by the user,
               // update the update needed flag.
               if (propAttrs[i - inputField] != null)
               {
                   // Update the update needed flag. Once the flag is set, it does not
                   // have to be checked.
                   isUpdateNeeded = isUpdateNeeded || propAttrs[i - inputField].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                   
                   // Reset the attribute's value.
                   propAttrs[i - inputField].resetValue();
               }
               
               // Handle the base chart property enumerator.
               else if (i == PatchChartPropertyEnum.INPUT_FIELD.getValue())
               {
                   // Clearing the input field counts as a change even when no field was set.
                   isUpdateNeeded = true;
                   _inputField.setSource(null);
               }
               
               // Handle the X axis map.
               else if (i == PatchChartPropertyEnum.INPUT_X_AXIS_MAP.getValue())
               {
                    // Clearing an axis map also marks it for checking and invalid, as the setters
                    // do.
                    isUpdateNeeded = true;
                    _checkXAxisMap = true;
                    _validXAxisMap = false;
                    _inputXAxisMap.setSource(null);
               }
               
               // Handle the Y axis map.
               else if (i == PatchChartPropertyEnum.INPUT_Y_AXIS_MAP.getValue())
               {
                    isUpdateNeeded = true;
                    _checkYAxisMap = true;
                    _validYAxisMap = false;
                    _inputYAxisMap.setSource(null);
               }
               
                else if (i == PatchChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
               {
                    isUpdateNeeded = true;
                    _checkValueAxisMap = true;
                    _validValueAxisMap = false;
                    _inputValueAxisMap.setSource(null);
                    
               }

               else if (i == PatchChartPropertyEnum.HEIGHT_INDEX.getValue())
               {
                    // Plain fields count as a change only when they differ from their default: -1
                    // for the indices, 0 for padding, false for the flags, null for the template
                    // and BOTTOM for the grid position.
                    if (_heightIndex != -1) {
                        isUpdateNeeded = true;
                        _heightIndex = -1;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.X_PADDING.getValue())
               {
                    if (_cellPaddingX != 0f) {
                        isUpdateNeeded = true;
                        _cellPaddingX = 0f;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.Y_PADDING.getValue())
               {
                    if (_cellPaddingY != 0f) {
                        isUpdateNeeded = true;
                        _cellPaddingY = 0f;
                    }
               }
                              
              else if (i == PatchChartPropertyEnum.SHOW_BORDERS.getValue())
               {
                    if (_showBorders) {
                        isUpdateNeeded = true;
                        _showBorders = false;
                    }
               }

                       
               else if (i == PatchChartPropertyEnum.SHOW_GRID_LINES.getValue())
               {
                    if (_showGridLines) {
                        isUpdateNeeded = true;
                        _showGridLines = false;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.COLOR_INDEX.getValue())
               {
                    if (_colorIndex != -1) {
                        isUpdateNeeded = true;
                        _colorIndex = -1;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.SHOW_DROP_LINES.getValue())
               {
                    if (_showDropLines) {
                        isUpdateNeeded = true;
                        _showDropLines = false;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.SHOW_LABELS.getValue())
               {
                    if (_showLabels) {
                        isUpdateNeeded = true;
                        _showLabels = false;
                    }
               }
               
               else if (i == PatchChartPropertyEnum.LABEL_TEMPLATE.getValue())
               {
                    if (_labelTemplate != null) {
                        isUpdateNeeded = true;
                        _labelTemplate = null;
                    }
               }



               else if (i == PatchChartPropertyEnum.GRID_LINE_POSITION.getValue())
               {
                    if ( _gridPosition != PatchChartGridLinePositionEnum.BOTTOM)
                    {
                        isUpdateNeeded = true;
                        _gridPosition = PatchChartGridLinePositionEnum.BOTTOM;
                    }
               }

               else if (i == PatchChartPropertyEnum.AUTO_SCALE_TEXT.getValue())
               {
                    if (_autoScaleText)
                    {
                        isUpdateNeeded = true;
                        _autoScaleText = false;
                    }
                    
               }
               
           }
           
           // Send an UPDATE_NEEDED event message if at least one of the properties has been reset.
           if (isUpdateNeeded)
               sendUpdateNeeded();
       }
 
    // Note: Validate field must be done before the axis maps are validated

     private synchronized void validateField(IField inputField)
     {
         // Throws E_INVALID_FIELD for a missing field, E_INVALID_MESH for a mesh that is not
         // UNIFORM or has no coordinates, E_UNSUPPORTED_DIMENSION unless the coordinates have two
         // dimensions, and E_NO_NODEDATA when there is no node data, the first array is empty or
         // the height index is out of range. Checks run in that order and stop at the first
         // failure; fields assigned before that failure keep their new values.
         if (inputField == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Field does not exist.");
                
         

         FieldAdapter fAdapter = new FieldAdapter(inputField);
         MeshAdapter mAdapter = new MeshAdapter();
         DataArrayAdapter dAdapter = new DataArrayAdapter();
         
         // Check mesh
         fAdapter.getMesh(mAdapter);
         _meshType = mAdapter.getType();
         
         // Mesh must be UNIFORM
         if ( _meshType != MeshTypeEnum.UNIFORM )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "Field must be UNIFORM");
                
         _aCoordinates = new DataArrayAdapter();
         mAdapter.getCoordinates(_aCoordinates);
                    
         if ( _aCoordinates.getNumValues() < 1 )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "No coordinates in mesh.");

            
         // Copies of the coordinate extents and dimensions; the dimension count must be 2 for the
         // grid of quads.
         _extents =  new ArrayPointFloat3( _aCoordinates.getExtents() ); 
         _inDims = new Dimensions( _aCoordinates.getDimensions() );
         _numDims = _inDims.getNumDimensions();
         
         // Check if 2D UNIFORM
         if ( _numDims != 2  )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DIMENSION, "InputField has unsupported dimension");
                
          
         // Number of node data in field
         _numData = fAdapter.getNumNodeData();
         if(_numData < 1)
           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
              
         
         // Get node data and number of values stored
         fAdapter.getNodeData(0, dAdapter);
         _numValues = dAdapter.getNumValues();
         if(_numValues < 1)
           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
           
         // -1 means no height, otherwise the index must name an existing node-data array; with
         // three arrays, indices -1 to 2 pass.
         if( (_heightIndex < -1) || (_heightIndex > (_numData - 1)) )
           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
         
         // The height extents are read here as well, so calculateGridCoord and updateValueAxisMap
         // have them before createOutputField refreshes them.
         if(_heightIndex != -1)
         {
             fAdapter.getNodeData(_heightIndex, dAdapter);
             _valueExtents = dAdapter.getExtents();
             
             _coordExtents = _aCoordinates.getExtents();
         }
               
     }
    

    
    /**
     * Only maps flagged for checking are examined. An X or Y map with a source must be an
     * IDiscreteAxisMapBase; a flagged map without a source stays invalid, so the mesh step is used
     * on that axis. The value map must be connected and yield a non-null axis map. The check flags
     * are cleared at the end, so each map is examined once per change; a throw leaves them set, so
     * the next call examines the maps again.
     */
    private synchronized void validateAxisMaps()
    {
    	
    	_updateValueAxisMap = false;
        if(_checkXAxisMap && _inputXAxisMap.getSource() != null) 
        {           
            if ( !( _inputXAxisMap.getSource().getAxisMap() instanceof IDiscreteAxisMapBase) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete. (X AxisMap)");

            // The cast map is kept so the generators can read bin counts and boundaries without
            // asking the source again.
            _xAxisBinInfo = (IDiscreteAxisMapBase)_inputXAxisMap.getSource().getAxisMap();
            _validXAxisMap = true;   
        }
        
   		if(_checkYAxisMap && _inputYAxisMap.getSource() != null) 
         {           
            if ( !( _inputYAxisMap.getSource().getAxisMap() instanceof IDiscreteAxisMapBase) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete. (Y AxisMap)");

            _yAxisBinInfo = (IDiscreteAxisMapBase)_inputYAxisMap.getSource().getAxisMap();
            _validYAxisMap = true;
         
        }
        
        // Unlike X and Y, a flagged value map with no connection is an error rather than being
        // skipped.
        if(_checkValueAxisMap) 
         {
      		
      		if (!_inputValueAxisMap.isConnected())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis map is not valid. (Value AxisMap)");
            
            _validValueAxisMap = true;
            _updateValueAxisMap = true;
                  	
       		if(_inputValueAxisMap.getSource().getAxisMap() == null) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis map is not valid. (Value AxisMap)");
                  	
       		_validValueAxisMap = true;
            _updateValueAxisMap = true;
         
        }
        
        _checkValueAxisMap = false;
        _checkYAxisMap = false;
        _checkXAxisMap = false; 
    }


    
    /**
     * Builds the patch, grid and text fields for one draw: counts, axis transform, coordinate
     * sets, then cell sets and per-quad data. The cell-set order on the patch field matters to
     * selection: quads are set 0 and borders, when shown, set 1.
     */
    private synchronized void createOutputField(IField inputField)
    {
        _numOutputQuads = 0;
        _hasNullMask = false;
        // Dimension 0 gives nodes along X and dimension 1 along Y; without axis maps each node
        // gets one quad, so a 4 by 3 field with no nulls gives 12 quads.
        int numOutputQuadsX = _inDims.getDimension(0);
        int numOutputQuadsY = _inDims.getDimension(1);
        ArrayPointFloat3 vertices;
        ArrayPointFloat3 dropLineCoords;
        ArrayPointFloat3 gridCoords;

        // The transform must exist before the generators run, since each point they produce passes
        // through it.
        setAxisOrder((AxisOrderEnum)_axisOrder.getValue());
        
        FieldAdapter fAdapter = new FieldAdapter(inputField);
        MeshAdapter mAdapter = new MeshAdapter();
        DataArrayAdapter dAdapter = new DataArrayAdapter();
        DataArrayAdapter dAdapterColorsString = new DataArrayAdapter();
        
        ArrayPointFloat3[] coordinateSets;
        
        // Get Input Coordinates
        ArrayPointFloat3 inputCoords = new ArrayPointFloat3(_aCoordinates.getValues());
                
        // The generator is chosen by the X and Y axis maps alone: the bin-based one when either is
        // valid. Without a height index the height array passed in is never read, because both
        // generators use it only when _heightIndex is not -1.
        if(_heightIndex != -1)
        {
            // Get node data array for heightIndex
            fAdapter.getNodeData(_heightIndex, dAdapter);
            
            _valueExtents = dAdapter.getExtents();
            _coordExtents = _aCoordinates.getExtents();
            
            //Check if axisMaps are valid
            if ( !_validXAxisMap && !_validYAxisMap )
                coordinateSets = generateOutputCoords(inputCoords, dAdapter.getInterface(),
                                                      numOutputQuadsX, numOutputQuadsY);
            else
                coordinateSets = generateOutputCoordsUsingAxismaps(inputCoords, dAdapter.getInterface(),
                                                                   numOutputQuadsX, numOutputQuadsY);
        }     
        else
        {
            //Check if axisMaps are valid
            if ( !_validXAxisMap && !_validYAxisMap )
                coordinateSets = generateOutputCoords(inputCoords, null, numOutputQuadsX, numOutputQuadsY);
            else
                coordinateSets = generateOutputCoordsUsingAxismaps(inputCoords, dAdapter.getInterface(),
                                                                   numOutputQuadsX, numOutputQuadsY);
        }
        
        // Get coordinates from coordinateSets
        vertices = coordinateSets[0];
        dropLineCoords = coordinateSets[1];
        _outputQuadSizes = coordinateSets[2];
        gridCoords = coordinateSets[3];
        
        // Create UnstructuredField for Output Patches
        UnstructuredField patchField = new UnstructuredField(vertices);
        
        // Create Indexes for QuadrilateralCellSet and create cellSet        
        ArrayInt indexes = generateQuadIndices(vertices.getNumValues());
        // generateQuadIndices lists 0..n-1, so each run of four consecutive vertices is one quad
        // and 24 vertices give 6 cells.
        QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(indexes);
        patchField.addCellSet(quadCellSet);
        
        _numOutputQuads = quadCellSet.getNumCells();
        
        ArrayString imageMapStrings = null;
        
        // Generate imageMap
        if(_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            // Height and Color keywords point the parser at the chosen node-data arrays, and Row
            // and Column are loaded before each string is built.
            ImageMapAreaParser imageMapParser = new ImageMapAreaParser(
                    (String)_imageMapTemplate.getValue());
            
            if(_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                imageMapParser.setNullString((String)_imageMapNullString.getValue());
            }

            imageMapParser.setCurrencyFormat(_currencyFormat);
            
            if(_heightIndex != -1)
            {
                imageMapParser.loadKeyword("Height", _heightIndex);
            }
            
            if(_colorIndex != -1)
            {
                imageMapParser.loadKeyword("Color", _colorIndex);
            }
            
            imageMapStrings = new ArrayString(new Dimensions(0));
            
            IDataArrayCollection dataArrayCol = fAdapter.getInterface().getNodeDataCollection();
            
            int i, j, k = 0;
            
            // With a null mask there is one string per emitted quad; gridPointX holds the field
            // index divided by the row length and is loaded as Row, gridPointY holds the remainder
            // and is loaded as Column. With 4 nodes per row, field index 6 gives Row 1, Column 2.
            if(_hasNullMask)
            {
                for(i = 0; i < _quadToFieldIndex.getNumValues(); i++)
                {
                    int iField = _quadToFieldIndex.getValue(i);
                
                    int gridPointX = iField/numOutputQuadsX;
                    int gridPointY = iField%numOutputQuadsX;
                
                    ArrayInt temparray = new ArrayInt(new Dimensions(1));
                
                    temparray.setValue( 0, gridPointX );
                    imageMapParser.loadValueKeyword("Row", temparray);
                
                    temparray.setValue( 0, gridPointY );
                    imageMapParser.loadValueKeyword("Column", temparray);
                    
                    String tempString = imageMapParser.getString(0, iField, dataArrayCol);        
                    imageMapStrings.pushBack(tempString);
                }
            }
            else
            {
                // Without nulls the nodes are walked row by row, so the k-th string is built from
                // field node k and matches the k-th quad when every node got one.
                int iField = 0;
                    
                ArrayInt temparray = new ArrayInt(new Dimensions(1));

                for(j = 0; j < numOutputQuadsY; j++)
                {
                    temparray.setValue( 0, j );
                    imageMapParser.loadValueKeyword("Row", temparray);
                
                    for(i = 0; i < numOutputQuadsX; i++)
                    {
                        temparray.setValue( 0, i );
                        imageMapParser.loadValueKeyword("Column", temparray);
                
                        String tempString = imageMapParser.getString(0, iField, dataArrayCol);
                        iField++;
                        imageMapStrings.pushBack(tempString);
                    }
                }
            }
            // The strings go on the quad cell set as IMAGE_MAP_AREA cell data, one per quad in
            // quad order.
            DataArrayBase imageMapDataArray = new DataArray(imageMapStrings);
            imageMapDataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            quadCellSet.addCellData(imageMapDataArray);
        }
        
        // Create Indexes for Border Lines
        indexes = generateBorderIndices(vertices.getNumValues());
        ArrayInt offsets = generateBorderOffsets(indexes.getNumValues());
        // Borders are closed five-point strips, one per quad, and are added as the second cell set
        // of the patch field only when shown.
        LineStripCellSet borderCellSet = new LineStripCellSet(indexes, offsets);

        if ( _showBorders )
            patchField.addCellSet(borderCellSet);
       
        //create grid Lines 
        UnstructuredField gridField = new UnstructuredField(gridCoords);
        indexes = generateBorderIndices(gridCoords.getNumValues());
        offsets = generateBorderOffsets(indexes.getNumValues());
        // The grid field is set even when grid lines are off; only the line-strip cell set is
        // omitted, leaving points without lines.
        _geomGridLines.setField(gridField);
        if (_showGridLines)
        {
            LineStripCellSet gridsCellSet = new LineStripCellSet(indexes, offsets);
            gridField.addCellSet(gridsCellSet);
        }
        
        //create color value array
        if(_colorIndex >= 0) 
        {
           
            // Get node data array color index and add to patch field
            fAdapter.getNodeData(_colorIndex, dAdapterColorsString);
            
            // Color data becomes cell data on the quads. With a null mask the values and null
            // flags are picked at _quadToFieldIndex so entry k colors quad k; otherwise the whole
            // array is used in field order.
            DataArray dataArray;
            if(_hasNullMask)
            {
                dataArray = new DataArray(dAdapterColorsString.getValuesAtIndices(_quadToFieldIndex));
                dataArray.setNullMask(dAdapterColorsString.getNullMaskAtIndices(_quadToFieldIndex));
            }
            else
            {
                dataArray = new DataArray(dAdapterColorsString.getValues());
                dataArray.setNullMask(dAdapterColorsString.getNullMask());
            }
            
            dataArray.setTag(DataTagEnum.COLOR);
            quadCellSet.addCellData(dataArray);
        }

        // The text field is shared by drop lines and labels and is set only when one of them is
        // on; drawComponent has already cleared the old one.
        if ( _showDropLines || _showLabels )
        {
           UnstructuredField textDropLineField;

            // Create UnstructuredField for our dropline lines
            textDropLineField = new UnstructuredField(dropLineCoords);
            
            // Drop lines need 3D with heights, where text points come in pairs (top centre, base
            // centre); each pair becomes a two-point strip.
            if(_showDropLines && _heightIndex != -1 && !_twoD)
            {        

                // Create Indexes for our dropline lines and add cellset
                indexes = generateDropLineIndices(dropLineCoords.getNumValues());
                offsets = generateDropLineOffsets(dropLineCoords.getNumValues());
                LineStripCellSet dropLineCellSet = new LineStripCellSet(indexes, offsets);
                textDropLineField.addCellSet(dropLineCellSet);
            }
            
            // Labels take every text point, or every other one starting at the top centre in the
            // paired case, so there is one label point per quad.
            if(_showLabels && _labelTemplate != null)
            {
                // Create Indexes for our text labels 
                indexes = generateLabelIndices(dropLineCoords.getNumValues());
                CellSetBase labelCellSet = new PointCellSet(indexes);

                // Loads the image map area parser with the default substitution values.
                IDataArrayCollection nodeCol = fAdapter.getInterface().getNodeDataCollection();
                
                // Generate the label text.
                ImageMapAreaParser labelParser = new ImageMapAreaParser(_labelTemplate);
                labelParser.setCurrencyFormat(_currencyFormat);
                
                ArrayString textArrays = new ArrayString();
                
                // Translate quad positions to field positions.
                if(_hasNullMask)
                {
                    int i;
                
                    // With nulls, label k is built from the field node behind quad k, keeping
                    // labels aligned with the label points.
                    for(i = 0; i < _quadToFieldIndex.getNumValues(); i++)
                    {
                        textArrays.pushBack(labelParser.getString(0, _quadToFieldIndex.getValue(i), nodeCol));
                    }
                }
                else
                {
                    int i;
                    
                    // Without nulls there is one label per value of the first node-data array, in
                    // field order.
                    for(i = 0; i < nodeCol.getDataArray(0).getNumValues(); i++)
                    {
                        textArrays.pushBack(labelParser.getString(0, i, nodeCol));
                    }
                }
                
                DataArrayBase labelDataArray = new DataArray(textArrays);
                labelDataArray.setTag(DataTagEnum.SIMPLE_TEXT);
                labelCellSet.addCellData(labelDataArray);
                textDropLineField.addCellSet(labelCellSet);
            }
            
            // Only the text node receives this field; the patch field is attached last, after all
            // of its cell sets and cell data.
            _geomTextDropLines.setField(textDropLineField);
        }
        
        // Set the field to the geometry scenenode
        _geom.setField(patchField);
    }
    
    
    /**
     * Lays out one cell per node of the uniform mesh, a full step wide and centred on its node.
     * Heights come from the height array, mapped through the value axis map when valid, only in 3D
     * with a height index; otherwise patches lie at the calculated cross-over value. Also records
     * the column and row counts used by the index conversions.
     */
    private synchronized ArrayPointFloat3[] generateOutputCoords (ArrayPointFloat3 inputCoords, IDataArray heightDataArray, int xAxis, int yAxis)
    {
        // The cross-over value is refreshed first because the grid height and the flat patch
        // height both depend on it.
        updateCrossOverValue();
        float gridZ = calculateGridCoord();
        int constx          = xAxis;
        int consty          = yAxis;
        
        _numOutputX = constx;
        _numOutputY = consty;
        
        ArrayPointFloat3 coords             = new ArrayPointFloat3();
        ArrayPointFloat3 textDropLineCoords = new ArrayPointFloat3();
        ArrayPointFloat3 quadSizeCoords     = new ArrayPointFloat3();
        ArrayPointFloat3 gridCoords         = new ArrayPointFloat3();
        
        // The 2 by 2 block of nodes at the origin supplies the steps: point 1 is taken as the X
        // neighbour and point 2 as the Y neighbour. Absolute values keep widths positive for a
        // mesh running in the negative direction.
        ArrayPointFloat3 corners = inputCoords.getSectionPointFloat3(new Dimensions(0, 0), new Dimensions(1, 1));
        float deltaXf  = java.lang.Math.abs( corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0) );
        float deltaYf  = java.lang.Math.abs( corners.getValue(2).getValue(1) - corners.getValue(0).getValue(1) );
        float originXf = corners.getValue(0).getValue(0);
        float originYf = corners.getValue(0).getValue(1);
        // Cell x spans half a step either side of its node. With nodes at 0, 2, 4, cell 0 spans
        // -1 to 1.
        float centerOffset = 0.5f;
        float paddingOffset = 0.5f;
        
        // Check if we have a valid quad size
        
        if (deltaXf == 0 || deltaYf == 0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "Stepsize X or Y is equal to zero. Invalid mesh.");
        
        // Padding in coordinates: with step 2 and padding 0.25, 0.25 * 0.5 * 2 = 0.25 is removed
        // from each side, leaving a patch 1.5 wide.
        float xpaddingf = _cellPaddingX * (paddingOffset * deltaXf);
        float ypaddingf = _cellPaddingY * (paddingOffset * deltaYf);
        
        PointFloat3 p1;
        PointFloat3 basePoint1;
        PointFloat3 basePoint2;
        PointFloat3 basePoint3;
        PointFloat3 basePoint4;
        PointFloat3 tempp1;
        PointFloat3 tempp2;
        PointFloat3 tempp3;
        
        PointFloat3 basePointMid1;
        PointFloat3 basePointMid2;
        
        PointFloat3 temp;
        
        //If the data is not 2D and a mesh height ( index > -1 ) is provided
        if( !_twoD && _heightIndex != -1)
        {
            //get height dataArray for node data to access stride and null mask
            IDataArray heightDataArray1 = heightDataArray;
            // If the null mask is not null, the data has a null mask
            
            if(heightDataArray1.getNullMask() == null)
                _hasNullMask = false;
            else
                _hasNullMask = true;
                
            //If the null mask exists, allocate memory for the index arrays for future region id queries
            if(_hasNullMask)
            {
                // Whether a null mask exists is decided per build from the height array, so
                // changing height data can switch the cross-reference arrays on or off.
                _fieldToQuadIndex = new ArrayInt();
                _quadToFieldIndex = new ArrayInt();
                _quadIndexCounter = 0;
            }
            
            // For each row
            for(int y = 0; y < consty; y++)
            {   
                // Get array section info and point to the section with the stride 
                Array heightsf = heightDataArray1.getSection(new Dimensions(0, y), new Dimensions(constx - 1, y));
                // Row y covers field indices y * constx to y * constx + constx - 1, matching the
                // index pushed into _quadToFieldIndex below; its null flags are read per column.
                NullMask nullm = heightDataArray1.getNullMaskSection(new Dimensions(0, y), new Dimensions(constx - 1, y));
                
                ArrayFloat dataCoords;
                
                // With a valid value axis map the raw heights are mapped to coordinates; otherwise
                // the raw values are used directly as z.
                if (_validValueAxisMap)
                {
               		if (!_inputValueAxisMap.isConnected())
                		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "AxisMap not connected properly.");
            
                	// Map values to coords with the value axis map
                	IAxisMap.ArrayResult arrResult = 
                            _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates( heightsf, heightDataArray1.getNullMask() );
                
            		if(arrResult == null)
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");
                	
                	dataCoords = new ArrayFloat(arrResult.getResultArray() );
        		}
        		else
              		dataCoords = new ArrayFloat(heightsf); 
              		
                for(int x = 0; x < constx; x++)
                {
                    // This loop runs exactly once, with p=0, so tx and ty are the node
                    // coordinates less half a step.
                    for( int p = 0; p < 1; p++ ) 
                    {
                          float tx = originXf + (x-p-centerOffset) * deltaXf;
                          float ty = originYf + (y-p-centerOffset) * deltaYf;
                          
                          basePoint1  = new PointFloat3(tx          , ty          , gridZ);
                          basePoint2  = new PointFloat3(tx + deltaXf, ty          , gridZ);
                          basePoint3  = new PointFloat3(tx + deltaXf, ty + deltaYf, gridZ);
                          basePoint4  = new PointFloat3(tx          , ty + deltaYf, gridZ);
                          
                          // Grid corners are pushed before the null check, so the grid keeps one
                          // square per node even where no patch is built; getIndexSelectionList
                          // relies on this by using the field index for grid cells.
                          _transform.transform(basePoint2, basePoint2);
                          _transform.transform(basePoint1, basePoint1);
                          _transform.transform(basePoint3, basePoint3);
                          _transform.transform(basePoint4, basePoint4);
                          
                          gridCoords.pushBack(basePoint1);
                          gridCoords.pushBack(basePoint2);
                          gridCoords.pushBack(basePoint3);
                          gridCoords.pushBack(basePoint4);
                                              
                          //if the data has a null mask, perform a null region check
                          if(_hasNullMask)
                          {
                              // if null region, continue, else prepare the next index 
                              if( nullm.getNull(x) )
                              {
                                  // A null node records -1 and skips its patch, size and text
                                  // points, so those arrays hold only non-null nodes and stay
                                  // aligned with each other.
                                  _fieldToQuadIndex.pushBack(-1);
                                  continue;
                              }  
                              else
                              {
                                  // cross reference
                                  _fieldToQuadIndex.pushBack(_quadIndexCounter);
                                  _quadToFieldIndex.pushBack(y*constx + x);
                                  _quadIndexCounter++;
                              }
                          }

                          // Generate points for small 3D box
                          p1 = new PointFloat3(tx + xpaddingf , ty + ypaddingf , dataCoords.getValue(x) );  // C3
                          // Patch corners sit at the node's height, inset by the padding, and run
                          // counter-clockwise in the xy-plane from the lower left corner.
                          tempp1 = new PointFloat3(tx + deltaXf - xpaddingf, ty + ypaddingf, dataCoords.getValue(x)); //C2
                          tempp2 = new PointFloat3(tx + deltaXf - xpaddingf, ty + deltaYf - ypaddingf, dataCoords.getValue(x)); //C1
                          tempp3 = new PointFloat3(tx + xpaddingf, ty + deltaYf - ypaddingf, dataCoords.getValue(x)); //C0
                          // Mid1 is the patch centre at its height and Mid2 the same centre at
                          // grid height; pushed as a pair they form the drop line, and Mid1 also
                          // carries the label.
                          basePointMid1   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),    
                                                                                        0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), dataCoords.getValue(x) );
                          basePointMid2   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),
                                                                                        0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), gridZ);
                          // Sizes are taken before the transform, so they are in chart units: the
                          // step minus twice the padding on each axis.
                          quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0),
                                                                  tempp2.getValue(1) - tempp1.getValue(1), (float)0));
                          _transform.transform(tempp1, tempp1);
                          _transform.transform(p1, p1);
                          _transform.transform(tempp2, tempp2);
                          _transform.transform(tempp3, tempp3);
                          //Add the points to our array
                          coords.pushBack(p1);
                          coords.pushBack(tempp1);
                          coords.pushBack(tempp2);
                          coords.pushBack(tempp3);
                          
                          _transform.transform(basePointMid1, basePointMid1);
                          textDropLineCoords.pushBack(basePointMid1);
                          
                          _transform.transform(basePointMid2, basePointMid2);
                          textDropLineCoords.pushBack(basePointMid2);
                    }    
                }
            }
        }
        
        // else the data is 2D or 3D without a height mesh, generate quads without zoffset
        
        else
        {
            // Flat case: every node gets a patch at the calculated cross-over value and a single
            // centre point for its label, and _hasNullMask keeps the false set by
            // createOutputField.
            for( int y = 0; y < consty; y++ ) 
            {
                 for( int p = 0; p < constx; p++ ) 
                 {
                    // Same placement as the height case: with origin 0 and step 2, node 1 spans x
                    // from 1 to 3.
                    float tx1   = originXf + (p-centerOffset) * deltaXf;
                    float ty1   = originYf + (y-centerOffset) * deltaYf;
                      
                    p1 = new PointFloat3(tx1 + xpaddingf                  , ty1 + ypaddingf              , _calculatedCrossOverValue);  // C3
                    tempp1 = new PointFloat3(tx1 + deltaXf - xpaddingf    , ty1 + ypaddingf              , _calculatedCrossOverValue);  // C2
                    tempp2 = new PointFloat3(tx1 + deltaXf - xpaddingf    , ty1 + deltaYf - ypaddingf    , _calculatedCrossOverValue);  // C1
                    tempp3   = new PointFloat3(tx1 + xpaddingf            , ty1 + deltaYf - ypaddingf    , _calculatedCrossOverValue);  // C0
                    
                    temp   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0), 
                                                                          0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), _calculatedCrossOverValue );    
                    // CELL SIZE PROPERTY
                    quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0), 
                                                                                 tempp2.getValue(1) - tempp1.getValue(1), (float)0 ) );
                                                                                                 
                    basePoint1  = new PointFloat3(tx1         , ty1         , gridZ);
                    basePoint2  = new PointFloat3(tx1 + deltaXf, ty1         , gridZ);
                    basePoint3  = new PointFloat3(tx1 + deltaXf, ty1 + deltaYf, gridZ);
                    basePoint4  = new PointFloat3(tx1         , ty1 + deltaYf, gridZ);
                    _transform.transform(tempp1, tempp1);
                    _transform.transform(p1, p1);
                    
                    _transform.transform(tempp2, tempp2);
                    _transform.transform(tempp3, tempp3);
                    
                    coords.pushBack(p1);
                    coords.pushBack(tempp1);
                    coords.pushBack(tempp2);
                    coords.pushBack(tempp3);
                    
                    //This is position midpoint of top of the quad
                    _transform.transform(temp, temp);
                    
                    textDropLineCoords.pushBack(temp);
                    
                    _transform.transform(basePoint2, basePoint2);
                    _transform.transform(basePoint1, basePoint1);
                    _transform.transform(basePoint3, basePoint3);
                    _transform.transform(basePoint4, basePoint4);
                    
                    gridCoords.pushBack(basePoint1);
                    gridCoords.pushBack(basePoint2);
                    gridCoords.pushBack(basePoint3);
                    gridCoords.pushBack(basePoint4);
                }  
            }
        }
        
        // Result layout read by createOutputField: patch vertices (four per quad), text points
        // (two per quad with heights in 3D, one otherwise), one size per quad, and grid corners
        // (four per node).
        ArrayPointFloat3[] result = new ArrayPointFloat3[4];
        result[0] = coords;
        result[1] = textDropLineCoords;
        result[2] = quadSizeCoords;
        result[3] = gridCoords;
        
        return result;      
    }


    /**
     * Same outputs as generateOutputCoords, but an axis with a valid discrete map takes its cells
     * from bin boundaries instead of the mesh step, so the cell count on that axis is the bin
     * count. The three cases (both maps, X only, Y only) exclude each other; with neither map
     * valid the arrays come back empty, a case createOutputField avoids by choosing the other
     * generator.
     */
    private synchronized ArrayPointFloat3[] generateOutputCoordsUsingAxismaps (ArrayPointFloat3 inputCoords, IDataArray heightDataArray, int xAxis, int yAxis)
    {
        ArrayPointFloat3 coords             = new ArrayPointFloat3();
        ArrayPointFloat3 textDropLineCoords = new ArrayPointFloat3();
        ArrayPointFloat3 quadSizeCoords     = new ArrayPointFloat3();
        ArrayPointFloat3 gridCoords         = new ArrayPointFloat3();
        updateCrossOverValue();
        float gridZ = calculateGridCoord();
        
        float centerOffset = 0.5f;
        float paddingOffset = 0.5f;
        
        // Both axes binned: cell (x, y) spans boundaries x..x+1 and y..y+1, so cells may differ in
        // size; with X boundaries [0, 1, 3] cell 1 is 2 wide.
        if( _validXAxisMap && _validYAxisMap )
        {
            ArrayFloat xBinBoundaries = _xAxisBinInfo.getBinRangeCoordinates();
            int constx        = _xAxisBinInfo.getNumBins();
        
            ArrayFloat yBinBoundaries = _yAxisBinInfo.getBinRangeCoordinates();            
            int consty        = _yAxisBinInfo.getNumBins();
                  
            _numOutputX = constx;
            _numOutputY = consty;
            
			float xpaddingf;
    		float ypaddingf;
            
            PointFloat3 p1;
		    PointFloat3 basePoint1;
		    PointFloat3 basePoint2;
		    PointFloat3 basePoint3;
		    PointFloat3 basePoint4;
		    PointFloat3 tempp1;
		    PointFloat3 tempp2;
		    PointFloat3 tempp3;

			PointFloat3 basePointMid1;
			PointFloat3 basePointMid2;
                   
			PointFloat3 temp;
		    
            
            if( !_twoD && _heightIndex != -1)
            {
                // get height dataArray for node data to access stride and null mask
                IDataArray heightDataArray1 = heightDataArray;
                // If the null mask is not null, the data has a null mask
                
                if(heightDataArray1.getNullMask() == null)
                    _hasNullMask = false;
                
                else
                    _hasNullMask = true;
                    
                //If the null mask exists, allocate memory for the index arrays for future region id queries
                if(_hasNullMask)
                {
                    _fieldToQuadIndex = new ArrayInt();
                    _quadToFieldIndex = new ArrayInt();
                    _quadIndexCounter = 0;
                } 
                
                for(int y = 0; y < consty; y++ )
                {
					// Row height is fixed for the row, so it is computed once before the column
					// loop.
					float deltaValueY = yBinBoundaries.getValue(y+1) - yBinBoundaries.getValue(y);

                    // Get section of array 
                    Array heightsf = heightDataArray1.getSection(new Dimensions(0, y), new Dimensions(constx - 1, y));
                    // The row section is constx values long, so the X bin count serves as the
                    // field's row length here.
                    NullMask nullm = heightDataArray1.getNullMaskSection( new Dimensions(0, y), new Dimensions(constx-1, y));
                    
                    ArrayFloat dataCoords;
                    
                	if (_validValueAxisMap)
                	{
               			if (!_inputValueAxisMap.isConnected())
                			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "AxisMap not connected properly.");
                                     	
                		// Map values to coords with the value axis map
                        IAxisMap.ArrayResult arrResult = 
                                _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates( heightsf, heightDataArray1.getNullMask() );
                        
                		if(arrResult == null)
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");

                		dataCoords = new ArrayFloat(arrResult.getResultArray() );
              		}
              		else
              			dataCoords = new ArrayFloat(heightsf); 
                    
                   
                    for( int x = 0; x < constx; x++ )
                    {
                        basePoint1  = new PointFloat3(xBinBoundaries.getValue(x)          , yBinBoundaries.getValue(y)          , gridZ);
                        basePoint2  = new PointFloat3(xBinBoundaries.getValue(x + 1)      , yBinBoundaries.getValue(y)          , gridZ);
                        basePoint3  = new PointFloat3(xBinBoundaries.getValue(x + 1)      , yBinBoundaries.getValue(y + 1)      , gridZ);
                        basePoint4  = new PointFloat3(xBinBoundaries.getValue(x)          , yBinBoundaries.getValue(y + 1)      , gridZ);
                        
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
                        
                        gridCoords.pushBack(basePoint1);
                        gridCoords.pushBack(basePoint2);
                        gridCoords.pushBack(basePoint3);
                        gridCoords.pushBack(basePoint4);
                        
                        //if the data has a null mask, perform a null region check
                        if(_hasNullMask)
                        {             
                            // if null region, continue, else prepare the next index 
                            if( nullm.getNull(x) )
                            {
                                _fieldToQuadIndex.pushBack(-1);
                                continue;
                            }  
                            else
                            {
                                // cross reference
                                _fieldToQuadIndex.pushBack(_quadIndexCounter);
                                _quadToFieldIndex.pushBack(y*constx + x);
                                _quadIndexCounter++;
                            }    
                        }
                        
						// Padding scales with each bin: boundaries 1 and 3 with padding 0.5 remove
						// 0.5 per side, leaving a patch from 1.5 to 2.5.
						float deltaValueX = xBinBoundaries.getValue(x+1) - xBinBoundaries.getValue(x);
        			    xpaddingf   = _cellPaddingX * (paddingOffset * deltaValueX);
        	 			ypaddingf   = _cellPaddingY * (paddingOffset * deltaValueY);
        
                        // Generate points for small 3D box
                        p1      = new PointFloat3(xBinBoundaries.getValue(x)         + xpaddingf,  yBinBoundaries.getValue(y)           + ypaddingf, dataCoords.getValue(x) );  // C3
						tempp1  = new PointFloat3(xBinBoundaries.getValue(x + 1)     - xpaddingf,  yBinBoundaries.getValue(y)           + ypaddingf, dataCoords.getValue(x) );  // C2
						tempp2  = new PointFloat3(xBinBoundaries.getValue(x + 1)     - xpaddingf,  yBinBoundaries.getValue(y + 1)       - ypaddingf, dataCoords.getValue(x) );  // C1
						tempp3  = new PointFloat3(xBinBoundaries.getValue(x)         + xpaddingf,  yBinBoundaries.getValue(y + 1)       - ypaddingf, dataCoords.getValue(x) );  // C0
						basePointMid1   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),    
						                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), dataCoords.getValue(x) );
						basePointMid2   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),
						                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), gridZ);
						                        
						quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0),
                                                                tempp2.getValue(1) - tempp1.getValue(1), (float)0));               
 
                        _transform.transform(p1, p1);
						_transform.transform(tempp1, tempp1);
						_transform.transform(tempp2, tempp2);
						_transform.transform(tempp3, tempp3);
						
						coords.pushBack(p1);
						coords.pushBack(tempp1);
						coords.pushBack(tempp2);
						coords.pushBack(tempp3);
						
						_transform.transform(basePointMid1, basePointMid1);
						textDropLineCoords.pushBack(basePointMid1);
						
						_transform.transform(basePointMid2, basePointMid2);
						textDropLineCoords.pushBack(basePointMid2);
						
                    }
                }
            }
            // data is 2D or has no height, generate quads without zoffset
            else
            {
                  
                // Flat case with both maps: patches at the calculated cross-over value with one
                // text point each, and no null handling.
                for( int y = 0; y < consty; y++ ) 
                {
					float deltaValueY = yBinBoundaries.getValue(y+1) - yBinBoundaries.getValue(y);

                    // for each x
                    for( int x = 0; x < constx; x++ ) 
                    {
        			    float deltaValueX = xBinBoundaries.getValue(x+1) - xBinBoundaries.getValue(x);
        			    xpaddingf   = _cellPaddingX * (paddingOffset * deltaValueX);
        	 			ypaddingf   = _cellPaddingY * (paddingOffset * deltaValueY);
        
                        p1      = new PointFloat3(xBinBoundaries.getValue(x)         + xpaddingf,  yBinBoundaries.getValue(y)           + ypaddingf, _calculatedCrossOverValue);  // C3
                        tempp1  = new PointFloat3(xBinBoundaries.getValue(x + 1)     - xpaddingf,  yBinBoundaries.getValue(y)           + ypaddingf, _calculatedCrossOverValue);  // C2
                        tempp2  = new PointFloat3(xBinBoundaries.getValue(x + 1)     - xpaddingf,  yBinBoundaries.getValue(y + 1)       - ypaddingf, _calculatedCrossOverValue);  // C1
                        tempp3  = new PointFloat3(xBinBoundaries.getValue(x)         + xpaddingf,  yBinBoundaries.getValue(y + 1)       - ypaddingf, _calculatedCrossOverValue);  // C0
                        temp   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0), 
                                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), _calculatedCrossOverValue );    
                        // CELL SIZE PROPERTY
                        quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0), 
                                                                                     tempp2.getValue(1) - tempp1.getValue(1), (float)0 ) );
                                                                                                 
                        basePoint1  = new PointFloat3(xBinBoundaries.getValue(x)            , yBinBoundaries.getValue(y)            , gridZ);
                        basePoint2  = new PointFloat3(xBinBoundaries.getValue(x + 1)        , yBinBoundaries.getValue(y)            , gridZ);
                        basePoint3  = new PointFloat3(xBinBoundaries.getValue(x + 1)        , yBinBoundaries.getValue(y + 1)        , gridZ);
                        basePoint4  = new PointFloat3(xBinBoundaries.getValue(x)            , yBinBoundaries.getValue(y + 1)        , gridZ);
                        
                        _transform.transform(p1, p1);
                        _transform.transform(tempp1, tempp1);
                        _transform.transform(tempp2, tempp2);
                        _transform.transform(tempp3, tempp3);
             
                        coords.pushBack(p1);
                        coords.pushBack(tempp1);
                        coords.pushBack(tempp2);
                        coords.pushBack(tempp3);
                        
                        //This is position midpoint of top of the quad
                        _transform.transform(temp, temp);
                        
                        textDropLineCoords.pushBack(temp);
                        
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
                        
                        gridCoords.pushBack(basePoint1);
                        gridCoords.pushBack(basePoint2);
                        gridCoords.pushBack(basePoint3);
                        gridCoords.pushBack(basePoint4);
                    }  
                }
                   
            }
        } // END if valid x and y axismaps (full correlation)
        
        // If only x axismap is valid                
        if( _validXAxisMap && !_validYAxisMap )
        {
            // X from bins, Y from the mesh step with rows centred on their nodes as in
            // generateOutputCoords, so row y starts at originY + (y - 0.5) * step.
            ArrayPointFloat3 corners = inputCoords.getSectionPointFloat3(new Dimensions(0, 0), new Dimensions(1, 1));
            float deltaYf       = java.lang.Math.abs( corners.getValue(2).getValue(1) - corners.getValue(0).getValue(1));
            float originYf      = corners.getValue(0).getValue(1);
            ArrayFloat xBinBoundaries    = _xAxisBinInfo.getBinRangeCoordinates();
            int constx        = _xAxisBinInfo.getNumBins();
            int consty        = yAxis;
            
            _numOutputX = constx;
            _numOutputY = yAxis;
            
            // This does NOT allow for ydeltas to be non-equal
		    float xpaddingf;
		    float ypaddingf;
            
            PointFloat3 p1;
            PointFloat3 basePoint1;
            PointFloat3 basePoint2;
            PointFloat3 basePoint3;
            PointFloat3 basePoint4;
            PointFloat3 tempp1;
            PointFloat3 tempp2;
            PointFloat3 tempp3;
            PointFloat3 temp;
            PointFloat3 basePointMid1;
			PointFloat3 basePointMid2;
                
            // X-only with heights: same null handling and height mapping as the other branches,
            // with column x taken from bin x of the row.
            if( !_twoD && _heightIndex != -1)
            {
                 // get height dataArray for node data to access stride and null mask
                IDataArray heightDataArray1 = heightDataArray;
                // If the null mask is not null, the data has a null mask
                
                if(heightDataArray1.getNullMask() == null)
                    _hasNullMask = false;
                
                else
                    _hasNullMask = true;
                    
                //If the null mask exists, allocate memory for the index arrays for future region id queries
                if(_hasNullMask)
                {
                    _fieldToQuadIndex = new ArrayInt();
                    _quadToFieldIndex = new ArrayInt();
                    _quadIndexCounter = 0;
                } 
                
                for(int y = 0; y < consty; y++)
                {   
                    Array section = heightDataArray1.getSection(new Dimensions(0, y), new Dimensions(constx - 1, y));
                    NullMask nullm = heightDataArray1.getNullMaskSection( new Dimensions(0, y), new Dimensions(constx-1, y));
                    
                    ArrayFloat dataCoords;
                    
                	if (_validValueAxisMap)
                	{
               			if (!_inputValueAxisMap.isConnected())
                			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "AxisMap not connected properly.");
                                     	
                		// Map values to coords with the value axis map
                        IAxisMap.ArrayResult arrResult =
                                _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates( section, heightDataArray1.getNullMask());
                         
                		if(arrResult == null)
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");

                		dataCoords = new ArrayFloat(arrResult.getResultArray() );
              		}
              		else
              			dataCoords = new ArrayFloat(section); 
              		
                    for( int x = 0; x < constx; x++ )
                    {
					    float deltaValueX = xBinBoundaries.getValue(x+1) - xBinBoundaries.getValue(x);
					    xpaddingf   = _cellPaddingX * (paddingOffset * deltaValueX);
				 	    ypaddingf   = _cellPaddingY * (paddingOffset * deltaYf);
                    
                        float ty    = originYf + (y-centerOffset) * deltaYf;
                        
                        basePoint1  = new PointFloat3(xBinBoundaries.getValue(x)             ,ty            , gridZ);
                        basePoint2  = new PointFloat3(xBinBoundaries.getValue(x + 1)         ,ty            , gridZ);
                        basePoint3  = new PointFloat3(xBinBoundaries.getValue(x + 1)         ,ty + deltaYf  , gridZ);
                        basePoint4  = new PointFloat3(xBinBoundaries.getValue(x)             ,ty + deltaYf  , gridZ);
                        
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
                        
                        gridCoords.pushBack(basePoint1);
                        gridCoords.pushBack(basePoint2);
                        gridCoords.pushBack(basePoint3);
                        gridCoords.pushBack(basePoint4);
                        
                        //if the data has a null mask, perform a null region check
                        if(_hasNullMask)
                        {          
                            // if null region, continue, else prepare the next index 
                            if( nullm.getNull(x) )
                            {
                                _fieldToQuadIndex.pushBack(-1);
                                continue;
                            }  
                            else
                            {
                                // cross reference
                                _fieldToQuadIndex.pushBack(_quadIndexCounter);
                                _quadToFieldIndex.pushBack(y*constx + x);
                                _quadIndexCounter++;
                            }
                        }
                        
                         // Generate points for small 3D box
                        p1      = new PointFloat3(xBinBoundaries.getValue(x) + xpaddingf        ,ty + ypaddingf               , dataCoords.getValue(x) );  // C3                              
                        tempp1  = new PointFloat3(xBinBoundaries.getValue(x + 1) - xpaddingf    ,ty + ypaddingf               , dataCoords.getValue(x) );  // C2
                        tempp2  = new PointFloat3(xBinBoundaries.getValue(x + 1) - xpaddingf    ,ty + deltaYf - ypaddingf     , dataCoords.getValue(x) );  // C1
                        tempp3  = new PointFloat3(xBinBoundaries.getValue(x) + xpaddingf        ,ty + deltaYf - ypaddingf     , dataCoords.getValue(x) );  // C0
                        basePointMid1   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),    
						                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), dataCoords.getValue(x) );
                        basePointMid2   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),
						                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1),gridZ);

                        // For the cells size
                        quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0), 
                                                                tempp2.getValue(1) - tempp1.getValue(1), (float)0));

                        _transform.transform(p1, p1);                                                                
						_transform.transform(tempp1, tempp1);
						_transform.transform(tempp2, tempp2);
						_transform.transform(tempp3, tempp3);
						
						coords.pushBack(p1);
						coords.pushBack(tempp1);
						coords.pushBack(tempp2);
						coords.pushBack(tempp3);
						
						_transform.transform(basePointMid1, basePointMid1);
						textDropLineCoords.pushBack(basePointMid1);
						
						_transform.transform(basePointMid2, basePointMid2);
						textDropLineCoords.pushBack(basePointMid2);
						
                    }
                }
            }
            // data is 2D or has no height, generate quads without zoffset
            else
            {   
                // The loop counter is a float, so ty is computed directly in float.
                for( float y = 0; y < consty; y++ )
                {
                    for( int x = 0; x < constx; x++ )
                    {
    				    float deltaValueX = xBinBoundaries.getValue(x+1) - xBinBoundaries.getValue(x);
		   				xpaddingf   = _cellPaddingX * (paddingOffset * deltaValueX);
				 	    ypaddingf   = _cellPaddingY * (paddingOffset * deltaYf);
                    	
                        float ty    = originYf + (y-centerOffset) * deltaYf;
                        p1      = new PointFloat3(xBinBoundaries.getValue(x) + xpaddingf        ,ty + ypaddingf               , _calculatedCrossOverValue);  // C3                              
                        tempp1  = new PointFloat3(xBinBoundaries.getValue(x + 1) - xpaddingf    ,ty + ypaddingf               , _calculatedCrossOverValue);  // C2
                        tempp2  = new PointFloat3(xBinBoundaries.getValue(x + 1) - xpaddingf    ,ty + deltaYf - ypaddingf     , _calculatedCrossOverValue);  // C1
                        tempp3  = new PointFloat3(xBinBoundaries.getValue(x) + xpaddingf        ,ty + deltaYf - ypaddingf     , _calculatedCrossOverValue);  // C0
                        temp   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0), 
                                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), _calculatedCrossOverValue );    
                        // CELL SIZE PROPERTY
                        quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0), 
                                                                tempp2.getValue(1) - tempp1.getValue(1), (float)0 ) );
                                                                                                 
                        basePoint1  = new PointFloat3(xBinBoundaries.getValue(x)            ,ty            , gridZ);
                        basePoint2  = new PointFloat3(xBinBoundaries.getValue(x + 1)        ,ty            , gridZ);
                        basePoint3  = new PointFloat3(xBinBoundaries.getValue(x + 1)        ,ty + deltaYf  , gridZ);
                        basePoint4  = new PointFloat3(xBinBoundaries.getValue(x)            ,ty + deltaYf  , gridZ); 
                        
                        _transform.transform(p1, p1);
                        _transform.transform(tempp1, tempp1);
                        _transform.transform(tempp2, tempp2);
                        _transform.transform(tempp3, tempp3);
						
						coords.pushBack(p1);
            			coords.pushBack(tempp1);
            			coords.pushBack(tempp2);
            			coords.pushBack(tempp3);
            			
            			//This is position midpoint of top of the quad
                        _transform.transform(temp, temp);
                        
                        textDropLineCoords.pushBack(temp);
                    
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
            			                           
            			gridCoords.pushBack(basePoint1);
            			gridCoords.pushBack(basePoint2);
            			gridCoords.pushBack(basePoint3);
            			gridCoords.pushBack(basePoint4);
                    }
                }
            }
           
        } // END if valid x axismap
        
        // If only the y axismap is valid computes quad coordinates that have correlating x axis col data 
        if( !_validXAxisMap && _validYAxisMap )
        {
            // Mirror of the x-only case: y comes from bins, and x uses the mesh step with cells
            // centered on the nodes.
            ArrayPointFloat3 corners = inputCoords.getSectionPointFloat3(new Dimensions(0, 0), new Dimensions(1, 1));
            float deltaXf       = java.lang.Math.abs( corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0) );
            float originXf      = corners.getValue(0).getValue(0);
            ArrayFloat yBinBoundaries    = _yAxisBinInfo.getBinRangeCoordinates();           
            int constx        = xAxis;
            int consty        = _yAxisBinInfo.getNumBins();
            
            _numOutputX = xAxis;
            _numOutputY = consty;
            
            // This does NOT allow for xdeltas to be non-equal
		    float xpaddingf;
		    float ypaddingf; 
            
            PointFloat3 p1;
            PointFloat3 basePoint1;
            PointFloat3 basePoint2;
            PointFloat3 basePoint3;
            PointFloat3 basePoint4;
            PointFloat3 tempp1;
            PointFloat3 tempp2;
            PointFloat3 tempp3;
            PointFloat3 temp;
			PointFloat3 basePointMid1;
			PointFloat3 basePointMid2;
                
            // Y-only with heights: each row uses its own bin height and each column the mesh step,
            // with the same null handling and height mapping.
            if( !_twoD && _heightIndex != -1)
            {
                // get height dataArray for node data to access stride and null mask
                IDataArray heightDataArray1 = heightDataArray;
                // If the null mask is not null, the data has a null mask
                
                if(heightDataArray1.getNullMask() == null)
                    _hasNullMask = false;
                
                else
                    _hasNullMask = true;
                    
                //If the null mask exists, allocate memory for the index arrays for future region id queries
                if(_hasNullMask)
                {
                    _fieldToQuadIndex = new ArrayInt();
                    _quadToFieldIndex = new ArrayInt();
                    _quadIndexCounter = 0;
                } 
                
                for(int y = 0; y < consty; y++)
                {   
                   	float deltaValueY = yBinBoundaries.getValue(y+1) - yBinBoundaries.getValue(y);
                    Array section = heightDataArray1.getSection(new Dimensions(0, y), new Dimensions(constx - 1, y));
                    NullMask nullm = heightDataArray1.getNullMaskSection( new Dimensions(0, y), new Dimensions(constx-1, y));
                
                    ArrayFloat dataCoords;
                    
                	if (_validValueAxisMap)
                	{
               			if (!_inputValueAxisMap.isConnected())
                			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "AxisMap not connected properly.");
                                     	
                		// Map values to coords with the value axis map
                		IAxisMap.ArrayResult arrResult = _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates( section, heightDataArray1.getNullMask() );
   
            			if(arrResult == null)
               				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");

               			dataCoords = new ArrayFloat(arrResult.getResultArray() );
              		}
              		else
              			dataCoords = new ArrayFloat(section); 
                
                    for( int x = 0; x < constx ; x++ )
                    {
                        // With origin 0, step 1 and padding 0.2, column 2 starts at 1.5 and its
                        // patch spans 1.6 to 2.4.
                        float tx    = originXf + (x-centerOffset) * deltaXf;
					    xpaddingf   = _cellPaddingX * (paddingOffset * deltaXf);
					    ypaddingf   = _cellPaddingY * (paddingOffset * deltaValueY);
                   
                        basePoint1  = new PointFloat3(tx            ,yBinBoundaries.getValue(y)            , gridZ);
                        basePoint2  = new PointFloat3(tx + deltaXf  ,yBinBoundaries.getValue(y)            , gridZ);
                        basePoint3  = new PointFloat3(tx + deltaXf  ,yBinBoundaries.getValue(y + 1)        , gridZ);
                        basePoint4  = new PointFloat3(tx            ,yBinBoundaries.getValue(y + 1)        , gridZ);
                        
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
                        
                        gridCoords.pushBack(basePoint1);
                        gridCoords.pushBack(basePoint2);
                        gridCoords.pushBack(basePoint3);
                        gridCoords.pushBack(basePoint4);
                        
                        //if the data has a null mask, perform a null region check
                        if(_hasNullMask)
                        {
                             // if null region, continue, else prepare the next index   
                            if( nullm.getNull(x) )  
                            {
                                _fieldToQuadIndex.pushBack(-1);
                                continue;
                            }
                            else
                            {
                                // cross reference
                                _fieldToQuadIndex.pushBack(_quadIndexCounter);
                                _quadToFieldIndex.pushBack(y*constx + x);
                                _quadIndexCounter++;
                            }
                        }       

                        // Generate points for small 3D box
                        p1      = new PointFloat3(tx + xpaddingf        ,yBinBoundaries.getValue(y) + ypaddingf            , dataCoords.getValue(x) );  // C3                              
                        tempp1  = new PointFloat3(tx + deltaXf - xpaddingf       ,yBinBoundaries.getValue(y) + ypaddingf            , dataCoords.getValue(x) );  // C2
                        tempp2  = new PointFloat3(tx + deltaXf - xpaddingf    ,yBinBoundaries.getValue(y + 1) - ypaddingf        , dataCoords.getValue(x) );  // C1
                        tempp3  = new PointFloat3(tx + xpaddingf,yBinBoundaries.getValue(y + 1) - ypaddingf        , dataCoords.getValue(x) );  // C0
                        basePointMid1   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),    
						                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), dataCoords.getValue(x) );
						basePointMid2   = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0),
						                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), gridZ);
						                        
                        // For the cells size
                        quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0),
                                                                tempp2.getValue(1) - tempp1.getValue(1), (float)0));   
                        
    					_transform.transform(p1, p1);                                                           
						_transform.transform(tempp1, tempp1);
						_transform.transform(tempp2, tempp2);
						_transform.transform(tempp3, tempp3);
						
						coords.pushBack(p1);
						coords.pushBack(tempp1);
						coords.pushBack(tempp2);
						coords.pushBack(tempp3);
						
						_transform.transform(basePointMid1, basePointMid1);
						textDropLineCoords.pushBack(basePointMid1);
						
						_transform.transform(basePointMid2, basePointMid2);
						textDropLineCoords.pushBack(basePointMid2);
						                 
                    }
                }
            }
            // data is 2D or has no height, generate quads without zoffset
            else
            {
                for( int y = 0; y < consty; y++ )  
                {
        			float deltaValueY = yBinBoundaries.getValue(y+1) - yBinBoundaries.getValue(y);
                    for( int x = 0; x < constx ; x++ )
                    {
				    	xpaddingf   = _cellPaddingX * (paddingOffset * deltaXf);
        			    ypaddingf   = _cellPaddingY * (paddingOffset * deltaValueY);
                        
                        float tx    = originXf + (x-centerOffset) * deltaXf;
                        p1      = new PointFloat3(tx +xpaddingf             ,yBinBoundaries.getValue(y) + ypaddingf        , _calculatedCrossOverValue);  // C3                              
                        tempp1  = new PointFloat3(tx + deltaXf - xpaddingf      ,yBinBoundaries.getValue(y) + ypaddingf        , _calculatedCrossOverValue);  // C2
                        tempp2  = new PointFloat3(tx + deltaXf - xpaddingf   ,yBinBoundaries.getValue(y + 1) - ypaddingf    , _calculatedCrossOverValue);  // C1
                        tempp3  = new PointFloat3(tx +xpaddingf       ,yBinBoundaries.getValue(y + 1) - ypaddingf    , _calculatedCrossOverValue);  // C0
                        temp    = new PointFloat3(0.5f *(tempp1.getValue(0) - p1.getValue(0)) + p1.getValue(0), 
                                                                              0.5f *(tempp2.getValue(1) - tempp1.getValue(1)) + tempp1.getValue(1), _calculatedCrossOverValue );  
                                                                              
                        // CELL SIZE PROPERTY
                        quadSizeCoords.pushBack(new PointFloat3(tempp1.getValue(0) - p1.getValue(0), 
                                                                tempp2.getValue(1) - tempp1.getValue(1), (float)0 ) );    
                                                                                                 
                        basePoint1  = new PointFloat3(tx            ,yBinBoundaries.getValue(y)             , gridZ);
                        basePoint2  = new PointFloat3(tx + deltaXf  ,yBinBoundaries.getValue(y)             , gridZ);
                        basePoint3  = new PointFloat3(tx + deltaXf  ,yBinBoundaries.getValue(y + 1)         , gridZ);
                        basePoint4  = new PointFloat3(tx            ,yBinBoundaries.getValue(y + 1)         , gridZ);  
                        
                        _transform.transform(p1, p1);
                        _transform.transform(tempp1, tempp1);
                        _transform.transform(tempp2, tempp2);
                        _transform.transform(tempp3, tempp3);
                        
						coords.pushBack(p1);
            			coords.pushBack(tempp1);
            			coords.pushBack(tempp2);
            			coords.pushBack(tempp3);
            		
            			//This is position midpoint of top of the quad
                        _transform.transform(temp, temp);
                        
                        textDropLineCoords.pushBack(temp);
                                          
                        _transform.transform(basePoint1, basePoint1);
                        _transform.transform(basePoint2, basePoint2);
                        _transform.transform(basePoint3, basePoint3);
                        _transform.transform(basePoint4, basePoint4);
            			                           
            			gridCoords.pushBack(basePoint1);
            			gridCoords.pushBack(basePoint2);
            			gridCoords.pushBack(basePoint3);
            			gridCoords.pushBack(basePoint4);
            			
                    }
                }
            }
            
        } // END if valid y axismap
                
        ArrayPointFloat3[] result = new ArrayPointFloat3[4];
        result[0] = coords;
        result[1] = textDropLineCoords;
        result[2] = quadSizeCoords;
        result[3] = gridCoords;
        
        return result;
        
    }

    /**
     * Sequential indices for the quad cell set, where every four indices form one quad.
     */
    private synchronized ArrayInt generateQuadIndices(int numVertices)
    {
        ArrayInt indexes = new ArrayInt();

        for(int j = 0; j < numVertices; j++)
        {
            indexes.pushBack(j);
        }
        
        return indexes;
    }

    
    /**
     * Sequential indices for the drop-line strips; generateDropLineOffsets cuts them into pairs.
     */
    private synchronized ArrayInt generateDropLineIndices(int numVertices)
    {
        ArrayInt indexes = new ArrayInt();

        for(int j = 0; j < numVertices; j++)
        {
            indexes.pushBack(j);
        }
        return indexes;    
    }
    
    private synchronized ArrayInt generateLabelIndices(int numVertices)
    {
        ArrayInt indexes = new ArrayInt();
        
        // In 3D with heights the text points come in pairs (top, base), so every second index from
        // 0 picks the top centres; otherwise each point is a label point. Eight paired points give
        // indices 0, 2, 4, 6.
        int factor = !_twoD && _heightIndex != -1 ? 2 : 1;

        for(int j = 0; j < numVertices; j+=factor)
        {
            indexes.pushBack(j);
        }
        return indexes;    
    }
    
    /**
     * Emits each vertex and, after every fourth, repeats the first of its group to close the
     * outline: 8 vertices give 0 1 2 3 0 4 5 6 7 4.
     */
    private synchronized ArrayInt generateBorderIndices(int numVertices)
    {
        ArrayInt indexes = new ArrayInt();

        for(int j = 0, repeatFirstPoint=0; j < numVertices; j++)
        {
            indexes.pushBack(j);
            if(repeatFirstPoint == 3) // j % # of border points
            {
                indexes.pushBack(j-3); // repeat first point in group
                repeatFirstPoint = 0;
            }
            else
                repeatFirstPoint++;
        }
        
        return indexes;
    }
    
    /**
     * Strip offsets every five indices including both ends: 10 border indices give 0, 5, 10, that
     * is two closed outlines.
     */
    private synchronized ArrayInt generateBorderOffsets(int numVertices)
    {
        ArrayInt offsets = new ArrayInt();

        for(int j = 0; j <= numVertices; j+=5) // # of border points + one repeated point
        {
            offsets.pushBack(j);
        }
        
        return offsets;
    }
        
    /**
     * Offsets every two points: four text points give 0, 2, 4, that is two drop lines.
     */
    private synchronized ArrayInt generateDropLineOffsets(int numVertices)
    {
        ArrayInt offsets = new ArrayInt();

        for(int j = 0; j <= numVertices; j+=2) // two points per drop line
        {
            offsets.pushBack(j);
        }
        
        return offsets;
    }

    public synchronized String getReleaseInfo()
    {
        return "OV242/46389";
    }
          
    // This method will update the derived category axis map (PatchChart has no category axis map).
    public synchronized void updateCategoryAxisMap()
    {
	    
    }

    
    // This method will update the derived value axis map.
    public synchronized void updateValueAxisMap()
    {
        // The output map is cleared first and left empty without an input field. validateField and
        // any flagged axis-map check run before the cross-over value is computed, so the valid
        // flags are current; then a valid input value map is republished, or with a height index a
        // linear map is built from the height extents. With neither, the output stays empty.
        _outputValueAxisMap.setAxisMap(null);
        IFieldSource fldSrc = _inputField.getSource();
        if (fldSrc == null)
            return;
        
        IField fld = fldSrc.getField();
        
        if (fld == null)
            return;
            
        // Runs before the axis maps, as validateField requires, and its exceptions reach the
        // caller.
        validateField(fld);
                  
        if( _checkXAxisMap || _checkYAxisMap || _checkValueAxisMap )
            validateAxisMaps();
        // Update Cross Calculated Value
        updateCrossOverValue();
        
        FieldAdapter fAdapter = new FieldAdapter(fld);
        DataArrayAdapter dAdapter = new DataArrayAdapter();
        
        if (_heightIndex != -1)
        {
            fAdapter.getNodeData(_heightIndex, dAdapter);
            _valueExtents = dAdapter.getExtents();
        }
                
        if(_validValueAxisMap)
          _outputValueAxisMap.setAxisMap(_inputValueAxisMap.getSource().getAxisMap());
        // The extents are widened to include the calculated cross-over value, so extents [2, 8]
        // with cross-over 0 become [0, 8]. Coordinates are copies of the values, so the linear map
        // is the identity over that range.
        if (!_validValueAxisMap && _heightIndex >= 0)
        {
            // BigDecimal extents are widened as BigDecimal values, comparing through their float
            // values; any other data class is converted to floats. The BigDecimal class is looked
            // up once and cached.
            if(_valueExtents.getDataClass() == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
            {
                ArrayBigDecimal ABDextents = new ArrayBigDecimal(_valueExtents);
                    
                if(this._calculatedCrossOverValue < ABDextents.getValue(0).floatValue())
                    ABDextents.setValue(0, new BigDecimal(_calculatedCrossOverValue)); 
                    
                if(this._calculatedCrossOverValue > ABDextents.getValue(1).floatValue())
                    ABDextents.setValue(1, new BigDecimal(_calculatedCrossOverValue));
                   
                // Coordinates come from the same widened extents as the values.
                ArrayFloat AFcoords = new ArrayFloat(ABDextents);
                _outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(ABDextents, AFcoords, _currencyFormat));
            }
            else
            {         
                ArrayFloat AFextents = new ArrayFloat(_valueExtents);
                
                if(this._calculatedCrossOverValue < AFextents.getValue(0))
                    AFextents.setValue(0, _calculatedCrossOverValue);
                    
                if(this._calculatedCrossOverValue > AFextents.getValue(1))
                    AFextents.setValue(1, _calculatedCrossOverValue);
                
                ArrayFloat AFcoords = new ArrayFloat(AFextents);
                _outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(AFextents, AFcoords, _currencyFormat));
            }
        }
    }
    
    // This method will update the derived series axis map (PatchChart has no series axis map).
    public void updateSeriesAxisMap()
    {
	  
    }
    
    /**
     * Runs on each context change: marks the text scale stale, records whether the camera is
     * TWO_D, derives calculated text attributes, then validates the input field and any X or Y
     * axis map flagged for checking. The value axis map is left for updateValueAxisMap. The input
     * field source must be connected, since its field is read directly.
     */
    public synchronized void contextUpdate(Context ctx)
    {
        _ctxChanged = true;
        _twoD = false;
        
        CameraTypeEnum camTypeEnum = (CameraTypeEnum)ctx.getCamera().getType();
        
        if(camTypeEnum == CameraTypeEnum.TWO_D)
        {
            _twoD = true;
        }
        
        // Set the TextMode based on the CameraMode
    	if (_textMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    	{
    		// Unless the user chose a text mode, 2D uses BILLBOARD and 3D uses THREE_D.
    		if(_twoD)
    		{
        		_textMode.setValue(TextModeEnum.BILLBOARD, AttributeSourceModeEnum.CALCULATED);
    		}
    		else
    		{
    			_textMode.setValue(TextModeEnum.THREE_D, AttributeSourceModeEnum.CALCULATED);
    		}
    	}
    	
    	// Auto-scaling makes TEXT_SCALE the calculated billboard size mode; without auto-scaling,
    	// text scale and size mode go back to their defaults unless user-set.
    	if(_billboardTextSizeMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    	{
    		if(_autoScaleText)
    		{
    			_billboardTextSizeMode.setValue(BillboardTextSizeModeEnum.TEXT_SCALE, AttributeSourceModeEnum.CALCULATED);
    		}
    	}
    	
    	if(!_autoScaleText)
    	{
    		if(_textScale.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_textScale.resetValue();
			
			if(_billboardTextSizeMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    			_billboardTextSizeMode.resetValue();
    	}
    	else
    	{
    		// Auto-scaled billboard text is rejected with E_UNSUPPORTED_AUTOSCALE when the size
    		// mode is FONT_SIZE, which can only be user-set at this point, or when the camera is
    		// not 2D.
    		if(_textMode.getValue() == TextModeEnum.BILLBOARD)
    		{
    			if(_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
    	        	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_AUTOSCALE , "Auto scaling unsupported when using FontSize");
    	       	
				if(!_twoD)
    				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_AUTOSCALE, "Auto scaling unsupported in a 3D viewport");	
    		}
    	}
    	
        this.validateField(this._inputField.getSource().getField());
        if (_checkXAxisMap || _checkYAxisMap)
            validateAxisMaps();
    }
    
    /**
     * Clears all three child fields first, so a build that skips the text node leaves it empty,
     * then rebuilds the geometry and fits the label scale. The input field source must be
     * connected.
     */
    public synchronized void drawComponent(Context context)
    {
        IField inputField = _inputField.getSource().getField();
        cleanSceneTree();
        createOutputField(inputField);
        updateTextScale(context);
    }

    // Compute text scaling
    private void updateTextScale(Context context)
    {
    	// Works only with auto-scaling, a label template and a context change since the last fit.
    	// Builds one label per value of the first node-data array, measures label i against quad
    	// size i and keeps the smallest scale, which becomes the calculated text scale when
    	// positive. Font attributes are saved and restored around the loop because
    	// getTextScaleForLabel changes the context's text scale.
    	if(!_autoScaleText)
    		return;
    		
        if(_labelTemplate != null)
        {
        	if(_ctxChanged)
            {
				// Cleared before any work, so later draws skip the fit until contextUpdate runs
				// again, even if this attempt throws.
				_ctxChanged = false;
				
            	double scale = 0;
		            
            	// Compute the scale to use for labels.
        		DataArrayAdapter dAdapter = new DataArrayAdapter();
		        IField inputField = _inputField.getSource().getField();
				
            	FieldAdapter fAdapter = new FieldAdapter(inputField);
            	IDataArrayCollection nodeDataArrayCol = fAdapter.getInterface().getNodeDataCollection();
                
                // Generate labels for each output quad.
                ImageMapAreaParser labelParser = new ImageMapAreaParser(_labelTemplate);
                labelParser.setCurrencyFormat(_currencyFormat);
                ArrayString labels = new ArrayString();
                
                int i;
                
                for (i = 0; i < nodeDataArrayCol.getDataArray(0).getNumValues(); i++)
                    labels.pushBack(labelParser.getString(0, i, nodeDataArrayCol));
                
                // Save the current font.
                context.saveFontAttributes();
                context.setTextMode((TextModeEnum)_textMode.getValue());
                context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
                
                // Determine the minimum scale to use for all the labels.
                for (i = 0; i < _outputQuadSizes.getNumValues(); i++)
                {
                	// Use the scale.
                    double currentScale = getTextScaleForLabel(context, _outputQuadSizes.getValue(i), labels.getValue(i));
                    
                    // The first quad seeds the minimum; scales 0.6, 0.4 and 0.5 give 0.4.
                    if (i == 0 || currentScale < scale)
                        scale = currentScale;
                }
                
                // Set the scale.
                if (scale > 0)
                {
			       _textScale.setValue(new Double(scale), AttributeSourceModeEnum.CALCULATED);
	            }
			   
			   // Restore the font.
                context.restoreFontAttributes();
            }
		}
	}

/* Called to map viewSceneNodeSelection cells to indices of quads
 */
    public synchronized int getSelectedIndex(ISelectionList selectionList)
    {
        // Maps the first selected scene node to a field node index. A cell of set 0 on the patch
        // node, or a cell on the text node, gives its index, translated through _quadToFieldIndex
        // when nulls were skipped. The grid node, or a first selected node that is not a
        // GeometrySceneNode, gives -1; other geometry nodes are passed over, and -1 is returned
        // when nothing matches.
        int s = -1;
        int i;

        for (i = 0; i < selectionList.getNumberSelectedSceneNodes(); i++)
        {
            ISceneNode selectedNode = selectionList.getSelectedSceneNode(i).getSceneNode();
            
            if (selectedNode instanceof GeometrySceneNode)
            {
	            GeometrySceneNode geom = (GeometrySceneNode)selectedNode;
	            
	            if (geom == this._geom)
	            {
	                if(selectionList.getSelectedSceneNode(i).getSelectedCellSet(0).getIndex() == 0)
	                {       
	    	            int[] temp = selectionList.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray();
	    	            
	    	            if(_hasNullMask)
	    	                return _quadToFieldIndex.getValue(temp[0]);
	    	            else
	    	                return temp[0];
	                }
	                else if(selectionList.getSelectedSceneNode(i).getSelectedCellSet(0).getIndex() == 1)
	                {
	                    int[] temp = selectionList.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray();
	                    
	                    // Border cells are counted as four per quad, matching
	                    // getIndexSelectionList, which adds cells 4q to 4q + 3; cell 9 gives quad
	                    // 2.
	                    int index = temp[0]/4;
	                    
	                    if(_hasNullMask)
	                        return _quadToFieldIndex.getValue(index);
	                    else
	                        return index;
	                }      
	            }
	            else if (geom == this._geomTextDropLines)
	            {
	                int[] temp = selectionList.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray();
	                
	                if(_hasNullMask)
	                    return _quadToFieldIndex.getValue(temp[0]);
	                else
	                    return temp[0];
	            }
	            else if (geom == this._geomGridLines)
	            {
	            	return -1;
	            }
            }
            else
            {
            	return -1;
            }

        }
        return s;

    }
    
    /**
     * Splits a row-major index into column and row using the last build's column count: with 4
     * columns, index 6 gives (2, 1). A negative index gives (-1, -1). _numOutputX is set only by
     * the coordinate generators, so before the first draw it is 0 and the integer division throws
     * ArithmeticException.
     */
    public synchronized int[] getXYFromIndex(int index)
    {
        int[] arr = new int[2];
    
        if (index < 0)
        {
            arr[0] = -1;
            arr[1] = -1;
            return arr;
        }
    
        arr[0] = index % this._numOutputX;
        arr[1] = index / this._numOutputX;
    
        return arr;
    }
    
    /**
     * Inverse of getXYFromIndex: (y + 1) * n - (n - (x + 1)) - 1 reduces to y * n + x, so with n =
     * 4, (2, 1) gives 8 - 1 - 1 = 6. Negative coordinates give -1; x and y are not checked against
     * the grid size.
     */
    public synchronized int getIndexFromXY(int x, int y)
    {
        if(x < 0 || y < 0)
            return -1;
            
        int mid      = (y+1) * this._numOutputX;
        int lastItem = this._numOutputX - (x+1);
        return mid - lastItem - 1;
    }
    
    /**
     * Cached BigDecimal class, filled on first use through classForName by updateValueAxisMap or
     * isAxisMapNumeric; comparisons against it are identity checks on Class objects.
     */
    static Class bigDecimalClass;
    

    /**
     * This method finds the maximum scale that can be used under the current 
     * text mode to display the specified label within the specified
     * dimensions in instance space.
     *
     * @param context       The current context.
     * @param quadExtent    The size of the quad in instance space.
     * @param label         The text for the data.
     *
     * @return The maximum scale that can be used in the current text mode.
     */
    private double getTextScaleForLabel(Context context, PointFloat3 quadExtent, String label)
    {
        ArrayPointFloat3 textBoxCoords = new ArrayPointFloat3(new Dimensions(4));
         
        // Compute the initial text scale from the smaller quad extent.
        float scale = (float)(getMinFloat(quadExtent.getX(), quadExtent.getY()) - .1) / label.length();
        
        // Starting scale is the smaller patch side less 0.1, divided by the label length: a 2 by 1
        // patch and a three-character label give (1 - 0.1) / 3 = 0.3.
        context.setTextScale(scale);
            
        // Get the extents at the initial text scale.
        try
        {
            // Extents are measured at the origin; any failure becomes E_EXTENTS_QUERY_FAILED.
            textBoxCoords = context.getTextExtents(label, false, _ptOrigin, null);
        }
        catch (Exception E)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED, "Failed to get label extents");
        }
        
        // Determine the minimum text scale that can be used for both the
        // X and Y dimensions.
        double textScale = 1;
        
        // For X and then Y, the scale is stretched so the measured box fills 90% of that patch
        // side, assuming size grows linearly with scale. Continuing the example, a box 0.9 wide
        // gives 0.3 * 1.8 / 0.9 = 0.6, a box 0.3 high gives 0.3 * 0.9 / 0.3 = 0.9, and the
        // smaller, 0.6, is returned.
        for (int i = 0; i < 2; i++)
        {
        	double cellSize = quadExtent.getValue(i) * (1.0d - .1);
        	
        	// The box has four corners; their minimum and maximum on this axis give its extent.
        	double actualAxisMin = textBoxCoords.getValue(0).getValue(i);
        	double actualAxisMax = textBoxCoords.getValue(0).getValue(i);
        	
        	for (int j = 1; j < 4; j++)
        	{
        		double actualAxisCoord = textBoxCoords.getValue(j).getValue(i);
        		
        		if (actualAxisCoord < actualAxisMin)
        		    actualAxisMin = actualAxisCoord;
        		    
        		if (actualAxisCoord > actualAxisMax)
        		    actualAxisMax = actualAxisCoord;
        	}
        		        		
        	double newScale = (scale * (double)cellSize) / (Math.abs(actualAxisMax - actualAxisMin));
        	
        	if (i == 0 || newScale < textScale)
        	    textScale = newScale;
        }
                
        return textScale; 
    }
    
    /**
     * Builds _transform from the axis order: XYZ or any unlisted value keeps the identity, and
     * each other order selects one of the matrices below. Unless the user set them, the text up
     * vector (0, 1, 0) and baseline vector (1, 0, 0) are transformed by the same matrix so labels
     * follow the permuted axes.
     */
    private void setAxisOrder(AxisOrderEnum axisOrder)
    {
    	Matrix4x4 transformation = Matrix4x4.createIdentity();
        
        // Each array is a 4 by 4 permutation matrix with an identity last row and column, so it
        // reorders coordinates without scaling or translating.
        double [] yzxArray = new double []
        {                 
                     0,                 0,                 1,                 0,
                     1,                 0,                 0,                 0,
                     0,                 1,                 0,                 0,
                     0,                 0,                 0,                 1
        };
        
        double [] zxyArray = new double []
        {                 
					 0,                 1,                 0,                 0,
                     0,                 0,                 1,                 0,
                     1,                 0,                 0,                 0,
                     0,                 0,                 0,                 1
        };
        
        double [] yxzArray = new double []
        {                 
                     0,                 1,                 0,                 0,
                     1,                 0,                 0,                 0,
                     0,                 0,                 1,                 0,
                     0,                 0,                 0,                 1
        };
        
        double [] zyxArray = new double []
        {                 
                     0,                 0,                 1,                 0,
                     0,                 1,                 0,                 0,
                     1,                 0,                 0,                 0,
                     0,                 0,                 0,                 1
        };
        
        double [] xzyArray = new double []
        {                
                     1,                 0,                 0,                 0,
                     0,                 0,                 1,                 0,
                     0,                 1,                 0,                 0,
                     0,                 0,                 0,                 1
        };

        if(axisOrder == AxisOrderEnum.XYZ)
        {
            transformation = Matrix4x4.createIdentity();
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
            transformation = new Matrix4x4(zxyArray);
        
        else if (axisOrder == AxisOrderEnum.YZX)
            transformation = new Matrix4x4(yzxArray);
        
        else if (axisOrder == AxisOrderEnum.YXZ)
            transformation = new Matrix4x4(yxzArray);
   
        else if (axisOrder == AxisOrderEnum.ZYX)
            transformation = new Matrix4x4(zyxArray);
   
        else if (axisOrder == AxisOrderEnum.XZY)
            transformation = new Matrix4x4(xzyArray);   
        
        // _transform holds its own copy, which the generators reuse for every point of the build.
        _transform = new Matrix4x4(transformation);
		
		
    	// If the text up vector and text baseline vector are not set, we must set them here
        if (_textUpVector.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            PointFloat3 upVector = new PointFloat3(0.0f, 1.0f, 0.0f);
            
            // Compute the rotated up vector
            if (transformation != null)
                transformation.transform(upVector, upVector);
                
            _textUpVector.setValue(upVector, AttributeSourceModeEnum.CALCULATED);
        }

        // Handle the text baseline vector similarly
        if (_textBaselineVector.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            PointFloat3 baselineVector = new PointFloat3(1.0f, 0.0f, 0.0f);
            
            // Compute the rotated baseline vector
            if (transformation != null)
                transformation.transform(baselineVector, baselineVector);
                
            _textBaselineVector.setValue(baselineVector, AttributeSourceModeEnum.CALCULATED);
        }       
    }
    
	/**
	 * Tells updateCrossOverValue whether a value axis map works on primitive numbers. Numeric maps
	 * take the cross-over value directly; all others, BigDecimal maps included, translate it
	 * through the map and clamp it to the map's coordinate extents.
	 */
	private boolean isAxisMapNumeric(IAxisMap axisMap)
	{
        
		Class dataType = axisMap.getDataClass();
       	
       	// Primitive number types are numeric; BigDecimal and any other type are not.
        if (dataType == double.class)
       		return true;
        else if (dataType == float.class)
            return true;
        else if (dataType == int.class)
       		return true;
        else if (dataType == short.class)
       		return true;
        else if (dataType == byte.class)
       		return true;
       	else if (dataType == (Class)(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
           	return false;
       	
       	return false;        
	   
	}
	
    
    /**
     * Turns the cross-over attribute into _calculatedCrossOverValue, starting from 0. If the user
     * set it and the value map is non-numeric, the value is translated by the map and clamped to
     * the map's coordinate extents; if user-set otherwise, a Number gives its float value and
     * anything else 0. If unset with a non-numeric map, the lower coordinate extent is used; unset
     * otherwise, the result is 0.
     */
    private void updateCrossOverValue()
    {
    	float value = 0f;
    	_calculatedCrossOverValue = value;
    	
    	// Get the value from the value axis map.
        IAxisMap axisMap = null;
        
        // Only a validated value map is consulted; without one the value is treated as numeric.
        if(_validValueAxisMap)
        {
            axisMap = _inputValueAxisMap.getSource().getAxisMap();
        }
        
        if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
    	{
        	// Handle non numeric value axis maps.
    		if (axisMap != null && !isAxisMapNumeric(axisMap))
    		{
    			// Translate the current value using the value axis map.
    			IAxisMap.ArrayResult arResult = axisMap.mapValuesToCoordinates(ArrayUtil.createArrayFromScalar(_crossOverValue.getValue()), null);
    			
    			// A translation flagged null leaves the value at 0 before clamping.
    			if (arResult.getNullMask() == null || ! arResult.getNullMask().hasNullValues())
    			{
    				// Use the translated value as the value origin.
    				ArrayFloat coords = (ArrayFloat)arResult.getResultArray();
    		    		
    		    	value = coords.getValue(0);
    			}
    			
    			_calculatedCrossOverValue = value;
    		}
    		else
    		{
    			// Handle numeric value axis maps.
    			if (_crossOverValue.getValue() instanceof Number)
    				value = ((Number)_crossOverValue.getValue()).floatValue();
    				
    			_calculatedCrossOverValue = value;
    		}
    	}
  		
    	ArrayFloat valueAxisCoords = null;

    	// For a non numeric value axis map, keep the value within its coordinate extents.
    	if (axisMap != null && !isAxisMapNumeric(axisMap))
    	{
          	// With coordinate extents [0, 10], a translated 12 becomes 10 and a translated -3
          	// becomes 0.
          	valueAxisCoords = new ArrayFloat(axisMap.getCoordinateExtents());
    			
			if(_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)	     	       		
         	{
    			if (value < valueAxisCoords.getValue(0))
          			value = valueAxisCoords.getValue(0);
            	
        		if (value > valueAxisCoords.getValue(1))
            		value = valueAxisCoords.getValue(1);
                
                _calculatedCrossOverValue = value;
         	}
    		else
    		{
    			_calculatedCrossOverValue = valueAxisCoords.getValue(0);

    		}
    	}
    }
    
    /**
     * Chooses the grid plane height. In 3D with a height index, TOP takes the larger of the
     * cross-over value and the highest height value, BOTTOM the smaller of the cross-over value
     * and the lowest, CROSSOVER the cross-over value itself, and any other position leaves 0. In
     * 2D or without heights the grid sits at the cross-over value. With heights 2 to 8 and
     * cross-over 0, TOP gives 8 and BOTTOM 0.
     */
    private synchronized float calculateGridCoord()
    {
    	float gridZ=0;
    	if (!_twoD && _heightIndex >= 0)
    	{
    		if(_gridPosition == PatchChartGridLinePositionEnum.TOP)
    		{
       			ArrayFloat valueAxisCoords = new ArrayFloat(_valueExtents);
    			if ( _calculatedCrossOverValue > valueAxisCoords.getValue(1))
        		 		gridZ = _calculatedCrossOverValue;
        		else
        			gridZ= valueAxisCoords.getValue(1);
        	}
    		if(_gridPosition == PatchChartGridLinePositionEnum.BOTTOM)
    		{
      			ArrayFloat valueAxisCoords = new ArrayFloat(_valueExtents);
    			if ( _calculatedCrossOverValue < valueAxisCoords.getValue(0))
          			gridZ = _calculatedCrossOverValue;
            	else
            		gridZ= valueAxisCoords.getValue(0);
        	}
        	if(_gridPosition == PatchChartGridLinePositionEnum.CROSSOVER)
    			gridZ = _calculatedCrossOverValue;
        }
        else
        {
        	gridZ = _calculatedCrossOverValue;
        }
        
    	return gridZ;
    }
    
    /**
     * Accessors for the three child nodes, whose fields are replaced on each draw.
     */
    public synchronized GeometrySceneNode getPatchGeometrySceneNode()
    {
        return this._geom;
    }
    
    public synchronized GeometrySceneNode getGridLinesGeometrySceneNode()
    {
        return this._geomGridLines;
    }
    
    public synchronized GeometrySceneNode getTextDropLinesGeometrySceneNode()
    {
        return this._geomTextDropLines;
    }

    /**
     * Builds the selection for one field node: its quad q in cell set 0 of the patch node, border
     * cells 4q to 4q + 3 in cell set 1 when borders show, drop-line cell q when drop lines show,
     * and its grid square when both labels and grid lines show. Grid cells use the field index,
     * since the grid has a square for every node.
     */
    public synchronized SelectionList  getIndexSelectionList(int gridIndex)
    {
	    SelectionList sl = new SelectionList();
	    
	    // If the location is invalid, return an empty selection list.
	    if (gridIndex < 0)
	        return sl;
	        
	    // Translate the node index to a quad index.
	    int quadIndex = -1;
	        
	    // With nulls the field index goes through _fieldToQuadIndex, and a null node yields -1 and
	    // so an empty list.
	    if (_hasNullMask)
	        quadIndex = _fieldToQuadIndex.getValue(gridIndex);
	    else
	        quadIndex = gridIndex;

	    if (quadIndex == -1)
	        return sl;
	    
	    // Add the quad cell.
	    sl.addCell(this._geom, 0, quadIndex);
	    
	    // Add the border cells.
	    if (_showBorders)
	    {
        	// Push back indices for each border point of the specified quad.
	        ArrayInt temp = new ArrayInt();
	        int quadStart = quadIndex * 4;
	        
	        for (int i = quadStart; i < quadStart + 4; i++)
	            temp.pushBack(i);
	        
	        sl.addCells(this._geom, 1, temp.getNativeArrayInt());
	    }
	    
	    // Add the drop line cell
	    if (_showDropLines)
	        sl.addCell(this._geomTextDropLines, 0, quadIndex);
	        
	    // Add the grid line cells of the specified grid position.
	    if (_showLabels && _showGridLines )
	    {
        	// Push back indices for each border point of the specified quad.
	        ArrayInt temp = new ArrayInt();
	        int quadStart = gridIndex * 4;
	        
	        for (int i = quadStart; i < quadStart + 4; i++)
	            temp.pushBack(i);
	        
	        sl.addCells(this._geomGridLines, 0, temp.getNativeArrayInt());
	    }
	    
	    return sl;
    }
    
    /**
     * Detaches the fields of all three children; createOutputField sets the patch and grid fields
     * again, and the text field only when labels or drop lines are on.
     */
    private void cleanSceneTree()
    {
        this._geom.setField(null); 
        this._geomGridLines.setField(null);
        this._geomTextDropLines.setField(null);
    }
   
    // Finds the min of two floats.
    private float getMinFloat(float x, float y)
    {
        // On a tie x is returned.
        return (y < x)? y : x;
    }
    
  	/**
  	 * Resolves a class by name for the cached bigDecimalClass, turning a missing class into
  	 * NoClassDefFoundError with the same message.
  	 */
  	static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
