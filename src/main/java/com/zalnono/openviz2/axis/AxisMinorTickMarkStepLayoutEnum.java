/*
 * A package-private set of six constants, registered with PropertyEditorManager against EnumEditor
 * during class initialization. The static block runs first; then the constants are created in
 * textual order, each through the private constructor, which hands its name to the Enum
 * superclass.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisMinorTickMarkStepLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisMinorTickMarkStepLayoutEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(axisMinorTickMarkStepLayoutEnumClass == null ? axisMinorTickMarkStepLayoutEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMinorTickMarkStepLayoutEnum") : axisMinorTickMarkStepLayoutEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisMinorTickMarkStepLayoutEnum(String name) {
		super(name);
	}

	/**
	 * Converts the checked lookup failure into an Error so the static block can call it directly.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * NUMBER_STEP and STEP_NUMBER_STEP are separate constants whose names combine NUMBER and STEP,
	 * while X_VALUE and AXIS_VALUE stand alone.
	 */
	public static final AxisMinorTickMarkStepLayoutEnum NUMBER = new AxisMinorTickMarkStepLayoutEnum("NUMBER");
	public static final AxisMinorTickMarkStepLayoutEnum STEP = new AxisMinorTickMarkStepLayoutEnum("STEP");
	public static final AxisMinorTickMarkStepLayoutEnum NUMBER_STEP = new AxisMinorTickMarkStepLayoutEnum("NUMBER_STEP");
	public static final AxisMinorTickMarkStepLayoutEnum X_VALUE = new AxisMinorTickMarkStepLayoutEnum("X_VALUE");
	public static final AxisMinorTickMarkStepLayoutEnum AXIS_VALUE = new AxisMinorTickMarkStepLayoutEnum("AXIS_VALUE");
	public static final AxisMinorTickMarkStepLayoutEnum STEP_NUMBER_STEP = new AxisMinorTickMarkStepLayoutEnum("STEP_NUMBER_STEP");
}
