package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * Balloon-style tree which lays out the tree in a ball
 */
public class BalloonTreeLayoutAlgorithm extends ConeTreeLayoutImpl implements IBalloonTreeLayoutAlgorithm {
	/**
	 * Constructor
	 */
	public BalloonTreeLayoutAlgorithm() {
		// Axis indices swap y and z, with y set to 2 and z to 1, so the layout's second axis
		// becomes the third.
		_xAxis = 0;
		_yAxis = 2;
		_zAxis = 1;
		// A default of 1.5 makes each branch radius half again as large, which leaves gaps between
		// branches.
		_radiusScale = 1.5;
		_balloonStyle = true;
	}
	
	/**
	 * Get the radius scale factor.
	 * 
	 * @return the radius scale factor
	 */
	synchronized public double getBalloonRadiusScale() {
		return _radiusScale;
	}

	/**
	 * Sets the balloon radius scale
	 * 
	 * @param radiusScale  Value that is multiplied by each branches radius. Larger value adds more space between branches.
	 */
	synchronized public void setBalloonRadiusScale(double radiusScale) {
		// Setting an equal value returns early, so it never marks the layout dirty or triggers a
		// relayout.
		if (radiusScale == _radiusScale) return;
		_radiusScale = radiusScale;
		markDirty();
	}

	/**
	 * This always returns null, because a balloon layout has no single tree direction.
	 */
	public ITreeLayoutAlgorithm.TreeDirection getTreeDirection() {
		return null;
	}
}
