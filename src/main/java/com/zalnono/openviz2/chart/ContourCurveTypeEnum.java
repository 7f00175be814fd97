/*
 * Declares four named constants, MINIMUM, MAXIMUM, MINIMUM_AND_MAXIMUM and INTERMEDIATE, and
 * registers EnumEditor as the JavaBeans property editor for this type when the class loads.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourCurveTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class contourCurveTypeEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(
		    contourCurveTypeEnumClass == null ? (contourCurveTypeEnumClass =
		        loadClass("com.zalnono.openviz2.chart.ContourCurveTypeEnum")) : contourCurveTypeEnumClass,
		    enumEditorClass == null ? (enumEditorClass =
		        loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Unlike the property enums, these constants are built from a name alone, with no explicit id.
	 */
	public static final ContourCurveTypeEnum MINIMUM = new ContourCurveTypeEnum("MINIMUM");
	public static final ContourCurveTypeEnum MAXIMUM = new ContourCurveTypeEnum("MAXIMUM");
	public static final ContourCurveTypeEnum MINIMUM_AND_MAXIMUM = new ContourCurveTypeEnum("MINIMUM_AND_MAXIMUM");
	public static final ContourCurveTypeEnum INTERMEDIATE = new ContourCurveTypeEnum("INTERMEDIATE");

	/**
	 * Private, so no instances exist beyond the four constants and == is enough to compare values.
	 */
	private ContourCurveTypeEnum(String name) {
		super(name);
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
