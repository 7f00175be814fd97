/*
 * Defines nine fixed gradient styles as constants of a type-safe enumeration built on the
 * framework Enum base class, each constant carrying its own identifier as its name. When the class
 * loads, it registers the framework EnumEditor as the JavaBeans property editor for this type.
 * Both Class objects are looked up by name once and kept in static fields.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

public class GradientStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final GradientStyleEnum VERTICAL        = new GradientStyleEnum("VERTICAL");
    public static final GradientStyleEnum HORIZONTAL      = new GradientStyleEnum("HORIZONTAL");
    public static final GradientStyleEnum DIAGONAL_UP     = new GradientStyleEnum("DIAGONAL_UP");
    public static final GradientStyleEnum DIAGONAL_DOWN   = new GradientStyleEnum("DIAGONAL_DOWN");
    public static final GradientStyleEnum CENTER          = new GradientStyleEnum("CENTER");
    public static final GradientStyleEnum LOWER_LEFT      = new GradientStyleEnum("LOWER_LEFT");
    public static final GradientStyleEnum LOWER_RIGHT     = new GradientStyleEnum("LOWER_RIGHT");
    public static final GradientStyleEnum UPPER_RIGHT     = new GradientStyleEnum("UPPER_RIGHT");
    public static final GradientStyleEnum UPPER_LEFT      = new GradientStyleEnum("UPPER_LEFT");

    /* Use a private constructor to enforce Enum type characteristics */
    private GradientStyleEnum(String name) {
        super(name);
    }
    static Class cachedGradientStyleEnumClass;
    static Class cachedEnumEditorClass;
    static {
        // Static initializers run in textual order, so this block runs after the nine constants
        // exist. The cached fields start null, so each lookup happens once here. Looking up this
        // class by name while the same thread is still initializing it returns the class without
        // starting initialization again.
        PropertyEditorManager.registerEditor(
            (cachedGradientStyleEnumClass == null ? (cachedGradientStyleEnumClass = classForName("com.zalnono.openviz2.geometry.GradientStyleEnum")) : cachedGradientStyleEnumClass),
            (cachedEnumEditorClass == null ? (cachedEnumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : cachedEnumEditorClass)
        );
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // Turns the checked exception into an unchecked error, so the lookup can be called
            // from a static initializer, which may not throw checked exceptions.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
