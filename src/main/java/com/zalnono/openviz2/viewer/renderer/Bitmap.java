package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.Common;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

/**
 * Holds an AWT image and converts its pixels to packed ints, RGBA bytes or 1-bit rows, optionally
 * rotated by an arbitrary angle. Width and height come from the constructor arguments or from the
 * loaded file.
 */
public class Bitmap
{
    /**
     * One Frame is created lazily for all instances and never disposed; it supplies the Toolkit
     * and a peer for image creation and loading.
     */
    private static Frame _sharedFrame = null;
    private int _width;
    private int _height;
    private boolean _antialiased;
    private java.awt.Image _image;
    private PixelGrabber _pg = null;
    private int[] _pixels;
    private int _rotWidth, _rotHeight;
    private double _alpha, _beta;
    private boolean _flipx, _flipy;
    private int _xoffset, _yoffset;
    private String _filename;
    
    /**
     * Static and set once by the first size-based constructor that runs, so every later bitmap
     * uses the same image path.
     */
    private static boolean _useBufferedImage = false;

    /**
     * Creates an empty bitmap of the given size.
     * @param width
     * @param height
     * @param antialiased
     */
    public Bitmap(int width, int height, boolean antialiased)
    {
        _width = width;
        _height = height;
        _antialiased = antialiased;

        _createImage(BufferedImage.TYPE_INT_BGR);
    }
    
    /**
     * Creates an empty bitmap of the given size.
     * @param width
     * @param height
     * @param antialiased
     * @param reducedType - use an ARGB image instead of a BGR image
     */
    public Bitmap(int width, int height, boolean antialiased, boolean reducedType)
    {
        _width = width;
        _height = height;
        _antialiased = antialiased;

        int bufferedImageType = BufferedImage.TYPE_INT_BGR;
        if (reducedType)
            bufferedImageType = BufferedImage.TYPE_INT_ARGB;
        
        _createImage(bufferedImageType);
    }
    
    /**
     * Creates a bitmap from an image file.
     */
    public Bitmap(String filename)
    {
        _filename = filename;
        _antialiased = false;

        _createImageFromFile(filename);
    }

    public void dispose()
    {
        // The _sharedFrame is shared by all bitmaps and is not disposed here.
    }

    public int getWidth()
    {
        return _width;
    }
    
    public int getHeight()
    {
        return _height;
    }
    
    /**
     * Returns the pixels of the bitmap as an array of integer color values.  The pixels are grabbed from the
     * image with a PixelGrabber on the first call and cached afterwards.
     */
    public int[] getPixels() 
    {
        if (_pixels != null)
            return _pixels;

        // A zero or negative size returns null without caching, so a later call repeats this
        // check.
        int size = _width * _height;
        if (size <= 0)
            return null;

        _pixels = new int[size];

        // The grabber writes into the array passed here, so it must be created after _pixels is
        // allocated.
        if (_pg == null)
        {
            _pg = new PixelGrabber(_image, 0, 0, _width, _height,
                _pixels, 0, _width);
        }
        _pg.getColorModel();
        try 
        {
            _pg.grabPixels();
        } 
        catch (InterruptedException e) 
        {
            // On interruption _pixels stays allocated but only partly filled, and later calls
            // return it as it is.
            return null;
        }
        return _pixels;
    }

    /**
     * Returns the pixels of the rotated bitmap as an array of integer color values.  The dimensions are returned in a
     * StringExtent.  Look at getPixels() for details on how the pixels are obtained.
     */
    public int[] getPixels(double angleDegrees, StringExtent dimensions)
    {
        if (Common.isZero(angleDegrees))
        {
            if (dimensions != null)
            {
                dimensions.setWidth(_width);
                dimensions.setHeight(_height);
            }
            return getPixels();
        }

        // Fills _pixels as a side effect; its return value is not needed here.
        getPixels();
        // Must run before the loop because it sets the shear factors, flips, offsets and the
        // rotated size that _rotateIndex uses.
        _setDimensions(angleDegrees);

        int[] rotPixels = new int[_rotWidth*_rotHeight];
        int[] index = new int[2];
        int origIndex;

        for (int y=0; y<_height; y++)
        {
            for (int x=0; x<_width; x++)
            {
                _rotateIndex(y, x, index);
                origIndex = x + y*_width;
                // Each source pixel goes to exactly one destination, so destination cells that
                // receive no source pixel keep the value 0.
                rotPixels[index[1] + index[0]*_rotWidth] = _pixels[origIndex];
            }
        }
        if (dimensions != null)
        {
            dimensions.setWidth(_rotWidth);
            dimensions.setHeight(_rotHeight);
        }
        return rotPixels;
    }

