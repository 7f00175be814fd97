/*
 * Turns one series of a whisker chart into geometry: per entry it reads bottom, lower, mean, upper
 * and top values, plus optional confidence, median, width-scale and color arrays, from node-data
 * arrays picked by index attributes, and emits shapes into one ShapeBuilder per part. validate
 * checks those arrays, initArrays loads them (mapping values when an axis map is given) and
 * getExtents reports their raw range. initSceneNodes creates the builders, generateMarker and
 * generateOutliers fill them through shared x, z and offset temporaries, and updateSceneNodes
 * moves each builder's field and pick map onto its MarkerObject node. Kept pick maps turn picks
 * back into entries.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

/**
 * Public methods are synchronized on the series and mostly change attributes, then ask the parent
 * to invalidate or redraw; the package-private generation, validation and picking methods are not
 * synchronized and depend on state left by earlier steps, such as the arrays loaded by initArrays
 * and the builders created by initSceneNodes.
 */
public class WhiskerSeries extends ChartSeriesBase implements IWhiskerSeries
{
    //==============================================================================================
    // PRIVATE VARIABLES
    //==============================================================================================

    //
    // Parent
    //
    private WhiskerChart _parent;
    
    //
    // Inputs
    //
    private FieldSourceProxy _inputOutliers;

    //
    // Attributes
    //
    private AttributeNumber _bottomIndex;
    /**
     * With _bottomIndex these name node-data arrays of the main field by position; the constructor
     * defaults them to 0 through 4 in the order bottom, lower, mean, upper, top, so a field whose
     * first five arrays come in that order needs no setup.
     */
    private AttributeNumber _lowerIndex;
    private AttributeNumber _meanIndex;
    private AttributeNumber _upperIndex;
    private AttributeNumber _topIndex;
    
    /**
     * These index into the outlier field's node data, not the main field: one array of outlier
     * values and one or two integer arrays giving the entry (row, and column for 2D fields) that
     * each outlier belongs to.
     */
    private AttributeNumber _outlierValueIndex;
    private AttributeNumber _outlierXEntryIndex;
    private AttributeNumber _outlierYEntryIndex;

    /**
     * Optional and without default, so both start unset; validate rejects a series where only one
     * of the pair is set, and confidence geometry is built only when both are set.
     */
    private AttributeNumber _upperConfidenceIndex;
    private AttributeNumber _lowerConfidenceIndex;
    
    /**
     * Optional; while unset no median builder is created and the median values stay null.
     */
    private AttributeNumber _medianIndex;
    
    /**
     * No defaults: while unset, _colors and _widthScale stay null, so entries keep the node
     * attributes' colors and the plain cell width.
     */
    private AttributeNumber _colorIndex;
    private AttributeNumber _widthIndex;
    
    /**
     * These inheritable attributes are attached to child nodes (median and confidence region)
     * rather than to the series attribute list, so they act on those nodes only.
     */
    private AttributeNumber _linePatternIndex;
    private AttributeColor _bandColor;
    
    /**
     * Dirty flags read by initArrays: unless reloadAll is passed, only arrays whose flag is set
     * are read again. They start true so the first load reads everything, and are cleared only
     * after a load that got through every array without throwing.
     */
    private boolean _bottomIndexChanged;
    private boolean _lowerIndexChanged;
    private boolean _meanIndexChanged;
    private boolean _upperIndexChanged;
    private boolean _topIndexChanged;
    private boolean _upperConfidenceIndexChanged;
    private boolean _lowerConfidenceIndexChanged;
    private boolean _medianIndexChanged;
    private boolean _widthIndexChanged;
    private boolean _colorIndexChanged;

    
    //
    // Arrays
    //
    private boolean _hasNullValues;
    /**
     * Per-entry values indexed by entry position (row + column * rows for 2D fields); when
     * initArrays gets a value axis map these hold mapped coordinates rather than raw data.
     */
    private ArrayFloat _bottomValues;
    private ArrayFloat _lowerValues;
    private ArrayFloat _meanValues;
    private ArrayFloat _upperValues;
    private ArrayFloat _topValues;
    private ArrayFloat _upperConfidenceValues;
    private ArrayFloat _lowerConfidenceValues;
    private ArrayFloat _medianValues;
    /**
     * Width factors are read raw and never pass through the value axis map; _colors keeps whatever
     * array type the field holds.
     */
    private ArrayDouble _widthScale;
    private Array _colors;
    /**
     * Parallel outlier arrays indexed by outlier number k; initArrays sets them all to null when
     * no outlier field is connected or the source yields no field, and leaves the Y array null for
     * 1D fields.
     */
    private ArrayFloat _outlierValues;
    private ArrayInt _outlierXEntryIndexs;
    private ArrayInt _outlierYEntryIndexs;
    /**
     * A null mask left null means its array has no null entries; anyNulls, generateMarker and the
     * outlier loops test the mask for null before calling getNull.
     */
    private NullMask _bottomNullMask;
    private NullMask _lowerNullMask;
    private NullMask _meanNullMask;
    private NullMask _upperNullMask;
    private NullMask _topNullMask;
    private NullMask _upperConfidenceNullMask;
    private NullMask _lowerConfidenceNullMask; 
    private NullMask _medianNullMask;
    private NullMask _widthScaleNullMask;
    private NullMask _colorsNullMask;
    private NullMask _outlierValueNullMask;
    private NullMask _outlierXEntryIndexNullMask;
    private NullMask _outlierYEntryIndexNullMask;
    
    /**
     * Two-element value range, minimum at index 0 and maximum at index 1, refilled by each
     * getExtents call and handed to its caller as this same object.
     */
    private ArrayFloat _extents;
    /**
     * Coordinate shape seen by the last initArrays: validate accepts only 1 or 2 dimensions,
     * _numRows is the size of dimension 0 and _numColumns is only updated for 2D fields.
     */
    private int _numDims;
    private int _numRows;
    private int _numColumns;
    
    /**
     * Series-level image map template and null string; initImageMap prefers them over the chart
     * defaults, and a node's own template still wins over the parser built from them.
     */
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    private ImageMapAreaParser _imageMapParser;

    /**
     * Set by initImageMap; used as the series argument for image map strings and for getCellInfo
     * in generateMarker.
     */
    private int _seriesIndex;
    /**
     * Main field node data, used to fill image map templates for entries.
     */
    private IDataArrayCollection _nodeDataCollection;
    
    //
    // Scene Nodes
    //
    
    private MarkerObject _bars;
    /**
     * Child scene nodes, one per part, created once and reused across rebuilds; each gets a fresh
     * field from its builder in updateSceneNodes and loses it in clearSceneNodes, and each carries
     * its own attributes and image map template.
     */
    private MarkerObject _whiskerEnds;
    private MarkerObject _whiskers;
    private MarkerObject _mean;
    private MarkerObject _borders;
    private MarkerObject _outliers;
    
    private MarkerObject _confidenceRegion;
    private MarkerObject _median;
    private MarkerObject _confidenceLevels;

    //
    // Builders
    //
    private ShapeBuilder _buildBars;
    /**
     * Builders exist only between initSceneNodes and updateSceneNodes; optional ones stay null
     * when their part is not needed, which is why generation code tests some of them. Bars,
     * whisker ends, whiskers and mean are created on every initSceneNodes call, and the last three
     * are used without checks.
     */
    private ShapeBuilder _buildWhiskerEnds;
    private ShapeBuilder _buildWhiskers;
    private ShapeBuilder _buildMean;
    private ShapeBuilder _buildBorders;
    private ShapeBuilder _buildOutliers;
    
    private ShapeBuilder _buildConfidenceRegion;
    private ShapeBuilder _buildMedian;
    private ShapeBuilder _buildConfidenceLevels;

    /**
     * Copied from the builders in updateSceneNodes and kept after the builders are dropped; each
     * translates a picked cell of its node back to the object id the geometry was generated with,
     * which is the entry index except on the outlier node.
     */
    private GeometryBuilder.PickMap _pickMapBars;
    private GeometryBuilder.PickMap _pickMapWhiskerEnds;
    private GeometryBuilder.PickMap _pickMapWhiskers;
    private GeometryBuilder.PickMap _pickMapMean;
    private GeometryBuilder.PickMap _pickMapBorders;
    private GeometryBuilder.PickMap _pickMapOutliers;

    private GeometryBuilder.PickMap _pickMapConfidenceRegion;
    private GeometryBuilder.PickMap _pickMapMedian;
    private GeometryBuilder.PickMap _pickMapConfidenceLevels;

    //
    // Temps
    //
    private float x;
    /**
     * Scratch state for the entry being generated: generateMarker sets the cell center x, z and
     * the half extents xOffset, zOffset, and every generate helper it calls reads them instead of
     * taking parameters.
     */
    private float z;
    private float xOffset;
    private float zOffset;
    
    //=============================================================================================
    // PUBLIC API
    //=============================================================================================

    public WhiskerSeries(WhiskerChart parent)
    {
        _parent = parent;
        
        // Outliers are used by initSceneNodes, validate, getExtents and initArrays only when this
        // proxy is connected and its source returns a field.
        _inputOutliers = new FieldSourceProxy(_parent, "inputOutliers");
        
        // Defaults make bottom through top the first five node-data arrays, and put outlier value,
        // X entry and Y entry in the outlier field's arrays 0, 1 and 2.
        _bottomIndex = new AttributeNumber("bottomIndex", new Integer(0));
        _lowerIndex = new AttributeNumber("lowerIndex", new Integer(1));
        _meanIndex = new AttributeNumber("meanIndex", new Integer(2));
        _upperIndex = new AttributeNumber("upperIndex", new Integer(3));
        _topIndex = new AttributeNumber("topIndex", new Integer(4));

        _outlierValueIndex = new AttributeNumber("outlierValueIndex", new Integer(0));
        _outlierXEntryIndex = new AttributeNumber("outlierEntryXIndex", new Integer(1));
        _outlierYEntryIndex = new AttributeNumber("outlierEntryYIndex", new Integer(2));

        // Created without a value so they start unset; the getters then return null and the
        // isXxxSet checks report false.
        _upperConfidenceIndex = new AttributeNumber("upperConfidenceIndex");
        _lowerConfidenceIndex = new AttributeNumber("lowerConfidenceIndex");

        _medianIndex = new AttributeNumber("medianIndex");
        
        _colorIndex = new AttributeNumber("colorIndex"); // no default value
        _widthIndex = new AttributeNumber("widthIndex"); // no default value
        
        // The band color is inheritable and goes onto the confidence region node below rather than
        // this series' list; initSceneNodes may fill it with a calculated value.
        _bandColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        _linePatternIndex = new AttributeNumber("linePatternIndex", new Integer(2), AttributeBehaviorModeEnum.INHERITABLE);
        
        _imageMapTemplate = new AttributeString("imageMapTemplate");
        _imageMapNullString = new AttributeString("imageMapNullString");
        
        // Only these attributes are registered on the series; _bandColor and _linePatternIndex
        // live on child nodes instead.
        AttributeList attrs = getAttributeList();
        attrs.addAttribute(_bottomIndex);
        attrs.addAttribute(_lowerIndex);
        attrs.addAttribute(_meanIndex);
        attrs.addAttribute(_upperIndex);
        attrs.addAttribute(_topIndex);
        attrs.addAttribute(_upperConfidenceIndex);
        attrs.addAttribute(_lowerConfidenceIndex);
        attrs.addAttribute(_outlierValueIndex);
        attrs.addAttribute(_outlierXEntryIndex);
        attrs.addAttribute(_outlierYEntryIndex);
        attrs.addAttribute(_medianIndex);
        attrs.addAttribute(_colorIndex);
        attrs.addAttribute(_widthIndex);
        attrs.addAttribute(_imageMapTemplate);
        attrs.addAttribute(_imageMapNullString);

        // All dirty flags start set so the first initArrays call loads every array even when
        // reloadAll is false.
        _bottomIndexChanged = true;
        _lowerIndexChanged = true;
        _meanIndexChanged = true;
        _upperIndexChanged = true;
        _topIndexChanged = true;
        _upperConfidenceIndexChanged = true;
        _lowerConfidenceIndexChanged = true;
        _medianIndexChanged = true;
        _widthIndexChanged = true;
        _colorIndexChanged = true;
        
        // Each node keeps the parent chart so its image map parser can take the chart's currency
        // format.
        _bars = new MarkerObject(_parent);
        _confidenceRegion = new MarkerObject(_parent);
        _confidenceLevels = new MarkerObject(_parent);
        _whiskerEnds = new MarkerObject(_parent);
        _whiskers = new MarkerObject(_parent);
        _outliers = new MarkerObject(_parent);
        _mean = new MarkerObject(_parent);
        _median = new MarkerObject(_parent);
        _borders = new MarkerObject(_parent);
        
        // attach inheritable attributes to the scene objects
        _confidenceRegion.getAttributeList().addAttribute(_bandColor);
        _median.getAttributeList().addAttribute(_linePatternIndex);
        
        // Holds the minimum at index 0 and the maximum at index 1.
        _extents = new ArrayFloat(new Dimensions(2));
        
        _imageMapParser = null;
    }

    /**
     * Sets the FieldSource used for the outliers.
     */
    public synchronized void setOutlierField(IFieldSource inputOutliers) 
    {
        _inputOutliers.setSource(inputOutliers);
    }

    /**
     * Connects the FieldSource used for the outliers.
     */
    public synchronized void connectOutlierField(IFieldSource inputOutliers) 
    {
        _inputOutliers.connect(inputOutliers);
    }
    
    void setLineColor(Color lineColor)
    {
    	// does nothing
    }

