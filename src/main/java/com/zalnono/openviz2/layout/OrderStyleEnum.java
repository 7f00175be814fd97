/*
 * Defines five ordering styles as named constants and registers an enum editor class for the type
 * with PropertyEditorManager when the class initializes.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class OrderStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * The names passed to the constructor are mixed-case rather than the field names: ASCENDING
     * carries Ascending, and FREQUENCY_DESCENDING carries FrequencyDescending.
     */
    public static final OrderStyleEnum ASCENDING           = new OrderStyleEnum("Ascending");
    public static final OrderStyleEnum DESCENDING          = new OrderStyleEnum("Descending");
    public static final OrderStyleEnum FREQUENCY_ASCENDING = new OrderStyleEnum("FrequencyAscending");
    public static final OrderStyleEnum FREQUENCY_DESCENDING= new OrderStyleEnum("FrequencyDescending");
    public static final OrderStyleEnum ENCOUNTERED         = new OrderStyleEnum("Encountered");

    static Class class$com$avs$openviz2$layout$OrderStyleEnum;

    /**
     * Public, unlike the constructors of the other enums here, so callers can create instances
     * beyond the five constants.
     */
    public OrderStyleEnum(String name) {
        super(name);
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$OrderStyleEnum != null) ? class$com$avs$openviz2$layout$OrderStyleEnum : (class$com$avs$openviz2$layout$OrderStyleEnum = class$("com.zalnono.openviz2.layout.OrderStyleEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
