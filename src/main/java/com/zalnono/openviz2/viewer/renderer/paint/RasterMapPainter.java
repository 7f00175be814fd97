/*
 * Paints points, lines, triangles and text into an integer pixel buffer where each pixel holds the
 * index of an image-map area name instead of a colour, and then turns that buffer into named
 * outline shapes. Area names are stored by _lookupImageMapArea in a hashtable and a vector, so one
 * name always maps to one index within a scene. startScene creates or clears those tables,
 * re-stores the current area and fills the whole buffer with it, so it must run before any
 * painting. Each painting call picks one area for the whole call (CELL_SET, first entry) or one
 * per primitive (CELL). getImageMap then traces the buffer and maps each traced id back to its
 * name through _linkNames.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/*class public*/
public class RasterMapPainter extends SoftwarePainterBase
{
	public RasterMapPainter() {
		super();
		try {
			// The screen resolution in dots per inch scales text from points to pixels;
			// getScreenResolution throws when no display is available, so the image maker's
			// default is used instead.
			_pixelSize = Toolkit.getDefaultToolkit().getScreenResolution();
		} catch(Exception e) {
			_pixelSize = ImageMaker.getScreenResolutionDefault();
		}
	}

	public void setImageMapArea(String area) {
		// Stores the name, so repeated calls with the same name reuse one index; a null name gives
		// -1, the value used for pixels with no area.
		_currPixelValue = _lookupImageMapArea(area);
	}

	public ImageMapShape[] getImageMap() {
		// Each traced polygon's id is used below as an index into _linkNames, so it has to be one
		// of the area indices painted into the buffer.
		PixelTracer tracer = new PixelTracer(_pixelBuffer, _window.getWidth(), _window.getHeight());
		int n = tracer.getNumPolygons();
		// An empty trace yields null, not an empty array, so callers must check for null.
		if(n == 0)
			return null;
		ImageMapShape[] polys = new ImageMapShape[n];
		for(int i = 0; i < n; i++) {
			Point[] points = tracer.getPolygon(i);
			int id = tracer.getPolygonId(i);
			String area = (String)_linkNames.elementAt(id);
			polys[i] = new ImageMapShape(area, points);
		}
		return polys;
	}

	// Overridden to clear out the image map areas.
	public void resetArrays() {
		_resetImpl();

		// With the source back at NONE, painting uses _currPixelValue until a new area array is
		// supplied.
		_imageMapAreaSource = RenderDataSourceEnum.NONE;
		_imageMapAreas = null;

		_lineWidthSource = RenderDataSourceEnum.NONE;
		_lineWidths = null;
	}

	public void setMinPointSize(int size) {
		_minPointSize = size;
	}

	public int getMinPointSize() {
		return _minPointSize;
	}

	public void setMinLineWidth(int width) {
		_minLineWidth = width;
	}

	public int getMinLineWidth() {
		return _minLineWidth;
	}

	// SoftPainter methods

	// Ignored
	public void setOutput(Graphics g, OutputTypeEnum format, Component outsideComponent) { }

	// Ignored
	public void setBackgroundColor(Color fogColor) { }

	// SoftRenderDevice method
	public void startScene() {
		super.startScene();

		// Keep the current area name so that its index can be rebuilt for this scene.
		String currArea = (_currPixelValue >= 0) ? (String)_linkNames.elementAt(_currPixelValue) : null;

		// Prepare for linking.
		_frescoCounter = 0;
		// The tables are built lazily on the first scene and cleared on later ones, so area
		// indices restart at 0 for every scene.
		if(_linkHashTable == null) {
			_linkHashTable = new Hashtable();
			_linkNames = new Vector();
		} else {
			_linkHashTable.clear();
			_linkNames.removeAllElements();
		}
		// Re-storing the saved name keeps _currPixelValue valid in the fresh tables; for example,
		// an area that held index 3 last scene now holds index 0.
		_currPixelValue = _lookupImageMapArea(currArea);

		// Set pixels to current image map value.
		int n = _window.getWidth()*_window.getHeight();
		// Every pixel starts out as the current area, or -1 when there is none, so anything left
		// unpainted belongs to that value.
		for(int i = 0; i < n; i++)
			_pixelBuffer[i] = _currPixelValue;
	}

