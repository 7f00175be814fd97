/*
 * Fixed set of selectors passed to IsoLine.resetProperty: ALL plus one constant per resettable
 * property, numbered 1 to 6. A static block also registers EnumEditor with PropertyEditorManager
 * as the editor for this type, so bean tools edit these values through it.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class IsoLinePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    public static final IsoLinePropertyEnum ALL;
    public static final IsoLinePropertyEnum INPUT_FIELD;
    public static final IsoLinePropertyEnum LEVELS;
    public static final IsoLinePropertyEnum NODE_DATA_INDEX;
    public static final IsoLinePropertyEnum MAP_NODE_DATA;
    public static final IsoLinePropertyEnum MAP_CELL_DATA;
 
    /**
     * This block runs before the constant block below, since static blocks run in textual order;
     * it needs only the class objects, not the constants.
     */
    static
    {
        PropertyEditorManager.registerEditor((IsoLinePropertyEnum.isoLinePropertyEnumClass == null) ?
           (isoLinePropertyEnumClass = classForName("com.zalnono.openviz2.viz.IsoLinePropertyEnum")) : IsoLinePropertyEnum.isoLinePropertyEnumClass, 
          (IsoLinePropertyEnum.enumEditorClass== null) ? 
           (enumEditorClass= classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : IsoLinePropertyEnum.enumEditorClass);
    }
    
    static Class isoLinePropertyEnumClass;
    static Class enumEditorClass;
   
    private IsoLinePropertyEnum(String name, int value)
    {
        super(name, value);
    }
    
    static {
        // resetProperty treats ALL as the range INPUT_FIELD through MAP_CELL_DATA and indexes its
        // attribute array by value minus INPUT_FIELD's value, so values 2 to 6 must stay
        // contiguous; NODE_DATA_INDEX, 4, lands in slot 2.
        ALL = new IsoLinePropertyEnum("ALL", 1);
        INPUT_FIELD = new IsoLinePropertyEnum("INPUT_FIELD", 2);
        LEVELS = new IsoLinePropertyEnum("LEVELS", 3);
        NODE_DATA_INDEX = new IsoLinePropertyEnum("NODE_DATA_INDEX", 4);
        MAP_NODE_DATA = new IsoLinePropertyEnum("MAP_NODE_DATA", 5);
        MAP_CELL_DATA = new IsoLinePropertyEnum("MAP_CELL_DATA", 6);
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
