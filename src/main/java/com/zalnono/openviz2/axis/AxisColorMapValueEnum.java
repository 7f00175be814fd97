package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Class that defines enums for value types for a color map.<br>
* Specify where values in color map originate.<br>
* Used in conjuntion with {@link IAxisColorMap#setValueType()}.<br>
*/

public class AxisColorMapValueEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Private so the three value types below stay the only instances and identity comparison is
     * valid.
     */
    private AxisColorMapValueEnum(String str)
    {
        super(str);
    }

    /** Specify that values in color map relate to world coordinates in the coordinate system domain. */
    public static final AxisColorMapValueEnum DOMAIN = new AxisColorMapValueEnum("DOMAIN");

    /** Specify that values in color map relate to normalized coordinates in the coordinate system workbox.*/
    public static final AxisColorMapValueEnum WORKBOX = new AxisColorMapValueEnum("WORKBOX");

    /** Specify that values in color map relate to the percentage along the axis.  Start position being 0 percent.  Conversion occurs before the color map query. */
    public static final AxisColorMapValueEnum WORKBOX_PERCENT = new AxisColorMapValueEnum("WORKBOX_PERCENT");

    static Class axisColorMapValueEnumClass;
    static Class enumEditorClass;
    static {
        // On first load, binds EnumEditor as the property editor for this class; the static fields
        // hold the looked-up classes so each name is resolved once.
        PropertyEditorManager.registerEditor((axisColorMapValueEnumClass==null)?(axisColorMapValueEnumClass=classForName("com.zalnono.openviz2.axis.AxisColorMapValueEnum")):axisColorMapValueEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError, an Error, so the static initializer needs
     * no checked exception handling.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
