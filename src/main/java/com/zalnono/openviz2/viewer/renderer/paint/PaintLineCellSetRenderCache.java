/*
 * Draws a cell set of independent two-point line segments through a PaintRenderer. execute reads
 * pairs of entries from _indicesArray as segment endpoints into _coordinatesArray, and takes
 * colour, width, pattern, image-map area and SVG format from node, cell or cell-set sources. When
 * no segment needs its own handling, it gathers all segments into one processLines call. In
 * pick-cells mode, or when only some cells are highlighted, it makes one processLines call per
 * segment. In that path each segment is preceded by startCell when colours are not inherited. A
 * cell-set SVG format is pushed before drawing and popped after, and startLineCellSet precedes all
 * line calls when colours are not inherited.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Final subclass that adds execute; the constructor passes the renderer, set index and inheritance
 * flag to the superclass, which holds the arrays and data-source settings read there.
 */
public final class
PaintLineCellSetRenderCache extends LineCellSetRenderCache
{
    private boolean _highlight = false;

    public
    PaintLineCellSetRenderCache(IRenderer ren,int index,boolean bInheritColors)
    {
	super(ren,index,bInheritColors);
    }

    /**
     * Renders this cell set for the given state, building new local arrays for the renderer on
     * each call.
     */
    public void
    execute(RenderState state)
    {
	int i;
	ArrayPointFloat3 coords;
	ArrayColor colors;
	int cellNum;
	int currCellNum;
	boolean bLocalHighlight;
	boolean bHighlight;
	int nodeCount;
	int i0,i1;
	Color color;
	LineAttribute la;
	RenderDataSourceEnum cb;
	ArrayFloat lineWidths;
	ArrayByte linePatterns;
	ArrayString imageMapAreas;
	ArrayString SVGFormats;
	HighlightData hd = null;
	int nodeCounts;

	PaintRenderer ren = (PaintRenderer)_renderer;
	// When the renderer reports that non-surface geometry should not be drawn, nothing is started,
	// pushed or drawn, so no matching pop is needed at the end.
	if (!ren.doNonsurfaceRenderCheck()) 
	{
	    return;
	}

	// Only a non-inheriting cell set creates highlight data and opens its own line cell set; with
	// inherited colours hd stays null, which disables every highlight test below.
	if (!_inheritColors)
	{
	    hd = new HighlightData(state._selectedCellSet,
		state._eRenMode,state._eHighlightMode);
	    color = state._lineColor;
	    // If the highlight covers the whole set, the default line attribute uses the highlight
	    // colour instead of the state's line colour.
	    if (hd.bUseHighlightColor == true && 
		hd.bHighlightEntireCellSet == true)
	    {
	        color = state._highlightColor; 
	    }
	    
	    la = new LineAttribute(color,state._lineWidth,state._lineStyle);
	    ren.startLineCellSet(_cellSetIndex,la,_fieldTransform);
	}
	// Each segment takes two consecutive index entries, so 10 indices give 5 segments; an odd
	// trailing entry is dropped by the integer division.
	nodeCounts = _indicesArray.getNumValues()/2;

	bHighlight = false;
	// Pick mode forces the per-segment path below.
	if (state._eRenMode == RenderModeEnum.PICK_CELLS) {
	    bHighlight = true;
	}
	
	// A highlight that covers only some cells also needs the per-segment path, since each segment
	// must be tested with findCell.
	if (hd != null && hd.bUseHighlightColor == true && 
	    hd.bHighlightEntireCellSet == false)
	{
	    bHighlight = true;
	}

	/*
	 * push cell set svg format (if any)
	 */
	if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
	{
	    // Pushed once for the whole set and popped at the end of execute under the same condition,
	    // so the two calls pair up.
	    ren.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));
	}
	
	if (bHighlight == false)
	{
	    /* 
	     * cache coordinates
	     */
	    coords = new ArrayPointFloat3(new Dimensions(2*nodeCounts));
	    
	    /*
	     * cache colors
	     */ 
	    colors = null;
	    
	    // cb is the colour source actually passed to the renderer; it differs from _colorSource
	    // only when the whole set is highlighted.
	    cb = _colorSource;
	    // A whole-set highlight replaces any colour source with a single highlight colour tagged
	    // CELL_SET, which also stops the loop below from gathering node colours.
	    if (hd != null && hd.bUseHighlightColor == true &&
		hd.bHighlightEntireCellSet == true)
	    {
		colors = new ArrayColor(new Dimensions(1));
		colors.setValue(0,state._highlightColor);
		cb = RenderDataSourceEnum.CELL_SET;
	    }
	    else if (_colorSource == RenderDataSourceEnum.NODE) 
	    {
	        // Node colours are gathered per endpoint in the loop, two per segment, matching the
	        // layout of coords.
	        colors = new ArrayColor(new Dimensions(2*nodeCounts));
	    }
	    else if (_colorSource == RenderDataSourceEnum.CELL) 
	    {
	        // Cell colours are passed on as the same array, one entry per cell.
	        colors = _colorsArray;
	    }
	    else if (_colorSource == RenderDataSourceEnum.CELL_SET)
	    {
		// A cell-set colour is reduced to the one entry at this set's index.
		colors = new ArrayColor(new Dimensions(1));
		colors.setValue(0,_colorsArray.getValue(_cellSetIndex));
	    }
	    // Entries 2*i and 2*i+1 of each gathered array belong to segment i; if the indices begin
	    // {4,7}, segment 0 reads coordinates 4 and 7.
	    for (i=0; i<nodeCounts; i++) 
	    {
	        i0 = _indicesArray.getValue((2*i)+0);
	        i1 = _indicesArray.getValue((2*i)+1);

	        if (cb == RenderDataSourceEnum.NODE) 
	        {
	            colors.setValue((2*i)+0,_colorsArray.getValue(i0));
	            colors.setValue((2*i)+1,_colorsArray.getValue(i1));
	        }

	        coords.setValue((2*i)+0,_coordinatesArray.getValue(i0));
	        coords.setValue((2*i)+1,_coordinatesArray.getValue(i1));
	    }
	    
	    /*
	     * cache width
	     */
	    lineWidths = _lineWidthsArray;
	    // Widths, patterns and image-map areas keep their full arrays, except that a CELL_SET
	    // source is narrowed to the single value at _cellSetIndex.
	    if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
	    {
		lineWidths = new ArrayFloat(new Dimensions(1));
		lineWidths.setValue(0,_lineWidthsArray.getValue(_cellSetIndex));
	    }
	    
	    /*
	     * cache patterns
	     */
	    linePatterns = _linePatternsArray;
	    if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
	    {
		linePatterns = new ArrayByte(new Dimensions(1));
		linePatterns.setValue(0,_linePatternsArray.getValue(_cellSetIndex));
	    }
	    
	    /*
	     * cache image map areas
	     */
            imageMapAreas = _imageMapAreas; 
            if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
            {
        	imageMapAreas = new ArrayString(new Dimensions(1));
        	imageMapAreas.setValue(0,_imageMapAreas.getValue(_cellSetIndex));
            }
	    
	    /*
	     * SVG formats are passed through unchanged
	     */
            SVGFormats = _SVGFormats; 

	    /*
	     * call down to context (draw at once)
	     */
	    ren.processLines(coords,cb,colors,null,
		_imageMapAreaSource,imageMapAreas,
		_lineWidthSource,lineWidths,
		_linePatternSource,linePatterns,
		_SVGFormatSource,SVGFormats);
	}
	else 
	{
	    /* 
	     * cache coordinates
	     */
	    coords = new ArrayPointFloat3(new Dimensions(2));
	    
	    /*
	     * cache color
	     */ 
	    if (_colorSource == RenderDataSourceEnum.NODE) 
	    {
	        colors = new ArrayColor(new Dimensions(2));
	    }
	    else 
	    {
	        colors = new ArrayColor(new Dimensions(1));
	    }

	    /*
	     * cache width
	     */
	    if (_lineWidthSource == RenderDataSourceEnum.NODE) 
	    {
	        lineWidths = new ArrayFloat(new Dimensions(2));
	    }
	    else 
	    {
	        lineWidths = new ArrayFloat(new Dimensions(1));
	    }
	    
	    /*
	     * cache patterns
	     */
	    if (_linePatternSource == RenderDataSourceEnum.NODE) 
	    {
	        linePatterns = new ArrayByte(new Dimensions(2));
	    }
	    else 
	    {
	        linePatterns = new ArrayByte(new Dimensions(1));
	    }
	    
	    /*
	     * cache image map areas
	     */
            imageMapAreas = null; 
            if (_imageMapAreaSource == RenderDataSourceEnum.CELL) 
            {
        	imageMapAreas = new ArrayString(new Dimensions(1));
            }
            if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
            {
        	imageMapAreas = new ArrayString(new Dimensions(1));
            }
	    
	    /*
	     * cache SVG formats
	     */
            SVGFormats = null; 
            if (_SVGFormatSource == RenderDataSourceEnum.CELL) 
            {
        	SVGFormats = new ArrayString(new Dimensions(1));
            }
            if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
            {
        	SVGFormats = new ArrayString(new Dimensions(1));
            }
	    
	    // cellNum is the number given to startCell, findCell and the per-cell lookups; currCellNum
	    // walks _cellCountsArray in step with it, so the two stay equal.
	    cellNum = 0; currCellNum = 0;
	    if (_cellCountsArray != null) 
	    {
		// nodeCount bounds the degenerate-cell scan; without a cell-count array it is 0 and no
		// cell is skipped.
		nodeCount = _cellCountsArray.getNumValues();
		
	    } else {
		nodeCount = 0;
	    }

	    // Every non-node colour source is sent as one CELL colour per segment, since colors then
	    // holds a single entry.
	    cb = RenderDataSourceEnum.CELL;
	    if (_colorSource == RenderDataSourceEnum.NODE) 
	    {
	        cb = RenderDataSourceEnum.NODE;
	    }
	    if (hd != null) 
	    {
		// Called once on hd before the loop's findCell lookups.
		hd.startCellSet();
	    }
	    for (i=0; i<nodeCounts; i++) 
	    {
		// Cells whose count is 0 have no segment, so their numbers are skipped; with counts
		// {1,0,1}, the second segment is drawn as cell 2.
		while (currCellNum < nodeCount && 
		   _cellCountsArray.getValue(currCellNum) == 0) 
		{
		    currCellNum++; /* skip degenerate cells */
		    cellNum++;
		}
		
		currCellNum++; /* increment current counter to next cell */

		// With inherited colours no cell is started, so segments are sent without a cell number.
		if (_inheritColors == false) 
		{
		    ren.startCell(cellNum);
		}

	        i0 = _indicesArray.getValue((2*i)+0);
	        i1 = _indicesArray.getValue((2*i)+1);
		
		bLocalHighlight = false;
	        if (hd != null) 
		{
		    // Only a non-null hd can mark a cell; in pick mode with inherited colours nothing is
		    // highlighted.
		    bLocalHighlight = hd.findCell(cellNum);
		}
		
		// A highlighted cell overrides both endpoint colours; otherwise each endpoint takes its
		// node's colour.
		if (_colorSource == RenderDataSourceEnum.NODE) 
		{
		    if (bLocalHighlight == true) 
		    {
    			colors.setValue(0,state._highlightColor);
			    colors.setValue(1,state._highlightColor);
		    }
		    else 
		    {
			colors.setValue(0,_colorsArray.getValue(i0));
    			colors.setValue(1,_colorsArray.getValue(i1));
		    }
		}
		else
		{
		    // For non-node sources the single colour slot gets, in order of precedence, the
		    // highlight colour, the cell's colour, the set's colour, or the state's line colour
		    // for any other source.
		    color = state._lineColor;
		    if (bLocalHighlight == true) 
		    {
		        color = state._highlightColor;
		    }
		    else if (_colorSource == RenderDataSourceEnum.CELL)
		    {
			// Cell colors are read by cellNum, like the width, pattern and area lookups below.
			color = _colorsArray.getValue(cellNum);
		    } 
		    else if (_colorSource == RenderDataSourceEnum.CELL_SET)
		    {
			color = _colorsArray.getValue(_cellSetIndex);
		    }
			colors.setValue(0,color);
		}
		
		// Areas, formats, widths and patterns are refreshed in place per segment: CELL sources
		// read by cellNum, CELL_SET by _cellSetIndex, and NODE widths and patterns by the two
		// endpoint indices.
		if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
		{
    		    imageMapAreas.setValue(0,_imageMapAreas.getValue(cellNum));
		} 
		else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
		{
    		    imageMapAreas.setValue(0,_imageMapAreas.getValue(_cellSetIndex));
		}
		
		if (_SVGFormatSource == RenderDataSourceEnum.CELL)
		{
    		    SVGFormats.setValue(0,_SVGFormats.getValue(cellNum));
		} 
		else if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
		{
    		    SVGFormats.setValue(0,_SVGFormats.getValue(_cellSetIndex));
		}

		if (_lineWidthSource == RenderDataSourceEnum.NODE) 
		{
		    lineWidths.setValue(0,_lineWidthsArray.getValue(i0));
		    lineWidths.setValue(1,_lineWidthsArray.getValue(i1));
		}
		else if (_lineWidthSource == RenderDataSourceEnum.CELL)
		{
		    lineWidths.setValue(0,_lineWidthsArray.getValue(cellNum));
		} 
		else if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
		{
		    lineWidths.setValue(0,_lineWidthsArray.getValue(_cellSetIndex));
		}
		    
		if (_linePatternSource == RenderDataSourceEnum.NODE) 
		{
		    linePatterns.setValue(0,_linePatternsArray.getValue(i0));
		    linePatterns.setValue(1,_linePatternsArray.getValue(i1));
		}
		else if (_linePatternSource == RenderDataSourceEnum.CELL)
		{
		    linePatterns.setValue(0,_linePatternsArray.getValue(cellNum));
		} 
		else if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
		{
		    linePatterns.setValue(0,_linePatternsArray.getValue(_cellSetIndex));
		}
		
		// Slots 0 and 1 are overwritten for every segment, so coords holds only the current pair.
		coords.setValue(0,_coordinatesArray.getValue(i0));
		coords.setValue(1,_coordinatesArray.getValue(i1));

		// One draw call per segment, reusing the same small arrays.
		ren.processLines(coords,cb,colors,null,
		    _imageMapAreaSource,imageMapAreas,
		    _lineWidthSource,lineWidths,
		    _linePatternSource,linePatterns,
		    _SVGFormatSource,SVGFormats);
		// Moves past the cell just drawn, so the next iteration's degenerate scan starts at the
		// following cell.
		cellNum++;		
	    }
	}

	/*
	 * pop cell set svg format (if any)
	 */
        if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
        {
    	    // Matches the push made before drawing.
    	    ren.popSVGFormat();
        }
    }
}
