package com.zalnono.openviz2.io;

/**
 * Enumerator to control how cells or primitives are mapped
 * to the field cells.
 */
public class ShapefileCellSetModeEnum extends com.zalnono.openviz2.fw.util.Enum {

/**
 * Generate a single cell set.
 */
    public static final ShapefileCellSetModeEnum SINGLE_CELL_SET =
        new ShapefileCellSetModeEnum("SINGLE_CELL_SET");

/**
 * Generate multiple cell sets.
 */
    public static final ShapefileCellSetModeEnum MULTIPLE_CELL_SETS =
        new ShapefileCellSetModeEnum("MULTIPLE_CELL_SETS");
/**
 * Constructor for ShapefileCellSetMode Enumerator
 *
 * @param value String containing name of the ShapefileCellSetModeEnum.
 */
    private ShapefileCellSetModeEnum(String value) {
        // Constructed only here, so these two constants are the only values of this type.
        super(value);
    }

    static {
        // Registered when the class loads so bean tools can choose between the two modes through
        // EnumEditor.
        java.beans.PropertyEditorManager.registerEditor(ShapefileCellSetModeEnum.class,
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

} // End class ShapefileCellSetModeEnum
