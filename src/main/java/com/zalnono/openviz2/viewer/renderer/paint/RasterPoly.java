package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.viewer.renderer.Bitmap;

import java.awt.Graphics;
import java.util.Vector;

/**
* Initializes the Bitmap into a shape which can be represented
* by a Vector of Polys which assume a raster scan from left to right
* with each column filled in from bottom to top.
*/
public class RasterPoly {
	public RasterPoly(Bitmap bitmap) {
		_activePolys = new Vector();
		_closedPolys = new Vector();
		if(bitmap == null)
			return;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int nBlocks;
		// Each bitmap row is padded to whole bytes. For example, width 10 gives 2 bytes per row.
		if((width%8) == 0)
			nBlocks = width/8;
		else
			nBlocks = width/8 + 1;

		byte[] bits = bitmap.getBits();

		for(int i = 0; i < width; i++) {
			// Start with bottom row (leftmost byte).	
			int basePos = (i >> 3) + (height - 1)*nBlocks;
			startScan(i);
			// Computes current bit mask for starting position.
			int bitMask = (1 << (7 - i % 8));

			// Scan column for runs and add them to the active polys.
			boolean inRun = false;
			int run0 = 0;
			for(int j = 0; j < height; j++) {
				if((bits[basePos] & bitMask) != 0) {
					// Set a start of run.
					if(!inRun)
						run0 = j;
					inRun = true;
				} else {
					// End previous run.
					if(inRun)
						addRun(run0, j-1);
					inRun = false;
				}
				// Moves up one row in the bitmap.
				basePos -= nBlocks;
			}
			// Add a run that reaches the top row.
			if(inRun)
				addRun(run0, height - 1);
		}
	}

	/**
	 * Any active poly not extended in column x - 1 can no longer grow, so it is closed. The index
	 * is stepped back after each removal so that no element is skipped.
	 */
	public void startScan(int x) {
		// Active polys not continued from the previous column are closed.
		for(int i = 0; i < _activePolys.size(); i++) {
			Poly p = (Poly)_activePolys.elementAt(i);
			if(p._x != x - 1) {
				_activePolys.removeElementAt(i);
				i--;
				_closePoly(p);
			}
		}
		_currX = x;
	}

	/**
	* Add runs to the active polys, merging runs if necessary.  A run is like
	* a vertical line segment from yMin to yMax, both non-negative integers.
	*/
	public void addRun(int yMin, int yMax) {
		Poly p;
		
		Vector overlaps = new Vector();
		for(int i = 0; i < _activePolys.size(); i++) {
			p = (Poly)_activePolys.elementAt(i);
			// If run is after all known active polys, quit.
			if(p._yMin > yMax) {
				break;
			}
			if(yMin <= p._yMax && yMax >= p._yMin) {
				overlaps.addElement(p);
			}
		}

		// Add new active poly
		if(overlaps.size() == 0) {
			p = new Poly(_currX, yMin, yMax);
			_insertPoly(_activePolys, p);
		} else { 
			_mergeRuns(yMin, yMax, overlaps);
		}
	}

	public void draw(Graphics g, int x, int y) {
		Poly poly;

		// Close the remaining active polys so they will be drawn.
		startScan(_currX + 2);

		for(int i = 0; i < _closedPolys.size(); i++) {
			poly = (Poly)_closedPolys.elementAt(i);
			int l = poly._points.size();
			int[] xpos = new int[l];
			int[] ypos = new int[l];
			for(int j = 0; j < l; j++) {
				Pnt p = (Pnt)poly._points.elementAt(j);
				xpos[j] = p._x + x;
				ypos[j] = p._y + y;
			}
			g.fillPolygon(xpos, ypos, l);
		}
	}

	public void draw(Graphics g, int xOffset, int yOffset, int xOrigin, int yOrigin, double rad) {
		double ct = Math.cos(rad);
		double st = Math.sin(rad);

		// Close the remaining active polys so they will be drawn.
		startScan(_currX + 2);

		for(int i = 0; i < _closedPolys.size(); i++) {
			Poly poly = (Poly)_closedPolys.elementAt(i);
			int l = poly._points.size();
			int[] xpos = new int[l];
			int[] ypos = new int[l];
			for(int j = 0; j < l; j++) {
				Pnt p = (Pnt)poly._points.elementAt(j);
				double x = p._x - xOrigin;
				double y = p._y - yOrigin;
				// Rotates each vertex by rad about (xOrigin, yOrigin), then moves it by the
				// offsets.
				double xr = xOffset + x*ct + y*st;
				double yr = yOffset - x*st + y*ct;
				xpos[j] = (int)Math.round(xr);
				ypos[j] = (int)Math.round(yr);
			}
			g.fillPolygon(xpos, ypos, l);
		}
	}

