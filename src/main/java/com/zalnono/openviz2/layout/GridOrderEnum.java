/*
 * Defines two ordering constants for a grid, row-first and column-first, which carry only a name,
 * and registers an enum editor class for this type with the JavaBeans PropertyEditorManager on
 * class initialization.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class GridOrderEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final GridOrderEnum ROW_ORDER = new GridOrderEnum("ROW_ORDER");
    public static final GridOrderEnum COLUMN_ORDER = new GridOrderEnum("COLUMN_ORDER");

    static Class class$com$avs$openviz2$layout$GridOrderEnum;

    /**
     * Private, so ROW_ORDER and COLUMN_ORDER are the only instances; no integer value is passed,
     * unlike the numbered enums here.
     */
    private GridOrderEnum(String name) {
        super(name);
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$GridOrderEnum != null) ? class$com$avs$openviz2$layout$GridOrderEnum : (class$com$avs$openviz2$layout$GridOrderEnum = class$("com.zalnono.openviz2.layout.GridOrderEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
