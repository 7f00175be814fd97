package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tree implementation of hierarchical axis map.
 */
public class HierarchicalAxisMapImpl
    implements IHierarchicalAxisMapInfo
{
    // Member Variables
    private String _label;
    private String _unit;
    private Vector _levelValues;
    private TreeUtil _tree;
    private ArrayInt _leafNodesInBins;
    /**
     * Indices of the leaf nodes returned by the tree; bins are these leaves, so every per-bin
     * array here is sized by this array.
     */
    private ArrayInt _values;
    private ArrayFloat _coords;
    // Coordinates of bin ranges
    private ArrayFloat _binRangeCoords;
    private NullMask _binRollupStatus;
    // Padding for axes with a single bin
    private float _coordinatePadding;
    // Offset of first leaf node to use
    private int _firstLeafNodeOffset;
    // Offset of last leaf node to use
    private int _lastLeafNodeOffset;

    /**
     * Without coordinates, bin i is placed at i + 0.5, so three leaves sit at 0.5, 1.5 and 2.5.
     */
    public HierarchicalAxisMapImpl(ArrayInt values)
    {
        initialize(values);
    }

    /**
     * The coordinates must hold exactly one value per leaf node, or initialize throws an Error.
     */
    public HierarchicalAxisMapImpl(ArrayInt values, ArrayFloat coords)
    {
        // Record coordinates
        _coords = coords;

        // Initialize 
        initialize(values);
    }

    /**
     * _coords is set before this runs so the count check and the index-plus-half default can see
     * it.
     */
    private void initialize(ArrayInt values)
    {
        // Initialize
        _firstLeafNodeOffset = 0;
        _lastLeafNodeOffset = 0;

        // Create tree utility object
        _tree = new TreeUtil(values);

        // Create level value vector
        _levelValues = new Vector();

        // Get most significant leaf node values
        _values = _tree.getLeafNodes();
        final int numLeafNodes = _values.getNumValues();

        // If no coordinates specified then use index+0.5
        if (_coords == null)
        {
            final Dimensions coordDims = new Dimensions(numLeafNodes);
            _coords = new ArrayFloat(coordDims);
            for (int i = 0; i < numLeafNodes; i++)
            {
                _coords.setValue(i, i + 0.5f);
            }
        }
        else
        {
            // We have coordinates, these must match the values
            if (numLeafNodes != _coords.getNumValues())
            {
                // Mismatched coordinates would make mapValuesToCoordinates read past the end or
                // leave bins without a position.
                throw new Error("Number of coordinates doesn't match" +
                        " number of values");
            }
        }

        // Default padding is 0.5
        _coordinatePadding = 0.5f;

        final int numLevels = _tree.getNumLevels();
        // One slot per tree level, all null until setValuesAtLevel fills them; setElementAt beyond
        // this size throws.
        _levelValues.setSize(numLevels);
    }

    /**
     * Tracks how far the label search has walked through one level, so each level iterator is
     * scanned once overall rather than from the start for every leaf.
     */
    private class LevelCount
    {
        private TreeIterator _levelIter;
        private int _count;

        LevelCount(TreeIterator levelIter)
        {
            _levelIter = levelIter;
            _count = 0;
        }

        TreeIterator getLevelIterator()
        {
            return _levelIter;
        }

        int getCount()
        {
            return _count;
        }

        void setCount(int count)
        {
            _count = count;
        }
    }

    /**
     * Returns the maximum level depth, where 0 is the top level of the tree and
     * increasing positive numbers the indicate lower levels.
     */
    public int getMaxDepth()
    {
        // A tree with only a root level gives 0; an empty tree would give -1.
        return _tree.getNumLevels() - 1;
    }

    /**
     * Returns a 1D array of non-negative integers holding the hierarchical
     * depth of each tree node corresponding to a value in this axis map, where
     * 0 indicates the top level of the tree and increasing positive numbers
     * indicate lower levels. This array has the same number of elements as the 
     * getValues() array.
     */
    public ArrayInt getBinDepths()
    {
        // Create new bin levels array
        final Dimensions dims = new Dimensions(_values.getDimensions());
        final ArrayInt binLevels = new ArrayInt(dims);

        // Fill in the levels
        final int numVals = _values.getNumValues();
        for (int i = 0; i < numVals; i++)
        {
            // The depth is looked up from the leaf's node index, so leaves of an uneven tree can
            // report different depths.
            int binDepth = _tree.getNodeDepth(_values.getValue(i));
            binLevels.setValue(i, binDepth);
        }

        return binLevels;
    }

    /**
     * Returns a 1D array of positive integers holding the number of leaf tree
     * nodes below each tree node corresponding to a value in this axis map. 
     * This array has the same number of elements as the getValues() array.
     */
    public ArrayInt getNumLeafNodesInBins()
    {
        // Built lazily; until setNumLeafNodesInBins replaces it, every bin counts as holding
        // exactly one leaf.
        if (_leafNodesInBins == null)
        {
            final int numLeafNodes = _values.getNumValues();
            final Dimensions leafDims = new Dimensions(numLeafNodes);
            _leafNodesInBins = new ArrayInt(leafDims);

            for (int i = 0; i < numLeafNodes; i++)
            {
                _leafNodesInBins.setValue(i, 1);
            }
        }

        return _leafNodesInBins;
    }

    /**
     * Returns a 1D array of values at the specified depth in the hierarchical
     * tree.
     * @param depth hierarchical depth (0 is top level)
     * @return input axis values at specified level (if available) or
     * node indices at given depth
     */
    public Array getValuesAtDepth(int depth)
    {
        // Reject invalid depth
        if (depth < 0 || depth >= _tree.getNumLevels())
        {
            throw new IllegalArgumentException("invalid depth specified");
        }

        Array levelVals = null;

        // Get values at level if specified
        if (depth < _levelValues.size())
        {
            // Slots never set through setValuesAtLevel hold null and fall through to node indices.
            levelVals = (Array)_levelValues.elementAt(depth);
        }

        if (levelVals == null)
        {
            // Level values not available, so get node indices instead
            levelVals = getNodeIndicesAtDepth(depth);
        }

        return levelVals;
    }

    /**
     * Returns 1D array of indices into values array for specified hierarchical 
     * depth.
     * @param depth specified in range [0..maxDepth]
     * @return 1D array of indices into values array
     */
    public ArrayInt getBinIndicesAtDepth(int depth)
    {
        // Create empty array to hold tree node indices
        final Dimensions dims = new Dimensions(0);
        final ArrayInt nodeIndices = new ArrayInt(dims);

        // A null iterator means the depth is outside the tree.
        final TreeIterator levelIter = _tree.levelIterator(depth);
        if (levelIter == null)
        {
            throw new IllegalArgumentException("invalid depth specified");
        }

        while (levelIter.hasMoreNodes())
        {
            final int nodeIndex = levelIter.nextNode();
            // Each node at this depth is represented by the first leaf beneath it, so the result
            // holds one bin index per node at that depth.
            final int binIndex = _tree.getFirstLeaf(nodeIndex);
            nodeIndices.pushBack(binIndex);
        }

        return nodeIndices;
    }

    /**
     * Returns 1D array of indices of tree nodes at specified hierarchical
     * depth.
     * @param depth specified in range [0..maxDepth]
     * @return 1D array of indices of tree nodes
     */
    public ArrayInt getNodeIndicesAtDepth(int depth)
    {
        // Create empty array to hold tree node indices
        final Dimensions dims = new Dimensions(0);
        final ArrayInt nodeIndices = new ArrayInt(dims);

        final TreeIterator levelIter = _tree.levelIterator(depth);
        if (levelIter == null)
        {
            throw new IllegalArgumentException("invalid depth specified");
        }

        while (levelIter.hasMoreNodes())
        {
            final int nodeIndex = levelIter.nextNode();
            nodeIndices.pushBack(nodeIndex);
        }

        return nodeIndices;
    }

    /**
     * Returns a 1D array of edges between nodes, where each edge is a pair of
     * parent and child node indices.
     */
    public ArrayInt getEdges()
    {
        // Create empty edges array
        final Dimensions dims = new Dimensions(0);
        final ArrayInt edges = new ArrayInt(dims);

        // Add edge from parent node to child node in breadth-first traversal
        final TreeIterator iter = _tree.breadthFirstIterator();
        while (iter.hasMoreNodes())
        {
            final int childNode = iter.nextNode();
            // The root has no parent and reports a negative index, so it contributes no edge; the
            // result holds parent, child pairs flat, two entries per edge.
            final int parentNode = _tree.getParentNode(childNode);

            // Add edge if child node is not root node
            if (parentNode >= 0)
            {
                edges.pushBack(parentNode);
                edges.pushBack(childNode);
            }
        }

        return edges;
    }

    /**
     * Returns a NullMask object that indicates which bin values (if any) are
     * rollups. A bin's null status is set to true for a rolled-up value. A
     * rolled-up value occurs for intermediate bin values that refer to an
     * aggregation of bins below that level.
     */
    public NullMask getBinRollupStatus()
    {
        // Built lazily; until setBinRollupStatus replaces it, no bin is marked as a rollup.
        if (_binRollupStatus == null)
        {
            final int numLeafNodes = _values.getNumValues();
            final Dimensions maskDims = new Dimensions(numLeafNodes);
            _binRollupStatus = new NullMask(maskDims);

            for (int i = 0; i < numLeafNodes; i++)
            {
                _binRollupStatus.setNull(i, false);
            }
        }

        return _binRollupStatus;
    }

    /**
     * Returns first leaf node offset (between 0 and number of unrolled bins,
     * inclusive).
     */
    public int getFirstLeafNodeOffset()
    {
        return _firstLeafNodeOffset;
    }

    /**
     * Returns last leaf node offset (between zero and number of unrolled bins,
     * inclusive).
     */
    public int getLastLeafNodeOffset()
    {
        return _lastLeafNodeOffset;
    }

    /**
     * Returns number of bins.
     * @return number of bins 
     */
    public int getNumBins()
    {
        return _values.getNumValues();
    }

    /**
     * Returns bin values, with one value for each bin.
     * @return bin values, with one value for each bin 
     */
    public Array getValues()
    {
        return _values;
    }

    /**
     * Returns coordinates corresponding to each bin value. Bins are created to
     * align with values.
     */
    public ArrayFloat getCoordinates()
    {
        return _coords;
    }

    /**
     * Returns bin range coordinates. These are the coordinates of the boundary
     * (on both sides) of each bin.  Bin ranges do not align directly with 
     * values, but they do align with coordinates.  If this axis map has n 
     * coordinates then it will have n+1 bin range coordinates.
     */
    public ArrayFloat getBinRangeCoordinates()
    {
        // Calculate coordinates if we haven't yet
        this.calcBinRangeCoordinates();
        return _binRangeCoords;
    }

    /**
     * Returns bin indices for input values. 
     * @param values array of values (same size as resultant array)
     * @param nullMask if specified, null elements of the input 
     *    values array will not be included in the result array. Null result
     *    elements will be created where a corresponding 
     *    value does not exist, or for null elements of the input values array.
     *    If null, null result elements are still created for values that
     *    are not valid bin indices.
     * @return result bin indices
     */
    public ArrayResult mapValuesToBinIndices(Array values, NullMask nullMask)
    {
        // No null values supported
        if (values == null)
        {
            // Input values are read as bin indices, so a bin index is just the value after range
            // checking.
            throw new IllegalArgumentException
                    ("invalid null values array specified");
        }

        // Values must be integer
        if (values.getDataClass() != Integer.TYPE)
        {
            throw new IllegalArgumentException
                    ("invalid non-integer values array specified");
        }

        // Create appropriate arrays
        final ArrayInt valuesArray = new ArrayInt(values);
        final Dimensions dims = new Dimensions(values.getDimensions());
        final ArrayInt binIndices = new ArrayInt(dims);
        final NullMask rvNullMask = new NullMask(dims);
        boolean setNulls = false;

        // Find number of values
        final int numVals = _values.getNumValues();

        // Get number of elements in input array
        final int numInputVals = dims.calculateProduct();

        // Fill in result arrays
        if (nullMask != null)
        {
            // Null mask specified, so check if input elements are non-null and
            // if their values are valid indices into our bins
            for (int i = 0; i < numInputVals; i++)
            {
                final int value = valuesArray.getValue(i);
                // Any element that is masked, negative or not below the bin count becomes -1 and
                // is flagged null.
                if (!nullMask.getNull(i) && value >= 0 && value < numVals)
                {
                    binIndices.setValue(i, value);
                }
                else
                {
                    rvNullMask.setNull(i, true);
                    setNulls = true;
                    binIndices.setValue(i, -1);
                }
            }
        }
        else
        {
            // No null mask specified, so check if values are valid indices into
            // our values
            for (int i = 0; i < numInputVals; i++)
            {
                final int value = valuesArray.getValue(i);
                if (value >= 0 && value < numVals)
                {
                    binIndices.setValue(i, value);
                }
                else
                {
                    rvNullMask.setNull(i, true);
                    setNulls = true;
                    binIndices.setValue(i, -1);
                }
            }
        }

        // Determine whether to create a null mask in result
        ArrayResult result;
        // The result carries a null mask only when at least one element was rejected, so callers
        // may get a null mask back.
        if (setNulls)
        {
            result = new ArrayResult(binIndices, rvNullMask);
        }
        else
        {
            result = new ArrayResult(binIndices);
        }

        return result;
    }

    /**
     * Returns string array of bin labels, with one label for each bin.
     * @return string array of bin labels, one for each bin
     */
    public ArrayString getBinLabels()
    {
        // Create empty labels array
        final Dimensions dims = new Dimensions(0);
        final ArrayString labels = new ArrayString(dims);

        // Level count objects, keyed by level depth
        Hashtable levelCounts = new Hashtable();

        // Iterate over leaves
        final TreeIterator iter = _tree.leafIterator();
        while (iter.hasMoreNodes())
        {
            // Extract next leaf
            final int leaf = iter.nextNode();

            // Check if leaf is at a level which has an attached Array
            final int leafDepth = _tree.getNodeDepth(leaf);
            // Only leaves at a depth with a slot holding an array can have a label.
            if (leafDepth >= 0 && leafDepth < _levelValues.size()
                    && _levelValues.elementAt(leafDepth) != null)
            {
                // It is, so get corresponding level count object
                LevelCount levelCount = (LevelCount)levelCounts.
                        get(new Integer(leafDepth));

                // If it doesn't exist, then create it
                if (levelCount == null)
                {
                    // The iterator is kept and reused across later leaves at the same depth, which
                    // relies on the leaf iterator visiting a level's leaves in the same order as
                    // the level iterator.
                    final TreeIterator levelIter = _tree.levelIterator(leafDepth);
                    levelCount = new LevelCount(levelIter);
                    levelCounts.put(new Integer(leafDepth), levelCount);
                }

                // Get count reached so far in this level
                int lookFor = levelCount.getCount();
                TreeIterator levelIter = levelCount.getLevelIterator();

                // Find in level to get index for label
                boolean found = false;
                // lookFor ends one past the position of this leaf within its level; the decrement
                // below turns it into the zero-based label index.
                while (levelIter.hasMoreNodes() && !found)
                {
                    lookFor++;
                    if (levelIter.nextNode() == leaf)
                    {
                        found = true;
                    }
                }
                if (!found)
                {
                    // Reached when the leaf is not found among the rest of its level, so leaf
                    // order and level order disagree.
                    throw new Error("internal error");
                }

                // Remember new index into level for next time
                levelCount.setCount(lookFor);

                // Find appropriate label for leaf
                lookFor--;

                final Array levelVals = (Array)_levelValues.elementAt(leafDepth);
                final ArrayFormatter formatter = new ArrayFormatter(levelVals);
                // A new formatter is made for every leaf; the label comes from the level array at
                // the leaf's position within that level.
                final String label = formatter.getString(lookFor);

                labels.pushBack(label);
            }
            else
            {
                // Leaf doesn't have a label
                String label = new String();

                // Put empty string label in output array
                labels.pushBack(label);
            }
        }

        return labels;
    }

    /**
     * Returns label (or null if none), without the associated unit. For 
     * example, it might be "AxisLabel".
     * @return axis label without unit
     */
    public String getLabel()
    {
        if (_label == null)
        {
            return null;
        }
        else
        {
            return new String(_label);
        }
    }

    /**
     * Returns unit (or null if none), without associated label.  For example, 
     * it might be "meters".
     * @return axis unit (without associated label)
     */
    public String getUnit()
    {
        if (_unit == null)
        {
            return null;
        }
        else
        {
            return new String(_unit);
        }
    }

    /**
     * Returns class of value and result types used by this axis map.
     * @return class of value and result types used by this axis map
     */
    public Class getDataClass()
    {
        return Integer.TYPE;
    }

    /**
     * Returns minimum and maximum values in this axis map.
     * @return 2-tuple containing minimum and maximum bin values
     */
    public Array getValueExtents()
    {
        // Extract value extents from values array
        final int numValues = _values.getNumValues();
        final Dimensions minMaxDims = new Dimensions(2);
        final ArrayInt minMax = new ArrayInt(minMaxDims);
        // The extents are taken from the first and last leaf values rather than by scanning, so
        // they are the true minimum and maximum only if the leaves are in ascending order; zero
        // bins would throw.
        minMax.setValue(0, _values.getValue(0));
        minMax.setValue(1, _values.getValue(numValues - 1));
        return minMax;
    }

    /**
     * Returns minimum and maximum coordinates in this axis map.
     * @return 2-tuple containing minimum and maximum coordinates
     */
    public ArrayFloat getCoordinateExtents()
    {
        // Extract coordinate extents from bin range coordinates array
        this.calcBinRangeCoordinates();
        final Dimensions minMaxDims = new Dimensions(2);
        final ArrayFloat minMax = new ArrayFloat(minMaxDims);
        final int numValues = _binRangeCoords.getNumValues();
        minMax.setValue(0, _binRangeCoords.getValue(0));
        minMax.setValue(1, _binRangeCoords.getValue(numValues - 1));
        return minMax;
    }

    /**
     * Returns map coordinates for input array of values.
     * @param values input array of values
     * @param nullMask if specified, a null mask indicating which members of the 
     *    input array are non-null. If an input array value is null, the 
     *    returned array element is null too.
     * @return result array of coordinates and associated null mask (only non-null if some
     *         output elements had input nulls or input values not included in value range)
     */
    public ArrayResult mapValuesToCoordinates(Array values, NullMask nullMask)
    {
        // No null values supported
        if (values == null)
        {
            throw new IllegalArgumentException
                    ("invalid null values array specified");
        }

        // Values must be integer
        if (values.getDataClass() != Integer.TYPE)
        {
            throw new IllegalArgumentException
                    ("invalid non-integer values array specified");
        }

        // Create appropriate arrays
        final ArrayInt valuesArray = new ArrayInt(values);
        final Dimensions dims = new Dimensions(values.getDimensions());
        final ArrayFloat coords = new ArrayFloat(dims);
        final NullMask rvNullMask = new NullMask(dims);
        boolean setNulls = false;

        // Find number of values
        final int numVals = _values.getNumValues();

        // Get number of elements in input array
        final int numInputVals = dims.calculateProduct();

        // Fill in result arrays
        if (nullMask != null)
        {
            // Null mask specified, so check if input elements are non-null and
            // if their values are valid indices into our bins
            for (int i = 0; i < numInputVals; i++)
            {
                final int value = valuesArray.getValue(i);
                if (!nullMask.getNull(i) && value >= 0 && value < numVals)
                {
                    // Each valid value is used as an index into the bin coordinates; rejected
                    // elements get 0.0 and are flagged null.
                    coords.setValue(i, _coords.getValue(value));
                }
                else
                {
                    rvNullMask.setNull(i, true);
                    setNulls = true;
                    coords.setValue(i, 0.0f);
                }
            }
        }
        else
        {
            // No null mask specified, so check if values are valid indices into
            // our values
            for (int i = 0; i < numInputVals; i++)
            {
                final int value = valuesArray.getValue(i);
                if (value >= 0 && value < numVals)
                {
                    coords.setValue(i, _coords.getValue(value));
                }
                else
                {
                    rvNullMask.setNull(i, true);
                    setNulls = true;
                    coords.setValue(i, 0.0f);
                }
            }
        }

        // Determine whether to create a null mask in result
        ArrayResult result;
        if (setNulls)
        {
            result = new ArrayResult(coords, rvNullMask);
        }
        else
        {
            result = new ArrayResult(coords);
        }

        return result;
    }

    /**
     * Returns map values for input array of coordinates.
     * @param coords input array of coordinates
     * @param nullMask if specified, a null mask indicating which
     *     members of the coords are non-null.  If a coord member is null,
     *     the returned array element is null too.
     * @return result array of values and associated
     *     null mask (only non-null if some output elements are outside
     *     domain)
     */
    public ArrayResult mapCoordinatesToValues(ArrayFloat coords, NullMask nullMask)
    {
        throw new Error("Not implemented");
    }

    /**
     * Set values array for a given level. If value labels used in GUI need to
     * not be line numbers but be something else, then attach these labels with
     * setValuesAtLevel(). If you wanted the points at the "animal" level to be
     * labeled "Dog", "Cat", and "Goat", then when building the hierarchical
     * data, you would do this: setValuesAtLevel(new ArrayInt(new int[] {0, 1,
     * 2}), animalLevel) 
     * @param valueLabels Array of hierarchical value labels.  For example,
     *    {"Dog", "Cat", "Goat", ...} for the top level of the tree.  The
     *    label for depth n is the parent of corresponding depth n+1 value.
     * @param depth hierarchical depth (0..N-1)
     */
    public void setValuesAtLevel(Array valueLabels, int depth)
    {
        // The depth must be below the number of tree levels set in initialize, or Vector throws.
        _levelValues.setElementAt(valueLabels, depth);
    }

    /**
     * Set array of number of leaf nodes below each bin
     */
    public void setNumLeafNodesInBins(ArrayInt nodeBinCounts)
    {
        _leafNodesInBins = nodeBinCounts;
    }

    /**
     * Set array of bin range coordinates
     */
    public void setBinRangeCoords(ArrayFloat binRangeCoords)
    {
        // Replacing the cached range coordinates stops calcBinRangeCoordinates from recomputing
        // them.
        _binRangeCoords = binRangeCoords;
    }

    /**
     * Set mask indicating which leaf nodes are roll-up nodes
     */
    public void setBinRollupStatus(NullMask rollupStatuses)
    {
        _binRollupStatus = rollupStatuses;
    }

    /**
     * Sets first leaf node offset (between 0 and number of unrolled bins,
     * inclusive).
     * @param firstLeafNodeOffset first leaf node offset
     */
    public void setFirstLeafNodeOffset(int firstLeafNodeOffset)
    {
        _firstLeafNodeOffset = firstLeafNodeOffset;
    }

    /**
     * Sets last leaf node offset (between zero and number of unrolled bins,
     * inclusive).
     * @param lastLeafNodeOffset last leaf node offset
     */
    public void setLastLeafNodeOffset(int lastLeafNodeOffset)
    {
        _lastLeafNodeOffset = lastLeafNodeOffset;
    }

    // Calculates coordinates of bin ranges, based on bin coordinates
    private void calcBinRangeCoordinates()
    {
        // Only recalc if necessary
        if (_binRangeCoords == null)
        {
            // We need one more bin range coordinate than the number of bin
            // coordinates because the latter correspond to the *centers* of
            // the bins.
            final int numCoords = _coords.getNumValues();
            final Dimensions rangeCoordDims = new Dimensions(numCoords + 1);
            _binRangeCoords = new ArrayFloat(rangeCoordDims);

            // Interior range coordinates are midpoints between neighbouring
            // coordinates.  The end ones are extrapolated by half the spacing
            // of the two outermost coordinates, or padded for a single
            // coordinate.

            // Set internal bin range coordinates
            for (int i = 0; i < numCoords - 1; i++)
            {
                // Bin centres 1, 2 and 4 give interior edges 1.5 and 3.
                float xCoord = 0.5f * (_coords.getValue(i) +
                        _coords.getValue(i + 1));
                _binRangeCoords.setValue(i + 1, xCoord);
            }

            // Handle first and last bin range coordinates
            if (numCoords > 1)
            {
                // Extrapolate below the first coordinate
                _binRangeCoords.setValue(0, (float)
                    (((3.0f * _coords.getValue(0)) -
                     _coords.getValue(1)) / 2.0));

                // Extrapolate above the last coordinate
                _binRangeCoords.setValue(numCoords, (float)
                    (((3.0f * _coords.getValue(numCoords - 1)) -
                     _coords.getValue(numCoords - 2)) / 2.0));
            }
            else
            {
                // Pad out single range coordinate by adding/subtracting padding
                _binRangeCoords.setValue(0, _coords.getValue(0) - _coordinatePadding);
                // With one bin at 0.5 and padding 0.5, the edges are 0 and 1; zero bins would
                // throw on the read of index -1.
                _binRangeCoords.setValue(numCoords, _coords.getValue(numCoords - 1) + _coordinatePadding);
            }
        }
    }
}
