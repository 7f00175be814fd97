/*
 * Renders points, lines, triangles and text in software into integer pixel buffers, then gives the
 * finished frame to AWT as an image. A scene calls startScene, then setWindow and setViewport,
 * then attribute setters and paint calls, and ends with finishScene. finishScene low-pass filters
 * a 3x supersampled buffer down to window size, applies an optional gamma table and draws the
 * result through a MemoryImageSource. Each paint method converts normalized coordinates to device
 * pixels and picks one of several scanline rasterizers; all of them share _pixelBuffer,
 * _depthBuffer and _stencilBuffer. Between the outermost startFresco and its matching
 * finishFresco, most rasterizers mark stencil flags instead of writing depth, and finishFresco
 * then gives every marked pixel a depth taken from a plane.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.util.Stack;
import java.util.Vector;

/**
 * Works on inherited state that is not declared here: _pixelBuffer, _depthBuffer, _window,
 * _windowWidth, _windowHeight, _supersample, _zBuffer, _zScale, the attribute objects, the
 * per-primitive data arrays and the coordinate and fixed-point helpers. This class adds the
 * stencil, stipple, line pattern, gamma and image state. It passes itself as the observer to
 * drawImage.
 */
public class SoftwarePainter extends SoftwarePainterBase implements ImageObserver {
    /**
     * Target of drawImage in finishScene. paint3DText also sets its colour when it is non-null.
     */
    private Graphics _graphics;

    private Component _component;

    /**
     * Read by startScene on every scene. Null leaves whatever the pixel buffer held before.
     */
    private Color _backgroundColor;

    /**
     * Created once for each window size and supersample factor, and refreshed with newPixels after
     * that. It holds on to the pixel array it was built with, so it is dropped together with
     * _image whenever that array may change.
     */
    private MemoryImageSource _imageSource;

    /**
     * Null forces finishScene to rebuild the image source around the current pixel array.
     */
    private Image _image;

    /**
     * Red, green and blue masks over 24 bits, with no alpha mask, so the top byte of each pixel
     * has no effect on the displayed colour.
     */
    private DirectColorModel _colorModel;

    /**
     * 256-entry lookup applied to each channel in finishScene. Null means no correction.
     */
    private int[] _gammaTable;

    /**
     * Bitmaps drawn by paint3DText stay here until releaseBitmaps disposes of them.
     */
    private Stack _bitmapReleaseStack = new Stack();

    /**
     * Dash patterns indexed by line style. A null entry makes styles 1 to 3 use their built-in
     * pattern and makes higher styles solid.
     */
    private Vector _linePatternCollection = null;

    /**
     * Stipples indexed by stipple number, each normalized to 128 bytes once it has been resolved.
     * A null entry makes indices 1 to 6 use a built-in pattern.
     */
    private Vector _surfaceStippleCollection = null;

    /**
     * 32x32 mask of the current surface, indexed [row][column]. True means the pixel is drawn.
     * Null means solid fill.
     */
    private boolean _stipple[][] = null;

    /**
     * One flag per supersampled pixel. Rasterizers set a flag while a fresco is open, and
     * finishFresco reads the flags. It is allocated lazily by startFresco.
     */
    private boolean _stencilBuffer[];

    /**
     * Fresco nesting depth. Zero means no fresco is open and rasterizers write depth normally.
     */
    private int _frescoCounter;

    /**
     * Window-size output for supersample 3, holding the filtered pixels that the image source
     * reads. At factor 1 it is not used.
     */
    private int _outputPixelBuffer[];

    /**
     * Only consulted by paint3DText, where formatted text may keep its own colours only when
     * Java2D is present.
     */
    private boolean _useJava2D;

    /**
     * Converts per-data line widths to pixels in paintLines. The default of zero makes those
     * widths zero, and the minimum line width then raises them.
     */
    private float _screenResolution;

    /**
     * Low pass filter weights used to reduce a supersampled image.
     */
    private static final int[][] filter = { { 18, 82, 135, 82, 18 }, { 82, 368, 607, 368, 82 },
            { 135, 607, 1000, 607, 135 }, { 82, 368, 607, 368, 82 }, { 18, 82, 135, 82, 18 } };

    /**
     * Constructor
     */
    public SoftwarePainter() {
        // Determine if we can call Java2D-specific methods.
        try {
            // Loading Graphics2D by name succeeds on any runtime that has Java2D. A
            // ClassNotFoundException leaves the flag false.
            Class.forName("java.awt.Graphics2D");
            _useJava2D = true;
        } catch (java.lang.ClassNotFoundException e) {
            _useJava2D = false;
        }

        // Initialize color model.
        _colorModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);

        // Don't bother with gamma correction by default.
        _gammaTable = null;

        // Set up default line patterns.
        _linePatternCollection = new Vector();
        // Four null slots let _getLinePattern store the built-in patterns for styles 1 to 3
        // without growing the vector. getNumLinePatterns therefore reports 4 before any pattern is
        // set.
        for (int i = 0; i < 4; i++) {
            _linePatternCollection.addElement(null);
        }

