/*
 * Defines two legend layout constants, VERTICAL and HORIZONTAL, on the framework Enum base class.
 * When the class is initialized, it registers the framework editor class as the JavaBeans property
 * editor for this type. The private constructor keeps the set of instances closed.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ColorMapLegendLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * This block comes first in the source, so it runs before the constants below are created;
     * each Class is loaded only while its cache field is still null.
     */
    static
    {
        PropertyEditorManager.registerEditor(
            (ColorMapLegendLayoutEnum.colorMapLegendLayoutEnumClass == null ? 
             (ColorMapLegendLayoutEnum.colorMapLegendLayoutEnumClass = loadClass("com.zalnono.openviz2.chart.ColorMapLegendLayoutEnum")) : ColorMapLegendLayoutEnum.colorMapLegendLayoutEnumClass),
            (ColorMapLegendLayoutEnum.enumEditorClass == null ? 
             (ColorMapLegendLayoutEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : ColorMapLegendLayoutEnum.enumEditorClass));
    }

    // ------------------------------------------------------------------------------
    // Constructors

    // This constructor is private to enforce construction of only pre-built values
    private ColorMapLegendLayoutEnum(String name)
    {
        super(name);
    }

    // ------------------------------------------------------------------------------
    // Built in values

    public static final ColorMapLegendLayoutEnum VERTICAL = new ColorMapLegendLayoutEnum (
        "VERTICAL");

    public static final ColorMapLegendLayoutEnum HORIZONTAL = new ColorMapLegendLayoutEnum (
        "HORIZONTAL");

    // ------------------------------------------------------------------------------
    // Members

    static Class colorMapLegendLayoutEnumClass;
    /**
     * These fields have no initializer, so the values cached by the static block are not reset
     * when initialization reaches them.
     */
    static Class enumEditorClass;

	static Class loadClass(String className)
	{
	    try {
	        return Class.forName ( className );
	    }
	    catch ( ClassNotFoundException ex ) {
	        throw new NoClassDefFoundError ( ex.getMessage() );
	    }
	}

}
