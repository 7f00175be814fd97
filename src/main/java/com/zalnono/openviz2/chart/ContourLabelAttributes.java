package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.awt.Color;

/*
 ***************************************************************************************
 * <FONT COLOR=##CC3333><H2><U>ContourLabelAttributes</U></H2></FONT>
 *
 * Groups together attributes specific to contour labels
 ***************************************************************************************
 */

public class ContourLabelAttributes implements IContourLabelAttributes
{
	//
	// Private Fields
	//
	private AngleModeEnum 	_angleMode;
	/**
	 * UPRIGHT is not stored in _angleMode; it is represented only by this flag, and _angleMode
	 * keeps the previous non-UPRIGHT mode.
	 */
	private boolean		_textAutoFlip;
	private boolean 	_drawFrames;
	private Color _frameBackgroundColor;
	private double 	_frameHorizontalGap;
	private double 	_frameVerticalGap;
	private double _minAngleRange;
	private double _maxAngleRange;
	private ContourChart	_parent;

	//
	// Constructors
	//

	/**
	 * Creates a ContourLabelAttributes instance
	 */
	public ContourLabelAttributes()
	{
		// These defaults must match the values restored by resetProperty.
		_angleMode					= AngleModeEnum.DECREASING;
		_drawFrames					= false;
		_frameHorizontalGap		= 0.1;
		_frameVerticalGap			= 0;
		_textAutoFlip = false;
		_frameBackgroundColor = null;
		_parent = null;
		_minAngleRange = -180;
		_maxAngleRange = 180;
	}

	
	/**
	 * Gets the label angle mode
	 * @return The label angle mode
	 */
	public synchronized AngleModeEnum getAngleMode()
	{
		return _angleMode;
	}

	/**
	 * Sets the label angle mode
	 * @param angleMode The new angle mode to set
	 */
	public synchronized void setAngleMode(AngleModeEnum angleMode)
	{
		// Choosing UPRIGHT leaves _angleMode untouched and only turns on auto-flip. The parent is
		// notified only when the flag actually changes.
		if (angleMode == AngleModeEnum.UPRIGHT)
		{
			if (!_textAutoFlip)
			{
				labelFlipModeChanged();
			}
			_textAutoFlip = true;
		}
		else
		{
			if (angleMode != _angleMode)
			{
				_angleMode = angleMode;
				labelAttributesChanged();
			}
			if (_textAutoFlip)
			{
				labelFlipModeChanged();
			}
			_textAutoFlip = false;
		}
	}

	/**
	 * Gets the show frames flag. If true, then a rectangular frame is shown behind any contour labels.
	 * @return The Show Frame flag
	 */
	public synchronized boolean getShowFrames()
	{
		return _drawFrames;
	}

	/**
	 * Sets the Show Frames flag.
	 * If true, then a rectangular frame is shown behind any contour label text and the
	 * contour lines drawn behind it are erased.
	 * @param drawFrames The new Show Frame flag value
	 */
	public synchronized void setShowFrames(boolean drawFrames)
	{
		if (drawFrames == _drawFrames)
		{
			return;
		}
		_drawFrames = drawFrames;
		labelAttributesChanged();
	}

	/**
	 * gets the frame background color
	 * @return the frame background color
	 */
	public synchronized Color getFrameBackgroundColor()
	{
		return _frameBackgroundColor;
	}

	/**
	 * Sets the label frame background color
	 * @param color the color of the shape drawn behind the text and to which the text is anchored
	 */
	public synchronized void setFrameBackgroundColor(Color color)
	{
		// This compares references, so an equal but distinct Color instance still counts as a
		// change and notifies the parent.
		if (color == _frameBackgroundColor)
		{
			return;
		}
		_frameBackgroundColor = color;
		labelAttributesChanged();
		return;
	}

	/**
	 * Gets the Frame Height. This is relative to the font size.
	 * @return The Frame Height
	 */
	public synchronized double getFrameVerticalGap()
	{
		return _frameVerticalGap;
	}
	
	/**
	 * Sets the Frame Height. This is relative to the font size.
	 * @param frameVerticalGap The new Frame Height
	 */
	public synchronized void setFrameVerticalGap(double frameVerticalGap)
	{
		if (_frameVerticalGap == frameVerticalGap)
		{
			return;
		}
		_frameVerticalGap = frameVerticalGap;
		labelAttributesChanged();
	}

	/**
	 * Gets the Frame Width. This is relative to the font size. Width includes length of text plus gap specified here.
	 * @return The Frame Width
	 */
	public synchronized double getFrameHorizontalGap()
	{
		return _frameHorizontalGap;
	}

	/**
	 * Sets the Frame Width. This is relative to the font size. Width includes length of text plus gap specified here.
	 * @param frameGap The new Frame Width
	 */
	public synchronized void setFrameHorizontalGap(double frameGap)
	{
		if (_frameHorizontalGap == frameGap)
		{
			return;
		}
		_frameHorizontalGap = frameGap;
		labelAttributesChanged();
	}

	/**
	 * gets the minimum angle range allowed for labels
	 * @return the minimum angle range
	 */
	public synchronized double getMinAngleRange()
	{
		return _minAngleRange;
	}

	/**
	 * gets the maximum angle range allowed for labels
	 * @return the maximum angle range
	 */
	public synchronized double getMaxAngleRange()
	{
		return _maxAngleRange;
	}
	
