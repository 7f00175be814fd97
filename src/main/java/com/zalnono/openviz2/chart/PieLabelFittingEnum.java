package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Ways of fitting (laying out) pie chart labels.
 */
public class PieLabelFittingEnum extends Enum 
{
	static Class pieLabelFittingEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Registers EnumEditor for this type when the class first loads, caching both Class
		// lookups.
		PropertyEditorManager.registerEditor(pieLabelFittingEnumClass == null ? (pieLabelFittingEnumClass = classForName("com.zalnono.openviz2.chart.PieLabelFittingEnum")) : pieLabelFittingEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Four fixed fitting modes; NONE is an instance of its own, so it is distinct from a null
	 * property value.
	 */
	public static final PieLabelFittingEnum NONE = new PieLabelFittingEnum("NONE");
	public static final PieLabelFittingEnum NORMAL = new PieLabelFittingEnum("NORMAL");
	public static final PieLabelFittingEnum COARSELY_STAGGERED = new PieLabelFittingEnum("COARSELY_STAGGERED");
	public static final PieLabelFittingEnum FINELY_STAGGERED = new PieLabelFittingEnum("FINELY_STAGGERED");


	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieLabelFittingEnum (String name)
	{
		super(name);
	}

	/**
	 * Unchecked wrapper around Class.forName, so the static block needs no try.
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
