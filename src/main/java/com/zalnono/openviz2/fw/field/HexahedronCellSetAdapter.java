/*
 * Adapts a hexahedral cell set, either explicit eight-node cells or a grid of nx by ny by nz
 * nodes, so callers can read each cell's eight corner nodes, a flat connectivity list and loop
 * offsets in one corner order. The constructor or attach() sets the cell set and its cell data.
 * getNodeIndicesForCell first derives corners from the cell's position, either sequential or in
 * the grid. When the cell set's index flags report connectivity, it then maps those corners
 * through the cell set's connectivity list, which is cached until the next attach().
 * getNodeConnectivityList builds the same corner order for every cell at once.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** The HexahedronCellSetAdapter class adapts collections of
    hexahedral-shaped cells, including cells of the type CellTypeEnum.HEXAHEDRON or CellTypeEnum.HEXAHEDRON_MESH.
    <p>The user may utilize this class if the implementation does not need to extend the 
    base functionality, but there are no requirements that enforce this.
    */
public class HexahedronCellSetAdapter extends CellSetAdapter {

    /** Constructs an adapter with no cell set attached.
        Call attach() before using it.
        */
    public HexahedronCellSetAdapter() {
    }

    /** Constructs a HexahedronCellSetAdapter object based on a cell set to be adapted.
        @param cellSet the Cell Set to be adapted.  Cell Set must be of the type CellTypeEnum.HEXAHEDRON or 
        CellTypeEnum.HEXAHEDRON_MESH.
        */
    public HexahedronCellSetAdapter(ICellSet cellSet) {
        // The constructor throws an Error for any other cell type, while attach() only prints a
        // message and returns.
        CellTypeEnum cellType = cellSet.getType();

        if (cellType != CellTypeEnum.HEXAHEDRON && cellType != CellTypeEnum.HEXAHEDRON_MESH) {
            throw new Error("Invalid cell type");
        }

        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    /**
     * Reports HEXAHEDRON for both accepted cell types; _cellType keeps the type of the attached
     * set.
     */
    public CellTypeEnum getType() {
        return CellTypeEnum.HEXAHEDRON;
    }

    public void getNodeIndicesForCell(int index, ArrayInt nodeIndices, ArrayInt indexFlags) {
        CellIndexFlags flags = _cellSet.getIndexFlags();
        int numCells = _cellSet.getNumCells();
        // An index outside 0 to numCells-1 leaves both outputs empty rather than failing.
        if (index < 0 || index >= numCells) {
            nodeIndices.resetSize(0);
            indexFlags.resetSize(0);
            return;
        }

        // The flags hold a single loop that spans positions 0 to 8 of nodeIndices.
        indexFlags.growTo(2);
        indexFlags.resetSize(2);
        indexFlags.setValue(0, 0);
        indexFlags.setValue(1, 8);
        nodeIndices.growTo(8);
        nodeIndices.resetSize(8);

        int k;
        if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            // For a mesh set the cell's corners are taken from the node grid, in the same order
            // as getNodeConnectivityList().
            Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
            int nx = dim.getDimension(0);
            int ny = dim.getDimension(1);
            // Worked example with a 3 x 3 node layer, which gives 2 x 2 cells per layer: index 5
            // gives l = 1, m = 0 and n = 1, so c = 1 + 0 + 9 = 10. The corners are then 10, 11,
            // 14, 13, 19, 20, 23 and 22.
            int l = index % (nx - 1);
            int m = (index / (nx - 1)) % (ny - 1);
            int n = index / ((nx - 1) * (ny - 1));
            int c = l + m * nx + n * nx * ny;
            int[] offsets = {0, 1, nx + 1, nx, nx * ny, nx * ny + 1, nx * ny + nx + 1, nx * ny + nx};
            for (k = 0; k < 8; k++) {
                nodeIndices.setValue(k, c + offsets[k]);
            }
        } else {
            for (k = 0; k < 8; k++) {
                // The defaults are sequential positions, for example cell 2 gives 16 to 23.
                nodeIndices.setValue(k, 8 * index + k);
            }
        }

        // The computed positions are replaced by the node numbers stored at those positions in the
        // connectivity list, so the list must be present whenever this flag is set.
        if (flags.isConnectivity()) {
            if (_connectivityArray == null) {
                // The connectivity list is fetched the first time it is needed and cached. The
                // cache is cleared by attach().
                _connectivityArray = _cellSet.getNodeConnectivityList();
            }

            for (k = 0; k < 8; k++) {
                nodeIndices.setValue(k, _connectivityArray.getValue(nodeIndices.getValue(k)));
            }
        }
    }

