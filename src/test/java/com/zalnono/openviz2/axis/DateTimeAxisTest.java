/*
 * Checks that a date-time axis picks its label levels from the span of its map, and that days left
 * out by time periods or weekends are named by a kept day. Each test draws the axis along X
 * through NumericAxisTest.draw. It may then change the map or the style and call getImage on the
 * same ImageMaker, which redraws the axis in place. labelLevels reads the label geometry among the
 * axis's direct children, in child order, and returns one string list per level. Month names come
 * from DateFormatSymbols for the default locale, so the assertions hold in any locale.
 */
package com.zalnono.openviz2.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.AxisTimePeriodStatusEnum;
import com.zalnono.openviz2.layout.AxisWeekendStatusEnum;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;

public class DateTimeAxisTest {

    /** The drawn labels, level by level from the axle outward, read back by picking as a caller does. */
    private static List<List<String>> labelLevels(DateTimeAxis axis) {
        List<List<String>> levels = new ArrayList<List<String>>();
        Vector children = axis.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof GeometrySceneNode))
                continue;
            GeometrySceneNode node = (GeometrySceneNode)children.elementAt(i);
            // Only label geometry counts; ticks and the axle are skipped.
            if (axis.getPickedAxisElement(node) != AxisElementEnum.LABEL)
                continue;
            List<String> level = new ArrayList<String>();
            // getPickedString returns null past the level's last label, which ends the loop.
            for (int j = 0; axis.getPickedString(node, j) != null; j++)
                level.add(axis.getPickedString(node, j));
            // A level node left over from an earlier drawing holds no labels.
            if (!level.isEmpty())
                levels.add(level);
        }
        return levels;
    }

    /** Job 26: from 5 to 20 January 2024 the axis labels days of the month between those dates, then Jan, then 2024;
     *  from March 2021 to February 2024 it labels months, then the years 2021 to 2024. */
    @Test
    public void dateTimeLabelsFollowTheDates() {
        DateTimeAxisMap map = new DateTimeAxisMap();
        // GregorianCalendar months start at 0, so (2024, 0, 5) is 5 January 2024.
        map.setStartDateTime(new GregorianCalendar(2024, 0, 5).getTime());
        map.setEndDateTime(new GregorianCalendar(2024, 0, 20).getTime());
        DateTimeAxis axis = new DateTimeAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        axis.setAxis(AxisEnum.X);
        ImageMaker maker = NumericAxisTest.draw(axis);

        String[] months = new DateFormatSymbols().getShortMonths();
        List<List<String>> levels = labelLevels(axis);
        // A span of about two weeks gives three levels: days, then the month, then the year.
        assertEquals("levels " + levels, 3, levels.size());
        List<String> days = levels.get(0);
        assertTrue("levels " + levels, days.size() >= 3);
        for (int i = 0; i < days.size(); i++) {
            int day = Integer.parseInt(days.get(i));
            // Each day label must lie between 5 and 19 and rise above the one before it; the end
            // day 20 itself gets no label.
            assertTrue("levels " + levels, day >= 5 && day < 20);
            if (i > 0)
                assertTrue("levels " + levels, day > Integer.parseInt(days.get(i - 1)));
        }
        assertEquals(Arrays.asList(months[0]), levels.get(1));
        assertEquals(Arrays.asList("2024"), levels.get(2));

        // Month 2 is March and month 1 is February, so the new span runs from 1 March 2021 to 1
        // February 2024.
        map.setStartDateTime(new GregorianCalendar(2021, 2, 1).getTime());
        map.setEndDateTime(new GregorianCalendar(2024, 1, 1).getTime());
        // The redraw rebuilds the levels from the changed map; nodes from the first drawing that
        // are now empty are dropped by labelLevels.
        maker.getImage();
        levels = labelLevels(axis);
        // A span of about three years gives two levels, months and then years; the month labels
        // are only checked to be short month names.
        assertEquals("levels " + levels, 2, levels.size());
        assertTrue("levels " + levels, levels.get(0).size() >= 3);
        for (String month : levels.get(0))
            assertTrue("levels " + levels, Arrays.asList(months).contains(month));
        assertEquals(Arrays.asList("2021", "2022", "2023", "2024"), levels.get(1));
    }

    /** With the nights left out as time periods, the axis from 2 January 2024 09:00 to 5 January 17:00 labels the days 2 to 5. */
    @Test
    public void dateTimeLabelsNameTheDaysWithoutTheNights() {
        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setStartDateTime(new GregorianCalendar(2024, 0, 2, 9, 0).getTime());
        map.setEndDateTime(new GregorianCalendar(2024, 0, 5, 17, 0).getTime());
        // The array holds start and end pairs: midnight to 08:59:59, and 17:00 to 23:59:59.
        map.setTimePeriods(new Object[] { new GregorianCalendar(2024, 0, 1, 0, 0, 0).getTime(),
            new GregorianCalendar(2024, 0, 1, 8, 59, 59).getTime(), new GregorianCalendar(2024, 0, 1, 17, 0, 0).getTime(),
            new GregorianCalendar(2024, 0, 1, 23, 59, 59).getTime() });
        map.setTimePeriodStatus(AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS);
        DateTimeAxis axis = new DateTimeAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        axis.setAxis(AxisEnum.X);
        NumericAxisTest.draw(axis);

        List<List<String>> levels = labelLevels(axis);
        // contains is used, so other levels may be drawn besides the days.
        assertTrue("levels " + levels, levels.contains(Arrays.asList("2", "3", "4", "5")));
    }

    /** With the weekends left out, weekly days from 1 January to 28 February 2026 name Monday 2 February where the
     *  week of Sunday 1 February starts, both on the intervals and at the tick marks. */
    @Test
    public void dateTimeLabelsNameTheKeptDayOfALeftOutDay() {
        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setStartDateTime(new GregorianCalendar(2026, 0, 1).getTime());
        map.setEndDateTime(new GregorianCalendar(2026, 1, 28).getTime());
        map.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        DateTimeAxis axis = new DateTimeAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        axis.setAxis(AxisEnum.X);
        axis.getDateTimeStyle().setMajorTickMarkTimeElement(AxisTimeElementEnum.DAY);
        // A major tick falls every 7 days.
        axis.getDateTimeStyle().setMajorTickMarkDateTimeStep(7);
        ImageMaker maker = NumericAxisTest.draw(axis);
        // In January the steps fall on the 1st, 8th, 15th and 22nd, which are Thursdays and so
        // kept. In February they fall on Sundays 1, 8, 15 and 22; each is dropped with the weekend
        // and named by the Monday after it, 2, 9, 16 and 23.
        List<String> days = Arrays.asList("1", "8", "15", "22", "2", "9", "16", "23");
        assertEquals(days, labelLevels(axis).get(0));
        // Moving the labels from the intervals to the tick marks must not change which days they
        // name.
        axis.getDateTimeStyle().setLabelAlignment(AxisLabelAlignmentEnum.TICK_MARK);
        maker.getImage();
        assertEquals(days, labelLevels(axis).get(0));
    }
}
