package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
	  /**
	   * Indicates if input data must be broken up into chunks when transforming
	   * for painting.
	   */
	  protected boolean _usesChunks = true;


	protected void _transformLineStrip2(ArrayPointFloat3 points,
		      RenderDataSourceEnum lineColorSource, Array lineColors,
		      IDataMap lineColorMap,
		      RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
		      RenderDataSourceEnum sizeSource, ArrayFloat sizes,
		      RenderDataSourceEnum byteDataSource, ArrayByte byteData,
		      RenderDataSourceEnum longLabelSource, ArrayString longLabels)
		    {
		      // have to do everything in chunks of lines
		      int idxTotal, idxChunk, idxInput;

		      int numValuesInputTotal = points.getNumValues()-1;
		      int numValuesInputMax = 32;
		      if(!_usesChunks)
		        numValuesInputMax = numValuesInputTotal;


		      ArrayPointFloat3 inputPoints =
		        new ArrayPointFloat3(new Dimensions(numValuesInputMax+1));
		      ArrayPointFloat3 outputPoints =
		        new ArrayPointFloat3(new Dimensions(numValuesInputMax+1));

		      // build array for colors at lines vertices
		      ArrayColor outputColors = null;
		      if(lineColorSource == RenderDataSourceEnum.NODE)
		        outputColors = new ArrayColor(new Dimensions(numValuesInputMax+1));
		      else if(lineColorSource == RenderDataSourceEnum.CELL)
		        outputColors = new ArrayColor(new Dimensions(numValuesInputMax));
		      else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputColors = new ArrayColor(new Dimensions(1));
		        outputColors.setValue(0, ((ArrayColor)lineColors).getValue(0));
		      }

		      ArrayString outputShortLabels = null;
		      if(shortLabelSource == RenderDataSourceEnum.CELL)
		        outputShortLabels = new ArrayString(new Dimensions(numValuesInputMax));
		      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
		        outputShortLabels = shortLabels;

		      ArrayString outputLongLabels = null;
		      if(longLabelSource == RenderDataSourceEnum.CELL)
		        outputLongLabels = new ArrayString(new Dimensions(numValuesInputMax));
		      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
		        outputLongLabels = longLabels;

		      ArrayFloat outputSizes = null;
		      if(sizeSource == RenderDataSourceEnum.NODE)
		        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax+1));
		      else if(sizeSource == RenderDataSourceEnum.CELL)
		        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax));
		      else if(sizeSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputSizes = new ArrayFloat(new Dimensions(1));
		        outputSizes.setValue(0, sizes.getValue(0));
		      }

		      ArrayByte outputByteData = null;
		      if(byteDataSource == RenderDataSourceEnum.NODE)
		        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax+1));
		      else if(byteDataSource == RenderDataSourceEnum.CELL)
		        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax));
		      else if(byteDataSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputByteData = new ArrayByte(new Dimensions(1));
		        outputByteData.setValue(0, byteData.getValue(0));
		      }

		      ArrayFloat computedLinePatternValues = null;
		      if(_renState._lineStyle != 0)
		        computedLinePatternValues = new ArrayFloat(new Dimensions(numValuesInputMax+1));

		      float lastPatternValue = 0;

		      // transform chunks
		      for(idxTotal = 0; idxTotal < numValuesInputTotal; idxTotal += numValuesInputMax)
		      {
		        // copy data from source array into chunk
		        idxInput = idxTotal;
		        int numInputs = numValuesInputMax;
		        if(idxInput+numInputs > numValuesInputTotal)
		        {
		          numInputs = numValuesInputTotal - idxInput;
		          outputPoints.setNumValues(numInputs+1);
		          outputPoints.setDimensions(new Dimensions(numInputs+1));
		        }
		        for(idxChunk = 0; idxChunk <= numInputs; idxChunk++, idxInput++)
		          inputPoints.setValue(idxChunk, points.getValue(idxInput));

		        // apply model transform
		        _applyModelViewTransform(outputPoints, inputPoints, 0, numInputs+1);

		        // copy color data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(lineColorSource == RenderDataSourceEnum.NODE) // per node
		        {
		          if(lineColorMap == null) // else do nothing
		          {
		            for(idxChunk = 0, idxInput = idxTotal;
		              idxChunk <= numInputs;
		              idxChunk++, idxInput++)
		              outputColors.setValue(idxChunk,
		                  ((ArrayColor)lineColors).getValue(idxInput));
		          }
		        }
		        else if(lineColorSource == RenderDataSourceEnum.CELL)
		        {
		          if(lineColorMap == null) // else do nothing
		          {
		            int idxCell;
		            for(idxCell=0, idxInput = idxTotal;
		              idxCell < numInputs;
		              idxCell++, idxInput++)
		              outputColors.setValue(idxCell,
		                  ((ArrayColor)lineColors).getValue(idxInput));
		          }
		        }
		        else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
		        {
		          //outputcolor is a 1 length array; already copied while allocating
		        }

		        if(shortLabelSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputShortLabels.setValue(idxCell, shortLabels.getValue(idxInput));
		        }

		        if(longLabelSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputLongLabels.setValue(idxCell, longLabels.getValue(idxInput));
		        }


		        // copy float data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(sizeSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputSizes.setValue(idxCell, sizes.getValue(idxInput));
		        }
		        else if(sizeSource == RenderDataSourceEnum.NODE)
		        {
		          for(idxChunk = 0, idxInput = idxTotal;
		          idxChunk <= numInputs;
		          idxChunk++, idxInput++)
		            outputSizes.setValue(idxChunk, sizes.getValue(idxInput));
		        }

		        // copy byte data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(byteDataSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputByteData.setValue(idxCell, byteData.getValue(idxInput));
		        }
		        else if(byteDataSource == RenderDataSourceEnum.NODE)
		        {
		          for(idxChunk = 0, idxInput = idxTotal;
		            idxChunk <= numInputs;
		            idxChunk++, idxInput++)
		            outputByteData.setValue(idxChunk, byteData.getValue(idxInput));
		        }

		        // process linestyles for this chunk
		        if(_renState._lineStyle != 0)
		        {
		          float patternValue;
		          for(idxChunk = 0; idxChunk <= numInputs; idxChunk++)
		          {
		            patternValue = _computeLinePatternOffset(
		                                             outputPoints.getValue(idxChunk),
		                                             outputPoints.getValue(idxChunk),
		                                             lastPatternValue);
		            computedLinePatternValues.setValue(idxChunk,patternValue);
		            lastPatternValue = patternValue;
		          }
		        }


		        _projectLineStrip(outputPoints,
		          lineColorSource, outputColors, null,
		          computedLinePatternValues,
		          shortLabelSource, outputShortLabels,
		          sizeSource, outputSizes,
		          byteDataSource, outputByteData,
		          longLabelSource, outputLongLabels);
		      }

		    }




   protected void _transformLineStrip(ArrayPointFloat3 points,
      RenderDataSourceEnum lineColorSource, Array lineColors,
      IDataMap lineColorMap,
      RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
      RenderDataSourceEnum sizeSource, ArrayFloat sizes,
      RenderDataSourceEnum byteDataSource, ArrayByte byteData,
      RenderDataSourceEnum longLabelSource, ArrayString longLabels)
    {
      // have to do everything in chunks of lines
      int idxTotal, idxChunk, idxInput;

      int numValuesInputTotal = points.getNumValues()-1;
      int numValuesInputMax = 16;
      if(!_usesChunks)
        numValuesInputMax = numValuesInputTotal;


      ArrayPointFloat3 inputPoints =
        new ArrayPointFloat3(new Dimensions(2*numValuesInputMax));
      ArrayPointFloat3 outputPoints =
        new ArrayPointFloat3(new Dimensions(2*numValuesInputMax));

      // build array for colors at lines vertices
      ArrayColor outputColors = null;
      if(lineColorSource == RenderDataSourceEnum.NODE)
        outputColors = new ArrayColor(new Dimensions(2*numValuesInputMax));
      else if(lineColorSource == RenderDataSourceEnum.CELL)
        outputColors = new ArrayColor(new Dimensions(numValuesInputMax));
      else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
      {
        outputColors = new ArrayColor(new Dimensions(1));
        outputColors.setValue(0, ((ArrayColor)lineColors).getValue(0));
      }

      ArrayString outputShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        outputShortLabels = new ArrayString(new Dimensions(numValuesInputMax));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        outputShortLabels = shortLabels;

      ArrayString outputLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        outputLongLabels = new ArrayString(new Dimensions(numValuesInputMax));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        outputLongLabels = longLabels;

      ArrayFloat outputSizes = null;
      if(sizeSource == RenderDataSourceEnum.NODE)
        outputSizes = new ArrayFloat(new Dimensions(2*numValuesInputMax));
      else if(sizeSource == RenderDataSourceEnum.CELL)
        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax));
      else if(sizeSource == RenderDataSourceEnum.CELL_SET)
      {
        outputSizes = new ArrayFloat(new Dimensions(1));
        outputSizes.setValue(0, sizes.getValue(0));
      }

      ArrayByte outputByteData = null;
      if(byteDataSource == RenderDataSourceEnum.NODE)
        outputByteData = new ArrayByte(new Dimensions(2*numValuesInputMax));
      else if(byteDataSource == RenderDataSourceEnum.CELL)
        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax));
      else if(byteDataSource == RenderDataSourceEnum.CELL_SET)
      {
        outputByteData = new ArrayByte(new Dimensions(1));
        outputByteData.setValue(0, byteData.getValue(0));
      }

      ArrayFloat computedLinePatternValues = null;
      if(_renState._lineStyle != 0)
        computedLinePatternValues = new ArrayFloat(new Dimensions(2*numValuesInputMax));

      float lastPatternValue = 0;

      // transform chunks
      for(idxTotal = 0; idxTotal < numValuesInputTotal; idxTotal += numValuesInputMax)
      {
        // copy data from source array into chunk
        idxInput = idxTotal;
        int numInputs = numValuesInputMax;
        if(idxInput+numInputs > numValuesInputTotal)
        {
          numInputs = numValuesInputTotal - idxInput;
          outputPoints.setNumValues(2*numInputs);
          outputPoints.setDimensions(new Dimensions(2*numInputs));
        }
        for(idxChunk = 0; idxChunk < numInputs; idxChunk++, idxInput++)
        {
          inputPoints.setValue(2*idxChunk+0, points.getValue(idxInput));
          inputPoints.setValue(2*idxChunk+1, points.getValue(idxInput+1));
        }

        // apply model transform
        _applyModelViewTransform(outputPoints, inputPoints, 0, 2*numInputs);

        // copy color data from source array into chunk, if it is
        // defined at node; else reference source array
        if(lineColorSource == RenderDataSourceEnum.NODE) // per node
        {
          if(lineColorMap == null) // else do nothing
          {
            for(idxChunk = 0, idxInput = idxTotal;
              idxChunk < numInputs;
              idxChunk++, idxInput++)
            {
              outputColors.setValue(2*idxChunk+0,
                  ((ArrayColor)lineColors).getValue(idxInput+0));
              outputColors.setValue(2*idxChunk+1,
                  ((ArrayColor)lineColors).getValue(idxInput+1));
            }
          }
        }
        else if(lineColorSource == RenderDataSourceEnum.CELL)
        {
          if(lineColorMap == null) // else do nothing
          {
            int idxCell;
            for(idxCell=0, idxInput = idxTotal;
              idxCell < numInputs;
              idxCell++, idxInput++)
              outputColors.setValue(idxCell,
                  ((ArrayColor)lineColors).getValue(idxInput));
          }
        }
        else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
        {
          //outputcolor is a 1 length array; already copied while allocating
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputShortLabels.setValue(idxCell, shortLabels.getValue(idxInput));
        }

        if(longLabelSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputLongLabels.setValue(idxCell, longLabels.getValue(idxInput));
        }


        // copy float data from source array into chunk, if it is
        // defined at node; else reference source array
        if(sizeSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputSizes.setValue(idxCell, sizes.getValue(idxInput));
        }
        else if(sizeSource == RenderDataSourceEnum.NODE)
        {
          for(idxChunk = 0, idxInput = idxTotal;
          idxChunk < numInputs;
          idxChunk++, idxInput++)
          {
            outputSizes.setValue(2*idxChunk+0, sizes.getValue(idxInput+0));
            outputSizes.setValue(2*idxChunk+1, sizes.getValue(idxInput+1));
          }
        }

        // copy byte data from source array into chunk, if it is
        // defined at node; else reference source array
        if(byteDataSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputByteData.setValue(idxCell, byteData.getValue(idxInput));
        }
        else if(byteDataSource == RenderDataSourceEnum.NODE)
        {
          for(idxChunk = 0, idxInput = idxTotal;
            idxChunk < numInputs;
            idxChunk++, idxInput++)
          {
            outputByteData.setValue(2*idxChunk+0, byteData.getValue(idxInput+0));
            outputByteData.setValue(2*idxChunk+1, byteData.getValue(idxInput+1));
          }
        }

        // process linestyles for this chunk
        if(_renState._lineStyle != 0)
        {
          float patternValue;
          for(idxChunk = 0; idxChunk < numInputs; idxChunk++)
          {
            patternValue = _computeLinePatternOffset(
                                             outputPoints.getValue(2*idxChunk+0),
                                             outputPoints.getValue(2*idxChunk+1),
                                             lastPatternValue);
            computedLinePatternValues.setValue(2*idxChunk+0, lastPatternValue);
            computedLinePatternValues.setValue(2*idxChunk+1, patternValue);
            lastPatternValue = patternValue;
          }
        }


        _projectLines(outputPoints,
          lineColorSource, outputColors, null,
          computedLinePatternValues,
          shortLabelSource, outputShortLabels,
          sizeSource, outputSizes,
          byteDataSource, outputByteData,
          longLabelSource, outputLongLabels);
      }

    }



    /**
     * Transform strings, 3D text.
     *
     */
    protected void _transform3DText(ArrayPointFloat3 points, ArrayString strings,
        boolean isStatic,
        RenderDataSourceEnum colorSource, Array colors,
        IDataMap colorMap,
        RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
        RenderDataSourceEnum longLabelSource, ArrayString longLabels)
    {
      int max;
      RenderDataSourceEnum actualColorSource = colorSource;
      int numOfValues = strings.getNumValues();

      int transformChunkSize=0;
      if(_usesChunks)
        transformChunkSize = 8;
      else
        transformChunkSize = numOfValues;


      ArrayPointFloat3 transformedPoints = null;
      // four points per string
      transformedPoints =
        new ArrayPointFloat3(new Dimensions(4 * transformChunkSize));
      ArrayColor actualColors = new ArrayColor(new Dimensions(4 * transformChunkSize));
      ArrayColor outarray = null;

      if(_isFogEnabled())
        actualColorSource = RenderDataSourceEnum.NODE;

      ArrayString actualShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        actualShortLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        actualShortLabels = shortLabels;

      ArrayString actualLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        actualLongLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        actualLongLabels = longLabels;

      for(int idx=0; idx < numOfValues; idx+=transformChunkSize)
      {
        max = transformChunkSize;
        if(idx+transformChunkSize > numOfValues)
        {
          max = numOfValues-idx;
          transformedPoints.setNumValues(4 * max);
          transformedPoints.setDimensions(new Dimensions(4 * max));
        }
        // apply model transform
        _applyModelViewTransform(transformedPoints,points, 4*idx,4*max );


        Array tmpColors = null;
        ArrayString textChunk =
          new ArrayString(strings.getSubarray(idx,max));

        int idxValues = 0;
        int maxValues = 0;
        if(colorSource == RenderDataSourceEnum.CELL)
        {
          idxValues = idx;
          maxValues = max;
        }
        else if(colorSource == RenderDataSourceEnum.NODE)
        {
          idxValues = idx;
          maxValues = max;
        }
        else if(colorSource == RenderDataSourceEnum.CELL_SET)
        {
          idxValues = 0;
          maxValues = 1;
        }

        if(colorSource != RenderDataSourceEnum.NONE)
        {
          if(colorMap == null)
          {
            tmpColors = new ArrayColor(colors);
            for (int i = 0; i < maxValues; i++)
            {
              actualColors.setValue(i,((ArrayColor)tmpColors).getValue(idxValues+i));
            }
          }
          else
          {
            Array arrayOfData = new ArrayDouble(colors);
            actualColors = (ArrayColor)colorMap.mapValues(
                new ArrayDouble(arrayOfData.getSubarray(idxValues, maxValues)), null).getArray();
          }
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualShortLabels.setValue(i, shortLabels.getValue(idx+i));

        if(longLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualLongLabels.setValue(i, longLabels.getValue(idx+i));

        if(_isFogEnabled())
        {
          _applyFog(actualColors,transformedPoints,
            colorSource,
            1, _renState._textColor);
        }

        _project3DText(transformedPoints,textChunk,isStatic,
          actualColorSource,actualColors,null,
          shortLabelSource,actualShortLabels,
          longLabelSource,actualLongLabels);
      }
    }

  /**
   * String rendering in real-time.
   *
   */
    protected void _transformBillboardText(ArrayPointFloat3 points,
        ArrayString strings, // used if bitmaps is null
        boolean isStatic,
        TextBitmap[] bitmaps,
        byte[] justify,
        RenderDataSourceEnum colorSource, Array colors,
        IDataMap colorMap,
        RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
        RenderDataSourceEnum sizeSource, ArrayFloat sizes,
        RenderDataSourceEnum longLabelSource, ArrayString longLabels,
        ArrayFloat strokeDistances
    )
    {
      int total_num_values = points.getNumValues();

      int max;

      ArrayPointFloat3 transformedPoints;
      ArrayColor actualColors;

      int transformChunkSize=1;
      if(_usesChunks)
        transformChunkSize = 32;
      else
        transformChunkSize = total_num_values;

      transformedPoints = new ArrayPointFloat3(
         new Dimensions(transformChunkSize));
      actualColors = new ArrayColor(new Dimensions(transformChunkSize));

      // with fog enabled the colors are given per node
      RenderDataSourceEnum actualColorSource = colorSource;
      if(_isFogEnabled())
        actualColorSource = RenderDataSourceEnum.NODE;

      ArrayString actualShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        actualShortLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        actualShortLabels = shortLabels;

      ArrayString actualLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        actualLongLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        actualLongLabels = longLabels;

      ArrayFloat actualStrokeDistances = null;


      for(int idx=0; idx < total_num_values; idx+=transformChunkSize)
      {
        max = transformChunkSize;
        if(idx+transformChunkSize > total_num_values)
        {
          max = total_num_values-idx;
          transformedPoints.setNumValues(max);
          transformedPoints.setDimensions(new Dimensions(max));
        }
        // Apply a model/projection transformations here
        _applyModelViewTransform(transformedPoints, points,idx, max);

        ArrayString textChunk = null;
        TextBitmap[] textbitmapChunk = null;
        byte[] justifiesChunk = null;
        if (bitmaps == null)
        {
          textChunk = new ArrayString(strings.getSubarray(idx, max));
          if(strokeDistances != null)
            actualStrokeDistances = new ArrayFloat(strokeDistances.getSubarray(idx, max));
        }
        else
        {
          textbitmapChunk = new TextBitmap[max];
          for (int i = 0; i < max; i++)
            textbitmapChunk[i] = bitmaps[idx+i];
        }

        Array tmpcolors = null;

        int idxColors = 0;
        int maxColors = 0;
        if(colorSource == RenderDataSourceEnum.CELL)
        {
          idxColors = idx;
          maxColors = max;
        }
        else if(colorSource == RenderDataSourceEnum.NODE)
        {
          idxColors = idx;
          maxColors = max;
        }
        else if(colorSource == RenderDataSourceEnum.CELL_SET)
        {
          idxColors = 0;
          maxColors = 1;
        }

        if(colorSource != RenderDataSourceEnum.NONE)
        {
          if(colorMap == null)
          {
            tmpcolors = new ArrayColor(colors);
            for (int i = 0; i < maxColors; i++)
            {
              actualColors.setValue(i,((ArrayColor)tmpcolors).getValue(idxColors+i));
            }
          }
          else
          {
            Array arrayOfData = new ArrayDouble(colors);
            actualColors = (ArrayColor)colorMap.mapValues(
                new ArrayDouble(arrayOfData.getSubarray(idxColors, maxColors)), null).getArray();
          }
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualShortLabels.setValue(i, shortLabels.getValue(idx+i));

        if(longLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualLongLabels.setValue(i, longLabels.getValue(idx+i));

        if(justify != null)
        {
          justifiesChunk = new byte[max];
          for(int i=0; i < max; i++)
            justifiesChunk[i] = justify[idx+i];
        }



        if(_isFogEnabled())
        {
          _applyFog(actualColors,transformedPoints,
            colorSource,
            1, _renState._textColor);
        }
        _projectBillboardText(transformedPoints, textChunk, isStatic,
          textbitmapChunk, justifiesChunk,
          actualColorSource, actualColors,
          null,
          sizeSource, sizes,
          shortLabelSource, actualShortLabels,
          longLabelSource, actualLongLabels,
          actualStrokeDistances);
      }
    }

}
