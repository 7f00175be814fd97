package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
* Base class that tree layout objects can derive from
*/
public class SimpleTreeLayoutUtil extends TreeUtil 
{
   /**
    * Creates a positions of a tree node for a layout.
    * 
    * @return ArrayPointFloat3
    */
    public ArrayPointFloat3 createTreeCoordinates() {
        if (_coords == null) {
            computeCoords();
        }
        return _coords;
    }


   /**
    * Creates tree layout  coordinates with extra coordinates to fill out 
    * a node array size of minimum numOfNodes.
    * 
    * @return ArrayPointFloat3
    */
    public ArrayPointFloat3 createTreeCoordinates(int minNumNodes) {
        if (_coords == null) {
            computeCoords();
        }

        if (minNumNodes > _coords.getNumValues()) {
            int numValues = _coords.getNumValues();
            while (numValues < minNumNodes) {
                _coords.pushBack (new PointFloat3());
                numValues++;
            }
        }
        return _coords;
    }
    
   /**
    * Creates a bin range for the leaf node coordinates of a tree node for 
    * a bar/column tree layout.
    * 
    * @return ArrayFloat
    */
    public ArrayFloat createBinRangeCoordinates() {

        if (_binRangeCoordinates == null)
            computeCoords();

        return _binRangeCoordinates;
    }


   /**
    * Creates a leaf node coordinates for a bar/column tree layout.
    * 
    * @return ArrayFloat
    */
    public ArrayFloat createLeafNodeCoordinates() {

        if (_leafXCoords == null) {
            if (_coords == null)
                computeCoords();
            if (_coords != null && _leafXCoords == null)
                calcLeafNodeXCoords();
        }

        return _leafXCoords;
    }

   /**
    * Constructor
    */
    public SimpleTreeLayoutUtil() { 
        super(); 
        _treeLayout = null;
    }


   /**
    * Allows for an application to specify the bin range coordinates of the leaf nodes.
    * doesn't copy the given coordinates
    * 
    * @param binRangeCoords ArrayFloat bin range coordinates of the leaf nodes
    */
    public void setBinRangeCoordinates(ArrayFloat binRangeCoords)
    {
        _treeLayout = null;     // Indicates that _coords isn't a cached array
        _coords = null;
        _binRangeCoordinates = binRangeCoords;

        _leafXCoords = null;
    }


   /**
    * Allows for an application to specify its tree node layout coordinates .
    * doesn't copy the given coordinates
    * 
    * @param coords ArrayPointFloat3 cartessian coordinates of the tree node layout
    */
    public void setCoords(ArrayPointFloat3 coords)
    {
        _treeLayout = null;     // Indicates that _coords isn't a cached array
        _coords = coords;
        _binRangeCoordinates = null;

        _leafXCoords = null;
    }


   /**
    * Allows for an application to specify how the tree nodes should be placed
    *
    * takes tree style
    */
    public void setStyle( SimpleTreeLayoutEnum style)
    {
        _treeLayout = style;
        _coords = null;
        _binRangeCoordinates = null;
        _leafXCoords = null;
    }


   //--------------------------- private ----------------------------------

    private SimpleTreeLayoutEnum _treeLayout;       // Last used SimpleTreeLayoutEnum
    private ArrayPointFloat3 _coords = null;
    private ArrayFloat _binRangeCoordinates = null; // bin range corrdinates
    private ArrayFloat _leafXCoords = null;         // The x coordinates of the leaf nodes (cache)


    /*
    * Calculate the x coordinates along the bottom row nodes of the tree.
    * This function is called by computeCoords.
    * Results in _leafXCoords, which is null if the coordinates aren't strictly monotonic
    * -----------------------------------------------------------------------
    */
    private void calcLeafNodeXCoords() {

        ArrayInt leafNodes = getLeafNodes();
        int numValues = leafNodes.getNumValues();

        // Set up the x coordinates along the bottom row nodes
        // so the (bin ranges) can be assigned correctly.
        _leafXCoords = new ArrayFloat( new Dimensions(numValues) );
        _leafXCoords.setValue(0,  _coords.getValue(leafNodes.getValue(0)).getValue(0));

        if (numValues > 1) {
            _leafXCoords.setValue(1, _coords.getValue(leafNodes.getValue(1)).getValue(0));

            // Determine whether the coordinates are ascending or descending.
            boolean ascending;

            // The direction comes from the first two leaves only; every later step must follow it
            // strictly.
            if (_leafXCoords.getValue(0) < _leafXCoords.getValue(1))
                ascending = true;
            else
                ascending = false;

            // Make sure the coordinates keep the same direction
            for (int i = 2; i < numValues; i++) {
                _leafXCoords.setValue(i, _coords.getValue(leafNodes.getValue(i)).getValue(0));

                if (ascending) {
                    if (_leafXCoords.getValue(i) <= _leafXCoords.getValue(i-1))
                        {
                        _leafXCoords = null;
                        return;
                    }
                }
                else {
                    if (_leafXCoords.getValue(i) >= _leafXCoords.getValue(i-1)) {
                        _leafXCoords = null;
                        return;
                    }
                }
            }
        }
    }


