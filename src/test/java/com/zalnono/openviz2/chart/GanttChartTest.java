package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.colorAt;
import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.viewer.SelectionList;

public class GanttChartTest {

    /**
     * There is one node data array per column. The row count comes from the first column, so at
     * least one column is required.
     */
    private static FieldSource table(String name, Array... columns) {
        UniformField field = new UniformField(new Dimensions(columns[0].getNumValues()));
        for (Array column : columns)
            field.addArrayAsNodeData(column);
        FieldSource source = new FieldSource(new FieldAxisMap(), name);
        source.setField(field);
        return source;
    }

    private static FieldSource tasks() {
        // The columns are task id, start, end and progress in percent.
        return table("tasks", new ArrayString(new String[] { "A", "B", "C" }), new ArrayDouble(new double[] { 0, 1, 2 }),
                new ArrayDouble(new double[] { 1, 3, 4 }), new ArrayDouble(new double[] { 100, 50, 0 }));
    }

    /** Time runs along x over the value axis map; the rows of the project table go up the y axis. */
    private static BufferedImage draw(GanttChart chart, FieldSource rows, int numRows, int size) {
        FieldAxisMap rowMap = new FieldAxisMap();
        rowMap.setInputField(rows);
        // Rows sit at 0..numRows-1, and the half-unit margins give each row an equal band centred
        // on it. For example, 3 rows on 300 pixels put row r at y = 250 - 100 r.
        rowMap.setMinX(-0.5);
        rowMap.setMaxX(numRows - 0.5);
        // The chart's value axis map is time, and it runs along x.
        return ChartImages.draw(ChartImages.view(chart, chart.getOutputValueAxisMap(), rowMap.getOutputXAxisMap()), size, size);
    }

    /**
     * Tasks A 0..1 (done), B 1..3 (half done) and C 2..4 (not started) in rows 0, 1, 2, with A finishing before B
     * starts. On a 300 pixel image time t is at x = 75 t and row r at y = 250 - 100 r.
     */
    @Test
    public void tasksAreBarsWithProgressAndDependencies() {
        FieldSource project = table("project", new ArrayString(new String[] { "A", "B", "C" }));
        GanttChart chart = new GanttChart();
        chart.setInputField(project);
        IGanttChartTaskTable taskTable = chart.getTaskTable();
        taskTable.setInputField(tasks());
        // These indices refer to the column order of the tasks table.
        taskTable.setTaskIDIndex(Integer.valueOf(0));
        taskTable.setStartIndex(1);
        taskTable.setEndIndex(2);
        taskTable.setProgressIndex(Integer.valueOf(3));
        // The first column is the predecessor and the second is the successor.
        chart.getDependencyTable().setInputField(table("dependencies", new ArrayString(new String[] { "A" }),
                new ArrayString(new String[] { "B" })));
        BufferedImage image = draw(chart, project, 3, 300);

        // Progress bars are black over the task bars.
        assertEquals(Color.black, colorAt(image, 37, 250));
        // This is t = 1.5 in row 1, inside the done half of B (1..2).
        assertEquals(Color.black, colorAt(image, 112, 150));
        // This is t = 2.5 in row 1, past B's progress, so the plain bar color shows.
        Color bar = colorAt(image, 187, 150);
        assertNotEquals(Color.black, bar);
        assertNotEquals(Color.white, bar);
        // This is t = 3 in row 2. C has no progress, so it shows the same plain bar color.
        assertEquals(bar, colorAt(image, 225, 50));
        // This is t = 1.5 in row 2, before C starts at 2.
        assertFalse(isDrawn(image, 112, 50));
        // The dependency A -> B crosses the gap between their rows; nothing joins B and C.
        assertNotNull(where(image, Color.black, 0, 185, 300, 215));
        // The band y 85..115 lies around y = 100, the border between rows 1 and 2.
        assertNull(where(image, Color.black, 0, 85, 300, 115));
    }

    /** A chart with an SVG template brings itself up to date for a selection query too; an empty selection is NONE. */
    @Test
    public void svgChartAnswersASelectionQuery() {
        GanttChart chart = new GanttChart();
        chart.setInputField(table("project", new ArrayString(new String[] { "A", "B", "C" })));
        IGanttChartTaskTable taskTable = chart.getTaskTable();
        taskTable.setInputField(tasks());
        taskTable.setTaskIDIndex(Integer.valueOf(0));
        taskTable.setStartIndex(1);
        taskTable.setEndIndex(2);
        chart.getSVGProperties().addTemplate("<g></g>");

        // The query comes without any prior draw, so the chart has to update itself first.
        assertEquals(GanttChartSelectedTypeEnum.NONE, chart.getTypeOfSelection(new SelectionList()));
    }

    /** Resource rows: R1 does A (0..1) and C (2..4), R2 does B (1..3); time t is at x = 50 t on 200 pixels. */
    @Test
    public void resourceRowsHoldTheirTasks() {
        FieldSource project = table("project", new ArrayString(new String[] { "R1", "R2" }));
        GanttChart chart = new GanttChart();
        chart.setType(GanttChartTypeEnum.RESOURCE);
        chart.setInputField(project);
        IGanttChartTaskTable taskTable = chart.getTaskTable();
        taskTable.setInputField(tasks());
        taskTable.setTaskIDIndex(Integer.valueOf(0));
        taskTable.setStartIndex(1);
        taskTable.setEndIndex(2);
        // The first column is the resource and the second is the task. R1 appears twice, once for
        // A and once for C.
        chart.getResourceTable().setInputField(table("resources", new ArrayString(new String[] { "R1", "R2", "R1" }),
                new ArrayString(new String[] { "A", "B", "C" })));
        // Two rows on 200 pixels put R1 (row 0) at y = 150 and R2 at y = 50.
        BufferedImage image = draw(chart, project, 2, 200);

        // This is t = 0.5, inside A.
        assertTrue(isDrawn(image, 25, 150));
        // This is t = 1.5, in R1's gap between A (ending at 1) and C (starting at 2).
        assertFalse(isDrawn(image, 75, 150));
        // This is t = 3, inside C.
        assertTrue(isDrawn(image, 150, 150));
        // This is t = 1.5 and t = 2.5 below, both inside B.
        assertTrue(isDrawn(image, 75, 50));
        assertTrue(isDrawn(image, 125, 50));
        // These are t = 0.5 and t = 3.5 below, both outside B's 1..3.
        assertFalse(isDrawn(image, 25, 50));
        assertFalse(isDrawn(image, 175, 50));
    }
}
