package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Provides an alternate way to access a Quadrilateral or QuadrilateralMesh
 * cell set as a set of individual quadrilateral cells.
 */
public class QuadrilateralCellSetAdapter extends CellSetAdapter {
    /**
     * Constructs an empty QuadrilateralCellSetAdapter. This would usually be used
     * when the cell set is not known at construction time, and you use the
     * attachCellSet method to attach an ICellSet later.
     */
    public QuadrilateralCellSetAdapter() {

    }
    /**
     * Constructs an adapter referring to the given cell set.
     *
     * @param cellSet The ICellSet to which this adapter class should refer.
     */
    public QuadrilateralCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum cellType = cellSet.getType();
        // Only plain quadrilateral and quadrilateral mesh cell sets are accepted, because every
        // method below assumes exactly four nodes per cell.
        if (cellType != CellTypeEnum.QUADRILATERAL && cellType != CellTypeEnum.QUADRILATERAL_MESH) throw new Error("Invalid cell type");
        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        // The cell data count is cached once here, so data arrays added to the collection later
        // are not counted.
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }
    
    /**
     * Returns the indices for the node connectivity for a particular cell. The
     * offsets are relative to a node connectivity list shared by all cells in the
     * cell set, so the indices of the nodes are an index into an
     * ArrayPointFloat3 coordArray obtained from the FieldBase object referencing
     * this ICellSet.
     *
     * @param cellIndex The index of the cell
     * @param nodeIndices Output: an ArrayInt object to hold the node indices
     * @param loopOffsets Output: an ArrayInt object to hold the loop offsets for
     *        multi-loop cells
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
    {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();
        // Every quadrilateral is a single loop of four nodes, so the offsets are always the pair 0
        // and 4.
        loopOffsets.growTo(2);
        loopOffsets.resetSize(2);
        loopOffsets.setValue(0, 0);
        loopOffsets.setValue(1, 4);
        nodeIndices.growTo(4);
        nodeIndices.resetSize(4);
        // In a plain quadrilateral set, cell n owns the four consecutive list entries starting at
        // 4n; for example, cell 3 uses entries 12 to 15.
        if (_cellType == CellTypeEnum.QUADRILATERAL) {
            for (int i = 0; i < 4; i++)
                nodeIndices.setValue(i, 4 * cellIndex + i);
            // With connectivity present, the sequential positions are looked up in the
            // connectivity list instead of being used directly as node indices.
            if (indexFlags.isConnectivity()) {
                // The connectivity list is fetched only on first use and then kept, so a list
                // replaced on the cell set afterwards is not seen.
                if (_connectivityArray == null)
                    _connectivityArray = _cellSet.getNodeConnectivityList();
                for (int i = 0; i < 4; i++)
                    nodeIndices.setValue(i, _connectivityArray.getValue(nodeIndices.getValue(i)));
            }
        } else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int numI = dims.getDimension(0);
            // Cells are counted as one fewer than nodes along each axis; for example, a 4 by 3
            // node grid holds 3 by 2, which is 6 cells.
            int numCells = (numI - 1) * (dims.getDimension(1) - 1);
            // Figure out the i, j indices of the cell
            int j = cellIndex / (numI - 1);
            // Cells are numbered along i first; with numI of 4 there are 3 cells per row, so cell
            // 5 gives j of 1 and i of 2.
            int i = cellIndex % (numI - 1);
            // The corners are listed in counterclockwise order around the cell; for numI of 4,
            // cell 5 gives nodes 6, 7, 11 and 10.
            nodeIndices.setValue(0, numI * j + i);
            nodeIndices.setValue(1, numI * j + i + 1);
            nodeIndices.setValue(2, numI * (j + 1) + i + 1);
            nodeIndices.setValue(3, numI * (j + 1) + i);
            if (indexFlags.isConnectivity()) {
                if (_connectivityArray == null)
                    _connectivityArray = _cellSet.getNodeConnectivityList();
                for (int k = 0; k < 4; k++)
                    nodeIndices.setValue(k, _connectivityArray.getValue(nodeIndices.getValue(k)));
            }
        }
    }
    
    /**
     * For cells that need multiple sub-arrays within the node connectivity list,
     * obtains the loop offsets, which give the offsets for each sub-array in the
     * node connectivity list. For most cell types, the number of loops is 1, and
     * hence the resulting array will have only 2 elements, 0 and the number of
     * nodes in the cell set. But for some cells, such as polygons with holes, the
     * number can be greater than 1.
     *
     * @return An ArrayInt containing the loop offsets
     */
    public ArrayInt getLoopConnectivityOffsets()
    {
        // A list stored on the cell set wins; otherwise one loop spanning the whole connectivity
        // list is built.
        ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
        if (loopOffsets == null) {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int[] loops = new int[2];
            loops[0] = 0;
            // The product of the connectivity dimensions is the total node count, so the single
            // loop ends after the last node.
            loops[1] = (int)dims.getProduct();
            loopOffsets = new ArrayInt(loops);
        }
        return loopOffsets;
    }

    /**
     * Retrieves the offsets for the loops for this cell set. Each element of the
     * array gives the offset within the node indices list where the loop starts.
     *
     * @return An ArrayInt containing the offsets
     */
    public ArrayInt getLoopOffsets() {
        // The fallback end offset comes from the cell set's loop offset count, not from the
        // connectivity dimensions as in getLoopConnectivityOffsets.
        ArrayInt connectivity = _cellSet.getLoopConnectivityOffsets();
        if (connectivity == null) {
            int numLoopIndices = _cellSet.getNumLoopConnectivityOffsets();
            int[] values = new int[2];
            values[0] = 0;
            values[1] = numLoopIndices;
            connectivity = new ArrayInt(values);
        }
        return connectivity;
    }

    /**
     * Gets the array containing the node connectivity for the leaf cells
     * contained in this cell set.
     *
     * @return The ArrayInt array object containing the node connectivity list
     */
    public ArrayInt getNodeConnectivityList()
    {
        if (_cellType == CellTypeEnum.QUADRILATERAL) {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt connectivity = _cellSet.getNodeConnectivityList();
            // Without an explicit list, node indices are taken to run in sequence, so an identity
            // list of matching length is built.
            if (connectivity == null) {
                int size = (int)dims.getProduct();
                int[] indices = new int[size];
                for (int i = 0; i < size; i++)
                    indices[i] = i;
                connectivity = new ArrayInt(indices);
            }
            return connectivity;
        } else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            int numCells = _cellSet.getNumCells();
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            // A mesh connectivity must be a two dimensional node grid, since it is read here as
            // rows of numI nodes.
            if (dims.getNumDimensions() != 2) throw new Error("Invalid connectivity array");
            int numI = dims.getDimension(0);
            int numJ = dims.getDimension(1);
            Array connectivity = _cellSet.getNodeConnectivityList();
            // The mesh is expanded into an explicit list of four indices per cell, so callers can
            // read it like a plain quadrilateral list.
            int[] conn = new int[4 * numCells];
            int[] connIntArray = null;
            // When a mesh connectivity exists, each grid position is mapped through it; otherwise
            // the grid positions are used directly as node indices.
            if (connectivity != null) connIntArray = (int[])connectivity.getNativeArray();
            ArrayInt connArray = new ArrayInt(connIntArray);
            int index = 0;
            for (int j = 0; j < numJ - 1; j++) {
                for (int i = 0; i < numI - 1; i++) {
                    int node0Index = j * numI + i;
                    int[] nodeIndices = new int[4];
                    nodeIndices[0] = node0Index;
                    nodeIndices[1] = node0Index + 1;
                    // The corner order here matches getNodeIndicesForCell, so both paths give each
                    // cell the same winding.
                    nodeIndices[2] = node0Index + numI + 1;
                    nodeIndices[3] = node0Index + numI;
                    if (connIntArray != null) {
                        for (int m = 0; m < 4; m++)
                            nodeIndices[m] = connIntArray[nodeIndices[m]];
                    }
                    for (int k = 0; k < 4; k++)
                        conn[index++] = nodeIndices[k];
                }
            }
            ArrayInt connectivityList = new ArrayInt(conn);
            return connectivityList;
        }
        // Only reached when no cell set was attached through the constructor, because _cellType
        // then matches neither type.
        return null;
    }
    
    /**
     * Gets the type of cell contained in this cell set.
     *
     * @return An enum value indicating the cell type for this cell set
     */
    public CellTypeEnum getType() { return CellTypeEnum.QUADRILATERAL; }
    
    /**
     * Gets the number of corner nodes for a cell in this cell set.
     *
     * @param cellIndex The index of the cell
     *
     * @return The number of corner nodes for the cell
     */
    public int getNumCornerNodesForCell(int cellIndex) { return 4; }
    
    /**
     * Gets the number of nodes for a cell in this cell set. This is the same as
     * the number of corner nodes, except for cell sets having mid-side nodes.
     *
     * @param cellIndex The index of the cell
     *
     * @return The number of nodes for the cell
     */
    public int getNumNodesForCell(int cellIndex) { return 4; }
    
    /**
     * Computes the vertex normals for the mesh.
     *
     * @param connectivity The connectivity data for the mesh, if any. If null,
     *        the node connectivity list of this cell set is used.
     *
     * @return An ArrayPointFloat3 containing the computed vertex normals
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt connectivity)
    {
        // Both normal computations read node coordinates from _coordArray, so the mesh must be set
        // first.
        if (_coordArray == null) throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        Dimensions coordDimensions = coordArray.getDimensions();
        int numNodes = (int)coordDimensions.getProduct();
        if (connectivity == null)
            connectivity = getNodeConnectivityList();
        // The connectivity is read as a flat list of four indices per cell, so any trailing
        // entries beyond a multiple of four are ignored.
        int numCells = (int)connectivity.getDimensions().getProduct() / 4;
        // Create a new ArrayPointFloat3 object to hold the normals
        ArrayPointFloat3 normalsArray = new ArrayPointFloat3(coordDimensions);
        // Initialize each vertex normal to a zero vector
        for (int i = 0; i < numNodes; ++i)
            normalsArray.setValue(i, new PointFloat3());
        // Loop over the cells
        for (int i = 0; i < numCells; ++i) {
            // Get the node indices for all the nodes of the cell from the
            // connectivity list
            int nodeIndices[] = new int[4];
            for (int n = 0; n < 4; n++)
                nodeIndices[n] = connectivity.getValue(4 * i + n);
            // Get copies of the node coordinates for all the nodes of the cell
            PointFloat3[] nodes = new PointFloat3[4];
            for (int n = 0; n < 4; n++)
                nodes[n] = new PointFloat3(coordArray.getValue(nodeIndices[n]));
            // Sum all the point vectors making up this face. Newell's method
            // is used to compute the vector
            PointFloat3 faceNormal = new PointFloat3();
            // Newell's method sums one term per edge, wrapping from the last corner back to the
            // first; the result is perpendicular to the cell even when it is not planar, and its
            // length scales with the cell's area.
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
            // Add the face normal to each vertex normal belonging to this
            // face
            for (int n = 0; n < 4; n++)
                normalsArray.getValue(nodeIndices[n]).add(faceNormal);
        }
        // Normalize all the vertex normals
        for (int n = 0; n < numNodes; ++n)
            normalsArray.getValue(n).normalize();
        // Return the array containing the computed vertex normals to the caller
        return normalsArray;
    }
    
    /**
     * Computes the face normals for the mesh.
     *
     * @param connectivity The connectivity data for the mesh, if any. If null,
     *        the node connectivity list of this cell set is used.
     *
     * @return An ArrayPointFloat3 containing the computed face normals
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt connectivity)
    {
        if (_coordArray == null) throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        int numNodes = (int)coordArray.getDimensions().getProduct();
        if (connectivity == null)
            connectivity = getNodeConnectivityList();
        // Face normals come out as one flat entry per cell, in the same order as the connectivity
        // list.
        int numCells = (int)connectivity.getDimensions().getProduct() / 4;
        // Create a new ArrayPointFloat3 object to hold the normals
        ArrayPointFloat3 normalsArray = new ArrayPointFloat3(new Dimensions(numCells));
        // Loop over the cells
        for (int i = 0; i < numCells; ++i) {
            // Get the node indices for all the nodes of the cell from the
            // connectivity list
            int nodeIndices[] = new int[4];
            for (int n = 0; n < 4; n++)
                nodeIndices[n] = connectivity.getValue(4 * i + n);
            // Get copies of the node coordinates for all the nodes of the cell
            PointFloat3[] nodes = new PointFloat3[4];
            for (int n = 0; n < 4; n++)
                nodes[n] = new PointFloat3(coordArray.getValue(nodeIndices[n]));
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
            // Unlike the vertex path, each face normal is reduced to unit length before it is
            // stored.
            faceNormal.normalize();
            normalsArray.setValue(i, faceNormal);
        }
        return normalsArray;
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
        // This adapter accepts both plain quadrilateral and quadrilateral mesh cell sets.
        if (cellType == CellTypeEnum.QUADRILATERAL || cellType == CellTypeEnum.QUADRILATERAL_MESH)
            return true;
        return false;
    }
    
    /**
     * Creates a cell set of the type supported by this adapter.
     *
     * @return A newly created, default-initialized cell set
     */
    public CellSetBase createCellSet() {
        // The cell set created here is a plain quadrilateral set, even though this adapter also
        // accepts meshes.
        return (CellSetBase)(new QuadrilateralCellSet());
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
