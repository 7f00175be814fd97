package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

/**
 * AxisBase. The base class for the class hierarchy of axis classes.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
	/**
	 * The column chosen by _wall is one of the six orderings of the 1-based axis numbers 1 to 3.
	 */
	protected final static int[] XWALL = { 2, 1, 1, 3, 3, 2 };
	protected final static int[] YWALL = { 3, 3, 2, 2, 1, 1 };
	protected final static int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

	// the current wall, index into the wall tables
	protected int _wall;
	// true if we are measuring the extents
	protected boolean _measuring;
	// array of all the label unit data
	protected LabelUnitTextData[] _unitData;
	// the number of label units
	protected int _unitDataCount;
	// number of levels (0 = no levels)
	protected int _unitLevelCount;
	// scene nodes to hold the geometry for the surface opacity levels
	protected Vector _unitExtentsGeom;
	// points to the actual surface opacity attribute to use
	protected Vector _unitExtentsSurfaceOpacity;

	final protected void generateUnitBoxes(AxisElementEnum whichType, Context context) {
		if (_unitDataCount <= 0)
			return;

		// we will determine the plane perpendicular axes based on the wall
		int xPerp = XWALL[_wall] - 1;
		int yPerp = YWALL[_wall] - 1;
		int zPerp = ZWALL[_wall] - 1;

		// run through, counting the various numbers of units we have
		int levelIndex = 0;
		int[] levelCount = new int[Math.abs(_unitLevelCount) + 1];
		int[] realLevelCount = new int[Math.abs(_unitLevelCount) + 1];
		int[] levelStart = new int[Math.abs(_unitLevelCount) + 1];

		// special case: no levels
		if (_unitLevelCount == 0) {
			levelCount[levelIndex] = _unitDataCount;
			realLevelCount[levelIndex] = _unitDataCount;
			levelStart[levelIndex] = 0;
		} else {
			// start counting ...
			int k = 0;
			realLevelCount[levelIndex] = 0;
			levelCount[levelIndex] = 0;
			levelStart[levelIndex] = k;
			// A unit that asks for the next level starts that level and counts as its first unit.
			// Once the level count is used up, further requests stay on the current level. A
			// negative level count never opens a new level. If unit 0 asks, level 0 stays empty.
			while (k < _unitDataCount) {
				// start a new level when the unit asks for one and levels remain
				if (_unitData[k].getNextLevel() && (levelIndex < _unitLevelCount)) {
					levelIndex++;
					levelCount[levelIndex] = 1;
					levelStart[levelIndex] = k;
				} else
					levelCount[levelIndex]++;
				k++;
			}
		}

		// run through and count the number of units included in the units
		for (int level = 0; level <= levelIndex; level++) {
			// Only units with getInclude() get a box, so realLevelCount can be smaller than
			// levelCount.
			int cnt = 0, includeCnt = 0;
			int intTemp = levelStart[level];
			while (cnt < levelCount[level]) {
				if (_unitData[intTemp].getInclude())
					includeCnt++;
				cnt++;
				intTemp++;
			}
			realLevelCount[level] = includeCnt;
		}

		// collapse out the levels with no units by shifting the counts up
		if (levelIndex > 0) {
			// Compacts the non-empty levels to the front in order, so the geometry vectors below
			// are indexed by compacted level. For example, counts 0,2,0,3 become 2,3 with
			// levelIndex 1. If every level is empty, levelIndex drops to 0 and the size check
			// below skips it.
			int index = -1;
			for (int src = 0; src <= levelIndex; src++)
				if (realLevelCount[src] > 0) {
					index++;
					if (index != src) {
						realLevelCount[index] = realLevelCount[src];
						levelStart[index] = levelStart[src];
						levelCount[index] = levelCount[src];
					}
				}

			// at the end, shift it down
			if (index == -1)
				levelIndex = 0;
			else
				levelIndex = index;
		}

		// get the count and position of the label units and add that amount to
		// the face
		if (_measuring) {
			for (int level = 0; level <= levelIndex; level++) {
				int cnt = 0, index = 0;
				int intTemp = levelStart[level];
				if (realLevelCount[level] > 0) {
					int size = realLevelCount[level];
					// Each included unit has four corner vertices. For example, 3 included units
					// give 12 points.
					Dimensions union = new Dimensions(size * 4);

					// create the little unions for this string
					ArrayPointFloat3 points = new ArrayPointFloat3(union);
					while (cnt < levelCount[level]) {
						if (_unitData[intTemp].getInclude()) {
							// draw the sides
							for (int k = 0; k < 4; k++) {
								if (whichType == AxisElementEnum.UNIT_EXTENT_BOX) {
									PointFloat3 point = new PointFloat3();
									point.setValue(0, _unitData[intTemp].getXBackgroundVertex(k));
									point.setValue(1, _unitData[intTemp].getYBackgroundVertex(k));
									point.setValue(2, _unitData[intTemp].getZBackgroundVertex(k));
									points.setValue(index, point);
								}
								// The index advances even when no vertex is written, so each
								// included unit keeps its four slots.
								index++;
							}

							// Extents are updated after each included unit, using the points
							// filled so far.
							updateAxisExtents(points);
						}
						cnt++;
						intTemp++;
					}
				}
			}

		} else {
			for (int level = 0; level <= levelIndex; level++) {
				int cnt = 0, index = 0;
				int intTemp = levelStart[level];
				if (realLevelCount[level] > 0) {
					int size = realLevelCount[level];
					Dimensions union = new Dimensions(size * 4);

					// create the little unions for this string
					ArrayPointFloat3 points = new ArrayPointFloat3(union);
					while (cnt < levelCount[level]) {
						if (_unitData[intTemp].getInclude()) {
							// draw the sides
							for (int k = 0; k < 4; k++) {
								if (whichType == AxisElementEnum.UNIT_EXTENT_BOX) {
									PointFloat3 point = new PointFloat3();
									point.setValue(0, _unitData[intTemp].getXBackgroundVertex(k));
									point.setValue(1, _unitData[intTemp].getYBackgroundVertex(k));
									point.setValue(2, _unitData[intTemp].getZBackgroundVertex(k));
									points.setValue(index, point);
								}

								index++;
							}
						}
						cnt++;
						intTemp++;
					}

					// one quadrilateral per included unit
					UnstructuredField field = new UnstructuredField(points);
					// This count must match the four-points-per-unit layout above.
					field.addCellSet(new QuadrilateralCellSet(size));

					// create the scene node for this level or reuse the existing one
					if (_unitExtentsGeom.size() < level + 1) {
						_unitExtentsGeom.addElement(new GeometrySceneNode(field));
						addChild((GeometrySceneNode) _unitExtentsGeom.elementAt(level));
					} else {
						((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).setField(field);
						((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).setVisible(true);
					}

					// and for the opacity
					if (_unitExtentsSurfaceOpacity.size() < level + 1) {
						// The inheritable opacity attribute is created once per level on that
						// level's node. It is reset to 0.0 on every pass.
						AttributeList list = ((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).getAttributeList();
						_unitExtentsSurfaceOpacity.addElement(new AttributeNumber(
								"surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
						list.addAttribute((AttributeNumber) _unitExtentsSurfaceOpacity.elementAt(level));
					}
					if (_unitExtentsSurfaceOpacity.elementAt(level) != null)
						((AttributeNumber) _unitExtentsSurfaceOpacity.elementAt(level)).setValue(new Double(0.0));
				}
			}
		}
	}
}
