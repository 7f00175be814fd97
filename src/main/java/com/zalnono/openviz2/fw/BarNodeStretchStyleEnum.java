/*
 * Offers three stretch styles, Single, End and Multiple, as constants coded 1 to 3, and registers
 * EnumEditor when the class initializes so JavaBeans tools can edit them.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class BarNodeStretchStyleEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        PropertyEditorManager.registerEditor(BarNodeStretchStyleEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final BarNodeStretchStyleEnum Single = new BarNodeStretchStyleEnum("Single",  1);
    public static final BarNodeStretchStyleEnum End = new BarNodeStretchStyleEnum("End",  2);
    public static final BarNodeStretchStyleEnum Multiple = new BarNodeStretchStyleEnum("Multiple",  3);

    /**
     * Private, so no further instances can exist.
     */
    private BarNodeStretchStyleEnum(String s, int i){       super(s, i); }

}
