/*
 * Three named constants, LEFT, RIGHT and CENTER, for tick-mark justification. The private
 * name-only constructor keeps these the only instances, and EnumEditor is registered as their
 * property editor when the class initializes.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisTickMarkJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {
  private AxisTickMarkJustificationEnum(String name) {

    super(name);
  }

  static {
    PropertyEditorManager.registerEditor(
      AxisTickMarkJustificationEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  public static final AxisTickMarkJustificationEnum LEFT = new AxisTickMarkJustificationEnum("LEFT");
  public static final AxisTickMarkJustificationEnum RIGHT = new AxisTickMarkJustificationEnum("RIGHT");
  public static final AxisTickMarkJustificationEnum CENTER = new AxisTickMarkJustificationEnum("CENTER");
}
