package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Used to specify a property for which values are set by default.
 */
public class TickLinesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * The ordinals run from 1 (ALL) to 9 (BACK). BLOCKING is 3 here but 4 in ScalesPropertyEnum,
     * so the numbers are not shared across these enums.
     */
    private TickLinesPropertyEnum(java.lang.String name, int ordinal)
    {
        super(name, ordinal);
    }

	/**
	 * Registers the shared EnumEditor class for this enum at class initialization. If that class
	 * cannot be found, this enum cannot be used at all.
	 */
	static Class tickLinesPropertyEnumClass; 	  static Class enumEditorClass; static { PropertyEditorManager.registerEditor((tickLinesPropertyEnumClass == null) ? (tickLinesPropertyEnumClass = classForName("com.zalnono.openviz2.axis.TickLinesPropertyEnum")) : tickLinesPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); 	 }

    /**
     * A convenience property which refers to all applicable properties.
     */
    public static final TickLinesPropertyEnum ALL = new TickLinesPropertyEnum("ALL",1);
    /**
     * Used to specify that the specified tick lines are "behind".
     */
    public static final TickLinesPropertyEnum BEHIND = new TickLinesPropertyEnum("BEHIND",2);
    /**
     * Used to specify that the specified tick lines are "blocking".
     */
    public static final TickLinesPropertyEnum BLOCKING = new TickLinesPropertyEnum("BLOCKING",3);
    /**
     * Used to specify that the specified tick lines are to the "left".
     */
    public static final TickLinesPropertyEnum LEFT = new TickLinesPropertyEnum("LEFT",4);
    /**
     * Used to specify that the specified tick lines are to the "right".
     */
    public static final TickLinesPropertyEnum RIGHT = new TickLinesPropertyEnum("RIGHT",5);
    /**
     * Used to specify that the specified tick lines are to the "top".
     */
    public static final TickLinesPropertyEnum TOP = new TickLinesPropertyEnum("TOP",6);
    /**
     * Used to specify that the specified tick lines are to the "bottom".
     */
    public static final TickLinesPropertyEnum BOTTOM = new TickLinesPropertyEnum("BOTTOM",7);
    /**
     * Used to specify that the specified tick lines are to the "front".
     */
    public static final TickLinesPropertyEnum FRONT = new TickLinesPropertyEnum("FRONT",8);
    /**
     * Used to specify that the specified tick lines are to the "back".
     */
    public static final TickLinesPropertyEnum BACK = new TickLinesPropertyEnum("BACK",9);

   /**
    * The checked exception is rethrown as an Error so that it can escape the static initializer.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 	  
      } 	  
   } 

}
