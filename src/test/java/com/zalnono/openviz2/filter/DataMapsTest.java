/*
 * Checks the data-map components by building each map from source and destination arrays and
 * pushing values through it. Values go in either through ApplyDataMap on a TableMapper field or by
 * calling mapValues on the map's IDataMap directly. The results are read back as native arrays and
 * null masks and compared with values worked out from the bounds. The last test checks that
 * setters given arrays the map cannot convert throw a ComponentException with the map's
 * E_INVALID_ARRAY code, which the code helper extracts.
 */
package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.io.TableMapper;

public class DataMapsTest {

    /** Job 34: discrete, binned, linear and series-colour maps applied to a table's columns. */
    @Test
    public void mapsAreAppliedToFieldData() {
        TableMapper table = new TableMapper();
        // Column 0 holds the category keys for the discrete map and column 1 the numbers for the
        // binned and linear maps; -1 and 12 lie outside both 0..10 ranges.
        table.setData(new Object[] { new int[] { 2, 0, 1, 5 }, new double[] { -1, 3, 7, 12 } });

        // categories 0..2 become names; 5 is not in the map and gets the default
        DiscreteDataMap names = new DiscreteDataMap();
        names.setSourceValues(int.class, new int[] { 0, 1, 2 });
        names.setDestinationValues(String.class, new String[] { "zero", "one", "two" });
        names.setDefaultValue(new String[] { "other" });
        IDataArray named = apply(table.getOutputField(), names.getOutputDataMap(), 0);
        assertArrayEquals(new String[] { "two", "zero", "one", "other" }, (String[]) named.getValues().getNativeArray());

        // bins [0,5) and [5,10]; values outside are null
        BinnedDataMap bins = new BinnedDataMap();
        // Three bounds make two bins, one per destination value, so -1 and 12 fall in no bin.
        bins.setSourceBounds(new double[] { 0, 5, 10 });
        bins.setDestinationValues(String.class, new String[] { "low", "high" });
        IDataArray binned = apply(table.getOutputField(), bins.getOutputDataMap(), 1);
        String[] levels = (String[]) binned.getValues().getNativeArray();
        assertEquals("low", levels[1]);
        assertEquals("high", levels[2]);
        // Rows 0 and 3 hold -1 and 12, so their entries are flagged in the null mask instead of
        // being given a level.
        assertTrue(binned.getNullMask().getNull(0) && binned.getNullMask().getNull(3));

        // piecewise linear: 0..10 -> 0..100, 10..20 -> 100..110
        LinearDataMap linear = new LinearDataMap();
        linear.setSourceBounds(new double[] { 0, 10, 20 });
        linear.setDestinationBounds(double.class, new double[] { 0, 100, 110 });
        // Value 12 lies in the second segment: 100 + (12 - 10) / (20 - 10) * 10 = 102, while 3 and
        // 7 are scaled by ten in the first.
        IDataArray scaled = apply(table.getOutputField(), linear.getOutputDataMap(), 1);
        // Row 0 holds -1, which is below the first bound, so the comparison starts at row 1.
        assertArrayEquals(new double[] { 30, 70, 102 },
            java.util.Arrays.copyOfRange((double[]) scaled.getValues().getNativeArray(), 1, 4), 1e-9);

        // series colours cycle through the 40-colour default palette
        IDataMap.Result colours = new SeriesColorMap().getOutputDataMap().getDataMap()
            .mapValues(new ArrayInt(new int[] { 0, 1, 41 }), null);
        Color[] c = (Color[]) colours.getArray().getNativeArray();
        assertEquals(new Color(0x80, 0x80, 0xFF), c[0]);
        // Index 41 wraps to 41 - 40 = 1, so it gets the same colour as series 1.
        assertEquals(c[1], c[2]);
    }

