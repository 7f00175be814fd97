/*
 * Defines named, numbered constants, one per grid container setting plus ALL, and registers an
 * enum editor class for this type with the JavaBeans PropertyEditorManager when the class
 * initializes. Static members run in textual order, so all eight constants exist before the static
 * block registers the editor. Registration happens the first time any constant or member of the
 * class is touched.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class GridContainerPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Integer codes run 1 through 8 with no gaps and no repeats, and ALL takes 1.
     */
    public static final GridContainerPropertyEnum ALL = new GridContainerPropertyEnum("ALL", 1);
    public static final GridContainerPropertyEnum NUM_ROWS = new GridContainerPropertyEnum("NUM_ROWS", 2);
    public static final GridContainerPropertyEnum NUM_COLUMNS = new GridContainerPropertyEnum("NUM_COLUMNS", 3);
    public static final GridContainerPropertyEnum ALGORITHM = new GridContainerPropertyEnum("ALGORITHM", 4);
    public static final GridContainerPropertyEnum ROW_WEIGHTS = new GridContainerPropertyEnum("ROW_WEIGHTS", 5);
    public static final GridContainerPropertyEnum COLUMN_WEIGHTS = new GridContainerPropertyEnum("COLUMN_WEIGHTS", 6);
    public static final GridContainerPropertyEnum CELL_OFFSET = new GridContainerPropertyEnum("CELL_OFFSET", 7);
    public static final GridContainerPropertyEnum GRID_ORDER = new GridContainerPropertyEnum("GRID_ORDER", 8);

    static Class class$com$avs$openviz2$layout$GridContainerPropertyEnum;

    /**
     * Private, so the eight constants above are the only instances.
     */
    private GridContainerPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Resolves a class by name and rethrows a missing class as NoClassDefFoundError with the same
     * message.
     */
    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$fw$editor$EnumEditor;

    static {
        // Each argument reuses its cached Class field when that field is non-null; otherwise it
        // looks the class up by name and stores the result.
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$layout$GridContainerPropertyEnum != null) ? class$com$avs$openviz2$layout$GridContainerPropertyEnum : (class$com$avs$openviz2$layout$GridContainerPropertyEnum = class$("com.zalnono.openviz2.layout.GridContainerPropertyEnum")),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null) ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }
}
