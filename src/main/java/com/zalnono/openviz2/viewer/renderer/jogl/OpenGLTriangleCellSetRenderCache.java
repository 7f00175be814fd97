/*
 * Draws one cell set's triangles with OpenGL immediate-mode calls and records them into a display
 * list, which later calls replay until the cached state says the list must be rebuilt. execute
 * first sets GL state (blending, color material, culling, polygon offset, texturing) and the base
 * color, then either emits the triangles or only calls the existing list, and finally undoes that
 * state in roughly reverse order. _needRebuildLists compares the flags saved from the previous
 * call with the current ones and then overwrites them, so it must run once per execute. Picking
 * bypasses the list, and picking or partial highlighting walk the triangles cell by cell.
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
 * An OpenGL triangle RenderCache.
 */
public final class OpenGLTriangleCellSetRenderCache extends SurfaceCellSetRenderCache
{
    /**
     * State seen on the previous execute; _needRebuildLists compares against these to decide
     * whether the recorded list still matches.
     */
    private boolean _isHighlighted = false;
    private boolean _isTransparent = false;
    private boolean _isTextured = false;
    private float _alpha = 1.0f;
    private boolean _bUseColors = true;

    /**
     * Recorded drawing of the whole cell set; null until the first rebuild, then replaced by a new
     * object on each rebuild.
     */
    private OpenGLDisplayLists _lists;

    public OpenGLTriangleCellSetRenderCache(IRenderer parentRenderer, int cellSetIndex, boolean inheritColors)
    {
        super(parentRenderer, cellSetIndex, inheritColors);
    }

    /**
     * Called to render the data.
     */
    public void execute(RenderState state)
    {
        Debug.assertion(isValid(state));
        // Returning here, before any GL state is touched, means nothing has to be undone.
        if (this._indicesArray.getNumValues() == 0)
            return;
        
        OpenGLRenderer renderer = (OpenGLRenderer)this._renderer;
        if (!renderer.doSurfaceRenderCheck())
            return;
        OpenGLInterface gl = renderer.getOpenGLInterface();

        // With colors turned off in the render state, the cell set is drawn as if it had no color
        // data, so the default surface color is used.
        RenderDataSourceEnum colorSource = this._colorSource;
        if (!state._bUseColors)
            colorSource = RenderDataSourceEnum.NONE;

        boolean bUseDisplayList = true;
        boolean bBlend = false;
        float dpBlend = (float)state._surfaceOpacity;
        // Blending is owned here only when this cache does not inherit colors and opacity lies in
        // [0, 1); for example 0.5 enables GL_BLEND while 1.0 leaves it off.
        if (!this._inheritColors && dpBlend < 1.0 && dpBlend >= 0.0)
        {
            bBlend = true;
            gl.enable(3042 /* GL_BLEND */);
        }
        
        HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);

        // Missing normals can still be generated: the generation mode decides whether node or cell
        // normals are read below.
        RenderDataSourceEnum normalSource = this._normalSource;
        if( normalSource == RenderDataSourceEnum.NONE && this._doLighting)
        {               
            if (this._generateNormals == GenerateNormalsEnum.NODE)
                normalSource = RenderDataSourceEnum.NODE;
            else if (this._generateNormals == GenerateNormalsEnum.CELL)
                normalSource = RenderDataSourceEnum.CELL;
        }

        // This first value feeds the rebuild test; the value used for drawing is recomputed next,
        // so a rebuild also includes texturing, and prepareTextureMap may still turn texturing
        // off.
        boolean bUseTextures = (state._eRenMode == RenderModeEnum.DRAW) && (this._textureIndicesArray != null);
        
        boolean dirty = (bUseDisplayList && _needRebuildLists(state, highlightData.bUseHighlightColor, bBlend, bUseTextures, dpBlend));
        bUseTextures = ((state._eRenMode == RenderModeEnum.DRAW) || dirty) && (_textureIndicesArray != null);
        if (bUseTextures)
			bUseTextures = renderer.prepareTextureMap();
            
        this.setTextureMapCache(state._textureMapCache);

        renderer.startCellSet(this._cellSetIndex);

        if (this._fieldTransform != null)
            renderer.pushFieldTransform(this._fieldTransform);

