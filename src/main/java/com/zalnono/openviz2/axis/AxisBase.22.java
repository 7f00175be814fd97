package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Base scene node for an axis. The method shown builds the major tick line geometry from the tick
 * mark data.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched,
      IAxisComponent
{

   //  Static wall transform data

   static protected final int[] XWALL =
   { 2, 1, 1, 3, 3, 2 };

   static protected final int[] YWALL =
   { 3, 3, 2, 2, 1, 1 };

   static protected final int[] ZWALL =
   { 1, 2, 3, 1, 2, 3 };

   //  Attributes
   protected AxisCoordinateEnum _coordinate;

   /**
    * Affine coefficients used below: the first wall coordinate is x*_d1 + y*_e1 + _f1 and the
    * second is x*_d2 + y*_e2 + _f2.
    */
   protected double _d1;

   protected double _d2;

   protected double _e1;

   protected double _e2;

   protected double _f1;

   protected double _f2;

   protected double _tickLinePlaneLevel;

   /**
    * Row index into XWALL, YWALL and ZWALL, in the range 0 to 5.
    */
   protected int _tickLineWall;

   protected Class _colorMapInputDataType;

   protected DateTimeAttributes _calendar;

   protected boolean _measuring;

   protected double _transformedXStart;

   protected double _transformedXEnd;

   protected double _axleStart;

   protected double _axleEnd;

   protected BigDecimal _currencyAxleStart;

   protected BigDecimal _currencyAxleEnd;

   protected AttributeEnum _majorTickMarkStepOption;

   protected MajorTickMarkData[] _majorTickMarkData;

   /**
    * Only the first _majorTickMarkDataCount entries of _majorTickMarkData are read.
    */
   protected int _majorTickMarkDataCount;

   protected double _majorTickLineTransformedYStart;

   protected double _majorTickLineTransformedYEnd;

   protected AttributeColor _majorTickLineColor;

   protected AttributeEnum _majorTickLineColorStyle;

   protected AttributeNumber _majorTickLineStyle;

   protected AttributeEnum _majorTickLineEnds;

   /**
    * Parallel per-slot lists: slot 0 holds plain lines, and the next slot holds shortened lines.
    */
   protected Vector _majorTickLineGeom;

   protected Vector _majorTickLineLineWidth;

   protected Vector _majorTickLineLineStyle;

   protected Vector _majorTickLineLineColor;

   /**
    * Generate Major Tick Line geometry
    */
   protected final void generateMajorTickLines()
   {
      // Calculate number of vertices
      int vertexCount = _majorTickMarkDataCount;

      //  Single-value arrays used as color map input
      Dimensions scalarDimensions = new Dimensions(1);
      new ArrayColor(scalarDimensions);
      // These single-element arrays are scratch inputs reused for every tick. Only element 0 of
      // each mapping result is read.
      ArrayDouble tickArrayDouble = new ArrayDouble(scalarDimensions);
      ArrayBigDecimal tickArrayBigDecimal = new ArrayBigDecimal(scalarDimensions);
      ArrayDate tickArrayDate = new ArrayDate(scalarDimensions);

      // Subtract number of ends that have been suppressed
      if ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)
            || (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
         --vertexCount;
      if ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)
            || (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
         --vertexCount;

      // Return if no tick lines remain
      if (vertexCount <= 0)
         return;

      // Ticks are split into plain and shortened groups, drawn as separate geometries so each can
      // have its own width.
      int numberPlainTickMarks = 0;
      double plainTickLineWidth = 0.0;

      int numberShortenedTickMarks = 0;
      double shortenedTickLineWidth = 0.0;
      int geomNumber = 0;

      for (int i = 0; i < _majorTickMarkDataCount; i++)
      {
         // Skip a suppressed end
         if (((i == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
               .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
               || ((i == (_majorTickMarkDataCount - 1))
                     && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                           .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
            continue;

         // Ticks that are not shared get no tick line. This test is repeated in every later loop.
         if (!_majorTickMarkData[i].getShared())
            continue;

         if (_majorTickMarkData[i].getShortened())
         {
            ++numberShortenedTickMarks;
            shortenedTickLineWidth = _majorTickMarkData[i].getTickLineWidth();
         } // If
         else
         {
            ++numberPlainTickMarks;
            plainTickLineWidth = _majorTickMarkData[i].getTickLineWidth();
         } // Else
      } // For i

      // Set up wall geometry
      int lastOnIndex = XWALL[_tickLineWall] - 1;
      // Each wall row of XWALL, YWALL and ZWALL is a permutation of 1, 2 and 3. The three indices
      // therefore name distinct coordinates, and each vertex component is written exactly once.
      // _tickLineWall must be 0 through 5.
      int nextOnIndex = YWALL[_tickLineWall] - 1;
      int queryIndex = ZWALL[_tickLineWall] - 1;

      double clampedValue = 0.0;
      double upperSampleOnValue = 0.0;
      double lowerSampleOnValue = 0.0;

      //  Get color map (if any)
      IDataMap colorMap = null;
      // The color map is fetched only for COLOR_SCALE. If it comes back null, the loops below fall
      // back to the constant line color.
      if (_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
         colorMap = _getColorMap();

      if (numberPlainTickMarks > 0)
      {
         // Two vertices per tick, stored as start then end for each tick in turn.
         Dimensions plainTickMarkDimensions = new Dimensions(2, numberPlainTickMarks);
         ArrayPointFloat3 plainTickMarksArray = new ArrayPointFloat3(plainTickMarkDimensions);
         int idx = 0;
         upperSampleOnValue = _majorTickLineTransformedYStart;
         lowerSampleOnValue = _majorTickLineTransformedYEnd;

         // These skip tests must match the counting loop exactly. Each tick that passes writes two
         // vertices into an array sized 2 * numberPlainTickMarks, so any mismatch overruns the
         // array or leaves vertices unset.
         for (int j = 0; j < _majorTickMarkDataCount; j++)
         {
            // Skip a suppressed end
            if (((j == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                  .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                  || ((j == (_majorTickMarkDataCount - 1))
                        && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                              .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
               continue;

            if (_majorTickMarkData[j].getShortened() || !_majorTickMarkData[j].getShared())
               continue;

            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
               // Same placement as the double path, done in BigDecimal. The quotient is rounded
               // half-up to 28 places before conversion to double. That is finer than a double can
               // hold, so only the double conversion limits precision. Equal mapped start and end
               // make divide throw ArithmeticException instead of yielding NaN.
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd * axleFunction(_majorTickMarkData[j].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart))
                        .divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               else
                  clampedValue = _majorTickMarkData[j].getCurrencyValue().doubleValue();
            } // If
            else
            {
               // With STEP, the tick value is placed by where it falls between the axle start and
               // end after axleFunction, scaled to _transformedXEnd. For example, if axleFunction
               // returns its argument, with start 0, end 100, value 25 and _transformedXEnd 2, the
               // result is 0.5. Any other option uses the raw value as the position. The start and
               // end must map to different values, or the division gives NaN or infinity.
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd
                        * (axleFunction(_majorTickMarkData[j].getValue()) - axleFunction(_axleStart))
                        / (axleFunction(_axleEnd) - axleFunction(_axleStart));
               else
                  clampedValue = _majorTickMarkData[j].getValue();
            } // Else

            // The offset is added after either placement, so even raw, non-STEP values are shifted
            // by _transformedXStart.
            clampedValue += _transformedXStart;

            // Start vertex
            PointFloat3 startPoint = new PointFloat3();
            // The position along the axis and the position across it combine through the affine
            // coefficients (_d, _e, _f) into two wall coordinates. The third coordinate is the
            // fixed plane level, and the result is narrowed to float.
            startPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + upperSampleOnValue * _e1 + _f1));
            startPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + upperSampleOnValue * _e2 + _f2));
            startPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            plainTickMarksArray.setValue(idx++, startPoint);

            // Stop vertex
            PointFloat3 endPoint = new PointFloat3();
            endPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + lowerSampleOnValue * _e1 + _f1));
            endPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + lowerSampleOnValue * _e2 + _f2));
            endPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            plainTickMarksArray.setValue(idx++, endPoint);

         } // For j

         DataArrayBase dataArray = null;

         // While measuring, the vertices only widen the axis extents. No scene node, attribute or
         // color is created or changed, so geometry from an earlier pass stays as it was.
         if (_measuring)
            updateAxisExtents(plainTickMarksArray);
         else
         {
            UnstructuredField plainTickMarkField = new UnstructuredField(plainTickMarksArray);
            // One line cell per tick, drawn over the vertex pairs written above.
            LineCellSet lineCellSet = new LineCellSet(numberPlainTickMarks);
            plainTickMarkField.addCellSet(lineCellSet);

            boolean useDefaultColor = true;
            if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
                  && (colorMap != null))
            {
               Dimensions arrayColorDims = new Dimensions(2, numberPlainTickMarks);
               ArrayColor arrayColor = new ArrayColor(arrayColorDims);

               useDefaultColor = false;
               int tickLineColorIndex = 0;
               // The same filter again keeps color entries in step with the vertices: entry k
               // colors vertex k.
               for (int m = 0; m < _majorTickMarkDataCount; m++)
               {
                  // Skip a suppressed end
                  if (((m == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                        .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                        || ((m == (_majorTickMarkDataCount - 1))
                              && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                                    .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
                     continue;

                  if (_majorTickMarkData[m].getShortened() || !_majorTickMarkData[m].getShared())
                     continue;

                  ArrayColor mappedValue;
                  if (_coordinate == AxisCoordinateEnum.CURRENCY)
                  {
                     // For date input, the tick value is first turned into a day count and then
                     // into a date through the calendar. A BigDecimal map gets the currency
                     // conversion, and any other type gets a double.
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal, null)
                              .getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // If
                  else
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal, null)
                              .getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // Else

                  // Both vertices of a segment get the same mapped color, so each tick line is
                  // drawn in a single color.
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;

               } // For m

               // Add color to field
               dataArray = new DataArray(arrayColor);
               dataArray.setTag(DataTagEnum.COLOR);
               plainTickMarkField.addNodeData(dataArray);
            } // If

            // Plain lines always use slot 0. The node is created and attached once, then reused
            // and made visible on later passes.
            if (_majorTickLineGeom.size() < (geomNumber + 1))
            {
               _majorTickLineGeom
                     .addElement(new GeometrySceneNode(plainTickMarkField));
               addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber));
            }
            else
            {
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber))
                     .setField(plainTickMarkField);
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber)).setVisible(true);
            }

            // Line width, pattern and color attributes are created once per slot. They go on that
            // slot's node, at the same index as the node.
            if (_majorTickLineLineWidth.size() < (geomNumber + 1))
            {
               AttributeList attributeList = ((GeometrySceneNode)_majorTickLineGeom
                     .elementAt(geomNumber)).getAttributeList();
               _majorTickLineLineWidth.addElement(new AttributeNumber("lineWidth", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                     .elementAt(geomNumber));

               _majorTickLineLineStyle.addElement(new AttributeNumber("linePatternIndex", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                     .elementAt(geomNumber));

               _majorTickLineLineColor.addElement(new AttributeColor("lineColor", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeColor)_majorTickLineLineColor
                     .elementAt(geomNumber));
            } // IF

            // All plain lines share one width: that of the last plain tick counted above.
            double lineWidth = plainTickLineWidth;
            if (_majorTickLineLineWidth.elementAt(geomNumber) != null)
               ((AttributeNumber)_majorTickLineLineWidth.elementAt(geomNumber)).setValue(new Double(
                     lineWidth));
            if (_majorTickLineLineStyle.elementAt(geomNumber) != null)
               ((AttributeNumber)_majorTickLineLineStyle.elementAt(geomNumber))
                     .setValue(_majorTickLineStyle.getValue());
            // The constant color is applied when the style asks for it, or when no color map was
            // available. Otherwise the per-vertex COLOR node data is left to decide the color.
            if (((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || useDefaultColor)
                  && (_majorTickLineLineColor.elementAt(geomNumber) != null))
               ((AttributeColor)_majorTickLineLineColor.elementAt(geomNumber))
                     .setValue(_majorTickLineColor.getValue());
         } // If measuring update axis extents
      } // If (numberPlainTickMarks > 0)

      if (numberShortenedTickMarks > 0)
      {
         Dimensions shortenedTickMarkDimensions = new Dimensions(2, numberShortenedTickMarks);
         ArrayPointFloat3 shortenedTickMarksArray = new ArrayPointFloat3(
               shortenedTickMarkDimensions);
         int n = 0;
         upperSampleOnValue = _majorTickLineTransformedYStart;
         lowerSampleOnValue = _majorTickLineTransformedYEnd;
         for (int p = 0; p < _majorTickMarkDataCount; p++)
         {
            // Skip a suppressed end
            if (((p == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                  .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                  || ((p == (_majorTickMarkDataCount - 1))
                        && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                              .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
               continue;

            // Only shared ticks that are shortened go here, the complement of the plain filter.
            if (!_majorTickMarkData[p].getShortened() || !_majorTickMarkData[p].getShared())
               continue;

            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd * axleFunction(_majorTickMarkData[p].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart))
                        .divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               else
                  clampedValue = _majorTickMarkData[p].getCurrencyValue().doubleValue();
            } // If
            else
            {
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd
                        * (axleFunction(_majorTickMarkData[p].getValue()) - axleFunction(_axleStart))
                        / (axleFunction(_axleEnd) - axleFunction(_axleStart));
               else
                  clampedValue = _majorTickMarkData[p].getValue();
            } // Else

            clampedValue += _transformedXStart;

            // Start vertex
            PointFloat3 startPoint = new PointFloat3();
            startPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + upperSampleOnValue * _e1 + _f1));
            startPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + upperSampleOnValue * _e2 + _f2));
            startPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            shortenedTickMarksArray.setValue(n++, startPoint);

            // Stop vertex
            PointFloat3 endPoint = new PointFloat3();
            endPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + lowerSampleOnValue * _e1 + _f1));
            endPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + lowerSampleOnValue * _e2 + _f2));
            endPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            shortenedTickMarksArray.setValue(n++, endPoint);

         } // For p

         DataArrayBase dataArray = null;

         if (_measuring)
            updateAxisExtents(shortenedTickMarksArray);
         else
         {

            UnstructuredField shortenedTickMarkField = new UnstructuredField(
                  shortenedTickMarksArray);
            LineCellSet lineCellSet = new LineCellSet(numberShortenedTickMarks);
            shortenedTickMarkField.addCellSet(lineCellSet);

            boolean useDefaultColor = true;
            if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
                  && (colorMap != null))
            {
               Dimensions arrayColorDims = new Dimensions(2, numberShortenedTickMarks);
               ArrayColor arrayColor = new ArrayColor(arrayColorDims);

               useDefaultColor = false;
               int tickLineColorIndex = 0;
               for (int m = 0; m < _majorTickMarkDataCount; m++)
               {
                  // Skip a suppressed end
                  if (((m == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                        .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                        || ((m == (_majorTickMarkDataCount - 1))
                              && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                                    .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
                     continue;

                  if (!_majorTickMarkData[m].getShortened() || !_majorTickMarkData[m].getShared())
                     continue;

                  ArrayColor mappedValue;
                  if (_coordinate == AxisCoordinateEnum.CURRENCY)
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal,
                              null).getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // If
                  else
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal,
                              null).getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // Else

                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;

               } // For m

               // Add color to field
               dataArray = new DataArray(arrayColor);
               dataArray.setTag(DataTagEnum.COLOR);
               shortenedTickMarkField.addNodeData(dataArray);
            } // If

            // Shortened tick lines use the next free geometry slot, at most the second one
            int geomIndex;
            // Shortened lines take the next free slot, which is slot 1 when plain lines were
            // already built. If there were no plain lines and the vector was empty, they take slot
            // 0. Once two slots exist they always reuse slot 1.
            if (_majorTickLineGeom.size() < 2)
            {
               geomIndex = _majorTickLineGeom.size();
               _majorTickLineGeom
                     .addElement(new GeometrySceneNode(shortenedTickMarkField));
               addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex));
            }
            else
            {
               geomIndex = 1;
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex))
                     .setField(shortenedTickMarkField);
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex)).setVisible(true);
            }

            int attributeIndex;
            // Only the line width vector's size is checked. The style and color vectors are
            // assumed to grow in step with it, since all three are appended together below.
            if (_majorTickLineLineWidth.size() < 2)
            {
               attributeIndex = _majorTickLineLineWidth.size();
               AttributeList attributeList = ((GeometrySceneNode)_majorTickLineGeom
                     .elementAt(geomIndex)).getAttributeList();
               _majorTickLineLineWidth.addElement(new AttributeNumber("lineWidth", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                     .elementAt(attributeIndex));

               _majorTickLineLineStyle.addElement(new AttributeNumber("linePatternIndex", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                     .elementAt(attributeIndex));

               _majorTickLineLineColor.addElement(new AttributeColor("lineColor", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeColor)_majorTickLineLineColor
                     .elementAt(attributeIndex));
            } // IF
            else
            {
               attributeIndex = 1;
            }

            double lineWidth = shortenedTickLineWidth;
            if (_majorTickLineLineWidth.elementAt(attributeIndex) != null)
               ((AttributeNumber)_majorTickLineLineWidth.elementAt(attributeIndex)).setValue(new Double(
                     lineWidth));
            if (_majorTickLineLineStyle.elementAt(attributeIndex) != null)
               ((AttributeNumber)_majorTickLineLineStyle.elementAt(attributeIndex))
                     .setValue(_majorTickLineStyle.getValue());
            if (((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || useDefaultColor)
                  && (_majorTickLineLineColor.elementAt(attributeIndex) != null))
               ((AttributeColor)_majorTickLineLineColor.elementAt(attributeIndex))
                     .setValue(_majorTickLineColor.getValue());
         } // If measuring update axis extents
      } // If (numberShortenedTickMarks > 0)

   } // generateMajorTickLines()

} // AxisBase
