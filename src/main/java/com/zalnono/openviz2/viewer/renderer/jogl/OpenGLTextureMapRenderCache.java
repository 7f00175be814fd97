/*
 * Holds an OpenGL texture object for a texture map and binds it when executed. setTextureObject
 * must supply the object first, because isValid requires one and execute uses it directly.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.TextureMapRenderCache;

public class OpenGLTextureMapRenderCache extends TextureMapRenderCache
{
    // MEMBER DATA
    private OpenGLTextureObject     _textureObject;
    
    public OpenGLTextureMapRenderCache(IRenderer renderer, IRenderDataCacheSource source)
    {
        super(renderer, source);
    }
    
    
    /**
     Draw my data.
    */
    public void execute (RenderState state)
    {
        Debug.assertion(isValid(state));
        
        // bind the texture object
        if (_textureObject.isBound() == false) {
            // Binding is skipped when the object already reports itself bound.
            _textureObject.bind();
        }
    }

    public boolean isValid(RenderState state)
    {
        if (_textureObject != null && _textureObject.isValid() == false) {
            return false;
        }
          
        // The cache is valid only for the renderer it was created with, with a valid base cache
        // and a texture object that is set.
        boolean     valid = (_renderer == state._renderer && super.isValid(state) && _textureObject != null);
        return (valid);
    }
    
    public void     setTextureObject(OpenGLTextureObject object)
    {
        _textureObject = object;
    }
    public OpenGLTextureObject  getTextureObject()
    {
        return(_textureObject);
    }
}
