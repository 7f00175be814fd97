/*
 * Defines seventeen named constants for NumericAxis properties, numbered 1 to 17 in declaration
 * order. Each passes its name and number to the framework Enum base through the private
 * constructor, so no other instances can exist. Static initialization runs in textual order, so
 * the constants are built before the static block runs. That block looks up this class and the
 * framework EnumEditor by name and registers the editor with the JavaBeans PropertyEditorManager
 * for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Enumerates all the possible properties for a NumericAxis.
 */
public class NumericAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Each constant's string matches its field name and its number is one more than the previous
     * constant's, so a constant appended after MAXIMUM_FONT_SIZE would take 18 to follow the
     * pattern.
     */
    public static final NumericAxisPropertyEnum ALL =
        new NumericAxisPropertyEnum("ALL", 1);
    public static final NumericAxisPropertyEnum AXIS_MAP =
        new NumericAxisPropertyEnum("AXIS_MAP", 2);
    public static final NumericAxisPropertyEnum AXIS_DIMENSION =
        new NumericAxisPropertyEnum("AXIS_DIMENSION", 3);
    public static final NumericAxisPropertyEnum AXIS =
        new NumericAxisPropertyEnum("AXIS", 4);
    public static final NumericAxisPropertyEnum AXIS_SCOPE =
        new NumericAxisPropertyEnum("AXIS_SCOPE", 5);
    public static final NumericAxisPropertyEnum JUSTIFICATION =
        new NumericAxisPropertyEnum("JUSTIFICATION", 6);
    public static final NumericAxisPropertyEnum SCALE_RESOLUTION =
        new NumericAxisPropertyEnum("SCALE_RESOLUTION", 7);
    public static final NumericAxisPropertyEnum TEXT_MODE =
        new NumericAxisPropertyEnum("TEXT_MODE", 8);
    public static final NumericAxisPropertyEnum COLOR_MAP =
        new NumericAxisPropertyEnum("COLOR_MAP", 9);
    public static final NumericAxisPropertyEnum COLOR_MAP_VALUE =
        new NumericAxisPropertyEnum("COLOR_MAP_VALUE", 10);
    public static final NumericAxisPropertyEnum PLANE =
        new NumericAxisPropertyEnum("PLANE", 11);
    public static final NumericAxisPropertyEnum TICK_LINE_PLANE =
        new NumericAxisPropertyEnum("TICK_LINE_PLANE", 12);
    public static final NumericAxisPropertyEnum ORIENTATION =
        new NumericAxisPropertyEnum("ORIENTATION", 13);
    public static final NumericAxisPropertyEnum AUTO_LAYOUT =
        new NumericAxisPropertyEnum("AUTO_LAYOUT", 14);
    public static final NumericAxisPropertyEnum MINIMUM_FONT_SIZE =
        new NumericAxisPropertyEnum("MINIMUM_FONT_SIZE", 15);
    public static final NumericAxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE =
        new NumericAxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 16);
    public static final NumericAxisPropertyEnum MAXIMUM_FONT_SIZE =
        new NumericAxisPropertyEnum("MAXIMUM_FONT_SIZE", 17);

    static
    {
        Class myClass = null;
        try
        {
            myClass = Class.forName("com.zalnono.openviz2.axis.NumericAxisPropertyEnum");
        }
        catch(ClassNotFoundException e)
        {
            // A static initializer cannot throw the checked ClassNotFoundException, so it is
            // rethrown as an Error carrying the same message, and class initialization fails.
            throw new NoClassDefFoundError(e.getMessage());
        }

        if (NumericAxisPropertyEnum.numericAxisPropertyEnumClass == null)
            numericAxisPropertyEnumClass = myClass;

        myClass = null;
        try
        {
            myClass = Class.forName("com.zalnono.openviz2.fw.editor.EnumEditor");
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

        if (NumericAxisPropertyEnum.enumEditorClass == null)
            enumEditorClass = myClass;
    
        // Registration lets PropertyEditorManager.findEditor locate EnumEditor for this class; it
        // runs once, when the class is first initialized, after both Class references above are
        // set.
        PropertyEditorManager.registerEditor(NumericAxisPropertyEnum.numericAxisPropertyEnumClass,NumericAxisPropertyEnum.enumEditorClass);    
    }

    private NumericAxisPropertyEnum(String s, int i)
    {
        super(s, i);
    }
    
    /**
     * Both fields are null until the static block assigns them, and they are shared by the whole
     * class.
     */
    static Class numericAxisPropertyEnumClass;
    static Class enumEditorClass;
}
