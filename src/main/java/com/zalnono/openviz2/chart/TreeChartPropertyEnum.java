package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * This enumeration identifies the "properties" of the <code>TreeChart</code> object.
 */

public class TreeChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Cached Class objects, filled lazily by the static initializer through loadClass rather than
     * by class literals.
     */
    static Class treeChartPropertyEnumClass;
    static Class enumEditorClass;

	/**
	 * Runs once when the class is initialized, which happens before any constant below is first
	 * used.
	 */
	static
    {
        // Registers EnumEditor as the JavaBeans property editor for this type, so builder tools
        // can edit TreeChart property values. Each Class is loaded once and cached in its static
        // field; the null checks only load it on first use.
        PropertyEditorManager.registerEditor(( treeChartPropertyEnumClass == null ) ? ( treeChartPropertyEnumClass = loadClass( "com.zalnono.openviz2.chart.TreeChartPropertyEnum" ) ) : treeChartPropertyEnumClass, ( enumEditorClass == null ) ? ( enumEditorClass = loadClass( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass );
    }

	/**
	 * Private, so the constants below are the only instances. Each gets a distinct name and a
	 * distinct integer, numbered 1 to 32 in declaration order. A new constant should take the next
	 * unused value, and existing values should not be reused or renumbered.
	 */
	private TreeChartPropertyEnum ( String name, int value )
    {
        super ( name, value );
    }
	/** 
	 * All properties
	 */
	public static final TreeChartPropertyEnum ALL = new TreeChartPropertyEnum ( "ALL", 1 );
	/** 
	 * The input field
	 */
	public static final TreeChartPropertyEnum INPUT_FIELD = new TreeChartPropertyEnum ( "INPUT_FIELD", 2 );
	/** 
	 * The mapping of the axes to input field components
	 */
	public static final TreeChartPropertyEnum INPUT_AXIS_MAP = new TreeChartPropertyEnum ( "INPUT_AXIS_MAP", 3 );
	/** 
	 * The mapping of component values onto node scale index values
	 */
	public static final TreeChartPropertyEnum NODE_SCALE_MAP = new TreeChartPropertyEnum ( "NODE_SCALE_MAP", 4 );
	/** 
	 * The size of the nodes
	 */
	public static final TreeChartPropertyEnum NODE_SIZE = new TreeChartPropertyEnum ( "NODE_SIZE", 5 );
	/** 
	 * Size of arrows drawn in the tree
	 */
	public static final TreeChartPropertyEnum ARROW_SIZE = new TreeChartPropertyEnum ( "ARROW_SIZE", 6 );
	/** 
	 * Size of rollup symbols drawn in the tree (if rollup symbols enabled)
	 */
	public static final TreeChartPropertyEnum ROLLUP_SYMBOL_SIZE = new TreeChartPropertyEnum ( "ROLLUP_SYMBOL_SIZE", 7 );
	/** 
	 * Column in input field used to obtain node scale map
	 */
	public static final TreeChartPropertyEnum NODE_SCALE_INDEX = new TreeChartPropertyEnum ( "NODE_SCALE_INDEX", 8 );
	/** 
	 * Whether nodes should have border
	 */
	public static final TreeChartPropertyEnum SHOW_BORDER = new TreeChartPropertyEnum ( "SHOW_BORDER", 9 );
	/** 
	 * Whether rollup symbols drawn in tree (if rollup)
	 */
	public static final TreeChartPropertyEnum SHOW_ROLLUP_SYMBOLS = new TreeChartPropertyEnum ( "SHOW_ROLLUP_SYMBOLS", 10 );
	/** 
	 * Style of node
	 */
	public static final TreeChartPropertyEnum NODE_STYLE = new TreeChartPropertyEnum ( "NODE_STYLE", 11 );
	/** 
	 * Color of nodes (if no node color map)
	 */
	public static final TreeChartPropertyEnum NODE_COLOR = new TreeChartPropertyEnum ( "NODE_COLOR", 12 );
	/** 
	 * Column in input field used to obtain node color map
	 */
	public static final TreeChartPropertyEnum NODE_COLOR_INDEX = new TreeChartPropertyEnum ( "NODE_COLOR_INDEX", 13 );
	/** 
	 * Whether arrows show parents in tree
	 */
	public static final TreeChartPropertyEnum SHOW_PARENT_ARROWS = new TreeChartPropertyEnum ( "SHOW_PARENT_ARROWS", 14 );
	/** 
	 * Whether arrows show children in tree
	 */
	public static final TreeChartPropertyEnum SHOW_CHILD_ARROWS = new TreeChartPropertyEnum ( "SHOW_CHILD_ARROWS", 15 );
	/** 
	 * Style of edge linkage
	 */
	public static final TreeChartPropertyEnum EDGE_STYLE = new TreeChartPropertyEnum ( "EDGE_STYLE", 16 );
	/** 
	 * Color of edge linkage (if no edge color map)
	 */
	public static final TreeChartPropertyEnum EDGE_COLOR = new TreeChartPropertyEnum ( "EDGE_COLOR", 17 );
	/** 
	 * Column in the input field used to obtain edge color map
	 */
	public static final TreeChartPropertyEnum EDGE_COLOR_INDEX = new TreeChartPropertyEnum ( "EDGE_COLOR_INDEX", 18 );
	/** 
	 * Position of node label
	 */
	public static final TreeChartPropertyEnum NODE_LABEL_POSITION = new TreeChartPropertyEnum ( "NODE_LABEL_POSITION", 19 );
	/** 
	 * Plane to display TreeChart
	 */
	public static final TreeChartPropertyEnum NODE_PLANE = new TreeChartPropertyEnum ( "NODE_PLANE", 20 );
	/** 
	 * Leader scale
	 */
	public static final TreeChartPropertyEnum LEADER_SCALE = new TreeChartPropertyEnum ( "LEADER_SCALE", 21 );
	/** 
	 * The order of the axes
	 */
	public static final TreeChartPropertyEnum AXIS_ORDER = new TreeChartPropertyEnum ( "AXIS_ORDER", 22 );
	/** 
	 * Layout algorithm to use for tree
	 */
	public static final TreeChartPropertyEnum TREE_LAYOUT_ALGORITHM = new TreeChartPropertyEnum ( "TREE_LAYOUT_ALGORITHM", 23 );
	/** 
	 * Whether text should be auto-scaled
	 */
	public static final TreeChartPropertyEnum AUTO_SCALE_TEXT = new TreeChartPropertyEnum ( "AUTO_SCALE_TEXT", 24 );
	/**
	 * Column in input field used to obtain node style values
	 */
	public static final TreeChartPropertyEnum NODE_STYLE_INDEX = new TreeChartPropertyEnum ( "NODE_STYLE_INDEX", 25 );
	/**
	 * The mapping of component values onto node style index values
	 */
	public static final TreeChartPropertyEnum NODE_STYLE_MAP = new TreeChartPropertyEnum ( "NODE_STYLE_MAP", 26 );
	/**
	 * Column in input field used to obtain node border color
	 */
	public static final TreeChartPropertyEnum BORDER_COLOR_INDEX = new TreeChartPropertyEnum ( "BORDER_COLOR_INDEX", 27 );
	/**
	 * Column from the input-field, in a rollup tree, which is used to show rollup
	 * symbols
	 */
	public static final TreeChartPropertyEnum SHOW_ROLLUP_SYMBOLS_INDEX = new TreeChartPropertyEnum ( "SHOW_ROLLUP_SYMBOLS_INDEX", 28 );
	/**
	 * Column from the input-field, in a rollup tree, which is used to show child
	 * arrows
	 */
	public static final TreeChartPropertyEnum SHOW_CHILD_ARROWS_INDEX = new TreeChartPropertyEnum ( "SHOW_CHILD_ARROWS_INDEX", 29 );
	/**
	 * Column from the input-field, in a rollup tree, which is used to show parent
	 * arrows
	 */
	public static final TreeChartPropertyEnum SHOW_PARENT_ARROWS_INDEX = new TreeChartPropertyEnum ( "SHOW_PARENT_ARROWS_INDEX", 30 );
	/**
	 * Column from the input-field which is used to get the line width for the edges.
	 */
	public static final TreeChartPropertyEnum EDGE_LINE_WIDTH_INDEX = new TreeChartPropertyEnum ( "EDGE_LINE_WIDTH_INDEX", 31 );
	/**
	 * Column from the input-field which is used to get the line pattern for the edges.
	 */
	public static final TreeChartPropertyEnum EDGE_LINE_PATTERN_INDEX = new TreeChartPropertyEnum ( "EDGE_LINE_PATTERN_INDEX", 32 );


    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, which is allowed to
     * leave a static initializer. If either class is missing, initializing this enum fails and the
     * class cannot be used.
     */
    static Class loadClass(String className)
    {
        // Class.forName also initializes the named class. For this enum's own name that call
        // happens while the class is already being initialized, so it returns at once without
        // running the static block again.
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } 
    }
    
}
