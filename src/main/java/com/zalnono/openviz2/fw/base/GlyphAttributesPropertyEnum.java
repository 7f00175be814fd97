/*
 * Defines the fixed set of reset targets for glyph attributes as singleton instances with integer
 * values: ALL at 1, then one constant per attribute from 2 to 12. GlyphAttributes.resetProperty
 * turns a constant into a range of these values and indexes its name table by value minus GLYPH's
 * value. The numbering must therefore stay contiguous and in step with that table. Loading the
 * class also registers an editor for it with PropertyEditorManager.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

//----------------------------------------------------------------------------------------------------------------------
/**
* Enumerator used to define properties.
*/
public class GlyphAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * ALL sits below GLYPH, so it is never used as a table index itself; resetProperty replaces it
     * with the full range from 2 to 12.
     */
    public static final GlyphAttributesPropertyEnum ALL = new GlyphAttributesPropertyEnum("ALL", 1);
    public static final GlyphAttributesPropertyEnum GLYPH = new GlyphAttributesPropertyEnum("GLYPH", 2);
    public static final GlyphAttributesPropertyEnum NULL_GLYPH = new GlyphAttributesPropertyEnum("NULL_GLYPH", 3);
    public static final GlyphAttributesPropertyEnum GLYPH_SCALE = new GlyphAttributesPropertyEnum("GLYPH_SCALE", 4);
    public static final GlyphAttributesPropertyEnum GLYPH_SIZE = new GlyphAttributesPropertyEnum("GLYPH_SIZE", 5);
    public static final GlyphAttributesPropertyEnum GLYPH_SCALE_MAP = new GlyphAttributesPropertyEnum("GLYPH_SCALE_MAP", 6);
    public static final GlyphAttributesPropertyEnum GLYPH_ORIENTATION_MAP = new GlyphAttributesPropertyEnum("GLYPH_ORIENTATION_MAP", 7);
    public static final GlyphAttributesPropertyEnum GLYPH_MAP = new GlyphAttributesPropertyEnum("GLYPH_MAP", 8);
    public static final GlyphAttributesPropertyEnum GLYPH_SECONDARY_ORIENTATION_MAP = new GlyphAttributesPropertyEnum("GLYPH_SECONDARY_ORIENTATION_MAP", 9);
    public static final GlyphAttributesPropertyEnum GLYPH_PRIMARY_AXIS = new GlyphAttributesPropertyEnum("GLYPH_PRIMARY_AXIS", 10);
    public static final GlyphAttributesPropertyEnum GLYPH_SECONDARY_AXIS = new GlyphAttributesPropertyEnum("GLYPH_SECONDARY_AXIS", 11);
    public static final GlyphAttributesPropertyEnum EXCLUDE_GLYPHS_FROM_IMAGE_MAP = new GlyphAttributesPropertyEnum("EXCLUDE_GLYPHS_FROM_IMAGE_MAP", 12);

    /**
     * The constructor is private, so the constants above are the only instances and can be
     * compared with ==.
     */
    private GlyphAttributesPropertyEnum(
    String instanceName, 
    int value
    ) {
        super(instanceName, value);
    }

    //
// class maintenance
//
static Class glyphAttributesPropertyEnumClass;
static Class enumEditorClass;

static {
    // Runs once at class initialization and registers EnumEditor as the JavaBeans property editor
    // for this type.
    PropertyEditorManager.registerEditor((glyphAttributesPropertyEnumClass == null ? (glyphAttributesPropertyEnumClass=loadClass("com.zalnono.openviz2.fw.base.GlyphAttributesPropertyEnum")) : glyphAttributesPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
}

static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch(ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}
}
//----------------------------------------------------------------------------------------------------------------------
