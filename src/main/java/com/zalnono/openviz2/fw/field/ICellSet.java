package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Defines a set of cells within a mesh. 
 */
public interface ICellSet
{
    // Gets number of cells in cell group.
    int getNumCells();

    // Gets type of cells in cell group.
    CellTypeEnum getType();

    // Gets canonical type of cells in cell group.
    CellTypeEnum getCanonicalType();

    // Gets data array collection holding cell-associated data.
    IDataArrayCollection getCellDataCollection();

    // Gets cell index flags.
    CellIndexFlags getIndexFlags();

    // Gets optional string label.
    String getLabel();

    // Gets number of node identifiers in connectivity list.
    Dimensions getNodeConnectivityListDimensions();

    // Gets list of node identifiers.
    ArrayInt getNodeConnectivityList();

    // Gets number of loop connectivity offsets.
    int getNumLoopConnectivityOffsets();

    // Gets loop connectivity offset array.
    ArrayInt getLoopConnectivityOffsets();

    // Gets number of loop offsets.
    int getNumLoopOffsets();

    // Gets loop offset array.
    ArrayInt getLoopOffsets();

}
