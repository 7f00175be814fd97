package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;

/*
 ***************************************************************************************
 * <FONT COLOR=##CC3333><H2><U>ContourLabel</U></H2></FONT>
 *
 * Holds the placement of a single contour label: its origin, its bounding box and the
 * edges of that box where the contour line enters and exits.
 ***************************************************************************************
 */
class ContourLabel
{
	//
	// Private Fields
	//
	private PointFloat3 _origin;
	/**
	 * Corners are expected in order lower-left, lower-right, upper-right, upper-left; the
	 * accessors, the base and up vectors and the edge walks in the intersect methods all rely on
	 * that order.
	 */
	private ArrayPointFloat3 _boundingBox;
	private int _entranceIndex;
	private int _exitIndex;
	/**
	 * Set once the extents are cached; the box is never re-read afterwards, so replacing its
	 * corners later leaves stale extents.
	 */
	private boolean _extentsCalculated;
	private float _minX;
	private float _maxX;
	private float _minY;
	private float _maxY;
	
	//
	// Constructors
	//
	/**
	 * Creates a ContourLabel.
	 * @param origin the left-most portion of the text string
	 * @param boundingBox the array of four PointFloat3s that delineate the bounding box
	 * @param entranceIndex the index for the edge of the label box the contour line enters from
	 * @param exitIndex the index for the edge of the label box the contour line exits from
	 * 
	 */
	public ContourLabel(
		PointFloat3 origin, 
		ArrayPointFloat3 boundingBox, 
		int entranceIndex, 
		int exitIndex)
	{
		_origin = origin;
		_boundingBox = boundingBox;
		_entranceIndex = entranceIndex;
		_exitIndex = exitIndex;
		_extentsCalculated = false;
	}
	
	/**
	 * Gets the direction vector for the bottom of the label, directed rightwards.
	 * @return the direction vector as a PointFloat3
	 */
	public PointFloat3 calcBaseVector()
	{
		// Lower-right minus lower-left, so the length of the result is the width of the label
		// along its baseline.
		PointFloat3 result = new PointFloat3(lowerRightCoord());
		result.subtract(lowerLeftCoord());
		return result;
	}
	
	/**
	 * Gets the vector for the right-hand side of the label, directed upwards
	 * @return the direction vector as a PointFloat3
	 */
	public PointFloat3 calcUpVector()
	{
		// Upper-right minus lower-right, so the length of the result is the height of the right
		// side.
		PointFloat3 result = new PointFloat3(upperRightCoord());
		result.subtract(lowerRightCoord());
		return result;
	}
	
	/**
	 * Gets the current origin.
	 * @return the current origin as a PointFloat3
	 */
	public PointFloat3 getOrigin()
	{
		return _origin;
	}
	
	public PointFloat3 lowerLeftCoord() {return (PointFloat3)_boundingBox.getValue(0);}
	public PointFloat3 lowerRightCoord() {return (PointFloat3)_boundingBox.getValue(1);}
	public PointFloat3 upperRightCoord() {return (PointFloat3)_boundingBox.getValue(2);}
	public PointFloat3 upperLeftCoord() {return (PointFloat3)_boundingBox.getValue(3);}
	
	public int getEntranceIndex() {return _entranceIndex;}
	public int getExitIndex() {return _exitIndex;}
	
	private void calcExtents()
	{
		// The extents are computed lazily on first request and kept for every later call.
		if (_extentsCalculated) return;
		_extentsCalculated = true;
		_minX = _maxX = ((PointFloat3)_boundingBox.getValue(0)).getValue(0);
		_minY = _maxY = ((PointFloat3)_boundingBox.getValue(0)).getValue(1);
		float val;
		for (int ii = 1; ii < 4; ii++)
		{
			val = ((PointFloat3)_boundingBox.getValue(ii)).getValue(0);
			// An if/else-if is enough because min and max both start at corner 0, so a value
			// cannot be below the minimum and above the maximum at once.
			if (val < _minX)
			{
				_minX = val;
			}
			else if (val > _maxX)
			{
				_maxX = val;
			}
			val = ((PointFloat3)_boundingBox.getValue(ii)).getValue(1);
			if (val < _minY)
			{
				_minY = val;
			}
			else if (val > _maxY)
			{
				_maxY = val;
			}
		}
	}
	public float getMinXExtent() {calcExtents(); return _minX;}
	public float getMaxXExtent() {calcExtents(); return _maxX;}
	public float getMinYExtent() {calcExtents(); return _minY;}
	public float getMaxYExtent() {calcExtents(); return _maxY;}

