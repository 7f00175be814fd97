package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of the uniform axes: none, the XY, XZ or YZ planes, or the XYZ cube.
 */
public class UniformAxesEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * Non-Uniform axes
	 */
	public static final UniformAxesEnum NO_AXES = new UniformAxesEnum("NoAxes");
	/**
	 * Uniform axes
	 */
	public static final UniformAxesEnum XY_AXES = new UniformAxesEnum("XYAxes");
	/**
	 * Uniform axes
	 */
	public static final UniformAxesEnum XZ_AXES = new UniformAxesEnum("XZAxes");
	/**
	 * Uniform axes
	 */
	public static final UniformAxesEnum YZ_AXES = new UniformAxesEnum("YZAxes");
	/**
	 * Uniform axes
	 */
	public static final UniformAxesEnum XYZ_AXES = new UniformAxesEnum("XYZAxes");

	/**
	 * Private so the five constants above are the only instances; comparisons elsewhere rely on
	 * identity.
	 */
	private UniformAxesEnum(String name) {
		super(name);
	}

	/**
	 * Cached by the static block so each class is looked up by name at most once.
	 */
	static Class uniformAxesEnumClass;
	static Class enumEditorClass;

	static {
		/*
		 * Register this enum's editor
		 */
		PropertyEditorManager.registerEditor((uniformAxesEnumClass == null) ? (uniformAxesEnumClass = loadClass("com.zalnono.openviz2.layout.UniformAxesEnum"))
				: uniformAxesEnumClass, (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	// Class loader.
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error so a missing class fails class initialization rather than
			// leaving the editor unregistered.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
