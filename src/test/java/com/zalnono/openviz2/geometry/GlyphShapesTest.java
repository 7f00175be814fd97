/*
 * Runs every glyph shape class through the same scene, a single point at the origin drawn with
 * FieldToGlyph and the software renderer. Each rendering must draw something, and must draw only
 * inside the square that a glyph of scale 0.5 may cover. A fresh field, node, viewport and
 * ImageMaker are built for each shape, so no drawing carries over from one shape to the next.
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
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class GlyphShapesTest {

    /**
     * Each glyph shape, scaled by 0.5 at the centre of a 200 x 200 image spanning -1..1, is drawn
     * and stays within 0.5 of the point (pixels 50..150).
     */
    @Test
    public void everyShapeIsDrawnAroundThePoint() {
        // Twelve shapes, each given as the output field of its glyph class, which is the form
        // FieldToGlyph takes as input.
        IFieldSource[] shapes = { new ArrowGlyph().getOutputField(), new AxesGlyph().getOutputField(),
            new BarGlyph().getOutputField(), new BoxGlyph().getOutputField(), new CircleGlyph().getOutputField(),
            new CrossGlyph().getOutputField(), new DiamondGlyph().getOutputField(),
            new DodecahedronGlyph().getOutputField(), new IcosahedronGlyph().getOutputField(),
            new Sphere32Glyph().getOutputField(), new StarGlyph().getOutputField(), new TriangleGlyph().getOutputField() };
        for (IFieldSource shape : shapes) {
            // A one-point field at the origin puts the glyph's centre at pixel (100, 100).
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
            points.setValue(0, new PointFloat3(0f, 0f, 0f));
            UnstructuredField field = new UnstructuredField(points);
            // The point must be a cell of a PointCellSet for a glyph to be placed on it.
            field.addCellSet(new PointCellSet(new ArrayInt(new int[] { 0 })));
            GeometrySceneNode node = new GeometrySceneNode(field);
            FieldToGlyph fieldToGlyph = new FieldToGlyph();
            fieldToGlyph.setInputField(shape);
            node.getGlyphAttributes().setGlyph(fieldToGlyph.getOutputField());
            node.getGlyphAttributes().setGlyphScale(0.5);

            Viewport2D viewport = new Viewport2D();
            viewport.addChild(node);
            ImageMaker imageMaker = new ImageMaker();
            imageMaker.setRenderer(new SoftwareRenderer());
            imageMaker.setBackground(Color.white);
            imageMaker.setSize(new Dimension(200, 200));
            imageMaker.addChild(viewport);
            BufferedImage image = (BufferedImage)imageMaker.getImage();

            // The class of the source's component names the shape in failure messages, so a
            // failing shape can be told apart inside the loop.
            String name = shape.getComponent().getClass().getSimpleName();
            // Pixels 50..150 are the whole area a glyph of scale 0.5 may cover around the centre.
            int inside = countDrawn(image, 50, 50, 150, 150);
            assertTrue(name + " not drawn", inside > 0);
            // Equal counts mean every non-white pixel of the whole 200 x 200 image lies inside
            // that square.
            assertEquals(name + " drawn outside its size", inside, countDrawn(image, 0, 0, 199, 199));
        }
    }

    /**
     * Counts non-white pixels in the inclusive rectangle, masking off alpha. The rectangle must
     * stay within the image.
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
