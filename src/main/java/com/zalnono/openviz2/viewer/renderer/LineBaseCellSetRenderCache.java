package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;

/**
 * Class for storing base data caches for lines.
 */
public abstract class LineBaseCellSetRenderCache 
    extends CellSetRenderCache 
{
    /**
     * Line Width array.
     */
    protected ArrayFloat _lineWidthsArray = null; 

    /**
     * Line pattern array.
     */
    protected ArrayByte  _linePatternsArray = null;

    /**
     * Line width data map sequence number.
     */
    protected int _lineWidthSequenceNumber = -1;

    /**
     * Line width source.
     */
    protected RenderDataSourceEnum _lineWidthSource = RenderDataSourceEnum.NONE;

    /**
     * Line pattern data map sequence number.
     */
    protected int _linePatternSequenceNumber = -1;
    
    /**
     * Line pattern source.
     */
    protected RenderDataSourceEnum _linePatternSource = RenderDataSourceEnum.NONE;

    /**
     * Line width data map.
     */
    protected IDataMapSource _lineWidthDataMap = null;
    
    /**
     * Line pattern data map.
     */
    protected IDataMapSource _linePatternDataMap = null;
    
    /**
     * Constructor
     * @param renderer renderer.
     * @param positionType position data type.
     * @param isSurface is surface render cache.
     */
    public LineBaseCellSetRenderCache(
        IRenderer renderer,
        int positionType,
        boolean isSurface)
    {
        super(renderer, positionType, isSurface);
    }

    /**
     * Render the cache using OpenGL for this render state value.
     *
     * @param renderState current render state
     */
    abstract public void execute(RenderState renderState);

    /**
     * Is the cache valid?
     *
     * @return true if valid, else false.
     */
    public boolean isValid(RenderState renderState)
    {
        // Test if line widths no longer valid.
        if (_lineWidthSource != RenderDataSourceEnum.NONE)
        {
            // The cache is tied to one data map instance by identity, so a different map object in
            // the render state invalidates it even if its contents match.
            if (_lineWidthDataMap != renderState._lineWidthDataMap)
            {
                return false;
            }
            else if (_lineWidthDataMap == null)
            {
                // With no map, -1 is the only sequence number setLineWidths can have stored; any
                // other value means the state changed since caching.
                if (_lineWidthSequenceNumber != -1)
                {
                    return false;
                }
            }
            else
            {
                // A map source may hold no map; -1 then records that absence, so a map appearing
                // or vanishing later also invalidates.
                IDataMap dataMap = _lineWidthDataMap.getDataMap();
                if (dataMap == null)
                {
                    if (_lineWidthSequenceNumber != -1)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _lineWidthSequenceNumber)
                {
                    return false;
                }
            }
        }
        
        // Test if line patterns no longer valid.
        if (_linePatternSource != RenderDataSourceEnum.NONE)
        {
            // Same identity, null and sequence-number checks as for line widths, applied to the
            // pattern map.
            if (_linePatternDataMap != renderState._linePatternDataMap)
            {
                return false;
            }
            else if (_linePatternDataMap == null)
            {
                if (_linePatternSequenceNumber != -1)
                {
                    return false;
                }
            }
            else
            {
                IDataMap dataMap = _linePatternDataMap.getDataMap();
                if (dataMap == null)
                {
                    if (_linePatternSequenceNumber != -1)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _linePatternSequenceNumber)
                {
                    return false;
                }
            }
        }
        // Line checks run first so the cheaper local mismatches return before the base class
        // tests.
        return super.isValid(renderState);
    }

    /**
     * Set the line widths.
     *
     * @param lineWidthsArray line widths array.
     * @param lineWidthSource line width source.
     * @param lineWidthDataMap line width data map.
     */
    public void setLineWidths(
        ArrayFloat lineWidthsArray, 
        RenderDataSourceEnum lineWidthSource, 
        IDataMapSource lineWidthDataMap)
    {
        // The array is copied so later edits by the caller do not alter the cached widths.
        _lineWidthsArray = (lineWidthsArray != null) ? new ArrayFloat(lineWidthsArray) : null;
        _lineWidthSource = lineWidthSource;
        _lineWidthDataMap = lineWidthDataMap; 
        
        // Get sequence number from data map.
        _lineWidthSequenceNumber = -1;
        if (lineWidthDataMap != null)
        {
            IDataMap dataMap = lineWidthDataMap.getDataMap();
            if (dataMap != null)
            {
                _lineWidthSequenceNumber = dataMap.getSequenceNumber();
            }
        }
    }

    /**
     * Set the line patterns.
     *
     * @param linePatternsArray line patterns array.
     * @param linePatternSource line pattern source.
     * @param linePatternDataMap line pattern data map.
     */
    public void setLinePatterns(
        ArrayByte linePatternsArray, 
        RenderDataSourceEnum linePatternSource, 
        IDataMapSource linePatternDataMap)
    {
        // The array is copied so later edits by the caller do not alter the cached patterns.
        _linePatternsArray = (linePatternsArray != null) ? new ArrayByte(linePatternsArray) : null;
        _linePatternSource = linePatternSource;
        _linePatternDataMap = linePatternDataMap; 
        
        // Get sequence number from data map.
        _linePatternSequenceNumber = -1;
        if (linePatternDataMap != null)
        {
            IDataMap dataMap = linePatternDataMap.getDataMap();
            if (dataMap != null)
            {
                _linePatternSequenceNumber = dataMap.getSequenceNumber();
            }
        }
    }
}
