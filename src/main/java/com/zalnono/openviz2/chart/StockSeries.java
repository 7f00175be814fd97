package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;

/**
* StockSeries object defines a single set or series of range data.
* Each series refers to its own high and low price data and, depending
* on the series type, the open and close price data. Bar and split riser
* colors may optionally be taken from node data as well.
* <p>
*
*/
public class StockSeries extends ChartSeriesBase {

	private StockChart _parent;

	// colors for each node of each stock series object
	private AttributeColor _colorSplitRiser;
	private AttributeColor _colorOpenTick;
	private AttributeColor _colorCloseTick;
	private AttributeColor _colorCandle;
	private AttributeColor _colorRisingBars;
	private AttributeColor _colorFallingBars;

	private AttributeEnum _seriesType;
	private AttributeNumber _lowPriceIndex;
	private AttributeNumber _highPriceIndex;
	private AttributeNumber _openPriceIndex;
	private AttributeNumber _closePriceIndex;
	private AttributeNumber _barColorIndex;
	private AttributeNumber _splitRiserColorIndex;

    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    ImageMapAreaParser	_imageMapParser;

	int	_seriesIndex;
	IDataArrayCollection _nodeDataCollection;

	private MarkerObject _bars;
	private MarkerObject _splitRisers;
	private MarkerObject _closeTicks;
	private MarkerObject _openTicks;
	private MarkerObject _risingBars;
	private MarkerObject _fallingBars;
	private MarkerObject _candles;
	private MarkerObject _borders;

	private ShapeBuilder _buildBars;
	private ShapeBuilder _buildSplitRisers;
	private ShapeBuilder _buildCloseTicks;
	private ShapeBuilder _buildOpenTicks;
	private ShapeBuilder _buildRisingBars;
	private ShapeBuilder _buildFallingBars;
	private ShapeBuilder _buildCandles;
	private ShapeBuilder _buildBorders;

	private GeometryBuilder.PickMap _pickBars;
	private GeometryBuilder.PickMap _pickSplitRisers;
	private GeometryBuilder.PickMap _pickCloseTicks;
	private GeometryBuilder.PickMap _pickOpenTicks;
	private GeometryBuilder.PickMap _pickRisingBars;
	private GeometryBuilder.PickMap _pickFallingBars;
	private GeometryBuilder.PickMap _pickCandles;
	private GeometryBuilder.PickMap _pickBorders;

	private ArrayDouble _low,_high,_open,_close;
	private NullMask	_lowNullMask,_highNullMask,_openNullMask,_closeNullMask;
	private Array _barColor;
	private NullMask	_barColorNullMask;
	private Array _splitRiserColor;
	private NullMask	_splitRiserColorNullMask;
	private ArrayDouble _priceExtents;
	private double _currLow,_currHigh,_currOpen,_currClose;
	private int _fieldIndex;
	private double _baseClosePrice;
	private boolean _asPercentageOffBase;

//====================================================================================
/**
* Constructor for Stock Series object. Add all attributes to the attribute list
*/
	public StockSeries(
				StockChart 				parent,
				StockSeriesTypeEnum		type
				)
	{
		_parent = parent;

		AttributeList attributeList = getAttributeList();

		_seriesType = new AttributeEnum("seriesType", type);
		attributeList.addAttribute(_seriesType);
		_lowPriceIndex = new AttributeNumber("lowPriceIndex", new Integer(0));
		attributeList.addAttribute(_lowPriceIndex);
		_highPriceIndex = new AttributeNumber("highPriceIndex", new Integer(0));
		attributeList.addAttribute(_highPriceIndex);
		_openPriceIndex = new AttributeNumber("openPriceIndex", new Integer(0));
		attributeList.addAttribute(_openPriceIndex);
		_closePriceIndex = new AttributeNumber("closePriceIndex", new Integer(0));
		attributeList.addAttribute(_closePriceIndex);
		_barColorIndex = new AttributeNumber("barColorIndex");
		attributeList.addAttribute(_barColorIndex);
		_splitRiserColorIndex = new AttributeNumber("splitRiserColorIndex");
		attributeList.addAttribute(_splitRiserColorIndex);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(_imageMapTemplate);
		_imageMapNullString = new AttributeString("imageMapNullString");
		attributeList.addAttribute(_imageMapNullString);

		// Every part color uses the same attribute name, surfaceColor. Each is attached to its own
		// marker node, so they do not collide.
		_colorSplitRiser = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		_colorOpenTick = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		_colorCloseTick = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		_colorCandle = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		_colorRisingBars = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		_colorFallingBars = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);

		deleteArrays();

		_bars = new MarkerObject(_parent);
		_splitRisers = new MarkerObject(_parent);
		_closeTicks = new MarkerObject(_parent);
		_openTicks = new MarkerObject(_parent);
		_risingBars = new MarkerObject(_parent);
		_fallingBars = new MarkerObject(_parent);
		_candles = new MarkerObject(_parent);
		_borders = new MarkerObject(_parent);

		// The default split riser grey is 1/1.7 in each channel, about 0.588.
		final float grey = ((float)1.)/((float)1.7);

		_colorSplitRiser.setValue(new Color(grey,grey,grey)); 
		_colorOpenTick.setValue(new Color(0f, 0f, 0f)); 
		_colorCloseTick.setValue(new Color(0f, 0f, 0f)); 
		_colorCandle.setValue(new Color(0f, 0f, 0f)); 
		_colorRisingBars.setValue(new Color(0f, 0f, 1f)); 
		_colorFallingBars.setValue(new Color(1f, 0f, 0f)); 

		_splitRisers.getAttributeList().addAttribute(_colorSplitRiser);	
		_closeTicks.getAttributeList().addAttribute(_colorCloseTick);	
		_openTicks.getAttributeList().addAttribute(_colorOpenTick);	
		_candles.getAttributeList().addAttribute(_colorCandle);		
		_risingBars.getAttributeList().addAttribute(_colorRisingBars);	
		_fallingBars.getAttributeList().addAttribute(_colorFallingBars);		

		_priceExtents = new ArrayDouble(new Dimensions(2));

		_asPercentageOffBase = false;
		_imageMapParser = null;
	}
//====================================================================================
/**
    finalize: This function is called when the object is destroyed so that
	all children can be destroyed.
*/
	public void finalize()
	{
		removeAllChildren();
	}
//====================================================================================
/**
    Get the type of stock series 
	@return	the type
*/
	synchronized public StockSeriesTypeEnum getSeriesType()
	{ 
		return (StockSeriesTypeEnum) _seriesType.getValue(); 
	}
