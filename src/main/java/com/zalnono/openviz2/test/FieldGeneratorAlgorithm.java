package com.zalnono.openviz2.test;

import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HexahedronCellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.StructuredFieldBase;
import com.zalnono.openviz2.fw.field.TetrahedronCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viz.util.InvalidInputException;

/**
 * FieldGeneratorAlgorithm is a class which makes a field from input mesh type,
 * cell type, data type, data location and scale. The field is defined at a given
 * number of dimensions and over a given range of nodes in each dimension.
 * The field's coordinates range from -1 to 1 in each dimension.
 */
public class FieldGeneratorAlgorithm
{
	protected IField _output;
	protected DataArray []_nodeData;
	protected DataArray []_cellData;
    protected ArrayPointFloat3 _coords;
	protected ArrayInt _connect;
	protected int [] _dimsArray;
	protected Dimensions _dims;
	protected double _scale;			// how much to scale the generated data
	
	protected boolean _generateNodeData;// generate data on nodes	
	protected boolean _generateCellData;// generate data on cells	
	protected CellTypeEnum _cellType;   // cell type	
	protected MeshTypeEnum _meshType;	// mesh type
	protected Class _dataType;			// data type
	
	protected int _nx;  // number of points in the x	- we will label the dimensions as x, y and z
	protected int _ny;  // number of points in the y
	protected int _nz;  // number of points in the z
	protected int _nDim; // number of dimensions

	private transient boolean _needsUpdate = true;

	static Class pointFloat3Class;


	/**
	 * Constructor which takes in all the parameters that characterize the field to generate.
	 * 
	 * @param meshType specify the mesh type (uniform, recti, curvi or unstructured)
	 * @param cellType specify the cell type (point, line, tri, tri strip or quad for 2d, hex or tet for 3d)
	 * @param dataTypeEnum specify the data type (boolean,char,byte,short,int,long,float,double,point float3)
	 * @param generateNodeData true if data should be attached to each node
	 * @param generateCellData true if data should be attached to each cell
	 * @param scale multiplies the generated data values
	 * @param dimType the total number of dimensions of the field
	 * @param nx the number of points in the x	- we will label the dimensions as x, y and z
	 * @param ny the number of points in the y
	 * @param nz the number of points in the z
	 */
    public FieldGeneratorAlgorithm(MeshTypeEnum meshType, CellTypeEnum cellType, DataTypeEnum dataTypeEnum, 
							boolean generateNodeData, boolean generateCellData,
							double scale, DimTypeEnum dimType, int nx, int ny, int nz)
    throws InvalidInputException
    {
        _dataType = _getDataType(dataTypeEnum);
		_meshType = meshType;
		_cellType = cellType;
        _scale = scale;
		_generateNodeData = generateNodeData;
		_generateCellData = generateCellData;
        _nDim = _getNDim(dimType);
        _nx = nx;
		_ny = ny;
		_nz = nz;
		
        // Five slots are used: x, y, z, a scalar value and position, in that order.
        _nodeData = new DataArray[5];  // x, y, z, d, and position
        _cellData = new DataArray[5];  // x, y, z, b, and position	
     }  
    

	/**
	 * Method which should be called to actually create the field, after the FieldGeneratorAlgorithm
	 * object is constructed.
	 */
	public IField compute()
	throws InvalidInputException
	{
		// Order matters: _dimensionSetUp fills _dimsArray and _dims, which _checkInput and every
		// generator read; calling them the other way round dereferences a null _dimsArray.
		_dimensionSetUp();
		_checkInput();
		
		// Node data is built before the mesh branch so each compute method can attach _nodeData to
		// its field.
		_generateNodeDatasIfNeeded();

		if (_meshType == MeshTypeEnum.UNIFORM)
			_uniformCompute();
		else if (_meshType == MeshTypeEnum.RECTILINEAR)
			_rectilinearCompute();
		else if (_meshType == MeshTypeEnum.CURVILINEAR)
			_curvilinearCompute();
		else if (_meshType == MeshTypeEnum.UNSTRUCTURED)
			_unstructuredCompute();
		return _output;
	}

		
	/**
	 * Private method which generates the correct uniform field.
	 */
	protected void _uniformCompute()
	{
		// create the coords of the cell set explicitly
		ArrayPointFloat3 apf = new ArrayPointFloat3( new Dimensions( 2 ) );
		// A uniform field is described only by its two corner points; unused axes are held at 0.
		if (_nDim == 1)
		{
			apf.setValue( 0, new PointFloat3( -1.0f, 0.0f, 0.0f ) );
			apf.setValue( 1, new PointFloat3( 1.0f, 0.0f, 0.0f ) );
		}
		else if (_nDim == 2)
		{
			apf.setValue( 0, new PointFloat3( -1.0f, -1.0f, 0.0f ) );
			apf.setValue( 1, new PointFloat3( 1.0f, 1.0f, 0.0f ) );
		}
		else if (_nDim == 3)
		{
			apf.setValue( 0, new PointFloat3( -1.0f, -1.0f, -1.0f ) );
			apf.setValue( 1, new PointFloat3( 1.0f, 1.0f, 1.0f ) );
		}

		UniformField uField = new UniformField(_dims, apf );
		_addNodeDatasIfNeeded(uField);
		
		_generateQuadCellDatasIfNeeded();
		_addCellDatasIfNeeded(uField.getCellSet());
		
		LinearTransform t = new LinearTransform();
		uField.setTransform( t );

		_output = uField;
	}

	
	/**
	 * Private method which generates the correct rectilinear field.
	 */
	protected void _rectilinearCompute()
	{
		ArrayPointFloat3[] coords = _generateRectilinearCoords();
		StructuredFieldBase rField; 
		// _dimsArray always has length 1 to 3 after _dimensionSetUp, so the return branch never
		// runs.
		if (_dimsArray.length == 1)
			rField = new RectilinearField(coords[0]);
		else if (_dimsArray.length == 2)
			rField = new RectilinearField(coords[0], coords[1]);
		else if (_dimsArray.length == 3)
			rField = new RectilinearField(coords[0], coords[1], coords[2]);
		else
			return;

		_addNodeDatasIfNeeded(rField);
		
		_generateQuadCellDatasIfNeeded();
		_addCellDatasIfNeeded(rField.getCellSet() );

		_output = rField;
	}
	
	
	/**
	 * Private method which generates the correct curvilinear field.
	 */
	protected void _curvilinearCompute()
	{
		_generateCoords();
		
		CurvilinearField curField = new CurvilinearField(_coords);
		_addNodeDatasIfNeeded(curField);

		_generateQuadCellDatasIfNeeded();
		_addCellDatasIfNeeded(curField.getCellSet());

		_output = curField;
	}


