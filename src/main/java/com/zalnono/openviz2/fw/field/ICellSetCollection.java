package com.zalnono.openviz2.fw.field;

/**
 *        Interface for a collection of CellSets
 */
public interface ICellSetCollection
{
    // Gets cellset at specified index.
    ICellSet getCellSet(int index);

    // Gets number of cell sets.
    int getNumCellSets();
}
