package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

//==============================================================================

/**
 * Class to implement a look up table for an unstructured grid.
 *
 * @avs.lang java C++
 */

public class EdgeTableUnstruct
{
    //==========================================================================
    //-------  private variables
    //==========================================================================
    private ArrayInt m_pTable;
    /**
     * Bucket chain: entry k is the next link after link k, and entry 0 is a placeholder so 0 ends
     * a chain.
     */
    private ArrayInt m_pTableLink;

    private ArrayInt m_pMinNode, m_pMaxNode;

    /**
     * Node ids passed to addEdges must be less than this.
     */
    private int m_nNodes;
    /**
     * Added to every edge id this table returns, so ids can carry on from an earlier table.
     */
    private int m_nOffset;

    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor
     */

    public EdgeTableUnstruct(int nNodes)
    {
        m_nNodes = nNodes;

        Dimensions dimensions = new Dimensions(1);
        m_pTableLink = new ArrayInt(dimensions);

        resetTable(0);

    }

    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: reset the Table
     * <pre>
     *
     *  Description - reset master Table
     *
     * </pre>
     * @param nOffset edge ID Offset
     */
    public void resetTable(int nOffset)
    {
        m_nOffset = nOffset;

        Dimensions dimensions = new Dimensions(m_nNodes);
        m_pTable = null;
        // Fresh array so every node bucket reads 0 (empty).
        m_pTable = new ArrayInt(dimensions);

        m_pTableLink.resetSize(0);
        m_pTableLink.pushBack(0);

        // Replaced rather than cleared, so arrays handed out by getEdges keep their contents.
        m_pMinNode = new ArrayInt(new Dimensions(0));
        m_pMaxNode = new ArrayInt(new Dimensions(0));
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
     */
    public void addEdges(int nEdge, final int[] pMinNode, final int[] pMaxNode, int[] pEdgeID)
    {
        for(int it = 0; it < nEdge; ++it) {
            boolean found = false;
            int hit = 0;

            int it0 =  pMinNode[it];
            int it1 =  pMaxNode[it];

            // Endpoints ordered so an edge is found whichever way round it is given.
            if(it0 > it1) {
                it0 =  pMaxNode[it];
                it1 =  pMinNode[it];
            }

            int it_link = m_pTable.getValue(it0);

            while(it_link != 0){

                // Link k stands for edge k-1, since link 0 is reserved.
                if(m_pMaxNode.getValue(it_link-1) == it1) {
                    hit = it_link;
                    found = true;
                    break;
                }
                it_link = m_pTableLink.getValue(it_link);
            }
            if(found) {
                // Turn the 1-based link back into a 0-based edge index, then add the offset.
                pEdgeID[it] = hit - 1 + m_nOffset;
            }
            else {
                pEdgeID[it] = m_pMaxNode.pushBack(it1) + m_nOffset;
                m_pMinNode.pushBack(it0);

                it_link = m_pTable.getValue(it0);

               // Pushes the new link onto the front of node it0's chain.
               int itx =  m_pTableLink.pushBack(it_link);

               m_pTable.setValue(it0, itx);
            }
        }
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
        // Hands out the live arrays; they are replaced on resetTable.
        pVert[0] = m_pMinNode;
        pVert[1] = m_pMaxNode;

    }


//--------------------------------------------------------------------------
} //end of class
//==============================================================================
