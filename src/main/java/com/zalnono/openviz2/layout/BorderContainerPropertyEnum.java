/*
 * Enumerates the resettable properties of BorderContainer as fixed numbered constants, and
 * registers the shared enum editor for this type during class initialization.
 * BorderContainer.resetProperty depends on these numbers. ALL expands to the range NORTH through
 * WEST_PERCENT, and each number minus NORTH's value indexes that method's attribute table.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Property enumeration
 */
public class BorderContainerPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class borderEnumClass;
	static Class enumEditorClass;

	// Static initializer: registers the editor before the constants are created
	static {
		if ( borderEnumClass == null ) {
			borderEnumClass = loadClass("com.zalnono.openviz2.layout.BorderContainerPropertyEnum");
		}
		if ( enumEditorClass == null ) {
			enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
		}
		PropertyEditorManager.registerEditor(borderEnumClass, enumEditorClass);
	}

	/**
	 * ALL is used to designate all values when resetting properties
	 */
	public static final BorderContainerPropertyEnum ALL = new BorderContainerPropertyEnum("ALL", 1);

	/**
	 * Values 2 to 6 are the child slots: resetProperty maps them to null table entries and removes
	 * the child, e.g. EAST (5) gives index 5 - 2 = 3, a null entry, so the east child is dropped.
	 */
	public static final BorderContainerPropertyEnum NORTH = new BorderContainerPropertyEnum("NORTH", 2);

	public static final BorderContainerPropertyEnum SOUTH = new BorderContainerPropertyEnum("SOUTH", 3);

	public static final BorderContainerPropertyEnum WEST = new BorderContainerPropertyEnum("WEST", 4);

	public static final BorderContainerPropertyEnum EAST = new BorderContainerPropertyEnum("EAST", 5);

	public static final BorderContainerPropertyEnum CENTER = new BorderContainerPropertyEnum("CENTER", 6);

	/**
	 * Values 7 to 10 must follow the table order northPercent, southPercent, eastPercent,
	 * westPercent: NORTH_PERCENT gives index 7 - 2 = 5, the first attribute slot.
	 */
	public static final BorderContainerPropertyEnum NORTH_PERCENT = new BorderContainerPropertyEnum("NORTH_PERCENT", 7);

	public static final BorderContainerPropertyEnum SOUTH_PERCENT = new BorderContainerPropertyEnum("SOUTH_PERCENT", 8);

	public static final BorderContainerPropertyEnum EAST_PERCENT = new BorderContainerPropertyEnum("EAST_PERCENT", 9);

	public static final BorderContainerPropertyEnum WEST_PERCENT = new BorderContainerPropertyEnum("WEST_PERCENT", 10);

	/**
	 * Constructor is private to prevent instantiation
	 */
	private BorderContainerPropertyEnum ( String name, int value ) {
		super(name, value);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
