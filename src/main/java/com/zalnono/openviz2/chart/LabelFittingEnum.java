/*
 * Defines three fixed label fitting choices as instances of the framework's Enum type. A static
 * block registers the framework's enum editor as this type's property editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LabelFittingEnum extends com.zalnono.openviz2.fw.util.Enum
{
 static Class labelFittingEnumClass;   
static Class enumEditorClass;
static {
// Runs before the constants below are created and resolves both classes by name; a missing class
// surfaces as NoClassDefFoundError.
PropertyEditorManager.registerEditor(labelFittingEnumClass	==null?(labelFittingEnumClass= loadClass ("com.zalnono.openviz2.chart.LabelFittingEnum"))
	:labelFittingEnumClass,enumEditorClass==null?(enumEditorClass= loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor")) 
	:enumEditorClass);}
    public static final LabelFittingEnum NONE = new LabelFittingEnum("NONE");
    public static final LabelFittingEnum COARSELY_STAGGERED = new LabelFittingEnum("COARSELY_STAGGERED");
    public static final LabelFittingEnum FINELY_STAGGERED = new LabelFittingEnum("FINELY_STAGGERED");

    /**
     * Private, so the three constants are the only instances made here.
     */
    private LabelFittingEnum(String name)
    {
        super(name);
    }
 // call Class.forName(className), but catch exceptions 
 static Class loadClass(String className) { 
    
 try { 
   
 return Class.forName(className); 
   
 } catch (ClassNotFoundException e) { 
    
 throw new NoClassDefFoundError(e.getMessage()); 
    
 } 
  
}
 
}
