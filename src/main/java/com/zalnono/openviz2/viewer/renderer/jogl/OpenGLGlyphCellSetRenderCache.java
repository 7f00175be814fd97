package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.GlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * OpenGLGlyphCellSetRenderCache
 */
public final class OpenGLGlyphCellSetRenderCache extends GlyphCellSetRenderCache {
	
    /**
     * Construct cell set render cache
     * @param renderer the renderer.
     * @param nCellSet index of cell set to be rendered.
     * @param bInheritColors true to inherit colors.
     */
	public OpenGLGlyphCellSetRenderCache(IRenderer renderer, int nCellSet, boolean bInheritColors)
    {
        super(renderer, nCellSet, bInheritColors);
    }
	/**
	 * Execute the cached data
	 * @param state
	 */
	public void execute(RenderState state)
	{
		Debug.assertion(isValid(state));
		
		//
		// if an invalid cell set then do nothing
		//
        if (_indicesArray.getNumValues() == 0)
            return;
        
        // This is the number of cells. A count of zero returns above before any renderer calls are
        // made.
        int nCellSetSize = _indicesArray.getNumValues();

		OpenGLRenderer			renderer = (OpenGLRenderer)_renderer;
		OpenGLInterface			gl = renderer.getOpenGLInterface();
        PointFloat3				vFieldPoint;
        PointFloat3             vScale;
        
		renderer.startCellSet(_cellSetIndex);
		
		// Assume all cells will be unhighlighted
		HighlightData hlData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
		
		//
        //NOTE: Colors can be specified at the node, cell or cell set level.
        //
		Color				cellSetColor = null;
        // The cell set color and the cell set glyph index are read once here, since they are the
        // same for every cell.
        if (_colorSource == RenderDataSourceEnum.CELL_SET)
        	cellSetColor = _colorsArray.getValue(_cellSetIndex); 
        
        //
        // Get cell set glyph index
        //
        int glyphIndex = -1;
        if (_glyphSource == RenderDataSourceEnum.CELL_SET)
        	glyphIndex = _glyphIndicesArray.getValue(_cellSetIndex);

        //
        // Check for a non-identity field transform
        //
        boolean bHasFieldTransform = false;
        if (_fieldTransform != null)
            bHasFieldTransform = !_fieldTransform.isIdentity();

        //
        // Get the renderer glyph scale.
        //
        vScale = new PointFloat3((float) state._glyphScale, (float) state._glyphScale,
                (float) state._glyphScale);

        //
        // Orientation check
        //
        boolean bOrientationScale = false;
        Matrix4x4	mUnscaled = null;
    	Matrix4x4	mScaled = null;
    	if (_orientationSource != RenderDataSourceEnum.NONE) {
    		Matrix4x4 transform = state._mModelView;
            // Each column norm of the upper 3x3 of the model view gives that axis's scale. For
            // example, a scale of (2,2,4) gives sx=2, sy=2 and sz=4, so mUnscaled is
            // (0.5,0.5,0.25).
            double sx_wld = Math.sqrt(transform.getValue(0, 0) * transform.getValue(0, 0) +
                    transform.getValue(1, 0) * transform.getValue(1, 0) +
                    transform.getValue(2, 0) * transform.getValue(2, 0));
            double sy_wld = Math.sqrt(transform.getValue(0, 1) * transform.getValue(0, 1) +
                    transform.getValue(1, 1) * transform.getValue(1, 1) +
                    transform.getValue(2, 1) * transform.getValue(2, 1));
            double sz_wld = Math.sqrt(transform.getValue(0, 2) * transform.getValue(0, 2) +
                    transform.getValue(1, 2) * transform.getValue(1, 2) +
                    transform.getValue(2, 2) * transform.getValue(2, 2));
            
            //
            // Create unscaling matrix only when the scale differs between axes
            //
            if (!Common.isEqual(sx_wld, sy_wld) || !Common.isEqual(sx_wld,  sz_wld)) {
            	// Cache the unscaling matrix and appropriate scaling factor
            	mUnscaled = Matrix4x4.createScale(1.0/sx_wld, 1.0/sy_wld, 1.0/sz_wld);
            	mScaled = Matrix4x4.createScale(sx_wld, sy_wld, sz_wld);
            	// With uniform scale both matrices stay null and each orientation is used
            	// unchanged.
            	bOrientationScale = true;
            }
    	}
    	
        //
        // Color check
        //
        float opacity = (float) state._surfaceOpacity;
        // need to enable blending if using an external transparent color
        boolean bPushBlend = false;
        // Blending is enabled only for an opacity in [0,1). An opacity of 1.0 or a negative value
        // leaves it as it was.
        if (!_inheritColors && opacity < 1.0F && opacity >= 0.0F) {
            bPushBlend = true;
            gl.enable(3042); // GL_BLEND
        }
        
        //
        // Start highlighting
        //
        
        hlData.startCellSet();
        //
        // Loop over cells in the cell set
        //
		for (int i = 0; i < nCellSetSize; i++) {
			// save previously set OpenGL state variables
			state._bUseColors = true;
			// The state colors are saved per cell because the branches below overwrite them. They
			// are restored at the end of each iteration, so the next cell sees the originals.
			Color tempsurfcolor = new Color(state._surfColor.getRGB());
            Color templinecolor = new Color(state._lineColor.getRGB());
            Color temppointcolor = new Color(state._pointColor.getRGB());
            Color temptextcolor = new Color(state._textColor.getRGB());
            
            int nNode = _indicesArray.getValue(i);
            
            // Cells without values are only drawn when a null glyph is available
            boolean bUseNullGlyph = _nullGlyphCache != null ? true : false;
            // A cell with a count of zero is skipped entirely, with no startCell call, unless a
            // null glyph cache exists.
            boolean bCellHasZeroValues = _cellCountsArray.getValue(i) == 0 ? true : false;
            if (!bUseNullGlyph && bCellHasZeroValues)
            	continue;
            
			renderer.startCell(i);
			
			// Assume that the cell will not be highlighted
			boolean bCellHighlight = false;
						
			Color fieldColor = null;

			// Set up the individual color cell for this cell
			vFieldPoint = new PointFloat3(_coordinatesArray.getValue(nNode));
			// Apply fieldTransform to coordinates
			if (bHasFieldTransform)
				_fieldTransform.transform(vFieldPoint, vFieldPoint);
			
			// Need to set this first since we may be highlighting another type of cell set
			bCellHighlight = hlData.findCell(i);
			
			if ( !bCellHasZeroValues ) {
				//
				// Glyph scale for this cell
				//
				int nScaleIndex;
				// The scale index uses the node for NODE, the cell for CELL, and the cell set
				// otherwise. The orientation index below uses the same rule.
				if (_scaleSource == RenderDataSourceEnum.NODE)
					nScaleIndex = nNode;
				else if (_scaleSource == RenderDataSourceEnum.CELL)
					nScaleIndex = i;
				else
					nScaleIndex = _cellSetIndex;

				PointFloat3 vcs_size;
				if (_scaleSource != RenderDataSourceEnum.NONE)
					vcs_size = new PointFloat3(_scalesArray.getValue(nScaleIndex));
				else
					vcs_size = new PointFloat3(vScale);
				// The glyph size is multiplied in per axis. For example, a scale of 0.5 with a
				// glyph size of (2,2,1) gives (1,1,0.5).
				vcs_size.setValue(0, vcs_size.getValue(0) * state._glyphSize.getValue(0));
				vcs_size.setValue(1, vcs_size.getValue(1) * state._glyphSize.getValue(1));
				vcs_size.setValue(2, vcs_size.getValue(2) * state._glyphSize.getValue(2));

				//
				// Glyph orientation for this cell
				//
				int nOrientationIndex;
				if (_orientationSource == RenderDataSourceEnum.NODE)
					nOrientationIndex = nNode;
				else if (_orientationSource == RenderDataSourceEnum.CELL)
					nOrientationIndex = i;
				else
					nOrientationIndex = _cellSetIndex;

				Matrix4x4 mOrientation = null;
				if (_orientationSource != RenderDataSourceEnum.NONE)
					mOrientation = _orientationsArray.getValue(nOrientationIndex);

				//
				// NOTE:  Field color will be applied whenever possible.
				//
                if (bCellHighlight) {
                	// When highlighted, the cell is drawn in the highlight color. Clearing
                	// _bUseColors also keeps OpenGLGlyphRenderCache from using its display lists.
                	renderer.setUnlitColor(state._highlightColor, opacity);
                	renderer.setLitColor(state._highlightColor, opacity);
                    // just to make sure we don't do any coloring in the slave renderer
                    state._bUseColors = false;

                    state._surfColor = state._highlightColor;
                    state._lineColor = state._highlightColor;
                    state._pointColor = state._highlightColor;
                    state._textColor = state._highlightColor;
                    
                }
                else if (_colorSource != RenderDataSourceEnum.NONE) {
                	if (_colorSource == RenderDataSourceEnum.NODE)
						fieldColor = _colorsArray.getValue(_indicesArray.getValue(i));
                    else if (_colorSource == RenderDataSourceEnum.CELL)
						fieldColor = _colorsArray.getValue(i);
                    else if (_colorSource == RenderDataSourceEnum.CELL_SET)
                        fieldColor = cellSetColor; 
					renderer.setUnlitColor(fieldColor, opacity);
                    renderer.setLitColor(fieldColor, opacity);
                    
                    state._surfColor = fieldColor;
                    state._lineColor = fieldColor;
                    state._pointColor = fieldColor;
                    state._textColor = fieldColor;
                } else if (!_inheritColors) {
                    renderer.setUnlitColor(state._pointColor, opacity);
                    renderer.setLitColor(state._pointColor, opacity);
                    state._surfColor = state._pointColor;
                    state._lineColor = state._pointColor;
                    state._pointColor = state._pointColor;
                    state._textColor = state._pointColor;
                }
									
				// Apply orientation to scene graph
				Matrix4x4				mOrientationRender;
				
				// Set glyph location
				
				gl.pushMatrix();
				// The matrix calls are translate, then orient, then scale. Glyph vertices are
				// therefore scaled first, then oriented, then moved to the field point.
				gl.translate(vFieldPoint.getValue(0), vFieldPoint.getValue(1), vFieldPoint.getValue(2));
				
				if (_orientationSource != RenderDataSourceEnum.NONE) {
					mOrientationRender = null;
					if ( (bOrientationScale) ) {
						// Cannot reuse the matrix here, it gets modified and needs to be reintialized
						mOrientationRender = new Matrix4x4(mUnscaled);
						mOrientationRender.multiply(mOrientation);
						mOrientationRender.multiply(mScaled);
					} else {
						mOrientationRender = mOrientation;
					}
					gl.multMatrix(mOrientationRender.getNativeArray());
				}
				
				// Apply glyph scale
				gl.scale(vcs_size.getValue(0), vcs_size.getValue(1), vcs_size.getValue(2));
												
				// Initialize the rendering state before drawing the slave 
				// render cache
				RenderModeEnum	eForcedRenderMode = state._eRenMode;
				// The slave glyph is always drawn in DRAW mode with no highlight. initState must
				// follow each change so that the change takes effect.
				state._eRenMode = RenderModeEnum.DRAW;
				HighlightModeEnum	eForcedHighlightMode = state._eHighlightMode;
				state._eHighlightMode = HighlightModeEnum.NONE;
				renderer.initState();

				// Draw slave glyph
				// If glyph source is cell set, everything has the same glyph
				if (_glyphSource == RenderDataSourceEnum.NONE) {
					if (_glyphCache != null) {
						_glyphCache.execute(state);
					}
				} else {
					if (_glyphSource == RenderDataSourceEnum.NODE) {
						// A NODE or CELL glyph source overrides the cell set index for each cell.
						// A negative index draws nothing.
						glyphIndex = _glyphIndicesArray.getValue(nNode);
					} else if (_glyphSource == RenderDataSourceEnum.CELL) {
						glyphIndex = _glyphIndicesArray.getValue(i);
					}
	
	                if (glyphIndex >= 0) {
				        IRenderCache glyphCache = (IRenderCache)_glyphCachesArray.getValue(glyphIndex);
						if (glyphCache != null) {
							glyphCache.execute(state);
						}
					}
				}
				// Reset the rendering state for next cell
				state._eRenMode = eForcedRenderMode;
				state._eHighlightMode = eForcedHighlightMode;
				renderer.initState();
				gl.popMatrix();
			}
			else {
				// Draw the nullglyph.
				
				if ( ! bCellHighlight)	{
					// When the entire cell set is highlighted, no color is set here.
					renderer.setUnlitColor(state._pointColor, opacity);
					renderer.setLitColor(state._pointColor, opacity);
				}
				else if (! hlData.bHighlightEntireCellSet) {
					
					renderer.setUnlitColor(state._highlightColor, opacity);
					renderer.setLitColor(state._highlightColor, opacity);
				}
				
								
				gl.pushMatrix();
				// The null glyph uses only the glyph size. The per-cell scale, the renderer glyph
				// scale and the orientation are not applied.
				gl.translate(vFieldPoint.getValue(0), vFieldPoint.getValue(1), vFieldPoint.getValue(2));

				// Apply glyph scale
				gl.scale(state._glyphSize.getValue(0), state._glyphSize.getValue(1), state._glyphSize.getValue(2));

				RenderModeEnum	eForcedRenderMode = state._eRenMode;
				state._eRenMode = RenderModeEnum.DRAW;
				HighlightModeEnum	eForcedHighlightMode = state._eHighlightMode;
				state._eHighlightMode = HighlightModeEnum.NONE;
				renderer.initState();
				_nullGlyphCache.execute(state);
				
				state._eRenMode = eForcedRenderMode;
				state._eHighlightMode = eForcedHighlightMode;
				renderer.initState();
				gl.popMatrix();
			}
			// restore previously set OpenGL state variables
			
			state._surfColor = tempsurfcolor;
			state._lineColor = templinecolor;
			state._pointColor = temppointcolor;
			state._textColor = temptextcolor;
						
		} // end for cells in cell set
		
		// _bUseColors is set back to true in case the last cell was highlighted.
		state._bUseColors = true;
		
        //
        // Finish highlighting
        //
        renderer.finishCellSet();
    }
    public boolean isValid(RenderState state)
    {	
    	// Display lists from another render context make the cache invalid.
    	if (_lists != null && !_lists.isValid())
            return false;
    	
        return super.isValid(state) ;
    }
    private OpenGLDisplayLists _lists;
}
