package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;

/**
 * Base for axis components. generateAxle builds the axle in one of two ways. Without color mapping
 * it is a plain two-point line. With a color map it is a line strip with one vertex per shared
 * major tick and per minor tick, so the color can change along it.
 */
public abstract class AxisBase extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements com.zalnono.openviz2.fw.base.IContextDispatched, com.zalnono.openviz2.fw.base.IAxisComponent {

    /*
    ** Generate the axle.
    */
    protected final void generateAxle () 
        {

        // XWALL, YWALL and ZWALL hold 1-based component indices, so subtracting 1 gives the
        // 0-based index PointFloat3.setValue takes. _wall must be 0..5. For _wall 2 this sends x
        // to component 0, y to 1 and the plane level to 2.
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;

        // Prepare a geometry field...
        com.zalnono.openviz2.fw.field.UnstructuredField axleField = null;
                
        // ...and an appearance level color array.
        com.zalnono.openviz2.fw.ArrayColor appearanceColors = null;

        // ...with a flag to set axle colors if color is not being mapped.
        boolean setColor = true;

        // Get the color map.
        IDataMap colorMap = _getColorMap();
        // Mapped colors need the COLOR_SCALE style and a color map, and never apply while
        // measuring. In every other case a plain two-point line is built.
        if (!_measuring
            && (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) 
            && (colorMap != null)) {

        
            // Count up the shared major tick marks.
            int sharedMajorCount = 0;
            // Only shared majors become axle vertices. Non-shared ones are left out of this count
            // and skipped in the loop below.
            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if (_majorTickMarkData[i].getShared()) {
                    sharedMajorCount++;
                }
            }
        
            // Count up the minor tick marks.
            int minorCount = 0;
            for (int i = 0; i < _minorTickMarkDataCount; i++) {
                // Each minor group contributes getNumber() vertices.
                minorCount += _minorTickMarkData[i].getNumber();
            }
        
            // Check if the input data type for the color map is BigDecimal.
            int doubleNodeCount, currencyNodeCount;
            // BigDecimal input uses the currency array. Every other type, Date included, uses the
            // double array.
            if (_colorMapInputDataType == BigDecimal.class) {
        
                // Color map input values go in the BigDecimal array...
                doubleNodeCount = 0;
                // The node count is the start and end, plus one per shared major, plus one per
                // minor tick. Non-shared majors add no vertex. With 3 shared majors and minor
                // groups of 4 and 4 this gives 2 + 3 + 8 = 13 nodes. The unused input array gets
                // zero length.
                currencyNodeCount = 2 + sharedMajorCount + minorCount;
            
            } else {
                
                // ...or in the double array.
                doubleNodeCount = 2 + sharedMajorCount + minorCount;
                currencyNodeCount = 0;
            }

            // Set up the geometry field point array.
            com.zalnono.openviz2.fw.Dimensions axleDims =
                new com.zalnono.openviz2.fw.Dimensions (2 + sharedMajorCount + minorCount);
            com.zalnono.openviz2.fw.ArrayPointFloat3 points =
                new com.zalnono.openviz2.fw.ArrayPointFloat3 (axleDims);

            // Set up the appearance level color array.
            com.zalnono.openviz2.fw.ArrayColor colors = 
                new com.zalnono.openviz2.fw.ArrayColor (axleDims);
            
            // And a double array for the color map input values.
            com.zalnono.openviz2.fw.Dimensions inputDoubleDims =
                new com.zalnono.openviz2.fw.Dimensions (doubleNodeCount);
            com.zalnono.openviz2.fw.ArrayDouble colorMapInputDoubleValues = 
                new com.zalnono.openviz2.fw.ArrayDouble (inputDoubleDims);

            // A BigDecimal array for the color map input values.
            com.zalnono.openviz2.fw.Dimensions inputBigDecimalDims =
                new com.zalnono.openviz2.fw.Dimensions (currencyNodeCount);
            com.zalnono.openviz2.fw.ArrayBigDecimal colorMapInputCurrencyValues = 
                new com.zalnono.openviz2.fw.ArrayBigDecimal (inputBigDecimalDims);

            /*
            ** Save the color map input values along with
            ** the corresponding point values on the axle
            ** so color can be calculated for them.
            */

            // Set up the axle start and axle end color map input values.
            if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                if (_colorMapInputDataType == BigDecimal.class) {
                    colorMapInputCurrencyValues.setValue(0, AxisValueToColorMapInputCurrencyValue(_currencyAxleStart));
                    // The end value goes at the last index, 1 + sharedMajorCount + minorCount. The
                    // loop below fills only the indices between 0 and this one.
                    colorMapInputCurrencyValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputCurrencyValue(_currencyAxleEnd));
                } else {
                    colorMapInputDoubleValues.setValue(0, AxisValueToColorMapInputDoubleValue(_currencyAxleStart));
                    colorMapInputDoubleValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputDoubleValue(_currencyAxleEnd));
                }
            } else {
                if (_colorMapInputDataType == BigDecimal.class) {
                    colorMapInputCurrencyValues.setValue(0, AxisValueToColorMapInputCurrencyValue(_axleStart));
                    colorMapInputCurrencyValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputCurrencyValue(_axleEnd));
                } else {
                    colorMapInputDoubleValues.setValue(0, AxisValueToColorMapInputDoubleValue(_axleStart));
                    colorMapInputDoubleValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputDoubleValue(_axleEnd));
                }
            }

            // Axle start point.
            com.zalnono.openviz2.fw.PointFloat3 axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xStart);
            axlePoint.setValue (yWall, (float) _yStart);
            axlePoint.setValue (zWall, (float) _planeLevel);
            points.setValue (0, axlePoint);

            // Axle end point.
            axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xEnd);
            axlePoint.setValue (yWall, (float) _yEnd);
            axlePoint.setValue (zWall, (float) _planeLevel);
            // The end point is written before the interior loop. The loop stops one short of this
            // index, so it never overwrites it.
            points.setValue (1 + sharedMajorCount + minorCount, axlePoint);

            // Now set the interior points and their (mapped) point colors. This involves
            // considering the major and minor tick mark information.

            // The XY plane coordinates of the current point.
            double currentBottomX, currentBottomY; 

            // Count the points.
            int pointIndex = 1;

            // Indexes into major and minor tick mark arrays.
            int majorIndex = 0;
            int minorIndex = 0;

            // Current major tick value.
            double currentMajorTickMarkValue = 0.0;
            BigDecimal currentMajorTickMarkCurrencyValue = null;

            // Current minor tick value.
            double currentMinorTickMarkValue = 0.0;
            BigDecimal currentMinorTickMarkCurrencyValue = null;

            // Check if we are currently in a shared major tick mark.
            boolean inSharedMajor;
   
            // Check if we are currently in a minor tick mark.
            boolean inMinor;

            // Step until we run out of major and minor tick marks.
            while (pointIndex < (2 + sharedMajorCount + minorCount - 1)) {
    
                // Assume there is no shared major tick involved.
                inSharedMajor = false;

                // Assume there is no minor tick involved.
                inMinor = false;
      
                // Get tick mark values if there are any left.
                if (majorIndex < _majorTickMarkDataCount) {

                    // Skip any non-shared major tick marks.
                    while ((majorIndex < _majorTickMarkDataCount) && !_majorTickMarkData[majorIndex].getShared()) {
                        majorIndex++;
                    }

                    // Is this a shared tick.
                    inSharedMajor = (majorIndex < _majorTickMarkDataCount)
                        && _majorTickMarkData[majorIndex].getShared();

                    // Pulling major tick mark information as appropriate.
                    if (inSharedMajor) {
                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                            currentMajorTickMarkCurrencyValue = _majorTickMarkData[majorIndex].getCurrencyValue();
                        } else {
                            currentMajorTickMarkValue = _majorTickMarkData[majorIndex].getValue();
                        }
                    } else {
                        // With no shared major left, majorIndex already equals the count here.
                        // This pushes it past the end so later passes skip the major search.
                        majorIndex++;
                    }
                }
                if (minorIndex < _minorTickMarkDataCount) {
                    inMinor = true;
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                        currentMinorTickMarkCurrencyValue = _minorTickMarkData[minorIndex].getFirstCurrencyValue();
                    } else {
                        currentMinorTickMarkValue = _minorTickMarkData[minorIndex].getFirstValue();
                    }
                }

                // Check if shared is actually first.
                if (inSharedMajor && inMinor) {
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                        if (_currencyAxleStart.compareTo(_currencyAxleEnd) < 0) {
                            if (currentMajorTickMarkCurrencyValue.compareTo(currentMinorTickMarkCurrencyValue) <= 0) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        } else {
                            if (currentMajorTickMarkCurrencyValue.compareTo(currentMinorTickMarkCurrencyValue) >= 0) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        }
                    } else {
                        if (_axleStart < _axleEnd) {
                            if (currentMajorTickMarkValue <= currentMinorTickMarkValue) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        } else {
                            if (currentMajorTickMarkValue >= currentMinorTickMarkValue) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        }
                    }
                }

                // Each pass writes either one shared major vertex or a whole minor group. So
                // pointIndex reaches the end index only once every shared major and minor tick
                // counted above has been placed.
                if (inSharedMajor) {

                    // Get plane coordinates of the shared major tick mark.
                    double coord;

                    // Pick the tick mark value depending on mapping task.
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {

                        // Handle whether they want it stepped or not.
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                            // Stepped placement puts the tick at its fraction of the axle in
                            // axleFunction space, scaled by _transformedXEnd. With a linear
                            // axleFunction, start 0, end 100, value 25 and _transformedXEnd 4,
                            // coord is 1.0. The divide keeps 28 decimal places, rounding half up.
                            // It throws ArithmeticException if axleFunction gives equal values at
                            // both ends.
                            coord = 
                                _transformedXEnd
                                    * axleFunction(_majorTickMarkData[majorIndex].getCurrencyValue()).subtract(
                                        axleFunction(_currencyAxleStart))
                                        .divide(axleFunction(_currencyAxleEnd).subtract(
                                                    axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)
                                                                       .doubleValue();
                        } else {
                            // Unstepped, the raw tick value is used directly as the offset from
                            // _transformedXStart.
                            coord = _majorTickMarkData[majorIndex].getCurrencyValue().doubleValue();
                        }

                        // Use it for the color map.
                        if (_colorMapInputDataType == BigDecimal.class) {
                            colorMapInputCurrencyValues.setValue(pointIndex, 
                                AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex].getCurrencyValue()));
                        } else {
                            colorMapInputDoubleValues.setValue(pointIndex, 
                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex].getCurrencyValue()));
                        }
                    } else {

                        // Handle whether they want it stepped or not.
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                            // Same fraction in double arithmetic. Equal axleFunction values at
                            // both ends give an infinite or NaN coord rather than an exception.
                            coord = 
                                (_transformedXEnd
                                * (axleFunction(_majorTickMarkData[majorIndex].getValue()) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        } else {
                            coord = _majorTickMarkData[majorIndex].getValue();
                        }

                        // Use it for the color map.
                        if (_colorMapInputDataType == BigDecimal.class) {
                            colorMapInputCurrencyValues.setValue(pointIndex, 
                                AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex].getValue()));
                        } else {
                            colorMapInputDoubleValues.setValue(pointIndex, 
                                AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex].getValue()));
                        }
                    }
                    
                    // Put the point on the line.
                    currentBottomX = _transformedXStart + coord;
                    // Every interior vertex sits at the transformed start height; only X varies
                    // along the axle.
                    currentBottomY = _transformedYStart;
                    axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
                    // The transformed plane position goes through the affine map (x*_d1 + y*_e1 +
                    // _f1, x*_d2 + y*_e2 + _f2) into the two in-wall components. The axle start
                    // and end points above skip this map and use _xStart, _yStart, _xEnd and _yEnd
                    // directly.
                    axlePoint.setValue (xWall, (float) (currentBottomX * _d1 + currentBottomY * _e1 + _f1));
                    axlePoint.setValue (yWall, (float) (currentBottomX * _d2 + currentBottomY * _e2 + _f2));
                    axlePoint.setValue (zWall, (float) _planeLevel);
                    points.setValue(pointIndex++, axlePoint);
                        
                    // Update the major tick mark index.
                    majorIndex++;

                } else if (inMinor) {
		
                    // Put the minor ticks on this segment.
                    for (int j = 0; j < _minorTickMarkData[minorIndex].getNumber(); j++) {

                        double coord;
			
                        // Calculate the minor tick mark value depending on mapping task.
                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {

                            // Find the next tick mark value.
                            BigDecimal tickMarkCurrencyValue = _minorTickMarkData[minorIndex].getFirstCurrencyValue().add(
                                                                _minorTickMarkData[minorIndex].getCurrencyStep().multiply
                                                                                       (BigDecimal.valueOf(j)));
				
                            // Assume it is not stepped.
                            coord = tickMarkCurrencyValue.doubleValue();

				
                            // Map the color.
                            if (_colorMapInputDataType == BigDecimal.class) {
                                colorMapInputCurrencyValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputCurrencyValue(tickMarkCurrencyValue));
                            } else {
                                colorMapInputDoubleValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputDoubleValue(tickMarkCurrencyValue));
                            }

                            // Examine the minor tick mark step layout option.
                            if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == 
                                 AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                                // Only these four layouts place minor ticks proportionally along
                                // the axle. Any other layout keeps the raw tick value as the
                                // offset.
                                coord =
                                    _transformedXEnd
                                        * axleFunction(tickMarkCurrencyValue).subtract
                                            (axleFunction(_currencyAxleStart))
                                                .divide(axleFunction(_currencyAxleEnd).subtract(
                                                                        axleFunction(_currencyAxleStart)),
                                                         28, BigDecimal.ROUND_HALF_UP)
                                                            .doubleValue();
                            }
				
                        } else {

                            // Find the next tick mark value.
                            double tickMarkValue = (j * _minorTickMarkData[minorIndex].getStep() 
                                                               + _minorTickMarkData[minorIndex].getFirstValue());
				
                            // Assume it is not stepped.
                            coord = tickMarkValue;

                            // Map the color.
                            if (_colorMapInputDataType == BigDecimal.class) {
                                colorMapInputCurrencyValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputCurrencyValue(tickMarkValue));
                            } else {
                                colorMapInputDoubleValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputDoubleValue(tickMarkValue));
                            }
				
                            // Examine the minor tick mark step layout option.
                            if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                                coord = 
                                        (_transformedXEnd
                                                   * (axleFunction(tickMarkValue) - axleFunction(_axleStart))
                                                   / (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                            }
				
                        }
			
                        // Put the point on the line.
                        currentBottomX = _transformedXStart + coord;
                        currentBottomY = _transformedYStart;
                        axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
                        axlePoint.setValue (xWall, (float) (currentBottomX * _d1 + currentBottomY * _e1 + _f1));
                        axlePoint.setValue (yWall, (float) (currentBottomX * _d2 + currentBottomY * _e2 + _f2));
                        axlePoint.setValue (zWall, (float) _planeLevel);
                        points.setValue(pointIndex++, axlePoint);

                    }

                    // Move to the next group of minor tick marks.
                    minorIndex++;

                }

            }
            
            // Map the color map input values to get the appearance level point colors.
            if (_colorMapInputDataType == java.util.Date.class) {
                com.zalnono.openviz2.fw.Dimensions inputDateDims =
                    new com.zalnono.openviz2.fw.Dimensions (2 + sharedMajorCount + minorCount);
                com.zalnono.openviz2.fw.ArrayDate colorMapInputDateValues =
                    new com.zalnono.openviz2.fw.ArrayDate (inputDateDims);

                // Calculate DateTime values from the day values.
                for (int i = 0; i < 2 + sharedMajorCount + minorCount; i++) {
                    // For Date input the double array holds day values. Each is turned into a Date
                    // with this axis's calendar before mapping, so _calendar must be set.
                    colorMapInputDateValues.setValue(i, 
                        _calendar.daysToDate (colorMapInputDoubleValues.getValue(i)));
                }
                // The cast throws ClassCastException if the mapped array is not an ArrayColor. The
                // result replaces the colors array allocated above.
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputDateValues, null).getArray();

            } else if (_colorMapInputDataType == BigDecimal.class) {
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputCurrencyValues, null).getArray();
            } else {
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputDoubleValues, null).getArray();
            }

            // Set the appearance colors.
            colors = appearanceColors;
            
            // Construct the field.
            axleField = new com.zalnono.openviz2.fw.field.UnstructuredField (points);
        
            // Add the cellSet.
            axleField.addCellSet (new com.zalnono.openviz2.fw.field.LineStripCellSet 
                                        (2 + sharedMajorCount + minorCount -  1));

            // Construct a DataArray wrapper for the appearance colors.
            com.zalnono.openviz2.fw.field.DataArrayBase colorData = 
                new com.zalnono.openviz2.fw.field.DataArray (colors);
            // The colors are node data, one per vertex, matching the point count of 2 +
            // sharedMajorCount + minorCount.
            colorData.setTag (com.zalnono.openviz2.fw.field.DataTagEnum.COLOR);
            axleField.addNodeData (colorData);
    
            // Don't set the line color if color is being mapped.
            setColor = false;
    
        } else {
    
            // Set up the geometry field point array.
            com.zalnono.openviz2.fw.Dimensions axleDims =
                new com.zalnono.openviz2.fw.Dimensions (2, 1);
            com.zalnono.openviz2.fw.ArrayPointFloat3 points =
                new com.zalnono.openviz2.fw.ArrayPointFloat3 (axleDims);

            // Axle start point.
            com.zalnono.openviz2.fw.PointFloat3 axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xStart);
            axlePoint.setValue (yWall, (float) _yStart);
            axlePoint.setValue (zWall, (float) _planeLevel);
            points.setValue (0, axlePoint);

            // Axle end point.
            axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xEnd);
            axlePoint.setValue (yWall, (float) _yEnd);
            axlePoint.setValue (zWall, (float) _planeLevel);
            // When measuring, these two points only update the axis extents and axleField stays
            // null. The scene-node step below is skipped in that case.
            points.setValue (1, axlePoint);

            // Are we measuring? If so no field is generated.
            if (_measuring) {

                // Update the axis extents with axle values.
                updateAxisExtents (points);

            } else {

                // Construct the field.
                axleField = new com.zalnono.openviz2.fw.field.UnstructuredField (points);
        
                // Add the cellSet.
                axleField.addCellSet (new com.zalnono.openviz2.fw.field.LineCellSet (1));
            } 
        
        }

        // If we are not measuring, generate the graphics.
        if (!_measuring) {

            // Generate the axle geometry as a scene node.
            if (_axleGeom == null) {
                // The scene node is created and added as a child once. Later calls reuse it with
                // the new field and make it visible.
                _axleGeom = new com.zalnono.openviz2.viewer.GeometrySceneNode (axleField);
                this.addChild (_axleGeom);
            } else {
                _axleGeom.setField (axleField);
                _axleGeom.setVisible (true);
            }

            // Set up appearance attributes for the axle.
            if (_axleLineWidth == null) {
                // The three render attributes are created together, only once, keyed on
                // _axleLineWidth being null. After this block the null checks below always pass.
                AttributeList axleGeomRenderAttributes = 
                    _axleGeom.getAttributeList ();
                _axleLineWidth =
                    new com.zalnono.openviz2.fw.attribute.AttributeNumber 
                                        ("lineWidth", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineWidth);

                _axleLineStyle =
                    new com.zalnono.openviz2.fw.attribute.AttributeNumber 
                                        ("linePatternIndex", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineStyle);
        

                _axleLineColor =
                    new com.zalnono.openviz2.fw.attribute.AttributeColor 
                                        ("lineColor", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineColor);
            }

            // Set the line width.
            double tickWidth = _axleWidth.getValue().doubleValue();
            if (_axleLineWidth != null) {
                // The width attribute is set with a Double converted from the _axleWidth value.
                _axleLineWidth.setValue (new Double(tickWidth));
            }
        
            // Set the line style.
            if (_axleLineStyle != null) {
                _axleLineStyle.setValue (_axleStyle.getValue());
            }
            
            // Set the line color, if color is not being mapped.
            if ((_axleColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) 
                || 
                setColor) {
            // setColor is false only after mapped colors were attached. So a COLOR_SCALE axle with
            // no color map still gets the constant line color.
            if (_axleLineColor != null) {
                _axleLineColor.setValue (_axleColor.getValue());
            }
            }
    
        }

    }

    /*
    ** The following tables support line and edge construction.
    */
    protected static final int[] XWALL = {2, 1, 1, 3, 3, 2};
    /**
     * Reading one column across the three tables gives a wall's mapping. The six columns are the
     * six orderings of 1, 2 and 3, so each wall sends x, y and the plane level to distinct
     * components.
     */
    protected static final int[] YWALL = {3, 3, 2, 2, 1, 1};
    protected static final int[] ZWALL = {1, 2, 3, 1, 2, 3};

    /*
    ** Current axis coordinate.
    */
    protected AxisCoordinateEnum _coordinate;

    /*
    ** Current transformed axis extents
    ** and corresponding transformation.
    */
    protected double _d1, _d2, _e1, _e2, _f1, _f2;

    /*
    ** Current plane level and the wall it represents.
    */
    protected double _planeLevel;
    /**
     * Index into XWALL, YWALL and ZWALL; must be 0..5.
     */
    protected int _wall;

    /*
    ** A place to remember the color map input data type.
    */
    protected Class _colorMapInputDataType;

    /*
    ** A place to remember the calendar attributes
    ** for this axis.
    */
    protected DateTimeAttributes _calendar;

    /*
    ** Fields defining the current axle.
    */
    protected boolean _measuring;
    protected double  _xStart, _xEnd;
    protected double  _yStart, _yEnd;
    /**
     * Stepped tick offsets are scaled by _transformedXEnd and added to _transformedXStart.
     */
    protected double  _transformedXStart, _transformedXEnd;
    protected double  _transformedYStart;

    // The axle value range.
    protected double _axleStart;
    protected double _axleEnd;
    /**
     * Used in place of _axleStart and _axleEnd when _coordinate is CURRENCY.
     */
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;

    /* 
    ** Field defining and controlling tick mark placement.
    */
    protected AttributeEnum _majorTickMarkStepOption;
    protected MajorTickMarkData[] _majorTickMarkData;
    /**
     * Only the first _majorTickMarkDataCount entries are read; the array may be longer.
     */
    protected int _majorTickMarkDataCount;
    protected AttributeEnum _minorTickMarkStepLayout;
    protected MinorTickMarkData[] _minorTickMarkData;
    /**
     * Only the first _minorTickMarkDataCount entries are read; the array may be longer.
     */
    protected int _minorTickMarkDataCount;

    /*
    ** Field specifying some axle rendering attributes.
    */
    protected AttributeColor _axleColor;
    protected AttributeEnum _axleColorStyle;
    protected AttributeNumber _axleStyle;
    protected AttributeNumber _axleWidth;

    /*
    ** The axle scene tree node.
    */
    protected GeometrySceneNode _axleGeom;

    /*
    ** The following track attributes on the GeometrySceneNode.
    */
    protected com.zalnono.openviz2.fw.attribute.AttributeNumber _axleLineWidth;
    protected com.zalnono.openviz2.fw.attribute.AttributeNumber _axleLineStyle;
    protected com.zalnono.openviz2.fw.attribute.AttributeColor _axleLineColor;
}
