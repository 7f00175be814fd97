package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class LineAreaChartTest {

    /** A line through the values 1, 3, 2, 4: on a 1..4 value axis it passes each point and each segment midpoint. */
    @Test
    public void lineRunsThroughTheValues() {
        UniformField field = new UniformField(new Dimensions(4));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 3, 2, 4 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        LineAreaChart chart = new LineAreaChart();
        chart.setInputField(source);
        chart.setShowArea(false);
        chart.setShowLines(true);
        chart.newSeries(0);

        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        xMap.setMinX(-0.5);
        xMap.setMaxX(3.5);
        Domain domain = new Domain();
        domain.connectXAxisMap(xMap.getOutputXAxisMap());
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);

        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        BufferedImage image = (BufferedImage)imageMaker.getImage();

        // Point i is at x = 25 + 50 * i; value v at y = 200 * (4 - v) / 3.
        int[] columns = { 50, 75, 100, 125, 150 };
        double[] expectedY = { 133.3, 66.7, 100, 133.3, 66.7 };
        for (int c = 0; c < columns.length; c++)
            assertEquals("line height at x = " + columns[c], expectedY[c], drawnRow(image, columns[c]), 4);
        // Nothing is drawn far from the line.
        assertEquals(Color.white.getRGB(), image.getRGB(40, 40));
        assertEquals(Color.white.getRGB(), image.getRGB(160, 180));
    }

    /** Mean row of the drawn pixels in a column, or -1 when the column is empty. */
    private static double drawnRow(BufferedImage image, int x) {
        int sum = 0, count = 0;
        for (int y = 0; y < image.getHeight(); y++)
            if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                sum += y;
                count++;
            }
        assertTrue("nothing drawn at x = " + x, count > 0);
        return (double)sum / count;
    }
}
