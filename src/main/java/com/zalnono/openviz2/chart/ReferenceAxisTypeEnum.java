/*
 * Defines a closed set of reference axis options, NONE, X, Y and Z, as shared instances of the
 * framework Enum base. When the class initialises, a static block registers EnumEditor with the
 * JavaBeans PropertyEditorManager as the editor for this type, loading both classes by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * ReferenceAxisTypeEnum
 */

public class ReferenceAxisTypeEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    
    /**
     * Private, so the four constants below are the only instances.
     */
    private ReferenceAxisTypeEnum(String name)
    {
        super(name);
    }    
    
    public static final ReferenceAxisTypeEnum NONE = new ReferenceAxisTypeEnum("NONE");
    public static final ReferenceAxisTypeEnum X = new ReferenceAxisTypeEnum("X");
    public static final ReferenceAxisTypeEnum Y = new ReferenceAxisTypeEnum("Y");
    public static final ReferenceAxisTypeEnum Z = new ReferenceAxisTypeEnum("Z");
    
    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException ex )
        {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
    
    /**
     * Runs after the constants are built, since static initialisers execute in textual order; a
     * missing class throws NoClassDefFoundError and fails initialisation.
     */
    static 
    {
        PropertyEditorManager.registerEditor(
                (ReferenceAxisTypeEnum.classReferenceAxisTypeEnum == null
                ? (ReferenceAxisTypeEnum.classReferenceAxisTypeEnum = loadClass("com.zalnono.openviz2.chart.ReferenceAxisTypeEnum"))
                : (ReferenceAxisTypeEnum.classReferenceAxisTypeEnum)),
                (ReferenceAxisTypeEnum.classEnumEditor == null
                ? (ReferenceAxisTypeEnum.classEnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : ReferenceAxisTypeEnum.classEnumEditor));
    }

    static Class classReferenceAxisTypeEnum;
    static Class classEnumEditor;
}
