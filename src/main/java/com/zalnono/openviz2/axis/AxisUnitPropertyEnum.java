package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
Class defining all axis unit style types. If the enumerant is used in conjunction with methods to
modify the axis unit label then only those properties of the axis unit, as specified by the
enumerant, are modified.
@see com.zalnono.openviz2.axis.IAxisUnit
*/
public class AxisUnitPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private AxisUnitPropertyEnum(String name, int value)
    {
            super(name, value);
    }

    // register property editors with PropertyEditorManager
        static
    {
                // Each class object is loaded by name only while its cached field is null, and the
                // result is stored in that field for later use.
                PropertyEditorManager.registerEditor(
                        AxisUnitPropertyEnum.axisUnitPropertyEnumClass == null ?
                                (AxisUnitPropertyEnum.axisUnitPropertyEnumClass =
                                        AxisUnitPropertyEnum.loadClass("com.zalnono.openviz2.axis.AxisUnitPropertyEnum")) :
                                        AxisUnitPropertyEnum.axisUnitPropertyEnumClass,
                        AxisUnitPropertyEnum.enumEditorClass == null ?
                                (AxisUnitPropertyEnum.enumEditorClass =
                                        AxisUnitPropertyEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                                        AxisUnitPropertyEnum.enumEditorClass);
    }
    
    /** Used to select all axis unit properties. */
    public static final AxisUnitPropertyEnum ALL = new AxisUnitPropertyEnum("ALL", 1);
    
    /** Determines position of axis unit. */
    public static final AxisUnitPropertyEnum FIRST_POSITION = new AxisUnitPropertyEnum("FIRST_POSITION", 2);
    
    /** Determines position of axis unit. */
    public static final AxisUnitPropertyEnum SECOND_POSITION = new AxisUnitPropertyEnum("SECOND_POSITION", 3);
    
    /** Determines units with which axis unit position could be specified. */
    public static final AxisUnitPropertyEnum FIRST_POSITION_UNITS = new AxisUnitPropertyEnum("FIRST_POSITION_UNITS", 4);
    
    /** Determines units with which axis unit position could be specified. */
    public static final AxisUnitPropertyEnum SECOND_POSITION_UNITS = new AxisUnitPropertyEnum("SECOND_POSITION_UNITS", 5);
    
    /** Text of the axis unit. */
    public static final AxisUnitPropertyEnum TEXT = new AxisUnitPropertyEnum("TEXT", 6);
    
    /** Size of axis unit text. */
    public static final AxisUnitPropertyEnum SIZE = new AxisUnitPropertyEnum("SIZE", 7);
    
    /** Font family name. */
    public static final AxisUnitPropertyEnum FONT_FAMILY = new AxisUnitPropertyEnum("FONT_FAMILY", 8);
    /** Font style, as in NORMAL vs. ITALIC. */
    public static final AxisUnitPropertyEnum FONT_STYLE = new AxisUnitPropertyEnum("FONT_STYLE", 9);
    /** Font weight, as in NORMAL vs. BOLD. */
    public static final AxisUnitPropertyEnum FONT_WEIGHT = new AxisUnitPropertyEnum("FONT_WEIGHT", 10);
    
    /** Text rotation angle in degrees. */
    public static final AxisUnitPropertyEnum TEXT_ANGLE = new AxisUnitPropertyEnum("TEXT_ANGLE", 11);
    
    /** 
        This property specifies if the rotation of text along very horizontal or very vertical axis must
        be restricted to certain angles. This restriction does not affect rotation of other axis elements.
    */
    public static final AxisUnitPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE = new AxisUnitPropertyEnum("RESTRICT_BILLBOARD_TEXT_ANGLE",12);
    
    /** Justification of the axis unit. */
    public static final AxisUnitPropertyEnum JUSTIFICATION = new AxisUnitPropertyEnum("JUSTIFICATION", 13);

    /** Horizontal text alignment along horizontal axis, or vertical text alignment along vertical axis. */
    public static final AxisUnitPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new AxisUnitPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 14);
    /** Vertical text alignment along horizontal axis, or horizontal text alignment along vertical axis. */
    public static final AxisUnitPropertyEnum TEXT_VERTICAL_ALIGNMENT = new AxisUnitPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 15);
    /** Justification of the axis unit text. */
    public static final AxisUnitPropertyEnum TEXT_JUSTIFICATION = new AxisUnitPropertyEnum("TEXT_JUSTIFICATION", 16);

    /** Defines text color. */
    public static final AxisUnitPropertyEnum TEXT_COLOR = new AxisUnitPropertyEnum("TEXT_COLOR", 17);

    /** Specifies how element color(s) should be obtained. */
    public static final AxisUnitPropertyEnum COLOR_STYLE = new AxisUnitPropertyEnum("COLOR_STYLE", 18);

    /** Defines distance between text of an axis unit and axis system. */
    public static final AxisUnitPropertyEnum CLEARANCE = new AxisUnitPropertyEnum("CLEARANCE", 19);

    /** Specifies if an axis unit is shown on screen and taken into account when computing extents. */
    public static final AxisUnitPropertyEnum ELEMENT = new AxisUnitPropertyEnum("ELEMENT", 20);

        /**
         * These caches are package-private and shared by the static block; they hold null until
         * the block has run.
         */
        static Class axisUnitPropertyEnumClass;
        static Class enumEditorClass;
    
    /**
     * Turns the checked ClassNotFoundException into an Error, so a missing class makes class
     * initialization fail instead of requiring a checked exception.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
