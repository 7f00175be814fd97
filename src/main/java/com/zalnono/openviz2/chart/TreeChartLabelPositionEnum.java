/*
 * Defines five name-only constants, LEFT through CENTER, and registers EnumEditor as this type's
 * JavaBeans property editor when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartLabelPositionEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartLabelPositionEnumClass;
    static Class enumEditorClass;

    static 
    {
        // The ternaries look up a class only when its cache field is null. Both fields are null
        // during this first initialization, so both lookups run, and a failure raises
        // NoClassDefFoundError and leaves the class unusable.
        java.beans.PropertyEditorManager.registerEditor(treeChartLabelPositionEnumClass == null ? (treeChartLabelPositionEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartLabelPositionEnum")) : treeChartLabelPositionEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TreeChartLabelPositionEnum LEFT = new TreeChartLabelPositionEnum("LEFT"); 
	public static final TreeChartLabelPositionEnum RIGHT = new TreeChartLabelPositionEnum("RIGHT"); 
	public static final TreeChartLabelPositionEnum TOP = new TreeChartLabelPositionEnum("TOP"); 
	public static final TreeChartLabelPositionEnum BOTTOM = new TreeChartLabelPositionEnum("BOTTOM"); 
	public static final TreeChartLabelPositionEnum CENTER = new TreeChartLabelPositionEnum("CENTER"); 

	/**
	 * The constructor is private, so no code outside the class can create constants beyond these
	 * five.
	 */
	private TreeChartLabelPositionEnum(String name)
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
