package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A <em>CullFaceEnum</em> enumerates cull face values.
 */
public final class CullFaceEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Do not cull polygons.
	 */
	public final static CullFaceEnum NONE;

	/**
	 * Cull back facing polygons.
	 */
	public final static CullFaceEnum BACK;

	/**
	 * Cull front facing polygons.
	 */
	public final static CullFaceEnum FRONT;

	private static Class cullFaceEnumClass;
	private static Class enumEditorClass;

	static
	{
		// The enum editor is registered when the class is initialized, before the constants are
		// created.
		PropertyEditorManager.registerEditor(
			(cullFaceEnumClass == null) ? (cullFaceEnumClass =
			loadClass("com.zalnono.openviz2.viewer.CullFaceEnum")) : cullFaceEnumClass,
			(enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

		// The integer values are 1..3 and each is distinct.
		NONE = new CullFaceEnum("NONE", 1);
		BACK = new CullFaceEnum("BACK", 2);
		FRONT = new CullFaceEnum("FRONT", 3);
	}


	/**
	 * Private constructor. The private constructor disallows other classes from instantiating this
	 * class. This ensures that the set of enumerated values is fixed prior to its use.
	 * 
	 * @param name name of the enumerated object
	 * @param value value of the enumerated object
	 */
	private CullFaceEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * A missing class becomes NoClassDefFoundError, so class initialization fails.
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
