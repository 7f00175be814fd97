/*
 * Defines two name-only constants and registers EnumEditor as the JavaBeans property editor for
 * this type when the class initializes.
 */
package com.zalnono.openviz2.chart;

public class  TickOrientationEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class tickOrientationEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(tickOrientationEnumClass == null ? (tickOrientationEnumClass = classForName("com.zalnono.openviz2.chart.TickOrientationEnum")) : tickOrientationEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final TickOrientationEnum UPWARDS = new TickOrientationEnum("UPWARDS"); 
	public static final TickOrientationEnum DOWNWARDS = new TickOrientationEnum("DOWNWARDS"); 

	private TickOrientationEnum(String name)
    {
		super(name);
	}
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, because the static
	 * initializer that calls it cannot throw a checked exception; a missing class therefore stops
	 * this type from initializing.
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
