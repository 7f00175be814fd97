package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

/*
 * The main 'all in one' implementation of IDateTimeAxis
 */
public class DateTimeAxis extends DateTimeAxisBase implements IDateTimeAxis, IAxis
{
	/*
	 * Child namespaces, each exposing one sub-part of the axis
	 */
	protected Axle _axle = new Axle(this);
	protected MajorTickMarks _majorTickMarks = new MajorTickMarks(this);
	protected MinorTickMarks _minorTickMarks = new MinorTickMarks(this);
	protected AxisLabels _axisLabels = new AxisLabels(this);
	protected AxisUnit _axisUnit = new AxisUnit(this);
	protected AxisText _axisText = new AxisText(this);
	protected MajorTickLines _majorTickLines = new MajorTickLines(this);
	protected MinorTickLines _minorTickLines = new MinorTickLines(this);
	protected DateTimeStyle _dateTimeStyle = new DateTimeStyle(this);
	protected AxisCross _axisCross = new AxisCross(this);

	// set by contextUpdate(), cleared once the axis has been redrawn
	private boolean _axisDirty = false;
	
	// publicly accessible child namespaces
	public final synchronized IAxle getAxle()
	{
		return _axle;
	}

	public final synchronized IMajorTickMarks getMajorTickMarks()
	{
		return _majorTickMarks;
	}

	public final synchronized IMinorTickMarks getMinorTickMarks()
	{
		return _minorTickMarks;
	}
	
	public final synchronized IAxisLabels getLabels()
	{
		return _axisLabels;
	}
	
	public final synchronized IAxisUnit getUnit()
	{
		return _axisUnit;
	}
	
	public final synchronized IAxisText getText()
	{
		return _axisText;
	}

	public final synchronized IMajorTickLines getMajorTickLines()
	{
		return _majorTickLines;
	}
	
	public final synchronized IMinorTickLines getMinorTickLines()
	{
		return _minorTickLines;
	}
	
	public final synchronized IDateTimeStyle getDateTimeStyle()
	{
		return _dateTimeStyle;
	}

	public final synchronized IAxisCross getCross()
	{
		return _axisCross;
	}
	
	/**
     * Construct unnamed DateTimeAxis
     */
	public DateTimeAxis()
    {
		this("DateTimeAxis");
    }

	/**
     * Construct named DateTimeAxis
     */
	public DateTimeAxis(String name)
    {
        super(name);
    }

	/**
     * Return the release identification string
     */
    public String getReleaseInfo()
    {
        return "OV242/46389"; //$NON-NLS-1$
    }
	
	/*
	 * Add local flag to mark the change
	 */
	public synchronized void contextUpdate(Context context)
	{
		// This only marks the axis as changed; the regeneration itself is deferred to the next
		// layout or draw.
		_axisDirty = true;
	}
	
    /*
     * Layout pass: regenerates the axis in measuring mode when an update is
     * needed, reporting any failure as a component exception event
     */
    public TraverserResultEnum layout(Context ctx)
    {
        TraverserResultEnum result = TraverserResultEnum.OK;
        
        try 
        {
        	// Bit 0x10 of the debug level enables tracing of layout calls.
        	if ((getDebugLevel() & 0x10) != 0)
    		{
        		infoMessage(16, "Calling component layout method");
    		}
         	result = layoutComponent(ctx);
        }
        catch(ComponentException exc)
        {
        	generateComponentExceptionEvent(exc);
        }
        catch(Throwable t)
        {
        	// Any unexpected error is wrapped as an INTERNAL component exception, so one faulty
        	// axis does not abort the traversal.
        	generateComponentExceptionEvent(new ComponentException(this, 
        			ExceptionTypeEnum.INTERNAL, 12, t.toString()));
        }
        
        return result;   		
    }
    
