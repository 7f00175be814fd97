package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** The HexahedronCellSet class manipulates collections of
    hexahedral-shaped cells of the type CellTypeEnum.HEXAHEDRON.
    <p>The user may utilize this class if the implementation does not need to extend the 
    base functionality, but there are no requirements that enforce this.
    */
public class HexahedronCellSet extends CellSetBase {

    /** Constructs an empty HexahedronCellSet.  Use the addCell() method to add
        cells to the HexahedronCellSet.
        */
    public HexahedronCellSet() {
        super(CellTypeEnum.HEXAHEDRON);
        // An empty set has a one-dimensional connectivity of length 0 and no connectivity array;
        // addCell relies on both.
        _dimConnectivity = new Dimensions(0);
    }

    /** Constructs a HexahedronCellSet of sequentially numbered cells, without
        a connectivity array.
        @param numCells the number of hexahedral cells in this HexahedronCellSet.
        */
    public HexahedronCellSet(int numCells) {
        super(CellTypeEnum.HEXAHEDRON);
        // With no connectivity array, cell c uses the sequential nodes 8c to 8c+7. For example, 3
        // cells give dimension 24.
        _dimConnectivity = new Dimensions(8 * numCells);
    }

    /** Constructs a HexahedronCellSet with the specified ArrayInt object
        containing node indices that make up the cells.
        <p>The node indices for the ind'th cell start at nodeIndices[8*ind].
        @param nodeIndices a collection of node indices that make up the cells of the hexahedral cell set,
        either a one-dimensional array whose length is a multiple of 8 or a two-dimensional array of 8 x numCells.
        */
    public HexahedronCellSet(ArrayInt nodeIndices) {
        super(CellTypeEnum.HEXAHEDRON);

        Dimensions dim = nodeIndices.getDimensions();
        switch (dim.getNumDimensions()) {
            case 1:
                // Masking with 0x7 checks that the length is a multiple of 8: a length of 24
                // passes, 20 fails.
                if ((dim.getDimension(0) & 0x7) != 0) {
                    throw new Error("Invalid indices array");
                }
                break;

            case 2:
                // In the two-dimensional form the first dimension is the 8 corners and the second
                // is the cell count.
                if (dim.getDimension(0) != 8) {
                    throw new Error("Invalid indices array");
                }
                break;

            default:
                throw new Error("Invalid indices array");
        }

        _dimConnectivity = dim;
        _connectivityArray = nodeIndices;
    }

    public int getNumCells() {
        switch (_dimConnectivity.getNumDimensions()) {
            case 1:
                // A flat length of 24 gives 3 cells.
                return _dimConnectivity.getDimension(0) / 8;

            case 2:
                return _dimConnectivity.getDimension(1);

            default:
                throw new Error("Invalid connectivity array");
        }
    }

    /** Adds a cell to the HexahedronCellSet.  Because this HexahedronCellSet is the subclass representing hexahedral cells,
        the array's length must be eight.
        <p>If the indices are sequential then this HexahedronCellSet will contain no connectivity array for storage
        efficiency.
        @param nodeIndices in a collection of indices defining a hexahedral cell
        */
    public void addCell(ArrayInt nodeIndices) {
        int srcIndex;
        int k;
        int numNodes;
        boolean isSequential;
        // The product is the number of indices stored so far, which is also the node number the
        // next sequential cell must start at.
        srcIndex = (int)_dimConnectivity.getProduct();
        numNodes = nodeIndices.getNumValues();
        if (numNodes != 8) {
            throw new Error("Invalid indices");
        }

        // no connectivity array
        if (_connectivityArray == null) {
            // While the cells stay sequential, only the dimension grows and no array is kept. For
            // example, the second cell is sequential only if its nodes are 8 through 15.
            isSequential = true;
            for (k = 0; k < numNodes; k++) {
                if (nodeIndices.getValue(k) != srcIndex + k) {
                    isSequential = false;
                    break;
                }
            }

            // setup new dimensions
            _dimConnectivity = new Dimensions(srcIndex + numNodes);

            // allocate a connectivity array
            if (!isSequential) {
                // On the first non-sequential cell the array is filled in: every earlier slot gets
                // the identity value, and then the new cell's nodes are written after them.
                _connectivityArray = new ArrayInt(_dimConnectivity);

                for (k = 0; k < srcIndex; k++) {
                    _connectivityArray.setValue(k, k);
                }
                for (k = 0; k < numNodes; k++) {
                    _connectivityArray.setValue(srcIndex + k, nodeIndices.getValue(k));
                }
            }
        } else {
            // push into connectivity
            for (k = 0; k < numNodes; k++) {
                // Once an array exists, later cells are always appended, even if they happen to be
                // sequential.
                _connectivityArray.pushBack(nodeIndices.getValue(k));
            }

            // The dimensions are re-read from the array so that getNumCells matches the stored
            // data; this assumes pushBack grows a one-dimensional array.
            _dimConnectivity = _connectivityArray.getDimensions();
        }
    }

    /**
     * indexFlags is ignored, because every hexahedron has a fixed layout of 8 corners.
     */
    public void addCell(ArrayInt nodeIndices, ArrayInt indexFlags) {
        addCell(nodeIndices);
    }
}
