package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Identifies the designator style properties that resetProperty can restore; ALL covers every one.
 */
public class DateTimeDesignatorsStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class dateTimeDesignatorsStylePropertyEnumClass;
    static Class enumEditorClass;

    static
    {
        // Registers EnumEditor as the bean property editor for this type when the class is first
        // initialised.
        PropertyEditorManager.registerEditor(dateTimeDesignatorsStylePropertyEnumClass == null ? (dateTimeDesignatorsStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.DateTimeDesignatorsStylePropertyEnum")) : dateTimeDesignatorsStylePropertyEnumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /** all properties. */
    public static final DateTimeDesignatorsStylePropertyEnum ALL = 
                    new DateTimeDesignatorsStylePropertyEnum("ALL", 1);

    /** size of the label. */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_SIZE = 
                    new DateTimeDesignatorsStylePropertyEnum("LABEL_SIZE", 2);

    /** whether there will be a designators label element. */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_ELEMENT = 
                    new DateTimeDesignatorsStylePropertyEnum("LABEL_ELEMENT", 3);

    /** which designators labels are to be labeled: none, min, max, or both min and max. */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_ENDS = 
                    new DateTimeDesignatorsStylePropertyEnum("LABEL_ENDS", 4);

    /** date/time format of the designators labels. */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_LEVEL_FORMAT = 
                    new DateTimeDesignatorsStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);

    /** names to be used for labeling designators. */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_DESIGNATORS = 
                    new DateTimeDesignatorsStylePropertyEnum("LABEL_DESIGNATORS", 6);

    /** size of designators unit tics. */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_SIZE = 
                    new DateTimeDesignatorsStylePropertyEnum("UNIT_SIZE", 7);

    /** whether there will be a designators unit tic element. */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_ELEMENT = 
                    new DateTimeDesignatorsStylePropertyEnum("UNIT_ELEMENT", 8);

    /** a string describing the units of the labels for designators, 
     * for example you might use UNIT_NAME="Time" and LABEL_DESIGNATORS 
     * like {"Work Day","Rest Day"}. */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_NAME = 
                    new DateTimeDesignatorsStylePropertyEnum("UNIT_NAME", 9);

    /**
     * Private, so only the constants above exist; ids 1 to 9 must stay unique.
     */
    private DateTimeDesignatorsStylePropertyEnum(String theName, int theId)
    {
        super(theName, theId);
    }

    /**
     * Rethrows as NoClassDefFoundError, so a missing class aborts class initialisation.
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
