package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Group;
import com.zalnono.openviz2.layout.Viewport2D;

public class ManipulatorTest {

    /**
     * Six 300 x 300 viewports, each showing the 2D world -1..1 (150 pixels a unit) with one manipulator at its
     * default place; one manipulator interactor picks whichever the user presses and hands it the drag.
     */
    @Test
    public void manipulatorsTakeTheirValuesFromThePointer() throws Exception {
        ScrollBarManipulator scrollBar = new ScrollBarManipulator();
        RectangleManipulator rectangle = new RectangleManipulator();
        OrthoLineManipulator line = new OrthoLineManipulator();
        OrthoPlaneManipulator plane = new OrthoPlaneManipulator();
        plane.setAxis(AxisEnum.X);
        ButtonManipulator button = new ButtonManipulator();
        TiltManipulator tilt = new TiltManipulator();
        Group tilted = new Group();
        tilt.setSceneNode(tilted);
        // The order fixes the grid cell: index i sits in column i % 3 and row i / 3.
        ManipulatorBase[] manipulators = { scrollBar, rectangle, line, plane, button, tilt };
        GridContainer grid = new GridContainer();
        // Three columns of six viewports make two rows of 300 x 300 cells in 900 x 600; cell
        // centres are x 150, 450, 750 and y 150, 450.
        grid.setNumColumns(3);
        ManipulatorInteractor interactor = new ManipulatorInteractor();
        for (int i = 0; i < manipulators.length; i++) {
            Viewport2D viewport = new Viewport2D();
            manipulators[i].setParent(viewport);
            grid.addChild(viewport);
            interactor.addManipulator(manipulators[i]);
        }
        // Counts of presses and of releases.
        final int[] buttonEvents = new int[2];
        button.addButtonListener(new ButtonManipulatorListener() {
            public void buttonPressed(ButtonManipulatorEvent e) { buttonEvents[0]++; }
            public void buttonReleased(ButtonManipulatorEvent e) { buttonEvents[1]++; }
        });
        ViewerWindow window = new ViewerWindow(grid, 900, 600);
        try {
            window.viewer.addInteractor(interactor);
            // The slider box starts at 0.2 on the bar's 0..1 axis and travels 0.6 for the whole range.
            window.drag(180, 150, 210, 150);
            assertEquals(1 / 3f, scrollBar.getValue(), 0.02);
            // Near the right end of the bar, on the arrow that steps the value by 0.1.
            window.click(292, 150);
            assertEquals(1 / 3f + 0.1f, scrollBar.getValue(), 0.02);
            // The rectangle's cell is centred at x 450; the drag moves both x extents, which end
            // 0.5 apart.
            window.drag(450, 150, 480, 150);
            assertEquals(0.45, rectangle.getValueExtents()[0].getValue(0), 0.02);
            assertEquals(0.95, rectangle.getValueExtents()[1].getValue(0), 0.02);
            // Both values are 0.5 before any drag.
            assertEquals(0.5, line.getValue(), 0);
            assertEquals(0.5, plane.getValue(), 0);
            // The line's cell is centred at x 750; 30 pixels up raises the value by 0.2.
            window.drag(780, 150, 780, 120);
            assertEquals(0.7, line.getValue(), 0.02);
            // The reset value puts the line back at 0.5, where the user then drags it again.
            line.resetProperty(OrthoLineManipulatorPropertyEnum.VALUE);
            window.drag(780, 150, 780, 120);
            assertEquals(0.7, line.getValue(), 0.02);
            // The plane's cell is bottom left, centred at (150, 450).
            window.drag(150, 430, 180, 430);
            assertEquals(0.7, plane.getValue(), 0.02);
            // The centre of the button's cell; one click gives exactly one press and one release.
            window.click(450, 450);
            assertEquals(1, buttonEvents[0]);
            assertEquals(1, buttonEvents[1]);
            // The tilt control's "up" arrow sits above its centre and tilts by one 10 degree step.
            window.click(750, 405);
            assertEquals(-10, tilt.getTiltAngle(), 1e-4);
        } finally {
            window.close();
        }
    }

    /**
     * A 300 x 300 viewport with a scroll bar at its default place (its 0..1 axis runs from pixel 150 to 300): the
     * arrows and the box follow values the caller sets, and the box length leaves the arrow step as it is.
     */
    @Test
    public void scrollBarStepsFromValuesTheCallerSets() throws Exception {
        ScrollBarManipulator scrollBar = new ScrollBarManipulator();
        Viewport2D viewport = new Viewport2D();
        scrollBar.setParent(viewport);
        ManipulatorInteractor interactor = new ManipulatorInteractor();
        interactor.addManipulator(scrollBar);
        ViewerWindow window = new ViewerWindow(viewport, 300, 300);
        try {
            window.viewer.addInteractor(interactor);
            // From 0.5 the right arrow steps to 0.6.
            scrollBar.setValue(0.5f);
            window.click(292, 150);
            assertEquals(0.6, scrollBar.getValue(), 0.02);
            // The reset value puts the box back at 0.2 on the axis, where the user then drags it.
            scrollBar.resetProperty(ScrollBarManipulatorPropertyEnum.VALUE);
            window.drag(180, 150, 210, 150);
            assertEquals(1 / 3f, scrollBar.getValue(), 0.02);
            // A longer box does not change the 0.1 arrow step, checked from 1/3.
            scrollBar.setBoxLength(0.5f);
            window.click(292, 150);
            assertEquals(1 / 3f + 0.1f, scrollBar.getValue(), 0.02);
        } finally {
            window.close();
        }
    }

    /** A manipulator set on a node of a group gives the node back to the group when it is detached. */
    @Test
    public void detachGivesTheChildBackToItsGroup() {
        Group group = new Group();
        Group child = new Group();
        group.addChild(child);
        ScrollBarManipulator scrollBar = new ScrollBarManipulator();
        // The manipulator takes the child, and detaching must give it back to its group.
        scrollBar.setChild(child);
        scrollBar.detach();
        assertSame(group, child.getParentSceneNode());
    }
}
