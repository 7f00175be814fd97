package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

import java.util.Vector;

/**
 * The common base class that provodes the core tree traversal functionality.
 * This tree utility operates on a set of edges.  Each edge consists of a parent
 * node index value and a child node index value.  Each parent node may have
 * multiple children, each specified by a different edge.
 * <p>
 * For example, the edges: (0,1), (2,5), (0,2), (2,3), (2,4) would specify this tree:
 *      <br>
 * <pre>
 *               0         * depth 0
 *              / \
 *             /   \
 *            1     2       * depth 1
 *                 /|\
 *                / | \
 *               3  4  5    * depth 2
 * </pre>
 * <p>If the node indices need not be contiguous; for example, if this values is very sparse:
 * <pre>
 *               0        * depth 0
 *                \
 *                 \
 *                  5      * depth 1
 *                 / \
 *                /   \
 *              12    15   * depth 2
 * </pre>
 * The size of the node array is determined from the maximum node index value
 * found in the edges.  A hint may be given at construction; it should be set to
 * a value that is 1 greater than the greatest node index.
 * <p>
 * The programmer must be aware that memory is preallocated for the hinted number of nodes.
 * If the hint is 1000, then enough memory for 1000 nodes will be allocated, even if
 * only 800 nodes are actually used.  If larger node indices are used, additional
 * space will be allocated dynamically.
 *
 */
public class TreeUtilBase {
    //
    // Embedded Class Section
    //

    /**
     * Iterator class that iterates over an explicit list of leaf nodes.
     */
    private class LeafIterator
            extends TreeIteratorImpl {
        //
        // Member Data Section
        //
        private ArrayInt _leaves;
        private int _index;
        //
        // Constructor
        //

        /**
         * Iterate over an explicit list of leaf nodes.
         *
         * @param leaves The list of leaf nodes.
         */
        public LeafIterator(ArrayInt leaves) {
            _leaves = leaves;
            _index = 0;
            // A null list is treated as valid here and then fails on getValue; getLeafNodes()
            // always supplies a non-null list.
            _currValid = ((_leaves == null) || (_leaves.getNumValues() > _index));
            _currNodeIndex = (_currValid ? _leaves.getValue(_index) : -1);
        }

        //
        // TreeIteratorImpl overrides
        //
        protected void increment() {
            // See if there is anything to increment
            if (!_currValid) {
                return;
            }

            // Go to the next leaf
            _index++;
            _currValid = _leaves.getNumValues() > _index;
            _currNodeIndex = _currValid ? _leaves.getValue(_index) : -1;
        }
    }

    /**
     * Class used to implement the BreadthFirstIterator iteration class.
     */
    class BreadthFirstIterator
            extends TreeIteratorImpl {
        //
        // Member Data Section;
        //
        private TreeUtilBase _tree;
        private Vector _queueActive;

        //
        //	Constructor Section;
        //

        /*
         Construct an iterator;
         @param tree is a reference to the tree;
         */
        public BreadthFirstIterator(TreeUtilBase tree) {
            _tree = tree;
            // Begins at the first root only, so in a forest the nodes of other roots are not
            // visited.
            _currNodeIndex = _tree.getRootNode();
            _currValid = (_currNodeIndex >= 0);
            // The Vector is used as a FIFO queue: children are added at the end and taken from
            // index 0.
            _queueActive = new Vector();

            if (_currValid) {
                // The root's children are queued now because the root is already current and
                // increment() only expands dequeued nodes.
                TreeIterator iter = _tree.childNodeIterator(_currNodeIndex);
                while (iter.hasMoreNodes()) {
                    _queueActive.addElement(new Integer(iter.nextNode()));
                }
            }
        }

        //
        // TreeIteratorImpl overrides
        //
        protected void increment() {
            // See if there is anything to increment
            if (_queueActive.size() == 0) {
                _currNodeIndex = -1;
                _currValid = false;
                return;
            }

            // Get the next element
            Integer elem = (Integer) _queueActive.elementAt(0);
            // Removing from the front of a Vector shifts every element, so large levels cost
            // quadratic time.
            _queueActive.removeElementAt(0);

            // Put all of its children in the queue
            TreeIterator iter = _tree.childNodeIterator(elem);
            while (iter.hasMoreNodes()) {
                _queueActive.addElement(new Integer(iter.nextNode()));
            }

            // Set the new index value;
            _currNodeIndex = elem;
        }
    }

