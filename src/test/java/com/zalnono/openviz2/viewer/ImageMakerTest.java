/*
 * Checks ImageMaker's off-screen output through the SoftwareRenderer. One test draws the red
 * square on white at 200 x 100, round-trips it through PNG bytes with ImageIO and probes pixels
 * inside and around the square. The other turns supersampling on, lays two coloured viewports out
 * in a 2-row, 1-column GridContainer and probes the middle of each half.
 */
package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Viewport2D;

public class ImageMakerTest {

    /** Job 2: the scene drawn off screen by the software renderer, then written and read back as PNG. */
    @Test
    public void drawsSceneToPng() throws Exception {
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setBackground(Color.white);
        maker.setSize(new Dimension(200, 100));
        maker.addChild(Scenes.redSquare());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer handles the format, so this assert also
        // guards the PNG encoding step.
        assertTrue(ImageIO.write((BufferedImage)maker.getImage(), "png", png));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));

        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        // Pixel 100, 50 is the centre of the 200 x 100 image, inside the square over its middle
        // half.
        assertTrue(Scenes.isRed(image, 100, 50));
        // Masking off the alpha byte compares only RGB, and 3, 3 lies in the white corner.
        assertEquals(0xffffff, image.getRGB(3, 3) & 0xffffff);
        assertFalse(Scenes.isRed(image, 100, 3));
    }

    /** The supersampled software renderer fills a lower viewport's background in place. */
    @Test
    public void supersampledFillsLowerViewport() {
        SoftwareRenderer renderer = new SoftwareRenderer();
        renderer.setSupersample(true);
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(renderer);
        maker.setSize(new Dimension(200, 200));
        GridContainer grid = new GridContainer();
        grid.setNumRows(2);
        grid.setNumColumns(1);
        Viewport2D top = new Viewport2D(), bottom = new Viewport2D();
        top.setBackgroundColor(Color.blue);
        bottom.setBackgroundColor(Color.red);
        grid.addChild(top);
        grid.addChild(bottom);
        maker.addChild(grid);

        BufferedImage image = (BufferedImage) maker.getImage();
        // Points 100, 50 and 100, 150 are the centres of the top and bottom halves; blue is
        // compared exactly, while red goes through isRed's tolerance.
        assertTrue(image.getRGB(100, 50) == Color.blue.getRGB() && Scenes.isRed(image, 100, 150));
    }
}
