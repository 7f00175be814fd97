/*
 * Defines two name-only constants, LOCAL and FIXED, and registers EnumEditor as the JavaBeans
 * property editor for this type when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartLevelSpacingCalcEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class treeChartLevelSpacingCalcEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(treeChartLevelSpacingCalcEnumClass == null ? (treeChartLevelSpacingCalcEnumClass = classForName("com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum")) : treeChartLevelSpacingCalcEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TreeChartLevelSpacingCalcEnum LOCAL = new TreeChartLevelSpacingCalcEnum("LOCAL"); 
	public static final TreeChartLevelSpacingCalcEnum FIXED = new TreeChartLevelSpacingCalcEnum("FIXED"); 

	private TreeChartLevelSpacingCalcEnum(String name)
    {
		super(name);
	}
	/**
	 * Returns the named Class or throws NoClassDefFoundError carrying the original message. The
	 * static block calls it to fill the cache fields.
	 */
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