    /**
     * The iterator class for a level or levels within the tree.
     */
    class LevelIterator
            extends TreeIteratorImpl {
        //
        // Member Data Section
        //
        private TreeUtilBase _tree;
        //
        // Constructor
        //

        /**
         * Default Constructor
         *
         * @param tree Reference to the tree.
         * @param firstNode The first node in the level.
         */
        public LevelIterator(TreeUtilBase tree, int firstNode) {
            _tree = tree;
            _currNodeIndex = firstNode;
            _currValid = (_currNodeIndex >= 0);
        }

        /**
         * Go to next node on level.
         */
        protected void increment() {
            // See if there is anything to increment
            if (_currNodeIndex < 0) {
                return;
            }

            // Go to the next node in the level
            _currNodeIndex = _tree.getNextInLevel(_currNodeIndex);
            // Follows the nextInLevel links built by rebuildAux(); -1 ends the level.
            _currValid = _currNodeIndex >= 0;
        }
    }

    /**
     * Class used to implement the DepthFirstIterator iteration class.
     */
    private class DepthFirstIterator
            extends TreeIteratorImpl {
        //
        // Member Data Section;
        //
        private TreeUtilBase _tree;
        /**
         * Depth of the current node relative to the root; rebuildAux() reads it before nextNode()
         * advances.
         */
        private int _currDepth;

        //
        //	Constructor Section;
        //

        /*
         Construct an iterator;
         @param tree is a reference to the tree;
         */
        public DepthFirstIterator(TreeUtilBase tree) {
            _tree = tree;
            _currNodeIndex = _tree.getRootNode();
            _currValid = (_currNodeIndex >= 0);
            _currDepth = 0;
        }

        //
        // Public Method Section;
        //
        public int getCurrentDepth() {
            return _currDepth;
        }

        //
        // TreeIteratorImpl overrides
        //
        protected void increment() {
            // See if there is anything to increment
            if (_currNodeIndex < 0) {
                return;
            }

            // If there are children, index the first child;
            int child, sibling;
            // Preorder: children come first, then siblings, then the nearest ancestor's right
            // sibling.
            if ((child = _tree.getLeftmostChild(_currNodeIndex)) >= 0) {
                _currNodeIndex = child;
                _currDepth++;
                return;
            } else if ((sibling = _tree.getRightSibling(_currNodeIndex)) >= 0) {
                _currNodeIndex = sibling;
                return;
            }

            // Go back up the tree until we find a sibling;
            int parent = _tree.getParentNode(_currNodeIndex);
            _currNodeIndex = -1;
            // Each step back up lowers the depth by one; after the last node of the tree the depth
            // is no longer meaningful.
            _currDepth--;

            while (parent >= 0) {
                int sibling2;
                // The first ancestor with a right sibling supplies the next node; if none has one,
                // the traversal ends.
                if ((sibling2 = _tree.getRightSibling(parent)) >= 0) {
                    _currNodeIndex = sibling2;
                    break;
                }

                parent = _tree.getParentNode(parent);
                _currDepth--;
            }

            // Set member data;
            _currValid = (_currNodeIndex >= 0);
        }
    }

