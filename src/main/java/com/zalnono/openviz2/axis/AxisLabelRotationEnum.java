package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Used to specify axis label rotation characteristics.
 */
public class AxisLabelRotationEnum extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * Used to indicate that an axis label should be rotated clockwise.
     */
    public static final AxisLabelRotationEnum CLOCKWISE;

    /**
     * Used to indicate that an axis label should be rotated counter-clockwise.
     */
    public static final AxisLabelRotationEnum COUNTER_CLOCKWISE;

    /**
     * Used to indicate that an axis label should be rotated clockwise and right
     * justified.
     */
    public static final AxisLabelRotationEnum RIGHT_JUSTIFIED_CLOCKWISE;

    /**
     * Used to indicate that an axis label should be rotated counter-clockwise and right
     * justified.
     */
    public static final AxisLabelRotationEnum RIGHT_JUSTIFIED_COUNTER_CLOCKWISE;

    /**
     * Cached class references used by the static initializer.
     */
    static Class class$com$avs$openviz2$axis$AxisLabelRotationEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static
    {
        // The editor registration runs before any constant is created, so a property sheet that
        // asks for an editor for this type always gets one after initialization.
        PropertyEditorManager.registerEditor(class$com$avs$openviz2$axis$AxisLabelRotationEnum != null ? class$com$avs$openviz2$axis$AxisLabelRotationEnum
                : (class$com$avs$openviz2$axis$AxisLabelRotationEnum = class$("com.zalnono.openviz2.axis.AxisLabelRotationEnum")),
                class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor
                : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
        // These four constants are the only instances, since the constructor is private; each
        // passes its own field name as its text.
        CLOCKWISE = new AxisLabelRotationEnum("CLOCKWISE");
        COUNTER_CLOCKWISE = new AxisLabelRotationEnum("COUNTER_CLOCKWISE");
        RIGHT_JUSTIFIED_CLOCKWISE = new AxisLabelRotationEnum(
                "RIGHT_JUSTIFIED_CLOCKWISE");
        RIGHT_JUSTIFIED_COUNTER_CLOCKWISE = new AxisLabelRotationEnum(
                "RIGHT_JUSTIFIED_COUNTER_CLOCKWISE");
    }

    /**
     * Creates a constant with the given name.
     * 
     * @param name the name associated with this constant
     */
    private AxisLabelRotationEnum(String name)
    {
        super(name);
    }

    static Class class$(String className)
    {
        try
        {
            // The class is looked up by name only when its cached field is still null, and the
            // result is kept for later use.
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            // A class that cannot be found stops initialization with an error, not a checked
            // exception, so callers never see a half-built set of constants.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