	/**
	 * Private method which generates the correct unstructured field.
	 */
	protected void _unstructuredCompute()
	{
		_generateCoords();
		
		UnstructuredField unstructuredField = new UnstructuredField(_coords);
		_addNodeDatasIfNeeded(unstructuredField);

		// Point cells are accepted in any dimension; every other cell type needs _nDim > 1.
		if (_cellType == CellTypeEnum.POINT)
		{
			_generatePointConnectivity();
			PointCellSet cellSet = new PointCellSet(_connect);
			_generatePointCellDatasIfNeeded();
			_addCellDatasIfNeeded(cellSet);
			unstructuredField.addCellSet(cellSet);
		}
		else if (_nDim > 1)
		{
			if (_cellType == CellTypeEnum.LINE)
			{
				_generateLineConnectivity();
				// No cell data is attached to line cell sets.
				unstructuredField.addCellSet(new LineCellSet(_connect));
			}
			else if (_cellType == CellTypeEnum.TRIANGLE)
			{
				_generateTriConnectivity();
				CellSetBase cellSet = new TriangleCellSet(_connect);
				_generateTriCellDatasIfNeeded();
				_addCellDatasIfNeeded(cellSet);
				unstructuredField.addCellSet(cellSet);
			}
			else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
			{
				_generateTriStripConnectivity();
				ArrayInt loopArray = new ArrayInt(_generateTriStripLoopArray());
				TriangleStripCellSet cellSet = new TriangleStripCellSet(_connect, loopArray);
				_generateTriStripCellDatasIfNeeded();
				_addCellDatasIfNeeded(cellSet);
				unstructuredField.addCellSet(cellSet);
			}
			else if (_cellType == CellTypeEnum.QUADRILATERAL)
			{
				_generateQuadConnectivity();
				CellSetBase cellSet = new QuadrilateralCellSet(_connect);
				_generateQuadCellDatasIfNeeded();
				_addCellDatasIfNeeded(cellSet);
				unstructuredField.addCellSet(cellSet);
			}
			else if (_cellType == CellTypeEnum.HEXAHEDRON)
			{
				_generateHexConnectivity();
				CellSetBase cellSet = new HexahedronCellSet(_connect);
				// Hex cells share the structured quad cell-data layout, one value per hex.
				_generateQuadCellDatasIfNeeded();
				_addCellDatasIfNeeded(cellSet);
				unstructuredField.addCellSet(cellSet);
			}
			else if (_cellType == CellTypeEnum.TETRAHEDRON)
			{
				_generateTetConnectivity();
				CellSetBase cellSet = new TetrahedronCellSet(_connect);
				// Tet cells reuse the triangle cell data.
				_generateTriCellDatasIfNeeded();
				_addCellDatasIfNeeded(cellSet);
				unstructuredField.addCellSet( cellSet );
			}
			else
			{
				System.err.println("error in FieldGenerator: that cell type not supported yet");
			}
		}
		else
		{
			System.err.println("error in FieldGenerator: cell type not supported for 1d case");
		}

		_output = unstructuredField;
	}
	

	/**
	 * Private method which add the cell data to the cell set, if needed.
	 */
	protected void _addCellDatasIfNeeded(CellSetBase cellSet)
	{
		if (cellSet != null && _generateCellData && _cellData[0] != null)
		{
			// The five slots are filled only when a cell-data generator ran for this cell type;
			// triangle strips have none, so nothing is added to them.
			cellSet.addCellData(_cellData[0]);
			cellSet.addCellData(_cellData[1]);
			cellSet.addCellData(_cellData[2]);
			cellSet.addCellData(_cellData[3]);
			cellSet.addCellData(_cellData[4]);			
		}
	}
	
	/**
	 * Private method which add the node data to the field, if needed.
	 */
	protected void _addNodeDatasIfNeeded(FieldBase fieldBase)
	{
		if (fieldBase != null && _generateNodeData)
		{
			fieldBase.addNodeData(_nodeData[0]);
			fieldBase.addNodeData(_nodeData[1]);
			fieldBase.addNodeData(_nodeData[2]);
			fieldBase.addNodeData(_nodeData[3]);
			fieldBase.addNodeData(_nodeData[4]);	
		}
	}	
	
