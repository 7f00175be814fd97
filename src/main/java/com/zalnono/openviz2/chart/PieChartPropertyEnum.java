/*
 * Defines named, numbered constants that identify pie chart properties, one per instance, built
 * with the (name, value) constructor of the shared Enum base. The values run from 1 to 29 without
 * gaps or repeats, so a new entry would take 30 to keep them unique. Loading the class first
 * registers EnumEditor with PropertyEditorManager as the editor for this type, and then creates
 * the constants in declaration order. Both classes are found by name through classForName, so a
 * missing class makes initialization fail with NoClassDefFoundError.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * A strongly typed enum for pie chart properties.
 */
public class PieChartPropertyEnum extends Enum 
{
	/**
	 * Caches the Class object of this type; it is null until the static block below fills it in.
	 */
	static Class pieChartPropertyEnumClass;
	/**
	 * Caches the editor class found by name; any other classes shown here that register the same
	 * editor keep their own copies of this field.
	 */
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{
		// Runs before any constant below is created, because static initializers execute in
		// textual order, so the editor is registered even if no constant is ever read.
		PropertyEditorManager.registerEditor(pieChartPropertyEnumClass == null ? (pieChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.PieChartPropertyEnum")) : pieChartPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * ALL and INPUT_FIELD have no matching entry in PieChartBeanInfo's descriptor list, unlike
	 * most of the constants that follow.
	 */
	public static final PieChartPropertyEnum ALL = new PieChartPropertyEnum("ALL", 1);
	public static final PieChartPropertyEnum INPUT_FIELD = new PieChartPropertyEnum("INPUT_FIELD", 2);
	public static final PieChartPropertyEnum TYPE = new PieChartPropertyEnum("TYPE", 3);
	public static final PieChartPropertyEnum HEIGHT = new PieChartPropertyEnum("HEIGHT", 4);
	public static final PieChartPropertyEnum INNER_RADIUS = new PieChartPropertyEnum("INNER_RADIUS", 5);
	public static final PieChartPropertyEnum OUTER_RADIUS = new PieChartPropertyEnum("OUTER_RADIUS", 6);
 
	public static final PieChartPropertyEnum RENDER_QUALITY = new PieChartPropertyEnum("RENDER_QUALITY", 7);
	public static final PieChartPropertyEnum BEVEL_TYPE = new PieChartPropertyEnum("BEVEL_TYPE", 8);
	public static final PieChartPropertyEnum BEVEL_STYLE = new PieChartPropertyEnum("BEVEL_STYLE", 9);
	public static final PieChartPropertyEnum BEVEL_WIDTH = new PieChartPropertyEnum("BEVEL_WIDTH", 10);
	public static final PieChartPropertyEnum LABEL_TYPE = new PieChartPropertyEnum("LABEL_TYPE", 11);
	public static final PieChartPropertyEnum SHOW_BORDERS = new PieChartPropertyEnum("SHOW_BORDERS", 12);
 
	public static final PieChartPropertyEnum START_ANGLE = new PieChartPropertyEnum("START_ANGLE", 13);
	public static final PieChartPropertyEnum GRIDSPACING = new PieChartPropertyEnum("GRIDSPACING", 14);
	public static final PieChartPropertyEnum X_POSITION = new PieChartPropertyEnum("X_POSITION", 15);
	public static final PieChartPropertyEnum Y_POSITION = new PieChartPropertyEnum("Y_POSITION", 16);
	public static final PieChartPropertyEnum Z_POSITION = new PieChartPropertyEnum("Z_POSITION", 17);
	public static final PieChartPropertyEnum LABEL_RADIAL_OFFSET = new PieChartPropertyEnum("LABEL_RADIAL_OFFSET", 18);
	public static final PieChartPropertyEnum LABEL_HEIGHT_OFFSET = new PieChartPropertyEnum("LABEL_HEIGHT_OFFSET", 19);
	public static final PieChartPropertyEnum AUTO_LAYOUT = new PieChartPropertyEnum("AUTO_LAYOUT", 20);
	

	/**
	 * The numbering simply goes on from 20, so the order of values does not follow the bean
	 * descriptor order; SHOW_LABEL_LEADERS, for example, is 23 here but comes right after
	 * showBorders there.
	 */
	public static final PieChartPropertyEnum IMAGE_MAP_TEMPLATE = new PieChartPropertyEnum("IMAGE_MAP_TEMPLATE", 21);
	public static final PieChartPropertyEnum IMAGE_MAP_NULL_STRING = new PieChartPropertyEnum("IMAGE_MAP_NULL_STRING", 22);
	public static final PieChartPropertyEnum SHOW_LABEL_LEADERS = new PieChartPropertyEnum("SHOW_LABEL_LEADERS", 23);
	public static final PieChartPropertyEnum LABEL_FILTERING = new PieChartPropertyEnum("LABEL_FILTERING", 24);
	public static final PieChartPropertyEnum LABEL_FITTING = new PieChartPropertyEnum("LABEL_FITTING", 25);
	public static final PieChartPropertyEnum LEVEL_STEP_FACTOR = new PieChartPropertyEnum("LEVEL_STEP_FACTOR", 26);
	public static final PieChartPropertyEnum MAX_NUM_LEVELS = new PieChartPropertyEnum("MAX_NUM_LEVELS", 27);
	public static final PieChartPropertyEnum LABEL_RADIAL_CLEARANCE = new PieChartPropertyEnum("LABEL_RADIAL_CLEARANCE", 28);
	public static final PieChartPropertyEnum LABEL_HEIGHT_CLEARANCE = new PieChartPropertyEnum("LABEL_HEIGHT_CLEARANCE", 29);

	
	/**
	 * Private, so the 29 constants above are the only instances there can be.
	 */
	private PieChartPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, since the static
	 * block cannot throw a checked exception.
	 */
	static Class classForName(String className)
	{
	  try 
	  {
	  	return Class.forName(className);
	  }
	  catch (ClassNotFoundException e)
	  {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}

}
