package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.util.Vector;

/**
 * Base class for discrete axes. Lays out the axis tick labels: computes label
 * offsets, colours, fonts and bounding boxes, and filters labels hidden behind
 * or obscured by other labels.
 **/
abstract public class DiscreteAxisBase extends AxisBase 
{
   
   /**
    * private members
    **/
   
   /**
    * Hierarchical axis map
    **/
   private IHierarchicalAxisMapInfo _hierarchicalAxisMap;
   
   /**
    * Utility members
    **/
   protected double _xMinOffset;
   /**
    * Running outer edge reached so far on each side of the axle, across the axis. Min sides grow
    * negative, max sides positive.
    */
   protected double _yMinOffset;
   protected double _xMaxOffset;
   protected double _yMaxOffset;
   /**
    * Clearance kept after the last level on each side; min-side gaps hold negative values.
    */
   protected double _xMinGap;
   protected double _yMinGap;
   protected double _xMaxGap;
   protected double _yMaxGap;
   
   /**
    * Hierarchical scale information
    **/
   protected boolean _hierarchicalScale;
   
   /**
    * The bin range coordinates (element 0, ArrayFloat) and the start and end indices (ArrayInt per
    * level) bound the bin boxes.
    */
   private Vector _binRangeCoords;
   private Vector _binRangeStartIndices;
   private Vector _binRangeEndIndices;
   /**
    * One ArrayString of labels per level; its length is the level's bin count.
    */
   private Vector _binLabels;
   
   /**
    * Per-level Double extents of a label across the axis, relative to its anchor.
    */
   protected Vector _labelMinDisplacement; // linear
   protected Vector _labelMaxDisplacement; // linear
   protected Vector _labelActualSize; // linear
   /**
    * Per-level Boolean flag passed to each label as its formatted-text setting.
    */
   protected Vector _labelFormattedText; // bool
   /**
    * Inclusive level range, processed from _endLabelLevel down to _startLabelLevel.
    */
   protected int _startLabelLevel;
   protected int _endLabelLevel;
   protected int _currentLabelLevel;  
   /**
    * Per level, an ArrayPointFloat3 array with one entry per bin, each holding four background
    * corners.
    */
   protected Vector _labelBackground;
   protected AttributeEnum _hierarchicalLayout;
   
   /**
    * Translate the axis label attributes to LabelUnitTextData instances.
    * @param context  the context.
    **/
   protected final void translateAxisLabelAttributes(Context context)
   {
      // make full dimensions
      Dimensions fullDimensions = new Dimensions(1);
      
      // wall mapping
      int xWallIndex = XWALL[_wall] - 1;
      // The wall tables are one-based; subtracting 1 gives a coordinate index into a point.
      int yWallIndex = YWALL[_wall] - 1;
      int zWallIndex = ZWALL[_wall] - 1;
      
      // allocate double used to map the axis value
      ArrayDouble valueArray = new ArrayDouble(fullDimensions);
      
      // allocate color map output
      ArrayColor outputColor = new ArrayColor(fullDimensions);
      
      // Alignment attributes
      AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment");
      AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment");
      
      // initialize temporaries
      double offset=0, clearance=0;
      // Without a hierarchical scale these are set once before the loop and reused by every level.
      TextJustificationEnum textJustification = null;
      AxisJustificationEnum justification = null;
      AxisColorStyleEnum colorStyle = null;
      Color labelTextColor = null;
      double textAngle = 0;
      AxisElementEndsEnum ends = null;
      // Starts at -1 so the first increment yields index 0.
      int labelDataItem = -1;
      boolean firstLabel = true;
      boolean minClearance = false;
      boolean maxClearance = false;
      IDataMap colorArrayValueConverter = null;
      
      // set color mapper
      if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
         colorArrayValueConverter = _getColorMap();
      
      // initialize data
      _labelDataCount = 0;
      // Starts at 1; each later level that produces labels adds one.
      _labelLevelCount = 1;
      _labelBoundingBoxes = false;
      
      // get data count
      int dataCount = 0;
      // The label count covers levels _startLabelLevel through _endLabelLevel inclusive and sizes
      // _labelData.
      for (int j = _startLabelLevel; j <= _endLabelLevel; j++)
         dataCount += ((ArrayString)_binLabels.elementAt(j)).getNumValues();

      // axis value increment
      double incrementValue=0;
      
      // evaluate size
      double size = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
      
      // evaluate offset and orient
      if (_hierarchicalScale == false)
      {
         // evaluate size
         if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
            BillboardTextSizeModeEnum.FONT_SIZE)
            size *= _pointToWorkbox;   
         
         // set clearance
         if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
            
         // default justification for text
         if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
         {
            // A justification that was never set locally defaults from the horizontal alignment.
            if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
               _labelTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (_labelTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
               _labelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
               _labelTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
         }
         
         // Without a hierarchical scale these values are read once and applied to every level.
         clearance = _labelClearance.getValue().doubleValue();
         textJustification = (TextJustificationEnum)_labelTextJustification.getValue();
         justification = (AxisJustificationEnum)_labelJustification.getValue();
         colorStyle = (AxisColorStyleEnum)_labelColorStyle.getValue();
         labelTextColor = _labelTextColor.getValue();
         textAngle = _labelTextAngle.getValue().doubleValue();
         ends = (AxisElementEndsEnum)_labelEnds.getValue();
      }
      else
      {
         // evaluate size
         size = ((Double)_labelActualSize.elementAt(_startLabelLevel)).doubleValue();
         if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
            BillboardTextSizeModeEnum.FONT_SIZE)
            size *= _pointToWorkbox;  
            
         // set clearance
         if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
         
         // non-classic layouts restart the clearances and use bin bounding boxes
         if (_hierarchicalLayout.getValue() != AxisHierarchicalLayoutEnum.CLASSIC)
         {
            // Non-classic layouts restart both sides from the tick marks, not from prior offsets,
            // and bound each bin with a box.
            minClearance = true;
            maxClearance = true;
            // Bounding boxes are built only when some label exists.
            if (dataCount > 0)
               _labelBoundingBoxes = true;
         }
      }
         
