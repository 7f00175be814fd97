/*
 * Names the x-scale properties that XScales.resetProperty hands on to AxisSystem.resetProperty:
 * each side of the axis system, or ALL of them, each paired with an integer code, with the
 * framework EnumEditor registered for bean editing.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class XScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
static Class xScalesPropertyEnumClass, enumEditorClass;
static {
  PropertyEditorManager.registerEditor( xScalesPropertyEnumClass == null ? (xScalesPropertyEnumClass = classForName("com.zalnono.openviz2.axis.XScalesPropertyEnum")) : xScalesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}
static Class classForName(String name) {
try { return Class.forName(name); } catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage()); }
}

/**
 * The codes here follow the order BOTTOM, TOP, LEFT, RIGHT, unlike YScalesPropertyEnum, so the
 * same side carries a different number in each enum.
 */
public static final XScalesPropertyEnum ALL    = new XScalesPropertyEnum( "ALL", 1);
public static final XScalesPropertyEnum BOTTOM = new XScalesPropertyEnum( "BOTTOM", 2);
public static final XScalesPropertyEnum TOP    = new XScalesPropertyEnum( "TOP", 3);
public static final XScalesPropertyEnum LEFT   = new XScalesPropertyEnum( "LEFT", 4);
public static final XScalesPropertyEnum RIGHT  = new XScalesPropertyEnum( "RIGHT", 5);

/**
* <p>private constructor is here to prevent clients
* from subclassing this class.
*/
private XScalesPropertyEnum(String s, int i) {
  super(s, i);
}
}