//====================================================================================
/**
    Get the index of the field node DataArray used as the low price values
	@return	the index of the low price array, or -1 if unset.
*/
	synchronized public int getLowPriceIndex()
	{
		if (_lowPriceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _lowPriceIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the low price values.
   Setting a new index invalidates the value axis maps of the parent chart.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setLowPriceIndex(int index)
	{ 
		// Setting the same index again is a no-op, avoiding a needless axis rebuild and redraw.
		if (getLowPriceIndex() == index)
			return;

		_lowPriceIndex.setValue(new Integer(index)); 

		_parent.setValidValueAxisMaps(false);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
/**
    Get the index of the field node DataArray used as the high price values
	@return	the index of the high price array, or -1 if unset.
*/
	synchronized public int getHighPriceIndex()
	{
		if (_highPriceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _highPriceIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the high price values.
   Setting a new index invalidates the value axis maps of the parent chart.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setHighPriceIndex(int index)
	{ 
		if (getHighPriceIndex() == index)
			return;

		_highPriceIndex.setValue(new Integer(index)); 

		_parent.setValidValueAxisMaps(false);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
/**
    Get the index of the field node DataArray used as the open price values
	@return	the index of the open price array, or -1 if unset.
*/
	synchronized public int getOpenPriceIndex()
	{
		if (_openPriceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _openPriceIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the open price values.
   Setting a new index invalidates the value axis maps of the parent chart.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setOpenPriceIndex(int index)
	{
		if (getOpenPriceIndex() == index)
			return;

		_openPriceIndex.setValue(new Integer(index)); 

		_parent.setValidValueAxisMaps(false);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
/**
    Get the index of the field node DataArray used as the close price values
	@return	the index of the close price array, or -1 if unset.
*/
	synchronized public int getClosePriceIndex()
	{
		if (_closePriceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _closePriceIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the close price values.
   Setting a new index invalidates the value axis maps of the parent chart.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setClosePriceIndex(int index)
	{
		if (getClosePriceIndex() == index)
			return;

		_closePriceIndex.setValue(new Integer(index)); 

		_parent.setValidValueAxisMaps(false);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
/**
    Get the index of the field node DataArray used as the bar color values
	@return	the index of the bar color array, or -1 if unset.
*/
	synchronized public int getBarColorIndex()
	{
		if (_barColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _barColorIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the bar color values.
   This index can be from 0 to (number of node arrays - 1).
   Set the index to null, to disable explicit bar colors.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setBarColorIndex(Integer index)
	{
		if (index == null)
		{
			if (isBarColorIndexSetByUser())
			{
				_barColorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
				_parent.sendUpdateNeeded();
			}
			return;
		}

		// The value is rewritten if it only matches a value that was not set by the user, so that
		// it becomes SET_BY_USER.
		if (isBarColorIndexSetByUser() && getBarColorIndex() == index.intValue())
			return;

		_barColorIndex.setValue(index);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
	private boolean isBarColorIndexSetByUser()
	{
		return (_barColorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
	}	
//====================================================================================
/**
    Get the index of the field node DataArray used as the split riser color values
	@return	the index of the split riser color array, or -1 if unset.
*/
	synchronized public int getSplitRiserColorIndex()
	{
		if (_splitRiserColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return -1;

		return _splitRiserColorIndex.getValue().intValue(); 
	}
//====================================================================================
/**
   Set the index of the field node DataArray used as the split riser color values.
   This index can be from 0 to (number of node arrays - 1).
   Set the index to null, to disable explicit split riser colors.
   <p>
	@param	index	zero or positive integer specifiying the NodeData index.
*/
	synchronized public void setSplitRiserColorIndex(Integer index)
	{
		if (index == null)
		{
			if (isSplitRiserColorIndexSetByUser())
			{
				_splitRiserColorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
				_parent.sendUpdateNeeded();
			}
			return;
		}

		if (isSplitRiserColorIndexSetByUser() && getSplitRiserColorIndex() == index.intValue())
			return;

		_splitRiserColorIndex.setValue(index);
		_parent.sendUpdateNeeded();
	}
//====================================================================================
	private boolean isSplitRiserColorIndexSetByUser()
	{
		return (_splitRiserColorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
	}	
//====================================================================================
/**
	Get the geometry scene node containing the value bars for the
	StockSeries collection.
    @return the geometry scene node containing the value bars
*/
	synchronized public GeometrySceneNode getBars()
  	{	
   		return _bars;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the split risers for the
	StockSeries collection.
    @return the geometry scene node containing the split risers
*/
	synchronized public GeometrySceneNode getSplitRisers()
  	{ 
  		return _splitRisers;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the close ticks for the
	StockSeries collection.
    @return the geometry scene node containing the close ticks
*/
	synchronized public GeometrySceneNode getCloseTicks()
  	{ 
  		return _closeTicks;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the open ticks for the
	StockSeries collection.
    @return the geometry scene node containing the open ticks
*/
	synchronized public GeometrySceneNode getOpenTicks()
  	{ 
  		return _openTicks;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the rising bars for the
	StockSeries collection.
    @return the geometry scene node containing the rising bars
*/
	synchronized public GeometrySceneNode getRisingBars()
  	{ 
  		return _risingBars;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the falling bars for the
	StockSeries collection.
    @return the geometry scene node containing the falling bars
*/
	synchronized public GeometrySceneNode getFallingBars()
  	{ 
  		return _fallingBars;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the candles for the
	StockSeries collection.
    @return the geometry scene node containing the candles
*/
	synchronized public GeometrySceneNode getCandles()
  	{ 
  		return _candles;
  	}
//====================================================================================
/**
	Get the geometry scene node containing the borders for the
	StockSeries collection.
    @return the geometry scene node containing the borders
*/
	synchronized public GeometrySceneNode getBorders()
  	{ 
  		return _borders;
  	}
//====================================================================================
/**
    Get the text string
	@return	string.
*/
	synchronized public String getText()
	{ 
		return _getText().getValue(); 
	}
//====================================================================================
/**
    <p>Set the text string.</p>
	<p>This keyword value is passed to the ChartLegendEntry's attribute value.
	The ChartLegendEntry can then replace the specified keyword with actual
	values from the DataObjects. For a description of the available keywords
	refer to the ChartLegendEntry class documentation.</p>
	@param	newText	valid text string.
*/
	synchronized public void setText(String newText)
	{ 

		String text = getText();

		// When the current text is null, the new value is always written, even if it is also null.
		if ((text != null) && (text.equals(newText)))
			return;

		_getText().setValue(newText); 
		_parent.sendUpdateNeeded();
	}
//====================================================================================
/**
    <p>resetProperty: deactivates the set by user attribute sources of
		a property.</p>
    <p>This method deactivates the set by user attribute source of
      the series property specified by the input parameter.  See
      StockSeriesPropertyEnum for a list of properties
      and their order.</p>

    <p>If <code>StockSeriesPropertyEnum.ALL</code> is specified, all properties
		from lowPriceIndex through text are reset.
    </p>

	@param	property	type of property enumerator that is reseted.
*/

synchronized public void resetProperty(StockSeriesPropertyEnum property)
{

    if (!(property instanceof StockSeriesPropertyEnum))
    {
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

	// ALL resets the contiguous range from LOW_PRICE_INDEX through TEXT; any other property resets
	// just itself. The arrays below are indexed by (enum value - LOW_PRICE_INDEX), so their order
	// must match the enum order.
	int beginI = (StockSeriesPropertyEnum.ALL == property ? StockSeriesPropertyEnum.LOW_PRICE_INDEX.getValue() : property.getValue());
	int endI = (StockSeriesPropertyEnum.ALL == property ? StockSeriesPropertyEnum.TEXT.getValue() : property.getValue());

	int minProperty = StockSeriesPropertyEnum.LOW_PRICE_INDEX.getValue();

	boolean setByUserAttrib = false;
	boolean valueAxisMapFlag = false;

	IAttribute[] attribArray = new IAttribute[] 
		{ _lowPriceIndex, _highPriceIndex, _openPriceIndex, 
		_closePriceIndex, _barColorIndex, _splitRiserColorIndex, null };

	// Only the four price indices affect the value axis; color indices and text only require a
	// redraw.
	boolean[] valueAxisMapReset = new boolean[]
		{ true, true, true, true, false, false, false };

	// loop thru the property array, reseting the desired properties
	for (int i=beginI; i<=endI; i++)
	{
		// The null slot at the end of attribArray stands for the text attribute, which is fetched
		// through _getText() rather than held in a field.
		if (attribArray[i-minProperty] != null)
		{
			// The source mode is read before resetValue, because after the reset the attribute
			// would no longer report SET_BY_USER.
			setByUserAttrib = (setByUserAttrib || 
				(attribArray[i-minProperty].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
			valueAxisMapFlag = (valueAxisMapFlag || 
				((attribArray[i-minProperty].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
				&& (valueAxisMapReset[i-minProperty] == true))); 

			attribArray[i-minProperty].resetValue();
		}
		else if (i == StockSeriesPropertyEnum.TEXT.getValue())
		{
			setByUserAttrib = (setByUserAttrib || 
				(_getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
			valueAxisMapFlag = (valueAxisMapFlag || 
				((_getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
				&& (valueAxisMapReset[i-minProperty] == true))); 
			_getText().resetValue();
		}
	}

	// a reset price index invalidates the value axis maps
	if (valueAxisMapFlag)
		_parent.setValidValueAxisMaps(false);

	// set the update flag 
	if (setByUserAttrib)
		_parent.sendUpdateNeeded(); 


}


	void setLineColor(Color c) 
	{ 
	}
//========================================================
	void validate(IField field)
	{
		FieldAdapter fieldAdapter = new FieldAdapter(field);
		int nodeVals = fieldAdapter.getNumNodeData();

		// Low and high are required for every series type; open and close are checked only for the
		// types that draw them.
		if (getHighPriceIndex() < 0 || getHighPriceIndex() >= nodeVals)
			throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2,"invalid high price index");
		if (getLowPriceIndex() < 0 || getLowPriceIndex() >= nodeVals)
			throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2,"invalid low price index");

		StockSeriesTypeEnum seriesType = getSeriesType();

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			if  (getOpenPriceIndex() < 0 || getOpenPriceIndex() >= nodeVals)
			{
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2, "invalid open price index");
			}
		}

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			if  (getClosePriceIndex() < 0 || getClosePriceIndex() >= nodeVals)
			{
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2, "invalid close price index");
			}
		}

		// Color indices are optional; they are range-checked only when not UNSET.
		boolean barColorIndexSet = _barColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;

		if (barColorIndexSet && (getBarColorIndex() < 0 || (getBarColorIndex() >= nodeVals)))
			throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2,"invalid bar color index");

		boolean splitRiserColorIndexSet = _splitRiserColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;

		if (splitRiserColorIndexSet && (getSplitRiserColorIndex() < 0 || getSplitRiserColorIndex() >= nodeVals))
			throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2,"invalid split riser color index");
	}
//===============================================
	// widens the price extents by the given (min,max) extents array
	void checkAndUpdateExtents(Array valuesV,boolean fieldHasNullValues,boolean nullMaskFlag)
	{
		// Extents arrays are expected to hold (min, max); an array with fewer than two values
		// leaves the extents unchanged. The two boolean flags are not used.
		if (valuesV.getNumValues() < 2)
			return;
		// Call only after getExtentsAsDbl has seeded _priceExtents from the high price data; this
		// method only widens that range.
		ArrayDouble valuesD = new ArrayDouble(valuesV);

		if (valuesD.getValue(0) < _priceExtents.getValue(0))
			_priceExtents.setValue(0, valuesD.getValue(0));

		if (valuesD.getValue(1) > _priceExtents.getValue(1))
			_priceExtents.setValue(1, valuesD.getValue(1));
	}
//===============================================
	void clearSceneNodes()
	{
		//remove the field from the scene nodes
		_bars.setField(null);
		_splitRisers.setField(null);
		_closeTicks.setField(null);
		_openTicks.setField(null);
		_risingBars.setField(null);
		_fallingBars.setField(null);
		_candles.setField(null);
		_borders.setField(null);
	}
//===============================================
	void initSceneNodes()
	{
		//clear the fields of the child geometry scene nodes
		clearSceneNodes();

		StockSeriesTypeEnum seriesType = getSeriesType();

		//if it is a OpenHighLowClose or HighLowOpenClose series then it needs open high low and close
		//if it is HighLowClose series then it just needs high low and close
		//the split risers when enabled can be done at the same time as the close
		//if it is a HighLow series then it just needs high and low

		if  (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			//open
			_buildOpenTicks = new ShapeBuilder();
			_buildOpenTicks.setAxisOrder(_parent.getAxisOrder());
			addChild(_openTicks);
		}

		if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE || seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			//close
			_buildCloseTicks = new ShapeBuilder();
			_buildCloseTicks.setAxisOrder(_parent.getAxisOrder());
			addChild(_closeTicks);

			//split risers are only built together with the close ticks
			if (_parent.getSplitRiser() == true)
			{
				_buildSplitRisers = new ShapeBuilder();
				_buildSplitRisers.setAxisOrder(_parent.getAxisOrder());
				addChild(_splitRisers);
			}
		}

		if (	seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW)
		{
			_buildBars = new ShapeBuilder();
			_buildBars.setAxisOrder(_parent.getAxisOrder());
			addChild(_bars);
		}

		if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE)
		{
			//candles or lines
			_buildCandles = new ShapeBuilder();
			_buildCandles.setAxisOrder(_parent.getAxisOrder());
			addChild(_candles);

			//high low and open close (rising and falling bars)
			_buildFallingBars = new ShapeBuilder();
			_buildFallingBars.setAxisOrder(_parent.getAxisOrder());
			addChild(_fallingBars);

			_buildRisingBars = new ShapeBuilder();
			_buildRisingBars.setAxisOrder(_parent.getAxisOrder());
			addChild(_risingBars);
		}

		// The border builder draws outlines only: surfaces are turned off.
		if (_parent.getShowBorder())
		{
			//borders
			_buildBorders = new ShapeBuilder();
			_buildBorders.setAxisOrder(_parent.getAxisOrder());
			_buildBorders.setCreateBorder(true);
			_buildBorders.setCreateSurface(false);
			addChild(_borders);
		}
	}

//===============================================

	private void loadKeyWords(String[] keywordsV,int[] nodesV)
	{
		if (_imageMapParser != null)
           	_imageMapParser.loadKeywords(keywordsV,nodesV);

		_bars.loadKeywords(keywordsV, nodesV);
		_splitRisers.loadKeywords(keywordsV, nodesV);
		_closeTicks.loadKeywords(keywordsV, nodesV);
		_openTicks.loadKeywords(keywordsV, nodesV);
		_risingBars.loadKeywords(keywordsV, nodesV);
		_fallingBars.loadKeywords(keywordsV, nodesV);
		_candles.loadKeywords(keywordsV, nodesV);
		_borders.loadKeywords(keywordsV, nodesV);

	}

//===============================================
	void initImageMap(int seriesIndex, 
		IDataArrayCollection collection, AttributeString chartImgMapTemplate, AttributeString chartImgMapNullString)
	{
		//store info that we'll need later
		_seriesIndex = seriesIndex;
		_nodeDataCollection = collection;

        String nullString = null;
		String temp = null;

		//get the series null string, or else the chart null string, or else null
		if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			nullString = _imageMapNullString.getValue();
		else if (chartImgMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			nullString = chartImgMapNullString.getValue();

		//get the series template, or else the chart template, or else null
		if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			temp = _imageMapTemplate.getValue();
		else if (chartImgMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			temp = chartImgMapTemplate.getValue();

		//parse the specified template
		if (temp != null)
		{
			// A new parser is built for each call to initImageMap, so template changes take effect
			// on the next pass.
			_imageMapParser = new ImageMapAreaParser(temp);

			//set the currency format in the parser
			if (_parent != null)
			{
				_imageMapParser.setCurrencyFormat(_parent._getCurrencyFormat());
			}

			//if a null string was specified, pass it to the parser
			if (nullString != null)
				_imageMapParser.setNullString(nullString);
		}
		else
			_imageMapParser = null;

		//prepare all geometry nodes
		_bars.setTemplate();
		_splitRisers.setTemplate();
		_closeTicks.setTemplate();
		_openTicks.setTemplate();
		_risingBars.setTemplate();
		_fallingBars.setTemplate();
		_candles.setTemplate();
		_borders.setTemplate();

		// The keywords are bound to the current price indices, in the same order as the index
		// array. An unset open or close index is passed as -1.
		loadKeyWords( 
			new String[] {"High",     "Low",        "Open",        "Close" },
			new int[] {getHighPriceIndex(), getLowPriceIndex(), getOpenPriceIndex(), getClosePriceIndex()});
	}
//===============================================
    /**
    * Handles price adjustment (to appropriate value scale).
    */
	private double adjustPrice(double value)
	{
		double result;

		// Percentage mode gives (value - base) / base * 100. A base close of 0 produces infinite
		// or NaN results.
		if (_asPercentageOffBase == true)
			result = ((value - _baseClosePrice) / _baseClosePrice) * 100.0;  
		else
			result = value;

		return result;
	}
//===============================================
	Object getExtentsType(IField field)
	{
		Object retClass = null;

		DataArrayAdapter dataAdapter = new DataArrayAdapter();

		FieldAdapter fieldAdapter = new FieldAdapter(field);

		fieldAdapter.getNodeData(getHighPriceIndex(), dataAdapter);
		retClass = dataAdapter.getDataClass();

		return retClass;
	}
//===============================================
	ArrayFloat getExtents(IField field)
	{
		return new ArrayFloat(getExtentsAsDbl(field));
	}
//===============================================
	ArrayDouble getExtentsAsDbl(IField field)
	{
		ArrayDouble retArray = null;

		FieldAdapter fieldAdapter = new FieldAdapter(field);

		try
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(getHighPriceIndex(), dataAdapter);

			ArrayDouble arrayD = new ArrayDouble(dataAdapter.getExtents());

			// possible case, where field valued arrays have no entries
			if (arrayD.getNumValues() != 2)
			{
				_priceExtents.setValue(0, 0.0);
				_priceExtents.setValue(1, 0.0);
			}
			else
			{
				_priceExtents.setValue(0, arrayD.getValue(0));
				_priceExtents.setValue(1, arrayD.getValue(1));
			}
		}
		catch (Exception e)
		{
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"Unsupported data type for high price data");
		}

		try
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(getLowPriceIndex(), dataAdapter);
			checkAndUpdateExtents(dataAdapter.getExtents(), true, false);
		}
		catch (Exception e)
		{
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"Unsupported data type for low price data");
		}

		StockSeriesTypeEnum seriesType = getSeriesType();

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getOpenPriceIndex(), dataAdapter);
				checkAndUpdateExtents(dataAdapter.getExtents(), false, false);
			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"Unsupported data type for open price data");
			}
		}

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getClosePriceIndex(), dataAdapter);
				checkAndUpdateExtents(dataAdapter.getExtents(), false, false);

				// the close price is the base for 'percentage off base' value axis display
				if (_parent.getValueAxisScale() == StockChartAxisScaleEnum.PERCENTAGE)
				{
					ArrayDouble closeValues = new ArrayDouble(dataAdapter.getValues());

					// Percentage scaling is measured against the first close value of the array.
					// For example, a base close of 50 maps a price of 55 to +10 and 45 to -10. The
					// raw close values are always read from this field.
					_baseClosePrice = closeValues.getValue(0); 
					_asPercentageOffBase = true;

					// The extents gathered above are raw prices, so they are converted to the same
					// percentage scale that adjustPrice applies to each marker.
					_priceExtents.setValue(0, adjustPrice(_priceExtents.getValue(0))); 
					_priceExtents.setValue(1, adjustPrice(_priceExtents.getValue(1))); 
				}
				else
				{
					_asPercentageOffBase = false;
				}

			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"Unsupported data type for close price data");
			}
		}

		retArray = _priceExtents;

		return retArray;
	}
//===============================================
	void initArrays(IField field,IAxisMap mapping)
	{
		// Clear every array from the previous pass first, so that price types not used by the
		// current series type stay null.
		deleteArrays();

		FieldAdapter fieldAdapter = new FieldAdapter(field);


		try
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(getHighPriceIndex(), dataAdapter);

			if (mapping != null)
			{
				// When an axis map is given, values become axis coordinates with a null mask from
				// the map; otherwise raw values and the source null mask are used.
				IAxisMap.ArrayResult result = mapping.mapValuesToCoordinates(dataAdapter.getValues(),
					dataAdapter.getNullMask());

				_high = new ArrayDouble(result.getResultArray());
				_highNullMask = result.getNullMask();
			}
			else
			{
				_high = new ArrayDouble(dataAdapter.getValues());
				_highNullMask = dataAdapter.getNullMask();
			}
		}
		catch (Exception e)
		{
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"failed to access or map high price data");
		}

		try
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(getLowPriceIndex(), dataAdapter);

			if (mapping != null)
			{
				IAxisMap.ArrayResult result = mapping.mapValuesToCoordinates(dataAdapter.getValues(),
					dataAdapter.getNullMask());

				_low = new ArrayDouble(result.getResultArray());
				_lowNullMask = result.getNullMask();
			}
			else
			{
				_low = new ArrayDouble(dataAdapter.getValues());
				_lowNullMask = dataAdapter.getNullMask();
			}
		}
		catch (Exception e)
		{
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"failed to access or map low price data");
		}

		StockSeriesTypeEnum seriesType = getSeriesType();

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getOpenPriceIndex(), dataAdapter);

				if (mapping != null)
				{
					IAxisMap.ArrayResult result = mapping.mapValuesToCoordinates(dataAdapter.getValues(),
						dataAdapter.getNullMask());

					_open = new ArrayDouble(result.getResultArray());
					_openNullMask = result.getNullMask();
				}
				else
				{
					_open = new ArrayDouble(dataAdapter.getValues());
					_openNullMask = dataAdapter.getNullMask();
				}
			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"failed to access or map open price data");
			}
		}

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getClosePriceIndex(), dataAdapter);

				if (mapping != null)
				{
					IAxisMap.ArrayResult result = mapping.mapValuesToCoordinates(dataAdapter.getValues(),
						dataAdapter.getNullMask());

					_close = new ArrayDouble(result.getResultArray());
					_closeNullMask = result.getNullMask();
				}
				else
				{
					_close = new ArrayDouble(dataAdapter.getValues());
					_closeNullMask = dataAdapter.getNullMask();
				}
			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"failed to access or map close price data");
			}
		}

		// Color data is read only when an index is set, so _barColor stays null and
		// setCurrentMarkerColor passes hasColor = false.
		if (_barColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getBarColorIndex(), dataAdapter);
				_barColor = dataAdapter.getValues();
				_barColorNullMask = dataAdapter.getNullMask();
			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"unsupported data type for bar color data");
			}
		}

		if (_splitRiserColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			try
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(getSplitRiserColorIndex(),dataAdapter);
				_splitRiserColor = dataAdapter.getValues();
				_splitRiserColorNullMask = dataAdapter.getNullMask();
			}
			catch (Exception e)
			{
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,3,"unsupported data type for split riser color data");
			}
		}
	}
