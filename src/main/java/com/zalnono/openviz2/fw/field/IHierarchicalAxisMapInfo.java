package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Defines interactions with a hierarchical axis map that supports binned values
 * and coordinates with the ability to get bin and tree node indices and level
 * values. This axis map has coordinates and values aligned.
 */
public interface IHierarchicalAxisMapInfo
extends IDiscreteAxisMapBase
{
    // Gets maximum hierarchical depth.
    // @return the method returns the maximum hierarchical tree depth
    int getMaxDepth();

    // Gets hierarchical bin depths.  Returns the hierarchical depth of each
    // tree node corresponding to a value in this axis map, where 0 indicates
    // the top level of the tree and increasing positive numbers indicate lower
    // levels.  This array has the same number of elements as the getValues()
    // array.
    // @return the method returns the array of depths for each bin
    ArrayInt getBinDepths();

    // Gets number of leaf nodes in bins.  Returns the number of leaf tree
    // nodes below each bin value in this axis map.  This array has the same
    // number of elements as the getValues() array.
    // @return the method returns the array of the number of leaf nodes in
    // each bin
    ArrayInt getNumLeafNodesInBins();

    // Gets values at specified hierarchical depth. Returns input axis values at
    // specified level (if available) or node indices at given depth.  Bins are
    // tree leaf nodes, so level values will have the same number of elements
    // as the bin values array only at deepest hierarchical level.
    // @param depth hierarchical depth in range [0..maxDepth]
    // @return the method returns the array of values at the specified depth
    Array getValuesAtDepth(int depth);

    // Gets bin indices at specified hierarchical depth. Returns 1D array of
    // indices into values array for specified hierarchical depth.
    // @param depth hierarchical depth in range [0..maxDepth]
    // @return the method returns the array of bin indices at specified depth
    ArrayInt getBinIndicesAtDepth(int depth);

    // Gets node indices at specified hierarchical depth. Returns 1D array of
    // indices of tree nodes at specified hierarchical depth.
    // @param depth hierarchical depth in range [0..maxDepth]
    // @return the method returns the array of node indices at specified depth
    ArrayInt getNodeIndicesAtDepth(int depth);

    // Gets list of edges between nodes, where each edge is either a pair of bin
    // indices (like { 0,1, 1,2, 2,3 }) or a pair of node indices (like {
    // 11,0, 12,1, 13,2, 14,3 }), depending on whether level values are
    // specified.
    // @return the method returns the array of edges
    ArrayInt getEdges();

    // Gets bins' rollup status.  Returns a NullMask object that indicates
    // which bin values (if any) are rollups.  A bin's null status is set to
    // true for a rolled-up value. A rolled-up value occurs for intermediate
    // bin values that refer to an aggregation of bins below that level.
    // @return the method returns the NullMask object reflecting the status of
    // all bins (rollup or otherwise)
    NullMask getBinRollupStatus();

    // Gets first leaf node offset (between 0 and number of unrolled bins,
    // inclusive). 
    // @return the method returns the offset of first leaf node
    int getFirstLeafNodeOffset();

    // Gets last leaf node offset (between zero and number of unrolled bins,
    // inclusive). 
    // @return the method returns the offset of last leaf node
    int getLastLeafNodeOffset();

}
