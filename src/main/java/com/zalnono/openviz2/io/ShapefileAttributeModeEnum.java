package com.zalnono.openviz2.io;

/**
 * Enumerator to control which attributes are included.
 */
public class ShapefileAttributeModeEnum extends com.zalnono.openviz2.fw.util.Enum {

/**
 * Include no attributes.
 */
    public static final ShapefileAttributeModeEnum NO_ATTRIBUTES =
        new ShapefileAttributeModeEnum("NO_ATTRIBUTES");

/**
 * Include only numeric attributes.
 */
    public static final ShapefileAttributeModeEnum NUMERIC_ATTRIBUTES =
        new ShapefileAttributeModeEnum("NUMERIC_ATTRIBUTES");

/**
 * Include all attributes.
 */
    public static final ShapefileAttributeModeEnum ALL_ATTRIBUTES =
        new ShapefileAttributeModeEnum("ALL_ATTRIBUTES");

/**
 * Constructor for ShapefileAttributeModeEnum
 *
 * @param value String containing name of ShapefileAttributeModeEnum.
 */
    private ShapefileAttributeModeEnum(String value) {
        // No ordinal is passed, unlike ReadShapefilePropertyEnum; comparison between constants
        // goes by Object.equals().
        super(value);
    }

    static {
        // Registered when the class loads so property sheets show the three modes through
        // EnumEditor.
        java.beans.PropertyEditorManager.registerEditor(ShapefileAttributeModeEnum.class,
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

} // End class ShapefileAttributeModeEnum