    /**
     * Returns an array of bytes which map to the pixel colors and transparencies of the bitmap.  The four bytes at each
     * array position have the red, green, blue values and the alpha setting.  This is the straight-forward mapping -
     * there's no "round-off" or looking for the "closest" color.
     */
    public byte[] getOpenGLPixels()
    {
        int[] pixels = getPixels();

        // Four bytes per pixel, so a 10x5 bitmap gives 200 bytes.
        int arraySize = _width*_height*4;
        byte[] data = new byte[arraySize];

        int pixel;
        int dataIndex;
        int pixelsIndex;
        for (int i=0; i<_height; i++)
        {
            // Rows are read from the bottom up, so the first output row is the last image row,
            // which is the row order OpenGL expects. With width 10 and height 5, i=0 starts at
            // index 40.
            pixelsIndex = _width*_height - (i+1)*_width;
            dataIndex = i*_width*4;
            for (int j=0; j<_width; j++)
            {
                int pixelIndex =  pixelsIndex + j;
                int offset = dataIndex + j*4;
                pixel = pixels[pixelIndex];
                // Split the (32-bit) ARGB pixel value so that red is placed in the 1st byte,
                // green in the 2nd byte, blue in the 3rd byte and alpha in the 4th byte.
                data[offset+0] = (byte)((pixel & 0x00FF0000) >>> 16);
                data[offset+1] = (byte)((pixel & 0x0000FF00) >>> 8);
                data[offset+2] = (byte)((pixel & 0x000000FF) >>> 0);
                // Alpha is moved from the top byte to the last byte, giving RGBA order.
                data[offset+3] = (byte)((pixel & 0xFF000000) >>> 24);
            }
        }
        return data;
    }

    /**
     * Returns an array of bytes which map to the pixel colors and transparencies of the rotated bitmap.  The four 
     * bytes at each array position have the red, green, blue values and the alpha setting.  This is the
     * straight-forward mapping - there's no "round-off" or looking for the "closest" color.  The dimensions are 
     * returned in a StringExtent.
     */
    public byte[] getOpenGLPixels(double angleDegrees, StringExtent dimensions)
    {
        if (Common.isZero(angleDegrees))
        {
            if (dimensions != null)
            {
                dimensions.setWidth(_width);
                dimensions.setHeight(_height);
            }
            return getOpenGLPixels();
        }

        int[] pixels = getPixels();
        _setDimensions(angleDegrees);

        int[] index = new int[2];
        int origIndex, rotIndex;

        int pixelValue;
        int arraySize = _rotWidth*_rotHeight*4;
        byte[] rotPixels = new byte[arraySize];

        for (int i=0; i<_height; i++)
        {
            for (int j=0; j<_width; j++)
            {
                _rotateIndex(i, j, index);
                origIndex = j + i*_width;
                // The rotated row is inverted (_rotHeight-1-row) so the result is bottom-up like
                // the unrotated output.
                rotIndex = (index[1] + (_rotHeight - 1 - index[0])*_rotWidth)*4;
                pixelValue = pixels[origIndex];
                rotPixels[rotIndex+0] = (byte)((pixelValue & 0x00FF0000) >>> 16);
                rotPixels[rotIndex+1] = (byte)((pixelValue & 0x0000FF00) >>> 8);
                rotPixels[rotIndex+2] = (byte)((pixelValue & 0x000000FF) >>> 0);
                rotPixels[rotIndex+3] = (byte)((pixelValue & 0xFF000000) >>> 24);
            }
        }
        if (dimensions != null)
        {
            dimensions.setWidth(_rotWidth);
            dimensions.setHeight(_rotHeight);
        }
        return rotPixels;
    }

    /**
     * This method returns an array of bytes representing the bitmap.  Each bit in the array maps to a pixel of the 
     * image, with 1 meaning ON and 0 meaning OFF.  Which pixels are ON depends on the antialias flag given
     * when the bitmap was created.
     */

    public byte[] getBits()
    {
        getPixels();    // This sets up the pixels array, if it isn't already set up.

        // Each row is padded to whole bytes. Width 10 gives 2 bytes per row and width 8 gives 1.
        int bitsPerRow = 1 + (_width/8);
        if (_width%8 == 0)
            bitsPerRow--;

        int bitArraySize = bitsPerRow * _height;
        byte[] data = new byte[bitArraySize];

        int byteNdx = 0;
        // Starts at the last image row and steps back one row at a time, so the output is
        // bottom-up.
        int imageNdx = _width*_height - _width;

        int dataNdx;
        int val;
        if (_antialiased)
        {
            for (int y=0; y<_height; y++)
            {
                for (int x=0; x<_width; x++)
                {
                    dataNdx = x%8;
                    val = _pixels[imageNdx+x];
                    // get at least half intensity
                    if ((_pixels[imageNdx+x] & 0xFF) > 128)
                        data[byteNdx+(x/8)] |= (byte)(1 << (7 - dataNdx));
                }
                byteNdx += bitsPerRow;
                imageNdx -= _width;
            }
        }
        else
        {
            for (int y=0; y<_height; y++)
            {
                for (int x=0; x<_width; x++)
                {
                    dataNdx = x%8;
                    // any pixel whose color is not all zeros is ON
                    if ((_pixels[imageNdx+x] & 0xFFFFFF) != 0)
                        data[byteNdx+(x/8)] |= (byte)(1 << (7 - dataNdx));
                }
                byteNdx += bitsPerRow;
                imageNdx -= _width;
            }
        }

        return data;
    }

