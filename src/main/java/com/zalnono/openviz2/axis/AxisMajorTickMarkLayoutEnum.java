/*
 * Declares a public set of seventeen constants on the framework Enum base and registers the shared
 * EnumEditor as the property editor for the type when the class initializes. The static block runs
 * before the constant fields, loading both classes by name through loadClass. The constants are
 * then built through the private constructor. Their names match the package-private base layout
 * set, except that the first constant is NICE_START_END instead of USER_DEFINED.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMajorTickMarkLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Cached Class objects; the ternary in the static block assigns the loaded class and yields it
	 * in one expression while the field is still null.
	 */
	static Class axisMajorTickMarkLayoutEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(axisMajorTickMarkLayoutEnumClass == null ? axisMajorTickMarkLayoutEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkLayoutEnum") : axisMajorTickMarkLayoutEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	/**
	 * Private, so the constants below are the only instances created by this class.
	 */
	private AxisMajorTickMarkLayoutEnum(String name) {
		super(name);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, keeping only the message, because
	 * checked exceptions cannot leave a static initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * After NICE_START_END and ANY_REFERENCE come fifteen names, one for each nonempty combination
	 * of START_LIMIT, START_REFERENCE, END_REFERENCE and END_LIMIT joined by underscores.
	 */
	public static final AxisMajorTickMarkLayoutEnum NICE_START_END = new AxisMajorTickMarkLayoutEnum("NICE_START_END");
	public static final AxisMajorTickMarkLayoutEnum ANY_REFERENCE = new AxisMajorTickMarkLayoutEnum("ANY_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum END_LIMIT = new AxisMajorTickMarkLayoutEnum("END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum END_REFERENCE = new AxisMajorTickMarkLayoutEnum("END_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum END_LIMIT_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("END_LIMIT_END_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE");
	public static final AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT");
}
