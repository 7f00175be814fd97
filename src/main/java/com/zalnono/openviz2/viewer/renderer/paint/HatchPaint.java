/*
 * Fills shapes with a hatch of single-color lines over a fully transparent background.
 * createContext reads only the transform from its arguments, reduces it to one scale factor, and
 * hands style, color and scale to a HatchPaintContext. That context builds each requested tile as
 * a fresh ARGB raster. It tests every device pixel against an 8-unit lattice measured in pixels
 * divided by the scale, so lines are one lattice unit wide and spread apart as the view is
 * magnified.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class HatchPaint implements Paint
{
    /**
     * hatchStyle picks one of the six switch cases in getRaster; any value outside 1 to 6 leaves
     * the tile fully transparent.
     */
    public HatchPaint(int hatchStyle, Color color)
    {
        _hatch = hatchStyle;
        _color = color;
    }

    public PaintContext createContext(ColorModel      cm, 
                                      Rectangle       dbox, 
                                      Rectangle2D     ubox, 
                                      AffineTransform xform,
                                      RenderingHints  hints)
    {
        // A null color falls back to white.
        Color color = Color.white;
        if(_color != null)
            color = _color;
        // The scale is the mean of the absolute diagonal terms of the transform; a quarter-turn
        // rotation can make both zero, which the context then treats as 1.
        final double  xmscale    = Math.abs(xform.getScaleX());
        final double  ymscale    = Math.abs(xform.getScaleY());
        double scale = 0.5*(xmscale + ymscale);
        return new HatchPaintContext(_hatch, color, scale);
    }

    public int getTransparency()
    {
        return Transparency.TRANSLUCENT;
    }

    int _hatch;
    Color _color;

    public class HatchPaintContext implements PaintContext
    {
        public HatchPaintContext(int hatch, Color color, double scale)
        {
            _hatch = hatch;
            _color = color;
            // A zero scale would turn every coordinate into an infinite quotient, so 1 is used
            // instead.
            if(scale == 0.0)
              _scale = 1.0;
            else
              _scale = scale;
        }

        /**
         * Nothing to release, since each raster is created per call.
         */
        public void dispose()
        {
        }

        public ColorModel getColorModel()
        {
            // The default RGB model holds 8-bit alpha, red, green and blue, matching the four
            // samples written per pixel below.
            return ColorModel.getRGBdefault();
        }

        public Raster getRaster(int x, int y, int w, int h)
        {
            ColorModel     cmod    = getColorModel();
            WritableRaster raster  = cmod.createCompatibleWritableRaster(w, h);

            // Four ints per pixel in red, green, blue, alpha band order; entries start at zero,
            // which is fully transparent.
            int[] data = new int[w * h * 4];

            int red = _color.getRed();
            int grn = _color.getGreen();
            int blu = _color.getBlue();
            
            switch(_hatch) {
                case 1: // diagonal, x+y
                    for(int j = 0; j < h; j++) {
                        // Coordinates are offset by the tile origin (x, y) before scaling, so the
                        // pattern lines up across adjacent tiles; the cast truncates toward zero.
                        int yy = (int)((y+j)/_scale);
                        for(int i = 0; i < w; i++) {
                            int xx = (int)((x+i)/_scale);
                            // Java's remainder keeps the sign of the dividend, but a zero result
                            // still marks every multiple of 8, negative sums included; at scale 1,
                            // pixel (3,5) gives 8 and is painted.
                            if(((xx+yy)%8) == 0) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                            else {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;

                case 2: // horizontal and vertical grid
                    for(int j = 0; j < h; j++) {
                        int yy = (int)((y+j)/_scale);
                        for(int i = 0; i < w; i++) {
                            int xx = (int)((x+i)/_scale);
                            // A pixel is painted when either scaled coordinate is a multiple of 8,
                            // so at scale 2 the lines are two pixels wide and repeat every 16
                            // device pixels.
                            if((xx%8) == 0 || (yy%8) == 0) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                            else {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;

                case 4: // diagonal, x-y
                    for(int j = 0; j < h; j++) {
                        int yy = (int)((y+j)/_scale);
                        for(int i = 0; i < w; i++) {
                            int xx = (int)((x+i)/_scale);
                            // xx-yy is often negative; as above, only a zero remainder matters.
                            if(((xx-yy)%8) == 0) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                            else {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;

                case 3: // diagonal cross
                    for(int j = 0; j < h; j++) {
                        int yy = (int)((y+j)/_scale);
                        for(int i = 0; i < w; i++) {
                                 int xx = (int)((x+i)/_scale);
                            // Union of the two diagonal tests used by styles 1 and 4.
                            if(((xx+yy)%8) == 0 || ((xx-yy)%8) == 0) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                            else {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;

                case 5: // horizontal
                    for(int j = 0; j < h; j++) {
                        int yy = (int)((y+j)/_scale);
                        // Horizontal lines depend on the row alone, so each row is filled
                        // uniformly.
                        if((yy%8) == 0) {
                            for(int i = 0; i < w; i++) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                        }
                        else {
                            for(int i = 0; i < w; i++) {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;

                case 6: // vertical
                    for(int j = 0; j < h; j++) {
                        int yy = (int)((y+j)/_scale);
                        for(int i = 0; i < w; i++) {
                            int xx = (int)((x+i)/_scale);
                            // Only the column decides here.
                            if((xx%8) == 0) {
                                data[4 * (j * w + i) + 0] = red;
                                data[4 * (j * w + i) + 1] = grn;
                                data[4 * (j * w + i) + 2] = blu;
                                data[4 * (j * w + i) + 3] = 255;
                            }
                            else {
                                data[4 * (j * w + i) + 0] = 0;
                                data[4 * (j * w + i) + 1] = 0;
                                data[4 * (j * w + i) + 2] = 0;
                                data[4 * (j * w + i) + 3] = 0;
                            }
                        }
                    }
                    break;
            }

            // Writes the whole tile in one call, starting at (0,0) because the raster is local to
            // the tile.
            raster.setPixels(0,0, w, h, data);

            return raster;
        }

        int _hatch;
        Color _color;
        double _scale;
    }
}
