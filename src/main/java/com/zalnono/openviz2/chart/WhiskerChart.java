package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

/**
 * The class that represents a whisker chart component.
 * @see Chart
 */

public class WhiskerChart extends ChartComponentBase
{
	/**
	 * Error codes carried by the ComponentException instances this class throws; the values are
	 * part of the public contract, so they must not be renumbered.
	 */
	public final static int E_INVALID_AXISMAP	= 1;
	public final static int	E_INVALID_FIELD		= 2;
	public final static int	E_INVALID_INDEX		= 3;
    public final static int	E_INVALID_DATA		= 4;
	public final static int	E_INVALID_OUTLIER_INDEX	= 5;
	public final static int E_INVALID_SCENENODE     = 6;
    public final static int E_INVALID_VALUES      = 7;

    	
 	/**
     * Construct a new Chart object.
     */


    public WhiskerChart()
    {
        super("WhiskerChart");
    
        // The style attributes created here and the ones initialized at their declarations must
        // all be added to the attribute list below, and their defaults are what resetProperty
        // restores.
        _outlierStyle = new AttributeEnum("outlierStyle", WhiskerChartTickStyleEnum.POINT);
        _whiskerEndStyle = new AttributeEnum("whiskerEndStyle", WhiskerChartTickStyleEnum.LINE);
        _meanStyle = new AttributeEnum("meanStyle", WhiskerChartTickStyleEnum.LINE);
        _medianStyle = new AttributeEnum("medianStyle", WhiskerChartTickStyleEnum.LINE);
        _showBorder = new AttributeBoolean("showBorder", new Boolean(true));
        // Default notch scale is 0.25 and default median scale is 1.0, matching the values stated
        // on the setters.
        _notchScale = new AttributeNumber("notchScale", new Double(.25));
        _medianScale = new AttributeNumber("medianScale", new Double(1.0));
        _bandColor = new AttributeColor("bandColor", new Color(150, 150, 150));
        _imageMapTemplate = new AttributeString("imageMapTemplate");
        _imageMapNullString = new AttributeString("imageMapNullString");
        AttributeList attributeList = getAttributeList();
        attributeList.addAttribute(_style);
        attributeList.addAttribute(_whiskerStyle);
        attributeList.addAttribute(_confidenceStyle);
        attributeList.addAttribute(_outlierStyle);
        attributeList.addAttribute(_whiskerEndStyle);
        attributeList.addAttribute(_meanStyle);
        attributeList.addAttribute(_medianStyle);
        attributeList.addAttribute(_showBorder);
        attributeList.addAttribute(_notchScale);
        attributeList.addAttribute(_medianScale);
        attributeList.addAttribute(_bandColor);
        attributeList.addAttribute(_imageMapTemplate);
        attributeList.addAttribute(_imageMapNullString);

        // The format is bound to this component and is refreshed at the start of every compute.
        _currencyFormat = new CurrencyFormat(this);
	 }

    
    /**
     * Get the Component Library release and build information.
     */
    public String getReleaseInfo()
    {
        return "OV242/46389";
    } 

	/**
	 * Initialize the arrays of all series from the input field.
	 * @return false if some series contain invalid values.
	 */
    private boolean initSeries(boolean recalculate, IField field, IAxisMap zAxisMap) 
	{
        // Every series is validated against the new field before any series builds its arrays, so
        // all series see the same field state. Old child nodes are removed first, so no stale
        // geometry is left over from a previous field.
        int size = _vecSeries.size();
        for (int i = 0; i < size; i++) {
            WhiskerSeries rs = (WhiskerSeries)_vecSeries.elementAt(i);
            rs.removeAllChildren();
            rs.validate(field);
        }
        boolean retVal = true;
      
        for (int i = 0; i < size; i++)    
        {
            WhiskerSeries rs = (WhiskerSeries) _vecSeries.elementAt(i);
		    // initArrays is called on every series, even after one reports invalid values. The
		    // result is false if any series failed.
		    retVal = rs.initArrays(recalculate, field, zAxisMap) && retVal;
        }
    
        return  retVal;
    }
    
    
      
    /**
     * Compute routine which sets up the geometry and color data
     * for the whisker markers based on imported values.
     */
    protected void compute(Context context, IField field)
	{   
        // numValues is read once per compute, so every series generates the same number of
        // markers, indexed 0 to numValues-1.
        int size = _vecSeries.size();
        int numValues = this.getNumValues();
        IDataArrayCollection fdc = field.getNodeDataCollection();
        
        // The currency format is refreshed before any series runs, so image-map text and labels
        // for all series use the same format settings.
        updateCurrencyFormat();

        for (int i = 0; i < size; i++)    
        {
			// The series color is set before the markers are generated, so every marker in series
			// i is built with that series' color.
			setSeriesColor(i);
            WhiskerSeries rs = (WhiskerSeries) _vecSeries.elementAt(i);
			rs.validate(field);

			// Scene nodes are created first, then markers and outliers are added to them, and
			// updateSceneNodes runs last to commit them; changing this order would make the
			// generate calls write into nodes that do not exist yet or are already committed.
			rs.initSceneNodes();
            
            // The image map is built per series from the node data collection, using the series
            // index i together with the template and the null-string attributes.
            rs.initImageMap(i, fdc, _imageMapTemplate, _imageMapNullString);
                      
			for (int j = 0; j < numValues; j++)
				rs.generateMarker(j);
			rs.generateOutliers(i);
            rs.updateSceneNodes();
        }     
    }
        