	// SoftRenderDevice method
	public void finishScene() { }

	// SoftRenderDevice method
	public void finishViewport() { }
	
	// SoftRenderDevice method
	public void startFresco() {
		// Only the nesting depth of start/finish fresco calls is tracked here; no other work is
		// done.
		_frescoCounter++;
		if(_frescoCounter == 1) { }
	}

	// SoftRenderDevice method
	public void finishFresco(Plane worldPlane) {
		_frescoCounter--;
		if(_frescoCounter == 0) { }
	}

	// RenderDevice method
	public void setViewport(Viewport viewport, Color bgColor) {
		super.setViewport(viewport, bgColor);
		// A background colour means the viewport is cleared, and in this buffer clearing means
		// writing the current area value over the viewport's rectangle.
		if(bgColor != null) {
			int hgt = viewport.getHeight();
			int wid = viewport.getWidth();
			int nCol = _window.getWidth();
			int nRow = nCol;
			int rowStart = viewport.getOriginY()*nRow + viewport.getOriginX();
			for(int row = 0; row < hgt; row++) {
				// The buffer is row-major with the window width as stride, so each viewport row
				// begins one window width after the previous one.
				int pos = rowStart + row*nCol;
				for(int col = 0; col < wid; col++)
					_pixelBuffer[pos++] = _currPixelValue;
			}
		}
	}

	// SoftPainter method
	// Stippled lines are not used in the image map.
	public void setLinePatternOffsetArray(ArrayFloat lpo) { }

	/**
	 * CELL_SET makes every primitive of a call use entry 0, CELL makes primitive i use entry i,
	 * and any other source keeps the current area.
	 */
	public void setImageMapAreaArray(ArrayString imas, RenderDataSourceEnum source) {
		_imageMapAreas = imas;
		_imageMapAreaSource = source;
	}

	// SoftPainter method
	// SVG is not used in the image map.
	public void setSVGFormatArray(ArrayString svg, RenderDataSourceEnum source) { }

	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	// Painting methods
	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////////
	// Painting of points
	//////////////////////////////////////////////////////////////////////////////

