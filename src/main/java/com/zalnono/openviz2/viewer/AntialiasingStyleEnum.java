package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * An <em>AntialiasingStyleEnum</em> enumerates the styles of anti-aliasing lines.
 */
public class AntialiasingStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{

	/**
	 * Style for not anti-aliasing lines.
	 */
	public static final AntialiasingStyleEnum NONE;

	/**
	 * Fast style for anti-aliased lines.
	 */
	public static final AntialiasingStyleEnum ONE_PASS;

	/**
	 * Slow but higher quality style for anti-aliasing lines.
	 */
	public static final AntialiasingStyleEnum MULTI_PASS;

	private static Class antialiasingStyleEnumClass;
	private static Class enumEditorClass;

	static
	{
		// The enum editor is registered in the static block, so it is in place as soon as any
		// constant is first used.
		PropertyEditorManager.registerEditor(
			(antialiasingStyleEnumClass == null) ? (antialiasingStyleEnumClass =
			loadClass("com.zalnono.openviz2.viewer.AntialiasingStyleEnum")) : antialiasingStyleEnumClass,
			(enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

		// The integer values are 1..3 and each is distinct.
		NONE = new AntialiasingStyleEnum("NONE", 1);
		ONE_PASS = new AntialiasingStyleEnum("ONE_PASS", 2);
		MULTI_PASS = new AntialiasingStyleEnum("MULTI_PASS", 3);
	}


	/**
	 * Private constructor. The private constructor disallows other classes from instantiating this
	 * class. This ensures that the set of enumerated values is fixed prior to its use.
	 * 
	 * @param name name of the enumerated object
	 * @param value value of the enumerated object
	 */
	private AntialiasingStyleEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which fails class initialization.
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
