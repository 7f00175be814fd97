/*
 * Defines two half-space options, BELOW and ABOVE, as shared instances of the framework Enum base.
 * When the class initialises, a static block registers EnumEditor with the JavaBeans
 * PropertyEditorManager as the editor for this type, loading both classes by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * ReferenceHalfSpaceTypeEnum
 */

public class ReferenceHalfSpaceTypeEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    
    /**
     * Private, so the two constants below are the only instances.
     */
    private ReferenceHalfSpaceTypeEnum(String name)
    {
        super(name);
    }    
    
    public static final ReferenceHalfSpaceTypeEnum BELOW = new ReferenceHalfSpaceTypeEnum("BELOW");
    public static final ReferenceHalfSpaceTypeEnum ABOVE = new ReferenceHalfSpaceTypeEnum("ABOVE");
    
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
                (ReferenceHalfSpaceTypeEnum.classReferenceHalfSpaceTypeEnum == null
                ? (ReferenceHalfSpaceTypeEnum.classReferenceHalfSpaceTypeEnum = loadClass("com.zalnono.openviz2.chart.ReferenceHalfSpaceTypeEnum"))
                : (ReferenceHalfSpaceTypeEnum.classReferenceHalfSpaceTypeEnum)),
                (ReferenceHalfSpaceTypeEnum.classEnumEditor == null
                ? (ReferenceHalfSpaceTypeEnum.classEnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : ReferenceHalfSpaceTypeEnum.classEnumEditor));
    }

    static Class classReferenceHalfSpaceTypeEnum;
    static Class classEnumEditor;
}
