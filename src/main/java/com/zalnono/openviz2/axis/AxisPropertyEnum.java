/*
 * Defines the axis property constants as instances of the framework Enum base class, each with a
 * name and an explicit ordinal. When the class loads, it registers the framework EnumEditor with
 * the JavaBeans PropertyEditorManager as the editor for this type. Both Class objects are resolved
 * by name through classForName and cached in the two static fields.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	// These variables are needed by the static code blocks
	static Class axisPropertyEnumClass;
	/**
	 * Both caches are null until the static block below fills them, and its ternaries resolve each
	 * name at most once.
	 */
	static Class enumEditorClass;

	static
	{
		// Static initializers run in textual order, so this runs before the constants below are
		// assigned. If either class name cannot be loaded, the NoClassDefFoundError from
		// classForName aborts class initialization.
		PropertyEditorManager.registerEditor((axisPropertyEnumClass == null) ? (axisPropertyEnumClass = classForName("com.zalnono.openviz2.axis.AxisPropertyEnum")) : axisPropertyEnumClass,(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Ordinals run from 1 to 12 in declaration order, starting at 1 rather than 0.
	 */
	public static final AxisPropertyEnum ALL = new AxisPropertyEnum("ALL", 1);

	public static final AxisPropertyEnum AXIS_DIMENSION = new AxisPropertyEnum("AXIS_DIMENSION", 2);

	public static final AxisPropertyEnum AXIS_SCOPE = new AxisPropertyEnum("AXIS_SCOPE", 3);

	public static final AxisPropertyEnum JUSTIFICATION = new AxisPropertyEnum("JUSTIFICATION", 4);

	public static final AxisPropertyEnum SCALE_RESOLUTION = new AxisPropertyEnum("SCALE_RESOLUTION", 5);

	public static final AxisPropertyEnum TEXT_MODE = new AxisPropertyEnum("TEXT_MODE", 6);

	public static final AxisPropertyEnum MINIMUM_FONT_SIZE = new AxisPropertyEnum("MINIMUM_FONT_SIZE", 7);

	public static final AxisPropertyEnum COLOR_MAP_VALUE = new AxisPropertyEnum("COLOR_MAP_VALUE", 8);

	public static final AxisPropertyEnum ORIENTATION = new AxisPropertyEnum("ORIENTATION", 9);

	public static final AxisPropertyEnum AUTO_LAYOUT = new AxisPropertyEnum("AUTO_LAYOUT", 10);

	public static final AxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new AxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 11);

	public static final AxisPropertyEnum MAXIMUM_FONT_SIZE = new AxisPropertyEnum("MAXIMUM_FONT_SIZE", 12);

	private AxisPropertyEnum(String name, int ordinal)
	{
		super(name, ordinal);
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, which a static initializer is
	 * allowed to throw.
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
