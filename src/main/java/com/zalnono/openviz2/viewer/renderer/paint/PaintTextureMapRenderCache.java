package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.TextureMapRenderCache;

/// <summary>
///     <b>PaintTextureMapRenderCache </b> holds the texture map used by
///     a <see cref="PaintRenderer"/>.
/// </summary>
public class PaintTextureMapRenderCache extends TextureMapRenderCache
{
  /**
   * Stays null until setTexture is called; the cache is not valid while it is null.
   */
  SurfaceAttribute.TextureMap _textureMap;

  public PaintTextureMapRenderCache(IRenderer renderer, IRenderDataCacheSource cacheSource)
  {
    super(renderer, cacheSource);
  }

  /// <summary>
  ///     <b>Execute</b> does nothing for this cache.
  /// </summary>
  /// <param name="renderState"> (i) The current Renderer state </param>
  public void execute(RenderState renderState)
  {
  }

  /// <summary>
  ///     <b>isValid</b>   tests  the validity of the cached data.
  /// </summary>
  /// <returns>
  ///     true if the cached texture map is valid.
  /// </returns>
  public boolean isValid(RenderState renderState)
  {
    // Valid only for the same renderer, when the base cache is valid, and once a texture has been
    // stored.
    if (_renderer == renderState._renderer && super.isValid(renderState) && _textureMap != null)
      return true;

    return false;
  }

  /// <summary>
  ///     <b>setTexture</b> stores the texture map.
  /// </summary>
  /// <param name="texture"> the texture map </param>
  public void setTexture(SurfaceAttribute.TextureMap texture)
  {
    _textureMap = texture;
  }

  /// <summary>
  ///     <b>getTexture</b> gets the texture map image.
  /// </summary>
  public SurfaceAttribute.TextureMap getTexture()
  {
    return _textureMap;
  }
}
