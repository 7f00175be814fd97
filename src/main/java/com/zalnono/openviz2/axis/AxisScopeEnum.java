/*
 * Defines the axis scope constants LOCAL, GLOBAL_MIN, GLOBAL_MAX and GLOBAL_MEAN as name-only
 * framework Enum instances. On class load it registers the framework EnumEditor as the JavaBeans
 * property editor for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisScopeEnum extends com.zalnono.openviz2.fw.util.Enum
{

	// These variables are needed by the static code blocks
	static Class axisScopeEnumClass;
	/**
	 * Null until the static block first resolves it, so the ternary there fills each cache at most
	 * once.
	 */
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor((axisScopeEnumClass == null) ? (axisScopeEnumClass = classForName("com.zalnono.openviz2.axis.AxisScopeEnum")) : axisScopeEnumClass,(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	public static final AxisScopeEnum LOCAL = new AxisScopeEnum("LOCAL");

	public static final AxisScopeEnum GLOBAL_MIN = new AxisScopeEnum("GLOBAL_MIN");

	public static final AxisScopeEnum GLOBAL_MAX = new AxisScopeEnum("GLOBAL_MAX");

	public static final AxisScopeEnum GLOBAL_MEAN = new AxisScopeEnum("GLOBAL_MEAN");

	private AxisScopeEnum(String name)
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