    /**
     * This method returns an array of bytes representing the rotated bitmap.  Each bit in the array maps to a pixel of the 
     * image, with 1 meaning ON and 0 meaning OFF.  This is the straight-forward mapping - there's no "round-off."
     * Which pixels are ON depends on the antialias flag given when the bitmap was created.  The dimensions for
     * the rotated bitmap are returned in a StringExtent.
     */
    public byte[] getBits(double angleDegrees, StringExtent dimensions)
    {
        // Unlike the other rotated getters, this method calls dimensions directly, so callers must
        // pass a non-null dimensions object.
        if (Common.isZero(angleDegrees))
        {
            dimensions.setWidth(_width);
            dimensions.setHeight(_height);
            return getBits();
        }

        getPixels();    // This sets up the pixels array, if it isn't already set up.
        _setDimensions(angleDegrees);

        int rotBitsPerRow = 1 + (_rotWidth/8);
        if (_rotWidth %8 == 0)
            rotBitsPerRow--;

        int bitArraySize = rotBitsPerRow*_rotHeight;
        byte[] data = new byte[bitArraySize];

        int origIndex, rowIndex, dataNdx, rotX, rotY;
        int[] index = new int[2];
        if (_antialiased)
        {
            for (int y=0; y<_height; y++)
            {
                rowIndex = _width*y;
                for (int x=0; x<_width; x++)
                {
                    // get at least half intensity
                    if ((_pixels[rowIndex+x] & 0xFF) > 128)
                    {
                        _rotateIndex(y, x, index);
                        rotX = index[0];
                        rotY = index[1];
                        // The rotated row is counted from the bottom so that the output is
                        // bottom-up like getBits().
                        dataNdx = rotBitsPerRow*(_rotHeight - rotX - 1) + (rotY/8);
                        data[dataNdx] |= (byte)(1 << (7 - (rotY%8)));
                    }
                }
            }
        }
        else
        {
            for (int y=0; y<_height; y++)
            {
                rowIndex = _width*y;
                for (int x=0; x<_width; x++)
                {
                    // Here a bit is set only when the low byte is exactly 0xFF. This test is
                    // stricter than the non-zero test in getBits().
                    if ((_pixels[rowIndex+x] & 0xFF) == 0xFF)
                    {
                        _rotateIndex(y, x, index);
                        rotX = index[0];
                        rotY = index[1];
                        dataNdx = rotBitsPerRow*(_rotHeight - rotX - 1) + (rotY/8);
                        data[dataNdx] |= (byte)(1 << (7 - (rotY%8)));
                    }
                }
            }
        }
        dimensions.setWidth(_rotWidth);
        dimensions.setHeight(_rotHeight);
        return data;
    }

    public Image getImage()
    {
        return _image;
    }

    private void _createImageFromFile(String filename)
    {
        if (_sharedFrame == null)
        {
            _sharedFrame = new Frame();
            _sharedFrame.addNotify();
        }
        MediaTracker mt = new MediaTracker(_sharedFrame);

        // Loads from _filename, so the constructor must assign it before this call.
        _image = _sharedFrame.getToolkit().getImage(_filename);
        mt.addImage(_image, 0);

        try 
        {
            // Blocks until the load finishes. If the wait is interrupted, the size read below may
            // be -1 because the image is not loaded yet.
            mt.waitForID(0);
        } catch (InterruptedException e) { }

        _width = Math.max(0, _image.getWidth(null));
        _height = Math.max(0, _image.getHeight(null));
    }

