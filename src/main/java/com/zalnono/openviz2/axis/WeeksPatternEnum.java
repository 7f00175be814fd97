/*
 * Defines the fixed set of multi-week pattern values, from FORTNIGHT through YEAR, as named
 * instances of the framework's Enum type. During class initialization it ties them to the
 * framework EnumEditor through the JavaBeans PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class WeeksPatternEnum extends com.zalnono.openviz2.fw.util.Enum {
static Class weeksPatternEnumClass, enumEditorClass;
static {
  PropertyEditorManager.registerEditor( weeksPatternEnumClass == null ? (weeksPatternEnumClass = classForName("com.zalnono.openviz2.axis.WeeksPatternEnum")) : weeksPatternEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}
/**
 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, because a
 * static initializer may not throw checked exceptions; a missing class makes initialization of
 * this enum fail.
 */
static Class classForName(String name) {
try { return Class.forName(name); } catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage()); }
}

public static final WeeksPatternEnum FORTNIGHT = new WeeksPatternEnum( "FORTNIGHT");
public static final WeeksPatternEnum MONTH     = new WeeksPatternEnum( "MONTH");
public static final WeeksPatternEnum MONTH_28  = new WeeksPatternEnum( "MONTH_28");
public static final WeeksPatternEnum MONTH_30  = new WeeksPatternEnum( "MONTH_30");
public static final WeeksPatternEnum QUARTER   = new WeeksPatternEnum( "QUARTER");
public static final WeeksPatternEnum YEAR      = new WeeksPatternEnum( "YEAR");

/**
* <p>private constructor is here to prevent clients
* from subclassing this class.
*/
private WeeksPatternEnum(String s) {
  super(s);
}
}