	/**
	 * Based on a specified X value, returns a pair of values representing Y coordinates where the vertical
	 * line passing through the provided X value would intersect the label's frame.
	 * @param specifiedValue the X value
	 * @param intersectValues the result - two Y values fill the array
	 */
	public void getYIntersect(float specifiedValue, float[] intersectValues)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		PointFloat3 p1;
		PointFloat3 p2;
		int resultIndex = 0;
		// Edge ii runs from corner ii to corner ii+1, wrapping from 3 back to 0. If fewer than two
		// edges match, the unfilled slots in intersectValues keep their old contents.
		for (int ii = 0; ii < 4; ii++)
		{
			p1 = (PointFloat3)_boundingBox.getValue(ii);
			p2 = (PointFloat3)_boundingBox.getValue((ii + 1) % 4);
			x1 = p1.getValue(0);
			y1 = p1.getValue(1);
			x2 = p2.getValue(0);
			y2 = p2.getValue(1);
			// if the corner is aligned with the specified X value and one of its neighbors, don't check that side of the rectangle
			if (specifiedValue == x1 && specifiedValue == x2)
			{
				// A vertical edge lying on the line would give x2 - x1 == 0 in the interpolation,
				// so it is skipped.
				continue;
			}
			// if the specified X value is on a line between two corners store the corresponding Y value
			if ((x1 <= specifiedValue && x2 >= specifiedValue) ||
				(x2 <= specifiedValue && x1 >= specifiedValue))
			{
				// Linear interpolation along the edge; for corners (0,0) and (4,2) at x = 1 this
				// gives 0 + 1 * 2 / 4 = 0.5.
				intersectValues[resultIndex++] = y1 + (specifiedValue - x1) * (y2 - y1) / (x2 - x1);
				if (resultIndex == 2) 
				{
					// once we have 2 values, we don't need to keep looking
					break;
				}
				else if (specifiedValue == x2)
				{
					// if the corner is aligned with the specified X value skip one forward to avoid duplicates
					ii++;
				}
			}
		}
	}
	
	/**
	 * Based on a specified Y value, returns the pair of X values intersected with the 
	 * label's frame.
	 * @param specifiedValue the Y value
	 * @param intersectValues the result - two X values fill the array
	 */
	public void getXIntersect(float specifiedValue, float[] intersectValues)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		PointFloat3 p1;
		PointFloat3 p2;
		int resultIndex = 0;
		for (int ii = 0; ii < 4; ii++)
		{
			p1 = (PointFloat3)_boundingBox.getValue(ii);
			p2 = (PointFloat3)_boundingBox.getValue((ii + 1) % 4);
			x1 = p1.getValue(0);
			y1 = p1.getValue(1);
			x2 = p2.getValue(0);
			y2 = p2.getValue(1);
			// if the corner is aligned with the specified Y value and one of its neighbors, don't check that edge of the rectangle
			if (specifiedValue == y1 && specifiedValue == y2)
			{
				// A horizontal edge lying on the line would give y2 - y1 == 0 in the
				// interpolation, so it is skipped.
				continue;
			}
			// if the specified Y value is on a line between two corners store the corresponding X value
			if ((y1 <= specifiedValue && y2 >= specifiedValue) ||
				(y2 <= specifiedValue && y1 >= specifiedValue))
			{
				// Interpolation mirrors getYIntersect with the axes swapped; for corners (0,0) and
				// (4,2) at y = 1 this gives 0 + 1 * 4 / 2 = 2.
				intersectValues[resultIndex++] = x1 + (specifiedValue - y1) * (x2 - x1) / (y2 - y1);
				if (resultIndex == 2) 
				{
					// if we have found two intersections, we're finished
					break;
				}
				else if (specifiedValue == y2)
				{
					// if the corner is aligned with the specified Y value, skip to the next point to avoid duplicates
					ii++;
				}
			}
		}
	}
}
