package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnono.openviz2.layout.Viewport2D;

public class RangeScrollBarManipulatorTest {

    /**
     * A 300 x 300 viewport shows the 2D world -1..1 (150 pixels a unit) with a range scroll bar at its default
     * place: the bar's 0..1 axis runs from pixel 150 to 300. The user drags each slider, clicks an arrow and
     * presses the split bar.
     */
    @Test
    public void rangeFollowsTheSlidersArrowsAndBar() throws Exception {
        RangeScrollBarManipulator rangeBar = new RangeScrollBarManipulator();
        Viewport2D viewport = new Viewport2D();
        rangeBar.setParent(viewport);
        ManipulatorInteractor interactor = new ManipulatorInteractor();
        interactor.addManipulator(rangeBar);
        // Both arrays take only events flagged as last.
        final float[] lastRange = new float[2];
        final int[] lastEvents = new int[1];
        rangeBar.addRangeChangeListener(new RangeChangeListener() {
            public void rangeChanged(RangeChangeEvent e) {
                if (e.getLast()) {
                    lastEvents[0]++;
                    System.arraycopy(e.getRange(), 0, lastRange, 0, 2);
                }
            }
        });
        ViewerWindow window = new ViewerWindow(viewport, 300, 300);
        try {
            window.viewer.addInteractor(interactor);
            // The sliders are 0.1 long and start at 0.15 and 0.85; each travels 0.6 for the whole range.
            window.drag(172, 150, 202, 150);
            // The maximum slider is grabbed at pixel 277, 0.85 on the axis, and moves back by the
            // same 1/3.
            window.drag(277, 150, 247, 150);
            assertEquals(1 / 3f, rangeBar.getValues()[0], 0.02);
            assertEquals(2 / 3f, rangeBar.getValues()[1], 0.02);
            // The right arrow moves the whole range up by the small change.
            window.click(292, 150);
            assertEquals(1 / 3f + 0.1f, rangeBar.getValues()[0], 0.02);
            assertEquals(2 / 3f + 0.1f, rangeBar.getValues()[1], 0.02);
            // With the bar split, pressing it below the range moves only the minimum slider down.
            rangeBar.setSplitBar(true);
            // Pixel 180 is 0.2 on the axis, below the minimum slider, which now sits near 0.41.
            window.click(180, 150);
            assertEquals(1 / 3f, rangeBar.getValues()[0], 0.02);
            assertEquals(2 / 3f + 0.1f, rangeBar.getValues()[1], 0.02);
            // One last event each for the two drags, the arrow click and the bar press.
            assertEquals(4, lastEvents[0]);
            // The last event carries the final range.
            assertEquals(rangeBar.getValues()[0], lastRange[0], 0);
            assertEquals(rangeBar.getValues()[1], lastRange[1], 0);
        } finally {
            window.close();
        }
    }
}
