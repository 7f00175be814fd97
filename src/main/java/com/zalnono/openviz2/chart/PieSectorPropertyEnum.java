/*
 * Defines three numbered constants for pie sector properties and, when the class loads, registers
 * EnumEditor with PropertyEditorManager as their editor, with both classes looked up by name.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * A strongly typed enum for pie sector properties.
 */
public class PieSectorPropertyEnum extends Enum 
{
	static Class pieSectorPropertyEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{
		// Runs before the constants are created because static initializers execute in textual
		// order.
		PropertyEditorManager.registerEditor(pieSectorPropertyEnumClass == null ? (pieSectorPropertyEnumClass = classForName("com.zalnono.openviz2.chart.PieSectorPropertyEnum")) : pieSectorPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Values 1 to 3 are unique; a new constant would take 4.
	 */
	public static final PieSectorPropertyEnum ALL = new PieSectorPropertyEnum("ALL", 1);
	public static final PieSectorPropertyEnum EXPLODE_SCALE = new PieSectorPropertyEnum("EXPLODE_SCALE", 2);
	public static final PieSectorPropertyEnum RAISE_SCALE = new PieSectorPropertyEnum("RAISE_SCALE", 3);
	
	
	/**
	 * Private, so only the three constants above can exist.
	 */
	private PieSectorPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * Wraps ClassNotFoundException as NoClassDefFoundError for use in the static block.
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
