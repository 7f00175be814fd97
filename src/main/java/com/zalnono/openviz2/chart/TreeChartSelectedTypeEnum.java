package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * This enumeration specifies the type of element selected in a tree chart.
 */


public class TreeChartSelectedTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class treeChartSelectedTypeEnumClass;
    static Class enumEditorClass;

	static
    {
        // Registers EnumEditor for this type the same way as the property enum. Each Class is
        // loaded on first use and then cached in its static field.
        PropertyEditorManager.registerEditor(( treeChartSelectedTypeEnumClass == null ) ? ( treeChartSelectedTypeEnumClass = loadClass( "com.zalnono.openviz2.chart.TreeChartSelectedTypeEnum" ) ) : treeChartSelectedTypeEnumClass, ( enumEditorClass == null ) ? ( enumEditorClass = loadClass( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass );
    }

	/**
	 * Only a name is passed, unlike the property enum, so these constants carry no explicit
	 * integer. Private, so the six constants below are the only instances.
	 */
	private TreeChartSelectedTypeEnum ( String name )
    {
        super ( name );
    }
	/** 
	 * When a node is selected
	 */
	public static final TreeChartSelectedTypeEnum NODE = new TreeChartSelectedTypeEnum ( "NODE" );
	/** 
	 * When a node label is selected
	 */
	public static final TreeChartSelectedTypeEnum NODE_LABEL = new TreeChartSelectedTypeEnum ( "NODE_LABEL" );
	/** 
	 * When an edge is selected
	 */
	public static final TreeChartSelectedTypeEnum EDGE = new TreeChartSelectedTypeEnum ( "EDGE" );
	/** 
	 * When an edge label is selected
	 */
	public static final TreeChartSelectedTypeEnum EDGE_LABEL = new TreeChartSelectedTypeEnum ( "EDGE_LABEL" );
	/** 
	 * When the plus rollup symbol is selected
	 */
	public static final TreeChartSelectedTypeEnum PLUS_ROLLUP_SYMBOL = new TreeChartSelectedTypeEnum ( "PLUS_ROLLUP_SYMBOL" );
	/** 
	 * When the minus rollup symbol is selected
	 */
	public static final TreeChartSelectedTypeEnum MINUS_ROLLUP_SYMBOL = new TreeChartSelectedTypeEnum ( "MINUS_ROLLUP_SYMBOL" );

    /**
     * Missing classes surface as NoClassDefFoundError, so a lookup failure stops class
     * initialization instead of being swallowed.
     */
    static Class loadClass(String className)
    {
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } 
    }
}
