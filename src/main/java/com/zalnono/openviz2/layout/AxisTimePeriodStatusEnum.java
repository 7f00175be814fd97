package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * <b>Purpose:</b><br>
 * This enum is used to indicate the operation to be performed on time periods.
 * <p><b>Usage:</b><br>
 * One of three values should be specified to indicate whether the time periods should be
 * ignored, eliminated, or included:<br>
 * <blockquote><pre>
 * dtAxisMap.setTimePeriodStatus(AxisTimePeriodStatusEnum.INCLUDE_TIME_PERIODS);
 * </pre></blockquote>
 */
public class AxisTimePeriodStatusEnum extends com.zalnono.openviz2.fw.util.Enum {
    // for registering the property editor
    static Class axisTimePeriodStatusEnumClass;
    static Class enumEditorClass;
    static {
	// Registers EnumEditor as the property editor for this type when the class is first
	// initialized, so bean tools can edit the value. The null checks mean each class is loaded
	// only once, by name.
	PropertyEditorManager.registerEditor(axisTimePeriodStatusEnumClass==null?(axisTimePeriodStatusEnumClass=loadClass("com.zalnono.openviz2.layout.AxisTimePeriodStatusEnum")):axisTimePeriodStatusEnumClass,enumEditorClass==null?(enumEditorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /** Ignore any given time periods */
    public static final AxisTimePeriodStatusEnum IGNORE_TIME_PERIODS = new AxisTimePeriodStatusEnum("IGNORE_TIME_PERIODS");
    /** Eliminate the given time periods */
    public static final AxisTimePeriodStatusEnum ELIMINATE_TIME_PERIODS = new AxisTimePeriodStatusEnum("ELIMINATE_TIME_PERIODS");
    /** Include the given time periods */
    public static final AxisTimePeriodStatusEnum INCLUDE_TIME_PERIODS = new AxisTimePeriodStatusEnum("INCLUDE_TIME_PERIODS");

    /**
     * Private so the three public constants are the only instances; callers compare against them.
     */
    private AxisTimePeriodStatusEnum(String name) {
        super(name);
    }
    /**
     * Converts a missing class into NoClassDefFoundError, so a failure inside the static block
     * surfaces as an Error rather than a checked exception.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
