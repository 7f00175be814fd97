/*
 * Presents a tetrahedron cell set through the CellSetAdapter interface and refuses any other cell
 * type. Each cell has four corner nodes and one loop; a cell's node indices are either implicit (4
 * * cell + corner) or, when the set's index flags report connectivity, looked up through the set's
 * node connectivity list. That list is fetched on the first such lookup and cached in
 * _connectivityArray, which attach clears so a newly attached set is not read through the old
 * cache. When the set stores no list, getNodeConnectivityList builds an identity list on demand.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class TetrahedronCellSetAdapter extends CellSetAdapter
{

//---------------------------------------------------------------------------------------------
// publicMethod: Constructor
//---------------------------------------------------------------------------------------------
public TetrahedronCellSetAdapter() {
	super();
}
    
//---------------------------------------------------------------------------------------------
// publicMethod: Constructor
//---------------------------------------------------------------------------------------------
public TetrahedronCellSetAdapter(ICellSet cellSet) {
    // Unlike attach, a wrong type throws here instead of printing and returning, and the fields
    // are set directly rather than through super.attach.
    CellTypeEnum type = cellSet.getType();
    if (type != CellTypeEnum.TETRAHEDRON) {
        throw new Error("Invalid cell type");
    }
    _cellType = type;
    _cellSet = cellSet;
    _cellDataCollection = cellSet.getCellDataCollection();
    // The cell-data array count is read once, at construction.
    _numCellDatas = _cellDataCollection.getNumDataArrays();
}

//---------------------------------------------------------------------------------------------
// publicMethod: attach
//---------------------------------------------------------------------------------------------
@Override
public void attach(ICellSet cellSet)
{
	// A wrong type only prints to stderr, leaving the earlier attachment and cached list in place.
	if( cellSet.getType() != CellTypeEnum.TETRAHEDRON ) {
		System.err.println( "TetrahedronCellSet.attach: invalid cell type" );
		return;
	}
	super.attach( cellSet );
	// Cleared after super.attach so the next connectivity lookup fetches the new set's list
	// instead of the old one.
	_connectivityArray = null;
}

//---------------------------------------------------------------------------------------------
// publicMethod: getLoopConnectivityOffsets
//---------------------------------------------------------------------------------------------
public ArrayInt getLoopConnectivityOffsets() 
{
    int[] connectivityOffsetsValues = new int[2];
    connectivityOffsetsValues[0] = 0;
    // The single loop spans the whole connectivity list: 0 to its element count, e.g. 40 for ten
    // cells whether stored flat or as 4 x 10.
    connectivityOffsetsValues[1] = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
    return new ArrayInt(connectivityOffsetsValues);
}

//---------------------------------------------------------------------------------------------
// publicMethod: getLoopOffsets
//---------------------------------------------------------------------------------------------
public ArrayInt getLoopOffsets() 
{
    int loopOffsetsValues[] = new int[2];
    loopOffsetsValues[0] = 0;
    // Fixed at 0 and 2 whatever set is attached, unlike the per-cell offsets 0 and 4 written by
    // getNodeIndicesForCell.
    loopOffsetsValues[1] = 2;
    return new ArrayInt(loopOffsetsValues);
}

//---------------------------------------------------------------------------------------------
// publicMethod: getNodeIndicesForCell
//---------------------------------------------------------------------------------------------
@Override
public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
{
    CellIndexFlags indexFlags = _cellSet.getIndexFlags();
    int numCells = _cellSet.getNumCells();

    // Out-of-range indices empty both output arrays instead of throwing, so callers must check
    // their sizes.
    if ((cellIndex < 0) || (cellIndex >= numCells)) {
        nodeIndices.resetSize(0);
        loopOffsets.resetSize(0);
        return;
    }

    // set the loop offsets (only one simple loop per cell)
    loopOffsets.growTo(2);
    // One loop covering nodeIndices entries 0 through 3, with end offset 4.
    loopOffsets.resetSize(2);
    loopOffsets.setValue(0, 0);
    loopOffsets.setValue(1, 4);

    // collect the nodes
    nodeIndices.growTo(4);
    nodeIndices.resetSize(4);
    // Implicit numbering: cell 2 uses nodes 8, 9, 10 and 11.
    for (int i = 0; i < 4; i++) {
        nodeIndices.setValue(i, 4*cellIndex + i);
    }
    // With explicit connectivity those values become positions in the list, so cell 2 reads list
    // entries 8 to 11 as flat positions.
    if (indexFlags.isConnectivity()) {
        // The connectivity list is fetched once and cached; the cache is cleared when a new cell
        // set is attached.
        if (_connectivityArray == null) {
            _connectivityArray = _cellSet.getNodeConnectivityList();
        }
        for (int i = 0; i < 4; i++) {
            nodeIndices.setValue(i, _connectivityArray.getValue(nodeIndices.getValue(i)));
        }
    }
}

//---------------------------------------------------------------------------------------------
// publicMethod: getNodeConnectivityList
//---------------------------------------------------------------------------------------------
@Override
public ArrayInt getNodeConnectivityList() 
{
    if (_cellType == CellTypeEnum.TETRAHEDRON) {
        ArrayInt array = _cellSet.getNodeConnectivityList();
        if (array != null) {
            return array;
        } else {
            // A set without an explicit list gets an identity list 0 to n-1 shaped like its
            // connectivity dimensions, e.g. 0 to 7 for two cells, matching the implicit numbering
            // in getNodeIndicesForCell.
            Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
            int size = (int)dimensions.getProduct();
            int values[] = new int[size];
            for (int i = 0; i < size; i++) {
                values[i] = i;
            }
            return new ArrayInt(values, dimensions);
        }
    } else {
        return null;
    }
}

//---------------------------------------------------------------------------------------------
// publicMethod: getNumCornerNodesForCell
//---------------------------------------------------------------------------------------------
@Override
public int getNumCornerNodesForCell(int cellIndex) 
{
    // Four for every index, with no range check against the attached set.
    return 4;
}

//---------------------------------------------------------------------------------------------
// publicMethod: getNumNodesForCell
//---------------------------------------------------------------------------------------------
@Override
public int getNumNodesForCell(int cellIndex) 
{
    return 4;
}

//---------------------------------------------------------------------------------------------
// publicMethod: getType
//---------------------------------------------------------------------------------------------
@Override
public CellTypeEnum getType()
{
    return CellTypeEnum.TETRAHEDRON;
}

//---------------------------------------------------------------------------------------------
// publicMethod: getUVWForCell
//---------------------------------------------------------------------------------------------
@Override
public ArrayDouble getUVWForCell(int cellIndex)
{
    // Parametric coordinates of the four corners, three values each: (1,0,0), (0,1,0), (0,0,1) and
    // the origin; the same for every cell.
    double uvw[] = { 
        1.0, 0.0, 0.0,
        0.0, 1.0, 0.0,
        0.0, 0.0, 1.0,
        0.0, 0.0, 0.0};
    return new ArrayDouble(uvw, new Dimensions(3, 4));
}

//---------------------------------------------------------------------------------------------
// publicMethod: isAdaptable
//---------------------------------------------------------------------------------------------
public static boolean isAdaptable(CellTypeEnum cellType)
{
    // Accepts the same single type that the constructor and attach accept.
    if (cellType == CellTypeEnum.TETRAHEDRON) {
        return true;
    } else {
        return false;
    }
}

//---------------------------------------------------------------------------------------------
// publicMethod: createCellSet
//---------------------------------------------------------------------------------------------
@Override
public CellSetBase createCellSet()
{
    // A new set whose connectivity dimensions are zero-length; addCell can grow it.
    return new TetrahedronCellSet();
}

// data members
private ArrayInt _connectivityArray = null;

}
