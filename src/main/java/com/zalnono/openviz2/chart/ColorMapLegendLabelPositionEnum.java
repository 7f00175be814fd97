/*
 * Defines the two label position values for a color map legend as singleton instances of the
 * framework Enum base, with a private constructor so that no other instances exist.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Label position values for a color map legend.
 *
 * @see com.zalnono.openviz2.chart.ColorMapLegend
 */

public class ColorMapLegendLabelPositionEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private ColorMapLegendLabelPositionEnum(String name)
    {
		super(name);
    }

    /*package*/ static Class labelPositionClass;
    /*package*/ static Class enumEditorClass;

    static {
		// Runs once at class initialization, before the constants are built, and registers
		// EnumEditor as the property editor for this type; an unresolvable class name surfaces as
		// NoClassDefFoundError.
		PropertyEditorManager.registerEditor(labelPositionClass == null ?
				(labelPositionClass = classForName("com.zalnono.openviz2.chart.ColorMapLegendLabelPositionEnum")) :
				labelPositionClass, 
				enumEditorClass == null ?
				(enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
				enumEditorClass);
    }
   
	public static final ColorMapLegendLabelPositionEnum BOTTOM_RIGHT = new ColorMapLegendLabelPositionEnum("BOTTOM_RIGHT");
	public static final ColorMapLegendLabelPositionEnum TOP_LEFT = new ColorMapLegendLabelPositionEnum("TOP_LEFT");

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
