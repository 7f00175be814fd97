package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Identifies the custom-period style properties that resetProperty can restore, with ALL resetting
 * every one of them.
 */
public class DateTimeCustomPeriodsStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class objects, loaded by name on first use in the static block below.
     */
    static Class dateTimeCustomPeriodsStylePropertyEnumClass;
    static Class enumEditorClass;

    static
    {
        // Registers EnumEditor as the bean property editor for this type, so property sheets can
        // edit these values. This runs once, when the class is initialised.
        PropertyEditorManager.registerEditor(dateTimeCustomPeriodsStylePropertyEnumClass == null ? (dateTimeCustomPeriodsStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.DateTimeCustomPeriodsStylePropertyEnum")) : dateTimeCustomPeriodsStylePropertyEnumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /** all properties. */
    public static final DateTimeCustomPeriodsStylePropertyEnum ALL = 
                    new DateTimeCustomPeriodsStylePropertyEnum("ALL", 1);

    /** size of the label. */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_SIZE = 
                    new DateTimeCustomPeriodsStylePropertyEnum("LABEL_SIZE", 2);

    /** whether there will be a custom period label element. */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_ELEMENT = 
                    new DateTimeCustomPeriodsStylePropertyEnum("LABEL_ELEMENT", 3);

    /** which custom period labels are to be labeled: none, min, max, or both min and max. */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_ENDS = 
                    new DateTimeCustomPeriodsStylePropertyEnum("LABEL_ENDS", 4);

    /** date/time format of the custom period labels. */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_LEVEL_FORMAT = 
                    new DateTimeCustomPeriodsStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);

    /** names to be used for labeling custom periods. */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_NAMES = 
                    new DateTimeCustomPeriodsStylePropertyEnum("LABEL_NAMES", 6);

    /** size of custom period unit tics. */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_SIZE = 
                    new DateTimeCustomPeriodsStylePropertyEnum("UNIT_SIZE", 7);

    /** whether there will be a custom period unit tic element. */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_ELEMENT = 
                    new DateTimeCustomPeriodsStylePropertyEnum("UNIT_ELEMENT", 8);

    /** a string describing the units of the labels for custom periods, 
     * for example you might use UNIT_NAME="Time" and LABEL_NAMES 
     * like {"Work Day","Rest Day"}. */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_NAME = 
                    new DateTimeCustomPeriodsStylePropertyEnum("UNIT_NAME", 9);

    /**
     * Private, so the constants below are the only instances; ids run from 1 (ALL) to 9 and must
     * stay distinct.
     */
    private DateTimeCustomPeriodsStylePropertyEnum(String theName, int theId)
    {
        super(theName, theId);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * fails the static initialiser instead of needing a throws clause.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