	/**
	 * Private method which generates the coordinates for the mesh. Stores it in the coordinate array.
	 */
	protected void _generateCoords()
	{
		int i = 0;
		PointFloat3[] fArray;
 
		//allocate a float array big enough to hold all the points
		if (_dimsArray.length == 1)
		{
			fArray = new PointFloat3[_dimsArray[0]];
			PointFloat3 p1 = new PointFloat3( -1.0f, -1.0f, -1.0f );
			PointFloat3 p2 = new PointFloat3( 1.0f, 1.0f, 1.0f );
			
			for (int ix = 0; ix < _nx; ix++)
			{
				PointFloat3 p = new PointFloat3( 0.0f, 0.0f, 0.0f );
				// Coordinates run evenly from -1 to 1; _nx >= 2 from _dimensionSetUp keeps the
				// divisor nonzero. For example _nx = 3 gives -1, 0, 1.
				p.setValue( 0, p1.getValue( 0 ) + ix * ( p2.getValue( 0 ) - p1.getValue( 0 ) ) / ( _nx - 1 ) );
				fArray[ i++ ] = p;
			}
		}
		else if (_dimsArray.length == 2)
		{
			// _dimsArray[0] equals _nx here, so the size is the full 2D node count.
			fArray = new PointFloat3[_dimsArray[0] * _ny];
			PointFloat3 p1 = new PointFloat3( -1.0f, -1.0f, -1.0f );
			PointFloat3 p2 = new PointFloat3( 1.0f, 1.0f, 1.0f );
			
			for (int iy = 0; iy < _ny; iy++)
			{
				for (int ix = 0; ix < _nx; ix++)
				{
					PointFloat3 p = new PointFloat3( 0.0f, 0.0f, 0.0f );
					p.setValue( 1, p1.getValue( 1 ) + iy * ( p2.getValue( 1 ) - p1.getValue( 1 ) ) / ( _ny - 1 ) );
					p.setValue( 0, p1.getValue( 0 ) + ix * ( p2.getValue( 0 ) - p1.getValue( 0 ) ) / ( _nx - 1 ) );
					fArray[ i++ ] = p;
				}
			}
		}
		else if (_dimsArray.length == 3)
		{
			float zValue = 0.0f;
			fArray = new PointFloat3[_nx*_ny*_nz];
			PointFloat3 p1 = new PointFloat3( -1.0f, -1.0f, -1.0f );
			PointFloat3 p2 = new PointFloat3( 1.0f, 1.0f, 1.0f );
			
			for (int iz = 0; iz < _nz; iz++)
			{
				for (int iy = 0; iy < _ny; iy++)
				{
					for (int ix = 0; ix < _nx; ix++)
					{
						PointFloat3 p = new PointFloat3( 0.0f, 0.0f, 0.0f );
						p.setValue( 0, p1.getValue( 0 ) + ix * ( p2.getValue( 0 ) - p1.getValue( 0 ) ) / ( _nx - 1 ) );
						p.setValue( 1, p1.getValue( 1 ) + iy * ( p2.getValue( 1 ) - p1.getValue( 1 ) ) / ( _ny - 1 ) );
						p.setValue( 2, p1.getValue( 2 ) + iz * ( p2.getValue( 2 ) - p1.getValue( 2 ) ) / ( _nz - 1 ) );
						fArray[ i++ ] = p;
					}
				}
			}
		}
		else
		{
			System.err.println("dimension problem in FieldGenerator.generateCoords()");
			return;
		}
						
		_coords = new ArrayPointFloat3(fArray, _dims);
	}
	

	/**
	 * Private method which creates the separate x,y and z coordinate arrays for a rectilinear mesh.
	 */
	protected ArrayPointFloat3[] _generateRectilinearCoords()
	{
		_generateCoords();
		
		ArrayPointFloat3 [] coords = new ArrayPointFloat3[_dimsArray.length];
	
		// Each axis is sampled from the full coordinate grid at the nodes where the other indices
		// are 0: stride 1 for x, _nx for y, and _nx*_ny for z.
		coords[0] = _getRectilinearCoordsForOneDim(0);
		
		if (_dimsArray.length > 1)
			coords[1] = _getRectilinearCoordsForOneDim(1);
		
		if (_dimsArray.length > 2)
			coords[2] = _getRectilinearCoordsForOneDim(2);

		return coords;
	}

	
	/**
	 * Private method used to help with the generation of rectilinear arrays. This method constructs
	 * the coordinates for one particular dim - x, y or z.
	 */
	protected ArrayPointFloat3 _getRectilinearCoordsForOneDim(int dim)
	{
		if (dim < 0 || dim > 2)
		{
			System.err.println("Wrong num dims in rectilinear field generation");
			return null;
		}
		
		int [] indices = new int[_dimsArray[dim]];

		if (dim == 0)
		{
			for (int i = 0; i < _dimsArray[dim]; i++)
				indices[i] = i;
		}
		else if (dim == 1)
		{
			for (int i = 0; i < _dimsArray[dim]; i++)
				indices[i] = i * _dimsArray[0];
		}
		else if (dim == 2)
		{
			for (int i = 0; i < _dimsArray[dim]; i++)
				indices[i] = i * _dimsArray[0] * _dimsArray[1];	
		}
		
		return new ArrayPointFloat3(_coords.getValuesAtIndices(new ArrayInt(indices)));
	}
			

	/**
	 * Private method which generates the node data if needed.
	 */
	protected void _generateNodeDatasIfNeeded()
	{
		if (_generateNodeData)
		{
			double [][] data = new double[5][];
		
			data[0] = new double[_nz*_ny*_nx];
			data[1] = new double[_nz*_ny*_nx];
			data[2] = new double[_nz*_ny*_nx];
			data[3] = new double[_nz*_ny*_nx];
			PointFloat3[] pfArray = new PointFloat3[_nz*_ny*_nx];

			_generateNodeDatas(data, pfArray);  //fill up all the arrays of doubles that represent the data to be filled

			// Create data arrays from these arrays, with correct data type
			Dimensions pDims = new Dimensions(_dimsArray);
			_nodeData[0] = makeDataArray(data[0], pDims);  // x
			_nodeData[1] = makeDataArray(data[1], pDims);  // y
			_nodeData[2] = makeDataArray(data[2], pDims);  // z
			_nodeData[3] = makeDataArray(data[3], pDims);  // d
			_nodeData[4] = makeDataArray(pfArray, pDims);  // Pf
		}
	}
	

