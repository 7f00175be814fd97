/*
 * Defines the axes X, Y and Z as shared constants, each pairing its name with an integer code from
 * 1 to 3.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class AxisEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        PropertyEditorManager.registerEditor(AxisEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final AxisEnum X = new AxisEnum("X",  1);
    public static final AxisEnum Y = new AxisEnum("Y",  2);
    public static final AxisEnum Z = new AxisEnum("Z",  3);

    protected AxisEnum(String s, int i){       super(s, i); }

}