      // set bounding arrays
      int points = 0;
      double[] pointsMinOffset = null;
      double[] pointsMaxOffset = null;
      int[] extents = null;
      if (_labelBoundingBoxes)
      {
         // One min and one max edge per bin range point, indexed by a bin's start point, so
         // successive levels stack per point. Only the first bin range coordinate array is read.
         points = ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
         pointsMinOffset = new double[points];
         pointsMaxOffset = new double[points];
         extents = new int[2];
      }
      
      // clear list of bounding boxes
      _polygonOverlapUtil.clearBoundingBoxes();
            
      // create filter index list
      Vector filterOutBoundingBoxesInitial = new Vector();
      
      // proceed if we must do something
      if (dataCount > 0)
      {
         // allocate the label unit data
         _labelData = new LabelUnitTextData[dataCount];
         
         // allocate individual data
         for (int j = 0; j < dataCount; j++)
            _labelData[j] = new LabelUnitTextData();
               
         // set initial gap values
         if (_labelBoundingBoxes)
         {
            // Zeroed so the first level's boxes start at the axle.
            for (int j = 0; j < points; j++)
               pointsMinOffset[j] = pointsMaxOffset[j] = 0;
         }
         
         // process label definitions
         for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; 
            _currentLabelLevel--)
         {
            // allocate polygon overlap temporaries
            Dimensions dimensionsOfSizeZero = new Dimensions(0);
            // Fresh per level, so each level adds its own group of boxes and its own index list.
            // Result j from the overlap filter must match list j in filterOutBoundingBoxesInitial,
            // which holds because both are added once per processed level in the same order.
            ArrayPointFloat3 pointsProjection = new ArrayPointFloat3(dimensionsOfSizeZero);
            ArrayInt polygonIndexVector = new ArrayInt(dimensionsOfSizeZero);
            
            // get entity definition 
            AxisLabelsLevel entity = null;
            AxisElementStatusEnum labelElement;
            LabelFilteringEnum labelFiltering;
            if (_hierarchicalScale == true)
            {
               entity = getAxisLabelsLevel(_currentLabelLevel);
               // Levels with no definition are skipped. Their slots in _labelData stay unfilled,
               // and _labelDataCount counts only filled ones.
               if (entity == null)
                  continue;
               labelElement = entity.getElement();
               labelFiltering = entity.getFiltering();
            }
            else
            {
               labelElement = (AxisElementStatusEnum)_labelElement.getValue();
               labelFiltering = (LabelFilteringEnum)_labelFiltering.getValue();
            }
            ArrayString labelsForLevel = (ArrayString)_binLabels.elementAt(_currentLabelLevel);
            
            // only include if data exists and included
            if (labelsForLevel.getNumValues() == 0 || labelElement == AxisElementStatusEnum.EXCLUDE)
               continue;
               
            // node indices
            ArrayInt dataIndices = null;
            // Maps a one-based bin number to the hierarchical node at this depth.
            if (_hierarchicalScale == true)
               dataIndices = _hierarchicalAxisMap.getNodeIndicesAtDepth(_currentLabelLevel);            
                              
            // alignment
            verticalAlignment.setValue(_getLabelTextVerticalAlignment());
            horizontalAlignment.setValue(_getLabelTextHorizontalAlignment());
            
            // evaluate size
            size = ((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue();
            
            // fonts
            AttributeString labelFontFamilyAttribute = _labelFontFamily;
            AttributeEnum labelFontStyleAttribute = _labelFontStyle;
            AttributeEnum labelFontWeightAttribute = _labelFontWeight;

            // evaluate offset and orient
            if (_hierarchicalScale == true)
            {
               // evaluate size used for the clearance
               double scaledSize = size;
               // The point-to-workbox scaling applies only to the default clearance; the label
               // itself keeps the unscaled size.
               if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == 
                  BillboardTextSizeModeEnum.FONT_SIZE)
                  scaledSize *= _pointToWorkbox;  
               
               AxisLabelsLevel levelEntity = (AxisLabelsLevel)entity;
               
               // set clearance
               AttributeNumber labelClearanceAttribute = levelEntity._getLabelClearance();
               // The default clearance is a quarter of the scaled text size, e.g. size 8 gives 2.
               // It is stored with source mode UNSET, as a default.
               if (labelClearanceAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                  labelClearanceAttribute.setValue(new Double(0.25 * scaledSize), AttributeSourceModeEnum.UNSET);
               clearance = labelClearanceAttribute.getValue().doubleValue();
               
               // default justification for text
               AttributeEnum labelTextJustificationAttribute = levelEntity._getLabelTextJustification();
               if (labelTextJustificationAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
               {
                  // The default justification follows the horizontal alignment: LEFT gives START,
                  // RIGHT gives END, anything else MIDDLE.
                  if (horizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
                  else if (horizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
                  else
                     labelTextJustificationAttribute.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
               }
               textJustification = (TextJustificationEnum)labelTextJustificationAttribute.getValue();
               justification = (AxisJustificationEnum)levelEntity._getLabelJustification().getValue();
               
               // color mapping
               colorStyle = (AxisColorStyleEnum)levelEntity._getLabelColorStyle().getValue();
               if (colorStyle == AxisColorStyleEnum.COLOR_SCALE)
               {
                  // The colour map is fetched only once, and only if some level uses a colour
                  // scale.
                  if (colorArrayValueConverter == null)
                     colorArrayValueConverter = _getColorMap();
               }

               labelTextColor = levelEntity._getLabelTextColor().getValue();
 
               textAngle = levelEntity._getLabelTextAngle().getValue().doubleValue();
               ends = (AxisElementEndsEnum)levelEntity._getLabelEnds().getValue();
               
               // fonts
               labelFontFamilyAttribute = levelEntity._getLabelFontFamily();
               labelFontStyleAttribute = levelEntity._getLabelFontStyle();
               labelFontWeightAttribute = levelEntity._getLabelFontWeight();
            }
            
            // fonts
            String fontFamily = labelFontFamilyAttribute.getValue();
            FontStyleEnum fontStyle = (FontStyleEnum)labelFontStyleAttribute.getValue();
            FontWeightEnum fontWeight = (FontWeightEnum)labelFontWeightAttribute.getValue();
            
            // fixed color or color map
            boolean labelFixedColor = true;
            // COLOR_SCALE without an available colour map falls back to the fixed text colour.
            if (colorStyle == AxisColorStyleEnum.COLOR_SCALE && colorArrayValueConverter != null)
               labelFixedColor = false;
                     
            // process all labels of this type
            boolean endOfList = false;
            boolean firstLabelOfType = true;
            AxisElementData labelData = new AxisElementData();
            int binNumber = -1;
            while (endOfList == false)
            {
               // next value
               endOfList = nextLabelValue(labelData);
               
               // get output data
               binNumber = labelData.getNumber();
               double axisValue = labelData.getValue();
               String labelText = labelData.getString();
               
               // check if finished
               if (endOfList == true)
                  break;
               
               // increment data index
               labelDataItem++;
               
               // bin extents
               if (_labelBoundingBoxes)
               {
                  // Bin numbers start at 1, and index arrays start at 0.
                  extents[0] = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(binNumber - 1);
                  extents[1] = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(binNumber - 1);
               }
                  
               // new label level
               if (firstLabelOfType == true)
               {
                  // set a few things for this pass
                  firstLabelOfType = false;
                  
                  // evaluate
                  int nextLabelData = labelDataItem;

                  // The offset is computed once per level, on its first label, and reused for
                  // every later label of that level. On an X axis RIGHT justification stacks
                  // labels on the -y side; on a Y axis RIGHT stacks them on the +x side.
                  if (_direction.getValue() == AxisDirectionEnum.X)
                  {
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        if (minClearance == true)
                        {
                           // For non-classic hierarchical layouts the first level on each side
                           // starts from the minor tick marks. Ticks justified toward this side
                           // push it by their full length, centred ticks by half, otherwise by
                           // zero.
                           minClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                                 _yMinOffset = -_minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _yMinOffset = -_minorTickMarkActualLength/2.;
                              else
                                 _yMinOffset = 0;
                           }
                           else
                           {
                              _yMinOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        // Tabular layout moves only the stored edge one more clearance outward, so
                        // the next level sits further off while this level's own offset is
                        // unchanged.
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = -clearance;
                        // Stacks this level outward on the min side: the previous edge, then the
                        // larger of this and the previous clearance, then the level's max
                        // displacement. With _yMinOffset 0, clearance 0.5, _yMinGap 0 and
                        // displacements -1..1, offset is 0 - 0.5 - 1 = -1.5 and the new edge is -1
                        // - 1.5 = -2.5.
                        offset = _yMinOffset + Math.min(-clearance, _yMinGap) - 
                           ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _yMinOffset = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        // The gap holds this level's clearance so the next level on this side
                        // keeps at least this much space.
                        _yMinGap = -clearance;                        
                     }
                     else
                     {
                        if (maxClearance == true)
                        {
                           maxClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                                 _yMaxOffset = _minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _yMaxOffset = _minorTickMarkActualLength/2.;
                              else
                                 _yMaxOffset = 0;
                           }
                           else
                           {
                              _yMaxOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = clearance;
                        // Mirror of the min side, pushing outward in +y. With _yMaxOffset 0,
                        // clearance 0.5 and displacements -1..1, offset is 0 + 0.5 + 1 = 1.5 and
                        // the new edge is 1 + 1.5 = 2.5.
                        offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - 
                           ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _yMaxOffset = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        _yMaxGap = clearance; 
                     }
                  }
                  else
                  {
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        if (maxClearance == true)
                        {
                           maxClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                                 _xMaxOffset = _minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _xMaxOffset = _minorTickMarkActualLength/2.;
                              else
                                 _xMaxOffset = 0;
                           }
                           else
                           {
                              _xMaxOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = clearance;
                        offset = _xMaxOffset + Math.max(clearance, _xMaxGap) - 
                           ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _xMaxOffset = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;
                        _xMaxGap = clearance;                       
                     }
                     else
                     {
                        if (minClearance == true)
                        {
                           minClearance = false;                       
                           if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                           {
                              if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                                 _xMinOffset = -_minorTickMarkActualLength;
                              else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
                                 _xMinOffset = -_minorTickMarkActualLength/2.;
                              else
                                 _xMinOffset = 0;
                           }
                           else
                           {
                              _xMinOffset = 0;
                           }                          
                        }
                        double tabularOffset = 0.;
                        if (_hierarchicalScale == true && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                           tabularOffset = -clearance;
                        offset = _xMinOffset + Math.min(-clearance, _xMinGap) - 
                           ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue();
                        _xMinOffset = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() +
                           offset + tabularOffset;                       
                        _xMinGap = -clearance;    
                     }
                  } 
                  
                  // Only the first label processed in the whole call is not flagged as a new
                  // level. The first label of each later processed level is flagged and raises
                  // _labelLevelCount, so skipped levels are not counted.
                  if (firstLabel == true)
                  {
                     firstLabel = false;
                     _labelData[labelDataItem].setNextLevel(false);
                  }
                  else
                  {
                     _labelLevelCount++;
                     _labelData[labelDataItem].setNextLevel(true);
                  }   
               }
               else
               {
                  _labelData[labelDataItem].setNextLevel(false);
               }
                 
               // set text data
               if (labelFixedColor == true)
               {
                  _labelData[labelDataItem].setColor(labelTextColor);
               }
               else
               {
                  // Colours are mapped one value at a time through the one-element valueArray.
                  valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(axisValue));
                  ArrayColor outputValues = (ArrayColor)colorArrayValueConverter.mapValues(valueArray, null).getArray();
                  _labelData[labelDataItem].setColor(outputValues.getValue(0));
               }
               _labelData[labelDataItem].setRelativeAngle(textAngle);
               _labelData[labelDataItem].setSize(size);
               _labelData[labelDataItem].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
               _labelData[labelDataItem].setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());
               _labelData[labelDataItem].setTextJustification(textJustification);
               _labelData[labelDataItem].setFontFamily(fontFamily);
               _labelData[labelDataItem].setFontStyle(fontStyle);
               _labelData[labelDataItem].setFontWeight(fontWeight);
               
               // element kind and index
               _labelData[labelDataItem].setElement(AxisElementEnum.LABEL);
               // Hierarchical labels carry their tree node index, all others the zero-based bin
               // index.
               if (_hierarchicalScale == true && dataIndices != null)
                  _labelData[labelDataItem].setNodeIndex(dataIndices.getValue(binNumber-1));
               else
                  _labelData[labelDataItem].setBinIndex(binNumber-1);
               
               // check if label at each end is suppressed
               if (ends == AxisElementEndsEnum.SUPPRESS_FIRST && binNumber == 1 ||
                  ends == AxisElementEndsEnum.SUPPRESS_ENDS && (binNumber == 
                  ((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues() || binNumber == 1) ||
                  ends == AxisElementEndsEnum.SUPPRESS_LAST && binNumber == 
                  ((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues())
                  _labelData[labelDataItem].setInclude(false);
               else
                  _labelData[labelDataItem].setInclude(true);
               
               // which level
               _labelData[labelDataItem].setLevel(_currentLabelLevel);
               
               // formatted text flag
               _labelData[labelDataItem].setFormattedText(((Boolean)_labelFormattedText.elementAt(_currentLabelLevel)).booleanValue());
                  
               // make world coordinate offsets, set label text, and position
               incrementValue = axisValue - _axleStart;
               _labelData[labelDataItem].setString(labelText);
               double xOffset = 0;
               double yOffset = 0;
               // incrementValue lies along the axis and offset across it; which of x and y gets
               // each depends on the axis direction.
               if (_direction.getValue() == AxisDirectionEnum.X)
               {
                  xOffset = _xStart + incrementValue;
                  yOffset = _yStart + offset;
               }
               else
               {
                  xOffset = _xStart + offset;
                  yOffset = _yStart + incrementValue;
               }
               // Affine map from axis-plane offsets to output coordinates using the _a, _b and _c
               // coefficients.
               _labelData[labelDataItem].setX(xOffset*_a1+yOffset*_b1+_c1);
               _labelData[labelDataItem].setY(xOffset*_a2+yOffset*_b2+_c2);
                              
               // bounding box projection
               if (_labelBoundingBoxes)
               {
                  double xOffsetStart = 0;
                  double xOffsetEnd = 0;
                  double yOffsetStart = 0;
                  double yOffsetEnd = 0;
                  if (_direction.getValue() == AxisDirectionEnum.X)
                  {
                     // The bin box spans the axis coordinates of its first and last bin range
                     // points. Across the axis it runs from the edge the previous level left at
                     // the start point to this level's new edge.
                     xOffsetStart = _xStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[0]) - _axleStart;
                     xOffsetEnd = _xStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[1]) - _axleStart;
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        yOffsetStart = _yStart + pointsMinOffset[extents[0]];
                        // The old edge must be read before it is overwritten, so the box runs from
                        // the previous level's edge to this one.
                        pointsMinOffset[extents[0]] = _yMinOffset;
                        yOffsetEnd = _yStart + pointsMinOffset[extents[0]];
                     }
                     else
                     {
                        yOffsetStart = _yStart + pointsMaxOffset[extents[0]];
                        pointsMaxOffset[extents[0]] = _yMaxOffset;
                        yOffsetEnd = _yStart + pointsMaxOffset[extents[0]];
                     }
                  }
                  else
                  {
                     yOffsetStart = _yStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[0]) - _axleStart;
                     yOffsetEnd = _yStart + ((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(extents[1]) - _axleStart;
                     if (justification == AxisJustificationEnum.RIGHT)
                     {
                        xOffsetStart = _xStart + pointsMaxOffset[extents[0]];
                        pointsMaxOffset[extents[0]] = _xMaxOffset;
                        xOffsetEnd = _xStart + pointsMaxOffset[extents[0]];
                     }
                     else
                     {
                        xOffsetStart = _xStart + pointsMinOffset[extents[0]];
                        pointsMinOffset[extents[0]] = _xMinOffset;
                        xOffsetEnd = _xStart + pointsMinOffset[extents[0]];
                     }
                  }
                  
                  // Corners go start/start, end/start, end/end, start/end, so the four vertices
                  // trace the rectangle in order. They are mapped into the plane the same way as
                  // the label anchor.
                  _labelData[labelDataItem].setXBoundingVertex(0, (float)(xOffsetStart*_a1+yOffsetStart*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(0, (float)(xOffsetStart*_a2+yOffsetStart*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(1, (float)(xOffsetEnd*_a1+yOffsetStart*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(1, (float)(xOffsetEnd*_a2+yOffsetStart*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(2, (float)(xOffsetEnd*_a1+yOffsetEnd*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(2, (float)(xOffsetEnd*_a2+yOffsetEnd*_b2+_c2));
                  
                  _labelData[labelDataItem].setXBoundingVertex(3, (float)(xOffsetStart*_a1+yOffsetEnd*_b1+_c1));
                  _labelData[labelDataItem].setYBoundingVertex(3, (float)(xOffsetStart*_a2+yOffsetEnd*_b2+_c2));
               }
                  
               // label extents and label bounding box filtering
               if ((_labelExtents || _removeBehindAndObscuredLabels) && _labelData[labelDataItem].getInclude())
               {
                  // loop over points
                  for (int k = 0; k < 4; k++)
                  {
                     // construct recentered background
                     PointFloat3 point = new PointFloat3(((ArrayPointFloat3[])_labelBackground.
                        elementAt(_currentLabelLevel))[binNumber-1].getValue(k));
                     // The per-bin background is shifted across the axis by this level's offset.
                     // The wall index picks which coordinate of the point is the perpendicular
                     // one.
                     if (_direction.getValue() == AxisDirectionEnum.X)
                        point.setValue(yWallIndex, (float)offset + point.getValue(yWallIndex));
                     else
                        point.setValue(xWallIndex, (float)offset + point.getValue(xWallIndex));
                        
                     // label extents
                     if (_labelExtents)
                     {
                        _labelData[labelDataItem].setXBackgroundVertex(k, point.getValue(0));
                        _labelData[labelDataItem].setYBackgroundVertex(k, point.getValue(1));
                        _labelData[labelDataItem].setZBackgroundVertex(k, point.getValue(2));
                     }
                     
                     // label bounding box filtering
                     if (_removeBehindAndObscuredLabels)
                        pointsProjection.pushBack(point);
                  }
                  
                  // label bounding box filtering
                  if (_removeBehindAndObscuredLabels)
                     polygonIndexVector.pushBack(labelDataItem); 
               }
            }
            
            // label bounding box filtering
            if (_removeBehindAndObscuredLabels)
            {
               // project to window coordinates
               _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), pointsProjection);
               
               // add bounding boxes
               _polygonOverlapUtil.addBoundingBoxes(pointsProjection, labelFiltering);
               
               // add to list that will be filtered
               filterOutBoundingBoxesInitial.addElement(polygonIndexVector);
            }
               
            // set count
            _labelDataCount = labelDataItem+1;
         }
         
         // label bounding box filtering
         if (_removeBehindAndObscuredLabels)
         {
            // filter out polygon overlaps
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            
            // get results
            Vector filterOutBoundingBoxesResult = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            
            // exclude the labels whose bounding boxes were filtered out
            for (int j = 0; j < filterOutBoundingBoxesResult.size(); j++)
            {
               // loop through points
               for (int k = 0; k < ((ArrayInt)filterOutBoundingBoxesInitial.elementAt(j)).getNumValues(); k++)
               {
                  // check filter results
                  if (((boolean[])filterOutBoundingBoxesResult.elementAt(j))[k])
                     _labelData[((ArrayInt)filterOutBoundingBoxesInitial.elementAt(j)).getValue(k)].setInclude(false);
               }
            }
         }
         
         // labels are specified
         _labelSpecified = true;
               
      } // end if something to do  
   }

}