	/**
	 * Private method which generates the node data, regardless of whether the nodes are indeed needed.
	 * The passed in data can then be used to generate the cell data, for example.
	 * The position data gets filled into pfArray. The other variable data get filled into data (which
	 * is of length 5, where the last array is not used but that's OK).
	 */
	protected void _generateNodeDatas(double[][] data, PointFloat3[] pfArray)
	{
			// Values are written in x-fastest order (x, then y, then z), which is the same order
			// the coordinates and connectivity use, so index i names the same node everywhere.
			int index = 0;
			double px, py, pz;	
			double cX, cY, cZ, kB = 0.0 ;
											
			for (int iz = 0; iz < _nz; iz++)
				for (int iy = 0; iy < _ny; iy++)
					for (int ix = 0; ix < _nx; ix++)
					{
						// px runs from 0 to _scale along x; for example _nx = 5 and _scale = 2
						// gives 0, 0.5, 1, 1.5, 2. A dimension of size 1 yields 0 rather than
						// dividing by zero.
						if (_nx < 2) px = 0.0;
						else px = ((double)ix * _scale) / (double)(_nx - 1);
						
						if (_ny < 2) py = 0.0;
						else py = ((double)iy * _scale) / (double)(_ny - 1);

						if (_nz < 2) pz = 0.0;
						else pz = ((double)iz * _scale) / (double)(_nz - 1);
						
						data[0][index] = px;
						data[1][index] = py;
						data[2][index] = pz;
						
						// cX, cY and cZ map each index onto -_scale.._scale about the grid centre,
						// so data[3] is the scaled distance from the centre. For example _nx = 5
						// and _scale = 1 gives cX = -1, -0.5, 0, 0.5, 1.
						if (_nz < 2) cZ = 0.0;
						else cZ = (_scale * ((double)iz - ((double)(_nz - 1) / 2) ))/((double)(_nz - 1) / 2);
						if (_ny < 2) cY = 0.0;
						else cY = (_scale * ((double)iy - ((double)(_ny - 1) / 2) ))/((double)(_ny - 1) / 2);
						if (_nx < 2) cX = 0.0;
						else cX = (_scale * ((double)ix - ((double)(_nx - 1) / 2) ))/((double)(_nx - 1) / 2);
						
						// kB stays 0, so it adds nothing to the distance.
						data[3][index] = Math.sqrt( cX*cX + cY*cY + cZ*cZ + kB*kB );
																		
						pfArray[index] = new PointFloat3((float) data[0][index],(float) data[1][index],(float) data[2][index]);
						index++;
					}
	}

	
	/**
	 * Private method which generates a quad connectivity array.
	 */
	protected void _generateQuadConnectivity()
	{
		// Each quad lists its corners counter-clockwise: (i,j), (i+1,j), (i+1,j+1), (i,j+1), using
		// row stride _nx.
		int[] iArray = new int[(_nx - 1) * (_ny - 1) * 4];
		int index = 0;

		for( int j = 0; j < _ny - 1; j++ ) 
			for( int i = 0; i < _nx - 1; i++ ) 
			{
				iArray[index++] = (j * _nx) + i;
				iArray[index++] = (j * _nx) + i + 1;
				iArray[index++] = (j * _nx) + i + 1 + _nx;
				iArray[index++] = (j * _nx) + i + _nx;
			}

		_connect = new ArrayInt(iArray);
	}	
	
	/**
	 * Private method which generates a triangle connectivity array: each quad of the grid
	 * is split into two triangles, (i,j), (i+1,j), (i+1,j+1) and (i,j), (i+1,j+1), (i,j+1).
	 */
	protected void _generateTriConnectivity()
	{
		int[] iArray = new int[(_nx - 1) * (_ny - 1) * 6];
		int index = 0;

		for( int j = 0; j < _ny - 1; j++ ) 
			for( int i = 0; i < _nx - 1; i++ ) 
			{
				iArray[index++] = (j * _nx) + i;
				iArray[index++] = (j * _nx) + i + 1;
				iArray[index++] = (j * _nx) + i + 1 + _nx;

				iArray[index++] = (j * _nx) + i;
				iArray[index++] = (j * _nx) + i + 1 + _nx;
				iArray[index++] = (j * _nx) + i + _nx;
			}

		_connect = new ArrayInt(iArray);
	}	
	
