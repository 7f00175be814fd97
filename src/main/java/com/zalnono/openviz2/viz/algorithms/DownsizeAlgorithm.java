package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.StructuredFieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Reduce the number of points in a structured field
 * 
 * 
 */
public class DownsizeAlgorithm {
	public final static int ERROR_INVALID_INPUT_FIELD = 1;
	public final static int ERROR_UNSTRUCTURED_INPUT_FIELD = 2;
	public final static int ERROR_INVALID_STRIDE_VALUE = 3;
	
	
	private IField _inField;
	private StructuredFieldBase _outField;

	private int _numDims;
	private Dimensions _inDims, _outDims, _inOutMinDims, _inOutMaxDims, _strideDims;
	private IMesh _mesh;
	private IDataArray _coordinates;
	private IDataArrayCollection _collection;
	/**
	 * Constructor 
	 * @param field Input field to downsize
	 * @param xStride Stride along the x axis
	 * @param yStride Stride along the y axis
	 * @param zStride Stride along the z axis
	 * 
	 */	
	public DownsizeAlgorithm(IField field, int xStride, int yStride, int zStride) {	
		_inField = field;
		_collection = _inField.getNodeDataCollection();
		_mesh = _inField.getMesh();
		if (_mesh == null) 
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
		_coordinates = _mesh.getCoordinates();
		if (_coordinates == null) 
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
		_numDims = _coordinates.getDimensions().getNumDimensions();
		_inDims = _coordinates.getDimensions();
		setStrideDimensions(xStride, yStride, zStride);
		for (int i=0; i<_numDims; i++) {
			// A stride must lie in 1..dimension on every axis; a stride equal to the dimension
			// keeps a single point along that axis (n=5, s=5 gives 1 point).
			if (_strideDims.getDimension(i) > _inDims.getDimension(i) || _strideDims.getDimension(i) < 1) 
				throw new AlgorithmException(ERROR_INVALID_STRIDE_VALUE, "Invalid stride value");
		}
		this.computeDimensions();		
	}
	
	/**
	 * Used internally
	 * @param xStride Stride along the x axis
	 * @param yStride Stride along the y axis
	 * @param zStride Stride along the z axis
	 */	
	void setStrideDimensions(int xStride, int yStride, int zStride) {
		if  (_numDims == 1)
			_strideDims = new Dimensions(xStride);
		else if  (_numDims == 2) 
			_strideDims = new Dimensions(xStride, yStride);
		else if  (_numDims == 3) 
			_strideDims = new Dimensions(xStride, yStride, zStride);
	}
	
	
	/**
	 * Used internally
	 */		
	void computeDimensions() {
		int[] inoutmin = new int[_numDims];
		int[] inoutmax = new int[_numDims];
		int[] inoutdims = new int[_numDims];
		int offset = 0;
		for (int i=0; i < _numDims; i++) {
			if (_strideDims.getDimension(i) > 0) {
				// compute the downsized dimension given the strided dimension
				inoutdims[i] = (int)((_inDims.getDimension(i) - 1) / _strideDims.getDimension(i)) + 1;	
				// compute the lower and upper grid point indices to be kept
				offset = (_inDims.getDimension(i) - 1) % _strideDims.getDimension(i);
	    		inoutmin[i] = offset/2;
	    		// The last kept index never exceeds n-1, since min plus the strided span is at
	    		// most offset/2 plus (n-1-offset).
	    		inoutmax[i] = inoutmin[i] + (inoutdims[i] - 1) * _strideDims.getDimension(i);	
			}
		}
		_inOutMinDims = new Dimensions(inoutmin);
		_inOutMaxDims = new Dimensions(inoutmax);
		_outDims = new Dimensions(inoutdims);
	}
	
	/**
	 * Given 3D indices, computes a linear 1D index used to index into an array
	 * @param x X index
	 * @param y Y index
	 * @param z Z index
	 * 
	 * @return linear index
	 */	
	int indicesToIndex(int x, int y, int z) {
		// Row-major index with x varying fastest; y and z are scaled by the input dimensions, so
		// the indices must refer to the original grid, not the downsized one.
		return (x + ( ((_numDims > 1)? (y * _inDims.getDimension(0)): 0)) + ((_numDims > 2)? (z * _inDims.getDimension(0) * _inDims.getDimension(1)): 0));
	}
	/**
	 * Given 3D indices of downsized field, retrives the index in the original field.
	 * 
	 * @return corrsponding index in the original field.
	 * 
	 */
	int newIndicesToOldIndex(int x, int y, int z) {
		// Maps an output grid position to its input position by scaling with the stride and
		// shifting by the centring offset, e.g. output x=2 with stride 3 and min 1 gives input
		// x=7.
		return indicesToIndex(x * _strideDims.getDimension(0) + _inOutMinDims.getDimension(0), 
				(_numDims > 1) ? y * _strideDims.getDimension(1) + _inOutMinDims.getDimension(1) : 0, 
				(_numDims > 2) ? z * _strideDims.getDimension(2) + _inOutMinDims.getDimension(2) : 0);
	}
	
