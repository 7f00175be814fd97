/*
 * Wraps a PointFloat2 with its input index, next and prev neighbour links, a chain link, the edge
 * it owns, a type code from the constants below, and used and onLeft flags. New points start as
 * UNKNOWN, with no links, and unused.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat2;

public final class TriangulatorPoint 
{

	public TriangulatorPoint(PointFloat2 point, int index)
	{
		_next = null;
		_prev = null;
		_edge = null;
		_point2D = point;
		_type = UNKNOWN;
		_chain = null;
		_used = false;
		_onLeft = false;
		_index = index;
		_clone = null;
	}

	/**
	 * Copies every field except the chain. It then makes the source's clone link point to this
	 * copy, so repeated copies form a list reachable through getClone.
	 */
	public TriangulatorPoint(TriangulatorPoint point)
	{
		_next = point._next;
		_prev = point._prev;
		_edge = point._edge;
		_point2D = point._point2D;
		_type = point._type;
		_chain = null;
		_used = point._used;
		_onLeft = point._onLeft;
		_index = point._index;
		_clone = point._clone;
		point._clone = this;
	}

	public TriangulatorPoint getNext()
	{
		return _next;
	} 

	public void setNext(TriangulatorPoint next)
	{
		_next = next;
	}

	public TriangulatorPoint getPrev()
	{
		return _prev;
	} 

	public void setPrev(TriangulatorPoint prev)
	{
		_prev = prev;
	}

	public TriangulatorPoint getClone()
	{
		return _clone;
	} 

	public TriangulatorEdge getEdge()
	{
		return _edge;
	} 

	public void setEdge(TriangulatorEdge edge)
	{
		_edge = edge;
	} 

	public PointFloat2 getPoint2D()
	{
		return _point2D;
	}

	public int getType()
	{
		return _type;
	}

	public void setType(int type)
	{
		_type = type;
	} 

	public void setChain(TriangulatorPoint point)
	{
		_chain = point;
	}

	public TriangulatorPoint getChain()
	{
		return _chain;
	}

	public boolean isUsed()
	{
		return _used;
	} 

	/**
	 * Nothing here clears the flag, so once a point is marked used it stays used.
	 */
	public void setUsed()
	{
		_used = true;
	} 

	public boolean getOnLeft()
	{
		return _onLeft;
	}

	public void setOnLeft(boolean onLeft)
	{
		_onLeft = onLeft;
	} 

	/**
	 * TriangulatorEdge.leftOf compares these indices, not coordinates, to detect endpoints.
	 */
	public int getIndex()
	{
		return _index;
	} 

	// point types
	public static final int UNKNOWN = 0;
	public static final int START   = 1;
	public static final int END     = 2;
	public static final int REGULAR = 3;
	public static final int SPLIT   = 4;
	public static final int MERGE   = 5;

	private TriangulatorPoint _next;
	private TriangulatorPoint _prev;
	private TriangulatorPoint _chain;
	private TriangulatorPoint _clone;
	private TriangulatorEdge _edge;
	private PointFloat2 _point2D;
    private int _type;
    private boolean _used;
    private boolean _onLeft;
    private int _index;

}
