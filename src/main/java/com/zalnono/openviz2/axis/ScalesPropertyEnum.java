package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Used to specify a property for which values are set by default.
 */
public class ScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * The constructor is private, so the constants below are the only instances, and callers can
     * compare them with ==.
     */
    private ScalesPropertyEnum(java.lang.String name, int ordinal)
    {
        // The ordinals here start at 1 with ALL, and the positional constants continue from 5 to
        // 16.
        super(name, ordinal);
    }

	/**
	 * Registers EnumEditor as the JavaBeans property editor for this type as soon as the class is
	 * initialized. The null checks cache each Class object in a static field, so the lookup runs
	 * once per field.
	 */
	static Class scalesPropertyEnumClass; 	  static Class enumEditorClass; static { PropertyEditorManager.registerEditor((scalesPropertyEnumClass == null) ? (scalesPropertyEnumClass = classForName("com.zalnono.openviz2.axis.ScalesPropertyEnum")) : scalesPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 	 }

    /**
     * A convenience property which refers to all applicable properties.
     */
    public static final ScalesPropertyEnum ALL = new ScalesPropertyEnum("ALL",1);
    /**
     * Used to indicate which axes are visible.
     */
    public static final ScalesPropertyEnum VISIBLE = new ScalesPropertyEnum("VISIBLE",2);
    /**
     * Used to indicate which axes are hidden.
     */
    public static final ScalesPropertyEnum HIDDEN = new ScalesPropertyEnum("HIDDEN",3);
    /**
     * Used to indicate which axes are blocking.
     */
    public static final ScalesPropertyEnum BLOCKING = new ScalesPropertyEnum("BLOCKING",4);
    /**
     * Used to indicate that the scale specified is top and to the left.
     */
    public static final ScalesPropertyEnum TOP_LEFT = new ScalesPropertyEnum("TOP_LEFT",5);
    /**
     * Used to indicate that the scale specified is top and to the right.
     */
    public static final ScalesPropertyEnum TOP_RIGHT = new ScalesPropertyEnum("TOP_RIGHT",6);
    /**
     * Used to indicate which axes are in the top and front quadrant.
     */
    public static final ScalesPropertyEnum TOP_FRONT = new ScalesPropertyEnum("TOP_FRONT",7);
    /**
     * Used to indicate which axes are in the top and back quadrant.
     */
    public static final ScalesPropertyEnum TOP_BACK = new ScalesPropertyEnum("TOP_BACK",8);
    /**
     * Used to indicate that the scale specified is bottom and to the left.
     */
    public static final ScalesPropertyEnum BOTTOM_LEFT = new ScalesPropertyEnum("BOTTOM_LEFT",9);
    /**
     * Used to indicate that the scale specified is bottom and to the right.
     */
    public static final ScalesPropertyEnum BOTTOM_RIGHT = new ScalesPropertyEnum("BOTTOM_RIGHT",10);
    /**
     * Used to indicate which axes are in the bottom and front quadrant.
     */
    public static final ScalesPropertyEnum BOTTOM_FRONT = new ScalesPropertyEnum("BOTTOM_FRONT",11);
    /**
     * Used to indicate which axes are in the bottom and back quadrant.
     */
    public static final ScalesPropertyEnum BOTTOM_BACK = new ScalesPropertyEnum("BOTTOM_BACK",12);
    /**
     * Used to indicate which axes are in the front and left quadrant.
     */
    public static final ScalesPropertyEnum FRONT_LEFT = new ScalesPropertyEnum("FRONT_LEFT",13);
    /**
     * Used to indicate which axes are in the front and right quadrant.
     */
    public static final ScalesPropertyEnum FRONT_RIGHT = new ScalesPropertyEnum("FRONT_RIGHT",14);
    /**
     * Used to indicate which axes are in the left and back quadrant.
     */
    public static final ScalesPropertyEnum LEFT_BACK = new ScalesPropertyEnum("LEFT_BACK",15);
    /**
     * Used to indicate which axes are in the right and back quadrant.
     */
    public static final ScalesPropertyEnum RIGHT_BACK = new ScalesPropertyEnum("RIGHT_BACK",16);


   /**
    * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so that it can
    * be thrown from the static initializer. A missing editor class therefore makes initialization
    * of this enum fail.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 	  
      } 	  
   } 

}
