/*
 * Defines the fixed set of enumerators passed to Downsize.resetProperty, and registers a property
 * editor for them when the class loads. resetProperty depends on this numbering: ALL expands to
 * the range INPUT_FIELD through Z_STRIDE, and each value minus INPUT_FIELD's value indexes its
 * attribute table, so values 2 through 5 map to slots 0 through 3. Adding a property means keeping
 * the values consecutive and extending that table to match.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
    DownsizePropertyEnum defines an enumerator for each of the
    Downsize
    component's properties that can be
    reset. Used in conjunction with
    Downsize.resetProperty.
 **/
public class DownsizePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
       Reset all properties.
    **/
    public static final DownsizePropertyEnum ALL = new DownsizePropertyEnum("ALL", 1);

    /**
       Reset inputField property.
    **/
    public static final DownsizePropertyEnum INPUT_FIELD = new DownsizePropertyEnum("INPUT_FIELD", 2);
    
    /**
       Reset xStride property.
    **/
    public static final DownsizePropertyEnum X_STRIDE = new DownsizePropertyEnum("X_STRIDE", 
                                                                                   3);
    /**
       Reset yStride property.
    **/
    public static final DownsizePropertyEnum Y_STRIDE = new DownsizePropertyEnum("Y_STRIDE", 
                                                                                   4);
    /**
       Reset zStride property.
    **/
    public static final DownsizePropertyEnum Z_STRIDE = new DownsizePropertyEnum("Z_STRIDE", 
                                                                                   5);
    
    /**
     * Private, so the five constants declared above are the only instances of this type.
     */
    private DownsizePropertyEnum(String name, int value) {
        super(name, value);
    }

    static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static {
        // Registers EnumEditor as the property editor for this type, so bean tools edit these
        // enumerators through it; each class is looked up once with Class.forName and cached in
        // the static fields below.
        PropertyEditorManager.registerEditor((DownsizePropertyEnum._cachedDownsizePropertyEnumClass == null 
        ? (DownsizePropertyEnum._cachedDownsizePropertyEnumClass = loadClass("com.zalnono.openviz2.filter.DownsizePropertyEnum")) 
        : DownsizePropertyEnum._cachedDownsizePropertyEnumClass), 
        (DownsizePropertyEnum._cachedEnumEditorClass == null 
        ? (DownsizePropertyEnum._cachedEnumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) 
        : DownsizePropertyEnum._cachedEnumEditorClass));
    }

    static Class _cachedDownsizePropertyEnumClass;
    static Class _cachedEnumEditorClass;

};
