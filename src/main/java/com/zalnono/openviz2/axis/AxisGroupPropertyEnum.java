/*
 * Names the axis-group properties that AxisGroup.resetProperty can reset by integer value, where
 * ALL resets the whole range from JUSTIFICATION to BILLBOARD_TEXT_SIZE_MODE.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		Class axisGroupPropertyEnumClass = com.zalnono.openviz2.axis.AxisGroupPropertyEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisGroupPropertyEnumClass, enumEditorClass);
	}

	public static final AxisGroupPropertyEnum ALL =
		new AxisGroupPropertyEnum("ALL", 1);

	/**
	 * Values 2 to 7 must stay contiguous and in the order of the AxisPropertyEnum array in
	 * resetProperty, which indexes it by value minus JUSTIFICATION's 2; for example TEXT_MODE 4
	 * maps to index 2.
	 */
	public static final AxisGroupPropertyEnum JUSTIFICATION =
		new AxisGroupPropertyEnum("JUSTIFICATION", 2);

	public static final AxisGroupPropertyEnum SCALE_RESOLUTION =
		new AxisGroupPropertyEnum("SCALE_RESOLUTION", 3);

	public static final AxisGroupPropertyEnum TEXT_MODE =
		new AxisGroupPropertyEnum("TEXT_MODE", 4);

	public static final AxisGroupPropertyEnum MINIMUM_FONT_SIZE =
		new AxisGroupPropertyEnum("MINIMUM_FONT_SIZE", 5);

	public static final AxisGroupPropertyEnum COLOR_MAP_VALUE =
		new AxisGroupPropertyEnum("COLOR_MAP_VALUE", 6);
	public static final AxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE =
		new AxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 7);

	private AxisGroupPropertyEnum(String name, int value)
	{
		super(name, value);
	}
}
