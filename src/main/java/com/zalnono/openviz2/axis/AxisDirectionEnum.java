package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * The AxisDirectionEnum class specifies the position of a particular axis
 * element relative to the direction of the axis.
 */
class AxisDirectionEnum extends Enum
{
	// static initializers
	static Class axisDirectionEnumClass;
	/**
	 * This holds the cached editor class, set during static initialisation.
	 */
	static Class enumEditorClass;

	/**
	 * The class itself is package-private, but it still registers EnumEditor globally with
	 * PropertyEditorManager.
	 */
	static
	{
		PropertyEditorManager.registerEditor((axisDirectionEnumClass == null ? (axisDirectionEnumClass = classForName("com.zalnono.openviz2.axis.AxisDirectionEnum")) : axisDirectionEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** The axis direction is X */
	public static final AxisDirectionEnum		X = new AxisDirectionEnum("X");
	/** The axis direction is Y */
	public static final AxisDirectionEnum		Y = new AxisDirectionEnum("Y");

	//	Private methods........................................................

	private AxisDirectionEnum(String name)
	{
		super(name);
	}
	
	/**
	 * This wraps the checked ClassNotFoundException in NoClassDefFoundError for use in the static
	 * block.
	 */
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
