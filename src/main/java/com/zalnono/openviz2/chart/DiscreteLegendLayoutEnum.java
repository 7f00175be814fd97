/*
 * Defines two fixed layout values, VERTICAL and HORIZONTAL, as singleton instances of the
 * framework Enum type, and on class load registers EnumEditor as their JavaBeans property editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DiscreteLegendLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final DiscreteLegendLayoutEnum VERTICAL = 
                new DiscreteLegendLayoutEnum("VERTICAL");
    public static final DiscreteLegendLayoutEnum HORIZONTAL = 
                new DiscreteLegendLayoutEnum("HORIZONTAL");

    /**
     * Private, so the two constants are the only instances; the name string is passed unchanged to
     * the superclass.
     */
    private DiscreteLegendLayoutEnum(String s) {
        super(s);
    }

    static Class discreteLegendLayoutEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor((discreteLegendLayoutEnumClass == null) ? (discreteLegendLayoutEnumClass = classForName("com.zalnono.openviz2.chart.DiscreteLegendLayoutEnum")) : discreteLegendLayoutEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so the static initializer
     * needs no checked-exception handling and class initialization fails outright.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
