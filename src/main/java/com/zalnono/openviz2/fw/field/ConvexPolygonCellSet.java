/*
 * Holds convex polygons as a node connectivity list plus loop offsets, where polygon i uses
 * positions offsets[i] up to offsets[i+1] of the list, so getNumCells is the offset count minus
 * one. A null connectivity array stands for the identity list, with position k holding node k. A
 * null offset array with two loops stands for one polygon over the whole list. addCell keeps both
 * implicit forms for as long as the new cells fit them and builds each array only when one does
 * not.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class ConvexPolygonCellSet extends CellSetBase {

    //
    // Constructors
    //

    //
    // Construct w/o any cells
    //
    public ConvexPolygonCellSet() {
        super(CellTypeEnum.CONVEX_POLYGON);
        _dimConnectivity = new Dimensions(0);
        // One offset and no stored list means getNumCells returns zero.
        _numLoop = 1;
    }

    //
    // Array of all node indices for all polygons and array of loop offsets.
    // If loops is null, there is single polygon.
    ///////////////////////////////////////////
    public ConvexPolygonCellSet(ArrayInt connectivity, ArrayInt loops) {
        super(CellTypeEnum.CONVEX_POLYGON);

        Dimensions dimConnectivity = connectivity.getDimensions();
        if (dimConnectivity.getNumDimensions() != 1)
            throw new Error("Invalid indices array");

        _dimConnectivity = dimConnectivity;
        _connectivityArray = connectivity;

        if (loops != null) {
            Dimensions dimLoops = loops.getDimensions();
            if (dimLoops.getNumDimensions() != 1)
                throw new Error("Invalid loops array");
            _numLoop = (int) dimLoops.getProduct();
            _loopArray = loops;
        } else {
            // Two offsets stand for the implied pair [0, n], so the whole connectivity list is one
            // polygon and getNumCells returns 1.
            _numLoop = 2;
            _loopArray = null;
        }
    }

    //
    // Get number of cells.
    ///////////////////////////////////////////
    public int getNumCells() {
        return _numLoop - 1;
    }

    //
    // Add a single cell with a single loop
    ///////////////////////////////////////////
    public void addCell(ArrayInt indices) {
        int numIndicesPrev = (int) _dimConnectivity.getProduct();
        int numIndicesNew = indices.getNumValues();
        if (_connectivityArray == null) {
            // While no explicit list exists, the new cell stays implicit only if its indices
            // continue the identity; an empty index array also passes. For example, with 4 nodes
            // stored, [4, 5, 6] only grows the size to 7. In the same case, [0, 2, 5] builds the
            // list [0, 1, 2, 3, 0, 2, 5], writing the identity for the earlier positions.
            boolean sequential = true;

            for (int ii = 0; ii < numIndicesNew; ii++) {
                if (indices.getValue(ii) != (numIndicesPrev + ii)) {
                    sequential = false;
                    break;
                }
            }

            _dimConnectivity = new Dimensions(numIndicesPrev + numIndicesNew);
            if (!sequential) {
                _connectivityArray = new ArrayInt(_dimConnectivity);

                for (int ii = 0; ii < numIndicesPrev; ++ii)
                    _connectivityArray.setValue(ii, ii);
                for (int ii = 0; ii < numIndicesNew; ++ii)
                    _connectivityArray.setValue(numIndicesPrev + ii, indices.getValue(ii));
            }
        } else {
            for (int ii = 0; ii < numIndicesNew; ++ii) {
                _connectivityArray.pushBack(indices.getValue(ii));
            }
            _dimConnectivity = _connectivityArray.getDimensions();
        }

        // With no offset array, any nodes already stored form one polygon, so its bounds are kept
        // before the new end is added. For example, 4 stored nodes plus 3 new ones give [0, 4, 7]
        // and three offsets.
        if (_loopArray == null) {
            if (numIndicesPrev > 0) {
                _loopArray = new ArrayInt(new Dimensions(3));
                _loopArray.setValue(0, 0);
                _loopArray.setValue(1, numIndicesPrev);
                _loopArray.setValue(2, (int) _dimConnectivity.getProduct());
                _numLoop = 3;
            } else {
                _loopArray = new ArrayInt(new Dimensions(2));
                _loopArray.setValue(0, 0);
                _loopArray.setValue(1, (int) _dimConnectivity.getProduct());
                _numLoop = 2;
            }
        } else {
            // Each later cell appends the new list length as one more offset, adding one cell.
            _loopArray.pushBack((int) _dimConnectivity.getProduct());
            _numLoop += 1;
        }
    }

    /**
     * The loops argument is ignored; each call adds exactly one single-loop cell.
     */
    public void addCell(ArrayInt indices, ArrayInt loops) {
        addCell(indices);
    }
}