        // Lighting is dropped when no normal source was resolved, even if the state asks for it.
        boolean doLighting = state.isSurfaceLightingRequired();
        if (doLighting && normalSource == RenderDataSourceEnum.NONE)
            doLighting = false;
        boolean bLitMaterial = renderer.applySurfaceMaterial(doLighting);
        // With color material on, every gl.color call below sets ambient and diffuse for both
        // faces, so vertex and highlight colors still show under lighting.
        if (doLighting)
        {
            gl.enable(2903 /* GL_COLOR_MATERIAL */);
            gl.colorMaterial(1032 /* GL_FRONT_AND_BACK */, 5634 /* GL_AMBIENT_AND_DIFFUSE */);
        }

        if (state._cullFace != CullFaceEnum.NONE)
		{
			gl.enable(2884 /* GL_CULL_FACE */);
			if (state._cullFace == CullFaceEnum.BACK)
				gl.cullFace(1029 /* GL_BACK */);
			else
				gl.cullFace(1028 /* GL_FRONT */);
		}

		// turn on polygons offset feature
		gl.enable(32823 /* GL_POLYGON_OFFSET_FILL */);
		// Positive factor and units push filled triangles slightly back in depth, so other
		// geometry drawn at the same depth wins the depth test.
		gl.polygonOffset(1.0f, 1.0f);

        boolean bCellHighlight = false;

        // If the highlight color is used, then the color pointer can't be used unless the entire
        // cell set is highlight
        if( highlightData.bUseHighlightColor )
            bCellHighlight =  highlightData.bHighlightEntireCellSet;
        else
            bCellHighlight = state._eRenMode != RenderModeEnum.PICK_CELLS;

        boolean skipDraw = false;

        Color currentCellColor = null;

        // These base colors are set before any list is opened, so they are issued on every call,
        // including replays; that is why CELL_SET and NONE colors do not force a rebuild. When
        // colors are inherited and the source is not CELL_SET, no color is set here.
        if (!bUseTextures)
        {
            // Set the default color
            if (!this._inheritColors)
            {
                if (colorSource == RenderDataSourceEnum.NONE)
                {
                    renderer.setUnlitColor(state._surfColor, dpBlend);
                    renderer.setLitColor(state._surfColor, dpBlend);
                }
                else if (colorSource == RenderDataSourceEnum.CELL_SET)
                {
                    currentCellColor = this._colorsArray.getValue(this._cellSetIndex);
                    renderer.setUnlitColor(currentCellColor, dpBlend);
                    renderer.setLitColor(currentCellColor, dpBlend);
                }
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                currentCellColor = this._colorsArray.getValue(this._cellSetIndex);
                renderer.setUnlitColor(currentCellColor, dpBlend);
                renderer.setLitColor(currentCellColor, dpBlend);
            }
        }

        // Textured drawing uses a white base color, and per-vertex color calls below are skipped
        // for textured triangles except inside highlighted cells.
        Color textureColor = Color.white;
        if (bUseTextures)
        {
            gl.enable(3553 /* GL_TEXTURE_2D */);

            // Set unlit/lit color to white
            renderer.setUnlitColor(textureColor);
            renderer.setLitColor(textureColor);
        }

