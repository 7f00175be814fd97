package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** The HexahedronMeshCellSetAdapter class adapts
    collections of hexahedron mesh cells of the type CellTypeEnum.HEXAHEDRON_MESH.
    <p>The user may utilize this class if the implementation does not need to extend the 
    base functionality, but there are no requirements that enforce this.*/
public class HexahedronMeshCellSetAdapter extends CellSetAdapter {

    /** Constructs an adapter with no cell set attached.
        */
    public HexahedronMeshCellSetAdapter() {
    }

    /** Constructs a HexahedronMeshCellSetAdapter for a cell set of the type
        CellTypeEnum.HEXAHEDRON_MESH.
        @param cellSet the cell set to be adapted
        */
    public HexahedronMeshCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum cellType = cellSet.getType();

        // Only HEXAHEDRON_MESH is accepted here; explicit hexahedra need HexahedronCellSetAdapter.
        if (cellType != CellTypeEnum.HEXAHEDRON_MESH) {
            throw new Error("Invalid cell type");
        }

        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getCellType() {
        return CellTypeEnum.HEXAHEDRON_MESH;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    public void getNodeIndicesForCell(int index, ArrayInt nodeIndices, ArrayInt indexFlags) {
        CellIndexFlags flags = _cellSet.getIndexFlags();
        int numCells = _cellSet.getNumCells();
        if (index < 0 || index >= numCells) {
            nodeIndices.resetSize(0);
            indexFlags.resetSize(0);
            return;
        }

        indexFlags.growTo(2);
        indexFlags.resetSize(2);
        indexFlags.setValue(0, 0);
        indexFlags.setValue(1, 8);
        nodeIndices.growTo(8);
        nodeIndices.resetSize(8);

        Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
        int n0 = dim.getDimension(0);
        int n1 = dim.getDimension(1);
        // Only the x and y node counts are needed, because the z position comes from division.
        dim.getDimension(2);

        int m0 = n0 - 1;
        int m1 = n1 - 1;

        int nSlabNodes = n0 * n1;

        // split the cell index into its i, j, k position in the mesh
        int j = index / m0;
        int k = index - m0 * j;
        int l = j / m1;
        j = j - m1 * l;

        // Corners 0 to 3 go around the bottom face and 4 to 7 around the top face, the loop order
        // used by HexahedronCellSetAdapter.
        nodeIndices.setValue(0, k + j * n0 + l * nSlabNodes);
        nodeIndices.setValue(1, k + 1 + j * n0 + l * nSlabNodes);
        nodeIndices.setValue(2, k + 1 + (j + 1) * n0 + l * nSlabNodes);
        nodeIndices.setValue(3, k + (j + 1) * n0 + l * nSlabNodes);
        nodeIndices.setValue(4, k + j * n0 + (l + 1) * nSlabNodes);
        nodeIndices.setValue(5, k + 1 + j * n0 + (l + 1) * nSlabNodes);
        nodeIndices.setValue(6, k + 1 + (j + 1) * n0 + (l + 1) * nSlabNodes);
        nodeIndices.setValue(7, k + (j + 1) * n0 + (l + 1) * nSlabNodes);

        if (flags.isConnectivity()) {
            if (_connectivityArray == null) {
                _connectivityArray = _cellSet.getNodeConnectivityList();
            }

            // k is reused as the loop counter; it is no longer needed as a coordinate at this
            // point.
            for (k = 0; k < 8; k++) {
                nodeIndices.setValue(k, _connectivityArray.getValue(nodeIndices.getValue(k)));
            }
        }
    }

    public ArrayInt getNodeConnectivityList() {
        if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt ret = _cellSet.getNodeConnectivityList();
            if (ret == null) {
                int size = (int)dim.getProduct();
                int[] indices = new int[size];
                for (int k = 0; k < size; k++) {
                    indices[k] = k;
                }
                ret = new ArrayInt(indices);
            }
            return ret;
        }
        return null;
    }

    public ArrayInt getLoopConnectivityOffsets() {
        if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            ArrayInt ret = _cellSet.getLoopConnectivityOffsets();
            if (ret == null) {
                Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
                ret = new ArrayInt(new int[] {
                        0, (int)dim.getProduct()
                });
            }
            return ret;
        }
        return null;
    }

    public ArrayInt getCellLoopOffsets() {
        return new ArrayInt(new int[] {
                0, 2
        });
    }

    public int getOrder() {
        return 1;
    }

    public int getCellNumNodes(int index) {
        return 8;
    }

    public int getCellNumCornerNodes(int index) {
        return 8;
    }

    public ArrayDouble getCellUVW(int index) {
        return null;
    }

    public IDataArray getCellData(int index) {
        return _cellDataCollection.getDataArray(index);
    }

    public int getNumCellDatas() {
        return _numCellDatas;
    }

    public static boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            return true;
        }

        return false;
    }

    public CellSetBase createCellSet() {
        return new HexahedronMeshCellSet();
    }

    public void attach(ICellSet cellSet) {
        // The connectivity list cached from the previous cell set is dropped.
        super.attach(cellSet);
        _connectivityArray = null;
    }
    //------------------------------------------------------------
    // private members
    //------------------------------------------------------------
    private ArrayInt _connectivityArray = null;
}
