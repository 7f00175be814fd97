package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase
{
   protected double _xMinOffset; 
   protected double _xMaxOffset; 
   protected double _yMinOffset; 
   protected double _yMaxOffset; 
   protected double _xMinGap; 
   protected double _xMaxGap; 
   protected double _yMinGap; 
   protected double _yMaxGap; 

   private Vector _coords;
   private Vector _binLabels;

   protected Vector _labelAngleIndex;
   protected Vector _labelMinDisplacement;
   protected Vector _labelMaxDisplacement;
   protected Vector _labelActualSize;
   protected Vector _formattedTextLabels;
   protected Vector _filtering;
   protected Vector _sizeReduction;
   protected Vector _labelFormattedText;

   protected int _startLabelLevel;
   protected int _endLabelLevel;
   protected int _currentLabelLevel;

   protected Vector _labelBackground;


// analysis methods






   /**
    * Sorts the discrete labels within an axis into ascending order of their coordinates (quicksort).
    * It is a tandem sort: whenever two coordinates are swapped, the matching label strings are swapped too,
    * so each label stays paired with its coordinate.
    * @param floatArrayIndex index to coordinates within axis category
    * @param i first index
    * @param j second index
   */
   protected final void tandemSortLabels(int floatArrayIndex, int i, int j)
   {
      // Ranges of zero or one element are already sorted.
      if (i >= j)
         return;
      // Move the middle element to i and use it as the pivot, which avoids the worst case on input
      // that is already sorted.
      swapLabels(floatArrayIndex, i, (i + j) / 2);
      int k = i;
      // Lomuto partition: everything in i+1..k is strictly less than the pivot, so equal
      // coordinates go to the right part.
      for (int l = i + 1; l <= j; l++)
         if (((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(l) < ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(i))
         {
            k++;
            swapLabels(floatArrayIndex, k, l);
         }

      // Put the pivot between the two parts; it is then in its final place and is left out of both
      // recursive calls.
      swapLabels(floatArrayIndex, i, k);
      tandemSortLabels(floatArrayIndex, i, k - 1);
      tandemSortLabels(floatArrayIndex, k + 1, j);
   }




   /**
    * Swaps two coordinates together with their labels.
    * @param floatArrayIndex index to coordinates within axis category
    * @param i first index
    * @param j second index
    */
   protected final void swapLabels(int floatArrayIndex, int i, int j)
   {
      // Skips swapping an element with itself; coordinate and label arrays at floatArrayIndex must
      // both hold index j.
      if (i == j)
         return;
      float f = ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(i);
      ((ArrayFloat)_coords.elementAt(floatArrayIndex)).setValue(i, ((ArrayFloat)_coords.elementAt(floatArrayIndex)).getValue(j));
      ((ArrayFloat)_coords.elementAt(floatArrayIndex)).setValue(j, f);
      String s = ((ArrayString)_binLabels.elementAt(floatArrayIndex)).getValue(i);
      ((ArrayString)_binLabels.elementAt(floatArrayIndex)).setValue(i, ((ArrayString)_binLabels.elementAt(floatArrayIndex)).getValue(j));
      ((ArrayString)_binLabels.elementAt(floatArrayIndex)).setValue(j, s);
   }









   /**
    * Resets the per-level label state and lays out each label level, modifying the layout while labels overlap.
    */
   protected final void analyseAxis(Context context)
   {
      _startLabelLevel = 0;
      _currentLabelLevel = _startLabelLevel - 1;
      // One label level per entry in _binLabels.
      _endLabelLevel = _binLabels.size() - 1;
      _formattedTextLabels.removeAllElements();
      _labelAngleIndex.removeAllElements();
      _sizeReduction.removeAllElements();
      _labelFormattedText.removeAllElements();
      _filtering.removeAllElements();
      _labelMinDisplacement.removeAllElements();
      _labelMaxDisplacement.removeAllElements();
      _labelActualSize.removeAllElements();
      _labelBackground.removeAllElements();

      // check data and resolve for layout
      while (nextLabelLevel())
         if (isValidToIterate())
         {
            boolean isOverlapping;
            // Starts true so that a level with no overlap still gets the final pass below when
            // obscured-label removal or label extents are on.
            boolean removedOverlappingLabel = true;

            isOverlapping = testLabelOverlap(context, false);
            // Keep modifying the layout while labels overlap; if modifyLabelLayout gives up, do
            // one last pass with true and leave removedOverlappingLabel false so the check below
            // does not repeat it.
            while (isOverlapping)
            {
               removedOverlappingLabel = modifyLabelLayout();
               if (!removedOverlappingLabel)
               {
                  testLabelOverlap(context, true);
                  break;
               }
               isOverlapping = testLabelOverlap(context, false);
            }

            if (removedOverlappingLabel && (_removeBehindAndObscuredLabels || _labelExtents))
               testLabelOverlap(context, true);
         }
         else  // the catch all solution
            testLabelOverlap(context, true);
   }




   /**
    * Resets offsets, gaps and "specified" flags, then translates the individual axis attributes.
    * 
    * If the axle width has not been set, it is set to the minimum of these two values,
    * converted from workbox units to points:
    * 1) _referenceAxleLength * 0.003
    * 2) labelActualSize * 0.25
    * 
    * @param context The context that (major tick marks etc, ) will be drawn into
    */
   protected final void translateAttributes(Context context)
   {
      // make sure these are initialised
      _yMaxOffset = 0.0;
      _xMaxOffset = 0.0;
      _yMinOffset = 0.0;
      _xMinOffset = 0.0;

      _yMaxGap = 0.0;
      _xMaxGap = 0.0;
      _yMinGap = 0.0;
      _xMinGap = 0.0;

      _labelSpecified = false;
      _majorTickMarkSpecified = false;
      _minorTickMarkSpecified = false;
      _unitSpecified = false;
      _textSpecified = false;
      _majorTickLineSpecified = false;
      _minorTickLineSpecified = false;

      // In billboard font-size mode the label size is in points, so it is converted to workbox
      // units first.
      double labelSizeData = _textMode.getValue() == TextModeEnum.BILLBOARD
         && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE ? 
         (((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox) : ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
      // Example: with _referenceAxleLength 1000 and label size 8, min(3, 2) = 2 workbox units,
      // divided by _pointToWorkbox to get points.
      if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
         _axleWidth.setValue(new Double(Math.min(0.003 * _referenceAxleLength, 0.25 * labelSizeData) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

      translateMajorTickMarkAttributes();
      translateMinorTickMarkAttributes();
      translateAxisLabelAttributes(context);
      translateAxisUnitAttributes(context);
      translateAxisTextAttributes(context);
      translateMajorTickLineAttributes();
      translateMinorTickLineAttributes();
   }
}
