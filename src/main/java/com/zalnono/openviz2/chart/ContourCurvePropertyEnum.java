/*
 * Numbered constants naming ContourCurve's resettable properties, with ALL as id 1 and EnumEditor
 * registered as their JavaBeans property editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourCurvePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class contourCurvePropertyEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(
		    contourCurvePropertyEnumClass == null ? (contourCurvePropertyEnumClass =
		        loadClass("com.zalnono.openviz2.chart.ContourCurvePropertyEnum")) : contourCurvePropertyEnumClass,
		    enumEditorClass == null ? (enumEditorClass =
		        loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	public static final ContourCurvePropertyEnum ALL = new ContourCurvePropertyEnum("ALL", 1);
	/**
	 * ContourCurve.resetProperty relies on ids 2 to 6 being contiguous and in this order. It
	 * subtracts SHOW_CURVE's id to index its five attributes, so LABEL_TEXT (4 − 2 = 2) selects
	 * the label text attribute, and ALL expands to the range from SHOW_CURVE through LABEL_SIZE.
	 */
	public static final ContourCurvePropertyEnum SHOW_CURVE = new ContourCurvePropertyEnum("SHOW_CURVE", 2);
	public static final ContourCurvePropertyEnum SHOW_LABELS = new ContourCurvePropertyEnum("SHOW_LABELS", 3);
	public static final ContourCurvePropertyEnum LABEL_TEXT = new ContourCurvePropertyEnum("LABEL_TEXT", 4);
	public static final ContourCurvePropertyEnum LABEL_SPACING = new ContourCurvePropertyEnum("LABEL_SPACING", 5);
	public static final ContourCurvePropertyEnum LABEL_SIZE = new ContourCurvePropertyEnum("LABEL_SIZE", 6);

	private ContourCurvePropertyEnum(String name, int id) {
		super(name, id);
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