    public ArrayInt getNodeConnectivityList() {
        if (_cellType == CellTypeEnum.HEXAHEDRON) {
            Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt ret = _cellSet.getNodeConnectivityList();
            // Without a stored list, an identity list as long as the product of the dimensions is
            // returned; for example, 2 cells give 0 to 15.
            if (ret == null) {
                int size = (int)dim.getProduct();
                int[] indices = new int[size];
                for (int k = 0; k < size; k++) {
                    indices[k] = k;
                }
                ret = new ArrayInt(indices);
            }
            return ret;
        } else if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            int ind;
            int k;
            int l;
            int m;
            int n;
            int numCells = _cellSet.getNumCells();
            Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt connectivity = _cellSet.getNodeConnectivityList();

            if (dim.getNumDimensions() != 3) {
                throw new Error("Invalid dimensions");
            }

            int nx = dim.getDimension(0);
            int ny = dim.getDimension(1);
            int nz = dim.getDimension(2);

            // The cell count must match the grid; for example, 3 x 3 x 3 nodes give 8 cells and a
            // 64-entry result.
            if (numCells != (nx - 1) * (ny - 1) * (nz - 1)) {
                throw new Error("Invalid dimensions");
            }

            ArrayInt ret = new ArrayInt(new Dimensions(8 * numCells));
            int[] cellNodes = new int[8];
            ind = 0;

            for (n = 0; n < nz - 1; n++) {
                for (m = 0; m < ny - 1; m++) {
                    for (l = 0; l < nx - 1; l++) {
                        // k is the node at the cell's low corner, which is the same base c that
                        // getNodeIndicesForCell computes.
                        k = l + m * nx + n * nx * ny;

                        cellNodes[0] = k;
                        cellNodes[1] = k + 1;
                        cellNodes[2] = k + nx + 1;
                        cellNodes[3] = k + nx;
                        cellNodes[4] = k + nx * ny;
                        cellNodes[5] = k + nx * ny + 1;
                        cellNodes[6] = k + nx * ny + nx + 1;
                        cellNodes[7] = k + nx * ny + nx;

                        if (connectivity != null) {
                            // k is reused as the loop counter here, because the corners already
                            // sit in cellNodes and k is recomputed for the next cell.
                            for (k = 0; k < 8; k++) {
                                cellNodes[k] = connectivity.getValue(cellNodes[k]);
                            }
                        }

                        for (k = 0; k < 8; k++) {
                            ret.setValue(ind++, cellNodes[k]);
                        }
                    }
                }
            }
            return ret;
        }

        return null;
    }

    public ArrayInt getLoopConnectivityOffsets() {
        int numCells = _cellSet.getNumCells();
        // The whole list forms one loop of 8 * numCells entries.
        return new ArrayInt(new int[] {
                0, 8 * numCells
        });
    }

    /**
     * This pairs with the two entries of getLoopConnectivityOffsets(), which form one loop.
     */
    public ArrayInt getLoopOffsets() {
        return new ArrayInt(new int[] {
                0, 2
        });
    }

    public int getNumNodesForCell(int index) {
        return 8;
    }
    public int getNumCornerNodesForCell(int index) {
        return 8;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    public void attach(ICellSet cellSet) {
        // A rejected cell set leaves the previous cell set and the cached list in place.
        if (cellSet.getType() != CellTypeEnum.HEXAHEDRON && cellSet.getType() != CellTypeEnum.HEXAHEDRON_MESH) {
            System.err.println("HexahedronCellSet.attach: invalid cell type");
            return;
        }

        super.attach(cellSet);
        // Clearing the cache makes the next connectivity lookup read the new cell set's list.
        _connectivityArray = null;
    }

    public void getCellData(int cellDataIndex, DataArrayAdapter cellData) {
        cellData.attach(_cellDataCollection.getDataArray(cellDataIndex));
    }

    public static boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType != CellTypeEnum.HEXAHEDRON && cellType != CellTypeEnum.HEXAHEDRON_MESH) {
            return false;
        }

        return true;
    }

    public CellSetBase createCellSet() {
        // An empty set that starts without a connectivity array; addCell() fills it.
        return new HexahedronCellSet();
    }
    //------------------------------------------------------------
    // private members
    //------------------------------------------------------------
    private ArrayInt _connectivityArray = null;
}
