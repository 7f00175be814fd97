package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;

/**
 * Base class for software implementations of rendering into a pixel buffer
 * with an optional depth buffer.
 */

public abstract class SoftwarePainterBase extends Painter 

{ 
	//
	// Constructor - Nothing to do.
	//
	public SoftwarePainterBase() {}

	//
	// FUNCTIONAL METHODS
	//

	public void startScene() 
	{
		int     windowArea;

		// precalculate some scaling factors (subtract 0.1 for margins)

		_xScale = _windowWidth  - 0.1F;
		_yScale = _windowHeight - 0.1F;

		_xOffset = 0.0F;
		_yOffset = 0.0F;
		
		windowArea = _windowWidth * _windowHeight;
		
		// Buffers are only allocated if absent; setWindow nulls them when the size changes, so an
		// existing buffer always matches the current size.
		if(_pixelBuffer == null)
		{
			_pixelBuffer = new int[windowArea];
		}
		
		if(_depthBuffer == null)
 			_depthBuffer = new int[windowArea];
	}

	public void startViewport (
		ViewportTypeEnum viewportType,
		boolean resetDepthBuffer)
	{
		if (viewportType == ViewportTypeEnum.VIEWPORT_2D) {
			_zBuffer = false;
		} else {
			_zBuffer = true;
			if (resetDepthBuffer) {
				int windowArea = _windowWidth * _windowHeight;
				// A cleared depth of 0 is the far value, since the depth tests keep the larger z.
				for (int i = 0; i < windowArea; i++) {
					_depthBuffer[i] = 0;
				}
			}
		}
	}


	/**
	 * The window that is rendered into.
	 */
	public void setWindow(Viewport window) 
	{
		// Only a change in size throws the buffers away; a window of the same size keeps the
		// existing pixel and depth contents.
		if (_window == null || 
			(window.getWidth() != _window.getWidth() || window.getHeight() != _window.getHeight())) {
			// force the buffers to be recreated
			_pixelBuffer = null;
			_depthBuffer = null;
		}

		_window = new Viewport(window);

		// cache the window width and height, adjusted for oversample
		_windowWidth = _window.getWidth() * _supersample;
		_windowHeight = _window.getHeight() * _supersample;

		int windowArea = _windowWidth * _windowHeight;
		
 		if(_pixelBuffer == null)
		{
			_pixelBuffer = new int[windowArea];
		}
		
		if(_depthBuffer == null)
 			_depthBuffer = new int[windowArea];
	}

	/**
	 * The viewport that is rendered into.
	 */
	public void setViewport(Viewport viewport, java.awt.Color backgroundColor) 
	{
		_currViewport = new Viewport(viewport);

		// Converts the viewport to buffer pixels; startScene later overwrites these values with
		// the full-window mapping.
		_xOffset = _supersample * (viewport.getOriginX() - _window.getOriginX());
		_yOffset = _supersample * (viewport.getOriginY() - _window.getOriginY());
		_xScale = _supersample * viewport.getWidth() - 0.1F;
		_yScale = _supersample * viewport.getHeight() - 0.1F;
	}


	/**
	 * reset array
	 */
	protected void _resetImpl() {
		// The text rotation arrays and the billboard mode are not cleared here.
		_colors = null;
		_colormap = null;
		_diffuse = null;
		_specular = null;
		_colorSource = RenderDataSourceEnum.NONE;
		_transparencies = null;
		_transparencySource = RenderDataSourceEnum.NONE;
		_textureIndices = null;
		_lineWidthSource = RenderDataSourceEnum.NONE;
		_lineWidths = null;
		_linePatternSource = RenderDataSourceEnum.NONE;
		_linePatterns = null;
	}



	/**
	 * Resets the arrays (color, transparency, texture indices, line widths
	 * and patterns) so that they no longer hold on to data.
	 */
	public void resetArrays() 
	{	
		this._resetImpl();
	}
	
	/**
	 * Set color arrays
	 */
	public void setColorArrays(
		Array colors,
		IDataMap colormap,
		ArrayColor diffuse,
		ArrayColor specular,
		RenderDataSourceEnum colorSource)
	{
		_colors = colors;
		_colormap = colormap;
		_diffuse = diffuse;
		_specular = specular;
		_colorSource = colorSource;
	}
	
	/**
	 * Set transparency arrays
	 */
	public void setTransparencyArrays(
		ArrayFloat transparencies,
		RenderDataSourceEnum transparencySource)
	{
		_transparencies = transparencies;
		_transparencySource = transparencySource;
	}

	/**
	 * Set texture Index Array
	 */
	 
	public void setTextureIndexArray(
		ArrayPointFloat3 textureIndices)
	{
		_textureIndices = textureIndices;
	}
	
	/**
	 * Set Text Rotation Array
	 */
	 public void setTextRotationArray(
		ArrayFloat textRotations,
		RenderDataSourceEnum textRotationSource) {
			_textRotations = textRotations;
			_textRotationSource = textRotationSource;
	}
	

	/**
	 * Set line width array
	 */
	public void setLineWidthArray(
		ArrayFloat lineWidths,
		RenderDataSourceEnum lineWidthSource)
	{
		_lineWidths = lineWidths;
		_lineWidthSource = lineWidthSource;
	}
	
	/**
	 * Set line pattern array
	 */
	public void setLinePatternArray(
		ArrayByte linePatterns,
		RenderDataSourceEnum linePatternSource)
	{
		_linePatterns = linePatterns;
		_linePatternSource = linePatternSource;
	}
	
