/*
 * Two name-only constants, CURRENT and MAX, on the shared Enum base, with EnumEditor registered as
 * the property editor for the class when it loads, before the constants are created.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TaperStyleEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class taperStyleEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor( taperStyleEnumClass == null ? (taperStyleEnumClass = classForName("com.zalnono.openviz2.chart.TaperStyleEnum")) : taperStyleEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private, so CURRENT and MAX are the only instances.
 */
private TaperStyleEnum(String name)
{
	super(name);
}

	public static final TaperStyleEnum CURRENT = 
		new TaperStyleEnum("CURRENT");

	public static final TaperStyleEnum MAX = 
		new TaperStyleEnum("MAX");

	/**
	 * Wraps the checked lookup failure as NoClassDefFoundError.
	 */
	static Class classForName( String s )
	{
		try
		{
			return Class.forName( s );
		}
		catch( ClassNotFoundException cnfe )
		{
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
}
