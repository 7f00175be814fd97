package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/**
 * FontStyleEnum is used to contain enumerated singleton values.
 * <P>
 * The following values are supported:
 * <UL>
 * <LI>NORMAL -- Normal (non-italic, non-bold)</LI>
 * <LI>ITALIC -- Italic (non-bold) format</LI>
 * </UL>
 * 
 * @see com.zalnono.openviz2.fw.util.Enum
 */
public class FontStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    private FontStyleEnum(String strName, int nValue) {
        super(strName, nValue);
    }

    static Class fontStyleEnumClass;

    static Class enumEditorClass;

    static {
        // Runs at class load, so EnumEditor is the property editor for FontStyleEnum before any
        // caller asks for one.
        PropertyEditorManager.registerEditor((fontStyleEnumClass == null ? (fontStyleEnumClass = classForName("com.zalnono.openviz2.fw.text.FontStyleEnum")) : fontStyleEnumClass),
                (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * Normal (non-italic) format.
     */
    public static final FontStyleEnum NORMAL = new FontStyleEnum("NORMAL", 1);

    /**
     * Italic (non-bold) format.
     */
    public static final FontStyleEnum ITALIC = new FontStyleEnum("ITALIC", 2);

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
