package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.colorAt;
import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class StockChartTest {

    /**
     * Candles for three days (open, high, low, close): (2, 4, 1, 3), (3, 6, 2, 5), (5, 6, 2, 3). The value axis spans
     * 1..6, so on 300 pixels value v is at y = 300 - 60 (v - 1); day d is centred at x = 50 + 100 d.
     */
    @Test
    public void candlesSpanOpenToCloseWithWicksToHighAndLow() {
        // The arrays are added in the order open, high, low, close, and newCandleSeries takes
        // their indices in that order.
        UniformField field = new UniformField(new Dimensions(3));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 2, 3, 5 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 4, 6, 6 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 2, 2 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 3, 5, 3 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        StockChart chart = new StockChart();
        chart.setInputField(source);
        chart.newCandleSeries(0, 1, 2, 3);
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        // The x range -0.5..2.5 on 300 pixels gives each day a 100-pixel slot centred on its
        // index.
        xMap.setMinX(-0.5);
        xMap.setMaxX(2.5);
        // The chart's own value axis spans the lowest low to the highest high, 1..6.
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 300, 300);

        // Day 0: the body runs from 2 (y 240) up to 3 (y 180), the wick from 1 (y 300) to 4 (y 120).
        Color rising = colorAt(image, 30, 185);
        assertNotEquals(Color.white, rising);
        assertEquals(rising, colorAt(image, 30, 235));
        assertEquals(Color.white, colorAt(image, 30, 175));
        assertEquals(Color.white, colorAt(image, 30, 245));
        // The wick runs from y 120 to 300 at x 50. Pixel y 110 is above the high.
        assertTrue(isDrawn(image, 50, 130));
        assertTrue(isDrawn(image, 50, 290));
        assertFalse(isDrawn(image, 50, 110));
        // Day 1 rises from 3 to 5 (y 180 to 60); day 2 falls from 5 to 3 and gets the other body color.
        assertEquals(rising, colorAt(image, 130, 65));
        assertEquals(Color.white, colorAt(image, 130, 55));
        // Day 2's body spans y 120..180. The sample at y 120 is its top edge.
        Color falling = colorAt(image, 230, 120);
        assertNotEquals(Color.white, falling);
        assertNotEquals(rising, falling);
    }
}
