/*
 * Renders two geometry nodes through the same viewport, white background and software renderer set
 * up in draw, and checks the colours of sampled pixels. The first test turns a 2 x 2 picture into
 * a field with ImageToField and a texture map with FieldToTextureMap, and expects each source
 * pixel in its own corner. The second narrows a red to blue Background to x 0..1 and checks the
 * empty left half and the colour ramp on the right.
 */
package com.zalnono.openviz2.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.ImageToField;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class TextureMapAndBackgroundTest {

    /**
     * Renders one node alone in a 200 x 200 image over the world -1..1. The cast relies on
     * ImageMaker returning a BufferedImage.
     */
    private static BufferedImage draw(ISceneNode node) {
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        return (BufferedImage)imageMaker.getImage();
    }

    /** Each colour channel of the pixel at (x, y), red, green, blue. */
    private static int[] rgb(BufferedImage image, int x, int y) {
        // The Color(int) constructor ignores the alpha byte, so only the three colour channels are
        // returned.
        Color c = new Color(image.getRGB(x, y));
        return new int[] { c.getRed(), c.getGreen(), c.getBlue() };
    }

    /** A 2 x 2 image read into a field over -1..1 becomes a texture map that shows each pixel's colour in its own corner. */
    @Test
    public void textureMapShowsTheImage() {
        // Row 0 of the picture holds red and green, and row 1 holds blue and yellow. The test
        // expects row 0 at the top of the rendered image.
        BufferedImage picture = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, Color.red.getRGB());
        picture.setRGB(1, 0, Color.green.getRGB());
        picture.setRGB(0, 1, Color.blue.getRGB());
        picture.setRGB(1, 1, Color.yellow.getRGB());
        ImageToField imageToField = new ImageToField();
        // The extents, given as minimum and maximum corners, make the texture span the whole
        // viewport.
        imageToField.setExtents(new PointFloat2[] { new PointFloat2(-1f, -1f), new PointFloat2(1f, 1f) });
        imageToField.setImage(picture);

        FieldToTextureMap textureMap = new FieldToTextureMap();
        textureMap.setInputField(imageToField.getOutputField());
        IField texture = textureMap.getOutputField().getField();
        // The texture's first node data array must carry the COLOR tag.
        assertEquals(DataTagEnum.COLOR, texture.getNodeDataCollection().getDataArray(0).getTag());

        BufferedImage image = draw(textureMap);
        // Samples three pixels in from each corner, well away from the centre lines where
        // neighbouring pixels could blend. The thresholds are loose so that filtering can shift
        // the colours a little.
        int[] topLeft = rgb(image, 3, 3), topRight = rgb(image, 196, 3);
        int[] bottomLeft = rgb(image, 3, 196), bottomRight = rgb(image, 196, 196);
        assertTrue(topLeft[0] > 200 && topLeft[2] < 50);
        assertTrue(topRight[1] > 200 && topRight[0] < 100 && topRight[2] < 50);
        assertTrue(bottomLeft[2] > 200 && bottomLeft[0] < 100);
        assertTrue(bottomRight[0] > 200 && bottomRight[1] > 200 && bottomRight[2] < 50);
    }

    /** A left-to-right red to blue gradient over x 0..1 leaves the left half empty and runs from red to blue on the right. */
    @Test
    public void backgroundGradientFillsItsExtents() {
        Background background = new Background();
        // The style and the RGB interpolation are set explicitly, so the test depends on the named
        // style and not on the default.
        background.setGradientStyle(GradientStyleEnum.VERTICAL);
        background.setColorInterpolation(GradientInterpolationEnum.RGB);
        background.setStartColor(Color.red);
        background.setEndColor(Color.blue);
        // Only the minimum x changes, to 0, so the background covers pixels 100 to 199 and the
        // left half is left to the image's white.
        background.setXMin(0f);

        BufferedImage image = draw(background);
        // Pixel 50 is world x -0.5, outside the background's extents.
        assertEquals(Color.white.getRGB(), image.getRGB(50, 100));
        // The samples are taken near the start, at the middle and near the end of the ramp, at
        // world x of about 0.01, 0.5 and 0.98.
        int[] start = rgb(image, 101, 100), middle = rgb(image, 150, 100), end = rgb(image, 198, 100);
        assertTrue(start[0] > 230 && start[2] < 60);
        // Halfway along the ramp red and blue should be about equal. Green stays exactly 0 because
        // both end colours have no green.
        assertTrue(Math.abs(middle[0] - middle[2]) < 20 && middle[1] == 0);
        assertTrue(end[2] > 230 && end[0] < 60);
    }
}
