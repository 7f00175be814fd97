package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JFrame;

import org.junit.Test;

public class PrintTest {

    /**
     * Job 6: a viewer's scene printed onto a page: the 200 x 100 scene is fitted to the 300 x 300
     * imageable area (keeping its aspect), so the square is 75 points wide in the middle of the page.
     */
    @Test
    public void printsSceneFittedToPage() {
        JViewer viewer = new JViewer();
        viewer.setRenderer(new AWTRenderer());
        viewer.setPrintRenderer(new AWTRenderer());
        viewer.addChild(Scenes.redSquare());
        viewer.setPreferredSize(new Dimension(200, 100));
        JFrame frame = new JFrame();
        frame.add(viewer);
        frame.pack();
        try {
            Paper paper = new Paper();
            paper.setSize(400, 400);
            paper.setImageableArea(50, 50, 300, 300);
            PageFormat format = new PageFormat();
            format.setPaper(paper);
            // The page is a plain RGB image, so red checks are not affected by alpha.
            BufferedImage page = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 400, 400);

            assertEquals(Printable.PAGE_EXISTS, viewer.printScene(g, format, 0));
            // Only page index 0 exists.
            assertEquals(Printable.NO_SUCH_PAGE, viewer.printScene(g, format, 1));
            g.dispose();

            int left = 0, right = 0;
            // Scans row 200, the middle of the page, for the first and last red columns.
            for (int x = 0; x < 400; x++)
                if (Scenes.isRed(page, x, 200)) {
                    if (left == 0)
                        left = x;
                    right = x;
                }
            // The square is 50 pixels wide in the 200 x 100 scene; scaling by 300 / 200 = 1.5
            // makes it 75, centred at 50 + 300 / 2 = 200. The tolerances allow for rounding.
            assertEquals(200, (left + right) / 2, 1);
            assertEquals(75, right - left + 1, 2);

            // a software print renderer draws the page's 200 x 200 imageable area at 150,0: the
            // square is its middle half, from 200 to 300 across
            viewer.setPrintRenderer(new SoftwareRenderer());
            viewer.setPrintScale(PrintScaleEnum.FULL_PAGE);
            paper.setImageableArea(150, 0, 200, 200);
            // PageFormat keeps its own copy of the paper, so the new imageable area only applies
            // after setPaper is called again.
            format.setPaper(paper);
            // Repaints the page white so red left from the first print cannot satisfy the checks.
            g = page.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 400, 400);
            viewer.printScene(g, format, 0);
            g.dispose();
            // In the 200 x 200 area at (150,0) the square spans 200..300 across and 50..150 down;
            // (195,100) and (310,100) lie just outside it.
            assertTrue(Scenes.isRed(page, 210, 60) && Scenes.isRed(page, 295, 140)
                    && !Scenes.isRed(page, 195, 100) && !Scenes.isRed(page, 310, 100));
        } finally {
            frame.dispose();
        }
    }
}