    /**
     * The abstract iterator provides most of the functionality needed to implement
     * the TreeIterator interface.
     */
    private abstract class TreeIteratorImpl
            implements TreeIterator {
        //
        // Member Data Section
        //
        protected boolean _currValid;
        protected int _currNodeIndex;

        //
        // TreeIterator Interface
        //
        public boolean hasMoreNodes() {
            return _currValid;
        }

        public int nextNode() {
            // Returns the current node and then advances, so hasMoreNodes() describes the node
            // still to be returned.
            int ret = _currNodeIndex;
            increment();
            return ret;
        }

        //
        // Implement java.util.Enumeration
        //
        public boolean hasMoreElements() {
            return hasMoreNodes();
        }

        public Object nextElement() {
            // Boxes the int for Enumeration callers; after the end this returns -1 rather than
            // throwing NoSuchElementException.
            return new Integer(nextNode());
        }

        // All subclasses must define increments to the next node
        // it is normally iterated.
        protected abstract void increment();
    }

    /**
     * Location of each node stored in the tree
     */
    private class TreeNode {
        // Index of node's left-most child
        public int leftmostChild;
        // Index of node's sibling to the right
        public int rightSibling;
        // Index of edge linking this node's parent to this node
        public int parentEdge;
    }

    /**
     * Auxiliary data cached with each tree node.
     * This data is only valid after rebuildAux() has been called.
     */
    private class TreeAux {
        // Next node in level;
        public int nextInLevel;
        // Position in the leaf list of the first leaf in this node's subtree;
        public int firstLeaf;
    }

    /**
     * Walks the chain from the leftmost child through rightSibling links, so children come out in
     * edge order.
     */
    class ChildNodeIterator
            extends TreeIteratorImpl {
        //
        // Member Data Section
        //
        private TreeUtilBase _tree;
        //
        // Constructor
        //

        /**
         * Iterate over the child nodes of a parent node.
         *
         * @param tree The tree of nodes.
         * @param parentNode the parent node.
         */
        public ChildNodeIterator(TreeUtilBase tree, int parentNode) {
            _tree = tree;
            _currNodeIndex = _tree.getLeftmostChild(parentNode);
            _currValid = (_currNodeIndex >= 0);
        }

        /**
         * Iterate to the next sibling.
         */
        protected void increment() {
            // See if there is anything to increment
            if (_currNodeIndex < 0) {
                return;
            }
            _currNodeIndex = _tree.getRightSibling(_currNodeIndex);
            _currValid = _currNodeIndex >= 0;
        }
    }

    //
    // Member Data Section
    //

    // The array of nodes, which is _count nodes long.
    protected TreeNode[] _nodes;
    // The number of nodes in _nodes
    protected int _count;
    // TRUE if the tree has changed since it was last computed.
    // Only used by subclasses that manage changes to _edges.
    protected boolean _dirty;
    // The array of edges
    protected ArrayInt _edges;
    // Root node of the tree
    protected int _rootNodeIndex;
    // The number of nodes in the tree (not _count)
    protected int _numNodes;
    // The largest node index in the tree
    protected int _maxNodeIndex;

    // Extra cached data per node
    protected TreeUtilBase.TreeAux[] _aux;
    // The array of leaf node indices
    protected ArrayInt _leaves;
    // _firstInLevel.getValue(n) is the first node at level n
    protected ArrayInt _firstInLevel;

    //
    // Constructor Section
    //

    /**
     * Default constructor, creating an empty tree.
     */
    public TreeUtilBase() {
        // With no edges set, any query that rebuilds the tree fails because _edges is null.
        init();
    }

    /**
     * Constructor to specify the (expected) maximum node index value.
     *
     * @param max_node_index The maximum node index value expected to be used.
     */
    public TreeUtilBase(int max_node_index) {
        init();
        // The argument is a slot count; hint 1 greater than the largest node index expected.
        realloc(max_node_index);
    }

    //
    // Public Method Section
    //

    // Node index iterators;
    public TreeIterator breadthFirstIterator() {
        rebuildTree();
        // The tree is rebuilt before the iterator reads links; the iterator holds no copy, so
        // changing the edges while iterating is unsafe.
        return new BreadthFirstIterator(this);
    }

