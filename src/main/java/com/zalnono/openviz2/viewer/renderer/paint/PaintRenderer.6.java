package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Color;

/**
 * Base for renderers that paint geometry themselves. Triangles and quads are moved to camera space
 * in chunks, then lit and fogged per chunk, then handed to _projectTriangles or _projectQuads.
 * Points and 3D text are clip-tested and then either queued on the sorter or passed straight to
 * the callbacks.
 */
public abstract class PaintRenderer
    extends RendererBase
    implements ISortCallbacks
{
  /**
   * When non-null, draw-mode points and 3D text are queued here instead of going to pointCallback
   * or threedTextCallback directly.
   */
  private GeometrySorter _sorter;
  /**
   * When true, triangles go 10 and quads 8 per pass through fixed scratch buffers. When false, the
   * buffers are sized to the whole primitive count and one pass does everything.
   */
  protected boolean _usesChunks = true;

  /***************************************************************************
   *
   *   Transform the verticies of surface polygons
   *
   *
   **************************************************************************/
  protected void _transformTriangles(ArrayPointFloat3 modelPts,
                                     RenderDataSourceEnum nrmlSource,
                                     ArrayPointFloat3 nrmls,
                                     RenderDataSourceEnum colorSource,
                                     Array colors, IDataMap colorMap,
                                     RenderDataSourceEnum strSource,
                                     ArrayString labels,
                                     RenderDataSourceEnum textureSource,
                                     ArrayPointFloat2 textureCoords,
                                     RenderDataSourceEnum labelSource,
                                     ArrayString textAnnotations)
  {
    ArrayPointFloat3 tempModelPts, norms = null;
    ArrayColor tempColors = null, colorsA = null, colorsB = null;
    ArrayPointFloat3 temp3DTextureCoords = null;
    boolean doTex = false;
    boolean fog = false;
    ArrayString tempLabels = null;
    ArrayString tempTextAnnotations = null;

    // Three vertices per triangle; integer division drops any trailing vertices, so 11 points give
    // 3 triangles.
    int numPrimitives = modelPts.getNumValues() / 3;
    
    int allocSz;
    if (_usesChunks) {
      allocSz = 10;
    }
    else {
      allocSz = numPrimitives;
    }

    // Scratch buffers are allocated once and reused by every chunk; later steps only shrink their
    // logical length. For example, 25 triangles with chunking run passes of 10, 10 and 5.
    tempModelPts = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    norms = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    tempColors = new ArrayColor(new Dimensions(3 * allocSz));
    colorsA = new ArrayColor(new Dimensions(3 * allocSz));
    colorsB = new ArrayColor(new Dimensions(3 * allocSz));
    
    if(textureSource == RenderDataSourceEnum.NODE) {
      doTex = true;
      temp3DTextureCoords = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    }

    // handle current color case
    if (colorSource == RenderDataSourceEnum.CELL_SET) {
      // A CELL_SET color is a single current color held at slot 0; colors must then be an
      // ArrayColor.
      tempColors.setValue(0, ((ArrayColor) colors).getValue(0));
    }

    if (_isFogEnabled()) {
      fog = true;
    }

    if(strSource == RenderDataSourceEnum.CELL) {
      // Per-cell labels are copied chunk by chunk into this buffer, while a CELL_SET label array
      // is passed through whole.
      tempLabels = new ArrayString(new Dimensions(allocSz));
    }
    else if (strSource == RenderDataSourceEnum.CELL_SET) {
      tempLabels = labels;
    }
    if(labelSource == RenderDataSourceEnum.CELL) {
      tempTextAnnotations = new ArrayString(new Dimensions(allocSz));
    }
    else if (labelSource == RenderDataSourceEnum.CELL_SET) {
      tempTextAnnotations = textAnnotations;
    }

    int len;
    // The step is len, which can be shortened for the last chunk or forced to 1 under fog.
    for (int i = 0; i < numPrimitives; i += len) {
      len = allocSz;
      if (i + len > numPrimitives) {
        // handle case where primitive count is not evenly divisible by lengths
        len = numPrimitives - i;
      }

      // with fog, cell colors are handled one primitive at a time
      if (colorSource == RenderDataSourceEnum.CELL && _isFogEnabled()) {
        // Fog with per-cell colors processes one triangle per pass, so i advances by 1.
        len = 1;
      }
      
      // Resizes only when the chunk differs from the current length, as with a short last chunk. A
      // later full chunk grows it back.
      if(3*len != tempModelPts.getNumValues()) {
        tempModelPts.setNumValues(3*len);
        tempModelPts.setDimensions(new Dimensions(3*len));
      }
      

      // transform model coords to camera space
      _applyModelViewTransform(tempModelPts, modelPts, 3 * i, 3 * len);

      // Offsets follow the color source: CELL indexes one color per triangle (i), NODE one per
      // vertex (3*i), and CELL_SET always the single color at 0.
      RenderDataSourceEnum curColorSource = colorSource;
      ArrayColor iterColors = null;
      int colorOffset = 0;
      int colorLength = 0;
      if (colorSource == RenderDataSourceEnum.CELL) {
        // primitive
        colorOffset = i;
        colorLength = len;
      }
      else if (colorSource == RenderDataSourceEnum.NODE) {
        // node
        colorOffset = 3 * i;
        colorLength = 3 * len;
      }
      else if (colorSource == RenderDataSourceEnum.CELL_SET) {
        // cell set (current color)
        colorOffset = 0;
        colorLength = 1;
      }

      // transform color if present. colorOffset, colorLength update so that
      // they reference proper subarray bounds
      if(colorSource != RenderDataSourceEnum.NONE) {
        // if we have a colormap, just use the subset of the colors, otherwise
        // the color values themselves are needed in the subset array.
        if (colorMap == null) {
          // Without a map, raw colors are copied into slots 0..colorLength-1 of the scratch
          // buffer.
          ArrayColor rgb = new ArrayColor(colors);
          for (int ii = 0; ii < colorLength; ++ii) {
            tempColors.setValue(ii , rgb.getValue(colorOffset + ii));
          }
        }
        else {
          Array x1 = new ArrayDouble(colors);
          // With a map, the scratch buffer is replaced by the mapped result, which holds
          // colorLength entries and is reused by later chunks.
          tempColors=(ArrayColor)colorMap.mapValues(new ArrayDouble(x1.getSubarray(colorOffset, colorLength)),null).getArray();
        }
      }

      // light the primitives if there are normals and surface lighting is required
      if (nrmls != null) {
        if (_renState.isSurfaceLightingRequired()) {
          // compute appropriate bounds of norms to process
          int normalOffset = 0;
          int normalLength = 0;
          // temp vertex data storage needed to light
          ArrayPointFloat3 lightingVertexCamera = null;
          boolean doLightingVertexCamera = _lightingRequiresVertices();

          // CELL normals light one value per triangle; NODE normals light one per vertex.
          if (nrmlSource == RenderDataSourceEnum.CELL) {
            // light cell
            normalOffset = i;
            normalLength = len;

            // accumulate face model positions for lighting
            if(doLightingVertexCamera) {
              // Face lighting uses each triangle's centroid. Vertices (0,0,0), (3,0,0) and (0,3,0)
              // light at (1,1,0).
              lightingVertexCamera = new ArrayPointFloat3(new Dimensions(normalLength));
              for (int ii = 0; ii < normalLength; ++ii) {
                // tempModelPts already holds camera-space points from _applyModelViewTransform, so
                // the centroid is in camera space too.
                PointFloat3 pp = new PointFloat3(tempModelPts.getValue(3 * ii));
                pp.add(tempModelPts.getValue(3*ii+1));
                pp.add(tempModelPts.getValue(3*ii+2));
                pp.scale(new PointFloat3(1.0f / 3.0f, 1.0f / 3.0f,1.0f / 3.0f));
                lightingVertexCamera.setValue(ii, pp);
              }

            }
          }
          else if (nrmlSource == RenderDataSourceEnum.NODE) {
            // light node
            normalOffset = 3 * i;
            normalLength = 3 * len;

            if(doLightingVertexCamera) {
              // accumulate vertex model positions for lighting
              lightingVertexCamera = tempModelPts;
            }
          }
          
          // setup the temporary data used for lighting
          if(normalLength != 3*allocSz) {
            norms.setNumValues(normalLength);
            norms.setDimensions(new Dimensions(normalLength));
            colorsA.setNumValues(normalLength);
            colorsA.setDimensions(new Dimensions(normalLength));
            colorsB.setNumValues(normalLength);
            colorsB.setDimensions(new Dimensions(normalLength));
          }

          // Colors must end up as many as lit values: one single color, or one per cell, is spread
          // out to match per-vertex normals.
          if (colorLength > 0) {
            if (colorLength < normalLength) {
              // need to extend incoming to match lit quantities
              if (colorSource == RenderDataSourceEnum.CELL_SET) {
                // assign only color to fit
                Color firstColor = tempColors.getValue(0);
                for (int ii = 1; ii < normalLength; ++ii) {
                  tempColors.setValue(ii, firstColor);
                }
              }
              else if (colorSource == RenderDataSourceEnum.CELL) {
                // iterate backwards in order to avoid writing over source color values
                // in the loop
                for (int ii = len - 1; ii >= 0; --ii) {
                  Color color = tempColors.getValue(ii);
                  tempColors.setValue(3 * ii + 0, color);
                  tempColors.setValue(3 * ii + 1, color);
                  tempColors.setValue(3 * ii + 2, color);
                }
              }

              // After expansion the colors line up with the normals, so they now carry the normal
              // source.
              curColorSource = nrmlSource;
              if(normalLength != 3*allocSz) {
                // force colors to get expanded to fit
                tempColors.setNumValues(normalLength);
                tempColors.setDimensions(new Dimensions(normalLength));
              }
            }
            else { // colorLength >= normalLength
              if(colorLength != 3*allocSz) {
                tempColors.setNumValues(colorLength);
                tempColors.setDimensions(new Dimensions(colorLength));
              }
            }
          }

          // Lighting combines the chunk's colors as they are after expansion and resizing.
          iterColors = tempColors;

          // transform normals
          _applyNormalTransform(norms, nrmls, normalOffset, normalLength);

          // determine flip or not of each polygon surface/vertex so lighting is oriented
          boolean flips[] = _computeTriangleFlips(tempModelPts, (nrmlSource == RenderDataSourceEnum.CELL));

          // light the vertexes
          _computeLighting(colorsA, colorsB, norms, lightingVertexCamera, flips);

          // combine color, vertex, lighting with current setttings in Renderer state
          if(!doTex) {
            // The returned source describes the combined colors in tempColors; 3 is vertices per
            // triangle.
            curColorSource = _combineColors(iterColors, curColorSource,
                                            colorsA, colorsB, nrmlSource, _renState._surfColor,
                                            3);
          }
          else {
            // Textured triangles keep lighting in colorsA/colorsB, so the source follows the
            // normals.
            curColorSource = nrmlSource;
          }
        } // _isSurfaceLightingRequired()
      } // nrmls != null (has lighting)

      // labels must hold one entry per triangle, indexed from the chunk start i.
      if(strSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempLabels.setValue(ii, labels.getValue(i+ii));
        }
      }
      if(labelSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempTextAnnotations.setValue(ii, textAnnotations.getValue(i+ii));
        }
      }

      // Fog must run in camera space, before _projectTriangles projects the points.
      RenderDataSourceEnum fogColorSource = curColorSource;
      if(fog) {
        // force fog state to use node so proper variable is manipulated
        fogColorSource = RenderDataSourceEnum.NODE;

        // fogging takes place in camera space so it must happen before the projection
        // allocate for end result;
        // may have more color values than vertexes
        int vertLen = tempModelPts.getNumValues();
        // correctly allocate the fog color variable storage
        if(vertLen != tempColors.getNumValues()) {
          tempColors.setNumValues(vertLen);
          tempColors.setDimensions(new Dimensions(vertLen));
        }
        _applyFog(tempColors, tempModelPts, curColorSource, 3, _renState._surfColor);
      }
    
      // One texture coordinate per vertex, widened to 3D with a third component of 1.0.
      if(doTex) {
        int offst = 3*i;
        int sz = 3*len;
        for(int ii=0;ii<sz;++ii) {
          PointFloat2 pf = textureCoords.getValue(offst+ii);
          temp3DTextureCoords.setValue(ii, new PointFloat3(pf.getValue(0),pf.getValue(1),1.0f));
        }
        // send off to be clipped, projected, and drawn.
        _projectTriangles(tempModelPts, RenderDataSourceEnum.NONE, null, null,
                          colorsA, colorsB,RenderDataSourceEnum.NONE,null,
                          doTex,temp3DTextureCoords,
                          strSource, tempLabels, labelSource,tempTextAnnotations);
      }      
      else {
        // send off to be draw. vertex data in camera space
        _projectTriangles(tempModelPts, fogColorSource, tempColors, null,
                          null,null,RenderDataSourceEnum.NONE,null,false,null,
                          strSource,tempLabels,labelSource,tempTextAnnotations);
      }
    } // loop n geoms
  } // transformTriangles

  /**
   * Quad version of _transformTriangles with the same steps and rules, using 4 vertices per
   * primitive and 8-quad chunks.
   */
  protected void _transformQuads(ArrayPointFloat3 modelPts,
                                 RenderDataSourceEnum nrmlSource,
                                 ArrayPointFloat3 nrmls,
                                 RenderDataSourceEnum colorSource,
                                 Array colors,IDataMap colorMap, 
                                 RenderDataSourceEnum strSource,
                                 ArrayString labels,
                                 RenderDataSourceEnum textureSource,
                                 ArrayPointFloat2 textureCoords,
                                 RenderDataSourceEnum labelSource,
                                 ArrayString textAnnotations)
  {
    ArrayPointFloat3 tempModelPts, norms = null;
    ArrayColor tempColors = null, colorsA = null, colorsB = null;
    ArrayPointFloat3 temp3DTextureCoords = null;
    boolean doTex = false;
    boolean fog = false;
    ArrayString tempLabels = null;
    ArrayString tempTextAnnotations = null;

    // Four vertices per quad; leftover vertices are dropped, so 10 points give 2 quads.
    int numPrimitives = modelPts.getNumValues() / 4;
    int allocSz;
    if (_usesChunks) {
      allocSz = 8;
    }
    else {
      allocSz =numPrimitives;
    }
    
    tempModelPts = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    norms = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    tempColors = new ArrayColor(new Dimensions(4*allocSz));
    colorsA = new ArrayColor(new Dimensions(4*allocSz));
    colorsB = new ArrayColor(new Dimensions(4*allocSz));

    if(textureSource == RenderDataSourceEnum.NODE) {
      doTex = true;
      temp3DTextureCoords = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    }


    // handle current color case
    if (colorSource == RenderDataSourceEnum.CELL_SET) {
      tempColors.setValue(0, ((ArrayColor) colors).getValue(0));
    }

    if (_isFogEnabled()) {
      fog = true;
    }

    if(strSource == RenderDataSourceEnum.CELL) {
      tempLabels = new ArrayString(new Dimensions(allocSz));
    }
    else if (strSource == RenderDataSourceEnum.CELL_SET) {
      tempLabels = labels;
    }
    if(labelSource == RenderDataSourceEnum.CELL) {
      tempTextAnnotations = new ArrayString(new Dimensions(allocSz));
    }
    else if (labelSource == RenderDataSourceEnum.CELL_SET) {
      tempTextAnnotations = textAnnotations;
    }

    int len;
    for (int i = 0; i < numPrimitives;i += len) {
      len = allocSz;

      if (i + len > numPrimitives) {
        // handle case where primitive count is not evenly divisible by lengths
        len = numPrimitives - i;
      }

      // with fog, cell colors are handled one primitive at a time
      if (colorSource == RenderDataSourceEnum.CELL && _isFogEnabled()) {
        // Fog with per-cell colors processes one quad per pass.
        len = 1;
      }

      if(4*len != tempModelPts.getNumValues()) {
        // adjust allocated lengths as needed
        tempModelPts.setNumValues(4*len);
        tempModelPts.setDimensions(new Dimensions(4*len));
        
      }
      
      // transform model coords to camera space
      _applyModelViewTransform(tempModelPts, modelPts, 4 * i, 4 * len);

      RenderDataSourceEnum curColorSource = colorSource;
      ArrayColor iterColors = null;
      int colorOffset = 0;
      int colorLength = 0;
      if (colorSource == RenderDataSourceEnum.CELL) {
        // primitive
        colorOffset = i;
        colorLength = len;
      }
      else if (colorSource == RenderDataSourceEnum.NODE) {
        // node
        colorOffset = 4 * i;
        colorLength = 4 * len;
      }
      else if (colorSource == RenderDataSourceEnum.CELL_SET) {
        // cell set (current color)
        colorOffset = 0;
        colorLength = 1;
      }
      
      // transform color if present. colorOffset, colorLength updated so that
      // they reference proper subarray bounds
      if(colorSource != RenderDataSourceEnum.NONE) {
        // if we have a colormap, just use the subset of the colors, otherwise
        // the color values themselves are needed in the subset array.
        if (colorMap == null) {
          ArrayColor rgb = new ArrayColor(colors);
          for (int ii = 0; ii < colorLength; ++ii) {
            tempColors.setValue(ii , rgb.getValue(colorOffset + ii));
          }
        }
        else {
          Array x1 = new ArrayDouble(colors);
          tempColors=(ArrayColor)colorMap.mapValues(new ArrayDouble(x1.getSubarray(colorOffset, colorLength)),null).getArray();
        }
      }
      // handle lighting if normals are present and surface lighting is enabled
      if (nrmls != null) {
        if (_renState.isSurfaceLightingRequired()) {
          // compute appropriate bounds of norms to process
          int normalOffset = 0;
          int normalLength = 0;
          // temp vertex data storage needed to light
          ArrayPointFloat3 lightingVertexCamera = null;
          boolean doLightingVertexCamera = _lightingRequiresVertices();
          if (nrmlSource == RenderDataSourceEnum.CELL) {
            // light cell
            normalOffset = i;
            normalLength = len;
            if(doLightingVertexCamera) {
              // accumulate face model positions for lighting
              lightingVertexCamera = new ArrayPointFloat3(new Dimensions(normalLength));
              for (int ii = 0; ii < normalLength; ++ii) {
                PointFloat3 pp = new PointFloat3(tempModelPts.getValue(4 * ii)); 
                pp.add(tempModelPts.getValue(4*ii+1));
                pp.add(tempModelPts.getValue(4*ii+2));
                pp.add(tempModelPts.getValue(4*ii+3));
                pp.scale(new PointFloat3(0.25f, 0.25f,0.25f));
                lightingVertexCamera.setValue(ii, pp);
              }
            }
          }
          else if (nrmlSource == RenderDataSourceEnum.NODE) {
            normalOffset = 4 * i;
            normalLength = 4 * len;
            if(doLightingVertexCamera) {
              // accumulate vertex model positions for lighting
              lightingVertexCamera = tempModelPts;
            }
          }
          
          // Lighting buffers keep their allocated length only when the chunk fills them exactly.
          if(normalLength != 4*allocSz) {
            // setup temporary storage for lighting
            norms.setNumValues(normalLength);
            norms.setDimensions(new Dimensions(normalLength));
            colorsA.setNumValues(normalLength);
            colorsA.setDimensions(new Dimensions(normalLength));
            colorsB.setNumValues(normalLength);
            colorsB.setDimensions(new Dimensions(normalLength));
          }

          if (colorLength > 0) {
            if (colorLength < normalLength) {
              // need to extend incoming to match lit quantities
              if (colorSource == RenderDataSourceEnum.CELL_SET) {
                // assign only color to fit
                Color firstColor = tempColors.getValue(0);
                for (int ii = 1; ii < normalLength; ++ii) {
                  tempColors.setValue(ii, firstColor);
                }
              }
              else if (colorSource == RenderDataSourceEnum.CELL) {
                // iterate backwards in order to avoid writing over source color values
                // in the loop
                for (int ii = len - 1; ii >= 0; --ii) {
                  Color color = tempColors.getValue(ii);
                  tempColors.setValue(4 * ii + 0, color);
                  tempColors.setValue(4 * ii + 1, color);
                  tempColors.setValue(4 * ii + 2, color);
                  tempColors.setValue(4 * ii + 3, color);
                }
              }
              
              curColorSource = nrmlSource;
              
              if(normalLength != 4*allocSz) {
                // force tempColors resize
                tempColors.setNumValues(normalLength);
                tempColors.setDimensions(new Dimensions(normalLength));
              }
            }
            else { // colorLength >= normalLength
              if(colorLength != 4*allocSz) {
                // force tempColors resize
                tempColors.setNumValues(colorLength);
                tempColors.setDimensions(new Dimensions(colorLength));
              }
            }
          }

          iterColors = tempColors;

          // transform normals
          _applyNormalTransform(norms, nrmls, normalOffset, normalLength);

          // determine flip or not of each polygon surface/vertex so lighting is oriented
          boolean flips[] = _computeQuadFlips(tempModelPts, (nrmlSource == RenderDataSourceEnum.CELL));

          // light the vertexes
          _computeLighting(colorsA, colorsB, norms, lightingVertexCamera, flips);

          // combine color, vertex, lighting with current setttings in Renderer state
        
          if(!doTex) {
            // The returned source describes the combined colors; 4 is vertices per quad.
            curColorSource = _combineColors(iterColors, 
                                            curColorSource, 
                                            colorsA, 
                                            colorsB, 
                                            nrmlSource, 
                                            _renState._surfColor, 
                                            4);
          }
          else {
            curColorSource = nrmlSource;
          }
        } // surface lighting on
      } // lighting present
      
      if(strSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempLabels.setValue(ii, labels.getValue(i+ii));
        }
      }
      if(labelSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempTextAnnotations.setValue(ii, textAnnotations.getValue(i+ii));
        }
      }

      RenderDataSourceEnum fogColorSource = curColorSource;
      if(fog) {
        // force fog state to use node so proper variable is manipulated
        fogColorSource = RenderDataSourceEnum.NODE;

        // fogging takes place in camera space so it must happen before the projection
        // allocate for end result;
        // may have more color values than vertexes
        int vertLen = tempModelPts.getNumValues();
        // correctly allocate the fog color variable storage
        if(vertLen != tempColors.getNumValues()) {
          tempColors.setNumValues(vertLen);
          tempColors.setDimensions(new Dimensions(vertLen));
        }
        _applyFog(tempColors, tempModelPts, curColorSource, 4, _renState._surfColor);
      }
      
      if(doTex) {
        int offst = 4*i;
        int sz = 4*len;
        for(int ii=0;ii<sz;++ii) {
          PointFloat2 pf = textureCoords.getValue(offst+ii);
          temp3DTextureCoords.setValue(ii, new PointFloat3(pf.getValue(0),pf.getValue(1),1.0f));
        }
        // send off to be clipped, projected, and drawn.
        _projectQuads(tempModelPts, RenderDataSourceEnum.NONE, null, null,
                      colorsA, colorsB,RenderDataSourceEnum.NONE,null,
                      doTex,temp3DTextureCoords,
                      strSource, tempLabels, labelSource,tempTextAnnotations);
      }      
      else {
        // send off to be clipped, projected, and drawn.
        _projectQuads(tempModelPts, fogColorSource, tempColors, null,
                      null,null,RenderDataSourceEnum.NONE,null,false,null,
                      strSource,tempLabels,labelSource,tempTextAnnotations);
        
      }

    } // loop n geoms
  } // transformQuads

  /***************************************************************************
   *
   * Clipping checks
   *
   *
   **************************************************************************/

  // true if all points are outside one of the six view planes
  private boolean _outOut(int []clipCode, int ptCount) {
    // clipCode holds one word per plane with a bit per point. A match with _gdOutMasks[ptCount] in
    // any of the six view planes rejects the whole set; user clip planes are not tested here.
    for(int i=0;i<6;++i) {
      if(clipCode[i] == (_gdOutMasks[ptCount])) {
        return true;
      }
    }
    return false;
  }


  
  /***************************************************************************
   *
   * Draw or Pick Point glyphs. Points are projected to clip coordinates and
   *  those outside the clip volume are dropped.
   *
   *
   **************************************************************************/
  protected void _projectPoints(ArrayPointFloat3 points,
                                RenderDataSourceEnum colorSource,
                                Array colors,IDataMap colorMap, 
                                RenderDataSourceEnum strSource,
                                ArrayString labels,
                                RenderDataSourceEnum labelSource,
                                ArrayString textAnnotations) {

    int numVals = points.getNumValues();
    // Clip coordinates carry four components per input point.
    ArrayPointFloat4 clipPointsList = new ArrayPointFloat4(new Dimensions(numVals));
    // map camera coords to clip coords
    _applyProjectionTransform(clipPointsList, points);

    // check clip status for each transformed point
    int clipStatus[] = new int[32];
    // Zero is taken to mean every point is inside, so all points are projected and accepted
    // together.
    int clipOutFlag = _clipCheck(clipPointsList, clipStatus);

    if (clipOutFlag == 0) {
      // if successful add to sorter.
      ArrayPointFloat3 s00 = new ArrayPointFloat3(new Dimensions(numVals));
      for(int i=0;i<numVals;++i) {
        // don't clip. add all coords at once.
        s00.setValue(i, clipPointsList.getValue(i).project());
      }
      
      if(_renState._eRenMode == RenderModeEnum.DRAW) {
        if(_sorter != null) {
          _sorter.addPoints(s00, colorSource, colors, null,
                            strSource,
                            labels,
                            labelSource,
                            textAnnotations);
        }
        else {
          pointCallback(s00, colorSource, colors, null,
                        strSource,
                        labels,
                        labelSource,
                        textAnnotations,
                        null);
        }
      }
      else {
        // picking
        _pickPoints(s00);
      }
    }
    else if(!_outOut(clipStatus,numVals)) {
      
      for(int i=0;i<numVals;++i) {
        int acceptFlag = 0;
        int inOutBit = 1 << i;

        // A point is dropped if it is outside any view plane or any user clip plane.
        for (int j = 0; j < (6+_getNumClipPlanes()); ++j) {
          if ((clipStatus[j] & inOutBit) == inOutBit) {
            acceptFlag = 1;
            break;
          }
        }

        if (acceptFlag==0) {
          // accept the point by adding it to the given context
          ArrayPointFloat3 sa = new ArrayPointFloat3(new Dimensions(1));

          sa.setValue(0,clipPointsList.getValue(i).project());
          ArrayColor cc = null;
          
          if(colors != null) {
            // CELL_SET colors pass through whole; any other source takes the single color at the
            // point's index.
            if(colorSource == RenderDataSourceEnum.CELL_SET) {
              cc = new ArrayColor(colors);
            }
            else {
              cc = new ArrayColor(colors.getSubarray(i,1));
            }
          }
          
          ArrayString ss = null;
          if(labels != null) {
            // CELL_SET labels and annotations pass through whole; otherwise each point takes its
            // own entry at index i.
            if(strSource == RenderDataSourceEnum.CELL_SET) {
              ss = labels;
            }
            else {
              ss = new ArrayString(labels.getSubarray(i,1));
            }
          }

          ArrayString ll = null;
          if(textAnnotations!= null) {
            if(labelSource == RenderDataSourceEnum.CELL_SET) {
              ll = textAnnotations;
            }
            else {
              ll = new ArrayString(textAnnotations.getSubarray(i,1));
            }
          }

          if(_renState._eRenMode == RenderModeEnum.DRAW) {
            if(_sorter != null) {
              _sorter.addPoints(sa, colorSource, cc,null,
                                strSource,
                                ss,
                                labelSource,
                                ll);
            }
            else {
              pointCallback(sa, colorSource, cc, null,
                            strSource,
                            ss,
                            labelSource,
                            ll,
                            null);
            }
          }
          else {
            // picking
            _pickPoints(sa);
          }
        }
      }
    }
  }
  
  /***************************************************************************
   *
   * Clip 3d Text model
   *
   *
   **************************************************************************/
  protected void _project3DText(ArrayPointFloat3 model, 
                                ArrayString text, 
                                boolean faceEye,
                                RenderDataSourceEnum colorSource, 
                                Array colors,IDataMap colorMap,
                                RenderDataSourceEnum strSource,
                                ArrayString labels,
                                RenderDataSourceEnum labelSource,
                                ArrayString textAnnotations) {
    // Each 3D text item is four corner points, so a count that is not a multiple of 4 drops the
    // trailing points.
    int num3DTxt  = model.getNumValues() / 4;
    ArrayPointFloat4 clipPointsList = new ArrayPointFloat4(new Dimensions(4 * num3DTxt));
    // map camera coords to clip coords
    _applyProjectionTransform(clipPointsList, model);

    // check clip status for each transformed point
    int clipStatus[] = new int[32];
    // Zero is taken to mean every corner is inside, so the text is accepted without clipping.
    int clipOutFlag = _clipCheck(clipPointsList, clipStatus);

    // trivial accept if nothing is clipped
    if (clipOutFlag == 0) {
      ArrayPointFloat3 pModel = new ArrayPointFloat3(new Dimensions(4 * num3DTxt));
      for(int i=0;i<4*num3DTxt;++i) {
        pModel.setValue(i,clipPointsList.getValue(i).project());
      }
      if(_renState._eRenMode == RenderModeEnum.DRAW) {
        if(_sorter != null) {
          _sorter.add3DText(pModel,
                            text,
                            faceEye,
                            colorSource,
                            colors,null,
                            strSource,
                            labels,
                            labelSource,
                            textAnnotations);
        }
        else {
          threedTextCallback(pModel,
                             text,
                             faceEye,
                             colorSource,
                             colors,null,
                             strSource,
                             labels,
                             labelSource,
                             textAnnotations,null);
        }
      }
      else {
        // picking
        _pick3DText(pModel, text);
      }
      // Fully inside text is finished here and skips the reject tests and partial clipping.
      return;
    }

    // not all inside any one plane; now check to see if all
    // combined as outside any one plane for trivial reject
    for (int i = 0; i < (6 + _getNumClipPlanes()); ++i) {
      // if all outside any one plane then trivial reject
      if (clipStatus[i] == _gdOutMasks[model.getNumValues()]) {
        return;
      }
    }

    // Text that is partly inside goes to _clip3DText with the per-plane status words.
    _clip3DText(clipPointsList, text, faceEye, colorSource, colors,colorMap,
                strSource,labels,labelSource,textAnnotations,
                clipStatus);
  }
}
