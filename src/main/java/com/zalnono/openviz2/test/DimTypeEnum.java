package com.zalnono.openviz2.test;

import java.beans.PropertyEditorManager;

/**
 * Enum to define the number of dimensions.
 * 
 */
public class DimTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * The number of dimensions as int 1.
     */
    public static final DimTypeEnum ONE;

    /**
     * The number of dimensions as int 2.
     */
    public static final DimTypeEnum TWO;

    /**
     * The number of dimensions as int 3.
     */
    public static final DimTypeEnum THREE;

    static Class dimTypeEnumClass;
    static Class enumEditorClass;

    /**
     * Register the property editor, and create the enum values.
     */
    static
    {
        // Registration runs first; if either class cannot be loaded, initialisation fails before
        // ONE, TWO or THREE are assigned.
        PropertyEditorManager.registerEditor((dimTypeEnumClass == null) ? (dimTypeEnumClass = loadClass("com.zalnono.openviz2.test.DimTypeEnum")) : dimTypeEnumClass,
                                             (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
        // Names are lower case words, unlike the capitalised names in DataTypeEnum.
        ONE = new DimTypeEnum("one");
        TWO = new DimTypeEnum("two");
        THREE = new DimTypeEnum("three");
    }

    /**
     * Constructor.
     * 
     * @param name
     *            The name of the enum value.
     */
    public DimTypeEnum(String name)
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
            // Only the message of the ClassNotFoundException survives; its stack trace is dropped.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