	/**
	 * Set the point attributes, beam size, cone angle, etc. 
	 */
	public void setPointAttributes(PointAttribute pointAttribute) 
	{
		_pointAttribute = pointAttribute;
	}
	
	/**
	 * Set the line attributes, etc.
	 */
	public void setLineAttributes(LineAttribute lineAttribute) 
	{
		_lineAttribute = lineAttribute;
	}

	/**
	 * Set the surface attributes, etc.
	 */
	public void setSurfaceAttributes(SurfaceAttribute surfaceAttribute) 
	{
		_surfaceAttribute = surfaceAttribute;
	}

	/**
	 * Set the text attributes, etc.
	 */
	public void setTextAttributes(TextAttribute textAttribute) 
	{
		_textAttribute = textAttribute;
	}

	//
	// INTERNAL METHODS
	//

	// color increment in 12 bit fixed point
	protected class ColorIncrement {
	public int _dr, _dg, _db;

	public ColorIncrement(float _dr, float _dg, float _db) {
		// Rounds to 12 bit fixed point, so 1.0 becomes 4096. The +0.5 truncates toward zero, so
		// negative increments round toward zero.
		this._dr = (int)(_dr*(1 << 12) + 0.5f);
		this._dg = (int)(_dg*(1 << 12) + 0.5f);
		this._db = (int)(_db*(1 << 12) + 0.5f);
	}	

	public ColorIncrement(Color ca, Color cb, float span) {
		// span must not be zero, or the increment becomes infinite and the int cast saturates.
		float spaninv = 1 / span;
		float dr = (ca.getRed() - cb.getRed()) * spaninv;
		float dg = (ca.getGreen() - cb.getGreen()) * spaninv;
		float db = (ca.getBlue() - cb.getBlue()) * spaninv;
		_dr = (int)(dr*(1 << 12) + 0.5f);
		_dg = (int)(dg*(1 << 12) + 0.5f);
		_db = (int)(db*(1 << 12) + 0.5f);
	}
	
	public ColorIncrement() {
		_dr = _dg = _db = 0;
	}

	public void set(float _dr, float _dg, float _db) {
		this._dr = (int)(_dr*(1 << 12) + 0.5f);
		this._dg = (int)(_dg*(1 << 12) + 0.5f);
		this._db = (int)(_db*(1 << 12) + 0.5f);
	}
    }	//ColorIncrement


    // color value in 12 bit fixed point
    protected class ColorValue {
        public int _r, _g, _b;

        public ColorValue(float _r, float _g, float _b) {
            this._r = (int)(_r*(1 << 12) + 0.5f);
            this._g = (int)(_g*(1 << 12) + 0.5f);
            this._b = (int)(_b*(1 << 12) + 0.5f);
        }

        public ColorValue(Color c) {
            // An 8 bit channel shifted by 12 leaves 12 fractional bits, so 255 becomes 1044480.
            _r = c.getRed() << 12;
            _g = c.getGreen() << 12;
            _b = c.getBlue() << 12;
        }

        public void set(float _r, float _g, float _b) {
            this._r = (int)(_r*(1 << 12) + 0.5f);
            this._g = (int)(_g*(1 << 12) + 0.5f);
            this._b = (int)(_b*(1 << 12) + 0.5f);
        }

        public void set(Color c) {
            _r = c.getRed() << 12;
            _g = c.getGreen() << 12;
            _b = c.getBlue() << 12;
        }

        public void add(ColorIncrement ci) {
            _r += ci._dr;
            _g += ci._dg;
            _b += ci._db;
        }

        public void addTimes(ColorIncrement ci, float value) {
            _r = (int)(_r + ci._dr * value);
            _g = (int)(_g + ci._dg * value);
            _b = (int)(_b + ci._db * value);
        }

        public int toPixel() {
            // Rounds each channel by adding half a unit (2048) before the shift, then masks to 8
            // bits, which wraps values above 255 instead of clamping them. Alpha is always opaque.
            return (0xff << 24) |
                   (((_r + (1 << (12 - 1))) >> 12) & 0xff) << 16 |
                   (((_g + (1 << (12 - 1))) >> 12) & 0xff) << 8 |
                   (((_b + (1 << (12 - 1))) >> 12) & 0xff);
        }
    }	//ColorValue


    // depth increment in 8 bit fixed point
    protected class DepthIncrement {
        public int _dz;

        public DepthIncrement(float _dz) {
            this._dz = (int)(_dz*(1 << 8) + 0.5f);
        }
    
        public DepthIncrement(float a, float b, float span) {
            _dz = (int)(((a - b) / span)*(1 << 8) + 0.5f);
        }

        public DepthIncrement() {
            _dz = 0;
        }

        public void set(float _dz) {
            this._dz = (int)(_dz*(1 << 8) + 0.5f);
        }
    }	//DepthIncrement


    // depth value in 8 bit fixed point
    protected class DepthValue {
        public int _z;

        public DepthValue(float _z) {
            this._z = (int)(_z*(1 << 8) + 0.5f);
        }
    
        public DepthValue(DepthValue dv) {
            this._z = dv._z;
        }

        public void set(float _z) {
            this._z = (int)(_z*(1 << 8) + 0.5f);
        }

        public void add(DepthIncrement di) {
            _z += di._dz;
        }

        public void subtract(DepthIncrement di) {
            _z -= di._dz;
        }

        public void addTimes(DepthIncrement di, float value) {
            _z = (int)(_z + di._dz * value);
        }

        public int toInt() {
            // Rounds to the nearest depth unit; for example, _z = 384 (1.5) gives 2.
            return ((_z + (1 << (8 - 1))) >> 8);
        }
    }	//DepthValue
	

