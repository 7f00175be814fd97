package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/** The DataTagEnum Enum provides information about a data array that is
    the well-known meaning of the data, and is used by IField and IVisualizer to
    perform auto-binding of data to graphics attributes; for example, a 3xNumNodes
    array containing values with the DataTagEnum.VERTEX would be automatically discovered and
    applied as the vertex locations.  User defined DataTagEnum values may
    be created with ids of at least 4096.

    @see com.zalnono.openviz2.fw.util.Enum
    */
public class DataTagEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * These two fields cache the Class objects so the static initializer looks each class up only
     * once.
     */
    static Class dataTagEnumClass;
    static Class enumEditorClass;

    static {
        // Registers EnumEditor as the bean property editor for DataTagEnum; the editor class is
        // loaded by name, so a missing editor surfaces as NoClassDefFoundError during class
        // initialization.
        PropertyEditorManager.registerEditor((dataTagEnumClass == null)?(dataTagEnumClass = classForName("com.zalnono.openviz2.fw.field.DataTagEnum")):dataTagEnumClass, (enumEditorClass == null)?(enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * The built-in tags use the single-argument constructor, so their ids come from the base Enum
     * and are not held to the 4096 floor.
     */
    public static final DataTagEnum NONE = new DataTagEnum("NONE");
    public static final DataTagEnum VERTEX = new DataTagEnum("VERTEX");
    public static final DataTagEnum NORMAL = new DataTagEnum("NORMAL");
    public static final DataTagEnum COLOR = new DataTagEnum("COLOR");
    public static final DataTagEnum SIMPLE_TEXT = new DataTagEnum("SIMPLE_TEXT");
    public static final DataTagEnum GLYPH = new DataTagEnum("GLYPH");
    public static final DataTagEnum GLYPH_SCALE = new DataTagEnum("GLYPH_SCALE");
    public static final DataTagEnum GLYPH_ORIENTATION = new DataTagEnum("GLYPH_ORIENTATION");
    public static final DataTagEnum GLYPH_SECONDARY_ORIENTATION = new DataTagEnum("GLYPH_SECONDARY_ORIENTATION");
    public static final DataTagEnum TEXTURE_INDEX = new DataTagEnum("TEXTURE_INDEX");
    public static final DataTagEnum TEXT_UP_VECTOR = new DataTagEnum("TEXT_UP_VECTOR");
    public static final DataTagEnum TEXT_BASELINE_VECTOR = new DataTagEnum("TEXT_BASELINE_VECTOR");
    public static final DataTagEnum TEXT_ROTATION = new DataTagEnum("TEXT_ROTATION");
    public static final DataTagEnum FORMATTED_TEXT = new DataTagEnum("FORMATTED_TEXT");
    public static final DataTagEnum TEXT_ALIGNMENT_VECTOR = new DataTagEnum("TEXT_ALIGNMENT_VECTOR");
    public static final DataTagEnum IMAGE_MAP_AREA = new DataTagEnum("IMAGE_MAP_AREA");
    public static final DataTagEnum LINE_WIDTH = new DataTagEnum("LINE_WIDTH");
    public static final DataTagEnum LINE_PATTERN = new DataTagEnum("LINE_PATTERN");
    public static final DataTagEnum SVG_FORMAT = new DataTagEnum("SVG_FORMAT");
    /**
     * USER marks the first id open to user-defined tags; any tag built with the public constructor
     * must use this id or higher.
     */
    public static final DataTagEnum USER = new DataTagEnum("USER", 4096);

    private DataTagEnum(String name) {
        super(name);
    }

    /**
     * Public constructor for user-defined tags; ids below 4096 are rejected so they cannot overlap
     * the built-in range.
     */
    public DataTagEnum(String name, int id) {
        super(name, id);

        // The base constructor runs first, so an id that is too low is rejected only after
        // super(name, id) has completed.
        if (id < 4096) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Converts the checked ClassNotFoundException into an Error, so the static initializer does
     * not need to declare a checked exception.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
