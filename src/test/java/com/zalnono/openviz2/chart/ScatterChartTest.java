/*
 * Plots two arrays as two series of square glyphs, red for series 0 and blue for series 1, through
 * discrete maps keyed by series index. The result is drawn at 200 x 200. ChartImages.where then
 * locates each colour inside a pixel box, and isDrawn measures a square's width along one row.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.geometry.SquareGlyph;
import com.zalnono.openviz2.layout.FieldAxisMap;

public class ScatterChartTest {

    /**
     * Two arrays a = 0, 1, 2, 4 and b = 0, 3, 3, 4: series 0 plots (a, b) as red squares, series 1 plots (b, a) as
     * blue squares, on x and y axes 0..4 over 200 pixels.
     */
    @Test
    public void glyphsSitAtTheirSeriesValues() {
        UniformField field = new UniformField(new Dimensions(4));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 1, 2, 4 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 3, 3, 4 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);

        ScatterChart chart = new ScatterChart();
        chart.setInputField(source);
        DiscreteDataMap colors = new DiscreteDataMap();
        // Series index 0 maps to red and 1 to blue; an index absent from the source values would
        // get no colour from this map.
        colors.setSourceValues(int.class, new int[] { 0, 1 });
        colors.setDestinationValues(Color.class, new Color[] { Color.red, Color.blue });
        chart.getChartAttributes().setSeriesDefaultColorMap(colors.getOutputDataMap());
        DiscreteDataMap glyphs = new DiscreteDataMap();
        // Both series indices map to the same square glyph, so the two series differ only in
        // colour.
        glyphs.setSourceValues(int.class, new int[] { 0, 1 });
        IFieldSource square = new SquareGlyph().getOutputField();
        glyphs.setDestinationValues(IFieldSource.class, new IFieldSource[] { square, square });
        chart.getChartAttributes().setSeriesDefaultGlyphMap(glyphs.getOutputDataMap());
        // Series 0 takes x from array 0 and y from array 1; series 1 swaps them.
        chart.newSeries(0, 1, -1);
        chart.newSeries(1, 0, -1);
        BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputYAxisMap()), 200, 200);

        // (x, y) lands at pixel (50 x, 200 - 50 y); the inner points are checked, the corner ones are cut by the edges.
        assertArrayEquals(new double[] { 49.5, 49.5 }, where(image, Color.red, 20, 20, 75, 80), 1);
        // Red (2, 3) lands at (100, 50); a 10-pixel square over columns 95..104 centres at 99.5,
        // within the tolerance of 1.
        assertArrayEquals(new double[] { 99.5, 49.5 }, where(image, Color.red, 75, 20, 130, 80), 1);
        // Blue (3, 1) lands at (150, 150) and blue (3, 2) at (150, 100).
        assertArrayEquals(new double[] { 149.5, 149.5 }, where(image, Color.blue, 120, 125, 180, 180), 1);
        assertArrayEquals(new double[] { 149.5, 99.5 }, where(image, Color.blue, 120, 70, 180, 125), 1);
        // Each square is a twentieth of the x range wide: 10 pixels.
        assertTrue(isDrawn(image, 45, 50) && isDrawn(image, 54, 50) && !isDrawn(image, 42, 50) && !isDrawn(image, 57, 50));
        // No red appears in the boxes that hold the blue points, and no blue in the boxes that
        // hold the red ones.
        assertNull(where(image, Color.red, 120, 70, 180, 180));
        assertNull(where(image, Color.blue, 20, 20, 130, 80));
    }
}
