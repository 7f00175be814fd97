package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/**
 * Controls which properties are reset to their default state during a call
 * to resetProperty.
 * @see Boundary#resetProperty
 */
public class BoundaryPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	static Class enumEditorClass;
	static Class boundaryPropertyEnumClass;
	/**
	 * Registers the generic EnumEditor so bean tools can edit properties of this type.
	 */
	static
	{
		PropertyEditorManager.registerEditor(boundaryPropertyEnumClass == null?(boundaryPropertyEnumClass = classForName("com.zalnono.openviz2.viz.BoundaryPropertyEnum")):boundaryPropertyEnumClass, enumEditorClass == null?(enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
	}


	/**
	 * Specifies all properties
	 */
	public static final BoundaryPropertyEnum ALL = new BoundaryPropertyEnum("ALL", 1);
	/**
	 * Specifies the input field property
	 */
	public static final BoundaryPropertyEnum INPUT_FIELD = new BoundaryPropertyEnum("INPUT_FIELD", 2);
	/**
	 * Specifies the showEdges property.
	 */
	public static final BoundaryPropertyEnum SHOW_EDGES = new BoundaryPropertyEnum("SHOW_EDGES", 3);
	/**
	 * Specifies the showFaces property.
	 */
	public static final BoundaryPropertyEnum SHOW_FACES = new BoundaryPropertyEnum("SHOW_FACES", 4);

	/**
	 * The constructor is private, so these constants are the only instances and can be compared
	 * with ==.
	 */
	private BoundaryPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class classForName(java.lang.String className)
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