    // position increment in 16 bit fixed point
    protected class PositionIncrement {
        public int _dx, _dy;

        public PositionIncrement(float _dx, float _dy) {
            this._dx = (int)(_dx*(1 << 16) + 0.5f);
            this._dy = (int)(_dy*(1 << 16) + 0.5f);
        }
    }


    // position value in 16 bit fixed point
    protected class PositionValue {
        public int _x, _y;

        public PositionValue(float _x, float _y) {
            this._x = (int)(_x*(1 << 16) + 0.5f);
            this._y = (int)(_y*(1 << 16) + 0.5f);
        }

        public void add(PositionIncrement pi) {
            _x += pi._dx;
            _y += pi._dy;
        }
        

        public int toIndex(int width) {
        	// Rounds the 16 bit fixed coordinates to the nearest pixel before forming the
        	// row-major index.
        	int xfixed = ((_x + (1 << (16 - 1))) >> 16);
        	int yfixed = ((_y + (1 << (16 - 1))) >> 16);

            return yfixed * width + xfixed;
        }
    }	//PositionValue



	protected class Partials {
			public Partials(int dzdx, int dzdy) {
				_dzdx = dzdx;
				_dzdy = dzdy;
			}

                        public Partials(int dzdx, int dzdy,
                                 int drdx, int drdy,
                                 int dgdx, int dgdy,
                                 int dbdx, int dbdy) {
                                _dzdx = dzdx;
                                _dzdy = dzdy;
                                _drdx = drdx;
                                _drdy = drdy;
                                _dgdx = dgdx;
                                _dgdy = dgdy;
                                _dbdx = dbdx;
                                _dbdy = dbdy;

			}

			public int _dzdx;
			public int _dzdy;
                        public int _drdx;
                        public int _drdy;
                        public int _dgdx;
                        public int _dgdy;
                        public int _dbdx;
                        public int _dbdy;
	}

	// Sorts the vertex order by increasing y.  Returns false when all three
	// vertices share the same y.
	protected boolean _reorderTri(int []p, int []vOrder) {

		int code = 0;
		// Each bit records a strict increase in y around the cycle 0,1,2. Code 0 means all three y
		// values are equal; code 7 cannot happen, because y cannot rise all the way round the
		// cycle.
		if(p[3*vOrder[1] + 1] > p[3*vOrder[0] + 1]) code += 0x01;
		if(p[3*vOrder[2] + 1] > p[3*vOrder[1] + 1]) code += 0x02;
		if(p[3*vOrder[0] + 1] > p[3*vOrder[2] + 1]) code += 0x04;
		
		switch(code) {
		
		case 1:
			vOrder[0] = 0;
			vOrder[1] = 2;
			vOrder[2] = 1;
			break;
		
		case 2:
			vOrder[0] = 1;
			vOrder[1] = 0;
			vOrder[2] = 2;
			break;
			
		case 3:
			vOrder[0] = 0;
			vOrder[1] = 1;
			vOrder[2] = 2;
			break;

		case 4:
			vOrder[0] = 2;
			vOrder[1] = 1;
			vOrder[2] = 0;
			break;
		
		case 5:
			vOrder[0] = 2;
			vOrder[1] = 0;
			vOrder[2] = 1;
			break;
		
		case 6:
			vOrder[0] = 1;
			vOrder[1] = 2;
			vOrder[2] = 0;
			break;

		// all vertices on the same scan line
		default:
			return false;
		
		} // end switch
		
		// for a flat top edge, order the two top vertices by x
		
		if(p[3*vOrder[0] + 1] == p[3*vOrder[1] + 1] && p[3*vOrder[0]] > p[3*vOrder[1]]) {
			int temp = vOrder[0];
			vOrder[0] = vOrder[1];
			vOrder[1] = temp;
		}

		return true;
		
	} //_reorderTri


	protected void _rasterizeZColorScanline(int vS, int vE, int y, int z, int c) {

		// we are clipped completely
		if(y < 0 || y >= _windowHeight) return;
	
		// we are clipped completely
		if(vE < 0 || vS >= _windowWidth) return;

		// Clamps the span to the window; the end is inclusive.
		if(vS < 0) vS = 0;
		if(vE >= _windowWidth) vE = _windowWidth - 1;

		int xOffset = y*_windowWidth;
			
		for(int jR = vS; jR <= vE; jR++) {
			int c1 = xOffset + jR;
			// Ties pass the test (>=), so later primitives at equal depth overwrite earlier ones.
			if(z >= _depthBuffer[c1]) {
				_depthBuffer[c1] = z;
				_pixelBuffer[c1] = c;
			}
		}
	} //_rasterizeZColorScanline


	protected void _rasterizeColorScanline(int vS, int vE, int y, int c) {

		// we are clipped completely
		if(y < 0 || y >= _windowHeight) return;
	
		// we are clipped completely
		if(vE < 0 || vS >= _windowWidth) return;

		if(vS < 0) vS = 0;
		if(vE >= _windowWidth) vE = _windowWidth - 1;

		int xOffset = y*_windowWidth;
	
		for(int jR = vS; jR <= vE; jR++) {
			int c1 = xOffset + jR;
			_pixelBuffer[c1] = c;
		}
	} //_rasterizeColorScanline

        
        protected TextHorizontalAlignmentEnum _flagToHorizontal(byte flags)
        {
        	TextHorizontalAlignmentEnum alignEnum;
        	// Bits 2 and 3 select the horizontal alignment; any other value, including both bits
        	// set, gives LEFT.
        	if((flags & 0xc) == 0x4)
	            alignEnum = TextHorizontalAlignmentEnum.CENTER;
    	    else
    	        if((flags & 0xc) == 0x8)
	                alignEnum = TextHorizontalAlignmentEnum.RIGHT;
    	         else
	                alignEnum = TextHorizontalAlignmentEnum.LEFT; 
  	    
  	    	return alignEnum;
   	 	}      
        
