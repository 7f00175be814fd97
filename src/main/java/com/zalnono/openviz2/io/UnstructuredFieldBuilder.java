package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HexahedronCellSet;
import com.zalnono.openviz2.fw.field.HexahedronMeshCellSet;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.TetrahedronCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * This class is used to build unstructured fields from coordinates, node data, cell sets and their data.
 */
public class UnstructuredFieldBuilder extends ComponentSceneNode implements ISimpleDispatched
{

  /**
   * Attempt to add invalid node data 
   */
  public static final int E_INVALID_NODE_DATA=1;

  /**
   * Attempt to add invalid cell set data 
   */
  public static final int E_INVALID_CELLSET_DATA=2;

  /**
   * An unsupported cell type was passed in. 
   */
  public static final int E_INVALID_CELLSET_TYPE=3;

  /**
   * Offset array was encountered when none expected. 
   */
  public static final int E_UNEXPECTED_OFFSETS_ARRAY=4;

  /**
   * An invalid indices array was passed in.  An invalid array either has an invalid number of indices (eg. 1 or 5 om quadrilateral type) or has values outside of the valid range. 
   */
  public static final int E_INVALID_INDICES_ARRAY=5;

  /**
   * An indice was outside of the range of valid indices (0 - number of coords). 
   */
  public static final int E_OUT_OF_RANGE_INDICE=6;

  /**
   * Attempt to add invalid cell data. 
   */
  public static final int E_INVALID_CELL_DATA=7;

  /**
   * An invalid cell set index was used. 
   */
  public static final int E_INVALID_CELLSET=8;

  /**
   * An invalid offsets array was passed in.  Either there were fewer than 2 offsets, or the offsets values did not match the indices array. 
   */
  public static final int E_INVALID_OFFSETS_ARRAY=9;

  /**
   * Implicit cells were encountered when not expected. 
   */
  public static final int E_UNEXPECTED_IMPLICIT_CELLS=10;

  /**
   * An invalid number of mesh dimensions were passed in. 
   */
  public static final int E_INVALID_NUM_MESH_DIMENSIONS=11;

  /**
   * Attempt to append indices to a multi-dimensional indices array. 
   */
  public static final int E_ILLEGAL_INDICES_APPEND=12;

  /**
   * An invalid index was passed in (eg. data array index, cell set index, etc..). 
   */
  public static final int E_INVALID_INDEX=13;

  /**
   * An invalid transform was passed in. 
   */
  public static final int E_INVALID_TRANSFORM=14;

  /**
   * The extents array contained an invalid number of values (should contain 2 values, the minimum and maximum). 
   */
  public static final int E_INVALID_EXTENTS=15;

  /**
   * An invalid coordinate array was passed in. 
   */
  public static final int E_INVALID_COORDS=16;

  /**
   * Null or negative dimensions were passed in. 
   */
  public static final int E_INVALID_DIMENSIONS=17;

  /**
   * Invalid implicit cell parameters. 
   */
  public static final int E_INVALID_IMPLICIT_CELLS=18;

	private FieldSource _outputField;

	/**
	 * Creates a UnstructuredFieldBuilder with default name.
	 */
	public UnstructuredFieldBuilder()
	{
	  this("UnstructuredFieldBuilder");
	}

	/**
	 * Creates a UnstructuredFieldBuilder.
	 *
	 * @param name The name assigned to this component.
	 */
	public UnstructuredFieldBuilder(String name)
	{
		super(name);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		_setDispatcher(new SimpleDispatcher(this));
  }

  private Matrix4x4 _matrix4x4 = null;
  private DataArray _coordArray = null;
  private ArrayPointFloat3 _extents;

  private Map _cellSetData = new Map();
  private Map _nodeData = new Map();
  private Map _cellSets = new Map();

	/**
	 * Rebuilds the output field and the scene graph from the current vertices, data and cell sets.
	 *
	 */
	public synchronized void simpleUpdate()
	{
		// Clears previous output before rebuilding, so when there are no coordinates or an
		// exception is thrown, no stale field stays published.
		removeAllChildren();
		_outputField.setField(null);

		DataArray coords = _coordArray;
		if (coords == null)
			return;

		// Extents set by the caller replace whatever extents the coordinate array would otherwise
		// have.
		if (_extents != null)
		{
			coords.setExtents(_extents);
		}

		int numCoords = coords.getNumValues();

		// create field
		UnstructuredMesh mesh = new UnstructuredMesh(coords);
		FieldBase outputField = new FieldBase(mesh);

		// setup the transform
		if (_matrix4x4 != null && !_matrix4x4.isIdentity())
		{
			outputField.setTransform(new LinearTransform(_matrix4x4));
		}

		// get the coordinate dimensions
		Dimensions coordDims = coords.getDimensions();

		// add the node data
		int numNodeData = _nodeData.size();
		for(int n = 0; n < numNodeData; n++)
		{
			DataArray da = (DataArray) _nodeData.get(n);
			if (da != null)
			{
				int size = da.getNumValues();
				// Each node data array must have one value per coordinate.
				if (size != numCoords)
				{
          String text = "node data array ("+Integer.toString(n)+") has a size of ";
          text += Integer.toString(size);
          text += " which does not match the number of coordinates ";
          text += Integer.toString(numCoords);
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, text);
				}

        // The data and its null mask are reshaped to the coordinate dimensions so that they line
        // up with the mesh.
        da.getValues().setDimensions(coordDims);

        NullMask mask = da.getNullMask();
				if (mask != null)
					mask.setDimensions(coordDims);

				outputField.addNodeData(da);
			}
		}

