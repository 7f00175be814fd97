/*
 * Declares five constants: ALL at value 1, then ENABLED, LAYOUT and the two rolled label prefix
 * properties at 2 through 5. HierarchicalStyle.resetProperty passes them on to each attached axis,
 * and the static block registers an editor class for the type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class HierarchicalStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class hierarchicalStylePropertyEnumClass;
    static Class enumEditorClass;

    // registers the enum property editor before the constants are created
    static 
    {
        PropertyEditorManager.registerEditor(((hierarchicalStylePropertyEnumClass == null) 
            ? hierarchicalStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.HierarchicalStylePropertyEnum")
            : hierarchicalStylePropertyEnumClass), ((enumEditorClass == null) 
            ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
            : enumEditorClass));
    }
    public static final HierarchicalStylePropertyEnum ALL = new HierarchicalStylePropertyEnum ("ALL", 1);
    public static final HierarchicalStylePropertyEnum ENABLED = new HierarchicalStylePropertyEnum ("ENABLED", 2);
    public static final HierarchicalStylePropertyEnum LAYOUT = new HierarchicalStylePropertyEnum ("LAYOUT", 3);
    public static final HierarchicalStylePropertyEnum ROLLED_UP_LABEL_PREFIX = new HierarchicalStylePropertyEnum ("ROLLED_UP_LABEL_PREFIX", 4);
    public static final HierarchicalStylePropertyEnum ROLLED_DOWN_LABEL_PREFIX = new HierarchicalStylePropertyEnum ("ROLLED_DOWN_LABEL_PREFIX", 5);
    
    // Utility for loadClass
    static Class loadClass(String name)
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException exception) 
        {
	        // A missing class becomes NoClassDefFoundError, so class initialization fails rather
	        // than leaving the editor unregistered.
	        throw new NoClassDefFoundError (exception.getMessage());
        }
    }
    
    /**
     * Private, so these five constants are the only instances and can be compared by identity.
     */
    private HierarchicalStylePropertyEnum(String label, int value) 
    {
        super (label, value);
    }
}
