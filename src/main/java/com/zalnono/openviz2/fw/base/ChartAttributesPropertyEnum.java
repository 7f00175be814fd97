/*
 * Defines a fixed set of typed constants that name chart attribute properties, each built from a
 * text label and an integer. When the class is initialized, it registers an editor class for this
 * type with the JavaBeans PropertyEditorManager. The static block runs before the constants are
 * created because static initializers execute in textual order.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for ChartAttributes property options.
 *
 * @see ChartAttributes
 */

public class ChartAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * This constructor is private, so the public static constants below are the only instances.
	 */
	private ChartAttributesPropertyEnum(String strText, int iValue) 
	{
		super(strText, iValue);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can be used inside the static initializer's expression.
	 */
	static Class classForName(String strClassName)
	{
		try
		{
			return Class.forName(strClassName);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Cached Class objects that the static block fills on first lookup.
	 */
	static Class chartAttributesPropertyEnumClass;
	static Class enumEditorClass;
	
	static
	{
		//Register editors
		PropertyEditorManager.registerEditor( 
			chartAttributesPropertyEnumClass == null ? (chartAttributesPropertyEnumClass = classForName("com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum")) : chartAttributesPropertyEnumClass,
			(enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));		
	}
	
    /**
	 * ALL
	 */
	public static final ChartAttributesPropertyEnum ALL = new ChartAttributesPropertyEnum("ALL", 1);

	/**
	* SERIES_DEFAULT_COLOR_MAP
	*/
	public static final ChartAttributesPropertyEnum SERIES_DEFAULT_COLOR_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_COLOR_MAP", 2);

	/**
	* SERIES_DEFAULT_GLYPH_MAP
	*/
	public static final ChartAttributesPropertyEnum SERIES_DEFAULT_GLYPH_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_GLYPH_MAP", 3);

	/**
	* SERIES_DEFAULT_LINE_PATTERN_MAP
	*/
	public static final ChartAttributesPropertyEnum SERIES_DEFAULT_LINE_PATTERN_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_LINE_PATTERN_MAP", 4);

	/**
	* SERIES_DEFAULT_SURFACE_STIPPLE_MAP
	*/
	public static final ChartAttributesPropertyEnum SERIES_DEFAULT_SURFACE_STIPPLE_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_SURFACE_STIPPLE_MAP", 5);
}
