package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

public class PieChart extends ComponentSceneNode implements
		IContextDispatched, IChartComponent  {

    /**
     * Builds the flat cut face on one side of a wedge, in the vertical plane through (x, y) at the
     * given angle, together with its border lines. A radius r maps to (r*cos(angle) + x,
     * r*sin(angle) + y), so angle 0, r 2 and x 1 give a point at x 3. Heights run from z to z +
     * depth. A bevel of zero or less draws only the middle face and its two vertical edges, with
     * no outer edge, no ring and no centre line.
     */
    private void generateEnd(double angle, double depth, PieChartBevelTypeEnum bevel_type, double bevel, boolean useRing, boolean fullBevel, float x, float y, float z, 
    		double innerRadius, double outerRadius, double innerBevelRadius, double outerBevelRadius) {

    	double s_theta = Math.sin(angle);
    	double c_theta = Math.cos(angle);
    	
    	float bottomZ = z + 0;
        float topZ = z + (float)depth;

        PointFloat3 up = new PointFloat3(0, 0, 1);
        // Every quad of this face is given this same normal.
        PointFloat3 normal = new PointFloat3((float)c_theta, (float)s_theta, 0);
        normal.crossProduct(up);

        // Face between the inner and outer bevel radii
        createQuad(normal, 
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ),
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ));

        createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ),
        		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        // Zero and negative bevels both take this branch, and the return skips everything below,
        // including the inner side.
        if(bevel <= 0.0) {
        	
        	// No bevel, just close the face with its vertical edges
        	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomZ),
        			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topZ));

        	createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomZ),
        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topZ));
        	return;
        }

        if(fullBevel) {

        	float bevelBottomZ = z + (float)bevel;
        	float bevelTopZ = z + (float)(depth - bevel);
        		
        	// The straight section exists only when depth is more than twice the bevel. Depth 1
        	// with bevel 0.3 spans z + 0.3 to z + 0.7. Bevel 0.6 puts the top at 0.4, below the
        	// bottom at 0.6, so nothing is drawn.
        	if(bevelTopZ > bevelBottomZ) {

            	// Not overlapping top and bottom bevels yet, so make straight cylindrical section
            	createQuad(normal, 
            			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelTopZ),
            			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bevelTopZ));

            	createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelBottomZ),
            			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bevelTopZ));
        	}
        		
        	// Square bottom corner, clipped where the bevels overlap
        	if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.TOP) {

    			float cornerBottomZ = z + 0;
            	// The corner stops at the lower of bevel and depth - bevel. Depth 1 with bevel 0.6
            	// stops it at z + 0.4, so it never reaches into the opposite bevel's range.
            	float cornerTopZ = ((depth - bevel) < bevel) ? z + (float)(depth - bevel) : z + (float)(bevel);
                   
                createQuad(normal, 
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ));
                                        
    		    createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
    	    			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));

    		    createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
        	    		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ));
        	}
        	
        	// Square top corner, clipped where the bevels overlap
        	if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.BOTTOM) {
            		
        		// The corner starts at the higher of bevel and depth - bevel. Depth 1 with bevel
        		// 0.6 starts it at z + 0.6.
        		float cornerBottomZ = ((depth - bevel) < bevel) ? z + (float)bevel : z + (float)(depth - bevel); 
        		float cornerTopZ = z + (float)depth;

                createQuad(normal, 
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ));
                    
                createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerBottomZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));

                createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, cornerTopZ),
                		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, cornerTopZ));
        	}

        	// FLAT replaces each rounded bevel with a single slanted face. Any other style samples
        	// a quarter arc.
        	if(getBevelStyle() == PieChartBevelStyleEnum.FLAT) {
                    
                float topBevelBottomZ = z + (float)(depth - bevel);
                float topBevelTopZ = z + (float)depth;
        			
                if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {
	        	    // Slanted face from outerRadius at depth - bevel up to outerBevelRadius at
	        	    // depth. The fourth vertex repeats the first, so the quad covers a triangle.
	        	    createQuad(normal, 
	        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
	        		       	new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, topBevelBottomZ),
	        		       	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelTopZ),
	        		       	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
	                    
	        	    createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, topBevelBottomZ),
	        	    		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelTopZ));
                }

                if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {
                    float bottomBevelBottomZ = z + 0;
                    float bottomBevelTopZ = z + (float)bevel;

	        		// Triangle with corners at outerBevelRadius on z + bevel, outerBevelRadius on
	        		// z, and outerRadius on z + bevel. The fourth vertex repeats the first.
	        		createQuad(normal, 
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		        			new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bottomBevelTopZ),
		        			new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));

	        	    createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		        	    	new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, bottomBevelTopZ));
                }
        	}
        	else {
	        	if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

	                float topBevelBottomZ = z + (float)(depth - bevel); 
	        			
	                // Create quads around top bevel   		
	                double dtheta = (Math.PI/2)/getRadialSamples();
	            
	                for( double theta = 0; theta < Math.PI/2; theta += dtheta) {
	                        
	                    double ct0 = Math.cos(theta);
	                    double st0 = Math.sin(theta);
	                    double ct1 = Math.cos(theta + dtheta);
	                    double st1 = Math.sin(theta + dtheta);
	                    	
	                    // Quarter circle of radius bevel centred at outerBevelRadius and height
	                    // depth - bevel. Theta 0 lands at outerBevelRadius + bevel and height
	                    // depth - bevel. Theta pi/2 lands at outerBevelRadius and height depth.
	                    double r0 = outerBevelRadius + bevel*ct0;
	                    double r1 = outerBevelRadius + bevel*ct1;
	                    	
	                    float b0 = z + (float)(depth - bevel + bevel*st0);
	                    float b1 = z + (float)(depth - bevel + bevel*st1);
	                        	
	                    float a0 = (float)(r0*c_theta) + x;
	                    float a1 = (float)(r0*s_theta) + y;
	                    float b3 = (float)(r1*c_theta) + x;
	                    float b4 = (float)(r1*s_theta) + y;

		                // Each step is a fan slice from the arc centre to two neighbouring arc
		                // points. The fourth vertex repeats the centre, so the quad covers a
		                // triangle.
		                createQuad(normal, 
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
			        		    new PointFloat3(a0, a1, b0),
			        		    new PointFloat3(b3, b4, b1),
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
	                
	        		    // Only the arc itself gets border lines, not the fan edges.
	        		    createLine(new PointFloat3(a0, a1, b0),new PointFloat3(b3, b4, b1));
	        		}
	        	}
	
	        	if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

		            float bottomBevelTopZ = z + (float)bevel;

	                // Create quads around bottom bevel
	                double dtheta = (Math.PI/2)/getRadialSamples();
	                // Angles from 3pi/2 to 2pi trace the bottom quarter. At 3pi/2 the point is at
	                // outerBevelRadius and height z. At 2pi it is at outerBevelRadius + bevel and
	                // height z + bevel.
	                for(double theta = (3*Math.PI)/2; theta < 2*Math.PI; theta += dtheta) {
	        		            
	        		    double ct2 = Math.cos(theta);
	        		    double st2 = Math.sin(theta);
	        		    double ct3 = Math.cos(theta + dtheta);
	        		    double st3 = Math.sin(theta + dtheta);
	        		            
	        		    double ra0 = outerBevelRadius + bevel*ct2;
	        		    double ra1 = outerBevelRadius + bevel*ct3;
	        		        	
	        		    float b0 = z + (float)(bevel + bevel*st2);
	        		    float b1 = z + (float)(bevel + bevel*st3);
	        		        	
	        		    float a0 = (float)(ra0*c_theta) + x;
	        		    float a1 = (float)(ra0*s_theta) + y;
	        		    float b3 = (float)(ra1*c_theta) + x;
	        		    float b4 = (float)(ra1*s_theta) + y;

		        		createQuad(normal, 
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
			        		    new PointFloat3(a0, a1, b0),
			        		    new PointFloat3(b3, b4, b1),
			        		    new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));
	                
		        		createLine(new PointFloat3(a0, a1, b0),new PointFloat3(b3, b4, b1));
	                }
	        	}
        	}
        }
        else {

            // Outer edge without bevel
            float edgeBottomZ = z + 0;
            // Without fullBevel the outer strip covers the full depth, from outerBevelRadius to
            // outerRadius.
            float edgeTopZ = z + (float)depth;

            createQuad(normal, 
            		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ),
            		new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeTopZ));
                
            createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ));

            createLine(new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, edgeTopZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ));

            createLine(new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeBottomZ),
            		new PointFloat3((float)(outerRadius*c_theta) + x, (float)(outerRadius*s_theta) + y, edgeTopZ));
        }

        // A positive innerRadius gets a solid inner side. Zero or a negative value gets only a
        // vertical line at innerRadius, which for 0 stands at (x, y) itself.
        if(innerRadius > 0.0) {
        	
        	// Create ring segment
        	if(useRing) {

                float bevelBottomZ = z + (float)(bevel);
                float bevelTopZ = z + (float)(depth - bevel);
                	
                // Same rule as the outer straight section: it is drawn only when depth is more
                // than twice the bevel.
                if(bevelTopZ > bevelBottomZ) {
                	createQuad(normal, 
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bevelBottomZ));
                    
                	createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bevelBottomZ));
                }
                	
                if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.TOP) {
                		
            		float cornerBottomZ = z + 0;
                	// Lower of bevel and depth - bevel, as on the outer bottom corner.
                	float cornerTopZ = ((depth - bevel) < bevel) ? z + (float)(depth - bevel) : z + (float)(bevel);
                         
                    createQuad(normal, 
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ));
                        
                    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ));

                    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ));
            	}
                	
                if(bevel_type == PieChartBevelTypeEnum.NONE || bevel_type == PieChartBevelTypeEnum.BOTTOM) {
                		
                	// Higher of bevel and depth - bevel, as on the outer top corner.
                	float cornerBottomZ = ((depth - bevel) < bevel) ? z + (float)(bevel) : z + (float)(depth - bevel);
                	float cornerTopZ = z + (float)depth;

                    createQuad(normal, 
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));
                        
                    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerBottomZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));

                    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, cornerTopZ),
                    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, cornerTopZ));
                }

                if(getBevelStyle() == PieChartBevelStyleEnum.FLAT) {
            			
    	            if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

    			        float topBevelBottomZ = z + (float)(depth - bevel);
    		            float topBevelTopZ = z + (float)depth;

    	    		    // Slanted face from innerBevelRadius at depth down to innerRadius at depth
    	    		    // - bevel. The fourth vertex repeats the first.
    	    		    createQuad(normal,
    	        		    	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelBottomZ),
    	        		       	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelTopZ),
    	        		       	new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, topBevelBottomZ),
    	        		       	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelBottomZ));
    	                    
    	    		    createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, topBevelTopZ),
    	        	    		new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, topBevelBottomZ));
                    }

                    if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

                        float bottomBevelBottomZ = z + 0;
                        float bottomBevelTopZ = z + (float)bevel;

		    		    // Triangle with corners at innerBevelRadius on z + bevel, innerRadius on z
		    		    // + bevel, and innerBevelRadius on z.
		    		    createQuad(normal, 
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelTopZ),
		    			       	new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bottomBevelTopZ),
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelBottomZ),
		    					new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelTopZ));

		    		    createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, bottomBevelTopZ),
		    			    	new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, bottomBevelBottomZ));
	                }
                }
                else {
            			
    	            if(bevel_type == PieChartBevelTypeEnum.TOP || bevel_type == PieChartBevelTypeEnum.BOTH) {

            			float topBevelBottomZ = z + (float)(depth - bevel);

    		            // Create quads around top bevel
    		            double dtheta = (Math.PI/2)/getRadialSamples();
    		                
    		            // From pi/2 to pi the radius falls from innerBevelRadius to
    		            // innerBevelRadius - bevel, while the height falls from depth to depth -
    		            // bevel.
    		            for (double theta = Math.PI/2; theta < Math.PI; theta += dtheta ) {

    		                double ct2 = Math.cos(theta);
    		                double st2 = Math.sin(theta);
    		                double ct3 = Math.cos(theta + dtheta);
    		                double st3 = Math.sin(theta + dtheta);
    		                    
    		                double ra0 = innerBevelRadius + bevel*ct2;
    		                double ra1 = innerBevelRadius + bevel*ct3;
    		                    	
    		                float b0 = z + (float)(depth - bevel + bevel*st2);
    		                float b1 = z + (float)(depth - bevel + bevel*st3);
    		                    	
    		                float a0 = (float)(ra0*c_theta) + x;
    		                float a1 = (float)(ra0*s_theta) + y;
    		                float b3 = (float)(ra1*c_theta) + x;
    		                float b4 = (float)(ra1*s_theta) + y;

    	                    createQuad(normal, 
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ),
    		        		    	new PointFloat3(a0, a1, b0),
    		        		    	new PointFloat3(b3, b4, b1),
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, topBevelBottomZ));
    	                    
    		                createLine(new PointFloat3(a0, a1, b0),
    		                		new PointFloat3(b3, b4, b1));
    		            }
                    }

                    if(bevel_type == PieChartBevelTypeEnum.BOTTOM || bevel_type == PieChartBevelTypeEnum.BOTH) {

                        float bottomBevelTopZ = z + (float)bevel;

                        // Create quads around bottom bevel                
    		            double dtheta = (Math.PI/2)/getRadialSamples();

    		            // From pi to 3pi/2 the radius rises from innerBevelRadius - bevel back to
    		            // innerBevelRadius, while the height falls from z + bevel to z.
    		            for (double theta = Math.PI; theta < (3*Math.PI)/2; theta += dtheta ) {

    		                double ct2 = Math.cos(theta);
    		                double st2 = Math.sin(theta);
    		                double ct3 = Math.cos(theta + dtheta);
    		                double st3 = Math.sin(theta + dtheta);
    		                    
    		                double ra0 = innerBevelRadius + bevel*ct2;
    		                double ra1 = innerBevelRadius + bevel*ct3;
    		                    	
    		                float b0 = z + (float)(bevel + bevel*st2);
    		                float b1 = z + (float)(bevel + bevel*st3);
    		                    	
    		                float a0 = (float)(ra0*c_theta) + x;
    		                float a1 = (float)(ra0*s_theta) + y;
    		                float b3 = (float)(ra1*c_theta) + x;
    		                float b4 = (float)(ra1*s_theta) + y;

    	                    createQuad(normal, 
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ),
    		        		    	new PointFloat3(a0, a1, b0),
    		        		    	new PointFloat3(b3, b4, b1),
    		        		    	new PointFloat3((float)(outerBevelRadius*c_theta) + x, (float)(outerBevelRadius*s_theta) + y, bottomBevelTopZ));
		                	
    	                    createLine(new PointFloat3(a0, a1, b0),
		                			new PointFloat3(b3, b4, b1));
    		            }
                    }
                }
        	}
        	else {
            	// Create ring without bevels
            	float edgeBottomZ = z + 0;
            	float edgeTopZ = z + (float)depth;

                // Plain inner strip over the full depth, between innerBevelRadius and innerRadius.
                createQuad(normal, 
            			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ));
            	
            	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ));

            	createLine(new PointFloat3((float)(innerBevelRadius*c_theta) + x, (float)(innerBevelRadius*s_theta) + y, edgeTopZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ));

            	createLine(new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeBottomZ),
            			new PointFloat3((float)(innerRadius*c_theta) + x, (float)(innerRadius*s_theta) + y, edgeTopZ));
            }
        }
        else {
        	
        	// No solid part in middle, just create slash mark that marks edge of wedge
        	float a = (float)(innerRadius*c_theta) + x;
        	float b = (float)(innerRadius*s_theta) + y;
        	
        	// Vertical edge mark from z to z + depth at the wedge's point.
        	createLine(new PointFloat3(a, b, z + 0), new PointFloat3(a, b, z + (float)depth));
        }
    }

    /**
     * Appends four new vertices and shares none, so each index equals the coordinate's position.
     * With 8 coordinates already stored, the quad gets indices 8, 9, 10 and 11. A normal is pushed
     * with every coordinate, which keeps m_normals exactly as long as m_coords.
     */
    private void createQuad(PointFloat3 normal, PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d) {
	
    	int ia = m_coords.getNumValues();
    	m_indices.pushBack(ia);
    	m_coords.pushBack(a);
    	m_normals.pushBack(normal);
    	
    	int ib = m_coords.getNumValues();
    	m_indices.pushBack(ib);
    	m_coords.pushBack(b);
    	m_normals.pushBack(normal);
    	
    	int ic = m_coords.getNumValues();
    	m_indices.pushBack(ic);
    	m_coords.pushBack(c);
    	m_normals.pushBack(normal);

    	int id = m_coords.getNumValues();
    	m_indices.pushBack(id);
    	m_coords.pushBack(d);
    	m_normals.pushBack(normal);
    	
    }

    /**
     * Appends two new border vertices. With 6 border coordinates already stored, the line gets
     * indices 6 and 7. Border data never touches m_normals, so borders carry no shading
     * information.
     */
    private void createLine(PointFloat3 a, PointFloat3 b) {

        int ia = m_border_coords.getNumValues();
    	m_border_indices.pushBack(ia);
    	m_border_coords.pushBack(a);
    	
    	int ib = m_border_coords.getNumValues();
    	m_border_indices.pushBack(ib);
    	m_border_coords.pushBack(b);
    	
    }

    /**
     * Filled face vertices. Each entry in m_normals belongs to the entry at the same position
     * here.
     */
    private ArrayPointFloat3 m_coords;
    private ArrayPointFloat3 m_normals;
    /**
     * Four consecutive indices per quad, each pointing at its own coordinate.
     */
    private ArrayInt m_indices;

    /**
     * Border line vertices, two per line.
     */
    private ArrayPointFloat3 m_border_coords;
    /**
     * Two consecutive indices per line, each pointing at its own border coordinate.
     */
    private ArrayInt m_border_indices;

}
