package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class TetrahedronCellSet extends CellSetBase
{
/**
 * CTOR
 */
public TetrahedronCellSet() {
	super( CellTypeEnum.TETRAHEDRON );
	
	// An empty set with no connectivity array: node indices are implied to run 0, 1, 2, ...
	_dimConnectivity = new Dimensions( 0 );
}

public TetrahedronCellSet( int numCells ) {
	super( CellTypeEnum.TETRAHEDRON );
	
	// Implicit connectivity for numCells cells, four consecutive nodes each. Example: 3 cells span
	// nodes 0..11.
	_dimConnectivity = new Dimensions( 4 * numCells );
}

public TetrahedronCellSet( ArrayInt connectivityArray ) {
	super( CellTypeEnum.TETRAHEDRON );

	Dimensions dimensions = connectivityArray.getDimensions();
	switch( dimensions.getNumDimensions() ) {
		case 1:
			// A flat list must hold a multiple of four indices; the bit mask equals % 4 for
			// non-negative sizes.
			int numMod4 = dimensions.getDimension(0) & 0x03; // = %4
			if( numMod4 != 0 )
				throw new Error( "Invalid indices array" );
			break;
		case 2:
			// A 2D array must be 4 x numCells, four node indices per cell.
			if( dimensions.getDimension(0) != 4 )
				throw new Error( "Invalid indices array" );
			break;
		default:
			throw new Error( "Invalid indices array" );
	}

	_dimConnectivity = dimensions;
	_connectivityArray = connectivityArray;
}


/**
 * Answers the number of cells in this cell set. 
 */
public int getNumCells() 
{
	switch( _dimConnectivity.getNumDimensions() ) {
		case 1: // flat list, four node indices per cell
			return _dimConnectivity.getDimension(0) / 4;
		case 2: // 4 x numCells
			return _dimConnectivity.getDimension(1);
		default:
			throw new Error( "Invalid connectivity array" );
	}
}


/**
 * Adds cell to existing cellset.
 *
 * @param cellData <code>ArrayInt</code> node indices defining the cell to be added.
 */
public void addCell(ArrayInt cellData)
{
    // currentSize is the number of node indices so far, which is also the next implicit node
    // index.
    int currentSize = (int)_dimConnectivity.getProduct();
    int numValues = cellData.getNumValues();
    
    if (numValues != 4) {
        throw new Error("Invalid indices");
    }
    // While connectivity is implicit, a cell whose nodes are exactly the next four consecutive
    // indices only grows the size.
    if (_connectivityArray == null) { // no explicit connectivity yet
        boolean optimizedArray = true;
        for (int i = 0; i < numValues; i++) {
            if (cellData.getValue(i) != currentSize+i) {
                optimizedArray = false;
                break;
            }
        }
        _dimConnectivity = new Dimensions((currentSize + numValues));

        // A non-consecutive cell forces an explicit array: the implied indices 0..currentSize-1
        // are written out first, then the new cell.
        if (!optimizedArray) {
            _connectivityArray = new ArrayInt(_dimConnectivity);
            for (int i = 0; i < currentSize; i++) {
                _connectivityArray.setValue(i, i);
            }
            for (int i = 0; i < numValues; i++) {
                _connectivityArray.setValue(currentSize+i, cellData.getValue(i));
            }
        }    
    } else {
        // With explicit connectivity the values are appended and the size follows the array,
        // keeping both consistent.
        for (int i = 0; i < numValues; i++) {
            _connectivityArray.pushBack(cellData.getValue(i));
        }
        _dimConnectivity = _connectivityArray.getDimensions();
    }
}

/**
 * Adds cell to existing cellset; the data indices are ignored.
 *
 * @param cellData <code>ArrayInt</code> node indices defining the cell to be added.
 * @param dataIndices the corresponding dataIndices for cell data (unused)
 */
public void addCell(ArrayInt cellData, ArrayInt dataIndices)
{
	addCell(cellData);
}


}
