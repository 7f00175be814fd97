/*
 * Chains field filters over small tables and a grid, reading results through the helpers. Each
 * filter takes the previous one's output field source, so a check on the last stage covers every
 * stage before it. The first test walks through clamp, threshold, add, sort and tag, then covers
 * CombineFields, scatter with remap, outlier extraction, cube aggregation and grid reshaping. The
 * second test checks that an array index past the field's arrays is reported as a component error
 * event.
 */
package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.io.StructuredFieldBuilder;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.LinearAxisMap;

public class FieldFiltersTest {

    /**
     * Node data array number index of the source's current field.
     */
    private static IDataArray array(IFieldSource source, int index) {
        return source.getField().getNodeDataCollection().getDataArray(index);
    }

    /**
     * Copies the array's values as doubles, so int, float and double arrays compare the same way.
     */
    private static double[] values(IFieldSource source, int index) {
        return new ArrayDouble(array(source, index).getValues()).getNativeArrayDouble();
    }

    /**
     * A TableMapper whose columns become its node data arrays in the order given.
     */
    private static TableMapper table(Object... columns) {
        TableMapper table = new TableMapper();
        table.setData(columns);
        return table;
    }

    /** Job 37: the field filters, chained over a table and a grid. */
    @Test
    public void fieldFiltersTransformFields() {
        // Column 1 is the primary sort key: row 2 is the only row with 1, so it ends up last.
        TableMapper table = table(new double[] { 4, -1, 3, 12, 5, 0.5 }, new int[] { 0, 0, 1, 0, 0, 0 },
            new double[] { 10, 20, 30, 40, 50, 60 });

        // clamp column 0 to [0, 10], then null column 2 where column 0 is outside [1, 9]
        ClampDataArray clamp = new ClampDataArray();
        // Clamping turns column 0 into 4, 0, 3, 10, 5, 0.5.
        clamp.setInputField(table.getOutputField());
        clamp.setMinValue(Double.valueOf(0));
        clamp.setMaxValue(Double.valueOf(10));
        ThresholdDataArray threshold = new ThresholdDataArray();
        threshold.setInputField(clamp.getOutputField());
        threshold.setArrayIndex(2);
        // Rows whose clamped column 0 is 0, 10 or 0.5 (rows 1, 3, 5) fall outside [1, 9], so their
        // column 2 entries become null.
        threshold.setCheckArrayIndex(Integer.valueOf(0));
        threshold.setMinValue(Double.valueOf(1));
        threshold.setMaxValue(Double.valueOf(9));
        // append a column whose -99 means null; sort by column 1 up, then column 0 down; tag column 1
        AddDataArray add = new AddDataArray();
        add.setInputField(threshold.getOutputField());
        // -99 is the null marker, so row 2 of the new column 3 is null rather than -99.
        add.setData(float.class, new float[] { 1, 2, -99, 4, 5, 6 }, Float.valueOf(-99));
        SortDataArray sort = new SortDataArray();
        sort.setInputField(add.getOutputField());
        sort.addSort(1, SortOrderEnum.ASCENDING);
        // Among the rows with column 1 equal to 0, column 0 descending orders them as rows 3, 4,
        // 0, 5, 1, and row 2 comes last. That row order gives the expected 10, 5, 4, 0.5, 0, 3.
        sort.addSort(0, SortOrderEnum.DESCENDING);
        TagDataArray tag = new TagDataArray();
        tag.setInputField(sort.getOutputField());
        tag.setArrayIndex(1);
        tag.setDataTag(DataTagEnum.SIMPLE_TEXT);
        IFieldSource out = tag.getOutputField();
        assertArrayEquals(new double[] { 10, 5, 4, 0.5, 0, 3 }, values(out, 0), 0);
        NullMask nulls = array(out, 2).getNullMask();
        // Sorted positions 0, 3 and 4 are input rows 3, 5 and 1, which the threshold nulled.
        // Position 1 is row 4, which keeps its 50.
        assertTrue(nulls.getNull(0) && !nulls.getNull(1) && !nulls.getNull(2) && nulls.getNull(3) && nulls.getNull(4));
        assertEquals(50, values(out, 2)[1], 0);
        // Position 5 is input row 2, which got the -99 marker.
        assertTrue(array(out, 3).getNullMask().getNull(5));
        assertEquals(DataTagEnum.SIMPLE_TEXT, array(out, 1).getTag());

        // two tables end to end, with the index of the table each row came from
        CombineFields combine = new CombineFields();
        combine.addInputField(table.getOutputField());
        // The second table has one row, so its 70 follows the first table's six rows at index 6.
        combine.addInputField(table(new double[] { 7 }, new int[] { 5 }, new double[] { 70 }).getOutputField());
        assertEquals(70, values(combine.getOutputField(), 2)[6], 0);
        // Array 3 is appended after the three shared columns and holds each row's input number: 0
        // for the first table and 1 for the second.
        assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 1 }, values(combine.getOutputField(), 3), 0);

        // columns 2 and 0 as points, then x mapped from 0..100 onto 0..1
        ColumnDataToScatter scatter = new ColumnDataToScatter();
        scatter.setInputField(table.getOutputField());
        scatter.setXNodeDataIndex(2);
        // Row 3 becomes the point (40, 12): column 2 gives x and column 0 gives y, read from the
        // unclamped table.
        scatter.setYNodeDataIndex(0);
        LinearAxisMap percent = new LinearAxisMap();
        percent.setStartValue(Double.valueOf(0));
        percent.setEndValue(Double.valueOf(100));
        percent.setMinCoordinate(Float.valueOf(0));
        percent.setMaxCoordinate(Float.valueOf(1));
        RemapCoordinates remap = new RemapCoordinates();
        remap.setInputField(scatter.getOutputField());
        remap.setDestXAxisMap(percent.getOutputAxisMap());
        // Mapping 0..100 onto 0..1 turns x = 40 into 0.4. Only x has a destination map, so y keeps
        // its 12.
        PointFloat3 point = new ArrayPointFloat3(remap.getOutputField().getField().getMesh().getCoordinates().getValues()).getValue(3);
        assertEquals(0.4, point.getValue(0), 1e-6);
        assertEquals(12, point.getValue(1), 1e-6);

        // values beyond one standard deviation of their group's mean are outliers
        TableMapper data = table(new double[] { 1, 5, 2, 5, 3, 6, 10, 4 }, new int[] { 0, 1, 0, 1, 0, 1, 0, 1 });
        BinStatistics stats = new BinStatistics();
        stats.setInputField(data.getOutputField());
        stats.setXBinIndex(Integer.valueOf(1));
        ExtractOutliers outliers = new ExtractOutliers();
        outliers.setDataInputField(data.getOutputField());
        outliers.setStatisticsInputField(stats.getOutputField());
        outliers.setXBinIndex(1);
        // Each addNodeData returns the index of the statistics array it adds, and that index is
        // passed on as the lower or upper bound column: mean minus one deviation and mean plus one
        // deviation.
        outliers.setMinIndex(stats.addNodeData(0, NodeDataSetupEnum.MEAN_PLUS_N_STDDEV, Double.valueOf(-1)));
        outliers.setMaxIndex(stats.addNodeData(0, NodeDataSetupEnum.MEAN_PLUS_N_STDDEV, Double.valueOf(1)));
        assertArrayEquals(new double[] { 6, 10, 4 }, values(outliers.getOutputField(), 0), 0);

        // sales summed into a region x product cube, and the same sums sliced by product
        TableMapper sales = table(new String[] { "n", "s", "n", "s", "n" }, new String[] { "a", "a", "b", "b", "b" },
            new double[] { 1, 2, 3, 4, 5 });
        DiscreteAxisMap region = new DiscreteAxisMap();
        region.setValues(new String[] { "n", "s" });
        DiscreteAxisMap product = new DiscreteAxisMap();
        product.setValues(new String[] { "a", "b" });
        ColumnDataToCube cube = new ColumnDataToCube();
        cube.setInputField(sales.getOutputField());
        cube.getXHierarchy().addLevel(0, region.getOutputAxisMap());
        cube.getYHierarchy().addLevel(1, product.getOutputAxisMap());
        cube.addNodeData(2, NodeDataSetupEnum.SUM);
        // Sums per (region, product): n,a = 1; s,a = 2; n,b = 3 + 5 = 8; s,b = 4. Region, the X
        // level, varies fastest in the array.
        assertArrayEquals(new double[] { 1, 2, 8, 4 }, values(cube.getOutputField(), 0), 0);
        ColumnDataToCube sliced = new ColumnDataToCube();
        sliced.setInputField(sales.getOutputField());
        sliced.getXHierarchy().addLevel(0, region.getOutputAxisMap());
        sliced.getSliceHierarchy().addLevel(1, product.getOutputAxisMap());
        sliced.addNodeData(2, NodeDataSetupEnum.SUM);
        // With product as the slice level, array 1 holds the sums for product b per region: n = 8,
        // s = 4.
        assertArrayEquals(new double[] { 8, 4 }, values(sliced.getOutputField(), 1), 0);

        // a 4 x 3 grid: every second node, its columns and rows, and its nodes on a line
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        grid.setUniformMesh(new int[] { 4, 3 });
        // The 4 x 3 uniform grid stores its values with the first dimension fastest, so row j
        // holds 10j to 10j + 3.
        grid.addNodeDataArray(double.class, new double[] { 0, 1, 2, 3, 10, 11, 12, 13, 20, 21, 22, 23 }, null, DataTagEnum.NONE);
        Downsize downsize = new Downsize();
        downsize.setInputField(grid.getOutputField());
        // Keeping every second node in both directions leaves nodes (0,0), (2,0), (0,2) and (2,2).
        assertArrayEquals(new double[] { 0, 2, 20, 22 }, values(downsize.getOutputField(), 0), 0);
        FieldDataToColumns columns = new FieldDataToColumns();
        columns.setInputField(grid.getOutputField());
        // By default each output array is one grid line along the first dimension, so array 1 is
        // the second line, 10 to 13.
        assertArrayEquals(new double[] { 10, 11, 12, 13 }, values(columns.getOutputField(), 1), 0);
        columns.setDirection(DataDirectionEnum.ROWS);
        // With ROWS, array 1 runs across the second dimension at first index 1, giving 1, 11, 21.
        assertArrayEquals(new double[] { 1, 11, 21 }, values(columns.getOutputField(), 1), 0);
        MeshToUniform line = new MeshToUniform();
        line.setInputField(grid.getOutputField());
        // All 12 nodes become points on the line, one coordinate each.
        assertEquals(12, line.getOutputField().getField().getMesh().getCoordinates().getNumValues());
    }

    /** An array index past the field's arrays is refused as a missing data array. */
    @Test
    public void missingDataArrayIsRefused() {
        // Both components report into this one list, so MeshToUniform's error is at index 0 and
        // SortDataArray's at index 1.
        List<ComponentExceptionEvent> errors = new ArrayList<ComponentExceptionEvent>();
        MeshToUniform line = new MeshToUniform();
        line.addComponentExceptionListener(e -> errors.add(e));
        line.setInputField(table(new double[] { 1, 2 }, new double[] { 3, 4 }).getOutputField());
        // The table has only arrays 0 and 1, so index 5 does not exist.
        line.setArrayIndex(5);
        line.getOutputField().getField();
        assertEquals(MeshToUniform.E_INVALID_DATA_ARRAY, errors.get(0).getCode());
        SortDataArray sort = new SortDataArray();
        sort.addComponentExceptionListener(e -> errors.add(e));
        sort.setInputField(table(new double[] { 1, 2 }, new double[] { 3, 4 }, new double[] { 5, 6 }).getOutputField());
        // The table has arrays 0 to 2, so sort key 9 is out of range.
        sort.addSort(9, SortOrderEnum.ASCENDING);
        sort.getOutputField().getField();
        assertEquals(SortDataArray.E_INVALID_DATA_ARRAY, errors.get(1).getCode());
    }
}
