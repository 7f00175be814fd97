/*
 * Two alignment constants, START and MIDDLE, for time elements, with EnumEditor registered as
 * their editor. The class is package-private, so although the constants are public, they are
 * reachable only within this package.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/* package */
 class AxisTimeElementAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {
  private AxisTimeElementAlignmentEnum(String name) {

    super(name);
  }

  static {
    PropertyEditorManager.registerEditor(
      AxisTimeElementAlignmentEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  public static final AxisTimeElementAlignmentEnum START = new AxisTimeElementAlignmentEnum("START");
  public static final AxisTimeElementAlignmentEnum MIDDLE = new AxisTimeElementAlignmentEnum("MIDDLE");
}
