/*
 * Feeds a six-row field to BinStatistics and checks two per-bin aggregates. Array 0 is an int bin
 * index and array 1 holds the values; the filter groups the rows of array 1 by array 0. Each
 * addNodeData call returns the index of the output array it adds, and the output is read only
 * after both aggregations are registered.
 */
package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;

public class BinStatisticsTest {

    /** A column of six values put in three bins by an index column: mean and max of each bin. */
    @Test
    public void meanAndMaxPerBin() {
        final UniformField field = new UniformField(new Dimensions(6));
        field.addArrayAsNodeData(new ArrayInt(new int[] { 0, 1, 0, 2, 1, 0 }, new Dimensions(6)));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 10, 3, 7, 20, 5 }, new Dimensions(6)));

        BinStatistics stats = new BinStatistics();
        // An anonymous IFieldSource hands the field over directly with no component behind it, so
        // the filter sees exactly the two arrays built above.
        stats.setInputField(new IFieldSource() {
            public IField getField() { return field; }
            public IDataSourceComponent getComponent() { return null; }
            public String getPropertyName() { return "field"; }
        });
        // Array 0 is the bin index, so rows 0, 2 and 5 (values 1, 3, 5) form bin 0, with mean 9 /
        // 3 = 3 and maximum 5.
        stats.setXBinIndex(Integer.valueOf(0));
        int mean = stats.addNodeData(1, NodeDataSetupEnum.MEAN);
        int max = stats.addNodeData(1, NodeDataSetupEnum.MAXIMUM);
        IField output = stats.getOutputField().getField();

        // bin 0 holds 1, 3, 5; bin 1 holds 10, 20; bin 2 holds 7
        assertArrayEquals(new double[] { 3, 15, 7 },
            (double[]) output.getNodeDataCollection().getDataArray(mean).getValues().getNativeArray(), 1e-9);
        assertArrayEquals(new double[] { 5, 20, 7 },
            (double[]) output.getNodeDataCollection().getDataArray(max).getValues().getNativeArray(), 1e-9);
    }
}
