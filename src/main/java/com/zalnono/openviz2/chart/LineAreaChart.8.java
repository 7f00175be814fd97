package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Chart node that draws line-area series in order, each against the hi/lo bounds left by the
 * series before it. A series fills only where its line lies outside those bounds, and the bounds
 * then widen to include the line.
 */
public class LineAreaChart
    extends ComponentSceneNode
    implements IContextDispatched,IChartComponent
{
 
    private AttributeBoolean _ignoreNull;
    private AttributeNumber _depthScale;
    private AttributeNumber _depthOffset;
    private AttributeBoolean _showGlyphs;
    private AttributeString _imageMapTemplate;
    private AttributeMatrix4x4 _labelGroupMatrix = null;
    private Matrix4x4 _labelAxisMatrix = null;

    private CurrencyFormat _currencyFormat;

    private Vector _vecSeries = new Vector();

    boolean _twoD;
    IField _field;
    int _numValues;
    double _cellDepth;
    double _cellStartSer;
    /**
     * Values for all series, series after series, _numValues per series.
     */
    double[] _valueArrays;
    /**
     * One category coordinate per value index, shared by every series.
     */
    double[] _coordCat;

    double _localCross;
    private LineAreaChartSVGTemplateInterpreter _svgParser = null;

    // position of a value relative to the hi/lo bounds of the previous series
    private int VALUE_NULL = 0;
    private int VALUE_ABOVE = 1;
    private int VALUE_HIDDEN = 2;
    private int VALUE_BELOW = 3;


    /**
     * Builds one unstructured field per series from cell sets cut wherever the line crosses the
     * current hi/lo bounds. c2 holds the bounds being read, c1 collects the bounds for the next
     * series, and c3 collects the vertices of the open cell set.
     */
    private void _generateNonGridWallNoneGeometry(Context context){
        boolean ignoreNull = _ignoreNull.getValue();
        double depthOffset = _depthOffset.getValue().doubleValue();
        double depthScale = 0;
        // In 2D the depth scale stays 0, so only depthOffset moves cellStart.
        if(_twoD == false) {
            depthScale = _depthScale.getValue().doubleValue();
        }

        double localCross = _localCross;

        CoordList c1 = new CoordList();
        CoordList c2 = new CoordList();
        CoordList c3 = new CoordList();

        //go through the categories, save the relevant info
        for(int i = 0; i<_numValues; i++) {
            // Every category starts with hi and lo both at the cross value, so the first series
            // fills from the cross value to its line.
            c1.addCoord(new Coord(_coordCat[i], localCross, localCross, true));
        }

        ImageMapAreaParser imageMapParser = null;
        IDataArrayCollection dataColl = null;
        // Image map text is built only when the template has a local value; otherwise labels stay
        // null.
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            imageMapParser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            dataColl = _field.getNodeDataCollection();
        }

        _labelAxisMatrix = applyAxisOrder();
        // _labelGroupMatrix must already be assigned when this runs, since its field starts as
        // null.
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);

        double cellStart;
        // Example: _cellStartSer 10, depthOffset 0, depthScale 1, _cellDepth 2 gives 10 - 0.5 * 2
        // = 9.
        cellStart = _cellStartSer - (depthOffset + 0.5 * depthScale) * _cellDepth;

        int numSeries = _vecSeries.size();
        // vals is the offset of series l in _valueArrays. With 4 values per series, series 2
        // starts at 8.
        for(int l = 0, vals = 0; l < numSeries; l++, vals+=_numValues) {
            LineAreaSeries la = _getSeries(l);

            ArrayInt indices = new ArrayInt(new Dimensions(0));

            // the bounds left by the previous series become this series' base
            c2.moveCoords(c1);

            ArrayPointFloat3 locs = new ArrayPointFloat3(new Dimensions(0));
            UnstructuredField f = new UnstructuredField(locs);
            ArrayDouble carray = new ArrayDouble(new Dimensions(0));
            ArrayString aSvgData = new ArrayString(new Dimensions(0));
            ArrayString aTextData = new ArrayString(new Dimensions(0));

            int valPrev = VALUE_NULL;

            NullMask bitset = la.getDataNullMask();
            double[] colorField = la.getColorArray();
            // Colors are used only when the index is set and an array exists. Otherwise gval stays
            // 0.
            boolean haveColors = (la.isColorIndexSet()) && (colorField != null);
            double gval = 0.0;
            if(haveColors) {
                gval = colorField[0];
            }
            // The old values start equal to the first value, so the first step has no change.
            double yval = _valueArrays[vals];
            int origIndex = 0;

            if (imageMapParser != null) {
                imageMapParser.loadKeyword("Value", la.getValueIndexAsInt());
                imageMapParser.setCurrencyFormat(_currencyFormat);
            }

            if (_svgParser.isUsingSVG()) {
                _svgParser.addToSeriesIndexList(l);
                _svgParser.addToSeriesIdList(l);
                try {
                    String svgSeries = _svgParser.getSVGSeriesString(l);
                    la.getSceneNodeAttributes().setSVGFormat(svgSeries);
                } catch (java.lang.Error e) {
                    // Errors from building the SVG series string are rethrown as a component
                    // exception with code 15.
                    throw new ComponentException(this,
                                     ExceptionTypeEnum.COMPONENT,
                                     15,
                                     e.getMessage());
                }
            }

            int nextG = 0;
            int i = 0;
            while (i < _numValues) {
                //save old values
                double yvalOld = yval;
                double gvalOld = gval;
                // orig3 keeps the c2 index of the previous value, so the walk can start there.
                int orig3 = origIndex;

                //get next values
                yval = _valueArrays[vals + i];
                if(haveColors) gval = colorField[i];

                //if we're using image maps, then get the text
                String label = null;
                if (imageMapParser != null) {
                    label = imageMapParser.getString(l, i, dataColl);
                }

                // The first value stays at c2 index 0. Later values advance origIndex through
                // _nextOriginal.
                if(i != 0) {
                    origIndex = _nextOriginal(c2, origIndex);
                }

                //a null value ends the current cell set
                if (!ignoreNull && bitset != null && bitset.getNull(i)) {
                    // The open cell set is flushed and fresh label and index arrays are started,
                    // so the pieces on either side of the null stay separate.
                    _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                    aTextData = new ArrayString(new Dimensions(0));
                    indices = new ArrayInt(new Dimensions(0));
                    // This records unchanged bounds at the previous value's category, then moves
                    // orig3 past it so the copy on restart begins after it.
                    Coord currCoord = c2.elementAt(orig3++);
                    c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                    //we are restarting
                    valPrev = VALUE_NULL;
                }

                //skip over the null values
                while (bitset != null && bitset.getNull(i)) {
                    // When ignoreNull is set, nulls are still skipped here but valPrev is not
                    // reset, so the walk below bridges the gap by interpolating across the skipped
                    // categories.
                    i++;
                    if (i >= _numValues) {
                        break;
                    }
                    yval = _valueArrays[vals + i];
                    if(haveColors) gval = colorField[i];
                    origIndex = _nextOriginal(c2, origIndex);
                }

                if (i < _numValues) {
                    // valPrev is not VALUE_NULL, so a segment joins the previous value to this
                    // one. Every c2 coordinate between them is visited, so crossings of bounds
                    // that change between categories are found.
                    if (valPrev != VALUE_NULL) {
                        // walk the coordinates from the previous value to the current one,
                        // splitting the area where the line crosses the hi/lo bounds
                        Coord currCoord = c2.elementAt(orig3);
                        currCoord.setColor(gvalOld);
                        Coord endCoord = c2.elementAt(origIndex);
                        double deltaY = yval - yvalOld;
                        double deltaGC = gval - gvalOld;
                        double deltaX = endCoord.getCat() - currCoord.getCat();
                        double incrY;
                        double incrGC;
                        // Coordinates at the same category would divide by zero, so the slope is
                        // taken as flat.
                        if (deltaX != 0.0) {
                            // Example: 2 at category 1 rising to 6 at category 3 gives incrY 2, so
                            // the value at category 2 is 4.
                            incrY = deltaY / deltaX;
                            incrGC = deltaGC / deltaX;
                        } else {
                            incrY = 0.0;
                            incrGC = 0.0;
                        }
                        orig3++;
                        while (true) {
                            Coord nextCoord = c2.elementAt(orig3);
                            double valueCur;
                            double gvalCur;
                            // At the end coordinate the exact value is used, so no interpolation
                            // error builds up.
                            if (nextCoord.getCat() == endCoord.getCat()) {
                                valueCur = yval;
                                gvalCur = gval;
                            } else {
                                valueCur = yvalOld + incrY * (nextCoord.getCat() - currCoord.getCat());
                                gvalCur = gvalOld + incrGC * (nextCoord.getCat() - currCoord.getCat());
                            }
                            nextCoord.setColor(gvalCur);
                            if (valueCur > nextCoord.getValHi()) {
                                // Coming from hidden, only the hi crossing is added. Coming from
                                // below, the lower piece is first closed at the lo crossing and
                                // flushed.
                                if (valPrev != VALUE_ABOVE && valPrev != VALUE_NULL) {
                                    if (valPrev == VALUE_BELOW) {
                                        Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                        c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                                crossCoord.getColor(), false, true));
                                        aTextData.pushBack(label);
                                        indices.pushBack(nextG);
                                        _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                        aTextData = new ArrayString(new Dimensions(0));
                                        indices = new ArrayInt(new Dimensions(0));
                                        c1.addCoord(new Coord(crossCoord));
                                    }
                                    Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                    c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                            crossCoord.getColor(), true, false));
                                    aTextData.pushBack(label);
                                    indices.pushBack(nextG);
                                    c1.addCoord(new Coord(crossCoord));
                                }
                                c3.addCoord(new Coord(nextCoord.getCat(), valueCur, nextCoord.getValHi(), nextCoord.getColor(),
                                        nextCoord.original(), nextCoord.original(), nextCoord.original()));
                                aTextData.pushBack(label);
                                // Only the coordinate of the data point itself takes index i.
                                // Intermediate coordinates keep the index of the last data point
                                // reached.
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                                indices.pushBack(nextG);
                                // The new bounds keep the old lo and raise hi to the line.
                                c1.addCoord(new Coord(nextCoord.getCat(), valueCur, nextCoord.getValLo(), nextCoord.original()));
                                valPrev = VALUE_ABOVE;
                            //check lines going below
                            } else if (valueCur < nextCoord.getValLo()) {
                                if (valPrev != VALUE_BELOW && valPrev != VALUE_NULL) {
                                    if (valPrev == VALUE_ABOVE) {
                                        Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                        c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                                crossCoord.getColor(), true, false));
                                        aTextData.pushBack(label);
                                        indices.pushBack(nextG);
                                        _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                        aTextData = new ArrayString(new Dimensions(0));
                                        indices = new ArrayInt(new Dimensions(0));
                                        c1.addCoord(new Coord(crossCoord));
                                    }
                                    Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                    c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                            crossCoord.getColor(), false, true));
                                    aTextData.pushBack(label);
                                    indices.pushBack(nextG);
                                    c1.addCoord(new Coord(crossCoord));
                                }
                                c3.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValLo(), valueCur, nextCoord.getColor(),
                                        nextCoord.original(), nextCoord.original(), nextCoord.original()));
                                aTextData.pushBack(label);
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                                indices.pushBack(nextG);
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), valueCur, nextCoord.original()));
                                valPrev = VALUE_BELOW;
                            } else if (valPrev == VALUE_ABOVE) {
                                //leaving the area above the range
                                Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                        crossCoord.getColor(), true, false));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                                _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                aTextData = new ArrayString(new Dimensions(0));
                                indices = new ArrayInt(new Dimensions(0));
                                c1.addCoord(new Coord(crossCoord));
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                valPrev = VALUE_HIDDEN;
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            } else if (valPrev == VALUE_BELOW) {
                                //leaving the area below the range
                                Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                        crossCoord.getColor(), false, true));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                                _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                aTextData = new ArrayString(new Dimensions(0));
                                indices = new ArrayInt(new Dimensions(0));
                                c1.addCoord(new Coord(crossCoord));
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                valPrev = VALUE_HIDDEN;
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            } else {
                                //the value is inside the range, so it stays hidden
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            }
                            // The interpolation restarts from this coordinate, so the next
                            // crossing is found on the following piece.
                            currCoord = nextCoord;
                            yvalOld = valueCur;
                            gvalOld = gvalCur;
                            if (orig3 == origIndex) {
                                break;
                            }
                            orig3++;
                        }
                    } else {
                        //starting from nothing, so copy the skipped coords
                        //and add whatever is needed for the current point
                        c1.copyCoords(c2, orig3, origIndex - orig3);
                        Coord currCoord = c2.elementAt(origIndex);
                        if (i != 0) {
                            c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                        }
                        if (yval > currCoord.getValHi()) {
                            // After a gap, a zero-height vertex at the bound opens the piece, so
                            // the area starts at the bound and not at the value.
                            if (i != 0) {
                                c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValHi(), gval, false,
                                        false));
                                indices.pushBack(nextG);
                                aTextData.pushBack(label);
                            }
                            c3.addCoord(new Coord(currCoord.getCat(), yval, currCoord.getValHi(), gval, true, true));
                            aTextData.pushBack(label);
                            if (currCoord.original()) {
                                nextG = i;
                            }
                            indices.pushBack(nextG);
                            c1.addCoord(new Coord(currCoord.getCat(), yval, currCoord.getValLo(), true));
                            valPrev = VALUE_ABOVE;
                        //check lines going below
                        } else if (yval < currCoord.getValLo()) {
                            if (i != 0) {
                                c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValLo(), currCoord.getValLo(), gval, false,
                                        false));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                            }
                            c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValLo(), yval, gval, true, true));
                            aTextData.pushBack(label);
                            if (currCoord.original()) {
                                nextG = i;
                            }
                            indices.pushBack(nextG);
                            c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), yval, true));
                            valPrev = VALUE_BELOW;
                        } else {
                            //if the value is inside the min/max, then
                            //we're ignoring it
                            c1.addCoord(new Coord(c2.elementAt(origIndex)));
                            valPrev = VALUE_HIDDEN;
                            if (currCoord.original()) {
                                nextG = i;
                            }
                        }
                    }
                    i++;
                    continue;
                }

                //the remaining values were null, so keep the rest of the bounds
                if (origIndex - orig3 > 0) {
                    Coord currCoord = c2.elementAt(orig3++);
                    c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                }
                c1.copyCoords(c2, orig3, origIndex - orig3 + 1);
                break;
            }

            // Flushes the cell set still open when the series ends.
            _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);

            if(haveColors) {
                // Per-vertex colors are attached only when this series has a color array.
                f.addArrayAsNodeData(carray).setTag(DataTagEnum.COLOR);
            }

            ((LineAreaSeries)(_vecSeries.elementAt(l))).setLineAreaField(f);

            // Glyphs use the same cellStart as the area, so they line up with it in depth.
            if(_showGlyphs.getValue() == true) {
                _generateGlyphs(l, cellStart, haveColors, colorField,
                    imageMapParser, dataColl, context);
            }

            _generateLabelArrays(l, cellStart);
        }
    }
}
