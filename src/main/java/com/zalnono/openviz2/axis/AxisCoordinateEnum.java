package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
*  Specify the subclass of {@link IAxisCoordinate} used by an axis.<br>
* Used in conjuntion with {@link IAxisBase#setCoordinate(IAxisCoordinate)} and {@link IAxisCoordinate#setCoordinateType(AxisCoordinateEnum)}.<br>
*/

public class AxisCoordinateEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Private so the four coordinate types below are the only instances; code may compare them
     * with ==.
     */
    private AxisCoordinateEnum(String name) {
        super(name);
    }

    /** Arbitrary numeric values used to define the axis range and ticks. */
    public static final AxisCoordinateEnum NUMERIC = new AxisCoordinateEnum("NUMERIC");

    /** Discrete non-numerical values used to specify tick list. */
    public static final AxisCoordinateEnum DISCRETE = new AxisCoordinateEnum("DISCRETE");

    /** System supplied values used to define the axis range and ticks. */
    public static final AxisCoordinateEnum DATE_TIME = new AxisCoordinateEnum("DATE_TIME");

    /** Arbitrary monetary values used to define the axis range and ticks. */
    public static final AxisCoordinateEnum CURRENCY = new AxisCoordinateEnum("CURRENCY");

    static Class axisCoordinateEnumClass;
    static Class enumEditorClass;
    static {
        // Class load registers EnumEditor as the property editor for this enum; each name is
        // looked up only while its caching field is null.
        PropertyEditorManager.registerEditor((axisCoordinateEnumClass==null)?(axisCoordinateEnumClass=classForName("com.zalnono.openviz2.axis.AxisCoordinateEnum")):axisCoordinateEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError so the static initializer can call
     * this without a try block.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
