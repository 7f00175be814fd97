/*
 * Defines three named constants for dimension units and registers EnumEditor as the java.beans
 * property editor for this type when the class initializes.
 */
package com.zalnono.openviz2.axis;

public class DimensionUnitsEnum extends com.zalnono.openviz2.fw.util.Enum {
    static Class class$com$avs$openviz2$axis$DimensionUnitsEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    
    /**
     * The constructor is private, so WORKBOX, POINT and CM are the only instances; unlike the
     * date-time style constants, they carry a name only and no integer code.
     */
    private DimensionUnitsEnum ( String name ) { 
        super(name); 
    }
    
    static { 
        // Both Class objects are resolved lazily through class$ and cached in the static fields
        // before registration.
        java.beans.PropertyEditorManager.registerEditor (class$com$avs$openviz2$axis$DimensionUnitsEnum == null ? (class$com$avs$openviz2$axis$DimensionUnitsEnum = class$("com.zalnono.openviz2.axis.DimensionUnitsEnum")) : class$com$avs$openviz2$axis$DimensionUnitsEnum, class$com$avs$openviz2$fw$editor$EnumEditor == null ? (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : class$com$avs$openviz2$fw$editor$EnumEditor); 
    } 
            
    public static final DimensionUnitsEnum WORKBOX = new DimensionUnitsEnum("WORKBOX");

    public static final DimensionUnitsEnum POINT = new DimensionUnitsEnum("POINT");

    public static final DimensionUnitsEnum CM = new DimensionUnitsEnum("CM");

    // Loads a class by name, failing with NoClassDefFoundError if it is missing
    static Class class$ (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, which fails initialization of this
            // type.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
