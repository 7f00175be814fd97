package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Orientation relative to slice plane.<br>
* Used in conjuntion with {@link IAxis3DSliceLabel#setOrientation()} to orient slice labels.<br>
*/

public class Axis3DOrientationEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Private so the public constants below are the only instances; callers compare them by
     * identity.
     */
    private Axis3DOrientationEnum(String str) {
        super(str);
    }

    /** Orientation parrallel to normal of slice plane. */
    public static final Axis3DOrientationEnum PROMINENT = new Axis3DOrientationEnum("PROMINENT");

    /** Orientation perpendicular to normal of slice plane. */
    public static final Axis3DOrientationEnum PERPENDICULAR = new Axis3DOrientationEnum("PERPENDICULAR");

    /** Orientation parrallel to slice plane. */
    public static final Axis3DOrientationEnum PARALLEL = new Axis3DOrientationEnum("PARALLEL");

    static Class axis3DOrientationEnumClass;
    static Class enumEditorClass;
    static {
        // Registers EnumEditor as the bean property editor for this type when the class is first
        // loaded; the null checks cache the lookups in the static fields.
        PropertyEditorManager.registerEditor((axis3DOrientationEnumClass==null)?(axis3DOrientationEnumClass=classForName("com.zalnono.openviz2.axis.Axis3DOrientationEnum")):axis3DOrientationEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so a failed lookup aborts class
     * initialization instead of being silently ignored.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
