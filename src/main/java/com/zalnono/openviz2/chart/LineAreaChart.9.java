package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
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

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
    private AttributeEnum _staircaseStyle;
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
    double[] _valueArrays;
    double[] _coordCat;
    double _localCross;

    private LineAreaChartSVGTemplateInterpreter _svgParser = null;

    // Position of the current value relative to the accumulated baseline
    private int VALUE_NULL = 0;
    private int VALUE_ABOVE = 1;
    private int VALUE_HIDDEN = 2;
    private int VALUE_BELOW = 3;

    private void _generateNonGridWallNonNoneGeometry(Context context)
    {
        // Any style other than CENTER or RIGHT keeps the step at the segment start.
        double staircaseOffset = 0.0;
        if (_staircaseStyle.getValue() == StaircaseStyleEnum.CENTER)
        {
            staircaseOffset = 0.5;
        }
        else if (_staircaseStyle.getValue() == StaircaseStyleEnum.RIGHT)
        {
            staircaseOffset = 1.0;
        }
        boolean ignoreNull = _ignoreNull.getValue();
        double depthOffset = _depthOffset.getValue().doubleValue();
        double depthScale;
        if (_twoD)
        {
            depthScale = 0.0;
        }
        else
        {
            depthScale = _depthScale.getValue().doubleValue();
        }
        double cross = _localCross;
        ImageMapAreaParser parser = null;
        IDataArrayCollection collection = null;
        // The parser and node data collection exist only when the template has a local source
        // mode. Every label lookup checks parser, so labels stay null otherwise.
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            parser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            collection = _field.getNodeDataCollection();
        }
        // baseline accumulates the outline of all series drawn so far
        CoordList baseline = new CoordList();
        CoordList prevBaseline = new CoordList();
        CoordList cellCoords = new CoordList();
        for (int i = 0; i < _numValues; i++)
        {
            // The first series is measured against a flat outline at the crossing value, so its
            // cells run from cross to each value.
            baseline.addCoord(new Coord(_coordCat[i], cross, cross, true));
        }
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);
        // Example: _cellStartSer 1, depthOffset 0, depthScale 0.5 and _cellDepth 2 give 1 - 0.25 *
        // 2 = 0.5. In 2D depthScale is 0, so only the offset moves the series.
        double seriesDepth = _cellStartSer - (depthOffset + 0.5 * depthScale) * _cellDepth;
        int numSeries = _vecSeries.size();
        int seriesIndex = 0;
        // All series' values sit back to back in _valueArrays, _numValues each. With 5 values, the
        // third series starts at offset 10.
        int valueOffset = 0;
        while (seriesIndex < numSeries)
        {
            LineAreaSeries series = _getSeries(seriesIndex);
            // The outline left by the previous series becomes the reference for this one, and
            // baseline is rebuilt as this series proceeds.
            prevBaseline.moveCoords(baseline);
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
            ArrayDouble colors = new ArrayDouble(new Dimensions(0));
            UnstructuredField field = new UnstructuredField(points);
            ArrayString labels = new ArrayString(new Dimensions(0));
            ArrayInt valueIndices = new ArrayInt(new Dimensions(0));
            int state = VALUE_NULL;
            NullMask dataNullMask = series.getDataNullMask();
            double[] colorArray = series.getColorArray();
            // Colors apply only when a color index is set and the array exists. Starting from the
            // first entry keeps prevColor valid on the first step.
            boolean hasColor = series.isColorIndexSet() && colorArray != null;
            double color = 0.0;
            if (hasColor)
            {
                color = colorArray[0];
            }
            if (parser != null)
            {
                parser.loadKeyword("Value", series.getValueIndexAsInt());
                parser.setCurrencyFormat(_currencyFormat);
            }
            if (_svgParser.isUsingSVG())
            {
                _svgParser.addToSeriesIndexList(seriesIndex);
                _svgParser.addToSeriesIdList(seriesIndex);
                try
                {
                    String svgSeriesString = _svgParser.getSVGSeriesString(seriesIndex);
                    series.getSceneNodeAttributes().setSVGFormat(svgSeriesString);
                }
                catch (Error e)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
                }
            }
            int cellValueIndex = 0;
            // Seeding value with the series' first value makes prevValue defined on the first
            // pass.
            double value = _valueArrays[valueOffset];
            int baseIndex = 0;
            int valueIndex = 0;
            while (valueIndex < _numValues)
            {
                double prevValue = value;
                double prevColor = color;
                int prevBaseIndex = baseIndex;
                value = _valueArrays[valueOffset + valueIndex];
                if (hasColor)
                {
                    color = colorArray[valueIndex];
                }
                String label = null;
                if (parser != null)
                {
                    label = parser.getString(seriesIndex, valueIndex, collection);
                }
                if (valueIndex != 0)
                {
                    baseIndex = _nextOriginal(prevBaseline, baseIndex);
                }
                // Unless nulls are ignored, a null ends the current line. The collected cells are
                // flushed and state resets to VALUE_NULL, so the next non-null value starts a new
                // line. With ignoreNull the state is kept, and the next segment bridges the nulls.
                if (!ignoreNull && dataNullMask != null && dataNullMask.getNull(valueIndex))
                {
                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                    labels = new ArrayString(new Dimensions(0));
                    valueIndices = new ArrayInt(new Dimensions(0));
                    state = VALUE_NULL;
                }
                // skip over null values
                while (dataNullMask != null && dataNullMask.getNull(valueIndex))
                {
                    valueIndex++;
                    if (valueIndex >= _numValues)
                    {
                        break;
                    }
                    value = _valueArrays[valueOffset + valueIndex];
                    if (hasColor)
                    {
                        color = colorArray[valueIndex];
                    }
                    baseIndex = _nextOriginal(prevBaseline, baseIndex);
                }
                if (valueIndex < _numValues)
                {
                    if (state != VALUE_NULL)
                    {
                        Coord coord = prevBaseline.elementAt(prevBaseIndex);
                        Coord endCoord = prevBaseline.elementAt(baseIndex);
                        double curValue = prevValue;
                        double curColor = prevColor;
                        // The step point lies between the segment's start and end categories,
                        // placed by the staircase offset. With categories at 2 and 4, LEFT steps
                        // at 2, CENTER at 3 and RIGHT at 4.
                        double stepCat = coord.getCat() + staircaseOffset * (endCoord.getCat() - coord.getCat());
                        int stepDone = 0;
                        prevBaseIndex++;
                        // Walks prevBaseline from the previous value's position to the current
                        // one. Every intermediate point of earlier series' outlines between the
                        // two categories gets its own segment, and the walk stops once
                        // prevBaseIndex reaches baseIndex.
                        while (true)
                        {
                            Coord curCoord = prevBaseline.elementAt(prevBaseIndex);
                            double startCat = coord.getCat();
                            double endCat = curCoord.getCat();
                            if (stepDone == 0 && endCat >= stepCat)
                            {
                                endCat = stepCat;
                                curValue = value;
                                curColor = color;
                                stepDone = 1;
                                // Two outline points at the same category, one for the old value
                                // and one for the new, form the vertical riser of the step.
                                // stepDone makes this happen only once per pair of values.
                                baseline.addCoord(new Coord(endCat, Math.max(prevValue, coord.getValHi()),
                                        Math.min(prevValue, coord.getValLo())));
                                baseline.addCoord(new Coord(endCat, Math.max(curValue, coord.getValHi()),
                                        Math.min(curValue, coord.getValLo())));
                            }
                            if (state == VALUE_ABOVE)
                            {
                                cellCoords.addCoord(new Coord(startCat, prevValue, coord.getValHi(), prevColor, true, true));
                                cellCoords.addCoord(new Coord(endCat, prevValue, coord.getValHi(), prevColor, false, false));
                                // Labels and value indices are pushed in pairs, one for each of
                                // the two coordinates added per segment, so their counts keep pace
                                // with cellCoords.
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                            }
                            else if (state == VALUE_BELOW)
                            {
                                cellCoords.addCoord(new Coord(startCat, coord.getValLo(), prevValue, prevColor, true, true));
                                cellCoords.addCoord(new Coord(endCat, coord.getValLo(), prevValue, prevColor, false, false));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                            }
                            // Each segment is classed against the accumulated outline as above
                            // valHi, below valLo, or hidden inside it.
                            if (curValue > curCoord.getValHi())
                            {
                                // A change of side flushes the cells collected so far. Each cell
                                // set then lies wholly on one side of the outline and gets its own
                                // labels and value indices.
                                if (state != VALUE_ABOVE)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                // Only the last point of the walk belongs to the current value;
                                // earlier points keep the previous value's index. If the value
                                // rose, the last entry already pushed is re-pointed at the current
                                // value as well.
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                    int numIndices = valueIndices.getNumValues();
                                    if (numIndices > 0 && curValue > prevValue)
                                    {
                                        valueIndices.setValue(numIndices - 1, cellValueIndex);
                                    }
                                }
                                cellCoords.addCoord(new Coord(endCat, curValue, curCoord.getValHi(), curColor, false, false));
                                cellCoords.addCoord(new Coord(curCoord.getCat(), curValue, curCoord.getValHi(), curColor, curCoord.original(),
                                        curCoord.original()));
                                // The outline is raised to the new value, keeping valLo, so later
                                // series stack on top of this one.
                                baseline.addCoord(new Coord(curCoord.getCat(), curValue, curCoord.getValLo(), curCoord.original()));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                                state = VALUE_ABOVE;
                            }
                            else if (curValue < curCoord.getValLo())
                            {
                                if (state != VALUE_BELOW)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                    int numIndices = valueIndices.getNumValues();
                                    if (numIndices > 0 && curValue < prevValue)
                                    {
                                        valueIndices.setValue(numIndices - 1, cellValueIndex);
                                    }
                                }
                                cellCoords.addCoord(new Coord(endCat, curCoord.getValLo(), curValue, curColor, false, false));
                                cellCoords.addCoord(new Coord(curCoord.getCat(), curCoord.getValLo(), curValue, curColor, curCoord.original(),
                                        curCoord.original()));
                                // The outline is lowered to the new value, keeping valHi.
                                baseline.addCoord(new Coord(curCoord.getCat(), curCoord.getValHi(), curValue, curCoord.original()));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                }
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                                state = VALUE_BELOW;
                            }
                            else
                            {
                                if (state != VALUE_HIDDEN)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                }
                                // A hidden segment leaves the outline point unchanged.
                                baseline.addCoord(new Coord(curCoord));
                                state = VALUE_HIDDEN;
                            }
                            prevValue = curValue;
                            prevColor = curColor;
                            coord = curCoord;
                            if (prevBaseIndex == baseIndex)
                            {
                                break;
                            }
                            prevBaseIndex++;
                        }
                    }
                    else
                    {
                        // After a break, the part of the previous outline under the gap is carried
                        // over. Without ignoreNull, the gap is bracketed by points at its first
                        // and last category, using the next point's hi and lo.
                        if (prevBaseIndex != 0)
                        {
                            if (!ignoreNull)
                            {
                                Coord coord = prevBaseline.elementAt(prevBaseIndex++);
                                Coord nextCoord = prevBaseline.elementAt(prevBaseIndex);
                                baseline.addCoord(new Coord(coord.getCat(), nextCoord.getValHi(), nextCoord.getValLo()));
                                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex);
                                baseline.addCoord(new Coord(prevBaseline.elementAt(baseIndex).getCat(), nextCoord.getValHi(),
                                        nextCoord.getValLo()));
                            }
                            else
                            {
                                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex);
                            }
                        }
                        // A line's first value adds one outline point and sets the state that the
                        // next segment starts from.
                        Coord coord = prevBaseline.elementAt(baseIndex);
                        if (value > coord.getValHi())
                        {
                            baseline.addCoord(new Coord(coord.getCat(), value, coord.getValLo(), false, false, true));
                            state = VALUE_ABOVE;
                        }
                        else if (value < coord.getValLo())
                        {
                            baseline.addCoord(new Coord(coord.getCat(), coord.getValHi(), value, false, false, true));
                            state = VALUE_BELOW;
                        }
                        else
                        {
                            baseline.addCoord(new Coord(coord));
                            state = VALUE_HIDDEN;
                        }
                    }
                    valueIndex++;
                    continue;
                }
                // trailing nulls: copy the rest of the previous baseline
                if (baseIndex - prevBaseIndex > 0)
                {
                    Coord coord = prevBaseline.elementAt(prevBaseIndex++);
                    baseline.addCoord(new Coord(coord.getCat(), coord.getValHi(), coord.getValLo()));
                }
                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex + 1);
                break;
            }
            // The final flush takes the cells collected after the last change of side.
            _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
            if (hasColor)
            {
                // Colors are attached as node data tagged COLOR only when the series has them.
                field.addArrayAsNodeData(colors).setTag(DataTagEnum.COLOR);
            }
            ((LineAreaSeries) _vecSeries.elementAt(seriesIndex)).setLineAreaField(field);
            if (_showGlyphs.getValue())
            {
                _generateGlyphs(seriesIndex, seriesDepth, hasColor, colorArray, parser, collection, context);
            }
            _generateLabelArrays(seriesIndex, seriesDepth);
            seriesIndex++;
            // Moves to the next series' block of values.
            valueOffset += _numValues;
        }
    }

}
