/*
 * Defines the properties that DateTimeAxis.resetProperty can reset, as fixed singleton constants
 * each with a name and a number, with EnumEditor registered as their bean editor. resetProperty
 * uses the numbers directly as positions: it subtracts the number of AXIS_MAP to index an
 * attribute array laid out in this same order. ALL expands to the span from AXIS_MAP to
 * MAXIMUM_FONT_SIZE.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 ** DateTimeAxis property enumeration, as passed to DateTimeAxis.resetProperty().
 ** @see DateTimeAxis
 */
public class DateTimeAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static { PropertyEditorManager.registerEditor(DateTimeAxisPropertyEnum.class, EnumEditor.class); }

	/** All DateTimeAxis properties */
	public static final DateTimeAxisPropertyEnum ALL = new DateTimeAxisPropertyEnum("ALL", 1); 
	/**
	 * AXIS_MAP has no attribute slot. Resetting it clears the axis map source and always forces an
	 * update, even when nothing was set by the user.
	 */
	public static final DateTimeAxisPropertyEnum AXIS_MAP = new DateTimeAxisPropertyEnum("AXIS_MAP", 2); 
	
	public static final DateTimeAxisPropertyEnum AXIS_DIMENSION = new DateTimeAxisPropertyEnum("AXIS_DIMENSION", 3); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum AXIS = new DateTimeAxisPropertyEnum("AXIS", 4); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum AXIS_SCOPE = new DateTimeAxisPropertyEnum("AXIS_SCOPE", 5); //$NON-NLS-1$
	
    public static final DateTimeAxisPropertyEnum DATE_TIME_SCALE = new DateTimeAxisPropertyEnum("DATE_TIME_SCALE", 6); //$NON-NLS-1$
	/**
	 * JUSTIFICATION is 7, and 7 minus 2 gives slot 5 of the reset array, which holds
	 * _justification. The numbers must stay contiguous and match the order of that array.
	 */
	public static final DateTimeAxisPropertyEnum JUSTIFICATION = new DateTimeAxisPropertyEnum("JUSTIFICATION", 7); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum SCALE_RESOLUTION = new DateTimeAxisPropertyEnum("SCALE_RESOLUTION", 8); //$NON-NLS-1$
	
	public static final DateTimeAxisPropertyEnum TEXT_MODE = new DateTimeAxisPropertyEnum("TEXT_MODE", 9); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum COLOR_MAP = new DateTimeAxisPropertyEnum("COLOR_MAP", 10); //$NON-NLS-1$
	
	public static final DateTimeAxisPropertyEnum PLANE = new DateTimeAxisPropertyEnum("PLANE", 11); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum  TICK_LINE_PLANE= new DateTimeAxisPropertyEnum("TICK_LINE_PLANE", 12); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum ORIENTATION = new DateTimeAxisPropertyEnum("ORIENTATION", 13); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum AUTO_LAYOUT = new DateTimeAxisPropertyEnum("AUTO_LAYOUT", 14); //$NON-NLS-1$
	
	public static final DateTimeAxisPropertyEnum TIME_ELEMENT_RESOLUTION = new DateTimeAxisPropertyEnum("TIME_ELEMENT_RESOLUTION", 15); //$NON-NLS-1$
	
	public static final DateTimeAxisPropertyEnum   MINIMUM_FONT_SIZE= new DateTimeAxisPropertyEnum("MINIMUM_FONT_SIZE", 16); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum COLOR_MAP_VALUE = new DateTimeAxisPropertyEnum("COLOR_MAP_VALUE", 17); //$NON-NLS-1$
	public static final DateTimeAxisPropertyEnum  BILLBOARD_TEXT_SIZE_MODE= new DateTimeAxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 18); //$NON-NLS-1$
	/**
	 * This is the upper bound of ALL. A constant numbered after 19 would be skipped by a full
	 * reset, and resetting it on its own would index past the end of the array.
	 */
	public static final DateTimeAxisPropertyEnum MAXIMUM_FONT_SIZE = new DateTimeAxisPropertyEnum("MAXIMUM_FONT_SIZE", 19); //$NON-NLS-1$

	
	// enumeration constructor
	private DateTimeAxisPropertyEnum(String propName, int propNum)
	{
		super(propName, propNum);
	}
}
