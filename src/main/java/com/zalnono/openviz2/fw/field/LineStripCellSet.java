package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * This is a CellSet class where all cells are of the LINE_STRIP type.
 * <p>
 * @see         com.zalnono.openviz2.fw.field.IField
 * @see         com.zalnono.openviz2.fw.field.LineStripCellSetAdapter
 */
public class LineStripCellSet extends CellSetBase
{
	/**
	 * Creates an empty LineStripCellSet of the LINE_STRIP type.
	 * Cells can be added to the set with calls to the addCell methods.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#addCell(ArrayInt indices)
	 * @see		#addCell(ArrayInt indices, ArrayInt offsets)
	 */
	public LineStripCellSet()
	{
        super(CellTypeEnum.LINE_STRIP);
        _dimConnectivity = new Dimensions(0);
	}

	/**
	 * Creates an empty LineStripCellSet of the LINE_STRIP type.
	 *
	 * @param	   numCells	The number of line segments in the strip.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#addCell(ArrayInt indices)
	 * @see		#addCell(ArrayInt indices, ArrayInt offsets)
	 */
	public LineStripCellSet( int numCells )
	{
    	super(CellTypeEnum.LINE_STRIP);
        // A single strip of numCells segments needs numCells+1 nodes.
        _dimConnectivity = new Dimensions( numCells+1 );
        _connectivityArray = null;
    }

	/**
	 * Creates a LineStripCellSet of the LINE_STRIP type with the supplied connectivity information.
	 *
	 * @param	   connectivity	A 1D array of node indices.
	 * @param	   offsets		A 1D array of offsets into the connectivity array defining strips. The interval between successive offsets defines a strip. 
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 */
	public LineStripCellSet( ArrayInt connectivity, ArrayInt offsets )
	{
		super(CellTypeEnum.LINE_STRIP);

        Dimensions dims;
        int ii, jj, mm, nn, ss;

        try
        {
            // Verify connectivity
            if ( connectivity == null )
            {
                throw new Error( "Invalid connectivity array" );
            }

            dims = connectivity.getDimensions();
            if ( dims.getNumDimensions() != 1 )
            {
                throw new Error( "Invalid connectivity array" );
            }

            _dimConnectivity = dims;
            _connectivityArray = connectivity;
        }
        catch ( Error ee )
        {
            // On a bad connectivity array the set becomes empty with one implicit loop and the
            // offsets are not examined.
            _dimConnectivity = new Dimensions(0);
            _connectivityArray = null;
   	        _numLoop = 2;
      	    _loopArray	= null;
            _numCell = 2;
            _cellArray = null;
            return;
        }

        try
        {
            // Verify offsets
            if ( offsets == null )
            {
                throw new Error( "Invalid connectivity offsets array" );
            }

            dims = offsets.getDimensions();
            if ( dims.getNumDimensions() != 1 )
            {
                throw new Error( "Invalid connectivity offsets array" );
            }

            // mm is the number of strips; at least two offsets are required.
            mm = dims.getDimension(0) - 1;
            if ( mm < 1 )
            {
                throw new Error( "Invalid connectivity offsets array" );
            }

            jj = _dimConnectivity.getDimension(0);
            nn = offsets.getValue(0);
            ss = offsets.getValue(mm);
            // Offsets must start at 0 and end at the connectivity length.
            if ( (nn != 0) || (ss != jj) )
            {
                throw new Error( "Invalid connectivity offsets array" );
            }

            for ( ii=1; ii<mm; ++ii )
            {
                jj = offsets.getValue(ii);
                // Inner offsets must be strictly increasing and inside the array, so no strip is
                // empty.
                if ( jj < 0 || jj >= ss
                     || jj <= nn )
                {
                    throw new Error( "Invalid connectivity offsets array" );
                }
                nn = jj;
			}
            _numLoop = mm + 1;
            _loopArray = offsets;
		}
        catch ( Error ee )
        {
       	    // Bad offsets fall back to treating all connectivity as one strip while keeping the
       	    // connectivity array.
       	    _numLoop = 2;
      	    _loopArray	= null;
        }
		// Create the cell arrays
        _numCell    = 2;
        _cellArray    = null;
	}

    public int getNumCells()
    {
        // Each strip loses one segment to its node count, so 7 nodes in 2 strips give 5 cells.
        return ((int) _dimConnectivity.getProduct()) - (_numLoop-1);
    }

    public void addCell(ArrayInt indices )
    {
        // Cells cannot be added; both addCell overloads throw.
        throw new Error( "Not implemented" );
    }

    public void addCell(ArrayInt indices, ArrayInt offsets)
    {
        // Ignore offsets array
        this.addCell( indices );
    }
}
