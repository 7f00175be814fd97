package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayInt;

/**
 * Class for storing data caches for line strip type cell sets.
 */
public abstract class LineStripCellSetRenderCache 
    extends LineBaseCellSetRenderCache 
{
    /**
     * Loops array.
     */
    protected ArrayInt  _loopsArray;

    /**
     * Constructor
     * @param renderer renderer.
     * @param positionType position data type.
     * @param isSurface is surface render cache.
     */
    public LineStripCellSetRenderCache(
        IRenderer renderer,
        int positionType,
        boolean isSurface)
    {
        super(renderer, positionType, isSurface);
    }

    /**
     * Render the cache using OpenGL for this render state value.
     *
     * @param renderState current render state
     */
    abstract public void execute(RenderState renderState);

    /**
     * Is the cache valid?
     *
     * @return true if valid, else false.
     */
    public boolean isValid(RenderState renderState)
    {
        // The loops array is not part of validity; only line width, pattern and base state are
        // checked.
        return super.isValid(renderState);
    }

    /**
     * Set the loops.
     *
     * @param loopsArray loops array.
     */
    public void setLoops(
        ArrayInt loopsArray)
    {
        // A copy is kept so the caller's array can change without affecting the cache; null clears
        // the loops.
        _loopsArray = (loopsArray != null) ? new ArrayInt(loopsArray) : null;
    }
}
