/*
 * Checks ImageMaker.getSVG with an SVGRenderer. The red square must come out as an XML document
 * with a 200 x 100 svg element and one filled polygon. A two-triangle field with per-node colours
 * must carry the blue of a node that only its second triangle uses.
 */
package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Viewport2D;

public class SVGRendererTest {

    /** Job 3: the scene written as SVG through ImageMaker.getSVG: the red square becomes a filled polygon. */
    @Test
    public void writesSceneAsSvg() {
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setSVGRenderer(new SVGRenderer());
        maker.setSize(new Dimension(200, 100));
        maker.addChild(Scenes.redSquare());

        String svg = maker.getSVG();
        assertTrue(svg, svg.startsWith("<?xml"));
        // The three spaces after svg are part of the expected text, so the match is exact.
        assertTrue(svg, svg.contains("<svg   width=\"200\" height=\"100\""));
        // Points follow the quad's node order with y flipped for the screen: node 0 at (-0.5,
        // -0.5) lands at 75,75, and node 2 at (0.5, 0.5) lands at 125,25.
        assertTrue(svg, svg.contains("<polygon style=\"fill:#ff0000\" points=\"75,75 125,75 125,25 75,25\"/>"));
        assertTrue(svg, svg.trim().endsWith("</svg>"));
    }

    /** Node-colored triangles are each shaded: the second triangle brings in the blue of its own corner. */
    @Test
    public void writesEveryNodeColoredTriangle() {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
        points.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
        points.setValue(1, new PointFloat3(0.5f, -0.5f, 0f));
        points.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
        points.setValue(3, new PointFloat3(-0.5f, 0.5f, 0f));
        UnstructuredField field = new UnstructuredField(points);
        // The triangles are nodes 0,1,2 and 0,2,3; only node 3 is blue and only the second
        // triangle uses it, so #0000ff appears only if that triangle is written.
        field.addCellSet(new TriangleCellSet(new ArrayInt(new int[] { 0, 1, 2, 0, 2, 3 })));
        DataArray colors = new DataArray(new Color[] { Color.red, Color.red, Color.red, Color.blue });
        colors.setTag(DataTagEnum.COLOR);
        field.addNodeData(colors);
        GeometrySceneNode node = new GeometrySceneNode(field);
        node.getSurfaceAttributes().setSurfaceLighting(false);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setSVGRenderer(new SVGRenderer());
        maker.setSize(new Dimension(200, 100));
        maker.addChild(viewport);

        String svg = maker.getSVG();
        assertTrue(svg, svg.contains("#0000ff"));
    }
}
