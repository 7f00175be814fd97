package com.zalnono.openviz2.viewer.renderer;

//
// This is the abstract base class for all texture-map render caches.
//
public abstract class TextureMapRenderCache implements IRenderCache
{
    // data member for holding cache source, which is the data source.
    private IRenderDataCacheSource _cacheSource;

    // helpful to have a back reference to the renderer that owns us
    protected IRenderer _renderer;


    /// <summary>
    /// Constructor takes interface to the data source
    /// </summary>
    /// <param name="cacheSource">interface to the data source</param>
    public TextureMapRenderCache(IRenderer renderer, IRenderDataCacheSource cacheSource)
    {
        _cacheSource = cacheSource;
        _renderer = renderer;
    }

    /**
     * Subclasses draw the texture-mapped data here using their own state.
     */
    public abstract void execute(RenderState renderState);

    /// <summary>
    /// Determines if the cache is up to date and valid.
    /// </summary>
    /// <param name="renderState">Contains all the relevant rendering state</param>
    /// <returns>Whether or not the cache is valid</returns>
    public boolean isValid(RenderState renderState)
    {
        // the cell-set's data is assumed not to change, so the cache is always valid.
        return true;
    }
}
