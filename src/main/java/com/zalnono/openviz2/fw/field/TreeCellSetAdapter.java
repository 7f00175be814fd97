package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * TreeCellSetAdapter is derived from CellSetAdapter.  It represents a set
 * of polylines where the cells are specified using a TreeCellSet.
 */

public class TreeCellSetAdapter extends CellSetAdapter
{
	//---- member variables
	private TreeUtil _tree = new TreeUtil();

	// Public Constructors

	/**
	 * Constructs a TreeCellSetAdapter.
	 */
	public TreeCellSetAdapter() {
		// This constructor leaves _cellSet unset. attach must be called before any method that
		// reads the cell set.
		_cellType = CellTypeEnum.TREE;
	}
    /**
     * Constructs a TreeCellSetAdapter using a cell set interface to a tree cell set.
     *@param set the cell set to use in the TreeCellSetAdapter
     */
    public TreeCellSetAdapter(ICellSet set) {
        // This applies the same checks as attach: the set must be non-null and of tree type.
        if( set == null ) throw new Error("Invalid data array interface");

		_cellType = set.getType();
        if( _cellType != CellTypeEnum.TREE ) {
            throw new Error("Invalid cell set adapter conversion");
        }

        _cellSet = set;
        _cellDataCollection = _cellSet.getCellDataCollection();
        // A cell set with no data collection counts as having zero cell data arrays.
        if( _cellDataCollection != null ){
            _numCellDatas = _cellDataCollection.getNumDataArrays();
        } else {
            _numCellDatas = 0;
        }

		// rebuildTree is called only here and in attach, so the tree queries reflect the cell set
		// as it was at that moment.
		rebuildTree();
    }

	// Public Methods

    /**
     * Gets the type of cells comprised by this object.
     * @return The type of cells in this cell set.
     */
    public CellTypeEnum getCellType() { return CellTypeEnum.TREE; }

	/**
	 * Gets the number of edges comprising this cell set.
	 * @return The number of cells in this cell set.
	 */
	public int getNumCells() {
		return _cellSet.getNumCells();
	}

    /**
     * Gets the node connectivity list of this cell set.  If the cell set has no
     * explicit list, an identity list covering its connectivity dimensions is built.
     * @return The node connectivity list.
     */
    public ArrayInt getNodeConnectivityList() {
        if (_cellType != CellTypeEnum.TREE) {
            throw new Error("Invalid cell set adapter conversion");
        }

        Dimensions dim = _cellSet.getNodeConnectivityListDimensions();
        ArrayInt nodeConnectivityList = _cellSet.getNodeConnectivityList();
        // With no explicit list, an identity list is built over the connectivity dimensions. For
        // dimensions [4] the result is {0, 1, 2, 3}, so edge k joins nodes 2k and 2k+1.
        if( nodeConnectivityList == null ){
            nodeConnectivityList = new ArrayInt(new Dimensions(dim));
            int numIndices = dim.calculateProduct();
            for(int ii=0; ii<numIndices; ii++ ){
                nodeConnectivityList.setValue(ii, ii);
            }
        }
        return nodeConnectivityList;
    }

    /**
     * Gets the CGNS style connectivity offsets array describing each loop within this cell set.
     * This allows multiple cells to be defined in a single large connectivity array.
     *@return The ArrayInt object containing the offsets into the connectivity array for
	 * each loop in this field.  It is returned with 2 entries representing a single loop.
	 * The last entry in the value set contains the total number of entries in the connectivity
	 * array for verification purposes.
     */
    public ArrayInt getLoopConnectivityOffsets() {
		// The whole connectivity list forms one loop. For 3 edges in a 1-D list of 6 values, the
		// result is {0, 6}.
		ArrayInt tmp = new ArrayInt(new Dimensions(2));
        Dimensions dim =  _cellSet.getNodeConnectivityListDimensions();
		tmp.setValue(0, 0);
		tmp.setValue(1, dim.calculateProduct());
		return tmp;
	}
    /**
     * Gets the CGNS style connectivity offsets array describing each cell within this cell set.
     * This allows multiple cells to be defined in a single large connectivity array.
     *@return The ArrayInt object containing the offsets into the connectivity array for
	 * each cell in the cell set.  It is returned with 2 entries representing a single cell.
	 * The last entry in the value set contains the total number of entries in the connectivity
	 * array for verification purposes.
     */
    public ArrayInt getCellLoopOffsets() {
		// Every cell is one edge of two nodes, so the cell offsets are always {0, 2} whatever the
		// edge count.
		ArrayInt tmp = new ArrayInt(new Dimensions(2));
		tmp.setValue(0, 0);
		tmp.setValue(1, 2);
		return tmp;
	}



