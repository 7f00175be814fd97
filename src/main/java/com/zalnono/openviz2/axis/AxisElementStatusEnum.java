package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * The AxisElementStatusEnum class specifies whether the axis element is included
 * in display and/or computation or not.
 */
public class AxisElementStatusEnum extends Enum
{
	// static initializers
	static Class axisElementStatusEnumClass;
	/**
	 * This holds the cached editor class, filled in the static block.
	 */
	static Class enumEditorClass;

	/**
	 * This registers EnumEditor for AxisElementStatusEnum. INCLUDE and EXCLUDE are the only two
	 * states.
	 */
	static
	{
		PropertyEditorManager.registerEditor((axisElementStatusEnumClass == null ? (axisElementStatusEnumClass = classForName("com.zalnono.openviz2.axis.AxisElementStatusEnum")) : axisElementStatusEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** This axis element is included in display and computation */
	public static final AxisElementStatusEnum	INCLUDE = new AxisElementStatusEnum("INCLUDE");
	/** This axis element is excluded from display and computation */
	public static final AxisElementStatusEnum	EXCLUDE = new AxisElementStatusEnum("EXCLUDE");

	//	Private methods........................................................

	private AxisElementStatusEnum(String name)
	{
		// The constructor is private, so only INCLUDE and EXCLUDE can exist.
		super(name);
	}
	
	/**
	 * This wraps ClassNotFoundException in an unchecked error, because the static initialiser
	 * cannot throw checked exceptions.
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
