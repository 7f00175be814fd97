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
import java.util.Date;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, 
                                                                                 IAxisComponent
{
    /**
     * Builds one two-point line per minor tick across the first _minorTickMarkDataCount groups, in
     * the same group and step order for points and colors.
     */
    protected final void generateMinorTickMarks()
    {
        // one-element arrays used as color map input
        Dimensions colorDim = new Dimensions(1);
        ArrayColor colorArray = new ArrayColor(colorDim);
        ArrayDouble doubleArray = new ArrayDouble(colorDim);
        ArrayBigDecimal currencyArray = new ArrayBigDecimal(colorDim);
        ArrayDate dateArray = new ArrayDate(colorDim);

        int numberOfPoints = 0;
        for(int g = 0; g < _minorTickMarkDataCount; g++)
            numberOfPoints += _minorTickMarkData[g].getNumber();
        // With no minor tick marks, nothing is built and any existing geometry is left as it is.
        if(numberOfPoints <= 0) return;

        // create the points
        // each user tick mark is a pair of points which defines a line
        int pointsPerTick = 2;
        // Each tick occupies a pair of consecutive points, giving 2 * numberOfPoints points in
        // all.
        Dimensions lineTickDim = new Dimensions(pointsPerTick, numberOfPoints);
        ArrayPointFloat3 tickMarkPoints = new ArrayPointFloat3(lineTickDim);
        // Wall tables are 1-based, point components 0-based.
        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;
        int z = ZWALL[_wall] - 1;
        double desiredY = 0.0;
        double nextY = 0.0;
        // RIGHT draws the tick from the baseline towards smaller y, LEFT towards larger y, and
        // CENTER straddles it, e.g. length 4 gives -2..+2 around _transformedYStart.
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
        {
            desiredY = _transformedYStart;
            nextY = desiredY - _minorTickMarkActualLength;
        }
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
        {
            desiredY = _transformedYStart;
            nextY = desiredY + _minorTickMarkActualLength;
        }
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
        {
            desiredY = _transformedYStart - (_minorTickMarkActualLength / 2.0);
            nextY = desiredY + _minorTickMarkActualLength;
        }
        int index = 0;
        for(int g = 0; g < _minorTickMarkDataCount; g++)
        {
            for(int i = 0; i < _minorTickMarkData[g].getNumber(); i++)
            {
                double position;
                if(_coordinate == AxisCoordinateEnum.CURRENCY)
                {
                    BigDecimal val = _minorTickMarkData[g].getFirstCurrencyValue();
                    val = val.add(_minorTickMarkData[g].getCurrencyStep().multiply(
                                                                        BigDecimal.valueOf(i)));
                    position = val.doubleValue();
                    // For these layouts the value is mapped through axleFunction onto
                    // 0.._transformedXEnd, e.g. axle 0..10, value 5, _transformedXEnd 2 gives 1.0
                    // when axleFunction is identity; other layouts keep the raw value. The divide
                    // uses scale 28 with half-up rounding, and throws ArithmeticException if both
                    // mapped axle ends are equal.
                    if(_minorTickMarkStepLayout.getValue() == 
                                                            AxisMinorTickMarkStepLayoutEnum.STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                     AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE ||
                       _minorTickMarkStepLayout.getValue() == 
                                                AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
                        position = _transformedXEnd * (axleFunction(val).subtract(
                           axleFunction(_currencyAxleStart))).divide(
                           (axleFunction(_currencyAxleEnd).subtract(axleFunction(
                           _currencyAxleStart))), 28,
                                                 BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                else
                {
                    position = _minorTickMarkData[g].getFirstValue() + 
                                                      ((double)i) * _minorTickMarkData[g].getStep();
                    if(_minorTickMarkStepLayout.getValue() == 
                                                            AxisMinorTickMarkStepLayoutEnum.STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                     AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE ||
                       _minorTickMarkStepLayout.getValue() == 
                                                AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
                        position = (_transformedXEnd *
                                           (axleFunction(position) - axleFunction(_axleStart))) /
                                                 (axleFunction(_axleEnd) - axleFunction(_axleStart));
                }
                // The offset is applied after the scaling in both coordinate paths, so the axis
                // start shifts every tick equally.
                position += _transformedXStart;
                PointFloat3 pt1 = new PointFloat3();
                // The (position, y) pair is mapped through the affine coefficients _d, _e, _f into
                // the two in-plane components; the third component is the fixed plane level.
                pt1.setValue(x, (float)(position*_d1 + desiredY*_e1 + _f1));
                pt1.setValue(y, (float)(position*_d2 + desiredY*_e2 + _f2));
                pt1.setValue(z, (float)_planeLevel);
                tickMarkPoints.setValue(index, pt1);
                index++;
                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(x, (float)(position*_d1 + nextY*_e1 + _f1));
                pt2.setValue(y, (float)(position*_d2 + nextY*_e2 + _f2));
                pt2.setValue(z, (float)_planeLevel);
                tickMarkPoints.setValue(index, pt2);
                index++;
            }
        }
        // When measuring, only the extents are updated; no field, color data or scene node is
        // created.
        if(_measuring)
        {
            updateAxisExtents(tickMarkPoints);
        }
        else
        {
            // create the field
            UnstructuredField field = new UnstructuredField(tickMarkPoints);
            // One line cell per tick, matching the point pairs written above.
            field.addCellSet(new LineCellSet(numberOfPoints));
            
            // create the color node data if needed
            boolean usingSingleColor = true;
            IDataMap colorMap = _getColorMap();
            if(_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE &&
               colorMap != null)
            {
                Dimensions colorPointDim = new Dimensions(pointsPerTick, numberOfPoints);
                ArrayColor colorNode = new ArrayColor(colorPointDim);
                // Per-node color data is attached only with the COLOR_SCALE style and an available
                // color map; otherwise the single lineColor attribute is used.
                usingSingleColor = false;
                ArrayColor newColorArray;
                int ci = 0;
                for(int g = 0; g < _minorTickMarkDataCount; g++)
                {
                    for(int i = 0; i < _minorTickMarkData[g].getNumber(); i++)
                    {
                        if(_coordinate == AxisCoordinateEnum.CURRENCY)
                        {
                            BigDecimal val = _minorTickMarkData[g].getFirstCurrencyValue();
                            val = val.add(_minorTickMarkData[g].getCurrencyStep().multiply(
                                                                        BigDecimal.valueOf(i)));
                            
                            if(_colorMapInputDataType == BigDecimal.class)
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                                                                           val));
                            else
                                doubleArray.setValue(0, AxisValueToColorMapInputDoubleValue(
                                                                                        val));
                        }
                        else
                        {
                            double val = _minorTickMarkData[g].getFirstValue() + 
                                                      ((double)i) * _minorTickMarkData[g].getStep();
                            
                            if(_colorMapInputDataType == BigDecimal.class)
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                                                                            val));
                            else
                                doubleArray.setValue(0, AxisValueToColorMapInputDoubleValue(
                                                                                            val));
                        }
                        // For Date input the double path above has already filled doubleArray with
                        // the value in days, which is converted here; that fill must stay before
                        // this read.
                        if(_colorMapInputDataType == Date.class)
                        {
                            dateArray.setValue(0,
                                            _calendar.daysToDate(doubleArray.getValue(0)));
                            newColorArray = (ArrayColor)(colorMap.mapValues(dateArray,
                                                                      null)).getArray();
                        }
                        else if(_colorMapInputDataType == BigDecimal.class)
                            newColorArray = (ArrayColor)(colorMap.mapValues(currencyArray,
                                                                      null)).getArray();
                        else
                            newColorArray = (ArrayColor)(colorMap.mapValues(doubleArray,
                                                                      null)).getArray();
                        // both points of a tick mark line get the same color
                        colorNode.setValue(ci, newColorArray.getValue(0));
                        ci++;
                        colorNode.setValue(ci, newColorArray.getValue(0));
                        ci++;
                    }
                }
                DataArrayBase colorData = new DataArray(colorNode);
                colorData.setTag(DataTagEnum.COLOR);
                field.addNodeData(colorData);
            }

            // create the scene node if needed
            if(_minorTickMarkGeom == null)
            {
                _minorTickMarkGeom = new GeometrySceneNode(field);
                addChild(_minorTickMarkGeom);
            }
            else
            {
                _minorTickMarkGeom.setField(field);
                _minorTickMarkGeom.setVisible(true);
            }
    
            // set the attributes for the tick mark size and color
            if(_minorTickMarkLineWidth == null)
            {
                AttributeList attrList = _minorTickMarkGeom.getAttributeList();
                _minorTickMarkLineWidth = new AttributeNumber("lineWidth", 
                                                    AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineWidth);
                _minorTickMarkLineStyle = new AttributeNumber("linePatternIndex", 
                                                    AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineStyle);
                _minorTickMarkLineColor = new AttributeColor("lineColor", 
                                                AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineColor);
            }
            double twf = _minorTickMarkWidth.getValue().doubleValue();
            _minorTickMarkLineWidth.setValue(new Double(twf));
            if(_minorTickMarkLineStyle != null)
                _minorTickMarkLineStyle.setValue(_minorTickMarkStyle.getValue());
            // This holds whenever no per-node color data was attached, including COLOR_SCALE
            // without a color map.
            if(_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT ||
               usingSingleColor)
                if(_minorTickMarkLineColor != null)
                    _minorTickMarkLineColor.setValue(_minorTickMarkColor.getValue());
        }
    }

 	/**
 	 * Each row of XWALL, YWALL and ZWALL, indexed by _wall (0..5), is a permutation of 1, 2, 3, so
 	 * the three setValue calls on a point always write distinct components.
 	 */
 	protected static final int[] XWALL = new int[] {2, 1, 1, 3, 3, 2};
	protected static final int[] YWALL = new int[] {3, 3, 2, 2, 1, 1};
	protected static final int[] ZWALL = new int[] {1, 2, 3, 1, 2, 3};

	protected int _wall;
        
	/**
	 * Affine coefficients mapping axis-local position and y into plane coordinates.
	 */
	protected double _d1;
	protected double _d2;
	protected double _e1;
	protected double _e2;
	protected double _f1;
	protected double _f2;
	protected double _planeLevel;

    /**
     * Selects the color map input: Date, BigDecimal, or any other class for double values.
     */
    protected Class _colorMapInputDataType;
    
	protected DateTimeAttributes _calendar;

	protected boolean _measuring;

    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected double _transformedYStart;

    protected AxisCoordinateEnum _coordinate;
    protected AttributeEnum _minorTickMarkStepLayout;
    protected double _axleStart;
    protected double _axleEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;
    protected MinorTickMarkData _minorTickMarkData[];
    protected int _minorTickMarkDataCount;
    protected double _minorTickMarkActualLength;
    protected AttributeEnum _minorTickMarkJustification;
    protected AttributeColor _minorTickMarkColor;
    protected AttributeEnum _minorTickMarkColorStyle;
    protected AttributeNumber _minorTickMarkStyle;
    protected AttributeNumber _minorTickMarkWidth;
    protected GeometrySceneNode _minorTickMarkGeom;
    protected AttributeNumber _minorTickMarkLineWidth;
    protected AttributeNumber _minorTickMarkLineStyle;
    protected AttributeColor _minorTickMarkLineColor;
}
