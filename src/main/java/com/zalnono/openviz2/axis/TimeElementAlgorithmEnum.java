package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Defines the TimeElementAlgorithm to be applied
 */
public class TimeElementAlgorithmEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Unlike the other enums in this package, this constructor takes only a name, so no ordinal is
     * supplied here.
     */
    private TimeElementAlgorithmEnum(java.lang.String name)
    {
        super(name);
    }

	/**
	 * The editor registration matches the other enums. A missing EnumEditor class makes class
	 * initialization fail.
	 */
	static Class timeElementAlgorithmEnumClass; 	  static Class enumEditorClass; static { PropertyEditorManager.registerEditor((timeElementAlgorithmEnumClass == null) ? (timeElementAlgorithmEnumClass = classForName("com.zalnono.openviz2.axis.TimeElementAlgorithmEnum")) : timeElementAlgorithmEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 	 }

    /**
     * Only intervals with a constant time step are used.
     */
    public static final TimeElementAlgorithmEnum REGULAR_STEP = new TimeElementAlgorithmEnum("REGULAR_STEP");
    /**
     * Intervals with a constant or varying time step are used.
     */
    public static final TimeElementAlgorithmEnum REGULAR_OR_IRREGULAR_STEP = new TimeElementAlgorithmEnum("REGULAR_OR_IRREGULAR_STEP");

   /**
    * Rethrows as an unchecked error so the static initializer can call it.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 	  
      } 	  
   } 

}
