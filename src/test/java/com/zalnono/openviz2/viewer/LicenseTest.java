package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Job 7: an ImageMaker whose licence key is refused, run as an evaluation of another product with no
     * evaluation licence file in the user's home: the watermark is drawn and the scene is held back.
     */
    @Test
    public void unlicensedEvaluationShowsWatermarkOnly() {
        String savedHome = System.getProperty("user.home");
        // user.home points at an empty temporary folder, so no evaluation licence file can be
        // found there; the finally block restores the old value for later tests.
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            ImageMaker maker = new ImageMaker();
            maker.setRenderer(new SoftwareRenderer());
            maker.setBackground(Color.white);
            maker.setSize(new Dimension(200, 100));
            maker.addChild(Scenes.redSquare());
            maker.setLicense("5wtcd04x%0000-0000-0000-0000");
            maker.setEvalLicense("Other", "oth1", "1.0", "EVAL", "www.other.example");

            BufferedImage image = (BufferedImage)maker.getImage();
            // The watermark is grey: more than 100 grey pixels counts as drawn, and the red square
            // must be missing from the centre.
            assertTrue(Scenes.countGrey(image) > 100);
            assertFalse(Scenes.isRed(image, 100, 50));
        } finally {
            System.setProperty("user.home", savedHome);
        }
    }

    /** The seat licence holds by default: an evaluation set up for another product adds no watermark. */
    @Test
    public void licensedImageMakerHasNoWatermark() {
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setSize(new Dimension(200, 100));
        maker.addChild(Scenes.redSquare());
        // setLicense is never called, so the default seat licence applies and this evaluation
        // set-up must change nothing.
        maker.setEvalLicense("Other", "oth1", "1.0", "EVAL", "www.other.example");

        BufferedImage image = (BufferedImage)maker.getImage();
        assertEquals(0, Scenes.countGrey(image));
        assertTrue(Scenes.isRed(image, 100, 50));
    }
}
