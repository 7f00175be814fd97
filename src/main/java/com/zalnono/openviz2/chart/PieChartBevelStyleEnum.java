package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Bevel styles of a pie chart: FLAT or ROUND.
 */
public class PieChartBevelStyleEnum extends Enum 
{
	static Class pieChartBevelStyleEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Runs once at class load, before the constants below exist, so any tool asking
		// PropertyEditorManager for this type gets EnumEditor. The Class fields are cached so each
		// name is looked up only once.
		PropertyEditorManager.registerEditor(pieChartBevelStyleEnumClass == null ? (pieChartBevelStyleEnumClass = classForName("com.zalnono.openviz2.chart.PieChartBevelStyleEnum")) : pieChartBevelStyleEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * The only two instances; values are compared by identity, so no other instance may be
	 * created.
	 */
	public static final PieChartBevelStyleEnum FLAT = new PieChartBevelStyleEnum("FLAT");
	public static final PieChartBevelStyleEnum ROUND = new PieChartBevelStyleEnum("ROUND");
	
	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieChartBevelStyleEnum (String name)
	{
		super(name);
	}

	/**
	 * Wraps ClassNotFoundException as NoClassDefFoundError so the static block can call it without
	 * a try.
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
