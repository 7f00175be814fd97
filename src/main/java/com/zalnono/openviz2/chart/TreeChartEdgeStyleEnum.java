/*
 * Defines six name-only edge style constants and registers EnumEditor as the JavaBeans property
 * editor for this type during class initialization. It uses the cached Class fields and
 * classForName to resolve both classes.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartEdgeStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartEdgeStyleEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(treeChartEdgeStyleEnumClass == null ? (treeChartEdgeStyleEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum")) : treeChartEdgeStyleEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Static initializers run in source order, so the editor is registered before these constants
     * exist. Each constant is a single shared instance because the constructor is private.
     */
    public static final TreeChartEdgeStyleEnum NONE = new TreeChartEdgeStyleEnum("NONE"); 
	public static final TreeChartEdgeStyleEnum STRAIGHT_LINE = new TreeChartEdgeStyleEnum("STRAIGHT_LINE"); 
	public static final TreeChartEdgeStyleEnum LEADER = new TreeChartEdgeStyleEnum("LEADER"); 
	public static final TreeChartEdgeStyleEnum RIGHT_ANGLE = new TreeChartEdgeStyleEnum("RIGHT_ANGLE"); 
	public static final TreeChartEdgeStyleEnum ARCS = new TreeChartEdgeStyleEnum("ARCS"); 
	public static final TreeChartEdgeStyleEnum LEADER_ARCS = new TreeChartEdgeStyleEnum("LEADER_ARCS"); 

	private TreeChartEdgeStyleEnum(String name)
    {
		super(name);
	}
	static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
