/*
 * Defines three fixed named instances of a uniform axis mode enumeration on the framework Enum
 * base class. When the class initializes, it registers the framework EnumEditor as the JavaBeans
 * property editor for this type.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of uniform axis modes.
 */
public class UniformAxisModeEnum extends com.zalnono.openviz2.fw.util.Enum {
	public static final UniformAxisModeEnum VALUE_UNIFORM = new UniformAxisModeEnum("ValueUniform");
	public static final UniformAxisModeEnum BIN_UNIFORM = new UniformAxisModeEnum("BinUniform");
	public static final UniformAxisModeEnum COORDINATE_UNIFORM = new UniformAxisModeEnum("CoordinateUniform");

	/**
	 * The private constructor keeps the three constants as the only instances, so they can be
	 * compared by identity.
	 */
	private UniformAxisModeEnum(String name) {
		super(name);
	}

	/**
	 * Class objects cached here; the static block loads each one only while its field is still
	 * null.
	 */
	static Class uniformAxisModeEnumClass;
	static Class enumEditorClass;

	static {
		/*
		 * Register this enum's editor
		 */
		PropertyEditorManager.registerEditor(
				(uniformAxisModeEnumClass == null) ? (uniformAxisModeEnumClass = loadClass("com.zalnono.openviz2.layout.UniformAxisModeEnum"))
						: uniformAxisModeEnumClass, (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	// Class loader.
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A class that cannot be found becomes an Error, so class initialization fails instead
			// of registering a null class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
