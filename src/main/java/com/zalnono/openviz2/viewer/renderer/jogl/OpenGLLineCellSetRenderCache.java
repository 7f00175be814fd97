package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * OpenGL render cache for line cell sets.
 */
public final class OpenGLLineCellSetRenderCache extends LineCellSetRenderCache {
    /**
     * Holds a single display list built by execute; it is rebuilt when highlighting or color use
     * changes, or when it is first needed.
     */
    private OpenGLDisplayLists _lists;
    /**
     * Last highlight and color settings used to build _lists, compared in _needRebuildLists to
     * decide on a rebuild.
     */
    private boolean _highlight = false;
    private boolean _useColors = true;

    public OpenGLLineCellSetRenderCache(IRenderer renderer,
                                        int cellSetIndex,
                                        boolean externallyManaged)
    {
        super(renderer, cellSetIndex, externallyManaged);
    }

    /**
     * Execute from cache.
     */
    public void execute(RenderState state) {
        /*
         * Check that the cache is valid.
         */
        Debug.assertion(isValid(state));

        /*
         * Do nothing if no lines.
         */
        if (_indicesArray.getNumValues() == 0) {
            // Nothing is pushed yet, so an early return here needs no cleanup.
            return;
        }
        /*
         * Check if need to do non-surface rendering.
         */
        OpenGLRenderer renderer = (OpenGLRenderer) _renderer;
        // Returned before startCellSet, pushAttrib and pushFieldTransform, so nothing has to be
        // undone.
        if (renderer.doNonsurfaceRenderCheck() == false) {
            return;
        }
        /*
         * Get OpenGL Interface.
         */
        OpenGLInterface gl = renderer.getOpenGLInterface();

        /*
         * Ignore colors if the render state disables them.
         */
        RenderDataSourceEnum renColorSrc = _colorSource;
        // Colors are switched off by leaving the color source at NONE; the cached _colorSource is
        // not changed.
        if (state._bUseColors == false)
            renColorSrc = RenderDataSourceEnum.NONE;

        /*
         * Notify renderer cell set is beginning to render.
         */
        renderer.startCellSet(_cellSetIndex);

        /*
         * Check for field transform.
         */
        if (_fieldTransform != null) {
            renderer.pushFieldTransform(_fieldTransform);
        }
        /*
         * Analyze highlighting.
         */
        HighlightData hdata = new HighlightData(
                state._selectedCellSet,
                state._eRenMode,
                state._eHighlightMode);

        boolean bTubes = false;

        // Indices are stored in pairs, one pair per segment; for example 10 indices give 5
        // segments.
        int numCells = _indicesArray.getNumValues() / 2;

        /*
         * Start tracking OpenGL attribute states.
         */
        gl.pushAttrib(GL.GL_LIGHTING_BIT);

        /*
         * Set up line width; if line width or pattern is defined at cell or
         * node level, then the line style is applied per segment.
         */
        gl.disable(GL.GL_LIGHTING);
        // A per-cell-set width source is scaled by this factor; for example a pixel size of 144
        // gives 2.0, so a width of 3 becomes 6.
        double dLineWidth = (state._pixelSize / 72.0);
        double linewidth = state._lineWidth;
        int lineStyle = state._lineStyle;
        boolean bDynaLWeight = false;
        boolean bAppliedLineStyle = false;
        // Cell or node widths or patterns force one begin/end pair per segment, because line width
        // and stipple cannot change inside begin/end.
        if ((_lineWidthSource == RenderDataSourceEnum.CELL ||
                _lineWidthSource == RenderDataSourceEnum.NODE) ||
                (_linePatternSource == RenderDataSourceEnum.CELL ||
                        _linePatternSource == RenderDataSourceEnum.NODE))
        {
            bTubes = false;
            bDynaLWeight = true;
        } else {
            if (_lineWidthSource == RenderDataSourceEnum.CELL_SET) {
                linewidth = (double) (_lineWidthsArray.getValue(_cellSetIndex)) * dLineWidth;
            }
            if (_linePatternSource == RenderDataSourceEnum.CELL_SET) {
                lineStyle = (int) (_linePatternsArray.getValue(_cellSetIndex));
            }
            /**
             * Apply line style only once
             */
            bAppliedLineStyle = renderer.applyLineStyle(linewidth,lineStyle);

        }

        /*
         * Flat shading unless colors are given per node.
         */
        if (renColorSrc != RenderDataSourceEnum.NODE)
            gl.shadeModel(GL.GL_FLAT);

        /*
         * Set the cell set color.
         */
        Color cellSetColor = null;
        if (renColorSrc == RenderDataSourceEnum.NONE) {
            if (_inheritColors == false)
                renderer.setColorToMode(ColorModeEnum.LINE);
        } else if (renColorSrc == RenderDataSourceEnum.CELL_SET) {
            cellSetColor = _colorsArray.getValue(_cellSetIndex);
            renderer.setUnlitColor(cellSetColor);
        }

        /*
         * Highlight the entire cell set if required.
         */
        if (hdata.bUseHighlightColor && hdata.bHighlightEntireCellSet)
            renderer.setColorToMode(ColorModeEnum.HIGHLIGHT);

        /**
         * Error condition.
         */
        if (bTubes) {
            // bTubes is always false at this point, so this branch is not reached.
            Debug.assertion(false);
        } else {
            /*
             * Check for display lists.
             */

            boolean bNeedLists = (state._eRenMode != RenderModeEnum.PICK_CELLS);
            boolean bRebuildLists = false;
            if (bNeedLists && _needRebuildLists(state, hdata.bUseHighlightColor)) {
                // Each rebuild makes a new list object; the commands drawn below are recorded into
                // list 0 of it.
                _lists = new OpenGLDisplayLists(gl, 1);
                _lists.newList(0);
                bRebuildLists = true;
            }

            if (!bNeedLists || bRebuildLists) {
                /*
                 * Check if need to render things by individual segments.
                 */
                int iCellSetTransitionIndex = 0;
                // One begin/end pair covers all segments only when neither picking nor per-segment
                // line style is active.
                if ((state._eRenMode != RenderModeEnum.PICK_CELLS) && (bDynaLWeight == false)) {
                    gl.begin(GL.GL_LINES);
                }

                /*
                 * Loop over edges.
                 */
                hdata.startCellSet();
                for (int iLine = 0; iLine < numCells; iLine++) {
                    // _cellCountsArray maps segments to cell indices; cells with a count of zero
                    // are skipped so the index stays on a cell that has segments.
                    if (_cellCountsArray != null) {
                        /*
                         * Find next cell set that this edge belongs to.
                         */
                        Debug.assertion(iCellSetTransitionIndex < _cellCountsArray.getNumValues());
                        // Relies on a later nonzero count; if all remaining counts are zero,
                        // getValue runs past the end.
                        while (_cellCountsArray.getValue(iCellSetTransitionIndex) == 0) {
                            iCellSetTransitionIndex++;
                        }
                    }
                    renderer.startCell(iCellSetTransitionIndex);

                    /*
                     * Get the node endpoints.
                     */
                    int iIndex1 = _indicesArray.getValue(iLine * 2 + 0);
                    int iIndex2 = _indicesArray.getValue(iLine * 2 + 1);

                    /*
                     * If rendering with special edge attributes at the cell or
                     * node level, look up the attributes of this edge.
                     */
                    if (bDynaLWeight) {
                        if (_lineWidthSource == RenderDataSourceEnum.CELL)
                            linewidth = (double) (_lineWidthsArray.getValue(iCellSetTransitionIndex)) * dLineWidth;
                        else if (_lineWidthSource == RenderDataSourceEnum.NODE)
                            linewidth = (double) (_lineWidthsArray.getValue(iIndex1)) * dLineWidth;

                        if (_linePatternSource == RenderDataSourceEnum.CELL)
                            lineStyle = (int) (_linePatternsArray.getValue(iCellSetTransitionIndex));
                        else if (_linePatternSource == RenderDataSourceEnum.NODE)
                            lineStyle = (int) (_linePatternsArray.getValue(iIndex1));

                        /**
                         * If cell or node then try to apply line style again in case it
                         * has changed.  The renderer may opt to cache the style.
                         */
                        bAppliedLineStyle  = renderer.applyLineStyle(linewidth,lineStyle) || bAppliedLineStyle;

                    }

                    /*
                     * Get the colors at the 2 endpoints.
                     */
                    Color color1 = null;
                    Color color2 = null;
                    boolean bUseCellColor = false;
                    boolean bInHighlightedCell = hdata.findCell(iCellSetTransitionIndex);
                    // A highlighted cell draws both endpoints in the highlight color; color2 stays
                    // null and is not read in this case.
                    if (bInHighlightedCell) {
                        bUseCellColor = true;
                        color1 = state._highlightColor;
                    } else {
                        if (renColorSrc == RenderDataSourceEnum.NODE) {
                            color1 = _colorsArray.getValue(iIndex1);
                            color2 = _colorsArray.getValue(iIndex2);
                        } else if (renColorSrc == RenderDataSourceEnum.CELL) {
                            if (!bInHighlightedCell) {
                                color2 = _colorsArray.getValue(iCellSetTransitionIndex);
                            }
                        }
                    }

                    // In picking mode every segment gets its own begin/end pair, so startCell
                    // above can take effect between segments.
                    if (state._eRenMode == RenderModeEnum.PICK_CELLS || bDynaLWeight) {
                        gl.begin(GL.GL_LINES);
                    }
                    /*
                     * Find face color and set.
                     */
                    if (renColorSrc != RenderDataSourceEnum.NODE && bUseCellColor == false) {
                        if (renColorSrc == RenderDataSourceEnum.CELL) {
                            // For NONE or CELL_SET no color call is made here, and the color set
                            // before the loop stays in effect.
                            gl.color(color2.getRed() / 255.0f,
                                    color2.getGreen() / 255.0f,
                                    color2.getBlue() / 255.0f);
                        }
                    } else {
                        gl.color(color1.getRed() / 255.0f,
                                color1.getGreen() / 255.0f,
                                color1.getBlue() / 255.0f);
                    }
                    /*
                     * Loop over edge endpoints.
                     */
                    PointFloat3 point1 = (PointFloat3) _coordinatesArray.getValue(iIndex1);
                    gl.vertex((float) point1.getValue(0),
                            (float) point1.getValue(1),
                            (float) point1.getValue(2));

                    // The second endpoint's color is set between the vertices, so smooth shading
                    // blends from color1 to color2.
                    if (renColorSrc == RenderDataSourceEnum.NODE) {
                        if (bUseCellColor == false) {
                            gl.color(color2.getRed() / 255.0f,
                                    color2.getGreen() / 255.0f,
                                    color2.getBlue() / 255.0f);
                        }
                    }

                    PointFloat3 point2 = (PointFloat3) _coordinatesArray.getValue(iIndex2);
                    gl.vertex((float) point2.getValue(0),
                            (float) point2.getValue(1),
                            (float) point2.getValue(2));

                    /*
                     * If dynamic line width or rendering PICK_CELLS we were
                     * inside an glBegin()/glEnd().  Terminate it now.
                     */
                    if (state._eRenMode == RenderModeEnum.PICK_CELLS || bDynaLWeight) {
                        gl.end();
                    }

                    /*
                     * Change cell color back.
                     */
                    if (bUseCellColor) {
                        if (renColorSrc == RenderDataSourceEnum.CELL_SET) {
                            gl.color(cellSetColor.getRed() / 255.0f,
                                    cellSetColor.getGreen() / 255.0f,
                                    cellSetColor.getBlue() / 255.0f);
                        } else {
                            gl.color(state._lineColor.getRed() / 255.0f,
                                    state._lineColor.getGreen() / 255.0f,
                                    state._lineColor.getBlue() / 255.0f);
                        }
                    }
                    // Without _cellCountsArray this index equals iLine, so each segment counts as
                    // its own cell.
                    iCellSetTransitionIndex++;
                }

                /*
                 * Terminate the glBegin() opened before the loop when not
                 * rendering individual segments.
                 */
                if (state._eRenMode != RenderModeEnum.PICK_CELLS && bDynaLWeight == false) {
                    gl.end();
                }
            }

            /*
             * Use lists for general rendering.
             */
            if (bNeedLists) {
                /*
                 * Complete the list if it was just rebuilt.
                 */
                if (bRebuildLists) {
                    // endList must follow the final end call, so that begin and end pairs are
                    // recorded within the same list.
                    _lists.endList();
                }

                /*
                 * Call list(s).
                 */
                _lists.callLists();
            }

        } /* End of if (bTubes)...else... */

        // Undone before popAttrib so that any state unapplyLineStyle touches is undone in reverse
        // order.
        renderer.unapplyLineStyle(bAppliedLineStyle);

        /*
         * Undo any open attribute state we were tracking.
         */
        gl.popAttrib();

        /*
         * Restore color model and lighting.
         */
        gl.shadeModel(GL.GL_SMOOTH);

        /*
         * Check for field transform.
         */
        if (_fieldTransform != null) {
            renderer.popFieldTransform();
        }

        /*
         * Notify renderer cell set is done rendering.
         */
        renderer.finishCellSet();
    }

    /**
     * Returns false if the display lists are no longer valid, otherwise the
     * validity of the base cache.
     */
    public boolean isValid(RenderState state) {
        /*
         * Invalid if the display lists are invalid.
         */
        if (_lists != null && _lists.isValid() == false)
            return false;

        /*
         * Otherwise defer to the base cache.
         */
        return super.isValid(state);
    }

    /**
     * Returns true if lists need rebuilt to incorporate state changes.
     */
    private boolean _needRebuildLists(RenderState state, boolean bHighlight) {
        // Also records the current settings, so a second call with the same arguments returns
        // false.
        boolean bNeedRebuild = false;
        if (_lists == null || _highlight != bHighlight || _useColors != state._bUseColors)
            bNeedRebuild = true;
        _highlight = bHighlight;
        _useColors = state._bUseColors;
        return bNeedRebuild;
    }
}
