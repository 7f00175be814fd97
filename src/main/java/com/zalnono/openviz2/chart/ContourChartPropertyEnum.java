/*
 * Defines the named, numbered constants that identify ContourChart properties, with ALL as id 1
 * and each single property numbered from 2 to 14. When the class loads, it registers the
 * framework's EnumEditor as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Class objects cached by the static block; at first initialization both are null, so both
	 * classes are loaded by name.
	 */
	static Class contourChartPropertyEnumClass;
	static Class enumEditorClass;

	static {
		// Registration runs before any constant is built, so a tool that asks
		// PropertyEditorManager for an editor of this type gets EnumEditor.
		PropertyEditorManager.registerEditor(
		    contourChartPropertyEnumClass == null ? (contourChartPropertyEnumClass =
		        loadClass("com.zalnono.openviz2.chart.ContourChartPropertyEnum")) : contourChartPropertyEnumClass,
		    enumEditorClass == null ? (enumEditorClass =
		        loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * ALL takes id 1, and the single properties follow from 2. ALGORITHM_MODULE sits at 12,
	 * between LABEL_SPACING and SHOW_GRID, so the id order differs from the bean descriptor order.
	 */
	public static final ContourChartPropertyEnum ALL = new ContourChartPropertyEnum("ALL", 1);
	public static final ContourChartPropertyEnum INPUT_FIELD = new ContourChartPropertyEnum("INPUT_FIELD", 2);
	public static final ContourChartPropertyEnum NODE_DATA_INDEX = new ContourChartPropertyEnum("NODE_DATA_INDEX", 3);
	public static final ContourChartPropertyEnum MIN_LEVEL = new ContourChartPropertyEnum("MIN_LEVEL", 4);
	public static final ContourChartPropertyEnum MAX_LEVEL = new ContourChartPropertyEnum("MAX_LEVEL", 5);
	public static final ContourChartPropertyEnum NUM_LEVELS = new ContourChartPropertyEnum("NUM_LEVELS", 6);
	public static final ContourChartPropertyEnum LEVELS = new ContourChartPropertyEnum("LEVELS", 7);
	public static final ContourChartPropertyEnum SHOW_CURVES = new ContourChartPropertyEnum("SHOW_CURVES", 8);
	public static final ContourChartPropertyEnum SHOW_REGIONS = new ContourChartPropertyEnum("SHOW_REGIONS", 9);
	public static final ContourChartPropertyEnum SHOW_LABELS = new ContourChartPropertyEnum("SHOW_LABELS", 10);
	public static final ContourChartPropertyEnum LABEL_SPACING = new ContourChartPropertyEnum("LABEL_SPACING", 11);
	public static final ContourChartPropertyEnum ALGORITHM_MODULE = new ContourChartPropertyEnum("ALGORITHM_MODULE", 12);
	public static final ContourChartPropertyEnum SHOW_GRID = new ContourChartPropertyEnum("SHOW_GRID", 13);
	public static final ContourChartPropertyEnum LABEL_SIZE = new ContourChartPropertyEnum("LABEL_SIZE", 14);

	/**
	 * The private constructor limits instances to the constants declared here, so comparing with
	 * == is enough to match a value.
	 */
	private ContourChartPropertyEnum(String name, int id) {
		super(name, id);
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError and fails class initialization.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
