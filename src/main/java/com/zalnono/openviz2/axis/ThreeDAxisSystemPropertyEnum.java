package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Used to specify a property for which values are set by default.
 */
public class ThreeDAxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * The private constructor limits the instances to ALL and the three orientation constants
     * below.
     */
    private ThreeDAxisSystemPropertyEnum(java.lang.String name, int ordinal)
    {
        super(name, ordinal);
    }

	/**
	 * Registers EnumEditor for this type when the class loads. If either class is not found,
	 * initialization fails with NoClassDefFoundError.
	 */
	static Class threeDAxisSystemPropertyEnumClass; 	  static Class enumEditorClass; static { PropertyEditorManager.registerEditor((threeDAxisSystemPropertyEnumClass == null) ? (threeDAxisSystemPropertyEnumClass = classForName("com.zalnono.openviz2.axis.ThreeDAxisSystemPropertyEnum")) : threeDAxisSystemPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 	 }

    /**
     * A convenience property which refers to all applicable properties.
     */
    public static final ThreeDAxisSystemPropertyEnum ALL = new ThreeDAxisSystemPropertyEnum("ALL",1);
    /**
     * Used to reset the property for which the X axis's orientation is specified.
     */
    public static final ThreeDAxisSystemPropertyEnum X_ORIENTATION = new ThreeDAxisSystemPropertyEnum("X_ORIENTATION",2);
    /**
     * Used to reset the property for which the Y axis's orientation is specified.
     */
    public static final ThreeDAxisSystemPropertyEnum Y_ORIENTATION = new ThreeDAxisSystemPropertyEnum("Y_ORIENTATION",3);
    /**
     * Used to reset the property for which the Z axis's orientation is specified.
     */
    public static final ThreeDAxisSystemPropertyEnum Z_ORIENTATION = new ThreeDAxisSystemPropertyEnum("Z_ORIENTATION",4);

   /**
    * Wraps the checked exception so the static initializer can use this helper.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 	  
      } 	  
   } 

}
