/*
 * Decides which 2D label quads to hide when they overlap, using the x and y of each corner and a
 * depth per label. Callers register sets of quads, four corners per label, with addBoundingBoxes;
 * each set carries a LabelFilteringEnum and optionally per-corner depths, and
 * projectWorldCoordinatesToWindow can first map corners into window coordinates.
 * filterBehindAndObscuredBoundingBoxes flattens all labels into parallel depth/set/index/ID arrays
 * and sorts them by depth. It then tests pairs with isOverlap, which is built on the
 * point-in-polygon test isInsideOrAtBorder, and writes per-set boolean flags that
 * getFilterOutBoundingBoxes exposes. Registered sets stay in place across filter runs until
 * clearBoundingBoxes is called.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.util.Vector;

public class PolygonOverlapUtil
{
	/**
	 * One ArrayPointFloat3 per registered set, holding four consecutive corners per label; the
	 * Vector position is the set index that addBoundingBoxes returns.
	 */
	private Vector _boundingBoxesVertices;
	/**
	 * Per-set ArrayDouble of depths, four values per label in step with the corners; it is either
	 * empty or the same length as _boundingBoxesVertices, so the filter can use it for all sets or
	 * for none.
	 */
	private Vector _boundingBoxesDepths;
	/**
	 * LabelFilteringEnum per set, kept at the same positions as _boundingBoxesVertices.
	 */
	private Vector _boundingBoxesFiltering;
	/**
	 * Result of the last filter run: one boolean[] per set, with true meaning that label is
	 * hidden, or null for a set with fewer than four corners.
	 */
	private Vector _filterOutBoundingBoxes;
	/**
	 * Flat per-label working arrays, rebuilt on each filter run and kept parallel: position k
	 * describes one label by its minimum depth, owning set, index within that set and ID.
	 */
	private ArrayDouble _boxDepth;
	private ArrayInt _boxSet;
	private ArrayInt _boxIndex;
	private ArrayInt _boxID;

	public PolygonOverlapUtil()
	{
		_boundingBoxesVertices = new Vector();
		_boundingBoxesDepths = new Vector();
		_boundingBoxesFiltering = new Vector();
		_filterOutBoundingBoxes = new Vector();
		_boxDepth = new ArrayDouble();
		_boxSet = new ArrayInt();
		_boxIndex = new ArrayInt();
		_boxID = new ArrayInt();
	}

	/**
	 * Overwrites every point of input in place with its image under aspect-scale × projection ×
	 * view × transform. Because each matrix is premultiplied, transform acts first and the aspect
	 * scale last. Each point is lifted to w = 1, transformed, and reduced back to three components
	 * by PointFloat4.project().
	 */
	public void projectWorldCoordinatesToWindow(Context ctx, Matrix4x4 transform, ArrayPointFloat3 input)
	{
		IReadOnlyCamera cam = ctx.getCamera();
		Matrix4x4 viewTransform = cam.getViewTransform();
		Matrix4x4 projTransform = cam.getProjection();
		// Only x is scaled, by the viewport aspect ratio; y and z pass through unchanged.
		Matrix4x4 avscoord = Matrix4x4.createScale(ctx.getViewport().getAspectRatio(), 1, 1);
		Matrix4x4 tmp = new Matrix4x4(transform);
		tmp.premultiply(viewTransform);
		tmp.premultiply(projTransform);
		tmp.premultiply(avscoord);

		for (int i = 0; i < input.getNumValues(); i++)
		{
			PointFloat4 point4 = new PointFloat4(input.getValue(i).getValue(0), input.getValue(i).getValue(1),
					input.getValue(i).getValue(2), 1);
			// Source and destination are the same object, so the point is transformed in place.
			tmp.transform(point4, point4);
			PointFloat3 point3 = new PointFloat3(point4.project());
			input.getValue(i).setValue(0, point3.getValue(0));
			input.getValue(i).setValue(1, point3.getValue(1));
			input.getValue(i).setValue(2, point3.getValue(2));
		}
	}

	/**
	 * Even-odd ray test on a polygon stored as flattened x,y pairs. npoints counts vertices
	 * including a repeated closing vertex, so testx must hold at least 2*npoints doubles. The
	 * result is true for points inside or exactly on an edge. Example: for square
	 * (0,0),(2,0),(2,2),(0,2),(0,0) and point (1,1), only the edge (2,0)-(2,2) toggles inside
	 * (areaCode 2), while edge (0,2)-(0,0) gives -2, so the result is true.
	 */
	public boolean isInsideOrAtBorder(double testx[], int npoints, double x, double y)
	{
		boolean inside = false;
		boolean atBorder = false;

		// With two or fewer entries there is no closed area, so the result is false.
		if (npoints > 2)
		{
			// Edges run from vertex i to vertex i+1, which is why the closing vertex must repeat
			// the first one.
			for (int i = 0; i < npoints - 1; i++)
			{
				double minY;
				double maxY;
				double minX;
				double maxX;
				// Orients every edge from its lower-y end to its higher-y end, so the sign of
				// areaCode means the same side for all edges.
				if (testx[2 * (i + 1) + 1] >= testx[2 * i + 1])
				{
					minY = testx[2 * i + 1];
					maxY = testx[2 * (i + 1) + 1];
					minX = testx[2 * i];
					maxX = testx[2 * (i + 1)];
				}
				else
				{
					minY = testx[2 * (i + 1) + 1];
					maxY = testx[2 * i + 1];
					minX = testx[2 * (i + 1)];
					maxX = testx[2 * i];
				}
				// The half-open span minY <= y < maxY counts a shared vertex once for two edges
				// that meet there, which keeps the crossing count correct.
				if (y < maxY)
				{
					if (minY <= y)
					{
						// This is the cross product of the edge vector with the vector from the
						// edge's low end to the point. Positive means the edge lies to the point's
						// right, so a ray toward +x crosses it; zero means the point is on the
						// edge's line within its y span.
						double areaCode = (maxX - minX) * (y - minY) - (maxY - minY) * (x - minX);
						if (areaCode > 0)
						{
							// point is on the left of the edge
							inside = !inside; // track edge crossings
						}
						else if (areaCode == 0)
						{
							// point is at the border of the edge
							inside = false;
							// A border hit decides the result at once; clearing inside does not
							// matter because the method returns inside || atBorder.
							atBorder = true;
							break;
						}
					}
				}
				// this else-if will handle the case where a point is on a
				// horizontal line
				else if (y == maxY && y == minY)
				{
					if ((x >= minX && x <= maxX) || (x >= maxX && x <= minX))
					{
						// if the point lies within the horizontal edge, this point
						// is at the border.
						inside = false;
						atBorder = true;
						break;
					}
				}
			}
		}

		return inside || atBorder;
	}

	/**
	 * Both arguments are closed quads of ten doubles: four corners plus the first corner repeated.
	 * The method returns true as soon as any corner of either quad lies inside or on the other's
	 * outline.
	 */
	public boolean isOverlap(double testx[], double centerTestx[])
	{
		final int BOUNDING_CUBE_NUM_VERTICES = 4;

		for (int i = 0; i < BOUNDING_CUBE_NUM_VERTICES; i++)
		{
			// BOUNDING_CUBE_NUM_VERTICES + 1 accounts for the repeated closing corner.
			if (isInsideOrAtBorder(testx, BOUNDING_CUBE_NUM_VERTICES + 1, centerTestx[i * 2], centerTestx[i * 2 + 1]))
				return true;
		}

		for (int i = 0; i < BOUNDING_CUBE_NUM_VERTICES; i++)
		{
			if (isInsideOrAtBorder(centerTestx, BOUNDING_CUBE_NUM_VERTICES + 1, testx[i * 2], testx[i * 2 + 1]))
				return true;
		}

		return false;
	}

	/**
	 * Empties the registered sets and the last result; the flat per-label arrays are left as they
	 * are until the next filter run rebuilds them.
	 */
	public void clearBoundingBoxes()
	{
		_filterOutBoundingBoxes.removeAllElements();
		_boundingBoxesVertices.removeAllElements();
		_boundingBoxesDepths.removeAllElements();
		_boundingBoxesFiltering.removeAllElements();
	}

	/**
	 * Registers a set without depths; it succeeds only while no set with depths has been stored.
	 */
	public int addBoundingBoxes(ArrayPointFloat3 vertices, LabelFilteringEnum filteringOption)
	{
		return addBoundingBoxes(vertices, filteringOption, null);
	}

	/**
	 * Returns the new set index, or -1 when nothing was added. Depths are all-or-none: the first
	 * add decides. Example: add A without depths returns 0; a later add B with depths takes the
	 * second branch because no depths are stored, so it is stored without them and returns 1. If A
	 * had depths, a later add without depths returns -1.
	 */
	public int addBoundingBoxes(ArrayPointFloat3 vertices, LabelFilteringEnum filteringOption, ArrayDouble depths)
	{
		int returnValue = -1;

		// add if vertices and depths both exist
		if (vertices != null && depths != null && _boundingBoxesVertices.size() == _boundingBoxesDepths.size())
		{
			_boundingBoxesVertices.addElement(vertices);
			_boundingBoxesDepths.addElement(depths);
			_boundingBoxesFiltering.addElement(filteringOption);
			// After a successful add, the returned index is the last position in
			// _boundingBoxesVertices.
			returnValue = _boundingBoxesVertices.size() - 1;
		}
		// add if vertices exist and no depths exist
		else if (vertices != null && _boundingBoxesDepths.size() == 0)
		{
			_boundingBoxesVertices.addElement(vertices);
			_boundingBoxesFiltering.addElement(filteringOption);
			returnValue = _boundingBoxesVertices.size() - 1;
		}

		return returnValue;
	}

	/**
	 * Replaces the corners and filtering option of an existing set and returns index, or -1 if
	 * vertices is null or index is out of range. Any stored depth array for that index is kept as
	 * it was.
	 */
	public int setBoundingBoxes(int index, ArrayPointFloat3 vertices, LabelFilteringEnum filteringOption)
	{
		int returnValue = -1;

		// if index is inside range then replace if the vertices exist
		if (vertices != null && index > -1 && index < _boundingBoxesVertices.size()
				&& index < _boundingBoxesFiltering.size())
		{
			_boundingBoxesVertices.set(index, vertices);
			_boundingBoxesFiltering.set(index, filteringOption);
			returnValue = index;
		}

		return returnValue;
	}

	/**
	 * Replaces only the corners of an existing set, keeping its filtering option and any depths;
	 * returns index or -1.
	 */
	public int setBoundingBoxes(int index, ArrayPointFloat3 vertices)
	{
		int returnValue = -1;

		// if index is inside range then replace if the vertices exist
		if (vertices != null && index > -1 && index < _boundingBoxesVertices.size())
		{
			_boundingBoxesVertices.set(index, vertices);
			returnValue = index;
		}

		return returnValue;
	}

	/**
	 * Returns the stored corner array itself, or null for an out-of-range index.
	 */
	public ArrayPointFloat3 getBoundingBoxes(int index)
	{
		ArrayPointFloat3 returnVertices = null;
		if (index > -1 && index < _boundingBoxesVertices.size())
		{
			returnVertices = (ArrayPointFloat3)_boundingBoxesVertices.elementAt(index);
		}

		return returnVertices;
	}

	/**
	 * Changes the option for an existing set; returns index, or -1 when the index is out of range.
	 */
	public int setLabelFilteringOption(int index, LabelFilteringEnum filteringOption)
	{
		int returnValue = -1;

		// if index is inside range then replace
		if (index > -1 && index < _boundingBoxesFiltering.size())
		{
			_boundingBoxesFiltering.set(index, filteringOption);
			returnValue = index;
		}

		return returnValue;
	}

	/**
	 * Returns null for an out-of-range index.
	 */
	public LabelFilteringEnum getLabelFilteringOption(int index)
	{
		LabelFilteringEnum filteringOption = null;
		if (index > -1 && index < _boundingBoxesFiltering.size())
		{
			filteringOption = (LabelFilteringEnum)_boundingBoxesFiltering.elementAt(index);
		}

		return filteringOption;
	}

	/**
	 * Hides overlapping labels. Labels are processed from smallest to largest minimum depth, and a
	 * label already hidden no longer hides others. Within one overlapping pair, the default rule
	 * keeps the label with smaller depth; at equal depth it keeps the one from the higher set
	 * index, or the higher label index within the same set. Sets marked NONE are never hidden.
	 * ALL_EXCEPT_AT_ENDS makes the first and last label of a set win against non-end labels.
	 */
	public void filterBehindAndObscuredBoundingBoxes()
	{
		final int MAX_VERTICES_IN_BOUNDING_BOX = 4;
		// Ten doubles per quad: four x,y corners plus the first corner repeated, as isOverlap and
		// isInsideOrAtBorder expect.
		final int BOUNDING_SQUARE_DATA_SIZE = MAX_VERTICES_IN_BOUNDING_BOX * 2 + 2;

		_filterOutBoundingBoxes.removeAllElements();
		double exBoundingSquare_1[] = new double[BOUNDING_SQUARE_DATA_SIZE];
		double exBoundingSquare_2[] = new double[BOUNDING_SQUARE_DATA_SIZE];

		// copy union of all labels depth for sorting.
		double boxDepth_tmp = 0.0;
		int sameDepthStartIndex = 0;
		int sameDepthStopIndex;
		int totalNumLabels = 0;
		for (int labelCount = 0; labelCount < _boundingBoxesVertices.size(); labelCount++)
		{
			// Integer division drops trailing corners that do not make a full label, so a set with
			// fewer than four corners contributes no labels.
			int currentNumLabels = ((ArrayPointFloat3)_boundingBoxesVertices.elementAt(labelCount)).getNumValues()
					/ MAX_VERTICES_IN_BOUNDING_BOX;
			if (currentNumLabels > 0)
			{
				totalNumLabels += currentNumLabels;
				// New boolean arrays start all false, so every label starts visible.
				_filterOutBoundingBoxes.addElement(new boolean[currentNumLabels]);
			}
			else
			{
				_filterOutBoundingBoxes.addElement(null);
			}
		}

		_boxDepth = new ArrayDouble(new Dimensions(totalNumLabels));
		_boxSet = new ArrayInt(new Dimensions(totalNumLabels));
		_boxIndex = new ArrayInt(new Dimensions(totalNumLabels));
		_boxID = new ArrayInt(new Dimensions(totalNumLabels));

		int numBoundingBoxes = 0;
		// Relies on the all-or-none rule kept by addBoundingBoxes: when depths exist, every set
		// has one.
		boolean areSuppliedDepthsUsed = (_boundingBoxesDepths.size() > 0);
		// The pre-decrement hands out IDs totalNumLabels-1 down to 0 in registration order, so
		// earlier-registered labels get higher IDs.
		int boxID = totalNumLabels;
		for (int labelCount = 0; labelCount < _boundingBoxesVertices.size(); labelCount++)
		{
			int currentNumLabels = ((ArrayPointFloat3)_boundingBoxesVertices.elementAt(labelCount)).getNumValues()
					/ MAX_VERTICES_IN_BOUNDING_BOX;
			for (int labelIndex = 0; labelIndex < currentNumLabels; labelIndex++)
			{
				if (areSuppliedDepthsUsed)
				{
					// A label's depth is the minimum of its four supplied depths.
					_boxDepth.setValue(numBoundingBoxes,
							((ArrayDouble)_boundingBoxesDepths.elementAt(labelCount)).getValue(MAX_VERTICES_IN_BOUNDING_BOX
									* labelIndex));
					for (int coord = 1; coord < MAX_VERTICES_IN_BOUNDING_BOX; coord++)
					{
						_boxDepth.setValue(numBoundingBoxes, Math.min(((ArrayDouble)_boundingBoxesDepths
								.elementAt(labelCount)).getValue(MAX_VERTICES_IN_BOUNDING_BOX * labelIndex + coord),
								_boxDepth.getValue(numBoundingBoxes)));
					}
				}
				else
				{
					// Without supplied depths, the z of each corner is used, which is the
					// projected z when the corners came through projectWorldCoordinatesToWindow.
					_boxDepth.setValue(numBoundingBoxes, ((ArrayPointFloat3)_boundingBoxesVertices
							.elementAt(labelCount)).getValue(MAX_VERTICES_IN_BOUNDING_BOX * labelIndex).getValue(2));
					for (int coord = 1; coord < MAX_VERTICES_IN_BOUNDING_BOX; coord++)
					{
						_boxDepth.setValue(
								numBoundingBoxes,
								Math.min(((ArrayPointFloat3)_boundingBoxesVertices.elementAt(labelCount))
										.getValue(MAX_VERTICES_IN_BOUNDING_BOX * labelIndex + coord).getValue(2),
										_boxDepth.getValue(numBoundingBoxes)));
					}
				}
				_boxSet.setValue(numBoundingBoxes, labelCount);
				_boxIndex.setValue(numBoundingBoxes, labelIndex);
				_boxID.setValue(numBoundingBoxes, --boxID);
				numBoundingBoxes++;
			}
		}

		// Sorts ascending by depth. The quicksort does not keep the original order among equal
		// depths, so the pass below restores a fixed order by ID.
		tandemSortDepths(0, totalNumLabels - 1);

		// within each run of equal depths, order the boxes by ID.
		for (int boxCount = 0; boxCount < totalNumLabels; boxCount++)
		{
			// Walks runs of equal depth and sorts each run by ascending ID. Example: depths
			// [1,1,2] close the first run at boxCount 2 and sort positions 0..1; a single trailing
			// element needs no sort.
			if (boxCount == 0)
			{
				boxDepth_tmp = _boxDepth.getValue(boxCount);
				sameDepthStartIndex = boxCount;
			}
			else if (boxDepth_tmp == _boxDepth.getValue(boxCount))
			{
				// When the run reaches the last element, it has to be sorted here, since no later
				// depth change will close it.
				if (boxCount >= totalNumLabels - 1)
				{
					tandemSortIDs(sameDepthStartIndex, boxCount);
				}
			}
			else
			{
				sameDepthStopIndex = boxCount - 1;
				tandemSortIDs(sameDepthStartIndex, sameDepthStopIndex);
				sameDepthStartIndex = boxCount;
				boxDepth_tmp = _boxDepth.getValue(boxCount);
			}
		}

		// Main pass in sorted order, so labels with smaller depth claim their space first.
		for (int boxCount = 0; boxCount < totalNumLabels; boxCount++)
		{
			int tmp_boxSet = _boxSet.getValue(boxCount);
			int tmp_boxIndex = _boxIndex.getValue(boxCount);

			// labels whose filtering option is NONE are never filtered out.
			if ((LabelFilteringEnum)_boundingBoxesFiltering.elementAt(tmp_boxSet) == LabelFilteringEnum.NONE)
				continue;

			// This is the label count of the current set; an index equal to it minus one marks the
			// set's last label.
			int tmp_maxLabelIndex = ((ArrayPointFloat3)_boundingBoxesVertices.elementAt(tmp_boxSet)).getNumValues()
					/ MAX_VERTICES_IN_BOUNDING_BOX;

			if (!((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex])
			{
				for (int coord = 0; coord < MAX_VERTICES_IN_BOUNDING_BOX; coord++)
				{
					exBoundingSquare_1[coord * 2] = ((ArrayPointFloat3)_boundingBoxesVertices
							.elementAt(tmp_boxSet))
							.getValue(MAX_VERTICES_IN_BOUNDING_BOX * tmp_boxIndex + coord).getValue(0);
					exBoundingSquare_1[coord * 2 + 1] = ((ArrayPointFloat3)_boundingBoxesVertices
							.elementAt(tmp_boxSet))
							.getValue(MAX_VERTICES_IN_BOUNDING_BOX * tmp_boxIndex + coord).getValue(1);
				}
				// Closes the quad by repeating its first corner.
				exBoundingSquare_1[MAX_VERTICES_IN_BOUNDING_BOX * 2] = exBoundingSquare_1[0];
				exBoundingSquare_1[MAX_VERTICES_IN_BOUNDING_BOX * 2 + 1] = exBoundingSquare_1[1];

				// boxDepth_tmp is reused here to hold the current label's depth for comparisons.
				boxDepth_tmp = _boxDepth.getValue(boxCount);

				for (int boxCount_inner = 0; boxCount_inner < totalNumLabels; boxCount_inner++)
				{
					int tmp_boxSet_inner = _boxSet.getValue(boxCount_inner);
					int tmp_boxIndex_inner = _boxIndex.getValue(boxCount_inner);

					// Stops scanning once the current label has been hidden by an earlier
					// comparison.
					if (((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex])
					{
						break;
					}

					int tmp_maxLabelIndex_inner = ((ArrayPointFloat3)_boundingBoxesVertices
							.elementAt(tmp_boxSet_inner)).getNumValues()
							/ MAX_VERTICES_IN_BOUNDING_BOX;
					// Labels that are already hidden no longer block others, and a label is not
					// compared with itself.
					if (((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner]
							|| (tmp_boxIndex == tmp_boxIndex_inner && tmp_boxSet == tmp_boxSet_inner))
					{
						continue;
					}

					for (int coord = 0; coord < MAX_VERTICES_IN_BOUNDING_BOX; coord++)
					{
						exBoundingSquare_2[coord * 2] = ((ArrayPointFloat3)_boundingBoxesVertices
								.elementAt(tmp_boxSet_inner)).getValue(
								MAX_VERTICES_IN_BOUNDING_BOX * tmp_boxIndex_inner + coord).getValue(0);
						exBoundingSquare_2[coord * 2 + 1] = ((ArrayPointFloat3)_boundingBoxesVertices
								.elementAt(tmp_boxSet_inner)).getValue(
								MAX_VERTICES_IN_BOUNDING_BOX * tmp_boxIndex_inner + coord).getValue(1);
					}
					exBoundingSquare_2[MAX_VERTICES_IN_BOUNDING_BOX * 2] = exBoundingSquare_2[0];
					exBoundingSquare_2[MAX_VERTICES_IN_BOUNDING_BOX * 2 + 1] = exBoundingSquare_2[1];
					// When the quads overlap, exactly one label is hidden, or both are kept,
					// depending on the options of the two sets.
					if (isOverlap(exBoundingSquare_1, exBoundingSquare_2))
					{
						double boxDepth_tmp_inner = _boxDepth.getValue(boxCount_inner);
						// Case where both sets are ALL_EXCEPT_AT_ENDS.
						if ((LabelFilteringEnum)_boundingBoxesFiltering.elementAt(tmp_boxSet) == LabelFilteringEnum.ALL_EXCEPT_AT_ENDS
								&& (LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
						{
							// If both labels are end labels, both stay. Otherwise an end label
							// hides a non-end label. When neither is an end label, the default
							// depth and tie rules apply.
							if (((tmp_boxIndex == 0) || (tmp_boxIndex == tmp_maxLabelIndex - 1))
									&& ((tmp_boxIndex_inner == 0) || (tmp_boxIndex_inner == tmp_maxLabelIndex_inner - 1)))
							{
								continue;
							}
							else if (((tmp_boxIndex == 0) || (tmp_boxIndex == tmp_maxLabelIndex - 1))
									&& ((tmp_boxIndex_inner != 0) && (tmp_boxIndex_inner != tmp_maxLabelIndex_inner - 1)))
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}

							else if (((tmp_boxIndex_inner == 0) || (tmp_boxIndex_inner == tmp_maxLabelIndex_inner - 1))
									&& ((tmp_boxIndex != 0) && (tmp_boxIndex != tmp_maxLabelIndex - 1)))
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								// The current label is hidden, so the scan for it ends.
								break;
							}

							else if (boxDepth_tmp_inner > boxDepth_tmp)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner > tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								// Equal depth with the other label in a higher set: the current
								// label yields.
								break;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner > tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner < tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner < tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}

							else
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
						}

						else if ((LabelFilteringEnum)_boundingBoxesFiltering
								.elementAt(tmp_boxSet) == LabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
						{
							// if this label is at an end, then let the other label show.
							if (tmp_boxIndex == 0 || tmp_boxIndex == tmp_maxLabelIndex - 1)
							{
								// Only the current set is ALL_EXCEPT_AT_ENDS and the current label
								// is an end label, so it stays. The other label is hidden unless
								// its set is NONE.
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) != LabelFilteringEnum.NONE)
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
								continue;
							}

							// if this label is not at an end then determine which one to get
							// filtered.
							if (boxDepth_tmp_inner > boxDepth_tmp)
							{
								// The default rules apply, but a NONE label cannot be hidden, so
								// the current label is hidden in its place.
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner > tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner > tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}

							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner < tmp_boxIndex)
							{
								// Same NONE guard as above: the current label yields instead.
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner < tmp_boxSet)
							{
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								// Remaining case: the other label has smaller depth, so the
								// current label is hidden.
								break;
							}
						}

						else if ((LabelFilteringEnum)_boundingBoxesFiltering
								.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
						{
							// Only the other set is ALL_EXCEPT_AT_ENDS; if the other label is an
							// end label, the current label always yields. Otherwise the default
							// rules apply, and no NONE guard is needed because the other set is
							// ALL_EXCEPT_AT_ENDS.
							if (tmp_boxIndex_inner == 0 || tmp_boxIndex_inner == tmp_maxLabelIndex_inner - 1)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
							else if (boxDepth_tmp_inner > boxDepth_tmp)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner > tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner > tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner < tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner < tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
						}

						else
						{
							// Neither set is ALL_EXCEPT_AT_ENDS: the default rules apply, with a
							// NONE label on the other side never hidden.
							if (boxDepth_tmp_inner > boxDepth_tmp)
							{
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner > tmp_boxSet)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner > tmp_boxIndex)
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								break;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner == tmp_boxSet
									&& tmp_boxIndex_inner < tmp_boxIndex)
							{
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else if (boxDepth_tmp_inner == boxDepth_tmp && tmp_boxSet_inner < tmp_boxSet)
							{
								if ((LabelFilteringEnum)_boundingBoxesFiltering
										.elementAt(tmp_boxSet_inner) == LabelFilteringEnum.NONE)
								{
									((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
									break;
								}
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet_inner))[tmp_boxIndex_inner] = true;
							}
							else
							{
								((boolean[])_filterOutBoundingBoxes.elementAt(tmp_boxSet))[tmp_boxIndex] = true;
								// Reached when the other label has smaller depth.
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the live result Vector, not a copy; it is rewritten by each filter run and emptied
	 * by clearBoundingBoxes.
	 */
	public Vector getFilterOutBoundingBoxes()
	{
		return _filterOutBoundingBoxes;
	}

	/**
	 * Recursive quicksort of positions low..high by ascending depth that swaps all four parallel
	 * arrays together. Example: [3,1,2] moves the middle value 1 to the front as pivot and nothing
	 * is smaller, so the pivot stays at 0; the sub-range [3,2] gives [2,3], for a result of
	 * [1,2,3].
	 */
	protected final void tandemSortDepths(int low, int high)
	{
		if (low >= high)
			return;

		int partitionElement = low;

		// Moves the middle element to low and uses it as the pivot.
		swapDepths(low, (low + high) / 2);

		for (int i = low + 1; i <= high; i++)
		{
			// Only values strictly smaller than the pivot move left of it; equal values stay on
			// the right.
			if (_boxDepth.getValue(i) < _boxDepth.getValue(low))
			{
				partitionElement++;
				swapDepths(partitionElement, i);
			}
		}

		// Places the pivot between the two partitions before recursing on each side.
		swapDepths(low, partitionElement);
		tandemSortDepths(low, partitionElement - 1);
		tandemSortDepths(partitionElement + 1, high);

	}

	/**
	 * Swaps one position across all four arrays, so depth, set, index and ID stay attached to the
	 * same label.
	 */
	protected final void swapDepths(int elementIndex1, int elementIndex2)
	{
		double depth_tmp;
		int boxSet_tmp;
		int boxIndex_tmp;
		int boxID_tmp;

		if (elementIndex1 == elementIndex2)
			return;

		depth_tmp = _boxDepth.getValue(elementIndex1);
		_boxDepth.setValue(elementIndex1, _boxDepth.getValue(elementIndex2));
		_boxDepth.setValue(elementIndex2, depth_tmp);

		boxSet_tmp = _boxSet.getValue(elementIndex1);
		_boxSet.setValue(elementIndex1, _boxSet.getValue(elementIndex2));
		_boxSet.setValue(elementIndex2, boxSet_tmp);

		boxIndex_tmp = _boxIndex.getValue(elementIndex1);
		_boxIndex.setValue(elementIndex1, _boxIndex.getValue(elementIndex2));
		_boxIndex.setValue(elementIndex2, boxIndex_tmp);

		boxID_tmp = _boxID.getValue(elementIndex1);
		_boxID.setValue(elementIndex1, _boxID.getValue(elementIndex2));
		_boxID.setValue(elementIndex2, boxID_tmp);
	}

	/**
	 * Same quicksort as tandemSortDepths but keyed on ID; it is called only on runs of equal
	 * depth, so the depth order is kept.
	 */
	protected final void tandemSortIDs(int low, int high)
	{
		if (low >= high)
			return;

		int partitionElement = low;

		swapIDs(low, (low + high) / 2);

		for (int i = low + 1; i <= high; i++)
		{
			if (_boxID.getValue(i) < _boxID.getValue(low))
			{
				partitionElement++;
				swapIDs(partitionElement, i);
			}
		}

		swapIDs(low, partitionElement);
		tandemSortIDs(low, partitionElement - 1);
		tandemSortIDs(partitionElement + 1, high);

	}

	/**
	 * Swapping is the same whichever array is the sort key, so this delegates to swapDepths.
	 */
	protected final void swapIDs(int elementIndex1, int elementIndex2)
	{
		swapDepths(elementIndex1, elementIndex2);
	}
}
