package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Vector;

/**
 * Chart component that draws bar series from a field's node data. It passes each bar's corners and
 * the chart's corners, in window coordinates, to an SVG template interpreter.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{
    private BarChartSVGTemplateInterpreter _svgParser =
                                      new BarChartSVGTemplateInterpreter("BarChart");

    private AxisMapSourceProxy _inputValueAxisMap;

    private AttributeMatrix4x4 _matrix;
    /**
     * Holds BarSeries entries. The element index is the series number that initDataArrays takes as
     * cnt.
     */
    private Vector theSeries;

    //# fields keeping track of the incoming field information.
    private MeshTypeEnum _meshType;
    private Dimensions _inDims;
    private int _numDims;             // # Dimensions for field - 1 or 2
    //# some useful extents information.
    private ArrayPointFloat3 _extents;
    private int _numData;             // # categories of data in field object.
    private int _numValues;           // # values for each category from field object.
    private NullMask _nullMask;       // null mask for all data
    /**
     * Per category, the base for the next stacked series: the sum of all earlier non-null positive
     * heights.
     */
    private ArrayDouble _posOffsetData;   // offset data for positive bar heights
    /**
     * Per category, the sum of all earlier non-null negative heights, so it is always zero or
     * less.
     */
    private ArrayDouble _negOffsetData;   // offset data for negative bar heights
    /**
     * In STACK or PERCENT mode, each category's sum of positive heights over all series. In other
     * modes, each category's largest positive height.
     */
    private ArrayDouble _totalPosHeightData;   // total max heights for all pos values
    private ArrayDouble _totalNegHeightData;   // total max heights for all neg values
    /**
     * Heights of the series loaded most recently. initDataArrays reads them to advance the offsets
     * before it replaces them.
     */
    private ArrayDouble _heightData;   // height data
    private Array       _colorData;    // color index data
    private NullMask    _colorNull;    // null mask for color data

    // private variables used in the calculation of extents for each bar.
    private double _totalPosMax;   // the max value for all of the positive bar heights
    /**
     * Starts from a zero-filled total, so it is never above zero.
     */
    private double _totalNegMin;   // the min value for all of the negative bar heights
    private double _minDataExt;    // the minimum data value on the extent.
    private double _maxDataExt;    // the maximum data value on the extent.
    
    

    /**
     * Inner class that holds all of the information needed to position
     * one bar in a series in model space.
     */
    public class BarPositionAndAttribs
    {
        private double _x = 0.0;
        private double _y = 0.0;
        private double _z = 0.0;
        private double _height = 0.0;
        private int _doCol = 0;
        private Array _color = null;
        private NullMask _colorNull = null;
        
        public void setX(double val) { _x = val; }
        public double getX() { return _x; }
        
        public void setY(double val) { _y = val; }
        public double getY() { return _y; }

        public void setZ(double val) { _z = val; }
        public double getZ() { return _z; }

        public void setHeight(double val) { _height = val; }
        public double getHeight() { return _height; }
        
        public void setDoColor(int val) { _doCol = val; }
        public int getDoColor() { return _doCol; }
        
        /**
         * Stores the references as given, with no copy.
         */
        public void setColor(Array col, NullMask nullMask) 
        { 
            _color = col; 
            _colorNull = nullMask;
        }
        public Array getColor() { return _color; }
        public NullMask getColorNull() { return _colorNull; }
    }
        

    // get the field information for the current field on input.
    private void getInputFieldInfo(FieldAdapter fieldAdapter)
    {

        //# Get mesh and coordinates.
        MeshAdapter ma = new MeshAdapter();
        DataArrayAdapter coordDaa = new DataArrayAdapter();
        DataArrayAdapter nodeDaa = new DataArrayAdapter();

        fieldAdapter.getMesh(ma);

        _meshType = ma.getType();
        ma.getCoordinates(coordDaa);

        // Checked before the extents are read, so an empty mesh fails here with code 9 rather than
        // later.
        if (coordDaa.getNumValues() < 1)
        {
            // at this point, we need to have coordinates to do
            // bar charts. Throw an exception if no coordinates.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                "No coordinates in mesh.");
        }
        
        _extents = new ArrayPointFloat3(coordDaa.getExtents());

        _inDims = new Dimensions(coordDaa.getDimensions());
        _numDims = _inDims.getNumDimensions();

        // we are doing only 1D or 2D data here.
        if (_numDims != 1 && _numDims != 2)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                "InputField has unsupported dimension");
        }

        //# Set _numData and _numValues

        //# _numData is the # data sets.
        _numData = fieldAdapter.getNumNodeData();

        // Each node data array is one candidate series. A series points at one through its value
        // index.
        if (_numData < 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
                "No node data for BarChart");
        }

        //# _numValues is the # of values in each data set.
        fieldAdapter.getNodeData(0, nodeDaa);
        // Only array 0 sets _numValues. Every array used as a series is read up to this count, so
        // it must have at least as many values.
        _numValues = nodeDaa.getNumValues();
        if (_numValues < 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
                "No node data for BarChart");
        }

    }

    /**
     * Only the primitive double, float, int, short and byte classes count as numeric. Any other
     * class, BigDecimal included, makes callers map values through the axis map.
     */
    private boolean isAxisMapNumeric(IAxisMap axisMap)
    {
        boolean numeric = false;
        Class dataClass = axisMap.getDataClass();
        if (dataClass == double.class)
            numeric = true;
        else if (dataClass == float.class)
            numeric = true;
        else if (dataClass == int.class)
            numeric = true;
        else if (dataClass == short.class)
            numeric = true;
        else if (dataClass == byte.class)
            numeric = true;
        if (dataClass == java.math.BigDecimal.class)
            numeric = false;
        return numeric;
    }

    /**
     * Must be called with cnt = 0, 1, 2, ... in order. On entry, _heightData and _nullMask still
     * hold series cnt-1, whose heights are added to the offsets before series cnt is loaded.
     * Example: series 0 has heights [3, -1]. For cnt 1, positive offsets become [3, 0] and
     * negative offsets [0, -1].
     */
    private void initDataArrays(FieldAdapter fieldAdapter, int cnt)
    {
        theSeries.size();
        
        // if cnt is zero, then initialize the offset arrays.
        if (cnt == 0)
        {
            // initialize the data arrays
            _posOffsetData = new ArrayDouble(new Dimensions(_numValues));
            _negOffsetData = new ArrayDouble(new Dimensions(_numValues));
            for (int i=0; i<_numValues; i++)
            {
                _posOffsetData.setValue(i, 0.0);
                _negOffsetData.setValue(i, 0.0);
            }
        }
        else
        {
            // add the heights of the previously loaded series to the offsets.
            double[] height = _heightData.getNativeArrayDouble();
            double[] negOffset = _negOffsetData.getNativeArrayDouble();
            double[] posOffset = _posOffsetData.getNativeArrayDouble();
            
            if (_nullMask == null)
            {
                for (int i=0; i<_numValues; i++)
                {
                    // A zero height goes to the positive offset, which it leaves unchanged.
                    if (height[i] < 0.0)
                        negOffset[i] += height[i];
                    else
                        posOffset[i] += height[i];
                }
            }
            else
            {
                for (int i=0; i<_numValues; i++)
                {
                    if (_nullMask.getNull(i))
                        continue;
                    
                    if (height[i] < 0.0)
                        negOffset[i] += height[i];
                    else
                        posOffset[i] += height[i];
                }
            }
        }

        // at this point, get the data for the next series.
        BarSeries currSeries = (BarSeries) theSeries.elementAt(cnt);
        int index = currSeries.getValueIndex();
        
        // get the node data for the data value array
        if ((index >= 0) && (index < _numData))
        {
            IAxisMap axisMap = null;
            if (_inputValueAxisMap.isConnected())
                axisMap = _inputValueAxisMap.getSource().getAxisMap();

            DataArrayAdapter nodeDaa = new DataArrayAdapter();
            fieldAdapter.getNodeData(index, nodeDaa);
            // With a non-numeric axis map, raw values become axis coordinates. The mapped null
            // mask replaces the data's own.
            if (axisMap != null && !isAxisMapNumeric(axisMap))
            {
                // the axis map is not numeric.
                IAxisMap.ArrayResult ar;
                ar = axisMap.mapValuesToCoordinates(nodeDaa.getValues(),
                    nodeDaa.getNullMask());
                _heightData = new ArrayDouble(ar.getResultArray());
                _nullMask = ar.getNullMask();
            }
            else
            {
                fieldAdapter.getNodeData(index, nodeDaa);
                Array values = nodeDaa.getValues();
                _heightData = new ArrayDouble(values);
                _nullMask = nodeDaa.getNullMask();
            }
        }
        
        // make sure that the color data is set.
        if (currSeries.isColorIndexSetByUser() == true)
        {
            index = currSeries.getColorIndex();
            if ((index >= 0) && (index < _numData))
            {
                DataArrayAdapter nodeDaa = new DataArrayAdapter();
                fieldAdapter.getNodeData(index, nodeDaa);
    
                try
                {
                    _colorData = nodeDaa.getValues();
                    _colorNull = nodeDaa.getNullMask();
                }
                catch (Exception ex)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                        "Unsupported data type for color data");
                }
            }
        }
    }
    
    /**
     * Init the total positive or negative data array.
     */
    private void initTotalHeightDataArray(FieldAdapter fieldAdapter)
    {
        int num = theSeries.size();
        BarSeries currSeries = null;
        IAxisMap axisMap = null;
        if (_inputValueAxisMap.isConnected())
                axisMap = _inputValueAxisMap.getSource().getAxisMap();

        // Reused for every series in the loop below.
        DataArrayAdapter nodeDaa = new DataArrayAdapter();
        
        // initialize the total height data arrays
        _totalPosHeightData = new ArrayDouble(new Dimensions(_numValues));
        _totalNegHeightData = new ArrayDouble(new Dimensions(_numValues));
        double[] posOffset = _totalPosHeightData.getNativeArrayDouble();
        double[] negOffset = _totalNegHeightData.getNativeArrayDouble();
        for (int i=0; i<_numValues; i++)
        {
            posOffset[i] = 0.0;
            negOffset[i] = 0.0;
        }
        

        for (int j=0; j<num; j++)
        {
            currSeries = (BarSeries) theSeries.elementAt(j);
            int index = currSeries.getValueIndex();
            
            if ((index >= 0) && (index < _numData))
            {
                fieldAdapter.getNodeData(index, nodeDaa);
                NullMask nullMask = null;
    
                double[] height;
                
                // The same axis map is applied to every series.
                if (axisMap != null && !isAxisMapNumeric(axisMap))
                {
                    // the axis map is not numeric.
                    IAxisMap.ArrayResult ar;
                    ar = axisMap.mapValuesToCoordinates(nodeDaa.getValues(),
                        nodeDaa.getNullMask());
                    ArrayDouble hdata = new ArrayDouble(ar.getResultArray());
                    height = hdata.getNativeArrayDouble();
                    nullMask = ar.getNullMask();
                }
                else
                {
                    fieldAdapter.getNodeData(index, nodeDaa);
                    if (!Common.isDataTypeNumeric(nodeDaa.getValues().getDataType()))
                    {
                        throw new ComponentException(this, 
                            ExceptionTypeEnum.COMPONENT, 8,
                            "Unsupported data type for height data");
                    }
                    
                    Array values = nodeDaa.getValues();
                    ArrayDouble hdata = new ArrayDouble(values);
                    height = hdata.getNativeArrayDouble();
                    nullMask = nodeDaa.getNullMask();
                }

                ChartTypeEnum ctype = this.getType();
                // check to see whether the data is in stack or percentage mode.
                if ((ctype == ChartTypeEnum.STACK) ||
                    (ctype == ChartTypeEnum.PERCENT))
                {
                    if (nullMask == null)
                    {
                        for (int i=0; i<_numValues; i++)
                        {
                            if (height[i] > 0.0)
                                posOffset[i] = posOffset[i] + height[i];
                            else
                                negOffset[i] = negOffset[i] + height[i];
                        }
                    }
                    else
                    {
                        for (int i=0; i<_numValues; i++)
                        {
                            if (nullMask.getNull(i))
                                continue;
                            
                            if (height[i] > 0.0)
                                posOffset[i] = posOffset[i] + height[i];
                            else
                                negOffset[i] = negOffset[i] + height[i];
                        }
                    }
                }
                else
                {
                    if (nullMask == null)
                    {
                        // just put the data value in to the totals.
                        for (int i=0; i<_numValues; i++)
                        {
                            if (height[i] > 0.0)
                            {
                                if (height[i] > posOffset[i])
                                    posOffset[i] = height[i];
                            }
                            else
                            {
                                if (height[i] < negOffset[i])
                                    negOffset[i] = height[i];
                            }
                        }
                    }
                    else
                    {
                        // just put the data value in to the totals.
                        for (int i=0; i<_numValues; i++)
                        {
                            if (nullMask.getNull(i))
                                continue;
                            
                            if (height[i] > 0.0)
                            {
                                if (height[i] > posOffset[i])
                                    posOffset[i] = height[i];
                            }
                            else
                            {
                                if (height[i] < negOffset[i])
                                    negOffset[i] = height[i];
                            }
                        }
                    }
                }
            }
        }

        // now get the max and min total pos and negative values
        _totalPosMax = posOffset[0];
        _totalNegMin = negOffset[0];
        // Seeded from element 0 and scanning from 1 relies on _numValues being at least 1, which
        // getInputFieldInfo enforces.
        for (int i=1; i<_numValues; i++)
        {
            if (posOffset[i] > _totalPosMax)
                _totalPosMax = posOffset[i];
            if (negOffset[i] < _totalNegMin)
                _totalNegMin = negOffset[i];
        }
        
    }
    
    /**
     * Private helper method for adding bar extents for a bar in a series.
     *
     * @param seriesNum The series number of this bar.
     * @param barNum The bar number for this bar in the series.
     * @param context The context that this bar will be drawn in.
     * @param params The position and height of this bar in data coords.
     * @param barWidth Half the width of a bar.
     */
    private void addBarExtentsToSVGInterpreter(int seriesNum, int barNum, 
        Context context, BarPositionAndAttribs params, double barWidth)
    {
        
        // handle the addition of the bar extents to the SVG interpreter.
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewMatrix = camera.getViewTransform();
        Matrix4x4 projMatrix = camera.getProjection();

        // The result is projection * view * model * axis order. premultiply puts view and
        // projection after the model matrix, so reordering these calls changes the transform.
        Matrix4x4 svgModeMatrix = new Matrix4x4(_matrix.getMatrix());
        svgModeMatrix.multiply(applyAxisOrder());
        svgModeMatrix.premultiply(viewMatrix);
        svgModeMatrix.premultiply(projMatrix);

        // barWidth is half the width, so the bar spans 2 * barWidth centred on X. Example: X = 2,
        // barWidth = 0.4 gives x1 = 1.6 and x2 = 2.4.
        float x1 = (float) (params.getX() - barWidth);
        float x2 = (float) (params.getX() + barWidth);
        float z = (float) (params.getZ());
        float y1 = (float) params.getY();
        // getHeight is used as the y coordinate of the bar's far edge, not added to getY.
        float y2 = (float) params.getHeight();
        // Corners are p1 (x1,y1), p2 (x2,y1), p3 (x1,y2) and p4 (x2,y2).
        PointFloat4 p1 = new PointFloat4(x1, y1, z, 1.0f);
        PointFloat4 p2 = new PointFloat4(x2, y1, z, 1.0f);
        PointFloat4 p3 = new PointFloat4(x1, y2, z, 1.0f);
        PointFloat4 p4 = new PointFloat4(x2, y2, z, 1.0f);

        svgModeMatrix.transform(p1, p1);
        svgModeMatrix.transform(p2, p2);
        svgModeMatrix.transform(p3, p3);
        svgModeMatrix.transform(p4, p4);

        PointFloat3 ptFloat3_1;
        PointFloat3 ptFloat3_2;
        PointFloat3 ptFloat3_3;
        PointFloat3 ptFloat3_4;
        // Projects the transformed points to normalized device coordinates before mapping them to
        // the window.
        ptFloat3_1 = new PointFloat3(p1.project());
        ptFloat3_2 = new PointFloat3(p2.project());
        ptFloat3_3 = new PointFloat3(p3.project());
        ptFloat3_4 = new PointFloat3(p4.project());

        Viewport viewport = context.getViewport();
        PointFloat3 extentsPt1 = viewport.normalizedDeviceToWindow(ptFloat3_1);
        PointFloat3 extentsPt2 = viewport.normalizedDeviceToWindow(ptFloat3_2);
        PointFloat3 extentsPt3 = viewport.normalizedDeviceToWindow(ptFloat3_3);
        PointFloat3 extentsPt4 = viewport.normalizedDeviceToWindow(ptFloat3_4);

        // flip the points for the Y coordinate
        float invertY = (float)viewport.getHeight();
        extentsPt1.setValue(1, invertY - extentsPt1.getValue(1));
        extentsPt2.setValue(1, invertY - extentsPt2.getValue(1));
        extentsPt3.setValue(1, invertY - extentsPt3.getValue(1));
        extentsPt4.setValue(1, invertY - extentsPt4.getValue(1));

        // calculate the kink position
        float kinkXY;
        // p1 to p3 runs along the bar's length. If that run is wider than it is tall on screen,
        // the bar lies horizontally, so the kink uses x instead of y.
        if (Math.abs(extentsPt1.getValue(0) - extentsPt3.getValue(0)) > 
            Math.abs(extentsPt1.getValue(1) - extentsPt3.getValue(1)))
        {
            kinkXY = extentsPt1.getValue(0);
        }
        else
            kinkXY = extentsPt1.getValue(1);

        // now reset the minX and minY values
        float minY = 0.0f;
        float maxY = 0.0f;
        // Bounds come only from the diagonal corners 1 and 4. They cover the whole bar only while
        // it stays an axis-aligned rectangle on screen.
        if (extentsPt1.getValue(1) > extentsPt4.getValue(1))
        {
            minY = extentsPt4.getValue(1);
            maxY = extentsPt1.getValue(1);
        }
        else
        {
            minY = extentsPt1.getValue(1);
            maxY = extentsPt4.getValue(1);
        }
        float minX = 0.0f;
        float maxX = 0.0f;
        if (extentsPt1.getValue(0) > extentsPt4.getValue(0))
        {
            minX = extentsPt4.getValue(0);
            maxX = extentsPt1.getValue(0);
        }
        else
        {
            minX = extentsPt1.getValue(0);
            maxX = extentsPt4.getValue(0);
        }
        
        float extX = maxX - minX;
        float extY = maxY - minY;

        
        // Corners go in the order 1, 2, 4, 3, which walks around the rectangle instead of crossing
        // it.
        _svgParser.addBarExtents(seriesNum, barNum, extentsPt1, extentsPt2, 
            extentsPt4, extentsPt3, extX, extY, maxY, minY, minX, maxX, 
            kinkXY);
    }

    /**
     * Private helper method that passes the chart's window extents and
     * data range to the SVG interpreter.
     */
    private void setChartExtentsInSVGInterpreter(Context context)
    {
        // Without a context there is no camera or viewport, so the interpreter keeps whatever
        // extents it had.
        if (context == null)
            return;

        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewMatrix = camera.getViewTransform();
        Matrix4x4 projMatrix = camera.getProjection();
        Matrix4x4 svgModeMatrix = new Matrix4x4(_matrix.getMatrix());
        svgModeMatrix.multiply(applyAxisOrder());
        svgModeMatrix.premultiply(viewMatrix);
        svgModeMatrix.premultiply(projMatrix);

        // x comes from the first and second coordinate extents, y from the data range, and z is 0,
        // so the rectangle spans the whole chart rather than one bar.
        PointFloat3 ptFloat3_1 = new PointFloat3(_extents.getValue(0));
        PointFloat3 ptFloat3_2 = new PointFloat3(_extents.getValue(1));
        PointFloat4 p1 = new PointFloat4(ptFloat3_1.getValue(0), (float)_minDataExt, 0.0f, 1.0f);
        PointFloat4 p2 = new PointFloat4(ptFloat3_2.getValue(0), (float)_minDataExt, 0.0f, 1.0f);
        PointFloat4 p3 = new PointFloat4(ptFloat3_1.getValue(0), (float)_maxDataExt, 0.0f, 1.0f);
        PointFloat4 p4 = new PointFloat4(ptFloat3_2.getValue(0), (float)_maxDataExt, 0.0f, 1.0f);
        svgModeMatrix.transform(p1, p1);
        svgModeMatrix.transform(p2, p2);
        svgModeMatrix.transform(p3, p3);
        svgModeMatrix.transform(p4, p4);

        // project into normalized coords
        ptFloat3_1 = new PointFloat3(p1.project());
        ptFloat3_2 = new PointFloat3(p2.project());
        PointFloat3 ptFloat3_3 = new PointFloat3(p3.project());
        PointFloat3 ptFloat3_4 = new PointFloat3(p4.project());

        // project into window coords
        Viewport viewport = context.getViewport();
        PointFloat3 extentsPt1 = viewport.normalizedDeviceToWindow(ptFloat3_1);
        PointFloat3 extentsPt2 = viewport.normalizedDeviceToWindow(ptFloat3_2);
        PointFloat3 extentsPt3 = viewport.normalizedDeviceToWindow(ptFloat3_3);
        PointFloat3 extentsPt4 = viewport.normalizedDeviceToWindow(ptFloat3_4);

        // flip the points for the Y coordinate
        float invertY = (float)viewport.getHeight();
        extentsPt1.setValue(1, invertY - extentsPt1.getValue(1));
        extentsPt2.setValue(1, invertY - extentsPt2.getValue(1));
        extentsPt3.setValue(1, invertY - extentsPt3.getValue(1));
        extentsPt4.setValue(1, invertY - extentsPt4.getValue(1));

        // now reset the minX and minY values
        float minY = 0.0f;
        float maxY = 0.0f;
        if (extentsPt1.getValue(1) > extentsPt4.getValue(1))
        {
            minY = extentsPt4.getValue(1);
            maxY = extentsPt1.getValue(1);
        }
        else
        {
            minY = extentsPt1.getValue(1);
            maxY = extentsPt4.getValue(1);
        }

        float minX = 0.0f;
        float maxX = 0.0f;
        if (extentsPt1.getValue(0) > extentsPt4.getValue(0))
        {
            minX = extentsPt4.getValue(0);
            maxX = extentsPt1.getValue(0);
        }
        else
        {
            minX = extentsPt1.getValue(0);
            maxX = extentsPt4.getValue(0);
        }

        float extX = maxX - minX;
        float extY = maxY - minY;

        // now pass the information to the SVG interpreter
        _svgParser.setChartExtents(extentsPt1, extentsPt2,
            extentsPt4, extentsPt3, extX, extY, maxY, minY, minX, maxX);
        // The data range is narrowed to float here, so double precision is lost.
        _svgParser.setMinMaxValues((float)_minDataExt, (float)_maxDataExt);
    }

}
