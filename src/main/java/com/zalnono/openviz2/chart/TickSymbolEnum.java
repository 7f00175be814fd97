/*
 * Defines three name-only constants and registers EnumEditor as the JavaBeans property editor for
 * this type when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TickSymbolEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class tickSymbolEnumClass;
    static Class enumEditorClass;

    static 
    {
        // Both cache fields are still null here when the class first initializes, so each class is
        // looked up by name once and stored before the registration call.
        java.beans.PropertyEditorManager.registerEditor(tickSymbolEnumClass == null ? (tickSymbolEnumClass = classForName("com.zalnono.openviz2.chart.TickSymbolEnum")) : tickSymbolEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TickSymbolEnum LINE = new TickSymbolEnum("LINE"); 
	public static final TickSymbolEnum BOX = new TickSymbolEnum("BOX"); 
	public static final TickSymbolEnum TRIANGLE = new TickSymbolEnum("TRIANGLE"); 

	private TickSymbolEnum(String name)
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
