/*
 * Names the y-scale properties that YScales.resetProperty hands on to AxisSystem.resetProperty:
 * each side of the axis system, or ALL of them, each with an integer code, and registers the
 * framework EnumEditor as their bean property editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class YScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
static Class yScalesPropertyEnumClass, enumEditorClass;
static {
  PropertyEditorManager.registerEditor( yScalesPropertyEnumClass == null ? (yScalesPropertyEnumClass = classForName("com.zalnono.openviz2.axis.YScalesPropertyEnum")) : yScalesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}
static Class classForName(String name) {
try { return Class.forName(name); } catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage()); }
}

/**
 * Codes run LEFT 2, RIGHT 3, BOTTOM 4, TOP 5 here, while XScalesPropertyEnum gives BOTTOM 2 and
 * LEFT 4, so a number alone does not identify a side across the two enums.
 */
public static final YScalesPropertyEnum ALL    = new YScalesPropertyEnum( "ALL", 1);
public static final YScalesPropertyEnum LEFT   = new YScalesPropertyEnum( "LEFT", 2);
public static final YScalesPropertyEnum RIGHT  = new YScalesPropertyEnum( "RIGHT", 3);
public static final YScalesPropertyEnum BOTTOM = new YScalesPropertyEnum( "BOTTOM", 4);
public static final YScalesPropertyEnum TOP    = new YScalesPropertyEnum( "TOP", 5);

/**
* <p>private constructor is here to prevent clients
* from subclassing this class.
*/
private YScalesPropertyEnum(String s, int i) {
  super(s, i);
}
}
