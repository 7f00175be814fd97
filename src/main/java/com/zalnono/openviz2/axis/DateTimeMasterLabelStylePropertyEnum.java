/*
 * Defines a fixed set of named, numbered constants for the master label style properties of a
 * date/time axis, built on the framework's Enum base class. When the class loads, a static block
 * registers the framework's EnumEditor as the java.beans property editor for this type, so bean
 * tooling can edit properties declared with it. Both Class objects are looked up by name through
 * classForName. The constructor is private, so other classes cannot add instances beyond the
 * constants declared here.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class DateTimeMasterLabelStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Cached Class objects. They are null until the static block fills them on first use; the null
     * test combined with assignment keeps a value that is already set.
     */
    static Class masterLabelStyleClass;
    static Class enumEditorClass;
    static {
        // Static initializers run in textual order, so this registration happens before any of the
        // constants below are built.
        PropertyEditorManager.registerEditor(masterLabelStyleClass == null ? 
            (masterLabelStyleClass = classForName("com.zalnono.openviz2.axis.DateTimeMasterLabelStylePropertyEnum")) : masterLabelStyleClass, 
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Integer values run from 1 to 14 in declaration order. Each name string matches its field
     * name.
     */
    public static final DateTimeMasterLabelStylePropertyEnum ALL = new DateTimeMasterLabelStylePropertyEnum("ALL", 1);
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_SIZE = new DateTimeMasterLabelStylePropertyEnum("LABEL_SIZE", 2);
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_ELEMENT = new DateTimeMasterLabelStylePropertyEnum("LABEL_ELEMENT", 3);
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeMasterLabelStylePropertyEnum("LABEL_LEVEL_FORMAT", 4);
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_ORDER = new DateTimeMasterLabelStylePropertyEnum("LABEL_ORDER", 5);
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_VALUE = new DateTimeMasterLabelStylePropertyEnum("LABEL_VALUE", 6);
    public static final DateTimeMasterLabelStylePropertyEnum FIRST_POSITION = new DateTimeMasterLabelStylePropertyEnum("FIRST_POSITION", 7);
    public static final DateTimeMasterLabelStylePropertyEnum SECOND_POSITION = new DateTimeMasterLabelStylePropertyEnum("SECOND_POSITION", 8);
    public static final DateTimeMasterLabelStylePropertyEnum FIRST_POSITION_UNITS = new DateTimeMasterLabelStylePropertyEnum("FIRST_POSITION_UNITS", 9);
    public static final DateTimeMasterLabelStylePropertyEnum SECOND_POSITION_UNITS = new DateTimeMasterLabelStylePropertyEnum("SECOND_POSITION_UNITS", 10);
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_ANGLE = new DateTimeMasterLabelStylePropertyEnum("TEXT_ANGLE", 11);
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new DateTimeMasterLabelStylePropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 12);
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_VERTICAL_ALIGNMENT = new DateTimeMasterLabelStylePropertyEnum("TEXT_VERTICAL_ALIGNMENT", 13);
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_JUSTIFICATION = new DateTimeMasterLabelStylePropertyEnum("TEXT_JUSTIFICATION", 14);

    private DateTimeMasterLabelStylePropertyEnum(String newName, int newValue) {
        super(newName, newValue);

    }
    /**
     * Wraps the checked ClassNotFoundException in an Error, because a static initializer cannot
     * throw a checked exception. Only the message is carried over, not the original exception as a
     * cause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
