package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Enumeration;

/**
 * A chart that displays series of stock prices: high-low, high-low-close,
 * open-high-low-close and candle series.
 */
public class StockChart extends ChartComponentBase {

    // Exception codes
    public static final int E_NO_NODEDATA = 1;
    public static final int E_BAD_INDEX = 2;
    public static final int E_BAD_DATA = 3;
    public static final int E_UNEXPECTED_INTERNAL = 4;
    public static final int E_INVALID_FIELD = 5;
    public static final int E_INVALID_AXISMAP = 6;
    public static final int E_INVALID_SELECTION = 7;
    public static final int E_INVALID_CHARTTYPE = 8;
	
    // Field and drawing range information
    private double _minDataExt; 
    private double _maxDataExt; 
    private double _cellWidth;
    private double _cellDepth;
    private int _numData; 
    private int _numValues;

    // Attributes
    private AttributeEnum _style; 
    private AttributeEnum _tickStyle; 
    private AttributeEnum _candleStyle; 
    private AttributeEnum _valueAxisScale; 
    private	AttributeBoolean _border;
	private	AttributeBoolean _splitRiser;
    private AttributeNumber _barWidthScale;
    private AttributeNumber _barDepthScale;
    private AttributeNumber _tickWidthScale;
    private AttributeNumber _tickDepthScale;
    private AttributeNumber _tickHeight;
    private AttributeNumber _candleWidthScale;
    private AttributeNumber _candleDepthScale;

	private AttributeString		_imageMapTemplate;
	private AttributeString		_imageMapNullString;

	/**
	 * Construct a StockChart with the default name.
	 */
	public StockChart() {
		this("StockChart");
	}

	/**
	 * Construct a StockChart with the specified name.
	 */
	public StockChart( String name ) {
		super( name );

		AttributeList attrs = getAttributeList();

		_style = new AttributeEnum( "style", StockChartStyleEnum.RECTANGLE );
		attrs.addAttribute( _style );

		_tickStyle = new AttributeEnum( "tickStyle", StockChartStyleEnum.RECTANGLE );
		attrs.addAttribute( _tickStyle );

		_candleStyle = new AttributeEnum( "candleStyle", StockChartStyleEnum.RECTANGLE );
		attrs.addAttribute( _candleStyle );

		_valueAxisScale = new AttributeEnum( "valueAxisScale", StockChartAxisScaleEnum.PRICE );
		attrs.addAttribute( _valueAxisScale );

		_border = new AttributeBoolean( "border", new Boolean(true) );
		attrs.addAttribute( _border );

		_splitRiser = new AttributeBoolean( "splitRiser", new Boolean(false) );
		attrs.addAttribute( _splitRiser );

		_barWidthScale = new AttributeNumber( "barWidthScale", 
			new Double(0.5) );
		attrs.addAttribute( _barWidthScale );

		_barDepthScale = new AttributeNumber( "barDepthScale", 
			new Double(0.5) );
		attrs.addAttribute( _barDepthScale );

		_tickWidthScale = new AttributeNumber( "tickWidthScale", 
			new Double(0.15) );
		attrs.addAttribute( _tickWidthScale );

		_tickDepthScale = new AttributeNumber( "tickDepthScale", 
			new Double(0.5) );
		attrs.addAttribute( _tickDepthScale );

		_tickHeight = new AttributeNumber( "tickHeight", 
			new Double(0.02) );
		attrs.addAttribute( _tickHeight );

		_candleWidthScale = new AttributeNumber( "candleWidthScale", 
			new Double(0.2) );
		attrs.addAttribute( _candleWidthScale );

		_candleDepthScale = new AttributeNumber( "candleDepthScale", 
			new Double(0.1) );
		attrs.addAttribute( _candleDepthScale );

		_imageMapTemplate = new AttributeString("imageMapTemplate");
		attrs.addAttribute( _imageMapTemplate );

		_imageMapNullString = new AttributeString("imageMapNullString");
		attrs.addAttribute( _imageMapNullString );

		// These override the base class defaults. The bar, tick and candle scales act on the cell
		// size the base class reports. For example, a cell width of 1.0 times the bar scale of 0.5
		// gives bars half a cell wide.
		_getDepthScale().setValue( new Double(1.0) );
		_getWidthScale().setValue( new Double(1.0) );

		_currencyFormat = new CurrencyFormat(this);
	}


	/*-----------------------------------------------------------------------------
	 | Properties
	 +-----------------------------------------------------------------------------*/
    /** 
    * Get the number of series in the StockChart.
	 */
	public final synchronized int getNumSeries() {
		return _vecSeries.size();
	}

