/*
 * Defines the fixed set of nine justification values for a color map legend as singleton instances
 * of the framework Enum base. It also registers EnumEditor with the JavaBeans property editor
 * manager, so bean tools edit this type with it.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Justification values for a color map legend.
 *
 * @see com.zalnono.openviz2.chart.ColorMapLegend
 */

public class ColorMapLegendJustificationEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Private, so that no instances exist beyond the constants below.
     */
    private ColorMapLegendJustificationEnum(String name)
    {
		super(name);
    }

    /*package*/ static Class justificationClass;
    /*package*/ static Class enumEditorClass;

    static {
		// The static block comes before the constants, so registration runs when the class is
		// first initialized. The null checks cache the two resolved classes in the package fields,
		// and looking up this class by name during its own initialization returns the class
		// already being initialized.
		PropertyEditorManager.registerEditor(justificationClass == null ?
				(justificationClass = classForName("com.zalnono.openviz2.chart.ColorMapLegendJustificationEnum")) :
				justificationClass, 
				enumEditorClass == null ?
				(enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
				enumEditorClass);
    }
   
	public static final ColorMapLegendJustificationEnum LOWER_LEFT = new ColorMapLegendJustificationEnum("LOWER_LEFT");
	public static final ColorMapLegendJustificationEnum LOWER_RIGHT = new ColorMapLegendJustificationEnum("LOWER_RIGHT");
	public static final ColorMapLegendJustificationEnum UPPER_LEFT = new ColorMapLegendJustificationEnum("UPPER_LEFT");
	public static final ColorMapLegendJustificationEnum UPPER_RIGHT = new ColorMapLegendJustificationEnum("UPPER_RIGHT");
	public static final ColorMapLegendJustificationEnum CENTER_LEFT = new ColorMapLegendJustificationEnum("CENTER_LEFT");
	public static final ColorMapLegendJustificationEnum CENTER_RIGHT = new ColorMapLegendJustificationEnum("CENTER_RIGHT");
	public static final ColorMapLegendJustificationEnum UPPER_CENTER = new ColorMapLegendJustificationEnum("UPPER_CENTER");
	public static final ColorMapLegendJustificationEnum LOWER_CENTER = new ColorMapLegendJustificationEnum("LOWER_CENTER");
	public static final ColorMapLegendJustificationEnum CENTER = new ColorMapLegendJustificationEnum("CENTER");

	/*package*/ static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
}
