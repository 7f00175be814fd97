/*
 * Defines the print-scaling choices MAINTAIN_ASPECT_RATIO, MAINTAIN_SIZE and FULL_PAGE as
 * constants on the project's Enum base, each with a name and the int codes 1 to 3. The private
 * constructor means no other instances can exist. When the class loads, it registers the shared
 * EnumEditor as the JavaBeans property editor for this type, after the constants are built.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public final class PrintScaleEnum extends Enum
{
// public data

    public static final PrintScaleEnum MAINTAIN_ASPECT_RATIO = new PrintScaleEnum("MAINTAIN_ASPECT_RATIO",1);
    public static final PrintScaleEnum MAINTAIN_SIZE = new PrintScaleEnum("MAINTAIN_SIZE",2);
    public static final PrintScaleEnum FULL_PAGE = new PrintScaleEnum("FULL_PAGE",3);

// internal methods

    private PrintScaleEnum (String name, int value)
    {
        super(name, value);
    }


    static Class classForName(String name)
    {
        // A missing class becomes an unchecked NoClassDefFoundError, so the static initializer can
        // call this without handling a checked exception.
        try                             { return Class.forName(name); }
        catch (ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
    }


// static storage

    static private Class printScaleEnumClass;
    static private Class enumEditorClass;

    // Register the EnumEditor objects for this class as enum
    static
    {
        // Both fields are still null on the first run, so each branch resolves its class by name
        // and caches it before registering the editor.
        PropertyEditorManager.registerEditor((printScaleEnumClass != null) ?
                                             printScaleEnumClass :
                                             (printScaleEnumClass = classForName("com.zalnono.openviz2.viewer.PrintScaleEnum")),
                                             (enumEditorClass != null) ?
                                             enumEditorClass :
                                             (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
}
