package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
* This is an implementation of the IClassicTreeLayoutAlgorithm interface that generates node positions for a tree.
* Node widths are calculated from the lowest part of the tree upwards. Nodes are spaced out vertically
* according to their level. In LOCAL mode levels that don't contain very tall nodes will be closer together than levels with tall nodes.
*<BR><BR>
* Note that the Y axis is the tree depth axis. The X axis specifies the position of
* nodes at the same depth (for instance the order in which nodes are created is reflected in the X axis position).
* Since tree layouts are planar the Z axis will have the same values for all nodes.
*
* @.group chart
*/

public class SimpleTreeLayoutAlgorithm extends TreeLayoutAlgorithm implements IClassicTreeLayoutAlgorithm
{
    /**
    * Create a simple tree layout object.
    */
	public SimpleTreeLayoutAlgorithm()
    {
        // These defaults must match TOP_TO_BOTTOM, the initial orientation, because
        // updateTreeOrientation only runs when the orientation changes.
        _xAxis = 0;
		_yAxis = 1;
		_zAxis = 2;
		_reversed = true;
    }

    /**
    * Get the node spacing scale.
    * @return the nodeSpacingScale scale factor
    */
    public synchronized double getNodeSpacingScale()
    {
        return (_nodeSpacingScale);
    }

    /**
    * Sets the space taken by each node within its level as a factor of the width of the node.
    * The default is 1.5.
    *
    * @param nodeSpacingScale scale factor
    */
    public synchronized void setNodeSpacingScale(double nodeSpacingScale)
    {
        // Skipping equal values avoids marking the layout dirty when nothing changed.
        if (nodeSpacingScale == _nodeSpacingScale)
			return;
		_nodeSpacingScale = nodeSpacingScale;
		markDirty();
    }

