package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Extension of CellSetRenderCache for organizing glyph geometry.
 * An object of this class is simply a repository for state values,
 * determined from the render event.
 */
public abstract class GlyphCellSetRenderCache extends CellSetRenderCache
{
    /** Array of orientation matrices for the glyph */
    protected ArrayMatrix4x4 _orientationsArray;
    
    /** Source of orientations used in this cache */
    protected RenderDataSourceEnum _orientationSource;

    /** Source of secondary orientations used in this cache */
    protected RenderDataSourceEnum _secondaryOrientationSource;

    /** Array of scale values for the glyph */
    protected ArrayPointFloat3 _scalesArray;
    
    /** Source of scales used in this cache */
    protected RenderDataSourceEnum _scaleSource;
    
    /** Glyph cache - for retaining single values of transform, color, etc */
    protected GlyphRenderCache _glyphCache;
    
    /** Null Glyph cache - for retaining single values of transform, color, etc */
    protected GlyphRenderCache _nullGlyphCache;
    
    /** GlyphScale data map */
    protected IDataMapSource _glyphScaleDataMap;   

    /** GlyphScale data map sequence number */
    protected int _glyphScaleSequenceNumber = -1;    
    
    /** Glyph orientation data map */
    protected IDataMapSource _glyphOrientationDataMap;   

    /** Glyph orientation data map sequence number */
    protected int _glyphOrientationSequenceNumber = -1;    
    
    /** Glyph secondary orientation data map */
    protected IDataMapSource _glyphSecondaryOrientationDataMap;   

    /** Glyph secondary orientation data map sequence number */
    protected int _glyphSecondaryOrientationSequenceNumber = -1;    
    
    /** Glyph field */
    protected IField _glyphField;
    
    /** Glyph primary axis */
    protected GlyphAxisEnum _glyphPrimaryAxis = GlyphAxisEnum.Z;    
    
    /** Glyph secondary axis */
    protected GlyphAxisEnum _glyphSecondaryAxis = GlyphAxisEnum.X;    
    
    /** Source type of glyph data for active cell set */
    protected RenderDataSourceEnum _glyphSource;
    
    /** Complete array of glyph caches in a glyph field */
    protected ArrayObject _glyphCachesArray;
    
    /** Glyph indices array (map data to glyph) */
    protected ArrayInt _glyphIndicesArray;
    
    /** Glyph data map */
    protected IDataMapSource _glyphDataMap;    
    
    /** Glyph data map sequence number */
    protected int _glyphSequenceNumber = -1;    
    
    /**
     * The four data sources start as NONE so that isValid skips the scale, orientation and
     * per-glyph data map checks until the matching setter records a real source.
     */
    public GlyphCellSetRenderCache(IRenderer renderer,
                                   int iCellSetIndex,
                                   boolean bUseCallLists)
    {
        super(renderer,iCellSetIndex,bUseCallLists);
        _orientationSource = RenderDataSourceEnum.NONE;
        _secondaryOrientationSource = RenderDataSourceEnum.NONE;
        _scaleSource = RenderDataSourceEnum.NONE;
        _glyphSource = RenderDataSourceEnum.NONE;
        // An empty caches array, not null, so a per-data glyph source with no caches set yet loops
        // zero times instead of failing on the null check.
        _glyphCachesArray = new ArrayObject(new Dimensions(0));
    }
    
    /**
     * Execute this cache object.
     * @param state Current state of renderer.
     */
    public abstract void execute(RenderState state);
    
