package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

public class PieChart extends ComponentSceneNode implements
		IContextDispatched, IChartComponent {
	// triang vars
	private ArrayPointFloat3 m_normals;
	private ArrayPointFloat3 m_coords;
	private ArrayInt m_indices;

	/**
	 * Appends quads for the outer rim bevel of one wedge from my_startAngle to my_endAngle into
	 * m_coords, m_normals and m_indices. Each quad is four consecutive vertices, so the three
	 * arrays must grow in lockstep. TOP, BOTTOM or BOTH picks which edges get a bevel.
	 */
	private void generateOuterBevel(double my_startAngle, double my_endAngle,
			double in_height, PieChartBevelTypeEnum in_topBottom,
			double in_BevelWidth, float inXFocus, float inYFocus, float inZFocus,
			double inInnerRadius, double inOuterRadius) {
		// Angular step is a full circle divided by the sample count, so wedges of different sizes
		// share the same facet spacing. For example, 36 samples gives steps of about 0.1745 rad
		// (10 degrees).
		double uStep = 2 * Math.PI / getAngularSamples();

		if (getBevelStyle() != PieChartBevelStyleEnum.FLAT) {

			// The rounded profile is a quarter circle of radius in_BevelWidth, cut into
			// getRadialSamples() bands.
			double vStep = (Math.PI / 2) / getRadialSamples();

			if (in_topBottom == PieChartBevelTypeEnum.TOP
					|| in_topBottom == PieChartBevelTypeEnum.BOTH) {

				// v runs from 0 to pi/2. At v = 0 the radius is inOuterRadius + in_BevelWidth and
				// z is in_height - in_BevelWidth. At v = pi/2 the radius is inOuterRadius and z is
				// in_height, which rounds the top rim inward.
				for (double v = 0; v < (Math.PI / 2); v += vStep) {
					double cosV = Math.cos(v);
					double sinV = Math.sin(v);
					double cosVStep = Math.cos(v + vStep);
					double sinVStep = Math.sin(v + vStep);
					// r1/z1 and r2/z2 are the near and far edges of one band. Each quad spans the
					// band from v to v + vStep.
					double r1 = inOuterRadius + (in_BevelWidth * cosV);
					double r2 = inOuterRadius + (in_BevelWidth * cosVStep);
					// The arc is centred at height in_height - in_BevelWidth, so the bevel ends
					// exactly at in_height.
					float z1 = inZFocus + (float) (in_height - in_BevelWidth + (in_BevelWidth * sinV));
					float z2 = inZFocus + (float) (in_height - in_BevelWidth
							+ (in_BevelWidth * sinVStep));

					double cosStart = Math.cos(my_startAngle);
					double sinStart = Math.sin(my_startAngle);
					double cosEnd = Math.cos(my_endAngle);
					double sinEnd = Math.sin(my_endAngle);

					double cos1, sin1, cos2, sin2;

					double u;
					// The loop stops one step short of my_endAngle so the last quad can be clipped
					// to the exact end angle. For start 0, end 1.0 and uStep 0.3, the loop emits
					// [0,0.3], [0.3,0.6] and [0.6,0.9], and the tail emits [0.9,1.0]. If the wedge
					// is narrower than uStep, only the tail quad is emitted, from start to end.
					for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
						cos1 = Math.cos(u);
						sin1 = Math.sin(u);
						cos2 = Math.cos(u + uStep);
						sin2 = Math.sin(u + uStep);

						// The index is read before the coordinate is pushed, so it equals the
						// position the new vertex will occupy. Pushing the coordinate first would
						// shift every index by one.
						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
								+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));
						// (cosV*cos u, cosV*sin u, sinV) is the unit normal of the torus-like arc
						// at this vertex. Its length is 1 because cos²V + sin²V = 1.
						m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
								(float) (cosV * sin1), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
								+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
								(float) (cosV * sin2), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
								+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
								(float) (cosVStep * sin2), (float) sinVStep));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
								+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
								(float) (cosVStep * sin1), (float) sinVStep));

					}

					// Last u

					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					// The far edge uses my_endAngle itself rather than u + uStep, so the rim meets
					// the wedge's side faces without a gap or overshoot.
					cos2 = Math.cos(my_endAngle);
					sin2 = Math.sin(my_endAngle);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
							+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
							(float) (cosV * sin1), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
							+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
							(float) (cosV * sin2), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
							+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
							(float) (cosVStep * sin2), (float) sinVStep));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
							+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
							(float) (cosVStep * sin1), (float) sinVStep));

				}
			}
			if (in_topBottom == PieChartBevelTypeEnum.BOTTOM
					|| in_topBottom == PieChartBevelTypeEnum.BOTH) {

				// The bottom arc uses v from 3pi/2 to 2pi, where sinV goes from -1 to 0. z then
				// rises from inZFocus to inZFocus + in_BevelWidth, while the radius grows from
				// inOuterRadius to inOuterRadius + in_BevelWidth.
				for (double v = 3 * Math.PI / 2; v < (2 * Math.PI); v += vStep) {
					double cosV = Math.cos(v);
					double sinV = Math.sin(v);
					double cosVStep = Math.cos(v + vStep);
					double sinVStep = Math.sin(v + vStep);
					double r1 = inOuterRadius + (in_BevelWidth * cosV);
					double r2 = inOuterRadius + (in_BevelWidth * cosVStep);
					// The arc is centred at height in_BevelWidth, so the bottom bevel starts
					// exactly at the base plane inZFocus.
					float z1 = inZFocus + (float) (in_BevelWidth * (1 + sinV));
					float z2 = inZFocus + (float) (in_BevelWidth * (1 + sinVStep));
					double cosStart = Math.cos(my_startAngle);
					double sinStart = Math.sin(my_startAngle);
					double cosEnd = Math.cos(my_endAngle);
					double sinEnd = Math.sin(my_endAngle);

					double cos1, sin1, cos2, sin2;

					double u;
					for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
						cos1 = Math.cos(u);
						sin1 = Math.sin(u);
						cos2 = Math.cos(u + uStep);
						sin2 = Math.sin(u + uStep);

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
								+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
								(float) (cosV * sin1), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
								+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));
						m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
								(float) (cosV * sin2), (float) sinV));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
								+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
								(float) (cosVStep * sin2), (float) sinVStep));

						m_indices.pushBack(m_coords.getNumValues());
						m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
								+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));
						m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
								(float) (cosVStep * sin1), (float) sinVStep));

					}

					// Last u

					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(my_endAngle);
					sin2 = Math.sin(my_endAngle);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos1)
							+ inXFocus, (float) (r1 * sin1) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos1),
							(float) (cosV * sin1), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r1 * cos2)
							+ inXFocus, (float) (r1 * sin2) + inYFocus, z1));

					m_normals.pushBack(new PointFloat3((float) (cosV * cos2),
							(float) (cosV * sin2), (float) sinV));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos2)
							+ inXFocus, (float) (r2 * sin2) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos2),
							(float) (cosVStep * sin2), (float) sinVStep));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3((float) (r2 * cos1)
							+ inXFocus, (float) (r2 * sin1) + inYFocus, z2));

					m_normals.pushBack(new PointFloat3((float) (cosVStep * cos1),
							(float) (cosVStep * sin1), (float) sinVStep));

				}
			}

		} else /* Flat Bevel Style */{

			double cos1, sin1, cos2, sin2;

			if ((in_topBottom == PieChartBevelTypeEnum.TOP)
					|| (in_topBottom == PieChartBevelTypeEnum.BOTH)) {
					
				// The flat chamfer on top runs from inInnerRadius at height in_height -
				// in_BevelWidth up to inOuterRadius at in_height.
				float z1 = inZFocus + (float) (in_height - in_BevelWidth);
				float z2 = inZFocus + (float) in_height;

				double cosStart = Math.cos(my_startAngle);
				double sinStart = Math.sin(my_startAngle);
				double cosEnd = Math.cos(my_endAngle);
				double sinEnd = Math.sin(my_endAngle);

				double u;
				for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(u + uStep);
					sin2 = Math.sin(u + uStep);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos1) + inXFocus,
							(float) (inInnerRadius * sin1) + inYFocus, z1));
					// .707 is about 1/sqrt(2), so the normal has roughly unit length and is tilted
					// 45 degrees up and outward. It is the same for every vertex at a given angle,
					// whatever the actual chamfer slope.
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos2) + inXFocus,
							(float) (inInnerRadius * sin2) + inYFocus, z1));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos2) + inXFocus,
							(float) (inOuterRadius * sin2) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) .707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos1) + inXFocus,
							(float) (inOuterRadius * sin1) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) .707));
				}

				// Last U

				cos1 = Math.cos(u);
				sin1 = Math.sin(u);
				cos2 = Math.cos(my_endAngle);
				sin2 = Math.sin(my_endAngle);
				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos1)
						+ inXFocus, (float) (inInnerRadius * sin1) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos2)
						+ inXFocus, (float) (inInnerRadius * sin2) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos2)
						+ inXFocus, (float) (inOuterRadius * sin2) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) .707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos1)
						+ inXFocus, (float) (inOuterRadius * sin1) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) .707));
			}

			if ((in_topBottom == PieChartBevelTypeEnum.BOTTOM)
					|| (in_topBottom == PieChartBevelTypeEnum.BOTH)) {
				// The flat chamfer on the bottom runs from inOuterRadius at the base plane up to
				// inInnerRadius at in_BevelWidth. This mirrors the top chamfer.
				float z1 = (float) (inZFocus + 0);
				float z2 = inZFocus + (float) in_BevelWidth;

				double cosStart = Math.cos(my_startAngle);
				double sinStart = Math.sin(my_startAngle);
				double cosEnd = Math.cos(my_endAngle);
				double sinEnd = Math.sin(my_endAngle);

				double u;
				for (u = my_startAngle; u < (my_endAngle - uStep); u += uStep) {
					cos1 = Math.cos(u);
					sin1 = Math.sin(u);
					cos2 = Math.cos(u + uStep);
					sin2 = Math.sin(u + uStep);

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos1) + inXFocus,
							(float) (inOuterRadius * sin1) + inYFocus, z1));
					// The negative z component tilts the bottom chamfer normal 45 degrees downward
					// and outward.
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inOuterRadius * cos2) + inXFocus,
							(float) (inOuterRadius * sin2) + inYFocus, z1));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos2) + inXFocus,
							(float) (inInnerRadius * sin2) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
							(float) (.707 * sin2), (float) -.707));

					m_indices.pushBack(m_coords.getNumValues());
					m_coords.pushBack(new PointFloat3(
							(float) (inInnerRadius * cos1) + inXFocus,
							(float) (inInnerRadius * sin1) + inYFocus, z2));
					m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
							(float) (.707 * sin1), (float) -.707));
				}

				// Last U

				cos1 = Math.cos(u);
				sin1 = Math.sin(u);
				cos2 = Math.cos(my_endAngle);
				sin2 = Math.sin(my_endAngle);
				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos1)
						+ inXFocus, (float) (inOuterRadius * sin1) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inOuterRadius * cos2)
						+ inXFocus, (float) (inOuterRadius * sin2) + inYFocus, z1));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos2)
						+ inXFocus, (float) (inInnerRadius * sin2) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos2),
						(float) (.707 * sin2), (float) -.707));

				m_indices.pushBack(m_coords.getNumValues());
				m_coords.pushBack(new PointFloat3((float) (inInnerRadius * cos1)
						+ inXFocus, (float) (inInnerRadius * sin1) + inYFocus, z2));
				m_normals.pushBack(new PointFloat3((float) (.707 * cos1),
						(float) (.707 * sin1), (float) -.707));

			}

		}

	}
}
