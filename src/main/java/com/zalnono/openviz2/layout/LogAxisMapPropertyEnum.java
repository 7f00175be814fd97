/*
 * Defines numbered constants for the logarithmic axis map settings plus ALL, and registers an enum
 * editor class for the type with PropertyEditorManager when the class initializes. Its first
 * thirteen constants share names and codes with LinearAxisMapPropertyEnum. Code 14 is BASE here,
 * where the linear enum has IDENTITY, so the same number names different settings in the two
 * types.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class LogAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Codes run 1 through 14 consecutively, with no repeats within this type.
     */
    public static final LogAxisMapPropertyEnum ALL                  = new LogAxisMapPropertyEnum("ALL", 1);
    public static final LogAxisMapPropertyEnum INPUT_FIELD          = new LogAxisMapPropertyEnum("INPUT_FIELD", 2);
    public static final LogAxisMapPropertyEnum START_VALUE          = new LogAxisMapPropertyEnum("START_VALUE", 3);
    public static final LogAxisMapPropertyEnum END_VALUE            = new LogAxisMapPropertyEnum("END_VALUE", 4);
    public static final LogAxisMapPropertyEnum MIN_COORD            = new LogAxisMapPropertyEnum("MIN_COORD", 5);
    public static final LogAxisMapPropertyEnum MAX_COORD            = new LogAxisMapPropertyEnum("MAX_COORD", 6);
    public static final LogAxisMapPropertyEnum DATA_COLLECTION      = new LogAxisMapPropertyEnum("DATA_COLLECTION", 7);
    public static final LogAxisMapPropertyEnum CELL_SET_INDEX       = new LogAxisMapPropertyEnum("CELL_SET_INDEX", 8);
    public static final LogAxisMapPropertyEnum ARRAY_INDEX          = new LogAxisMapPropertyEnum("ARRAY_INDEX", 9);
    public static final LogAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new LogAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 10);
    public static final LogAxisMapPropertyEnum PROCESS_ALL_ARRAYS   = new LogAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 11);
    public static final LogAxisMapPropertyEnum LABEL                = new LogAxisMapPropertyEnum("LABEL", 12);
    public static final LogAxisMapPropertyEnum UNIT                 = new LogAxisMapPropertyEnum("UNIT", 13);
    public static final LogAxisMapPropertyEnum BASE                 = new LogAxisMapPropertyEnum("BASE", 14);

    static Class class$com$avs$openviz2$layout$LogAxisMapPropertyEnum;

    /**
     * Private, so only the fourteen constants above exist.
     */
    private LogAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Looks a class up by name; a missing class becomes NoClassDefFoundError carrying the same
     * message.
     */
    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        // Each argument reads its cached Class field and, only while that field is null, resolves
        // the class by name and stores it. Because static members run in textual order, every
        // constant already exists at this point.
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$LogAxisMapPropertyEnum != null) ? class$com$avs$openviz2$layout$LogAxisMapPropertyEnum : (class$com$avs$openviz2$layout$LogAxisMapPropertyEnum = class$("com.zalnono.openviz2.layout.LogAxisMapPropertyEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
