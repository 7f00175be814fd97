package com.zalnono.openviz2.test;

import java.beans.PropertyEditorManager;

/**
 * Enum to define the data types.
 * 
 */
public class DataTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * A boolean.
     */
    public static final DataTypeEnum BOOLEAN;

    /**
     * A character.
     */
    public static final DataTypeEnum CHAR;

    /**
     * A byte.
     */
    public static final DataTypeEnum BYTE;

    /**
     * A short.
     */
    public static final DataTypeEnum SHORT;

    /**
     * An integer.
     */
    public static final DataTypeEnum INTEGER;

    /**
     * A long.
     */
    public static final DataTypeEnum LONG;

    /**
     * A float.
     */
    public static final DataTypeEnum FLOAT;

    /**
     * A double.
     */
    public static final DataTypeEnum DOUBLE;

    /**
     * A vector of 3 Floats.
     */
    public static final DataTypeEnum POINT_FLOAT_3;

    /**
     * Cached Class handles, filled lazily by the static block; each is null until that block runs.
     */
    static Class dataTypeEnumClass;
    static Class enumEditorClass;

    /**
     * Register the property editor, and create the enum values.
     */
    static
    {
        // The editor is registered before any enum value is built, so a missing DataTypeEnum or
        // EnumEditor class fails class initialisation with NoClassDefFoundError and no constants
        // exist.
        PropertyEditorManager.registerEditor((dataTypeEnumClass == null) ? (dataTypeEnumClass = loadClass("com.zalnono.openviz2.test.DataTypeEnum")) : dataTypeEnumClass,
                                             (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
        // The order of creation here is the order the values are declared in; the name string is
        // what the editor shows.
        BOOLEAN = new DataTypeEnum("Boolean");
        CHAR = new DataTypeEnum("Char");
        BYTE = new DataTypeEnum("Byte");
        SHORT = new DataTypeEnum("Short");
        INTEGER = new DataTypeEnum("Integer");
        LONG = new DataTypeEnum("Long");
        FLOAT = new DataTypeEnum("Float");
        DOUBLE = new DataTypeEnum("Double");
        POINT_FLOAT_3 = new DataTypeEnum("PointFloat3");
    }

    /**
     * Constructor.
     * 
     * @param name
     *            The name of the enum value.
     */
    public DataTypeEnum(String name)
    {
        super(name);
    }

    /**
     * Loads a class by name, turning a missing class into a
     * NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The cause's message is kept, but the ClassNotFoundException itself is not chained,
            // so its stack trace is lost.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
