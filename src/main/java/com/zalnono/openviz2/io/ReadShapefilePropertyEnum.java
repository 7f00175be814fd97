package com.zalnono.openviz2.io;

/**
 * An enumerator to identify the properties of the ReadShapefile class.
 * <P>
 * An instance of this enumerator can be compared to another using the
 * Object.equals() method.
 *
 * @see com.zalnono.openviz2.io.ReadShapefile
 * @see com.zalnono.openviz2.io.ReadShapefileBeanInfo
 * @see com.zalnono.openviz2.fw.util.Enum
 */
public class ReadShapefilePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

/**
 * Identifies all properties.
 */
    public static final ReadShapefilePropertyEnum ALL =
        new ReadShapefilePropertyEnum("ALL", 1);

/**
 * Identifies the source file property.
 */
    public static final ReadShapefilePropertyEnum SOURCE_FILE =
        new ReadShapefilePropertyEnum("SOURCE_FILE", 2);

/**
 * Identifies the attribute mode property.
 */
    public static final ReadShapefilePropertyEnum ATTRIBUTE_MODE =
        new ReadShapefilePropertyEnum("ATTRIBUTE_MODE", 3);

/**
 * Identifies the cell set mode property.
 */
    public static final ReadShapefilePropertyEnum CELL_SET_MODE =
        new ReadShapefilePropertyEnum("CELL_SET_MODE", 4);

/**
 * Identifies the generate polygons property.
 */
    public static final ReadShapefilePropertyEnum GENERATE_POLYGONS =
        new ReadShapefilePropertyEnum("GENERATE_POLYGONS", 5);

/**
 * Identifies the generate borders property.
 */
    public static final ReadShapefilePropertyEnum GENERATE_BORDERS =
        new ReadShapefilePropertyEnum("GENERATE_BORDERS", 6);

/**
 * Constructor for Shapefile Reader Property Enumerator
 *
 * @param value String containing name of property enumerator.
 * @param ordinal int containing the number this enumerator should have.
 */
    private ReadShapefilePropertyEnum(String value, int ordinal) {
        // The ordinal is passed explicitly, so each constant keeps the number given here; two
        // constants must never share an ordinal.
        super(value, ordinal);
    }

    static {
        // Registering in the static initializer ties the editor to the class as soon as it loads,
        // so bean tools show these constants through EnumEditor without further setup.
        java.beans.PropertyEditorManager.registerEditor(ReadShapefilePropertyEnum.class,
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

} // End class ReadShapefilePropertyEnum
