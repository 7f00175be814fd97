/*
 * Selectors for CropStructured.resetProperty: ALL, INPUT_FIELD and one constant per index bound,
 * with codes 1 to 8. Loading the class registers EnumEditor as the property editor for this type.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class CropStructuredPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * resetProperty never indexes with ALL's code; it expands ALL to the codes INPUT_FIELD to
     * K_MAX.
     */
    public static final CropStructuredPropertyEnum ALL = 
        new CropStructuredPropertyEnum("ALL", 1);

    /**
     * Codes 2 to 8 must stay contiguous and in this order: resetProperty subtracts INPUT_FIELD's
     * code to index an array laid out as input field, then I_MIN to K_MAX.
     */
    public static final CropStructuredPropertyEnum INPUT_FIELD = 
        new CropStructuredPropertyEnum("INPUT_FIELD", 2);

    public static final CropStructuredPropertyEnum I_MIN = 
        new CropStructuredPropertyEnum("I_MIN", 3);

    public static final CropStructuredPropertyEnum I_MAX = 
        new CropStructuredPropertyEnum("I_MAX", 4);

    public static final CropStructuredPropertyEnum J_MIN = 
        new CropStructuredPropertyEnum("J_MIN", 5);

    public static final CropStructuredPropertyEnum J_MAX = 
        new CropStructuredPropertyEnum("J_MAX", 6);

    public static final CropStructuredPropertyEnum K_MIN = 
        new CropStructuredPropertyEnum("K_MIN", 7);

    public static final CropStructuredPropertyEnum K_MAX = 
        new CropStructuredPropertyEnum("K_MAX", 8);

    /**
     * The constructor is private, so only these constants exist and the identity comparison in
     * resetProperty holds.
     */
    private CropStructuredPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    static {
        /*
         * Force registration of a property editor for this enumerated type.
         */
        PropertyEditorManager.registerEditor(
            (CropStructuredPropertyEnum.cropStructuredPropertyEnumClass == null) ? 
            (CropStructuredPropertyEnum.cropStructuredPropertyEnumClass = loadClass("com.zalnono.openviz2.viz.CropStructuredPropertyEnum")) :
            CropStructuredPropertyEnum.cropStructuredPropertyEnumClass,
            (CropStructuredPropertyEnum.enumEditorClass == null) ?
            (CropStructuredPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
            CropStructuredPropertyEnum.enumEditorClass);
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
            // The Error escapes the static block unwrapped, so class initialization fails.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * Declared after the static block without initializers, so the cached values it stores
     * survive.
     */
    static Class cropStructuredPropertyEnumClass;
    static Class enumEditorClass;
}