    /***
     * Gets the topological dimension of the cells in this cell set.
     * @return The number of dimensions.
     */
    public int getNumDimensions() {
		// Edges are one-dimensional, linear cells with two nodes each.
		return 1;
	}

    /**
     * Gets the Piecewise Order of the cells in this cell set.
     * @return The Piecewise order; 1 for linear, 2 for quadratic, etc.
     */
    public int getOrder()  { return 1; }

    /**
     * Gets the number of control nodes associated with the specified cell.
     * @param cellIndex The index of the cell to query.
     * @return The number of control nodes associated with the specified cell.
     */
    public int getNumNodesForCell(int cellIndex) { return 2; }

    /**
     * Gets the number of corner nodes associated with the specified cell.
     * @param cellIndex The index of the cell to query.
     * @return The number of corner nodes associated with the specified cell.
     */
    public int getNumCornerNodesForCell(int cellIndex) { return 2; }

    /**
     * Gets the list of indices for all the control nodes associated with
     * the specified cell.
     * @param cellIndex The index of the cell to query.
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt indices, ArrayInt offsets) {
        //-----   Generic cell set
        if (_cellType != CellTypeEnum.TREE) {
            throw new Error("Invalid cell set adapter conversion");
        }

        CellIndexFlags indexFlags =  _cellSet.getIndexFlags();

        // The offsets describe one two-node cell: {0, 2}.
        offsets.resetSize(2);
        offsets.setValue(0,0);
        offsets.setValue(1,2);

        Dimensions dimConn = _cellSet.getNodeConnectivityListDimensions();
        int numIndices = dimConn.calculateProduct();
        if( (cellIndex < 0) || (cellIndex >= numIndices) ){
            throw new Error("Invalid cell index");
        }

        // Cell k occupies connectivity positions 2k and 2k+1. For example, cell 3 uses positions 6
        // and 7.
        indices.resetSize(2);
        indices.setValue(0, 2*cellIndex + 0);
        indices.setValue(1, 2*cellIndex + 1);

        // When the index flags mark explicit connectivity, the positions are mapped through the
        // list to node indices. Otherwise the positions are themselves the node indices.
        if( indexFlags.isConnectivity() ){
            ArrayInt nodeConnectivityList = _cellSet.getNodeConnectivityList();
            indices.setValue(0, nodeConnectivityList.getValue(indices.getValue(0)));
            indices.setValue(1, nodeConnectivityList.getValue(indices.getValue(1)));
        }
	}

    /**
     * Gets the natural coordinates in u-v-w space for the supplied cell index.
     * The ArrayDouble is allocated, filled and returned.
     * @param cellIndex The index of the cell.
     * @return An ArrayDouble containing the natural coordinates [u,v,w] for the
     * specified cell.
     */
    public ArrayDouble getUVWForCell(int cellIndex) {
        // These are the natural coordinates of a line cell: 0 at the first node and 1 at the
        // second.
        ArrayDouble uvw = new ArrayDouble(new Dimensions(2));

        uvw.setValue(0, 0.0);
        uvw.setValue(1, 1.0);

        return uvw;
    }

	/**
	 * Set up the adapter, using the data and coordinate data from
	 * the supplied object.
	 */
	public void attach(ICellSet set) {
		// attach replaces any previously attached set. It applies the same checks as the
		// constructor.
		if (set == null) {
			throw new Error("Invalid cell set interface");
		}

		// Initialize member variables;
		_cellType = set.getType();
		if (_cellType != CellTypeEnum.TREE) {
			throw new Error("Invalid cell set adapter conversion");
		}

		_cellSet = set;
		_cellDataCollection = _cellSet.getCellDataCollection();

        if( _cellDataCollection != null ){
            _numCellDatas = _cellDataCollection.getNumDataArrays();
        } else {
            _numCellDatas = 0;
        }

		// The tree is rebuilt here so tree queries describe the newly attached set, not the
		// previous one.
		rebuildTree();
	}

