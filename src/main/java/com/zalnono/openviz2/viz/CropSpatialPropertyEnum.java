/*
 * Fixed selectors for CropSpatial properties: ALL, plus one constant for inputField and one for
 * each of the six properties xMin to zMax, with codes 1 to 8. Loading the class also registers
 * EnumEditor as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class CropSpatialPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * ALL takes the lowest code; the others follow the bean property order, with INPUT_FIELD
     * first.
     */
    public static final CropSpatialPropertyEnum ALL = 
        new CropSpatialPropertyEnum("ALL", 1);

    public static final CropSpatialPropertyEnum INPUT_FIELD = 
        new CropSpatialPropertyEnum("INPUT_FIELD", 2);

    public static final CropSpatialPropertyEnum X_MIN = 
        new CropSpatialPropertyEnum("X_MIN", 3);

    public static final CropSpatialPropertyEnum X_MAX = 
        new CropSpatialPropertyEnum("X_MAX", 4);

    public static final CropSpatialPropertyEnum Y_MIN = 
        new CropSpatialPropertyEnum("Y_MIN", 5);

    public static final CropSpatialPropertyEnum Y_MAX = 
        new CropSpatialPropertyEnum("Y_MAX", 6);

    public static final CropSpatialPropertyEnum Z_MIN = 
        new CropSpatialPropertyEnum("Z_MIN", 7);

    public static final CropSpatialPropertyEnum Z_MAX = 
        new CropSpatialPropertyEnum("Z_MAX", 8);

    /**
     * The constructor is private, so these eight constants are the only instances and may be
     * compared with ==.
     */
    private CropSpatialPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    static {
        /*
         * Force registration of a property editor for this enumerated type.
         */
        PropertyEditorManager.registerEditor(
            (CropSpatialPropertyEnum.cropSpatialPropertyEnumClass == null) ? 
            (CropSpatialPropertyEnum.cropSpatialPropertyEnumClass = loadClass("com.zalnono.openviz2.viz.CropSpatialPropertyEnum")) :
            CropSpatialPropertyEnum.cropSpatialPropertyEnumClass,
            (CropSpatialPropertyEnum.enumEditorClass == null) ?
            (CropSpatialPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
            CropSpatialPropertyEnum.enumEditorClass);
    }

    /**
     * Resolves a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        Class cls = null;

        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Thrown inside the static block, this Error propagates as is and the class fails to
            // initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * Caches filled by the static block; an initializer here would run after that block and reset
     * them to null.
     */
    static Class cropSpatialPropertyEnumClass;
    static Class enumEditorClass;
}
