package com.zalnono.openviz2.viewer.renderer;

/**
 * Interface for objects that hold a render data cache
 */
public interface IRenderDataCacheSource
{
    /**
     * Sets the render data cache for this render node
     */
    public void setRenderDataCache(IRenderCache cache);
    
    /**
     * Gets the render data cache for this render node
     */
    public IRenderCache getRenderDataCache();
}
