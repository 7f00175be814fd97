/*
 * Lists all six orderings of X, Y and Z as shared constants coded 0 to 5, and the private
 * constructor keeps them the only instances.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class AxisOrderEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        // Static blocks run in textual order, so this editor is registered before the constants
        // below are built.
        PropertyEditorManager.registerEditor(AxisOrderEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final AxisOrderEnum XYZ = new AxisOrderEnum("XYZ",  0);
    public static final AxisOrderEnum ZXY = new AxisOrderEnum("ZXY",  1);
    public static final AxisOrderEnum YZX = new AxisOrderEnum("YZX",  2);
    public static final AxisOrderEnum YXZ = new AxisOrderEnum("YXZ",  3);
    public static final AxisOrderEnum ZYX = new AxisOrderEnum("ZYX",  4);
    public static final AxisOrderEnum XZY = new AxisOrderEnum("XZY",  5);

    private AxisOrderEnum(String s, int i){       super(s, i); }

}