    private boolean isColorIndexSet()
    {
    	// Only the local source mode is checked, so a value not set locally on this attribute
    	// counts as unset.
    	return (_colorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
    
    private boolean isWidthIndexSet()
    {
    	return (_widthIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
    
    private boolean isUpperConfidenceIndexSet()
    {
    	return (_upperConfidenceIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
    
    private boolean isLowerConfidenceIndexSet()
    {
    	return (_lowerConfidenceIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
    
    private boolean isMedianIndexSet()
    {
    	return (_medianIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
   
    //=============================================================================================
    // ATTRIBUTES
    //=============================================================================================

    /**
     * Gets the index of the data array used for the bottoms.
     */
    public synchronized int getBottomIndex() 
    {
        return _bottomIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the bottoms.
     */
    public synchronized void setBottomIndex(int bottomIndex) 
    {
        // Returning early on an unchanged value avoids marking the array dirty and invalidating
        // the chart's value axis maps for nothing.
        if (getBottomIndex() == bottomIndex)
            return;
        _bottomIndex.setValue(new Integer(bottomIndex));
          
        _bottomIndexChanged = true;
        // Bottom values feed the value extents, so the parent's value axis maps are marked invalid
        // before a redraw is requested; lower, mean, upper and top follow the same steps.
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the lowers.
     */
    public synchronized int getLowerIndex() 
    {
        return _lowerIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the lowers.
     */
    public synchronized void setLowerIndex(int lowerIndex) 
    {
        if (getLowerIndex() == lowerIndex)
            return;
        _lowerIndex.setValue(new Integer(lowerIndex));
        
        _lowerIndexChanged = true;
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the means.
     */
    public synchronized int getMeanIndex() 
    {
        return _meanIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the means.
     */
    public synchronized void setMeanIndex(int meanIndex) 
    {
        if (getMeanIndex() == meanIndex)
            return;
        _meanIndex.setValue(new Integer(meanIndex));
        
        _meanIndexChanged = true;
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the uppers.
     */
    public synchronized int getUpperIndex() 
    {
        return _upperIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the uppers.
     */
    public synchronized void setUpperIndex(int upperIndex) 
    {
        if (getUpperIndex() == upperIndex)
            return;
        _upperIndex.setValue(new Integer(upperIndex));
        
        _upperIndexChanged = true;
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the tops.
     */
    public synchronized int getTopIndex() 
    {
        return _topIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the tops.
     */
    public synchronized void setTopIndex(int topIndex) 
    {
        if (getTopIndex() == topIndex)
            return;
        _topIndex.setValue(new Integer(topIndex));
        
        _topIndexChanged = true;
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the outlier values.
     */
    public synchronized int getOutlierValueIndex() 
    {
        return _outlierValueIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the outlier values.
     */
    public synchronized void setOutlierValueIndex(int outlierValueIndex) 
    {
        if (getOutlierValueIndex() == outlierValueIndex)
            return;

        // Outlier values also feed getExtents, so this setter invalidates the value axis maps too;
        // no dirty flag is needed because initArrays reads outlier arrays again on every call
        // while the source is connected.
        _outlierValueIndex.setValue(new Integer(outlierValueIndex));
       
        _parent.setValidValueAxisMaps(false);
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the x entry indexs.
     */
    public synchronized int getOutlierXEntryIndex() 
    {
        return _outlierXEntryIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the x entry indexs.
     */
    public synchronized void setOutlierXEntryIndex(int outlierXEntryIndex) 
    {
        if (getOutlierXEntryIndex() == outlierXEntryIndex)
            return;
        // Entry indexes do not change the value range, so only a redraw is requested.
        _outlierXEntryIndex.setValue(new Integer(outlierXEntryIndex));
        
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the y entry indexs.
     */
    public synchronized int getOutlierYEntryIndex() 
    {
        return _outlierYEntryIndex.getValue().intValue();
    }

    /**
     * Sets the index of the data array used for the y entry indexs.
     */
    public synchronized void setOutlierYEntryIndex(int outlierYEntryIndex) 
    {
        if (getOutlierYEntryIndex() == outlierYEntryIndex)
            return;
        _outlierYEntryIndex.setValue(new Integer(outlierYEntryIndex));
        
        _parent.sendUpdateNeeded();
    }
    
    /**
     * Gets the index of the data array used for the upper confidences.
     */
    public synchronized Integer getUpperConfidenceIndex() 
    {
    	// null stands for unset; otherwise a new Integer holding the current value is returned.
    	if (_upperConfidenceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    		return null;
    	else
    		return new Integer(_upperConfidenceIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data array used for the upper confidences.
     * Passing in a null argument unsets the index.
     */
    public synchronized void setUpperConfidenceIndex(Integer upperConfidenceIndex) 
    {
    	// A null argument unsets the index: nothing happens if it is already unset, else the value
    	// is reset and the array marked dirty so initArrays drops it.
    	if (upperConfidenceIndex == null)
    	{
    		if (_upperConfidenceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    			return;
    		_upperConfidenceIndex.resetValue();
            _upperConfidenceIndexChanged = true;
    	}
    	else
    	{
    		// The equality shortcut is taken only while the index is set, so any value given to an
    		// unset index, even one equal to what getValue reports, makes it set and dirty.
    		if (_upperConfidenceIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
    		{
		        if (_upperConfidenceIndex.getValue().intValue() == upperConfidenceIndex.intValue())
		            return;
    		}
    		_upperConfidenceIndex.setValue(upperConfidenceIndex);
            _upperConfidenceIndexChanged = true;
    	}        
        // Unlike the bottom-to-top setters this only requests a redraw; the dirty flag makes the
        // next initArrays load or drop the confidence array.
        _parent.sendUpdateNeeded();
    }

    /**
     * Gets the index of the data array used for the lower confidences.
     */
    public synchronized Integer getLowerConfidenceIndex() 
    {
    	if (_lowerConfidenceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    		return null;
    	else
    		return new Integer(_lowerConfidenceIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data array used for the lower confidences.
     */
    public synchronized void setLowerConfidenceIndex(Integer lowerConfidenceIndex) 
    {
    	if (lowerConfidenceIndex == null)
    	{
    		if (_lowerConfidenceIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    			return;
    		_lowerConfidenceIndex.resetValue();
            _lowerConfidenceIndexChanged = true;
    	}
    	else
    	{
    		if (_lowerConfidenceIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
    		{
	    		if (_lowerConfidenceIndex.getValue().intValue() == lowerConfidenceIndex.intValue())
	    			return;
    		}
    		_lowerConfidenceIndex.setValue(lowerConfidenceIndex);
            _lowerConfidenceIndexChanged = true;
    	}
        
        _parent.sendUpdateNeeded();
    }
    
    /**
     * Gets the index of the data array used for the medians.
     */
    public synchronized Integer getMedianIndex() 
    {
    	if (_medianIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    		return null;
    	else
    		return new Integer(_medianIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data array used for the medians.
     */
    public synchronized void setMedianIndex(Integer medianIndex) 
    {
    	if (medianIndex == null)
    	{
    		if (_medianIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    			return;
    		_medianIndex.resetValue();
    		_medianIndexChanged = true;
    	}
    	else
    	{
    		if (_medianIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
    		{
		        if (_medianIndex.getValue().intValue() == medianIndex.intValue())
		            return;
    		}
    		_medianIndex.setValue(medianIndex);
    		_medianIndexChanged = true;
    	}
        _parent.sendUpdateNeeded();
    }
    
    /**
     * Gets the index of the data array used for the colors.
     */
    public synchronized Integer getColorIndex() 
    {
    	if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    		return null;
    	else
    		return new Integer(_colorIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data array used for the colors.
     */
    public synchronized void setColorIndex(Integer colorIndex) 
    {
    	if (colorIndex == null)
    	{
    		if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    			return;
    		_colorIndex.resetValue();
    		_colorIndexChanged = true;
    	}
    	else
    	{
    		if (_colorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
    		{
	    		if (_colorIndex.getValue().intValue() == colorIndex.intValue())
	    			return;
    		}
    		_colorIndex.setValue(colorIndex);
    		_colorIndexChanged = true;
    	}
        _parent.sendUpdateNeeded();
    }
    
    /**
     * Gets the index of the data array used for the width scales.
     */
    public synchronized Integer getWidthIndex() 
    {
    	if (_widthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    		return null;
    	else
    		return new Integer(_widthIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data array used for the width scales.
     */
    public synchronized void setWidthIndex(Integer widthIndex) 
    {
    	if (widthIndex == null)
    	{
    		if (_widthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
    			return;
    		_widthIndex.resetValue();
    		_widthIndexChanged = true;
    	}
    	else
    	{
    		if (_widthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
    		{
		        if (_widthIndex.getValue().intValue() == widthIndex.intValue())
		            return;
    		}
    		_widthIndex.setValue(widthIndex);
    		_widthIndexChanged = true;
    	}
        _parent.sendUpdateNeeded();
    }
        
    //=============================================================================================
    // ATTRIBUTES (also acting as sceneNodes)
    //=============================================================================================
    
    /**
     * Returns an IAttributeSceneNode that defines the attributes for the bars.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getBars()
    {
        // Returns the live child node itself, so attributes set through it, such as its image map
        // template, are read by the next initImageMap and generation pass.
        return _bars;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * surfaces representing the confidence with respect to the mean value.
     * This node is only used when both upperConfidenceIndex and lowerConfidenceIndex are set.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getConfidenceRegions()
    {
        return _confidenceRegion;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * outliers.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getOutliers()
    {
        return _outliers;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * whisker ends.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getEnds()
    {
        return _whiskerEnds;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * whiskers. 
     * See also getEnds.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getWhiskers()
    {
        return _whiskers;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * mean values. 
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getMean()
    {
        return _mean;
    }

    /**
     * Returns an IAttributeSceneNode that defines the attributes for the
     * median values. This node is only used when the medianIndex is set.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getMedian()
    {
        return _median;
    }

    /**
     * Optional border around the bars. When borders are shown, this node 
     * defines the border line attributes.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getBorders()
    {
        return _borders;
    }

    /**
     * Optional node for confidence level lines. This node is only used when both
     * confidence indices are set.
     * The picking index is defined by the entry index.
     */
    public synchronized IAttributeSceneNode getConfidenceLevels()
    {
        return _confidenceLevels;
    }

    /**
     * Gets the text displayed in the legend.
     */
    public synchronized String getText()
    {
        // _getText comes from the base class; setText only requests a redraw because the legend
        // text does not change the value range.
        return _getText().getValue();
    }

    /**
     * Sets the text displayed in the legend.
     */
    public synchronized void setText(String textValue)
    {
        _getText().setValue(textValue);
        _parent.sendUpdateNeeded();
    }

    
    //=============================================================================================
    // GENERATION METHODS
    //=============================================================================================
    
    /**
     * Set up the current scale for outliers (the smaller of width and depth, in all directions)
     */
    private void setCurrentOutlierGlyphScale(int index, int seriesIndex)
    {
        ArrayPointFloat2 origin = _parent.getCellInfo(index, seriesIndex, false);
        float hscale = origin.getValue(1).getValue(0);
        float yval = origin.getValue(1).getValue(1);
        
        float zscale;
        
        // Point 1 of the cell info holds the cell width and depth; the smaller is written into all
        // three scale components, e.g. width 0.8 and depth 0.5 give (0.5, 0.5, 0.5) before
        // adjustGlyphScale adapts it to the category axis.
        if (hscale < yval)
        {
            zscale = yval = hscale;
        }
        else
        {
            zscale = hscale = yval;
        }
        
        PointFloat3 scaleVector = new PointFloat3( hscale, zscale, yval );

        // adjust size for category axis
        _parent.adjustGlyphScale(scaleVector);
        
        // _buildOutliers is null when no outlier field was available at initSceneNodes.
        if (_buildOutliers != null)
        {
            // The first argument tells the builder whether the outlier style is POINT.
            if (_parent.getOutlierStyle() == WhiskerChartTickStyleEnum.POINT)
                _buildOutliers.setCurrentGlyphScale(true, scaleVector);
            else
                _buildOutliers.setCurrentGlyphScale(false, scaleVector);
        }
        
    }

    /**
     * Set up the current scale (the smaller of width and depth, in all directions).
     */
    private void setCurrentMarkerGlyphScale(int index, int seriesIndex)
    {
        // Same smaller-of-two scale rule as for outliers, applied to the end, mean and median
        // builders; only the median builder can be null, when no median index is set.
        ArrayPointFloat2 origin = _parent.getCellInfo(index, seriesIndex, false);
        float hscale = origin.getValue(1).getValue(0);
        float yval = origin.getValue(1).getValue(1);
        
        float zscale;
        
        if (hscale < yval)
        {
            zscale = yval = hscale;
        }
        else
        {
            zscale = hscale = yval;
        }
        
        PointFloat3 scaleVector = new PointFloat3( hscale, zscale, yval );

        // adjust size for category axis
        _parent.adjustGlyphScale(scaleVector);
        
        // set scale on components that store points or lines
        if (_parent.getEndStyle() == WhiskerChartTickStyleEnum.POINT)
            _buildWhiskerEnds.setCurrentGlyphScale(true, scaleVector);
        else
            _buildWhiskerEnds.setCurrentGlyphScale(false, scaleVector);
        
        if (_parent.getMeanStyle() == WhiskerChartTickStyleEnum.POINT)
            _buildMean.setCurrentGlyphScale(true, scaleVector);
        else
            _buildMean.setCurrentGlyphScale(false, scaleVector);
        
        if (_buildMedian != null)
        {
            if (_parent.getMedianStyle() == WhiskerChartTickStyleEnum.POINT)
                _buildMedian.setCurrentGlyphScale(true, scaleVector);
            else
                _buildMedian.setCurrentGlyphScale(false, scaleVector);
        }
        
    }

    /**
     * Set up the current color and alpha values for outliers
     */
    private void setCurrentOutlierColor(int index)
    {
        
        /*
         * If colorIndex is unset, then ignore
         */
        Array colors = null;
        NullMask colorsNullMask = null;
        boolean hasColors = false;
        // A one-element index array lets getValuesAtIndices and getNullMaskAtIndices pull out just
        // this entry's color and null flag.
        ArrayInt indexs = new ArrayInt(new Dimensions(1));
        indexs.setValue(0, index);
        if (_colors != null) // color index is set
        {
            hasColors = true;
            colors = _colors.getValuesAtIndices(indexs);
            if (_colorsNullMask == null)
                colorsNullMask = null;
            else
                colorsNullMask = _colorsNullMask.getNullMaskAtIndices(indexs);
        }
        
        WhiskerChartStyleEnum style = _parent.getStyle();
        WhiskerChartTickStyleEnum outlierStyle = _parent.getOutlierStyle();
        
        if (_buildOutliers != null)
        {
            // Line-style outliers on a RECTANGLE chart are passed false, so they get no per-entry
            // color even when a color array exists; every other combination uses it when present.
            if (outlierStyle == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
                _buildOutliers.setCurrentColor(false, colors, colorsNullMask);
            else
                _buildOutliers.setCurrentColor(hasColors, colors, colorsNullMask);
        }
    }    
    
    /**
     * Set up the current color and alpha values for markers
     */
    private void setCurrentMarkerColor(int index)
    {
        
        /*
         * If colorIndex is unset, then ignore
         */
        Array colors = null;
        NullMask colorsNullMask = null;
        boolean hasColors = false;
        // Same single-entry color extraction; the result goes to the end, mean, median, bar and
        // notched confidence builders, while whiskers, borders and confidence levels get no
        // per-entry color here.
        ArrayInt indexs = new ArrayInt(new Dimensions(1));
        indexs.setValue(0, index);
        if (_colors != null) // color index is set
        {
            hasColors = true;
            colors = _colors.getValuesAtIndices(indexs);
            if (_colorsNullMask == null)
                colorsNullMask = null;
            else
                colorsNullMask = _colorsNullMask.getNullMaskAtIndices(indexs);
        }
        
        WhiskerChartStyleEnum style = _parent.getStyle();
        
        /*
        * Set current color for whisker ends
        */
        if (_parent.getEndStyle() == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
            _buildWhiskerEnds.setCurrentColor(false, colors, colorsNullMask);
        else
            _buildWhiskerEnds.setCurrentColor(hasColors, colors, colorsNullMask);

        /*
        * Set current color for mean
        */
        if (_parent.getMeanStyle() == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
            _buildMean.setCurrentColor(false, colors, colorsNullMask);
        else
            _buildMean.setCurrentColor(hasColors, colors, colorsNullMask);

        /*
        * Set current color for median
        */
        WhiskerChartTickStyleEnum medianStyle = _parent.getMedianStyle();
        if (_buildMedian != null)
        {
            if (medianStyle == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
                _buildMedian.setCurrentColor(false, colors, colorsNullMask);
            else
                _buildMedian.setCurrentColor(hasColors, colors, colorsNullMask);
        }
        
        /*
         * Set current color for bars
         */
        if (_buildBars != null)
            _buildBars.setCurrentColor(hasColors, colors, colorsNullMask);

        /*
         * Set current color for confidenceRegions
         */
        WhiskerChartConfidenceStyleEnum confidenceStyle = _parent.getConfidenceStyle();
        // Only notched regions take the entry color; for the banded style initSceneNodes gives the
        // region node a calculated band color instead, unless the user set one.
        if (confidenceStyle == WhiskerChartConfidenceStyleEnum.NOTCHED)
        {
            if (_buildConfidenceRegion != null)
                _buildConfidenceRegion.setCurrentColor(hasColors, colors, colorsNullMask);
        }
    }    
    
    /**
     * Generate whiskers
     */
    private void generateWhisker(int index)
    {
        //
        // Get the values for bottom, lower, upper, and top
        //
        float top = _topValues.getValue(index);
        // Whiskers span upper to top and bottom to lower; e.g. bottom 1, lower 3, upper 7, top 9
        // give segments 7..9 and 1..3, leaving the 3..7 range to the bar or confidence shapes.
        float upper = _upperValues.getValue(index);

        float lower = _lowerValues.getValue(index);
        float bottom = _bottomValues.getValue(index);

        WhiskerChartWhiskerStyleEnum whiskerStyle = _parent.getWhiskerStyle();
        WhiskerChartStyleEnum style = _parent.getStyle();

        // LINE whiskers are single lines through the cell center, so they ignore xOffset and
        // zOffset and get no border.
        if (whiskerStyle == WhiskerChartWhiskerStyleEnum.LINE)
        {
            _buildWhiskers.generateLine(x, upper, z, x, top, z);
            _buildWhiskers.generateLine(x, bottom, z, x, lower, z);
        }

        else if (whiskerStyle == WhiskerChartWhiskerStyleEnum.SOLID)
        {
            // SOLID whiskers take the full bar footprint, 2 * xOffset wide and for BOX and
            // CYLINDER 2 * zOffset deep, and borders trace the same shapes when shown; whisker
            // styles other than LINE and SOLID add nothing here.
            if (style == WhiskerChartStyleEnum.RECTANGLE)
            {
                _buildWhiskers.generateRectangle(x - xOffset, upper, x + xOffset, top, z);
                _buildWhiskers.generateRectangle(x - xOffset, bottom, x + xOffset, lower, z);
                if (_parent.getShowBorder())
                {
                    _buildBorders.generateRectangle(x - xOffset, upper, x + xOffset, top, z);
                    _buildBorders.generateRectangle(x - xOffset, bottom, x + xOffset, lower, z);
                }
            }
            else if (style == WhiskerChartStyleEnum.BOX)
            {

                // Each box spans from the bar end to the whisker tip, so the whisker solids meet
                // the bar at lower and upper.
                _buildWhiskers.generateBox(x - xOffset, upper, x + xOffset, top, z - zOffset, z + zOffset);
                _buildWhiskers.generateBox(x - xOffset, bottom, x + xOffset, lower, z - zOffset, z + zOffset);
                if (_parent.getShowBorder())
                {
                    _buildBorders.generateBox(x - xOffset, upper, x + xOffset, top, z - zOffset, z + zOffset);
                    _buildBorders.generateBox(x - xOffset, bottom, x + xOffset, lower, z - zOffset, z + zOffset);
                }
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER)
            {
                _buildWhiskers.generateTaperedEllipticalCylinder(x, upper, top, z, xOffset, xOffset, zOffset, zOffset,
                        false, false);
                _buildWhiskers.generateTaperedEllipticalCylinder(x, bottom, lower, z, xOffset, xOffset, zOffset, zOffset,
                        false, false);
                if (_parent.getShowBorder())
                {
                    _buildBorders.generateTaperedEllipticalCylinder(x, upper, top, z, xOffset, xOffset, zOffset, zOffset);
                    _buildBorders.generateTaperedEllipticalCylinder(x, bottom, lower, z, xOffset, xOffset, zOffset,
                            zOffset);
                }
            }
        }
    }

    /**
     * createXZRectangle is a convenience method that generates a rectangle having its plane going in the X and Z
     * directions.
     */
    private void createXZRectangle(ShapeBuilder builder, float xa, float za, float xb, float zb, float y)
    {
        // Relies on _buildMean existing, which holds only between initSceneNodes and
        // updateSceneNodes.
        Matrix4x4 tempMatrix = _buildMean.getTransform();

        // generate the new matrix for rotation
        builder.setTransform(Matrix4x4.createEulerRotation(1.570796326794895, 0.0, 0.0));
        // The rectangle is generated in the builder's own XY plane after a quarter-turn rotation
        // (π/2 about the first axis) so that it lies flat in X and Z; passing -y as its depth is
        // what places it at height y once rotated.
        builder.generateRectangle(xa, za, xb, zb, -y);

        // reset the transformation matrix to the original one.
        builder.setTransform(tempMatrix);
    }
    
    /**
     * Generate mean
     */
    private void generateMean(int index, boolean notchedMean)
    {
        //
        // If no mean is wanted, do nothing.
        //
        WhiskerChartTickStyleEnum meanStyle = _parent.getMeanStyle();
        // NONE skips the mean entirely, including the surface flag below.
        if (meanStyle == WhiskerChartTickStyleEnum.NONE)
            return;

        //
        // Get the values for mean, upper, and lower
        //
        float mean = _meanValues.getValue(index);
        float upper = _upperValues.getValue(index);
        // The outside test is inclusive: with lower 3 and upper 7, a mean of exactly 3 or 7 counts
        // as outside and gets a surface.
        float lower = _lowerValues.getValue(index);

        //
        // Create a surface only when the mean lies outside the bar
        //
        if ((mean <= lower) || (mean >= upper))
            _buildMean.setCreateSurface(true);
        else
            _buildMean.setCreateSurface(false);

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();
        _parent.getConfidenceStyle();

        // calculate default values for xOffset and zOffset
        float meanXOffset = xOffset;
        float meanZOffset = zOffset;

        // get adjusted values for notched whiskers
        if (notchedMean)
        {
            // intersection where notched whiskers meet the confidence interval lines
            float notchScale = (float) (_parent.getNotchScale() * 2.0);
            // Notching narrows the mean tick by twice the notch scale: notch scale 0.2 and xOffset
            // 0.5 give a half width of 0.5 * (1 - 0.4) = 0.3.
            meanXOffset *= (1 - notchScale);
            meanZOffset *= (1 - notchScale);
        }

        // POINT ignores the offsets; LINE draws a line for RECTANGLE, a flat rectangle for BOX and
        // an ellipse for CYLINDER, each with half width meanXOffset.
        if (meanStyle == WhiskerChartTickStyleEnum.POINT)
        {
            _buildMean.generatePoint(x, mean, z);
        }
        else if (meanStyle == WhiskerChartTickStyleEnum.LINE)
        {
            if (style == WhiskerChartStyleEnum.RECTANGLE)
            {
                // style == RECTANGLE
                _buildMean.generateLine(x - meanXOffset, mean, z, x + meanXOffset, mean, z);
            }
            else if (style == WhiskerChartStyleEnum.BOX)
            {

                // style == BOX
                createXZRectangle(_buildMean, x - meanXOffset, z - meanZOffset, x + meanXOffset, z + meanZOffset, mean);
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER)
            {
                // style == CYLINDER
                _buildMean.generateEllipse(x, mean, z, meanXOffset, meanZOffset);
            }
        }
    }

    /**
     * Generate median
     */
    private void generateMedian(int index, boolean notchedMedian)
    {
        //
        // If medians are not wanted, do nothing.
        //
        if (_medianValues == null)
            return;

        //
        // If no median is wanted, do nothing.
        //
        WhiskerChartTickStyleEnum medianStyle = _parent.getMedianStyle();
        if (medianStyle == WhiskerChartTickStyleEnum.NONE)
            return;

        //
        // Get the values for median, upper, and lower
        //
        float median = _medianValues.getValue(index);
        float upper = _upperValues.getValue(index);
        // The same inclusive outside test as for the mean decides whether the median gets a
        // surface.
        float lower = _lowerValues.getValue(index);

        //
        // Create a surface only when the median lies outside the bar
        //
        if ((median <= lower) || (median >= upper))
            _buildMedian.setCreateSurface(true);
        else
            _buildMedian.setCreateSurface(false);

        // calculate default median offset values used for non-notched whiskers
        float medianXOffset = xOffset * (float) _parent.getMedianScale();
        // Median ticks are first scaled by the chart's median scale: median scale 0.5 and xOffset
        // 0.4 give 0.2, before any notching.
        float medianZOffset = zOffset * (float) _parent.getMedianScale();

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();
        _parent.getConfidenceStyle();

        if (notchedMedian)
        {
            // notchedMedian is true only on generateMarker's notched confidence path, where both
            // confidence arrays are loaded and non-null for this entry.
            float lowerConfidenceValue = _lowerConfidenceValues.getValue(index);
            float upperConfidenceValue = _upperConfidenceValues.getValue(index);
            float mean = _meanValues.getValue(index);

            // get adjusted values for notched whiskers
            float notchedMedianXOffset = (float) (medianXOffset * (1 - _parent.getNotchScale() * 2));
            // Fully notched offsets, the narrowest the median tick can get, using the same 1 - 2 *
            // notch scale factor as the mean.
            float notchedMedianZOffset = (float) (medianZOffset * (1 - _parent.getNotchScale() * 2));

            //
            // The median's offsets are interpolated between the notched offsets and the default offsets,
            // depending on where the median lies in relation to the mean and confidence levels.
            // A factor of 1 keeps the default offsets.
            //
            double factor = 1.0;

            // Example: mean 5, upper confidence 7, upper 8, median 6 give factor (6 - 5) / (7 - 5)
            // = 0.5, so the tick sits halfway between notched and default width. Any case not
            // matched below, including a median equal to the mean, keeps factor 1.
            if (median > mean)
            {
                //
                // If the median is greater than the mean and less than both the upperConfidence value and the upper
                // value, then the interpolation occurs between the mean and the upperConfidence.
                //
                if (median < upperConfidenceValue && upperConfidenceValue < upper)
                    factor = (median - mean) / (upperConfidenceValue - mean);
                //
                // If the median is greater than the mean and less than the upper value, but the upperConfidence is
                // greater than both the median and the upper value, then again the interpolation occurs between the
                // mean and the upperConfidence.
                //
                else if (median < upper && upper < upperConfidenceValue)
                    factor = (median - mean) / (upperConfidenceValue - mean);

            }
            else if (median < mean)
            {
                //
                // If the median is less than the mean but greater than the lowerConfidence value and the lower value,
                // then the interpolation would occur between the mean and the lowerConfidence.
                //
                if (median > lowerConfidenceValue && lowerConfidenceValue > lower)
                    factor = (mean - median) / (mean - lowerConfidenceValue);
                //
                // If the median is less than the mean and greater than the lower value, but the lowerConfidenceValue
                // is less than both the median and the lower value, then again the interpolation occurs between the
                // mean and the lowerConfidenceValue.
                //
                else if (median > lower && lower > lowerConfidenceValue)
                    factor = (mean - median) / (mean - lowerConfidenceValue);
            }

            //
            // The new notched median offset values can be calculated based on the interpolation factor calculated
            // above.
            //
            medianXOffset = (float) (notchedMedianXOffset + factor * (medianXOffset - notchedMedianXOffset));
            // Linear blend: factor 0 yields the notched offsets, factor 1 the default ones.
            medianZOffset = (float) (notchedMedianZOffset + factor * (medianZOffset - notchedMedianZOffset));
        }

        // The shape choice mirrors generateMean but uses the median offsets and the median
        // builder.
        if (medianStyle == WhiskerChartTickStyleEnum.POINT)
        {
            _buildMedian.generatePoint(x, median, z);
        }
        else if (medianStyle == WhiskerChartTickStyleEnum.LINE)
        {
            if (style == WhiskerChartStyleEnum.RECTANGLE)
            {
                // style == RECTANGLE
                _buildMedian.generateLine(x - medianXOffset, median, z, x + medianXOffset, median, z);
            }
            else if (style == WhiskerChartStyleEnum.BOX)
            {

                // style == BOX
                createXZRectangle(_buildMedian, x - medianXOffset, z - medianZOffset, x + medianXOffset, z
                        + medianZOffset, median);
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER)
            {
                // style == CYLINDER
                _buildMedian.generateEllipse(x, median, z, medianXOffset, medianZOffset);
            }
        }
    }

    /**
     * Generate whisker ends
     */
    private void generateWhiskerEnd(int index)
    {
        //
        // If whisker ends are not wanted, do nothing.
        //
        WhiskerChartTickStyleEnum endStyle = _parent.getEndStyle();
        // NONE skips both ends.
        if (endStyle == WhiskerChartTickStyleEnum.NONE)
            return;

        //
        // Get the values for top and bottom
        //
        float top = _topValues.getValue(index);
        float bottom = _bottomValues.getValue(index);

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        if (endStyle == WhiskerChartTickStyleEnum.POINT)
        {
            // POINT draws a glyph at the top and one at the bottom, sized by
            // setCurrentMarkerGlyphScale.
            _buildWhiskerEnds.generatePoint(x, top, z);
            _buildWhiskerEnds.generatePoint(x, bottom, z);

        }
        else if (endStyle == WhiskerChartTickStyleEnum.LINE)
        {
            // LINE ends are full-width caps: a line for RECTANGLE, a flat rectangle for BOX and an
            // ellipse for CYLINDER; only BOX and CYLINDER add border outlines here.
            if (style == WhiskerChartStyleEnum.RECTANGLE)
            {
                _buildWhiskerEnds.generateLine(x - xOffset, top, z, x + xOffset, top, z);
                _buildWhiskerEnds.generateLine(x - xOffset, bottom, z, x + xOffset, bottom, z);
            }
            else if (style == WhiskerChartStyleEnum.BOX)
            {
                createXZRectangle(_buildWhiskerEnds, x - xOffset, z - zOffset, x + xOffset, z + zOffset, top);
                createXZRectangle(_buildWhiskerEnds, x - xOffset, z - zOffset, x + xOffset, z + zOffset, bottom);
                if (_parent.getShowBorder())
                {
                    createXZRectangle(_buildBorders, x - xOffset, z - zOffset, x + xOffset, z + zOffset, top);
                    createXZRectangle(_buildBorders, x - xOffset, z - zOffset, x + xOffset, z + zOffset, bottom);
                }
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER)
            {
                _buildWhiskerEnds.generateEllipse(x, top, z, xOffset, zOffset);
                _buildWhiskerEnds.generateEllipse(x, bottom, z, xOffset, zOffset);
                if (_parent.getShowBorder())
                {
                    _buildBorders.generateEllipse(x, top, z, xOffset, zOffset);
                    _buildBorders.generateEllipse(x, bottom, z, xOffset, zOffset);
                }
            }
        }
    }

    /**
     * Generate main bar
     */
    private void generateBar(int index)
    {
        //
        // Get the values for upper and lower
        //
        float upper = _upperValues.getValue(index);
        // Without confidence shapes the bar alone covers lower to upper, between the two whisker
        // segments.
        float lower = _lowerValues.getValue(index);

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        //
        // Calculate lineWhiskers
        //
        boolean lineWhiskers = _parent.getWhiskerStyle() == WhiskerChartWhiskerStyleEnum.LINE ? true : false;

        // Main bar
        if (style == WhiskerChartStyleEnum.RECTANGLE)
        {
            _buildBars.generateRectangle(x - xOffset, lower, x + xOffset, upper, z);
            if (_parent.getShowBorder())
                _buildBorders.generateRectangle(x - xOffset, lower, x + xOffset, upper, z);
        }
        else if (style == WhiskerChartStyleEnum.BOX)
        {
            // lineWhiskers is true only for the LINE whisker style and is passed to both trailing
            // flags of the box and cylinder calls; the RECTANGLE call takes no such flag.
            _buildBars.generateBox(x - xOffset, lower, x + xOffset, upper, z - zOffset, z + zOffset, lineWhiskers,
                    lineWhiskers);

            if (_parent.getShowBorder()) // border is always a full box
                _buildBorders.generateBox(x - xOffset, lower, x + xOffset, upper, z - zOffset, z + zOffset);
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER)
        {
            _buildBars.generateTaperedEllipticalCylinder(x, lower, upper, z, xOffset, xOffset, zOffset, zOffset,
                    lineWhiskers, lineWhiskers);

            if (_parent.getShowBorder())
                _buildBorders.generateTaperedEllipticalCylinder(x, lower, upper, z, xOffset, xOffset, zOffset, zOffset);
        }
    }

    /**
     * Generate bar with confidence
     */
    private void generateBarWithConfidenceOutside(int index, float mean, float confidence, float outside,
            boolean lineWhiskers)
    {
        // The five-argument form is the notched variant; generateBandedBarWithConfidenceOutside
        // calls the six-argument form with notched false.
        generateBarWithConfidenceOutside(index, mean, confidence, outside, lineWhiskers, true);
    }

    /**
     * Generate bar with confidence
     */
    private void generateBarWithConfidenceOutside(int index, float mean, float confidence, float outside,
            boolean lineWhiskers, boolean notched)
    {
        // if not a notched confidence level, the notch scale factor is 0
        double notchScale = notched ? _parent.getNotchScale() * 2 : 0;

        //
        // Calculate factors once from default offset values to determine the desired offsets we want to use. This
        // will give the default offsets in the case where the conf value is the same as the outside value.
        //
        float notchedXOffset = (float) (xOffset * (1 - notchScale));
        // With notched false the notch scale is 0, so both notched offsets equal the default
        // offsets and every shape below comes out straight.
        float notchedZOffset = (float) (zOffset * (1 - notchScale));
        // The notch widens linearly from notchedXOffset at the mean to xOffset at the confidence
        // value; this evaluates that taper at the bar end (outside). E.g. mean 5, confidence 9,
        // outside 8, xOffset 0.5, notchedXOffset 0.3 give 0.5 - 1 * 0.2 / 4 = 0.45. generateMarker
        // calls this only when the confidence lies beyond a bar end that is not past the mean, so
        // confidence differs from mean and the division is defined.
        float notchedXConfOffset = xOffset - (confidence - outside) * (xOffset - notchedXOffset) / (confidence - mean);
        float notchedZConfOffset = zOffset - (confidence - outside) * (zOffset - notchedZOffset) / (confidence - mean);

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        // Main bar
        if (style == WhiskerChartStyleEnum.RECTANGLE)
        {
            // Notched RECTANGLE: a tapered quad from the mean to the bar end, plus one triangle on
            // each side from the bar end out to the confidence value, where the outer edge reaches
            // full width.
            if (notched)
            {
                // Add quad for mean to outside value, and triangles for outside value to confidence value
                _buildConfidenceRegion.generateQuad(x - notchedXOffset, mean, x + notchedXOffset, mean, x
                        + notchedXConfOffset, outside, x - notchedXConfOffset, outside, z);
                _buildConfidenceRegion.generateTriangle(x - xOffset, outside, x - notchedXConfOffset, outside, x
                        - xOffset, confidence, z);
                _buildConfidenceRegion.generateTriangle(x + xOffset, outside, x + notchedXConfOffset, outside, x
                        + xOffset, confidence, z);
            }
            else
            {
                // Add quad filling region from mean to confidence value
                _buildConfidenceRegion.generateQuad(x - xOffset, mean, x + xOffset, mean, x + xOffset, confidence, x
                        - xOffset, confidence, z);
            }
            // Notched borders outline the triangles, the two slanted sides and a closing line at
            // the bar end; banded borders are a single quad from the mean to the bar end.
            if (_parent.getShowBorder())
            {
                if (notched)
                {
                    // Add triangles for outside value to confidence value
                    _buildBorders.generateTriangle(x - xOffset, outside, x - notchedXConfOffset, outside, x - xOffset,
                            confidence, z);
                    _buildBorders.generateTriangle(x + xOffset, outside, x + notchedXConfOffset, outside, x + xOffset,
                            confidence, z);

                    // Add lines for mean to outside value
                    _buildBorders.generateLine(x - notchedXOffset, mean, z, x - notchedXConfOffset, outside, z);
                    _buildBorders.generateLine(x + notchedXOffset, mean, z, x + notchedXConfOffset, outside, z);

                    // Add outside line for top/bottom
                    _buildBorders.generateLine(x - notchedXConfOffset, outside, z, x + notchedXConfOffset, outside, z);
                }
                else
                {
                    // Add quad going from mean to top/bottom
                    _buildBorders.generateQuad(x - xOffset, mean, x + xOffset, mean, x + xOffset, outside, x - xOffset,
                            outside, z);
                }
            }
        }
        else if (style == WhiskerChartStyleEnum.BOX)
        {
            // Add one pyramid going from mean to outside value, and 2 prisms going from outside value to
            // confidence value.

            //
            // Add truncated pyramid going from mean to outside value
            //
            _buildConfidenceRegion.generateTruncatedPyramid(x, mean, outside, z, notchedXOffset, notchedXConfOffset,
                    notchedZOffset, notchedZConfOffset, false, lineWhiskers);

            //
            // Add prism going from outside value to confidence value
            //
            ArrayPointFloat2 cellShape = new ArrayPointFloat2(new Dimensions(3));
            // The prism's cross-section is a triangle in the XY plane (outer edge and notch edge
            // at the bar end, outer edge at the confidence value) extruded across the full depth;
            // the same array is then mirrored to the +x side by rewriting only the x coordinates.
            cellShape.setValue(0, new PointFloat2(x - xOffset, outside));
            cellShape.setValue(1, new PointFloat2(x - notchedXConfOffset, outside));
            cellShape.setValue(2, new PointFloat2(x - xOffset, confidence));
            _buildConfidenceRegion.generatePrism(cellShape, z - zOffset, z + zOffset, true, true);

            //
            // Add second prism on the other side
            //
            cellShape.getValue(0).setValue(0, x + xOffset);
            cellShape.getValue(1).setValue(0, x + notchedXConfOffset);
            cellShape.getValue(2).setValue(0, x + xOffset);
            _buildConfidenceRegion.generatePrism(cellShape, z - zOffset, z + zOffset, true, true);

            // BOX border: four slanted edges from the mean outline to the bar-end outline, a flat
            // rectangle at the bar end and outlines of the two side prisms.
            if (_parent.getShowBorder())
            {
                //
                // Add 4 lines going from mean to outside value
                //
                _buildBorders.generateLine(x - notchedXOffset, mean, z - notchedZOffset, x - notchedXConfOffset,
                        outside, z - notchedZConfOffset);
                _buildBorders.generateLine(x + notchedXOffset, mean, z - notchedZOffset, x + notchedXConfOffset,
                        outside, z - notchedZConfOffset);
                _buildBorders.generateLine(x + notchedXOffset, mean, z + notchedZOffset, x + notchedXConfOffset,
                        outside, z + notchedZConfOffset);
                _buildBorders.generateLine(x - notchedXOffset, mean, z + notchedZOffset, x - notchedXConfOffset,
                        outside, z + notchedZConfOffset);

                //
                // Add bottom/top rectangle at the outside value
                //
                createXZRectangle(_buildBorders, x - notchedXConfOffset, z - notchedZConfOffset,
                        x + notchedXConfOffset, z + notchedZConfOffset, outside);

                //
                // Add two prisms going from outside value to confidence value
                //
                cellShape = new ArrayPointFloat2(new Dimensions(3));
                // A fresh array is built because the earlier one was left mirrored to the +x side.
                cellShape.setValue(0, new PointFloat2(x - xOffset, outside));
                cellShape.setValue(1, new PointFloat2(x - notchedXConfOffset, outside));
                cellShape.setValue(2, new PointFloat2(x - xOffset, confidence));
                _buildBorders.generatePrism(cellShape, z - zOffset, z + zOffset);
                cellShape.getValue(0).setValue(0, x + xOffset);
                cellShape.getValue(1).setValue(0, x + notchedXConfOffset);
                cellShape.getValue(2).setValue(0, x + xOffset);
                _buildBorders.generatePrism(cellShape, z - zOffset, z + zOffset);
            }
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER)
        {
            // style == CYLINDER
            //
            // Add truncated-cone/elliptical cylinder going from mean to outside value
            //
            _buildConfidenceRegion.generateTaperedEllipticalCylinder(x, mean, outside, z, notchedXOffset,
                    notchedXConfOffset, notchedZOffset, notchedZConfOffset, false, lineWhiskers);

            //
            // Add tapered truncated-cone/elliptical cylinder going from outside value to confidence value
            //
            _buildConfidenceRegion.generateTaperedEllipticalCylinder(x, outside, confidence, z, notchedXConfOffset,
                    xOffset, notchedZConfOffset, zOffset);

            //
            // Add straight elliptical cylinder going from outside value to confidence value
            //
            _buildConfidenceRegion.generateTaperedEllipticalCylinder(x, outside, confidence, z, xOffset, xOffset,
                    zOffset, zOffset);

            // CYLINDER borders mark only the ring at the bar end and the two shells beyond it; the
            // tapered part from the mean to the bar end gets no border.
            if (_parent.getShowBorder())
            {
                //
                // Add ellipse at the outside value
                //
                _buildBorders.generateEllipse(x, outside, z, notchedXConfOffset, notchedZConfOffset);

                //
                // Add tapered truncated cone / elliptical cylinder going from outside value to confidence value
                //
                _buildBorders.generateTaperedEllipticalCylinder(x, outside, confidence, z, notchedXConfOffset,
                        xOffset, notchedZConfOffset, zOffset);

                //
                // Add straight elliptical cylinder going from outside value to confidence value
                //
                _buildBorders.generateTaperedEllipticalCylinder(x, outside, confidence, z, xOffset, xOffset, zOffset,
                        zOffset);

            }
        }
    }

    /**
     * Generate bar with confidence
     */
    private void generateBarWithConfidenceInside(int index, float mean, float confidence, float outside,
            boolean lineWhiskers)
    {
        //
        // Calculate factors
        //
        double notchScale = _parent.getNotchScale() * 2;
        // Inside variant, for a confidence value within the bar: the region tapers from
        // notchedXOffset at the mean to full width at the confidence value, the bar covers only
        // confidence to bar end, and a level outline marks the confidence value. Notch scale 0.2
        // with xOffset 0.5 gives 0.3 at the mean.
        float notchedXOffset = (float) (xOffset * (1 - notchScale));
        float notchedZOffset = (float) (zOffset * (1 - notchScale));

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        // Main bar
        if (style == WhiskerChartStyleEnum.RECTANGLE)
        {
            // Outer box
            _buildBars.generateRectangle(x - xOffset, confidence, x + xOffset, outside, z);
            // Inner area
            _buildConfidenceRegion.generateQuad(x - notchedXOffset, mean, x + notchedXOffset, mean, x + xOffset,
                    confidence, x - xOffset, confidence, z);
            // Confidence value between mean and confidence
            _buildConfidenceLevels.generateLine(x - xOffset, confidence, z, x + xOffset, confidence, z);
            // RECTANGLE borders: the two slanted notch sides, the straight sides from the
            // confidence value to the bar end and the closing line at the bar end.
            if (_parent.getShowBorder())
            {
                _buildBorders.generateLine(x - notchedXOffset, mean, z, x - xOffset, confidence, z);
                _buildBorders.generateLine(x + notchedXOffset, mean, z, x + xOffset, confidence, z);
                _buildBorders.generateLine(x - xOffset, confidence, z, x - xOffset, outside, z);
                _buildBorders.generateLine(x + xOffset, confidence, z, x + xOffset, outside, z);
                _buildBorders.generateLine(x - xOffset, outside, z, x + xOffset, outside, z);
            }

        }
        else if (style == WhiskerChartStyleEnum.BOX)
        {
            // Add box going from confidence value to outside value as the surround for mean to confidence value
            //

            // Outer box
            _buildBars.generateBox(x - xOffset, confidence, x + xOffset, outside, z - zOffset, z + zOffset, false,
                    lineWhiskers);
            // Inner area
            _buildConfidenceRegion.generateTruncatedPyramid(x, mean, confidence, z, notchedXOffset, xOffset,
                    notchedZOffset, zOffset);
            // Confidence value between mean and confidence
            createXZRectangle(_buildConfidenceLevels, x - xOffset, z - zOffset, x + xOffset, z + zOffset, confidence);

            // BOX borders: a flat rectangle at the bar end, four slanted edges from the notched
            // outline at the mean to the full outline at the confidence value, and four vertical
            // edges on to the bar end.
            if (_parent.getShowBorder())
            {
                // Bottom/top
                createXZRectangle(_buildBorders, x - xOffset, z - zOffset, x + xOffset, z + zOffset, outside);
                // Mean to confidence interval
                _buildBorders.generateLine(x - notchedXOffset, mean, z - notchedZOffset, x - xOffset, confidence, z
                        - zOffset);
                _buildBorders.generateLine(x - notchedXOffset, mean, z + notchedZOffset, x - xOffset, confidence, z
                        + zOffset);
                _buildBorders.generateLine(x + notchedXOffset, mean, z - notchedZOffset, x + xOffset, confidence, z
                        - zOffset);
                _buildBorders.generateLine(x + notchedXOffset, mean, z + notchedZOffset, x + xOffset, confidence, z
                        + zOffset);

                _buildBorders.generateLine(x - xOffset, confidence, z - zOffset, x - xOffset, outside, z - zOffset);
                _buildBorders.generateLine(x - xOffset, confidence, z + zOffset, x - xOffset, outside, z + zOffset);
                _buildBorders.generateLine(x + xOffset, confidence, z - zOffset, x + xOffset, outside, z - zOffset);
                _buildBorders.generateLine(x + xOffset, confidence, z + zOffset, x + xOffset, outside, z + zOffset);
            }
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER)
        {
            // Add cylinder going from confidence value to outside value as the surround for mean to confidence value
            //

            // Outer cylinder
            _buildBars.generateTaperedEllipticalCylinder(x, confidence, outside, z, xOffset, xOffset, zOffset,
                    zOffset, false, lineWhiskers);
            // Inner area
            _buildConfidenceRegion.generateTaperedEllipticalCylinder(x, mean, confidence, z, notchedXOffset, xOffset,
                    notchedZOffset, zOffset);
            // Confidence value between mean and confidence
            _buildConfidenceLevels.generateEllipse(x, confidence, z, xOffset, zOffset);

            // CYLINDER borders add only the ring at the bar end.
            if (_parent.getShowBorder())
            {
                // Bottom/top
                _buildBorders.generateEllipse(x, outside, z, xOffset, zOffset);
            }
        }
    }

    /**
     * Generate bar with confidence
     */
    private void generateBandedBarWithConfidenceInside(int index, float mean, float confidence, float outside,
            boolean lineWhiskers)
    {

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        // Main bar
        if (style == WhiskerChartStyleEnum.RECTANGLE)
        {
            // Add rectangle as the inner area for mean to confidence value.
            // Add line for the confidence interval
            // Add rectangle as the surround for mean to confidence value

            // Outer box
            _buildBars.generateRectangle(x - xOffset, confidence, x + xOffset, outside, z);
            // Inner area
            _buildConfidenceRegion.generateQuad(x - xOffset, mean, x + xOffset, mean, x + xOffset, confidence, x
                    - xOffset, confidence, z);
            // Confidence value between mean and confidence
            _buildConfidenceLevels.generateLine(x - xOffset, confidence, z, x + xOffset, confidence, z);
            // Banded keeps full width throughout, so its region from the mean to the confidence
            // value is a plain rectangle and the borders are straight vertical sides plus the line
            // at the bar end.
            if (_parent.getShowBorder())
            {
                _buildBorders.generateLine(x - xOffset, mean, z, x - xOffset, confidence, z);
                _buildBorders.generateLine(x + xOffset, mean, z, x + xOffset, confidence, z);
                _buildBorders.generateLine(x - xOffset, confidence, z, x - xOffset, outside, z);
                _buildBorders.generateLine(x + xOffset, confidence, z, x + xOffset, outside, z);
                _buildBorders.generateLine(x - xOffset, outside, z, x + xOffset, outside, z);
            }

        }
        else if (style == WhiskerChartStyleEnum.BOX)
        {
            // Add box as the surround for mean to confidence value from either top or bottom
            // Add box as the inner area for mean to confidence value
            // Add rectangle for the confidence interval line

            // Outer box
            _buildBars.generateBox(x - xOffset, confidence, x + xOffset, outside, z - zOffset, z + zOffset, false,
                    lineWhiskers);
            // Inner area
            _buildConfidenceRegion.generateBox(x - xOffset, mean, x + xOffset, confidence, z - zOffset, z + zOffset);
            // Confidence value between mean and confidence
            createXZRectangle(_buildConfidenceLevels, x - xOffset, z - zOffset, x + xOffset, z + zOffset, confidence);

            // BOX borders repeat the rectangle case in depth: eight vertical edges and the
            // rectangle at the bar end.
            if (_parent.getShowBorder())
            {
                // Bottom/top
                createXZRectangle(_buildBorders, x - xOffset, z - zOffset, x + xOffset, z + zOffset, outside);
                // Mean to confidence interval
                _buildBorders.generateLine(x - xOffset, mean, z - zOffset, x - xOffset, confidence, z - zOffset);
                _buildBorders.generateLine(x - xOffset, mean, z + zOffset, x - xOffset, confidence, z + zOffset);
                _buildBorders.generateLine(x + xOffset, mean, z - zOffset, x + xOffset, confidence, z - zOffset);
                _buildBorders.generateLine(x + xOffset, mean, z + zOffset, x + xOffset, confidence, z + zOffset);

                _buildBorders.generateLine(x - xOffset, confidence, z - zOffset, x - xOffset, outside, z - zOffset);
                _buildBorders.generateLine(x - xOffset, confidence, z + zOffset, x - xOffset, outside, z + zOffset);
                _buildBorders.generateLine(x + xOffset, confidence, z - zOffset, x + xOffset, outside, z - zOffset);
                _buildBorders.generateLine(x + xOffset, confidence, z + zOffset, x + xOffset, outside, z + zOffset);
            }
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER)
        {
            // style == CYLINDER
            // Add cylinder/ellipse as the surround for mean to confidence value from either top or bottom
            // Add cylinder/ellipse as the inner area for mean to confidence value
            // Add ellipse for the confidence interval line

            // Outer cylinder/ellipse
            _buildBars.generateTaperedEllipticalCylinder(x, confidence, outside, z, xOffset, xOffset, zOffset, zOffset,
                    false, lineWhiskers);
            // Inner cylinder/ellipse
            _buildConfidenceRegion.generateTaperedEllipticalCylinder(x, mean, confidence, z, xOffset, xOffset, zOffset,
                    zOffset);
            // Confidence value between mean and confidence
            _buildConfidenceLevels.generateEllipse(x, confidence, z, xOffset, zOffset);
            if (_parent.getShowBorder())
            {
                _buildBorders.generateEllipse(x, outside, z, xOffset, zOffset);
            }
        }
    }

    /**
     * Generate bar with confidence
     */
    private void generateBandedBarWithConfidenceOutside(int index, float mean, float confidence, float outside,
            boolean lineWhiskers)
    {
        // Banded regions beyond the bar end reuse the outside builder with notching off, which
        // yields straight-sided shapes.
        generateBarWithConfidenceOutside(index, mean, confidence, outside, lineWhiskers, false);

    }

    /**
     * Utility method to set the group id in ShapeBuilder components
     */
    private void setObjectId(int id)
    {
        // Each builder tags the geometry that follows with the entry index so its pick map can
        // report it; the outlier builder is left out and gets its own id in generateOutliers.
        _buildWhiskerEnds.setObjectId(id);
        _buildWhiskers.setObjectId(id);
        _buildMean.setObjectId(id);
        if (_buildBars != null)
            _buildBars.setObjectId(id);
        if (_buildBorders != null)
            _buildBorders.setObjectId(id);
        if (_buildBars != null)
            _buildBars.setObjectId(id);
        if (_buildConfidenceRegion != null)
            _buildConfidenceRegion.setObjectId(id);
        if (_buildConfidenceLevels != null)
            _buildConfidenceLevels.setObjectId(id);
        if (_buildMedian != null)
            _buildMedian.setObjectId(id);
        
    }

    /**
     * Utility method to check if any of the attribute values for this index are null. If true, the representation of
     * this marker will be skipped.
     */
    private boolean anyNulls(int index)
    {
        // An entry is skipped when its top, upper, lower, bottom, mean, median or width value is
        // null; confidence nulls only suppress the confidence shapes in generateMarker, and color
        // nulls are handed to the builders. _hasNullValues lets this return false at once when no
        // such mask exists.
        boolean skipMarker; // indicates whether to skip this marker.

        if (_hasNullValues)
        {
            if (_topNullMask != null && _topNullMask.getNull(index))
                skipMarker = true;
            else if (_upperNullMask != null && _upperNullMask.getNull(index))
                skipMarker = true;
            else if (_lowerNullMask != null && _lowerNullMask.getNull(index))
                skipMarker = true;
            else if (_bottomNullMask != null && _bottomNullMask.getNull(index))
                skipMarker = true;
            else if (_meanNullMask != null && _meanNullMask.getNull(index))
                skipMarker = true;
            else if (_medianNullMask != null && _medianNullMask.getNull(index))
                skipMarker = true;
            else if (_widthScaleNullMask != null && _widthScaleNullMask.getNull(index))
                skipMarker = true;
            else
                skipMarker = false;
        }
        else
            skipMarker = false;

        return skipMarker;
    }

    private void setCurrentImageMapArea(int group, MarkerObject node, ShapeBuilder builder)
    {
        String href = null;
        // A node's own template takes precedence, otherwise the series parser from initImageMap is
        // used; with neither, href stays null and the builder is told this entry has no image map
        // area.
        if (node.hasTemplate())
            href = node.getImageMapString(_seriesIndex, group, _nodeDataCollection);
        else if (_imageMapParser != null)
            href = _imageMapParser.getString(_seriesIndex, group, _nodeDataCollection);

        builder.setCurrentImageMapArea(href != null, href);
    }
    
    private void setCurrentImageMapAreas(int group)
    {
        // Outliers are not covered here because generateOutlier sets their area per outlier index.
        if (_buildBars != null)
            setCurrentImageMapArea(group, _bars, _buildBars);
        
        if (_buildWhiskerEnds != null)
            setCurrentImageMapArea(group, _whiskerEnds,_buildWhiskerEnds);
        
        if (_buildWhiskers != null)
            setCurrentImageMapArea(group, _whiskers,_buildWhiskers);
        
        if (_buildMean != null)
            setCurrentImageMapArea(group, _mean, _buildMean);
        
        if (_buildBorders != null)
            setCurrentImageMapArea(group, _borders, _buildBorders);
        
        if (_buildConfidenceRegion != null)
            setCurrentImageMapArea(group, _confidenceRegion, _buildConfidenceRegion);
        
        if (_buildConfidenceLevels != null)
            setCurrentImageMapArea(group, _confidenceLevels, _buildConfidenceLevels);
        
        if (_buildMedian != null)
            setCurrentImageMapArea(group, _median, _buildMedian);
    }
    
    //
    // MarkerCategory Generation
    //
    void generateMarker(int index)
    {
        //
        // If any of the values are null, then the entire marker is ignored and does not get built into a image
        // or shape.
        //
        if (anyNulls(index))
            return;

        // Point 0 of the cell info is the cell center (x, z) and point 1 its width and depth for
        // this entry in this series.
        ArrayPointFloat2 origin = _parent.getCellInfo(index, _seriesIndex);

        x = origin.getValue(0).getValue(0);
        z = origin.getValue(0).getValue(1);

        //
        // Calculate the offsets for x and z
        //
        xOffset = origin.getValue(1).getValue(0) / 2.f;
        // Offsets are half the cell size, e.g. a width of 0.8 gives xOffset 0.4. The color, scale,
        // object id and image map area set next are picked up by every shape generated afterwards
        // for this entry, so they must come before the generate calls.
        zOffset = origin.getValue(1).getValue(1) / 2.f;

        //
        // Scale the xOffset by the width scale if available
        //

        if (_widthScale != null)
        {
            // Only the x half width is scaled: a factor of 0.5 turns 0.4 into 0.2 while zOffset
            // keeps its value. Null factors never reach here because anyNulls skips those entries.
            xOffset *= (float) _widthScale.getValue(index);
        }

        // Set current colors and alphas
        //
        setCurrentMarkerColor(index);

        //
        // Set current scale
        //
        setCurrentMarkerGlyphScale(index, _seriesIndex);

        //
        // Set object world id for the various shape builders for glyph picking
        //
        setObjectId(index);

        //
        // Add in image map info before generating the geometry
        //
        setCurrentImageMapAreas(index);

        //
        // Generate whisker ends
        //
        generateWhiskerEnd(index);

        //
        // Generate whiskers
        //
        generateWhisker(index);

        //
        // Get all the values ready for calculating significance regions
        //
        float mean = _meanValues.getValue(index);
        // The confidence decision uses the same mapped values the shapes are drawn with.
        float upper = _upperValues.getValue(index);
        float lower = _lowerValues.getValue(index);

        //
        // Decide whether the confidence regions are drawn
        //
        boolean drawConfidence = false;
        // drawConfidence starts false and only the innermost branch sets it true: the mean must
        // lie within lower..upper (which also rules out upper < lower), both confidence arrays
        // must exist and be non-null here, and the confidence values must bracket the mean. E.g.
        // lower 3, upper 7, mean 5 with confidence 4..6 draws; 5.5..6 does not.
        if (upper < lower) // Validate user entered data
            drawConfidence = false;

        if ((mean > upper) || (mean < lower)) // Validate user entered data
            drawConfidence = false;
        else if (_upperConfidenceValues != null && _lowerConfidenceValues != null)
        {
            //
            // Check null value arrays for confidence values
            //
            if (_upperConfidenceNullMask != null && _upperConfidenceNullMask.getNull(index))
                drawConfidence = false;
            //
            // Check null value arrays for confidence values
            //
            else if (_lowerConfidenceNullMask != null && _lowerConfidenceNullMask.getNull(index))
                drawConfidence = false;
            else
            {
                // Confidence values
                float lowerConfidence = _lowerConfidenceValues.getValue(index);
                float upperConfidence = _upperConfidenceValues.getValue(index);

                if ((lowerConfidence > mean) || (upperConfidence < mean)) // Validate user entered data
                    drawConfidence = false;
                else
                    drawConfidence = true;
            }

        }

        if (drawConfidence)
        {
            // Confidence/outside values
            float lowerConfidence = _lowerConfidenceValues.getValue(index);
            float upperConfidence = _upperConfidenceValues.getValue(index);

            //
            // Calculate lineWhiskers
            //
            boolean lineWhiskers = _parent.getWhiskerStyle() == WhiskerChartWhiskerStyleEnum.LINE ? true : false;

            WhiskerChartConfidenceStyleEnum confidenceStyle = _parent.getConfidenceStyle();
            // Each half is decided on its own: a confidence value beyond its bar end (upper
            // confidence above upper, lower confidence below lower) takes the outside variant,
            // otherwise the inside one. E.g. upper 7 with upper confidence 8 and lower 3 with
            // lower confidence 4 mix both variants in one entry.
            if (confidenceStyle == WhiskerChartConfidenceStyleEnum.NOTCHED)
            {
                //
                // Generate mean and median
                //
                generateMean(index, true);
                generateMedian(index, true);

                //
                // Generate bar
                //
                if (upperConfidence > upper)
                    generateBarWithConfidenceOutside(index, mean, upperConfidence, upper, lineWhiskers);
                else
                    generateBarWithConfidenceInside(index, mean, upperConfidence, upper, lineWhiskers);

                if (lowerConfidence < lower)
                    generateBarWithConfidenceOutside(index, mean, lowerConfidence, lower, lineWhiskers);
                else
                    generateBarWithConfidenceInside(index, mean, lowerConfidence, lower, lineWhiskers);
            }

            else if (confidenceStyle == WhiskerChartConfidenceStyleEnum.BANDED)
            {
                //
                // Generate mean and medians
                //
                generateMean(index, false);
                // Banded uses the same outside or inside choice per half but unnotched mean and
                // median and straight-sided shapes.
                generateMedian(index, false);

                //
                // Generate bar
                //
                if (upperConfidence > upper)
                    generateBandedBarWithConfidenceOutside(index, mean, upperConfidence, upper, lineWhiskers);
                else
                    generateBandedBarWithConfidenceInside(index, mean, upperConfidence, upper, lineWhiskers);

                if (lowerConfidence < lower)
                    generateBandedBarWithConfidenceOutside(index, mean, lowerConfidence, lower, lineWhiskers);
                else
                    generateBandedBarWithConfidenceInside(index, mean, lowerConfidence, lower, lineWhiskers);
            }
        }
        else
        {
            //
            // Generate mean, median, and bar
            //

            generateMean(index, false);
            // Without confidence shapes the mean and median are unnotched and a single bar covers
            // lower to upper.
            generateMedian(index, false);

            generateBar(index);
        }

    }

    /**
     * Perform the work of creating a single outlier.
     */
    private void generateOutlier(int index, ArrayPointFloat2 origin)
    {
        WhiskerChartTickStyleEnum outlierStyle = _parent.getOutlierStyle();
        if (outlierStyle == WhiskerChartTickStyleEnum.NONE)
            return;

        // Outlier image map strings are filled from the outlier field's node data and keyed by the
        // outlier index; only the outlier node's own template is consulted, not the series parser.
        IDataArrayCollection outlierDataCollection = _inputOutliers.getSource().getField().getNodeDataCollection();
        String href = null;
        if (_outliers.hasTemplate())
            href = _outliers.getImageMapString(_seriesIndex, index, outlierDataCollection);

        _buildOutliers.setCurrentImageMapArea(href != null, href);

        // bottom holds this outlier's value, the height at which its glyph or tick is drawn.
        float bottom = _outlierValues.getValue(index);

        //
        // Get the current centroid for the outlier
        //
        float currentXOffset = origin.getValue(0).getValue(0);
        // Center and half widths come from the owning entry's cell, passed in as origin, and are
        // not narrowed by the width scale.
        float currentZOffset = origin.getValue(0).getValue(1);

        //
        // Calculate the offsets for x and z
        //
        float currentXHalfWidth = (float) (origin.getValue(1).getValue(0) / 2.0);
        float currentZHalfWidth = (float) (origin.getValue(1).getValue(1) / 2.0);

        //
        // Get the style setting
        //
        WhiskerChartStyleEnum style = _parent.getStyle();

        // Same shape choice as the mean tick but at the full cell half width; BOX and CYLINDER add
        // border outlines when borders are shown.
        if (outlierStyle == WhiskerChartTickStyleEnum.POINT)
        {
            _buildOutliers.generatePoint(currentXOffset, bottom, currentZOffset);
        }
        else if (outlierStyle == WhiskerChartTickStyleEnum.LINE)
        {
            if (style == WhiskerChartStyleEnum.RECTANGLE)
            {
                _buildOutliers.generateLine(currentXOffset - currentXHalfWidth, bottom, currentZOffset, currentXOffset
                        + currentXHalfWidth, bottom, currentZOffset);
            }
            else if (style == WhiskerChartStyleEnum.BOX)
            {
                createXZRectangle(_buildOutliers, currentXOffset - currentXHalfWidth, currentZOffset - currentZHalfWidth,
                        currentXOffset + currentXHalfWidth, currentZOffset + currentZHalfWidth, bottom);
                if (_parent.getShowBorder())
                {
                    createXZRectangle(_buildBorders, currentXOffset - currentXHalfWidth, currentZOffset
                            - currentZHalfWidth, currentXOffset + currentXHalfWidth,
                            currentZOffset + currentZHalfWidth, bottom);
                }
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER)
            {
                _buildOutliers.generateEllipse(currentXOffset, bottom, currentZOffset, currentXHalfWidth,
                        currentZHalfWidth);
                if (_parent.getShowBorder())
                {
                    _buildBorders.generateEllipse(currentXOffset, bottom, currentZOffset, currentXHalfWidth,
                            currentZHalfWidth);
                }
            }
        }
    }

    /**
     * Validate outliers
     */
    private void validateOutliers()
    {
        // Checks each non-null outlier's entry indexes: X must be within 0.._numRows - 1 and, for
        // 2D fields, Y within 0.._numColumns - 1; e.g. with 4 rows an X index of 4 throws code 5.
        // A null value or X index skips the outlier, and in 2D so does a null Y index.
        int numExceptionalPoints = _outlierValues.getNumValues();
        int numCells = _numRows * _numColumns;
        for (int k = 0; k < numExceptionalPoints; k++)
        {
            if (_outlierValueNullMask != null && _outlierValueNullMask.getNull(k))
                continue;
            if (_outlierXEntryIndexNullMask != null && _outlierXEntryIndexNullMask.getNull(k))
                continue;

            //
            // Check index
            //

            int xIndex = _outlierXEntryIndexs.getValue(k);
            if (xIndex < 0 || xIndex >= _numRows)
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        5, "out of range index in outliers X entry index array");

            if (_numDims == 2)
            {
                if (_outlierYEntryIndexNullMask != null && _outlierYEntryIndexNullMask.getNull(k))
                    continue;
                int yIndex = _outlierYEntryIndexs.getValue(k);
                if (yIndex < 0 || yIndex >= _numColumns)
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            5,
                            "out of range index in outliers Y entry index array");
            }
        }

    }

    /**
     * Generate outliers
     */
    void generateOutliers(int seriesIndex)
    {
        // Nothing to do without outlier values or X indexes, which initArrays leaves null when no
        // outlier field is available.
        if (_outlierValues == null || _outlierXEntryIndexs == null)
            return;

        int numExceptionalPoints = _outlierValues.getNumValues();
        // The outlier node's parser is rebuilt here because initImageMap does not touch _outliers,
        // and its Value keyword is bound to the outlier value array.
        _outliers.setTemplate();
        _outliers.loadKeyword("Value", getOutlierValueIndex());

        for (int k = 0; k < numExceptionalPoints; k++)
        {
            // Same skip rules as validateOutliers, so only outliers that passed its range checks
            // are drawn.
            if (_outlierValueNullMask != null && _outlierValueNullMask.getNull(k))
                continue;
            if (_outlierXEntryIndexNullMask != null && _outlierXEntryIndexNullMask.getNull(k))
                continue;

            //
            // Get index into main data arrays
            //

            int index = _outlierXEntryIndexs.getValue(k);

            if (_numDims == 2)
            {
                if (_outlierYEntryIndexNullMask != null && _outlierYEntryIndexNullMask.getNull(k))
                    continue;

                // Entries are stored row-fastest: with 4 rows, X index 2 and Y index 1 give entry
                // 2 + 1 * 4 = 6.
                index += _outlierYEntryIndexs.getValue(k) * _numRows;
            }

            //
            // If any of the values are null, then the entire marker is ignored and does not get built into a image
            // or shape.
            //
            if (anyNulls(index))
                continue;

            //
            // Set current colors and alphas
            //
            setCurrentOutlierColor(index);
            // Color and glyph size come from the owning entry, so an outlier matches its marker.
            setCurrentOutlierGlyphScale(index, seriesIndex);

            ArrayPointFloat2 origin = _parent.getCellInfo(index, seriesIndex);
            _buildOutliers.setObjectId(k); // outliers are picked by outlier index k, mapped back to the entry later
            // Border shapes of an outlier carry the entry index, unlike the outlier glyph itself.
            if (_buildBorders != null)
                _buildBorders.setObjectId(index);
            generateOutlier(k, origin);
        }
    }

    //
    // SceneNode Update and Initialization
    //
    /**
     * Update the scene nodes
     */
    void updateSceneNodes()
    {

        // Must follow generation: each builder's finished field goes onto its node and its pick
        // map is kept for later picking and selection.
        IField field;
        //
        // Set whiskerEnds fields using already-allocated nodes.
        //
        field = _buildWhiskerEnds.getField();

        _pickMapWhiskerEnds = _buildWhiskerEnds.getPickMap();

        _whiskerEnds.setField(field);

        //
        // Set whisker fields using already-allocated nodes.
        //
        field = _buildWhiskers.getField();

        _pickMapWhiskers = _buildWhiskers.getPickMap();

        _whiskers.setField(field);

        //
        // Set mean fields using already-allocated nodes.
        //
        field = _buildMean.getField();

        _pickMapMean = _buildMean.getPickMap();

        _mean.setField(field);

        //
        // Set bars fields using already-allocated nodes.
        //
        if (_buildBars != null)
        {
            field = _buildBars.getField();

            _pickMapBars = _buildBars.getPickMap();

            _bars.setField(field);
        }

        //
        // Set border fields using already-allocated nodes.
        //
        if (_buildBorders != null)
        {
            field = _buildBorders.getField();

            _pickMapBorders = _buildBorders.getPickMap();

            _borders.setField(field);
        }

        //
        // Set confidence area fields using already-allocated nodes.
        //
        if (_buildConfidenceRegion != null)
        {
            field = _buildConfidenceRegion.getField();

            _pickMapConfidenceRegion = _buildConfidenceRegion.getPickMap();

            _confidenceRegion.setField(field);
        }

        //
        // Set confidence level fields using already-allocated nodes.
        //
        if (_buildConfidenceLevels != null)
        {
            field = _buildConfidenceLevels.getField();

            _pickMapConfidenceLevels = _buildConfidenceLevels.getPickMap();

            _confidenceLevels.setField(field);
        }

        //
        // Set outlier fields using already-allocated nodes.
        //
        if (_buildOutliers != null)
        {
            field = _buildOutliers.getField();

            _pickMapOutliers = _buildOutliers.getPickMap();

            _outliers.setField(field);
        }

        //
        // Set median fields using already-allocated nodes.
        //
        if (_buildMedian != null)
        {
            field = _buildMedian.getField();

            _pickMapMedian = _buildMedian.getPickMap();

            _median.setField(field);
        }

        //
        // Reset builders to be gc'd
        //
        _buildBars = null;

        // With every builder dropped, generation cannot run again until the next initSceneNodes
        // creates new ones.
        _buildConfidenceRegion = null;
        _buildBars = null;
        _buildConfidenceLevels = null;

        _buildWhiskerEnds = null;
        _buildWhiskers = null;
        _buildOutliers = null;
        _buildMean = null;
        _buildMedian = null;

        _buildBorders = null;

    }

    private void clearSceneNodes()
    {
        // Detaching every node's geometry means parts not rebuilt this time show nothing.
        _bars.setField(null);

        _confidenceRegion.setField(null);

        _confidenceLevels.setField(null);

        _whiskerEnds.setField(null);
        _whiskers.setField(null);
        _outliers.setField(null);
        _mean.setField(null);
        _median.setField(null);

        _borders.setField(null);
    }

    /**
     * Init scene nodes
     */
    void initSceneNodes()
    {
        // Old fields are cleared first, then a fresh builder is made for each part needed, all
        // using the chart's axis order; parts without a builder keep a null field.
        clearSceneNodes();

        //
        // If confidence indexs are set, then create confidence scene nodes
        //
        if (isUpperConfidenceIndexSet() && isLowerConfidenceIndexSet())
        {
            WhiskerChartConfidenceStyleEnum confidenceStyle = _parent.getConfidenceStyle();

            addChild(_confidenceRegion);
            addChild(_bars);

            _buildConfidenceRegion = new ShapeBuilder();
            _buildConfidenceRegion.setAxisOrder(_parent.getAxisOrder());

            // A user-set band color is left alone; otherwise banded charts take the chart's band
            // color as a calculated value and other confidence styles return it to unset.
            if (_bandColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
                if (confidenceStyle == WhiskerChartConfidenceStyleEnum.BANDED)
                {
                    _bandColor.setValue(_parent.getBandColor(), AttributeSourceModeEnum.CALCULATED);
                }
                else
                {
                    // reset to unset state
                    _bandColor.resetValue();
                }
            }
        }

        //
        // Prepare other scene nodes
        //
        addChild(_bars);
        // Bars, whisker ends, whiskers and mean always get builders, which the generate methods
        // rely on.
        _buildBars = new ShapeBuilder();

        _buildBars.setAxisOrder(_parent.getAxisOrder());

        addChild(_whiskerEnds);
        _buildWhiskerEnds = new ShapeBuilder();

        _buildWhiskerEnds.setAxisOrder(_parent.getAxisOrder());

        addChild(_whiskers);
        _buildWhiskers = new ShapeBuilder();

        _buildWhiskers.setAxisOrder(_parent.getAxisOrder());

        //
        // If the outliers are set, then build in the outlier shape builder
        //
        if (_inputOutliers.isConnected() && _inputOutliers.getSource().getField() != null)
        {
            // Created under the same condition initArrays uses to load the outlier arrays, so the
            // builder exists whenever outlier values do.
            addChild(_outliers);
            _buildOutliers = new ShapeBuilder();
            _buildOutliers.setAxisOrder(_parent.getAxisOrder());
        }

        //
        // Build the border node if it is wanted
        //
        if (_parent.getShowBorder())
        {
            addChild(_borders);
            _buildBorders = new ShapeBuilder();
            _buildBorders.setAxisOrder(_parent.getAxisOrder());

            //
            // The border constitutes of outlines only and no surfaces.
            //
            _buildBorders.setCreateSurface(false);
            _buildBorders.setCreateBorder(true);
        }

        //
        // If confidence indices are set, set up the confidence level creator
        //
        if (isUpperConfidenceIndexSet() && isLowerConfidenceIndexSet())
        {
            addChild(_confidenceLevels);
            _buildConfidenceLevels = new ShapeBuilder();
            _buildConfidenceLevels.setAxisOrder(_parent.getAxisOrder());

            //
            // The confidence levels constitute of outlines only and no surfaces.
            //
            _buildConfidenceLevels.setCreateSurface(false);
            _buildConfidenceLevels.setCreateBorder(true);
        }

        //
        // Build the median node
        //
        if (isMedianIndexSet())
        {
            addChild(_median);
            _buildMedian = new ShapeBuilder();

            //
            // The median constitutes of outlines only and no surfaces.
            //
            _buildMedian.setCreateSurface(false);
            _buildMedian.setCreateBorder(true);

            _buildMedian.setAxisOrder(_parent.getAxisOrder());
        }

        //
        // Build the mean node
        //
        _buildMean = new ShapeBuilder();

        //
        // The mean constitutes of outlines only and no surfaces.
        //
        _buildMean.setCreateSurface(false);
        _buildMean.setCreateBorder(true);

        _buildMean.setAxisOrder(_parent.getAxisOrder());

        addChild(_mean);
    }

    private void loadKeyWords(String[] keywords, int[] values)
    {
        // Binds template keywords to node-data indexes in the series parser and in each marker
        // node's parser; nodes without a template ignore them, and _outliers gets its keyword in
        // generateOutliers instead.
        if (_imageMapParser != null)
            _imageMapParser.loadKeywords(keywords, values);

        //
        // Load keywords per node
        //
        _bars.loadKeywords(keywords, values);
        _confidenceRegion.loadKeywords(keywords, values);
        _confidenceLevels.loadKeywords(keywords, values);
        _whiskerEnds.loadKeywords(keywords, values);
        _whiskers.loadKeywords(keywords, values);
        _mean.loadKeywords(keywords, values);
        _median.loadKeywords(keywords, values);
        _borders.loadKeywords(keywords, values);
    }

    void initImageMap(int seriesIndex, IDataArrayCollection nodeDataCollection, AttributeString defaultImageMapTemplate,
            AttributeString defaultImageMapNullString)
    {
        // _seriesIndex set here is also used by getCellInfo in generateMarker, so this must run
        // before markers are generated.
        _seriesIndex = seriesIndex;
        _nodeDataCollection = nodeDataCollection;

        //
        // Set up image map area parsing
        //
        String imageMapTemplate = null;
        String imageMapNullString = null;

        // Series-local values beat the chart defaults passed in; a null string without any
        // template has no effect.
        if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            imageMapNullString = _imageMapNullString.getValue();
        else if (defaultImageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            imageMapNullString = defaultImageMapNullString.getValue();

        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            imageMapTemplate = _imageMapTemplate.getValue();
        else if (defaultImageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            imageMapTemplate = defaultImageMapTemplate.getValue();

        if (imageMapTemplate != null)
        {
            // Each call builds a new parser, so keywords loaded earlier are gone and are loaded
            // again below.
            _imageMapParser = new ImageMapAreaParser(imageMapTemplate);
            if (_parent != null)
            {
                _imageMapParser.setCurrencyFormat(_parent._getCurrencyFormat());
            }
            if (imageMapNullString != null)
                _imageMapParser.setNullString(imageMapNullString);
        }
        else
            _imageMapParser = null;

        //
        // Set template per node
        //
        _bars.setTemplate();
        // setTemplate replaces the node parsers, so it must run before loadKeyWords; median and
        // confidence keywords are added only when those indexes are set.
        _confidenceRegion.setTemplate();
        _confidenceLevels.setTemplate();
        _whiskerEnds.setTemplate();
        _whiskers.setTemplate();
        _mean.setTemplate();
        _median.setTemplate();
        _borders.setTemplate();
        loadKeyWords(new String[] { "Bottom", "Top", "Upper", "Lower", "Mean" }, new int[] { getBottomIndex(),
                getTopIndex(), getUpperIndex(), getLowerIndex(), getMeanIndex() });
        if (isMedianIndexSet())
            loadKeyWords(new String[] { "Median" }, new int[] { getMedianIndex().intValue() });
        if (isLowerConfidenceIndexSet() && isUpperConfidenceIndexSet())
            loadKeyWords(new String[] { "LowerConfidence", "UpperConfidence" }, new int[] {
                    getLowerConfidenceIndex().intValue(), getUpperConfidenceIndex().intValue() });
    }

    void validate(IField field)
    {
        try
        {
            // Checks, without loading values, that every index in use names an existing node-data
            // array; the bottom-to-top, confidence and median arrays must also be numeric with one
            // value per coordinate. Failures throw ComponentException code 2 for bad dimensions, 3
            // for a bad or unpaired index, 4 for type or length, and an Error from the adapters
            // becomes code 2 with its message.
            FieldAdapter fieldAdapter = new FieldAdapter(field);

            MeshAdapter meshAdapter = new MeshAdapter();
            fieldAdapter.getMesh(meshAdapter);

            DataArrayAdapter arrayAdapter = new DataArrayAdapter();
            meshAdapter.getCoordinates(arrayAdapter);
            // numCells counts coordinate values, one per entry, and numDims must be 1 or 2.
            int numDims = arrayAdapter.getDimensions().getNumDimensions();
            int numCells = arrayAdapter.getNumValues();

            int numNodeData = fieldAdapter.getNumNodeData();

            if (numDims < 1 || numDims > 2)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2,
                        "invalid field dimensions");
            }
            //
            // Bottoms
            //
            DataArrayAdapter adapter = new DataArrayAdapter();
            // One adapter is refilled by each getNodeData call below.
            int index = _bottomIndex.getValue().intValue();
            if (index < 0 || index >= numNodeData)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "invalid bottom index specified");
            }

            fieldAdapter.getNodeData(index, adapter);
            if (!Common.isDataTypeNumeric(adapter.getDataClass()))
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "bottom values are non numerical");
            }
            if (numCells != adapter.getNumValues())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "data arrays are not of the same length");
            }

            //
            // Lowers
            //
            index = _lowerIndex.getValue().intValue();
            if (index < 0 || index >= numNodeData)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "invalid lower index specified");
            }

            fieldAdapter.getNodeData(index, adapter);
            if (!Common.isDataTypeNumeric(adapter.getDataClass()))
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "lower values are non numerical");
            }
            if (numCells != adapter.getNumValues())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "data arrays are not of the same length");
            }

            //
            // Means
            //
            index = _meanIndex.getValue().intValue();
            if (index < 0 || index >= numNodeData)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "invalid mean index specified");
            }

            fieldAdapter.getNodeData(index, adapter);
            if (!Common.isDataTypeNumeric(adapter.getDataClass()))
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "mean values are non numerical");
            }
            if (numCells != adapter.getNumValues())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "data arrays are not of the same length");
            }

            //
            // Uppers
            //
            index = _upperIndex.getValue().intValue();
            if (index < 0 || index >= numNodeData)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "invalid upper index specified");
            }

            fieldAdapter.getNodeData(index, adapter);
            if (!Common.isDataTypeNumeric(adapter.getDataClass()))
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "upper values are non numerical");
            }
            if (numCells != adapter.getNumValues())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "data arrays are not of the same length");
            }

            //
            // Tops
            //
            index = _topIndex.getValue().intValue();
            if (index < 0 || index >= numNodeData)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "invalid top index specified");
            }

            fieldAdapter.getNodeData(index, adapter);
            if (!Common.isDataTypeNumeric(adapter.getDataClass()))
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "top values are non numerical");
            }
            if (numCells != adapter.getNumValues())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "data arrays are not of the same length");
            }

            //
            // UpperConfidenceIndexes
            //
            if (isUpperConfidenceIndexSet())
            {
                index = _upperConfidenceIndex.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3, "invalid upper confidence index specified");
                }

                fieldAdapter.getNodeData(index, adapter);
                if (!Common.isDataTypeNumeric(adapter.getDataClass()))
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            4, "upper confidence values are non numerical");
                }

                // The pairing rule is checked after the upper array's type, so an upper index
                // without a lower one fails here with code 3; a lone lower index fails in the else
                // branch below.
                if (!isLowerConfidenceIndexSet())
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3,
                            "lower confidence index must be set if upper confidence index is set");
                }

                if (numCells != adapter.getNumValues())
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "data arrays are not of the same length");
                }

                //
                // Check lower confidence index
                //
                index = _lowerConfidenceIndex.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3, "invalid lower confidence index specified");
                }

                fieldAdapter.getNodeData(index, adapter);
                if (!Common.isDataTypeNumeric(adapter.getDataClass()))
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            4, "lower confidence values are non numerical");
                }

                if (numCells != adapter.getNumValues())
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "data arrays are not of the same length");
                }
            }
            else if (isLowerConfidenceIndexSet())
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        3, "upper confidence index must be set if lower confidence index is set");
            }

            if (isMedianIndexSet())
            {
                index = _medianIndex.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3, "invalid median index specified");
                }

                fieldAdapter.getNodeData(index, adapter);
                if (!Common.isDataTypeNumeric(adapter.getDataClass()))
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            4, "median values are non numerical");
                }
                if (numCells != adapter.getNumValues())
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "data arrays are not of the same length");
                }
            }

            // Outlier arrays are not length-checked against the entries since their count is
            // independent; X and Y entry arrays must be byte, short or int so they can serve as
            // indexes.
            if (_inputOutliers.isConnected())
            {
                IField outlierField = _inputOutliers.getSource().getField();
                if (outlierField != null)
                {
                    FieldAdapter outlierFieldAdapter = new FieldAdapter(outlierField);
                    int outlierNumNodeData = outlierFieldAdapter.getNumNodeData();

                    //
                    // Check outlier values
                    //
                    index = _outlierValueIndex.getValue().intValue();
                    if (index < 0 || index >= outlierNumNodeData)
                    {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                3, "invalid outlier value index specified");
                    }

                    outlierFieldAdapter.getNodeData(index, adapter);
                    if (!Common.isDataTypeNumeric(adapter.getDataClass()))
                    {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                4, "outlier values are non numerical");
                    }

                    //
                    // Check outlier X entry index
                    //
                    index = _outlierXEntryIndex.getValue().intValue();
                    if (index < 0 || index >= outlierNumNodeData)
                    {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                3, "invalid outlier X entry index specified");
                    }

                    outlierFieldAdapter.getNodeData(index, adapter);
                    if (!(adapter.getDataClass() == byte.class || adapter.getDataClass() == short.class || adapter
                            .getDataClass() == int.class))
                    {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                4, "outlier X entries are non integer");
                    }

                    if (_numDims == 2)
                    {
                        index = _outlierYEntryIndex.getValue().intValue();
                        if (index < 0 || index >= outlierNumNodeData)
                        {
                            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                    3, "invalid outlier Y entry index specified");
                        }

                        outlierFieldAdapter.getNodeData(index, adapter);
                        if (!(adapter.getDataClass() == byte.class || adapter.getDataClass() == short.class || adapter
                                .getDataClass() == int.class))
                        {
                            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                                    4, "outlier Y entries are non integer");
                        }
                    }
                }
            }

            //
            // Scale
            //

            if (isWidthIndexSet())
            {
                // Width scale must be in range and numeric; color only needs a valid index.
                index = _widthIndex.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3, "invalid width scale index specified");
                }
                fieldAdapter.getNodeData(index, adapter);
                if (!Common.isDataTypeNumeric(adapter.getDataClass()))
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            4, "width scale values are non numerical");
                }
            }

            //
            // Color
            //

            if (isColorIndexSet())
            {
                index = _colorIndex.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                            3, "invalid color index specified");
                }
            }
        }
        catch (Error e)
        {
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2, e
                    .getMessage());
        }

    }

    /**
     * Widen the extents of this series by the given value extents
     */
    private void checkAndUpdateExtents(Array values, boolean noCheck, boolean includeTop)
    {
        // values holds the minimum at 0 and the maximum at 1; with fewer than two values the
        // extents stay as they are. The range only grows: current 2..10 with values 1..8 becomes
        // 1..10.
        if (values == null || values.getNumValues() < 2)
            return;

        ArrayFloat extents = new ArrayFloat(values);
        if (extents.getValue(0) < _extents.getValue(0))
            _extents.setValue(0, extents.getValue(0));
        if (extents.getValue(1) > _extents.getValue(1))
            _extents.setValue(1, extents.getValue(1));
    }

    Object getExtentsType(IField field)
    {
        // Reports the data class of the bottom array only; the other arrays are not consulted.
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        DataArrayAdapter valuesAdapter = new DataArrayAdapter();
        //
        // Get bottom extents
        //
        fieldAdapter.getNodeData(_bottomIndex.getValue().intValue(), valuesAdapter);
        return valuesAdapter.getDataClass();
    }

    ArrayFloat getExtents(IField field)
    {
        // Works on raw field values, not axis-mapped ones. It starts from the bottom array's
        // range, or 0..0 when that range lacks two values, and widens it with every other value
        // array in use, outlier values included; width and color arrays are ignored.
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        DataArrayAdapter valuesAdapter = new DataArrayAdapter();
        //
        // Get bottom extents
        //
        fieldAdapter.getNodeData(_bottomIndex.getValue().intValue(), valuesAdapter);
        ArrayFloat baseExtents = new ArrayFloat(valuesAdapter.getExtents());
        if (baseExtents.getNumValues() != 2)
        {
            _extents.setValue(0, 0.f);
            _extents.setValue(1, 0.f);
        }
        else
        {
            _extents.setValue(0, baseExtents.getValue(0));
            _extents.setValue(1, baseExtents.getValue(1));
        }

        //
        // Get lower extents
        //
        fieldAdapter.getNodeData(_lowerIndex.getValue().intValue(), valuesAdapter);
        checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);

        //
        // Get mean extents
        //
        fieldAdapter.getNodeData(_meanIndex.getValue().intValue(), valuesAdapter);
        checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);

        //
        // Get upper extents
        //
        fieldAdapter.getNodeData(_upperIndex.getValue().intValue(), valuesAdapter);
        checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);

        //
        // Get top extents
        //
        fieldAdapter.getNodeData(_topIndex.getValue().intValue(), valuesAdapter);
        checkAndUpdateExtents(valuesAdapter.getExtents(), false, true);

        //
        // Get upper confidence extents
        //
        
        if (isUpperConfidenceIndexSet())
        {
            fieldAdapter.getNodeData(_upperConfidenceIndex.getValue().intValue(), valuesAdapter);
            checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);
        }

        //
        // Get lower confidence extents
        //
        if (isLowerConfidenceIndexSet())
        {
            fieldAdapter.getNodeData(_lowerConfidenceIndex.getValue().intValue(), valuesAdapter);
            checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);
        }
        
        //
        // Get median extents
        //
        if (isMedianIndexSet())
        {
            fieldAdapter.getNodeData(_medianIndex.getValue().intValue(), valuesAdapter);
            checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);
        }

        //
        // Get outlier extents
        //
        if (_inputOutliers.isConnected())
        {
            IField outlierField = _inputOutliers.getSource().getField();
            if (outlierField != null)
            {
                FieldAdapter outlierFieldAdapter = new FieldAdapter(outlierField);
                outlierFieldAdapter.getNodeData(_outlierValueIndex.getValue().intValue(), valuesAdapter);
                checkAndUpdateExtents(valuesAdapter.getExtents(), false, false);
            }
        }

        // Returns the _extents field itself, so the next call overwrites the same object.
        return _extents;
    }

    boolean initArrays(boolean reloadAll, IField field, IAxisMap valueAxisMap)
    {
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        MeshAdapter meshAdapter = new MeshAdapter();
        fieldAdapter.getMesh(meshAdapter);
        DataArrayAdapter arrayAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates(arrayAdapter);
        Dimensions dims = arrayAdapter.getDimensions();
        // Records the coordinate shape used by the outlier checks and by the row + column * rows
        // entry formula.
        _numDims = dims.getNumDimensions();
        _numRows = dims.getDimension(0);
        if (_numDims > 1)
            _numColumns = dims.getDimension(1);

        DataArrayAdapter adapter = new DataArrayAdapter();

        //
        // Set up bottomValues
        //
        if (reloadAll || _bottomIndexChanged)
        {
            // Each value array is read again only when its index changed or reloadAll is set. With
            // an axis map the values come back in coordinate space and the map's null mask
            // replaces the adapter's; an Error inside becomes ComponentException code 4.
            fieldAdapter.getNodeData(_bottomIndex.getValue().intValue(), adapter);

            try
            {

                if (valueAxisMap != null)
                {
                    IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(), adapter
                            .getNullMask());
                    _bottomValues = new ArrayFloat(arrayResult.getResultArray());
                    _bottomNullMask = arrayResult.getNullMask();
                }
                else
                {
                    _bottomValues = new ArrayFloat(adapter.getValues());
                    _bottomNullMask = adapter.getNullMask();
                }
            }
            catch (Error e)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "failed to access or map bottom values");
            }
        }

        //
        // Set up lowerValues
        //
        if (reloadAll || _lowerIndexChanged)
        {
            fieldAdapter.getNodeData(_lowerIndex.getValue().intValue(), adapter);

            try
            {
                if (valueAxisMap != null)
                {
                    IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(), adapter
                            .getNullMask());
                    _lowerValues = new ArrayFloat(arrayResult.getResultArray());
                    _lowerNullMask = arrayResult.getNullMask();
                }
                else
                {
                    _lowerValues = new ArrayFloat(adapter.getValues());
                    _lowerNullMask = adapter.getNullMask();
                }
            }
            catch (Error e)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "failed to access or map lower values");
            }
        }

        //
        // Set up meanValues
        //
        if (reloadAll || _meanIndexChanged)
        {
            fieldAdapter.getNodeData(_meanIndex.getValue().intValue(), adapter);

            try
            {
                if (valueAxisMap != null)
                {
                    IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(), adapter
                            .getNullMask());
                    _meanValues = new ArrayFloat(arrayResult.getResultArray());
                    _meanNullMask = arrayResult.getNullMask();
                }
                else
                {
                    _meanValues = new ArrayFloat(adapter.getValues());
                    _meanNullMask = adapter.getNullMask();
                }
            }
            catch (Error e)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "failed to access or map mean values");
            }

        }

        //
        // Set up upperValues
        //
        if (reloadAll || _upperIndexChanged)
        {
            fieldAdapter.getNodeData(_upperIndex.getValue().intValue(), adapter);

            try
            {
                if (valueAxisMap != null)
                {
                    IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(), adapter
                            .getNullMask());
                    _upperValues = new ArrayFloat(arrayResult.getResultArray());
                    _upperNullMask = arrayResult.getNullMask();
                }
                else
                {
                    _upperValues = new ArrayFloat(adapter.getValues());
                    _upperNullMask = adapter.getNullMask();
                }
            }
            catch (Error e)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "failed to access or map upper values");
            }

        }

        //
        // Set up topValues
        //
        if (reloadAll || _topIndexChanged)
        {
            fieldAdapter.getNodeData(_topIndex.getValue().intValue(), adapter);

            try
            {
                if (valueAxisMap != null)
                {
                    IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(), adapter
                            .getNullMask());
                    _topValues = new ArrayFloat(arrayResult.getResultArray());
                    _topNullMask = arrayResult.getNullMask();
                }
                else
                {
                    _topValues = new ArrayFloat(adapter.getValues());
                    _topNullMask = adapter.getNullMask();
                }
            }
            catch (Error e)
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                        "failed to access or map top values");
            }

        }

        //
        // Set up upperConfidenceValues
        //

        if (reloadAll || _upperConfidenceIndexChanged)
        {
            // Optional arrays are set to null when their index is unset, which is how
            // generateMarker and generateMedian know to skip them.
            if (isUpperConfidenceIndexSet())
            {
                fieldAdapter.getNodeData(_upperConfidenceIndex.getValue().intValue(), adapter);

                try
                {
                    if (valueAxisMap != null)
                    {
                        IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(),
                                adapter.getNullMask());
                        _upperConfidenceValues = new ArrayFloat(arrayResult.getResultArray());
                        _upperConfidenceNullMask = arrayResult.getNullMask();
                    }
                    else
                    {
                        _upperConfidenceValues = new ArrayFloat(adapter.getValues());
                        _upperConfidenceNullMask = adapter.getNullMask();
                    }
                }
                catch (Error e)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "failed to access or map upper confidence values");
                }
            }

            else
            {
                _upperConfidenceValues = null;
                _upperConfidenceNullMask = null;
            }
        }

        //
        // Set up lowerConfidenceValues
        //

        if (reloadAll || _lowerConfidenceIndexChanged)
        {
            if (isLowerConfidenceIndexSet())
            {
                fieldAdapter.getNodeData(_lowerConfidenceIndex.getValue().intValue(), adapter);

                try
                {
                    if (valueAxisMap != null)
                    {
                        IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(),
                                adapter.getNullMask());
                        _lowerConfidenceValues = new ArrayFloat(arrayResult.getResultArray());
                        _lowerConfidenceNullMask = arrayResult.getNullMask();
                    }
                    else
                    {
                        _lowerConfidenceValues = new ArrayFloat(adapter.getValues());
                        _lowerConfidenceNullMask = adapter.getNullMask();
                    }
                }
                catch (Error e)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "failed to access or map lower confidence values");
                }
            }
            else
            {
                _lowerConfidenceValues = null;
                _lowerConfidenceNullMask = null;
            }

        }

        //
        // Set up medians
        //

        if (reloadAll || _medianIndexChanged)
        {
            if (isMedianIndexSet())
            {
                fieldAdapter.getNodeData(_medianIndex.getValue().intValue(), adapter);

                try
                {
                    if (valueAxisMap != null)
                    {
                        IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(),
                                adapter.getNullMask());
                        _medianValues = new ArrayFloat(arrayResult.getResultArray());
                        _medianNullMask = arrayResult.getNullMask();
                    }
                    else
                    {
                        _medianValues = new ArrayFloat(adapter.getValues());
                        _medianNullMask = adapter.getNullMask();
                    }
                }
                catch (Error e)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "failed to access or map median values");
                }
            }
            else
            {
                _medianValues = null;
                _medianNullMask = null;
            }

        }

        //
        // Set up widthScale
        //

        if (reloadAll || _widthIndexChanged)
        {
            if (isWidthIndexSet())
            {
                // Width factors multiply xOffset in generateMarker, so a value of 1 keeps the
                // plain cell width.
                fieldAdapter.getNodeData(_widthIndex.getValue().intValue(), adapter);

                try
                {
                    // Scale attributes are not mapped through the value axis
                    _widthScale = new ArrayDouble(adapter.getValues());
                    _widthScaleNullMask = adapter.getNullMask();
                }
                catch (Error e)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "failed to access width values");
                }
            }
            else
            {
                _widthScale = null;
                _widthScaleNullMask = null;
            }
        }

        //
        // Color indexes
        //

        if (reloadAll || _colorIndexChanged)
        {
            if (isColorIndexSet())
            {
                // Colors keep their raw array type with no axis mapping; setCurrentMarkerColor and
                // setCurrentOutlierColor read them one entry at a time.
                fieldAdapter.getNodeData(_colorIndex.getValue().intValue(), adapter);

                _colors = adapter.getValues();
                _colorsNullMask = adapter.getNullMask();
            }
            else
            {
                _colors = null;
                _colorsNullMask = null;
            }

        }

        //
        // Set up outliers from the outlier fieldSource
        //
        IField outlierField = null;
        // Outlier arrays are read again on every call while connected, with no dirty flag, and
        // then checked by validateOutliers, which may throw.
        if (_inputOutliers.isConnected())
        {
            outlierField = _inputOutliers.getSource().getField();
            if (outlierField != null)
            {
                FieldAdapter outlierFieldAdapter = new FieldAdapter(outlierField);
                outlierFieldAdapter.getNodeData(_outlierValueIndex.getValue().intValue(), adapter);
                try
                {
                    if (valueAxisMap != null)
                    {
                        IAxisMap.ArrayResult arrayResult = valueAxisMap.mapValuesToCoordinates(adapter.getValues(),
                                adapter.getNullMask());
                        _outlierValues = new ArrayFloat(arrayResult.getResultArray());
                        _outlierValueNullMask = arrayResult.getNullMask();
                    }
                    else
                    {
                        _outlierValues = new ArrayFloat(adapter.getValues());
                        _outlierValueNullMask = adapter.getNullMask();
                    }
                }
                catch (Error e)
                {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4,
                            "failed to access or map outlier values");
                }

                // X entry index
                outlierFieldAdapter.getNodeData(_outlierXEntryIndex.getValue().intValue(), adapter);
                _outlierXEntryIndexs = new ArrayInt(adapter.getValues());
                _outlierXEntryIndexNullMask = adapter.getNullMask();

                // Y entry indexes are needed only for 2D fields.
                if (_numDims == 2)
                {
                    // Y index
                    outlierFieldAdapter.getNodeData(_outlierYEntryIndex.getValue().intValue(), adapter);
                    _outlierYEntryIndexs = new ArrayInt(adapter.getValues());
                    _outlierYEntryIndexNullMask = adapter.getNullMask();
                }
                else
                {
                    _outlierYEntryIndexs = null;
                    _outlierYEntryIndexNullMask = null;
                }

                validateOutliers();
            }
            else
            {
                _outlierValues = null;
                _outlierValueNullMask = null;
                _outlierXEntryIndexs = null;
                _outlierXEntryIndexNullMask = null;
                _outlierYEntryIndexs = null;
                _outlierYEntryIndexNullMask = null;
            }
        }
        else
        {
            _outlierValues = null;
            _outlierValueNullMask = null;
            _outlierXEntryIndexs = null;
            _outlierXEntryIndexNullMask = null;
            _outlierYEntryIndexs = null;
            _outlierYEntryIndexNullMask = null;
        }

        // Color and outlier masks are left out; anyNulls uses this flag to return early when none
        // of the entry arrays has a mask.
        _hasNullValues = _bottomNullMask != null
                || _lowerNullMask != null
                || _meanNullMask != null
                || _upperNullMask != null
                || _topNullMask != null
                || _upperConfidenceNullMask != null
                || _lowerConfidenceNullMask != null
                || _medianNullMask != null
                || _widthScaleNullMask != null;

        //
        // Reset changed flags and revalidate
        //
        _bottomIndexChanged = false;
        // Flags are cleared only once every array has loaded, so an exception above leaves them
        // set and the next call retries; the checks below run after clearing, so a false result
        // does not force a reload.
        _lowerIndexChanged = false;
        _meanIndexChanged = false;
        _upperIndexChanged = false;
        _topIndexChanged = false;
        _upperConfidenceIndexChanged = false;
        _lowerConfidenceIndexChanged = false;
        _medianIndexChanged = false;
        _widthIndexChanged = false;
        _colorIndexChanged = false;

        //
        // Check for valid data
        //
        int numCells = dims.calculateProduct();
        for (int i = 0; i < numCells; i++)
        {
            if (anyNulls(i) == true)
                continue;

            float mean = _meanValues.getValue(i);
            float upper = _upperValues.getValue(i);
            float lower = _lowerValues.getValue(i);

            float top = _topValues.getValue(i);
            float bottom = _bottomValues.getValue(i);

            // Every non-null entry must keep bottom <= lower <= upper <= top; e.g. bottom 1, lower
            // 3, upper 2 fails at upper < lower and returns false.
            if ((top < upper) || (upper < lower) || (lower < bottom))
                return false;

            // Where both confidence values exist and are non-null they must bracket the mean; a
            // mean outside lower..upper is not rejected here, generateMarker only skips the
            // confidence shapes for it.
            if (_upperConfidenceValues != null && _lowerConfidenceValues != null)
            {
                if (_upperConfidenceNullMask != null && _upperConfidenceNullMask.getNull(i))
                    continue;

                if (_lowerConfidenceNullMask != null && _lowerConfidenceNullMask.getNull(i))
                    continue;

                float lowerConfidence = _lowerConfidenceValues.getValue(i);
                float upperConfidence = _upperConfidenceValues.getValue(i);

                if ((lowerConfidence > mean) || (upperConfidence < mean))
                    return false;
            }

        }

        return true;
    }

    int getPickedOutlierIndex(ISceneNode childNode, int cellSet, int cellIndex)
    {
        // Returns the outlier index the picked outlier cell was generated with; any other node
        // throws code 6, and an Error from the pick map for a bad cell set or index becomes code
        // 3.
        if (childNode == null)
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 6,
                    "null scene node specified");

        try
        {
            if (childNode == _outliers)
            {
                return _pickMapOutliers.getPickedIndex(cellSet, cellIndex);
            }
            else
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        6, "invalid scene node specified");
            }
        }
        catch (Error e)
        {
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                    3, "invalid cellset or cell index specified");
        }
    }

    // Given the picked info, returns the context index. Throws exception if any info is invalid.
    int getPickedEntryIndex(ISceneNode childNode, int cellSet, int cellIndex)
    {
        // Maps a picked cell of any marker node back to the id given to setObjectId during
        // generation, which is the entry index.
        if (childNode == null)
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 6,
                    "null scene node specified");

        try
        {
            if (childNode == _bars)
            {
                return _pickMapBars.getPickedIndex(cellSet, cellIndex);
            }
            else if (childNode == _whiskerEnds)
            {
                return _pickMapWhiskerEnds.getPickedIndex(cellSet, cellIndex);
            }
            else if (childNode == _whiskers)
            {
                return _pickMapWhiskers.getPickedIndex(cellSet, cellIndex);
            }
            else if (childNode == _mean)
            {
                return _pickMapMean.getPickedIndex(cellSet, cellIndex);
            }

            else if (childNode == _borders)
            {
                return _pickMapBorders.getPickedIndex(cellSet, cellIndex);
            }

            else if (childNode == _outliers)
            {
                // Outlier picks carry the outlier index, which is turned back into an entry: with
                // 4 rows, X 2 and Y 1 give 6. Indexes outside 0..count - 1 throw code 5.
                int outlierContext = _pickMapOutliers.getPickedIndex(cellSet, cellIndex);
                int numExceptionalPoints;

                if (_outlierValues == null)
                    numExceptionalPoints = 0;
                else
                    numExceptionalPoints = _outlierValues.getNumValues();

                if (outlierContext >= 0 && outlierContext < numExceptionalPoints)
                {
                    int outlierResult = _outlierXEntryIndexs.getValue(outlierContext);
                    if (_numDims == 2)
                    {
                        outlierResult += _outlierYEntryIndexs.getValue(outlierContext) * _numRows; // now is array
                                                                                                    // position
                                                                                                    // not raw coord
                    }
                    return outlierResult;
                }

                else
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 5,
                            "out of range index in outliers entry index array");
            }
            else if (childNode == _confidenceRegion)
            {
                return _pickMapConfidenceRegion.getPickedIndex(cellSet, cellIndex);
            }

            else if (childNode == _median)
            {
                return _pickMapMedian.getPickedIndex(cellSet, cellIndex);
            }

            else if (childNode == _confidenceLevels)
            {
                return _pickMapConfidenceLevels.getPickedIndex(cellSet, cellIndex);
            }

            else
            {
                throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                        6, "invalid scene node specified");
            }
        }
        catch (Error e)
        {
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT,
                    3, "invalid cellset or cell index specified");
        }
    }

    void getMarkerSelectionList(int group, ISelectionList selectionList)
    {

        // Adds every part of entry group to the selection list, one pick map per node; nodes never
        // built have no pick map and are skipped.
        if (_pickMapWhiskerEnds != null)
        {
            _pickMapWhiskerEnds.selectObject(group, _whiskerEnds, selectionList);
        }

        if (_pickMapWhiskers != null)
        {
            _pickMapWhiskers.selectObject(group, _whiskers, selectionList);
        }

        if (_pickMapMean != null)
        {
            _pickMapMean.selectObject(group, _mean, selectionList);
        }

        if (_pickMapBars != null)
        {
            _pickMapBars.selectObject(group, _bars, selectionList);
        }

        if (_pickMapBorders != null)
        {
            _pickMapBorders.selectObject(group, _borders, selectionList);
        }

        if (_pickMapConfidenceRegion != null)
        {
            _pickMapConfidenceRegion.selectObject(group, _confidenceRegion, selectionList);
        }

        if (_pickMapConfidenceLevels != null)
        {
            _pickMapConfidenceLevels.selectObject(group, _confidenceLevels, selectionList);
        }

        if (_pickMapOutliers != null)
        {

            int numExceptionalPoints;

            if (_outlierValues == null)
                numExceptionalPoints = 0;
            else
                numExceptionalPoints = _outlierValues.getNumValues();
            // Outliers are tagged by outlier index, so each is resolved to its entry as in
            // generateOutliers and selected when it belongs to group; nulls are skipped by the
            // same rules.
            for (int k = 0; k < numExceptionalPoints; k++)
            {
                if (_outlierValueNullMask != null && _outlierValueNullMask.getNull(k))
                    continue;
                if (_outlierXEntryIndexNullMask != null && _outlierXEntryIndexNullMask.getNull(k))
                    continue;

                //
                // Get index into main data arrays
                //

                int index = _outlierXEntryIndexs.getValue(k);

                if (_numDims == 2)
                {

                    if (_outlierYEntryIndexNullMask != null && _outlierYEntryIndexNullMask.getNull(k))
                        continue;

                    index += _outlierYEntryIndexs.getValue(k) * _numRows;
                }

                if (group == index)
                {
                    _pickMapOutliers.selectObject(k, _outliers, selectionList);
                }
            }
        }

        if (_pickMapMedian != null)
        {
            _pickMapMedian.selectObject(group, _median, selectionList);
        }

    }
    
    //
    // Reset Property Implementation (WhiskerSeries)
    //
    public synchronized void resetProperty(WhiskerSeriesPropertyEnum which)
    {
        // Validate input
        if (!(which instanceof WhiskerSeriesPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        //
        // Establish API property enumerator range
        //
        int min = which == WhiskerSeriesPropertyEnum.ALL ? WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue() : which.getValue();
        // ALL walks every enumerator value from BOTTOM_INDEX to TEXT, any other value resets only
        // itself; a null argument fails the instanceof test and throws IllegalArgumentException.
        int max = which == WhiskerSeriesPropertyEnum.ALL ? WhiskerSeriesPropertyEnum.TEXT.getValue() : which.getValue();

        //
        // Base enumerator value
        //
        int base = WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue();

        //
        // Initialization
        //
        boolean changedDrawingFlag = false;
        // The two tables below are indexed by enumerator value minus base, so their order must
        // match the enumerator values; null entries in the attribute table mark properties handled
        // by the text and outlier field branches.
        boolean changedValidationFlag = false;

        //
        // List of attributes for each property (null for properties that are not attributes)
        //
        IAttribute[] all = { _bottomIndex, _lowerIndex, _meanIndex, _upperIndex, _topIndex,
                _upperConfidenceIndex, _lowerConfidenceIndex, _medianIndex, null, _outlierValueIndex, _outlierXEntryIndex,
                _outlierYEntryIndex, _colorIndex, _widthIndex, null };
        
        //
        // List of booleans for each property indicating if a change affects the graph validation
        //
        boolean[] affectsValidation = { true, true, true, true, true, false, false, false, false, true, false, false,
                false, false, false };

        //
        // Loop through enumerators in the APIProperty range specified by which
        //
        for (int item = min; item <= max; item++)
        {
            // Attributes
            if (all[item - base] != null)
            {
                // Check if this modification changes the drawing
                changedDrawingFlag = changedDrawingFlag
                        || all[item - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                // Only a user-set attribute counts as a change and marks its array dirty, since
                // resetting any other value leaves it as it was; resetValue runs in both cases.
                if (all[item - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    // Conditionally check if this modification changes the validation
                    changedValidationFlag = changedValidationFlag || affectsValidation[item - base];
                    // Reset arrays as appropriate (used internally to detect need to recalculate cached arrays)
                    if (item == WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue())
                        _bottomIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.LOWER_INDEX.getValue())
                        _lowerIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.MEAN_INDEX.getValue())
                        _meanIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.UPPER_INDEX.getValue())
                        _upperIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.TOP_INDEX.getValue())
                        _topIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.UPPER_CONFIDENCE_INDEX.getValue())
                        _upperConfidenceIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.LOWER_CONFIDENCE_INDEX.getValue())
                        _lowerConfidenceIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.MEDIAN_INDEX.getValue())
                        _medianIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.COLOR_INDEX.getValue())
                        _colorIndexChanged = true;
                    else if (item == WhiskerSeriesPropertyEnum.WIDTH_INDEX.getValue())
                        _widthIndexChanged = true;                   
                }
                
                // Now reset the attribute
                all[item - base].resetValue();
            }
            // Text Property
            else if (item == WhiskerSeriesPropertyEnum.TEXT.getValue())
            {
                // Check if this modification changes the drawing
                changedDrawingFlag = changedDrawingFlag
                        || _getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                // If drawing changed, conditionally check if this modification changes the validation
                if (_getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                    changedValidationFlag = changedValidationFlag || affectsValidation[item - base];
                // Now reset the property
                _getText().resetValue();
            }
                        
            // Outlier Field Property
            else if (item == WhiskerSeriesPropertyEnum.OUTLIER_FIELD.getValue())
            {
                // Resetting the outlier field always counts as a drawing change, even when no
                // source was set.
                changedDrawingFlag = true;
                // Conditionally check if this modification changes the validation
                changedValidationFlag = changedValidationFlag || affectsValidation[item - base];
                // Now reset the property (set source to null)
                _inputOutliers.setSource(null);
            }
        }

        //
        // If the change affects the data - notify parent to set the validation case
        //
        if (changedValidationFlag)
            _parent.setValidValueAxisMaps(false);

        //
        // If the change affects the drawing - notify parent to update
        //
        if (changedDrawingFlag)
            _parent.sendUpdateNeeded();
    }
     
    
    //=============================================================================================
    //  Scene Node for Marker Object
    //=============================================================================================

    private class MarkerObject extends GeometrySceneNode
    {

        /**
         * Per-node image map template and null string, which take precedence over the series
         * parser in setCurrentImageMapArea.
         */
        private AttributeString _imageMapTemplate;
        private AttributeString _imageMapNullString;
        private ImageMapAreaParser _imageMapParser;

        private WhiskerChart _parent;

        public MarkerObject(WhiskerChart parent)
        {
            // The node starts with no field; updateSceneNodes attaches one after generation.
            super(null);

            _parent = parent;
            
            _imageMapTemplate = new AttributeString("imageMapTemplate");

            getAttributeList().addAttribute(_imageMapTemplate);
            _imageMapNullString = new AttributeString("imageMapNullString");

            getAttributeList().addAttribute(_imageMapNullString);

            _imageMapParser = null;
        }

        public void setTemplate()
        {
            // Rebuilds the parser from the current template on every call, dropping keywords
            // loaded before, or clears it when no template is set locally; the null string only
            // applies together with a template.
            if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _imageMapParser = new ImageMapAreaParser(_imageMapTemplate.getValue());
                if (_parent != null)
                {
                    _imageMapParser.setCurrencyFormat(_parent._getCurrencyFormat());
                }
                if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _imageMapParser.setNullString(_imageMapNullString.getValue());
            }
            else
                _imageMapParser = null;
        }

        public void loadKeywords(String[] keywords, int[] indexes)
        {
            // Without a template the keywords are ignored.
            if (_imageMapParser != null)
                _imageMapParser.loadKeywords(keywords, indexes);
        }

        public void loadKeyword(String keyword, int index)
        {
            if (_imageMapParser != null)
                _imageMapParser.loadKeyword(keyword, index);
        }

        public String getImageMapString(int seriesIndex, int groupIndex, IDataArrayCollection nodeDataCollection)
        {
            // Callers check hasTemplate first, because the parser is null when no template is set.
            return _imageMapParser.getString(seriesIndex, groupIndex, nodeDataCollection);
        }

        public boolean hasTemplate()
        {
            return (_imageMapParser != null);
        }
    }
}