   /**
    * This functon computes coords for the tree nodes and updates in _coords
    * -----------------------------------------------------------------------
    */
    private void computeCoords () {
        // Sized to the highest node id plus one, because ids index _coords directly and may have
        // gaps.
        int maxNodeIndex = getMaxNode() + 1;    // (inclusive)
        int numValues;

        // Use numnodes if it specifies more nodes than are actually in the tree.
        if (_numNodes > maxNodeIndex)            maxNodeIndex = _numNodes;

        if (maxNodeIndex == 0)
            return;

        Dimensions dims = new Dimensions(maxNodeIndex);

        // Get leaf node indices
        ArrayInt leafNodes = getLeafNodes();
        numValues = leafNodes.getNumValues();

        int maxDepth = getNumLevels();
        int nlevels = maxDepth;

        // If we have user coordinates...
        if (_coords != null) {
            calcLeafNodeXCoords();
            if (_leafXCoords == null)
                {
                _binRangeCoordinates = null;
                return;
            }

            // Create / recreate bin range array
            _binRangeCoordinates = new ArrayFloat(new Dimensions(numValues + 1));

            // A single leaf has no neighbour spacing to measure, so it gets a bin of unit width
            // centred on it. For example, x=3 gives [2.5, 3.5].
            if (numValues == 1) {
                // Fill the bin range using a simple algorithm.
                _binRangeCoordinates.setValue(0, _leafXCoords.getValue(0) - 0.5F);
                _binRangeCoordinates.setValue(1, _leafXCoords.getValue(0) + 0.5F);
            }
            else {
                // Fill the bin range based on actual data point spacing.
                float binValue;
                // The equal weights place each boundary at the midpoint. The outer edges mirror
                // the first and last half-gap. For example, leaves 0, 2, 6 give bins -1, 1, 4, 8.
                float [] binRangeEqualWts = {1.0F, 1.0F};

                for (int i = 0; i < numValues - 1; i++) {
                    binValue = _leafXCoords.getValue(i);
                    double midPoint = binValue + ( (_leafXCoords.getValue(i + 1) - binValue) *
                        (binRangeEqualWts[0] / (binRangeEqualWts[0] + binRangeEqualWts[1])));

                    if (i == 0)   _binRangeCoordinates.setValue(i, (float) (binValue - (midPoint - binValue)));
                    _binRangeCoordinates.setValue(i + 1, (float) midPoint);

                    if (i == (numValues - 2)) {
                        binValue = _leafXCoords.getValue(i + 1);
                        midPoint = binValue + ( (binValue - _leafXCoords.getValue(i)) *
                            (binRangeEqualWts[1] / (binRangeEqualWts[0] + binRangeEqualWts[1])));
                        _binRangeCoordinates.setValue(i + 2, (float) midPoint);
                    }
                }
            }
        }
        else {
            // We didn't get user coordinates, so compute them.

            // Create the coordinates array.
            _coords = new ArrayPointFloat3(new Dimensions(maxNodeIndex));

            if (_binRangeCoordinates != null) {

                // Use the bin ranges specified to place the leaf nodes
                for (int i = 0; i < numValues; i++) {
                    int iNode = leafNodes.getValue(i);

                    // set x and y coord.
                    float yCoord = (float) (nlevels - getNodeDepth(iNode));

                    float xCoord = (float) ( (_binRangeCoordinates.getValue(i) + _binRangeCoordinates.getValue(i + 1)) / 2.0);
                    _coords.setValue(iNode, new PointFloat3( xCoord, yCoord, 0.0F));
                }
            }
            else {

                // Create bin range array indicating the placement of the leaf
                // nodes in the x direction.
                _binRangeCoordinates = new ArrayFloat(new Dimensions(numValues + 1));
                float binValue = 0.0F;

                // Set the coordinates and bin range for each leaf node.
                for (int i = 0; i < numValues; i++) {
                    int iNode = leafNodes.getValue(i);
                    // Leaves are stacked from the bottom, so y is the number of levels minus the
                    // depth. A leaf at the deepest level gets the smallest y.
                    int currentDepth = nlevels - getNodeDepth(iNode);
                    float yCoord = (float) currentDepth;            // set y coord.
                    // _treeLayout is null unless setStyle was called, so this path then throws
                    // from computeWidth.
                    float leafNodeWidth = computeWidth(_treeLayout, currentDepth);  // Specifies rate at
                                // which the bars/columns get bigger as the tree level goes up

                    // set bin range value (left hand side of bar/column)
                    _binRangeCoordinates.setValue(i, binValue);

                    // set x coord (middle of bar/column)
                    _coords.setValue(iNode, new PointFloat3(binValue + (0.5F * leafNodeWidth), yCoord, 0.0F));
                    binValue += leafNodeWidth;
                }

                // Always set the last value in the bin range array
                _binRangeCoordinates.setValue(numValues, binValue);

            }
            // Compute the coordinates for the non-leaf nodes
            calcNonLeafTreeCoords();
        }
    }