	/**
	 * Private method which generates the data for n cells per quad cell: two triangles per quad
	 * in 2D, six tets per hex in 3D.
	 */
	protected void _generateTriCellDatas(double[][] data, ArrayPointFloat3 apfArray, int nx, int ny, int nz, int n)
	{
		int index = 0;
		double px, py, pz;					// px, py, and pz
		double cX, cY, cZ, kB = 0.0;
		
		for (int iz = 0; iz < nz; iz++)
			for (int iy = 0; iy < ny; iy++)
				for (int ix = 0; ix < nx; ix++)
				{
					if (nx < 2) px = 0.0;
					else px = ((double)ix * _scale) / (double)(nx - 1);
					
					if (ny < 2) py = 0.0;
					else py = ((double)iy * _scale) / (double)(ny - 1);

					if (nz < 2) pz = 0.0;
					else pz = ((double)iz * _scale) / (double)(nz - 1);
					
					if (nz < 2) cZ = 0.0;
					else cZ = (_scale * ((double)iz - ((double)(nz - 1) / 2) ))/((double)(nz - 1) / 2);
					if (ny < 2) cY = 0.0;
					else cY = (_scale * ((double)iy - ((double)(ny - 1) / 2) ))/((double)(ny - 1) / 2);
					if (nx < 2) cX = 0.0;
					else cX = (_scale * ((double)ix - ((double)(nx - 1) / 2) ))/((double)(nx - 1) / 2);
					// Each quad cell yields n cells with identical values, so entries n*index up to
					// n*index+n-1 are duplicates and the arrays are n times the quad count.
					for (int t = n*index; t < n*index + n; t++)
					{
						data[0][t] = px;
						data[1][t] = py;
						data[2][t] = pz;
						data[3][t] = Math.sqrt( cX*cX + cY*cY + cZ*cZ + kB*kB );
						apfArray.pushBack(new PointFloat3((float) px,(float) py,(float) pz));
					}

					index++;
				}
	}

	
	/**
	 * Private method which generates the triangle cell datas if needed.
	 */
	protected void _generateTriCellDatasIfNeeded()
	{
		if (_generateCellData)
		{
			int kNCellX = 1;
			int kNCellY = 1;
			int kNCellZ = 1;
			int n = (_dimsArray.length == 3) ? 6 : 2;  // two triangles per quad, six tets per hex
			int[] cellDimsArray = new int[_dimsArray.length];
			if (_dimsArray.length == 2) //2D
			{
				// The x cell count is doubled to match the two triangles per quad that
				// _generateTriCellDatas writes. For example 4x3 nodes gives cell dims 6x2 (12
				// values).
				cellDimsArray[0] = (_dimsArray[0]-1)*2;
				kNCellX = _dimsArray[0]-1;
				cellDimsArray[1] = _dimsArray[1]-1;
				kNCellY = _dimsArray[1]-1;
				kNCellZ = 1;
			}
			else if (_dimsArray.length == 3) //3D
			{
				cellDimsArray[0] = (_dimsArray[0]-1)*n;
				kNCellX = _dimsArray[0]-1;
				cellDimsArray[1] = _dimsArray[1]-1;
				kNCellY = _dimsArray[1]-1;
				cellDimsArray[2] = _dimsArray[2]-1;
				kNCellZ = _dimsArray[2]-1;
			}

			double[][] data = new double[4][];

			// For 2D, kNCellZ stays 1 so the product still counts the cells.
			data[0] = new double[kNCellZ*kNCellY*kNCellX*n];
			data[1] = new double[kNCellZ*kNCellY*kNCellX*n];
			data[2] = new double[kNCellZ*kNCellY*kNCellX*n];
			data[3] = new double[kNCellZ*kNCellY*kNCellX*n];

			ArrayPointFloat3 apf;					
			apf = new ArrayPointFloat3( new Dimensions( 0 ) );

			_generateTriCellDatas(data, apf, kNCellX, kNCellY, kNCellZ, n);

			// Create data arrays from these arrays, with correct data type
			Dimensions pDims = new Dimensions(cellDimsArray);
			_cellData[0] = makeDataArray(data[0], pDims);  // x
			_cellData[1] = makeDataArray(data[1], pDims);  // y
			_cellData[2] = makeDataArray(data[2], pDims);  // z
			_cellData[3] = makeDataArray(data[3], pDims);  // B
			
			// The position array grows by pushBack from length 0, so its dimensions can only be
			// set after it is filled.
			apf.setDimensions(pDims);
			
			_cellData[4] = new DataArray(apf);  
		}
	}
	

