/*
 * Places tree nodes on concentric rings around the root at the origin, giving each subtree an
 * angular sector and each level a ring radius. getTreeCoordinates builds a TreeUtil for the input
 * and calls calculateAngleWidths, which sizes every node as its half-diagonal and splits the full
 * circle evenly among the leaves. The recursive calculateAngleWidth then sums those shares up to
 * the root while recording each level's largest node radius. Ring radii grow level by level so
 * nodes fit their sectors, and a second pass places each child inside its parent's sector; the
 * per-node arrays are indexed by node index and rebuilt on every call.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Calculates a radial layout of the provided tree data.
 */
public class RadialTreeLayoutAlgorithm extends TreeLayoutAlgorithm implements IRadialTreeLayoutAlgorithm
{
		
    /**
     * Construct a RadialTreeLayoutAlgorithm.
     */
	public RadialTreeLayoutAlgorithm()
	{
        // Layout x and y go to coordinate components 0 and 1; getTreeCoordinates writes only those
        // two, so component 2 keeps whatever a new PointFloat3 holds.
        _xAxis = 0;
        _yAxis = 1;
        _zAxis = 2;
	}
 
    /**
     *  Return the radius scale for subsequent rings
     */
     public synchronized double getRingRadiusScale()
	{
		return _ringScale;
	}
	
	/**
	 * Set the radius scale for subsequent rings
	 * @param RingRadiusScale The new scale to use 
	 */
	public synchronized void setRingRadiusScale(double RingRadiusScale)
	{
		// Setting the current value returns early, so markDirty runs only on a real change.
		if (RingRadiusScale == _ringScale) 
			return;
	 
		_ringScale = RingRadiusScale;
		
		markDirty();	
	}
	 	 
	 /**	
     * Gets the tree direction
     * @see IRadialTreeLayoutAlgorithm#getTreeDirection
	 */
 	 public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
	{
 		 return null;	
	}

