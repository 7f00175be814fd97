package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.LinearAxisMap;

public class BandChartTest {

    /**
     * A band from low (0, 1, 0) to high (2, 3, 4) with a midline (1, 2, 2) at x = 0, 1, 2. On 200 pixels x is at
     * 100 x and value v at y = 200 - 50 v.
     */
    @Test
    public void bandFillsFromLowToHighAroundItsMidline() {
        UniformField field = new UniformField(new Dimensions(3));
        // The arrays are low, mid and high in that order, matching the indices passed to
        // newSeries.
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 1, 0 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 2, 2 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 2, 3, 4 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        BandChart chart = new BandChart();
        chart.setInputField(source);
        chart.newSeries(0, 1, 2);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 200, 200);

        // At x = 0.5 the band runs from 0.5 (y 175) to 2.5 (y 75) with the midline at 1.5 (y 125).
        assertTrue(isDrawn(image, 50, 100));
        // At x = 0.5 (pixel 50), y 100 and 150 lie inside the band from 75 to 175; y 65 and 185
        // lie outside it.
        assertTrue(isDrawn(image, 50, 150));
        assertFalse(isDrawn(image, 50, 65));
        assertFalse(isDrawn(image, 50, 185));
        // The midline is at y 125. It is black only there, not in the band above it.
        assertNotNull(where(image, Color.black, 48, 120, 53, 130));
        assertNull(where(image, Color.black, 48, 90, 53, 115));
        // At x = 1.5 it runs from 0.5 to 3.5 (y 25).
        assertTrue(isDrawn(image, 150, 35));
        // y 15 lies above the band top at 25.
        assertFalse(isDrawn(image, 150, 15));
    }

    /**
     * Int low (1, 2, 2), mid (2, 3, 3) and high (3, 4, 5) through a value map of 0..10 onto 0..1: on 200 pixels
     * value v is at y = 200 - 20 v, so at x = 0.5 the midline is at 2.5 (y 150).
     */
    @Test
    public void midlineOfIntDataGoesThroughTheValueMap() {
        UniformField field = new UniformField(new Dimensions(3));
        field.addArrayAsNodeData(new ArrayInt(new int[] { 1, 2, 2 }));
        field.addArrayAsNodeData(new ArrayInt(new int[] { 2, 3, 3 }));
        field.addArrayAsNodeData(new ArrayInt(new int[] { 3, 4, 5 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        LinearAxisMap valueMap = new LinearAxisMap();
        valueMap.setStartValue(Double.valueOf(0));
        valueMap.setEndValue(Double.valueOf(10));
        // The test's pixel positions assume this map scales 0..10 onto the coordinates 0..1
        // instead of passing the values through.
        valueMap.setIdentity(false);
        valueMap.setMinCoordinate(Float.valueOf(0));
        valueMap.setMaxCoordinate(Float.valueOf(1));

        BandChart chart = new BandChart();
        chart.setInputField(source);
        // The view draws with the same value map, so the band and the view use one scale.
        chart.connectInputValueAxisMap(valueMap.getOutputAxisMap());
        chart.newSeries(0, 1, 2);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), valueMap.getOutputAxisMap()), 200, 200);

        // At x = 0.5 the midline is (2 + 3) / 2 = 2.5, and 200 - 20 * 2.5 = 150.
        assertNotNull(where(image, Color.black, 48, 145, 53, 155));
    }
}
