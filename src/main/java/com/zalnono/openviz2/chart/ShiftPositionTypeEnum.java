package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
* ScatterChart per series shift positions.
*
* @.group chart
*/
public class ShiftPositionTypeEnum extends Enum
{
    /**
     * Cached class objects, filled lazily by the static block so each class name is looked up only
     * once.
     */
    static Class shiftPositionTypeEnumClass;
    static Class enumEditorClass;

    /**
     * Registers the shared enum property editor for this type when the class loads, so bean tools
     * can edit it.
     */
    static
    {
        PropertyEditorManager.registerEditor(shiftPositionTypeEnumClass == null ?
            shiftPositionTypeEnumClass = classForName("com.zalnono.openviz2.chart.ShiftPositionTypeEnum") :
                shiftPositionTypeEnumClass,
            enumEditorClass == null ?
                enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
                enumEditorClass);
    }

    /**
    * The series will be plotted on
    * the high (right) side of the scatter chart point.
    *
    * @serial enum
    */
    public static final ShiftPositionTypeEnum RIGHT = new ShiftPositionTypeEnum("RIGHT");

    /**
    * The series will be plotted centered
    * the scatter chart point.
    *
    * @serial enum
    */
    public static final ShiftPositionTypeEnum CENTER = new ShiftPositionTypeEnum("CENTER");

    /**
    * The series will be plotted on
    * the low (left) side of the scatter chart point.
    *
    * @serial enum
    */
    public static final ShiftPositionTypeEnum LEFT = new ShiftPositionTypeEnum("LEFT");


    /**
     * Constructs an instance of a enum with the specified name.
     */
    private ShiftPositionTypeEnum(String name)
    {
        super(name);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error that a static
     * initializer may throw.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
