/*
 * Drives interactors on viewer windows with synthetic clicks and drags, then checks picked scene
 * nodes, probe coordinates, reported extents, the matrices interactors write into group nodes, and
 * the wall a 3D axis chooses. Each test builds a scene of groups, viewports, charts or axes and
 * opens a ViewerWindow on it. It then adds one interactor at a time and removes it before the
 * next, so only one reacts to each gesture. Expected world values come from pixel geometry: in a
 * 400-pixel 2D view of -1..1, one pixel is 0.005 world units, and screen y grows downwards. Each
 * window is closed in a finally block so it is released even when an assertion fails.
 */
package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import com.zalnono.openviz2.axis.Axis3DPlaneEnum;
import com.zalnono.openviz2.axis.AxisDimensionEnum;
import com.zalnono.openviz2.axis.AxisSystem;
import com.zalnono.openviz2.axis.IDiscreteAxis;
import com.zalnono.openviz2.axis.NumericAxis;
import com.zalnono.openviz2.chart.Annotation;
import com.zalnono.openviz2.chart.BarChart;
import com.zalnono.openviz2.chart.BarChartStyleEnum;
import com.zalnono.openviz2.chart.ChartTypeEnum;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Group;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.AWTRenderer;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class InteractorTest {

    /**
     * Reads the node's "matrix" attribute, where the transform and zoom interactors leave their
     * result; the cast assumes it is a 4x4 matrix attribute.
     */
    static Matrix4x4 matrixOf(IAttributeSceneNode node) {
        return ((IAttributeMatrix4x4)node.getAttributeList().lookupAttribute("matrix")).getFullMatrix();
    }

    static GeometrySceneNode picked(ViewerWindow window) {
        // Returns the first selected node of the last pick, cast to geometry; it is called only
        // after clicks expected to hit something.
        return (GeometrySceneNode)window.viewer.getPickedSceneNodes().getSelectedSceneNode(0).getSceneNode();
    }

    /**
     * The left half of an 800 x 400 viewer shows the 2D world -1..1 with a square at -0.5..0.5, the right half a
     * 3D view; each interactor in turn gets the user's clicks and drags.
     */
    @Test
    public void interactorsFollowThePointer() throws Exception {
        GeometrySceneNode square = SceneFixture.square(-0.5f, -0.5f, 0.5f, 0.5f);
        Group moved = new Group();
        // moved is the node the transform and zoom interactors change; probed, its parent, is the
        // node given to the probe and rectangle interactors.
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
        // The grid puts the two viewports side by side, so pixels 0..399 show the 2D view and
        // 400..799 the 3D view.
        ViewerWindow window = new ViewerWindow(grid, 800, 400);
        try {
            PickInteractor pick = new PickInteractor();
            window.viewer.addInteractor(pick);
            // Pixel (200, 200) is the centre of the 2D view, world (0, 0), which is inside the
            // square.
            window.click(200, 200);
            assertTrue(window.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
            // Pixel (20, 20) is world (-0.9, 0.9), outside the square, so this click leaves the
            // square unselected.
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
            // x = -1 + 300 * 0.005 = 0.5 and y = 1 - 100 * 0.005 = 0.5.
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
            // Only the end of the drag is recorded: pixel (100, 300) is world (-0.5, -0.5).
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
            // The drag runs from world (0.5, 0) to (-0.5, 0.5), yet the extents come back as the
            // minimum corner followed by the maximum corner.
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
            // The mask is set only around the next drag, so that drag alone is a Ctrl-drag.
            window.modifiers = InputEvent.CTRL_DOWN_MASK;
            window.drag(200, 200, 240, 160);
            window.modifiers = 0;
            // The drag moves 40 pixels right and 40 up, which is 40 * 0.005 = 0.2 world units on
            // each axis, found in the translation column.
            assertEquals(0.2, matrixOf(moved).getValue(0, 3), 0.02);
            assertEquals(0.2, matrixOf(moved).getValue(1, 3), 0.02);
            window.viewer.removeInteractor(transform);

            ZoomRectangleInteractor zoom = new ZoomRectangleInteractor();
            zoom.setSceneNode(moved);
            zoom.setViewport(viewport);
            window.viewer.addInteractor(zoom);
            // A 200-pixel square in the 400-pixel view is half its width, so the x scale becomes
            // 2.
            window.drag(100, 100, 300, 300);
            assertEquals(2, matrixOf(moved).getValue(0, 0), 0.05);
            // A drag that ends where it started marks out no rectangle and leaves the zoom as it is.
            window.mouse(MouseEvent.MOUSE_PRESSED, 200, 200);
            // The drag event moves away and the release comes back, so only the press and release
            // points coincide.
            window.mouse(MouseEvent.MOUSE_DRAGGED, 250, 250);
            window.mouse(MouseEvent.MOUSE_RELEASED, 200, 200);
            assertEquals(2, matrixOf(moved).getValue(0, 0), 0.05);
            window.viewer.removeInteractor(zoom);

            TiltInteractor tilt = new TiltInteractor();
            tilt.setSceneNode(tilted);
            window.viewer.addInteractor(tilt);
            // Pixel x 600 lies in the 3D view; this vertical drag should change only the tilt, and
            // the horizontal drag after it the twist.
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
            // The renderer is set before any click, so picking uses the AWT renderer's text
            // extents.
            window.viewer.setRenderer(new AWTRenderer());
            window.viewer.addInteractor(new PickInteractor());
            // Pixel (260, 195) is 60 pixels right of the anchor and 5 above it, within the text;
            // (260, 300) is 100 pixels below it and hits nothing.
            window.click(260, 195);
            assertEquals(1, window.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
            window.click(260, 300);
            assertEquals(0, window.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
        } finally {
            window.close();
        }
    }

    /**
     * A 3D bar chart of two series (1 3 2 4 in front, 4 2 3 1 behind) with a 3D axis system in a 400 x 400 view:
     * the bars stand where the data puts them, a drag to the right turns the front to the right, and the axis system
     * then lays its series (z) labels out on the left wall, where a click picks the z axis.
     */
    @Test
    public void threeDBarChartAxesFollowTheRotation() throws Exception {
        UniformField field = new UniformField(new Dimensions(4));
        // Each array becomes one series over four x positions; series 0 is drawn in front.
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 3, 2, 4 }));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 4, 2, 3, 1 }));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        BarChart chart = new BarChart();
        chart.setInputField(source);
        chart.setType(ChartTypeEnum.GRID);
        chart.setStyle(BarChartStyleEnum.BOX);
        // Series are made for node data arrays 0 and 1 in that order, giving series indices 0 and
        // 1.
        chart.newSeries(0);
        chart.newSeries(1);
        FieldAxisMap xMap = new FieldAxisMap();
        xMap.setInputField(source);
        // The range -0.5..3.5 centres the four bars on x = 0, 1, 2 and 3, with half a unit to
        // spare at each end.
        xMap.setMinX(-0.5);
        xMap.setMaxX(3.5);
        AxisSystem axes = new AxisSystem();
        axes.setAxisDimension(AxisDimensionEnum.THREE_D);
        Domain domain = new Domain();
        domain.connectXAxisMap(xMap.getOutputXAxisMap());
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        // The chart supplies the value range for y and the series range for z, so the domain spans
        // x positions, values and series.
        domain.connectZAxisMap(chart.getOutputSeriesAxisMap());
        domain.addAxis(axes);
        domain.addChild(chart);
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(domain);
        viewport.normalizeView();
        ViewerWindow window = new ViewerWindow(viewport, 400, 400);
        try {
            PickInteractor pick = new PickInteractor();
            window.viewer.addInteractor(pick);
            // The short front bar of x = 0, and the tall bar of x = 0 behind it.
            window.click(90, 300);
            // At x = 0, series 0 holds 1, its lowest value, so a click near the floor finds that
            // front bar.
            GeometrySceneNode bar = picked(window);
            assertEquals(0, chart.getPickedSeries(bar).getIndex());
            assertEquals(0, chart.getPickedIndex(bar));
            // This higher click passes above the value-1 front bar and lands on the value-4 bar of
            // series 1 behind it.
            window.click(120, 120);
            bar = picked(window);
            assertEquals(1, chart.getPickedSeries(bar).getIndex());
            assertEquals(0, chart.getPickedIndex(bar));
            window.viewer.removeInteractor(pick);

            TransformInteractor transform = new TransformInteractor();
            transform.setSceneNode(domain);
            transform.setTrackingEnabled(false);
            window.viewer.addInteractor(transform);
            window.drag(200, 200, 260, 200);
            window.viewer.removeInteractor(transform);
            // A turn about the vertical axis leaves entry (1, 1) at 1, and the 60-pixel drag puts
            // about 0.55 into entry (0, 2), the sine term of that turn.
            assertEquals(1, matrixOf(domain).getValue(1, 1), 1e-6);
            assertEquals(0.55, matrixOf(domain).getValue(0, 2), 0.1);

            window.viewer.addInteractor(pick);
            // After the turn the series labels lie on the left wall, and pixel (62, 331) falls on
            // one of them.
            window.click(62, 331);
            assertEquals(1, window.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
            GeometrySceneNode label = picked(window);
            // getPickedAxis maps the picked label back to the axis that drew it.
            assertEquals(AxisEnum.Z, ((IDiscreteAxis)axes.getPickedAxis(label)).getAxis());
        } finally {
            window.close();
        }
    }

    /**
     * A lone 3D y axis lies in the wall facing the viewer: the XY plane at first, the YZ plane once a long drag to the
     * right has turned that wall to the front.
     */
    @Test
    public void threeDAxisTurnsToTheWallFacingTheViewer() throws Exception {
        LinearAxisMap map = new LinearAxisMap();
        map.setStartValue(new Double(0));
        map.setEndValue(new Double(10));
        NumericAxis axis = new NumericAxis();
        axis.setAxis(AxisEnum.Y);
        axis.setAxisDimension(AxisDimensionEnum.THREE_D);
        Domain domain = new Domain();
        domain.connectXAxisMap(map.getOutputAxisMap());
        // One 0..10 map serves all three directions, so the axis stands in a cube.
        domain.connectYAxisMap(map.getOutputAxisMap());
        domain.connectZAxisMap(map.getOutputAxisMap());
        domain.addAxis(axis);
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(domain);
        ViewerWindow window = new ViewerWindow(viewport, 400, 400);
        try {
            // Before any drag, the XY wall faces the viewer.
            assertEquals(Axis3DPlaneEnum.XY, axis.getPlane());
            TransformInteractor transform = new TransformInteractor();
            transform.setSceneNode(domain);
            transform.setTrackingEnabled(false);
            window.viewer.addInteractor(transform);
            // The 150-pixel drag turns the domain far enough for the YZ wall to face the viewer,
            // and the axis moves onto it.
            window.drag(150, 200, 300, 200);
            assertEquals(Axis3DPlaneEnum.YZ, axis.getPlane());
        } finally {
            window.close();
        }
    }
}
