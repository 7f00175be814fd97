/*
 * Defines the DateTimeAxis property groups as fixed singleton constants, each carrying a name and
 * a number handed to the framework Enum base; the private constructor means no other values can
 * exist. The static block registers EnumEditor for this type with PropertyEditorManager, so bean
 * tools edit these values through it.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 ** DateTimeAxis property group enumeration.
 ** @see DateTimeAxis
 */
public class DateTimeAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static { PropertyEditorManager.registerEditor(DateTimeAxisGroupPropertyEnum.class, EnumEditor.class); }

	/** All DateTimeAxis properties */
	public static final DateTimeAxisGroupPropertyEnum ALL = new DateTimeAxisGroupPropertyEnum("ALL", 1); 
    /**
     * Numbers run from 1 for ALL up to 10. They share names with DateTimeAxisPropertyEnum but not
     * numbers: DATE_TIME_SCALE is 2 here and 6 there, so values from the two types are not
     * interchangeable.
     */
    public static final DateTimeAxisGroupPropertyEnum DATE_TIME_SCALE = new DateTimeAxisGroupPropertyEnum("DATE_TIME_SCALE", 2); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum JUSTIFICATION = new DateTimeAxisGroupPropertyEnum("JUSTIFICATION", 3); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum SCALE_RESOLUTION = new DateTimeAxisGroupPropertyEnum("SCALE_RESOLUTION", 4); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum TEXT_MODE = new DateTimeAxisGroupPropertyEnum("TEXT_MODE", 5); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum ORIENTATION = new DateTimeAxisGroupPropertyEnum("ORIENTATION", 6); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum TIME_ELEMENT_RESOLUTION = new DateTimeAxisGroupPropertyEnum("TIME_ELEMENT_RESOLUTION", 7); //$NON-NLS-1$
    public static final DateTimeAxisGroupPropertyEnum MINIMUM_FONT_SIZE = new DateTimeAxisGroupPropertyEnum("MINIMUM_FONT_SIZE", 8); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum COLOR_MAP_VALUE = new DateTimeAxisGroupPropertyEnum("COLOR_MAP_VALUE", 9); //$NON-NLS-1$
	public static final DateTimeAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new DateTimeAxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 10); //$NON-NLS-1$
	
	// enumeration constructor
	private DateTimeAxisGroupPropertyEnum(String propName, int propNum)
	{
		super(propName, propNum);
	}
}
