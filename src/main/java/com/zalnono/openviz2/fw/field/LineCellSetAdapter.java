package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * This is a class that wraps an ICellSet object of the the LINE type.
 * <p>
 * @see         com.zalnono.openviz2.fw.field.IField
 * @see         com.zalnono.openviz2.fw.field.ICellSet
 * @see         com.zalnono.openviz2.fw.field.CellSetAdapter
 */
public class LineCellSetAdapter extends CellSetAdapter
{
	/**
	 * Creates an empty LineCellSetAdapter of the LINE type.
	 *
	 * The LineCellSetAdapter must be associated with a valid ICellSet before it can be used.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#LineCellSetAdapter(ICellSet cellSet)
	 * @see		#setCellSet(ICellSet cellSet)
	 */
	public LineCellSetAdapter()
	{
		super();
	}

	/**
	 * Creates an LineCellSetAdapter of the LINE type associated with a specific ICellSet.
	 *
	 * @param	   cellSet The ICellSet this object wraps.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 */
	public LineCellSetAdapter( ICellSet cellSet )
	{
		super();
		
		// Verify cell type
		CellTypeEnum type = cellSet.getType();
		// LINE_STRIP sets are accepted too; node lookups then treat each strip segment as one line
		// cell.
		if ( type != CellTypeEnum.LINE && type != CellTypeEnum.LINE_STRIP )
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

        int ii;
        if ( _cellType == CellTypeEnum.LINE )
        {
            // Initialize each index to sequential
            for ( ii=0; ii<2; ++ii )
            {
                // Implicit LINE numbering: cell k uses positions 2k and 2k+1, later mapped through
                // connectivity when present.
                nodeIndices.setValue( ii, 2*cellIndex + ii );
            }

            if ( flags.isConnectivity() )
            {
				// The connectivity list is fetched on first use and cached until another set is
				// attached, so later changes to that set are not seen.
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
		else if ( _cellType == CellTypeEnum.LINE_STRIP )
		{
			// Initialize each index to sequential
			int jj;

			// See which segment we use
			ii = cellIndex;
			if ( flags.isLoop() )
			{
				ArrayInt offsets2 = _cellSet.getLoopConnectivityOffsets();
				// For a looped cell set, return the correct looped indices
				for ( jj=0, numCells = offsets2.getNumValues(); jj<numCells; ++jj )
				{
					// A strip of n nodes has n-1 segments, so each earlier strip boundary shifts
					// the node position by one; with offsets {0,3,6}, cell 2 starts at node 3.
					if ( cellIndex + jj + 1 < offsets2.getValue(jj+1) )
					{
						ii = cellIndex + jj;
						break;
					}
				}
			}

			// A segment joins consecutive positions in the strip.
			nodeIndices.setValue( 0, ii );
			nodeIndices.setValue( 1, ii + 1 );

			if ( flags.isConnectivity() )
			{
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
    }

    /**
     * Return the loop connectivity offsets, treating all cells as a single loop.
     * @return loop connectivity offsets.
     */
	public ArrayInt getLoopConnectivityOffsets()
	{
    	// Create the offsets
    	int numCells = _cellSet.getNumCells();
    	int[] offsets  = new int[2];
    	offsets[0]  = 0;
    	// All cells form one loop of two indices each, so 3 cells give offsets {0,6}.
    	offsets[1]  = 2*numCells;
    	return( new ArrayInt( offsets ));
	}

    /**
     * Return the loop offsets.
     * @return loop offsets.
     */
    public ArrayInt getLoopOffsets()
	{
    	// Create the offsets
    	int[] offsets  = new int[2];
    	offsets[0]  = 0;
    	// Every line cell has exactly two nodes, at offsets 0 and 2.
    	offsets[1]  = 2;
    	return( new ArrayInt( offsets ));
	}

	/**
	 * Return the node connectivity list.
	 * @return the connectivity list.
	 */
	public ArrayInt getNodeConnectivityList()
	{
		if ( _cellType == CellTypeEnum.LINE )
        {
    		Dimensions indicesDims = _cellSet.getNodeConnectivityListDimensions();
    		ArrayInt indicesArray = _cellSet.getNodeConnectivityList();
    		        // With no explicit list the implicit identity list 0..size-1 is built.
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
		else if ( _cellType == CellTypeEnum.LINE_STRIP )
        {
			int ii, jj, kk, numCells, indices[];
			int[] offsets = null, connectivity = null;

			numCells = _cellSet.getNumCells();
			Dimensions indicesDims = _cellSet.getNodeConnectivityListDimensions();
			int numLoops = _cellSet.getNumLoopConnectivityOffsets(); 
			Array indicesArray = _cellSet.getNodeConnectivityList();
			Array offsetsArray = _cellSet.getLoopConnectivityOffsets();
			int size = indicesDims.getDimension(0);

	        // Each segment becomes two entries, so the result holds 2*numCells values.
	        indices = new int[2*numCells];

	        if ( indicesArray != null )
	        {
	       		connectivity = (int[])indicesArray.getNativeArray();
	        }

	        if ( offsetsArray != null )
	        {
	           	offsets = (int[])offsetsArray.getNativeArray();
	        }

	        // Split each strip into its line segments
	        for ( ii=0, kk=0; ii<numLoops - 1; ++ii )
	        {
	           	int start, end;
	           	// Without offsets the whole connectivity is treated as one strip of size nodes.
	           	if( offsets == null )
	           	{
	           		start = 0;
	           		end = size;
	           	}
	           	else {
	           		start = offsets[ii];
	           		end = offsets[ii+1];
	          	} 

	           	// A strip from start to end yields end-start-1 segments; kk keeps counting across
	           	// strips.
	           	for ( jj=start; jj<end-1; ++kk, ++jj )
	           	{
	           		int x, y;
	           		if( connectivity == null )
	           		{
	           			x = jj;
	           			y = jj + 1;
	           		}
	           		else
	           		{
	           			x = connectivity[jj];
	           			y = connectivity[jj+1];
	           		} 
	           		indices[ 2*kk + 0 ] = x;
	           		indices[ 2*kk + 1 ] = y;
	           	}
			}
			return new ArrayInt(indices);
        }
		return null;
	}

	/**
     * Accessor method for returning the CellTypeEnum for the cells.
     *
     * @return The CellTypeEnum for the cells this object wraps.
     * <p>
     */
	public CellTypeEnum getType()
	{
		// LINE is reported even when the wrapped set is LINE_STRIP.
		return CellTypeEnum.LINE;
	}

	/**
     * Accessor method for returning the number of corner nodes for a specified cell.
     *
     * @param    cellIndex  The index of the cell to examine.
     * 
     * @return The number of corner nodes the specified cell has.
     * <p>
     * @see #getNumNodesForCell
     */
	public int getNumCornerNodesForCell( int cellIndex )
	{
		return 2;
	}

	/**
     * Accessor method for returning the number of nodes for a specified cell.
     *
     * @param    cellIndex  The index of the cell to examine.
     * 
     * @return The number of nodes the specified cell has.
     * <p>
     * @see #getNumCornerNodesForCell
     */
	public int getNumNodesForCell( int cellIndex )
	{
		return 2;
	}

	//==============================================================================
	// Internal
	//==============================================================================

    /**
     * Returns true if the cell set can be adapted with a LineCellSetAdapter 
     *
     * @param		cte	The adaptable type.
     * 
     * @return   True if adaptable.
     */
	public static boolean isAdaptable( CellTypeEnum cte )
	{
		return (cte == CellTypeEnum.LINE || cte == CellTypeEnum.LINE_STRIP);
	}

	/**
     * Creates a concrete cell set of the same type that this object wraps.
     *
     * @return   A concrete cell set.  The client is responsible for hooking it up to a field, etc.
     */
	public CellSetBase createCellSet()
	{
		return new LineCellSet();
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