	/**
	 * Sets the minimum angle range allowed for labels
	 * @param newRange new minimum angle range
	 */
	public synchronized void setMinAngleRange(double newRange)
	{
		if (_minAngleRange == newRange)
		{
			return;
		}
		// Keeps the range within -180 and the current maximum; setting min equal to max is
		// allowed.
		if (newRange < -180 || newRange > _maxAngleRange)
		{
			throw new ComponentException
			(
				_parent, ExceptionTypeEnum.COMPONENT, 13, 
				"minimum angle range must be greater than 180.0 and less than the maximum angle range"
			);
		}
		_minAngleRange = newRange;
		labelAttributesChanged();
	}
	
	/**
	 * Sets the maximum angle range allowed for labels
	 * @param newRange new maximum angle range
	 */
	public synchronized void setMaxAngleRange(double newRange)
	{
		if (_maxAngleRange == newRange)
		{
			return;
		}
		// Keeps the range within the current minimum and 180, the mirror of the check in
		// setMinAngleRange.
		if (newRange > 180 || newRange < _minAngleRange)
		{
			throw new ComponentException
			(
				_parent, ExceptionTypeEnum.COMPONENT, 13, 
				"maxmium angle range must be less than 180.0 and greater than the minimum angle range"
			);
		}
		_maxAngleRange = newRange;
		labelAttributesChanged();
	}

	/**
	 * Resets one or more properties for this ContourLabelAttributes.
	 * @param property enumeration indicating which property or set of properties should be reset.
	 */
	public synchronized void resetProperty(ContourLabelAttributesPropertyEnum property)
	{
		if (!(property instanceof ContourLabelAttributesPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		// ALL expands to the contiguous range ANGLE_MODE..MAX_ANGLE_RANGE, values 2 through 8, so
		// every new property must be numbered inside that range.
		int 		firstIndex = property == ContourLabelAttributesPropertyEnum.ALL ?
								 	ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue():
									property.getValue();
		int 		lastIndex = property == ContourLabelAttributesPropertyEnum.ALL ?
									ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE.getValue():
									property.getValue();
		int 		current;
		int minIndex = ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue();
		
		// reset each property in the range to its default; a single angle range bound is
		// checked against the other bound when that one is not reset as well
		for (current = firstIndex; current <= lastIndex; current++)
		{
			if (current == ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue())
			{
				if (_angleMode != AngleModeEnum.DECREASING)
				{
					_angleMode = AngleModeEnum.DECREASING;
					labelAttributesChanged();
				}
				if (_textAutoFlip)
				{
					labelFlipModeChanged();
				}
				_textAutoFlip = false;
			}
			else if (current == ContourLabelAttributesPropertyEnum.SHOW_FRAMES.getValue())
			{
				if (_drawFrames)
				{
					_drawFrames = false;
					labelAttributesChanged();
				}
			}
			else if (current == ContourLabelAttributesPropertyEnum.FRAME_BACKGROUND_COLOR.getValue())
			{
				if (_frameBackgroundColor != null)
				{
					_frameBackgroundColor = null;
					labelAttributesChanged();
				}
			}
			else if (current == ContourLabelAttributesPropertyEnum.FRAME_HORIZONTAL_GAP.getValue())
			{
				if (_frameHorizontalGap != 0.1)
				{
					_frameHorizontalGap = 0.1;
					labelAttributesChanged();
				}
			}
			else if (current == ContourLabelAttributesPropertyEnum.FRAME_VERTICAL_GAP.getValue())
			{
				if (_frameVerticalGap != 0)
				{
					_frameVerticalGap = 0;
					labelAttributesChanged();
				}
			}
			else if (current == ContourLabelAttributesPropertyEnum.MIN_ANGLE_RANGE.getValue())
			{
				if (_minAngleRange != -180)
				{
					// The maximum is checked only when it is not being reset in the same call.
					if (lastIndex < ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE.getValue())
					{
						if (-180 > _maxAngleRange)
						{
							throw new ComponentException
							(
								_parent, ExceptionTypeEnum.COMPONENT, 13, 
								"minimum angle range must be greater than 180.0 and less than the maximum angle range"
							);
						}
					}
					_minAngleRange = -180;
					labelAttributesChanged();
				}
			}
			else if (current == ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE.getValue())
			{
				if (_maxAngleRange != 180)
				{
					// Likewise, the minimum is checked only when it was not reset earlier in this
					// same loop.
					if (firstIndex > ContourLabelAttributesPropertyEnum.MIN_ANGLE_RANGE.getValue())
					{
						if (180 < _minAngleRange)
						{
							throw new ComponentException
							(
								_parent, ExceptionTypeEnum.COMPONENT, 13, 
								"maxmium angle range must be less than 180.0 and greater than the minimum angle range"
							);
						}
					}
					_maxAngleRange = 180;
					labelAttributesChanged();
				}
			}
		}
	}
	
	//
	//	Internal use methods
	//
	/**
	 * Gets the flip mode flag
	 * @return the flip mode flag
	 * 
	 */
	public boolean getFlipMode()
	{
		return _textAutoFlip;
	}
	
	/**
	 * allows the owning ContourChart to be passed to the object for the purpose of 
	 * propagating change notification
	 * @param parent the owning ContourChart
	 */
	public void setParent(ContourChart parent)
	{
		_parent = parent;
	}

	/**
	 * notifies the parent chart that flip mode has changed
	 */
	private void labelFlipModeChanged()
	{
		if (_parent != null)
		{
			_parent.labelFlipModeChanged();
		}
	}

	/**
	 * notifies the parent chart that label attributes have changed
	 */
	private void labelAttributesChanged()
	{
		if (_parent != null)
		{
			_parent.labelAttributesChanged();
		}
	}
}
