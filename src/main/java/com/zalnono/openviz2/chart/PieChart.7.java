package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * <p>
 * Class PieChart is the implementation of a visualization component that makes pie charts.
 */


public class PieChart extends  ComponentSceneNode implements IContextDispatched, IChartComponent
{
	/**
	 * Filled in step with m_coords: each coordinate gets exactly one normal at the same position,
	 * so the two arrays must always grow together.
	 */
	private ArrayPointFloat3 	m_normals;				// Surface normals
	private ArrayPointFloat3 	m_coords;					// 3D coordinates for vertices
	/**
	 * Each vertex is pushed with its own index, equal to the coordinate count before the push.
	 * Indices therefore run 0, 1, 2, ... with no vertex shared, and every four consecutive entries
	 * form one quad.
	 */
	private ArrayInt 			m_indices;				// Surface mesh vertex connectivity indices
	
	
	/**
	* Syntax:<br>
	*		generateInnerBevel(...); <br><br>
	* Description:<br>
     *			This method generates a bevel on the pie slice's inner edge. <br><br>
	* Arguments:<br>
     *			startAngle:  Starting angle of pie slice <br>
     *			endAngle:  Ending angle of pie slice <br>
     *			height: Vertical size of slice pie<br>
     *			bevelType:  Bevel on inner edge (or no bevel) <br>
     *			bevelSize:  Size of the inner bevel<br>
	*			centerX: Pie center in X<br>
	*			centerY: Pie center in Y<br>
	*			baseZ: Pie base in Z<br>
     *			innerRadius: Inner edge of pie chart, measured from center<br>
     *			outerRadius: Outer edge of pie chart, measured from center<br>
 	**/
	private void generateInnerBevel( 
			double startAngle, 
			double endAngle, 
			double height,
			PieChartBevelTypeEnum bevelType, 
			double bevelSize,
			float centerX,
			float centerY,
			float baseZ,
			double innerRadius, double outerRadius)
	{
		// Angular step. With 36 samples it is 10 degrees. If getAngularSamples() is 0, the double
		// division gives infinity, the theta loops never run, and each surface becomes a single
		// quad from startAngle to endAngle.
		double deltaTheta = 2.f * Math.PI / getAngularSamples(); // stepping in theta direction
		
		double s0, c0;			// sin() and cos() of current bevel angle
		double s1, c1;			// sin() and cos() of next bevel angle
		double cs, ss;			// cos() and sin() of starting angle
		double ce, se;			// cos() and sin() of ending angle
		double r0, r1;
		float z0, z1;
		double theta;

		if (getBevelStyle() == PieChartBevelStyleEnum.FLAT)
		{
			if ((bevelType == PieChartBevelTypeEnum.TOP) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				r0 = innerRadius;			// polar radiuses at points on pie surface
				r1 = outerRadius;		
				
				z0 = baseZ + (float)(height - bevelSize);			// lower plane of inner pie bevel
				z1 = baseZ + (float)(height);						// upper plane of inner pie bevel
	
				cs = Math.cos(startAngle);		ss = Math.sin(startAngle);			// trig values for starting angle
				ce = Math.cos(endAngle);		se = Math.sin(endAngle);			// trig values for ending angle
	
				// The loop stops one step short of endAngle so the closing quad below can end
				// exactly on endAngle. For a 25-degree slice with 10-degree steps, the loop emits
				// 0-10 and 10-20, and the closing quad covers 20-25. A slice narrower than one
				// step gets only the closing quad.
				for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
				{
					double ca = Math.cos(theta), 					sa = Math.sin(theta);
					double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);
		
					 // Vertex order inside each quad sets its winding. Keep the four pushes
					 // together and in this order.
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
					 // The normal points 45 degrees up and toward the pie center; 0.707 in both
					 // parts gives about unit length. It depends only on the angle, not on
					 // bevelSize or the two radii.
					 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
			
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1)); 	// coord1
					 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
	
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1)); 	// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
					 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
				}
	
		// Last quad of the inner bevel surface for pie slice (top), closed at the ending angle
	
				double ca = Math.cos(theta), 					sa = Math.sin(theta);
				// theta is the last value left by the loop. The far edge uses endAngle itself
				// rather than theta + deltaTheta.
				double cb = Math.cos(endAngle), 				sb = Math.sin(endAngle);

				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
				 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
		
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1)); 	// coord1
				 m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), 0.707f));
	
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1)); 	// coord2
				 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
				 m_indices.pushBack(m_coords.getNumValues());
				 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
				 m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), 0.707f));
	
			} // if
				
	
		// Mesh the inner cusp surface for pie slice (bottom)
			if ((bevelType == PieChartBevelTypeEnum.BOTTOM) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				// The bottom surface runs from outerRadius at baseZ up to innerRadius at baseZ +
				// bevelSize, with the radii swapped relative to the top branch. Its normals point
				// 45 degrees down and toward the center.
				z0 = baseZ + (float)(0.0);	z1 = baseZ + (float)(bevelSize); 		// plane of bevel or cusp
				r0 = outerRadius;	r1 = innerRadius;
	
				cs = Math.cos(startAngle);		ss = Math.sin(startAngle); 			// trig values for starting angle
				ce = Math.cos(endAngle);		se = Math.sin(endAngle); 				// trig values for ending angle
	
				for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
				{
					double ca = Math.cos(theta), 					sa = Math.sin(theta);
					double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);

				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
				 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(ca*r1) + centerX, (float)(sa*r1) + centerY, z1)); 		// coord1
				 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-0.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(cb*r1) + centerX, (float)(sb*r1) + centerY, z1)); 		// coord2
				 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
	
				 	m_indices.pushBack(m_coords.getNumValues());
				 	m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
				 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
				}
	
				double ca = Math.cos(theta), 					sa = Math.sin(theta);
				double cb = Math.cos(endAngle), 				sb = Math.sin(endAngle);

			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0));		// coord0
			 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-.707)));

			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(ca*r1) + centerX, (float)(sa*r1) + centerY, z1)); 		// coord1
			 	m_normals.pushBack(new PointFloat3((float)(ca * -.707f), (float)(sa * -.707f), (float)(-0.707)));
	
			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(cb*r1) + centerX, (float)(sb*r1) + centerY, z1)); 		// coord2
			 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
	
			 	m_indices.pushBack(m_coords.getNumValues());
			 	m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));		// coord3
			 	m_normals.pushBack(new PointFloat3((float)(cb * -.707f), (float)(sb * -.707f), (float)(-.707)));
			} // if
		}
		else	// rounded bevel
		{
			// The phi step covers a quarter turn. With 4 radial samples it is 22.5 degrees, giving
			// 4 bands. getRadialSamples() must be positive; otherwise phi + deltaPhi is infinite
			// and the sines and cosines become NaN.
			double deltaPhi = Math.PI / 2.f / getRadialSamples(); // stepping in Phi direction

			if ((bevelType == PieChartBevelTypeEnum.TOP) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				double phi;	// angle of bevel with respect to horizontal
				
			// Mesh the inner bevel surface for pie slice (top, NOT side)
	
				for (phi = Math.PI / 2.0f; phi < Math.PI; phi+= deltaPhi)
				{
				// Trig values for current phi angle
					s0 = Math.sin(phi);				s1 = Math.sin(phi + deltaPhi);
					c0 = Math.cos(phi);				c1 = Math.cos(phi + deltaPhi);
		
				// Bevel position in R
					r0 = outerRadius + (bevelSize * c0);		
					// The top profile is a quarter circle of radius bevelSize centered at r =
					// outerRadius, z = baseZ + height - bevelSize. At phi = 90 degrees the point
					// is (outerRadius, baseZ + height); at 180 degrees it is (outerRadius -
					// bevelSize, baseZ + height - bevelSize). innerRadius plays no part in this
					// branch.
					r1 = outerRadius + (bevelSize * c1);
		
				// Bevel position in Z
					z0 = baseZ + (float)(height - bevelSize + (bevelSize * s0));
					z1 = baseZ + (float)(height - bevelSize + (bevelSize * s1));
	
				// Trig values for starting angle
					cs = Math.cos(startAngle);		ss = Math.sin(startAngle);
		
				// Trig values for ending angle
					ce = Math.cos(endAngle);		se = Math.sin(endAngle);
		
				// Mesh-in-theta of the inner bevel
					for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
					{
						double ca = Math.cos(theta), 					sa = Math.sin(theta);
						double cb = Math.cos(theta + deltaTheta), 		sb = Math.sin(theta + deltaTheta);
			
						 // Unlike the flat branch, rounded quads go along theta first (coord0 to
						 // coord1) and then across phi. Both points of one edge share r0, z0 or
						 // r1, z1.
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
						 // The normal (cos theta * cos phi, sin theta * cos phi, sin phi) is a
						 // unit vector along the circle's radius. It points straight up at phi =
						 // 90 degrees and horizontally toward the center at 180 degrees.
						 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
						 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
						 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
			
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
						 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
					}
	
					// Closing quad for this phi band, ending exactly on endAngle. It is emitted
					// once per band.
					double ca = Math.cos(theta), 						sa = Math.sin(theta);
					double cb = Math.cos(endAngle), 					sb = Math.sin(endAngle);
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
					 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
					 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
					 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
				}
	
			} // if
				
	
		// Mesh the inner cusp surface for pie slice (bottom)
			if ((bevelType == PieChartBevelTypeEnum.BOTTOM) || (bevelType == PieChartBevelTypeEnum.BOTH))
			{
				// The bottom sweep covers the next quarter turn, from 180 to 270 degrees.
				for (double phi = Math.PI; phi < 3.f/2.f * Math.PI; phi+= deltaPhi)
				{
				// Trig values for current phi angle
					s0 = Math.sin(phi);				s1 = Math.sin(phi + deltaPhi);
					c0 = Math.cos(phi);				c1 = Math.cos(phi + deltaPhi);

				// Bevel position in R
					r0 = outerRadius + (bevelSize * c0);		
					r1 = outerRadius + (bevelSize * c1);
		
				// Bevel position in Z
					z0 = baseZ + (float)(bevelSize * (1.0f + s0));
					// The bottom profile is a quarter circle of radius bevelSize centered at r =
					// outerRadius, z = baseZ + bevelSize. It runs from (outerRadius - bevelSize,
					// baseZ + bevelSize) at 180 degrees down to (outerRadius, baseZ) at 270
					// degrees. Over that sweep the normals turn from horizontal toward the center
					// to straight down.
					z1 = baseZ + (float)(bevelSize * (1.0f + s1));
	
				// Trig values for starting angle
					cs = Math.cos(startAngle);		ss = Math.sin(startAngle);
		
				// Trig values for ending angle
					ce = Math.cos(endAngle);		se = Math.sin(endAngle);
		
				// Mesh-in-theta of the inner bevel
					for (theta = startAngle; theta < (endAngle - deltaTheta); theta += deltaTheta)
					{
						double ca = Math.cos(theta), 						sa = Math.sin(theta);
						double cb = Math.cos(theta + deltaTheta), 			sb = Math.sin(theta + deltaTheta);
						
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
						 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
						 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
						 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
	
						 m_indices.pushBack(m_coords.getNumValues());
						 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
						 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
					}
	
					double ca = Math.cos(theta), 						sa = Math.sin(theta);
					double cb = Math.cos(endAngle), 					sb = Math.sin(endAngle);
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r0) + centerX, (float)(sa * r0) + centerY, z0)); 		// coord0
					 m_normals.pushBack(new PointFloat3((float)(ca * c0), (float)(sa * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r0) + centerX, (float)(sb * r0) + centerY, z0));			// coord1
					 m_normals.pushBack(new PointFloat3((float)(cb * c0), (float)(sb * c0), (float)(s0)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(cb * r1) + centerX, (float)(sb * r1) + centerY, z1));			// coord2
					 m_normals.pushBack(new PointFloat3((float)(cb * c1), (float)(sb * c1), (float)(s1)));
		
					 m_indices.pushBack(m_coords.getNumValues());
					 m_coords.pushBack(new PointFloat3((float)(ca * r1) + centerX, (float)(sa * r1) + centerY, z1));			// coord3
					 m_normals.pushBack(new PointFloat3((float)(ca * c1), (float)(sa * c1), (float)s1));
				}
			} // if
		} // endif
	}

}
