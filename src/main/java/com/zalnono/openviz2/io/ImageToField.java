package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that provides convenient conversion from an Image to a uniform 2-D field.
 * The x- and y-axes of the produced field are determined by taking a 2-D slice through
 * the bounding box of the field's geometry in the XY plane (i.e. z = 0). The extent of
 * the image in the x-axis is determined by the size of the slice in the x-axis, and
 * similarly for the y-axis.
 */

public class ImageToField extends ComponentSceneNode implements ISimpleDispatched, ImageConsumer 
{
	/**
	 * The value used to signal an invalid extents property value.
	 */
	public static final int E_INVALID_EXTENTS = 1;

	/**
	 * The value used to signal an invalid dimensions property value, presumably because
	 * the method that caused the error was called before a valid image was set.
	 */
	public static final int E_INVALID_DIMENSIONS = 2;

	/**
	 * The value used to signal an invalid image pixel.
	 */
	public static final int E_INVALID_PIXEL_POS = 3;

	/**
	 * The value used to signal an invalid image color model.
	 */
	public static final int E_INVALID_PIXEL_COLOR_MODEL = 4;
	
	/**
	 * The attribute that indicates whether the y-axis is flipped such that
	 * the location of the minimum y-value of the geometry will correspond
	 * to the maximum image pixel value.
	 */
	private AttributeBoolean _yFlip;

	// The source for the output field
	private FieldSource _outputField = null;
	
	// The minimum and maximum extents
	private ArrayPointFloat3 _extents = null;

	// The user provided image
	private Image _image = null;
	// The image producer that defines the image
	private ImageProducer _imageSource = null;

	// Listeners for the image complete event
	private Vector _listeners = null;

	// The image width and height being temporarily buffered in the working buffer -- used ONLY by the ImageConsumer methods
	private int _workingWidth = 0;
	private int _workingHeight = 0;
	// The working pixel buffer -- used ONLY by the ImageConsumer methods
	private ArrayColor _workingBuffer = null;
	// The working color model -- used ONLY by the ImageConsumer methods
	private ColorModel _workingColorModel = null;

	// Has a new image begun loading?
	private boolean _newImageBegun = false;
	// Was the last new image completely loaded
	private boolean _newImageComplete = false;
	// Was the old image completely loaded
	private boolean _oldImageComplete = false;

	// The extents have changed -- used by simpleUpdate() to rebuild the field
	private boolean _extentsChanged = false;

	/**
	 * Creates a new ImageToField with all default property values.
	 */
	public ImageToField()
	{
		this("ImageToField");
	}

	/**
	 * Creates a new ImageToField with the specified name.
	 *
	 * @param name	Name to be given to new instance
	 */
	public ImageToField(String name)
	{
		super(name);
		
		// Create the output field source
		_image = null;
		_outputField = new FieldSource(this, "outputField");
		_outputField.setField(null);
		_addOutputDataSource(_outputField);

		// Define attributes
		AttributeList attrlist = getAttributeList();
		_yFlip = new AttributeBoolean("_yFlip", new Boolean(false));
		attrlist.addAttribute(_yFlip);
		
		_setDispatcher(new SimpleDispatcher(this));
	}

	/**
	 * Get yFlip. If yFlip is true, then the y-axis is mapped such that y-min of the
	 * data corresponds to the max of the image. If false, y-min corresponds to the 
	 * min pixel of the image.
	 *
	 * @return yFlip
	 */
	public final synchronized boolean getYFlip()
	{
		return _yFlip.getValue();
	}

	/**
	 * Set yFlip. If yFlip is true, then the y-axis is mapped such that y-min of the
	 * data corresponds to the max of the image. If false, y-min corresponds to the 
	 * min pixel of the image.
	 *
	 * @param yFlip  New value for the property
	 */
	public final synchronized void setYFlip(boolean yFlip)
	{
		if (getYFlip() == yFlip)
		{
			return;
		}
		_yFlip.setValue(new Boolean(yFlip));
		// Setting the completion flag makes simpleUpdate rebuild the field from the existing
		// working buffer with the new row order, without reloading the image.
		_newImageComplete = true;
		sendUpdateNeeded();
	}
	
