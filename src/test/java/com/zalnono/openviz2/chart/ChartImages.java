package com.zalnono.openviz2.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

/** Shared setup of the chart tests: a chart in a domain in a 2D viewport, drawn to an image on white. */
final class ChartImages {

    /**
     * This class holds only static helpers.
     */
    private ChartImages() {
    }

    /** A 2D viewport holding a domain that maps x and y through the given axis maps onto the whole view. */
    static Viewport2D view(IComponentSceneNode chart, IAxisMapSource xMap, IAxisMapSource yMap) {
        Domain domain = new Domain();
        domain.connectXAxisMap(xMap);
        domain.connectYAxisMap(yMap);
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        return viewport;
    }

    /** Draws the scene with the software renderer. */
    static BufferedImage draw(ISceneNode root, int width, int height) {
        // The pixel checks need a BufferedImage. If the maker yields another image type, the cast
        // throws ClassCastException.
        return (BufferedImage)maker(root, width, height).getImage();
    }

    /** An image maker that draws the scene with the software renderer on white. */
    static ImageMaker maker(ISceneNode root, int width, int height) {
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        // isDrawn and every white-pixel assertion count on this background.
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(width, height));
        imageMaker.addChild(root);
        return imageMaker;
    }

    /**
     * A pixel counts as drawn when it is anything but pure white. The mask drops alpha.
     */
    static boolean isDrawn(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xffffff) != 0xffffff;
    }

    /** Whether anything is drawn within 2 pixels of (x, y): one pixel wide lines may round either way. */
    static boolean isDrawnNear(BufferedImage image, int x, int y) {
        // There is no bounds check, so (x, y) must lie at least 2 pixels inside every edge or
        // getRGB throws.
        for (int j = y - 2; j <= y + 2; j++)
            for (int i = x - 2; i <= x + 2; i++)
                if (isDrawn(image, i, j))
                    return true;
        return false;
    }

    /**
     * new Color(int) is opaque, so it equals constants such as Color.red exactly when the RGB
     * matches.
     */
    static Color colorAt(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y));
    }

    /** Mean position {x, y} of the pixels of the given color in the rectangle [x0, x1) x [y0, y1), or null if none. */
    static double[] where(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
        double sx = 0, sy = 0;
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (image.getRGB(x, y) == color.getRGB()) {
                    sx += x;
                    sy += y;
                    n++;
                }
        // Returning null for no match lets the tests assert that a color is absent.
        return n == 0 ? null : new double[] { sx / n, sy / n };
    }
}