	/**
	 * Used internally
	 * @param dataArray The coordinates dataArray
	 * @return extents of downsized field.
	 */		
	Array downsizeExtents(IDataArray dataArray) {
		// A uniform field is fully described by its two corner points, so only the first and last
		// kept nodes are read from the coordinates.
		ArrayPointFloat3 minCoord = (ArrayPointFloat3) dataArray.getSection(_inOutMinDims, _inOutMinDims);
		ArrayPointFloat3 maxCoord = (ArrayPointFloat3) dataArray.getSection(_inOutMaxDims, _inOutMaxDims);
		ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
		extents.setValue(0, minCoord.getValue(0));
		extents.setValue(1, maxCoord.getValue(0));
		return extents;
	}
	
	/**
	 * Used internally
	 * Generic downsize method for dataArrays. 
	 * @param outDims output dimensions
	 * @param dataArray The dataArray to be downsized
	 * @return downsized DataArray.
	 */		
	DataArray downsizeDataArray(Dimensions outDims, IDataArray dataArray) {
		DataArrayAdapter _adDataArray = new DataArrayAdapter();
		_adDataArray.attach(dataArray);
		
		// Check to see if the original data array has a null mask. If it does,
		// then we need to create a new null mask for the data we have created.
		boolean hasNullMask = (dataArray.getNullMask() != null);
		NullMask newNullMask = null;
		if (hasNullMask)
			newNullMask = new NullMask(new Dimensions(outDims));			

		int index = 0;  	// index of original array
		int jindex = 0;		// index of downsized array
		
		int i,j,k;			// iterator variables - these are also indices for new arrays
		int[] indices;
		int numDims = outDims.getNumDimensions();
		Array resampledData = ArrayUtil.pseudoCloneArray(_adDataArray, outDims);
		// Only 1 to 3 dimensions are handled; any other count leaves the result as the unfilled
		// pseudo-clone.
		if (numDims > 0 && numDims < 4) {
			// each pass runs at least once; higher axes are only read when present
			k = 0;
			do {
				j = 0;
				do {
					// One row of output x values is gathered at a time and copied in a single
					// call, so jindex advances by the row length.
					indices = new int[outDims.getDimension(0)];
					i = 0;
					do {
	    				index = newIndicesToOldIndex(i, j, k);
	    				indices[i] = index;
	    				i++;
	    			} while (i<outDims.getDimension(0));
	    			// Output is written in the same x-fastest order as it is read, which keeps
	    			// values and null-mask entries aligned.
	    			resampledData.setSubarray(jindex, (dataArray.getValuesAtIndices(new ArrayInt(indices))));
	    			
	    			if (hasNullMask) {
		    			newNullMask.setSubNullMask(jindex, 
		    					(dataArray.getNullMaskAtIndices(new ArrayInt(indices))));
	    			}
	    			
	    			jindex += outDims.getDimension(0);
	    			
	    			// The break stops the y loop after one pass when there is no y axis, since
	    			// reading dimension 1 would be out of range.
	    			if (numDims <= 1)  
		    			break;	    			
	    			j++;
				} while (j<outDims.getDimension(1));
				// The same applies to the z loop when the grid has fewer than three axes.
				if (numDims <= 2)  
	    			break;	    			
				k++;
			} while (k<outDims.getDimension(2));
		}
		DataArray newDataArray = new DataArray(resampledData);
		if (newNullMask != null){
				newDataArray.setNullMask(newNullMask);
		}
		return newDataArray;
	}
	
	/**
	 * Used internally
	 * Generic downsize method for dataArrays. 
	 * @param dataArray The dataArray to be downsized
	 * @return downsized DataArray.
	 */		
	DataArray downsizeDataArray(IDataArray dataArray) {
		return (downsizeDataArray(_outDims, dataArray));	
	}
	
