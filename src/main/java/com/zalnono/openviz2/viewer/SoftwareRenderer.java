package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.SoftwarePainter;

/**
 * A <code>SoftwareRenderer</code> extends the framework
 * <code>PaintRenderer</code> class to provide software based rendering. The
 * <code>supersample</code> property controls whether several samples are taken
 * per scene pixel (3 when enabled, 1 otherwise). The 
 * <code>gamma</code> property can be used to adjust the gamma of color values
 * (default 2.5). Surfaces may be stippled using the 
 * <code>surfaceStipple</code> properties, and lines using the line patterns.
 *
 * @see PaintRenderer
 */
public final class 
SoftwareRenderer extends PaintRenderer
{
    // constructors

    public
    SoftwareRenderer()
    {
        // The painter fields are set after super(), so the painter is configured from the field
        // defaults: gamma 2.5 and supersample 1.
        super();

        _painter = new SoftwarePainter();
        _requiresSorter = false;
        _sortOnTransparency = true; 
        _doesTwoPassTransparency = true;

        ((SoftwarePainter) _painter).setGamma(_gamma);
        ((SoftwarePainter) _painter).setSupersample(_supersample);
        ((SoftwarePainter) _painter).setScreenResolution(getScreenResolution());
    }

	/**
     * Sets whether we should sort transparent polygons during rendering.
     * @param b true for limited sorting (default), false to turn off sorting 
	 */
	public void
	_sortTransparentGeometry(boolean b)
	{
        _sortOnTransparency = b;
	}

    public void
    setGamma(double g)
    {
        // An equal gamma returns early, so the painter is not called again for a no-op change.
        if (g == _gamma) {
            return;        // already set
        }
        _gamma = g;
        ((SoftwarePainter) _painter).setGamma(g);
    }

    public double
    getGamma()
    {
        return _gamma;
    }

    public int 
    getNumLinePatterns()
    {
        return ((SoftwarePainter) _painter).getNumLinePatterns();
    }

    public void
    setLinePattern(
            int           index,
            double[]      pattern)
    {
        int numPatterns = ((SoftwarePainter) _painter).getNumLinePatterns();
        // Pattern indices are 1-based: valid values run from 1 to getNumLinePatterns().
        if (index < 1 || index > numPatterns) {
            throw new Error("Invalid index");
        }

        // Verify pattern is valid
        if (pattern != null) {
            int length = pattern.length;

            // Example: a length of 4 passes; 3 fails on odd length and 0 fails the minimum of 2. A
            // null pattern is passed on unchecked.
            if (length < 2 || (length & 0x1) == 1) {
                // pattern must have length that is even and at least 2
                throw new Error("Invalid pattern");
            }
        }
        ((SoftwarePainter) _painter).setLinePattern(index, pattern);
    }

    public int 
    getNumSurfaceStipples()
    {
        return ((SoftwarePainter) _painter).getNumSurfaceStipples();
    }

    public void 
    setSurfaceStipple(
        int index, 
        byte[] pattern)
    {
        int numPatterns = ((SoftwarePainter) _painter).getNumSurfaceStipples();
        // Stipple indices are also 1-based, from 1 to getNumSurfaceStipples().
        if (index < 1 || index > numPatterns) {
            throw new Error("Invalid index");
        }

        // Verify pattern is valid
        if (pattern != null) {
            int length = pattern.length;
            // patterns must be 8, 32 or 128 bytes long
            if (!(length == 8 || length == 32 || length == 128)) {
                throw new Error("Invalid stipple");
            }
        }
        ((SoftwarePainter) _painter).setSurfaceStipple(index, pattern);
    }
    
    /**
     * Synchronized so the renderer field, the render state and the painter are updated together.
     */
    public synchronized void 
    setSupersample(boolean supersample)
    {
        // Enabled gives 3 samples and disabled gives 1; getSupersample reports true for anything
        // above 1.
        int oversampleFactor = (supersample) ? 3 : 1;
        _supersample = oversampleFactor;
        _renState._supersample = oversampleFactor;
        ((SoftwarePainter) _painter).setSupersample(oversampleFactor);
    }
    
    public boolean 
    getSupersample()
    {
        return (_supersample > 1) ? true: false;    
    }

    private int                 _supersample = 1;
	double 				        _gamma = 2.5;
}
