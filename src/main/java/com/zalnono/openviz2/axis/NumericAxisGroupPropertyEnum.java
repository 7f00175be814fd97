/*
 * Defines the fixed set of selectors for resetting numeric axis group properties, each a named
 * instance with an integer value, and registers a bean property editor for the type when the class
 * initializes. The values are consecutive, so a caller can map one to an array slot by subtracting
 * COLOR_MAP_VALUE's value.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class NumericAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class numericAxisGroupPropertyEnumClass;
	static Class enumEditorClass;

    static {
        // At class initialization both cached fields are still null, so each class is loaded by
        // name and stored before registration.
        PropertyEditorManager.registerEditor(
            (numericAxisGroupPropertyEnumClass == null)
            ? (numericAxisGroupPropertyEnumClass = loadClass("com.zalnono.openviz2.axis.NumericAxisGroupPropertyEnum"))
            : numericAxisGroupPropertyEnumClass,
            (enumEditorClass == null
             ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
             : enumEditorClass)
            );
    }

	/**
	 * ALL is no property itself; values 2 to 8 must keep the order of the array in
	 * NumericAxisGroup.resetProperty, where MINIMUM_FONT_SIZE gives 7 minus 2, slot 5.
	 */
	public static final NumericAxisGroupPropertyEnum ALL = new NumericAxisGroupPropertyEnum("ALL",1);
	public static final NumericAxisGroupPropertyEnum COLOR_MAP_VALUE = new NumericAxisGroupPropertyEnum("COLOR_MAP_VALUE",2);
	public static final NumericAxisGroupPropertyEnum JUSTIFICATION = new NumericAxisGroupPropertyEnum("JUSTIFICATION",3);
	public static final NumericAxisGroupPropertyEnum SCALE_RESOLUTION = new NumericAxisGroupPropertyEnum("SCALE_RESOLUTION",4);
	public static final NumericAxisGroupPropertyEnum TEXT_MODE = new NumericAxisGroupPropertyEnum("TEXT_MODE",5);
	public static final NumericAxisGroupPropertyEnum ORIENTATION = new NumericAxisGroupPropertyEnum("ORIENTATION",6);
	public static final NumericAxisGroupPropertyEnum MINIMUM_FONT_SIZE = new NumericAxisGroupPropertyEnum("MINIMUM_FONT_SIZE",7);
	public static final NumericAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new NumericAxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE",8);

    /**
     * Private, so the constants above are the only instances.
     */
    private NumericAxisGroupPropertyEnum(String strParam, int intParam)
    {
        super(strParam,intParam);
    }

    /**
     * The unchecked NoClassDefFoundError lets the static block load classes with no checked
     * exception to handle.
     */
    static Class loadClass(final String pClassName) {
	try {
	    return Class.forName(pClassName);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