//===============================================
	void deleteArrays()
	{
		_lowNullMask = null;
		_highNullMask = null;
		_openNullMask = null;
		_closeNullMask = null;
		_barColorNullMask = null;
		_splitRiserColorNullMask = null;

		_low = null; 
		_high = null;
		_open = null;
		_close = null;
		_barColor = null;
		_splitRiserColor = null;
	}
//===============================================
	boolean initAndAdjustPrices(int index)
	{
		// initialize the current field index, then retrieve and adjust for appropriate value
		_fieldIndex = index;

		// The raw value is read before the null check, so _currHigh may hold a null-masked value
		// when this method returns false. Callers must skip the marker on false.
		_currHigh = _high.getValue(_fieldIndex); 
		// A null at this index in any required price skips the whole marker, so no partial shape
		// is drawn.
		if (_highNullMask != null && _highNullMask.getNull(_fieldIndex))
			return false;
		_currHigh = adjustPrice(_currHigh);

		_currLow = _low.getValue(_fieldIndex);
		if (_lowNullMask != null && _lowNullMask.getNull(_fieldIndex))
			return false;
		_currLow = adjustPrice(_currLow);

		StockSeriesTypeEnum seriesType = getSeriesType();

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			_currOpen = _open.getValue(_fieldIndex);
			if (_openNullMask != null && _openNullMask.getNull(_fieldIndex))
				return false;
			// adjust the displayed price
			_currOpen = adjustPrice(_currOpen);
		}

		if  (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE || 
			seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
			seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			_currClose = _close.getValue(_fieldIndex);
			if (_closeNullMask != null && _closeNullMask.getNull(_fieldIndex))
				return false;
			_currClose = adjustPrice(_currClose);
		}

		return true;
	}
