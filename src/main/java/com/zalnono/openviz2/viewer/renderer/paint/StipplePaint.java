package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint that tiles a stipple image, drawing the given colour wherever the stipple pixel is fully
 * opaque and leaving every other pixel transparent.
 */
public class StipplePaint implements Paint
{
  public StipplePaint (Image image, Color color)
  {
    _image = image;
    _color = color;
  }

  public PaintContext createContext (ColorModel cm, Rectangle devBounds, 
                                     java.awt.geom.Rectangle2D userBounds, AffineTransform xform,
                                     RenderingHints hints)
  {
    Color c;
    // A null colour falls back to white, so the context always has a colour to read channels from.
    if (_color == null)
    {
      c = Color.white;
    }
    else
    {
      c = _color;
    }

    // Averages the absolute x and y scales so the pattern grows with zoom; for example, scales 2
    // and -4 give 3, so each stipple pixel covers about three device pixels.
    double scale = 0.5*(Math.abs(xform.getScaleX()) + Math.abs(xform.getScaleY()));
    int width = _image.getWidth(null);
    int height = _image.getHeight(null);
    // The final true asks for pixels in the default RGB model, so each int is ARGB and the alpha
    // test in getRaster reads the top byte.
    PixelGrabber grabber = new PixelGrabber(_image, 0, 0, width, height, true);
    return new StipplePaintContext(grabber, width, height, c,scale);
  }

  public int getTransparency()
  {
    // Pixels outside the stipple are written with alpha 0, so the paint cannot report itself as
    // opaque.
    return TRANSLUCENT;
  }

  public class StipplePaintContext implements PaintContext
  {
    public StipplePaintContext(PixelGrabber grabber, int width, int height, Color c, double scale)
    {
      // Blocks until the whole image is grabbed; on interruption _pixels stays null and getRaster
      // returns null.
      try {grabber.grabPixels();}
      catch (InterruptedException e)
      {
        System.err.println("interrupted waiting for pixels!");
        _pixels = null; 
        return;
      }
      _pixels = (int[])grabber.getPixels();
      _width = width;
      _height = height;
      _color = c;
      // A zero or negative scale would divide by zero or flip the pattern, so it falls back to 1.
      if (scale <= 0)
        _scale = 1.;
      else
        _scale = scale;
    }

    /**
     * Frees any resources after the last use of the context.
     * In this case, we don't need to do anything.
     */
    public void dispose()
    {
    }

    /**
     * This method returns the ColorModel of the output.  In this
     * case, we always return the default RGB color model.
     */
    public ColorModel getColorModel()
    {
      return ColorModel.getRGBdefault();
    }

    /**
     * This is the routine that does it all.  Given a bounding box,
     * we must return a Raster containing ARGB pixel data.  In our
     * case, we do simple nearest-neighbor sampling of our stored
     * image data (stored in _pixels).  Where the sampled stipple pixel
     * is fully opaque the output gets _color, elsewhere it is transparent.
     */
    public Raster getRaster(int x, int y, int w, int h)
    {
      // A failed grab leaves no pattern, so no raster is produced.
      if (_pixels == null)
        return null;

      WritableRaster raster =
        getColorModel().createCompatibleWritableRaster(w,h);

      // Four ints per pixel, in R, G, B, A order to match the default RGB model's bands.
      int[] data = new int[w*h*4];

      int r = _color.getRed();
      int g = _color.getGreen();
      int b = _color.getBlue();

      // fill data from the stipple pattern
      for (int j=0,pixrow=0;j<h;j++)
      {
        // The device row is divided by the scale and wrapped by the image height so the pattern
        // repeats; with scale 2 and height 8, row 20 maps to (20/2)%8 = 2.
        pixrow = ((int)((double)(j+y)/_scale))%_height;
        for(int i=0,pix=0;i<w;i++)
        {
          pix = ((int)((double)(i+x)/_scale))%_width;
          // Only fully opaque stipple pixels (alpha 0xff) take the colour; partial alpha counts as
          // a hole.
          if ((_pixels[pixrow*_width+pix] & 0xff000000) == 0xff000000)
          {
            data[4*(j*w+i)+0] = r;
            data[4*(j*w+i)+1] = g;
            data[4*(j*w+i)+2] = b;
            data[4*(j*w+i)+3] = 255;
          }
          else
          {
            data[4*(j*w+i)+0] = 0;
            data[4*(j*w+i)+1] = 0;
            data[4*(j*w+i)+2] = 0;
            data[4*(j*w+i)+3] = 0;
          }
        }
      } 
      raster.setPixels(0,0,w,h,data);
      return raster;
    }

    int[] _pixels;
    int _width;
    int _height;
    Color _color;
    double _scale;
  }

  Image _image;
  Color _color;
}
