package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/**
 * FontWeightEnum is used to contain enumerated singleton values.
 * <P>
 * The following values are supported:
 * <UL>
 * <LI>NORMAL -- Normal (non-bold) format</LI>
 * <LI>BOLD -- Bold format, non-italic</LI>
 * </UL>
 * 
 * @see com.zalnono.openviz2.fw.util.Enum
 */
public class FontWeightEnum extends com.zalnono.openviz2.fw.util.Enum {
    private FontWeightEnum(String strName, int nValue) {
        super(strName, nValue);
    }

    static Class fontWeightEnumClass;

    static Class enumEditorClass;

    static {
        // Runs at class load, so EnumEditor is the property editor for FontWeightEnum before any
        // caller asks for one.
        PropertyEditorManager.registerEditor((fontWeightEnumClass == null ? (fontWeightEnumClass = classForName("com.zalnono.openviz2.fw.text.FontWeightEnum")) : fontWeightEnumClass),
                (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * Normal (non-bold) format.
     */
    public static final FontWeightEnum NORMAL = new FontWeightEnum("NORMAL", 1);

    /**
     * Bold format, non-italic.
     */
    public static final FontWeightEnum BOLD = new FontWeightEnum("BOLD", 2);

    /**
     * A missing class becomes a NoClassDefFoundError, since the static block cannot throw a
     * checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
};
