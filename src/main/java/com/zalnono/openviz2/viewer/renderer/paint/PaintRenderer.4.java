package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Color;

/**
 * Paint renderer. It turns incoming primitive data (points, lines, triangles, quads
 * and text) into projected output, applying colour and image-map overrides first.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param widthsArray array of line widths.
     * @param widthsSource indicates whether subsequent widthsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param transparencyArray array of transparency values.
     * @param transparencySource indicates whether subsequent transparencyArray corresponds to teh NODE 
     * 		or CELL data.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
     * @param labelsArray array of label strings for each point.
     */
	public void processLines(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {

	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // The incoming color source is pointsSource here, and it is passed on as the colors source
        // for _transformLines. The override only replaces colors when that source is NONE;
        // supplied colors always win.
        RenderDataSourceEnum useSource = pointsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            // A one-entry array marked CELL_SET is read only at index 0, so every line shares the
            // single override color.
            useSource = RenderDataSourceEnum.CELL_SET;
            // The override is already a Color. With a non-null map, _transformLines would convert
            // colorsArray to doubles and run it through the map, so the map must be dropped here.
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        // The area override works like the color override. It applies only when no areas were
        // supplied, and it becomes one CELL_SET entry shared by every primitive.
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // Every argument is the adjusted "use" value except widths, transparency and labels, which
        // have no renderer-level override.
        _transformLines(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                labelSource, labelsArray); 
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param widthsArray array of line widths.
     * @param widthsSource indicates whether subsequent widthsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param transparencyArray array of transparency values.
     * @param transparencySource indicates whether subsequent transparencyArray corresponds to teh NODE 
     * 		or CELL data.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processLineStrip(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {
	    
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        RenderDataSourceEnum useSource = pointsSource;
        IDataMap useColorMap = colorMap;
        // This follows the same override rule as processLines: colors supplied by the caller
        // always take precedence over _overrideColor.
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            // This clears the map so the override Color is used as is and not mapped as a data
            // value.
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // The override handling is identical for both paths. The flag only selects which strip
        // transform receives the data.
        if (_drawsLineStrips)
            _transformLineStrip2(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                    useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                    labelSource, labelsArray); 
        else
            _transformLineStrip(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                    useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                    labelSource, labelsArray); 
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param normalsArray normals of winding triangle.
     * @param normalsSource indicates whether subsequent normalsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processTriangles(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayPointFloat3 normalsArray, RenderDataSourceEnum normalsSource, 
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum textureCoordsSource, 
	        ArrayPointFloat2 textureCoordsArray, RenderDataSourceEnum areasSource, ArrayString areasArray,
	        RenderDataSourceEnum labelSource, ArrayString labelsArray) 
	{
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // Here the color source is taken from normalsSource rather than pointsSource. The override
        // therefore applies only when normalsSource is NONE, and the result is passed in the
        // normals-source position of _transformTriangles.
        RenderDataSourceEnum useSource = normalsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // pointsSource is passed through unchanged; only the color source and the areas may have
        // been replaced.
        _transformTriangles(pointsArray, pointsSource, normalsArray, useSource, useColors,
                useColorMap, useAreasSource, useAreasArray, textureCoordsSource, textureCoordsArray,
                labelSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param normalsArray normals of winding triangle.
     * @param normalsSource indicates whether subsequent normalsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processQuads(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayPointFloat3 normalsArray, RenderDataSourceEnum normalsSource, 
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum textureCoordsSource, 
	        ArrayPointFloat2 textureCoordsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum labelSource, ArrayString labelsArray) {
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // As in processTriangles, the color source comes from normalsSource, and the override
        // applies only when that is NONE.
        RenderDataSourceEnum useSource = normalsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // pointsSource is forwarded untouched; the override affects only the color and area
        // arguments.
        _transformQuads(pointsArray, pointsSource, normalsArray, useSource, useColors,
                useColorMap, useAreasSource, useAreasArray, textureCoordsSource, textureCoordsArray,
                labelSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param textsArray strings to render
     * @param scaleText indicates whether text should be scaled based on it's distance from the view
     * @param textBitmaps text bitmap images
     * @param colorsArray array of colors to apply to the text.
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param labelsSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void process3DText(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayString textsArray, boolean scaleText, TextBitmap[] textBitmaps, 
	        RenderDataSourceEnum colorsSource, ArrayColor colorsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum baselineSource, ArrayPointFloat3 baselinesArray,
	        RenderDataSourceEnum upSource, ArrayPointFloat3 upsArray, RenderDataSourceEnum labelsSource,
	        ArrayString labelsArray) 
	{
	    
	    // use the override color if none isn't specified and the override color is not null   
        ArrayColor useColors = colorsArray;
        // Text colors arrive as ArrayColor with their own source and no color map, so the override
        // needs no map to clear.
        RenderDataSourceEnum useSource = colorsSource;
        if (_overrideColor != null && colorsSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
	    
	    // need to calculate the extents for each string
	    int numValues = pointsArray.getNumValues();
	    // This starts empty and grows by four points for each string that yields extents. A string
	    // whose extents are null adds nothing.
	    ArrayPointFloat3 extentsArray = new ArrayPointFloat3(new Dimensions(0));
	    ArrayPointFloat3 baselineVectorsArray = null;
	    ArrayPointFloat3 upVectorsArray = null;
	    ArrayColor textColorsArray = null;
	    
        PointFloat3 defaultBaseline;
        if (baselineSource == RenderDataSourceEnum.CELL_SET)
            defaultBaseline = new PointFloat3(baselinesArray.getValue(0));
        else
            defaultBaseline = new PointFloat3(_renState._textBaselineVector);
        // The default baseline is normalized on its own copy. When the source is CELL_SET it comes
        // from entry 0 of baselinesArray; otherwise it comes from the render state.
        defaultBaseline.normalize();
        
        PointFloat3 defaultUpVector;
        if (upSource == RenderDataSourceEnum.CELL_SET)
            defaultUpVector = new PointFloat3(upsArray.getValue(0));
        else
            defaultUpVector = new PointFloat3(_renState._textUpVector);
        // The default up vector follows the same rule: entry 0 of upsArray for CELL_SET, else the
        // render-state vector, normalized.
        defaultUpVector.normalize();
	    
	    // There is one iteration per point. textsArray is indexed by the same i, so it needs at
	    // least as many values as pointsArray.
	    for(int i = 0; i < numValues; i++) {
	        PointFloat3 loc = pointsArray.getValue(i);
	        String text = textsArray.getValue(i);
	        
	        // Per-string baseline and up vectors are set after this save and undone by the
	        // matching restore. One string's orientation must not leak into the next string's
	        // extents.
	        saveFontAttributes();
	        
	        // set the text baseline and up vectors so the text is positioned properly
	        if(baselineSource == RenderDataSourceEnum.NODE || baselineSource == RenderDataSourceEnum.CELL) {
	            // NODE and CELL both take entry i, one vector per string. Any other source leaves
	            // the current font baseline in place.
	            PointFloat3 baseNormal = new PointFloat3(baselinesArray.getValue(i));
	            baseNormal.normalize();
	            setTextBaselineVector(baseNormal);
	        }
	        
	        // Per-string up vectors use the same indexing rule as the baselines above.
	        if(upSource == RenderDataSourceEnum.NODE || upSource == RenderDataSourceEnum.CELL) {
	            PointFloat3 upNormal = new PointFloat3(upsArray.getValue(i));
	            upNormal.normalize();
	            setTextUpVector(upNormal);
	        }

	        // don't want to apply transform to the locations until the end
	        // so get extents and don't transform location
	        ArrayPointFloat3 localExtents = this.getTextExtents(text, scaleText, loc, null);
	
	        // restore the current state 
	        restoreFontAttributes();
	        
	        // The restore above runs before this check, so a string without extents still leaves
	        // the font state as it found it.
	        if(localExtents == null)
	            continue;
	        
	        // put extents into array
	        extentsArray.pushBack(localExtents.getValue(0));
	        // Each string contributes exactly four extent points, pushed in the order returned by
	        // getTextExtents.
	        extentsArray.pushBack(localExtents.getValue(1));
	        extentsArray.pushBack(localExtents.getValue(2));
	        extentsArray.pushBack(localExtents.getValue(3));
	    }

	    // extentsArray holds four points per kept string, so three kept strings give 12 entries.
	    _transform3DText(extentsArray, textsArray, scaleText, useSource, useColors, 
	            textColorsArray, useAreasSource, useAreasArray, labelsSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param textArray strings to render
     * @param scaleText indicates whether text should be scaled based on it's distance from the view
     * @param textBitmaps text bitmap images
     * @param bitmapSymbols arrays indicating what letters correspond to what contiguous index into
     * 		the textBitmaps array
     * @param colorsArray array of colors to apply to the text.
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param heightArray contains height of each string to render
     * @param labelsArray array of label strings for each point.
     * @param offsetsArray offsets from top/left for text
     */
	public void processBillboardText(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayString textArray, boolean scaleText, TextBitmap[] textBitmaps, byte[] bitmapSymbols,
	        RenderDataSourceEnum colorsSource, ArrayColor colorsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum heightSource, ArrayFloat heightArray, 
	        RenderDataSourceEnum labelSource, ArrayString labelsArray, ArrayFloat offsetsArray) {
        // use the override color if none isn't specified and the override color is not null   
        ArrayColor useColors = colorsArray;
        // Billboard text uses the same override rule: it applies only when colorsSource is NONE.
        RenderDataSourceEnum useSource = colorsSource;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
	    
	    // null is passed in the position that process3DText fills with textColorsArray.
	    _transformBillboardText(pointsArray, textArray, scaleText, textBitmaps, bitmapSymbols, 
	            useSource, useColors, null, useAreasSource, useAreasArray, heightSource, heightArray, 
	            labelSource, labelsArray, offsetsArray);
	}
	
    //////////////////////////////////////////////////////////////////////////////////////////////
    // PROTECTED METHODS -- for derived classes
    //////////////////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Transforms the points in chunks, resolves their colors, areas and labels per chunk and
	 * hands each chunk on to _projectPoints.
	 */
	protected void _transformPoints(ArrayPointFloat3 pointsArray, RenderDataSourceEnum colorsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource,
	        ArrayString areasArray, RenderDataSourceEnum labelSource, ArrayString labelsArray) {
	    // An empty pointsArray gives a chunkSize of zero when not chunking, and the loop below
	    // never runs either way.
	    int numValues = pointsArray.getNumValues();
	    
	    // points are processed 32 at a time when chunking, otherwise all at once
	    int chunkSize;
	    if (_usesChunks)
	        chunkSize = 32;
	    else
	        chunkSize = numValues;
	    
	    // Both buffers are sized for a full chunk. Only chunkPoints is shrunk for a shorter last
	    // chunk.
	    ArrayPointFloat3 chunkPoints = new ArrayPointFloat3(new Dimensions(chunkSize));
	    ArrayColor chunkColors = new ArrayColor(new Dimensions(chunkSize));
	    
	    // fog yields one color per point
	    RenderDataSourceEnum projectColorsSource = colorsSource;
	    // Once fog is on, the projected colors are always treated as per point, whatever the
	    // caller's source was.
	    if (_isFogEnabled())
	        projectColorsSource = RenderDataSourceEnum.NODE;
	    
	    ArrayString chunkAreas = null;
	    // CELL areas are copied chunk by chunk into this buffer. CELL_SET passes the whole array,
	    // read at index 0. NODE or NONE leaves it null.
	    if (areasSource == RenderDataSourceEnum.CELL)
	        chunkAreas = new ArrayString(new Dimensions(chunkSize));
	    else if (areasSource == RenderDataSourceEnum.CELL_SET)
	        chunkAreas = areasArray;
	    
	    ArrayString chunkLabels = null;
	    // Labels follow the same rule as areas: per-chunk copies for CELL, the whole array for
	    // CELL_SET, and null otherwise.
	    if (labelSource == RenderDataSourceEnum.CELL)
	        chunkLabels = new ArrayString(new Dimensions(chunkSize));
	    else if (labelSource == RenderDataSourceEnum.CELL_SET)
	        chunkLabels = labelsArray;
	    
	    for (int start = 0; start < numValues; start += chunkSize) {
	        int count = chunkSize;
	        // Only the final chunk can be short. For example, 70 points with chunks of 32 give
	        // chunks of 32, 32 and 6.
	        if (start + count > numValues) {
	            count = numValues - start;
	            chunkPoints.setNumValues(count);
	            chunkPoints.setDimensions(new Dimensions(count));
	        }
	        
	        // The transform reads count points from pointsArray starting at start and writes them
	        // into chunkPoints from index 0.
	        _applyModelViewTransform(chunkPoints, pointsArray, start, count);
	        
	        // range of colors that belongs to this chunk
	        int colorStart = 0;
	        int colorCount = 0;
	        // CELL and NODE both take one color per point, so their range matches the chunk.
	        // CELL_SET always uses entry 0, and NONE copies nothing.
	        if (colorsSource != RenderDataSourceEnum.CELL && colorsSource != RenderDataSourceEnum.NODE) {
	            if (colorsSource == RenderDataSourceEnum.CELL_SET) {
	                colorStart = 0;
	                colorCount = 1;
	            }
	        } else {
	            colorStart = start;
	            colorCount = count;
	        }
	        
	        if (colorsSource != RenderDataSourceEnum.NONE) {
	            if (colorMap == null) {
	                // Without a map, colorsArray must already hold colors. The copy runs from
	                // index 0 of the chunk buffer.
	                ArrayColor colors = new ArrayColor(colorsArray);
	                for (int j = 0; j < colorCount; j++)
	                    chunkColors.setValue(j, colors.getValue(colorStart + j));
	            } else {
	                Array values = new ArrayDouble(colorsArray);
	                // With a map, the buffer is replaced by the mapped subarray, which holds
	                // exactly colorCount colors.
	                chunkColors = (ArrayColor) colorMap.mapValues(
	                        new ArrayDouble(values.getSubarray(colorStart, colorCount)), null).getArray();
	            }
	        }
	        
	        if (areasSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkAreas.setValue(j, areasArray.getValue(start + j));
	        }
	        
	        if (labelSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkLabels.setValue(j, labelsArray.getValue(start + j));
	        }
	        
	        // Fog is applied after the chunk's colors are resolved, with one vertex per primitive
	        // and the point color as the fallback.
	        if (_isFogEnabled())
	            _applyFog(chunkColors, chunkPoints, colorsSource, 1, _renState._pointColor);
	        
	        _projectPoints(chunkPoints, projectColorsSource, chunkColors, null, areasSource, chunkAreas,
	                labelSource, chunkLabels);
	    }
	}
	
	/**
	 * Transforms the lines (two points each) in chunks, resolves their colors, areas, widths,
	 * transparencies and labels per chunk and hands each chunk on to _projectLines.
	 */
	protected void _transformLines(ArrayPointFloat3 pointsArray, RenderDataSourceEnum colorsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource,
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {
	    // A line is a pair of consecutive points, so an odd trailing point is ignored. For
	    // example, 7 points give 3 lines.
	    int numLines = pointsArray.getNumValues() / 2;
	    
	    // lines are processed 16 at a time when chunking, otherwise all at once
	    int chunkSize;
	    if (_usesChunks)
	        chunkSize = 16;
	    else
	        chunkSize = numLines;
	    
	    // Point and color buffers hold two entries per line, so a chunk of 16 lines needs 32
	    // entries.
	    ArrayPointFloat3 chunkPoints = new ArrayPointFloat3(new Dimensions(2 * chunkSize));
	    ArrayColor chunkColors = new ArrayColor(new Dimensions(2 * chunkSize));
	    
	    // fog yields one color per point
	    RenderDataSourceEnum projectColorsSource = colorsSource;
	    if (_isFogEnabled())
	        projectColorsSource = RenderDataSourceEnum.NODE;
	    
	    ArrayString chunkAreas = null;
	    if (areasSource == RenderDataSourceEnum.CELL)
	        chunkAreas = new ArrayString(new Dimensions(chunkSize));
	    else if (areasSource == RenderDataSourceEnum.CELL_SET)
	        chunkAreas = areasArray;
	    
	    ArrayString chunkLabels = null;
	    if (labelSource == RenderDataSourceEnum.CELL)
	        chunkLabels = new ArrayString(new Dimensions(chunkSize));
	    else if (labelSource == RenderDataSourceEnum.CELL_SET)
	        chunkLabels = labelsArray;
	    
	    ArrayFloat chunkWidths = null;
	    // Widths are sized by source: one per line for CELL, two per line for NODE, and the
	    // caller's whole array for CELL_SET.
	    if (widthsSource == RenderDataSourceEnum.CELL)
	        chunkWidths = new ArrayFloat(new Dimensions(chunkSize));
	    else if (widthsSource == RenderDataSourceEnum.NODE)
	        chunkWidths = new ArrayFloat(new Dimensions(2 * chunkSize));
	    else if (widthsSource == RenderDataSourceEnum.CELL_SET)
	        chunkWidths = widthsArray;
	    
	    ArrayByte chunkTransparency = null;
	    // Transparency is sized the same way as widths: chunkSize for CELL, 2 * chunkSize for
	    // NODE, and the whole array for CELL_SET.
	    if (transparencySource == RenderDataSourceEnum.CELL)
	        chunkTransparency = new ArrayByte(new Dimensions(chunkSize));
	    else if (transparencySource == RenderDataSourceEnum.NODE)
	        chunkTransparency = new ArrayByte(new Dimensions(2 * chunkSize));
	    else if (transparencySource == RenderDataSourceEnum.CELL_SET)
	        chunkTransparency = transparencyArray;
	    
	    int count;
	    // The loop advances by the count actually used, so a chunk reduced to one line moves start
	    // on by one, not by chunkSize.
	    for (int start = 0; start < numLines; start += count) {
	        count = chunkSize;
	        // For example, 40 lines with chunks of 16 give 16, 16 and 8. Under fog with CELL
	        // colors, each step takes one line instead.
	        if (start + count > numLines)
	            count = numLines - start;
	        
	        // fogged per-cell colors are handled one line at a time
	        if (colorsSource == RenderDataSourceEnum.CELL && _isFogEnabled())
	            count = 1;
	        
	        if (count != 2 * chunkPoints.getNumValues()) {
	            // The point buffer holds both ends of each line, 2 * count points.
	            chunkPoints.setNumValues(2 * count);
	            chunkPoints.setDimensions(new Dimensions(2 * count));
	        }
	        
	        // Point indices are line indices doubled. Lines 16 to 31 read points 32 to 63.
	        _applyModelViewTransform(chunkPoints, pointsArray, 2 * start, 2 * count);
	        
	        // range of colors that belongs to this chunk
	        int colorStart = 0;
	        int colorCount = 0;
	        // CELL colors go one per line, NODE colors one per endpoint starting at 2 * start, and
	        // CELL_SET uses the single entry 0.
	        if (colorsSource == RenderDataSourceEnum.CELL) {
	            colorStart = start;
	            colorCount = count;
	        } else if (colorsSource == RenderDataSourceEnum.NODE) {
	            colorStart = 2 * start;
	            colorCount = 2 * count;
	        } else if (colorsSource == RenderDataSourceEnum.CELL_SET) {
	            colorStart = 0;
	            colorCount = 1;
	        }
	        
	        if (colorsSource != RenderDataSourceEnum.NONE) {
	            if (colorMap == null) {
	                ArrayColor colors = new ArrayColor(colorsArray);
	                for (int j = 0; j < colorCount; j++)
	                    chunkColors.setValue(j, colors.getValue(colorStart + j));
	            } else {
	                Array values = new ArrayDouble(colorsArray);
	                chunkColors = (ArrayColor) colorMap.mapValues(
	                        new ArrayDouble(values.getSubarray(colorStart, colorCount)), null).getArray();
	            }
	        }
	        
	        // Areas and labels are per line for CELL, so they use start rather than 2 * start.
	        if (areasSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkAreas.setValue(j, areasArray.getValue(start + j));
	        }
	        
	        if (labelSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkLabels.setValue(j, labelsArray.getValue(start + j));
	        }
	        
	        // CELL widths are copied one per line. NODE widths are copied two per line from 2 *
	        // start; with start 16 and count 16, that is entries 32 to 63.
	        if (widthsSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkWidths.setValue(j, widthsArray.getValue(start + j));
	        } else if (widthsSource == RenderDataSourceEnum.NODE) {
	            for (int j = 0; j < 2 * count; j++)
	                chunkWidths.setValue(j, widthsArray.getValue(2 * start + j));
	        }
	        
	        // Transparency is copied with the same per-line and per-endpoint indexing as the
	        // widths above.
	        if (transparencySource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkTransparency.setValue(j, transparencyArray.getValue(start + j));
	        } else if (transparencySource == RenderDataSourceEnum.NODE) {
	            for (int j = 0; j < 2 * count; j++)
	                chunkTransparency.setValue(j, transparencyArray.getValue(2 * start + j));
	        }
	        
	        // Fog runs after all per-chunk data is gathered, with two vertices per line and the
	        // line color as the fallback.
	        if (_isFogEnabled())
	            _applyFog(chunkColors, chunkPoints, colorsSource, 2, _renState._lineColor);
	        
	        // The colors source passed on is NODE whenever fog is enabled; otherwise it is the
	        // caller's source.
	        _projectLines(chunkPoints, projectColorsSource, chunkColors, null, null, areasSource, chunkAreas,
	                widthsSource, chunkWidths, transparencySource, chunkTransparency, labelSource, chunkLabels);
	    }
	}
	
    //////////////////////////////////////////////////////////////////////////////////////////////
    // Fields.
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    // used to override or enter the colors and image map areas at the renderer level so
    // you don't need to worry about specifying them at the actor or point level
    private Color _overrideColor; 
    /**
     * Both overrides take effect only where the matching source is NONE, and each becomes a single
     * CELL_SET entry.
     */
    private String _overrideImageMapArea; 
	
	// true if this renderer needs to have scene sorted into LineStrip objects
	// otherwise, default is to turn in into a number of Line objects
    protected boolean _drawsLineStrips = false;
    
    // true if this renderer needs to chunk up points/lines/triangles
    protected boolean _usesChunks = true;
}
