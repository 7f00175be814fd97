/*
 * Bit flags for highlighted Gantt segments: powers of two, OR-able, NONE empty.
 */
package com.zalnono.openviz2.chart;

public interface GanttChartSegmentHighlightEnum {
	int NONE = 0;
	int TASK_BAR = 1;
	int PROGRESS_BAR = 2;
	int LABEL = 4;
}
