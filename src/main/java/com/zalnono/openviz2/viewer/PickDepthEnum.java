package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * This class represents the depth of the display list to search when
 * performing a pick. When a pick ray or pick rectangle enters
 * a scene many primitives will typically be intersected by the ray or
 * rectangle. the following enums are used to control which
 * intersected primitives are returned or operated on when performing
 * a picking operation.
 */

public final class PickDepthEnum extends Enum
{

// public data

    public static final PickDepthEnum ALL = new PickDepthEnum("ALL", 1);
    /**
     * The int values 1 to 3 go to the base Enum and must stay distinct.
     */
    public static final PickDepthEnum CLOSEST = new PickDepthEnum("CLOSEST", 2);
    public static final PickDepthEnum FIRST = new PickDepthEnum("FIRST", 3);

// internal methods

    private PickDepthEnum (String name, int value)
    {
        super(name, value);
    }


    /**
     * Turns the checked exception into an Error so this can be called from the static initializer.
     */
    static Class classForName( String name )
    {
        try                             { return Class.forName(name); }
        catch (ClassNotFoundException e)        { throw new NoClassDefFoundError(e.getMessage()); }
    }


// static storage

    static private Class pickDepthEnumClass;
    static private Class enumEditorClass;

    // Register the EnumEditor objects for this class as enum
    static
    {
        // Runs at class load, so every bean tool edits PickDepthEnum properties with EnumEditor.
        // The null checks reuse a Class once it has been looked up. A missing class fails class
        // initialization with NoClassDefFoundError.
        PropertyEditorManager.registerEditor((pickDepthEnumClass != null) ?
                                             pickDepthEnumClass :
                                             (pickDepthEnumClass = classForName("com.zalnono.openviz2.viewer.PickDepthEnum")),
                                             (enumEditorClass != null) ?
                                             enumEditorClass :
                                             (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
}
