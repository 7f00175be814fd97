/*
 * Defines a fixed set of named constants, one per Background property plus ALL, each created with
 * an explicit ordinal: ALL is 1 and X_MIN through TEXTURE_REPEAT are 2 to 13, in the same order
 * that BackgroundBeanInfo lists the properties. Because the constructor is private, only this
 * class can create instances. A static block, which runs before the constants are built, registers
 * EnumEditor as the property editor for this type, with both classes resolved by name through
 * loadClass.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

public class BackgroundPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
	{
// Static members
	static Class cachedBackgroundPropertyEnumClass;
	static Class cachedEnumEditorClass;
	/**
	 * Static initializers run in source order, so the editor is registered before any constant is
	 * constructed; both caches are still null here, so loadClass runs for each.
	 */
	static
		{
		PropertyEditorManager.registerEditor(
			(cachedBackgroundPropertyEnumClass == null ? (cachedBackgroundPropertyEnumClass = loadClass("com.zalnono.openviz2.geometry.BackgroundPropertyEnum")) : cachedBackgroundPropertyEnumClass),
			(cachedEnumEditorClass == null ? (cachedEnumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : cachedEnumEditorClass)
			);
		}
	/**
	 * Ordinals start at 1, not 0; code that maps these constants to array indices must subtract
	 * one.
	 */
	public static final BackgroundPropertyEnum ALL = new BackgroundPropertyEnum("ALL", 1);
	public static final BackgroundPropertyEnum X_MIN = new BackgroundPropertyEnum("X_MIN", 2);
	public static final BackgroundPropertyEnum X_MAX = new BackgroundPropertyEnum("X_MAX", 3);
	public static final BackgroundPropertyEnum Y_MIN = new BackgroundPropertyEnum("Y_MIN", 4);
	public static final BackgroundPropertyEnum Y_MAX = new BackgroundPropertyEnum("Y_MAX", 5);
	public static final BackgroundPropertyEnum STYLE = new BackgroundPropertyEnum("STYLE", 6);
	public static final BackgroundPropertyEnum START_COLOR = new BackgroundPropertyEnum("START_COLOR", 7);
	public static final BackgroundPropertyEnum END_COLOR = new BackgroundPropertyEnum("END_COLOR", 8);
	public static final BackgroundPropertyEnum COLOR_INTERPOLATION = new BackgroundPropertyEnum("COLOR_INTERPOLATION", 9);
	public static final BackgroundPropertyEnum COLOR_REPEAT = new BackgroundPropertyEnum("COLOR_REPEAT", 10);
	public static final BackgroundPropertyEnum GRADIENT_STYLE = new BackgroundPropertyEnum("GRADIENT_STYLE", 11);
	public static final BackgroundPropertyEnum TEXTURE_ASPECT_RATIO = new BackgroundPropertyEnum("TEXTURE_ASPECT_RATIO", 12);
	public static final BackgroundPropertyEnum TEXTURE_REPEAT = new BackgroundPropertyEnum("TEXTURE_REPEAT", 13);

// Constructor
	private BackgroundPropertyEnum(
			String className, 
			int enumOrdinal)
		{
		// The string passed is the constant's own field name, for example "X_MIN" together with
		// ordinal 2.
		super(className, enumOrdinal);
		}

	static Class loadClass(String className)
		{
		try
			{
			return Class.forName(className);
			}
		catch (ClassNotFoundException ex)
			{
			throw new NoClassDefFoundError(ex.getMessage());
			}
		}
	}