    public TreeIterator depthFirstIterator() {
        rebuildTree();
        return new DepthFirstIterator(this);
    }

    public TreeIterator leafIterator() {
        // getLeafNodes() rebuilds the aux data, so the list matches the current edges.
        return new LeafIterator(getLeafNodes());
    }

    public TreeIterator levelIterator(int level) {
        rebuildAux();
        // Out-of-range levels return null rather than an empty iterator; getLevelNodes passes that
        // on and fails.
        if ((level < 0) || (level >= _firstInLevel.getNumValues())) {
            return null;
        } else {
            return new LevelIterator(this, _firstInLevel.getValue(level));
        }
    }

    public TreeIterator childNodeIterator(int parentNode) {
        rebuildTree();
        // Out-of-range parents also give null, so getChildNodes on an unknown node throws
        // NullPointerException.
        if ((parentNode < 0) || (parentNode >= _count)) {
            return null;
        } else {
            return new ChildNodeIterator(this, parentNode);
        }
    }


    //	Nodes and edges
    /**
     * Returns the nodes in breadth-first order.
     *
     * @return The array of nodes in the tree.
     */
    public ArrayInt getBreadthFirstNodes() {
        return buildIteratorArray(breadthFirstIterator());
    }

    /**
     * Returns the nodes in depth-first order.
     *
     * @return The array of nodes in the tree.
     */
    public ArrayInt getDepthFirstNodes() {
        return buildIteratorArray(depthFirstIterator());
    }

    /**
     * Obtain the list of leaf nodes in this tree.
     *
     * @return The list of leaf nodes.
     */
    public ArrayInt getLeafNodes() {
        rebuildAux();
        return _leaves;
    }

    /**
     * Return the number of leaf nodes.
     *
     * @return The number of leaf nodes.
     */
    public int getNumLeafNodes() {
        rebuildAux();
        return _leaves.getNumValues();
    }

    /**
     * Obtain list of node indices within a level of the tree.
     *
     * @param level The level within the tree.
     * @return The list of node indices.
     */
    public ArrayInt getLevelNodes(int level) {
        return buildIteratorArray(levelIterator(level));
    }

    /**
     * Obtain the list of the children of a node.
     *
     * @param parentNode The index of the node.
     * @return The list of node indices.
     */
    public ArrayInt getChildNodes(int parentNode) {
        return buildIteratorArray(childNodeIterator(parentNode));
    }

    /**
     * Obtain the list of the child edges of a node.
     *
     * @param parentNode The index of the node.
     * @return The list of child edge indices.
     */
    public ArrayInt getChildEdges(int parentNode) {
        rebuildTree();
        ArrayInt ret = new ArrayInt(new Dimensions(0));

        // No range check: a parent index at or beyond _count throws
        // ArrayIndexOutOfBoundsException.
        int child = _nodes[parentNode].leftmostChild;
        while (child >= 0) {
            // Edge indices are pair positions: edge e is stored at values 2e and 2e+1.
            ret.pushBack(_nodes[child].parentEdge);
            child = _nodes[child].rightSibling;
        }
        return ret;
    }

    /**
     * Return the edges that comprise this tree.
     *
     * @return The array of pairs of parent node indices and child node indices.
     */
    public ArrayInt getEdges() {
        return _edges;
    }

    /**
     * Returns the depth of the node from the root of the tree.
     * <p>
     * The root node is assumed to be the only node in Tree whose parent is -1.
     *
     * @param targetIndex The index of the target node.
     * @return The depth of the target node.
     */
    public int getNodeDepth(int targetIndex) {
        rebuildTree();
        int parent;
        int ret = 0;

        // This variable is never read.
        int b = -1;
        // Walks up parent edges until the root; for node 4 in the class example that is 4 to 2 to
        // 0, depth 2. A cycle in the edges would loop forever.
        while ((parent = getParentNode(targetIndex)) >= 0) {
            targetIndex = parent;
            ret++;
        }
        return ret;
    }

