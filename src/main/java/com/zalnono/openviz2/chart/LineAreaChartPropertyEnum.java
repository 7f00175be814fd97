/*
 * Defines a fixed set of constants naming LineAreaChart properties, each with a name and an int
 * value. ALL is 1, and INPUT_FIELD through RECTILINEAR_CELL_SIZE take the values 2 to 19 in order
 * with no gaps. When the class loads, its static block registers EnumEditor as the JavaBeans
 * property editor for the type. The private constructor means the declared constants are the only
 * instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LineAreaChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
 {

	//	*********************************
	//	** CLASS DATA
	//	*********************************			
          static Class lineAreaChartPropertyEnumClass;           
          static Class enumEditorClass;         

        static {
        // Loads both classes by name; a missing class aborts initialisation with
        // NoClassDefFoundError.
        PropertyEditorManager.registerEditor((lineAreaChartPropertyEnumClass == null ? (lineAreaChartPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.LineAreaChartPropertyEnum")) : lineAreaChartPropertyEnumClass),
                                             (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
           
    }
    /**
     * ALL takes the lowest value, 1, ahead of the 18 individual properties.
     */
    public final static LineAreaChartPropertyEnum ALL = new LineAreaChartPropertyEnum("ALL", 1);
    
	public final static LineAreaChartPropertyEnum INPUT_FIELD = new LineAreaChartPropertyEnum("INPUT_FIELD", 2);

	/**
	 * Values increase by one per constant, from INPUT_FIELD at 2 up to RECTILINEAR_CELL_SIZE at
	 * 19.
	 */
	public final static LineAreaChartPropertyEnum TYPE = new LineAreaChartPropertyEnum("TYPE", 3);

	public final static LineAreaChartPropertyEnum STAIRCASE_STYLE = new LineAreaChartPropertyEnum("STAIRCASE_STYLE", 4);

	public final static LineAreaChartPropertyEnum SHOW_AREA = new LineAreaChartPropertyEnum("SHOW_AREA", 5);

	public final static LineAreaChartPropertyEnum AXIS_ORDER = new LineAreaChartPropertyEnum("AXIS_ORDER", 6);

	public final static LineAreaChartPropertyEnum CROSS_OVER_VALUE = new LineAreaChartPropertyEnum("CROSS_OVER_VALUE", 7);

	public final static LineAreaChartPropertyEnum IGNORE_NULL = new LineAreaChartPropertyEnum("IGNORE_NULL", 8);

	public final static LineAreaChartPropertyEnum DEPTH_SCALE = new LineAreaChartPropertyEnum("DEPTH_SCALE", 9);

	public final static LineAreaChartPropertyEnum DEPTH_OFFSET = new LineAreaChartPropertyEnum("DEPTH_OFFSET", 10);

	public final static LineAreaChartPropertyEnum SHOW_BORDER = new LineAreaChartPropertyEnum("SHOW_BORDER", 11);

	public final static LineAreaChartPropertyEnum MAX_SAMPLES = new LineAreaChartPropertyEnum("MAX_SAMPLES", 12);

	public final static LineAreaChartPropertyEnum INPUT_VALUE_AXIS_MAP = new LineAreaChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 13);

	public final static LineAreaChartPropertyEnum SHOW_GLYPHS = new LineAreaChartPropertyEnum("SHOW_GLYPHS", 14);

	public final static LineAreaChartPropertyEnum GLYPH_SCALE_FACTOR = new LineAreaChartPropertyEnum("GLYPH_SCALE_FACTOR", 15);

	public final static LineAreaChartPropertyEnum SHOW_LINES = new LineAreaChartPropertyEnum("SHOW_LINES", 16);

	public final static LineAreaChartPropertyEnum IMAGE_MAP_TEMPLATE = new LineAreaChartPropertyEnum("IMAGE_MAP_TEMPLATE", 17);

	public final static LineAreaChartPropertyEnum IMAGE_MAP_NULL_STRING = new LineAreaChartPropertyEnum("IMAGE_MAP_NULL_STRING", 18);

	/**
	 * RECTILINEAR_CELL_SIZE holds the highest value, 19, so any range that spans every individual
	 * property ends here.
	 */
	public final static LineAreaChartPropertyEnum RECTILINEAR_CELL_SIZE = new LineAreaChartPropertyEnum("RECTILINEAR_CELL_SIZE", 19);

	  
          static Class loadClass(String className) 
   {
   	   try {
   	   	   return Class.forName(className);
   	   }
   	   catch(ClassNotFoundException cnfe)
   	   {
   	   	   // Turns ClassNotFoundException into an Error so the unchecked failure can escape the
   	   	   // static block.
   	   	   throw new NoClassDefFoundError(cnfe.getMessage());
   	   }
   }

	//	*********************************
	//	** CONSTRUCTORS/DESTRUCTORS/FINALIZERS
	//	*********************************			
	private LineAreaChartPropertyEnum (String name, int value) { 
		// Passes the name and value to the superclass; the constructor is private, so callers
		// cannot create new values.
		super(name, value);
	}
}
