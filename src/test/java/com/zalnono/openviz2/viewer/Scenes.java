package com.zalnono.openviz2.viewer;

import java.awt.Color;
import java.awt.image.BufferedImage;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Viewport2D;

/** The scene the viewer tests draw: a red square over the middle half of a 2D viewport. */
final class Scenes {

    private Scenes() {
    }

    /** A Viewport2D holding one quadrilateral from (-0.5, -0.5) to (0.5, 0.5). */
    static Viewport2D redSquare() {
        // Corners are listed in the order the cell's indices 0, 1, 2, 3 name them.
        float[][] xy = { { -0.5f, -0.5f }, { 0.5f, -0.5f }, { 0.5f, 0.5f }, { -0.5f, 0.5f } };
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(xy.length));
        for (int i = 0; i < xy.length; i++)
            points.setValue(i, new PointFloat3(xy[i][0], xy[i][1], 0.0f));
        UnstructuredField field = new UnstructuredField(points);
        field.addCellSet(new QuadrilateralCellSet(new ArrayInt(new int[] { 0, 1, 2, 3 })));
        GeometrySceneNode node = new GeometrySceneNode(field);
        node.getSurfaceAttributes().setSurfaceColor(Color.red);
        // Lighting off keeps the surface plain red, which isRed and the exact colours in the SVG
        // output rely on.
        node.getSurfaceAttributes().setSurfaceLighting(false);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        return viewport;
    }

    /** True if the pixel at (x, y) is mostly red. */
    static boolean isRed(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x, y);
        // The thresholds leave room for blended edge pixels: red must be above 200, green and blue
        // below 60.
        return ((rgb >> 16) & 0xff) > 200 && ((rgb >> 8) & 0xff) < 60 && (rgb & 0xff) < 60;
    }

    /** The number of grey (neither white nor coloured) pixels: the watermark is drawn in grey. */
    static int countGrey(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                // Alpha is masked off before comparing.
                int rgb = image.getRGB(x, y) & 0xffffff;
                int r = rgb >> 16, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                // Any pixel with equal channels that is not white counts, so black pixels are
                // counted too.
                if (rgb != 0xffffff && r == g && g == b)
                    count++;
            }
        return count;
    }
}
