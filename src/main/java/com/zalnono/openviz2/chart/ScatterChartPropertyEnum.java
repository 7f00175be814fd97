/*
 * Names scatter chart properties as shared constants, each with a name and a distinct integer
 * value. ALL has value 1, and values 2 to 13 follow the writable properties of
 * ScatterChartBeanInfo in the same order, leaving out the read-only numSeries and output axis
 * maps. A static block registers EnumEditor with PropertyEditorManager as the editor for this
 * type, loading both classes by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * This class is used to identify properties of scatter chart
 */

public class ScatterChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Private, so the thirteen constants below are the only instances; val is passed to the base
     * together with the name.
     */
    private ScatterChartPropertyEnum(String name, int val) {
        super(name, val);
    }

	/**
	 * ALL takes the lowest value, 1, and no constant uses 0, so each value identifies exactly one
	 * constant.
	 */
	public static final ScatterChartPropertyEnum ALL = new ScatterChartPropertyEnum("ALL", 1);
	public static final ScatterChartPropertyEnum INPUT_FIELD = new ScatterChartPropertyEnum(
        "INPUT_FIELD", 2);
	public static final ScatterChartPropertyEnum TYPE = new ScatterChartPropertyEnum("TYPE", 3);
	public static final ScatterChartPropertyEnum SHOW_LINES = new ScatterChartPropertyEnum(
        "SHOW_LINES", 4);
	public static final ScatterChartPropertyEnum SHOW_DROP_LINES = new ScatterChartPropertyEnum(
        "SHOW_DROP_LINES", 5);
	public static final ScatterChartPropertyEnum AXIS_ORDER = new ScatterChartPropertyEnum(
        "AXIS_ORDER", 6);
	public static final ScatterChartPropertyEnum CROSS_OVER_VALUE = new ScatterChartPropertyEnum(
        "CROSS_OVER_VALUE", 7);
	public static final ScatterChartPropertyEnum SCALE_FACTOR = new ScatterChartPropertyEnum(
        "SCALE_FACTOR", 8);
	/**
	 * The three input axis maps take consecutive values 9, 10 and 11, in X, Y, Z order.
	 */
	public static final ScatterChartPropertyEnum INPUT_X_AXIS_MAP = new ScatterChartPropertyEnum(
        "INPUT_X_AXIS_MAP", 9);
	public static final ScatterChartPropertyEnum INPUT_Y_AXIS_MAP = new ScatterChartPropertyEnum(
        "INPUT_Y_AXIS_MAP", 10);
	public static final ScatterChartPropertyEnum INPUT_Z_AXIS_MAP = new ScatterChartPropertyEnum(
        "INPUT_Z_AXIS_MAP", 11);
	public static final ScatterChartPropertyEnum IMAGE_MAP_TEMPLATE = new ScatterChartPropertyEnum(
        "IMAGE_MAP_TEMPLATE", 12);
	public static final ScatterChartPropertyEnum IMAGE_MAP_NULL_STRING = new ScatterChartPropertyEnum(
        "IMAGE_MAP_NULL_STRING", 13);

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Runs after the constants are built, since static initialisers execute in textual order; a
     * missing class throws NoClassDefFoundError and fails initialisation.
     */
    static
    {
        PropertyEditorManager.registerEditor(
                (ScatterChartPropertyEnum.classScatterChartPropertyEnum == null ?
                    (ScatterChartPropertyEnum.classScatterChartPropertyEnum = loadClass("com.zalnono.openviz2.chart.ScatterChartPropertyEnum"))
                    : (ScatterChartPropertyEnum.classScatterChartPropertyEnum)),
             (ScatterChartPropertyEnum.classEnumEditor == null ?
                 (ScatterChartPropertyEnum.classEnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : ScatterChartPropertyEnum.classEnumEditor));
    }
    
    static Class classScatterChartPropertyEnum;
    static Class classEnumEditor;
}