    /**
     * Return the number of direct children of a particular node.
     * This routine is not efficient; iterate over the children instead.
     *
     * @param parent The index of the parent node.
     * @return The number of children.
     */
    public int getNumChildren(int parent) {
        rebuildTree();
        // See if there are any nodes to return;
        if (parent >= _count) {
            return 0;
        }

        int count = 0;
        int child = _nodes[parent].leftmostChild;
        while (child >= 0) {
            count++;
            child = _nodes[child].rightSibling;
        }
        return count;
    }

    /**
     * Returns the number of levels in the tree.
     *
     * @return The number of levels.
     */
    public int getNumLevels() {
        rebuildAux();
        return _firstInLevel.getNumValues();
    }

    /**
     * Returns the index of the parent edge of this node.
     * The parent edge is the edge connecting this node to
     * its parent; its index is the edge's position in the
     * edge array.
     *
     * @param child The index of the child node.
     * @return The index of the parent edge.
     */
    public int getParentEdge(int child) {
        rebuildTree();
        // -1 means the node has no parent, either the root or an index not used by any edge.
        return _nodes[child].parentEdge;
    }

    /**
     * Returns the index of a node's parent.
     *
     * @param child The index of the child node.
     * @return The index of the parent node, or -1 if none.
     */
    public int getParentNode(int child) {
        rebuildTree();
        int parent_edge = getParentEdge(child);
        if (parent_edge == -1) {
            return -1;
        }
        // A parent is the first value of its edge pair: edge 1 (2,5) in the class example gives
        // parent 2 for node 5.
        return _edges.getValue(parent_edge * 2 + 0);
    }

    /**
     * Returns the parent node of an edge.
     *
     * @param parentEdge The index of the edge.
     * @return The index of the parent node.
     */
    public int getParentNodeFromEdge(int parentEdge) {
        rebuildTree();
        return _edges.getValue(parentEdge * 2 + 0);
    }

    /**
     * Return the root node of this tree.
     * If the tree is a forest, return the first root node.
     * Note that Java automatically initializes _rootNodeIndex
     * to 0, so we need another flag for deciding if it's valid.
     *
     * @return The index of the root node.
     */
    public int getRootNode() {
        rebuildTree();
        // The cached root is kept until clearCachedTerms() resets it to -1.
        if (_rootNodeIndex >= 0) {
            return _rootNodeIndex;
        }
        for (int i = 0; i < _count; i++) {
            // A slot counts as a node only if it has some link, so unused indices in a sparse tree
            // are skipped; the first linked slot with no parent edge is the root.
            if (((_nodes[i].leftmostChild >= 0) || (_nodes[i].rightSibling >= 0)
                    || (_nodes[i].parentEdge >= 0)) && (_nodes[i].parentEdge < 0)) {
                _rootNodeIndex = i;
                break;
            }
        }
        // Stays -1 when no slot qualifies, for example an edge list that forms only cycles.
        return _rootNodeIndex;
    }

    /**
     * Return the root nodes of this tree.
     * This routine is identical to getRootNode() if the tree is indeed a tree.
     *
     * @return The list of root node indices.
     */
    public ArrayInt getRootNodes() {
        rebuildTree();
        ArrayInt ret = new ArrayInt(new Dimensions(0));
        // Go through the node array and collect every connected node
        // that has no parent edge;
        for (int i = 0; i < _count; i++) {
            // Same test as getRootNode(), but every root is collected, so a forest yields all of
            // its roots in index order.
            if (((_nodes[i].leftmostChild >= 0) || (_nodes[i].rightSibling >= 0)
                    || (_nodes[i].parentEdge >= 0)) && (_nodes[i].parentEdge < 0)) {
                ret.pushBack(i);
            }
        }
        return ret;
    }