	/**
	 * Private method which generates the correct cell data for quad cell sets
	 */		
	protected void _generateQuadCellDatasIfNeeded()
	{
		if (_generateCellData)
		{
			int kNCellX = 1;
			int kNCellY = 1;
			int kNCellZ = 1;
			int[] cellDimsArray = new int[_dimsArray.length];
			if (_dimsArray.length == 1) //1D
			{
				cellDimsArray[0] = _dimsArray[0]-1;
				kNCellX = _dimsArray[0]-1;
			}
			else if (_dimsArray.length == 2) //2D
			{
				// Cells per axis are nodes minus one. For example 4x3 nodes gives 3x2 = 6 cells.
				cellDimsArray[0] = _dimsArray[0]-1;
				kNCellX = _dimsArray[0]-1;
				cellDimsArray[1] = _dimsArray[1]-1;
				kNCellY = _dimsArray[1]-1;
				kNCellZ = 1;
			}
			else if (_dimsArray.length == 3) //3D
			{
				cellDimsArray[0] = _dimsArray[0]-1;
				kNCellX = _dimsArray[0]-1;
				cellDimsArray[1] = _dimsArray[1]-1;
				kNCellY = _dimsArray[1]-1;
				cellDimsArray[2] = _dimsArray[2]-1;
				kNCellZ = _dimsArray[2]-1;
			}

			double[][] data = new double[4][];

			data[0] = new double[kNCellZ*kNCellY*kNCellX];
			data[1] = new double[kNCellZ*kNCellY*kNCellX];
			data[2] = new double[kNCellZ*kNCellY*kNCellX];
			data[3] = new double[kNCellZ*kNCellY*kNCellX];

			ArrayPointFloat3 apf;					
			apf = new ArrayPointFloat3( new Dimensions( 0 ) );

			_generateQuadCellDatas(data, apf, kNCellX, kNCellY, kNCellZ);

			// Create data arrays from these arrays, with correct data type
			Dimensions pDims = new Dimensions(cellDimsArray);
			_cellData[0] = makeDataArray(data[0], pDims);  // x
			_cellData[1] = makeDataArray(data[1], pDims);  // y
			_cellData[2] = makeDataArray(data[2], pDims);  // z
			_cellData[3] = makeDataArray(data[3], pDims);  // B
			
			apf.setDimensions(pDims);
			
			_cellData[4] = new DataArray(apf);  
		}
	}


	
	/**
	 * Private method which generates the pos, x, y, z and b cell data for the field. This method
	 * fills four structured arrays of data, x, y, z, and b, and pushes the positions into apfArray.
	 */
	void _generateQuadCellDatas(double[][] data, ArrayPointFloat3 apfArray, int nx, int ny, int nz)
	{
		int index = 0;
		double px, py, pz;					// px, py, and pz
		double cX, cY, cZ, kB = 0.0;
		
		for (int iz = 0; iz < nz; iz++)
			for (int iy = 0; iy < ny; iy++)
				for (int ix = 0; ix < nx; ix++)
				{
					if (nx < 2) px = 0.0;
					else px = ((double)ix * _scale) / (double)(nx - 1);
					
					if (ny < 2) py = 0.0;
					else py = ((double)iy * _scale) / (double)(ny - 1);

					if (nz < 2) pz = 0.0;
					else pz = ((double)iz * _scale) / (double)(nz - 1);
					
					data[0][index] = px;
					data[1][index] = py;
					data[2][index] = pz;
					
					if (nz < 2) cZ = 0.0;
					else cZ = (_scale * ((double)iz - ((double)(nz - 1) / 2) ))/((double)(nz - 1) / 2);
					if (ny < 2) cY = 0.0;
					else cY = (_scale * ((double)iy - ((double)(ny - 1) / 2) ))/((double)(ny - 1) / 2);
					if (nx < 2) cX = 0.0;
					else cX = (_scale * ((double)ix - ((double)(nx - 1) / 2) ))/((double)(nx - 1) / 2);
					
					data[3][index] = Math.sqrt( cX*cX + cY*cY + cZ*cZ + kB*kB );
																	
					apfArray.pushBack(new PointFloat3((float) data[0][index],(float) data[1][index],(float) data[2][index]));
					index++;
				}
	}	
	
	/**
	 * Private method which generates the connectivity (one big array) for a hex grid
	 */
	protected void _generateHexConnectivity()
	{
		int[] iArray = new int[(_nx - 1) * (_ny - 1)*(_nz - 1)*8];
		int hexes[] = new int[8];
		int index = 0;

		for( int k = 0; k < _nz - 1; k++ )
			for( int j = 0; j < _ny - 1; j++ ) 
				for( int i = 0; i < _nx - 1; i++ ) 
				{
					// koff is the offset of z layer k. Corners 4..7 are the quad on layer k, and
					// corners 0..3 are the same quad one layer up (+_nx*_ny).
					int koff = k*_nx*_ny;
					hexes[4] = koff + (j * _nx) + i + _nx;
					hexes[5] = koff + (j * _nx) + i;
					hexes[6] = koff + (j * _nx) + i + 1;
					hexes[7] = koff + (j * _nx) + i + 1 + _nx;

					hexes[0] = hexes[4] + _nx * _ny;
					hexes[1] = hexes[5] + _nx * _ny;
					hexes[2] = hexes[6] + _nx * _ny;
					hexes[3] = hexes[7] + _nx * _ny;
				
					iArray[index++] = hexes[0];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[2];
					iArray[index++] = hexes[3];
					iArray[index++] = hexes[4];
					iArray[index++] = hexes[5];
					iArray[index++] = hexes[6];
					iArray[index++] = hexes[7];

				}

		_connect = new ArrayInt(iArray);
	}
	
	
	/**
	 * Private method which generates the connectivity (one big array) for a tet grid
	 */	
	protected void _generateTetConnectivity()
	{
		int[] hexes = new int [8];
		// There are 24 indices per hex: six tets of four corners each.
		int[] iArray = new int[(_nx - 1) * (_ny - 1)*(_nz - 1)*24];
				
		int index = 0;
		for( int k = 0; k < _nz - 1; k++ )
		{
			// koff is not used; the corner indices below use k*_nx*_ny directly.
			int koff = k*_nx;

			for( int j = 0; j < _ny - 1; j++ ) 
				for( int i = 0; i < _nx - 1; i++ ) 
				{
					// each hex cell is split into six tets
					hexes[4] = k*_nx*_ny + (j * _nx) + i + _nx;
					hexes[5] = k*_nx*_ny + (j * _nx) + i;
					hexes[6] = k*_nx*_ny + (j * _nx) + i + 1;
					hexes[7] = k*_nx*_ny + (j * _nx) + i + 1 + _nx;

					hexes[0] = hexes[4] + _nx * _ny;
					hexes[1] = hexes[5] + _nx * _ny;
					hexes[2] = hexes[6] + _nx * _ny;
					hexes[3] = hexes[7] + _nx * _ny;

					// These six tets each contain corners 1 and 7, the diagonal across the hex,
					// which splits the hex into six.
					iArray[index++] = hexes[2];
					iArray[index++] = hexes[0];
					iArray[index++] = hexes[7];
					iArray[index++] = hexes[3];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[0];
					iArray[index++] = hexes[7];
					iArray[index++] = hexes[2];
					iArray[index++] = hexes[6];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[7];
					iArray[index++] = hexes[2];
					iArray[index++] = hexes[5];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[7];
					iArray[index++] = hexes[6];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[0];
					iArray[index++] = hexes[4];
					iArray[index++] = hexes[7];
					iArray[index++] = hexes[5];
					iArray[index++] = hexes[1];
					iArray[index++] = hexes[4];
					iArray[index++] = hexes[7];
				}
    	}			

    	_connect = new ArrayInt(iArray);
	}

