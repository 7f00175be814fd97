package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Tree layout algorithm for use in the TreeChart class. Children are
 * centered under their parent, a per-level contour keeps nodes from
 * overlapping on the left, and runs of leaves between non-leaf
 * siblings are spread evenly over the space between them.
 *
 * @see      com.zalnono.openviz2.chart.TreeChart
 * @see      com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum
 * @see      com.zalnono.openviz2.chart.TreeOrientationEnum
 * @see      com.zalnono.openviz2.fw.util.TreeUtil
 *
 */
public class ClassicTreeLayoutAlgorithm 
extends TreeLayoutAlgorithm
implements IClassicTreeLayoutAlgorithm {

    /**
     * Multiplies each node's size along the layout axis to give its slot width, so 1.5 leaves half
     * a node of space beside each node.
     */
    protected double                    _nodeSpacingScale;
    protected double                    _levelSpacingScale;
    protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod;
    protected TreeOrientationEnum       _treeOrientation;

    private TreeUtil _treeUtil;
    private double[] _levelContour;
    private double[] _levelThickness;
    private float    _smallestNonZeroWidth;
    private float    _smallestNonZeroHeight;
    private double[] _nodeWidths;
    private double[] _nodePositions;

    public ClassicTreeLayoutAlgorithm()
    {
        //default settings
        _nodeSpacingScale = 1.5;
        // In LOCAL mode this multiplies each level's thickness; in FIXED mode it is the
        // half-spacing itself.
        _levelSpacingScale = 1.5;
        _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;
        _treeOrientation = TreeOrientationEnum.TOP_TO_BOTTOM;

        // These defaults must match what updateTreeOrientation sets for TOP_TO_BOTTOM, since the
        // constructor does not call it.
        _xAxis = 0;
        _yAxis = 1;
        _zAxis = 2;
        _reversed = true;
    }

    /**
     * Get the spacing scale for the nodes.
     *
     * @return the node spacing scale.
     * @see      com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setNodeSpacingScale(double)
     *
     */
    public synchronized double getNodeSpacingScale()
    {
        return _nodeSpacingScale;
    }

    /**
     * 
     * Set the spacing scale for the nodes.<br>
     * A value of one sets the inter node spacing to be one node size.
     * 
     * @param  spacing  the node spacing scale.
     * @see    com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getNodeSpacingScale
     *
     */
    public synchronized void setNodeSpacingScale(double spacing)
    {
        // Skipping an unchanged value avoids an unneeded markDirty and relayout.
        if (spacing == _nodeSpacingScale)
            return;

        _nodeSpacingScale = spacing;
        markDirty();
    }

    /**
     * Set the method to calculating the interlevel spacing. <br>
     * In local calculation mode the current level has the value of
     * <code>spacing</code> multiplied by <code>levelSpacingScale</code> 
     * added to it, for its clearance from the next level.<br>
     *
     * @param  method  the interlevel spacing method.
     * @see    com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getLevelSpacingCalcMethod
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setLevelSpacingScale(double)
     *
     */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum method)
    {
        // A null method is ignored, so the current method is kept rather than cleared.
        if((method == null)||method.equals(_levelSpacingCalcMethod))
            return;
        _levelSpacingCalcMethod = method;
        markDirty();
    }

    /**
     * Get the method to calculating the interlevel spacing.
     *
     * @return the interlevel spacing method.
     * @see    com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setLevelSpacingCalcMethod
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getLevelSpacingScale
     *
     */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod()
    {
        return _levelSpacingCalcMethod;
    }

    /**
     * Get the spacing scale for the levels.<br>
     * The scale used in the interlevel spacing calculation.<br>
     *
     * @return the level spacing scale.
     * @see    com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getLevelSpacingCalcMethod
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setLevelSpacingScale(double)
     *
     */
    public double getLevelSpacingScale()
    {
        return _levelSpacingScale;
    }

    /**
     * Set the spacing scale for the levels.<br>
     * The scale used in the interlevel spacing calculation.<br>
     *
     * @param  spacing  the level spacing scale.
     * @see    com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setLevelSpacingCalcMethod
     * @see    com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getLevelSpacingScale
     *
     */
    public void setLevelSpacingScale(double spacing)
    {
        if (spacing == _levelSpacingScale)
            return;

        _levelSpacingScale = spacing;
        markDirty();
    }

    /**
     * Get the orientation of the tree.
     *
     * @return the tree orientation.
     * @see      com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.TreeOrientationEnum
     * @see      com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#setTreeOrientation
     *
     */
    public TreeOrientationEnum getTreeOrientation()
    {
        return _treeOrientation;
    }

    /**
     * Set the tree orientation.
     *
     * @param    orientation  the tree orientation.
     * @see      com.zalnono.openviz2.chart.TreeChart#setUseTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.TreeChart#setTreeLayoutAlgorithm
     * @see      com.zalnono.openviz2.chart.TreeOrientationEnum
     * @see      com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm#getTreeOrientation
     *
     */
    public void setTreeOrientation(TreeOrientationEnum orientation)
    {
        // The axis fields must be updated before markDirty so the next layout uses the new axes.
        if (orientation == _treeOrientation)
            return;

        _treeOrientation = orientation;
        updateTreeOrientation();
        markDirty();
    }

    /**
     * Gets the TreeDirection.
     * 
     * @return the direction the tree flows.
     */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection() {
        return new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed);
    }

    /**
     * Get the coordinates of the nodes.<br>
     * A public method for evaluating coordinates at all tree nodes.
     *
     * @param treeData the structure of the tree
     * @return the node coordinates
     */
    public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt treeData) {

        // Builds fresh per-call state; these fields are shared between calls, so concurrent
        // layouts on one instance would interfere.
        _treeUtil = new TreeUtil(treeData);

        int numLevels = _treeUtil.getNumLevels();
        int rootNode  = _treeUtil.getRootNode();

        // An empty tree has no root, and the layout arrays cannot be sized for it.
        if (rootNode < 0)
            throw new Error("there are no nodes in the tree");

        // Arrays are indexed by node id, so they are sized to the largest id plus one, not the
        // node count.
        int maxNode = _treeUtil.getMaxNode()+1;
        _nodePositions  = new double[maxNode];
        _nodeWidths     = new double[maxNode];
        
        // Must run after _nodeWidths is allocated, because it takes the array length as the node
        // count.
        initNodeWidths();


        _levelContour   = new double[numLevels];
        for (int i = 0; i < numLevels; i++)
            _levelContour[i] = 0.0;

        _levelThickness = new double[numLevels];
        // Each level starts at the smallest non-zero height, so a level of zero-height nodes still
        // gets spacing.
        for (int i = 0; i < numLevels; i++)
            _levelThickness[i] = _smallestNonZeroHeight;

        _nodePositions[rootNode] = 0.0;
 
        // Positions are computed in a single recursive pass; the contour of each level grows from
        // left to right as subtrees are placed.
        layoutTree(rootNode, 0, numLevels);

        // Depths are worked out after the layout because layoutTree raises _levelThickness while
        // it visits the children.
        double[] levelDepths = calculateLevelDepths();

        // save coordinates
        ArrayPointFloat3 positions = 
            new ArrayPointFloat3(new Dimensions(maxNode));

        for(int i=0; i<numLevels; i++)
        {
            TreeIterator level = _treeUtil.levelIterator(i);
            while(level.hasMoreNodes())
            {
                int current = level.nextNode();
                PointFloat3 pf = new PointFloat3();
                pf.setValue(_xAxis, (float)(_nodePositions[current]));
                pf.setValue(_yAxis, (float)(levelDepths[i]));
                positions.setValue(current, pf);
            }
        }

        return new ITreeLayoutAlgorithm.Result(positions);
    }

    /**
     * Places the subtree under currentNode. It first places the children centered under the node,
     * and then pushes them right of the contour. Afterwards it moves the node to the mean of its
     * children and records its right edge as the level contour.
     */
    private void layoutTree(int currentNode, int currentLevel, int numLevels)
    {
        // find the left side of the node
        double leftSide =
            _nodePositions[currentNode] - 0.5*_nodeWidths[currentNode];

        // if the node maintains its width it would overlap on the left
        if (leftSide < _levelContour[currentLevel])
            leftSide = _levelContour[currentLevel];

        // calculate the node center
        double nodeCenter = leftSide + 0.5*_nodeWidths[currentNode];

        // Children of a node at the deepest level are never read, so nextLevel only indexes
        // _levelThickness when children exist.
        int nextLevel = currentLevel+1;

        // position children
        double totalWidth = 0.0;
        ArrayInt nodes = _treeUtil.getChildNodes(currentNode);
        int maxChildren = nodes.getNumValues();
        for(int i=0; i<maxChildren; i++)
        {
            int child = nodes.getValue(i);
            totalWidth += _nodeWidths[child];

            PointFloat3 nodeSize = getNodeSize(child);
            float h = 0.0f;
            if(nodeSize != null)
                h = nodeSize.getValue(_yAxis);
            // A level's thickness is the tallest node on it, and only non-root levels are updated
            // here.
            if (h > _levelThickness[nextLevel])
                _levelThickness[nextLevel] = h;
        }

        // Example: a center of 10 and child widths of 3 and 5 give a total of 8. The first child
        // starts at 6 and is centered at 7.5, and the second is centered at 11.5.
        double leftChild = nodeCenter - 0.5*totalWidth;

        for(int i=0; i<maxChildren; i++)
        {
            int child = nodes.getValue(i);
            _nodePositions[child] = leftChild + 0.5*_nodeWidths[child];
            // Recursion comes before the next sibling is placed, so deeper contours already hold
            // this child's subtree when the sibling is laid out.
            layoutTree(child, nextLevel, numLevels);
            leftChild += _nodeWidths[child];
        }

        // At the deepest level there are no children, so there are no leaf runs to adjust.
        if (currentLevel < numLevels-1)
        {
            // leftmostChild is the index of the non-leaf child just
            // before a run of leaves, or -1 when the run starts
            // at the first child
            boolean isLeaf   = false;
            int leftmostChild =  0;

            for (int i = 0; i < maxChildren; i++)
            {
                int child = nodes.getValue(i);

                // if the node is a leaf
                //      at the start of a run of leaves
                //        save the leftmostChild and set the leaf flag
                // otherwise
                //      if there were leaves before it
                //        adjust their horizontal position
                //      reset the leaf flag

                if (_treeUtil.isLeaf(child))
                {
                    if (!isLeaf)
                    {
                        // leftmostChild becomes -1 when the run of leaves starts at the first
                        // child.
                        leftmostChild = i - 1;
                        isLeaf = true;
                    }
                }
                else
                {
                    if (isLeaf)
                    {
                        // A run with no non-leaf on its left is packed against the non-leaf on its
                        // right; otherwise it is spread between both neighbours.
                        if (leftmostChild < 0)
                            shiftLeftLeafNodes(nodes, leftmostChild, i);
                        else
                            relayoutLeafNodes(nodes, leftmostChild, i);

                        isLeaf = false;
                    }
                }
            }

            // A trailing run that has a non-leaf on its left is spread up to the last child, which
            // is itself a leaf here.
            if (isLeaf && leftmostChild >= 0)
                relayoutLeafNodes(nodes, leftmostChild, maxChildren-1);
        }

        // associate current node horizontal position
        // with mean position of children
        if (maxChildren > 0)
        {
            double sum = 0.0;
            for (int i = 0; i < maxChildren; i++)
            {
                int child = nodes.getValue(i);
                sum += _nodePositions[child];
            }
            // Example: children at 4, 6 and 11 center the parent at 7.
            nodeCenter = sum/maxChildren;
        }
        _nodePositions[currentNode] = nodeCenter;

        // The contour is the right edge of the last node placed on this level, so later nodes are
        // not placed to its left.
        _levelContour[currentLevel] = nodeCenter + 0.5*_nodeWidths[currentNode];
    }

    /**
     * The indices are exclusive bounds; the leaves lie strictly between them.
     */
    private void relayoutLeafNodes(
        ArrayInt treeData,
        int      leftmostChild,
        int      rightmostChild)
    {
        // given leaves bracketed by non-leaves
        // move leaves to uniformly fill the space

        int firstLeaf = treeData.getValue(leftmostChild);
        // Example: edges at 0 and 10 with two leaves of width 2 give a free space of 6. Across 3
        // gaps that is 2 each, so the centers are at 3 and 7.
        int lastLeaf  = treeData.getValue(rightmostChild);

        // Two adjacent non-leaves give zero leaves, and nothing is moved.
        int numLeaves = rightmostChild-leftmostChild-1;

        if (numLeaves < 1)
            return;

        // leftSide is the end plus a half node size
        double leftSide =
            _nodePositions[firstLeaf]+0.5*(_nodeWidths[firstLeaf]);
        // rightSide is the start minus a half node size
        double rightSide =
            _nodePositions[lastLeaf] -0.5*(_nodeWidths[lastLeaf]);

        // total width is a sum of the leaf node sizes
        double totalWidth = 0.0;
        for (int i = leftmostChild + 1; i < rightmostChild; i++)
        {
            int child = treeData.getValue(i);
            totalWidth += _nodeWidths[child];
        }

        // gap size is the free space divided by the number of gaps
        double gapSize = (rightSide-leftSide-totalWidth)/(numLeaves+1);

        // move the leaves
        double leftBoundary = leftSide;
        for (int i = leftmostChild + 1; i < rightmostChild; i++)
        {
            int child = treeData.getValue(i);
            _nodePositions[child] =
                leftBoundary+(gapSize+0.5*(_nodeWidths[child]));
            leftBoundary =
                _nodePositions[child]+0.5*(_nodeWidths[child]);
        }
    }

    /**
     * Packs the leaves right to left, flush against the left edge of the node at rightmostChild,
     * with no gaps between them.
     */
    private void shiftLeftLeafNodes(
        ArrayInt treeData,
        int      leftmostChild,
        int      rightmostChild)
    {
        // given leaves as leftmost children
        // move leaves to the left

        // lastLeaf is the rightmostChild
        int lastLeaf  = treeData.getValue(rightmostChild);

        // leftSide is the rightChild minus a half node size
        double leftSide =
            _nodePositions[lastLeaf]-0.5*(_nodeWidths[lastLeaf]);

        // move the leaves
        double newRightSide = leftSide;
        // leftmostChild is -1 here, so the loop reaches child index 0.
        for (int i = rightmostChild - 1; i > leftmostChild; i--)
        {
            int child = treeData.getValue(i);
            _nodePositions[child] =
                newRightSide-0.5*(_nodeWidths[child]);
            newRightSide -= _nodeWidths[child];
        }
    }

    private void initNodeWidths()
    {
        _smallestNonZeroHeight = 0.0f;
        boolean nonZeroHeightFound = false;
        _smallestNonZeroWidth = 0.0f;
        boolean nonZeroWidthFound = false;
        // Every node id up to the maximum is visited, including ids whose getNodeSize returns
        // null; those get a width of 0.
        int length = _nodeWidths.length;
        for (int i = 0; i < length; i++)
        {
            PointFloat3 nodeSize = getNodeSize(i);
            
            float w = 0.0f;
            if(nodeSize != null)
                w = nodeSize.getValue(_xAxis);
            // Tracks the minimum over positive widths only; zero and negative sizes are skipped.
            if ((w > 0) && ((!nonZeroWidthFound) || (w < _smallestNonZeroWidth)))
            {
                _smallestNonZeroWidth = w;
                nonZeroWidthFound = true;
            }
            float h = 0.0f;
            if(nodeSize != null)
                h = nodeSize.getValue(_yAxis);
            if ((h > 0) && ((!nonZeroHeightFound) || (h < _smallestNonZeroHeight)))
            {
                _smallestNonZeroHeight = h;
                nonZeroHeightFound = true;
            }

            _nodeWidths[i] = w*_nodeSpacingScale;
        }

        // One non-zero size on each axis is enough to continue.
        if (!nonZeroHeightFound || !nonZeroWidthFound)
            throw new Error("all nodes have a zero width and height, cannot layout tree");
    }

    /**
     * Works from the deepest level up, and each level takes a band of twice its spacing. Example
     * in FIXED mode with scale 1 and 3 levels: when reversed, the depths are level 2 at 1, level 1
     * at 3 and level 0 at 5.
     */
    private double[] calculateLevelDepths()
    {
        int length = _levelThickness.length;
        double[] levelDepths = new double[length];

        double cumulativeSum = 0.0;
        double levelSpacing;
        int indx;
        for (int i = length - 1; i >= 0; i--)
        {
            // Comparison is by identity, so only the enum's own constants match.
            if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL)
                levelSpacing = _levelThickness[_reversed ? i : length - i - 1]*_levelSpacingScale;
            else if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED)
                levelSpacing = _levelSpacingScale;
            else
                throw new Error("unknown level spacing calculation method");

            if (_reversed)
                indx = i;
            else
                indx = length - i - 1;
            // The node sits in the middle of its band, which is why the running sum grows by twice
            // the spacing.
            levelDepths[indx] = cumulativeSum + levelSpacing;
            cumulativeSum += 2*levelSpacing;
        }

        return levelDepths;
    }

    private void updateTreeOrientation()
    {
        // Sideways orientations swap the x and y axes so that depth runs along x.
        if (_treeOrientation == TreeOrientationEnum.TOP_TO_BOTTOM)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = true;
        }
        else if (_treeOrientation == TreeOrientationEnum.BOTTOM_TO_TOP)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.LEFT_TO_RIGHT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.RIGHT_TO_LEFT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = true;
        }
    }
}
