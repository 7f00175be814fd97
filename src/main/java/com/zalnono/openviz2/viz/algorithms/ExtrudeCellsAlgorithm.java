package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Extrude the cells of a 2D field into a 3D field. Supports Triangle, Triangle Strip, Quadrilateral, Quadrilateral
 * Mesh, ConvexPolygon and NonconvexPolygon cell sets. The extruded field has an unstructured mesh; the node and cell
 * data are carried over. This algorithm can operate on a specified cell set or, if the -1 index value is given, on
 * all cell sets. Walls and edges fields are computed as well if drawWalls and drawEdges are set in the constructor.
 * Possible exceptions are: 0 - illegal input field 1 - no mesh present 2 - invalid mesh 3
 * - invalid cell set 4 - invalid cell set type 5 - invalid cell data index 6 - invalid cell set index 7 - invalid data
 * 8 - cell data not scalar 9 - invalid cell set data index 10 - invalid cell set data 100 - invalid array type
 */
public class ExtrudeCellsAlgorithm {

	// Errors
	public static final int ERROR_INVALID_INPUT_FIELD        = 0;
	public static final int ERROR_NO_MESH_PRESENT            = 1;
	public static final int ERROR_INVALID_MESH               = 2;
	public static final int ERROR_INVALID_CELL_SET           = 3;
	public static final int ERROR_INVALID_CELL_SET_TYPE      = 4;
	public static final int ERROR_INVALID_CELL_DATA_INDEX    = 5;
	public static final int ERROR_INVALID_CELL_SET_INDEX     = 6;
	public static final int ERROR_INVALID_CELL_DATA          = 7;
	public static final int ERROR_DATA_NOT_SCALAR            = 8;
	public static final int ERROR_INVALID_CELL_SET_DATA_INDEX= 9;
	public static final int ERROR_INVALID_CELL_SET_DATA	     = 10;
	public static final int ERROR_INVALID_ARRAY_TYPE		 = 100;

	// Epsilon used to detect a planar mesh
	private final double _dEPSILON = 1.e-3;

	// Flags for walls/edges/scale application/using cell set data as extrude values
	boolean _bDrawWalls;
	boolean _bDrawEdges;
	boolean _bApplyScale;
	boolean _bUseCellSetData;

	// Scale to apply to extruded displacement
	float _fScale;

	// Selected cell set index
	int _nCellSetIndex;
	// Selected cell data index
	int _nCellDataIndex;
	// Selected cell set data index
	int _nCellSetDataIndex;

	// Number of extruded coordinates
	int _nNumExtrudeCoords;
	// Number of walls coordinates
	int _nNumWallsCoords;
	// Number of edges coordinates
	int _nNumEdgesCoords;

	// Input and output fields
	FieldAdapter _aField;      // input field
	ITransform _inTransform;   // transform of input field (same for output fields)
	FieldBase _wallsField;     // walls field
	FieldBase _edgesField;     // edges field
	FieldBase _extrudeField;   // extruded field
	
	// Meshes for fields
	UnstructuredMesh _edgesMesh;
	UnstructuredMesh _extrudeMesh;
	UnstructuredMesh _wallsMesh;
	
	// Node and cellset data arrays for walls field
	Array[]	_arrWallsNodeData;
	Array[]	_arrWallsSetData;

	// Nullmask Arrays
	NullMask[] _arrWallsNodeNullMask;
	NullMask[] _arrWallsSetNullMask;

	// Coords of the current edges and walls
	Array		_arrWallsCoordsValues;
	Array		_arrEdgesCoordsValues;

	/**
	 * Constructor
	 */
	public ExtrudeCellsAlgorithm() {
		_bUseCellSetData = _bDrawEdges = _bDrawWalls = _bApplyScale = false;
		_nCellSetIndex = _nCellDataIndex = _nCellSetDataIndex = 0;
		_fScale = 1.0f;
		_aField = null;
		_reset();
		_inTransform = null;
	}

	/**
	 * Constructor
	 */
	public ExtrudeCellsAlgorithm(
		IField inputField, 		
		boolean bWalls,
		boolean bEdges, 
		boolean bApplyScale,
		boolean bUseCellSetData,
		int cellSetIndex,
		int cellDataIndex,
		int cellSetDataIndex,
		double dScale) {
		_aField = new FieldAdapter(inputField);
		_nCellSetIndex = cellSetIndex;
		_nCellDataIndex = cellDataIndex;
		_nCellSetDataIndex = cellSetDataIndex;
		_bApplyScale = bApplyScale;
		_bDrawWalls = bWalls;
		_bDrawEdges = bEdges;
		_bUseCellSetData = bUseCellSetData;
		_fScale = (float)dScale;
		_inTransform = inputField.getTransform();
		_reset();
	}

	/**
	 *  Reset
	 */
	private void _reset() {
		_nNumExtrudeCoords = _nNumEdgesCoords = _nNumWallsCoords = 0;

		_extrudeField 	= null;
		_edgesField 	= null;
		_wallsField 	= null;

		_edgesMesh 		= null;
		_extrudeMesh 	= null;
		_wallsMesh 		= null;

		_arrWallsNodeData = null;
		_arrWallsSetData = null;

		_arrEdgesCoordsValues 	= null;
		_arrWallsCoordsValues 	= null;
	}

	/**
	 * Retrieve the computed wall field
	 */
	public final IField retrieveWallsField() {
		return _wallsField;
	}

	/**
	 * Retrieve the computed edges field
	 */
	public final IField retrieveEdgesField() {
		return _edgesField;
	}

	/**
	 * Check the input field for errors
	 */
	private void _checkInputField() {

		if (_aField == null) 
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD," Invalid input field");

		MeshAdapter adapter = new MeshAdapter();
		try {
			_aField.getMesh(adapter);
		} catch (Throwable t) {
			// Failed getting mesh, so abort
			throw new AlgorithmException(ERROR_NO_MESH_PRESENT,"No mesh present");
		}

		// Check for valid cell set index
		int nNumCellSets = adapter.getNumCellSets();
		// -1 selects all cell sets; any other value must be a valid index. An empty mesh is
		// rejected in either case.
		if (nNumCellSets == 0 || _nCellSetIndex < -1 || _nCellSetIndex >= nNumCellSets) 
			throw new AlgorithmException(ERROR_INVALID_CELL_SET_INDEX,"Invalid cell set index");
		
		if (_nCellSetIndex == -1) { // all cell sets selected
			
			if (_bUseCellSetData) { // we need to check cell set data
				int nNumCellSetData = adapter.getNumCellSetData();
				if (nNumCellSetData == 0 || _nCellSetDataIndex < 0 || _nCellSetDataIndex >= nNumCellSetData)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_DATA_INDEX,"Invalid cell set data index");
				else { // Check that data is scalar 
					DataArrayAdapter dAdapt = new DataArrayAdapter();
					adapter.getCellSetData(_nCellSetDataIndex, dAdapt);
					Class<?> cl = dAdapt.getDataClass();
					if (cl != double.class && cl != short.class && cl != int.class
						&& cl != byte.class && cl != float.class )
						throw new AlgorithmException(ERROR_DATA_NOT_SCALAR,"Cell set data is not scalar");
				}
			}
			
			for (int i=0; i<nNumCellSets; i++) {
				CellSetAdapter setAdapt = new CellSetAdapter();
				adapter.getCellSet(i, setAdapt);

				// Check for valid cell set type
				int nDims = setAdapt.getNumDimensions();
				if (nDims != 2) 
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE,"Invalid cell set type");

				// Check that the cell set has cells
				if (setAdapt.getNumCells() <= 0) 
					throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");

