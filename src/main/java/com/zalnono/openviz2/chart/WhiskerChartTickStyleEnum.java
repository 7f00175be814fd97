package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The WhiskerChartTickStyleEnum is an implementation of enum for the 
* com.zalnono.openviz2.fw.util.Enum class.
* <p>
* 
* This enum specifies how the ticks are to be displayed.
* 
* @see WhiskerChart
* <p>
*/
public class WhiskerChartTickStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class object for this enum type, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$chart$WhiskerChartTickStyleEnum;

    /**
     * Cached Class object for EnumEditor, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    /** The static block registers the enum editor for this type */
    static {
        // Resolves this class by name once and keeps the result in the cached field.
        Class scriptEnumClass;
        if (class$com$avs$openviz2$chart$WhiskerChartTickStyleEnum == null) {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerChartTickStyleEnum = class$("com.zalnono.openviz2.chart.WhiskerChartTickStyleEnum");
        } else {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerChartTickStyleEnum;
        }

        Class enumEditorClass;
        if (class$com$avs$openviz2$fw$editor$EnumEditor == null) {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
        } else {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor;
        }

        // After this registration, java.beans.PropertyEditor lookups for this type return an
        // EnumEditor, so builder tools can edit tick styles by name.
        PropertyEditorManager.registerEditor(scriptEnumClass, enumEditorClass);
    }

    /** The constant for points */
    public static final WhiskerChartTickStyleEnum POINT = new WhiskerChartTickStyleEnum("POINT");

    /** The constant for line */
    public static final WhiskerChartTickStyleEnum LINE = new WhiskerChartTickStyleEnum("LINE");

    /** The constant for none */
    public static final WhiskerChartTickStyleEnum NONE = new WhiskerChartTickStyleEnum("NONE");

    /** Private constructor */
    private WhiskerChartTickStyleEnum(String enumName)
    {
        super(enumName);
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
     * the static initializer fails as an Error rather than a checked exception.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
