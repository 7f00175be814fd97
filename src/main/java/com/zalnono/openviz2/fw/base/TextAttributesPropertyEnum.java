package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Specifies all of the Text attributes. This enumerator is used with the methods of 
 * the {@link ITextAttributes} interface to specify an attribute or set of attributes.
 * See the corresponding get and set methods for documentation of the attribute effects. 
 */
public class TextAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Private, so the constants below are the only instances.
     */
    private TextAttributesPropertyEnum (String name, int value) {
        super(name, value);
    }

    static Class textAttributesPropertyEnumClass;
    static Class enumEditorClass;

    static {
        // During class initialization both fields are still null, so both classes are always
        // loaded here. If either class is missing, loadClass turns that into NoClassDefFoundError
        // and class initialization fails.
        PropertyEditorManager.registerEditor ((textAttributesPropertyEnumClass == null) ? 
                (textAttributesPropertyEnumClass = loadClass("com.zalnono.openviz2.fw.base.TextAttributesPropertyEnum")) : 
                    textAttributesPropertyEnumClass, 
                ((enumEditorClass == null) ? (enumEditorClass = 
                    loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                        enumEditorClass));
    }

    /**
     * Specifies all of the Text attributes in the {@link ITextAttributes} interface. */
    public static final TextAttributesPropertyEnum ALL = new
    TextAttributesPropertyEnum("ALL", 1);
    /**
     * Specifies the font family.
     */
    public static final TextAttributesPropertyEnum FONT_FAMILY = new
    TextAttributesPropertyEnum("FONT_FAMILY", 2);
    /**
     * Specifies the font weight.
     */
    public static final TextAttributesPropertyEnum FONT_WEIGHT = new
    TextAttributesPropertyEnum("FONT_WEIGHT", 3);
    /**
     * Specifies the font style.
     */
    public static final TextAttributesPropertyEnum FONT_STYLE = new
    TextAttributesPropertyEnum("FONT_STYLE", 4);
    /**
     * Specifies the font size.
     */
    public static final TextAttributesPropertyEnum FONT_SIZE = new
    TextAttributesPropertyEnum("FONT_SIZE", 5);
    /**
     * Specifies the color of the text.
     */
    public static final TextAttributesPropertyEnum TEXT_COLOR = new
    TextAttributesPropertyEnum("TEXT_COLOR", 6);
    /**
     * Specifies the horizontal alignment relative to the reference point.
     */
    public static final TextAttributesPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new
    TextAttributesPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 7);
    /**
     * Specifies the vertical alignment relative to the reference point.
     */
    public static final TextAttributesPropertyEnum TEXT_VERTICAL_ALIGNMENT = new
    TextAttributesPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 8);
    /**
     * Specifies the justification.
     */
    public static final TextAttributesPropertyEnum TEXT_JUSTIFICATION = new
    TextAttributesPropertyEnum("TEXT_JUSTIFICATION", 9);
    /**
     * Specifies the text baseline vector. This specifies the direction along which text is lined up. 
     */
    public static final TextAttributesPropertyEnum TEXT_BASELINE_VECTOR = new
    TextAttributesPropertyEnum("TEXT_BASELINE_VECTOR", 10);
    /**
     * Specifies the text up vector. This specifies the direction to the 
     * top of the letters.
     */
    public static final TextAttributesPropertyEnum TEXT_UP_VECTOR = new
    TextAttributesPropertyEnum("TEXT_UP_VECTOR", 11);
    /**
     * Specifies the text mode.
     */
    public static final TextAttributesPropertyEnum TEXT_MODE = new
    TextAttributesPropertyEnum("TEXT_MODE", 12);
    /**
     * Specifies the text scale. This allows a typical font to be altered by a scale factor,
     * which must be greater than 0.
     */
    public static final TextAttributesPropertyEnum TEXT_SCALE = new
    TextAttributesPropertyEnum("TEXT_SCALE", 13);
    /**
     * Specifies the text rotation angle.
     */
   public static final TextAttributesPropertyEnum TEXT_ROTATION = new
    TextAttributesPropertyEnum("TEXT_ROTATION", 14);
    /**
     * Specifies the auto flip mode. This controls whether the text glyphs are automatically flipped 
     * relative to the text baseline vector to maintain them pointing in a positive text up direction. 
     */
    public static final TextAttributesPropertyEnum TEXT_AUTO_FLIP = new
    TextAttributesPropertyEnum("TEXT_AUTO_FLIP", 15);
    /**
     * Specifies the billboard text size mode. This specifies the relative size of the font used when in 
     * billboard mode.
     */
    public static final TextAttributesPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new
    TextAttributesPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 16);
    /**
     * Specifies the controller attribute to exclude text that appears to be less than one pixel wide from image map
     * processing.
     */
    public static final TextAttributesPropertyEnum EXCLUDE_TEXT_FROM_IMAGE_MAP = new
    TextAttributesPropertyEnum("EXCLUDE_TEXT_FROM_IMAGE_MAP", 17);

    /**
     * Converts the checked ClassNotFoundException into an Error so it can be thrown from the
     * static initializer.
     */
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
