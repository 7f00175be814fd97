package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A Paint that linearly interpolates the colors given at the vertices of a triangle.
 * The paint works for one triangle only (3 points and 3 colors).
 */
public class LinearGradientPaint implements Paint {
	Point2D[] _points;
	Color[] _colors;
	
	/**
	 * Constructor.
	 * @param a array of XY locations of the 3 triangle vertices
	 * @param c the associated (Color) values of each vertex
	 */
	public LinearGradientPaint(Point2D[] a, Color[] c) {
		// The gradient is defined only by a triangle, so anything other than three points and
		// three colors is rejected outright.
		if (a.length != 3 || c.length != 3) {
			throw new Error("Invalid parameters");
		}
		_points = new Point2D[3];
		// Points are cloned so later changes to the caller's array cannot move the gradient;
		// colors are kept as given.
		_points[0] = (Point2D)a[0].clone();
		_points[1] = (Point2D)a[1].clone();
		_points[2] = (Point2D)a[2].clone();
		_colors = new Color[3];
		_colors[0] =  c[0];
		_colors[1] =  c[1];
		_colors[2] =  c[2];
	}

	/**
	 * Create the LinearGradientPaintContext.
	 * @param colorModel not used
	 * @param deviceBounds not used
	 * @param userBounds not used
	 * @param xform transform from user space to device space
	 * @param hints not used
	 */
	public PaintContext createContext(ColorModel colorModel,
			Rectangle deviceBounds, 
			Rectangle2D userBounds,
			AffineTransform xform, 
			RenderingHints hints ) {
		
	      // Transform points to device space
		Point2D[] tp = new Point2D[3];
		tp[0] = xform.transform(_points[0], null);
		tp[1] = xform.transform(_points[1], null);
		tp[2] = xform.transform(_points[2], null);
		
        return new LinearGradientPaintContext(tp,_colors);
    }

	/**
	 * Return the transparency of the LinearGradientPaint.
	 */
	public int getTransparency() {
	    // Alpha is always written as 255, so the paint never reports transparency.
	    return OPAQUE;
	}


	/**
	 * The Paint Context which is used internally by the LinearGradientPaint.
	 * 
	 *
	 */
	public class LinearGradientPaintContext implements PaintContext {
	
		private double _r0, _g0, _b0;	// initial colors 
	    private double _drdx, _drdy;
	    private double _dgdx, _dgdy;
	    private double _dbdx, _dbdy;


		/**
		 * Constructor.
		 * @param a array of XY locations of the 3 triangle vertices
		 * @param c array of color values of each vertex point
		 */
		public LinearGradientPaintContext(Point2D[] a, Color[] c) {

			double y1 = a[1].getY() - a[0].getY();
			double y2 = a[2].getY() - a[0].getY();
			double x1 = a[1].getX() - a[0].getX();
			double x2 = a[2].getX() - a[0].getX();
			// Twice the signed area of the triangle; zero means the vertices are collinear or
			// coincident and the plane cannot be solved.
			double d  = x1*y2 - x2*y1;
			
			// Degenerate triangle: fall back to the flat color of vertex 0 with no gradient.
			if (d == 0.0) {
	            _r0 = c[0].getRed()/255.0;
	            _g0 = c[0].getGreen()/255.0;
	            _b0 = c[0].getBlue()/255.0;
	            _drdx = 0.0;
	            _drdy = 0.0;
	            _dgdx = 0.0;
	            _dgdy = 0.0;
	            _dbdx = 0.0;
	            _dbdy = 0.0;
			}
			else {
				double d2 = 1.0/d;
				double r1 = (c[1].getRed() - c[0].getRed())/255.0;
				double r2 = (c[2].getRed() - c[0].getRed())/255.0;
				// Solves each channel as a plane c = c0 + x*dcdx + y*dcdy through the three
				// vertices (Cramer's rule on the edge vectors).
				_drdx = (r1*y2 - r2*y1)*d2;
				_drdy = -(r1*x2 - r2*x1)*d2;
	
				double g1 = (c[1].getGreen() - c[0].getGreen())/255.0;
				double g2 = (c[2].getGreen() - c[0].getGreen())/255.0;
				_dgdx = (g1*y2 - g2*y1)*d2;
				_dgdy = -(g1*x2 - g2*x1)*d2;
	
				double b1 = (c[1].getBlue() - c[0].getBlue())/255.0;
				double b2 = (c[2].getBlue() - c[0].getBlue())/255.0;
				_dbdx = (b1*y2 - b2*y1)*d2;
				_dbdy = -(b1*x2 - b2*x1)*d2;
	
		        double x = a[0].getX();
		        double y = a[0].getY();
		        double r = (double)c[0].getRed()/255.0;
		        double g = (double)c[0].getGreen()/255.0;
		        double b = (double)c[0].getBlue()/255.0;
				// Extrapolate the channel back to the origin so a pixel's value is just r0 +
				// x*drdx + y*drdy. Example: red 0 at (0,0) and 1.0 at (10,0) gives drdx 0.1, so
				// x=5 yields 0.5.
				_r0 = r - x*_drdx - y*_drdy;
				_g0 = g - x*_dgdx - y*_dgdy;
				_b0 = b - x*_dbdx - y*_dbdy;
			}
		}

		public void dispose() {
			
		}


		/**
		 * @see java.awt.PaintContext#getColorModel()
		 */
		public ColorModel getColorModel() {
			return ColorModel.getRGBdefault();
		}


		/**
		 * @see java.awt.PaintContext#getRaster(int, int, int, int)
		 */
		public Raster getRaster(int x, int y, int w, int h) {
		    WritableRaster raster = getColorModel().createCompatibleWritableRaster(w,h);
		    // Four ints per pixel, in the RGBA order of the default RGB color model.
		    int[] iPixels = new int[w*h*4];

		    double r = 0.0;
			double g = 0.0;
			double b = 0.0;

			for (int j = 0; j < h; j++) {
					// Channel value at the first pixel of row y+j; the inner loop then steps by
					// the x gradient only.
					r = x*_drdx + (y+j)*_drdy + _r0;
					g = x*_dgdx + (y+j)*_dgdy + _g0;
					b = x*_dbdx + (y+j)*_dbdy + _b0;
		       for (int i = 0; i < w; i++){
					iPixels[4*((j*w)+i)+0] = (int)(255.0*r);
		            iPixels[4*((j*w)+i)+1] = (int)(255.0*g);
		            iPixels[4*((j*w)+i)+2] = (int)(255.0*b);
		            // Full opacity for every pixel.
		            iPixels[4*((j*w)+i)+3] = (int)(255.0);

		            r = r + _drdx;
					g = g + _dgdx;
					b = b + _dbdx;
		       }
			}
			raster.setPixels(0,0,w,h,iPixels);
			return raster;
		}
	}
}