    /**
     * Creates a cell set of this type.
     * @return A cell set of this type.
     */
	public CellSetBase createCellSet() {
		// The new cell set starts with no edges.
		return new TreeCellSet();
	}

    /**
     * Determines if the supplied cell type can be transformed into a cell set of this type.
     * @param inputType The input cell type
     * @return If <b>true</b>, objects of the input type can be transformed
     * @see CellSetAdapter
     * @see CellTypeEnum
     */
    public static boolean isAdaptable(CellTypeEnum inputType) {
        // Only tree cell sets can be adapted. No other cell type converts to this one.
        if (inputType == CellTypeEnum.TREE) {
            return true;
        }
        return false;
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


    //---- ITreeT interface methods

    /**
     * Determines the number of levels in this tree.
     * @return The number of levels in the tree.
     */
    public int getNumLevels() { return _tree.getNumLevels(); }

    /**
     * Determines the maximum node index in this tree.
     * @return The maximum node index in this tree.
     */
    public int getMaxNode() { return _tree.getMaxNode(); }

    /**
     * Determines the depth of the specified node.
     * @param nodeIndex The index of the node to query.
     * @return The depth of the specified node.
     */
    public int getNodeDepth(int nodeIndex) { return _tree.getNodeDepth(nodeIndex); }

    /**
     * Returns the parent node for the specified child node.
     * @param nodeIndex The index of the child node for which to find the parent.
     * @return The index of the parent node or an invalid index (-1) if the specified
     * node is the root node.
     */
    public int getParentNode(int nodeIndex) { return _tree.getParentNode(nodeIndex); }

    /**
     * Returns the parent node for the specified edge.
     * @param edgeIndex The index of the edge for which to find the parent node.
     * @return The index of the parent node of the specified edge.
     */
    public int getParentNodeFromEdge(int edgeIndex) { return _tree.getParentNodeFromEdge(edgeIndex); }

    /**
     * Returns the index of the root node.
     * @return The node index for the root of the tree.
     */
    public int getRootNode() { return _tree.getRootNode(); }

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

    /**
     * Returns an array of the indices of the leaf nodes in the tree.
     * @return An array of the indices of the leaf nodes in the tree.
     */
    public ArrayInt getLeafNodes() { return _tree.getLeafNodes(); }

    /**
     * Returns a depth-first iterator for the tree.
     * @return The depth-first iterator.
     */
    public TreeIterator depthFirstIterator() { return _tree.depthFirstIterator(); }

    /**
     * Returns a breadth-first iterator for the tree.
     * @return The breadth-first iterator.
     */
    public TreeIterator breadthFirstIterator() { return _tree.breadthFirstIterator(); }

    /**
     * Returns an iterator for the leaves in the tree.
     * @return The iterator.
     */
    public TreeIterator leafIterator() { return _tree.leafIterator(); }

    /**
     * Returns an iterator for the child nodes of the specified parent node.
     * @param rootIndex The index of the parent node.
     * @return The iterator.
     */
    public TreeIterator childNodeIterator(int rootIndex) { return _tree.childNodeIterator(rootIndex); }

    /**
     * Returns the index of the first descendant leaf node of the specified node.
     * @param node The index of the specified node.
     * @return The index of the first descendant leaf node of the specified node.
     */
    public int getFirstLeaf(int node) {
    	return _tree.getFirstLeaf(node);
    }

    /**
     * Determines if the specified node is a leaf node.
     * @param node The index of the node to query.
     * @return If <b>true</b>, the node is a leaf node.
     */
    public boolean isLeaf(int node) {
    	return _tree.isLeaf(node);
    }
    //---- private methods

    private void rebuildTree(){
        // getNodeConnectivityList builds an identity list when the cell set has none, so setEdges
        // always receives a list of node pairs.
        ArrayInt nodeConnectivityList = getNodeConnectivityList();
        _tree.setEdges(nodeConnectivityList);
    }
}
