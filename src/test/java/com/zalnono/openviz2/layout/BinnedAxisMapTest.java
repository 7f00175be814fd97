package com.zalnono.openviz2.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.UniformField;

public class BinnedAxisMapTest {

    /**
     * Fed a field of values from 0 to 100, the map cuts them into four equal bins; each value goes to the bin
     * holding it, and values outside the bins go to none.
     */
    @Test
    public void binnedAxisMapPutsValuesInTheirBins() throws Exception {
        UniformField field = new UniformField(new Dimensions(3));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 40, 0, 100 }));
        FieldSource source = new FieldSource(new BinnedAxisMap(), "field");
        source.setField(field);

        BinnedAxisMap map = new BinnedAxisMap();
        map.setInputField(source);
        map.setNumBins(4);
        IBinnedAxisMapInfo binned = (IBinnedAxisMapInfo)map.getOutputAxisMap().getAxisMap();
        assertEquals(4, binned.getNumBins());
        assertEquals("25 - 50", binned.getBinRangeLabels().getValue(1));

        ArrayDouble values = new ArrayDouble(new double[] { 10, 25, 99, 100, 150 });
        IAxisMap.ArrayResult bins = binned.mapValuesToBinIndices(values, null);
        ArrayInt indices = (ArrayInt)bins.getResultArray();
        NullMask outside = bins.getNullMask();
        assertEquals(0, indices.getValue(0));
        assertEquals(1, indices.getValue(1));
        assertEquals(3, indices.getValue(2));
        assertEquals(3, indices.getValue(3));
        assertFalse(outside.getNull(3));
        assertTrue(outside.getNull(4));
        assertEquals(3, ((ArrayFloat)binned.mapValuesToCoordinates(values, null).getResultArray()).getValue(2), 0);

        // Bins of the caller's own widths, each placed at its mean value, the middle bin left out.
        map.setBinMapping(BinMappingEnum.NONUNIFORM_ABSOLUTE);
        map.setBinRangesValues(new double[] { 0, 10, 10, 20, 20, 50 });
        map.setExcludeBins(new int[] { 1 });
        map.setCoordinateStyle(CoordinateStyleEnum.MEAN_VALUE);
        binned = (IBinnedAxisMapInfo)map.getOutputAxisMap().getAxisMap();
        assertEquals(2, binned.getNumBins());
        IAxisMap.ArrayResult c = binned.mapValuesToCoordinates(new ArrayDouble(new double[] { 5, 15, 30 }), null);
        assertEquals(5, ((ArrayFloat)c.getResultArray()).getValue(0), 1e-6);
        assertTrue(c.getNullMask().getNull(1));
        assertEquals(35, ((ArrayFloat)c.getResultArray()).getValue(2), 1e-6);
    }

    /** Bins given from the highest value down still have value extents from the lowest to the highest. */
    @Test
    public void descendingBinsGiveIncreasingValueExtents() {
        BinnedAxisMap map = new BinnedAxisMap();
        map.setBinMapping(BinMappingEnum.NONUNIFORM_ABSOLUTE);
        map.setBinRangesValues(new double[] { 50, 20, 20, 10, 10, 0 });
        ArrayDouble extents = new ArrayDouble(map.getOutputAxisMap().getAxisMap().getValueExtents());
        assertEquals(0, extents.getValue(0), 0);
        assertEquals(50, extents.getValue(1), 0);
    }
}
