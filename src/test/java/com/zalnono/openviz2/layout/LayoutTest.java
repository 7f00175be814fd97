/*
 * Builds one scene of nested containers and viewports, renders it at 600 by 200 with the software
 * renderer and checks the layout by sampling pixels. The three-column grid gives each child a 200
 * pixel wide cell: x 0 to 199 holds the border container, 200 to 399 the 2D workbox scene and 400
 * to 599 the 3D viewport. Squares are single-quad fields from the square helper; the viewport
 * helper gives a viewport a plain background colour.
 */
package com.zalnono.openviz2.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class LayoutTest {

    /**
     * Makes a one-quad field over the axis-aligned rectangle from (x0, y0) to (x1, y1) in the z =
     * 0 plane.
     */
    static GeometrySceneNode square(float x0, float y0, float x1, float y1) {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
        points.setValue(0, new PointFloat3(x0, y0, 0));
        points.setValue(1, new PointFloat3(x1, y0, 0));
        points.setValue(2, new PointFloat3(x1, y1, 0));
        points.setValue(3, new PointFloat3(x0, y1, 0));
        UnstructuredField field = new UnstructuredField(points);
        field.addCellSet(new QuadrilateralCellSet(new ArrayInt(new int[] { 0, 1, 2, 3 })));
        return new GeometrySceneNode(field);
    }

    private static Viewport2D viewport(Color color) {
        Viewport2D viewport = new Viewport2D();
        viewport.setBackgroundColor(color);
        return viewport;
    }

    /**
     * Three 200 x 200 cells of a grid: a border container (red north strip over a card container's blue viewport);
     * a workbox holding a wall, a domain with 0..10 axis maps, a group, a fresco and a billboard around the square
     * (0,0)-(5,5); and a 3D viewport that fits its contents to the view.
     */
    @Test
    public void containersAndViewportsLayOutTheScene() {
        BorderContainer border = new BorderContainer();
        border.setNorth(viewport(Color.red));
        // North takes 25 percent of the 200 pixel height, rows 0 to 49, so (100,20) is red and
        // (100,150) falls in the blue centre.
        border.setNorthPercent(25);
        CardContainer cards = new CardContainer();
        cards.addChild(viewport(Color.blue));
        border.setCenter(cards);

        LinearAxisMap xMap = new LinearAxisMap();
        xMap.setStartValue(new Double(0));
        xMap.setEndValue(new Double(10));
        LinearAxisMap yMap = new LinearAxisMap();
        yMap.setStartValue(new Double(0));
        yMap.setEndValue(new Double(10));
        Domain domain = new Domain();
        domain.connectXAxisMap(xMap.getOutputAxisMap());
        domain.connectYAxisMap(yMap.getOutputAxisMap());
        Group group = new Group();
        Fresco fresco = new Fresco();
        Billboard billboard = new Billboard();
        billboard.addChild(square(0, 0, 5, 5));
        fresco.addChild(billboard);
        group.addChild(fresco);
        domain.addChild(group);
        Wall wall = new Wall();
        wall.setX(0.5f);
        wall.addChild(domain);
        Workbox workbox = new Workbox();
        workbox.addChild(wall);
        Viewport2D view2D = new Viewport2D();
        view2D.addChild(workbox);

        Viewport3D view3D = new Viewport3D();
        view3D.addChild(square(3, 3, 13, 13));
        view3D.normalizeView();

        GridContainer grid = new GridContainer();
        grid.setNumColumns(3);
        grid.addChild(border);
        grid.addChild(view2D);
        grid.addChild(view3D);
        BufferedImage image = draw(grid, 600, 200);

        assertEquals(Color.red.getRGB(), image.getRGB(100, 20));
        assertEquals(Color.blue.getRGB(), image.getRGB(100, 150));
        // The domain maps 0..5 onto -1..0 of the 2-unit workbox; the wall moves it half a unit right.
        assertNotEquals(Color.white.getRGB(), image.getRGB(300, 150));
        // At 100 pixels per workbox unit the square spans image x 250 to 350 in the lower half of
        // the cell, so x 240 is left of it and y 90 above it while (300,150) is inside.
        assertEquals(Color.white.getRGB(), image.getRGB(240, 150));
        assertEquals(Color.white.getRGB(), image.getRGB(300, 90));
        // The 3D viewport scales the square at (8,8) to fill its own cell, and only that cell.
        assertNotEquals(Color.white.getRGB(), image.getRGB(410, 10));
        // Points 10 pixels in from the top left and bottom right corners of the third cell are
        // covered.
        assertNotEquals(Color.white.getRGB(), image.getRGB(590, 190));
        // x 395 lies in the middle cell, right of the 2D square, and stays white, so the fitted 3D
        // square does not spill past its own cell's left edge.
        assertEquals(Color.white.getRGB(), image.getRGB(395, 100));
    }

    /**
     * Renders the root alone onto a white image of the given size.
     */
    private static BufferedImage draw(ISceneNode root, int width, int height) {
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(width, height));
        imageMaker.addChild(root);
        return (BufferedImage)imageMaker.getImage();
    }
}
