/*
 * Holds one polygon edge from a start TriangulatorPoint to an end point, with a link to a next
 * edge and a helper point, and decides left order against points and other edges. The end stays
 * null until setEnd is called, and both leftOf methods read it, so setEnd must come first.
 * Coordinate 0 serves as x and 1 as y, and TriangulatorEdgeTreeNode orders its tree with these
 * tests.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat2;

public final class TriangulatorEdge
{
	public TriangulatorEdge(TriangulatorPoint start)
	{
		_start = start;
		_end = null;
		_helper = null;
	}

	public TriangulatorPoint getStart()
	{
		return _start;
	}

	public void setEnd(TriangulatorPoint end)
	{
		_end = end;
	}

	public TriangulatorPoint getEnd()
	{
		return _end;
	} 

	public void setNext(TriangulatorEdge next)
	{
		_next = next;
	} 

	public TriangulatorEdge getNext()
	{
		return _next;
	}

	public void setHelper(TriangulatorPoint point)
	{
		_helper = point;
	}

	public TriangulatorPoint getHelper()
	{
		return _helper;
	}

	/**
	 * True when the point shares an index with either endpoint, or when the edge's x at the
	 * point's y is strictly less than the point's x. A horizontal edge keeps t at 0 and so uses
	 * its start x. Example: edge (0,0)-(2,4) and point (3,2) give t = 0.5 and x = 1, and 1 < 3
	 * returns true.
	 */
	public boolean leftOf (TriangulatorPoint point)
	{
		//	If the point is an endpoint of the edge, then return true
		int pointIndex = point.getIndex();
		if (pointIndex == getStart().getIndex() || pointIndex == getEnd().getIndex())
			return true;

		PointFloat2 start = getStart().getPoint2D();
		PointFloat2 end   = getEnd().getPoint2D();
		PointFloat2 ptPoint2D = point.getPoint2D();

		// calc the fraction of y for point relative to start and end
		double t = 0.0;
		if (end.getValue(1) != start.getValue(1))
			t = (double)(ptPoint2D.getValue(1) - start.getValue(1)) / (end.getValue(1) - start.getValue(1));

		// map the fraction t to the x value on the edge
		float x = (float)(start.getValue(0) + t * (end.getValue(0) - start.getValue(0)));

		if (x < point.getPoint2D().getValue(0))
			return true;
		else
			return false;
	}

	/**
	 * Interpolates both edges at sweepV, the larger of their lowest y values, and is true when
	 * this edge's x is smaller; a horizontal edge uses its smaller x. Example: this (0,0)-(0,4)
	 * and other (2,1)-(4,5) give sweepV = 1, f = 0 and fb = 2, so true.
	 */
	public boolean leftOf (TriangulatorEdge edge)
	{
		PointFloat2 start = getStart().getPoint2D();
		PointFloat2 end   = getEnd().getPoint2D();

		float minY = start.getValue(1);
		float maxY = start.getValue(1);

		if (end.getValue(1) < minY)
			minY = end.getValue(1);
		else if (end.getValue(1) > maxY)
			maxY = end.getValue(1);

		PointFloat2 startB = edge.getStart().getPoint2D();
		PointFloat2 endB   = edge.getEnd().getPoint2D();

		float minYB = startB.getValue(1);
		float maxYB = startB.getValue(1);

		if (endB.getValue(1) < minYB)
			minYB = endB.getValue(1);
		else if (endB.getValue(1) > maxYB)
			maxYB = endB.getValue(1);

		float sweepV;
		if (minY > minYB)
			sweepV = minY;
		else
			sweepV = minYB;

		float f;

		// for the moment, sweep line is sweepV
		// calculate the intercept with each edge

		f = 0.0f;
		if (end.getValue(1) == start.getValue(1))
		{
			if (end.getValue(0) < start.getValue(0))
				f = end.getValue(0);
			else
				f = start.getValue(0);
		}
		else
			f = start.getValue(0) + ((sweepV - start.getValue(1)) / (end.getValue(1) - start.getValue(1))) * (end.getValue(0) - start.getValue(0));

		float fb;

		fb = 0.0f;
		if (endB.getValue(1) == startB.getValue(1))
		{
			if (endB.getValue(0) < startB.getValue(0))
				fb = endB.getValue(0);
			else
				fb = startB.getValue(0);
		}
		else
		{
			float bem = (sweepV - startB.getValue(1)) / (endB.getValue(1) - startB.getValue(1));
			fb = startB.getValue(0) + bem * (endB.getValue(0) - startB.getValue(0));
		}

		if (f < fb)
			return true;
		else
			return false;
	}

	private TriangulatorEdge _next;
	private TriangulatorPoint _start;
	private TriangulatorPoint _end;
	private TriangulatorPoint _helper;
};
