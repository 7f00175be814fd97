package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

/**
 * Paint renderer. Projects billboard text, line strips, lines, quads and triangles into
 * screen space, clips them against the view volume, and then hands the results to the
 * sorter, the draw callbacks or the picking code.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
    
/** The geometry sorter, or null if primitives go straight to the callbacks */
private GeometrySorter _sorter;

/** Whether we have to do clipping */
protected boolean _doesClipping = true;

    /**
	 * Projects a line strip.
	 *
	 * @param points				Untransformed points.
	 * @param colorSource			The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors				The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param labelSource			The label data location. Can Cell or CellSet.
	 * @param labels				The arbitrary string labels associated with this cell or cell set.
	 * @param floats				Non color, non mapping data for float data. Can only come from Node for now.
	 * @param bytes				The hit test ids associated with the nodes.  These are drawn with integer colors.
	 *
	 */
	protected void _projectLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
			ArrayFloat floats, RenderDataSourceEnum labelSource, ArrayString labels, 
			RenderDataSourceEnum floatSource, ArrayFloat subLines1, 
			RenderDataSourceEnum byteSource, ArrayByte bytes,
			RenderDataSourceEnum label1Source, ArrayString labels1)	
	{	 	
		// Line strips are never clip tested. Every point is projected and passed on, including
		// points outside the view volume.
		ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
		for (int iNode = 0; iNode < clipPoints.getNumValues(); iNode++)
		{
			p.setValue(iNode, clipPoints.getValue(iNode).project());
		}

		// Any mode other than DRAW is treated as picking. Line strips skip the sorter and always
		// go straight to lineStripCallback.
		if(_renState._eRenMode == RenderModeEnum.DRAW)
			lineStripCallback(p, colorSource, colors, mapping, labelSource, labels, floatSource, subLines1, byteSource, bytes, label1Source, labels1, floats, null); // This is where you draw the points
		else
			_pickLineStrip(p);
	}
	/**
	 * Projects billboard text. Labels whose point lies outside the clip volume are dropped.
	 *
	 * @param billboardLabels			Untransformed points
	 * @param textBitmaps				The text strings.
	 * @param topCenter					True if each label is displayed at the top center of the ViewerProjectible node
	 * @param textBitmaps1				Prepared text bitmaps, or null to use the text strings.
	 * @param bytes					The hit test ids associated with the nodes.
	 * @param floats					Non color, non mapping float data.
	 */
    protected void _projectBillboardText(ArrayPointFloat3 billboardLabels, ArrayString textBitmaps, boolean topCenter,
    		TextBitmap[] textBitmaps1, byte[] bytes, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
    		RenderDataSourceEnum floatSource, ArrayFloat floats, RenderDataSourceEnum label1Source, ArrayString labels1, 
    		RenderDataSourceEnum label2Source, ArrayString labels2, ArrayFloat floats2)
        {
    	// The clip-space array is sized from the label count, so it holds one entry per label.
    	int numLabels = billboardLabels.getNumValues();
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(new Dimensions(numLabels)); 		
		_applyProjectionTransform(clipPoints, billboardLabels);
		
	    // There is one int per plane, and bit j of each int belongs to label j. The 32 slots hold
	    // the six fixed planes plus _getNumClipPlanes() extra ones, so no more than 26 extra
	    // planes fit.
	    int clipOutCodes[] = new int[32]; 		
    	// A nonzero result means at least one label lies outside some plane. Zero lets every label
    	// go through as a single batch in the else branch.
    	int outcode = _clipCheck(clipPoints, clipOutCodes);
    	if (outcode!=0)
    	{
    		// There are out codes, so we need to capture which points to send to screen
    		if (_outOut(clipOutCodes, numLabels))
    			return; //all labels are outside the clip volume
    		// There is something in view, so we need to capture which points to send to screen
    		for (int j=0;j<numLabels;j++)
        	{
        		// This selects label j's bit in every plane's outcode. A label is dropped when it
        		// is out on even one plane.
        		int mask = 1<<j;
        		boolean outFlag = false;
        		// if the point is out on any plane, skip it
        		for (int i=0; i < _getNumClipPlanes() + 6; i++) {
       				if ((clipOutCodes[i] & mask) == mask)
       				{
       					outFlag = true;
          				break;
        			}
        		}
        		// Each visible label is sent on its own as one-element arrays. That way, index 0
        		// of every array belongs to the same label.
        		if (outFlag == false)
        		{	// Clip code is inside, so encapsulate.
        			ArrayPointFloat3 oneLabel = new ArrayPointFloat3(new Dimensions(1));
        			oneLabel.setValue(0, clipPoints.getValue(j).project());
        			
        			ArrayString oneTextBitmap = null;
        			TextBitmap[] oneTextBitmap1 = null;
        			// Prepared bitmaps replace the strings, so only one of oneTextBitmap and
        			// oneTextBitmap1 is ever set.
        			if (textBitmaps1==null)
        				oneTextBitmap = new ArrayString(textBitmaps.getSubarray(j, 1));
        			else
        			{
        				oneTextBitmap1 = new TextBitmap[1];
        				oneTextBitmap1[0] = textBitmaps1[j];
        			}
        			
        			ArrayColor oneColor = null;
            		if (colors!=null)
            		{
            			// The color is taken at the label's own index j, whatever colorSource
            			// says.
            			oneColor = new ArrayColor(colors.getSubarray(j, 1));
            		}           		
            		
            		ArrayString oneLabel1 = null;
            		if (labels1!=null)
            		{
            			oneLabel1 = new ArrayString(labels1.getSubarray(j, 1));
            		}
            		
            		ArrayString oneLabel2 = null;
            		if (labels2!=null)
            		{
            			oneLabel2 = new ArrayString(labels2.getSubarray(j, 1));
            		}
            		
            		ArrayFloat oneFloat = null;
            		if (floats!=null)
            		{
            			oneFloat = new ArrayFloat(floats.getSubarray(j, 1));
            		}	
            		
               		byte[] oneByte = null;
            		if (bytes!=null)
            		{
            			oneByte = new byte[1];
            			oneByte[0] = bytes[j];
            		}            		
            		
            		if(_renState._eRenMode == RenderModeEnum.DRAW)
        			{
            			// The sorter call takes no prepared bitmaps. Only the string form, which
            			// may be null here, reaches it.
            			if (_sorter != null)
            				_sorter.addBillboardText(oneLabel, oneTextBitmap, topCenter, oneByte,colorSource, oneColor, 
        						null, label1Source, oneLabel1, 
        						floatSource, oneFloat, label2Source, oneLabel2,
        						floats2);
            			else
            				billboardTextCallback(oneLabel, oneTextBitmap, topCenter, oneTextBitmap1, oneByte ,colorSource, oneColor, 
            					null, label1Source, oneLabel1, floatSource, oneFloat, label2Source, oneLabel2, null, floats2);
        			}	
            		else
            			_pickBillboardText(oneLabel, oneTextBitmap);		
        		}
        	}
        }
		else
		{
			// if nothing is clipped then just send all the points to the callback
			ArrayPointFloat3 p = new ArrayPointFloat3(new Dimensions(numLabels));
			// Every label is inside, so the caller's full arrays go out unchanged alongside the
			// projected points.
			for (int iNode = 0; iNode < numLabels; iNode++)
			{
				p.setValue(iNode, clipPoints.getValue(iNode).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addBillboardText(p, textBitmaps, topCenter, bytes, colorSource, colors, null, label1Source, labels1, floatSource, floats, label2Source, labels2, floats2);
    			else    			
    				billboardTextCallback(p, textBitmaps, topCenter, textBitmaps1, bytes, colorSource, colors, null, label1Source, labels1, floatSource, floats, label2Source, labels2, null, floats2);
    		}	
    		else
    			_pickBillboardText(p, textBitmaps);
		}		 	
    }
	
   /**
	 * Projects a line list. Clip test is performed here.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param labelSource				The label data location. Can Cell or CellSet.
	 * @param labels					The arbitrary string labels associated with this cell or cell set.
	 * @param floats1					Non color, non mapping data for float data. Can only come from Node for now.
	 * @param bytes					The hit test ids associated with the nodes.  These are drawn with integer colors.
	 */
    protected void _projectLines(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, ArrayFloat floats1,
    		RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum floatSource, ArrayFloat floats2, 
    		RenderDataSourceEnum byteSource, ArrayByte bytes,
    		RenderDataSourceEnum label1Source, ArrayString labels1)           
    {
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);

	    // This uses the same layout as the billboard case: one bit per point in each plane's int,
	    // with room for 32 planes.
	    int clipOutCodes[] = new int[32]; 	
		int outcode = _clipCheck(clipPoints, clipOutCodes);
		// Lines are clip tested whatever _doesClipping holds.
		if (outcode==0)	
		{   					
			// if no clipping then just send all the points to the callback
			ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
			for (int iNode = 0; iNode < clipPoints.getNumValues(); iNode++)
			{
				p.setValue(iNode, clipPoints.getValue(iNode).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addLines(p, colorSource, colors, null, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1);
    			else
    				lineCallback(p, colorSource, colors, mapping, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1, null);
    		}
    		else
    			_pickLines(p);

            return;
        }
		
		// if an element is totally out, do not display
		for(int i=0; i< _getNumClipPlanes()+6; i++)
    		if(clipOutCodes[i]==_gdOutMasks[points.getNumValues()])
    			return;
		
		// This is reached only when some point is out on some plane but no plane has every point
		// out. Whether each line is kept, dropped or clipped is decided per line in _clipLines.
		_clipLines(clipPoints, colorSource, colors,  mapping, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1, clipOutCodes);
    }  	

    /**
	 * Projects a line strip with label data only. Does nothing.
	 */
    protected void _projectLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
    		RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)
    {
    }

  	/**
	 * Projects a quad list. Quads are not clipped, so clipping must be turned off.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param texture					The texture.
	 * @param textureCoords				The texture coordinates.
	 * @param ignoreZ					If true, the eye points are divided by the projected w
	 * @param pointsEye					The untransformed points in eye coordinates
	 * @param labelSource				The location of the label data.
	 * @param labels					The labels.
	 */
    protected void _projectQuads(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, 
    	ArrayColor texture, ArrayColor textureCoords, RenderDataSourceEnum floatSource, ArrayFloat floats, boolean ignoreZ, ArrayPointFloat3 pointsEye, 
    	RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)          
    {
		// Precondition: callers must set _doesClipping to false before projecting quads. Otherwise
		// the Error is thrown before any work is done.
		if(_doesClipping)
			throw new Error("Quads cannot be clipped.");

    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		
		// Example: eye point (4, 6, z) with w = 2 becomes (2, 3, 0.5), because x and y are scaled
		// by 1/w and z is replaced by 1/w.
		if(ignoreZ)
		{
			for (int iPoint = 0; iPoint < clipPoints.getNumValues(); iPoint++)
			{
				PointFloat3 eye = pointsEye.getValue(iPoint);
				float w = clipPoints.getValue(iPoint).getValue(3);
				// Points with w <= 0 are left unchanged. This avoids dividing by zero or by a
				// negative w.
				if(w > 0)
				{
					// apply perspective divide to eye x and y, keep 1/w as z
					float ooW = 1/w;
					eye.setValue(0, eye.getValue(0)*ooW);
					eye.setValue(1, eye.getValue(1)*ooW);
					eye.setValue(2, ooW);
				}
			}
		}

		ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
		for (int pnt = 0; pnt < clipPoints.getNumValues(); pnt++)
		{
			p.setValue(pnt, clipPoints.getValue(pnt).project());
		}
		// Quads reach quadCallback in every render mode. The sorter and the pick code are not
		// used, and no float data is passed.
		quadCallback(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1, null);
    }
  
  	/**
	 * Projects a triangle list. Clip test is performed here.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param mapping					The color map.
	 * @param texture					The texture.
	 * @param textureCoords				The texture coordinates.
	 * @param floats					Non color, non mapping data for float data
	 * @param ignoreZ					If true, the eye points are divided by the projected w
	 * @param pointsEye					The untransformed points in eye coordinates
	 * @param labelSource				The location of the label data.
	 * @param labels					The labels.
	 */
    protected void _projectTriangles(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, 
    	ArrayColor texture, ArrayColor textureCoords, RenderDataSourceEnum floatSource, ArrayFloat floats, boolean ignoreZ, ArrayPointFloat3 pointsEye, 
    	RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)          
    { 	
		
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		
		// This is the same eye-point rescale as in _projectQuads, and it happens before any clip
		// test.
		if(ignoreZ)
		{
			for (int iPoint = 0; iPoint < clipPoints.getNumValues(); iPoint++)
			{
				PointFloat3 eye = pointsEye.getValue(iPoint);
				float w = clipPoints.getValue(iPoint).getValue(3);
				if(w > 0)
				{
					// apply perspective divide to eye x and y, keep 1/w as z
					float ooW = 1/w;
					eye.setValue(0, eye.getValue(0)*ooW);
					eye.setValue(1, eye.getValue(1)*ooW);
					eye.setValue(2, ooW);
				}
			}
		}
	    int clipOutCodes[] = new int[32]; 		
		int outCode = 0;
		// When clipping is off, outCode stays 0, so every triangle takes the unclipped path below
		// and clipOutCodes stays all zero.
		if(_doesClipping)
		{
			outCode = _clipCheck(clipPoints, clipOutCodes);
		}
		if (outCode==0)	
		{   					
			// No need for clipping
			ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
			for (int pnt = 0; pnt < clipPoints.getNumValues(); pnt++)
			{
				p.setValue(pnt, clipPoints.getValue(pnt).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addTriangles(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1);
    			else
    				triangleCallback(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1, null);
    		}
    		else
    			_pickTriangles(p);
            // The return keeps an unclipped batch out of the cull loop and the clipper.
            return;
        }
		
		// if an element is totally out, do not display
		for(int i=0; i< _getNumClipPlanes()+6; i++)
    		if(clipOutCodes[i]==_gdOutMasks[points.getNumValues()])
    			return;
				
		// This is reached only when at least one point is out and no plane has every point out.
		_clipTriangles(clipPoints, colorSource, colors, mapping, texture, textureCoords, floatSource, floats, labelSource, labels, label1Source, labels1, ignoreZ, pointsEye, clipOutCodes);
    }  	
  	/**
	 * Clipping of lines is performed one pair at a time
	 *	
	 * @param tmppointp					Transformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param floats0					Non color, non mapping data
	 * @param labelSource				The label data location. Can Cell or CellSet.
	 * @param labels					The arbitrary string labels associated with this cell or cell set.
	 * @param bytes					The hit test ids associated with the nodes.  These may be drawn with integer colors.
	 * @param outcodes					Outcodes for each point to each view plane
	 */	
    protected void _clipLines(ArrayPointFloat4 tmppointp,
    						RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,  
                            RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum floatSource, ArrayFloat floats0, 
                            RenderDataSourceEnum byteSource, ArrayByte bytes , RenderDataSourceEnum label1Source, ArrayString labels1, 
                            ArrayFloat floats1, int[] outcodes)
    {
		// In allAnd and allOr, bit 2i ends up holding the combined result for line i's two ends,
		// points 2i and 2i+1.
		int allOr = 0;
		int allAnd = 0;
		int numPlanes = _getNumClipPlanes()+6;
		int i;

		for(i=0; i< numPlanes; i++)
		{
    		// Example: line 1 uses points 2 and 3. A plane outcode of 0b1100 shifted right gives
    		// 0b0110, and ANDing them gives 0b0100, so bit 2 is set and line 1 is dropped.
    		allAnd |= (outcodes[i] & (outcodes[i] >> 1));// find planes on which both ends of a line are out
    		// If either end of a line is out on any plane, the line's even bit is set here and the
    		// line goes to the clipper.
    		allOr |= (outcodes[i] | (outcodes[i] >> 1));// find planes on which either end of a line is out
		}

		final int lineStep = 2;
		// Points are taken in pairs, so an odd trailing point is ignored.
		int numLines = tmppointp.getNumValues()/lineStep;
		// Only even bits are tested. The odd bits mix the end of one line with the start of the
		// next and are never read.
		int mask = 0x1;
		for(i=0; i < numLines; i++, mask <<= lineStep)
		{
			int pointIndex = lineStep*i;
    		// A line is dropped only when both ends are out on the same plane. Ends that are out
    		// on different planes are clipped instead.
    		if ((allAnd & mask)!=0 ) // if the outcodes will remove this line turn off
    			continue;
    		if ((allOr & mask)==0 ) // if no outcode touches this line then no clipping is needed
    		{
    			// The line is fully inside, so its two points are projected as they are.
    			ArrayPointFloat3 p = new ArrayPointFloat3(new Dimensions(lineStep));
    			for (int iNode = 0; iNode < lineStep; iNode++)
    			{
    				p.setValue(iNode, tmppointp.getValue(pointIndex+iNode).project());
    			}
    			ArrayColor color2 = null;
    	    	if (colors!=null)
    	    	{
    	    		// Slicing rule for every attribute: NODE takes two entries starting at
    	    		// pointIndex, CELL takes entry i, and CELL_SET passes the whole array. Any
    	    		// other source leaves the slice null.
    	    		if(colorSource == RenderDataSourceEnum.NODE)
    	    			color2 = new ArrayColor(colors.getSubarray(pointIndex,lineStep));
    	    		else if(colorSource == RenderDataSourceEnum.CELL)
    	    			color2 = new ArrayColor(colors.getSubarray(i, 1));
    	    		else if(colorSource == RenderDataSourceEnum.CELL_SET)
    	    			color2 = new ArrayColor(colors);
    	    	}
    	    	ArrayString labels2 = null;
    	    	if (labels!=null)
    	    	{
    	    		// Labels have no NODE case, so node-located labels reach the output as null.
    	    		if (labelSource == RenderDataSourceEnum.CELL)
						labels2 = new ArrayString(labels.getSubarray(i, 1));
					else if (labelSource == RenderDataSourceEnum.CELL_SET)
						labels2 = labels;
    	    	}
    	    	ArrayString labels3 = null;
    	    	if (labels1!=null)
    	    	{
    	    		if (label1Source == RenderDataSourceEnum.CELL)
    	    			labels3 = new ArrayString(labels1.getSubarray(i, 1));
    	    		else if (label1Source == RenderDataSourceEnum.CELL_SET)
    	    			labels3 = labels1;
    	    	}
    	    	ArrayFloat floats2 = null;
    	    	if (floats0!=null)
    	    	{
    	      		if (floatSource == RenderDataSourceEnum.NODE)
    	      			floats2 = new ArrayFloat(floats0.getSubarray(pointIndex, lineStep));
    				else if (floatSource == RenderDataSourceEnum.CELL)
    	    			floats2 = new ArrayFloat(floats0.getSubarray(i, 1));
    				else if (floatSource == RenderDataSourceEnum.CELL_SET)
    	    			floats2 = new ArrayFloat(floats0);
    	    	}
    	    	ArrayByte bytes2 = null;
    	    	if (bytes!=null)
    	    	{
    				if (byteSource == RenderDataSourceEnum.NODE)
    	    			bytes2 = new ArrayByte(bytes.getSubarray(pointIndex, lineStep));
    				else if (byteSource == RenderDataSourceEnum.CELL)
    	    			bytes2 = new ArrayByte(bytes.getSubarray(i, 1));
    				else if (byteSource == RenderDataSourceEnum.CELL_SET)
    	    			bytes2 = new ArrayByte(bytes);
    	    	}
    	    	ArrayFloat floats3 = null;
    	    	if (floats1!=null)
    	    	{
    	      		// floats1 is always sliced per node, whatever the float source is.
    	      		floats3 = new ArrayFloat(floats1.getSubarray(pointIndex, lineStep));
    	    	}
    			if(_renState._eRenMode == RenderModeEnum.DRAW)
    			{
    				if (_sorter != null)
    					_sorter.addLines(p, colorSource, color2, mapping, labelSource, labels2, floatSource, floats2, byteSource, bytes2, label1Source, labels3, floats3);
    				else
    					lineCallback(p, colorSource, color2, null, labelSource, labels2, floatSource, floats2, byteSource, bytes2, label1Source, labels3, floats3, null);
    			}
    			else
    				_pickLines(p);	
        		continue;
    		}
    		// else the line crosses a plane and must be clipped
    		int pointOutcodes[] = new int[32];
    		int localI;
    		for(localI=0; localI < _getNumClipPlanes()+6; localI++)
    		{
    			// This keeps only this line's two bits: bit 0 is the start point and bit 1 is the
    			// end. Example: pointIndex 4 with outcode 0b110000 gives 0b11, so both ends are
    			// out on that plane.
    			pointOutcodes[localI] = (outcodes[localI]>>pointIndex) & 0x3;
    		}

    		// The clipper gets the unprojected four-component points, so the clipping happens
    		// before projection.
    		ArrayPointFloat4 pointPArray = new ArrayPointFloat4(tmppointp.getSubarray(pointIndex,lineStep));
			ArrayColor color2 = null;
	    	if (colors!=null)
	    	{
	    		if(colorSource == RenderDataSourceEnum.NODE)
	    			color2 = new ArrayColor(colors.getSubarray(pointIndex,lineStep));
	    		else if(colorSource == RenderDataSourceEnum.CELL)
	    			color2 = new ArrayColor(colors.getSubarray(i, 1));
				else if(colorSource == RenderDataSourceEnum.CELL_SET)
	    			color2 = new ArrayColor(colors);
	    	}
			ArrayString labels2 = null;
	    	if (labels!=null)
	    	{
				if (labelSource == RenderDataSourceEnum.CELL)
					labels2 = new ArrayString(labels.getSubarray(i, 1));
				else if (labelSource == RenderDataSourceEnum.CELL_SET)
					labels2 = labels;
	    	}
	    	ArrayString labels3 = null;
	    	if (labels1!=null)
	    	{
	    		if (label1Source == RenderDataSourceEnum.CELL)
	    			labels3 = new ArrayString(labels1.getSubarray(i, 1));
	    		else if (label1Source == RenderDataSourceEnum.CELL_SET)
	    			labels3 = labels1;
	    	}
			ArrayFloat floats2 = null;
	    	if (floats0!=null)
	    	{
	      		if (floatSource == RenderDataSourceEnum.NODE)
	      			floats2 = new ArrayFloat(floats0.getSubarray(pointIndex, lineStep));
				else if (floatSource == RenderDataSourceEnum.CELL)
	    			floats2 = new ArrayFloat(floats0.getSubarray(i, 1));
				else if (floatSource == RenderDataSourceEnum.CELL_SET)
	    			floats2 = new ArrayFloat(floats0);
	    	}
	    	ArrayByte bytes2 = null;
	    	if (bytes!=null)
	    	{
				if (byteSource == RenderDataSourceEnum.NODE)
	    			bytes2 = new ArrayByte(bytes.getSubarray(pointIndex, lineStep));
				else if (byteSource == RenderDataSourceEnum.CELL)
	    			bytes2 = new ArrayByte(bytes.getSubarray(i, 1));
				else if (byteSource == RenderDataSourceEnum.CELL_SET)
	    			bytes2 = new ArrayByte(bytes);
	    	}
			ArrayFloat floats3 = null;
	    	if (floats1!=null)
	    	{
	      		floats3 = new ArrayFloat(floats1.getSubarray(pointIndex, lineStep));
	    	}
    		// The clipper receives the same per-line slices as the unclipped path, plus the
    		// two-bit outcodes for each plane.
    		_lineClipper(pointPArray, colorSource, color2, mapping, labelSource, labels2, floatSource, floats2, byteSource, bytes2,
    				label1Source, labels3, floats3, pointOutcodes); 
    	}
    }

}
