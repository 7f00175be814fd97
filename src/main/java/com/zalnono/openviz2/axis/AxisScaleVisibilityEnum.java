/*
 * Defines the scale visibility constants VISIBLE, HIDDEN and BLOCKING as name-only framework Enum
 * instances. Loading the class registers the framework EnumEditor for this type with
 * PropertyEditorManager, resolving both classes by name.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisScaleVisibilityEnum extends com.zalnono.openviz2.fw.util.Enum
{

	// These variables are needed by the static code blocks
	static Class axisScaleVisibilityEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor((axisScaleVisibilityEnumClass == null) ? (axisScaleVisibilityEnumClass = classForName("com.zalnono.openviz2.axis.AxisScaleVisibilityEnum")) : axisScaleVisibilityEnumClass,(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	public static final AxisScaleVisibilityEnum VISIBLE = new AxisScaleVisibilityEnum("VISIBLE");

	public static final AxisScaleVisibilityEnum HIDDEN = new AxisScaleVisibilityEnum("HIDDEN");

	public static final AxisScaleVisibilityEnum BLOCKING = new AxisScaleVisibilityEnum("BLOCKING");

	private AxisScaleVisibilityEnum(String name)
	{
		super(name);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the same message, because the
	 * static block that calls this cannot throw checked exceptions.
	 */
	static Class classForName(String type)
	{
		try
		{
			return Class.forName(type);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
