package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.Common;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode
    implements IContextDispatched, IChartComponent {

    private AttributeEnum _type;
    private AttributeEnum _axisOrder;
    private AttributeObject _crossOverValue;
    private AxisMapSourceProxy _inputValueAxisMap;
    private boolean _validAxisMaps;

    private Vector/*<LineAreaSeries>*/_vecSeries = new Vector();
    IField _field;
    int _numValues;

    PointFloat3 _basisCat;
    PointFloat3 _basisSer;
    PointFloat3 _basisVal;
    boolean _leftHanded;
    boolean _validBases;
    boolean _validArrays;
    double[] _valueArrays; // bricked by seriesIdx*numValues
    double[] _valueHi;
    double[] _valueLo;
    double[] _valueExtents;
    private double _minValueAxisCoord;
    private double _maxValueAxisCoord;
    Class _dataType;
    double _localCross;

    private static PointFloat3 _basisX = new PointFloat3(1, 0, 0);
    private static PointFloat3 _basisY = new PointFloat3(0, 1, 0);
    private static PointFloat3 _basisZ = new PointFloat3(0, 0, 1);

	private void _generateBasisVectors() {
		// Bases are rebuilt only when the axis order changed since the last build.
		if (_validBases && !_axisOrder.getDirtyFlag())
			return;

		if (_axisOrder.getValue() == AxisOrderEnum.XYZ) {
			_basisCat = _basisX;
			_basisVal = _basisY;
			_basisSer = _basisZ;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.YXZ) {
			_basisCat = _basisY;
			_basisVal = _basisX;
			_basisSer = _basisZ;
			_leftHanded = true;
		} else if (_axisOrder.getValue() == AxisOrderEnum.XZY) {
			_basisCat = _basisX;
			_basisVal = _basisZ;
			_basisSer = _basisY;
			_leftHanded = true;
		} else if (_axisOrder.getValue() == AxisOrderEnum.ZXY) {
			_basisCat = _basisY;
			_basisVal = _basisZ;
			_basisSer = _basisX;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.YZX) {
			_basisCat = _basisZ;
			_basisVal = _basisX;
			_basisSer = _basisY;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.ZYX) {
			_basisCat = _basisZ;
			_basisVal = _basisY;
			_basisSer = _basisX;
			_leftHanded = true;
		}

		_axisOrder.setDirtyFlag(false);

		_validBases = true;
		// Value arrays depend on the bases, so they must be regenerated.
		_validArrays = false; // if bases change so do arrays
	}

	private void _generateValueDataArrays() {
		if (_validArrays)
			return;

		int i, j;
		IAxisMap valMap = null;
		IAxisMap.ArrayResult mapResult;

		if (_inputValueAxisMap.isConnected())
			valMap = _inputValueAxisMap.getSource().getAxisMap();

		// current cross over value
		double crossOver = 0;

		if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
			// With no axis map or a numeric one, the cross-over is used as a number, and a
			// non-number leaves it 0. A non-numeric map converts it to a coordinate, and a null
			// result leaves 0.
			if (valMap == null || isAxisMapNumeric(valMap)) {
				if (_crossOverValue.getValue() instanceof Number) {
					crossOver = ((Number) _crossOverValue.getValue())
						.doubleValue();
				}
			} else {
				mapResult = valMap.mapValuesToCoordinates(
					ArrayUtil.createArrayFromScalar(_crossOverValue
						.getValue()), null);
				if (mapResult.getNullMask() == null
					|| !mapResult.getNullMask().hasNullValues())
					crossOver = ((ArrayFloat) mapResult.getResultArray())
						.getValue(0);
			}
		}


		int numSeries = _vecSeries.size();

		// Series idx occupies entries idx*_numValues onward. With 3 values, series 2 starts at
		// index 6.
		_valueArrays = new double[numSeries * _numValues];
		_valueHi = new double[_numValues];
		_valueLo = new double[_numValues];
		for (i = 0; i < _numValues; i++)
			_valueHi[i] = _valueLo[i] = 0;

		NullMask nullMask;
        Array dataArray;
        ArrayDouble newArray;
        DataArrayAdapter adapter;
        FieldAdapter fieldAdapter;
		int idx = 0, dataIdx = 0;

		for (idx = 0; idx < numSeries; idx++) {
			int iDataIndex = _getSeries(idx).getValueIndexAsInt();
			fieldAdapter = new FieldAdapter(_field);
			adapter = new DataArrayAdapter();

			fieldAdapter.getNodeData(iDataIndex, adapter);
			// Only the last series' data class is kept.
			_dataType = adapter.getDataClass();

			// check if axis mapping is requested
			if (valMap != null && !isAxisMapNumeric(valMap)) {
				mapResult = valMap.mapValuesToCoordinates(
					adapter.getValues(), adapter.getNullMask());
				newArray = new ArrayDouble(mapResult.getResultArray());
				nullMask = mapResult.getNullMask();
				_getSeries(idx).setDataNullMask(nullMask);
			} else {
				dataArray = adapter.getValues();

				// Without a non-numeric axis map, value data must be numeric or the component
				// fails with code 12.
				if (Common.isDataTypeNumeric(dataArray.getDataType())) {
					newArray = new ArrayDouble(dataArray);
					nullMask = adapter.getNullMask();
					_getSeries(idx).refDataNullMask(nullMask);
				} else {
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						12,
						"Unsupported data type for value data");
				}
			}

			// attach the optional per-point attribute arrays to the series
			if (_getSeries(idx).isColorIndexSet()) {
				int colorIndex = _getSeries(idx)
					.getColorIndexAsInteger();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(colorIndex);

				_getSeries(idx).setColorArray(
					dataArray1.getValues());
			}
			if (_getSeries(idx).isGlyphIndexSet()) {
				int glyphIndex = _getSeries(idx).getGlyphIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(glyphIndex);

				_getSeries(idx).setGlyphArray(dataArray1.getValues(),
					dataArray1.getNullMask());
			}
			if (_getSeries(idx).isLineWidthIndexSet()) {
				int lineWidthIndex = _getSeries(idx)
					.getLineWidthIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(lineWidthIndex);

				_getSeries(idx)
					.setLineWidthArray(dataArray1.getValues(),
						dataArray1.getNullMask());
			}
			if (_getSeries(idx).isLinePatternArrayIndexSet()) {
				int patternArrayIndex = _getSeries(idx)
					.getLinePatternArrayIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(patternArrayIndex);

				_getSeries(idx).setLinePatternArray(
					dataArray1.getValues(),
					dataArray1.getNullMask());
			}

			// Hi/lo start at 0, so per-category extremes always include zero.
			if (_type.getValue() == ChartTypeEnum.GRID
				|| _type.getValue() == ChartTypeEnum.OVERLAP) {
				// grid/overlap: keep raw values and track their extremes
				for (i = 0; i < _numValues; i++) {
					if (nullMask == null || !nullMask.getNull(i)) {
						double value = newArray.getValue(i);

						_valueArrays[dataIdx + i] = value;

						if (value > _valueHi[i])
							_valueHi[i] = value;
						else if (value < _valueLo[i])
							_valueLo[i] = value;
					}
				}
			} else {
				// stacked: accumulate positive and negative values separately
				for (i = 0; i < _numValues; i++) {
					if (nullMask == null || !nullMask.getNull(i)) {
						double value = newArray.getValue(i);

						if (value >= 0) {
							_valueHi[i] += value;
							// Stacked series store running totals, kept separately above and below
							// zero. For values 3, -2 and 4 at one category, the stored values are
							// 3, -2 and 7, and hi/lo end as 7 and -2.
							_valueArrays[dataIdx + i] = _valueHi[i];
						} else {
							_valueLo[i] += value;
							_valueArrays[dataIdx + i] = _valueLo[i];
						}
					}
				}
			}

			dataIdx += _numValues;
		}

		if (_type.getValue() == ChartTypeEnum.PERCENT) {
			double[] scale = new double[_numValues];

			for (i = 0; i < _numValues; ++i) {
				if (_valueHi[i] != _valueLo[i]) {
					// This scales each category so its total span is 100. For hi 7 and lo -2,
					// scale is 100/9, giving hi ≈ 77.8 and lo ≈ -22.2.
					scale[i] = 100 / (_valueHi[i] - _valueLo[i]);
					_valueHi[i] *= scale[i];
					_valueLo[i] *= scale[i];
				} else {
					// If hi equals lo there is no span (e.g. all values 0), so scale 0 collapses
					// that category to 0 instead of dividing by zero.
					scale[i] = _valueHi[i] = _valueLo[i] = 0;
				}
			}

			dataIdx = 0;
			for (idx = 0; idx < numSeries; idx++) {
				// Null entries are not scaled. Later passes skip them through the same mask.
				if (_getSeries(idx).dataHasNulls()) {
					NullMask inputMask = _getSeries(
						idx).getDataNullMask();

					for (j = 0; j < _numValues; j++)
						if (!inputMask.getNull(j)) {
							_valueArrays[dataIdx + j] *= scale[j];
						}
				} else {
					for (j = 0; j < _numValues; j++)
						_valueArrays[dataIdx + j] *= scale[j];
				}
				dataIdx += _numValues;
			}
		}

		// find value data extents
		boolean reset_value_extents = _crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		// When the user sets a cross-over, the extents are seeded with it so the range covers it.
		double m0 = reset_value_extents ? crossOver : 1.0e20;
		double m1 = reset_value_extents ? crossOver : -1.0e-20;
		double val;

		dataIdx = 0;
		for (idx = 0; idx < numSeries; idx++) {
			nullMask = _getSeries(idx).getDataNullMask();

			for (j = 0; j < _numValues; j++) {
				if (nullMask == null || !nullMask.getNull(j)) {
					val = _valueArrays[dataIdx + j];
					if (val < m0)
						m0 = val;
					if (val > m1)
						m1 = val;
				}
			}

			dataIdx += _numValues;
		}

		// Percent charts always span 0 to 100 in double precision, whatever the data.
		if (_type.getValue() == ChartTypeEnum.PERCENT) {
			_dataType = double.class;
			_valueExtents = new double[2];
			_valueExtents[0] = 0;
			_valueExtents[1] = 100;
		} else {
			_valueExtents = new double[2];
			_valueExtents[0] = m0;
			_valueExtents[1] = m1;
			_valueExtents = Common.niceLimits(_valueExtents);
		}

		if (valMap != null) {
			ArrayDouble vExt = null;

			if (isAxisMapNumeric(valMap)) {
				vExt = new ArrayDouble(_inputValueAxisMap.getSource()
					.getAxisMap().getValueExtents());

				// The cross-over is clamped into the map's value extents, defaulting to the lower
				// end, then converted to a coordinate.
				if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					if (crossOver < vExt.getValue(0))
						crossOver = vExt.getValue(0);
					if (crossOver > vExt.getValue(1))
						crossOver = vExt.getValue(1);
				} else
					crossOver = vExt.getValue(0);

				vExt = new ArrayDouble(new Dimensions(1));
				vExt.setValue(0, crossOver);

				mapResult = _inputValueAxisMap.getSource()
					.getAxisMap().mapValuesToCoordinates(vExt, null);

				_localCross = ((ArrayFloat) mapResult.getResultArray())
					.getValue(0);
			} else {
				vExt = new ArrayDouble(_inputValueAxisMap.getSource()
					.getAxisMap().getCoordinateExtents());
				if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					if (crossOver < vExt.getValue(0))
						crossOver = vExt.getValue(0);
					if (crossOver > vExt.getValue(1))
						crossOver = vExt.getValue(1);
				} else
					crossOver = vExt.getValue(0);

				// For non-numeric maps the cross-over is already a coordinate, so it is only
				// clamped to the coordinate extents.
				_localCross = crossOver;
			}
		} else {
			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				if (crossOver > m0)
					_localCross = crossOver;
				else
					_localCross = _valueExtents[0];
			} else
				_localCross = _valueExtents[0];
		}

		// The value-axis coordinate range comes from the map when present, otherwise from the data
		// extents.
		if (valMap != null) {
			ArrayFloat minMax = valMap.getCoordinateExtents();

			_minValueAxisCoord = minMax.getValue(0);
			_maxValueAxisCoord = minMax.getValue(1);
		} else {
			_minValueAxisCoord = _valueExtents[0];
			_maxValueAxisCoord = _valueExtents[1];
		}

		// map the value arrays to the coordinate values
		// store back in the data arrays
		if (valMap != null && isAxisMapNumeric(valMap)) {
			ArrayDouble workingArray;
			float[] resultArray;
			double[] tempArray;

			tempArray = new double[_numValues];
			dataIdx = 0;
			for (idx = 0; idx < numSeries; idx++) {
				nullMask = _getSeries(idx).getDataNullMask();
				for (j = 0; j < _numValues; j++)
					tempArray[j] = _valueArrays[dataIdx + j];

				workingArray = new ArrayDouble(tempArray);

				mapResult = _inputValueAxisMap.getSource()
					.getAxisMap().mapValuesToCoordinates(
						workingArray, null);

				resultArray = ((ArrayFloat) mapResult.getResultArray())
					.getNativeArrayFloat();
				for (j = 0; j < _numValues; j++) {
					if (nullMask == null || !nullMask.getNull(j)) {
						// A negative-infinity result means the axis map could not place the value.
						// The point is marked null, and its previous value is left in the array.
						if (resultArray[j] == Float.NEGATIVE_INFINITY) {
							// With no mask yet, a new one sized to _numValues is attached.
							// Otherwise the series supplies the mask to mark, rather than the one
							// read above being written directly.
							if (nullMask == null) {
								nullMask = new NullMask(
									new Dimensions(_numValues));
								_getSeries(idx)
									.setDataNullMask(
										nullMask);
							} else
								nullMask = _getSeries(
									idx)
									.cloneDataNullMaskIfNeeded();
							nullMask.setNull(j, true);
						} else {
							_valueArrays[dataIdx + j] = resultArray[j];
						}
					}
				}

				dataIdx += _numValues;
			}
		}

		_validArrays = true;
		_validAxisMaps = false;
	}

}