    /**
     * Return the number of nodes in this tree.
     *
     * @return The number of nodes.
     */
    public int getNumNodes() {
        // May be cached;
        if (_numNodes != -1) {
            return _numNodes;
        }

        TreeIterator iter = breadthFirstIterator();
        // Counts only nodes reachable from the first root, so nodes of other trees in a forest are
        // not counted.
        for (_numNodes = 0; iter.hasMoreNodes(); _numNodes++, iter.nextNode()) {
            // Empty
        }
        return _numNodes;
    }

    /**
     * Return the largest node index referenced by the edges.
     *
     * @return The largest node index.
     */
    public int getMaxNode() {
        rebuildTree();
        // 0 is returned both for an empty edge list and for a tree whose only node is 0.
        return _maxNodeIndex;
    }

    /**
     * Returns the first leaf in the subtree of this node.
     *
     * @param parentNode The parent node index.
     * @return The position of the first leaf node in the leaf list.
     */
    public int getFirstLeaf(int parentNode) {
        rebuildAux();
        // The value is a position in the leaf list, not a node index; -1 for a slot not in the
        // tree.
        return _aux[parentNode].firstLeaf;
    }

    /**
     * Return true if this node is a leaf.
     *
     * @param node The index of the node to check.
     */
    public boolean isLeaf(int node) {
        rebuildTree();
        // Any slot with no children is a leaf, including unused slots in a sparse tree.
        if (_nodes[node].leftmostChild < 0) {
            return true;
        }
        return false;
    }

    /**
     * Compare two trees to determine if they are equivalent.
     *
     * @param compare_tree The tree to compare.
     * @return True if the trees appear equivalent.
     */
    public boolean compareTree(TreeUtilBase compare_tree) {
        // Equal counts are checked first so the paired iterators below run out together.
        if (getNumNodes() != compare_tree.getNumNodes()) {
            return false;
        }

        // Use breadth-first iterator, comparing nodes and child counts
        TreeIterator iter = breadthFirstIterator();
        TreeIterator iter2 = compare_tree.breadthFirstIterator();
        while (iter.hasMoreNodes()) {
            int index1 = iter.nextNode();
            int index2 = iter2.nextNode();
            // The trees must share node indices in the same breadth-first order; relabelled but
            // same-shaped trees compare unequal.
            if (index1 != index2) {
                return false;
            }
            if (getNumChildren(index1) != compare_tree.getNumChildren(index2)) {
                return false;
            }
        }
        return true;
    }

    //
    // Protected Method Section
    //

    /**
     * Create a list from an iterator over the tree nodes.
     *
     * @param iter The iterator over which to obtain the list.
     * @return The array of nodes.
     */
    protected ArrayInt buildIteratorArray(TreeIterator iter) {
        ArrayInt ret = new ArrayInt(new Dimensions(0));
        while (iter.hasMoreNodes()) {
            ret.pushBack(iter.nextNode());
        }
        return ret;
    }

    /**
     * Initialize the data members.
     */
    protected void init() {
        _count = 0;
        _maxNodeIndex = 0;
        _nodes = null;
        _aux = null;
        _dirty = true;
        _edges = null;
        clearCachedTerms();
    }

    /**
     * Grow the node array, keeping existing nodes.
     * This is an expensive operation, so it should be used as sparingly
     * as possible.

     * @param max_node_index The maximum node index value expected to be used.
     */
    protected void realloc(int max_node_index) {
        // The array only grows; a smaller request keeps the current size.
        if (max_node_index > _count) {
            TreeNode[] t = new TreeNode[max_node_index];
            int i;

            // Copy any existing nodes;
            for (i = 0; i < _count; i++) {
                // Existing nodes are moved, not copied, so their links stay intact.
                t[i] = _nodes[i];
            }

            // Initialize new nodes;
            for (i = _count; i < max_node_index; i++) {
                t[i] = new TreeNode();
                t[i].leftmostChild = -1;
                t[i].rightSibling = -1;
                // -1 in all links marks a slot as unused by any edge.
                t[i].parentEdge = -1;
            }

            // Replace old array with new;
            _nodes = t;
            _count = max_node_index;
        }
    }

