/*
 * Defines three bin mapping modes, one uniform and two nonuniform, as name-only constants; the
 * private constructor stops further instances, and EnumEditor edits them in JavaBeans tools.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class BinMappingEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        PropertyEditorManager.registerEditor(BinMappingEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final BinMappingEnum UNIFORM = new BinMappingEnum("UNIFORM");
    public static final BinMappingEnum NONUNIFORM_RELATIVE = new BinMappingEnum("NONUNIFORM_RELATIVE");
    public static final BinMappingEnum NONUNIFORM_ABSOLUTE = new BinMappingEnum("NONUNIFORM_ABSOLUTE");

    private BinMappingEnum(String s){       super(s); }

}
