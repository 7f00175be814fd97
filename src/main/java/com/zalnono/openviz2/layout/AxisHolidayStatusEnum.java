/*
 * Fixes three named holiday handling choices for an axis as framework Enum constants, and
 * registers a JavaBeans property editor for the type when the class loads.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class AxisHolidayStatusEnum extends com.zalnono.openviz2.fw.util.Enum {

	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------
	public static final AxisHolidayStatusEnum IGNORE_HOLIDAYS = new AxisHolidayStatusEnum("IGNORE_HOLIDAYS");
	public static final AxisHolidayStatusEnum ELIMINATE_HOLIDAYS = new AxisHolidayStatusEnum("ELIMINATE_HOLIDAYS");
	public static final AxisHolidayStatusEnum INCLUDE_HOLIDAYS = new AxisHolidayStatusEnum("INCLUDE_HOLIDAYS");

	//-----------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------

	private AxisHolidayStatusEnum(String name) {
		// Private constructor, so no instances beyond the three constants can be made; each passes
		// its name up.
		super(name);
	}

	//-----------------------------------------------------------------------
	// Editor registration
	//-----------------------------------------------------------------------

	static {
		// Registration happens in textual order after the constants, so they already exist; each
		// class reference is fetched by name only when its cache field is null.
		PropertyEditorManager.registerEditor(AxisHolidayStatusEnum.axisHolidayStatusEnumClass != null ? AxisHolidayStatusEnum.axisHolidayStatusEnumClass : (axisHolidayStatusEnumClass = classForName("com.zalnono.openviz2.layout.AxisHolidayStatusEnum")),
		                                     AxisHolidayStatusEnum.enumEditorClass != null ? AxisHolidayStatusEnum.enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

/**
 * Declared without initialisers, so the values the static block stores in them stay in place.
 */
static Class axisHolidayStatusEnumClass;
static Class enumEditorClass;
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}}