    /** Job 34: date bounds of 0, 100 and 200 days rescaled onto a 200-day extent split it at day 100. */
    @Test
    public void relativeDateBinsAreRescaledOntoTheExtents() {
        long day = 24L * 60 * 60 * 1000, start = 946684800000L; // 2000-01-01
        BinnedDataMap bins = new BinnedDataMap();
        bins.setBinMapping(BinMappingEnum.NONUNIFORM_RELATIVE);
        // With relative mapping these bounds are offsets from time zero, placed onto the min and
        // max extents set below.
        bins.setSourceBounds(new Date[] { new Date(0), new Date(100 * day), new Date(200 * day) });
        bins.setMinExtent(new Date(start));
        bins.setMaxExtent(new Date(start + 200 * day));
        bins.setDestinationValues(String.class, new String[] { "early", "late" });
        // The extents span exactly 200 days, as the bounds do, so the split lands at start + 100
        // days: day 50 is early and day 150 late.
        IDataMap.Result result = bins.getOutputDataMap().getDataMap()
            .mapValues(new ArrayDate(new Date[] { new Date(start + 50 * day), new Date(start + 150 * day) }), null);
        assertArrayEquals(new String[] { "early", "late" }, (String[]) result.getArray().getNativeArray());
    }

    /** Job 34: decimal extents 0 and 1 split into four uniform bins of width 0.25. */
    @Test
    public void uniformDecimalBinsSplitWholeNumberExtents() {
        BinnedDataMap bins = new BinnedDataMap();
        bins.setBinMapping(BinMappingEnum.UNIFORM);
        bins.setMinExtent(new BigDecimal(0));
        bins.setMaxExtent(new BigDecimal(1));
        bins.setDestinationValues(String.class, new String[] { "a", "b", "c", "d" });
        IDataMap map = bins.getOutputDataMap().getDataMap();
        // Four destination values over 0..1 give bins of width 0.25, so bin 1 runs from 0.25 to
        // 0.5. compareTo is used because BigDecimal equals also compares scale.
        assertEquals(0, new BigDecimal("0.5").compareTo(((BigDecimal[]) ((IBinnedDataMapInfo) map).getBinRange(1).getNativeArray())[1]));
        IDataMap.Result result = map.mapValues(new ArrayBigDecimal(new BigDecimal[] { new BigDecimal("0.1"), new BigDecimal("0.6") }), null);
        // 0.1 lies in bin 0 (0..0.25) and 0.6 in bin 2 (0.5..0.75).
        assertArrayEquals(new String[] { "a", "c" }, (String[]) result.getArray().getNativeArray());
    }

    /** Job 34: arrays the maps cannot convert are refused with the maps' own E_INVALID_ARRAY. */
    @Test
    public void unconvertibleArraysAreInvalidArrays() {
        // A String where an int array is expected, and an Integer where a Color array is expected,
        // cannot be converted.
        assertEquals(DiscreteDataMap.E_INVALID_ARRAY, code(() -> new DiscreteDataMap().setSourceValues(int.class, "x")));
        assertEquals(DiscreteDataMap.E_INVALID_ARRAY, code(() -> new DiscreteDataMap().setDestinationValues(Color.class, 5)));
        assertEquals(BinnedDataMap.E_INVALID_ARRAY, code(() -> new BinnedDataMap().setDestinationValues(Color.class, 5)));
        // Colours are neither numbers nor dates, so they cannot serve as bin or segment bounds.
        assertEquals(BinnedDataMap.E_INVALID_ARRAY, code(() -> new BinnedDataMap().setSourceBounds(new Color[] { Color.red })));
        assertEquals(LinearDataMap.E_INVALID_ARRAY, code(() -> new LinearDataMap().setSourceBounds(new Color[] { Color.red })));
        assertEquals(LinearDataMap.E_INVALID_ARRAY, code(() -> new LinearDataMap().setDestinationBounds(Color.class, new Object[] { "red" })));
    }

    private static int code(ThrowingRunnable call) {
        // assertThrows fails the test if no ComponentException is thrown, and otherwise returns it
        // so its code can be compared.
        return assertThrows(ComponentException.class, call).getCode();
    }

    private static IDataArray apply(IFieldSource field, IDataMapSource map, int arrayIndex) {
        ApplyDataMap apply = new ApplyDataMap();
        // Any component exception raised while mapping becomes a test failure carrying its
        // message.
        apply.addComponentExceptionListener(e -> { throw new AssertionError(e.getMessage()); });
        apply.setInputField(field);
        apply.setInputDataMap(map);
        apply.setArrayIndex(arrayIndex);
        // Reads the mapped array back from the output field at the same index that was asked to be
        // mapped.
        return apply.getOutputField().getField().getNodeDataCollection().getDataArray(arrayIndex);
    }
}
