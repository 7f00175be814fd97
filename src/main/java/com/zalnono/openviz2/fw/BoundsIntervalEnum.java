/*
 * Provides OPEN_LEFT and OPEN_RIGHT as name-only constants and, with a private constructor, the
 * only instances; EnumEditor is registered to edit them.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class BoundsIntervalEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        PropertyEditorManager.registerEditor(BoundsIntervalEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final BoundsIntervalEnum OPEN_LEFT = new BoundsIntervalEnum("OPEN_LEFT");
    public static final BoundsIntervalEnum OPEN_RIGHT = new BoundsIntervalEnum("OPEN_RIGHT");

    private BoundsIntervalEnum(String s){       super(s); }

}