//===============================================
	void updateSceneNodes()
	{
		// Each built field is moved into its scene node together with its pick map. The builder is
		// then dropped so the next pass starts fresh.
		if (_buildOpenTicks != null)
		{
			IField field = _buildOpenTicks.getField();
			_pickOpenTicks = _buildOpenTicks.getPickMap();
			_openTicks.setField(field);
		}
		// This is set to null even when no builder existed, so stale builders never carry over
		// into the next pass.
		_buildOpenTicks = null;

		if (_buildCloseTicks != null)
		{
			IField field = _buildCloseTicks.getField();
			_pickCloseTicks = _buildCloseTicks.getPickMap();
			_closeTicks.setField(field);
		}
		_buildCloseTicks = null;

		if (_buildSplitRisers != null)
		{
			IField field = _buildSplitRisers.getField();
			_pickSplitRisers = _buildSplitRisers.getPickMap();
			_splitRisers.setField(field);
		}
		_buildSplitRisers = null;

		if (_buildBars != null)
		{
			IField field = _buildBars.getField();
			_pickBars = _buildBars.getPickMap();
			_bars.setField(field);
		}
		_buildBars = null;

		if (_buildRisingBars != null)
		{
			IField field = _buildRisingBars.getField();
			_pickRisingBars = _buildRisingBars.getPickMap();
			_risingBars.setField(field);
		}
		_buildRisingBars = null;

		if (_buildFallingBars != null)
		{
			IField field = _buildFallingBars.getField();
			_pickFallingBars = _buildFallingBars.getPickMap();
			_fallingBars.setField(field);
		}
		_buildFallingBars = null;

		if (_buildCandles != null)
		{
			IField field = _buildCandles.getField();
			_pickCandles = _buildCandles.getPickMap();
			_candles.setField(field);
		}
		_buildCandles = null;

		if (_buildBorders != null)
		{
			IField field = _buildBorders.getField();
			_pickBorders = _buildBorders.getPickMap();
			_borders.setField(field);
		}
		_buildBorders = null;
	}
