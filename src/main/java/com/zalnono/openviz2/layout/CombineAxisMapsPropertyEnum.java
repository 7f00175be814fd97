/*
 * Defines the three fixed constants that CombineAxisMaps.resetProperty accepts and registers
 * EnumEditor as their property editor for bean tools.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
* Enumerated class for properties in a combined axis map.
*/
public class CombineAxisMapsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    
    
    // Reflection helper
    static Class combinePropertyEnumClass;
    // End reflection helper
    // Reflection helper
    static Class enumEditorClass;
    // End reflection helper
    
    public static final CombineAxisMapsPropertyEnum ALL;
    public static final CombineAxisMapsPropertyEnum MIN;
    public static final CombineAxisMapsPropertyEnum MAX;
    
    static 
    {
        // Registration runs once, when the class is first initialized, before the constants are
        // created.
        PropertyEditorManager.registerEditor(
            combinePropertyEnumClass == null ? (combinePropertyEnumClass = classForName("com.zalnono.openviz2.layout.CombineAxisMapsPropertyEnum")) : combinePropertyEnumClass, 
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
        ALL = new CombineAxisMapsPropertyEnum("ALL", 1);
        // resetProperty indexes its attribute array by value minus MIN's value, so MIN and MAX
        // must stay consecutive: MAX gives 3 - 2 = 1, the max attribute, and ALL expands to the
        // range 2..3.
        MIN = new CombineAxisMapsPropertyEnum("MIN", 2);
        MAX = new CombineAxisMapsPropertyEnum("MAX", 3);
    }
    
    
    /**
     * The private constructor keeps these three the only instances, which lets callers compare
     * them with ==.
     */
    private CombineAxisMapsPropertyEnum(String enumName, int enumValue) {
        super(enumName, enumValue);
    }
    
    // Required helper method
    static Class classForName(String className) {
        try {
            return(Class.forName(className));
        }
        catch (ClassNotFoundException e) {
            throw (new NoClassDefFoundError(e.getMessage()));
        }
    }
}
