/*
 * Defines a fixed set of named constants of the framework Enum type and makes a JavaBeans property
 * editor available for it. When the class initializes, the static block runs first: it loads this
 * class and the EnumEditor class by name and registers the pair with PropertyEditorManager. Only
 * then are the seventeen constants created, in textual order. The private constructor only
 * forwards each name to the superclass, so these constants are the only instances this class
 * makes.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisMajorTickMarkBaseLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Hold the Class objects used for registration; each one is assigned the first time its null
	 * check in the static block is reached.
	 */
	static Class axisMajorTickMarkBaseLayoutEnumClass;
	static Class enumEditorClass;

	static {
		// Class.forName on this class's own name does not recurse, because a request from the
		// thread already initializing the class returns at once. A missing editor class ends
		// initialization with NoClassDefFoundError.
		PropertyEditorManager.registerEditor(axisMajorTickMarkBaseLayoutEnumClass == null ? axisMajorTickMarkBaseLayoutEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkBaseLayoutEnum") : axisMajorTickMarkBaseLayoutEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisMajorTickMarkBaseLayoutEnum(String name) {
		super(name);
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, which a static initializer may
	 * throw; that Error propagates as is and leaves the class unusable.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisMajorTickMarkBaseLayoutEnum USER_DEFINED = new AxisMajorTickMarkBaseLayoutEnum("USER_DEFINED");
	public static final AxisMajorTickMarkBaseLayoutEnum ANY_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("ANY_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("END_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum END_LIMIT_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("END_LIMIT_END_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_REFERENCE_END_LIMIT");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE");
	public static final AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT");
}
