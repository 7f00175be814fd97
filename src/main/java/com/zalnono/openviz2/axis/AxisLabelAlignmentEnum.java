package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisLabelAlignmentEnum represents various options for alignment of the axis labels.
 */
public class AxisLabelAlignmentEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registers EnumEditor so bean tools can edit label alignment values.
		Class axisLabelAlignmentEnumClass = com.zalnono.openviz2.axis.AxisLabelAlignmentEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisLabelAlignmentEnumClass, enumEditorClass);
	}

	/**
	 * alignment of axis labels with the axis tick marks
	 */
	public static final AxisLabelAlignmentEnum TICK_MARK = 
		new AxisLabelAlignmentEnum( "TICK_MARK" );

	/**
	 * alignment of axis labels with the axis tick intervals
	 */
	public static final AxisLabelAlignmentEnum TICK_MARK_INTERVAL = 
		new AxisLabelAlignmentEnum( "TICK_MARK_INTERVAL" );

	/**
	 * Private, so TICK_MARK and TICK_MARK_INTERVAL are the only instances.
	 */
	private AxisLabelAlignmentEnum( String s )
	{
		super(s);
	}
}
