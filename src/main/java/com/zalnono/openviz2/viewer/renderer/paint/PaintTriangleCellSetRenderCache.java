/*
 * Paints one triangle cell set through a PaintRenderer. execute gathers coordinates, colors,
 * normals, texture coordinates, image-map areas and SVG format strings for each triangle, which is
 * named by three consecutive entries of the index array, and hands them to processTriangles. When
 * cells must be told apart, as in cell picking or when only some cells are highlighted, triangles
 * are sent one at a time and each new cell is announced through startCell. Otherwise all triangles
 * are flattened into per-vertex arrays and sent in a single call. A cell-set SVG format is pushed
 * before painting and popped after either path, so the two calls stay paired.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.SurfaceCellSetRenderCache;

import java.awt.Color;

public final class PaintTriangleCellSetRenderCache extends SurfaceCellSetRenderCache {
    private boolean     _highlight = false;
    
    public PaintTriangleCellSetRenderCache(IRenderer renderObject, int cellSetIndex, boolean bInheritColors) {
        super(renderObject, cellSetIndex, bInheritColors);
    }

    /**
     * Does nothing unless doSurfaceRenderCheck returns true. Both casts below are unchecked: the
     * renderer must be a PaintRenderer and, when a texture is used, the state's texture map cache
     * must be a PaintTextureMapRenderCache.
     */
    public void execute(RenderState state) {
        ArrayPointFloat3    coordinates = null;
        ArrayPointFloat3    normals = null;
        ArrayColor          colors = null;
        ArrayPointFloat2    textureCoordinates = null;
        RenderDataSourceEnum textureSource = RenderDataSourceEnum.NONE;

        PaintRenderer renObj = (PaintRenderer) _renderer;
        if (renObj.doSurfaceRenderCheck()) {
            SurfaceAttribute.TextureMap textureMap = null;
            // A texture is used only when this cache has texture indices, the state carries a
            // texture map field and the renderer prepares the map. Texture coordinates are then
            // read per vertex, hence the NODE source.
            if (_textureIndicesArray != null && state._textureMapField != null && renObj.prepareTextureMap()) {
                PaintTextureMapRenderCache cache = (PaintTextureMapRenderCache)state._textureMapCache;
                textureMap = cache.getTexture();
                textureSource = RenderDataSourceEnum.NODE;
            }


            HighlightData                   pHighlightData = null;
            // With inherited colors no HighlightData is built and startTriangleCellSet and
            // startCell are never called, so every highlight test below is false.
            if (! _inheritColors) {
                pHighlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
                Color   surfColor = state._surfColor;

                // When the whole cell set is highlighted, the highlight color replaces the surface
                // color passed to startTriangleCellSet.
                if (pHighlightData.bUseHighlightColor && pHighlightData.bHighlightEntireCellSet)
                    surfColor = state._highlightColor;

                renObj.startTriangleCellSet(_cellSetIndex,
                    new SurfaceAttribute(surfColor, state._surfaceOpacity, textureMap, state._stippleIndex),
                    _fieldTransform
                );
            }
            
            // Normals given by the data take precedence. Only when there are none and lighting is
            // on are they generated, per node or per cell as _generateNormals says; otherwise the
            // source stays NONE and normals stays null.
            RenderDataSourceEnum    normalsSource = _normalSource;
            if ((normalsSource == RenderDataSourceEnum.NONE) && _doLighting)
            {
                if (_generateNormals == GenerateNormalsEnum.NODE)
                    normalsSource = RenderDataSourceEnum.NODE;
                else if (_generateNormals == GenerateNormalsEnum.CELL)
                    normalsSource = RenderDataSourceEnum.CELL;
            }

            // Integer division drops a trailing partial triangle: 10 indices give 3 triangles, and
            // index 9 is never read.
            int     numTriangles = _indicesArray.getNumValues() / 3;

            // Triangles are painted one by one for cell picking or for a highlight that covers
            // only some cells, since both need each cell's identity or color. A whole-set
            // highlight is handled instead by a single color.
            boolean bExplodeTriangles = false;
            if (state._eRenMode == RenderModeEnum.PICK_CELLS)
                bExplodeTriangles = true;
            if (pHighlightData != null && pHighlightData.bUseHighlightColor && ! pHighlightData.bHighlightEntireCellSet)
                bExplodeTriangles = true;

            // Pushed once for the whole cell set and popped at the end of execute, after either
            // branch.
            if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
                renObj.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));

            if (bExplodeTriangles)   // explode the triangles - paint them one at a time
            {
                // The per-triangle buffers are allocated once and overwritten for every triangle:
                // three slots for per-vertex data, one slot for per-cell data.
                coordinates = new ArrayPointFloat3(new Dimensions(3));

                if (_colorSource == RenderDataSourceEnum.NODE)
                    colors = new ArrayColor(new Dimensions(3));
                else
                    colors = new ArrayColor(new Dimensions(1));

                if (normalsSource == RenderDataSourceEnum.NODE)
                    normals = new ArrayPointFloat3(new Dimensions(3));
                else if (normalsSource == RenderDataSourceEnum.CELL)
                    normals = new ArrayPointFloat3(new Dimensions(1));
                else if (normalsSource == RenderDataSourceEnum.CELL_SET)  {
                    normals = new ArrayPointFloat3(new Dimensions(1));
                    // The cell-set normal does not change between triangles, so it is set once
                    // here and never rewritten in the loop; the cell-set image-map area below is
                    // handled the same way.
                    normals.setValue(0, _normalsArray.getValue(_cellSetIndex));
                }

                if (textureMap != null)
                    textureCoordinates = new ArrayPointFloat2(new Dimensions(3));

                ArrayString imageMapAreas = null;
                if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
                    imageMapAreas = new ArrayString(new Dimensions(1));
                else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
                    imageMapAreas = new ArrayString(new Dimensions(1));
                    imageMapAreas.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
                }

                // Only per-cell SVG formats need a buffer, because a cell-set format was already
                // pushed on the renderer.
                ArrayString SVGfmtStrings = null;
                if (_SVGFormatSource == RenderDataSourceEnum.CELL)
                    SVGfmtStrings = new ArrayString(new Dimensions(1));

                // Called once, before any of the findCell lookups below.
                if (pHighlightData != null)
                    pHighlightData.startCellSet();

                // _cellCountsArray gives how many consecutive triangles belong to each cell, and
                // countRemaining is how many are still to come in the current cell. A value of -1
                // stops the counting, and without counts every triangle stays in cell 0.
                int     countRemaining = -1;
                int     cellNumber = 0;
                if (_cellCountsArray != null)
                    countRemaining = _cellCountsArray.getValue(cellNumber);

                // The first cell is started before the loop; each later cell is started when the
                // count of the one before runs out.
                if (! _inheritColors)
                    renObj.startCell(cellNumber);

                boolean bIsHighlighted = false;
                if (pHighlightData != null)
                    bIsHighlighted = pHighlightData.findCell(cellNumber);

                // Each call paints one triangle, so a single color, whether it comes from the
                // cell, the cell set or the surface, is passed as that triangle's CELL color.
                RenderDataSourceEnum    displayColorsSource = 
                    (_colorSource == RenderDataSourceEnum.NODE) ? 
                        RenderDataSourceEnum.NODE : RenderDataSourceEnum.CELL;

                for (int triangleNo = 0; triangleNo < numTriangles; ++triangleNo) {
                    if (_cellCountsArray != null) {
                        // Advances past every exhausted cell, so cells with a zero count are
                        // skipped, though each is still started and looked up. Example: counts
                        // {2,0,1} put triangles 0 and 1 in cell 0. At triangle 2 the loop starts
                        // cell 1, reads its 0, then starts cell 2 and reads 1.
                        while (countRemaining == 0) {
                            ++cellNumber;
                            // Past the last count, countRemaining becomes -1 and every remaining
                            // triangle stays in the last cell.
                            if (cellNumber < _cellCountsArray.getNumValues())
                                countRemaining = _cellCountsArray.getValue(cellNumber);
                            else
                                countRemaining = -1;

                            if (! _inheritColors)
                                renObj.startCell(cellNumber);

                            if (pHighlightData != null)
                                bIsHighlighted = pHighlightData.findCell(cellNumber);
                        }

                        // A value of -1 is left unchanged, so the while loop is never entered
                        // again.
                        if (countRemaining > 0)
                            --countRemaining;
                    }

                    int vertex1 = _indicesArray.getValue(3 * triangleNo + 0);
                    int vertex2 = _indicesArray.getValue(3 * triangleNo + 1);
                    int vertex3 = _indicesArray.getValue(3 * triangleNo + 2);

                    if (_colorSource == RenderDataSourceEnum.NODE)
                    {
                        // A highlighted cell paints all three vertices in the highlight color
                        // instead of the node colors.
                        if (bIsHighlighted) {
                            colors.setValue(0, state._highlightColor);
                            colors.setValue(1, state._highlightColor);
                            colors.setValue(2, state._highlightColor);
                        }
                        else {
                            colors.setValue(0, _colorsArray.getValue(vertex1));
                            colors.setValue(1, _colorsArray.getValue(vertex2));
                            colors.setValue(2, _colorsArray.getValue(vertex3));
                        }
                    }
                    else {
                        // The surface color is the fallback when colors come from neither the
                        // cells nor the cell set.
                        Color cellColor = state._surfColor;

                        // Highlight takes precedence over data colors. CELL colors, like CELL
                        // image-map areas, SVG formats and normals below, are read by triangle
                        // number, not by cellNumber.
                        if (bIsHighlighted)
                            cellColor = state._highlightColor;
                        else if (_colorSource == RenderDataSourceEnum.CELL)
                            cellColor = _colorsArray.getValue(triangleNo);
                        else if (_colorSource == RenderDataSourceEnum.CELL_SET)
                            cellColor = _colorsArray.getValue(_cellSetIndex);

                        // Only slot 0 is used, since the colors buffer has one entry whenever
                        // colors are not per node.
                        colors.setValue(0, cellColor);
                    }

                    if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
                        imageMapAreas.setValue(0, _imageMapAreas.getValue(triangleNo));

                    if (_SVGFormatSource == RenderDataSourceEnum.CELL)
                        SVGfmtStrings.setValue(0, _SVGFormats.getValue(triangleNo));

                    // NODE normals follow the three vertex indices. CELL_SET normals were set
                    // before the loop, and NONE leaves normals null.
                    if (normalsSource == RenderDataSourceEnum.NODE)
                    {
                        normals.setValue(0, _normalsArray.getValue(vertex1));
                        normals.setValue(1, _normalsArray.getValue(vertex2));
                        normals.setValue(2, _normalsArray.getValue(vertex3));
                    }
                    else if (normalsSource == RenderDataSourceEnum.CELL)
                    {
                        normals.setValue(0, _normalsArray.getValue(triangleNo));
                    }
        
                    if (textureMap != null)
                    {
                        textureCoordinates.setValue(0, _textureIndicesArray.getValue(vertex1));
                        textureCoordinates.setValue(1, _textureIndicesArray.getValue(vertex2));
                        textureCoordinates.setValue(2, _textureIndicesArray.getValue(vertex3));
                    }

                    // The same buffers are refilled and passed on every iteration, so the renderer
                    // receives the current triangle's values each time.
                    coordinates.setValue(0, _coordinatesArray.getValue(vertex1));
                    coordinates.setValue(1, _coordinatesArray.getValue(vertex2));
                    coordinates.setValue(2, _coordinatesArray.getValue(vertex3));

                    // Render this triangle.
                    renObj.processTriangles(coordinates,
                        normalsSource, normals, displayColorsSource,
                        colors, null, textureSource, textureCoordinates,
                        _imageMapAreaSource, imageMapAreas, _SVGFormatSource, SVGfmtStrings);
                }
            }
            else {   // don't explode the triangles - paint them en masse
                // Vertices are copied out in triangle order, three per triangle, so shared
                // vertices are repeated: triangle k fills slots 3k to 3k+2.
                coordinates = 
                    new ArrayPointFloat3(new Dimensions(3 * numTriangles));
                RenderDataSourceEnum    displayColorsSource = _colorSource;

                // Only a whole-set highlight can reach this branch with the highlight color in
                // use, because a partial highlight took the exploded path. One highlight color
                // then stands for the whole set.
                if (pHighlightData != null && pHighlightData.bUseHighlightColor && pHighlightData.bHighlightEntireCellSet)
                {
                    colors = new ArrayColor(new Dimensions(1));
                    colors.setValue(0, state._highlightColor);
                    displayColorsSource = RenderDataSourceEnum.CELL_SET;
                }
                else {
                    // NODE colors are expanded per vertex in the loop below, and CELL colors are
                    // passed through unchanged, one per triangle. Any other source leaves colors
                    // null and keeps that source.
                    if (_colorSource == RenderDataSourceEnum.NODE) {
                        displayColorsSource = RenderDataSourceEnum.NODE;
                        colors = new ArrayColor(new Dimensions(3 * numTriangles));
                    }
                    else if (_colorSource == RenderDataSourceEnum.CELL)
                        colors = _colorsArray;
                    else if (_colorSource == RenderDataSourceEnum.CELL_SET) {
                        colors = new ArrayColor(new Dimensions(1));
                        colors.setValue(0, _colorsArray.getValue(_cellSetIndex));
                    }
                }

                // Image-map areas, SVG formats and normals follow the same rule: per-cell arrays
                // are passed through unchanged, cell-set values are copied into a one-entry array,
                // and NODE normals are expanded per vertex.
                ArrayString imageMapAreas = null;
                if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
                    imageMapAreas = _imageMapAreas;
                else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
                    imageMapAreas = new ArrayString(new Dimensions(1));
                    imageMapAreas.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
                }

                ArrayString SVGfmtStrings = null;
                if (_SVGFormatSource == RenderDataSourceEnum.CELL)
                    SVGfmtStrings = _SVGFormats;

                if (normalsSource == RenderDataSourceEnum.NODE)
                    normals = new ArrayPointFloat3(new Dimensions(3 * numTriangles));
                else if (normalsSource == RenderDataSourceEnum.CELL)
                    normals = _normalsArray;
                else if (normalsSource == RenderDataSourceEnum.CELL_SET) {
                    normals = new ArrayPointFloat3(new Dimensions(1));
                    normals.setValue(0, _normalsArray.getValue(_cellSetIndex));
                }

                if (textureMap != null)
                    textureCoordinates = 
                        new ArrayPointFloat2(new Dimensions(3 * numTriangles));

                for (int triangleNo = 0; triangleNo < numTriangles; ++triangleNo) {
                    int vertex1 = _indicesArray.getValue(3 * triangleNo + 0);
                    int vertex2 = _indicesArray.getValue(3 * triangleNo + 1);
                    int vertex3 = _indicesArray.getValue(3 * triangleNo + 2);

                    // Tested on displayColorsSource rather than _colorSource, so a whole-set
                    // highlight skips the per-vertex copy into its one-entry colors array.
                    if (displayColorsSource == RenderDataSourceEnum.NODE)
                    {
                        colors.setValue(3 * triangleNo + 0, _colorsArray.getValue(vertex1));
                        colors.setValue(3 * triangleNo + 1, _colorsArray.getValue(vertex2));
                        colors.setValue(3 * triangleNo + 2, _colorsArray.getValue(vertex3));
                    }

                    if (normalsSource == RenderDataSourceEnum.NODE)
                    {
                        normals.setValue(3 * triangleNo + 0, _normalsArray.getValue(vertex1));
                        normals.setValue(3 * triangleNo + 1, _normalsArray.getValue(vertex2));
                        normals.setValue(3 * triangleNo + 2, _normalsArray.getValue(vertex3));
                    }
        
                    if (textureMap != null)
                    {
                        textureCoordinates.setValue(3 * triangleNo + 0, _textureIndicesArray.getValue(vertex1));
                        textureCoordinates.setValue(3 * triangleNo + 1, _textureIndicesArray.getValue(vertex2));
                        textureCoordinates.setValue(3 * triangleNo + 2, _textureIndicesArray.getValue(vertex3));
                    }

                    coordinates.setValue(3 * triangleNo + 0, _coordinatesArray.getValue(vertex1));
                    coordinates.setValue(3 * triangleNo + 1, _coordinatesArray.getValue(vertex2));
                    coordinates.setValue(3 * triangleNo + 2, _coordinatesArray.getValue(vertex3));
                }

                // Render the triangles.
                renObj.processTriangles(coordinates,
                    normalsSource, normals, displayColorsSource,
                    colors, null, textureSource, textureCoordinates,
                    _imageMapAreaSource, imageMapAreas, _SVGFormatSource, SVGfmtStrings);
            }

            // Balances the push made before painting.
            if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
                renObj.popSVGFormat();
        }
    }
}
