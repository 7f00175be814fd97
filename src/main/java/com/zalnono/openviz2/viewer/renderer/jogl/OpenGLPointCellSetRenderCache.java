/*
 * Draws one cell set as OpenGL points, one point per entry of _indicesArray, each placed at its
 * entry in _coordinatesArray. Outside pick mode the points are recorded once into a display list
 * and replayed until _needRebuildLists sees the highlight or color-usage flag change. In pick mode
 * they are drawn immediately, each point in its own begin/end pair. Each point is matched to the
 * next cell with a nonzero count in _cellCountsArray, and that cell drives highlighting and
 * per-cell colors. Lighting is pushed and disabled around the drawing, and the field transform and
 * the cell-set bracket are each paired with an undo call.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.PointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

final public class OpenGLPointCellSetRenderCache extends PointCellSetRenderCache 
{
    public OpenGLPointCellSetRenderCache( IRenderer c_renderer, int iCellSet, boolean bInheritColors) 
    {
        super(c_renderer, iCellSet, bInheritColors);
    }

    // Execute the command to draw this CellSet.
    public void         execute(RenderState c_state)
    {
        HighlightData c_highlight_data;

        // Callers must validate the cache first, because the arrays are read directly below.
        Debug.assertion( isValid(c_state) );

        // This early return happens before any state is pushed.
        if (_indicesArray.getNumValues() == 0)
        {
            return;
        }
        
        // One point is drawn for each index entry.
        int iNumPoints = _indicesArray.getNumValues();


        OpenGLRenderer openGLRenderer = (OpenGLRenderer) _renderer;
        if (!openGLRenderer.doNonsurfaceRenderCheck()) return;
        
        OpenGLInterface openGL = openGLRenderer.getOpenGLInterface();
        
        RenderDataSourceEnum eColorSource = _colorSource;
        // With colors off, every color source behaves as NONE.
        if (!c_state._bUseColors)
        {
            eColorSource = RenderDataSourceEnum.NONE;
        }

        openGLRenderer.startCellSet(_cellSetIndex);

        if (_fieldTransform != null)
        {
            openGLRenderer.pushFieldTransform(_fieldTransform);
        }

        // Highlight settings come from the state's selected cell set, render mode and highlight
        // mode.
        c_highlight_data = new HighlightData(c_state._selectedCellSet, c_state._eRenMode, c_state._eHighlightMode);

        boolean bPerVertex = false;
        if (c_highlight_data.bUseHighlightColor)
        {
            bPerVertex = c_highlight_data.bHighlightEntireCellSet;
        }
        else
        {
            bPerVertex = (c_state._eRenMode != RenderModeEnum.PICK_CELLS);
        }

        if (eColorSource == RenderDataSourceEnum.CELL)
        {
            bPerVertex = false;
        }

        // Per-vertex rendering is not supported, so all points are always rendered in one pass.
        bPerVertex = false;

        // The popAttrib after drawing restores this state, which also turns lighting back on if it
        // was enabled.
        openGL.pushAttrib(64); // GL_LIGHTING_BIT

        openGL.disable(2896); // GL_LIGHTING

        Color c_color32 = null;
        // NONE with _inheritColors keeps the current color, and NONE otherwise takes the point
        // color mode. CELL_SET uses the one color at _cellSetIndex, which is kept in c_color32 for
        // restoring after highlighted points.
        if (eColorSource == RenderDataSourceEnum.NONE)
        {
            if (!_inheritColors)
            {
                openGLRenderer.setColorToMode( ColorModeEnum.POINT );
            }
        }
        else if (eColorSource == RenderDataSourceEnum.CELL_SET)
        {
            // No need to take steps to listen to changes, since we have already checked that cache is valid.
            c_color32 = _colorsArray.getValue(_cellSetIndex);
            openGLRenderer.setUnlitColor( c_color32 );
        }

        // A whole-set highlight overrides the base color.
        if (c_highlight_data.bUseHighlightColor && c_highlight_data.bHighlightEntireCellSet)
        {
            openGLRenderer.setColorToMode( ColorModeEnum.HIGHLIGHT );
        }

        // Nonpositive sizes fall back to one, so a size of 0 or -2 draws points 1.0 pixel wide.
        if (c_state._pointSize <= 0)
        {
            openGL.pointSize(1.0f);
        }
        else
        {
            openGL.pointSize((float) (c_state._pointSize));
        }

        if (bPerVertex)
        {
            Debug.assertion( false );
        }
        else
        {
            boolean           bBuilding;
            boolean           bBuildLists;

            // Pick mode never uses a display list, so picking always draws immediately.
            bBuilding = bBuildLists = (c_state._eRenMode != RenderModeEnum.PICK_CELLS);
            if (bBuildLists)
            {
                if (_needRebuildLists(c_state, c_highlight_data.bUseHighlightColor))
                {
                    _lists = new OpenGLDisplayLists( openGL, 1);
                    _lists.newList( 0);
                }
                else
                {
                    bBuilding = false; // Don't need to build list; we are using an existing one.
                }
            }

            // Points are emitted only when drawing immediately or when recording a new list; a
            // reused list skips this block and is only replayed below.
            if ((!bBuildLists) || bBuilding)
            {
                boolean bIgnoreColor = false;

                // Render all the points in one pass.
                if((eColorSource != RenderDataSourceEnum.NONE) || 
                   (c_highlight_data.bUseHighlightColor && !c_highlight_data.bHighlightEntireCellSet))
                {
                    // Colors are set per point, so the point color mode is restored afterwards.
                    bIgnoreColor = true;
                }

                // Outside pick mode, all points share one begin/end pair.
                if (c_state._eRenMode != RenderModeEnum.PICK_CELLS)
                {
                    openGL.begin(0); // GL_POINTS
                }

                int         iCellIndex = 0;

                c_highlight_data.startCellSet();

                for (int iPoint = 0; iPoint < iNumPoints; iPoint++)
                {
                    // For counts [1,0,1], point 0 takes cell 0; cell 1 is then skipped, so point 1
                    // takes cell 2.
                    Debug.assertion( iCellIndex < _cellCountsArray.getNumValues() );
                    // Now advance the cell counter (if data mapping is cell) until we find a cell with a
                    // non zero vertex count. Then use this cell to prepare the attribute stack. The reason for this
                    // is that if the current cell is a zero length cell the following cells go out
                    // of synchronization with the loops array.
                    // Normally this loop won't execute: it will only advance if cell data is sparse.
                    while (_cellCountsArray.getValue( iCellIndex) == 0)
                    {
                        iCellIndex++;
                    }                        

                    // Tells the renderer which cell the following point belongs to.
                    openGLRenderer.startCell(iCellIndex);

                    // True means the point's cell is highlighted, and the highlight color then
                    // takes precedence over data colors.
                    boolean bHighlight_cell = c_highlight_data.findCell(iCellIndex);

                    int iIndex1 = _indicesArray.getValue(iPoint);

                    if(bHighlight_cell)
                    {
                        Color     c = c_state._highlightColor;
                        
                        openGLRenderer.setUnlitColor( c );
                    }
                    else if (eColorSource != RenderDataSourceEnum.NONE)
                    {
                        // Node colors are looked up by the point's vertex index.
                        if (eColorSource == RenderDataSourceEnum.NODE)
                        {
                            Color c_node_color = _colorsArray.getValue(iIndex1);
                            openGLRenderer.setUnlitColor( c_node_color );
                        }
                        else if (eColorSource == RenderDataSourceEnum.CELL)
                        {
                            // Cell colors are indexed by iCellIndex, so skipped zero-count
                            // cells keep the colors in step with the cells.
                            Color     c = _colorsArray.getValue(iCellIndex);
                            openGLRenderer.setUnlitColor( c );
                        }
                    }

                    // In pick mode each point gets its own begin/end pair around its vertex.
                    if (c_state._eRenMode == RenderModeEnum.PICK_CELLS)
                    {
                        openGL.begin(0); // GL_POINTS
                    }

                    PointFloat3 c_coords = _coordinatesArray.getValue(iIndex1);
                    openGL.vertex( c_coords.getValue(0),
                                   c_coords.getValue(1),
                                   c_coords.getValue(2) );

                    if (c_state._eRenMode == RenderModeEnum.PICK_CELLS)
                    {
                        openGL.end();
                    }

                    // After a highlighted point, NONE and CELL_SET colors are put back because the
                    // next point would not set them again; NODE and CELL points set their own
                    // color each time.
                    if (bHighlight_cell)
                    {
                        if (eColorSource == RenderDataSourceEnum.NONE)
                        {
                            if (!_inheritColors)
                            {
                                Color     c = c_state._pointColor;
                                openGLRenderer.setUnlitColor( c );
                            }
                        }
                        else if (eColorSource == RenderDataSourceEnum.CELL_SET)
                        {
                            openGLRenderer.setUnlitColor( c_color32 );
                        }
                    }

                    // Each point consumes one cell.
                    iCellIndex++;
                }

                if (c_state._eRenMode != RenderModeEnum.PICK_CELLS)
                {
                    openGL.end();
                }

                if(bIgnoreColor)
                {
                    openGLRenderer.setColorToMode( ColorModeEnum.POINT );
                }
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

        // Matches the lighting pushAttrib made before drawing.
        openGL.popAttrib();

        if (_fieldTransform != null)
        {
            openGLRenderer.popFieldTransform();
        }

        openGLRenderer.finishCellSet();
    }

    /**
     * Returns true when no list exists, or when the highlight or color flag differs from what the
     * list was built with. It also stores the new flags, so a second call with the same state
     * returns false.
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
     * Cached point display list, null until first built; the two flags below hold the state it was
     * built for.
     */
    private OpenGLDisplayLists _lists;
    private boolean _highlight = false;
    private boolean _useColors = true;
};
