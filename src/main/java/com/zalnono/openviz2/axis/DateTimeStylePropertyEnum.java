/*
 * Defines a fixed set of named, numbered constants that identify date-time axis style properties,
 * and registers EnumEditor as the java.beans property editor for this type so bean tools can edit
 * its values. The static initializer runs first: it loads both classes by name through class$ and
 * caches them in the two static fields. The fourteen constants are then built in declaration
 * order.
 */
package com.zalnono.openviz2.axis;

public class DateTimeStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Cached Class for this type; it stays null until the static initializer fills it via class$.
     */
    static Class class$com$avs$openviz2$axis$DateTimeStylePropertyEnum;
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    
    /**
     * The constructor is private, so the public constants below are the only instances; each pairs
     * a name with an integer code, 1 through 14 in declaration order.
     */
    private DateTimeStylePropertyEnum ( String name, int value ) { 
        super(name, value); 
    }
    
    static { 
        // Each ternary calls class$ only when its cache field is still null and then stores the
        // result, so each lookup happens once; a missing class aborts class initialization with
        // NoClassDefFoundError.
        java.beans.PropertyEditorManager.registerEditor (class$com$avs$openviz2$axis$DateTimeStylePropertyEnum == null ? (class$com$avs$openviz2$axis$DateTimeStylePropertyEnum = class$("com.zalnono.openviz2.axis.DateTimeStylePropertyEnum")) : class$com$avs$openviz2$axis$DateTimeStylePropertyEnum, class$com$avs$openviz2$fw$editor$EnumEditor == null ? (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : class$com$avs$openviz2$fw$editor$EnumEditor); 
    } 
            
    public static final DateTimeStylePropertyEnum ALL = new DateTimeStylePropertyEnum("ALL", 1);

    public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_TIME_ELEMENT = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_TIME_ELEMENT", 2);

    public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_DATE_TIME_REFERENCE = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_DATE_TIME_REFERENCE", 3);

    public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_DATE_TIME_STEP = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_DATE_TIME_STEP", 4);

    public static final DateTimeStylePropertyEnum LABEL_ALIGNMENT = new DateTimeStylePropertyEnum("LABEL_ALIGNMENT", 5);

    public static final DateTimeStylePropertyEnum SATURDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("SATURDAY_LABEL_TEXT_COLOR", 6);

    public static final DateTimeStylePropertyEnum SUNDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("SUNDAY_LABEL_TEXT_COLOR", 7);

    public static final DateTimeStylePropertyEnum HOLIDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("HOLIDAY_LABEL_TEXT_COLOR", 8);

    public static final DateTimeStylePropertyEnum TIME_PERIOD_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("TIME_PERIOD_LABEL_TEXT_COLOR", 9);

    public static final DateTimeStylePropertyEnum TIME_LABEL_QUALIFIERS = new DateTimeStylePropertyEnum("TIME_LABEL_QUALIFIERS", 10);

    public static final DateTimeStylePropertyEnum LABEL_NAME_FORMAT = new DateTimeStylePropertyEnum("LABEL_NAME_FORMAT", 11);

    public static final DateTimeStylePropertyEnum TIME_ELEMENT_ALGORITHM = new DateTimeStylePropertyEnum("TIME_ELEMENT_ALGORITHM", 12);

    public static final DateTimeStylePropertyEnum MAXIMUM_LABEL_LEVELS = new DateTimeStylePropertyEnum("MAXIMUM_LABEL_LEVELS", 13);

    public static final DateTimeStylePropertyEnum LABEL_LEVELS_REDUCTION = new DateTimeStylePropertyEnum("LABEL_LEVELS_REDUCTION", 14);

    // Loads a class by name, failing with NoClassDefFoundError if it is missing
    static Class class$ (String className) {
        try {
            // For this type, initialization is already under way on the same thread, so forName
            // returns the class without rerunning the static block.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Rethrown as an Error so the static initializer need not handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
