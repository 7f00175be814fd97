/*
 * Crops a structured field (uniform, rectilinear or curvilinear) to an inclusive block of node
 * indices along up to three axes. The constructor reads the mesh coordinates and their shape.
 * compute then clamps the requested bounds, turns them into start, end and size arrays, and builds
 * the cropped mesh in _outField by the method matching the mesh type. Node data is sliced with the
 * same block. Cell data is sliced with the block shrunk by one cell per axis, so the shared bound
 * arrays are edited last, and the input transform is copied across.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.StructuredFieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

public class CropStructuredAlgorithm
{
    /**
     * Error codes carried by the AlgorithmException instances thrown here.
     */
    public final static int ERROR_INVALID_INPUT_FIELD       = 0;
    public final static int ERROR_INVALID_MINMAX_VALUE      = 1;
    public final static int ERROR_INVALID_MIN_VALUE         = 2;
    public final static int ERROR_INVALID_MAX_VALUE         = 3;
    public final static int ERROR_INVALID_DIMENSIONS        = 4;
    public final static int ERROR_INVALID_MESH_TYPE         = 5;

    /***** PRIVATE *****/
    // Input/Output data/state
    private IField                      _inField;
    /**
     * Requested inclusive node index bounds per axis; checkAttributes clamps them in place, so
     * they change during compute.
     */
    private int                         _iMin, _iMax;
    private int                         _jMin, _jMax;
    private int                         _kMin, _kMax;

    /**
     * Input node data; a null collection leaves _numNodeDataArrays at 0, so no node data is
     * copied.
     */
    private IDataArrayCollection        _collection;
    /**
     * Dimension count of the coordinate array, which compute requires to be 1 to 3.
     */
    private int                         _numDims;
    private int                         _numNodeDataArrays;
    private Dimensions                  _dims;
    /**
     * Created by the coordinate-cropping step that matches the mesh type; node data, cell data and
     * the transform are then attached to it.
     */
    private StructuredFieldBase         _outField;
    private IDataArray                  _coords;

    /**
     * Fails early with ERROR_INVALID_INPUT_FIELD if the field has no mesh or no coordinates; the
     * crop bounds are only checked later, in compute.
     */
    public CropStructuredAlgorithm(IField field, int iMin, int iMax, int jMin, int jMax, int kMin, int kMax) {
        _inField = field;

        _iMin = iMin;
        _iMax = iMax;
        _jMin = jMin;
        _jMax = jMax;
        _kMin = kMin;
        _kMax = kMax;

		// Initialize mesh information
		_numNodeDataArrays = 0;
		_collection = _inField.getNodeDataCollection();	
		if (_collection != null) {
			_numNodeDataArrays = _collection.getNumDataArrays();
        }

		// Check field, mesh, and coordinates
		IMesh mesh = _inField.getMesh();
		if (mesh == null) {
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh.");
        }

        _coords = mesh.getCoordinates();
        if (_coords == null) {
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: Can't get coordinates.");
        }

		// The coordinate array's shape defines the node grid: its dimension count and per-axis
		// node counts drive all clamping and sectioning.
		_numDims = _coords.getDimensions().getNumDimensions();
		_dims = _coords.getDimensions();
    }

    /**
     * Order matters here: bounds are clamped before the section arrays are built, the coordinate
     * step creates _outField before data is added to it, and cropCellData runs last because it
     * shrinks subEnds and subSizes in place.
     */
    public IField compute() {
		IMesh mesh = _inField.getMesh();
		if (mesh == null) {
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh.");
        }

        checkDimensions();

		// Check that attributes (iMin, iMax, jMin, jMax, kMin, kMax) are in range, and adjust if necessary
        checkAttributes();

        int[] subStarts = new int[_numDims];
        int[] subEnds = new int[_numDims];
        int[] subSizes = new int[_numDims];

        calculateOutputDimensions(subStarts, subEnds, subSizes);

        // Process coordinates
        MeshTypeEnum meshType = mesh.getType();
        if (meshType == null) {
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh type.");
        }
        // Each branch assigns _outField; any other mesh type throws before data cropping is
        // reached.
        if (meshType == MeshTypeEnum.UNIFORM) {
            cropUniformMeshCoordinates(subStarts, subEnds, subSizes);
        } else if (meshType == MeshTypeEnum.RECTILINEAR) {
            cropRectilinearMeshCoordinates(subStarts, subEnds, subSizes);
        } else if (meshType == MeshTypeEnum.CURVILINEAR) {
            cropCurvilinearMeshCoordinates(subStarts, subEnds, subSizes);
        } else {
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: Invalid mesh type.");
        }

		// Crop all data
        cropNodeData(subStarts, subEnds, subSizes);
        cropCellData(subStarts, subEnds, subSizes);

		// Setup new transform on output field
		ITransform transform = _inField.getTransform();
		// The input transform is passed to the output when present; a null transform leaves the
		// output's own.
		if (transform != null) {
			_outField.setTransform(transform);
        }

        return _outField;
    }

	// Local method to check that attributes (iMin, iMax, jMin, jMax, kMin, kMax) are in range, and adjust if necessary
    private void checkAttributes() {
		// Get min, max dimensions from mesh
		int dim;

		// I-Dimension
		dim = _dims.getDimension(0);
		// Clamps min into [0, dim-1] and then max into [min, dim-1]; with 10 nodes, iMin -3 and
		// iMax 20 become 0 and 9, while iMin 12 and iMax 5 both become 9.
		if (_iMin < 0) _iMin = 0;
		if (_iMin >= dim) _iMin = dim - 1;
		if (_iMax < _iMin) _iMax = _iMin;
		if (_iMax >= dim) _iMax = dim - 1;

		// J-Dimension
		if (_numDims > 1) {
			// Bounds for axes the mesh lacks are left as given and never read.
			dim = _dims.getDimension(1);
			if (_jMin < 0) _jMin = 0;
			if (_jMin >= dim) _jMin = dim - 1;
			if (_jMax < _jMin) _jMax = _jMin;
			if (_jMax >= dim) _jMax = dim - 1;
        }

		// K-Dimension
		if (_numDims > 2) {
			dim = _dims.getDimension(2);
			if (_kMin < 0) _kMin = 0;
			if (_kMin >= dim) _kMin = dim - 1;
			if (_kMax < _kMin) _kMax = _kMin;
			if (_kMax >= dim) _kMax = dim - 1;
        }
    }

	// Local method to check for valid dimensions.
    private void checkDimensions() {
		if (_numDims > 3)
			throw new AlgorithmException(ERROR_INVALID_DIMENSIONS, "Field has too many dimensions. Maximium number of dimensions is 3.");

		if (_numDims < 1)
			throw new AlgorithmException(ERROR_INVALID_DIMENSIONS, "Field has too few dimensions. Minimium number of dimensions is 1.");
    }

    /**
     * Ends are inclusive node indices, so size is end + 1 - start; i from 2 to 5 gives 4 nodes.
     * The arrays have _numDims entries, so only present axes are filled.
     */
    private void calculateOutputDimensions(int[] subStarts, int[] subEnds, int[] subSizes) {
		subStarts[0] = _iMin;
		subEnds[0] = _iMax;
        subSizes[0] = _iMax + 1 - _iMin;
		if (_numDims > 1) {
			subStarts[1] = _jMin;
			subEnds[1] = _jMax;
            subSizes[1] = _jMax + 1 - _jMin;
        }

		if (_numDims > 2) {
			subStarts[2] = _kMin;
			subEnds[2] = _kMax;
            subSizes[2] = _kMax + 1 - _kMin;
       }
    }

    private void cropUniformMeshCoordinates(int[] subStarts, int[] subEnds, int[] subSizes) {
        int i;

        // A uniform mesh stores only two corner points, min and max, so cropping recomputes them
        // instead of slicing coordinates.
        ArrayPointFloat3 extents = new ArrayPointFloat3(_coords.getExtents());
        ArrayPointFloat3 newCoords = new ArrayPointFloat3(new Dimensions(0));

		float[] _tempMinEnd = { 0, 0, 0};
		float[] _tempMaxEnd = { 0, 0, 0};

		// Calculate new extents
        for (i=0; i<_numDims; i++) {
            // Node spacing per axis is (max - min) / (nodes - 1); extents 0 to 9 over 10 nodes
            // give spacing 1, so start 2 and end 5 give new extents 2 and 5.
            _tempMinEnd[i] = (extents.getValue(1).getValue(i) - extents.getValue(0).getValue(i))/(_dims.getDimension(i)-1)*subStarts[i]+extents.getValue(0).getValue(i);
            _tempMaxEnd[i] = (extents.getValue(1).getValue(i) - extents.getValue(0).getValue(i))/(_dims.getDimension(i)-1)*subEnds[i]+extents.getValue(0).getValue(i);
        }

		// Axes beyond _numDims keep 0 in both corners.
		newCoords.pushBack(new PointFloat3(_tempMinEnd));
		newCoords.pushBack(new PointFloat3(_tempMaxEnd));

        // The cropped node counts become the new uniform dimensions.
        _outField = new UniformField(new Dimensions(subSizes), newCoords);
	}

    /**
     * Builds one coordinate list per axis from the cropped index range along that axis, then makes
     * a rectilinear field from the lists.
     */
    private void cropRectilinearMeshCoordinates(int[] subStarts, int[] subEnds, int[] subSizes) {
        int i, j, k;
        ArrayPointFloat3 inCoords[] = new ArrayPointFloat3[3];
        ArrayPointFloat3 outCoords[] = new ArrayPointFloat3[3];
		outCoords[0] = new ArrayPointFloat3(new Dimensions(0));
		outCoords[1] = new ArrayPointFloat3(new Dimensions(0));
		outCoords[2] = new ArrayPointFloat3(new Dimensions(0));
        float[] cout = new float[3];
        for (i=0; i<3; i++) {
           cout[i] = 0;
        }

        // Section bounds along a single axis, all other axes at index 0
        int[] axisStarts = new int[_numDims];
        int[] axisEnds = new int[_numDims];
        for (i=0; i<_numDims; i++) {
            axisStarts[i] = 0;
            axisEnds[i] = 0;
        }

        for (i=0; i<_numDims; i++) {
            axisStarts[i] = subStarts[i];
            axisEnds[i] = subEnds[i];
            // Takes a line of nodes along axis i only, with every other axis at index 0; in a
            // rectilinear mesh an axis coordinate doesn't vary with the other axes, so this line
            // holds that axis's cropped coordinates, subSizes[i] points.
            inCoords[i] = new ArrayPointFloat3(_coords.getSection(new Dimensions(axisStarts), new Dimensions(axisEnds)));
            // Resets the axis so the next section again runs along a single axis.
            axisStarts[i] = 0;
            axisEnds[i] = 0;
        }

        float[] tempMax = { 0, 0, 0 };

		// Process each dimension
        for (j=0, i=0; j<_numDims; i++,j++) {
            // Process coordinates for each dimension
            for (k=0; k<subSizes[j]; k++) {
              System.arraycopy(cout, 0, tempMax, 0, tempMax.length); 
              // Only component j of each section point is read; cout is reused across points and
              // axes, and each new point is built from its current contents.
              cout[i] = inCoords[j].getValue(k).getValue(j);
              outCoords[i].pushBack(new PointFloat3(cout));
            }
        }
    
        // Create a rectilinear field
        switch (_numDims) {
            case 1:
                _outField = new RectilinearField(outCoords[0]);
                break;
            case 2:
                _outField = new RectilinearField(outCoords[0], outCoords[1]);
                break;
            case 3: 
                _outField = new RectilinearField(outCoords[0], outCoords[1], outCoords[2]);
                break;
            default:
                throw new AlgorithmException(ERROR_INVALID_DIMENSIONS, "Invalid number of dimensions");
        }
    }

    private void cropCurvilinearMeshCoordinates(int[] subStarts, int[] subEnds, int[] subSizes) {
        // Curvilinear coordinates vary per node, so the whole index block is sliced directly, with
        // inclusive ends.
        ArrayPointFloat3 newCoords = new ArrayPointFloat3(_coords.getSection(new Dimensions(subStarts), new Dimensions(subEnds)));
        _outField = new CurvilinearField(newCoords);
	}


    /**
     * Slices each node data array with the same node block as the coordinates and reshapes it to
     * subSizes; arrays whose section comes back null are skipped.
     */
    private void cropNodeData(int[] subStarts, int[] subEnds, int[] subSizes) {
        int i;

        for (i=0; i<_numNodeDataArrays; i++) {

            DataArray tempOutDataArray;
            Array tempArray;
            NullMask tempNullMask;

            // Add this node data array to output data set
            IDataArray nodeDataArray = _collection.getDataArray(i);

            // Get node data section
            tempArray = nodeDataArray.getSection(new Dimensions(subStarts), new Dimensions(subEnds));
            if (tempArray != null) {
                // Wraps the section's native storage with the cropped shape subSizes.
                tempOutDataArray = new DataArray(tempArray.getNativeArray(), new Dimensions(subSizes));
            } else { 
               continue;
            }

            // Get null mask
            tempNullMask = nodeDataArray.getNullMaskSection(new Dimensions(subStarts), new Dimensions(subEnds));
            if (tempNullMask != null) {
               tempNullMask.setDimensions(new Dimensions(subSizes));
            }

            // Get extents for numeric data 
            if (Common.isDataTypeNumeric(nodeDataArray.getDataClass())) {
               // Copies the extents of the whole input array, not of the cropped section.
               tempOutDataArray.setExtents(nodeDataArray.getExtents());
            }

            tempOutDataArray.setNullMask(tempNullMask);
            tempOutDataArray.setLabel(nodeDataArray.getLabel());
            tempOutDataArray.setTag(nodeDataArray.getTag());

            // Add to field data
            _outField.addNodeData(tempOutDataArray);
        }
    }

    /**
     * Slices cell data with the node block shrunk by one per axis; it reads only the first cell
     * set of the input mesh and adds its data to the output field's cell set.
     */
    private void cropCellData(int[] subStarts, int[] subEnds, int[] subSizes) {
        int i;
 
		// Cell data is one smaller in each dimension than the node data.
		// This means that the subsetted node data cannot on its own form a new field.
		// We need to get the data from the original field and subset explicitly.
		for (i=0; i<_numDims; i++) subEnds[i] -= 1;
		// Together with the previous line this edits the caller's arrays in place, which is why
		// compute calls this method last; nodes 2 to 5 become cells 2 to 4, size 3.
		for (i=0; i<_numDims; i++) subSizes[i] -= 1;

        ICellSetCollection inCellSetCollection = _inField.getMesh().getCellSetCollection();
        // A missing cell set collection on either field throws ERROR_INVALID_INPUT_FIELD, while an
        // empty input collection just leaves the output without cell data.
        if (inCellSetCollection == null) {
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: couldn't get input field's cell data collection");
        }
        if (_outField.getMesh().getCellSetCollection() == null) {
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field: couldn't get output field's cell data collection");
        }

        ICellSet inCellSet;
        int cellSetIndex = 0;
        inCellSet = null;

        // Get input cell set
        if (inCellSetCollection.getNumCellSets() > 0) {

            // Only cell set 0 is cropped; any further input cell sets are not copied.
            inCellSet = inCellSetCollection.getCellSet(cellSetIndex);
            if (inCellSet == null) {
                return;
            }

            // Wrap input cell set in an adapter
            CellSetAdapter inDataAdapter = new CellSetAdapter(inCellSet);
            if (inDataAdapter == null) {
                return;
            }

            // Adapter for data arrays
	        DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();

            // Get cell set of output field
            CellSetBase outCellSet = _outField.getCellSet();

            // Create output data arrays
            int numCellDataArrays = inDataAdapter.getNumCellData();
            for (i=0; i<numCellDataArrays; i++) {

            	DataArray tempOutDataArray;
    	        Array tempArray=null;
                NullMask tempNullMask;

               // Add this cell data array to output data set
               inDataAdapter.getCellData(i, dataArrayAdapter);
               // getCellData loads array i into the one reused adapter, so its section, mask,
               // extents, label and tag are read before the next iteration replaces them.
               tempArray = dataArrayAdapter.getSection(new Dimensions(subStarts), new Dimensions(subEnds));
               if (tempArray != null) {
                  tempOutDataArray = new DataArray(tempArray.getNativeArray(), new Dimensions(subSizes));
               } else { 
                  continue;
               }

               // Get null mask
               tempNullMask = dataArrayAdapter.getNullMaskSection(new Dimensions(subStarts), new Dimensions(subEnds));
               if (tempNullMask != null) {
                  tempNullMask.setDimensions(new Dimensions(subSizes));
               }

               // Get extents for numeric data
               if (Common.isDataTypeNumeric(dataArrayAdapter.getDataClass())) {
                 // As with node data, these are the extents of the whole input cell array.
                 tempOutDataArray.setExtents(dataArrayAdapter.getExtents());
               }

               tempOutDataArray.setNullMask(tempNullMask);
               tempOutDataArray.setLabel(dataArrayAdapter.getLabel());
               tempOutDataArray.setTag(dataArrayAdapter.getTag());

               // Add to field data
               outCellSet.addCellData(tempOutDataArray);
            }
        }
    }

} // end class
