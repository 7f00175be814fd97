package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadCellSetRenderCache;

public class OpenGLRendererTest {

    /**
     * Job 5: a Viewer draws its scene through the OpenGL renderer on the stand-in GL device, on the
     * heavyweight canvas and on the lightweight binding: frames complete, the square gets its GL
     * render cache, and markDirty draws another frame.
     */
    @Test
    public void drawsThroughOpenGLRenderer() throws Exception {
        // Each pass builds its own viewer and frame, so nothing from the heavyweight run carries
        // into the lightweight one.
        for (boolean lightweight : new boolean[] { false, true }) {
            Viewer viewer = new Viewer();
            viewer.setRenderer(new OpenGLRenderer(viewer, lightweight));
            Viewport2D scene = Scenes.redSquare();
            viewer.addChild(scene);
            // Starts with no permits and gains one per completed frame, so each tryAcquire
            // succeeds only after a frame has been drawn.
            Semaphore drawn = new Semaphore(0);
            viewer.addFrameCompleteListener(e -> drawn.release());
            Frame frame = new Frame();
            frame.add(viewer);
            frame.setSize(300, 200);
            frame.setVisible(true);
            try {
                assertTrue(drawn.tryAcquire(10, TimeUnit.SECONDS));
                // Read after the first frame, when the square has been drawn through the GL
                // renderer.
                SceneNodeRenderCache cache = (SceneNodeRenderCache)((GeometrySceneNode)scene.getChildren().elementAt(0)).getRenderCache();
                assertTrue(cache.getCellSet(0) instanceof OpenGLQuadCellSetRenderCache);
                // Drops permits from any further frames, so the next acquire waits for a frame
                // drawn after markDirty.
                drawn.drainPermits();
                viewer.markDirty();
                assertTrue(drawn.tryAcquire(10, TimeUnit.SECONDS));
            } finally {
                // Disposed in finally so a failed pass does not leave its window open.
                frame.dispose();
            }
        }
    }
}
