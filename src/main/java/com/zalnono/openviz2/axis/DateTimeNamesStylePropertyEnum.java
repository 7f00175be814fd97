package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**<h3><b>DateTimeNamesStylePropertyEnum</b></h3>
    Allows for the selective default setting of the DateTimeNamesStyle properties.
*/
public class DateTimeNamesStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Cached Class objects; static initialization runs once per class, so the null checks always
     * take the lookup branch.
     */
    static Class namesStylePropertyClass;
    static Class enumEditorClass;
    static {
        // Makes EnumEditor the property editor for this enum, so bean tools present the constants
        // by name.
        PropertyEditorManager.registerEditor(namesStylePropertyClass == null ? 
            (namesStylePropertyClass = classForName("com.zalnono.openviz2.axis.DateTimeNamesStylePropertyEnum")) : namesStylePropertyClass, 
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
        Reset all the DateTimeNamesStyle properties to their defaults.
	*/
    public static final DateTimeNamesStylePropertyEnum ALL = new DateTimeNamesStylePropertyEnum("ALL", 1);
    /**
        Reset the LabelSize property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum LABEL_SIZE = new DateTimeNamesStylePropertyEnum("LABEL_SIZE", 2);
    /**
        Reset the LabelElement property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum LABEL_ELEMENT = new DateTimeNamesStylePropertyEnum("LABEL_ELEMENT", 3);
    /**
        Reset the LabelEnds property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum LABEL_ENDS = new DateTimeNamesStylePropertyEnum("LABEL_ENDS", 4);
    /**
        Reset the LabelLevelFormat property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeNamesStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);
    /**
        Reset the LabelNames property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum LABEL_NAMES = new DateTimeNamesStylePropertyEnum("LABEL_NAMES", 6);
    /**
        Reset the UnitSize property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum UNIT_SIZE = new DateTimeNamesStylePropertyEnum("UNIT_SIZE", 7);
    /**
        Reset the UnitElement property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum UNIT_ELEMENT = new DateTimeNamesStylePropertyEnum("UNIT_ELEMENT", 8);
    /**
        Reset the UnitName property to its default.
	*/
    public static final DateTimeNamesStylePropertyEnum UNIT_NAME = new DateTimeNamesStylePropertyEnum("UNIT_NAME", 9);

    /**
     * Private; the nine constants declared here, valued 1 to 9, are the only instances, with ALL
     * as 1.
     */
    private DateTimeNamesStylePropertyEnum(String newName, int newValue) {
        super(newName, newValue);

    }
    /**
     * Rethrows as an unchecked NoClassDefFoundError so a missing class fails during static
     * initialization.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
