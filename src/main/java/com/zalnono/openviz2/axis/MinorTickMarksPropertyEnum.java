/*
 * Enumerates twelve minor tick mark properties, numbered 1 to 12 in declaration order.
 * MinorTickMarks.resetProperty takes one as its argument and forwards it to each parent axis. The
 * private constructor keeps these constants the only instances. Initializing the class creates the
 * constants and then runs the static block, which registers the editor class with
 * PropertyEditorManager for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class MinorTickMarksPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * ALL takes 1. LENGTH_UNITS is 12 and comes after ELEMENT rather than beside LENGTH, so the
	 * numbers follow declaration order, not related properties.
	 */
	public static final MinorTickMarksPropertyEnum ALL = new MinorTickMarksPropertyEnum("ALL", 1);

	public static final MinorTickMarksPropertyEnum JUSTIFICATION = new MinorTickMarksPropertyEnum("JUSTIFICATION", 2);

	public static final MinorTickMarksPropertyEnum RANGE = new MinorTickMarksPropertyEnum("RANGE", 3);

	public static final MinorTickMarksPropertyEnum FREQUENCY = new MinorTickMarksPropertyEnum("FREQUENCY", 4);

	public static final MinorTickMarksPropertyEnum LENGTH = new MinorTickMarksPropertyEnum("LENGTH", 5);

	public static final MinorTickMarksPropertyEnum COLOR = new MinorTickMarksPropertyEnum("COLOR", 6);

	public static final MinorTickMarksPropertyEnum COLOR_STYLE = new MinorTickMarksPropertyEnum("COLOR_STYLE", 7);

	public static final MinorTickMarksPropertyEnum STYLE = new MinorTickMarksPropertyEnum("STYLE", 8);

	public static final MinorTickMarksPropertyEnum WIDTH = new MinorTickMarksPropertyEnum("WIDTH", 9);

	public static final MinorTickMarksPropertyEnum CLEARANCE = new MinorTickMarksPropertyEnum("CLEARANCE", 10);

	public static final MinorTickMarksPropertyEnum ELEMENT = new MinorTickMarksPropertyEnum("ELEMENT", 11);

	public static final MinorTickMarksPropertyEnum LENGTH_UNITS = new MinorTickMarksPropertyEnum("LENGTH_UNITS", 12);

	private MinorTickMarksPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class minorTickMarksPropertyEnumClass;

	static Class enumEditorClass;

	static
	{
		// Each Class field is loaded through loadClass if it is still null and cached after that;
		// a failed lookup stops this enum from initializing.
		PropertyEditorManager.registerEditor((com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.minorTickMarksPropertyEnumClass == null ? (com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.minorTickMarksPropertyEnumClass = com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.loadClass("com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum")) : com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.minorTickMarksPropertyEnumClass), (com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.enumEditorClass == null ? (com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.enumEditorClass = com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum.enumEditorClass));
	}

	/**
	 * Maps ClassNotFoundException to NoClassDefFoundError. Because that is an Error, the static
	 * block may throw it without declaring or catching it.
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
