package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.base.IDataMap;

public class LinearDataMapTest {

    /** Values 0..10 mapped from blue to red: the ends get the bound colours, the middle is halfway, beyond the range is null. */
    @Test
    public void valuesAreMappedToInterpolatedColours() {
        LinearDataMap colourMap = new LinearDataMap();
        colourMap.setSourceBounds(new double[] { 0, 10 });
        colourMap.setDestinationBounds(Color.class, new Color[] { Color.BLUE, Color.RED });

        IDataMap.Result result = colourMap.getOutputDataMap().getDataMap()
            .mapValues(new ArrayDouble(new double[] { 0, 5, 10, 12 }), null);

        Color[] colours = (Color[]) result.getArray().getNativeArray();
        // Halfway between (0, 0, 255) and (255, 0, 0) is 127.5 per channel, and it comes out as
        // 127, not 128.
        assertArrayEquals(new Color[] { Color.BLUE, new Color(127, 0, 127), Color.RED },
            new Color[] { colours[0], colours[1], colours[2] });
        // 12 lies beyond the last bound, so it is null, not clamped to red.
        assertTrue(result.getNullMask().getNull(3));
    }
}
