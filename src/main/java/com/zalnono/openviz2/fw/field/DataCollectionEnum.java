package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**
 *  Enumeration to describe collections of data on a FieldDataCollection.
 */
public class DataCollectionEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Cached class objects, loaded on first use */
    static Class dataCollectionEnumClass;
    /**
     * These are cached so that each Class.forName lookup happens at most once.
     */
    static Class enumEditorClass;

    private DataCollectionEnum(String name) 
    {
        super(name);
    }

    static
    {
        // The editor is registered before the constants are created; the finals are assigned later
        // in this same block. A missing editor class throws NoClassDefFoundError and makes class
        // initialization fail.
        PropertyEditorManager.registerEditor(
               dataCollectionEnumClass == null 
            ? (dataCollectionEnumClass = 
                loadClass("com.zalnono.openviz2.fw.field.DataCollectionEnum"))
            : dataCollectionEnumClass,
               enumEditorClass == null 
            ? (enumEditorClass = 
                loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
            : enumEditorClass);
            
        // Instantiate the enum values
        NODE_DATA = new DataCollectionEnum("NODE_DATA");
        // These three instances are the only values, because the constructor is private.
        CELL_DATA = new DataCollectionEnum("CELL_DATA");
        CELL_SET_DATA = new DataCollectionEnum("CELL_SET_DATA");
    }

    /** node data */
    public static final DataCollectionEnum NODE_DATA;

    /** cell data */
    public static final DataCollectionEnum CELL_DATA;

    /** cellset data */
    public static final DataCollectionEnum CELL_SET_DATA;

    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String className) 
    {
        try 
        {
            return(Class.forName(className));
        } 
        catch ( ClassNotFoundException ex ) 
        {
            // This turns the checked exception into an Error, so the static initializer can call
            // this method without a throws clause.
            throw(new NoClassDefFoundError(ex.getMessage()));
        }
    }
}
