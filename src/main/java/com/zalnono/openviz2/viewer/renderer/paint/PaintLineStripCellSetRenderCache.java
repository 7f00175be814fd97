/*
 * Draws a cell set of connected line strips through a PaintRenderer. _loopsArray holds offsets
 * into _indicesArray: strip k covers index entries from entry k up to entry k+1, and each pair of
 * consecutive vertices in a strip forms one cell. execute either sends each strip whole to
 * processLineStrip, with node attributes per vertex and cell attributes per segment, or sends each
 * segment as its own two-point strip after startCell so highlighted cells can be recoloured. The
 * per-segment path is used in pick-cells mode or with a partial highlight; inherited colours
 * always use the whole-strip path. A cell-set SVG format is pushed before drawing and popped
 * after.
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
import com.zalnono.openviz2.viewer.renderer.LineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Final subclass that adds execute; its constructor passes the renderer, set index and inheritance
 * flag to the superclass.
 */
public final class
PaintLineStripCellSetRenderCache extends LineStripCellSetRenderCache
{
    private boolean _highlight = false;

    public 
    PaintLineStripCellSetRenderCache(IRenderer ren,int index,boolean bInheritColors)
    {
	super(ren,index,bInheritColors);
    }

    /**
     * Renders every strip of this cell set for the given state, allocating new local attribute
     * arrays for each renderer call.
     */
    public void
    execute(RenderState state)
    {
	int i,j;
	Color color;
	ArrayPointFloat3 coords;
	ArrayColor colors;
	int currCellNum;
	int loopsSize;
	int v1;
	int cellNum;
	boolean bHighlight;
	ArrayColor highlightColors;
	LineAttribute la;
	RenderDataSourceEnum cb;
	ArrayByte linePatterns;
	ArrayFloat lineWidths;
	ArrayString SVGFormats;
	ArrayString imageMapAreas;
	int nodeCounts;
	int coordsSize;
	int indicesSize;
	HighlightData hd = null;
	
	PaintRenderer ren = (PaintRenderer)_renderer;
	
	// Returns before starting the set or pushing an SVG format, so the closing pop is also
	// skipped.
	if (!ren.doNonsurfaceRenderCheck()) 
	{
	    return;
	}

	// Only a non-inheriting set gets highlight data and its own line cell set; hd stays null
	// otherwise.
	if (!_inheritColors)
	{
	    hd = new HighlightData(state._selectedCellSet,
		state._eRenMode,state._eHighlightMode);
	    color = state._lineColor;
	    if (hd.bUseHighlightColor == true && 
		hd.bHighlightEntireCellSet == true)
	    {
	        color = state._highlightColor; 
	    }
	
	    la = new LineAttribute(color,state._lineWidth,state._lineStyle);
	    ren.startLineCellSet(_cellSetIndex,la,_fieldTransform);
	}
	// With loops {0,3,5} there are loopsSize-1 = 2 strips, covering index entries 0..2 and 3..4,
	// which make 2 and 1 segments.
	loopsSize = _loopsArray.getNumValues();
	indicesSize = _indicesArray.getNumValues();
	coordsSize = _coordinatesArray.getNumValues();
	
	bHighlight = false;
	// Pick mode, or a highlight limited to some cells, selects the per-segment path.
	if (state._eRenMode == RenderModeEnum.PICK_CELLS) 
	{
	    bHighlight = true;
	}
	
	if (bHighlight == false) 
	{
	    if (hd != null && hd.bUseHighlightColor == true && 
		hd.bHighlightEntireCellSet == false) 
	    {
	        bHighlight = true;
	    }
	}
	
	/*
	 * inherited colors always take the whole-strip path below
	 */
	if (_inheritColors == true) 
	{
	    bHighlight = false;
	}

	/*
	 * push cell set svg format (if any)
	 */
	if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
	{
	    ren.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));
	}
	
	if (bHighlight == false)
	{
	    // currCellNum counts segments across all strips, so per-cell arrays are indexed by a
	    // running segment number, not by position within a strip.
	    currCellNum = 0;
	    for (i=0; i<loopsSize-1; i++) 
	    {
		// Within this loop indicesSize holds the strip's first index entry and nodeCounts the
		// entry just past its last.
		indicesSize = _loopsArray.getValue(i);
		nodeCounts = _loopsArray.getValue(i+1);
		
		/*
		 * cache coordinates
		 */
		coords = new ArrayPointFloat3(new Dimensions(0));
    
		/*
		 * cache colors
		 */ 
		colors = null; 
		
		// cb becomes CELL_SET when the whole set is highlighted, which stops node and cell colours
		// from being appended below.
		cb = _colorSource;
		if (hd != null && hd.bUseHighlightColor == true &&
		    hd.bHighlightEntireCellSet == true)
		{
		  colors = new ArrayColor(new Dimensions(1));
		  colors.setValue(0,state._highlightColor);
		  cb = RenderDataSourceEnum.CELL_SET;
		}
		else if (_colorSource == RenderDataSourceEnum.NODE ||
		         _colorSource == RenderDataSourceEnum.CELL) 
		{
		    // Node- and cell-sourced attributes start empty and grow by pushBack, so each strip's
		    // arrays match its own vertices and segments.
		    colors = new ArrayColor(new Dimensions(0));
		}
		else if (_colorSource == RenderDataSourceEnum.CELL_SET)
		{
		  colors = new ArrayColor(new Dimensions(1));
		  colors.setValue(0,_colorsArray.getValue(_cellSetIndex));
		}
    
		/*
		 * cache width
		 */
		lineWidths = null; 
		
		if (_lineWidthSource == RenderDataSourceEnum.NODE ||
		    _lineWidthSource == RenderDataSourceEnum.CELL) 
		{
		    lineWidths = new ArrayFloat(new Dimensions(0));
		}
		else if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
		{		    
		    lineWidths = new ArrayFloat(new Dimensions(1));
		    lineWidths.setValue(0,_lineWidthsArray.getValue(_cellSetIndex));
		}	    
		
		/*
		 * cache patterns
		 */
		linePatterns = null; 
		
		if (_linePatternSource == RenderDataSourceEnum.NODE ||
		    _linePatternSource == RenderDataSourceEnum.CELL) 
		{
		    linePatterns = new ArrayByte(new Dimensions(0));
		}
		else if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
		{		    
		    linePatterns = new ArrayByte(new Dimensions(1));
		    linePatterns.setValue(0,_linePatternsArray.getValue(_cellSetIndex));
		}
		
		/*
		 * cache image map areas
		 */
                imageMapAreas = null; 
                if (_imageMapAreaSource == RenderDataSourceEnum.CELL) 
                {
            	    imageMapAreas = new ArrayString(new Dimensions(0));
                }
                else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
                {
            	    imageMapAreas = new ArrayString(new Dimensions(1));
            	    imageMapAreas.setValue(0,_imageMapAreas.getValue(_cellSetIndex));
                }
		
		/*
		 * cache SVG formats
		 */
                SVGFormats = null; 
                if (_SVGFormatSource == RenderDataSourceEnum.CELL) 
                {
            	    SVGFormats = new ArrayString(new Dimensions(0));
                }
                else if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
                {
            	    SVGFormats = new ArrayString(new Dimensions(1));
            	    SVGFormats.setValue(0,_SVGFormats.getValue(_cellSetIndex));
                }
		
	            // Each vertex appends its coordinate and any node-sourced colour, width and
	            // pattern, so a strip of n vertices yields n entries of each.
	            for (j=indicesSize; j < nodeCounts; j++) 
		    {
			v1 = _indicesArray.getValue(j);
			coords.pushBack(_coordinatesArray.getValue(v1));
		
			if (cb == RenderDataSourceEnum.NODE) 
			{
			    colors.pushBack(_colorsArray.getValue(v1));
			}
			if (_lineWidthSource == RenderDataSourceEnum.NODE) 
			{
			    lineWidths.pushBack(_lineWidthsArray.getValue(v1));
			}
			if (_linePatternSource == RenderDataSourceEnum.NODE) 
			{
			    linePatterns.pushBack(_linePatternsArray.getValue(v1));
			}
			
			// Cell values are appended only from the second vertex on, one per segment: a strip of
			// 3 vertices gets 2 cell entries, read at currCellNum and currCellNum+1.
			if (j != indicesSize) 
			{
			    if (cb == RenderDataSourceEnum.CELL) 
			    {
				colors.pushBack(_colorsArray.getValue(currCellNum));
			    }
		            if (_imageMapAreaSource == RenderDataSourceEnum.CELL) 
			    {
			        imageMapAreas.pushBack(_imageMapAreas.getValue(currCellNum));
			    }
		            if (_SVGFormatSource == RenderDataSourceEnum.CELL) 
			    {
			        SVGFormats.pushBack(_SVGFormats.getValue(currCellNum));
			    }
			    if (_lineWidthSource == RenderDataSourceEnum.CELL) 
			    {
				lineWidths.pushBack(_lineWidthsArray.getValue(currCellNum));
			    }
			    if (_linePatternSource == RenderDataSourceEnum.CELL) 
			    {
				linePatterns.pushBack(_linePatternsArray.getValue(currCellNum));
			    }
			    // Carries over into the next strip, so that strip's first segment reads the entry
			    // after the previous strip's last.
			    currCellNum++;
			}
		    }
    	    
		    /*
		     * call down to context (draw at once)
		     */
		    ren.processLineStrip(coords,cb,colors,null,
				    _imageMapAreaSource,imageMapAreas,
				    _lineWidthSource,lineWidths,
				    _linePatternSource,linePatterns,
		                    _SVGFormatSource,SVGFormats);
		}
	}
	else 
	{
	    // Per-segment path: each segment is drawn as a two-point strip from a sliding window, slot
	    // 0 holding the previous vertex and slot 1 the current one.
	    currCellNum = 0;
	    
	    /* 
	     * cache coordinates
	     */
	    coords = new ArrayPointFloat3(new Dimensions(2));
	    
	    /*
	     * cache color
	     */ 
	    colors = null; 
	    
	    // Cell and cell-set colours need one slot and node colours two; cell-set values are filled
	    // once here, while cell and node slots are refreshed inside the loop.
	    if (_colorSource == RenderDataSourceEnum.CELL) 
	    {
	        colors = new ArrayColor(new Dimensions(1));
	    }
	    else if (_colorSource == RenderDataSourceEnum.NODE) 
	    {
	        colors = new ArrayColor(new Dimensions(2));
	    }
	    else if (_colorSource == RenderDataSourceEnum.CELL_SET)
	    {
		colors = new ArrayColor(new Dimensions(1));
		colors.setValue(0,_colorsArray.getValue(_cellSetIndex));
	    }

	    /*
	     * cache width
	     */
	    lineWidths = null; 
	    
	    if (_lineWidthSource == RenderDataSourceEnum.CELL) 
	    {
	        lineWidths = new ArrayFloat(new Dimensions(1));
	    }
	    else if (_lineWidthSource == RenderDataSourceEnum.NODE) 
	    {
	        lineWidths = new ArrayFloat(new Dimensions(2));
	    }
	    else if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
	    {		    
		lineWidths = new ArrayFloat(new Dimensions(1));
		lineWidths.setValue(0,_lineWidthsArray.getValue(_cellSetIndex));
	    }	    
	    
	    /*
	     * cache patterns
	     */
	    linePatterns = null; 
	    
	    if (_linePatternSource == RenderDataSourceEnum.CELL) 
	    {
	        linePatterns = new ArrayByte(new Dimensions(1));
	    }
	    else if (_linePatternSource == RenderDataSourceEnum.NODE) 
	    {
	        linePatterns = new ArrayByte(new Dimensions(2));
	    }
	    else if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
	    {		    
		linePatterns = new ArrayByte(new Dimensions(1));
		linePatterns.setValue(0,_linePatternsArray.getValue(_cellSetIndex));
	    }
	    
	    /*
	     * cache image map areas
	     */
            imageMapAreas = null; 
            if (_imageMapAreaSource == RenderDataSourceEnum.CELL) 
            {
                imageMapAreas = new ArrayString(new Dimensions(1));
            }
            else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
            {
                imageMapAreas = new ArrayString(new Dimensions(1));
                imageMapAreas.setValue(0,_imageMapAreas.getValue(_cellSetIndex));
            }
	    
	    /*
	     * cache SVG formats
	     */
            SVGFormats = null; 
            if (_SVGFormatSource == RenderDataSourceEnum.CELL) 
            {
                SVGFormats = new ArrayString(new Dimensions(1));
            }
            else if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
            {
                SVGFormats = new ArrayString(new Dimensions(1));
                SVGFormats.setValue(0,_SVGFormats.getValue(_cellSetIndex));
            }
	    
	    /*
	     * cache highlight color
	     */
 	    highlightColors = new ArrayColor(new Dimensions(1));
 	    // One-entry colour array swapped in for any highlighted segment.
 	    highlightColors.setValue(0,state._highlightColor);
		
	    // cellNum, unlike currCellNum, also steps past degenerate cells and is used only for
	    // startCell and findCell.
	    cellNum = 0;
	    for (i=0; i<loopsSize-1; i++) 
	    {
		indicesSize = _loopsArray.getValue(i);
		nodeCounts = _loopsArray.getValue(i+1);
		
	        for (j=indicesSize; j< nodeCounts; j++) 
		{	    
		    v1 = _indicesArray.getValue(j);
		    // The current vertex goes into slot 1; slot 0 still holds the previous vertex copied
		    // at the end of the last iteration.
		    coords.setValue(1,_coordinatesArray.getValue(v1));
	    	    
		    if (_colorSource == RenderDataSourceEnum.NODE) 
		    {
			colors.setValue(1,_colorsArray.getValue(v1));
		    }
		    if (_lineWidthSource == RenderDataSourceEnum.NODE) 
		    {
			lineWidths.setValue(1,_lineWidthsArray.getValue(v1));
		    }
		    if (_linePatternSource == RenderDataSourceEnum.NODE) 
		    {
			linePatterns.setValue(1,_linePatternsArray.getValue(v1));
		    }
		    // A strip's first vertex only fills the window; a segment is drawn once an earlier
		    // vertex of the same strip sits in slot 0.
		    if (j != indicesSize)
		    { 	
			if (_cellCountsArray != null) 
			{
			    // Skips cells with a zero count; with counts {1,0,1}, the second segment is
			    // started as cell 2 while its attributes are read at currCellNum 1.
			    while (_cellCountsArray.getValue(cellNum) == 0) 
			    {
				cellNum++; /* skip degenerate cells */
			    }
			}
			
			// Cell-sourced colour, width, pattern, area and format go into slot 0 for this
			// segment, indexed by currCellNum.
			if (_colorSource == RenderDataSourceEnum.CELL) 
			{
			    colors.setValue(0,_colorsArray.getValue(currCellNum));
			}
    			if (_lineWidthSource == RenderDataSourceEnum.CELL) 
			{
			    lineWidths.setValue(0,_lineWidthsArray.getValue(currCellNum));
			}
			if (_linePatternSource == RenderDataSourceEnum.CELL) 
			{
			    linePatterns.setValue(0,_linePatternsArray.getValue(currCellNum));
			}
			if (_imageMapAreaSource == RenderDataSourceEnum.CELL) 
			{
			    // Areas and formats are one-element arrays whose slot 0 is replaced for each
			    // segment.
			    imageMapAreas.setValue(0,_imageMapAreas.getValue(currCellNum));
			}
			if (_SVGFormatSource == RenderDataSourceEnum.CELL) 
			{
			    SVGFormats.setValue(0,_SVGFormats.getValue(currCellNum));
			}
			
			// Each segment is started as its own cell; this path runs only when colours are not
			// inherited, so hd is set.
			ren.startCell(cellNum);
			
			ArrayColor lColors = colors;
			RenderDataSourceEnum lcb;
			
			lcb = _colorSource;
			boolean bLocalHighlight = false;
			if (hd != null) 
			{
			    bLocalHighlight = hd.findCell(cellNum);
			}
			// A highlighted cell draws with the single highlight colour tagged CELL, whatever the
			// colour source, while colors itself stays as it is for later segments.
			if (bLocalHighlight) 
			{
			    lColors = highlightColors;
			    lcb = RenderDataSourceEnum.CELL;
			}
			
 		        /*
			 * call down to context (draw at once)
			 */
			ren.processLineStrip(coords,lcb,lColors,null,
					_imageMapAreaSource,imageMapAreas,
					_lineWidthSource,lineWidths,
					_linePatternSource,linePatterns,
		                	_SVGFormatSource,SVGFormats);
			// currCellNum advances one per segment; cellNum advances one plus any degenerate cells
			// skipped before it.
			currCellNum++;
			cellNum++;
		    }
		        /* 
			 * copy over for next iteration
			 */
		    coords.setValue(0,coords.getValue(1));		    
		    // Node colours, widths and patterns slide with the coordinates so slot 0 matches the
		    // new start vertex.
		    if (_colorSource == RenderDataSourceEnum.NODE) 
		    {
			colors.setValue(0,colors.getValue(1));
		    }
		    if (_lineWidthSource == RenderDataSourceEnum.NODE) 
		    {
			lineWidths.setValue(0,lineWidths.getValue(1));
		    }
		    if (_linePatternSource == RenderDataSourceEnum.NODE) 
		    {
			linePatterns.setValue(0,linePatterns.getValue(1));
		    }
		}
	    }
	}
	
	/*
	 * pop cell set svg format (if any)
	 */
        if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
        {
    	    // Balances the push made before drawing.
    	    ren.popSVGFormat();
        }
    }
}
