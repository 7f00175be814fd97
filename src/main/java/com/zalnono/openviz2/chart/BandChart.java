/*
 * Builds a band chart: for each series it reads low, high and optional mid node-data arrays from a
 * 1D uniform or rectilinear input field, turns each pair of neighbouring nodes into a filled
 * quadrilateral with optional border segments and a midline, and hangs that geometry under one
 * group node per series. contextUpdate checks the mesh type and the series array indices.
 * drawComponent then discards every child and rebuilds the series in the order held by the
 * drawing-order list, fading surface opacity from the rear value to the front value. Both passes
 * refresh the output value and category axis maps, either passing through a connected input value
 * axis map or deriving linear maps from data extents and mesh x coordinates. Setters store
 * attributes and call sendUpdateNeeded so the geometry is rebuilt on the next draw, and the
 * selection helpers turn picked scene nodes and quad cells back into series and section indices.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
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
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is an implementation of a banded chart component.
 */
public class BandChart
    extends ComponentSceneNode
    implements IChartComponent, IContextDispatched
{
    /**
     * One band of the chart, held as a group node whose children are the band geometry, the label
     * geometry and, when a mid index is given, the midline geometry. It stores indices of
     * node-data arrays in the parent's input field rather than the data itself, so its coordinates
     * are recomputed from the current field each time createSeriesGeom runs.
     */
    public class BandSeries
        extends GroupSceneNode
    {
        /**
         * Indices into the input field's node-data collection. _mid is -1 when the series has no
         * midline, and every mid-related branch in the class tests for that value.
         */
        private int _low, _mid, _high;
        /**
         * Position of the series in the parent's series list at the moment it was created.
         */
        private int _index;
        private BandChart _parent;
        /**
         * _bandGeom carries the quads and border lines, _labelGeom carries the text attributes,
         * and _midlineGeom is only created when a mid index is given, so it stays null otherwise.
         */
        private GeometrySceneNode _bandGeom, _midlineGeom, _labelGeom;

        // local series attributes
        private AttributeNumber _lineWidth;
        /**
         * createSeriesGeom reads this flag to decide whether to build the two border line cell
         * sets. It defaults to true.
         */
        private AttributeBoolean _border;
        /**
         * The surface attributes are attached to the series group node itself, not to one geometry
         * child. setSurfaceColor and setSurfaceOpacity write them as CALCULATED values unless the
         * user has set them.
         */
        private AttributeColor _surfaceCol;
        private AttributeNumber _surfaceOpacity;
        private AttributeNumber _surfaceStipple;

        // Font attributes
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
        private AttributeNumber _textRotation;
        private AttributeNumber _textScale;
        private AttributePointFloat3 _textUpVector;
        private AttributeEnum _textVerticalAlignment;

        // Text Matrix
        protected AttributeMatrix4x4 _labelMatrix;
        /**
         * Created here and kept for the series. No shown method reads it.
         */
        private LabelProperties _labelProperties;
        /**
         * Holds one string per quad. drawComponent sets it before each createSeriesGeom; null
         * means no image map cell data is attached to the quad cell set.
         */
        private ArrayString _imageMapAreaStrings = null;

        /**
         * A series built this way has no midline, because the mid index is stored as -1.
         */
        public BandSeries(int low, int high, int index, BandChart bandChart)
        {
            this(low, -1, high, index, bandChart);
        }

        /**
         * Creates every attribute before attaching it, then builds the child geometry nodes. The
         * order in which children are added is band, label, then the optional midline.
         */
        public BandSeries(int low, int mid, int high, int index, BandChart bandChart)
        {
            // create attribute members
            _lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
            _border = new AttributeBoolean("border", new Boolean(true), AttributeBehaviorModeEnum.INHERITABLE);
            _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
            _surfaceOpacity = new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE);
            _surfaceStipple = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
            _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
            _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
            _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
            _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
            _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
            _textBaselineVector = new AttributePointFloat3(
                "textBaselineVector",
                AttributeBehaviorModeEnum.INHERITABLE);
            _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
            _textHorizontalAlignment = new AttributeEnum(
                "textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
            _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
            _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
            _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
            _textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
            _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
            _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

            // The indices are not checked here. contextUpdate compares them with the number of
            // node-data arrays and throws when one is out of range.
            _low = low;
            _mid = mid;
            _high = high;
            _index = index;
            _parent = bandChart;
            _bandGeom = new GeometrySceneNode(null);
            _labelGeom = new GeometrySceneNode(null);
            addChild(_bandGeom);
            addChild(_labelGeom);

            // Only a series with a mid index gets a midline node. getMidlineSceneNode and
            // createSeriesGeom rely on it being non-null exactly when _mid is not -1.
            if (mid != -1)
            {
                _midlineGeom = new GeometrySceneNode(null);
                // Line width is attached only to the midline geometry, so it does not appear in
                // the band node's own attribute list.
                _midlineGeom.getAttributeList().addAttribute(_lineWidth);
                addChild(_midlineGeom);
            }

            AttributeList aList = getAttributeList();
            aList.addAttribute(_surfaceCol);
            aList.addAttribute(_surfaceStipple);
            aList.addAttribute(_surfaceOpacity);

            // The label geometry gets its own matrix plus all the font and text attributes, which
            // keeps them off the band and midline nodes.
            _labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
            _labelGeom.getAttributeList().addAttribute(_fontSize);
            _labelGeom.getAttributeList().addAttribute(_fontFamily);
            _labelGeom.getAttributeList().addAttribute(_fontStyle);
            _labelGeom.getAttributeList().addAttribute(_fontWeight);
            _labelGeom.getAttributeList().addAttribute(_textAutoFlip);
            _labelGeom.getAttributeList().addAttribute(_textBaselineVector);
            _labelGeom.getAttributeList().addAttribute(_textColor);
            _labelGeom.getAttributeList().addAttribute(_textHorizontalAlignment);
            _labelGeom.getAttributeList().addAttribute(_textJustification);
            _labelGeom.getAttributeList().addAttribute(_textMode);
            _labelGeom.getAttributeList().addAttribute(_textRotation);
            _labelGeom.getAttributeList().addAttribute(_textScale);
            _labelGeom.getAttributeList().addAttribute(_textUpVector);
            _labelGeom.getAttributeList().addAttribute(_textVerticalAlignment);
            _labelGeom.getAttributeList().addAttribute(_labelMatrix);

            _labelProperties = new LabelProperties();
        }

        /**
         * These index accessors are read by contextUpdate to check each index against the number
         * of node-data arrays in the field.
         */
        public int getLowValueIndex()
        {
            return _low;
        }

        public int getMidValueIndex()
        {
            return _mid;
        }

        public int getHighValueIndex()
        {
            return _high;
        }

        /**
         * Sets the array containing image map area strings.
         * @param imageMapArrayStrings 
         */
        protected void setImageMapAreaStrings(ArrayString imageMapArrayStrings)
        {
            _imageMapAreaStrings = imageMapArrayStrings;
        }

        // Returns one point per node: x from the mesh coordinates, y from the mid data
        protected ArrayPointFloat3 _getMidlineCoords()
        {
            ArrayPointFloat3 coords = new ArrayPointFloat3();

            // Returns an empty array when the series has no mid index.
            if (_mid == -1)
                return coords;
            else
            {
                // The field is read from the parent on each call, so the coordinates follow
                // whatever source is connected at draw time.
                IField field = _parent._getInputField();
                FieldAdapter fAdapter = new FieldAdapter(field);
                MeshAdapter mAdapter = new MeshAdapter();
                fAdapter.getMesh(mAdapter);

                DataArrayAdapter midData = new DataArrayAdapter();
                fAdapter.getNodeData(_mid, midData);

                DataArrayAdapter coordData = new DataArrayAdapter();
                mAdapter.getCoordinates(coordData);

                Array arrMidPoints = midData.getValues();
                // When an input value axis map is connected, the mid values are mapped to
                // coordinates first. Otherwise y is the raw data value, matching the band's low
                // and high handling.
                if (BandChart.this._inputValueAxisMap.isConnected())
                    arrMidPoints = BandChart.this._inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates(arrMidPoints, midData.getNullMask()).getResultArray();
                float[] midPoints = getFloatsFromNumericArray(arrMidPoints);

                // Only the x component of each mesh coordinate is used. The mid value supplies y.
                PointFloat3[] xCoords = (PointFloat3[]) coordData.getValues().getNativeArray();

                float xVal;
                float yVal;
                float height;
                // z is fixed at 0, so the band, its borders and the midline all lie in the z = 0
                // plane.
                height = (float) (0.0);
                int length = midData.getNumValues();

                // One point per node. For example, nodes at x = 0, 1, 2 with mid = 5, 6, 4 give
                // the points (0,5,0), (1,6,0) and (2,4,0).
                for (int i = 0; i < length; i++)
                {
                    xVal = xCoords[i].getValue(0);
                    yVal = midPoints[i];

                    coords.pushBack(new PointFloat3(xVal, yVal, height));
                }

                return coords;
            }
        }

        /**
         * Produces four corner points for every quad between neighbouring nodes. For example, with
         * x = 0, 1, 2, low = 1, 2, 1 and high = 3, 4, 2, quad 0 is (0,1),(0,3),(1,4),(1,2) and
         * quad 1 is (1,2),(1,4),(2,2),(2,1), giving 8 points. Quad q starts at point 4q.
         */
        protected ArrayPointFloat3 _getBandCoords()
        {
            ArrayPointFloat3 coords = new ArrayPointFloat3();

            IField field = _parent._getInputField();
            FieldAdapter fAdapter = new FieldAdapter(field);
            MeshAdapter mAdapter = new MeshAdapter();
            fAdapter.getMesh(mAdapter);

            DataArrayAdapter lowData = new DataArrayAdapter();
            fAdapter.getNodeData(_low, lowData);

            DataArrayAdapter highData = new DataArrayAdapter();
            fAdapter.getNodeData(_high, highData);

            DataArrayAdapter coordData = new DataArrayAdapter();
            mAdapter.getCoordinates(coordData);

            float[] lowPoints;
            float[] highPoints;

            Array arrLowPoints = lowData.getValues();
            Array arrHighPoints = highData.getValues();
            // Low and high values go through the same connected value axis map, so both band edges
            // share one coordinate space.
            if (BandChart.this._inputValueAxisMap.isConnected())
            {
                IAxisMap valueAxisMap = BandChart.this._inputValueAxisMap.getSource().getAxisMap();
                try
                {
                    arrLowPoints = valueAxisMap.mapValuesToCoordinates(arrLowPoints, lowData.getNullMask()).getResultArray();
                    arrHighPoints =
                        valueAxisMap.mapValuesToCoordinates(arrHighPoints, highData.getNullMask()).getResultArray();
                }
                catch (NullPointerException e)
                {
                    // A NullPointerException raised while mapping is reported as a
                    // ComponentException with code E_MAPPING_VALUES.
                    throw new ComponentException(
                        _parent,
                        ExceptionTypeEnum.COMPONENT,
                        BandChart.E_MAPPING_VALUES,
                        "Error mapping values to indices.");
                }
            }

            lowPoints = getFloatsFromNumericArray(arrLowPoints);
            highPoints = getFloatsFromNumericArray(arrHighPoints);

            PointFloat3[] xCoords = (PointFloat3[]) coordData.getValues().getNativeArray();

            float height = (float) (0.0);

            // One quad per pair of neighbouring nodes: low, high, next high, next low
            int length = lowData.getNumValues() - 1;
            // With n nodes the loop builds n-1 quads; a single node yields an empty array. Within
            // quad q, point 4q is low, 4q+1 is high, 4q+2 is the next high and 4q+3 is the next
            // low. generateHighBorderIndices and generateLowBorderIndices depend on this layout.
            for (int i = 0; i < length; i++)
            {
                coords.pushBack(new PointFloat3(xCoords[i].getValue(0), lowPoints[i], height));
                coords.pushBack(new PointFloat3(xCoords[i].getValue(0), highPoints[i], height));
                coords.pushBack(new PointFloat3(xCoords[i + 1].getValue(0), highPoints[i + 1], height));
                coords.pushBack(new PointFloat3(xCoords[i + 1].getValue(0), lowPoints[i + 1], height));
            }

            return coords;
        }

        // Return an float array of data values in float format
		private float[] getFloatsFromNumericArray(Array valuesArray)
		{
			// Converts int, short, byte, long, double and BigDecimal arrays element by element.
			// Float data takes the array from getNativeArray with no conversion loop. Any other
			// data type falls through every branch and leaves an array of zeros of the same
			// length.
			float[] floatArray = new float[valuesArray.getNumValues()];
			
			if (valuesArray.getDataType() == float.class)
			{
			    floatArray = (float [])valuesArray.getNativeArray();
			}
			else if (valuesArray.getDataType() == int.class)
			{
			    for (int i = 0; i < valuesArray.getNumValues(); i++)
			    {
			        floatArray[i] = ((int [])valuesArray.getNativeArray())[i];
			    }
			}
			else if (valuesArray.getDataType() == double.class)
			{
			    for (int i = 0; i < valuesArray.getNumValues(); i++)
			    {
			        // Narrowing double, long or BigDecimal to float can lose precision, so large
			        // or finely spaced values may round.
			        floatArray[i] = (float)((double [])valuesArray.getNativeArray())[i];
			    }
			}
			else if (valuesArray.getDataType() == short.class)
			{
			    for (int i = 0; i < valuesArray.getNumValues(); i++)
			    {
			        floatArray[i] = ((short [])valuesArray.getNativeArray())[i];
			    }
			}
			else if (valuesArray.getDataType() == byte.class)
			{
			    for (int i = 0; i < valuesArray.getNumValues(); i++)
			    {
			        floatArray[i] = ((byte [])valuesArray.getNativeArray())[i];
			    }
			}
			else if (valuesArray.getDataType() == long.class)
			{
				for (int i = 0; i < valuesArray.getNumValues(); i++)
				{
				    floatArray[i] = ((long [])valuesArray.getNativeArray())[i];
				}
			}
			else if (valuesArray.getDataType() == BigDecimal.class)
			{
				for (int i = 0; i < valuesArray.getNumValues(); i++)
				{
				    floatArray[i] = (((BigDecimal [])valuesArray.getNativeArray())[i]).floatValue();
				}
			}
				
			return floatArray;
		}

        /**
         * The series minimum is element 0 of the low array's extents only. The chart-level
         * getMinDataExtent takes the smallest of these across series.
         */
        protected Object getMinDataExtent()
        {
            FieldAdapter fAdapter = new FieldAdapter(_parent._getInputField());

            DataArrayAdapter dArray = new DataArrayAdapter();
            fAdapter.getNodeData(_low, dArray);

            Array arrExtents = dArray.getExtents();
            float[] findata = getFloatsFromNumericArray(arrExtents);

            return new Float(findata[0]);
        }

        /**
         * The series maximum is element 1 of the high array's extents only, so the value axis
         * spans from the lowest low to the highest high.
         */
        protected Object getMaxDataExtent()
        {
            FieldAdapter fAdapter = new FieldAdapter(_parent._getInputField());

            DataArrayAdapter dArray = new DataArrayAdapter();
            fAdapter.getNodeData(_high, dArray);

            Array arrExtents = dArray.getExtents();
            float[] findata = getFloatsFromNumericArray(arrExtents);

            return new Float(findata[1]);
        }

        /**
         * Throws a ComponentException when the low, high or mid array holds non-numeric data, and
         * returns false when any point breaks low <= high or low <= mid <= high. For example, low
         * = 1, 2 with high = 3, 1 returns false at i = 1.
         */
        private synchronized boolean _validateSeriesData()
        {
            FieldAdapter fAdapter = new FieldAdapter(_parent._getInputField());

            DataArrayAdapter dArray = new DataArrayAdapter();
            fAdapter.getNodeData(_low, dArray);
            if (!Common.isDataTypeNumeric(dArray.getDataClass()))
            {
                throw new ComponentException(
                    _parent,
                    ExceptionTypeEnum.COMPONENT,
                    BandChart.E_INVALID_SERIES_DATA,
                    "Invalid data type for band chart.");
            }
            float[] lowData = getFloatsFromNumericArray(dArray.getValues());

            dArray = new DataArrayAdapter();
            fAdapter.getNodeData(_high, dArray);
            if (!Common.isDataTypeNumeric(dArray.getDataClass()))
            {
                throw new ComponentException(
                    _parent,
                    ExceptionTypeEnum.COMPONENT,
                    BandChart.E_INVALID_SERIES_DATA,
                    "Invalid data type for band chart.");
            }
            float[] highData = getFloatsFromNumericArray(dArray.getValues());
            // The comparison loops run over the low array's length, and the high and mid arrays
            // are indexed in step with it.
            for (int i = 0; i < lowData.length; i++)
            {
                if (highData[i] < lowData[i])
                    return false;
            }

            // Mid checks only run for series that have a midline. A series without one passes with
            // just the low <= high rule.
            if (_mid != -1)
            {
                dArray = new DataArrayAdapter();
                fAdapter.getNodeData(_mid, dArray);
                if (!Common.isDataTypeNumeric(dArray.getDataClass()))
                {
                    throw new ComponentException(
                        _parent,
                        ExceptionTypeEnum.COMPONENT,
                        BandChart.E_INVALID_SERIES_DATA,
                        "Invalid data type for band chart.");
                }
                float[] midData = getFloatsFromNumericArray(dArray.getValues());
                for (int i = 0; i < lowData.length; i++)
                {
                    if (midData[i] < lowData[i])
                        return false;
                    if (midData[i] > highData[i])
                        return false;
                }
            }

            return true;
        }

        /**
         * Builds fresh fields on every call, replacing whatever the band and midline geometry held
         * before. The quad cell set is added first, so it is cell set 0. getSelectedIndex and
         * getSectionSelectionList read cell set 0 as the quads.
         */
        private synchronized void createSeriesGeom()
        {
            // Build the band field from the quad coordinates
            ArrayPointFloat3 bandCoords = _getBandCoords();
            UnstructuredField field = new UnstructuredField(bandCoords);

            // Add unstructured cellset for the quads
            CellSetBase quadCells = new QuadrilateralCellSet(generateQuadIndices(0, bandCoords.getNumValues()));

            // If there are image map area strings append them as cell data
            if (_imageMapAreaStrings != null)
            {
                // The strings become cell data on the quad cell set, one per quad, and are tagged
                // as image map areas.
                quadCells.addArrayAsCellData(_imageMapAreaStrings).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }

            field.addCellSet(quadCells);

            // Add line cell sets for the top and bottom borders
            if(_border.getValue())
            {
                // bandCoords / 4 + 1 is the node count. For example, 8 points give 2 quads and 3
                // nodes, which is the numVals both border generators expect.
                field.addCellSet(
                    new LineCellSet(generateHighBorderIndices(0, bandCoords.getNumValues() / 4 + 1)));
                field.addCellSet(new LineCellSet(generateLowBorderIndices(0, bandCoords.getNumValues() / 4 + 1)));
            }
            _bandGeom.setField(field);

            // The mid line is a line field
            if (_mid != -1)
            {
                // The midline is a separate field on its own geometry node, built from one point
                // per node rather than from the quad points.
                ArrayPointFloat3 midlineCoords = _getMidlineCoords();
                UnstructuredField midlineField = new UnstructuredField(midlineCoords);
                midlineField.addCellSet(new LineCellSet(generateMidlineIndices(0, midlineCoords.getNumValues())));
                _midlineGeom.setField(midlineField);
            }
        }

        /**
         * Returns consecutive indices startIndex through startIndex + numVals - 1. With 8 points
         * and start 0 this is 0 to 7.
         */
        private synchronized ArrayInt generateQuadIndices(int startIndex, int numVals)
        {
            ArrayInt indices = new ArrayInt();
            for (int i = startIndex; i < (startIndex + numVals); i++)
            {
                indices.pushBack(i);
            }

            return indices;
        }

        /**
         * Emits pairs of indices for line segments between consecutive points by repeating every
         * interior index. For n = 4 the result is 0,1,1,2,2,3, which gives the segments 0-1, 1-2
         * and 2-3. For n = 2 it is just 0,1.
         */
        private synchronized ArrayInt generateMidlineIndices(int startIndex, int numVals)
        {
            ArrayInt indices = new ArrayInt();
            // add first
            indices.pushBack(startIndex);

            for (int i = startIndex + 1; i < (startIndex + numVals - 1); i++)
            {
                indices.pushBack(i);
                indices.pushBack(i);
            }

            // add last
            indices.pushBack(startIndex + numVals - 1);

            return indices;
        }

        /**
         * Here numVals is the node count. The walk starts at point 1, the first quad's high
         * corner, steps 4 to each later quad's high corner, repeating each one, and ends one past
         * the last quad start at its next-high corner. Three nodes give 1,5,5,6, which joins the
         * highs of nodes 0, 1 and 2; two nodes give 1,2.
         */
        private synchronized ArrayInt generateHighBorderIndices(int startIndex, int numVals)
        {
            ArrayInt indices = new ArrayInt();
            int index = startIndex + 1;
            indices.pushBack(index);
            for (int i = 0; i < numVals - 2; i++)
            {
                index = index + 4;
                indices.pushBack(index);
                indices.pushBack(index);
            }
            index = index + 1;
            indices.pushBack(index);

            return indices;
        }

        /**
         * Same walk along the low corners. It starts at point 0, steps 4 per quad and finishes 3
         * past the last quad start at its next-low corner. Three nodes give 0,4,4,7; two nodes
         * give 0,3.
         */
        private synchronized ArrayInt generateLowBorderIndices(int startIndex, int numVals)
        {
            ArrayInt indices = new ArrayInt();
            int index = startIndex;
            indices.pushBack(index);
            for (int i = 0; i < numVals - 2; i++)
            {
                index = index + 4;
                indices.pushBack(index);
                indices.pushBack(index);
            }
            index = index + 3;
            indices.pushBack(index);

            return indices;
        }

        /**
         * A user-set colour is left alone. Anything else is replaced and marked CALCULATED so that
         * resetSurfaceColor can tell it apart from a user value.
         */
        private synchronized void setSurfaceColor(Color surfaceColor)
        {
            if (_surfaceCol.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
                _surfaceCol.setValue(surfaceColor, AttributeSourceModeEnum.CALCULATED);
            }
        }

        /**
         * Only clears calculated colours; user-set and unset values keep their mode.
         */
        private synchronized void resetSurfaceColor()
        {
            if (_surfaceCol.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
            {
                _surfaceCol.setSourceMode(AttributeSourceModeEnum.UNSET);
            }
        }

        /**
         * Skips user-set opacity. Otherwise it writes 1.0, then stores the requested value with
         * CALCULATED mode.
         */
        private synchronized void setSurfaceOpacity(double surfaceOpacity)
        {
            if (_surfaceOpacity.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
                _surfaceOpacity.setValue(new Double(1.0));
                _surfaceOpacity.setValue(new Double(surfaceOpacity), AttributeSourceModeEnum.CALCULATED);
            }
        }

        /**
         * Clears only a calculated opacity, leaving a user-set value in place.
         */
        private synchronized void resetSurfaceOpacity()
        {
            if (_surfaceOpacity.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
            {
                _surfaceOpacity.setSourceMode(AttributeSourceModeEnum.UNSET);
            }
        }

        /**
         * Returns early when the value is unchanged, so no update is requested. Otherwise the new
         * flag takes effect when drawComponent next calls createSeriesGeom.
         */
        public synchronized void setShowBorder(Boolean showBorder)
        {
            if (getShowBorder().booleanValue() == showBorder.booleanValue())
            {
                return;
            }

            _border.setValue(showBorder);

            BandChart.this.sendUpdateNeeded();
        }

        public Boolean getShowBorder()
        {
            return _border.getValue();
        }

        /**
         * Returns the band geometry. After a draw, its cell set 0 holds the quads, followed by up
         * to two border line cell sets.
         */
        public IAttributeSceneNode getBandSceneNode()
        {
            return _bandGeom;
        }

        /**
         * Returns null for a series created without a mid index.
         */
        public IAttributeSceneNode getMidlineSceneNode()
        {
            if (_mid == -1)
            {
                return null;
            }
            else
            {
                return _midlineGeom;
            }
        }

        /**
         * ALL maps to the range SHOW_BORDERS to SHOW_BORDERS, so at present it resets only the
         * border flag. Slot k of the attribute array belongs to the property whose value is
         * SHOW_BORDERS's value plus k. An update is requested only when a user-set value was
         * reset.
         */
        public synchronized void resetProperty(BandSeriesPropertyEnum property)
        {
            if (!(property instanceof BandSeriesPropertyEnum))
            {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
            int startProperty =
                property != BandSeriesPropertyEnum.ALL ? property.getValue() : BandSeriesPropertyEnum
                    .SHOW_BORDERS
                    .getValue();
            int endProperty =
                property != BandSeriesPropertyEnum.ALL ? property.getValue() : BandSeriesPropertyEnum
                    .SHOW_BORDERS
                    .getValue();

            int SHOW_BORDERS_ORDINAL = BandSeriesPropertyEnum.SHOW_BORDERS.getValue();
            
            // Update is needed if a user-set value is reset
            boolean updateNeeded = false;

            // Indexed by property ordinal
            IAttribute[] attributes = new IAttribute[] { _border };
            int propertyOrdinal;
            for (propertyOrdinal = startProperty; propertyOrdinal <= endProperty; propertyOrdinal++)
            {
                // Once updateNeeded is true, later attributes' source modes are not read, but
                // resetValue still runs on each attribute in range.
                updateNeeded =
                    updateNeeded
                        || attributes[propertyOrdinal - SHOW_BORDERS_ORDINAL].getLocalSourceMode()
                            == AttributeSourceModeEnum.SET_BY_USER;

                attributes[propertyOrdinal - SHOW_BORDERS_ORDINAL].resetValue();
            }
            if (updateNeeded)
            {
                _parent.sendUpdateNeeded();
            }
        }
    }

    // error codes
	static final public int E_INVALID_SERIES_INDEX = 1;
	/**
	 * These error codes are passed to ComponentException so callers can tell failures apart.
	 */
	static final public int E_INVALID_SERIES_DATA = 2;
	static final public int E_INVALID_MESH_TYPE = 3;
	static final public int E_INVALID_INPUT_FIELD = 4;
    static final public int E_INVALID_SELECTION = 5;
    static final public int E_INVALID_SECTION_INDEX = 6;
    static final public int E_MAPPING_VALUES = 7;
    static final public int E_INVALID_OPACITY_VALUE = 8;

	/**
     * Release information
     */
    private String _RELEASE_INFO = "";

    /**
     * get the release info
     */
    public String getReleaseInfo()
    {
        return _RELEASE_INFO;
    }

    /**
     * Proxy for the connected field source. _getInputField dereferences it without a null check.
     */
    private FieldSourceProxy _inputField;

    public BandChart()
    {
        this("BandChart");
    }

    /**
     * Registers the input field, input X axis map and input value axis map proxies as data inputs
     * and the two axis map sources as outputs. It then sets attribute defaults and empty series
     * and drawing-order lists.
     */
    public BandChart(String name)
    {
        super(name);
        _setDispatcher(new ContextDispatcher(this));

        _inputField = new FieldSourceProxy(this, "inputField");

        _addInputDataSource(_inputField);

        _inputXAxisMap = new AxisMapSourceProxy(this, "inputXAxisMap");
       _addInputDataSource(_inputXAxisMap);

        
        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        _addInputDataSource(_inputValueAxisMap);

        AttributeList aList = getAttributeList();
        _numSeries = new AttributeNumber("numSeries", new Integer(0));
        aList.addAttribute(_numSeries);
        _axisOrder =
            new AttributeEnum(
                "axisOrder",
                AxisOrderEnum.XYZ,
                AttributeBehaviorModeEnum.INHERITABLE,
                true);
        aList.addAttribute(_axisOrder);

        // Both opacities default to 1.0, which makes the per-series opacity step zero, so every
        // series is drawn opaque.
        _frontOpacity =
            new AttributeNumber("FrontOpacity", new Double(1.0), AttributeBehaviorModeEnum.NONE);
        aList.addAttribute(_frontOpacity);
        _rearOpacity =
            new AttributeNumber("RearOpacity", new Double(1.0), AttributeBehaviorModeEnum.NONE);
        aList.addAttribute(_rearOpacity);
        
        // The template has no default value, and drawComponent builds image map strings only when
        // the template's local source mode is not UNSET.
        _imageMapTemplate = new AttributeString("imageMapTemplate");
		aList.addAttribute(_imageMapTemplate);
		// Text the image map parser uses for null values. drawComponent passes it to the parser
		// only when it is set locally.
		_imageMapNullString = new AttributeString("imageMapNullString", "<null>");
		aList.addAttribute(_imageMapNullString);

        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        aList.addAttribute(_matrix);
        _seriesColorMap =
            new AttributeDataMap(
                "seriesDefaultColorMap",
                AttributeBehaviorModeEnum.INHERITABLE,
                true);
        aList.addAttribute(_seriesColorMap);

        // contextUpdate fills this with the value count of the first node-data array, and
        // getSelectedIndex uses it as the loop bound over quad cells.
        _quadCellsPerSeries = new AttributeNumber("quadCellsPerSeries");
        aList.addAttribute(_quadCellsPerSeries);

        // New charts start with no valid axis maps; updateAxisMaps sets the validity flags when it
        // builds the maps.
        _needsUpdate = true;
        _updateAll = true;
        _validValueAxisMaps = false;
        _validXAxisMaps = false;
        _theSeries = new Vector<BandSeries>();
        _drawingOrder = new Vector<Integer>();

        // The output axis maps are filled by updateAxisMaps during contextUpdate and
        // drawComponent.
        _outputValueAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_outputValueAxisMap);

        _outputXAxisMap = new CategoryAxisMapSource(this);
        _addOutputDataSource(_outputXAxisMap);

        // This currency format is handed to the image map parser on each draw.
        _currencyFormat = new CurrencyFormat(this);
    }

    /**
     * Like setInputField below, this changes the source and then requests an update, so geometry
     * follows on the next draw.
     */
    public synchronized void connectInputField(IFieldSource field)
    {
        _inputField.connect(field);
        sendUpdateNeeded();
    }

    public void setInputField(IFieldSource field)
    {
        _inputField.setSource(field);
        sendUpdateNeeded();
    }

    public synchronized void connectInputValueAxisMap(IAxisMapSource axisMap)
    {
        _inputValueAxisMap.connect(axisMap);
        sendUpdateNeeded();
    }

    public synchronized void setInputValueAxisMap(IAxisMapSource axisMap)
    {
        _inputValueAxisMap.setSource(axisMap);
        sendUpdateNeeded();
    }

    /**
     * Counts the series list itself, not the numSeries attribute.
     */
    public synchronized int getNumSeries()
    {
        return _theSeries.size();
    }
	public synchronized void setInputXAxisMap(IAxisMapSource inputXAxisMap)
	{
	}
    public synchronized AxisMapSource getOutputValueAxisMap()
    {
        return _outputValueAxisMap;
    }
    public synchronized AxisMapSource getOutputXAxisMap()
    {
        return _outputXAxisMap;
    }

	/**
	 * contextUpdate and drawComponent check that the proxy is connected and its field non-null
	 * before they reach the series code that calls this.
	 */
	protected synchronized IField _getInputField() 
	{
		// Get input field source and call getField
		return _inputField.getSource().getField();
	}

    public synchronized BandSeries newSeries(int low, int high)
    {
        return newSeries(low, -1, high);
    }

    /**
     * The new series id is the current list size. It is appended to the end of the drawing order,
     * so it draws in front of existing series. It becomes a child node only when drawComponent
     * next runs.
     */
    public synchronized BandSeries newSeries(int low, int mid, int high)
    {
        BandSeries newSeries = new BandSeries(low, mid, high, _theSeries.size(), this);
        _theSeries.addElement(newSeries);
        _drawingOrder.addElement(new Integer(_theSeries.size() - 1));

        sendUpdateNeeded();

        return newSeries;
    }

    /**
     * Clears the child nodes, the series list and the drawing order together, so that no
     * drawing-order entry points at a missing series.
     */
    public synchronized void freeAllSeries()
    {
        removeAllChildren();
        _theSeries.removeAllElements();
        _drawingOrder.removeAllElements();

        sendUpdateNeeded();
    }

    /**
     * Ids of later series shift down by one after removal, because ids are positions in _theSeries
     * and the drawing-order entries are renumbered to match.
     */
    public synchronized void removeSeries(int seriesId)
    {
        if ((seriesId < 0) || (seriesId >= _theSeries.size()))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_SERIES_INDEX,
                "removeSeries called with invalid series index");
        }
        removeChild((BandSeries) _theSeries.elementAt(seriesId));
        _theSeries.removeElementAt(seriesId);

        // remove series from the drawingOrder, and subtract one from the stored
        // indices of the succeeding series
        Enumeration eDO = _drawingOrder.elements();
        int seriesIndex;
        int toRemove=0;
        int counter = 0;
        // Renumbers in place while remembering where the removed id sits. For example, drawing
        // order 2,0,1 with id 0 removed becomes 1,0,0 with toRemove = 1, and then 1,0 after the
        // removal below.
        while (eDO.hasMoreElements())
        {
            seriesIndex = ((Integer) (eDO.nextElement())).intValue();
            if (seriesIndex == seriesId)
            {
                toRemove=counter;
            }
            else if (seriesIndex > seriesId)
            {
                _drawingOrder.setElementAt(new Integer(seriesIndex - 1), counter);
            }
            counter++;
        }
        // The removal happens after the enumeration so the vector's size does not change mid-walk.
        _drawingOrder.removeElementAt(toRemove);
        
        sendUpdateNeeded();
    }

    /**
     * The front is the last drawing-order entry, because drawComponent adds children in list
     * order. An id that is already there returns without requesting an update.
     */
    public synchronized void moveSeriesToFront(int seriesId)
    {

        if (((Integer) _drawingOrder.elementAt(_drawingOrder.size() - 1)).intValue() == seriesId)
        {
            // Series already in the front
            return;
        }

        if ((seriesId < 0) || (seriesId >= _theSeries.size()))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_SERIES_INDEX,
                "moveSeriesToFront called with invalid series index");
        }
        // remove series id from drawingOrder vector and add it to the end
        Enumeration eDO = _drawingOrder.elements();
        int seriesIndex;
        int counter = 0;
        while (eDO.hasMoreElements())
        {
            seriesIndex = ((Integer) (eDO.nextElement())).intValue();
            if (seriesIndex == seriesId)
            {
                break;
            }
            counter++;
        }
        // For example, order 0,1,2 with series 0 moved to the front becomes 1,2,0.
        _drawingOrder.removeElementAt(counter);
        _drawingOrder.addElement(new Integer(seriesId));

        sendUpdateNeeded();
    }

    /**
     * The back is drawing-order entry 0, drawn first. For example, order 0,1,2 with series 2 moved
     * to the back becomes 2,0,1.
     */
    public synchronized void moveSeriesToBack(int seriesId)
    {
        if (((Integer) _drawingOrder.elementAt(0)).intValue() == seriesId)
        {
            // Series is already in the back
            return;
        }

        if ((seriesId < 0) || (seriesId >= _theSeries.size()))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_SERIES_INDEX,
                "moveSeriesToBack called with invalid series index");
        }
        // remove series id from drawingOrder vector and insert it at the start

        Enumeration eDO = _drawingOrder.elements();
        int seriesIndex;
        int counter = 0;
        while (eDO.hasMoreElements())
        {
            seriesIndex = ((Integer) (eDO.nextElement())).intValue();
            if (seriesIndex == seriesId)
            {
                break;
            }
            counter++;
        }
        _drawingOrder.removeElementAt(counter);
        _drawingOrder.insertElementAt(new Integer(seriesId), 0);

        sendUpdateNeeded();
    }

    /**
     * Returns null when no series exist. Otherwise it returns a fresh int array of series ids from
     * back to front.
     */
    public synchronized int[] getDrawingOrder()
    {
        if (_drawingOrder.size() < 1)
        {
            return null;
        }

        int[] drawingOrder = new int[_drawingOrder.size()];
        for (int i = 0; i < drawingOrder.length; i++)
        {
            drawingOrder[i] = ((Integer) (_drawingOrder.elementAt(i))).intValue();
        }
        return drawingOrder;
    }

    public synchronized Double getFrontOpacity()
    {
        return new Double(_frontOpacity.getValue().doubleValue());
    }

    /**
     * An unchanged value returns before the range check. Other values must lie in the inclusive
     * range 0.0 to 1.0, or a ComponentException with E_INVALID_OPACITY_VALUE is thrown.
     */
    public synchronized void setFrontOpacity(Double frontOpacity)
    {
        if (getFrontOpacity().doubleValue() == frontOpacity.doubleValue())
        {
            return;
        }
        if ((frontOpacity > 1.0) || (frontOpacity < 0.0))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_OPACITY_VALUE,
                "opacity must be between 0.0 and 1.0");
        }
        _frontOpacity.setValue(frontOpacity);

        sendUpdateNeeded();
    }

    public synchronized Double getRearOpacity()
    {
        return new Double(_rearOpacity.getValue().doubleValue());
    }

    /**
     * Applies the same rules as setFrontOpacity. The rear value becomes the opacity of the first
     * series in the drawing order.
     */
    public synchronized void setRearOpacity(Double rearOpacity)
    {
        if (getRearOpacity().doubleValue() == rearOpacity.doubleValue())
        {
            return;
        }
        if ((rearOpacity > 1.0) || (rearOpacity < 0.0))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_OPACITY_VALUE,
                "opacity must be between 0.0 and 1.0");
        }
        _rearOpacity.setValue(rearOpacity);

        sendUpdateNeeded();
    }

    /**
     * Valid ids run from 0 to getNumSeries() - 1. Anything else throws rather than returning null.
     */
    public synchronized BandSeries getSeries(int seriesId)
    {
        if ((seriesId < 0) || (seriesId >= _theSeries.size()))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_SERIES_INDEX,
                "getSeries called with invalid series index");
        }
        return (BandSeries) _theSeries.elementAt(seriesId);
    }

    /**
     * Marks the axis maps invalid and requests an update only when the order actually changes.
     */
    public synchronized void setAxisOrder(AxisOrderEnum order)
    {
        if (getAxisOrder() == order)
        {
            return;
        }
        _axisOrder.setValue(order);
        _validAxisMaps = false;
        sendUpdateNeeded();
    }

    public synchronized AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)_axisOrder.getValue();
    }

    public final synchronized String getImageMapTemplate()
    {
        return _imageMapTemplate.getValue();
    }

    /**
     * A null template resets the attribute instead of storing null. Either way an update is
     * requested, so image map strings are rebuilt or dropped on the next draw.
     */
    public final synchronized void setImageMapTemplate(String imageMapTemplate)
    {
        if (imageMapTemplate != null)
        {
            _imageMapTemplate.setValue(imageMapTemplate);
        }
        else
        {
            _imageMapTemplate.resetValue();
        }
        sendUpdateNeeded();
    }

    public final synchronized String getImageMapNullString()
    {
        return _imageMapNullString.getValue();
    }

    /**
     * A null string is handled the same way: the attribute is reset, and an update is requested.
     */
    public final synchronized void setImageMapNullString(String imageMapNullString)
    {
        if (imageMapNullString != null)
        {
            _imageMapNullString.setValue(imageMapNullString);
        }
        else
        {
            _imageMapNullString.resetValue();
        }
        
        sendUpdateNeeded();
    }

    /**
     * All three public axis-map update methods delegate to updateAxisMaps, which rebuilds both
     * output maps at once.
     */
    public synchronized void updateSeriesAxisMap()
    {
        updateAxisMaps();
    }
    public synchronized void updateValueAxisMap()
    {
        updateAxisMaps();
    }

    public synchronized void updateCategoryAxisMap()
    {
        updateAxisMaps();
    }

    /**
     * Checks that the field and series can be drawn, and records the outcome in _updateSucceeded.
     * Any early return or exception leaves that flag false.
     */
    public synchronized void contextUpdate(Context context)
    {
        _updateSucceeded = false;
        if (!getVisible())
            return;
        if (!_inputField.isConnected())
        {
            return;
        }
        if (_theSeries.size() < 1)
        {
            return;
        }

        IField field = _inputField.getSource().getField();
        if (field == null)
            return;

        // Axis maps are refreshed before the mesh checks, so the output maps are updated even when
        // a later check throws.
        updateAxisMaps();

        MeshTypeEnum type = field.getMesh().getType();
        _quadCellsPerSeries.setValue(
           new Integer(field.getNodeDataCollection().getDataArray(0).getNumValues()));
        // Only uniform and rectilinear meshes are accepted. Any other mesh type throws
        // E_INVALID_MESH_TYPE.
        if ((type != MeshTypeEnum.UNIFORM) && (type != MeshTypeEnum.RECTILINEAR))
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_MESH_TYPE,
                "Input field mesh must be Uniform or Rectilinear.");
        }

        int numDataArrays = field.getNodeDataCollection().getNumDataArrays();

        if (numDataArrays < 1)
            return;
        // verify that the first data array is 1D
        if (field.getNodeDataCollection().getDataArray(0).getDimensions().getNumDimensions() != 1)
        {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                BandChart.E_INVALID_INPUT_FIELD,
                "Input field must be 1D.");
        }

        // verify that series has access to data arrays/ locations
        Enumeration eS = _theSeries.elements();
        int seriesIndex = 0;
        while (eS.hasMoreElements())
        {
            BandSeries series = (BandSeries) (eS.nextElement());
            int low = series.getLowValueIndex();
            int mid = series.getMidValueIndex();
            int high = series.getHighValueIndex();

            // low and high must lie in 0 to numDataArrays-1, while mid may also be -1. For
            // example, with 3 arrays, low 0, mid -1, high 2 passes, but high 3 throws for that
            // series.
            if ((low < 0)
                || (low >= numDataArrays)
                || (mid < -1)
                || (mid >= numDataArrays)
                || (high < 0)
                || (high >= numDataArrays))
            {
                throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    BandChart.E_INVALID_INPUT_FIELD,
                    "Data array specified for series " + seriesIndex + " does not exist.");
            }
            seriesIndex++;
        }

        _updateSucceeded = true;
    }

    /**
     * Rebuilds the whole chart. It refreshes the axis maps, removes every child, then validates,
     * regenerates, colours and re-adds each series in drawing order, back to front.
     */
    public final synchronized void drawComponent(Context context)
    {
        if (!getVisible())
            return;
        if (!_inputField.isConnected())
        {
            return;
        }
        if (_theSeries.size() < 1)
        {
            return;
        }

        if (_inputField.getSource().getField() == null)
            return;

        updateAxisMaps();

        // delete old geometry
        this.removeAllChildren();

        // draw new
        Enumeration eDO = _drawingOrder.elements();
        int seriesIndex;
        // get max,min transparency values
        double frontOpacity = _frontOpacity.getValue().doubleValue();
        double rearOpacity = _rearOpacity.getValue().doubleValue();
        // The rearmost series gets the rear opacity, and each later one moves by delta toward the
        // front value. For example, rear 0.4, front 1.0 and four series give delta = -0.2 and
        // opacities 0.4, 0.6, 0.8 and 1.0. With one series the divisor is 1 and it gets the rear
        // value.
        double layerOpacity = rearOpacity;
        // This local count shadows the numSeries attribute field inside this method.
        int _numSeries = getNumSeries();
        
        // opacity increment from back to front
        double delta = (rearOpacity - frontOpacity) / (_numSeries > 1 ? _numSeries - 1 : 1);

        ImageMapAreaParser parser = null;
        IDataArrayCollection dataArrayColl = null;
        
        // Image map strings are produced only when the template has been set locally. The parser
        // and data collection stay null otherwise, which selects the branch that clears each
        // series' strings.
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            parser = new ImageMapAreaParser(_imageMapTemplate.getValue());

            if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                parser.setNullString(_imageMapNullString.getValue());
            }
            dataArrayColl = _inputField.getSource().getField().getNodeDataCollection();
        }

        // Walking the drawing order rather than the series list makes addChild order match
        // back-to-front layering.
        while (eDO.hasMoreElements())
        {
            seriesIndex = ((Integer) (eDO.nextElement())).intValue();
            BandSeries series = (BandSeries) _theSeries.elementAt(seriesIndex);

            // Invalid data stops the whole draw with a ComponentException. Series already re-added
            // in this pass stay as children.
            if (!series._validateSeriesData())
            {
                throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    BandChart.E_INVALID_SERIES_DATA,
                    "Data sepecified for series "
                        + seriesIndex
                        + " is invalid. Each point must have low <= mid <= high");
            }
            
            // Populate the image map area strings for the series if a template is set
            if (parser != null)
            {
                parser.setCurrencyFormat(_currencyFormat);
                
            	// Create List of strings
                ArrayString imageMapAreaStrings = new ArrayString(new Dimensions(0));
                
                // Add image map strings to the list of strings.
                for (int i = 0; i < dataArrayColl.getDataArray(0).getNumValues() - 1; i++)
                {
                    // The loop produces one string per quad, which is the node count minus one,
                    // matching the quads from _getBandCoords. The series id passed is the position
                    // in _theSeries, not the drawing position.
                    imageMapAreaStrings.pushBack(parser.getString(seriesIndex, i, dataArrayColl));
                }
                series.setImageMapAreaStrings(imageMapAreaStrings);
            }
            else
            {
            	// Clearing the strings keeps image map data from an earlier draw off the new quad
            	// cell set.
            	series.setImageMapAreaStrings(null);
            }
            
            // Geometry is built before colour and opacity are applied, and each series is added as
            // a child only after all three steps.
            series.createSeriesGeom();
            setSeriesColor(seriesIndex);
            // Clearing a previous calculated opacity before setting the new one lets the layer
            // value change as series are reordered, while a user-set opacity survives both calls.
            series.resetSurfaceOpacity();
            series.setSurfaceOpacity(layerOpacity);
            layerOpacity -= delta;
            
            addChild(series);
        }

    }

	/**
	 * Series in creation order. A series id is its position here, used by getSeries, removeSeries
	 * and the image map and colour lookups.
	 */
	private Vector _theSeries;
    /**
     * Series ids in back-to-front order. After each add or remove it holds every id in _theSeries
     * once.
     */
    private Vector _drawingOrder;
    
	private CurrencyFormat _currencyFormat;

    private boolean _needsUpdate;
    private boolean _updateAll;
    private boolean _validValueAxisMaps;
    private boolean _validXAxisMaps;
    /**
     * Set to true only at the end of a contextUpdate that passed every check.
     */
    private boolean _updateSucceeded;
    private AttributeNumber _numSeries;

	private AttributeEnum _axisOrder;
	
	private AttributeNumber _frontOpacity, _rearOpacity;
	private ValueAxisMapSource _outputValueAxisMap;
	private CategoryAxisMapSource _outputXAxisMap;
	
	 private boolean _validAxisMaps;

	/**
	 * Input proxies. When connected, the value axis map drives both the mapping of series data to
	 * coordinates and the output value axis map.
	 */
	private AxisMapSourceProxy _inputValueAxisMap;
	private AxisMapSourceProxy _inputXAxisMap;
	
	private AttributeMatrix4x4 _matrix;
	private AttributeDataMap _seriesColorMap;
	private AttributeNumber _quadCellsPerSeries;
	
	// Image map attributes
	private AttributeString _imageMapTemplate;
	private AttributeString _imageMapNullString;
	
	/**
	 * Returns the smallest low extent across all series, or null when there are none.
	 * updateAxisMaps casts the result directly, and the callers in this class return early when
	 * the series list is empty.
	 */
	private synchronized Object getMinDataExtent()
	{
		Enumeration eS = _theSeries.elements();
		if (eS.hasMoreElements())
		{
			float minval = ((Float) (((BandSeries) (eS.nextElement())).getMinDataExtent())).floatValue();
			float val;
			while (eS.hasMoreElements())
			{
				val = ((Float) (((BandSeries) (eS.nextElement())).getMinDataExtent())).floatValue();
				if (val < minval)
				{
					minval = val;
				}
			}
			return new Float(minval);
		}
		return null;
	}

	/**
	 * Returns the largest high extent across all series, or null when there are none.
	 */
	private synchronized Object getMaxDataExtent()
	{
		Enumeration eS = _theSeries.elements();
		if (eS.hasMoreElements())
		{
			float maxval = ((Float) (((BandSeries) (eS.nextElement())).getMaxDataExtent())).floatValue();
			float val;
			while (eS.hasMoreElements())
			{
				val = ((Float) (((BandSeries) (eS.nextElement())).getMaxDataExtent())).floatValue();
				if (val > maxval)
				{
					maxval = val;
				}
			}
			return new Float(maxval);
		}
		return null;
	}
	
	/**
	 * Rebuilds both output axis maps on every call. The value map passes a connected input value
	 * axis map through; otherwise it is a linear map over the data extents. The category map is
	 * always a linear map over the mesh x range.
	 */
	private void updateAxisMaps()
	{
		// Clearing the value axis map first means it is replaced, not kept, whichever branch
		// follows.
		_outputValueAxisMap.setAxisMap(null);
		if (_inputValueAxisMap.isConnected())
		{
			_outputValueAxisMap.setAxisMap(_inputValueAxisMap.getSource().getAxisMap());
		}
		else
		// else create linear value axis map based on field data
		{

			// For example, series whose low arrays bottom out at 2 and -1 and whose high arrays
			// top out at 10 and 8 give the extents -1 and 10. The same extents array is passed as
			// both arguments to LinearAxisMapImpl.
			ArrayFloat extents =
				new ArrayFloat(new Dimensions(2));
			extents.setValue(0, ((Float) getMinDataExtent()).floatValue());
			extents.setValue(1, ((Float) getMaxDataExtent()).floatValue());
			_outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(extents, extents));
			_validValueAxisMaps = true;
		}

		//Create category axis map
		FieldAdapter fa = new FieldAdapter(_getInputField());
		
		MeshAdapter ma = new MeshAdapter();
		fa.getMesh(ma);

		DataArrayAdapter xCoords = new DataArrayAdapter();
		ma.getCoordinates(xCoords);

		// The code treats extents element 0 as the minimum point and element 1 as the maximum
		// point, and takes their x components. Mesh x coordinates from 0 to 9 give a category
		// range of 0 to 9.
		ArrayPointFloat3 extentsPoints = (ArrayPointFloat3) xCoords.getExtents();
		ArrayFloat extents = new ArrayFloat(new Dimensions(2));
		extents.setValue(0, extentsPoints.getValue(0).getValue(0));
		extents.setValue(1, extentsPoints.getValue(1).getValue(0));
		_outputXAxisMap.setAxisMap(null);
		_outputXAxisMap.setAxisMap(new LinearAxisMapImpl(extents,extents));
		_validXAxisMaps = true;
	}

	/**
	 * Calculates and sets the default color for the series by getting a value from
	 * from the _seriesColorMap.
	 * 
	 * @param seriesIndex
	 */
	private void setSeriesColor(int seriesIndex)
	{
		BandSeries bSeries = (BandSeries) _theSeries.elementAt(seriesIndex);

		// Clears a previously calculated colour first. If the colour map is unset or yields no
		// data map, the series falls back to an unset colour instead of keeping the old one.
		bSeries.resetSurfaceColor();
		
		// The series id, not its drawing position, is mapped through the data map. The first
		// resulting colour becomes the series' calculated surface colour, unless the user set one.
		if (_seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource dms = (IDataMapSource) _seriesColorMap.getValue();
			IDataMap dataMap = null;
			if (dms != null)
				dataMap = dms.getDataMap();
			if (dataMap != null)
			{
				int [] intArr = new int[1];
				intArr[0] = seriesIndex;
				
				ArrayInt ai = new ArrayInt(intArr);
				ArrayColor values = new ArrayColor(dataMap.mapValues(ai, null).getArray());

				Color seriesColor = values.getValue(0); 

				
				bSeries.setSurfaceColor(seriesColor);
			}
		}		
	}

	/**
	 * Walks the selected scene nodes in list order and returns the list position of the first
	 * series owning one of them, or -1 when the list is null or no selected node belongs to a
	 * series.
	 */
	public synchronized int getSelectedSeries(ISelectionList selectionList)
	{
		if (selectionList == null)
		{
			return -1;
		}
		else
		{
			int number = selectionList.getNumberSelectedSceneNodes();
			for (int x = 0; x < number; x++)
			{
				ISelectedSceneNode ssn = selectionList.getSelectedSceneNode(x);
				if (ssn != null)
				{
					ISceneNode scene = ssn.getSceneNode();
					if (scene != null)
					{
						BandSeries pickedSeries = getPickedSeries(scene);
						if (pickedSeries != null)
						{
							int numberOfSeries = _theSeries.size();
							for (int y = 0; y < numberOfSeries; y++)
							{
								BandSeries s = ((BandSeries) _theSeries.elementAt(y));
								if (s == pickedSeries)
								{
									return y;
								}
							}
						}
					}
				}
			}
			return -1;
		}
	}

	/**
	 * Selected geometry is a child of a series group node, so the series is found by comparing the
	 * node's parent with each series. A null node, or one without a parent, throws
	 * E_INVALID_SELECTION. A parent that is not one of this chart's series gives null.
	 */
	private BandSeries getPickedSeries(ISceneNode scene)
	{
		if (scene == null)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				BandChart.E_INVALID_SELECTION,
				"the input scenenode was invalid");
		}
		IGroupSceneNode parent = scene.getParentSceneNode();
		if (parent == null)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				BandChart.E_INVALID_SELECTION,
				"the input scenenode was invalid");
		}
		else
		{
			Enumeration series = _theSeries.elements();
			while (series.hasMoreElements())
			{
				BandSeries candidate = (BandSeries) series.nextElement();
				if (parent == candidate)
				{
					return candidate;
				}
			}
		}
		return null;
	}

	/**
	 * Scans each series in list order and returns the first quad cell index found selected in cell
	 * set 0 of its band geometry. The result is a section index and does not say which series it
	 * came from.
	 */
	public synchronized int getSelectedIndex(ISelectionList selectionList)

	{
		if (selectionList == null)
		{
			return -1;
		}
		else
		{
			Enumeration series = _theSeries.elements();
			while (series.hasMoreElements())
			{
				BandSeries candidate = (BandSeries) series.nextElement();
				GeometrySceneNode bandGeom =
					(GeometrySceneNode) candidate.getBandSceneNode();
				for (int x = 0; x < _quadCellsPerSeries.getValue().intValue(); x++)
				{
					// check the quad cell set (index 0)
					if (selectionList.isCellSelected(bandGeom, 0, x) == true)
					{
						return x; 
					}
				}
			}
			return -1;
		}
	}

	/**
	 * The selection holds the series group node, which covers its band, label and midline
	 * children. Invalid ids throw from getSeries.
	 */
	public synchronized ISelectionList getSeriesSelectionList(int inputIndex)
	{
		BandSeries theSeries = (BandSeries) getSeries(inputIndex);
		if (theSeries != null)
		{
			ISelectionList selection = new SelectionList();
			selection.addSceneNode(theSeries);
			return selection;
		}
		else
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				BandChart.E_INVALID_SERIES_INDEX,
				"Invalid series index specified to getSeriesSelectionList()");
		}
	}

	/**
	 * Valid section indices run from 0 to the number of quads minus one in cell set 0.
	 */
	public synchronized ISelectionList getSectionSelectionList(
		int inputSeriesIndex,
		int sectionIndex)
	{
		BandSeries theSeries = getSeries(inputSeriesIndex);
		if (theSeries == null)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				BandChart.E_INVALID_SERIES_INDEX,
				"Invalid series index specified to getSectionSelectionList()");
		}

		GeometrySceneNode geom = (GeometrySceneNode) theSeries.getBandSceneNode();
		ICellSet cellSet = geom.getMesh().getCellSetCollection().getCellSet(0);

		if ((sectionIndex >= 0) && (sectionIndex <= cellSet.getNumCells() - 1))
		{
			ISelectionList selection = new SelectionList();

			int numberCellSets = geom.getMesh().getCellSetCollection().getNumCellSets();
			// The same cell index is selected in every cell set, so the quad is selected together
			// with its border segments. For example, section 1 selects quad 1 plus line cell 1 of
			// each border set, which is the segment between nodes 1 and 2.
			for (int z = 0; z < numberCellSets; z++)
			{
				selection.addCell(geom, z, sectionIndex);
			}
			return selection;
		}
		else
		{
		throw new ComponentException(
			this,
			ExceptionTypeEnum.COMPONENT,
			BandChart.E_INVALID_SECTION_INDEX,
			"Invalid section index specified to getSectionSelectionList()");
		}

	}
	/**
	 * Reset properties
	 *
	 * This method can be used to reset properties to the default state in the case that a property
	 * is unset (attribute or group of attributes).
	 * 
	 * @param property		The property. See the BandChartPropertyEnum for possible values.
	 * @see BandChartPropertyEnum
	 */
	synchronized public void resetProperty(BandChartPropertyEnum property)
	{
		if (!(property instanceof BandChartPropertyEnum))
		{
			throw new IllegalArgumentException
				("Invalid reset property enumerator specified as argument");
		}
		
		// ALL covers every property from INPUT_FIELD through IMAGE_MAP_NULL_STRING; any other
		// value resets just that one property.
		int startProperty = property == BandChartPropertyEnum.ALL ? 
			BandChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();

		int endProperty = property == BandChartPropertyEnum.ALL ?
		BandChartPropertyEnum.IMAGE_MAP_NULL_STRING.getValue() : property.getValue();
			
		// Slot k of the attribute array belongs to the property whose value is INPUT_FIELD's value
		// plus k. Null slots mark the input field and input value axis map, which have no
		// attribute and are handled by the branches below.
		int INPUT_FIELD_ORDINAL = BandChartPropertyEnum.INPUT_FIELD.getValue();
		
		// Update is needed if sourceModes change
		boolean updateNeeded = false;

		// Indexed by property ordinal
		IAttribute[] attributes = new IAttribute[] {
			null,			// Input Field has not attribute
			_frontOpacity,
			_rearOpacity,
			_axisOrder,
			null,			// Input Value Axis Has not attribute
			_imageMapTemplate,
			_imageMapNullString
		};

		int propertyOrdinal;
		for (propertyOrdinal = startProperty; propertyOrdinal <= endProperty; propertyOrdinal++)
		{
			if (attributes[propertyOrdinal - INPUT_FIELD_ORDINAL] != null)
			{
				// Resetting an attribute requests an update only when the value being discarded
				// was set by the user.
				updateNeeded = updateNeeded ||
					attributes[propertyOrdinal - INPUT_FIELD_ORDINAL].getLocalSourceMode() == 
					AttributeSourceModeEnum.SET_BY_USER;

				attributes[propertyOrdinal - INPUT_FIELD_ORDINAL].resetValue();
			}
			// Input field and axis maps don't have attributes
			else if (propertyOrdinal == BandChartPropertyEnum.INPUT_FIELD.getValue())
			{
				updateNeeded = true;
				_inputField.setSource(null);
			}
			else if (propertyOrdinal == BandChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
			{
				updateNeeded = true;
				_inputValueAxisMap.setSource(null);
			}
		}
		if (updateNeeded == true)
		{
			sendUpdateNeeded();
		}
	}
}