        // Highlighting the whole cell set overrides every base color chosen above.
        if( highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        {
            renderer.setUnlitColor(state._highlightColor, dpBlend);
            renderer.setLitColor(state._highlightColor, dpBlend);
        }

        if (skipDraw)
        {
            Debug.assertion(false);
        }
        else
        {
            // Picking never records or replays the list; it draws directly on each call.
            boolean bUseList = bUseDisplayList && (state._eRenMode !=  RenderModeEnum.PICK_CELLS);
            boolean bCreateList = false;

            if (bUseList)
            {
                // newList starts recording, so everything until endList below is captured into the
                // new list.
                if (dirty)
                {
                    bCreateList = true;
                    this._lists = new OpenGLDisplayLists(gl, 1);
                    this._lists.newList(0);
                }
            }

            // We want to either create and call the list, or just call an existing list
            if (!bUseList || bCreateList)
            {
                // Use flat shading unless there are per-vertex colors or normals
                if (colorSource == RenderDataSourceEnum.NODE || normalSource == RenderDataSourceEnum.NODE )
                {
                }
                else
                    gl.shadeModel(7424 /* GL_FLAT */);

                boolean bCurrentIsHighlighted = false;
                boolean bHighlightColorActive = false;
                boolean bUseCellIterator = false;
                boolean bCurrentHasHighlight = false;

                // Stay -1 unless drawing goes cell by cell.
                int nCurrentCell = -1;
                int nNumCellVertices = -1;

                highlightData.startCellSet();
                // If we're doing pick cells then we're iterating cell-by-cell.  We could
                // ask for the current cell by calling getCurrentCellIndex(), but we need to 
                // know about the beginning of each cell and to know when we're near the end of 
                // a cell we would need to query the number vertices.  So to be consistent with 
                // the other methods we do it our selves here.
                if (state._eRenMode == RenderModeEnum.PICK_CELLS || (highlightData.bUseHighlightColor && !highlightData.bHighlightEntireCellSet))
                {
                    bUseCellIterator = true;
                    nCurrentCell = 0;
                    renderer.startCell(nCurrentCell);
                    nNumCellVertices = this._cellCountsArray.getValue(nCurrentCell);
                    // Check highlighting at the start of each cell
                    bCurrentIsHighlighted = highlightData.findCell(nCurrentCell);
                    bCurrentHasHighlight = bCurrentIsHighlighted && !highlightData.bHighlightEntireCellSet;
                }

                // A normals array enables normal calls; which entry is read depends on
                // normalSource below.
                boolean pointsHaveNormals = this._normalsArray != null;

                // If not per cell, draw the triangles
                if (!bUseCellIterator)
                    gl.begin(4 /* GL_TRIANGLES */);

                int numVertices = this._indicesArray.getNumValues();
                // Leftover indices are ignored: 10 indices give 3 triangles.
                int numTriangles = numVertices / 3;

                for (int i = 0; i < numTriangles; ++i)
                {
                    Color nodeAColor = null;
                    Color nodeBColor = null;
                    Color nodeCColor = null;
                    if (bUseCellIterator)
                    {
                        // Go to the next cell if necessary
                        if (nNumCellVertices == 0)
                        {
                            // Empty cells are skipped. For counts {2,0,1}, triangles 0 and 1
                            // belong to cell 0, cell 1 is passed over, and triangle 2 starts cell
                            // 2; running past the last cell throws.
                            do
                            {
                                ++nCurrentCell;
                                if (nCurrentCell >= this._cellCountsArray.getNumValues())
                                    throw new Error("Bad cell count array");
                                nNumCellVertices = this._cellCountsArray.getValue(nCurrentCell);
                            } while (nNumCellVertices == 0);
                            renderer.startCell(nCurrentCell);
                            // Check highlighting at the start of each cell
                            bCurrentIsHighlighted = highlightData.findCell(nCurrentCell);
                            bCurrentHasHighlight = bCurrentIsHighlighted && !highlightData.bHighlightEntireCellSet;
                        }
                        nNumCellVertices--;

                        // bHighlightColorActive remembers that the current GL color is the
                        // highlight color, so the base color is restored only once, at the first
                        // triangle after a highlighted cell.
                        if (bCurrentHasHighlight)
                        {
                            nodeAColor = state._highlightColor;
                            bHighlightColorActive = true;
                            gl.color(nodeAColor.getRed()/255.0f, nodeAColor.getGreen()/255.0f, nodeAColor.getBlue()/255.0f);
                        }
                        else if (bHighlightColorActive)
                        {
                            nodeAColor = bUseTextures ? textureColor : (colorSource == RenderDataSourceEnum.CELL_SET ? currentCellColor : state._surfColor);
                            bHighlightColorActive = false;
                            gl.color(nodeAColor.getRed()/255.0f, nodeAColor.getGreen()/255.0f, nodeAColor.getBlue()/255.0f, dpBlend);
                        }
                    }

                    int nodeAIndex = 0;
                    int nodeBIndex = 0;
                    int nodeCIndex = 0;

                    nodeAIndex = this._indicesArray.getValue(3*i+0);
                    nodeBIndex = this._indicesArray.getValue(3*i+1);
                    nodeCIndex = this._indicesArray.getValue(3*i+2);

                    // Face color, per-node or per-face colors depending on settings
                    if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
                    {
                        nodeAColor = state._highlightColor;
                        nodeBColor = state._highlightColor;
                        nodeCColor = state._highlightColor;
                    }
                    else if (colorSource == RenderDataSourceEnum.NODE && !bCurrentIsHighlighted)
                    {
                        nodeAColor = this._colorsArray.getValue(nodeAIndex);
                        nodeBColor = this._colorsArray.getValue(nodeBIndex);
                        nodeCColor = this._colorsArray.getValue(nodeCIndex);
                    }
                    else if (colorSource == RenderDataSourceEnum.CELL && !bCurrentIsHighlighted)
                    {
                        nodeAColor = this._colorsArray.getValue(i);
                    }

                    // Normal : get if we have anyway
                    PointFloat3 nodeANormal = null;
                    PointFloat3 nodeBNormal = null;
                    PointFloat3 nodeCNormal = null;
                    
                    // Use normal information if there is any.
                    if (pointsHaveNormals)
                    {
                        // Normals follow the resolved source: one per node, one for the whole cell
                        // set, or one per triangle index.
                        if(normalSource == RenderDataSourceEnum.NODE)
                        {
                            nodeANormal = this._normalsArray.getValue(nodeAIndex);
                            nodeBNormal = this._normalsArray.getValue(nodeBIndex);
                            nodeCNormal = this._normalsArray.getValue(nodeCIndex);
                        }
                        else if (normalSource == RenderDataSourceEnum.CELL_SET)
                        {
                            nodeANormal = this._normalsArray.getValue(this._cellSetIndex);
                        }
                        else if (normalSource == RenderDataSourceEnum.CELL)
                        {
                            nodeANormal = this._normalsArray.getValue(i);
                        }
                    }

                    if (bUseCellIterator)
                        gl.begin(4 /* GL_TRIANGLES */);


                    if (bUseTextures)
                    {
                        if (bCurrentHasHighlight)
                            gl.color(nodeAColor.getRed()/255.0f, nodeAColor.getGreen()/255.0f, nodeAColor.getBlue()/255.0f, dpBlend);
                    }
                    else
                    {
                        // Evaluates as (not whole-set highlight and NODE or CELL colors) or a
                        // highlighted cell; otherwise the current color from before stays in
                        // effect.
                        if (!(highlightData.bHighlightEntireCellSet) &&
                           ((colorSource == RenderDataSourceEnum.NODE) || (colorSource == RenderDataSourceEnum.CELL)) ||
                            (bCurrentHasHighlight))
                        {
                            gl.color(nodeAColor.getRed()/255.0f, nodeAColor.getGreen()/255.0f, nodeAColor.getBlue()/255.0f, dpBlend);
                        }
                    }
                    if (bUseTextures)
                    {
                        PointFloat2 texIndices = this._textureIndicesArray.getValue(nodeAIndex);
                        gl.texCoord(texIndices.getValue(0), texIndices.getValue(1));
                    }
                    if (pointsHaveNormals)
                    {
                        // For CELL and CELL_SET sources this single normal stays current for
                        // vertices B and C.
                        gl.normal(nodeANormal.getValue(0), nodeANormal.getValue(1), nodeANormal.getValue(2));
                    }
                    PointFloat3 nodePoint = this._coordinatesArray.getValue(nodeAIndex);
                    gl.vertex(nodePoint.getValue(0), nodePoint.getValue(1), nodePoint.getValue(2));

                    // Only node colors change between vertices; with flat shading in the other
                    // cases, one color covers the triangle.
                    if (colorSource == RenderDataSourceEnum.NODE && !bCurrentIsHighlighted && !bUseTextures)
                        gl.color(nodeBColor.getRed()/255.0f, nodeBColor.getGreen()/255.0f, nodeBColor.getBlue()/255.0f, dpBlend);
                    if (bUseTextures)
                    {
                        PointFloat2 texIndices = this._textureIndicesArray.getValue(nodeBIndex);
                        gl.texCoord(texIndices.getValue(0), texIndices.getValue(1));
                    }
                    if (pointsHaveNormals && normalSource == RenderDataSourceEnum.NODE)
                        gl.normal(nodeBNormal.getValue(0), nodeBNormal.getValue(1), nodeBNormal.getValue(2));
                    nodePoint = this._coordinatesArray.getValue(nodeBIndex);
                    gl.vertex(nodePoint.getValue(0), nodePoint.getValue(1), nodePoint.getValue(2));

                    if (colorSource == RenderDataSourceEnum.NODE && !bCurrentIsHighlighted && !bUseTextures)
                        gl.color(nodeCColor.getRed()/255.0f, nodeCColor.getGreen()/255.0f, nodeCColor.getBlue()/255.0f, dpBlend);
                    if (bUseTextures)
                    {
                        PointFloat2 texIndices = this._textureIndicesArray.getValue(nodeCIndex);
                        gl.texCoord(texIndices.getValue(0), texIndices.getValue(1));
                    }
                    if (pointsHaveNormals && normalSource == RenderDataSourceEnum.NODE)
                        gl.normal(nodeCNormal.getValue(0), nodeCNormal.getValue(1), nodeCNormal.getValue(2));
                    nodePoint = this._coordinatesArray.getValue(nodeCIndex);
                    gl.vertex(nodePoint.getValue(0), nodePoint.getValue(1), nodePoint.getValue(2));

                    if (bUseCellIterator)
                        gl.end();
                }

                // Restore the default color if the highlight color is still set
                if (bHighlightColorActive)
                {
                    if (bUseTextures)
                        gl.color(textureColor.getRed()/255.0f, textureColor.getGreen()/255.0f, textureColor.getBlue()/255.0f, dpBlend);
                    else if (colorSource == RenderDataSourceEnum.CELL_SET)
                        gl.color(currentCellColor.getRed()/255.0f, currentCellColor.getGreen()/255.0f, currentCellColor.getBlue()/255.0f, dpBlend);
                    else
                        gl.color(state._surfColor.getRed()/255.0f, state._surfColor.getGreen()/255.0f, state._surfColor.getBlue()/255.0f, dpBlend);
                }

                if (!bUseCellIterator)
                    gl.end();
                gl.shadeModel(7425 /* GL_SMOOTH */);
            }
            // After endList closes the recording, callLists draws it; on replays this is the only
            // drawing done.
            if (bUseList)
            {
                if (bCreateList)
                {
                    this._lists.endList();
                    bCreateList = false;
                }
                this._lists.callLists();
            }
        }


			// Teardown reverses the setup above so later cell sets start from the previous GL
			// state.
			gl.disable(2903 /* GL_COLOR_MATERIAL */);
			renderer.setColorToMode(ColorModeEnum.SURFACE);

			// regular fill mode
			gl.disable(32823 /* GL_POLYGON_OFFSET_FILL */);
			
			if (state._cullFace != CullFaceEnum.NONE)
				gl.disable(2884 /* GL_CULL_FACE */);

			if (bUseTextures)
				gl.disable(3553 /* GL_TEXTURE_2D */);
		
			renderer.unapplySurfaceMaterial(bLitMaterial);
				
			if (bBlend)
				gl.disable(3042 /* GL_BLEND */);

			if (this._fieldTransform != null)
                renderer.popFieldTransform();

			if (bBlend)
				gl.disable( 3042 /* GL_BLEND */ );

        // Pairs with startCellSet issued before drawing.
        renderer.finishCellSet();
    }