        protected TextVerticalAlignmentEnum _flagToVertical(byte flags)
        {
        	TextVerticalAlignmentEnum alignEnum;
        	// Bits 0 and 1 select the vertical alignment; 0 gives TOP.
        	if((flags & 3) == 1)
	            alignEnum = TextVerticalAlignmentEnum.MIDDLE;
    	    else
    	        if((flags & 3) == 2)
	                alignEnum = TextVerticalAlignmentEnum.BASELINE;
    	        else
    	        	if((flags & 3) == 3)
    	            	alignEnum = TextVerticalAlignmentEnum.BOTTOM;
    	        	else
    	            	alignEnum = TextVerticalAlignmentEnum.TOP;  
  	    
  	    	return alignEnum;
   	 	}      
        
        
        protected final void _convertNDCToDC(int[] dc, PointFloat3 ndc)
        {
        	// Maps NDC x in [-1, 1] onto [offset, offset + scale]; y and z are flipped so that +y
        	// goes up the screen and nearer points get larger depth.
        	dc[0] = (int)(0.5f*(1 + ndc.getX())*_xScale + _xOffset + 0.5f);
        	dc[1] = (int)(0.5f*(1 - ndc.getY())*_yScale + _yOffset + 0.5f);
        	// With _zScale = 0x800000, NDC z = -1 gives 8388608 and z = 1 gives 0, so 0 is the far
        	// value the depth buffer is cleared to.
        	dc[2] = (int)(0.5f*(1 - ndc.getZ())*_zScale + 0.5f);
        }
        
        protected final void _convertNDCToDC(int[] dc, PointFloat3[] ndc)
        {
        	for(int i = 0; i < ndc.length; i++){
			dc[3*i+0] = (int)(0.5f*(1 + ndc[i].getX())
							*_xScale + _xOffset + .5f);
			dc[3*i+1] = (int)(0.5f*(1 - ndc[i].getY())
							*_yScale + _yOffset + .5f);
			dc[3*i+2] = (int)(0.5f*(1 - ndc[i].getZ())
							*_zScale + .5f);
			}

		}

	// Partial derivatives of planar equation in z.  We solve for z(x,y), where
	// z(x,y) = Ax + By + C, and A = dz/dx and B = dz/dy are returned.  They 
	// are returned as an integral number of 1<<8 units (i.e., they are 8 bit
	// fixed point).  Returns null for a degenerate triangle.
	protected Partials _computePartials(int[] p, int[] vIndex) {

		int v0x = p[3*vIndex[0] + 0];
		int v0y = p[3*vIndex[0] + 1];

		int v1x = p[3*vIndex[1] + 0];
		int v1y = p[3*vIndex[1] + 1];

		int v2x = p[3*vIndex[2] + 0];
		int v2y = p[3*vIndex[2] + 1];

		int v10y = v1y - v0y;
		int v20y = v2y - v0y;
		int v10x = v1x - v0x;
		int v20x = v2x - v0x;

		// This is twice the signed area of the triangle in screen space; zero means the three
		// points lie on one line and no depth plane exists.
		int determ = v10x*v20y - v20x*v10y;
		if(determ == 0) return null;
		float invDet = 1.0f/determ;

		int v0z = p[3*vIndex[0] + 2];
		int v10z = p[3*vIndex[1] + 2] - v0z;
		int v20z = p[3*vIndex[2] + 2] - v0z;

		// These are Cramer's rule for the plane z = Ax + By + C, scaled by 256 to give 8 bit fixed
		// point. For example, a z change of 10 over 4 pixels in x with no change in y gives 640.
		return new Partials((int)(256.0f*((v10z*v20y - v20z*v10y)*invDet) + 0.5f),
							(int)(256.0f*(-(float)(v10z*v20x - v20z*v10x)*invDet) + 0.5f));
    }

	protected final int _coordToFixed(int a) {
	    // Coordinates become 16 bit fixed point, so x must stay within 16 bits of magnitude to
	    // avoid overflow.
	    return (a << 16);
	}

	protected final int _roundFixedToCoord(int a) {
	    return (a + (1<<(16 - 1))) >> 16;
	}

	protected final int _depthToFixed(int a) {
	    return (a << 8);
	}

	/**
	 * The half-unit bias rounds to the nearest value; the arithmetic shift floors, so -0.5 rounds
	 * up to 0.
	 */
	protected final int _roundFixedToDepth(int a) {
	    return (a + (1<<(8 - 1))) >> 8;
	}

	protected final int _coordsToIndex(int xIndex, int yIndex) {

		return yIndex*_windowWidth + xIndex;
	}

