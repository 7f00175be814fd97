/*
 * Defines five colour interpolation modes, plain RGB and four HSV variants, as constants of the
 * framework Enum type. When the class initializes, it registers EnumEditor as the property editor
 * for these values.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ColorInterpolationEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Unlike the property enums in this package, these constants pass only a name to the base
	 * constructor, with no explicit number.
	 */
	public static final ColorInterpolationEnum RGB = new ColorInterpolationEnum("RGB");
	public static final ColorInterpolationEnum HSV_CLOCKWISE = new ColorInterpolationEnum("HSV_CLOCKWISE");
	public static final ColorInterpolationEnum HSV_COUNTERCLOCKWISE = new ColorInterpolationEnum("HSV_COUNTERCLOCKWISE");
	public static final ColorInterpolationEnum HSV_LONGEST = new ColorInterpolationEnum("HSV_LONGEST");
	public static final ColorInterpolationEnum HSV_SHORTEST = new ColorInterpolationEnum("HSV_SHORTEST");

	static Class colorInterpolationEnumClass;
	static Class enumEditorClass;
	/**
	 * This block runs after all five constants exist, since static members initialize in text
	 * order.
	 */
	static
	{
		PropertyEditorManager.registerEditor( colorInterpolationEnumClass == null ? (colorInterpolationEnumClass = classForName("com.zalnono.openviz2.filter.ColorInterpolationEnum")) : colorInterpolationEnumClass,
			enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}


	private ColorInterpolationEnum(
		String name )
	{
		super( name );
	}

	static Class classForName(
		String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
}; // class ColorInterpolationEnum
