package com.zalnono.openviz2.filter;

/** An enumerator for the <code>TableRollup</code> properties. */

public class TableRollupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // register the generic enum editor for this enumerator
        java.beans.PropertyEditorManager.registerEditor(
                TableRollupPropertyEnum.com$avs$openviz2$filter$TableRollupPropertyEnum == null ? (TableRollupPropertyEnum.com$avs$openviz2$filter$TableRollupPropertyEnum = loadClass("com.zalnono.openviz2.filter.TableRollupPropertyEnum")) : TableRollupPropertyEnum.com$avs$openviz2$filter$TableRollupPropertyEnum,
                TableRollupPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor == null ? (TableRollupPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : TableRollupPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor);
    }

    /**
     * Private so the public constants below are the only instances, which lets callers compare
     * enumerators with ==.
     */
    private TableRollupPropertyEnum(String name, int value) {
        super(name, value);
    }

    /** Represents all properties. Used for {@link TableRollup#resetProperty}. */
    public static final TableRollupPropertyEnum ALL = new TableRollupPropertyEnum("ALL", 1);

    /** Represents the <code>inputField</code> property. */
    public static final TableRollupPropertyEnum INPUT_FIELD = new TableRollupPropertyEnum("INPUT_FIELD", 2);

    /**
     * Represents the x axis map property.
     */
    public static final TableRollupPropertyEnum X_AXIS_MAP = new TableRollupPropertyEnum("X_AXIS_MAP", 3);

    /**
     * Represents the y axis map property.
     */
    public static final TableRollupPropertyEnum Y_AXIS_MAP = new TableRollupPropertyEnum("Y_AXIS_MAP", 4);

    /**
     * Represents the z axis map property.
     */
    public static final TableRollupPropertyEnum Z_AXIS_MAP = new TableRollupPropertyEnum("Z_AXIS_MAP", 5);

    /**
     * Cached Class objects, filled lazily by the static initializer so each class is looked up by
     * name only once.
     */
    static java.lang.Class com$avs$openviz2$filter$TableRollupPropertyEnum;
    static java.lang.Class com$avs$openviz2$fw$editor$EnumEditor;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so it can be used
     * inside static initializers and field initializers.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