	protected void _rasterizeFlatTriangle(int []p, int c) {

		int []vIndex = {0, 1, 2};

		// sort the vertices by increasing y
		_reorderTri(p, vIndex);

		int v0xi = p[3*vIndex[0] + 0];
		int v0yi = p[3*vIndex[0] + 1];
		
		int v1xi = p[3*vIndex[1] + 0];
		int v1yi = p[3*vIndex[1] + 1];

		int v2xi = p[3*vIndex[2] + 0];
		int v2yi = p[3*vIndex[2] + 1];

		// the top half runs from v0 down to v1, the bottom half from v1 down to v2.
		// incLeft tells whether the left edge changes at v1.
		int n = v1yi - v0yi;
		boolean incLeft;

		int incPosX, incNegX;
		int xPos, xNeg;

		if(n == 0) {
			// flat top edge: the triangle is drawn in a single pass
			n = v2yi - v0yi;
		
			if(n == 0) return;

			incPosX = _coordToFixed(v2xi - v0xi)/n;
			incNegX = _coordToFixed(v2xi - v1xi)/n;

			xPos = _coordToFixed(v0xi);
			xNeg = _coordToFixed(v1xi);

			incLeft = false;

			// Making v1yi equal v2yi makes the second pass see n == 0 and stop.
			v1yi = v2yi;
		} else {
			int mPos = _coordToFixed(v1xi - v0xi)/n;
			int mNeg = _coordToFixed(v2xi - v0xi)/(v2yi - v0yi);

			// now check the case where the longer edge is the negative one
			if(mPos < mNeg) {
				incPosX = mPos;
				incNegX = mNeg;
				incLeft = true; 
			} else {
				if(mPos == mNeg) return;
				incPosX = mNeg;
				incNegX = mPos;
				incLeft = false; 
			}
			
			xPos = xNeg = _coordToFixed(v0xi);
		}

		// offset by half the deltas to adjust at pixel centers
		int xPosFrac = xPos + (incPosX >> 1);
		int xNegFrac = xNeg + (incNegX >> 1);

		int xStart = _roundFixedToCoord(xPosFrac);
		// Rows are stored one after another, so index = y*width + x; the span is not clipped here,
		// so every vertex must lie inside the window.
		int iOffset = v0yi*_windowWidth + xStart;

		int offsetInc = _windowWidth;
		
		// The outer loop runs at most twice: the upper half, then the lower half from v1 to v2.
		// With a flat top there is only one pass, because v1yi was set to v2yi and n becomes zero.
		for(int iP = 0; iP < 2; iP++) {

			for(int y = 0; y < n; y++){

				int i0 = _roundFixedToCoord(xPosFrac);
				int i1 = _roundFixedToCoord(xNegFrac);

				// The span is half open [i0, i1), so two triangles that share an edge never draw
				// the same pixel twice.
				for(int i = i0; i < i1; i++){
					_pixelBuffer[iOffset] = c;
					iOffset++;
				}

				xPosFrac += incPosX;
				// move to the start of the next span
				iOffset += offsetInc - (_roundFixedToCoord(xNegFrac) - _roundFixedToCoord(xPosFrac));
				xNegFrac += incNegX;
			}

			n = v2yi - v1yi;
			if(n == 0) break;

			if(incLeft) {
				incPosX = _coordToFixed(v2xi - v1xi)/n;
				// must account for fraction
				xPosFrac = _coordToFixed(v1xi) + (incPosX >> 1);

				xStart = _roundFixedToCoord(xPosFrac);
				iOffset = v1yi*_windowWidth + xStart;
			} else {
				incNegX = _coordToFixed(v2xi - v1xi)/n;
				xNegFrac = _coordToFixed(v1xi) + (incNegX >> 1);
			}
		}

	} //_rasterizeFlatTriangle

	/**
	 * The returned value is always negative and at least one depth unit (256 in 8 bit fixed point)
	 * beyond the steeper of the two slopes; the depth test keeps the larger z, so this pushes the
	 * surface behind lines drawn at the same depth.
	 */
	protected int _computeZFudge(int dzdx, int dzdy) {
		// bias (8 bit fixed point) that moves a surface slightly back, so that
		// lines drawn over it stay in front
		dzdx = (dzdx > 0) ? dzdx : -dzdx;
		dzdy = (dzdy > 0) ? dzdy : -dzdy;
		return -((dzdx > dzdy ? dzdx : dzdy) + 256);
	}

