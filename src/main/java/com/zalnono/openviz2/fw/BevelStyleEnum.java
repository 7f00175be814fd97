/*
 * Defines the bevel styles FLAT, ROUND and NONE as constants built from a name alone, with
 * EnumEditor registered as their JavaBeans property editor.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class BevelStyleEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        PropertyEditorManager.registerEditor(BevelStyleEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final BevelStyleEnum FLAT = new BevelStyleEnum("FLAT");
    public static final BevelStyleEnum ROUND = new BevelStyleEnum("ROUND");
    public static final BevelStyleEnum NONE = new BevelStyleEnum("NONE");

    private BevelStyleEnum(String s){       super(s); }

}
