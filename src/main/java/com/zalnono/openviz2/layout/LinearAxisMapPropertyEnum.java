/*
 * Defines one numbered constant for each linear axis map setting plus ALL, with names that
 * parallel the properties listed by LinearAxisMapBeanInfo. It registers an enum editor class for
 * this type with PropertyEditorManager during class initialization. The constants are created
 * before the static block runs, because static initializers execute in textual order.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class LinearAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Codes run 1 through 14 without gaps. Their order differs from the descriptor order in
     * LinearAxisMapBeanInfo: for example, IDENTITY is last here at 14 but third there.
     */
    public static final LinearAxisMapPropertyEnum ALL                  = new LinearAxisMapPropertyEnum("ALL", 1);
    public static final LinearAxisMapPropertyEnum INPUT_FIELD          = new LinearAxisMapPropertyEnum("INPUT_FIELD", 2);
    public static final LinearAxisMapPropertyEnum START_VALUE          = new LinearAxisMapPropertyEnum("START_VALUE", 3);
    public static final LinearAxisMapPropertyEnum END_VALUE            = new LinearAxisMapPropertyEnum("END_VALUE", 4);
    public static final LinearAxisMapPropertyEnum MIN_COORD            = new LinearAxisMapPropertyEnum("MIN_COORD", 5);
    public static final LinearAxisMapPropertyEnum MAX_COORD            = new LinearAxisMapPropertyEnum("MAX_COORD", 6);
    public static final LinearAxisMapPropertyEnum DATA_COLLECTION      = new LinearAxisMapPropertyEnum("DATA_COLLECTION", 7);
    public static final LinearAxisMapPropertyEnum CELL_SET_INDEX       = new LinearAxisMapPropertyEnum("CELL_SET_INDEX", 8);
    public static final LinearAxisMapPropertyEnum ARRAY_INDEX          = new LinearAxisMapPropertyEnum("ARRAY_INDEX", 9);
    public static final LinearAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new LinearAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 10);
    public static final LinearAxisMapPropertyEnum PROCESS_ALL_ARRAYS   = new LinearAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 11);
    public static final LinearAxisMapPropertyEnum LABEL                = new LinearAxisMapPropertyEnum("LABEL", 12);
    public static final LinearAxisMapPropertyEnum UNIT                 = new LinearAxisMapPropertyEnum("UNIT", 13);
    public static final LinearAxisMapPropertyEnum IDENTITY             = new LinearAxisMapPropertyEnum("IDENTITY", 14);

    static Class class$com$avs$openviz2$layout$LinearAxisMapPropertyEnum;

    /**
     * Private, so the fourteen constants are the only instances.
     */
    private LinearAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Looks a class up by name and turns a missing class into NoClassDefFoundError with the same
     * message, so a missing editor class makes this class fail to initialize.
     */
    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        // The first argument is this enum's own Class, cached in its field after one name lookup.
        // The second is the editor class, cached the same way.
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$LinearAxisMapPropertyEnum != null) ? class$com$avs$openviz2$layout$LinearAxisMapPropertyEnum : (class$com$avs$openviz2$layout$LinearAxisMapPropertyEnum = class$("com.zalnono.openviz2.layout.LinearAxisMapPropertyEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
