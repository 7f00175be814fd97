/*
 * Holds two package-private constants, MONTH and QUARTER, built from a label only with no int
 * value, and registers an editor class for the type with PropertyEditorManager when the class
 * initializes.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class FortnightsPatternEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class fortnightsPatternEnumClass;
    static Class enumEditorClass;

    // registers the enum property editor before the constants are created
    static 
    {
        PropertyEditorManager.registerEditor(((fortnightsPatternEnumClass == null) 
            ? fortnightsPatternEnumClass = loadClass("com.zalnono.openviz2.axis.FortnightsPatternEnum")
            : fortnightsPatternEnumClass), ((enumEditorClass == null) 
            ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
            : enumEditorClass));
    }
    public static final FortnightsPatternEnum MONTH = new FortnightsPatternEnum ("MONTH");
    public static final FortnightsPatternEnum QUARTER = new FortnightsPatternEnum ("QUARTER");
    
    // Utility for loadClass
    static Class loadClass(String name)
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException exception) 
        {
	        throw new NoClassDefFoundError (exception.getMessage());
        }
    }
    
    /**
     * Private and label-only, so MONTH and QUARTER are the only instances and can be compared by
     * identity.
     */
    private FortnightsPatternEnum(String label) 
    {
        super (label);
    }
}
