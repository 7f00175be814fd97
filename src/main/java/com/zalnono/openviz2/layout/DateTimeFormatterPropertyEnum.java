/*
 * Int-coded framework Enum constants for the properties of a date-time formatter, with ALL at 1
 * and the six specific properties at 2 to 7. EnumEditor is registered as the editor for this type
 * when the class initializes.
 */
package com.zalnono.openviz2.layout;

public class DateTimeFormatterPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.layout.DateTimeFormatterPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final DateTimeFormatterPropertyEnum ALL = new DateTimeFormatterPropertyEnum("ALL", 1);
    public static final DateTimeFormatterPropertyEnum FIRST_QUARTER_MONTH = new DateTimeFormatterPropertyEnum("FIRST_QUARTER_MONTH", 2);
    public static final DateTimeFormatterPropertyEnum DAY_LABEL_NAMES = new DateTimeFormatterPropertyEnum("DAY_LABEL_NAMES", 3);
    public static final DateTimeFormatterPropertyEnum MONTH_LABEL_NAMES = new DateTimeFormatterPropertyEnum("MONTH_LABEL_NAMES", 4);
    public static final DateTimeFormatterPropertyEnum CUSTOM_PERIOD_LABEL_NAMES = new DateTimeFormatterPropertyEnum("CUSTOM_PERIOD_LABEL_NAMES", 5);
    public static final DateTimeFormatterPropertyEnum QUARTER_LABEL_NAMES = new DateTimeFormatterPropertyEnum("QUARTER_LABEL_NAMES", 6);
    public static final DateTimeFormatterPropertyEnum TIME_LABEL_QUALIFIERS = new DateTimeFormatterPropertyEnum("TIME_LABEL_QUALIFIERS", 7);

    /**
     * Private, so these seven constants are the only instances; a new one would take code 8 to
     * keep the run unbroken.
     */
    private DateTimeFormatterPropertyEnum(String name, int value) {
        super(name, value);
    }

}
