package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.util.Vector;

import org.junit.Test;

import com.zalnono.openviz2.fw.base.ComponentException;

/** The rules the viewing and output jobs rest on: what the viewers and ImageMaker do when a renderer is missing or unfit. */
public class ViewerRulesTest {

    /** ImageMaker refuses image and image-map output without a fit renderer; SVG without an SVG renderer is null. */
    @Test
    public void imageMakerNeedsFitRenderers() {
        ImageMaker maker = new ImageMaker();
        maker.addChild(Scenes.redSquare());
        assertEquals(ImageMaker.E_INVALID_RENDERER, codeOf(maker::getImage));
        // An OpenGLRenderer is not fit for ImageMaker output and gets the same code as having no
        // renderer.
        maker.setRenderer(new OpenGLRenderer(new Viewer()));
        assertEquals(ImageMaker.E_INVALID_RENDERER, codeOf(maker::getImage));
        assertEquals(ImageMaker.E_INVALID_RENDERER, codeOf(maker::getImageMap));
        // With no SVG renderer set, getSVG returns null instead of throwing.
        assertNull(maker.getSVG());
        try {
            // The check is done in the setter, so an unfit image-map renderer fails at once.
            maker.setImageMapRenderer(new SoftwareRenderer());
            fail("a renderer that makes no image map was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * A shown viewer with no renderer reports E_NO_RENDERER to its listeners; with no print renderer
     * it prints no page; with one, getImage draws the scene at the viewer's size.
     */
    @Test
    public void viewerNeedsRenderers() throws Exception {
        Viewer viewer = new Viewer();
        viewer.addChild(Scenes.redSquare());
        // Codes are kept in the order they are reported, so firstElement is the first error.
        Vector codes = new Vector();
        viewer.addComponentExceptionListener(e -> codes.add(Integer.valueOf(e.getCode())));
        viewer.setPreferredSize(new Dimension(120, 80));
        Frame frame = new Frame();
        frame.add(viewer);
        frame.pack();
        try {
            BufferedImage page = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            // paint is called directly on an image's graphics, so the frame never has to be shown;
            // with no renderer this is what reports E_NO_RENDERER.
            viewer.paint(page.getGraphics());
            assertEquals(Integer.valueOf(ViewerImpl.E_NO_RENDERER), codes.firstElement());
            // Without a print renderer print returns NO_SUCH_PAGE, here even with a null
            // PageFormat.
            assertEquals(Printable.NO_SUCH_PAGE, viewer.print(page.getGraphics(), null, 0));

            viewer.setPrintRenderer(new SoftwareRenderer());
            // getImage draws with the print renderer at the packed 120 x 80 size; the square spans
            // rows 20..60, so it covers (60,40) but not (60,5).
            BufferedImage image = toBuffered(viewer.getImage());
            assertEquals(120, image.getWidth());
            assertTrue(Scenes.isRed(image, 60, 40));
            assertFalse(Scenes.isRed(image, 60, 5));
        } finally {
            frame.dispose();
        }
    }

    /** A shown viewer switched from the software renderer (drawn on its traverser thread) to the AWT renderer still makes images. */
    @Test(timeout = 30000)
    public void viewerSwitchedToAWTRendererStillMakesImages() {
        Viewer viewer = new Viewer();
        viewer.setRenderer(new SoftwareRenderer());
        viewer.setPrintRenderer(new SoftwareRenderer());
        viewer.addChild(Scenes.redSquare());
        Frame frame = new Frame();
        frame.add(viewer);
        frame.setSize(120, 80);
        frame.setVisible(true);
        try {
            viewer.setRenderer(new AWTRenderer());
            BufferedImage image = toBuffered(viewer.getImage());
            assertTrue(Scenes.isRed(image, image.getWidth() / 2, image.getHeight() / 2));
        } finally {
            frame.dispose();
        }
    }

    /** A pick rectangle may be given by its corners in either order; a corner off the image is refused. */
    @Test
    public void pickRectangleTakesCornersInEitherOrder() {
        ImageMaker maker = new ImageMaker();
        maker.setSize(new Dimension(200, 200));
        // Corners (110,110) and (90,90) are swapped into x = 90, y = 90 with width and height 20.
        maker.setPickRectangle(110, 110, 90, 90);
        assertEquals(new Rectangle(90, 90, 20, 20), maker.getPickRectangle());
        try {
            // x = -5 lies off the 200 x 200 image.
            maker.setPickRectangle(20, 20, -5, 40);
            fail("a rectangle reaching off the image was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * getImage may return any Image, so it is copied into an RGB buffer for pixel checks.
     */
    private static BufferedImage toBuffered(java.awt.Image image) {
        if (image instanceof BufferedImage)
            return (BufferedImage)image;
        BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        b.getGraphics().drawImage(image, 0, 0, null);
        return b;
    }

    /**
     * Returns the ComponentException code, or -1 when nothing is thrown; other exceptions pass
     * through and fail the test.
     */
    private static int codeOf(Runnable output) {
        try {
            output.run();
        } catch (ComponentException e) {
            return e.getCode();
        }
        return -1;
    }
}
