package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.PointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/// <summary>
///     <b>PaintPointCellSetRenderCache </b> is the renderer-specific render cache for
///     <see cref="PointCellSetRenderCache"/> for a <see cref="PaintRenderer"/>.
/// </summary>
public final class PaintPointCellSetRenderCache extends PointCellSetRenderCache
{
  private boolean _highlight;
  
  /// <summary>
  ///     <b>Constructor</b> default constructor 
  /// </summary>
  public PaintPointCellSetRenderCache(IRenderer renderer, int index, boolean inheritColors)
  {
    super(renderer, index, inheritColors);
  }

  /// <summary>
  ///     <b>Execute</b> set the cell set attributes.
  /// </summary>
  /// <param name="renderState"> (i) The current Renderer state </param>
  public void execute(RenderState renderState)
  {
    // The cast assumes this cache is only ever built for a PaintRenderer; any other renderer
    // throws ClassCastException here.
    PaintRenderer renderer = (PaintRenderer) _renderer;
 
    // Do the tests that would cause this entire cell set to be rendered in the calling object
    if (!renderer.doNonsurfaceRenderCheck())
      return;

    HighlightData highlightData = null;
    
    // When colors are inherited, no cell set or cell is started and highlightData stays null, so
    // no highlighting happens in this cell set.
    if (!_inheritColors)
    {
      // Initialize data for highlighting
      highlightData = new HighlightData(renderState._selectedCellSet, renderState._eRenMode, renderState._eHighlightMode);

      // If highlight an entire cell set, specify a point attribute with color = highlight color
      Color pointColor = renderState._pointColor;

      if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        pointColor = renderState._highlightColor;
      
      // Tell the point renderer to initialize anything that needs to be done for all points in the cell set
      renderer.startPointCellSet(_cellSetIndex, 
        new PointAttribute(pointColor, renderState._pointSize), 
        _fieldTransform);
    }
    // Do some set-up... find the amount of points to render and find out of colors must be done per point or per cell
    int pointCount = _indicesArray.getNumValues();

    // Points go one at a time when picking, so each point gets its own startCell, or when only
    // some cells are highlighted, so each point can get its own color.
    boolean highlightOnePoint = false; // Use color and image map area from individual points

    if (renderState._eRenMode == RenderModeEnum.PICK_CELLS)
      highlightOnePoint = true;

    if (highlightData != null && highlightData.bUseHighlightColor && !highlightData.bHighlightEntireCellSet)
      highlightOnePoint = true;

    // A cell-set SVG format is pushed once around the whole cell set and popped at the end, so
    // every early exit after this point would have to pop it too.
    if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
      renderer.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));
    
    if (highlightOnePoint)
    {
      // Handle point rendering, where points have individual colors, image map areas, or we have a pick event
      ArrayPointFloat3 coordTempArray = new ArrayPointFloat3(new Dimensions(1));
      ArrayColor tempColorArray = new ArrayColor(new Dimensions(1));
      ArrayString tempMapArray = null;

      // A map array of one entry is refilled for each point; it stays null when map areas are per
      // node or absent.
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL || _imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
        tempMapArray = new ArrayString(new Dimensions(1));
        
      ArrayString tempSVGArray = null;

      if (_SVGFormatSource == RenderDataSourceEnum.CELL)
        tempSVGArray = new ArrayString(new Dimensions(1));
        
      // Tell the highlight class to initialize the cell set information
      if (highlightData != null)
        highlightData.startCellSet();

      // cellIndex counts cells including the empty ones skipped below, so it lines up with
      // per-cell data; currentCell walks _cellCountsArray.
      int cellIndex = 0;
      int currentCell = 0;
      int numCells = 0;
      
      // With no cell counts, numCells stays 0, the skip loop never runs and each point is its own
      // cell.
      if (_cellCountsArray != null)
        numCells = _cellCountsArray.getNumValues();

      // For each point in the cell
      for (int ipoint=0; ipoint < pointCount; ipoint++)
      {
        // For each cell in the cell set, call renderer startCell
        while (currentCell < numCells)
        {
          // Cells with a count of zero are skipped, but cellIndex still advances past them, so
          // counts 0,1,0,1 give cell indices 1 and 3.
          if (_cellCountsArray.getValue(currentCell) != 0)
            break;

          currentCell++;
          cellIndex++;
        }
      
        // One point per cell is assumed: each point takes up the next non-empty cell no matter its
        // count.
        currentCell++;

        if (!_inheritColors)
        {
          // Assume that all renderers will handle a cell count of zero
          renderer.startCell(cellIndex);
        }
          
        // Determine if this cell should be highlighted.
        int index = _indicesArray.getValue(ipoint); // Index to the point
        boolean useHighlightColor = false;

        if (highlightData != null)
          useHighlightColor = highlightData.findCell(cellIndex);

        Color pointColor = renderState._pointColor;

        if (useHighlightColor)
          pointColor = renderState._highlightColor;
        else
        {
          // Find the color data through an indirect reference, using this node index or color index if appropriate
          if (_colorSource == RenderDataSourceEnum.NODE)
            pointColor = _colorsArray.getValue(index);
          else if (_colorSource == RenderDataSourceEnum.CELL)
            pointColor = _colorsArray.getValue(cellIndex);
          else if (_colorSource == RenderDataSourceEnum.CELL_SET)
            pointColor = _colorsArray.getValue(_cellSetIndex);
        }

        // Handle image map area
        // Since handling image map areas in the context of the cell set is not an important use case,
        // just handle the rendering of the image map (and not picking and unpicking)
        if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
          tempMapArray.setValue(0, _imageMapAreas.getValue(cellIndex));
        else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
          tempMapArray.setValue(0, _imageMapAreas.getValue(_cellSetIndex));

        // Handle SVG format
        // Since handling SVG formats in the context of the cell set is not an important use case,
        // just handle the rendering of the SVG (and not picking and unpicking)
        if (_SVGFormatSource == RenderDataSourceEnum.CELL)
          tempSVGArray.setValue(0, _SVGFormats.getValue(cellIndex));
              
        // Fill color, coordinate, and image map area temporary arrays
        tempColorArray.setValue(0,  pointColor);
        coordTempArray.setValue(0,  _coordinatesArray.getValue(index));

        // Tell the point renderer to render the point
        renderer.processPoints(coordTempArray, RenderDataSourceEnum.CELL, tempColorArray, null,
          _imageMapAreaSource, tempMapArray, _SVGFormatSource, tempSVGArray);
      
        // Advances past the cell just used; the next pass of the skip loop then moves on from
        // here.
        cellIndex++;
      }
    }
    else
    {
      // If colors or image map areas are defined per cell set, create an array to tell the 
      // renderer what to apply per point (avoid looping over cells)
      
      // Then tell the renderer to just render all of the points in this cell set
      ArrayPointFloat3 coordTempArray = new ArrayPointFloat3(new Dimensions(pointCount));

      // Coordinates are gathered through the index array so the renderer gets them in cell order.
      for(int ipoint=0; ipoint<pointCount; ipoint++)
      {
        int index = _indicesArray.getValue(ipoint);
        coordTempArray.setValue(ipoint, _coordinatesArray.getValue(index));
      }

      // Fill a local array with colors
      ArrayColor tempColorArray = null;
      // A whole-cell-set highlight replaces the color source with CELL_SET and a single highlight
      // color.
      RenderDataSourceEnum source = _colorSource;
      
      if (highlightData != null && highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
      {
        // Use highlight mode per cell set
        tempColorArray = new ArrayColor(new Dimensions(1));
        tempColorArray.setValue(0, renderState._highlightColor);
        source = RenderDataSourceEnum.CELL_SET;
      }
      else if (_colorSource == RenderDataSourceEnum.NODE)
      {
        // Use highlight mode default or per cell
        tempColorArray = new ArrayColor(new Dimensions(pointCount));

        for(int ipoint=0; ipoint<pointCount; ipoint++)
        {
          int index = _indicesArray.getValue(ipoint);
          tempColorArray.setValue(ipoint, _colorsArray.getValue(index));
        }
      }
      else if (_colorSource == RenderDataSourceEnum.CELL)
      {
      	// Per-cell colors are passed through as they are; the renderer indexes them by point.
      	tempColorArray = _colorsArray;
      }
      else if (_colorSource == RenderDataSourceEnum.CELL_SET)
      {
      	tempColorArray = new ArrayColor(new Dimensions(1));
        tempColorArray.setValue(0,  _colorsArray.getValue(_cellSetIndex));
      }

      // Tell renderer to render a cell if image map areas per cell
      ArrayString tempMapArray = null;

      // Per-node and per-cell map areas are passed through unchanged; only the per-cell-set entry
      // is picked out here.
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
      {
        tempMapArray = new ArrayString(new Dimensions(1));
        
        tempMapArray.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
      }
      else
        tempMapArray = _imageMapAreas;

      renderer.processPoints(coordTempArray, source, tempColorArray, null, 
        _imageMapAreaSource, tempMapArray, _SVGFormatSource, _SVGFormats);
    }
    
    // Matches the push made before rendering.
    if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
      renderer.popSVGFormat();    
  }
}
