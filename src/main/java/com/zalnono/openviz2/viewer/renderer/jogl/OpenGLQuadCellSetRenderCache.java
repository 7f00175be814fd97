/*
 * Draws a cell set of four-index quad cells through an OpenGL interface, either issuing the quads
 * directly or recording them once into a display list and replaying that list on later calls.
 * execute sets up GL state (blending, color material, culling, polygon offset, texturing) and
 * picks the color and normal sources for the current render state. It then walks the index array
 * four entries per cell, sending color, texture coordinate, normal and vertex for each corner, and
 * finally undoes its state changes. _needRebuildLists compares the highlight, color, blend and
 * alpha settings with those stored on the previous call and stores the new ones, while isValid
 * also reports the cache invalid once its display list is no longer valid.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.SurfaceCellSetRenderCache;

import java.awt.Color;

/**
 * OpenGL implementation of quad cell set render cache
 */
public final class OpenGLQuadCellSetRenderCache extends SurfaceCellSetRenderCache
{

    /**
     * Constructor for OpenGL implementation of quad cell set render cache
     * @param renderer parent OpenGLRenderer
     * @param cellSetIndex index of cell set in field
     * @param bClockwise true for clockwise ordiering; false for counter-clockwise
     */
    public OpenGLQuadCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean bClockwise)
    {
        // The cell set index and winding flag go to the base class, which holds the index,
        // coordinate, color, normal and texture arrays read by execute.
        super(renderer, cellSetIndex, bClockwise);
    }

    /**
     * @see com.zalnono.openviz2.viewer.renderer.CellSetRenderCache#execute(RenderState)
     */
    public void execute(RenderState stateRef)
    {
        Debug.assertion(isValid(stateRef));

        // no cells means nothing to render
        if (_indicesArray.getNumValues() == 0)
            return;

        // execute relies on _renderer being an OpenGLRenderer; any other IRenderer fails this
        // cast.
        OpenGLRenderer renderer = (OpenGLRenderer) _renderer;

        // Both early returns happen before any GL state is changed, so nothing needs restoring on
        // these paths.
        if (!renderer.doSurfaceRenderCheck())
            return;

        OpenGLInterface g = renderer.getOpenGLInterface();

        boolean bUseLists = true;

        RenderDataSourceEnum colorSource = _colorSource;
        // When the state turns colors off, the per-node, per-cell or per-set colors are ignored
        // and the state's surface color is used instead.
        if (!stateRef._bUseColors)
            colorSource = RenderDataSourceEnum.NONE;

        boolean allowEnableBlend = false;
        float alpha = (float) stateRef._surfaceOpacity;
        // Blending is turned on only for an opacity in [0, 1) with colors not inherited: 0.5
        // enables GL_BLEND, while 1.0 or a negative value leaves it off; allowEnableBlend
        // remembers this so blending is disabled again at the end.
        if (!_inheritColors && alpha < 1.0f && alpha >= 0.0f)
        {
            allowEnableBlend = true;
            g.enable(GL.GL_BLEND);
        }

        HighlightData highlightData = new HighlightData(stateRef._selectedCellSet, stateRef._eRenMode,
            stateRef._eHighlightMode);

        RenderDataSourceEnum normalSource = _normalSource;
        // With no supplied normals but lighting on, the normal generation mode selects node or
        // cell normals; any other generation mode leaves the source at NONE.
        if (normalSource == RenderDataSourceEnum.NONE && _doLighting)
        {
            if (_generateNormals == GenerateNormalsEnum.NODE)
                normalSource = RenderDataSourceEnum.NODE;
            else if (_generateNormals == GenerateNormalsEnum.CELL)
                normalSource = RenderDataSourceEnum.CELL;
        }

        boolean bIsTransparent = stateRef._eRenMode == RenderModeEnum.DRAW && _textureIndicesArray != null;

        // _needRebuildLists stores the current settings as a side effect, so it must run exactly
        // once per execute for the next comparison to be correct.
        boolean bRebuildLists = bUseLists
            && _needRebuildLists(stateRef, highlightData.bUseHighlightColor, allowEnableBlend, bIsTransparent, alpha);

        // Texturing needs texture coordinates and applies in DRAW mode or while a list is being
        // rebuilt; prepareTextureMap can still switch it off.
        boolean bIsTextured = (stateRef._eRenMode == RenderModeEnum.DRAW || bRebuildLists)
            && _textureIndicesArray != null;

        if (bIsTextured)
            bIsTextured = renderer.prepareTextureMap();

        setTextureMapCache(stateRef._textureMapCache);

        // startCellSet is paired with finishCellSet, and pushFieldTransform with
        // popFieldTransform, at the end of this method.
        renderer.startCellSet(_cellSetIndex);

        if (_fieldTransform != null)
            renderer.pushFieldTransform(_fieldTransform);

        boolean bRequireLighting = stateRef.isSurfaceLightingRequired();
        // Lighting without any normal source would have no normals to shade with, so it is dropped
        // in that case.
        if (bRequireLighting && normalSource == RenderDataSourceEnum.NONE)
            bRequireLighting = false;

        // The returned flag must be handed back to unapplySurfaceMaterial during teardown.
        boolean bLightingEnabled = renderer.applySurfaceMaterial(bRequireLighting);

        if (bRequireLighting)
        {
            // With color material on, the color calls below set ambient and diffuse for both
            // faces, so per-vertex colors still show under lighting.
            g.enable(GL.GL_COLOR_MATERIAL);
            g.colorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);
        }

        if (stateRef._cullFace != CullFaceEnum.NONE)
        {
            g.enable(GL.GL_CULL_FACE);
            // BACK culls back faces; every other non-NONE value culls front faces.
            if (stateRef._cullFace == CullFaceEnum.BACK)
                g.cullFace(GL.GL_BACK);
            else
                g.cullFace(GL.GL_FRONT);
        }

        // offset filled polygons so that cell set lines lying exactly on
        // the surface stay visible
        g.enable(GL.GL_POLYGON_OFFSET_FILL);
        g.polygonOffset(1.0f, 1.0f);

        boolean bHasAlpha;
        if (highlightData.bUseHighlightColor)
            bHasAlpha = highlightData.bHighlightEntireCellSet;
        else
            bHasAlpha = stateRef._eRenMode != RenderModeEnum.PICK_CELLS;

        boolean bAllowOptimization = colorSource != RenderDataSourceEnum.CELL
            && normalSource != RenderDataSourceEnum.CELL && !bHasAlpha;

        bAllowOptimization = false;

        Color color = null;

        if (!bIsTextured)
        {
            // Base color for untextured drawing: NONE uses the surface color and CELL_SET uses the
            // entry at _cellSetIndex; with inherited colors only CELL_SET sets a color. These
            // calls come before any list recording starts, so they are not stored in the list.
            if (!_inheritColors)
            {
                if (colorSource == RenderDataSourceEnum.NONE)
                {
                    renderer.setUnlitColor(stateRef._surfColor, alpha);
                    renderer.setLitColor(stateRef._surfColor, alpha);
                }
                else if (colorSource == RenderDataSourceEnum.CELL_SET)
                {
                    color = _colorsArray.getValue(_cellSetIndex);
                    renderer.setUnlitColor(color, alpha);
                    renderer.setLitColor(color, alpha);
                }
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                color = _colorsArray.getValue(_cellSetIndex);
                renderer.setUnlitColor(color, alpha);
                renderer.setLitColor(color, alpha);
            }
        }

        Color cWhite = Color.white;

        // Textured surfaces are drawn in white so the texture is not tinted.
        if (bIsTextured)
        {
            g.enable(GL.GL_TEXTURE_2D);
            renderer.setUnlitColor(cWhite);
            renderer.setLitColor(cWhite);
        }

        // Highlighting the whole cell set overrides whatever base color was chosen above.
        if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        {
            renderer.setUnlitColor(stateRef._highlightColor, alpha);
            renderer.setLitColor(stateRef._highlightColor, alpha);
        }

        if (bAllowOptimization)
        {
            Debug.assertion(false);
        }
        else
        {
            // Lists are used only when colors are not inherited and not while picking, so pick
            // passes always issue geometry directly.
            boolean bMadeDisplayLists = (!_inheritColors && bUseLists && stateRef._eRenMode != RenderModeEnum.PICK_CELLS);

            boolean bNewDisplayLists = false;
            // A fresh single list is created and recording starts; every GL call up to endList is
            // recorded rather than drawn.
            if (bMadeDisplayLists && bRebuildLists)
            {
                _lists = new OpenGLDisplayLists(g, 1);
                _lists.newList(0);
                bNewDisplayLists = true;
            }

            // Geometry is issued when lists are not used or a new list is being recorded;
            // otherwise only the existing list is replayed below.
            if (!bMadeDisplayLists || bNewDisplayLists)
            {

                // Per-cell or per-set values give a single value per quad, so flat shading is used
                // unless normals or colors vary by node; smooth shading is restored after the
                // loop.
                if (normalSource != RenderDataSourceEnum.NODE && colorSource != RenderDataSourceEnum.NODE)
                    g.shadeModel(GL.GL_FLAT);

                boolean bUseNormalsAndCoords = (_normalsArray != null);

                // Outside pick mode one GL_QUADS block holds every cell; in pick mode each cell
                // gets its own begin/end below, with startCell called before it.
                if (stateRef._eRenMode != RenderModeEnum.PICK_CELLS)
                    g.begin(GL.GL_QUADS);
                highlightData.startCellSet();

                // Each quad uses four indices, e.g. 20 index values give 5 cells; values past a
                // multiple of four are ignored by the integer division.
                int numCells = _indicesArray.getNumValues() / 4;

                int cellNum = 0;
                int cellSetCellNum = 0;

                // cellNum counts packed quads, while cellSetCellNum counts all cells of the set
                // including those with no entries.
                for (; cellNum < numCells; cellNum++, cellSetCellNum++)
                {
                    // With no count array, every cell has entries, so cellSetCellNum stays equal
                    // to cellNum.
                    if (_cellCountsArray == null)
                        cellSetCellNum = cellNum;
                    else
                    {
                        // skip cells with no entries
                        Debug.assertion(cellSetCellNum < _cellCountsArray.getNumValues());
                        // Cells with a zero count are skipped; with counts {1, 0, 1}, cellNum 0
                        // maps to cellSetCellNum 0 and cellNum 1 maps to 2.
                        while (_cellCountsArray.getValue(cellSetCellNum) == 0)
                            cellSetCellNum++;
                    }

                    // The renderer is told the cell set cell number, not the packed quad index.
                    renderer.startCell(cellSetCellNum);

                    int offset = 0;

                    // These four indices address the coordinate array and, where used, node
                    // colors, node normals and texture coordinates.
                    int firstIndex = _indicesArray.getValue(4 * cellNum + 0);
                    int secondIndex = _indicesArray.getValue(4 * cellNum + 1);
                    int thirdIndex = _indicesArray.getValue(4 * cellNum + 2);
                    int fourthIndex = _indicesArray.getValue(4 * cellNum + 3);

                    Color color1 = null;
                    Color color2 = null;
                    Color color3 = null;
                    Color color4 = null;

                    boolean bHighlightWholeCell = highlightData.findCell(cellSetCellNum);
                    // A highlighted cell gets its own highlight color only when the whole set is
                    // not already drawn in the highlight color.
                    boolean useHighlightColor = bHighlightWholeCell && !highlightData.bHighlightEntireCellSet;

                    // Node colors fill all four corners, while cell colors are read by the packed
                    // index cellNum and only for cells that are not highlighted, so color1 can
                    // stay null when no branch applies.
                    if (useHighlightColor)
                        color1 = stateRef._highlightColor;
                    else if (bIsTextured)
                        color1 = Color.white;
                    else if (colorSource == RenderDataSourceEnum.NODE)
                    {
                        color1 = _colorsArray.getValue(firstIndex);
                        color2 = _colorsArray.getValue(secondIndex);
                        color3 = _colorsArray.getValue(thirdIndex);
                        color4 = _colorsArray.getValue(fourthIndex);
                    }
                    else if (colorSource == RenderDataSourceEnum.CELL && !bHighlightWholeCell)
                        color1 = _colorsArray.getValue(cellNum);

                    PointFloat3 firstNormal = null;
                    PointFloat3 secondNormal = null;
                    PointFloat3 thirdNormal = null;
                    PointFloat3 fourthNormal = null;

                    if (bUseNormalsAndCoords)
                    {
                        // Cell set normals are read at _cellSetIndex and cell normals at cellNum;
                        // only node normals supply corners two to four, otherwise the single first
                        // normal stays current for the whole quad.
                        if (normalSource == RenderDataSourceEnum.NODE)
                        {
                            firstNormal = _normalsArray.getValue(firstIndex);
                            secondNormal = _normalsArray.getValue(secondIndex);
                            thirdNormal = _normalsArray.getValue(thirdIndex);
                            fourthNormal = _normalsArray.getValue(fourthIndex);
                        }
                        else if (normalSource == RenderDataSourceEnum.CELL_SET)
                            firstNormal = _normalsArray.getValue(_cellSetIndex);
                        else if (normalSource == RenderDataSourceEnum.CELL)
                            firstNormal = _normalsArray.getValue(cellNum);
                    }

                    // Only unhighlighted cells with node colors send a separate color for each of
                    // the remaining corners.
                    boolean needsByCellModeSetColor = colorSource == RenderDataSourceEnum.NODE && !bHighlightWholeCell;

                    if (stateRef._eRenMode == RenderModeEnum.PICK_CELLS)
                    {
                        g.begin(GL.GL_QUADS);
                    }

                    if (bIsTextured)
                    {
                        if (useHighlightColor)
                            g.color(color1.getRed() / 255.0f, color1.getGreen() / 255.0f, color1.getBlue() / 255.0f,
                                alpha);
                    }
                    else if (!highlightData.bHighlightEntireCellSet
                        && (colorSource == RenderDataSourceEnum.NODE || colorSource == RenderDataSourceEnum.CELL)
                        || useHighlightColor)
                    {
                        g.color(color1.getRed() / 255.0f, color1.getGreen() / 255.0f, color1.getBlue() / 255.0f, alpha);
                    }

                    // Per corner, color, texture coordinate and normal are sent before the vertex,
                    // because GL attaches the current attributes when the vertex is issued.
                    if (bIsTextured)
                    {
                        PointFloat2 text = _textureIndicesArray.getValue(firstIndex);
                        g.texCoord(text.getValue(0), text.getValue(1));
                    }
                    if (bUseNormalsAndCoords)
                    {
                        g.normal(firstNormal.getValue(0), firstNormal.getValue(1), firstNormal.getValue(2));
                    }
                    PointFloat3 coord = _coordinatesArray.getValue(firstIndex);
                    g.vertex(coord.getValue(0), coord.getValue(1), coord.getValue(2));

                    if (needsByCellModeSetColor)
                    {
                        if (bIsTextured)
                        {
                        }
                        else
                            g.color(color2.getRed() / 255.0f, color2.getGreen() / 255.0f, color2.getBlue() / 255.0f,
                                alpha);
                    }

                    if (bIsTextured)
                    {
                        PointFloat2 text = _textureIndicesArray.getValue(secondIndex);
                        g.texCoord(text.getValue(0), text.getValue(1));
                    }

                    if (bUseNormalsAndCoords && normalSource == RenderDataSourceEnum.NODE)
                    {
                        g.normal(secondNormal.getValue(0), secondNormal.getValue(1), secondNormal.getValue(2));
                    }

                    coord = _coordinatesArray.getValue(secondIndex);
                    g.vertex(coord.getValue(0), coord.getValue(1), coord.getValue(2));

                    if (needsByCellModeSetColor)
                    {
                        if (bIsTextured)
                        {
                        }
                        else
                            g.color(color3.getRed() / 255.0f, color3.getGreen() / 255.0f, color3.getBlue() / 255.0f,
                                alpha);
                    }

                    if (bIsTextured)
                    {
                        PointFloat2 text = _textureIndicesArray.getValue(thirdIndex);
                        g.texCoord(text.getValue(0), text.getValue(1));
                    }

                    if (bUseNormalsAndCoords && normalSource == RenderDataSourceEnum.NODE)
                    {
                        g.normal(thirdNormal.getValue(0), thirdNormal.getValue(1), thirdNormal.getValue(2));
                    }

                    coord = _coordinatesArray.getValue(thirdIndex);
                    g.vertex(coord.getValue(0), coord.getValue(1), coord.getValue(2));

                    if (needsByCellModeSetColor)
                    {
                        if (bIsTextured)
                        {
                        }
                        else
                            g.color(color4.getRed() / 255.0f, color4.getGreen() / 255.0f, color4.getBlue() / 255.0f,
                                alpha);
                    }

                    if (bIsTextured)
                    {
                        PointFloat2 text = _textureIndicesArray.getValue(fourthIndex);
                        g.texCoord(text.getValue(0), text.getValue(1));
                    }

                    if (bUseNormalsAndCoords && normalSource == RenderDataSourceEnum.NODE)
                    {
                        g.normal(fourthNormal.getValue(0), fourthNormal.getValue(1), fourthNormal.getValue(2));
                    }

                    coord = _coordinatesArray.getValue(fourthIndex);
                    g.vertex(coord.getValue(0), coord.getValue(1), coord.getValue(2));

                    if (stateRef._eRenMode == RenderModeEnum.PICK_CELLS)
                    {
                        g.end();

                    }

                    // After a highlighted cell the current color is reset to white, the cell set
                    // color or the surface color, so the next cell does not carry the highlight
                    // color.
                    if (useHighlightColor)
                    {
                        if (bIsTextured)
                        {
                            g.color(cWhite.getRed() / 255.0f, cWhite.getGreen() / 255.0f, cWhite.getBlue() / 255.0f,
                                alpha);
                        }
                        else if (colorSource == RenderDataSourceEnum.CELL_SET)
                        {
                            g.color(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f, alpha);
                        }
                        else
                            g.color(stateRef._surfColor.getRed() / 255.0f, stateRef._surfColor.getGreen() / 255.0f,
                                stateRef._surfColor.getBlue() / 255.0f, alpha);
                    }
                }

                if (stateRef._eRenMode != RenderModeEnum.PICK_CELLS)
                    g.end();
                // When recording, this reset to smooth shading is stored in the list as well.
                g.shadeModel(GL.GL_SMOOTH);
            }

            if (bMadeDisplayLists)
            {
                // Recording ends here, and the list is then played back on both fresh and reused
                // paths.
                if (bNewDisplayLists)
                {
                    _lists.endList();
                    bNewDisplayLists = false;
                }

                _lists.callLists();
            }
        }

        // Teardown mirrors the setup above, switching off each capability that was turned on.
        g.disable(GL.GL_COLOR_MATERIAL);
        renderer.setColorToMode(ColorModeEnum.SURFACE);
        g.disable(GL.GL_POLYGON_OFFSET_FILL);

        if (stateRef._cullFace != CullFaceEnum.NONE)
            g.disable(GL.GL_CULL_FACE);

        if (bIsTextured)
            g.disable(GL.GL_TEXTURE_2D);

        renderer.unapplySurfaceMaterial(bLightingEnabled);

        if (allowEnableBlend)
            g.disable(GL.GL_BLEND);

        if (_fieldTransform != null)
            renderer.popFieldTransform();

        renderer.finishCellSet();
    }

    /**
     * @see com.zalnono.openviz2.viewer.renderer.RenderCache#isValid(RenderState)
     */
    public boolean isValid(RenderState stateRef)
    {
        // A display list that has become invalid makes the whole cache invalid, on top of the base
        // class checks.
        if (_lists != null && !_lists.isValid())
            return false;
        return super.isValid(stateRef);
    }

    /**
     * A rebuild is needed when no list exists, the highlight or use-colors setting changed, or the
     * transparent flag differs from the stored textured flag. With node or cell colors, a change
     * in blending or, while blending, in alpha also needs one, because those colors are recorded
     * with their alpha inside the list; e.g. opacity 0.5 after 0.8 rebuilds only for those
     * sources.
     */
    private boolean _needRebuildLists(RenderState stateRef, boolean bHighlighted, boolean bAllowEnableBlend,
        boolean bIsTransparent, float alpha)
    {
        boolean needRebuild = false;
        if (_lists == null || _isHighlighted != bHighlighted || _useColors != stateRef._bUseColors)
            needRebuild = true;
        else if (bIsTransparent != _isTextured)
            needRebuild = true;
        else if (_colorSource == RenderDataSourceEnum.CELL || _colorSource == RenderDataSourceEnum.NODE)
        {
            if (_isTransparent != bAllowEnableBlend)
                needRebuild = true;
            else if (bAllowEnableBlend && !Common.isEqual(alpha, _alpha))
                needRebuild = true;
        }
        // The settings are stored whether or not a rebuild was requested, so each call compares
        // against the previous call only.
        _isHighlighted = bHighlighted;
        _alpha = alpha;
        _isTransparent = bAllowEnableBlend;
        _useColors = stateRef._bUseColors;

        return needRebuild;
    }

    /**
     * Holds one display list, created in execute when a rebuild is needed while lists are in use.
     */
    private OpenGLDisplayLists _lists;
    /**
     * The flags below and _alpha record the settings seen by the previous _needRebuildLists call.
     */
    private boolean _isHighlighted = false;
    private boolean _isTransparent = false;
    private boolean _isTextured = false;
    private float _alpha = 1.0f;
    private boolean _useColors = true;
}
