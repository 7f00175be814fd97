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
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

    // mapping of wall, x, y, z to corresponding coordinate in points
    protected final static int[] XWALL = { 2,1,1,3,3,2 }; // which x 1..3 based on wall
    /**
     * Together with XWALL, these tables give, for wall index 0 to 5, which 1-based point component
     * receives local x, local y and the plane level. Each column is a permutation of 1, 2, 3, so
     * the three setValue calls per point always fill distinct components.
     */
    protected final static int[] YWALL = { 3,3,2,2,1,1 }; // which y 1..3 based on wall
    protected final static int[] ZWALL = { 1,2,3,1,2,3 }; // which z 1..3 based on wall

    // transforms of coordinate frame
    protected AxisCoordinateEnum _coordinate;
    /**
     * Affine map from axis-local x (along the axle) and y (across it) to the two in-plane
     * components: first = x*_d1 + y*_e1 + _f1, second = x*_d2 + y*_e2 + _f2. Example: _d1 = 1, _e1
     * = 0, _f1 = 5 moves x = 2 to 7.
     */
    protected double _d1, _d2;
    protected double _e1, _e2;
    protected double _f1, _f2;

    // plane-level of axis
    protected double _planeLevel;
    /**
     * Indexes XWALL, YWALL and ZWALL, so it must lie in 0 to 5 or the lookups throw.
     */
    protected int _wall;

    // color map input data type
    protected Class _colorMapInputDataType;

    // DateTimeAttributes
    protected DateTimeAttributes _calendar;

    // measuring flag
    protected boolean _measuring;

    // Axis spacing related data
    protected double _transformedXStart;
    /**
     * With the STEP option, a tick lands at _transformedXEnd times its fraction between the axle
     * ends, then is offset by _transformedXStart.
     */
    protected double _transformedXEnd;
    protected double _transformedYStart;

    /**
     * The double ends are read for non-CURRENCY coordinates and the BigDecimal ends for CURRENCY.
     * Only the pair matching _coordinate is used.
     */
    protected double _axleStart;
    protected double _axleEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;

    // major tick mark data
    protected AttributeEnum _majorTickMarkStepOption;

    /**
     * Only entries 0 to _majorTickMarkDataCount - 1 are read.
     */
    protected MajorTickMarkData[] _majorTickMarkData;
    protected int _majorTickMarkDataCount;

    protected AttributeColor _majorTickMarkColor;
    protected AttributeEnum _majorTickMarkColorStyle;
    protected AttributeNumber _majorTickMarkStyle;
    protected AttributeEnum _majorTickMarkEnds;

    /**
     * Part 1 of generateMajorTickMarks uses index 0, part 2 index 1 once two nodes exist, part 3
     * index i + 2 and part 4 index i + 3. A node is created once, then reused on later calls by
     * swapping its field and making it visible again. _majorTickMarkLineWidth,
     * _majorTickMarkLineStyle and _majorTickMarkLineColor grow in step with this vector, so one
     * index addresses a node and its three attributes.
     */
    protected Vector _majorTickMarkGeom;
    protected Vector _majorTickMarkLineWidth;
    protected Vector _majorTickMarkLineStyle;
    protected Vector _majorTickMarkLineColor;


    ////////////////////////////////////////////////////////////////
    // generateMajorTickMarks
    protected final void generateMajorTickMarks() {
        // Builds the major tick mark geometry in four passes: plain segments for normal ticks,
        // plain segments for shortened ticks, then one colored line strip for each normal tick and
        // each shortened tick whose color must vary along its length. With _measuring set, each
        // pass only feeds its points to updateAxisExtents and leaves the scene as it is. Every
        // pass repeats the suppression and inclusion tests of the counting loop. If they ever
        // disagree, the point arrays sized from those counts are over- or under-filled.
        double x1, y11, y12;
        double x2;
        double normalLineWidth, shortenedLineWidth;

        // This count only decides the early return; the passes count their own ticks below.
        // Example: 2 ticks with SUPPRESS_ENDS give 0, and nothing is generated.
        int majorTickMarkCount = _majorTickMarkDataCount;

        // formulate dimensions
        Dimensions oneDims = new Dimensions (1);

        // formulate cellset data arrays
        ArrayColor colors = new ArrayColor(oneDims);

        // These one-element arrays are reused for every single-tick color lookup in parts 1 and 2.
        // Each lookup overwrites element 0 before mapping.
        ArrayDouble valueArray = new ArrayDouble(oneDims);
        ArrayDate dateArray = new ArrayDate(oneDims);
        ArrayBigDecimal currencyArray = new ArrayBigDecimal(oneDims);

        // update major tick mark count
        if ( _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
             _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS ) {
            majorTickMarkCount -= 1;
        }
        if ( _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
             _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS ) {
            majorTickMarkCount -= 1;
        }
        // This also covers a single tick with SUPPRESS_LAST. The skip tests below treat index 0
        // only as "first", so without this return that tick would still be drawn.
        if ( majorTickMarkCount <= 0 ) {
            return;
        }

        // get color map
        IDataMap colorMap = null;
        boolean colorMappingIsUsed = (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE);
        if ( colorMappingIsUsed ) {
            colorMap = _getColorMap();
        }
        // True when the color style is not COLOR_SCALE or no color map is available. In that case
        // every tick becomes a plain segment colored by the constant lineColor attribute. When
        // false, colorMap is non-null, which the mapValues calls below rely on.
        boolean useBaseColor = (colorMap == null);

        // figure out how many line strips and lines to create

        int lineStripLines    = 0;    // # of tick marks drawn as line strips
        int lines             = 0;    // # of tick marks drawn as single line segments

        int shortenedLineStripLines    = 0;    // # of shortened tick marks drawn as line strips
        int shortenedLines             = 0;    // # of shortened tick marks drawn as single line segments

        shortenedLineWidth = normalLineWidth = 0.;

        // Counts ticks per pass with the same filters the passes use below. These counts size the
        // point and color arrays of the plain-segment passes.
        for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

            // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
            if ( (it == 0) ?
                     ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                      (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                     ((it == (_majorTickMarkDataCount - 1)) &&
                      ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                       (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                // Index 0 is tested only against first-end suppression and the last index only
                // against last-end suppression. This exact test is repeated in every pass below
                // and must stay identical.
                continue;
            }

            // skip if tick mark is not to be included
            if ( _majorTickMarkData[it].getInclude() == false ) {
                continue;
            }

            if ( _majorTickMarkData[it].getShortened() ) {
                // A Y-direction tick sits at a single axis value, so one mapped color covers it
                // and a plain segment is enough. Ticks running along the axle span a range of
                // values and become line strips, so their color can change along them. Without a
                // color map every tick is a plain segment.
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y || useBaseColor == true ) {
                    shortenedLines++;
                }
                else {
                    shortenedLineStripLines++;
                }
                // Only one width is kept per group. The width of the last counted shortened tick
                // is applied to all shortened segments and strips.
                shortenedLineWidth = _majorTickMarkData[it].getTickMarkWidth();
            }
            else {
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y || useBaseColor == true ) {
                    lines++;
                }
                else {
                    lineStripLines++;
                }
                // Likewise, the last counted normal tick's width is used for every normal segment
                // and every normal line strip.
                normalLineWidth    = _majorTickMarkData[it].getTickMarkWidth();
            }
        }

        // allocate tick mark array
        int pointsPerLine = 2;

        // boolean to indicate what type of data to create points for line strips - double or bigdecimal
        boolean linestripUsesBigDecimal = (_colorMapInputDataType == BigDecimal.class);

        // axis transformations
        int xAxis = XWALL[_wall] - 1;
        int yAxis = YWALL[_wall] - 1;
        int zAxis = ZWALL[_wall] - 1;

        double leftX,rightX;
        double outX;

        double amount;
        BigDecimal currencyAmount;


        //////////////////////////////////////////////////////////////////
        // Create normal line sets (part 1)
        //////////////////////////////////////////////////////////////////

        if ( lines > 0 ) {

            // Formulate point array
            Dimensions dim = new Dimensions(pointsPerLine,lines);
            // Two consecutive points per segment; LineCellSet(lines) pairs them in order.
            ArrayPointFloat3 pts = new ArrayPointFloat3(dim);
            int ptIndex = 0;
            int it;

            for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included as a line segment
                if ( _majorTickMarkData[it].getShortened() == true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                     useBaseColor == false) ) {
                    // Selects exactly the ticks counted into lines. pts holds exactly 2 * lines
                    // points, so any mismatch overruns the array or leaves points unset.
                    continue;
                }

                // find length and value in device coord
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        // Places the value at its fraction between the axle ends, with division at
                        // scale 28 and HALF_UP rounding before the double conversion. If
                        // axleFunction gives equal values for start and end, divide throws
                        // ArithmeticException, while the double branch yields infinity or NaN.
                        // Example: axleFunction values of 0 at the start, 100 at the end and 25
                        // for the tick, with _transformedXEnd of 8, give leftX = 2.
                        leftX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();

                    }
                    else {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        // Without the STEP option the value is already in transformed units and is
                        // used directly.
                        outX = currencyAmount.doubleValue();
                        leftX = outX;
                    }
                }
                else {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                              (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                    }
                    else {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = amount;
                    }
                }

                // Y-direction ticks run across the axle: same x, from the y offset over getLength.
                // Other ticks run along the axle at constant y. For them getLength is the axis
                // value of the far end, mapped exactly like the start value.
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ) {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11  + _majorTickMarkData[it].getLength();
                    x2  = x1;
                }
                else {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11;
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            rightX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            outX = currencyAmount.doubleValue();
                            rightX = outX;
                        }
                    }
                    else {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                      (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else  {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = amount;
                        }
                    }
                    x2  = rightX + _transformedXStart;
                }

                PointFloat3 pt1 = new PointFloat3();
                // Local (x, y) passes through the affine map held in _d, _e and _f. The third
                // component is always the plane level.
                pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                pt1.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt1);

                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(xAxis, (float)(x2 * _d1 + y12 * _e1 + _f1));
                pt2.setValue(yAxis, (float)(x2 * _d2 + y12 * _e2 + _f2));
                pt2.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt2);

            }

            // While measuring, only the extents are updated; no field, node or attribute is
            // touched.
            if(_measuring) {
                updateAxisExtents(pts);
            }
            else {

                // Update data
                UnstructuredField unsField = new UnstructuredField(pts);

                // add cell set
                LineCellSet cellSet = new LineCellSet(lines);

                unsField.addCellSet(cellSet);

                // In this pass colored segments can only be Y-direction ticks. One color sampled
                // at the tick value is therefore written to both end points.
                if ( useBaseColor == false ) {
                    // add colors to NodeData

                    // formulate dimensions
                    dim = new Dimensions(pointsPerLine,lines);
                    colors = new ArrayColor(dim);
                    int colorIt = 0;

                    // Walks the ticks in the same order and with the same filters as the point
                    // loop, so colors[k] belongs to pts[k].
                    for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                        // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                        if ( (it == 0) ?
                                 ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                                  (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                                 ((it == (_majorTickMarkDataCount - 1)) &&
                                  ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                                   (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                            continue;
                        }

                        // skip if tick mark is not to be included as a line segment
                        if ( _majorTickMarkData[it].getShortened() == true ||
                             _majorTickMarkData[it].getInclude() == false ||
                            (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                             useBaseColor == false) ) {
                            continue;
                        }

                        ArrayColor calculatedColors;
                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                            // A Date map gets the value converted to a day count first, then to a
                            // date through _calendar.daysToDate.
                            if ( _colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if ( _colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }
                        else {
                            amount       = _majorTickMarkData[it].getValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }
                        // Both end points get the same color, so colorIt advances by 2 in step
                        // with ptIndex.
                        colors.setValue(colorIt,calculatedColors.getValue(0));
                        colors.setValue(colorIt+1,calculatedColors.getValue(0));

                        colorIt += 2;
                    }

                    final DataArrayBase colorArray = new DataArray(colors);
                    colorArray.setTag(DataTagEnum.COLOR);

                    // add color data to the field's nodes
                    unsField.addNodeData(colorArray);
                }

                // Add to scene
                if(_majorTickMarkGeom.size() < 1) {
                    // The first call creates the node and adds it as a child. Later calls reuse
                    // index 0.
                    _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(0));
                }
                else {
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).setField(unsField);
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).setVisible(true);
                }

                // Attributes are created once per node and attached to its attribute list;
                // afterwards only their values change.
                if(_majorTickMarkLineWidth.size() < 1) {
                    AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).getAttributeList();

                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(0));

                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(0));

                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(0));
                }

                // set attributes on finished scene node
                double majorTickMarkLineWidth = normalLineWidth;

                if(_majorTickMarkLineWidth.elementAt(0) != null)
                    ((AttributeNumber)_majorTickMarkLineWidth.elementAt(0)).setValue(new Double(majorTickMarkLineWidth));
                if(_majorTickMarkLineStyle.elementAt(0) != null)
                    ((AttributeNumber)_majorTickMarkLineStyle.elementAt(0)).setValue(_majorTickMarkStyle.getValue());
                // lineColor is set only for constant or base color. With a color map, the COLOR
                // node data supplies the color and lineColor keeps whatever it held.
                if((_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (useBaseColor == true)) {
                    if(_majorTickMarkLineColor.elementAt(0) != null)
                        ((AttributeColor)_majorTickMarkLineColor.elementAt(0)).setValue(_majorTickMarkColor.getValue());
                }
            }
        }

        // Create shortened line sets (part 2)
        if ( shortenedLines > 0 ) {

            // Formulate point array
            Dimensions dim = new Dimensions(pointsPerLine,shortenedLines);
            ArrayPointFloat3 pts = new ArrayPointFloat3(dim);
            int ptIndex = 0;
            int it;

            for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() != true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                     useBaseColor == false) ) {
                    // Shortened ticks drawn as plain segments. This must match the shortenedLines
                    // count exactly.
                    continue;
                }

                // find length and value in device coord
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        leftX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();

                    }
                    else {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        outX = currencyAmount.doubleValue();
                        leftX = outX;
                    }
                }
                else {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                              (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                    }
                    else {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = amount;
                    }
                }

                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ) {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11 + _majorTickMarkData[it].getLength();
                    x2  = x1;
                }
                else {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11;
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            rightX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            outX = currencyAmount.doubleValue();
                            rightX = outX;
                        }
                    }
                    else {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                      (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = amount;
                        }
                    }
                    x2  = rightX + _transformedXStart;
                }

                PointFloat3 pt1 = new PointFloat3();
                pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                pt1.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt1);

                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(xAxis, (float)(x2 * _d1 + y12 * _e1 + _f1));
                pt2.setValue(yAxis, (float)(x2 * _d2 + y12 * _e2 + _f2));
                pt2.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt2);

            }

            if(_measuring) {
                updateAxisExtents(pts);
            }
            else {
                // Update data
                UnstructuredField unsField = new UnstructuredField(pts);

                // add cell set
                LineCellSet cellSet = new LineCellSet(shortenedLines);

                unsField.addCellSet(cellSet);

                if ( useBaseColor == false ) {
                    // add colors to NodeData

                    // formulate dimensions
                    dim = new Dimensions(pointsPerLine,shortenedLines);
                    colors = new ArrayColor(dim);
                    int colorIt = 0;

                    for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                        // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                        if ( (it == 0) ?
                                 ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                                  (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                                 ((it == (_majorTickMarkDataCount - 1)) &&
                                  ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                                   (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                            continue;
                        }

                        // skip if tick mark is not to be included
                        if ( _majorTickMarkData[it].getShortened() != true ||
                             _majorTickMarkData[it].getInclude() == false ||
                            (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                             useBaseColor == false) ) {
                            continue;
                        }

                        ArrayColor calculatedColors;
                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                             }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                             }
                        }
                        else {
                            amount       = _majorTickMarkData[it].getValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else
                            {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }

                        colors.setValue(colorIt,calculatedColors.getValue(0));
                        colors.setValue(colorIt+1,calculatedColors.getValue(0));

                        colorIt += 2;
                    }

                    final DataArrayBase colorArray = new DataArray(colors);
                    colorArray.setTag(DataTagEnum.COLOR);

                    // add color data to the field's nodes
                    unsField.addNodeData(colorArray);
                }

                // Add to scene
                if(_majorTickMarkGeom.size() < 2) {
                    // While fewer than two nodes exist, the new node is appended at the end. It
                    // therefore lands at index 0 if part 1 has never created a node. Once two
                    // exist, index 1 is reused.
                    it = _majorTickMarkGeom.size();

                    _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(it));
                }
                else {
                    it = 1;

                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).setField(unsField);
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).setVisible(true);
                }

                int attrIdx;
                if(_majorTickMarkLineWidth.size() < 2) {
                    // Attributes are appended at the vector's current size, which must equal the
                    // index of the node they belong to.
                    attrIdx = _majorTickMarkLineWidth.size();

                    AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).getAttributeList();

                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                }
                else {
                    attrIdx = 1;
                }

                // set attributes on finished scene node
                double majorTickMarkLineWidth = shortenedLineWidth;

                ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                if(_majorTickMarkLineStyle.elementAt(attrIdx) != null)
                    ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                if((_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (useBaseColor == true)) {
                    if(_majorTickMarkLineColor.elementAt(attrIdx) != null)
                        ((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx)).setValue(_majorTickMarkColor.getValue());
                }
            }
        }


        //////////////////////////////////////////////////////////////////
        // Create line strips (part 3)
        //////////////////////////////////////////////////////////////////

        if ( lineStripLines > 0 ) {

            // one node per tick mark
            int i = 0;

            for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() == true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ||
                     useBaseColor == true) ) {
                    // Only along-axle normal ticks with a color map reach here. Each one becomes
                    // its own line strip node.
                    continue;
                }

                // create points for a line strip running from the tick mark's value to its length,
                // so that the colors can vary along the tick mark
                int numPointsInLineStrip;

                if ( !_measuring ) {
                    // A strip has its two end points plus the requested intermediate points, with
                    // negative requests treated as zero. While measuring, only the two ends are
                    // generated.
                    numPointsInLineStrip = 2 + Math.max(_majorTickMarkData[it].getNumIntermediateColors(),0);
                }
                else {
                    numPointsInLineStrip = 2;
                }

                // Only the array matching the color map input type gets a size; the other is
                // zero-length.
                int numDoublePointsInLineStrip = (linestripUsesBigDecimal == true) ? 0 : numPointsInLineStrip;
                int numBigDecimalPointsInLineStrip = (linestripUsesBigDecimal == true) ? numPointsInLineStrip : 0;

                // formulate point array for line strip
                Dimensions dim = new Dimensions(numPointsInLineStrip);
                ArrayPointFloat3 pts = new ArrayPointFloat3(dim);

                // formulate dimensions for array for data for color mapping
                Dimensions doubleDim = new Dimensions(numDoublePointsInLineStrip);
                Dimensions bigDecimalDim = new Dimensions(numBigDecimalPointsInLineStrip);

                int ptIndex = 0;
                y11  = _transformedYStart + _majorTickMarkData[it].getYOffset();
                BigDecimal oneBD = null;
                double amountInRange = 0.;
                double amountToMap = 0.;
                double amountStep = 0.;

                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {

                    // The currency step is divided at scale 28 with HALF_UP rounding, then passed
                    // through Common.rescale. numPointsInLineStrip is at least 2, so the divisor
                    // is never zero.
                    oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                    oneBD = Common.rescale(oneBD);
                }
                else {
                    amountInRange = _majorTickMarkData[it].getValue();
                    amountToMap = amountInRange;
                    // Example: value 10, length 20 and 3 intermediate colors give 5 points and a
                    // step of 2.5, so samples fall at 10, 12.5, 15, 17.5 and 20.
                    amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                }

                for (int outerIter = 0; outerIter < numPointsInLineStrip; outerIter++  ) {
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(outerIter)));
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else  {
                            outX = currencyAmount.doubleValue();
                        }
                        leftX = outX;
                    }
                    else
                    {
                        amount = amountToMap + outerIter * amountStep;
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else  {
                            outX = amount;
                        }
                        leftX = outX;
                    }

                    x1  = leftX + _transformedXStart;
                    PointFloat3 pt1 = new PointFloat3();
                    pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                    pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                    pt1.setValue(zAxis, (float)_planeLevel);
                    pts.setValue(ptIndex++, pt1);
                }

                if(_measuring) {
                    updateAxisExtents(pts);
                }
                else {

                    UnstructuredField unsField = new UnstructuredField(pts);

                    // add cell set
                    LineStripCellSet cellSet = new LineStripCellSet(numPointsInLineStrip-1);

                    unsField.addCellSet(cellSet);

                    if ( useBaseColor == false ) {
                        // add colors to NodeData

                        ArrayDouble doubleArray = new ArrayDouble(doubleDim);
                        ArrayBigDecimal bigDecimalArray = new ArrayBigDecimal(bigDecimalDim);
                        ArrayColor calculatedColors;

                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            // Recomputes the same step as the point loop so that color sample iter
                            // lines up with point iter. The two computations must stay identical.
                            oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                            oneBD = Common.rescale(oneBD);
                        }
                        else {
                            amountInRange = _majorTickMarkData[it].getValue();
                            amountToMap = amountInRange;
                            amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                        }

                        for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                            if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                                currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                                if (_colorMapInputDataType == java.util.Date.class) {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                                else if (_colorMapInputDataType == BigDecimal.class) {
                                    bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                }
                                 else {
                                    doubleArray.setValue(iter, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                            }
                            else
                            {
                                amount = amountToMap + iter * amountStep;
                                if (_colorMapInputDataType == java.util.Date.class )
                                {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                                else if (_colorMapInputDataType == BigDecimal.class )
                                {
                                    bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(amount));
                                 }
                                 else
                                 {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                            }
                        }
                        if (_colorMapInputDataType == java.util.Date.class)
                        {
                           // Sized by dim, the point count, so each strip point gets exactly one
                           // date-derived color.
                           ArrayDate dateData = new ArrayDate(dim);
                             for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                             dateData.setValue(iter, _calendar.daysToDate(doubleArray.getValue(iter)));
                        }
                         calculatedColors = (ArrayColor) colorMap.mapValues(dateData,null).getArray();
                     }
                     else if (_colorMapInputDataType == BigDecimal.class )
                    {
                         calculatedColors = (ArrayColor) colorMap.mapValues(bigDecimalArray,null).getArray();
                     }
                    else
                    {
                         calculatedColors = (ArrayColor) colorMap.mapValues(doubleArray,null).getArray();
                     }

                        // The mapped array is used directly as per-node colors, one per strip
                        // point.
                        final DataArrayBase colorArray = new DataArray(calculatedColors);
                        colorArray.setTag(DataTagEnum.COLOR);

                        // add color data to the field's nodes
                        unsField.addNodeData(colorArray);
                    }

                    // add or update node
                    int idx;

                    // Strip i, counting only emitted strips, reuses node index i + 2 when enough
                    // nodes exist. Otherwise its node is appended at the current end.
                    if(_majorTickMarkGeom.size() < i + 3) {
                        idx = _majorTickMarkGeom.size();

                        _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                        addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx));
                    }
                    else {
                        idx = i + 2;

                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setField(unsField);
                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setVisible(true);
                    }

                    int attrIdx;
                    if(_majorTickMarkLineWidth.size() < i + 3) {
                        attrIdx = _majorTickMarkLineWidth.size();

                        AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).getAttributeList();

                        _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                        _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                        _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                    }
                    else {
                        attrIdx = i + 2;
                    }

                    // set attributes on finished scene node
                    double majorTickMarkLineWidth = normalLineWidth;

                    // Strips never set lineColor. They exist only with a color map and take their
                    // colors from node data.
                    if(_majorTickMarkLineWidth.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                    if(_majorTickMarkLineStyle.elementAt(attrIdx)  != null)
                        ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                }
                // Incremented in measuring mode too, so i counts every emitted strip in either
                // mode.
                i++;
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////
        // Create short line strips (part 4)
        ////////////////////////////////////////////////////////////////////////////////////

        if ( shortenedLineStripLines > 0 ) {

            int i = 0;

            for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() != true ||
                     _majorTickMarkData[it].getInclude() == false ||
                     (_majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ||
                      useBaseColor == true) ) {
                    // Only along-axle shortened ticks with a color map reach here.
                    continue;
                }

                // create points for a line strip running from the tick mark's value to its length,
                // so that the colors can vary along the tick mark
                int numPointsInLineStrip;

                if ( !_measuring ) {
                    numPointsInLineStrip = 2 + Math.max(_majorTickMarkData[it].getNumIntermediateColors(),0);
                }
                else {
                    numPointsInLineStrip = 2;
                }

               int numDoublePointsInLineStrip = (linestripUsesBigDecimal == true) ? 0 : numPointsInLineStrip;
               int numBigDecimalPointsInLineStrip = (linestripUsesBigDecimal == true) ? numPointsInLineStrip : 0;


                // formulate point array for line strip
                Dimensions dim = new Dimensions(numPointsInLineStrip);
                ArrayPointFloat3 pts = new ArrayPointFloat3(dim);

                // formulate dimensions for array for data for color mapping
                Dimensions doubleDim = new Dimensions(numDoublePointsInLineStrip);
                Dimensions bigDecimalDim = new Dimensions(numBigDecimalPointsInLineStrip);

                int ptIndex = 0;
                y11  = _transformedYStart + _majorTickMarkData[it].getYOffset();

                BigDecimal oneBD = null;
                double amountInRange = 0;
                double amountToMap = 0;
                double amountStep = 0;
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                    oneBD = Common.rescale(oneBD);
                }
                else {
                    amountInRange = _majorTickMarkData[it].getValue();
                    amountToMap = amountInRange;
                    amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                }

                for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            outX = currencyAmount.doubleValue();
                        }
                        leftX = outX;
                    }
                    else
                    {
                        amount = amountToMap + iter * amountStep;
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else {
                            outX = amount;
                        }
                        leftX = outX;
                    }

                    x1  = leftX + _transformedXStart;
                    PointFloat3 pt1 = new PointFloat3();
                    pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                    pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                    pt1.setValue(zAxis, (float)_planeLevel);
                    pts.setValue(ptIndex++, pt1);
                }

                if(_measuring) {
                    updateAxisExtents(pts);
                }
                else {

                    // Update data
                   UnstructuredField unsField = new UnstructuredField(pts);

                   // add cell set
                    LineStripCellSet cellSet = new LineStripCellSet(numPointsInLineStrip-1);

                    unsField.addCellSet(cellSet);

                    if ( useBaseColor == false ) {
                        // add colors to NodeData

                        ArrayDouble doubleArray = new ArrayDouble(doubleDim);
                        ArrayBigDecimal bigDecimalArray = new ArrayBigDecimal(bigDecimalDim);
                        ArrayColor calculatedColors;

                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                            oneBD = Common.rescale(oneBD);
                        }
                        else {
                            amountInRange = _majorTickMarkData[it].getValue();
                            amountToMap = amountInRange;
                            amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                        }

                        for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                            if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                                currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                                if (_colorMapInputDataType == java.util.Date.class)
                                {
                                   doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(currencyAmount));
                                  }
                                 else if (_colorMapInputDataType == BigDecimal.class )
                                {
                                      bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                  }
                                 else
                                {
                                      doubleArray.setValue(iter, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                            }
                            else
                            {
                                amount = amountToMap + iter * amountStep;
                                   if (_colorMapInputDataType == java.util.Date.class )
                                 {
                                       doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                                 else if (_colorMapInputDataType == BigDecimal.class)
                                 {
                                      bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(amount));
                                 }
                                 else
                                 {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                            }
                        }

                        if (_colorMapInputDataType == java.util.Date.class)
                        {
                              ArrayDate dateData = new ArrayDate(dim);
                             for ( int iter = 0; iter < numPointsInLineStrip; iter++ )
                             {
                                dateData.setValue(iter, _calendar.daysToDate(doubleArray.getValue(iter)));
                              }
                            calculatedColors = (ArrayColor) colorMap.mapValues(dateData,null).getArray();
                        }
                        else if (_colorMapInputDataType == BigDecimal.class )
                       {
                            calculatedColors = (ArrayColor) colorMap.mapValues(bigDecimalArray,null).getArray();
                        }
                      else
                        {
                            calculatedColors = (ArrayColor) colorMap.mapValues(doubleArray,null).getArray();
                        }

                        final DataArrayBase colorArray = new DataArray(calculatedColors);
                        colorArray.setTag(DataTagEnum.COLOR);

                        // add color data to the field's nodes
                        unsField.addNodeData(colorArray);
                    }

                    int idx;

                    // add or update node
                    if(_majorTickMarkGeom.size() < i + 4) {
                        // Shortened strip i reuses node index i + 3 when enough nodes exist.
                        // Otherwise its node is appended at the current end.
                        idx = _majorTickMarkGeom.size();

                        _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                        addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx));
                    }
                    else {
                        idx = i + 3;

                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setField(unsField);
                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setVisible(true);
                    }

                    int attrIdx;
                    if(_majorTickMarkLineWidth.size() < i + 4) {
                        attrIdx = _majorTickMarkLineWidth.size();

                        AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).getAttributeList();

                        _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                        _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                        _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                    }
                    else {
                        attrIdx = i + 3;
                    }

                    // set attributes on finished scene node
                    double majorTickMarkLineWidth = shortenedLineWidth;

                    // All shortened strips share shortenedLineWidth, the width of the last counted
                    // shortened tick.
                    if(_majorTickMarkLineWidth.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                    if(_majorTickMarkLineStyle.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                }

                i++;
            }
        }
    }
}
