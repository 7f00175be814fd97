package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Enum that defines the style used to color the axis line.
*/
public class AxisColorStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Private so CONSTANT and COLOR_SCALE are the only instances.
     */
    private AxisColorStyleEnum(String str)
    {
        super(str);
    }

    /** Object is drawn with a single color. */
    public static final AxisColorStyleEnum CONSTANT = new AxisColorStyleEnum("CONSTANT");

    /** Color of axis line is mapped using the color property of a console.ColorScale. */
    public static final AxisColorStyleEnum COLOR_SCALE = new AxisColorStyleEnum("COLOR_SCALE");

    static Class axisColorStyleEnumClass;
    static Class enumEditorClass;
    static {
        // Registers EnumEditor for this type when the class loads, caching both Class objects in
        // the static fields.
        PropertyEditorManager.registerEditor((axisColorStyleEnumClass==null)?(axisColorStyleEnumClass=classForName("com.zalnono.openviz2.axis.AxisColorStyleEnum")):axisColorStyleEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * A missing class surfaces as NoClassDefFoundError during class initialization.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