	/**
	 * Add an ImageToFieldCompleteListener
	 *
	 * @param listener  The listener
	 */
	public final synchronized void addImageToFieldCompleteListener(ImageToFieldCompleteListener listener) 
	{
		if (_listeners == null)
		{
			_listeners = new Vector();
		}
		_listeners.addElement(listener);
	}
	
	/**
	 * Sets image. Supports both loaded and unloaded types.
	 *
	 * @param image  The new image
	 */
	public final synchronized void setImage(Image image)
	{
		// Any pending extents change is ignored by simpleUpdate until the next image completes.
		_oldImageComplete = false;
		if (image == null)
		{
			// Clearing the image does not clear _workingBuffer, so a later rebuild still produces
			// a field from the last pixels received.
			if (_imageSource != null)
			{
				_imageSource.removeConsumer(this);
			}

			_image = null;
			_imageSource = null;
			sendUpdateNeeded();
			return;
		}
		ImageProducer imageSource = image.getSource();
		
		// Remove old consumer if any
		if (_imageSource != null)
		{
			_imageSource.removeConsumer(this);
		}

		// Store the image and its source
		_image = image;
		_imageSource = imageSource;
		// Initiate image production -- cannot call startProduction() before resetting
		// the _imageSource, since we may receive messages from the ImageProducer in the
		// same thread
		_imageSource.startProduction(this);
	}

	/**
	 * Reset all properties with the passed-in enumerated type. 
	 *
	 * @param prop	The property enum value
	 */
	public synchronized void resetProperty(ImageToFieldPropertyEnum prop)
	{
		// Only null reaches this throw; note that passing null to resetProperty first fails with a
		// NullPointerException at prop.getValue below only if this check were removed.
		if (!(prop instanceof ImageToFieldPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		int first, last;
		// ALL expands to the range IMAGE..Y_FLIP; a single property gives a one-element range.
		first = (prop == ImageToFieldPropertyEnum.ALL) ? ImageToFieldPropertyEnum.IMAGE.getValue() : prop.getValue();
		last = (prop == ImageToFieldPropertyEnum.ALL) ? ImageToFieldPropertyEnum.Y_FLIP.getValue() : prop.getValue();
		// Enum values start at IMAGE (2), so subtracting it indexes attrs from 0.
		int offset = ImageToFieldPropertyEnum.IMAGE.getValue();
		
		// Perform the various property resets
		boolean updateNeeded = false;
		// Order must match the enum values IMAGE, EXTENTS, Y_FLIP; null entries are handled as
		// non-attribute properties below.
		IAttribute[] attrs = { null, null, _yFlip };
		for (int v = first; v <= last; v++)
		{
			if (attrs[v - offset] != null)
			{
				// Reset the attribute to its default value -- signal update if modified by the user in the past
				updateNeeded = updateNeeded || attrs[v - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				attrs[v - offset].resetValue();
			}
			else
			{
				if (v == ImageToFieldPropertyEnum.IMAGE.getValue())
				{
					if (_image != null)
					{
						// Remove old consumer if any
						if (_imageSource != null)
						{
							_imageSource.removeConsumer(this);
						}

						_image = null;
						_imageSource = null;
						updateNeeded = true;
					}
				} 
				else if (v == ImageToFieldPropertyEnum.EXTENTS.getValue())
				{
					if (_extents != null)
					{
						_extentsChanged = true;
						_extents = null;
						updateNeeded = true;
					}
				}
			}
		}

		if (updateNeeded)
		{
			sendUpdateNeeded();
		}
	}

	/**
	 * ImageConsumer method
	 *
	 * Called when the image has been delivered; notifies the registered
	 * ImageToFieldCompleteListeners.
	 */
	public final synchronized void imageComplete(int status)
	{
		if (status == IMAGEERROR || status == IMAGEABORTED)
		{
			return;
		}
		// Mark the new image as being completed, before the listeners may ask for the field
		_newImageComplete = true;
		// Mark the update as necessary
		sendUpdateNeeded();
		
		if (_listeners != null)
		{
			for (int i = 0; i < _listeners.size(); i++)
			{
				((ImageToFieldCompleteListener)_listeners.elementAt(i)).imageComplete();
			}
		}
	}

	/**
	 * ImageConsumer method
	 *
	 * Provide the default color model to be used with setPixels operations.
	 */
	public final synchronized void setColorModel(ColorModel model)
	{
		_workingColorModel = model;
		// This is somewhat late, but signal that the image has begun loading
		_oldImageComplete = false;
	}

	/**
	 * ImageConsumer method
	 *
	 * Set the image width and height in pixels.
	 */
	public final synchronized void setDimensions(int width, int height)
	{
		if (width <= 0 || height <= 0)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DIMENSIONS, "Image width or height <= 0");
		}

		// The buffer is reused only when the size is unchanged, so pixels from the previous image
		// remain until overwritten.
		if ((_workingBuffer == null) || (width != _workingWidth) || (height != _workingHeight))
		{
			// Save new dimensions
			_workingWidth = width;
			_workingHeight = height;
			// Allocate a new buffer of that size
			_workingBuffer = new ArrayColor(new Dimensions(width, height));
			// Fill it with black pixels
			for (int c = 0; c < width * height; c++)
			{
				_workingBuffer.setValue(c, new Color(0, 0, 0));
			}
		}
		// This is somewhat late, but signal that the image has begun loading
		_oldImageComplete = false;
	}

	/**
	 * ImageConsumer method, not implemented
	 */
	public final synchronized void setHints(int hints)
	{
	}

	/**
	 * ImageConsumer method
	 */
	public final synchronized void setPixels(int x, int y, int w, int h, ColorModel model,
	                                   byte[] pixels, int off, int scansize)
	{
		// Checked against the size given by setDimensions; before any setDimensions call both are
		// 0 and any nonempty rectangle is rejected.
		if (x < 0 || y < 0 || w < 0 || h < 0 || x + w > _workingWidth || y + h > _workingHeight)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PIXEL_POS, "Pixels specified outside image");
		}
		
