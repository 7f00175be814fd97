/*
 * Declares six named constants of a type-safe enumeration built on the framework's Enum base
 * class, each created by name only with no numeric value, and registers a bean property editor for
 * the type when the class loads.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisLog10Enum extends com.zalnono.openviz2.fw.util.Enum
{
	private static Class axisLog10EnumClass;
	private static Class enumEditorClass;

	static { 
        // As in AxisLabelsPropertyEnum, EnumEditor becomes the java.beans editor for this class,
        // and a class that cannot be loaded makes initialization fail with NoClassDefFoundError.
        PropertyEditorManager.registerEditor(
        	(axisLog10EnumClass != null) ? axisLog10EnumClass : 
        	(axisLog10EnumClass = 
				classForName("com.zalnono.openviz2.axis.AxisLog10Enum")
			),
			(enumEditorClass != null) ? enumEditorClass :
			(enumEditorClass = 
            	classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
			)
		);
    };

	public static final AxisLog10Enum PATTERN_123456789 = 
		new AxisLog10Enum("PATTERN_123456789");
	public static final AxisLog10Enum PATTERN_12468 = 
		new AxisLog10Enum("PATTERN_12468");
	public static final AxisLog10Enum PATTERN_1247 = 
		new AxisLog10Enum("PATTERN_1247");
	public static final AxisLog10Enum PATTERN_136 = 
		new AxisLog10Enum("PATTERN_136");
	public static final AxisLog10Enum PATTERN_15 = 
		new AxisLog10Enum("PATTERN_15");
	public static final AxisLog10Enum PATTERN_1 = 
		new AxisLog10Enum("PATTERN_1");

	/**
	 * Private, so the constants above are the only instances and comparing them with == is enough.
	 */
	private AxisLog10Enum(String name) {
		super(name);
	}

	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
