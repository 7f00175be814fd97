/*
 * Defines a fixed set of named, numbered constants for major tick mark properties; the private
 * constructor means no other instances can exist. When the class is initialized, the constants are
 * created first, in declaration order. The static block then resolves this class and the editor
 * class by name through loadClass. It registers that editor with the JavaBeans
 * PropertyEditorManager, so a lookup of an editor for this type returns it.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class MajorTickMarksPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Values run from 1 to 11 in declaration order, with no gaps or repeats; ALL takes 1.
	 */
	public static final MajorTickMarksPropertyEnum ALL = new MajorTickMarksPropertyEnum("ALL", 1);

	public static final MajorTickMarksPropertyEnum JUSTIFICATION = new MajorTickMarksPropertyEnum("JUSTIFICATION", 2);

	public static final MajorTickMarksPropertyEnum LENGTH = new MajorTickMarksPropertyEnum("LENGTH", 3);

	public static final MajorTickMarksPropertyEnum COLOR = new MajorTickMarksPropertyEnum("COLOR", 4);

	public static final MajorTickMarksPropertyEnum COLOR_STYLE = new MajorTickMarksPropertyEnum("COLOR_STYLE", 5);

	public static final MajorTickMarksPropertyEnum STYLE = new MajorTickMarksPropertyEnum("STYLE", 6);

	public static final MajorTickMarksPropertyEnum WIDTH = new MajorTickMarksPropertyEnum("WIDTH", 7);

	public static final MajorTickMarksPropertyEnum CLEARANCE = new MajorTickMarksPropertyEnum("CLEARANCE", 8);

	public static final MajorTickMarksPropertyEnum ELEMENT = new MajorTickMarksPropertyEnum("ELEMENT", 9);

	public static final MajorTickMarksPropertyEnum ENDS = new MajorTickMarksPropertyEnum("ENDS", 10);

	public static final MajorTickMarksPropertyEnum LENGTH_UNITS = new MajorTickMarksPropertyEnum("LENGTH_UNITS", 11);

	private MajorTickMarksPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class majorTickMarksPropertyEnumClass;

	static Class enumEditorClass;

	static
	{
		// Each cached Class field is filled by loadClass while it is still null and reused after
		// that. If either name cannot be found, the NoClassDefFoundError escapes the initializer
		// and the class fails to initialize.
		PropertyEditorManager.registerEditor((com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.majorTickMarksPropertyEnumClass == null ? (com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.majorTickMarksPropertyEnumClass = com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.loadClass("com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum")) : com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.majorTickMarksPropertyEnumClass), (com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.enumEditorClass == null ? (com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.enumEditorClass = com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum.enumEditorClass));
	}

	/**
	 * Turns the checked ClassNotFoundException from Class.forName into an unchecked Error that
	 * carries only the message, so the static block can call it without a try block.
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
