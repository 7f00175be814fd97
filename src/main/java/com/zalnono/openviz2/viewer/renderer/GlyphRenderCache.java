package com.zalnono.openviz2.viewer.renderer;

/**
 * Caching the transform, color, etc associated with a glyph.  This holds
 * single values (non data mapped) for the properties.
 */
public class GlyphRenderCache extends SceneNodeRenderCache
{
    /** Flag for whether this glyph's cells have surface colors */
    protected boolean _bHasSurfaceColors = false;
    
    /**
     * The holder whose render data cache this glyph cache occupies; finalize clears that slot.
     */
    private IRenderDataCacheSource _cacheSource;
    
	public GlyphRenderCache(IRenderDataCacheSource cacheSource)
	{
	    super();
	    _cacheSource = cacheSource;
	}
    
	/**
     * Determines if this cache is still valid for the given state
     * @param state Current state of renderer.
     * @return true if this data is valid for the given state.
	 */
    public boolean isValid(RenderState state)
    {	    
        // now check cached cell sets:
        for (int iCellSet=0; iCellSet < _vCellSets.size(); iCellSet++)
        {
            CellSetRenderCache cache = (CellSetRenderCache)_vCellSets.elementAt(iCellSet);
            if (!cache.isValid(state))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Sets the flag for whether this glyph's cells have surface colors.
     * @param bHasSurfaceColors true if the glyph's cells have surface colors.
     */
    public void setHasSurfaceColors(boolean bHasSurfaceColors)
    {
        _bHasSurfaceColors = bHasSurfaceColors;
    }
    
    /**
     * Returns true if this glyph's cells have surface colors.
     */
    public boolean getHasSurfaceColors()
    {
        return _bHasSurfaceColors;
    }
    
    /**
     * When this cache is collected, the holder's cache slot is set to null if it still holds this
     * cache, so it no longer keeps a reference to a collected cache.
     */
    protected void finalize()
    {
        if (_cacheSource != null && _cacheSource.getRenderDataCache() == this)
        {
            _cacheSource.setRenderDataCache(null);
        }
    }
}
