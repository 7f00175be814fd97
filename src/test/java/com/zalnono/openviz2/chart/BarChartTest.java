package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.viewer.ImageMaker;

/**
 * Each bar sits in its own 50 pixel cell, and the bars are probed at the cell centres.
 */
public class BarChartTest {

    /** Bars for the values 1, 3, 2, 4: each bar is as high as its value on a 0..4 value axis, with gaps between. */
    @Test
    public void barsAreAsHighAsTheirValues() {
        double[] values = { 1, 3, 2, 4 };
        UniformField field = new UniformField(new Dimensions(values.length));
        field.addArrayAsNodeData(new ArrayDouble(values));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        BarChart chart = new BarChart();
        chart.setInputField(source);
        // One series over node data array 0, the only array in the field.
        chart.newSeries(0);

        // The bars stand at x = 0..3; the x axis map spans -0.5..3.5 so each bar gets a 50 pixel cell.
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        xMap.setMinX(-0.5);
        xMap.setMaxX(3.5);
        // The value axis map comes from the chart itself, so 0..4 spans the 200 pixel height at 50
        // pixels per unit.
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 200, 200);

        // Value v reaches up to y = 200 - 50 * v.
        for (int i = 0; i < values.length; i++) {
            // This is the centre of bar i's cell. For example, bar 2 is probed at x = 125.
            int x = 25 + 50 * i;
            // For example, value 3 gives a top of y = 50 and value 4 gives y = 0.
            int top = (int)Math.round(200 - 50 * values[i]);
            // The probe sits 5 pixels inside the top, so rounding at the bar's edge cannot fail
            // it.
            assertTrue("bar " + i + " missing below its top", isDrawn(image, x, top + 5));
            assertTrue("bar " + i + " missing at its foot", isDrawn(image, x, 195));
            // The bar of value 4 reaches y = 0, which leaves no row above it to probe.
            if (top > 5)
                assertTrue("bar " + i + " too high", !isDrawn(image, x, top - 5));
        }
        // Between the bars the image stays empty.
        for (int i = 1; i < values.length; i++)
            assertEquals(Color.white.getRGB(), image.getRGB(50 * i, 190));
    }

    /** Series of values 4, 4 and 1 on a 0..4 value axis: once series 1 and then series 0 are removed no bar reaches up to 3. */
    @Test
    public void removedSeriesAreNoLongerDrawn() {
        UniformField field = new UniformField(new Dimensions(2));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 4, 4 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 1 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        BarChart chart = new BarChart();
        chart.setInputField(source);
        chart.newSeries(0);
        // The series list is array 0, array 0, array 1. Removing index 1 leaves array 0 and array
        // 1, and then removing index 0 leaves only the series of value 1.
        chart.newSeries(0);
        chart.newSeries(1);
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        xMap.setMinX(-0.5);
        xMap.setMaxX(1.5);
        LinearAxisMap valueMap = new LinearAxisMap();
        valueMap.setStartValue(Double.valueOf(0));
        valueMap.setEndValue(Double.valueOf(4));
        // The test fixes the value axis at 0..4 so that y = 50 still means value 3 after the
        // series change.
        chart.setInputValueAxisMap(valueMap.getOutputAxisMap());
        ImageMaker imageMaker = ChartImages.maker(ChartImages.view(chart, xMap.getOutputXAxisMap(), valueMap.getOutputAxisMap()), 200, 200);
        // The first draw happens before the removals, so the second getImage has to show the
        // changed series.
        imageMaker.getImage();

        chart.removeSeries(1);
        chart.removeSeries(0);
        BufferedImage image = (BufferedImage)imageMaker.getImage();
        // Value 3 is at y = 50.
        assertTrue(IntStream.range(0, 200).noneMatch(x -> isDrawn(image, x, 50)));
    }
}
