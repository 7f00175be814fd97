/*
 * Defines the fixed set of label properties that AxisLabelsLevel.resetProperty can reset, each a
 * named constant with an integer value. The values also serve as array positions: resetProperty
 * subtracts SIZE's value from a constant's value to pick the attribute to reset, and treats ALL as
 * the span from SIZE to FILTERING. Loading the class registers a bean property editor for the
 * type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisLabelsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Class handles passed to PropertyEditorManager, each filled by classForName when the static
	 * block runs.
	 */
	private static Class axisLabelsPropertyEnumClass;
	private static Class enumEditorClass;

	static { 
        // Registers EnumEditor as the java.beans property editor for this type; if either class
        // cannot be loaded, class initialization fails with NoClassDefFoundError.
        PropertyEditorManager.registerEditor(
        	(axisLabelsPropertyEnumClass != null) ? axisLabelsPropertyEnumClass : 
        	(axisLabelsPropertyEnumClass = 
            	classForName("com.zalnono.openviz2.axis.AxisLabelsPropertyEnum")
			),
			(enumEditorClass != null) ? enumEditorClass :
			(enumEditorClass = 
            	classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
			)
		);
    };

	/**
	 * ALL is not an attribute position itself; resetProperty expands it to SIZE through FILTERING,
	 * values 2 to 17, that is array indexes 0 to 15.
	 */
	public static final AxisLabelsPropertyEnum ALL = 
		new AxisLabelsPropertyEnum(
			"ALL",
			1);
	/**
	 * SIZE must keep the lowest attribute value because resetProperty uses it as the index base:
	 * FONT_STYLE, value 4, maps to 4 - 2 = index 2, the font style attribute.
	 */
	public static final AxisLabelsPropertyEnum SIZE = 
		new AxisLabelsPropertyEnum(
			"SIZE",
			2);
	public static final AxisLabelsPropertyEnum FONT_FAMILY = 
		new AxisLabelsPropertyEnum(
			"FONT_FAMILY",
			3);
	public static final AxisLabelsPropertyEnum FONT_STYLE = 
		new AxisLabelsPropertyEnum(
			"FONT_STYLE",
			4);
	public static final AxisLabelsPropertyEnum FONT_WEIGHT = 
		new AxisLabelsPropertyEnum(
			"FONT_WEIGHT",
			5);
	public static final AxisLabelsPropertyEnum TEXT_ANGLE = 
		new AxisLabelsPropertyEnum(
			"TEXT_ANGLE",
			6);
	public static final AxisLabelsPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE = 
		new AxisLabelsPropertyEnum(
			"RESTRICT_BILLBOARD_TEXT_ANGLE",
			7);
	public static final AxisLabelsPropertyEnum JUSTIFICATION = 
		new AxisLabelsPropertyEnum(
			"JUSTIFICATION",
			8);
	public static final AxisLabelsPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = 
		new AxisLabelsPropertyEnum(
			"TEXT_HORIZONTAL_ALIGNMENT",
			9);
	public static final AxisLabelsPropertyEnum TEXT_VERTICAL_ALIGNMENT = 
		new AxisLabelsPropertyEnum(
			"TEXT_VERTICAL_ALIGNMENT",
			10);
	public static final AxisLabelsPropertyEnum TEXT_JUSTIFICATION = 
		new AxisLabelsPropertyEnum(
			"TEXT_JUSTIFICATION",
			11);
	public static final AxisLabelsPropertyEnum TEXT_COLOR = 
		new AxisLabelsPropertyEnum(
			"TEXT_COLOR",
			12);
	public static final AxisLabelsPropertyEnum COLOR_STYLE = 
		new AxisLabelsPropertyEnum(
			"COLOR_STYLE",
			13);
	public static final AxisLabelsPropertyEnum CLEARANCE = 
		new AxisLabelsPropertyEnum(
			"CLEARANCE",
			14);
	public static final AxisLabelsPropertyEnum ELEMENT = 
		new AxisLabelsPropertyEnum(
			"ELEMENT",
			15);
	public static final AxisLabelsPropertyEnum ENDS = 
		new AxisLabelsPropertyEnum(
			"ENDS",
			16);
	/**
	 * The values from SIZE to FILTERING must follow the order of the attribute array in
	 * resetProperty; renumbering or inserting a constant changes which attribute gets reset.
	 */
	public static final AxisLabelsPropertyEnum FILTERING = 
		new AxisLabelsPropertyEnum(
			"FILTERING",
			17);

	private AxisLabelsPropertyEnum(
		String name, 
		int value
	) {
		super(
			name,
			value);
	}

	/**
	 * Static initializers cannot throw checked exceptions, so a missing class is rethrown as an
	 * error.
	 */
	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
