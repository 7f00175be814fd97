/*
 * Provides exactly two dimension constants, TWO_D and THREE_D, built through a private constructor
 * so no other instances exist. On class initialization it registers EnumEditor as the property
 * editor for this class, loading both classes by name through classForName.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * The AxisDimensionEnum class defines the dimension of an
 * axis.
 */
public class AxisDimensionEnum extends Enum
{
	// static initializers
	static Class axisDimensionEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor((axisDimensionEnumClass == null ? (axisDimensionEnumClass = classForName("com.zalnono.openviz2.axis.AxisDimensionEnum")) : axisDimensionEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** 2d */
	public static final AxisDimensionEnum	TWO_D = new AxisDimensionEnum("TWO_D");
	/** 3d */
	public static final AxisDimensionEnum	THREE_D = new AxisDimensionEnum("THREE_D");

	//	Private methods........................................................

	private AxisDimensionEnum(String name)
	{
		// Each constant passes its own field name as the Enum name.
		super(name);
	}
	
	static Class classForName(String className)
	{
		try 
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