   /**
    * This functon is for computing the coords of a node (x and y of a tree node
    * must be set) and enters it in _coords
    * Note: node ids are not contiguous so certain id nodes may not have _coords
    * -----------------------------------------------------------------------
    */
    private void calcNonLeafTreeCoords () {
        int nlevels = getNumLevels();

        /*  Assume : that the leaf node coordinates have been set up
    */

        // Go through each level calculating the bar and node placing
        for (int currentLevel = nlevels - 2; currentLevel >= 0; currentLevel--) {
            // Get innner node indices of next level in a iterator

            float yCoord = (float) (nlevels - currentLevel);

            // Loop through the nodes of the next level.
            TreeIterator nextLevelNodes = levelIterator(currentLevel);
            while (nextLevelNodes.hasMoreNodes()) {

                // Calculate the x coordinate for the current node.
                int currentNode = nextLevelNodes.nextNode();
                TreeIterator children = childNodeIterator(currentNode);
                if (children.hasMoreNodes()){
                    int currentChild = children.nextNode();
                    float firstXValue = _coords.getValue(currentChild).getValue(0);
                    float leftXCoord = firstXValue;
                    // Just to get the last value from list..
                    while (children.hasMoreNodes()) {
                        currentChild = children.nextNode();
                        leftXCoord = _coords.getValue(currentChild).getValue(0);
                    }
                    _coords.setValue (currentNode,
                        new PointFloat3((float) 0.5 * (firstXValue + leftXCoord), // Centered: x is the average of the first / last
                        yCoord, 0.0F));
                }
            }
        }

        // Set the coordinates beyond the highest node id to the origin
        int maxNode = getMaxNode();
        int numValues = _coords.getNumValues();
        PointFloat3 origin = new PointFloat3();
        // This clears the padding slots that exist when _numNodes is larger than the highest id.
        // They all share one origin instance.
        for (int i = maxNode + 1; i < numValues; i++)
            _coords.setValue(i, origin);
    }


   /**
    * This function calculate the width of each level of the tree for a tree node based on
    * the set SimpleTreeLayoutEnum.  Subclass of specialized tree layouts to
    * can uses them to determine their coords 
    * -----------------------------------------------------------------------
    */
    public static float computeWidth (SimpleTreeLayoutEnum treeLayout, int currentDepth) {
        if (treeLayout == SimpleTreeLayoutEnum.CONSTANT)
            return 1.0F;

        if (treeLayout == SimpleTreeLayoutEnum.LINEAR)
            return (float) currentDepth;

        if (treeLayout == SimpleTreeLayoutEnum.GEOMETRIC)
            return (float) (1 << (currentDepth - 1));

        // Any other value, including null, throws an Error.
        throw new Error("unknown SimpletreeLayout specified");
    }
}