	public void draw(Graphics g, float[] mat) {
		// Close the remaining active polys so they will be drawn.
		startScan(_currX + 2);

		for(int i = 0; i < _closedPolys.size(); i++) {
			Poly poly = (Poly)_closedPolys.elementAt(i);
			int l = poly._points.size();
			int[] xpos = new int[l];
			int[] ypos = new int[l];
			for(int j = 0; j < l; j++) {
				Pnt p = (Pnt)poly._points.elementAt(j);
				double x = p._x;
				double y = p._y;
				// Treats mat as a 3x3 matrix applied to (x, y, 1), column by column, and divides
				// by the third row for the projection.
				double xr = x*(double)mat[0] + y*(double)mat[3] + (double)mat[6];
				double yr = x*(double)mat[1] + y*(double)mat[4] + (double)mat[7];
				double face = x*(double)mat[2] + y*(double)mat[5] + (double)mat[8];
				xpos[j] = (int)Math.round(xr/face);
				ypos[j] = (int)Math.round(yr/face);
			}
			g.fillPolygon(xpos, ypos, l);
		}
	}
	

	private void _closePoly(Poly p) {
		// The right edge sits at x + 1 and the bottom at yMax + 1, so the polygon covers whole
		// pixels.
		p._points.addElement(new Pnt(p._x + 1, p._yMax + 1));
		p._points.addElement(new Pnt(p._x + 1, p._yMin));
		_closedPolys.addElement(p);
	}

	private void _mergeRuns(int yMin, int yMax, Vector overlaps) {
		// The first overlapping poly becomes the merged poly.
		Poly p = (Poly)overlaps.elementAt(0);
		for(int i = 0, l = overlaps.size(); i < l; i++) {
			Poly nextP = (Poly)overlaps.elementAt(i);

			// Add yMin to beginning of running active poly.
			if(i == 0) {
				// A run that starts lower than the poly extends its left outline with a step at
				// this column.
				if(yMin != p._yMin) {
					p._points.insertElementAt(new Pnt(_currX, p._yMin), 0);
					p._points.insertElementAt(new Pnt(_currX, yMin), 0);
					p._yMin = yMin;
				}
			} else {
				// Link the currP and nextP polys.
				p._points.addElement(new Pnt(_currX, p._yMax + 1));
				p._points.addElement(new Pnt(_currX, nextP._yMin));
				for(int j = 0; j < nextP._points.size(); j++) {
					p._points.addElement(nextP._points.elementAt(j));
				}
				// Extend run to the max of the merged poly.
				p._yMax = nextP._yMax;

				// And since merged, remove nextP from the active polys.
				_activePolys.removeElement(nextP);
			}
			// Then finally add yMax to end of final running poly.
			if(i == l - 1 && yMax != nextP._yMax) {
				p._points.addElement(new Pnt(_currX, p._yMax + 1));
				p._points.addElement(new Pnt(_currX, yMax + 1));
				p._yMax = yMax;
			}
		}
		// Update the current position of merged poly.
		p._x = _currX;
	}

	/**
	 * Add poly to active list in a sorted fashion (by _yMin).
	 */
	private void _insertPoly(Vector activeLinkedList, Poly newP) {
		for(int i = 0; i < activeLinkedList.size(); i++) {
			Poly p = (Poly)activeLinkedList.elementAt(i);
			// Polys with equal _yMin keep their insertion order, since the new one goes after
			// existing ones.
			if(newP._yMin < p._yMin) {
				activeLinkedList.insertElementAt(newP, i);
				return;	
			} 
		}
		activeLinkedList.addElement(newP);
	}

	private Vector _activePolys;
	private Vector _closedPolys;
	private int _currX;

	/**
	* Outline of a shape built from vertical runs.
	*/
	private class Poly {
		public Poly(int x, int ymin, int ymax) {
			_x = x;
			_yMin = ymin;
			_yMax = ymax;
			_points = new Vector();
			// The outline begins with the left edge. yMax + 1 makes the bottom pixel row fully
			// covered.
			_points.addElement(new Pnt(x, ymin));
			_points.addElement(new Pnt(x, ymax+1));
		}
		
		public int _x;
		public int _yMin;
		public int _yMax;
		public Vector _points;
	}

	/**
	* Point of a poly outline.
	*/
	private class Pnt {
		public Pnt(int x, int y) {
			_x = x;
			_y = y;
		}
		public int _x, _y;
	}
}
