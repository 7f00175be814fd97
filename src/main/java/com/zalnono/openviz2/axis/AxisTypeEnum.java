/*
 * Package-private set of three axis-type constants, LINEAR, LOG10 and BINNED, built from names
 * only, with EnumEditor registered as their JavaBeans property editor on class initialization.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
  private AxisTypeEnum(String name) {

    super(name);
  }

  static {
    PropertyEditorManager.registerEditor(
      AxisTypeEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  public static final AxisTypeEnum LINEAR = new AxisTypeEnum("LINEAR");
  public static final AxisTypeEnum LOG10 = new AxisTypeEnum("LOG10");
  public static final AxisTypeEnum BINNED = new AxisTypeEnum("BINNED");
}
