/*
 * Declares seven constants, ALL at value 1 and six label-style properties at 2 through 7, which
 * DiscreteStyle.resetProperty passes on to each attached axis. The static block registers an
 * editor class for the type with PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class DiscreteStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class discreteStylePropertyEnumClass;
    static Class enumEditorClass;

    // registers the enum property editor before the constants are created
    static 
    {
        PropertyEditorManager.registerEditor(((discreteStylePropertyEnumClass == null) 
            ? discreteStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.DiscreteStylePropertyEnum")
            : discreteStylePropertyEnumClass), ((enumEditorClass == null) 
            ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
            : enumEditorClass));
    }
    /**
     * Values run from 1 to 7 in declaration order, and the private constructor keeps this list as
     * the only instances.
     */
    public static final DiscreteStylePropertyEnum ALL = new DiscreteStylePropertyEnum ("ALL", 1);
    public static final DiscreteStylePropertyEnum LABEL_FITTING = new DiscreteStylePropertyEnum ("LABEL_FITTING", 2);
    public static final DiscreteStylePropertyEnum LABEL_ROTATION = new DiscreteStylePropertyEnum ("LABEL_ROTATION", 3);
    public static final DiscreteStylePropertyEnum MAX_LABEL_LENGTH = new DiscreteStylePropertyEnum ("MAX_LABEL_LENGTH", 4);
    public static final DiscreteStylePropertyEnum LABEL_ELLIPSIS = new DiscreteStylePropertyEnum ("LABEL_ELLIPSIS", 5);
    public static final DiscreteStylePropertyEnum LABEL_FORMAT = new DiscreteStylePropertyEnum ("LABEL_FORMAT", 6);
    public static final DiscreteStylePropertyEnum LABEL_TRUNCATION = new DiscreteStylePropertyEnum ("LABEL_TRUNCATION", 7);
    
    // Utility for loadClass
    static Class loadClass(String name)
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException exception) 
        {
	        // A missing class surfaces as NoClassDefFoundError, which fails initialization of this
	        // enum on first use instead of leaving the editor unregistered.
	        throw new NoClassDefFoundError (exception.getMessage());
        }
    }
    
    private DiscreteStylePropertyEnum(String label, int value) 
    {
        super (label, value);
    }
}