	protected void _rasterizeZFlatTriangle(int []p, int c) {

		int []vIndex = {0, 1, 2};

		// sort the vertices by increasing y
		_reorderTri(p, vIndex);

		int v0xi = p[3*vIndex[0] + 0];
		int v0yi = p[3*vIndex[0] + 1];
		
		int v1xi = p[3*vIndex[1] + 0];
		int v1yi = p[3*vIndex[1] + 1];

		int v2xi = p[3*vIndex[2] + 0];
		int v2yi = p[3*vIndex[2] + 1];

		// the top half runs from v0 down to v1, the bottom half from v1 down to v2.
		// incLeft tells whether the left edge changes at v1.
		int n = v1yi - v0yi;
		boolean incLeft;

		int incPosX, incNegX;
		int xPos, xNeg;

		if(n == 0) {
			// flat top edge: the triangle is drawn in a single pass
			n = v2yi - v0yi;
		
			if(n == 0) return;

			incPosX = _coordToFixed(v2xi - v0xi)/n;
			incNegX = _coordToFixed(v2xi - v1xi)/n;

			xPos = _coordToFixed(v0xi);
			xNeg = _coordToFixed(v1xi);

			incLeft = false;

			v1yi = v2yi;
		} else {
			int mPos = _coordToFixed(v1xi - v0xi)/n;
			int mNeg = _coordToFixed(v2xi - v0xi)/(v2yi - v0yi);

			// now check the case where the longer edge is the negative one
			if(mPos < mNeg) {
				incPosX = mPos;
				incNegX = mNeg;
				incLeft = true; 
			} else {
				// Equal slopes mean v1 lies on the line from v0 to v2, so the triangle has no area
				// and nothing is drawn.
				if(mPos == mNeg) return;
				incPosX = mNeg;
				incNegX = mPos;
				incLeft = false; 
			}
			
			xPos = xNeg = _coordToFixed(v0xi);
		}

		// offset by half the deltas to adjust at pixel centers
		int xPosFrac = xPos + (incPosX >> 1);
		int xNegFrac = xNeg + (incNegX >> 1);

		int xStart = _roundFixedToCoord(xPosFrac);
		int iOffset = v0yi*_windowWidth + xStart;

		int offsetInc = _windowWidth;
		int deltaX = xStart - v0xi;

		Partials partials = _computePartials(p, vIndex);
		if(partials == null) return;

		// depth at the center of the first pixel, z = z0 + dzdx*(i0 - x0),
		// offset away from this triangle by the fudge value
		int z = _depthToFixed(p[3*vIndex[0] + 2]) + 
				((partials._dzdy >> 1) + deltaX*partials._dzdx + (partials._dzdx >> 1)) +
				_computeZFudge(partials._dzdx, partials._dzdy);

		int minX = 1000000;
		int maxX = -1000000;

		for(int iP = 0; iP < 2; iP++) {

			for(int y = 0; y < n; y++){

				int i0 = _roundFixedToCoord(xPosFrac);
				int i1 = _roundFixedToCoord(xNegFrac);
				if(i0 < minX) minX = i0;
				if(i1 > maxX) maxX = i1;

				for(int i = i0; i < i1; i++){
					int depth = _roundFixedToDepth(z);

					if(depth >= _depthBuffer[iOffset]){
						_depthBuffer[iOffset] = depth;
						_pixelBuffer[iOffset] = c;
					}
					iOffset++;
					z += partials._dzdx;
				}

				xPosFrac += incPosX;
				// spanShift is measured after xPosFrac has moved but before xNegFrac has, so
				// adding offsetInc - spanShift lands on the first pixel of the next row's span.
				int spanShift = _roundFixedToCoord(xNegFrac) - _roundFixedToCoord(xPosFrac);
				// move to the start of the next span
				iOffset += offsetInc - spanShift;
				xNegFrac += incNegX;
				// the dzdx steps taken along the span must be undone for the next one
				z += partials._dzdy - spanShift*partials._dzdx;
			}

			n = v2yi - v1yi;
			if(n == 0) break;

			if(incLeft) {
				incPosX = _coordToFixed(v2xi - v1xi)/n;
				// must account for fraction
				xPosFrac = _coordToFixed(v1xi) + (incPosX >> 1);

				xStart = _roundFixedToCoord(xPosFrac);
				deltaX = xStart - v1xi;
				iOffset = v1yi*_windowWidth + xStart;
				// When the left edge changes at v1, z is rebuilt from v1's depth instead of being
				// carried over, so rounding drift from the upper half does not carry into the
				// lower half.
				z = _depthToFixed(p[3*vIndex[1] + 2]) + 
						((partials._dzdy >> 1) + deltaX*partials._dzdx + (partials._dzdx >> 1)) +
						_computeZFudge(partials._dzdx, partials._dzdy);
			} else {
				incNegX = _coordToFixed(v2xi - v1xi)/n;
				xNegFrac = _coordToFixed(v1xi) + (incNegX >> 1);
			}
		}

	} //_rasterizeZFlatTriangle

