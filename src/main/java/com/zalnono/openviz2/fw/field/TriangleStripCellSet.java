package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Triangle strips: a strip with n nodes holds n-2 triangles.
 */
public class TriangleStripCellSet extends CellSetBase {
    /**
     * Constructs an initially empty TriangleStripCellSet.
     */
    public TriangleStripCellSet() {
        super(CellTypeEnum.TRIANGLE_STRIP);
        this._dimConnectivity = new Dimensions(0);
    }
    /**
     * Constructs a TriangleStripCellSet of a single triangle strip.  This simple
     * constructor assumes an implied connectivity array of {0, 1, ... numNodesIn}.
     * @param numNodesIn One less than the number of nodes in the strip.
     */
    public TriangleStripCellSet(int numNodesIn) {
        super(CellTypeEnum.TRIANGLE_STRIP);

        // This implies nodes 0 through numNodesIn. For example, 5 gives 6 nodes and 4 triangles.
        _dimConnectivity = new Dimensions(numNodesIn+1);
        _connectivityArray = null;
    }

    /***
     * Constructor for a triangle strip cell set.
     */
    public TriangleStripCellSet(ArrayInt connectivityArrayIn, ArrayInt connectivityLoopOffsets){
        super(CellTypeEnum.TRIANGLE_STRIP);

        // An invalid connectivity array does not throw. The set falls back to empty with no loop
        // offsets.
        try {
            if( connectivityArrayIn == null )
                throw new Error("Invalid connectivity array");

            Dimensions dimConn = connectivityArrayIn.getDimensions();
            if( dimConn.getNumDimensions() != 1 )
                throw new Error("Invalid connectivity array");

            _dimConnectivity = dimConn;
            _connectivityArray = connectivityArrayIn;
        } catch (Error e) {
            //---- Fall back to an empty cell set
            _dimConnectivity = new Dimensions(0);
            _connectivityArray = null;
            _numLoop = 2;
            _loopArray = null;
            _numCell = 2;
            _cellArray = null;
            return;
        }

        // The offsets are checked separately. If they are invalid, the connectivity is kept and
        // treated as a single strip.
        try {
            if( connectivityLoopOffsets == null )
                throw new Error("Invalid connectivity offsets array");

            Dimensions dimLoop = connectivityLoopOffsets.getDimensions();
            if( dimLoop.getNumDimensions() != 1 )
                throw new Error("Invalid connectivity offsets array");

            // There is one more offset than there are strips. For example, {0, 4, 9} describes two
            // strips.
            int numLoopIn =  dimLoop.getDimension(0) - 1;

            if( numLoopIn < 1 )
                throw new Error("Invalid connectivity offsets array");

            int numNodeIn =  _dimConnectivity.getDimension(0);
            int prev = connectivityLoopOffsets.getValue(0);
            int next = connectivityLoopOffsets.getValue(numLoopIn);
            // The first offset must be 0 and the last must equal the node count.
            if( (prev != 0) || (next != numNodeIn) )
                throw new Error("Invalid connectivity offsets array");

            for(int cc=1; cc<numLoopIn; cc++){
                next = connectivityLoopOffsets.getValue(cc);
                if( (next < 0) || (next >= numNodeIn) )
                    throw new Error("Invalid connectivity offsets array");
                // Interior offsets must rise by at least 2 each step, so no strip before the last
                // has fewer than 2 nodes.
                if( next <= prev+1 )
                    throw new Error("Invalid connectivity offsets array");
                prev = next;
            }

            // _numLoop stores the offset count, not the strip count.
            _numLoop = numLoopIn+1;
            _loopArray = connectivityLoopOffsets;
        } catch (Error e) {

            _numLoop = 2;
            _loopArray = null;
        }

        //---- Update the face tuples for loops
        _numCell = 2;
        _cellArray = null;
    }

    /**
     * Gets the number of cells in this cell set.
     * @return The number of cells in this cell set.
     */
    public int getNumCells(){
        // Each strip gives up 2 nodes. With offsets {0, 4, 9}: 9 - 2*2 = 5 triangles.
        int numCellsOut = (int)_dimConnectivity.getProduct() - 2*(_numLoop-1);
        return numCellsOut;
    }

    /**
     * Adds another cell to this cell set.  Not supported for this cell type.
     * @param indices An ArrayInt containing the
     * indices describing the cell.
     */
    public void addCell(ArrayInt indices) {
        throw new Error("Not implemented");
    }

    /**
     * Adds another cell to this cell set describing the
     * indices of the points composing it.  The offsets are ignored
     * for this cell type.
     * @param indices The ArrayInt of indices of the points
     * comprising this cell.
     * @param offsets Ignored.
     */
    public void addCell(ArrayInt indices, ArrayInt offsets) {
        //---- Create the new cell specified by the indices
        addCell(indices);
    }
}