	/**
	 * Private method which generates the connectivity (one big array) for the point cell set
	 */	
	protected void _generatePointConnectivity()
	{	
		int[] iArray = new int[_nx*_ny*_nz];	
		int icount = 0;
		
		for (int iz = 0; iz < _nz; iz++)
		{
			for (int iy = 0; iy < _ny; iy++)
			{
				for (int ix = 0; ix < _nx; ix++)
				{
					// The cell index equals the node index, so each point cell is one node in node
					// order.
					iArray[iz*_nx*_ny + iy*_nx + ix] = icount++;
				}
			}
		}
		
		_connect = new ArrayInt(iArray);
   	}

	
	/**
	 * Private method which generates the point cell datas if needed
	 * Note that the point cell data has the same dimensionality and length
	 * as the node data for the field. 
	 */
 	protected void _generatePointCellDatasIfNeeded()
	{	
		if (_generateCellData)
		{
			double [][] data = new double[5][];
		
			data[0] = new double[_nz*_ny*_nx];
			data[1] = new double[_nz*_ny*_nx];
			data[2] = new double[_nz*_ny*_nx];
			data[3] = new double[_nz*_ny*_nx];				
			PointFloat3[] pfArray = new PointFloat3[_nz*_ny*_nx];

			_generateNodeDatas(data, pfArray);  //fill up all the arrays of doubles that represent the data to be filled

			// Create data arrays from these arrays, with correct data type... 
			//this code is copied from the node data case; it is exactly the same

			Dimensions pDims = new Dimensions(_dimsArray);
			_cellData[0] = makeDataArray(data[0], pDims);  // x
			_cellData[1] = makeDataArray(data[1], pDims);  // y
			_cellData[2] = makeDataArray(data[2], pDims);  // z
			_cellData[3] = makeDataArray(data[3], pDims);  // B
			_cellData[4] = makeDataArray(pfArray, pDims);  // Pf			
		}
   	}	
	
	
	/**
	 * Private method which generates the triangle strip connectivity
	 */	
	protected void _generateTriStripConnectivity()
	{
		// Each strip covers two rows, alternating the node on row j with the node on row j+1,
		// giving 2*_nx indices per strip and _ny - 1 strips.
		int[] iArray = new int[(_ny - 1)*_nx*2];	
		int index = 0;
		
		for(int j = 0; j < _ny - 1; j++) 
			for(int i = 0; i < _nx; i++ )
			{
				iArray[index] = (j * _nx) + i;
				index++;
				iArray[index] = ((j+1) * _nx) + i;
				index++;
			}
		
		_connect = new ArrayInt(iArray);
   	}
   	
   	
	/**
	 * Private method which generates the triangle strip loop array
	 */   	
	protected int[] _generateTriStripLoopArray()
	{
		// The loop array has _ny entries, one more than the number of strips; each entry is a
		// strip's start offset, spaced 2*_nx apart, so the final entry equals the total length.
		int[] loopArray = new int[_ny];	
				
		int nVertsPerLine = 2*_nx;
		
		for (int i = 0; i < _ny; i++)
			loopArray[i] = nVertsPerLine*i;
										
		return loopArray;
   	}
   	
   	
	/**
	 * Triangle strip cell data is not generated; this method does nothing.
	 */
	void _generateTriStripCellDatasIfNeeded()
	{
   	}	

   	/**
   	 * Private method which generates the line connectivity array. Lines are only generated
   	 * for the 2D case; otherwise the array holds a single 0.
   	 */
	protected void _generateLineConnectivity()
	{
		int[] iArray = {0};
		int num_x 	= _nx;
		int num_y 	= _ny;
		int num_z 	= _nz;
		
		if (_nDim == 2)
		{
			// Per quad there are two edges (bottom and left). Then the top row adds _nx - 1 edges
			// and the right column adds _ny - 1 edges. Each edge uses two indices.
			iArray = new int[( ( _nx - 1 ) * ( _ny - 1 ) * 2 + (_nx - 1) + (_ny - 1) ) * 2];
			int index = 0;
			for( int j = 0; j < _ny - 1; j++ ) 
				for( int i = 0; i < _nx - 1; i++ ) 
				{
					iArray[index] = (j * _nx) + i;
					iArray[index+1] = (j * _nx) + i + 1;
					iArray[index+2] = (j * _nx) + i;
					iArray[index+3] = (j * _nx) + i + _nx;
					index += 4;
				}
			
			for (int j = 0; j < _nx - 1; j++)
			{
				iArray[index] = _nx*(_ny-1) + j;
				iArray[index+1] = _nx*(_ny-1) + j + 1;
				index += 2;
			}
			
			for (int j = 0; j < _ny - 1; j++)
			{
				// This is the last node of row j+1 joined to the last node of row j+2, which
				// closes the right-hand boundary.
				iArray[index] = _nx*(j+1) - 1;
				iArray[index+1] = _nx*(j+2) - 1;
				index += 2;
			}
		}
		else if (_nDim == 3)
		{
		}	

		_connect = new ArrayInt(iArray);	
   	}

	
	/**
	 * Private method to help make the data arrays. Input is double[] - dataTypeEnum determines
	 * the type of data generated. 
	 */
	DataArray makeDataArray(double [] array, Dimensions dims)
	{
		Object dataArray = ArrayConvert.convert(array, _dataType);
		DataArray data = new DataArray(dataArray, dims);
		data.setTag(DataTagEnum.NONE);
		return data;
	}
	
