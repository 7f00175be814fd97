/*
 * Lists the discrete legend's properties as singleton instances of the framework Enum type, each
 * built from its name and an integer code. When the class loads it registers EnumEditor with
 * PropertyEditorManager so bean tools can edit values of this type. The constants are created in
 * textual order before the static block runs, so all of them exist by the time the editor is
 * registered.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DiscreteLegendPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * ALL takes code 1 and the remaining constants follow consecutively up to 26 for
     * TITLE_MINIMUM_TEXT_SCALE, so every code here is distinct; appending a constant at 27 keeps
     * them that way.
     */
    public static final DiscreteLegendPropertyEnum ALL = 
                new DiscreteLegendPropertyEnum("ALL", 1);
    public static final DiscreteLegendPropertyEnum X = 
                new DiscreteLegendPropertyEnum("X", 2);
    public static final DiscreteLegendPropertyEnum Y = 
                new DiscreteLegendPropertyEnum("Y", 3);
    public static final DiscreteLegendPropertyEnum WIDTH = 
                new DiscreteLegendPropertyEnum("WIDTH", 4);
    public static final DiscreteLegendPropertyEnum HEIGHT = 
                new DiscreteLegendPropertyEnum("HEIGHT", 5);
    public static final DiscreteLegendPropertyEnum JUSTIFICATION = 
                new DiscreteLegendPropertyEnum("JUSTIFICATION", 6);
    public static final DiscreteLegendPropertyEnum LAYOUT = 
                new DiscreteLegendPropertyEnum("LAYOUT", 7);
    public static final DiscreteLegendPropertyEnum MAX_ENTRIES = 
                new DiscreteLegendPropertyEnum("MAX_ENTRIES", 8);
    public static final DiscreteLegendPropertyEnum SHOW_BACKGROUND = 
                new DiscreteLegendPropertyEnum("SHOW_BACKGROUND", 9);
    public static final DiscreteLegendPropertyEnum SHOW_BACKGROUND_BORDER = 
                new DiscreteLegendPropertyEnum("SHOW_BACKGROUND_BORDER", 10);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_BORDER = 
                new DiscreteLegendPropertyEnum("SHOW_ENTRY_BORDER", 11);
    public static final DiscreteLegendPropertyEnum ENTRY_WIDTH = 
                new DiscreteLegendPropertyEnum("ENTRY_WIDTH", 12);
    public static final DiscreteLegendPropertyEnum ENTRY_WIDTH_CLEARANCE = 
                new DiscreteLegendPropertyEnum("ENTRY_WIDTH_CLEARANCE", 13);
    public static final DiscreteLegendPropertyEnum ENTRY_HEIGHT_CLEARANCE = 
                new DiscreteLegendPropertyEnum("ENTRY_HEIGHT_CLEARANCE", 14);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_BACKGROUND = 
                new DiscreteLegendPropertyEnum("SHOW_ENTRY_BACKGROUND", 15);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_LINES = 
                new DiscreteLegendPropertyEnum("SHOW_ENTRY_LINES", 16);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_POINTS = 
                new DiscreteLegendPropertyEnum("SHOW_ENTRY_POINTS", 17);
    public static final DiscreteLegendPropertyEnum TITLE = 
                new DiscreteLegendPropertyEnum("TITLE", 18);
    public static final DiscreteLegendPropertyEnum SHOW_TITLE = 
                new DiscreteLegendPropertyEnum("SHOW_TITLE", 19);
    public static final DiscreteLegendPropertyEnum TITLE_PLACEMENT = 
                new DiscreteLegendPropertyEnum("TITLE_PLACEMENT", 20);
    public static final DiscreteLegendPropertyEnum TITLE_HEIGHT_CLEARANCE = 
                new DiscreteLegendPropertyEnum("TITLE_HEIGHT_CLEARANCE", 21);
    public static final DiscreteLegendPropertyEnum TITLE_WIDTH_CLEARANCE = 
                new DiscreteLegendPropertyEnum("TITLE_WIDTH_CLEARANCE", 22);
    public static final DiscreteLegendPropertyEnum ENTRY_TEXT_MINIMUM_FONT_SIZE = 
                new DiscreteLegendPropertyEnum("ENTRY_TEXT_MINIMUM_FONT_SIZE", 23);
    public static final DiscreteLegendPropertyEnum ENTRY_TEXT_MINIMUM_TEXT_SCALE = 
                new DiscreteLegendPropertyEnum("ENTRY_TEXT_MINIMUM_TEXT_SCALE", 24);
    public static final DiscreteLegendPropertyEnum TITLE_MINIMUM_FONT_SIZE = 
                new DiscreteLegendPropertyEnum("TITLE_MINIMUM_FONT_SIZE", 25);
    public static final DiscreteLegendPropertyEnum TITLE_MINIMUM_TEXT_SCALE = 
                new DiscreteLegendPropertyEnum("TITLE_MINIMUM_TEXT_SCALE", 26);

    /**
     * Private, so the twenty-six constants above are the only instances; the name and code go
     * unchanged to the superclass constructor.
     */
    private DiscreteLegendPropertyEnum(String s, int i) {
        super(s, i);
    }

    /**
     * Class caches filled by the static block; they start null, so on its single run the block
     * resolves both classes through classForName and stores them here.
     */
    static Class discreteLegendPropertyEnumClass;
    static Class enumEditorClass;

    static {
        // Registers EnumEditor as the editor for this type, so PropertyEditorManager.findEditor on
        // DiscreteLegendPropertyEnum returns a new EnumEditor instance.
        PropertyEditorManager.registerEditor((discreteLegendPropertyEnumClass == null) ? (discreteLegendPropertyEnumClass = classForName("com.zalnono.openviz2.chart.DiscreteLegendPropertyEnum")) : discreteLegendPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Loads a class by fully qualified name; a ClassNotFoundException becomes
     * NoClassDefFoundError, an Error, so inside the static block it propagates unwrapped and class
     * initialization fails.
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