	public void paintPoints(ArrayPointFloat3 pnts) {
		int n = pnts.getNumValues();
		int pointColor = _currPixelValue;
		// For CELL_SET the area is looked up once and shared by every point of the call.
		if(_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
			pointColor = _lookupImageMapArea(_imageMapAreas.getValue(0));
		}

		// Half the point size, rounded half up: size 5 gives 2.5, which rounds to 3; size 4 gives
		// 2.
		int halfSize =  Math.round(0.5f*_pointAttribute.getPointSize()); 

		int dc[] = new int[3];
		for(int i = 0; i < n; i++) {
			// dc receives device x, y and depth, which are passed straight to the point
			// rasterizer.
			_convertNDCToDC(dc, pnts.getValue(i));
			if(_imageMapAreaSource == RenderDataSourceEnum.CELL)
				pointColor = _lookupImageMapArea(_imageMapAreas.getValue(i));

			_rasterizeBasicPoint(dc[0], dc[1], dc[2], pointColor, halfSize);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// Painting of text
	//////////////////////////////////////////////////////////////////////////////

	// Text that always faces forward, supplied as Strings.
	// Each text fills the area of its bounding boxes.
	public void paintBillboardText(ArrayPointFloat3 pnts, ArrayString texts, boolean isFormattedText,
		byte[] alignments, ArrayFloat rotations)
	{
		int n = texts.getNumValues();
		int textColor = _currPixelValue;
		if(_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
			textColor = _lookupImageMapArea(_imageMapAreas.getValue(0));
		}

		// rot and the alignments are declared outside the loop, so per-item values overwrite them
		// as the loop goes on.
		boolean rotated = true;
		double rot = _textAttribute.getAngle(); // Default text rotation.
		TextProperty textProperty = _textAttribute.toTextProperty();
		TextHorizontalAlignmentEnum halign = _textAttribute.getHorizontalAlignment(); // Default alignment
		TextVerticalAlignmentEnum valign = _textAttribute.getVerticalAlignment(); // Default alignment
		TextJustificationEnum justification = textProperty.getJustification();
		// Converts points to pixels at the screen resolution: 12 pt at 96 dpi gives 12*96/72 = 16
		// px.
		int textSize = (int)( _textAttribute.getTextSize() * _pixelSize / 72);

		int dc[] = new int[3];
		for(int i = 0; i < n; i++) {
			_convertNDCToDC(dc, pnts.getValue(i));
			int screenX = dc[0];
			int screenY = dc[1];

			String text = texts.getValue(i);
			if(_imageMapAreaSource == RenderDataSourceEnum.CELL)
				textColor = _lookupImageMapArea(_imageMapAreas.getValue(i));

			TextParserBase parser;
			if(isFormattedText)
				parser = new FormattedTextParser(text);
			else
				parser = new SimpleTextParser(text);

			TextExtentsVisitor boundsVis = new TextExtentsVisitor();
			// The traversal only measures the text; the visitor gathers per-line width, ascent and
			// descent.
			parser.traverse(textProperty, null, boundsVis, textSize, 0, 0.0);
			TextExtentsVector extents = boundsVis.getExtents();

			// The first line's ascent is the distance from the block's top to its baseline, used
			// for BASELINE alignment.
			int lineheight = extents.getAscent(0);
			float xOffset = 0.0f;
			float yOffset = 0.0f;
			if(alignments != null) {
				byte align = alignments[i];
				halign = _flagToHorizontal(align);
				valign = _flagToVertical(align);
			}
			// The offsets shift the anchor to the block's top-left corner; for example, a block
			// 100 wide with CENTER gives xOffset 50, so it starts 50 px left of the anchor.
			if(halign == TextHorizontalAlignmentEnum.RIGHT)
				xOffset = extents.getMaxWidth();
			else if(halign == TextHorizontalAlignmentEnum.CENTER)
				xOffset = 0.5f*extents.getMaxWidth();
			if(valign == TextVerticalAlignmentEnum.BOTTOM)
				yOffset = extents.getTotalHeight();
			else if(valign == TextVerticalAlignmentEnum.MIDDLE)
				yOffset = 0.5f*extents.getTotalHeight();
			else if(valign == TextVerticalAlignmentEnum.BASELINE)
				yOffset = lineheight;

			if(_textRotationSource == RenderDataSourceEnum.NODE ||
				_textRotationSource == RenderDataSourceEnum.CELL)
				rot = _textRotations.getValue(i);

			// Get cosine and sine of angle.
			double cosine = 1.0;
			double sine = 0.0;
			// A zero angle skips the trigonometry and uses the axis-aligned fill below.
			if(Common.isZero(rot)) {
				rotated = false;
			} else {
				rotated = true;
				double rotInRadians = Common.degreesToRadians(rot);
				cosine = Math.cos(rotInRadians);
				sine = Math.sin(rotInRadians);
			}
			// Rotated text.
			if(rotated) {
				// Rotates the offset vector for a y-down screen; at 90 degrees (cos 0, sin 1) an
				// offset of (50, 10) becomes (10, -50).
				double rotX = (double)xOffset*cosine + (double)yOffset*sine;
				double rotY = -(double)xOffset*sine + (double)yOffset*cosine;
				xOffset = (float)rotX;
				yOffset = (float)rotY;
			}

			// Position text.
			int textPosX = (int)(screenX - xOffset);
			int textPosY = (int)(screenY - yOffset);
			// Fill each line, accounting for the justifications.
			for(int j = 0; j < extents.getNumLines(); j++) {
				int width = extents.getWidth(j);
				int height = extents.getAscent(j) + extents.getDescent(j);
				int justOffset = 0;
				if(justification == TextJustificationEnum.END)
					justOffset = extents.getMaxWidth() - width;
				else if(justification == TextJustificationEnum.MIDDLE)
					justOffset = (extents.getMaxWidth() - width)/2;

				if(rotated) {
					// The justification offset runs along the rotated baseline direction (cos,
					// -sin); adding 0.5 before the int cast rounds only non-negative values to
					// nearest.
					int intX = textPosX + (int)(0.5 + justOffset*cosine);
					int intY = textPosY - (int)(0.5 + justOffset*sine);
					_fillRotatedQuad(intX, intY, dc[2], textColor, width, height, cosine, sine);

					// Now update text position after drawing completed line.
					textPosX = (int)(0.5 + (double)textPosX + (double)height*(double)sine);
					textPosY = (int)(0.5 + (double)textPosY + (double)height*(double)cosine);
				} else {
					_fillQuad(textPosX + justOffset, textPosY, dc[2], textColor, width, height);
					// Unrotated lines are stacked straight down, each by its own ascent plus
					// descent.
					textPosY += height;
				}
			}
		}
	}

	// Text supplied as bitmaps.
	// Ignored.
	public void paintBillboardText(ArrayPointFloat3 v, TextBitmap[] bmaps, byte[] alignments) { }

	// Text represented in 3-D.
	// Ignored.
	public void paint3DText(ArrayPointFloat3 pnts, ArrayString texts, boolean isSimpleText) { }

	//////////////////////////////////////////////////////////////////////////////
	// Painting of lines
	//////////////////////////////////////////////////////////////////////////////

	public void paintLines(ArrayPointFloat3 pnts, ArrayFloat stipplePositions) {
		// Points are taken in pairs as separate segments; an odd trailing point is ignored.
		int n = pnts.getNumValues()/2;
		int lineColor = _currPixelValue;
		if(_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
			lineColor = _lookupImageMapArea(_imageMapAreas.getValue(0));
		}

		int dc[] = new int[6];
		double maxLineWidth = _lineAttribute.getLineWidth();
		if(_lineWidthSource == RenderDataSourceEnum.CELL_SET) {
			maxLineWidth = _lineWidths.getValue(0);
		}
		// Widths are clamped up to _minLineWidth (default 6), so every segment covers at least
		// that many pixels in the map.
		if(maxLineWidth < _minLineWidth)
			maxLineWidth = _minLineWidth;

		PointFloat3[] endPts = new PointFloat3[2];
		for(int i = 0; i < n; i++) {
			// Line segment between consecutive pair of points.
			endPts[0] = pnts.getValue(2*i + 0);
			endPts[1] = pnts.getValue(2*i + 1);
			// dc gets x, y and depth for both endpoints, six values in all.
			_convertNDCToDC(dc, endPts);

			if(_imageMapAreaSource == RenderDataSourceEnum.CELL) {
				lineColor = _lookupImageMapArea(_imageMapAreas.getValue(i));
			}

			if(_lineWidthSource != RenderDataSourceEnum.NONE) {
				if(_lineWidthSource == RenderDataSourceEnum.CELL) {
					maxLineWidth = _lineWidths.getValue(i);
				} else if(_lineWidthSource == RenderDataSourceEnum.NODE) {
					 // NODE widths use the value at the segment's first endpoint only.
					 maxLineWidth = _lineWidths.getValue(2*i + 0);
				}
				// A per-segment width replaces the earlier clamped value, so it is clamped again
				// here.
				if(maxLineWidth < _minLineWidth)
					maxLineWidth = _minLineWidth;
			}

			_rasterizeBasicLine(dc, lineColor, maxLineWidth);
		}
	}

	// Line strips.
	// Ignored.
	public void paintLineStrip(ArrayPointFloat3 pnts) { }

	//////////////////////////////////////////////////////////////////////////////
	// Painting of polygons
	//////////////////////////////////////////////////////////////////////////////

	// Quads.
	// Ignored.
	public void paintQuads(ArrayPointFloat3 pnts) { }

	public void paintTriangles(ArrayPointFloat3 pnts) {
		// Points are taken in threes as separate triangles; leftover points are ignored.
		int n = pnts.getNumValues()/3;
		int triColor = _currPixelValue;
		if(_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
			triColor = _lookupImageMapArea(_imageMapAreas.getValue(0));
		}

		int dc[] = new int[9];
		PointFloat3[] tri = new PointFloat3[3];
		for(int i = 0; i < n; i++) {
			tri[0] = pnts.getValue(3*i + 0);
			tri[1] = pnts.getValue(3*i + 1);
			tri[2] = pnts.getValue(3*i + 2);
			_convertNDCToDC(dc, tri);

			if(_imageMapAreaSource == RenderDataSourceEnum.CELL)
				triColor = _lookupImageMapArea(_imageMapAreas.getValue(i));
			// Each triangle is filled flat with one area index, depth-tested when the z-buffer is
			// on.
			_rasterizeZFlatTriangle(dc, triColor);
		}
	}

	// Ignored.
	public void paintTriangleStrip(ArrayPointFloat3 pnts) { }

	/**
	 * Fills hgt scanlines from y downward, each spanning x to x + wid, at a single depth z.
	 */
	private void _fillQuad(int x, int y, int z, int triColor, int wid, int hgt) {

		for(int row = 0; row < hgt; row++) {
			int row0 = x;
			int row1 = x + wid;
			// Scan convert horizontal line.
			if(_zBuffer)
				_rasterizeZColorScanline(row0, row1, y + row, z, triColor);
			else
				_rasterizeColorScanline(row0, row1, y + row, triColor);
		}
	}

	/**
	 * Linear interpolation rounded by adding 0.5: from 10 to 20 at t = 0.25 gives 12.5 + 0.5,
	 * which truncates to 13.
	 */
	private int _interpolate(int p0, int p1, double t) {
		return (int)(p0 + t*(double)(p1 - p0) + 0.5);
	}
	
	/**
	 * Fills a wid by hgt rectangle rotated about its corner (x, y); with y pointing down, the
	 * width edge runs along (cos, -sin) and the height edge along (sin, cos).
	 */
	private void _fillRotatedQuad(int x, int y, int z, int triColor, int wid, int hgt, double cosine, double sine) {

		// Initial [0,0] corner.
		double dw = (double)wid;
		double dh = (double)hgt;
		int x0 = x;
		int y0 = y;
		// Up-right corner.
		int x1 = x0 + (int)(0.5 + cosine*dw);
		int y1 = y0 - (int)(0.5 + sine*dw);
		// Diagonal corner (by addition of up-right and up-left).
		int x2 = x0 + (int)(0.5 + cosine*dw + sine*dh);
		int y2 = y0 + (int)(0.5 + cosine*dh - sine*dw);
		// Up-left corner.
		int x3 = x0 + (int)(0.5 + sine*dh);
		int y3 = y0 + (int)(0.5 + cosine*dh);

		// Get upper vertex and determine the positions of the other vertices.
		int top_x, top_y;
		int left_x, left_y;
		int bottom_x, bottom_y;
		int right_x, right_y;
		// The corner classification depends on the signs of cos and sin: for angles between 0 and
		// 90 degrees the far end of the width edge rises above the start corner, so corner 1 is
		// the top; a sine of exactly 0 with positive cosine falls into the second case, where
		// corner 0 is the top.
		if(cosine > 0.0) {
			if(sine > 0.0) {
				// +cos, +sin.
				top_x = x1; top_y = y1; left_x = x0; left_y = y0; bottom_x = x3; bottom_y = y3; right_x = x2; right_y = y2;
			} else {
				// +cos, -sin.
				top_x = x0; top_y = y0; left_x = x3; left_y = y3; bottom_x = x2; bottom_y = y2; right_x = x1; right_y = y1;
			}
		} else {
			if(sine > 0.0) {
				// -cos, +sin.
				top_x = x2; top_y = y2; left_x = x1; left_y = y1; bottom_x = x0; bottom_y = y0; right_x = x3; right_y = y3;
			} else {
				// -cos, -sin.
				top_x = x3; top_y = y3; left_x = x2; left_y = y2; bottom_x = x1; bottom_y = y1; right_x = x0; right_y = y0;
			}
		}

		// For each scan line from top of rectangle to bottom of rectangle,
		// from the top vertex down, determine the left x position and right x
		// position and fill in horizontal lines.
		for(int y_loop = top_y; y_loop < bottom_y; y_loop++) {
			// Scan convert horizontal line, from left to right, along y_loop.
			int row0, row1;
			// The left boundary follows the top-to-left edge until the left vertex, then
			// left-to-bottom; the right boundary does the same through the right vertex, and rows
			// run from top_y up to but not including bottom_y.
			if(y_loop <= left_y) {
				double s = (double)(y_loop - top_y)/(double)(left_y - top_y);
				row0 = _interpolate(top_x, left_x, s);
			} else {
				double s = (double)(y_loop - left_y)/(double)(bottom_y - left_y);
				row0 = _interpolate(left_x, bottom_x, s);
			}
			if(y_loop <= right_y) {
				double s = (double)(y_loop - top_y)/(double)(right_y - top_y);
				row1 = _interpolate(top_x, right_x, s);
			} else {
				double s = (double)(y_loop - right_y)/(double)(bottom_y - right_y);
				row1 = _interpolate(right_x, bottom_x, s);
			}
	
			if(_zBuffer)
				_rasterizeZColorScanline(row0, row1, y_loop, z, triColor);
			else
				_rasterizeColorScanline(row0, row1, y_loop, triColor);
		}
	}

	/**
	 * New names are appended, so each index equals the name's position in _linkNames: "a", "b",
	 * "a" give 0, 1, 0; null returns -1 and leaves the tables unchanged.
	 */
	private int _lookupImageMapArea(String area) {
		Integer retval = -1;
		if(area != null) {
			retval = (Integer)_linkHashTable.get(area);
			if(retval == null) {
				int pos = _linkNames.size();
				_linkNames.addElement(area);
				retval = new Integer(pos);
				_linkHashTable.put(area, retval);
			}
		}
		return retval;
	}

	/*class public*/public class ImageMapShape {
		ImageMapShape(String a, Point[] p) { _area = a;
			_points = p;
		}
		/**
		 * The area name the shape belongs to.
		 */
		public String _area;
		/**
		 * The outline points traced for that area.
		 */
		public Point[] _points;
	}

	/**
	 * Maps each area name to its index; it is kept in step with _linkNames, which maps each index
	 * back to its name.
	 */
	private Hashtable _linkHashTable = null;
	private Vector _linkNames = null;

	/**
	 * Nesting depth of startFresco and finishFresco calls.
	 */
	private int _frescoCounter;

	/**
	 * The area index for the current state; -1 means no area.
	 */
	private int _currPixelValue = -1;
	/**
	 * Screen resolution in dots per inch, used to size text.
	 */
	private float _pixelSize;

	/**
	 * Area names used when the source is CELL or CELL_SET.
	 */
	private ArrayString _imageMapAreas;
	private RenderDataSourceEnum _imageMapAreaSource;

	private int _minPointSize = 6;
	/**
	 * Lower bound applied to every line width in paintLines.
	 */
	private int _minLineWidth = 6;
}
