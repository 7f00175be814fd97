package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
*  Classes used for selective resetting of an axis' {@link IAxisCross} properties.<br>
*/

public class AxisCrossPropertyEnum  extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * Unlike the other axis enums this one passes an explicit ordinal, 1 for ALL through 11 for
     * the perpendicular modifier, giving each property a fixed distinct number.
     */
    private AxisCrossPropertyEnum (String str, int ordinal)
    {
        super(str, ordinal);
    }

    /** Reset all values to unspecified and use default conditions. */
    final static public AxisCrossPropertyEnum ALL = new AxisCrossPropertyEnum ("ALL", 1);

    /** Reset first axis cross position to default value. */
    final static public AxisCrossPropertyEnum FIRST_POSITION = new AxisCrossPropertyEnum ("FIRST_POSITION", 2);

    /** Reset second axis cross position to default value. */
    final static public AxisCrossPropertyEnum SECOND_POSITION = new AxisCrossPropertyEnum ("SECOND_POSITION", 3);

    /** Reset first axis cross position units to default value. */
    final static public AxisCrossPropertyEnum FIRST_POSITION_UNITS = new AxisCrossPropertyEnum ("FIRST_POSITION_UNITS", 4);

    /** Reset second axis cross position units to default value. */
    final static public AxisCrossPropertyEnum SECOND_POSITION_UNITS = new AxisCrossPropertyEnum ("SECOND_POSITION_UNITS", 5);

    /** Reset parallel offset value to default value. */
    final static public AxisCrossPropertyEnum PARALLEL_OFFSET = new AxisCrossPropertyEnum ("PARALLEL_OFFSET", 6);

    /** Reset perpendicular offset value to default value. */
    final static public AxisCrossPropertyEnum PERPENDICULAR_OFFSET = new AxisCrossPropertyEnum ("PERPENDICULAR_OFFSET", 7);

    /** Reset parallel offset units to default value. */
    final static public AxisCrossPropertyEnum PARALLEL_OFFSET_UNITS = new AxisCrossPropertyEnum ("PARALLEL_OFFSET_UNITS", 8);

    /** Reset perpendicular offset units to default value. */
    final static public AxisCrossPropertyEnum PERPENDICULAR_OFFSET_UNITS = new AxisCrossPropertyEnum ("PERPENDICULAR_OFFSET_UNITS", 9);

    /** Reset parallel offset modifier to default value. */
    final static public AxisCrossPropertyEnum PARALLEL_OFFSET_MODIFIER = new AxisCrossPropertyEnum ("PARALLEL_OFFSET_MODIFIER", 10);

    /** Reset perpendicular offset modifier to default value. */
    final static public AxisCrossPropertyEnum PERPENDICULAR_OFFSET_MODIFIER = new AxisCrossPropertyEnum ("PERPENDICULAR_OFFSET_MODIFIER", 11);

    static Class axisCrossPropertyEnumClass;
    static Class enumEditorClass;
    static {
        // Registers EnumEditor as this type's property editor on first load; the static fields
        // cache each resolved Class.
        PropertyEditorManager.registerEditor((axisCrossPropertyEnumClass==null)?(axisCrossPropertyEnumClass=classForName("com.zalnono.openviz2.axis.AxisCrossPropertyEnum")):axisCrossPropertyEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * Missing classes become NoClassDefFoundError, failing initialization of this enum.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }

}
