/*
 * Three fixed values that choose where patch chart grid lines are drawn: top, bottom, or at the
 * crossover. Loading the class registers the framework enum editor so property sheets can edit
 * them.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/***
  PatchChartGridLinePositionEnum
  Enumerations to control placement of PatchChart grid lines.
***/
public class PatchChartGridLinePositionEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	public static final PatchChartGridLinePositionEnum TOP	= new PatchChartGridLinePositionEnum("TOP");
	public static final PatchChartGridLinePositionEnum BOTTOM	= new PatchChartGridLinePositionEnum("BOTTOM");
	public static final PatchChartGridLinePositionEnum CROSSOVER	= new PatchChartGridLinePositionEnum("CROSSOVER");

	static Class patchChartGridLinePositionEnumClass = (com.zalnono.openviz2.chart.PatchChartGridLinePositionEnum.class);
	static Class enumEditorClass = (com.zalnono.openviz2.fw.editor.EnumEditor.class);
	
	static {
		PropertyEditorManager.registerEditor(patchChartGridLinePositionEnumClass, enumEditorClass);
	}

	/**
	 * Private, so these three constants are the only values.
	 */
	private PatchChartGridLinePositionEnum(String name)
	{
		super(name);
	}
}
