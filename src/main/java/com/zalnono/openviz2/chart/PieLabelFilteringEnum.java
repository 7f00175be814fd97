package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Ways of filtering overlapping pie chart labels.
 */
public class PieLabelFilteringEnum extends Enum 
{
	static Class pieLabelFilteringEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Registers EnumEditor for this type once, at class load, and caches the two Class objects
		// in the static fields above.
		PropertyEditorManager.registerEditor(pieLabelFilteringEnumClass == null ? (pieLabelFilteringEnumClass = classForName("com.zalnono.openviz2.chart.PieLabelFilteringEnum")) : pieLabelFilteringEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Five fixed filtering modes; the private constructor keeps any other value from being
	 * created.
	 */
	public static final PieLabelFilteringEnum NONE = new PieLabelFilteringEnum("NONE");
	public static final PieLabelFilteringEnum ALL = new PieLabelFilteringEnum("ALL");
	public static final PieLabelFilteringEnum ALL_EXCEPT_AT_ENDS = new PieLabelFilteringEnum("ALL_EXCEPT_AT_ENDS");
	public static final PieLabelFilteringEnum SMALLER_OF_THE_TWO = new PieLabelFilteringEnum("SMALLER_OF_THE_TWO");
	public static final PieLabelFilteringEnum BIGGER_OF_THE_TWO = new PieLabelFilteringEnum("BIGGER_OF_THE_TWO");


	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieLabelFilteringEnum (String name)
	{
		super(name);
	}

	/**
	 * Wraps ClassNotFoundException as an unchecked NoClassDefFoundError for use in the static
	 * initializer.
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
