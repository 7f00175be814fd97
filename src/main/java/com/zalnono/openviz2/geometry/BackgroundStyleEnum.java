/*
 * Provides the three background styles SOLID, GRADIENT and TEXTURE as named constants. A static
 * block registers EnumEditor as their property editor before the constants are created. Unlike
 * BackgroundPropertyEnum, the constructor passes only a name, so any ordinal comes from the base
 * Enum.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

public class BackgroundStyleEnum extends com.zalnono.openviz2.fw.util.Enum
	{
// Static members
	static Class cachedBackgroundStyleEnumClass;
	static Class cachedEnumEditorClass;
	static
		{
		PropertyEditorManager.registerEditor(
			(cachedBackgroundStyleEnumClass == null ? (cachedBackgroundStyleEnumClass = loadClass("com.zalnono.openviz2.geometry.BackgroundStyleEnum")) : cachedBackgroundStyleEnumClass),
			(cachedEnumEditorClass == null ? (cachedEnumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : cachedEnumEditorClass)
			);
		}
	public static final BackgroundStyleEnum SOLID = new BackgroundStyleEnum("SOLID");
	public static final BackgroundStyleEnum GRADIENT = new BackgroundStyleEnum("GRADIENT");
	public static final BackgroundStyleEnum TEXTURE = new BackgroundStyleEnum("TEXTURE");

// Constructor
	private BackgroundStyleEnum(String className)
		{
		// Only the name goes to the base class; the private constructor means these three
		// constants are the only instances this class creates.
		super(className);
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