    protected TraverserResultEnum layoutComponent(Context context)
    {
    	if (!getVisible())
    	{
        	// A hidden axis reports no extents, so it takes no space in the layout.
        	_axisExtents = null;
        	return TraverserResultEnum.NO_DEEPER;
    	}
    	
        // only regenerate when something has changed
        if (_axisDirty || // axis was modified
        	   context.getViewport().getDirty() || // viewport needs to be updated
        	   needsUpdate() || // _axis needs update
               (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && 
            	_majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) || // tick length is set to something that should've went through layoutComponent
            	(_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
             	_minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX)) // tick length is set to something that should've went through layoutComponent
        {
       		try
        	{
       			// Passing true puts the regeneration in measuring mode. _axisDirty stays set here,
       			// so drawComponent regenerates again for the real draw.
       			regenerateAxis(context, true);
        	}    
       		// allow component exception events
			catch(ComponentException exc)
			{
    			generateComponentExceptionEvent(exc);
			}        	
        }
    	
        // do nothing else in layout()
        return TraverserResultEnum.NO_DEEPER;
    }
    
    
	/*
     * Override of the inherited drawComponent() method to establish update
     * needs and perform those that are needed to bring the _axis back to 
     * a state consonant with the properties and current viewport geometry
     */
    public synchronized void drawComponent(Context context)
    {
 
        // only regenerate when something has changed
        if (_axisDirty || // axis was modified
        	   needsUpdate() || // _axis needs update
        	   _autoLayout.getValue() || // axis needs to respond to another axis repositioning
           	   context.getViewport().getDirty() || // viewport needs to be updated
           	   _xSize.getDirtyFlag() || // size dimensions changed
           	   _ySize.getDirtyFlag() || // size dimensions changed
           	   _xOrigin.getDirtyFlag() || // origin changed
           	   _yOrigin.getDirtyFlag() || // origin changed
               (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && 
            	_majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) || // tick length is set to something that should've went through layoutComponent
            	(_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
             	_minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX)) // tick length is set to something that should've went through layoutComponent
        {
        	try
        	{
        		this.regenerateAxis(context, false);     	
        		// everything is fixed up
        		_axisDirty = false;
        	}
			// allow component exception events
			catch(ComponentException exc)
			{
    			generateComponentExceptionEvent(exc);
			}
    		catch(Throwable t)
            {
            	generateComponentExceptionEvent(new ComponentException(this, 
            			ExceptionTypeEnum.INTERNAL, 12, t.toString()));
            }
        }
    }
    
    /*
     * Return the extents of the axis.
     */
    public synchronized ArrayPointFloat3 getExtents()
    {
    	return _getExtents();
    }
    
