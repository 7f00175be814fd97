package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The WhiskerChartWhiskerStyleEnum is an implementation of enum for the 
* com.zalnono.openviz2.fw.util.Enum class.
* <p>
* 
* This enum specifies how the whiskers are to be displayed.
* 
* @see WhiskerChart
* <p>
*/
public class WhiskerChartWhiskerStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class object for this enum type, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$chart$WhiskerChartWhiskerStyleEnum;

    /**
     * Cached Class object for EnumEditor, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    /** The static block registers the enum editor for this type */
    static {
        Class scriptEnumClass;
        if (class$com$avs$openviz2$chart$WhiskerChartWhiskerStyleEnum == null) {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerChartWhiskerStyleEnum = class$("com.zalnono.openviz2.chart.WhiskerChartWhiskerStyleEnum");
        } else {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerChartWhiskerStyleEnum;
        }

        Class enumEditorClass;
        if (class$com$avs$openviz2$fw$editor$EnumEditor == null) {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
        } else {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor;
        }

        // After this registration, PropertyEditorManager returns an EnumEditor for whisker style
        // properties.
        PropertyEditorManager.registerEditor(scriptEnumClass, enumEditorClass);
    }

    /** The constant for line */
    public static final WhiskerChartWhiskerStyleEnum LINE = new WhiskerChartWhiskerStyleEnum("LINE");

    /** The constant for solid */
    public static final WhiskerChartWhiskerStyleEnum SOLID = new WhiskerChartWhiskerStyleEnum("SOLID");

    /** Private constructor */
    private WhiskerChartWhiskerStyleEnum(String enumName)
    {
        super(enumName);
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
     * a missing class fails the static initializer.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
