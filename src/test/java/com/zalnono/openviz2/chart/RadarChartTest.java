package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawnNear;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class RadarChartTest {

    /**
     * Four axes (one per node data array) at 0, 90, 180 and 270 degrees, normalised to the shared range 0..4.
     * Series 0 holds 4, 2, 4, 1, so its polygon runs through (1,0), (0,.5), (-1,0), (0,-.25).
     */
    @Test
    public void polygonReachesEachValueOnItsAxis() {
        // Each of the four arrays is one axis, and each of the two nodes is one series. Node 1 is
        // all zeros.
        UniformField field = new UniformField(new Dimensions(2));
        for (double v : new double[] { 4, 2, 4, 1 })
            field.addArrayAsNodeData(new ArrayDouble(new double[] { v, 0 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        RadarChart chart = new RadarChart();
        chart.setInputField(source);
        chart.setGenerateAllAxes(true);
        // Normalising against the shared range 0..4 puts value 2 at half the radius and 1 at a
        // quarter.
        chart.setNormalizeAllAxes(true);
        // Ticks and labels are off so that only the axes and the polygon can be drawn.
        chart.setShowTickMarks(false);
        chart.setShowAxisLabels(false);
        chart.newSeries(0);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputYAxisMap()), 200, 200);

        // -1..1 maps onto 0..200: the midpoints of the four edges.
        assertTrue(isDrawnNear(image, 150, 75));
        assertTrue(isDrawnNear(image, 50, 75));
        assertTrue(isDrawnNear(image, 50, 112));
        assertTrue(isDrawnNear(image, 150, 112));
        // Outside the polygon and off the axes.
        assertFalse(isDrawnNear(image, 150, 50));
        assertFalse(isDrawnNear(image, 50, 135));
    }
}
