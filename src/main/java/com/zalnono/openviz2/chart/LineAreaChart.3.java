package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * This class generates a line or area visual display of data.
 */
public class LineAreaChart extends ComponentSceneNode
	implements IContextDispatched, IChartComponent
{
	/**
	 * Computes the Map that swaps data values around to select valueAxis
	 */
	private Matrix4x4 applyAxisOrder()
	{
		// create identity matrix
		double[] im0 = { 1.0, 0.0, 0.0, 0.0 };
		double[] im1 = { 0.0, 1.0, 0.0, 0.0 };
		double[] im2 = { 0.0, 0.0, 1.0, 0.0 };
		double[] im3 = { 0.0, 0.0, 0.0, 1.0 };
		
		double[] m = new double[16];
		int ao = this.getAxisOrder().getValue();
		
		// Each case passes the identity rows in a different order, so the result is a permutation
		// of the identity that swaps coordinate axes. An order matching none of the six cases
		// leaves m all zeros.
		if (ao == AxisOrderEnum.XYZ.getValue())
			spliceMatrix(m, im0, im1, im2, im3);
		else if (ao == AxisOrderEnum.ZXY.getValue())
			spliceMatrix(m, im2, im0, im1, im3);
		else if (ao == AxisOrderEnum.YZX.getValue())
			spliceMatrix(m, im1, im2, im0, im3);
		else if (ao == AxisOrderEnum.YXZ.getValue())
			spliceMatrix(m, im1, im0, im2, im3);
		else if (ao == AxisOrderEnum.ZYX.getValue())
			spliceMatrix(m, im2, im1, im0, im3);
		else if (ao == AxisOrderEnum.XZY.getValue())
			spliceMatrix(m, im0, im2, im1, im3);
		
		Matrix4x4 axisOrder = new Matrix4x4(m);
		
		return axisOrder;
	}
	
	/**
	 * Updates scale transform for text glyphs
	 */
	private void updateScaleTransforms ()
	{
		Matrix4x4 matrix = new Matrix4x4 (_matrix.getMatrix());
		matrix.multiply(_labelAxisMatrix);
		
		double sx = matrix.getXScale();
		double sy = matrix.getYScale();
		double sz = matrix.getZScale();
		
		// protect against divide-by-zero
		if  (ComparePrecision.reallyIdentical (sx, 0, 1.0))	sx = 1.0;
		if  (ComparePrecision.reallyIdentical (sy, 0, 1.0))	sy = 1.0;
		if  (ComparePrecision.reallyIdentical (sz, 0, 1.0))	sz = 1.0;

		// The scales are normalised to y, and the inverse holds the reciprocals. For example,
		// sx=2, sy=4 and sz=1 give a scale of (0.5, 1, 0.25) and an inverse of (2, 1, 4).
		_labelScaleMatrix = Matrix4x4.createScale(sx/sy, sy/sy, sz/sy);
		_labelInverseScaleMatrix = Matrix4x4.createScale(sy/sx, sy/sy, sy/sz);
	}
	
	
	/**
	 * Updates the chart geometry for the given field and context.
	 */
	private void _updateArea(IField field, Context context) {
		// This is reset on every update. Geometry is treated as flat when the camera is 2D or the
		// matrix is singular, since a zero determinant collapses at least one axis.
		_twoD = false;
		Matrix4x4 matrix = _matrix.getValue();
		if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
			_twoD = true;
		} else {
			double determinant = matrix.determinant();
			if (Common.isZero(determinant)) {
				_twoD = true;
			}
		}

		// This must run before validation, because _validateAttributes reads _meshType, _numDims
		// and _numValues, which are set here.
		_getFieldInfo(field);	// allow client to set multiple fields on input.
								// This method checks to see if the field has changed and if so
								// performs the following operations...

		// Validate attributes
		_validateAttributes();

		_updateSeriesAttributes();
		
		_generateBasisVectors();

		_computeCellInfo();
		
		_updateCurrencyFormat();
		
		_generateValueDataArrays();

		// GRID charts and charts without area share one path. Otherwise the staircase style picks
		// the area geometry builder.
		if (_type.getValue() == ChartTypeEnum.GRID || !_showArea.getValue()) {
			_generateGeometry(context);
		} else if (_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
			_generateNonGridWallNoneGeometry(context);
		} else {
			_generateNonGridWallNonNoneGeometry(context);
		}
	}

	/**
	 * Updates the glyph scale for text placement
	 */
	private void _updateGlyphScale () {
		Matrix4x4 m = _matrix.getValue();
		double sx = m.getXScale();
		double sy = m.getYScale();
		double sz = m.getZScale();
		// protect against zero-scaling
		if (Common.isZero(sx)) sx = 1.0;
		if (Common.isZero(sy)) sy = 1.0;
		if (Common.isZero(sz)) sz = 1.0;

		PointFloat3 si = null;	// scale correction for nonuniform x/y/z scaling

		// The category basis axis keeps a scale of 1. The other two are corrected by the ratio of
		// the category scale to their own. For example, a category on x with sx=2, sy=1 and sz=4
		// gives (1, 2, 0.5).
		if (_basisCat.getValue(0) == 1)
			si = new PointFloat3(1.0f, (float) (sx / sy),(float) (sx / sz));
		else if (_basisCat.getValue(1) == 1)
			si = new PointFloat3((float) (sy / sx),1.0f, (float) (sy / sz));
		else if (_basisCat.getValue(2) == 1)
			si = new PointFloat3((float) (sz / sx),(float) (sz / sy),1.0f);

		for (int i = 0; i < _vecSeries.size(); i++)
		{
			PointFloat3 glyphSize = new PointFloat3 (si);
			// Glyphs scale with the cell width, so denser data gets smaller glyphs.
			glyphSize = glyphSize.multiply ((float)(getGlyphScaleFactor () * _cellWidth));
			_getSeries (i).setGlyphSize (glyphSize);
		}
	}

	/**
	 * The format is only updated from a connected value axis map of one of the four known kinds.
	 * Otherwise the current format is kept.
	 */
	private void _updateCurrencyFormat() {
		IAxisMap iam = null;
		if (_inputValueAxisMap.isConnected()) {
			iam = _inputValueAxisMap.getSource().getAxisMap();
		}

		if (iam instanceof ILinearAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof IBinnedAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof ILogAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof IDiscreteAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)iam).getCurrencyFormat());
		}

	}
	
	/**
	 * Only primitive numeric data classes return true. BigDecimal and every other class return
	 * false.
	 */
	private boolean isAxisMapNumeric (IAxisMap iam) {
		
		boolean isNumericDiscrete = true;
		
		// numeric primitive types keep the default
		Class mapClass = iam.getDataClass ();
		if (mapClass == double.class)
			;
		else if (mapClass == float.class)
			;
		else if (mapClass == int.class)
			;
		else if (mapClass == short.class)
			;
		else if (mapClass == byte.class)
			;
		else if (mapClass == java.math.BigDecimal.class)
			isNumericDiscrete = false;		// don't handle these
		else isNumericDiscrete = false;
		
		return isNumericDiscrete;
	}
	/**
	 * Validates the attributes of this component.
	 */
	private void _validateAttributes() {
		int i;
		
		AxisOrderEnum aot = (AxisOrderEnum) _axisOrder.getValue();
		if (aot != AxisOrderEnum.YXZ &&
			aot != AxisOrderEnum.XYZ &&
			aot != AxisOrderEnum.XZY &&
			aot != AxisOrderEnum.ZXY &&
			aot != AxisOrderEnum.YZX &&
			aot != AxisOrderEnum.ZYX) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					4,
					"Invalid value axis specified");
		}
			
		if (!(_meshType == MeshTypeEnum.UNIFORM ||
			_meshType == MeshTypeEnum.RECTILINEAR)) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				3,
				"Mesh type must be uniform or rectilinear");
		}
			
		int numDataArrays = _field.getNodeDataCollection().getNumDataArrays();
		if (numDataArrays < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				8,
				"No node data for Area Chart");
		}
			
		// One-dimensional fields are always accepted. Two-dimensional fields are accepted only
		// when the chart type is not GRID.
		if (_numDims != 1 && !(_numDims == 2 && _type.getValue()  != ChartTypeEnum.GRID)) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				5,
				"InputField has unsupported dimension");
		}
			
		// The node count is bounded above by the max samples attribute and below by one.
		if (_numValues > _maxSamples.getValue().intValue()) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				7,
				"Number of data values exceeds number of samples -- reduce amount of data");
		}
			
		if (_numValues < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				6,
				"There must be at least one data value");
		}
		
		int nSeries = _vecSeries.size();
		for	(i = 0; i < nSeries; i++)
		{
			// if we have a series, then the value index is required and must be valid
			int valueIndex = _getSeries(i).getValueIndexAsInt();
			// Every index of a series selects a node data array, so it must lie in [0,
			// numDataArrays).
			if (valueIndex < 0 || valueIndex >= numDataArrays) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					1,
					"Value index out of range");
			}
			
			// the color index is optional, but if present must be valid
			java.lang.Integer colorIndex = _getSeries(i).getColorIndexAsInteger();
			if (colorIndex != null) {
				int ci = colorIndex.intValue();
				if (ci < 0 || ci >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						2,
						"Color index out of range");
				}
			}

			// the glyph index is optional, but if present must be valid
			if (_getSeries(i).isGlyphIndexSet())
			{
				int glyphIndex = _getSeries(i).getGlyphIndex();
				if (glyphIndex < 0 || glyphIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Glyph index out of range");
				}
			}

			// the line width index is optional, but if present must be valid
			if (_getSeries(i).isLineWidthIndexSet())
			{
				int lwIndex = _getSeries(i).getLineWidthIndex();
				if (lwIndex < 0 || lwIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Line width index out of range");
				}
			}

			// the line pattern array index is optional, but if present must be valid
			if (_getSeries(i).isLinePatternArrayIndexSet())
			{
				int lpIndex = _getSeries(i).getLinePatternArrayIndex();
				if (lpIndex < 0 || lpIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Line pattern array index out of range");
				}
			}
		}
	}

	private void _updateAxisMaps() {
	
		// nothing to do without an input field
		IField field = _getInputField();
		if (field == null) {
				return;
		}

		_generateBasisVectors();		// compute basis vectors

		_getFieldInfo(field);			// set _extents, _numDims, _numValues, ...

		_computeCellInfo();
		
		_updateCurrencyFormat();		// set _currencyFormat

		_generateValueDataArrays();		// _valueExtents

		// _computeCellInfo clears _validAxisMaps whenever it recomputes, so a new field or cell
		// size forces the maps to be rebuilt.
		if (_validAxisMaps) {
			return;
		}

		// clear output axismaps, in case we have to throw an error in locating user map
		_outputValueAxisMap.setAxisMap(null);
		_outputSeriesAxisMap.setAxisMap(null);

		// verify attributes, throw an exception if any are invalid
		_validateAttributes();

		Array valueInputAM = null;
		// BigDecimal input gets BigDecimal extents so the axis map matches the data type. new
		// BigDecimal(double) keeps the exact binary value of each extent.
		if (_dataType == java.math.BigDecimal.class)
		{
			ArrayBigDecimal valueInputBAM = new ArrayBigDecimal (new Dimensions (2));
			valueInputBAM.setValue (0, new BigDecimal (_valueExtents[0]));
			valueInputBAM.setValue (1, new BigDecimal (_valueExtents[1]));
			valueInputAM = valueInputBAM;
		}
		else
		{
			valueInputAM = new ArrayDouble (_valueExtents);
		}
		
		// The value extents serve as both the input range and the output range, so the map is an
		// identity over the data range.
		_outputValueAxisMap.setAxisMap (new LinearAxisMapImpl (valueInputAM, valueInputAM, _currencyFormat));
		
		Dimensions dimSeries = new Dimensions (_vecSeries.size());
		ArrayFloat seriesCoords = new ArrayFloat (dimSeries);
		ArrayString seriesLabels = new ArrayString (dimSeries);
		
		int size = _vecSeries.size ();
		for (int i = 0; i < size; i++)
		{
			if (_type.getValue() == ChartTypeEnum.GRID)
			{
				// GRID series step down from the minimum Y extent by one cell depth each. For
				// example, a minimum of 10 and a depth of 2 give 10, 8, 6.
				double seriesCoord = _extents.getValue(0).getValue(1) - _cellDepth * i;
				seriesCoords.setValue(i, (float)seriesCoord);
			}
			else
			{
				// place all series labels at the minimum Y extent of the geometry.
				seriesCoords.setValue(i, _extents.getValue(0).getValue(1));
			}
			// Use a user supplied series axis label if provided.
			AttributeString axisLabel = _getSeries(i).getText();
			// Label precedence is user-set text, then the data array label, then "Series i", where
			// i is the zero-based series index.
			if (axisLabel.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				// Otherwise use the label for the selected data array if it has one.
				String axisLabelString = null;
				axisLabelString = _field.getNodeDataCollection().getDataArray(
					_getSeries(i).getValueIndexAsInt()).getLabel();
				// Otherwise use "Series #".
				if ((axisLabelString == null) || axisLabelString.length() == 0) {
					StringBuffer axisLabelBuffer = new StringBuffer();
					axisLabelBuffer.append("Series ");
					axisLabelBuffer.append(new Integer(i).toString());
					axisLabelString = axisLabelBuffer.toString();
				}
				seriesLabels.setValue(i, axisLabelString);
			} else {
				seriesLabels.setValue(i, axisLabel.getValue());		
			}				
		}
		
		DiscreteAxisMapImpl seriesInputAP = new DiscreteAxisMapImpl (seriesLabels);
		// Padding of half a cell on each side keeps the outer series labels inside their cells.
		seriesInputAP.setCoordinatePadding ((float)(0.5 * _cellDepth));
		seriesInputAP.setCoordinates (seriesCoords);
													
		_outputSeriesAxisMap.setAxisMap (seriesInputAP);
		_validAxisMaps = true;
	}
	

	/**
	 * Computes the size of each cell in the category and value directions.
	 */
	private void _computeCellInfo() {
		if (_validCellInfo) {
			return;
		}

		// Set the arrays for the category and value coordinates.
		Dimensions sectionStartDims;
		Dimensions sectionEndDims;
		IMesh mesh = _field.getMesh();
		IDataArray meshCoords = mesh.getCoordinates();
		ArrayPointFloat3 fieldSecCoords;
		int numCoords;
		int i;
		// The section from index 0 to n-1 along dimension 0 gives the category coordinates (their
		// x component). For 2D fields, a second section along dimension 1 gives the series
		// coordinates (their y component).
		if (_numDims == 1) {
			sectionStartDims = new Dimensions(0);
			sectionEndDims = new Dimensions(_dimField.getDimension(0)-1);
		} else {
			sectionStartDims = new Dimensions(0, 0);
			sectionEndDims = new Dimensions(_dimField.getDimension(0)-1, 0);
		}
		fieldSecCoords = new ArrayPointFloat3(meshCoords.getSection(sectionStartDims, sectionEndDims));
		numCoords = _dimField.getDimension(0);
		_coordCat = new double[numCoords];
		for (i = 0; i < numCoords; i++) {
			_coordCat[i] = fieldSecCoords.getValue(i).getValue(0);
		}
		if (_numDims == 2) {
			sectionEndDims.setDimension(0, 0);
			sectionEndDims.setDimension(1, _dimField.getDimension(1)-1);
			fieldSecCoords = new ArrayPointFloat3(meshCoords.getSection(sectionStartDims, sectionEndDims));
			numCoords = _dimField.getDimension(1);
			_coordSer = new double[numCoords];
			for (i = 0; i < numCoords; i++) {
				_coordSer[i] = fieldSecCoords.getValue(i).getValue(1);
			}
		} else {
			_coordSer = null;
		}

		if (_meshType == MeshTypeEnum.UNIFORM) {
			// The cell sizes are derived from the mesh extents.
			// If there is only one coordinate, then the cell size is 1, else divide the extent range
			// by n-1, which is the number of cells (n is the length of the coordinate list).
			if (_dimField.getDimension(0) <= 1) {
				_cellWidth = 1;
			} else {
				// For a uniform mesh, the width is the x extent divided by the number of cells.
				// For example, x from 0 to 10 over 6 nodes gives 2.
				_cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) /
				             (_dimField.getDimension(0)-1);
			}

			if (_numDims == 1) {
				_cellDepth = _cellWidth;
			} else {
				if (_dimField.getDimension(1) <= 1) {
					_cellDepth = 1;
				} else {
					_cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) /
								 (_dimField.getDimension(1)-1);
				}
			}

		} else {
			// For any other rectilinear cell size value, _cellWidth and _cellDepth keep their
			// previous values.
			RectilinearCellSizeEnum rcs = getRectilinearCellSize();
			if (rcs == RectilinearCellSizeEnum.MINIMUM) {
				_computeCellInfoRectilinearMinimum();
			} else if (rcs == RectilinearCellSizeEnum.FIVE_PERCENT) {
				_computeCellInfoRectilinearPercent();
			}
		}
		_cellStartCat = _extents.getValue(0).getValue(0);
		_cellStartSer = _extents.getValue(0).getValue(1);
		// Cell info depends on the field, so a change here invalidates the axis maps built from
		// it.
		_validCellInfo = true;
		_validAxisMaps = false;
	}

	/**
	 * Computes _cellWidth and _cellDepth using the minimum rectilinear geometry cell dimensions.
	 */
	private void _computeCellInfoRectilinearMinimum() {
		double diff;
		// This reads _coordCat[1] without a guard, so at least two category coordinates are
		// expected. The width is the smallest positive gap, and duplicate coordinates (gap 0) are
		// skipped. For example, 0, 1, 1, 4 gives 1.
		_cellWidth = Math.abs(_coordCat[1] - _coordCat[0]);
		for (int i = 2; i < _dimField.getDimension(0); i++) {
			diff = Math.abs(_coordCat[i] - _coordCat[i-1]);
			if (diff > 0 && diff < _cellWidth) {
				_cellWidth = diff;
			}
		}
		// If every gap is zero, the width falls back to 1.
		if (_cellWidth == 0) {
			_cellWidth = 1;
		}

		if (_numDims == 2) {
			_cellDepth = _coordSer[1] - _coordSer[0];
			for (int i = 2; i < _dimField.getDimension(1); i++) {
				diff = _coordSer[i] - _coordSer[i-1];
				if (diff > 0 && diff < _cellDepth) {
					_cellDepth = diff;
				}
			}
			if (_cellDepth == 0) {
				_cellDepth = 1;
			}
		} else {
			_cellDepth = _cellWidth;
		}
	}

	/**
	 * Computes _cellWidth and _cellDepth using five percent of the extents of the geometry.
	 */
	private void _computeCellInfoRectilinearPercent() {
		// Five percent of the x extent. For example, a range of 0 to 200 gives 10. A zero range
		// falls back to 1.
		_cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) * 0.05;
		if (_cellWidth == 0.0) {
			_cellWidth = 1.0;
		}
		if (_numDims == 1) {
			_cellDepth = _cellWidth;
		} else if (_numDims == 2) {
			_cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) * 0.05;
			if (_cellDepth == 0.0) {
				_cellDepth = 1.0;
			}
		}
	}

	/**
	 * Get the input field.
	 */
	private IField _getInputField() {
		IFieldSource fieldSource = _inputField.getSource();
		if (fieldSource == null) {
			return null;
		}
		return fieldSource.getField();
	}

	/**
	 * Obtains information from the field about the number of dimensions and extents.
	 */
	private void _getFieldInfo(IField field) {

		// The variable _field is only set (and updated) in this routine if it is not the same as
		// the current field.  This should be the first thing done in this routine.  The remainder of
		// this routine will cause this object to be recomputed.
		if (_field == field) {
			// Field is unchanged, so there is no field data to get.
			return;
		}
		// Fields are compared by identity, so only a different field object triggers
		// recomputation. The field is stored before the mesh is read.
		_field = field;

		IDataArray coords;

		IMesh mesh = field.getMesh();
		_meshType = mesh.getType();
		coords = mesh.getCoordinates();
		_dimField = coords.getDimensions();
		_numDims = _dimField.getNumDimensions();
		_numValues = coords.getNumValues();
		// _numValues is the coordinate count, so an empty mesh is rejected before its extents are
		// read.
		if (_numValues < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				10,
				"No coordinates in mesh.");
		}
		_extents = new ArrayPointFloat3(coords.getExtents());

		 // A new field invalidates the value arrays and the cell sizes, so both are rebuilt on the
		 // next update.
		 _validArrays = false;
		 _validCellInfo = false;
	}


	
	/**
	 * These methods return copies, so callers can modify the result without changing the stored
	 * basis.
	 */
	PointFloat3 _newBasisCat ()
	{
		return new PointFloat3 (_basisCat);
	}

	PointFloat3 _newBasisSer ()
	{
		return new PointFloat3 (_basisSer);
	}

	PointFloat3 _newBasisVal ()
	{
		return new PointFloat3 (_basisVal);
	}
	
	private AttributeEnum _type;
	private AttributeEnum _staircaseStyle;
	private AttributeBoolean _showArea;
	private AttributeEnum _axisOrder;
	private AttributeNumber _maxSamples;

	private AttributeMatrix4x4 _matrix;
	
	private FieldSourceProxy _inputField;
	
	private AxisMapSourceProxy _inputValueAxisMap;

	private ValueAxisMapSource _outputValueAxisMap;
	private SeriesAxisMapSource _outputSeriesAxisMap;
	
	private boolean _validAxisMaps;

	// the matrix to use only for scaling text strings placed into the viewer.
	private Matrix4x4 _labelAxisMatrix = null;
	// the inverse of the current scale matrix
	protected Matrix4x4 _labelInverseScaleMatrix = null;
	// the current scale matrix for the object
	protected Matrix4x4 _labelScaleMatrix = null;
	
	private CurrencyFormat _currencyFormat;
	
	// An array list to contain information about the data series
	private Vector _vecSeries = new Vector();

	///////////////////////////////////////////////////////////////////
	// These values are set by the _getFieldInfo method.
	///////////////////////////////////////////////////////////////////

	// Coordinate extents of the field before swapping coordinates.
	ArrayPointFloat3 _extents;

	// true if the cell info is valid and does not need to be recomputed.
	// Set to false when a new field is received.
	boolean _validCellInfo;

	double _cellStartCat;	// Start of cell area in category direction.
	double _cellStartSer;	//  "  "  "  "   "  "                series  "

	// size of the uniform mesh if it is uniform, else width and depth for rectilinear
	double _cellWidth;
	double _cellDepth;

	// coordinates in the category and series directions
	double[] _coordCat;
	double[] _coordSer;

	// Correspondance between x, y, z, coordinates and category and value axes, based on
	// axis order setting.
	PointFloat3 _basisCat;
	PointFloat3 _basisSer;
	PointFloat3 _basisVal;

	// true if the arrays arrays are valid and do not need to be recomputed.
	// Set to false when a new field is received.
	boolean _validArrays;

	// 2 double values representing the maximum and minimum over all series of the value data.
	double[] _valueExtents;
	
	
	///////////////////////////////////////////////////////////////////
	// These values are set by the _getFieldInfo method.
	///////////////////////////////////////////////////////////////////

	// Number of dimensions in the field geometry.
	int _numDims;

	// dimensions of the field in X, Y and Z
	Dimensions _dimField;

	/**
	 * This is recomputed at the start of every _updateArea call.
	 */
	boolean _twoD;		// true if the camera is 2D or the matrix is singular, else false

	// fields and field members set at last compute (or null if no compute)
	IField _field;
	
	int _numValues;
	MeshTypeEnum _meshType;

	Class _dataType;	// the class of the input data (i.e. double.class)
}