	// Bresenham line; widths above one pixel are drawn with a round pen
	protected void _rasterizeBasicLine(int []p, int c, double lineWidth) {

		int dx = p[0] - p[3];
		int dy = p[1] - p[4];

		// degenerate case
		if(dx == 0 && dy == 0) return;

		// xInc and yInc select the endpoint the line is drawn from
		int xInc = 1;
		boolean xNeg = false;
		if(dx < 0) {
			xInc = 0;
			dx = -dx;
			xNeg = true;
		}

		int yInc = 1;
		boolean yNeg = false;
		if(dy < 0) {
			yInc = 0;
			dy = -dy;
			yNeg = true;
		}

		boolean swap;
		int i0, n;

		// The loop steps along the longer axis, so every step advances exactly one pixel in that
		// direction and at most one in the other.
		if(dy < dx){
			// x is the major axis
			i0 = xInc;
			swap = true;
			// need to re-flip since the sign of the slope changes
			yNeg ^= xNeg;
			n = dx;
			// A horizontal line forces the negative y direction. If it lies on row 0 nothing is
			// drawn, which avoids stepping above the buffer.
			if(dy == 0) {
				yNeg = true;
				if(p[1] == 0) return;
			}
		} else {
			// y is the major axis
			i0 = yInc;
			swap = false;
			xNeg ^= yNeg;
			n = dy;
			if(dx == 0) {
				xNeg = true;
				if(p[0] == 0) return;
			}
		}
		int i1 = 1 - i0;

		// depth is interpolated in units of 1<<8 (8 bits fixed point)
		DepthValue z = null;
		DepthIncrement del = null;
		if(_zBuffer) {
			z = new DepthValue(p[3*i0 + 2]);
			// The depth step is (z_end - z_start)/n per major-axis pixel, held in 8 bit fixed
			// point.
			del = new DepthIncrement(p[3*i1 + 2], p[3*i0 + 2], n);
		}

		int v0xi = p[3*i0 + 0];
		int v0yi = p[3*i0 + 1];
		int index = v0yi*_windowWidth + v0xi;
		int twoDy = dy << 1;
		int twoDx = dx << 1;

		Pen pen = null;
		int radius = (int)(lineWidth/2);
		if(radius > 0) pen = new Pen(radius);

		if(swap) {
			// error starts at the minor delta; each major step adds twice the minor delta, and a
			// minor step is taken once error reaches zero.
			int error = dy;
			int offsetU, offsetV;
			if(yNeg) {
				offsetU = -_windowWidth;
				offsetV = -1;
			} else {
				offsetU = _windowWidth;
				offsetV = 1;
				// In the positive direction the start is backed off one row, so the first error >=
				// 0 step, which always happens because error starts at dy >= 0, brings it back
				// onto the start row.
				index -= offsetU;
				v0yi--;
			}

			for(int step = 0; step < dx; step++){

				if(error >= 0) {
					index += offsetU;
					v0yi += offsetV;
					error -= twoDx;
					// The pen mask follows each step, so pixels the pen has already covered are
					// not drawn again.
					if (pen != null) pen.yStep(yNeg);
				}

				if (pen != null) {
					// replace a single pixel by the pen, clipped to the window
					int penSize = pen.getNumScans();
					int iMin = 0;
					int iMax = penSize - 1;
					// Clip the pen rows and columns so that canvasIndex stays inside the buffers
					// near the window edges.
					if (v0yi + iMin - radius < 0) {
						iMin = radius - v0yi;
					}
					if (v0yi + iMax - radius >= _windowHeight) {
						iMax = _windowHeight + radius - v0yi - 1;
					}
					int jMin = 0;
					int jMax = penSize - 1;
					if (v0xi + jMin - radius < 0) {
						jMin = radius - v0xi;
					}
					if (v0xi + jMax - radius >= _windowWidth) {
						jMax = _windowWidth + radius - v0xi - 1;
					}

					// the pen is centered on the current pixel
					int canvasIndex = index + (iMin - radius)*_windowWidth + (jMin - radius);
					for (int i = iMin; i <= iMax; i++) {
						int canvasPixelValue = canvasIndex;

						for (int j = jMin; j <= jMax; j++) {
							if (pen.test(i, j)) {
								if (!_zBuffer) {
									_pixelBuffer[canvasPixelValue] = c;
								} 
								else{
									int thisZ = z.toInt();

									if(thisZ >= _depthBuffer[canvasPixelValue]){
										_depthBuffer[canvasPixelValue] = thisZ;
										_pixelBuffer[canvasPixelValue] = c;
									}
								}
							} // if pen.test()
							canvasPixelValue++;
						} // for jMin
						canvasIndex += _windowWidth;
					} //for iMin
				} // if pen
				else if(!_zBuffer) {
					_pixelBuffer[index] = c;
				}
				else {
					int thisZ = z.toInt();
					// the depth buffer is 0 at the back
					if(thisZ >= _depthBuffer[index]){
						_depthBuffer[index] = thisZ;
						_pixelBuffer[index] = c;
					}
				}

				index++;
				v0xi++;
				error += twoDy;
				if (_zBuffer) {
					z.add(del);
				}
				if (pen != null) pen.xStep(xNeg);
			}
		} else {
			int error = dx;
			int offsetU = _windowWidth;
			int offsetV = 1;
			int xStep;
			if(xNeg) {
				xStep = -1;
			} else {
				xStep = 1;
				// Same back-off as above, but along x, for the y-major loop.
				index--;
				v0xi--;
			}

			for(int step = 0; step < dy; step++){

				if(error >= 0) {
					index += xStep;
					v0xi += xStep;
					error -= twoDy;
					if (pen != null) pen.xStep(xNeg);
				}

				if (pen != null) {
					// replace a single pixel by the pen, clipped to the window
					int penSize = pen.getNumScans();
					int iMin = 0;
					int iMax = penSize - 1;
					if (v0yi + iMin - radius < 0) {
						iMin = radius - v0yi;
					}
					if (v0yi + iMax - radius >= _windowHeight) {
						iMax = _windowHeight + radius - v0yi - 1;
					}
					int jMin = 0;
					int jMax = penSize - 1;
					if (v0xi + jMin - radius < 0) {
						jMin = radius - v0xi;
					}
					if (v0xi + jMax - radius >= _windowWidth) {
						jMax = _windowWidth + radius - v0xi - 1;
					}

					// the pen is centered on the current pixel
					int canvasIndex = index + (iMin - radius)*_windowWidth + (jMin - radius);
					for (int i = iMin; i <= iMax; i++) {
						int canvasPixelValue = canvasIndex;

						for (int j = jMin; j <= jMax; j++) {
							if (pen.test(i, j)) {
								if (!_zBuffer) {
									_pixelBuffer[canvasPixelValue] = c;
								} 
								else{
									int thisZ = z.toInt();

									if(thisZ >= _depthBuffer[canvasPixelValue]){
										_depthBuffer[canvasPixelValue] = thisZ;
										_pixelBuffer[canvasPixelValue] = c;
									}
								}
							} // if pen.test()
							canvasPixelValue++;
						} // for jMin
						canvasIndex += _windowWidth;
					} //for iMin
				} // if pen
				else if(!_zBuffer) {
					_pixelBuffer[index] = c;
				}
				else {
					int thisZ = z.toInt();
					// the depth buffer is 0 at the back
					if(thisZ >= _depthBuffer[index]){
						_depthBuffer[index] = thisZ;
						_pixelBuffer[index] = c;
					}
				}

				index += offsetU;
				v0yi += offsetV;
				error += twoDx;
				if (_zBuffer) {
					z.add(del);
				}
				if (pen != null) pen.yStep(yNeg);
			}
		}
	} //_rasterizeBasicLine