    private void _createImage(int bufferedImageType)
    {
        if (!_useBufferedImage)
        {
			// check for availability of Java 2D BufferedImage by directly searching for the class
			//   - if the BufferedImage API doesn't exist, then create
			//     an Image by Frame.createImage
			try
			{
				Class.forName("java.awt.image.BufferedImage");
				_useBufferedImage = true;
			}
			catch (ClassNotFoundException classNotFoundException)
			{
				_useBufferedImage = false;
			}
		
			// cache a Java Frame object, if not using BufferedImage
			if (!_useBufferedImage && _sharedFrame == null)
			{
				_sharedFrame = new Frame();
				_sharedFrame.addNotify();
			}
		}

        // size must be greater than 0
        int width = (_width > 0) ? _width : 1; 
        // A size of zero or less is raised to 1 only for the image; _width and _height keep their
        // original values.
        int height = (_height > 0) ? _height : 1; 

		if (!_useBufferedImage)
		{
			// Java 2D BufferedImage is not available
			//   - create Image using a Frame
			
			// make sure the frame has a peer before creating the image
			if (!_sharedFrame.isDisplayable())
			{
				_sharedFrame.addNotify();
			}
			_image = _sharedFrame.createImage(width, height);
		}
		else 
		{
			// Java 2D BufferedImage is available
			//   - use BitmapJava2DHelper to create a BufferedImage within the Java Image abstract object
			_image = BitmapJava2DHelper.createBufferedImage(width, height, bufferedImageType);	
		}
    }

    private final void _setDimensions(double angleDegrees)
    {
        final double TWO_PI = 2.0*Math.PI;
        // Reduces the angle to [0, 2π). For example, -90° becomes 3π/2.
        double angle = Math.IEEEremainder(Common.degreesToRadians(angleDegrees), TWO_PI);
        if (angle < 0)
            angle += TWO_PI;

        final double HALF_PI = 0.5*Math.PI;
        final double PI = Math.PI;
        final double THREE_HALF_PI = 3.0*HALF_PI;

        _flipx = false;
        _flipy = false;
        // The shear factor -tan(angle/2) blows up near π, so angles in (π/2, 3π/2] are brought
        // back into range. _rotateIndex undoes the quarter turn with an axis swap and a negation.
        if ((angle > HALF_PI) && (angle <= THREE_HALF_PI))
        {
            if (angle > PI)
            {
                angle += HALF_PI;
                _flipy = true;
            }
            else
            {
                angle -= HALF_PI;
                _flipx = true;
            }
        }

        _alpha = -Math.tan(0.5*angle);
        _beta = Math.sin(angle);

        // Rotating the four corners gives the output size and the offsets that shift every rotated
        // index to zero or above.
        Rectangle bbox = new Rectangle(0, 0, _width, _height);
        _transformBBox(bbox);
        _rotWidth = bbox.width;
        _rotHeight = bbox.height;
    }

    private final void _transformBBox(Rectangle bbox)
    {
        _xoffset = 0; _yoffset = 0;

        double minX = 0.0, minY = 0.0, maxX = 0.0, maxY = 0.0;
        int[] index = new int[2];
        int x, y;
        for (int i=0; i<4; i++)
        {
            if ((i&0x1) == 0)
                x = bbox.x;
            else
                x = bbox.x+bbox.width-1;
            if ((i&0x2) == 0)
                y = bbox.y;
            else
                y = bbox.y+bbox.height-1;

            // The offsets are reset to 0 before this point, so these are raw rotated coordinates.
            _rotateIndex(y,x, index);
            if ((i == 0) || (index[1] < minX))
                minX = index[1];
            if ((i == 0) || (index[1] > maxX))
                maxX = index[1];
            if ((i == 0) || (index[0] < minY))
                minY = index[0];
            if ((i == 0) || (index[0] > maxY))
                maxY = index[0];
        }
        bbox.x = 0;
        // The extent is inclusive, so adding 1 counts both end pixels.
        bbox.width = (int)maxX-(int)minX+1;
        bbox.y = 0;
        bbox.height = (int)maxY-(int)minY+1;

        _xoffset = -(int)minX;
        _yoffset = -(int)minY;
    }

    private final void _rotateIndex(int y, int x, int[] rotIndex)
    {
        // rotation by three shears, rounding to whole pixels after each shear
        rotIndex[0] = y;
        rotIndex[1] = x;
        // These are the three shears of a rotation: alpha, beta, alpha. Rounding after each step
        // can leave some destination pixels without a source pixel.
        rotIndex[0] = (int)Math.round(rotIndex[0] + _alpha*rotIndex[1]);
        rotIndex[1] = (int)Math.round(rotIndex[1] + _beta*rotIndex[0]);
        rotIndex[0] = (int)Math.round(rotIndex[0] + _alpha*rotIndex[1]);

        if (_flipx || _flipy)
        {
            int temp = rotIndex[0];
            rotIndex[0] = rotIndex[1];
            rotIndex[1] = temp;
            if (_flipx)
                rotIndex[0] = -rotIndex[0];
            else
                rotIndex[1] = -rotIndex[1];
        }

        // Shifts by the offsets computed in _transformBBox so indices start at 0.
        rotIndex[0] += _yoffset;
        rotIndex[1] += _xoffset;
    }
}
