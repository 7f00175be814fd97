package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A <em>GenerateNormalsEnum</em> enumerates the ways normals can be
 * generated automatically.
 */
public final class GenerateNormalsEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * No normals are automatically generated.
	 */
	public final static GenerateNormalsEnum NONE;

	/**
	 * Normals are automatically generated for each node on a per-node basis.
	 */
	public final static GenerateNormalsEnum NODE;

	/**
	 * Normals are automatically generated for each cell on a per-cell basis.
	 */
	public final static GenerateNormalsEnum CELL;

	private static Class generateNormalsEnumClass;
	private static Class enumEditorClass;

	static
	{
		// The enum editor is registered when the class is initialized, before the constants are
		// created.
		PropertyEditorManager.registerEditor(
			(generateNormalsEnumClass == null) ? (generateNormalsEnumClass =
			loadClass("com.zalnono.openviz2.viewer.GenerateNormalsEnum")) : generateNormalsEnumClass,
			(enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

		// The integer values are 1..3 and each is distinct.
		NONE = new GenerateNormalsEnum("NONE", 1);
		NODE = new GenerateNormalsEnum("NODE", 2);
		CELL = new GenerateNormalsEnum("CELL", 3);

	}


	/**
	 * Private constructor. The private constructor disallows other classes from instantiating this
	 * class. This ensures that the set of enumerated values is fixed prior to its use.
	 * 
	 * @param name name of the enumerated object
	 * @param value value of the enumerated object
	 */
	private GenerateNormalsEnum(String name, int value)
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
