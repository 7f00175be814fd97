/*
 * Defines the ordered values that ImageToField.resetProperty uses to choose which properties to
 * reset, and registers an enum editor for the type. The numbers matter: resetProperty treats IMAGE
 * through Y_FLIP as one contiguous range and maps ALL onto that whole range.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

/**
 * Enumerated type for use with the ImageToField reset
 * property method.
 */

public class ImageToFieldPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	public static final ImageToFieldPropertyEnum ALL;
	public static final ImageToFieldPropertyEnum IMAGE;
	public static final ImageToFieldPropertyEnum EXTENTS;
	public static final ImageToFieldPropertyEnum Y_FLIP;
	static Class imageToFieldPropertyEnumClass;
	static Class enumEditorClass;

	//
	// Static initializer
	//
	static
	{
		// Register an enum editor for this Enum type
		PropertyEditorManager.registerEditor((imageToFieldPropertyEnumClass == null ? (imageToFieldPropertyEnumClass = loadClass("com.zalnono.openviz2.io.ImageToFieldPropertyEnum")) : imageToFieldPropertyEnumClass), 
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
		// IMAGE to Y_FLIP index resetProperty's attribute table by value minus IMAGE's value, e.g.
		// Y_FLIP 4 minus 2 gives index 2, the yFlip attribute.
		ALL = new ImageToFieldPropertyEnum("ALL", 1);
		IMAGE = new ImageToFieldPropertyEnum("IMAGE", 2);
		EXTENTS = new ImageToFieldPropertyEnum("EXTENTS", 3);
		Y_FLIP = new ImageToFieldPropertyEnum("Y_FLIP", 4);
	}

	//
	// Constructor
	//
	private ImageToFieldPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * A lookup failure becomes NoClassDefFoundError, which aborts the static initializer.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
