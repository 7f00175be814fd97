package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import java.util.Vector;

/**
 * Chart which displays data as a series of bars.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{
	private Vector theSeries;
	private MeshTypeEnum _meshType;
	private Dimensions _inDims;
	private int _numDims;
	private ArrayPointFloat3 _extents;
	private Class _dataType;
	private double _minDataExt;
	private double _maxDataExt;
	private double _minValueAxisCoord;
	private double _maxValueAxisCoord;
	private double _cellWidth;
	private double _cellDepth;
	private double _cellHeight;
	private double _cellStartX;
	private double _cellStartY;
	private double _cellStartZ;
	private double _crossOverCoordinate; // value-axis coordinate of the cross-over value


	private AttributeObject _crossOverValue;	// axis units value at which cell "rests" in Y
	private AxisMapSourceProxy _inputValueAxisMap; // input value axis map; used to convert data values to coordinates


 	/**
	* Return a coordinate for an real number
	*/
	private float _convertHeightToCoordinate(	double height) {
		float coordinate;
		if (_inputValueAxisMap.isConnected()) {
			IAxisMap mapLocal = _inputValueAxisMap.getSource().getAxisMap();
			// The height goes through the axis map only when the map is numeric; without a map, or
			// with a non-numeric one, the height is used directly as a coordinate.
			if (mapLocal == null || !isAxisMapNumeric(mapLocal)){   
				coordinate = (float) height;
			}
			else {
				ArrayDouble locArr = new ArrayDouble(new Dimensions(1));
				locArr.setValue(0, height);
	  
				IAxisMap.ArrayResult result = _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates(locArr, null);
				if (result.getNullMask() != null && result.getNullMask().hasNullValues()) {
					// A null in the mapped result becomes negative infinity rather than a number,
					// so callers must tolerate a non-finite coordinate.
					coordinate = Float.NEGATIVE_INFINITY;
				}
				else {
					ArrayFloat heightArrResult = (ArrayFloat) result.getResultArray();
					coordinate = heightArrResult.getValue(0);
				}
			}
		} else {
			coordinate = (float) height;
		}
		return coordinate;
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells.
	*/
	private void computeCellInfo(	FieldAdapter inputFld, int componentIdx) {
		MeshAdapter mesh = new MeshAdapter();
		DataArrayAdapter coordinates = new DataArrayAdapter();
		DataArrayAdapter tmpDataArray = new DataArrayAdapter();
		IAxisMap valueMap = null;

		inputFld.getMesh(mesh);
		mesh.getCoordinates(coordinates);

		double startYPlacement = 0.0, endYPlacement = 0.0;
		ChartTypeEnum  chartType = getType();

		if (_inputValueAxisMap.isConnected()) {
			valueMap = _inputValueAxisMap.getSource().getAxisMap();
		}

		// determine _crossOverCoordinate
		_crossOverCoordinate = 0.0;	// default
		// Only a user-set cross-over counts. With no map or a numeric map, the value is taken as a
		// coordinate, and only when it is a Number. Otherwise it stays 0.0.
		if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
			if ((valueMap == null) || isAxisMapNumeric(valueMap)) {
				// value is a coordinate
				if (_crossOverValue.getValue() instanceof java.lang.Number) {
					_crossOverCoordinate = (( Number) _crossOverValue.getValue()).doubleValue();
				}
			}
			else {
				IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(ArrayUtil.createArrayFromScalar(_crossOverValue.getValue()), null);
				// If the cross-over value maps to null, the coordinate keeps its 0.0 default.
				if ((result.getNullMask() == null) ||
					 !result.getNullMask().hasNullValues()) {
					ArrayFloat coordArr = (ArrayFloat) result.getResultArray();
					_crossOverCoordinate = coordArr.getValue(0);
				}
			}
		}

		// place CrossOverCoordinate within range of coordinate axis

		if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
			ArrayDouble ext = new ArrayDouble(valueMap.getCoordinateExtents());

			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				if (_crossOverCoordinate < ext.getValue(0)) {
					_crossOverCoordinate = ext.getValue(0);
				}

				if (_crossOverCoordinate > ext.getValue(1)) {
					_crossOverCoordinate = ext.getValue(1);
				}
			} else {
				_crossOverCoordinate = ext.getValue(0);
			}
		}

		if (chartType == ChartTypeEnum.STACK) {
			for (int idx = 0; idx < theSeries.size(); idx++) {
				ArrayFloat dataArrayExt = null;

				inputFld.getNodeData(((BarSeries)theSeries.elementAt(idx)).getValueIndex(),
									 tmpDataArray);

				// This is overwritten on each pass, so the data class of the last series is the
				// one kept.
				_dataType = tmpDataArray.getDataClass();
				// Verify map is connected and not numeric 
				if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
					IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(tmpDataArray.getValues(), tmpDataArray.getNullMask());
					ArrayFloat coors = (ArrayFloat) result.getResultArray();
					DataArray mappedDataArray = new DataArray(coors);
					mappedDataArray.setNullMask(result.getNullMask());
					// Extents are null when no values survive the null mask. Such a series then
					// leaves the range unchanged.
					if (mappedDataArray.getExtents() != null) {
						dataArrayExt = new ArrayFloat(mappedDataArray.getExtents());
					}
				}
				else {	
					dataArrayExt = new ArrayFloat(tmpDataArray.getExtents());
				}

				// dataArrayExt could be null if there are no data values to render
				if (dataArrayExt != null && dataArrayExt.getNumValues() > 0) {
					// Stacked range: negative minima add downward and positive maxima add upward.
					// For example, series extents [-2,5] and [-1,3] give a range of -3 to 8.
					if (dataArrayExt.getValue(0) < 0.0) {
						startYPlacement += dataArrayExt.getValue(0);
					}
					if (dataArrayExt.getValue(1) > 0.0) {
						endYPlacement += dataArrayExt.getValue(1);
					}
				}
			}
		} else {
			for (int idx = 0; idx < theSeries.size(); idx++) {
				ArrayFloat dataArrayExt = null;

				inputFld.getNodeData(((BarSeries)theSeries.elementAt(idx)).getValueIndex(),
									 tmpDataArray);
				_dataType = tmpDataArray.getDataClass();

				if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
					IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(tmpDataArray.getValues(), tmpDataArray.getNullMask());
					ArrayFloat coors = (ArrayFloat) result.getResultArray();
					DataArray mappedDataArray = new DataArray(coors);
					mappedDataArray.setNullMask(result.getNullMask());
					if (mappedDataArray.getExtents() != null) {
						dataArrayExt = new ArrayFloat(mappedDataArray.getExtents());
					}
				}
				else {   
					dataArrayExt = new ArrayFloat(tmpDataArray.getExtents());
				}

				// union of the series extents
				if (dataArrayExt != null && dataArrayExt.getNumValues() > 0) {
					// The first series sets the range and later series only widen it. If the first
					// series has no values, the range keeps its 0.0 start, so 0 stays inside the
					// union.
					if (idx == 0) {
						startYPlacement = dataArrayExt.getValue(0);
						endYPlacement = dataArrayExt.getValue(1);
					} else {
						if (dataArrayExt.getValue(0) < startYPlacement) {
							startYPlacement = dataArrayExt.getValue(0);
						}
						if (dataArrayExt.getValue(1) > endYPlacement) {
							endYPlacement = dataArrayExt.getValue(1);
						}
					}
				}
			}

			if (chartType == ChartTypeEnum.PERCENT) {
				// Percent values are produced as doubles whatever the input class.
				_dataType = double.class;

				// Percent charts span 0..100, widened to -100 when any value is negative. For
				// example, a union of [-4,9] becomes [-100,100].
				if (startYPlacement < 0.0) {
					startYPlacement = -100.0;
				} else {
					startYPlacement = 0.0;
				}

				if (endYPlacement > 0.0) {
					endYPlacement = 100.0;
				} else {
					endYPlacement = 0.0;
				}
			}
		}

		// account for position of bar, not just bar height
		if (_crossOverCoordinate < startYPlacement) {
			startYPlacement = _crossOverCoordinate;
		}
		if (_crossOverCoordinate > endYPlacement) {
			endYPlacement = _crossOverCoordinate;
		}

		_minDataExt = startYPlacement;
		_maxDataExt = endYPlacement;

		// If no axis map is connected, set extents to nice values
		if (valueMap == null) {
			double[] extentsLocal = {
				startYPlacement, endYPlacement
			};
			double[] niceExtents = Common.niceLimits(extentsLocal);
			_minDataExt = niceExtents[0];
			_maxDataExt = niceExtents[1];
		}

		// if no axis map, min & max coords are the same as min & max data extents
		if (valueMap != null) {
		  ArrayFloat locArr = valueMap.getCoordinateExtents();
		  _minValueAxisCoord = locArr.getValue(0);
		  _maxValueAxisCoord = locArr.getValue(1);
		}
		else {
		  _minValueAxisCoord = _minDataExt;
		  _maxValueAxisCoord = _maxDataExt;
		}


		// Stacked and percent bars always start at 0. With a numeric map, the start is the mapped
		// cross-over, or the mapped data minimum when no cross-over is set.
		if (chartType == ChartTypeEnum.STACK ||
			chartType == ChartTypeEnum.PERCENT) {
			_cellStartY = 0.0;
		} else if (valueMap != null && isAxisMapNumeric(valueMap)){
			double value;

			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				value = _crossOverCoordinate;
			} else {
				value = _minDataExt;
			}
			Dimensions dims = new Dimensions(1);
			ArrayDouble locArr = new ArrayDouble(dims);
			locArr.setValue(0, value);
	
			IAxisMap.ArrayResult result = _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates(locArr, null);
			ArrayFloat coors = (ArrayFloat) result.getResultArray();
			_cellStartY = coors.getValue(0);
		}
		else {
			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				// The cross-over is used as the start only when it lies above the range minimum.
				if (_crossOverCoordinate > startYPlacement) {
					_cellStartY = _crossOverCoordinate;
				} else {
					_cellStartY = _minDataExt;
				}
			} else {
				_cellStartY = _minDataExt;
			}
		}

		PointFloat3 min = _extents.getValue(0);
		PointFloat3 max = _extents.getValue(1);

		if (_meshType == MeshTypeEnum.UNIFORM) {
			if (_numDims == 1) {
				// A single node has no spacing to divide, so the width falls back to 1.0.
				if (_inDims.getDimension(0) <= 1) {
					_cellWidth = 1.0;
				} else {
					// space bars evenly along the extents
					_cellWidth = (max.getValue(0) - min.getValue(0)) /(( double) (_inDims.getDimension(0) - 1));
				}

				_cellDepth = _cellWidth;
				_cellHeight = 0;
				_cellStartX = min.getValue(0);
				_cellStartZ = 0;
			}
			else if (_numDims == 2) {
				if (_inDims.getDimension(0) <= 1) {
					_cellWidth = 1.0;
				} else {
					_cellWidth = (max.getValue(0) - min.getValue(0)) /(( double) (_inDims.getDimension(0) - 1));
				}
				if (_inDims.getDimension(1) <= 1) {
					_cellDepth = 1.0;
				} else {
					_cellDepth = (max.getValue(1) - min.getValue(1)) /(( double) (_inDims.getDimension(1) - 1));
				}

				_cellHeight = 0;
				_cellStartX = min.getValue(0);
				_cellStartZ = min.getValue(1);
			}
		}
		else if (_meshType == MeshTypeEnum.RECTILINEAR || _meshType == MeshTypeEnum.CURVILINEAR) {
			RectilinearCellSizeEnum cellSize = getRectilinearCellSize();

			if (cellSize == RectilinearCellSizeEnum.MINIMUM) {
				computeCellInfoRectilinearMinimum(coordinates,
												  min, max);
			}
			else if (cellSize == RectilinearCellSizeEnum.FIVE_PERCENT) {
				computeCellInfoRectilinearPercent(coordinates,
												  min, max);
			}
		} else {
			// For other mesh types, each cell is 5% of the extent, and 1.0 when the extent is
			// flat. For example, x extents 0..40 give a width of 2.
			_cellWidth = (max.getValue(0) - min.getValue(0)) * 0.05;

			if(_cellWidth == 0.0)
				_cellWidth = 1.0;

			_cellDepth = (max.getValue(1) - min.getValue(1)) * 0.05;

			if(_cellDepth == 0.0)
				_cellDepth = 1.0;

			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);

			if (chartType == ChartTypeEnum.STACK ||
				chartType == ChartTypeEnum.PERCENT) {
				_cellStartY = 0.0;
			}
		}
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells where the
	* rectilinear cells are the maximal size such that they do not overlap.
	*/
	private void computeCellInfoRectilinearMinimum(	DataArrayAdapter coordinates,
													PointFloat3 min,
													PointFloat3 max)
	{
		double spacing;

		if (_numDims == 1) {
			ArrayPointFloat3 points = new ArrayPointFloat3(coordinates.getValues());

			if (_inDims.getDimension(0) <= 1) {
				_cellWidth = 1.0;
			} else {
				// The width is the smallest non-zero gap between consecutive x coordinates, so the
				// bars do not overlap. For example, x values 0, 1, 3 and 3.5 give 0.5. Zero gaps
				// from repeated points are skipped.
				_cellWidth = Math.abs(points.getValue(0).getValue(0) - points.getValue(1).getValue(0));

				for (int idx = 1; idx < _inDims.getDimension(0) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx).getValue(0) - points.getValue(idx + 1).getValue(0)  );

					if (spacing > 0 && spacing < _cellWidth) {
						_cellWidth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellWidth == 0.0)
				_cellWidth = 1.0;

			_cellDepth = _cellWidth;
			_cellHeight = 0;
			// In 1D, the start X is 0 here, whereas the uniform case uses the minimum extent.
			_cellStartX = 0;
			_cellStartZ = 0;
		}
		else if (_numDims == 2) {
			ArrayPointFloat3 points = new ArrayPointFloat3(coordinates.getValues());

			if (_inDims.getDimension(0) <= 1) {
				_cellWidth = 1.0;
			} else {
				_cellWidth = Math.abs(points.getValue(0).getValue(0) - points.getValue(1).getValue(0));

				for (int idx = 1; idx < _inDims.getDimension(0) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx).getValue(0) - points.getValue(idx + 1).getValue(0)  );

					if (spacing > 0 && spacing < _cellWidth) {
						_cellWidth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellWidth == 0.0) {
				_cellWidth = 1.0;
			}

			if (_inDims.getDimension(1) <= 1) {
				_cellDepth = 1.0;
			} else {
				// The depth is the smallest non-zero gap in y between consecutive coordinate
				// points, taken over the first dims[1] points.
				_cellDepth = Math.abs(points.getValue(0).getValue(1) - points.getValue(1).getValue(1));

				for (int idx = 1; idx < _inDims.getDimension(1) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx).getValue(1) - points.getValue(idx + 1).getValue(1)  );

					if (spacing > 0 && spacing < _cellDepth) {
						_cellDepth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellDepth == 0.0) {
				_cellDepth = 1.0;
			}

			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);
		}
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells where the
	* rectilinear cells are 5% of the data extents.
	*/
	private void computeCellInfoRectilinearPercent(	DataArrayAdapter coordinates,
													PointFloat3 min,
													PointFloat3 max)
	{
		// The width is 5% of the x extent, with no fallback when the extent is flat. For example,
		// 0..40 gives 2.
		_cellWidth = (max.getValue(0) - min.getValue(0)) * 0.05;

		if (_numDims == 1) {
			_cellDepth = _cellWidth;
			_cellHeight = 0;
			_cellStartX = 0;
			_cellStartZ = 0;
		}
		else if (_numDims == 2) {
			_cellDepth = (max.getValue(1) - min.getValue(1)) * 0.05;
			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);
		}
	}

}
