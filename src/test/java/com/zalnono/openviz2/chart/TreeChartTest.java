package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.interim.TreeFieldBuilder;

/**
 * Checks where each tree layout algorithm puts the nodes, and that the chart draws edges.
 */
public class TreeChartTest {

    /**
     * The tree root -> a, b; a -> a1, a2 with unit node sizes, laid out by each algorithm. Expected node positions:
     * simple gives each node a slot as wide as its subtree (1.5 per leaf) and levels 3 apart, top down; classic
     * centres each parent over its children; cone puts the children of a node round a circle in x-z below it; balloon
     * spreads them round their parent in the x-y plane; radial puts each level on a ring round the root.
     */
    @Test
    public void layoutsPlaceTheNodes() {
        TreeFieldBuilder builder = new TreeFieldBuilder();
        // Labels are listed in node order 0..4, and each edge is (parent, child) by that index.
        builder.appendLabels(new String[] { "root", "a", "b", "a1", "a2" });
        builder.createEdge(0, 1);
        builder.createEdge(0, 2);
        builder.createEdge(1, 3);
        builder.createEdge(1, 4);

        ITreeLayoutAlgorithm[] layouts = { new SimpleTreeLayoutAlgorithm(), new ClassicTreeLayoutAlgorithm(),
                new ConeTreeLayoutAlgorithm(), new BalloonTreeLayoutAlgorithm(), new RadialTreeLayoutAlgorithm() };
        // One row per layout, in the order above, with x, y, z for each node. In simple, the
        // leaves a1 and a2 sit at 0.75 and 2.25 and b at 3.75. The root spans 4.5, so it sits at
        // 2.25, and levels fall from y 7.5 to 4.5 to 1.5. Classic moves b to 3.
        float[][] expected = {
                { 2.25f, 7.5f, 0, 1.5f, 4.5f, 0, 3.75f, 4.5f, 0, 0.75f, 1.5f, 0, 2.25f, 1.5f, 0 },
                { 2.25f, 7.5f, 0, 1.5f, 4.5f, 0, 3f, 4.5f, 0, 0.75f, 1.5f, 0, 2.25f, 1.5f, 0 },
                { 0, 7.5f, 0, 1.2247f, 4.5f, -0.7071f, -1.2247f, 4.5f, 0.7071f, 1.9319f, 1.5f, -0.7071f, 0.5176f, 1.5f, -0.7071f },
                { 0, 0, 0, 3f, -3f, 0, -3f, 3f, 0, 4.5f, -1.5f, 0, 1.5f, -4.5f, 0 },
                { 0, 0, 0, 1.8371f, -1.0607f, 0, -1.8371f, 1.0607f, 0, 4.0981f, 1.0981f, 0, 1.0981f, -4.0981f, 0 } };
        for (int l = 0; l < layouts.length; l++) {
            TreeChart chart = new TreeChart();
            chart.setInputField(builder.getOutputField());
            chart.setTreeLayoutAlgorithm(layouts[l]);
            BufferedImage image = ChartImages.draw(ChartImages.view(chart, chart.getOutputXAxisMap(), chart.getOutputYAxisMap()), 200, 200);

            String name = layouts[l].getClass().getSimpleName();
            // Any black pixel in the whole image counts as drawn edges.
            assertNotNull(name + " draws no edges", ChartImages.where(image, Color.black, 0, 0, 200, 200));
            IField output = chart.getOutputField().getField();
            ArrayPointFloat3 coords = new ArrayPointFloat3(output.getMesh().getCoordinates().getValues());
            // The output keeps exactly one node per label.
            assertEquals(5, coords.getNumValues());
            for (int node = 0; node < 5; node++) {
                PointFloat3 p = coords.getValue(node);
                for (int axis = 0; axis < 3; axis++)
                    assertEquals(name + " node " + node, expected[l][3 * node + axis], p.getValue(axis), 1e-3);
            }
        }
    }
}
