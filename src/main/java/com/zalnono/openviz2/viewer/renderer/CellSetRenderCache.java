/*
 * Abstract base for render caches that keep one cell set's coordinates, indices, colors, texture
 * coordinates, cell counts, image-map areas, SVG formats, transform, texture-map cache and null
 * mask, filled through the setters before a subclass draws them in execute. The array setters
 * store a new array object built from the caller's array, or null when given null. isValid decides
 * whether the stored data can be reused: it compares the renderer with the one in the RenderState,
 * and, unless colors are inherited, the color map object and the sequence number recorded in
 * setColors.
 */
package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.util.Debug;

public abstract class CellSetRenderCache 
    implements IRenderCache
{
    protected int _cellSetIndex;

    protected IRenderer _renderer;      // Renderer that created this cache.
    /**
     * Sequence number of the color map's data map when setColors ran, or -1 when there was no
     * color map or no data map.
     */
    private int _colorMapSequenceNumber;
    protected boolean _inheritColors;

    protected ArrayPointFloat3 _coordinatesArray;
    protected ArrayInt _indicesArray;
    protected ArrayColor _colorsArray;
    protected RenderDataSourceEnum _colorSource;

    protected ArrayPointFloat2 _textureIndicesArray;
    protected ArrayInt _cellCountsArray;
    
    protected ArrayString _imageMapAreas;
    protected RenderDataSourceEnum _imageMapAreaSource;
    
    protected ArrayString _SVGFormats;
    protected RenderDataSourceEnum _SVGFormatSource;
    
    protected Matrix4x4 _fieldTransform;

    protected TextureMapRenderCache _texMap;

    // Color map used when the cache was filled; checked in isValid()
    // together with its sequence number.
    private IDataMapSource _colorMap;

    protected NullMask _nullMask;


    public CellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
    {
        _renderer = renderer;
        _cellSetIndex = cellSetIndex;
        _inheritColors = inheritColors;
        _colorMapSequenceNumber = -1;
        _colorMap = null;
        Debug.assertion(cellSetIndex >= 0);
        Debug.assertion(renderer != null);
    }

    public abstract void execute(RenderState state);

    /**
     * The renderer must be the same object, not just an equal one. When colors are inherited or
     * the color source is NONE, that is the whole check. A color source that was never set is
     * null, which is not NONE, so the color map is still checked.
     */
    public boolean isValid(RenderState state)
    {
        boolean isValid = true;

        if (state._renderer != _renderer)
            return false;

        if (!_inheritColors && (_colorSource != RenderDataSourceEnum.NONE))
        {
            // The color map must be the same object as the state's map, and both may be null.
            if (_colorMap != state._colorDataMap)
                return false; // false if color map object changed.
            if (_colorMap == null)
            {
                // With no map, or a map with no data map, the cache is valid only if it was filled
                // under the same condition and still holds -1.
                if (_colorMapSequenceNumber != -1)
                    isValid = false;
            }
            else
            {
                IDataMap colorMap = _colorMap.getDataMap();
                if (colorMap == null)
                {
                    if (_colorMapSequenceNumber != -1)
                        isValid = false;
                }
                else
                {
                    // For example, filled when the data map reported 5 and now reporting 6, the
                    // colors are stale and the cache is invalid.
                    if (colorMap.getSequenceNumber() != _colorMapSequenceNumber)
                        isValid = false;
                }
            }
        }
        return isValid;
    }

    public void setCoordinates(ArrayPointFloat3 coordinatesArray)
    {
        _coordinatesArray = coordinatesArray != null ? (new ArrayPointFloat3(coordinatesArray)) : null;
    }

    public void setIndices(ArrayInt indicesArray)
    {
        _indicesArray = indicesArray != null ? (new ArrayInt(indicesArray)) : null;
    }

    public void setColors(ArrayColor colorsArray, RenderDataSourceEnum colorSource, IDataMapSource colorDataMap)
    {
        _colorsArray = colorsArray != null ? (new ArrayColor(colorsArray)) : null;
        _colorSource = colorSource;
        _colorMap = colorDataMap;
        // Reset first so that a null map or null data map leaves the -1 that isValid expects.
        _colorMapSequenceNumber = -1;
        if (_colorMap != null)
        {
            IDataMap colorMap = _colorMap.getDataMap();
            if (colorMap != null)
                _colorMapSequenceNumber = colorMap.getSequenceNumber();
        }
    }

    public void setTexture2(ArrayPointFloat2 textureIndicesArray)
    {
        _textureIndicesArray = textureIndicesArray != null ? (new ArrayPointFloat2(textureIndicesArray)) : null;
    }

    public void setCellCounts(ArrayInt cellCountsArray)
    {
        _cellCountsArray = cellCountsArray != null ? (new ArrayInt(cellCountsArray)) : null;
    }

    public void setFieldTransform(Matrix4x4 fieldTransform)
    {
        _fieldTransform = fieldTransform;
    }
    
    public void setImageMapAreas(ArrayString imageMapAreas, RenderDataSourceEnum imageMapAreaSource,
    		IDataMapSource imageMapAreaMap)
    {
    	_imageMapAreaSource = imageMapAreaSource;
    	// The caller's array reference is kept, so later changes to it show up in this cache.
    	_imageMapAreas = imageMapAreas;
    }
    
    public void setSVGFormats(ArrayString svgFormats, RenderDataSourceEnum svgFormatSource)
    {
    	_SVGFormatSource = svgFormatSource;
    	_SVGFormats = svgFormats;
    }

    public void setTextureMapCache(TextureMapRenderCache texMap)
    {
        _texMap = texMap;
    }

    public void setNullMask(NullMask mask)
    {
    	_nullMask = mask;
    }
    
    protected void finalize()
    {
    }
}
