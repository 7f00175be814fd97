/*
 * Defines the two scale resolution constants, FINE and COARSE, as name-only instances of the
 * framework Enum base class. On class load it registers the framework EnumEditor as their
 * JavaBeans property editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisScaleResolutionEnum extends com.zalnono.openviz2.fw.util.Enum
{

	// These variables are needed by the static code blocks
	static Class axisScaleResolutionEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor((axisScaleResolutionEnumClass == null) ? (axisScaleResolutionEnumClass = classForName("com.zalnono.openviz2.axis.AxisScaleResolutionEnum")) : axisScaleResolutionEnumClass,(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	public static final AxisScaleResolutionEnum FINE = new AxisScaleResolutionEnum("FINE");

	public static final AxisScaleResolutionEnum COARSE = new AxisScaleResolutionEnum("COARSE");

	/**
	 * Private, so FINE and COARSE are the only instances made through this constructor, and no
	 * ordinal is passed to the base class.
	 */
	private AxisScaleResolutionEnum(String name)
	{
		super(name);
	}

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
