package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Class for enumerating the properties of MaterialAttributes .
 */

public class MaterialAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * These class objects are cached after the first load so that later lookups skip
	 * Class.forName.
	 */
	static Class materialAttributesPropertyEnumClass;
	static Class enumEditorClass;

	static {
		// This registers EnumEditor as the bean property editor for this enum when the class is
		// loaded. If either class is missing, loading this class fails.
		PropertyEditorManager.registerEditor(
				(materialAttributesPropertyEnumClass != null) ? materialAttributesPropertyEnumClass :
				(materialAttributesPropertyEnumClass = loadClass("com.zalnono.openviz2.fw.base.MaterialAttributesPropertyEnum")),
				(enumEditorClass != null) ? enumEditorClass :
				(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}
	
	/**
	 * Indicates all the MaterialAttributesPropertyEnum values.
	 */
	public final static MaterialAttributesPropertyEnum ALL = new MaterialAttributesPropertyEnum("ALL", 1);

	/**
	 * MaterialAttributesPropertyEnum that represents the COLOR_MAP property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  COLOR_MAP = new MaterialAttributesPropertyEnum("COLOR_MAP", 2);

	/**
	 * MaterialAttributesPropertyEnum that represents the SPECULAR_COLOR property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  SPECULAR_COLOR = new MaterialAttributesPropertyEnum("SPECULAR_COLOR", 3);

	/**
	 * MaterialAttributesPropertyEnum that represents the MATERIAL_AMBIENT property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  MATERIAL_AMBIENT = new MaterialAttributesPropertyEnum("MATERIAL_AMBIENT", 4);

	/**
	 * MaterialAttributesPropertyEnum that represents the MATERIAL_DIFFUSE property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  MATERIAL_DIFFUSE = new MaterialAttributesPropertyEnum("MATERIAL_DIFFUSE", 5);

	/**
	 * MaterialAttributesPropertyEnum that represents the MATERIAL_SPECULAR property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  MATERIAL_SPECULAR = new MaterialAttributesPropertyEnum("MATERIAL_SPECULAR", 6);

	/**
	 * MaterialAttributesPropertyEnum that represents the MATERIAL_ROUGHNESS property.
	 *
	 */
	public final static MaterialAttributesPropertyEnum  MATERIAL_ROUGHNESS = new MaterialAttributesPropertyEnum("MATERIAL_ROUGHNESS", 7);

	/**
	 * The private constructor fixes the set of instances. The values 2..7 must stay contiguous and
	 * in the same order as MaterialAttributes' propertyNames array.
	 */
	private MaterialAttributesPropertyEnum(String value, int id) {
		super(value, id);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as an Error so that static initialisers can call this
			// method without a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
