/*
 * Stores cell sets in a Vector in the order they were added, and hands each element back cast to
 * ICellSet.
 */
package com.zalnono.openviz2.fw.field;

import java.util.Vector;

/**
 * Vector-based collection of cell sets.
 */


public class CellSetCollection extends Vector implements ICellSetCollection {

    public ICellSet getCellSet(final int index) {
        // An index outside 0 to size minus one throws ArrayIndexOutOfBoundsException.
        return ((ICellSet)this.elementAt(index));
    }

    public int getNumCellSets() {
        return this.size();
    }


    public void addCellSet(final ICellSet cellSet) {
        this.addElement(cellSet);
    }
}
