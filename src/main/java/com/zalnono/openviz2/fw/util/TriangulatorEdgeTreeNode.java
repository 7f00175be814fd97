/*
 * Edges for which leftOf(node edge) is true go to the left subtree and all others go right, and
 * insert, remove and findLeftOf descend by that same test. Removing a node replaces it with the
 * join of its two subtrees.
 */
package com.zalnono.openviz2.fw.util;

class TriangulatorEdgeTreeNode
{
	public TriangulatorEdgeTreeNode(TriangulatorEdge edge)
	{
		_edge = edge;
		_left = null;
		_right = null;
	}

	/**
	 * Returns the rightmost edge on the search path that lies left of the point. When this edge
	 * qualifies, a match in the right subtree wins over it; otherwise only the left subtree is
	 * searched.
	 */
	public TriangulatorEdge findLeftOf(TriangulatorPoint point)
	{
		if (_edge.leftOf(point))
		{
			TriangulatorEdge right = null;
			if (_right != null)
				right = _right.findLeftOf(point);

			if (right == null)
				right = _edge;

			return right;
		}
		else
		{
			if (_left != null)
				return _left.findLeftOf(point);
			else
				return null;
		}
	}

	public void insert(TriangulatorEdge edge)
	{
		if (edge.leftOf(_edge))
		{
			if (_left == null)
				_left = new TriangulatorEdgeTreeNode(edge);
			else
				_left.insert(edge);
		}
		else
		{
			if (_right == null)
				_right = new TriangulatorEdgeTreeNode(edge);
			else
				_right.insert(edge);
		}
	}
    
	/**
	 * Returns the new subtree root so the parent can relink it; an absent edge is ignored unless
	 * Debug.on() is true.
	 */
	public TriangulatorEdgeTreeNode remove(TriangulatorEdge edge)
	{
		if (_edge == edge)
		{
			TriangulatorEdgeTreeNode left = _left;
			TriangulatorEdgeTreeNode right = _right;
			_left = null;
			_right = null;
			return join(left, right);
		}

		if (edge.leftOf(_edge))
		{
			if (_left == null)
			{
				if (Debug.on())
					throw new Error("Element doesn't exist");
			}
			else 
				_left = _left.remove(edge);
		}
		else
		{
			if (_right == null)
			{
				if (Debug.on())
					throw new Error("Element doesn't exist");
			}
			else
				_right = _right.remove(edge);
		}
		return this;
	}

	/**
	 * The leftmost node p of right becomes the root, and left hangs as p's left child. Right, now
	 * without p, is attached at the end of p's right chain.
	 */
	static TriangulatorEdgeTreeNode join(TriangulatorEdgeTreeNode left, TriangulatorEdgeTreeNode right) 
	{
		if (left == null)
			return right;

		if (right == null)
			return left;

		if (right._left == null)
		{
			right._left = left;
			return right;
		}


		TriangulatorEdgeTreeNode p = right;
		TriangulatorEdgeTreeNode parentP = null;
		while (p._left != null)
		{
			parentP = p;
			p = p._left;
		}

		p._left = left;
		parentP._left = null;

		if (p._right == null)
			p._right = right;
		else
		{
			TriangulatorEdgeTreeNode r = p._right;
			while (r._right != null)
				r = r._right;
			r._right = right;
		}
		return p;
	} 

	private TriangulatorEdge _edge;
	private TriangulatorEdgeTreeNode _left;
	private TriangulatorEdgeTreeNode _right;
};
