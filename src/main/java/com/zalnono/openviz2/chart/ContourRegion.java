package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 ***************************************************************************************
 * <FONT COLOR=##CC3333><H2><U>ContourRegion</U></H2></FONT>
 *
 * Element to represent an finite area that is drawn in a particular color that can be placed into a 
 * ContourChart
 ***************************************************************************************
 */
public class ContourRegion
	extends GeometrySceneNode
	implements IContourRegion
{
	//
	// Private Fields
	//
	private AttributeBoolean 	_drawRegion;
	private double	_minLevel;
	private double	_maxLevel;
	/**
	 * Starts true so the first consumer treats the region as changed. Only the consumer clears it,
	 * through resetRegionChangedFlag.
	 */
	private boolean _drawRegionChanged;
	private ContourChart		_parent;
	private AttributeColor	_colSurface;
	private AttributeNumber 	_surfaceStipple;
	
	//
	// Constructors
	//
	/**
	 * Creates a ContourRegion instance
	 */
    public ContourRegion()
    {
    	super(null);
    	_drawRegion 	= new AttributeBoolean("drawRegion");
		_colSurface 	= new AttributeColor("surfaceColor",AttributeBehaviorModeEnum.INHERITABLE ); 
		_surfaceStipple = new AttributeNumber("surfaceStippleIndex",AttributeBehaviorModeEnum.INHERITABLE); 
		AttributeList list = this.getAttributeList();
		list.addAttribute( _colSurface );
		list.addAttribute( _surfaceStipple);
		_drawRegionChanged = true;
    }
    

	/**
	 * Gets the minimum boundary for the level range
	 * @return minimum level
	 */
	public double getMinLevel()
	{
		return _minLevel;
	}
	
	/**
	 * Gets the maximum boundary for the level range
	 * @return maximum level
	 */
	public double getMaxLevel()
	{
		return _maxLevel;
	}
	
	/**
	 * Gets the show flag for the region
	 * @return Boolean representing whether the region is showable explicitly or inherited
	 * */
	public Boolean getShowRegion()
	{
		// UNSET means the user has not decided, and it is reported as null instead of the
		// inherited value.
		if (_drawRegion.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			return null;
		}
		return (Boolean) _drawRegion.getValue();
	
	}
	
	/**
	 * Sets whether this ContourRegion is showable as a separate entity
	 * @param region Boolean representing whether user is setting or resetting the showability 
	 * or specifying the showability explicitly
	 */
	public void setShowRegion(Boolean region)
	{
		// Passing null unsets the local value so that it is inherited again.
		if (region == null)
		{
			if (_drawRegion.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return;
			}
			_drawRegion.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else if (_drawRegion.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && _drawRegion.equals(region))
		{
			return;
		}
		else
		{
			_drawRegion.setValue(region);
		}
		// Every path that reaches this point has changed the state, so the parent is asked to
		// redraw.
		_drawRegionChanged = true;
		if (_parent != null)
		{
			_parent.sendUpdateNeeded();
		}
	}
	
	/**
	 * Resets one or more properties of the region.
	 * @param property The enumerator specifying which property or properties should be reset
	 */
	public synchronized void resetProperty(ContourRegionPropertyEnum property)
	{
		if (!(property instanceof ContourRegionPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		int 		firstIndex = property == ContourRegionPropertyEnum.ALL ?
										ContourRegionPropertyEnum.SHOW_REGION.getValue():
										property.getValue();
		int 		lastIndex = property == ContourRegionPropertyEnum.ALL ?
										ContourRegionPropertyEnum.SHOW_REGION.getValue():
										property.getValue();
		int 		minIndex = ContourRegionPropertyEnum.SHOW_REGION.getValue();
		int 		current;
		boolean		anyReset 	= false; 

		// Indexed by property value minus SHOW_REGION's value; new properties must be appended
		// here in enum order.
		IAttribute[] attrArray = 
		{
			_drawRegion, 
		};
		for (current = firstIndex; current <= lastIndex; current++)
		{
			// if any attribute needs reset then sendUpdateNeeded
			anyReset = anyReset || (attrArray[current - minIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			if (attrArray[current - minIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			{
				if (current == ContourRegionPropertyEnum.SHOW_REGION.getValue())
				{
					_drawRegionChanged = true;
				}
				attrArray[current - minIndex].resetValue();
			}
		}
		if (anyReset && _parent != null)
		{
			_parent.sendUpdateNeeded();
		}
	}
	
	//
	// Internal Methods
	// 
	void setLevelRange(double min, double max)
	{
		_minLevel = min;
		_maxLevel = max;
	}
	
	public void setParent(ContourChart parent)
	{
		_parent = parent;
	}
	
	public void resetRegionChangedFlag()
	{
		_drawRegionChanged = false;
	}
	
	public boolean hasDrawRegionChanged()
	{
		return _drawRegionChanged;
	}
	
	public boolean isDrawRegionSet()
	{
		return _drawRegion.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
	}
	/**
	 * Sets the surface color for the 3D representation of this region. This property does nothing for 
	 * 2-dimensional contours.
	 * @param color the surface color
	 */
	public void setSurfaceColor(Color color)
	{
		// A user-set color takes priority; calculated values never overwrite it.
		if (_colSurface.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{	
			return;
		}
		// The color is passed through a new Color built from its RGB value; a null color throws
		// here.
		_colSurface.setValue( new Color( color.getRGB() ), AttributeSourceModeEnum.CALCULATED );
	}
	
	/**
	 * Resets the surface color so that it inherits the value of its parent
	 */
	public void resetSurfaceColor()
	{
		// Only clears a calculated value, so a color set by the user survives this reset.
		if (_colSurface.getSourceMode() != AttributeSourceModeEnum.CALCULATED)
		{	
			return;
		}
		_colSurface.setSourceMode(AttributeSourceModeEnum.UNSET);
	}
	
	/**
	 * Sets the index of the stipple pattern used to draw the surface of the band. This property does nothing for 
	 * 2-dimensional contours.
	 * @param iStippleIndex The index of the stipple pattern
	 */
	public void setSurfaceStipple(int iStippleIndex)
	{
		// A user-set stipple takes priority over the calculated one.
		if (_surfaceStipple.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{	
			return;
		}
		_surfaceStipple.setValue( new Integer( iStippleIndex), AttributeSourceModeEnum.CALCULATED );
	}
	
	/**
	 * Resets the stipple pattern used to draw the surface of the band. This property does nothing for 
	 * 2-dimensional contours.
	 */
	public void resetSurfaceStipple()
	{
		// Only clears a calculated stipple and leaves a user-set one in place.
		if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.CALCULATED)
		{	
			return;
		}
		_surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
	}
}
