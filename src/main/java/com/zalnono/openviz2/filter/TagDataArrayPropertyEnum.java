/*
 * Defines the fixed set of constants naming TagDataArray's resettable properties, each with a name
 * and an int value passed to the base Enum. The static block registers the generic EnumEditor for
 * this type with the JavaBeans PropertyEditorManager, resolving both classes by name through
 * loadClass. TagDataArray.resetProperty depends on the numbering: ALL is 1 and the single
 * properties run contiguously from 2 to 8, in the same order as its attribute array. Renumbering
 * or reordering constants here therefore changes which attribute gets reset.
 */
package com.zalnono.openviz2.filter;

/** An enumerator for the <code>TagDataArray</code> properties. */

public class TagDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // register the generic enum editor for this enumerator
        java.beans.PropertyEditorManager.registerEditor(
                TagDataArrayPropertyEnum.com$avs$openviz2$filter$TagDataArrayPropertyEnum == null ? (TagDataArrayPropertyEnum.com$avs$openviz2$filter$TagDataArrayPropertyEnum = loadClass("com.zalnono.openviz2.filter.TagDataArrayPropertyEnum")) : TagDataArrayPropertyEnum.com$avs$openviz2$filter$TagDataArrayPropertyEnum,
                TagDataArrayPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor == null ? (TagDataArrayPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : TagDataArrayPropertyEnum.com$avs$openviz2$fw$editor$EnumEditor);
    }

    /**
     * A private constructor makes the constants below the only instances, which lets callers
     * compare them with ==.
     */
    private TagDataArrayPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Represents all properties. Used for {@link TagDataArray#resetProperty}.
     */
    public static final TagDataArrayPropertyEnum ALL = new TagDataArrayPropertyEnum("ALL", 1);

    /** Represents the <code>inputField</code> property. */
    public static final TagDataArrayPropertyEnum INPUT_FIELD = new TagDataArrayPropertyEnum("INPUT_FIELD", 2);

    /** Represents the <code>dataCollection</code> property. */
    public static final TagDataArrayPropertyEnum DATA_COLLECTION = new TagDataArrayPropertyEnum("DATA_COLLECTION", 3);

    /**
     * Represents the <code>arrayIndex</code> property.
     */
    public static final TagDataArrayPropertyEnum ARRAY_INDEX = new TagDataArrayPropertyEnum("ARRAY_INDEX", 4);

    /**
     * Represents the <code>cellSetIndex</code> property.
     */
    public static final TagDataArrayPropertyEnum CELL_SET_INDEX = new TagDataArrayPropertyEnum("CELL_SET_INDEX", 5);

    /**
     * Represents the <code>dataTag</code> property.
     */
    public static final TagDataArrayPropertyEnum DATA_TAG = new TagDataArrayPropertyEnum("DATA_TAG", 6);

    /**
     * Represents the <code>processAllArrays</code> property.
     */
    public static final TagDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new TagDataArrayPropertyEnum("PROCESS_ALL_ARRAYS",
            7);

    /**
     * Represents the <code>processAllCellSets</code> property.
     */
    public static final TagDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new TagDataArrayPropertyEnum(
            "PROCESS_ALL_CELL_SETS", 8);
    /**
     * These caches are filled by the static block, which runs before this point in the text; they
     * have no initializer, so the values assigned there are not overwritten.
     */
    static java.lang.Class com$avs$openviz2$filter$TagDataArrayPropertyEnum;
    static java.lang.Class com$avs$openviz2$fw$editor$EnumEditor;

    /**
     * Wraps Class.forName and rethrows ClassNotFoundException as NoClassDefFoundError, so the
     * static block needs no checked-exception handling.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
