/*
 * Four named constants of a framework Enum type for choosing a coordinate style, with EnumEditor
 * registered as their bean property editor when the class initializes.
 */
package com.zalnono.openviz2.layout;

public class CoordinateStyleEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.layout.CoordinateStyleEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final CoordinateStyleEnum BIN_NUMBER = new CoordinateStyleEnum("BIN_NUMBER");
    public static final CoordinateStyleEnum MEAN_VALUE = new CoordinateStyleEnum("MEAN_VALUE");
    public static final CoordinateStyleEnum INPUT_FIELD = new CoordinateStyleEnum("INPUT_FIELD");
    public static final CoordinateStyleEnum USER_SUPPLIED = new CoordinateStyleEnum("USER_SUPPLIED");

    /**
     * Private, so the four constants above are the only instances; unlike the sibling property
     * enums it passes a name but no int code.
     */
    private CoordinateStyleEnum(String name) {
        super(name);
    }

}