    /**
     * Update routine that starts any threads that will perform
     * additional calculation of the graphics structure in threaded
     * components.
     */
    
    public synchronized void updateNull() 
	{
    }

    /**
     * Routine that processes all of the simple (i.e. non-threaded)
     * updates of the graphics structure.
     * @see update
     */
    public synchronized void
    simpleUpdate(IField field) 
	{
		// Drawing is disabled while series are rebuilt, so a draw cannot run against
		// half-initialized arrays; it is turned back on only after initSeries completes.
		setDrawUpdateNeeded(false);

        IAxisMap zAxisMap = null;
        
        // With no field the method returns early and leaves drawing disabled.
        if (field == null) return;
		// recalculate is true when either the field or a connected value axis map changed; an
		// unconnected axis map never forces recalculation and leaves zAxisMap null.
		boolean recalculate = _getInputField().isDirty();

		if (_getInputValueAxisMap().isConnected())
        {
			recalculate |= _getInputValueAxisMap().isDirty();
            zAxisMap = _getInputValueAxisMap().getSource().getAxisMap();
            // A connected axis map source that yields no map is treated as a hard error instead of
            // falling back to the null map.
            if (zAxisMap == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "failed to get axis map");
        }
      
        try {
            // Errors raised while reading field information are rethrown as a component exception
            // carrying E_INVALID_FIELD and the original message.
            updateFieldInfo(field);
        }
        catch (Error e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, e.getMessage());
        }
       
		boolean retVal = initSeries(recalculate, field, zAxisMap);

		// Drawing is re-enabled before the invalid-values warning is thrown, so series that did
		// initialize are still drawn; the warning reports the problem but does not block the draw.
		setDrawUpdateNeeded(true);

