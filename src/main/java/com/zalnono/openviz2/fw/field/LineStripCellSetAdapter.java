package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * This is a class that wraps an ICellSet object of the the LINE_STRIP type.
 * <p>
 * @see         com.zalnono.openviz2.fw.field.IField
 * @see         com.zalnono.openviz2.fw.field.ICellSet
 * @see         com.zalnono.openviz2.fw.field.CellSetAdapter
 */
public class LineStripCellSetAdapter extends CellSetAdapter
{
	/**
	 * Creates an empty LineStripCellSetAdapter of the LINE_STRIP type.
	 *
	 * The LineStripCellSetAdapter must be associated with a valid ICellSet before it can be used.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#LineStripCellSetAdapter(ICellSet cellSet)
	 * @see		#setCellSet(ICellSet cellSet)
	 */
	public LineStripCellSetAdapter()
	{
		super();
	}

	/**
	 * Creates an LineStripCellSetAdapter of the LINE_STRIP type associated with a specific ICellSet.
	 *
	 * @param	   cellSet The ICellSet this object wraps.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 */
	public LineStripCellSetAdapter( ICellSet cellSet )
	{
		super();
		
		// Verify cell type
		CellTypeEnum type = cellSet.getType();
		// Only LINE_STRIP is accepted, unlike the line adapter.
		if ( type != CellTypeEnum.LINE_STRIP )
		{
			throw new Error( "Invalid cell type" );
		}

		_cellType = type;

		// Save off cell set and associated values
		_cellSet = cellSet;
		_cellDataCollection = cellSet.getCellDataCollection();
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}
	
	/**
     * Accessor method for returning the CellTypeEnum for the cells.
     *
     * @return The CellTypeEnum for the cells this object wraps.
     * <p>
     */
	public CellTypeEnum getCellType()
	{
		return CellTypeEnum.LINE_STRIP;
	}

	/**
     * Accessor method for returning the number of cells this object wraps.
     *
     * @return The number of cells this object wraps.
     * <p>
     */
	public int getNumCells()
	{
		return _cellSet.getNumCells();
	}

    /**
	 * Accessor method for filling in a list of a cell's node indices and its offsets.
	 * <p>
	 * @see #getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt offsets)
	 */
    public void getNodeIndicesForCell( int cellIndex, ArrayInt nodeIndices, ArrayInt offsets )
    {
        CellIndexFlags flags = _cellSet.getIndexFlags();

        int numCells = _cellSet.getNumCells();
        if ( (cellIndex >= numCells) || (cellIndex < 0) )
        {
            nodeIndices.resetSize(0);
            offsets.resetSize(0);
            return;
        }
        
        offsets.growTo(2);
        offsets.resetSize(2);
        offsets.setValue(0,0);
        offsets.setValue(1,2);
        
        nodeIndices.growTo(2);
        nodeIndices.resetSize(2);

        // Initialize each index to sequential
        int ii, jj;

        ii = cellIndex;
        if ( flags.isLoop() )
        {
            ArrayInt offsets2 = _cellSet.getLoopConnectivityOffsets();
            // For a looped cell set, return the correct looped indices
            for ( jj=0, numCells = offsets2.getNumValues(); jj<numCells; ++jj )
            {
                // Each earlier strip boundary shifts the node position by one, since a strip of n
                // nodes has only n-1 segments; with offsets {0,3,6}, cell 2 maps to node 3.
                if ( cellIndex + jj + 1 < offsets2.getValue(jj+1) )
                {
                    ii = cellIndex + jj;
                    break;
                }
            }
        }

       	// A segment joins two consecutive nodes within its strip.
       	nodeIndices.setValue( 0, ii );
        nodeIndices.setValue( 1, ii + 1 );


        if ( flags.isConnectivity() )
        {
	        // The connectivity list is fetched once and cached for later calls.
	        if ( _connectivityArray == null )
            {
                // Get the indices again; this could be an implicit indices array
				_connectivityArray = _cellSet.getNodeConnectivityList();
            }

	        // Map the indices through the connectivity array
	        for ( ii=0; ii<2; ++ii)
	        {
		        nodeIndices.setValue( ii, _connectivityArray.getValue( nodeIndices.getValue(ii) ) );
	        }
        }
    }

	/**
	 * Accessor method for returning the logical number of nodes for a specified cell used for determining closest node.
	 *
	 * @param		cellIndex	The index of the cell to examine.
	 *
	 * @return   The number of nodes the specified cell has.
	 * <p>
	 * @see #getCellNumCornerNodes
	 */
	public int getCellNumNodes( int cellIndex )
	{
		return 2;
	}

