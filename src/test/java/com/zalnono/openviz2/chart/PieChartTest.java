/*
 * Draws a pie from the values 1, 1 and 2, with each sector's colour taken from a second node
 * array. It then samples colours at angles on both sides of every sector edge, and at a corner
 * outside the circle.
 */
package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class PieChartTest {

    /** Values 1, 1, 2 from angle 0 counter-clockwise: a red quarter, a green quarter, then a blue half. */
    @Test
    public void sectorsSpanTheirShareOfTheCircle() {
        UniformField field = new UniformField(new Dimensions(3));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 1, 2 }));
        field.addArrayAsNodeData(new ArrayColor(new Color[] { Color.red, Color.green, Color.blue }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        PieChart chart = new PieChart();
        chart.setInputField(source);
        chart.setLabelType(PieChartLabelTypeEnum.NONE);
        // Series 0 reads its values from array 0 and its colours from array 1.
        chart.newSeries(0).setColorIndex(1);

        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputYAxisMap()), 200, 200);

        // The pie fills the image: centre (100, 100), radius 100. Sample at radius 60 either side of each edge.
        assertEquals(Color.red, colorAt(image, 10));
        // Each value of 1 is 1/4 of the total 4, so 90 degrees; 80 and 100 lie on either side of
        // the red-green edge.
        assertEquals(Color.red, colorAt(image, 80));
        assertEquals(Color.green, colorAt(image, 100));
        assertEquals(Color.green, colorAt(image, 170));
        assertEquals(Color.blue, colorAt(image, 190));
        assertEquals(Color.blue, colorAt(image, 350));
        // Pixel (5, 5) is about 134 pixels from the centre, outside the radius of 100.
        assertEquals(Color.white, new Color(image.getRGB(5, 5)));
    }

    private static Color colorAt(BufferedImage image, double degrees) {
        double a = Math.toRadians(degrees);
        int x = (int)Math.round(100 + 60 * Math.cos(a));
        // Image rows grow downward, so sin is subtracted; 90 degrees gives pixel (100, 40).
        int y = (int)Math.round(100 - 60 * Math.sin(a));
        return new Color(image.getRGB(x, y));
    }
}
