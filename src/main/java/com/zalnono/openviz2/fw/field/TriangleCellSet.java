package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Triangles take three node indices each. A null connectivity array means implied numbering 0, 1,
 * 2, ... over the connectivity dimensions.
 */
public class TriangleCellSet extends CellSetBase {
    public TriangleCellSet() {
        super(CellTypeEnum.TRIANGLE);
        this._dimConnectivity = new Dimensions(0);
    }
    /**
     * Constructs a simple TriangleCellSet with a finite number of cells
     * specified.  It assumes a simple connectivity array:
     * { 0, 1, 2,  3, 4, 5,  6, 7, 8, ...  }
     * @param numCellsIn The number of cells in the set.
     */
    public TriangleCellSet(int numCellsIn) {
        super(CellTypeEnum.TRIANGLE);

        // No array is stored. For example, 4 cells imply 12 values, {0, ..., 11}.
        _dimConnectivity = new Dimensions(3*numCellsIn);
        _connectivityArray = null;
    }

    /**
     * Constructs a TriangleCellSet using the specified array.  Each set of
     * three indices specifies the vertex indices for a triangle.
     * @param indicesIn The vertex indices for each triangle.
     */
    public TriangleCellSet(ArrayInt indicesIn) {
        super(CellTypeEnum.TRIANGLE);

        // Accepted shapes are a 1-D list, or a 2-D array whose first dimension is 3. Any other
        // rank throws.
        Dimensions dim = indicesIn.getDimensions();
        switch( dim.getNumDimensions() ){
        case 1:
            _dimConnectivity = dim;
            _connectivityArray = indicesIn;
            break;
        case 2:
            if( dim.getDimension(0) != 3 ) throw new Error("Invalid indices array");
            _dimConnectivity = dim;
            _connectivityArray = indicesIn;
            break;
        default:
            throw new Error("Invalid indices array");
        }
    }

    /**
     * Gets the number of cells in this cell set.
     * @return The number of cells in this cell set.
     */
    public int getNumCells() {
        switch( _dimConnectivity.getNumDimensions() ){
        case 1:
            int numValues = _dimConnectivity.getDimension(0);
            // Values that do not fill a whole triangle are not counted: 10 values give 3 cells.
            return numValues/3;
        case 2:
            // For shape [3, n], the cell count is n.
            return _dimConnectivity.getDimension(1);
        default:
            throw new Error("Invalid connectivity array");
        }
    }

    /**
     * Adds another cell to this cell set.
     * @param indices An integer array containing the indices describing the cell.
     */
    public void addCell(ArrayInt indices) {
        // This is the current number of connectivity values, which is also where the new triangle
        // starts.
        int startOffset = (int)_dimConnectivity.getProduct();
        int numIndices = indices.getNumValues();

        if( numIndices !=  3 ){
            throw new Error("Invalid indices");
        }

        // While no array exists, numbering stays implied as long as each new triangle continues
        // the sequence. With 6 values stored, {6, 7, 8} keeps it implied.
        if( _connectivityArray == null ){
            boolean implied = true;

            //---- Verify that array is simple linear numbering
            for(int ii=0; ii<numIndices; ii++ ){
                if( indices.getValue(ii) !=  startOffset + ii ) {
                    implied = false;
                    break;
                }
            }

            //---- Create the connectivity dimension
            int numNewIndices = startOffset + numIndices;
            _dimConnectivity = new Dimensions(numNewIndices);
            // Otherwise the implied part is written out as 0 to startOffset-1, followed by the new
            // triangle.
            if( ! implied ){
                _connectivityArray = new ArrayInt(_dimConnectivity);
                for(int ii=0; ii<startOffset; ii++ ){
                    _connectivityArray.setValue(ii, ii);
                }
                for(int ii=0; ii<numIndices; ii++ ){
                    _connectivityArray.setValue(startOffset + ii, indices.getValue(ii));
                }
            }
        } else {
            //---- Append the connectivity array
            for(int ii=0; ii<numIndices; ii++ ){
                _connectivityArray.pushBack(indices.getValue(ii));
            }
            // The dimensions are refreshed so getNumCells and the next startOffset see the
            // appended values.
            _dimConnectivity = _connectivityArray.getDimensions();
        }
    }

    /**
     * Adds another cell to this cell set describing the
     * indices of the points composing it.  The offsets are ignored
     * for this cell type.
     * @param indices The ArrayInt of indices of the points
     * comprising this cell.
     * @param offsets Ignored.
     */
    public void addCell(ArrayInt indices, ArrayInt offsets) {
        //---- Create the new cell specified by the indices
        addCell(indices);
    }

}