	/**
	 * Used internally
	 * @param axisValues Output (1D) coordinate arrays
	 */		
	void downsizeAxisCoordinates(ArrayPointFloat3[] axisValues) {
		for(int i = 0; i < _numDims; i ++)
		{
			axisValues[i] = new ArrayPointFloat3(new Dimensions(0));
		}
		int[] axisDimsArray = new int[_numDims];
		for(int i = 0; i < _numDims; i ++)
		{
			// Every other axis is set to length 1 so the pass walks only along axis i, from the
			// first kept row of the other axes.
			for (int j=0; j<_numDims; j++) 
				axisDimsArray[j] = 1;
			axisDimsArray[i] = _outDims.getDimension(i);
			
		    // downsize along this axis only to get its coordinates
			Dimensions axisDims = new Dimensions(axisDimsArray);
			// These points are full 3D coordinates taken along one grid line, which gives the
			// rectilinear axis values.
			DataArray axis = downsizeDataArray(axisDims, _coordinates);
			axisValues[i] = (ArrayPointFloat3)axis.getValues();
		}  
	}
	
	/**
	 * Used internally
	 * Create downsized uniform field
	 */		
	void createUniformField() {
		ArrayPointFloat3 extents = (ArrayPointFloat3)downsizeExtents(_coordinates);
		_outField = new UniformField(_outDims, extents);
	}
	
	/**
	 * Used internally
	 * Create downsized curvilinear field
	 */		
	void createCurvilinearField() {
		DataArray oDataArray;
		oDataArray = downsizeDataArray(_coordinates);
		ArrayPointFloat3 coords = (ArrayPointFloat3)oDataArray.getValues();
		_outField = new CurvilinearField(coords);
	}
	
	/**
	 * Used internally
	 * Create downsized rectilinear field
	 */		
	void createRectilinearField() {
		// The rectilinear constructors only take one to three axes.
		if (_numDims < 1 || _numDims > 3) 
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
		ArrayPointFloat3[] axisValues = new ArrayPointFloat3[_numDims];
		downsizeAxisCoordinates(axisValues);
		switch (_numDims) {
			case 1:	
				_outField = new RectilinearField(axisValues[0]);
				break;
			case 2:	
				_outField = new RectilinearField(axisValues[0], axisValues[1]);
				break;
			case 3:	
				_outField = new RectilinearField(axisValues[0], axisValues[1], axisValues[2]);
				break;
			default:
	    		throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
		}
	}
	
	/**
	 * Used internally
	 * Create downsized field
	 */		
	void downsizeField() {
		final MeshTypeEnum fieldType = _mesh.getType();	    
		// Only structured meshes can be downsized; any other mesh type is rejected here, after
		// construction has already passed.
		if (fieldType == MeshTypeEnum.UNIFORM) 
			this.createUniformField();
	    else if (fieldType == MeshTypeEnum.CURVILINEAR)
	    	this.createCurvilinearField();
		else if (fieldType == MeshTypeEnum.RECTILINEAR)
			this.createRectilinearField();
		else
			throw new AlgorithmException(ERROR_UNSTRUCTURED_INPUT_FIELD, "Unstructured input field.");
	}
	
	/**
	 * Used internally
	 * Downsize the node data
	 */		
	void downsizeNodeData() {
		DataArray newData;
		final int numDataArrays = _collection.getNumDataArrays();
		int iDataArray;
		// Node data is added to the new field's collection, so the output field must be built
		// before this runs.
		DataArrayCollection outCollection = (DataArrayCollection)_outField.getNodeDataCollection();
		for (iDataArray=0; iDataArray<numDataArrays; iDataArray++) {
			IDataArray iData = _collection.getDataArray(iDataArray);
			newData = this.downsizeDataArray(iData);
			// Extents are copied from the input rather than recomputed, so they may be wider than
			// the downsized values; only numeric data carries extents.
			if (Common.isDataTypeNumeric(iData.getDataClass())) 
				newData.setExtents(iData.getExtents());
			newData.setLabel(iData.getLabel());
			newData.setTag(iData.getTag());
			outCollection.addDataArray(newData);
		}
	}
	
	/**
	 * Used internally
	 */		
	private void propagateXform() {
		_outField.setTransform(_inField.getTransform());
	}
	
	/**
	 * Return the downsize field. The new field is a subset of the input field.
	 * @return the downsize field.
	 */	
	public IField compute() {

		// clear out the old output field
		_outField = null;

		// downsize the field
		downsizeField();
		
		// downsize the node data
		downsizeNodeData();
		
		// Add xform
		this.propagateXform();
		
	    return _outField;
	}
}
