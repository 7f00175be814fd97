package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

//==============================================================================

/**
 * Class to implement a look up table for edges on a structured grid.
 *
 * @avs.lang java C++
 */

public class EdgeTableStruct
{
    //==========================================================================
    //-------  private variables
    //==========================================================================
    private int _nDim;
    /**
     * Grid node counts per axis; 2 or 3 entries set the row width, any other length gives width 0.
     */
    private int[] _dims;

    private int _row = 0;
    /**
     * Nodes in one row: a whole x-y slice in 3D, one x line in 2D. Node ids below it fall in the
     * current row, ids up to twice it in the next.
     */
    private int _rowSize;
    /**
     * Global id of the first node in the current row, added to local ids before storing them.
     */
    private int _rowOffset;

    /**
     * Per row slot, head link for each local node; 0 means no edges start there.
     */
    private ArrayInt[] _table;
    /**
     * Chains for the buckets: entry k holds the next link after link k, and index 0 is a
     * placeholder so 0 can mean end of chain.
     */
    private ArrayInt[] _tableLink;
    /**
     * Maps link k to global edge id via entry k-1.
     */
    private ArrayInt[] _nodeLink;

    /**
     * Endpoints of every edge added since the last reset, stored as global node ids; index = edge
     * id.
     */
    private ArrayInt _minNode, _maxNode;

    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor
     */

    public EdgeTableStruct(int[] dims)
    {
        _dims = dims;
        _nDim = _dims.length;

        if(_nDim == 3)
            _rowSize = _dims[0] * _dims[1];
        else if(_nDim == 2)
            _rowSize = _dims[0];
        else
            _rowSize = 0;

        _rowOffset = 0;

        //
        // Setup two tables
        //
        Dimensions dimensions = new Dimensions(_rowSize);

        _table = new ArrayInt[2];
        // Slot 0 is the current row and slot 1 the next row; nextRow swaps them.
        _table[0] = new ArrayInt(dimensions);
        _table[1] = new ArrayInt(dimensions);

        dimensions = new Dimensions(1);

        _tableLink = new ArrayInt[2];
        _tableLink[0] = new ArrayInt(dimensions);
        _tableLink[1] = new ArrayInt(dimensions);

        dimensions = new Dimensions(0);

        _nodeLink = new ArrayInt[2];
        _nodeLink[0] = new ArrayInt(dimensions);
        _nodeLink[1] = new ArrayInt(dimensions);

        _minNode = new ArrayInt(dimensions);
        _maxNode = new ArrayInt(dimensions);

        resetTable();

    }

    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: reset the Table
     * <pre>
     *
     *  Description - reset Table
     *
     * </pre>
     */
    public void resetTable()
    {
        resetRow(0);
        resetRow(1);

        // Edge arrays are not cleared here, so edge ids keep counting across resets.
        _row = 0;
        _rowOffset = 0;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: reset the Row
     * <pre>
     *
     *  Description - reset Row
     *
     * </pre>
     * @param it index of the row table to reset (0 or 1)
     */
    public void resetRow(int it)
    {
        Dimensions dimensions = new Dimensions(_rowSize);

        // A fresh array, so every bucket head reads 0 (empty).
        _table[it] = new ArrayInt(dimensions);

        _tableLink[it].resetSize(0);
        // Placeholder at index 0 so the first real link is 1.
        _tableLink[it].pushBack(0);
        _nodeLink[it].resetSize(0);
    }
    //--------------------------------------------------------------------------
    /**
     * Method: next row
     * <pre>
     *
     *  Description - advance to the next row, reusing the old row table
     *
     * </pre>
     */
     public void nextRow()
    {
        int it1 = 0;
        int it2 = 1;

        _row = _row + 1;
        // The next row's local ids become current, so global ids shift by one row.
        _rowOffset = _rowOffset + _rowSize;

        // swap
        ArrayInt itArr = _table[it1];
        _table[it1] = _table[it2];
        _table[it2] = itArr;

        // swap
        itArr = _tableLink[it1];
        _tableLink[it1] = _tableLink[it2];
        _tableLink[it2] = itArr;

        // swap
        itArr = _nodeLink[it1];
        _nodeLink[it1] = _nodeLink[it2];
        _nodeLink[it2] = itArr;

        // reset row
        resetRow(it2);
    }

    //--------------------------------------------------------------------------
    /**
     * Method: Add Edges
     * <pre>
     *
     *  Description - Add Edges to the look up table
     *
     * </pre>
     * @param nEdge number of edge to add.
     * @param pMinNode edge lower values.
     * @param pMaxNode edge upper values
     * @param pEdgeID receives the edge ID assigned to each edge
     * @return status, 1 if okay
     */
    public int addEdges(int nEdge, final int[] pMinNode, final int[] pMaxNode, int[] pEdgeID)
    {
        for(int it = 0; it < nEdge; ++it) {
            boolean found = false;
            int hit = 0;

            int it0 =  pMinNode[it];
            int it1 =  pMaxNode[it];

            // Endpoints are ordered so (a,b) and (b,a) hit the same bucket and map to the same
            // edge.
            if(it0 > it1) {
                it0 =  pMaxNode[it];
                it1 =  pMinNode[it];
            }

            int it_table;
            int it_table_row;
            // Input ids are local to the current row pair; a minimum id at or above 2 * _rowSize
            // is out of range.
            if(it0 < _rowSize){
                it_table = 0;
                it_table_row = it0;
            }else {
                it_table = 1;
                it_table_row = it0 - _rowSize;
            }



            int it_link = _table[it_table].getValue(it_table_row);

            while(it_link != 0){
                int nodeID = _nodeLink[it_table].getValue(it_link-1);
                // Compares global ids, because _maxNode stores them with _rowOffset added.
                if(_maxNode.getValue(nodeID) == (it1 + _rowOffset)) {
                    hit = nodeID;
                    found = true;
                    break;
                }
                it_link = _tableLink[it_table].getValue(it_link);
            }
            if(found) {
                pEdgeID[it] = hit;
            }
            else {
                // A new edge's id is its index in _maxNode, which has to match the index pushBack
                // returns for _minNode.
                pEdgeID[it] = _maxNode.pushBack(it1 + _rowOffset);
                int rowDimPoint = _minNode.pushBack(it0 + _rowOffset);

                _nodeLink[it_table].pushBack(rowDimPoint);

                it_link = _table[it_table].getValue(it_table_row);

                // The new link points to the old bucket head, so the edge is pushed onto the front
                // of the chain.
                int itx = _tableLink[it_table].pushBack(it_link);

                _table[it_table].setValue(it_table_row,itx);
            }
        }
        // Always returns 1.
        return 1;

    }

    //--------------------------------------------------------------------------
    /**
     * Method: Get Edges
     * <pre>
     *
     *  Description - Get Minmum and Maximum Edges matines
     *
     * </pre>
     * @param pVert receives the minimum and maximum node arrays
     */
    public void getEdges(ArrayInt[] pVert) {
        // Returns the live arrays, not copies; later additions show through them.
        pVert[0] = _minNode;
        pVert[1] = _maxNode;
    }


//--------------------------------------------------------------------------
} //end of class
//==============================================================================
