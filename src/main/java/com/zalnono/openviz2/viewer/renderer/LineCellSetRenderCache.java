package com.zalnono.openviz2.viewer.renderer;

/**
 * Class for storing data caches for Line type cell sets.
 */
public abstract class LineCellSetRenderCache 
    extends LineBaseCellSetRenderCache 
{
    /**
     * Constructor
     * @param renderer renderer.
     * @param positionType position data type.
     * @param isSurface is surface render cache.
     */
    public LineCellSetRenderCache(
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
        // Adds no checks of its own; validity is exactly the line width, line pattern and base
        // checks.
        return super.isValid(renderState);
    }
}
