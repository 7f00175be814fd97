/*
 * Contract shared by the grid interpolators: choose a band with setRow, then blend two nodes by
 * fraction.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.PointFloat3;

public interface CoordinateInterpolatorStructured
{
	void setRow(int row);

	PointFloat3 interpolatePoint(
		int startIndex,
		int endIndex,
		double fraction);
}
