/*
 * Defines three name-only plane constants, YZ, XZ and XY, and registers EnumEditor as the
 * JavaBeans property editor for this type when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartPlaneEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartPlaneEnumClass;
    static Class enumEditorClass;

    static 
    {
        // If either class lookup fails, classForName throws NoClassDefFoundError out of this
        // block, so the class fails to initialize and none of the constants below become
        // available.
        java.beans.PropertyEditorManager.registerEditor(treeChartPlaneEnumClass == null ? (treeChartPlaneEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartPlaneEnum")) : treeChartPlaneEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TreeChartPlaneEnum YZ = new TreeChartPlaneEnum("YZ"); 
	public static final TreeChartPlaneEnum XZ = new TreeChartPlaneEnum("XZ"); 
	public static final TreeChartPlaneEnum XY = new TreeChartPlaneEnum("XY"); 

	private TreeChartPlaneEnum(String name)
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