		// add the cell set data
    int numCellSets = _cellSets.size();
    int numCellSetData = _cellSetData.size();
    for(int n = 0; n < numCellSetData; n++)
    {
      DataArray da = (DataArray) _cellSetData.get(n);
      if (da != null)
      {
        int size = da.getNumValues();
        // Cell set data holds one value per cell set id, including removed ones, because size()
        // counts every id ever handed out.
        if (size != numCellSets)
        {
          String text = "cell set data array ("+Integer.toString(n)+") has a size of ";
          text += Integer.toString(size);
          text += " which does not match the number of cell sets ";
          text += Integer.toString(numCellSets);
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA, text);
        }

        mesh.addCellSetData(da);
      }
    }

		// add the cell sets
		int numCellSets2 = _cellSets.size();
		for(int n = 0; n < numCellSets2; n++)
		{
			CellSetInfo info = (CellSetInfo) _cellSets.get(n);
      // Removed cell sets leave null slots, which are skipped here.
      if (info == null)
        continue;

      //create the cell set          
      CellSetBase cellSet;
      try { cellSet = info.createCellSet(numCoords, n); }
      catch (ComponentException ex)
      {
        // CellSetInfo throws with no component attached, so this component is attached before the
        // exception is rethrown.
        ex.initComponent(this);
        throw ex;
      }
      
      if (cellSet != null)
        mesh.addCellSet(cellSet);
		}

		// The field is published only after every array and cell set has passed validation.
		_outputField.setField(outputField);
		addChild(new GeometrySceneNode(outputField));

	}

	/**
	 * Reset the UnstructuredFieldBuilder.  Will clear the previously set field.
	 */
  public final synchronized void reset()
  {
    _clearField();
    sendUpdateNeeded();
  }


  private static Class pointFloat3Class = null;

  /**
   * Append vertices to the field.  Each call to appendVerts will add to the previously added vertices.
   *
   * <ol><li>2D array of either float, int, double.  Valid dimensions are Nx3.</li>
   * <li>Vector of PointFloat3</li>
   * <li>Vector of float/int/double, in groups of 3</li>
   * <li>Vector of a class extending PointFloat3.</li></ol>
   *
   * @param verts vertices to be appended to the field.
   */
	public final synchronized void appendVerts(Object verts)
	{
	  ArrayUtil.Result result;
	  try 
	  { 
	    // Loads the point class lazily and caches it in a static field shared by all instances.
	    Class c = pointFloat3Class == null ? pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3") : pointFloat3Class;
	    result = ArrayUtil.createArray(c, verts);
	  }
	  catch (Exception ex)
	  {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDS, ex.getMessage());
	  }
	  
	  ArrayPointFloat3 array = (ArrayPointFloat3)result.getArray();
	  NullMask mask = result.getNullMask();

		_appendVerts(array, mask);
	}

  /**
   * Set the bounding extents of the field.
   *
   * <ol><li>2D array of either float, int, double.  Valid dimension is 2x3.</li>
   * <li>Vector of PointFloat3, should contain 2 values.</li>
   * <li>Vector of float/int/double, in groups of 3 (the array should contain 6 values).</li>
   * <li>Vector of a class extending PointFloat3, should contain 2 values.</li></ol>
   * 
   * The first array value should contain the minimum extents, the second value contains the maximum extents.
   *
   * @param extents
   */
  public final synchronized void setExtents(Object extents)
  {
    ArrayUtil.Result result;
    try 
    { 
      Class c = pointFloat3Class == null ? pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3") : pointFloat3Class;
      result = ArrayUtil.createArray(c, extents);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, ex.getMessage());
    }
    
    // Extents must be complete, so any null value is rejected.
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "null values not permitted in extents array");
    
    ArrayPointFloat3 array = (ArrayPointFloat3)result.getArray();
    
    _setExtents(array);
  }


  /**
   * Add a cellset with implicit indices.
   *
   * @param numCells number of cells
   * @param offSet  the offset of the first index
   * @param cellType cell type
   *
   * @return index of newly added cellset
   */
  public final synchronized int addCellSet(int numCells, int offSet, CellTypeEnum cellType)
  {
    // Negative counts or offsets are rejected here. A zero count is allowed and produces no
    // implicit indices.
    if (numCells < 0 || offSet < 0)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IMPLICIT_CELLS, "both numCells and offSet must be non negative");

    CellSetInfo info;
    try { info = new CellSetInfo(cellType, numCells, offSet); }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }
    
    // The returned id stays valid until the set is removed, even after other sets are removed.
    int index = _cellSets.put(info);
    sendUpdateNeeded();

    return index;
  }

  /**
   * Add a cellset with explicit indices.  The indices array can be a 1D array of either byte, short, int, long types, or a Vector of Number types.  The array values must be 0 or greater and less than the number of nodes in the field.
   *
   *
   * @param indices a array of indices which reference the coordinates
    * @param cellType cell type
   *
   * @return index of newly added CellSet
   */
  public final synchronized int addCellSetWithIndices(Object indices, CellTypeEnum cellType)
  {
    
    ArrayUtil.Result result;
    try 
    { 
      result = ArrayUtil.createArray(Integer.TYPE, indices);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, ex.getMessage());
    }
    // A null mask would mean some indices are undefined, which cannot be represented in a cell
    // set.
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid null values in indices array");

    ArrayInt array = (ArrayInt)result.getArray();

    CellSetInfo info;
    try { info = new CellSetInfo(cellType, array); }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }
    
    int index = _cellSets.put(info);
    sendUpdateNeeded();
    return index;
  }

  /**
   * Add a cellset with the given offsets.  The offsets array must contain at least 2 values.
   * <br><br>
   * An example of a valid offsets array is 0,4,7,9,12.  The field contains the following indices:
   * <br>
   * 3,4,6,1,7,5,6,8,2,2,5,3.
   * <br>
   * The four cells contained in this field are: <br>
   * 3,4,6,1<br>
   * 7,5,6<br>
   * 8,2<br>
   * 2,5,3<br>
   * <br>
   * The total number of indices should equal the last value in the offsets array.
   *
   *
   * @param indices indices
   * @param offsets offsets
   * @param cellType cell type
   *          
   * @return index of newly added CellSet
   */
  public final synchronized int addCellSetWithOffsets(Object indices, Object offsets, CellTypeEnum cellType)
  {
    ArrayUtil.Result result;
    try 
    { 
      result = ArrayUtil.createArray(Integer.TYPE, indices);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, ex.getMessage());
    }
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid null values in indices array");

    // offsets
    ArrayUtil.Result oresult;
    try
    { 
      oresult = ArrayUtil.createArray(Integer.TYPE, offsets);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, ex.getMessage());
    }
    if (oresult.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "invalid null values in offsets array");


    CellSetInfo info;
    try 
    { 
      info = new CellSetInfo(cellType, (ArrayInt)result.getArray(), (ArrayInt)oresult.getArray());
    }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }

    int index = _cellSets.put(info);
    sendUpdateNeeded();

    return index;

  }

  /**
   * Add a mesh type cellset.  Either a Quadrilateral or a Hexahedron mesh type, where the order of the coordinates is implied, and no actual indices need to be set.  For a Quadrilateral mesh type, the number of cells will be equal to (dimensionU-1)*(dimensionV-1).
   *
   * @param dimensionU number of coordinates in U direction
   * @param dimensionV number of coordinates in V direction
   * @param cellType cell type
   *
   * @return index of newly added CellSet
   */
  public final synchronized int addMeshCellSet(int dimensionU, int dimensionV, CellTypeEnum cellType)
  {
    CellSetInfo info;
    if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
      info = new CellSetInfo(dimensionU, dimensionV);
    else if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
      info = new CellSetInfo(dimensionU, dimensionV, 1);
    else
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE, "can only create Quadrilateral and Hexahedron mesh types");

    
    int index = _cellSets.put(info);
    sendUpdateNeeded();
    return index;
  }

	/**
	 * Add a hexahedron mesh type cellset.  Where the order of the coordinates is implied, and no actual indices need to be set.  The number of cells will be equal to (dimensionU-1)*(dimensionV-1)*(dimensionW-1)
   *
   * @param dimensionU Number of coordinates in U direction
   * @param dimensionV Number of coordinates in V direction
   * @param dimensionW Number of coordinates in W direction
   * @param cellType cell type
   *
   * @return index of newly added CellSet
   */
  public final synchronized int addMeshCellSet(int dimensionU, int dimensionV, int dimensionW, CellTypeEnum cellType)
  {
    if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
    {
      CellSetInfo info = new CellSetInfo(dimensionU, dimensionV, dimensionW);
      int index = _cellSets.put(info);
      sendUpdateNeeded();
      return index;
    }
    else
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE, "can only create Hexahedron mesh types");
  }

  /**
   * Add a mesh type cellset with explicit indices.  The number of indices must match the product of the given dimensions.
   *
   * @param dims grid dimensions
   * @param indices grid indices
   * @param cellType cell type
   *
   * @return index of newly added CellSet
   */
  public final synchronized int addMeshCellSet(int[] dims, Object indices, CellTypeEnum cellType)
  {
    Dimensions gridDims = _getDimensions(dims);

    // create indices array
    ArrayUtil.Result result;
    try 
    { 
      result = ArrayUtil.createArray(Integer.TYPE, indices);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, ex.getMessage());
    }
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid null values in indices array");

    // The raw array is wrapped so the dimensions can be checked and then set to the grid shape.
    ArrayInt array = new ArrayInt(result.getArray());
    // The number of indices must equal the product of the grid dimensions. For example, dims {3,4}
    // need 12 indices.
    if (array.getNumValues() != gridDims.calculateProduct())
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "dimensions do not match indices array size");
    array.setDimensions(gridDims);
    
    // create the cell set
    CellSetInfo info;
    try { info = new CellSetInfo(cellType, array); }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }

    int index = _cellSets.put(info);
    sendUpdateNeeded();

    return index;
  }

  /**
   * Remove a cellset.
   *
   * @param cellSetIndex 
   */
  public final synchronized void removeCellSet(int cellSetIndex)
  {
    CellSetInfo info = (CellSetInfo)_cellSets.remove(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    sendUpdateNeeded();
  }

  /**
   * Append indices to a cell set.  Indices cannot be appended to quadrilateral or hexahedron mesh cell sets.
   *
   * @param cellSetIndex
   * @param indices
   */
  public final synchronized void appendIndices(int cellSetIndex, Object indices)
  {
    // get the cell set
    CellSetInfo info = (CellSetInfo)_cellSets.get(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    // create the indices array
    ArrayUtil.Result result;
    try 
    { 
      result = ArrayUtil.createArray(Integer.TYPE, indices);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, ex.getMessage());
    }
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid null values in indices array");

    // append the indices
    try { info.appendIndices((ArrayInt)result.getArray()); }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }

    sendUpdateNeeded();
  }

  /**
   * Append indices and offsets to a cell set that supports offsets.  The offsets are relative to the appended indices: there must be at least 2 offsets, the first must be zero and the last must equal the number of appended indices.
   * 
   * @param cellSetIndex cell set index
   * @param indices indices to append
   * @param offsets offsets to append
   */
  public final synchronized void appendIndicesAndOffSets(int cellSetIndex, Object indices, Object offsets)
  {
    // get the cellSet
    CellSetInfo info = (CellSetInfo)_cellSets.get(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    // create the indices array
    ArrayUtil.Result result;
    try 
    { 
      result = ArrayUtil.createArray(Integer.TYPE, indices);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, ex.getMessage());
    }
    if (result.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid null values in indices array");


    // add the offsets array
    ArrayUtil.Result oresult;
    try 
    { 
      oresult = ArrayUtil.createArray(Integer.TYPE, offsets);
    }
    catch (Exception ex)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, ex.getMessage());
    }
    if (oresult.getNullMask() != null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "invalid null values in indices array");

    // append the indices
    try { info.appendIndicesAndOffSets((ArrayInt)result.getArray(), (ArrayInt)oresult.getArray()); }
    catch (ComponentException ex)
    {
      ex.initComponent(this);
      throw ex;
    }

    sendUpdateNeeded();
  }

  /**
   * Add a data array to the specifed cell set.  The data array that can contain either a 2D array of Number types, or a Vector of Number objects, or a Vector of a class that extends a Number.  A null mask can be provided with any 2D array type data.
   *
   *
   * @param cellSetIndex
   * @param type data type
   * @param data 2D Object array of type byte, short, float, int, long or double.  Valid dimensions are Nx1 for scalars and Nx3 for vector.  Or is can be a Vector of either a object that extends Number, Number type, or primitive type.
   * @param mask a 1D boolean array of true/false values or a Vector of Boolean, a value of false indicates the data value should be considered null.
   * @param tag data tag
   *
   * @return index of the data array in the cell set
   */
  public final synchronized int addCellDataArray(int cellSetIndex, Class type, Object data, Object mask, DataTagEnum tag)
  {
    // get the cell set
    CellSetInfo info = (CellSetInfo)_cellSets.get(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    // create data array
    DataArray da;
    try { da = _createDataArray(type, data, mask, tag); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, ex.getMessage()); 
    }

    if (da == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, "invalid cell data array"); 

    // add the data array to the cellset
    int index = info.addDataArray(da);
    sendUpdateNeeded();

    return index;
  }

  /**
   * Append data to an existing data
   *
   * @param cellSetIndex
   * @param dataArrayIndex
   * @param data 2D array of type, float, int, or double, in the x vector format described above.
   * @param nullMask if the data is a 2D array, then a optional 1D null array of true/false values, can be used to indicate null values.
   */
  public final synchronized void appendCellData(int cellSetIndex, int dataArrayIndex, Object data, Object nullMask)
  {
    // get the cellSet
    CellSetInfo info = (CellSetInfo)_cellSets.get(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    // get the data array
    DataArray da = info.getDataArray(dataArrayIndex);

    // append data
    try{ _appendData(da, data, nullMask); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, ex.getMessage()); 
    }
  }

  /**
   * Removes the cell data array with the specified index 
   *
   * @param cellSetIndex
   * @param dataArrayIndex
   */
  public final synchronized void removeCellDataArray(int cellSetIndex, int dataArrayIndex)
  {
    // get the cellSet
    CellSetInfo info = (CellSetInfo)_cellSets.get(cellSetIndex);
    if (info == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set index");

    // remove the data array
    info.removeDataArray(dataArrayIndex);
    sendUpdateNeeded();
  }

  /**
   * Add a data array associated with the node.  The data array that can contain either a 2D array of Number types, or a Vector of Number objects, or a Vector of a class that extends a Number.  A null mask can be provided with any 2D array type data.
   *
   * @param type data type
   * @param data 2D Object array of type byte, short, float, int, long or double.  Valid dimensions are Nx1 for scalars and Nx3 for vector.  Or is can be a Vector of either a object that extends Number, Number type, or primitive type.
   * @param mask a 1D boolean array of true/false values or a Vector of Boolean, a value of false indicates the data value should be considered null.
   * @param tag data tag
   * @return index of data array
   */
  public final synchronized int addNodeDataArray(Class type, Object data, Object mask, DataTagEnum tag)
  {
    // create data array
    DataArray da;
    try { da = _createDataArray(type, data, mask, tag); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, ex.getMessage()); 
    }

    if (da == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, "invalid node data array"); 

    // add the data array to the node data
    int index = _nodeData.put(da);
    sendUpdateNeeded();
    return index;
  }
  
  /**
   * Append data to an existing data
   *
   * @param dataArrayIndex
   * @param data 2D array of type, float, int, or double, in the x vector format described above.
   * @param nullMask if the data is a 2D array, then a optional 1D null array of true/false values, can be used to indicate null values.
   */
  public final synchronized void appendNodeData(int dataArrayIndex, Object data, Object nullMask)
  {
    // get the data array
    DataArray da = (DataArray)_nodeData.get(dataArrayIndex);
    if (da == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index"); 

    // append data
    try { _appendData(da, data, nullMask); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, ex.getMessage()); 
    }
  }


  /**
   * Removes the node data array with the specified index 
   *
   * @param dataArrayIndex
   */
  public final synchronized void removeNodeDataArray(int dataArrayIndex)
  {
    DataArray arr =  (DataArray)_nodeData.remove(dataArrayIndex);
    if (arr == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index"); 
    
    sendUpdateNeeded();
  }

  /**
   * Add a data array associated with the cell sets.  The data array that can contain either a 2D array of Number types, or a Vector of Number objects, or a Vector of a class that extends a Number.  A null mask can be provided with any 2D array type data.
   *
   * @param type data type
   * @param data 2D Object array of type byte, short, float, int, long or double.  Valid dimensions are Nx1 for scalars and Nx3 for vector.  Or is can be a Vector of either a object that extends Number, Number type, or primitive type.
   * @param mask a 1D boolean array of true/false values or a Vector of Boolean, a value of false indicates the data value should be considered null.
   * @param tag data tag
   * @return index of data array
   */
  public final synchronized int addCellSetDataArray(Class type, Object data, Object mask, DataTagEnum tag)
  {
    // create data array
    DataArray da;
    try { da = _createDataArray(type, data, mask, tag); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA, ex.getMessage()); 
    }

    if (da == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA, "invalid node data array"); 

    // add the data array to the cell set data
    int index = _cellSetData.put(da);
    sendUpdateNeeded();
    return index;
  }
  
  /**
   * Append data to an existing data
   *
   * @param dataArrayIndex
   * @param data 2D array of type, float, int, or double, in the x vector format described above.
   * @param nullMask if the data is a 2D array, then a optional 1D null array of true/false values, can be used to indicate null values.
   */
  public final synchronized void appendCellSetData(int dataArrayIndex, Object data, Object nullMask)
  {
    // get the data array
    DataArray da = (DataArray)_cellSetData.get(dataArrayIndex);
    if (da == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set data array index"); 

    // append data
    try { _appendData(da, data, nullMask); }
    catch (Exception ex)
    { 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA, ex.getMessage()); 
    }
  }


  /**
   * Removes the cell set data array with the specified index 
   *
   * @param dataArrayIndex
   */
  public final synchronized void removeCellSetDataArray(int dataArrayIndex)
  {
    DataArray arr =  (DataArray)_cellSetData.remove(dataArrayIndex);
    if (arr == null)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid cell set data array index"); 
    
    sendUpdateNeeded();
  }

  
  /**
   * Set the transform.  The transform needs to be a 2D array of type float, int, or double. The dimensions of the transform array should be 4x4 and should contain a 4x4 matrix.  Or it could be a 1D array or Vector containing 16 values.
   *
   * @param transform
   */
  public final synchronized void setTransform(Object transform)
  {
    if (transform == null)
      _matrix4x4 = null;
    else
    {
      ArrayUtil.Result result;
      try 
      { 
        result = ArrayUtil.createArray(Double.TYPE, transform);
      }
      catch (Exception ex)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM, ex.getMessage());
      }
      if (result.getNullMask() != null)
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM, "invalid null values in transform");
  
      // The matrix must have exactly 16 values. Whether it is given as a 4x4 array or as a flat
      // list, it is read in the array's value order.
      ArrayDouble array = new ArrayDouble(result.getArray());
      if (array.getNumValues() != 16)
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM, "transform matrix should be 4x4, with exactly 16 values");
  
      _matrix4x4 = new Matrix4x4(array.getNativeArrayDouble());
    }

    sendUpdateNeeded();
  }

	/**
	 * Get the output field.
	 */
	public synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * Returns the number of verts in the scene node
	 */
	public synchronized int getNumVerts()
	{
		return (_coordArray != null) ? _coordArray.getNumValues() : 0;
	}

	public synchronized String getReleaseInfo()
	{
		return "OV242/46389";
	}


  /*********************/
  /* private methods   */
  /*********************/

  
  /**
   * Appends data to an existing data array.  The data is converted to the data type of the data array, so this method will not cause changes to the data type of the existing data array.
   * 
   * @param dataArray
   * @param data
   * @param mask
   */
  private void _appendData(DataArray dataArray, Object data, Object mask)
  {
    // The appended data is converted to the existing array's value class, so appending never
    // changes the array's type.
    ArrayUtil.Result result = ArrayUtil.createArray(dataArray.getDataClass(), data, mask);
    
    ArrayUtil.appendArray(dataArray, result.getArray(), result.getNullMask());

    sendUpdateNeeded();
  }
  
	private final void _appendVerts(ArrayPointFloat3 verts, NullMask mask) throws ComponentException
	{
	  // The first call creates the coordinate array. Later calls extend it, with the null masks
	  // merged by appendArray.
	  if (_coordArray == null)
	  {
  		// create and initialize the DataArray
  		_coordArray = new DataArray(verts);
  		_coordArray.setNullMask(mask);
	  }
	  else
	  {
	    ArrayUtil.appendArray(_coordArray, verts, mask);
	  }
    sendUpdateNeeded();

	}

  private DataArray _createDataArray(Class type, Object data, Object mask, DataTagEnum tag)
  {
    ArrayUtil.Result result = ArrayUtil.createArray(type, data, mask);
    
    DataArray dataArray = new DataArray(result.getArray());
    
    if (result.getNullMask() != null)
      dataArray.setNullMask(result.getNullMask());
    
    dataArray.setTag(tag);
    
    return dataArray;
  }

  private void _clearField()
  {
    // Clears the coordinates and all ids but keeps the extents and transform. New Maps restart the
    // ids at 0.
    _coordArray = null;
    
    _cellSetData = new Map();
    _nodeData = new Map();
    _cellSets = new Map();
  }

  private Dimensions _getDimensions(int[] dims) 
  {
    if (dims == null) 
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DIMENSIONS, "dimensions must be non null");

    // make sure that the dimensions are all non negative
    for(int n = 0; n < dims.length; n++) {
        // Zero-sized dimensions are accepted. Only negative sizes are rejected.
        if (dims[n] < 0)
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DIMENSIONS, "dimension may not be negative");
    }

    Dimensions result = new Dimensions(dims);
    return result;
  }


  private void _setExtents(ArrayPointFloat3 extent)
  {
    // Exactly two points are required: the minimum followed by the maximum.
    if (extent != null && extent.getNumValues() == 2)
    {
      _extents = extent;
      sendUpdateNeeded();
      
      return;
    }

    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid extents array, only 2 values (the minimum and maximum extents) should be defined");
  }



  // A simple growable array that stores objects by integer ids.  Removing an element leaves
  // its slot empty, so the ids of the other elements stay valid.
  static class Map
  {
    private static int _allocIncrement = 256;
    private int _allocSize = _allocIncrement;
    private int _id;
    private Object[] _array = new Object[_allocSize];

    public Map() { _id = 0; }

    /**
     * Get the number of ids handed out by the map
     * @return the number of ids
     */
    public int size()
    {
      return _id;
    }

    /**
     * Add an element to the map
     * 
     * @param obj
     * @return the index of the newly added value
     */
    public int put(Object obj)
    {
      // if there isn't enough room, then increase the array size
      if (_id >= _allocSize)
      {
        // Grows the array by a fixed 256 slots at a time and copies the old contents across.
        Object[] tempArray = new Object[_allocSize+_allocIncrement];
        for (int n = 0; n < _allocSize; n++)
          tempArray[n] = _array[n];

        _allocSize += _allocIncrement;
        _array = tempArray;
      }

      // add the new value
      _array[_id] = obj;

      // return the id
      return _id++;
    }

    /**
     * Remove an element in the map
     * 
     * @param id index of the element to be removed
     * @return the removed element, or null
     */
    public Object remove(int id)
    {
      // Ids outside 0..size()-1 return null instead of throwing.
      if (id >= 0 && id < _id)
      {
        Object ret = _array[id];
        _array[id]=null;

        return ret;
      }
      else 
        return null;
    }

    /**
     * Get an element in the map
     * 
     * @param id id
      * @return the element being queried, or null
     */
    public Object get(int id)
    {
      return (id >= 0 && id < _id) ? _array[id] : null;
    }

  }

  static Class loadClass(String name)
  {
    try 
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // A missing framework class is reported as an Error, which the Exception catch in the caller
      // does not intercept.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }  
  

  /**
   * Holds the description of one cell set: its type, implicit count and offset, mesh dimensions,
   * indices, offsets and cell data. The real cell set is built from it during simpleUpdate.
   */
  class CellSetInfo
  {
    
    private CellTypeEnum _cellType;

    private int _numImplicitCells;
    private int _implicitOffSet;
    private Dimensions _implicitDims;

    private ArrayInt _indices;
    private ArrayInt _offsets;
    private Map _cellData = new Map();

    int _appendedNumImplicitIndices;
    ArrayInt _appendedIndices;
    
    /******************************************/
    /* constructors                           */ 
    /******************************************/
    
    public CellSetInfo(CellTypeEnum cellType, int numCells, int offSet)
    {
      // Mesh types are rejected here because their implicit form is described by dimensions, not
      // by a count and offset.
      canHaveImplicitCells(cellType);

      _cellType = cellType;

      _numImplicitCells = numCells;
      _implicitOffSet = offSet;
      
      _indices = null;
      _offsets =  null;
      
      // just in case we happen to get an appendIndices call
      initOffsets();
    }

    public CellSetInfo(CellTypeEnum cellType, ArrayInt indices)
    {
      // An index array without offsets forms a single strip or polygon, so its total length must
      // meet the per-type minimum.
      validateStrip(cellType, indices.getNumValues());
      validateIndicesDims(cellType, indices);

      _cellType = cellType;

      _numImplicitCells = 0;
      _implicitOffSet = 0;

      _indices = indices;
      _offsets = null;

      // just in case we happen to get an appendIndices call
      initOffsets();
    }

    public CellSetInfo(CellTypeEnum cellType, ArrayInt indices, ArrayInt offsets)
    {
      // Offsets are validated first, so an invalid combination never reaches the stored state.
      validateOffsets(cellType, indices, offsets);
      validateIndicesDims(cellType, indices);
      
      _cellType = cellType;

      _numImplicitCells = 0;
      _implicitOffSet = 0;

      _indices = indices;
      _offsets = offsets;
    }

    public CellSetInfo(int dimensionU, int dimensionV)
    {
      _cellType = CellTypeEnum.QUADRILATERAL_MESH;

      _numImplicitCells = 0;
      _implicitOffSet = 0;
      _implicitDims = new Dimensions(dimensionU, dimensionV);

      _indices = null;
      _offsets = null;
    }

    public CellSetInfo(int dimensionU, int dimensionV, int dimensionW)
    {
      _cellType = CellTypeEnum.HEXAHEDRON_MESH;

      _numImplicitCells = 0;
      _implicitOffSet = 0;
      _implicitDims = new Dimensions(dimensionU, dimensionV, dimensionW);

      _indices = null;
      _offsets = null;
    }
    
    /******************************************/
    /* methods                                */
    /******************************************/

    /**
     * add indices
     * 
     * @param indices
     */
    public void appendIndices(ArrayInt indices)
    {
      // Mesh cell sets are rejected before anything else, because their shape is fixed by their
      // dimensions.
      validateIndicesAppend(_cellType);

      int numIndices = indices == null ? 0 : indices.getNumValues();
      // An empty or null append changes nothing and does not add an empty strip to the offsets.
      if (numIndices == 0)
        return;

      if (_offsets != null)
        validateStrip(_cellType, numIndices);

      if (_indices == null)
      { 
        _indices = indices;
      }
      else
      {
        // make sure the indices are only 1 dimensional
        if (_indices.getDimensions().getNumDimensions() != 1)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_ILLEGAL_INDICES_APPEND, "cannot append to multi-dimensional indices array");
        
        for(int n = 0; n < numIndices; n++)
        {
          _indices.pushBack(indices.getValue(n));
        }
      }

      // add the offsets
      if (_offsets != null)
      {
        // get the last offset
        int lastOffset = _offsets.getValue(_offsets.getNumValues()-1);
        
        // push back the offset
        _offsets.pushBack(lastOffset+numIndices);
      }
    }
    
    /**
     * add indices and offsets.  The offsets are relative to the appended indices; they are shifted by the last existing offset before being appended.
     * 
     * @param indices indices to append
     * @param offsets offsets to append
     */
    public void appendIndicesAndOffSets(ArrayInt indices, ArrayInt offsets)
    {
      // validate the offsets
      validateOffsets(_cellType, indices, offsets);
      
      // append the indices
      if (_indices == null)
      {
        _indices = indices;
      }
      else
      {
        // make sure the indices are only 1 dimensional
        if (_indices.getDimensions().getNumDimensions() != 1)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_ILLEGAL_INDICES_APPEND, "cannot append to multi-dimensional indices array");
        
        // add the indices
        for(int n = 0; n < indices.getNumValues(); n++)
          _indices.pushBack(indices.getValue(n));
      }

      if (_offsets == null)
      {
        _offsets = offsets;
      }
      else
      {
        // get the last offset
        int lastOffset = _offsets.getValue(_offsets.getNumValues()-1);

        // add the offsets
        for(int n = 1; n < offsets.getNumValues(); n++)
          _offsets.pushBack(offsets.getValue(n) + lastOffset);
      }
    }
    
    public int addDataArray(DataArray da)
    {
      return _cellData.put(da);
    }

    
    public void removeDataArray(int dataArrayIndex)
    {
      DataArray arr =  (DataArray)_cellData.remove(dataArrayIndex);
      
      if (arr == null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index");
    }

    DataArray getDataArray(int arrayIndex)
    {
      DataArray da = (DataArray)_cellData.get(arrayIndex);
      if (da == null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index");
      
      return da;
    }
    
    public CellSetBase createCellSet(int numCoords, int cellSetIndex)
    {
      try {
        if (_cellType == CellTypeEnum.POINT)
          return createPointCellSet(numCoords);
        else if (_cellType == CellTypeEnum.LINE)
          return createLineCellSet(numCoords);
        else if (_cellType == CellTypeEnum.LINE_STRIP)
          return createLineStripCellSet(numCoords);
        else if (_cellType == CellTypeEnum.TRIANGLE)
          return createTriangleCellSet(numCoords);
        else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
          return createTriangleStripCellSet(numCoords);
        else if (_cellType == CellTypeEnum.QUADRILATERAL)
          return createQuadrilateralCellSet(numCoords);
        else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
          return createQuadrilateralMeshCellSet(numCoords);
        else if (_cellType == CellTypeEnum.TETRAHEDRON)
          return createTetrahedronCellSet(numCoords);
        else if (_cellType == CellTypeEnum.HEXAHEDRON)
          return createHexahedronCellSet(numCoords);
        else if (_cellType == CellTypeEnum.HEXAHEDRON_MESH)
          return createHexahedronMeshCellSet(numCoords);
        else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
          return createConvexPolygonCellSet(numCoords);
        else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
          return createNonconvexPolygonCellSet(numCoords);
        else
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE, "unsupported or invalid cell set type specified");
      }
      catch (ComponentException ex)
      {
        // The error is rethrown with the same code but a message that names the cell type and the
        // set index, so a failure during update can be located.
        int code = ex.getCode();
        String text = ex.getMessage();
        
        String prefix = getCellTypeName(_cellType) + " cell set (" + Integer.toString(cellSetIndex) + ") :  ";
        text = prefix + text;

        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, code, text);
      }
    }

    CellSetBase createPointCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in point cell set");
      
      // create the cell set
      CellSetBase ret;
      // A point cell set uses one index per cell, so the implicit index count equals the cell
      // count.
      boolean implicit = createIndices(_numImplicitCells, _indices == null ? 0 : _indices.getNumValues(), numCoords, false);
      if (implicit)
        ret = new PointCellSet(_appendedNumImplicitIndices);
      else
        ret = new PointCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createLineCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in line cell set");
      
      // create the cell set
      CellSetBase ret;
      // Each implicit line cell takes two consecutive indices.
      int totalImplicit = _numImplicitCells * 2;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      
      // make sure there are an even number of indices
      if ((totalExplicit % 2) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid indices array size, array does not contain complete set of lines");
      
      // create the indices array
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, false);
      if (implicit)
        ret = new LineCellSet(_appendedNumImplicitIndices/2);
      else
        ret = new LineCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
      
    }

    CellSetBase createLineStripCellSet(int numCoords)
    {
      // create the cell set
      CellSetBase ret;
      
      // create the indices array
      int numStrips = _offsets == null ? 1 : _offsets.getNumValues()-1;
      // N implicit line-strip segments need N+1 indices. A zero cell count stays zero so that no
      // implicit indices are generated.
      int totalImplicit = _numImplicitCells == 0 ? 0 : _numImplicitCells+1;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, numStrips > 1);
      if (implicit)
        ret = new LineStripCellSet(_appendedNumImplicitIndices-1);
      else
        ret = new LineStripCellSet(_appendedIndices, numStrips > 1 ? _offsets : null);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createTriangleCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in triangle cell set");
      
      // create the cell set
      CellSetBase ret;
      // Each triangle takes three indices, so N implicit cells use 3N consecutive coordinates.
      int totalImplicit = _numImplicitCells * 3;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      
      // make sure the indices form complete triangles
      if ((totalExplicit % 3) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid indices array size, array does not contain complete set of triangles");
      
      // create the indices array
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, false);
      if (implicit)
        ret = new TriangleCellSet(_appendedNumImplicitIndices/3);
      else
        ret = new TriangleCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createTriangleStripCellSet(int numCoords)
    {
      // create the cell set
      CellSetBase ret;
      
      // create the indices array
      int numStrips = _offsets == null ? 1 : _offsets.getNumValues()-1;
      // N implicit triangles in a strip need N+2 indices. For example, 3 triangles use indices
      // 0..4.
      int totalImplicit = _numImplicitCells == 0 ? 0 : _numImplicitCells+2;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, numStrips > 1);
      if (implicit)
        ret = new TriangleStripCellSet(_appendedNumImplicitIndices-1);
      else
        ret = new TriangleStripCellSet(_appendedIndices, numStrips > 1 ? _offsets : null);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createQuadrilateralCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in quadrilateral cell set");
      
      // create the cell set
      CellSetBase ret;
      // Each quadrilateral takes four indices.
      int totalImplicit = _numImplicitCells * 4;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      
      // make sure the indices form complete quadrilaterals
      if ((totalExplicit % 4) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid indices array size, array does not contain complete set of quadrilaterals");
      
      // create the indices array
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, false);
      if (implicit)
        ret = new QuadrilateralCellSet(_appendedNumImplicitIndices/4);
      else
        ret = new QuadrilateralCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createQuadrilateralMeshCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in quadrilateral mesh cell set");
      
      if (_numImplicitCells > 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_IMPLICIT_CELLS, "encountered unexpected implicit cells in quadrilateral mesh cell set");

      // create the cell set
      CellSetBase ret;
      // A mesh set is either implicit, holding dimensions and no indices, or explicit, holding a
      // shaped indices array. Holding both is rejected.
      int numDims = _implicitDims == null ? 0 : _implicitDims.getNumDimensions();

      // make sure we don't have both implicit dims and indices
      if (numDims > 0 && _indices != null) 
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "cannot define both implicit and explicit cells in quadrilateral mesh cell set");

      // create cell set
      if (numDims > 0)
      {
        // create cell set
        // The dimensions come from addMeshCellSet as coordinate counts (dimensionU, dimensionV);
        // the cell set takes cell counts.
        int u = _implicitDims.getDimension(0) - 1;
        int v = _implicitDims.getDimension(1) - 1;
        ret = new QuadrilateralMeshCellSet(u, v);
      }
      else
      {
        // make sure the indices array is two dim
        if (_indices.getDimensions().getNumDimensions() != 2)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "a quadrilateral mesh indices must be two dimensional");
        
        ret = new QuadrilateralMeshCellSet(_indices);
      }
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createTetrahedronCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in quadrilateral cell set");
      
      // create the cell set
      CellSetBase ret;
      // Each tetrahedron takes four indices.
      int totalImplicit = _numImplicitCells * 4;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      
      // make sure the indices form complete tetrahedra
      if ((totalExplicit % 4) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid indices array size, array does not contain complete set of quadrilaterals");
      
      // create the indices array
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, false);
      if (implicit)
        ret = new TetrahedronCellSet(_appendedNumImplicitIndices/4);
      else
        ret = new TetrahedronCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createHexahedronCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in quadrilateral cell set");
      
      // create the cell set
      CellSetBase ret;
      // Each hexahedron takes eight indices.
      int totalImplicit = _numImplicitCells * 8;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      
      // make sure the indices form complete hexahedra
      if ((totalExplicit % 8) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "invalid indices array size, array does not contain complete set of quadrilaterals");
      
      // create the indices array
      boolean implicit = createIndices(totalImplicit, totalExplicit, numCoords, false);
      if (implicit)
        ret = new HexahedronCellSet(_appendedNumImplicitIndices/8);
      else
        ret = new HexahedronCellSet(_appendedIndices);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createHexahedronMeshCellSet(int numCoords)
    {
      // validation
      if (_offsets != null)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY, "encountered unexpected offset array in hexahedron mesh cell set");
      
      if (_numImplicitCells > 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_IMPLICIT_CELLS, "encountered unexpected implicit cells in hexahedron mesh cell set");

      // create the cell set
      CellSetBase ret;
      int numDims = _implicitDims == null ? 0 : _implicitDims.getNumDimensions();
      
      // make sure we don't have both implicit dims and indices
      if (numDims > 0 && _indices != null) 
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY, "cannot define both implicit and explicit cells in hexahedron mesh cell set");

      // create cell set
      if (numDims > 0)
      {
        // create cell set
        // Coordinate counts, as for the quadrilateral mesh; two-argument hexahedron meshes store 1
        // for W, which gives no cells.
        int u = _implicitDims.getDimension(0) - 1;
        int v = _implicitDims.getDimension(1) - 1;
        int w = _implicitDims.getDimension(2) - 1;
        ret = new HexahedronMeshCellSet(u, v, w);
      }
      else
      {
        // make sure the indices array is three dim
        if (_indices.getDimensions().getNumDimensions() != 3)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "a quadrilateral mesh indices must be three dimensional");
        
        ret = new HexahedronMeshCellSet(_indices);
      }
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createConvexPolygonCellSet(int numCoords)
    {
      // create the cell set
      CellSetBase ret;
      
      // create the indices array
      int numStrips = _offsets == null ? 1 : _offsets.getNumValues()-1;
      // The implicit vertex count matches the triangle-strip rule, N+2. Polygon sets always
      // receive an explicit index array because forceExplicit is true.
      int totalImplicit = _numImplicitCells == 0 ? 0 : _numImplicitCells + 2;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      // The return value is ignored because forceExplicit guarantees _appendedIndices is set,
      // except when both counts are zero, in which case the stored indices are used.
      createIndices(totalImplicit, totalExplicit, numCoords, true);
      
      ArrayInt offsets = numStrips > 1 ? _offsets : null;
      ret = new ConvexPolygonCellSet(_appendedIndices, offsets);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    CellSetBase createNonconvexPolygonCellSet(int numCoords)
    {
      // create the cell set
      CellSetBase ret;
      
      // create the indices array
      int numStrips = _offsets == null ? 1 : _offsets.getNumValues()-1;
      int totalImplicit = _numImplicitCells == 0 ? 0 : _numImplicitCells + 2;
      int totalExplicit = _indices == null ? 0 : _indices.getNumValues();
      createIndices(totalImplicit, totalExplicit, numCoords, true);
      
      ArrayInt offsets = numStrips > 1 ? _offsets : null;
      ret = new NonconvexPolygonCellSet(_appendedIndices, offsets);
      
      // create the data arrays
      createDataArrays(ret);

      // return the result;
      return ret;
    }

    /******************************************/
    /* private methods                        */
    /******************************************/
    
    void createDataArrays(CellSetBase cellSet)
    {
      // The cell count is taken from the built cell set, so each cell data array must have exactly
      // one value per cell.
      int numCells = cellSet.getNumCells();

      int size = _cellData.size();
      for(int n = 0; n < size; n++)
      {
        DataArray da = (DataArray) _cellData.get(n);
        if (da != null)
        {
          int arrSize = da.getNumValues();
          if (arrSize != numCells)
          {
            String text = "cell data array ("+Integer.toString(n)+") has a size of ";
            text += Integer.toString(arrSize);
            text += " which does not match the number of cells ";
            text += Integer.toString(numCells);
            throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, text);
          }

          cellSet.addCellData(da);
        }
      }
    }

    ArrayInt buildIndices(int numImplicit, int totalExplicit, int numCoords)
    {
      // The implicit run fills the front of the new array and the range-checked explicit indices
      // follow it.
      ArrayInt indices = new ArrayInt(new Dimensions(numImplicit + totalExplicit));

      for(int n = 0; n < numImplicit; n++)
        indices.setValue(n, n + _implicitOffSet);

      for (int n = 0; n < totalExplicit; n++)
      {
        int value = _indices.getValue(n);
        // Valid indices lie in 0..numCoords-1. The message's "0 to numCoords" names the exclusive
        // upper bound.
        if (value < 0 || value >= numCoords)
        {
          String text = "indice is out or range, indice[" + Integer.toString(n) + "] = " + Integer.toString(value);
          text += ", which is not in the range 0 to " + Integer.toString(numCoords) + " (number of coordinates)"; 
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_OUT_OF_RANGE_INDICE, text);
        }

        indices.setValue(numImplicit + n, value);
      }

      return indices;
    }
    
    void validateIndices(int totalIndices, int numCoords)
    {
      // make sure that the indices values are within range
      for (int n = 0; n < totalIndices; n++)
      {
        int value = _indices.getValue(n);
        if (value < 0 || value >= numCoords)
        {
          String text = "indice is out or range, indice[" + Integer.toString(n) + "] = " + Integer.toString(value);
          text += ", which is not in the range 0 to " + Integer.toString(numCoords) + " (number of coordinates)"; 
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_OUT_OF_RANGE_INDICE, text);
        }
      }
    }

    /**
     * Creates a indices
     * 
     * @param totalImplicit
     * @param totalExplicit
     * @param numCoords
     * @param forceExplicit
     * @return true if the cell set indices are created using implicit indices. If true, _appendedNumImplicitIndices contains the 
     * appended number of implicit indices ... if false _appendedIndices contains the appended indices
     */
    boolean createIndices(int totalImplicit, int totalExplicit, int numCoords, boolean forceExplicit)
    {
      boolean implicit;
      
      if (totalImplicit > 0)
      {
        // Implicit indices run from the offset up to offset+totalImplicit-1, so their sum may not
        // exceed the coordinate count. For example, 3 triangles (9 indices) at offset 2 need at
        // least 11 coordinates.
        if ((totalImplicit+_implicitOffSet) > numCoords)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_IMPLICIT_CELLS, "not enough coordinates in field to create the specified number of implicit cells at the specified offset");

        // an offset or forced explicit indices require an explicit indices array
        if (_implicitOffSet != 0 || forceExplicit)
        {
          implicit = false;
  
          _appendedIndices = buildIndices(totalImplicit, totalExplicit, numCoords);
        }
        else if (_indices == null)
        {
          implicit = true;
          _appendedNumImplicitIndices = totalImplicit;
        }
        else
        {
          implicit = true;
          // the indices stay implicit only if the explicit ones continue the implicit sequence
          for (int n = 0; n < totalExplicit; n++)
          {
            // The offset is known to be zero on this branch, so totalImplicit+n is the next
            // implicit value.
            if (_indices.getValue(n) != totalImplicit+n)
            {
              implicit = false; 
              break;
            }
          }

          if (implicit)
          {
            _appendedNumImplicitIndices = totalImplicit + totalExplicit;
          }
          else
          {
            _appendedIndices = buildIndices(totalImplicit, totalExplicit, numCoords);
          }
        }
      }
      else
      {
        // With no implicit indices, the stored array is used as it is after a range check, without
        // being copied.
        implicit = false;
        validateIndices(totalExplicit, numCoords);
        _appendedIndices = _indices;
      }
      
      return implicit;
      
    }

    /**
     * Gives implicit or single-array strip and polygon sets a two-entry offsets array [0, size].
     * This lets a later appendIndices extend the set as an extra strip or polygon. Other cell
     * types keep null offsets.
     */
    void initOffsets()
    {
      int size = 0;
      if (_numImplicitCells > 0)
      {
        if (_cellType == CellTypeEnum.LINE_STRIP)
          size = _numImplicitCells+1;
        else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
          size = _numImplicitCells+2;
        else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
          size = _numImplicitCells+2;
        else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
          size = _numImplicitCells+2;
      }
      else if (_indices != null)
      {
        if (_cellType == CellTypeEnum.LINE_STRIP)
          size = _indices.getNumValues();
        else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
          size = _indices.getNumValues();
        else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
          size = _indices.getNumValues();
        else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
          size = _indices.getNumValues();
      }

      if (size > 0)
      {
        // Starts from an empty one-dimensional array and grows it with pushBack.
        _offsets = new ArrayInt(new Dimensions(0));
        _offsets.pushBack(0);
        _offsets.pushBack(size);
      }
    }

    // this method does some validation on the offsets array (make sure there are at least 2 offsets, the first value is 0
    // and the last value is totalIndices) and validates each individual set of indices defined by the offsets array
    // (make sure they are a valid size for the cell type).
    void validateOffsets(CellTypeEnum cellType, ArrayInt indices, ArrayInt offSets)
    {
      int totalIndices = indices == null ? 0 : indices.getNumValues();
      int totalOffsets = offSets == null ? 0 : offSets.getNumValues();
      
      // validate the cell type
      canHaveOffsets(cellType);
      
      // validate that there are at least 2 offsets
      if (totalOffsets < 2)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "offsets array must have 2 or more elements");
      
      // validate that the first offset is 0
      if (offSets.getValue(0) != 0)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "first offset value must be zero");

      // validate that the last offset is equal to totalIndices
      if (offSets.getValue(totalOffsets-1) != totalIndices)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "last offset value must equal the number of indices");

      // validate each offset range
      for (int n = 1; n < totalOffsets; n++)
      {
        // Each difference is the size of one strip or polygon. For the offsets 0,4,7,9,12, the
        // sizes are 4, 3, 2 and 3.
        int indicesSize = offSets.getValue(n) - offSets.getValue(n-1);
        validateStrip(cellType, indicesSize);
      }

      // Forces the offsets into one dimension, whatever shape the caller supplied.
      offSets.setDimensions(new Dimensions(totalOffsets));
    }
    
    /**
     * Applies only to strip and polygon types. Other types pass any size.
     */
    void validateStrip(CellTypeEnum cellType, int sizeIndices)
    {
      if (cellType == CellTypeEnum.LINE_STRIP)
      {
        if (sizeIndices < 2)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "each line strip requires at least two indices");
      }
      else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
      {
        if (sizeIndices < 3)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "each triangle strip requires at least three indices");
      }
      else if (cellType == CellTypeEnum.CONVEX_POLYGON)
      {
        if (sizeIndices < 3)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "each polygon requires at least three indices");
      }
      else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
      {
        if (sizeIndices < 3)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, "each polygon requires at least three indices");
      }
    }

    void validateIndicesDims(CellTypeEnum cellType, ArrayInt indices)
    {
      int totalIndices = indices.getNumValues();
      int dims = indices.getDimensions().getNumDimensions();
      
      if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
      {
        if (dims != 2)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "a quadrilateral mesh's indices must be two dimensional");
      }
      else if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
      {
        if (dims != 3)
          throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "a hexahedron mesh indices must be three dimensional");
      }
      else
      {
        // Non-mesh indices are flattened to one dimension, which keeps later pushBack appends
        // possible.
        indices.setDimensions(new Dimensions(totalIndices));
      }
    }
    
    void validateIndicesAppend(CellTypeEnum cellType)
    {
      if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "cannot append indices to a quadrilateral mesh");
      if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "cannot append indices to a hexahedron mesh");
    }

    String getCellTypeName(CellTypeEnum cellType)
    {
      return cellType.toString();
    }

    // this method throws an exception if the specified cell type does not support offsets
    void canHaveOffsets(CellTypeEnum cellType)
    {
      // if a valid type, then return
      if (cellType == CellTypeEnum.LINE_STRIP)
        return;
      if (cellType == CellTypeEnum.TRIANGLE_STRIP)
        return;
      if (cellType == CellTypeEnum.CONVEX_POLYGON)
        return;
      if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
        return;

      // throw exception
      String typeName = getCellTypeName(cellType);
      String errorText = typeName + " cellset's cannot have offsets";

      throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, errorText);
    }

    // this method throws an exception if the specified cell type does not support implicit indices
    void canHaveImplicitCells(CellTypeEnum cellType)
    {
      if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "use method addMeshCellSet to create quadrilateral mesh cellsets with implicit dimensions");
  
      if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS, "use method addMeshCellSet to create hexahedron mesh cellsets with implicit dimensions");
    }

    
  }
  

}
