package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderState;

/**
 * OpenGLGlyphRenderCache The glyph render cache is a container for all of the glyphs
 * which form the field.
 */
public final class OpenGLGlyphRenderCache extends GlyphRenderCache {

    /**
     * Construct the render cache.
     * 
     * @param renderer the renderer.
     * @param dataSource data source for the cache.
     */
    public OpenGLGlyphRenderCache(OpenGLRenderer renderer, IRenderDataCacheSource dataSource) {
        super(dataSource);
        _renderer = renderer;
    }

    /**
     * Determine if a cache is valid
     * 
     * @param state RenderState
     * @return true if valid.
     */
    public boolean isValid(RenderState state) {
        if (_lists != null && !_lists.isValid())
            return false;
        if (_renderer != state._renderer)
            return false;
        return super.isValid(state);
    }

    /**
     * Execute the cached data
     */
    public void execute(RenderState state) {
    	boolean	bUseDisplayLists;
    	
        float opacity = (float) state._surfaceOpacity;                             
        //
        // Switch to display list rendering if opaque
        //
        bUseDisplayLists = true;
        // A negative opacity counts as opaque here, and the lists are still used.
        if (opacity < 1.0F && opacity >= 0.0F)
            bUseDisplayLists = !_bHasSurfaceColors;
        
        // A compiled list would fix the colors set while recording it. Highlighted or recolored
        // draws therefore always render directly.
        if (!state._bUseColors)
            bUseDisplayLists = false;

        //
        // Render the glyph render caches remove the
        // overhead of redrawing the lists every frame
        //

        if (bUseDisplayLists)
        	{
            // The list records whatever super.execute draws in this pass. Later state changes
            // appear only after a rebuild.
            if (_needRebuildLists(state))
                {
                // The previous lists, if any, are not cleared here. They are released only when
                // finalized.
                _lists = new OpenGLDisplayLists(_renderer.getOpenGLInterface(), 1);
                _lists.newList(0);
                super.execute(state);
                _lists.endList();
                }
            _lists.callLists();
        } else {
            super.execute(state);
        }
    }

    /**
     * Determine if the display lists need to be rebuilt.
     * 
     * @param state RenderState
     * @return true lists need to be rebuilt.
     */
    private boolean _needRebuildLists(RenderState state) {
        // Lists are rebuilt when none exist or when the drawing renderer has changed.
        if (_lists != null && _renderer == state._renderer) {
            return false;
        }
        return true;
    }

    private OpenGLDisplayLists _lists;
    private OpenGLRenderer     _renderer;
}
