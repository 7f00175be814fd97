/*
 * Renders three points of an unstructured field with a square glyph shape supplied through
 * FieldToGlyph, using the software renderer in a 200 x 200 image. It then checks for drawn pixels
 * around each point's pixel position and for blank pixels in two areas away from all of them.
 * countDrawn does the pixel counting for both checks.
 */
package com.zalnono.openviz2.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class FieldToGlyphTest {

    /** Three points drawn with a square glyph through FieldToGlyph: each point gets a small square, the space between stays empty. */
    @Test
    public void glyphIsDrawnAtEachPoint() {
        float[][] xy = { { -0.5f, -0.5f }, { 0.0f, 0.5f }, { 0.5f, 0.0f } };
        // Each point becomes a cell of a PointCellSet over indices 0 to 2, so the glyph is placed
        // once at every point.
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(xy.length));
        for (int i = 0; i < xy.length; i++)
            points.setValue(i, new PointFloat3(xy[i][0], xy[i][1], 0.0f));
        UnstructuredField field = new UnstructuredField(points);
        field.addCellSet(new PointCellSet(new ArrayInt(new int[] { 0, 1, 2 })));
        GeometrySceneNode node = new GeometrySceneNode(field);

        FieldToGlyph fieldToGlyph = new FieldToGlyph();
        // The square shape's output field is the input, and FieldToGlyph's output becomes the
        // node's glyph.
        fieldToGlyph.setInputField(new SquareGlyph().getOutputField());
        // The output field must already exist once the input is set, before any rendering happens.
        assertTrue(fieldToGlyph.getOutputField().getField() != null);
        node.getGlyphAttributes().setGlyph(fieldToGlyph.getOutputField());
        // Scales the glyph to 0.1 world units, about 10 pixels at 100 pixels per unit.
        node.getGlyphAttributes().setGlyphScale(0.1);

        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        BufferedImage image = (BufferedImage)imageMaker.getImage();

        // The viewport spans -1..1 on both axes over the 200 x 200 image.
        for (int i = 0; i < xy.length; i++) {
            // World x -1..1 maps to pixels 0..200, and y is flipped because pixel rows grow
            // downward. For example, point (0.0, 0.5) lands at pixel (100, 50) and (-0.5, -0.5) at
            // (50, 150).
            int px = Math.round((xy[i][0] + 1) * 100);
            int py = Math.round((1 - xy[i][1]) * 100);
            // Looks in a 13 x 13 pixel window around the point and needs more than 20 non-white
            // pixels, which a square of about 10 pixels fills.
            assertTrue("no glyph at point " + i, countDrawn(image, px - 6, py - 6, px + 6, py + 6) > 20);
        }
        // Both boxes lie clear of the three points at pixels (50,150), (100,50) and (150,100), so
        // any drawn pixel there would be a stray glyph.
        assertEquals(0, countDrawn(image, 120, 120, 180, 180));
        assertEquals(0, countDrawn(image, 20, 20, 80, 80));
    }

    /**
     * Counts non-white pixels in the inclusive rectangle, masking off alpha. The corners must lie
     * inside the image, since getRGB throws for coordinates outside it.
     */
    private static int countDrawn(BufferedImage image, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++)
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
                    count++;
        return count;
    }
}
