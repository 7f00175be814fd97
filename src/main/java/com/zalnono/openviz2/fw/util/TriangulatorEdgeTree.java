/*
 * Keeps edges in an unbalanced binary tree of TriangulatorEdgeTreeNode ordered by
 * TriangulatorEdge.leftOf; when empty, findLeftOf returns null and remove does nothing.
 */
package com.zalnono.openviz2.fw.util;

class TriangulatorEdgeTree
{
	public TriangulatorEdgeTree()
	{
		_root = null;
	}

	public void insert (TriangulatorEdge edge)
	{
		if (_root == null)
			_root = new TriangulatorEdgeTreeNode(edge);
		else
			_root.insert(edge);
	}

	public void remove (TriangulatorEdge edge)
	{
		if (_root == null)
			return;

		// Reassigned because removing the root's edge returns a different root.
		_root = _root.remove(edge);
	}

	public TriangulatorEdge findLeftOf (TriangulatorPoint point)
	{
		if (_root == null)
			return null;

		return _root.findLeftOf(point);
	}
        
        private TriangulatorEdgeTreeNode _root;

}
