/*
 * Lists one constant per writable NetworkChart bean property, plus ALL, each pairing a name with
 * an int from 1 to 25. It registers EnumEditor for the class while the class initializes. Apart
 * from ALL, each of the 24 constants matches one writable property in NetworkChartBeanInfo. The
 * read-only output properties there have no constant. Both classes for the registration are
 * resolved by name through classForName.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/*
 * Enum to specify a NetworkChart property
 */
public class NetworkChartPropertyEnum extends Enum
{
    /**
     * Both are null when the static block runs, so it resolves each class once and caches it here.
     */
    private static Class enumClass;
    private static Class editorClass;
    
    // static initializer to register editors
    static
    {
        // This block comes first in the source, so it runs before the constants below are created.
        // The editor is therefore registered before any constant exists.
        PropertyEditorManager.registerEditor( (enumClass == null) ? (enumClass = classForName("com.zalnono.openviz2.chart.NetworkChartPropertyEnum")) : enumClass,
            (editorClass == null) ? (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass );

    }

    /**
     * ALL takes 1, and the others follow declaration order from 2 to 25 with no value repeated.
     */
    public static final NetworkChartPropertyEnum ALL = new NetworkChartPropertyEnum("ALL", 1);

    /**
     * NODE_SCALE_MAP and NODE_STYLE_MAP match properties that NetworkChartBeanInfo exposes as
     * write-only.
     */
    public static final NetworkChartPropertyEnum NODE_SCALE_MAP = new NetworkChartPropertyEnum("NODE_SCALE_MAP", 2);
    public static final NetworkChartPropertyEnum NODE_STYLE_MAP = new NetworkChartPropertyEnum("NODE_STYLE_MAP", 3);
    public static final NetworkChartPropertyEnum AXIS_ORDER = new NetworkChartPropertyEnum("AXIS_ORDER", 4);
    /**
     * The name reads ADD_LABEL_AS_NODE_DATA while the bean property in NetworkChartBeanInfo is
     * addKeysAsNodeData; NetworkChart.resetProperty resets that property for it.
     */
    public static final NetworkChartPropertyEnum ADD_LABEL_AS_NODE_DATA = new NetworkChartPropertyEnum("ADD_LABEL_AS_NODE_DATA", 5);
    public static final NetworkChartPropertyEnum AUTO_SCALE_TEXT = new NetworkChartPropertyEnum("AUTO_SCALE_TEXT", 6);
    public static final NetworkChartPropertyEnum NODE_LABEL_POSITION = new NetworkChartPropertyEnum("NODE_LABEL_POSITION", 7);
    public static final NetworkChartPropertyEnum NODE_PLANE= new NetworkChartPropertyEnum("NODE_PLANE", 8);
    public static final NetworkChartPropertyEnum NODE_SIZE= new NetworkChartPropertyEnum("NODE_SIZE", 9);
    public static final NetworkChartPropertyEnum NODE_STYLE = new NetworkChartPropertyEnum("NODE_STYLE", 10);
    public static final NetworkChartPropertyEnum NODE_COLOR = new NetworkChartPropertyEnum("NODE_COLOR", 11);
    public static final NetworkChartPropertyEnum EDGE_COLOR = new NetworkChartPropertyEnum("EDGE_COLOR", 12);
    public static final NetworkChartPropertyEnum ARROW_SIZE = new NetworkChartPropertyEnum("ARROW_SIZE", 13);
    public static final NetworkChartPropertyEnum SHOW_BORDER = new NetworkChartPropertyEnum("SHOW_BORDER", 14);
    public static final NetworkChartPropertyEnum SHOW_START_ARROWS = new NetworkChartPropertyEnum("SHOW_START_ARROWS", 15);
    public static final NetworkChartPropertyEnum SHOW_END_ARROWS = new NetworkChartPropertyEnum("SHOW_END_ARROWS", 16);
    /**
     * From here to 25 the constants match the Index properties of NetworkChartBeanInfo, for
     * example EDGE_LINE_PATTERN_INDEX and edgeLinePatternIndex. EDGE_COLOR_INDEX sits at 21, not
     * next to EDGE_COLOR at 12.
     */
    public static final NetworkChartPropertyEnum NODE_COLOR_INDEX = new NetworkChartPropertyEnum("NODE_COLOR_INDEX", 17);
    public static final NetworkChartPropertyEnum NODE_SCALE_INDEX = new NetworkChartPropertyEnum("NODE_SCALE_INDEX", 18);
    public static final NetworkChartPropertyEnum NODE_STYLE_INDEX = new NetworkChartPropertyEnum("NODE_STYLE_INDEX", 19); 

    public static final NetworkChartPropertyEnum BORDER_COLOR_INDEX = new NetworkChartPropertyEnum("BORDER_COLOR_INDEX", 20); 
    public static final NetworkChartPropertyEnum EDGE_COLOR_INDEX = new NetworkChartPropertyEnum("EDGE_COLOR_INDEX", 21);  
    public static final NetworkChartPropertyEnum SHOW_START_ARROWS_INDEX = new NetworkChartPropertyEnum("SHOW_START_ARROWS_INDEX", 22); 
    public static final NetworkChartPropertyEnum SHOW_END_ARROWS_INDEX = new NetworkChartPropertyEnum("SHOW_END_ARROWS_INDEX", 23);
    public static final NetworkChartPropertyEnum EDGE_LINE_WIDTH_INDEX = new NetworkChartPropertyEnum("EDGE_LINE_WIDTH_INDEX", 24);
    public static final NetworkChartPropertyEnum EDGE_LINE_PATTERN_INDEX = new NetworkChartPropertyEnum("EDGE_LINE_PATTERN_INDEX", 25);


    /**
     * Private, so these 25 constants are the only instances and their values stay as listed.
     */
    private NetworkChartPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    private static Class classForName(String whatClass)
    {
        Class thatClass = null;

        try
        {
            thatClass = Class.forName(whatClass);
        }
        catch (ClassNotFoundException e)
        {
            // Lets the static block make the lookup without a checked exception. A missing class
            // fails this class's initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
