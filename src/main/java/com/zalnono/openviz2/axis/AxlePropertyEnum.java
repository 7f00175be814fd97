package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
Class defining all axle style types. If the enumerant is used in conjunction with methods to
modify the axle then only those properties of the axle, as specified by the enumerant, are
modified.
@see com.zalnono.openviz2.axis.IAxle
*/
public class AxlePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private AxlePropertyEnum(String name, int value)
    {
        super(name, value);
    }

    // register property editors with PropertyEditorManager
    static
    {
        // Each class is loaded only while its cached field is null, and the field keeps the
        // result.
        PropertyEditorManager.registerEditor(
                AxlePropertyEnum.axlePropertyEnumClass == null ?
                (AxlePropertyEnum.axlePropertyEnumClass =
                AxlePropertyEnum.loadClass("com.zalnono.openviz2.axis.AxlePropertyEnum")) :
                    AxlePropertyEnum.axlePropertyEnumClass,
                    AxlePropertyEnum.enumEditorClass == null ?
                    (AxlePropertyEnum.enumEditorClass =
                    AxlePropertyEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                        AxlePropertyEnum.enumEditorClass);
    }

    /** Used to select all axle properties. */
    public static final AxlePropertyEnum ALL = new AxlePropertyEnum("ALL", 1);
    /** Color of an axle. */
    public static final AxlePropertyEnum COLOR = new AxlePropertyEnum("COLOR", 2);
    /** Specifies how element color(s) should be obtained. */
    public static final AxlePropertyEnum COLOR_STYLE = new AxlePropertyEnum("COLOR_STYLE", 3);
    /** Style of axle. */
    public static final AxlePropertyEnum STYLE = new AxlePropertyEnum("STYLE", 4);
    /** Width of an axle. */
    public static final AxlePropertyEnum WIDTH = new AxlePropertyEnum("WIDTH", 5);
    /** Specifies if an axle is shown on screen and taken into account when computing extents. */
    public static final AxlePropertyEnum ELEMENT = new AxlePropertyEnum("ELEMENT", 6);

    /**
     * These caches are separate from those in the other enum classes, so each class loads its own
     * copy of the editor class.
     */
    static Class axlePropertyEnumClass;
    static Class enumEditorClass;
    
    /**
     * A missing class ends class initialization with NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
