/*
 * Bins a seven-row table of a category column and a value column by a three-value discrete axis
 * map, then checks one output array per aggregation setup against expected per-bin values.
 * Afterwards it runs AddBinIndex over the same table. The aggregations table drives both the
 * addNodeData calls and the checks, so the array index returned for row i is kept at arrays[i].
 * Row 6, "d", is not among the axis map's values, so its 100 falls in no bin.
 */
package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;

public class BinningTest {

    /**
     * Going through ArrayDouble lets integer results, such as COUNT or the user aggregator's
     * Integer values, be compared as doubles.
     */
    private static double[] values(IFieldSource source, int index) {
        IField field = source.getField();
        return new com.zalnono.openviz2.fw.ArrayDouble(field.getNodeDataCollection().getDataArray(index).getValues()).getNativeArrayDouble();
    }

    /** Job 35: rows binned by a category column, aggregated per bin (the aggregators), and tagged with their bin index. */
    @Test
    public void rowsAreBinnedAndAggregated() {
        TableMapper table = new TableMapper();
        // Bin a holds rows 1 and 4 (10, 20), bin b holds rows 0, 2 and 5 (1, 3, 8), and bin c
        // holds row 3 (7). For STANDARD_DEVIATION, b has mean 4 and squared deviations 9 + 1 + 16
        // = 26; dividing by n - 1 = 2 gives 13. Bin c, with a single value, has no deviation and
        // is expected null.
        table.setData(new Object[] { new String[] { "b", "a", "b", "c", "a", "b", "d" }, new double[] { 1, 10, 3, 7, 20, 8, 100 } });
        DiscreteAxisMap categories = new DiscreteAxisMap();
        categories.setValues(new String[] { "a", "b", "c" });

        // setup, its parameter, and the expected values of bins a, b, c (NaN: null)
        Object[][] aggregations = {
            { NodeDataSetupEnum.SUM, null, new double[] { 30, 12, 7 } },
            { NodeDataSetupEnum.COUNT, null, new double[] { 2, 3, 1 } },
            { NodeDataSetupEnum.MEDIAN, null, new double[] { 15, 3, 7 } },
            { NodeDataSetupEnum.LAST, null, new double[] { 20, 8, 7 } },
            { NodeDataSetupEnum.PERCENTILE, Double.valueOf(50), new double[] { 20, 3, 7 } },
            { NodeDataSetupEnum.STANDARD_DEVIATION, null, new double[] { Math.sqrt(50), Math.sqrt(13), Double.NaN } },
            // a caller's own aggregator: the last row of each bin
            { NodeDataSetupEnum.USER_DEFINED, new IUserDefinedAggregator() {
                // The aggregator keeps no state across bins, so the start hook does nothing. The
                // Integer.class returned by endBinning gives the type of the values it produced.
                public void startBinning(int inputArrayIndex, int outputArrayIndex, int numBins) { }
                public Object getAggregatedValueForBin(IBinInfo bin) {
                    // The field indices are the input rows of the bin in row order, so the last
                    // one is 4 for a, 5 for b and 3 for c.
                    int[] rows = bin.getFieldIndices();
                    return Integer.valueOf(rows[rows.length - 1]);
                }
                public Class endBinning() { return Integer.class; }
            }, new double[] { 4, 5, 3 } } };
        ColumnDataToBins bins = new ColumnDataToBins();
        bins.setInputField(table.getOutputField());
        bins.setXAxisMap(categories.getOutputAxisMap());
        int[] arrays = new int[aggregations.length];
        for (int i = 0; i < aggregations.length; i++)
            arrays[i] = bins.addNodeData(1, (NodeDataSetupEnum) aggregations[i][0], aggregations[i][1]);
        // BIN_VALUE on the X axis adds an array holding each bin's label from the axis map, which
        // is read back as a String array.
        int label = bins.addNodeData(0, NodeDataSetupEnum.BIN_VALUE, AxisEnum.X);
        IFieldSource out = bins.getOutputField();
        for (int i = 0; i < aggregations.length; i++) {
            double[] expected = (double[]) aggregations[i][2];
            IDataArray array = out.getField().getNodeDataCollection().getDataArray(arrays[i]);
            // A NaN expectation is checked on the null mask instead of the values, so the number
            // stored under a null entry is never compared.
            for (int bin = 0; bin < 3; bin++)
                if (Double.isNaN(expected[bin]))
                    assertTrue(array.getNullMask().getNull(bin));
                else
                    assertEquals(aggregations[i][0].toString(), expected[bin], values(out, arrays[i])[bin], 1e-9);
        }
        assertArrayEquals(new String[] { "a", "b", "c" },
            (String[]) out.getField().getNodeDataCollection().getDataArray(label).getValues().getNativeArray());

        // each row gets the index of its bin as a new array after the existing ones; "d" has no bin
        AddBinIndex index = new AddBinIndex();
        index.setInputField(table.getOutputField());
        index.setInputAxisMap(categories.getOutputAxisMap());
        // Index 2 is the array AddBinIndex appends after the table's two columns.
        IDataArray binIndex = index.getOutputField().getField().getNodeDataCollection().getDataArray(2);
        // Only the first six rows are compared, because row 6 ("d") has no bin and is checked by
        // its null mask on the next line.
        assertArrayEquals(new int[] { 1, 0, 1, 2, 0, 1 }, java.util.Arrays.copyOf((int[]) binIndex.getValues().getNativeArray(), 6));
        assertTrue(binIndex.getNullMask().getNull(6));
    }
}