    /**
    * Set the method of calculating the space between levels.
    * The space between levels is either calculated as the levelSpacing multiplied by the height
    * of the tallest node in the level being spaced (LOCAL), or is the levelSpacing itself (FIXED).
    * The default is LOCAL
    *
    * @param method the enum specifying the method
    */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum method)
    {
        // A null method is ignored, so the spacing method can never become null.
        if (method == null || method.equals(_levelSpacingCalcMethod))
            return;

        _levelSpacingCalcMethod = method;
        markDirty();
    }

    /**
    * Get the method for calculating the level spacing.
    */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod()
    {
		return (_levelSpacingCalcMethod);
    }

    /**
    * Get the levelSpacing scale.
    * @return the scale factor applied between levels
    */
    public double getLevelSpacingScale()
    {
		return (_levelSpacingScale);
    }

    /**
    * Sets the space between levels expressed as a factor of the height of the tallest node in the level (LOCAL mode)
    * or as a fixed distance (FIXED mode).
    * The default is 1.5.
    *
    * @param levelSpacingScale scale factor
    */
    public void setLevelSpacingScale(double levelSpacingScale)
    {
        if (levelSpacingScale == _levelSpacingScale)
			return;

		_levelSpacingScale = levelSpacingScale;
		markDirty();
    }

    /**
    * Get the TreeOrientation
    * @return TreeOrientationEnum
    */
    public TreeOrientationEnum getTreeOrientation()
    {
		return (_treeOrientation);
    }

    /**
    * Set the orientation of the tree (i.e. which direction will the tree be rooted).
    * Defaults to TOP_TO_BOTTOM
    * */
    public void setTreeOrientation(TreeOrientationEnum orientation)
    {
        // A null orientation is accepted, but updateTreeOrientation then leaves the previous axis
        // assignment in place.
        if (orientation == _treeOrientation)
            return;

        _treeOrientation = orientation;
        updateTreeOrientation();

        markDirty();
    }

    /**
    * Get the TreeDirection.  This indicates which direction the tree grows as each level is created.
	* This is expected to be used by the axis generator so that it knows the direction to label the levels.
    * @return TreeDirection
    */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
    {
		return (new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed));
    }

    /**
    * Calculate a layout for the given tree.
    * @return an array containing coordinates.
	*/
	public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt edges)
    {
        // Builds a fresh TreeUtil for every call, so state from an earlier layout is never reused.
        _treeUtil = new TreeUtil(edges);
        int rootNode = _treeUtil.getRootNode();
        if (rootNode < 0)
			throw new Error("there are no nodes in the tree");
		// Node indices are assumed to be dense from 0 to the maximum node, so the arrays are sized
		// by that maximum.
		int numNodes = _treeUtil.getMaxNode()+1;
        calculateAllNodeWidths(numNodes, rootNode);

        _coordinates = new ArrayPointFloat3(new Dimensions(numNodes));
		double offset0 = _nodeWidths[rootNode]/2;
		PointFloat3 coord = new PointFloat3();
		coord.setValue(_xAxis, (float) offset0); // _nodeWidths[rootNode] always exists since the root is a node of the tree
		coord.setValue(_yAxis, (float) _levelDepths[0]); // and the level values will hold at least one entry.
		_coordinates.setValue(rootNode, coord);
		// Children are laid out left to right from offset 0, each taking a slot as wide as its
		// computed width.
		double offset = 0;
		TreeIterator iterator = _treeUtil.childNodeIterator(rootNode);
		while (iterator.hasMoreNodes())
		{
			int child = iterator.nextNode();
			placeNodes(child, offset, 1);
			offset += _nodeWidths[child];
		}

        return (new ITreeLayoutAlgorithm.Result(_coordinates));
    }

	// Private methods and objects.

	// recursively set the coordinates of all the nodes in the children.
	//
	private void placeNodes(int node, double offset, int level)
	{
		// A node sits at the centre of its slot. For example, offset 2 and width 3 give xPos 3.5.
		double xPos = offset + (_nodeWidths[node]/2);
		PointFloat3 coord = new PointFloat3();
		coord.setValue(_xAxis, (float) xPos);
		coord.setValue(_yAxis, (float) _levelDepths[level]);
		_coordinates.setValue(node, coord);

		// place the children of this node
		TreeIterator iterator = _treeUtil.childNodeIterator(node);
		while (iterator.hasMoreNodes())
		{
			int childNode = iterator.nextNode();
			// Every child starts at the parent's current offset, so the children together fill
			// exactly the parent's slot.
			placeNodes(childNode, offset, level+1);
			offset += _nodeWidths[childNode];
		}
	}

	// the first traversal to calculate the node widths and level depths
	//
	private void calculateAllNodeWidths(int nodeCount, int rootNode)
	{
		// find the smallest x and y size.
		// create the nodes structure at the same time.
		_nodeWidths = new double[nodeCount];
		// The zero-width fallback relies on this minimum, which is kept as a float.
		_smallestNonZeroWidth = 0.0f;
        boolean smallestNonZeroWidthEntered = false;
		float smallestNonZeroHeight = 0.0f;
		boolean smallestNonZeroHeightEntered = false;
		for (int n=0; n<nodeCount; ++n)
		{
			PointFloat3 size = getNodeSize(n);

			float x = 0.0f;
			if (size != null)
				x = size.getValue(_xAxis);
			// The first positive size always replaces the minimum, so the 0.0 starting value is
			// never taken as the minimum.
			if (x > 0.0 && (!smallestNonZeroWidthEntered || x < _smallestNonZeroWidth))
            {
				_smallestNonZeroWidth = x;
                smallestNonZeroWidthEntered = true;
            }
			float y = 0.0f;
			if (size != null)
				y = size.getValue(_yAxis);
			if (y > 0.0 && (!smallestNonZeroHeightEntered || y <smallestNonZeroHeight))
            {
				smallestNonZeroHeight = y;
                smallestNonZeroHeightEntered = true;
            }
			// A node's own width is its size scaled by the spacing factor. For example, size 2
			// with scale 1.5 gives width 3.
			_nodeWidths[n] = x * _nodeSpacingScale;
		}

		// At least one node needs a positive width and one a positive height; otherwise no minimum
		// exists and layout stops.
		if (!smallestNonZeroHeightEntered || !smallestNonZeroWidthEntered)
			throw new Error("all nodes have a zero width and height, cannot layout tree");

		// calculate the maximum height for each layer and set each node's width to at least the width of its children
		int levelCount = _treeUtil.getNumLevels();
		if (levelCount == 0)
			throw new Error("there are no layers in the tree");
		// Each level starts at the smallest node height, so every level keeps a non-zero height
		// even if all its nodes have zero height.
		float levelMax[] = new float[levelCount];
		for (int l=0; l<levelCount; ++l)
			levelMax[l] = smallestNonZeroHeight;
		PointFloat3 rootSize = getNodeSize(rootNode); // we have to do the root first to make the recursive function work.
		if (rootSize != null)
		{
			float rootHeight = rootSize.getValue(_yAxis);
			if (rootHeight > levelMax[0])
				levelMax[0] = rootHeight;
		}

		// Level 1 is passed because the root's level 0 has already been handled above.
		calculateNodeWidth(rootNode, 1, levelMax);

		// set the levelDepths based on the previously calculated tallest node heights
		calculateLevelDepths(levelCount, levelMax);
	}

	// calculate the level depths
	//
	private void calculateLevelDepths(int levelCount, float levelMax[])
	{
		_levelDepths = new double[levelCount];
		double depth = 0;

		// Each level takes a slot twice its spacing and sits at the middle of that slot. For
		// example, LOCAL spacings 3 and 2 from the bottom give depths 3 and 8.
		for (int l=levelCount-1; l>=0; --l) // build the level depths from the bottom(lowest depth) of the tree upwards
		{
			double levelDepth;
			if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL)
				levelDepth = levelMax[l]*_levelSpacingScale;
			else if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED)
				levelDepth = _levelSpacingScale;
			else {
				throw new Error("unknown level spacing calculation method");
			}

			// When the tree is not reversed the same depths are mapped to levels in the opposite
			// order.
			int level = _reversed ? l : (levelCount-l-1); // if the y axis is reversed work from the bottom of the tree (high y) upwards
			_levelDepths[level] = depth+levelDepth;
			depth += levelDepth*2;
		}
	}

	// Recursively calculate the size of each node.
	// If the width of the node is larger than the total width of its children's widths, expand the width of each child
	//
	protected double calculateNodeWidth(int node, int level, float levelMax[])
	{
		double childTotalSize = 0;
		ArrayInt childNodes = _treeUtil.getChildNodes(node);
		int childCount = childNodes.getNumValues();
		// A leaf with zero width gets the smallest non-zero width so it still takes up space.
		if (childCount == 0)
		{
            double width = _nodeWidths[node];
            if (Common.isZero(width))
				_nodeWidths[node] = width = _smallestNonZeroWidth; // give a minimum size to all nodes.

			return (width);
		}

		for (int chld=0; chld<childCount; ++chld)
		{
			int childNode = childNodes.getValue(chld);
			childTotalSize += calculateNodeWidth(childNode, level+1, levelMax);

			// calculate the maximum level height
			PointFloat3 size = getNodeSize(childNode);
			float y = 0.0f;
			if (size != null)
				y = size.getValue(_yAxis);
			if (y > levelMax[level])
				levelMax[level] = y;
		}

		// When a parent is wider than its children, the surplus is split equally among them and
		// passed down their subtrees.
		if (_nodeWidths[node] > childTotalSize)
		{
			double increase =  (_nodeWidths[node]-childTotalSize)/childCount;

			for (int chld=0; chld<childCount; ++chld)
			{
				int childNode = childNodes.getValue(chld);
				adjustSubTreeWidth(childNode, increase);
			}
		}
		else {
			_nodeWidths[node] = childTotalSize;
		}

		// This returns the node's own width, which is at least the children's total, so a parent's
		// surplus is included in its own parent's sum.
		return (_nodeWidths[node]);
	}

	// recursively increase a node's size
	//
	private void adjustSubTreeWidth(int node, double increase)
	{
		_nodeWidths[node] += increase;

		ArrayInt childNodes = _treeUtil.getChildNodes(node);
		int childCount = childNodes.getNumValues();
		if (childCount == 0)
			return;

		// The increase is divided again at each level. For example, 6 split over 2 children gives
		// each 3, and each of their 3 children gets 1.
		increase /= childCount;
		for (int chld=0; chld<childCount; ++chld)
		{
			int childNode = childNodes.getValue(chld);
			adjustSubTreeWidth(childNode, increase);
		}
	}

	// This method updates which axis is which depending on the tree orientation
	//
    private void updateTreeOrientation()
    {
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
            // Horizontal orientations swap the axes, so the depth runs along X and siblings spread
            // along Y.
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

	// Private objects
	//
    protected double _nodeSpacingScale = 1.5;
	protected double _levelSpacingScale = 1.5;
	protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;
    protected TreeOrientationEnum _treeOrientation = TreeOrientationEnum.TOP_TO_BOTTOM;
    private TreeUtil _treeUtil;
	private double[] _nodeWidths;
	private double[] _levelDepths;
	private float _smallestNonZeroWidth;
	private ArrayPointFloat3 _coordinates;
}
