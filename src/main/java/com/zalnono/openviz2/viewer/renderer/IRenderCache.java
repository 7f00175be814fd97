package com.zalnono.openviz2.viewer.renderer;

/**
 * Contract for cached render data: callers check isValid against the current state before execute
 * and rebuild the cache when it returns false.
 */
public interface IRenderCache
{
    /**
     * Execute the cache object.
     * @param renderState Current state of renderer.
     */
    public void execute(RenderState renderState);  
    
    /**
     * Determines whether this cache is still valid for a given renderer state.
     * @param state - Current state of renderer.
     * @return true if the cache is still valid for the given state.
     */
    public boolean isValid(RenderState state);
}
