/*
 * Bundles a surface colour, opacity, optional TextureMap and stipple index, with no setters: the
 * constructors fill progressively more fields, and the getters return the stored values and
 * references as they are.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/** 
 *  Surface attributes
 */
  public class SurfaceAttribute
  {
    //-----------------------------------------------------------------------------------------
    public SurfaceAttribute(Color color)
    {
      _color = color;
      // Without an opacity argument the surface is fully opaque at 1.0; no constructor
      // range-checks opacity, so values outside 0 to 1 are kept as given.
      _opacity = 1.0;
      _textureMap = null;
    }

    //-----------------------------------------------------------------------------------------
    public SurfaceAttribute(Color color, double opacity)
    {
      _color = color;
      _opacity = opacity;
      // Only the four-argument constructor sets the stipple index; this and the other shorter
      // constructors leave it at its initializer of 0.
      _textureMap = null;
    }

    //-----------------------------------------------------------------------------------------
    public SurfaceAttribute(Color color, double opacity, TextureMap textureMap)
    {
      _color = color;
      _opacity = opacity;
      _textureMap = textureMap;
    }

    //-----------------------------------------------------------------------------------------
    public SurfaceAttribute(Color color, double opacity, TextureMap textureMap, int stippleIndex)
    {
      _color = color;
      _opacity = opacity;
      _textureMap = textureMap;
      _stippleIndex = stippleIndex;
    }

    //-----------------------------------------------------------------------------------------
    public Color getColor()
    {
      return _color;
    }

    //-----------------------------------------------------------------------------------------
    public double getOpacity()
    {
      return _opacity;
    }

    //-----------------------------------------------------------------------------------------
    public TextureMap getTexture()
    {
      return _textureMap;
    }

    //-----------------------------------------------------------------------------------------
    public int getStippleIndex()
    {
      return _stippleIndex;
    }

    //-----------------------------------------------------------------------------------------
    public static class TextureMap
    {
      public TextureMap(int width, int height, int[] pixels)
      {
        _width = width;
        _height = height;
        // The pixel array reference is stored as passed, not copied, and the public fields can be
        // changed later by any holder of the map; nothing checks that the array length equals
        // width times height.
        _pixels = pixels;
      }

      public int _width;
      public int _height;
      public int[] _pixels;
    }

    private Color _color;
    private double _opacity;
    private TextureMap _textureMap;
    private int _stippleIndex = 0;
  }
