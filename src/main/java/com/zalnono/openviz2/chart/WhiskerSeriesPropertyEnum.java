package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The WhiskerSeriesPropertyEnum is an implementation of enum for the 
* com.zalnono.openviz2.fw.util.Enum class.
* <p>
* 
* This enum specifies the enumerators for WhiskerSeries properties.
* 
* @see WhiskerSeries
* 
* <p>
*/
public class WhiskerSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class object for this enum type, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$chart$WhiskerSeriesPropertyEnum;

    /**
     * Cached Class object for EnumEditor, filled on first use by the static block below.
     */
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    /** The static block registers the enum editor for this type */
    static {
        Class scriptEnumClass;
        if (class$com$avs$openviz2$chart$WhiskerSeriesPropertyEnum == null) {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerSeriesPropertyEnum = class$("com.zalnono.openviz2.chart.WhiskerSeriesPropertyEnum");
        } else {
            scriptEnumClass = class$com$avs$openviz2$chart$WhiskerSeriesPropertyEnum;
        }

        Class enumEditorClass;
        if (class$com$avs$openviz2$fw$editor$EnumEditor == null) {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
        } else {
            enumEditorClass = class$com$avs$openviz2$fw$editor$EnumEditor;
        }

        // After this registration, PropertyEditorManager returns an EnumEditor for this property
        // enum.
        PropertyEditorManager.registerEditor(scriptEnumClass, enumEditorClass);
    }

    /** Constant for the whole series */
    public static final WhiskerSeriesPropertyEnum ALL = new WhiskerSeriesPropertyEnum("ALL", 1);

    /** Constant for bottom index data */
    public static final WhiskerSeriesPropertyEnum BOTTOM_INDEX = new WhiskerSeriesPropertyEnum("BOTTOM_INDEX", 2);

    /** Constant for lower index data */
    public static final WhiskerSeriesPropertyEnum LOWER_INDEX = new WhiskerSeriesPropertyEnum("LOWER_INDEX", 3);

    /** Constant for mean index data */
    public static final WhiskerSeriesPropertyEnum MEAN_INDEX = new WhiskerSeriesPropertyEnum("MEAN_INDEX", 4);

    /** Constant for upper index data */
    public static final WhiskerSeriesPropertyEnum UPPER_INDEX = new WhiskerSeriesPropertyEnum("UPPER_INDEX", 5);

    /** Constant for top index data */
    public static final WhiskerSeriesPropertyEnum TOP_INDEX = new WhiskerSeriesPropertyEnum("TOP_INDEX", 6);

    /** Constant for upper confidence index data */
    public static final WhiskerSeriesPropertyEnum UPPER_CONFIDENCE_INDEX = new WhiskerSeriesPropertyEnum("UPPER_CONFIDENCE_INDEX", 7);

    /** Constant for lower confidence index data */
    public static final WhiskerSeriesPropertyEnum LOWER_CONFIDENCE_INDEX = new WhiskerSeriesPropertyEnum("LOWER_CONFIDENCE_INDEX", 8);

    /** Constant for median index data */
    public static final WhiskerSeriesPropertyEnum MEDIAN_INDEX = new WhiskerSeriesPropertyEnum("MEDIAN_INDEX", 9);

    /** Constant for the outliers input field */
    public static final WhiskerSeriesPropertyEnum OUTLIER_FIELD = new WhiskerSeriesPropertyEnum("OUTLIER_FIELD", 10);

    /** Constant for outlier value index */
    public static final WhiskerSeriesPropertyEnum OUTLIER_VALUE_INDEX = new WhiskerSeriesPropertyEnum("OUTLIER_VALUE_INDEX", 11);

    /** Constant for outlier X entry index */
    public static final WhiskerSeriesPropertyEnum OUTLIER_X_ENTRY_INDEX = new WhiskerSeriesPropertyEnum("OUTLIER_X_ENTRY_INDEX", 12);

    /** Constant for outlier Y entry index */
    public static final WhiskerSeriesPropertyEnum OUTLIER_Y_ENTRY_INDEX = new WhiskerSeriesPropertyEnum("OUTLIER_Y_ENTRY_INDEX", 13);

    /** Constant for color index */
    public static final WhiskerSeriesPropertyEnum COLOR_INDEX = new WhiskerSeriesPropertyEnum("COLOR_INDEX", 14);

    /** Constant for width index */
    public static final WhiskerSeriesPropertyEnum WIDTH_INDEX = new WhiskerSeriesPropertyEnum("WIDTH_INDEX", 15);

    /** Constant for text */
    public static final WhiskerSeriesPropertyEnum TEXT = new WhiskerSeriesPropertyEnum("TEXT", 16);

    /** Private constructor */
    private WhiskerSeriesPropertyEnum(String enumName, int value)
    {
        // The integer value is passed through to the base Enum, where getValue() returns it.
        super(enumName, value);
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
