/*
 * Enumerates the seven properties of the major grid lines, from ALL to ENDS, with ordinals 1
 * through 7. MajorTickLines.resetProperty forwards a chosen constant to each parent AxisBase. When
 * the class is loaded, its static block registers EnumEditor as the JavaBeans property editor for
 * this type, so design tools can show and set these values.
 */
package com.zalnono.openviz2.axis;

/**
 * This enumeration lists the properties of MajorTickLines.
 */
public class MajorTickLinesPropertyEnum
        extends com.zalnono.openviz2.fw.util.Enum
{
    static Class                                   majorTickLinesPropertyEnumClass;
    static Class                                   enumEditorClass;

    /**
     * Both cache fields are unset at this point, so each ternary resolves its class through
     * classForName and keeps it.
     */
    static
    {
        java.beans.PropertyEditorManager.registerEditor( majorTickLinesPropertyEnumClass == null ? ( majorTickLinesPropertyEnumClass = classForName( "com.zalnono.openviz2.axis.MajorTickLinesPropertyEnum" ) ) : majorTickLinesPropertyEnumClass,
                                                         enumEditorClass == null ? ( enumEditorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass );
    }

    private MajorTickLinesPropertyEnum( String str, int ord )
    {
        super( str, ord );
    }

    public static final MajorTickLinesPropertyEnum ALL         = new MajorTickLinesPropertyEnum( "ALL", 1 );

    public static final MajorTickLinesPropertyEnum COLOR       = new MajorTickLinesPropertyEnum( "COLOR", 2 );

    public static final MajorTickLinesPropertyEnum COLOR_STYLE = new MajorTickLinesPropertyEnum( "COLOR_STYLE", 3 );

    public static final MajorTickLinesPropertyEnum STYLE       = new MajorTickLinesPropertyEnum( "STYLE", 4 );

    public static final MajorTickLinesPropertyEnum WIDTH       = new MajorTickLinesPropertyEnum( "WIDTH", 5 );

    public static final MajorTickLinesPropertyEnum ELEMENT     = new MajorTickLinesPropertyEnum( "ELEMENT", 6 );

    public static final MajorTickLinesPropertyEnum ENDS        = new MajorTickLinesPropertyEnum( "ENDS", 7 );


    /**
     * A class that cannot be found becomes a NoClassDefFoundError with the same message, so the
     * failure surfaces as an unchecked error.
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
