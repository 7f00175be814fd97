package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Base class for all cell set adapters.
 */
public class CellSetAdapter {
    /**
     * Constructor.
     */
    public CellSetAdapter() { super(); }
    /**
     * Constructor wrapping the given cell set.
     * @param cellSet The cell set to wrap
     */
    public CellSetAdapter(ICellSet cellSet) {
        // Goes through attach, so the cell set must be non-null and return a non-null cell data
        // collection.
        attach(cellSet);
    }
    /**
     * Sets cell set interface.
     * @param cellSet The specific data array to wrap
     *
     */

    public void attach(ICellSet cellSet) {
        // Type and data array count are captured here; arrays added to the collection later are
        // not counted by getNumCellData.
        _cellType = cellSet.getType();
        _cellSet = cellSet;
        // Replaces the default empty collection set in the field initializer.
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public ICellSet getInterface() { return _cellSet; }    

    /** Canonical type getter. */
    public CellTypeEnum getCanonicalType() {
        return _cellSet.getCanonicalType();
    }

    /** 
     * Gets data for the specified data
     * @param index which data array to get
     * @param dataArrayAdapter adapter to attach the data array to
     */
    public void getCellData(int index, DataArrayAdapter dataArrayAdapter) {
        // index is passed through as is; valid values run from 0 to getNumCellData() - 1.
        dataArrayAdapter.attach(_cellDataCollection.getDataArray(index));
    }
    /**
     * Returns the internal array of loop connectivity offsets.
     * @return The array of loop connectivity offsets.
     */
    public ArrayInt getLoopConnectivityOffsets() {
        return _cellSet.getLoopConnectivityOffsets();
    }
    /**
     * Returns the internal array of loop offsets.
     * @return The array of loop offsets.
     */
    public ArrayInt getLoopOffsets() {
        return _cellSet.getLoopOffsets();
    }
    /**
     * Returns the internal array of node connectivity list.
     * @return The array of node connectivity list.
     */
    public ArrayInt getNodeConnectivityList() {
        return _cellSet.getNodeConnectivityList();
    }
    /**
     * Copies the node indices pointed to by the nth cell to nodeIndices,
     * and nodeCounts with number of cell nodes.
     * Not implemented in this class.
     * @param  cellIndex the cell index (0-based) 
     * @param  nodeIndices an ArrayInt to receive node indices 
     * @param  nodeCounts an ArrayInt to receive number of cell nodes
     */
    public void getNodeIndicesForCell(int cellIndex,
                               ArrayInt nodeIndices,
                               ArrayInt nodeCounts) {
        // Always throws in this class; adapters that support per-cell lookup override it.
        throw new Error("Not implemented");
    }
    /**
     * Returns the number of cell data arrays.
     * @return The number of cell data arrays.
     */  
    public int getNumCellData() {
        return _numCellDatas;
    }

    /** number of cells getter. */
    public int getNumCells() { 
        return _cellSet.getNumCells();
    }
    /** 
     * Label for the cell set
     */
    public String getLabel() {
        return _cellSet.getLabel();
    }
    /**
     * Gets the number of corner nodes per cell from the specified 
     * cell set.
     *
     * @param cellIndex
     * @return number of corner nodes
     */
    public int getNumCornerNodesForCell(int cellIndex) {
	// Depends only on the attached type, not on cellIndex; strips and meshes report their basic
	// cell, e.g. TRIANGLE_STRIP gives 3 and HEXAHEDRON_MESH gives 8. Polygon types and a null type
	// reach the Error.
	if (_cellType == CellTypeEnum.POINT)
	    return 1;
	else if ((_cellType ==CellTypeEnum.LINE) || 
		 (_cellType == CellTypeEnum.LINE_STRIP))
	    return 2;
	else if ((_cellType == CellTypeEnum.TRIANGLE) || 
		 (_cellType == CellTypeEnum.TRIANGLE_STRIP))
	    return 3;
	else if ((_cellType == CellTypeEnum.QUADRILATERAL) ||
		 (_cellType == CellTypeEnum.QUADRILATERAL_MESH))
	    return 4;
	else if ((_cellType == CellTypeEnum.HEXAHEDRON) ||
		 (_cellType == CellTypeEnum.HEXAHEDRON_MESH))
	    return 8;
	else if (_cellType == CellTypeEnum.TETRAHEDRON)
	    return 4;
	//---------------------------------------------
	//
	// TODO: CONVEX_POLYGON
	//
	//---------------------------------------------
	else
	    throw new Error("Invalid cell type");
    }

    /**
     * Gets the number of nodes per cell from the specified 
     * cell set.
     *
     * @param cellIndex
     * @return number of corner nodes
     */
    public int getNumNodesForCell(int cellIndex) {
	// Same table as getNumCornerNodesForCell; both polygon types, and an adapter never attached,
	// throw Error.
	if (_cellType == CellTypeEnum.POINT)
	    return 1;
	else if ((_cellType ==CellTypeEnum.LINE) || 
		 (_cellType == CellTypeEnum.LINE_STRIP))
	    return 2;
	else if ((_cellType == CellTypeEnum.TRIANGLE) || 
		 (_cellType == CellTypeEnum.TRIANGLE_STRIP))
	    return 3;
	else if ((_cellType == CellTypeEnum.QUADRILATERAL_MESH) || 
		 (_cellType == CellTypeEnum.QUADRILATERAL))
	    return 4;
	else if ((_cellType == CellTypeEnum.HEXAHEDRON) ||
		 (_cellType == CellTypeEnum.HEXAHEDRON_MESH))
	    return 8;
	else if (_cellType == CellTypeEnum.TETRAHEDRON)
	    return 4;

	//------------------
	//
	// TODO: CONVEX_POLYGON, NONCONVEX_POLYGON
	//
	//------------------
	else
	    throw new Error("Invalid cell type");
    }


    /** 
     * Returns the number of dimensions of the cells in this dataset. 
     * For example, triangles, quadrilaterals and polygons are two dimensional.
     * Points are zero dimensional.
     * @return the number of dimensions
     */
    public int getNumDimensions() {
        // Unlike the node-count methods, both polygon types are accepted here and count as
        // two-dimensional.
        if (_cellType == CellTypeEnum.POINT)
            return 0;
        else if ((_cellType ==CellTypeEnum.LINE) || 
                (_cellType == CellTypeEnum.LINE_STRIP))
            return 1;
        else if ((_cellType == CellTypeEnum.TRIANGLE) || 
                (_cellType == CellTypeEnum.TRIANGLE_STRIP) ||
                (_cellType == CellTypeEnum.QUADRILATERAL) ||
                (_cellType == CellTypeEnum.QUADRILATERAL_MESH) ||
                (_cellType == CellTypeEnum.CONVEX_POLYGON) ||
                (_cellType == CellTypeEnum.NONCONVEX_POLYGON))
            return 2;
        else if ((_cellType == CellTypeEnum.TETRAHEDRON) ||
                (_cellType == CellTypeEnum.HEXAHEDRON) ||
                (_cellType == CellTypeEnum.HEXAHEDRON_MESH))
            return 3;
        else
            throw new Error("Invalid cell type");

    }  
    /** 
     * Returns the order of the cells. For example, triangles, 
     * tetrahedrons and hexahedrons are order 1, quadratic triangles, 
     * quadratic tetahedrons and quadratic hexahedrons are order 2.
     * @return The order of the cells.
     */
    public int getOrder() {
        // Always 1 in this class; adapters for higher-order cells must override it.
        return 1;
    }


    

    /** 
     * Accesses the type of cells in this dataset.
     * @return The type of cells in this dataset.
     */
    public CellTypeEnum getType() {
        return _cellType;
    }  
    
    /** 
     * Computes vertex normals for the specifid cell set.  These are the
     * vectors that are perpendicular to the surface.  In all cases, the
     * vector will point away from the surface.
     * 
     * @param nodeIndices address of ArrayUnsignedInt containing all the
     * indicies for the specified nodes that the normals need to correspond
     * to.  The order of the normals will match the order of the indices
     * in the nodeIndices list.
     * 
     * @return An ArrayPointFloat3 pointer that contains the vertex normals
     * for the specified cell set.  If no normals exists, a null object is
     * returned.
     */
     public ArrayPointFloat3 computeVertexNormals(ArrayInt nodeIndices) {
	 // Null means no normals are available; adapters that can compute them override this.
	 return null;
     }

     /** 
      * Computes facet normals for the specifid cell set.  These are the
      * vectors that are perpendicular to each of the facets of the surface.
      * In all cases, the vector will point away from the surface.
      * 
      * @param cellIndices address of ArrayUnsignedInt containing all the
      * indicies for the specified cells that the normals need to correspond
      * to.  The order of the normals will match the order of the indices
      * in the cellIndices list.
      * 
      * @return An ArrayPointFloat3 pointer that contains the facet normals
      * for the specified cell set.  If no normals exists, a null object is
      * returned.
      */
     public ArrayPointFloat3 computeFacetNormals(ArrayInt cellIndices) {
	 return null;
     }

     /** 
      * Gets the UVW data for the specified cell.
      * 
      * @param cellIndex 0-based index of the cell.
      * @return An ArrayDouble pointer that contains the UVW data for
      * the specified cell.
      */
     public ArrayDouble getUVWForCell(int cellIndex) {
     return null;
     }

     /**
      * Returns an array holding a count of 1 for each cell.
      */
     public ArrayInt getCellCounts() {
  // One entry of 1 per cell; zero cells give an empty array.
  int numCells = _cellSet.getNumCells();
  ArrayInt counts = new ArrayInt(new Dimensions(numCells));
  for (int i=0; i<numCells; ++i)
      counts.setValue(i, 1);
  return counts;
     }

     /**
      * Set mesh for the adapter
      */
     public void setMesh(MeshAdapter meshAdapter) {
           // Only the mesh coordinates are kept; they must be an ArrayPointFloat3 or the cast
           // throws ClassCastException.
           DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
           meshAdapter.getCoordinates(dataArrayAdapter);
           _coordArray = (ArrayPointFloat3) dataArrayAdapter.getValues();
     }

     /**
      * Create a new cellSet of the appropriate type
      */
     public CellSetBase createCellSet() {
  throw new Error("Not implemented");
     }

     /**
      * Factory method; creates subclass based on specified cell type
      */
     public static CellSetAdapter createCellSetAdapter(CellTypeEnum cellType) {

  // Each cell type maps to one adapter subclass; the adapter comes back unattached, and an unknown
  // or null type gives null.
  if (cellType == CellTypeEnum.CONVEX_POLYGON)
      return new ConvexPolygonCellSetAdapter();
  else if (cellType == CellTypeEnum.HEXAHEDRON)
      return new HexahedronCellSetAdapter();
  else if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
      return new HexahedronMeshCellSetAdapter();
  else if (cellType == CellTypeEnum.LINE)
      return new LineCellSetAdapter();
  else if (cellType == CellTypeEnum.LINE_STRIP)
      return new LineStripCellSetAdapter();
  else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
      return new NonconvexPolygonCellSetAdapter();
  else if (cellType == CellTypeEnum.POINT)
      return new PointCellSetAdapter();
  else if (cellType == CellTypeEnum.QUADRILATERAL)
      return new QuadrilateralCellSetAdapter();
  else if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
      return new QuadrilateralMeshCellSetAdapter();
  else if (cellType == CellTypeEnum.TETRAHEDRON)
      return new TetrahedronCellSetAdapter();
  else if (cellType == CellTypeEnum.TRIANGLE)
      return new TriangleCellSetAdapter();
  else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
      return new TriangleStripCellSetAdapter();
  else
      return null;
     }

    /**
     * Same as createCellSetAdapter, but converts cellType
     * to canonical type first,
     * so cell sets of any convex type (including meshes)
     * will be converted into canonical flat arrays.
     */
    public static CellSetAdapter createCanonicalCellSetAdapter(CellTypeEnum cellType) {
	// Canonicalizes first, e.g. QUADRILATERAL_MESH becomes QUADRILATERAL and CONVEX_POLYGON
	// becomes TRIANGLE; a type with no canonical form gives null.
	return createCellSetAdapter(CellSetBase.getCanonicalTypeFromCellType(cellType));
    }

     /**
      * Returns an adapter for the first type in the preference chain
      * that can adapt the specified cell type, or null if none can.
      */
     public static CellSetAdapter
	 createCellSetAdapter(CellTypeEnum cellType,
			      CellTypeEnum preferenceChain[]) {

	 // Entries are tried in array order, so the earliest entry that can adapt cellType wins; the
	 // adapter built is for that entry's type, not for cellType.
	 for (int i = 0; i < preferenceChain.length; i++) {
	     boolean isAdaptable = false;

	     if (preferenceChain[i] == CellTypeEnum.CONVEX_POLYGON)
		 isAdaptable = ConvexPolygonCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.HEXAHEDRON)
		 isAdaptable = HexahedronCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.HEXAHEDRON_MESH)
		 isAdaptable = HexahedronMeshCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.LINE)
		 isAdaptable = LineCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.LINE_STRIP)
		 isAdaptable = LineStripCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.NONCONVEX_POLYGON)
		 isAdaptable = NonconvexPolygonCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.POINT)
		 isAdaptable = PointCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.QUADRILATERAL)
		 isAdaptable = QuadrilateralCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.QUADRILATERAL_MESH)
		 isAdaptable = QuadrilateralMeshCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.TETRAHEDRON)
		 isAdaptable = TetrahedronCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.TRIANGLE)
		 isAdaptable = TriangleCellSetAdapter.isAdaptable(cellType);
	     else if (preferenceChain[i] == CellTypeEnum.TRIANGLE_STRIP)
		 isAdaptable = TriangleStripCellSetAdapter.isAdaptable(cellType);

	     // Null or unrecognized chain entries leave isAdaptable false and are skipped.
	     if (isAdaptable)
		 return createCellSetAdapter(preferenceChain[i]);
	 }

	 // Also reached for an empty chain.
	 return null;
     }

   protected CellTypeEnum _cellType;

   protected ICellSet _cellSet;

   /**
    * Default empty collection until attach replaces it with the cell set's own.
    */
   protected IDataArrayCollection _cellDataCollection = new DataArrayCollection();

   protected int _numCellDatas;


    /** array of coordiantes that uniquely define the model */
    protected ArrayPointFloat3 _coordArray;
}
