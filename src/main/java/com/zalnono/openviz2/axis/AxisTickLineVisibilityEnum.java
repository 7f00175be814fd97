/*
 * Two named constants, BEHIND and BLOCKING, for tick-line visibility, built from a name only with
 * no explicit number, with EnumEditor registered as their JavaBeans property editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisTickLineVisibilityEnum extends com.zalnono.openviz2.fw.util.Enum {
  private AxisTickLineVisibilityEnum(String name) {

    super(name);
  }

  static {
    PropertyEditorManager.registerEditor(
      AxisTickLineVisibilityEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  public static final AxisTickLineVisibilityEnum BEHIND = new AxisTickLineVisibilityEnum("BEHIND");
  public static final AxisTickLineVisibilityEnum BLOCKING = new AxisTickLineVisibilityEnum("BLOCKING");
}
