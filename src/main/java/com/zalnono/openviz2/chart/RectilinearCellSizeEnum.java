/*
 * Defines a closed set of cell size options, FIVE_PERCENT, MINIMUM and NEIGHBOUR, as shared
 * instances of the framework Enum base. When the class initialises, a static block registers
 * EnumEditor with the JavaBeans PropertyEditorManager as the editor for this type, loading both
 * classes by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * RectilinearCellSizeEnum
 */

public class RectilinearCellSizeEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    
    /**
     * Private, so the three constants below are the only instances.
     */
    private RectilinearCellSizeEnum(String name)
    {
        super(name);
    }    
    
    public static final RectilinearCellSizeEnum FIVE_PERCENT = new RectilinearCellSizeEnum("FIVE_PERCENT");
    public static final RectilinearCellSizeEnum MINIMUM = new RectilinearCellSizeEnum("MINIMUM");
    public static final RectilinearCellSizeEnum NEIGHBOUR = new RectilinearCellSizeEnum("NEIGHBOUR");
    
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
                (RectilinearCellSizeEnum.classRectilinearCellSizeEnum == null
                ? (RectilinearCellSizeEnum.classRectilinearCellSizeEnum = loadClass("com.zalnono.openviz2.chart.RectilinearCellSizeEnum"))
                : (RectilinearCellSizeEnum.classRectilinearCellSizeEnum)),
                (RectilinearCellSizeEnum.classEnumEditor == null
                ? (RectilinearCellSizeEnum.classEnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : RectilinearCellSizeEnum.classEnumEditor));
    }

    static Class classRectilinearCellSizeEnum;
    static Class classEnumEditor;
}
