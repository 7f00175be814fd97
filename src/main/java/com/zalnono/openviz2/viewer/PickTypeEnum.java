package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * This class represents the types of picking available. Picking
 * can be accomplished using either a ray or a rectangle.
 */
public final class PickTypeEnum extends Enum
{
// public data

    /** Picking along a ray through the data */
    public static final PickTypeEnum RAY = new PickTypeEnum("RAY",1);

    /** Picking based on a rectangular region. */
    public static final PickTypeEnum RECTANGLE = new PickTypeEnum("RECTANGLE",2);


// internal methods

    private PickTypeEnum (String name, int value)
    {
        // The int values 1 and 2 go to the base Enum and must stay distinct.
        super(name, value);
    }


    /**
     * Turns the checked exception into an Error so this can be called from the static initializer.
     */
    static Class classForName (String name)
    {
        try                             { return Class.forName(name); }
        catch (ClassNotFoundException e)        { throw new NoClassDefFoundError(e.getMessage()); }
    }


// static storage

    static private Class pickTypeEnumClass;
    static private Class enumEditorClass;

    // Register the EnumEditor objects for this class as enum
    static
    {
        // Registers EnumEditor for this type when the class loads. A missing class aborts class
        // initialization.
        PropertyEditorManager.registerEditor((pickTypeEnumClass != null) ?
                                             pickTypeEnumClass :
                                             (pickTypeEnumClass = classForName("com.zalnono.openviz2.viewer.PickTypeEnum")),
                                             (enumEditorClass != null) ?
                                             enumEditorClass :
                                             (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
}