		if (w == 0 || h == 0)
		{
			return;
		}

		// Use the specified color model, or the working one if preexisting
		if (model == null)
		{
			model = _workingColorModel;
		}

		// Error if no color model
		if (model == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PIXEL_COLOR_MODEL, "No Color Model specified");
		}

		// Pixel loop
		int curScanPix = off;
		// Buffer is row-major with stride _workingWidth, while the source stride is scansize.
		int curBufPix = y * _workingWidth + x;
		for (int j = 0; j < h; j++)
		{
			int curScanPixCol = curScanPix;
			int curBufPixCol = curBufPix;
			for (int i = 0; i < w; i++)
			{
				// A byte pixel is masked to unsigned before being passed as an int to getRGB.
				byte pixel = pixels[curScanPixCol++];
				_workingBuffer.setValue(curBufPixCol++, new Color(model.getRGB(pixel & 0xff)));
			}
			curScanPix += scansize;
			curBufPix += _workingWidth;
		}
		// Mark the old image as incomplete
		_oldImageComplete = false;
	}

	/**
	 * ImageConsumer method
	 */
	public final synchronized void setPixels(int x, int y, int w, int h, ColorModel model,
	                                   int[] pixels, int off, int scansize)
	{
		if (x < 0 || y < 0 || w < 0 || h < 0 || x + w > _workingWidth || y + h > _workingHeight)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PIXEL_POS, "Pixels specified outside image");
		}
		
		if (w == 0 || h == 0)
		{
			return;
		}
		
		// Use the specified color model, or the working one if preexisting
		if (model == null)
		{
			model = _workingColorModel;
		}

		// Error if no color model
		if (model == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PIXEL_COLOR_MODEL, "No Color Model specified");
		}

		// Pixel loop
		int curScanPix = off;
		int curBufPix = y * _workingWidth + x;
		for (int j = 0; j < h; j++)
		{
			int curScanPixCol = curScanPix;
			int curBufPixCol = curBufPix;
			for (int i = 0; i < w; i++)
			{
				int pixel = pixels[curScanPixCol++];
				_workingBuffer.setValue(curBufPixCol++, new Color(model.getRGB(pixel)));
			}
			curScanPix += scansize;
			curBufPix += _workingWidth;
		}
		// Mark the old image as incomplete
		_oldImageComplete = false;
	}

	/**
	 * ImageConsumer method, not implemented
	 */
	public final synchronized void setProperties(Hashtable props)
	{
	}

	// Update -- Optimized for minimal updates!
	public final synchronized void simpleUpdate()
	{
		// Rebuild only when a new image has completed, or when the extents changed after the
		// current image was already turned into a field; partial pixel deliveries alone never
		// trigger a rebuild.
		if (!_newImageComplete && !(_oldImageComplete && _extentsChanged))
			return;
		_extentsChanged = false;

		// Get rid of old data
		removeAllChildren();
		_outputField.setField(null);

		// If a new image is present, create the field
		if (_workingBuffer != null)
		{
			// Create the dimensions
			Dimensions dims = new Dimensions(_workingWidth, _workingHeight);
			// Create a uniform field with or without extents as required
			FieldBase field;
			if (_extents != null)
			{
				field = new UniformField(dims, _extents);
			} 
			else
			{
				field = new UniformField(dims);
			}

			// Create the AVS2 data as either a color data array wrapper, 
			// or a color array, depending on flip
			DataArrayBase data;
			// With yFlip false the rows are reversed into a fresh array; with yFlip true the
			// working buffer itself is wrapped, so later setPixels calls write straight into the
			// published field's data.
			if (!getYFlip())
			{
				ArrayColor newbuffer = new ArrayColor(new Dimensions(_workingWidth, _workingHeight));
				int n = 0;
				// np starts at the first pixel of the last output row, so source row 0 lands in
				// the bottom row; for a 4x3 image np runs 8, 4, 0.
				int np = _workingWidth * (_workingHeight - 1);
				for (int j = 0; j < _workingHeight; j++)
				{
					// Copy a row of pixels
					for (int i = 0; i < _workingWidth; i++)
					{
						newbuffer.setValue(np + i, _workingBuffer.getValue(n + i));
					}
					n += _workingWidth;
					np -= _workingWidth;
				}
				data = new DataArray(newbuffer);
			}
			else
			{
				data = new DataArray(_workingBuffer);
			}
			// Tag the data as colors
			data.setTag(DataTagEnum.COLOR);
			// Add it to the field
			field.addNodeData(data);
			// Signal the field as having been updated
			_outputField.setField(field);
			// Add a field node to the node hierarchy
			addChild(new GeometrySceneNode(field));
		}

		// Reset the flags now that the update has been carried out
		_newImageComplete = false;
		// The current image has now been processed
		_oldImageComplete = true;
	}

	/**
	 * Set the minimum, maximum extents of this image.
	 *
	 * @param points The extents
	 */
	public final synchronized void setExtents(PointFloat2[] points)
	{
		// Convert the input points to the specified object array of the specified
		// class type
		ArrayUtil.Result result;
		try
		{
			// The class object is looked up by name once and cached in the static field.
			result = ArrayUtil.createArray(pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, points);
		} 
		catch (Exception ex)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, ex.getMessage());
		}
		// A non-null mask means some input points were null.
		if (result.getNullMask() != null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "null values not permitted in extents array");
		}
		ArrayPointFloat3 extents = (ArrayPointFloat3)result.getArray();
		
		// Exactly two points are required: the minimum and the maximum corner.
		if (extents == null || extents.getNumValues() != 2)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid extents array, only 2 values (the minimum and maximum extents) should be defined");
		}
		else
		{
			_extents = extents;
			_extentsChanged = true;
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Return the IFieldSource containing the output field.
	 * 
	 * @return The outputField source
	 */
	public final synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * Get Release Information for this class. This consists of a 
	 * formatted string containing Release and Build information.
	 *
	 * @return  The formatted Release and Build information
	 */
	public final synchronized String getReleaseInfo()
	{
		// Fixed release/build identifier string.
		return "OV242/46389";
	}

	//
	// Static class references
	//
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Cache for the lazily loaded PointFloat3 class; null until setExtents first runs.
	 */
	static Class pointFloat3Class;
}
