package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.colorAt;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.filter.BinnedDataMap;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.FieldAxisMap;

/**
 * Checks that PatchChart fills one patch per grid node, in the colour of the bin that the node's
 * value falls in.
 */
public class PatchChartTest {

    /**
     * A 3 x 2 grid holding 1..6 row by row, coloured through the bins 0..2.5 red, 2.5..4.5 green, 4.5..7 blue:
     * each cell is a 100 x 150 pixel patch centred on its grid point in the colour of its own value.
     */
    @Test
    public void cellsAreColouredByTheirValues() {
        // Without coordinates the grid's nodes sit at whole-number positions, x 0..2 and y 0..1,
        // as the expected pixel centres assume.
        UniformField field = new UniformField(new Dimensions(3, 2));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 2, 3, 4, 5, 6 }, new Dimensions(3, 2)));
        // The x range -0.5..2.5 on 300 pixels gives 100 pixels per unit, and the y range -0.5..1.5
        // gives 150. So node (0, 0) lands at (50, 300 - 150 * 0.5) = (50, 225).
        BufferedImage image = draw(field, new double[] { 0, 2.5, 4.5, 7 },
                new Color[] { Color.red, Color.green, Color.blue }, -0.5, 2.5, 1.5, 300, null);

        // Cell (i, j) is centred at pixel (50 + 100 i, 225 - 150 j).
        Color[] expected = { Color.red, Color.red, Color.green, Color.green, Color.blue, Color.blue };
        // Values run row by row, so i % 3 is the column and i / 3 is the row.
        for (int i = 0; i < 6; i++)
            assertEquals("cell " + i, expected[i], colorAt(image, 50 + 100 * (i % 3), 225 - 150 * (i / 3)));
    }

    /**
     * A 4 x 3 grid over (0, 0)-(6, 4), so nodes 2 apart, coloured by column red, green, blue, yellow on axes over
     * -1..7: each cell is a 100 x 100 pixel patch centred on its node.
     */
    @Test
    public void cellsSitOnTheirNodesOnASpacedGrid() {
        // The two points are the grid's minimum and maximum corners: 4 nodes over 0..6 and 3 nodes
        // over 0..4 are both 2 apart.
        UniformField field = new UniformField(new Dimensions(4, 3),
                new ArrayPointFloat3(new PointFloat3[] { new PointFloat3(0, 0, 0), new PointFloat3(6, 4, 0) }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3 }, new Dimensions(4, 3)));
        // The range -1..7 on 400 pixels gives 50 pixels per unit. Node x = 2i lands at 50 + 100 i,
        // and y = 2j lands at 400 - 50 (2j + 1).
        BufferedImage image = draw(field, new double[] { -0.5, 0.5, 1.5, 2.5, 3.5 },
                new Color[] { Color.red, Color.green, Color.blue, Color.yellow }, -1.0, 7.0, 7.0, 400, null);

        // Cell (i, j) is centred at pixel (50 + 100 i, 350 - 100 j).
        Color[] expected = { Color.red, Color.green, Color.blue, Color.yellow };
        for (int i = 0; i < 12; i++)
            assertEquals("cell " + i, expected[i % 4], colorAt(image, 50 + 100 * (i % 4), 350 - 100 * (i / 4)));

        // With only an X axis map of the 4 columns, the rows still sit on their nodes: the top row covers y 3..5.
        DiscreteAxisMap columns = new DiscreteAxisMap();
        columns.setValues(new String[] { "a", "b", "c", "d" });
        // Same field and bins, but the chart now takes its X axis from the 4 categories.
        image = draw(field, new double[] { -0.5, 0.5, 1.5, 2.5, 3.5 },
                new Color[] { Color.red, Color.green, Color.blue, Color.yellow }, -1.0, 7.0, 7.0, 400, columns.getOutputAxisMap());
        // The pixel y 125 is value (400 - 125) / 50 - 1 = 4.5, inside the top row's 3..5.
        assertEquals(Color.red, colorAt(image, 50, 125));
    }

    /**
     * Draws the field's patches coloured through bins of the given bounds, on axes from min to maxX and maxY, with the
     * chart's own X axis map where one is given.
     */
    private static BufferedImage draw(UniformField field, double[] bounds, Color[] colorValues, double min, double maxX, double maxY, int size,
            IAxisMapSource xAxisMap) {
        // The fresh FieldAxisMap passed here only builds the source. The view's axes come from the
        // separate gridMap below.
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        PatchChart chart = new PatchChart();
        chart.setInputField(source);
        // Colour comes from node data array 0, the field's only array.
        chart.setColorIndex(Integer.valueOf(0));
        BinnedDataMap colors = new BinnedDataMap();
        colors.setSourceBounds(bounds);
        colors.setDestinationValues(Color.class, colorValues);
        chart.getMaterialAttributes().setColorMap(colors.getOutputDataMap());
        if (xAxisMap != null)
            chart.setInputXAxisMap(xAxisMap);
        // This map reads the same field and pins the view's ranges, so the pixel arithmetic in the
        // tests holds. X and Y share the same minimum.
        FieldAxisMap gridMap = new FieldAxisMap();
        gridMap.setInputField(source);
        gridMap.setMinX(min);
        gridMap.setMaxX(maxX);
        gridMap.setMinY(min);
        gridMap.setMaxY(maxY);
        return ChartImages.draw(ChartImages.view(chart, gridMap.getOutputXAxisMap(), gridMap.getOutputYAxisMap()), size, size);
    }
}