//===============================================
	private void setObjectId(int objectId)
	{
		//Set the ObjectId for all the builder objects

		if (_buildOpenTicks != null)
			_buildOpenTicks.setObjectId(objectId);

		if (_buildCloseTicks != null)
			_buildCloseTicks.setObjectId(objectId);

		if (_buildSplitRisers != null)
			_buildSplitRisers.setObjectId(objectId);

		if (_buildBars != null)
			_buildBars.setObjectId(objectId);

		if (_buildRisingBars != null)
			_buildRisingBars.setObjectId(objectId);

		if (_buildFallingBars != null)
			_buildFallingBars.setObjectId(objectId);

		if (_buildCandles != null)
			_buildCandles.setObjectId(objectId);

		if (_buildBorders != null)
			_buildBorders.setObjectId(objectId);
	}
//===============================================
	private void setCurrentMarkerColor(int index)
	{
			Array arr = null;
			NullMask mask = null;
			// A single-element index array selects this node's entry from the color data.
			ArrayInt indices = new ArrayInt(new Dimensions(1));
			indices.setValue(0,index);

			if (_buildBars != null)
			{
				boolean hasColor;
				if (_barColor != null)
				{
					hasColor = true;
					arr = _barColor.getValuesAtIndices(indices);

					if (_barColorNullMask == null)
						mask = null;
					else
						mask = _barColorNullMask.getNullMaskAtIndices(indices);
				}
				else
					hasColor = false;
				// The color is always set on the builder, so a node without color data explicitly
				// clears the previous node's color.
				_buildBars.setCurrentColor(hasColor,arr,mask);
			}

			//set split riser color
			if (_buildSplitRisers != null)
			{
				boolean hasColor;
				if (_splitRiserColor != null)
				{
					hasColor = true;
					arr = _splitRiserColor.getValuesAtIndices(indices);

					if (_splitRiserColorNullMask == null)
						mask = null;
					else
						mask = _splitRiserColorNullMask.getNullMaskAtIndices(indices);
				}
				else
					hasColor = false;
				_buildSplitRisers.setCurrentColor(hasColor,arr,mask);
			}
	}
