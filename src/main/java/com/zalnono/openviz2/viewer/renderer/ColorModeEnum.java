/*
 * Enumeration of the eight rendering color modes, valued 1 to 8, which registers EnumEditor as the
 * JavaBeans property editor for this class when the class is initialized.
 */
package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of color modes.
 * These values help IRenderer decide which coloring mode to use
 * for rendering.
 */
public class ColorModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class colorModeEnumClass;
    static Class enumEditorClass;

    /**
     * The class fields are null on first load, so both Class objects are looked up by name here
     * and cached before registration.
     */
    static 
    {
        PropertyEditorManager.registerEditor(
            colorModeEnumClass == null ? (colorModeEnumClass = loadClass("com.zalnono.openviz2.viewer.renderer.ColorModeEnum")) : colorModeEnumClass, 
            enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 
    }

    /**
     * A missing class becomes a NoClassDefFoundError, which is unchecked and so can leave the
     * static initializer.
     */
    static Class loadClass(String s){
        try{
          return Class.forName(s);
        } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * UNSET holds value 1, and the other modes follow in order up to HIGHLIGHT at 8.
     */
    public static final ColorModeEnum UNSET = new ColorModeEnum("UNSET", 1);
    public static final ColorModeEnum TEXTURE = new ColorModeEnum("TEXTURE", 2);
    public static final ColorModeEnum SURFACE = new ColorModeEnum("SURFACE", 3);
    public static final ColorModeEnum LINE = new ColorModeEnum("LINE", 4);
    public static final ColorModeEnum POINT = new ColorModeEnum("POINT", 5);
    public static final ColorModeEnum TEXT = new ColorModeEnum("TEXT", 6);
    public static final ColorModeEnum PICK_CUBE = new ColorModeEnum("PICK_CUBE", 7);
    public static final ColorModeEnum HIGHLIGHT = new ColorModeEnum("HIGHLIGHT", 8);
    
    /**
     * Creates an enumeration value with the given name and value.
     */
    private ColorModeEnum(String name, int value)
    {
        super(name, value);
    } // ColorModeEnum()
   

} // class ColorModeEnum
