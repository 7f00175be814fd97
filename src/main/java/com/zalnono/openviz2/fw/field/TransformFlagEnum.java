package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**
 * Defines the various flags which a transform can have set on it.
 *
 * Available enumerations are:
 *
 * LINEAR               transformation is linear in nature
 * IDENTITY             transform is the identity transform
 */
public class TransformFlagEnum extends com.zalnono.openviz2.fw.util.Enum
{
    // Register an editor for this enumeration class
    static {
        // Runs once when the class loads, so bean property editors can display these values.
        PropertyEditorManager.registerEditor( TransformFlagEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class );
    }

    /**
     * Transformation is linear in nature
     */
    public static final TransformFlagEnum LINEAR = new TransformFlagEnum("linear", 1);

    /**
     * Transform is the identity transform
     */
    public static final TransformFlagEnum IDENTITY = new TransformFlagEnum("identity", 2);

    //------------------------------- constructors -------------------------------
    //---------------------------------------------------------------------------------------------
    // privateMethod: TransformFlagEnum
    //---------------------------------------------------------------------------------------------
    private TransformFlagEnum(String stringValue, int intValue)
    {
        super(stringValue, intValue);
    }

}
