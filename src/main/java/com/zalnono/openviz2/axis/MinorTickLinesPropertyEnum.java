/*
 * Enumerates six minor tick line properties, numbered 1 to 6 with ALL first;
 * MinorTickLines.resetProperty passes them on to each parent axis. The constructor is private, so
 * these six constants are the only instances. On class initialization the constants are created,
 * and then the static block resolves this class and the editor class by name and registers the
 * editor with PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class MinorTickLinesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	public static final MinorTickLinesPropertyEnum ALL = new MinorTickLinesPropertyEnum("ALL", 1);

	public static final MinorTickLinesPropertyEnum COLOR = new MinorTickLinesPropertyEnum("COLOR", 2);

	public static final MinorTickLinesPropertyEnum COLOR_STYLE = new MinorTickLinesPropertyEnum("COLOR_STYLE", 3);

	public static final MinorTickLinesPropertyEnum STYLE = new MinorTickLinesPropertyEnum("STYLE", 4);

	public static final MinorTickLinesPropertyEnum WIDTH = new MinorTickLinesPropertyEnum("WIDTH", 5);

	public static final MinorTickLinesPropertyEnum ELEMENT = new MinorTickLinesPropertyEnum("ELEMENT", 6);

	private MinorTickLinesPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class minorTickLinesPropertyEnumClass;

	static Class enumEditorClass;

	static
	{
		// Each Class field is loaded through loadClass while it is null and cached after that. A
		// class name that cannot be found makes initialization of this enum fail.
		PropertyEditorManager.registerEditor((com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.minorTickLinesPropertyEnumClass == null ? (com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.minorTickLinesPropertyEnumClass = com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.loadClass("com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum")) : com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.minorTickLinesPropertyEnumClass), (com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.enumEditorClass == null ? (com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.enumEditorClass = com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum.enumEditorClass));
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, keeping only the message.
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
