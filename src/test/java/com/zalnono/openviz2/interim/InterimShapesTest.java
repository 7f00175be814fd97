/*
 * Checks four shape and background components by the fields they build or the pixels they draw.
 * The geometry tests read output fields straight from the components: the cube's face centroids,
 * the truncated cube's nodes and loop sizes, and the widened polyline's side points and quads. The
 * drawing tests put a node in a viewport, render it through the draw helper into a 200 by 200
 * white image and sample single pixels.
 */
package com.zalnono.openviz2.interim;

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
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class InterimShapesTest {

    /**
     * Renders the node alone with the software renderer onto a white 200 by 200 image, so
     * (100,100) is the centre and a pixel left white is one nothing was drawn on.
     */
    private static BufferedImage draw(ISceneNode viewport) {
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        return (BufferedImage)imageMaker.getImage();
    }

    /**
     * Wraps a fixed field as a field source for components that take one; it reports no owning
     * component and the property name "field".
     */
    private static IFieldSource source(final IField field) {
        return new IFieldSource() {
            public IField getField() { return field; }
            public IDataSourceComponent getComponent() { return null; }
            public String getPropertyName() { return "field"; }
        };
    }

    private static ArrayPointFloat3 points(IField field) {
        return new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
    }

    /**
     * The default polyhedron is the cube with corners at +-sqrt(1/3): its face centroids lie on the
     * axes, and cutting a quarter off each end of every edge leaves 6 octagons and 8 corner triangles.
     */
    @Test
    public void cubeFacesHaveCentroidsAndTruncate() {
        Polyhedron cube = new Polyhedron();
        float a = (float)Math.sqrt(1.0 / 3.0);

        Centroid centroid = new Centroid();
        centroid.setInputField(cube.getOutputField());
        ArrayPointFloat3 centres = points(centroid.getOutputField().getField());
        assertEquals(6, centres.getNumValues());
        for (int i = 0; i < 6; i++) {
            PointFloat3 c = centres.getValue(i);
            // Together the two checks put each centroid on an axis: if the absolute coordinates
            // sum to a and their squares sum to a squared, the cross terms of (|x|+|y|+|z|)
            // squared are all zero, so exactly one coordinate is nonzero and its size is a.
            assertEquals(a, Math.abs(c.getValue(0)) + Math.abs(c.getValue(1)) + Math.abs(c.getValue(2)), 1e-6f);
            assertEquals(a * a, c.dotProduct(c), 1e-6f);
        }

        TruncatePolyhedron truncate = new TruncatePolyhedron();
        truncate.setInputField(cube.getOutputField());
        truncate.setRatio(0.5);
        IField cut = truncate.getOutputField().getField();
        // Each of the cube's 12 edges yields two cut points, 24 nodes in all.
        assertEquals(24, points(cut).getNumValues());
        ArrayInt offsets = cut.getMesh().getCellSetCollection().getCellSet(0).getLoopConnectivityOffsets();
        // Loop offsets hold one more entry than there are loops, so 15 offsets mean 14 faces; the
        // difference of neighbouring offsets is a face's corner count, 8 for the first six and 3
        // for the last eight.
        assertEquals(15, offsets.getNumValues());
        for (int i = 0; i < 14; i++)
            assertEquals(i < 6 ? 8 : 3, offsets.getValue(i + 1) - offsets.getValue(i));
    }

    /** A closed square line strip (nodes 0,1,2,3,0) becomes four quads reaching 0.1 to either side of it. */
    @Test
    public void fancyLinesWidenAClosedPolyline() {
        ArrayPointFloat3 corners = new ArrayPointFloat3(new Dimensions(4));
        corners.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
        corners.setValue(1, new PointFloat3(0.5f, -0.5f, 0f));
        corners.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
        corners.setValue(3, new PointFloat3(-0.5f, 0.5f, 0f));
        UnstructuredField square = new UnstructuredField(corners);
        // Offsets 0 and 5 make one strip over all five connectivity entries; repeating node 0 at
        // the end closes the square.
        square.addCellSet(new LineStripCellSet(new ArrayInt(new int[] { 0, 1, 2, 3, 0 }), new ArrayInt(new int[] { 0, 5 })));
        FancyLines fancyLines = new FancyLines();
        fancyLines.setInputField(source(square));
        fancyLines.setLineWidth(0.1);
        IField wide = fancyLines.getOutputField().getField();

        ArrayPointFloat3 points = points(wide);
        // The output holds two side points per strip entry, 2 * 5 = 10, stored in pairs, so points
        // 2k and 2k+1 flank entry k and the closing node 0 gets its own pair.
        assertEquals(10, points.getNumValues());
        int[] strip = { 0, 1, 2, 3, 0 };
        for (int k = 0; k < 5; k++) {
            PointFloat3 side0 = points.getValue(2 * k), side1 = points.getValue(2 * k + 1);
            PointFloat3 across = PointFloat3.subtract(side0, side1);
            // A squared gap of 0.04 is a gap of 0.2, the width of 0.1 on each side.
            assertEquals(0.04f, across.dotProduct(across), 1e-6f);
            PointFloat3 middle = PointFloat3.add(side0, side1).multiply(0.5f);
            assertEquals(0f, PointFloat3.subtract(middle, corners.getValue(strip[k])).length(), 1e-6f);
        }
        // One quad per segment between the five strip entries gives four.
        ICellSet quads = wide.getMesh().getCellSetCollection().getCellSet(1);
        assertEquals(4, quads.getNumCells());
    }

    /** In the default view the box shows its back wall at zMin; content added for the z wall is drawn there instead. */
    @Test
    public void boxShowsItsContentOnTheBackWall() {
        ArrayPointFloat3 corners = new ArrayPointFloat3(new Dimensions(4));
        corners.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
        corners.setValue(1, new PointFloat3(0.5f, -0.5f, 0f));
        corners.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
        corners.setValue(3, new PointFloat3(-0.5f, 0.5f, 0f));
        UnstructuredField panel = new UnstructuredField(corners);
        panel.addCellSet(new QuadrilateralCellSet(new ArrayInt(new int[] { 0, 1, 2, 3 })));
        DataArray red = new DataArray(new Color[] { Color.red, Color.red, Color.red, Color.red });
        red.setTag(DataTagEnum.COLOR);
        panel.addNodeData(red);

        Box box = new Box();
        box.setThickness(0f);
        box.addZChild(new GeometrySceneNode(panel));
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(box);
        BufferedImage image = draw(viewport);

        assertEquals(Color.red.getRGB(), image.getRGB(100, 100));
        // Left of the panel the wall itself shows, in a colour that is neither background nor
        // panel, while to the right and above only background shows.
        int wall = image.getRGB(30, 100);
        assertTrue(wall != Color.white.getRGB() && wall != Color.red.getRGB());
        assertEquals(Color.white.getRGB(), image.getRGB(170, 100));
        assertEquals(Color.white.getRGB(), image.getRGB(100, 30));
    }

    /** A left-to-right red to blue gradient covers the whole -1..1 square, the top right corner included. */
    @Test
    public void gradientBackgroundFillsItsRectangle() {
        GradientBackground gradient = new GradientBackground();
        gradient.setAngle(0);
        gradient.setStartColor(Color.red);
        gradient.setEndColor(Color.blue);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(gradient);
        BufferedImage image = draw(viewport);

        // x = 3 is at the left edge; the thresholds allow for the blend over the first few pixels.
        Color left = new Color(image.getRGB(3, 100));
        assertTrue(left.getRed() > 200 && left.getBlue() < 50);
        // Rows 3, 100 and 196 sample the right edge at top, middle and bottom, so a gap in any
        // part of the fill fails the test.
        for (int y : new int[] { 3, 100, 196 }) {
            Color right = new Color(image.getRGB(196, y));
            assertTrue("right edge at y " + y, right.getBlue() > 200 && right.getRed() < 50);
        }
    }
}