        // Set up default surface stipples.
        _surfaceStippleCollection = new Vector();
        // Seven null slots, 0 to 6, cover the built-in stipples 1 to 6 that _getSurfaceStipple
        // creates and caches on first use. Slot 0 means no stipple.
        for (int i = 0; i < 7; i++) {
            _surfaceStippleCollection.addElement(null);
        }
    }

    /**
     * Set gamma correction.
     * 
     * @param gamma gamma to use (1.0 = linear, unchanged)
     */
    public void setGamma(double gamma) {
        // A gamma of 1 drops the table, so finishScene skips the per-pixel lookup. Otherwise each
        // entry is 255*(i/255)^(1/gamma), truncated. For gamma 2.0, entry 64 is 255*sqrt(64/255) =
        // 127.7, stored as 127, so mid tones brighten. For any positive gamma, entries 0 and 255
        // map to 0 and 255.
        if (Common.isEqual(gamma, 1.0)) {
            _gammaTable = null; // No correction
        } else {
            // Convert gamma to inverse gamma
            gamma = 1.0 / gamma;

            // Convert gamma to a lookup table
            _gammaTable = new int[256];
            for (int i = 0; i < 256; i++) {
                double temp = Math.pow(i / 255.0, gamma);
                _gammaTable[i] = (int) (temp * 255.0);
            }
        }
    }

    /**
     * Set screen resolution, used to determine the rendering of line widths.
     * 
     * @param res screen resolution
     */
    public void setScreenResolution(float res) {
        // Only read by paintLines, where it scales the widths taken from line-width data.
        _screenResolution = res;
    }

    /**
     * Set super sampling level. Only 1 and 3 are supported.
     * 
     * @param supersample
     */
    public void setSupersample(int supersample) {
        // Any other factor throws an Error rather than an exception, so handlers that catch
        // Exception do not intercept it.
        if (supersample != 1 && supersample != 3) {
            throw new Error("Only 1 & 3 are valid values for supersample");
        }

        // A changed factor invalidates every buffer sized by the old one. Dropping _image as well
        // makes finishScene build a new MemoryImageSource, because the old one holds a pixel array
        // of the old size. Passing the current factor again keeps every buffer.
        if (supersample != _supersample) {
            _pixelBuffer = null;
            _depthBuffer = null;
            _stencilBuffer = null;
            _image = null;
        }
        _supersample = supersample;

        // _windowWidth and _windowHeight are the dimensions of the supersampled buffer: a 200x100
        // window at factor 3 gives 600x300. With no window yet they fall back to 1x1.
        if (_window == null) {
            _windowWidth = 1;
            _windowHeight = 1;
        } else {
            _windowWidth = _supersample * (_window.getWidth());
            _windowHeight = _supersample * (_window.getHeight());
        }
    }

    /**
     * Get number of line patterns defined.
     * 
     * @return n number of line patterns defined
     */
    public int getNumLinePatterns() {
        return _linePatternCollection.size();
    }

    /**
     * Set a single line pattern.
     * 
     * @param index number of the pattern to set
     * @param pattern length of dashes
     */
    public void setLinePattern(int index, double[] pattern) {
        // The index may be at most the current count. An index equal to the count appends one
        // slot, and a larger index makes Vector.setElementAt throw. The pattern is copied, so
        // later changes to the caller's array do not affect drawing. Null clears the slot, which
        // makes styles 1 to 3 go back to their built-in patterns.
        int n = _linePatternCollection.size();
        if (index == n) {
            _linePatternCollection.setSize(n + 1);
        }

        if (pattern == null) {
            _linePatternCollection.setElementAt(null, index);
        } else {
            int len = pattern.length;
            double[] newpattern = new double[len];
            for (int i = 0; i < len; i++) {
                newpattern[i] = pattern[i];
            }
            _linePatternCollection.setElementAt(newpattern, index);
        }
    }

    /**
     * Get number of surface stipples defined.
     * 
     * @return n number of stipples defined
     */
    public int getNumSurfaceStipples() {
        return _surfaceStippleCollection.size();
    }

    /**
     * Set a single surface stipple.
     * 
     * @param index number of the stipple to set
     * @param stipple 8, 32 or 128 byte stipple pattern
     */
    public void setSurfaceStipple(int index, byte[] stipple) {
        // Same growth rule as setLinePattern. The stored copy is 128 bytes, 32 rows of 4 bytes,
        // one bit for each pixel of a 32x32 tile.
        int n = _surfaceStippleCollection.size();
        if (index == n) {
            _surfaceStippleCollection.setSize(n + 1);
        }

        if (stipple == null) {
            _surfaceStippleCollection.setElementAt(null, index);
        } else {
            // The new array goes into the slot before it is filled. Because the slot holds the
            // same array object, the copying below still ends up in the stored stipple.
            byte[] newstipple = new byte[128];
            _surfaceStippleCollection.setElementAt(newstipple, index);

            int i = 0;
            switch (stipple.length) {
            // A 128-byte stipple is already a full 32x32 tile and is copied unchanged.
            case 128:
                for (int k = 0; k < 128; k++) {
                    newstipple[k] = stipple[k];
                }
                break;
            // A 32-byte stipple is 16 rows of 2 bytes. Each row's pair is written twice to make a
            // 4-byte, 32-pixel row, and the y loop emits all 16 rows twice. Input row r therefore
            // appears at output rows r and r+16.
            case 32:
                for (int y = 0; y < 2; y++) {
                    for (int x = 0; x < 32; x += 2) {
                        newstipple[i++] = stipple[x];
                        newstipple[i++] = stipple[x + 1];
                        newstipple[i++] = stipple[x];
                        newstipple[i++] = stipple[x + 1];
                    }
                }
                break;
            // An 8-byte stipple is an 8x8 tile, one byte per row. Each byte is repeated four times
            // across, and the 8 rows are repeated four times down, so input row r appears at
            // output rows r, r+8, r+16 and r+24.
            case 8:
                for (int y = 0; y < 4; y++) {
                    for (int x = 0; x < 8; x++) {
                        newstipple[i++] = stipple[x];
                        newstipple[i++] = stipple[x];
                        newstipple[i++] = stipple[x];
                        newstipple[i++] = stipple[x];
                    }
                }
                break;
            }
        }
    }

    /**
     * Get a surface stipple, if it's defined.
     * 
     * @param index the number of the stipple to get
     * @return the stipple, null if not defined
     */
    private boolean[][] _getSurfaceStipple(int index) {
        // Resolves the index to 128 bytes, caches them, and unpacks them to booleans. A stored
        // entry takes priority; otherwise indices 1 to 6 fall back to a built-in 8x8 pattern. An
        // index that resolves to no bytes returns null, which callers treat as solid fill.
        byte[] stipple = null;

        // Index 0 means no stipple and returns before the collection is touched.
        if (index == 0) {
            return null;
        }

        if (_surfaceStippleCollection == null) {
            _surfaceStippleCollection = new Vector();
        }

        // justRet marks bytes that came from the collection. If they are already 128 bytes, they
        // are used without being stored again.
        boolean justRet = false;
        if (index < _surfaceStippleCollection.size()
                && _surfaceStippleCollection.elementAt(index) != null) {
            stipple = (byte[]) _surfaceStippleCollection.elementAt(index);
            justRet = true;
        } else {
            // The built-ins are 8-byte tiles that get the same expansion as stored ones. They are
            // only used while the slot for that index is empty, so setSurfaceStipple can replace
            // any of them.
            if (index < 7) {
                // define any built-in stipple patterns
                if (index == 1) {
                    stipple = new byte[] { (byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10,
                            (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01 };
                } else if (index == 2) {
                    stipple = new byte[] { (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0xFF };
                } else if (index == 3) {
                    stipple = new byte[] { (byte) 0x81, (byte) 0x42, (byte) 0x24, (byte) 0x18,
                            (byte) 0x18, (byte) 0x24, (byte) 0x42, (byte) 0x81 };
                } else if (index == 4) {
                    stipple = new byte[] { (byte) 0x01, (byte) 0x02, (byte) 0x04, (byte) 0x08,
                            (byte) 0x10, (byte) 0x20, (byte) 0x40, (byte) 0x80 };
                } else if (index == 5) {
                    stipple = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xFF };
                } else if (index == 6) {
                    stipple = new byte[] { (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01 };
                }
            }
        }

        if (stipple == null) {
            return null;
        }

        // Bytes from either source are normalized to 128 bytes with the same expansion
        // setSurfaceStipple uses. A converted pattern clears justRet so that the expanded form is
        // cached. Lengths other than 8, 32 and 128 return null.
        switch (stipple.length) {
        case 128:
            break;
        case 32:
            byte[] newstipple = new byte[128];
            int i = 0;
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 32; x += 2) {
                    newstipple[i++] = stipple[x];
                    newstipple[i++] = stipple[x + 1];
                    newstipple[i++] = stipple[x];
                    newstipple[i++] = stipple[x + 1];
                }
            }
            stipple = newstipple;
            justRet = false;
            break;
        case 8:
            newstipple = new byte[128];
            i = 0;
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 8; x++) {
                    newstipple[i++] = stipple[x];
                    newstipple[i++] = stipple[x];
                    newstipple[i++] = stipple[x];
                    newstipple[i++] = stipple[x];
                }
            }
            stipple = newstipple;
            justRet = false;
            break;
        default:
            return null;
        }

        // The result is cached only when the index is at most the current size; an index equal to
        // the size appends a slot. Built-in indices fit in the seven slots the constructor
        // creates. A larger index is not cached, so it is converted again on every call.
        if (justRet == false) {
            int n = _surfaceStippleCollection.size();
            if (index <= n) {
                if (index == n) {
                    _surfaceStippleCollection.setSize(index + 1);
                }
                _surfaceStippleCollection.setElementAt(stipple, index);
            }
        }

        // Pixel (x, y) reads byte y*4 + x/8 at bit 7 - x%8, so the most significant bit is the
        // leftmost pixel. For x = 9, y = 2 that is byte 9, bit 6.
        boolean[][] newstipple = new boolean[32][32];
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                int index2 = (y * 4) + (x / 8);
                int bit = 7 - (x % 8);
                newstipple[y][x] = ((1 == (1 & (stipple[index2] >>> bit))) ? true : false);
            }
        }

        return newstipple;
    }

    /**
     * Make ImageObserver happy -- not used.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning true tells the image producer that this observer still wants updates. The
        // flags and coordinates are not examined.
        boolean retval = true;

        return retval;
    }

    /**
     * Set the graphics device and component that output goes to. The output type is ignored.
     * 
     * @param graphics the graphics device to send output to. Sometimes null.
     * @param output_type output type. Will be ignored.
     * @param component component that the output will go in. Sometimes null.
     */
    public void setOutput(Graphics graphics, OutputTypeEnum output_type, Component component) {
        // Both values are stored as given.
        _graphics = graphics;
        _component = component;
    }

    /**
     * Sets the background color for the viewport when startScene is called.
     * 
     * @param color background color
     */
    public void setBackgroundColor(Color color) {
        _backgroundColor = color;
    }

    /**
     * Called when starting a scene. Fills the pixel buffer with the background color.
     */
    public void startScene() {
        // super.startScene runs first. The fill below relies on _pixelBuffer then holding
        // _windowWidth * _windowHeight entries.
        super.startScene();

        // initialize buffers
        int pixelBufferLength = _windowWidth * _windowHeight;
        // getRGB includes the alpha byte, so an opaque background fills with 0xFF in the top byte.
        if (_backgroundColor != null) {
            int color = _backgroundColor.getRGB();
            for (int i = 0; i < pixelBufferLength; i++) {
                _pixelBuffer[i] = color;
            }
        }

        // Resetting the nesting depth here keeps a fresco left open in the previous scene from
        // keeping this scene's rasterizers in stencil mode.
        _frescoCounter = 0;
    }

    /**
     * Complete rendering: filter a supersampled image, apply gamma correction and draw the image.
     */
    public void finishScene() {
        // Nothing is drawn while no pixel buffer exists. width and height are the real window
        // size; at factor 3, _pixelBuffer is three times larger in each direction.
        if (_pixelBuffer != null) {
            int width = _window.getWidth();
            int height = _window.getHeight();

            // Apply a lowpass filter to reduce jaggies
            int pixels[] = null;
            // At factor 1 the image source reads _pixelBuffer directly, so the gamma step below
            // writes into that buffer itself.
            if (_supersample == 1) {
                pixels = _pixelBuffer;
            } else {
                // Allocated once for each window size; setWindow drops it when the size changes.
                if (_outputPixelBuffer == null) {
                    _outputPixelBuffer = new int[width * height];
                }
                pixels = _outputPixelBuffer;
                // One over the sum of the filter weights
                final float filterScale = 0.00016212711f;

                // Each output pixel (x, y) is a 5x5 weighted sum centred on supersampled pixel
                // (3x, 3y). Taps past the buffer edge are clamped to the nearest edge row or
                // column, so for x = 0 the taps at -2 and -1 both reuse column 0.
                int superWidth = _supersample * width;
                int superHeight = _supersample * height;

                int r, g, b;
                int xOffset, yOffset;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        r = 0;
                        g = 0;
                        b = 0;
                        for (int j = -2; j <= 2; j++) {
                            yOffset = (_supersample * y) + j;
                            if (yOffset < 0) {
                                yOffset = 0;
                            } else if (yOffset > superHeight - 1) {
                                yOffset = superHeight - 1;
                            }
                            for (int i = -2; i <= 2; i++) {
                                xOffset = (_supersample * x) + i;
                                if (xOffset < 0) {
                                    xOffset = 0;
                                } else if (xOffset > superWidth - 1) {
                                    xOffset = superWidth - 1;
                                }

                                int color = _pixelBuffer[(yOffset * superWidth) + xOffset];
                                // The weights sum to 6168, which filterScale inverts (1/6168 =
                                // 0.000162127). An area of uniform channel value v therefore sums
                                // to 6168*v and scales back to about v.
                                int weight = filter[j + 2][i + 2];
                                r += weight * ((0x00FF0000 & color) >> 16);
                                g += weight * ((0x0000FF00 & color) >> 8);
                                b += weight * ((0x000000FF & color));
                            }
                        }
                        // The filtered pixel is made opaque, and each scaled channel is masked to
                        // one byte before being packed back.
                        pixels[(y * width) + x] = 0xFF000000
                                | (((int) (r * filterScale) & 0xFF) << 16)
                                | (((int) (g * filterScale) & 0xFF) << 8)
                                | ((int) (b * filterScale) & 0xFF);
                    }
                }
            }

            // Apply gamma adjustment to final image
            if (_gammaTable != null) {
                // Each channel is looked up separately and alpha is forced to 0xFF. Pixel
                // 0x00804020 becomes table[0x80], table[0x40] and table[0x20] in its red, green
                // and blue bytes.
                int size = width * height;
                for (int i = 0; i < size; i++) {
                    int pixel = pixels[i];
                    pixels[i] = 0xFF000000 | _gammaTable[pixel & 0xFF] | ((_gammaTable[(pixel >> 8) & 0xFF]) << 8)
                            | ((_gammaTable[(pixel >> 16) & 0xFF]) << 16);
                }
            }

            // Create image
            if (_image == null) {
                // The first frame after a size or factor change builds a source around the current
                // pixels array, and later frames reuse it. newPixels resends the contents of that
                // same array, which is why setSupersample and setWindow null _image whenever the
                // array may be replaced.
                _imageSource = new MemoryImageSource(width, height, _colorModel, pixels, 0, width);

                // Set animated = true so that the image is regenerated when pixels
                // are changed.
                _imageSource.setAnimated(true);
                _image = createImage(_imageSource);
            } else {
                // Calling newPixels with no arguments marks the whole frame as changed.
                // MemoryImageSource only delivers it because the source was marked animated.
                _imageSource.newPixels();
            }

            // Draw image
            try {
                // The image is placed at the window origin because the pixel buffer covers the
                // whole window. An IllegalStateException from drawImage is printed instead of
                // propagated.
                _graphics.drawImage(_image, _window.getOriginX(), _window.getOriginY(), this);
            } catch (java.lang.IllegalStateException exc) {
                System.err.println(exc.getMessage());
            }
        }
    }

    /**
     * Called when a viewport is finished. Does nothing.
     */
    public void finishViewport() {
    }

    /**
     * Start a new area rendered using a fresco. The stencil buffer is cleared when the outermost fresco starts.
     */
    public void startFresco() {
        // Only the outermost start clears the stencil, so nested frescos add their marks to one
        // shared set. The buffer is sized from the current supersampled dimensions and reused;
        // setSupersample and setWindow null it when those dimensions change.
        if (++_frescoCounter == 1) {
            int stencilBufferLength = _windowWidth * _windowHeight;
            if (_stencilBuffer == null) {
                _stencilBuffer = new boolean[stencilBufferLength];
            }

            // Initialize the stencil buffer.
            for (int i = 0; i < stencilBufferLength; i++) {
                _stencilBuffer[i] = false;
            }
        }
    }

    /**
     * Indicate the end of a fresco. When the outermost fresco ends, stenciled pixels get the depth of the plane.
     */
    public void finishFresco(Plane plane) {
        // Only the call that brings the nesting depth back to zero writes depths; inner calls just
        // decrement. A plane whose normal has a zero z component leaves the depth buffer
        // untouched. The stencil is not cleared here; the next outermost startFresco does that.
        if (--_frescoCounter == 0) {
            PointFloat3 normal = plane.normal();
            float nz = normal.getZ();
            if (!Common.isZero(nz)) {
                // d is the plane function evaluated at the origin. The per-pixel depth steps are
                // the normal's x and y components divided by its z component, spread across the
                // buffer width and height and scaled by _zScale.
                float d = (float) plane.valueAt(new PointFloat3());
                float deltaZDeltaX = normal.getX() / (_windowWidth * nz);
                float deltaZDeltaY = normal.getY() / (_windowHeight * nz);

                deltaZDeltaX *= _zScale;
                deltaZDeltaY *= -_zScale; // Y DC is positive down

                // Translate the plane z value to 0 (the center of viewport) and scale z by _zScale
                float startZ = (1.0f + d) * 0.5f * _zScale;
                // startZ maps d from the -1..1 range onto 0.._zScale and rounds by adding 0.5 and
                // truncating. With _zScale 1000 and d = 0 it is 500.
                startZ += 0.5f;
                startZ = (int) startZ;

                int index;
                for (int y = 0; y < _windowHeight; y++) {
                    // startZ is the depth at the buffer centre. Each row therefore starts half a
                    // width of x steps to the left and is offset by its distance from the middle
                    // row; with a width of 600, the first pixel is 300 steps of deltaZDeltaX left
                    // of centre.
                    float xZ = startZ + (deltaZDeltaY * (y - _windowHeight / 2)) - (deltaZDeltaX * (_windowWidth / 2));
                    index = y * _windowWidth;
                    for (int x = 0; x < _windowWidth; x++) {
                        int iXZ = (int) xZ;
                        // Only pixels marked during the fresco take the plane's depth. Their
                        // colour stays as the fresco drew it.
                        if (_stencilBuffer[index]) {
                            _depthBuffer[index] = iXZ;
                        }
                        index++;
                        xZ += deltaZDeltaX;
                    }
                }
            }
        }
    }

    /**
     * Called for each window associated with the Painter.
     */
    public void setWindow(Viewport viewport) {
        // The size is compared before super.setWindow runs, so it is checked against the window in
        // use until now. The first call, with no window yet, counts as a change. Moving a window
        // without resizing it keeps the image and buffers.
        boolean sizeChanged = (_window == null || viewport.getWidth() != _window.getWidth() || viewport
                .getHeight() != _window.getHeight());

        super.setWindow(viewport);

        if (sizeChanged == true) {
            _image = null;
            _imageSource = null;
            _stencilBuffer = null;
            _outputPixelBuffer = null;
        }
    }

    /**
     * Called for each viewport associated with the Painter.
     */
    public void setViewport(Viewport viewport, Color background) {
        // Clears only the viewport's rectangle of the supersampled buffer to the background and
        // leaves the rest of the window alone. The start index turns the viewport's offset from
        // the window origin into a buffer offset. At factor 3 with a 600-wide buffer, an offset of
        // (10, 20) gives 3*(20*600 + 10) = 36030, which is row 60, column 30.
        super.setViewport(viewport, background);
        if (background != null) {
            int color = background.getRGB();
            int y, x, index, xstart, xend, ystart, yend;
            xstart = _supersample * ((viewport.getOriginY() - _window.getOriginY()) * (_windowWidth) + viewport.getOriginX() - _window.getOriginX());
            ystart = 0;
            yend = _supersample * (viewport.getHeight());
            xend = _supersample * (viewport.getWidth());
            // Rows advance by the full buffer width and nothing is clipped, so the viewport has to
            // lie inside the window.
            for (y = ystart; y < yend; y++) {
                index = xstart + y * (_windowWidth);
                for (x = 0; x < xend; x++) {
                    _pixelBuffer[index++] = color;
                }
            }
        }
    }

    /**
     * Set rendering attributes
     * 
     * @param attribute
     */
    public void setSurfaceAttributes(SurfaceAttribute attribute) {
        // The stipple is unpacked once for each attribute change and kept in _stipple, which
        // _rasterizeTriangle and _rasterizeTexturedTriangle read row by row. A non-null stipple
        // also keeps paintTriangles off its z-buffered fast path.
        super.setSurfaceAttributes(attribute);
        int stippleIndex = attribute.getStippleIndex();
        if (stippleIndex > 0) {
            _stipple = _getSurfaceStipple(stippleIndex);
        } else {
            _stipple = null;
        }
    }

    /**
     * Transfers the Line Pattern Offset Arrays data to the painter class. Ignored.
     */
    public void setLinePatternOffsetArray(ArrayFloat lineParamOffsetArray) {
    }

    /**
     * Transfers the Image Map data to the painter class. Ignored.
     */
    public void setImageMapAreaArray(ArrayString imageMapArray, RenderDataSourceEnum imageMapDataSource) {
    }

    /**
     * Transfers the SVG Format data to the painter class. Ignored.
     */
    public void setSVGFormatArray(ArrayString svgFormat, RenderDataSourceEnum svgDataSource) {
    }

    /**
     * Draw points.
     */
    public void paintPoints(ArrayPointFloat3 points) {
        // Each point becomes a filled circle. Its radius in supersampled pixels is half the point
        // size times the factor, rounded. Size 3 at factor 3 gives round(4.5) = 5. Size 1 at
        // factor 1 gives round(0.5) = 1, which draws a five-pixel plus. Sizes below 1 at factor 1
        // round to 0, a single pixel.
        int numPoints = points.getNumValues();

        // Get drawing attributes.
        int width = Math.round(0.5f * _pointAttribute.getPointSize() * _supersample);

        Color color = _pointAttribute.getColor();
        // CELL_SET uses the first data colour for every point, CELL and NODE both index colours by
        // the point number, and any other source keeps the attribute colour.
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(_colors, _colormap, 0);
        }

        int xyz[] = new int[3];
        int i;

        int rgb = color.getRGB();
        for (i = 0; i < numPoints; i++) {
            // Fills xyz with this point's device x, y and depth.
            _convertNDCToDC(xyz, points.getValue(i));

            if (_colorSource == RenderDataSourceEnum.CELL) {
                rgb = _getColor(_colors, _colormap, i).getRGB();
            } else if (_colorSource == RenderDataSourceEnum.NODE) {
                rgb = _getColor(_colors, _colormap, i).getRGB();
            }

            _rasterizePoint(xyz[0], xyz[1], xyz[2], rgb, width);
        }
    }

    /**
     * Draw billboard text from strings. Not implemented.
     */
    public void paintBillboardText(ArrayPointFloat3 points, ArrayString strings, boolean font_normalized,
            byte[] alignmentArray, ArrayFloat beta) {
    }

    /**
     * Draw billboard text from prerendered bitmaps.
     * 
     * @param points array of anchor points
     * @param texture array of text bitmaps
     * @param alignment per-string alignment flags, may be null
     */
    public void paintBillboardText(ArrayPointFloat3 points, TextBitmap[] texture, byte[] alignment) {
        // Pastes each prerendered bitmap, unscaled, at its projected anchor. The text depth is
        // raised by 10; since a pixel is kept when its depth is at least the stored one, text wins
        // against geometry up to 10 units in front of it. Pixels outside the buffer are skipped
        // one at a time.
        int textCount = texture.length;

        // Get drawing attributes.
        Color color = _textAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(_colors, _colormap, 0);
        }

        TextHorizontalAlignmentEnum hAlignment = _textAttribute.getHorizontalAlignment();
        TextVerticalAlignmentEnum vAlignment = _textAttribute.getVerticalAlignment();

        int xyz[] = new int[3];
        int i;

        for (i = 0; i < textCount; i++) {
            // For NODE and CELL sources, each string takes the colour at its own index.
            if ((_colorSource == RenderDataSourceEnum.NODE) || (_colorSource == RenderDataSourceEnum.CELL)) {
                color = _getColor(_colors, _colormap, i);
            }

            int rgb = color.getRGB();

            _convertNDCToDC(xyz, points.getValue(i));

            TextBitmap map = texture[i];

            // When flags are given, each string's flag replaces the attribute alignment for that
            // string.
            if (alignment != null) {
                byte aligFlag = alignment[i];
                hAlignment = _flagToHorizontal(aligFlag);
                vAlignment = _flagToVertical(aligFlag);
            }

            int width, height;
            byte bits[];
            int bytesPerScanLine;
            int imageX, imageY;
            height = map.getHeight();
            width = map.getWidth();
            bits = map.getBits();
            bytesPerScanLine = map.getBytesPerScanline();
            PointFloat2 anchor = map.getOffset(hAlignment, vAlignment);
            // The alignment offset moves the bitmap so that its chosen anchor sits on the
            // projected point. Bitmap row 0 is its lowest row, so imageY is the buffer row of that
            // lowest row. An anchor y of 4 on a 12-row bitmap at device y 100 puts it at row 92.
            imageX = xyz[0] - (int) anchor.getX();
            imageY = xyz[1] + (int) anchor.getY() - height; // 0,0 is lower left of bitmap
            int depth = xyz[2] + 10;

            // byte_index walks the buffer from the bitmap's lowest-left pixel upward. offset
            // starts at the last scanline of the bit data and moves back one scanline per row, so
            // the bit rows are read in reverse.
            int byte_index_above = imageY * _windowWidth + imageX;
            int byte_index = byte_index_above;
            int bit_index;
            int rgb2;
            int x2, y2;
            boolean pixelHit;
            int pixelPtr = 0;
            int[] pixels = null;
            boolean isTextPixelmap = map instanceof TextPixelmap;
            if (isTextPixelmap) {
                pixels = ((TextPixelmap) map).getPixels();
            }

            int offset = (height - 1) * bytesPerScanLine;
            for (int y = 0; y < height; y++) {
                y2 = (y + imageY);
                byte_index_above = byte_index;
                // A row outside the buffer is skipped whole, but pixelPtr, byte_index and offset
                // still advance so that the next visible row reads the right data.
                if (y2 >= 0 && y2 < _windowHeight) {
                    for (int x = 0; x < width; x++) {
                        pixelHit = false;
                        if (isTextPixelmap) {
                            // A pixelmap carries its own colour per pixel and counts as ink where
                            // alpha is non-zero. A one-bit bitmap reads bit 7 - x%8 of byte x/8 in
                            // the row, most significant bit first, and draws in the text colour; x
                            // = 10 reads byte 1, bit 5.
                            rgb2 = pixels[pixelPtr++];
                            if ((rgb2 & 0xFF000000) != 0) {
                                // Alpha channel is non-zero
                                pixelHit = true;
                            }
                        } else {
                            bit_index = 7 - (x & 7);
                            pixelHit = (0 != (bits[offset + (x >> 3)] & (0x1 << bit_index)));
                            rgb2 = rgb;
                        }

                        if (pixelHit) {
                            x2 = x + imageX;
                            if (x2 >= 0 && x2 < _windowWidth) {
                                // While a fresco is open the pixel is written and marked in the
                                // stencil without any depth test. Otherwise, a depth buffer, when
                                // one exists, decides whether the pixel is written and records the
                                // new depth.
                                if (_frescoCounter > 0) {
                                    _pixelBuffer[byte_index] = rgb2;
                                    _stencilBuffer[byte_index] = true;
                                } else {
                                    if (_depthBuffer == null) {
                                        _pixelBuffer[byte_index] = rgb2;
                                    } else {
                                        // Z-buffer is enabled.
                                        if (depth >= _depthBuffer[byte_index]) {
                                            _pixelBuffer[byte_index] = rgb2;
                                            _depthBuffer[byte_index] = depth;
                                        }
                                    }
                                }
                            }
                        }
                        byte_index++;
                    }
                    byte_index = byte_index_above + _windowWidth;
                    offset -= bytesPerScanLine;
                } else {
                    // This scanline is outside the window, skip it.
                    pixelPtr += width;
                    byte_index = byte_index_above + _windowWidth;
                    offset -= bytesPerScanLine;
                }
            } // for
        }
    }

    /**
     * Draw 3d text
     */
    public void paint3DText(ArrayPointFloat3 points, ArrayString strings, boolean formatted) {
        // Each string is drawn flat into a Bitmap at a fixed font size of 24 and then mapped onto
        // the quad formed by points 4i to 4i+3. The bitmaps stay alive on _bitmapReleaseStack
        // until releaseBitmaps is called.
        int stringCount = strings.getNumValues();

        Color color = _textAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(_colors, _colormap, 0);
        }

        // The output graphics, when present, gets the current text colour here and again for each
        // string whose colour changes.
        if (_graphics != null) {
            _graphics.setColor(color);
        }

        final int fontSize = 24;
        _textAttribute.getHorizontalAlignment();
        _textAttribute.getVerticalAlignment();

        TextProperty textProperty = _textAttribute.toTextProperty();

        int xyz[] = new int[12];
        float dst[] = new float[9];
        PointFloat3 ndc[] = new PointFloat3[4];
        float srcQuad[] = new float[8];
        float dstQuad[] = new float[8];
        for (int i2 = 0; i2 < stringCount; i2++) {
            if ((_colorSource == RenderDataSourceEnum.NODE) || (_colorSource == RenderDataSourceEnum.CELL)) {
                color = _getColor(_colors, _colormap, i2);
                if (_graphics != null) {
                    _graphics.setColor(color);
                }
            }

            ndc[0] = points.getValue(4 * i2 + 0);
            ndc[1] = points.getValue(4 * i2 + 1);
            ndc[2] = points.getValue(4 * i2 + 2);
            ndc[3] = points.getValue(4 * i2 + 3);
            _convertNDCToDC(xyz, ndc);

            String string = strings.getValue(i2);

            TextParserBase parser = null;

            if (formatted) {
                parser = new FormattedTextParser(string);
            } else {
                parser = new SimpleTextParser(string);
            }

            TextExtentsVisitor extentsVisitor = new TextExtentsVisitor();
            // The first traversal only measures. It yields the first line's ascent, which becomes
            // the baseline offset for drawing, and the bitmap's width and height.
            parser.traverse(textProperty, color, extentsVisitor, fontSize, 0, 0.0);
            TextExtentsVector extents = extentsVisitor.getExtents();

            int leftBase = extents.getAscent(0);
            int width = extents.getMaxWidth();
            int height = extents.getTotalHeight();

            boolean highlight = color instanceof HighlightColor;
            // colorOverride keeps the colours chosen inside formatted text. It needs formatted
            // input that actually changed colour, a colour that is not a HighlightColor, and
            // Java2D. Without it the bitmap holds white ink on black and acts as a mask, which
            // _rasterizeTextQuad fills with the text colour.
            boolean colorOverride = formatted && extentsVisitor.hasColorChanged() && !highlight && _useJava2D;
            Bitmap bitmap = new Bitmap(width, height, false, colorOverride);
            Graphics g = bitmap.getImage().getGraphics();

            if (colorOverride) {
                g.setColor(color);
            } else {
                // Clear background and set color.
                g.setColor(Color.black);
                g.fillRect(0, 0, width, height);
                g.setColor(Color.white);
            }

            BitmapTextVisitor visitor = new BitmapTextVisitor(g, extents, textProperty.getJustification(), 0, 0,
                    colorOverride);
            parser.traverse(textProperty, color, visitor, fontSize, leftBase, 0.0);

            // dstQuad holds the corners of the bitmap
            dstQuad[0] = 0;
            // Bitmap corners in the same order as the quad points: point 0 maps to bitmap pixel
            // (0, height-1), point 1 to (width-1, height-1), point 2 to (width-1, 0), and point 3
            // to (0, 0).
            dstQuad[1] = height - 1;
            dstQuad[2] = width - 1;
            dstQuad[3] = height - 1;
            dstQuad[4] = width - 1;
            dstQuad[5] = 0;
            dstQuad[6] = 0;
            dstQuad[7] = 0;

            // srcQuad holds the device coordinates of the quad corners
            srcQuad[0] = xyz[0];
            // Only the x and y of each corner go into the mapping. Depth is read from xyz inside
            // _rasterizeTextQuad.
            srcQuad[1] = xyz[1];
            srcQuad[2] = xyz[3];
            srcQuad[3] = xyz[4];
            srcQuad[4] = xyz[6];
            srcQuad[5] = xyz[7];
            srcQuad[6] = xyz[9];
            srcQuad[7] = xyz[10];

            // _generateTextMatrix returns true for every input, so each quad is rasterized and its
            // bitmap is queued for release.
            if (_generateTextMatrix(dst, dstQuad, srcQuad)) {
                _rasterizeTextQuad(xyz, bitmap, dst, color.getRGB(), colorOverride);
                _pushBitmapRelease(bitmap);
            }
        }
    }

    /**
     * Draw lines.
     * 
     * @param points array of points describing the lines to draw. The first point is connected to the second, the third
     *            to the fourth, etc.
     * @param wraps array of wrap factors, unused
     */
    public void paintLines(ArrayPointFloat3 points, ArrayFloat wraps) {
        // Points pair up into segments, so an odd trailing point is ignored.
        int numLines = points.getNumValues() / 2;

        // Get drawing attributes.
        Color color = _lineAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(_colors, _colormap, 0);
        }

        int xyz[] = new int[6];
        Color colors2[] = new Color[2];
        colors2[0] = color;
        colors2[1] = color;
        // pixelsPerPoint converts per-data widths to supersampled pixels; at factor 1 and a
        // resolution of 40 it is 40*2.54/72 = 1.41. The attribute width is only multiplied by the
        // factor, not by pixelsPerPoint.
        double pixelsPerPoint = (double) _supersample * _screenResolution * 2.54 / 72.0;
        double width = (double) _lineAttribute.getLineWidth() * _supersample;
        if (_lineWidthSource == RenderDataSourceEnum.CELL_SET) {
            width = _lineWidths.getValue(0) * pixelsPerPoint;
        }
        // Widths are floored at 1 pixel at factor 1 and at 4/3 of the factor otherwise, which is 4
        // pixels at factor 3. Because of this floor, width can equal 1 only at factor 1, so the
        // one-pixel z-buffered paths below are never taken at factor 3.
        double minimumWidth = (_supersample == 1) ? 1.0 : 4.0 / 3.0 * _supersample;
        if (width < minimumWidth) {
            width = minimumWidth;
        }

        // The attribute line style is the default, and CELL_SET replaces it with the first data
        // value. Per-segment sources replace it inside the loop.
        int pattern = _lineAttribute.getLineStyle();
        boolean patternSet = false;
        if (_linePatternSource == RenderDataSourceEnum.CELL_SET) {
            pattern = _linePatterns.getValue(0);
        } else if (_linePatternSource != RenderDataSourceEnum.NONE) {
            patternSet = true;
        }
        double linepattern[] = _getLinePattern(pattern);

        int i;
        PointFloat3[] lineEnds = new PointFloat3[2];
        for (i = 0; i < numLines; i++) {
            lineEnds[0] = points.getValue(2 * i + 0);
            lineEnds[1] = points.getValue(2 * i + 1);

            _convertNDCToDC(xyz, lineEnds);

            // CELL takes the segment's own entry and NODE takes the entry of its first endpoint.
            // The minimum width is applied again after every change.
            if (_lineWidthSource != RenderDataSourceEnum.NONE) {
                if (_lineWidthSource == RenderDataSourceEnum.CELL) {
                    width = _lineWidths.getValue(i) * pixelsPerPoint;
                } else if (_lineWidthSource == RenderDataSourceEnum.NODE) {
                    width = _lineWidths.getValue(2 * i + 0) * pixelsPerPoint;
                }
                if (width < minimumWidth) {
                    width = minimumWidth;
                }
            }

            if (_linePatternSource != RenderDataSourceEnum.NONE) {
                if (_linePatternSource == RenderDataSourceEnum.CELL) {
                    pattern = _linePatterns.getValue(i);
                } else if (_linePatternSource == RenderDataSourceEnum.NODE) {
                    pattern = _linePatterns.getValue(2 * i + 0);
                }
                linepattern = _getLinePattern(pattern);
            }

            // Get color
            if ((_colorSource == RenderDataSourceEnum.CELL)) {
                // For CELL, the constant colour is replaced for each segment.
                color = _getColor(_colors, _colormap, i);
            }

            // NODE interpolates between the two endpoint colours; colors2 is shared across
            // iterations, so both entries are reassigned each time. The fast paths need a
            // one-pixel width, no dash pattern, z-buffering and no open fresco, since they draw no
            // wide pen and set no stencil. Every other case goes through _rasterizeLine.
            if (_colorSource == RenderDataSourceEnum.NODE) {
                colors2[0] = _getColor(_colors, _colormap, 2 * i + 0);
                colors2[1] = _getColor(_colors, _colormap, 2 * i + 1);

                // Draw line
                if (width == 1 && linepattern == null && _zBuffer && _frescoCounter == 0) {
                    // Draw line using Z-buffer
                    _rasterizeZColorLine(xyz, colors2);
                } else {
                    _rasterizeLine(xyz, colors2, width, linepattern);
                }
            } else {
                // Draw line using a constant color
                if (width == 1 && linepattern == null && _zBuffer && _frescoCounter == 0) {
                    // Draw line using Z-buffer
                    _rasterizeZSimpleLine(xyz, color.getRGB());
                } else {
                    // A one-element array tells _rasterizeLine to draw in a constant colour
                    // instead of interpolating.
                    Color colors3[] = new Color[1];
                    colors3[0] = color;
                    _rasterizeLine(xyz, colors3, width, linepattern);
                }
            }
        } // for
    }

    /**
     * Draw line strip. Not implemented.
     */
    public void paintLineStrip(ArrayPointFloat3 vertices) {
    }

    /**
     * Draw quads. Not implemented.
     */
    public void paintQuads(ArrayPointFloat3 vertices) {
    }

    /**
     * Draw triangles.
     * 
     * @param vertices array of vertices describing the surfaces to draw. (The first three vertices give the first
     *            triangle, the next three give the second triangle, etc.)
     */
    public void paintTriangles(ArrayPointFloat3 vertices) {
        // Vertices come in threes, so an incomplete trailing triangle is ignored.
        int numTriangles = vertices.getNumValues() / 3;

        // Get drawing attributes.
        Color c = _surfaceAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            c = _getColor(_colors, _colormap, 0);
        }

        // Any opacity that Common.isEqual does not consider 1 sends untextured triangles to
        // blending.
        double opacity = _surfaceAttribute.getOpacity();
        boolean opaque = Common.isEqual(opacity, 1.0);

        int i;

        int xyz[] = new int[9];
        Color tcolors[] = null;
        PointFloat3 textureIndices[] = null;
        Color diffuse[] = null;
        Color specular[] = null;
        // Texturing needs both a texture on the attribute and texture coordinates. Textured
        // triangles are shaded with diffuse and specular arrays that default to white and black,
        // three entries for NODE and one otherwise.
        if (_surfaceAttribute.getTexture() != null && _textureIndices != null) {
            textureIndices = new PointFloat3[3];
            if (_colorSource == RenderDataSourceEnum.NODE) {
                diffuse = new Color[3];
                diffuse[0] = Color.white;
                diffuse[1] = Color.white;
                diffuse[2] = Color.white;
                specular = new Color[3];
                specular[0] = Color.black;
                specular[1] = Color.black;
                specular[2] = Color.black;
            } else {
                diffuse = new Color[1];
                diffuse[0] = Color.white;
                specular = new Color[1];
                specular[0] = Color.black;
            }
        } else if (_colorSource == RenderDataSourceEnum.NODE) {
            // Untextured triangles get one colour per vertex for NODE and one constant colour
            // otherwise. The rasterizers test the array length, 3 or 1, to choose Gouraud or flat
            // shading.
            tcolors = new Color[3];
            tcolors[0] = c;
            tcolors[1] = c;
            tcolors[2] = c;
        } else {
            tcolors = new Color[1];
            tcolors[0] = c;
        }

        PointFloat3 trivert[] = new PointFloat3[3];
        for (i = 0; i < numTriangles; i++) {
            trivert[0] = vertices.getValue(3 * i + 0);
            trivert[1] = vertices.getValue(3 * i + 1);
            trivert[2] = vertices.getValue(3 * i + 2);

            _convertNDCToDC(xyz, trivert);

            // Get color
            if (textureIndices != null) {
                textureIndices[0] = _textureIndices.getValue(3 * i + 0);
                textureIndices[1] = _textureIndices.getValue(3 * i + 1);
                textureIndices[2] = _textureIndices.getValue(3 * i + 2);
                // NODE reads diffuse and specular colours for each vertex at 3i+k, and CELL reads
                // one pair for each triangle. Other sources keep the white and black defaults.
                if (_colorSource == RenderDataSourceEnum.NODE) {
                    // Set the lighting colors.
                    diffuse[0] = _diffuse.getValue(3 * i + 0);
                    diffuse[1] = _diffuse.getValue(3 * i + 1);
                    diffuse[2] = _diffuse.getValue(3 * i + 2);
                    specular[0] = _specular.getValue(3 * i + 0);
                    specular[1] = _specular.getValue(3 * i + 1);
                    specular[2] = _specular.getValue(3 * i + 2);
                } else if (_colorSource == RenderDataSourceEnum.CELL) {
                    // Set the lighting colors.
                    diffuse[0] = _diffuse.getValue(i);
                    specular[0] = _specular.getValue(i);
                }
            } else if (_colorSource == RenderDataSourceEnum.NODE) {
                // Set the per-vertex colors.
                tcolors[0] = _getColor(_colors, _colormap, 3 * i + 0);
                tcolors[1] = _getColor(_colors, _colormap, 3 * i + 1);
                tcolors[2] = _getColor(_colors, _colormap, 3 * i + 2);
            } else if ((_colorSource == RenderDataSourceEnum.CELL)) {
                // Set the constant color for the triangle
                tcolors[0] = _getColor(_colors, _colormap, i);
            }

            // The checks run in this order. Transparency comes first and forces blending even when
            // z-buffering is on. The z-buffered fast rasterizers come next, taken only with no
            // open fresco, no texture and no stipple, since they write depth directly and ignore
            // _stipple. Then textured triangles, and finally the general rasterizer, which handles
            // stipples and fresco marks.
            if (opaque == false && textureIndices == null) { // textured triangles are drawn opaque
                // Draw filled but transparent triangle
                _rasterizeTransparentTriangle(xyz, tcolors, opacity);
            } else if (_zBuffer && _frescoCounter == 0 && textureIndices == null && _stipple == null) {
                // Draw filled triangle using Z-buffer.
                if (_colorSource == RenderDataSourceEnum.NODE) {
                    _rasterizeZGouraudTriangle(xyz, tcolors);
                } else {
                    _rasterizeZFlatTriangle(xyz, tcolors[0].getRGB());
                }
            } else if (textureIndices != null) {
                _rasterizeTexturedTriangle(xyz, diffuse, specular, textureIndices);
            } else {
                _rasterizeTriangle(xyz, tcolors);
            }
        } // for
    }

    /**
     * Draw a triangle strip. Not implemented.
     * 
     * @param vertices the array of vertices describing the triangle strip
     */
    public void paintTriangleStrip(ArrayPointFloat3 vertices) {
    }

    /**
     * Get indexed color. Returns black when a colormap is given.
     */
    private Color _getColor(Array colors, IDataMap colormap, int index) {
        // With a colormap, every lookup returns black. Without one, the colour array is read
        // through a new ArrayColor on each call.
        if (colormap != null) {
            return Color.black;
        } else {
            return (new ArrayColor(colors)).getValue(index);
        }
    }

    /**
     * Return rgb int from 4096 fixed point.
     */
    private final int _fixedColorsToPixel(int r, int g, int b) {
        // Each channel holds its 0..255 value in bits 12 and up, that is, the value times 4096,
        // and the shift by 12 drops the fraction; red 200, stored as 819200, comes back as 200.
        // Channels must stay within 0..255 after the shift, or they spill into the neighbouring
        // byte.
        return 0xFF000000 | ((r >> 12) << 16) | ((g >> 12) << 8) | (b >> 12);
    }

    /**
     * Get the dash pattern for a line style. A null pattern means the line is solid; styles of 0 or less are always
     * solid. Styles 1 to 3 have built-in patterns unless another pattern has been set.
     */
    private double[] _getLinePattern(int style) {
        // Patterns for styles 1 to 3 are created on first use and stored, so later calls return
        // the same array. Style 1 is 4 on, 4 off; style 2 is 1 on, 3 off; style 3 is 5 on, 1 off,
        // 1 on, 1 off, measured in line widths. Style 0 or less, and higher styles with no stored
        // pattern, give null, a solid line.
        double[] pattern = null;

        if (style > 0) {
            if (_linePatternCollection == null) {
                _linePatternCollection = new Vector();
            }

            if ((style < _linePatternCollection.size()) && (_linePatternCollection.elementAt(style) != null)) {
                pattern = (double[]) _linePatternCollection.elementAt(style);
            } else if (style < 4) {
                if (style == 1) {
                    pattern = new double[2];
                    pattern[0] = 4.0;
                    pattern[1] = 4.0;
                } else if (style == 2) {
                    pattern = new double[2];
                    pattern[0] = 1.0;
                    pattern[1] = 3.0;
                } else if (style == 3) {
                    pattern = new double[4];
                    pattern[0] = 5.0;
                    pattern[1] = 1.0;
                    pattern[2] = 1.0;
                    pattern[3] = 1.0;
                }
                if (style >= _linePatternCollection.size()) {
                    _linePatternCollection.setSize(style + 1);
                }
                _linePatternCollection.setElementAt(pattern, style);
            }
        }

        return pattern;
    }

    /**
     * Compute the x and y partial derivatives of depth (8 bit fixed point) and of red, green and blue (12 bit fixed
     * point).
     * 
     * @return partials which may be null if the triangle is degenerate
     */
    private Partials _computePartials(int[] xyz, int[] i, Color[] colors) {
        // Solves the plane through the three vertices. With edge vectors (dx1, dy1) and (dx2, dy2)
        // from vertex 0, area is their cross product; each x slope is (d1*dy2 - d2*dy1)/area and
        // each y slope is -(d1*dx2 - d2*dx1)/area. For vertices (0,0) at z 0, (10,0) at z 10 and
        // (0,10) at z 0, area is 100, dz/dx is 1 and dz/dy is 0.
        int x0 = xyz[(3 * i[0]) + 0];
        int y0 = xyz[(3 * i[0]) + 1];
        int x1 = xyz[(3 * i[1]) + 0];
        int y1 = xyz[(3 * i[1]) + 1];
        int x2 = xyz[(3 * i[2]) + 0];
        int y2 = xyz[(3 * i[2]) + 1];

        int dy1 = y1 - y0;
        int dy2 = y2 - y0;
        int dx1 = x1 - x0;
        int dx2 = x2 - x0;

        int area = dx1 * dy2 - dx2 * dy1;
        // A zero cross product means the vertices are collinear, and the caller then skips the
        // triangle.
        if (area == 0) {
            return null;
        }
        float area_inv = 1.0f / area;

        int z = xyz[(3 * i[0]) + 2];
        int dz1 = xyz[(3 * i[1]) + 2] - z;
        int dz2 = xyz[(3 * i[2]) + 2] - z;
        float dzdx = (dz1 * dy2 - dz2 * dy1) * area_inv;
        float dzdy = -(float) (dz1 * dx2 - dz2 * dx1) * area_inv;

        Color color = colors[i[0]];
        Color color1 = colors[i[1]];
        Color color2 = colors[i[2]];

        int r = color.getRed();
        int dr1 = color1.getRed() - r;
        int dr2 = color2.getRed() - r;
        float drdx = (dr1 * dy2 - dr2 * dy1) * area_inv;
        float drdy = -(float) (dr1 * dx2 - dr2 * dx1) * area_inv;

        int g = color.getGreen();
        int dg1 = color1.getGreen() - g;
        int dg2 = color2.getGreen() - g;
        float dgdx = (dg1 * dy2 - dg2 * dy1) * area_inv;
        float dgdy = -(float) (dg1 * dx2 - dg2 * dx1) * area_inv;

        int b = color.getBlue();
        int db1 = color1.getBlue() - b;
        int db2 = color2.getBlue() - b;

        // Depth slopes are returned with 8 fraction bits (times 256) and colour slopes with 12
        // (times 4096), each rounded by adding 0.5 before the cast. dz/dx = 1 becomes 256, and a
        // red slope of 0.5 becomes 2048.
        return new Partials((int) (256.0f * dzdx + 0.5f), (int) (256.0f * dzdy + 0.5f),
                (int) (4096.0f * drdx + 0.5f), (int) (4096.0f * drdy + 0.5f), (int) (4096.0f * dgdx + 0.5f),
                (int) (4096.0f * dgdy + 0.5f), (int) (4096.0f * ((db1 * dy2 - db2 * dy1) * area_inv) + 0.5f),
                (int) (4096.0f * (-(float) (db1 * dx2 - db2 * dx1) * area_inv) + 0.5f));
    }

    /**
     * Compute the x and y increments for depth, colors and texture coordinates. Increments passed as null are skipped.
     * 
     * @return boolean True if the triangle is not degenerate and the increments are valid
     */
    private boolean _newComputePartials(int[] xyz, int[] i, Color[] colors, Color[] colors2, PointFloat3[] textureIndices,
            ColorIncrement colorValueDx, ColorIncrement colorValueDy, ColorIncrement colorValue2Dx, ColorIncrement colorValue2Dy,
            DepthIncrement zDx, DepthIncrement zDy, UVIncrement textureDx, UVIncrement textureDy) {
        // Same plane solve as _computePartials, but in unscaled floats, written into the increment
        // objects passed in. A quantity is solved only when both its x and y increments are
        // non-null, so callers pass null for anything they do not interpolate. colors2 supplies
        // the second colour set and textureIndices the u, v and w coordinates.
        int x0 = xyz[(3 * i[0]) + 0];
        int y0 = xyz[(3 * i[0]) + 1];
        int x1 = xyz[(3 * i[1]) + 0];
        int y1 = xyz[(3 * i[1]) + 1];
        int x2 = xyz[(3 * i[2]) + 0];
        int y2 = xyz[(3 * i[2]) + 1];

        int dy1 = y1 - y0;
        int dy2 = y2 - y0;
        int dx1 = x1 - x0;
        int dx2 = x2 - x0;

        int area = dx1 * dy2 - dx2 * dy1;
        // For a degenerate triangle every non-null increment is zeroed before returning false, so
        // a caller that carries on anyway steps by zero.
        if (area == 0) {
            // Degenerate triangle: zero all increments.
            if (colorValueDx != null) {
                colorValueDx.set(0f, 0f, 0f);
            }
            if (colorValueDy != null) {
                colorValueDy.set(0f, 0f, 0f);
            }
            if (colorValue2Dx != null) {
                colorValue2Dx.set(0f, 0f, 0f);
            }
            if (colorValue2Dy != null) {
                colorValue2Dy.set(0f, 0f, 0f);
            }
            if (zDx != null) {
                zDx.set(0f);
            }
            if (zDy != null) {
                zDy.set(0f);
            }
            if (textureDx != null) {
                textureDx.set(0f, 0f, 0f);
            }
            if (textureDy != null) {
                textureDy.set(0f, 0f, 0f);
            }
            return false;
        }
        float area_inv = 1.0f / area;

        int z = xyz[(3 * i[0]) + 2];
        int dz1 = xyz[(3 * i[1]) + 2] - z;
        int dz2 = xyz[(3 * i[2]) + 2] - z;
        if (zDx != null && zDy != null) {
            float dzdx = (dz1 * dy2 - dz2 * dy1) * area_inv;
            float dzdy = -(float) (dz1 * dx2 - dz2 * dx1) * area_inv;
            zDx.set(dzdx);
            zDy.set(dzdy);
        }

        if (colorValueDx != null && colorValueDy != null) {
            Color color = colors[i[0]];
            Color color1 = colors[i[1]];
            Color color2 = colors[i[2]];

            int r = color.getRed();
            int dr1 = color1.getRed() - r;
            int dr2 = color2.getRed() - r;
            float drdx = (dr1 * dy2 - dr2 * dy1) * area_inv;
            float drdy = -(float) (dr1 * dx2 - dr2 * dx1) * area_inv;

            int g = color.getGreen();
            int dg1 = color1.getGreen() - g;
            int dg2 = color2.getGreen() - g;
            float dgdx = (dg1 * dy2 - dg2 * dy1) * area_inv;
            float dgdy = -(float) (dg1 * dx2 - dg2 * dx1) * area_inv;

            int b = color.getBlue();
            int db1 = color1.getBlue() - b;
            int db2 = color2.getBlue() - b;
            float dbdx = (db1 * dy2 - db2 * dy1) * area_inv;
            float dbdy = -(float) (db1 * dx2 - db2 * dx1) * area_inv;

            colorValueDx.set(drdx, dgdx, dbdx);
            colorValueDy.set(drdy, dgdy, dbdy);
        }
        if (colorValue2Dx != null && colorValue2Dy != null) {
            Color color = colors2[i[0]];
            Color color1 = colors2[i[1]];
            Color color2 = colors2[i[2]];

            int r = color.getRed();
            int dr1 = color1.getRed() - r;
            int dr2 = color2.getRed() - r;
            float drdx = (dr1 * dy2 - dr2 * dy1) * area_inv;
            float drdy = -(float) (dr1 * dx2 - dr2 * dx1) * area_inv;

            int g = color.getGreen();
            int dg1 = color1.getGreen() - g;
            int dg2 = color2.getGreen() - g;
            float dgdx = (dg1 * dy2 - dg2 * dy1) * area_inv;
            float dgdy = -(float) (dg1 * dx2 - dg2 * dx1) * area_inv;

            int b = color.getBlue();
            int db1 = color1.getBlue() - b;
            int db2 = color2.getBlue() - b;
            float dbdx = (db1 * dy2 - db2 * dy1) * area_inv;
            float dbdy = -(float) (db1 * dx2 - db2 * dx1) * area_inv;

            colorValue2Dx.set(drdx, dgdx, dbdx);
            colorValue2Dy.set(drdy, dgdy, dbdy);
        }

        // Texture coordinates x, y and z are interpolated as u, v and w in the same way as
        // colours; UVValue.toIndex later divides u and v by a positive w.
        if (textureDx != null && textureDy != null) {
            PointFloat3 textureIndex = textureIndices[i[0]];
            PointFloat3 textureIndex1 = textureIndices[i[1]];
            PointFloat3 textureIndex2 = textureIndices[i[2]];

            float u = textureIndex.getX();
            float du1 = textureIndex1.getX() - u;
            float du2 = textureIndex2.getX() - u;
            float dudx = (du1 * dy2 - du2 * dy1) * area_inv;
            float dudy = -(du1 * dx2 - du2 * dx1) * area_inv;

            float v = textureIndex.getY();
            float dv1 = textureIndex1.getY() - v;
            float dv2 = textureIndex2.getY() - v;
            float dvdx = (dv1 * dy2 - dv2 * dy1) * area_inv;
            float dvdy = -(dv1 * dx2 - dv2 * dx1) * area_inv;

            float w = textureIndex.getZ();
            float dw1 = textureIndex1.getZ() - w;
            float dw2 = textureIndex2.getZ() - w;
            float dwdx = (dw1 * dy2 - dw2 * dy1) * area_inv;
            float dwdy = -(dw1 * dx2 - dw2 * dx1) * area_inv;

            textureDx.set(dudx, dvdx, dwdx);
            textureDy.set(dudy, dvdy, dwdy);
        }

        return true;
    }

    /**
     * Compute the 3x3 projective matrix that maps device coordinates onto bitmap coordinates, from the four corners
     * of the bitmap and the four corners of the quad in device coordinates.
     * 
     * @param dst receives the matrix
     * @param bitmapQuad corners of the bitmap
     * @param dcQuad corners of the quad in device coordinates
     */
    private boolean _generateTextMatrix(float[] dst, float[] bitmapQuad, float[] dcQuad) {
        // Builds a projective map from the four device corners to the four bitmap corners out of
        // differences and cross products of the corner coordinates. Only ratios matter, because
        // the caller divides by the third component. The caller reads u = x*dst[0] + y*dst[3] +
        // dst[6], v = x*dst[1] + y*dst[4] + dst[7] and w = x*dst[2] + y*dst[5] + dst[8], and
        // samples bitmap pixel (u/w, v/w).
        float x0mx3, x1mx3, x2mx3;
        float y0my3, y1my3, y2my3;

        x0mx3 = bitmapQuad[0] - bitmapQuad[6];
        y0my3 = bitmapQuad[1] - bitmapQuad[7];

        x1mx3 = bitmapQuad[2] - bitmapQuad[6];
        y1my3 = bitmapQuad[3] - bitmapQuad[7];

        x2mx3 = bitmapQuad[4] - bitmapQuad[6];
        y2my3 = bitmapQuad[5] - bitmapQuad[7];

        float AdjointT0, AdjointT1, AdjointT2;
        // These are the cross products of bitmap corners 0, 1 and 2 taken relative to corner 3.
        AdjointT0 = x1mx3 * y2my3 - x2mx3 * y1my3;
        AdjointT1 = x2mx3 * y0my3 - x0mx3 * y2my3;
        AdjointT2 = x0mx3 * y1my3 - x1mx3 * y0my3;

        float adjoint_r0, adjoint_r1, adjoint_r2, adjoint_r3, adjoint_r4, adjoint_r5;
        adjoint_r0 = dcQuad[3] - dcQuad[5];
        adjoint_r1 = dcQuad[4] - dcQuad[2];
        adjoint_r2 = dcQuad[5] - dcQuad[1];
        adjoint_r3 = dcQuad[1] - dcQuad[3];
        adjoint_r4 = dcQuad[0] - dcQuad[4];
        adjoint_r5 = dcQuad[2] - dcQuad[0];

        float p5p4, p4p3, p3p5;
        p5p4 = dcQuad[2] * dcQuad[5] - dcQuad[4] * dcQuad[3];
        p4p3 = dcQuad[4] * dcQuad[1] - dcQuad[0] * dcQuad[5];
        p3p5 = dcQuad[0] * dcQuad[3] - dcQuad[2] * dcQuad[1];

        float p5p4p3p5, p4p3p5p4, p3p5p4p3;
        p5p4p3p5 = dcQuad[6] * adjoint_r2 + dcQuad[7] * adjoint_r4 + p4p3;
        p4p3p5p4 = dcQuad[6] * adjoint_r3 + dcQuad[7] * adjoint_r5 + p3p5;
        p3p5p4p3 = p5p4 + p4p3 + p3p5 - p5p4p3p5 - p4p3p5p4;

        float weight0, weight1, weight2;
        weight0 = AdjointT0 * p5p4p3p5 * p4p3p5p4;
        weight1 = AdjointT1 * p4p3p5p4 * p3p5p4p3;
        weight2 = AdjointT2 * p3p5p4p3 * p5p4p3p5;

        float r0w0, r1w0, r2w0, r0w1, r1w1, r2w1, r0w2, r1w2, r2w2;
        r0w0 = adjoint_r0 * weight0;
        r1w0 = adjoint_r1 * weight0;
        r2w0 = p5p4 * weight0;
        r0w1 = adjoint_r2 * weight1;
        r1w1 = adjoint_r4 * weight1;
        r2w1 = p4p3 * weight1;
        r0w2 = adjoint_r3 * weight2;
        r1w2 = adjoint_r5 * weight2;
        r2w2 = p3p5 * weight2;

        dst[0] = r0w0 * bitmapQuad[0] + r0w1 * bitmapQuad[2] + r0w2 * bitmapQuad[4];
        dst[3] = r1w0 * bitmapQuad[0] + r1w1 * bitmapQuad[2] + r1w2 * bitmapQuad[4];
        dst[6] = r2w0 * bitmapQuad[0] + r2w1 * bitmapQuad[2] + r2w2 * bitmapQuad[4];

        dst[1] = r0w0 * bitmapQuad[1] + r0w1 * bitmapQuad[3] + r0w2 * bitmapQuad[5];
        dst[4] = r1w0 * bitmapQuad[1] + r1w1 * bitmapQuad[3] + r1w2 * bitmapQuad[5];
        dst[7] = r2w0 * bitmapQuad[1] + r2w1 * bitmapQuad[3] + r2w2 * bitmapQuad[5];

        dst[2] = r0w0 + r0w1 + r0w2;
        dst[5] = r1w0 + r1w1 + r1w2;
        dst[8] = r2w0 + r2w1 + r2w2;

        return true;
    }

    /**
     * Blend two RGB pixels together. The result is opaque.
     * 
     * @param alpha weight of the second pixel
     * @param p1 the first pixel
     * @param p2 the second pixel
     */
    private int _blendPixels(float alpha, int p1, int p2) {
        // Each channel is blended at its own bit position without shifting and masked back into
        // place, computing p1 + alpha*(p2 - p1). With alpha 0.5, a blue of 200 in p1 and 100 in p2
        // gives 150. Alpha is expected in 0..1, which _rasterizeTransparentTriangle ensures by
        // clamping.
        int p3 = 0xFF000000; // Set the new pixel's alpha channel.
        p3 |= 0x00FF0000 & (int) (((p1 & 0x00FF0000) + alpha * ((p2 & 0x00FF0000) - (p1 & 0x00FF0000))));
        p3 |= 0x0000FF00 & (int) (((p1 & 0x0000FF00) + alpha * ((p2 & 0x0000FF00) - (p1 & 0x0000FF00))));
        p3 |= 0x000000FF & (int) (((p1 & 0x000000FF) + alpha * ((p2 & 0x000000FF) - (p1 & 0x000000FF))));
        return p3;
    }

    /**
     * Draw a point, as a filled circle when the radius is at least 1.
     * 
     * @param x x coord
     * @param y y coord
     * @param z z coord
     * @param color pixel color
     * @param width circle radius
     */
    private void _rasterizePoint(int x, int y, int z, int color, int width) {
        // A radius below 1 draws one pixel after a bounds check. Larger radii draw a filled circle
        // out of horizontal spans.
        if (width < 1) {
            if (x < 0 || x >= _windowWidth || y < 0 || y >= _windowHeight) {
                return;
            }
            int byte_index = _coordsToIndex(x, y);
            // With z-buffering the depth is written when the test passes. While a fresco is open
            // the colour is not written, and the pixel is only marked in the stencil.
            if (_zBuffer) {
                // Do Z-buffer test.
                if (z >= _depthBuffer[byte_index]) {
                    _depthBuffer[byte_index] = z;
                    if (_frescoCounter == 0) {
                        _pixelBuffer[byte_index] = color;
                    } else {
                        _stencilBuffer[byte_index] = true;
                    }
                }
            } else {
                // No Z-buffer test needed.
                _pixelBuffer[byte_index] = color;
            }
            return;
        }

        // A midpoint circle walk starting from the top of the circle. Each step draws the spans at
        // plus and minus yOffset, then moves right, down or diagonally depending on the sign of
        // decision. Radius 1 draws one-pixel spans at y-1 and y+1 and then a three-pixel span at
        // y, which makes a plus. Pen._generatePen uses the same walk.
        int xOffset = 0, yOffset = width, decision = 2 * (1 - width), yLimit = 0;

        while (yOffset >= yLimit) {
            if (_zBuffer) {
                _rasterizeZColorScanline(x - xOffset, x + xOffset, y - yOffset, z, color);
                if (yOffset != 0) {
                    _rasterizeZColorScanline(x - xOffset, x + xOffset, y + yOffset, z, color);
                }
            } else {
                _rasterizeColorScanline(x - xOffset, x + xOffset, y - yOffset, color);
                if (yOffset != 0) {
                    _rasterizeColorScanline(x - xOffset, x + xOffset, y + yOffset, color);
                }
            }
            if (decision < 0) {
                if ((2 * decision + 2 * yOffset - 1) <= 0) {
                    xOffset++;
                    decision += 2 * xOffset + 1;
                } else {
                    xOffset++;
                    yOffset--;
                    decision += (2 * xOffset - 2 * yOffset + 2);
                }
            } else if (decision > 0) {
                if ((2 * decision - 2 * xOffset - 1) <= 0) {
                    xOffset++;
                    yOffset--;
                    decision += (2 * xOffset - 2 * yOffset + 2);
                } else {
                    yOffset--;
                    decision += (1 - 2 * yOffset);
                }
            } else { // decision == 0
                xOffset++;
                yOffset--;
                decision += (2 * xOffset - 2 * yOffset + 2);
            }
        }
    }

    /**
     * Draw a simple (1 pixel wide) line using Z-buffering (with interpolated depth value)
     * 
     * @param xyz start and end points of the line
     * @param color color of the line
     */
    private void _rasterizeZSimpleLine(int[] xyz, int color) {
        // A Bresenham line with interpolated depth. It starts at the vertex with the smaller
        // coordinate on the major axis and draws one pixel per major step, dx or dy pixels in
        // total, so the far endpoint is not drawn. A pixel is kept when its depth is at least the
        // stored depth, and then both colour and depth are written.
        int dx = xyz[0] - xyz[3];
        int dy = xyz[1] - xyz[4];
        if (dx == 0 && dy == 0) {
            return;
        }

        int xStartVertex = 1;
        boolean xRev = false;
        // dx and dy are first minus second, so a negative value means vertex 0 has the smaller
        // coordinate and is the start on that axis.
        if (dx < 0) {
            xStartVertex = 0;
            dx = -dx;
            xRev = true;
        }

        int yStartVertex = 1;
        boolean yRev = false;
        if (dy < 0) {
            yStartVertex = 0;
            dy = -dy;
            yRev = true;
        }

        int startVertex;
        boolean xMajor;
        int length;
        if (dy < dx) {
            startVertex = xStartVertex;
            xMajor = true;
            // Once the start vertex is chosen, the XOR turns yRev into the direction of the minor
            // axis from that start: set means the row index decreases along the line.
            yRev ^= xRev;
            length = dx;
            // A horizontal line is forced into the decreasing case. There the first Bresenham step
            // already moves one row, so the line is drawn one row lower in y, and at y 0 that row
            // would be -1, so the line is not drawn.
            if (dy == 0) {
                // horizontal line
                yRev = true;
                if (xyz[1] == 0) {
                    return;
                }
            }
        } else {
            startVertex = yStartVertex;
            xMajor = false;
            xRev ^= yRev;
            length = dy;
            if (dx == 0) {
                // vertical line
                xRev = true;
                if (xyz[0] == 0) {
                    return;
                }
            }
        }

        // dz is the whole depth change divided by the major length, in the fixed-point form
        // _roundFixedToDepth converts back. The integer division truncates it.
        int dz = _depthToFixed(xyz[3 * (1 - startVertex) + 2] - xyz[3 * startVertex + 2]) / length;
        int z = _depthToFixed(xyz[3 * startVertex + 2]);
        int start_index = _coordsToIndex(xyz[3 * startVertex + 0], xyz[3 * startVertex + 1]);

        int incrChange = dy << 1;
        int decrChange = dx << 1;

        // In the increasing case the index first moves back one row. The error term starts at dy,
        // which is at least 0, so the first iteration always takes a minor step, and that step
        // returns to the start row.
        if (xMajor) {
            int ep = dy;
            int ty = _windowWidth;
            if (yRev) {
                ty = -_windowWidth;
            } else {
                start_index -= ty;
            }
            for (int i = 0; i < dx; i++) {
                // ep is the Bresenham error. A minor step happens whenever it is non-negative and
                // lowers it by 2*dx; every pixel raises it by 2*dy.
                if (ep >= 0) {
                    start_index += ty;
                    ep -= decrChange;
                }

                // Test z-buffer.
                int new_z = _roundFixedToDepth(z);
                if (new_z >= _depthBuffer[start_index]) {
                    _depthBuffer[start_index] = new_z;
                    _pixelBuffer[start_index] = color;
                }
                start_index += 1; // Increment to next pixel

                ep += incrChange;
                z += dz;
            }
        } else {
            // The y-major walk mirrors the x-major one, stepping a row per pixel and a column when
            // the error allows. The start column is pre-adjusted in the same way.
            int ep = dx;
            int ty = _windowWidth;
            int tx = 1;
            if (xRev) {
                tx = -1;
            } else {
                start_index -= 1;
            }
            for (int i = 0; i < dy; i++) {
                if (ep >= 0) {
                    start_index += tx;
                    ep -= incrChange;
                }

                // Test z-buffer.
                int new_z = _roundFixedToDepth(z);
                if (new_z >= _depthBuffer[start_index]) {
                    _depthBuffer[start_index] = new_z;
                    _pixelBuffer[start_index] = color;
                }

                start_index += ty; // Increment to next row
                ep += decrChange;
                z += dz;
            }
        }
    }

    /**
     * Draw colored line using Z-buffering.
     * 
     * @param xyz the start and end positions of the line
     * @param colors the colors at the start and end of the line
     */
    private void _rasterizeZColorLine(int[] xyz, Color[] colors) {
        // The same walk as _rasterizeZSimpleLine, with colour interpolated linearly from the start
        // vertex's colour to the end vertex's colour.
        int dx = xyz[0] - xyz[3];
        int dy = xyz[1] - xyz[4];
        if (dx == 0 && dy == 0) {
            return;
        }

        int xStartVertex = 1;
        boolean xRev = false;
        if (dx < 0) {
            xStartVertex = 0;
            dx = -dx;
            xRev = true;
        }

        int yStartVertex = 1;
        boolean yRev = false;
        if (dy < 0) {
            yStartVertex = 0;
            dy = -dy;
            yRev = true;
        }

        int startVertex;
        int length;
        boolean xMajor;
        if (dy < dx) {
            startVertex = xStartVertex;
            xMajor = true;
            yRev ^= xRev;
            length = dx;
            if (dy == 0) {
                // horizontal line
                yRev = true;
                if (xyz[1] == 0) {
                    return;
                }
            }
        } else {
            startVertex = yStartVertex;
            xMajor = false;
            xRev ^= yRev;
            length = dy;
            if (dx == 0) {
                // vertical line
                xRev = true;
                if (xyz[0] == 0) {
                    return;
                }
            }
        }

        int endVertex = 1 - startVertex;
        int rgb = colors[startVertex].getRGB();
        int rgbEnd = colors[endVertex].getRGB();
        // Each channel is moved to bits 12..19, the value times 4096: red by >> 4, green by << 4
        // and blue by << 12, so red 0x80 becomes 0x80000. The steps are differences over the major
        // length, so a change of 255 over 1000 pixels still steps by 1044 fixed units.
        int r1 = (rgb >> 4) & 0x000FF000;
        int g1 = (rgb << 4) & 0x000FF000;
        int b1 = (rgb << 12) & 0x000FF000;
        int r2 = (rgbEnd >> 4) & 0x000FF000;
        int g2 = (rgbEnd << 4) & 0x000FF000;
        int b2 = (rgbEnd << 12) & 0x000FF000;
        int dr = (r2 - r1) / length;
        int dg = (g2 - g1) / length;
        int db = (b2 - b1) / length;

        int z1 = _depthToFixed(xyz[3 * startVertex + 2]);
        // z is the per-step depth increment, and z1 is the running depth.
        int z = (_depthToFixed(xyz[3 * endVertex + 2]) - z1) / length;

        int startIndex = _coordsToIndex(xyz[3 * startVertex + 0], xyz[3 * startVertex + 1]);
        int incrChange = dy << 1;
        int decrChange = dx << 1;

        if (xMajor) {
            int ep = dy;
            int ty = _windowWidth;
            if (yRev) {
                ty = -_windowWidth;
            } else {
                startIndex -= ty;
            }
            for (int i = 0; i < dx; i++) {
                if (ep >= 0) {
                    startIndex += ty;
                    ep -= decrChange;
                }

                int new_z = _roundFixedToDepth(z1);
                if (new_z >= _depthBuffer[startIndex]) {
                    _depthBuffer[startIndex] = new_z;
                    _pixelBuffer[startIndex] = _fixedColorsToPixel(r1, g1, b1);
                }
                startIndex += 1; // Increment to next pixel
                ep += incrChange;
                r1 += dr;
                g1 += dg;
                b1 += db;
                z1 += z;
            }
        } else {
            int ep = dx;
            int ty = _windowWidth;
            int tx = 1;
            if (xRev) {
                tx = -1;
            } else {
                startIndex -= 1;
            }
            for (int i = 0; i < dy; i++) {
                if (ep >= 0) {
                    startIndex += tx;
                    ep -= incrChange;
                }
                int new_z = _roundFixedToDepth(z1);
                if (new_z >= _depthBuffer[startIndex]) {
                    _depthBuffer[startIndex] = new_z;
                    _pixelBuffer[startIndex] = _fixedColorsToPixel(r1, g1, b1);
                }
                startIndex = startIndex + ty; // Increment to next row
                ep += decrChange;
                r1 += dr;
                g1 += dg;
                b1 += db;
                z1 += z;
            }
        }
    }

    /**
     * Draw a line of any width, optionally dashed, with interpolated color and depth. Wide lines are drawn with a
     * circular pen. The dashes array alternates the lengths of drawn and skipped segments, relative to the line
     * width.
     * 
     * @param xyz starting and ending points of the line
     * @param colors one constant color, or the colors at both ends of the line
     * @param width width of the line
     * @param dashes the lengths of the segments, null for a solid line
     */
    protected void _rasterizeLine(int[] xyz, Color[] colors, double width, double[] dashes) {
        // A general line: Bresenham along the major axis, where each step stamps a single pixel or
        // a circular Pen of radius width/2. It supports dashes and interpolates colour and depth.
        // The major coordinate always increases from the chosen start vertex. Unlike the fast
        // paths, it honours frescos by marking the stencil instead of writing depth.
        int color = colors[0].getRGB();

        int dx = xyz[0] - xyz[3];
        int dy = xyz[1] - xyz[4];
        if (dx == 0 && dy == 0) {
            return;
        }

        int xStartVertex = 1;
        boolean xRev = false;
        if (dx < 0) {
            xStartVertex = 0;
            dx = -dx;
            xRev = true;
        }

        int yStartVertex = 1;
        boolean yRev = false;
        if (dy < 0) {
            yStartVertex = 0;
            dy = -dy;
            yRev = true;
        }

        int startVertex;
        boolean xMajor;
        int longDim;
        if (dy < dx) {
            startVertex = xStartVertex;
            xMajor = true;
            yRev ^= xRev;
            longDim = dx;
            if (dy == 0) {
                // horizontal line
                yRev = true;
                if (xyz[1] == 0) {
                    return;
                }
            }
        } else {
            startVertex = yStartVertex;
            xMajor = false;
            xRev ^= yRev;
            longDim = dy;
            if (dx == 0) {
                // vertical line
                xRev = true;
                if (xyz[0] == 0) {
                    return;
                }
            }
        }

        int endVertex = 1 - startVertex;
        ColorValue colorValue = null;
        ColorIncrement colorDelta = null;
        // Two colours are interpolated from the start vertex's colour to the end vertex's colour.
        // With one colour, color stays constant.
        if (colors.length != 1) {
            colorValue = new ColorValue(colors[startVertex]);
            colorDelta = new ColorIncrement(colors[endVertex], colors[startVertex], longDim);
        }

        DepthValue zValue = null;
        DepthIncrement zDelta = null;
        if (_zBuffer) {
            zValue = new DepthValue(xyz[3 * startVertex + 2]);
            zDelta = new DepthIncrement(xyz[3 * endVertex + 2], xyz[3 * startVertex + 2], longDim);
        }

        int startIndexX, startIndexY, windowIndex;
        startIndexX = xyz[3 * startVertex + 0];
        startIndexY = xyz[3 * startVertex + 1];
        windowIndex = startIndexY * _windowWidth + startIndexX;

        int incrChange = dy << 1;
        int decrChange = dx << 1;

        Pen pen = null;
        // The width is truncated to a radius, so widths below 2 draw single pixels and width 4
        // stamps a 5x5 pen.
        int radius = (int) (width / 2.0);
        if (radius > 0) {
            pen = new Pen(radius);
        }

        int dashIndex = 0;
        double thisDash = 0;
        double dashStepX = 0;
        double dashStepY = 0;
        // dashStepX and dashStepY give how far one step along x or along y advances along the
        // line, measured in line widths. For dx 30, dy 40 and width 2 the length is 50, so one y
        // step advances 50/(40*2) = 0.625. A dash of 4 then lasts 7 steps, and the 0.375 past its
        // end carries into the next segment.
        if (dashes != null) {
            double vx = dx;
            double vy = dy;
            double l = Math.sqrt(vx * vx + vy * vy);
            vx *= width;
            vy *= width;
            if (!Common.isZero(vx)) {
                dashStepX = l / vx;
            }
            if (!Common.isZero(vy)) {
                dashStepY = l / vy;
            }
        }

        if (xMajor) {
            int error = dy;
            int windowStep;
            int dir;
            // When the row index increases, the index and startIndexY move back one row first,
            // because the first iteration always takes a minor step.
            if (yRev) {
                windowStep = -_windowWidth;
                dir = -1;
            } else {
                windowStep = _windowWidth;
                dir = 1;
                windowIndex -= windowStep;
                startIndexY--;
            }
            for (int x = 0; x < dx; x++) {
                if (error >= 0) {
                    windowIndex += windowStep;
                    startIndexY += dir;
                    error -= decrChange;
                    if (pen != null) {
                        pen.yStep(yRev);
                    }
                }
                boolean draw = true;
                // Odd dash indices are gaps and even ones are drawn. Without dashes, dashIndex
                // stays 0.
                if (dashes != null && (dashIndex & 1) == 1) {
                    // odd segment, we don't draw it
                    draw = false;
                }
                if (draw) {
                    if (colorValue != null) {
                        color = colorValue.toPixel();
                    }
                    if (pen != null) {
                        int penSize = pen.getNumScans();
                        int penStartY = 0;
                        int penEndY = penSize - 1;
                        // The pen's rows and columns are clipped to the buffer so the stamp never
                        // indexes outside it. With radius 2 at startIndexY 1, pen row 0 would land
                        // on row -1, so penStartY becomes 1.
                        if ((startIndexY + penStartY - radius) < 0) {
                            penStartY = radius - startIndexY;
                        }
                        if ((startIndexY + penEndY - radius) >= _windowHeight) {
                            penEndY = _windowHeight + radius - startIndexY - 1;
                        }
                        int penStartX = 0;
                        int penEndX = penSize - 1;
                        if ((startIndexX + penStartX - radius) < 0) {
                            penStartX = radius - startIndexX;
                        }
                        if ((startIndexX + penEndX - radius) >= _windowWidth) {
                            penEndX = _windowWidth + radius - startIndexX - 1;
                        }
                        // The pen is centred on the current pixel, so pen row r covers buffer row
                        // startIndexY + r - radius. penIndex0 is the index of the first pen cell
                        // that survives clipping.
                        int penIndex0 = windowIndex + ((penStartY - radius) * _windowWidth) + (penStartX - radius);
                        for (int penYIndex = penStartY; penYIndex <= penEndY; penYIndex++) {
                            int penIndex = penIndex0;
                            for (int penXIndex = penStartX; penXIndex <= penEndX; penXIndex++) {
                                boolean drawPixel = pen.test(penYIndex, penXIndex);
                                if (drawPixel) {
                                    if (zValue == null) {
                                        _pixelBuffer[penIndex] = color;
                                    } else {
                                        int new_z = zValue.toInt();
                                        if (new_z >= _depthBuffer[penIndex]) {
                                            // During a fresco the stencil is marked instead of the
                                            // depth being written, so finishFresco can assign the
                                            // plane's depth later.
                                            if (_frescoCounter == 0) {
                                                _depthBuffer[penIndex] = new_z;
                                            } else {
                                                _stencilBuffer[penIndex] = true;
                                            }
                                            _pixelBuffer[penIndex] = color;
                                        }
                                    }
                                }
                                penIndex++;
                            }
                            penIndex0 += _windowWidth;
                        }
                    } else {
                        if (zValue == null) {
                            _pixelBuffer[windowIndex] = color;
                        } else {
                            int new_z = zValue.toInt();
                            if (new_z >= _depthBuffer[windowIndex]) {
                                if (_frescoCounter == 0) {
                                    _depthBuffer[windowIndex] = new_z;
                                } else {
                                    _stencilBuffer[windowIndex] = true;
                                }
                                _pixelBuffer[windowIndex] = color;
                            }

                        }
                    }
                }
                windowIndex++;
                startIndexX++;
                error += incrChange;

                if (colorValue != null) {
                    colorValue.add(colorDelta);
                }
                if (zValue != null) {
                    zValue.add(zDelta);
                }

                // Advance along the dash pattern.
                thisDash += dashStepX;
                // The dash position advances during gaps as well, and the index wraps to 0 after
                // the last entry so the pattern repeats.
                if (dashes != null && thisDash > dashes[dashIndex]) {
                    thisDash -= dashes[dashIndex++];
                    if (dashIndex >= dashes.length) {
                        dashIndex = 0;
                    }
                }
                // The pen mask shifts with every step; test() then skips any pen cell whose mask
                // bit is set.
                if (pen != null) {
                    pen.xStep(xRev);
                }
            }
        } else {
            // The y-major branch mirrors the x-major one: rows always increase, and columns move
            // by windowStep whenever the error allows.
            int error = dx;
            int windowStep;
            if (xRev) {
                windowStep = -1;
            } else {
                windowStep = 1;
                windowIndex--;
                startIndexX--;
            }
            for (int y = 0; y < dy; y++) {
                if (error >= 0) {
                    windowIndex += windowStep;
                    startIndexX += windowStep;
                    error -= incrChange;
                    if (pen != null) {
                        pen.xStep(xRev);
                    }
                }
                boolean draw = true;
                if (dashes != null && (dashIndex & 1) == 1) {
                    // odd segment, we don't draw it
                    draw = false;
                }
                if (draw) {
                    if (colorValue != null) {
                        color = colorValue.toPixel();
                    }
                    if (pen != null) {
                        int penSize = pen.getNumScans();
                        int penStartY = 0;
                        int penEndY = penSize - 1;
                        if ((startIndexY + penStartY - radius) < 0) {
                            penStartY = radius - startIndexY;
                        }
                        if ((startIndexY + penEndY - radius) >= _windowHeight) {
                            penEndY = _windowHeight + radius - startIndexY - 1;
                        }
                        int penStartX = 0;
                        int penEndX = penSize - 1;
                        if ((startIndexX + penStartX - radius) < 0) {
                            penStartX = radius - startIndexX;
                        }
                        if ((startIndexX + penEndX - radius) >= _windowWidth) {
                            penEndX = _windowWidth + radius - startIndexX - 1;
                        }
                        int penIndex0 = windowIndex + ((penStartY - radius) * _windowWidth) + (penStartX - radius);
                        for (int penYIndex = penStartY; penYIndex <= penEndY; penYIndex++) {
                            int penIndex = penIndex0;
                            for (int penXIndex = penStartX; penXIndex <= penEndX; penXIndex++) {
                                boolean drawPixel = pen.test(penYIndex, penXIndex);
                                if (drawPixel) {
                                    if (zValue == null) {
                                        _pixelBuffer[penIndex] = color;
                                    } else {
                                        int new_z = zValue.toInt();
                                        if (new_z >= _depthBuffer[penIndex]) {
                                            if (_frescoCounter == 0) {
                                                _depthBuffer[penIndex] = new_z;
                                            } else {
                                                _stencilBuffer[penIndex] = true;
                                            }
                                            _pixelBuffer[penIndex] = color;
                                        }
                                    }
                                }
                                penIndex++;
                            }
                            penIndex0 += _windowWidth;
                        }
                    } else {
                        if (zValue == null) {
                            _pixelBuffer[windowIndex] = color;
                        } else {
                            int new_z = zValue.toInt();
                            if (new_z >= _depthBuffer[windowIndex]) {
                                if (_frescoCounter == 0) {
                                    _depthBuffer[windowIndex] = new_z;
                                } else {
                                    _stencilBuffer[windowIndex] = true;
                                }
                                _pixelBuffer[windowIndex] = color;
                            }

                        }
                    }
                }
                windowIndex += _windowWidth;
                startIndexY++;
                error += decrChange;

                if (colorValue != null) {
                    colorValue.add(colorDelta);
                }
                if (zValue != null) {
                    zValue.add(zDelta);
                }

                // Advance along the dash pattern.
                thisDash += dashStepY;
                if (dashes != null && thisDash > dashes[dashIndex]) {
                    thisDash -= dashes[dashIndex++];
                    if (dashIndex >= dashes.length) {
                        dashIndex = 0;
                    }
                }
                if (pen != null) {
                    pen.yStep(yRev);
                }
            }
        }
    }

    /**
     * Draw a text quad using a bitmap, mapped through a projective matrix.
     */
    private void _rasterizeTextQuad(int[] dc, Bitmap bitmap, float[] dst, int fillColor, boolean isRGBImage) {
        // Fills the convex quad row by row from its highest y down to its lowest. It tracks a left
        // and a right edge, each jumping to the next corner once the current corner's row is
        // reached. For each covered pixel, the projective matrix gives the bitmap coordinates,
        // which are sampled at the nearest bitmap pixel.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int[] bitmapPixels = bitmap.getPixels();

        int topCornerIndex = 0;
        int topY = dc[3 * 0 + 1];
        int bottomCornerIndex = 0;
        int bottomY = dc[3 * 0 + 1];

        // Finds the corners with the largest and smallest y. On a tie, the lower-numbered corner
        // is kept.
        for (int i = 1; i < 4; i++) {
            int iy = dc[3 * i + 1];
            if (iy > topY) {
                topCornerIndex = i;
                topY = iy;
            }
            if (iy < bottomY) {
                bottomCornerIndex = i;
                bottomY = iy;
            }
        }

        boolean reverse = false;

        // The top corner's neighbours start the two edges. A neighbour level with the top makes
        // its edge begin at that neighbour and walk one corner further, so no edge starts with
        // zero height.
        int leftIndex = (topCornerIndex + 1) % 4;
        int rightIndex = (topCornerIndex + 3) % 4;

        int topX = dc[3 * topCornerIndex + 0];
        int leftX = topX;
        int rightX = topX;
        int leftY = dc[3 * leftIndex + 1];
        int rightY = dc[3 * rightIndex + 1];

        if (leftY == topY) {
            leftX = dc[3 * leftIndex + 0];
            leftIndex = (leftIndex + 1) % 4;
            leftY = dc[3 * leftIndex + 1];
        }
        double dx = (double) (dc[3 * leftIndex + 0] - leftX) / (topY - leftY);

        if (rightY == topY) {
            rightX = dc[3 * rightIndex + 0];
            rightIndex = (rightIndex + 3) % 4;
            rightY = dc[3 * rightIndex + 1];
        }
        double dxp = (double) (dc[3 * rightIndex + 0] - rightX) / (topY - rightY);

        // If the assumed right edge actually lies left of the other, or shares its start but
        // slopes further left, the two edges swap and reverse flips the order in which each walks
        // the corners.
        if (rightX < leftX || (rightX == leftX && (dxp < dx))) {
            int temp;
            double dtmp;
            dtmp = dxp;
            dxp = dx;
            dx = dtmp;
            temp = rightIndex;
            rightIndex = leftIndex;
            leftIndex = temp;
            temp = rightY;
            rightY = leftY;
            leftY = temp;
            temp = rightX;
            rightX = leftX;
            leftX = temp;
            reverse = true;
        }

        double x, xp;
        x = leftX;
        xp = rightX;

        DepthValue depthValue = null;
        DepthIncrement depthDelta = null;
        DepthIncrement depthDelta2 = null;

        // Depth comes from the plane through the bottom corner, the left neighbour and the top
        // corner, falling back to the right neighbour when those three are collinear. If both
        // choices are degenerate, nothing is drawn while z-buffering is on.
        if (_zBuffer) {
            depthValue = new DepthValue(dc[3 * topCornerIndex + 2]);
            depthDelta = new DepthIncrement();
            depthDelta2 = new DepthIncrement();
            int vertList[] = new int[3];
            vertList[0] = bottomCornerIndex;
            vertList[1] = leftIndex;
            vertList[2] = topCornerIndex;
            if (!_newComputePartials(dc, vertList, null, null, null, null, null, null, null, depthDelta, depthDelta2,
                    null, null)) {
                // try the other neighbouring corner in case this triangle is degenerate
                vertList[1] = rightIndex;
                if (!_newComputePartials(dc, vertList, null, null, null, null, null, null, null, depthDelta,
                        depthDelta2, null, null)) {
                    return;
                }
            }
        }

        int windowIndex = _coordsToIndex(0, topY);

        int color = fillColor;
        for (int iy = topY; iy >= bottomY; iy--) {
            if (iy >= 0 && iy < _windowHeight) {
                // Edge positions round to the nearest pixel and are clamped to the buffer. A row
                // where the left end passes the right end draws nothing.
                int ix = (int) (x + .5);
                int ixp = (int) (xp + .5);
                if (ix < 0) {
                    ix = 0;
                }
                if (ixp >= _windowWidth) {
                    ixp = _windowWidth - 1;
                }

                if (ixp >= ix) {
                    // The matrix terms are linear in x, so they are evaluated once at the span
                    // start and then stepped by dst[0], dst[1] and dst[2]. Only the division by w
                    // is done for each pixel.
                    float u_lin = ix * dst[0] + iy * dst[3] + dst[6];
                    float v_lin = ix * dst[1] + iy * dst[4] + dst[7];
                    float w_lin = ix * dst[2] + iy * dst[5] + dst[8];
                    float du = dst[0];
                    float dv = dst[1];
                    float dw = dst[2];

                    int pixelIndex = windowIndex + ix;

                    DepthValue scanDepth = null;
                    if (depthValue != null) {
                        // Each span copies the row depth and advances it from topX, the x that the
                        // row depth refers to, to the span start ix.
                        scanDepth = new DepthValue(depthValue);
                        scanDepth.addTimes(depthDelta, ix - topX);
                    }

                    for (int i = ix; i <= ixp; i++) {
                        boolean set_color = false;

                        float u = u_lin / w_lin;
                        float v = v_lin / w_lin;
                        int u2 = (int) (u + .5);
                        int v2 = (int) (v + .5);
                        if (u2 >= 0 && u2 < bitmapWidth && v2 >= 0 && v2 < bitmapHeight) {
                            // An RGB bitmap supplies its own colour wherever alpha is non-zero. A
                            // mask bitmap draws fillColor wherever the bitmap pixel is not black.
                            if (isRGBImage) {
                                color = bitmapPixels[v2 * bitmapWidth + u2];
                                if ((color & 0xFF000000) != 0) {
                                    set_color = true;
                                }
                            } else {
                                if ((bitmapPixels[v2 * bitmapWidth + u2] & 0x00FFFFFF) != 0) {
                                    set_color = true;
                                }
                            }
                        }
                        if (set_color) {
                            if (scanDepth == null) {
                                _pixelBuffer[pixelIndex] = color;
                            } else {
                                int new_z = scanDepth.toInt();
                                if (new_z >= _depthBuffer[pixelIndex]) {
                                    if (_frescoCounter == 0) {
                                        _depthBuffer[pixelIndex] = new_z;
                                    } else {
                                        _stencilBuffer[pixelIndex] = true;
                                    }
                                    _pixelBuffer[pixelIndex] = color;
                                }

                            }
                        }
                        u_lin += du;
                        v_lin += dv;
                        w_lin += dw;
                        pixelIndex++;
                        if (scanDepth != null) {
                            scanDepth.add(depthDelta);
                        }
                    }
                }
            }
            x += dx;
            xp += dxp;
            // When an edge reaches its corner's row, it restarts exactly at that corner and takes
            // the next corner, one way round or the other depending on reverse. A level next edge
            // gets slope 0.
            if (iy == leftY) {
                int cornerY = leftY;
                int cornerX = dc[3 * leftIndex + 0];
                x = cornerX;
                if (!reverse) {
                    leftIndex = (leftIndex + 1) % 4;
                } else {
                    leftIndex = (leftIndex + 3) % 4;
                }
                leftY = dc[3 * leftIndex + 1];
                if (leftY == cornerY) {
                    dx = 0;
                } else {
                    dx = (double) (dc[3 * leftIndex + 0] - cornerX) / (cornerY - leftY);
                }
            }
            if (iy == rightY) {
                int cornerY = rightY;
                int cornerX = dc[3 * rightIndex + 0];
                xp = cornerX;
                if (!reverse) {
                    rightIndex = (rightIndex + 3) % 4;
                } else {
                    rightIndex = (rightIndex + 1) % 4;
                }
                rightY = dc[3 * rightIndex + 1];
                if (rightY == cornerY) {
                    dxp = 0;
                } else {
                    dxp = (double) (dc[3 * rightIndex + 0] - cornerX) / (cornerY - rightY);
                }
            }
            // The y slope was computed for increasing y, so moving down one row subtracts it.
            if (depthValue != null) {
                // add y increments
                depthValue.subtract(depthDelta2);
            }
            windowIndex -= _windowWidth;
        }
    }

    /**
     * Draw Gouraud shaded triangle using Z-buffering.
     */
    private void _rasterizeZGouraudTriangle(int[] xyz, Color[] colors) {
        // A z-buffered Gouraud triangle in integer fixed point, filled in two passes. The first
        // pass covers rows y0 to y1 between the two edges from vertex 0. The second covers rows y1
        // to y2, with the edge to vertex 1 replaced by the edge from vertex 1 to vertex 2. Depth
        // carries 8 fraction bits and each colour channel 12, as produced by _computePartials.
        int[] i = new int[3];
        // Define vertex indices.
        for (int j = 0; j < 3; j++) {
            i[j] = j;
        }

        // Re-order vertices from bottom to top.
        _reorderTri(xyz, i); // i is reordered return value

        int x0 = xyz[(3 * i[0]) + 0];
        int y0 = xyz[(3 * i[0]) + 1];
        int x1 = xyz[(3 * i[1]) + 0];
        int y1 = xyz[(3 * i[1]) + 1];
        int x2 = xyz[(3 * i[2]) + 0];
        int y2 = xyz[(3 * i[2]) + 1];

        int count;
        int windowIndex;
        int AddToWindow;
        int xStart, xEnd, dx, slope2A, slope2B;
        int d2x1, d2x2;
        int xoffset;

        // Determine rasterization order and triangle slopes.
        // slope2A and xStart follow the left edge, slope2B and xEnd the right edge.
        int dy = y1 - y0;
        boolean longx1 = false;
        // When vertices 0 and 1 share a row, one pass is enough. The left edge runs from x0 and
        // the right edge from x1 up to vertex 2, and setting y1 = y2 gives the second pass zero
        // height.
        if (dy == 0) {
            // 1st vertex pair is horizontal -- only compare vertices 0 and 2.
            dy = y2 - y0;
            if (dy == 0) {
                // bail out - vertexes are all on the same y
                return;
            }
            slope2B = _coordToFixed(x2 - x1) / dy;
            slope2A = _coordToFixed(x2 - x0) / dy;
            d2x1 = _coordToFixed(x0);
            d2x2 = _coordToFixed(x1);
            y1 = y2;
        } else {
            // 1st vertex pair is not horizontal -- compare slopes.
            int m10 = _coordToFixed(x1 - x0) / dy;
            int m20 = _coordToFixed(x2 - x0) / (y2 - y0);
            // The smaller slope is the left edge. longx1 records that vertex 1 lies on the left
            // edge, so the left edge changes at y1; otherwise the right edge does. Equal slopes
            // mean the vertices are collinear.
            if (m10 < m20) {
                slope2A = m10;
                slope2B = m20;
                longx1 = true;
            } else if (m10 == m20) {
                // bail out - colinear vertexes
                return;
            } else {
                slope2B = m10;
                slope2A = m20;
                longx1 = false;
            }
            d2x1 = d2x2 = _coordToFixed(x0);
        }

        // Round slopes for increased accuracy, for orthogonal lines.
        xStart = d2x1 + (slope2A >> 1);
        // Adding half a slope to each edge samples it at the middle of its first row rather than
        // at the vertex row.
        xEnd = d2x2 + (slope2B >> 1);
        dx = _roundFixedToCoord(xStart);
        windowIndex = _coordsToIndex(dx, y0);
        AddToWindow = _windowWidth;

        // xoffset is how far the first span's rounded start lies from x0. The start values below
        // are advanced by that many x steps plus half a step in x and in y, so they sample the
        // centre of the first pixel.
        xoffset = dx - x0;

        Partials partials = _computePartials(xyz, i, colors);
        if (partials == null) {
            return;
        }

        // Compute incremental changes in z values along each edge.
        int dzadjust = _computeZFudge(partials._dzdx, partials._dzdy);
        // dzadjust is folded into the starting depth, so it carries along every pixel of the
        // triangle.
        int current_z = _depthToFixed(xyz[(3 * i[0]) + 2])
                + ((partials._dzdy >> 1) + (xoffset * partials._dzdx) + (partials._dzdx >> 1)) + dzadjust;

        Color c = colors[i[0]];
        int rgb = c.getRGB();
        int default_r = (rgb >> 4) & 0x000FF000;
        int default_g = (rgb << 4) & 0x000FF000;
        int default_b = (rgb << 12) & 0x000FF000;

        int current_r = default_r + ((partials._drdy >> 1) + (xoffset * partials._drdx) + (partials._drdx >> 1));
        int current_g = default_g + ((partials._dgdy >> 1) + (xoffset * partials._dgdx) + (partials._dgdx >> 1));
        int current_b = default_b + ((partials._dbdy >> 1) + (xoffset * partials._dbdx) + (partials._dbdx >> 1));

        for (int j = 0; j < 2; j++) {
            // Draw edge one pixel row at a time.
            for (count = 0; count < dy; count++) {
                int xStart2, xEnd2;

                xStart2 = _roundFixedToCoord(xStart);
                xEnd2 = _roundFixedToCoord(xEnd);

                for (dx = xStart2; dx < xEnd2; dx++) {
                    // Rounds away the 8-bit fraction. + binds tighter than >>, so 0x1280 becomes
                    // 0x13.
                    int new_z = current_z + 128 >> 8;
                    if (new_z >= _depthBuffer[windowIndex]) {
                        _depthBuffer[windowIndex] = new_z;
                        // Channels sit in bits 12..19, so red moves up 4 bits to 16..23, green
                        // down 4 to 8..15 and blue down 12 to 0..7. Red 128, stored as 0x80000,
                        // becomes 0x800000.
                        _pixelBuffer[windowIndex] = (0xFF000000 | ((current_r << 4) & 0x00FF0000)
                                | ((current_g >> 4) & 0x0000FF00) | ((current_b >> 12) & 0x000000FF));
                    }
                    ++windowIndex;

                    current_z += partials._dzdx;
                    current_r += partials._drdx;
                    current_g += partials._dgdx;
                    current_b += partials._dbdx;
                }
                xStart += slope2A;
                // After a span, windowIndex and the interpolants stand at xEnd2, and dx is how far
                // the next row's start lies left of that point. Adding one row minus dx pixels to
                // the index, and the y slope minus dx x slopes to each value, lands them on the
                // next row's start.
                dx = xEnd2 - _roundFixedToCoord(xStart);

                // Move to the start of the next row.
                windowIndex += AddToWindow - dx;

                xEnd += slope2B;
                current_z += partials._dzdy - (dx * partials._dzdx);
                current_r += partials._drdy - (dx * partials._drdx);
                current_g += partials._dgdy - (dx * partials._dgdx);
                current_b += partials._dbdy - (dx * partials._dbdx);
            }
            // The second pass covers rows y1 to y2. A zero height means the top edge is
            // horizontal.
            dy = y2 - y1;
            if (dy == 0) {
                // Third edge is horizontal, nothing left to draw.
                break;
            }

            // Move to next pixel row and continue with next edge.
            if (longx1) {
                // When vertex 1 is on the left, the left edge, the start index and all
                // interpolants restart from vertex 1 with its own depth and colour. Otherwise only
                // the right edge changes, and the running values carry on.
                slope2A = _coordToFixed(x2 - x1) / dy;
                xStart = _coordToFixed(x1) + (slope2A >> 1);
                dx = _roundFixedToCoord(xStart);
                xoffset = dx - x1;
                windowIndex = _coordsToIndex(dx, y1);

                current_z = _depthToFixed(xyz[(3 * i[1]) + 2])
                        + ((partials._dzdy >> 1) + (xoffset * partials._dzdx) + (partials._dzdx >> 1)) + dzadjust;

                Color c1 = colors[i[1]];
                rgb = c1.getRGB();
                default_r = (rgb >> 4) & 0x000FF000;
                default_g = (rgb << 4) & 0x000FF000;
                default_b = (rgb << 12) & 0x000FF000;

                current_r = default_r + ((partials._drdy >> 1) + (xoffset * partials._drdx) + (partials._drdx >> 1));
                current_g = default_g + ((partials._dgdy >> 1) + (xoffset * partials._dgdx) + (partials._dgdx >> 1));
                current_b = default_b + ((partials._dbdy >> 1) + (xoffset * partials._dbdx) + (partials._dbdx >> 1));
            } else {
                slope2B = _coordToFixed(x2 - x1) / dy;
                xEnd = _coordToFixed(x1) + (slope2B >> 1);
            }
        }
    }

    /**
     * Draw a flat or Gouraud shaded, optionally stippled triangle.
     */
    private void _rasterizeTriangle(int[] xyz, Color[] colors) {
        // A flat or Gouraud triangle with float interpolants, optional stipple, optional z-buffer
        // and fresco-aware depth writes, filled with the same two-pass edge walk as
        // _rasterizeZGouraudTriangle. A three-colour array selects Gouraud shading and a
        // one-colour array flat shading.
        int[] ij = new int[3];
        // Define vertex indices.
        for (int j = 0; j < 3; j++) {
            ij[j] = j;
        }

        // Re-order vertices from bottom to top.
        _reorderTri(xyz, ij); // ij is reordered return value.

        int x0 = xyz[(3 * ij[0]) + 0];
        int y0 = xyz[(3 * ij[0]) + 1];
        int x1 = xyz[(3 * ij[1]) + 0];
        int y1 = xyz[(3 * ij[1]) + 1];
        int x2 = xyz[(3 * ij[2]) + 0];
        int y2 = xyz[(3 * ij[2]) + 1];

        int j;

        int count;

        boolean set_color;
        int windowIndex;
        int AddToWindow;
        int xStart, xEnd, dx, slope2A, slope2B;
        int d2x1, d2x2;
        int xoffset;
        int current_y = y0;
        Color color;
        boolean[] row;

        // Determine rasterization order and triangle slopes.
        // slope2A and xStart follow the left edge, slope2B and xEnd the right edge.
        int dy = y1 - y0;
        boolean longx1 = false;
        if (dy == 0) {
            // 1st vertex pair is horizontal -- only compare vertices 0 and 2.
            dy = y2 - y0;
            if (dy == 0) {
                // bail out - vertexes are all on the same y
                return;
            }
            slope2B = _coordToFixed(x2 - x1) / dy;
            slope2A = _coordToFixed(x2 - x0) / dy;
            d2x1 = _coordToFixed(x0);
            d2x2 = _coordToFixed(x1);
            y1 = y2;
        } else {
            // 1st vertex pair is not horizontal -- compare slopes.
            int m10 = _coordToFixed(x1 - x0) / dy;
            int m20 = _coordToFixed(x2 - x0) / (y2 - y0);
            if (m10 < m20) {
                slope2A = m10;
                slope2B = m20;
                longx1 = true;
            } else if (m10 == m20) {
                // bail out - colinear vertexes
                return;
            } else {
                slope2B = m10;
                slope2A = m20;
                longx1 = false;
            }
            d2x1 = d2x2 = _coordToFixed(x0);
        }

        // Round slopes for increased accuracy, for orthogonal lines.
        xStart = d2x1 + (slope2A >> 1);
        xEnd = d2x2 + (slope2B >> 1);

        dx = _roundFixedToCoord(xStart);
        windowIndex = _coordsToIndex(dx, y0);

        AddToWindow = _windowWidth;

        xoffset = dx - x0;

        color = colors[0];
        // With three colours, the starting colour belongs to the lowest vertex after reordering.
        if (colors.length == 3) {
            color = colors[ij[0]];
        }

        DepthValue zValue = null;
        DepthIncrement zDelta = null;
        DepthIncrement zDelta2 = null;
        if (_zBuffer) {
            zValue = new DepthValue(xyz[(3 * (ij[0])) + 2]);
            zDelta = new DepthIncrement();
            zDelta2 = new DepthIncrement();
        }

        ColorValue color_r_g_b_Value = null;
        ColorIncrement color_r_g_b_Delta = null;
        ColorIncrement color_r_g_b_Delta2 = null;
        if (colors.length == 3) {
            color_r_g_b_Value = new ColorValue(color);
            color_r_g_b_Delta = new ColorIncrement();
            color_r_g_b_Delta2 = new ColorIncrement();
        }

        // Only the increments allocated above are filled in, and a degenerate triangle draws
        // nothing.
        if (!_newComputePartials(xyz, ij, colors, null, null, color_r_g_b_Delta, color_r_g_b_Delta2, null, null,
                zDelta, zDelta2, null, null)) {
            return;
        }

        // The start values are advanced half a row and xoffset plus half a column, so they
        // describe the centre of the first pixel.
        if (zValue != null) {
            zValue.addTimes(zDelta2, 0.5f);
            zValue.addTimes(zDelta, xoffset + 0.5f);
        }

        if (color_r_g_b_Value != null) {
            color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
            color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
        }

        int low_res_color = 0;
        if (color_r_g_b_Value == null) {
            low_res_color = color.getRGB();
        }

        row = null;

        for (j = 0; j < 2; j++) {
            // Draw edge one pixel row at a time.
            for (count = 0; count < dy; count++) {
                // The stipple row is chosen per buffer row and flipped, 31 - y%32, and the column
                // is x%32. At y 33, tile row 30 is used. current_y moves up one for each drawn row
                // and restarts at y1 for the second pass.
                if (_stipple != null) {
                    row = _stipple[31 - (current_y % 32)];
                }
                current_y++;
                int xStart2, xEnd2;

                xStart2 = _roundFixedToCoord(xStart);
                xEnd2 = _roundFixedToCoord(xEnd);

                for (dx = xStart2; dx < xEnd2; dx++) {
                    set_color = true;
                    if (row != null) {
                        set_color = row[dx % 32];
                    }

                    if (set_color) {
                        int new_color = low_res_color;
                        if (color_r_g_b_Value != null) {
                            new_color = color_r_g_b_Value.toPixel();
                        }

                        // Test Z-buffer.
                        if (zValue == null) {
                            _pixelBuffer[windowIndex] = new_color;
                        } else {
                            int new_z = zValue.toInt();

                            if (new_z >= _depthBuffer[windowIndex]) {
                                // During a fresco the pixel is marked in the stencil instead of
                                // having its depth written, so finishFresco can assign the plane's
                                // depth later.
                                if (_frescoCounter == 0) {
                                    _depthBuffer[windowIndex] = new_z;
                                } else {
                                    _stencilBuffer[windowIndex] = true;
                                }
                                _pixelBuffer[windowIndex] = new_color;
                            }
                        }

                    }
                    ++windowIndex;
                    if (color_r_g_b_Value != null) {
                        color_r_g_b_Value.add(color_r_g_b_Delta);
                    }
                    if (zValue != null) {
                        zValue.add(zDelta);
                    }
                }
                xStart += slope2A;
                dx = xEnd2 - _roundFixedToCoord(xStart);

                // Move to the start of the next row.
                windowIndex += AddToWindow - dx;
                xEnd += slope2B;
                if (color_r_g_b_Value != null) {
                    color_r_g_b_Value.add(color_r_g_b_Delta2);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, -dx);
                }
                if (zValue != null) {
                    zValue.add(zDelta2);
                    zValue.addTimes(zDelta, -dx);
                }
            }
            dy = y2 - y1;
            if (dy == 0) {
                // Third edge is horizontal, nothing left to draw.
                break;
            }

            // Move to next pixel row and continue with next edge.
            current_y = y1;
            // When vertex 1 is on the left, the edge and every interpolant restart from vertex 1's
            // depth and colour. Otherwise only the right edge is recomputed.
            if (longx1) {
                slope2A = _coordToFixed(x2 - x1) / dy;
                xStart = _coordToFixed(x1) + (slope2A >> 1);
                dx = _roundFixedToCoord(xStart);
                xoffset = dx - x1;
                windowIndex = _coordsToIndex(dx, y1);

                if (zValue != null) {
                    zValue.set(xyz[(3 * (ij[1])) + 2]);
                    zValue.addTimes(zDelta2, 0.5f);
                    zValue.addTimes(zDelta, xoffset + 0.5f);
                }

                if (color_r_g_b_Value != null) {
                    color_r_g_b_Value.set(colors[ij[1]]);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
                }

            } else {
                slope2B = _coordToFixed(x2 - x1) / dy;
                xEnd = _coordToFixed(x1) + (slope2B >> 1);
            }

        }
    }

    /**
     * Draw a texture mapped triangle, modulated by diffuse colors and brightened by specular colors.
     */
    private void _rasterizeTexturedTriangle(int[] xyz, Color[] colors, Color[] colors2, PointFloat3[] textureIndices) {
        // Uses the same edge walk as _rasterizeTriangle, adding texture coordinates and a second
        // colour set. Each pixel fetches a texel, multiplies it by the diffuse colour and adds the
        // specular colour.
        int[] ij = new int[3];
        // Define vertex indices.
        for (int j = 0; j < 3; j++) {
            ij[j] = j;
        }

        // Re-order vertices from bottom to top.
        _reorderTri(xyz, ij); // ij is reordered return value.

        int x0 = xyz[(3 * ij[0]) + 0];
        int y0 = xyz[(3 * ij[0]) + 1];
        int x1 = xyz[(3 * ij[1]) + 0];
        int y1 = xyz[(3 * ij[1]) + 1];
        int x2 = xyz[(3 * ij[2]) + 0];
        int y2 = xyz[(3 * ij[2]) + 1];

        int j;

        int count;

        boolean set_color;
        int windowIndex;
        int AddToWindow;
        int xStart, xEnd, dx, slope2A, slope2B;
        int d2x1, d2x2;
        int xoffset;
        int current_y = y0;
        boolean[] row;

        // Determine rasterization order and triangle slopes.
        // slope2A and xStart follow the left edge, slope2B and xEnd the right edge.
        int dy = y1 - y0;
        boolean longx1 = false;
        if (dy == 0) {
            // 1st vertex pair is horizontal -- only compare vertices 0 and 2.
            dy = y2 - y0;
            if (dy == 0) {
                // bail out - vertexes are all on the same y
                return;
            }
            slope2B = _coordToFixed(x2 - x1) / dy;
            slope2A = _coordToFixed(x2 - x0) / dy;
            d2x1 = _coordToFixed(x0);
            d2x2 = _coordToFixed(x1);
            y1 = y2;
        } else {
            // 1st vertex pair is not horizontal -- compare slopes.
            int m10 = _coordToFixed(x1 - x0) / dy;
            int m20 = _coordToFixed(x2 - x0) / (y2 - y0);
            if (m10 < m20) {
                slope2A = m10;
                slope2B = m20;
                longx1 = true;
            } else if (m10 == m20) {
                // bail out - colinear vertexes
                return;
            } else {
                slope2B = m10;
                slope2A = m20;
                longx1 = false;
            }
            d2x1 = d2x2 = _coordToFixed(x0);
        }

        // Round slopes for increased accuracy, for orthogonal lines.
        xStart = d2x1 + (slope2A >> 1);
        xEnd = d2x2 + (slope2B >> 1);

        dx = _roundFixedToCoord(xStart);
        windowIndex = _coordsToIndex(dx, y0);

        AddToWindow = _windowWidth;

        xoffset = dx - x0;

        DepthValue zValue = null;
        DepthIncrement zDelta = null;
        DepthIncrement zDelta2 = null;
        if (_zBuffer) {
            zValue = new DepthValue(xyz[(3 * (ij[0])) + 2]);
            zDelta = new DepthIncrement();
            zDelta2 = new DepthIncrement();
        }

        ColorValue color_r_g_b_Value = null;
        ColorIncrement color_r_g_b_Delta = null;
        ColorIncrement color_r_g_b_Delta2 = null;
        // Three colours are interpolated. One colour is held constant: it has no increments, so
        // the add steps below are skipped for it.
        if (colors != null) {
            if (colors.length == 3) {
                color_r_g_b_Value = new ColorValue(colors[ij[0]]);
                color_r_g_b_Delta = new ColorIncrement();
                color_r_g_b_Delta2 = new ColorIncrement();
            } else if (colors.length == 1) {
                color_r_g_b_Value = new ColorValue(colors[0]);
            }
        }

        ColorValue color2_r_g_b_Value = null;
        ColorIncrement color2_r_g_b_Delta = null;
        ColorIncrement color2_r_g_b_Delta2 = null;
        if (colors2 != null) {
            if (colors2.length == 3) {
                color2_r_g_b_Value = new ColorValue(colors2[ij[0]]);
                color2_r_g_b_Delta = new ColorIncrement();
                color2_r_g_b_Delta2 = new ColorIncrement();
            } else if (colors2.length == 1) {
                color2_r_g_b_Value = new ColorValue(colors2[0]);
            }
        }

        UVValue uvValue = null;
        UVIncrement textureUDelta = null;
        UVIncrement texture2UDelta = null;
        if (textureIndices != null) {
            uvValue = new UVValue(textureIndices[ij[0]]);
            textureUDelta = new UVIncrement();
            texture2UDelta = new UVIncrement();
        }

        if (!_newComputePartials(xyz, ij, colors, colors2, textureIndices, color_r_g_b_Delta, color_r_g_b_Delta2,
                color2_r_g_b_Delta, color2_r_g_b_Delta2, zDelta, zDelta2, textureUDelta, texture2UDelta)) {
            return;
        }
        if (zValue != null) {
            // The depth fudge is added to the base depth before the half-pixel offsets are
            // applied.
            zValue._z += _computeZFudge(zDelta._dz, zDelta2._dz);
        }

        if (zValue != null) {
            zValue.addTimes(zDelta2, 0.5f);
            zValue.addTimes(zDelta, xoffset + 0.5f);
        }

        if (color_r_g_b_Delta != null) {
            color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
            color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
        }
        if (color2_r_g_b_Delta != null) {
            color2_r_g_b_Value.addTimes(color2_r_g_b_Delta2, 0.5f);
            color2_r_g_b_Value.addTimes(color2_r_g_b_Delta, xoffset + 0.5f);
        }

        if (uvValue != null) {
            uvValue.addTimes(texture2UDelta, 0.5f);
            uvValue.addTimes(textureUDelta, xoffset + 0.5f);
        }

        int low_res_color = 0;

        SurfaceAttribute.TextureMap texturePtr;
        row = null;

        for (j = 0; j < 2; j++) {
            // Draw edge one pixel row at a time.
            for (count = 0; count < dy; count++) {
                if (_stipple != null) {
                    row = _stipple[31 - (current_y % 32)];
                }
                current_y++;
                int xStart2, xEnd2;

                xStart2 = _roundFixedToCoord(xStart);
                xEnd2 = _roundFixedToCoord(xEnd);

                for (dx = xStart2; dx < xEnd2; dx++) {
                    set_color = true;
                    if (row != null) {
                        set_color = row[dx % 32];
                    }

                    if (set_color) {
                        int new_color = low_res_color;

                        // Apply texture map.
                        texturePtr = _surfaceAttribute.getTexture();
                        // The texture is read from the attribute for every pixel, and toIndex maps
                        // the current u, v and w to a texel index.
                        int c = texturePtr._pixels[uvValue.toIndex(texturePtr)];
                        if (color_r_g_b_Value != null || color2_r_g_b_Value != null) {
                            int r = (c & 0x00FF0000) >> 16;
                            int g = (c & 0x0000FF00) >> 8;
                            int b = (c & 0x000000FF);
                            if (color_r_g_b_Value != null) {
                                int rgb = color_r_g_b_Value.toPixel();
                                // Modulation multiplies channels and drops 8 bits, so texel red
                                // 200 with diffuse red 128 gives 200*128 >> 8 = 100. The specular
                                // colour is then added and clamped, so 100 plus 180 gives 255.
                                int r2 = r * ((rgb & 0x00FF0000) >> 16);
                                int g2 = g * ((rgb & 0x0000FF00) >> 8);
                                int b2 = b * (rgb & 0x000000FF);
                                // Modulate the texel by the diffuse color.
                                r = r2 >> 8;
                                g = g2 >> 8;
                                b = b2 >> 8;
                            }

                            if (color2_r_g_b_Value != null) {
                                int rgb = color2_r_g_b_Value.toPixel();
                                r += (rgb & 0x00FF0000) >> 16;
                                g += (rgb & 0x0000FF00) >> 8;
                                b += (rgb & 0x000000FF);
                                // Clamp high end
                                if (r > 0xFF) {
                                    r = 0xFF;
                                }
                                if (g > 0xFF) {
                                    g = 0xFF;
                                }
                                if (b > 0xFF) {
                                    b = 0xFF;
                                }
                            }

                            // The repacked colour has no alpha byte set. Texels drawn without any
                            // colours keep whatever top byte the texture stored.
                            c = (r << 16) | (g << 8) | b;
                        }
                        new_color = c;

                        // Test Z-buffer.
                        if (zValue == null) {
                            _pixelBuffer[windowIndex] = new_color;
                        } else {
                            int new_z = zValue.toInt();
                            if (new_z >= _depthBuffer[windowIndex]) {
                                if (_frescoCounter == 0) {
                                    _depthBuffer[windowIndex] = new_z;
                                } else {
                                    _stencilBuffer[windowIndex] = true;
                                }
                                _pixelBuffer[windowIndex] = new_color;
                            }
                        }
                    }
                    ++windowIndex;

                    // Add x increments
                    if (color_r_g_b_Delta != null) {
                        color_r_g_b_Value.add(color_r_g_b_Delta);
                    }
                    if (color2_r_g_b_Delta != null) {
                        color2_r_g_b_Value.add(color2_r_g_b_Delta);
                    }
                    if (zValue != null) {
                        zValue.add(zDelta);
                    }
                    if (uvValue != null) {
                        uvValue.add(textureUDelta);
                    }
                }
                xStart += slope2A;
                dx = xEnd2 - _roundFixedToCoord(xStart);

                // Move to the start of the next row.
                windowIndex += AddToWindow - dx;

                xEnd += slope2B;
                // add y increments
                if (color_r_g_b_Delta != null) {
                    color_r_g_b_Value.add(color_r_g_b_Delta2);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, -dx);
                }
                if (color2_r_g_b_Delta != null) {
                    color2_r_g_b_Value.add(color2_r_g_b_Delta2);
                    color2_r_g_b_Value.addTimes(color2_r_g_b_Delta, -dx);
                }
                if (zValue != null) {
                    zValue.add(zDelta2);
                    zValue.addTimes(zDelta, -dx);
                }
                if (uvValue != null) {
                    uvValue.add(texture2UDelta);
                    uvValue.addTimes(textureUDelta, -dx);
                }
            }
            dy = y2 - y1;
            if (dy == 0) {
                // Third edge is horizontal, nothing left to draw.
                break;
            }

            // Move to next pixel row and continue with next edge.
            current_y = y1;
            if (longx1) {
                slope2A = _coordToFixed(x2 - x1) / dy;
                xStart = _coordToFixed(x1) + (slope2A >> 1);
                dx = _roundFixedToCoord(xStart);
                xoffset = dx - x1;
                windowIndex = _coordsToIndex(dx, y1);

                if (zValue != null) {
                    zValue.set(xyz[(3 * (ij[1])) + 2]);
                    zValue.addTimes(zDelta2, 0.5f);
                    zValue.addTimes(zDelta, xoffset + 0.5f);
                }

                if (color_r_g_b_Delta != null) {
                    color_r_g_b_Value.set(colors[ij[1]]);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
                }
                if (color2_r_g_b_Delta != null) {
                    color2_r_g_b_Value.set(colors2[ij[1]]);
                    color2_r_g_b_Value.addTimes(color2_r_g_b_Delta2, 0.5f);
                    color2_r_g_b_Value.addTimes(color2_r_g_b_Delta, xoffset + 0.5f);
                }
                if (uvValue != null) {
                    uvValue.set(textureIndices[ij[1]]);
                    uvValue.addTimes(texture2UDelta, 0.5f);
                    uvValue.addTimes(textureUDelta, xoffset + 0.5f);
                }
            } else {
                slope2B = _coordToFixed(x2 - x1) / dy;
                xEnd = _coordToFixed(x1) + (slope2B >> 1);
            }
        } // for (j = 0; j < 2; j++)
    }

    /**
     * Rasterize a non-opaque filled triangle.
     * 
     * @param xyz x, y, and z coordinates of the triangle's vertices
     * @param colors one constant color or the colors of the three vertices
     * @param opacity the opacity of the surface
     */
    private void _rasterizeTransparentTriangle(int[] xyz, Color[] colors, double opacity) {

        // Blends a triangle at the given opacity over what is already drawn. With z-buffering it
        // reads the depth buffer to skip pixels behind earlier geometry but never writes depth.
        // Later surfaces are therefore tested only against the depths already stored, and
        // overlapping transparent triangles blend in drawing order.
        int[] i = new int[3];
        // Define vertex indices.
        for (int j = 0; j < 3; j++) {
            i[j] = j;
        }

        // Re-order vertices from bottom to top.
        _reorderTri(xyz, i); // i is reordered return value.

        float opacity2 = (float) opacity;
        // Opacity is clamped to 0..1 before it is used as the blend weight.
        if (opacity2 < 0.0f) {
            opacity2 = 0.0f;
        } else if (opacity2 > 1.0f) {
            opacity2 = 1.0f;
        }

        int x0 = xyz[(3 * i[0]) + 0];
        int y0 = xyz[(3 * i[0]) + 1];
        int x1 = xyz[(3 * i[1]) + 0];
        int y1 = xyz[(3 * i[1]) + 1];
        int x2 = xyz[(3 * i[2]) + 0];
        int y2 = xyz[(3 * i[2]) + 1];

        int count;

        boolean set_color;
        int windowIndex;
        int AddToWindow;
        int xStart, xEnd, dx, slope2A, slope2B;
        int d2x1, d2x2;
        int xoffset;

        // Determine rasterization order and triangle slopes.
        // slope2A and xStart follow the left edge, slope2B and xEnd the right edge.
        int dy = y1 - y0;
        boolean longx1 = false;
        if (dy == 0) {
            // 1st vertex pair is horizontal -- only compare vertices 0 and 2.
            dy = y2 - y0;
            if (dy == 0) {
                // bail out - vertexes are all on the same y
                return;
            }
            slope2B = _coordToFixed(x2 - x1) / dy;
            slope2A = _coordToFixed(x2 - x0) / dy;
            d2x1 = _coordToFixed(x0);
            d2x2 = _coordToFixed(x1);
            y1 = y2;
        } else {
            // 1st vertex pair is not horizontal -- compare slopes.
            int m10 = _coordToFixed(x1 - x0) / dy;
            int m20 = _coordToFixed(x2 - x0) / (y2 - y0);
            if (m10 < m20) {
                slope2A = m10;
                slope2B = m20;
                longx1 = true;
            } else if (m10 == m20) {
                // bail out - colinear vertexes
                return;
            } else {
                slope2B = m10;
                slope2A = m20;
                longx1 = false;
            }
            d2x1 = d2x2 = _coordToFixed(x0);
        }

        // Round slopes for increased accuracy, for orthogonal lines.
        xStart = d2x1 + (slope2A >> 1);
        xEnd = d2x2 + (slope2B >> 1);

        dx = _roundFixedToCoord(xStart);
        windowIndex = _coordsToIndex(dx, y0);

        AddToWindow = _windowWidth;

        xoffset = dx - x0;
        Color color;
        color = colors[0];
        if (colors.length == 3) {
            color = colors[i[0]];
        }

        DepthValue zValue = null;
        DepthIncrement zDelta = null;
        DepthIncrement zDelta2 = null;
        if (_zBuffer) {
            zValue = new DepthValue(xyz[(3 * (i[0])) + 2]);
            zDelta = new DepthIncrement();
            zDelta2 = new DepthIncrement();
        }

        ColorValue color_r_g_b_Value = null;
        ColorIncrement color_r_g_b_Delta = null;
        ColorIncrement color_r_g_b_Delta2 = null;
        if (colors.length == 3) {
            color_r_g_b_Value = new ColorValue(color);
            color_r_g_b_Delta = new ColorIncrement();
            color_r_g_b_Delta2 = new ColorIncrement();
        }

        if (!_newComputePartials(xyz, i, colors, null, null, color_r_g_b_Delta, color_r_g_b_Delta2, null, null,
                zDelta, zDelta2, null, null)) {
            return;
        }

        if (zValue != null) {
            zValue.addTimes(zDelta2, 0.5f);
            zValue.addTimes(zDelta, xoffset + 0.5f);
        }

        if (color_r_g_b_Value != null) {
            color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
            color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
        }

        int color2 = 0;
        if (color_r_g_b_Value == null) {
            color2 = color.getRGB();
        }
        for (int j = 0; j < 2; j++) {
            // Draw edge one pixel row at a time.
            for (count = 0; count < dy; count++) {
                int xStart2, xEnd2;

                xStart2 = _roundFixedToCoord(xStart);
                xEnd2 = _roundFixedToCoord(xEnd);

                for (dx = xStart2; dx < xEnd2; dx++) {
                    int rgb2 = color2;
                    if (color_r_g_b_Value != null) {
                        rgb2 = color_r_g_b_Value.toPixel();
                    }

                    set_color = true;
                    // The depth test uses the same rule as opaque drawing: the pixel is skipped
                    // when its depth is below the stored value.
                    if (zValue != null && zValue.toInt() < _depthBuffer[windowIndex]) {
                        // the opaque geometry occludes this pixel
                        set_color = false;
                    }

                    if (set_color) {
                        // get original pixel
                        int rgb1 = _pixelBuffer[windowIndex];
                        // The blend keeps old + opacity*(new - old). At opacity 0.25, a new red of
                        // 200 over an old red of 0 gives 50.
                        _pixelBuffer[windowIndex] = _blendPixels(opacity2, rgb1, rgb2);
                    }
                    ++windowIndex;
                    if (color_r_g_b_Value != null) {
                        color_r_g_b_Value.add(color_r_g_b_Delta);
                    }
                    if (zValue != null) {
                        zValue.add(zDelta);
                    }
                }
                xStart += slope2A;
                dx = xEnd2 - _roundFixedToCoord(xStart);

                // Move to the start of the next row.
                windowIndex += AddToWindow - dx;

                xEnd += slope2B;
                if (color_r_g_b_Value != null) {
                    color_r_g_b_Value.add(color_r_g_b_Delta2);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, -dx);
                }
                if (zValue != null) {
                    zValue.add(zDelta2);
                    zValue.addTimes(zDelta, -dx);
                }
            }
            dy = y2 - y1;
            if (dy == 0) {
                // Third edge is horizontal, nothing left to draw.
                break;
            }

            // Move to next pixel row and continue with next edge.
            if (longx1) {
                slope2A = _coordToFixed(x2 - x1) / dy;
                xStart = _coordToFixed(x1) + (slope2A >> 1);
                dx = _roundFixedToCoord(xStart);
                xoffset = dx - x1;
                windowIndex = _coordsToIndex(dx, y1);

                if (zValue != null) {
                    zValue.set(xyz[(3 * (i[1])) + 2]);
                    zValue.addTimes(zDelta2, 0.5f);
                    zValue.addTimes(zDelta, xoffset + 0.5f);
                }

                if (color_r_g_b_Value != null) {
                    color_r_g_b_Value.set(colors[i[1]]);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta2, 0.5f);
                    color_r_g_b_Value.addTimes(color_r_g_b_Delta, xoffset + 0.5f);
                }
            } else {
                slope2B = _coordToFixed(x2 - x1) / dy;
                xEnd = _coordToFixed(x1) + (slope2B >> 1);
            }
        }
    }

    /**
     * Keep a drawn bitmap until releaseBitmaps is called.
     */
    private void _pushBitmapRelease(Bitmap bitmap) {
        // The bitmap stays referenced until releaseBitmaps disposes of it.
        _bitmapReleaseStack.push(bitmap);
    }

    /**
     * Dispose of all bitmaps pushed since the last call.
     */
    public void releaseBitmaps() {
        // Disposes in reverse drawing order and leaves the stack empty. With nothing pushed it
        // does nothing.
        while (!_bitmapReleaseStack.empty()) {
            Bitmap bitmap = (Bitmap) _bitmapReleaseStack.pop();
            bitmap.dispose();
        }
    }

    /**
     * Circular brush used to draw wide lines. The mask marks pen pixels already covered by the previous step.
     */
    private class Pen {
        /**
         * Side length of the square pen grid, 2*radius+1.
         */
        int numScans;

        /**
         * True where the circle covers the cell, indexed [row][column].
         */
        boolean pixels[][];

        /**
         * Cells that test() suppresses. xStep and yStep shift it with each move of the pen.
         */
        boolean mask[][];

        /**
         * Constructor fills pen with circular pen brush.
         * 
         * @param radius the radius in pixels of the pen
         */
        public Pen(int radius) {
            numScans = 2 * radius + 1;
            pixels = new boolean[numScans][];
            mask = new boolean[numScans][];
            for (int i = 0; i < numScans; i++) {
                pixels[i] = new boolean[numScans];
                mask[i] = new boolean[numScans];
            }

            _generatePen(radius);
        }

        /**
         * to string
         */
        public String toString() {
            // Lists the pen rows and then the mask rows, with X for set cells and rows separated
            // by a space.
            String string = "numscans = " + numScans + "\n  pixels[";
            for (int i = 0; i < numScans; i++) {
                for (int j = 0; j < numScans; j++) {
                    string += pixels[i][j] ? " X" : " .";
                }
                string += " ";
            }
            string += "]\n  mask[";
            for (int i = 0; i < numScans; i++) {
                for (int j = 0; j < numScans; j++) {
                    string += mask[i][j] ? " X" : " .";
                }
                string += " ";
            }
            string += "]\n";
            return string;
        }

        /**
         * Translate the pen's write mask along the x axis
         * 
         * @param b moves left or right depending on boolean
         */
        public void xStep(boolean b) {
            // With false the mask contents move one column toward index 0 and the last column is
            // cleared. With true they move toward the last column and column 0 is cleared.
            // Anything shifted off the edge is lost.
            int x, y;
            if (b == false) {
                for (y = 0; y < numScans; y++) {
                    for (x = 0; x < numScans - 1; x++) {
                        mask[y][x] = mask[y][x + 1];
                    }
                    mask[y][x] = false;
                }
            } else {
                for (y = 0; y < numScans; y++) {
                    for (x = numScans - 1; x > 0; x--) {
                        mask[y][x] = mask[y][x - 1];
                    }
                    mask[y][0] = false;
                }
            }
        }

        /**
         * Translate the pen's write mask along the y axis
         * 
         * @param b moves up or down depending on boolean
         */
        public void yStep(boolean b) {
            // With false the mask contents move one row toward row 0 and the last row is cleared.
            // With true they move toward the last row and row 0 is cleared.
            int x, y;
            if (b == false) {
                for (y = 0; y < numScans - 1; y++) {
                    for (x = 0; x < numScans; x++) {
                        mask[y][x] = mask[y + 1][x];
                    }
                }
                for (x = 0; x < numScans; x++) {
                    mask[numScans - 1][x] = false;
                }
            } else {
                for (y = numScans - 1; y > 0; y--) {
                    for (x = 0; x < numScans; x++) {
                        mask[y][x] = mask[y - 1][x];
                    }
                }
                for (x = 0; x < numScans; x++) {
                    mask[0][x] = false;
                }
            }
        }

        /**
         * @return the size of the pen
         */
        public int getNumScans() {
            return numScans;
        }

        /**
         * Determine if a pen pixel should be drawn.
         * 
         * @param row row in the pen
         * @param col column in the pen
         * @return true if the pen covers this pixel and the mask does not
         */
        public boolean test(int row, int col) {
            // Uses the non-short-circuit &, which gives the same result as && for booleans.
            return (pixels[row][col] & !mask[row][col]);
        }

        /**
         * Mark this position of the pen as written.
         * 
         * @param row row in the pen
         * @param col column in the pen
         */
        public void set(int row, int col) {
            mask[row][col] = true;
        }

        /**
         * Generate the circle shaped pen pixels.
         * 
         * @param radius the radius of the brush
         */
        private void _generatePen(int radius) {
            // The same midpoint circle walk as _rasterizePoint, filling rows radius - yOffset and
            // radius + yOffset from column radius - xOffset to column radius + xOffset. Radius 1
            // gives a plus: the middle row full, and the top and bottom rows set only in the
            // centre.
            int xOffset = 0, yOffset = radius, decision = 2 * (1 - radius), yLimit = 0;
            while (yOffset >= yLimit) {
                for (int x = radius - xOffset; x <= radius + xOffset; x++) {
                    pixels[radius - yOffset][x] = true;
                    if (yOffset != 0) {
                        pixels[radius + yOffset][x] = true;
                    }
                }
                if (decision < 0) {
                    if ((2 * decision + 2 * yOffset - 1) <= 0) {
                        xOffset++;
                        decision += 2 * xOffset + 1;
                    } else {
                        xOffset++;
                        yOffset--;
                        decision += (2 * xOffset - 2 * yOffset + 2);
                    }
                } else if (decision > 0) {
                    if ((2 * decision - 2 * xOffset - 1) <= 0) {
                        xOffset++;
                        yOffset--;
                        decision += (2 * xOffset - 2 * yOffset + 2);
                    } else {
                        yOffset--;
                        decision += (1 - 2 * yOffset);
                    }
                } else { // decision == 0
                    xOffset++;
                    yOffset--;
                    decision += (2 * xOffset - 2 * yOffset + 2);
                }
            }
        }
    }

    /**
     * This class represents interpolated increments in UV space.
     */
    private class UVIncrement {
        /**
         * Fixed point with 19 fraction bits: 1.0 is 524288 (2^19), and 0.25 becomes 131072.
         */
        public int _du, _dv, _dw;

        public UVIncrement(float du, float dv, float dw) {
            _du = (int) (du * 524288.0f + 0.5f);
            _dv = (int) (dv * 524288.0f + 0.5f);
            _dw = (int) (dw * 524288.0f + 0.5f);
        }

        /**
         * The step from i2 to i1 spread over count steps, rounded by adding 0.5 before the cast.
         */
        public UVIncrement(PointFloat3 i1, PointFloat3 i2, float count) {
            float denom = 1.0f / count;
            float du = (i1.getX() - i2.getX()) * denom;
            float dv = (i1.getY() - i2.getY()) * denom;
            float dw = (i1.getZ() - i2.getZ()) * denom;
            _du = (int) (du * 524288.0f + 0.5f);
            _dv = (int) (dv * 524288.0f + 0.5f);
            _dw = (int) (dw * 524288.0f + 0.5f);
        }

        public UVIncrement() {
            _du = 0;
            _dv = 0;
            _dw = 0;
        }

        public void set(float u, float v, float w) {
            _du = (int) (u * 524288.0f + 0.5f);
            _dv = (int) (v * 524288.0f + 0.5f);
            _dw = (int) (w * 524288.0f + 0.5f);
        }
    }

    /**
     * This class represents interpolated values in UV space.
     */
    private class UVValue {
        /**
         * u and v are shifted left by this before the division by w. Combined with the 8 bits
         * dropped from w, the quotient keeps 19 fraction bits.
         */
        static final int _TEXELSHIFT = 11;

        /**
         * Running u, v and w in the same 19-bit fixed point as UVIncrement.
         */
        public int _u, _v, _w;

        public UVValue(float u, float v, float w) {
            _u = (int) (u * 524288.0f + 0.5f);
            _v = (int) (v * 524288.0f + 0.5f);
            _w = (int) (w * 524288.0f + 0.5f);
        }

        public UVValue(PointFloat3 i1) {
            _u = (int) (i1.getX() * 524288.0f + 0.5f);
            _v = (int) (i1.getY() * 524288.0f + 0.5f);
            _w = (int) (i1.getZ() * 524288.0f + 0.5f);
        }

        public void set(float u, float v, float w) {
            _u = (int) (u * 524288.0f + 0.5f);
            _v = (int) (v * 524288.0f + 0.5f);
            _w = (int) (w * 524288.0f + 0.5f);
        }

        public void set(PointFloat3 i1) {
            _u = (int) (i1.getX() * 524288.0f + 0.5f);
            _v = (int) (i1.getY() * 524288.0f + 0.5f);
            _w = (int) (i1.getZ() * 524288.0f + 0.5f);
        }

        public void add(UVIncrement delta) {
            _u += delta._du;
            _v += delta._dv;
            _w += delta._dw;
        }

        public void addTimes(UVIncrement delta, float mul) {
            // The product is computed in float, and the compound assignment casts it back to int,
            // truncating toward zero.
            _u += delta._du * mul;
            _v += delta._dv * mul;
            _w += delta._dw * mul;
        }

        /**
         * Maps the interpolated coordinates to an index into texture._pixels. Both axes wrap, so
         * coordinates outside 0..1 repeat the texture.
         */
        public int toIndex(SurfaceAttribute.TextureMap texture) {
            int index0 = 0;
            // u << 11 divided by w >> 8 keeps the 19-bit scale of u/w: 19 fraction bits plus 11 is
            // 30, minus the 11 left in w gives 19. For u/w = 1.25 the mask below keeps 0.25 =
            // 131072, and a width of 64 gives column 131072*64 >> 19 = 16.
            if (_w > 0) {
                // Simple perspective correct case.
                int s0 = (_u << (_TEXELSHIFT)) / (_w >> 8);
                int t0 = (_v << (_TEXELSHIFT)) / (_w >> 8);
                // Masking keeps only the 19 fraction bits. Negative values wrap too, because the
                // mask keeps the positive fraction of a two's complement number: -0.25, stored as
                // -131072, becomes 393216, which is 0.75.
                s0 &= 0x0007FFFF;
                t0 &= 0x0007FFFF;
                int s = (s0 * texture._width) >> (_TEXELSHIFT + 8);
                int t = (t0 * texture._height) >> (_TEXELSHIFT + 8);
                index0 = t * texture._width + s;
            } else { // Orthogonal or negative W
                // Without a positive w, u and v are wrapped and scaled without the perspective division.
                int s = ((_u & 0x0007FFFF) * texture._width) >> (_TEXELSHIFT + 8);
                int t = ((_v & 0x0007FFFF) * texture._height) >> (_TEXELSHIFT + 8);
                index0 = t * texture._width + s;
            }
            return index0;
        }

    }

}
