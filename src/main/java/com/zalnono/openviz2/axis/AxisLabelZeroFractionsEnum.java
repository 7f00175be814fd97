package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Enumeration used to specify whether labels should include or exclude zero fractions
 */
public class AxisLabelZeroFractionsEnum extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * Indicates that the labels should omit trailing zero fractions.
     */
    public static final AxisLabelZeroFractionsEnum OMIT_ZEROS;

    /**
     * Indicates that the labels should include trailing zero fractions.
     */
    public static final AxisLabelZeroFractionsEnum INCLUDE_ZEROS;

    /**
     * Cached class references used by the static initializer.
     */
    static Class class$com$avs$openviz2$axis$AxisLabelZeroFractionsEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static
    {
        // The editor is registered for this type before the constants are created, during class
        // initialization.
        PropertyEditorManager.registerEditor(class$com$avs$openviz2$axis$AxisLabelZeroFractionsEnum != null ? class$com$avs$openviz2$axis$AxisLabelZeroFractionsEnum
                : (class$com$avs$openviz2$axis$AxisLabelZeroFractionsEnum = class$("com.zalnono.openviz2.axis.AxisLabelZeroFractionsEnum")),
                class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor
                : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
        // The private constructor limits the values to these two constants, each named after its
        // field.
        OMIT_ZEROS = new AxisLabelZeroFractionsEnum("OMIT_ZEROS");
        INCLUDE_ZEROS = new AxisLabelZeroFractionsEnum("INCLUDE_ZEROS");
    }

    /**
     * Creates a constant with the given name.
     * 
     * @param name the name associated with this constant
     */
    private AxisLabelZeroFractionsEnum(String name)
    {
        super(name);
    }

    static Class class$(String className)
    {
        try
        {
            // The class object is found by name only while its cached field is null.
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            // A missing class ends initialization with an error, so no constant is left unset.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