				// Check for valid cell data index, if using it
				if (!_bUseCellSetData)
					if (_nCellDataIndex < 0 || _nCellDataIndex >= setAdapt.getNumCellData())
						throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX,"Invalid cell data index");
					else { // Check that data is scalar 
						DataArrayAdapter dAdapt = new DataArrayAdapter();
						setAdapt.getCellData(_nCellDataIndex, dAdapt);
						Class<?> cl = dAdapt.getDataClass();
						if (cl != double.class && cl != short.class && cl != int.class
							&& cl != byte.class && cl != float.class )
							throw new AlgorithmException(ERROR_DATA_NOT_SCALAR,"Cell data is not scalar");
					}
			}			
	
		} else { // cellSetIndex != -1

			CellSetAdapter setAdapt = new CellSetAdapter();
			adapter.getCellSet(_nCellSetIndex, setAdapt);

			// Check for valid cell set type
			int nDims = setAdapt.getNumDimensions();
			if (nDims != 2) 
				throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE,"Invalid cell set type");

			// Check that the cell set has cells
			if (setAdapt.getNumCells() <= 0) 
				throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");

			if (_bUseCellSetData) { // we need to check cell set data
				int nNumCellSetData = adapter.getNumCellSetData();
				if (nNumCellSetData == 0 || _nCellSetDataIndex < 0 || _nCellSetDataIndex >= nNumCellSetData)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_DATA_INDEX,"Invalid cell set data index");
				else { // Check that data is scalar 
					DataArrayAdapter dAdapt = new DataArrayAdapter();
					adapter.getCellSetData(_nCellSetDataIndex, dAdapt);
					Class<?> cl = dAdapt.getDataClass();
					if (cl != double.class && cl != short.class && cl != int.class
						&& cl != byte.class && cl != float.class )
						throw new AlgorithmException(ERROR_DATA_NOT_SCALAR,"Cell set data is not scalar");
				}
			} else {
				// Check for valid cell data index
				if (_nCellDataIndex < 0 || _nCellDataIndex >= setAdapt.getNumCellData())
					throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX,"Invalid cell data index");
				else { // Check that data is scalar 
					DataArrayAdapter dAdapt = new DataArrayAdapter();
					setAdapt.getCellData(_nCellDataIndex, dAdapt);
					Class<?> cl = dAdapt.getDataClass();
					if (cl != double.class && cl != short.class && cl != int.class
						&& cl != byte.class && cl != float.class )
						throw new AlgorithmException(ERROR_DATA_NOT_SCALAR,"Cell data is not scalar");
				}
			}		
		}
	}

	/**
	 * Compute the extruded structured field
	 * @return the extruded field
	 */
	public final IField computeStructured() {
		_reset();
		_checkInputField();

		try {

			MeshAdapter meshIn = new MeshAdapter();
			_aField.getMesh(meshIn);
			MeshTypeEnum mType = meshIn.getType();
			// Rectilinear and uniform meshes, and planar ones, share a single normal taken from
			// the first cell; any other mesh uses per-cell facet normals.
			if (mType == MeshTypeEnum.RECTILINEAR || mType == MeshTypeEnum.UNIFORM)
				_computeExtrudeFieldStructured();
			else if (_isPlanar(meshIn))
				_computeExtrudeFieldStructured();
			else
				_computeExtrudeFieldUnstructured();

		} catch (Throwable t) {
			_reset();
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD,"Error while computing structured field");
		}	
		return _extrudeField;
	}

	/**
	 * Compute the extruded unstructured field
	 * @return the extruded field
	 */
	public final IField computeUnstructured() {
		_reset();
		_checkInputField();
		try {

			_computeExtrudeFieldUnstructured();

		} catch (Throwable t) {
			_reset();
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD,"Error while computing unstructured field");
		}	
		return _extrudeField;
	}

	/**
	 * Determines if mesh is planar
	 * @param meshIn
	 * @return true if the coordinate extents are almost 0 along an axis
	 */
	private boolean _isPlanar(MeshAdapter meshIn) {
		boolean bPlanar = false;

		DataArrayAdapter coordAdapter = new DataArrayAdapter();
		meshIn.getCoordinates(coordAdapter);
		ArrayPointFloat3 coords = new ArrayPointFloat3(coordAdapter.getExtents());

		// Check each axis for a dimension value that is almost 0
		double dx = Math.abs(coords.getValue(1).getValue(0) - coords.getValue(0).getValue(0));
		double dy = Math.abs(coords.getValue(1).getValue(1) - coords.getValue(0).getValue(1));
		double dz = Math.abs(coords.getValue(1).getValue(2) - coords.getValue(0).getValue(2));
		// The test looks at the coordinate extents, from the min corner at index 0 to the max
		// corner at index 1. A spread of at most 1e-3 along any one axis counts as planar, for
		// example a z-extent running from 5.0 to 5.0005.
		if (dx <= _dEPSILON || dy <= _dEPSILON || dz <= _dEPSILON)
			bPlanar = true;

		return	bPlanar;
	}

	/**
	 * Compute the extruded field when it has a structured grid
	 */
	private void _computeExtrudeFieldStructured() {

		int i, numInputCellSets;

		// Initialize the output skeletal field
		int numInputCellSetArrays = _aField.getNumNodeData();
		DataArrayAdapter[] nodeInputDataArrays = new DataArrayAdapter[numInputCellSetArrays];
		Array[] nodeOutDataArrays = new Array[numInputCellSetArrays];
		NullMask[] nodeOutDataNullMasks = new NullMask[numInputCellSetArrays];
		_initExtrudeField(nodeInputDataArrays, nodeOutDataArrays, nodeOutDataNullMasks);

		// Initialize the output cell set data arrays
		MeshAdapter inputMeshA  = new MeshAdapter();
		_aField.getMesh(inputMeshA);
		int numCellSetDataArrays = inputMeshA.getNumCellSetData();
		DataArrayAdapter[] outputCellSetDataInputArrays = new DataArrayAdapter[numCellSetDataArrays];
		Array[] outputCellSetDataOutputArrays = new Array[numCellSetDataArrays];
		NullMask[] outputCellSetDataNullMasks = new NullMask[numCellSetDataArrays];
		_initCellSetData(inputMeshA, outputCellSetDataInputArrays, 
			outputCellSetDataOutputArrays, outputCellSetDataNullMasks);

		// Determine the normal vector of the plane defined by the input coordinates.
		PointFloat3 normal = _computeSurfaceNormal(inputMeshA);

		// Get the input coords
		DataArrayAdapter rawCoords = new DataArrayAdapter();
		inputMeshA.getCoordinates(rawCoords);
		ArrayPointFloat3 inCoords = new ArrayPointFloat3(rawCoords.getValues());

		// Initialize the output edge field if desired
		if (_bDrawEdges) {
			_initEdgesField();
		}

		// Initialize the output walls field.
		if (_bDrawWalls) {
			_initWallsField(nodeInputDataArrays);
		}

		// Process all of the cellsets in the input datset
		if (_nCellSetIndex == -1) {
			
			// All Cell sets were selected, so process them all
			numInputCellSets = inputMeshA.getNumCellSets();
			for (i=0;i<numInputCellSets;i++) {
				// Retrieve the next cell set and its data to be extruded
				_computeCellSetCoordsStructured(inputMeshA, i, inCoords, normal, nodeInputDataArrays,
								nodeOutDataArrays, nodeOutDataNullMasks, 
								outputCellSetDataInputArrays, 
								outputCellSetDataOutputArrays, 
								outputCellSetDataNullMasks);
			}
			// With all sets selected, every cell set data value is copied once after the loop;
			// with a single set, only that set's entry is copied.
			_addCellSetData(outputCellSetDataInputArrays, 
					outputCellSetDataOutputArrays, 
					outputCellSetDataNullMasks);
		
		} else {
		
			// Only one Cell set was selected, so process it
			_computeCellSetCoordsStructured(inputMeshA, _nCellSetIndex, inCoords, normal, nodeInputDataArrays,
							nodeOutDataArrays, nodeOutDataNullMasks, 
							outputCellSetDataInputArrays, 
							outputCellSetDataOutputArrays, 
							outputCellSetDataNullMasks);
			_addCellSetDatum(_nCellSetIndex, outputCellSetDataInputArrays, 
					outputCellSetDataOutputArrays, 
					outputCellSetDataNullMasks);
		}
	}

	/**
	 * Compute the extruded field when it has a unstructured grid
	 */
	private void _computeExtrudeFieldUnstructured() {

		int i, numInputCellSets;

		// Initialize the output skeletal field
		int numInputCellSetArrays = _aField.getNumNodeData();
		DataArrayAdapter[] nodeInputDataArrays = new DataArrayAdapter[numInputCellSetArrays];
		Array[] nodeOutDataArrays = new Array[numInputCellSetArrays];
		NullMask[] nodeOutDataNullMasks = new NullMask[numInputCellSetArrays];
		_initExtrudeField(nodeInputDataArrays, nodeOutDataArrays, nodeOutDataNullMasks);

		// Initialize the output cell set data arrays
		MeshAdapter inputMeshA  = new MeshAdapter();
		_aField.getMesh(inputMeshA);
		int numCellSetDataArrays = inputMeshA.getNumCellSetData();
		DataArrayAdapter[] outputCellSetDataInputArrays = new DataArrayAdapter[numCellSetDataArrays];
		Array[] outputCellSetDataOutputArrays = new Array[numCellSetDataArrays];
		NullMask[] outputCellSetDataNullMasks = new NullMask[numCellSetDataArrays];
		_initCellSetData(inputMeshA, outputCellSetDataInputArrays, 
			outputCellSetDataOutputArrays, outputCellSetDataNullMasks);

		// Get the input coords
		DataArrayAdapter rawCoords = new DataArrayAdapter();
		inputMeshA.getCoordinates(rawCoords);
		ArrayPointFloat3 inCoords = new ArrayPointFloat3(rawCoords.getValues());

		// Initialize the output edge field 
		if (_bDrawEdges) {
			_initEdgesField();
		}

		// Initialize the output walls field. It gets the input node data arrays and the cell data
		// arrays of the selected (or first) cell set as cell set data.
		if (_bDrawWalls) {
			_initWallsField(nodeInputDataArrays);
		}

		// Process all of the cellsets in the input datset
		if (_nCellSetIndex == -1) {
			// All Cell sets were selected, so process them all
			numInputCellSets = inputMeshA.getNumCellSets();
			for (i=0;i<numInputCellSets;i++) {
				// Retrieve the next cell set and its data to be extruded
				_computeCellSetCoordsUnstructured(inputMeshA, i, inCoords, nodeInputDataArrays,
								nodeOutDataArrays, nodeOutDataNullMasks, 
								outputCellSetDataInputArrays, 
								outputCellSetDataOutputArrays, 
								outputCellSetDataNullMasks);
			}
			_addCellSetData(outputCellSetDataInputArrays, 
					outputCellSetDataOutputArrays, 
					outputCellSetDataNullMasks);
		} else {
			// Only one Cell set was selected, so process it
			_computeCellSetCoordsUnstructured(inputMeshA, _nCellSetIndex, inCoords, nodeInputDataArrays,
							nodeOutDataArrays, nodeOutDataNullMasks, 
							outputCellSetDataInputArrays, 
							outputCellSetDataOutputArrays, 
							outputCellSetDataNullMasks);
			_addCellSetDatum(_nCellSetIndex, outputCellSetDataInputArrays, 
					outputCellSetDataOutputArrays, 
					outputCellSetDataNullMasks);
		}
	}

	/**
	 * Compute the extruded cell sets coordinates in case of a structured grid
	 * @param inputMeshA
	 * @param i
	 * @param inCoords
	 * @param normal
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 */
	private void _computeCellSetCoordsStructured(MeshAdapter inputMeshA, int i, 
							ArrayPointFloat3 inCoords, 
							PointFloat3 normal, 
							DataArrayAdapter[] nodeInputDataArrays,
							Array[] nodeOutDataArrays,
							NullMask[] nodeOutDataNullMasks,
							DataArrayAdapter[] outputCellSetDataInputArrays,
							Array[] outputCellSetDataOutputArrays,
							NullMask[] outputCellSetDataNullMasks) {
	
		// Get the current, structured cellset
		CellSetAdapter currentCellSetA = new CellSetAdapter();
		try {
			inputMeshA.getCellSet(i, currentCellSetA);
		} catch (Throwable t) {
			throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");
		}
		// Structured cell sets are read through the quadrilateral adapter no matter what their
		// actual type is.
		CellSetAdapter inputCellSet = new QuadrilateralCellSetAdapter(currentCellSetA.getInterface());  
			
		// Setup the output cellset
		QuadrilateralCellSet outputCellSet = new QuadrilateralCellSet();

		// Get cell data functions
		int numCellDataArrays = inputCellSet.getNumCellData();
		DataArrayAdapter[] cellInputDataArrays = new DataArrayAdapter[numCellDataArrays];
		Array[] cellOutDataArrays = new Array[numCellDataArrays];
		NullMask[] cellOutDataNullMasks = new NullMask[numCellDataArrays];
		_initCellData(inputCellSet, outputCellSet, cellInputDataArrays, 
			cellOutDataArrays, cellOutDataNullMasks);
	
		// Compute extrude coords
		_computeCoordsStructured(inputMeshA, inputCellSet, outputCellSet, normal, inCoords,
				nodeInputDataArrays, nodeOutDataArrays, nodeOutDataNullMasks, 
				cellInputDataArrays, cellOutDataArrays, 
				cellOutDataNullMasks, outputCellSetDataInputArrays,
				outputCellSetDataOutputArrays, outputCellSetDataNullMasks, i);
			
		// Add the current cell set to the extruded mesh
		_extrudeMesh.addCellSet(outputCellSet);
	}

	/**
	 * Compute the extruded cell sets coordinates in case of a unstructured grid
	 * @param inputMeshA
	 * @param i
	 * @param inCoords
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 */
	private void _computeCellSetCoordsUnstructured(MeshAdapter inputMeshA, int i, 
							ArrayPointFloat3 inCoords, 
							DataArrayAdapter[] nodeInputDataArrays,
							Array[] nodeOutDataArrays,
							NullMask[] nodeOutDataNullMasks,
							DataArrayAdapter[] outputCellSetDataInputArrays,
							Array[] outputCellSetDataOutputArrays,
							NullMask[] outputCellSetDataNullMasks) {
	
		// Query for a new cellset adapter using the cellset id
		CellSetAdapter inputCellSet = _initInputCellSet(i, inputMeshA);

		// Setup the output cellset
		CellSetBase outputCellSet = _initOutputCellSet(i, inputMeshA);
			
		// Get cell data functions
		int numCellDataArrays = inputCellSet.getNumCellData();
		DataArrayAdapter[] cellInputDataArrays = new DataArrayAdapter[numCellDataArrays];
		Array[] cellOutDataArrays = new Array[numCellDataArrays];
		NullMask[] cellOutDataNullMasks = new NullMask[numCellDataArrays];
		_initCellData(inputCellSet, outputCellSet, cellInputDataArrays, 
			cellOutDataArrays, cellOutDataNullMasks);
		
		// Compute extrude coords
		_computeCoordsUnstructured(inputMeshA, inputCellSet, outputCellSet, inCoords,
				nodeInputDataArrays, nodeOutDataArrays, nodeOutDataNullMasks, 
				cellInputDataArrays, cellOutDataArrays, 
				cellOutDataNullMasks, outputCellSetDataInputArrays,
				outputCellSetDataOutputArrays, outputCellSetDataNullMasks, i);
			
		// Add the current cell set to the extruded mesh
		_extrudeMesh.addCellSet(outputCellSet);
	}

	/**
	 * Computes the extruded placement of the current, input unstructured cell set.
	 * @param inputMeshA
	 * @param inputCellSet
	 * @param outputCellSet
	 * @param inCoords
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 * @param cellInputDataArrays
	 * @param cellOutDataArrays
	 * @param cellOutDataNullMasks
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 * @param cellSetId
	 */
	private void _computeCoordsUnstructured(MeshAdapter inputMeshA, CellSetAdapter inputCellSet, 
							CellSetBase outputCellSet, 
							ArrayPointFloat3 inCoords,
							DataArrayAdapter[] nodeInputDataArrays,
							Array[] nodeOutDataArrays,
							NullMask[] nodeOutDataNullMasks,
							DataArrayAdapter[] cellInputDataArrays,
							Array[] cellOutDataArrays,
							NullMask[] cellOutDataNullMasks,
							DataArrayAdapter[] outputCellSetDataInputArrays,
							Array[] outputCellSetDataOutputArrays,
							NullMask[] outputCellSetDataNullMasks,
							int cellSetId) {

		int j;

		// Obtain facet normals for the unstructured mesh
		inputCellSet.setMesh(inputMeshA);
		ArrayPointFloat3 inCoFacets =  inputCellSet.computeFacetNormals(null);
		ArrayPointFloat3 outFacets = new ArrayPointFloat3(new Dimensions(0));

		ArrayFloat rawCellSetData = new ArrayFloat();
		NullMask nmBtmData = null;

		// Get the scalar for this cell set
		if (_bUseCellSetData) {
			
			DataArrayAdapter rawData = new DataArrayAdapter();
			inputMeshA.getCellSetData(_nCellSetDataIndex, rawData);
			rawCellSetData = new ArrayFloat(rawData.getValues());
			nmBtmData = rawData.getNullMask(); 
		
		} else {
			
			DataArrayAdapter rawData = new DataArrayAdapter();
			inputCellSet.getCellData(_nCellDataIndex, rawData);
			rawCellSetData = new ArrayFloat(rawData.getValues());
			nmBtmData = rawData.getNullMask();
		
		}

		Array extrudeCoordInputs = _extrudeMesh.getCoordinates().getValues();
		
		// Loop through cells and append the new coordinates
		int numCells = inputCellSet.getNumCells();
		
		// Set up the scalar value for each cell set only.
		float fKinGlobal=0.0f;
		boolean bKinGlobalChecked=false;
		if (_bUseCellSetData) {
			// In cell set data mode the value is indexed by the cell set number, so all cells of
			// one set are lifted by the same amount.
			fKinGlobal=rawCellSetData.getValue(cellSetId);
			bKinGlobalChecked=nmBtmData != null && nmBtmData.getNull(cellSetId);
		}
		
		for(int k=0; k<numCells; k++) {
				
			// Setup the scalar value for each cell
			float fKinValue = fKinGlobal;
			boolean bKinChecked=bKinGlobalChecked;
			if (!_bUseCellSetData) {
				fKinValue=rawCellSetData.getValue(k);
				bKinChecked=nmBtmData != null && nmBtmData.getNull(k);
			}
			
			// A null extrude value skips the cell entirely: no coordinates, no cell, no node,
			// cell, edge or wall data are added.
			if (bKinChecked) {
				continue; // next cell
			}
			
			// Store all of the current cells node indices in an array
			int numCellCoords = inputCellSet.getNumNodesForCell(k);	
			ArrayInt ai = new ArrayInt();
			ArrayInt nodeIndicesForCell = new ArrayInt(); 
 			inputCellSet.getNodeIndicesForCell(k, nodeIndicesForCell, ai);

			// Initialize the output coordinates			
			Dimensions dDims = new Dimensions(numCellCoords);							
			ArrayPointFloat3 extrudedPoints = new ArrayPointFloat3(dDims);
			ArrayPointFloat3 cellPoints = 
				new ArrayPointFloat3(inCoords.getValuesAtIndices(nodeIndicesForCell));
			ArrayInt nodeIndices = new ArrayInt(dDims);

			// Retrieve the normal for the current cell
			PointFloat3 currentNormal = inCoFacets.getValue(k);
			outFacets.pushBack(currentNormal);
			float nXValue = currentNormal.getValue(0);
			float nYValue = currentNormal.getValue(1);
			float nZValue = currentNormal.getValue(2);
			
			// Add the new coordinates to the mesh
			if (_bApplyScale) {
				float fComputedValue = fKinValue * _fScale; 
				// All coordinates are extruded a distance of cellScalars*normals
				for(j=0;j<numCellCoords;j++) {
					// Retrieve the current input coordinate
					PointFloat3 currentCoord = cellPoints.getValue(j);

					// Compute the extruded coordinate
					float outX = currentCoord.getValue(0) + nXValue*fComputedValue;
					float outY = currentCoord.getValue(1) + nYValue*fComputedValue;
					float outZ = currentCoord.getValue(2) + nZValue*fComputedValue;
					PointFloat3 outCoord = new PointFloat3(outX, outY, outZ);

					// Add the coordinate to the mesh
					extrudedPoints.setValue(j, outCoord);
					// Every cell gets its own fresh output nodes, even where input cells share
					// nodes. The output node count is therefore the sum of the nodes of the
					// non-null cells, and it has to stay in step with the per-cell node data that
					// _addNodeData appends.
					nodeIndices.setValue(j, _nNumExtrudeCoords++);
				}
			} else {
				// All coordinates are extruded a distance of cellScalars*normals
				for(j=0;j<numCellCoords;j++) {
					// Retrieve the current input coordinate
					PointFloat3 currentCoord = cellPoints.getValue(j);

					// Compute the extruded coordinate
					float outX = currentCoord.getValue(0) + nXValue*fKinValue;
					float outY = currentCoord.getValue(1) + nYValue*fKinValue;
					float outZ = currentCoord.getValue(2) + nZValue*fKinValue;
					PointFloat3 outCoord = new PointFloat3(outX, outY, outZ);

					// Add the coordinate to the mesh
					extrudedPoints.setValue(j, outCoord);
					nodeIndices.setValue(j, _nNumExtrudeCoords++);
 				}
			}
			// Append the new coordinates to the mesh
			try {
				ArrayUtil.appendArray(extrudeCoordInputs, extrudedPoints);
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}

			// Create a new cell and append it to the cell set
			outputCellSet.addCell(nodeIndices);
				
			// Index of the current cell
			Dimensions dimems = new Dimensions(0);
			ArrayInt cellIndex = new ArrayInt(dimems);
			cellIndex.pushBack(k);
			
			// Add node data to the output field
			_addNodeData(nodeIndicesForCell, nodeInputDataArrays, 
					nodeOutDataArrays, nodeOutDataNullMasks);
				
			// Add input cell data to cell set
			_addCellData(k, cellInputDataArrays, 
					cellOutDataArrays, cellOutDataNullMasks);
	
			// Store the edges (lines) of the current cell if desired
			if (_bDrawEdges)
				_addCellEdges(numCellCoords, extrudedPoints);

			// Store the walls (quad mesh cell set) of the current cell if desired.
			if (_bDrawWalls)
				_addCellWall(numCellCoords,	cellPoints, extrudedPoints, k, 
						cellInputDataArrays, nodeIndicesForCell, nodeInputDataArrays);
 		}
		
		// Add facet normals
		DataArrayBase normalsData = new DataArray(outFacets);
		normalsData.setTag(DataTagEnum.NORMAL);
		outputCellSet.addCellData(normalsData);
	}

	/**
	 * Computes the extruded placement of the current, input structured cell set.
	 * @param inputMeshA
	 * @param inputCellSet
	 * @param outputCellSet
	 * @param normal
	 * @param inCoords
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 * @param cellInputDataArrays
	 * @param cellOutDataArrays
	 * @param cellOutDataNullMasks
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 * @param cellSetId
	 */
	private void _computeCoordsStructured(MeshAdapter inputMeshA, CellSetAdapter inputCellSet, 
							CellSetBase outputCellSet, 
							PointFloat3 normal, 
							ArrayPointFloat3 inCoords,
							DataArrayAdapter[] nodeInputDataArrays,
							Array[] nodeOutDataArrays,
							NullMask[] nodeOutDataNullMasks,
							DataArrayAdapter[] cellInputDataArrays,
							Array[] cellOutDataArrays,
							NullMask[] cellOutDataNullMasks,
							DataArrayAdapter[] outputCellSetDataInputArrays,
							Array[] outputCellSetDataOutputArrays,
							NullMask[] outputCellSetDataNullMasks,
							int cellSetId) {
		int j;
		
		// Get the scalar for this cell set
		ArrayFloat rawCellSetData = new ArrayFloat();
		NullMask nmBtmData = null;
		if (_bUseCellSetData) {
			
			DataArrayAdapter rawData = new DataArrayAdapter();
			inputMeshA.getCellSetData(_nCellSetDataIndex, rawData);
			rawCellSetData = new ArrayFloat(rawData.getValues());
			nmBtmData = rawData.getNullMask(); 
		
		} else {
			
			DataArrayAdapter rawData = new DataArrayAdapter();
			inputCellSet.getCellData(_nCellDataIndex, rawData);
			rawCellSetData = new ArrayFloat(rawData.getValues());
			nmBtmData = rawData.getNullMask();
		
		}

		Array extrudeCoordInputs = _extrudeMesh.getCoordinates().getValues();
		
		// Loop through cells and append the new coordinates
		int numCells = inputCellSet.getNumCells();
		
		float nXValue = normal.getValue(0);
		int numAddedCells = 0;
		float nYValue = normal.getValue(1);
		float nZValue = normal.getValue(2);
		
		// Set up the scalar value for each cell set only.
		float fKinGlobal=0.0f;
		boolean bKinGlobalChecked=false;
		if (_bUseCellSetData) {
			fKinGlobal=rawCellSetData.getValue(cellSetId);
			bKinGlobalChecked=nmBtmData != null && nmBtmData.getNull(cellSetId);
		}
		
		for(int k=0; k<numCells; k++) {
			
			// Setup the scalar value for each cell
			float fKinValue = fKinGlobal;
			boolean bKinChecked=bKinGlobalChecked;
			if (!_bUseCellSetData) {
					fKinValue=rawCellSetData.getValue(k);
					bKinChecked=nmBtmData != null && nmBtmData.getNull(k);
			}
			
			// A null extrude value drops the cell and all its data, so the output may hold fewer
			// cells than the input.
			if (bKinChecked) {
				continue; // next cell
			}
			numAddedCells++;
			
			// Store all of the current cells node indices in an array
			int numCellCoords = inputCellSet.getNumNodesForCell(k);	
			ArrayInt ai = new ArrayInt();
			ArrayInt nodeIndicesForCell = new ArrayInt(); 
 			inputCellSet.getNodeIndicesForCell(k, nodeIndicesForCell, ai);

			// Initialize the output coordinates			
			Dimensions dDims = new Dimensions(numCellCoords);							
			ArrayPointFloat3 extrudedPoints = new ArrayPointFloat3(dDims);
			ArrayPointFloat3 cellPoints = 
				new ArrayPointFloat3(inCoords.getValuesAtIndices(nodeIndicesForCell));
			ArrayInt nodeIndices = new ArrayInt(dDims);
			
			// Add the new coordinates to the mesh
			if (_bApplyScale) {
				float fComputedValue = fKinValue * _fScale;
				// All coordinates are extruded a distance of cellScalars*normals
				for(j=0;j<numCellCoords;j++) {
					// Retrieve the current input coordinate
					PointFloat3 currentCoord = cellPoints.getValue(j);

					// Compute the extruded coordinate
					float outX = currentCoord.getValue(0) + nXValue*fComputedValue;
					float outY = currentCoord.getValue(1) + nYValue*fComputedValue;
					float outZ = currentCoord.getValue(2) + nZValue*fComputedValue;
					PointFloat3 outCoord = new PointFloat3(outX, outY, outZ);

					// Add the coordinate to the mesh
					extrudedPoints.setValue(j, outCoord);
					// Every cell gets its own fresh output nodes, so output node k lines up with
					// the node data appended by _addNodeData for the same cell.
					nodeIndices.setValue(j, _nNumExtrudeCoords++);
				}
			} else {
				// All coordinates are extruded a distance of cellScalars*normals
				for(j=0;j<numCellCoords;j++) {
					// Retrieve the current input coordinate
					PointFloat3 currentCoord = cellPoints.getValue(j);

					// Compute the extruded coordinate
					float outX = currentCoord.getValue(0) + nXValue*fKinValue;
					float outY = currentCoord.getValue(1) + nYValue*fKinValue;
					float outZ = currentCoord.getValue(2) + nZValue*fKinValue;
					PointFloat3 outCoord = new PointFloat3(outX, outY, outZ);

					// Add the coordinate to the mesh
					extrudedPoints.setValue(j, outCoord);
					nodeIndices.setValue(j, _nNumExtrudeCoords++);
 				}
			}
			// Append the new coordinates to the mesh
			try {
				ArrayUtil.appendArray(extrudeCoordInputs, extrudedPoints);
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}

			// Create a new cell and append it to the cell set
			outputCellSet.addCell(nodeIndices);
				
			// Add input cell data to cell set
			_addCellData(k, cellInputDataArrays, 
					cellOutDataArrays, cellOutDataNullMasks);
	
			// Add node data to the output field
			_addNodeData(nodeIndicesForCell, nodeInputDataArrays, 
					nodeOutDataArrays, nodeOutDataNullMasks);
				
			// Store the edges (lines) of the current cell if desired
			if (_bDrawEdges)
				_addCellEdges(numCellCoords, extrudedPoints);

			// Store the walls (quad mesh cell set) of the current cell if desired.
			if (_bDrawWalls)
				_addCellWall(numCellCoords,	cellPoints, 
						extrudedPoints, k, 
						cellInputDataArrays, 
						nodeIndicesForCell, nodeInputDataArrays);
 		}
		
		// Add the surface normal as normal of every cell
		Dimensions dimems0 = new Dimensions(0);
		ArrayPointFloat3 myArr5 = new ArrayPointFloat3(dimems0);
		// One normal is pushed per cell added above; cells skipped as null get none.
		for(int k=0; k<numAddedCells; k++) {
			myArr5.pushBack(normal);
		}
		
		DataArrayBase normalsData = new DataArray(myArr5);
		normalsData.setTag(DataTagEnum.NORMAL);
		outputCellSet.addCellData(normalsData);
	}

	/**
	 * Determines the surface normal of first cell in selected cell set (the first cell set if all are selected)
	 * @param inputMesh
	 * @return the unit surface normal
	 */
	private PointFloat3 _computeSurfaceNormal(MeshAdapter inputMesh) {
		CellSetAdapter inputCellSet = new CellSetAdapter();
		// Use the first cell set when all cell sets are selected
		int nCellSetIndex = (_nCellSetIndex == -1) ? 0 : _nCellSetIndex;
		try {
			inputMesh.getCellSet(nCellSetIndex, inputCellSet);
		} catch (Throwable t) {
			// Failed getting cell set, so abort
			throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");
		}
		CellSetAdapter cell_set_adapter = new QuadrilateralMeshCellSetAdapter(inputCellSet.getInterface());

		// Get the nodes for the first cell
		ArrayInt cellNodes = new ArrayInt();
		ArrayInt ai = new ArrayInt();
		// Only the first cell of the selected set (or of set 0) is used. Its first three nodes
		// must not be collinear, or the normal cannot be normalized.
		cell_set_adapter.getNodeIndicesForCell(0, cellNodes, ai);

		// Get the coordinates for the nodes
		DataArrayAdapter data_array_adapter0 = new DataArrayAdapter();
		inputMesh.getCoordinates(data_array_adapter0);
		ArrayPointFloat3 cellPoints = new ArrayPointFloat3(data_array_adapter0.getValuesAtIndices(cellNodes));

		// Compute the surface normal using the first three points
		PointFloat3 p1 = new PointFloat3(cellPoints.getValue(0));
		PointFloat3 p2 = new PointFloat3(cellPoints.getValue( 1));
		PointFloat3 p3 = new PointFloat3(cellPoints.getValue( 2));
		PointFloat3 vec1 = p2.subtract(p1);
		PointFloat3 vec2 = p3.subtract(p1);
		// No copy is made here: result is vec1 itself, and crossProduct and normalize change it in
		// place.
		PointFloat3 result = vec1;
		result.crossProduct(vec2);
		result.normalize();

		return result;
	}

	/**
	 * Computes the wall normals for the current cell set where
	 * 		- coords: initial set of coordinates representing the cell set
	 * 		- topCoords: coordinates defining top of walls
	 * @param coords
	 * @param topCoords
	 * @param numCellCoords
	 * @return one normal per wall face
	 */
	private ArrayPointFloat3 _computeWallNormals(
		ArrayPointFloat3 coords,
		ArrayPointFloat3 topCoords,	
		int numCellCoords) {

		int counter = 0;
		Dimensions zeroDims = new Dimensions(0);
		ArrayPointFloat3 normals = new ArrayPointFloat3(zeroDims);
		Dimensions fourDims = new Dimensions(4);
		ArrayPointFloat3 quad = new ArrayPointFloat3(fourDims);

		// Compute normals for all faces except of the last one
		for (counter = 0; counter < (numCellCoords - 1); counter++) {

			// Initialize next quad
			quad.setValue(0, new PointFloat3(coords.getValue(counter)));
			quad.setValue(1, new PointFloat3(coords.getValue(counter+1)));
			quad.setValue(2, new PointFloat3(topCoords.getValue(counter+1)));
			quad.setValue(3, new PointFloat3(topCoords.getValue(counter)));

			// Compute the normal for the current quad
			PointFloat3 nextNormal = _computeFacetNormal(quad);
			normals.pushBack(nextNormal);
 		}

		// Compute normal for last face
		quad.setValue(0, new PointFloat3(topCoords.getValue(0)));
		quad.setValue(1, new PointFloat3(topCoords.getValue(numCellCoords - 1)));
		quad.setValue(2, new PointFloat3(coords.getValue(numCellCoords - 1)));
		quad.setValue(3, new PointFloat3(coords.getValue(0)));

		// Compute the normal for the current quad
		PointFloat3 nextNormal = _computeFacetNormal(quad);
		normals.pushBack(nextNormal);
			
		return normals;	
	}

	/**
	 * Compute the normal for a given facet
	 * @param coords
	 * @return the unit facet normal
	 */
	private PointFloat3 _computeFacetNormal(ArrayPointFloat3 coords) {
		// Compute the surface normal using the first three points
		PointFloat3 p1 = new PointFloat3(coords.getValue(0));
		PointFloat3 p2 = new PointFloat3(coords.getValue(1));
		PointFloat3 p3 = new PointFloat3(coords.getValue(2));
		PointFloat3 vec1 = p2.subtract(p1);
		PointFloat3 vec2 = p3.subtract(p1);
		// result aliases vec1 and is changed in place; only the first three points matter, so the
		// facet is treated as planar.
		PointFloat3 result = vec1;
		result.crossProduct(vec2);
		result.normalize();
		return result;
	}

	/**
	 * Initialize the extruded field with an empty mesh and empty copies of the input node data.
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 */
	private void _initExtrudeField(
		DataArrayAdapter[] nodeInputDataArrays, 
		Array[] nodeOutDataArrays, 
		NullMask[] nodeOutDataNullMasks) {

		// Get the input field's mesh
		MeshAdapter inputMeshA = new MeshAdapter();
		_aField.getMesh(inputMeshA);

		// Initialize extruded mesh
		Dimensions s0Dim = new Dimensions(0);
		ArrayPointFloat3 myArr3 = new ArrayPointFloat3(s0Dim);
		DataArray data_array0 = new DataArray(myArr3);
		_extrudeMesh = new UnstructuredMesh(data_array0);

		// Initialize extruded field (empty)
		_extrudeField = new FieldBase(_extrudeMesh);

		// Iterate through all of the data functions on this field
		// and add them to the extruded (output) field.  
		Array rawData;
		DataArrayAdapter data_array_adapter9 = new DataArrayAdapter();
		for(int i=0; i<_aField.getNumNodeData(); i++ ) {
			
			// Get the field's next node data
			_aField.getNodeData(i, data_array_adapter9);
			try {
				// This yields an empty array of the same element type; values are appended later
				// as cells are processed.
				rawData = ArrayUtil.pseudoCloneArray(data_array_adapter9, 0); // i.e. rawData = new Array type
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Invalid array type");					
			}

			// Add the new data function to the output field
			DataArray tmpOutData = _extrudeField.addArrayAsNodeData(rawData);

			if (Common.isDataTypeNumeric(data_array_adapter9.getDataClass()))
				tmpOutData.setExtents(data_array_adapter9.getExtents());

			// Only an empty mask is created here. It gets filled cell by cell through
			// appendNullMask, so output arrays whose input had no mask are left with a null mask
			// slot.
			if (data_array_adapter9.getNullMask() != null)
				tmpOutData.setNullMask( new NullMask(new Dimensions(0)) );
					
			// Input normals would not describe the extruded geometry, so the tag is cleared while
			// the values are still copied.
			if (data_array_adapter9.getTag() == DataTagEnum.NORMAL)
				tmpOutData.setTag(DataTagEnum.NONE);
			else
				tmpOutData.setTag(data_array_adapter9.getTag());
			
			// Place the input data function adapator in a vector 
			// to access it later when we need to append new data elements
			nodeInputDataArrays[i] = 
				new DataArrayAdapter(data_array_adapter9.getInterface());

			// Store the output's data values and null mask
			nodeOutDataArrays[i] = tmpOutData.getValues();
			nodeOutDataNullMasks[i] = tmpOutData.getNullMask();		
		}

		// Output shares the input transform, so extruded coordinates stay in the input's local
		// space.
		_extrudeField.setTransform(_inTransform);
	}

	/**
	 * Computes and initializes the new empty walls field.
	 * @param nodeInputDataArrays
	 */
	private void _initWallsField(DataArrayAdapter[] nodeInputDataArrays) {
		// No coords exist at beginning
		_nNumWallsCoords = 0;

		// Get input field's mesh
		MeshAdapter meshIn = new MeshAdapter();
		_aField.getMesh(meshIn);

		// Initialize the walls mesh
		Dimensions sliceDim = new Dimensions(0);
		ArrayPointFloat3 sliceCoords = new ArrayPointFloat3(sliceDim);
		DataArray sliceCoordsData = new DataArray(sliceCoords);
		IDataArray slicePts = sliceCoordsData;
		_arrWallsCoordsValues = sliceCoordsData.getValues();
		_wallsMesh = new UnstructuredMesh(slicePts);

		// Initialize the empty field
		_wallsField = new FieldBase(_wallsMesh);

		// Obtain the selected cell set (the first one if all are selected)
		CellSetAdapter celladapter = new CellSetAdapter();
		// Walls take their cell data layout from a single cell set. With all sets selected, the
		// other sets are expected to have the same cell data arrays in the same order.
		if (_nCellSetIndex == -1)
			meshIn.getCellSet(0, celladapter);
		else
			meshIn.getCellSet(_nCellSetIndex, celladapter);
	
		// Obtain the cell data functions
		int numInputCellSetDataArrays = celladapter.getNumCellData();
		Array rawData;

		_arrWallsSetData = new Array[numInputCellSetDataArrays];
		_arrWallsSetNullMask = new NullMask[numInputCellSetDataArrays];

		DataArrayAdapter data_array_adapter9 = new DataArrayAdapter();
		for(int k=0; k<numInputCellSetDataArrays; k++) {
			// Get the cell set's next cell data
			celladapter.getCellData(k, data_array_adapter9);
			try {
				rawData = ArrayUtil.pseudoCloneArray(data_array_adapter9, 0); // i.e. rawData = new Array type
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Invalid array type");					
			}

			// Add the new data function to the output field
			DataArray tmpOutData = _wallsMesh.addArrayAsCellSetData(rawData);

			if (Common.isDataTypeNumeric(data_array_adapter9.getDataClass()))
				tmpOutData.setExtents(data_array_adapter9.getExtents());

			if (data_array_adapter9.getNullMask() != null)
				tmpOutData.setNullMask( new NullMask(new Dimensions(0)) );
					
			if (data_array_adapter9.getTag() == DataTagEnum.NORMAL)
				tmpOutData.setTag(DataTagEnum.NONE);
			else
				tmpOutData.setTag(data_array_adapter9.getTag());
			
			// Store the output's data values and null mask
			_arrWallsSetData[k] = tmpOutData.getValues();
			_arrWallsSetNullMask[k] = tmpOutData.getNullMask();			
		}

		// Iterate through all of the node data functions of the input field
		// and add them to the walls (output) field.  
		int numNA = nodeInputDataArrays.length;
		_arrWallsNodeData = new Array[numNA];
		_arrWallsNodeNullMask = new NullMask[numNA];

		for(int j=0; j<numNA; j++ ) {

			try {
				rawData = ArrayUtil.pseudoCloneArray(nodeInputDataArrays[j], 0); // i.e. rawData = new Array type
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Invalid array type");					
			}

			// Add the new data function to the output field
			DataArray tmpOutData = _wallsField.addArrayAsNodeData(rawData);

			if (Common.isDataTypeNumeric(nodeInputDataArrays[j].getDataClass()))
				tmpOutData.setExtents(nodeInputDataArrays[j].getExtents());

			if (nodeInputDataArrays[j].getNullMask() != null)
				tmpOutData.setNullMask( new NullMask(new Dimensions(0)) );
					
			if (nodeInputDataArrays[j].getTag() == DataTagEnum.NORMAL)
				tmpOutData.setTag(DataTagEnum.NONE);
			else
				tmpOutData.setTag(nodeInputDataArrays[j].getTag());

			// Store the output's data values and null mask
			_arrWallsNodeData[j] = tmpOutData.getValues();
			_arrWallsNodeNullMask[j] = tmpOutData.getNullMask();
		}

		// Store the input field's transform into the output field
		_wallsField.setTransform(_inTransform);
	}

	/**
	 * Initializes the edges mesh and the edges output field
	 */
	private void _initEdgesField() {

		// Initialize the number of edge coordinates
		_nNumEdgesCoords = 0;

		// Initialize the empty edges mesh		
		Dimensions dimems = new Dimensions(0);
		ArrayPointFloat3 myArr = new ArrayPointFloat3(dimems);
		DataArray data_array0 = new DataArray(myArr);
		IDataArray outputData = data_array0;
		_arrEdgesCoordsValues = data_array0.getValues();
		_edgesMesh = new UnstructuredMesh(outputData);

		// Initialize the output edge (skeletal) field
		_edgesField = new FieldBase(_edgesMesh);

		// Store the input field's transform into the output field
		_edgesField.setTransform(_inTransform);
	}

	/**
	 * Initialize the current cell set and return it
	 * @param i
	 * @param meshIn
	 * @return an adapter of the cell set's type, bound to the mesh
	 */
	private CellSetAdapter _initInputCellSet(int i, MeshAdapter meshIn) {
		CellSetAdapter cellSetAdapter = new CellSetAdapter();
		CellSetAdapter cell_set_adapter = new CellSetAdapter();

		// Get the cell set
		try {
			meshIn.getCellSet(i, cellSetAdapter);
		} catch (Throwable t) {
			// Failed getting cell set, so abort
			throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");
		}

		// Wrap the cell set in an adapter of its cell type
		CellTypeEnum cType = cellSetAdapter.getType();
		if (cType == CellTypeEnum.TRIANGLE || 
			cType == CellTypeEnum.TRIANGLE_STRIP) {
			cell_set_adapter = new TriangleCellSetAdapter(cellSetAdapter.getInterface());
		} else if (cType == CellTypeEnum.QUADRILATERAL || 
				   cType == CellTypeEnum.QUADRILATERAL_MESH) {
			cell_set_adapter = new QuadrilateralCellSetAdapter(cellSetAdapter.getInterface());
		} else if (cType == CellTypeEnum.CONVEX_POLYGON) {
			cell_set_adapter = new ConvexPolygonCellSetAdapter(cellSetAdapter.getInterface());
		} else if (cType == CellTypeEnum.NONCONVEX_POLYGON) {
			cell_set_adapter = new NonconvexPolygonCellSetAdapter(cellSetAdapter.getInterface());
		} else {
			throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE,"Invalid cell set type");
		}
		
		// Attach the mesh to the adapter
		cell_set_adapter.setMesh(meshIn);

		return cell_set_adapter;
	}

	/**
	 * Initialize the output cell set and return it
	 * @param i
	 * @param meshIn
	 * @return an empty cell set of the input cell set's type
	 */
	private CellSetBase _initOutputCellSet(int i, MeshAdapter meshIn) {
		CellSetAdapter cellSetAdapter = new CellSetAdapter();
		CellSetBase outputCellSet;

		try {
			meshIn.getCellSet(i, cellSetAdapter);
		} catch (Throwable t) {
			// Failed getting cell set, so abort
			throw new AlgorithmException(ERROR_INVALID_CELL_SET,"Invalid cell set");
		}

		CellTypeEnum cType = cellSetAdapter.getType();
		if (cType == CellTypeEnum.TRIANGLE || 
			cType == CellTypeEnum.TRIANGLE_STRIP)
			outputCellSet = new TriangleCellSet();
		else if (cType == CellTypeEnum.QUADRILATERAL || 
				 cType == CellTypeEnum.QUADRILATERAL_MESH)
			outputCellSet = new QuadrilateralCellSet();
		else if (cType == CellTypeEnum.CONVEX_POLYGON)
			outputCellSet = new ConvexPolygonCellSet();
		else if (cType == CellTypeEnum.NONCONVEX_POLYGON) {
			outputCellSet = new NonconvexPolygonCellSet();
		} else {
			throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE,"Invalid cell set type");
		}

		return outputCellSet;
	}

	/**
	 * Initializes the output cell set's cell data arrays
	 * @param inputCellSet
	 * @param outputCellSet
	 * @param cellInputDataArrays
	 * @param cellOutDataArrays
	 * @param cellOutDataNullMasks
	 */
	private void _initCellData(
		CellSetAdapter inputCellSet,
		CellSetBase outputCellSet,
		DataArrayAdapter[] cellInputDataArrays,
		Array[] cellOutDataArrays,
		NullMask[] cellOutDataNullMasks) {

		// Obtain the cell data functions
		DataArrayAdapter data_array_adapter = new DataArrayAdapter();
		int numInputCellSetDataArrays = inputCellSet.getNumCellData();

		Array rawData;

		for(int k=0; k<numInputCellSetDataArrays; k++) {
			// Get the cell set's next cell data
			inputCellSet.getCellData(k, data_array_adapter);
			try {
				rawData = ArrayUtil.pseudoCloneArray(data_array_adapter, 0); // i.e. rawData = new Array type
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Invalid array type");					
			}

			// Add the new data function to the output cell set
			DataArray tmpOutData = outputCellSet.addArrayAsCellData(rawData);

			if (Common.isDataTypeNumeric(data_array_adapter.getDataClass()))
				tmpOutData.setExtents(data_array_adapter.getExtents());

			if (data_array_adapter.getNullMask() != null)
				tmpOutData.setNullMask( new NullMask(new Dimensions(0)) );
					
			tmpOutData.setTag(data_array_adapter.getTag());
			
			// Place the input data function adapator in a vector 
			// to access it later when we need to append new data elements
			cellInputDataArrays[k] = 
				new DataArrayAdapter(data_array_adapter.getInterface());

			// Store the output's data values and null mask
			cellOutDataArrays[k] = tmpOutData.getValues();
			cellOutDataNullMasks[k] = tmpOutData.getNullMask();			
		}
	}

	/**
	 * Initializes the output field's cell set data arrays
	 * @param meshIn
	 * @param outCellSetData
	 * @param outCellSetDataOutputArrays
	 * @param outCellSetDataNullMasks
	 */
	private void _initCellSetData(
		MeshAdapter meshIn,
		DataArrayAdapter[] outCellSetData,
		Array[] outCellSetDataOutputArrays,
		NullMask[] outCellSetDataNullMasks) {
	
		int numInputCellSetDataArrays = meshIn.getNumCellSetData();
		DataArrayAdapter data_array_adapter = new DataArrayAdapter();

		Array rawData;

		for(int k=0; k<numInputCellSetDataArrays; k++) {
			// Get the mesh's next cell set data
			meshIn.getCellSetData(k, data_array_adapter);
			try {
				rawData = ArrayUtil.pseudoCloneArray(data_array_adapter, 0); // i.e. rawData = new Array type
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Invalid array type");					
			}

			// Add the new data function to the extruded mesh
			DataArray tmpOutData = _extrudeMesh.addArrayAsCellSetData(rawData);

			if (Common.isDataTypeNumeric(data_array_adapter.getDataClass()))
				tmpOutData.setExtents(data_array_adapter.getExtents());

			if (data_array_adapter.getNullMask() != null)
				tmpOutData.setNullMask( new NullMask(new Dimensions(0)) );
					
			tmpOutData.setTag(data_array_adapter.getTag());
			
			// Place the input data function adapator in a vector 
			// to access it later when we need to append new data elements
			outCellSetData[k] = 
				new DataArrayAdapter(data_array_adapter.getInterface());

			// Store the output's data values and null mask
			outCellSetDataOutputArrays[k] = tmpOutData.getValues();
			outCellSetDataNullMasks[k] = tmpOutData.getNullMask();			
		}
	}

	/**
	 * Add a line strip outlining the extruded cell to the edges mesh.
	 */
	private void _addCellEdges(int numCellCoords, ArrayPointFloat3 extrudedPoints) {
		// Add the new coordinates to the edge coord set
		try {
			ArrayUtil.appendArray(_arrEdgesCoordsValues, extrudedPoints);
		} catch (IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
		}

		Dimensions fiveDims0 = new Dimensions(0);
		ArrayInt connArray = new ArrayInt(fiveDims0);
		ArrayInt offsetsArray = new ArrayInt(fiveDims0);
		// The offsets array is 0 followed by the connectivity length, which describes one strip
		// per cell set.
		offsetsArray.pushBack(0);

		for(int l=0; l<numCellCoords; l++) {
			connArray.pushBack(_nNumEdgesCoords + l);
		}
		// The first point of the ring is pushed again to close the outline. It appears twice, so a
		// strip over a 4-node cell holds 6 entries: n, n+1, n+2, n+3, n, n.
		connArray.pushBack(_nNumEdgesCoords);
		connArray.pushBack(_nNumEdgesCoords);
		
		// The counter must advance by the appended point count so the next cell's strip indexes
		// its own points.
		_nNumEdgesCoords += numCellCoords;
		offsetsArray.pushBack(connArray.getNumValues());
		
		LineStripCellSet outputCellSet = 
			new LineStripCellSet(connArray, offsetsArray);
		_edgesMesh.addCellSet(outputCellSet);
	}

	/**
	 * Add lines joining the given points to the previously added edge points
	 * to the edges mesh.
	 */
	private void _addWallEdges(int numCellCoords, ArrayPointFloat3 extrudedPoints) {
		// Add the new coordinates to the edge coord set
		try {
			ArrayUtil.appendArray(_arrEdgesCoordsValues, extrudedPoints);
		} catch (IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
		}

		Dimensions fiveDims0 = new Dimensions(0);
		ArrayInt connArray = new ArrayInt(fiveDims0);
		// The extruded ring of this cell was appended just before by _addCellEdges, so it starts
		// numCellCoords entries back. Each pair joins an extruded point to its matching bottom
		// point with a vertical line.
		int iLower = _nNumEdgesCoords - numCellCoords;

		for(int l=0; l<numCellCoords; l++) {
			connArray.pushBack(iLower + l);
			connArray.pushBack(_nNumEdgesCoords + l);
		}
		
		LineCellSet outputCellSet = new LineCellSet(connArray);
		_edgesMesh.addCellSet(outputCellSet);
		// The counter advances only after the connectivity is built, because the new bottom points
		// sit at the old _nNumEdgesCoords.
		_nNumEdgesCoords += numCellCoords;
	}

	/**
	 * Add the quad walls mesh representing the walls of the extruded cell to the 
	 * reference to the walls mesh.
	 * @param numCellCoords
	 * @param cellPoints
	 * @param extrudedPoints
	 */
	private void _addCellWall(
		int numCellCoords,
		ArrayPointFloat3 cellPoints,
		ArrayPointFloat3 extrudedPoints,
		int cellSetId,	
		DataArrayAdapter[] cellInputDataArrays,
		ArrayInt nodeIndicesForCell,
		DataArrayAdapter[] nodeInputDataArrays) {

		// Copy the input coordinates (bottom and top) into the coordinate array.
		try {
			ArrayUtil.appendArray(_arrWallsCoordsValues, cellPoints);
			ArrayUtil.appendArray(_arrWallsCoordsValues, extrudedPoints);
		} catch (IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
		}

		int numNewCells = 2;
		int innerNumCellCoords = numCellCoords + 1;

		// Add the new cell
		Dimensions sevenDims = new Dimensions(innerNumCellCoords, numNewCells);
		ArrayInt meshIndices = new ArrayInt(sevenDims);

		for(int j=0;j<numNewCells;j++) {
			for(int i=0;i<innerNumCellCoords;i++) {
				// The last index of each row repeats the row's first node, closing the ring. For a
				// triangle (numCellCoords 3) starting at wall coord 10: bottom row 10,11,12,10 and
				// top row 13,14,15,13.
				if (i != innerNumCellCoords-1)
					meshIndices.setValue(j*innerNumCellCoords+i, _nNumWallsCoords + j*numCellCoords + i);
				else
					meshIndices.setValue(j*innerNumCellCoords+i, _nNumWallsCoords + j*numCellCoords);
			}
		}
				
		CellSetBase outputCellSet = new QuadrilateralMeshCellSet(meshIndices);
		// Each wall adds two rings of numCellCoords points, bottom then top, matching the two
		// appends to _arrWallsCoordsValues above.
		_nNumWallsCoords += numNewCells*numCellCoords;

		// Add the node data to the current walls field, once for the
		// bottom and once for the top coordinates
		for(int i=0;i<nodeInputDataArrays.length;i++) {
			Array nextData = 
				nodeInputDataArrays[i].getValuesAtIndices(nodeIndicesForCell);
			try {
				ArrayUtil.appendArray(_arrWallsNodeData[i], nextData);	
 				ArrayUtil.appendArray(_arrWallsNodeData[i], nextData);	
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}

			NullMask extNM = 
				nodeInputDataArrays[i].getNullMaskAtIndices(nodeIndicesForCell);
			if (_arrWallsNodeNullMask[i] != null) {
				_arrWallsNodeNullMask[i].appendNullMask(extNM);
				_arrWallsNodeNullMask[i].appendNullMask(extNM);
			}
		}

		// Compute and add the wall normals to the cell data
		ArrayPointFloat3 wallNormals = 
			_computeWallNormals(cellPoints, extrudedPoints, numCellCoords);

		DataArrayBase normalsData = new DataArray(wallNormals);
		normalsData.setTag(DataTagEnum.NORMAL);
		outputCellSet.addCellData(normalsData);
		
		// Add the cell data to the current walls field.
		Dimensions zeroDims = new Dimensions(0);
		ArrayInt nodeIndices = new ArrayInt(zeroDims);
		// Despite the parameter name, the caller passes the cell index k, so this fetches the cell
		// data of the current cell: one value per wall cell set.
		nodeIndices.pushBack(cellSetId);		
		for(int i=0;i<cellInputDataArrays.length;i++) {
			Array nextData = 
				cellInputDataArrays[i].getValuesAtIndices(nodeIndices);
			try {
				ArrayUtil.appendArray(_arrWallsSetData[i], nextData);
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}

			if ( _arrWallsSetNullMask[i] != null) {
				NullMask extNM = 
					cellInputDataArrays[i].getNullMaskAtIndices(nodeIndices);
				_arrWallsSetNullMask[i].appendNullMask(extNM);
			}
		}

		_wallsMesh.addCellSet(outputCellSet);

  		if (_bDrawEdges) 
  				_addWallEdges(numCellCoords, cellPoints);
	}

	/**
	 * Add cell data to the field and mesh for the current cell
	 * @param k
	 * @param cellInputDataArrays
	 * @param cellOutDataArrays
	 * @param cellOutDataNullMasks
	 */
	private void _addCellData(
		int k,
		DataArrayAdapter[] cellInputDataArrays, 
		Array[] cellOutDataArrays, 
		NullMask[] cellOutDataNullMasks) {
			// Add cell data to the extruded field
			Dimensions zDimensions = new Dimensions(0);
			ArrayInt nodeIndices = new ArrayInt(zDimensions);
			nodeIndices.pushBack(k);
			int numData = cellInputDataArrays.length;
			for(int i=0;i<numData;i++) {
				// Append next cell data
				Array nextData = 
					cellInputDataArrays[i].getValuesAtIndices(nodeIndices);
				try {
					ArrayUtil.appendArray(cellOutDataArrays[i], nextData);	
				} catch (IllegalArgumentException e) {
					throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
				}

				// Append next cell data null mask
				if (cellOutDataNullMasks[i] != null) {
					NullMask extNM = 
						cellInputDataArrays[i].getNullMaskAtIndices(nodeIndices);
					cellOutDataNullMasks[i].appendNullMask(extNM);				
				} 
			}
	}

	/**
	 * Adds all of the input cell set data to the field
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 */
	private void _addCellSetData(
					DataArrayAdapter[] outputCellSetDataInputArrays, 
					Array[] outputCellSetDataOutputArrays, 
					NullMask[] outputCellSetDataNullMasks) {
						
		int numData = outputCellSetDataInputArrays.length;
		for (int i=0; i<numData;i++) {
			// Append next cell set data
			Array nextCellData = 
				outputCellSetDataInputArrays[i].getValues();
			try {
				ArrayUtil.appendArray(outputCellSetDataOutputArrays[i], nextCellData);	
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}
			
			// Append next cell set data null mask
			if (outputCellSetDataNullMasks[i] != null) {
				NullMask nmCellSetData =
					outputCellSetDataInputArrays[i].getNullMask(); 
				
				outputCellSetDataNullMasks[i].appendNullMask(nmCellSetData);
			}
		}
	}

	/**
	 * Adds the current cell set data to the field
	 * @param nCellSetId
	 * @param outputCellSetDataInputArrays
	 * @param outputCellSetDataOutputArrays
	 * @param outputCellSetDataNullMasks
	 */
	private void _addCellSetDatum(int nCellSetId, 
					DataArrayAdapter[] outputCellSetDataInputArrays, 
					Array[] outputCellSetDataOutputArrays, 
					NullMask[] outputCellSetDataNullMasks) {
						
		Dimensions zeroDims = new Dimensions(0);
		ArrayInt nodeIndex = new ArrayInt(zeroDims);
		nodeIndex.pushBack(nCellSetId);
		
		int numData = outputCellSetDataInputArrays.length;
		for (int i=0; i<numData;i++) {
			// Append next cell set data
			Array nextCellData = 
				outputCellSetDataInputArrays[i].getValuesAtIndices(nodeIndex);
			try {
				ArrayUtil.appendArray(outputCellSetDataOutputArrays[i], nextCellData);	
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}
			
			// Append next cell set data null mask
			if (outputCellSetDataNullMasks[i] != null) {
				NullMask nmCellSetData =
					outputCellSetDataInputArrays[i].getNullMaskAtIndices(nodeIndex);
				
				outputCellSetDataNullMasks[i].appendNullMask(nmCellSetData);
			}
		}
	}

	/**
	 * Adds node data from the input field to the output field
	 * @param nodeIndicesForCell
	 * @param nodeInputDataArrays
	 * @param nodeOutDataArrays
	 * @param nodeOutDataNullMasks
	 */
	private void _addNodeData(
		ArrayInt nodeIndicesForCell,
		DataArrayAdapter[] nodeInputDataArrays,
		Array[] nodeOutDataArrays,
		NullMask[] nodeOutDataNullMasks) {
		
		// Add the current node data to the output field
		for(int i=0;i<nodeInputDataArrays.length;i++) {
			Array nextData = nodeInputDataArrays[i].getValuesAtIndices(nodeIndicesForCell);
			try {
				ArrayUtil.appendArray(nodeOutDataArrays[i], nextData);
			} catch (IllegalArgumentException e) {
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE,"Unknown type for array operation");					
			}

			if (nodeOutDataNullMasks[i] != null) {
				NullMask extNM = nodeInputDataArrays[i].getNullMaskAtIndices(nodeIndicesForCell);
				nodeOutDataNullMasks[i].appendNullMask(extNM);
			}
		}
	}
}
