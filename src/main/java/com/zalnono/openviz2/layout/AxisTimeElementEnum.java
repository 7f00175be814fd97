/*
 * Defines the fixed set of time-element values a date-time axis can use, and registers an editor
 * for the type so bean tools edit its values through the framework's enum editor. The static block
 * runs once, when the class is initialized, after the constants are built, because it comes after
 * them in the source. It resolves both classes through classForName and caches them in the static
 * fields.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Type-safe enumeration of the time elements a date-time axis works in: the unit of its tick
 * marks, labels, resolution and binning. The constants run from the shortest element to the
 * longest. The private constructor limits instances to these constants.
 */
public class AxisTimeElementEnum extends com.zalnono.openviz2.fw.util.Enum {

	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------
	public static final AxisTimeElementEnum SECOND = new AxisTimeElementEnum("SECOND");
	public static final AxisTimeElementEnum MINUTE = new AxisTimeElementEnum("MINUTE");
	public static final AxisTimeElementEnum HOUR = new AxisTimeElementEnum("HOUR");
	public static final AxisTimeElementEnum DAY = new AxisTimeElementEnum("DAY");
	public static final AxisTimeElementEnum WEEK = new AxisTimeElementEnum("WEEK");
	public static final AxisTimeElementEnum PERIOD_OF_A_FORTNIGHT = new AxisTimeElementEnum("PERIOD_OF_A_FORTNIGHT");
	public static final AxisTimeElementEnum MONTH = new AxisTimeElementEnum("MONTH");
	public static final AxisTimeElementEnum PERIOD_OF_28_DAYS = new AxisTimeElementEnum("PERIOD_OF_28_DAYS");
	public static final AxisTimeElementEnum PERIOD_OF_30_DAYS = new AxisTimeElementEnum("PERIOD_OF_30_DAYS");
	public static final AxisTimeElementEnum QUARTER = new AxisTimeElementEnum("QUARTER");
	public static final AxisTimeElementEnum PERIOD_OF_4_MONTHS = new AxisTimeElementEnum("PERIOD_OF_4_MONTHS");
	public static final AxisTimeElementEnum YEAR = new AxisTimeElementEnum("YEAR");

	//-----------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------

	private AxisTimeElementEnum(String name) {
		// Each constant passes its own identifier as its name, so the name matches the field that
		// holds it.
		super(name);
	}

	//-----------------------------------------------------------------------
	// Editor registration
	//-----------------------------------------------------------------------

	static {
		// Each class is looked up only while its cached field is still null, and the assignment
		// inside the conditional fills that cache.
		PropertyEditorManager.registerEditor(AxisTimeElementEnum.axisTimeElementEnumClass != null ? AxisTimeElementEnum.axisTimeElementEnumClass : (axisTimeElementEnumClass = classForName("com.zalnono.openviz2.layout.AxisTimeElementEnum")),
		                                     AxisTimeElementEnum.enumEditorClass != null ? AxisTimeElementEnum.enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

/**
 * These fields have no initializer, so the values the static block stores are not overwritten
 * later in class initialization.
 */
static Class axisTimeElementEnumClass;
static Class enumEditorClass;
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch(ClassNotFoundException ex) {
		// Turning the checked exception into an error lets this call sit inside the initializer's
		// expressions. A missing class then fails class initialization, and only the message is
		// carried over.
		throw new NoClassDefFoundError(ex.getMessage());
	}
}}
