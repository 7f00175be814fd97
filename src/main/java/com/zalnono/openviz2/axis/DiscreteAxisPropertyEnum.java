/*
 * Defines a closed set of seventeen constants, each built from a label and an int value, that name
 * discrete-axis properties. When the class initializes, it registers an editor class for this type
 * with java.beans.PropertyEditorManager. The private constructor means only the constants declared
 * here can exist, so instances can be compared by identity.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class DiscreteAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class objects for the registration call; each is null until the static block assigns
     * it through loadClass, so each name is resolved once.
     */
    static Class discreteAxisPropertyEnumClass;
    static Class enumEditorClass;

    // registers the enum property editor before the constants are created
    static 
    {
        PropertyEditorManager.registerEditor(((discreteAxisPropertyEnumClass == null) 
            ? discreteAxisPropertyEnumClass = loadClass("com.zalnono.openviz2.axis.DiscreteAxisPropertyEnum")
            : discreteAxisPropertyEnumClass), ((enumEditorClass == null) 
            ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
            : enumEditorClass));
    }
    /**
     * ALL takes value 1, and the rest follow in declaration order up to MAXIMUM_FONT_SIZE at 17,
     * with no gaps or repeats.
     */
    public static final DiscreteAxisPropertyEnum ALL = new DiscreteAxisPropertyEnum ("ALL", 1);
    public static final DiscreteAxisPropertyEnum AXIS_MAP = new DiscreteAxisPropertyEnum ("AXIS_MAP", 2);
    public static final DiscreteAxisPropertyEnum AXIS_DIMENSION = new DiscreteAxisPropertyEnum ("AXIS_DIMENSION", 3);
    public static final DiscreteAxisPropertyEnum AXIS = new DiscreteAxisPropertyEnum ("AXIS", 4);
    public static final DiscreteAxisPropertyEnum AXIS_SCOPE = new DiscreteAxisPropertyEnum ("AXIS_SCOPE", 5);
    public static final DiscreteAxisPropertyEnum JUSTIFICATION = new DiscreteAxisPropertyEnum ("JUSTIFICATION", 6);
    public static final DiscreteAxisPropertyEnum SCALE_RESOLUTION = new DiscreteAxisPropertyEnum ("SCALE_RESOLUTION", 7);
    public static final DiscreteAxisPropertyEnum TEXT_MODE = new DiscreteAxisPropertyEnum ("TEXT_MODE", 8);
    public static final DiscreteAxisPropertyEnum COLOR_MAP = new DiscreteAxisPropertyEnum ("COLOR_MAP", 9);
    public static final DiscreteAxisPropertyEnum COLOR_MAP_VALUE = new DiscreteAxisPropertyEnum ("COLOR_MAP_VALUE", 10);
    public static final DiscreteAxisPropertyEnum PLANE = new DiscreteAxisPropertyEnum ("PLANE", 11);
    public static final DiscreteAxisPropertyEnum TICK_LINE_PLANE = new DiscreteAxisPropertyEnum ("TICK_LINE_PLANE", 12);
    public static final DiscreteAxisPropertyEnum ORIENTATION = new DiscreteAxisPropertyEnum ("ORIENTATION", 13);
    public static final DiscreteAxisPropertyEnum AUTO_LAYOUT = new DiscreteAxisPropertyEnum ("AUTO_LAYOUT", 14);
    public static final DiscreteAxisPropertyEnum MINIMUM_FONT_SIZE = new DiscreteAxisPropertyEnum ("MINIMUM_FONT_SIZE", 15);
    public static final DiscreteAxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new DiscreteAxisPropertyEnum ("BILLBOARD_TEXT_SIZE_MODE", 16);
    public static final DiscreteAxisPropertyEnum MAXIMUM_FONT_SIZE = new DiscreteAxisPropertyEnum ("MAXIMUM_FONT_SIZE", 17);
    
    // Utility for loadClass
    static Class loadClass(String name)
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException exception) 
        {
	        // Turning the checked ClassNotFoundException into an Error lets the static initializer
	        // call this without a throws clause. A missing class then aborts initialization of
	        // this enum, and the Error reaches whoever first touches a constant.
	        throw new NoClassDefFoundError (exception.getMessage());
        }
    }
    
    /**
     * Private so no instance beyond the listed constants can be made; label and value are passed
     * straight to the Enum superclass.
     */
    private DiscreteAxisPropertyEnum(String label, int value) 
    {
        super (label, value);
    }
}
