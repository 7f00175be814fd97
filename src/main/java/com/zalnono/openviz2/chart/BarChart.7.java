package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Creates bar chart geometry.  A <code>BarChart</code>
 * can generate chart geometry for cluster, stack, percent, and grid
 * bar charts.  A <code>BarChart</code> can have multiple
 * series of data.  Value and series axis maps are generated from the input data.
 * A <code>BarChart</code> accepts data from a <code>Field</code>.
 */
public class BarChart extends ComponentSceneNode
                      implements IContextFieldDispatched, IChartComponent {
/*** Class data. ***/
    private FieldSourceProxy       _inputField;
    private AxisMapSourceProxy     _inputValueAxisMap;
    private ValueAxisMapSource     _outputValueAxisMap;
    private SeriesAxisMapSource    _outputSeriesAxisMap;

    // Flag True if current axis maps are valid
    private boolean                _validAxisMaps;

    // Component attributes
    private AttributeEnum          _type;
    private AttributeEnum          _style;
    private AttributeEnum          _axisOrder;
    private AttributeBoolean       _border;
    private AttributeEnum          _taperStyle;
    private AttributeObject        _crossOverValue;
    private AttributeNumber        _widthScale;
    private AttributeNumber        _widthOffset;
    private AttributeNumber        _depthScale;
    private AttributeNumber        _depthOffset;
    private AttributeNumber        _overlapScale;
    private AttributeString        _imageMapTemplate;
    private AttributeString        _imageMapNullString;
    private AttributeEnum          _rectilinearCellSize;
    private AttributeEnum          _bevelStyle;
    private AttributeNumber        _bevelWidth;
    private AttributeNumber        _bevelQuality;


    // Collection of all defined series
    private Vector theSeries;

    // Information about the input data
    private int                 _numDims;
    private ArrayPointFloat3    _extents;
    private int                 _numData;
    private Class               _dataType;
    private ArrayDouble         _totalPosHeightData;
    private ArrayDouble         _totalNegHeightData;
    private ArrayDouble         _heightData;
    private double              _totalPosMax;
    private double              _totalNegMin;
    private double              _minDataExt;
    private double              _maxDataExt;
    private double              _cellWidth;
    private double              _cellDepth;
    private CurrencyFormat      _currencyFormat;


    /**
     * Computes width and depth of base and top of bar for bar charts
     */
    private BarRadii                    computeRadii(int index, double botDataCoord, double topDataCoord) {
        // Returns half-sizes of a bar's bottom and top for one data index. The cluster and stack
        // paths also use the series count and the totals gathered from the input field.
        ChartTypeEnum                   type;
        BarChartStyleEnum               style;
        TaperStyleEnum                  taper;
        double                          sWidth;
        double                          sDepth;
        double                          OverlapScale;
        double                          BotWidth;
        double                          BotDepth;
        double                          TopWidth;
        double                          TopDepth;
        double                          tempcoord;
        BarRadii                        theRadii = new BarRadii();

        // Local snapshots of useful attributes
        type = getType();
        style = getStyle();
        taper = getTaperStyle();
        sWidth = getWidthScale();
        sDepth = getDepthScale();
        OverlapScale = getOverlapScale();

        // Compute values for cluster charts
        if(type == ChartTypeEnum.CLUSTER) {
            int seriesCount=theSeries.size();        //Number of bars per category

            // Compute width and depth of base of bar
            BotWidth = _cellWidth*sWidth/seriesCount*0.5;
            BotDepth = _cellDepth*sDepth*0.5;

            // Adjust width and depth for overlap
            if((OverlapScale!=0.0) && (seriesCount!=1)) {
                BotWidth = BotWidth+BotWidth*OverlapScale;
                BotDepth = BotDepth+BotDepth*OverlapScale;
            }
            theRadii.setBotWidth(BotWidth);
            theRadii.setBotDepth(BotDepth);

            // For tapered shapes, compute width and depth at top
            if( ((style==BarChartStyleEnum.TRIANGLE)||
                 (style==BarChartStyleEnum.PYRAMID)||
                 (style==BarChartStyleEnum.CONE)) &&
                 (taper==TaperStyleEnum.MAX)) {

                // Select base size for tapering the negative shapes
                if(_heightData.getValue(index) < 0.0) {
                    tempcoord = _convertHeightToCoordinate(_totalNegMin);

                    // Linear taper: the top radius is BotWidth * |top - base| / |base|, where base
                    // is the coordinate of the largest total. With base 10, BotWidth 0.5 and top 4
                    // it is 0.5 * 6 / 10 = 0.3, and it reaches 0 when the bar top meets the base.
                    TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                    TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Select base size for tapering the positive shapes
                else {
                    tempcoord = _convertHeightToCoordinate(_totalPosMax);
                    TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                    TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }
        }
        // Compute values for stack charts
        else if(type == ChartTypeEnum.STACK) {
            // For non-tapered shapes, use the fixed width and depth
            if( (style!=BarChartStyleEnum.TRIANGLE)&&
                (style!=BarChartStyleEnum.PYRAMID)&&
                (style!=BarChartStyleEnum.CONE)) {
                // Non-tapered stack segments all share one fixed radius and leave the top radii at
                // 0.0.
                theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            }
            else {
                double posBase, negBase;
                // MAX tapers every stack toward the largest positive and smallest negative totals.
                // CURRENT tapers each stack toward its own totals at this index.
                if(taper == TaperStyleEnum.MAX) {
                    posBase = _convertHeightToCoordinate(_totalPosMax);
                    negBase = _convertHeightToCoordinate(_totalNegMin);
                }
                else {
                    posBase = _convertHeightToCoordinate(_totalPosHeightData.getValue(index));
                    negBase = _convertHeightToCoordinate(_totalNegHeightData.getValue(index));
                }

                // First segment
                if(botDataCoord == 0.0) {
                    theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                    theRadii.setBotDepth(_cellDepth*sDepth*0.5);
                }
                // Consecutive negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    // Same linear taper as for clusters, measured toward the negative end of the
                    // stack. Segments further from 0 get smaller bottoms, so consecutive segments
                    // join.
                    BotWidth = Math.abs((botDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // Consecutive positive segment
                else {
                    BotWidth = Math.abs((botDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // At the end of the stack
                if( (topDataCoord==posBase)||
                    (topDataCoord==negBase)) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                // Negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    TopWidth = Math.abs((topDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Positive segment
                else {
                    TopWidth = Math.abs((topDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }
        }
        // Compute values for percent charts
        else if(type == ChartTypeEnum.PERCENT) {
            // For non-tapered shapes, use the fixed width and depth
            if( (style!=BarChartStyleEnum.TRIANGLE)&&
                (style!=BarChartStyleEnum.PYRAMID)&&
                (style!=BarChartStyleEnum.CONE)) {
                theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            }
            // For tapered shapes, taper toward the end of the stack
            else {
                double posBase, negBase;

                if(taper == TaperStyleEnum.MAX) {
                    // Totals become percentages of the full span. With _totalPosMax 30 and
                    // _totalNegMin -10, the positive end is at 30 / 40 * 100 = 75 and the negative
                    // end at -25.
                    posBase = _convertHeightToCoordinate(_totalPosMax/(_totalPosMax-_totalNegMin)*100.0);
                    negBase = _convertHeightToCoordinate(_totalNegMin/(_totalPosMax-_totalNegMin)*100.0);
                }
                else {
                    // Per-index version of the same percentage. The denominator is this stack's
                    // positive total minus its negative total.
                    posBase = _convertHeightToCoordinate(_totalPosHeightData.getValue(index)/(_totalPosHeightData.getValue(index)-_totalNegHeightData.getValue(index))*100.0);
                    negBase = _convertHeightToCoordinate(_totalNegHeightData.getValue(index)/(_totalPosHeightData.getValue(index)-_totalNegHeightData.getValue(index))*100.0);
                }

                // First segment
                if(botDataCoord == 0.0) {
                    theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                    theRadii.setBotDepth(_cellDepth*sDepth*0.5);
                }
                // Consecutive negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    BotWidth = Math.abs((botDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // Consecutive positive segment
                else {
                    BotWidth = Math.abs((botDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // At the end of the stack
                if(topDataCoord==posBase) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                if(topDataCoord==negBase) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                // Negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    TopWidth = Math.abs((topDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Positive segment
                else {
                    TopWidth = Math.abs((topDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }

        }
        else if(type == ChartTypeEnum.GRID) {
            // Compute base sizes
            theRadii.setBotWidth(_cellWidth*sWidth*0.5);
            theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            // For tapered shapes using max tapering, compute width and depth at top
            if( (style==BarChartStyleEnum.TRIANGLE)||
                (style==BarChartStyleEnum.PYRAMID)||
                (style==BarChartStyleEnum.CONE)) {
                // With CURRENT taper, or with non-tapered styles, the top radii keep their 0.0
                // defaults. The same holds in the other chart types wherever no top radius is set.
                if(taper == TaperStyleEnum.MAX) {
                    if(_heightData.getValue(index) < 0.0) {
                        tempcoord = _convertHeightToCoordinate(_totalNegMin);

                        TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                        TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                        theRadii.setTopWidth(TopWidth);
                        theRadii.setTopDepth(TopDepth);
                    }
                    else {
                        tempcoord = _convertHeightToCoordinate(_totalPosMax);
                        TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                        TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                        theRadii.setTopWidth(TopWidth);
                        theRadii.setTopDepth(TopDepth);
                    }
                }
            }
        }
        return(theRadii);
    }
    /**
     * Validates component attributes.
     * Throws a <code>ComponentException</code> if an attribute value is invalid.
     */
    private void validateAttributes() {

        // Check overall chart type
        ChartTypeEnum type = getType();
        // Error codes 1 to 4 identify which attribute failed: type, style, taper, then axis order.
        if(type != ChartTypeEnum.CLUSTER && type != ChartTypeEnum.STACK &&
           type != ChartTypeEnum.PERCENT && type != ChartTypeEnum.GRID) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1, "Invalid chart type specified");
        }
        // Check chart style type
        BarChartStyleEnum style = getStyle();
        if(style != BarChartStyleEnum.RECTANGLE && style != BarChartStyleEnum.TRIANGLE &&
           style != BarChartStyleEnum.BOX && style != BarChartStyleEnum.PYRAMID &&
           style != BarChartStyleEnum.CONE && style != BarChartStyleEnum.CYLINDER &&
           style != BarChartStyleEnum.CUSTOMSHAPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2, "Invalid bar chart style specified");
        }
        // Check tapering style
        TaperStyleEnum taper = getTaperStyle();
        if(taper != TaperStyleEnum.CURRENT && taper != TaperStyleEnum.MAX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid bar chart taper style specified");
        }

        // Check axis order
        AxisOrderEnum axisType = getAxisOrder();
        if(axisType != AxisOrderEnum.YXZ        && axisType != AxisOrderEnum.XYZ &&
           axisType != AxisOrderEnum.XZY        && axisType != AxisOrderEnum.ZXY &&
           axisType != AxisOrderEnum.YZX        && axisType != AxisOrderEnum.ZYX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "Invalid axis type specified");
        }
    }
/******************************************************************************
 * Validate the specified series.
/******************************************************************************/
    private void validateSeries(FieldAdapter field, int seriesIndex) {
        // Both invalid height and invalid color indices report error code 7.
        int heightIndex, colorIndex;
        BarSeries series;

    // Get the specified series
        series = (BarSeries)theSeries.elementAt(seriesIndex);

    // Get the height index
        heightIndex = series.getValueIndex();
        // The height index must name an existing data array, in the range 0 to _numData - 1.
        if(heightIndex < 0 || heightIndex >= _numData) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid Height Index");
        }

    // Check the color index if it has been set by the user
        colorIndex = series.getColorIndex();
        // The color index is checked only when the user set it.
        if(series.isColorIndexSetByUser() && (colorIndex < 0 || colorIndex >= _numData))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid Color Index");
    }

    /**
     * Marks the captured state of the object as dirty and invalidates the axis maps.
     */
    public synchronized void markDirty() {
        // Any change clears the flag, so the next updateAxisMaps call rebuilds the maps instead of
        // returning early.
        _validAxisMaps = false;
        super.markDirty();
    }
    /**
     * Notifies the component that it needs to recompute something and invalidates the axis maps.
     * @param reason a text string giving some insight into the reason for the recompute request.
     */
    public synchronized void sendUpdateNeeded(String reason) {
        // Same rule as markDirty: an update request makes the cached axis maps stale.
        _validAxisMaps = false;
        super.sendUpdateNeeded(reason);
    }
    /**
     * Sets the source component for this object's specified input axis map.
     * @param source A reference to an <code>IAxisMapSource</code> providing the axis map.
     */
    public synchronized void setInputValueAxisMap(IAxisMapSource source) {
        _inputValueAxisMap.setSource(source);
        sendUpdateNeeded();
    }
    /**
     * Connects the input value axis map to the specified source.
     * @param source A reference to an <code>IAxisMapSource</code> providing the axis map.
     */
    public synchronized void connectInputValueAxisMap(IAxisMapSource source) {
        _inputValueAxisMap.connect(source);
        sendUpdateNeeded();
    }
    /**
     * Gets a reference to this object's specified output axis map source.
     * @return <code>AxisMapSource</code> object.
     */
    public synchronized AxisMapSource getOutputValueAxisMap() {
        return _outputValueAxisMap;
    }
    /**
     * Gets a reference to this object's specified output axis map source.
     * @return <code>AxisMapSource</code> object.
     */
    public synchronized AxisMapSource getOutputSeriesAxisMap() {
        return _outputSeriesAxisMap;
    }
    /**
     * Resets the specified property, or all properties, to the default.
     * @param whichAttribute The property to reset, or ALL.
     */
    public synchronized void resetProperty(BarChartPropertyEnum whichAttribute) {
        int                     i;
        int                     baseIndex;
        int                     lastIndex;
        int                     inputFieldIndex;
        boolean                 sendUpdate=false;
        boolean                 invalidateAxisMaps=false;

    // Check the argument
        if(!(whichAttribute instanceof BarChartPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // Indexed by enum value minus the INPUT_FIELD value. The order must match
        // BarChartPropertyEnum from INPUT_FIELD through BEVEL_QUALITY, 19 slots. Null slots are
        // the input connections, which are handled in the else branch below.
        IAttribute attributes[] = {
           null, _type, _style, _taperStyle,
           _axisOrder, _crossOverValue, _widthScale, _widthOffset,
           _depthScale, _depthOffset, _overlapScale, _border,
           null, _imageMapTemplate, _imageMapNullString, _rectilinearCellSize,
           _bevelStyle, _bevelWidth, _bevelQuality
        };
        // Parallel to the array above. It marks which properties change the generated axis maps.
        boolean affectsAxisMaps[] = {
           true, true, true, true,
           true, true, false, false,
           false, false, false, false,
           false, false, false, false,
           false, false, false
        };

        inputFieldIndex = BarChartPropertyEnum.INPUT_FIELD.getValue();
        if(whichAttribute == BarChartPropertyEnum.ALL) {
           baseIndex = BarChartPropertyEnum.INPUT_FIELD.getValue();
           lastIndex = BarChartPropertyEnum.BEVEL_QUALITY.getValue();
        }
        else {
           baseIndex = lastIndex = whichAttribute.getValue();
        }

        for(i = baseIndex; i <= lastIndex; i++) {
            // Resetting an attribute only triggers an update, and possibly axis map invalidation,
            // when it was set by the user. Resetting an attribute that already holds its default
            // changes nothing observable.
            if(attributes[i - inputFieldIndex] != null) {
                sendUpdate = sendUpdate || attributes[
                  i - inputFieldIndex].getLocalSourceMode()
                 == AttributeSourceModeEnum.SET_BY_USER;
                if(attributes[i - inputFieldIndex].getLocalSourceMode()
                   == AttributeSourceModeEnum.SET_BY_USER) {
                   invalidateAxisMaps = invalidateAxisMaps
                                     || affectsAxisMaps[i - inputFieldIndex];
                }
                attributes[i - inputFieldIndex].resetValue();
                }
            else {
                // The input connections have no attribute. They are reset by disconnecting the
                // source, and that always requests an update.
                if(i == BarChartPropertyEnum.INPUT_FIELD.getValue())
                {
                    sendUpdate = true;
                    invalidateAxisMaps = invalidateAxisMaps
                                      || affectsAxisMaps[i - inputFieldIndex];
                    _inputField.setSource(null);
                }
                else if(i
                        == BarChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()) {
                    sendUpdate = true;
                    invalidateAxisMaps = invalidateAxisMaps
                                      || affectsAxisMaps[i - inputFieldIndex];
                    _inputValueAxisMap.setSource(null);
                }
            }
        }
        if(invalidateAxisMaps) {
            _validAxisMaps = false;
        }
        if(sendUpdate) {
            sendUpdateNeeded();
        }
        return;
    }
    /**
     * Updates both the <code>ValueAxisMapSource</code> and <code>SeriesAxisMapSource</code> captured states.
     */
    public synchronized void updateAxisMaps() {

    // If there is no field do nothing.
        IFieldSource input = _inputField.getSource();
        // With no field the flag is left unchanged and the outputs keep whatever maps they last
        // held.
        if (input == null){
            return;
        }
        IField field = input.getField();
        if(field == null) {
            return;
        }

        // We are currently updated, don't update again!
        if(_validAxisMaps) {
            return;
        }

        int numSeries=theSeries.size();

        // Clear contents until validated
        _outputValueAxisMap.setAxisMap(null);
        _outputSeriesAxisMap.setAxisMap(null);

        // Validate attributes
        validateAttributes();
        FieldAdapter adapter = new FieldAdapter(field);

        // Get information about the input field
        getInputFieldInfo(adapter);

        // Validate series' settings.
        for(int index = 0;index < numSeries;index++)
            validateSeries(adapter, index);

        // Compute cell information
        computeCellInfo(adapter, numSeries);

        // Generate value axis map based on data
        if(_inputValueAxisMap.isConnected() && _inputValueAxisMap.getSource().getAxisMap()!=null) {
            _outputValueAxisMap.setAxisMap(_inputValueAxisMap.getSource().getAxisMap());
        }
        else {
            // Use BigDecimal if that's what data uses
            Array latticeArray;

            // The lattice keeps BigDecimal values when the data is BigDecimal. new
            // BigDecimal(double) holds the exact binary value of the extent, not a rounded
            // decimal.
            if(_dataType==BigDecimal.class) {
                BigDecimal bdMDE = new BigDecimal(_minDataExt);
                BigDecimal bdMxde = new BigDecimal(_maxDataExt);
                BigDecimal be[] = new BigDecimal[2];
                be[0] = bdMDE;
                be[1] = bdMxde;
                latticeArray = new ArrayBigDecimal(be);
            }
            else {
                double e[] = new double[2];
                e[0] = _minDataExt;
                e[1] = _maxDataExt;
                latticeArray = new ArrayDouble(e);
            }

            float ld[] = new float[2];
            ld[0] = (float)_minDataExt;
            ld[1] = (float)_maxDataExt;
            ArrayFloat latticeData = new ArrayFloat(ld);

            LinearAxisMapImpl valueAxisMap = new LinearAxisMapImpl(latticeArray, latticeData, _currencyFormat);
            _outputValueAxisMap.setAxisMap(valueAxisMap);
        }

        // Generate series axis map now, since we know how many series there are
        if(numSeries > 0 && _numDims==1) {
            Dimensions dims = new Dimensions(numSeries);
            ArrayFloat coordinates = new ArrayFloat(dims);
            ArrayString categories = new ArrayString(dims);
            for(int index=0;index<numSeries;index++) {
                // For grid charts each series is placed one cell depth further along. With a
                // starting value of 2.0 and _cellDepth 0.5, the series sit at 2.0, 1.5 and 1.0.
                // The other types place every series at the same coordinate.
                if(_type.getValue()==ChartTypeEnum.GRID)
                coordinates.setValue(index, (float)(_extents.getValue(0).getValue(1)-_cellDepth*index));
                else
                    coordinates.setValue(index, _extents.getValue(0).getValue(1));
                AttributeString as = _getSeries(index).getText();
                // A user-set series text wins. Otherwise the data array label is used, or "Series
                // n" with a zero-based n when the label is null or empty.
                if(as.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    String catLabel = field.getNodeDataCollection().getDataArray(
                        _getSeries(index).getValueIndex()).getLabel();
                    if((catLabel == null) || (catLabel.length() == 0))
                        categories.setValue(index, "Series " + new Integer(index).toString());
                    else
                        categories.setValue(index, catLabel);
                }
                else {
                    categories.setValue(index, as.getValue());
                }
            }

            // Use base implementation to create series info
            DiscreteAxisMapImpl discreteAxisMap = new DiscreteAxisMapImpl(categories);

            // Pad by half a cell depth
            discreteAxisMap.setCoordinatePadding((float)(0.5 * _cellDepth));
            discreteAxisMap.setCoordinates(coordinates);
            _outputSeriesAxisMap.setAxisMap(discreteAxisMap);
        }

        // Flag axis maps as valid
        _validAxisMaps = true;

    }
  /**
   * No category axis map is produced by this component.
   */
  public synchronized void updateCategoryAxisMap() {
  }
  /**
   * The value and series maps are built together. Calling both rebuilds once, because the second
   * call returns on the valid flag.
   */
  public synchronized void updateValueAxisMap() {
    updateAxisMaps();
  }
  public synchronized void updateSeriesAxisMap() {
    updateAxisMaps();
  }


    /**
    * This class is used by the BarChart class to characterize a single bar.
    */
    public class BarRadii {

        /**
         * All radii are half-extents and default to 0.0, so any top radius not set describes a bar
         * that closes to a point.
         */
        private double                  _botWidth = 0.0;
        private double                  _botDepth = 0.0;
        private double                  _topWidth = 0.0;
        private double                  _topDepth = 0.0;

        // Methods to set the width and depth values
        public void setBotWidth(double newWidth) { _botWidth = newWidth;}
        public double getBotWidth() { return(_botWidth);}
        public void setBotDepth(double newDepth) { _botDepth = newDepth;}
        public double getBotDepth() { return(_botDepth);}
        public void setTopWidth(double newWidth) { _topWidth = newWidth;}
        public double getTopWidth() { return(_topWidth);}
        public void setTopDepth(double newDepth) { _topDepth = newDepth;}
        public double getTopDepth() { return(_topDepth);}
    }
}