    /** 
    * Get the chart type of the StockChart.
	 */
	public final synchronized ChartTypeEnum getType() {
		return (ChartTypeEnum) _getChartType().getValue();
	}

    /** 
    * Set the chart type of the StockChart.  Only CLUSTER, OVERLAP and GRID
	 * are accepted.
	 */
	public final synchronized void setType( ChartTypeEnum type ) {

		// Any other chart type is rejected before the current value is compared, so an invalid
		// type throws even when nothing would change.
		if (type != ChartTypeEnum.CLUSTER &&
			type != ChartTypeEnum.OVERLAP &&
			type != ChartTypeEnum.GRID)
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_CHARTTYPE, "Invalid chart type specified");	

		if (getType() == type) return;	
		_getChartType().setValue( type );
		// A change of chart type alters how series are laid out along the series axis, so only the
		// series axis maps are invalidated.
		setValidSeriesAxisMaps( false );
		sendUpdateNeeded();
	}

    /** 
    * Get the style in which to draw the bars.
	 */
	public final synchronized StockChartStyleEnum getStyle() {
		return (StockChartStyleEnum)_style.getValue();
	}

    /** 
    * Get the style in which to draw the bars.  Same as getStyle.
	 */
	public final synchronized StockChartStyleEnum getBarStyle() {
		return getStyle();
	}

    /** 
    * Set the style in which to draw the bars.
	 */
	public final synchronized void setStyle( StockChartStyleEnum style ) {
		if (getStyle() == style) return;
		_style.setValue( style );
		sendUpdateNeeded();
	}

    /** 
    * Get the style in which to draw the ticks.
	 */
	public final synchronized StockChartStyleEnum getTickStyle() {
		return (StockChartStyleEnum)_tickStyle.getValue();
	}

    /** 
    * Set the style in which to draw the ticks.
	 */
	public final synchronized void setTickStyle( StockChartStyleEnum style ) {
		if (getTickStyle() == style) return;
		_tickStyle.setValue( style );
		sendUpdateNeeded();
	}

    /** 
    * Get the style in which to draw the candles.
	 */
	public final synchronized StockChartStyleEnum getCandleStyle() {
		return (StockChartStyleEnum)_candleStyle.getValue();
	}

    /** 
    * Set the style in which to draw the candles.
	 */
	public final synchronized void setCandleStyle( StockChartStyleEnum style ) {
		if (getCandleStyle() == style) return;
		_candleStyle.setValue( style );
		sendUpdateNeeded();
	}

    /** 
    * Get the axis order for assigning data dimensions to the chart axes.
	 */
	public final synchronized AxisOrderEnum getAxisOrder() {
		return (AxisOrderEnum)((ChartComponentBase) this)._getAxisOrder().getValue();
	}

    /** 
    * Set the axis order for assigning data dimensions to the chart axes.
	 * Invalidates the value and series axis maps.
	 */
	public final synchronized void setAxisOrder( AxisOrderEnum axisOrder ) {

		if (getAxisOrder() == axisOrder) return;
		((ChartComponentBase) this)._getAxisOrder().setValue( axisOrder );
		// Axis order decides which axis carries values and which carries series, so both map sets
		// go stale.
		setValidValueAxisMaps( false );
		setValidSeriesAxisMaps( false );
		sendUpdateNeeded();
	}

    /** 
    * Get the scale of the value axis.
	 */
	public final synchronized StockChartAxisScaleEnum getValueAxisScale() {
		return (StockChartAxisScaleEnum)_valueAxisScale.getValue();
	}

    /** 
    * Set the scale of the value axis.  Invalidates the value axis maps.
	 */
	public final synchronized void setValueAxisScale( StockChartAxisScaleEnum scale ) {
		if (getValueAxisScale() == scale) return;
		_valueAxisScale.setValue( scale );
		// Changing the value scale changes the value range, so the value axis maps must be
		// rebuilt.
		setValidValueAxisMaps( false );
		sendUpdateNeeded();
	}

	/** 
	* Get whether a border is drawn.
	*/
	public final synchronized boolean getShowBorder() {
		return _border.getValue();
	}

	/** 
	* Set whether a border is drawn.
	*/
	public final synchronized void setShowBorder( boolean show ) {
		if (getShowBorder() == show) return;
		_border.setValue( new Boolean(show) );
		sendUpdateNeeded();
	}

	/** 
	* Get whether the riser is split.
	*/
	public final synchronized boolean getSplitRiser() {
		return _splitRiser.getValue();
	}

	/** 
	* Set whether the riser is split.
	*/
	public final synchronized void setSplitRiser( boolean split ) {
		if (getSplitRiser() == split) return;
		_splitRiser.setValue( new Boolean(split) );
		sendUpdateNeeded();
	}

    /** 
    * Get the width scale factor for the bars, relative to the cell width.
	 */
	public final synchronized double getBarWidthScale() {
		return _barWidthScale.getValue().doubleValue();
	}

    /** 
    * Set the width scale factor for the bars, relative to the cell width.
	 */
	public final synchronized void setBarWidthScale( double scale ) {
		if (getBarWidthScale() == scale) return;
		_barWidthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the depth scale factor for the bars, relative to the cell depth.
	 */
	public final synchronized double getBarDepthScale() {
		return _barDepthScale.getValue().doubleValue();
	}

    /** 
    * Set the depth scale factor for the bars, relative to the cell depth.
	 */
	public final synchronized void setBarDepthScale( double scale ) {
		if (getBarDepthScale() == scale) return;
		_barDepthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the width scale factor for the ticks, relative to the cell width.
	 */
	public final synchronized double getTickWidthScale() {
		return _tickWidthScale.getValue().doubleValue();
	}

    /** 
    * Set the width scale factor for the ticks, relative to the cell width.
	 */
	public final synchronized void setTickWidthScale( double scale ) {
		if (getTickWidthScale() == scale) return;
		_tickWidthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the depth scale factor for the ticks, relative to the cell depth.
	 */
	public final synchronized double getTickDepthScale() {
		return _tickDepthScale.getValue().doubleValue();
	}

    /** 
    * Set the depth scale factor for the ticks, relative to the cell depth.
	 */
	public final synchronized void setTickDepthScale( double scale ) {
		if (getTickDepthScale() == scale) return;
		_tickDepthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the height of the ticks, as a fraction of the data extent.
	 */
	public final synchronized double getTickHeight() {
		return _tickHeight.getValue().doubleValue();
	}

    /** 
    * Set the height of the ticks, as a fraction of the data extent.
	 */
	public final synchronized void setTickHeight( double height ) {
		if (getTickHeight() == height) return;
		_tickHeight.setValue( new Double(height) );
		sendUpdateNeeded();
	}

    /** 
    * Get the width scale factor for the candles, relative to the cell width.
	 */
	public final synchronized double getCandleWidthScale() {
		return _candleWidthScale.getValue().doubleValue();
	}

    /** 
    * Set the width scale factor for the candles, relative to the cell width.
	 */
	public final synchronized void setCandleWidthScale( double scale ) {
		if (getCandleWidthScale() == scale) return;
		_candleWidthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the depth scale factor for the candles, relative to the cell depth.
	 */
	public final synchronized double getCandleDepthScale() {
		return _candleDepthScale.getValue().doubleValue();
	}

    /** 
    * Set the depth scale factor for the candles, relative to the cell depth.
	 */
	public final synchronized void setCandleDepthScale( double scale ) {
		if (getCandleDepthScale() == scale) return;
		_candleDepthScale.setValue( new Double(scale) );
		sendUpdateNeeded();
	}

    /** 
    * Get the offset (spacing) between two columns.
	 */
	public final synchronized double getWidthOffset() {
		return _getWidthOffset().getValue().doubleValue();
	}

    /** 
    * Set the offset (spacing) between two columns.
	 */
	public final synchronized void setWidthOffset( double offset ) {
		if (getWidthOffset() == offset) return;
		_getWidthOffset().setValue( new Double(offset) );
		sendUpdateNeeded();
	}

    /** 
    * Get the depth offset (spacing) between two adjacent series.
	 */
	public final synchronized double getDepthOffset() {
		return _getDepthOffset().getValue().doubleValue();
	}

    /** 
    * Set the depth offset (spacing) between two adjacent series.
	 * Invalidates the series axis maps.
	 */
	public final synchronized void setDepthOffset( double offset ) {
		if (getDepthOffset() == offset) return;
		_getDepthOffset().setValue( new Double(offset) );
		// Depth offset spaces the series apart, so only the series axis maps go stale.
		setValidSeriesAxisMaps( false );
		sendUpdateNeeded();
	}

    /** 
    * Get how the cells of a rectilinear layout are sized.
	 */
	public final synchronized RectilinearCellSizeEnum getRectilinearCellSize() {
		return (RectilinearCellSizeEnum)((ChartComponentBase) this)._getRectilinearCellSize().getValue();
	}

    /** 
    * Set how the cells of a rectilinear layout are sized.
	 */
	public final synchronized void setRectilinearCellSize( RectilinearCellSizeEnum cellSize ) {
		if (getRectilinearCellSize() == cellSize) return;
		((ChartComponentBase) this)._setRectilinearCellSize( cellSize );
		sendUpdateNeeded();
	}

    /** 
    * Get whether the chart is laid out automatically.
	 */
	public final synchronized boolean getAutoLayout() {
		return ((ChartComponentBase) this)._getAutoLayout().getValue();
	}

    /** 
    * Set whether the chart is laid out automatically.
	 */
	public final synchronized void setAutoLayout( boolean auto ) {
		if (getAutoLayout() == auto) return;
		((ChartComponentBase) this)._getAutoLayout().setValue( new Boolean( auto ) );
		sendUpdateNeeded();
	}

    /** 
    * Get whether uniform axes are used.
	 */
	public final synchronized boolean getUniformAxes( ) {
		return ((ChartComponentBase) this)._getUniformAxes().getValue();
	}

    /** 
    * Set whether uniform axes are used.
	 */
	public final synchronized void setUniformAxes( boolean uniform ) {
		if (getUniformAxes() == uniform) return;
		((ChartComponentBase) this)._getUniformAxes().setValue( new Boolean( uniform ) );
		sendUpdateNeeded();
	}

    /** 
    * Reset one of the StockChart properties to its default, or all of them
    * when ALL is given.
	*/
	public synchronized void resetProperty( StockChartPropertyEnum id ) {

		// Whatever its type, a null id passes the instanceof test and then fails on id.getValue()
		// below.
		if ( !(id instanceof StockChartPropertyEnum) )
			throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );
		
		int updateNeeded = 0;
		boolean resetValueAxisMap = false;
		boolean resetSeriesAxisMap = false;
		int start = (id == StockChartPropertyEnum.ALL) ?
			StockChartPropertyEnum.INPUT_FIELD.getValue() : id.getValue();
		int end = (id == StockChartPropertyEnum.ALL) ?
			StockChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : id.getValue();
		int baseIndex = StockChartPropertyEnum.INPUT_FIELD.getValue();

		// Per property: its attribute (null if handled separately), and whether resetting it
		// invalidates the value and series axis maps.
		IAttribute attrList[] = {
			null, null, _style, _tickStyle, _candleStyle, null, _valueAxisScale, _border, _splitRiser, _barWidthScale, _barDepthScale,
				_tickWidthScale, _tickDepthScale, _tickHeight, _candleWidthScale, _candleDepthScale, null, null, null, null, null, null
		};
		boolean valueAxisMaps[] = {
			true, false, false, false, false, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false
		};
		boolean seriesAxisMaps[] = {
			true, true, false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false
		};

		// Walk every property id from start to end inclusive. Each array entry is indexed by id
		// minus the INPUT_FIELD value, so the three tables must stay in StockChartPropertyEnum
		// order. For ALL that runs from INPUT_FIELD through RECTILINEAR_CELL_SIZE; a single id
		// runs once.
		for ( int i = start; i <= end; i++) {
			if (attrList[i - baseIndex] != null) {

				// An update is sent only if some reset attribute was set by the user. Once
				// updateNeeded becomes 1 it stays 1 for the rest of the loop.
				updateNeeded = ( (updateNeeded == 0) &&
					attrList[i - baseIndex].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				// Axis maps are invalidated only when a user-set value is actually being
				// discarded. Resetting an attribute that still holds its default leaves the maps
				// valid.
				if ( attrList[i - baseIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					// These are sticky ORs: a flag already true stays true, otherwise it takes the
					// table entry for this property.
					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				attrList[i - baseIndex].resetValue();
			}
			else if ( i == StockChartPropertyEnum.INPUT_FIELD.getValue() ) {

				// Disconnecting the input field always needs an update, whatever its source mode
				// was.
				updateNeeded = 1;
				resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
				resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				// Clearing the input field has no "user-set" check, so both axis maps are flagged
				// from the table for this id every time.
				_getInputField().setSource( (IFieldSource) null );
			}
			else if ( i == StockChartPropertyEnum.TYPE.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getChartType().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getChartType().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getChartType().resetValue();
			}
			else if ( i == StockChartPropertyEnum.AXIS_ORDER.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getAxisOrder().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getAxisOrder().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getAxisOrder().resetValue();
			}
			else if ( i == StockChartPropertyEnum.WIDTH_OFFSET.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getWidthOffset().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getWidthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getWidthOffset().resetValue();
			}
			else if ( i == StockChartPropertyEnum.DEPTH_OFFSET.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getDepthOffset().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getDepthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getDepthOffset().resetValue();
			}
			else if ( i == StockChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue() ) {

				// The value axis map input is cleared unconditionally, like the input field, so an
				// update is always sent.
				updateNeeded = 1;
				resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
				resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				_getInputValueAxisMap().setSource( (IAxisMapSource)null );
			}
			else if ( i == StockChartPropertyEnum.AUTO_LAYOUT.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getAutoLayout().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getAutoLayout().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getAutoLayout().resetValue();
			}
			else if ( i == StockChartPropertyEnum.UNIFORM_AXES.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getUniformAxes().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getUniformAxes().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				_getUniformAxes().resetValue();
			}
			else if ( i == StockChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() ) {

				updateNeeded = ( (updateNeeded == 0) &&
					_getRectilinearCellSize().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;

				if ( _getRectilinearCellSize().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {

					resetValueAxisMap = ( (resetValueAxisMap == false) && !valueAxisMaps[i - baseIndex]) ? false : true;
					resetSeriesAxisMap = ( (resetSeriesAxisMap == false) && !seriesAxisMaps[i - baseIndex]) ? false : true;
				}
				((ChartComponentBase) this)._resetRectilinearCellSize();
			}
		}
		// Invalidation and the update notice come after the loop, so resetting ALL sends at most
		// one notice.
		if ( resetValueAxisMap )
			setValidValueAxisMaps( false );
		if ( resetSeriesAxisMap )
			setValidSeriesAxisMaps( false );
		if (updateNeeded != 0) {
			sendUpdateNeeded();
		}
	}


	/*-----------------------------------------------------------------------------
	 | Public methods
	 +-----------------------------------------------------------------------------*/
	/** Get the ith Series, or null if the index is out of range.
	*/
	public synchronized StockSeries getSeries( int index ) {
		// Out-of-range indices return null instead of throwing, and the selection list builders
		// rely on this.
		if (index < 0 || index >= _vecSeries.size()) return null;
		return (StockSeries) _vecSeries.elementAt( index );
	}

	/** 
	* Construct a new series of type HIGH_LOW. Return StockSeries object
	*/
	public synchronized StockSeries newHighLowSeries( int hInd, int lInd ) {

		// Adding the series already invalidates the axis maps and sends an update, before the
		// price indices are set.
		StockSeries series = newSeries( StockSeriesTypeEnum.HIGH_LOW );
		if (series == null) return series;
		series.setHighPriceIndex( hInd );
		series.setLowPriceIndex( lInd );
		return series;
	}

	/** 
	* Construct a new series of type HIGH_LOW_CLOSE. Return StockSeries object
	*/
	public synchronized StockSeries newHighLowCloseSeries( int hInd, int lInd, int cInd ) {

		StockSeries series = newSeries( StockSeriesTypeEnum.HIGH_LOW_CLOSE );
		if (series == null) return null;
		series.setHighPriceIndex( hInd );
		series.setLowPriceIndex( lInd );
		series.setClosePriceIndex( cInd );
		return series;
	}

	/** 
	* Construct a new series of type HIGH_LOW_OPEN_CLOSE. Return StockSeries object
	*/
	public synchronized StockSeries newOpenHighLowCloseSeries( int oInd, int hInd, int lInd, int cInd ) {

		StockSeries series = newSeries( StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE );
		if (series == null) return null;
		series.setHighPriceIndex( hInd );
		series.setLowPriceIndex( lInd );
		series.setClosePriceIndex( cInd );
		series.setOpenPriceIndex( oInd );
		return series;
	}

	/** 
	* Construct a new series of type OPEN_HIGH_LOW_CLOSE_CANDLE. Return StockSeries object
	*/
	public synchronized StockSeries newCandleSeries( int oInd, int hInd, int lInd, int cInd ) {

		StockSeries series = newSeries( StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE );
		if (series == null) return null;
		series.setHighPriceIndex( hInd );
		series.setLowPriceIndex( lInd );
		series.setClosePriceIndex( cInd );
		series.setOpenPriceIndex( oInd );
		return series;
	}

	/** Remove all the series.
	*/
	public synchronized void freeAllSeries() {
		super.freeAllSeries();
	}
	
   /** Remove the ith Series
   */
	public synchronized void removeSeries( int index ) {
		super.removeSeries( index );
	}

	/** Get the input field source for the StockChart.
	*/
	public synchronized IFieldSource getInputField() {
		return _getInputField().getSource();
	}

	/** Set the input field source for the StockChart.
	*/
	public synchronized void setInputField( IFieldSource field ) {
		_getInputField().setSource( field );
	}

	public synchronized void connectInputField( IFieldSource field ) {
		_getInputField().connect( field );
	}

	/** Get the input value axis map source for the StockChart.
	*/
	public synchronized IAxisMapSource getInputValueAxisMap() {
		return _getInputValueAxisMap().getSource();
	}

	/** Set the input value axis map source for the StockChart.  When connected,
	* its coordinate extents are used for the value range.
	*/
	public synchronized void setInputValueAxisMap( IAxisMapSource axisMap ) {
		_getInputValueAxisMap().setSource( axisMap );
	}

	public synchronized void connectInputValueAxisMap( IAxisMapSource axisMap ) {
		_getInputValueAxisMap().connect( axisMap );
	}

	/** Get the CurrencyFormat object for the Chart
	*/
	public final synchronized ICurrencyFormat getCurrencyFormat() {
		return _currencyFormat;
	}

   /** Get the CurrencyFormat object for the Chart.
	*/
	protected CurrencyFormat _getCurrencyFormat() {
		return _currencyFormat;
	}

	public String getReleaseInfo() {
		return "OV242/46389";
	}

	/*-----------------------------------------------------------------------------
	 | Update and drawing
	 +-----------------------------------------------------------------------------*/
	/* Load input field and value limits, and initialize the series.
	*/
	public synchronized void simpleUpdate( IField field ) {

		// The draw update stays off until the field and series are fully loaded. Any exception
		// thrown below leaves it off.
		setDrawUpdateNeeded( false );

	   if (field == null) return;

  		// This throws when the field has no node data, or when its first node data holds no
  		// values. In that case no series are touched.
  		getInputFieldInfo( field );

		// Get the value axis map, if one is connected.
		IAxisMap limitMap = null;
		// A connected map that yields no axis map is treated as an error rather than falling back
		// to the series extents.
		if (_getInputValueAxisMap().isConnected()) {
			limitMap = _getInputValueAxisMap().getSource().getAxisMap();
			if (limitMap == null) 
				throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "failed to get axis map" );
		}

		try {
			// Errors thrown while reading the field are turned into an E_INVALID_FIELD
			// ComponentException.
			updateFieldInfo( field );
		} catch (Error err) {	// replace ugly error with reasonable exception.
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, err.getMessage() );
		}

		// With a limit map, every series shares the map's extents instead of extents computed from
		// its own data.
		initSeries( field, limitMap );

		setDrawUpdateNeeded( true );
	}

	public synchronized AxisMapSource getOutputValueAxisMap() {
		return _getOutputValueAxisMap();
	}

	public synchronized AxisMapSource getOutputSeriesAxisMap() {
		return _getOutputSeriesAxisMap();
	}

	public synchronized void updateValueAxisMap() {
		_updateValueAxisMap();
	}

	public synchronized void updateSeriesAxisMap() {
		_updateSeriesAxisMap();
	}

	public synchronized void updateCategoryAxisMap() {
	}

	public synchronized void drawComponent( Context context ) {
		super.drawComponent( context );
	}

	// Marker sizes derived from the current cell size; in a cluster chart the
	// width is shared among the series.
	double getCandleDepth() {
		return _cellDepth * getCandleDepthScale();
	}
	/**
	 * In a cluster chart the cell width is divided evenly among the series. For example, width 1.0
	 * with scale 0.2 and 4 series gives 0.05. With no series the division is by zero, and since
	 * this is floating point it yields infinity or NaN rather than an exception.
	 */
	double getCandleWidth() {
		double res = _cellWidth * getCandleWidthScale();
		if( getType() == ChartTypeEnum.CLUSTER)
			res /= (double) _vecSeries.size();
		return res;
	}
	double getBarDepth() {
		return _cellDepth * getBarDepthScale();
	}
	double getBarWidth() {
		double res = _cellWidth * getBarWidthScale();
		if( getType() == ChartTypeEnum.CLUSTER)
			res /= (double) _vecSeries.size();
		return res;
	}
	/**
	 * The tick height scales with the data range. For example, 0.02 over a range of 100 to 150
	 * gives 1.0. The range comes from the last initSeries call.
	 */
	double getAdjustedTickHeight() {
		return getTickHeight() * (_maxDataExt - _minDataExt); 
	}
	double getTickDepth() {
		return  _cellDepth * getTickDepthScale();
	}
	double getTickWidth() {
		double res = _cellWidth * getTickWidthScale();
		if( getType() == ChartTypeEnum.CLUSTER)
			res /= (double) _vecSeries.size();
		return res; 
	}

	/*-----------------------------------------------------------------------------
	 | Implementation methods
	 +-----------------------------------------------------------------------------*/

	/**
	* Return new StockSeries object with specified type in chart
	*/
	private StockSeries newSeries( StockSeriesTypeEnum type ) {

		// A new series invalidates both axis map sets, because the value range and the series
		// count can change.
		StockSeries series = new StockSeries( this, type );
		_vecSeries.addElement( series );
		addChild( series );
		sendUpdateNeeded();
		setValidValueAxisMaps( false );
		setValidSeriesAxisMaps( false );
		return series;
	}

	/**
	* Load the number of node data and values.  If the field has none,
	* throws a ComponentException.
	*/
	private void getInputFieldInfo( IField field ) {

		FieldAdapter fieldAdapter = new FieldAdapter( field );
		DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
		_numData = fieldAdapter.getNumNodeData();
		// Only node data 0 is examined. _numValues is its value count, and that count sets how
		// many columns compute draws for each series.
		if (_numData < 1) 
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for StockChart" );
		fieldAdapter.getNodeData( 0, dataArrayAdapter );
		_numValues = dataArrayAdapter.getNumValues();
		if (_numValues < 1) 
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for StockChart" );
	}

	/**
	* Validate each series against the field, determine the data extents over
	* all series and initialize the series arrays and scene nodes.
	*/
	private void initSeries( IField field, IAxisMap map ) {

		int seriesSize = _vecSeries.size();

		// Clear and validate all the series
		for (int i = 0; i < seriesSize; i++) {
			StockSeries series = (StockSeries) _vecSeries.elementAt( i );
			series.removeAllChildren();
			series.validate( field );			
		}

		// Determine the minimum and maximum extents over all the series; the
		// value axis map, if given, supplies the extents instead.
		ArrayDouble minAndMax;
		for (int i = 0; i < seriesSize; i++) {

			StockSeries series = (StockSeries) _vecSeries.elementAt( i );

			// When a map is given, all series get the same extents, so the min/max merge leaves
			// them unchanged.
			if(map != null) 
				minAndMax = new ArrayDouble(map.getCoordinateExtents());
			else
				minAndMax = series.getExtentsAsDbl( field );

			// The first series seeds the extents and later ones widen them. For example, (10,20)
			// and then (5,15) give 5 to 20. With no series the previous extents are kept.
			if( i == 0 ) {
				_minDataExt = minAndMax.getValue( 0 );
				_maxDataExt = minAndMax.getValue( 1 );
			}
			else {
				if( minAndMax.getValue( 0 ) < _minDataExt)
					_minDataExt = minAndMax.getValue( 0 );
				if( minAndMax.getValue( 1 ) > _maxDataExt)
					_maxDataExt = minAndMax.getValue( 1 );
			}

			// Each series is initialized inside the extents loop. Series i therefore sees
			// _minDataExt and _maxDataExt merged only over series 0 to i.
			series.initArrays( field, map );
			series.initSceneNodes();
		}
	}

	protected void compute( Context context, IField field ) {
		new FieldAdapter( field );
		IDataArrayCollection nodeData = field.getNodeDataCollection();

		int numSeries = _vecSeries.size();

		updateCurrencyFormat();

		// generate the markers for all the series 
		for (int index = 0; index < numSeries; index++) {

			StockSeries series = (StockSeries) _vecSeries.elementAt( index );
			// The colour is set before each series' markers are built. The image map is built per
			// series from all node data.
			setSeriesColor( index );
			series.initImageMap( index, nodeData, _imageMapTemplate, _imageMapNullString );

			for (int col = 0; col < _numValues; col++) {

				// Cell position and size for this data item
				ArrayPointFloat2 cellInfo = getCellInfo( col, index );
				// The cellInfo layout is point 0 = (x, z) position and point 1 = (width, depth)
				// size.
				double xPosVal = cellInfo.getValue(0).getValue(0);
				double zPosVal = cellInfo.getValue(0).getValue(1);
				// The cell size is stored in fields rather than passed along. generateMarker can
				// read it through the size getters below, which use whatever cell was set last.
				_cellWidth = cellInfo.getValue(1).getValue(0);
				_cellDepth = cellInfo.getValue(1).getValue(1);
	
				// One marker is generated per value column, and col runs from 0 to _numValues-1.
				series.generateMarker( col, xPosVal, zPosVal );
			}
			series.updateSceneNodes();
		}
	}

	/** get the series whose group contains the picked scene node **/
	private StockSeries getPickedSeries( ISceneNode node ) {

		if (node == null) 
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, 
				"the input scenenode was invalid" );

		IGroupSceneNode seriesNode = node.getParentSceneNode();

		if (seriesNode == null) {
			throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, 
				"the input scenenode was invalid" );
		}

		// make sure the parent of the picked scenenode is a StockSeries group.
		for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();) {
			StockSeries series = (StockSeries) e.nextElement();
			if (seriesNode == series) {
				return series;
			}
		}

		throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, 
				"the input scenenode was invalid" );
	}

	public synchronized int getPickedIndex( ISceneNode node, int ptid ) {

		StockSeries series = getPickedSeries( node );

		return series.pickedIndex( node, ptid );
	}

	/** get the index in the series of the first selected cell in the
	* selection list, or -1 **/
	public synchronized int getSelectedIndex( ISelectionList sellist ) {

		if ( sellist == null)
			return -1;

		int numSceneNodes = sellist.getNumberSelectedSceneNodes();
		for (int i = 0; i < numSceneNodes; i++) {

			ISelectedSceneNode selSceneNode = sellist.getSelectedSceneNode( i );

			if ( selSceneNode == null)
				continue;

			ISceneNode scenenode = selSceneNode.getSceneNode();

			if ( scenenode == null)
				continue;

			// getPickedSeries throws rather than returning null, so a foreign scene node is
			// caught here and skipped.
			StockSeries series;
			try {
				series = getPickedSeries( scenenode );
			} catch (ComponentException ex) {
				continue;
			}
			
			if ( series == null)
				continue;

			// Only cell set 0 and its first cell are used, so the first usable entry in the list
			// wins.
			ISelectedCellSet selcells = selSceneNode.getSelectedCellSet( 0 );

			if ( selcells == null)
				continue;

			return series.pickedIndex( scenenode, selcells.getSelectedCell( 0 ) );

		}

		return -1;
	}

	/** get the index of the first selected series in the selection list,
	* or -1 **/
	public synchronized int getSelectedSeries( ISelectionList sellist ) {

		if ( sellist == null)
			return -1;

		int numSceneNodes = sellist.getNumberSelectedSceneNodes();
		for (int i = 0; i < numSceneNodes; i++) {

			ISelectedSceneNode selSceneNode = sellist.getSelectedSceneNode( i );

			if ( selSceneNode == null)
				continue;

			ISceneNode scenenode = selSceneNode.getSceneNode();

			if ( scenenode == null)
				continue;

			// A foreign node is skipped, just as in getSelectedIndex.
			StockSeries series;
			try {
				series = getPickedSeries( scenenode );
			} catch (ComponentException ex) {
				continue;
			}
			
			if ( series == null)
				continue;

			// get the index of the series from the _vecSeries vector
			int numSeries = _vecSeries.size();
			// The position in _vecSeries is the series index that callers use with getSeries.
			for (int j = 0; j < numSeries; j++) {
				if ((StockSeries)_vecSeries.elementAt( j ) == series)
					return j;
			}
		}
		return -1;
	}

	/** 
	* From the input series and index, produces a pure index selection.
	*/
	public synchronized ISelectionList getIndexSelectionList( int series, int index ) {

		StockSeries seriesobj = getSeries( series );
		
		if ( seriesobj == null)
			return null;

		SelectionList sellist = new SelectionList();

		seriesobj.pickedSelectionList( index, sellist );
		
		return sellist;
	}

	/** 
	* From the input series, this produces a pure scene-node selection.
	*/
	public synchronized ISelectionList getSeriesSelectionList( int series ) {

		StockSeries seriesobj = getSeries( series );
		
		if ( seriesobj == null)
			return null;

		StockSeries seriesnode = seriesobj;

		SelectionList sellist = new SelectionList();
		sellist.addSceneNode( seriesnode );

		return sellist;
	}

	/** 
	* From the input sceneNode and ptID, produces a series selection.
	*/
	public synchronized ISelectionList getPickedSelectionList( ISceneNode scenePicked, int ptID ) {

		// Throws if scenePicked is null or is not a child of one of this chart's series.
		SelectionList sellist = new SelectionList();
		StockSeries series = getPickedSeries( scenePicked );
		series.pickedSelectionList( scenePicked, ptID, sellist );
		return sellist;
	}

}
