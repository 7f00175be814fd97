/*
 * Lists, as fixed constants, the properties of the log base 10 style. Log10Style.resetProperty
 * hands one of them to every parent NumericAxisBase. Class loading also registers EnumEditor with
 * the JavaBeans PropertyEditorManager as the editor for this type.
 */
package com.zalnono.openviz2.axis;

/**
 * This enumeration lists the properties of Log10Style.
 */
public class Log10StylePropertyEnum 
    extends com.zalnono.openviz2.fw.util.Enum 
{
    static Class log10StylePropertyEnumClass;
    static Class enumEditorClass;

    /**
     * The cache fields hold null when this block runs, so both classes are looked up by name and
     * cached before registration.
     */
    static 
    {
        java.beans.PropertyEditorManager.registerEditor( log10StylePropertyEnumClass == null ? ( log10StylePropertyEnumClass = classForName( "com.zalnono.openviz2.axis.Log10StylePropertyEnum" ) ) : log10StylePropertyEnumClass,
                                                             enumEditorClass == null ? ( enumEditorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass );
    }

    private Log10StylePropertyEnum(String str, int ord)
    {
        super(str, ord);
    }
    
    public static final Log10StylePropertyEnum ALL = new Log10StylePropertyEnum("ALL", 1);

    public static final Log10StylePropertyEnum MAJOR_TICK_MARK_PATTERN = new Log10StylePropertyEnum("MAJOR_TICK_MARK_PATTERN", 2);

    public static final Log10StylePropertyEnum MAJOR_TICK_MARK_REFERENCE = new Log10StylePropertyEnum("MAJOR_TICK_MARK_REFERENCE", 3);
    
    public static final Log10StylePropertyEnum MAJOR_TICK_MARK_STEP = new Log10StylePropertyEnum("MAJOR_TICK_MARK_STEP", 4);
    
    public static final Log10StylePropertyEnum LABEL_PATTERN = new Log10StylePropertyEnum("LABEL_PATTERN", 5);
    

    /**
     * Rethrows a missing class as NoClassDefFoundError, keeping the message, since a static
     * initializer cannot throw the checked exception.
     */
    static Class classForName( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch ( java.lang.ClassNotFoundException ex )
        {
            throw new java.lang.NoClassDefFoundError( ex.getMessage() );
        }
    }
}