    /**
     * @see ITreeLayoutAlgorithm#getTreeCoordinates
     */
    public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt treeData) 
    {
        // A fresh TreeUtil is built per call, and the helper methods below read it through
        // _treeUtil, so they depend on it being set here first.
        _treeUtil = new TreeUtil(treeData);
	
		int rootNode = _treeUtil.getRootNode();
		// An empty tree, or one with no levels, is rejected with an Error instead of an empty
		// result.
		if (rootNode < 0) throw new java.lang.Error(
		"there are no nodes in the tree");
				
		int numLevels = _treeUtil.getNumLevels();
		if (numLevels == 0) throw new java.lang.Error(
			"there are no layers in the tree");
		
		_levelThickness = new double[numLevels];
		
		int ilevel;
	
		for (ilevel = 0; ilevel < numLevels; ilevel++)
			_levelThickness[ilevel] = 0.0;
	
		// Arrays are sized by the largest node index plus one so they can be indexed directly by
		// node index; nodes 0, 3 and 7 give arrays of 8 entries.
		int maxNode = _treeUtil.getMaxNode() + 1;
		
		_angleWidths = new double[maxNode];
		_marginAngleWidth = new double[maxNode];
	
		int inode;
	
		for (inode = 0; inode < maxNode; inode++)
			_marginAngleWidth[inode] = 0.0;
	
		// The per-node size array is only needed when sizes vary; a fixed size uses the single
		// _fixedNodeSize.
		if (isNodeSizeFixed())
			_nodeSizes = null;
		else	// only allocate if needed
			_nodeSizes = new double[maxNode];
	
		// Must come before the first getNodeRadius call: it fills _fixedNodeSize or _nodeSizes,
		// the angle widths, the margins and _levelThickness for level 1 and deeper.
		calculateAngleWidths(maxNode, rootNode);	

        // Level 0 holds only the root, so its thickness is the root's own radius;
        // calculateAngleWidth only writes levels from 1 up.
        _levelThickness[0] = getNodeRadius(rootNode);
	
		ArrayPointFloat3 coordinates = 
			new ArrayPointFloat3(new Dimensions(maxNode));
	
		PointFloat3 rootPoint = new PointFloat3(0.0f, 0.0f, 0.0f);
	
		coordinates.setValue(rootNode, rootPoint);
	
		double prevLevelRadius = 0.0;
	
		double[] levelRadius = new double[numLevels];
		int[] numNodesAtLevel = new int[numLevels];
	
		// The unscaled running radius grows by the inner and outer level thickness, then is raised
		// until radius*sin(halfAngle) reaches each new node's radius. E.g. thicknesses 2 and 3
		// give 5; a child of radius 3 with width π/3 (half-angle π/6, sine 0.5) needs 6, so the
		// running radius becomes 6 and with scale 1.5 the ring sits at 9. The scale is applied to
		// each ring separately and does not compound.
		for (ilevel = 0; ilevel < numLevels-1; ilevel++)
		{
			prevLevelRadius += 
				_levelThickness[ilevel] + _levelThickness[ilevel+1];
	
			TreeIterator it = _treeUtil.levelIterator(ilevel + 1);
		
			int inum = 0;
			while (it.hasMoreNodes())
			{
				inum++;
				int nodeIndex = it.nextNode();
				double halfAngle = 0.5 * _angleWidths[nodeIndex];
	
				// A half-angle of π/2 or more is exempt; beyond that sin falls again and reaches
				// zero at a full circle.
				if (halfAngle < 1.570796326795)
				{
					double minRadius = getNodeRadius(nodeIndex) /
							Math.sin(halfAngle);
	
					if (minRadius > prevLevelRadius)
						prevLevelRadius = minRadius;
				}
			}
	
	        levelRadius[ilevel + 1] = prevLevelRadius*_ringScale;
	        // The node count per ring sizes the start-angle array in the placement pass.
	        numNodesAtLevel[ilevel + 1] = inum;
		}

		double radius = levelRadius[numLevels - 1];

        // Holds start angles of the previous level's nodes in iteration order; the root alone
        // starts at angle 0.
        double[] prevLevelStartAngle = new double[1];
		prevLevelStartAngle[0] = 0.0;
	
		for (ilevel = 0; ilevel < numLevels-1; ilevel++)
		{
			int inode2 = 0;
			int numNodes = numNodesAtLevel[ilevel + 1];
			radius = levelRadius[ilevel + 1];
		
			// Each child placed below is appended once, so this sizing holds only if every node on
			// the next ring is a child of a node on this one.
			double[] levelStartAngle = new double[numNodes];
			int inum = 0;
				
			// inode2 pairs each parent with the start angle appended for it in the previous pass,
			// which holds only if levelIterator yields nodes in the order their parents' children
			// were visited.
			TreeIterator it = _treeUtil.levelIterator(ilevel);
			
			while (it.hasMoreNodes())
			{
				double prevAngle = prevLevelStartAngle[inode2++];
				int nodeIndex = it.nextNode();
	
				TreeIterator childIt = 
					_treeUtil.childNodeIterator(nodeIndex);
			
				while (childIt.hasMoreNodes())
				{
					int childIndex = childIt.nextNode();
					// Each child's slot is margin/2 + width + margin/2, laid out from the parent's
					// start angle: start 0, margin 0.2 and width 1 give start 0.1, centre 0.6, and
					// the next sibling begins at 1.2.
					double startAngle = prevAngle + (_marginAngleWidth[childIndex]/2.0);
					levelStartAngle[inum++] = startAngle;
	
					double angle = startAngle + (_angleWidths[childIndex]/2.0);
	
					// Angle 0 points along +y from the root and π/2 along +x.
					float x = rootPoint.getValue(_xAxis) + 
						(float)(radius*Math.sin(angle));
					float y = rootPoint.getValue(_yAxis) +
						(float)(radius*Math.cos(angle));
	
					PointFloat3 coords = new PointFloat3();
					coords.setValue(_xAxis, x);
					coords.setValue(_yAxis, y);
	
					coordinates.setValue(childIndex, coords);
	
					prevAngle = angle + (_marginAngleWidth[childIndex] +
						_angleWidths[childIndex])/2.0;
				}
			}
	
			prevLevelStartAngle = levelStartAngle;
		}
	
	    return new ITreeLayoutAlgorithm.Result(coordinates);	
    }
    
	/**
	 * Valid only after calculateAngleWidths has filled _fixedNodeSize or _nodeSizes.
	 */
	private double getNodeRadius(int nodeIndex)
	{
		if (isNodeSizeFixed())
			return _fixedNodeSize;
		
		return _nodeSizes[nodeIndex];
	}

	private void calculateAngleWidths(int maxNode, int rootNode)
	{
		// we use nodeID base 0 throughout...
		// This calculates how 'wide' each node is and the width of the
		// 'margin' either side.  First work out the half-diagonal length of
		// each node...
	
		double minRadius = 0.0;
		boolean foundNonZeroSize = false;
	
		// A node's radius is half its diagonal: a 6 by 8 node has half-sizes 3 and 4 and radius 5.
		if (isNodeSizeFixed())
		{
			float nodeWidth = getFixedNodeSize().getValue(0)/2.0f;
			float nodeHeight = getFixedNodeSize().getValue(1)/2.0f;
			
			double len = Math.sqrt(nodeWidth*nodeWidth + nodeHeight*nodeHeight);
	
			_fixedNodeSize = len;
			_nodeSizes = null;	// not used
			
			if (len > 0.0)
			{
				foundNonZeroSize = true;
				minRadius = len;
			}
		}	
		else
		{
			// getNodeSize is queried for every index below maxNode, including indices that are not
			// in the tree.
			for (int inum = 0; inum < maxNode; inum++)
			{
				float nodeWidth = getNodeSize(inum).getValue(0)/2.0f;
				float nodeHeight = getNodeSize(inum).getValue(1)/2.0f;
	
				double len = Math.sqrt(nodeWidth*nodeWidth + 
					nodeHeight*nodeHeight);
		
				if (len > 0.0 && (!foundNonZeroSize || len < minRadius))
				{
					foundNonZeroSize = true;
					minRadius = len;
				}
	
				_nodeSizes[inum] = len;
			}
		}
		
		// Without at least one positive radius no ring can be sized, so layout stops with an
		// Error.
		if (!foundNonZeroSize) throw new java.lang.Error(
			"all nodes have a zero size, cannot layout tree");
			
		// now add up the angles for each child of the root node (recursively)
		// first set up the leaf nodes...

		ArrayInt leafNodeIndices = _treeUtil.getLeafNodes();
		int numLeafNodes = leafNodeIndices.getNumValues();
		
		// Leaves share the full circle equally, so four leaves get π/2 each; internal widths are
		// sums of these shares.
		for (int inum = 0; inum < numLeafNodes; inum++)
		{
			int nodeIndex = leafNodeIndices.getValue(inum);
			_angleWidths[nodeIndex] = 6.283185307178 / (double)numLeafNodes;
		}

		// The root is passed level 1 because levelNo names the level of the node's children, whose
		// thickness is recorded.
		calculateAngleWidth(rootNode, 1);	// recursively add up angles
	}

	/**
	 * Post-order recursion that returns the angle a subtree claims from its parent, its own width
	 * plus its margin; a leaf returns its preset share with no margin. Each child's radius raises
	 * _levelThickness[levelNo] to the largest seen on that level.
	 */
	protected double calculateAngleWidth(int nodeIndex, int levelNo)
	{			
		// we've recursed to the child nodes below nodeID, calculate how
		// much width they should get...

		TreeIterator it = _treeUtil.childNodeIterator(nodeIndex);
			
		if (!it.hasMoreNodes())
		{
			// no children
			return _angleWidths[nodeIndex];
		}
		
		double angleWidth = 0.0;
		
		while (it.hasMoreNodes())
		{
			int childNodeIndex = it.nextNode();
			angleWidth += calculateAngleWidth(childNodeIndex, levelNo+1);
			
			double nodeRadius = getNodeRadius(childNodeIndex);
			
			if (nodeRadius > _levelThickness[levelNo])
				_levelThickness[levelNo] = nodeRadius;		
		}
	
		//create absolute max angle for a tree (1/2 the circumference)
		double maxRadius = 3.14159265358979; 
		
		// A non-root node whose children need more than π is squeezed to π, and the excess becomes
		// margin so the parent still reserves the full sum: a sum of 4 gives width π, margin about
		// 0.86, and every descendant scaled by π/4.
		if (angleWidth > maxRadius && levelNo > 1)	
		{	
			// rescale the subtree angles...
			double scale = maxRadius/angleWidth;
			_marginAngleWidth[nodeIndex] = angleWidth - maxRadius;
			angleWidth = maxRadius;
			adjustSubTree(nodeIndex, scale);
		}

		_angleWidths[nodeIndex] = angleWidth;
	
		return angleWidth + _marginAngleWidth[nodeIndex];
	}
	
	/**
	 * Multiplies the width and margin of every descendant, but not the node itself, by scale,
	 * depth first; margins set by deeper caps shrink as well.
	 */
	protected void adjustSubTree(int nodeIndex, double scale)
	{
		ArrayInt childNodeIndices = _treeUtil.getChildNodes(nodeIndex);
		int numChildren = childNodeIndices.getNumValues();
		
		if (numChildren == 0)
			return;
			
		int inum;
		
		for (inum = 0;inum<numChildren;inum++)
		{
			int childNodeIndex = childNodeIndices.getValue(inum);
			_angleWidths[childNodeIndex] *= scale;
			_marginAngleWidth[childNodeIndex] *= scale;
			adjustSubTree(childNodeIndex, scale);
		}
	}
	
	
	
	/**
	 * Current scale to use for radius of successive rings.
	 */
	protected double _ringScale = 1.5;
	
    /**
     * Rebuilt from the input tree data on each getTreeCoordinates call.
     */
    private TreeUtil _treeUtil;
    private double[] _nodeSizes;
	private double[] _angleWidths;
	
	/**
	 * Angle left around a node whose subtree was capped at π; placement puts half of it on each
	 * side.
	 */
	private double[] _marginAngleWidth;
	/**
	 * Largest node radius on each level; index 0 holds the root's radius.
	 */
	private double[] _levelThickness;
	
	/**
	 * Half-diagonal of the fixed node size, used for every node when sizes are fixed.
	 */
	private double _fixedNodeSize;    
}