		// This is raised with WARNING severity, not COMPONENT, to mark the data as only partly
		// usable.
		if (!retVal)
			throw new ComponentException(this, ExceptionTypeEnum.WARNING, E_INVALID_VALUES, "warning some of the whisker markers have invalid values and may not be plotted correctly");
    }
	   
     /**
     * Update routine that sets up the value axis map.
     * @see updateNull
     * @see update
     */
    public synchronized void updateValueAxisMap() 
	{
		_updateValueAxisMap();
    } 




    /**
     * Update routine that sets up the series axis map.
     * @see updateNull
     * @see update
     */
    public synchronized void updateSeriesAxisMap() 
	{
		_updateSeriesAxisMap();
    } 

    /**
     * Update routine that sets up the category axis map.
     * @see updateNull
     * @see update
     */
    public synchronized void updateCategoryAxisMap() 
	{
    }
        
 
    /**
	 * drawComponent is called every time the component has to be
	 * redrawn.
     * @param contextIn The context used in conjunction with the drawing.
	 */
	public synchronized void drawComponent(Context contextIn)
	{
        super.drawComponent(contextIn);
	}
   	
	/**
	 * Get the input field to the component.
     * @return The scalar field containing the values of the whisker
     * markers.
	 */
	public synchronized IFieldSource getInputField()
	{
        return  _getInputField().getSource();
	}

	/**
	 * Set the input field to the component.
	 * @param fieldSource Input field source.
	 */
	public synchronized void setInputField(IFieldSource fieldSource)
	{
        _getInputField().setSource(fieldSource);
	}

	/**
	 * Connect the input field of the component to the given field source.
	 * @param fieldSource A reference to the field source which the component
     * will get its input field from.
	 */
	public synchronized void connectInputField(IFieldSource fieldSource)
	{
        _getInputField().connect(fieldSource);
	}

	/**
	 * Get the input value axis map for the value axis.
	 */
	public synchronized IAxisMapSource getInputValueAxisMap()
	{
        return  _getInputValueAxisMap().getSource();
	}

	/**
	 * Set the input value axis map for the value axis.
	 * @param axisMapSource The axis map source to connect to the axis controlling the magnitude of the chart(s).
	 */
	public synchronized void setInputValueAxisMap(IAxisMapSource axisMapSource)
	{
        _getInputValueAxisMap().setSource(axisMapSource);
	}

	/**
	 * Connect the input value axis map source to this chart.
	 * @param axisMapSource The axis map source to connect to the axis controlling the magnitude of the chart(s).
	 */
	public synchronized void connectInputValueAxisMap(IAxisMapSource axisMapSource)
	{
        _getInputValueAxisMap().connect(axisMapSource);
	}

    /**
	 * Get the output value axis map for the value axis.
	 */
	public synchronized AxisMapSource getOutputValueAxisMap()
	{
        return _getOutputValueAxisMap();
	}

    /**
	 * Get the output series axis map for the series axis.
	 */
	public synchronized AxisMapSource getOutputSeriesAxisMap()
	{
        return _getOutputSeriesAxisMap();
	}

 	/**
	 * Get the type of chart to be produced.
     * @return Method returning the chart type.
	 */
	public final synchronized ChartTypeEnum getType()
	{
        return ((ChartTypeEnum) _getChartType().getValue());
	}

	/**
	 * Sets the type of chart to be produced.
     * @param type Set the type for the chart.
	 */
	public final synchronized void setType(ChartTypeEnum type)
	{
		// Each setter returns early when the value is unchanged, so no update request is sent and
		// axis maps stay valid; the same pattern is used in every setter below.
		if (getType() == type)
			return;

        _getChartType().setValue(type);
    	// Changing the chart type changes how series are laid out, so the series axis maps must be
    	// rebuilt.
    	setValidSeriesAxisMaps(false);
        sendUpdateNeeded();
	}	

	/**
	 * Get whisker chart style.
     * @return Method returning the style of the chart.
	 */
	public final synchronized WhiskerChartStyleEnum getStyle()
	{
        return ((WhiskerChartStyleEnum) _style.getValue());
	}

	/**
	 * Sets the style of the chart.
     * @param style Set the whisker chart style.
	 */
	public final synchronized void setStyle(
        WhiskerChartStyleEnum style)
	{
		if (getStyle() == style)
			return;

        _style.setValue(style);
      	// The whisker style changes series placement, so series axis maps are invalidated; the
      	// tick and style setters below only change appearance and just request an update.
      	setValidSeriesAxisMaps(false);
        sendUpdateNeeded();
	}

	/**
	 * Get whisker end tick style.
     * @return Method returning the style of the whisker ends 
	 */
	public final synchronized WhiskerChartTickStyleEnum getEndStyle()
	{
        return ((WhiskerChartTickStyleEnum) _whiskerEndStyle.getValue());
	}

	/**
	 * Sets the style of the whisker ends.
     * @param tickStyle Set the whisker end style
	 */
	public final synchronized void setEndStyle(
        WhiskerChartTickStyleEnum tickStyle)
	{
		if (getEndStyle() == tickStyle)
			return;

        _whiskerEndStyle.setValue(tickStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get whisker style.
     * @return Method returning the style of the whisker 
	 */
	public final synchronized WhiskerChartWhiskerStyleEnum getWhiskerStyle()
	{
        return ((WhiskerChartWhiskerStyleEnum) _whiskerStyle.getValue());
	}

	/**
	 * Sets the style of the whisker.
     * @param whiskerStyle Set the whisker style.
	 */
	public final synchronized void setWhiskerStyle(
        WhiskerChartWhiskerStyleEnum whiskerStyle)
	{
		if (getWhiskerStyle() == whiskerStyle)
			return;

        _whiskerStyle.setValue(whiskerStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get the outlier style.
     * @return Method returning the outlier style.
	 */
	public final synchronized WhiskerChartTickStyleEnum getOutlierStyle()
	{
        return ((WhiskerChartTickStyleEnum) _outlierStyle.getValue());
	}

	/**
	 * Sets the outlier style 
     * @param outlierStyle Set the outlier tick style.
	 */
	public final synchronized void setOutlierStyle(
        WhiskerChartTickStyleEnum outlierStyle)
	{
		if (getOutlierStyle() == outlierStyle)
			return;

        _outlierStyle.setValue(outlierStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get the mean style
     * @return Method returning the mean style.
	 */
	public final synchronized WhiskerChartTickStyleEnum getMeanStyle()
	{
        return ((WhiskerChartTickStyleEnum) _meanStyle.getValue());
	}

	/**
	 * Sets the mean tick style 
     * @param meanStyle Set the mean tick style.
	 */
	public final synchronized void setMeanStyle(
        WhiskerChartTickStyleEnum meanStyle)
	{
		if (getMeanStyle() == meanStyle)
			return;

        _meanStyle.setValue(meanStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get the median style 
     * @return Method returning the median tick style.
	 */
	public final synchronized WhiskerChartTickStyleEnum getMedianStyle()
	{
        return ((WhiskerChartTickStyleEnum) _medianStyle.getValue());
	}

	/**
	 * Sets the median style 
     * @param medianStyle Set the median tick style.
	 */
	public final synchronized void setMedianStyle(
        WhiskerChartTickStyleEnum medianStyle)
	{
		if (getMedianStyle() == medianStyle)
			return;

        _medianStyle.setValue(medianStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get the confidence style attribute.
     * @return Method returning the confidence style.
	 */
	public final synchronized WhiskerChartConfidenceStyleEnum getConfidenceStyle()
	{
        return ((WhiskerChartConfidenceStyleEnum) _confidenceStyle.getValue());
	}

	/**
	 * Sets the confidence style 
     * @param confidenceStyle Set the median confidence style.
	 */
	public final synchronized void setConfidenceStyle(
        WhiskerChartConfidenceStyleEnum confidenceStyle)
	{
		if (getConfidenceStyle() == confidenceStyle)
			return;

        _confidenceStyle.setValue(confidenceStyle);
        sendUpdateNeeded();
	}

	/**
	 * Get the rectilinear cell size enumerator.
     * @return Method returning the rectilinear cell sizing mode (i.e. uniform or variable roations sizes).
	 */
	public final synchronized RectilinearCellSizeEnum getRectilinearCellSize()
	{
        return ((RectilinearCellSizeEnum) _getRectilinearCellSize().getValue());
	}

	/**
	 * Sets the rectilinear cell size enumerator.
     * @param rectilinearCellSize Set the uniform/variable rotation sizing mode for rectilinear grids
	 */
	public final synchronized void setRectilinearCellSize(RectilinearCellSizeEnum rectilinearCellSize)
	{
    	if (getRectilinearCellSize() == rectilinearCellSize)
    		return;

        _getRectilinearCellSize().setValue(rectilinearCellSize);
        sendUpdateNeeded();
	}

	/**
	 * Get the band color.
     * @return Method returning the band color.
	 */
	public final synchronized Color getBandColor()
	{
		// An UNSET band color is reported as null rather than the attribute's default gray, so
		// callers can tell that no band color is in effect.
		if (_bandColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
        return _bandColor.getValue();
	}

	/**
	 * Sets the band color.
     * @param color Set the background band color
	 */
	public final synchronized void setBandColor(Color color)
	{
            // Passing null unsets the band color instead of storing null; repeating a null call on
            // an already-unset color is a no-op.
            if (null == color )
            {
		        if (_bandColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			        return;
                _bandColor.setSourceMode( AttributeSourceModeEnum.UNSET);
            }
            else
            {
		        // The equals() test is reached only when the color is set, so getValue() is never
		        // compared while the attribute is unset, and a matching color sends no update.
		        if ((_bandColor.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) &&
			        (_bandColor.getValue().equals(color)))
			        return;
                _bandColor.setValue(color);
            }
        sendUpdateNeeded();
	}

	/**
	 * Get show border flag
     * @return Method returning true or false if the bar border is to be drawn
	 */
	public final synchronized boolean getShowBorder()
	{
        return _showBorder.getValue().booleanValue();
	}

	/**
	 * Sets the show border flag for all bars in the chart.
     * @param showBorder should the outline of the bar be drawable.
	 */
	public final synchronized void setShowBorder(boolean showBorder)
	{
		if (_showBorder.getValue().booleanValue() == showBorder)
			return;

        _showBorder.setValue(new Boolean(showBorder));
        sendUpdateNeeded();
	}
  	
    /**
     * Get scale factor for notch length.
     */
   	public final synchronized double getNotchScale()
	{
        return(_notchScale.getValue().doubleValue());
	}


    /**
     * Set scale factor for notch length (Default is 0.25)
     */
   	public final synchronized void setNotchScale(double notchlength)
	{
        // Exact double comparison is used, so only a bit-identical value counts as unchanged; any
        // other value, however close, triggers an update.
        if (getNotchScale() == notchlength)
            return;

        _notchScale.setValue(new Double(notchlength));
        sendUpdateNeeded();
	}  
 
    /**
     * Get scale factor for median length.
     */
   	public final synchronized double getMedianScale()
	{
        return(_medianScale.getValue().doubleValue());
	}


    /**
     * Set scale factor for median length (Default is 1.0)
     */
   	public final synchronized void setMedianScale(double value)
	{
        if (getMedianScale() == value)
            return;

        _medianScale.setValue(new Double(value));
        sendUpdateNeeded();
	}  
    /**
     * Get the width scale attribute.
     * @return Method returning the width scale
     */
    public final synchronized double getWidthScale()
    {
        return(_getWidthScale().getValue().doubleValue());
    }
    
    /**
     * Set the width scale.
     * @param width The width scale (percent).
     */
    public final synchronized void setWidthScale(double width)
    {
        if (getWidthScale() == width )
            return;
        
        _getWidthScale().setValue(new Double(width));
        sendUpdateNeeded();
    }
    
    /**
     * Get the depth scale attribute.
     * @return Method returning the depth scale
     */
    public final synchronized double getDepthScale()
    {
        return(_getDepthScale().getValue().doubleValue());
    }
    
    /**
     * Set the depth scale.
     * @param depth The depth scale (percent).
     */
    public final synchronized void setDepthScale(double depth)
    {
        if (getDepthScale() == depth )
            return;
        
        _getDepthScale().setValue(new Double(depth));
	  	// Depth scale and depth offset change the series positions along the depth axis, so series
	  	// axis maps are invalidated; width scale and width offset only request a redraw.
	  	setValidSeriesAxisMaps(false);
        sendUpdateNeeded();
    }
    
    /**
     * Get the width offset attribute.
     * @return Method returning the width offset
     */
    public final synchronized double getWidthOffset()
    {
        return(_getWidthOffset().getValue().doubleValue());
    }
    
    /**
     * Set the width offset.
     * @param width The width offset (percent).
     */
    public final synchronized void setWidthOffset(double width)
    {
        if (getWidthOffset() == width )
            return;
        
        _getWidthOffset().setValue(new Double(width));
        sendUpdateNeeded();
    }
    
    /**
     * Get the depth offset attribute.
     * @return Method returning the depth offset
     */
    public final synchronized double getDepthOffset()
    {
        return(_getDepthOffset().getValue().doubleValue());
    }
    
    /**
     * Set the depth offset.
     * @param depth The depth offset (percent).
     */
    public final synchronized void setDepthOffset(double depth)
    {
        if (getDepthOffset() == depth )
            return;
        
        _getDepthOffset().setValue(new Double(depth));
	  	setValidSeriesAxisMaps(false);
        sendUpdateNeeded();
    }
    
    /**
     * Get the current axis order.
     * @return Method returning the order of Axis orientation of the class.
     */
    public final synchronized AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)_getAxisOrder().getValue();
    }
    
    /**
     * Set the axis order.
     * @param axisOrder Set the order of Axis orientation of the class.
     */
    public final synchronized void setAxisOrder(AxisOrderEnum axisOrder)
    {
        if (getAxisOrder() == axisOrder )
            return;
        
        // Axis order swaps which axes carry values and series, so both kinds of axis map are
        // invalidated.
        _getAxisOrder().setValue(axisOrder);	
	   	setValidValueAxisMaps(false);
	  	setValidSeriesAxisMaps(false);
        sendUpdateNeeded();
    }

    /**
     * Get the number of series currently in the chart.
     * @return Method returning the number of entries
     */
    public final synchronized long getNumSeries()
    {
		return _vecSeries.size();
    }

	/**
	 * Get boolean for auto layout mode.
     * @return Method returning true to automatically layout bar series, false otherwise.
	 */
	public final synchronized boolean getAutoLayout()
	{
        return _getAutoLayout().getValue();
	}

	/**
	 * Sets whether to automatically layout bar series or not.
     * @param doLayout sets the mode for bars to automatically layout themselves.
	 */
	public final synchronized void setAutoLayout(boolean doLayout)
	{
		if (getAutoLayout() == doLayout)
			return;

        _getAutoLayout().setValue(new Boolean(doLayout));
        sendUpdateNeeded();
	}

	/**
	 * Get boolean for uniform axes mode.
     * @return Method returning true to apply uniform scaling along different axes, false otherwise.
	 */
	public final synchronized boolean getUniformAxes()
	{
        return _getUniformAxes().getValue();
	}

	/**
	 * Sets whether to apply uniform scaling along different axes or not.
     * @param uniformAxes sets the mode for uniform scaling along different axes.
	 */
	public final synchronized void setUniformAxes(boolean uniformAxes)
	{
		if (getUniformAxes() == uniformAxes)
			return;

        _getUniformAxes().setValue(new Boolean(uniformAxes));
        sendUpdateNeeded();
	}
	 /**
     * Sets to the default whether the current property
     * has been set with a user value.  All properties
     * <b>can be reset</b> with the exception of named and
     * unnamed collections.
     * @param propId Property Identifier enumerator representing the property to be reset (WhiskerChartPropertyEnum).
     */
    public synchronized void resetProperty(WhiskerChartPropertyEnum propId)
    {
        // The parameter type already guarantees this check passes for any non-null value, so it
        // only guards the declared contract; a null propId skips it and fails later at getValue().
        if (!(propId instanceof WhiskerChartPropertyEnum))
        {
          throw(new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
        }
        
        
            // ALL expands to the whole range from INPUT_FIELD to RECTILINEAR_CELL_SIZE, so every
            // property id between them is reset in one pass; any other id resets just itself,
            // because firstId equals lastId.
            int firstId = (propId==WhiskerChartPropertyEnum.ALL)?WhiskerChartPropertyEnum.INPUT_FIELD.getValue():propId.getValue();
            int lastId = (propId==WhiskerChartPropertyEnum.ALL)?WhiskerChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue():propId.getValue();
        
        // All three lookup tables below are indexed by (property id - INPUT_FIELD id), so
        // INPUT_FIELD maps to slot 0. Their entry order must follow the WhiskerChartPropertyEnum
        // order exactly, or a reset touches the wrong attribute and raises the wrong invalidation
        // flags.
        int firstValueAttributeId = WhiskerChartPropertyEnum.INPUT_FIELD.getValue();
        
        boolean updateNeeded = false;
        boolean invalidValueAxisMap = false;
        boolean invalidSeriesAxisMap = false;
        
        // A null slot means the property has no attribute held directly here and is handled by one
        // of the else-if branches in the loop; a non-null slot is reset generically. When a
        // property is added to the enum, a slot must be added here and in both flag tables.
        IAttribute[] allAttributes =
        {
            null,
            null,
                    null,
            _style,
            _whiskerEndStyle,
            _whiskerStyle,
            _outlierStyle,
            _meanStyle,
            _medianStyle,
            _confidenceStyle,
            _showBorder,
            _bandColor,
            _notchScale,
            _medianScale,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        };
        
        // Marks which properties force the value axis maps to be rebuilt when they are reset; slot
        // order matches allAttributes.
        boolean[] affectsValueAxisMap =
        {
            true,  // Input Field
                    true,  // Input Value Axis Map
                    false,
                    false, // Whisker Chart style
                    false, // Whisker end style
                    false, // Whisker style
                    false, // Outlier style
                    false, // Mean style
                    false, // Median style
                    false, // Confidence style
                    false, // Show border
                    false, // Band color
                    false, // notchLength
                    false, // medianLength
                    false,
                    false,
                    false,
                    false,
                    false,
                    true,
                    false,
                    false,
        };
        // Marks which properties force the series axis maps to be rebuilt when they are reset;
        // slot order matches allAttributes.
        boolean[] affectsSeriesAxisMap =
        {
            true,  // Input Field
                    true,  // Input Value Axis Map
                    true,
                    true, // Whisker Chart style
                    false, // Whisker end style
                    false, // Whisker style
                    false, // Outlier style
                    false, // Mean style
                    false, // Median style
                    false, // Confidence style
                    false, // Show border
                    false, // Band color
                    false, // notchLength
                    false, // medianLength
                    false,
                    false,
                    true,
                    true,
                    false,
                    true,
                    false,
                    false,
        };

        
        // Reset the state/value for all property ids
        for (int propIdCnt = firstId; propIdCnt <= lastId; propIdCnt++)
        {
            // The source mode is read before resetValue() is called, because resetting clears the
            // user-set state; reading it afterwards would never show a change and no update would
            // be sent.
            if (allAttributes[propIdCnt-firstValueAttributeId] != null)
            {
                // Only a value the user actually set counts as a change, so resetting a property
                // that already holds its default sends no update and leaves the axis maps valid.
                updateNeeded = updateNeeded || allAttributes[propIdCnt - firstValueAttributeId].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (allAttributes[propIdCnt - firstValueAttributeId].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                allAttributes[propIdCnt - firstValueAttributeId].resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.INPUT_FIELD.getValue())
            {
                // Clearing an input connection always counts as a change, whatever its previous
                // state, so both update and map invalidation are forced.
                updateNeeded = true;
                invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                // The source is set to null rather than disconnected through an attribute, since
                // inputs are not held in allAttributes.
                _getInputField().setSource(null);
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
            {
                updateNeeded = true;
                invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                // The value axis map input is cleared the same way as the input field; later
                // updates then run without a value axis map.
                _getInputValueAxisMap().setSource(null);
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.TYPE.getValue())
            {
                updateNeeded = updateNeeded || _getChartType().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                if (_getChartType().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                _getChartType().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.WIDTH_SCALE.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getWidthScale().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getWidthScale().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getWidthScale().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.WIDTH_OFFSET.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getWidthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getWidthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getWidthOffset().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.DEPTH_SCALE.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getDepthScale().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getDepthScale().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getDepthScale().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.DEPTH_OFFSET.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getDepthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getDepthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getDepthOffset().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.AXIS_ORDER.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getAxisOrder().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getAxisOrder().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getAxisOrder().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.AUTO_LAYOUT.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getAutoLayout().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getAutoLayout().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getAutoLayout().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.UNIFORM_AXES.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getUniformAxes().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getUniformAxes().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                _getUniformAxes().resetValue();
            }
            else if (propIdCnt == WhiskerChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue())
            {
                // set flag for sending update needed notice
                updateNeeded = updateNeeded || _getRectilinearCellSize().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                
                if (_getRectilinearCellSize().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    invalidValueAxisMap = invalidValueAxisMap || affectsValueAxisMap[propIdCnt - firstValueAttributeId];
                    invalidSeriesAxisMap = invalidSeriesAxisMap || affectsSeriesAxisMap[propIdCnt - firstValueAttributeId];
                }
                
                // Rectilinear cell size is reset through the base class helper rather than
                // resetValue(), unlike the other properties in this loop.
                _resetRectilinearCellSize();
            }
        } // end for
        
        // Now that all properties have been reset, signal
        // proper conditions
        if (invalidValueAxisMap)
        {
            setValidValueAxisMaps(false);
        }
        if (invalidSeriesAxisMap)
        {
            setValidSeriesAxisMaps(false);
        }
        if (updateNeeded)
        {
            sendUpdateNeeded();
        }
    }

	/**
	 * Returns the whisker series at the given index
	 * @param index the index in the Whisker Series vector
     * @return Method returning the whisker series
     */
    public final synchronized IWhiskerSeries getSeries(int index)
    {
		// The index must be in [0, number of series); any other value raises E_INVALID_INDEX
		// instead of a vector bounds exception.
		if (!((0 <= index) && (index < _vecSeries.size())))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid series index specified");		

        return (IWhiskerSeries) _vecSeries.elementAt(index);
    }
	/**
	 * Constructs and returns a whisker series and inserts it into the chart
	 * @param bottomIndex the index of the bottom values in the input field
	 * @param lowerIndex the index of the lower values in the input field
	 * @param medianIndex the index of the mean values in the input field
	 * @param upperIndex the index of the upper values in the input field
	 * @param topIndex the index of the top values in the input field
     * @return Method returning the whisker series
     */
    public final synchronized IWhiskerSeries newSeries(int bottomIndex, int lowerIndex, int medianIndex,
											   int upperIndex, int topIndex)
    {
		// The series is added to both the series vector and the scene-graph children; the removal
		// paths are expected to undo both.
		WhiskerSeries rs = new WhiskerSeries(this);
        _vecSeries.addElement(rs);
        addChild(rs);

		// The default name uses the new series' index, so the first series is "series 0" and the
		// third is "series 2".
		String name = new String("series ");
		name = name.concat(Integer.toString(_vecSeries.size() - 1));
		rs.setText(name);

		// Adding a series changes the series count and value ranges, so both kinds of axis map are
		// invalidated along with the update request.
		sendUpdateNeeded();

		setValidSeriesAxisMaps(false);
		setValidValueAxisMaps(false);	 
		// The five indices select the data arrays in the input field that hold the bottom, lower,
		// middle, upper and top values of each marker.
		rs.setBottomIndex(bottomIndex);
		rs.setLowerIndex(lowerIndex);
		rs.setMeanIndex(medianIndex);
		rs.setUpperIndex(upperIndex);
		rs.setTopIndex(topIndex);
		
		return  rs;
    }

    /**
     * Method to free all series.
     */
    public final synchronized void freeAllSeries()
    {
        super.freeAllSeries();
    }

    /**
     * Method to remove a single series.
     * @param index the series number to free
     */
    public final synchronized void removeSeries(int index)
    {
        super.removeSeries(index);
    }

	/**
	 * hit testing routine - It determines which series, if any, that a
   	 * hit has occured within.
     * @param hit The scene graph node that was potentially hit
     * @return Method returning the index of the series that was picked.
     */
    public final synchronized int getPickedSeriesIndex(ISceneNode hit)
    {
        return(super.getPickedSeriesIndex(hit));
    }
 
	/**
	 * hit testing routine - It determines which marker, if any, that a
   	 * hit has occured within.
     * @param hitSceneNode The scene graph node that was potentially hit
	 * @param hitSelectedCellSetIndex	The index into the selected cellsets array.
	 * @param hitCellIndex	The hit cell index.
     * @return Method returning the index of the point that was picked.
     */
    public final synchronized int getPickedMarkerIndex(ISceneNode hitSceneNode,
															int hitSelectedCellSetIndex,
															int hitCellIndex)
    {
        return(super.getPickedEntryIndex(hitSceneNode, hitSelectedCellSetIndex, hitCellIndex));
    }
       
 	/**
     * Get picked marker index.
     * @return Method returning the selected marker index.
     */
    public final synchronized int getSelectedIndex(ISelectionList selectionList)
    {
        
        if (selectionList == null)
			return -1;

		// Only the first non-null scene node that has a first cell set is used, and only its first
		// selected cell; any further selections are ignored. Returns -1 when nothing qualifies or
		// the list is null.
		int hitSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
        
        for (int hitSelSceneNodeIndex = 0; hitSelSceneNodeIndex < hitSelectedSceneNodes;
            hitSelSceneNodeIndex++)
        {
            ISelectedSceneNode hitSelectedSceneNode = selectionList.getSelectedSceneNode(hitSelSceneNodeIndex);
            
            if (hitSelectedSceneNode != null)
            {
                ISceneNode hitSceneNode = hitSelectedSceneNode.getSceneNode();
                
                if (hitSceneNode != null)
                {
                    ISelectedCellSet hitSelectedCellSet = hitSelectedSceneNode.getSelectedCellSet(0);
                    
                    if (hitSelectedCellSet != null)
                    {
                        int hitCellIndex = hitSelectedCellSet.getSelectedCell(0);
                        return getPickedMarkerIndex(hitSceneNode,  hitSelectedCellSet.getIndex(), hitCellIndex);
                    }
                }
            }
        }   

		return -1;
	}

  	/**
     * Get picked outlier index.
     * @return Method returning the selected outlier index.
     */
    public final synchronized int getSelectedOutlier(ISelectionList selectionList)
    {
        
        if (selectionList == null)
			return -1;

		// Same search as getSelectedIndex, but the hit is resolved to an outlier index inside the
		// picked series.
		int hitSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
        
        for (int hitSelSceneNodeIndex = 0; hitSelSceneNodeIndex < hitSelectedSceneNodes;
            hitSelSceneNodeIndex++)
        {
            ISelectedSceneNode hitSelectedSceneNode = selectionList.getSelectedSceneNode(hitSelSceneNodeIndex);
            
            if (hitSelectedSceneNode != null)
            {
                ISceneNode hitSceneNode = hitSelectedSceneNode.getSceneNode();
                
                if (hitSceneNode != null)
                {
                    ISelectedCellSet hitSelectedCellSet = hitSelectedSceneNode.getSelectedCellSet(0);
                    
                    if (hitSelectedCellSet != null)
                    {
                        int hitCellIndex = hitSelectedCellSet.getSelectedCell(0);
                        return getPickedOutlierIndex(hitSceneNode,  hitSelectedCellSet.getIndex(), hitCellIndex);
                    }
                }
            }
        }   

		return -1;
	}
	
 	/**
    * Get picked series index.
    * @return Method returning the source series index.
    */
   public final synchronized int getSelectedSeries(ISelectionList selectionList)
   {
       
       if (selectionList == null)
		   return -1;

	   // Unlike the marker and outlier lookups, this one needs no cell set; the first non-null
	   // scene node decides the series.
	   int hitSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
       
       for (int hitSelSceneNodeIndex = 0; hitSelSceneNodeIndex < hitSelectedSceneNodes;
           hitSelSceneNodeIndex++)
       {
           ISelectedSceneNode hitSelectedSceneNode = selectionList.getSelectedSceneNode(hitSelSceneNodeIndex);
           
           if (hitSelectedSceneNode != null)
           {
               ISceneNode hitSceneNode = hitSelectedSceneNode.getSceneNode();
               if (hitSceneNode != null)
				   return  getPickedSeriesIndex(hitSceneNode);
           }
       }
       return -1;
	}
	
	/**
	 * hit testing routine - It determines which outlier, if any, that a
   	 * hit has occured within.
     * @param hitSceneNode The scene graph node that was potentially hit
	 * @param hitSelectedCellSetIndex	The index into the selected cellsets array.
	 * @param hitCellIndex	The hit cell index.
     * @return Method returning the index of the point that was picked.
     */
    public final synchronized int getPickedOutlierIndex(ISceneNode hitSceneNode,
												 int hitSelectedCellSetIndex,
												 int hitCellIndex)
    {
		// The series index returned from the hit test is used directly as a vector index, so the
		// hit node is expected to belong to one of this chart's series.
		int rsIndex = getPickedSeriesIndex(hitSceneNode);
		WhiskerSeries rs = (WhiskerSeries) _vecSeries.elementAt(rsIndex);
        return(rs.getPickedOutlierIndex(hitSceneNode, hitSelectedCellSetIndex, hitCellIndex));
    }

	/**
	 * Gets selection list for the specified marker index.
	 * @param seriesIndex The index of the owner series.
     * @param markerIndex The marker index.
     * @return Method returning the selection list as specified
	 * by the marker index within the given series index
     */
    public final synchronized ISelectionList GetMarkerSelectionList(
        int seriesIndex, int markerIndex)
    {   
		// The series index is range-checked here; markerIndex is passed on unchecked.
		if (!((0 <= seriesIndex) && (seriesIndex < _vecSeries.size())))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid series index specified");		
        
        return(getMarkerSelectionList((ChartSeriesBase) _vecSeries.elementAt(seriesIndex), markerIndex));
	}

 	/**
	 * Gets selection list for the specified marker index.
	 * @param seriesIndex The index of the owner series.
     * @param markerIndex The marker index.
     * @return Method returning the selection list as specified
	 * by the marker index within the given series index
     */
    public final synchronized ISelectionList GetIndexSelectionList(
        int seriesIndex, int markerIndex)
    {   
		// Same as GetMarkerSelectionList; both return the selection list for one marker of the
		// given series.
		if (!((0 <= seriesIndex) && (seriesIndex < _vecSeries.size())))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid series index specified");		
        
        return(getMarkerSelectionList((ChartSeriesBase) _vecSeries.elementAt(seriesIndex), markerIndex));
	}

	/**
     * Get CurrencyFormat object
     */
     
    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
        return(_currencyFormat);
    }
    
    /**
     * Returns the concrete format for subclasses, while the public getter exposes only the
     * interface.
     */
    protected CurrencyFormat _getCurrencyFormat()
    {
        return(_currencyFormat);
    }

    protected AttributeEnum _style = new AttributeEnum("style", WhiskerChartStyleEnum.RECTANGLE); 
    protected AttributeEnum _whiskerEndStyle;
    protected AttributeEnum _whiskerStyle = new AttributeEnum("whiskerStyle", WhiskerChartWhiskerStyleEnum.LINE);
    protected AttributeEnum _outlierStyle;
    protected AttributeEnum _meanStyle;
  	protected AttributeEnum _medianStyle;
    protected AttributeEnum _confidenceStyle = new AttributeEnum("confidenceStyle", WhiskerChartConfidenceStyleEnum.NOTCHED);

  	protected AttributeColor _bandColor; // background color of bars

    protected AttributeBoolean _showBorder;	// flag indicates whether to draw border around bars or not

    protected AttributeNumber _notchScale;

    protected AttributeNumber _medianScale;
    
    protected AttributeString	_imageMapTemplate;
        
    protected AttributeString _imageMapNullString;

}