//===============================================
	private void setCurrentImageMapArea(int index,MarkerObject marker,ShapeBuilder builder)
	{
		String temp = null;

		//prefer the marker's parser (the specific one) before our parser (the generic one)
		if (marker.hasTemplate())
			temp = marker.getImageMapString(_seriesIndex,index,_nodeDataCollection);
		else if (_imageMapParser != null)
			temp = _imageMapParser.getString(_seriesIndex,index,_nodeDataCollection);

		// Passing false when no template string exists tells the builder not to attach an image
		// map area.
		builder.setCurrentImageMapArea(temp != null,temp);
	}
//===============================================
	private void setCurrentImageMapAreas(int index)
	{
		if (_buildOpenTicks != null)
			setCurrentImageMapArea(index,_openTicks,_buildOpenTicks);

		if (_buildCloseTicks != null)
			setCurrentImageMapArea(index,_closeTicks,_buildCloseTicks);

		if (_buildSplitRisers != null)
			setCurrentImageMapArea(index,_splitRisers,_buildSplitRisers);

		if (_buildBars != null)
			setCurrentImageMapArea(index,_bars,_buildBars);

		if (_buildRisingBars != null)
			setCurrentImageMapArea(index,_risingBars,_buildRisingBars);

		if (_buildFallingBars != null)
			setCurrentImageMapArea(index,_fallingBars,_buildFallingBars);

		if (_buildCandles != null)
			setCurrentImageMapArea(index,_candles,_buildCandles);

		if (_buildBorders != null)
			setCurrentImageMapArea(index,_borders,_buildBorders);
	}
//===============================================
	void generateMarker(int index,double value,double z)
	{
		if (initAndAdjustPrices(index) == false)
			return;

		// Image map areas, colors and the object id must be set on the builders before any
		// geometry is generated for this node.
		setCurrentImageMapAreas(index);
		setCurrentMarkerColor(index);
		// The object id is the node index, which lets pick maps map a picked cell back to this
		// data index.
		setObjectId(index);

		StockSeriesTypeEnum seriesType = getSeriesType();

		if  (seriesType == StockSeriesTypeEnum.HIGH_LOW)
		{
			generateHighLowMarker(value,z,false);
		}

		else if (seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
		{
			generateHighLowCloseMarker(value,z);
		}

		else if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
		{
			generateHighLowOpenCloseMarker(value,z);
		}

		else if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE)
		{
			generateOpenHighLowCloseCandle(value,z);
		}
	}
//===============================================
	//generates a bar between low and high, and optionally does the splitRiser
	private void generateHighLowMarker(double value,double z,boolean forceSplit)
	{
		if (forceSplit)
		{
			// For split risers, the part from low to close uses the split riser builder and the
			// part from close to high uses the bar builder. When close <= low, the full
			// close-to-high bar is drawn instead.
			boolean splitVis = _currLow < _currClose;

			if (splitVis)
				generateBar(_buildSplitRisers,value,z,_currLow,_currClose); 

			// When close equals high and low is below close, the upper bar would have zero height,
			// so it is skipped.
			if (_currClose < _currHigh || splitVis == false)
				generateBar(_buildBars,value,z,_currClose,_currHigh);
		}
		else
			generateBar(_buildBars,value,z,_currLow,_currHigh);

		generateBorder(value,z,_currLow,_currHigh);
	}
