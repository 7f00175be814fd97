package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Used to specify a property for which values are set by default.
 */
public class TwoDAxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Only three instances exist, with ordinals 1 to 3.
     */
    private TwoDAxisSystemPropertyEnum(java.lang.String name, int ordinal)
    {
        super(name, ordinal);
    }

	/**
	 * Registers EnumEditor for this type on first use of the class.
	 */
	static Class twoDAxisSystemPropertyEnumClass; 	  static Class enumEditorClass; static { PropertyEditorManager.registerEditor((twoDAxisSystemPropertyEnumClass == null) ? (twoDAxisSystemPropertyEnumClass = classForName("com.zalnono.openviz2.axis.TwoDAxisSystemPropertyEnum")) : twoDAxisSystemPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 	 }

    /**
     * A convenience property which refers to all applicable properties.
     */
    public static final TwoDAxisSystemPropertyEnum ALL = new TwoDAxisSystemPropertyEnum("ALL",1);
    /**
     * Used to reset the property which specifies whether the X tick lines are turned on or off.
     */
    public static final TwoDAxisSystemPropertyEnum X_TICKLINES = new TwoDAxisSystemPropertyEnum("X_TICKLINES",2);
    /**
     * Used to reset the property which specifies whether the Y tick lines are turned on or off.
     */
    public static final TwoDAxisSystemPropertyEnum Y_TICKLINES = new TwoDAxisSystemPropertyEnum("Y_TICKLINES",3);

   /**
    * Converts ClassNotFoundException to NoClassDefFoundError for use during static initialization.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 	  
      } 	  
   } 

}
