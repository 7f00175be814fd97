/*
 * Gives the interactor tests a real Swing window: a JFrame holding a JViewer that renders the
 * scene with the software renderer. The constructor blocks until the first frame is complete, so
 * viewport layout exists before any mouse input. click and drag then send synthetic button-1 mouse
 * events through mouse, each on the event thread. close must be called to dispose of the frame.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.viewer.FrameCompleteEvent;
import com.zalnono.openviz2.viewer.FrameCompleteListener;
import com.zalnono.openviz2.viewer.JViewer;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

/** A JViewer in a JFrame showing a scene, and the user's mouse on it. */
class ViewerWindow {
    /**
     * Package-private, so tests reach the viewer directly to add interactors and set selection
     * options.
     */
    final JFrame frame = new JFrame();
    final JViewer viewer = new JViewer();

    /** Shows the scene and waits for its first frame, so the viewports have been laid out. */
    ViewerWindow(ISceneNode scene, int width, int height) throws Exception {
        viewer.setRenderer(new SoftwareRenderer());
        viewer.addChild(scene);
        // Lock object that the frame-complete listener notifies and the constructor waits on.
        final Object drawn = new Object();
        viewer.addFrameCompleteListener(new FrameCompleteListener() {
            public void frameComplete(FrameCompleteEvent e) {
                synchronized (drawn) { drawn.notifyAll(); }
            }
        });
        viewer.setPreferredSize(new Dimension(width, height));
        frame.getContentPane().add(viewer);
        // The lock is taken before the frame is shown. The listener's notifyAll cannot run until
        // wait releases the lock, so the first frame's signal cannot be missed.
        synchronized (drawn) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { frame.pack(); frame.setVisible(true); }
            });
            // Returns after the first completed frame or after 10 seconds, whichever comes first.
            drawn.wait(10000);
        }
    }

    void mouse(final int id, final int x, final int y) throws Exception {
        // invokeAndWait dispatches the event on the event thread and returns only after it is
        // handled, so assertions made afterwards see its effects.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Every event reports button 1 as the button and in the modifier mask, with a
                // click count of 1 and no popup trigger.
                viewer.dispatchEvent(new MouseEvent(viewer, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK | modifiers, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Extra modifier mask ORed into every event. It is zero unless a test sets it.
     */
    int modifiers;

    void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        mouse(MouseEvent.MOUSE_CLICKED, x, y);
        Thread.sleep(600); // so that the next click is not taken for a double click
    }

    void drag(int x0, int y0, int x1, int y1) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
        // One intermediate drag event at the midpoint, then one at the end. For example, drag(180,
        // 150, 210, 150) sends drag events at 195 and 210.
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
        // Same pause as after a click, so a following click or drag is not joined to this one.
        Thread.sleep(600);
    }

    void close() throws Exception {
        // Disposes of the frame on the event thread and waits until that is done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { frame.dispose(); }
        });
    }
}
