/*
 * Defines a single log base constant, BASE_10, which carries only a name, and registers an enum
 * editor class for the type with PropertyEditorManager on class initialization.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class LogBaseEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final LogBaseEnum BASE_10 = new LogBaseEnum("BASE_10");

    static Class class$com$avs$openviz2$layout$LogBaseEnum;

    /**
     * Private, so BASE_10 is the only instance, and any other base needs a new constant in this
     * class.
     */
    private LogBaseEnum(String name) {
        super(name);
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$LogBaseEnum != null) ? class$com$avs$openviz2$layout$LogBaseEnum : (class$com$avs$openviz2$layout$LogBaseEnum = class$("com.zalnono.openviz2.layout.LogBaseEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