	/**
	 * Accessor method for returning the number of corner nodes of an offset cell.
	 *
	 * @param		cellIndex	The index of the cell to examine.
	 *
	 * @return   The number of corner nodes the specified cell has.
	 * <p>
	 * @see #getCellNumNodes
	 */
	public int getCellNumCornerNodes( int cellIndex )
	{
		return 2;
	}

    /**
	 * Accessor method for returning the list of node coordinates for a specified cell.
	 *
	 * @param		cellIndex	The index of the cell to examine.
	 *
	 * @return   Always null for line strip cells.
	 * <p>
	 * @see #getCellNumNodes
	 * @see #getCellNumCornerNodes
	 */
	public ArrayDouble getCellUVW( int cellIndex )
	{
		return null;
	}

    /**
	 * Accessor method for returning the corner node connectivity list.
	 *
	 * @return A 1D ArrayInt containing the list of node indices for the corner nodes.
	 */
    public ArrayInt getNodeConnectivityList()
    {
        if ( _cellType == CellTypeEnum.LINE_STRIP )
        {
    		Dimensions indicesDims = _cellSet.getNodeConnectivityListDimensions();
    		ArrayInt indicesArray = _cellSet.getNodeConnectivityList();
    		        // An absent explicit list is replaced by the identity 0..size-1.
    		        if ( indicesArray == null )
    		        {
    		            int size = (int) indicesDims.getProduct();
    		            int[] indices = new int[size];
    		
    		            for ( int ii=0; ii<size; ++ii )
    		            {
    		                indices[ii] = ii;
    		            }
    		            indicesArray = new ArrayInt( indices );
    		        }
        	return indicesArray;
        }
		return null;
    }

    /**
	 * Accessor method for returning the loop connectivity offsets.
	 *
	 * @return A 1D ArrayInt containing the list of offsets into the connectivity list.
	 */
    public ArrayInt getLoopConnectivityOffsets()
    {
        if ( _cellType == CellTypeEnum.LINE_STRIP )
        {
        	ArrayInt offset = _cellSet.getLoopConnectivityOffsets();

        	// Without stored offsets the whole connectivity is one loop, e.g. 5 nodes give {0,5}.
        	if ( offset == null )
    		{
	        	// create an offsets array
	    		Dimensions indicesDims = _cellSet.getNodeConnectivityListDimensions();
	            int[] offsets = new int[2];
	            offsets[0] = 0;
	            offsets[1] = (int) indicesDims.getProduct();
	            offset = new ArrayInt( offsets );
	        } 
        	return offset;
        }
		return null;
    }
    
    /**
	 * Accessor method for returning loop offsets for the indices of a cell.
	 *
	 * @return A 1D ArrayInt containing the list of offsets.
	 *
	 * @see     #getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt offsets)
	 */
    public ArrayInt getCellLoopOffsets()
    {
        int[] offsets = new int[2];
        offsets[0] = 0;
        // Every segment has two nodes, at offsets 0 and 2.
        offsets[1] = 2;
        return new ArrayInt( offsets );
	}

	/**
	 * Accessor method for returning the order of the field this object refers to.
	 *
	 * @return The order of the field.
	 */
	public int getOrder()
	{
		return 1;
	}

	/**
     * Accessor method for returning data array at "index" that this object wraps.
     *
     * @param    index    Data at "index" of the cell data. 
     * 
     * @return The specified cell data array that this object wraps.
     * <p>
     * @see     #getNumCellDatas
     */
    public IDataArray getCellData(int index)
    {
        return _cellDataCollection.getDataArray( index );
    }

	/**
	 * Accessor method for returning the number of cell datas that this object wraps.
	 *
	 * @return The number of cell datas this object wraps.
	 * <p>
	 * @see     #getCellData
	 */
	public int getNumCellDatas()
	{
		return _numCellDatas;
	}

	//==============================================================================
	// Internal
	//==============================================================================

    /**
     * Returns true if the cell set can be adapted with a LineStripCellSetAdapter 
     *
     * @param		cte	The adaptable type.
     * 
     * @return   True if adaptable.
     */
	public static boolean isAdaptable( CellTypeEnum cte )
	{
		return (cte == CellTypeEnum.LINE_STRIP);
	}

	/**
     * Creates a concrete cell set of the same type that this object wraps.
     *
     * @return   A concrete cell set.  The client is responsible for hooking it up to a field, etc.
     */
	public CellSetBase createCellSet()
	{
		return new LineStripCellSet();
	}

	public void attach(ICellSet cellSet)
	{
		// The connectivity list cached from the previous cell set is dropped.
		super.attach(cellSet);
		_connectivityArray = null;
	}

	// connectivity array for line indices
	private ArrayInt _connectivityArray = null;
}
