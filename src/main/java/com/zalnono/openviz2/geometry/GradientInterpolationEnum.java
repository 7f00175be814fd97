/*
 * Defines five fixed interpolation choices for gradient colors, one RGB and four HSV variants.
 * When the class loads, it registers EnumEditor as the property editor for this type. The private
 * constructor keeps these five constants the only instances.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

/**
 * Enum to set the interpolation method when calculating colors.
 */
public class GradientInterpolationEnum
	extends
		com.zalnono.openviz2.fw.util.Enum
{
	static
	{
		// The static block precedes the constants in the text, so it runs first; the
		// class-qualified names are required because the cache fields are declared further down.
		final Class thisClass = (GradientInterpolationEnum.enumClassCache != null ? GradientInterpolationEnum.enumClassCache : (GradientInterpolationEnum.enumClassCache = classForName("com.zalnono.openviz2.geometry.GradientInterpolationEnum")));
		final Class editorClass = (GradientInterpolationEnum.editorClassCache != null ? GradientInterpolationEnum.editorClassCache : (GradientInterpolationEnum.editorClassCache = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
		// Registration happens once per class load and maps this type to EnumEditor for any
		// PropertyEditorManager lookup.
		PropertyEditorManager.registerEditor(thisClass, editorClass);
	}

	/** RGB interpolation */
	public final static GradientInterpolationEnum RGB = new GradientInterpolationEnum("RGB");

	/** HSV clockwise interpolation */
	public final static GradientInterpolationEnum HSV_CLOCKWISE = new GradientInterpolationEnum(
	        "HSV_CLOCKWISE");

	/** HSV counterclockwise interpolation */
	public final static GradientInterpolationEnum HSV_COUNTERCLOCKWISE = new GradientInterpolationEnum(
	        "HSV_COUNTERCLOCKWISE");

	/** HSV longest interpolation */
	public final static GradientInterpolationEnum HSV_LONGEST = new GradientInterpolationEnum(
	        "HSV_LONGEST");

	/** HSV shortest interpolation */
	public final static GradientInterpolationEnum HSV_SHORTEST = new GradientInterpolationEnum(
	        "HSV_SHORTEST");

	private GradientInterpolationEnum(String name)
	{
		super(name);
	}

	static Class enumClassCache;
	static Class editorClassCache;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class, including EnumEditor, becomes NoClassDefFoundError and fails
			// initialization of this enum.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
