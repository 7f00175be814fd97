/*
 * Defines the four source modes an attribute value can have. Loading the class registers an editor
 * class for this type with the JavaBeans PropertyEditorManager.
 */
package com.zalnono.openviz2.fw.attribute;

import java.beans.PropertyEditorManager;

public class AttributeSourceModeEnum extends com.zalnono.openviz2.fw.util.Enum
{   
    static Class _enumEditorClass;
    static String _enumEditorClassName = "com.zalnono.openviz2.fw.editor.EnumEditor";

    /**
     * Runs before the constants below are created. If the editor class cannot be found, loadClass
     * throws NoClassDefFoundError and initialization of this class fails.
     */
    static
    {
        Class clazz = AttributeSourceModeEnum.class;
        PropertyEditorManager.registerEditor(clazz, _enumEditorClass == null ? (_enumEditorClass = loadClass(_enumEditorClassName)) : _enumEditorClass);
    }
  
    public static final AttributeSourceModeEnum INITIALIZED = new AttributeSourceModeEnum("initialized", 1);
    
    public static final AttributeSourceModeEnum SET_BY_USER = new AttributeSourceModeEnum("set by user", 2);
    
    public static final AttributeSourceModeEnum CALCULATED = new AttributeSourceModeEnum("calculated", 3);
 
    public static final AttributeSourceModeEnum UNSET = new AttributeSourceModeEnum("unset", 4);
    
    /**
     * Being private, this constructor keeps new instances from being created outside this class.
     */
    private AttributeSourceModeEnum(String text, int id)
    {
        super(text, id);
    }   
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
