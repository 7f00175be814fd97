/*
 * Defines three named constants for month day patterns. They use the one-argument base
 * constructor, so, unlike the numbered property enums, no int value is supplied. The class is
 * package-private and its constructor private, so only these three instances exist. Initializing
 * the class also registers the editor class with PropertyEditorManager for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class MonthDaysPatternEnum extends com.zalnono.openviz2.fw.util.Enum
{
	public static final MonthDaysPatternEnum WEEK = new MonthDaysPatternEnum("WEEK");

	public static final MonthDaysPatternEnum FORTNIGHT = new MonthDaysPatternEnum("FORTNIGHT");

	public static final MonthDaysPatternEnum MONTH = new MonthDaysPatternEnum("MONTH");

	private MonthDaysPatternEnum(String name)
	{
		super(name);
	}

	static Class monthDaysPatternEnumClass;

	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor((com.zalnono.openviz2.axis.MonthDaysPatternEnum.monthDaysPatternEnumClass == null ? (com.zalnono.openviz2.axis.MonthDaysPatternEnum.monthDaysPatternEnumClass = com.zalnono.openviz2.axis.MonthDaysPatternEnum.loadClass("com.zalnono.openviz2.axis.MonthDaysPatternEnum")) : com.zalnono.openviz2.axis.MonthDaysPatternEnum.monthDaysPatternEnumClass), (com.zalnono.openviz2.axis.MonthDaysPatternEnum.enumEditorClass == null ? (com.zalnono.openviz2.axis.MonthDaysPatternEnum.enumEditorClass = com.zalnono.openviz2.axis.MonthDaysPatternEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : com.zalnono.openviz2.axis.MonthDaysPatternEnum.enumEditorClass));
	}

	/**
	 * Wraps a failed class lookup in NoClassDefFoundError, keeping only the message.
	 */
	static Class loadClass(String className)
	{
		Class cls;
		try
		{
			cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
}
