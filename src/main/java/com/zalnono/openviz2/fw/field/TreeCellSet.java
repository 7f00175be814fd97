package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * TreeCellSet is derived from CellSetBase.  It represents a set of polylines where the cell array
 * is specified using a connectivity array.
 */
public class TreeCellSet extends CellSetBase {
    /**
     * _tree is built over the same connectivity array that addEdge appends to, and addEdge marks
     * it dirty before each append.
     */
    private TreeUtil    _tree;

    /**
     * Constructs an initially empty TreeCellSet.
     */
    public TreeCellSet(){
        super (CellTypeEnum.TREE);
        // An empty set starts with a zero-length connectivity array rather than null, so
        // getNumEdges and addEdge can use it without a null check.
        _dimConnectivity = new Dimensions(0);
        _connectivityArray = new ArrayInt(_dimConnectivity);
        // No loop or cell offset arrays are stored. A count of 2 means a single start/end offset
        // pair.
        _numLoop = 2;
        _loopArray = null;
        _numCell = 2;
        _cellArray = null;

        this._tree = new TreeUtil(this._connectivityArray);
    }

    /**
     * Constructs a TreeCellSet using the specified array.  Each pair of indices specify a line
     * segment starting at the first index and ending at the second index.
     * @param indices The indices specifying the start and end nodes for each line segment.
     */
    public TreeCellSet(ArrayInt indices) {
        super (CellTypeEnum.TREE);
        if( indices == null )
            throw new Error("Invalid indices array");

        // Two shapes are accepted: a 1-D list of even length, with pairs laid end to end (6 values
        // give 3 edges), or a 2-D array whose first dimension is 2. Any other shape throws.
        Dimensions dim = new Dimensions(indices.getDimensions());
        switch( dim.getNumDimensions() ){
        case 1:
            int x = dim.getDimension(0);
            if( (x & 1) != 0 )
                throw new Error("Invalid indices array");
            break;
        case 2:
            if( dim.getDimension(0) != 2 )
                throw new Error("Invalid indices array");
            break;
        default:
            throw new Error("Invalid indices array");
        }
        _dimConnectivity = dim;
        // The caller's array is held by reference, so later addCell calls push values onto that
        // same array.
        _connectivityArray = indices;
        _numLoop = 2;
        _loopArray = null;
        _numCell = 2;
        _cellArray = null;

        this._tree = new TreeUtil(this._connectivityArray);
    }

    /**
     * Gets the number of cells in this cell set.
     * @return The number of cells in this cell set.
     */
    public int getNumCells(){
        // Each cell is one parent-child edge.
        return getNumEdges();
    }

    /**
     * Adds a new cell to this cell set.  The indices array specifies the two nodes that
     * form the edge.  The first index is the parent; the second is the child.
     * @param indices ArrayInt contain the start and end indices for the new line segment.
     */
    public void addCell(ArrayInt indices) {
        // Exactly two values are required, read as parent then child.
        if( indices.getNumValues() != 2 )
            throw new Error("Invalid indices array");
        addEdge(indices.getValue(0),indices.getValue(1));
    }

    /**
     * Adds a new cell to this cell set.  The indices array specifies the two nodes that
     * form the edge.  The first index is the parent; the second is the child.
     * The offsets argument is ignored for this cell type.
     * @param indices ArrayInt contain the start and end indices for the new line segment.
     * @param offsets Ignored.
     */
    public void addCell(ArrayInt indices, ArrayInt offsets) {
        //---- Create the new cell specified by the indices
        addCell(indices);
    }

    //---- ITree interface methods

    /**
     * Returns the index of the root node.
     * @return The node index for the root of the tree.
     */
    public int findRootNode() { return _tree.getRootNode(); }

    /**
     * Returns the number of child nodes for the specified node.
     * @param nodeIndex The index of the node to query.
     * @return The number of child nodes.
     */
    public int getNumChildren(int nodeIndex) { return _tree.getNumChildren(nodeIndex); }

    /**
     * Returns the parent node for the specified child node.
     * @param nodeIndex The index of the child node for which to find the parent.
     * @return The index of the parent node or an invalid index (-1) if the specified
     * node is the root node.
     */
    public int getParentNode(int nodeIndex) { return _tree.getParentNode(nodeIndex); }

    /**
     * Returns the edge index for the edge connecting the specified child node to its
     * parent node.
     * @param nodeIndex The index of the child node for which to find the parent.
     * @return The index of the edge connecting the child node to its parent node or an
     * invalid index (-1) if the specified node is the root node.
     */
    public int getParentEdge(int nodeIndex) { return _tree.getParentEdge(nodeIndex); }

    /**
     * Returns an array of the child nodes of the specified parent node.
     * @param nodeIndex The index of the parent node to query.
     * @return The indices of all of the children of the specified node.
     */
    public ArrayInt getChildNodes(int nodeIndex) { return _tree.getChildNodes(nodeIndex); }

    /**
     * Returns an array of the edges connecting the specified parent node to its
     * child nodes.
     * @param nodeIndex The index of the parent node to query.
     * @return The indices of the child edges for the specified parent node.
     */
    public ArrayInt getChildEdges(int nodeIndex) { return _tree.getChildEdges(nodeIndex); }

    //---- Private methods

    private int getNumEdges() {
        // An odd count would leave half an edge, so it throws rather than rounding down.
        if( _connectivityArray.getNumValues()%2 == 1 )
            throw new Error("invalid number of edges");
        return _connectivityArray.getNumValues()/2;
    }

    /**
     * Returns the new edge's index, which is the edge count before the append. With 3 edges
     * stored, the new edge is index 3.
     */
    private int addEdge(int parent, int child){
        //----	increase the link array size by 1
        _tree.markDirty();
        int size = getNumEdges();
        _connectivityArray.pushBack(parent);
        _connectivityArray.pushBack(child);
        // The dimensions are refreshed after appending so they match the grown array.
        _dimConnectivity = _connectivityArray.getDimensions();
        return size;
    }
}
