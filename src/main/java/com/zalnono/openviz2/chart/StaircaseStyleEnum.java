package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
* Specifies the position of the step.
*
* @.group chart
*/
public class StaircaseStyleEnum extends Enum
{
    /**
     * Cached class objects, filled lazily by the static block so each class name is looked up only
     * once.
     */
    static Class staircaseStyleEnumClass;
    static Class enumEditorClass;

    /**
     * Registers the shared enum property editor for this type when the class loads, so bean tools
     * can edit it.
     */
    static
    {
        PropertyEditorManager.registerEditor(staircaseStyleEnumClass == null ?
            staircaseStyleEnumClass = classForName("com.zalnono.openviz2.chart.StaircaseStyleEnum") :
                staircaseStyleEnumClass,
            enumEditorClass == null ?
                enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
                enumEditorClass);
    }

    /**
    * No step.
    *
    * @serial enum
    */
    public static final StaircaseStyleEnum NONE = new StaircaseStyleEnum("NONE");

    /**
    * Step is performed on the left edge of the segment.
    *
    * @serial enum
    */
    public static final StaircaseStyleEnum LEFT = new StaircaseStyleEnum("LEFT");

    /**
    * Step is performed in the center.
    *
    * @serial enum
    */
    public static final StaircaseStyleEnum CENTER = new StaircaseStyleEnum("CENTER");

    /**
    * Step is performed on the right edge of the segment.
    *
    * @serial enum
    */
    public static final StaircaseStyleEnum RIGHT = new StaircaseStyleEnum("RIGHT");


    /**
     * Constructs an instance of a enum with the specified name.
     */
    private StaircaseStyleEnum(String name)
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
