/*
 * Enumerates the selectable ExtrudeCells properties as ALL, plus inputField and the seven
 * read-write settings listed in ExtrudeCellsBeanInfo, with codes 1 to 9; the three outputs have no
 * constant. A static block registers EnumEditor as the property editor for this type when the
 * class initializes.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class ExtrudeCellsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Codes run from 1 without gaps, with ALL first and INPUT_FIELD second.
     */
    public static final ExtrudeCellsPropertyEnum ALL = 
        new ExtrudeCellsPropertyEnum("ALL", 1);

    public static final ExtrudeCellsPropertyEnum INPUT_FIELD = 
        new ExtrudeCellsPropertyEnum("INPUT_FIELD", 2);

    public static final ExtrudeCellsPropertyEnum SHOW_WALLS = 
        new ExtrudeCellsPropertyEnum("SHOW_WALLS", 3);

    public static final ExtrudeCellsPropertyEnum SHOW_EDGES = 
        new ExtrudeCellsPropertyEnum("SHOW_EDGES", 4);

    public static final ExtrudeCellsPropertyEnum CELL_SET_INDEX = 
        new ExtrudeCellsPropertyEnum("CELL_SET_INDEX", 5);

    public static final ExtrudeCellsPropertyEnum CELL_DATA_INDEX = 
        new ExtrudeCellsPropertyEnum("CELL_DATA_INDEX", 6);

    public static final ExtrudeCellsPropertyEnum EXTRUSION_SCALE = 
        new ExtrudeCellsPropertyEnum("EXTRUSION_SCALE", 7);

    /**
     * USE_CELL_SET_DATA and CELL_SET_DATA_INDEX take the two highest codes, so the order here
     * differs from the bean descriptor order.
     */
    public static final ExtrudeCellsPropertyEnum USE_CELL_SET_DATA = 
        new ExtrudeCellsPropertyEnum("USE_CELL_SET_DATA", 8);

    public static final ExtrudeCellsPropertyEnum CELL_SET_DATA_INDEX = 
        new ExtrudeCellsPropertyEnum("CELL_SET_DATA_INDEX", 9);

    /**
     * The private constructor limits instances to these nine constants.
     */
    private ExtrudeCellsPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    static {
        /*
         * Force registration of a property editor for this enumerated type.
         */
        PropertyEditorManager.registerEditor(
            (ExtrudeCellsPropertyEnum.extrudeCellsPropertyEnumClass == null) ? 
            (ExtrudeCellsPropertyEnum.extrudeCellsPropertyEnumClass = loadClass("com.zalnono.openviz2.viz.ExtrudeCellsPropertyEnum")) :
            ExtrudeCellsPropertyEnum.extrudeCellsPropertyEnumClass,
            (ExtrudeCellsPropertyEnum.enumEditorClass == null) ?
            (ExtrudeCellsPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
            ExtrudeCellsPropertyEnum.enumEditorClass);
    }

    /**
     * Resolves a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        Class cls = null;

        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Thrown from the static block, this Error leaves class initialization unwrapped.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * Cache fields with no initializer, declared after the static block so they keep what it
     * stored.
     */
    static Class extrudeCellsPropertyEnumClass;
    static Class enumEditorClass;
}