//===============================================
	//returns the top and bottom coordinates for the ticks of the specifice price
	private void getTickTopBottom(double price,double[] topBottomV)
	{
		// The tick is centred on the price but clamped to the current [low, high] range. For
		// example, with a tick height of 2, a price of 10 and a high of 10.5, the tick spans 9 to
		// 10.5.
		double halfTickHt = _parent.getAdjustedTickHeight()/2.0;
		topBottomV[0] = price + halfTickHt;

		if (topBottomV[0] > _currHigh)
			topBottomV[0] = _currHigh;

		topBottomV[1] = price - halfTickHt;

		if (topBottomV[1] < _currLow)
			topBottomV[1] = _currLow;
	}

	//generates a bar between low and high, and the close tick, and optionally does the splitRiser
	private void generateHighLowCloseMarker(double value,double z)
	{
		generateHighLowMarker(value,z,_parent.getSplitRiser());

		double tickWidth = _parent.getTickWidth();
		double tickPos;

		// The close tick extends to the right of the bar: from the bar's centre line when bars are
		// lines, otherwise from the bar's right edge.
		if (_parent.getBarStyle() == StockChartStyleEnum.LINE)
			tickPos = value;
		else
			tickPos = value + _parent.getBarWidth()/2.0;

		StockChartStyleEnum tickStyle = _parent.getTickStyle();

		if (tickStyle == StockChartStyleEnum.LINE)
		{
			_buildCloseTicks.generateLine(
				(float)tickPos,(float)_currClose,(float)z,
				(float)(tickPos+tickWidth),(float)_currClose,(float)z);
		}

		else if (tickStyle == StockChartStyleEnum.RECTANGLE)
		{
			double topBottomV[] = new double[2];
			getTickTopBottom(_currClose,topBottomV);

			double top = topBottomV[0];
			double bottom = topBottomV[1];

			_buildCloseTicks.generateRectangle(
				(float)tickPos,(float)bottom,
				(float)(tickPos+tickWidth),(float)top,
				(float)z);
		}

		else if (tickStyle == StockChartStyleEnum.BOX)
		{
			double topBottomV[] = new double[2];
			getTickTopBottom(_currClose,topBottomV);

			double top = topBottomV[0];
			double bottom = topBottomV[1];

			double tickDepth = _parent.getTickDepth()/2.0;

			_buildCloseTicks.generateBox(
				(float)tickPos,(float)bottom,
				(float)(tickPos+tickWidth),(float)top,
				(float)(z - tickDepth),(float)(z + tickDepth),
				true,true);

		}
	}
//===============================================
	//generates an open tick, and does the entire HighLowCloseMarker
	private void generateHighLowOpenCloseMarker(double value,double z)
	{
		generateHighLowCloseMarker(value,z);

		double tickWidth = _parent.getTickWidth();
		double tickPos;

		// The open tick is mirrored to the left of the bar. Its position is chosen by getStyle
		// here, while the close tick uses getBarStyle.
		if (_parent.getStyle() == StockChartStyleEnum.LINE)
			tickPos = value-tickWidth;
		else
			tickPos = value - _parent.getBarWidth()/2.0 - tickWidth;

		StockChartStyleEnum tickStyle = _parent.getTickStyle();

		if (tickStyle == StockChartStyleEnum.LINE)
		{
			_buildOpenTicks.generateLine(
				(float)tickPos,(float)_currOpen,(float)z,
				(float)(tickPos+tickWidth),(float)_currOpen,(float)z);
		}

		else if (tickStyle == StockChartStyleEnum.RECTANGLE)
		{
			double topBottomV[] = new double[2];
			getTickTopBottom(_currOpen,topBottomV);

			double top = topBottomV[0];
			double bottom = topBottomV[1];

			_buildOpenTicks.generateRectangle(
				(float)tickPos,(float)bottom,
				(float)(tickPos+tickWidth),(float)top,
				(float)z);
		}

		else if (tickStyle == StockChartStyleEnum.BOX)
		{
			double topBottomV[] = new double[2];
			getTickTopBottom(_currOpen,topBottomV);

			double top = topBottomV[0];
			double bottom = topBottomV[1];

			double tickDepth = _parent.getTickDepth()/2.0;

			_buildOpenTicks.generateBox(
				(float)tickPos,(float)bottom,
				(float)(tickPos+tickWidth),(float)top,
				(float)(z - tickDepth),(float)(z + tickDepth),
				true,true);
		}
	}
//===============================================
	//generates the box or line that joins the open and close,
	//plus the upper and lower candles, and the border
	private void generateOpenHighLowCloseCandle(double value,double z)
	{
		ShapeBuilder buildBars;
		double bottom,top;

		// Candle body runs from the lower to the higher of open and close; a tie (close == open)
		// counts as rising. The final else is reached only when a comparison is false both ways,
		// which for doubles means open or close is NaN.
		if (_currClose >= _currOpen)
		{
			buildBars = _buildRisingBars; 
			bottom = _currOpen; 
			top = _currClose;
		}
		else if (_currOpen > _currClose)
		{
			buildBars = _buildFallingBars; 
			bottom = _currClose; 
			top = _currOpen;
		}
		else // should never reach this
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,4,"Unexpected Internal Error in generateOpenHighLowCloseCandle()");

		generateBar(buildBars,value,z,bottom,top);

		// Upper wick runs from the top of the body to the high; lower wick runs from the low to
		// the bottom of the body.
		drawCandle(_buildCandles,value,z,top,_currHigh);
		drawCandle(_buildCandles,value,z,_currLow,bottom);

		// In candle mode the border outlines only the open-close body, not the full high-low
		// range.
		generateBorder(value,z,bottom,top);
	}
//===============================================
	//draw either a line, rectangle or box at the value,z of the specified heights
	//its used to render the upper and lower candles
	private void drawCandle(ShapeBuilder builder,double value,double z,double bottom,double top)
	{
		StockChartStyleEnum candleStyle = _parent.getCandleStyle();

		if (candleStyle == StockChartStyleEnum.LINE)
		{
			builder.generateLine(
				(float)value,(float)bottom,(float)z,
				(float)value,(float)top,(float)z);
		}

		else if (candleStyle == StockChartStyleEnum.RECTANGLE)
		{
			double candleWidth = _parent.getCandleWidth()/2.0;
			builder.generateRectangle(
				(float)(value-candleWidth),(float)bottom,(float)(value+candleWidth),(float)top,(float)z);
		}

		else if (candleStyle == StockChartStyleEnum.BOX)
		{
			double candleWidth = _parent.getCandleWidth()/2.0;
			double candleDepth = _parent.getCandleDepth()/2.0;
			builder.generateBox(
				(float)(value-candleWidth),(float)bottom,(float)(value+candleWidth),(float)top,
				(float)(z - candleDepth),(float)(z + candleDepth),
				true,true);
		}
	}
