package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 *  Set the OpenGL Image Optimization option for the viewer, 
 *			or more exactly, for when the viewer moves to "interactive" state.
 *			These options specify which optimizations to turn on when the viewer
 *			moves to "interactive" rendering.
 *
 */
public final class ImageOptimizationEnum extends Enum{

    /**
    * no optimizations.
    */
    final public static ImageOptimizationEnum NONE;


    /**
    * turn on full image optimizations.
    */
    final public static ImageOptimizationEnum FULL;


    /**
    * texture image optimization.
    */
    final public static ImageOptimizationEnum TEXTURE;

    // Register the EnumEditor.
    static Class imageOptimizationEnumClass;
    /**
     * These fields cache the classes looked up during registration. Static blocks run in textual
     * order, so registration happens before the NONE, FULL and TEXTURE instances are created.
     */
    static Class enumEditorClass;
    static {
	    // This links the editor to the class so that bean tools can edit properties of this type.
	    PropertyEditorManager.registerEditor((imageOptimizationEnumClass == null) ? (imageOptimizationEnumClass = classForName("com.zalnono.openviz2.viewer.renderer.jogl.ImageOptimizationEnum")) : imageOptimizationEnumClass,(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	};

    /**
     * The constructor is private, so NONE, FULL and TEXTURE are the only instances.
     */
    private ImageOptimizationEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * This converts the checked exception into an Error, which a static initializer may throw; a
     * missing class then fails class loading.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Each instance needs a distinct ordinal: 0, 1 and 2.
        NONE = new ImageOptimizationEnum("NONE",0);
        FULL = new ImageOptimizationEnum("FULL",1);
        TEXTURE = new ImageOptimizationEnum("TEXTURE",2);
    };
}
