/*
 * Draws one cell set of a structured quad mesh through the renderer's OpenGL interface, where the
 * index array is a grid of dims[0] entries per row and dims[1] rows. execute first works out the
 * colour, normal, lighting, blending and texturing choices from the RenderState and the inherited
 * cache data, and sets the matching GL state. It then takes one of two paths: quad strips joining
 * each pair of adjacent rows when the whole cell set gets one colour treatment, or separate quads
 * per cell when cells may be skipped, highlighted, picked or coloured one by one. Outside picking
 * and colour inheritance, the emitted commands are recorded into an OpenGLDisplayLists object and
 * replayed. _needRebuildLists compares the settings of the last recording, kept in the member
 * fields, to decide when to record again. The GL state and renderer contexts set up before drawing
 * are undone at the end.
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

 public final 

    class OpenGLQuadMeshCellSetRenderCache extends SurfaceCellSetRenderCache
{
    
    // MEMBER DATA
    private OpenGLDisplayLists  _lists;
    /**
     * These flags and _alpha hold the settings of the last recorded display list;
     * _needRebuildLists compares them with the current call and then overwrites them.
     */
    private boolean             _isHighlighted = false;
    private boolean             _isTransparent = false;
    private boolean             _isTextured = false;
    private float               _alpha = 1;
    private boolean             _useColors = true;
    private boolean             _hasNulls = false;

    /**
     * When inheritColors is true, execute never records display lists, and it sets a colour itself
     * only for a CELL_SET colour source.
     */
    public OpenGLQuadMeshCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
    {
        super(renderer, cellSetIndex, inheritColors);
        
    }

    /**
     Draw my data.
    */
    public void execute (RenderState state)
    {
        // The cache must pass isValid before drawing, and that check includes the validity of any
        // existing display list.
        Debug.assertion(isValid(state));
            
        // bail if noting to render
        if (_indicesArray == null || _indicesArray.getNumValues() == 0) {
            return;
        }
            
        int         dims[];
        // dims[0] is the number of index entries per row and dims[1] the number of rows, since the
        // loops below reach the next row with index+dims[0].
        dims = _indicesArray.getDimensions().getDimensions();
           
        OpenGLRenderer rend = (OpenGLRenderer)_renderer;
        // This return happens before any GL state is changed, so nothing needs undoing on this
        // exit.
        if (!rend.doSurfaceRenderCheck()) {
            return;
        }

        OpenGLInterface gl = rend.getOpenGLInterface();
            
        // Turning colours off in the state overrides the cache's own colour source, so only the
        // surface, highlight or texture colour is applied.
        RenderDataSourceEnum colorSrc = _colorSource;
        if (state._bUseColors == false) {
            colorSrc = RenderDataSourceEnum.NONE;
        }
        
        
        float           opacity;
        boolean         bBlending = false;
        boolean         bUseDisplayLists = true; 

        opacity = (float)state._surfaceOpacity;
        // Blending is enabled only for non-inherited colours with an opacity in [0, 1). For
        // example, 0.5 enables it, while 1.0 or -1.0 leaves it off. bBlending remembers this so
        // the same state is disabled at the end.
        if (_inheritColors == false && opacity < 1.0f && opacity >= 0.0f) {
            gl.enable(gl.GL_BLEND);
            bBlending = true;
        }
            
        HighlightData   hld = new HighlightData(state._selectedCellSet, 
                                                state._eRenMode, state._eHighlightMode);
            
        RenderDataSourceEnum normalSrc = _normalSource;
          
        // With no stored normal source but lighting on, the generation mode decides whether
        // normals count as per node or per cell; any other mode keeps NONE.
        if (normalSrc == RenderDataSourceEnum.NONE && _doLighting == true) {
            if (_generateNormals == GenerateNormalsEnum.NODE) {
                normalSrc = RenderDataSourceEnum.NODE;
            }
            else if (_generateNormals == GenerateNormalsEnum.CELL) {   
                normalSrc = RenderDataSourceEnum.CELL;
            }
        }
            
       
        boolean doTexturing = false;

        // Texturing is first assumed only for a plain draw that has texture coordinates; this
        // tentative flag feeds the rebuild check below.
        if (state._eRenMode == RenderModeEnum.DRAW && _textureIndicesArray != null) {
            doTexturing  = true;
        }
           
        // determine if the display lists need to be rebuilt
        boolean     bRebuild = false;
        
        if (bUseDisplayLists) {
            bRebuild = _needRebuildLists(state, hld.bUseHighlightColor, bBlending, 
                                         doTexturing, opacity);
        }
        
        // prepare the texture map when drawing or when the lists are rebuilt
        if ((state._eRenMode == RenderModeEnum.DRAW || bRebuild) && _textureIndicesArray != null) {
            // The result of prepareTextureMap replaces the flag, so a texture that cannot be
            // prepared falls back to untextured drawing.
            doTexturing = rend.prepareTextureMap();
        }
        setTextureMapCache(state._textureMapCache);

        // Paired with finishCellSet at the very end of this method, after all GL state has been
        // restored.
        rend.startCellSet(_cellSetIndex);

        // if we have a field transform then push the new field context
        if (_fieldTransform != null) {
            // Popped again after drawing, so the transform applies only to this cell set.
            rend.pushFieldTransform(_fieldTransform);
        }

        
        boolean doLighting = state.isSurfaceLightingRequired();

        // if lighting is required but we do not have a normal source.
        if (doLighting && normalSrc == RenderDataSourceEnum.NONE) {
            // Without a normal source, lighting is dropped for this draw even when the state asks
            // for it.
            doLighting = false;
        }        
          
        boolean unsetSurfMat = false;

        // The returned flag is passed back to unapplySurfaceMaterial during cleanup.
        unsetSurfMat = rend.applySurfaceMaterial(doLighting);
        
        if (doLighting == true) {
            // With colour material on, each gl.color call below sets the ambient and diffuse
            // material of both faces, so node, cell and highlight colours still show under
            // lighting.
            gl.enable(gl.GL_COLOR_MATERIAL);
            gl.colorMaterial(gl.GL_FRONT_AND_BACK, gl.GL_AMBIENT_AND_DIFFUSE); 
        }

       
        CullFaceEnum cullMode = state._cullFace;
        
        // Any cull mode other than NONE and BACK culls front faces.
        if (cullMode != CullFaceEnum.NONE) {
            gl.enable(gl.GL_CULL_FACE);
            if (cullMode == CullFaceEnum.BACK) {
                gl.cullFace(gl.GL_BACK);
            }
            else {
                gl.cullFace(gl.GL_FRONT);
            }
        }
      
        gl.enable(gl.GL_POLYGON_OFFSET_FILL);
        
        // A factor and units of 1 push filled faces slightly back in depth, so geometry drawn at
        // the same depth without an offset passes the depth test over them.
        gl.polygonOffset(1.0f, 1.0f);
       
        boolean     bHighlightCellSet;
        
        // we want to highlight the entire cell set if we have certain picking data
        // or we are not picking.
        if (hld.bUseHighlightColor) {
            bHighlightCellSet = hld.bHighlightEntireCellSet;
        }
        else {
            // Without a highlight colour the whole set takes the strip path, except when picking
            // cells, where every cell must be drawn and named separately.
            bHighlightCellSet = (state._eRenMode != RenderModeEnum.PICK_CELLS);
        }
              
        // since cell and node are rendered on a cell basis force highlight entire cell set off
        // in this case the cell highlight is sufficient.
        if (colorSrc == RenderDataSourceEnum.CELL || normalSrc == RenderDataSourceEnum.CELL ||
            bBlending == true) {
            bHighlightCellSet = false;
        }
        
        // A null mask means some cells must be skipped, and only the per-cell path can skip cells.
        if (_nullMask != null) {
            bHighlightCellSet = false;
        }
        
        Color       inheritColor = null;

        // The base colour is set before any list recording starts. Surface colour is used for NONE
        // and the colour stored at the cell-set index for CELL_SET; inherited colours set nothing
        // unless the source is CELL_SET. inheritColor is kept for restoring the colour after
        // highlighted cells.
        if (doTexturing == false) {
            if (_inheritColors == false) {
                 if (colorSrc == RenderDataSourceEnum.NONE) {
                     rend.setUnlitColor(state._surfColor, opacity);
                     rend.setLitColor(state._surfColor, opacity);
                 }
                 else if (colorSrc == RenderDataSourceEnum.CELL_SET) {
                     inheritColor = _colorsArray.getValue(_cellSetIndex);
                     rend.setUnlitColor(inheritColor, opacity);
                     rend.setLitColor(inheritColor, opacity);
                 }
            }
            else if (colorSrc == RenderDataSourceEnum.CELL_SET) {
                 inheritColor = _colorsArray.getValue(_cellSetIndex);
                 rend.setUnlitColor(inheritColor, opacity);
                 rend.setLitColor(inheritColor, opacity);
            }
        }
        Color       tmpColor = Color.white;
        // Texturing uses white as the base colour instead of any data colour.
        if (doTexturing) {
            gl.enable(gl.GL_TEXTURE_2D);
            rend.setUnlitColor(Color.white);
            rend.setLitColor(Color.white);
            
        }
        // This is applied last, so a whole-set highlight colour wins over the surface, cell-set
        // and texture colours.
        if (hld.bUseHighlightColor && hld.bHighlightEntireCellSet) {
            rend.setUnlitColor(state._highlightColor, opacity);
            rend.setLitColor(state._highlightColor, opacity);
        }
                    
        if (bHighlightCellSet) {

            boolean     bListsValid = true;
            boolean     bNormalValid = false;
            
            // display lists are not used when colors are inherited
            if (_inheritColors || bUseDisplayLists == false) {
                    bListsValid = false;
            }
        
            boolean     bUpdate = false;

            // A rebuild starts a fresh single-entry list, and the commands emitted below are
            // recorded into it until endList.
            if (bListsValid && bRebuild) {
                _lists = new OpenGLDisplayLists(gl, 1);
                _lists.newList(0);
                bUpdate = true;
            }

            // Geometry is emitted directly when lists are not used, or while recording after a
            // rebuild; otherwise the stored list is only replayed.
            if (bListsValid == false || bUpdate == true) {

                // Flat shading is used when neither colours nor normals vary per node.
                if (colorSrc != RenderDataSourceEnum.NODE && normalSrc != RenderDataSourceEnum.NODE) {
                    gl.shadeModel(gl.GL_FLAT);
                }
                
                if (_normalsArray != null) {
                    bNormalValid = true;
                }

                // render the strips
                int     index = 0;
            
                int     cell = 0;
                int     numCells = (dims[0]-1)*(dims[1]-1);
                  
                int     n0;
                int     n1;
                Color    c0 = null;
                Color    c1 = null;
                PointFloat3     nrm0 = null;
                PointFloat3     nrm1 = null;
                
                // each strip joins two adjacent rows of nodes
                for (int r = dims[1]-1; r !=0; r--) {
                    // Rows count down from dims[1]-1 to 1, but index starts at 0 and grows by
                    // dims[0] per strip, so the first strip joins rows 0 and 1. With dims {3,3},
                    // the first strip emits the entries at (3,0), (4,1), (5,2) and the second
                    // those at (6,3), (7,4), (8,5).
                    gl.begin(gl.GL_QUAD_STRIP);
                    for (int c = 0; c<dims[0]; c++) {
                        // n0 is the entry one row ahead of n1 in the same column, and each column
                        // adds this pair of vertices to the strip.
                        n0 = _indicesArray.getValue(index+dims[0]);
                        n1 = _indicesArray.getValue(index);
                        
                              
                        c0 = null;
                        c1 = null;
                            
                        if (doTexturing) {
                            c0 = tmpColor;
                        }
                        else if (colorSrc == RenderDataSourceEnum.NODE) {
                            c0 = _colorsArray.getValue(n0);
                            c1 = _colorsArray.getValue(n1);
                        }
                    
                        nrm0 = null;
                        nrm1 = null;
                   
                        // A CELL_SET normal fills only nrm0. GL keeps the current normal for later
                        // vertices, so the second vertex of the pair needs no normal of its own.
                        if (bNormalValid) {
                            if (normalSrc == RenderDataSourceEnum.NODE) {
                                nrm0 = _normalsArray.getValue(n0);
                                nrm1 = _normalsArray.getValue(n1);
                            }
                            else if (normalSrc == RenderDataSourceEnum.CELL_SET) {
                                nrm0 = _normalsArray.getValue(_cellSetIndex);
                            }
                        }
                               
                        // Node colours are sent before each vertex, with the opacity as alpha.
                        if (doTexturing == false && hld.bHighlightEntireCellSet == false) {
                            if (colorSrc == RenderDataSourceEnum.NODE) {
                                gl.color(c0.getRed()/255.0f, c0.getGreen()/255.0f, c0.getBlue()/255.0f, opacity);

                            }
                        }

                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n0);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }
                        
                        if (bNormalValid) {
                            // For a node normal source this is the normal of n0; for a CELL_SET
                            // source the same single normal is resent each column.
                            gl.normal(nrm0.getValue(0), nrm0.getValue(1), nrm0.getValue(2));
                        }

                        PointFloat3  pnt = _coordinatesArray.getValue(n0);
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));
                                    
                        if (colorSrc == RenderDataSourceEnum.NODE) {
                            if (doTexturing == false && hld.bHighlightEntireCellSet == false) {
                                gl.color(c1.getRed()/255.0f, c1.getGreen()/255.0f, c1.getBlue()/255.0f, opacity);

                            }
                        }
                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n1);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }

                        if (bNormalValid && normalSrc == RenderDataSourceEnum.NODE) {
                            gl.normal(nrm1.getValue(0), nrm1.getValue(1), nrm1.getValue(2));
                        }
                            
                        pnt = _coordinatesArray.getValue(n1);
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));
                                                    
                        cell++;
                        index++;
                    }
                    gl.end();
                }
                // Smooth shading is restored whether or not flat shading was selected above.
                gl.shadeModel(gl.GL_SMOOTH);
            }
            
            if (bListsValid) {
                // The recording is closed before it is replayed, so after a rebuild the new list
                // is drawn through callLists in the same call.
                if (bUpdate) {
                    _lists.endList();
                    bUpdate = false;
                }
                _lists.callLists();
            }

        }
        else {
            // cells are named one at a time while picking, so display lists
            // are not used in that mode.

             boolean     bListsValid = true;
             boolean     bUpdate = false;
                
            // Inherited colours, a disabled list option, or cell picking all force direct drawing
            // on this path.
            if (_inheritColors || bUseDisplayLists == false ||
                (state._eRenMode == RenderModeEnum.PICK_CELLS)) {
                bListsValid = false;
            }

            if (bListsValid && bRebuild) {
                _lists = new OpenGLDisplayLists(gl, 1);
                _lists.newList(0);
                bUpdate = true;
            }

            if (bListsValid == false || bUpdate == true) {
                
                boolean     bNormalValid = false;

                if (colorSrc != RenderDataSourceEnum.NODE && normalSrc != RenderDataSourceEnum.NODE) {
                    // Flat shading is used when neither colours nor normals vary per node.
                    gl.shadeModel(gl.GL_FLAT);
                }
                
                if (_normalsArray != null) {
                    bNormalValid = true;
                }
                
                // Outside picking, all cells share one GL_QUADS batch. In pick mode each cell gets
                // its own begin and end further down, so startCell for every cell runs between
                // batches.
                if (state._eRenMode != RenderModeEnum.PICK_CELLS) {
                        gl.begin(gl.GL_QUADS);
                }


                // This readies hld for the findCell lookups, which are made for each cell in
                // increasing order.
                hld.startCellSet();
                
                int     index = 0;
            
                int     cell = 0;
                int     numCells = (dims[0]-1)*(dims[1]-1);
                  
                int     n0;
                int     n1;
                int     n2;
                int     n3;
                boolean  bFoundCell;
                boolean  bHighlightCell;

                Color    c0 = null;
                Color    c1 = null;
                Color    c2 = null;
                Color    c3 = null;
                PointFloat3     nrm0 = null;
                PointFloat3     nrm1 = null;
                PointFloat3     nrm2 = null;
                PointFloat3     nrm3 = null;
                
                // index is the entry of a cell's first corner, with corners taken in the order
                // index, index+1, index+dims[0]+1, index+dims[0]. With dims {3,3}, cell 0 uses
                // entries 0, 1, 4, 3 and cell 2 uses 3, 4, 7, 6.
                for (int r = 0; r<dims[1]-1; r++) {
                    for (int c = 0; c<dims[0]-1; c++) {
                        bHighlightCell = false; 
                        
                        if (_nullMask != null) {
                            // A masked cell still advances both index and cell, so later cells
                            // keep the numbers that colours, normals and picking expect.
                            if (_nullMask.getNull(cell)) {
                                index++;
                                cell++;
                                continue;
                            }
                        }
                                
                        // The renderer receives the cell number even in pick mode, where it names
                        // the cell.
                        rend.startCell(cell);

                        n0 = _indicesArray.getValue(index);
                        n1 = _indicesArray.getValue(index+1);
                        n2 = _indicesArray.getValue(index+dims[0]+1);
                        n3 = _indicesArray.getValue(index+dims[0]);
                        
                              
                        c0 = null;
                        c1 = null;
                        c2 = null;
                        c3 = null;

                        // A found cell is highlighted on its own only when the whole set is not
                        // already highlighted.
                        bFoundCell = hld.findCell(cell);
                        if (bFoundCell && hld.bHighlightEntireCellSet == false) {
                            bHighlightCell = true;
                        }
                        else {
                            bHighlightCell = false;
                        }
                        // Colour precedence is highlight colour, then texture white, then the four
                        // node colours, then the cell colour. A found cell with a CELL source gets
                        // no cell colour.
                        if (bHighlightCell == true) {
                            c0 = state._highlightColor;
                        }
                        else if (doTexturing) {
                            c0 = tmpColor;
                        }
                        else if (colorSrc == RenderDataSourceEnum.NODE) {
                            c0 = _colorsArray.getValue(n0);
                            c1 = _colorsArray.getValue(n1);
                            c2 = _colorsArray.getValue(n2);
                            c3 = _colorsArray.getValue(n3);
                        }
                        else if (colorSrc == RenderDataSourceEnum.CELL && bFoundCell == false) {
                            c0 = _colorsArray.getValue(cell);
                        }

                    
                        nrm0 = null;
                        nrm1 = null;
                        nrm2 = null;
                        nrm3 = null;
                        // Node normals fill all four corners. A CELL_SET or CELL normal fills only
                        // nrm0, and GL keeps it current for the other three vertices.
                        if (bNormalValid) {
                            if (normalSrc == RenderDataSourceEnum.NODE) {
                                nrm0 = _normalsArray.getValue(n0);
                                nrm1 = _normalsArray.getValue(n1);
                                nrm2 = _normalsArray.getValue(n2);
                                nrm3 = _normalsArray.getValue(n3);
                            }
                            else if (normalSrc == RenderDataSourceEnum.CELL_SET) {
                                nrm0 = _normalsArray.getValue(_cellSetIndex);
                            }
                            else if (normalSrc == RenderDataSourceEnum.CELL) {
                                nrm0 = _normalsArray.getValue(cell);
                            }
                        }

                        if (state._eRenMode == RenderModeEnum.PICK_CELLS) {
                            gl.begin(gl.GL_QUADS);
                        }
                      
                        if (doTexturing) {
                            if (bHighlightCell) {
                                gl.color(c0.getRed()/255.0f, c0.getGreen()/255.0f, c0.getBlue()/255.0f, opacity);
                            }
                        }
                        else {
                            // The condition reads as (no whole-set highlight and a NODE or CELL
                            // source) or a highlighted cell. The colour set here stays current for
                            // the rest of the quad unless per-vertex node colours follow.
                            if (hld.bHighlightEntireCellSet == false &&
                                (colorSrc == RenderDataSourceEnum.NODE  ||
                                 colorSrc == RenderDataSourceEnum.CELL)
                                || bHighlightCell) {
                                gl.color(c0.getRed()/255.0f, c0.getGreen()/255.0f, c0.getBlue()/255.0f, opacity);
                            }
                        }
                                            
                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n0);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }
                        if (bNormalValid) {
                            gl.normal(nrm0.getValue(0), nrm0.getValue(1), nrm0.getValue(2));
                        }

                        PointFloat3  pnt = _coordinatesArray.getValue(n0);
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));
                                    
                        // Per-vertex node colours are sent only for cells not found by hld and not
                        // textured, so a highlighted quad keeps one colour.
                        if (colorSrc == RenderDataSourceEnum.NODE && 
                            bFoundCell == false && doTexturing == false) {
                            gl.color(c1.getRed()/255.0f, c1.getGreen()/255.0f, c1.getBlue()/255.0f, opacity);

                        }
                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n1);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }
                            
                        if (bNormalValid && normalSrc == RenderDataSourceEnum.NODE) {
                            gl.normal(nrm1.getValue(0), nrm1.getValue(1), nrm1.getValue(2));
                        }
                        pnt = _coordinatesArray.getValue(n1);
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));
                                    
                        if (colorSrc == RenderDataSourceEnum.NODE && 
                            bFoundCell == false  && doTexturing == false) {
                            gl.color(c2.getRed()/255.0f, c2.getGreen()/255.0f, c2.getBlue()/255.0f, opacity);

                        }

                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n2);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }
                        if (bNormalValid && normalSrc == RenderDataSourceEnum.NODE) {
                            gl.normal(nrm2.getValue(0), nrm2.getValue(1), nrm2.getValue(2));
                        }

                        pnt = _coordinatesArray.getValue(n2);
                            
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));
                     

                        if (colorSrc == RenderDataSourceEnum.NODE &&
                            bFoundCell == false && doTexturing == false) {
                            gl.color(c3.getRed()/255.0f, c3.getGreen()/255.0f, c3.getBlue()/255.0f, opacity);

                        }

                        if (doTexturing) {
                            PointFloat2   texPnt;
                            texPnt = _textureIndicesArray.getValue(n3);
                            gl.texCoord(texPnt.getValue(0), texPnt.getValue(1));
                        }
                        if (bNormalValid && normalSrc == RenderDataSourceEnum.NODE) {
                            gl.normal(nrm3.getValue(0), nrm3.getValue(1), nrm3.getValue(2));
                        }

                        pnt = _coordinatesArray.getValue(n3);
                        gl.vertex(pnt.getValue(0), pnt.getValue(1), pnt.getValue(2));

                   
                        // Closes the per-cell batch opened for picking.
                        if (state._eRenMode == RenderModeEnum.PICK_CELLS) {
                            gl.end();
                        }
                        
                        // After a highlighted cell, the current colour is reset to texture white,
                        // the cell-set colour or the surface colour, so following cells that send
                        // no colour of their own are not drawn in the highlight colour.
                        if (bHighlightCell) {
                       
                            if (doTexturing) {
                                gl.color(tmpColor.getRed()/255.0f, tmpColor.getGreen()/255.0f, tmpColor.getBlue()/255.0f, opacity);
                            }
                            else if (colorSrc == RenderDataSourceEnum.CELL_SET) {
                                gl.color(inheritColor.getRed()/255.0f, inheritColor.getGreen()/255.0f, inheritColor.getBlue()/255.0f, opacity);

                            }
                            else {
                                gl.color(state._surfColor.getRed()/255.0f, state._surfColor.getGreen()/255.0f, 
                                          state._surfColor.getBlue()/255.0f, opacity);

                            }
                        }
                                        
                        cell++;
                        index++;
                    }
                    // The last entry of each row starts no cell, so index skips it. With dims
                    // {3,3}, cells 0 and 1 start at entries 0 and 1, and cell 2 starts at entry 3.
                    index++;
                }
                // Closes the single batch shared by all cells outside picking.
                if (state._eRenMode != RenderModeEnum.PICK_CELLS) {
                        gl.end();
                }
                gl.shadeModel(gl.GL_SMOOTH);
            }
            
            if (bListsValid) {
                if (bUpdate) {
                    _lists.endList();
                    bUpdate = false;
                }
                _lists.callLists();
            }
       
        }
        
        // The cleanup mirrors the setup, and GL_COLOR_MATERIAL is disabled even when lighting
        // never enabled it.
        gl.disable(gl.GL_COLOR_MATERIAL);
        rend.setColorToMode(ColorModeEnum.SURFACE);
        gl.disable(gl.GL_POLYGON_OFFSET_FILL);
        if (cullMode != CullFaceEnum.NONE) {
             gl.disable(gl.GL_CULL_FACE);
        }
        if (doTexturing) {
             gl.disable(gl.GL_TEXTURE_2D);
        }
        // The flag returned by applySurfaceMaterial decides what this call undoes.
        rend.unapplySurfaceMaterial(unsetSurfMat);
    
        if (bBlending) {
            gl.disable(gl.GL_BLEND);
        }
        if (_fieldTransform != null) {
            rend.popFieldTransform();
        }
        rend.finishCellSet();
        return;
    }
    /**
     * An existing but invalid display list makes the whole cache invalid; without lists, the
     * answer comes from the base class alone.
     */
    public boolean isValid(RenderState state)
    {
        if (_lists != null && _lists.isValid() == false) {
            return false;
        }
        boolean     valid = super.isValid(state);
        return(valid);
    }
    
    // PRIVATE METHODS
    private boolean _needRebuildLists(RenderState state, boolean bHighlighted, boolean bTransparent, 
                                      boolean bTextured, float alpha)
    {
        // A rebuild is needed when no list exists, when the highlight-colour flag or the state's
        // use-colours flag changed, or when the texturing flag differs from _isTextured. For CELL
        // or NODE colour sources, whose opacity is recorded inside the gl.color calls, a change in
        // blending or, while blending, in alpha also forces one. For example, alpha 0.5 then 0.4
        // with blending rebuilds, while the same change with a CELL_SET source does not.
        boolean     bRebuild = false;
        if ((_lists == null) || 
            (_isHighlighted != bHighlighted) || _useColors != state._bUseColors) {
            bRebuild = true;
        }
        else if (bTextured != _isTextured) {
            bRebuild = true;
        }
        else if (_colorSource == RenderDataSourceEnum.CELL || 
                _colorSource == RenderDataSourceEnum.NODE) {
            if ((_isTransparent != bTransparent) || 
                (bTransparent && Common.isEqual(alpha, _alpha) == false)) { 
                bRebuild = true;
            }
        }
        // The highlight, alpha, blending and use-colours settings are stored on every call, even
        // without a rebuild, so the next call compares against them.
        _isHighlighted = bHighlighted;
        _alpha = alpha;
        _isTransparent = bTransparent;
        _useColors = state._bUseColors;

        return(bRebuild);
    }
    
    public void setHasNulls(boolean bHasNulls)
    {
        _hasNulls = bHasNulls;
    }
}
