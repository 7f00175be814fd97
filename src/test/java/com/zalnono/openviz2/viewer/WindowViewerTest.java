package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.Test;

import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.layout.Viewport2D;

/**
 * Opens real windows and reads the screen back with Robot, so it needs a display; in a headless
 * JVM the JFrame and Robot constructors throw.
 */
public class WindowViewerTest {

    /**
     * Job 1: the scene shown in a Swing JViewer (AWT renderer) and an AWT Viewer (software renderer,
     * drawn on the viewer's traverser thread); after a change and markDirty the window shows it and picks anew.
     */
    @Test
    public void showsSceneInWindowsAndRepaintsOnChange() throws Exception {
        JViewer jViewer = new JViewer();
        jViewer.setRenderer(new AWTRenderer());
        jViewer.addChild(Scenes.redSquare());
        JFrame jFrame = new JFrame();
        jFrame.add(jViewer);

        Viewer viewer = new Viewer();
        viewer.setRenderer(new SoftwareRenderer());
        Viewport2D scene = Scenes.redSquare();
        viewer.addChild(scene);
        Frame frame = new Frame();
        frame.add(viewer);
        try {
            assertTrue(showAndCapture(jFrame, jViewer, Color.red));
            assertTrue(showAndCapture(frame, viewer, Color.red));

            ((AttributeSceneNode)scene.getChildren().elementAt(0)).getSurfaceAttributes().setSurfaceColor(Color.blue);
            viewer.markDirty();
            assertTrue(showAndCapture(frame, viewer, Color.blue));

            // markDirty also drops the viewer's last pick: a node taken out of the scene is no longer picked
            ISceneNode node = (ISceneNode)scene.getChildren().elementAt(0);
            // The ray goes through the middle of the viewer, the same pixel the captures check,
            // where the square is drawn.
            viewer.setPickRay(new Point(viewer.getWidth() / 2, viewer.getHeight() / 2));
            viewer.pick();
            assertTrue(viewer.getPickedSceneNodes().isSceneNodeSelected(node));
            viewer.removeChild(scene);
            viewer.markDirty();
            assertFalse(viewer.getPickedSceneNodes().isSceneNodeSelected(node));
        } finally {
            jFrame.dispose();
            frame.dispose();
        }
    }

    /** Shows the window (if not yet shown), waits for a frame and tells if the middle of the viewer shows the colour. */
    private static boolean showAndCapture(Window window, IViewer viewer, Color expected) throws Exception {
        Semaphore drawn = new Semaphore(0);
        // The listener is added before the window is shown, so the release for the first frame is
        // not missed; each call waits on its own semaphore.
        viewer.addFrameCompleteListener(e -> drawn.release());
        if (!window.isShowing()) {
            window.setSize(300, 300);
            window.setVisible(true);
        }
        Component view = (Component)viewer;
        Robot robot = new Robot();
        for (int tries = 0; tries < 20; tries++) {
            // A timeout is not taken as failure: the screen is sampled anyway, up to 20 tries of
            // at most 500 ms each.
            drawn.tryAcquire(500, TimeUnit.MILLISECONDS);
            // Lets pending AWT events, such as the repaint, run before the capture.
            robot.waitForIdle();
            Point at = view.getLocationOnScreen();
            BufferedImage shot = robot.createScreenCapture(new Rectangle(at.x, at.y, view.getWidth(), view.getHeight()));
            // Alpha is masked off on both sides, so Color.red compares as 0xff0000.
            int rgb = shot.getRGB(view.getWidth() / 2, view.getHeight() / 2) & 0xffffff;
            if (rgb == (expected.getRGB() & 0xffffff))
                return true;
        }
        return false;
    }
}
