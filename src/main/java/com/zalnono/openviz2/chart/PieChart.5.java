package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Enumeration;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    private FieldSourceProxy _inputField;
    private Vector theSeries;
    private boolean _regeneratePieChart;
    private PieChartSVGTemplateInterpreter _svgParser = new PieChartSVGTemplateInterpreter("PieChart");

    // Rebuilds all series and their sectors from the current input field.
    public synchronized void contextUpdate(Context context) {
        // Old sectors are freed and every series is detached before the field is checked. A
        // missing field therefore leaves an empty chart, not stale geometry. theSeries itself
        // keeps its entries.
        Enumeration enumeration = theSeries.elements();
        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) enumeration.nextElement();
            series.freeAllSectors();
            removeChild(series);
        }
        IField field = _inputField.getSource().getField();
        if (field == null) {
            return;
        }
        FieldAdapter adapter = new FieldAdapter(field);
        // The SVG parser is initialised against this field's node data before any series, item or
        // chart string is requested below.
        if (_svgParser.isUsingSVG()) {
            _svgParser.addForeachArgument("surface");
            try {
                _svgParser.initialize(adapter.getInterface().getNodeDataCollection());
            } catch (Error e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
            }
        }
        // With no series this returns with nothing built. The SVG parser has already been
        // initialised by then.
        int size = theSeries.size();
        if (size <= 0) {
            return;
        }
        _regeneratePieChart = true;
        double outerRadius = getOuterRadius();
        // Inner radius, height and grid spacing are fractions of the outer radius. Outer 2.0 with
        // inner 0.25 gives an inner radius of 0.5.
        double innerRadius = getInnerRadius() * outerRadius;
        double height = getHeight() * outerRadius;
        double gridSpacing = getGridSpacing() * outerRadius;
        // Number of grid columns: the ceiling of the square root of the series count
        int gridColumns = (int) Math.sqrt(size);
        if (gridColumns * gridColumns != size) {
            gridColumns++;
        }
        // This centres the grid on the chart position. With 3 columns and spacing 2.0 the offset
        // is 2.0, so the columns sit at -2, 0 and +2.
        double gridOffset = (gridColumns - 1) * gridSpacing / 2.0;
        // Each series gets an equal band of the annulus. With outer 1.0, inner 0.2 and 4 series,
        // each band is 0.2 wide. The width is used only outside the grid layout.
        double ringWidth = (outerRadius - innerRadius) / size;
        int numNodeData = adapter.getNumNodeData();
        if (numNodeData <= 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1, "No node data in input field");
        }
        double heightScale = 1.0;
        ArrayDouble extents = new ArrayDouble(new Dimensions(2));
        if (getAxisExtents(adapter, extents)) {
            // The largest absolute extent is mapped to the chart height. For example, extents
            // -4..2 with height 1.0 give a scale of 0.25, so a value of -4 draws at -1.0. If no
            // series has numeric height data, the scale stays 1.0.
            heightScale = Math.abs(extents.getValue(0)) > Math.abs(extents.getValue(1))
                    ? height / Math.abs(extents.getValue(0))
                    : height / Math.abs(extents.getValue(1));
        }
        ImageMapAreaParser parser = null;
        // Image-map areas are produced only when the template is set locally. The null string is
        // applied only in that case.
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            parser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                parser.setNullString(_imageMapNullString.getValue());
            }
        }
        for (int seriesIndex = 0; seriesIndex < size; seriesIndex++) {
            PieSeries series = (PieSeries) theSeries.elementAt(seriesIndex);
            validateSeriesProperties(series, numNodeData);
            DataArrayAdapter dataAdapter = new DataArrayAdapter();
            // dataAdapter is reused for the height array just below, so the values and null mask
            // are taken from it before that call; reading them after line 108 would give the
            // height data instead.
            adapter.getNodeData(series.getNodeDataIndex(), dataAdapter);
            Object unused = null;
            ArrayDouble values;
            try {
                values = new ArrayDouble(dataAdapter.getValues());
            } catch (Exception e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "Unsupported data type for node data");
            }
            NullMask nullMask = dataAdapter.getNullMask();
            ArrayDouble heights = null;
            if (series.isHeightIndexSetByUser()) {
                adapter.getNodeData(series.getHeightIndex(), dataAdapter);
                try {
                    heights = new ArrayDouble(dataAdapter.getValues());
                } catch (Exception e) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                            "Unsupported data type for height data");
                }
                NullMask heightNullMask = dataAdapter.getNullMask();
                // Heights containing nulls are rejected, because every drawn sector reads a height
                // at its value index.
                if (heightNullMask != null && heightNullMask.hasNullValues()) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                            "Can't support NULL data for height");
                }
            }
            DataArrayAdapter colorAdapter = new DataArrayAdapter();
            if (series.isColorIndexSetByUser()) {
                adapter.getNodeData(series.getColorIndex(), colorAdapter);
                NullMask colorNullMask = colorAdapter.getNullMask();
                if (colorNullMask != null && colorNullMask.hasNullValues()) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                            "Can't support NULL data for color");
                }
            }
            IDataArray labelArray = null;
            if (series.isLabelIndexSetByUser()) {
                labelArray = adapter.getInterface().getNodeDataCollection().getDataArray(series.getLabelIndex());
            }
            // These dimension checks run after all arrays are read. A non-scalar array that cannot
            // be converted therefore fails earlier, with the unsupported-data-type error.
            if (values.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar node data");
            }
            if (series.isHeightIndexSetByUser() && heights.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar height data");
            }
            if (series.isColorIndexSetByUser() && colorAdapter.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                        "PieChart only support scalar color data");
            }
            // Null entries get no sector and are left out of the sum. Negative values are
            // rejected. All-zero or all-null data leaves sum at 0 and is rejected, which also
            // keeps the divisions by sum below finite.
            double sum = 0.0;
            int numSectors = 0;
            for (int index = 0; index < values.getNumValues(); index++) {
                if (nullMask == null || !nullMask.getNull(index)) {
                    double value = values.getValue(index);
                    if (value < 0.0) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4,
                                "PieChart node data can not be negative");
                    }
                    sum += value;
                    numSectors++;
                }
            }
            if (sum <= 0.0) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "Invalid node data array, sum = 0.0");
            }
            double sliceInnerRadius = innerRadius;
            double sliceOuterRadius = outerRadius;
            double xPosition = getXPosition();
            double yPosition = getYPosition();
            double zPosition = getZPosition();
            int columns;
            if (getType() == PieChartTypeEnum.GRID) {
                // Place each series in its grid cell, centering a partial last row
                xPosition += seriesIndex % gridColumns * gridSpacing - gridOffset;
                yPosition += gridOffset - seriesIndex / gridColumns * gridSpacing;
                // Example: 5 series in 3 columns give 2 rows. With fewer rows than columns, y
                // moves down half a spacing so the block stays vertically centred.
                int numRows = (size - 1) / gridColumns + 1;
                if (numRows < gridColumns) {
                    yPosition -= gridSpacing / 2.0;
                }
                // Example: 5 series in 3 columns leave 2 in the last row. That row shifts right by
                // half a spacing, putting its two pies at -0.5 and +0.5 spacing.
                if (seriesIndex >= (numRows - 1) * gridColumns) {
                    int lastRowCount = size - (numRows - 1) * gridColumns;
                    if (lastRowCount < gridColumns) {
                        xPosition += (gridColumns - lastRowCount) * gridSpacing / 2.0;
                    }
                }
                columns = gridColumns;
            } else {
                // Concentric rings, one per series
                sliceInnerRadius = innerRadius + seriesIndex * ringWidth;
                sliceOuterRadius = innerRadius + (seriesIndex + 1) * ringWidth;
                columns = 1;
            }
            if (parser != null) {
                parser.loadKeyword("Value", series.getNodeDataIndex());
                parser.setCurrencyFormat(series._getCurrencyFormat());
            }
            // The start angle is given in degrees and converted to radians, so 90 becomes pi/2.
            // angle then accumulates across this series' sectors.
            double angle = getStartAngle() * 6.283185307179586 / 360.0;
            CurrencyFormat format = series._getCurrencyFormat();
            if (_svgParser.isUsingSVG()) {
                _svgParser.addToSeriesIndexList(seriesIndex);
                _svgParser.addToSeriesIdList(seriesIndex);
                _svgParser.addToSeriesDataList(seriesIndex, xPosition, yPosition, sliceInnerRadius, sliceOuterRadius);
                try {
                    String svgSeriesString = _svgParser.getSVGSeriesString(seriesIndex);
                    series.getSceneNodeAttributes().setSVGFormat(svgSeriesString);
                } catch (Error e) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                }
            }
            ImageMapAreaParser labelParser = null;
            if (series.getLabelTemplate() != null) {
                labelParser = new ImageMapAreaParser(series.getLabelTemplate());
            }
            if (labelParser != null) {
                labelParser.loadKeyword("Value", series.getNodeDataIndex());
                labelParser.setCurrencyFormat(format);
            }
            int sectorIndex = 0;
            for (int valueIndex = 0; valueIndex < values.getNumValues(); valueIndex++) {
                if (nullMask == null || !nullMask.getNull(valueIndex)) {
                    // sectorIndex counts only non-null values, so sectors are packed with no gaps.
                    // valueIndex still indexes the original array, and it is what labels, SVG ids
                    // and image-map strings receive.
                    PieSector sector = series.getSector(sectorIndex);
                    if (sector == null) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
                                "Internal program error, can't get sector");
                    }
                    double startAngle = angle;
                    sector.setPercent(values.getValue(valueIndex) * 100.0 / sum);
                    // Each sector sweeps value/sum of a full turn. Values 1, 1, 2 (sum 4) sweep
                    // pi/2, pi/2 and pi.
                    angle = startAngle + values.getValue(valueIndex) / sum * 6.283185307179586;
                    // Without height data, every sector uses the chart height.
                    double sectorHeight = series.isHeightIndexSetByUser()
                            ? heights.getValue(valueIndex) * heightScale : height;
                    float baseX = (float) xPosition;
                    float baseY = (float) yPosition;
                    float baseZ = (float) zPosition;
                    boolean negative = false;
                    // A negative height is drawn downward. The height is made positive and the
                    // base is lowered by it, so the sector spans baseZ-h to baseZ. The raise
                    // offset below is then applied downward too.
                    if (sectorHeight < 0.0) {
                        negative = true;
                        sectorHeight = -sectorHeight;
                        baseZ = (float) (baseZ - sectorHeight);
                    }
                    // The explode offset lies along the sector's bisector and scales with the
                    // chart's outer radius, not the ring's radius.
                    float sectorX = baseX + (float) (Math.cos(startAngle + (angle - startAngle) / 2.0)
                            * sector.getExplodeScale() * outerRadius);
                    float sectorY = baseY + (float) (Math.sin(startAngle + (angle - startAngle) / 2.0)
                            * sector.getExplodeScale() * outerRadius);
                    float sectorZ;
                    if (negative) {
                        sectorZ = baseZ - (float) (sector.getRaiseScale() * height);
                    } else {
                        sectorZ = baseZ + (float) (sector.getRaiseScale() * height);
                    }
                    String label = null;
                    DataTagEnum dataTag = DataTagEnum.SIMPLE_TEXT;
                    if (getLabelType() == PieChartLabelTypeEnum.INDEX) {
                        label = Integer.toString(sectorIndex);
                    } else if (getLabelType() == PieChartLabelTypeEnum.PERCENT) {
                        // Percent is rounded half up, so 2 of 3 gives 67%. Labels need not total
                        // 100: three equal values each show 33%.
                        label = new StringBuffer()
                                .append(Integer.toString((int) (values.getValue(valueIndex) / sum * 100.0 + 0.5)))
                                .append("%").toString();
                    } else if (getLabelType() == PieChartLabelTypeEnum.NODE_DATA) {
                        // A label template takes precedence over a label index. With neither set,
                        // the label stays null.
                        if (labelParser != null) {
                            label = labelParser.getString(seriesIndex, valueIndex,
                                    adapter.getInterface().getNodeDataCollection());
                            if (new FormattedTextParser(label).containsTags()) {
                                dataTag = DataTagEnum.FORMATTED_TEXT;
                            }
                        } else if (series.isLabelIndexSetByUser()) {
                            ArrayFormatter formatter = new ArrayFormatter(labelArray);
                            formatter.setCurrencyFormat(format);
                            label = formatter.getString(valueIndex);
                            if (new FormattedTextParser(label).containsTags()) {
                                dataTag = DataTagEnum.FORMATTED_TEXT;
                            }
                        }
                    }
                    sector.setSectorProperties(label, dataTag, startAngle, angle, sectorHeight, sliceOuterRadius,
                            sliceInnerRadius, sectorX, sectorY, sectorZ, negative, getLabelHeightOffset(),
                            getLabelRadialOffset(), columns, valueIndex);
                    if (_svgParser.isUsingSVG()) {
                        _svgParser.addToSectorDataList(seriesIndex, valueIndex, startAngle, angle);
                        _svgParser.addToItemIdList(seriesIndex, valueIndex);
                        // The item index list is filled only while handling series 0, one entry
                        // per non-null value of that series.
                        if (seriesIndex == 0) {
                            _svgParser.addToItemIndexList(valueIndex);
                        }
                        try {
                            String svgItemString = _svgParser.getSVGItemString(seriesIndex, valueIndex);
                            sector.getSceneNodeAttributes().setSVGFormat(svgItemString);
                            String svgObjectString = _svgParser.getSVGObjectString("surface", seriesIndex, valueIndex);
                            sector.getSurface().getSceneNodeAttributes().setSVGFormat(svgObjectString);
                        } catch (Error e) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                        }
                    }
                    if (parser != null) {
                        String string = parser.getString(seriesIndex, valueIndex,
                                adapter.getInterface().getNodeDataCollection());
                        sector.getSurface().getSceneNodeAttributes().setImageMapArea(string);
                    }
                    // The sector is attached to its series before its label SVG string is set.
                    series.addChild(sector);
                    sectorIndex++;
                    if (_svgParser.isUsingSVG()) {
                        try {
                            String svgLabelString = _svgParser.getSVGLabelString(seriesIndex, valueIndex);
                            sector.getLabel().getSceneNodeAttributes().setSVGFormat(svgLabelString);
                        } catch (Error e) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
                        }
                    }
                }
            }
            // Both passes over the null mask must agree. Every non-null value counted at line 156
            // must have produced exactly one sector.
            if (sectorIndex != numSectors) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
                        "Internal program error, sectorIndex != numSectors");
            }
            // A series is added to the chart only after all of its sectors are built. An exception
            // part way through leaves it detached.
            addChild(series);
        }
        // The chart-level SVG string is requested last, after every series and sector has been
        // registered with the parser.
        if (_svgParser.isUsingSVG()) {
            try {
                String svgChartString = _svgParser.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(svgChartString);
            } catch (Error e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
            }
        }
    }

    // Combined min/max of all numeric height arrays; returns false if no series has one.
    private boolean getAxisExtents(FieldAdapter adapter, ArrayDouble extents) {
        // The first numeric height array sets both extents and later ones only widen them. Arrays
        // of other classes are skipped. extents must hold two values.
        boolean found = false;
        int size = theSeries.size();
        for (int i = 0; i < size; i++) {
            PieSeries series = (PieSeries) theSeries.elementAt(i);
            if (series.isHeightIndexSetByUser()) {
                DataArrayAdapter heightAdapter = new DataArrayAdapter();
                adapter.getNodeData(series.getHeightIndex(), heightAdapter);
                Class dataClass = heightAdapter.getDataClass();
                if (dataClass == byte.class || dataClass == short.class || dataClass == int.class
                        || dataClass == float.class || dataClass == double.class) {
                    if (!found) {
                        ArrayDouble seriesExtents = new ArrayDouble(heightAdapter.getExtents());
                        extents.setValue(0, seriesExtents.getValue(0));
                        extents.setValue(1, seriesExtents.getValue(1));
                    } else {
                        ArrayDouble seriesExtents = new ArrayDouble(heightAdapter.getExtents());
                        if (seriesExtents.getValue(0) < extents.getValue(0)) {
                            extents.setValue(0, seriesExtents.getValue(0));
                        }
                        if (seriesExtents.getValue(1) > extents.getValue(1)) {
                            extents.setValue(1, seriesExtents.getValue(1));
                        }
                    }
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * This is samples per full circle. Quality 4 gives 40 steps of 9 degrees each.
     */
    private int getAngularSamples() {
        return getRenderQuality() * 10;
    }

    private int getRadialSamples() {
        return getRenderQuality();
    }

    /**
     * Equal angles produce only an end face, and reversed angles produce nothing. The top is
     * always built, while the bottom, ends and walls are built only for a positive height.
     */
    private void generateSlice(double startAngle, double endAngle, double height, PieChartBevelTypeEnum bevelType,
            double bevelSize, boolean bevelInner, boolean bevelOuter, float baseX, float baseY, float baseZ,
            double innerRadius, double outerRadius) {
        // An inner radius of 0 means a solid pie with no inner wall, so it gets no inner bevel
        // radius.
        double innerBevelRadius = innerRadius > 0.0 ? innerRadius + bevelSize : 0.0;
        double outerBevelRadius = outerRadius - bevelSize;
        if (Common.isEqual(startAngle, endAngle)) {
            generateEnd(startAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            return;
        }
        if (endAngle < startAngle) {
            return;
        }
        // On the top face, an edge line is drawn only where that side is not bevelled at the top.
        boolean drawTopInner = !bevelInner
                || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.TOP;
        boolean drawTopOuter = !bevelOuter
                || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.TOP;
        generateTop(startAngle, endAngle, height, baseX, baseY, baseZ,
                bevelInner && innerRadius > 0.0
                        && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.TOP)
                        ? innerRadius + bevelSize : innerRadius,
                bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.TOP)
                        ? outerRadius - bevelSize : outerRadius,
                drawTopInner, drawTopOuter);
        if (height > 0.0) {
            boolean drawBottomInner = !bevelInner
                    || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.BOTTOM;
            boolean drawBottomOuter = !bevelOuter
                    || bevelType != PieChartBevelTypeEnum.BOTH && bevelType != PieChartBevelTypeEnum.BOTTOM;
            generateBottom(startAngle, endAngle, baseX, baseY, baseZ,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.BOTTOM)
                            ? innerRadius + bevelSize : innerRadius,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTH || bevelType == PieChartBevelTypeEnum.BOTTOM)
                            ? outerRadius - bevelSize : outerRadius,
                    drawBottomInner, drawBottomOuter);
            generateEnd(startAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            generateEnd(endAngle, height, bevelType, bevelSize, bevelInner, bevelOuter, baseX, baseY, baseZ,
                    innerRadius, outerRadius, innerBevelRadius, outerBevelRadius);
            // Bevelled ends shorten the outer wall. Height 1.0 with bevel 0.1 and BOTH gives a
            // wall from 0.1 to 0.9.
            generateOuter(startAngle, endAngle, baseX, baseY, baseZ, outerRadius,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.BOTTOM || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? bevelSize : 0.0,
                    bevelOuter && (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? height - bevelSize : height);
            if (bevelOuter && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                generateOuterBevel(startAngle, endAngle, height, bevelType, bevelSize, baseX, baseY, baseZ,
                        outerRadius, outerBevelRadius);
            }
            generateInner(startAngle, endAngle, baseX, baseY, baseZ, innerRadius,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.BOTTOM || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? bevelSize : 0.0,
                    bevelInner && innerRadius > 0.0
                            && (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTH)
                            ? height - bevelSize : height);
            if (bevelInner & innerRadius > 0.0 && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                generateInnerBevel(startAngle, endAngle, height, bevelType, bevelSize, baseX, baseY, baseZ,
                        innerRadius, innerBevelRadius);
            }
        }
    }

    // Top face of a slice as a strip of quads between the two radii, with optional edge lines.
    private void generateTop(double startAngle, double endAngle, double height, float baseX, float baseY,
            float baseZ, double innerRadius, double outerRadius, boolean drawInnerEdge, boolean drawOuterEdge) {
        double angle = startAngle;
        // The step is a fixed fraction of a full circle, not of this slice. The loop stops one
        // step short of endAngle and the code after it covers the rest. With a 9 degree step, a 0
        // to 20 degree slice gets quads 0-9 and 9-18, then 18-20. A slice narrower than one step
        // gets only that final quad.
        double step = 6.283185307179586 / getAngularSamples();
        PointFloat3 normal = new PointFloat3(0.0F, 0.0F, 1.0F);
        // The top face sits at baseZ plus height. With height 0 it lies on the base plane.
        float topZ = baseZ + (float) height;
        for (; angle < endAngle - step; angle += step) {
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double nextCos = Math.cos(angle + step);
            double nextSin = Math.sin(angle + step);
            if (drawInnerEdge) {
                createLine(new PointFloat3(baseX + (float) (innerRadius * cos), baseY + (float) (innerRadius * sin), topZ),
                        new PointFloat3(baseX + (float) (innerRadius * nextCos), baseY + (float) (innerRadius * nextSin), topZ));
            }
            if (drawOuterEdge) {
                createLine(new PointFloat3(baseX + (float) (outerRadius * cos), baseY + (float) (outerRadius * sin), topZ),
                        new PointFloat3(baseX + (float) (outerRadius * nextCos), baseY + (float) (outerRadius * nextSin), topZ));
            }
            // Vertices go inner, outer, next outer, next inner. For increasing angles this winds
            // counter-clockwise seen from +z, which matches the upward normal.
            createQuad(normal, new PointFloat3((float) (cos * innerRadius) + baseX, (float) (sin * innerRadius) + baseY, topZ),
                    new PointFloat3((float) (cos * outerRadius) + baseX, (float) (sin * outerRadius) + baseY, topZ),
                    new PointFloat3((float) (nextCos * outerRadius) + baseX, (float) (nextSin * outerRadius) + baseY, topZ),
                    new PointFloat3((float) (nextCos * innerRadius) + baseX, (float) (nextSin * innerRadius) + baseY, topZ));
        }
        // Last, possibly shorter, step up to the end angle
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double nextCos = Math.cos(endAngle);
        double nextSin = Math.sin(endAngle);
        if (drawInnerEdge) {
            createLine(new PointFloat3(baseX + (float) (innerRadius * cos), baseY + (float) (innerRadius * sin), topZ),
                    new PointFloat3(baseX + (float) (innerRadius * nextCos), baseY + (float) (innerRadius * nextSin), topZ));
        }
        if (drawOuterEdge) {
            createLine(new PointFloat3(baseX + (float) (outerRadius * cos), baseY + (float) (outerRadius * sin), topZ),
                    new PointFloat3(baseX + (float) (outerRadius * nextCos), baseY + (float) (outerRadius * nextSin), topZ));
        }
        createQuad(normal, new PointFloat3((float) (cos * innerRadius) + baseX, (float) (sin * innerRadius) + baseY, topZ),
                new PointFloat3((float) (cos * outerRadius) + baseX, (float) (sin * outerRadius) + baseY, topZ),
                new PointFloat3((float) (nextCos * outerRadius) + baseX, (float) (nextSin * outerRadius) + baseY, topZ),
                new PointFloat3((float) (nextCos * innerRadius) + baseX, (float) (nextSin * innerRadius) + baseY, topZ));
    }
}
