/*
 * Int-coded framework Enum constants for the properties of a discrete axis map, with EnumEditor
 * registered as the editor for this type when the class initializes. ALL is 1, and the rest run
 * from 2 to 16 in declaration order.
 */
package com.zalnono.openviz2.layout;

public class DiscreteAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.layout.DiscreteAxisMapPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final DiscreteAxisMapPropertyEnum ALL = new DiscreteAxisMapPropertyEnum("ALL", 1);
    /**
     * INPUT_FIELD through UNIQUE match the writable properties in DiscreteAxisMapBeanInfo, though
     * that list orders them differently and puts inputField near the end.
     */
    public static final DiscreteAxisMapPropertyEnum INPUT_FIELD = new DiscreteAxisMapPropertyEnum("INPUT_FIELD", 2);
    public static final DiscreteAxisMapPropertyEnum DATA_COLLECTION = new DiscreteAxisMapPropertyEnum("DATA_COLLECTION", 3);
    public static final DiscreteAxisMapPropertyEnum VALUE_ARRAY_INDEX = new DiscreteAxisMapPropertyEnum("VALUE_ARRAY_INDEX", 4);
    public static final DiscreteAxisMapPropertyEnum COORDINATE_ARRAY_INDEX = new DiscreteAxisMapPropertyEnum("COORDINATE_ARRAY_INDEX", 5);
    public static final DiscreteAxisMapPropertyEnum CELL_SET_INDEX = new DiscreteAxisMapPropertyEnum("CELL_SET_INDEX", 6);
    public static final DiscreteAxisMapPropertyEnum ORDER_STYLE = new DiscreteAxisMapPropertyEnum("ORDER_STYLE", 7);
    public static final DiscreteAxisMapPropertyEnum MIN_BIN_INDEX = new DiscreteAxisMapPropertyEnum("MIN_BIN_INDEX", 8);
    public static final DiscreteAxisMapPropertyEnum MAX_BIN_INDEX = new DiscreteAxisMapPropertyEnum("MAX_BIN_INDEX", 9);
    public static final DiscreteAxisMapPropertyEnum COORDINATE_STYLE = new DiscreteAxisMapPropertyEnum("COORDINATE_STYLE", 10);
    public static final DiscreteAxisMapPropertyEnum COORDINATE_PADDING = new DiscreteAxisMapPropertyEnum("COORDINATE_PADDING", 11);
    public static final DiscreteAxisMapPropertyEnum LABEL = new DiscreteAxisMapPropertyEnum("LABEL", 12);
    public static final DiscreteAxisMapPropertyEnum UNIT = new DiscreteAxisMapPropertyEnum("UNIT", 13);
    public static final DiscreteAxisMapPropertyEnum UNIQUE = new DiscreteAxisMapPropertyEnum("UNIQUE", 14);
    /**
     * VALUES and COORDINATES have no matching property descriptor in DiscreteAxisMapBeanInfo.
     */
    public static final DiscreteAxisMapPropertyEnum VALUES = new DiscreteAxisMapPropertyEnum("VALUES", 15);
    public static final DiscreteAxisMapPropertyEnum COORDINATES = new DiscreteAxisMapPropertyEnum("COORDINATES", 16);

    /**
     * Private, so the sixteen constants above are the only instances; a new one would take code
     * 17.
     */
    private DiscreteAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }

}
