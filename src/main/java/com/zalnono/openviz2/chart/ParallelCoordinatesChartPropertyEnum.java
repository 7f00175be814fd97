/*
 * Lists the attribute ids of the parallel coordinates chart as framework enum values with integer
 * codes. ParallelCoordinatesChart.resetProperty turns these codes into positions in its attribute
 * array, so the numbering is part of its contract. Loading the class registers the framework enum
 * editor for the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/***
  ParallelCoordinatesChartPropertyEnum
  Enumerations of ParallelCoordinatesChart class attribute ids.
***/
public class ParallelCoordinatesChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * Code 1 sits outside the attribute range; resetProperty expands it to every value from
	 * INPUT_FIELD through AUTO_LAYOUT.
	 */
	public static final ParallelCoordinatesChartPropertyEnum ALL	= new ParallelCoordinatesChartPropertyEnum("ALL", 1);
	/**
	 * Lowest attribute code and the offset resetProperty subtracts; codes 2 through 16 must stay
	 * contiguous and in the same order as that method's attribute array, or a reset clears the
	 * wrong attribute.
	 */
	public static final ParallelCoordinatesChartPropertyEnum INPUT_FIELD	= new ParallelCoordinatesChartPropertyEnum("INPUT_FIELD", 2);
	public static final ParallelCoordinatesChartPropertyEnum GENERATE_ALL_AXES	= new ParallelCoordinatesChartPropertyEnum("GENERATE_ALL_AXES", 3);
	public static final ParallelCoordinatesChartPropertyEnum GENERATE_ALL_SERIES	= new ParallelCoordinatesChartPropertyEnum("GENERATE_ALL_SERIES", 4);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_LINES	= new ParallelCoordinatesChartPropertyEnum("SHOW_LINES", 5);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_POINTS	= new ParallelCoordinatesChartPropertyEnum("SHOW_POINTS", 6);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_BACKGROUND	= new ParallelCoordinatesChartPropertyEnum("SHOW_BACKGROUND", 7);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_TICK_LINES	= new ParallelCoordinatesChartPropertyEnum("SHOW_TICK_LINES", 8);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_TICK_MARKS	= new ParallelCoordinatesChartPropertyEnum("SHOW_TICK_MARKS", 9);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_AXIS_LABELS	= new ParallelCoordinatesChartPropertyEnum("SHOW_AXIS_LABELS", 10);
	public static final ParallelCoordinatesChartPropertyEnum SHOW_AXIS_TITLES	= new ParallelCoordinatesChartPropertyEnum("SHOW_AXIS_TITLES", 11);
	public static final ParallelCoordinatesChartPropertyEnum NUM_TICK_MARKS	= new ParallelCoordinatesChartPropertyEnum("NUM_TICK_MARKS", 12);
	public static final ParallelCoordinatesChartPropertyEnum TICK_MARK_LENGTH	= new ParallelCoordinatesChartPropertyEnum("TICK_MARK_LENGTH", 13);
	public static final ParallelCoordinatesChartPropertyEnum AXLE_RADIUS	= new ParallelCoordinatesChartPropertyEnum("AXLE_RADIUS", 14);
	public static final ParallelCoordinatesChartPropertyEnum NORMALIZE_ALL_AXES	= new ParallelCoordinatesChartPropertyEnum("NORMALIZE_ALL_AXES", 15);	
	/**
	 * Highest code and the upper bound of an ALL reset; a constant added after it is reset by ALL
	 * only if resetProperty's bound and array change with it.
	 */
	public static final ParallelCoordinatesChartPropertyEnum AUTO_LAYOUT	= new ParallelCoordinatesChartPropertyEnum("AUTO_LAYOUT", 16);

	static Class parallelCoordinatesChartPropertyEnumClass = (com.zalnono.openviz2.chart.ParallelCoordinatesChartPropertyEnum.class);
	static Class enumEditorClass = (com.zalnono.openviz2.fw.editor.EnumEditor.class);
	
	static {
		// Runs at class initialization, after the constants exist, so property sheets edit fields
		// of this type with EnumEditor.
		PropertyEditorManager.registerEditor(parallelCoordinatesChartPropertyEnumClass, enumEditorClass);
	}

	/**
	 * Private, so the constants above are the only values and their codes stay as listed.
	 */
	private ParallelCoordinatesChartPropertyEnum(String name, int val)
	{
		super(name, val);
	}
}
