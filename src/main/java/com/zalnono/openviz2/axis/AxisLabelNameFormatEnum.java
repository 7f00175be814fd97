package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for specifying the name format of the labels.
 */
public class AxisLabelNameFormatEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Used to indicate that the labels should be displayed in the full format.
     */
    public static final AxisLabelNameFormatEnum FULL;

    /**
     * Used to indicate that the labels should be displayed in an abbreviated format.
     */
    public static final AxisLabelNameFormatEnum ABBREVIATED;

    /**
     * Cached class references used by the static initializer.
     */
    static Class class$com$avs$openviz2$axis$AxisLabelNameFormatEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static
    {
        // The editor is registered before the constants are built, so a property sheet that looks
        // up an editor for this type finds it as soon as the class has been initialized.
        PropertyEditorManager.registerEditor(class$com$avs$openviz2$axis$AxisLabelNameFormatEnum != null ? class$com$avs$openviz2$axis$AxisLabelNameFormatEnum
                : (class$com$avs$openviz2$axis$AxisLabelNameFormatEnum = class$("com.zalnono.openviz2.axis.AxisLabelNameFormatEnum")),
                class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor
                : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
        // Instances exist only as these constants because the constructor is private; each carries
        // its own name as its text.
        FULL = new AxisLabelNameFormatEnum("FULL");
        ABBREVIATED = new AxisLabelNameFormatEnum("ABBREVIATED");
    }

    /**
     * Creates a constant with the given name.
     * 
     * @param name the name associated with this constant
     */
    private AxisLabelNameFormatEnum(String name)
    {
        super(name);
    }

    static Class class$(String className)
    {
        try
        {
            // The class objects are resolved by name at first use and then cached in the static
            // fields, so later lookups reuse them.
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            // A missing class is rethrown as an error, which fails class initialization instead of
            // leaving the constants null.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
