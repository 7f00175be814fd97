/*
 * Four public constants, NONE, AUTO, AUTO_HALF and AUTO_FULL, on the framework Enum base. Class
 * initialization registers EnumEditor as the property editor for this type before building them.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisOffsetModifierEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisOffsetModifierEnumClass;
	static Class enumEditorClass;

	static {
		// A failure to load either class surfaces as NoClassDefFoundError from loadClass, which
		// aborts initialization so that no constant of this class can be read.
		PropertyEditorManager.registerEditor(axisOffsetModifierEnumClass == null ? axisOffsetModifierEnumClass = loadClass("com.zalnono.openviz2.axis.AxisOffsetModifierEnum") : axisOffsetModifierEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisOffsetModifierEnum(String name) {
		super(name);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisOffsetModifierEnum NONE = new AxisOffsetModifierEnum("NONE");
	public static final AxisOffsetModifierEnum AUTO = new AxisOffsetModifierEnum("AUTO");
	public static final AxisOffsetModifierEnum AUTO_HALF = new AxisOffsetModifierEnum("AUTO_HALF");
	public static final AxisOffsetModifierEnum AUTO_FULL = new AxisOffsetModifierEnum("AUTO_FULL");
}
