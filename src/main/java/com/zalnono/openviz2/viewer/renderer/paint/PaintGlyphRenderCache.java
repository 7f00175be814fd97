package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderState;

/**
 * A IRenderCache which provides a way to render glyphs using a PaintRenderer.
 * 
 */
public class PaintGlyphRenderCache extends GlyphRenderCache {

	private IRenderDataCacheSource _cacheSource;

	/**
     * Constructs a PaintGlyphRenderCache.
     * @param renderer the renderer
	 * @param cacheSource the IRenderDataCacheSource
	 */
    public PaintGlyphRenderCache(
    		PaintRenderer renderer, 
    		IRenderDataCacheSource cacheSource) {
        
    	
    	super(cacheSource);
    	_cacheSource = cacheSource;
    }	

	/**
	 * Check to see if this cache is valid.
	 * @param renderState the RenderState
	 * @return true if valid cache, false otherwise
	 */
	public boolean isValid(RenderState renderState) {
        
		return super.isValid(renderState);
	}
	
	/**
	 * Detaches this cache from its cache source.
	 */
	public void finalize() {
		// GlyphRenderCache clears the source's reference to its render data cache, if the source
		// still holds this cache.
		super.finalize();

	}
}
