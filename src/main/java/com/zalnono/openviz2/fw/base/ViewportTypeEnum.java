/*
 * Defines two viewport kinds, VIEWPORT_2D (ordinal 1) and VIEWPORT_3D (ordinal 2), as the only
 * instances. On class load it registers an editor class for this type with the JavaBeans
 * PropertyEditorManager, looking up both classes by name.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * This enumeration defines the valid types of viewports to be created.
 * 
 * @avs.enum.value VIEWPORT_2D
 * @avs.enum.value VIEWPORT_3D
 */
public class ViewportTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Cache for the looked-up classes; both are null until the static block fills them.
     */
    static Class _viewportTypeEnumClass;
    static Class _enumEditorClass;

    static {
        PropertyEditorManager.registerEditor(_viewportTypeEnumClass == null
                ? (_viewportTypeEnumClass = classForName("com.zalnono.openviz2.fw.base.ViewportTypeEnum")) //$NON-NLS-1$
                : _viewportTypeEnumClass, _enumEditorClass == null ? (_enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) //$NON-NLS-1$
                        : _enumEditorClass);
    }

    /**
     * 2D viewport.
     * 
     * @avs.property.default true
     */
    public static final ViewportTypeEnum VIEWPORT_2D = new ViewportTypeEnum("VIEWPORT_2D", 1); //$NON-NLS-1$

    /**
     * 3D viewport.
     */
    public static final ViewportTypeEnum VIEWPORT_3D = new ViewportTypeEnum("VIEWPORT_3D", 2); //$NON-NLS-1$

    private ViewportTypeEnum(String label, int ordinal) {
        super(label, ordinal);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so the static block needs no checked-exception handling; only
            // the message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
