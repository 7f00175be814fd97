package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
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
import java.util.Date;

public abstract class AxisBase extends ComponentSceneNode
    implements IContextDispatched, IAxisComponent
{
  /**
   * Each of the six walls, indexed by _tickLineWall from 0 to 5, gives the 1-based point component
   * used for the horizontal, vertical and plane coordinates. Every column across the three tables
   * is a permutation of 1, 2 and 3, so the three coordinates never write the same component.
   */
  protected static final int []        XWALL = {2, 1, 1, 3, 3, 2};
  protected static final int []        YWALL = {3, 3, 2, 2, 1, 1};
  protected static final int []        ZWALL = {1, 2, 3, 1, 2, 3};
  protected AxisCoordinateEnum         _coordinate;
  protected AttributeEnum              _direction;
  protected double                     _d1;
  protected double                     _d2;
  protected double                     _e1;
  protected double                     _e2;
  protected double                     _f1;
  protected double                     _f2;
  protected int                        _xPlane;
  protected int                        _yPlane;
  protected double                     _tickLinePlaneLevel;
  protected int                        _tickLineWall;
  protected AxisEnum                   _actualAxis;
  protected Class                      _colorMapInputDataType;
  protected DateTimeAttributes         _calendar;
  protected boolean                    _measuring;
  protected double                     _transformedXStart;
  protected double                     _transformedXEnd;
  protected double                     _axleStart;
  protected double                     _axleEnd;
  protected BigDecimal                 _currencyAxleStart;
  protected BigDecimal                 _currencyAxleEnd;
  protected AttributeEnum              _minorTickMarkStepLayout;
  protected MinorTickMarkData[]        _minorTickMarkData;
  protected int                        _minorTickMarkDataCount;
  protected double                     _minorTickLineTransformedYStart;
  protected double                     _minorTickLineTransformedYEnd;
  protected AttributeEnum              _axisDimension;

  protected AttributeEnum                 _axis;
  protected AttributeNumber               _firstCross;
  protected AttributeNumber               _secondCross;
  protected AttributeObject            _firstCrossPosition;
  protected AttributeObject            _secondCrossPosition;
  protected AttributeEnum              _firstCrossPositionUnits;
  protected AttributeEnum              _secondCrossPositionUnits;
  
  protected AttributeColor                _minorTickLineColor;
  protected AttributeEnum                 _minorTickLineColorStyle;
  protected AttributeNumber               _minorTickLineStyle;
  protected AttributeNumber               _minorTickLineWidth;
  
  protected GeometrySceneNode          _minorTickLineGeom;
  protected AttributeNumber               _minorTickLineLineWidth;
  protected AttributeNumber               _minorTickLineLineStyle;
  protected AttributeColor                _minorTickLineLineColor;

  protected final void generateMinorTickLines()
  {
    Dimensions          dims1_1 = new Dimensions(1);
    ArrayColor          ac = new ArrayColor(dims1_1);
    ArrayDouble         aDouble = new ArrayDouble(dims1_1);
    ArrayBigDecimal     aBigDecimal = new ArrayBigDecimal(dims1_1);
    ArrayDate           aDate = new ArrayDate(dims1_1);
      
      // determine the number of minor tick lines being generated

    int n = 0;
    // n is the total number of minor tick lines over all groups. It sizes both the point array and
    // the cell set.
    for (int inx = 0; inx < _minorTickMarkDataCount; ++inx)
    {
      n += _minorTickMarkData[inx].getNumber();
    }
    // With no minor ticks, the method returns before any geometry, extents or attributes are
    // touched.
    if (n <= 0)
    {
      return;
    }
  
    int            dimPtsPerLine = 2;
    // The array holds two points per line, 2n in all. inx1 advances twice per line and ends at
    // exactly 2n.
    Dimensions     dims2_1      = new Dimensions(dimPtsPerLine, n);
    ArrayPointFloat3  apf           = new ArrayPointFloat3(dims2_1);
    PointFloat3       p;
    
    // The tables are 1-based and PointFloat3 components are 0-based, hence the minus one. For
    // example, wall 0 gives horizontal index 1, vertical index 2 and plane index 0.
    int            pt3InxHoriz = XWALL[_tickLineWall]-1;
    int            pt3InxVert  = YWALL[_tickLineWall]-1;
    int            pt3InxPlane = ZWALL[_tickLineWall]-1;
    
    double         yStart =  
                      _minorTickLineTransformedYStart;
    double         yEnd = 
                      _minorTickLineTransformedYEnd;
    int            inx1 = 0;

    for (int inxGroup = 0; inxGroup < _minorTickMarkDataCount; ++inxGroup)
    {
      for (int inxLine = 0; 
        inxLine < _minorTickMarkData[inxGroup].getNumber(); ++inxLine)
      {
        double currValue;
        BigDecimal currValueBigDec = null;
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
        {
          currValueBigDec =
            _minorTickMarkData[inxGroup].getFirstCurrencyValue().add(
            _minorTickMarkData[inxGroup].getCurrencyStep().multiply(
            BigDecimal.valueOf((long) inxLine)));
          currValue = currValueBigDec.doubleValue();
          if ((_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
          {
            // The scale of 28 with HALF_UP is needed because BigDecimal.divide without a scale
            // throws ArithmeticException on a non-terminating quotient such as 1/3. The axle end
            // and start must map to different values, or the divisor is zero and divide throws.
            currValueBigDec = axleFunction(currValueBigDec).subtract(
              axleFunction(_currencyAxleStart)).divide(
              axleFunction(_currencyAxleEnd).subtract(
              axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP);
            currValue = _transformedXEnd * currValueBigDec.doubleValue();
          }
        }
        else
        {
          currValue = _minorTickMarkData[inxGroup].getFirstValue() + 
            (inxLine * _minorTickMarkData[inxGroup].getStep());
          if ((_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
          {
            // The value is normalised by axleFunction and scaled to the transformed length. If
            // axleFunction returned its argument, with start 0, end 100, value 25 and
            // _transformedXEnd 2, the result is 0.5. For other layouts the step value is used
            // unscaled.
            currValue = _transformedXEnd *
              ((axleFunction(currValue)) - (axleFunction(_axleStart))) /
              ((axleFunction(_axleEnd)) - (axleFunction(_axleStart)));
          }
        }
        
          // create a 2 point line segment and then transform the line to the
          // appropriate wall
        double xVal = currValue + _transformedXStart; 
        double y1 = yStart;
        double y2 = yEnd;
        
          // generate 2 point line segment
        p = new PointFloat3();
        // This is an affine map from axis-local (x, y) to the wall's horizontal and vertical
        // components. The two endpoints share xVal and differ only in y, running from yStart to
        // yEnd. The plane component is constant.
        p.setValue(pt3InxHoriz, (float) ((xVal * _d1) + (y1 * _e1) + _f1));
        p.setValue(pt3InxVert, (float) ((xVal * _d2) + (y1 * _e2) + _f2));
        p.setValue(pt3InxPlane, (float) _tickLinePlaneLevel);
        apf.setValue(inx1++, p);

        p = new PointFloat3();
        p.setValue(pt3InxHoriz, (float) ((xVal * _d1) + (y2 * _e1) + _f1));
        p.setValue(pt3InxVert, (float) ((xVal * _d2) + (y2 * _e2) + _f2));
        p.setValue(pt3InxPlane, (float) _tickLinePlaneLevel);
        apf.setValue(inx1++, p);
      }
    }
    
    // While measuring, only the extents are updated, and no field or scene node is created or
    // changed.
    if (_measuring)
    {
      updateAxisExtents(apf);
    }
    else
    {
        // create UnstructuredField
      UnstructuredField      uf = new UnstructuredField(apf);

        // add a LineCellSet of the correct size
      uf.addCellSet(new LineCellSet(n));
  
        // add color if necessary
      boolean usedDefaultLineColor = true;
      IDataMap lineColorMap = _getColorMap();
      // The color scale is applied only when a color map exists. Otherwise usedDefaultLineColor
      // stays true and the constant lineColor is set below.
      if ((_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) &&
          (lineColorMap != null))
      {
        Dimensions           dims2_n          = new Dimensions(dimPtsPerLine, n);
        ArrayColor           acLineColors     = new ArrayColor(dims2_n);
        DataArrayBase        daLineColors;
        usedDefaultLineColor = false;

        int              color_n = 0;
          
        // This pass must visit the groups and lines in the same order and number as the geometry
        // pass. Otherwise color_n would drift from the vertex index and overflow the 2 x n color
        // array.
        for (int inxGroup = 0; inxGroup < _minorTickMarkDataCount; ++inxGroup)
        {
          for (int inxLine = 0; 
            inxLine < _minorTickMarkData[inxGroup].getNumber(); ++inxLine)
          {
              // map the color for the tick mark value
            double currValue;
            BigDecimal currValueBigDec;
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
              currValueBigDec =
                _minorTickMarkData[inxGroup].getFirstCurrencyValue().add(
                _minorTickMarkData[inxGroup].getCurrencyStep().multiply(
                BigDecimal.valueOf((long) inxLine)));
              // A BigDecimal map receives a currency-typed input. Every other type, Date included,
              // receives a double. The raw axis value is mapped here, not the normalised position
              // used for geometry.
              if (_colorMapInputDataType == BigDecimal.class)
              {
                aBigDecimal.setValue(0, 
                  AxisValueToColorMapInputCurrencyValue(currValueBigDec));
              }
              else
              {
                aDouble.setValue(0, 
                  AxisValueToColorMapInputDoubleValue(currValueBigDec));
              }
            }
            else
            {
              currValue = _minorTickMarkData[inxGroup].getFirstValue() + 
               (inxLine * _minorTickMarkData[inxGroup].getStep());
              if (_colorMapInputDataType == BigDecimal.class)
              {
                aBigDecimal.setValue(0, 
                  AxisValueToColorMapInputCurrencyValue(currValue));
              }
              else
              {
                aDouble.setValue(0, 
                  AxisValueToColorMapInputDoubleValue(currValue));
              }
            }
            ArrayColor            ac1;

            // For Date maps, the value went through the double path above, because the type is not
            // BigDecimal. It is converted from days to a Date here, so aDouble must be filled
            // before this point.
            if (_colorMapInputDataType == Date.class)
            {
              Date d = _calendar.daysToDate(aDouble.getValue(0));
              aDate.setValue(0, d);
              
              ac1 = (ArrayColor) lineColorMap.mapValues(aDate, null).getArray();
            }
            else
            if (_colorMapInputDataType == BigDecimal.class)
            {
              ac1 = (ArrayColor) lineColorMap.mapValues(aBigDecimal, null).getArray();
            }
            else
            {
              ac1 = (ArrayColor) lineColorMap.mapValues(aDouble, null).getArray();
            }

              // set 2 vertex ac lineColors to the color of the tic mark
            acLineColors.setValue(color_n++, ac1.getValue(0));
            acLineColors.setValue(color_n++, ac1.getValue(0));
          }
        }
          // add the color
        daLineColors = 
          new DataArray(acLineColors);
        daLineColors.setTag(DataTagEnum.COLOR);
        uf.addNodeData(daLineColors);
      }
  
        // add the UnstructuredField to a GeometrySceneNode if required
      if (_minorTickLineGeom == null)
      {
        // The node is created and added as a child only once. Later calls replace its field and
        // make it visible again, so no duplicate child is added.
        _minorTickLineGeom = 
          new GeometrySceneNode(uf);
        this.addChild(_minorTickLineGeom);
      }
      else
      {
        _minorTickLineGeom.setField(uf);
        _minorTickLineGeom.setVisible(true);
      }
  
        // update the line and color attributes
      if (_minorTickLineLineWidth == null)
      {
        // The three inheritable attributes are created together on the first build, so all three
        // are non-null from then on.
        AttributeList al = _minorTickLineGeom.getAttributeList();
        _minorTickLineLineWidth = new AttributeNumber("lineWidth",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineWidth);
        _minorTickLineLineStyle = new AttributeNumber("linePatternIndex",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineStyle);
        _minorTickLineLineColor = new AttributeColor("lineColor",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineColor);
      }
      
      double                        lw = _minorTickLineWidth.getValue().doubleValue();
      if (_minorTickLineLineWidth != null)
      {
        _minorTickLineLineWidth.setValue(new Double(lw));
      }
      if (_minorTickLineLineStyle != null)
      {
        _minorTickLineLineStyle.setValue(_minorTickLineStyle.getValue());
      }
      // A constant color is written when the style is CONSTANT or when no color map was available.
      // With a scale in use, per-vertex colors decide.
      if ((_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) ||
        (usedDefaultLineColor))
      {
        if (_minorTickLineLineColor != null)
        {
          _minorTickLineLineColor.setValue(_minorTickLineColor.getValue());
        }
      }
    }
  }

  protected void evaluateAxisCrossCoordinates()
  {
    double[] piw = getWorkboxLimits();
    
    AxisMapSourceProxy         smsp;
    double                     otherAxisPixelMin;
    double                     otherAxisPixelMax;
    double                     yspan;
    AxisEnum                   otherAxis;
    AxisEnum                   newAxis;
    double                     newAxisPixelMin;
    double                     newAxisPixelMax;
    double                     newAxisPixelSpan;
    // Both crosses are reset to 0 and UNSET first, so a cross whose position is unset does not
    // keep an earlier value.
    _firstCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
    _secondCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

    if (_firstCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
    {
      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
      {
          // calculate x (axis = X), or y value for crossing plane
        double                        val;
        double                        valMax;
        double                        pixelMin;
        double                        pixelRange;
          
        if (_axis.getValue() == AxisEnum.X)
        {
          smsp = _getYAxisMap();
          // piw is read in symmetric pairs around index 3: piw[3-k] is the lower limit and
          // piw[3+k] the upper one, for k = 1..3. Only the magnitude of the plane value is used,
          // so it must lie in 1..3 whatever its sign.
          val = piw[3 - (Math.abs(_yPlane))];
          valMax = piw[3 + (Math.abs(_yPlane))];
        }
        else
        {
          smsp = _getXAxisMap();
          val = piw[3 - (Math.abs(_xPlane))];
          valMax = piw[3 + (Math.abs(_xPlane))];
        }
          
          // throw an exception if the domain is not connected
        if ((!smsp.isConnected()) && (_firstCrossPositionUnits.getValue() == 
              AxisCoordinateUnitsEnum.DOMAIN))
        {
          // DOMAIN units need a connected map to convert the position. Other units proceed without
          // one.
          throwAxisException(181);
        }
          
        
        double range;
        if (_direction.getValue() == AxisDirectionEnum.X)
        {
          pixelMin = piw[3 - (Math.abs(_yPlane))];
          // Despite its name, pixelRange holds the upper limit. The span is the absolute
          // difference computed below.
          pixelRange = piw[3 + (Math.abs(_yPlane))];
        }
        else
        {
          pixelMin = piw[3 - (Math.abs(_xPlane))];
          pixelRange = piw[3 + (Math.abs(_xPlane))];
        }
        range = Math.abs(pixelRange-pixelMin);
        yspan = Math.abs(valMax-val);
        
        setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
          pixelMin, range, val, yspan, _firstCross);
          
      }
      else
      {
          // calculate y (axis = X), or x value for crossing plane
        if (_axis.getValue() == AxisEnum.X)
        {
          // In 3D the first position crosses Y for an X axis and X otherwise. Its span comes from
          // the workbox axis that the other axis maps to.
          otherAxisPixelMin = piw[1];
          otherAxisPixelMax = piw[5];
          otherAxis = AxisEnum.Y;
        }
        else
        {
          otherAxisPixelMin = piw[2];
          otherAxisPixelMax = piw[4];
          otherAxis = AxisEnum.X;
        }
        yspan = Math.abs(otherAxisPixelMax - otherAxisPixelMin);
        
          // calculate newAxis, newAxisPixelMin and newAxisPixelMax
        AxisEnum otherAxisWBAxis = domainAxisToWorkboxAxis(otherAxis);
        if (otherAxisWBAxis == AxisEnum.X)
        {
          newAxisPixelMin = piw[2];
          newAxisPixelMax = piw[4];
        }
        else
        if (otherAxisWBAxis == AxisEnum.Y)
        {
          newAxisPixelMin = piw[1];
          newAxisPixelMax = piw[5];
        }
        else
        {
          newAxisPixelMin = piw[0];
          newAxisPixelMax = piw[6];
        }
        newAxisPixelSpan = Math.abs(newAxisPixelMax - newAxisPixelMin);
        if (otherAxis == AxisEnum.X)
        {
          smsp = _getXAxisMap();
        }
        else
        if (otherAxis == AxisEnum.Y)
        {
          smsp = _getYAxisMap();
        }
        else
        {
          smsp = _getZAxisMap();
        }
        
        if ((!smsp.isConnected()) && (_firstCrossPositionUnits.getValue() == 
              AxisCoordinateUnitsEnum.DOMAIN))
        {
          throwAxisException(181);
        }
        
        if (_actualAxis == AxisEnum.X)
        {
          newAxis = AxisEnum.Y;
        }
        else
        {
          newAxis = AxisEnum.X;
        }
        
          // set the axis cross point
        if (otherAxisWBAxis != newAxis) 
       {
          setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
            newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
            yspan, _secondCross);
        }
        else
        {
          setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
            newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
            yspan, _firstCross);
        }
      }
    }
    
    // The second cross position is used only for 3D axes. In 2D it is ignored.
    if ((_secondCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) &&
        (_axisDimension.getValue() == AxisDimensionEnum.THREE_D))
    {
        // calculate y (axis = Z), or z (axis = X or Y) value for crossing plane
      if ((_axis.getValue() != AxisEnum.X) && (_axis.getValue() != AxisEnum.Y))
      {
        otherAxisPixelMin = piw[1];
        otherAxisPixelMax = piw[5];
        otherAxis = AxisEnum.Y;
      }
      else
      {
        otherAxisPixelMin = piw[0];
        otherAxisPixelMax = piw[6];
        otherAxis = AxisEnum.Z;
      }
      yspan = Math.abs(otherAxisPixelMax - otherAxisPixelMin);
        
        // calculate newAxis, newAxisPixelMin and newAxisPixelMax
      AxisEnum otherAxisWBAxis = domainAxisToWorkboxAxis(otherAxis);
      if (otherAxisWBAxis == AxisEnum.X)
      {
        newAxisPixelMin = piw[2];
        newAxisPixelMax = piw[4];
      }
      else
      if (otherAxisWBAxis == AxisEnum.Y)
      {
        newAxisPixelMin = piw[1];
        newAxisPixelMax = piw[5];
      }
      else
      {
        newAxisPixelMin = piw[0];
        newAxisPixelMax = piw[6];
      }
      newAxisPixelSpan = Math.abs(newAxisPixelMax - newAxisPixelMin);
      if (otherAxis == AxisEnum.X)
      {
        smsp = _getXAxisMap();
      }
      else
      if (otherAxis == AxisEnum.Y)
      {
        smsp = _getYAxisMap();
      }
      else
      {
        smsp = _getZAxisMap();
      }
        
      if ((!smsp.isConnected()) && (_secondCrossPositionUnits.getValue() == 
            AxisCoordinateUnitsEnum.DOMAIN))
      {
        throwAxisException(181);
      }
        
      if (_actualAxis == AxisEnum.Z)
      {
        newAxis = AxisEnum.Y;
      }
      else
      {
        newAxis = AxisEnum.Z;
      }
        
        // set the axis cross point
      if (otherAxisWBAxis != newAxis) 
      {
        // This mirrors the first-cross swap: a mismatched workbox axis sends the second position's
        // result into _firstCross.
        setPositionCoordinate(smsp, _secondCrossPosition, _secondCrossPositionUnits,
          newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
          yspan, _firstCross);
      }
      else
      {
        setPositionCoordinate(smsp, _secondCrossPosition, _secondCrossPositionUnits,
          newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
          yspan, _secondCross);
      }
    }
  }

  
}
