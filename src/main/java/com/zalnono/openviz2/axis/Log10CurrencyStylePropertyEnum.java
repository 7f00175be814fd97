/*
 * Defines a fixed set of constants naming the properties of the log base 10 currency style.
 * Log10CurrencyStyle.resetProperty passes one of them to each parent NumericAxisBase. Loading the
 * class registers the framework's EnumEditor as the JavaBeans property editor for this type, so
 * builder tools can edit such values.
 */
package com.zalnono.openviz2.axis;

/**
 * This enumeration lists the properties of Log10CurrencyStyle.
 */
public class Log10CurrencyStylePropertyEnum 
    extends com.zalnono.openviz2.fw.util.Enum 
{
    static Class log10CurrencyStylePropertyEnumClass;
    static Class enumEditorClass;

    /**
     * Runs before the constants below are built. Both cache fields are still null here, so each
     * ternary loads its class by name and stores it.
     */
    static 
    {
        java.beans.PropertyEditorManager.registerEditor( log10CurrencyStylePropertyEnumClass == null ? ( log10CurrencyStylePropertyEnumClass = classForName( "com.zalnono.openviz2.axis.Log10CurrencyStylePropertyEnum" ) ) : log10CurrencyStylePropertyEnumClass,
                                                             enumEditorClass == null ? ( enumEditorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass );
    }

    private Log10CurrencyStylePropertyEnum(String str, int ord)
    {
        super(str, ord);
    }
    
    public static final Log10CurrencyStylePropertyEnum ALL = new Log10CurrencyStylePropertyEnum("ALL", 1);

    public static final Log10CurrencyStylePropertyEnum MAJOR_TICK_MARK_PATTERN = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_PATTERN", 2);

    public static final Log10CurrencyStylePropertyEnum MAJOR_TICK_MARK_REFERENCE = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_REFERENCE", 3);
    
    public static final Log10CurrencyStylePropertyEnum MAJOR_TICK_MARK_STEP = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_STEP", 4);
    
    public static final Log10CurrencyStylePropertyEnum LABEL_PATTERN = new Log10CurrencyStylePropertyEnum("LABEL_PATTERN", 5);
    

    /**
     * Turns a checked ClassNotFoundException into the unchecked NoClassDefFoundError, which a
     * static initializer may throw.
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
