package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;

import org.junit.Test;

import com.zalnono.openviz2.chart.Annotation;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Group;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.AWTRenderer;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class InteractorTest {

    static Matrix4x4 matrixOf(Group group) {
        return ((IAttributeMatrix4x4)group.getAttributeList().lookupAttribute("matrix")).getFullMatrix();
    }

    /**
     * The left half of an 800 x 400 viewer shows the 2D world -1..1 with a square at -0.5..0.5, the right half a
     * 3D view; each interactor in turn gets the user's clicks and drags.
     */
    @Test
    public void interactorsFollowThePointer() throws Exception {
        GeometrySceneNode square = SceneFixture.square(-0.5f, -0.5f, 0.5f, 0.5f);
        Group moved = new Group();
        moved.addChild(square);
        Group probed = new Group();
        probed.addChild(moved);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(probed);
        Group tilted = new Group();
        tilted.addChild(SceneFixture.square(-0.5f, -0.5f, 0.5f, 0.5f));
        Viewport3D viewport3D = new Viewport3D();
        viewport3D.addChild(tilted);
        GridContainer grid = new GridContainer();
        grid.addChild(viewport);
        grid.addChild(viewport3D);
        ViewerWindow window = new ViewerWindow(grid, 800, 400);
        try {
            PickInteractor pick = new PickInteractor();
            window.viewer.addInteractor(pick);
            window.click(200, 200);
            assertTrue(window.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
            window.click(20, 20);
            assertFalse(window.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
            window.viewer.removeInteractor(pick);

            final float[] probe = new float[2];
            PointProbeInteractor pointProbe = new PointProbeInteractor();
            pointProbe.setSceneNode(probed);
            pointProbe.addPointProbeListener(new PointProbeAdapter() {
                public void onClick(PointProbeEvent e) { probe[0] = e.getProbeX(); probe[1] = e.getProbeY(); }
            });
            window.viewer.addInteractor(pointProbe);
            window.click(300, 100);
            assertEquals(0.5, probe[0], 0.02);
            assertEquals(0.5, probe[1], 0.02);
            window.viewer.removeInteractor(pointProbe);

            DragProbeInteractor dragProbe = new DragProbeInteractor();
            dragProbe.setSceneNode(probed);
            dragProbe.addDragProbeListener(new DragProbeAdapter() {
                public void onEndDrag(DragProbeEvent e) { probe[0] = e.getProbeX(); probe[1] = e.getProbeY(); }
            });
            window.viewer.addInteractor(dragProbe);
            window.drag(200, 200, 100, 300);
            assertEquals(-0.5, probe[0], 0.02);
            assertEquals(-0.5, probe[1], 0.02);
            window.viewer.removeInteractor(dragProbe);

            final PointFloat3[] extents = new PointFloat3[2];
            DragRectangleInteractor dragRectangle = new DragRectangleInteractor();
            dragRectangle.setSceneNode(probed);
            dragRectangle.addExtentsChangeListener(new ExtentsChangeListener() {
                public void extentsChanged(ExtentsChangeEvent e) { System.arraycopy(e.getExtents(), 0, extents, 0, 2); }
            });
            window.viewer.addInteractor(dragRectangle);
            window.drag(300, 200, 100, 100);
            assertEquals(-0.5, extents[0].getValue(0), 0.02);
            assertEquals(0.0, extents[0].getValue(1), 0.02);
            assertEquals(0.5, extents[1].getValue(0), 0.02);
            assertEquals(0.5, extents[1].getValue(1), 0.02);
            window.viewer.removeInteractor(dragRectangle);

            // Ctrl-drag pans by the distance dragged; a zoom rectangle half the view's width doubles the scale.
            TransformInteractor transform = new TransformInteractor();
            transform.setSceneNode(moved);
            window.viewer.addInteractor(transform);
            window.modifiers = InputEvent.CTRL_DOWN_MASK;
            window.drag(200, 200, 240, 160);
            window.modifiers = 0;
            assertEquals(0.2, matrixOf(moved).getValue(0, 3), 0.02);
            assertEquals(0.2, matrixOf(moved).getValue(1, 3), 0.02);
            window.viewer.removeInteractor(transform);

            ZoomRectangleInteractor zoom = new ZoomRectangleInteractor();
            zoom.setSceneNode(moved);
            zoom.setViewport(viewport);
            window.viewer.addInteractor(zoom);
            window.drag(100, 100, 300, 300);
            assertEquals(2, matrixOf(moved).getValue(0, 0), 0.05);
            window.viewer.removeInteractor(zoom);

            TiltInteractor tilt = new TiltInteractor();
            tilt.setSceneNode(tilted);
            window.viewer.addInteractor(tilt);
            window.drag(600, 200, 600, 150);
            assertTrue(tilt.getTiltAngle() != 0);
            assertEquals(0, tilt.getTwistAngle(), 0);
            window.drag(600, 200, 650, 200);
            assertTrue(tilt.getTwistAngle() != 0);
        } finally {
            window.close();
        }
    }

    /**
     * With the AWT renderer a click on billboard text away from its anchor picks it: the text at (0, 0) of a
     * 400 x 400 view starts at pixel (200, 200) and runs to the right.
     */
    @Test
    public void awtRendererPicksTextOverItsExtent() throws Exception {
        Annotation annotation = new Annotation();
        annotation.newText("WWWWWWWWWW", 0, 0, 0);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(annotation);
        ViewerWindow window = new ViewerWindow(viewport, 400, 400);
        try {
            window.viewer.setRenderer(new AWTRenderer());
            window.viewer.addInteractor(new PickInteractor());
            window.click(260, 195);
            assertEquals(1, window.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
            window.click(260, 300);
            assertEquals(0, window.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
        } finally {
            window.close();
        }
    }
}
