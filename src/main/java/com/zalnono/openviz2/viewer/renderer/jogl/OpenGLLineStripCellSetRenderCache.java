/*
 * Draws one cell set of line strips through OpenGL in one of two ways: as one GL_LINE_STRIP per
 * loop recorded into a cached display list, or segment by segment in immediate mode when cells
 * must be told apart. execute reads the loop offsets, index, coordinate, color, width and pattern
 * arrays held by the base class, where each _loopsArray entry gives the start offset of a strip
 * inside _indicesArray. Lighting is pushed and disabled while drawing. The field transform and the
 * cell-set bracket on the renderer are each paired with an undo call at the end, made in reverse
 * order. The display list is rebuilt only when _needRebuildLists sees the highlight or color-usage
 * state change, and isValid reports the cache stale once the list itself is invalid.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

final public class OpenGLLineStripCellSetRenderCache extends LineStripCellSetRenderCache 
{
    public OpenGLLineStripCellSetRenderCache( IRenderer c_renderer, int iCellSet, boolean bInheritColors) 
    {
        super(c_renderer, iCellSet, bInheritColors);
    }

    // Execute the command to draw this CellSet.
    public void         execute(RenderState c_state)
    {
        boolean         bPickCell;
        HighlightData   c_highlight_data;
        double       dFinalLineWidth = 1.0;

        // Callers must have validated the cache first, because the arrays below are read without
        // checking them again.
        Debug.assertion( isValid(c_state) );

        // Returning here happens before any GL state, transform or cell-set bracket is pushed, so
        // nothing needs undoing.
        if (_indicesArray.getNumValues() == 0)
        {
            return;
        }

        OpenGLRenderer openGLRenderer = (OpenGLRenderer) _renderer;
        // This is the same kind of early exit, taken when the renderer declines non-surface
        // drawing; nothing has been pushed yet.
        if (!openGLRenderer.doNonsurfaceRenderCheck()) return;
        
        OpenGLInterface openGL = openGLRenderer.getOpenGLInterface();
        
        RenderDataSourceEnum eColorSource = _colorSource;
        // With colors turned off in the render state, every color source is treated as NONE, so no
        // node, cell or cell-set color is sent.
        if (!c_state._bUseColors)
        {
            eColorSource = RenderDataSourceEnum.NONE;
        }
        openGLRenderer.startCellSet(_cellSetIndex);

        if (_fieldTransform != null)
        {
            openGLRenderer.pushFieldTransform(_fieldTransform);
        }

        c_highlight_data = new HighlightData(c_state._selectedCellSet, c_state._eRenMode, c_state._eHighlightMode);

        // The popAttrib after drawing restores the saved lighting state, which also undoes the
        // disable below.
        openGL.pushAttrib(64); // GL_LIGHTING_BIT

        openGL.disable(2896); // GL_LIGHTING
        // Flat shading is chosen for every source except NODE, which sends per-vertex colors;
        // under flat shading a line segment takes the color of its last vertex.
        if (eColorSource != RenderDataSourceEnum.NODE)
        {
            openGL.shadeModel(7424); // GL_FLAT
        }

        Color c_color32 = null;
        // NONE with _inheritColors leaves the current color untouched, and NONE otherwise uses the
        // renderer's line color mode. CELL_SET colors the whole set with the single entry at
        // _cellSetIndex.
        if (eColorSource == RenderDataSourceEnum.NONE)
        {
            if (!_inheritColors)
            {
                openGLRenderer.setColorToMode( ColorModeEnum.LINE );
            }
        }
        else if (eColorSource == RenderDataSourceEnum.CELL_SET)
        {
            // No need to take steps to listen to changes, since we have already checked that cache is valid.
            c_color32 = _colorsArray.getValue(_cellSetIndex);
            openGLRenderer.setUnlitColor( c_color32 );
        }

        // Highlighting the whole cell set overrides whatever color was chosen above.
        if (c_highlight_data.bUseHighlightColor && c_highlight_data.bHighlightEntireCellSet)
        {
            openGLRenderer.setColorToMode( ColorModeEnum.HIGHLIGHT );
        }

        int iLoopStart, iLoopEnd;
        int iNumLoops = _loopsArray.getNumValues();
        int iNumLines = _indicesArray.getNumValues() / 2;
        int iNumPoints = _coordinatesArray.getNumValues();

        // If we are rendering to pick cells we must break the loops up into
        // individual lines so we can assign a cell to each line.
        // If there are nulls the loops are broken up as well.
        bPickCell = (c_state._eRenMode == RenderModeEnum.PICK_CELLS);
        if (_nullMask != null)
        {
            bPickCell = true;
        }

        // Widths taken from the data arrays are scaled by this factor; for example, a pixel size
        // of 144 gives a factor of 2, so a stored width of 1.5 becomes 3.0.
        double dPixelScale = c_state._pixelSize / 72.0;
        boolean bEndStyle = false;
        boolean bPerVertex = false;
        // Width and pattern default to the render state and are replaced below only when the data
        // supplies them.
        dFinalLineWidth = c_state._lineWidth;
        int eFinalLineStyle = c_state._lineStyle;

        if ((_lineWidthSource == RenderDataSourceEnum.CELL) ||
            (_lineWidthSource == RenderDataSourceEnum.NODE) ||
            (_linePatternSource == RenderDataSourceEnum.CELL) ||
            (_linePatternSource == RenderDataSourceEnum.NODE))
        {
            // Widths or patterns that vary per cell or node force the segment-by-segment path,
            // because a new line style can only be applied between separate begin/end pairs.
            bPerVertex = bPickCell = true;
        }
        else
        {
            if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
            {
                dFinalLineWidth = _lineWidthsArray.getValue(_cellSetIndex) * dPixelScale;
            }
            if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
            {
                eFinalLineStyle = _linePatternsArray.getValue(_cellSetIndex);
            }
            // A single style for the whole set is applied once here, and its result is kept for
            // the unapplyLineStyle call at the end.
            bEndStyle = openGLRenderer.applyLineStyle(dFinalLineWidth, eFinalLineStyle);
        }

        // Use the quickest method possible.
        if (!bPickCell &&
            c_highlight_data.bUseHighlightColor &&
            !c_highlight_data.bHighlightEntireCellSet)
        {
            // Highlighting only some cells needs each segment drawn on its own, so that its cell
            // can be checked and colored.
            bPickCell = true;
        }

        if (!bPickCell)
        {
            boolean bBuildLists;
            boolean bBuilding;

            // This branch is reached only when the mode is not PICK_CELLS, since that mode forces
            // bPickCell, so the strips here always go through the display list.
            bBuilding = bBuildLists = (c_state._eRenMode != RenderModeEnum.PICK_CELLS);
            if (bBuildLists)
            {
                // _needRebuildLists also records the current highlight and color flags, so it is
                // called once per execute.
                if (_needRebuildLists(c_state, c_highlight_data.bUseHighlightColor))
                {
                    // A fresh single-entry list is opened, so the begin, vertex and end calls
                    // below are recorded into list 0 until endList.
                    _lists = new OpenGLDisplayLists( openGL, 1);
                    _lists.newList( 0);
                }
                else
                {
                    bBuilding = false; // Don't need to build list; we are using an existing one.
                }
            }

            int iLineColorIndex = 0;
            // Each pair of consecutive _loopsArray entries bounds one strip, so n entries give n-1
            // strips; for example, [0,3,5] yields index positions 0 to 2 and 3 to 4.
            for (int iLine = 0; iLine < iNumLoops - 1; iLine++)
            {
                iLoopStart = _loopsArray.getValue(iLine);
                iLoopEnd = _loopsArray.getValue(iLine + 1);

                openGL.begin(3); // GL_LINE_STRIP

                for (int iV = iLoopStart; iV < iLoopEnd; iV++)
                {
                    int iIndex = _indicesArray.getValue(iV);

                    boolean bStartIsNull = false;

                    // iLineColorIndex points to the color of the current line segment
                    if (eColorSource == RenderDataSourceEnum.NODE ||
                        eColorSource == RenderDataSourceEnum.CELL)
                    {
                       // In this branch any highlight covers the whole set, so the highlight color
                       // set above is kept instead of data colors.
                       if (!c_highlight_data.bUseHighlightColor)
                       {
                           if (eColorSource == RenderDataSourceEnum.NODE)
                           {
                               Color c_color = _colorsArray.getValue(iIndex);
                               openGL.color(c_color.getRed() / 255.0f, c_color.getGreen() / 255.0f, c_color.getBlue() / 255.0f);
                           }
                           else
                           {
                               // Cell colors skip the first vertex of each strip, so the color
                               // sent before vertex k colors the segment that ends there.
                               // iLineColorIndex counts segments across all strips: for loops
                               // [0,3,5], vertices 1, 2 and 4 get colors 0, 1 and 2.
                               if (iV != iLoopStart)
                               {
                                   Color c_color = _colorsArray.getValue(iLineColorIndex);
                                   openGL.color(c_color.getRed() / 255.0f, c_color.getGreen() / 255.0f, c_color.getBlue() / 255.0f);
                               }
                           }
                       }
                    }

                    PointFloat3 c_coords = _coordinatesArray.getValue(iIndex);

                    openGL.vertex( c_coords.getValue(0),
                                   c_coords.getValue(1),
                                   c_coords.getValue(2) );

                    // Counting only the vertices after the first keeps the counter equal to the
                    // number of segments emitted so far.
                    if (iV != iLoopStart)
                    {
                        iLineColorIndex++;
                    }
                }

                openGL.end();
            }

            // A newly recorded list is closed before it is replayed; a reused list is only
            // replayed.
            if (bBuildLists)
            {
                if (bBuilding)
                {
                    _lists.endList();
                    bBuilding = false;
                }
    
                _lists.callLists();
            }
        }
        else
        {
            // iCellIndex walks the cells in _cellCountsArray and skips empty ones. iCellNumber
            // counts the segments drawn and indexes the per-cell colors, widths and patterns.
            int iCellIndex = 0;
            boolean bNoDraw;
            int iCellNumber = 0;

            // This call must come before the findCell calls below.
            c_highlight_data.startCellSet();

            for (int iLine = 0; iLine < iNumLoops - 1; iLine++)
            {
                iLoopStart = _loopsArray.getValue(iLine);
                iLoopEnd = _loopsArray.getValue(iLine + 1);

                // Each pair of neighboring indices in a strip becomes one segment, hence the bound
                // iLoopEnd-1; a strip of three vertices gives two segments.
                for (int iV = iLoopStart; iV < iLoopEnd-1; iV++)
                {
                    if (_cellCountsArray != null)
                    {
                        // Now advance the cell counter (if data mapping is cell) until we find a cell with a
                        // non zero vertex count. Then use this cell to prepare the attribute stack. The reason for this
                        // is that if the current cell is a zero length cell the following cells go out
                        // of synchronization with the loops array.
                        // Normally this loop won't execute: it will only advance if cell data is sparse.
                        Debug.assertion(iCellIndex < _cellCountsArray.getNumValues());
                        // The assertion checks only the starting index. For counts [1,0,1], the
                        // first segment uses cell 0 and iCellIndex becomes 1; the zero is then
                        // skipped, so the second segment uses cell 2.
                        while (_cellCountsArray.getValue( iCellIndex) == 0)
                        {
                            iCellIndex++;
                        }                        
                    }

                    // Tells the renderer which cell the following segment belongs to.
                    openGLRenderer.startCell(iCellIndex);

                    // Get the indices for the vertices that comprise this line segment.
                    int       iIndex0, iIndex1;

                    iIndex0 = _indicesArray.getValue(iV);         
                    iIndex1 = _indicesArray.getValue(iV + 1);

                    // A true result means the segment's cell is highlighted, and the highlight
                    // color then replaces any data color.
                    bNoDraw = c_highlight_data.findCell(iCellIndex);

                    iCellNumber++;

                    Color color1 = null;
                    Color color2 = null;

                    boolean bUsePerVertexColor = false;
                    if(bNoDraw)
                    {
                        openGL.pushAttrib(1); // GL_CURRENT_BIT
                        Color c_color = c_state._highlightColor;
                        openGL.color(c_color.getRed() / 255.0f, c_color.getGreen() / 255.0f, c_color.getBlue() / 255.0f);
                    }
                    else if (eColorSource == RenderDataSourceEnum.NODE ||
                             eColorSource == RenderDataSourceEnum.CELL)
                    {
                        if (eColorSource == RenderDataSourceEnum.NODE)
                        {
                            // Get node N0
                            color1 = _colorsArray.getValue(iIndex0);

                            // Get node N1
                            color2 = _colorsArray.getValue(iIndex1);

                            // Node colors are sent per vertex inside the begin/end pair below
                            // rather than here.
                            bUsePerVertexColor = true;
                        }
                        else // Cell
                        {
                            // iCellNumber has already been incremented, so the nth segment reads
                            // entry n-1; for example, the third segment uses color 2.
                            Color c_color = _colorsArray.getValue(iCellNumber-1);
                            openGL.color(c_color.getRed() / 255.0f, c_color.getGreen() / 255.0f, c_color.getBlue() / 255.0f);
                        }
                    }

                    // We need to also get the line width and pattern.
                    if (bPerVertex)
                    {
                        if (_lineWidthSource == RenderDataSourceEnum.CELL)
                        {
                            dFinalLineWidth = _lineWidthsArray.getValue(iCellNumber-1) * dPixelScale;
                        }
                        else if (_lineWidthSource == RenderDataSourceEnum.NODE)
                        {
                            // Node widths and patterns are taken from the segment's first vertex
                            // only.
                            dFinalLineWidth = _lineWidthsArray.getValue(iIndex0) * dPixelScale;
                        }

                        if (_linePatternSource == RenderDataSourceEnum.CELL)
                        {
                            eFinalLineStyle = _linePatternsArray.getValue(iCellNumber-1);
                        }
                        else if (_linePatternSource == RenderDataSourceEnum.NODE)
                        {
                            eFinalLineStyle = _linePatternsArray.getValue(iIndex0);
                        }
                        // applyLineStyle sits before the OR so that it runs for every segment;
                        // bEndStyle stays true once any call has returned true.
                        bEndStyle = openGLRenderer.applyLineStyle(dFinalLineWidth, eFinalLineStyle) || bEndStyle;
                    }

                    
                    openGL.begin(1); // GL_LINES

                    if(bUsePerVertexColor)
                    {
                        openGL.color(color1.getRed() / 255.0f, color1.getGreen() / 255.0f, color1.getBlue() / 255.0f);
                    }

                    PointFloat3 c_coords0 = _coordinatesArray.getValue(iIndex0);
                    openGL.vertex( c_coords0.getValue(0),
                                   c_coords0.getValue(1),
                                   c_coords0.getValue(2) );

                    if(bUsePerVertexColor)
                    {
                        openGL.color(color2.getRed() / 255.0f, color2.getGreen() / 255.0f, color2.getBlue() / 255.0f);
                    }

                    PointFloat3 c_coords1 = _coordinatesArray.getValue(iIndex1);
                    openGL.vertex( c_coords1.getValue(0),
                                   c_coords1.getValue(1),
                                   c_coords1.getValue(2) );

                    openGL.end();
                    // After a highlighted segment the previous current color is restored, so
                    // the next segment does not inherit the highlight.
                    if(bNoDraw)
                    {
                        openGL.popAttrib();
                    }
                    // Each segment moves on to the next cell.
                    iCellIndex++;
                }
            }
        }

        // Undoes the line style, using the flag gathered from the applyLineStyle calls.
        openGLRenderer.unapplyLineStyle(bEndStyle);

        // Matches the pushAttrib of the lighting state made before drawing.
        openGL.popAttrib();

        // The shade model is left smooth for later drawing, whichever model was chosen above.
        openGL.shadeModel(7425); // GL_SMOOTH

        if (_fieldTransform != null)
        {
            openGLRenderer.popFieldTransform();
        }

        openGLRenderer.finishCellSet();
    }

    /**
     * The cache is stale once its display list is invalid; otherwise the base class decides.
     */
    public boolean      isValid(RenderState c_state)
    {
        if (_lists != null && !_lists.isValid())
        {
            return false;
        }

        return super.isValid( c_state);
    }
    
    /**
     * Returns true when no list exists yet, or when the highlight flag or the state's color flag
     * differs from the values the list was built with. For example, toggling _bUseColors from true
     * to false forces one rebuild, and the next call with the same flags returns false.
     */
    private boolean _needRebuildLists(RenderState state, boolean highlight)
    {
        boolean bReturn = false;

        if (_lists == null ||
            _highlight != highlight ||
            _useColors != state._bUseColors)
        {
            bReturn = true;
        }

        // Remember the state the lists are built for.
        _highlight = highlight;
        _useColors = state._bUseColors;

        return( bReturn );
    }

    /**
     * Display list caching the strip drawing; it is null until first built.
     */
    private OpenGLDisplayLists  _lists;
    /**
     * The flags the current list was built with, which _needRebuildLists compares against.
     */
    private boolean _highlight = false;
    private boolean _useColors = true;
};
