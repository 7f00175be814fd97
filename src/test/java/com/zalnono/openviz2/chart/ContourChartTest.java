/*
 * Builds the field v = x + 2 y on a 4 x 3 grid and feeds it through a field source to a contour
 * chart with three levels and filled regions. The regions take their colors from a discrete map of
 * region numbers 0 and 1 onto red and blue. The chart is drawn on 300 x 300 pixels, then sample
 * pixel colors and the mean positions of black line pixels are checked against the levels.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.colorAt;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class ContourChartTest {

    /**
     * v = x + 2 y on a 4 x 3 grid (x 0..3, y 0..2) drawn on 300 x 300 pixels, levels 1, 3, 5: black lines on
     * x + 2 y = 1, 3, 5, the band 1..3 red, the band 3..5 blue, nothing below 1 or above 5.
     */
    @Test
    public void bandsAndLinesFollowTheLevels() {
        UniformField field = new UniformField(new Dimensions(4, 3));
        // Values run row by row: node (i, j) at index i + 4 j holds i + 2 j, so index 9, node (1,
        // 2), holds 5.
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 1, 2, 3, 2, 3, 4, 5, 4, 5, 6, 7 }, new Dimensions(4, 3)));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        ContourChart chart = new ContourChart();
        chart.setInputField(source);
        // Three levels bound two regions, which matches the two entries of the color map.
        chart.setLevels(new double[] { 1, 3, 5 });
        chart.setShowRegions(true);
        DiscreteDataMap colors = new DiscreteDataMap();
        colors.setSourceValues(int.class, new int[] { 0, 1 });
        colors.setDestinationValues(Color.class, new Color[] { Color.red, Color.blue });
        chart.getChartAttributes().setSeriesDefaultColorMap(colors.getOutputDataMap());
        // With no bounds set, this map spans the grid 0..3 by 0..2.
        FieldAxisMap gridMap = new FieldAxisMap();
        gridMap.setInputField(source);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, gridMap.getOutputXAxisMap(), gridMap.getOutputYAxisMap()), 300, 300);

        // (x, y) is at pixel (100 x, 300 - 150 y).
        assertEquals(Color.red, colorAt(image, 100, 225));
        // (1, 1.5) has v = 4, inside 3..5.
        assertEquals(Color.blue, colorAt(image, 100, 75));
        assertEquals(Color.blue, colorAt(image, 200, 150));
        // (0.2, 0.153) has v of about 0.5, below the lowest level.
        assertEquals(Color.white, colorAt(image, 20, 277));
        // (2.8, 1.8) has v = 6.4, above the top level.
        assertEquals(Color.white, colorAt(image, 280, 30));
        // The lines pass (0.5, 0.25), (1, 1), (2, 0.5) and (2, 1.5).
        assertArrayEquals(new double[] { 50, 262.5 }, where(image, Color.black, 40, 252, 61, 273), 1.5);
        // v = 3 at (1, 1); each window is 21 pixels square around the expected point.
        assertArrayEquals(new double[] { 100, 150 }, where(image, Color.black, 90, 140, 111, 161), 1.5);
        assertArrayEquals(new double[] { 200, 225 }, where(image, Color.black, 190, 215, 211, 236), 1.5);
        // v = 5 at (2, 1.5).
        assertArrayEquals(new double[] { 200, 75 }, where(image, Color.black, 190, 65, 211, 86), 1.5);
    }
}
