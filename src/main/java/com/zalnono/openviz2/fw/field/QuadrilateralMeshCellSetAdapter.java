package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Provides an alternate way to access a QuadrilateralMesh cell set as a set of
 * individual quadrilateral cells.
 */
public class QuadrilateralMeshCellSetAdapter extends CellSetAdapter {
    /**
     * Constructs an empty QuadrilateralMeshCellSetAdapter. This would usually be
     * used when the cell set is not known at construction time, and you use the
     * attachCellSet method to attach an ICellSet later.
     */
    public QuadrilateralMeshCellSetAdapter() {
    
    }
    /**
     * Constructs an adapter referring to the given cell set.
     *
     * @param cellSet The ICellSet to which this adapter class should refer.
     */
    public QuadrilateralMeshCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum cellType = cellSet.getType();
        // Unlike QuadrilateralCellSetAdapter, this class rejects plain quadrilateral sets, since
        // it always reads cells from a node grid.
        if (cellType != CellTypeEnum.QUADRILATERAL_MESH) throw new Error("Invalid cell type");
        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    /**
     * Gets the type of the cell set.
     *
     * @return The type of the cell set
     */
    public CellTypeEnum getCellType() {
        return CellTypeEnum.QUADRILATERAL_MESH;
    }

    /**
     * Gets the number of cells in the cell set.
     *
     * @return The number of cells in the cell set
     */
    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    /**
     * Returns the indices for the node connectivity for a particular cell. The
     * offsets are relative to a node connectivity list shared by all cells in
     * the cell set, so the indices of the nodes are an index into an
     * ArrayPointFloat3 coordArray obtained from the FieldBase object referencing
     * this ICellSet. If the cell index is out of range, both output arrays are
     * emptied.
     *
     * @param cellIndex The index of the cell
     * @param nodeIndices Output: an ArrayInt object to hold the node indices
     * @param loopOffsets Output: an ArrayInt object to hold the loop offsets for
     *        multi-loop cells
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
    {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();
        int numCells = _cellSet.getNumCells();
        
        // An out of range index yields empty outputs instead of an exception.
        if (cellIndex < 0 || cellIndex >= numCells) {
            nodeIndices.resetSize(0);
            loopOffsets.resetSize(0);
            return;
        }
        loopOffsets.growTo(2);
        loopOffsets.resetSize(2);
        loopOffsets.setValue(0, 0);
        loopOffsets.setValue(1, 4);
        nodeIndices.growTo(4);
        nodeIndices.resetSize(4);
        Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
        int numI = dims.getDimension(0);
        dims.getDimension(1);
        // Figure out the i, j indices of the cell
        int j = cellIndex / (numI - 1);
        int i = cellIndex % (numI - 1);
        // The corners go counterclockwise: for numI of 4, cell 4 gives nodes 5, 6, 10 and 9.
        nodeIndices.setValue(0, numI * j + i);
        nodeIndices.setValue(1, numI * j + i + 1);
        nodeIndices.setValue(2, numI * (j + 1) + i + 1);
        nodeIndices.setValue(3, numI * (j + 1) + i);
        if (indexFlags.isConnectivity()) {
            // The connectivity list is fetched once per cell set and then kept for later calls.
            if (_connectivityArray == null)
                _connectivityArray = _cellSet.getNodeConnectivityList();
            for (int k = 0; k < 4; k++)
                nodeIndices.setValue(k, _connectivityArray.getValue(nodeIndices.getValue(k)));
        }
    }

    /**
     * Gets the array containing the node connectivity for the mesh. If the cell
     * set has none, a sequential list with the mesh dimensions is created.
     *
     * @return The ArrayInt array object containing the node connectivity list
     */
    public ArrayInt getNodeConnectivityList()
    {
        if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt connectivity = _cellSet.getNodeConnectivityList();
            if (connectivity == null) {
                int size = (int)dims.getProduct();
                int[] indices = new int[size];
                for (int i = 0; i < size; i++)
                    indices[i] = i;
                // The identity list keeps the grid dimensions so normal computation can recover
                // the mesh shape from it.
                connectivity = new ArrayInt(indices, dims);
            }
            return connectivity;
        }
        return null;
    }
    
    /**
     * For cells that need multiple sub-arrays within the node connectivity list,
     * obtains the loop offsets, which give the offsets for each sub-array in the
     * node connectivity list. For most cell types, the number of loops is 1, and
     * hence the resulting array will have only 2 elements, 0 and the number of
     * nodes in the cell set. But for some cells, such as polygons with holes, the
     * number can be greater than 1.
     *
     * @return An ArrayInt containing the loop offsets, or null if the cell type
     *         is not a quadrilateral mesh
     */
    public ArrayInt getLoopConnectivityOffsets()
    {
        if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
            if (loopOffsets == null) {
                Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
                int[] loops = new int[2];
                loops[0] = 0;
                loops[1] = (int)dims.getProduct();
                loopOffsets = new ArrayInt(loops);
            }
            return loopOffsets;
        }
        return null;
    }

    /**
     * Obtains the loop offsets for the cells.
     *
     * @return An ArrayInt containing the loop offsets
     */
    public ArrayInt getCellLoopOffsets()
    {
        int[] loops = new int[2];
        loops[0] = 0;
        // Every cell has exactly one loop here.
        loops[1] = 2;
        return new ArrayInt(loops);
    }
    
    /**
     * Gets the "order" for this type of cell  for this cell set, sometimes 
     * called "degree" in the basis function for the cells.  Mesh element
     * cell sets provide the basic linear cell element.
     *
     * @return If this cell set consists of mesh cells like Simplex, Quad or
     *        Hex cells, then it is a linear element, indicated by return of 1.
     */
    public int getOrder() {
        return 1;
    }
    
    /**
     * Gets the number of nodes in a cell
     *
     * @param cellIndex The index of the cell to process. It is ignored, since
     *        every cell has four nodes.
     *
     * @return The number of nodes in this cell
     */
    public int getCellNumNodes(int cellIndex) { return 4; }
    
    /**
     * Gets the number of corner nodes for a cell.
     *
     * @param cellIndex The index of the cell. It is ignored, since every cell
     *        has four corner nodes.
     *
     * @return The number of corner nodes for the specified cell
     */
    public int getCellNumCornerNodes(int cellIndex) { return 4; }
    
    /**
     * Computes the vertex normals for the mesh.
     *
     * @param connectivity The two-dimensional connectivity data for the mesh,
     *        if any. If null, the node connectivity list of this cell set is
     *        used.
     *
     * @return An ArrayPointFloat3 containing the computed vertex normals
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt connectivity)
    {
        if (_coordArray == null) throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        int numNodes = (int)coordArray.getDimensions().getProduct();
        if (connectivity == null)
            connectivity = getNodeConnectivityList();
        Dimensions connectivityDimensions = connectivity.getDimensions();
        // The connectivity is a grid of nodes, so there is one cell fewer than
        // nodes in each direction
        int numCellsX = connectivityDimensions.getDimension(0) - 1;
        int numCellsY = connectivityDimensions.getDimension(1) - 1;
        // Create a new ArrayPointFloat3 object to hold the normals
        ArrayPointFloat3 normalsArray = new ArrayPointFloat3(new Dimensions(numNodes));
        int i, j, n;
        // First get the sum of the normals at each node
        for (i = 0; i < numNodes; ++i) {
            // Initialize each vertex normal to a zero vector
            normalsArray.setValue(i, new PointFloat3());
        }
        // Loop over the cells
        for (i = 0; i < numCellsY; ++i) {
            for (j = 0; j < numCellsX; ++j) {
                // Get the node indices for all the nodes of the cell from the
                // connectivity list
                int nodeIndices[] = new int[4];
                // This is the position of the cell's first corner in the node grid, where rows
                // have numCellsX + 1 nodes; for a 3 cell row, the cell at row 1, column 2 starts
                // at 6.
                int cellIndex = i * (numCellsX + 1) + j;
                nodeIndices[0] = connectivity.getValue(cellIndex);
                nodeIndices[1] = connectivity.getValue(cellIndex + 1);
                nodeIndices[2] = connectivity.getValue(cellIndex + numCellsX + 1 + 1);
                nodeIndices[3] = connectivity.getValue(cellIndex + numCellsX + 1);
                // Get the node coordinates for all the nodes of the cell
                PointFloat3[] nodes = new PointFloat3[4];
                // The coordinates are used as returned and only read, never changed.
                nodes[0] = coordArray.getValue(nodeIndices[0]);
                nodes[1] = coordArray.getValue(nodeIndices[1]);
                nodes[2] = coordArray.getValue(nodeIndices[2]);
                nodes[3] = coordArray.getValue(nodeIndices[3]);
                // Sum all the point vectors making up this face. Newell's method
                // is used to compute the vector
                PointFloat3 faceNormal = new PointFloat3();
                for (n = 0; n < 4; n++) {
                    int nextIndex = (n + 1) % 4;
                    float x = (nodes[n].getValue(1) - nodes[nextIndex].getValue(1))
                        * (nodes[n].getValue(2) + nodes[nextIndex].getValue(2));
                    float y = (nodes[n].getValue(2) - nodes[nextIndex].getValue(2))
                        * (nodes[n].getValue(0) + nodes[nextIndex].getValue(0));
                    float z = (nodes[n].getValue(0) - nodes[nextIndex].getValue(0))
                        * (nodes[n].getValue(1) + nodes[nextIndex].getValue(1));
                    faceNormal.add(new PointFloat3(x, y, z));
                }
                // Normalize the new face normal
                faceNormal.normalize();
                // Add the face normal to each vertex normal belonging to this
                // face
                for (n = 0; n < 4; n++)
                    normalsArray.getValue(nodeIndices[n]).add(faceNormal);
            }
        }
        // Normalize all the vertex normals
        for (n = 0; n < numNodes; ++n)
            normalsArray.getValue(n).normalize();
        // Return the array containing the computed vertex normals to the caller
        return normalsArray;
    }
    
    /**
     * Computes the face normals for the mesh.
     *
     * @param connectivity The two-dimensional connectivity data for the mesh,
     *        if any. If null, the node connectivity list of this cell set is
     *        used.
     *
     * @return An ArrayPointFloat3 containing the computed face normals
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt connectivity)
    {
        if (_coordArray == null) throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        if (connectivity == null)
            connectivity = getNodeConnectivityList();
        Dimensions connectivityDimensions = connectivity.getDimensions();
        // The connectivity is a grid of nodes, so there is one cell fewer than
        // nodes in each direction
        int numCellsX = connectivityDimensions.getDimension(0) - 1;
        int numCellsY = connectivityDimensions.getDimension(1) - 1;
        // Create a new ArrayPointFloat3 object to hold the normals
        ArrayPointFloat3 normalsArray = new ArrayPointFloat3(new Dimensions(numCellsX, numCellsY));
        // Loop over the cells
        for (int i = 0; i < numCellsY; ++i) {
            for (int j = 0; j < numCellsX; ++j) {
                // Get the node indices for all the nodes of the cell from the
                // connectivity list
                int nodeIndices[] = new int[4];
                int index = i * (numCellsX + 1) + j;
                nodeIndices[0] = connectivity.getValue(index);
                nodeIndices[1] = connectivity.getValue(index + 1);
                nodeIndices[2] = connectivity.getValue(index + numCellsX + 1 + 1);
                nodeIndices[3] = connectivity.getValue(index + numCellsX + 1);
                // Get the node coordinates for all the nodes of the cell
                PointFloat3[] nodes = new PointFloat3[4];
                nodes[0] = coordArray.getValue(nodeIndices[0]);
                nodes[1] = coordArray.getValue(nodeIndices[1]);
                nodes[2] = coordArray.getValue(nodeIndices[2]);
                nodes[3] = coordArray.getValue(nodeIndices[3]);
                // Sum all the point vectors making up this face. Newell's method
                // is used to compute the vector
                PointFloat3 faceNormal = new PointFloat3();
                for (int n = 0; n < 4; n++) {
                    int nextIndex = (n + 1) % 4;
                    float x = (nodes[n].getValue(1) - nodes[nextIndex].getValue(1))
                        * (nodes[n].getValue(2) + nodes[nextIndex].getValue(2));
                    float y = (nodes[n].getValue(2) - nodes[nextIndex].getValue(2))
                        * (nodes[n].getValue(0) + nodes[nextIndex].getValue(0));
                    float z = (nodes[n].getValue(0) - nodes[nextIndex].getValue(0))
                        * (nodes[n].getValue(1) + nodes[nextIndex].getValue(1));
                    faceNormal.add(new PointFloat3(x, y, z));
                }
                // Normalize the new face normal
                faceNormal.normalize();
                // Normals are stored row by row, with the x index varying fastest.
                normalsArray.setValue(j + i * numCellsX, faceNormal);
            }
        }
        return normalsArray;
    }
    
    /**
     * Gets the intrinsic coordinates u,v,w of a cell.
     *
     * @return Always null, since this cell set type does not provide them
     */
    public ArrayDouble getCellUVW(int cellIndex) { return null; }

    /**
     * The argument selects a data array within the collection, not a cell.
     */
    public IDataArray getCellData(int cellIndex) {
        return _cellDataCollection.getDataArray(cellIndex);
    }
    public int getNumCellDatas() {
        return _numCellDatas;
    }
    
    /**
     * Checks if the specified cell type is adaptable. A cell set adapts itself
     * to a particular cell type if it can operate on a cell set of the
     * specified type and simply provide access functions for that type. No
     * actual copy of data is performed.
     *
     * @param cellType The cell type to check for
     * @return true if this adapter can be successfully applied to a cell set of
     *         the specified type, otherwise false
     */
    public static boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
            return true;
        return false;
    }
    
    /**
     * Creates a cell set of the type supported by this adapter.
     *
     * @return A newly created, default-initialized cell set
     */
    public CellSetBase createCellSet() {
        return (CellSetBase)(new QuadrilateralMeshCellSet());
    }

    public void attach(ICellSet cellSet) {
        // The connectivity list cached from the previous cell set is dropped.
        super.attach(cellSet);
        _connectivityArray = null;
    }

    /**
     * Keep the connectivity data in case it has to be remapped to an index
     */
    private ArrayInt _connectivityArray = null;
}
