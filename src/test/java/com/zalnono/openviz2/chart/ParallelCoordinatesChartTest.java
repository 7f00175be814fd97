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

public class ParallelCoordinatesChartTest {

    /**
     * Three vertical axes at x = -1, 0, 1, each spanning its own array's range. Series 0 is the minimum of the
     * first and last array and the maximum of the middle one, so its line goes bottom, top, bottom.
     */
    @Test
    public void lineJoinsEachAxisAtItsValue() {
        // Series 0 is element 0 of each array: 0, 2 and 1. The ranges are 0..2, 0..2 and 1..3, so
        // that gives minimum, maximum, minimum.
        UniformField field = new UniformField(new Dimensions(2));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 2 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 2, 0 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 3 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        ParallelCoordinatesChart chart = new ParallelCoordinatesChart();
        chart.setInputField(source);
        chart.setGenerateAllAxes(true);
        // Ticks and labels are off so that only lines are drawn near the probed pixels.
        chart.setShowTickMarks(false);
        chart.setShowAxisLabels(false);
        chart.newSeries(0);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputYAxisMap()), 200, 200);

        // Halfway between two axes the line is halfway up; it does not run straight across.
        assertTrue(isDrawnNear(image, 50, 100));
        assertTrue(isDrawnNear(image, 150, 100));
        // A straight run along the top or bottom would pass these pixels.
        assertFalse(isDrawnNear(image, 50, 40));
        assertFalse(isDrawnNear(image, 150, 160));
    }
}
