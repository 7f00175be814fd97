/*
 * Defines the set of named truncation-mode constants for axis labels. When the class is first
 * initialized, it registers the shared enum property editor for this type with the JavaBeans
 * PropertyEditorManager. Class objects are found by name through class$ and cached in static
 * fields.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisLabelTruncationEnum extends com.zalnono.openviz2.fw.util.Enum
{

    public static final AxisLabelTruncationEnum MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH;
    public static final AxisLabelTruncationEnum MAX_LABEL_LENGTH;

    /**
     * Cached class references used by the static initializer.
     */
    static Class class$com$avs$openviz2$axis$AxisLabelTruncationEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static
    {
        // Registration happens before the constants are built; each ternary loads a Class only
        // while its cache field is still null.
        PropertyEditorManager.registerEditor(class$com$avs$openviz2$axis$AxisLabelTruncationEnum != null ? class$com$avs$openviz2$axis$AxisLabelTruncationEnum
                : (class$com$avs$openviz2$axis$AxisLabelTruncationEnum = class$("com.zalnono.openviz2.axis.AxisLabelTruncationEnum")),
                class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor
                : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
        MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH = new AxisLabelTruncationEnum("MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH");
        MAX_LABEL_LENGTH = new AxisLabelTruncationEnum("MAX_LABEL_LENGTH");
    }

    /**
     * Creates a constant with the given name.
     * 
     * @param name the name associated with this constant
     */
    private AxisLabelTruncationEnum(String name)
    {
        // Being private, the constructor lets only this class create instances.
        super(name);
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError so the static initializer
     * needs no checked-exception handling.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
