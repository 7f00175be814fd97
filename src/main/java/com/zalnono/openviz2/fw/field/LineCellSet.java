package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * This is a CellSet class where all cells are of the LINE type.
 * <p>
 * @see         com.zalnono.openviz2.fw.field.IField
 * @see         com.zalnono.openviz2.fw.field.LineCellSetAdapter
 */
public class LineCellSet extends CellSetBase
{
	/**
	 * Creates an empty LineCellSet of the LINE type.
	 * Cells can be added to the set with calls to the addCell methods.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#addCell(ArrayInt indices)
	 * @see		#addCell(ArrayInt indices, ArrayInt offsets)
	 */
	public LineCellSet()
	{
        super(CellTypeEnum.LINE);
        _dimConnectivity = new Dimensions(0);
	}

	/**
	 * Creates an empty LineCellSet of the LINE type.
	 *
	 * @param	   numCells	The number of LINEs in the cell set.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 * @see		#addCell(ArrayInt indices)
	 * @see		#addCell(ArrayInt indices, ArrayInt offsets)
	 */
	public LineCellSet( int numCells )
	{
    	super(CellTypeEnum.LINE);
        // No array is kept; nodes are implied as 0..2*numCells-1, two per cell in order.
        _dimConnectivity = new Dimensions(2*numCells);
        _connectivityArray = null;
    }

	/**
	 * Creates a LineCellSet of the LINE type with the supplied index information.
	 *
	 * @param	   indices	An array of 1 or 2 dimensions with the first dimension having size = 2 representing the indices of 1 LINE cell.  The second dimension represents multiple cells.
	 * 
	 * <p>
	 * @see     CellTypeEnum
	 */
	public LineCellSet( ArrayInt indices )
	{
		super(CellTypeEnum.LINE);

        // Verify args
        Dimensions dims = indices.getDimensions();
        switch( dims.getNumDimensions() )
        {
            case 1:
                _dimConnectivity = dims;
                _connectivityArray = indices;
                break;

            case 2:
                // Only a leading dimension of 2 is accepted in 2D, one pair per column.
                if ( dims.getDimension(0) != 2 )
                {
                    throw new Error( "Invalid indices array" );
                }
                _dimConnectivity = dims;
                _connectivityArray = indices;
                break;

            default:
                throw new Error( "Invalid indices array" );
        }
	}

    public int getNumCells()
    {
        switch ( _dimConnectivity.getNumDimensions() )
        {
            case 1:
                // A 1D connectivity holds two indices per cell, so 6 values give 3 cells; an odd
                // count rounds down.
                return _dimConnectivity.getDimension(0)/2;
            case 2:
                // In the 2D form each column is one cell of two indices.
                return _dimConnectivity.getDimension(1);
            default:
                throw new Error( "Invalid connectivity array" );
        }
    }

   public void addCell(ArrayInt indices)
    {
        int ii;
        // Size counts stored indices, two per cell, whether or not an explicit array exists yet.
        int size = (int) _dimConnectivity.getProduct();
        boolean isSeq;

        // Verify args
        int num = indices.getNumValues();
        if ( num != 2 )
        {
            throw new Error( "Invalid indices" );
        }

        if ( _connectivityArray == null )
        {
            isSeq = true;
            for ( ii=0; ii<num; ++ii )
            {
                // The set stays implicit only while each new index equals its position; for
                // example with 4 indices stored, adding {4,5} keeps it implicit but {5,4} does
                // not.
                if ( indices.getValue(ii) != ii+size )
                {
                    isSeq = false;
                    break;
                }
            }

            // The dimensions grow by two in both branches, so getNumCells reports size/2 + 1
            // afterwards.
            _dimConnectivity = new Dimensions(size + num);

            if ( isSeq == false )
            {
                // Need to create indices array and initialize
                _connectivityArray = new ArrayInt( _dimConnectivity );
                for ( ii=0; ii<size; ++ii )
                {
                    _connectivityArray.setValue( ii, ii );
                }
                for ( ii=0; ii<num; ++ii )
                {
                    _connectivityArray.setValue( ii+size, indices.getValue(ii) );
                }
            }
            // else do not create indices
        }
        else
        {
            for ( ii=0; ii<num; ++ii )
            {
                // Once an explicit array exists every later cell is appended, even if sequential,
                // and the dimensions are reread from it.
                _connectivityArray.pushBack( indices.getValue(ii) );
            }

            _dimConnectivity = _connectivityArray.getDimensions();
        }
    }

    public void addCell(ArrayInt indices, ArrayInt offsets)
    {
        // Ignore offsets array
        this.addCell( indices );
    }
}