//===============================================
	//draws a bar that connects the bottom and top values
	private void generateBar(ShapeBuilder builder,double value,double z,double bottom,double top)
	{
		StockChartStyleEnum barStyle = _parent.getBarStyle();

		if (barStyle == StockChartStyleEnum.LINE)
		{
			builder.generateLine(
				(float)value,(float)bottom,(float)z,
				(float)value,(float)top,(float)z);
		}

		else if (barStyle == StockChartStyleEnum.RECTANGLE)
		{
			double barWidth = _parent.getBarWidth()/2.0;
			builder.generateRectangle(
				(float)(value-barWidth),(float)bottom,
				(float)(value+barWidth),(float)top,
				(float)z);
		}

		else if (barStyle == StockChartStyleEnum.BOX)
		{
			double barWidth = _parent.getBarWidth()/2.0;
			double barDepth = _parent.getBarDepth()/2.0;
			builder.generateBox(
				(float)(value-barWidth),(float)bottom,
				(float)(value+barWidth),(float)top,
				(float)(z - barDepth),(float)(z + barDepth),
				true,true);
		}
	}
//===============================================
	//generate the border, this only draws lines for a box or rectangle
	private void generateBorder(double value,double z,double bottom,double top)
	{
		if (!_parent.getShowBorder())
			return;

		StockChartStyleEnum barStyle = _parent.getBarStyle();

		if (barStyle == StockChartStyleEnum.LINE)
			return;

		if (barStyle == StockChartStyleEnum.RECTANGLE)
		{
			double barWidth = _parent.getBarWidth()/2.0;

			_buildBorders.generateRectangle(
				(float)(value-barWidth),(float)bottom,
				(float)(value+barWidth),(float)top,
				(float)z);
		}

		else if (barStyle == StockChartStyleEnum.BOX)
		{
			double barWidth = _parent.getBarWidth()/2.0;
			double barDepth = _parent.getBarDepth()/2.0;

			_buildBorders.generateBox(
				(float)(value-barWidth),(float)bottom,
				(float)(value+barWidth),(float)top,
				(float)(z - barDepth),(float)(z + barDepth),
				true,true);
		}
	}
//===============================================
	int pickedIndex(ISceneNode node,int cell)
	{
		int retValue = 0;

		try
		{
			// Pick index 0 is always passed. Any failure, including an unknown node, is rethrown
			// as an invalid-cell error.
			int index = 0;

			if (node == _bars)
				retValue = _pickBars.getPickedIndex(index,cell);

			else if (node == _splitRisers)
				retValue = _pickSplitRisers.getPickedIndex(index,cell);

			else if (node == _closeTicks)
				retValue = _pickCloseTicks.getPickedIndex(index,cell);

			else if (node == _openTicks)
				retValue = _pickOpenTicks.getPickedIndex(index,cell);

			else if (node == _risingBars)
				retValue = _pickRisingBars.getPickedIndex(index,cell);

			else if (node == _fallingBars)
				retValue = _pickFallingBars.getPickedIndex(index,cell);

			else if (node == _candles)
				retValue = _pickCandles.getPickedIndex(index,cell);

			else if (node == _borders)
				retValue = _pickBorders.getPickedIndex(index,cell);

			else
				throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,7,"the input scenenode was invalid");
		}

		catch(Exception e)
		{
			throw new ComponentException(_parent,ExceptionTypeEnum.COMPONENT,7,"the input cell index was invalid)");
		}

		return retValue;
	}
//===============================================
	void pickedSelectionList(ISceneNode node,int cellIndex,SelectionList list)
	{
		int index = pickedIndex(node,cellIndex);
		pickedSelectionList(index,list);
	}
//===============================================
	void pickedSelectionList(int pickedIndex,SelectionList list)
	{
		// Selecting a node highlights the same data index in every part that was built.
		if (_pickOpenTicks != null)
			_pickOpenTicks.selectObject(pickedIndex,_openTicks,list);

		if (_pickCloseTicks != null)
			_pickCloseTicks.selectObject(pickedIndex,_closeTicks,list);

		if (_pickSplitRisers != null)
			_pickSplitRisers.selectObject(pickedIndex,_splitRisers,list);

		if (_pickBars != null)
			_pickBars.selectObject(pickedIndex,_bars,list);	

		if (_pickRisingBars != null)
			_pickRisingBars.selectObject(pickedIndex,_risingBars,list);	

		if (_pickFallingBars != null)
			_pickFallingBars.selectObject(pickedIndex,_fallingBars,list);	

		if (_pickCandles != null)
			_pickCandles.selectObject(pickedIndex,_candles,list);	

		if (_pickBorders != null)
			_pickBorders.selectObject(pickedIndex,_borders,list);			
	}
//===============================================
	int getPickedEntryIndex(ISceneNode node, int pixelCol,int pixelRow)
	{
		throw new Error("not implemented");
	}
//===============================================
	void getMarkerSelectionList(int index,ISelectionList list)
	{
		throw new Error("not implemented");
	}


//=======================================================================================
	private class MarkerObject extends GeometrySceneNode
	{
		private AttributeString	_imageMapTemplate;
		private AttributeString _imageMapNullString;
        private ImageMapAreaParser	_imageMapParser;
		private StockChart			_parent = null;

		public MarkerObject(StockChart parent)
		{
			super((IField)null);

			_parent = parent;

	        _imageMapTemplate = new AttributeString("imageMapTemplate");
	        getAttributeList().addAttribute(_imageMapTemplate);
			_imageMapNullString = new AttributeString("imageMapNullString");
			getAttributeList().addAttribute(_imageMapNullString);

			_imageMapParser = null;
		}
	
		public void setTemplate()
		{
			// Only a template set directly on this marker creates a parser; an inherited value
			// does not count.
			if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				_imageMapParser = new ImageMapAreaParser(_imageMapTemplate.getValue());

				//set the currency format in the parser
				if (_parent != null)
				{
					_imageMapParser.setCurrencyFormat(_parent._getCurrencyFormat());
				}

				//if a null string was specified, pass it to the parser
				if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_imageMapParser.setNullString(_imageMapNullString.getValue());
			}
			else
				_imageMapParser = null;
		}

		public void loadKeywords(String[] keywordsV,int[] nodesV)
		{
			if (_imageMapParser != null)
	           	_imageMapParser.loadKeywords(keywordsV,nodesV);
		}

		public void loadKeyword(String keyword,int node)
		{
			if (_imageMapParser != null)
	           	_imageMapParser.loadKeyword(keyword,node);
		}

		public String getImageMapString(int seriesIndex,int node,IDataArrayCollection output)
		{
			// Call only when hasTemplate() is true; otherwise the parser is null.
			return _imageMapParser.getString(seriesIndex,node,output); 
		}

		public boolean hasTemplate()
		{
			return _imageMapParser != null;
		}
	}
}