	// filled circle by the midpoint algorithm
	protected void _rasterizeBasicPoint(int xc, int yc, int zc, int c, int r) {

		int x = 0;
		int y = r;
		// The midpoint decision variable is for x^2 + y^2 = r^2, starting at (0, r). Each loop
		// outputs a symmetric pair of spans, so r = 0 draws a single pixel.
		int d = 2*(1 - r);
		int limit = 0;

		while(y >= limit) {			
			// write out the scanlines above and below the center

			if(_zBuffer) {
				_rasterizeZColorScanline(xc - x, xc + x, yc - y, zc, c);
				// Skips the second span at y == 0 so the centre row is not drawn twice.
				if(y != 0)_rasterizeZColorScanline(xc - x, xc + x, yc + y, zc, c);
			}else{
				_rasterizeColorScanline(xc - x, xc + x, yc - y, c);
				if(y != 0) _rasterizeColorScanline(xc - x, xc + x, yc + y, c);
			}

			if (d < 0){
				if ((2*d + 2 * y - 1) <= 0) {
					x++;
					d += 2*x + 1;
				} else {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
				}
			} else if (d > 0) {
				if((2*d - 2*x - 1) <= 0) {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
				} else {		
					y--;
					d += -2 * y + 1;
				}
			} else {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
			}
		}
	}	//rasterizeBasicPoint

	/**
	 * Disc-shaped brush of side 2*radius+1. pixels holds the disc; mask is meant to mark cells
	 * that should not be drawn, and test() requires a pixel to be set with no mask.
	 */
	private class Pen {
	
		boolean [][] pixels;
		boolean [][] mask;
		int numScans;
	
		public Pen(int radius) {
	
			// the pen has an odd number of rows and columns, centered on the pixel
			numScans = 2*radius + 1;
			pixels = new boolean[numScans][];
			mask = new boolean[numScans][];
			for(int i = 0; i < numScans; i++) {
				pixels[i] = new boolean[numScans];
				mask[i] = new boolean[numScans];
			}
        	
			_generatePen(radius);
		} //Pen ctor

		// shifts the mask one column as the line advances in x
		public void xStep(boolean xNeg) {

		   if(!xNeg) {
			for(int i = 0; i < numScans; i++) {
				for(int j = 0; j < numScans - 1; j++) {
					mask[i][j] = mask[i][j + 1];
				}
				mask[i][numScans - 1] = false;
			}
		   } else {
			for(int i = 0; i < numScans; i++) {
				for(int j = numScans - 1; j > 0; j--) {
					mask[i][j] = mask[i][j - 1];
				}
				mask[i][0] = false;
			}
		   }
		}

		// shifts the mask one row as the line advances in y
		public void yStep(boolean yNeg) {

		   if(!yNeg) {
			for(int i = 0; i < numScans - 1; i++) {
				for(int j = 0; j < numScans; j++) {
					mask[i][j] = mask[i + 1][j];
				}
			}
			for(int j = 0; j < numScans; j++) {
				mask[numScans - 1][j] = false;
			}
		   } else {
			for(int i = numScans - 1; i > 0; i--) {
				for(int j = 0; j < numScans; j++) {
					mask[i][j] = mask[i - 1][j];
				}
			}
			for(int j = 0; j < numScans; j++) {
				mask[0][j] = false;
			}
		   }
		}

		public int getNumScans() {

			return numScans;
		}

		public boolean test(int row, int col) {
			return pixels[row][col] & !mask[row][col];
		}

		public void set(int row, int col) {
			mask[row][col] = true;
		}

		private void _generatePen(int rIn) {

		        int limit = 0;
			int x = 0, y = rIn;
			int d = 2*(1 - rIn);

			while(y >= limit) {			

				// fill the rows above and below the center
				for(int i = rIn - x; i <= rIn + x; i++) {
					pixels[rIn - y][i] = true;
					if(y != 0) pixels[rIn + y][i] = true;
				}

			if (d < 0){
				if ((2*d + 2 * y - 1) <= 0) {
					x++;
					d += 2*x + 1;
				} else {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
				}
			} else if (d > 0) {
				if((2*d - 2*x - 1) <= 0) {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
				} else {		
					y--;
					d += -2 * y + 1;
				}
			} else {
					x++;
					y--;
					d += 2 * x - 2 * y + 2;
			}
		}

	}

}

protected   Viewport _window;
protected	    int _windowWidth = 1;
protected	    int _windowHeight = 1;
protected	Viewport _currViewport;

protected	    boolean _zBuffer;

/**
 * _zScale = 2^23 leaves room for 8 bit fixed depth (2^31) without overflowing int.
 */
protected	    float _xScale, _yScale, _zScale = 0x800000;

protected	PointAttribute _pointAttribute;
protected	LineAttribute _lineAttribute;
protected	SurfaceAttribute _surfaceAttribute;
protected	TextAttribute _textAttribute;

protected	int []_pixelBuffer;
protected	int []_depthBuffer;

	protected	Array _colors;
	protected	IDataMap _colormap;
	protected	ArrayColor _diffuse;
	protected	ArrayColor _specular;
	protected	RenderDataSourceEnum _colorSource;
	protected	ArrayFloat _transparencies;
	protected	RenderDataSourceEnum _transparencySource;
	protected	ArrayPointFloat3 _textureIndices;
	protected   ArrayFloat _textRotations;
	protected   RenderDataSourceEnum _textRotationSource;
	protected	BillboardTextSizeModeEnum _billboardTextSizeMode;
	protected	ArrayFloat _lineWidths;
	protected	RenderDataSourceEnum _lineWidthSource;
	protected	ArrayByte _linePatterns;
	protected	RenderDataSourceEnum _linePatternSource;
protected	float _xOffset, _yOffset;
protected int _supersample = 1;
	

}
