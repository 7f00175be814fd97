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

/// <summary>
///     <b>PaintQuadCellSetRenderCache </b> is the renderer-specific render cache for
///     <see cref="SurfaceCellSetRenderCache"/> for a <see cref="PaintRenderer"/>.
/// </summary>
public final class PaintQuadCellSetRenderCache extends SurfaceCellSetRenderCache
{
  private boolean _highlight;
  
  /// <summary>
  ///     <b>Constructor</b> default constructor 
  /// </summary>
  public PaintQuadCellSetRenderCache(IRenderer renderer, int index, boolean inheritColors)
  {
    super(renderer, index, inheritColors);
  }

  /// <summary>
  ///     <b>Execute</b> set the cell set attributes.
  /// </summary>
  /// <param name="renderState"> (i) The current Renderer state </param>
  public void execute(RenderState renderState)
  {
    // Do the tests that would cause this entire cell set to be rendered in the calling object
    PaintRenderer renderer = (PaintRenderer) _renderer;
    
    // The cast assumes a PaintRenderer; a failed check skips the whole cell set, before any SVG
    // format is pushed.
    if (!renderer.doSurfaceRenderCheck())
      return;

    // If it is appropriate to set up textures, do so
    SurfaceAttribute.TextureMap texture = null;
    RenderDataSourceEnum processTextureCoords = RenderDataSourceEnum.NONE;

    // Texture coordinates are sent only when the cell set has them, a texture field is set and the
    // renderer prepares the map; otherwise texture stays null and the mode stays NONE.
    if (_textureIndicesArray != null && renderState._textureMapField != null)
    {
      // Set up the texture here so that startQuadCellSet does not have to know how
      // cell sets associate textures with cells or points
      if (renderer.prepareTextureMap())
      {
        // The texture map cache in the render state must be a PaintTextureMapRenderCache, or this
        // cast fails.
        texture = ((PaintTextureMapRenderCache) renderState._textureMapCache).getTexture();
        processTextureCoords = RenderDataSourceEnum.NODE;
      }
    }

    HighlightData highlightData = null;
    
    // With inherited colors, no cell set or cell is started and highlighting is off.
    if (!_inheritColors)
    {
      // Initialize data for highlighting
      highlightData = new HighlightData(renderState._selectedCellSet, renderState._eRenMode, renderState._eHighlightMode);

      // If highlight an entire cell set, specify a surface attribute with color = highlight color
      Color surfColor = renderState._surfColor;

      if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        surfColor = renderState._highlightColor;
      
      // Tell the surface renderer to initialize anything that needs to be done for all quads in the cell set
      renderer.startQuadCellSet(_cellSetIndex, 
        new SurfaceAttribute(surfColor, renderState._surfaceOpacity, texture, renderState._stippleIndex), 
        _fieldTransform);
    }
    // Do some set-up... find the amount of surfaces to render and find out if colors must be done per point or per cell
    RenderDataSourceEnum processQuadNormalsMode = _normalSource;

    // Given normals always win; generated ones are used only when lighting is on, and with no
    // lighting and no normals the mode stays NONE.
    if (_normalSource == RenderDataSourceEnum.NONE && _doLighting)
    {
      // Use generated normals when lighting is on and no normals are given
      if (_generateNormals == GenerateNormalsEnum.NODE)
        processQuadNormalsMode = RenderDataSourceEnum.NODE;
      else if (_generateNormals == GenerateNormalsEnum.CELL)
        processQuadNormalsMode = RenderDataSourceEnum.CELL;
    }
    
    // Each quad takes four consecutive indices; any leftover indices past a multiple of 4 are
    // ignored, so 10 indices give 2 quads.
    int numCells = _indicesArray.getNumValues() / 4;
    boolean highlightOneCell = false;

    if (renderState._eRenMode == RenderModeEnum.PICK_CELLS)
      highlightOneCell = true;

    if (highlightData != null && highlightData.bUseHighlightColor && !highlightData.bHighlightEntireCellSet)
      highlightOneCell = true;

    if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
      renderer.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));
    
    // Quads are sent one by one when picking or when only some cells are highlighted, so each can
    // get its own cell and color.
    if (highlightOneCell)
    {
      // Handle quad rendering, where quads have individual colors, image map areas, or we have a pick event

      // Initialize arrays used in the loop.  Set them to max size needed in the call
      ArrayPointFloat3 coordTempArray = new ArrayPointFloat3(new Dimensions(4));
      ArrayPointFloat3 normalTempArray = null;
      ArrayColor tempColorArray = null;
      ArrayPointFloat2 textureCoordTempArray = null;
      ArrayString tempMapArray = null;
      ArrayString tempSVGArray = null;
      
      // Node colors need one entry per corner; cell and cell-set colors need only one.
      if (_colorSource == RenderDataSourceEnum.NODE)
        tempColorArray = new ArrayColor(new Dimensions(4));
      else
        // Color based on CELL or CELL_SET, but these are all handled through the same call
        tempColorArray = new ArrayColor(new Dimensions(1));
      
      if (processQuadNormalsMode == RenderDataSourceEnum.NODE)
        normalTempArray = new ArrayPointFloat3(new Dimensions(4));
      else if (processQuadNormalsMode == RenderDataSourceEnum.CELL)
        normalTempArray = new ArrayPointFloat3(new Dimensions(1));
      else if (processQuadNormalsMode == RenderDataSourceEnum.CELL_SET)
      {
        // A cell-set normal is the same for every quad, so it is filled once before the loop.
        normalTempArray = new ArrayPointFloat3(new Dimensions(1));
        
        normalTempArray.setValue(0, _normalsArray.getValue(_cellSetIndex));
      }
        
      if (texture != null)
        textureCoordTempArray = new ArrayPointFloat2(new Dimensions(4));
        
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
        tempMapArray = new ArrayString(new Dimensions(1));
      else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
      {
        tempMapArray = new ArrayString(new Dimensions(1));
        
        // The look-up is simple enough so do it here instead of inside the cell loop
        tempMapArray.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
      }
        
      if (_SVGFormatSource == RenderDataSourceEnum.CELL)
        tempSVGArray = new ArrayString(new Dimensions(1));

      // Tell the highlight class to initialize the cell set information
      if (highlightData != null)
        highlightData.startCellSet();

      // currentStripCells is how many quads are left in the current strip; -1 means no counts, or
      // all strips are used up, so no more strips are started.
      int currentStripCells = -1;
      int cellIndex = 0;
      
      // Reads the count of the first strip; this assumes _cellCountsArray has at least one entry
      // when it is not null.
      if (_cellCountsArray != null)
        currentStripCells = _cellCountsArray.getValue(cellIndex);

      // The first strip is started before the loop; later strips are started inside it when the
      // count runs out.
      if (!_inheritColors)
      {
        // Assume that all renderers will handle a cell count of zero
        renderer.startCell(cellIndex);
      }
        
      boolean useHighlightColor = false;

      if (highlightData != null)
        useHighlightColor = highlightData.findCell(cellIndex);
      
      // Determine the source for colors
      RenderDataSourceEnum source = RenderDataSourceEnum.CELL;

      if (_colorSource == RenderDataSourceEnum.NODE)
        source = RenderDataSourceEnum.NODE;

      // For each quad in the cell set, call renderer startCell
      for (int icell=0; icell<numCells; icell++)
      {
        // If strips and new surface is encountered, tell the calling object to startCell
        if (_cellCountsArray != null)
        {
          // When a strip is used up, moves to the next one, skipping strips with zero count, and
          // starts each one in turn; counts 2,0,1 start strips 0, 1 and 2 before quads 0, 2 and 2.
          while (currentStripCells == 0)
          {
            cellIndex++;
            
            if (cellIndex < _cellCountsArray.getNumValues())
              currentStripCells = _cellCountsArray.getValue(cellIndex);
            else
              currentStripCells = -1;

            if (!_inheritColors)
            {
              // Assume that all renderers will handle a cell count of zero
              renderer.startCell(cellIndex);
            }

            if (highlightData != null)
              useHighlightColor = highlightData.findCell(cellIndex);
          }

          // A count of -1 never goes down, so quads beyond the last strip stay in the last started
          // cell.
          if (currentStripCells > 0)
            currentStripCells--;
        }
        // Determine if this cell should be highlighted.
        // Rather than checking on each point, determine if color is overridden per cell or entire cell set
        
        // Look up the quad indices
        int index0 = _indicesArray.getValue(4 * icell + 0);
        int index1 = _indicesArray.getValue(4 * icell + 1);
        int index2 = _indicesArray.getValue(4 * icell + 2);
        int index3 = _indicesArray.getValue(4 * icell + 3);
          
        // With node colors, a highlighted cell fills all four corners with the highlight color so
        // the whole quad shows it.
        if (source == RenderDataSourceEnum.NODE)
        {
          if (useHighlightColor)
          {
            tempColorArray.setValue(0, renderState._highlightColor);
            tempColorArray.setValue(1, renderState._highlightColor);
            tempColorArray.setValue(2, renderState._highlightColor);
            tempColorArray.setValue(3, renderState._highlightColor);
          }
          else
          {
            // Use color at each node
            tempColorArray.setValue(0, _colorsArray.getValue(index0));
            tempColorArray.setValue(1, _colorsArray.getValue(index1));
            tempColorArray.setValue(2, _colorsArray.getValue(index2));
            tempColorArray.setValue(3, _colorsArray.getValue(index3));
          }
        }
        else
        {
          // Per-cell colors are indexed by quad number, not by strip index.
          Color surfColor = renderState._surfColor;

          if (useHighlightColor)
            surfColor = renderState._highlightColor;
          else
          {
            // Use color for entire cell if source is a cell
            if (_colorSource == RenderDataSourceEnum.CELL)
              surfColor = _colorsArray.getValue(icell);
            else if (_colorSource == RenderDataSourceEnum.CELL_SET)
              surfColor = _colorsArray.getValue(_cellSetIndex);
          }
          tempColorArray.setValue(0, surfColor);
        }
        
        // Map areas and SVG formats per cell are indexed by quad number; a cell-set map area was
        // filled before the loop.
        if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
          tempMapArray.setValue(0, _imageMapAreas.getValue(icell));

        // Handle SVG format
        // Since handling SVG formats in the context of the cell set is not an important use case,
        // just handle the rendering of the SVG (and not picking and unpicking)
        if (_SVGFormatSource == RenderDataSourceEnum.CELL)
          tempSVGArray.setValue(0, _SVGFormats.getValue(icell));

        // Cell-set normals were set before the loop and are not touched here.
        if (processQuadNormalsMode == RenderDataSourceEnum.NODE)
        {
          normalTempArray.setValue(0, _normalsArray.getValue(index0));
          normalTempArray.setValue(1, _normalsArray.getValue(index1));
          normalTempArray.setValue(2, _normalsArray.getValue(index2));
          normalTempArray.setValue(3, _normalsArray.getValue(index3));
        }
        else if (processQuadNormalsMode == RenderDataSourceEnum.CELL)
          normalTempArray.setValue(0, _normalsArray.getValue(icell));

        // If the correct texture exists, load texture coordinates as well
        if (texture != null)
        {
          textureCoordTempArray.setValue(0, _textureIndicesArray.getValue(index0));
          textureCoordTempArray.setValue(1, _textureIndicesArray.getValue(index1));
          textureCoordTempArray.setValue(2, _textureIndicesArray.getValue(index2));
          textureCoordTempArray.setValue(3, _textureIndicesArray.getValue(index3));
        }

        // Fill coordinate temporary arrays
        coordTempArray.setValue(0, _coordinatesArray.getValue(index0));
        coordTempArray.setValue(1, _coordinatesArray.getValue(index1));
        coordTempArray.setValue(2, _coordinatesArray.getValue(index2));
        coordTempArray.setValue(3, _coordinatesArray.getValue(index3));

        // Tell the surface renderer to render the surface
        renderer.processQuads(coordTempArray, processQuadNormalsMode, normalTempArray,
          source, tempColorArray,
          null, processTextureCoords, textureCoordTempArray,
          _imageMapAreaSource, tempMapArray, _SVGFormatSource, tempSVGArray);
      }
    }
    else
    {
      // Initialize arrays used in the loop.  Set them to max size needed in the call
      ArrayPointFloat3 coordTempArray = new ArrayPointFloat3(new Dimensions(numCells * 4));
      ArrayPointFloat3 normalTempArray = null;
      ArrayColor tempColorArray = null;
      ArrayPointFloat2 textureCoordTempArray = null;
      ArrayString tempMapArray = null;

      // Encounter the case where we are not painting each cell separately

      // If colors or image map areas are defined per cell set, create an array to tell the 
      // renderer what to apply per point (avoid looping over cells)
      RenderDataSourceEnum source = _colorSource;
      
      // A whole-cell-set highlight overrides any other color source.
      if (highlightData != null && highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
      {
        // Use highlight mode per cell set
        tempColorArray = new ArrayColor(new Dimensions(1));
        tempColorArray.setValue(0, renderState._highlightColor);
        source = RenderDataSourceEnum.CELL_SET;
      }
      else if (_colorSource == RenderDataSourceEnum.NODE)
        // Use highlight mode default or per cell
        tempColorArray = new ArrayColor(new Dimensions(numCells * 4));
      else if (_colorSource == RenderDataSourceEnum.CELL)
      	tempColorArray = _colorsArray;
      else if (_colorSource == RenderDataSourceEnum.CELL_SET)
      {
      	tempColorArray = new ArrayColor(new Dimensions(1));
        tempColorArray.setValue(0,  _colorsArray.getValue(_cellSetIndex));
      }
        
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
        tempMapArray = _imageMapAreas;
      else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
      {
        tempMapArray = new ArrayString(new Dimensions(1));
        tempMapArray.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
      }
        
      // Tell renderer to render a cell if SVG format per cell
      ArrayString tempSVGArray = null;

      if (_SVGFormatSource == RenderDataSourceEnum.CELL)
        tempSVGArray = _SVGFormats;
        
      if (processQuadNormalsMode == RenderDataSourceEnum.NODE)
        normalTempArray = new ArrayPointFloat3(new Dimensions(numCells * 4));
      else if (processQuadNormalsMode == RenderDataSourceEnum.CELL)
        normalTempArray = _normalsArray;
      else if (processQuadNormalsMode == RenderDataSourceEnum.CELL_SET)
      {
        normalTempArray = new ArrayPointFloat3(new Dimensions(1));
        normalTempArray.setValue(0, _normalsArray.getValue(_cellSetIndex));
      }
        
      // Fill a local array with texture coordinates
      if (texture != null)
        textureCoordTempArray = new ArrayPointFloat2(new Dimensions(numCells * 4));
        
      // (Only implement the case where there are not strips) for each cell in the cell set
      int index0, index1, index2, index3;

      // Strips are not handled in this path; each quad is written with no startCell per strip.
      for (int icell=0; icell<numCells; icell++)
      {
        // Look up the point indices
        index0 = _indicesArray.getValue(4 * icell + 0);
        index1 = _indicesArray.getValue(4 * icell + 1);
        index2 = _indicesArray.getValue(4 * icell + 2);
        index3 = _indicesArray.getValue(4 * icell + 3);
      
        if (source == RenderDataSourceEnum.NODE)
        {
          // Ues the node index for each node
          tempColorArray.setValue(4 * icell + 0, _colorsArray.getValue(index0));
          tempColorArray.setValue(4 * icell + 1, _colorsArray.getValue(index1));
          tempColorArray.setValue(4 * icell + 2, _colorsArray.getValue(index2));
          tempColorArray.setValue(4 * icell + 3, _colorsArray.getValue(index3));
        }
        
        if (processQuadNormalsMode == RenderDataSourceEnum.NODE)
        {
          // Fill the normals from the cached source
          normalTempArray.setValue(4 * icell + 0, _normalsArray.getValue(index0));
          normalTempArray.setValue(4 * icell + 1, _normalsArray.getValue(index1));
          normalTempArray.setValue(4 * icell + 2, _normalsArray.getValue(index2));
          normalTempArray.setValue(4 * icell + 3, _normalsArray.getValue(index3));
        }
        // Per-cell normals are passed on directly from _normalsArray

        // If textures are defined, place the correct texture coordinates in the point array
        if (texture != null)
        {
          textureCoordTempArray.setValue(4 * icell + 0, _textureIndicesArray.getValue(index0));
          textureCoordTempArray.setValue(4 * icell + 1, _textureIndicesArray.getValue(index1));
          textureCoordTempArray.setValue(4 * icell + 2, _textureIndicesArray.getValue(index2));
          textureCoordTempArray.setValue(4 * icell + 3, _textureIndicesArray.getValue(index3));
        }

        // Fill coordinate temporary arrays
        coordTempArray.setValue(4*icell + 0,  _coordinatesArray.getValue(index0));
        coordTempArray.setValue(4*icell + 1,  _coordinatesArray.getValue(index1));
        coordTempArray.setValue(4*icell + 2,  _coordinatesArray.getValue(index2));
        coordTempArray.setValue(4*icell + 3,  _coordinatesArray.getValue(index3));
      }
      renderer.processQuads(coordTempArray, processQuadNormalsMode, normalTempArray,
        source, tempColorArray,
        null, processTextureCoords, textureCoordTempArray, 
        _imageMapAreaSource, tempMapArray, _SVGFormatSource, tempSVGArray);
    }
    
    // Matches the push made before rendering.
    if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
      renderer.popSVGFormat();    
  }
}
