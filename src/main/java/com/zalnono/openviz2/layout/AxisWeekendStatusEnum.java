package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * <b>Purpose:</b><br>
 * This enum is used to indicate the operation to be performed on weekend days.
 * <p><b>Usage:</b><br>
 * One of four values should be specified to indicate whether the values are to be eliminated or included:<br>
 * <blockquote><pre>
 * dtAxisMap.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
 * </pre></blockquote>
 */
public class AxisWeekendStatusEnum extends com.zalnono.openviz2.fw.util.Enum {
    // for registering the property editor
    static Class axisWeekendStatusEnumClass;
    static Class enumEditorClass;
    static {
	// Registers EnumEditor as the property editor for this type when the class is first
	// initialized. Each class is loaded by name only if its cached field is still null.
	PropertyEditorManager.registerEditor(axisWeekendStatusEnumClass==null?(axisWeekendStatusEnumClass=loadClass("com.zalnono.openviz2.layout.AxisWeekendStatusEnum")):axisWeekendStatusEnumClass,enumEditorClass==null?(enumEditorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /** Include weekend days in the list of days */
    public static final AxisWeekendStatusEnum INCLUDE_WEEKENDS = new AxisWeekendStatusEnum("INCLUDE_WEEKENDS");
    /** Eliminate weekend dates from the list of days */
    public static final AxisWeekendStatusEnum ELIMINATE_WEEKENDS = new AxisWeekendStatusEnum("ELIMINATE_WEEKENDS");
    /** Eliminate Sundays from the list of days */
    public static final AxisWeekendStatusEnum ELIMINATE_SUNDAYS = new AxisWeekendStatusEnum("ELIMINATE_SUNDAYS");
    /** Eliminate Saturdays from the list of days */
    public static final AxisWeekendStatusEnum ELIMINATE_SATURDAYS = new AxisWeekendStatusEnum("ELIMINATE_SATURDAYS");

    /**
     * Private so the four public constants are the only instances. No constant combines Saturday
     * and Sunday elimination except ELIMINATE_WEEKENDS.
     */
    private AxisWeekendStatusEnum(String name) {
        super(name);
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, because a static initializer cannot
     * throw a checked exception.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
