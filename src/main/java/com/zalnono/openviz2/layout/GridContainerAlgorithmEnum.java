/*
 * Defines the four layout algorithms GridContainer can use as fixed singleton instances. When the
 * class loads, it also registers a shared enum editor with the JavaBeans PropertyEditorManager, so
 * bean tools can edit the "algorithm" property. GridContainer compares these values by identity.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for the algorithm used for laying out the GridContainer.
 */

public class GridContainerAlgorithmEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Private so that only the four constants below ever exist, which keeps the == comparisons in
     * GridContainer's setAlgorithm and layout code valid.
     */
    private GridContainerAlgorithmEnum(String s)
    { 
	super(s);
    }	

    static Class algorithmEnumClass;

    static Class enumEditorClass;

    public static final GridContainerAlgorithmEnum UNIFORM;

    public static final GridContainerAlgorithmEnum WEIGHTED;

    public static final GridContainerAlgorithmEnum PROPORTIONAL;

    public static final GridContainerAlgorithmEnum WEIGHTED_PROPORTIONAL;

    /**
     * Registration runs before the constants are built. Both Class fields are null on first load,
     * so each ternary calls classForName once and caches the result.
     */
    static 
    {
	// Register the enum editor for this class with the PropertyEditorManager.
	PropertyEditorManager.registerEditor( 
	    algorithmEnumClass == null ? algorithmEnumClass = classForName("com.zalnono.openviz2.layout.GridContainerAlgorithmEnum") : algorithmEnumClass, 
	    enumEditorClass    == null ? enumEditorClass    = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);

	UNIFORM = new GridContainerAlgorithmEnum("UNIFORM");
	WEIGHTED = new GridContainerAlgorithmEnum("WEIGHTED");
	PROPORTIONAL = new GridContainerAlgorithmEnum("PROPORTIONAL");
	WEIGHTED_PROPORTIONAL = new GridContainerAlgorithmEnum("WEIGHTED_PROPORTIONAL");
    }
    
    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, so the static initializer can throw it.
     */
    static Class classForName(String name)
    {
        try 
        {
	    return Class.forName(name);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
	    throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

}
