package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Values for specifying the position of an additional axis on a property of an axis.<br>
* Values set the placement of additional axes in relation to existing axes.
* Used by {@link IAxisBase#setCross(IAxisCross)} and {@link IAxisCross#setFirstPosition} and {@link IAxisCross#setSecondPosition}.<br>
* For an illustration see {@link AxisBase}.<br>
*/

public class AxisCrossValueEnum extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * Private so the six min and max positions are the only instances and can be compared by
     * identity.
     */
    private AxisCrossValueEnum(String str)
    {
        super(str);
    }

    /** Additional axis is placed at the negative side of the X Axis. */
    public static final AxisCrossValueEnum XMIN = new AxisCrossValueEnum("XMIN");

    /** Additional axis is placed at the positive side of the X Axis. */
    public static final AxisCrossValueEnum XMAX = new AxisCrossValueEnum("XMAX");

    /** Additional axis is placed at the negative side of the Y Axis. */
    public static final AxisCrossValueEnum YMIN = new AxisCrossValueEnum("YMIN");

    /** Additional axis is placed at the positive side of the Y Axis. */
    public static final AxisCrossValueEnum YMAX = new AxisCrossValueEnum("YMAX");

    /** Additional axis is placed at the negative side of the Z Axis. */
    public static final AxisCrossValueEnum ZMIN = new AxisCrossValueEnum("ZMIN");

    /** Additional axis is placed at the positive side of the Z Axis. */
    public static final AxisCrossValueEnum ZMAX = new AxisCrossValueEnum("ZMAX");

    static Class axisCrossValueEnumClass;
    static Class enumEditorClass;
    static {
        // When the class loads, registers EnumEditor so bean tools can edit cross positions; the
        // null checks make each lookup happen once.
        PropertyEditorManager.registerEditor((axisCrossValueEnumClass==null)?(axisCrossValueEnumClass=classForName("com.zalnono.openviz2.axis.AxisCrossValueEnum")):axisCrossValueEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error that aborts
     * class initialization.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
