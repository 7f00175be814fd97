package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A <em>CameraTypeEnum</em> enumerates the types associated with a camera.
 * <P>
 * @see Camera
 * @see Camera#getType
*/
public final class CameraTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * For orthographic projection.
	 * @see Camera#getType
	 */
	public final static CameraTypeEnum ORTHOGRAPHIC;
	/**
	 * For perspective projection.
	 * @see Camera#getType
	 */
	public final static CameraTypeEnum PERSPECTIVE;
	/**
	 * For two dimensional graphics.
	 * @see Camera#getType
	 */
	public final static CameraTypeEnum TWO_D;

	private static Class cameraTypeEnumClass;
	private static Class enumEditorClass;

	static
	{
		// The enum editor is registered before the constants exist, so it is in place as soon as
		// the class is used.
		PropertyEditorManager.registerEditor(
				(cameraTypeEnumClass == null) ? (cameraTypeEnumClass = loadClass("com.zalnono.openviz2.viewer.CameraTypeEnum")) : cameraTypeEnumClass,
				(enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

		// The integer values are 1..3 and each is distinct.
		ORTHOGRAPHIC = new CameraTypeEnum("ORTHOGRAPHIC", 1);
		PERSPECTIVE = new CameraTypeEnum("PERSPECTIVE", 2);
		TWO_D = new CameraTypeEnum("TWO_D", 3);
	}
   
   
	/**
	 * Private constructor.
	 * The private constructor disallows other classes from instantiating this class.
	 * This ensures that the set of enumerated values is fixed prior
	 * to its use.
	 *
	 * @param	name	  name of the enumerated object
	 * @param 	value		value of the enumerated object
	 */
	private CameraTypeEnum(String name, int value)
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
