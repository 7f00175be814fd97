package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Class for enumerating the properties of ManageableComponentSceneNode .
 */

public class ManageableComponentSceneNodePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * These class objects are cached after the first load so that later lookups skip
	 * Class.forName.
	 */
	static Class managedSceneNodePropertyEnumClass;
	static Class enumEditorClass;

	static {
		// This registers EnumEditor as the bean property editor for this enum when the class is
		// loaded. If either class is missing, loading this class fails.
		PropertyEditorManager.registerEditor(
				(managedSceneNodePropertyEnumClass != null) ? managedSceneNodePropertyEnumClass :
				(managedSceneNodePropertyEnumClass = loadClass("com.zalnono.openviz2.fw.base.ManageableComponentSceneNodePropertyEnum")),
				(enumEditorClass != null) ? enumEditorClass :
				(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}
	
	/**
	 * Indicates all the ManageableComponentSceneNodePropertyEnum values.
	 */
	public final static ManageableComponentSceneNodePropertyEnum ALL = new ManageableComponentSceneNodePropertyEnum("ALL", 1);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the MINIMUM_SIZE property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  MINIMUM_SIZE = new ManageableComponentSceneNodePropertyEnum("MINIMUM_SIZE", 2);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the PREFERRED_SIZE property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  PREFERRED_SIZE = new ManageableComponentSceneNodePropertyEnum("PREFERRED_SIZE", 3);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the BOUNDS property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  BOUNDS = new ManageableComponentSceneNodePropertyEnum("BOUNDS", 4);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the INSETS property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  INSETS = new ManageableComponentSceneNodePropertyEnum("INSETS", 5);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the BACKGROUND_COLOR property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  BACKGROUND_COLOR = new ManageableComponentSceneNodePropertyEnum("BACKGROUND_COLOR", 6);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the CLIPPING_ENABLED property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  CLIPPING_ENABLED = new ManageableComponentSceneNodePropertyEnum("CLIPPING_ENABLED", 7);

	/**
	 * ManageableComponentSceneNodePropertyEnum that represents the IS_MANAGED property.
	 *
	 */
	public final static ManageableComponentSceneNodePropertyEnum  IS_MANAGED = new ManageableComponentSceneNodePropertyEnum("IS_MANAGED", 8);
	
	/**
	 * The private constructor means only the constants below can exist, so reference equality (==)
	 * is a valid comparison.
	 */
	private ManageableComponentSceneNodePropertyEnum(String value, int id) {
		super(value, id);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class becomes an Error, not a checked exception, so static initialisers
			// can call this method directly.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
