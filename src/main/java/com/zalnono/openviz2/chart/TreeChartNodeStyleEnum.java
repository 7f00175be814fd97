/*
 * Defines five name-only node style constants, from NONE to TRIANGLE, and registers EnumEditor as
 * the JavaBeans property editor for this type during class initialization.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartNodeStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartNodeStyleEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(treeChartNodeStyleEnumClass == null ? (treeChartNodeStyleEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartNodeStyleEnum")) : treeChartNodeStyleEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TreeChartNodeStyleEnum NONE = new TreeChartNodeStyleEnum("NONE"); 
	public static final TreeChartNodeStyleEnum GLYPH = new TreeChartNodeStyleEnum("GLYPH"); 
	public static final TreeChartNodeStyleEnum RECTANGLE = new TreeChartNodeStyleEnum("RECTANGLE"); 
	public static final TreeChartNodeStyleEnum CIRCLE = new TreeChartNodeStyleEnum("CIRCLE"); 
	/**
	 * This TRIANGLE is its own instance of this type, separate from TRIANGLE constants in other
	 * enum classes, so values of the two types are never the same object.
	 */
	public static final TreeChartNodeStyleEnum TRIANGLE = new TreeChartNodeStyleEnum("TRIANGLE"); 

	/**
	 * The constructor is private, so the declared constants are the only instances.
	 */
	private TreeChartNodeStyleEnum(String name)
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
