/*
 * Defines a closed set of three named coordinate interpolation modes as instances of the framework
 * Enum type, and registers EnumEditor so bean property editors can present and pick them.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public class CoordinateInterpolationEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Constructs a CoordinateInterpolationEnum enumeration.
	 * @param name Name of enumeration.
	 */
	private CoordinateInterpolationEnum(String name)
	{
		// Only a name is passed to the base class, unlike the property enumerators here, which
		// also pass an integer value.
		super(name);
	}

	public static final CoordinateInterpolationEnum STRAIGHT = new CoordinateInterpolationEnum("STRAIGHT");

	public static final CoordinateInterpolationEnum SPHERICAL_LONGEST = new CoordinateInterpolationEnum("SPHERICAL_LONGEST");

	public static final CoordinateInterpolationEnum SPHERICAL_SHORTEST = new CoordinateInterpolationEnum("SPHERICAL_SHORTEST");

	static { PropertyEditorManager.registerEditor(com.zalnono.openviz2.filter.CoordinateInterpolationEnum.class, EnumEditor.class); }
}
