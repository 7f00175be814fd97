/*
 * Defines three constants that pair a name with an integer code, and registers EnumEditor as the
 * JavaBeans property editor for this type when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartNodeAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartNodeAttributesPropertyEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(treeChartNodeAttributesPropertyEnumClass == null ? (treeChartNodeAttributesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartNodeAttributesPropertyEnum")) : treeChartNodeAttributesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Codes 1 to 3 follow declaration order, with ALL first. They go with the names to the
     * two-argument base constructor, unlike the name-only enums in this package.
     */
    public static final TreeChartNodeAttributesPropertyEnum ALL = new TreeChartNodeAttributesPropertyEnum("ALL", 1); 
	public static final TreeChartNodeAttributesPropertyEnum NODE_COLOR = new TreeChartNodeAttributesPropertyEnum("NODE_COLOR", 2); 
	public static final TreeChartNodeAttributesPropertyEnum NODE_STYLE = new TreeChartNodeAttributesPropertyEnum("NODE_STYLE", 3); 

	private TreeChartNodeAttributesPropertyEnum(String name, int value)
    {
		super(name, value);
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
