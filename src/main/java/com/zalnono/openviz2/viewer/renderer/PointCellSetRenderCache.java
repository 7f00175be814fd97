package com.zalnono.openviz2.viewer.renderer;

/**
 * Class for storing data caches for point type cell sets.
 */
public abstract class PointCellSetRenderCache 
    extends CellSetRenderCache
{
    /**
     * Constructor
     * @param renderer renderer.
     * @param positionType position data type.
     * @param isSurface is surface render cache.
     */
    public PointCellSetRenderCache(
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
        // If glyph is valid.
        if (renderState._glyphField != null)
        {
            // Any glyph field in the render state makes this cache invalid, so points are never
            // drawn from it while glyphs are active.
            return false;
        }
        
        // Reached only when no glyph field is set.
        return super.isValid(renderState);
    }
}
