package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static com.zalnono.openviz2.chart.ChartImages.isDrawnNear;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class WhiskerChartTest {

    /**
     * Two markers (bottom, lower, mean, upper, top): (0, 1, 2, 3, 4) and (1, 2, 3, 4, 5). The value axis spans 0..5,
     * so on 200 pixels value v is at y = 200 - 40 v; the markers are centred at x = 50 and 150.
     */
    @Test
    public void boxesSpanLowerToUpperWithWhiskersToBottomAndTop() {
        // Array i holds i and i + 1, so marker 1 sits one unit above marker 0 throughout.
        UniformField field = new UniformField(new Dimensions(2));
        for (int i = 0; i < 5; i++)
            field.addArrayAsNodeData(new ArrayDouble(new double[] { i, i + 1 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        WhiskerChart chart = new WhiskerChart();
        chart.setInputField(source);
        // The arrays are passed in the order bottom, lower, mean, upper, top.
        chart.newSeries(0, 1, 2, 3, 4);
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        // The range -0.5..1.5 on 200 pixels gives each marker a 100-pixel slot, centred at 50 and
        // 150.
        xMap.setMinX(-0.5);
        xMap.setMaxX(1.5);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 200, 200);

        // Marker 0: box 1..3 (y 160..80) with the mean line at 2 (y 120), whiskers out to 0 and 4 (y 40).
        assertTrue(isDrawn(image, 35, 140));
        // The mean line is searched for in a band round y 120 rather than on one pixel row.
        assertNotNull(where(image, Color.black, 30, 117, 45, 123));
        assertTrue(isDrawnNear(image, 50, 60));
        // y 30 lies above the top whisker's end at y 40.
        assertFalse(isDrawnNear(image, 50, 30));
        // Marker 1 is one unit higher: its whisker reaches y 20, and nothing is drawn below its bottom (y 160).
        assertTrue(isDrawn(image, 135, 100));
        assertTrue(isDrawnNear(image, 150, 20));
        assertFalse(isDrawnNear(image, 150, 175));
        // x 100 lies in the gap between the two markers.
        assertFalse(isDrawn(image, 100, 100));
    }
}