    /**
     * Determines if this cache is still valid for the given state
     * @param state Current state of renderer.
     * @return true if this data is valid for the given state.
     */
    public boolean isValid(RenderState state)
    {
        // With source NONE one glyph is shared by every cell, so only the glyph field identity and
        // the single glyph cache matter; per-data glyph caches and the glyph data map are ignored.
        if (_glyphSource == RenderDataSourceEnum.NONE)
        {
            // handle single-glyph case (non-morph-glyph)
            
            // first check glyph field
            if (state._glyphField != _glyphField)
            {
                return false;
            }
            
            // check glyph cache
            if (_glyphCache == null)
            {
                return false;
            }
            else if (!_glyphCache.isValid(state))
            {
                return false;
            }
        }
        else
        {
            // handle non-constant case;
            // need to check cache array
            if (_glyphCachesArray == null)
            {
                return false;
            }
            else
            {
                int iNGlyphs = _glyphCachesArray.getNumValues();
                IRenderCache glyphCache;
                
                // Every per-data glyph cache must be present and valid; one null entry or one
                // stale glyph invalidates the whole cell set cache.
                for (int iGlyph=0; iGlyph < iNGlyphs; iGlyph++)
                {
                    // check glyph cache
                    glyphCache = (IRenderCache)(_glyphCachesArray.getValue(iGlyph));
                    if (glyphCache == null)
                    {
                        return false;
                    }
                    else if (!glyphCache.isValid(state))
                    {
                        return false;
                    }
                }
            }

            // check glyph data map
            if (_glyphDataMap != state._glyphDataMap)
            {
                return false;
            }
            else if (null == _glyphDataMap)
            {
                // -1 is the value the setters store when there is no map, so a null map matches
                // only if none was recorded.
                if (-1 != _glyphSequenceNumber)
                {
                    return false;
                }
            }
            else
            {
                IDataMap dataMap = _glyphDataMap.getDataMap();
                // A map source that currently has no data map counts as unchanged only if none was
                // recorded either, that is, the stored number is still -1.
                if (null == dataMap)
                {
                    if (-1 != _glyphSequenceNumber)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _glyphSequenceNumber)
                {
                    return false;
                }
            }
        }

        // The null glyph is checked whenever the state has a null glyph field, whatever the glyph
        // source; the stored cache must be the very same object as the state's one and still
        // valid.
        if (state._nullGlyphField != null)
        {
            // check null glyph cache
            if (state._nullGlyphCache == null)
            {
                return false;
            }
            else
            {
                if (_nullGlyphCache == null)
                {
                    return false;
                }
                else if (_nullGlyphCache != state._nullGlyphCache)
                {
                    return false;
                }
                else if (!_nullGlyphCache.isValid(state))
                {
                    return false;
                }
            }
        }
        
        // Scale maps are checked only when scales come from a source; with NONE a later change to
        // the scale data map is not noticed here.
        if (_scaleSource != RenderDataSourceEnum.NONE)
        {
            // check glyph scale data map
            if (_glyphScaleDataMap != state._glyphScaleDataMap)
            {
                return false;
            }
            else if (_glyphScaleDataMap == null)
            {
                if (-1 != _glyphScaleSequenceNumber)
                {
                    return false;
                }
            }
            else
            {
                IDataMap dataMap = _glyphScaleDataMap.getDataMap();
                if (dataMap == null)
                {
                    if (-1 != _glyphScaleSequenceNumber)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _glyphScaleSequenceNumber)
                {
                    return false;
                }
            }
        }
        
        if (_orientationSource != RenderDataSourceEnum.NONE)
        {
            // check glyph primary axis
            if ((state._glyphPrimaryAxis != _glyphPrimaryAxis) ||
                (state._glyphSecondaryAxis != _glyphSecondaryAxis))
            {
                return false;
            }
            // check glyph orientation data map
            else if (_glyphOrientationDataMap != state._glyphOrientationDataMap)
            {
                return false;
            }
            else if (_glyphOrientationDataMap == null)
            {
                if (-1 != _glyphOrientationSequenceNumber)
                {
                    return false;
                }
            }
            else
            {
                IDataMap dataMap = _glyphOrientationDataMap.getDataMap();
                if (dataMap == null)
                {
                    if (-1 != _glyphOrientationSequenceNumber)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _glyphOrientationSequenceNumber)
                {
                    return false;
                }
            }
        }

        // The secondary orientation map is checked whenever orientations come from a source, or
        // when a subclass sets its own source field.
        if ((_orientationSource != RenderDataSourceEnum.NONE) ||
            (_secondaryOrientationSource != RenderDataSourceEnum.NONE))
        {
           // check glyph secondary orientation data map
            if (_glyphSecondaryOrientationDataMap != state._glyphSecondaryOrientationDataMap)
            {
                return false;
            }
            else if (_glyphSecondaryOrientationDataMap == null)
            {
                if (-1 != _glyphSecondaryOrientationSequenceNumber)
                {
                    return false;
                }
            }
            else
            {
                IDataMap dataMap = _glyphSecondaryOrientationDataMap.getDataMap();
                if (dataMap == null)
                {
                    if (-1 != _glyphSecondaryOrientationSequenceNumber)
                    {
                        return false;
                    }
                }
                else if (dataMap.getSequenceNumber() != _glyphSecondaryOrientationSequenceNumber)
                {
                    return false;
                }
            }
        }
        
        // The base class checks run only after every glyph-specific check has passed.
        return super.isValid(state);
    }