    /**
     * Update the internal tree data structure from changes in the
     * tree data object.
     */
    protected void rebuildTree() {
        // See if this needs to be computed;
        if (!_dirty) {
            return;
        }

        // Initialize array for first-child and sibling info;
        int i;

        // Links are cleared in place because the array is reused; stale links from old edges would
        // otherwise remain.
        for (i = 0; i < _count; i++) {
            _nodes[i].leftmostChild = -1;
            _nodes[i].rightSibling = -1;
            _nodes[i].parentEdge = -1;
        }

        // Step through entry in edge array;
        int num_edges = _edges.getNumValues() / 2;
        int max_node_index = 0;

        // If there are no edges, return the tree as a single node;
        // otherwise, process the edge array;
        if (num_edges == 0) {
            // An empty edge list is treated as a single node 0 acting as root.
            realloc(1);
            _nodes[0].rightSibling = -1;
            _nodes[0].leftmostChild = -1;
            _nodes[0].parentEdge = -1;
            _rootNodeIndex = 0;
        } else {
            // Step through the edges in reverse order, so that
            // children end up linked in edge order;
            for (i = num_edges - 1; i >= 0; i--) {
                int parent = _edges.getValue(i * 2 + 0);
                int child = _edges.getValue(i * 2 + 1);

                // See if this is the new max index;
                int new_index = (parent > child ? parent : child);
                if (new_index > max_node_index) {
                    max_node_index = new_index;
                }
                // See if array needs to be expanded;
                realloc(new_index + 1);

                // Transfer information;
                _nodes[child].rightSibling = _nodes[parent].leftmostChild;
                _nodes[parent].leftmostChild = child;
                // A child listed in two edges keeps the lower edge index, yet both edges link it
                // into sibling chains, which corrupts the lists.
                _nodes[child].parentEdge = i;
            }
        }
        _maxNodeIndex = max_node_index;

        // Rebuild is finished;
        _dirty = false;
        // The aux data depends on the tree, so it is dropped to force rebuildAux() to recompute
        // it.
        _aux = null;
    }

    /**
     * Build extra terms.
     */
    protected void rebuildAux() {
        // Rebuild auxiliary terms;
        rebuildTree();
        // Aux data is kept until the next rebuild or clearCachedTerms() sets _aux to null.
        if (_aux != null) {
            return;
        }
        _aux = new TreeUtilBase.TreeAux[_count];
        for (int i = 0; i < _count; i++) {
            _aux[i] = new TreeUtilBase.TreeAux();
            _aux[i].firstLeaf = -1;
            _aux[i].nextInLevel = -1;
        }

        // Get a list of the leaf nodes;
        _leaves = new ArrayInt(new Dimensions(0));

        // For each level, get the first and last nodes in that level;
        _firstInLevel = new ArrayInt(new Dimensions(1));
        // Level 0 is created empty with -1 so the first node visited can claim it.
        _firstInLevel.setValue(0, -1);
        ArrayInt lastInLevel = new ArrayInt(new Dimensions(1));
        lastInLevel.setValue(0, -1);

        // Go through tree;
        DepthFirstIterator iter = new DepthFirstIterator(this);
        // Only nodes under the first root are visited, so levels and leaves cover that tree alone.
        while (iter.hasMoreNodes()) {
            // Get the current node index;
            int level = iter.getCurrentDepth();
            int current = iter.nextNode();

            // See if this node is a leaf node;
            if (getLeftmostChild(current) < 0) {
                // Set subtree leaf node;
                int leaf_index = _leaves.getNumValues();
                int parent = current;

                // Going up stops at the first ancestor that already has a firstLeaf, because
                // depth-first order means it and its ancestors were set earlier.
                while ((parent >= 0) && (_aux[parent].firstLeaf < 0)) {
                    _aux[parent].firstLeaf = leaf_index;
                    parent = getParentNode(parent);
                }

                // Push leaf node;
                _leaves.pushBack(current);
            }

            // See if there is a new level;
            if (level >= lastInLevel.getNumValues()) {
                // Depth-first depth grows by at most one per step, so at most one new level is
                // added at a time.
                _firstInLevel.setNumValues(level + 1);
                _firstInLevel.setDimensions(new Dimensions(level + 1));
                _firstInLevel.setValue(level, -1);

                lastInLevel.setNumValues(level + 1);
                lastInLevel.setDimensions(new Dimensions(level + 1));
                lastInLevel.setValue(level, -1);
            }

            // See if this is the first node in this level;
            if (_firstInLevel.getValue(level) < 0) {
                _firstInLevel.setValue(level, current);
            }

            // Set the next-in-level for this node;
            if (lastInLevel.getValue(level) >= 0) {
                // Linking from the previous node at this depth builds each level left to right in
                // depth-first order.
                _aux[lastInLevel.getValue(level)].nextInLevel = current;
            }

            // Update the 'last in level' variable;
            lastInLevel.setValue(level, current);
        }
    }