	/**
	 * Regenerate the axis geometry.  In measuring mode several properties are changed to enable the
	 * height and width of the axis to be computed. 
	 * 
	 * @param context
	 * @param measuring
	 */
    void regenerateAxis(Context context, boolean measuring)
    {
    	
    	// in case drawing after measuring...
    	if (!getVisible())
    		return;
    	
    	_measuring = measuring;
    	
    	determineDimension(context);
    	
    	_actualAxis = domainAxisToWorkboxAxis((AxisEnum)_axis.getValue());
    	
    	boolean axisBad;
    	
    	if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
    	{
    		axisBad = (_actualAxis != AxisEnum.X && _actualAxis != AxisEnum.Y);
    	}
    	else
    	{
    		axisBad = (! (_axis.getValue() instanceof AxisEnum));
    	}
    	// In 2D the mapped workbox axis must be X or Y. In 3D the only requirement is that the
    	// value is an AxisEnum.
    	if (axisBad)
    	{
    		throwAxisException(93, _axis.getValue().toString(), _axis.getName());
    	}
    	
    	doSimpleRangeChecking();
    	
    	if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
    	{
    		if (_actualAxis == AxisEnum.X)
    		{
    			_direction.setValue(AxisDirectionEnum.X);
    		}
    		else
    		{
    			_direction.setValue(AxisDirectionEnum.Y);
    		}

    		// In 2D the planes are fixed at 1, 2 and 3 with all levels at zero, overriding any
    		// user plane settings.
    		_xPlane = 1;
    		_xTickLinePlane = 1;
    		_yPlane = 2;
    		_yTickLinePlane = 2;
    		_zPlane = 3;
    		_zTickLinePlane = 3;
    		
    		_planeLevel = 0.0;
    		_tickLinePlaneLevel = 0.0;
    		_referencePlaneLevel = 0.0;
    		_referenceCross.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);

    		evaluateAxisCrossCoordinates();
    		// The cross is evaluated first, and then the offsets, unit text and master label
    		// coordinates are derived from it. Keep this order.
    		_cross.setValue(new Double(_getFirstCross()), _firstCross.getLocalSourceMode());
    		
    		evaluateAxisCrossOffsets();
    		evaluateAxisUnitTextCoordinates();
    		evaluateMasterLabelCoordinates();

    		// First and second positions run along and across the axis. For a Y axis they map to Y
    		// and X, so the order is swapped.
    		if (_direction.getValue() == AxisDirectionEnum.X)
    		{
    			_unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
        		_unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
        		_textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
        		_textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());
        		_masterLabelXPosition.setValue(new Double(getMasterLabelFirstPosition()), _masterLabelFirstPosition.getLocalSourceMode());
        		_masterLabelYPosition.setValue(new Double(getMasterLabelSecondPosition()), _masterLabelSecondPosition.getLocalSourceMode());
    		} else
    		{
    			_unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
        		_unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
        		_textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
        		_textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());
        		_masterLabelYPosition.setValue(new Double(getMasterLabelFirstPosition()), _masterLabelFirstPosition.getLocalSourceMode());
        		_masterLabelXPosition.setValue(new Double(getMasterLabelSecondPosition()), _masterLabelSecondPosition.getLocalSourceMode());
    		}
    		
    		
    	} else
    	{
        	setWallProjectionPlane(context);
        	
        	evaluateMasterLabelCoordinates();
        	setMasterLabelLocalCoordinates();
    	}
    	
		// update date/time upfront to generate labels
		updateDateTime(context);
		
		recoverUnitTextPosition();
    }
    
    /**
     * API method to convert GeometrySceneNode picked point
     * to the picked axis element.
     * @param node
     * @return AxisElementEnum
     */
    public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode node)
    {
    	return _getPickedAxisElement(node);
    }
    
    /**
     * API method to obtain String identifier for picked element.  If 
     * an element is picked more than once (such as a repeated label)
     * the optional selection index parameter is also required.
     * @param node
     * @return String
     */
    public synchronized String getPickedString(GeometrySceneNode node, int selectionIndex)
    {
    	return _getPickedString(node, selectionIndex);
    }
	
    /*
     * Converts selection list containing pick info for an element returned 
     * from getAxisElementSelectionList to the selected axis element
     */
    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList selectionList)
    {
    	return _getSelectedAxisElement(selectionList);
    }
    
    /**
     * Generates selection list for the enumerated element identified
     * @param aee - element to select
     * @return ISelectionList that identifies picked element
     */
    public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum aee)
    {
    	return _getAxisElementSelectionList(aee);
    }
    
    /*
     * API to extract selected string value from selection list
     */
    public synchronized String getSelectedString(ISelectionList selectionList)
    {
    	return _getSelectedString(selectionList);
    }
    
    /**
     * Reset specified property to initial defaults
     * @param apte
     */
    public synchronized void resetProperty(DateTimeAxisPropertyEnum apte)
    {
    	// This check only rejects null, since the parameter type already guarantees the class.
    	if (!(apte instanceof DateTimeAxisPropertyEnum))
    		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    	
    	boolean update = false;
    	
    	// look up the limits to allow crude grouping...map is ordered by enum
    	int first = (apte == DateTimeAxisPropertyEnum.ALL) ? 
    			DateTimeAxisPropertyEnum.AXIS_MAP.getValue() : apte.getValue();
    	int last = (apte == DateTimeAxisPropertyEnum.ALL) ? 
    			DateTimeAxisPropertyEnum.MAXIMUM_FONT_SIZE.getValue() : apte.getValue();
    	
        int first_index = DateTimeAxisPropertyEnum.AXIS_MAP.getValue();
        IAttribute[] map = {
        /* AXIS_MAP, */ null,
        /* AXIS_DIMENSION, */ _axisDimension,
        /* AXIS, */ _axis,
        /* AXIS_SCOPE, */ _axisScope,
        /*  DATE_TIME_SCALE, */ _dateTimeScale,
        /* JUSTIFICATION, */ _justification,
        /* SCALE_RESOLUTION, */ _scaleResolution,
        /* TEXT_MODE, */ _textMode,
        /* COLOR_MAP, */ _colorMap,
        /* PLANE, */ _plane,
        /* TICK_LINE_PLANE, */ _tickLinePlane,        
        /* ORIENTATION, */ _orientation,
        /* AUTO_LAYOUT, */ _autoLayout,
        /* TIME_ELEMENT_RESOLUTION, */ _timeElementResolution,
        /* MINIMUM_FONT_SIZE, */ _minimumFontSize,
        /* COLOR_MAP_VALUE, */ _colorMapValue,
        /* BILLBOARD_TEXT_SIZE_MODE, */ _billboardTextSizeMode,
        /* MAXIMUM_FONT_SIZE  */ _maximumFontSize
        };
        
        // loop through the requested properties, resetting value
       	for (int ii=first; ii<=last; ii++)
       	{
       		// "set" has to be detected BEFORE reset or else it'll be lost
       		if (map[ii - first_index] != null)
       		{
       			// Only a user-set value counts as a change, so resetting properties that were
       			// never set does not trigger an update.
       			update = (update || (map[ii - first_index].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

       			map[ii - first_index].resetValue();
       		}
       		else if (ii == DateTimeAxisPropertyEnum.AXIS_MAP.getValue())
       		{
       			// AXIS_MAP has no attribute slot; it is reset by clearing the map source, and that
       			// always counts as a change.
       			update = true;
       			_axisMap.setSource(null);
       		}
       	}

		// any change at all will force an update
		if (update)
		{
	       	sendUpdateNeeded();
	    }
    }
    
    /**
     * reset any of the base class properties
     * @param ape
     */
    public synchronized void resetProperty(AxisPropertyEnum ape)
    {
    	_resetProperty(ape);
    }

}
