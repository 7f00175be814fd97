package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.LinearAxisMap;

public class LineAreaChartTest {

    /** A line through the values 1, 3, 2, 4: on a 1..4 value axis it passes each point and each segment midpoint. */
    @Test
    public void lineRunsThroughTheValues() {
        BufferedImage image = drawLine(false);

        // Point i is at x = 25 + 50 * i; value v at y = 200 * (4 - v) / 3.
        int[] columns = { 50, 75, 100, 125, 150 };
        double[] expectedY = { 133.3, 66.7, 100, 133.3, 66.7 };
        for (int c = 0; c < columns.length; c++)
            assertEquals("line height at x = " + columns[c], expectedY[c], drawnRow(image, columns[c]), 4);
        // Nothing is drawn far from the line.
        assertEquals(Color.white.getRGB(), image.getRGB(40, 40));
        assertEquals(Color.white.getRGB(), image.getRGB(160, 180));
    }

    /** With glyphs on, the glyph of the first value sits exactly on the bottom edge of the image and is clipped there. */
    @Test
    public void glyphOnTheImageEdgeIsClipped() {
        BufferedImage image = drawLine(true);

        // The chart's value axis spans 1..4, so the first value lies on y = 200. Column 50 must
        // still show only the line at 133.3.
        assertEquals(133.3, drawnRow(image, 50), 4);
    }

    /**
     * An area under the values -4, -2, -3, -1 fills each column from the line down to the base at the lowest
     * value, and the value axis spans the data (-4..-1) just as it spans 1..4 for positive values.
     */
    @Test
    public void areaFillsFromTheLineToTheBase() {
        // With area on, the draw helper turns the lines off, so only the fill is measured.
        BufferedImage image = draw(new double[] { -4, -2, -3, -1 }, true, false);

        // Value v is at y = 200 * (-1 - v) / 3; the line is as in lineRunsThroughTheValues.
        int[] columns = { 50, 75, 100, 125, 150, 174 };
        // For example, column 75 is value -2, and 200 * 1 / 3 gives y = 67.
        int[] expectedTop = { 133, 67, 100, 133, 67, 3 };
        for (int c = 0; c < columns.length; c++) {
            int top = 0;
            // An empty column leaves top at the image height, and the top check below then fails.
            while (top < image.getHeight() && !ChartImages.isDrawn(image, columns[c], top))
                top++;
            assertEquals("area top at x = " + columns[c], expectedTop[c], top, 4);
            // The lowest value, -4, is at y = 200, so the fill must run unbroken to the last row.
            for (int y = top; y < image.getHeight(); y++)
                assertTrue("area hole at " + columns[c] + ", " + y, ChartImages.isDrawn(image, columns[c], y));
        }
        // Nothing left of the first value.
        assertEquals(Color.white.getRGB(), image.getRGB(15, 190));
    }

    /** A single value on a rectilinear mesh is drawn as its glyph: 2 on a 0..4 value axis is in the middle of the image. */
    @Test
    public void singleRectilinearValueShowsItsGlyph() {
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(new Dimensions(1));
        coordinates.setValue(0, new PointFloat3(0, 0, 0));
        RectilinearField field = new RectilinearField(coordinates);
        // A single value gives no segment, so only its glyph can show it.
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 2 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        LineAreaChart chart = new LineAreaChart();
        chart.setInputField(source);
        chart.setShowGlyphs(true);
        chart.newSeries(0);
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        // Half a unit on each side puts x = 0 at pixel 100.
        xMap.setMinX(-0.5);
        xMap.setMaxX(0.5);
        LinearAxisMap valueMap = new LinearAxisMap();
        valueMap.setStartValue(Double.valueOf(0));
        valueMap.setEndValue(Double.valueOf(4));
        // The fixed 0..4 axis puts value 2 at y = 100.
        chart.setInputValueAxisMap(valueMap.getOutputAxisMap());
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), valueMap.getOutputAxisMap()), 200, 200);

        // The glyph need not cover that exact pixel, so nearby pixels are accepted.
        assertTrue(ChartImages.isDrawnNear(image, 100, 100));
    }

    private static BufferedImage drawLine(boolean showGlyphs) {
        return draw(new double[] { 1, 3, 2, 4 }, false, showGlyphs);
    }

    private static BufferedImage draw(double[] values, boolean showArea, boolean showGlyphs) {
        UniformField field = new UniformField(new Dimensions(values.length));
        field.addArrayAsNodeData(new ArrayDouble(values));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        LineAreaChart chart = new LineAreaChart();
        chart.setInputField(source);
        chart.setShowArea(showArea);
        chart.setShowLines(!showArea);
        chart.setShowGlyphs(showGlyphs);
        chart.newSeries(0);

        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        xMap.setMinX(-0.5);
        xMap.setMaxX(3.5);
        return ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 200, 200);
    }

    /** Mean row of the drawn pixels in a column, or -1 when the column is empty. */
    private static double drawnRow(BufferedImage image, int x) {
        // The int sum cannot overflow, since it has at most 200 rows below 200.
        int sum = 0, count = 0;
        for (int y = 0; y < image.getHeight(); y++)
            if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                sum += y;
                count++;
            }
        // An empty column fails here with a message instead of giving 0 / 0.
        assertTrue("nothing drawn at x = " + x, count > 0);
        return (double)sum / count;
    }
}