	/**
	 * Private method to help make the data arrays. Input is a PointFloat3[] points array.
	 */	
	DataArray makeDataArray(PointFloat3 [] array, Dimensions dims)
	{
		// The PointFloat3 class is looked up once and cached in the static field on first use.
		Object dataArray = ArrayConvert.convert(array, (pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class));
		DataArray data = new DataArray(dataArray, dims);
		data.setTag(DataTagEnum.NONE);

		return data;
	}	
	


	/**
	 * Private method which takes the dataTypeEnum and returns the Class in the data array type. 
	 */
	protected Class _getDataType(DataTypeEnum dataType)
	throws InvalidInputException
	{
		if (dataType == DataTypeEnum.BOOLEAN)
			return boolean.class; 
		else if (dataType == DataTypeEnum.CHAR)
			return char.class;
		else if (dataType == DataTypeEnum.BYTE)
			return byte.class;
		else if (dataType == DataTypeEnum.SHORT)
			return short.class;
		else if (dataType == DataTypeEnum.INTEGER)
			return int.class;
		else if (dataType == DataTypeEnum.LONG)
			return long.class;
		else if (dataType == DataTypeEnum.FLOAT)
			return float.class;
		else if (dataType == DataTypeEnum.DOUBLE)
			return double.class;								
		else if (dataType == DataTypeEnum.POINT_FLOAT_3)
			return pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class;
		else
			throw new InvalidInputException(getClass().getName() + ".update(): " + "unsupported data type");
	}	
	
	
	/**
	 * Private method - take a dimTypEnum and return the integer number of dims.
	 * @param dimType
	 * @return int numDims 
	 */
	protected int _getNDim(DimTypeEnum dimType)
	throws InvalidInputException
	{
		if (dimType == DimTypeEnum.ONE)
			return 1;
		else if (dimType == DimTypeEnum.TWO)
			return 2;
		else if (dimType == DimTypeEnum.THREE)
			return 3;
		else
			throw new InvalidInputException(getClass().getName() + ".update(): " + "unsupported dimension");
	}	


	/**
	 * Private method which checks the input and throws an InvalidInputException if an invalid
	 * combination of field characteristics is detected.
	 */
	protected void _checkInput()
	throws InvalidInputException
	{
		// Unstructured 3D fields take only tet, hex or point cells and unstructured 2D fields never
		// take tets or hexes; structured meshes skip both checks because they build their own cell sets.
		if (_dimsArray.length == 3 && _meshType == MeshTypeEnum.UNSTRUCTURED && (_cellType != CellTypeEnum.TETRAHEDRON && _cellType != CellTypeEnum.HEXAHEDRON && _cellType != CellTypeEnum.POINT))
		{
			throw new InvalidInputException(getClass().getName() + ".update(): " + "invalid cell type: 2D cell sets are only generated as part of a 2D field");
		}
		if (_dimsArray.length == 2 && _meshType == MeshTypeEnum.UNSTRUCTURED && (_cellType == CellTypeEnum.TETRAHEDRON || _cellType == CellTypeEnum.HEXAHEDRON))
		{
			throw new InvalidInputException(getClass().getName() + ".update(): " + "invalid cell type: 3D cell sets are only generated as part of a 3D field");
		}		

		if (_cellType != CellTypeEnum.TETRAHEDRON &&
			_cellType != CellTypeEnum.HEXAHEDRON &&
			_cellType != CellTypeEnum.TRIANGLE &&
			_cellType != CellTypeEnum.QUADRILATERAL &&
			_cellType != CellTypeEnum.POINT &&
			_cellType != CellTypeEnum.LINE &&
			_cellType != CellTypeEnum.TRIANGLE_STRIP)
		{
			throw new InvalidInputException(getClass().getName() + ".update(): " + "invalid cell type: not supported yet");		
		}

	
		// char and boolean map to classes in _getDataType but are rejected here.
		if (_dataType == char.class || _dataType == boolean.class )
		{
			throw new InvalidInputException(getClass().getName() + ".update(): " + "invalid data type: not supported yet");					
		}
	
	}
	
	/**
	 * This method makes sure the nx, ny and nz are big enough, and fills in
	 * the dimsArray with the correct dims, and makes the _dims.
	 */
	protected void _dimensionSetUp()
	throws InvalidInputException
	{
		// Each used dimension is raised to at least 2 points, so every (n - 1) divisor later is
		// nonzero and each axis has at least one cell; unused dimensions are forced to 1 so that
		// nx*ny*nz equals the node count.
		if (_nDim == 1)
		{
			if (_nx < 2) _nx = 2;
			_ny = 1;
			_nz = 1;

			_dimsArray = new int[1];
			_dimsArray[0] = _nx;
		}
		else if (_nDim == 2)
		{
			if (_nx < 2) _nx = 2;
			if (_ny < 2) _ny = 2;

			_nz = 1;

			_dimsArray = new int[2];
			_dimsArray[0] = _nx;
			_dimsArray[1] = _ny;
		}
		else if (_nDim == 3)
		{
			if (_nx < 2) _nx = 2;
			if (_ny < 2) _ny = 2;
			if (_nz < 2) _nz = 2;

			_dimsArray = new int[3];
			_dimsArray[0] = _nx;
			_dimsArray[1] = _ny;
			_dimsArray[2] = _nz;
		}
		else
		{
			throw new InvalidInputException(getClass().getName() + ".update(): " + "unsupported dimension");
		}

		_dims = new Dimensions(_dimsArray);
	}

	/**
	 * A missing class is turned into an unchecked NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
