/*
 * Defines the selectors passed to AxisText.resetProperty: ALL (1) plus one constant for each of
 * the nineteen property pairs of AxisText, numbered 2 to 20. When the class is initialized, it
 * registers EnumEditor as their JavaBeans property editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisTextPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  /**
   * Private, so these twenty constants are the only instances; the name and number go to the
   * shared Enum superclass.
   */
  private AxisTextPropertyEnum(String name, int value) {

    super(name, value);
  }

  static {
    // Runs before the constants are built because static initializers run in textual order. After
    // it, PropertyEditorManager.findEditor for this class yields an EnumEditor.
    PropertyEditorManager.registerEditor(
      AxisTextPropertyEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  /**
   * Numbers run without gaps from 1 here. The names match AxisText members: for example,
   * RESTRICT_BILLBOARD_TEXT_ANGLE matches get/setRestrictBillboardTextAngle and ELEMENT matches
   * get/setElement.
   */
  public static final AxisTextPropertyEnum ALL = new AxisTextPropertyEnum("ALL", 1);
  public static final AxisTextPropertyEnum FIRST_POSITION = new AxisTextPropertyEnum("FIRST_POSITION", 2);
  public static final AxisTextPropertyEnum SECOND_POSITION = new AxisTextPropertyEnum("SECOND_POSITION", 3);
  public static final AxisTextPropertyEnum FIRST_POSITION_UNITS = new AxisTextPropertyEnum("FIRST_POSITION_UNITS", 4);
  public static final AxisTextPropertyEnum SECOND_POSITION_UNITS = new AxisTextPropertyEnum("SECOND_POSITION_UNITS", 5);
  public static final AxisTextPropertyEnum TEXT = new AxisTextPropertyEnum("TEXT", 6);
  public static final AxisTextPropertyEnum SIZE = new AxisTextPropertyEnum("SIZE", 7);
  public static final AxisTextPropertyEnum FONT_FAMILY = new AxisTextPropertyEnum("FONT_FAMILY", 8);
  public static final AxisTextPropertyEnum FONT_STYLE = new AxisTextPropertyEnum("FONT_STYLE", 9);
  public static final AxisTextPropertyEnum FONT_WEIGHT = new AxisTextPropertyEnum("FONT_WEIGHT", 10);
  public static final AxisTextPropertyEnum TEXT_ANGLE = new AxisTextPropertyEnum("TEXT_ANGLE", 11);
  public static final AxisTextPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE = new AxisTextPropertyEnum("RESTRICT_BILLBOARD_TEXT_ANGLE", 12);
  public static final AxisTextPropertyEnum JUSTIFICATION = new AxisTextPropertyEnum("JUSTIFICATION", 13);
  public static final AxisTextPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new AxisTextPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 14);
  public static final AxisTextPropertyEnum TEXT_VERTICAL_ALIGNMENT = new AxisTextPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 15);
  /**
   * Distinct from JUSTIFICATION (13): this one matches AxisText's TextJustificationEnum-typed
   * property, and that one its AxisJustificationEnum-typed property.
   */
  public static final AxisTextPropertyEnum TEXT_JUSTIFICATION = new AxisTextPropertyEnum("TEXT_JUSTIFICATION", 16);
  public static final AxisTextPropertyEnum TEXT_COLOR = new AxisTextPropertyEnum("TEXT_COLOR", 17);
  public static final AxisTextPropertyEnum COLOR_STYLE = new AxisTextPropertyEnum("COLOR_STYLE", 18);
  public static final AxisTextPropertyEnum CLEARANCE = new AxisTextPropertyEnum("CLEARANCE", 19);
  public static final AxisTextPropertyEnum ELEMENT = new AxisTextPropertyEnum("ELEMENT", 20);
}
