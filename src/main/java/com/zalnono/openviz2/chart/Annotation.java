package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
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
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleStripCellSetAdapter;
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
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 *  An object that generates annotated text and/or leaders.  An Annotation scene node
 *  labels data at data point locations or any other location using
 *  either specified or automatically generated labels.
 *  <p>
 *  An Annotation can be in one of two states:
 *  <UL>
 *  <LI> <B>Explicit</B> - The user provides the locations of the text using newText().
 *  All data provided to the Annotation scene node is considered valid because the user is taking
 *  responsibility for the placement of all text strings.
 *  <LI> <B>Connected</B> - The user provides the locations of the text by connecting an input
 *  dataset.  Some data provided to the Annotation scene node may be null or invalid because it
 *  may not have a corresponding location.  Nulls will be ignored.
 *  </UL>
 *  <p>
 *  Leaders are controlled by the leader style together with setLeaderDirection()
 *  and setLeaderCenter().
 */
public class Annotation
    extends ComponentSceneNode
    implements IContextDispatched
{
    // Private class variables.
    private static String COPR = "Copyright 1997-2000 Example Vendor";

    /**
     *  An enumerated value indicating that both the explicit mode and the connected mode 
     *  have been specified, which is illegal.
     */
    public final static int E_CONFLICTING_INPUTS = 1;
    
    // Private instance variables
    private FieldSourceProxy    _inputField;
    private AttributeEnum       _dataCollection;
    private AttributeNumber     _arrayIndex;
    private AttributeNumber     _cellSetIndex;
    private AttributeBoolean    _background;
    private AttributeBoolean    _border;
    private AttributeNumber     _horizontalClearance;
    private AttributeNumber     _verticalClearance;
    private AttributeEnum       _leaderStyle;
    private AttributeNumber     _leaderLength;
    private AttributeBoolean    _leadersUseCentroid;
    private AttributeBoolean    _autoLayout;
    private AttributeEnum       _labelFiltering;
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
    private AttributeMatrix4x4  _matrix;
   
    private PointFloat3         _leaderDirection;
    private boolean             _leaderFixed;
    private PointFloat3         _leaderCenter;
   
    private Vector              _textVector;
    private Vector              _coordVector;
    
    private GeometrySceneNode   _geom;
    private GeometrySceneNode   _backgroundBorderGeom;
    
    private ShapeBuilder _outBuilder = null;
    private ShapeBuilder _backBorderBuilder = null;

    private GeometryBuilder.PickMap _outPickMap = null;
    private GeometryBuilder.PickMap _backBorderPickMap = null;
    
    protected AttributeEnum _geomTextVerticalAlignment;

    private CurrencyFormat _currencyFormat;

    // cached class object for java.math.BigDecimal
    static Class bigDecimalClass;

    /**
     * Creates an Annotation scene node with its name set to "Annotation".
     */
    public Annotation()
    {
        this("Annotation");
    }

    /**
     * Creates an Annotation scene node with its name set to nameStr.
     * @param nameStr The value to set _name to.
     */
    public Annotation(String nameStr)
    {
        super(nameStr);
        
        AttributeList   attribs = getAttributeList();
        
        _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
        attribs.addAttribute(_dataCollection);
        _arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
        attribs.addAttribute(_arrayIndex);
        _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
        attribs.addAttribute(_cellSetIndex);
        
        _background = new AttributeBoolean("background", new Boolean(false));
        attribs.addAttribute(_background);
        _border = new AttributeBoolean("border", new Boolean(false));
        attribs.addAttribute(_border);
        _horizontalClearance = new AttributeNumber("horizontalClearance", new Double(0.0));
        attribs.addAttribute(_horizontalClearance);
        _verticalClearance = new AttributeNumber("verticalClearance", new Double(0.0));
        attribs.addAttribute(_verticalClearance);
        _leaderStyle = new AttributeEnum("leaderStyle", AnnotationLeaderStyleEnum.NONE);
        attribs.addAttribute(_leaderStyle);
        _leaderLength = new AttributeNumber("leaderLength", new Double(0.0));
        attribs.addAttribute(_leaderLength);
        _leadersUseCentroid = new AttributeBoolean("leadersUseCentroid", new Boolean(false));
        attribs.addAttribute(_leadersUseCentroid);
        _autoLayout = new AttributeBoolean("autoLayout", new Boolean(true));
        attribs.addAttribute(_autoLayout);
        
        _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_fontSize);
        _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_fontFamily);
        _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_fontStyle);
        _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_fontWeight);
        _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textAutoFlip);
        _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textBaselineVector);
        _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textColor);
        _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textHorizontalAlignment);
        _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textJustification);
        _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textMode);
        _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_billboardTextSizeMode);
        _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textRotation);
        _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textScale);
        _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textUpVector);
        _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_textVerticalAlignment);
        _matrix = new  AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        attribs.addAttribute(_matrix);
        _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
        attribs.addAttribute(_labelFiltering);

        // The background and border node is added before the text node, which puts it first among
        // the children.
        _backgroundBorderGeom = new GeometrySceneNode(null);
        addChild(_backgroundBorderGeom);
        
        _geom = new GeometrySceneNode(null);
        addChild(_geom);
        
        // Registering the proxy as an input source is what lets a connected field put the
        // annotation into connected mode.
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        
        _textVector = new Vector();
        _coordVector = new Vector();
        _leaderDirection = new PointFloat3(1.0f, 0.0f, 0.0f);
        _leaderFixed = false;
        _leaderCenter = new PointFloat3(0.0f, 0.0f, 0.0f);

        _setDispatcher(new ContextDispatcher(this));
        
        _currencyFormat = new CurrencyFormat(this);
    
        _geomTextVerticalAlignment = null;
    }

    /**
     *	Get the dataCollection attribute.
     *	@return	The value of the dataCollection attribute.
     *  @see DataCollectionEnum
     */
    public final synchronized DataCollectionEnum getDataCollection()
    {
        return (DataCollectionEnum)_dataCollection.getValue();
    }
    /**
     *	Set the dataCollection attribute.
     *	@param	value	The dataCollection value.
     *  @see DataCollectionEnum
     */
    public final synchronized void setDataCollection(DataCollectionEnum value)
    {
        // Each setter returns early on an unchanged value so that no redundant update is
        // requested.
        if (getDataCollection() == value)
            return;
        _dataCollection.setValue(value);
        sendUpdateNeeded();
    }
    /**
     *	Get the cellSetIndex attribute.
     *	@return	The value of the cellSetIndex attribute.
     */
    public final synchronized int getCellSetIndex()
    {
        return _cellSetIndex.getValue().intValue();
    }
    /**
     *	Set the cellSetIndex attribute.
     *	@param	value	The cellSetIndex value.
     */
    public final synchronized void setCellSetIndex(int value)
    {
        if (getCellSetIndex() == value)
            return;
        _cellSetIndex.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the labelFiltering attribute.  Default is none.
     *	@return	The value of the labelFiltering attribute.
     */
    public final synchronized LabelFilteringEnum getLabelFiltering()
    {
        return (LabelFilteringEnum)_labelFiltering.getValue();
    }
    /**
     *	Set the labelFiltering attribute. Default is none.
     *	@param	value	The labelFiltering value.
     *  @see LabelFilteringEnum
     */
    public synchronized void setLabelFiltering(LabelFilteringEnum value)
    {
        if (getLabelFiltering() == value)
            return;
        
        _labelFiltering.setValue(value);

        sendUpdateNeeded();
    }
    /**
     *	Get the arrayIndex attribute.
     *	@return	The value of the arrayIndex attribute.
     */
    public final synchronized int getArrayIndex()
    {
        return _arrayIndex.getValue().intValue();
    }
    /**
     *	Set the arrayIndex attribute.
     *	@param	value	The arrayIndex value.
     */
    public final synchronized void setArrayIndex(int value)
    {
        if (getArrayIndex() == value)
            return;
        _arrayIndex.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the background attribute.  Default is false.
     *	@return	The value of the background attribute.
     */
    public final synchronized boolean getShowBackground()
    {
        return _background.getValue();
    }
    /**
     *	Set the background attribute. Default is false.
     *	@param	value	The background value.
     */
    public final synchronized void setShowBackground(boolean value)
    {
        if (getShowBackground() == value)
            return;
        _background.setValue(new Boolean(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the border attribute.  Default is false.
     *	@return	The value of the border attribute.
     */
    public final synchronized boolean getShowBorder()
    {
        return _border.getValue();
    }
    /**
     *	Set the border attribute.  Default is false.
     *	@param	value	The border value.
     */
    public final synchronized void setShowBorder(boolean value)
    {
        if (getShowBorder() == value)
            return;
        _border.setValue(new Boolean(value));
        sendUpdateNeeded();
    }
   /**
     *	Get the horizontalClearance attribute.  Default is 0.
     *	@return	The value of the horizontalClearance attribute.
     */
    public final synchronized double getHorizontalClearance()
    {
        return _horizontalClearance.getValue().doubleValue();
    }
    /**
     *	Set the horizontalClearance attribute. Default is 0.
     *	@param	value	The horizontalClearance value.
     */
    public final synchronized void setHorizontalClearance(double value)
    {
        if (getHorizontalClearance() == value)
            return;
        _horizontalClearance.setValue(new Double(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the verticalClearance attribute.  Default is 0.
     *	@return	The value of the verticalClearance attribute.
     */
    public final synchronized double getVerticalClearance()
    {
        return _verticalClearance.getValue().doubleValue();
    }
    /**
     *	Set the verticalClearance attribute. Default is 0.
     *	@param	value	The verticalClearance value.
     */
    public final synchronized void setVerticalClearance(double value)
    {
        if (getVerticalClearance() == value)
            return;
        _verticalClearance.setValue(new Double(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the leaderStyle attribute.
     *	@return	The value of the leaderStyle attribute.
     */
    public final synchronized AnnotationLeaderStyleEnum getLeaderStyle()
    {
        return (AnnotationLeaderStyleEnum)_leaderStyle.getValue();
    }
    /**
     *	Set the leaderStyle attribute.
     *	@param	value	The leaderStyle value.
     */
    public final synchronized void setLeaderStyle(AnnotationLeaderStyleEnum value)
    {
        if (getLeaderStyle() == value)
            return;
        _leaderStyle.setValue(value);
        sendUpdateNeeded();
    }
    /**
     *	Get the leaderLength attribute.
     *	@return	The value of the leaderLength attribute.
     */
    public final synchronized double getLeaderLength()
    {
        return _leaderLength.getValue().doubleValue();
    }
    /**
     *	Set the leaderLength attribute.
     *	@param value The leaderLength value.
     */
    public final synchronized void setLeaderLength(double value)
    {
        if (getLeaderLength() == value)
            return;
        _leaderLength.setValue(new Double(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the leadersUseCentroid attribute.
     *	@return	The value of the leadersUseCentroid attribute.
     */
    public final synchronized boolean getLeadersUseCentroid()
    { return _leadersUseCentroid.getValue();}
    /**
     *	Set the leadersUseCentroid attribute.
     *	@param value The leadersUseCentroid value.
     */
    public final synchronized void setLeadersUseCentroid(boolean value)
    {
        if (getLeadersUseCentroid() == value)
            return;
        _leadersUseCentroid.setValue(new Boolean(value));
        sendUpdateNeeded();
    }
    /**
     *	Get the autoLayout attribute.  Default is true.
     *	@return	The value of the autoLayout attribute.
     */
    public final synchronized boolean getAutoLayout()
    {
        return _autoLayout.getValue();
    }
    /**
     *	Set the autoLayout attribute.  Default is true.
     *	@param	value	The autoLayout value.
     */
    public final synchronized void setAutoLayout(boolean value)
    {
        if (getAutoLayout() == value)
            return;
        _autoLayout.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * Returns the scene node that draws the backgrounds and borders
     * @return the background and border scene node
     */
    public final synchronized IAttributeSceneNode getBackgroundBorderSceneNode()
    {
        return _backgroundBorderGeom;
    }
    
    /**
     * The field is set by setting the datasource.  Setting the input field puts the
     * Annotation into connected-layout mode - the annotation positions are determined
     * by node or cell centers of the input field.
     * <p>
     * The input field cannot be combined with text added by newText().
     * @param source the input field provider
     * @see IFieldSource
     */
    public final synchronized void setInputField(IFieldSource source)
    {
        _inputField.setSource(source);
        sendUpdateNeeded();
    }
    /**
     * The field is set by setting the datasource and making an input
     * connection.  Connecting the input field puts the
     * Annotation into connected-layout mode - the annotation positions are determined
     * by node or cell centers of the input field.
     * <p>
     * The input field cannot be combined with text added by newText().
     * @param source the input field provider
     * @see IFieldSource
     */
    public final synchronized void connectInputField(IFieldSource source)
    {
        _inputField.connect(source);
        sendUpdateNeeded();
    }
   /**
     * Set the leader direction.  It applies to all annotation text.
     * <p>
     * @param x the x component of the leader direction
     * @param y the y component of the leader direction
     * @param z the z component of the leader direction
     * @param fixed true to keep the leader direction fixed
     */
    public final synchronized void setLeaderDirection(double x, double y, double z, boolean fixed)
    {
        _leaderDirection = new PointFloat3((float)x,(float)y,(float)z);
        _leaderFixed = fixed;
        sendUpdateNeeded();
    }

    /**
     * Set the leader center.  It applies to all annotation text and is ignored
     * when leadersUseCentroid is set.
     * <p> 
     * @param x the x component of the leader center
     * @param y the y component of the leader center
     * @param z the z component of the leader center
     */
    public final synchronized void setLeaderCenter(double x, double y, double z)
    {
        _leaderCenter = new PointFloat3((float)x,(float)y,(float)z);;
        sendUpdateNeeded();
    }
    
    /**
     * Send a new text string to the scene graph.  Used only in explicit mode, this allows
     * the user to provide all layout information.  The setInputField() command should not be
     * used in this case.  Repeated invocations add new annotations.
     * @param text the string to be placed in the scene graph
     * @param x the x coord
     * @param y the y coord
     * @param z the z coord
     */
    public final synchronized void newText(String text, double x, double y, double z)
    {
        // Text and coordinates are kept in parallel vectors; every add and remove must touch both
        // at the same index to keep them aligned.
        _textVector.addElement(text);
        _coordVector.addElement(new PointFloat3((float)x, (float)y, (float)z));
        sendUpdateNeeded();
    }
    /**
     * Get the text string corresponding to the ith element in explicit mode.
     * @param index the element index
     * @return the string
     */
    public final synchronized String getTextString(int index)
    {
        return (String)_textVector.elementAt(index);
    }
    /**
     * Get the coordinate corresponding to the ith element in explicit mode.
     * @param index the element index
     * @return the coordinate
     */
    public final synchronized PointFloat3 getTextCoord(int index)
    {
        return (PointFloat3)_coordVector.elementAt(index);
    }
    /**
     * Remove a text string and its coordinates corresponding to the ith element in explicit mode.
     * @param index the element index
     */
    public final synchronized void removeText(int index)
    {
        _textVector.removeElementAt(index);
        _coordVector.removeElementAt(index);
        sendUpdateNeeded();
    }
    /**
     * Remove all explicit text strings and their coordinates.
     */
    public final synchronized void removeAllText()
    {
        _textVector.removeAllElements();
        _coordVector.removeAllElements();
        sendUpdateNeeded();
    }
    
    /**
     * Get the interface to control currency of an Annotation.
     * @return the interface that controls the currency of numerical
     * data shown in number labels
     * @see ICurrencyFormat
     */
    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
        return _currencyFormat;
    }
    
    /**
     *  Get the release information for the object.
     *  @return Release information.
     */
    public final synchronized String getReleaseInfo()
    { return "OV242/46389"; }

    /**
     *  Redraw the component when it needs to update its display.
     *  Problems during the update are reported as component exception events.
     */
    public final synchronized void drawComponent(Context context)
    {
        // Hidden annotations skip layout, so the previous geometry and pick maps are left
        // unchanged.
        if (!getVisible())
            return;

        // With autoLayout on, layout happens during drawing and every failure is turned into a
        // component exception event; otherwise contextUpdate() does the layout and exceptions
        // propagate to its caller.
        if (getAutoLayout())
        {
            try {
                AnnotationUpdate(context);
            } catch (ComponentException e) {
                generateComponentExceptionEvent(e);
            } catch (Throwable e) {
                generateComponentExceptionEvent(new ComponentException(this, 
                                                                   ExceptionTypeEnum.INTERNAL,
                                                                   12,
                                                                   e.toString()));
            }
        }
    }
    
    // lays out the text on context updates when autoLayout is off
    public final synchronized void contextUpdate(Context context)
    {
        // This is the only place that lays out when autoLayout is off, so a context update is then
        // required before text appears.
        if (!getAutoLayout())
            AnnotationUpdate(context);
    }
    
    private ArrayString arrayToStringArray(DataArrayAdapter data, NullMask nulls)
    {
        Array arr = data.getValues();
        
        int numSrc = arr.getNumValues(),numDest;
        int destIndex,srcIndex;
        
        // Counting the non-null entries first sizes the string array exactly; with a mask and no
        // nulls present, every value is kept.
        if(nulls!=null && nulls.hasNullValues())
        {
            numDest = 0;
            for(srcIndex=0;srcIndex<numSrc;srcIndex++)
                if (!nulls.getNull(srcIndex))
                    ++numDest;
        }
        else
        {
            numDest = numSrc;
        }
  
        ArrayString stringArray = new ArrayString(new Dimensions(numDest));
        
        ArrayFormatter fmter =
            new ArrayFormatter(arr,nulls);
        // BigDecimal data is formatted through the currency settings; the class is looked up once
        // and cached in a static field.
        if (arr.getDataClass() == ((bigDecimalClass != null) ? bigDecimalClass :
                                   (bigDecimalClass = classForName("java.math.BigDecimal"))))
            fmter.setCurrencyFormat(_currencyFormat);
        
        // destIndex advances only for non-null entries, so the strings stay packed and in source
        // order, matching the packed coordinates and centroids.
        for(srcIndex=0,destIndex=0;srcIndex<numSrc;srcIndex++)
        {
            if (nulls==null || !nulls.getNull(srcIndex))
            {
                stringArray.setValue(destIndex++,fmter.getString(srcIndex));
            }
        }

        return stringArray;
    }
    
    private ArrayPointFloat3 findCentroids(DataArrayAdapter nodes,CellSetAdapter cells,NullMask cNulls)
    {
        // won't be more than the number of cells, but possibly
        // less if nulls
        // also won't be more than the number of locations, but possibly fewer
        ArrayPointFloat3 centroids = null;
        
        CellTypeEnum type = cells.getType();

        if (type == CellTypeEnum.POINT) {
            centroids = findPointCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.LINE) {
            centroids = findLineCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.LINE_STRIP) {
            centroids = findLineStripCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.TRIANGLE) {
            centroids = findTriangleCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.TRIANGLE_STRIP) {
            centroids = findTriangleStripCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.QUADRILATERAL) {
            centroids = findQuadrilateralCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.QUADRILATERAL_MESH) {
            centroids = findQuadrilateralMeshCentroids(nodes, cells, cNulls);
        }
        else if (type == CellTypeEnum.CONVEX_POLYGON ||
                 type == CellTypeEnum.NONCONVEX_POLYGON) {
            centroids = findPolygonCentroids(nodes, cells, cNulls);
        }

        return centroids;
    }

    private ArrayPointFloat3 findPointCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        PointCellSetAdapter cells = new PointCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
                centroids.pushBack(coords.getValue(conn.getValue(i + 0)));
        }

        return centroids;
    }

    private ArrayPointFloat3 findLineCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        LineCellSetAdapter cells = new LineCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
                centroids.pushBack((new PointFloat3(coords.getValue(conn.getValue(i * 2 + 0)))
                                                .add(coords.getValue(conn.getValue(i * 2 + 1)))).divide(2.0f));
        }

        return centroids;
    }

    private ArrayPointFloat3 findLineStripCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        LineStripCellSetAdapter cells = new LineStripCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
                centroids.pushBack((new PointFloat3(coords.getValue(conn.getValue(i + 0)))
                                                .add(coords.getValue(conn.getValue(i + 1)))).divide(2.0f));
        }

        return centroids;
    }

    private ArrayPointFloat3 findTriangleCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        TriangleCellSetAdapter cells = new TriangleCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
            {
                PointFloat3 v0 = new PointFloat3(coords.getValue(conn.getValue(i * 3 + 0)));
                PointFloat3 v1 = coords.getValue(conn.getValue(i * 3 + 1));
                PointFloat3 v2 = coords.getValue(conn.getValue(i * 3 + 2));
                centroids.pushBack(v0.add(v1).add(v2).divide(3.0f));
            }
        }

        return centroids;
    }

    private ArrayPointFloat3 findTriangleStripCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        TriangleStripCellSetAdapter cells = new TriangleStripCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
            {
                PointFloat3 v0 = new PointFloat3(coords.getValue(conn.getValue(i + 0)));
                PointFloat3 v1 = coords.getValue(conn.getValue(i + 1));
                PointFloat3 v2 = coords.getValue(conn.getValue(i + 2));
                centroids.pushBack(v0.add(v1).add(v2).divide(3.0f));
            }
        }

        return centroids;
    }

    private ArrayPointFloat3 findQuadrilateralCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        QuadrilateralCellSetAdapter cells = new QuadrilateralCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cells.getNumCells(); i++) {
            if (cNulls == null || !cNulls.getNull(i))
            {
                PointFloat3 v0 = new PointFloat3(coords.getValue(conn.getValue(i * 4 + 0)));
                PointFloat3 v1 = coords.getValue(conn.getValue(i * 4 + 1));
                PointFloat3 v2 = coords.getValue(conn.getValue(i * 4 + 2));
                PointFloat3 v3 = coords.getValue(conn.getValue(i * 4 + 3));
                centroids.pushBack(v0.add(v1).add(v2).add(v3).divide(4.0f));
            }
        }

        return centroids;
    }

    private ArrayPointFloat3 findQuadrilateralMeshCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {
        QuadrilateralMeshCellSetAdapter cells = new QuadrilateralMeshCellSetAdapter(cellset.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cells.getNodeConnectivityList();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        Dimensions xy = nodes.getDimensions();
        int index = 0;
        
        // A row of cells is one node shorter than a row of nodes in each direction.
        for (int j = 0; j < xy.getDimension(1) - 1; j++)
        {
            for (int i = 0; i < xy.getDimension(0) - 1; i++)
            {   
                if (cNulls == null || !cNulls.getNull(index))
                {
                    // Mesh connectivity is a grid of node indices; adding j skips one node at the
                    // end of each row, because a row of cells is one node shorter than a row of
                    // nodes. v2 and v3 are the matching corners on the next row,
                    // xy.getDimension(0) nodes further on.
                    PointFloat3 v0 = new PointFloat3(coords.getValue(conn.getValue(index + j + 0)));
                    PointFloat3 v1 = coords.getValue(conn.getValue(index + j + 1));
                    PointFloat3 v2 = coords.getValue(conn.getValue(index + j + xy.getDimension(0) + 1));
                    PointFloat3 v3 = coords.getValue(conn.getValue(index + j + xy.getDimension(0) + 0));
                    centroids.pushBack(v0.add(v1).add(v2).add(v3).divide(4.0f));
                }
                index++;
            }
        }

        return centroids;
    }

    private ArrayPointFloat3 findPolygonCentroids(DataArrayAdapter nodes, CellSetAdapter cellset, NullMask cNulls) {

        ArrayPointFloat3 coords = (ArrayPointFloat3)nodes.getValues();
        ArrayInt conn = cellset.getNodeConnectivityList();
        ArrayInt offsets = cellset.getLoopConnectivityOffsets();
        ArrayPointFloat3 centroids = new ArrayPointFloat3(new Dimensions(0));
        
        for (int i = 0; i < cellset.getNumCells(); i++) {

            double  sx1 = 0.0;
            double  sx2 = 0.0;
            double  sy1 = 0.0;
            double  sy2 = 0.0;
            double  sz1 = 0.0;
            double  sz2 = 0.0;

            double  nx = 0.0;
            double  ny = 0.0;
            double  nz = 0.0;

            double  cx = 0.0;
            double  cy = 0.0;
            double  cz = 0.0;
            
            int      npts = 0;

            // Offsets are read before the null check, so the offset array must hold numCells + 1
            // entries, the end of cell i being the start of cell i + 1.
            int first_pt = offsets.getValue(i);
            int last_pt = offsets.getValue(i + 1);

            // Null cells produce no centroid, so the centroid array is shorter than the cell count
            // and stays index-aligned with the null-filtered strings.
            if (cNulls != null && cNulls.getNull(i))
                continue;

            // Start with the last vertex so the first edge closes the loop from the last vertex
            // back to the first.
            PointFloat3 v0 = coords.getValue(conn.getValue(last_pt - 1));

            for (int j = first_pt; j < last_pt; j++) {

                PointFloat3 v1 = coords.getValue(conn.getValue(j));

                double x0 = v0.getValue(0);    double x1 = v1.getValue(0);
                double y0 = v0.getValue(1);    double y1 = v1.getValue(1);
                double z0 = v0.getValue(2);    double z1 = v1.getValue(2);

                // These are cross products of consecutive vertices; summed over the loop they give
                // twice the polygon's area vector, used below as the plane normal.
                double nx_i = (y0 * z1 - y1 * z0);
                double ny_i = (z0 * x1 - z1 * x0);
                double nz_i = (x0 * y1 - x1 * y0);

                double nx2_i = (x0 + x1);
                double ny2_i = (y0 + y1);
                double nz2_i = (z0 + z1);
                
                // Each coordinate's moment is accumulated for two projection planes so that the
                // division below can use whichever plane the polygon is least edge-on to.
                sx1 += nx2_i * nz_i;
                sx2 += nx2_i * ny_i;
                sy1 += ny2_i * nx_i;
                sy2 += ny2_i * nz_i;
                sz1 += nz2_i * ny_i;
                sz2 += nz2_i * nx_i;

                nx += nx_i;
                ny += ny_i;
                nz += nz_i;

                cx += (double) v0.getValue(0);
                cy += (double) v0.getValue(1);
                cz += (double) v0.getValue(2);

                npts++;
                v0 = v1;
            }

            float  x, y, z;
            double num, den;

            /*    use the largest absolute plane normal component to choose the
                projection plane for each coordinate; a zero denominator falls
                back to the average of the vertices    */

            if (Math.abs(nz) > Math.abs(ny)) {
                num = sx1;
                den = 3.0 * nz;
            } else {
                num = sx2;
                den = 3.0 * ny;
            }
            // A near-zero denominator means the polygon is degenerate in that projection, and the
            // plain vertex average is used instead; npts is at least 1 here because the loop runs
            // over at least one vertex.
            if (Common.isZero(den))
                x = (float) (cx / npts);
            else
                x = (float) (num / den);
            
            // y takes its denominator from nx or nz, whichever is larger in magnitude; the
            // matching moment is sy1 or sy2.
            if (Math.abs(nx) > Math.abs(nz)) {
                num = sy1;
                den = 3.0 * nx;
            } else {
                num = sy2;
                den = 3.0 * nz;
            }
            if (Common.isZero(den))
                y = (float) (cy / npts);
            else
                y = (float) (num / den);

            // z likewise picks ny or nx; each axis uses the two normal components that do not
            // share its own axis.
            if (Math.abs(ny) > Math.abs(nx)) {
                num = sz1;
                den = 3.0 * ny;
            } else {
                num = sz2;
                den = 3.0 * nx;
            }
            if (Common.isZero(den))
                z = (float) (cz / npts);
            else
                z = (float) (num / den);

            centroids.pushBack(new PointFloat3(x, y, z));
        }

        return centroids;
    }

    private NullMask checkNodeNulls(DataArrayAdapter nodes,
                                    DataArrayAdapter data)
    {
        NullMask nodeNulls = nodes.getNullMask();
        NullMask dataNulls = data.getNullMask();
                                        
        // The combined mask is built only when the coordinates or the data actually contain nulls;
        // a node counts as null if either source marks it.
        if((nodeNulls!=null && nodeNulls.hasNullValues()) ||
           (dataNulls!=null && dataNulls.hasNullValues()))
        {
            int nNodes = nodes.getNumValues();

            // The mask is sized by the number of coordinates, so node data is assumed to have one
            // value per node.
            NullMask cNulls = new NullMask(new Dimensions(nNodes));
            
            for(int nIndex=0;nIndex<nNodes;nIndex++)
            {
                cNulls.setNull(nIndex,
                               (nodeNulls!=null && nodeNulls.getNull(nIndex)) ||
                               (dataNulls!=null && dataNulls.getNull(nIndex)));
            }
                    
            return cNulls;
        }
        else
        {
            return null;
        }
    }
    
    private NullMask checkCellNulls(DataArrayAdapter nodes,
                                    CellSetAdapter cellSet,
                                    DataArrayAdapter data)
    {
        NullMask nodeNulls = nodes.getNullMask();
        NullMask cellNulls = data.getNullMask();
                                        
        // Returning null when nothing is null lets callers skip all masking; every loop that uses
        // the mask treats null as "no nulls".
        if((nodeNulls!=null && nodeNulls.hasNullValues()) ||
           (cellNulls!=null && cellNulls.hasNullValues()))
        {
            int nCells = cellSet.getNumCells();
            NullMask cNulls = new NullMask(new Dimensions(nCells));
            
            for(int cIndex=0;cIndex<nCells;cIndex++)
            {
                boolean anyNull = false;
                int nValIndex;
                // Each cell's node list is read into a fresh array; one null node is enough to
                // mark the whole cell null, and the loop stops at the first one found.
                ArrayInt eVec = new ArrayInt();
                    
                cellSet.getNodeIndicesForCell(cIndex,eVec,new ArrayInt());
                for(nValIndex=0;nValIndex<eVec.getNumValues() && !anyNull;nValIndex++)
                {
                    anyNull = nodeNulls!=null && nodeNulls.getNull(eVec.getValue(nValIndex));
                }
                // A cell is null if any of its nodes is null or the cell data itself is null.
                cNulls.setNull(cIndex,anyNull||(cellNulls!=null && cellNulls.getNull(cIndex)));
            }
            
            return cNulls;
        }
        else
        {
            return null;
        }
    }
    
    private void AnnotationUpdate(Context context)
    {
        // Both geometries are cleared first, so any early return or exception below leaves nothing
        // stale on screen.
        _geom.setField(null);
        _backgroundBorderGeom.setField(null);
        
        if (context == null)
            return;

        // Nothing is drawn when there are neither explicit strings nor a connected field; both
        // geometry nodes have already been cleared above.
        if (_textVector.size() == 0 && !_inputField.isConnected())
            return; // no text to show
        
        // Explicit text and a connected field are mutually exclusive; having both is reported as
        // E_CONFLICTING_INPUTS instead of picking one.
        if (_textVector.size() > 0 && _inputField.isConnected())
            throw new ComponentException(this, 
                ExceptionTypeEnum.COMPONENT, 
                E_CONFLICTING_INPUTS, 
                "Input was specified both by an input field and by newText().");

        TextLayout          layout = new TextLayout();
        
        NullMask            cNulls = null; 
                                       
        DataTagEnum         dtag = null;

        if (_inputField.isConnected()) {
            // Use input field data.
            IField field = _inputField.getSource().getField();

            // A connected source with no field yet simply draws nothing.
            if (field == null)
                return;

            FieldAdapter fa = new FieldAdapter(field);
            
            MeshAdapter    ma = new MeshAdapter();
            fa.getMesh(ma);
            
            DataArrayAdapter da = new DataArrayAdapter();
            ma.getCoordinates(da);
            
            if (getDataCollection() == DataCollectionEnum.NODE_DATA)
            {
                DataArrayAdapter nodeData = new DataArrayAdapter();
                fa.getNodeData(getArrayIndex(), nodeData);

                dtag = nodeData.getTag();
                
                cNulls = checkNodeNulls(da,nodeData);
                ArrayString strings = arrayToStringArray(nodeData,cNulls);
                
                layout.setStrings(strings);
                
                ArrayPointFloat3 coords = new ArrayPointFloat3(da.getValues());
                
                // With nulls present, coordinates are packed in the same order as the strings so
                // that the i-th string lands on the i-th non-null node.
                if(cNulls!=null)
                {
                    ArrayPointFloat3 maskedCoords = 
                        new ArrayPointFloat3(new Dimensions(strings.getNumValues()));
                
                    int nIndex,eIndex;
                    // The loop runs over the data values but indexes the coordinates, so both must
                    // have the same length.
                    for(eIndex=0,nIndex=0;eIndex<nodeData.getNumValues();eIndex++)
                    {
                        if(!cNulls.getNull(eIndex))
                        {
                            maskedCoords.setValue(nIndex,coords.getValue(eIndex));
                            nIndex++;
                        }
                    
                    }
                    layout.setCoords(maskedCoords);
                }
                else
                {
                    layout.setCoords(coords);
                }
                
            }
            else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
            {
                CellSetAdapter csa = new CellSetAdapter();
                ma.getCellSet(getCellSetIndex(),csa);
                DataArrayAdapter cellData = new DataArrayAdapter();
                
                csa.getCellData(getArrayIndex(),cellData);
                dtag = cellData.getTag();

                cNulls = checkCellNulls(da,csa,cellData);
                
                // The centroids and strings are filtered by the same cNulls, which keeps their
                // counts and order equal.
                layout.setCoords(findCentroids(da,csa,cNulls));
                layout.setStrings(arrayToStringArray(cellData,cNulls));
            }
        }
        else {
            // Use specified text.
            ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(_coordVector.size()));
            ArrayString strings = new ArrayString(new Dimensions(_textVector.size()));

            dtag = DataTagEnum.SIMPLE_TEXT;
            int i;
            // The text is treated as formatted if any string contains tags; once FORMATTED_TEXT is
            // found the remaining strings are not parsed.
            for (i = 0; i < _textVector.size(); i++) {
                // The stored point is copied, so layout cannot alter the coordinates kept for
                // getTextCoord().
                coords.setValue(i, new PointFloat3((PointFloat3)_coordVector.elementAt(i)));
                String s = (String)_textVector.elementAt(i);
                if (dtag == DataTagEnum.SIMPLE_TEXT) {
                    FormattedTextParser ftp = new FormattedTextParser(s);
                    if (ftp.containsTags())
                        dtag = DataTagEnum.FORMATTED_TEXT;
                }
                strings.setValue(i, s);
            }
            layout.setCoords(coords);
            layout.setStrings(strings);
        }

        // leader style codes: 3 radiating, 2 parallel, 1 none
        if (getLeaderStyle() == AnnotationLeaderStyleEnum.RADIATING) {
            layout.setLeaderStyle(3);
        }
        else if (getLeaderStyle() == AnnotationLeaderStyleEnum.PARALLEL) {
            layout.setLeaderStyle(2);
        }
        else {
            layout.setLeaderStyle(1);
        }
        layout.setLeaderDirection(_leaderDirection, _leaderFixed);
        if (this.getLeadersUseCentroid()) {
            // A null center tells the layout to use the centroid in place of the fixed leader
            // center.
            layout.setLeaderCenter(null);
        } else {
            layout.setLeaderCenter(_leaderCenter);
        }
        layout.setLeaderLength(getLeaderLength());
        layout.setBackground(getShowBackground());
        layout.setBorder(getShowBorder());
        layout.setHorizontalClearance(getHorizontalClearance());
        layout.setVerticalClearance(getVerticalClearance());

        // default behavior is to use BASELINE for text vertical
        // alignment without background or border, and BOTTOM for
        // annotations with backgrounds or borders.  Here we
        // create a private attribute in the geom node so that
        // the text vertical attribute can be BASELINE by default.
        if (_textVerticalAlignment.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            if (getShowBackground() || getShowBorder()) {
                // if there is a background or border and the vertical alignment has not been set by
                // the user, set it to BOTTOM.
                _textVerticalAlignment.setValue(TextVerticalAlignmentEnum.BOTTOM, _textVerticalAlignment.getSourceMode());
            }
            else {
                _textVerticalAlignment.setValue(TextVerticalAlignmentEnum.BASELINE, _textVerticalAlignment.getSourceMode());
            }

            // now add the geom node version if it hasn't already been created
            if (_geomTextVerticalAlignment == null) {
                AttributeList attributeList = _geom.getAttributeList();
                _geomTextVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
                attributeList.addAttribute(_geomTextVerticalAlignment);
            }
        }
        layout.setFontFamily(_fontFamily.getValue());
        layout.setFontSize(_fontSize.getValue().doubleValue());
        layout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
        layout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
        layout.setTextAutoFlip(_textAutoFlip.getValue());
        layout.setTextBaselineVector(_textBaselineVector.getValue());
        layout.setTextColor(_textColor.getValue());
        layout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
        layout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
        layout.setTextMode((TextModeEnum)_textMode.getValue());
        layout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
        layout.setTextRotation(_textRotation.getValue().doubleValue());
        layout.setTextScale(_textScale.getValue().doubleValue());
        layout.setTextUpVector(_textUpVector.getValue());
        layout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
        layout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
        
        if(dtag == DataTagEnum.FORMATTED_TEXT)
            layout.setTextDataTag(DataTagEnum.FORMATTED_TEXT);
        
        layout.layoutOnPoints(context, new Matrix4x4(_matrix.getMatrix()));

        //get the out & backborder build geometry and the pick maps
        _outBuilder = layout.getBuilder(9,cNulls);
        _backBorderBuilder = layout.getBuilder(6,cNulls);

        // The pick maps are kept so that getSelectedIndex() and getIndexSelectionList() can map
        // selections back to annotation indices after this update.
        _outPickMap = _outBuilder.getPickMap();
        _backBorderPickMap = _backBorderBuilder.getPickMap();

        _geom.setField(_outBuilder.getField());       
        if (_geomTextVerticalAlignment != null) {
            _geomTextVerticalAlignment.setValue(_textVerticalAlignment.getValue());
        }

        _backgroundBorderGeom.setField(_backBorderBuilder.getField());
    }
    /**
     *  Get the index of the selected annotation.
     *  @param lst The selected scene node list.
     *  @return The index of the selected annotation or -1 if none was selected.
     */

    public synchronized int getSelectedIndex(ISelectionList lst)
    {
        // get index of annotation selected or -1
        // input is selected scene node list
        if(_outPickMap == null || _backBorderPickMap == null)
            return -1;
        
        int ss;
        int numSnl = lst.getNumberSelectedSceneNodes();
        
        for (ss=0;ss<numSnl;ss++)
        {
            ISelectedSceneNode ssn = lst.getSelectedSceneNode(ss);
            if(ssn==null) continue;
            
            ISceneNode sn = ssn.getSceneNode();
            
            if(sn==null) continue;
            
            // Only the first selected cell set, and the first cell within it, is used to identify
            // the annotation.
            ISelectedCellSet scs = ssn.getSelectedCellSet(0);
            if(scs==null) continue;
            
            int csi = scs.getIndex();
            int cse = scs.getSelectedCell(0);
        
            // if the text geometry is selected return the picked index associated with it.
            if(sn==_geom)
            {
                int cci_out = _outPickMap.getPickedIndex(csi, cse);
                
                // Pick indices at or above 10000000 are offset by that amount; subtracting it maps
                // them back to the annotation index, so 10000003 and 3 both select annotation 3.
                return (cci_out<10000000)?cci_out:(cci_out-10000000);
            }
            else if(sn==_backgroundBorderGeom)
            {
                int cci_backBorder = _backBorderPickMap.getPickedIndex(csi, cse);
                
                // The background and border geometry uses the same offset rule as the text
                // geometry, so either pick resolves to the same annotation index.
                return (cci_backBorder<10000000)?cci_backBorder:(cci_backBorder-10000000);
            }
        }

        return -1;
    }
    
    /**
     *  Get a selection list specifying a particular annotation.
     *  @param i The selection index.
     *  @return The selection list.
     */

    public synchronized ISelectionList getIndexSelectionList(int i)
    {
        SelectionList sl = new SelectionList();
        
        // The pick maps exist only after a layout has run; the chosen index is selected in both
        // the text and the background geometry.
        _outPickMap.selectObject(i, _geom, sl);
        _backBorderPickMap.selectObject(i, _backgroundBorderGeom, sl);
        
        return sl;
    }

    /**
     * Resets a property to its default value. Properties are found in
     * the constants contained in {@link AnnotationPropertyEnum}.
     * <p>
     * ALL resets every property from INPUT_FIELD through LABEL_FILTERING,
     * including the input field, the leader direction and the leader center.
     * Text added with newText() is not removed.
     * @param   property    the property to reset
     * @exception (IllegalArgumentException)
     *        thrown if the parameter is not an instance of <code>AnnotationPropertyEnum</code>
     * @see AnnotationPropertyEnum
     */
    public synchronized void resetProperty(AnnotationPropertyEnum property)
    {
        if(!(property instanceof AnnotationPropertyEnum))
            throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );

        int low,high;
        
        // ALL expands to the whole range from INPUT_FIELD to LABEL_FILTERING; any other property
        // resets just its own slot (low == high).
        low  = property==AnnotationPropertyEnum.ALL
            ? AnnotationPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        high  = property==AnnotationPropertyEnum.ALL
            ? AnnotationPropertyEnum.LABEL_FILTERING.getValue() : property.getValue();

        boolean markDirty = false;
        
        //translate the attribute enum into array position
        int ggValue = AnnotationPropertyEnum.INPUT_FIELD.getValue();
        
        // Entries must follow AnnotationPropertyEnum order from INPUT_FIELD through
        // LABEL_FILTERING; the two nulls before _labelFiltering stand at the LEADER_DIRECTION and
        // LEADER_CENTER positions, which are plain fields.
        IAttribute attrib[] =
        {
            null,// input field
                 _dataCollection,
                 _arrayIndex,
				 _cellSetIndex,
                 _background,
                 _border,
                 _horizontalClearance,
                 _verticalClearance,
                 _leaderStyle,
                 _leaderLength,
                 _leadersUseCentroid,
                 _autoLayout,
				 null,
				 null,
                 _labelFiltering,
        };
				 
        for(int i = low;i<=high;i++)
        {
            //check to see if the current attribute has been set so that we properly input the
            //dirty flag
            if(attrib[i-ggValue]!=null)
            {
                // The update is only needed if some reset attribute was actually set by the user;
                // once markDirty is true it stays true.
                markDirty =(markDirty ==true)?true:
                    attrib[i-ggValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                attrib[i-ggValue].resetValue();                
            }
            else if(i==AnnotationPropertyEnum.INPUT_FIELD.getValue())
            {
                //always mark dirty since we don't have a simple way to check if
                //there was a source set
                markDirty =true;
                
                // Clearing the source ends connected mode, so explicit newText() entries can be
                // shown again without a conflict.
                _inputField.setSource(null);
            }
            else if(i==AnnotationPropertyEnum.LEADER_DIRECTION.getValue())
            {
                //explicitly set in setLeaderDirection
                _leaderDirection = new PointFloat3(1.0f, 0.0f, 0.0f);;
                _leaderFixed = false;
                markDirty =true;
            }
            else if(i==AnnotationPropertyEnum.LEADER_CENTER.getValue())
            {
                _leaderCenter = new PointFloat3(0.0f, 0.0f, 0.0f);
                markDirty =true;
            }
        }

        if(markDirty)
            sendUpdateNeeded();
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error, so the lookup failure is not
     * silently ignored.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
