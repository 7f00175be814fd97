/*
 * Names the properties of a date-time axis map as framework Enum constants, each with an int code,
 * and registers EnumEditor for the type when the class initializes. ALL takes code 1, and the
 * others follow from 2 to 17 in declaration order.
 */
package com.zalnono.openviz2.layout;

public class DateTimeAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        // Runs once, on first initialization of this class, so PropertyEditorManager only knows
        // the editor after the class has been used.
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.layout.DateTimeAxisMapPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * ALL holds code 1, ahead of every per-property constant.
     */
    public static final DateTimeAxisMapPropertyEnum ALL = new DateTimeAxisMapPropertyEnum("ALL", 1);
    /**
     * From here to PROCESS_ALL_CELL_SETS the constants follow the order of the descriptors in
     * DateTimeAxisMapBeanInfo after outputAxisMap, which is read-only there and has no constant
     * here.
     */
    public static final DateTimeAxisMapPropertyEnum START_DATE_TIME = new DateTimeAxisMapPropertyEnum("START_DATE_TIME", 2);
    public static final DateTimeAxisMapPropertyEnum END_DATE_TIME = new DateTimeAxisMapPropertyEnum("END_DATE_TIME", 3);
    public static final DateTimeAxisMapPropertyEnum START_COORDINATE = new DateTimeAxisMapPropertyEnum("START_COORDINATE", 4);
    public static final DateTimeAxisMapPropertyEnum END_COORDINATE = new DateTimeAxisMapPropertyEnum("END_COORDINATE", 5);
    public static final DateTimeAxisMapPropertyEnum WEEKEND_STATUS = new DateTimeAxisMapPropertyEnum("WEEKEND_STATUS", 6);
    public static final DateTimeAxisMapPropertyEnum HOLIDAY_STATUS = new DateTimeAxisMapPropertyEnum("HOLIDAY_STATUS", 7);
    public static final DateTimeAxisMapPropertyEnum HOLIDAY_DATES = new DateTimeAxisMapPropertyEnum("HOLIDAY_DATES", 8);
    public static final DateTimeAxisMapPropertyEnum TIME_PERIOD_STATUS = new DateTimeAxisMapPropertyEnum("TIME_PERIOD_STATUS", 9);
    public static final DateTimeAxisMapPropertyEnum TIME_PERIODS = new DateTimeAxisMapPropertyEnum("TIME_PERIODS", 10);
    public static final DateTimeAxisMapPropertyEnum FIRST_QUARTER_MONTH = new DateTimeAxisMapPropertyEnum("FIRST_QUARTER_MONTH", 11);
    public static final DateTimeAxisMapPropertyEnum INPUT_FIELD = new DateTimeAxisMapPropertyEnum("INPUT_FIELD", 12);
    public static final DateTimeAxisMapPropertyEnum DATA_COLLECTION = new DateTimeAxisMapPropertyEnum("DATA_COLLECTION", 13);
    public static final DateTimeAxisMapPropertyEnum ARRAY_INDEX = new DateTimeAxisMapPropertyEnum("ARRAY_INDEX", 14);
    public static final DateTimeAxisMapPropertyEnum CELL_SET_INDEX = new DateTimeAxisMapPropertyEnum("CELL_SET_INDEX", 15);
    public static final DateTimeAxisMapPropertyEnum PROCESS_ALL_ARRAYS = new DateTimeAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 16);
    public static final DateTimeAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new DateTimeAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 17);

    /**
     * Private, so these seventeen constants are the only instances; the next unused code is 18.
     */
    private DateTimeAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }

}
