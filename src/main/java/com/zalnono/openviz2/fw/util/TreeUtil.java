package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;

/**
 * Core tree traversal functionality.
 * The tree data object is a set of edges.  Each edge consists of a parent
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
 * If the node indices need not be contiguous; for example, if this values is very sparse:
 * <pre>
 *               0        * depth 0
 *                \
 *                 \
 *                  5      * depth 1
 *                 / \
 *                /   \
 *              12    15   * depth 2
 * </pre>
 */
public class TreeUtil extends TreeUtilBase {
    /**
     * Default constructor, creating an empty tree.
     */
    public TreeUtil() {
        // Empty
    }

    /**
     * Constructor to create a tree from a data set specified as a pair of edges.
     * The tree structure is built on first use.
     *
     * @param edges The set of edges.
     */
    public TreeUtil(ArrayInt edges) {
        // Only marks the tree dirty; the edge array is read on the first query.
        setEdges(edges);
    }

    /**
     * Constructor to create a tree from a data set specified as an array
     * of edges, preallocating space for the given number of nodes.
     * The tree structure is built on first use.
     *
     * @param edges The array of edge values.
     * @param max_node_index The expected number of nodes to preallocate.
     */
    public TreeUtil(ArrayInt edges, int max_node_index) {
        // Preallocates node slots first; setEdges does not shrink the array, so the slots survive.
        super(max_node_index);
        setEdges(edges);
    }

    //
    // Public Method Section
    //

    /**
     * Sets the edges that define the tree.  This resets all other state of the
     * tree.
     */
    public void setEdges(ArrayInt edges) {
        // Cached results are cleared before the new edges are stored, so nothing computed from the
        // old edges remains.
        markDirty();
        // The array is kept by reference; if the caller changes it afterwards, markDirty() must be
        // called.
        _edges = edges;
    }

    /**
     * Notify this object that the data used to construct the tree has changed.
     */
    public void markDirty() {
        _dirty = true;
        // Dropping cached terms forces root, node count, leaves and levels to be recomputed from
        // the new edges.
        clearCachedTerms();
    }
}
