/*
 * Defines twelve constants, numbered 1 to 12, naming the label-format properties of NumericStyle;
 * these are the keys that NumericStyle.resetProperty hands to every parent axis. The constants are
 * built first, then the static block registers the framework EnumEditor with PropertyEditorManager
 * for this type, so JavaBeans tools can edit its values.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Enumerates all the possible properties for a NumericStyle.
 */
public class NumericStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Specify all NumericStyle properties */
    public static final NumericStylePropertyEnum ALL =
        new NumericStylePropertyEnum("ALL", 1);
    /** AxisLabelFormatEnum. */
    public static final NumericStylePropertyEnum LABEL_FORMAT =
        new NumericStylePropertyEnum("LABEL_FORMAT", 2);
    /** int */
    public static final NumericStylePropertyEnum LABEL_DECIMAL_PLACES =
        new NumericStylePropertyEnum("LABEL_DECIMAL_PLACES", 3);
    /** int */
    public static final NumericStylePropertyEnum LABEL_POWER =
        new NumericStylePropertyEnum("LABEL_POWER", 4);
    /** AxisLabelZeroFractionsEnum */
    public static final NumericStylePropertyEnum LABEL_ZERO_FRACTIONS =
        new NumericStylePropertyEnum("LABEL_ZERO_FRACTIONS", 5);
    /** String */
    public static final NumericStylePropertyEnum LABEL_DECIMAL_POINT =
        new NumericStylePropertyEnum("LABEL_DECIMAL_POINT", 6);
    /** String */
    public static final NumericStylePropertyEnum LABEL_PLUS_SIGN =
        new NumericStylePropertyEnum("LABEL_PLUS_SIGN", 7);
    /** String */
    public static final NumericStylePropertyEnum LABEL_MINUS_SIGN =
        new NumericStylePropertyEnum("LABEL_MINUS_SIGN", 8);
    /** String */
    public static final NumericStylePropertyEnum LABEL_3_DIGIT_SPACER =
        new NumericStylePropertyEnum("LABEL_3_DIGIT_SPACER", 9);
    /** double */
    public static final NumericStylePropertyEnum LABEL_SCALE_FACTOR =
        new NumericStylePropertyEnum("LABEL_SCALE_FACTOR", 10);
    /** String */
    public static final NumericStylePropertyEnum LABEL_POSITIVE_FORMAT =
        new NumericStylePropertyEnum("LABEL_POSITIVE_FORMAT", 11);
    /** String */
    public static final NumericStylePropertyEnum LABEL_NEGATIVE_FORMAT =
        new NumericStylePropertyEnum("LABEL_NEGATIVE_FORMAT", 12);


    /**
     * The class looks itself up by name during its own initialization; both Class references are
     * stored before registerEditor because registration needs the pair.
     */
    static
    {
        Class myClass = null;
        try
        {
            myClass = Class.forName("com.zalnono.openviz2.axis.NumericStylePropertyEnum");
        }
        catch(ClassNotFoundException e)
        {
            // Wrapping the checked exception in NoClassDefFoundError gives an Error a static
            // initializer may throw, so class initialization fails instead.
            throw new NoClassDefFoundError(e.getMessage());
        }

        if (NumericStylePropertyEnum.numericStylePropertyEnumClass == null)
            numericStylePropertyEnumClass = myClass;

        myClass = null;
        try
        {
            myClass = Class.forName("com.zalnono.openviz2.fw.editor.EnumEditor");
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

        if (NumericStylePropertyEnum.enumEditorClass == null)
            enumEditorClass = myClass;
    
        PropertyEditorManager.registerEditor(NumericStylePropertyEnum.numericStylePropertyEnumClass,NumericStylePropertyEnum.enumEditorClass);    
    }

    /**
     * Private, so the twelve constants above are the only instances; the name and number are
     * handed to the framework Enum base.
     */
    private NumericStylePropertyEnum(String s, int i)
    {
        super(s, i);
    }
    
    /**
     * Assigned by the static block; null before it runs.
     */
    static Class numericStylePropertyEnumClass;
    static Class enumEditorClass;
}
