/*
 * Holds two constants, NUMBER and STEP, and is visible only within the axis package. Initializing
 * the class first registers EnumEditor for this type with PropertyEditorManager and then creates
 * both constants through the private constructor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisMajorTickMarkStepEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisMajorTickMarkStepEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(axisMajorTickMarkStepEnumClass == null ? axisMajorTickMarkStepEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkStepEnum") : axisMajorTickMarkStepEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisMajorTickMarkStepEnum(String name) {
		super(name);
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, so the static block needs no try.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisMajorTickMarkStepEnum NUMBER = new AxisMajorTickMarkStepEnum("NUMBER");
	public static final AxisMajorTickMarkStepEnum STEP = new AxisMajorTickMarkStepEnum("STEP");
}