    /**
     * Set glyph orientations used by this cache.
     * 
     * @param orientations Orientations array
     * @param orientationSource - Source for orientations
     * @param orientationDataMap Data Map for orientations
     * @param secondaryOrientationDataMap Data Map for secondary orientations
     * @param primaryAxis Glyph primary axis
     * @param secondaryAxis Glyph secondary axis
     */
    public void setOrientations(ArrayMatrix4x4 orientations, 
                                RenderDataSourceEnum orientationSource, 
                                IDataMapSource orientationDataMap, 
                                IDataMapSource secondaryOrientationDataMap, 
                                GlyphAxisEnum primaryAxis,
                                GlyphAxisEnum secondaryAxis)
    {
        _orientationsArray = null;        
        if (orientations != null)
        {
            // The array is copied through the copy constructor so later changes to the caller's
            // array do not reach the cache; null leaves no orientations.
            _orientationsArray = new ArrayMatrix4x4(orientations);
        }
        
        _orientationSource = orientationSource;

        _glyphOrientationDataMap = orientationDataMap;
        _glyphSecondaryOrientationDataMap = secondaryOrientationDataMap;

        // save orientation data map sequence number
        _glyphOrientationSequenceNumber = -1;        
        if (orientationDataMap != null)
        {
            IDataMap dataMap = orientationDataMap.getDataMap();
            if (dataMap != null)
            {
                _glyphOrientationSequenceNumber = dataMap.getSequenceNumber();
            }
        }

        // save secondary orientation data map sequence number
        _glyphSecondaryOrientationSequenceNumber = -1;        
        if (secondaryOrientationDataMap != null)
        {
            IDataMap dataMap = secondaryOrientationDataMap.getDataMap();
            if (dataMap != null)
            {
                _glyphSecondaryOrientationSequenceNumber = dataMap.getSequenceNumber();
            }
        }
        
        // The axes are stored even when the source is NONE, but isValid compares them only when
        // orientations come from a source.
        _glyphPrimaryAxis = primaryAxis;
        _glyphSecondaryAxis = secondaryAxis;
    }

    /**
     * Set scales used by this cache.
     * @param scales - Array of scale sizes
     * @param scaleSource - Source for scales
     * @param scaleDataMap - Data map for scales
     */
    public void setScales(ArrayPointFloat3 scales, RenderDataSourceEnum scaleSource, IDataMapSource scaleDataMap)
    {
        _scalesArray = null;        
        if (scales != null)
        {
            _scalesArray = new ArrayPointFloat3(scales);
        }
        
        _scaleSource = scaleSource;
        
        _glyphScaleDataMap = scaleDataMap;
        
        // save scale data map sequence number
        _glyphScaleSequenceNumber = -1;        
        if (scaleDataMap != null)
        {
            IDataMap dataMap = scaleDataMap.getDataMap();
            if (dataMap != null)
            {
                _glyphScaleSequenceNumber = dataMap.getSequenceNumber();
            }
        }
    }
    
    /**
     * Set glyph indices for this cache
     * @param indices Array of indices
     * @param glyphSource Source of indices
     * @param glyphDataMap Glyph data map
     */
    public void setGlyphIndices(ArrayInt indices, RenderDataSourceEnum glyphSource, IDataMapSource glyphDataMap)
    {
        _glyphIndicesArray = null;
        if (indices != null)
        {
            _glyphIndicesArray = new ArrayInt(indices);
        }
        _glyphSource = glyphSource;
        
        _glyphDataMap = glyphDataMap;
        
        // save data map sequence number
        _glyphSequenceNumber = -1;        
        if (glyphDataMap != null)
        {
            IDataMap dataMap = glyphDataMap.getDataMap();
            if (dataMap != null)
            {
                _glyphSequenceNumber = dataMap.getSequenceNumber();
            }
        }
    }

    /**
     * Set Glyph caches for this cache
     * @param caches Array of glyph caches
     */
    public void setGlyphCaches(ArrayObject caches)
    {
        if (_glyphCachesArray != caches)
        {
            // The array is kept by reference, not copied, so later changes to the caller's array
            // are seen by isValid.
            _glyphCachesArray = caches;
        }
    }

    /**
     * Set Glyph cache for this cache
     * @param glyphCache Glyph cache
     */
    public void setGlyphCache(GlyphRenderCache glyphCache)
    {
        _glyphCache = glyphCache;
    }
 
    /**
     * Set Null Glyph cache for this cache
     * @param nullGlyphCache  Null Glyph cache
     */
    public void setNullGlyphCache(GlyphRenderCache nullGlyphCache)
    {
        _nullGlyphCache = nullGlyphCache;
    }		

    /**
     * Set Glyph field for this cache
     * @param glyphField Glyph field
     */
    public void setGlyphField(IField glyphField)
    {
        _glyphField = glyphField;
    }	

    
}
