package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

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
        chart.newSeries(0);

        // The bars stand at x = 0..3; the x axis map spans -0.5..3.5 so each bar gets a 50 pixel cell.
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        xMap.setMinX(-0.5);
        xMap.setMaxX(3.5);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, xMap.getOutputXAxisMap(), chart.getOutputValueAxisMap()), 200, 200);

        // Value v reaches up to y = 200 - 50 * v.
        for (int i = 0; i < values.length; i++) {
            int x = 25 + 50 * i;
            int top = (int)Math.round(200 - 50 * values[i]);
            assertTrue("bar " + i + " missing below its top", isDrawn(image, x, top + 5));
            assertTrue("bar " + i + " missing at its foot", isDrawn(image, x, 195));
            if (top > 5)
                assertTrue("bar " + i + " too high", !isDrawn(image, x, top - 5));
        }
        // Between the bars the image stays empty.
        for (int i = 1; i < values.length; i++)
            assertEquals(Color.white.getRGB(), image.getRGB(50 * i, 190));
    }
}