    /**
     * Returns the index of the leftmost child, or -1 if none;
     *
     * @param parent The index of the parent node.
     * @return The index of the leftmost child, or -1 if none.
     */
    protected int getLeftmostChild(int parent) {
        return _nodes[parent].leftmostChild;
    }

    /**
     * Returns the index of the right sibling, or -1 if none;
     *
     * @param child The index of the child node.
     * @return The index of the right sibling, or -1 if none.
     */
    protected int getRightSibling(int child) {
        return _nodes[child].rightSibling;
    }

    /**
     * Returns the next node in the level, or -1 if there is none.
     *
     * @param current The index of the current node.
     * @return The index of the node in the same level, or -1 if none.
     */
    protected int getNextInLevel(int current) {
        return _aux[current].nextInLevel;
    }

    /**
     * Return the maximum depth of the subtree below a node.
     * @return The maximum number of edges along a single path down from the node.
     */
    protected int computeMaxDepth(int node) {
        int ret = 0;
        int child = _nodes[node].leftmostChild;

        while (child >= 0) {
            // Depth is counted in edges: a leaf gives 0, and node 0 in the class example gives 2.
            // Recursion depth equals the tree height.
            int num_children = computeMaxDepth(child) + 1;
            if (num_children > ret) {
                ret = num_children;
            }
            child = _nodes[child].rightSibling;
        }
        return ret;
    }

    /**
     * Return the index of a node from an actual TreeNode object,
     * found through its parent edge.
     *
     * @param node The TreeNode object.
     * @return The node index, or -1 if the node has no parent edge.
     */
    protected int getNodeIndex(TreeNode node) {
        if (node.parentEdge < 0) {
            return -1;
        }
        // The child is the second value of the edge pair, so a node without a parent edge, such as
        // the root, cannot be identified.
        return _edges.getValue(node.parentEdge * 2 + 1);
    }

    /**
     * Clear cached data that may have been computed previously.
     * This should be called whenever the topology of the tree changes.
     */
    protected void clearCachedTerms() {
        // These are the tree data that depend on the structure of
        // the tree;  This call also determines if this data is
        // present;
        _rootNodeIndex = -1;
        // -1 marks these as not computed; getRootNode() and getNumNodes() fill them on demand.
        _numNodes = -1;

        // These are data that are only valid after rebuildAux has
        // been called;
        _aux = null;
        // Leaves and levels are dropped together with _aux, and all three are rebuilt only by
        // rebuildAux().
        _leaves = null;
        _firstInLevel = null;
    }

    /**
     * Return true if the tree must be rebuilt.
     *
     * @return true if the tree data has changed since it was last built.
     */
    protected boolean isDirty() {
        return _dirty;
    }
}
