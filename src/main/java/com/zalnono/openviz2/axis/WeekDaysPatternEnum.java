/*
 * Defines the fixed set of week-day pattern values, currently only WEEK, as instances of the
 * framework's Enum type. On first use it registers the framework EnumEditor as the JavaBeans
 * property editor for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class WeekDaysPatternEnum extends com.zalnono.openviz2.fw.util.Enum {
static Class weekDaysPatternEnumClass, enumEditorClass;
static {
  // This runs before WEEK is built, because static blocks and static fields initialize in source
  // order.
  PropertyEditorManager.registerEditor( weekDaysPatternEnumClass == null ? (weekDaysPatternEnumClass = classForName("com.zalnono.openviz2.axis.WeekDaysPatternEnum")) : weekDaysPatternEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}
static Class classForName(String name) {
try { return Class.forName(name); } catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage()); }
}

  /**
  * The week pattern.
  */
public static final WeekDaysPatternEnum WEEK     = new WeekDaysPatternEnum( "WEEK");

/**
* <p>private constructor is here to prevent clients
* from subclassing this class.
*/
private WeekDaysPatternEnum(String s) {
  super(s);
}
}
