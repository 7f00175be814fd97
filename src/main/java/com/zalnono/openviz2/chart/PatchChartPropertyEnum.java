/*
 * Lists the attribute ids of the patch chart as framework enum values with integer codes. ALL
 * holds code 1 and the attributes run from 2 to 17 with no gaps, in an order that differs from the
 * bean descriptor list. Loading the class registers the framework enum editor for the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/***
  PatchChartPropertyEnum
  Enumerations of PatchChart class attribute ids.
***/
public class PatchChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * Code 1 stands apart from the attribute codes, so a caller can treat it as a request for
	 * every attribute.
	 */
	public static final PatchChartPropertyEnum ALL	= new PatchChartPropertyEnum("ALL", 1);
	/**
	 * Lowest attribute code; the codes rise by one with each constant through AUTO_SCALE_TEXT.
	 */
	public static final PatchChartPropertyEnum INPUT_FIELD	= new PatchChartPropertyEnum("INPUT_FIELD", 2);
	public static final PatchChartPropertyEnum INPUT_X_AXIS_MAP	= new PatchChartPropertyEnum("INPUT_X_AXIS_MAP", 3);
	public static final PatchChartPropertyEnum INPUT_Y_AXIS_MAP	= new PatchChartPropertyEnum("INPUT_Y_AXIS_MAP", 4);
	public static final PatchChartPropertyEnum INPUT_VALUE_AXIS_MAP	= new PatchChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 5);
	public static final PatchChartPropertyEnum HEIGHT_INDEX	= new PatchChartPropertyEnum("HEIGHT_INDEX", 6);
	public static final PatchChartPropertyEnum X_PADDING	= new PatchChartPropertyEnum("X_PADDING", 7);
	public static final PatchChartPropertyEnum Y_PADDING	= new PatchChartPropertyEnum("Y_PADDING", 8);
	public static final PatchChartPropertyEnum SHOW_BORDERS	= new PatchChartPropertyEnum("SHOW_BORDERS", 9);
	public static final PatchChartPropertyEnum SHOW_GRID_LINES	= new PatchChartPropertyEnum("SHOW_GRID_LINES", 10);
	public static final PatchChartPropertyEnum COLOR_INDEX	= new PatchChartPropertyEnum("COLOR_INDEX", 11);
	public static final PatchChartPropertyEnum SHOW_DROP_LINES	= new PatchChartPropertyEnum("SHOW_DROP_LINES", 12);
	public static final PatchChartPropertyEnum SHOW_LABELS	= new PatchChartPropertyEnum("SHOW_LABELS", 13);
	public static final PatchChartPropertyEnum LABEL_TEMPLATE	= new PatchChartPropertyEnum("LABEL_TEMPLATE", 14);
	public static final PatchChartPropertyEnum GRID_LINE_POSITION	= new PatchChartPropertyEnum("GRID_LINE_POSITION", 15);
	public static final PatchChartPropertyEnum CROSS_OVER_VALUE	= new PatchChartPropertyEnum("CROSS_OVER_VALUE", 16);
	/**
	 * Highest code; a new constant placed after it keeps the range contiguous only if it takes 18.
	 */
	public static final PatchChartPropertyEnum AUTO_SCALE_TEXT	= new PatchChartPropertyEnum("AUTO_SCALE_TEXT", 17);

	static Class patchChartPropertyEnumClass = (com.zalnono.openviz2.chart.PatchChartPropertyEnum.class);
	static Class enumEditorClass = (com.zalnono.openviz2.fw.editor.EnumEditor.class);
	
	static {
		// Runs at class initialization, after the constants exist, so property sheets edit fields
		// of this type with EnumEditor.
		PropertyEditorManager.registerEditor(patchChartPropertyEnumClass, enumEditorClass);
	}

	/**
	 * Private, so the constants above are the only values and their codes stay fixed.
	 */
	private PatchChartPropertyEnum(String name, int val)
	{
		super(name, val);
	}
}
