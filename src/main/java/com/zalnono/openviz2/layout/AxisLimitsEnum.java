/*
 * Names four axis limit modes as framework Enum constants and, during class initialisation, binds
 * the shared EnumEditor to this type through PropertyEditorManager.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class AxisLimitsEnum extends com.zalnono.openviz2.fw.util.Enum {

	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------

	public static final AxisLimitsEnum EXACT = new AxisLimitsEnum("EXACT");
	public static final AxisLimitsEnum NICE_START = new AxisLimitsEnum("NICE_START");
	public static final AxisLimitsEnum NICE_END = new AxisLimitsEnum("NICE_END");
	public static final AxisLimitsEnum NICE_START_AND_END = new AxisLimitsEnum("NICE_START_AND_END");

	//-----------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------

	private AxisLimitsEnum(String name) {
		// Only reachable from inside the class, so the four constants are the complete set.
		super(name);
	}

	//-----------------------------------------------------------------------
	// Editor registration
	//-----------------------------------------------------------------------

	static {
		// Class objects come from classForName unless the static cache field already holds one;
		// the pair is then registered.
		PropertyEditorManager.registerEditor(AxisLimitsEnum.axisLimitsEnumClass != null ? AxisLimitsEnum.axisLimitsEnumClass : (axisLimitsEnumClass = classForName("com.zalnono.openviz2.layout.AxisLimitsEnum")),
		                                     AxisLimitsEnum.enumEditorClass != null ? AxisLimitsEnum.enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

static Class axisLimitsEnumClass;
static Class enumEditorClass;
/**
 * Wraps Class.forName so a missing class surfaces as NoClassDefFoundError instead of a checked
 * exception that a static initialiser could not throw.
 */
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}}
