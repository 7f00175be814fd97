package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Class that defines enums for coordinate units types.<br>
* Specify how to interpret the coordinate position in relation to the coordinate domain and workbox.<br>
*/

public class AxisCoordinateUnitsEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Private so DOMAIN, WORKBOX and WORKBOX_PERCENT are the only instances, letting callers test
     * units with ==.
     */
    private AxisCoordinateUnitsEnum(String str)
    {
        super(str);
    }

    /** Specify that the coordinate units for a position are collected along the axis direction in the coordinate system domain. */
    public static final AxisCoordinateUnitsEnum DOMAIN = new AxisCoordinateUnitsEnum("DOMAIN");

    /** Specify that the coordinate units for a position are collected along the axis direction in the coordinate system workbox.*/
    public static final AxisCoordinateUnitsEnum WORKBOX = new AxisCoordinateUnitsEnum("WORKBOX");

    /** Specify that the coordinate units for a position are collected along the axis direction as percentage along the axis.  Start position being 0 percent.  Conversion occurs before the call back. */
    public static final AxisCoordinateUnitsEnum WORKBOX_PERCENT = new AxisCoordinateUnitsEnum("WORKBOX_PERCENT");

    static Class axisCoordinateUnitsEnumClass;
    static Class enumEditorClass;
    static {
        // On first load, registers EnumEditor for this type; the static fields cache the resolved
        // classes so repeated evaluation does no second lookup.
        PropertyEditorManager.registerEditor((axisCoordinateUnitsEnumClass==null)?(axisCoordinateUnitsEnumClass=classForName("com.zalnono.openviz2.axis.AxisCoordinateUnitsEnum")):axisCoordinateUnitsEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * A failed lookup becomes NoClassDefFoundError and stops this class from initializing.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