    /** Determines if this RenderCache is valid with respect to the current state. */
    public boolean isValid(RenderState renderState)
    {
        // An invalid display list makes the whole cache invalid, whatever the base class reports.
        if ((_lists != null) && !_lists.isValid())
            return false;
        return super.isValid(renderState);
    }

    /**
     * Rebuild is needed when there is no list, highlight use or color use changed, or texturing
     * changed. Transparency and alpha only matter for CELL or NODE colors, because only those
     * write gl.color with the blend value inside the list; for example opacity 0.5 to 0.6 with
     * node colors rebuilds, with CELL_SET colors it does not.
     */
    private boolean _needRebuildLists(RenderState renderState, boolean isHighlighted, boolean isTransparent, boolean isTextured, float alpha)
    {
        boolean needRebuild = false;
        if ((_lists == null) || (_isHighlighted != isHighlighted) || (_bUseColors != renderState._bUseColors))
            needRebuild = true;
        else if (isTextured != _isTextured)
            needRebuild = true;
        else if (_colorSource == RenderDataSourceEnum.CELL || _colorSource == RenderDataSourceEnum.NODE)
        {
            if ((_isTransparent != isTransparent) || (isTransparent && !Common.isEqual(alpha, _alpha)))
                needRebuild = true; 
        }

        // Saved on every call whatever the result, so the next call compares against this one.
        _isHighlighted = isHighlighted;
        _alpha = alpha;
        _isTransparent = isTransparent;
        _bUseColors = renderState._bUseColors;
        return needRebuild;
    }
}
